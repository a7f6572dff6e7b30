/*
 * Drives the bill pay screens through the whole app under Robolectric. Each test logs in with
 * AppDriver, opens bill pay from the accounts screen's menu, and checks the text, alerts and
 * screens that the server's stub data produces. The helpers chain in a fixed order:
 * openFromAccounts logs in and opens a menu item, openBills also waits for the list, openPayee
 * goes on to a payee's schedule screen, and pickDate and assertRefused act on that screen. Dates
 * are computed from today, so the expected text is built with the same formatter the checks use.
 * The app is logged out after each test.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.ifs.mobilebanking.fiid3919.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class BillPayTest
{
	/**
	 * Abbreviated month followed by the unpadded day, fixed to US English so the expected text
	 * matches the app's month names whatever the machine's default locale is.
	 */
	private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MMM d", Locale.US);

	/**
	 * Starts and drives the app for each test; every helper goes through this one driver.
	 */
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@After
	public void tearDown()
	{
		// Logs out after each test, so the next test starts again from login.
		MoneyScreens.logOut(mDriver);
	}

	@Test
	public void scheduledPaymentsAreListedByDate()
	{
		String text = AppDriver.screenText(openBills("mjones", "Harbor456"));
		// The rent payment sits five days from today in the stub data, so its heading is built
		// from today rather than written out.
		assertTrue(text, text.contains("Send on " + LocalDate.now().plusDays(5).format(MONTH_DAY) + "\nRent\n$650.00"));
		assertTrue(text, text.contains("Coastal Phone Company\n$48.60"));
		// The total is the sum of both stub payments: 650.00 + 48.60 = 698.60.
		assertTrue(text, text.contains("Total scheduled\n$698.60"));
	}

	@Test
	public void customerWithoutBillPayIsSentBack()
	{
		openFromAccounts("lwhite", "Harbor789", R.drawable.icon_billpay);
		// Bill pay opens first; the enrollment alert shows there and is polled for up to ten
		// seconds.
		mDriver.waitFor(BillPayActivity.class, 5000);
		assertTrue(mDriver.runUntil(() -> "You are not enrolled in bill pay.".equals(MoneyScreens.alertMessage(mDriver)), 10000));
		MoneyScreens.dismissAlert(mDriver);
		// Dismissing the alert takes the app back to the accounts screen.
		mDriver.waitFor(AccountDetailActivity.class, 5000);
	}

	@Test
	public void billPayShutOffStaysOnAccounts()
	{
		// Set before logging in, so the app already sees the switch on when the menu item is
		// tapped.
		AppDriver.server().setSecuredConfig("billPayShutOffSwitch", "true");
		openFromAccounts("mjones", "Harbor456", R.drawable.icon_billpay);
		// The condition never holds, so this only lets the app run for 300 ms. After that the
		// alert must be showing and the screen must still be accounts, with bill pay never opened.
		mDriver.runUntil(() -> false, 300);
		assertEquals("Bill pay is not available right now.", MoneyScreens.alertMessage(mDriver));
		assertTrue(mDriver.current() instanceof AccountDetailActivity);
	}

	@Test
	public void payBillAppearsInScheduledList()
	{
		Activity schedule = openPayee("Coastal Phone Company");
		MoneyScreens.pickAccount(mDriver, R.id.sp_from_row, "Basic Checking");
		// Digits are typed with the cents last, so 3075 becomes $30.75.
		MoneyScreens.typeAmount(mDriver, R.id.sp_amount_row, R.id.Edt_Amount, "3075");
		// Two weeks out, moved forward past weekends and the listed holidays so the date picker
		// accepts it.
		LocalDate day = businessDay(LocalDate.now().plusDays(14));
		pickDate(schedule, day);
		// No alert may follow the date pick; a business-day or range alert here would mean the
		// chosen day was refused.
		assertEquals(null, MoneyScreens.alertMessage(mDriver));
		schedule.findViewById(R.id.Btn_SchedulePay).performClick();
		mDriver.runUntil(() -> false, 100);
		// The confirmation dialog must name the amount, the payee and the account before it is
		// accepted.
		String confirm = MoneyScreens.dialogText(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(confirm, confirm.contains("$30.75") && confirm.contains("Coastal Phone Company") && confirm.contains("Basic Checking"));
		MoneyScreens.tapDialogButton(mDriver, DialogInterface.BUTTON_POSITIVE);

		Activity done = mDriver.waitFor(PaymentDetailActivity.class, 10000);
		String text = AppDriver.screenText(done);
		assertTrue(text, text.contains("Your payment of $30.75 will be sent on " + day.format(MONTH_DAY) + " to Coastal Phone Company."));

		// Returns to the bill list through the menu; the new payment shows only once the list
		// reloads, so its line is polled for.
		MoneyScreens.openFromMenu(mDriver, R.drawable.icon_billpay);
		Activity bills = mDriver.waitFor(BillPayActivity.class, 5000);
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(bills).contains(
				"Send on " + day.format(MONTH_DAY) + "\nCoastal Phone Company\n$30.75"), 10000));
	}

	@Test
	public void scheduledPaymentCanBeViewedAndCancelled()
	{
		Activity bills = openBills("mjones", "Harbor456");
		// Tapping the payee's row in the scheduled list opens that payment's detail.
		MoneyScreens.tapRow(mDriver, (ListView) bills.findViewById(R.id.List_PayDataList_sticky), "Coastal Phone Company");
		Activity detail = mDriver.waitFor(PaymentDetailActivity.class, 5000);
		String text = AppDriver.screenText(detail);
		assertTrue(text, text.contains("Your payment of $48.60 will be sent to Coastal Phone Company."));
		assertTrue(text, text.contains("Confirmation #\nBP7700022"));

		detail.findViewById(R.id.Btn_CancelPayment).performClick();
		mDriver.runUntil(() -> false, 100);
		// Cancel asks first; the positive button confirms it.
		assertEquals("Do you want to cancel this payment?", MoneyScreens.alertMessage(mDriver));
		MoneyScreens.tapDialogButton(mDriver, DialogInterface.BUTTON_POSITIVE);

		Activity after = mDriver.waitFor(BillPayActivity.class, 10000);
		// After the cancel the total drops by the cancelled payment: 698.60 - 48.60 = 650.00.
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(after).contains("Total scheduled\n$650.00"), 10000));
		assertFalse(AppDriver.screenText(after).contains("Coastal Phone Company"));
	}

	@Test
	public void paymentRefusesBadAmountOrDate()
	{
		// the bank's limits come from its config; the field takes no more digits than the maximum has
		AppDriver.server().setSecuredConfig("billPayMaxAmount", "2500.00");
		Activity schedule = openPayee("Rent");
		// 50 is $0.50, below the $1.00 minimum.
		assertRefused(schedule, "50", "Please enter an amount of at least $1.00.");
		// 300000 is $3,000.00, above the configured 2500.00.
		assertRefused(schedule, "300000", "The amount cannot be more than $2,500.00.");

		// next() moves strictly forward, so this is the first Saturday 8 to 14 days away, well
		// inside the one-year range.
		LocalDate saturday = LocalDate.now().plusDays(7).with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.SATURDAY));
		pickDate(schedule, saturday);
		String error = "Payments can be sent on business days only. Please choose another date.";
		// The date is refused as soon as it is picked.
		assertEquals(error, MoneyScreens.alertMessage(mDriver));
		MoneyScreens.dismissAlert(mDriver);
		// A valid $20.00 is still refused with the same message, which shows the Saturday stays
		// selected after its alert is dismissed.
		assertRefused(schedule, "2000", error);
		// Two years out is past the one-year range.
		pickDate(schedule, LocalDate.now().plusYears(2));
		assertEquals("Please choose a date within the next year.", MoneyScreens.alertMessage(mDriver));
	}

	/**
	 * Types the amount, taps Schedule and expects the given alert. After the alert is dismissed
	 * the app must still be on the schedule screen, so a refused payment never reaches
	 * confirmation.
	 */
	private void assertRefused(Activity schedule, String digits, String message)
	{
		MoneyScreens.typeAmount(mDriver, R.id.sp_amount_row, R.id.Edt_Amount, digits);
		schedule.findViewById(R.id.Btn_SchedulePay).performClick();
		mDriver.runUntil(() -> false, 100);
		assertEquals(message, MoneyScreens.alertMessage(mDriver));
		MoneyScreens.dismissAlert(mDriver);
		assertTrue(mDriver.current() instanceof SchedulePaymentActivity);
	}

	/** Logs in, waits for the accounts and taps a slide menu item. */
	private void openFromAccounts(String user, String password, int iconId)
	{
		mDriver.start();
		mDriver.login(user, password);
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 30000);
		// Waits for account rows, since the accounts screen appears before its data does.
		mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Checking"), 10000);
		MoneyScreens.openFromMenu(mDriver, iconId);
	}

	/**
	 * Logs in, opens bill pay and waits until the list shows its total, which appears only once
	 * the scheduled payments have loaded.
	 */
	private Activity openBills(String user, String password)
	{
		openFromAccounts(user, password, R.drawable.icon_billpay);
		Activity bills = mDriver.waitFor(BillPayActivity.class, 5000);
		mDriver.runUntil(() -> AppDriver.screenText(bills).contains("Total scheduled"), 10000);
		return bills;
	}

	/** From the bill list: Make a Payment, then the payee; waits for the accounts and dates. */
	private Activity openPayee(String payee)
	{
		// All payee tests use the same stub customer, whose payees include the ones named here.
		openBills("mjones", "Harbor456").findViewById(R.id.Btn_MakeNewPayment).performClick();
		Activity payees = mDriver.waitFor(MakeNewPaymentActivity.class, 5000);
		MoneyScreens.tapRow(mDriver, (ListView) payees.findViewById(R.id.List_PayDataList), payee);
		Activity schedule = mDriver.waitFor(SchedulePaymentActivity.class, 5000);
		// The schedule screen is ready once its delivery line shows, which needs the accounts and
		// dates from the server.
		mDriver.runUntil(() -> AppDriver.screenText(schedule).contains("Deliver by "), 10000);
		return schedule;
	}

	/** Taps the date row and sets the day in the date picker. */
	private void pickDate(Activity schedule, LocalDate day)
	{
		schedule.findViewById(R.id.sp_date_row).performClick();
		mDriver.runUntil(() -> false, 100);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero while LocalDate counts from one, hence the
		// minus one.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.runUntil(() -> false, 100);
	}

	/** The first weekday from the given day that is not one of the bank's holidays. */
	private static LocalDate businessDay(LocalDate day)
	{
		// ISO toString gives yyyy-MM-dd, so substring(5) leaves MM-dd to test against the four
		// fixed holidays. A Saturday that is no holiday takes two passes to reach Monday; a
		// holiday on that Monday adds one more day.
		while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY
				|| day.toString().substring(5).matches("01-01|07-04|11-11|12-25"))
		{
			day = day.plusDays(1);
		}
		return day;
	}
}
