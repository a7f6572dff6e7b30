/*
 * Robolectric tests on a large landscape screen that log the test user in, open the More tab and
 * check what it shows and where its rows lead. They use the log-in, tap and screen-text helpers of
 * TabletTestBase and the AppDriver rule. A tapped link is checked through the intent it starts,
 * read from the application shadow, so no other app opens. The locator test feeds the device a
 * simulated GPS fix and then follows the places list into a place's popover.
 */
package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.banking.DialogActivityShadow;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.controller.IFSApplication;
import com.banking.utils.AppConfig;
import com.banking.utils.AppPreferences;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** More / contact us, locator, attribution, on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class MoreTabTest extends TabletTestBase
{
	@Test
	public void moreShowsContactRowsLinksAndAttribution()
	{
		openMore();
		String screen = text();
		// text() joins the visible texts with newlines in layout order, so this passes only if the
		// four rows appear next to each other in this order; the whole screen is the failure
		// message.
		assertTrue(screen, screen.contains("Call us at (800) 555-0142\nEmail us\nVisit our website\nPrivacy policy"));
		tap("Rates");
		// getNextStartedActivity takes the intent out of the shadow's queue, so each tapped link
		// is read once.
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(link.getDataString(), link.getDataString().endsWith("/site/rates"));

		tap("Maps powered by Google");
		DispAttributionActivity attribution = mDriver.waitFor(DispAttributionActivity.class, 5000);
		assertTrue(((android.widget.TextView) attribution.findViewById(R.id.attribution_text)).getText().length() > 0);
		// The attribution screen's back button must lead back to the More screen, which the next
		// wait checks.
		attribution.findViewById(R.id.back_navigation_button).performClick();
		mDriver.waitFor(ContactUsActivity.class, 5000);
	}

	@Test
	public void linkTitlesWithoutLinksShowAndDoNothing()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		// The links are cleared after log in and before More is tapped, so the More screen opens
		// with no links stored.
		new AppPreferences(AppConfig.UNSECURED_PREFERENCE_FILE).putPreferenceValue("fiAdditionalLinks", null);
		tap("More");
		mDriver.waitFor(ContactUsActivity.class, 5000);
		// Same extra step as openMore, taken after the screen appears and before the first tap.
		mDriver.step();
		tap("Rates");
		// The title is still on screen (tap would throw otherwise), but tapping it starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void locatorListsPlacesNearbyAndShowsOneInThePopover()
	{
		openMore();
		tap("Find a branch or ATM");
		LocationActivity map = mDriver.waitFor(LocationActivity.class, 5000);
		// the device reports where it is
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A simulated fix reaches only listeners that are already registered, so the test waits
		// until the map has asked for updates.
		assertTrue(mDriver.runUntil(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty(), 5000));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(44.6370);
		fix.setLongitude(-124.0530);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);

		// the header's list button opens the places, nearest first
		map.findViewById(R.id.Btn_ListLocation).performClick();
		// The list is checked only from the row texts; "0.0 mi" shows the first place is within
		// display rounding of the simulated fix.
		assertTrue(mDriver.runUntil(() -> text().contains("Main Street Branch\nATM & Branch\n0.0 mi\nHarbor Market ATM"), 5000));
		tap("Bayfront Branch");
		// runDrawing draws the screen on each round while it waits for the popover.
		assertTrue(runDrawing(() -> map.findViewById(R.id.location_details).getVisibility() == View.VISIBLE, 3000));
		View popover = map.findViewById(R.id.location_details);
		String detail = textOf(popover);
		assertTrue(detail, detail.startsWith("Bayfront Branch\nBranch\n"));
		assertTrue(detail, detail.contains("Get Directions\n") && detail.contains("Hours\n"));
		popover.findViewById(R.id.Btn_GetDirection).performClick();
		Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Get Directions hands the route to another app through a view intent.
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
	}

	/**
	 * Shared start of the More tests: log in, wait for the accounts, then open More.
	 */
	private void openMore()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		tap("More");
		mDriver.waitFor(ContactUsActivity.class, 5000);
		mDriver.step();
	}
}
