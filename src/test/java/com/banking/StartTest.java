package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.banking.activities.LoginActivity;
import com.banking.activities.SplashActivity;
import com.banking.controller.IFSApplication;
import com.banking.utils.AppConfig;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp()
	{
		AppDriver.startServer();
	}

	@After
	public void tearDown()
	{
		AppDriver.stopServer();
	}

	@Test
	public void appStartsThroughSplashToLoginForm()
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof IFSApplication);
		AppDriver driver = new AppDriver();
		driver.launch(SplashActivity.class);
		LoginActivity login = driver.waitFor(LoginActivity.class, 10000);
		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_UserId).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_Password).getVisibility());
		// the FI's unsecured config came from the server at start
		assertEquals("1-800-555-0142", AppConfig.getConfig("fiDisplayPhoneNumber"));
	}
}
