/*
 * Runs the tablet login screen on top of LoginFragment, choosing one of two layouts and the logo
 * and dialog backgrounds from integer resources. An integer saved through SharedPreferencesUtils
 * under mFocusedField records which field the user is working in. The touch and focus listeners
 * write it, and a global layout listener reads it on later layout passes to show the dummy1 spacer
 * and bring back focus and the keyboard. Tapping the logo area, pressing login or the Go key
 * clears that value and slides the logo block down. On resume, an intent extra can start
 * UnSecuredConfigService, which may hide the dialog until the config callback shows it again.
 */
package com.banking.tab.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.banking.activities.fragment.LoginFragment;
import com.banking.activities.fragment.SplashFragment;
import com.banking.controller.IFSActivityController;
import com.banking.interfaces.UnSecuredConfigServiceListener;
import com.banking.services.UnSecuredConfigService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.FontUtils;
import com.banking.tab.components.MyEditText;
import com.banking.utils.AppConfig;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class LoginFragmentTab extends LoginFragment implements UnSecuredConfigServiceListener {
	/**
	 * Key for a boolean preference: set true when the user ID field is touched and false when the
	 * password field is touched.
	 */
	private String focusedField = "LoginFocusedField";
	/**
	 * Preference key for the focus code below; the layout listener, touch listeners, focus
	 * listeners and checkbox listener all share the value through SharedPreferencesUtils.
	 */
	public static String mFocusedField = "MyFocusedField";
	/**
	 * Focus codes saved under mFocusedField; when FOCUS_LOGOUT is read, the next layout pass
	 * resets it to FOCUS_NONE and hides dummy1 instead of raising the keyboard.
	 */
	public static final int FOCUS_NONE = 0, FOCUS_USERID = 1, FOCUS_PASSWORD = 2, FOCUS_LOGOUT = 10;
	private Handler mHandler;
	private View mRootView;
	private Activity mActivity;
	private LinearLayout vfi_logo_linear;
	private MyEditText vMyPassword;
	private ToggleButton mToggleButton;

	/**
	 * Pixel gap between the root height and the visible display frame above which the keyboard
	 * counts as open, e.g. root 1200 with visible frame 0..700 gives 500 > 150.
	 */
	private static final int HEIGHT_CHANGE_LIMIT = 150;
	/**
	 * Minimum on-screen y of the user ID (300) or password (380) field for dummy1 to be shown when
	 * checkTransformer() and isLandcape() are both true.
	 */
	private static final int TRANSFORMER_USERID_OFFSET = 300;
	private static final int TRANSFORMER_PASSWORD_OFFSET = 380;
	private LinearLayout mLoginScreenDialogLayout;
	private TextView mSaveUserView;
	/**
	 * True while a login is in progress, so focus moving to the password field then does not set
	 * the tracking back to FOCUS_PASSWORD; cleared in onResume and after the slide animation.
	 */
	private boolean mLoginFromUserId = false;
	/**
	 * Root and listener kept together so removeGlobalLayoutListener detaches from the same
	 * ViewTreeObserver it was added to.
	 */
	private View mLayoutRoot;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null when no application context is available, so nothing is inflated in that
		// case.
		View view = null;
		Context ctx = getApplicationContext();
		if (ctx != null) {

			// select ONE of the choices that affect layouts

			PlatformUtils.getDensity(getActivity());
			int bg = getApplicationContext().getResources().getInteger(R.integer.flashBackground);

			// A flashBackground value of 2 selects login_layout_2_tab; every other value falls
			// back to login_layout_tab.
			switch (bg) {
			case 2:
				mParentView = getLayoutInflater(inflater).inflate(R.layout.login_layout_2_tab, null);
				break;
			default:
				mParentView = getLayoutInflater(inflater).inflate(R.layout.login_layout_tab, null);
				break;
			}
			// These lookups run after mParentView is assigned, and each result is null-checked so
			// a layout without the logo or dialog still inflates.
			ImageView login_fi_logo_view = (ImageView) findViewById(R.id.login_fi_logo);
			LinearLayout login_dialog_layout = (LinearLayout) findViewById(R.id.login_dialog);
			if (login_fi_logo_view != null) {
				login_fi_logo_view.setImageResource(R.drawable.image_splash_tab);
				if (getResources().getInteger(R.integer.fiBoxBackground) == 2) {
					login_fi_logo_view.setBackgroundResource(R.drawable.fi_logo_box_2);
				} else {
					login_fi_logo_view.setBackgroundResource(R.drawable.fi_logo_box);
				}
			}
			if (login_dialog_layout != null) {
				if (getResources().getInteger(R.integer.loginBoxBackground) == 2) {
					login_dialog_layout.setBackgroundResource(R.drawable.login_white_box_2);
				} else {
					login_dialog_layout.setBackgroundResource(R.drawable.login_white_box);
				}

			}

			view = mParentView;
		}

		return view;
	}

	@Override
	protected void initScreen(Bundle savedInstanceState) {
		// mEdTxtUserId and mBtnLogin are used below but not assigned in this class, so they must
		// be set when initScreenCommon returns.
		initScreenCommon(savedInstanceState);
		if (savedInstanceState != null) {
			mEdTxtUserId.getOriginalString();
		}

		mLoginScreenDialogLayout = (LinearLayout) findViewById(R.id.login_dialog);
		mSaveUserView = (TextView) findViewById(R.id.saveuser);
		// The save-user label is the savemember string formatted with the Username string.
		mSaveUserView.setText(Utils.getStringForId(R.string.savemember, Utils.getStringForId(R.string.Username)));

		vfi_logo_linear = (LinearLayout) findViewById(R.id.fi_logo_linear);
		vMyPassword = (MyEditText) findViewById(R.id.Edt_Password);
		mHandler = new Handler();
		final View vRoot = vfi_logo_linear.getRootView();
		if (vRoot != null) {
			try {
				mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs only when checkTransformer() and isLandcape() are not both true and
						// checkKindleFire() is false.
						if (vRoot != null && ((!(PlatformUtils.checkTransformer() && Utils.isLandcape())
								&& !PlatformUtils.checkKindleFire()))) {
							// The logout value is consumed once, so later passes take the keyboard
							// branch again.
							if ((SharedPreferencesUtils.getIntegerForKey(mFocusedField)) == FOCUS_LOGOUT) {
								SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE);
								final View vRoot = vfi_logo_linear.getRootView();
								final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);
								if (vDummy1 != null) {
									vDummy1.setVisibility(View.GONE);
								}
							} else {
								Rect r = new Rect();
								int xfocus = SharedPreferencesUtils.getIntegerForKey(mFocusedField);
								vRoot.getWindowVisibleDisplayFrame(r);
								int heightDiff = vRoot.getHeight() - (r.bottom - r.top);
								// Continues when the keyboard already takes more than the limit,
								// or when a field is still tracked even though the keyboard has
								// not yet appeared.
								if (heightDiff > HEIGHT_CHANGE_LIMIT || xfocus != FOCUS_NONE) {
									final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);
									if (vDummy1 != null) {
										vDummy1.setVisibility(View.VISIBLE);
									}
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									if (imm != null) {
										imm.showSoftInput(mEdTxtUserId, InputMethodManager.SHOW_IMPLICIT);
									}
									// After 100 ms the frame and tracked field are read again,
									// because a later layout pass or touch may have changed them.
									mHandler.postDelayed(new Runnable() {
										public void run() {
											Rect r = new Rect();
											vRoot.getWindowVisibleDisplayFrame(r);
											int heightDiff = vRoot.getHeight() - (r.bottom - r.top);
											int xfocus = SharedPreferencesUtils.getIntegerForKey(mFocusedField);
											if (heightDiff > HEIGHT_CHANGE_LIMIT || xfocus != FOCUS_NONE) {
												if (xfocus == FOCUS_USERID) {
													mEdTxtUserId.requestFocus();
													if (PlatformUtils.checkTransformer() && Utils.isLandcape()) {
														// Dispatching these synthetic events to the field
														// also calls the OnTouchListener set below, which
														// saves FOCUS_USERID again and posts another focus
														// request; the ACTION_CANCEL ends the gesture.
														mEdTxtUserId
																.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
																		MotionEvent.ACTION_DOWN, 0, 0, 0));
													}
													mEdTxtUserId.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
															MotionEvent.ACTION_CANCEL, 0, 0, 0));

												} else if (xfocus == FOCUS_PASSWORD) {
													vMyPassword.requestFocus();
													if (PlatformUtils.checkTransformer() && Utils.isLandcape()) {
														vMyPassword.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
																MotionEvent.ACTION_DOWN, 0, 0, 0));
													}
													vMyPassword.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
															MotionEvent.ACTION_CANCEL, 0, 0, 0));

												}
											}
										}
									}, 100);
								}

							}
						}
					}

				};
				mLayoutRoot = vRoot;
				// Registration is inside the try so any exception here is dropped and the rest of
				// initScreen still runs.
				vRoot.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
			} catch (Exception e) {

			}
		}

		// A touch shows dummy1, saves FOCUS_USERID and, after 100 ms, requests focus and the
		// keyboard; returning false lets the EditText handle the touch as usual.
		mEdTxtUserId.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View vRoot = v.getRootView();
				if (vRoot != null && !PlatformUtils.checkKindleFire()) {
					final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);

					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					Log.e("LoginFFragmentTab", "LoginFragmentPos EdTxtUserId x=" + loc[0] + ",  y=" + loc[1]);
					if (vDummy1 != null) {
						// Example: with both checks true and the field at y=250, 250 < 300 keeps
						// dummy1 hidden; in every other case it is shown.
						if ((loc[1] >= TRANSFORMER_USERID_OFFSET) || !(PlatformUtils.checkTransformer() && Utils.isLandcape())) {
							vDummy1.setVisibility(View.VISIBLE);
						}
					}

					SharedPreferencesUtils.putBoolForKey(focusedField, true);
					SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_USERID); // for
																							// tracking
																							// focused
																							// field
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mEdTxtUserId.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.showSoftInput(mEdTxtUserId, InputMethodManager.SHOW_IMPLICIT);
							}
						}
					}, 100);
				}
				return false;
			}
		});

		mEdTxtUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int ff = SharedPreferencesUtils.getIntegerForKey(mFocusedField);

				// Only switches tracking to this field while some field is already tracked, so
				// focus gained after a reset to FOCUS_NONE or during logout does not re-arm the
				// keyboard logic.
				if (ff != FOCUS_LOGOUT && ff != FOCUS_NONE && hasFocus) {
					SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_USERID);
				}
			}
		});

		vMyPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int ff = SharedPreferencesUtils.getIntegerForKey(mFocusedField);
				if (ff != FOCUS_LOGOUT && ff != FOCUS_NONE && hasFocus) {
					// Focus reaching the password field during a login click leaves tracking at
					// FOCUS_NONE.
					if (!mLoginFromUserId) {
						SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_PASSWORD);
					}
				}
			}
		});

		vMyPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View vRoot = v.getRootView();
				if (vRoot != null && !PlatformUtils.checkKindleFire()) {
					final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);
					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					Log.e("LoginFFragmentTab", "LoginFragmentPos vMyPassword x=" + loc[0] + ",  y=" + loc[1]);
					if (vDummy1 != null) {
						if ((loc[1] >= TRANSFORMER_PASSWORD_OFFSET) || !(PlatformUtils.checkTransformer() && Utils.isLandcape())) {

							vDummy1.setVisibility(View.VISIBLE);
						}
					}

					SharedPreferencesUtils.putBoolForKey(focusedField, false);
					SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_PASSWORD); // for
																							// tracking
																							// focused
																							// field
					mHandler.postDelayed(new Runnable() {
						public void run() {
							vMyPassword.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.showSoftInput(vMyPassword, InputMethodManager.SHOW_IMPLICIT);
							}
						}
					}, 100);
				}
				return false;
			}
		});

		vfi_logo_linear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View vRoot = v.getRootView();
				if (vRoot != null) {
					// Any touch on the logo area stops focus tracking; the slide runs only if the
					// keyboard looks open.
					SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE); // for
																						// tracking
																						// focused
																						// field
					if (!PlatformUtils.checkKindleFire() && isKeyboardOpen(v)) {
						final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);
						if (vDummy1 != null && !PlatformUtils.checkKindleFire()) {
							animateScreenDown(vDummy1);
						}
					}
				}
				return false;
			}
		});

		vMyPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return passwordFieldEditorAction(v, actionId, event);
			}
		});

		// Both fields use font 9 at 18 scaled pixels, since setTextSize(float) takes sp units.
		mEdTxtUserId.setTypeface(FontUtils.getFontForID(9));
		mEdTxtUserId.setTextSize(18);

		vMyPassword.setTypeface(FontUtils.getFontForID(9));
		vMyPassword.setTextSize(18);

		mBtnLogin.setOnClickListener(mLoginClickListener);

		mToggleButton = (ToggleButton) findViewById(R.id.Cb_SaveUser);
		// The listener is attached before setChecked, so restoring a true "save" value fires it
		// and sets mIsCheck; a false value is no change and fires nothing.
		mToggleButton.setOnCheckedChangeListener(mRemeberCBListener);
		mToggleButton.setChecked(SharedPreferencesUtils.getBoolForKey("save"));
	}

	/**
	 * Treats the keyboard as open when the window lost more than HEIGHT_CHANGE_LIMIT pixels of
	 * height or dummy1 is visible; a missing dummy1 counts as GONE.
	 */
	public boolean isKeyboardOpen(View v) {
		View vRoot = v.getRootView();
		Rect r = new Rect();
		vRoot.getWindowVisibleDisplayFrame(r);
		int dummyVisible = View.GONE;
		final TextView vDummy1 = (TextView) vRoot.findViewById(R.id.dummy1);
		if (null != vDummy1) {
			dummyVisible = vDummy1.getVisibility();
		}

		int heightDiff = vRoot.getHeight() - (r.bottom - r.top);
		if ((heightDiff > HEIGHT_CHANGE_LIMIT) || (dummyVisible == View.VISIBLE)) {
			return true;
		}

		return false;
	}

	@Override
	protected boolean isCheckBoxFocused() {
		// Returns the save-user toggle's checked state.
		return mToggleButton.isChecked();
	}

	/**
	 * Left empty; onResume calls the base version directly through super when the app comes back
	 * from the background.
	 */
	@Override
	public void onAppResumeFromBackground() {

	}

	@Override
	public void onPostRequest() {
		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
		// dummy1 is hidden only for request type 1028; every request still goes to the base
		// handler.
		if (sessionDataHolder.getCurrentRequestType() == 1028) {
			final TextView vDummy1 = (TextView) findViewById(R.id.dummy1);
			if (vDummy1 != null) {
				vDummy1.setVisibility(View.GONE);
			}
		}
		super.onPostRequest();
	}

	@Override
	public void onResume() {
		// The extra is removed so a later resume does not start the config service again; without
		// it, the base background-resume logic runs unless an activity is starting.
		if (getIntent().hasExtra("KEY_MAKE_UNSECURE_CONFIG_CALL")) {
			getIntent().removeExtra("KEY_MAKE_UNSECURE_CONFIG_CALL");
			scheduleUnSecureConfigService();
		} else if(!IFSActivityController.isActivityStarting()) {
			// activity has resumed from background
			super.onAppResumeFromBackground();
		}
		super.onResume();


		AccountDetailFragmentTab.mCurrentDisplayLayout = -1;
		// Cleared here so password focus tracking works again after returning from a login
		// attempt.
		mLoginFromUserId = false;

		vfi_logo_linear = (LinearLayout) findViewById(R.id.fi_logo_linear);
		vfi_logo_linear.getRootView();
	}
	/**
	 * This method will schedule un-secured config service
	 *
	 */
	public void scheduleUnSecureConfigService() {
		Log.d("LoginActivity", "check for stale config called");
		// When checkForSaveConfig() is false the grid and dialog are hidden and this fragment is
		// registered for the callback that shows them again; the service is started in both cases.
		if (!AppConfig.checkForSaveConfig()) {
			findViewById(R.id.gridviewcontainer).setVisibility(View.GONE);
			mLoginScreenDialogLayout.setVisibility(View.GONE);
			SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
			sessionDataHolder.setListener(SplashFragment.UNSECURED_CONFIG_LISTENER, this);
		}
		mAppContext.startService(new Intent(mAppContext, UnSecuredConfigService.class));
	}

	public void showInputControl() {
		mLoginScreenDialogLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUnsecuredConfigResponseReceived() {
		findViewById(R.id.gridviewcontainer).setVisibility(View.VISIBLE);
		showInputControl();
	}

	private View.OnClickListener mLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Order matters: tracking is cleared and mLoginFromUserId set before the slide, so
			// focus changes during the animation do not re-arm the keyboard, then performLogin
			// runs.
			SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE);
			mLoginFromUserId = true;

			if (isKeyboardOpen(v) && !PlatformUtils.checkKindleFire()) {
				animateScreenDown(v);
			}
			performLogin();
		}
	};

	/**
	 * Slides the logo block down by login_anim_height over 500 ms, hiding both cursors meanwhile;
	 * returns true only when dummy1 exists and the animation starts.
	 */
	private boolean animateScreenDown(View v) {
		boolean bSuccess = false;
		if (null != v) {
			SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE);
			final TextView vDummy1 = (TextView) v.getRootView().findViewById(R.id.dummy1);
			final View rootView = v.getRootView();
			if (vDummy1 != null) {
				float animHeight = getResources().getDimension(R.dimen.login_anim_height);

				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, animHeight);

				anim.setFillAfter(false);
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						TextView view = (TextView) rootView.findViewById(R.id.dummy1);
						LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.fi_logo_linear);

						// With fillAfter false the block snaps back at the end, so it is made
						// invisible and the posted runnable shows it again while setting dummy1
						// GONE, restoring cursors and clearing mLoginFromUserId.
						linear.setVisibility(View.INVISIBLE);
						if (vDummy1 != null) {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.fi_logo_linear);
									linear.setVisibility(View.VISIBLE);
									vDummy1.setVisibility(View.GONE);
									mEdTxtUserId.setCursorVisible(true);
									vMyPassword.setCursorVisible(true);
									mLoginFromUserId = false;

								}

							}, 0);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

				});
				LinearLayout linear = (LinearLayout) v.getRootView().findViewById(R.id.fi_logo_linear);

				mEdTxtUserId.setCursorVisible(false);
				vMyPassword.setCursorVisible(false);

				linear.startAnimation(anim);
				bSuccess = true;
			}

		}
		return bSuccess;
	}

	@Override
	protected boolean passwordFieldEditorAction(TextView v, int actionId, KeyEvent event) {
		// Tracking is cleared for every editor action; only IME_ACTION_GO is handled here and
		// returns true, others go to the base method.
		SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE);
		boolean isEditAction = false;
		if (actionId == EditorInfo.IME_ACTION_GO) {
			if (isKeyboardOpen(v) && !PlatformUtils.checkKindleFire()) {
				animateScreenDown(v);
			}
			performLogin();
			isEditAction = true;
		} else {
			isEditAction = super.passwordFieldEditorAction(v, actionId, event);
		}
		return isEditAction;
	}

	@Override
	public void onDestroyView() {
		// Removed before the base teardown so the root stops calling into this fragment once its
		// views are gone.
		removeGlobalLayoutListener();
		super.onDestroyView();
	}

	private void removeGlobalLayoutListener() {
		if (mLayoutRoot != null && mGlobalLayoutListener != null) {
			mLayoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		}
		// Clearing both fields makes a second call a no-op.
		mLayoutRoot = null;
		mGlobalLayoutListener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
		// Unregisters from the config callback so the session holder no longer calls this
		// fragment, then resets focus tracking and hides dummy1 using the logo container found
		// earlier.
		sessionDataHolder.setListener(SplashFragment.UNSECURED_CONFIG_LISTENER, null);
		SharedPreferencesUtils.putIntegerForKey(mFocusedField, FOCUS_NONE);

		final TextView vDummy1 = (TextView) vfi_logo_linear.getRootView().findViewById(R.id.dummy1);
		if (vDummy1 != null) {
			vDummy1.setVisibility(View.GONE);
		}
	}

	private CompoundButton.OnCheckedChangeListener mRemeberCBListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// mIsCheck follows the toggle; the keyboard is then requested again for the tracked
			// field, and with FOCUS_NONE nothing is shown.
			mIsCheck = isChecked;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (SharedPreferencesUtils.getIntegerForKey(mFocusedField) == FOCUS_USERID) {
					imm.showSoftInput(mEdTxtUserId, InputMethodManager.SHOW_IMPLICIT);
				} else if (SharedPreferencesUtils.getIntegerForKey(mFocusedField) == FOCUS_PASSWORD) {
					imm.showSoftInput(vMyPassword, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}
	};
}
