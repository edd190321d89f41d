package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.List;

import org.virtualratbrain.namespace.Polygon;

/**
 * A structure made of parts (sub-features). Its slices are its own ones followed by those of its
 * parts, so that showing it, its centre of mass and its volume cover the parts.
 */
public class ComplexFeature extends Feature {

	ComplexFeature(String name) {
		super(name);
	}

	/**
	 * Adds a part, and makes this complex feature the part's parent.
	 */
	public void addSubFeature(Feature feature) {
		// A part already under another complex feature stays in that one's list; only its parent
		// field moves here.
		subFeatures.add(feature);
		feature.hasParent = true;
		feature.parent = this;
	}

	/**
	 * Returns a new list of the complex feature's own slices followed by those of its parts.
	 */
	public List<Polygon> getPolygon() {
		List<Polygon> all_polygons = new ArrayList<Polygon>(polygons);
		// Recurses into the parts, so no part may contain this feature.
		for (Feature feature : subFeatures) {
			all_polygons.addAll(feature.getPolygon());
		}
		return all_polygons;
	}

	/**
	 * The parts, in the order they were added.
	 */
	public ArrayList<Feature> subFeatures = new ArrayList<Feature>();
}
