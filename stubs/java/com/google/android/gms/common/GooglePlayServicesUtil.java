/*
 * Stand-in for Google Play services base (not served; it needs Play services on a device). The
 * maps stand-in in this tree is always there, so the services count as available; the licence
 * text names the stand-in, and the error dialog explains a code in plain words.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil
{
	private GooglePlayServicesUtil()
	{
	}

	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	public static String getOpenSourceSoftwareLicenseInfo(Context context)
	{
		return "Map display: a stand-in for Google Play services maps, built into this app. "
				+ "It shows locations as markers on a plain background and uses no map data or "
				+ "third-party software that needs attribution.";
	}

	/** A dialog for a code the user can act on, or null for the others (as in the library). */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		String message;
		switch (errorCode)
		{
			case ConnectionResult.SERVICE_MISSING:
				message = "This app needs Google Play services, which is missing from your device.";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				message = "This app needs a newer version of Google Play services.";
				break;
			case ConnectionResult.SERVICE_DISABLED:
				message = "This app needs Google Play services, which is turned off on your device.";
				break;
			default:
				return null;
		}
		return new AlertDialog.Builder(activity).setTitle("Google Play services").setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
