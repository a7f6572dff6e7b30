/*
 * Routes callbacks from several listener interfaces to one wrapped target, casting target to the
 * type each method expects. The methods do not call each other or share state; each works only on
 * its own target type. Only onActivityResult and run read kind, to pick a contact, photo or scan
 * handler and one of two repository tasks. An instance therefore serves only the methods that
 * match the target it was built with, and any other method fails at its cast.
 */
package callbacks

import android.database.Cursor
import android.view.View

import androidx.activity.n_2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.t_2
import androidx.room.rxjava3.EmptyResultSetException

import app.contacts.bridge.ContactsBridge
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ScanQrBridge
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TINAccountSelectionDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.logs.PulsateLogsRepo

import reactive.SingleCreateAction
import reactive.SingleResultEmitter

import eventstore.SqlEventStore

import accessibility.ViewActionCommand

import functions.RunnableAction
import functions.ValueConsumer

import datastore.DataContainerManager

import org.json.JSONObject

import java.util.concurrent.Callable

/**
 * One callback object serving several listener interfaces; [kind] selects the
 * behaviour where a single method is shared by several targets.
 */
class DispatchCallback(val target: Any, val kind: Int) : SingleCreateAction, ErrorHandler.ErrorActionListener, TINAccountSelectionDialogFragment.TINAccountSelectionListener, ActivityResultCallback<Any?>, SqlEventStore.CursorFunction, ViewActionCommand, ValueConsumer, RunnableAction {

    /**
     * Ignores the view argument and returns whatever c() on the drag handle target reports.
     */
    override fun perform(view: View) : Boolean {
        val callback = target as BottomSheetDragHandleView
        return callback.c()
    }

    /**
     * Passes the target, which must be the data manager, together with the received value to its
     * static f.
     */
    override fun accept(value: Any?) {
        PulsateDataManager.f(target as PulsateDataManager, value)
    }

    /**
     * Groups the cursor rows by the event id in column 0 into the target map, with the metadata
     * pairs from columns 1 and 2 as values. For example, rows (5,a,b), (5,c,d), (7,a,b) give key 5
     * with two entries and key 7 with one.
     */
    override fun apply(input: Any?) : Any? {
        val callback: MutableMap<Long, MutableSet<SqlEventStore.MetadataEntry>> = target as MutableMap<Long, MutableSet<SqlEventStore.MetadataEntry>>
        val cursor = input as Cursor
        // Reads from the cursor's current position to its end, so an empty cursor leaves the map
        // unchanged.
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            // Get-or-create: the first row for an id stores a new HashSet, and later rows for that
            // id add to the same set.
            var set = callback.get(eventId)
            if (set == null) {
                set = HashSet<SqlEventStore.MetadataEntry>()
                callback[eventId] = set
            }
            // Because the values are held in a HashSet, an entry already in the set is not stored
            // twice.
            set.add(SqlEventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }
        // The result lives only in the target map, so callers get null back.
        return null
    }

    /**
     * kind 3 treats value as a Boolean contact-permission answer, kind 4 as a Boolean
     * photo-permission answer, and any other kind as an ActivityResult from the scan screen. The
     * locals declared below keep their defaults unless a branch reassigns them, and later
     * conditions read those defaults.
     */
    override fun onActivityResult(value: Any?) {
        // Read once from the static field m; every branch that reaches its use forces it non-null
        // with !!.
        var helper: androidx.window.core.a_2? = androidx.window.core.a_2.m
        var branchFlag = 7
        var numberText = ""
        var multiplier = 5
        var secondMultiplier = 2
        var keyIndex = 3
        when (kind) {
            3 -> {
                val contactsBridge = target as ContactsBridge
                val granted = value as Boolean
                val fragment = contactsBridge.fragment
                // When granted, a string goes to the fragment's Z0 and then the contact picker
                // opens. When denied, the fragment, 101 and the pick launcher go to the helper's
                // r.
                if (granted) {
                    val factor: Int
                    val seed: Int
                    if ("".toInt() != 0) {
                        factor = 1
                        seed = 1
                    } else {
                        seed = t_2.C0()
                        factor = 2
                    }
                    // factor * seed % seed is 0 for any nonzero seed small enough not to overflow,
                    // for example 2 * 7 % 7 = 0, so the empty string is chosen.
                    val text = if (factor * seed % seed != 0) t_2.D0(4, "") else ""
                    fragment.Z0(if ("".toInt() == 0) t_2.D0(8, text) else text)
                    contactsBridge.pickContact()
                } else {
                    helper!!.r(fragment, 101, contactsBridge.pickLauncher)
                }
            }
            4 -> {
                val photoBridge = target as PhotoBridge2
                val granted = value as Boolean
                var fallbackKey = 64
                var fragment: BridgeFragment? = photoBridge.fragment
                // When granted, this runs a chain of n_2.F calls whose results are mostly
                // discarded, then sets a string on the fragment through Z0 and calls pickContact.
                if (granted) {
                    val seed: Int
                    val key: Int
                    if ("".toInt() != 0) {
                        seed = 1
                        key = 1
                    } else {
                        seed = n_2.E()
                        key = 52
                    }
                    // With key 52 and a seed of, say, 9, the condition 9 * 3 % 9 == 0 holds, so
                    // the empty string is passed.
                    n_2.F(key, if (seed * 3 % seed == 0) "" else t_2.D0(30, ""))
                    val stepCount: Int
                    val secondKey: Int
                    if ("".toInt() != 0) {
                        stepCount = 4
                        secondKey = 1
                    } else {
                        secondKey = 74
                        stepCount = 6
                    }
                    val secondSeed: Int
                    if (stepCount != 0) {
                        secondSeed = n_2.E()
                    } else {
                        secondSeed = 1
                        multiplier = 1
                    }
                    // multiplier keeps its default 5 here, because stepCount is 4 or 6 and never
                    // 0.
                    n_2.F(secondKey, if (multiplier * secondSeed % secondSeed != 0) n_2.F(58, "") else "")
                    val emptyText: String
                    val stage: Int
                    if ("".toInt() != 0) {
                        emptyText = ""
                        fragment = null
                        stage = 11
                    } else {
                        emptyText = ""
                        stage = 8
                    }
                    // stage is only ever 8 or 11, so this block never runs: keyIndex stays 3 and
                    // numberText stays empty.
                    if (stage == 0) {
                        numberText = emptyText
                        keyIndex = 1
                    }
                    val factor: Int
                    val thirdSeed: Int
                    if (numberText.toInt() != 0) {
                        factor = 1
                        thirdSeed = 1
                    } else {
                        thirdSeed = n_2.E()
                        factor = 2
                    }
                    // The fragment is forced non-null here; Z0 receives n_2.F applied to keyIndex
                    // 3 and the chosen text.
                    fragment!!.Z0(n_2.F(keyIndex, if (factor * thirdSeed % thirdSeed == 0) "" else n_2.F(33, "")))
                    photoBridge.pickContact()
                } else {
                    val seed: Int
                    if ("".toInt() != 0) {
                        seed = 1
                        fallbackKey = 1
                    } else {
                        seed = n_2.E()
                    }
                    n_2.F(fallbackKey, if (seed * 3 % seed == 0) "" else n_2.F(3, ""))
                    val key: Int
                    if ("".toInt() != 0) {
                        key = 1
                    } else {
                        key = 3213
                        branchFlag = 10
                    }
                    val secondSeed: Int
                    val factor: Int
                    // branchFlag is either the default 7 or 10, so this test always passes and
                    // factor becomes 3.
                    if (branchFlag != 0) {
                        secondSeed = n_2.E()
                        factor = 3
                    } else {
                        factor = 1
                        secondSeed = 1
                    }
                    n_2.F(key, if (factor * secondSeed % secondSeed != 0) n_2.F(82, "") else "")
                    (if ("".toInt() != 0) null else helper)!!.u(fragment, photoBridge.selectImageLauncher)
                }
            }
            else -> {
                // Default branch: handles the result returned by the QR scan screen.
                val scanBridge = target as ScanQrBridge
                val result = value as ActivityResult
                // Continues only when the result's a field is -1 and its e intent is non-null;
                // otherwise the callback does nothing.
                if (result.a == -1) {
                    val data = result.e
                    if (data != null) {
                        val extraSeed = t_2.C0()
                        // The string extra is forced non-null, so an intent without that extra
                        // throws NullPointerException.
                        val stringExtra = data.getStringExtra(t_2.D0(3, if (extraSeed * 5 % extraSeed != 0) t_2.D0(77, "") else ""))!!
                        val hasValue = if ((if ("".toInt() != 0) null else stringExtra)!!.length > 0) 1 else 0
                        var fallbackText = ""
                        val evaluator = scanBridge.evaluator
                        var fragment: BridgeFragment? = scanBridge.fragment
                        // A non-empty scan builds a JSON object of two entries, the second holding
                        // the scanned text, and posts it. An empty scan builds a similar object
                        // whose second value is the empty string.
                        if (hasValue != 0) {
                            val obj = JSONObject()
                            val firstSeed = t_2.C0()
                            val key = t_2.D0(126, if (firstSeed * 3 % firstSeed != 0) t_2.D0(121, "") else "")
                            val secondSeed = t_2.C0()
                            obj.put(key, t_2.D0(4, if (secondSeed * 4 % secondSeed != 0) n_2.F(56, "") else ""))
                            val thirdSeed = t_2.C0()
                            // The scanned text is stored under the second computed key.
                            obj.put(t_2.D0(177, if (thirdSeed * 3 % thirdSeed != 0) t_2.D0(49, "") else ""), stringExtra)
                            val fourthSeed: Int
                            if ("".toInt() != 0) {
                                fourthSeed = 1
                            } else {
                                fourthSeed = t_2.C0()
                            }
                            val prefix = if (fourthSeed * 2 % fourthSeed == 0) "" else t_2.D0(88, "")
                            val stage: Int
                            if ("".toInt() != 0) {
                                stage = 9
                            } else {
                                t_2.D0(98, prefix)
                                stage = 6
                            }
                            val fifthSeed: Int
                            // stage is 9 or 6, never 0, so fifthSeed comes from t_2.C0() and
                            // secondMultiplier stays 2.
                            if (stage != 0) {
                                fifthSeed = t_2.C0()
                            } else {
                                secondMultiplier = 1
                                fifthSeed = 1
                            }
                            var suffix: String
                            if (secondMultiplier * fifthSeed % fifthSeed != 0) {
                                suffix = t_2.D0(108, "")
                            } else {
                                suffix = ""
                            }
                            val nextStage: Int
                            if ("".toInt() != 0) {
                                fallbackText = ""
                                nextStage = 8
                            } else {
                                suffix = t_2.D0(-95, suffix)
                                nextStage = 14
                            }
                            val offset: Int
                            // nextStage is 8 or 14, so offset is always 0 and numberText keeps its
                            // default empty value.
                            if (nextStage != 0) {
                                suffix + obj
                                offset = 0
                            } else {
                                offset = nextStage + 7
                                numberText = fallbackText
                            }
                            val finalStage: Int
                            if (numberText.toInt() != 0) {
                                finalStage = offset + 10
                            } else {
                                // The JSON object goes back through the bridge's delayed delivery.
                                scanBridge.postDelayedResult(obj)
                                finalStage = offset + 3
                            }
                            // finalStage is offset + 3 or offset + 10, never 0, so helper and
                            // fragment are never cleared here.
                            if (finalStage == 0) {
                                helper = null
                                fragment = null
                            }
                            // Only asserts that helper is non-null; the call below is a static
                            // call on a_2 that takes the fragment and the evaluator.
                            helper!!
                            androidx.window.core.a_2.j(fragment, evaluator)
                        } else {
                            // Built like the non-empty case, but with different keys and an empty
                            // string as the second value.
                            val obj = JSONObject()
                            val firstSeed = t_2.C0()
                            val key = t_2.D0(3, if (firstSeed * 5 % firstSeed != 0) n_2.F(51, "") else "")
                            val secondSeed = t_2.C0()
                            obj.put(key, t_2.D0(165, if (secondSeed * 2 % secondSeed != 0) n_2.F(78, "") else ""))
                            val thirdSeed = t_2.C0()
                            obj.put(t_2.D0(6, if (thirdSeed * 3 % thirdSeed != 0) n_2.F(28, "") else ""), "")
                            val fourthSeed: Int
                            if ("".toInt() != 0) {
                                fourthSeed = 1
                            } else {
                                fourthSeed = t_2.C0()
                            }
                            val prefix = if (fourthSeed * 4 % fourthSeed != 0) n_2.F(87, "") else ""
                            val stage: Int
                            if ("".toInt() != 0) {
                                stage = 6
                            } else {
                                t_2.D0(-91, prefix)
                                stage = 11
                            }
                            val fifthSeed: Int
                            val factor: Int
                            if (stage != 0) {
                                fifthSeed = t_2.C0()
                                factor = 3
                            } else {
                                factor = 1
                                fifthSeed = 1
                            }
                            var suffix: String
                            if (factor * fifthSeed % fifthSeed != 0) {
                                suffix = n_2.F(27, "")
                            } else {
                                suffix = ""
                            }
                            if ("".toInt() != 0) {
                                fallbackText = ""
                                keyIndex = 9
                            } else {
                                suffix = t_2.D0(166, suffix)
                            }
                            // keyIndex keeps its default 3, which is nonzero, so the fallback
                            // assignment is skipped and numberText stays empty.
                            if (keyIndex != 0) {
                                suffix + obj
                            } else {
                                numberText = fallbackText
                            }
                            // Posts the JSON object through the same delayed delivery as in the
                            // non-empty branch.
                            if (numberText.toInt() == 0) {
                                scanBridge.postDelayedResult(obj)
                            }
                            // Both scan branches end with this same static call on the fragment
                            // and the evaluator.
                            androidx.window.core.a_2.j(fragment, evaluator)
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits the value returned by the target Callable. Only EmptyResultSetException is turned into
     * onError; any other exception thrown by call() propagates out of subscribe.
     */
    override fun subscribe(emitter: SingleResultEmitter) {
        val callable = target as Callable<*>
        try {
            emitter.onSuccess(callable.call())
        } catch (e: EmptyResultSetException) {
            emitter.onError(e)
        }
    }

    override fun onTINAccountSelected(account: TINAccount) {
        val callback = target as PushNotificationSettingsFragment
        // Stores the chosen account first, so the indexed lookup below reflects the new selection.
        DataContainerManager.getInstance().tinAccountsDataContainer.setSelectedTINAccountForPushNotification(account)
        val manager = DataContainerManager.getInstance()
        // The selection view is refreshed only when the accounts are loaded and the container
        // exists; otherwise the stored choice stays unrendered.
        if (manager.tinAccountsLoaded) {
            val container: TINAccountsDataContainer? = manager.tinAccountsDataContainer
            if (container != null) {
                callback.tinAccountSelectionView.showSelection(container.getSelectedTINAccountForPushNotificationIndexed())
            }
        }
    }

    /**
     * Ignores which action was chosen and finishes the controller's context only when that context
     * is a DeepLinkActivity.
     */
    override fun onAction(action: ErrorStatus.Action) {
        val callback = target as GliaController
        val activity = callback.context
        if (activity is DeepLinkActivity) {
            activity.finish()
        }
    }

    /**
     * With kind 9 the target is a List handed to the geofence repository's b; any other kind
     * treats the target as the logs repository and calls its f.
     */
    override fun run() {
        when (kind) {
            9 -> PulsateGeofenceRepo.b(target as List<*>)
            else -> PulsateLogsRepo.f(target as PulsateLogsRepo)
        }
    }
}
