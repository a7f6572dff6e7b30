/*
 * Stand-in for the Google Maps v1 add-on (a device shared library, not served). The app only
 * checks with Class.forName that this class exists, and shows its locator entries when it does;
 * the locator itself runs on the maps v2 stand-in.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity
{
}
