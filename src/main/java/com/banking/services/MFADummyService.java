package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs during the MFA steps to keep the process alive while the user is away from the app,
 * reading the text message or taking the call. It does no work. Started with extra
 * KEY_KILL_SERVICE false it stays started; with true it stops.
 */
public class MFADummyService extends Service
{
	private static final String KEY_KILL_SERVICE = "KEY_KILL_SERVICE";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && intent.getBooleanExtra(KEY_KILL_SERVICE, false))
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		// Restarted by the system if the process is killed before MFA ends.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
