package com.cyvotia.app367194.cache.store;

import java.util.Map;

/**
 * Minimal interface for objects that must be be persisted to a local file
 * store using a cache persistence layer.
 *
 */
public interface MapSerializable {

	/**
	 * Sets the values of this instance from the supplied map.
	 * 
	 * @param values the map containing values for this instance.
	 */
	void setValues(Map values);
	
	/**
	 * Returns a map containing the values of this instance.
	 * 
	 * @return a Map containing the values for this instance.
	 */
	Map getValues();
}
