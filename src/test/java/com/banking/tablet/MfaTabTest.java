/*
 * Tests the MFA step on an xlarge landscape screen, one login per test with a different user.
 * Confirming a number by text or call moves from the confirm screen to the polling screen and then
 * to the status screen once the reply comes back. One user is asked to add a number on the keypad,
 * another to update one; can't-access opens the update screen for one user and the security info
 * for another.
 */
package com.banking.tablet;

import static org.junit.Assert.assertTrue;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.activities.MFAPollStatusActivity;
import com.banking.activities.MFASecurityInfoActivity;
import com.banking.activities.MFAUpdateChannelActivity;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MFA step on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class MfaTabTest extends TabletTestBase
{
	@Test
	public void confirmByTextWaitsForTheReplyThenOpensAccounts()
	{
		// logIn waits for the confirm screen instead of the accounts, since this user is asked for
		// MFA.
		logIn("jsmith", "Harbor123", MFAConfirmIdActivity.class);
		assertTrue(text().contains("(555) 555-0101") && text().contains("(555) 555-0103"));
		tap("Text Me");
		// The polling screen shows the number the text went to.
		mDriver.waitFor(MFAPollStatusActivity.class, 10000);
		assertTrue(text(), text().contains("(555) 555-0101"));
		// The status screen comes only after the reply, hence the longer 20000 ms wait.
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		assertTrue(text(), text().contains("Identity Confirmed"));
		// The status screen's button continues to the accounts.
		tap(mDriver.current().findViewById(R.id.btn_common));
		mDriver.waitFor(AccountDetailActivity.class, 10000);
	}

	@Test
	public void deniedCallEndsTheLogIn()
	{
		logIn("jsmith", "Harbor123", MFAConfirmIdActivity.class);
		// the third number is the one whose owner turns the log in down
		android.view.ViewGroup rows = (android.view.ViewGroup) mDriver.current().findViewById(R.id.number_row_layout);
		// Child index 2 of the number rows is the third number, whose Call Me button is tapped.
		tap(rows.getChildAt(2).findViewById(R.id.btn_callme));
		mDriver.waitFor(MFAPollStatusActivity.class, 10000);
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		// Compared with the app's string resource rather than a literal, and the success text must
		// be absent.
		assertTrue(text(), text().contains(mDriver.current().getString(R.string.mfa_login_denied)) && !text().contains("Identity Confirmed"));
	}

	@Test
	public void addANumberOnTheKeypad()
	{
		logIn("tnguyen", "Harbor321", MFAAddChannelActivity.class);
		// The ten keypad digits are shown formatted as (541) 555-0199.
		typeOnKeypad(mDriver.current().findViewById(R.id.phoneControl), "5415550199");
		assertTrue(text(), text().contains("(541) 555-0199"));
		tap("Text Me");
		mDriver.waitFor(MFAPollStatusActivity.class, 10000);
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		assertTrue(text(), text().contains("Identity Confirmed"));
	}

	@Test
	public void firstTimeUserUpdatesANumber()
	{
		logIn("rpatel", "Harbor246", MFAConfirmIdActivity.class);
		// For this user can't-access leads to updating a number; the user in securityInfoAndBack
		// gets security info instead.
		tap(mDriver.current().findViewById(R.id.btn_cant_access));
		mDriver.waitFor(MFAUpdateChannelActivity.class, 5000);
		assertTrue(text(), text().contains("(555) 555-0141"));
		tap("Edit");
		mDriver.waitFor(MFAAddChannelActivity.class, 5000);
		// The add screen's title is the update string filled in with the number being edited.
		assertTrue(text(), text().contains(mDriver.current().getString(R.string.mfa_update, "(555) 555-0141")));
	}

	@Test
	public void securityInfoAndBack()
	{
		logIn("jsmith", "Harbor123", MFAConfirmIdActivity.class);
		tap(mDriver.current().findViewById(R.id.btn_cant_access));
		mDriver.waitFor(MFASecurityInfoActivity.class, 5000);
		assertTrue(text(), text().contains("Your security"));
		tap("Back");
		mDriver.waitFor(MFAConfirmIdActivity.class, 5000);
	}
}
