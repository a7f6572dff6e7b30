/*
 * Runs the login sequence as a chain of requests sent through NetworkService, with each result
 * coming back to sendNotification and routed by request type in msg.arg2. Without KEY_GET_ACCOUNT
 * it sends the access token request; on success it clears lazy loaders and calls doLogin on the
 * listener registered under the MFA key. With that extra it sends the regdd and secure config
 * requests together. Regdd, successful or not, leads to the account details request. Secure config
 * leads to the PR offers request when PR is enabled. Two flags gate the normal finish: the data
 * load listener hears onCompleteAllRequest, and the service stops, only after both the account
 * data and the PR branch are done.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.MFAOOBStatusFragment;
import com.banking.interfaces.DataLoadListener;
import com.banking.interfaces.LoginServiceListener;
import com.banking.interfaces.NetworkEventListener;
import com.banking.model.datacontainer.PRUserOffersDataContainer;
import com.banking.model.request.beans.AccessTokenInfoObj;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.PRUserOffersInfoObj;
import com.banking.model.request.beans.RegDDTextInfoObj;
import com.banking.model.request.beans.SecureConfigObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * Starts the login requests: the access token request, or the regdd request
 * (followed by account details) in parallel with the secure config request
 * used for PR.
 */
public class LoginService extends Service implements NetworkEventListener {
    /**
     * Only the presence of this extra is checked, never its value; it selects the account-loading
     * path instead of the access token request.
     */
    public static final String KEY_GET_ACCOUNT = "KEY_GET_ACCOUNT";
    /**
     * The first flag is set by a successful account details response. The second is set when the
     * PR branch ends by success, by PR being disabled, or by failure. Neither is reset within one
     * service instance.
     */
    private boolean isAccountDataLoadWithoutError, isPrDataLoadedWithOrWithoutError;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /*
     * if intent not with KEY_GET_ACCOUNT get AccessToken
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing here, but the call still returns the platform default restart
        // mode below.
        if (intent != null) {
            if (intent.hasExtra(KEY_GET_ACCOUNT)) {
                /*
                 * remove MFAOOBStat listener if exist
                 */
                SessionDataHolder.getDataStore().removeListener(
                        MFAOOBStatusFragment.MFA_LISTENER_KEY);

                /*
                 * get customer id from secure vault
                 */
                SessionDataHolder.getDataStore().setFiCustomerId(
                        SecureVaultUtils.getInstance().getNameValueFromVault(
                                "FiCustomerId"));

                // send reggdd and secureconfiginfoobj request
                RegDDTextInfoObj regDDTextInfoObj = new RegDDTextInfoObj();
                // Regdd and secure config go out back to back without waiting, so their responses
                // can arrive in either order; the two flags absorb that.
                sendRequest(regDDTextInfoObj);

                // The secure config result decides whether a PR offers request follows (see case
                // 1022).
                SecureConfigObj secureConfigObj = new SecureConfigObj();
                sendRequest(secureConfigObj);

            } else {
                getAccessToken(intent);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Used only after a successful access token response; the login listener is read from the
     * session store at this moment.
     */
    private void executeNextRequestAndLogin() {
        SessionDataHolder.getDataStore().clearLazyLoaders();
        getLoginServiceListener().doLogin();
    }

    /**
     * Stops without checking the two flags or notifying the data load listener; used on the error
     * paths.
     */
    private void stopService() {
        stopSelf();
    }

    /*
     * stop only once both the account data and the PR data requests are done
     */
    private void stopServiceWithNotification() {
        Utils.log("loginservice", "stopServiceWithNofication got called");
        // Example: account details arrive first, so the account flag is true and the PR flag
        // false, and nothing happens. Once the PR branch ends, both are true and this block runs.
        if (isAccountDataLoadWithoutError && isPrDataLoadedWithOrWithoutError) {
            Utils.log("loginservice", "onCompleteAllRequest");
            if (getDataLoadListener() != null)
                getDataLoadListener().onCompleteAllRequest();

            /*
             * re-check check image supported functionality at the time of deposit
             */
            SessionDataHolder.getDataStore().resetCheckImageSupported();

            stopSelf();

        }
    }

    /**
     * Credentials are copied only when both extras are present; otherwise the bean is sent as
     * constructed.
     */
    private void getAccessToken(Intent intent) {
        AccessTokenInfoObj mAccessTokenInfoObj = new AccessTokenInfoObj();

        if (intent != null && intent.hasExtra("username") && intent.hasExtra("password")) {
            mAccessTokenInfoObj.setUserName(intent.getStringExtra("username"));
            mAccessTokenInfoObj.setPassword(intent.getStringExtra("password"));
        }
        Utils.log("loginservice", "getAccessToken");
        sendRequest(mAccessTokenInfoObj);
    }

    /**
     * The order matters: the bean is stored under its request id and this service is registered as
     * listener for that id before NetworkService is started with only the id, because
     * NetworkService reads the stored bean and clears its slot.
     */
    private void sendRequest(BaseInfoObj baseRequestCreator) {
        SessionDataHolder holder = SessionDataHolder.getDataStore();
        holder.setCurrentRequestType(baseRequestCreator.getRequestType());
        holder.setRequestMessage(baseRequestCreator, baseRequestCreator.getRequestId());
        holder.setListener(baseRequestCreator.getRequestId(), this);

        Intent sendRequestIntent = new Intent(getApplicationContext(), NetworkService.class);
        sendRequestIntent.putExtra("requestId", baseRequestCreator.getRequestId());
        startService(sendRequestIntent);

    }

    @Override
    public void sendNotification(Message msg) {
        // arg1 carries the status that NetworkService produced, and arg2 carries the request type
        // of the request that finished.
        switch (msg.arg1) {
            case STATUS_SUCCESS: // status ok
                switch (msg.arg2) {

                    case 1022: // secure config
                        Utils.log("loginservice", "got secure config data");

                        // With PR disabled, the PR branch ends here with hasActivePR false and
                        // onPrDataLoad always called; with PR enabled, it waits for case 1020.
                        if (Utils.isPREnabled()) {
                            Utils.log("loginservice", "get PR account");
                            PRUserOffersInfoObj prUserOffersInfoObj = new PRUserOffersInfoObj();
                            sendRequest(prUserOffersInfoObj);

                        } else {
                            // pass flag to avoid pr api call& start linked pr
                            // flow
                          
                            SharedPreferencesUtils.putBoolForKey("hasActivePR", false);
                            Utils.log("loginservice", "got PR");
                            isPrDataLoadedWithOrWithoutError = true;
                            if (getDataLoadListener() != null) {
                                getDataLoadListener().onPrDataLoad();
                            }
                            stopServiceWithNotification();
                        }
                    break;
                    case 1020: // PR user offers

                        // The parsed PR offers container is read from the session store by class
                        // name; if it is null, the PR flag stays false and this path cannot reach
                        // onCompleteAllRequest.
                        PRUserOffersDataContainer container = (PRUserOffersDataContainer) SessionDataHolder
                                .getDataStore().getParseDataObj(
                                        PRUserOffersDataContainer.class.getName());

                        if (container != null) {
                            // put the result into pref
                            SharedPreferencesUtils.putIntegerForKey("prOfferCount", container.getTotalPROffersCount());
                            
                            boolean hasActivePr = container.hasActivePRAccount();
                            SharedPreferencesUtils.putBoolForKey("hasActivePR", container.hasActivePRAccount());
                            
                            // onPrDataLoad fires here only when an active PR account exists, while
                            // the stored offer count and hasActivePR are written either way.
                            if( hasActivePr && getDataLoadListener()!=null)
                                getDataLoadListener().onPrDataLoad();

                            Utils.log("loginservice", "got PR data");

                            isPrDataLoadedWithOrWithoutError = true;

                            stopServiceWithNotification();
                        }

                        break;

                    case 1002: // account details
                        isAccountDataLoadWithoutError = true;
                        Utils.log("loginservice", "got Account  data");
                        if (getDataLoadListener() != null)
                            getDataLoadListener().onAccountDataLoad();
                        stopServiceWithNotification();

                        break;
                    // An access token success goes straight to login; no flags are involved on
                    // this path.
                    case 1013: // access token
                        executeNextRequestAndLogin();

                        break;

                    case 1018: // regdd

                        Utils.log("loginservice", "got   REGDD & get account");

                        // The account details request combines the FIID string resource with the
                        // customer id that onStartCommand loaded from the secure vault.
                        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
                        infoObj.setFIID(Utils.getStringForId(R.string.fiid));
                        infoObj.setFICustomerId(SessionDataHolder.getDataStore().getFiCustomerId());
                        sendRequest(infoObj);

                    break;
                    default:
                    break;

                }
               

            break;

            default:
                // Any status other than STATUS_SUCCESS is handled per request type by handleError.
                handleError(msg);

                break;
        }
    }

    /**
     * Always returns false. The switch is on the request type, so a failure of a PR or secure
     * config request does not stop the account path.
     */
    public boolean handleError(Message msg) {
        switch (msg.arg2) {
            case 1020:
            case 1022:
                // A failed PR offers or secure config request still counts as the PR branch being
                // done, so login can finish with hasActivePR false.
                isPrDataLoadedWithOrWithoutError = true; 
                SharedPreferencesUtils.putBoolForKey("hasActivePR", false);
                Utils.log("loginservice", "get PR \\ secure error");
                stopServiceWithNotification();
                break;
            case 1018:
                // a regdd error still continues with the account request
                Utils.log("loginservice", "get Reggdd error");
                // Builds a success message for request type 1018 and feeds it back through
                // sendNotification, so a regdd failure still sends the account details request.
                Message msgreq = new Message();
                msgreq.arg1 = STATUS_SUCCESS;
                msgreq.arg2 = 1018;
                sendNotification(msgreq);
                break;
            case 1013:

                // An access token failure is passed to the login listener, and the service stops
                // at once.
                getLoginServiceListener().onErrorResponse(msg);

                stopService();

                break;

            default:
                // This branch covers account details failures and any unlisted request type; it
                // stops the service without the two-flag check.
                Utils.log("loginservice", "got account error");
                if (getDataLoadListener() != null)
                    getDataLoadListener().onError(msg);
                stopService();
                
        }
        return false;
    }

    /**
     * Returns whatever is registered under MFA_LISTENER_KEY, cast to LoginServiceListener;
     * onStartCommand removes that entry on the account path.
     */
    private LoginServiceListener getLoginServiceListener() {
        return (LoginServiceListener) SessionDataHolder.getDataStore().getListener(
                MFAOOBStatusFragment.MFA_LISTENER_KEY);
    }

    /**
     * The data load listener is looked up under the fixed key 3000 each time it is needed.
     */
    private DataLoadListener getDataLoadListener() {
        return (DataLoadListener) SessionDataHolder.getDataStore().getListener(
                3000L);
    }
}
