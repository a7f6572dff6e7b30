/*
 * Dispatches a click on an action index to a call on the target object. The calls include
 * approving an approval, opening the pending deposit screen, starting fingerprint login, logging
 * out, navigating within RDC, confirming dialogs, and forwarding crypto view events.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View
import app.auth.EventLogger
import com.banking.bankinglibrary.activities.fragment.dialogFragments.InputDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.google.android.material.search.SearchView
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import dialogs.RoundedCornerDialogs
import tracking.AnalyticsTracker

/**
 * The target's runtime type must match the action, or the cast in onClick throws. Any action past
 * 10 goes to the else branch.
 */
class ClickDispatcher2(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val f = target as ApprovalDetailFragment
                // Approved and rejected are set as opposites, and then the same selection object
                // is passed back so the fragment can refresh.
                f.approvalSelection?.setApproved(true)
                f.approvalSelection?.setRejected(false)
                f.updateApprovalSelection(f.approvalSelection)
            }
            1 -> {
                val f = target as DepositFragment
                f.hideKeyboard()
                // The keyboard is hidden either way, but screen 1000 opens only when the shared
                // static pending result is present.
                if (DepositFragment.pendingResult != null) {
                    f.openScreen(1000)
                }
            }
            2 -> {
                val f = target as FingerprintLoginFragment
                // Login-start handling runs before the fingerprint prompt starts.
                Utils.onLoginStart()
                EventLogger.logEvent(androidx.appcompat.widget.j_2.D(), "fingerprint_login")
                f.startFingerprintLogin()
            }
            3 -> {
                val f = target as LogoutFragment
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                f.logout()
            }
            4 -> (target as RDCGetStartedFragment).navigateTo(104)
            5 -> {
                val f = target as InputDialogFragment
                // A null primary value is sent as an empty string, and the dialog closes after the
                // callback.
                f.onValueSelected.invoke(f.primaryValue ?: "")
                f.dismiss()
            }
            6 -> {
                val f = target as RoundedCornerDialogs
                // The optional listener receives the dialog tag, and the dialog closes whether or
                // not a listener is set.
                f.listener?.onPositiveClick(f.dialogTag)
                f.dismiss()
            }
            7 -> (target as BaseController).onBackPressed()
            8 -> (target as CryptoSellView).controllerViewObserver.onCloseClicked()
            9 -> (target as CryptoTradeDashboardView).controllerListener.onActionClicked()
            10 -> {
                val searchView = target as SearchView
                searchView.r.setText("")
                searchView.d()
            }
            else -> PulsateDebugMapFragment.i1(target as PulsateDebugMapFragment, v)
        }
    }
}
