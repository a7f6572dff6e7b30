/*
 * Shows an amount that fills from the right with two decimals: typing 5, 3, 7 gives 0.05, 0.53,
 * then 5.37. Each text change queues one handler message. That message's convertText compares the
 * whole text with mStrPrevious, updates the digit buffer mStrToSet through addChar or deletChar,
 * and writes the formatted result back. setAmount replays a string through the same path one
 * character at a time, and a registered listener may veto each result.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.interfaces.TextChangeNotificationListener;
import com.banking.interfaces.ViewTouchListener;
import com.banking.tab.components.FontUtils;
import com.banking.utils.Utils;

/**
 * MoneyControl is custom EditText to support amount field
 * 
 * It does formatting of amount that user inputs.
 */
public class MoneyControl extends EditText implements TextWatcher,
		View.OnKeyListener, View.OnLongClickListener,
		TextView.OnEditorActionListener {
	private static final String DEFAULT_VALUE = "0.00";
	/**
	 * Digit count of the text being converted; it is only compared with the previous digit count
	 * to tell a deletion from an addition.
	 */
	private int mIntLength;
	/**
	 * The last formatted amount of this field; clearfield resets it.
	 */
	private String mStrPrevious = "0.00";
	private int mIntCharCounter;
	/**
	 * Digit buffer without the decimal point. The last two digits
	 * are the cents, e.g. "537" shows as "5.37".
	 */
	private String mStrToSet = "";
	/**
	 * Characters replayed by setAmount; after the replay the counter rests on the last index, so
	 * later typing does not feed them again.
	 */
	private char[] mCharToSet;
	private TextChangeNotificationListener mTextChangeNotificationListener;
	private ViewTouchListener mViewTouchListener;
	private Context mContext;

	public MoneyControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		setTypeFace(attrs);
	}

	public MoneyControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		setTypeFace(attrs);
	}

	public MoneyControl(Context context) {
		super(context);
		init(context);
	}

	private boolean mIsDispatchEventAllow = false;

	public void setIsDispatchEventAllowed(boolean isDispatchEventAllow) {
		mIsDispatchEventAllow = isDispatchEventAllow;
	}

	/**
	 * this method checks whether the field is empty or not
	 * 
	 * @return true if 0.00, 0.0, 0.000 else returns false
	 */
	public boolean isEmpty() {
		String text = getText().toString();
		return text.equals(DEFAULT_VALUE) || text.equals("0.0") || text
				.equals("0.000");
	}

	private void init(Context context) {
		addTextChangedListener(this);
		setOnKeyListener(this);
		setOnEditorActionListener(this);
		mContext = context;
	}

	/**
	 * this method clears the field
	 */
	public void clearfield() {
		// Resets only the buffer and the comparison baseline, not the shown text; callers follow
		// with setText or replayed input.
		mStrToSet = "";
		mStrPrevious = DEFAULT_VALUE;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			convertText(getText().toString());
		};
	};

	@Override
	public void afterTextChanged(Editable s) {
		// Message 10 is queued at most once, so edits arriving before it runs collapse into one
		// conversion of the latest text.
		if (!mHandler.hasMessages(10))
			mHandler.sendEmptyMessage(10);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void setAmount(String text) {
		clearfield();
		String s = text.replace(".", "").trim();
		// The cursor is moved to the end first, or convertText would treat the replay as an edit
		// before the end and undo it.
		setSelection(getText().toString().length());
		mCharToSet = s.toCharArray();
		mIntCharCounter = 0;
		setChars();
	}

	private void setChars() {
		// The first character is appended to 0.00, the baseline clearfield just set; later ones
		// append to what the previous pass displayed.
		if (mIntCharCounter == 0)
			convertText(DEFAULT_VALUE + mCharToSet[mIntCharCounter]);
		else
			convertText((getText().toString()) + mCharToSet[mIntCharCounter]);
	}

	private void convertText(String newChar) {
		String tempStr = "";
		// Text equal to the last result, as on the pass queued by the setText below, skips
		// formatting; only the listener runs.
		if (newChar != null && !newChar.equalsIgnoreCase(mStrPrevious)) {

			// Disabling the long press event
			if (getSelectionStart() < getText().length()) {
				// An edit with the cursor before the end is undone by restoring the last result;
				// this return also skips the listener.
				setText(mStrPrevious);
				setSelection(mStrPrevious.length());
				return;
			}

			newChar = newChar.replace(".", "");
			mIntLength = newChar.length(); // length of the new digits
			mStrPrevious = mStrPrevious.replace(".", "");

			// Fewer digits than before means a deletion: backspace on 1.23 leaves 1.2, so "12" is
			// compared against "123"; an emptied field resets to 0.00.
			if ((mStrPrevious != null) && (mStrPrevious.length() > mIntLength)) {
				// Remove char from Amount field
				if (newChar.length() > 0)
					tempStr = deletChar(newChar);
				else {
					mStrToSet = "";
					tempStr = DEFAULT_VALUE;
				}
				setText(tempStr);
				setSelection(getText().length());
				mStrPrevious = tempStr;

			} else {
				String strToset;
				if ((mStrPrevious != null)
						&& !mStrPrevious.equals(DEFAULT_VALUE.replace(".", ""))) {
					// Removing the previous digits leaves the typed ones: previous 0.05 is "005",
					// new text 0.053 is "0053", leaving "3".
					strToset = newChar.replace(mStrPrevious, "");
					tempStr = addChar(strToset);
				} else {
					if (mStrPrevious.equals(DEFAULT_VALUE.replace(".", ""))) {
						mStrToSet = "";
					}
					tempStr = addChar(newChar);
				}
				setText(tempStr);
				setSelection(getText().length());
				mStrPrevious = tempStr;
			}

			if (mCharToSet != null
					&& mIntCharCounter < mCharToSet.length - 1) {
				// setting up next char to set
				mIntCharCounter++;
				setChars();
			}
		}
		// The listener gets this pass's formatted text, or the current text when nothing was
		// formatted; a false answer shows 0.00, which queues another pass.
		if (mTextChangeNotificationListener != null) {
			boolean resetText;
			if (tempStr.length() > 0)
				resetText = mTextChangeNotificationListener
						.amountEntered(tempStr);
			else
				resetText = mTextChangeNotificationListener
						.amountEntered(getText().toString());
			if (!resetText) {
				clearfield();
				setText(DEFAULT_VALUE);
			}
		}
	}

	/**
	 * Rebuilds the buffer from the remaining digits so it matches the screen, where "0" or "00"
	 * means nothing remains; e.g. "12" left by backspacing 1.23 becomes 0.12.
	 */
	private String deletChar(String newChar) {

		if (getSelectionStart() < getText().length()) {
			setSelection(mStrPrevious.length());
		} else {
			mStrToSet = newChar;
			if (mStrToSet.equalsIgnoreCase("00")
					|| mStrToSet.equalsIgnoreCase("0")) {
				mStrToSet = "";
				return DEFAULT_VALUE;
			} else {
				if (mStrToSet.length() == 1)
					return "0.0" + mStrToSet;
				else if (mStrToSet.length() == 2)
					return "0." + mStrToSet;
				else if (mStrToSet.length() == 3)
					return mStrToSet.substring(0, 1)
							+ "."
							+ mStrToSet.substring(1,
									mStrToSet.length());
				else
					return mStrToSet.substring(0,
							mStrToSet.length() - 2)
							+ "."
							+ mStrToSet.substring(mStrToSet
									.length() - 2, mStrToSet.length());
			}
		}

		return newChar;
	}

	/**
	 * Appends the input only when its first character is a digit, then puts the dot before the
	 * last two digits. Only one leading zero is dropped per call, so zeros from the reset state
	 * drain as digits arrive: "001" plus "2" gives "0012", trimmed to "012", shown as 0.12.
	 */
	private String addChar(String newChar) {
		char c = (newChar != null && newChar.length() > 0) ? newChar.charAt(0)
				: '\0';

		newChar = ('0' <= c && c <= '9') ? newChar : "";
		mStrToSet = mStrToSet + newChar;
		if (mStrToSet.length() > 1 && mStrToSet.charAt(0) == '0')
			mStrToSet = mStrToSet.substring(1);
		if (mStrToSet.equalsIgnoreCase("0"))
			mStrToSet = "";
		return (mStrToSet.length() == 0) ? DEFAULT_VALUE
				: (mStrToSet.length() == 1) ? "0.0" + mStrToSet
						: (mStrToSet.length() == 2) ? "0." + mStrToSet
								: (mStrToSet.length() == 3) ? mStrToSet
										.substring(0, 1)
										+ "."
										+ mStrToSet.substring(1,
												mStrToSet.length())
										: mStrToSet.substring(0,
												mStrToSet.length() - 2)
												+ "."
												+ mStrToSet.substring(
														mStrToSet.length() - 2,
														mStrToSet.length());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false without calling super keeps every touch from reaching the text view, so
		// taps cannot move the cursor or select text.
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Each key first moves the cursor to the end; returning false lets the key be handled
		// normally.
		setSelection(getText().toString().length());
		return false;
	}

	public void setMaxAmountLength(String amount) {
		// The length limit is the formatted maximum without commas or currency symbol: if
		// formatting gives $1,000.00 with $ as the symbol, "1000.00" allows 7 characters.
		// setFilters replaces any earlier filters.
		String maxAmount = Utils.convertFormatOfMoney(amount);
		maxAmount = maxAmount.replace(",", "");
		maxAmount = maxAmount.replace(Utils.getCurrencySymbol(), "");
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxAmount.length());
		InputFilter[] filterArray = new InputFilter[] { filter };
		setFilters(filterArray);
	}

	public void setTextChangeNotificationListener(
			TextChangeNotificationListener textChangeNotificationListener) {
		mTextChangeNotificationListener = textChangeNotificationListener;
	}

	private void setTypeFace(AttributeSet attrs) {
		Typeface t = FontUtils.getAttributes(attrs);
		if (t != null)
			setTypeface(t);
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		Typeface t = FontUtils.getFontForID(resid);
		if (t != null)
			setTypeface(t);
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter hides the soft keyboard. Keyboard action buttons can deliver a null event; the
		// resulting exception reaches the catch, which hides the keyboard too.
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		} catch (Exception e) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}

		return false;
	}

	public ViewTouchListener getViewTouchListener() {
		return mViewTouchListener;
	}

	public void setViewTouchListener(ViewTouchListener viewTouchListener) {
		mViewTouchListener = viewTouchListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the keyCode is KEYCODE_DPAD_CENTER notify the view touch listener
		if (mViewTouchListener != null && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			mViewTouchListener.onViewTouched();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        // Returning true without calling super adds none of this view's text to the accessibility
        // events it dispatches.
        return true;
    }
}
