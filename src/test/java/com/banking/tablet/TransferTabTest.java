package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.TransferActivity;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Transfer on a large screen: accounts dragged into From and To, the amount on the keypad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class TransferTabTest extends TabletTestBase
{
	@Test
	public void dragAccountsIntoFromAndToThenTransfer()
	{
		TransferActivity transfer = openTransfer();
		ListView list = (ListView) transfer.findViewById(R.id.tranferaccountList);
		// drag goes from the middle of the first account row to the middle of the From slot: down,
		// ten moves, then up.
		drag(list.getChildAt(0), transfer.findViewById(R.id.cell_from_Layout));
		// The wait's result is not asserted; the slot checks below fail if the account never
		// arrived.
		runDrawing(() -> transfer.findViewById(R.id.fromListItemCell).getVisibility() == View.VISIBLE, 3000);
		drag(list.getChildAt(1), transfer.findViewById(R.id.cell_to_Layout));
		runDrawing(() -> transfer.findViewById(R.id.toListItemCell).getVisibility() == View.VISIBLE, 3000);
		// The first row holds Basic Checking and the second Money Market, so the drags put one in
		// each slot.
		assertEquals("Basic Checking", slot(transfer, R.id.fromListItemCell));
		assertEquals("Money Market", slot(transfer, R.id.toListItemCell));

		// The keypad enters cents from the right: 2, 5, 0, 0 reads as $25.00, which the next line
		// checks.
		typeOnKeypad(transfer.findViewById(R.id.moneyControlTab), "2500");
		assertTrue(text(), text().contains("$25.00"));
		tap("Transfer");
		// The confirmation is a PopupWindow, so it is found through the shadow, not through
		// dialogText.
		View popover = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(findText(popover, "$25.00") != null);
		confirmThenSeeTheNewBalances(popover);
	}

	@Test
	public void gridShowsTheNewBalancesAfterATransfer()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		// The grid header button is pressed before Transfers are opened, so the accounts screen is
		// in its grid form when the test comes back.
		mDriver.waitFor(AccountDetailActivity.class, 5000).findViewById(R.id.btn_gridHeader).performClick();
		TransferActivity transfer = showTransfer();
		tapAccountsIntoTheSlots(transfer);
		typeOnKeypad(transfer.findViewById(R.id.moneyControlTab), "2500");
		tap("Transfer");
		confirmThenSeeTheNewBalances(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	@Test
	public void transferNeedsBothAccountsAndTheMinimumAmount()
	{
		TransferActivity transfer = openTransfer();
		tap("Transfer");
		// With both slots empty, Transfer gives a dialog instead of the confirmation.
		assertTrue(String.valueOf(dialogText()), dialogText().contains("Drag one account into the From slot and one into the To slot."));
		// Closes the dialog with its first shown button before the slots are filled.
		tap(dialogButton());
		tapAccountsIntoTheSlots(transfer);
		// By the same cents rule a single 5 is $0.05, below the minimum, so the dialog must name
		// $1.00.
		typeOnKeypad(transfer.findViewById(R.id.moneyControlTab), "5");
		tap("Transfer");
		assertTrue(String.valueOf(dialogText()), dialogText().contains("$1.00"));
	}

	@Test
	public void transferScreenLiesInsideTheWindowNextToTheClosedMenu()
	{
		TransferActivity transfer = openTransfer();
		int width = transfer.getWindow().getDecorView().getWidth();
		GridView keys = (GridView) transfer.findViewById(R.id.moneyGridLayout);
		// The Transfer button and the keypad grid's last cell must each lie inside the window's
		// width.
		for (View v : new View[] { transfer.findViewById(R.id.btn_Transfer), keys.getChildAt(keys.getChildCount() - 1) })
		{
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			// The message shows the left edge, the width and the window width when a view sticks
			// out.
			assertTrue(at[0] + "+" + v.getWidth() + " > " + width, at[0] >= 0 && at[0] + v.getWidth() <= width);
		}
	}

	private TransferActivity openTransfer()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		return showTransfer();
	}

	private TransferActivity showTransfer()
	{
		tap("Transfers");
		TransferActivity transfer = mDriver.waitFor(TransferActivity.class, 5000);
		// The drags and taps below use list children 0 and 1, so the test waits until both rows
		// are laid out.
		mDriver.runUntil(() -> ((ListView) transfer.findViewById(R.id.tranferaccountList)).getChildCount() == 2, 3000);
		return transfer;
	}

	/** A tap on an account sends it to the free slot as well. */
	private void tapAccountsIntoTheSlots(TransferActivity transfer)
	{
		ListView list = (ListView) transfer.findViewById(R.id.tranferaccountList);
		// performItemClick is called directly with an id of 0; the id is not checked.
		list.performItemClick(list.getChildAt(0), 0, 0);
		runDrawing(() -> transfer.findViewById(R.id.fromListItemCell).getVisibility() == View.VISIBLE, 3000);
		list.performItemClick(list.getChildAt(1), 1, 0);
		runDrawing(() -> transfer.findViewById(R.id.toListItemCell).getVisibility() == View.VISIBLE, 3000);
	}

	/** Confirms in the popover, then the accounts screen shows the balances that the server computed. */
	private void confirmThenSeeTheNewBalances(View popover)
	{
		// The screen and the popover both have a btn_Transfer, so the search starts at the
		// confirmation part to tap the confirm button.
		tap(popover.findViewById(R.id.transferConfirmationPopup).findViewById(R.id.btn_Transfer));
		// isShown is true only when the success view and all its parents are visible.
		assertTrue(mDriver.runUntil(() -> popover.findViewById(R.id.transferSuccessPopUp).isShown(), 10000));
		tap(popover.findViewById(R.id.btn_close));
		tap("Accounts");
		mDriver.waitFor(AccountDetailActivity.class, 5000);
		// Both balances must be on screen together within 10 seconds, as the server computed them.
		assertTrue(text(), mDriver.runUntil(() -> text().contains("$710.20") && text().contains("$15,045.11"), 10000));
	}

	/**
	 * Reads the account name shown inside a filled From or To slot.
	 */
	private static String slot(TransferActivity transfer, int cell)
	{
		return ((android.widget.TextView) transfer.findViewById(cell).findViewById(R.id.txt_accountName)).getText().toString();
	}
}
