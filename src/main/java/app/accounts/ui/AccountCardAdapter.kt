/*
 * Binds a list of account cards into a RecyclerView, one AccountCard view per item.
 * onCreateViewHolder inflates account_card_layout as an AccountCard, and onBindViewHolder fills
 * its title, actions and utilities, metadata, warning banner and nested attribute list from the
 * item's accountFeatureCard. Two flags on each model, favoritesEnabled and inFavoritesGroup,
 * decide the first card's z_2.i values, the card and warning background colors, and whether the
 * favorite icon and its click listener are set. Taps leave through the three constructor
 * callbacks, with the card tap routed through AccountClickListener kind 0.
 */
package app.accounts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cardmodels.ActionLinkModel
import cardmodels.IconTitleIconModel
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.ui.AccountCard
import kotlinx.coroutines.z_2

class AccountCardAdapter(cards: ArrayList<AccountCardModel>,
                         val onCardClick: (AccountCardModel) -> Unit,
                         val onActionClick: (ActionLinkModel) -> Unit,
                         val onFavoriteClick: (IconTitleIconModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Same list object as the constructor argument, not a copy, exposed here as read-only.
     */
    val cards: List<AccountCardModel> = cards

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns an AccountCardViewHolder for every
        // viewType.
        val cardViewHolder = holder as AccountCardViewHolder
        val card = cards[position]
        val accountCard = cardViewHolder.card
        val favoritesEnabled = card.favoritesEnabled
        val cardView = accountCard.cardView
        val inFavoritesGroup = card.inFavoritesGroup
        // Only position 0, when favorites are off or the card is in the favorites group, gets 40f
        // as the first two z_2.i arguments; position 0 with favoritesEnabled true and
        // inFavoritesGroup false takes the zero branch. The zero branch also matters because
        // RecyclerView reuses views, and a view recycled from position 0 would otherwise keep the
        // 40f values.
        if (position == 0 && (!favoritesEnabled || inFavoritesGroup)) {
            z_2.i(cardView, 40.0f, 40.0f, 0.0f, 0.0f)
        } else {
            z_2.i(cardView, 0.0f, 0.0f, 0.0f, 0.0f)
        }
        // Starts as the non-favorite color and is switched to white in the warning step for cards
        // with favorites off or inside the favorites group.
        var warningBackgroundColor = R.color.card_view_non_favorite_layout_background_color
        if (!inFavoritesGroup && favoritesEnabled) {
            cardView.setCardBackgroundColor(
                ContextCompat.getColor(accountCard.context, R.color.card_view_non_favorite_layout_background_color)
            )
        }
        val titleView = accountCard.titleView
        val featureCard = card.accountFeatureCard
        // A null mxAccount counts as not true, so such cards still get the favorite icon; the else
        // branch passes icon 0 and isFavorite false.
        if (favoritesEnabled && featureCard.mxAccount != true) {
            titleView.setIconTitle(
                IconTitleIconModel(
                    R.drawable.favorite_icon, featureCard.logoUrl, featureCard.title,
                    featureCard.preferenceId, featureCard.isFavorite
                )
            )
        } else {
            titleView.setIconTitle(
                IconTitleIconModel(0, featureCard.logoUrl, featureCard.title, featureCard.preferenceId, false)
            )
        }
        val actionUtilityView = accountCard.actionUtilityView
        actionUtilityView.setActionsAndUtilities(featureCard.actions, featureCard.utilities)
        val actions = featureCard.actions
        val utilities = featureCard.utilities
        // The view is hidden only when both lists are empty; for example, no actions but one
        // utility keeps it visible.
        if (actions.isEmpty() and utilities.isEmpty()) {
            actionUtilityView.visibility = View.GONE
        } else {
            actionUtilityView.visibility = View.VISIBLE
            actionUtilityView.setActionsAndUtilities(actions, utilities)
        }
        val metadata = featureCard.metadata?.getSupportedLocale()
        val metadataText = accountCard.metadataText
        if (!metadata.isNullOrEmpty()) {
            metadataText.visibility = View.VISIBLE
            metadataText.text = featureCard.metadata?.getSupportedLocale()
        } else {
            metadataText.visibility = View.GONE
        }
        val warning = featureCard.warning?.getSupportedLocale()
        val warningView = accountCard.warningView
        if (!warning.isNullOrEmpty()) {
            warningView.visibility = View.VISIBLE
            // Same condition as the position 0 choice above, so those cards get a white warning
            // card instead of the non-favorite color.
            if (!favoritesEnabled || inFavoritesGroup) {
                warningBackgroundColor = com.glia.R.color.white
            }
            val warningMessage = featureCard.warning?.getSupportedLocale()
            val binding = warningView.messageBinding
            binding.trailingIcon.visibility = View.GONE
            binding.icon.setBackgroundResource(R.drawable.error_icon)
            if (warningMessage != null) {
                binding.message.text = warningMessage
            }
            val color = ContextCompat.getColor(warningView.context, warningBackgroundColor)
            binding.card.setCardBackgroundColor(color)
        } else {
            warningView.visibility = View.GONE
        }
        // A fresh AttributeAdapter on each bind makes the nested list show this card's attributes
        // rather than those of a recycled view.
        accountCard.attributesList.adapter = AttributeAdapter(featureCard.attributes)
        accountCard.invalidate()
        accountCard.requestLayout()
        // Kind 0 makes AccountClickListener cast this adapter back and pass card to onCardClick.
        accountCard.setOnClickListener(AccountClickListener(0, this, card))
        accountCard.setActionLinkOnClickListener(card, onActionClick)
        // The favorite tap listener is attached only when favorites are enabled, matching the
        // favorite icon choice above.
        if (favoritesEnabled) {
            accountCard.setFavoriteIconOnClickListener(card, onFavoriteClick)
        }
    }

    /**
     * attachToRoot is false so RecyclerView adds the view itself; the layout root must be an
     * AccountCard or the cast below throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardView = LayoutInflater.from(parent.context)
            .inflate(R.layout.account_card_layout, parent, false)
            ?: throw NullPointerException("rootView")
        return AccountCardViewHolder(cardView as AccountCard)
    }

    // AccountCardViewHolder will have AccountCard to show on card
    inner class AccountCardViewHolder(
        val card: AccountCard
    ) : RecyclerView.ViewHolder(card)
}
