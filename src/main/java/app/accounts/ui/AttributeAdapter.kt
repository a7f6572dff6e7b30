/*
 * Shows a card's attribute list, turning each attribute into either an error banner or a key/value
 * row. getItemViewType picks VIEW_TYPE_ERROR when the attribute's localized error text is
 * non-empty. onCreateViewHolder inflates the matching layout into an ErrorViewHolder or an
 * AttributeViewHolder, and onBindViewHolder fills the holder according to its class. Rows are read
 * straight from attributes by position, so the constructor list fixes both the count and the
 * order.
 */
package app.accounts.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.banking.R
import com.banking.accounts.models.HorizontalKeyValueModel
import com.banking.accounts.ui.HorizontalKeyValueTextView
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.ui.widgets.IconMessageView
import formatting.CurrencyFormatter

class AttributeAdapter(
    val attributes: List<AccountsResponseModel.AccountFeatureCardModel.AttributeModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = attributes.size

    override fun getItemViewType(position: Int): Int {
        val attribute = attributes[position]
        // An error object whose localized text is null or empty still yields a data row.
        return if (!attribute.error?.getSupportedLocale().isNullOrEmpty()) VIEW_TYPE_ERROR else VIEW_TYPE_DATA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ERROR) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_error_view, parent, false)
                ?: throw NullPointerException("rootView")
            ErrorViewHolder(view as IconMessageView)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_attributes_layout, parent, false)
                ?: throw NullPointerException("rootView")
            AttributeViewHolder(view as HorizontalKeyValueTextView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attribute = attributes[position]
        when (holder) {
            is AttributeViewHolder -> {
                // Only an isCurrency of exactly true runs CurrencyFormatter; null or false shows
                // the raw text, and a null value becomes an empty string either way.
                val value = if (attribute.isCurrency == true) {
                    CurrencyFormatter.format(attribute.value ?: "")
                } else {
                    attribute.value ?: ""
                }
                // The first row is styled PARAGRAPHLEVEL4 and every later row PARAGRAPHLEVEL1, so
                // three attributes give LEVEL4, LEVEL1, LEVEL1.
                val textStyle =
                    if (position == 0) HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL4
                    else HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL1

                // The localized label and regdNotation are joined directly, with no separator.
                val key = "${attribute.label?.getSupportedLocale()}${attribute.regdNotation}"
                val valueText = holder.valueView
                val binding = valueText.keyValueBinding
                // Both text appearances are set on every bind so a row recycled from position 0
                // loses its first-row style.
                binding.keyText.setTextAppearance(textStyle.styleResourceId)
                binding.valueText.setTextAppearance(textStyle.styleResourceId)
                HorizontalKeyValueTextView.setKeyValueText(binding.keyText, key)
                HorizontalKeyValueTextView.setKeyValueText(binding.valueText, value)
            }
            is ErrorViewHolder -> {
                val errorMessage = attribute.error?.getSupportedLocale()
                val view = holder.errorView
                val binding = view.messageBinding
                binding.icon.setBackgroundResource(R.drawable.error_icon)
                // By getItemViewType, only rows with non-empty error text reach this branch, so
                // the message is normally replaced; a null would leave the previous text.
                if (errorMessage != null) {
                    binding.message.text = errorMessage
                }
                val color = ContextCompat.getColor(view.context, R.color.error_icon_message_view_background)
                binding.card.setCardBackgroundColor(color)
            }
        }
    }

    inner class AttributeViewHolder(
        val valueView: HorizontalKeyValueTextView
    ) : RecyclerView.ViewHolder(valueView)

    inner class ErrorViewHolder(
        val errorView: IconMessageView
    ) : RecyclerView.ViewHolder(errorView)

    companion object {
        /**
         * The two codes only need to differ from each other, since they are read only inside this
         * adapter.
         */
        private const val VIEW_TYPE_DATA = 1
        private const val VIEW_TYPE_ERROR = 2
    }
}
