/*
 * Robolectric tests of the app's start on a large landscape screen. They check that the splash
 * screen hands off to the tablet log in screen, that the form and button bar stay hidden until the
 * config arrives, and what happens on a good and a wrong password. They also check where the log
 * in button bar's Website, More and Locations buttons lead.
 */
package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.SplashActivity;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.banking.tab.fragment.LoginFragmentTab;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start, log in, the log in button bar, on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class StartTabTest extends TabletTestBase
{
	@Test
	public void splashGoesStraightToTabletLogin()
	{
		SplashActivity splash = mDriver.launch(SplashActivity.class);
		// peekNextStartedActivity leaves the intent in the shadow's queue, unlike
		// getNextStartedActivity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The flag is tested as one bit of the intent's flag set.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The default of false makes the check fail when the extra is missing.
		assertTrue(next.getBooleanExtra(SplashActivity.KEY_MAKE_UNSECURE_CONFIG_CALL, false));
		assertTrue(splash.isFinishing());

		LoginActivity login = mDriver.waitFor(LoginActivity.class, 10000);
		// On this screen size the log in screen must host the tablet fragment.
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_login) instanceof LoginFragmentTab);
		// the form and the button bar wait for the FI's config
		assertEquals(View.GONE, login.findViewById(R.id.login_dialog).getVisibility());
		mDriver.runUntil(() -> login.findViewById(R.id.login_dialog).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.VISIBLE, login.findViewById(R.id.gridviewcontainer).getVisibility());
		String screen = text();
		// Both the log in form and the button bar must be on screen.
		assertTrue(screen, screen.contains("Remember my User ID") && screen.contains("Locations")
			&& screen.contains("Website") && screen.contains("More"));
	}

	@Test
	public void userLogsInToTheAccountsOverview()
	{
		// logIn waits up to 15 seconds for the accounts screen after submitting the form.
		AccountDetailActivity accounts = logIn("mjones", "Harbor456", AccountDetailActivity.class);
		// inside the tablet menu shell, with the Log Out button in the header
		assertNotNull(accounts.findViewById(R.id.screen_container));
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.Btn_Logout).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServersErrorOnTheTabletForm()
	{
		LoginActivity login = startAtLogin();
		mDriver.login("mjones", "Harbor000");
		// This waits for any dialog at all; the next line checks that it carries the server's
		// message.
		assertTrue(mDriver.runUntil(() -> dialogText() != null, 10000));
		assertTrue(dialogText(), dialogText().contains("The user ID or password you entered is not correct."));
		assertTrue(mDriver.current() instanceof LoginActivity);
		// After the error the user stays on the log in screen with the button enabled, so they can
		// try again.
		assertTrue(login.findViewById(R.id.Btn_Login).isEnabled());
	}

	@Test
	public void buttonBarOpensWebsiteMoreAndLocations()
	{
		startAtLogin();
		tap("Website");
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().contains("/site/home"));

		tap("More");
		mDriver.waitFor(ContactUsActivity.class, 5000);
		// the header's back button leads back to log in
		mDriver.current().findViewById(R.id.back_navigation_button).performClick();
		mDriver.waitFor(LoginActivity.class, 5000);

		tap("Locations");
		LocationActivity location = mDriver.waitFor(LocationActivity.class, 5000);
		// The extra's default here is true, so the check passes only when the intent carries
		// MoreActivity set to false.
		assertTrue(!location.getIntent().getBooleanExtra("MoreActivity", true));
	}
}
