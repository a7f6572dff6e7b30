/*
 * Dispatches activity results, error actions and two further callbacks to a target object given at
 * construction, casting it to the type each callback needs. In onActivityResult the kind picks the
 * case. Kind 1 reads a JSON contact from ContactsBridge, posts it to the main thread when it has
 * the needed keys and makes a fallback call otherwise, then calls pickContact on cancel when a
 * check passes. Kind 2 takes a Boolean for PhotoBridge2 and chooses between camera and file
 * picker. Any other kind serves ScanQrBridge. The error, cursor and execute callbacks ignore kind,
 * so the target type must match whichever callback the instance is registered as.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.contacts.bridge.ContactsBridge
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ScanQrBridge
import app.ui.ActionRunnable

import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

import org.json.JSONObject

// kind selects which captured target an activity result is handled for
class MultiTypeTaskCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    ErrorHandler.ErrorActionListener, ActivityResultCallback<Any?>, ia.a_2.a_3<Any?>, ha.u_2.a_2<Any?, Any?> {
    /**
     * value must be an ActivityResult for kind 1 and a Boolean for kind 2, and is unused
     * otherwise. step, seed and factor start at 13, 1 and 0 and change only on some paths below.
     */
    override fun onActivityResult(value: Any?) {
        val bridgeUtils = androidx.window.core.a_2.m
        var step = 13
        var seed = 1
        var factor = 0
        when (this.kind) {
            1 -> {
                val target = this.target as ContactsBridge
                val result: ActivityResult = value as ActivityResult
                // The contactResult label lets an accepted contact skip the fallback call. The
                // cancelled check after this block runs regardless of what happened inside it.
                run contactResult@{
                    if (result.resultCode == Activity.RESULT_OK) {
                        val resultIntent = result.data
                        if (resultIntent != null) {
                            val extraSeed = androidx.activity.n_2.E()
                            // The contact arrives as a JSON string extra. A missing extra makes
                            // jsonResult null so the !! throws, and text that is not a JSON object
                            // makes the JSONObject constructor throw.
                            val jsonResult: String? = resultIntent.getStringExtra(androidx.activity.n_2.F(9,
                                if (extraSeed * 3 % extraSeed == 0) "" else androidx.activity.n_2.F(20, "")))
                            val jsonObject = JSONObject(jsonResult!!)
                            val firstKeySeed = androidx.activity.n_2.E()
                            run contactKeys@{
                                // A contact is accepted when the first key is present together
                                // with either the second or the third key. If the first key is
                                // present but neither of the others is, return@contactKeys falls
                                // through to the fallback call, as does a missing first key.
                                if (jsonObject.has(androidx.activity.n_2.F(40,
                                        if (firstKeySeed * 5 % firstKeySeed == 0) "" else androidx.activity.n_2.F(1, "")))) {
                                    val secondKeySeed = androidx.activity.n_2.E()
                                    if (!jsonObject.has(androidx.activity.n_2.F(42,
                                            if (secondKeySeed * 4 % secondKeySeed != 0) androidx.activity.n_2.F(25, "") else ""))) {
                                        val thirdKeySeed = androidx.activity.n_2.E()
                                        if (!jsonObject.has(androidx.activity.n_2.F(2451,
                                                if (thirdKeySeed * 3 % thirdKeySeed == 0) "" else androidx.activity.n_2.F(87, "")))) {
                                            return@contactKeys
                                        }
                                    }
                                    val mainLooper = Looper.getMainLooper()
                                    // The accepted object is wrapped in ActionRunnable with code 3
                                    // and run on the main thread after 1000 ms.
                                    // return@contactResult then skips the fallback call.
                                    Handler(mainLooper).postDelayed(
                                        (if (Integer.parseInt("") != 0) null else ActionRunnable(3, target, jsonObject))!!,
                                        1000L
                                    )
                                    return@contactResult
                                }
                            }
                            val fragment: BridgeFragment = target.fragment
                            val first: Int
                            val second: Int
                            // On the else path step becomes 11; otherwise it stays 13. Either way
                            // step is never 0, so keyIndex is first times second: 47 × 15 = 705 on
                            // the else path, or 0 × 0 = 0 on the other.
                            if (Integer.parseInt("") != 0) {
                                first = 0
                                second = 0
                            } else {
                                first = 47
                                second = 15
                                step = 11
                            }
                            val keyIndex: Int
                            val messageSeed: Int
                            if (step != 0) {
                                keyIndex = first * second
                                messageSeed = androidx.activity.n_2.E()
                            } else {
                                keyIndex = 1
                                messageSeed = 1
                            }
                            // The fallback passes the fragment and a string from n_2.F(keyIndex,
                            // ...) to a_2.h through bridgeUtils, with the nulls and the trailing
                            // 218 passed as they stand.
                            androidx.window.core.a_2.h(bridgeUtils, fragment,
                                null,
                                androidx.activity.n_2.F(keyIndex,
                                    if (messageSeed * 2 % messageSeed != 0) androidx.activity.n_2.F(80, "") else ""),
                                null,
                                null,
                                if (Integer.parseInt("") != 0) 0 else 1,
                                null,
                                null,
                                218
                            )
                        }
                    }
                }
                // resultCode 0 equals Activity.RESULT_CANCELED. This check is separate from the
                // success block above.
                if (result.resultCode == 0) {
                    val context: Context = target.fragment.requireContext()
                    val discardedSeed = androidx.appcompat.app.t_2.C0()
                    androidx.appcompat.app.t_2.D0(1715,
                        if (discardedSeed * 5 % discardedSeed != 0) androidx.activity.n_2.F(89, "") else "")
                    val permissionSeed = androidx.appcompat.app.t_2.C0()
                    // If checkSelfPermission returns anything other than 0, the inner expression
                    // is 0 and nothing happens. If it returns 0, the expression is seed, still 1
                    // on this path, so pickContact is called.
                    if ((if (c0.b_2.checkSelfPermission(context,
                                androidx.appcompat.app.t_2.D0(561,
                                    if (permissionSeed * 2 % permissionSeed != 0) androidx.appcompat.app.t_2.D0(82, "") else "")
                            ) != 0) 0 else seed) != 0) {
                        target.pickContact()
                    }
                }
            }
            // true leads to the camera with an output target. false goes to the file picker
            // through q, with code 105 and the bridge's pickFileLauncher.
            2 -> {
                val bridge = this.target as PhotoBridge2
                val result: Boolean = value as Boolean
                val fragment: BridgeFragment = bridge.fragment
                if (result) {
                    val multiplier: Int
                    // On the else path step becomes 12, factor 63 and multiplier 23, so keyIndex
                    // is 63 × 23 = 1449. On the other path both factor and multiplier are 0,
                    // giving 0. step is 12 or 13 here, never 0, so seed is always refreshed from
                    // n_2.E before use.
                    if (Integer.parseInt("") != 0) {
                        multiplier = 0
                    } else {
                        step = 12
                        factor = 63
                        multiplier = 23
                    }
                    val keyIndex: Int
                    if (step != 0) {
                        seed = androidx.activity.n_2.E()
                        keyIndex = factor * multiplier
                    } else {
                        keyIndex = 1
                    }
                    // The fragment's Z0 receives the derived string before launchCameraWithOutput
                    // runs.
                    fragment.Z0(androidx.activity.n_2.F(keyIndex,
                        if (seed * 3 % seed != 0) androidx.appcompat.app.t_2.D0(49, "") else ""))
                    bridge.launchCameraWithOutput()
                } else {
                    bridgeUtils.q(fragment, 105, bridge.pickFileLauncher)
                }
            }
            else -> {
                val target = this.target as ScanQrBridge
                val _fragment: BridgeFragment = target.fragment
                val context: Context = _fragment.requireContext()
                // Matches the ScanQrBridge branch of MultiTypeCallback, except that a true a_2.o
                // opens the image chooser instead of the camera. Otherwise the same kind of
                // two-entry JSON reply is posted and a_2.j runs.
                if (androidx.window.core.a_2.o(context)) {
                    target.openImageChooser()
                } else {
                    val _data = JSONObject()
                    val keySeed = androidx.activity.n_2.E()
                    val key = androidx.activity.n_2.F(80,
                        if (keySeed * 4 % keySeed == 0) "" else androidx.activity.n_2.F(55, ""))
                    val valueSeed = androidx.activity.n_2.E()
                    _data.put(key, androidx.activity.n_2.F(5,
                        if (valueSeed * 4 % valueSeed != 0) androidx.appcompat.app.t_2.D0(124, "") else ""))
                    val extraSeed = androidx.activity.n_2.E()
                    _data.put(androidx.activity.n_2.F(3,
                        if (extraSeed * 2 % extraSeed != 0) androidx.activity.n_2.F(17, "") else ""), "")
                    if (Integer.parseInt("") == 0) {
                        target.postDelayedResult(_data)
                    }
                    androidx.window.core.a_2.j(_fragment, target.evaluator)
                }
            }
        }
    }

    /**
     * Only BACK and DISMISS finish the activity; any other action, including null, leaves it open.
     * The target must be a FiservZelleActivity.
     */
    override fun onErrorAction(action: ErrorStatus.Action?) {
        val activity: Activity = target as FiservZelleActivity
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            activity.finish()
        }
    }

    /**
     * Reads every remaining row of the cursor as an int id in column 0 and a string message in
     * column 1, and passes each to the target's e with reason MESSAGE_TOO_OLD. The query behind
     * the cursor must keep that column order. An empty cursor makes no calls. The cursor is read
     * to its end but not closed here, and the method always returns null.
     */
    override fun apply(value: Any?): Any? {
        val target = this.target as ha.u_2

        val cursor: Cursor = value as Cursor
        while (cursor.moveToNext()) {
            val messageLogId: Int = cursor.getInt(0)
            val message: String? = cursor.getString(1)
            target.e(messageLogId, LogEventDropped.Reason.MESSAGE_TOO_OLD, message)
        }
        return null
    }

    /**
     * Returns whatever d gives on the target, which must be an ha.c_2.
     */
    override fun execute(): Any? {
        val target = this.target as ha.c_2
        return target.d()
    }

}
