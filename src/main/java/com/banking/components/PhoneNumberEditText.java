/*
 * Formats a phone number while it is typed, as (555) 123-4567, or as 1(555) 123-4567 when it
 * starts with 1. Each text change queues one handler message. The handler toggles the clear button
 * and runs convertText, which caps the length, reformats through editString and writes the result
 * back with the cursor at the end, remembering it in mStrPrevious. getOriginalString recovers the
 * bare digits.
 */
package com.banking.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class PhoneNumberEditText extends EditText implements TextWatcher,
		View.OnTouchListener {

	/**
	 * The last formatted number, kept separately by each PhoneNumberEditText instance.
	 */
	private String mStrPrevious = "";
	/**
	 * Shown while the field has text and hidden otherwise; it must be set through setClearButton
	 * before any text change, since the handler uses it unchecked.
	 */
	private ImageButton mClearButton;

	public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PhoneNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhoneNumberEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnTouchListener(this);
		addTextChangedListener(this);
	}

	public void setClearButton(ImageButton clearButton) {
		this.mClearButton = clearButton;
		setClearButtonVisibility();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setClearButtonVisibility();
			convertText(getText().toString());
		};
	};

	@Override
	public void afterTextChanged(Editable s) {
		// One pending message at a time; the handler's own setText queues one more pass, which
		// finds the text equal to mStrPrevious and leaves it alone.
		if (!mHandler.hasMessages(10))
			mHandler.sendEmptyMessage(10);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	private void setClearButtonVisibility() {
		if (getText().toString() != null && getText().toString().length() > 0)
			mClearButton.setVisibility(View.VISIBLE);
		else
			mClearButton.setVisibility(View.INVISIBLE);
	}

	private void convertText(String newChar) {
		if (newChar != null && !newChar.equalsIgnoreCase(mStrPrevious)) {

			if (mStrPrevious != null && mStrPrevious.length() > newChar.length()) {

				// Character will be deleted
				setLength(newChar);
				
				// Reformat only when the deletion is not at the end of the
				// text; otherwise keep the text as it is.
				if (getSelectionEnd() != newChar.length()) {
					mStrPrevious = editString(newChar, 0);
				} else {					
					mStrPrevious = newChar;
				}
			} else {
				setLength(newChar);
				mStrPrevious = editString(newChar, 0);
			}

			setText(mStrPrevious);
			setSelection(getText().toString().length());
		}
	}

	/**
	 * A leading 1 needs one more character: 1(555) 123-4567 is 15 long, while (555) 123-4567 is
	 * 14.
	 */
	private void setLength(String newChar) {
		InputFilter[] fArray = new InputFilter[1];
		if (newChar.startsWith("1")) {
			int maxLength = 15;
			fArray[0] = new InputFilter.LengthFilter(maxLength);
			setFilters(fArray);
		} else {
			int maxLength = 14;
			fArray[0] = new InputFilter.LengthFilter(maxLength);
			setFilters(fArray);
		}
	}

	/**
	 * Strips punctuation, then inserts separators at positions that allow for those already
	 * inserted. For "5551234567", "(" goes at 0, ") " at 4 once i reaches 3, and "-" at 9 once i
	 * reaches 6, giving (555) 123-4567. A leading 1 shifts each position by one, and short input
	 * gets only the separators it reaches, so "555" becomes "(555".
	 */
	private String editString(String OriginalString, int pos) {

		String mainstr = OriginalString.replace("(", "").replace(")", "")
				.replace("-", "").replace(" ", "").replace("*", "")
				.replace("#", "").replace(",", "").replace(".", "")
				.replace("+", "").replace("$", "");
		StringBuilder stringBuilder = new StringBuilder(mainstr);
		int checkLocation = 0;
		if (OriginalString.startsWith("1"))
			checkLocation = 1;
		for (int i = checkLocation; i < mainstr.length(); i++) {
			if (i == (checkLocation + 0))
				stringBuilder.insert(i, "(");
			else if (i == (checkLocation + 3))
				stringBuilder.insert(checkLocation + 4, ") ");
			else if (i == (checkLocation + 6))
				stringBuilder.insert(checkLocation + 9, "-");
		}
		return stringBuilder.toString();
	}

	public String getOriginalString() {
		String str = getText().toString();

		// Only brackets, dashes and spaces are removed; more than 10 characters drops the first,
		// so 1(555) 123-4567 gives 5551234567.
		if (str.length() > 1) {
			str = str.replace("(", "").replace(")", "").replace("-", "")
					.replace(" ", "");

			if (str.length() > 10)
				return str.substring(1, str.length());
		}
		return str;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A tap on text containing x empties the field; returning false lets the touch continue to
		// the EditText.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getText().toString().contains("x")) {
				setText("");
				mStrPrevious = "";
			}
		}
		return false;
	}

	public void clearText() {
		// mStrPrevious is reset along with the text, so the queued conversion sees no change.
		mStrPrevious = "";
		setText("");
	}
}
