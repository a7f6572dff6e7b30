/*
 * Inflates the sell layout and, in the constructor, builds a CryptoSellBinding from its child
 * views, so a layout missing any expected id fails when the object is created. Each id is passed
 * with the inflated root to a_2.n and the result is cast to the expected view type. A null result
 * ends the run block with null, and the elvis then throws, naming the last id tried.
 * tradeWidgetConfigsModel is read from d_2.m on first access and cached after that.
 */
package com.banking.nydig.flow.sell.view

import actions.CryptoBuyViewActionListener
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.sqlite.db.framework.d_2
import ui.bindings.CryptoSellBinding
import ui.bindings.ShimmerBinding
import ui.bindings.ToolbarBinding
import com.banking.core.ui.widgets.Button
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.a_2
import common.ControllerViewObserver

class CryptoSellView(
    context: Context,
    private val listener: CryptoBuyViewActionListener,
    private val controllerViewObserver: ControllerViewObserver,
    inflater: LayoutInflater
) {

    val binding: CryptoSellBinding
    val tradeWidgetConfigsModel: TradingWidgetModel by lazy {
        // If d_2.m is null the exception leaves the lazy value unset, so a later access tries
        // again. After one successful read, later changes to d_2.m are not seen.
        d_2.m ?: throw UninitializedPropertyAccessException("lateinit property tradeWidgetConfigsModel has not been initialized")
    }

    init {
        // With no parent given, the layout params on the root element are not applied to the
        // inflated view.
        val view = inflater.inflate(R.layout.activity_crypto_sell, null, false)
        // id of the child view looked up last, reported when it is missing
        var missingViewId = R.id.amount_container
        // return@run null leaves only this lambda, not the constructor. missingViewId must be set
        // before each lookup so the error names the right view. For example, if tv_to is missing,
        // the message holds the full resource name of R.id.tv_to.
        binding = run {
            // Only presence and type are checked here. The binding does not receive this view.
            a_2.n(missingViewId, view) as ConstraintLayout? ?: return@run null
            missingViewId = R.id.amount_section
            val amountSection = a_2.n(missingViewId, view) as ConstraintLayout? ?: return@run null
            missingViewId = R.id.available_balance
            val availableBalance = a_2.n(missingViewId, view) as TextView? ?: return@run null
            missingViewId = R.id.balance_container
            val balanceContainer = a_2.n(missingViewId, view) as FrameLayout? ?: return@run null
            missingViewId = R.id.bottom_nav_include
            // No cast is applied before the null check. A view of the wrong type therefore fails
            // with ClassCastException on the cast below, not with the missing-view message.
            val bottomNavInclude = a_2.n(missingViewId, view) ?: return@run null
            // the included bottom navigation has to be a BottomNavigationView
            bottomNavInclude as BottomNavigationView
            // This cast is unchecked. A layout whose root is not a ConstraintLayout throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            missingViewId = R.id.checking_account
            val checkingAccount = a_2.n(missingViewId, view) as TextView? ?: return@run null
            missingViewId = R.id.checking_account_section
            val checkingAccountSection = a_2.n(missingViewId, view) as ConstraintLayout? ?: return@run null
            missingViewId = R.id.disclosure
            val disclosure = a_2.n(missingViewId, view) as TextView? ?: return@run null
            missingViewId = R.id.et_amount_input
            val amountInput = a_2.n(missingViewId, view) as EditText? ?: return@run null
            missingViewId = R.id.guideline_bottom
            // The three guidelines are required to exist and to be Guidelines, but none of them is
            // kept.
            a_2.n(missingViewId, view) as Guideline? ?: return@run null
            missingViewId = R.id.guideline_end
            a_2.n(missingViewId, view) as Guideline? ?: return@run null
            missingViewId = R.id.guideline_start
            a_2.n(missingViewId, view) as Guideline? ?: return@run null
            missingViewId = R.id.max_balance_allowed_error_item
            val maxBalanceAllowedError = a_2.n(missingViewId, view) as TextView? ?: return@run null
            missingViewId = R.id.next_button
            val nextButton = a_2.n(missingViewId, view) as Button? ?: return@run null
            missingViewId = R.id.sell_all_button
            val sellAllButton = a_2.n(missingViewId, view) as Button? ?: return@run null
            missingViewId = R.id.separator
            // The separator only has to exist, and it may be any type.
            a_2.n(missingViewId, view) ?: return@run null
            missingViewId = R.id.shimmer_frame_layout
            val shimmerView = a_2.n(missingViewId, view) ?: return@run null
            // The included shimmer layout gets its own nested binding, built from the view that
            // was found.
            val shimmerFrameLayout = ShimmerBinding.bind(shimmerView)
            missingViewId = R.id.toolbar_layout
            val toolbarView = a_2.n(missingViewId, view) ?: return@run null
            val toolbarLayout = ToolbarBinding.bind(toolbarView)
            missingViewId = R.id.tv_amount
            val amountText = a_2.n(missingViewId, view) as TextView? ?: return@run null
            missingViewId = R.id.tv_to
            val toText = a_2.n(missingViewId, view) as TextView? ?: return@run null
            // The arguments are positional and several share the type TextView, so a swapped pair
            // would still compile. Their order must match the CryptoSellBinding constructor.
            CryptoSellBinding(
                root,
                amountSection,
                availableBalance,
                balanceContainer,
                checkingAccount,
                checkingAccountSection,
                disclosure,
                amountInput,
                maxBalanceAllowedError,
                nextButton,
                sellAllButton,
                shimmerFrameLayout,
                toolbarLayout,
                amountText,
                toText
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }
}
