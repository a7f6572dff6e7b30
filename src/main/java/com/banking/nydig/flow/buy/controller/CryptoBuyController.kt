/*
 * Runs the crypto buy screen: it gets a retained CryptoBuyStateManager from the factory with type
 * 0, attaches an interactor and data source to it on first creation, and points the interactor's
 * bridge at the current controller. The controller observes the state manager's LiveData to toggle
 * the loading indicator, swap shimmer for content, fill the source account and reset the amount
 * label. It then builds CryptoBuyView and either calls the bridge to fetch trade configs or, when
 * the configs it reads already hold accounts, passes them to the bridge's controller and marks
 * data as loaded. Account picks come back through onCheckingAccountSelected and are posted to the
 * state manager, and proceedToBuy packs the amount and chosen account into a BUY request for the
 * router.
 */
package com.banking.nydig.flow.buy.controller

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.j_2
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.framework.d_2
import app.config.CryptoBuyControllerBridge
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManager
import com.banking.nydig.flow.buy.statemanager.CryptoBuyViewModelFactory
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import contract.CryptoBuyViewListener
import dagger.hilt.android.AndroidEntryPoint
import datasource.CryptoBuyDataSource
import interactor.CryptoBuyInteractor
import java.lang.ref.WeakReference
import javax.inject.Inject
import navigator.CryptoBuyNavigator
import router.CryptoBuyRouter
import transaction.CryptoTransactionHandler

@AndroidEntryPoint
class CryptoBuyController :
    Hilt_CryptoBuyController(),
    CheckingAccountSelectorBottomSheetDialog.CheckingAccountSelectedListener,
    CryptoBuyViewListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Taken from the state manager in onCreate, so a recreated controller reuses the same
     * interactor.
     */
    lateinit var interactor: CryptoBuyInteractor
    lateinit var stateManager: CryptoBuyStateManager
    lateinit var view: CryptoBuyView
    @Inject
    lateinit var navigator: CryptoBuyNavigator
    /**
     * Set by the trade-config observer; reading it before that observer first runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkingAccounts: List<CheckingAccountsModel>
    /**
     * Account used by proceedToBuy; replaced by the first account whenever new configs arrive and
     * by the user's choice in onCheckingAccountSelected.
     */
    var selectedAccount: CheckingAccountsModel? = null
    @Inject
    lateinit var transactionHandler: CryptoTransactionHandler
    /**
     * Empty when the intent has no ACCOUNT_ID extra.
     */
    lateinit var accountId: String
    var amount: Double = 0.0
    @Inject
    lateinit var routerInterface: CryptoBuyRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Type 0 makes the factory build CryptoBuyStateManager; after a configuration change
        // ViewModelProvider returns the existing instance instead of calling the factory again.
        val factory = CryptoBuyViewModelFactory(0)
        stateManager = ViewModelProvider(this, factory)
            .get(CryptoBuyStateManager::class.java)
        // The state manager survives configuration changes, so the interactor and data source are
        // built only when it has none. The bridge is rebuilt for each new controller instance.
        if (stateManager.interactor == null) {
            val dataSource = CryptoBuyDataSource()
            val interactor = CryptoBuyInteractor().apply {
                this.dataSource = dataSource
                this.bridge = CryptoBuyControllerBridge(this@CryptoBuyController)
            }
            stateManager.interactor = interactor
            // The data source reaches the state manager only through this weak reference, so it
            // does not keep the ViewModel reachable.
            dataSource.observer = WeakReference(stateManager)
        } else {
            stateManager.interactor?.bridge = CryptoBuyControllerBridge(this)
        }
        // Both branches leave stateManager.interactor non-null, so this sets the lateinit field
        // before the bridge calls below use it.
        stateManager.interactor?.let { interactor = it }

        // These observers are registered before view is assigned, which works because LiveData
        // delivers values only once the activity is started, after onCreate has set view. A null
        // value counts as not loading; the initial value is true, so the indicator shows until
        // hideLoading posts false.
        stateManager._currentLoadingState.observe(this) { isLoading ->
            this.bottomBarBindings.loadingIndicator.visibility = if (isLoading == true)
                View.VISIBLE else View.GONE
        }

        // Starts false, so the shimmer shows until showDataLoaded posts true; null also keeps the
        // shimmer.
        stateManager._currentDataLoadedState.observe(this) { isLoaded ->
            if (isLoaded == true) {
                this.showView(this.view.viewBinding.root)
            } else {
                this.showShimmer(this.view.viewBinding.shimmerFrameLayout)
            }
        }

        stateManager._currentServerErrorState.observe(this) { isError ->
            if (isError == true) {
                println("CryptoBuyController - onCreate - isServerError")
            }
        }

        // The initial null value yields an empty list and no selection. Each emission resets the
        // selection to the first account and the amount label to 0.00, e.g. accounts [A, B] select
        // A even if B was picked before.
        stateManager._currentUserTradeConfigsModel.observe(this) { configs ->
            checkingAccounts = configs?.checkingAccounts ?: emptyList()
            selectedAccount = checkingAccounts.firstOrNull()
            view.viewBinding.tvFrom.text = selectedAccount?.accountName
            view.viewBinding.tvAmount.text = "0.00"
        }

        // A null selection, as posted when configs hold no accounts, leaves the label as it is.
        stateManager._currentCheckingAccountSelected.observe(this) { selectedAccount ->
            selectedAccount?.let {
                view.viewBinding.tvFrom.text = it.accountName
            }
        }

        view = CryptoBuyView(this, this, this, layoutInflater)
        accountId = intent.getStringExtra("ACCOUNT_ID") ?: ""
        setRootView(view.viewBinding.root)
        setupToolbar(view.viewBinding.toolbarLayout)

        interactor.bridge.initialize()

        val configs = d_2.p
        // A null or an empty account list both count as no accounts and lead to a fetch.
        val hasAccounts = configs.checkingAccounts?.isNotEmpty() ?: false

        if (!hasAccounts) {
            interactor.bridge.hideLoading()
            interactor.bridge.fetchTradeConfigs()
        } else {
            // The controller is read through get(), so these calls are skipped when it yields
            // null.
            interactor.bridge.controller.get()?.onTradeConfigsLoaded(configs)
            // Only when configs were delivered directly, so the shimmer stays while a fetch is
            // pending.
            interactor.bridge.hideLoading()
            interactor.bridge.controller.get()?.showDataLoaded()
        }
    }

    override fun showCheckingAccountSelector() {
        // Does nothing when no checking account is available once configs have arrived.
        selectedAccount = selectedAccount ?: checkingAccounts.firstOrNull() ?: return
        val dialog = CheckingAccountSelectorBottomSheetDialog.newInstance(
            checkingAccounts,
            selectedAccount!!,
            this
        )
        dialog.show(supportFragmentManager, "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
    }

    override fun proceedToBuy() {
        // Falls back to the first account, leaving null when the list is empty.
        selectedAccount = selectedAccount ?: checkingAccounts.firstOrNull()
        // A missing name, number or id becomes an empty string and a missing balance becomes 0.0.
        // The amount is sent as it stands in the field; text that is no number sends 0.0.
        amount = view.viewBinding.etAmountInput.text.toString().toDoubleOrNull() ?: 0.0
        // For example, input 25.5 sends 25.5, while 1,000 does not parse and sends 0.0; the parsed
        // value is kept in amount before the request is built.
        val request = InitialTransactionRequested(
            amount = amount,
            fromAccount = j_2.p(
                selectedAccount?.accountName.orEmpty(),
                selectedAccount?.accountNumber.orEmpty()
            ),
            fromId = selectedAccount?.accountId.orEmpty(),
            fromBalance = selectedAccount?.availableBalance ?: 0.0,
            transactionSide = CryptoTransactionSide.BUY
        )
        routerInterface.openTradeConfirm(this, request)
    }

    override fun onCheckingAccountSelected(account: CheckingAccountsModel) {
        // The field changes at once so proceedToBuy sees the new account, while postValue updates
        // the label later on the main thread.
        this.selectedAccount = account
        stateManager._currentCheckingAccountSelected.postValue(account)
    }
}
