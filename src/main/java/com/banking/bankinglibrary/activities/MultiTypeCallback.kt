/*
 * Routes activity results and several listener callbacks to a target object given at construction,
 * casting it to the type each callback expects. Only onActivityResult looks at kind. Kind 1 turns
 * a ContactsBridge result into a launch of ContactDetailActivity with the returned URI. Kind 2
 * scales a picked image for PhotoBridge2 and hands it to the bridge. Any other kind serves
 * ScanQrBridge, starting the camera or posting a JSON reply. The TIN account, tab and run
 * callbacks ignore kind, so each instance must be built with a target of the type that its
 * registered callback casts to, or the cast throws ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.DepositFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TINAccountsDialogFragment
import com.banking.bankinglibrary.controller.RdcCaptureController
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj
import com.fiserv.dps.mobile.sdk.activity.ContactDetailActivity
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceActivity
import app.contacts.bridge.ContactsBridge
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ScanQrBridge
import datamanager.DataContainerManager

import org.json.JSONObject

// kind selects which captured target an activity result is handled for
class MultiTypeCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    TINAccountsDialogFragment.TINAccountSelectionListener, ActivityResultCallback<Any?>,
    ff.a_2, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * The kind passed at construction picks the branch, and value must match it: an ActivityResult
     * for kinds 1 and 2, while any other kind ignores value.
     */
    override fun onActivityResult(value: Any?) {
        var offset = 0
        var numberText = ""
        when (this.kind) {
            1 -> {
                val bridge = this.target as ContactsBridge
                val result = value as ActivityResult
                // Only a RESULT_OK result with a non-null data Intent leads anywhere. Cancelled or
                // empty results are dropped without any call to the bridge.
                if (result.resultCode == Activity.RESULT_OK) {
                    var resultIntent: Intent? = result.data
                    if (resultIntent != null) {
                        val flag = Integer.parseInt("")
                        var intent: Intent? = null
                        val pendingText: String
                        val branch: Int
                        // Both outcomes give branch a nonzero value, 6 or 9, so the check below
                        // always takes the path that reads the URI from the result, and offset
                        // stays 0 until the next step.
                        if (flag != 0) {
                            pendingText = ""
                            resultIntent = null
                            branch = 6
                        } else {
                            branch = 9
                            pendingText = ""
                        }
                        val data: Uri?
                        if (branch != 0) {
                            data = resultIntent!!.data
                        } else {
                            offset = branch + 6
                            data = null
                            numberText = pendingText
                        }
                        val intentCont: Intent?
                        if (Integer.parseInt(numberText) != 0) {
                            offset += 14
                            intentCont = null
                        } else {
                            intentCont = Intent(bridge.fragment.requireContext(), ContactDetailActivity::class.java)
                            offset += 3
                        }
                        // The returned URI becomes the data of the new Intent, so
                        // ContactDetailActivity receives the item that came back from the first
                        // activity.
                        if (offset != 0) {
                            intentCont!!.setData(data)
                            intent = intentCont
                        }
                        // The follow-up activity is started through the bridge's own
                        // intentLauncher, not through this callback.
                        bridge.intentLauncher.launch(intent)
                    }
                }
            }
            2 -> {
                val bridge = this.target as PhotoBridge2
                val result = value as ActivityResult
                val _fragment: BridgeFragment = bridge.fragment
                // Uses the same gate as kind 1: a RESULT_OK result with a non-null data Intent,
                // otherwise nothing is done.
                if (result.resultCode == Activity.RESULT_OK) {
                    val resultIntent = result.data
                    if (resultIntent != null) {
                        try {
                            val selectedImageUri = resultIntent.data
                            // createScaledBitmap resizes to width sourceId and height callId from
                            // the bridge, with filtering off. The source bitmap comes from the
                            // fragment's X0 for the selected URI. A null URI fails the !! and
                            // lands in the catch below.
                            val selectedImageBitmap = Bitmap.createScaledBitmap(
                                _fragment.X0(selectedImageUri!!),
                                bridge.sourceId, bridge.callId, false
                            )
                            // The scaled bitmap goes through BridgeFragment.W0, and the outcome is
                            // passed to the bridge's runDelayed.
                            bridge.runDelayed(BridgeFragment.W0(selectedImageBitmap))
                        } catch (e: Exception) {
                            // On any exception in the block above, a value built by t_2.D0 is
                            // passed to runDelayed in place of the image, so the bridge still gets
                            // a reply. The stack trace is printed afterwards.
                            val errorSeed = androidx.appcompat.app.t_2.C0()
                            bridge.runDelayed(
                                androidx.appcompat.app.t_2.D0(5,
                                    if (errorSeed * 2 % errorSeed != 0) androidx.appcompat.app.t_2.D0(37, "") else "")
                            )
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                val bridge = this.target as ScanQrBridge
                val _fragment: BridgeFragment = bridge.fragment
                val context = _fragment.requireContext()
                // When a_2.m returns true for the fragment's context, the camera is launched.
                // Otherwise a JSON reply is built and posted to the bridge.
                if (androidx.window.core.a_2.m(context)) {
                    bridge.launchCamera()
                } else {
                    // The reply holds two entries whose keys come from n_2.F. The first value also
                    // comes from n_2.F, and the second value is an empty string.
                    val _data = JSONObject()
                    val keySeed = androidx.activity.n_2.E()
                    val key = androidx.activity.n_2.F(-70,
                        if (keySeed * 5 % keySeed == 0) "" else androidx.appcompat.app.t_2.D0(48, ""))
                    val valueSeed = androidx.activity.n_2.E()
                    _data.put(key, androidx.activity.n_2.F(172,
                        if (valueSeed * 5 % valueSeed == 0) "" else androidx.activity.n_2.F(8, "")))
                    val extraSeed = androidx.activity.n_2.E()
                    _data.put(androidx.activity.n_2.F(2491,
                        if (extraSeed * 5 % extraSeed == 0) "" else androidx.activity.n_2.F(42, "")), "")
                    if (Integer.parseInt("") == 0) {
                        bridge.postDelayedResult(_data)
                    }
                    // a_2.j receives the fragment and the bridge's evaluator after the reply step,
                    // on every path where the camera was not launched.
                    androidx.window.core.a_2.j(_fragment, bridge.evaluator)
                }
            }
        }
    }

    /**
     * Stores the chosen account as the RDC selection in the shared DataContainerManager, then
     * refreshes the selector on the DepositCheckActivity target and restarts the deposit flow in
     * every attached DepositFragment.
     */
    override fun onTINAccountSelected(account: TINAccount?) {
        val target = this.target as DepositCheckActivity
        DataContainerManager.getInstance().tinAccountsDataContainer.setSelectedTINAccountForRDC(account)
        val dataContainerManager: DataContainerManager = DataContainerManager.getInstance()
        // The selector is updated only when accounts are flagged available and the container is
        // non-null. The selection stored above is kept either way.
        if (dataContainerManager.tinAccountsAvailable) {
            val currentTINAccountsContainer: TINAccountsDataContainer? = dataContainerManager.tinAccountsDataContainer
            if (currentTINAccountsContainer != null) {
                target.tinAccountSelector.setSelectedAccount(currentTINAccountsContainer.getSelectedTINAccountForRDCIndexed())
            }
        }
        // Each DepositFragment among the activity's current fragments is shown in
        // deposit_fragment_id, as an RdcCaptureController. Its form, actions and info views are
        // hidden, and it submits a fresh registration request.
        target.supportFragmentManager.fragments.forEach {
            if (it is DepositFragment) {
                target.showFragment(it as RdcCaptureController, R.id.deposit_fragment_id)
                it.depositFormView.visibility = View.GONE
                it.depositActionsView.visibility = View.GONE
                it.depositInfoView.visibility = View.GONE
                val info: BaseInfoObj = RDCRegistrationInfoObj()
                // requestType is held on DepositFragment itself rather than on the instance. It is
                // set to this request's type just before submitRequest, and each later request
                // overwrites it.
                DepositFragment.requestType = info.requestType
                it.submitRequest(info)
            }
        }
    }

    /**
     * Passes the tab and its position to the static Z0 of the target. The target must be a
     * PulsateDebugGeofenceActivity.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        PulsateDebugGeofenceActivity.Z0(target as PulsateDebugGeofenceActivity, tab, position)
    }

    /**
     * Passes the target, which must be a PulsateLogsRepo, to the static d of that class.
     */
    override fun run() {
        PulsateLogsRepo.d(target as PulsateLogsRepo)
    }

}
