/*
 * Walks the multi-factor sign-in screens. The cases cover confirming identity by text or by call,
 * adding a number once it passes validation, updating a number the user cannot reach, the
 * security-info and information pages, the shorter timeout of an unfinished MFA step, and leaving
 * the flow. Each test user leads to a different first MFA screen, and the test then follows the
 * app screen by screen with the AppDriver rule, waiting for each activity in turn. The confirm-id
 * and update screens list phone numbers as rows of number_row_layout, so rowView reaches a button
 * by row index and view id. Alert checks and the time-away helper come from LoginTest.
 */
package com.banking.phone;

import static com.banking.phone.LoginTest.alertText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.activities.LoginActivity;
import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAInfoWebviewActivity;
import com.banking.activities.MFAInformationActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.activities.MFAPollStatusActivity;
import com.banking.activities.MFASecurityInfoActivity;
import com.banking.activities.MFAUpdateChannelActivity;
import com.banking.utils.AppConfig;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MfaTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		// a new start of the app: nothing is left of the session of the test before
		SessionDataHolder.getDataStore().resetDataContainers();
	}

	private MFAConfirmIdActivity confirmIdOf(String user, String password)
	{
		mDriver.start();
		mDriver.login(user, password);
		// The user must reach the confirm-id screen within 15 s, otherwise the wait fails; users
		// who start elsewhere log in directly in their tests.
		return mDriver.waitFor(MFAConfirmIdActivity.class, 15000);
	}

	/** A view of the number row at the given place on the confirm-id screen */
	private static View rowView(Activity screen, int row, int id)
	{
		// Rows are the children of number_row_layout in display order, so row 0 is the first
		// number; every row reuses the same ids, which is why the lookup happens inside the chosen
		// row.
		return ((ViewGroup) screen.findViewById(R.id.number_row_layout)).getChildAt(row).findViewById(id);
	}

	private static String text(Activity screen, int id)
	{
		// The id must name a TextView or one of its subclasses, otherwise the cast fails.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void typeNumber(Activity screen, String digits, int button)
	{
		((TextView) screen.findViewById(R.id.edt_mobile_number)).setText(digits);
		// Gives the screen 300 ms to react to the new text before the button is clicked.
		mDriver.runUntil(() -> false, 300);
		screen.findViewById(button).performClick();
	}

	@Test
	public void textMeConfirmsIdentityAndOpensAccounts()
	{
		MFAConfirmIdActivity confirm = confirmIdOf("jsmith", "Harbor123");
		// Row 0 holds the first number on file, shown formatted as (555) 555-0101.
		assertEquals("(555) 555-0101", ((TextView) rowView(confirm, 0, R.id.txt_phone_num)).getText().toString());
		rowView(confirm, 0, R.id.btn_txtme).performClick();
		MFAPollStatusActivity poll = mDriver.waitFor(MFAPollStatusActivity.class, 15000);
		assertEquals(poll.getString(R.string.mfa_text_you_at, "(555) 555-0101"), text(poll, R.id.txt_header_text));
		// The poll screen shows first and then hands over to the status screen; the 20 s wait
		// covers the polling in between.
		MFAOOBStatusActivity status = mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		assertEquals(status.getString(R.string.mfa_success), text(status, R.id.txt_header_text));
		// btn_common is the status screen's single button, and after success it leads to the
		// accounts screen.
		status.findViewById(R.id.btn_common).performClick();
		mDriver.waitFor(AccountDetailActivity.class, 15000);

		// once logged in, the normal session time applies, not the shorter one of the MFA step
		mDriver.runUntil(() -> !LoginTest.dialogShowing(), 10000);
		// Six minutes away after login keeps the accounts screen, yet the same six minutes ends an
		// unfinished MFA step, and LoginTest's eleven minutes ends a logged-in session. So the MFA
		// timeout is at most six minutes, and the normal one is longer than six but at most
		// eleven.
		LoginTest.awayFor(mDriver, 6);
		// Leaves 500 ms for a timeout, if any, to act before the screen is checked.
		mDriver.runUntil(() -> false, 500);
		assertTrue(mDriver.current() instanceof AccountDetailActivity);
	}

	@Test
	public void deniedCallIsShownAndLeadsBackToLogin()
	{
		MFAConfirmIdActivity confirm = confirmIdOf("jsmith", "Harbor123");
		// Row 2 is the third number, so the call goes to (555) 555-0103.
		rowView(confirm, 2, R.id.btn_callme).performClick();
		MFAPollStatusActivity poll = mDriver.waitFor(MFAPollStatusActivity.class, 15000);
		assertEquals(poll.getString(R.string.mfa_calling_you_at, "(555) 555-0103"), text(poll, R.id.txt_header_text));
		MFAOOBStatusActivity status = mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
		// For a denied call, the same button returns to login instead.
		assertEquals(status.getString(R.string.mfa_login_denied), text(status, R.id.txt_header_text));
		status.findViewById(R.id.btn_common).performClick();
		mDriver.waitFor(LoginActivity.class, 10000);
	}

	@Test
	public void userWithoutNumberAddsOneAfterValidation()
	{
		mDriver.start();
		mDriver.login("tnguyen", "Harbor321");
		MFAAddChannelActivity add = mDriver.waitFor(MFAAddChannelActivity.class, 15000);
		// Each refused entry brings the invalid-number alert, which is closed with OK before the
		// next attempt so that alertText reads a fresh dialog.
		for (String refused : new String[] {"541555", "5551234567"})
		{
			typeNumber(add, refused, R.id.btn_textme);
			assertEquals(add.getString(R.string.mfa_alert_invalid_number), alertText());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Ten plain digits come back on the poll screen formatted as (541) 555-0111.
		typeNumber(add, "5415550111", R.id.btn_callme);
		MFAPollStatusActivity poll = mDriver.waitFor(MFAPollStatusActivity.class, 15000);
		assertEquals(poll.getString(R.string.mfa_calling_you_at, "(541) 555-0111"), text(poll, R.id.txt_header_text));
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000).findViewById(R.id.btn_common).performClick();
		mDriver.waitFor(AccountDetailActivity.class, 15000);
	}

	@Test
	public void firstTimeUserWhoCannotAccessNumberUpdatesIt()
	{
		MFAConfirmIdActivity confirm = confirmIdOf("rpatel", "Harbor246");
		// For this first-time user, can't-access leads to the update screen, whereas the user in
		// userWhoCannotAccessNumbersGetsSecurityInfo gets the security info instead.
		confirm.findViewById(R.id.btn_cant_access).performClick();
		MFAUpdateChannelActivity update = mDriver.waitFor(MFAUpdateChannelActivity.class, 10000);

		// one number on file: it can be edited, and a second one added
		rowView(update, 1, R.id.btn_add).performClick();
		MFAAddChannelActivity add = mDriver.waitFor(MFAAddChannelActivity.class, 10000);
		assertEquals(add.getString(R.string.mfa_add_number), text(add, R.id.txt_header_info));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the add screen returns to the update screen, whose activity is fetched again
		// from the driver.
		update = mDriver.waitFor(MFAUpdateChannelActivity.class, 10000);

		rowView(update, 0, R.id.btn_edit).performClick();
		MFAAddChannelActivity edit = mDriver.waitFor(MFAAddChannelActivity.class, 10000);
		// The edit screen's header names the number being replaced.
		assertEquals(edit.getString(R.string.mfa_update, "(555) 555-0141"), text(edit, R.id.txt_header_info));
		typeNumber(edit, "5415550141", R.id.btn_textme);
		MFAPollStatusActivity poll = mDriver.waitFor(MFAPollStatusActivity.class, 15000);
		// The poll screen addresses the newly typed number, not the one on file.
		assertEquals(poll.getString(R.string.mfa_text_you_at, "(541) 555-0141"), text(poll, R.id.txt_header_text));
		mDriver.waitFor(MFAOOBStatusActivity.class, 20000);
	}

	@Test
	public void userWhoCannotAccessNumbersGetsSecurityInfo()
	{
		MFAConfirmIdActivity confirm = confirmIdOf("jsmith", "Harbor123");
		confirm.findViewById(R.id.btn_cant_access).performClick();
		MFASecurityInfoActivity info = mDriver.waitFor(MFASecurityInfoActivity.class, 10000);
		assertTrue(AppDriver.screenText(info).contains(info.getString(R.string.mfa_no_longer_have)));
	}

	@Test
	public void informationPagesShowDuringMfa()
	{
		// no phone screen links to these pages (the tablet's add-number screen opens the information
		// page): they are opened here as such a caller would
		MFAConfirmIdActivity confirm = confirmIdOf("jsmith", "Harbor123");
		confirm.startActivity(new Intent(confirm, MFAInfoWebviewActivity.class));
		MFAInfoWebviewActivity terms = mDriver.waitFor(MFAInfoWebviewActivity.class, 10000);
		// The web view is the first child of the fragment container, and its last loaded URL must
		// be the configured terms link.
		WebView page = (WebView) ((ViewGroup) terms.findViewById(R.id.fragment_mfainfowebview)).getChildAt(0);
		assertEquals(AppConfig.getConfig("fiMFATermsAndConditionsLink"), shadowOf(page).getLastLoadedUrl());

		terms.startActivity(new Intent(terms, MFAInformationActivity.class));
		MFAInformationActivity info = mDriver.waitFor(MFAInformationActivity.class, 10000);
		assertTrue(AppDriver.screenText(info).contains(info.getString(R.string.mfa_info_title)));
		info.findViewById(R.id.Btn_Back).performClick();
		// The Back button finishes the information screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void unfinishedMfaStepTimesOutSooner()
	{
		confirmIdOf("jsmith", "Harbor123");
		// Six minutes away while still on the confirm-id screen is enough to end the session.
		LoginTest.awayFor(mDriver, 6);
		LoginActivity login = mDriver.waitFor(LoginActivity.class, 10000);
		mDriver.runUntil(() -> alertText() != null, 5000);
		assertEquals(login.getString(R.string.AlertMessage_InActivity), alertText());
	}

	@Test
	public void leavingMfaAsksToKeepGoingOrStartOver()
	{
		MFAConfirmIdActivity confirm = confirmIdOf("jsmith", "Harbor123");
		confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key does not leave MFA at once; it first asks whether to keep going.
		assertEquals(confirm.getString(R.string.mfa_alert_message_keep_going), alertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Keep going leaves the user on the confirm-id screen.
		assertTrue(mDriver.current() instanceof MFAConfirmIdActivity);

		confirm.findViewById(R.id.app_header_logout).performClick();
		// The header logout asks to start over instead, and confirming returns to login.
		assertEquals(confirm.getString(R.string.mfa_start_over_msg), alertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mDriver.waitFor(LoginActivity.class, 10000);
	}
}
