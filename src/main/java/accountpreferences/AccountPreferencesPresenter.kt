/*
 * Drives the account-preferences screen's network work. Each public call first runs clearRequests,
 * then stores the caller's listener in one of three slots (configuration, account list or updates)
 * and starts a task with this presenter as the task's listener. Task callbacks forward the outcome
 * to the slot's listener and then null the slot, so a listener hears at most one outcome. The
 * account list is turned into sorted AccountItem objects before it is delivered.
 */
package accountpreferences

import android.content.Context
import accountpreferences.tasks.LoadAccountsTask
import accountpreferences.tasks.LoadConfigurationTask
import accountpreferences.tasks.UpdateNicknameTask
import accountpreferences.tasks.UpdateSortOrderTask
import accountpreferences.tasks.UpdateVisibilityTask
import accounts.AccountItem
import androidx.activity.n_2
import app.auth.RequestManager
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import configuration.ConfigurationProvider

class AccountPreferencesPresenter(@JvmField val context: Context) : AccountPreferencesContract, LoadConfigurationTask.Listener, LoadAccountsTask.Listener,
    UpdateSortOrderTask.Listener, UpdateNicknameTask.Listener, UpdateVisibilityTask.Listener {

    /**
     * Each slot is overwritten only by calls of its own kind, and cleared by its own task
     * callbacks or by resetCallbacks.
     */
    @JvmField
    var configCallback: ConfigurationListener? = null
    @JvmField
    var listCallback: AccountsListener? = null
    @JvmField
    var updateListener: UpdateListener? = null

    /**
     * Dropping all three references turns any later task callback into a no-op through the safe
     * calls; the tasks themselves are not touched here.
     */
    override fun resetCallbacks() {
        configCallback = null
        listCallback = null
        updateListener = null
    }

    override fun loadConfiguration(listener: ConfigurationListener?) {
        // Runs before the listener is stored, so requests from any earlier call, of any kind, are
        // first handed to RequestManager's cancelAll and clearQueue.
        clearRequests()
        configCallback = listener
        LoadConfigurationTask(context, this).execute()
    }

    override fun onConfigLoaded(model: AccountPreferencesConfigurationResponseModel?) {
        configCallback?.onLoaded(model)
        configCallback = null
    }

    override fun onConfigFailed(response: ErrorResponse) {
        configCallback?.onFailed(response)
        configCallback = null
    }

    override fun loadAccounts(listener: AccountsListener) {
        clearRequests()
        listCallback = listener
        LoadAccountsTask(context, this).execute()
    }

    override fun updateSortOrder(listener: UpdateListener, list: ArrayList<AccountItem?>) {
        clearRequests()
        updateListener = listener
        // Null entries are skipped: [A(id 1, order 2), null, B(id 2, order 1)] yields two entries.
        // If none remain, no task starts and the stored listener gets no callback, although
        // clearRequests has already run.
        val working = ArrayList<AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate>()
        for (item in list) {
            item?.let {
                working.add(AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate(it.id, it.sortOrder))
            }
        }
        if (working.isNotEmpty()) {
            val reqBody = AccountPreferenceUpdateSortOrderRequestBody(working)
            UpdateSortOrderTask(context, reqBody, this).execute()
        }
    }

    override fun updateNickname(listener: UpdateListener, id: String, nickname: String) {
        clearRequests()
        updateListener = listener
        val working = ArrayList<AccountPreferenceUpdateNicknameRequestBody.NicknameUpdate>()
        working.add(AccountPreferenceUpdateNicknameRequestBody.NicknameUpdate(id, nickname))
        val reqBody = AccountPreferenceUpdateNicknameRequestBody(working)
        UpdateNicknameTask(context, reqBody, this).execute()
    }

    override fun updateVisibility(listener: UpdateListener, id: String, isVisible: Boolean) {
        clearRequests()
        updateListener = listener
        val working = ArrayList<AccountPreferenceUpdateVisibilityRequestBody.VisibilityUpdate>()
        working.add(AccountPreferenceUpdateVisibilityRequestBody.VisibilityUpdate(id, isVisible))
        val reqBody = AccountPreferenceUpdateVisibilityRequestBody(working)
        UpdateVisibilityTask(context, reqBody, this).execute()
    }

    override fun onAccountsLoaded(model: AccountPreferencesResponseModel?) {
        // A null model or null accountPreferences yields an empty list, so the listener still gets
        // onLoaded with zero accounts.
        val prefs = model?.accountPreferences ?: ArrayList()
        val accounts: ArrayList<AccountItem> = ArrayList<AccountItem>(prefs.size)
        for (pref in prefs) {
            accounts.add(AccountItem(pref))
        }
        // The order comes only from AccountSortComparator, which applies n_2.o to the two
        // sortOrder values.
        accounts.sortWith(AccountSortComparator())
        listCallback?.onLoaded(accounts)
        listCallback = null
    }

    override fun onAccountsFailed(response: ErrorResponse) {
        listCallback?.onFailed(response)
        listCallback = null
    }

    override fun onSortOrderFailed(response: ErrorResponse) {
        updateListener?.onFailed(response)
        updateListener = null
    }

    override fun onNicknameFailed(response: ErrorResponse) {
        updateListener?.onFailed(response)
        updateListener = null
    }

    override fun onVisibilityFailed(response: ErrorResponse) {
        // Visibility failures go to onVisibilityFailed rather than onFailed, so the listener can
        // tell them apart from sort-order and nickname failures.
        updateListener?.onVisibilityFailed(response)
        updateListener = null
    }

    override fun onNicknameCancelled() {
        updateListener?.onCancelled()
        updateListener = null
    }

    override fun onSortOrderCancelled() {
        updateListener?.onCancelled()
        updateListener = null
    }

    /**
     * Dismissal goes to the shared update slot, whichever update was started last.
     */
    override fun onDismissed() {
        updateListener?.onDismissed()
        updateListener = null
    }

    class AccountSortComparator : Comparator<AccountItem> {

        override fun compare(lhs: AccountItem, rhs: AccountItem): Int {
            return n_2.o(lhs.sortOrder, rhs.sortOrder)
        }
    }

    companion object {
        /**
         * Calls cancelAll before clearQueue on RequestManager's single instance, and every
         * operation in this presenter starts with it.
         */
        @JvmStatic
        fun clearRequests() {
            RequestManager.getInstance().cancelAll()
            RequestManager.getInstance().clearQueue()
        }
    }
}
