/*
 * Holds one process-wide SessionDataHolder for the current session. It stores user and customer
 * ids and the current Activity. Network listeners and request objects are kept by request key,
 * parsed data containers by class name, and error data by request type, alongside callbacks such
 * as the check-image listener. setIsLoggedIn moves the data state between 0 and -1, which
 * isSessionDataCleared reads. resetDataContainers wipes most session state but carries over
 * containers whose class names are in mPersistanceDataKey. Several methods also consult per-user
 * AppPreferences files named by the stored user name.
 */
package com.banking.sessiondataholder;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.banking.components.BaseDownloader;
import com.banking.interfaces.LocationServiceListener;
import com.banking.interfaces.NetworkEventListener;
import com.banking.interfaces.VertifiImageProcessNotificationListener;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.BillPayBaseInfoObj;
import com.banking.utils.AppPreferences;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * This class work as a survive datastorage for application to store information here. Whatever is single entity can be stored here. This is singleton class and 
 * can be shared across the entire application.
 */

public final class SessionDataHolder
{

	private String mStrFiCustomerId = null;
	private String mStrUserName = null;
	private String mStrBillCustomerID = null;
	private Activity mActivity;

	private String mRDCSessionId;
	private Account mCheckAccount;
	// List
	private List<BaseDownloader> mListLazyLoader = new ArrayList<BaseDownloader>();
	/**
	 * Listeners per request key; setListener never stores anything under key -1.
	 */
	private Map<Long, NetworkEventListener> mListenerHashMap = new HashMap<Long, NetworkEventListener>();
	/**
	 * Holds one container per concrete class name, because setParserDataObj keys by
	 * obj.getClass().getName(); getParseDataObj must be given that same name.
	 */
	private Map<String, BaseDataContainer> mSessionDataTable = new HashMap<String, BaseDataContainer>();
	/**
	 * The only map guarded by synchronized, both in its accessors and when reset clears it.
	 */
	private Map<Integer, ErrorDataContainer> mErrorDataMap = new HashMap<Integer, ErrorDataContainer>();
	private Map<Long, BaseInfoObj> mRequestInfoObj = new HashMap<Long, BaseInfoObj>();

	private HashMap<String, String> mResponseHeaderMap;

	private Map<String, TransactionHistoryContainer> mTransactionHistoryMap;

	/**
	 * -1 means no logged-in data, the value isSessionDataCleared checks; setIsLoggedIn sets 0 on
	 * login and -1 on logout.
	 */
	private int mDataState = -1;
	private boolean mIsCheckImageSupported = false ;

	private boolean mIsLoggedIn;

	/**
	 * A concurrent queue, so messages can be added from other threads; reset clears it.
	 */
	private ConcurrentLinkedQueue<Message> mPendingNotification;

	private NetworkEventListener mBillPayResponseListener;

	private VertifiImageProcessNotificationListener mVertifyImageProcessNotificationListener;
	private LocationServiceListener mLocationListenerService;

	// Integer
	private int mIntCurrentRequestType;
	private int mIntCurrentSelectedAccountIndex = 0;
	private List<HistoryItem> mCheckImageList;

	private String mStrBillPayModel;

	/**
	 * Class names of the containers that survive resetDataContainers, filled in the constructor
	 * with the two location containers.
	 */
	private String[] mPersistanceDataKey;

	/**
	 * Cached per-user preferences, filled by getUserPrefernce and dropped on reset so a later user
	 * name gets its own file.
	 */
	private AppPreferences mUserPrefrence;

	// Singleton Instance
	private static SessionDataHolder mDataStore = null;
	private List<List<BillPayBaseInfoObj>> mRequestList;

	private SessionDataHolder()
	{
		mResponseHeaderMap = new HashMap<String, String>();
		mTransactionHistoryMap = new HashMap<String, TransactionHistoryContainer>();
		mPendingNotification = new ConcurrentLinkedQueue<Message>();

		mPersistanceDataKey = new String[]
		{ LocationDataContainer.class.getName(), LocationStatusDataContainer.class.getName() };
	}

	public int getDataState()
	{
		return mDataState;
	}

	/*
	 * Set the current state of the data container. This can be LOGIN, LOGOUT or other data state
	 */
	private void setDataState(int dataState)
	{
		mDataState = dataState;
	}

	public String getUserName()
	{
		return mStrUserName;
	}

	public void setUserName(String userName)
	{
		mStrUserName = userName;
	}

	public void setErrorData(int requestType, ErrorDataContainer errorDataContainer)
	{
		synchronized (mErrorDataMap)
		{
			// A second error for the same request type replaces the first.
			mErrorDataMap.put(requestType, errorDataContainer);
		}
	}

	public List<HistoryItem> getCheckImageList()
	{
		return mCheckImageList;
	}

	public void setCheckImageList(List<HistoryItem> checkImagePosition)
	{
		mCheckImageList = checkImagePosition;
	}

	public ErrorDataContainer getErrorData(int requestType)
	{
		synchronized (mErrorDataMap)
		{
			return mErrorDataMap.get(requestType);
		}
	}

	/*
	 * Return object of current instance. This function create the instance on first call.
	 */
	public static SessionDataHolder getDataStore()
	{
		if (mDataStore == null)
		{
			mDataStore = new SessionDataHolder();
		}
		return mDataStore;
	}

	public int getCurrentRequestType()
	{
		return mIntCurrentRequestType;
	}

	public void setCurrentRequestType(int intCurrentRequestType)
	{
		this.mIntCurrentRequestType = intCurrentRequestType;
	}

	public String getFiCustomerId()
	{
		return mStrFiCustomerId;
	}

	public void setFiCustomerId(String userId)
	{
		mStrFiCustomerId = userId;
	}

	public void setParserDataObj(BaseDataContainer obj)
	{
		// Storing a second instance of the same class replaces the first; a null obj throws
		// NullPointerException from getClass().
		mSessionDataTable.put(obj.getClass().getName(), obj);
	}

	public BaseDataContainer getParseDataObj(String key)
	{
		return mSessionDataTable.get(key);
	}

	public void removeData(String key)
	{
		mSessionDataTable.remove(key);
	}

	public void resetDataContainers()
	{
		// The user name, Activity, login flag, data state, check account, transaction history map,
		// request list and image listener are left untouched; only the fields below are reset.
		mStrFiCustomerId = null;
		mStrBillCustomerID = null;
		mLocationListenerService = null;
		mCheckImageList = null;
		mIntCurrentSelectedAccountIndex = 0;
		mStrBillPayModel = null;
		mBillPayResponseListener = null;
		// Reset sets -1 here, while a fresh instance starts at 0 because the field has no
		// initializer.
		mIntCurrentRequestType = -1;
		mIsCheckImageSupported = false ;
		mUserPrefrence = null;
		mPendingNotification.clear();

		if (mResponseHeaderMap != null)
		{
			mResponseHeaderMap.clear();
		}

		if (mListenerHashMap != null)
		{			
			mListenerHashMap.clear();
		}

		if (mErrorDataMap != null)
		{
			synchronized (mErrorDataMap)
			{
				mErrorDataMap.clear();
			}
		}

		if (mListLazyLoader != null)
		{
			// Loaders are cancelled and detached but stay registered, so each later reset clears
			// them again.
			clearLazyLoaders();
		}

		if (mRequestInfoObj != null)
		{
			mRequestInfoObj.clear();
		}

		if (mSessionDataTable != null)
		{
			// Persistent entries are copied first; for example, with a LocationDataContainer and
			// an account container stored, only the location entry ends up in the new table.
			Map<String, BaseDataContainer> tempDataTable = new HashMap<String, BaseDataContainer>();

			// add persistance data to temporary table.
			for (int iIndex = 0; iIndex < mPersistanceDataKey.length; iIndex++)
			{
				if (mSessionDataTable.containsKey(mPersistanceDataKey[iIndex]))
				{
					tempDataTable.put(mPersistanceDataKey[iIndex], mSessionDataTable.get(mPersistanceDataKey[iIndex]));
				}
			}

			// Clear current session data table and reassign to new table
			// containing the persistent data.
			mSessionDataTable.clear();
			mSessionDataTable = tempDataTable;

		}

		// Reset also drops the stored hasActivePR flag and the RDC session id.
		SharedPreferencesUtils.putBoolForKey("hasActivePR", false);
		setRDCSessionId(null);

	}

	// Function to store the request message on the basis of request key.
	public void setRequestMessage(BaseInfoObj message, long requestKey)
	{
		mRequestInfoObj.put(requestKey, message);
	}

	// Function to retrieve the message on the basis of request key.
	public BaseInfoObj getRequestMessage(long requestKey)
	{
		return mRequestInfoObj.get(requestKey);
	}

	public void setListener(long requestKey, NetworkEventListener eventListener)
	{
		// Key -1 is skipped, so no listener is ever kept under it.
		if (requestKey != -1)
		{
			Log.e("Setting listener for ", "    " + requestKey + "      " + eventListener);
			mListenerHashMap.put(requestKey, eventListener);
		}
	}

	public boolean hasListener(long requestType)
	{
		return mListenerHashMap.containsKey(requestType);
	}

	public NetworkEventListener getListener(long requestKey)
	{
		return mListenerHashMap.get(requestKey);
	}

	public void removeListener(long requestKey)
	{
		if (mListenerHashMap != null)
		{
			// Removing an unknown key does nothing; the log line runs only when a listener was
			// present.
			NetworkEventListener listener = mListenerHashMap.remove(requestKey);
			if (listener != null)
			{
				Utils.log("Removing NetworkEventListener", listener + "");
			}
		}
	}

	public LocationServiceListener getLocationListenerService()
	{
		return mLocationListenerService;
	}

	public void setLocationListenerService(LocationServiceListener locationListenerService)
	{
		this.mLocationListenerService = locationListenerService;
	}

	public boolean isRegDDEnabled()
	{
		AppSettingsDataContainer servicecontainer = AppSettingsDataContainer.getInstance();

		// Returns true only when the settings container exists, its RegDD text is non-null and its
		// display flag equals true ignoring case: "TRUE" with text gives true, while "true" with
		// null text gives false.
		if (servicecontainer != null && servicecontainer.getDisplayRegDD() != null && servicecontainer.getRegDDText() != null)
		{
			String regDD = servicecontainer.getDisplayRegDD();
			if (regDD != null && regDD.equalsIgnoreCase("true"))
			{
				return true;
			}
		}
		return false;

	}

	public void setHeaderMap(Map<String, String> headerMap)
	{
		// Merges into the existing map, so a header seen again overwrites its old value; reset
		// clears them all.
		mResponseHeaderMap.putAll(headerMap);
	}

	public HashMap<String, String> getHeaderMap()
	{
		return mResponseHeaderMap;
	}

	public void setIsLoggedIn(boolean isLoggedIn)
	{
		mIsLoggedIn = isLoggedIn;
		// The flag is also written to shared preferences under LOGIN_STATUS, so it is stored
		// beyond this in-memory copy.
		SharedPreferencesUtils.putBoolForKey("LOGIN_STATUS", isLoggedIn);

		if (isLoggedIn)
		{
			getDataStore().setDataState(0);

		} else
		{
			getDataStore().setDataState(-1);

		}
	}

	public boolean isLoggedIn()
	{
		return mIsLoggedIn;
	}

	public void setTransactionHistoryMapItem(String requestkey, TransactionHistoryContainer container)
	{
		mTransactionHistoryMap.put(requestkey, container);
	}

	public TransactionHistoryContainer getTransacationHistoryMapItem(String requestKey)
	{
		return mTransactionHistoryMap.get(requestKey);
	}

	public Account getCheckAccount()
	{
		return mCheckAccount;
	}

	public void setCheckAccount(Account checkAccount)
	{
		this.mCheckAccount = checkAccount;
	}

	// Method to register a lazy loader so it can be cleared when the session data is reset.
	public void registerLazyLoader(BaseDownloader loader)
	{
		if (loader != null && mListLazyLoader != null)
		{
			// Each loader is registered once, judged by equals, so repeated calls do not make
			// reset clear it twice.
			if (!mListLazyLoader.contains(loader))
			{
				mListLazyLoader.add(loader);
			}
		}
	}

	public void clearLazyLoaders()
	{
		if (mListLazyLoader != null)
		{
			for (BaseDownloader baseDownloader : mListLazyLoader)
			{
				baseDownloader.clearCache();
				baseDownloader.cancelAllTask();
				baseDownloader.setListener(null);
			}

		}
	}

	public boolean isRememberDeviceForUser()
	{
		// Defaults to true both when the user has no preference file and when the file lacks
		// clearKeys.
		if (AppPreferences.isPreferenceFilePresent(mStrUserName))
		{
			AppPreferences preferences = new AppPreferences(mStrUserName);

			return preferences.getBooleanValue("clearKeys", true);

		} else
		{
			return true;
		}
	}

	public void setRemeberDeviceForUser(boolean isRemember)
	{
		// Without a preference file for the user, nothing is written.
		if (AppPreferences.isPreferenceFilePresent(mStrUserName))
		{
			AppPreferences preferences = new AppPreferences(mStrUserName);
			preferences.putBooleanValue("clearKeys", isRemember);
		}
	}

	public AppPreferences getUserPrefernce()
	{
		// While no file exists this returns null and checks again on each call; once one is found,
		// the same instance is returned until reset.
		if (mUserPrefrence == null)
		{
			if (AppPreferences.isPreferenceFilePresent(mStrUserName))
			{
				mUserPrefrence = new AppPreferences(mStrUserName);
			}
		}

		return mUserPrefrence;
	}

	public String getRDCSessionId()
	{
		return mRDCSessionId;
	}

	public void setRDCSessionId(String sessionId)
	{
		this.mRDCSessionId = sessionId;
	}

	public Activity getActivity()
	{
		return mActivity;
	}

	public void setActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}

	public VertifiImageProcessNotificationListener getVertifyImageProcessNotificationListener()
	{
		return mVertifyImageProcessNotificationListener;
	}

	public void setVertifyImageProcessNotificationListener(VertifiImageProcessNotificationListener vertifyImageListener)
	{
		this.mVertifyImageProcessNotificationListener = vertifyImageListener;
	}

	public boolean isSessionDataCleared()
	{
		// True while logged out or before any login, since mDataState starts at -1 and only
		// setIsLoggedIn changes it.
		if (getDataState() == -1)
		{
			return true;

		} else
		{
			return false;
		}
	}

	public int getCurrentSelectedAccountIndex()
	{
		return mIntCurrentSelectedAccountIndex;
	}

	public void setCurrentSelectedAccountIndex(int currentSelectedAccountIndex)
	{
		mIntCurrentSelectedAccountIndex = currentSelectedAccountIndex;
	}

	public String getBillCustomerID()
	{
		return mStrBillCustomerID;
	}

	public void setBillCustomerID(String strBillCustomerID)
	{
		this.mStrBillCustomerID = strBillCustomerID;
	}

	public String getBillPayModel()
	{
		return mStrBillPayModel;
	}

	public void setBillPayModel(String billPayModel)
	{
		this.mStrBillPayModel = billPayModel;
	}

	public List<List<BillPayBaseInfoObj>> getRequestList()
	{
		return mRequestList;
	}

	public void setRequestList(List<List<BillPayBaseInfoObj>> list)
	{
		this.mRequestList = list;
	}

	public NetworkEventListener getBillPayResponseListener()
	{
		return mBillPayResponseListener;
	}

	public void setBillPayResponseListener(NetworkEventListener billPayResponseListener)
	{
		this.mBillPayResponseListener = billPayResponseListener;
	}

	public void addPendingNotification(Message message)
	{
		mPendingNotification.add(message);
	}

	public ConcurrentLinkedQueue<Message> getPendingNotificationQueue()
	{
		// Returns the live queue, so callers that poll it remove messages from the session itself.
		return mPendingNotification;
	}

	public boolean isCheckImageSupported()
	{
		Utils.log("CheckDebug:" ,"----" + "isCheckImageSupported()" +  mIsCheckImageSupported );
		
		return mIsCheckImageSupported;
	}

	public void resetCheckImageSupported()
	{
		
		Utils.log("CheckDebug:" ,"----" + "1::resetCheckImageSupported()" +  mIsCheckImageSupported );

		// Recomputed from Utils only when this is called; reset sets the flag back to false until
		// this runs again.
		mIsCheckImageSupported = Utils.verifyIsCheckImageSupported();
		
		Utils.log("CheckDebug:" ,"----" + "2::resetCheckImageSupported()" +  mIsCheckImageSupported );		
		
	}

}
