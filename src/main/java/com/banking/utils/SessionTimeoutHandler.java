/*
 * Tracks how long a session has been open, counting both time in the foreground and time spent
 * paused, and tells a listener when the total passes a limit in milliseconds. While running, a
 * one-shot Timer fires every 30 s. Each tick either adds TIMER_INTERVAL to the running total and
 * re-arms itself through resetTimer, or, once the total already exceeds the limit, zeroes it and
 * calls sessionExpire. On pause the caller stores a timestamp with setTimeStampForPause. On resume
 * isSessionTimeOut adds the gap to the total and either clears the state or restarts ticking. Most
 * methods and the tick itself lock the single instance.
 */
package com.banking.utils;

import com.banking.interfaces.TimeoutListener;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Timer;
import java.util.TimerTask;

public final class SessionTimeoutHandler
{

    private static SessionTimeoutHandler mSessionTimeoutHandler;

    private long mLongTimeStampOnPause;

    /**
     * Tick length in milliseconds, and the amount added to the running total on each tick that
     * does not expire.
     */
    private final int TIMER_INTERVAL = 30 * 1000; //30s

    /**
     * Milliseconds counted so far, from timer ticks and folded-in pause gaps.
     */
    private long mLongTimerTimeLapsed = 0;

    private TimeoutListener mTimeoutListener;

    private int mIntSessionTimeOutInterval;

    private Timer mTimer = null;

    /**
     * The resource value is in minutes and is turned into milliseconds here, so a value of 10
     * gives 600000.
     */
    public static final int SESSION_TIME_OUT_INTERVAL = Utils
            .getIntegerForId(R.integer.session_time_out) * 1000 * 60;

    public static final int MFA_SESSION_TIME_OUT_INTERVAL = Utils
            .getIntegerForId(R.integer.mfa_session_time_out) * 1000 * 60;

    /**
     * The limit starts at SESSION_TIME_OUT_INTERVAL until setSessionTimeOutInterval replaces it,
     * for example with MFA_SESSION_TIME_OUT_INTERVAL.
     */
    private SessionTimeoutHandler()
    {
        mIntSessionTimeOutInterval = SESSION_TIME_OUT_INTERVAL;
    }
    
    public void setSessionTimeOutInterval(int aInterval)
    {
        mIntSessionTimeOutInterval = aInterval;
    }
    
    /**
     * Created lazily on first call and shared afterwards.
     */
    public static SessionTimeoutHandler getInstance()
    {
        if (mSessionTimeoutHandler == null)
        {
            mSessionTimeoutHandler = new SessionTimeoutHandler();
        }

        return mSessionTimeoutHandler;
    }
    
    public synchronized void resetTimerLapsedValue()
    {
        mLongTimerTimeLapsed = 0;
    }
    
    public synchronized void setTimerTimeLapsed(long aLongTimer)
    {
        mLongTimerTimeLapsed = aLongTimer;
    }
    
    public synchronized long getTimerTimeLapsed()
    {
        return mLongTimerTimeLapsed;
    }
    
    public synchronized void setTimeoutListener(TimeoutListener aListener)
    {
        mTimeoutListener = aListener;
    }

    public long getTimeStampForPause()
    {
        return mLongTimeStampOnPause;
    }

    public void setTimeStampForPause(long mLongTimeStampOnPause)
    {
        this.mLongTimeStampOnPause = mLongTimeStampOnPause;
    }

    public synchronized boolean isSessionTimeOut(long aLongTimeStampResume)
    {
        boolean bResult = false;

        // Example: paused at 1000 and resumed at 61000 gives a gap of 60000; with 30000 already
        // counted, the total is 90000.
        long aLongTimerPauseLapsed = (aLongTimeStampResume - mLongTimeStampOnPause);
        
        long aLongValue = aLongTimerPauseLapsed + mLongTimerTimeLapsed;
        
        // The pause stamp is cleared so that a later resume cannot count the same gap a second
        // time.
        mLongTimeStampOnPause = 0;

        if (aLongValue > mIntSessionTimeOutInterval)
        {
            bResult = true;
            cleanTimerValue();
        }
        else
        {
            // A fresh 30 s wait starts from the resume, and the total now includes the pause gap.
            resetTimer();
            mLongTimerTimeLapsed = aLongValue;
        }

        return bResult;
    }
    
    public synchronized void scheduleTimer()
    {
        if (mTimer == null)
        {
            mTimer = new Timer();

            // The task runs once after TIMER_INTERVAL; repeated ticks come only from the
            // resetTimer call inside run.
            mTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    synchronized (SessionTimeoutHandler.this)
                    {
                    // The check happens before adding, so with a 60000 limit the total moves 0,
                    // 30000, 60000, 90000 and expiry fires on the fourth tick, at 120 s.
                    if (mLongTimerTimeLapsed > mIntSessionTimeOutInterval)
                    {
                        mLongTimerTimeLapsed = 0;

                        if (mTimeoutListener != null)
                        {
                            mTimeoutListener.sessionExpire();
                        }
                    }
                    else
                    {
                        mLongTimerTimeLapsed += TIMER_INTERVAL;
                        // This cancels the Timer that is running this task and schedules the next
                        // tick on a new Timer.
                        resetTimer();
                    }
                    }
                }
            }, TIMER_INTERVAL);
        }
    }
    
    public synchronized void resetTimer()
    {
        stopTimer();
        scheduleTimer();
    }
    
    /**
     * Nulling the field lets scheduleTimer create a new Timer; it would otherwise skip.
     */
    public synchronized void stopTimer()
    {
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;            
        }
    }

    /**
     * Clears the counters but leaves any scheduled tick running.
     */
    public synchronized void cleanTimerValue()
    {
        mLongTimeStampOnPause = 0;
        mLongTimerTimeLapsed = 0;
    }

}
