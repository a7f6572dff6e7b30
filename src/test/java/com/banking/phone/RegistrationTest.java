package com.banking.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.AppDriver;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.RegistrationActivity;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest
{
	@Rule
	public final AppDriver mDriver = new AppDriver();

	/** Sign up on the FI's page, then its showMFA link signs the new customer in: the MFA step follows. */
	@Test
	public void signUpThenSignInWithMfa() throws Exception
	{
		// start returns the login activity, so its sign-up link can be clicked directly.
		mDriver.start().findViewById(R.id.sign_up_link).performClick();
		RegistrationActivity registration = mDriver.waitFor(RegistrationActivity.class, 5000);
		WebView web = (WebView) registration.findViewById(R.id.registration_view);
		// The URL the registration screen asked the WebView to load, carrying the FI id as a query
		// parameter.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8480/register?fi=3919", url);
		// A null form makes load send a GET.
		String page = load(web, url, null);
		assertTrue(page, page.contains("Choose a user ID"));

		// A non-null form makes load POST these url-encoded fields; the two password fields match,
		// and the last four phone digits reappear on the MFA screen.
		String done = load(web, "http://127.0.0.1:8480/register", "fi=3919&accountNumber=000555661111&phoneLast4=0188"
			+ "&userId=caseylee&password=Casey.123&password2=Casey.123");
		// With DOTALL the pattern keeps only the href of the element whose id is continue; with no
		// such element replaceAll returns the whole page and the assertEquals that follows fails.
		String link = done.replaceAll("(?s).*id=\"continue\" href=\"([^\"]*)\".*", "$1");
		assertEquals("intuitapp://showMFA/caseylee/Casey.123", link);
		// A true result means the app took the link; it signs in with the user ID and password in
		// the path, which leads to the MFA step.
		assertTrue(follow(web, link));
		Activity mfa = mDriver.waitFor(MFAConfirmIdActivity.class, 15000);
		// The MFA screen shows the number whose last four digits were given in the form (0188).
		assertTrue(AppDriver.screenText(mfa).contains("(555) 555-0188"));
	}

	/** The page's links: a phone number dials; showLogin, showContact and showATM leave for those screens. */
	@Test
	public void pageLinksLeadToTheirScreens() throws Exception
	{
		Activity login = mDriver.start();
		WebView web = openSignUp(login);
		String page = load(web, shadowOf(web).getLastLoadedUrl(), null);
		assertTrue(page, page.contains("href=\"tel:18005550142\"") && page.contains("href=\"intuitapp://showLogin\"")
			&& page.contains("href=\"intuitapp://showContact\"") && page.contains("href=\"intuitapp://showATM\""));
		// The client turns a tel link into a dial intent rather than loading it.
		assertTrue(follow(web, "tel:18005550142"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:18005550142", dial.getAction() + " " + dial.getDataString());
		// false leaves an ordinary http link to the WebView itself.
		assertFalse(follow(web, "http://127.0.0.1:8480/site/home"));

		// showLogin leaves the registration screen, so each later link needs a fresh openSignUp.
		follow(web, "intuitapp://showLogin");
		mDriver.waitFor(LoginActivity.class, 3000);
		follow(openSignUp(login), "intuitapp://showContact");
		// Back from the contact screen returns to login, where the sign-up link is clicked again.
		mDriver.waitFor(ContactUsActivity.class, 3000).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mDriver.waitFor(LoginActivity.class, 3000);
		follow(openSignUp(login), "intuitapp://showATM");
		mDriver.waitFor(LocationActivity.class, 3000);
	}

	private WebView openSignUp(Activity login)
	{
		login.findViewById(R.id.sign_up_link).performClick();
		// Returns the WebView of the newly opened registration screen, which later follow calls
		// act on.
		return (WebView) mDriver.waitFor(RegistrationActivity.class, 3000).findViewById(R.id.registration_view);
	}

	/** A tap on a link of the page: the WebView asks its client first. */
	private static boolean follow(WebView web, String url)
	{
		// Returns the client's answer: true when the app handled the URL, false when the WebView
		// should load it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** What the WebView does with a page: starts it, fetches it from the stand-in, finishes it. */
	private String load(WebView web, String url, String form) throws Exception
	{
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// openConnection makes no request yet; the request goes out when the output or input
		// stream is first opened.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null)
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// The form body is sent url-encoded, the format the POSTed fields above are written
			// in.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Closing the stream in try-with-resources ends the request body before the response
			// is read.
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// For an error status getInputStream throws, so a failed request ends the test with that
		// exception.
		try (InputStream in = connection.getInputStream())
		{
			in.transferTo(body);
		}
		// onPageFinished runs only after the full body is read, matching the order a WebView
		// reports.
		client.onPageFinished(web, url);
		// Runs the UI work the client posted in its page callbacks.
		mDriver.step();
		return body.toString(StandardCharsets.UTF_8);
	}
}
