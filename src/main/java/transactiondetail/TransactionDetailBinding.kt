/*
 * Builds a typed holder for the transaction detail screen by inflating its layout once, at
 * construction, and resolving each child view by id. Every lookup ends in an elvis to missing, so
 * a layout that lacks a required id stops construction with an exception naming that id rather
 * than leaving a null field. The nested detail panel is resolved first and wrapped in
 * TransactionDetailInfoBinding, and the toolbar include goes through ToolbarBinding.bind. Both are
 * then passed, with the other root-level views, to ActivityTransactionDetailBinding, which becomes
 * the binding property. Two shared formatters in the companion object hold the date and time
 * display patterns.
 */
package transactiondetail

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView

import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.widgets.Button
import com.banking.core.ui.widgets.IconMessageView
import com.banking.nydig.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.a_2

import ui.bindings.ActivityTransactionDetailBinding
import ui.bindings.ToolbarBinding
import ui.bindings.TransactionDetailInfoBinding

import controller.ControllerViewObserver
import cryptobuy.CryptoBuyViewActionListener

import java.time.format.DateTimeFormatter

/**
 * The inflater is used only by the binding initializer, which runs during construction, so a
 * failed lookup or cast means no instance is created; listener and controllerViewObserver are kept
 * as public properties exactly as passed.
 */
class TransactionDetailBinding(val listener: CryptoBuyViewActionListener,
                               val controllerViewObserver: ControllerViewObserver,
                               inflater: LayoutInflater) {

    // Inflates the layout and checks that every required child view is present.
    val binding = inflater.inflate(R.layout.activity_transaction_detail, null, false).let { root ->
        val bottomNavInclude = a_2.n(R.id.bottom_nav_include, root) as BottomNavigationView? ?: missing(root, R.id.bottom_nav_include)
        // The let block runs only when detail_view is found, and every lookup inside it searches
        // that view rather than the root, so these ids must sit under the detail panel.
        val detailView = a_2.n(R.id.detail_view, root)?.let { view ->
            val divider1 = a_2.n(R.id.divider_1, view) ?: missing(view, R.id.divider_1)
            val divider10 = a_2.n(R.id.divider_10, view) ?: missing(view, R.id.divider_10)
            val divider2 = a_2.n(R.id.divider_2, view) ?: missing(view, R.id.divider_2)
            val divider3 = a_2.n(R.id.divider_3, view) ?: missing(view, R.id.divider_3)
            val divider4 = a_2.n(R.id.divider_4, view) ?: missing(view, R.id.divider_4)
            val divider5 = a_2.n(R.id.divider_5, view)?:missing(view, R.id.divider_5)
            val divider7 = a_2.n(R.id.divider_7, view) ?: missing(view, R.id.divider_7)
            val divider8 = a_2.n(R.id.divider_8, view) ?: missing(view, R.id.divider_8)
            val divider9 = a_2.n(R.id.divider_9, view) ?: missing(view, R.id.divider_9)
            val tvAccountHolderLabel = a_2.n(R.id.tv_account_holder_label, view) as TextView? ?: missing(view, R.id.tv_account_holder_label)
            val tvInfoAccountHolder = a_2.n(R.id.tv_info_account_holder, view) as TextView? ?: missing(view, R.id.tv_info_account_holder)
            val tvInfoTransactionAccount = a_2.n(R.id.tv_info_transaction_account, view) as TextView? ?: missing(view, R.id.tv_info_transaction_account)
            val tvInfoTransactionAmount = a_2.n(R.id.tv_info_transaction_amount, view) as TextView? ?: missing(view, R.id.tv_info_transaction_amount)
            val tvInfoTransactionDateAndTime = a_2.n(R.id.tv_info_transaction_date_and_time, view) as TextView? ?: missing(view, R.id.tv_info_transaction_date_and_time)
            val tvInfoTransactionFee = a_2.n(R.id.tv_info_transaction_fee, view) as TextView? ?: missing(view, R.id.tv_info_transaction_fee)
            val tvInfoTransactionId = a_2.n(R.id.tv_info_transaction_id, view) as TextView? ?: missing(view, R.id.tv_info_transaction_id)
            val tvInfoTransactionRate = a_2.n(R.id.tv_info_transaction_rate, view) as TextView? ?: missing(view, R.id.tv_info_transaction_rate)
            val tvInfoTransactionTotal = a_2.n(R.id.tv_info_transaction_total, view) as TextView? ?: missing(view, R.id.tv_info_transaction_total)
            val tvInfoTransactionType = a_2.n(R.id.tv_info_transaction_type, view) as TextView? ?: missing(view, R.id.tv_info_transaction_type)
            val tvInfoTransactionUsdAmount = a_2.n(R.id.tv_info_transaction_usd_amount, view) as TextView? ?: missing(view, R.id.tv_info_transaction_usd_amount)
            val tvTransactionAccountLabel = a_2.n(R.id.tv_transaction_account_label, view) as TextView? ?: missing(view, R.id.tv_transaction_account_label)
            val tvTransactionAmountLabel = a_2.n(R.id.tv_transaction_amount_label, view) as TextView? ?: missing(view, R.id.tv_transaction_amount_label)
            val tvTransactionDateAndTimeLabel = a_2.n(R.id.tv_transaction_date_and_time_label, view) as TextView? ?: missing(view, R.id.tv_transaction_date_and_time_label)
            val tvTransactionFeeLabel = a_2.n(R.id.tv_transaction_fee_label, view) as TextView? ?: missing(view, R.id.tv_transaction_fee_label)
            val tvTransactionIdLabel = a_2.n(R.id.tv_transaction_id_label, view) as TextView? ?: missing(view, R.id.tv_transaction_id_label)
            val tvTransactionRateLabel = a_2.n(R.id.tv_transaction_rate_label, view) as TextView? ?: missing(view, R.id.tv_transaction_rate_label)
            val tvTransactionTotalLabel = a_2.n(R.id.tv_transaction_total_label, view) as TextView? ?: missing(view, R.id.tv_transaction_total_label)
            val tvTransactionTypeLabel = a_2.n(R.id.tv_transaction_type_label, view) as TextView? ?: missing(view, R.id.tv_transaction_type_label)
            val tvTransactionUsdAmountLabel = a_2.n(R.id.tv_transaction_usd_amount_label, view) as TextView? ?: missing(view, R.id.tv_transaction_usd_amount_label)
            val tvVoidWatermark = a_2.n(R.id.tv_void_watermark, view) as TextView? ?: missing(view, R.id.tv_void_watermark)
            // The detail panel must be a ConstraintLayout; any other view type found under
            // detail_view throws ClassCastException here, after all of its child lookups have
            // already passed.
            TransactionDetailInfoBinding(
                root = view as ConstraintLayout,
                tvInfoAccountHolder = tvInfoAccountHolder,
                tvInfoTransactionAccount = tvInfoTransactionAccount,
                tvInfoTransactionAmount = tvInfoTransactionAmount,
                tvInfoTransactionDateAndTime = tvInfoTransactionDateAndTime,
                tvInfoTransactionFee = tvInfoTransactionFee,
                tvInfoTransactionId = tvInfoTransactionId,
                tvInfoTransactionRate = tvInfoTransactionRate,
                tvInfoTransactionTotal = tvInfoTransactionTotal,
                tvInfoTransactionType = tvInfoTransactionType,
                tvInfoTransactionUsdAmount = tvInfoTransactionUsdAmount,
                tvTransactionAmountLabel = tvTransactionAmountLabel,
                tvTransactionTotalLabel = tvTransactionTotalLabel,
                tvTransactionUsdAmountLabel = tvTransactionUsdAmountLabel,
                tvVoidWatermark = tvVoidWatermark)
        } ?: missing(root, R.id.detail_view)
        val errorMessageView = a_2.n(R.id.error_message_view, root) as IconMessageView? ?: missing(root, R.id.error_message_view)
        val goToAccounts = a_2.n(R.id.go_to_accounts, root) as Button? ?: missing(root, R.id.go_to_accounts)
        val guidelineEnd = a_2.n(R.id.guideline_end, root) as Guideline? ?: missing(root, R.id.guideline_end)
        val guidelineStart = a_2.n(R.id.guideline_start, root) as Guideline? ?: missing(root, R.id.guideline_start)
        val mainContent = a_2.n(R.id.main_content, root) as NestedScrollView? ?: missing(root, R.id.main_content)
        // The toolbar include is resolved from the root and then handed to ToolbarBinding.bind,
        // which applies its own checks to the included layout.
        val toolbarLayout = a_2.n(R.id.toolbar_layout, root)?.let { view ->
            ToolbarBinding.bind(view)
        } ?: missing(root, R.id.toolbar_layout)
        val tradeMore = a_2.n(R.id.trade_more, root) as Button? ?: missing(root, R.id.trade_more)
        // This shadows the lambda parameter, so the lookups below search the cast root; an
        // inflated root that is not a ConstraintLayout fails here, after the earlier lookups have
        // already run.
        val root = root as ConstraintLayout
        val transactionIcon = a_2.n(R.id.transaction_icon, root) as AppCompatImageView? ?: missing(root, R.id.transaction_icon)
        val transactionTitle = a_2.n(R.id.transaction_title, root) as TextView? ?: missing(root, R.id.transaction_title)
        val tvDisclosure = a_2.n(R.id.tv_disclosure, root) as TextView? ?: missing(root, R.id.tv_disclosure)
        // No cast is applied, so white_background may be any View type.
        val whiteBackground = a_2.n(R.id.white_background, root) ?: missing(root, R.id.white_background)
        // As the last expression of the let block, this constructor call is the value stored in
        // binding.
        ActivityTransactionDetailBinding(
            root = root,
            detailView = detailView,
            errorMessageView = errorMessageView,
            goToAccounts = goToAccounts,
            mainContent = mainContent,
            toolbarLayout = toolbarLayout,
            tradeMore = tradeMore,
            transactionIcon = transactionIcon,
            transactionTitle = transactionTitle,
            tvDisclosure = tvDisclosure,
            whiteBackground = whiteBackground)
    }

    /**
     * Declaring Nothing lets each elvis yield a non-null type. getResourceName gives the
     * "package:type/entry" form, so a missing trade_more produces a message ending in
     * ":id/trade_more". An id unknown to the resources makes getResourceName throw
     * Resources.NotFoundException instead.
     */
    private fun missing(view: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    /**
     * The formatters are immutable, so all instances share one copy of each, created when the
     * companion object is first used.
     */
    companion object {
        /**
         * The month abbreviation depends on the locale argument taken from Utils.R(), and "dd"
         * always pads the day to two digits.
         */
        val dateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy", Utils.R())
        /**
         * A single-letter "h" prints the hour unpadded on a 12-hour clock, and the quoted 'ET' is
         * literal text, so 9:05 in the evening prints as "9:05 PM ET" in an English locale; no
         * time-zone conversion is applied here.
         */
        val timeFormatter = DateTimeFormatter.ofPattern("h:mm a 'ET'", Utils.R())
    }
}
