/*
 * String keys for user preferences, MFA state, intent extras, and payment or transfer data. The
 * class holds only constants and cannot be instantiated.
 */
package com.banking.utils;

public final class AppConstants {
    // User data shared preferences.
    public static final String KEY_USER_PREFERENCE = "userLoginPreference";
    public final static String KEY_USER_NAME = "username";
    public final static String KEY_PASSWORD = "password";
    /**
     * The stored string is "clearKeys", not the constant's name. Renaming the constant leaves
     * saved data reachable, but changing the string would leave values saved under the old key
     * unread.
     */
    public static final String KEY_REMEMBER_MFA_SETTINGS = "clearKeys";
    public static final String KEY_IS_DEFAULT = "isDefault";

    public static final String KEY_SHOW_ADD_ROW = "showAddRow";
    public static final String KEY_ADD_NUMBER = "addNumbers";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_SHOW_REMEBER_DEVICE = "rememberDevice";

    public static final String KEY_APP_VERSION = "APP_VERSION";
    public static final String KEY_LOGIN_STATUS = "LOGIN_STATUS";
    public final static String KEY_FORCE_LOGOUT = "FORCE_LOGOUT";
    public static final String KEY_PROTOCOL_STATUS = "keyProtocalStatus";
    public static final String KEY_SESSION_TIME_OUT = "timeout";
    public static final String KEY_MFA_RESPONSE = "mfaKeySuccess";

    public static final String KEY_RESTART_GROUP = "keyRestartGroup";
    public static final String KEY_ID_TYPE = "keyIdType";

    /**
     * MFAConfirmIdFragmentTab checks only that this extra is present, not its value, when deciding
     * to hide its header.
     */
    public static final String KEY_TRY_AGAIN = "keyTryAgain";
    public static final String KEY_SEND_ON = "sendon";
    public static final String KEY_DELIVER_BY = "deliverby";
    public static final String KEY_LIST_INDEX = "index";
    public static final String KEY_REQUEST_ID = "requestId";

    public static final String KEY_START_POLL_SERVICE = "KEY_START_POLL_SERVICE";

    // Constants required during payment/Transfer
    public static final String KEY_PAYEE_ACC = "payeeAcc";
    public static final String KEY_PAYEE_ID = "payeeId";
    /**
     * Some of these key strings contain spaces, and KEY_TRANSFER_AMOUNT's value reads "Transfer
     * Account". Lookups should go through the constants rather than typed literals, and each
     * string must stay distinct from the other keys stored in the same Bundle or preferences.
     */
    public static final String KEY_BILL_AMOUNT = "bill amount";
    public static final String KEY_FROM_ACCOUNT = "from Account";
    public static final String KEY_TO_ACCOUNT = "to Account";
    public static final String KEY_TRANSFER_AMOUNT = "Transfer Account";
    public static final String KEY_DISPLAY_TO_ACC_NUM = "displayToAccNumber";
    public static final String KEY_DISPLAY_FROM_ACC_NUM = "displayFromAccNumber";

    public static final String KEY_REQUEST_TYPE = "KEY_REQUEST_TYPE";
    public static final String KEY_ACTIVITY_TYPE = "activityType";

    public static final String KEY_CUR_SELECTED_MENU_ID = "currentSelectedMenuId";
    public static final String KEY_SLIDER_SEPERATOR_HEIGHT = "seperatorHeight";
    public static final String KEY_SLIDER_BUTTON_HEIGHT_V35 = "buttonHeightv35";
    
    public static final String KEY_PR_OFFER_COUNT = "prOfferCount";
    public static final String KEY_PAYEE_NAME = "payeeName";
    public static final String KEY_PAYEE_LAST_TRANSACTION_DATE = "payeeLastTransactionDate";
    public static final String KEY_PAYEE_LAST_TRANSACTION_AMOUNT = "payeeLastTransactionAmount";
    public static final String KEY_HAS_ACTIVE_PR = "hasActivePR";
    
    public static final String KEY_BILL_USER_ID = "KEY_BILL_USER_ID";
    
    public static final String KEY_REQUEST_SET = "KEY_REQUEST_SET";


    private AppConstants() {
        // Constants class not supposed to be instantiated!
    }
}
