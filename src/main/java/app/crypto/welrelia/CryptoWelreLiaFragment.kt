/*
 * Shows a crypto trade dashboard screen whose data comes from a ViewModel-scoped state manager and
 * an interactor that fetches historical price data. On view creation the fragment gets the state
 * manager and, only if it has no interactor yet, builds the interactor, repository and network
 * worker and links them together. It then observes two LiveData streams, so results reach the
 * fragment through observer objects. After inflating and binding the layout, onViewCreated
 * registers the fragment as the dashboard's listener and requests data. Refreshes and lookback
 * changes all go through interactor.fetchHistoricalData with the stored lookbackValue.
 */
package app.crypto.welrelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.w0_2
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.framework.d_2
import com.banking.bankinglibrary.activities.fragment.PriceObserver
import com.banking.bankinglibrary.activities.fragment.WelreLiaObserver
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.sell.statemanager.CryptoTradeViewModelFactory
import com.banking.nydig.flow.tradedashboard.statemanager.CryptoTradeDashboardStateManager
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum
import tradeinteractor.CryptoTradeInteractor
import tradeinteractor.CryptoTradeInteractorImpl
import traderepository.CryptoTradeRepository
import cryptonetwork.CryptoNetworkWorker
import iconmessage.IconMessageModel
import roundeddialogs.DialogActionListener
import roundeddialogs.RoundedCornerDialogs
import cryptorouter.CryptoBuyRouter
import ui.bindings.WelreLiaBinding
import java.lang.ref.WeakReference

class CryptoWelreLiaFragment : BaseFragment(), ControllerListener, DialogActionListener {
    lateinit var binding: WelreLiaBinding
    lateinit var stateManager : CryptoTradeDashboardStateManager
    lateinit var interactor: CryptoTradeInteractor
    lateinit var accountID : String
    lateinit var routerInterface: CryptoBuyRouter
    /**
     * Last chosen lookback, starting at DAY. refreshData and onViewCreated reuse it, so a refresh
     * keeps the user's selection instead of falling back to the default.
     */
    var lookbackValue = CryptoHistoricalDataLookbackEnum.DAY

    companion object {
        const val defaultIndex = 0
    }

    override fun refreshData() {
        interactor.fetchHistoricalData(lookbackValue)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // ViewModelProvider hands back the same state manager for this fragment across
        // configuration changes, so its interactor survives recreation and the setup block below
        // runs only while it is null.
        val manager =
            ViewModelProvider(this, CryptoTradeViewModelFactory(1))[CryptoTradeDashboardStateManager::class.java]
        // Wire up the interactor the first time the state manager is created
        if (manager.interactor == null) {
            val repository = CryptoTradeRepository(0)
            val interactorImpl = CryptoTradeInteractorImpl()
            val worker = CryptoNetworkWorker(requireActivity())
            interactorImpl.repository = repository
            interactorImpl.worker = worker
            manager.interactor = interactorImpl
            // The repository holds the manager only through a WeakReference, so this back link
            // does not keep the manager alive on its own.
            repository.stateManagerReference = WeakReference(manager)
        }
        stateManager = manager
        // Cannot be null here, because the block above assigns an interactor whenever one was
        // missing.
        this.interactor = manager.interactor!!
        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so updates stop
        // once the view is destroyed even though the manager lives longer.
        stateManager.welreLiaLiveData.observe(viewLifecycleOwner, WelreLiaObserver(this@CryptoWelreLiaFragment, 5))
        stateManager.priceHistoryLiveData.observe(viewLifecycleOwner, PriceObserver(this@CryptoWelreLiaFragment, 6))
        // Only the first account's id is used. With a null or empty account list it becomes an
        // empty string, which the navigation methods pass on unchanged.
        accountID = d_2.l.accounts?.firstOrNull()?.id ?: ""
        val view = inflater.inflate(R.layout.fragment_trade_dashboard, container, false)
        // A missing dashboard view means the layout is wrong, so the code stops here with the
        // resource name rather than building a binding around a null view.
        val dashboardView = com.google.gson.internal.a_2.n(R.id.trade_dashboard_view, view) as CryptoTradeDashboardView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.trade_dashboard_view)
            )
        // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
        // ClassCastException.
        val root = view as ConstraintLayout
        binding = WelreLiaBinding(root, dashboardView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dashboardView.setupViewListener(this)
        binding.dashboardView.setUpWidget(d_2.m)
        interactor.fetchHistoricalData(lookbackValue)
    }

    /**
     * Replaces the price area with a yellow alert message: the warning view is shown and the
     * disclaimer and both variation views are hidden. Nothing in this file shows them again.
     */
    fun showPricingUnavailable() {
        binding.dashboardView.binding.run {
            warningMessageView.visibility = View.VISIBLE
            warningMessageView.showMessage(
                IconMessageModel(
                    R.drawable.ic_alert_yellow,
                    d_2.m.pricingDataUnavilableText,
                    R.color.alert_icon_message_view_background
                )
            )
            warningMessageView.setVerticalDividerColor(R.color.alert_color)
            fiDisclaimer.visibility = View.GONE
            priceVariation.visibility = View.GONE
            priceVariationSign.visibility = View.GONE
        }

    }

    override fun onActivityResultReceived(requestCode: Int) {
        // Only request code 1000 triggers a reload. Every other code is ignored.
        when (requestCode) {
            1000 -> {
                reloadFragment()
            }
        }

    }

    override fun showPriceInfo() {
        // The dialog reports back to this fragment under request code 2000, but onActionSelected
        // and onDialogDismissed below do nothing with it.
        RoundedCornerDialogs.RoundedCornerDialogBuilder.newInstance(
            requestCode = 2000,
            onDialogActionListener = this@CryptoWelreLiaFragment,
            iconDrawableType = IconDrawableType.INFO_ICON,
            headingText = d_2.m.priceHeadingText,
            subHeadingText = d_2.m.priceTooltip,
            secondaryButtonText = d_2.m.actionRestrictedButtonText,
            onSecondaryButtonClick = w0_2.a
        ).show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    override fun onActionSelected(action: String) {
    }

    override fun onDialogDismissed(requestCode: Int) {
    }

    override fun onLookbackSelected(lookback: CryptoHistoricalDataLookbackEnum) {
     // The lookback is stored before fetching, so later refreshData calls repeat this choice.
     this.lookbackValue=lookback
        interactor.fetchHistoricalData(lookback)
    }

    override fun openAccountHistory() {
        // Uses the accountID captured in onCreateView. Account details navigation below does the
        // same.
        routerInterface.navigateToAccountHistory(this.baseActivity(), accountID)
    }

    override fun openAccountDetails() {
        routerInterface.navigateToAccountDetails(this.baseActivity(), accountID)
    }
}
