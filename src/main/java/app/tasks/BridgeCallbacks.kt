/*
 * Adapts one stored target object to four callback interfaces, so a single instance can be handed
 * to geofence, update-body, action and activity-result APIs. The geofence, update-body and run
 * callbacks ignore kind: each casts target to the type it needs and passes it as the first
 * argument of a static helper. Only onActivityResult branches on kind. A kind of 2 treats target
 * as a photo bridge and checks a permission, and every other value treats it as a QR-scan bridge
 * and reads the response as the granted flag. A callback throws ClassCastException when target is
 * not the type its path expects, so whoever creates an instance must pair target and kind
 * correctly.
 */
package app.tasks

import android.content.Context

import androidx.activity.result.ActivityResultCallback

import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager

import app.compat.PermissionCompat
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ScanQrBridge
import app.functions.Action
import app.functions.UpdateBodyBuilder
import app.helpers.StringLookup
import app.pulsate.UpdateDataSource
import app.streams.GeofenceEvent
import app.streams.GeofenceEventHandler

import org.json.JSONObject

/** Callback implementations whose work on [target] is selected by [kind]. */
class BridgeCallbacks(
    private val target: Any,
    private val kind: Int
) : UpdateBodyBuilder, GeofenceEventHandler, ActivityResultCallback<Any?>, Action {

    /**
     * Forwards the event together with target, which must be the geofence manager, and kind plays
     * no part here.
     */
    override fun onGeofenceEvent(event: GeofenceEvent) {
        PulsateGeofenceManager.i(target as PulsateGeofenceManager, event)
    }

    /**
     * Passes the seven arguments through unchanged and in the same order after target, which acts
     * as the data source, and returns whatever the helper builds. Nothing here checks the
     * arguments for null.
     */
    override fun buildUpdateBody(
        contact: Any?,
        context: Any?,
        audiences: Any?,
        userInfo: Any?,
        deviceToken: Any?,
        sdkVersion: Any?,
        extendedUserInfo: Any?
    ): PulsateUpdateDataBody =
        PulsateDataManager.m(
            target as UpdateDataSource, contact, context, audiences, userInfo, deviceToken, sdkVersion, extendedUserInfo
        )

    /**
     * Hands target, cast to the beacon repository, to the static helper, and kind is not
     * consulted.
     */
    override fun run() {
        PulsateBeaconRepo.g(target as PulsateBeaconRepo)
    }

    /**
     * Chooses the bridge by kind. The response is read only on the QR-scan path, where it must be
     * a non-null Boolean or the cast throws.
     */
    override fun onActivityResult(response: Any?) {
        when (kind) {
            2 -> {
                val photoBridge = target as PhotoBridge2
                // requireContext throws IllegalStateException if the bridge's fragment is not
                // attached, so this path expects the result to arrive while the fragment is
                // attached.
                val context = photoBridge.fragment.requireContext()
                // The decoded string is not used.
                val discardSeed = androidx.activity.n_2.E()
                androidx.activity.n_2.F(
                    115,
                    if (discardSeed * 3 % discardSeed != 0) androidx.appcompat.app.t_2.D0(120, "") else ""
                )
                val permissionSeed = androidx.activity.n_2.E()
                // 0 equals PackageManager.PERMISSION_GRANTED, so onPermissionGranted runs only
                // when the permission named by the built string is held. When it is not held, this
                // branch does nothing and the response is never examined.
                if (PermissionCompat.checkSelfPermission(
                        context,
                        androidx.activity.n_2.F(
                            3,
                            if (permissionSeed * 4 % permissionSeed != 0) androidx.activity.n_2.F(42, "") else ""
                        )
                    ) == 0
                ) {
                    photoBridge.onPermissionGranted()
                }
            }
            else -> {
                // Any kind other than 2 lands here, and the response is taken as the
                // permission-granted flag.
                val scanQrBridge = target as ScanQrBridge
                val permissionGranted = response as Boolean
                // These locals start at fixed nonzero values and the guarded branches below
                // reassign some of them. Their traced values matter because several later choices
                // test them against zero.
                var modFactor = 1
                var keyFactor = 3
                var lookupStep = 9
                var lengthStep = 6
                var fragmentKey = 5
                var numberText = ""
                // Starts null and is set to the bridge's fragment only in the else branch below,
                // and the non-null assertion before Z0 depends on that assignment.
                var fragment: BridgeFragment? = null
                val fallbackValue: String? = null
                var fragmentStep = 13
                var parsedText = ""
                val bridgeFragment = scanQrBridge.fragment
                if (permissionGranted) {
                    val grantedSeed: Int
                    val grantedKey: Int
                    if (Integer.parseInt("") != 0) {
                        grantedSeed = 1
                        grantedKey = 1
                    } else {
                        grantedSeed = androidx.activity.n_2.E()
                        grantedKey = 297
                    }
                    androidx.activity.n_2.F(
                        grantedKey,
                        if (grantedSeed * 3 % grantedSeed == 0) "" else androidx.appcompat.app.t_2.D0(94, "")
                    )
                    val permissionKey = if (Integer.parseInt("") != 0) 1 else 189
                    val permissionSeed = androidx.activity.n_2.E()
                    androidx.activity.n_2.F(
                        permissionKey,
                        if (permissionSeed * 2 % permissionSeed != 0) androidx.activity.n_2.F(114, "") else ""
                    )
                    if (Integer.parseInt("") != 0) {
                        fragmentStep = 10
                        numberText = ""
                    } else {
                        fragment = bridgeFragment
                    }
                    if (fragmentStep == 0) {
                        fragmentKey = 1
                        parsedText = numberText
                    }
                    val messageSeed: Int
                    if (Integer.parseInt(parsedText) != 0) {
                        messageSeed = 1
                    } else {
                        messageSeed = androidx.activity.n_2.E()
                        modFactor = 4
                    }
                    // On the granted path, Z0 is called on the fragment first and
                    // onPermissionGranted on the bridge second.
                    fragment!!.Z0(
                        androidx.activity.n_2.F(
                            fragmentKey,
                            if (modFactor * messageSeed % messageSeed != 0) androidx.activity.n_2.F(74, "") else ""
                        )
                    )
                    scanQrBridge.onPermissionGranted()
                } else {
                    // The denied path looks up a stored string through StringLookup and tests it,
                    // and it may send a JSON payload back. A final listener step then runs whether
                    // or not a payload was sent.
                    val deniedSeed: Int
                    val deniedKey: Int
                    if (Integer.parseInt("") != 0) {
                        deniedSeed = 1
                        deniedKey = 1
                    } else {
                        deniedSeed = androidx.activity.n_2.E()
                        deniedKey = 1269
                    }
                    androidx.activity.n_2.F(
                        deniedKey,
                        if (deniedSeed * 4 % deniedSeed == 0) "" else androidx.appcompat.app.t_2.D0(11, "")
                    )
                    val noticeKey: Int
                    val noticeStep: Int
                    if (Integer.parseInt("") != 0) {
                        noticeKey = 1
                        noticeStep = 9
                    } else {
                        noticeKey = 63
                        noticeStep = 7
                    }
                    val noticeSeed: Int
                    val noticeFactor: Int
                    // noticeStep is either 9 or 7 and never 0, so noticeSeed comes from n_2.E and
                    // noticeFactor is 5 on both routes.
                    if (noticeStep != 0) {
                        noticeSeed = androidx.activity.n_2.E()
                        noticeFactor = 5
                    } else {
                        noticeSeed = 1
                        noticeFactor = 1
                    }
                    androidx.activity.n_2.F(
                        noticeKey,
                        if (noticeFactor * noticeSeed % noticeSeed == 0) "" else androidx.activity.n_2.F(55, "")
                    )
                    var contextStep: Int
                    val lookup: StringLookup.Companion?
                    if (Integer.parseInt("") != 0) {
                        contextStep = 4
                        lookup = null
                        numberText = ""
                    } else {
                        lookup = StringLookup.Companion
                        contextStep = 11
                    }
                    val context: Context?
                    if (contextStep != 0) {
                        context = bridgeFragment.requireContext()
                        numberText = ""
                        contextStep = 0
                    } else {
                        contextStep += 12
                        context = null
                    }
                    val lookupKeyId: Int
                    if (Integer.parseInt(numberText) != 0) {
                        contextStep += 13
                        lookupKeyId = 1
                    } else {
                        contextStep += 8
                        lookupKeyId = -25
                    }
                    val lookupSeed: Int
                    // contextStep arrives here as 0 + 13 or 0 + 8 and is never 0, so lookupSeed
                    // comes from n_2.E and keyFactor keeps its starting value of 3.
                    if (contextStep != 0) {
                        lookupSeed = androidx.activity.n_2.E()
                    } else {
                        lookupSeed = 1
                        keyFactor = 1
                    }
                    val lookupKey = androidx.activity.n_2.F(
                        lookupKeyId,
                        if (keyFactor * lookupSeed % lookupSeed == 0) "" else androidx.appcompat.app.t_2.D0(111, "")
                    )
                    val lookupValue: String?
                    val resultStep: Int
                    val resultBase: Int
                    if (Integer.parseInt("") != 0) {
                        lookupValue = null
                        resultStep = 13
                        resultBase = 0
                    } else {
                        // Reads the value stored under lookupKey using the fragment's context.
                        // Both the emptiness test and the comparison below decide from this value
                        // whether a payload is sent.
                        lookupValue = lookup!!.getString(context, lookupKey)
                        resultStep = 2
                        resultBase = 39
                    }
                    val resultKey: Int
                    val resultSeed: Int
                    if (resultStep != 0) {
                        // With resultBase 39 from the else branch, the key passed to n_2.F works
                        // out to 39 * 29 = 1131.
                        resultKey = resultBase * 29
                        resultSeed = androidx.activity.n_2.E()
                    } else {
                        resultSeed = 1
                        resultKey = 1
                    }
                    androidx.activity.n_2.F(
                        resultKey,
                        if (resultSeed * 4 % resultSeed != 0) androidx.activity.n_2.F(54, "") else ""
                    )
                    val checkKey: Int
                    if (Integer.parseInt("") != 0) {
                        checkKey = 1
                    } else {
                        checkKey = 88
                        lookupStep = 13
                    }
                    val checkSeed: Int
                    val checkFactor: Int
                    // lookupStep is either 9 or 13 here, so checkSeed comes from n_2.E and
                    // checkFactor is 4 in either case.
                    if (lookupStep != 0) {
                        checkSeed = androidx.activity.n_2.E()
                        checkFactor = 4
                    } else {
                        checkSeed = 1
                        checkFactor = 1
                    }
                    androidx.activity.n_2.F(
                        checkKey,
                        if (checkFactor * checkSeed % checkSeed == 0) "" else androidx.appcompat.app.t_2.D0(79, "")
                    )
                    if (Integer.parseInt("") != 0) {
                        lengthStep = 5
                    }
                    // lengthStep is either 6 or 5, and both are nonzero, so this test reads
                    // lookupValue and never fallbackValue. The non-null assertion requires the
                    // lookup to have returned a value.
                    val valueEmpty = (if (lengthStep != 0) lookupValue else fallbackValue)!!.length == 0
                    // Fetched before the branch because the listener step at the end of the denied
                    // path uses it whether or not a payload is sent.
                    val bridgeActions = androidx.window.core.a_2.m
                    // Respond when the looked-up value is empty or matches the decoded string.
                    var shouldRespond = valueEmpty
                    // Skipped when the value is already empty, so W is called only with a
                    // non-empty lookupValue.
                    if (!shouldRespond) {
                        val matchSeed = androidx.activity.n_2.E()
                        shouldRespond = kotlin.text.j_2.W(
                            lookupValue,
                            androidx.activity.n_2.F(
                                13,
                                if (matchSeed * 5 % matchSeed == 0) "" else androidx.activity.n_2.F(26, "")
                            ),
                            true
                        )
                    }
                    if (shouldRespond) {
                        // JSONObject.put replaces the value of an existing key. The payload
                        // therefore ends with two entries only if the two keys built by n_2.F
                        // differ, and with one entry if they match.
                        val payload = JSONObject()
                        val keySeed = androidx.activity.n_2.E()
                        val firstKey = androidx.activity.n_2.F(
                            5,
                            if (keySeed * 2 % keySeed != 0) androidx.activity.n_2.F(91, "") else ""
                        )
                        val valueSeed = androidx.activity.n_2.E()
                        payload.put(
                            firstKey,
                            androidx.activity.n_2.F(
                                162,
                                if (valueSeed * 5 % valueSeed == 0) "" else androidx.activity.n_2.F(111, "")
                            )
                        )
                        val secondSeed = androidx.activity.n_2.E()
                        payload.put(
                            androidx.activity.n_2.F(
                                4,
                                if (secondSeed * 4 % secondSeed != 0) androidx.activity.n_2.F(76, "") else ""
                            ),
                            ""
                        )
                        if (Integer.parseInt("") == 0) {
                            // The bridge receives the payload first. The a_2.j call with the
                            // bridge's callback follows only on this responding route.
                            scanQrBridge.sendResult(payload)
                        }
                        androidx.window.core.a_2.j(bridgeFragment, scanQrBridge.callback)
                    }
                    // Runs on every denial, after any payload has been sent, and passes the
                    // bridge's listener along with the fragment.
                    bridgeActions.u(bridgeFragment, scanQrBridge.listener)
                }
            }
        }
    }
}
