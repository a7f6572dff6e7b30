/*
 * Holds static prompt thresholds and a user-exists flag used to decide when an AppRater should
 * prompt, based on how many transfer, bill pay, RDC and login events it has counted.
 * setThresholdValues loads the thresholds for one state code from integer resources, and
 * checkForThreshold then compares the AppRater's event counts against them for the same state
 * code. The thresholds live in static fields shared by all callers, so setThresholdValues must run
 * for a state before checkForThreshold is asked about it; until then the fields keep Java's
 * default of 0.
 */
package com.banking.utils;

import com.banking.components.AppRater;
import com.ifs.mobilebanking.fiid3919.R;

public final class AppRaterHelper {

    /*KEYS*/
    public static final String KEY_APP_RATER_CONSUMER_SECRET = "consumer_secret";


    /*State Codes*/
    public static final int STATE_NEW_USER = 0;

    /**
     * Existing-user state: only the plain per-event thresholds are loaded and checked, with no
     * login-club rules.
     */
    public static final int STATE_EXIST_USER = 1;

    public static final int STATE_REMIND = 2;

    /*Event's naming convention*/

    public static final String EVENT_TRANFER = "EVENT_TRANSFER";
    /**
     * These strings are both the eventName values checkForThreshold matches and the keys it passes
     * to AppRater.getCountForEvent.
     */
    public static final String EVENT_BILL_PAY = "EVENT_BILLPAY";
    public static final String EVENT_RDC = "EVENT_RDC";
    
    private static int mBillPayThreshold;
    private static int mTransferThreshold;
    private static int mRDCThreshold;
    /**
     * Club thresholds pair an event count with mLoginThreshold; both must be reached together for
     * the club rule to pass.
     */
    private static int mBillPayClubLoginThreshold;
    private static int mTransferClubLoginThreshold;
    private static int mRDCClubLoginThreshold;
    private static int mLoginThreshold;

    private static boolean mIsUserExist;

    private AppRaterHelper() {
        // do nothing
    }

    /**
     * This method sets the threshold value in apprater according to stateCode
     *
     * @param stateCode current state
     */
    public static void setThresholdValues(int stateCode) {
        // Unknown state codes leave every threshold unchanged. STATE_EXIST_USER does not touch the
        // three club thresholds, so they keep whatever an earlier call loaded.
        switch (stateCode) {
            case STATE_NEW_USER:
                mBillPayThreshold = Utils.getIntegerForId(R.integer.New_NumBillPayEventToPrompt);
                mTransferThreshold = Utils.getIntegerForId(R.integer.New_NumTransferEventToPrompt);
                mRDCThreshold = Utils.getIntegerForId(R.integer.New_NumRDCEventToPrompt);
                mBillPayClubLoginThreshold = Utils.getIntegerForId(R.integer.New_NumBillPayLoginClubEventsToPrompt);
                mTransferClubLoginThreshold = Utils.getIntegerForId(R.integer.New_NumTransferLoginClubEventToPrompt);
                mRDCClubLoginThreshold = Utils.getIntegerForId(R.integer.New_NumRDCLoginClubEventsToPrompt);
                mLoginThreshold = Utils.getIntegerForId(R.integer.New_NumLoginEventsToPrompt);
                break;
            case STATE_EXIST_USER:
                mBillPayThreshold = Utils.getIntegerForId(R.integer.Exist_NumBillPayEventToPrompt);
                mTransferThreshold = Utils.getIntegerForId(R.integer.Exist_NumTransferEventToPrompt);
                mRDCThreshold = Utils.getIntegerForId(R.integer.Exist_NumRDCEventToPrompt);
                mLoginThreshold = Utils.getIntegerForId(R.integer.Exist_NumLoginEventsToPrompt);
                break;
            case STATE_REMIND:
                mBillPayThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumBillPayEventToPrompt);
                mTransferThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumTransferEventToPrompt);
                mRDCThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumRDCEventToPrompt);
                mBillPayClubLoginThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
                mTransferClubLoginThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
                mRDCClubLoginThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
                mLoginThreshold = Utils.getIntegerForId(R.integer.RemindLater_NumLoginEventsToPrompt);
                break;
            default:
                break;
        }
    }

    /**
     * This method checks for the number of events occurred and checks if the event is hand over to threshold
     *
     * @param appRater   apprater object
     * @param stateCode  current state desc
     * @param eventName  name of the event to check
     * @return true if number of event reached threshold and vice versa.
     */

    public static boolean checkForThreshold(AppRater appRater, int stateCode, String eventName) {

        boolean result = false;

        // Unknown state codes and unknown event names leave result false; eventName must not be
        // null because equals is called on it. The login counter is read under the literal key
        // LOGIN_EVENT.
        switch (stateCode) {
            case STATE_NEW_USER:
                if (eventName.equals(EVENT_TRANFER)) {
                    // Passes if the transfer count alone reaches mTransferThreshold, or if logins
                    // reach mLoginThreshold and transfers reach mTransferClubLoginThreshold. With
                    // thresholds 5, 3 and 2: 2 transfers and 3 logins pass through the second
                    // branch; 4 transfers and 1 login fail both.
                    if (((appRater.getCountForEvent(EVENT_TRANFER)) >= mTransferThreshold) || (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_TRANFER)) >= mTransferClubLoginThreshold))) {
                        result = true;
                    }

                } else if (eventName.equals(EVENT_BILL_PAY)) {
                    // Same two-way rule as transfers, using the bill pay thresholds.
                    if (((appRater.getCountForEvent(EVENT_BILL_PAY)) >= mBillPayThreshold) || (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_BILL_PAY)) >= mBillPayClubLoginThreshold))) {
                        result = true;
                    }
                } else if (eventName.equals(EVENT_RDC)) {
                    if (((appRater.getCountForEvent(EVENT_RDC)) >= mRDCThreshold) || (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_RDC)) >= mRDCClubLoginThreshold))) {
                        result = true;
                    }
                }
                break;
            case STATE_EXIST_USER:
                if (eventName.equals(EVENT_TRANFER)) {
                    // Existing users are judged on the event count alone; login counts are
                    // ignored.
                    if (((appRater.getCountForEvent(EVENT_TRANFER)) >= mTransferThreshold)) {
                        result = true;
                    }

                } else if (eventName.equals(EVENT_BILL_PAY)) {
                    if (((appRater.getCountForEvent(EVENT_BILL_PAY)) >= mBillPayThreshold)) {
                        result = true;
                    }
                } else if (eventName.equals(EVENT_RDC)) {

                    if (((appRater.getCountForEvent(EVENT_RDC)) >= mRDCThreshold)) {
                        result = true;
                    }
                }
                break;
            case STATE_REMIND:
                if (eventName.equals(EVENT_TRANFER)) {
                    // Remind-later state has no standalone count rule: the login threshold and the
                    // event's club threshold must both be met.
                    if (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_TRANFER)) >= mTransferClubLoginThreshold)) {
                        result = true;
                    }

                } else if (eventName.equals(EVENT_BILL_PAY)) {
                    if (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_BILL_PAY)) >= mBillPayClubLoginThreshold)) {
                        result = true;
                    }
                } else if (eventName.equals(EVENT_RDC)) {
                    if (((appRater.getCountForEvent("LOGIN_EVENT")) >= mLoginThreshold) && ((appRater.getCountForEvent(EVENT_RDC)) >= mRDCClubLoginThreshold)) {
                        result = true;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    public static boolean getIsUserExist() {
        // Plain static flag; nothing in this class reads it when loading or checking thresholds.
        return mIsUserExist;
    }

    public static void setIsUserExist(boolean isUserExist) {
        AppRaterHelper.mIsUserExist = isUserExist;
    }

}
