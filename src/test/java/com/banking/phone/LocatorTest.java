/*
 * Drives the branch and ATM locator through Robolectric. A menu grid's Locations item opens the
 * map screen, and shadowed system services supply a location fix, turn the GPS and network
 * providers off, or lower the OpenGL ES version. Each test then checks the resulting screen,
 * dialog or started intent. Screens and dialogs are compared as text built by walking the view
 * tree, one line per TextView in tree order, so the startsWith checks depend on layout order as
 * well as wording. tapMarker turns a coordinate into a pixel with the map's own projection, so the
 * current screen must be a LocationActivity whose map fragment has been laid out.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LocationDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.tab.components.CustomSupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	/** Logged out: login grid, nearby places by position, a marker's details, back, then a typed address. */
	@Test
	public void loggedOutFindsBranchesNearbyAndByAddress()
	{
		// The shadow of this one service instance is used both to wait for a registered listener
		// and to push the fix.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		openFromLoginGrid();
		mDriver.waitFor(LocationActivity.class, 5000);

		// the service listens for location updates: the device delivers a fix (also its last known position)
		mDriver.runUntil(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty(), 5000);
		// The wait above guarantees a listener exists before the fix is sent, and these
		// coordinates reappear as the start point of the directions URL.
		shadowOf(lm).simulateLocation(fix(44.6370, -124.0530));
		assertTrue(mDriver.runUntil(() -> screen().contains("100 Main Street"), 5000));
		// The prefix pins the header labels and the first two results in order, each given as
		// type, distance and address.
		assertTrue(screen(), screen().startsWith("Search\nMy location\nList / Map\nCurrent location\nATM & Branch\n0.0 mi\n100 Main Street\nATM\n0.6 mi\n410 Harbor Road"));

		// a tap on the marker of the Main Street branch opens its details
		tapMarker(44.6368, -124.0535);
		LocationDetailActivity detail = mDriver.waitFor(LocationDetailActivity.class, 3000);
		String text = AppDriver.screenText(detail);
		assertTrue(text, text.contains("Location - ATM & Branch\nMain Street Branch\n100 Main Street\nHarbor Point, OR 97365"));
		assertTrue(text, text.contains("Drive-up window\nDeposit-taking ATM\nSafe deposit boxes"));
		assertTrue(text, text.contains("Sat:\n9:00 AM - 12:00 PM\nSun:\nClosed"));
		detail.findViewById(R.id.Btn_GetDirection).performClick();
		Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// saddr comes from the simulated device fix and daddr from the marker tapped above, so the
		// route starts at the device, not at the branch.
		assertEquals("http://maps.google.com/maps?saddr=44.637,-124.053&daddr=44.6368,-124.0535", directions.getDataString());

		// back to the map with the same results, then search by a typed address
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The map screen is waited for again after the back key, and the earlier results must
		// still be listed without a new fix.
		LocationActivity map = mDriver.waitFor(LocationActivity.class, 3000);
		assertTrue(screen().contains("100 Main Street"));
		((EditText) map.findViewById(R.id.SearchEditTxt)).setText("Seal Cove");
		map.findViewById(R.id.Btn_SearchLocation).performClick();
		assertTrue(mDriver.runUntil(() -> screen().contains("77 Cove Street"), 5000));
		// The search field is itself a TextView, so the typed place leads the screen text, and the
		// list heading shows that place instead of Current location.
		assertTrue(screen(), screen().startsWith("Seal Cove\nSearch\nMy location\nList / Map\nSeal Cove\nATM\n0.0 mi\n8 Lighthouse Way\nATM & Branch\n0.8 mi\n77 Cove Street"));

		// nothing there
		((EditText) map.findViewById(R.id.SearchEditTxt)).setText("Atlantis");
		map.findViewById(R.id.Btn_SearchLocation).performClick();
		assertTrue(mDriver.runUntil(() -> screen().contains("Location not found"), 5000));
		// dialogText reads the whole dialog window, so the title line comes before the message.
		assertTrue(dialogText(), dialogText().startsWith("Warning\nNo branches or ATMs were found near that place.\n"));
	}

	/** Logged in: the slide menu opens the locator with its menu; no position turns up. */
	@Test
	public void loggedInFromMenuWithoutPosition()
	{
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, no position can reach the locator.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000));
		// The menu key plus one step shows the slide menu; its location item is then looked up
		// with a drawable resource id used as the view id.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		accounts.findViewById(R.drawable.icon_location).performClick();
		LocationActivity map = mDriver.waitFor(LocationActivity.class, 5000);
		// dialogText returns an empty string while no dialog shows, so this waits for any dialog
		// to appear.
		assertTrue(mDriver.runUntil(() -> dialogText().length() > 0, 3000));
		assertTrue(dialogText(), dialogText().startsWith(
			"Warning\nYour location is not available. Turn on location services or search by address.\n"));
		// Logged in, the screen text starts with Log Out, the result row reads Location not found,
		// and the slide menu items follow.
		assertTrue(screen(), screen().startsWith("Log Out\nSearch\nMy location\nList / Map\nCurrent location\nLocation not found\nATM\nBranch\nAccounts\n"));
		assertEquals(View.VISIBLE, map.findViewById(R.id.app_header_logout).getVisibility());
	}

	/** Without OpenGL ES 2 the map cannot be drawn: the notice screen says so and OK goes back. */
	@Test
	public void withoutMapSupportShowsNoticeAndReturns()
	{
		ConfigurationInfo gl = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x10000 means OpenGL ES
		// 1.0.
		gl.reqGlEsVersion = 0x10000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
			.setDeviceConfigurationInfo(gl);
		openFromLoginGrid();
		mDriver.waitFor(DispAttributionActivity.class, 5000);
		assertTrue(dialogText(), dialogText().startsWith("Sorry\nThe map cannot be shown on this device.\n"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		mDriver.waitFor(LoginActivity.class, 3000);
	}

	/** The login screen's grid opens with the menu key; its Locations item. */
	private void openFromLoginGrid()
	{
		// Starts the app through the driver, so this only belongs at the beginning of a test.
		LoginActivity login = mDriver.start();
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		login.findViewById(R.drawable.icon_location).performClick();
	}

	private String screen()
	{
		// Reads whichever activity the driver reports as current, so it follows the app across
		// screens.
		return AppDriver.screenText(mDriver.current());
	}

	private static Location fix(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix is stamped with the wall-clock time so that it does not carry a zero time.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Taps the map where the given place is drawn. */
	private void tapMarker(double latitude, double longitude)
	{
		CustomSupportMapFragment map = (CustomSupportMapFragment) ((LocationActivity) mDriver.current())
			.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
		// The live map's projection converts the coordinate into a pixel of the map view.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
		View view = map.getView();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same pixel, 50 ms apart, form one tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	private static String dialogText()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns an empty string, not null, when no dialog is showing, so callers can call
		// length() and startsWith directly.
		return dialog == null || !dialog.isShowing() ? "" : collect(dialog.getWindow().getDecorView());
	}

	private static String collect(View v)
	{
		// Walks the tree depth-first: a view's own text comes before its children's, each text is
		// followed by a newline, and hidden views are included.
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
		{
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				sb.append(collect(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
