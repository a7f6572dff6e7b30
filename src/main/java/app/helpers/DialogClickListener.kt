/*
 * Handles the positive dialog button by routing requestCode to a launch. Codes 101 to 107 and 110
 * go through a_2.e with the Intent launcher, and 108 launches an Intent directly. Codes 3 to 6
 * launch the String launcher with a per-code argument.
 */
package app.helpers

import android.content.DialogInterface
import android.content.Intent

import androidx.activity.n_2
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.t_2
import androidx.window.core.a_2

import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment

class DialogClickListener(
    private val requestCode: Int,
    private val fragment: BridgeFragment,
    private val mActivityResultLauncher: ActivityResultLauncher<Intent>?,
    private val mLocationActivityResultLauncher: ActivityResultLauncher<String>?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Unlisted codes, such as 109, do nothing; the launcher a branch uses must be non-null, or
        // onClick throws.
        when (requestCode) {
            110, 101, 102, 103, 104, 105, 106, 107 -> a_2.e(
                fragment,
                mActivityResultLauncher!!
            )
            4 -> mLocationActivityResultLauncher!!.launch(t_2.D0(51, ""))
            5 -> mLocationActivityResultLauncher!!.launch(t_2.D0(2, ""))
            6 -> mLocationActivityResultLauncher!!.launch(t_2.D0(1475, ""))
            3 -> {
                mLocationActivityResultLauncher!!.launch(t_2.D0(6, ""))
            }
            108 -> mActivityResultLauncher!!.launch(Intent(n_2.F(2565, "")))
        }
    }
}
