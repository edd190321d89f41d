package org.virtualratbrain.namespace;

/**
 * A named text value of a feature, such as its "name", "acronym" or "color".
 */
public class Property {

	/**
	 * Makes a property with the given name and value.
	 */
	public Property(String name, String value) {
		// Both values are stored as given, null included. There are no setters, so a property
		// never changes after it is made.
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the property's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the property's value.
	 */
	public String getValue() {
		return value;
	}

	private String name;
	private String value;
}
