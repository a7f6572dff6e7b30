/*
 * Process-wide singleton holding app settings: two text values plus a string map of config
 * entries. getInstance creates the instance on its first call, and the constructor creates the
 * map, so putValue and getValue work right away. getConfig reads the map and falls back to a
 * string resource when no value is stored.
 */
package com.banking.model.datacontainer;

import com.banking.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppSettingsDataContainer {
    /**
     * Stays null until the first getInstance call.
     */
    private static AppSettingsDataContainer container = null;
    /**
     * The mStrRegDDText holds check disclaimer text.
     */
    private String mStrRegDDText;
    /**
     * The mStrDisplayRegDD holds validity human readable text.
     */
    private String mStrDisplayRegDD;
    /**
     * Map to store the configs String.
     */
    private Map<String, String> mConfigMap;

    private AppSettingsDataContainer() {
        mConfigMap = new HashMap<String, String>();
    }

    /**
     * Method to initiate instance of AppSettingsDataContainer container.
     */
    public static AppSettingsDataContainer getInstance() {
        if (container == null) {
            container = new AppSettingsDataContainer();
        }
        return container;
    }

    public final String getRegDDText() {
        return mStrRegDDText;
    }

    public final void setRegDDText(final String strCheckNote) {
        this.mStrRegDDText = strCheckNote;
    }

    public final String getDisplayRegDD() {
        return mStrDisplayRegDD;
    }

    public final void setDisplayRegDD(final String mStrRegDDHeader) {
        this.mStrDisplayRegDD = mStrRegDDHeader;
    }

    /**
     * Replaces any earlier value stored under the same key.
     */
    public final void putValue(final String key, final String val) {
        this.mConfigMap.put(key, val);
    }

    /**
     * Returns null for a key that was never put.
     */
    public final String getValue(final String key) {
        return this.mConfigMap.get(key);
    }

    /**
     * If appConfigKey maps to no value, or was put with null, the string for resource id
     * defaultKey is returned instead.
     */
    public String getConfig(final int defaultKey, final String appConfigKey) {
        String val = mConfigMap.get(appConfigKey);
        if (val == null) {
            val = Utils.getStringForId(defaultKey);
        }
        return val;
    }
}
