/*
 * Reads the width and height from the shared Ref.IntRef boxes only when run executes, so the URL
 * gets whatever values were stored before then. The progress-bar steps run only when the
 * fragment's view contains progress_loading.
 */
package bridge.webview

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.n_2
import com.fiserv.dps.mobile.sdk.R
import com.fiserv.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref

/**
 * Loads the configured URL with the captured width and height and shows the tinted
 * progress indicator, if the layout has one.
 */
class UrlLoader(private val webView: WebView, private val fragment: BridgeFragment, 
    private val width: Ref.IntRef, private val height: Ref.IntRef) : Runnable{
    override fun run() {
        // Joins the config URL, two lookup fragments and the dimensions into one string, then
        // trims it before loading.
        webView.loadUrl("${fragment.config.getUrl()}${n_2.F(651, "")}${width.element}${n_2.F(2115, "")}${height.element}".trim())
        if (fragment.view?.findViewById<View>(R.id.progress_loading) != null) {
            // Color.parseColor throws IllegalArgumentException when the configured color string is
            // not a recognized format.
            val color = Color.parseColor(fragment.config.getColor())
            fragment.view!!.findViewById<ProgressBar>(R.id.progress_loading).indeterminateTintList = ColorStateList.valueOf(color)
            fragment.view!!.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE
        }
    }
}
