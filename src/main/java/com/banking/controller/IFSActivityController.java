/*
 * Base activity for the app's screens. It sets up the layout, keeps a map from container view id
 * to BaseFragment, and passes activity events on to those fragments. Key events, grid menu
 * selections, new intents, resume from background, logout and session expiry walk the map in
 * insertion order, and most stop at the first fragment that reports the event as handled. Touches
 * and keys restart the shared SessionTimeoutHandler timer; onPause stops it, and onResume makes
 * this activity its listener again and checks for a timeout. The slide menu is the SliderComponent
 * found at gridviewcontainer, wired in setContentView and driven by back, menu-key and touch
 * handling, while static flags are shared by every instance of every subclass.
 */
package com.banking.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.interfaces.GridClickListener;
import com.banking.interfaces.OnStartActivityCalledListener;
import com.banking.interfaces.TimeoutListener;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.slider.CustomMenuWithScrollView;
import com.banking.tab.components.slider.IFSPhoneSlider;
import com.banking.tab.components.slider.interfaces.SliderComponent;
import com.banking.tab.components.slider.interfaces.SliderStateChangeListener;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimeoutHandler;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.SlideDrawerCreator;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses fill the fragment map in one of two ways. In static mode they pass the fragment ids
 * declared in their layout to setContentView(int, int[]). In dynamic mode (isDynamicFragment
 * returns true) onCreate adds the fragments returned by initAndGetFragmentsToAdd.
 */
public abstract class IFSActivityController extends FragmentActivity implements BaseFragment.Callback, GridClickListener,
		OnStartActivityCalledListener, TimeoutListener, SliderStateChangeListener, View.OnClickListener {

	/**
	 * Bundle key for mIsActivityInBackground, written by saveActivityState and read back in
	 * onCreate.
	 */
	private static final String KEY_CUR_ACTIVITY_STATE = "CurrentActivityState";
	/**
	 * Bundle key for the class name of mDialogBuilderFragment, so the same fragment can be found
	 * again in the map after recreation.
	 */
	private static final String KEY_DIALOG_FRAGMENT = "KEY_DIALOG_FRAGMENT";
	/**
	 * Intent action that KeyEventBroadcastReceiver is registered for, only between onResume and
	 * onPause.
	 */
	public static final String BROADCAST_HARDKEY_EVENT_RECEIVER = "com.banking.br.keyEventReceiver";
	/**
	 * Extra that carries the KeyEvent as a Parcelable inside that broadcast.
	 */
	public static final String KEY_HARDKEY_EVENT = "com.banking.controller.IFSActivityController.hardKeyEvent";
	/**
	 * True from onPause until the next onResume; saved and restored across recreation.
	 */
	private boolean mIsActivityInBackground;	
	/**
	 * Singleton instance, so the timer and pause timestamp carry over when the user moves from one
	 * screen to another.
	 */
	private final SessionTimeoutHandler mSessionTimeoutHandler = SessionTimeoutHandler.getInstance();
	private boolean mIsSessionTimedOut = false;
	private SliderComponent mSlideEventListener;
	/**
	 * Static flag shared by all screens. It is set by onPreStartActivity and on recreation, and
	 * cleared in onStop. onResume notifies fragments with onAppResumeFromBackground only while it
	 * is false. Example: Home is pressed, onStop clears the flag, the user returns, and onResume
	 * sees false, so the fragments are notified.
	 */
	private static boolean mIsActivityStarting = true;
	/**
	 * LinkedHashMap, so iteration follows insertion order, which decides which fragment gets the
	 * first chance at each event.
	 */
	private Map<Integer,BaseFragment> mFragments;
	/**
	 * Static; holds the keys from getDynamicFragmentKeys only during a restore and is reset to
	 * null right after use.
	 */
	private static Set<Integer> mFragmentKeys;
	/**
	 * Layout id last passed to super.setContentView; initMenu does nothing while this is still -1.
	 */
	private int mParentlayoutResId = -1;
	private static final String KEY_IS_DRAWER_OPEN = "DrawerCurrentState";
	
	/**
	 * Fragment that onCreateDialog and onPrepareDialog hand their dialog ids to.
	 */
	private BaseFragment mDialogBuilderFragment;
	private boolean mIsDrawerOpen;
	private Activity mCurrentActivity;
	/**
	 * One instance per activity, so the object registered in onResume is the same one unregistered
	 * in onPause.
	 */
	private final KeyEventBroadcastReceiver mKeyEventBroadcastReceiver = new KeyEventBroadcastReceiver();
	/**
	 * Static flag set on a hardware back press and cleared after every startActivity.
	 */
	private static boolean mIsBackKeyPressed;
	/**
	 * Time of the last menu-key press, used by onKeyPressed to debounce.
	 */
	private long mLongPrevTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept for the header back button listener, which sends its synthetic back event to this
		// activity.
		mCurrentActivity = this;
		super.onCreate(savedInstanceState);
		// When PlatformUtils.checkTablet reports a tablet but isTablet does not, the plain system
		// theme is applied.
		if(PlatformUtils.checkTablet(this.getApplicationContext()) && !PlatformUtils.isTablet()){
			setTheme(android.R.style.Theme);
		}
		// Must be requested before any content view is set, which is why it comes before both
		// setContentView paths.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId = R.layout.generic_phone_layout;
		// Dynamic mode uses the subclass layout when getActivityLayoutId is positive, and
		// generic_phone_layout otherwise.
		if(isDynamicFragment()){
			if(getActivityLayoutId() > 0){
				layoutId = getActivityLayoutId();
			}
			super.setContentView(layoutId);
			// On a fresh start, every fragment from the subclass is added in one transaction and
			// recorded under its container id.
			if(savedInstanceState == null){
				Map<Integer,BaseFragment> fragments = initAndGetFragmentsToAdd();
				if(mFragments == null){
					mFragments = new LinkedHashMap<Integer, BaseFragment>();
				}
				FragmentTransaction ft = null;
				//if overridden class is not defining default fragment
				if(fragments != null){
					ft = getSupportFragmentManager().beginTransaction();
					Set<Integer> keySet = fragments.keySet();
					for(int key : keySet){
						ft.add(key, fragments.get(key));
						mFragments.put(key, fragments.get(key));
					}
					ft.commit();
				}
			}else{
				// On recreation the fragment manager has already rebuilt the fragments. The keys
				// from getDynamicFragmentKeys, where an empty set counts as none, let
				// populateFragments find them in the bundle. The keys are then cleared so the next
				// creation asks again.
				if(mFragmentKeys == null){
					mFragmentKeys = getDynamicFragmentKeys();
					if(mFragmentKeys != null && mFragmentKeys.size() == 0){
						mFragmentKeys = null;
					}
				}
				if(mFragmentKeys != null){
					populateFragments(mFragmentKeys, savedInstanceState);
					mFragmentKeys = null;
				}
			}
		}
		// A recreated activity is treated as starting, so its onResume skips the
		// resume-from-background callbacks. The saved background flag is also put back.
		if (savedInstanceState != null){
			setIsActivityStarting(true);
			setIsActivityInBackground(savedInstanceState.getBoolean(KEY_CUR_ACTIVITY_STATE, mIsActivityInBackground));
		}
		
		
		
	}
	
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!isDualPan()){
            // On phones, a height of zero or less stored under buttonHeightv35 means the menu has
            // not been sized yet. It is computed here (in landscape only), and the slider is then
            // re-wired and re-initialised.
            int height = SharedPreferencesUtils.getIntegerForKey("buttonHeightv35");
            
            if (height <= 0){
                if(Utils.isLandcape()){
                    SlideDrawerCreator.calculateSliderButtonHeight(getWindow(), getApplicationContext());
                }
                setMenu();
                initMenu();
            }
        }
    }
	
	/**
	 * Returns null by default; dynamic subclasses override it to list the container ids whose
	 * fragments onCreate should recover from the saved state.
	 */
	public Set<Integer> getDynamicFragmentKeys() {
		return null;
	}
	/**
	 * @return the dynamicFragment
	 */
	public Set<Integer> getDynamicFragment() {
		return null;
	}
	
	@Override
	protected void onPause() {
		
		// Order matters for onResume: the background flag, the pause timestamp for the later
		// timeout check, the stopped timer and the detached listener are all set here. The
		// receiver registered in onResume is unregistered at the end.
		setIsActivityInBackground(true);
		
		if (mSlideEventListener != null) {
			mSlideEventListener.onActivityPause();
		}
		
		mSessionTimeoutHandler.setTimeStampForPause(System.currentTimeMillis());
		mSessionTimeoutHandler.stopTimer();
		mSessionTimeoutHandler.setTimeoutListener(null);
		
		super.onPause();
		
		if(mKeyEventBroadcastReceiver!=null)
		    unregisterReceiver(mKeyEventBroadcastReceiver);
	}
	
	public boolean isActivityInBackground(){
		return mIsActivityInBackground;
	}

	private void setIsActivityInBackground(boolean value){
		mIsActivityInBackground = value;
	}

	public static boolean isBackKeyPressed(){
	    return mIsBackKeyPressed;
	}
	
	   /**
	    * Set by handleKeyDownForActivity on back for most screens, and reset in
	    * onPostStartActivity.
	    */
	   public static void setIsBackKeyPressed(boolean b){
	        mIsBackKeyPressed = b;
	    }


    /**
     * This function is to add new fragment to current fragment transaction 
     * @param newFragment  fragment object to add
     * @param containerId  container where fragment will be added
     * 
     * @return {@code true} on successful add; {@code false} otherwise
     */
    public synchronized boolean addNewFragment(final BaseFragment newFragment, final int containerId){
    	
    	// Replaces whatever is in containerId and adds a back stack entry, so back pops it. The
    	// map must already exist. Returns false only when newFragment is null.
    	boolean added = false;
    	
    	if(newFragment != null){
    		
    		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.replace(containerId, newFragment);
	        ft.addToBackStack(null);
	        ft.commit();
	        mFragments.put(containerId, newFragment);
	        
	        added = true;
    	}
    	
    	return added;
    }
    
    /**
     * This function is to remove a fragment in a new fragment transaction 
     * @param fragmentToRemove  fragment object to remove
     * @param containerId  container the fragment is mapped to
     * 
     * @return {@code true} on successful remove; {@code false} otherwise
     */
    public synchronized boolean removeFragment(final BaseFragment fragmentToRemove, final int containerId){
    	
    	boolean removed = false;
    	
    	// Acts only when the container is already mapped. It removes the fragment that was passed
    	// in and then drops the map entry for that container.
    	if(fragmentToRemove != null && mFragments.containsKey(containerId)){
    		
    		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.remove(fragmentToRemove);
	        ft.commit();
	        mFragments.remove(containerId);
	        
	        removed = true;
    	}
    	
    	return removed;
    }
    
    /**
     * Add specified fragment into fragment map, without fragment transaction.
     * @param newFragment
     * @param containerId
     */
    public synchronized void addFragmentToMap(final BaseFragment newFragment, final int containerId){
    	// Records a fragment the caller has attached itself, creating the map lazily if needed.
    	if(newFragment != null){
    		if(mFragments == null){
    			mFragments = new LinkedHashMap<Integer, BaseFragment>();
    		}
    		mFragments.put(containerId, newFragment);
    	}
    }
    
    /**
     * Remove specified fragment from fragment map, without fragment transaction.
     * @param containerId
     */
    public synchronized void removeFragmentFromMap(final int containerId){
    	// Requires the map to have been created by setContentView, onCreate or addFragmentToMap.
    	mFragments.remove(containerId);
    }
    
    /**
     * This function is to replace current fragment with other Fragment.
     * @param fragmentToRemove  fragment object to add
     * @param containerId  container where fragment will be added
     * 
     * @return {@code true} on successful replace; {@code false} otherwise
     */
    public synchronized boolean replaceFragment(final BaseFragment fragmentToRemove, final int containerId){
    	
    	boolean replaced = false;
    	
    	// Unlike addNewFragment, this adds no back stack entry and only works on containers
    	// already in the map.
    	if(fragmentToRemove != null && mFragments.containsKey(containerId)){
    		
    		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.replace(containerId, fragmentToRemove);
	        ft.commit();
	        mFragments.put(containerId, fragmentToRemove);
	        
	        replaced = true;
    	}
    	
    	return replaced;
    }
    
	public static boolean isActivityStarting() {
		return mIsActivityStarting;
	}

	public static void setIsActivityStarting(boolean isActivityStarting) {
		IFSActivityController.mIsActivityStarting = isActivityStarting;
	}
	
	protected void populateFragments(Set<Integer> keySet, Bundle savedInstanceState) {
		Fragment f;
		for(int key : keySet){
			// A key counts only when its container currently holds a fragment. The instance is
			// then read back from the bundle entry that onSaveInstanceState stored under the
			// container id's decimal string, and it is mapped only if it is a BaseFragment.
			if(getSupportFragmentManager().findFragmentById(key) != null){
				f = getSupportFragmentManager().getFragment(savedInstanceState, String.valueOf(key));
				if(f != null && f instanceof BaseFragment){
					if(mFragments == null){
						mFragments = new LinkedHashMap<Integer, BaseFragment>();
					}
					mFragments.put(key, (BaseFragment)f);
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The dialog fragment name, drawer state and background flag are written first. In dynamic
		// mode, each mapped fragment still found in its container is then stored under
		// String.valueOf(key), the same key populateFragments reads.
		saveActivityState(outState);
		if(isDynamicFragment() && mFragments != null){
			Set<Integer> keys = mFragments.keySet();
			for(int key : keys){
				Utils.log("frag", "-------->>>>>>>>>>> save fragment for key"+key+"{----}"+String.valueOf(mFragments.get(key)));
				if(getSupportFragmentManager().findFragmentById(key) != null){
					getSupportFragmentManager().putFragment(outState, String.valueOf(key), mFragments.get(key));
				}
			}
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The framework calls this after onStart, so the slider set up by setContentView is
		// available when the saved drawer state is applied.
		super.onRestoreInstanceState(savedInstanceState);
		restoreActivityState(savedInstanceState);
	}
	
	/**
	 * Hook for dynamic subclasses: returns a map from container id to the fragment to add. Null
	 * means nothing is added.
	 */
	protected Map<Integer,BaseFragment> initAndGetFragmentsToAdd() {
		return null;
	}
	
	/**
	 * A value of -1 (or anything not positive) makes onCreate use generic_phone_layout.
	 */
	public int getActivityLayoutId() {
		return -1;
	}
	
	/**
	 * False means static mode, where setContentView(int, int[]) must receive fragment ids.
	 */
	protected boolean isDynamicFragment() {
		return false;
	}
	
	/**
	 * Returning false skips setMenu in onStart and keeps the subclass layout on tablets instead of
	 * R.layout.main.
	 */
	protected boolean enableMenu() {
		return true;
	}
	
	
	/*-------------------------------------------- Activity Overridden methods --------------------------------------------*/
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Header and menu wiring run on every start, after a subclass has had the chance to set
		// its layout in onCreate.
		setAppHeaderHandler();
		if (enableMenu()) {
			setMenu();
		}
	}
	
	private void setAppHeaderHandler() {
		
		// The header back button sends a synthetic ACTION_DOWN back key through dispatchKeyEvent,
		// so it follows the same menu, fragment and activity chain as the hardware key.
		final View v = this.findViewById(R.id.back_navigation_button);
		
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
					mCurrentActivity.dispatchKeyEvent(event);
				}
			});
		}
	}

	public final void setContentView(int layoutResID, final int[] fragmentIds) {
		// After the layout is set, tablets tint header_shading_layout with FI_Color when the
		// headerBackground integer resource equals 2, and use the tab_ifs_header_shading drawable
		// otherwise.
		setContentView(layoutResID, fragmentIds, true);
		/*Header background for tablet*/
				LinearLayout header_shading_layout = (LinearLayout)this.findViewById(R.id.header_shading_layout);
				
				Context ctx = getApplicationContext();
				if(ctx != null && header_shading_layout != null){

					boolean isTablet = PlatformUtils.isTablet();
					if (isTablet){
							if(ctx.getResources().getInteger(R.integer.headerBackground) == 2){
								header_shading_layout.setBackgroundColor((ctx.getResources().getColor(R.color.FI_Color)));								
							}else{
								header_shading_layout.setBackgroundResource(R.drawable.tab_ifs_header_shading);								
							}
					}
				
				}
		
	}

	public final void setContentView(int layoutResID, final int[] fragmentIds, boolean setMenu) {
		int layoutID = layoutResID;
		
		// On tablets with the menu enabled, R.layout.main replaces the subclass layout, but the
		// slider's init still receives the original layoutResID.
		if (isDualPan() && enableMenu()) {
			layoutID = R.layout.main;
		}
		
		mParentlayoutResId = layoutID;
		super.setContentView(layoutID);
		
		final View view = this.findViewById(R.id.gridviewcontainer);
		// If the layout has a SliderComponent at gridviewcontainer, it becomes this activity's
		// menu, and its grid clicks and drawer open/close events are reported back here.
		if(view != null && view instanceof SliderComponent) {
			mSlideEventListener = (SliderComponent)view;
			mSlideEventListener.setGridClickListener(this);
			mSlideEventListener.init(layoutResID, this);
			mSlideEventListener.setSliderEventChangeListner(this);
			
		}
		
		// Static mode, first call only: each id is mapped to the fragment the manager finds in it.
		// A null or empty id array throws IllegalArgumentException.
		if(!isDynamicFragment() && mFragments == null){
			if (fragmentIds != null && fragmentIds.length > 0) {
				mFragments = new LinkedHashMap<Integer, BaseFragment>();
				final FragmentManager fm = getSupportFragmentManager();
				for (int i = 0; i < fragmentIds.length; i++) {
					mFragments.put(fragmentIds[i], (BaseFragment) fm.findFragmentById(fragmentIds[i]));
				}
			}else {
				throw new IllegalArgumentException("fragment ids are required");
			} 
			// Colours the action bar, title, accent line, shadow and logout icon from
			// app.colContainer; light assets get icon_logout, all others the dark variants. The
			// application object must be an IFSApplication.
			final IFSApplication app = ((IFSApplication) getApplicationContext());
			final RelativeLayout app_layout = (RelativeLayout) this.findViewById(R.id.actionbar_layout);
			if(app_layout != null && app != null){
				Utils.setBackground(app_layout, app.colContainer.getActionBarColor());
				final TextView tv = ((TextView) app_layout.findViewById(R.id.Txt_AppHeader));
				
				if(tv != null){
					tv.setTextColor(app.colContainer.getActionBarTextColor());
				}
				
				final View accent = this.findViewById(R.id.accent_line);
				if(accent != null){
					accent.setBackgroundColor(app.colContainer.getActionBarAccentColor());
				}
				
				final View shadow = this.findViewById(R.id.header_drop_shadow);
				
				if(!app.colContainer.getHasShadow() && shadow != null){
					shadow.setVisibility(View.GONE);
				}
				
				final ImageView logout = (ImageView) this.findViewById(R.id.app_header_logout);
				if(logout != null){
					if(app.colContainer.assetIsLight()){
						logout.setImageResource(R.drawable.icon_logout);
						logout.setBackgroundResource(R.drawable.map_header_button_selector);
					}else{
						logout.setImageResource(R.drawable.icon_logout_dark);
						logout.setBackgroundResource(R.drawable.map_header_button_selector_dark);
					}
				}
				
			}
		}
	}	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Any touch counts as user activity and restarts the session countdown.
		if(mSessionTimeoutHandler!=null){
			mSessionTimeoutHandler.resetTimer();
			mSessionTimeoutHandler.resetTimerLapsedValue();
		}
		
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			// On finger up the slider receives the event in closeMenu and decides for itself
			// whether to close.
			if(mSlideEventListener != null) {
				mSlideEventListener.closeMenu(ev);
			}
		}
			
		boolean retValue = super.dispatchTouchEvent(ev);
		// Runs after normal dispatch, so it sees the view that holds focus once the touch has been
		// delivered.
		this.handleKeyBoardHide(ev, getCurrentFocus());
		
		return retValue;
	}
	
	
	/**
	 * Passes the key event first to all fragments present in the activity;
	 * only if none of them handles it is the key event passed to this activity.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		if(mSessionTimeoutHandler!=null){
			mSessionTimeoutHandler.resetTimer();
			mSessionTimeoutHandler.resetTimerLapsedValue();
		}
			
		// On phones, back with the menu open is consumed by closing the menu, and the fragments
		// never see it.
		boolean retValue =  handleBackKeyEventForMenu(event);
		
		if(retValue){
			return retValue;
		}else{
			
			if(mFragments != null){
				Set<Integer> keys = mFragments.keySet();
				for(int key : keys){
					BaseFragment fragment = mFragments.get(key);
					// The first fragment that returns true stops the loop; later fragments and
					// super do not receive the event.
					retValue = fragment.dispatchKeyEvent(event);
					if(retValue){
						break;
					}
				}
			}
			
			if(!retValue){
				retValue = super.dispatchKeyEvent(event);
			}
		}
		return retValue;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
		boolean retValue = false;
		
		// Menu, search and camera keys stop here. Back and every other key go to the fragments in
		// map order, then to super if none of them handled it.
		if(handleKeyDownForActivity(keyCode, event)){
			retValue = true;
		}else {
		    if (mFragments != null) {
                Set<Integer> keys = mFragments.keySet();
                for (int key : keys) {
                    BaseFragment fragment  = mFragments.get(key);
                    retValue = fragment.onKeyDown(keyCode, event);
                    if (retValue) {
                        break;
                    }
                }
            }
		    
		    if (!retValue) {
		        retValue = super.onKeyDown(keyCode, event);
		    }
		}
	    
	    return retValue;
	}
	
	@Override
	public void showDialogForFragment(int id, Bundle bundle) {
		
		// The bundle must carry the fully qualified class name of the calling fragment under
		// "Caller Fragment". That fragment then builds and prepares the dialog for this id.
		final String callerFragment = bundle.getString("Caller Fragment");
		mDialogBuilderFragment = getDialogBuilderFragment(callerFragment);
		
		showDialog(id);
	}
	

	private BaseFragment getDialogBuilderFragment(String fragmentKey) {
		// Matches getClass().getName() exactly and returns the first match in map order. Returns
		// null for a null key, a missing map or no match.
		BaseFragment dialogFragment = null;
		
		if(fragmentKey!= null && mFragments != null){
			Set<Integer> keys = mFragments.keySet();
			for(int key : keys){
				BaseFragment fragment = mFragments.get(key);
				if(fragment.getClass().getName().equals(fragmentKey)){
					dialogFragment = fragment;
					break;
				}
			}
		}
		
		return dialogFragment;
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		
		if(mDialogBuilderFragment != null){
			dialog = mDialogBuilderFragment.onCreateDialog(id);
		}
		
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The soft keyboard is closed before every dialog is shown.
		closeKeyBoard();
		if(mDialogBuilderFragment != null){
			mDialogBuilderFragment.onPrepareDialog(id, dialog);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// later getIntent() calls see the new extras
		setIntent(intent);
		// The new intent is passed to every mapped fragment, with no early stop.
		Set<Integer> keys = mFragments.keySet();
		for(int key : keys){
			BaseFragment fragment = mFragments.get(key);
			fragment.onNewIntent(intent);
		}
	}

	@Override
	public void onSelectGridOption(Intent intent) {
		
		boolean retValue = false;
		
		// LocationActivity is flagged so it knows the switch came from the grid menu.
		if(this instanceof LocationActivity) {
			((LocationActivity)this).setIsFromGrid(true);
		}
		// Fragments get the first chance; any fragment returning true cancels the navigation
		// below.
		Set<Integer> keys = mFragments.keySet();
		for(int key : keys){
			BaseFragment fragment = mFragments.get(key);
			retValue = fragment.onSelectGridOption(intent);
			if(retValue){
				break;
			}
		}
		
		if(!retValue){
			// Don't restart and finish this activity when the same screen of the same activity is selected again
			if(!classCheck(intent)){
				if(intent != null){
					// setFlags replaces any flags already on the intent with
					// FLAG_ACTIVITY_CLEAR_TOP. The current screen's fragments are cleaned up and
					// it finishes even when the intent is null.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
					startActivity(intent);
				}
				cleanUpActivity();
				finish();
			}
		}
	}
	
	private boolean classCheck(Intent intent){
		// The intent must carry an Integer "screenId" extra and an explicit component.
		long currFragmentId = ((Integer)intent.getExtras().get("screenId")).intValue();
		long prevFragmentId = SharedPreferencesUtils.getLongForKey("screenId");
		String activeClassName = this.getClass().getName();
		String intentClassName = intent.getComponent().getClassName();
		
		// The selected id is stored before the comparison, so it becomes the previous id even when
		// navigation goes ahead. Example: with 5 stored, choosing screen 5 on the same activity
		// class returns true and nothing happens; choosing screen 5 from another class returns
		// false and navigates.
		SharedPreferencesUtils.putLongForKey("screenId",currFragmentId);
		if(currFragmentId == prevFragmentId && activeClassName.equals(intentClassName)){
			return true;
		} else {
			return false;
		}
	}
	
	public void cleanUpActivity() {
		// Called before finish when the grid navigates away; every mapped fragment is told.
		Set<Integer> keys = mFragments.keySet();
		for(int key : keys){
			BaseFragment fragment = mFragments.get(key);
			fragment.cleanUpActivity();
		}
	}
	
	/*-------------------------------------------- Menu Action--------------------------------------------*/

	public void setMenu(){
		// Re-registers this activity as the slider's grid listener; called from onStart and
		// onWindowFocusChanged.
		if(mSlideEventListener != null){
			mSlideEventListener.setGridClickListener(this);
		}
	}
	
	private void restoreActivityState(Bundle savedInstanceState) {
		
		if(savedInstanceState != null){
			
			// The drawer defaults to closed. The dialog fragment is looked up by its saved class
			// name in the map as rebuilt so far, and the key is then removed from the bundle.
			mIsDrawerOpen = savedInstanceState.getBoolean(KEY_IS_DRAWER_OPEN, false);
			
			String fragKey = savedInstanceState.getString(KEY_DIALOG_FRAGMENT);
			mDialogBuilderFragment = getDialogBuilderFragment(fragKey);
			savedInstanceState.remove(KEY_DIALOG_FRAGMENT);
			
		}else{
			mIsDrawerOpen = false;
		}
		
		if(mSlideEventListener != null){
			mSlideEventListener.setMenuState(mIsDrawerOpen);
		}
	}
	
	private void saveActivityState(Bundle outState) {
		
		if(mDialogBuilderFragment != null){
			outState.putString(KEY_DIALOG_FRAGMENT, mDialogBuilderFragment.getClass().getName());
		}
		
		// Drawer state is saved only for IFSPhoneSlider; other sliders always restore as closed.
		outState.putBoolean(KEY_IS_DRAWER_OPEN, (mSlideEventListener instanceof IFSPhoneSlider)?mSlideEventListener.getMenuState():false);
		outState.putBoolean(KEY_CUR_ACTIVITY_STATE, mIsActivityInBackground);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the slider. It is also reset to its default state when no user is logged in.
		if(mSlideEventListener != null) {
			mIsDrawerOpen = false;
			mSlideEventListener.cleanObject();
			if(!SessionDataHolder.getDataStore().isLoggedIn()){
				mSlideEventListener.setToDefaultState();
			}
		}
	}

	
	/*-------------------------------------------- Orientation changed action--------------------------------------------*/

	@Override
	public void initMenu() {
		// Re-initialises the slider with the layout last passed to super.setContentView, only on
		// phones and only after setContentView has run.
		if (mSlideEventListener != null && mParentlayoutResId != -1 && !isDualPan()) {
			mSlideEventListener.init(mParentlayoutResId, this);
		}
	}
	
	/*-------------------------------------------- keyboard events actions--------------------------------------------*/	
	private void handleKeyBoardHide(MotionEvent ev, View view) {
		
		// On finger up, the keyboard is hidden when the focused view is an EditText and the touch
		// was outside it, or when nothing has focus. A touch inside the focused field keeps the
		// keyboard open.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (view != null) {
				if (!isPointInsideView(ev.getRawX(), ev.getRawY(), view)) {
					if (view instanceof EditText) {
						closeKeyBoard();
					}
				}
			} else {
				closeKeyBoard();
			}
			break;
		}
	}

	protected void closeKeyBoard() {
		// Acts only when the configuration reports the keyboard as not hidden. It hides through
		// the decor view's window token, so it works whichever view has focus.
		if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	 private boolean isPointInsideView(float x, float y, View view) {
		// Compares raw screen coordinates with the view's on-screen rectangle, using strict
		// bounds. Example: a 50×40 view at (100,200) contains (120,220), but not (100,220),
		// because a point on the edge counts as outside.
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];

		// point is inside view bounds
		return ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight())));
	}
	 	
	protected boolean handleBackKeyEventForMenu(final KeyEvent event){
		
		boolean isHandled  = false;
		
		// Applies only on phones with the menu open, and matches back events of any action.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && !isDualPan() && mSlideEventListener != null && mSlideEventListener.getMenuState()) {
			mSlideEventListener.closeMenu(null);
            isHandled  = true;
        }
		
        return isHandled;
	}
	
	protected boolean handleKeyDownForActivity(int keyCode,final KeyEvent event){
		// Defaults to handled. Menu toggles the slider, search and camera are swallowed with no
		// action, back is recorded on all but three screen types, and every other key goes on.
		boolean isHandled = true;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			 if(!(this instanceof LoginActivity) && !(this instanceof AccountDetailActivity) && !(this instanceof CheckImageDisplayActivity)) {
					setIsBackKeyPressed(true);
				}
			 // back is only recorded here, the event is still passed on
			 isHandled = false;
		} else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			onKeyPressed(event);
		} else if ( event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
		  
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA){
		  
		} else {
			isHandled = false;
		}
        return isHandled;
	}

	/*-------------------------------------------- Stopping and starting activity--------------------------------------------*/	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// Clearing the flag here lets the next onResume treat the return as coming from the
		// background, unless a start or recreation sets the flag again first.
		setIsActivityStarting(false);
		super.onStop();
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Pause, the new activity's resume, then stop is the normal lifecycle order. So a new
		// screen built on this class sees the flag set and skips the resume-from-background
		// callbacks.
		onPreStartActivity();
		super.startActivity(intent);
		onPostStartActivity();
	}
	
	/*-------------------------------------------- Session Timeout --------------------------------------------*/
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		// Registered while resumed, matching the unregister call in onPause.
		registerReceiver(mKeyEventBroadcastReceiver, new IntentFilter(BROADCAST_HARDKEY_EVENT_RECEIVER));
		
		// This activity becomes the timeout listener for both the handler and SecureVaultUtils.
		mSessionTimeoutHandler.setTimeoutListener(this);
		SecureVaultUtils.getInstance().setSessionTimeoutListener(this);
		
		// The result is kept for isSessionTimedOut and can be forced to true just below.
		mIsSessionTimedOut = mSessionTimeoutHandler.isSessionTimeOut(System.currentTimeMillis());
		
		//Session data was cleared while still logged in: force a logout
		if(SessionDataHolder.getDataStore().isSessionDataCleared() && SharedPreferencesUtils.getBoolForKey("LOGIN_STATUS")){
			SessionDataHolder.getDataStore().setIsLoggedIn(false);
			mIsSessionTimedOut = true;
			SharedPreferencesUtils.putBoolForKey("FORCE_LOGOUT", true);
		}
		
		// When not starting, every mapped fragment is notified of the return from background; the
		// map must exist by now.
		setIsActivityInBackground(false);
		
		if(!isActivityStarting()){
			Set<Integer> keys = mFragments.keySet();
			for(int key : keys){
				BaseFragment fragment = mFragments.get(key);
				fragment.onAppResumeFromBackground();
			}
		}
	}
	
	@Override
	public void handleLogoutEvent() {
		// Reached from the header logout buttons through onClick. The first fragment that returns
		// true ends the loop.
		Set<Integer> keys = mFragments.keySet();
		for(int key : keys){
			BaseFragment fragment = mFragments.get(key);
			if(fragment.handleLogoutEvent()) {
				break;
			}
		}
	}
	
	/*-------------------------------------------- Session Timeout --------------------------------------------*/
	@Override
	public void sessionExpire() {		
		// Every mapped fragment is cast to IFSFragmentController, so the fragments of any activity
		// that can receive this must be of that type.
		Set<Integer> keys = mFragments.keySet();
		for(int key : keys){
			BaseFragment fragment = mFragments.get(key);
			if(((IFSFragmentController)fragment).sessionExpire()) {
				break;
			}
		}
	}
	
	public boolean isSessionTimedOut() {
		return mIsSessionTimedOut;
	}

	@Override
	public void onDrawerClosed() {
		mIsDrawerOpen = false;
	}
	@Override
	public void onDrawerOpened() {
		mIsDrawerOpen = true;
	}
	
	public boolean isDrawerOpen(){
		return mIsDrawerOpen;
	}

	/**
	 * Dual pane means tablet; layout choice, menu handling and logout buttons all branch on this.
	 */
	public static boolean isDualPan(){
		return PlatformUtils.isTablet();
	}
	
    @Override
    public void onPreStartActivity() {
        setIsActivityStarting(true);
    }
    
    @Override
    public void onPostStartActivity() {
		
			// The launch uses the fade-in/fade-out transition. The menu is then told a fresh
			// launch happened, and the back flag is cleared for the next navigation.
			if(isBackKeyPressed()){
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
			}else {
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
			}
        CustomMenuWithScrollView.setFreshActivityLaunch(true);
        setIsBackKeyPressed(false);
    }
    
    @Override
    public void setLogoutButtonVisibility(int visibility) {
    	
    	// Tablets show Btn_Logout inside layout_header_logout_btn, while phones show the
    	// app_header_logout image. Either way, clicks go to onClick.
    	if(IFSActivityController.isDualPan()) {
    		Button btnLogout = (Button)findViewById(R.id.Btn_Logout);
    		LinearLayout layoutLogout =  (LinearLayout)findViewById(R.id.layout_header_logout_btn);
    		
    		if(layoutLogout != null) {
    			layoutLogout.setVisibility(visibility);
    		}
    		
    		if(btnLogout != null) {
    			btnLogout.setVisibility(visibility);
    			btnLogout.setOnClickListener(this);
    		}
    	}else {
    		final ImageView logout = (ImageView) this.findViewById(R.id.app_header_logout);
    		if(logout != null){
    			logout.setOnClickListener(this);
    			logout.setVisibility(visibility);
    		}
    	}
    }

    /**
     * Lets other components deliver a hardware key as a broadcast. Only a KeyEvent under
     * KEY_HARDKEY_EVENT is used, and onKeyPressed acts only on the menu key.
     */
    public class KeyEventBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null && intent.hasExtra(KEY_HARDKEY_EVENT)){
				final Parcelable obj = intent.getParcelableExtra(KEY_HARDKEY_EVENT);
				if(obj!=null && obj instanceof KeyEvent){
					KeyEvent e = (KeyEvent)obj;
					onKeyPressed(e);
				}
			}
		}
    	
    }
	@Override
	public void onClick(View view) {
		// Both logout ids lead to handleLogoutEvent; clicks on any other id are ignored.
		switch (view.getId()) {
		case R.id.app_header_logout:
		case R.id.Btn_Logout:
			handleLogoutEvent();
			break;
		}
	}
	
	@Override
	public void openSlideDrawer() {
		// Requires a slider to have been found by setContentView.
		mSlideEventListener.openMenu();
	}
	@Override
	public void closeSlideDrawer() {
		
	}
	
	private void onKeyPressed(KeyEvent event){
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			long longCurTime = System.currentTimeMillis();
			// Debounce: a press at most 200 ms after the previous one is ignored, yet it still
			// updates the timestamp. Example: presses at 1000, 1150 and 1300 toggle only at 1000
			// (given an earlier press long before); a press at 1600 toggles again.
			if(longCurTime - mLongPrevTime > 200){
				if(mSlideEventListener != null){
					mSlideEventListener.toggleMenu();
				}
			}
			mLongPrevTime = longCurTime;
		}	
	}
}
