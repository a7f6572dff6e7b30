/*
 * Answers a permissions check from JavaScript by passing the fragment and the result callback,
 * both kept from construction, to one external call.
 */
package app.contacts.bridge

import android.webkit.JavascriptInterface
import androidx.window.core.a_2
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import types.UnitType
import functions.ValueCallback

class PermissionHandler(
    val fragment: BridgeFragment,
    val callback: ValueCallback<String?, UnitType?>)
    : PermissionsBridge {

    @JavascriptInterface
    override fun checkPermissions() {
        a_2.j(fragment, callback)
    }
}
