/*
 * Handles session timeout and tag requests for a fragment. The no-argument timeout passes a shared
 * instance, the fragment and seven further arguments to a single call.
 */
package app.contacts.bridge

import android.webkit.JavascriptInterface
import androidx.activity.n_2
import androidx.window.core.a_2
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment

class SessionHandler(val fragment: BridgeFragment) : SessionBridge {
    @JavascriptInterface
    override fun sessionTimeout(tagName: String) {
        kotlin.jvm.internal.f_2.m(n_2.F(5, ""))
        throw NullPointerException()
    }

    override fun sessionTimeout() {
        val sharedInstance = a_2.m
        // The last two arguments take their defaults (mask 192)
        a_2.h(
            sharedInstance,
            fragment,
            n_2.F(1715, ""),
            n_2.F(1739, ""),
            n_2.F(-3, ""),
            n_2.F(5, ""),
            2,
            null,
            null,
            192
        )
    }

    override fun fetchTag(tagName: String) {
        kotlin.jvm.internal.f_2.m(n_2.F(5, ""))
        throw NullPointerException()
    }
}
