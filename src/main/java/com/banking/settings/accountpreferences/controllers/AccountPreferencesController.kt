/*
 * Screen for editing account preferences. onCreate gets a state manager held by a
 * ViewModelProvider. The first time, it wires up a new model, state holder and presenter and then
 * either loads configuration or refreshes from the cache. When the activity is recreated, it only
 * binds a new presenter to the existing model. It then observes the state manager's LiveData
 * streams, inflates the layout, builds its bindings by hand and styles the toolbar. Callbacks from
 * the views and dialogs reach the model through the presenter field, which finish releases and
 * clears.
 */
package com.banking.settings.accountpreferences.controllers

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.DismissTask
import androidx.lifecycle.ViewModelProvider
import androidx.room.SavingDialogTask
import accessibility.AccessibilityHelper
import bindings.AccountPreferencesBinding
import bindings.ToolbarLayoutBinding
import com.banking.bankinglibrary.activities.fragment.ClickDispatcher
import com.banking.bankinglibrary.activities.fragment.ListObserver
import com.banking.bankinglibrary.activities.fragment.PriceObserver
import com.banking.bankinglibrary.activities.fragment.SaveObserver
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.home.controllers.ConfigObserver
import com.banking.home.controllers.ErrorObserver
import com.banking.home.controllers.LoadObserver
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import com.banking.settings.accountpreferences.views.NoAccountsView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.internal.ViewLookup
import dagger.hilt.android.AndroidEntryPoint
import dialogs.DialogActionListener
import dialogs.RoundedCornerDialogs
import holders.StateHolder
import interactors.AccountPreferencesInteractor
import interactors.AccountPreferencesModel
import app.accounts.ui.OnClickHandler
import preferences.AccountPreference
import accountpreferences.AccountPreferencesPresenter
import savingdialog.SavingDialog
import theme.ThemeColors
import java.lang.ref.WeakReference

@AndroidEntryPoint
class AccountPreferencesController : RedesignedController(),
                                      DialogActionListener,
                                      AccountPreferencesCallbacks {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Assigned partway through onCreate, so hideKeyboard, or anything else that reads it before
     * then, throws UninitializedPropertyAccessException.
     */
    lateinit var activityBinding: AccountPreferencesBinding

    /**
     * Holds the model stored in the state manager, not the presenter object; it is null before
     * onCreate and after finish, so the ?. calls below then do nothing.
     */
    var presenter: AccountPreferencesInteractor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The state manager outlives configuration changes, so a non-null model means the activity
        // was recreated and the setup and load below must not run again.
        val stateManager = ViewModelProvider(this, ViewModelFactory()).get(AccountPreferencesStateManager::class.java)
        if (stateManager.model == null) {
            val holder = StateHolder()
            val model = AccountPreferencesModel()
            val presenter = AccountPreferencesPresenter(this)

            // Associate the model with the holder
            model.holder = holder
            model.presenter = presenter
            // Set the state manager
            stateManager.model = model
            // The holder keeps only a weak reference, so it does not stop the state manager from
            // being garbage collected.
            holder.stateManager = WeakReference(stateManager)
            // Check the data cache.
            if (!model.cache().isLoaded) {
                // We don't have data yet, so clear the cache and load the configuration.
                model.cache().clear()
                model.loader().loadConfiguration(model)
            }
            else {
                // Otherwise refresh from the existing cache.
                model.refresh()
            }
        }
        else {
            // On recreation, bind a presenter to this activity instead of the destroyed one.
            (stateManager.model as? AccountPreferencesModel)?.presenter = AccountPreferencesPresenter(this)
        }
        // Set the model and connect the observers
        presenter = stateManager.model
        // Every observer uses this activity as its lifecycle owner, so it gets updates only while
        // the activity is started and is removed when the activity is destroyed; LiveData hands
        // the latest value to a new observer, so a recreated activity receives the current state.
        stateManager.configState.observe(this, ConfigObserver(this, 3))
        stateManager.listState.observe(this, ListObserver(this, 5))
        // Unlike the others, these two observers also receive the state manager.
        stateManager.updateState.observe(this, AccountPreferencesAccountsObserver(this, stateManager))
        stateManager.nicknameState.observe(this, AccountPreferencesVisibilityObserver(this, stateManager))
        stateManager.visibilityState.observe(this, PriceObserver(this, 8))
        stateManager.saveState.observe(this, SaveObserver(this, 7))
        stateManager.loadState.observe(this, LoadObserver(this, 6))
        stateManager.resultState.observe(this, ErrorObserver(this, 5))

        // The layout is inflated with no parent and is attached later by setContentLayout; each
        // lookup below throws with the resource name if its ID is not in the layout.
        val view = layoutInflater.inflate(R.layout.activity_account_preferences, null, false)
        val noAccountsViewId = R.id.account_preferences_none_view
        val noAccountsView = ViewLookup.findChildViewById(noAccountsViewId, view) as NoAccountsView?
                ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(noAccountsViewId))
        val accountPreferencesViewId = R.id.account_preferences_view
        val accountPreferencesView = ViewLookup.findChildViewById(accountPreferencesViewId, view) as AccountPreferencesView?
                ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(accountPreferencesViewId))
        val includeBottomNavId = R.id.bottom_nav_include
        // Only checked for presence; the bottom navigation view is not stored in the binding.
        ViewLookup.findChildViewById(includeBottomNavId, view) as BottomNavigationView?
                ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(includeBottomNavId))
        val toolbarLayoutViewId = R.id.settings_toolbar_layout
        val toolbarLayoutView = ViewLookup.findChildViewById(toolbarLayoutViewId, view)
                ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(toolbarLayoutViewId))
        // The toolbar's child views are looked up inside the included toolbar layout, not across
        // the whole layout.
        val toolbarLayout_edit_buttonId = R.id.edit_button
        val toolbarLayout_edit_button = ViewLookup.findChildViewById(toolbarLayout_edit_buttonId, toolbarLayoutView) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " +
                toolbarLayoutView.resources.getResourceName(toolbarLayout_edit_buttonId))
        val toolbarLayout_settings_toolbarId = R.id.settings_toolbar
        val toolbarLayout_settings_toolbar = ViewLookup.findChildViewById(toolbarLayout_settings_toolbarId, toolbarLayoutView) as Toolbar?
                ?: throw NullPointerException("Missing required view with ID: " +
                toolbarLayoutView.resources.getResourceName(toolbarLayout_settings_toolbarId))
        val toolbarLayout_toolbar_titleId = R.id.toolbar_title
        val toolbarLayout_toolbar_title = ViewLookup.findChildViewById(toolbarLayout_toolbar_titleId, toolbarLayoutView) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " +
                toolbarLayoutView.resources.getResourceName(toolbarLayout_toolbar_titleId))
        // The cast throws ClassCastException if the included toolbar root is not an AppBarLayout.
        toolbarLayoutView as AppBarLayout
        val toolbarLayout = ToolbarLayoutBinding(toolbarLayout_edit_button,
                toolbarLayout_settings_toolbar, toolbarLayout_toolbar_title)

        // The root view must be a RelativeLayout, or this cast throws.
        this.activityBinding = AccountPreferencesBinding(view as RelativeLayout, noAccountsView,
                accountPreferencesView, toolbarLayout)

        setContentLayout(view)

        activityBinding.settingsToolbarLayout.settingsToolbar.setBackgroundColor(ThemeColors.toolbarBackground())
        activityBinding.settingsToolbarLayout.toolbarTitle.setTextColor(ThemeColors.toolbarText())
        // The navigation icon is tinted with the toolbar text colour so that it matches the title.
        activityBinding.settingsToolbarLayout.settingsToolbar.navigationIcon = ColorConfig.navigationIcon(ThemeColors.toolbarText())
        activityBinding.settingsToolbarLayout.settingsToolbar.setNavigationOnClickListener(ClickDispatcher(this, 10))

        activityBinding.settingsToolbarLayout.editButton.setTextColor(ThemeColors.toolbarText())
        // INVISIBLE hides the edit button but keeps its space in the toolbar layout.
        activityBinding.settingsToolbarLayout.editButton.visibility = View.INVISIBLE
        activityBinding.settingsToolbarLayout.editButton.setOnClickListener(OnClickHandler(3, this, activityBinding.settingsToolbarLayout.editButton))

        // Set the header visibility to GONE
        setHeaderVisibility(View.GONE)
        // Show the loading view
        loadingView.visibility = View.VISIBLE

        activityBinding.accountPreferencesView.setup(this)
        activityBinding.noAccountsView.setup()
        // If a dialog with this tag already exists, for example one restored after recreation, it
        // is given this activity as its listener; if no dialog is found, nothing changes.
        val fragment = supportFragmentManager.findFragmentByTag("RoundedCornerDialog")
        if (fragment is RoundedCornerDialogs) {
            fragment.listener = this
        }

        // The custom accessibility delegate is set only when accessibility is enabled.
        if (AccessibilityHelper.isEnabled(this)) {
            activityBinding.root.accessibilityDelegate = PreferencesAccessibilityDelegate()
        }
    }

    override fun onDialogDismissed(dialogId: Int) {
    }

    override fun onConfirmationResult(result: Int) {
        // Only a result of 1 navigates back; any other value is ignored.
        if (1 == result) {
            onBackPressed()
        }
    }

    override fun onActionReceived(action: String) {
    }

    override fun onCloseRequested() {
        // finish runs first so that the presenter is released before the parent class handles the
        // close.
        finish()
        super.onCloseRequested()
    }

    override fun onFinishWithResult(resultCode: Int) {
        // As in onCloseRequested, the presenter is released through finish before the parent class
        // sees the result.
        finish()
        super.onFinishWithResult(resultCode)
    }

    override fun onPreferenceEnabled(pref: AccountPreference) {
        presenter?.enableAccount(pref)
    }

    override fun onPreferenceDisabled(pref: AccountPreference) {
        presenter?.disableAccount(pref)
    }

    override fun onAccountsUpdated(accounts: ArrayList<AccountPreference>) {
        presenter?.updateAccounts(accounts)
    }

    /**
     * The model is released once and then cleared, so preference callbacks that arrive after
     * finish are ignored.
     */
    override fun finish() {
        presenter?.let {
            it.release()
        }
        presenter = null

        super.finish()
    }

    override fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the root view; the flags value 0 requests no special hide
        // behaviour.
        inputMethodManager.hideSoftInputFromWindow(activityBinding.root.windowToken, 0)
    }

    /**
     * Show the save result.
     *
     * @param result -- Whether the new preferences were saved
     */
    fun showSaveResult(result: Boolean) {
        // The current fragment.
        var fragment = supportFragmentManager.findFragmentByTag("Saving_Dialog")
        // Nothing happens if there is no fragment tagged Saving_Dialog or if it is not a
        // SavingDialog.
        if (fragment is SavingDialog) {
            if (result) {
                // Show that the save was completed.
                fragment.progressView.visibility = View.GONE
                fragment.textView.setText(R.string.account_preferences_save_complete)

                // Then wait a second.
                Handler(Looper.getMainLooper()).postDelayed(DismissTask(fragment, 7), 1000)
            }
            else {
                // Show that the save failed, in red.
                fragment.view?.setBackgroundColor(ContextCompat.getColor(fragment.view!!.context, R.color.core_error_color))
                // The progress view is hidden in both branches, so only the result text remains on
                // screen.
                fragment.progressView.visibility = View.GONE
                fragment.textView.setText(R.string.account_preferences_save_failed)

                // Then wait 2.5 seconds.
                Handler(Looper.getMainLooper()).postDelayed(SavingDialogTask(fragment, 4), 2500)
            }
        }
    }
}
