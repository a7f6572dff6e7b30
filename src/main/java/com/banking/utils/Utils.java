/*
 * Static helpers used across the app: resource lookups through a context stored by
 * setApplicationContext, money, phone and account-number formatting, URL building, comparators for
 * sorting by date, amount and name, and checks on configuration flags read through AppConfig and
 * SharedPreferencesUtils. Resource, file, display and package lookups all read mAppContext, so
 * setApplicationContext must run before any of them. The comparators build on each other: the two
 * chained ones compare dates first and fall through to name or amount only on a tie. The user
 * agent is built once and cached in mUserAgent.
 */
package com.banking.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.banking.activities.fragment.AccountsHistoryFragment;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.sessiondataholder.SessionDataHolder;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

/**
 * Final with a private constructor, so it only holds static members.
 */
public final class Utils {

	public static final int SORT_ASCENDING = 0;
	public static final int SORT_DESCENDING = 1;
	/**
	 * Parsed by the deprecated Date(String) constructor in compareByDate as the substitute for a
	 * missing date, so null dates sort as this fixed date.
	 */
	public static final String DUMMY_DATE = "1540/Nov/25";

	/**
	 * Filled by the first getUserAgent call and reused afterwards; null means not yet built.
	 */
	private static String mUserAgent = null;
	public static Bitmap locBitmap;
	/**
	 * Stays null until setApplicationContext runs; every method that reads resources through it
	 * throws NullPointerException if called earlier.
	 */
	private static Context mAppContext = null;

	private Utils() {

	}

	/**
	 * Percent-encodes the name as a form-urlencoded value, so spaces become + and / becomes %2F;
	 * the checked exception cannot occur for UTF-8 and is rethrown unchecked.
	 */
	public static String encodeFilename(String file) {
		try {
			return URLEncoder.encode(file, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This should never happen. UTF-8 is known to be a valid encoding.
			throw new RuntimeException("UTF-8 is an unknown encoding!?");
		}
	}

	/**
	 * sets the application context to the static Context variable when the
	 * application is loaded.
	 */
	public static void setApplicationContext(Context context) {
		mAppContext = context;
	}

	/**
	 * Returns the application context.
	 */
	public static Context getApplicationContext() {
		return mAppContext;
	}

	public static Intent getIntentForURL(String fidiFeedUrl) {

		final String url = checkUrl(fidiFeedUrl);

		final String additionalQueryParams = AppConfig.getConfig(
				R.string.website_additional_query_parameters,
				"fiWebsiteAdditionalQueryParameters");
		String FinalUrl = url;

		// Missing or blank extras leave the URL untouched.
		if (additionalQueryParams != null
				&& additionalQueryParams.trim().length() > 0) {
			if (FinalUrl.contains("?"))
				FinalUrl += "&" + additionalQueryParams;
			else
				FinalUrl += "?" + additionalQueryParams;
		}

		Uri webSiteUri = Uri.parse(FinalUrl);

		Intent i = new Intent(Intent.ACTION_VIEW, webSiteUri);

		return i;
	}

	/**
	 * mask the account number to show only last 4 chars
	 */
	public static String maskAccountNumber(String accountNumber) {

		// More than four characters keeps only the last four behind one asterisk, so 123456789
		// becomes *6789; four or fewer come back as they are, except the n/a markers, which become
		// empty.
		if (accountNumber == null)
			return "";
		else if (accountNumber.length() > 4) {
			String[] masked = new String[1];
			masked[0] = accountNumber
					.substring(accountNumber.length() - 4, accountNumber
							.length());
			return "*" + masked[0];
		} else if (accountNumber.equalsIgnoreCase("n/a") || accountNumber.equalsIgnoreCase("*n/a")) {

			return "";

		} else {
			return accountNumber;
		}
	}

	/**
	 * Formats a numeric string as a US-style amount with the configured symbol in front and a
	 * minus before the symbol for negatives: with symbol $, " -1234.5 " gives -$1,234.50. Null,
	 * and any input that fails to parse or format, comes back unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String convertFormatOfMoney(String strAmount) {
		if (strAmount == null) {
			return strAmount;
		}
		try {

			DecimalFormat formatter = (DecimalFormat) NumberFormat
					.getCurrencyInstance();
			formatter.setCurrency(Currency.getInstance(Locale.US));
			// US separators (comma grouping, dot decimal) are only forced where
			// DecimalFormatSymbols.getInstance exists; older levels keep the default locale's
			// symbols.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				formatter.setDecimalFormatSymbols(DecimalFormatSymbols
						.getInstance(Locale.US));

			String symbol = getCurrencySymbol();
			// Explicit prefixes and suffixes replace the currency pattern's own, so the configured
			// symbol is shown instead of the Currency's and negatives get a leading minus whatever
			// the locale's negative form is.
			formatter.setNegativePrefix("-" + symbol);
			formatter.setNegativeSuffix("");
			formatter.setPositiveSuffix("");
			formatter.setPositivePrefix(symbol);

			strAmount = formatter.format(Double.parseDouble(strAmount.trim()));

		} catch (NumberFormatException ex) {
			return strAmount;
		} catch (Exception e) {
			return strAmount;
		}
		return (strAmount);
	}

	/**
	 * Falls back to $ when the currencyFormat resource is blank or cannot be read, since
	 * getStringForId returns null in that case.
	 */
	public static String getCurrencySymbol() {
		String symbol = Utils.getStringForId(R.string.currencyFormat);
		if (symbol == null || symbol.trim().length() <= 0)
			symbol = "$";
		return symbol;
	}

	/**
	 * Fills the resource's format arguments; unlike the one-argument overload it does no platform
	 * remapping and lets a missing resource throw.
	 */
	public static String getStringForId(int id, Object... object) {
		return mAppContext.getResources().getString(id, object);
	}

	/**
	 * Swaps four keys (app id, client app code, offering id, app token) for the variant chosen by
	 * PlatformUtils: Amazon tablet, Amazon phone, tablet, or the key itself; every other id passes
	 * through unchanged. Returns null and logs when the resolved resource cannot be read.
	 */
	public static String getStringForId(int id) {

		int new_id = 0;
		boolean isTablet = false;
		boolean isAmzonBuild = false;
		isTablet = PlatformUtils.isTablet();
		isAmzonBuild = PlatformUtils.isAmazon();

		if(isAmzonBuild){
			if(isTablet){
				if(id == R.string.intuit_appid_val){
					new_id = R.string.amazon_tablet_intuit_appid_val;
				}else if(id == R.string.clientAppCode_val){
					new_id = R.string.amazon_tablet_clientAppCode_val;
				}else if(id == R.string.intuit_offeringid_val){
					new_id = R.string.amazon_tablet_intuit_offeringid_val;
				}else if(id == R.string.app_token){
					new_id = R.string.amazon_tablet_app_token;
				}else{
					new_id = id;
				}
			}else{
				if(id == R.string.intuit_appid_val){
					new_id = R.string.amazon_intuit_appid_val;
				}else if(id == R.string.clientAppCode_val){
					new_id = R.string.amazon_clientAppCode_val;
				}else if(id == R.string.intuit_offeringid_val){
					new_id = R.string.amazon_intuit_offeringid_val;
				}else if(id == R.string.app_token){
					new_id = R.string.amazon_app_token;
				}else{
					new_id = id;
				}
			}
		} else {
			if(isTablet){
				if(id == R.string.intuit_appid_val){
					new_id = R.string.tablet_intuit_appid_val;
				}else if(id == R.string.clientAppCode_val){
					new_id = R.string.tablet_clientAppCode_val;
				}else if(id == R.string.intuit_offeringid_val){
					new_id = R.string.tablet_intuit_offeringid_val;
				}else if(id == R.string.app_token){
					new_id = R.string.tablet_app_token;
				}else{
					new_id = id;
				}

			}else{
				// Phones outside the Amazon build keep the base keys, so every branch here yields
				// id itself.
				if(id == R.string.intuit_appid_val){
					new_id = R.string.intuit_appid_val;
				}else if(id == R.string.clientAppCode_val){
					new_id = R.string.clientAppCode_val;
				}else if(id == R.string.intuit_offeringid_val){
					new_id = R.string.intuit_offeringid_val;
				}else if(id == R.string.app_token){
					new_id = R.string.app_token;
				}else{
					new_id = id;
				}
			}

		}
		String strId = null;
		try {
			strId = mAppContext.getResources().getString(new_id);
		} catch (Exception e) {
			Utils.log("Utils.getStringforId", "resource for new_id "+ new_id+ "  not found");
		}
		return strId;
	}

	public static boolean getBoolForId(int id) {
		return mAppContext.getResources().getBoolean(id);
	}

	public static int getIntegerForId(int id) {
		return mAppContext.getResources().getInteger(id);
	}

	/**
	 * Logs at error level only while the enable_log resource is true; the flag is read on every
	 * call.
	 */
	public static void log(String tag, String msg) {
		if (getBoolForId(R.bool.enable_log))
			Log.e(tag, msg);
	}

	/*
	 * This function will convert an InputStream to a String object
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {
		// Reads line by line in the platform default charset and ends every line, the last
		// included, with a newline, so "a\r\nb" becomes "a\nb\n". The stream is closed after a
		// complete read.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		is.close();
		return sb.toString();
	}

	/**
	 * This function returns the local ip address of the mobile device
	 */
	public static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address in interface enumeration order; null when
		// there is none or when listing the interfaces throws SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !(inetAddress instanceof Inet6Address)) {
						return inetAddress.getHostAddress().toString();
					}

				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}

	/**
	 * This function identify the device is landscape or portrait. It
	 * returns true if the device is landscape else false
	 */
	public static boolean isLandcape() {
		Configuration configuration = mAppContext.getResources()
				.getConfiguration();
		// Square or undefined orientations count as not landscape.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * This function was added to show the empty spinner data when the no main
	 * depository accounts available.
	 */
	public static ArrayAdapter<String> getEmptySpinnerAdapter() {
		// Single-row adapter that shows the No_Account string in the noacc_cell layout.
		ArrayAdapter<String> emptyAdpter = new ArrayAdapter<String>(
				mAppContext, R.layout.noacc_cell,
				new String[] { Utils.getStringForId(R.string.No_Account) });
		return emptyAdpter;
	}

	public static boolean isShowServerErrorMessage(String errorCode) {
		String configErrorCodes = Utils
				.getStringForId(R.string.system_error_with_server_msg);
		// This is a substring test against the configured code list, so a code that is part of a
		// longer listed code also matches, and so does an empty code.
		if (configErrorCodes.contains(errorCode)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This function verifies whether the user has active purchase rewards,
	 * as stored in the shared preferences.
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasActivePR() {

		// The stored flag only counts while purchase rewards are enabled; otherwise the result is
		// false whatever is stored.
		if (Utils.isPREnabled()) {
			return SharedPreferencesUtils.getBoolForKey("hasActivePR");

		} else {
			return false;
		}
	}

	/**
	 * Tablets are always excluded. On phones a non-blank enablePurchaseRewards value decides, true
	 * only for "true" in any case; a blank or missing value falls back to the pr_enabled resource.
	 */
	public static boolean isPREnabled() {
		boolean isPREnabled = false;

		if (PlatformUtils.isTablet()) {
			isPREnabled = false;

		} else {
			/*
			 * Checking for configurable purchase rewards.
			 */
			String enablePRAccount = AppConfig
					.getConfig("enablePurchaseRewards");

			if (enablePRAccount != null && enablePRAccount.trim().length() > 0) {
				isPREnabled = enablePRAccount.equalsIgnoreCase("true");
			} else {
				isPREnabled = Utils.getBoolForId(R.bool.pr_enabled);
			}
		}
		return isPREnabled;
	}

	/**
	 * Decodes Base64 text and writes the bytes to a private file with that name in the app's files
	 * directory, replacing any existing file. Failures to open or write are only logged.
	 */
	public static void writeImageData(String imageName, String value) {
		FileOutputStream fileOutput;
		try {
			fileOutput = mAppContext.openFileOutput(imageName, Context.MODE_PRIVATE);

			byte[] imageByeData = Base64.decodeBase64(value.getBytes());
			fileOutput.write(imageByeData, 0, imageByeData.length);
			fileOutput.close();

		} catch (FileNotFoundException ex) {
			Log.e("Utils : writeImageData", "FileNotFoundException");

		} catch (IOException ex) {
			Log.e("Utils : writeImageData", "IOException");
		}
	}

	public static String checkUrl(final String appendUrl) {
		String tempUrl = appendUrl;
		if (!tempUrl.contains("http")) {
			tempUrl = "http://" + tempUrl;
		}
		return tempUrl;
	}


	/**
	 * Expired when no checkImagingDaysToExpire value is configured, or when the days elapsed from
	 * DateTimeUtils.daysElapsed reach the limit: with a limit of 90, an item 90 days old is
	 * expired and one 89 days old is not. A non-numeric setting throws NumberFormatException.
	 */
	public static boolean isCheckImageExpired(Date historyItemDate) {
		Date todaysDate = new Date();
		int noOfDaysElapsed;
		boolean isCheckImageExpired = true;
		if (AppConfig.getConfig(0, "checkImagingDaysToExpire") != null) {
			int daysToExpire = Integer.parseInt(AppConfig.getConfig(
					0, "checkImagingDaysToExpire"));
			noOfDaysElapsed = DateTimeUtils.daysElapsed(todaysDate,
					historyItemDate);
			if (noOfDaysElapsed >= daysToExpire) {
				isCheckImageExpired = true;

			} else {
				isCheckImageExpired = false;

			}
		}
		return isCheckImageExpired;
	}


	/**
	 * Input that already passes isValidPhoneNumber comes back untouched. Otherwise separators are
	 * stripped: ten digits become (AAA) BBB-CCCC; more than ten put the first character before the
	 * parentheses, so 15551234567 becomes 1(555) 123-4567; shorter input is returned stripped. Any
	 * * kept by stripSeparators is shown as x.
	 */
	public static String formatPhoneNumber(String phoneNumberStr) {
		String formatedPhoneNumber = phoneNumberStr;
		String phoneNumber = null;

		if (!Utils.isValidPhoneNumber(formatedPhoneNumber)) {
			phoneNumber = PhoneNumberUtils.stripSeparators(formatedPhoneNumber);
			if (phoneNumber.length() == 10) {
				formatedPhoneNumber = "(" + phoneNumber.substring(0, 3)
						+ ") " + phoneNumber.substring(3, 6) + "-"
						+ phoneNumber.substring(6, phoneNumber.length());
				formatedPhoneNumber = formatedPhoneNumber.replace("*", "x");
			} else if (phoneNumber.length() > 10) {
				formatedPhoneNumber = phoneNumber.charAt(0) + "("
						+ phoneNumber.substring(1, 4) + ") "
						+ phoneNumber.substring(4, 7) + "-"
						+ phoneNumber.substring(7, phoneNumber.length());
				formatedPhoneNumber = formatedPhoneNumber.replace("*", "x");
			} else {
				formatedPhoneNumber = phoneNumber;
			}
		}
		return formatedPhoneNumber;
	}

	/**
	 * Accepts the display form that formatPhoneNumber produces: (digits), optional spaces, digits,
	 * a dash and exactly four digits. Input starting with 1 must have the parenthesis directly
	 * after the 1. So (555) 123-4567 and 1(555) 123-4567 match, and 555-123-4567 does not. The
	 * groups before the last dash accept any number of digits.
	 */
	public static boolean isValidPhoneNumber(String numberString) {
		Pattern pForEighteenthDigit;
		Matcher forEighteenthDigit;
		Pattern pNormal;
		Matcher normal;
		boolean check = true;

		pForEighteenthDigit = Pattern.compile(
				"(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

		pNormal = Pattern.compile(
				"(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		if (numberString.startsWith("1")) {
			forEighteenthDigit = pForEighteenthDigit.matcher(numberString);
			check = forEighteenthDigit.matches();
		} else {
			normal = pNormal.matcher(numberString);
			check = normal.matches();
		}
		return check;
	}

	public static Drawable getDrawableForId(int id) {
		return mAppContext.getResources().getDrawable(id);
	}

	/**
	 * @return - a newly generated random UUID string
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/** Return user agent string for the client **/
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static String getUserAgent() {
		// Built on the first call and then cached: app name/version, bundle id and device family
		// from format resources, then product, hardware (API level above 8 only), model, and OS
		// release with SDK level, all inside the parentheses. Logged on every call.
		if (mUserAgent == null) {
			StringBuilder userAgent = new StringBuilder();
			userAgent.append(getStringForId(R.string.app_name));
			userAgent.append("/");
			userAgent.append(getAppVersion());
			userAgent.append(" " + getStringForId(R.string.BundleID, mAppContext.getPackageName()));
			userAgent.append(" " + getStringForId(R.string.BundleDeviceFamily, getStringForId(R.string.bundle_device_family_value)));
			userAgent.append(" (" + Build.PRODUCT);
			if (Build.VERSION.SDK_INT > 8) {
				userAgent.append("; " + Build.HARDWARE);
			}
			userAgent.append("; " + Build.MODEL);
			userAgent.append("; " + getStringForId(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT) + ")");
			mUserAgent = userAgent.toString();
		}
		Utils.log(getStringForId(R.string.user_agent), mUserAgent);
		return mUserAgent;
	}


	/**
	 * Returns the manifest versionName, or empty text when the package lookup fails.
	 */
	public static String getAppVersion() {
		String appVersion = "";
		try {
			PackageInfo packageInfo = mAppContext.getPackageManager()
					.getPackageInfo(mAppContext.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			/*
			 * An exception can be ignored here because it should never occur.
			 * Since we are getting the id from the app itself, it should always
			 * be found.
			 */
		}
		return appVersion;
	}

	/**
	 * Hashes the string's bytes in the platform default charset, masks each digest byte to 0..255
	 * and appends it with Integer.toHexString; returns empty text when MD5 is unavailable.
	 */
	public static String getMD5Hash(String stringToHash) {
		String md5String = "";
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance("MD5");
			digester.update(stringToHash.getBytes());
			byte[] messageDigest = digester.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			md5String = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5String;
	}

	/**
	 * Logs the message followed by end minus start: 100 and 350 log "message : 250".
	 */
	public static void printTimedifference(final long startTimeMillis,
			final long endTimeMills, final String TAG, final String message) {
		final long diff = endTimeMills - startTimeMillis;
		log(TAG, message + " : " + diff);
	}

	public static String appendSpace(String str) {
		StringBuffer buffer= new StringBuffer(str);
		buffer.append(" ");

		return buffer.toString();
	}

	/**
	 * Dates come from DateTimeUtils.convertDate and are compared in the given order. A tie falls
	 * through to amount, which is always compared largest first whatever order says, and then to
	 * name in the given order.
	 */
	public static int compareByDateAmountName(String Date1, String Date2,
			String Amnt1, String Amnt2, String Name1, String Name2, int order) {
		Date dt1 = DateTimeUtils.convertDate(Date1);
		Date dt2 = DateTimeUtils.convertDate(Date2);

		int rslt = compareByDate(dt1, dt2, order);

		if (rslt == 0) {
			rslt = compareByAmount(Amnt1, Amnt2, true);
		}

		if (rslt == 0) {
			rslt = compareByName(Name1, Name2, order);
		}

		return rslt;
	}

	/**
	 * Same chain with name before amount; the amount step again puts the largest first.
	 */
	public static int compareByDateNameAmount(String Date1, String Date2,
			String Name1, String Name2, String Amnt1, String Amnt2, int order) {
		Date dt1 = DateTimeUtils.convertDate(Date1);
		Date dt2 = DateTimeUtils.convertDate(Date2);
		int rslt = compareByDate(dt1, dt2, order);

		if (rslt == 0) {
			rslt = compareByName(Name1, Name2, order);
		}

		if (rslt == 0) {
			rslt = compareByAmount(Amnt1, Amnt2, true);
		}

		return rslt;
	}

	/**
	 * A missing date is replaced by DUMMY_DATE, so a null sorts as that fixed date instead of
	 * failing and two nulls compare equal. Descending order swaps the operands.
	 */
	public static int compareByDate(Date dt1, Date dt2, int order) {
		int rslt = 0;
		
		if(dt1==null){
			dt1 = new Date( DUMMY_DATE );
		}

		if(dt2==null){
			dt2 = new Date( DUMMY_DATE );
		}

		if (dt1 != null && dt2 != null) {

			if (order == SORT_ASCENDING)
				rslt = dt1.compareTo(dt2);
			else
				rslt = dt2.compareTo(dt1);
		}

		return rslt;
	}

	/**
	 * Case-insensitive; a null on either side makes the pair compare equal instead of throwing.
	 */
	public static int compareByName(String thisValue, String anotherValue,
			int order) {
		String str01 = thisValue;
		String str02 = anotherValue;
		int rslt = 0;

		if (str01 != null && str02 != null) {
			if (order == SORT_ASCENDING)
				rslt = str01.compareToIgnoreCase(str02);
			else
				rslt = str02.compareToIgnoreCase(str01);

		}

		return rslt;
	}

	/**
	 * Like compareByName but case-sensitive, so in ascending order uppercase letters sort before
	 * lowercase.
	 */
	public static int compareByNameCaseSensitive(String thisValue, String anotherValue,
			int order) {
		String str01 = thisValue;
		String str02 = anotherValue;
		int rslt = 0;

		if (str01 != null && str02 != null) {
			if (order == SORT_ASCENDING)
				rslt = str01.compareTo(str02);
			else
				rslt = str02.compareTo(str01);
		}

		return rslt;
	}

	/**
	 * true means descending and false means ascending.
	 */
	public static int compareByAmount(String thisValue, String anotherValue,
			boolean isReversable) {
		return compareByAmount(thisValue, anotherValue, 
				isReversable ? SORT_DESCENDING : SORT_ASCENDING);
	}

	/**
	 * Empty or null amounts count as 0.0. Ascending gives 1 when the first amount is larger;
	 * descending gives 1 when the second is larger. So "5" against "12.5" gives -1 ascending and 1
	 * descending. Unparseable text such as "$5" makes the pair compare equal.
	 */
	public static int compareByAmount(String thisValue, String anotherValue,
			int order) {
		String amnt1 = !isEmpty(thisValue) ? thisValue : "0.0";
		String amnt2 = !isEmpty(anotherValue) ? anotherValue : "0.0";
		int rslt = 0;

		try {
			double dblAmount1 = Double.parseDouble(amnt1);
			double dblAmount2 = Double.parseDouble(amnt2);

			if (dblAmount1 == dblAmount2) {
				rslt = 0;
			} else {
				if (order == SORT_ASCENDING) {
					if (dblAmount1 > dblAmount2)
						rslt = 1;
					else
						rslt = -1;
				} else {
					if (dblAmount2 > dblAmount1)
						rslt = 1;
					else
						rslt = -1;
				}
			}
		} catch (NumberFormatException ex) {
			return rslt;
		}

		return rslt;
	}

	public static boolean isEmpty(String thisValue) {
		// Whitespace-only text is not empty.
		return (thisValue == null || thisValue.length() < 1);
	}

	public static int calculateWindowWidth() {
		WindowManager w = (WindowManager) mAppContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// Width in pixels of the default display, from the deprecated Display.getWidth.
		return d.getWidth();
	}

	public static String getFormattedMesaage(String message) {

		// Drops a one-word prefix before the first colon, so "E101:Try later" returns "Try later";
		// when that part contains a space, as in "Error code: x", the whole message is kept.
		if (message != null && message.contains(":")) {
			String[] messageArray = message.split(":", -1);
			String[] strToken = messageArray[0].split(" ");
			if (strToken.length <= 1) {
				return messageArray[1];
			}
		}
		return message;
	}

	/**
	 * Returns 0 for null or non-numeric text instead of throwing.
	 */
	public static long parseLong(String parsableString) {
		long result = 0;
		try {
			result = Long.parseLong(parsableString);
		} catch (NumberFormatException e) {

		}
		return result;
	}

	/**
	 * True only for checking or money-market accounts whose history item has a check image while
	 * the session data store reports that check images are supported; a null account gives false.
	 */
	public static boolean isCheckTransaction(HistoryItem historyItem,
			final Account account) {
		// Check if the current account is checkaccount or money market account
		// and the transaction type is check transaction
		if (account != null
				&& (account.getAccountType().equalsIgnoreCase(
						"CHECKING") || account
								.getAccountType().equalsIgnoreCase("MONEY_MARKET"))) {

			if (historyItem.hasCheckImage() && SessionDataHolder.getDataStore().isCheckImageSupported()) {
				return true;
			}
		}

		return false;
	}
	/**
	 * On only when checkImagingEnabled parses as true. If a checkImagingFormat is also configured,
	 * it must name one of the supported image types, ignoring case, or the result turns false.
	 * With no format configured, the enabled flag stands.
	 */
	public static boolean verifyIsCheckImageSupported(){

		boolean mIsCheckImageEnabled=false;

		if(AppConfig.getConfig(0,"checkImagingEnabled")!=null){
			mIsCheckImageEnabled=Boolean.parseBoolean(AppConfig.getConfig(0, "checkImagingEnabled"));
		}

		if(mIsCheckImageEnabled && AppConfig.getConfig(0,"checkImagingFormat")!=null){
			String checkimageformat=AppConfig.getConfig(0,"checkImagingFormat");
			mIsCheckImageEnabled=false;
			List<AccountsHistoryFragment.SupportedImageType> supportedImageTypeList=AccountsHistoryFragment.SupportedImageType.getSupportedImages();
			for(AccountsHistoryFragment.SupportedImageType supportedimageformat:supportedImageTypeList){
				if(checkimageformat.equalsIgnoreCase(supportedimageformat.name())){
					mIsCheckImageEnabled=true;
				}
			}
		}
		log("CheckDebug:", "----verifyIsCheckImageSupported()" + mIsCheckImageEnabled);
		return mIsCheckImageEnabled;
	}
	/**
	 * On tablets two drawables are swapped for their tablet variants; all other ids, and every id
	 * on phones, pass through unchanged.
	 */
	public static int getBuildResourceId(int resources_id) {
		boolean isTablet = PlatformUtils.isTablet();
		if (isTablet) {
			switch (resources_id) {
		
		case R.drawable.currentloc:
			resources_id = R.drawable.currentloc_tab;
			break;
			
		case R.drawable.icon_dialog_alert:
			resources_id = R.drawable.icon_dialog_alert_tab;
			break;
			}
			return resources_id;
		} else {
			return resources_id;
		}
	}

	@SuppressLint("NewApi")
	public static void setBackground(View view,GradientDrawable gradient)
	{
		// Applies the gradient with the deprecated setBackgroundDrawable.
		view.setBackgroundDrawable(gradient);
	}
}
