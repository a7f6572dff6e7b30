/*
 * Builds a loading placeholder made of two cards that each hold a shimmer layout, shown while the
 * accounts widget loads. The constructor inflates the layout and checks that every required child
 * exists, throwing a NullPointerException that names any missing resource. It then rounds the top
 * corners of the first card and the bottom corners of the second, and applies a ConstraintSet to
 * each inner layout. The two shimmer layouts are exposed as fields for outside code; this class
 * never starts or stops them.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.banking.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.gson.internal.a_2
import kotlinx.coroutines.z_2

/**
 * A View that will show up while loading the accounts widget
 */
class AccountsWidgetLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @JvmField
    val shimmerFirst: ShimmerFrameLayout
    @JvmField
    val shimmerSecond: ShimmerFrameLayout

    init {
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // inflated root becomes a child of this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.accounts_widget_loading_view, this, false)
        addView(view)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup below is cast to its expected type, and a null result falls through to
        // missingView. A layout that lacks any of these IDs therefore fails during construction
        // rather than later.
        val cardFirst = a_2.n(R.id.accountsLoadingCardViewFirst, view) as MaterialCardView?
            ?: missingView(R.id.accountsLoadingCardViewFirst)
        val cardSecond = a_2.n(R.id.accountsLoadingCardViewSecond, view) as MaterialCardView?
            ?: missingView(R.id.accountsLoadingCardViewSecond)
        val shimmerLayoutFirst = a_2.n(R.id.accountsLoadingViewShimmerLayoutFirst, view) as ShimmerFrameLayout?
            ?: missingView(R.id.accountsLoadingViewShimmerLayoutFirst)
        val shimmerLayoutSecond = a_2.n(R.id.accountsLoadingViewShimmerLayoutSecond, view) as ShimmerFrameLayout?
            ?: missingView(R.id.accountsLoadingViewShimmerLayoutSecond)
        val layoutFirst = a_2.n(R.id.accountsWidgetLoadingViewLayoutFirst, view) as ConstraintLayout?
            ?: missingView(R.id.accountsWidgetLoadingViewLayoutFirst)
        val layoutSecond = a_2.n(R.id.accountsWidgetLoadingViewLayoutSecond, view) as ConstraintLayout?
            ?: missingView(R.id.accountsWidgetLoadingViewLayoutSecond)
        // These views are looked up only to confirm that they exist; the results are discarded.
        a_2.n(R.id.bottomViewFirst, view) as MaterialCardView? ?: missingView(R.id.bottomViewFirst)
        a_2.n(R.id.bottomViewSecond, view) as MaterialCardView? ?: missingView(R.id.bottomViewSecond)
        a_2.n(R.id.divider, view) as View? ?: missingView(R.id.divider)
        a_2.n(R.id.middleViewFirst, view) as MaterialCardView? ?: missingView(R.id.middleViewFirst)
        a_2.n(R.id.middleViewSecond, view) as MaterialCardView? ?: missingView(R.id.middleViewSecond)
        a_2.n(R.id.topViewFirst, view) as MaterialCardView? ?: missingView(R.id.topViewFirst)
        a_2.n(R.id.topViewSecond, view) as MaterialCardView? ?: missingView(R.id.topViewSecond)
        // This cast has no null check, so a root that is not a LinearLayout throws
        // ClassCastException.
        view as LinearLayout

        shimmerFirst  = shimmerLayoutFirst
        shimmerSecond = shimmerLayoutSecond

        // With the corner order used by setCardCornerShapeAppearance elsewhere (top-left,
        // top-right, bottom-right, bottom-left), the first card gets 40-unit top corners and
        // square bottom corners. The second card gets the mirror image.
        z_2.i(
            cardFirst,
            CORNER_RADIUS.toFloat(), CORNER_RADIUS.toFloat(), 0f, 0f
        )
        z_2.i(
            cardSecond,
            0f, 0f, CORNER_RADIUS.toFloat(), CORNER_RADIUS.toFloat()
        )
        // One ConstraintSet is reused. Each clone overwrites its contents from the given layout,
        // so each clone must be applied before the next clone replaces it.
        val cs = ConstraintSet()
        cs.clone(layoutFirst)
        z_2.t(cs, layoutFirst, this)
        cs.clone(layoutSecond)
        z_2.t(cs, layoutSecond, this)
    }

    companion object {
        /**
         * Radius applied to the card corners, converted to Float at each call.
         */
        private const val CORNER_RADIUS = 40
    }
}
