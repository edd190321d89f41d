package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.List;

import org.virtualratbrain.namespace.Property;

/**
 * The properties of a feature.
 */
public class Properties {

	/**
	 * Returns the first property with this name, or null.
	 */
	public Property getProperty(String name) {
		for (Property candidate : property) {
			// Names compare case-sensitively; a null name matches nothing, but a property with a
			// null name throws.
			if (candidate.getName().equals(name)) {
				return candidate;
			}
		}
		return null;
	}

	List<Property> property = new ArrayList<Property>();
}
