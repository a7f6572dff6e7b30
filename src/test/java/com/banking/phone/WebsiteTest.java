/*
 * Checks that the menu's Website entry and the contact screen's website row both open the browser
 * on the same site URL. browsed() pops the next intent the app started, asserts it is a view
 * action and returns its data URI, so each click must be followed by its own browsed() call.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.ContactUsActivity;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest
{
	/**
	 * The expected URL, including its src=mobile query parameter.
	 */
	private static final String SITE = "http://127.0.0.1:8480/site/home?src=mobile";

	@Rule
	public final AppDriver mDriver = new AppDriver();

	/** Logged in: the menu's Website and Contact us' website row open the browser on fiWebsiteURL with its query parameters. */
	@Test
	public void menuAndContactRowOpenTheSite()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000));
		// The menu key opens the slide menu whose entries are found by their drawable ids.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		accounts.findViewById(R.drawable.icon_web).performClick();
		assertEquals(SITE, browsed());

		// the logged-in contact screen: logout in the header, the menu, no remember-device switch without MFA
		accounts.findViewById(R.drawable.icon_more).performClick();
		// The menu's More entry opens the contact screen in its logged-in form.
		ContactUsActivity contact = mDriver.waitFor(ContactUsActivity.class, 5000);
		assertEquals(View.VISIBLE, contact.findViewById(R.id.app_header_logout).getVisibility());
		assertEquals(View.GONE, contact.findViewById(R.id.toggle_btn_layout).getVisibility());
		// The menu labels come last in the screen text, after the contact screen's content.
		assertTrue(AppDriver.screenText(contact).endsWith("Legal notices for the map\nAccounts\nTransfers\nPay Bills\nDeposit\n"
			+ "Locations\nContact Us\nWebsite\nMenu"));
		contact.findViewById(R.id.website).performClick();
		assertEquals(SITE, browsed());
	}

	private static String browsed()
	{
		// Each call consumes one started intent, so the two checks each read the intent from their
		// own click.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
