package bridge.webview

import android.view.View
import android.webkit.WebView
import com.fiserv.dps.mobile.sdk.R
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

/**
 * Layout change listener that captures the dimensions of the fragment's web view.
 *
 * @param width Receives the width of the web view.
 * @param fragment The fragment hosting the web view.
 * @param height Receives the height of the web view.
 */
class WebViewSizeCapture(private val width: Ref.IntRef,
                         private val fragment: BridgeFragment,
                         private val height: Ref.IntRef): View.OnLayoutChangeListener {

    /**
     * Responds to layout changes by storing the web view's current width and height.
     */
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
       this.width.element = fragment.view!!.findViewById<WebView>(R.id.webView).width
       this.height.element = fragment.view!!.findViewById<WebView>(R.id.webView).height
    }
}
