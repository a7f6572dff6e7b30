/*
 * Inflates the trade-confirm layout, checks that each required child view is present, and wraps
 * the found views in a binding. bindViews then sets button texts, the disclaimer and the click
 * handlers that forward to the listener. The constructor throws if a required view is missing, so
 * bindViews always works on a complete binding. The refresh button and disclaimer texts come from
 * a lazily read widget config model and fall back to empty strings.
 */
package com.banking.nydig.flow.tradeconfirm.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.w0_2

import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.widgets.Button
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.a_2

import d7.TradeConfirmViewObserver

import androidx.sqlite.db.framework.d_2

import ui.bindings.ActivityCryptoTradeConfirmBinding
import ui.bindings.ToolbarBinding

import z5.CryptoBuyViewActionListener
import z5.link

internal class CryptoTradeConfirmView(
    private val context: Context,
    private val listener: CryptoBuyViewActionListener,
    private val controllerViewObserver: TradeConfirmViewObserver,
    inflater: LayoutInflater
) {

    var selectedSide: CryptoTransactionSide? = null
    private val binding: ActivityCryptoTradeConfirmBinding

    init {
        // The layout is inflated with a null root and attachToRoot false, so the root's XML layout
        // params are not applied until a caller adds the view to a parent.
        val view = inflater.inflate(R.layout.activity_crypto_trade_confirm, null, false)
        // Id of the child view being looked up; reported when that view is missing
        var missingId = R.id.amount_error
        // The lookups run in a fixed order, and the first null result ends the block with null
        // while missingId still holds that id. For example, if confirm_button is absent, missingId
        // equals R.id.confirm_button when the block returns, and the exception names that
        // resource.
        binding = run bind@{
            // A view that exists but has a different type makes the cast throw ClassCastException
            // instead of reaching the missing-view message.
            val amountError = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.amount_in_btc
            val amountInBtc = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.bottom_nav_include
            val bottomNavInclude = a_2.n(missingId, view) ?: return@bind null
            bottomNavInclude as BottomNavigationView
            missingId = R.id.buttons_barrier
            // The barrier, containers, guidelines, separator and two item text views are only
            // checked for presence and are not passed to the binding.
            a_2.n(missingId, view) as Barrier? ?: return@bind null
            // The inflated root itself must be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            missingId = R.id.confirm_button
            val confirmButton = a_2.n(missingId, view) as Button? ?: return@bind null
            missingId = R.id.disclosure
            val disclosure = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.disclosure_container
            a_2.n(missingId, view) as ConstraintLayout? ?: return@bind null
            missingId = R.id.guideline_end
            a_2.n(missingId, view) as Guideline? ?: return@bind null
            missingId = R.id.guideline_start
            a_2.n(missingId, view) as Guideline? ?: return@bind null
            missingId = R.id.quote_text
            val quoteText = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.refresh_button
            val refreshButton = a_2.n(missingId, view) as Button? ?: return@bind null
            missingId = R.id.review_details_container
            a_2.n(missingId, view) as ConstraintLayout? ?: return@bind null
            missingId = R.id.separator
            a_2.n(missingId, view) ?: return@bind null
            missingId = R.id.status_indicator
            val statusIndicator = a_2.n(missingId, view) as ProgressBar? ?: return@bind null
            missingId = R.id.toolbar_layout
            val toolbarLayout = a_2.n(missingId, view) ?: return@bind null
            // The included toolbar layout gets its own ToolbarBinding, which is built from the
            // found view.
            val toolbar = ToolbarBinding.bind(toolbarLayout)
            missingId = R.id.tv_info_btc_price
            val tvInfoBtcPrice = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_info_fee
            val tvInfoFee = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_info_payment_method
            val tvInfoPaymentMethod = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_info_purchase_amount
            val tvInfoPurchaseAmount = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_info_total
            val tvInfoTotal = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_item_btc_price
            val tvItemBtcPrice = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_item_fee
            a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_item_payment_method
            a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_item_purchase_or_sell_amount
            val tvItemPurchaseOrSellAmount = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.tv_item_total
            val tvItemTotal = a_2.n(missingId, view) as TextView? ?: return@bind null
            missingId = R.id.white_background
            val whiteBackground = a_2.n(missingId, view) ?: return@bind null
            // The arguments are positional, so their order must match the binding constructor
            // exactly.
            ActivityCryptoTradeConfirmBinding(
                root, amountError, amountInBtc, confirmButton,
                disclosure, quoteText, refreshButton, statusIndicator, toolbar, tvInfoBtcPrice,
                tvInfoFee, tvInfoPaymentMethod, tvInfoPurchaseAmount, tvInfoTotal, tvItemBtcPrice,
                tvItemPurchaseOrSellAmount, tvItemTotal, whiteBackground
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Read on first use, which happens during bindViews, not at construction.
     */
    private val tradeWidgetConfigsModel: TradingWidgetModel by lazy { d_2.tradeWidgetConfigsModel }

    /**
     * Calling this again resets the texts and replaces the click listeners instead of adding to
     * them.
     */
    fun bindViews() {
        binding.confirmButton.bindDefaultState(w0_2.a)
        binding.refreshButton.bindDefaultState(w0_2.a)

        binding.confirmButton.text = Utils.getString(R.string.review_confirmation_button_text)
        // When the config has no label, the button gets an empty string.
        binding.refreshButton.text = tradeWidgetConfigsModel.priceRefreshBtnARIALabel ?: ""

        binding.disclosure.text = tradeWidgetConfigsModel.balanceDisclaimer ?: ""
        // Runs after the disclaimer text is assigned.
        binding.disclosure.link(listener)

        // onCryptoBuyConfirmClicked is nullable, so a tap does nothing while it is unset, whereas
        // refresh always calls the listener.
        binding.confirmButton.setOnClickListener { listener.onCryptoBuyConfirmClicked?.invoke() }
        binding.refreshButton.setOnClickListener { listener.refreshCryptoTransaction() }
    }
}
