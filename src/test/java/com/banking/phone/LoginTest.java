package com.banking.phone;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private final AppDriver mDriver = new AppDriver();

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
	public void userWithoutMfaLogsInToAccounts()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		mDriver.waitFor(AccountDetailActivity.class, 15000);
	}
}
