/*
 * Shows an icon, a title and a description inside a rounded card. The constructor inflates the
 * layout and requires each child view, throwing a NullPointerException that names any missing
 * resource. It then rounds all four card corners by 40 and applies a ConstraintSet to the inner
 * layout. setCardCornerShapeAppearance can later replace those corners.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.google.android.material.card.MaterialCardView
import com.google.gson.internal.a_2
import databinding.VerticalIconTitleDescriptionViewBinding
import kotlinx.coroutines.z_2

class VerticalIconTitleDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @JvmField
    val views: VerticalIconTitleDescriptionViewBinding
    @JvmField
    val rootCard: MaterialCardView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.vertical_icon_title_description_view, this, false)
        addView(view)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val description = a_2.n(R.id.description, view) as TextView?
            ?: missingView(R.id.description)
        val titleIcon = a_2.n(R.id.titleIcon, view) as ImageView?
            ?: missingView(R.id.titleIcon)
        val titleText = a_2.n(R.id.titleText, view) as TextView?
            ?: missingView(R.id.titleText)
        val layout = a_2.n(R.id.verticalIconTitleDescriptionLayout, view) as ConstraintLayout?
            ?: missingView(R.id.verticalIconTitleDescriptionLayout)
        // The inflated root itself must be a MaterialCardView; any other type throws
        // ClassCastException here.
        views = VerticalIconTitleDescriptionViewBinding(
            view as MaterialCardView,
            description,
            titleIcon,
            titleText,
            layout
        )
        // rootCard is the same card as views.root, kept in its own field for the corner calls.
        rootCard = views.root
        z_2.i(
            rootCard,
            CORNER_RADIUS.toFloat(),
            CORNER_RADIUS.toFloat(),
            CORNER_RADIUS.toFloat(),
            CORNER_RADIUS.toFloat()
        )
        val cs = ConstraintSet()
        cs.clone(layout)
        z_2.t(cs, layout, this)
    }

    /**
     * Corners are given clockwise from the top-left and override the uniform radius set in the
     * constructor.
     */
    fun setCardCornerShapeAppearance(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        z_2.i(rootCard, topLeft, topRight, bottomRight, bottomLeft)
    }

    companion object {
        private const val CORNER_RADIUS = 40
    }
}
