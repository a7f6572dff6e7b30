/*
 * Toggles the accounts RecyclerView between visible and gone on each click, rotating the grouping
 * arrow with AccountsWidget.rotateAnimation in the matching direction.
 */
package app.accounts.ui

import accountsbinding.AccountGroupingBinding
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.accounts.ui.AccountsWidget

class GroupToggleClickListener(val accountsView: RecyclerView, val groupingBinding:
AccountGroupingBinding, val widget: AccountsWidget) : View.OnClickListener {

    override fun onClick(v: View) {
        // Collapsing animates from 180 to 360 degrees and expanding from 360 to 180, so each click
        // turns the arrow back the other way.
        if (accountsView.visibility == View.VISIBLE) {
            groupingBinding.arrowIcon.startAnimation(AccountsWidget.rotateAnimation(180f, 360f))
            accountsView.visibility = View.GONE
        } else {
            groupingBinding.arrowIcon.startAnimation(AccountsWidget.rotateAnimation(360f, 180f))
            accountsView.visibility = View.VISIBLE
        }
    }

}
