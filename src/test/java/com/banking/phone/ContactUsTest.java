/*
 * Tests the Contact Us screen, reached from the menu both before login and after a login through
 * the multi-factor step. Each row is tapped and the intent it starts is taken from Robolectric's
 * queue of started activities through started(), so every check must follow its own tap in order.
 * One test changes the unsecured preferences while the screen is open and steps the driver to show
 * that the rows follow the config.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.utils.AppConfig;
import com.banking.utils.AppPreferences;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		// a phone: it can place calls
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	/** Logged out, from the login grid: the rows from the FI config, where each one leads, and the legal notices. */
	@Test
	public void loggedOutRowsCallMailAndOpenPages()
	{
		ContactUsActivity contact = openLoggedOut();
		// The whole screen text is compared, so any added, removed or reordered row changes this
		// string.
		assertEquals("Contact Us\nContact us\nCall us\nEmail us\nOn the web\nVisit our website\nPrivacy policy\nMore links\nRates\n"
			+ "Fee schedule\nLegal notices for the map", AppDriver.screenText(contact));

		contact.findViewById(R.id.call).performClick();
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		// In this dialog it is the negative button that places the call.
		call.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so work posted by the click runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:8005550142", started(Intent.ACTION_CALL).getDataString());

		contact.findViewById(R.id.email).performClick();
		// Email goes through a chooser; the mail intent is the chooser's EXTRA_INTENT, and the
		// address is its first recipient.
		Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("help@harborpoint.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		contact.findViewById(R.id.website).performClick();
		assertEquals("http://127.0.0.1:8480/site/home?src=mobile", started(Intent.ACTION_VIEW).getDataString());
		contact.findViewById(R.id.policy).performClick();
		assertEquals("http://127.0.0.1:8480/site/privacy?src=mobile", started(Intent.ACTION_VIEW).getDataString());
		ViewGroup links = (ViewGroup) contact.findViewById(R.id.additinalLinkParent);
		// The fourth child of the extra links holds the fee schedule link.
		links.getChildAt(3).findViewById(R.id.button).performClick();
		assertEquals("http://127.0.0.1:8480/site/fees", started(Intent.ACTION_VIEW).getDataString());

		contact.findViewById(R.id.learn_more).performClick();
		// The map notices open in their own screen.
		Activity notices = mDriver.waitFor(DispAttributionActivity.class, 3000);
		assertTrue(AppDriver.screenText(notices).startsWith("Map display: a stand-in for Google Play services maps"));
	}

	/** A config change while the screen is open: a row set again shows again, titles without links do nothing. */
	@Test
	public void rowsFollowTheConfigWhileOpen()
	{
		ContactUsActivity contact = openLoggedOut();
		AppPreferences config = new AppPreferences(AppConfig.UNSECURED_PREFERENCE_FILE);
		// An empty website value hides the row once the driver steps.
		config.putPreferenceValue("fiWebsiteURL", "");
		mDriver.step();
		assertEquals(View.GONE, contact.findViewById(R.id.website).getVisibility());
		config.putPreferenceValue("fiWebsiteURL", "http://127.0.0.1:8480/site/home");
		mDriver.step();
		assertEquals(View.VISIBLE, contact.findViewById(R.id.website).getVisibility());
		// Removing the extra links leaves their titles in place; tapping one must then start no
		// activity.
		config.putPreferenceValue("fiAdditionalLinks", null);
		mDriver.step();
		ViewGroup links = (ViewGroup) contact.findViewById(R.id.additinalLinkParent);
		links.getChildAt(2).findViewById(R.id.button).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Logged in after the MFA step: the remember-device switch shows, set from the user's preference. */
	@Test
	public void loggedInWithMfaShowsRememberDevice()
	{
		mDriver.start();
		mDriver.login("jsmith", "Harbor123");
		Activity confirm = mDriver.waitFor(MFAConfirmIdActivity.class, 15000);
		((ViewGroup) confirm.findViewById(R.id.number_row_layout)).getChildAt(0).findViewById(R.id.btn_txtme).performClick();
		// The first number's text option was chosen just above; the status screen's button then
		// leads on to the accounts.
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000).findViewById(R.id.btn_common).performClick();
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Everyday Checking"), 10000));
		// The menu key opens the slide menu, and the step lets it lay out before its item is
		// tapped.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		accounts.findViewById(R.drawable.icon_more).performClick();
		ContactUsActivity contact = mDriver.waitFor(ContactUsActivity.class, 5000);
		assertEquals(View.VISIBLE, contact.findViewById(R.id.toggle_btn_layout).getVisibility());
		assertTrue(((ToggleButton) contact.findViewById(R.id.btn_toggle)).isChecked());
		// The remember-device row follows the privacy policy only when logged in.
		assertTrue(AppDriver.screenText(contact).contains("Privacy policy\nRemember this device\n"));
	}

	/** From the login grid's menu, before logging in. */
	private ContactUsActivity openLoggedOut()
	{
		LoginActivity login = mDriver.start();
		// The login grid has the same slide menu, opened by the menu key.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		login.findViewById(R.drawable.icon_more).performClick();
		return mDriver.waitFor(ContactUsActivity.class, 5000);
	}

	/**
	 * Pops the next started activity and checks its action; a tap that started nothing leaves null
	 * and fails here with a NullPointerException.
	 */
	private static Intent started(String action)
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}
}
