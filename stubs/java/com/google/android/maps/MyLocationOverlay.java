/*
 * Stand-in for the Google Maps v1 add-on (a device shared library, not served). LocationFragment
 * keeps a field of this type and turns its compass off when it cleans up.
 */
package com.google.android.maps;

public class MyLocationOverlay
{
	public void disableCompass()
	{
		// The stand-in has no compass to turn off.
	}
}
