/*
 * Casts the stored target to the type that the chosen action_index expects and calls one of that
 * object's handlers, so one listener class serves fragments, views, a binding and a controller.
 * The index and the target must be paired correctly when the dispatcher is built: a mismatched
 * pair makes the cast throw ClassCastException on the first click. Any index outside 0 through 10,
 * negatives included, falls to the last branch. That branch is the only one that uses the clicked
 * view.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import tracking.AnalyticsTracker
import transactiondetail.TransactionDetailBinding

// Routes a click to the handler selected by action_index.
class ClickDispatcher(@JvmField val target: Any, @JvmField val action_index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action_index) {
            1 -> {
                val fragment = target as OverlayFragment
                // Only the isOverlayVisible flag is read, and this branch leaves it unchanged. The
                // overlay and its background are always hidden together.
                if (fragment.isOverlayVisible) {
                    fragment.overlayView.visibility = View.GONE
                    fragment.overlayBackgroundView.visibility = View.GONE
                }
            }
            2 -> {
                val fragment = target as PermissionFragment
                // The permission is requested with code 1002 only when it is required and not yet
                // granted, and the branch then returns early. Otherwise onPermissionGranted(1002)
                // runs at once. Example: required=true and granted=false goes to
                // requestPermission, while required=false goes straight to the grant handler.
                if (fragment.isPermissionRequired) {
                    val granted = fragment.isPermissionGranted
                    if (!granted) {
                        fragment.requestPermission(1002, granted, PermissionFragment.PERMISSIONS)
                        return
                    }
                }
                fragment.onPermissionGranted(1002)
            }
            3 -> {
                val fragment = target as LogoutFragment
                val activity = fragment.activity
                // A detached fragment has a null activity, and then the click does nothing. Branch
                // 4 behaves the same way.
                activity?.onBackPressed()
            }
            4 -> {
                val fragment = target as WebViewFragment
                val activity = fragment.activity
                activity?.onBackPressed()
            }
            5 -> {
                val fragment = target as SecurityCodeFragment
                val passcode = fragment.securityCodeInput?.text.toString()
                // The typed passcode is stored on verifyOtpInfo before that same object is passed
                // to verifyOtp, so these two calls must stay in this order.
                fragment.verifyOtpInfo?.setOneTimePasscode(passcode)
                fragment.verifyOtp(fragment.verifyOtpInfo)
            }
            6 ->
                ActionButtonFragment.onActionButtonClick(target as ActionButtonFragment)
            7 -> {
                val view = target as CryptoSellView
                view.controllerViewObserver.onDismissClicked()
            }
            8 -> {
                val view = target as CryptoTradeDashboardView
                view.controllerListener.onTradeAction()
            }
            9 -> {
                val binding = target as TransactionDetailBinding
                binding.controllerViewObserver.onCloseClicked()
            }
            10 -> {
                val controller = target as AccountPreferencesController
                controller.onBackPressed()
            }
            0 -> {
                val fragment = target as ActionBarFragment
                // The logout event is tracked before logout() runs.
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                fragment.logout()
            }
            else ->
                PulsateDebugBeaconLogListFragment.c1(target as PulsateDebugBeaconLogListFragment, v)
        }
    }
}
