/*
 * Presents a single text inside a MaterialCardView. The layout is inflated straight into this card
 * rather than under a separately added root. applyTextModel styles the card and copies text, size
 * and color from a TextCardModel. The other methods set the click callback, the corner shape and
 * the text gravity.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.R
import com.banking.core.models.response.ActionModel
import com.google.android.material.card.MaterialCardView
import com.google.gson.internal.a_2
import databinding.TextCardViewBinding
import kotlinx.coroutines.z_2
import models.TextCardModel

class TextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {
    @JvmField
    val textHolder: TextCardViewBinding
    @JvmField
    val cardView: TextCardView

    init {
        // inflate attaches the layout to this card, so the lookup searches this card itself.
        inflate(context, R.layout.text_card_view, this)
        val materialCardText = a_2.n(R.id.materialCardText, this) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.materialCardText)
            )
        textHolder = TextCardViewBinding(materialCardText)
        // cardView refers to this same card; the click and corner methods act through it.
        cardView = this
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun applyTextModel(textCardModel: TextCardModel) {
        val cardViewPadding = context.resources
            .getDimensionPixelOffset(R.dimen.card_view_content_padding)
        // LinearLayout params only take effect as intended when the parent is a LinearLayout.
        // Assigning them replaces any layoutParams set earlier.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        elevation = context.resources.getDimension(R.dimen.card_view_no_elevation)
        setContentPadding(
            cardViewPadding,
            cardViewPadding,
            cardViewPadding,
            cardViewPadding
        )

        params.gravity = Gravity.CENTER
        layoutParams = params

        val text = textCardModel.text
        // A null field in the model leaves the current text, size or color unchanged.
        if (text != null) textHolder.materialCardText.setText(text)

        val textSize = textCardModel.textSize
        // The size is applied in raw pixels, so the model's value must already be in pixels.
        if (textSize != null)textHolder.materialCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize!!)

        val textColor = textCardModel.textColor
        if (textColor != null)textHolder.materialCardText.setTextColor(textColor!!)
    }

    /**
     * This will apply the callback associated with clicking a card
     * @param utility the utility passed to the callback
     * @param onAccountWidgetUtilityCardSelected called when the card is clicked
     */
    fun setCardViewOnClickListener(
        utility: ActionModel,
        onAccountWidgetUtilityCardSelected: (ActionModel) -> Unit
    ) {
        // The utility captured here is passed to the callback on every click.
        val cardClickListener = View.OnClickListener { onAccountWidgetUtilityCardSelected(utility) }
        cardView.setOnClickListener(cardClickListener)
    }

    /**
     * Customize the corner sizes of the card
     */
    fun setCardCornerShapeAppearance(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        z_2.i(cardView, topLeft, topRight, bottomRight, bottomLeft)
    }

    fun setTextGravity(gravity: Int){
        // FrameLayout params apply because MaterialCardView extends FrameLayout. Any earlier
        // layoutParams on the text are replaced with wrap-content ones carrying the new gravity.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = gravity
        textHolder.materialCardText.layoutParams = params
    }
}
