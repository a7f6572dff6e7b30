/*
 * Checks the rate-this-app prompt by having a new customer make one-dollar transfers: the first
 * two bring no prompt, the third does, its rate button sends the store intent and closes it, and a
 * fourth transfer brings none. transferAndWaitForPrompt runs the transfer flow from either the
 * transfer screen or the detail screen left by the previous round, and pickAccount chooses rows in
 * the account picker by position.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.TransferActivity;
import com.banking.activities.TransferDetailActivity;
import com.banking.components.MoneyControl;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	/**
	 * A new user is asked to rate the app after the third transfer (New_NumTransferEventToPrompt);
	 * "Rate it now" opens the store, and once rated the app asks no more.
	 */
	@Test
	public void promptAfterThirdTransferThenStore()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		// Waits for the deposit account's name so the accounts have loaded before the menu opens.
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000));
		// The menu key opens the slide menu; one step lets it show before the transfers item is
		// tapped.
		accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mDriver.step();
		accounts.findViewById(R.drawable.icon_transfers).performClick();

		assertFalse(transferAndWaitForPrompt());
		assertFalse(transferAndWaitForPrompt());
		assertTrue(transferAndWaitForPrompt());
		// The latest dialog is the prompt the last wait found.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Rate Mobile Banking", shadowOf(prompt).getTitle().toString());
		prompt.findViewById(R.id.apprater_rate_button).performClick();
		// The rate button starts an intent for the market link with this app's package name.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
		assertFalse(prompt.isShowing());

		assertFalse(transferAndWaitForPrompt());
	}

	/** Moves $1.00 from checking to the money market from the transfer screen; true when the rating prompt follows. */
	private boolean transferAndWaitForPrompt()
	{
		Activity current = mDriver.current();
		// After a first round the detail screen is current; its button leads to a new transfer
		// screen.
		if (current instanceof TransferDetailActivity)
		{
			current.findViewById(R.id.Btn_MakeTransfer).performClick();
		}
		Activity transfer = mDriver.waitFor(TransferActivity.class, 5000);
		transfer.findViewById(R.id.tr_from_row).performClick();
		// Row 0 is checking and row 1 the money market, in the order the picker lists them.
		pickAccount(0);
		transfer.findViewById(R.id.tr_to_row).performClick();
		pickAccount(1);
		transfer.findViewById(R.id.tr_amount_row).performClick();
		((MoneyControl) transfer.findViewById(R.id.tfrAmntEditTxt)).setAmount("1.00");
		mDriver.step();
		transfer.findViewById(R.id.Btn_TransferAmt).performClick();
		mDriver.step();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The detail screen appearing shows the confirmed transfer went through.
		mDriver.waitFor(TransferDetailActivity.class, 10000);
		// the prompt comes after AppRater_Dialog_Delay plus 300 ms
		return mDriver.runUntil(() ->
		{
			// Looking for the rate button's id tells the prompt apart from other dialogs, such as
			// the confirmation just closed.
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.apprater_rate_button) != null;
		}, 3000);
	}

	private void pickAccount(int row)
	{
		mDriver.step();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The shadow clicks by position, with no drawn row view needed.
		shadowOf(accounts).performItemClick(row);
		mDriver.step();
	}
}
