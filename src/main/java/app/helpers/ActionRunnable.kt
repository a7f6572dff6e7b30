/*
 * Defers one of two UI actions behind a single Runnable, chosen by runnableId. Id 0 builds and
 * shows an AlertDialog from an Activity and three strings. Any other id passes four objects to
 * PulsateBigInAppLocation.a. The four constructor fields are untyped, so what they must hold
 * depends on runnableId, and a mismatched pairing fails with ClassCastException only when run
 * executes.
 */
package app.helpers

import android.app.Activity
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog

import com.banking.bankinglibrary.activities.fragment.DialogButtonListener
import com.obvora.databinding.BigInAppMessageLocationBinding
import com.obvora.internal.features.location.permission.PulsateBigInAppLocation
import com.obvora.internal.view.PulsateOnSingleClickListener

class ActionRunnable(
    private val fragment: Any,
    private val context: Any,
    private val button: Any,
    private val extra: Any,
    private val runnableId: Int
) : Runnable {
   
    override fun run() {
        when (runnableId) {
           
            0 -> {
                val activity = fragment as Activity
                val title = context as String
                val message = button as String
                val text = extra as String
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder.b(title)
                // An empty message is skipped, so builder.f is only called when there is body
                // text.
                if (message.length > 0)
                    builder.f(message)
                builder.e(text, DialogButtonListener(builder, 2))
                val dialog: AlertDialog = builder.a()
                dialog.show()
            }
            else -> {
                PulsateBigInAppLocation.a(
                    fragment as BigInAppMessageLocationBinding,
                    context as PopupWindow,
                    button as PulsateOnSingleClickListener,
                    extra as PulsateBigInAppLocation
                )
            }
        }
    }
}
