/*
 * Handles a click by action index. It covers rejecting an approval, showing the amount field with
 * its keyboard, starting or reopening check capture, reporting a P2P registration error, clearing
 * an input dialog, signalling completion, and forwarding crypto close and confirm events. The
 * target's type must match the action.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.auth.ErrorHandler
import com.banking.bankinglibrary.activities.fragment.dialogFragments.InputDialogFragment
import com.banking.bankinglibrary.billpay.CompletionHolder
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView

class ControlClickListener2(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val f = target as ApprovalDetailFragment
                // These are the mirror of the approve action: rejected is true and approved is
                // false.
                f.approvalSelection?.setApproved(false)
                f.approvalSelection?.setRejected(true)
                f.updateApprovalSelection(f.approvalSelection)
            }
            1 -> (target as ScanRequestFragment).let {
                // The field is made visible before focus is requested, so that the keyboard can
                // attach to it.
                it.amountInput.visibility = View.VISIBLE
                it.amountInput.requestFocus()
                (it.getSystemServiceByName(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(it.amountInput, 0)
            }
            2 -> {
                val f = target as DepositFragment
                // A fresh capture with request code 1002 starts only when capture is enabled and
                // not yet completed. Otherwise the existing capture screen opens with the same
                // code.
                if (f.captureEnabled && !f.captureCompleted) {
                    f.startCapture(1002, f.captureCompleted, DepositFragment.captureOptions)
                } else {
                    f.openCapture(1002)
                }
            }
            3 -> ErrorHandler.handleError(null, (target as P2PRegistrationErrorFragment).activity, null)
            4 -> {
                val f = target as InputDialogFragment
                // An empty string is reported as the selected value, and then the dialog closes.
                f.onValueSelected.invoke("")
                f.dismiss()
            }
            5 -> {
                val holder = target as CompletionHolder
                // When the reference yields null, no completion callback runs.
                holder.callbackRef.get()?.onComplete()
            }
            6 -> (target as CryptoBuyView).controllerViewObserver.onCloseClicked()
            else -> (target as CryptoTradeConfirmView).controllerViewObserver.onConfirmClicked()
        }
    }
}
