package uk.ac.ed.morphml_handler;

import java.math.BigInteger;

import org.virtualratbrain.namespace.Manifold;
import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;
import org.virtualratbrain.namespace.Property;

/**
 * Makes the model's objects. One handler is shared by the whole program.
 */
public class MorphMLHandler {

	/**
	 * Private, so the instance made at class load is the only handler.
	 */
	private MorphMLHandler() {
	}

	/**
	 * Returns the shared handler.
	 */
	public static MorphMLHandler getMorphMLHandler() {
		return handler;
	}

	/**
	 * Returns a new, empty and visible morphology.
	 */
	public Morphology newMorphology() {
		return new Morphology();
	}

	/**
	 * Returns a new manifold with no points.
	 */
	public Manifold newManifold() {
		return new Manifold();
	}

	/**
	 * Returns a new point with the given id, position and diameter; add it to a morphology with
	 * Morphology.addPoint.
	 */
	public Point newPoint(int id, double x, double y, double z, double d) {
		// The id becomes a BigInteger, the key type Morphology.getPoint and polygon point ids use;
		// newPoint(7, ...) gets id 7 as a BigInteger.
		return new Point(BigInteger.valueOf(id), x, y, z, d);
	}

	/**
	 * Returns a new hidden feature with this name; add it to a morphology with
	 * Morphology.addFeature.
	 */
	public Feature newFeature(String name) {
		return new Feature(name);
	}

	/**
	 * Returns a new hidden complex feature with this name and no parts.
	 */
	public ComplexFeature newComplexFeature(String name) {
		return new ComplexFeature(name);
	}

	/**
	 * Returns a new polygon with no points.
	 */
	public Polygon newPolygon() {
		return new Polygon();
	}

	/**
	 * Returns a new property.
	 */
	public Property newProperty(String name, String value) {
		return new Property(name, value);
	}

	/**
	 * Made when the class initialises, so getMorphMLHandler never returns null.
	 */
	private static MorphMLHandler handler = new MorphMLHandler();
}
