package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.TransferActivity;
import com.banking.activities.TransferDetailActivity;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Config qualifiers fix a phone-sized screen of 360 by 760 dp for all tests here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class TransferTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		// The 30000 ms allows for the first login of the test process.
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 30000);
		// Not asserted; it waits for the accounts to load before the menu is opened.
		mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000);
		MoneyScreens.openFromMenu(mDriver, R.drawable.icon_transfers);
		mDriver.waitFor(TransferActivity.class, 5000);
	}

	@After
	public void tearDown()
	{
		MoneyScreens.logOut(mDriver);
	}

	@Test
	public void transferMovesMoneyBetweenAccounts()
	{
		MoneyScreens.pickAccount(mDriver, R.id.tr_from_row, "Basic Checking");
		MoneyScreens.pickAccount(mDriver, R.id.tr_to_row, "Money Market");
		MoneyScreens.typeAmount(mDriver, R.id.tr_amount_row, R.id.tfrAmntEditTxt, "2500");
		mDriver.current().findViewById(R.id.Btn_TransferAmt).performClick();
		// A condition that is never true makes runUntil simply run the app for 100 ms, long enough
		// for the confirmation dialog to show.
		mDriver.runUntil(() -> false, 100);

		// The confirmation shows the amount read from "2500" as $25.00 and both account names.
		String confirm = MoneyScreens.dialogText(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(confirm, confirm.contains("$25.00") && confirm.contains("Basic Checking") && confirm.contains("Money Market"));
		MoneyScreens.tapDialogButton(mDriver, DialogInterface.BUTTON_POSITIVE);

		Activity done = mDriver.waitFor(TransferDetailActivity.class, 10000);
		String text = AppDriver.screenText(done);
		assertTrue(text, text.contains("Your transfer of $25.00 from Basic Checking to Money Market is complete"));
		assertTrue(text, text.contains("$25.00 was transferred from Basic Checking to Money Market."));

		done.findViewById(R.id.Btn_GotoSummary).performClick();
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 5000);
		// The source account shows $735.20 available, the limit in the refusal test, and 735.20
		// less 25.00 gives the $710.20 expected here.
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("$710.20")
				&& AppDriver.screenText(accounts).contains("$15,045.11"), 10000));
	}

	@Test
	public void transferRefusesBadInput()
	{
		// Captured once so that every refusal can be checked against the same form.
		Activity form = mDriver.current();
		MoneyScreens.pickAccount(mDriver, R.id.tr_from_row, "Basic Checking");
		MoneyScreens.pickAccount(mDriver, R.id.tr_to_row, "Basic Checking");

		// no amount yet: the amount field opens instead
		form.findViewById(R.id.Btn_TransferAmt).performClick();
		mDriver.runUntil(() -> false, 100);
		// A null alert message means the empty form opened its amount field instead of raising an
		// alert.
		assertNull(MoneyScreens.alertMessage(mDriver));
		assertEquals(View.VISIBLE, form.findViewById(R.id.tfrAmntEditTxt).getVisibility());

		assertRefused(form, "", "Please enter an amount of at least $1.00.");
		// "50" is read as $0.50, below the $1.00 minimum.
		assertRefused(form, "50", "Please enter an amount of at least $1.00.");
		// the source funds are checked: no more than the available balance
		assertRefused(form, "80000", "The amount cannot be more than $735.20.");
		// $25.00 passes the amount rules, so only the same-account rule is left to refuse it.
		assertRefused(form, "2500", "Please choose two different accounts.");
	}

	private void assertRefused(Activity form, String digits, String message)
	{
		MoneyScreens.typeAmount(mDriver, R.id.tr_amount_row, R.id.tfrAmntEditTxt, digits);
		form.findViewById(R.id.Btn_TransferAmt).performClick();
		mDriver.runUntil(() -> false, 100);
		// The alert is dismissed after each check so the next submission raises a fresh one.
		assertEquals(message, MoneyScreens.alertMessage(mDriver));
		MoneyScreens.dismissAlert(mDriver);
		assertTrue(mDriver.current() instanceof TransferActivity);
	}
}
