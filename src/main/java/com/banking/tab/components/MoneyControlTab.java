/*
 * Shows a money amount typed digit by digit: each new digit enters at the right and the decimal
 * point sits before the last two digits. setNewText builds the next unformatted value from
 * mStrPrevious and posts it to a handler, which runs convertText to reformat it with formateString
 * and show it. setAmount instead feeds an amount's digits one at a time through convertText.
 * setText, clearfield and convertText keep mStrPrevious equal to the last amount shown, without
 * currency symbol or commas.
 */
package com.banking.tab.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;

import com.banking.tab.interfaces.MoneyControlTabListener;
import com.banking.utils.Utils;

public class MoneyControlTab extends TextView {

	public static final String DEFAULT_VALUE = "0.00";

	public static final String DEFAULT_ZERO_DOT = "0.";

	public static final String DEFAULT_ZERO_DOT_ZERO_QUBE = DEFAULT_ZERO_DOT
			+ "000";

	public static final String DEFAULT_ZERO_DOT_ZERO = DEFAULT_ZERO_DOT + "0";

	/**
	 * These are per instance, so each field keeps its own previous and pending values.
	 */
	private String mStrPrevious = DEFAULT_VALUE;

	private String mStrNewValue = "";

	/**
	 * Digits queued by setAmount; mCharCounter is the index of the digit being applied.
	 */
	private char[] mCharToSet;

	private int mCharCounter;

	private MoneyControlTabListener mMoneyControlListener;

	/**
	 * True for any of the zero forms 0.00, 0.0 or 0.000.
	 */
	public boolean isEmpty() {
		String check = getText().toString();
		boolean retVal = check.equals(DEFAULT_VALUE)
				| check.equals(DEFAULT_ZERO_DOT_ZERO)
				| check.equals(DEFAULT_ZERO_DOT_ZERO_QUBE);

		return retVal;
	}

	public MoneyControlTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setText(DEFAULT_VALUE);
	}

	public MoneyControlTab(Context context, AttributeSet attrs) {
		super(context, attrs);

		setText(DEFAULT_VALUE);
	}

	public MoneyControlTab(Context context) {
		super(context);

		setText(DEFAULT_VALUE);
	}

	public void clearfield() {
		mStrPrevious = DEFAULT_VALUE;

		setText(DEFAULT_VALUE);
	}

	public void setAmount(String amount) {
		clearfield();
		// The amount must keep at least one character once dots are removed and it is trimmed,
		// since setChars reads the first one.
		mCharToSet = amount.replace(".", "").trim().toCharArray();
		mCharCounter = 0;
		setChars();
	}

	private void setChars() {
		if (mCharCounter == 0) {
			// The first digit starts from 0.00: "0.001" loses its dot to "0001", then one leading
			// zero to "001", and shows as 0.01.
			convertText(DEFAULT_VALUE + mCharToSet[mCharCounter]);
		} else {
			convertText(getText().toString() + mCharToSet[mCharCounter]);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread whose looper the handler was created on, so updates from
			// setNewText are applied in posting order.
			convertText(mStrNewValue);
		}
	};

	private void convertText(String str) {

		// A null value, or one equal to the amount already shown, changes nothing and stops a
		// setAmount sequence.
		if ((str != null) && (!str.equalsIgnoreCase(mStrPrevious))) {
			str = str.replace(".", "");
			int currentLength = str.length();
			mStrPrevious = mStrPrevious.replace(".", "");

			String finalAmount;

			// Shorter than before means a deletion; deleting the last digit falls back to 0.00.
			if (mStrPrevious != null && mStrPrevious.length() > currentLength) {
				finalAmount = currentLength > 0 ? (formateString(str))
						: DEFAULT_VALUE;
				setText(finalAmount);
				mStrPrevious = finalAmount;
			} else {
				finalAmount = formateString(str);
				setText(finalAmount);
				mStrPrevious = finalAmount;
			}

			if (mCharToSet != null) {
				// Each conversion advances to the next queued digit until the last one, so
				// setAmount works through its digits by recursion.
				if (mCharCounter < (mCharToSet.length - 1)) {
					++mCharCounter;
					setChars();
				}
			}
		}

	}

	public static String formateString(String str) {
		// Drops at most one leading zero, then puts the point before the last two digits: "5"
		// gives 0.05, "12" gives 0.12, "123" gives 1.23, "12345" gives 123.45 and "0012" gives
		// 0.12.
		if (str.length() > 1 && str.charAt(0) == '0') {
			str = str.substring(1);
		}

		if (str.length() == 0) {
			return DEFAULT_VALUE;
		}

		if (str.length() == 1) {
			return DEFAULT_ZERO_DOT_ZERO + str;
		} else if (str.length() == 2) {
			return DEFAULT_ZERO_DOT + str;
		} else if (str.length() == 3) {
			return str.substring(0, 1) + "." + str.substring(1, str.length());
		} else {
			return str.substring(0, (str.length() - 2)) + "."
					+ str.substring((str.length() - 2), str.length());
		}
	}

	public void setText(String str) {
		// Typing goes on from the amount set here, also when a recreated screen restores it.
		if (str != null) {
			// Strips currency symbol and commas so typing continues from the plain amount; an
			// empty result falls back to 0.00.
			String amount = str.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
			mStrPrevious = amount.length() > 0 ? amount : DEFAULT_VALUE;
		}
		// The displayed text is formatted by Utils, while mStrPrevious keeps the plain value.
		str = Utils.convertFormatOfMoney(str);
		super.setText(str);
	}

	public void setMaxLength(int length) {
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(length);
		// Replaces any filters already set with this single length limit.
		setFilters(new InputFilter[] { filter });
	}

	public void setMoneyControlListener(
			MoneyControlTabListener mMoneyControlListener) {
		this.mMoneyControlListener = mMoneyControlListener;
	}

	/**
	 * Upper limit for the length of mStrPrevious, dot included, beyond which typed digits are
	 * ignored.
	 */
	private int unformatedTextlength;

	public void setUnFormatedTextlength(int unformatedTextlength) {
		this.unformatedTextlength = unformatedTextlength;
	}

	/**
	 * Appends a digit to, or removes the last character from, the current
	 * amount and posts the update to the handler.
	 * 
	 * @return always true
	 */
	public boolean setNewText(String setDigit, boolean isKeyCodeDeleted) {

		// A listener must be set before this is called.
		mMoneyControlListener.handleOnKeyDown(!isKeyCodeDeleted);

		// A still-pending update is applied at once so mStrPrevious is current before the next
		// value is built from it.
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
			convertText(mStrNewValue);
		}

		int maxLength = mStrPrevious.length();
		mStrNewValue = null;
		if (isKeyCodeDeleted) {
			// mStrPrevious is never empty here, since every path that sets it leaves at least one
			// character: "1.23" becomes "1.2", which convertText turns into "12" and shows as
			// 0.12.
			mStrNewValue = mStrPrevious.substring(0, maxLength - 1);
			handler.sendEmptyMessage(0);
		} else {

			// Typing "4" after "1.23" gives "1.234", which is shown as 12.34; once the limit is
			// reached the value stays null and the posted conversion does nothing.
			if (maxLength < unformatedTextlength) {
				Log.d("onKeyDown", "onKeyDown");
				StringBuffer newBuffer = new StringBuffer(mStrPrevious);
				newBuffer.append(setDigit);
				mStrNewValue = newBuffer.toString();
			}

			handler.sendEmptyMessage(0);
		}
		return true;
	}
}
