package com.banking.components;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.banking.controller.IFSActivityController;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.utils.AppRaterHelper;
import com.banking.utils.PlatformUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*
 * Counts registered app events (launches, logins) in the shared preferences and
 * shows a dialog asking the user to rate the app once the thresholds are reached.
 */

public class AppRater {
	/** 
	 * Debugging tag
	 */
    private static final String TAG = "AppRater";
    
    /**
     * The event names.
     */
    public static final String LOGIN_EVENT = "LOGIN_EVENT";
    /**
     * Event names are also the preference keys for their counts.
     */
    private static final String LAUNCH_EVENT = "LAUNCH_EVENT";
    
    /**
     * The preference file name.
     */
    private static final String PREFERENCE_FILENAME = ":EVENT_COUNTER"; // Prefix this with the package name.
    
    private static final String APPRATER_FIRST_USE_DATE = "APPRATER_FIRST_USE_DATE";
    private static final String APPRATER_REMINDER_REQUEST_DATE = "APPRATER_REMINDER_REQUEST_DATE";
    private static final String APPRATER_CURRENT_VERSION = "APPRATER_CURRENT_VERSION";
    private static final String APPRATER_RATED_CURRENT_VERSION = "APPRATER_RATED_CURRENT_VERSION";
    private static final String APPRATER_DECLINED_TO_RATE = "APPRATER_DECLINED_TO_RATE";

    private static final String APPRATER_USER_STATE = "APPRATER_USER_STATE";
    /**
     * The dialog ID.
     */
    public static final int APPRATER_DIALOG = 1;
    
    private static final String THRESHOLD_SUFFIX = "_THRESHOLD";
    private static final String DAYS_TO_REMIND_EVENT = "DAYS_TO_REMIND_EVENT";
    
    /**
     * The counter for the registered events.
     */
    private HashMap<String, EventInfo> m_eventCounter;
    
    private boolean mIsDirty;
    
    private Context mAppContext;
    private Context mActivityContext;
    private Dialog mRateDialog;
    private float mCurrentVersion;
    private Date mFirstUseDate;
    private Date mReminderRequestDate;
    private Resources mResources;
    private boolean mIsDebugMode;
    private boolean mIsReminderDaysEnabled;
    
    private boolean mRatedCurrentVersion;
    private boolean mDeclinedToRate;
    private int mNumDaysToRemind;
    private int mUserState;
    
    private SharedPreferences.Editor mPrefEditor;
    private SharedPreferences mPrefs;
    private AppRaterDialogListener mAppRaterDialogListener;

    /**
     * The instance for this class.
     */
    private static AppRater mAppRater = null;

    public AppRater(Context appContext) {
    	mIsDebugMode = false;
    	mIsReminderDaysEnabled = false;
    	init(appContext);
    }
    
    /**
     * Creates the instance lazily. The context is used only on the first call; later calls return
     * the existing instance unchanged.
     */
    public static final AppRater getInstance(Context appContext) {
        if (mAppRater == null) {
        	mAppRater = new AppRater(appContext);
        }

        return mAppRater;
    }
    
    public void init(Context appContext) {
    	mAppContext = appContext;
    	mRateDialog = null;
    	mResources = mAppContext.getResources();
    	mPrefs = mAppContext.getSharedPreferences(mAppContext.getPackageName() + PREFERENCE_FILENAME, Context.MODE_PRIVATE);
        mPrefEditor = mPrefs.edit();
    	m_eventCounter = new HashMap<String, EventInfo>();
    	mIsDebugMode = mResources.getInteger(R.integer.DebugOnEmulator) != 0;
    	
    	// Grab the parameters from the XML and or the Shared Preferences.
    	initAppRaterParams();
    	Log.d(TAG, "Init user state: "+mUserState);
    	// Must follow initAppRaterParams, which sets mUserState.
    	AppRaterHelper.setThresholdValues(mUserState);
    }
    
    /**
     * Set the activity context for handler dialog.
     * @param activityContext the context of the activity.
     */
    public void setContext(Context activityContext) {
    	mActivityContext = activityContext;
    }
    
    public void recordAppLaunchedEvent() {
    	recordRatingEvent(LAUNCH_EVENT);
    }
    
    private Handler mHandler;
    /**
     * State is written only if something marked it dirty since the last save here.
     */
    public void applicationWillStop()
    {
    	if (mRateDialog != null) {
    		mRateDialog.dismiss();
        }
    	
    	if (mIsDirty) {
    		mIsDirty = false;
    		saveAppRaterParams();
    	}
    }
    
    public void recordLoginEvent() {
    	recordRatingEvent(LOGIN_EVENT);
    }
    
    public void registerNewEvent(String a_eventName, int a_tCount) {
    	
    	// A name counts as registered if it is in the map or its count is already stored. So after
    	// a restart the stored threshold is kept and the new one is ignored.
    	if (m_eventCounter.containsKey(a_eventName) || mPrefs.contains(a_eventName)) {
    		Utils.log(TAG, "The event: " + a_eventName + " has already been registered.");
    		return;
    	}
    	
    	mIsDirty = true;
    	EventInfo eventInfo = new EventInfo(a_tCount);
    	m_eventCounter.put(a_eventName, eventInfo);
    }
    
    public void registerNewEvent(String a_eventName) {
    	registerNewEvent(a_eventName, -1);
    }
    
    
    public int getCountForEvent(String eventName){
    	
    	int i = -1;
    	// Returns -1 for unknown names, and also for names stored in preferences but not yet
    	// loaded into the map.
    	if (m_eventCounter.containsKey(eventName) || mPrefs.contains(eventName)) {
    		
    		if(m_eventCounter.containsKey(eventName)){
    			EventInfo eventInfor = m_eventCounter.get(eventName);
    			i = eventInfor.getCount();
    		}
    	}
    	return i;
    }
    
    /**
     * Only counts are zeroed; entries and thresholds stay. Preferences change at the next save.
     */
    public void clearAllRegisterEvents(){    	
    	 Set<Map.Entry<String, EventInfo>> set = m_eventCounter.entrySet();
    	 for (Iterator<Map.Entry<String, EventInfo>> iter = set.iterator(); iter.hasNext();) {
    		    Map.Entry<String, EventInfo> oneEntry = iter.next();
    		    oneEntry.getValue().setCount(0);
    		    
    	 }
    }
    
    public void recordRatingEvent(String a_eventName) {
    	
    	EventInfo eventInfo;
    	Log.d(TAG, "Record the rating event: "+a_eventName);
    	if (!m_eventCounter.containsKey(a_eventName) && !mPrefs.contains(a_eventName)) {
    		Utils.log(TAG, "Error!  The event: " + a_eventName + " has not been registered.");
    		return;
    	}
    	
    	mIsDirty = true;
    	
    	if (!m_eventCounter.containsKey(a_eventName)) {
    		// This is the first time the recordRatingEvent method is called.
    		int threshold = mPrefs.getInt(a_eventName + THRESHOLD_SUFFIX, Integer.MAX_VALUE);
    		int count = mPrefs.getInt(a_eventName, 0);
    		
    		// Increment the count.
    		count++;
    		
    		// Save them into a new EventInfo object.
    		eventInfo = new EventInfo(threshold, count);
    		
    		// Put this a_eventName and eventInfo into the map for future reference.
        	m_eventCounter.put(a_eventName, eventInfo);
    	} else {
    		// Recording this same event type.
    		eventInfo = m_eventCounter.get(a_eventName);
    		eventInfo.incrementCount();
    	}
    	
    	eventInfo.dump(a_eventName);
    	
    	Log.d(TAG, "Recording user state: "+mUserState + " a_eventName: "+a_eventName);
    	if(AppRaterHelper.checkForThreshold(this, mUserState, a_eventName) && shouldDisplayRatingsAlert()){
    	
	    	// The Handler binds to the calling thread's Looper, so this must run on a thread that
	    	// has one. Each qualifying event replaces mHandler, and cleanHandler only reaches the
	    	// latest one.
	    	mHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	displayRatingsAlert();
	            }
	        };
	        // Message 1001 is the id cleanHandler removes. The delay is the configured value plus
	        // 300 ms, e.g. 2000 gives 2300 ms.
	        mHandler.sendEmptyMessageDelayed(1001, Utils.getIntegerForId(R.integer.AppRater_Dialog_Delay)+300);
    	}
    }
    public void cleanHandler()
    {
    	if(mHandler!=null && mHandler.hasMessages(1001))
    		mHandler.removeMessages(1001);
    }
    /**
     * Declining blocks the prompt first, then having rated this version. The day checks apply only
     * when reminder days are enabled.
     */
    private boolean shouldDisplayRatingsAlert() {
    	boolean shouldDisplayRatingsAlert = false;
    	
    	// Check to see if the user has declined to rate or not.
    	if (!mDeclinedToRate) {
    		Log.d(TAG, "User did not decline to rate this app.");
    	
	    	// Now check to see if the current version has been rated.
	    	if (!mRatedCurrentVersion) {
	    		Log.d(TAG, "This version of the app is not yet rated.");
	    		
	    		if(mIsReminderDaysEnabled) {
	    			// Check to see if it has been X/Y days since the app was first used.
		    		Date now = new Date();
		    		long timeSinceFirstLaunch = now.getTime() - mFirstUseDate.getTime();
		    		// The 24L makes the product long. For example, 3 days is 259,200,000 ms, and
		    		// an int product would overflow past about 24 days.
		    		long timeUntilRate = mNumDaysToRemind * 24L * 60 * 60 * 1000;
		    		if (timeSinceFirstLaunch < timeUntilRate) {
		    			Log.d(TAG, "It is less than " + mNumDaysToRemind + " day(s) since the app is first used on " + mFirstUseDate.toString());
		    			return false;
		    		}
		    		
		    		// Now the user has been using the app at least X/Y days.
		    		Log.d(TAG, "It has been more than " + mNumDaysToRemind + " day(s) since the app is first used on " + mFirstUseDate.toString());
		    		
		    		// Check to see if the user has requested a reminder in the past X/Y days.
		    		if (mReminderRequestDate != null) {
		    			long timeSinceReminderRequest = now.getTime() - mReminderRequestDate.getTime();
		    			long timeUntilReminder = mNumDaysToRemind * 24L * 60 * 60 * 1000;
		    			// Zero days to remind means a past reminder request never blocks the
		    			// prompt.
		    			if (mNumDaysToRemind != 0 && timeSinceReminderRequest < timeUntilReminder) {
		    				Log.d(TAG, "It is still less than " + mNumDaysToRemind + " day(s) since the user requested a reminder on " + mReminderRequestDate.toString());
		    				
		    				return false;
		    			} else {
		    				Log.d(TAG, "It has been more than " + mNumDaysToRemind + " day(s) since the user requested a reminder on " + mReminderRequestDate.toString());
		    			}
		    		}
	    		}

	    		Log.d(TAG, "The app has network access.");
	    		shouldDisplayRatingsAlert = true;
	    	}
    	}
    	
    	return shouldDisplayRatingsAlert;
    }
    
    /**
     * Update the threshold value for a registered event.
     * @param a_eventName the name of the event.
     * @param a_newTCount the new threshold.
     */
    public void updateThresholdForEvent(String a_eventName, int a_newTCount) {
    	EventInfo eventInfo;
    	if (!m_eventCounter.containsKey(a_eventName) && !mPrefs.contains(a_eventName)) {
    		Utils.log(TAG, "Error!  The event: " + a_eventName + " has not been registered.");
    		return;
    	}
    	
    	// An event loaded here keeps its stored count without incrementing it.
    	if (!m_eventCounter.containsKey(a_eventName)) {
    		// The event is not yet loaded into the map.
    		int threshold = a_newTCount;
    		int count = mPrefs.getInt(a_eventName, 0);
    		
    		// Save them into a new EventInfo object.
    		eventInfo = new EventInfo(threshold, count);
    		
    		// Put this a_eventName and eventInfo into the map for future reference.
        	m_eventCounter.put(a_eventName, eventInfo);
    	} else {
    		// Updating the same threshold type.
    		eventInfo = m_eventCounter.get(a_eventName);
    		eventInfo.setThreshold(a_newTCount);
    	}
    	
    	eventInfo.dump(a_eventName);
    }
    
	public void launchAndroidMarketForRating() {
		
		// Check to see if it is Amazon app store.
		String marketPackageName = mAppContext.getPackageManager().getInstallerPackageName(mAppContext.getPackageName());
		String androidMarketURIString;
		
		// An installer package name containing "amazon" gets the Amazon store web link. Otherwise
		// a market: URI is used, or an http link in debug mode.
		if (marketPackageName != null && marketPackageName.contains("amazon")) {
			androidMarketURIString = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", mAppContext.getPackageName());
		} else {
			androidMarketURIString = String.format("market://details?id=%s", mAppContext.getPackageName());
			if(mIsDebugMode){
				androidMarketURIString = String.format("http://market.android.com/details?id=%s", mAppContext.getPackageName());
			}
		}

		Log.d(TAG, "Android market URI: " + androidMarketURIString);
		
		Uri androidMarketURI = Uri.parse(androidMarketURIString);
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(androidMarketURI);
		// Required because the activity is started from the application context, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mAppContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Utils.log(TAG, "Unable to open the market link: " + ex.getLocalizedMessage());
			return;
		}
		
		// Opening the store counts as rated, whether or not the user actually rates.
		mRatedCurrentVersion = true;
		saveAppRaterParams();
	}
	
	private void setupRateDialog() {
		
		// Without an activity context no dialog is built and mRateDialog keeps its previous value.
		if (mActivityContext != null) {
			mRateDialog = new Dialog(mActivityContext);
			
			// Get the application name.
			CharSequence appname = "unknown"; 
			try {
				appname = mAppContext.getPackageManager().getApplicationLabel(mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), 0));
	        } catch (PackageManager.NameNotFoundException ex) {
	        	Utils.log(TAG, "Caught NameNotFoundException: " + ex.getLocalizedMessage());
	        }

			mRateDialog.setTitle(String.format(mResources.getString(R.string.RatingAlertViewTitleText), appname));
			if(IFSActivityController.isDualPan()){
	    		mRateDialog.setContentView(R.layout.apprater_layout_tab);
	    	}else{
	    		mRateDialog.setContentView(R.layout.apprater_layout);
	    	}
		
			if(PlatformUtils.isTablet()){
				mRateDialog.getWindow().setLayout((int)mAppContext.getResources().getDimension(R.dimen.apprater_dialog_width),(int)mAppContext.getResources().getDimension(R.dimen.apprater_dialog_height));
			}
			
    		// Every dialog layout must contain these three ids, or setting the listeners fails
    		// with a NullPointerException.
    		Button rateButton = (Button) mRateDialog.findViewById(R.id.apprater_rate_button);
    	    Button remindLaterButton = (Button) mRateDialog.findViewById(R.id.apprater_rate_later_button);
    	    Button cancelButton = (Button) mRateDialog.findViewById(R.id.apprater_cancel_button);
    	    
    	    rateButton.setOnClickListener(new View.OnClickListener() {
    	    	@Override
    	    	public void onClick(View v) {
    	    		launchAndroidMarketForRating();
    	    		mRateDialog.dismiss();
    	    	}
    	    });
    	    
    	    remindLaterButton.setOnClickListener(new View.OnClickListener() {
    	    	@Override
    	    	public void onClick(View v) {
    	    		// Remind later moves the user to state 2, reapplies its thresholds and zeroes
    	    		// all counts, so counting starts over.
    	    		if(mIsReminderDaysEnabled )
    	    			mReminderRequestDate = new Date();
    	    		mUserState = 2;
    	    		AppRaterHelper.setThresholdValues(mUserState);
    	    		clearAllRegisterEvents();
    	    		Log.d(TAG, "Event Counter On Remind: "+m_eventCounter.size());
    	    		saveAppRaterParams();
    	    		mRateDialog.dismiss();
    	    	}
    	    });
    	    
    	    cancelButton.setOnClickListener(new View.OnClickListener() {
    	    	@Override
    	    	public void onClick(View v) {
    	    		// Declining persists until a version change resets the state in
    	    		// initAppRaterParams.
    	    		mDeclinedToRate = true;
    	    		saveAppRaterParams();
    	    		mRateDialog.dismiss();
    	    	}
    	    });
    	}
	}
	
	public void setAppRaterDialogListener(AppRaterDialogListener mAppRaterDialogListener) {
		this.mAppRaterDialogListener = mAppRaterDialogListener;
	}
	
	/**
	 * The dialog is built but not shown here. The listener receives APPRATER_DIALOG and can fetch
	 * the dialog through getAppRaterDialog.
	 */
	private void displayRatingsAlert() {
		setupRateDialog();
		if(mAppRaterDialogListener != null){
			mAppRaterDialogListener.passDialogToActivity(APPRATER_DIALOG);
		}
	}
	
	public Dialog getAppRaterDialog(){
		return mRateDialog;
	}
	
	private void initAppRaterParams() {
		// Check to see if we have a current version saved in the shared preference.
		
		float packageVersion = -1;
		
		try {
			// versionCode goes through a string into a float, e.g. 42 becomes 42.0. The stored
			// version defaults to 0.0, so a first run always counts as a change.
			String strVersionName = "" + mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionCode;
			packageVersion = Float.parseFloat(strVersionName);
			Log.d(TAG, "Package version: " + packageVersion);
		} catch (PackageManager.NameNotFoundException ex) {
			Utils.log(TAG, "Unable to get the package version number: " + ex.getLocalizedMessage());
		}
		
		mCurrentVersion = mPrefs.getFloat(APPRATER_CURRENT_VERSION, (float)0.0);
		Log.d(TAG, "Current version tracked by AppRater: " + packageVersion);
		
		// Check to see the current package version is the same as the version saved in the shared preference or 
		// the shared preference has not been initialized, i.e. first launch.
		if (packageVersion != mCurrentVersion || !mPrefs.contains(APPRATER_FIRST_USE_DATE)) {
			// AppRater's first launch.
			mCurrentVersion = packageVersion;
			// These puts are only staged in the shared editor. They reach disk at the next commit.
			mPrefEditor.putFloat(APPRATER_CURRENT_VERSION, mCurrentVersion);
			// State 0 applies only with no existing user and no first-use date. Upgrades get state
			// 1.
			if (!AppRaterHelper.getIsUserExist() && !mPrefs.contains(APPRATER_FIRST_USE_DATE)) {
				mUserState = 0;
			}else
				mUserState = 1;
			     
			mPrefEditor.putInt(APPRATER_USER_STATE, mUserState);
			mFirstUseDate = new Date();
			long firstUseDate = mFirstUseDate.getTime();
			mPrefEditor.putLong(APPRATER_FIRST_USE_DATE, firstUseDate);
			
			if (mIsReminderDaysEnabled) {
				mReminderRequestDate = null;
				long reminderRequestDate = -1;
				mPrefEditor.putLong(APPRATER_REMINDER_REQUEST_DATE, reminderRequestDate);
			}
			
			mRatedCurrentVersion = false;
			mPrefEditor.putBoolean(APPRATER_RATED_CURRENT_VERSION, mRatedCurrentVersion);
			
			mDeclinedToRate = false;
			mPrefEditor.putBoolean(APPRATER_DECLINED_TO_RATE, mDeclinedToRate);

			// Names whose counts are already stored are skipped, so an upgrade keeps their stored
			// counts and thresholds.
			registerNewEvent(LAUNCH_EVENT, mResources.getInteger(R.integer.NumLaunchEventsToPrompt));
			registerNewEvent(LOGIN_EVENT, mResources.getInteger(R.integer.NumLoginEventsToPrompt));
			
			if (mIsReminderDaysEnabled) {
				mNumDaysToRemind = mResources.getInteger(R.integer.NumDaysToRemind);
				mPrefEditor.putInt(DAYS_TO_REMIND_EVENT, mNumDaysToRemind);
			}
		} else {
			// Not the first time we launch the App.  Load the existing data from the shared preference.
			// mCurrentVersion is already set at this point.
			
			// Check to see if there is an actual first use date.
			long firstUseDate = mPrefs.getLong(APPRATER_FIRST_USE_DATE, -1);
			// -1 marks "no date", and mFirstUseDate then stays unset.
			if (-1 != firstUseDate) {
				mFirstUseDate = new Date(firstUseDate);
			}
			
			if (mIsReminderDaysEnabled) {
				long reminderRequestDate = mPrefs.getLong(APPRATER_REMINDER_REQUEST_DATE, -1);
				if (-1 != reminderRequestDate) {
					mReminderRequestDate = new Date(reminderRequestDate);
				}
			}
			
			mRatedCurrentVersion = mPrefs.getBoolean(APPRATER_RATED_CURRENT_VERSION, false);
			
			mDeclinedToRate = mPrefs.getBoolean(APPRATER_DECLINED_TO_RATE, false);
			
			mUserState = mPrefs.getInt(APPRATER_USER_STATE, 0);
			
			if (mIsReminderDaysEnabled) {
				// Grab the number of days to remind.
				mNumDaysToRemind = mPrefs.getInt(DAYS_TO_REMIND_EVENT, Integer.MAX_VALUE);
			}
		}
	}
	
	/**
	 * Saving runs on a background thread and commits through the shared editor.
	 */
	private void saveAppRaterParams() {
		SaveAppRaterParamsTask task = new SaveAppRaterParamsTask();
		task.execute((Void[])null);
	}
		
	/**
	 * This acts only when the resource flag is nonzero. Clearing wipes every key, then init
	 * re-registers events with the resource thresholds; those values are staged but not committed.
	 */
	public void resetEventCounters(){
		// Check to see if the event counters need to be cleared.
		if (mResources.getInteger(R.integer.ResetCountersOnAppVersionUpdate) != 0) {
	    	// Reset the shared preference.
			mPrefEditor.clear();
			
			// Clear the existing registered events.
			m_eventCounter.clear();
			
			mPrefEditor.commit();
	    	
	    	// Re-init the AppRater.
	    	initAppRaterParams();
	    }
	}
	
	private class SaveAppRaterParamsTask extends AsyncTask<Void, Void, Void> {

		// Copied on the calling thread when the task is created.
		private final HashMap<String, EventInfo> mEvents = new HashMap<String, EventInfo>(m_eventCounter);

		@Override
		protected Void doInBackground(Void... params) {
			// Writes -1 when there is no date, the same marker initAppRaterParams reads back.
			long firstUseDate = -1;
			if (mFirstUseDate != null) {
				firstUseDate = mFirstUseDate.getTime();
			}
			
			mPrefEditor.putLong(APPRATER_FIRST_USE_DATE, firstUseDate);
			
			long reminderRequestDate = -1;
			if (mReminderRequestDate != null) {
				reminderRequestDate = mReminderRequestDate.getTime();
			}
			
			if (mIsReminderDaysEnabled)
				mPrefEditor.putLong(APPRATER_REMINDER_REQUEST_DATE, reminderRequestDate);
			
			mPrefEditor.putFloat(APPRATER_CURRENT_VERSION, mCurrentVersion);
			
			mPrefEditor.putBoolean(APPRATER_RATED_CURRENT_VERSION, mRatedCurrentVersion);
			
			mPrefEditor.putBoolean(APPRATER_DECLINED_TO_RATE, mDeclinedToRate);
			
			mPrefEditor.putInt(APPRATER_USER_STATE, mUserState);
			
	    	// The event counter.
	    	 Set<Map.Entry<String, EventInfo>> set = mEvents.entrySet();
	    	 for (Iterator<Map.Entry<String, EventInfo>> iter = set.iterator(); iter.hasNext();) {
	    		    Map.Entry<String, EventInfo> oneEntry = iter.next();
	    		    String eventName = oneEntry.getKey();
	    		    EventInfo eventInfo = oneEntry.getValue();
	    		    eventInfo.dumpToPreference(eventName);
	    		}
	    	 
			mPrefEditor.commit();
			
			return null;
		}
		
	}
	
    /**
     * The event information.
     */
    private class EventInfo {
        private int mThreshold;
        private int mCount;

        /**
         * The constructor with a zero count.
         * @param a_threshold the threshold value.
         */
        public EventInfo(int a_threshold) {
        	mThreshold = a_threshold;
        	mCount = 0;
        }
        
        /**
         * The constructor.
         * @param a_threshold the threshold value.
         * @param a_count the counter for this event.
         */
        public EventInfo(int a_threshold, int a_count) {
        	mThreshold = a_threshold;
        	mCount = a_count;
        }
        
        /**
         * Get the count.
         * @return the count for this event.
         */
        public int getCount() {
        	return mCount;
        }
        
        /**
         * Set the valueFor the threshold.
         * @param a_threshold the new threshold value.
         */
        public void setThreshold(int a_threshold) {
        	mThreshold = a_threshold;
        }
        
        /**
         * Set the value for the count.
         * @param a_count the new count value.
         */
        public void setCount(int a_count) {
        	mCount = a_count;
        }
        
        /**
         * Increment the count by 1.
         */
        public void incrementCount() {
        	mCount++;
        }
        
        /**
         * Dump the info on this EventInfo object.
         * @param a_eventName name of the event.
         */
        public void dump(String a_eventName) {
        	Log.d(TAG, "Event name: " + a_eventName + "; Current Count: " + mCount + "; Threshold: " + mThreshold);
        }
        
        /**
         * The count goes under the event name and the threshold under the name plus "_THRESHOLD",
         * e.g. "LOGIN_EVENT_THRESHOLD". The stored count key is what marks the event as registered
         * after a restart.
         */
        public void dumpToPreference(String a_eventName) {
        	mPrefEditor.putInt(a_eventName, mCount);
        	Log.d(TAG, "Dumped the event: " + a_eventName + " with count: " + mCount + " to the shared preference.");
        	
        	mPrefEditor.putInt(a_eventName + THRESHOLD_SUFFIX, mThreshold);
        }
    }

}
