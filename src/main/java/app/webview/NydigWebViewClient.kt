/*
 * Reports WebView page loads to NydigWebViewController, calling D1 as each load starts. When a
 * load finishes, it uses the page title to decide whether the page failed, should be reloaded or
 * has loaded.
 */
package app.webview

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.banking.nydig.flow.webview.controller.NydigWebViewController

class NydigWebViewClient(val controller: NydigWebViewController) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        controller.D1()
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (view?.title == "Webpage not available") {
            view?.setVisibility(View.INVISIBLE)
            controller.E1()
        } else if (view?.title.isNullOrEmpty()) {
            // reload up to three times while the page has no title
            if (controller.Q < 3) {
                // Q is only incremented in this client, so after three reloads every later
                // untitled page goes straight to hiding the view and calling E1.
                controller.Q++
                view?.reload()
            } else {
                view?.setVisibility(View.INVISIBLE)
                controller.E1()
            }
        } else {
            controller.z1()
            controller.B1(view?.title ?: "")
            super.onPageFinished(view, url)
        }
    }
}
