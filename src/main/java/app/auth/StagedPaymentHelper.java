package app.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.t_2;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.AnalyticsTracker;
import data.DataContainerManager;

/**
 * A static stateless helper class to manage payment validation and store staged payments.
 */
public final class StagedPaymentHelper {

    /**
     * Strips the formatting from the given balance and drops its last three characters.
     *
     * @param balance A formatted balance string.
     */
    public static String extractValue(String balance) {
        // If stripping yields "1234.56", the result is "1234". When stripFormatting throws, the
        // input is returned unchanged. When only substring fails (under three characters), the
        // stripped value is returned.
        try {
            balance = CurrencyUtils.stripFormatting(balance);
            balance = balance.substring(0, balance.length() - 3);
        } catch (Throwable throwable) {
            throwable.getMessage();
            Utils.trace();
        }
        return balance;
    }

    /**
     * Only deposit accounts from getDepositAccounts are searched. Returns null on no match.
     * accountId must be non-null whenever any deposit account exists.
     */
    public static Account findAccountByIdentifier(String accountId) {
        for (Account acct : getDepositAccounts()) {
            if (accountId.equals(acct.getAcctIdentifier())) {
                return acct;
            }
        }
        return null;
    }

    /**
     * returns all deposit accounts with an available or current balance and a non-empty card number.
     */
    @NonNull
    public static ArrayList<Account> getDepositAccounts() {
        final ArrayList<Account> depositAccts = new ArrayList<Account>();
        AccountDetailsDataContainer dataContainer = (AccountDetailsDataContainer) DataContainerManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        // A missing data container yields an empty result instead of null.
        List<Account> allAccts = (dataContainer == null) ? Collections.EMPTY_LIST : dataContainer.getList();
        for (Account each : allAccts) {
            if (Account.AccountCategoryEnum.DEPOSIT == each.getAccountCategoryEnum()
                    && (each.hasAvailableBalance() || each.hasCurrentBalance())
                    && each.getAccountNumber() != null
                    && !TextUtils.isEmpty(each.getAccountNumber().getPlasticCardValue())) {
                depositAccts.add(each);
            }
        }
        return depositAccts;
    }

    @Nullable
    public static SettingsStore getStagedPaymentStore() {
        // Without an id there is no store, so every staged-payment method returns null, zero or
        // false.
        final String fiId = t_2.K();
        if (!TextUtils.isEmpty(fiId)) {
            return new SettingsStore(fiId);
        }
        return null;
    }

    /**
     * Get the destination account ID of the current staged payment.
     *
     * @return The destination account ID of the most recent staged payment; or null.
     * @see #hasValidStagedPayment()
     */
    @Nullable
    public static String getStagedPaymentId() {
        String stagedPaymentId = null;
        final SettingsStore store = getStagedPaymentStore();
        if (null != store) {
            stagedPaymentId = store.getAnyString("KEY_MCW_ID");
        }
        return stagedPaymentId;
    }

    /**
     * @return The amount (in dollars and cents) of the most recent staged payment;
     * or zero.
     * @see #hasValidStagedPayment()
     */
    public static float getStagedPaymentAmount() {
        float payAmount = 0;
        final SettingsStore store = getStagedPaymentStore();
        if (null != store) {
            SharedPreferences appPrefs = store.preferences;
            payAmount = appPrefs.getFloat("KEY_MCW_AMT", 0);
        }
        return payAmount;
    }

    /**
     * Tell whether there is a staged payment whose timeout has not passed.
     * An expired payment is cleared.
     *
     * @return true if the payment has an ID, an amount and a timeout that is still within the
     * 48-hour timeout window.
     */
    public static boolean hasValidStagedPayment() {
        boolean hasPayment = false;
        final SettingsStore store = getStagedPaymentStore();
        if (null != store) {
            // All three keys must be present. A partial payment counts as absent but is not
            // removed.
            hasPayment = store.contains("KEY_MCW_STAGED_TRANS_TIMEOUT") & store.contains("KEY_MCW_ID") & store.contains("KEY_MCW_AMT");
            if (hasPayment) {
                SharedPreferences appPrefs = store.preferences;
                long timeout = appPrefs.getLong("KEY_MCW_STAGED_TRANS_TIMEOUT", Long.MAX_VALUE);
                // Expiry is checked against wall-clock time. Only an expired payment is cleared
                // and tracked.
                if (timeout < System.currentTimeMillis()) {
                    store.remove("KEY_MCW_ID");
                    store.remove("KEY_MCW_AMT");
                    store.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
                    AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_EXPIRED);
                    hasPayment = false;
                }
            }
        }
        return hasPayment;
    }

    /**
     * Clear (delete) any staged payment.
     */
    public static void clearStagedPayment() {
        final SettingsStore store = getStagedPaymentStore();
        if (null != store) {
            store.remove("KEY_MCW_ID");
            store.remove("KEY_MCW_AMT");
            store.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
        }
    }

    /**
     * Prepare this payment by saving the account identifier and amount in the
     * settings store, if they are valid. The payment times out after 48 hours.
     *
     * @return true if the payment is valid, and stored successfully.
     */
    public static boolean stagePayment(float payAmount, @Nullable String payAccount) {
        boolean storedOk = false;
        final SettingsStore store = getStagedPaymentStore();
        if ((null != store)
                && !TextUtils.isEmpty(payAccount)
                && (0.00f < payAmount)) {
            long timeout = System.currentTimeMillis();
            // 48 * 60 * 60 * 1000 = 172,800,000 ms.
            timeout += 48 * 60 * 60 * 1000L;
            SharedPreferences appPrefs = store.preferences;
            SharedPreferences.Editor edit = appPrefs.edit();
            // The timeout, id and amount are written separately. Until all three exist,
            // hasValidStagedPayment reports no payment.
            edit.putLong("KEY_MCW_STAGED_TRANS_TIMEOUT", timeout);
            edit.commit();

            store.putString("KEY_MCW_ID", payAccount);

            edit = appPrefs.edit();
            edit.putFloat("KEY_MCW_AMT", payAmount);
            edit.commit();
            storedOk = true;
        }
        return storedOk;
    }

    /**
     * Determine whether a given account has sufficient available funds to
     * satisfy the given payment amount.
     *
     * @param payAmt         the payment amount
     * @param acctIdentifier the identifier of the account to pay from
     * @param maximumPay     the highest allowed payment amount
     * @return 0 if the payment is valid; otherwise 1 for a zero amount, 2 for an amount below 20,
     * 3 for an amount above maximumPay, 4 for an amount that is not a multiple of 20,
     * 5 for insufficient funds and 6 for an unknown account.
     */
    public static int checkPaymentLimits(float payAmt, @Nullable String acctIdentifier, float maximumPay) {
        // The checks run in order and the first failure wins. For example, 10 gives 2 even for an
        // unknown account, and 30 with enough funds gives 4 because 30 / 20 = 1.5. If maximumPay
        // is below 20, every amount of 20 or more gives 3.
        int limits = 0;

        // Validate that the amount is not zero and is within any limit set for mobile banking.
        if (0.00f == payAmt) {
            limits = 1;
        } else if (20.0f > payAmt) {
            limits = 2;
        } else if (maximumPay < payAmt) {
            limits = 3;
        } else {
            if (TextUtils.isEmpty(acctIdentifier) || (null == findAccountByIdentifier(acctIdentifier))) {
                limits = 6;
            } else {
                // Validate that the amount does not exceed the available balance of the selected account.
                boolean hasFunds = false;
                if (!TextUtils.isEmpty(acctIdentifier) || !(0.00f < payAmt)) {
                    Account acct = findAccountByIdentifier(acctIdentifier);
                    if (null != acct) {
                        String balance = acct.getAvailableBalance();
                        // An empty or "0.00" available balance falls back to the current balance.
                        if (TextUtils.isEmpty(balance) || balance.equals("0.00")) {
                            balance = acct.getCurrentBalance();
                        }
                        try {
                            // A parse failure leaves hasFunds false, so the result is 5.
                            hasFunds = payAmt <= CurrencyUtils.parseAmount(balance);
                        } catch (Throwable throwable) {
                            throwable.getMessage();
                            Utils.trace();
                        }
                    }
                }
                if (!hasFunds) {
                    limits = 5;
                } else {
                    float denoms = payAmt / 20.0f;
                    // 60 / 20 = 3.0 passes, while 50 / 20 = 2.5 gives 4.
                    if (!(0.00f < denoms) || (Math.round(denoms) != denoms)) {
                        limits = 4;
                    }
                }
            }
        }
        return limits;
    }
}
