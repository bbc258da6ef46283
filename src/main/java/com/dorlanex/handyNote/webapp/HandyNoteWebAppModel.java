package com.dorlanex.handyNote.webapp;

import java.util.HashMap;
import java.util.Map;

/**
 * The model of a web app placed on a note page: its properties, the instance "id" among them.
 */
public class HandyNoteWebAppModel {
	/**
	 * Keys are unique: setting a key again replaces its value, and a missing key reads as null.
	 */
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
