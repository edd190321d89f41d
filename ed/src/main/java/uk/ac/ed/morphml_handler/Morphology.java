package uk.ac.ed.morphml_handler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

/**
 * A loaded atlas: its points by id, its features (structures) in load order and its cells. A
 * morphology starts visible; a listener added to it is told so at once.
 */
public class Morphology {

	/**
	 * Told when the morphology is shown or hidden and when a cell or feature joins or leaves it.
	 */
	public interface MorphologyListener {
		/** The morphology (the event's source) is shown. */
		public void entityShown(EventObject event);

		/** The morphology (the event's source) is hidden. */
		public void entityHidden(EventObject event);

		/** A cell joined the morphology. */
		public void cellAdded(MorphologyEvent event);

		/** A cell left the morphology. */
		public void cellRemoved(MorphologyEvent event);

		/** A feature joined the morphology. */
		public void featureAdded(MorphologyEvent event);

		/** A feature left the morphology. */
		public void featureRemoved(MorphologyEvent event);
	}

	/**
	 * A change of a morphology's content: the cell or the feature concerned.
	 */
	public static class MorphologyEvent extends EventObject {

		/**
		 * Makes an event from the morphology about a cell or a feature (the other one null).
		 */
		public MorphologyEvent(Morphology source, Cell cell, Feature feature) {
			super(source);
			this.cell = cell;
			this.feature = feature;
		}

		/**
		 * Returns the cell concerned, or null.
		 */
		public Cell getCell() {
			return cell;
		}

		/**
		 * Returns the feature concerned, or null.
		 */
		public Feature getFeature() {
			return feature;
		}

		private Cell cell;
		private Feature feature;
	}

	/**
	 * The features of a morphology.
	 */
	public static class Features {
		/**
		 * Returns the live list of features, in load order.
		 */
		public List<Feature> getFeature() {
			return feature;
		}

		private List<Feature> feature = new ArrayList<Feature>();
	}

	/**
	 * The cells of a morphology.
	 */
	public static class Cells {
		/**
		 * Returns the live list of cells.
		 */
		public List<Cell> getCell() {
			return cell;
		}

		private List<Cell> cell = new ArrayList<Cell>();
	}

	/**
	 * Package-private; made through MorphMLHandler.newMorphology.
	 */
	Morphology() {
	}

	/**
	 * Returns the point with this id (a BigInteger, as polygons and manifolds hold them), or
	 * null.
	 */
	public Point getPoint(Object id) {
		// The key must be a BigInteger: an Integer of the same value never equals it, so the
		// lookup gives null.
		return points.get(id);
	}

	/**
	 * Adds a point under its id.
	 */
	public void addPoint(Point point) {
		points.put(point.getId(), point);
		// A re-added id replaces the earlier point. Adding ids 3 then 1 leaves 4 as the next id;
		// ids beyond int range are cut by intValue.
		if (point.getId().intValue() >= next_available_point_id) {
			next_available_point_id = point.getId().intValue() + 1;
		}
	}

	/**
	 * Returns an id above every point's id.
	 */
	public int getNextAvailablePointId() {
		return next_available_point_id;
	}

	/**
	 * Returns the features.
	 */
	public Features getFeatures() {
		return features;
	}

	/**
	 * Returns the cells (the atlas loader makes none).
	 */
	public Cells getCells() {
		return cells;
	}

	/**
	 * Adds a feature at the end of the features, makes this its morphology and tells the
	 * listeners.
	 */
	public void addFeature(Feature feature) {
		// Set before the listeners are told, so they already see the feature's morphology. Adding
		// the same feature twice lists it twice.
		feature.morphology = this;
		features.getFeature().add(feature);
		MorphologyEvent event = new MorphologyEvent(this, null, feature);
		// The list is iterated directly, so a listener must not add or remove listeners from
		// inside its callback.
		for (MorphologyListener listener : listeners) {
			listener.featureAdded(event);
		}
	}

	/**
	 * Returns a new point with the smallest x, y and z of all points.
	 */
	public Point3d getMinPoint() {
		// With no points every axis stays at Double.MAX_VALUE, and getMaxPoint's at
		// -Double.MAX_VALUE.
		Point3d min = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		for (Point point : points.values()) {
			min.set(Math.min(min.x, point.getX()), Math.min(min.y, point.getY()), Math.min(min.z, point.getZ()));
		}
		return min;
	}

	/**
	 * Returns a new point with the largest x, y and z of all points.
	 */
	public Point3d getMaxPoint() {
		Point3d max = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (Point point : points.values()) {
			max.set(Math.max(max.x, point.getX()), Math.max(max.y, point.getY()), Math.max(max.z, point.getZ()));
		}
		return max;
	}

	/**
	 * Moves every point so that the centre of the bounding box is at the origin, and returns the
	 * offset taken away (the old centre); a second call returns about zero.
	 */
	public Point3d centreOnOrigin() {
		Point3d centre = getMinPoint();
		// Halfway between min and max: x from 2 to 10 gives centre 6 and moves the points to -4 to
		// 4. With no points the two extremes cancel to (0, 0, 0) and nothing moves.
		centre.interpolate(getMaxPoint(), 0.5);
		for (Point point : points.values()) {
			// Points are changed in place, so every holder of these Point objects sees the move.
			point.setX(point.getX() - centre.x);
			point.setY(point.getY() - centre.y);
			point.setZ(point.getZ() - centre.z);
		}
		return centre;
	}

	/**
	 * Checks that every point id of every feature's polygons names a point of this morphology,
	 * prints the ids that do not, and returns them (empty when all are found).
	 */
	public Set<BigInteger> validate() {
		// A linked set keeps each missing id once, in the order first met.
		Set<BigInteger> missing = new LinkedHashSet<BigInteger>();
		for (Feature feature : features.getFeature()) {
			for (Polygon polygon : feature.polygons) {
				for (BigInteger id : polygon.getPointId()) {
					if (!points.containsKey(id)) {
						missing.add(id);
					}
				}
			}
		}
		if (!missing.isEmpty()) {
			System.out.println("Polygons name points that do not exist: " + missing);
		}
		return missing;
	}

	/**
	 * Tells whether the morphology is shown; it always is.
	 */
	public boolean isVisible() {
		return true;
	}

	/**
	 * Adds a listener and, the morphology being visible, tells it so at once (entityShown), before
	 * any of the features is shown.
	 */
	public void addMorphologyListener(MorphologyListener listener) {
		// A listener added twice is told of every event twice.
		listeners.add(listener);
		listener.entityShown(new EventObject(this));
	}

	/**
	 * Removes a listener.
	 */
	public void removeMorphologyListener(MorphologyListener listener) {
		listeners.remove(listener);
	}

	private Map<BigInteger, Point> points = new LinkedHashMap<BigInteger, Point>();
	/**
	 * Stays 0 until a point is added.
	 */
	private int next_available_point_id = 0;
	private Features features = new Features();
	private Cells cells = new Cells();
	private List<MorphologyListener> listeners = new ArrayList<MorphologyListener>();
}
