/*
 * Wraps one Android SharedPreferences file per instance, named by passing the given name through
 * Utils.encodeFilename, and exposes typed string, boolean and int reads and writes plus
 * change-listener registration. Every write goes through commit, so it is stored synchronously
 * before the method returns. Static helpers work on the XML files under the app's shared_prefs
 * directory: they test whether a named file exists and move one named file's contents to another,
 * by renaming the file or, if that fails, by copying entries through the SharedPreferences API.
 */
package com.banking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * Class to handle shared preferences storage and retreival
 */

public final class AppPreferences {

    private SharedPreferences mPreferences;

    public AppPreferences(String filename) {
        // The static helpers below build file paths from Utils.encodeFilename too, so the same
        // encoding must be applied everywhere; MODE_PRIVATE keeps the file private to this app.
        mPreferences = Utils.getApplicationContext().getSharedPreferences(Utils.encodeFilename(filename), Context.MODE_PRIVATE);
    }

    /**
     * All entries go into one editor and one commit, so the whole map is written together; an
     * empty map still commits with no change. Only this method and clearPreferences are
     * synchronized on the instance.
     */
    public synchronized void putPreferenceValues(Map<String, String> fieldMap) {
        Editor editor = mPreferences.edit();
        Set<String> keySet = fieldMap.keySet();
        for (String key : keySet) {
            editor.putString(key, fieldMap.get(key));
        }
        editor.commit();
    }

    public String getPreferenceValue(String key) {
        // Returns null when the key is absent; isKeyPresent tells absence apart from a stored
        // value.
        return mPreferences.getString(key, null);
    }

    public void putPreferenceValue(String key, String value) {
        Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBooleanValue(String key, boolean defaultVal) {
        return mPreferences.getBoolean(key, defaultVal);
    }

    public void putBooleanValue(String key, boolean value) {
        Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getIntegerValue(String key, int defaultVal) {
        return mPreferences.getInt(key, defaultVal);
    }

    public void putIntegerValue(String key, int value) {
        Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean isKeyPresent(String key) {
        return mPreferences.contains(key);
    }

    public synchronized void clearPreferences() {
        Editor editor = mPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public void registerSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unRegisterSharedPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static boolean isPreferenceFilePresent(String newUid) {
        // Rebuilds the shared_prefs directory as the sibling of the files directory, where Android
        // keeps SharedPreferences XML files.
        String sharedPrefsPath = Utils.getApplicationContext().getFilesDir().getParentFile().getPath() + "/shared_prefs/";
        return isExistPreferenceFile(sharedPrefsPath, Utils.encodeFilename(newUid));
    }

    public static boolean isExistPreferenceFile(String sharedPrefsPath, String fileName) {
        File sharedPref = new File(sharedPrefsPath + fileName + ".xml");
        return (sharedPref != null && sharedPref.exists());
    }

    /*
    Copy the values from source file to target file
     */
    public static void copyUID(String sourceName, String targetName) {

        String sourcefilename = Utils.encodeFilename(sourceName);
        String targetfilename = Utils.encodeFilename(targetName);

        String sharedPrefsPath = Utils.getApplicationContext().getFilesDir().getParentFile().getPath() + "/shared_prefs/";
        // Nothing happens when the source file does not exist.
        if (AppPreferences.isExistPreferenceFile(sharedPrefsPath, sourcefilename)) {

            SharedPreferences sharedPrefOld = Utils.getApplicationContext().getSharedPreferences(sourcefilename, Context.MODE_PRIVATE);
            Map<String, ?> allEntries = sharedPrefOld.getAll();

            File from = new File(sharedPrefsPath + sourcefilename + ".xml");

            // An empty source skips the move and falls through to deleting the source file.
            if (!allEntries.isEmpty()) {
                // A successful rename moves the file and returns at once, so the delete below is
                // not reached.
                if (!from.renameTo(new File(sharedPrefsPath + targetfilename + ".xml"))) {

                    SharedPreferences sharedPrefNew = Utils.getApplicationContext().getSharedPreferences(targetfilename, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorNew = sharedPrefNew.edit();
                    // This fallback copy runs only when rename fails. String, boolean and int
                    // values are carried over; other types are dropped.
                    for (Map.Entry<String, ?> x : allEntries.entrySet()) {
                        if (x.getValue().getClass().equals(String.class)) {
                            editorNew.putString(x.getKey(), (String) x.getValue());
                        } else if (x.getValue() instanceof Boolean) {
                            editorNew.putBoolean(x.getKey(), (Boolean) x.getValue());
                        } else if (x.getValue() instanceof Integer) {
                            editorNew.putInt(x.getKey(), (Integer) x.getValue());
                        }
                    }
                    editorNew.commit();
                    // Clearing through the editor empties both the source file and its in-memory
                    // entries before the file is deleted below.
                    Editor editor = sharedPrefOld.edit();
                    editor.clear();
                    editor.commit();
                } else {
                    return;
                }
            }
            // A failed delete is only logged; the target written above stays in place.
            boolean isDeleted = from.delete();
            if (!isDeleted) {
                Utils.log("AppPreferences", "sharedPref delete failed");
            }
        }

    }

}
