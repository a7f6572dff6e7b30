/*
 * Adapts a spinner to five lookback labels read from the model: one day, one week, one month, one
 * year and five years, in that order. The label text comes from the list, while getItem returns
 * the CryptoHistoricalDataLookbackEnum constant at the same position. The list order must
 * therefore match the enum's declaration order. Rows are recycled through an ItemHolder stored in
 * each view's tag.
 */
package app.welrelia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand

class HistoricalValueSpinnerAdapter(context: Context, model: TradingWidgetModel) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * The index of each label is the position used to pick the enum constant in getItem.
     */
    private val variationOptions = ArrayList<String>()

    init {
        variationOptions.add(model.variationOptionOneDayText.toString())
        variationOptions.add(model.variationOptionOneWeekText.toString())
        variationOptions.add(model.variationOptionOneMonthText.toString())
        variationOptions.add(model.variationOptionOneYearText.toString())
        variationOptions.add(model.variationOptionFiveYearsText.toString())
    }

    override fun getCount(): Int {
        return variationOptions.size
    }

    override fun getItem(position: Int): Any  {
        // Position 0 maps to the first declared enum constant. A position past the enum's size
        // throws an index exception.
        return GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum.values().get(position)
    }

    /**
     * Ids are simply the positions, 0 to 4.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val holder: ItemHolder
        val convertView: View
        // A new row gets its holder stored in its tag, so a recycled row skips the view lookup.
        if (view == null) {
            convertView = inflater.inflate(R.layout.item_historical_value_spinner, parent, false)
            holder = ItemHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = view
            // Assumes every recycled view was inflated by this adapter and carries an ItemHolder.
            holder = view.tag as ItemHolder
        }
        holder.textView.text = variationOptions[position]

        return convertView
    }

    private class ItemHolder(row: View) {
        val textView: TextView = row.findViewById<View>(R.id.spinner_historical_value_text) as TextView
    }

    companion object {
        private const val ZERO_VALUE = 0
    }
}
