/*
 * Routes a click to one screen, chosen by an integer mode fixed at construction. The target is
 * cast to the type that mode expects, and one action is run on it. Modes 0 to 5 cover six actions:
 * submitting an input dialog, starting a scan request, confirming a bill-pay reject, requesting a
 * mobile cash code, logging out, and switching the scanner torch. Any other mode goes to the
 * geofence log fragment. Callers must pair mode and target correctly, because a mismatch fails
 * with ClassCastException only when the view is clicked.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BillPayRejectFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashFragment
import com.banking.bankinglibrary.activities.fragment.ScanRequestFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.InputDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.Utils
import com.fiserv.dps.mobile.sdk.activity.ScanQRActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import app.auth.DialogFactory
import tracking.AnalyticsTracker

/**
 * The target is held as Any so that one listener class can serve every screen, and its runtime
 * type must match the cast in its mode's branch.
 */
class ActionClickListener(val target: Any, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when(mode){
            MODE_OK -> {
                val fragment = target as InputDialogFragment
                // A null input is submitted as an empty string, and the callback runs before the
                // dialog is dismissed.
                val text = fragment.inputText ?: ""
                fragment.onSubmit.invoke(text)
                fragment.dismiss()
            }
            MODE_SUBMIT_CODE -> (target as ScanRequestFragment).startRequest(101)
            MODE_CONFIRM_REJECT -> {
                val fragment = target as BillPayRejectFragment
                // Header and message are formatted with the same disclosure argument and are then
                // shown in a dialog built for the fragment's activity.
                val header = Utils.getFormattedStringForId(R.string.bill_pay_reject_disclosure_header, fragment.disclosureArgument)
                val message = Utils.getFormattedStringForId(R.string.bill_pay_reject_disclosure_message, fragment.disclosureArgument)
                DialogFactory.getInstance().createDialog(103, header, message, -1, -1, false, -1, fragment.activity).show()
            }
            MODE_GET_CODE -> {
                val fragment = target as MobileCashFragment
                AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_CODE_REQUESTED)
                // The request button is disabled before the code request starts, and nothing in
                // this listener turns it back on; binding!! throws if the fragment's binding is
                // already null.
                fragment.binding!!.requestButton.isEnabled = false
                fragment.viewModel.requestCode(fragment.account)
            }
            MODE_LOG_OUT -> {
                val activity = target as StepUpAuthenticationActivity
                // Logout is prepared, tracked as an action-bar logout, and then performed, in that
                // order.
                activity.prepareLogout()
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                activity.performLogout()
            }
            MODE_TORCH -> {
                // Toggle the scanner torch
                val activity = target as ScanQRActivity
                // Each tap flips the flag a: true becomes false and calls setTorchOff, false
                // becomes true and calls setTorchOn; the !! throws if the layout has no
                // barcode_scanner view.
                if (activity.a) {
                    activity.a = false
                    activity.findViewById<DecoratedBarcodeView>(com.fiserv.dps.mobile.sdk.R.id.barcode_scanner)!!.setTorchOff()
                } else {
                    activity.a = true
                    activity.findViewById<DecoratedBarcodeView>(com.fiserv.dps.mobile.sdk.R.id.barcode_scanner)!!.setTorchOn()
                }
            }
            else -> PulsateDebugGeofenceLogListFragment.X0(target as PulsateDebugGeofenceLogListFragment, view)
        }
    }

    /**
     * The mode values are distinct ints, and StepUpAuthenticationActivity passes INITIAL_FLAG 0,
     * which equals MODE_LOG_OUT, so its logout icon takes the logout branch.
     */
    companion object{
        private const val MODE_OK = 4
        private const val MODE_SUBMIT_CODE = 1
        private const val MODE_CONFIRM_REJECT = 2
        private const val MODE_GET_CODE = 3
        private const val MODE_LOG_OUT = 0
        private const val MODE_TORCH = 5
    }
}
