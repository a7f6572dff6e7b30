/*
 * Shows a row with a left image loaded from a URL, a title, and a right icon that can display a
 * favorited state. bindModel copies an IconTitleIconModel into the views and hides each icon when
 * the model has nothing for it. setRightIconClickListener wires the right icon to a callback that
 * receives a model. The two calls are independent, so the listener keeps the model it was given
 * even if bindModel is later called with another one.
 */
package com.banking.accounts.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import com.google.gson.internal.a_2
import databinding.IconTitleIconViewBinding
import kotlinx.coroutines.z_2
import models.IconTitleIconModel
import theme.ThemeColors

class IconTitleIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @JvmField
    val views: IconTitleIconViewBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.icon_title_icon_view, this, false)
        addView(view)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val layout = view as ConstraintLayout
        val leftIcon = a_2.n(R.id.leftIcon, view) as ImageView?
            ?: missingView(R.id.leftIcon)
        val rightIcon = a_2.n(R.id.rightIcon, view) as ImageView?
            ?: missingView(R.id.rightIcon)
        val title = a_2.n(R.id.title, view) as TextView?
            ?: missingView(R.id.title)
        views = IconTitleIconViewBinding(layout, leftIcon, rightIcon, title)
        val cs = ConstraintSet()
        cs.clone(layout)
        z_2.t(cs, layout, this)
    }

    /**
     * Takes in a model and sets the variables in the model to the variables in the views
     * @param model holds the image url, the title, the right icon and its favorited state
     */
    fun bindModel(model: IconTitleIconModel) {
        val imageUrl = model.imageUrl
        // A null or empty url hides the left icon. Otherwise Glide loads the image using
        // Utils.appContext rather than this view's context.
        if (imageUrl.isNullOrEmpty()) {
            views.leftIcon.visibility = GONE
        } else {
            views.leftIcon.visibility = VISIBLE
            Glide.with(Utils.appContext).load(imageUrl).into(views.leftIcon)
        }

        val title = model.title
        // A null title leaves the previous text in place rather than clearing it, which matters
        // when the view is rebound.
        if (title != null) {
            views.title.text = title
        }

        val iconResId = model.iconResId
        // Zero or a negative value means no right icon; any positive value is treated as a
        // drawable resource ID.
        if (iconResId > 0) {
            views.rightIcon.visibility = VISIBLE
            views.rightIcon.setImageResource(iconResId)
            // A favorited model gets the theme tint with SRC_IN, which recolors the icon's opaque
            // pixels. An unfavorited model clears the filter so a reused view does not keep the
            // tint. The content description changes along with it.
            if (model.isFavorited) {
                views.rightIcon.setColorFilter(
                    ThemeColors.tintColor(),
                    PorterDuff.Mode.SRC_IN
                )
                views.rightIcon.contentDescription = this.resources.getString(
                    R.string.favorited_account_label
                )
            } else {
                views.rightIcon.clearColorFilter()
                views.rightIcon.contentDescription = this.resources.getString(
                    R.string.unfavorited_account_label
                )
            }
        } else {
            views.rightIcon.visibility = GONE
        }
    }

    /**
     * This will apply the callback associated with clicking the right icon
     * @param onRightIconSelected called with the model when the right icon is clicked
     */
    fun setRightIconClickListener(
        iconTitleIconModel: IconTitleIconModel,
        onRightIconSelected: (IconTitleIconModel) -> Unit
    ) {
        // The model is captured when the listener is set; it is not read from the last bindModel
        // call.
        views.rightIcon.setOnClickListener { onRightIconSelected(iconTitleIconModel) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
