package com.banking.tablet;

import static org.junit.Assert.assertTrue;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.activities.MFAPollStatusActivity;
import com.banking.controller.IFSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14-J19: the MFA step on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MfaTabTest extends TabletTestBase
{
	@Test
	public void probeCantAccess()
	{
		logIn("jsmith", "Harbor123", MFAConfirmIdActivity.class);
		tap("Cant access numbers");
		idle(1500);
		System.out.println("SCREEN4 " + mDriver.current().getClass().getSimpleName() + " " + text().replace('\n', '|'));
		shot("mfa_cant");
	}

	@Test
	public void probeAdd()
	{
		logIn("tnguyen", "Harbor321", com.banking.activities.MFAAddChannelActivity.class);
		idle(500);
		for (String k : new String[] {"5", "5", "5", "5", "5", "5", "0", "1", "9", "9"})
		{
			tap(k);
		}
		System.out.println("SCREEN5 " + text().replace('\n', '|'));
		shot("mfa_add");
		tap("Text Me");
		mDriver.waitFor(MFAPollStatusActivity.class, 10000);
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		System.out.println("SCREEN6 " + text().replace('\n', '|'));
	}

	@Test
	public void confirmByTextThenAccounts()
	{
		logIn("jsmith", "Harbor123", MFAConfirmIdActivity.class);
		idle(500);
		shot("mfa_confirm");
		System.out.println("SCREEN1 " + text().replace('\n', '|'));
		tap("Text Me");
		mDriver.waitFor(MFAPollStatusActivity.class, 10000);
		shot("mfa_poll");
		System.out.println("SCREEN2 " + text().replace('\n', '|'));
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		shot("mfa_result");
		System.out.println("SCREEN3 " + text().replace('\n', '|'));
		tap("Go to account");
		mDriver.waitFor(AccountDetailActivity.class, 10000);
	}
}
