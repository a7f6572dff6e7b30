/*
 * Holds configuration values as string pairs in a map that starts out empty. Callers can edit the
 * map through the getter or replace it whole with the setter.
 */
package com.banking.model.datacontainer;

import java.util.HashMap;
import java.util.Map;

public class UnSecureConfigDataContainer extends BaseDataContainer {

	private Map<String, String> mUnSecureConfigMap = new HashMap<String, String>();

	/**
	 * Returns the live map, the same one that setUnSecureConfigMap last stored.
	 */
	public Map<String, String> getSecureConfigMap() {
		return mUnSecureConfigMap;
	}

	/**
	 * Replaces the map reference instead of copying its entries, so later changes to the caller's
	 * HashMap show up here.
	 */
	public void setUnSecureConfigMap(HashMap<String, String> mHashMap) {
		mUnSecureConfigMap = mHashMap;
	}

}
