/*
 * Runs one of several deferred actions chosen by kind, with target and payload holding that
 * action's objects. Kind 0 throws the payload as a Violation. Kind 1 links a worker's foreground
 * info to a settable future. Kind 2 builds a string around a message and passes it to a bridge's
 * jsEvaluator. Any other kind calls PulsateFeedFragment.c1 with a fragment and its binding. The
 * casts in run assume the constructor arguments match the kind; a mismatch throws
 * ClassCastException.
 */
package feed

import androidx.appcompat.app.t_2
import androidx.fragment.app.strictmode.Violation
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.futures.AbstractFuture
import androidx.work.impl.utils.futures.SettableFuture
import app.contacts.bridge.PhotoBridge2
import com.obvora.databinding.ActivityInboxContentBinding
import com.obvora.internal.features.feed.feed.ui.PulsateFeedFragment
import workutils.WorkForegroundTask

class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run; any value other than 0, 1 or 2 falls to the fragment branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) : super() {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Puts the message in target and the bridge in payload, which is where the kind 2 branch casts
     * them from.
     */
    constructor(bridge: PhotoBridge2, message: String) : super() {
        kind = 2
        payload = bridge
        target = message
    }

    override fun run() {

        when (kind) {
            0 -> throw payload as Violation

            1 -> {
                val foregroundFuture = payload as SettableFuture<ForegroundInfo>
                val task = target as WorkForegroundTask
                // If the task's future state is not an AbstractFuture.b_2, the settable future
                // follows the worker's getForegroundInfoAsync result. Otherwise it is cancelled
                // with interruption allowed.
                if(task.future.a !is AbstractFuture.b_2) {
                    foregroundFuture.setFuture(task.worker.getForegroundInfoAsync())
                } else {
                    foregroundFuture.cancel(true)
                }
            }

            2 -> {
                val bridge = payload as PhotoBridge2
                val message = target as String
                var secondFactor = 1
                // Builds the message from encoded parts and hands it to the bridge's evaluator
                val builder: StringBuilder?
                val firstCode: Int
                // Integer.parseInt("0") is 0, so this check and the later ones on it take the
                // branch that creates the builder and reads bridge.jsEvaluator.
                val evaluator = if (Integer.parseInt("0") != 0) {
                    builder = null
                    firstCode = 11
                    null
                } else {
                    builder = StringBuilder()
                    firstCode = 14
                    bridge.jsEvaluator
                }
                val firstKey: Int
                val firstFactor: Int
                if (firstCode != 0) {
                    firstKey = t_2.C0()
                    firstFactor = 3
                } else {
                    firstKey = 1
                    firstFactor = 1
                }
                // For a nonzero firstKey, 3 * firstKey % firstKey is zero unless the product
                // overflows, so the literal is chosen. A zero from t_2.C0() would throw
                // ArithmeticException.
                var prefix = if (firstFactor * firstKey % firstKey != 0) {
                    t_2.D0(17, "GU+stQAkzYYs|I/gc0ZcdAkr@MA\u007flY:{s\u007fEnvld%")
                } else {
                    "olbcrpqxD}ycw1aktrjp:!%"
                }
                val secondCode: Int
                var zeroText: String
                if (Integer.parseInt("0") != 0) {
                    secondCode = 15
                    zeroText = "0"
                } else {
                    prefix = t_2.D0(-116, prefix)
                    secondCode = 13
                    zeroText = "38"
                }
                // secondCode is 13 here, so prefix and then message are appended. zeroText becomes
                // "0", so the next check calls t_2.C0().
                if (secondCode != 0) {
                    builder!!.append(prefix)
                    builder.append(message)
                    zeroText = "0"
                }
                val secondKey: Int
                if (Integer.parseInt(zeroText) != 0) {
                    secondKey = 1
                } else {
                    secondKey = t_2.C0()
                    secondFactor = 2
                }
                // This is the same remainder test with factor 2. It picks the literal for a
                // nonzero, non-overflowing key and throws on zero.
                val suffix = if (secondFactor * secondKey % secondKey != 0) {
                    t_2.D0(40, "\ud835\ude8b")
                } else {
                    "3h?"
                }
                // The evaluator receives prefix, then message, then suffix passed through t_2.D0
                // with 20.
                evaluator!!.invoke(
                    builder!!.append(if (Integer.parseInt("0") == 0) t_2.D0(20, suffix) else suffix).toString()
                )
            }

            else -> {
                PulsateFeedFragment.c1(target as PulsateFeedFragment, payload as ActivityInboxContentBinding)
            }
        }
    }
}
