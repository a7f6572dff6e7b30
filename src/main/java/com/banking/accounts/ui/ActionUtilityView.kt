/*
 * Shows up to two action buttons and one utility button, filled from the last entries of two
 * ActionModel lists. bindActions sets the flag field that decides which button holds the utility
 * and which holds the action. setActionLinkOnClickListener reads the same flag to route clicks to
 * match, so bindActions must run first. The constructor inflates the layout and fails with
 * NullPointerException if a required view is missing. It also tints both action buttons with one
 * shared color state list and applies a ConstraintSet.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.l_2
import com.banking.R
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.core.models.response.ActionModel
import com.google.android.material.button.MaterialButton
import com.google.gson.internal.a_2
import databinding.ActionUtilityViewBinding
import kotlinx.coroutines.z_2
import models.ActionLinkModel

class ActionUtilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    @JvmField
    val views: ActionUtilityViewBinding
    /**
     * bindActions sets this flag when the last utility's url contains the checked text, and
     * setActionLinkOnClickListener reads it. It starts false, so wiring listeners before any bind
     * routes actionButton to the action.
     */
    @JvmField
    var isFreedomPay = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.action_utility_view, this, false)
        addView(view)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val actionButton = a_2.n(R.id.actionButton, view) as MaterialButton?
            ?: missingView(R.id.actionButton)
        val actionButton2 = a_2.n(R.id.actionButton2, view) as MaterialButton?
            ?: missingView(R.id.actionButton2)
        val layout = view as ConstraintLayout
        val utilityButton = a_2.n(R.id.utilityButton, view) as Button?
            ?: missingView(R.id.utilityButton)
        views = ActionUtilityViewBinding(actionButton, actionButton2, layout, utilityButton)
        // The same color state list covers text, ripple and stroke, so both outlined buttons share
        // one color scheme.
        val color = ColorConfig.buttonColorStateList()

        views.actionButton.setTextColor(color)
        views.actionButton.rippleColor = color
        views.actionButton.strokeColor = color

        views.actionButton2.setTextColor(color)
        views.actionButton2.rippleColor = color
        views.actionButton2.strokeColor = color

        val cs = ConstraintSet()
        cs.clone(layout)
        z_2.t(cs, layout, this)
    }

    /**
     * Sets the text for the action buttons
     * @param actions List of action links
     * @param utilities List of action links
     */
    fun bindActions(actions: List<ActionModel>, utilities: List<ActionModel>) {
        // Every button starts hidden, so rebinding with shorter lists leaves no stale button
        // visible.
        views.actionButton.visibility = GONE
        views.actionButton2.visibility = GONE
        views.utilityButton.visibility = GONE

        if (utilities.isNotEmpty()) {
            // Only the last entry of each list is used. The == true comparison makes a null url
            // count as false.
            isFreedomPay = (utilities.last().url?.contains("Freedom+Pay") == true)
            // Example: if the utility url matches and actions is non-empty, actionButton shows the
            // utility label and actionButton2 shows the action label. If the url does not match,
            // utilityButton shows the utility and actionButton shows the action.
            if (isFreedomPay) {
                //Show the FreedomPay utility
                views.actionButton.visibility = VISIBLE
                // A null label sets null text, which displays as empty.
                views.actionButton.text = utilities.last().label?.let { l_2.c("getSupportedLocale()", it) }
            } else {
                //Show Other utility
                views.utilityButton.visibility = VISIBLE
                views.utilityButton.text = utilities.last().label?.let { l_2.c("getSupportedLocale()", it) }
            }
        } else {
            // The flag is reset so a previous bind's value does not carry over when no utilities
            // are given.
            isFreedomPay = false
        }

        if (actions.isNotEmpty()) {
            if (isFreedomPay) {
                views.actionButton2.visibility = VISIBLE
                views.actionButton2.text = actions.last().label?.let { l_2.c("getSupportedLocale()", it) }
            } else {
                views.actionButton.visibility = VISIBLE
                views.actionButton.text = actions.last().label?.let { l_2.c("getSupportedLocale()", it) }
            }
        }
    }

    /**
     * Attaches callbacks that pass either the action or the utility link, matching the button
     * arrangement chosen by the last bindActions call. When the flag is false, actionButton2 gets
     * no listener because it stays hidden.
     */
    fun setActionLinkOnClickListener(
        action: ActionLinkModel,
        utility: ActionLinkModel,
        onActionLinkSelected: (ActionLinkModel) -> Unit
    ) {
        if (isFreedomPay) {
            views.actionButton.setOnClickListener { onActionLinkSelected(utility) }
            views.actionButton2.setOnClickListener { onActionLinkSelected(action) }
        } else {
            views.actionButton.setOnClickListener { onActionLinkSelected(action) }
        }
        // The utility listener is set in both cases. When the flag is true, utilityButton is
        // hidden, so taps cannot reach this listener.
        views.utilityButton.setOnClickListener { onActionLinkSelected(utility) }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
