/*
 * Runs one of several deferred actions on target, with type choosing both the cast and the action.
 * Type 5 sends a StepUpAuthenticationFragment to the login screen once too many attempts are
 * recorded, and type 7 copies a popup-showing state. Any unmatched type, 6 included, treats target
 * as a PendingTaskRunner.Trigger and runs its enclosing runner's pending work.
 */
package app.tasks2

import android.content.Intent
import androidx.appcompat.widget.y0_2
import androidx.room.u_2
import androidx.room.w_2
import androidx.work.impl.background.systemalarm.c_2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.fragment.LoginAttemptState
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment
import com.banking.bankinglibrary.controller.IFSFragment
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.textfield.m_2
import scheduling.PendingTaskRunner
import session.SessionManager

class TaskRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                y0_2.d(target)
                throw NullPointerException()
            }
            2 -> {
                target as u_2
                throw NullPointerException()
            }
            3 -> {
                target as w_2
                throw NullPointerException()
            }
            4 -> c_2.b(target as c_2)
            5 -> {
                val t = target as StepUpAuthenticationFragment
                // Nothing happens unless SessionManager or LoginAttemptState reports the limit.
                // The error text is added only when the localized label exists and is non-empty,
                // and the session is cleared only while one is active, before launchNavigation is
                // called.
                if (SessionManager.getInstance().attemptsExceeded || LoginAttemptState.limitReached) {
                    t.navigationIntent = Intent(t.activityContext, LoginActivity::class.java)
                    t.navigationIntent.putExtra("too_many_attempts", true)
                    val label = Utils.findLocalizationLabel(Utils.getResourceString(R.string.multiple_invalid_login_attempts))
                    if (label != null && label.getString().isNotEmpty())
                        t.navigationIntent.putExtra("too_many_attempts_error", label.getString())
                    if (IFSFragment.isSessionActive())
                        t.clearSession(true, true)
                    t.launchNavigation()
                }
            }
            7 -> {
                val materialAutoCompleteTextView = target as m_2
                // Reads isPopupShowing from h and passes the same value to t and to field m.
                val t = materialAutoCompleteTextView.h.isPopupShowing
                materialAutoCompleteTextView.t(t)
                materialAutoCompleteTextView.m = t
            }
            else -> {
                // The trigger's enclosing runner
                val runner = (target as PendingTaskRunner.Trigger).`this$0`
                // The flag is cleared before runPending is called, so the runner is no longer
                // marked pending while that call runs.
                runner.isPending = false
                runner.runPending()
            }
        }
    }
}
