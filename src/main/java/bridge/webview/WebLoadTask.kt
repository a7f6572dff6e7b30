package bridge.webview

import android.webkit.WebView
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

/**
 * Posts the URL load to the web view and records the time the load was started.
 */
class WebLoadTask(private val fragment: BridgeFragment, private val width: Ref.IntRef,
                  private val height: Ref.IntRef, private val webView: WebView) : Runnable{
	override fun run() {
        // Start the load
        webView.post(UrlLoader(webView, fragment, width, height))
        fragment.loadTime = System.currentTimeMillis()
	}
}
