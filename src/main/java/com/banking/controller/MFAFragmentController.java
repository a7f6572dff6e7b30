/*
 * Base controller for multi-factor authentication screens that keeps one static stack of intents
 * shared by every instance and uses it for back navigation. Before a grid option opens another
 * screen, the current intent is pushed. The back key, or the static getPreviousIntent, pops that
 * intent to return to the earlier screen, and getPreviousIntent falls back to a login intent when
 * the stack is empty. onCreate must run once before getPreviousIntent, since it sets the static
 * context used for that fallback.
 */
package com.banking.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.activities.LoginActivity;
import com.banking.utils.SharedPreferencesUtils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Stack;

public class MFAFragmentController extends IFSFragmentController
{
	/**
	 * Read inverted through isBackNavigationAllowed: while this stays true, the back key pops the
	 * stack instead of showing the keep-going dialog.
	 */
	private boolean mBoolAllowBackNavigation = true;
	private static Context mContext;

	private boolean isBackNavigationAllowed()
	{
		return !mBoolAllowBackNavigation;
	}

	protected void setIsAllowBackNavigation(boolean ifAllowBackNavigation)
	{
		mBoolAllowBackNavigation = ifAllowBackNavigation;
	}

	/**
	 * Static, so it is shared by every screen of this type and outlives each instance; it is
	 * created lazily in onCreate or onNewIntent.
	 */
	protected static Stack<Intent> mListActivityId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAppContext = getApplicationContext();
		if (mListActivityId == null)
		{
			mListActivityId = new Stack<Intent>();
		}
		mContext = getApplicationContext();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
        super.onNewIntent(intent);
		if (mListActivityId == null)
		{
			mListActivityId = new Stack<Intent>();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Stores a drawable resource id under the selected-menu key, in place of the value the
		// application sets at start-up.
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_log);
	}

	protected void pushToStack()
	{
		if (mListActivityId != null)
		{
			mListActivityId.push(getIntent());
		}
	}

	protected void clearBackViewStackForIntent(Intent intent)
	{
		// Pops until an intent matches the given one by filterEquals, which compares action, data,
		// type, component and categories but not extras; if no match is found, Stack.pop throws
		// EmptyStackException once the stack is empty.
		Intent intentToRemove = mListActivityId.pop();
		while (!(intent.filterEquals(intentToRemove)))
		{
			intentToRemove = mListActivityId.pop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return performBackEvent();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	protected boolean performBackEvent()
	{
		if (isBackNavigationAllowed())
		{
			showDialogWithMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
		}
		else
		{
			// With a non-empty stack, the most recent pushed screen is started again before this
			// one finishes; with an empty stack, this screen just finishes. Either way the key
			// event is consumed.
			if (!mListActivityId.isEmpty())
			{
				startActivity((Intent) mListActivityId.pop());
			}
			finish();
		}
		return true;
	}

	/**
	 * This function is always called from the previous Activity. Objective is
	 * to get a previous intent
	 * 
	 * @return the previous intent, or a login intent if there is none
	 */
	public static Intent getPreviousIntent()
	{
		Intent intent = null;
		if ((mListActivityId != null && (!mListActivityId.isEmpty())))
		{
			intent = mListActivityId.pop();
		}
		if (intent == null)
		{
			intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}
	
	@Override
	public boolean onSelectGridOption(Intent intent)
	{
		// The push happens before super handles the selection, so the stack holds this screen when
		// the next one starts.
		pushToStack();
		return super.onSelectGridOption(intent);
	}

	@Override
	public void logoutApplication()
	{
		super.logoutApplication();
		finish();
	}
}
