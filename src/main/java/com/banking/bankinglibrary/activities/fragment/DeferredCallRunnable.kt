package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.webinterface.JsBridge

/**
 * Runs a deferred WebView call: either loads a URL with extra headers, or evaluates
 * a JavaScript function with a single JSON string argument.
 */
class DeferredCallRunnable(
    val callTarget: Any,
    val arg1: String,
    val arg2: Any,
    val callHandlerForArg2: Int
) : Runnable {

    /**
     * A callHandlerForArg2 of 0 means arg2 is a header map. Any other value means arg2 is a JSON
     * string and callTarget is a JsBridge.
     */
    override fun run() {
        when (callHandlerForArg2) {
            0 -> {
                val f = callTarget as WebViewFragment
                @Suppress("UNCHECKED_CAST")
                val params = arg2 as Map<String, String>
                f.webView.loadUrl(arg1, params)
            }
            else -> {
                val bridge = callTarget as JsBridge
                val jsonParam = arg2 as String
                // Escape so the argument stays inside the single-quoted JavaScript string literal
                val escapedParam = jsonParam.replace("\\", "\\\\").replace("'", "\\'")
                // With arg1 "cb" and the JSON {"a":1}, the script is cb('{"a":1}'); and no result
                // callback is used.
                bridge.webView.evaluateJavascript("$arg1('$escapedParam');", null)
            }
        }
    }
}
