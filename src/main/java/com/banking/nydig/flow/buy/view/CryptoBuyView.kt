/*
 * Inflates the buy screen layout and collects its child views into a CryptoBuyViewBinding that the
 * controller reads and writes. Each child is fetched by id in init, and a null result ends
 * construction through missingView, which names the missing resource. Besides the binding, the
 * class offers helpers to hide the error items and to toggle the next button's loading state; it
 * keeps the listener and observer it receives without calling them itself.
 */
package com.banking.nydig.flow.buy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.sqlite.db.framework.d_2
import com.banking.core.ui.widgets.Button
import com.banking.core.ui.widgets.IconMessageView
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.a_2
import contract.CryptoBuyViewListener
import ui.bindings.CryptoBuyViewBinding
import ui.bindings.ShimmerBinding
import ui.bindings.ToolbarBinding
import listener.CryptoBuyViewActionListener

/**
 * The controller passes itself as context, listener and observer.
 */
class CryptoBuyView(
    val context: Context,
    val listener: CryptoBuyViewActionListener,
    val controllerViewObserver: CryptoBuyViewListener,
    inflater: LayoutInflater
) {
    /**
     * Assigned once in init; every view the controller touches is reached through it.
     */
    val viewBinding: CryptoBuyViewBinding
    /**
     * Computed on first read only, then cached.
     */
    val tradeWidgetConfigsModel: TradingWidgetModel by lazy {
        d_2.m
    }

    init {
        // Inflated with no parent, so the root gets no layout params from a container; it is later
        // cast to ConstraintLayout, and any other root type throws ClassCastException.
        val rootView = inflater.inflate(R.layout.activity_crypto_buy, null, false)
        // Reassigned before each lookup so missingView reports the id that failed.
        var id: Int

        // Each required child is looked up among the root's children; a missing one aborts inflation
        id = R.id.amount_container
        // amountContainer, bottomNavInclude, the three guidelines and separator are not put in the
        // binding, yet a missing one still aborts construction.
        val amountContainer = a_2.n(id, rootView) as ConstraintLayout?
            ?: missingView(rootView, id)
        id = R.id.amount_section
        val amountSection = a_2.n(id, rootView) as ConstraintLayout?
            ?: missingView(rootView, id)
        id = R.id.available_balance
        val availableBalance = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.balance_container
        val balanceContainer = a_2.n(id, rootView) as FrameLayout?
            ?: missingView(rootView, id)
        id = R.id.bottom_nav_include
        val bottomNavInclude = a_2.n(id, rootView) as BottomNavigationView?
            ?: missingView(rootView, id)
        id = R.id.checking_account
        val checkingAccount = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.checking_account_section
        val checkingAccountSection = a_2.n(id, rootView) as ConstraintLayout?
            ?: missingView(rootView, id)
        id = R.id.disclosure
        val disclosure = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.error_message_view
        val errorMessageView = a_2.n(id, rootView) as IconMessageView?
            ?: missingView(rootView, id)
        id = R.id.et_amount_input
        val etAmountInput = a_2.n(id, rootView) as EditText?
            ?: missingView(rootView, id)
        id = R.id.guideline_bottom
        val guidelineBottom = a_2.n(id, rootView) as Guideline?
            ?: missingView(rootView, id)
        id = R.id.guideline_end
        val guidelineEnd = a_2.n(id, rootView) as Guideline?
            ?: missingView(rootView, id)
        id = R.id.guideline_start
        val guidelineStart = a_2.n(id, rootView) as Guideline?
            ?: missingView(rootView, id)
        id = R.id.max_balance_allowed_error_item
        val maxBalanceAllowedErrorItem = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.max_error_item
        val maxErrorItem = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.min_error_item
        val minErrorItem = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.next_button
        val nextButton = a_2.n(id, rootView) as Button?
            ?: missingView(rootView, id)
        id = R.id.separator
        // No cast here, so any view type is accepted for the separator.
        val separator = a_2.n(id, rootView)
            ?: missingView(rootView, id)
        id = R.id.shimmer_frame_layout
        // The shimmer and toolbar children are wrapped in their own bindings rather than cast.
        val shimmerFrameLayout = ShimmerBinding.bind(
            a_2.n(id, rootView) ?: missingView(rootView, id)
        )
        id = R.id.toolbar_layout
        val toolbarLayout = ToolbarBinding.bind(
            a_2.n(id, rootView) ?: missingView(rootView, id)
        )
        id = R.id.tv_amount
        val tvAmount = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.tv_amount_error
        val tvAmountError = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)
        id = R.id.tv_from
        val tvFrom = a_2.n(id, rootView) as TextView?
            ?: missingView(rootView, id)

        viewBinding = CryptoBuyViewBinding(
            rootView as ConstraintLayout,
            amountSection,
            availableBalance,
            balanceContainer,
            checkingAccount,
            checkingAccountSection,
            disclosure,
            errorMessageView,
            etAmountInput,
            maxBalanceAllowedErrorItem,
            maxErrorItem,
            minErrorItem,
            nextButton,
            shimmerFrameLayout,
            toolbarLayout,
            tvAmount,
            tvAmountError,
            tvFrom
        )
    }

    /**
     * Returns Nothing, so each elvis expression types as the non-null view; the exception message
     * carries the resource name in package:id/name form.
     */
    private fun missingView(rootView: View, id: Int): Nothing {
        throw NullPointerException(
            "Missing required view with ID: " +
                rootView.resources.getResourceName(id)
        )
    }

    fun hideOptionalViews() {
        // INVISIBLE keeps the space of the three limit messages in the layout, while GONE removes
        // the error message view from it.
        viewBinding.minErrorItem.visibility = View.INVISIBLE
        viewBinding.maxErrorItem.visibility = View.INVISIBLE
        viewBinding.maxBalanceAllowedErrorItem.visibility = View.INVISIBLE
        viewBinding.errorMessageView.visibility = View.GONE
    }

    fun setLoading(loading: Boolean) {
        // true starts the next button's loading display and false ends it.
        if (loading) {
            viewBinding.nextButton.showLoading()
        } else {
            viewBinding.nextButton.hideLoading()
        }
    }
}
