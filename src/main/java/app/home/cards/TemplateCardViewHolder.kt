/*
 * Inflates a template card into a given frame and fills it from a TemplateCardModel. The image is
 * loaded with Glide, and taps on it go to a card click listener. The constructor adds the card to
 * the frame at once, so bind only switches visibility and content. One ImageRequestListener is
 * created per holder and reused for every image load.
 */
package app.home.cards

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import homebindings.TemplateCardBinding
import com.banking.R
import com.banking.home.controllers.HomePageController.CardClickListener
import com.banking.home.models.TemplateCardModel
import com.bumptech.glide.Glide

/**
 * Handles view and interactions with [TemplateCardModel]
 */
class TemplateCardViewHolder(parentFrame: FrameLayout) {

  val binding: TemplateCardBinding
  val imageListener: ImageRequestListener

  init {
    val inflateCardId = R.layout.template_card
    val view = LayoutInflater.from(parentFrame.context).inflate(inflateCardId, parentFrame, false)
    parentFrame.addView(view)
    // A missing image view means the layout is wrong, so construction stops with the resource
    // name.
    val image = com.google.gson.internal.a_2.n(R.id.template_card_image, view) as ImageView?
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.template_card_image)
      )
    binding = TemplateCardBinding(view as CardView, image)
    imageListener = ImageRequestListener(this)
  }

  /**
   * Bind card and populate information
   * If card is null or has no image URL or link, the root view is gone
   */
  fun bind(card: TemplateCardModel?, cardClickListener: CardClickListener) {
    val templateCard = binding
    val url = card?.imageUrl
    val destination = card?.onClickScreenDeepLinkUrl

    if (url.isNullOrBlank() || destination.isNullOrBlank()) {
      templateCard.root.visibility = View.GONE
      return
    }

    // Visibility must be reset here, because a holder hidden by an earlier bind would otherwise
    // stay GONE.
    templateCard.root.visibility = View.VISIBLE

    Glide.with(templateCard.root)
      .load(url)
      .listener(imageListener)
      .into(templateCard.image)

    // The blank check above guarantees destination is non-null here. Each bind replaces the
    // previous click listener, so a tap opens only the most recently bound link.
    destination.let { link ->
      templateCard.image.setOnClickListener {
        cardClickListener.onActionSelected(link)
      }
    }
  }

  /**
   * Communicates events from binding actions
   */
  fun interface ActionListener {
    fun onAction(action: String)
  }
}
