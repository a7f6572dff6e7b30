/*
 * Runs the trading screen as a Hilt entry-point activity. onCreate gets a CryptoBuyAuxStateManager
 * from ViewModelProvider and builds its interactor and data source only when none exists yet. It
 * then registers observers on the manager's LiveData, binds the layout and finally calls
 * interactor.start(). The static handleConfigsResponse fills tradeView and its pager on Success
 * and then calls interactor.onConfigsLoaded(), so it needs both lateinit fields set by onCreate.
 * Dialog result and cancel codes decide whether the screen closes or goes back.
 */
package com.banking.nydig.flow.trade.controller

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.framework.d_2
import app.crypto.balance.CryptoBalanceFragment
import ui.bindings.CryptoTradeBinding
import ui.bindings.ToolbarBinding
import com.banking.bankinglibrary.activities.fragment.DataLoadedObserver
import com.banking.bankinglibrary.activities.fragment.InitialLoadingObserver
import com.banking.bankinglibrary.activities.fragment.PriceObserver
import com.banking.bankinglibrary.activities.fragment.WelreLiaObserver
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.home.controllers.LoadingObserver
import com.banking.home.controllers.ServerErrorObserver
import com.banking.home.controllers.UserTradeConfigsObserver
import com.banking.nydig.R
import com.banking.nydig.flow.buy.statemanager.CryptoBuyViewModelFactory
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.trade.view.CryptoTradeView
import com.banking.nydig.network.models.RoundedCornerDialogContents
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.a_2
import app.config.ConfigurationFetcher
import configs.StringResolver
import dagger.hilt.android.AndroidEntryPoint
import datasource.CryptoBuyDataSource
import interactor.CryptoTradeInteractor
import interactor.TradeInteractor
import listeners.CryptoTradeListener
import router.CryptoBuyRouter
import statemanager.CryptoBuyAuxStateManager
import app.crypto.welrelia.CryptoWelreLiaFragment
import tradeinfo.TradeInfoFragment
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint
class CryptoTradeController : Hilt_CryptoTradeController(), CryptoTradeListener {

    private lateinit var stateManager: CryptoBuyAuxStateManager
    private lateinit var interactor: TradeInteractor
    private lateinit var activityBinding: CryptoTradeBinding

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun handleConfigsResponse(controller: CryptoTradeController, response: TradeWidgetConfigsResponse) {
            when (response) {
                is TradeWidgetConfigsResponse.Success -> {
                    // The model comes from d_2.m, not from the response object, and a null value
                    // throws here.
                    val tradeWidgetConfigsModel: TradingWidgetModel = d_2.m
                        ?: throw UninitializedPropertyAccessException("lateinit property tradeWidgetConfigsModel has not been initialized")
                    controller.activityBinding.tradeView.run {
                        // widgetModel is assigned before setUpView, so the view already holds the
                        // model while it sets up.
                        widgetModel = tradeWidgetConfigsModel
                        setUpView(tradeWidgetConfigsModel, controller)
                    }
                    // Constructor references are passed here, not fragment instances.
                    controller.activityBinding.tradeView.setUpViewPager(
                        controller,
                        listOf(::CryptoWelreLiaFragment, ::TradeInfoFragment)
                    )
                    // Runs only after the view and pager are set up. NotInitialized makes no call
                    // at all.
                    controller.interactor.onConfigsLoaded()
                }
                is TradeWidgetConfigsResponse.NotInitialized -> {
                    //do nothing
                }
                is TradeWidgetConfigsResponse.ServerError -> controller.showServerError()
            }
        }
    }

    @Inject
    lateinit var resourceProvider: CryptoBuyRouter

    @Inject
    lateinit var tracker: CryptoBalanceFragment

    /**
     * The code comes back later through onDialogResult or onDialogCancel. For example, 1000 closes
     * the screen when the dialog is answered.
     */
    fun showErrorDialog(code: Int, message: String) {
        val icon = IconDrawableType.ERROR_ICON
        val title = getString(R.string.nydig_unable_to_trade_bitcoin_title)
        val roundedCornerDialogContents = RoundedCornerDialogContents(
            code,
            icon,
            title = title,
            message = message,
            positiveLabel = (d_2.m
                ?: throw UninitializedPropertyAccessException("lateinit property tradeWidgetConfigsModel has not been initialized"))
                .actionRestrictedButtonText
        )
        showDialog(roundedCornerDialogContents)
    }

    override fun onDialogResult(code: Int) {
        // these dialog codes close the screen
        when (code) {
            // Any other code leaves the screen open.
            1000, 7000, 8000 -> finish()
        }
    }

    override fun onDialogCancel(code: Int) {
        when (code) {
            // Only this cancel code triggers back navigation. Other cancels do nothing.
            12367 -> onBackPressed()
        }
    }

    override fun finish() {
        // Only the initialLoading observers are removed here. The others stay until the lifecycle
        // reaches DESTROYED, when LiveData drops them.
        stateManager.initialLoading.removeObservers(this)
        super.finish()
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.NYDIG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel is scoped to this activity, so a configuration change returns the same
        // instance, together with the interactor it holds.
        stateManager = ViewModelProvider(
            this, CryptoBuyViewModelFactory(1)
        )[CryptoBuyAuxStateManager::class.java]
        // The interactor and data source are built only once per ViewModel. The string resolver
        // and config fetcher get the application context, not this activity.
        if(stateManager.interactor == null) {
            val ds = CryptoBuyDataSource(1)
            val i = CryptoTradeInteractor().apply {
                dataSource = ds
                strings = StringResolver(this@CryptoTradeController.applicationContext)
                configFetcher = ConfigurationFetcher(this@CryptoTradeController.applicationContext)
            }
            stateManager.interactor = i
            // The data source holds the state manager only through a WeakReference, so it does not
            // keep the manager reachable.
            ds.stateManager = WeakReference(stateManager)
        }
        // Non-null here because the branch above fills the field when it is empty.
        interactor = stateManager.interactor!!
        // LiveData calls these observers only once this activity is at least STARTED, which is
        // after onCreate has set activityBinding.
        stateManager.run {
            initialLoading.observe(
                this@CryptoTradeController, InitialLoadingObserver(this@CryptoTradeController, 3)
            )
            initialServerError.observe(
                this@CryptoTradeController, WelreLiaObserver(this@CryptoTradeController, 3)
            )
            initialDataLoaded.observe(
                this@CryptoTradeController, PriceObserver(this@CryptoTradeController, 4)
            )
            dataLoadedState.observe(
                this@CryptoTradeController, DataLoadedObserver(this@CryptoTradeController, 5)
            )
            loadingState.observe(
                this@CryptoTradeController, LoadingObserver(this@CryptoTradeController, 4)
            )
            serverErrorState.observe(
                this@CryptoTradeController, ServerErrorObserver(this@CryptoTradeController, 3)
            )
            userTradeConfigsState.observe(
                this@CryptoTradeController, UserTradeConfigsObserver(this@CryptoTradeController, 3)
            )
        }
        // Same pattern as the sell view: with a null parent, root layout params are dropped, and
        // each lookup below records its id first for the error message.
        val bindingView = layoutInflater.inflate(R.layout.activity_crypto_trade,null,false)
        // id of the child view looked up last, reported when it is missing
        var missingViewId = R.id.balance_container
        activityBinding = run {
            val balanceContainer = a_2.n(missingViewId, bindingView) as FrameLayout? ?: return@run null
            missingViewId = R.id.bottom_nav_include
            val bottomNavInclude = a_2.n(missingViewId, bindingView) ?: return@run null
            // the included bottom navigation has to be a BottomNavigationView
            bottomNavInclude as BottomNavigationView
            missingViewId = R.id.toolbar_layout
            val toolbarView = a_2.n(missingViewId, bindingView) ?: return@run null
            val toolbarLayout = ToolbarBinding.bind(toolbarView)
            missingViewId = R.id.trading_view
            // A view with this id that is not a CryptoTradeView throws ClassCastException here,
            // not the missing-view exception.
            val tradingView = a_2.n(missingViewId, bindingView) as CryptoTradeView? ?: return@run null
            CryptoTradeBinding(
                bindingView as LinearLayout,
                balanceContainer,
                toolbarLayout,
                tradingView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + bindingView.resources.getResourceName(missingViewId))
        // The content is set only after every required view has been found, so a bad layout fails
        // before anything is shown.
        setContentLayout(activityBinding.root)
        setupToolbar(activityBinding.toolbarLayout)
        setupBottomNavigation()
        // Called last, after the observers and the binding exist, so any result from start() has
        // somewhere to go.
        interactor.start()
    }

}
