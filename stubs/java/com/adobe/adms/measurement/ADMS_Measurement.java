/*
 * Stand-in for the Adobe ADMS (AppMeasurement) library, which is not served. It is an analytics
 * service: this stand-in sends nothing, it keeps the configuration, the variables and the last
 * tracked call, and writes each call to the log.
 */
package com.adobe.adms.measurement;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ADMS_Measurement
{
	private static final String TAG = "ADMS_Measurement";
	private static ADMS_Measurement sInstance;

	private Activity mActivity;
	private String mStrReportSuiteId;
	private String mStrTrackingServer;
	private String mStrAppSection;
	private String mStrLastTrack;
	private boolean mBoolOffline;
	private boolean mBoolSSL;
	private boolean mBoolDebugLogging;
	private final Map<Integer, String> mEvars = new HashMap<Integer, String>();
	private final Map<Integer, String> mProps = new HashMap<Integer, String>();

	private ADMS_Measurement()
	{
	}

	public static synchronized ADMS_Measurement sharedInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ADMS_Measurement();
		}
		return sInstance;
	}

	public static synchronized ADMS_Measurement sharedInstance(Activity activity)
	{
		ADMS_Measurement instance = sharedInstance();
		instance.mActivity = activity;
		return instance;
	}

	public void startActivity(Activity activity)
	{
		mActivity = activity;
		log("startActivity " + (activity == null ? null : activity.getClass().getSimpleName()));
	}

	public void stopActivity()
	{
		log("stopActivity " + (mActivity == null ? null : mActivity.getClass().getSimpleName()));
		mActivity = null;
	}

	public void configureMeasurement(String reportSuiteId, String trackingServer)
	{
		mStrReportSuiteId = reportSuiteId;
		mStrTrackingServer = trackingServer;
		log("configureMeasurement " + reportSuiteId + " " + trackingServer);
	}

	/**
	 * Only stores the flag, which nothing here reads; in the real library this setting makes it
	 * queue hits while the device is offline.
	 */
	public void setOfflineTrackingEnabled(boolean enabled)
	{
		mBoolOffline = enabled;
	}

	public void setEvar(int index, String value)
	{
		mEvars.put(index, value);
	}

	public void setProp(int index, String value)
	{
		mProps.put(index, value);
	}

	public void setSSL(boolean ssl)
	{
		mBoolSSL = ssl;
	}

	public void setDebugLogging(boolean debugLogging)
	{
		mBoolDebugLogging = debugLogging;
	}

	public void trackEvents(String events, Hashtable<String, Object> contextData)
	{
		mStrLastTrack = "event " + events;
		log("trackEvents " + events + " " + contextData + " props=" + mProps + " evars=" + mEvars);
	}

	public void trackAppState(String appState, Hashtable<String, Object> contextData)
	{
		mStrLastTrack = "state " + appState;
		log("trackAppState " + appState + " " + contextData + " section=" + mStrAppSection);
	}

	public void setAppSection(String appSection)
	{
		mStrAppSection = appSection;
	}

	private void log(String text)
	{
		Log.d(TAG, (mBoolDebugLogging ? "[debug] " : "") + text);
	}
}
