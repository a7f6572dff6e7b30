/*
 * Performs one of four jobs on target, chosen by kind: recreating an Activity, refreshing a Room
 * tracking LiveData, applying the saved account to an account fragment, or moving focus in a
 * Material SearchView. Kinds 0, 1 and 2 pick the first three jobs and every other value picks the
 * search view, and target must be the matching type or the cast throws ClassCastException. Below
 * Android P, the recreate path uses reflected members, a Handler and lifecycle callbacks held by
 * ActivityRecreateHelper. The LiveData path coordinates with other threads through the atomic
 * flags on the LiveData itself.
 */
package app.tasks

import android.app.Activity
import android.os.Build

import androidx.room.InvalidationTracker
import androidx.room.RoomTrackingLiveData

import com.google.android.material.search.SearchView

import app.account.AccountFragment

/** Runs one of several actions on [target], selected by [kind]. */
class TaskRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                // A finishing activity is left alone, so neither recreate nor the reflective
                // relaunch is attempted.
                if (activity.isFinishing) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                } else {
                    // Below P, the recreate goes through reflected members when they are
                    // available. handled records whether that route completed, so that plain
                    // recreate() can still run as a fallback.
                    var handled = false
                    val isOApi = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                    val requestRelaunch = ActivityRecreateHelper.requestRelaunchMethod
                    try {
                        // On O and O_MR1 the reflected relaunch method is required. Older versions
                        // do not need it, because recreate() is called while the callbacks are
                        // registered.
                        if (!isOApi || requestRelaunch != null) {
                            if (ActivityRecreateHelper.stopMethod != null || ActivityRecreateHelper.legacyStopMethod != null) {
                                val clientInstance =
                                    ActivityRecreateHelper.clientInstanceField.get(activity)
                                if (clientInstance != null) {
                                    val token = ActivityRecreateHelper.tokenField.get(activity)
                                    if (token != null) {
                                        val application = activity.application
                                        val callbacks = ActivityRecreateHelper.RecreateCallbacks(activity)
                                        // The callbacks are registered before the relaunch, and
                                        // their removal is posted in finally so it happens even
                                        // when the relaunch call throws. Handler runs posts in
                                        // order, so the start runnable runs before the unregister
                                        // runnable.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        ActivityRecreateHelper.mainHandler.post(
                                            RecreateStartRunnable(callbacks, clientInstance)
                                        )

                                        try {
                                            if (isOApi) {
                                                requestRelaunch.invoke(
                                                    token, clientInstance, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            ActivityRecreateHelper.mainHandler.post(
                                                UnregisterCallbacksRunnable(application, callbacks)
                                            )
                                        }
                                        handled = true
                                    }
                                }
                            }
                        }
                    } catch (ignored: Throwable) {
                        // Reflection failed; recreate() below instead.
                    }
                    // Also reached when any reflective step threw, because handled is set only
                    // after the relaunch call returns.
                    if (!handled) {
                        activity.recreate()
                    }
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = target as RoomTrackingLiveData<Any?>
                // compareAndSet makes sure the database observer is registered only once per
                // LiveData, however many times this task runs.
                if (liveData.registeredObserver.compareAndSet(false, true)) {
                    val db = liveData.database.invalidationTracker
                    db.addObserver(
                        InvalidationTracker.WeakObserver(
                            db, liveData.observer
                        )
                    )
                }
                do {
                    var computed = false
                    // If another thread already holds computing, this call skips the work, and
                    // because computed stays false it leaves the loop.
                    if (liveData.computing.compareAndSet(false, true)) {
                        var value: Any? = null
                        try {
                            // invalid is cleared before each compute, so an invalidation that
                            // arrives during a compute sets it again and causes another pass. Only
                            // the last computed value is posted.
                            while (liveData.invalid.compareAndSet(true, false)) {
                                try {
                                    value = liveData.computeFunction.call()
                                    computed = true
                                } catch (e: Exception) {
                                    throw RuntimeException(
                                        "Exception while computing database live data.", e
                                    )
                                }
                            }
                            if (computed) {
                                liveData.postValue(value)
                            }
                        } finally {
                            // Released in finally so that a compute that throws does not leave
                            // computing stuck at true.
                            liveData.computing.set(false)
                        }
                    }
                } while (computed && liveData.invalid.get())
            }
            2 -> {
                val fragment = target as AccountFragment
                val mySelf = fragment.accountPref
                // Applies the account held by the fragment's accountPref back to the same
                // fragment.
                fragment.applyAccount(mySelf.account)
            }
            else -> {
                val searchView = target as SearchView
                // Focus is cleared from the view in r before the view in z, if present, requests
                // it. w_2.e then receives the r view and the value in E.
                val editText = searchView.r
                editText.clearFocus()
                val searchPrefix = searchView.z
                searchPrefix?.requestFocus()
                com.google.android.material.internal.w_2.e(editText, searchView.E)
            }
        }
    }
}
