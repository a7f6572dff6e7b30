/*
 * Shows the mobile cash welcome screen and moves the user on according to the result of the
 * eligible-account lookup. onCreate gets the view model and onCreateView inflates the layout and
 * builds the binding. onViewCreated then ties two observers to the view model's streams using the
 * view lifecycle owner. Zero eligible accounts shows an error message, one account starts account
 * creation at once, and several open a selection screen; a successful creation replaces this
 * screen with the account screen in the same parent container. The action bar carries an info item
 * that opens an info screen.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.arch.LiveDataObserver
import com.banking.bankinglibrary.arch.ObserverCallback
import com.banking.bankinglibrary.business.MobileCashWelcomeViewModel
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.components.IconWithHeaderAndSubHeaderView
import com.banking.bankinglibrary.controller.IFSFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.tab.components.TextView
import databinding.MobileCashWelcomeBinding

class MobileCashWelcomeFragment : IFSFragment() {

    /**
     * Set only by onCreateView and cleared in onDestroy. onViewCreated dereferences it with !!, so
     * it relies on onCreateView having returned normally.
     */
    private var binding: MobileCashWelcomeBinding? = null

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it.
     */
    lateinit var viewModel: MobileCashWelcomeViewModel

    /**
     * Callback for the eligible-accounts stream. A successful result is passed to
     * showEligibleAccounts.
     */
    private val eligibleAccountsObserver = object : ObserverCallback<List<MobileCashEligibleAccount>> {
        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) showProgress() else hideProgress()
        }

        override fun onError(error: Throwable) {
            // The check throws IllegalStateException when the fragment has no activity. The cast
            // that follows requires the host activity to be a MobileCashActivity.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).showError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        // A recoverable failure is treated as an empty list, which leads to the
        // no-eligible-account message.
        override fun onRecoverableError(error: Throwable) {
            showEligibleAccounts(emptyList())
        }

        override fun onSuccess(data: List<MobileCashEligibleAccount>) {
            showEligibleAccounts(data)
        }
    }

    /**
     * Callback for the account-creation stream, which showEligibleAccounts starts when exactly one
     * account is eligible.
     */
    private val createAccountObserver = object : ObserverCallback<List<MobileCashAccount>> {
        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) showProgress() else hideProgress()
        }

        override fun onError(error: Throwable) {
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        // Left empty, so a recoverable creation failure shows nothing. Progress is still driven by
        // onLoadingChanged.
        override fun onRecoverableError(error: Throwable) {
        }

        override fun onSuccess(data: List<MobileCashAccount>) {
            // first() throws NoSuchElementException if the stream delivers an empty list.
            val mobileCashAccount = data.first()
            val fragment = MobileCashFragment.newInstance(mobileCashAccount)
            // The new screen goes into the container that holds this fragment's view, so
            // requireView() must succeed at this point.
            requireActivityController().showFragment(
                fragment,
                (requireView().parent as ViewGroup).id,
                false
            )
        }
    }

    /**
     * Chooses by list size. Example: three accounts open the selection screen with all three
     * stored under the key eligibleCheckingAccounts, one account calls createAccount without
     * asking the user, and zero shows an error.
     */
    private fun showEligibleAccounts(accounts: List<MobileCashEligibleAccount>) {
        if (accounts.size > 1) {
            val fragment = MobileCashSelectAccountFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // that type.
                    putParcelableArrayList("eligibleCheckingAccounts", ArrayList(accounts))
                }
            }
            requireActivityController().showFragment(fragment, (requireView().parent as ViewGroup).id, false)
        }
        else if (accounts.size == 1) {
            val eligibleAccount = accounts.first()
            viewModel.createAccount(eligibleAccount)
        }
        else
            showErrorMessage(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the info item
        // would never appear.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(MobileCashWelcomeViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val infoIcon = androidx.appcompat.app.t_2.C(
            resources, requireContext(),
            R.drawable.icon_info_svg, R.color.action_bar_text_color
        )
        val infoIconLabel = R.string.mobile_cash_welcome_info_icon
        // Item id 1 is the value that onOptionsItemSelected matches to open the info screen.
        val item = menu.add(Menu.NONE, 1, Menu.NONE, getString(infoIconLabel))
            .setIcon(infoIcon)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        androidx.core.view.r.a(item, getString(infoIconLabel))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's layoutInflater property rather than the inflater parameter.
        // attachToRoot is false, so the fragment framework attaches the returned view.
        val view = layoutInflater.inflate(R.layout.mobile_cash_welcome_fragment, container, false)
        // Each required child is looked up in turn; the last id tried names the missing view.
        var viewId = R.id.mobileCashWelcomeBtnNext
        // Only the next button is kept for the binding. The other four results are checked for
        // non-null and then dropped.
        val btnNext = com.google.gson.internal.a_2.n(viewId, view) as IFSButton?
        if (btnNext != null) {
            viewId = R.id.mobileCashWelcomeStep2Container
            if ((com.google.gson.internal.a_2.n(viewId, view) as IconWithHeaderAndSubHeaderView?) != null) {
                viewId = R.id.mobileCashWelcomeStep3Container
                if ((com.google.gson.internal.a_2.n(viewId, view) as IconWithHeaderAndSubHeaderView?) != null) {
                    viewId = R.id.mobileCashWelcomeStepContainer
                    if ((com.google.gson.internal.a_2.n(viewId, view) as IconWithHeaderAndSubHeaderView?) != null) {
                        viewId = R.id.mobileCashWelcomeTxtHeader
                        if ((com.google.gson.internal.a_2.n(viewId, view) as TextView?) != null) {
                            // The layout's root must be a ScrollView, or this cast throws
                            // ClassCastException.
                            val root = view as ScrollView
                            binding = MobileCashWelcomeBinding(root, btnNext)
                            return root
                        }
                    }
                }
            }
        }
        // Example: if the step 3 container is absent, viewId still holds
        // mobileCashWelcomeStep3Container, and the exception message names that resource.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            requireActivityController().showFragment(MobileCashInfoFragment(), (requireView().parent as ViewGroup).id, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val controller = requireActivityController()
        // The up arrow is shown unless the launching intent sets IS_BOTTOM_NAVIGATION_MENU_ITEM to
        // true. A missing extra counts as false, so the arrow is shown.
        controller.actionBarManager.setDisplayHomeAsUp(!getActivityIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        // Reapplies the controller's current action bar state after the home-as-up change.
        controller.updateActionBar(controller.getActionBarState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are registered with viewLifecycleOwner, so they follow the lifecycle of
        // the view rather than that of the fragment.
        viewModel.eligibleAccountsObserver.observe(viewLifecycleOwner, LiveDataObserver(eligibleAccountsObserver))
        viewModel.newAccountObserver.observe(viewLifecycleOwner, LiveDataObserver(createAccountObserver))

        binding!!.btnNext.setOnClickListener(FragmentClickListener(this, 4))
    }
}
