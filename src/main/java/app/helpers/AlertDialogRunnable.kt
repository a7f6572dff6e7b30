/*
 * Builds and shows a permission-style AlertDialog on the fragment's context. When the supplied
 * message or title is empty or equals a fixed sentinel string, it picks fallback text by mode. The
 * positive button uses DialogClickListener with both launchers, and the negative button uses
 * NegativeClickListener with the same mode and builder. Mode must therefore match the request
 * codes those listeners handle.
 */
package app.helpers

import android.content.DialogInterface
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.t_2

import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment

import text.StyledText

class AlertDialogRunnable(
    private val mode: Int,
    private val positiveCallback: ActivityResultLauncher<Intent>?,
    private val negativeCallback: ActivityResultLauncher<String>?,
    private val fragment: BridgeFragment,
    private val message: String?,
    private val title: String?,
    private val positiveText: String,
    private val negativeText: String
) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(fragment.requireContext())

        // message and title must be non-null, or run throws NullPointerException; for modes other
        // than 3 to 6, an empty message or title leaves nothing set.
        if (message!!.length > 0 && message != t_2.D0(27, "")) {
            builder.f(message)
        } else {
            // default text for the requested permission type
            if (mode == 3) {
                builder.f(t_2.D0(146, ""))
            } else if (mode == 4) {
                builder.f(t_2.D0(-59, ""))
            } else if (mode == 5 || mode == 6) {
                builder.f(t_2.D0(4, ""))
            }
        }
        if (title!!.length > 0 && title != t_2.D0(-22, "")) {
            builder.b(title)
        } else {
            if (mode == 3) {
                // Each fallback title is passed through StyledText.fromMarkup before reaching
                // builder.b, while a caller-supplied title is passed as plain text.
                builder.b(StyledText.fromMarkup(t_2.D0(6, ""), 63))
            } else if (mode == 4) {
                builder.b(StyledText.fromMarkup(t_2.D0(5, ""), 63))
            } else if (mode == 5 || mode == 6) {
                builder.b(StyledText.fromMarkup(t_2.D0(142, ""), 63))
            }
        }
        val clickListener: DialogInterface.OnClickListener = DialogClickListener(mode, fragment, positiveCallback, negativeCallback)
        builder.e(positiveText, clickListener)
        val negativeClickListener: NegativeClickListener = NegativeClickListener(mode, fragment, builder)
        builder.c(negativeText, negativeClickListener)
        val alertDialog = builder.a()
        alertDialog.show()
    }
}
