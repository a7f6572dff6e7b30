package com.banking.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.banking.tab.components.MyEditText;
import com.banking.utils.AppConfig;
import com.banking.utils.EncryptDecryptUtil;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * The class is used when text to be masked in edit text view,
 * such as the user ID.
 */
public class EditTextMasking extends MyEditText implements View.OnKeyListener,TextWatcher{

	private String mStrMaskCharsString;
	private String mStrOriginalString = null;
	private int mIntCharactersToMask;
	private boolean mIsClearValue = false;
	/**
	 * Static, so this flag is shared by every instance of the view.
	 */
	private static boolean mBoolIsOldStringDeleted;

	
	/**
	 * Instantiate a new EditTextMasking with the given context.
	 * @param context The Context the text box is running in, through which it can access the current theme, resources, etc.
	 */
	public EditTextMasking(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Instantiate a new EditTextMasking with the given context and set its various attributes.
	 */
	public EditTextMasking(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Instantiate a new EditTextMasking with the given context and set its various attributes.
	 */
	public EditTextMasking(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * initialize the view and creates a custom listener for onKeyPressed.
	 */
	private void init(){
		initMaskingString();
		setOnKeyListener(this);
		addTextChangedListener(this);
	}
	
	/**
	 * sets not to clear the value from edit text view on the next text change.
	 */
	public void setNotToClear(){
		mIsClearValue = false;
	}
	
	/**
	 * used to set the text, shown masked.
	 * @param originalText the original text.
	 */
	public void setMaskedText(String originalText){
		// Call setNotToClear first. Otherwise the afterTextChanged from this setText posts a clear
		// that wipes the masked text and the stored original.
		mStrOriginalString = originalText;
		mBoolIsOldStringDeleted = false;
		String stringToSet = getMaskedString(originalText);
		setText(stringToSet);
	}
	
	/**
	 * set original string of maskable edit text.
	 * @param originalText
	 */
	public void setOriginalString(String originalText){
		mStrOriginalString = originalText;
	}
	
	/**
	 * get the number of characters to mask and the mask character from the app config.
	 */
	private void initMaskingString(){
		String charsToMaskText = AppConfig.getConfig(R.string.Characters_To_Mask,
				"userIDMaskNumCharacters");
		String maskChar = AppConfig.getConfig(R.string.Characters_Mask,
				"userIDMaskCharacter");
		
		// The mask is rebuilt only when it is missing, lacks the configured character or has the
		// wrong length. The count falls back to 4 when the config value does not parse.
		try {
			mIntCharactersToMask = Integer.parseInt(charsToMaskText);
		} catch (Exception e) {
			mIntCharactersToMask = 4;
		}
		if (mStrMaskCharsString == null ||
				(!mStrMaskCharsString.contains(maskChar) ||
						mStrMaskCharsString.length() !=
							mIntCharactersToMask))	{

			mStrMaskCharsString = "";
			for (int i = 0; i < mIntCharactersToMask; i++) {
				mStrMaskCharsString += maskChar;
			}
		}
	}
	
	/**
	 * Only text longer than the mask count is masked. With count 4 and '*', "johnsmith" becomes
	 * "****smith" when leading and "johns****" when trailing. Text of 4 characters or fewer is
	 * returned unchanged.
	 */
	private String getMaskedString(String text) {
		if (text.length() >= (mIntCharactersToMask + 1)) {
			initMaskingString();

			if (Boolean.parseBoolean(AppConfig.getConfig(
					R.string.mask_char_leading, "userIDMaskLeading"))) {
				try {
					text = mStrMaskCharsString
							+ text
									.substring(mIntCharactersToMask,
											text.length());
				} catch (Exception e) {
					// keep the unmasked text
				}

			} else {
				text = text.substring(0, text.length() - mIntCharactersToMask);
				text += mStrMaskCharsString;
			}
		}

		return text;
	}
	
	/**
	 * get the original string of masking text. If none is stored, the current text is used;
	 * when it still shows the mask and was not deleted, the stored user name is returned.
	 * @return original string.
	 */
	public String getOriginalString() {
		// Only consulted when no original is stored. Text still showing the mask that was not
		// deleted stands for the saved user name.
		if (mStrOriginalString == null || mStrOriginalString.length() == 0) {
			mStrOriginalString = getText().toString();
			if (mBoolIsOldStringDeleted == false && 
					mStrOriginalString.contains(mStrMaskCharsString)) {
				mStrOriginalString = EncryptDecryptUtil.getStringForKey("username");
			}
		}
		return mStrOriginalString;
	}

	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Masked characters cannot be edited one by one, so delete on masked text empties
                // the whole field. It also marks the old value deleted, so getOriginalString no
                // longer returns the saved name.
                case KeyEvent.KEYCODE_DEL:
                	// If textfield contains masking string. Then clear field.
                    if (getText().toString().contains(mStrMaskCharsString)
                    		&& mStrOriginalString != null) {
                    	mBoolIsOldStringDeleted = true;
    					setText("");
                    }
                    else mStrOriginalString = null;
                	break;
            }
        }
		// Returns false so the key still reaches the default editing behaviour.
		return false;
	}
	
	//Handler to clear value from text field.
	@SuppressLint("HandlerLeak")
	private Handler mHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (getText().toString().contains(mStrMaskCharsString)
            		&& mStrOriginalString != null) setText("");
        	mStrOriginalString = null;
        }
    };
	
	@Override
	public void afterTextChanged(Editable s) {
		// The change right after construction or setNotToClear is let through. Every later change
		// posts a clear of masked text and drops the stored original.
		if(mIsClearValue)
			mHandler.sendEmptyMessage(0);
		mIsClearValue = true;
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//this will be no-op
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//intentionally left it.
	}
}
