/*
 * Tests the bill pay screen on an xlarge landscape screen: sorting payees, adding a scheduled
 * payment to the total, and viewing and cancelling a scheduled payment. openBillPay logs in, taps
 * Pay Bills and waits for the payees to load. schedulePayment taps a payee, types cents on the
 * keypad, confirms in a popup window and closes the success view. payeeOrder reads the adapter's
 * data, while popoverText collects the text of the popup's shown views.
 */
package com.banking.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.DialogActivityShadow;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.payee.Payee;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Payees and scheduled payments, schedule a payment, payment details, on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IFSApplication.class, qualifiers = "xlarge-land", shadows = DialogActivityShadow.class)
public class BillPayTabTest extends TabletTestBase
{
	@Test
	public void payeesSortAndAScheduledPaymentJoinsTheTotal()
	{
		BillPayActivity billPay = openBillPay();
		ListView payees = (ListView) billPay.findViewById(R.id.payee_listView);
		// payeeOrder reads adapter items, so the order checked is the data order whatever is laid
		// out.
		assertEquals("Coastal Phone Company|Rent", payeeOrder(payees));
		// The payee header toggles the sort, reversing the two payees.
		billPay.findViewById(R.id.layout_payeeHeader).performClick();
		mDriver.step();
		assertEquals("Rent|Coastal Phone Company", payeeOrder(payees));
		assertTrue(mDriver.runUntil(() -> text().contains("Total\n$698.60"), 5000));

		schedulePayment("Rent", "2500");
		// "2500" cents adds $25.00: 698.60 plus 25.00 is 723.60.
		assertTrue(mDriver.runUntil(() -> text().contains("Total\n$723.60"), 10000));
	}

	@Test
	public void scheduledPaymentDetailsAndCancel()
	{
		openBillPay();
		mDriver.runUntil(() -> text().contains("Total"), 5000);
		// a scheduled payment opens the details of its payee's payments; Show All lists every payee's
		tap(findText(mDriver.current().findViewById(R.id.List_PayDataList), "Coastal Phone Company"));
		PaymentDetailActivity detail = mDriver.waitFor(PaymentDetailActivity.class, 5000);
		// The details first show only the tapped payee's payment, $48.60, without the other
		// payee's $650.00.
		assertTrue(text(), text().contains("$48.60") && !text().contains("$650.00"));
		tap("Show All");
		mDriver.step();
		assertTrue(text(), text().contains("$48.60") && text().contains("$650.00"));
		ListView rows = (ListView) detail.findViewById(R.id.paymentdetailList);
		// Climbs from the text view to the list's direct child row, so the row's own date and
		// Cancel views can be found.
		View coastal = (View) findText(rows, "Coastal Phone Company").getParent();
		while (coastal.getParent() != rows)
		{
			coastal = (View) coastal.getParent();
		}
		// its date opens the row with the funding account and Cancel
		tap(coastal.findViewById(R.id.sendOnParentLayout));
		// Lets the row expand before its text is read.
		mDriver.step();
		assertTrue(text(), text().contains("Pay from Basic Checking"));
		tap(coastal.findViewById(R.id.btn_cancelEmptyView));
		// dialogText() is also the failure message, so a missing dialog fails with "null".
		assertTrue(String.valueOf(dialogText()), dialogText() != null);
		tap(dialogButton());
		// After the cancel is confirmed the $48.60 payment leaves the list and the other payee's
		// stays.
		assertTrue(mDriver.runUntil(() -> !text().contains("$48.60") && text().contains("$650.00"), 10000));
	}

	/** From the bill pay screen: the payee, an amount on the keypad, the default date, confirmed. */
	private void schedulePayment(String payee, String cents)
	{
		tap(payee);
		SchedulePaymentActivity schedule = mDriver.waitFor(SchedulePaymentActivity.class, 5000);
		assertTrue(mDriver.runUntil(() -> text().contains("Send on"), 5000));
		// The digits are cents, so "2500" enters $25.00.
		typeOnKeypad(schedule.findViewById(R.id.moneyControlTab), cents);
		tap("Schedule Payment");
		// The Schedule Payment tap opens a popup window; its content view holds both the confirm
		// button and the success view.
		View popover = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(popover.findViewById(R.id.btn_makepayment));
		// Success is shown inside the same popup, so the wait is on that view becoming shown.
		assertTrue(mDriver.runUntil(() -> popover.findViewById(R.id.successPopUp).isShown(), 10000));
		// Texts are joined by "|", so this finds the success title directly followed by a text
		// starting with BP.
		assertTrue(popoverText(popover), popoverText(popover).contains("Payment Scheduled|BP"));
		tap(popover.findViewById(R.id.successPopUp).findViewById(R.id.btn_close));
		// Closing the success view returns to the bill pay screen.
		mDriver.waitFor(BillPayActivity.class, 5000);
	}

	private BillPayActivity openBillPay()
	{
		logInToAccounts("mjones", "Harbor456", "Basic Checking");
		tap("Pay Bills");
		BillPayActivity billPay = mDriver.waitFor(BillPayActivity.class, 5000);
		// Not asserted; waits for the payees so callers start on a loaded list.
		mDriver.runUntil(() -> text().contains("Coastal Phone Company"), 10000);
		return billPay;
	}

	private static String payeeOrder(ListView payees)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < payees.getAdapter().getCount(); i++)
		{
			sb.append(i == 0 ? "" : "|").append(((Payee) payees.getAdapter().getItem(i)).getPayeeDisplayName());
		}
		return sb.toString();
	}

	private static String popoverText(View popover)
	{
		StringBuilder sb = new StringBuilder();
		collectShown(popover, sb);
		return sb.toString();
	}

	private static void collectShown(View v, StringBuilder sb)
	{
		// A hidden view's whole subtree is skipped.
		if (!v.isShown())
		{
			return;
		}
		if (v instanceof android.widget.TextView)
		{
			// Buttons are TextViews too, so their labels are collected; every text is followed by
			// '|', including the last.
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
			{
				collectShown(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
