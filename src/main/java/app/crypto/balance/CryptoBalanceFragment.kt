/*
 * Builds the crypto balance screen. It first gets a state manager from a ViewModelProvider and,
 * only when that manager has no interactor yet, creates one with a component holder and
 * repository. It then registers the price, fragment-event and home-event observers, inflates the
 * layout and binds the balance view. When the host is a CryptoTradeController it asks the
 * interactor to load the first account; otherwise it binds accounts straight from d_2.q. Request
 * code 1000 retries the last request, and showInfoDialog opens a one-button info dialog.
 */
package app.crypto.balance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.w0_2
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.framework.d_2
import app.crypto.data.CryptoBalanceRepository
import app.crypto.interactor.CryptoBalanceInteractor
import app.crypto.interactor.CryptoBalanceInteractorImpl
import app.dialogs.DialogActionListener
import app.dialogs.RoundedCornerDialogs
import app.format.CurrencyFormatter
import app.util.ComponentHolder
import com.banking.bankinglibrary.activities.fragment.FragmentEventObserver
import com.banking.bankinglibrary.activities.fragment.PriceObserver
import com.banking.bankinglibrary.controller.IFSFragment
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.home.controllers.HomeEventObserver
import com.banking.nydig.R
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManagerFactory
import com.banking.nydig.flow.balance.view.CryptoBalanceView
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import com.google.gson.internal.a_2
import java.lang.ref.WeakReference
import ui.bindings.FragmentCryptoBalanceBinding

class CryptoBalanceFragment : IFSFragment(), CryptoBalanceListener, DialogActionListener {

    //region Binding
    private lateinit var binding: FragmentCryptoBalanceBinding
    //endregion

    //region Declared variables
    private lateinit var stateManager : CryptoBalanceStateManager
    /**
     * Always taken from the state manager, so the same interactor is reused for as long as that
     * state manager lives.
     */
    private lateinit var interactor: CryptoBalanceInteractor
    /**
     * Id of the first account, or an empty string when there are no accounts.
     */
    private lateinit var accountID :String
    //endregion

    //region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val factory = CryptoBalanceStateManagerFactory()
        // ViewModelProvider returns the same state manager instance for this fragment each time
        // the view is recreated, so an interactor attached below persists across those
        // recreations.
        stateManager = ViewModelProvider(this, factory).get(CryptoBalanceStateManager::class.java)
        // Built only once per state manager, so recreating the view reuses the existing
        // interactor, component holder and repository.
        if (stateManager.interactor == null) {

            //region Component Holder
            val componentHolder = ComponentHolder(3)
            val component = CryptoBalanceInteractorImpl()
            val repository = CryptoBalanceRepository(requireActivity())
            component.componentHolder = componentHolder
            component.repository = repository
            //endregion

            //region CryptoBalance state manager
            stateManager.interactor = component
            // The holder keeps the state manager only through a weak reference, so the holder
            // alone does not keep it from being collected.
            componentHolder.state = WeakReference(stateManager)
            //endregion
        }
        // Non-null here, because the branch above assigns it whenever it was null.
        interactor = stateManager.interactor!!

        ///region Observers
        val priceObserver = PriceObserver(this,2)
        // Each observer is tied to viewLifecycleOwner, so each registration ends with this view,
        // and the next onCreateView registers fresh ones.
        stateManager.priceData.observe(viewLifecycleOwner,priceObserver)
        val observer2 = FragmentEventObserver(this,3)
        stateManager.fragmentEvents.observe(viewLifecycleOwner, observer2)
        stateManager.homeEvents.observe(viewLifecycleOwner, HomeEventObserver(this,1))
        //endregion

        val cryptoBalanceView = inflater.inflate(R.layout.fragment_crypto_balance, container, false)
            .run {
                val balanceViewId = R.id.balance_view
                // A null result stops inflation with an exception that names the missing view's
                // resource.
                val balanceView = a_2.n(balanceViewId, this) as CryptoBalanceView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + resources.getResourceName(balanceViewId)
                    )
                // The layout root must be a ConstraintLayout, or this cast throws.
                binding = FragmentCryptoBalanceBinding(this as ConstraintLayout, balanceView)
                binding.root
            }
        // A null or empty account list both give an empty id.
        accountID = d_2.l.accounts?.firstOrNull()?.id.orEmpty()
        // Inside the trade flow the accounts are loaded through the interactor; in any other host
        // they are bound immediately from d_2.q.
        when {
            activity is CryptoTradeController -> {
                interactor.loadAccounts(accountID)
            }
            else -> {
                bindAccounts(d_2.q)
            }
        }

        return cryptoBalanceView
    }
    //endregion

    //region Accounts
    @SuppressLint("SetTextI18n")
    fun bindAccounts(cryptoUserAccounts :CryptoUserAccountResponseModel) {

        // Only the first result is shown. A quantity of 0.5 becomes "0.50000000 BTC", with the
        // decimal separator taken from the default locale. With no results the text is null.
        val bitCoinBalance = if (cryptoUserAccounts.results.firstOrNull() != null) {
            ((String.format(
                "%.8f",
                cryptoUserAccounts.results.firstOrNull()?.quantity
            ))) + " BTC"
        }else {
            null
        }

        // The USD text comes from the first result's balance as a string, formatted by
        // CurrencyFormatter.
        val usdBalance = CurrencyFormatter.formatCurrency(
            (cryptoUserAccounts.results.firstOrNull()?.balance.toString())
        )

        // Both texts are written before setupView and setUpWidget run, and this fragment is passed
        // to setupView.
        binding.balanceView.binding.apply {
            bitcoinBalance.text = bitCoinBalance
            this.usdBalance.text = usdBalance
        }
        binding.balanceView.setupView(this)
        binding.balanceView.setUpWidget()
    }
    //endregion

    //region Utility methods
    override fun onRequestResult(requestCode: Int) {
        // Only code 1000 triggers a retry, and every other code is ignored.
        when (requestCode) {
            1000 -> {
                retryLastRequest()
            }
        }
    }

    /**
     * Dismissal of any dialog needs no action here.
     */
    override fun onDismissed(requestCode: Int) {
    }

    /**
     * Dialog actions are ignored.
     */
    override fun handleAction(action: String) {
    }

    override fun showInfoDialog(title: String?, subtitle: String?, positiveLabel: String?) {
        // Code 6000 has no branch in onRequestResult, so a result from this dialog does nothing.
        val dialog = RoundedCornerDialogs.newInstance(
            requestCode = 6000,
            listener = this,
            iconType = IconDrawableType.INFO_ICON,
            title = title,
            subTitle = subtitle,
            leftLabel = positiveLabel,
            leftAction = w0_2.a
        )
        // Shown on the activity's fragment manager under a fixed tag.
        dialog.show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    //endregion

    //region Constants
    companion object {
        internal const val ZERO_VALUE = 0
    }
    //endregion
}
