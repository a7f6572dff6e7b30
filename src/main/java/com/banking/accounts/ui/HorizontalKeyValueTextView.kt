/*
 * Shows a key text beside a value text. The constructor inflates the layout and requires both text
 * views, throwing a NullPointerException that names any missing resource, then exposes them
 * through views. The static setTextOrHide fills a text view, or collapses it when there is nothing
 * to show.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.google.gson.internal.a_2
import databinding.HorizontalKeyValueTextViewBinding
import kotlinx.coroutines.z_2

class HorizontalKeyValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @JvmField
    val views: HorizontalKeyValueTextViewBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.horizontal_key_value_text_view, this, false)
        addView(view)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val keyText = a_2.n(R.id.keyText, view) as TextView?
            ?: missingView(R.id.keyText)
        // The root is cast directly, so a root that is not a ConstraintLayout throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        val valueText = a_2.n(R.id.valueText, view) as TextView?
            ?: missingView(R.id.valueText)
        views = HorizontalKeyValueTextViewBinding(keyText, layout, valueText)
        val cs = ConstraintSet()
        cs.clone(layout)
        z_2.t(cs, layout, this)
    }

    companion object {
        @JvmStatic
        fun setTextOrHide(textView: TextView?, text: String?) {
            if (null != textView) {
                if (text.isNullOrEmpty()) {
                    textView.visibility = GONE
                } else {
                    textView.visibility = VISIBLE
                    textView.text = text
                }
            }
        }
    }
}
