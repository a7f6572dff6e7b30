/*
 * Tests the login screen and the session around it using known test accounts. The cases cover
 * saving and masking the user id, an empty and a wrong password, a login without MFA, logout from
 * the header, and the inactivity timeout. setUp clears the session store before each test, and
 * each test then starts the app through the AppDriver rule. alertText and dialogShowing read the
 * newest AlertDialog from Robolectric's shadow, and awayFor fakes time away by moving the session
 * timer's pause stamp back; MfaTest reuses all three.
 */
package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.activities.LoginActivity;
import com.banking.components.EditTextMasking;
import com.banking.utils.EncryptDecryptUtil;
import com.banking.utils.LoginUtils;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.ifs.mobilebanking.fiid3919.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	@Before
	public void setUp()
	{
		// a new start of the app: nothing is left of the session of the test before
		SessionDataHolder.getDataStore().resetDataContainers();
	}

	/** The message of the alert on screen, or null when none shows (the loading dialog has none). */
	static String alertText()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that exists but is no longer showing counts as none, and an empty message is
		// also folded into null.
		CharSequence message = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage();
		return message == null || message.length() == 0 ? null : message.toString();
	}

	static boolean dialogShowing()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Unlike alertText, this is also true for a dialog without a message, which is how the
		// tests wait for loading to end.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void userWithoutMfaLogsInToAccounts()
	{
		LoginActivity login = mDriver.start();
		// The save-user-id switch is turned on before login, so the id is kept for the next start.
		login.findViewById(R.id.login_save_userid_switch).performClick();
		mDriver.login("mjones", "Harbor456");
		AccountDetailActivity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		assertTrue(mDriver.runUntil(() -> AppDriver.screenText(accounts).contains("Basic Checking"), 10000));

		// the next start of the app offers the saved user id, masked
		EditTextMasking userId = (EditTextMasking) new AppDriver().start().findViewById(R.id.Edt_UserId);
		// A second driver stands for a fresh start; for the six-character id the field shows
		// mjo***, while getOriginalString keeps the full id.
		assertEquals("mjo***", userId.getText().toString());
		assertEquals("mjones", userId.getOriginalString());
	}

	@Test
	public void wrongPasswordShowsServerErrorAndEmptyPasswordIsRefused()
	{
		LoginActivity login = mDriver.start();
		mDriver.login("mjones", "");
		// The condition never holds, so this just lets 500 ms pass before checking that focus is
		// on the password field and that no alert came up.
		mDriver.runUntil(() -> false, 500);
		assertTrue(login.findViewById(R.id.Edt_Password).isFocused());
		assertNull(alertText());

		mDriver.login("mjones", "Harbor000");
		mDriver.runUntil(() -> alertText() != null, 10000);
		assertEquals("The user ID or password you entered is not correct. Please try again.", alertText());
		assertTrue(mDriver.current() instanceof LoginActivity);
		// After the failed attempt, the Login button must be usable again.
		assertTrue(login.findViewById(R.id.Btn_Login).isEnabled());
	}

	@Test
	public void bankWithoutMfaServiceLogsInWithCredentials()
	{
		mDriver.start();
		mDriver.login("lwhite", "Harbor789");
		// Reaching the accounts screen with credentials alone is the whole check.
		mDriver.waitFor(AccountDetailActivity.class, 15000);
	}

	@Test
	public void headerLogoutConfirmsThenEndsSessionAndClearsVault()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		AccountDetailActivity accounts = mDriver.waitFor(AccountDetailActivity.class, 15000);
		// Waiting until the loading dialog is gone makes the logout alert the latest dialog and
		// gives the token time to reach the vault.
		mDriver.runUntil(() -> !dialogShowing(), 10000);
		assertNotNull(SecureVaultUtils.getInstance().getNameValueFromVault("AccessToken"));
		accounts.findViewById(R.id.app_header_logout).performClick();
		assertEquals(accounts.getString(R.string.Exit_confirmation, accounts.getString(R.string.logout_keyword)), alertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mDriver.waitFor(LoginActivity.class, 10000);

		// the access token is gone from the vault; the device keys stay (clearKeys is on by default)
		assertFalse(SecureVaultUtils.getInstance().isSecureVaultOpen());
		// getAuthToken is given the encrypted user id, and a consumer key still coming back shows
		// that the device keys survived the logout.
		String user = EncryptDecryptUtil.encryptString("mjones");
		assertNotNull(LoginUtils.getAuthToken(RuntimeEnvironment.getApplication(), new Intent(), user, "x").getConsumerKey());
		assertNull(SecureVaultUtils.getInstance().getNameValueFromVault("AccessToken"));
	}

	@Test
	public void inactivityReturnsToLoginWithDialog()
	{
		mDriver.start();
		mDriver.login("mjones", "Harbor456");
		mDriver.waitFor(AccountDetailActivity.class, 15000);
		mDriver.runUntil(() -> !dialogShowing(), 10000);
		// Eleven minutes ends a logged-in session, whereas MfaTest shows that six minutes after
		// login does not.
		awayFor(mDriver, 11);
		LoginActivity login = mDriver.waitFor(LoginActivity.class, 10000);
		mDriver.runUntil(() -> alertText() != null, 5000);
		assertEquals(login.getString(R.string.AlertMessage_InActivity), alertText());
		// The timeout also empties the password field.
		assertEquals("", ((TextView) login.findViewById(R.id.Edt_Password)).getText().toString());
	}

	/** The user leaves the app for the given minutes and comes back. */
	static void awayFor(AppDriver driver, int minutes)
	{
		driver.sendToBackground();
		SessionTimeoutHandler timeout = SessionTimeoutHandler.getInstance();
		// Moves the pause stamp back instead of waiting: 11 minutes is 11 × 60000 = 660000 ms, and
		// the long literal keeps the product in long arithmetic.
		timeout.setTimeStampForPause(timeout.getTimeStampForPause() - minutes * 60000L);
		// The stamp is shifted between going to the background and coming back, so the resume sees
		// a pause of that length.
		driver.bringToFront();
	}
}
