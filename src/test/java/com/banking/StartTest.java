/*
 * Launches the app at its splash screen and checks that it lands on the login form with both
 * credential fields visible and the institution's configuration already fetched. The driver, held
 * as a JUnit rule, runs the app's main looper and time so the splash can move on by itself.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.banking.activities.LoginActivity;
import com.banking.activities.SplashActivity;
import com.banking.controller.IFSApplication;
import com.banking.utils.AppConfig;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * As a JUnit rule the driver is set up before and torn down after each test method.
	 */
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Test
	public void appStartsThroughSplashToLoginForm()
	{
		// Fails early if Robolectric created a plain application instead of the app's own class,
		// which the later screens read their state from.
		assertTrue(RuntimeEnvironment.getApplication() instanceof IFSApplication);
		mDriver.launch(SplashActivity.class);
		// Gives the splash up to 10 seconds to hand over to the login screen.
		LoginActivity login = mDriver.waitFor(LoginActivity.class, 10000);
		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_UserId).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_Password).getVisibility());
		// the FI's unsecured config came from the server at start
		assertEquals("1-800-555-0142", AppConfig.getConfig("fiDisplayPhoneNumber"));
	}
}
