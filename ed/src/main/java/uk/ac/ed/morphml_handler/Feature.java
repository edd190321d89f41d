package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.virtualratbrain.namespace.Manifold;
import org.virtualratbrain.namespace.Polygon;
import org.virtualratbrain.namespace.Property;

/**
 * A structure of the atlas: its name, its properties, its polygon slices and its manifolds. A
 * feature starts hidden; show and hide tell its listeners. Features are equal only to
 * themselves.
 */
public class Feature {

	/**
	 * Told when a feature (the event's source) is shown or hidden.
	 */
	public interface FeatureListener {
		/** The feature (the event's source) is shown. */
		public void entityShown(EventObject event);

		/** The feature (the event's source) is hidden. */
		public void entityHidden(EventObject event);
	}

	Feature(String name) {
		this.name = name;
	}

	/**
	 * Returns the feature's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the name, as a tree or a table shows the feature.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Returns the morphology the feature was added to.
	 */
	public Morphology getMorphology() {
		return morphology;
	}

	/**
	 * Returns the property with this name, or null.
	 */
	public Property getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * Returns the feature's properties.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Adds a property.
	 */
	public void addProperty(Property property) {
		properties.property.add(property);
	}

	/**
	 * Returns the feature's polygon slices.
	 */
	public List<Polygon> getPolygon() {
		// Returns the live list, so the caller's changes change the feature. ComplexFeature
		// returns a new list instead.
		return polygons;
	}

	/**
	 * Adds a polygon slice.
	 */
	public void addPolygon(Polygon polygon) {
		polygons.add(polygon);
	}

	/**
	 * Adds a manifold built over the feature's slices.
	 */
	public void addManifold(Manifold manifold) {
		manifolds.add(manifold);
	}

	/**
	 * Returns the manifolds added to the feature.
	 */
	public List<Manifold> getManifold() {
		return manifolds;
	}

	/**
	 * Shows the feature; if it was hidden, tells the listeners.
	 */
	public void show() {
		if (!visible) {
			// The flag is set before the listeners run, so isVisible already gives them the new
			// state. Listeners must not add or remove listeners here, because the list is being
			// iterated.
			visible = true;
			for (FeatureListener listener : listeners) {
				listener.entityShown(new EventObject(this));
			}
		}
	}

	/**
	 * Hides the feature; if it was shown, tells the listeners.
	 */
	public void hide() {
		if (visible) {
			visible = false;
			for (FeatureListener listener : listeners) {
				listener.entityHidden(new EventObject(this));
			}
		}
	}

	/**
	 * Tells whether the feature is shown.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Adds a listener.
	 */
	public void addFeatureListener(FeatureListener listener) {
		// Duplicates are kept, so a listener added twice is told twice.
		listeners.add(listener);
	}

	/**
	 * Removes a listener.
	 */
	public void removeFeatureListener(FeatureListener listener) {
		listeners.remove(listener);
	}

	/**
	 * True when the feature is a part of a complex feature, which parent then holds.
	 */
	public boolean hasParent;

	/**
	 * The complex feature this feature is a part of, or null.
	 */
	public ComplexFeature parent;

	/**
	 * Package-private and never set in this class, so getMorphology returns null until the package
	 * assigns it.
	 */
	Morphology morphology;
	List<Polygon> polygons = new ArrayList<Polygon>();
	private String name;
	private Properties properties = new Properties();
	private List<Manifold> manifolds = new ArrayList<Manifold>();
	/**
	 * Features start hidden, so the first show() notifies and a first hide() does not.
	 */
	private boolean visible = false;
	private List<FeatureListener> listeners = new ArrayList<FeatureListener>();
}
