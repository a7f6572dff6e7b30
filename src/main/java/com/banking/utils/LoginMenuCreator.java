/*
 * Keeps a static list of login-screen drawer items, built once when the class loads, with Location
 * added only when the maps class can be loaded. invalidate marks the list stale, and the next
 * getIcons call clears and rebuilds it before returning it.
 */
package com.banking.utils;

import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMenuCreator extends SlideDrawerCreator {

	protected static final SlideDrawerIcons Location = new SlideDrawerIcons(
			101, R.string.location_button_login,
			6);
	protected static final SlideDrawerIcons WebSite = new SlideDrawerIcons(
			R.drawable.icon_web, R.string.website_button_login,
			8);

	protected static final SlideDrawerIcons More = new SlideDrawerIcons(
			R.drawable.icon_more, R.string.more_button_login,
			10);

	private static boolean isInvalid = false;
	/**
	 * getIcons returns this same shared instance, so callers see any later rebuild.
	 */
	protected static List<SlideDrawerIcons> mIconList = new ArrayList<SlideDrawerIcons>();
	static {
		arrangeIcon();
	}

	private static void arrangeIcon() {
		if (LocationUtils.checkForGoogleMap()) {
			mIconList.add(Location);
		}

		mIconList.add(WebSite);
		mIconList.add(More);
	}

	public static List<SlideDrawerIcons> getIcons() {

		if (isInvalid) {
			// rebuild the list instead of appending the icons again
			mIconList.clear();
			arrangeIcon();
			isInvalid = false;
		}
		return mIconList;
	}

	public static void invalidate() {
		isInvalid = true;
	}

	/**
	 * Builds a new list holding only More on every call.
	 */
	public static List<SlideDrawerIcons> getMFAIcons() {
		List<SlideDrawerIcons> iconForMFA = new ArrayList<SlideDrawerIcons>();

		iconForMFA.add(More);

		return iconForMFA;

	}

}
