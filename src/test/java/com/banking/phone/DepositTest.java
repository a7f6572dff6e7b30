/*
 * Runs mobile check deposit end to end: login, the menu's deposit item, the agreement, the amount,
 * both sides through the camera screen and review, then the confirmation and the account history.
 * The camera is CheckCamera's shadow: each capture creates the preview surface, touches until
 * focusing starts, completes the focus, lays a JPEG from the stubs and presses the shutter.
 * Captures switch the configuration to landscape for the camera and back to portrait once the
 * review opens. Different stub users lead to the agreement, straight to the deposit screen, or to
 * a web page, and openDeposit returns whichever screen comes up.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.DialogActivityShadow;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AccountsHistoryActivity;
import com.banking.activities.CameraActivity;
import com.banking.activities.CheckDepositConfirmationActivity;
import com.banking.activities.DepositCheckActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.ReviewSnapActivity;
import com.banking.activities.fragment.DepositCheckFragment;
import com.banking.controller.IFSActivityController;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Mobile check deposit: from the menu through the camera to the confirmation and the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { CheckCamera.Lens.class, DialogActivityShadow.class })
public class DepositTest
{
	// Starts and drives the app for each test; all waits and screen lookups go through it.
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		// Each test begins with a back camera; the agreement test removes it first.
		CheckCamera.install();
	}

	@After
	public void tearDown()
	{
		// leave the screen as the app does, so the next test starts without the deposit screens' state
		if (mDriver.current() instanceof IFSActivityController)
		{
			((IFSActivityController) mDriver.current()).cleanUpActivity();
		}
		// Static data in the deposit fragment outlives its activity, so it is cleared here or it
		// would carry into the next test in the same process.
		DepositCheckFragment.cleanStaticData();
	}

	/** Without a camera deposit is unavailable; with one the agreement comes first. */
	@Test
	public void depositAsksForTheAgreementFirst()
	{
		// With no camera, the deposit item must lead to the unavailable screen.
		CheckCamera.remove();
		Activity accounts = logIn("mjones", "Harbor456", "Basic Checking");
		accounts.findViewById(R.drawable.icon_check_dp).performClick();
		Activity noCamera = mDriver.waitFor(RDCNoCameraActivity.class, 15000);
		assertTrue(AppDriver.screenText(noCamera).contains("Check Deposit Unavailable"));

		CheckCamera.install();
		// With the camera back, the no-camera screen's own deposit item leads to the agreement.
		noCamera.findViewById(R.drawable.icon_check_dp).performClick();
		Activity terms = mDriver.waitFor(RDCGetStartedActivity.class, 15000);
		// The buttons are used only once Accept is shown.
		mDriver.runUntil(() -> terms.findViewById(R.id.Btn_accept).isShown(), 10000);
		terms.findViewById(R.id.Btn_decline).performClick();
		AlertDialog warning = (AlertDialog) shownDialog();
		assertTrue(text(warning).contains("You must accept the agreement to use Check Deposit."));
		// The negative button closes the warning and leaves the agreement open.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(mDriver.runUntil(() -> !warning.isShowing(), 3000));

		terms.findViewById(R.id.Btn_accept).performClick();
		Activity deposit = mDriver.waitFor(DepositCheckActivity.class, 15000);
		// The limit shown here is the one the over-limit amount below is checked against.
		assertTrue(AppDriver.screenText(deposit).contains("Deposit limit: $1,500.00"));
		// an empty amount leaves no way to the camera; one above the limit is refused
		assertFalse(deposit.findViewById(R.id.check_deposit_front_row).isShown());
		// 200000 is $2,000.00, over the $1,500.00 limit.
		enterAmount(deposit, "200000");
		assertEquals("The amount is above the deposit limit.", ShadowToast.getTextOfLatestToast());
		assertFalse(deposit.findViewById(R.id.check_deposit_front_row).isShown());
	}

	/** Both sides are taken and deposited; the history shows the deposit as pending. */
	@Test
	public void checkIsDepositedAndShowsAsPending() throws Exception
	{
		Activity deposit = acceptAgreement(openDeposit("mjones", "Harbor456", "Basic Checking"));
		// 25000 is $250.00.
		enterAmount(deposit, "25000");
		useAndReturn(capture(deposit, R.id.check_deposit_front_row, "check_front.jpg"));
		useAndReturn(capture(deposit, R.id.check_deposit_back_row, "check_back.jpg"));
		View depositButton = deposit.findViewById(R.id.check_deposit_ok_button);
		// Deposit is enabled only once both pictures are accepted, so it is polled for up to ten
		// seconds.
		mDriver.runUntil(depositButton::isEnabled, 10000);
		depositButton.performClick();

		Activity done = mDriver.waitFor(CheckDepositConfirmationActivity.class, 15000);
		assertTrue(AppDriver.screenText(done).contains("Your deposit of $250.00 to Basic Checking was received."));
		String confirmation = ((TextView) done.findViewById(R.id.Txt_confNumber)).getText().toString();
		// The confirmation number is kept to find this deposit in the history.
		assertTrue(confirmation.startsWith("RDC"));

		done.findViewById(R.drawable.icon_accounts).performClick();
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000);
		ListView accountList = (ListView) accounts.findViewById(R.id.listAccountList);
		// The list may hold items other than accounts, so the position is found by type and
		// description.
		int position = positionOf(accountList.getAdapter(), Account.class, a -> "Basic Checking".equals(a.getDescription()));
		accountList.performItemClick(null, position, 0);
		Activity history = mDriver.waitFor(AccountsHistoryActivity.class, 15000);
		ListView transactions = (ListView) history.findViewById(R.id.transactionList);
		// The deposit is found by its memo ending with the confirmation number; the history can
		// load after the screen opens, so the search repeats.
		mDriver.runUntil(() -> positionOf(transactions.getAdapter(), HistoryItem.class,
			t -> t.getMemo() != null && t.getMemo().endsWith(confirmation)) >= 0, 10000);
		// runUntil returns only a boolean, so the position is looked up again to fetch the item.
		HistoryItem item = (HistoryItem) transactions.getAdapter().getItem(positionOf(transactions.getAdapter(),
			HistoryItem.class, t -> t.getMemo() != null && t.getMemo().endsWith(confirmation)));
		assertEquals("Mobile check deposit", item.getDescription());
		// The amount is plain decimal text without a currency sign.
		assertEquals("250.00", item.getAmount());
		assertTrue(item.isPending());
	}

	/** The Vertifi check of a dark picture is reported; the picture is kept, then taken again. */
	@Test
	public void hardErrorOfThePictureIsReported() throws Exception
	{
		Activity deposit = acceptAgreement(openDeposit("mjones", "Harbor456", "Basic Checking"));
		enterAmount(deposit, "25000");
		// The dark picture makes the review show an error dialog at once.
		Activity review = capture(deposit, R.id.check_deposit_front_row, "check_front_dark.jpg");
		AlertDialog error = (AlertDialog) shownDialog();
		assertTrue(text(error).contains("The picture is too dark."));
		// The positive button keeps the picture, and its warning stays on the review screen.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.runUntil(() -> !error.isShowing(), 3000);
		assertEquals("The picture is too dark.", ((TextView) review.findViewById(R.id.Txt_warning)).getText().toString());
		assertTrue(review.findViewById(R.id.Btn_retake_prime).isShown());
		// This button takes the picture, with its error, back to the deposit screen.
		review.findViewById(R.id.Btn_use_second).performClick();

		mDriver.waitFor(DepositCheckActivity.class, 15000);
		assertTrue(deposit.findViewById(R.id.check_deposit_front_row_error).isShown());
		// A side with an error keeps Deposit disabled.
		assertFalse(deposit.findViewById(R.id.check_deposit_ok_button).isEnabled());
		// a picture with an error is taken again, not reviewed
		useAndReturn(capture(deposit, R.id.check_deposit_front_row, "check_front.jpg"));
		// A good front clears the error and lets the back row show.
		assertFalse(deposit.findViewById(R.id.check_deposit_front_row_error).isShown());
		assertTrue(deposit.findViewById(R.id.check_deposit_back_row).isShown());
	}

	/** A cleared front leaves the back as it was: reviewing the back keeps its picture. */
	@Test
	public void reviewingTheBackKeepsItWhenTheFrontWasCleared() throws Exception
	{
		Activity deposit = acceptAgreement(openDeposit("mjones", "Harbor456", "Basic Checking"));
		enterAmount(deposit, "25000");
		useAndReturn(capture(deposit, R.id.check_deposit_front_row, "check_front.jpg"));
		useAndReturn(capture(deposit, R.id.check_deposit_back_row, "check_back.jpg"));

		// review the front, retake it, and clear the new picture that fails its check
		deposit.findViewById(R.id.check_deposit_front_image_holder).performClick();
		Activity front = mDriver.waitFor(ReviewSnapActivity.class, 15000);
		// Retake goes straight to the camera, so landscape is set before the tap, as capture()
		// does.
		RuntimeEnvironment.setQualifiers("+land");
		front.findViewById(R.id.Btn_retake).performClick();
		shoot(mDriver.waitFor(CameraActivity.class, 15000), "check_front_dark.jpg");
		mDriver.waitFor(ReviewSnapActivity.class, 15000);
		// Portrait is restored before the dark picture's error dialog is answered.
		RuntimeEnvironment.setQualifiers("+port");
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		mDriver.waitFor(DepositCheckActivity.class, 15000);
		// After the clear, the front's image view is shown again, unlike the back's, which hides
		// once a picture fills its holder.
		assertTrue(deposit.findViewById(R.id.check_deposit_front_image).isShown());

		deposit.findViewById(R.id.check_deposit_back_image_holder).performClick();
		Activity back = mDriver.waitFor(ReviewSnapActivity.class, 15000);
		// The back's review still holds a decoded bitmap, so clearing the front did not touch the
		// back.
		assertNotNull(((BitmapDrawable) ((ImageView) back.findViewById(R.id.Img_reviewImage)).getDrawable()).getBitmap());
		useAndReturn(back);
		// Using the back again puts its picture as the holder's background and keeps the image
		// view hidden.
		assertTrue(deposit.findViewById(R.id.check_deposit_back_image_holder).getBackground() instanceof BitmapDrawable);
		assertFalse(deposit.findViewById(R.id.check_deposit_back_image).isShown());
	}

	/** The manual library: the pictures go up as taken, front and back together on Deposit. */
	@Test
	public void manualLibrarySendsBothSidesOnDeposit() throws Exception
	{
		// This customer needs no agreement, so the deposit screen comes up directly.
		Activity deposit = openDeposit("rcruz", "Harbor654", "Everyday Checking");
		assertTrue(deposit instanceof DepositCheckActivity);
		enterAmount(deposit, "25000");
		// no processing screen: the camera goes straight to the review
		useAndReturn(capture(deposit, R.id.check_deposit_front_row, "check_front.jpg"));
		useAndReturn(capture(deposit, R.id.check_deposit_back_row, "check_back.jpg"));
		// Deposit is enabled at once, with no wait for processing.
		assertTrue(deposit.findViewById(R.id.check_deposit_ok_button).isEnabled());
		deposit.findViewById(R.id.check_deposit_ok_button).performClick();
		Activity done = mDriver.waitFor(CheckDepositConfirmationActivity.class, 15000);
		assertTrue(AppDriver.screenText(done).contains("Your deposit of $250.00 to Everyday Checking was received."));
	}

	/** Warnings on the front: the amount read off the check, then the hold. */
	@Test
	public void amountMismatchAndHoldAreWarned() throws Exception
	{
		Activity deposit = acceptAgreement(openDeposit("mjones", "Harbor456", "Basic Checking"));
		// 120000 is $1,200.00, unlike the check's $250.00 and over the $1000.00 hold threshold.
		enterAmount(deposit, "120000");
		useAndReturn(capture(deposit, R.id.check_deposit_front_row, "check_front.jpg"));
		// The mismatch dialog comes after the front's check, so the latest dialog is polled until
		// it shows that text.
		mDriver.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
			&& text(ShadowDialog.getLatestDialog()).contains("not the amount"), 10000);
		Dialog mismatch = shownDialog();
		assertTrue(text(mismatch).contains("The amount you entered, $1200.00, is not the amount written on the check."));
		assertEquals("$250.00 (from the check)", ((TextView) mismatch.findViewById(R.id.btn_fromPicture)).getText().toString());
		// Keeping the entered amount leads to the next dialog, which lists the hold.
		mismatch.findViewById(R.id.btn_fromEntered).performClick();

		Dialog almostThere = shownDialog();
		assertTrue(text(almostThere).contains("\u2022 Deposits over $1000.00 may be held for review"));
	}

	/** An enrollment under review shows the bank's page instead of the deposit screen. */
	@Test
	public void pendingEnrollmentShowsTheBanksPage()
	{
		// This customer's enrollment is under review, so openDeposit stops on the agreement screen
		// with its web layout shown.
		Activity page = openDeposit("lwhite", "Harbor789", "Classic Checking");
		assertTrue(page.findViewById(R.id.webviewlayout).isShown());
		ShadowWebView.LoadData data = shadowOf((WebView) page.findViewById(R.id.ifs_webview)).getLastLoadData();
		// The page is loaded as base64 data, so it is decoded before its text is searched.
		assertEquals("base64", data.encoding);
		assertTrue(new String(Base64.getDecoder().decode(data.data), StandardCharsets.UTF_8).contains("being reviewed"));
	}

	// ------------------------------------------------------------------------------------------

	private Activity logIn(String user, String password, String accountName)
	{
		mDriver.start();
		mDriver.login(user, password);
		Activity accounts = mDriver.waitFor(AccountDetailActivity.class, 30000);
		// Waits until the named account is listed, since the accounts screen shows before its
		// rows.
		mDriver.runUntil(() -> AppDriver.screenText(accounts).contains(accountName), 30000);
		return accounts;
	}

	/** Logs in and picks Deposit in the menu; returns the screen it leads to. */
	private Activity openDeposit(String user, String password, String accountName)
	{
		Activity accounts = logIn(user, password, accountName);
		accounts.findViewById(R.drawable.icon_check_dp).performClick();
		mDriver.waitFor(RDCGetStartedActivity.class, 15000);
		// Stops when the app leaves the agreement screen or that screen shows its not-registered
		// or web layout, so the caller gets whichever screen the user's enrollment leads to.
		mDriver.runUntil(() -> !(mDriver.current() instanceof RDCGetStartedActivity)
			|| mDriver.current().findViewById(R.id.notregisteredlayout).isShown()
			|| mDriver.current().findViewById(R.id.webviewlayout).isShown(), 10000);
		return mDriver.current();
	}

	private Activity acceptAgreement(Activity terms)
	{
		// Only for users who get the agreement; the caller passes the screen openDeposit returned.
		terms.findViewById(R.id.Btn_accept).performClick();
		return mDriver.waitFor(DepositCheckActivity.class, 15000);
	}

	/** Taps the amount and types the digits (cents last), then Done. */
	private void enterAmount(Activity deposit, String digits)
	{
		// The row is tapped first so the amount field takes the keys.
		deposit.findViewById(R.id.check_deposit_amount_row).performClick();
		TextView amount = (TextView) deposit.findViewById(R.id.check_deposit_amount_ctrl);
		for (char digit : digits.toCharArray())
		{
			// Key codes for 0 to 9 are consecutive, so '7' gives KEYCODE_0 + 7 = KEYCODE_7; only
			// digits are expected.
			int key = KeyEvent.KEYCODE_0 + digit - '0';
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			// Each key gets 50 ms of app time so the field handles it before the next one.
			mDriver.runUntil(() -> false, 50);
		}
		// Done ends the entry; the over-limit toast in the agreement test comes after it.
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Taps a side's row, takes the picture (the camera screen is landscape) and returns the review. */
	private Activity capture(Activity deposit, int rowId, String picture) throws Exception
	{
		// Landscape is set before the tap so the camera screen is created in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		deposit.findViewById(rowId).performClick();
		shoot(mDriver.waitFor(CameraActivity.class, 15000), picture);
		Activity review = mDriver.waitFor(ReviewSnapActivity.class, 15000);
		// Portrait is restored only after the review screen exists.
		RuntimeEnvironment.setQualifiers("+port");
		return review;
	}

	/** On the camera screen: touch to focus once the camera allows it, then the shutter. */
	private void shoot(Activity camera, String picture) throws Exception
	{
		// The preview surface is created and sized first, as a device window would do.
		CheckCamera.showPreview(camera, R.id.cameraPreview);
		View overlay = camera.findViewById(R.id.cameraOverlay);
		// Touches repeat until the Lens shadow records an autoFocus call, since the screen may
		// ignore touches until its camera is ready.
		mDriver.runUntil(() -> {
			long now = SystemClock.uptimeMillis();
			overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 150, 0));
			return CheckCamera.isFocusing();
		}, 15000);
		// Completes the pending focus with success.
		CheckCamera.focus();
		// The picture is laid just before the shutter, because takePicture hands a copy of it
		// straight to the JPEG callback.
		CheckCamera.lay(picture);
		camera.findViewById(R.id.buttonCamera).performClick();
	}

	/** Uses the reviewed picture and returns to the deposit screen. */
	private void useAndReturn(Activity review)
	{
		review.findViewById(R.id.Btn_use).performClick();
		mDriver.waitFor(DepositCheckActivity.class, 15000);
		// Gives the deposit screen 300 ms to apply the picture before the caller checks it.
		mDriver.runUntil(() -> false, 300);
	}

	private static Dialog shownDialog()
	{
		// Only the most recent dialog is checked, and it must still be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog)
	{
		// Reads the dialog's whole view tree, title, message and buttons alike.
		return text(dialog.getWindow().getDecorView());
	}

	private static String text(View view)
	{
		// Depth first: a TextView's text and a newline come before its children's, so labels and
		// buttons appear in layout order.
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView)
		{
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				sb.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static <T> int positionOf(Adapter adapter, Class<T> type, java.util.function.Predicate<T> test)
	{
		// Returns the first index whose item has the type and passes the test, or -1 when none
		// does or the adapter is null; with another item at 0 and the match at 1, it returns 1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			Object item = adapter.getItem(i);
			if (type.isInstance(item) && test.test(type.cast(item)))
			{
				return i;
			}
		}
		return -1;
	}
}
