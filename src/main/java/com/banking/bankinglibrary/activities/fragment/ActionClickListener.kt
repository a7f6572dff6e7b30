/*
 * Routes a click to one of several screens, chosen by the integer action and carried out on the
 * target object. Action 0 opens a date picker, action 1 validates and starts a transfer, and
 * action 3 resets a deposit amount; the other actions make direct calls on dialogs and views. The
 * transfer path runs in a fixed order: it clears the pending transfer, logs analytics, hides the
 * keyboard, checks the cutoff, builds a validation result, and then either opens a confirmation or
 * shows the matching error.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.auth.ConfigReader
import ui.bindings.CryptoBuyViewBinding
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.InputDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.DateSelectionDialog
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.obvora.internal.features.debug.ui.PulsateTestModeFragment
import datastore.DataContainerManager
import dialogs.RoundedCornerDialogs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import textformat.DateFormatter
import tracking.AnalyticsTracker

/**
 * The caller must pair each action with a target of the matching type; otherwise the cast in
 * onClick throws ClassCastException. Any action outside 0 to 9 goes to the else branch.
 */
class ActionClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val f = target as ApprovalDetailFragment
                showDatePickerForFutureDate(f)
            }
            1 -> transfer(target as ScanRequestFragment)
            2 -> (target as Dialog).dismiss()
            3 -> makeDeposit(target as DepositFragment)
            4 -> (target as PaymentFragment).onContinueClicked()
            5 -> {
                val f = target as RDCGetStartedFragment
                // The request type is set before acceptRegistration runs, so the fragment can tell
                // which request a response belongs to. The accept object carries the RDC session
                // id held in DataContainerManager.
                f.requestType = 1002
                val rdcAcceptRegistrationInfoObj = RDCAcceptRegistrationInfoObj()
                rdcAcceptRegistrationInfoObj.setRDCSessionId(DataContainerManager.getInstance().rdcSessionId)
                f.acceptRegistration(rdcAcceptRegistrationInfoObj)
            }
            6 -> {
                val f = target as InputDialogFragment
                // A null secondary value is reported as an empty string, so the callback always
                // receives a non-null value. The dialog is dismissed only after the callback has
                // run.
                val value = f.secondaryValue ?: ""
                f.onValueSelected.invoke(value)
                f.dismiss()
            }
            7 -> {
                val f = target as RoundedCornerDialogs
                // The listener is optional, but the dialog is dismissed whether or not a listener
                // is set.
                f.listener?.onNegativeClick(f.dialogTag)
                f.dismiss()
            }
            8 -> (target as CryptoBuyViewBinding).let {
                val amountInput = it.buyAmountInput
                // Focus is requested first so that the soft keyboard opens for the amount field.
                amountInput.requestFocus()
                Utils.showSoftKeyboard(amountInput)
            }
            9 -> (target as CryptoTradeConfirmView).controllerViewObserver.onCancelClicked()
            else -> PulsateTestModeFragment.X0(target as PulsateTestModeFragment, v)
        }
    }

    private fun showDatePickerForFutureDate(onClickListener: ApprovalDetailFragment) {
        // The picker's range runs from now to exactly one year from now. Both bounds are passed in
        // epoch milliseconds.
        val time = Date().time

        val calendar = GregorianCalendar()
        calendar.add(java.util.Calendar.YEAR, 1)
        val time2 = calendar.time.time

        // When the field is blank, the picker opens on the current moment without any weekend
        // adjustment.
        var date = Date()
        val editableText = onClickListener.getDateTextView().text

        if (editableText != null && !editableText.isBlank()) {
            // Typed text must follow MM/dd/yyyy; text this format cannot read is treated as
            // today.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
            date = try {
                simpleDateFormat.parse(onClickListener.getDateTextView().text.toString())
            } catch (e: java.text.ParseException) {
                Date()
            }
            val gregorianCalendar = GregorianCalendar()
            val gregorianCalendar2 = GregorianCalendar()
            gregorianCalendar2.time = date
            // A past date is replaced by today, moved forward to Monday on weekends
            if (gregorianCalendar.compareTo(gregorianCalendar2) > 0) {
                when (gregorianCalendar.get(java.util.Calendar.DAY_OF_WEEK)) {
                    1 -> gregorianCalendar.add(java.util.Calendar.DAY_OF_MONTH, 1)
                    7 -> gregorianCalendar.add(java.util.Calendar.DAY_OF_MONTH, 2)
                }
                date = gregorianCalendar.time
            }
        }

        // The listener receives the chosen date back on the approval fragment. The arguments
        // bundle keys must match the ones DateSelectionDialog reads.
        val datePickerListener = DatePickerListener(onClickListener)
        val s = Utils.getStringForId(R.string.week_end_default_error_msg)
        val dateSelectionDialog = DateSelectionDialog()
        dateSelectionDialog.listener = datePickerListener
        val bundle = Bundle()
        bundle.putLong("MIN_DATE_KEY", time)
        bundle.putLong("MAX_DATE_KEY", time2)
        bundle.putSerializable("INITIAL_DATE_KEY", date)
        bundle.putBoolean("ALLOW_WEEK_END_KEY", true)
        bundle.putString("WEEK_END_ERROR_MSG_KEY", s)
        dateSelectionDialog.arguments = bundle
        dateSelectionDialog.show(
            onClickListener.requireActivity().supportFragmentManager,
            DateSelectionDialog::class.java.simpleName
        )
    }

    private fun transfer(onClickListener: ScanRequestFragment) {
        // The previous pending transfer is cleared before validation, so a failed attempt leaves
        // none set.
        onClickListener.pendingTransfer = null
        AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER)

        (onClickListener.getSystemServiceByName(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(onClickListener.amountInput.windowToken, 0)

        // After the cutoff, the transfer stops here. The cutoff time is written into the message's
        // ${HH:mm} placeholder.
        if (TransferUtils.isPastCutoff()) {
            val formatDateString = DateFormatter.format(TransferUtils.getCutoffMessage(), "\${HH:mm}", TransferUtils.cutoffTime)
            onClickListener.showMessageDialog(R.string.Dialog_Information_Title, formatDateString)
            return
        }

        // For an overpayment, the stored amount is used instead of the typed one.
        val textAmount: String? = if (TransferUtils.isOverpayment(onClickListener.transferType)) {
            onClickListener.amount
        } else {
            TransferUtils.getAmountString(onClickListener.getEnteredAmount())
        }

        val fromAccount = onClickListener.fromAccount
        val toAccount = onClickListener.toAccount
        // The source-funds check runs only when the settings container exists and the config value
        // is present and parses as "true", ignoring case. Otherwise the check is skipped.
        val c: Boolean = if (AppSettingsDataContainer.getInstance() != null
            && ConfigReader.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null
        ) {
            java.lang.Boolean.parseBoolean(
                ConfigReader.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds")
            )
        } else {
            false
        }

        // The checks run in order and the first failure wins: from account, to account, same
        // account, empty amount, both owners retail, unparseable amount, below minimum, over
        // balance, over maximum.
        val validationResult: TransferUtils.ValidationResult = when {
            fromAccount == null -> TransferUtils.ValidationResult.FROM_NOT_SELECTED
            toAccount == null -> TransferUtils.ValidationResult.TO_NOT_SELECTED
            fromAccount == toAccount -> TransferUtils.ValidationResult.TO_AND_FROM_ACCTS_SAME
            TextUtils.isEmpty(textAmount) -> TransferUtils.ValidationResult.AMOUNT_NOT_ENTERED
            else -> {
                val findOwnerTIN = DataContainerManager.getInstance().tinAccounts.findOwnerTIN(fromAccount)
                // The to-account owner is looked up only when the from-account owner is a retail
                // TIN. A transfer between two retail-owned accounts is rejected.
                val findOwnerTIN2 = if (findOwnerTIN != null && findOwnerTIN.isRetailTin()) {
                    DataContainerManager.getInstance().tinAccounts.findOwnerTIN(toAccount)
                } else {
                    null
                }
                if (findOwnerTIN2 != null && findOwnerTIN2.isRetailTin()) {
                    TransferUtils.ValidationResult.PERSONAL_ACC_TRANSFER
                } else {
                    val fl: Float? = try {
                        java.lang.Float.parseFloat(textAmount)
                    } catch (e: Exception) {
                        null
                    }
                    if (fl == null) {
                        TransferUtils.ValidationResult.AMOUNT_INVALID
                    } else {
                        val minAllowedAmt = Utils.getStringForId(R.string.transfer_min_amount)
                        // An empty resource falls back to 0.01. For example, "0.005" parses below
                        // the minimum and gives AMOUNT_UNDER_MINIMUM.
                        val min = if (Utils.isEmptyString(minAllowedAmt)) "0.01" else minAllowedAmt
                        if (fl < java.lang.Float.parseFloat(min)) {
                            TransferUtils.ValidationResult.AMOUNT_UNDER_MINIMUM
                        } else if (c && fl > (
                                    if (fromAccount.availableBalance != null
                                        && !fromAccount.availableBalance.equals("0.00", ignoreCase = true)
                                    ) {
                                        java.lang.Float.parseFloat(fromAccount.availableBalance)
                                    } else if (fromAccount.currentBalance != null
                                        && !fromAccount.currentBalance.equals("0.00", ignoreCase = true)
                                    ) {
                                        java.lang.Float.parseFloat(fromAccount.currentBalance)
                                    } else {
                                        0.0f
                                    })
                        ) {
                            TransferUtils.ValidationResult.AMOUNT_OVER_AVAILABLE
                        } else {
                            val maxAllowedAmt = Utils.getStringForId(R.string.transfer_max_amount)
                            // An empty resource falls back to 99999999.99 as the upper limit.
                            val max = if (Utils.isEmptyString(maxAllowedAmt)) "99999999.99" else maxAllowedAmt
                            if (fl > java.lang.Float.parseFloat(max)) {
                                TransferUtils.ValidationResult.AMOUNT_OVER_MAXIMUM
                            } else {
                                TransferUtils.ValidationResult.VALID
                            }
                        }
                    }
                }
            }
        }

        // Handle validation result
        if (validationResult == TransferUtils.ValidationResult.VALID) {
            // textAmount is non-empty at this point, because TextUtils.isEmpty already rejected
            // null and empty values.
            onClickListener.amount = textAmount!!
            // Confirmation 11 (overpayment) or 12 (regular transfer) opens only when a destination
            // account is still set.
            if (TransferUtils.isOverpayment(onClickListener.transferType)) {
                if (onClickListener.toAccount != null) {
                    onClickListener.openConfirmation(11)
                }
            } else {
                val text: Editable? = onClickListener.amountInput.text
                var amountString = text?.toString() ?: ""
                // The raw field text is stripped of the currency symbol and commas and then
                // trimmed. For example, with "$", "$1,234.50 " becomes "1234.50", which replaces
                // the amount stored just above.
                amountString = amountString
                    .replace(Utils.getCurrencySymbol(), "")
                    .replace(",", "")
                onClickListener.amount = amountString.trim { it <= ' ' }
                onClickListener.pendingTransfer = null
                if (onClickListener.toAccount != null) {
                    onClickListener.openConfirmation(12)
                }
            }
        } else {
            // The cases key on the enum's declaration position, not its names, so reordering
            // TransferUtils.ValidationResult changes which handler runs. Positions past 8 do
            // nothing.
            when (validationResult.ordinal) {
                0 -> onClickListener.fromAccountSelector.performClick()
                1 -> onClickListener.scheduleSelector.performClick()
                2 -> onClickListener.toAccountSelector.performClick()
                3 -> onClickListener.showInfoDialog(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title)
                4 -> {
                    val minAllowedAmt = Utils.getStringForId(R.string.transfer_min_amount)
                    // This must fall back to the same 0.01 default used in validation, so the
                    // message matches the limit that was actually applied.
                    val min = if (!Utils.isEmptyString(minAllowedAmt)) minAllowedAmt else "0.01"
                    val minStr = Utils.formatAmount(min)
                    val `val` = Utils.getFormattedStringForId(R.string.Invalid_ammount_filled, minStr)
                    onClickListener.showMessageDialog(R.string.Dialog_Information_Title, `val`)
                }
                5 -> {
                    val enteredAmount = TransferUtils.getAmountString(onClickListener.getEnteredAmount())
                    // The overpayment message includes the re-read entered amount only when that
                    // amount is non-empty. Otherwise the generic insufficient-funds text is shown.
                    val insufficientMessage = if (TransferUtils.isOverpayment(onClickListener.transferType)
                        && !TextUtils.isEmpty(enteredAmount)
                    ) {
                        Utils.getFormattedStringForId(R.string.overpayment_insufficient_amount_message, enteredAmount)
                    } else {
                        Utils.getStringForId(R.string.dialog_insufficient_amount)
                    }
                    onClickListener.showMessageDialog(R.string.Dialog_Information_Title, insufficientMessage)
                }
                6 -> {
                    val maxAllowedAmt = Utils.getStringForId(R.string.transfer_max_amount)
                    // This must fall back to the same 99999999.99 default used in validation.
                    val max = if (!Utils.isEmptyString(maxAllowedAmt)) maxAllowedAmt else "99999999.99"
                    val maxStr = Utils.formatAmount(max)
                    val `val` = Utils.getFormattedStringForId(R.string.Invalid_max_ammount_filled, maxStr)
                    onClickListener.showMessageDialog(R.string.Dialog_Information_Title, `val`)
                }
                7 -> onClickListener.showInfoDialog(R.string.Select_dif_account, R.string.Dialog_Information_Title)
                8 -> onClickListener.showInfoDialog(
                    R.string.personal_acc_transfer_error,
                    R.string.Dialog_Information_Title
                )
                else -> {
                }
            }
        }
    }

    private fun makeDeposit(target: DepositFragment) {
        // The keyboard is hidden and the amount is reset to "0.00" before the amount view's own
        // click handling opens.
        target.hideKeyboard()
        target.amountView.setAmount("0.00")
        target.amountView.performClick()
    }
}
