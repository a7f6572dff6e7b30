/*
 * Implements several callback interfaces in one class and casts the stored target to whatever type
 * the invoked callback needs. Only onActivityResult reads action_index, choosing among a photo
 * bridge, a contacts bridge, a fragment and a share bridge. execute, run, onErrorAction and map
 * ignore the index and cast target directly. Each dispatcher must therefore be built with a target
 * that matches the interface it is handed out through, or the cast throws ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import app.contacts.bridge.ContactsBridge
import app.contacts.bridge.PhotoBridge2
import app.contacts.bridge.ShareBridge
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.SelectionAdapter
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import functions.RunnableAction
import functions.SevenArgMapper
import scheduling.ContextScheduler
import synchronization.SyncGuard
import userupdate.UserDataSource

// One object serving several callback interfaces; action_index selects the handler.
class ResultDispatcher(@JvmField val target: Any, @JvmField val action_index: Int) :
        SelectionAdapter.OnItemSelectedListener,
        ActivityResultCallback<ActivityResult>,
        ErrorHandler.ErrorActionListener,
        SyncGuard.CriticalBlock<Any?>,
        SevenArgMapper<Any?, Any?, Any?, Any?, Any?, Any?, Any?, PulsateUpdateDataBody>,
        RunnableAction {

    /**
     * Indexes 5, 4 and 2 have their own branches, and any other index is treated as a share
     * bridge.
     */
    override fun onActivityResult(input: ActivityResult) {
        when (action_index) {
            5 -> {
                val bridge = target as PhotoBridge2
                val context = bridge.fragment.requireContext()
                val key = androidx.activity.n_2.E()
                androidx.activity.n_2.F(60,
                        if (key * 2 % key == 0) "" else androidx.appcompat.app.t_2.D0(33, ""))
                val permissionKey = androidx.activity.n_2.E()
                // The photo picker opens only when the permission check returns
                // PERMISSION_GRANTED. On a denial the result is ignored without notice.
                if (ContextCompat.checkSelfPermission(context,
                                androidx.activity.n_2.F(9,
                                        if (permissionKey * 3 % permissionKey == 0) ""
                                        else androidx.appcompat.app.t_2.D0(80, "")))
                        == PackageManager.PERMISSION_GRANTED) {
                    bridge.pickPhotos()
                }
            }

            4 -> {
                val bridge = target as ContactsBridge
                val context = bridge.fragment.requireContext()
                val key = androidx.appcompat.app.t_2.C0()
                androidx.appcompat.app.t_2.D0(1715,
                        if (key * 5 % key != 0) androidx.activity.n_2.F(89, "") else "")
                val permissionKey = androidx.appcompat.app.t_2.C0()
                // Same rule as the photo branch: the contact picker opens only when the permission
                // is granted.
                if (ContextCompat.checkSelfPermission(context,
                                androidx.appcompat.app.t_2.D0(561,
                                        if (permissionKey * 2 % permissionKey != 0)
                                            androidx.appcompat.app.t_2.D0(82, "")
                                        else ""))
                        == PackageManager.PERMISSION_GRANTED) {
                    bridge.pickContact()
                }
            }

            2 -> {
                val fragment = target as ZelleFragment
                when {
                    // Result code 101 marks the flow as completed and RESULT_CANCELED (0)
                    // navigates back. Any other code, RESULT_OK (-1) included, is reported through
                    // errorListener with the unexpected-error message.
                    101 == input.resultCode -> fragment.isFlowCompleted = true
                    input.resultCode == Activity.RESULT_CANCELED -> fragment.navigateBack()
                    else -> {
                        val dataContainer = ErrorDataContainer()
                        dataContainer.errorMessage = Utils.getString(R.string.AlertMessage_ZelleUnexpectedError)
                        fragment.errorListener.onError(dataContainer)
                    }
                }
            }

            else -> {
                val bridge = target as ShareBridge
                // Any exception raised in this block, including one from the delete call, is
                // caught and discarded, so none reaches the caller.
                try {
                    val contentResolver = bridge.contentResolver
                    val path: Uri? = if (Integer.parseInt("") != 0) null else bridge.fileUri
                    contentResolver.delete(path!!, null, null)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Runs as a SyncGuard critical block. Each context returned by loadActiveContexts is scheduled
     * with the value 1, and null is always returned. An empty list schedules nothing.
     */
    override fun execute(): Any? {
        val scheduler = target as ContextScheduler
        for (context in scheduler.contextStore.loadActiveContexts()) {
            scheduler.jobScheduler.schedule(context, 1)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // target must be a List. Because of type erasure the element type is not checked, hence
        // the suppressed unchecked-cast warning.
        PulsateBeaconRepo.a(target as List<Nothing>)
    }

    /**
     * Assigning the target to an Activity requires the IFSActivityController target to be an
     * Activity. BACK and DISMISS both finish it, and a null or any other action does nothing.
     */
    override fun onErrorAction(action: ErrorStatus.Action?) {
        val activity: Activity = target as IFSActivityController
        when (action) {
            ErrorStatus.Action.BACK -> activity.finish()
            ErrorStatus.Action.DISMISS -> {
                activity.finish()
            }
            else -> {}
        }
    }

    override fun map(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?,
        arg6: Any?
    ): PulsateUpdateDataBody {
        // target must be a UserDataSource. The seven arguments are passed on in the same order,
        // and the result is returned unchanged.
        return PulsateDataManager.R(
            target as UserDataSource,
            arg0,
            arg1,
            arg2,
            arg3,
            arg4,
            arg5,
            arg6
        )
    }

}
