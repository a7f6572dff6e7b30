/*
 * Shows a two-tab geofence debug screen (a map tab and an event log tab) and passes toolbar and
 * button actions to PulsateDebugGeofenceViewModel. Actions flow one way: search submits, the share
 * and delete menu items and FAB taps each call a view model method, which emits on a subject. The
 * reverse flow is the map visibility stream. It is subscribed in onResume and cleared in onPause,
 * and it switches between showing the toolbar and showing the FAB. The view binding exists only
 * from onCreate to onDestroy, so every !! access must happen within that span.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityBinding
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateDebugGeofenceActivity : AppCompatActivity() {

    /**
     * Set in onCreate and nulled in onDestroy; the helper methods dereference it with !!, so
     * calling them outside that window throws.
     */
    private var mBinding: DebugGeofenceActivityBinding? = null
    /**
     * Scoped to this activity by viewModels(), so it is created on first access and survives
     * configuration changes.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by viewModels()

    private val mSectionsPagerAdapter = SectionsPagerAdapter(this)
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Indexed by tab position in setupToolbar; its length must match
     * SectionsPagerAdapter.getItemCount, which is 2, or a tab lookup goes out of bounds.
     */
    private val mTabTitles = arrayOf(
        "ACTIVE",
        "EVENTS"
    )

    override fun onBackPressed() {
        // Finishes with the transition only when this is the last activity in its task and no
        // fragment transactions are stacked; otherwise the default handling pops the back stack or
        // finishes normally.
        if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugGeofenceActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        setupToolbar()
        setupFab()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)

        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView

        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        //  Forward submitted search queries to the view model
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel.onSearchClick(query)
                // Returning false leaves the submit unhandled, so the SearchView goes on with its
                // own default submit handling after the view model is notified.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            mViewModel.onShareClick()
            return true
        } else if (item.itemId == R.id.action_delete) {
            mViewModel.onDeleteClick()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the current subscription but keeps the container usable, so each onResume
        // can add a fresh one.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // The source is a PublishSubject, so a value emitted while paused is not replayed; the UI
        // reacts only to values emitted after this subscription.
        val disposable = mViewModel.mapVisibilitySubject
            .subscribe {
                // true (map shown) hides the toolbar with its search and shows the FAB; false
                // reverses both.
                if (it) {
                    setSearchBarVisibility(false)
                    setFabVisibility(true)
                } else {
                    setSearchBarVisibility(true)
                    setFabVisibility(false)
                }
            }

        mCompositeDisposable.add(disposable)
    }

    //  --------------------------------------------------------------------------------------------
    //  Internal
    //  --------------------------------------------------------------------------------------------

    private fun setFabVisibility(visible: Boolean) {
        if (visible) {
            mBinding!!.allFab.show()
        } else {
            mBinding!!.allFab.hide()
        }
    }

    private fun setSearchBarVisibility(visible: Boolean) {
        if (visible) {
            mBinding!!.toolbar.visibility = View.VISIBLE
        } else {
            mBinding!!.toolbar.visibility = View.GONE
        }
    }

    private fun setupFab() {
        mBinding!!.allFab.setOnClickListener {
            mViewModel.onFabClick()
        }
    }

    private fun setupToolbar() {
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter
        // With swiping disabled, the page changes only when a tab is tapped.
        mBinding!!.viewPager.isUserInputEnabled = false

        val tabLayout = mBinding!!.tabLayout
        val viewPager2 = mBinding!!.viewPager

        // attach creates one tab per adapter item and keeps the selected tab and the pager
        // position in sync.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = mTabTitles[position]
        }.attach()

        // Makes the binding's toolbar the action bar, which is where onCreateOptionsMenu places
        // the search, share and delete items.
        setSupportActionBar(mBinding!!.toolbar)
    }

    // --------------------------------------------------------------------------------------------
    // Nested classes
    // --------------------------------------------------------------------------------------------

    class SectionsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 0 is the map, matching the "ACTIVE" title; every other position, which
                // in practice is 1, gets the log list.
                0 -> PulsateDebugMapFragment.newInstance()
                else -> PulsateDebugGeofenceLogListFragment.newInstance()
            }
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PulsateDebugGeofenceActivity::class.java)
            // Assigning flags replaces any existing flags before CLEAR_TOP is added. NEW_TASK lets
            // a non-activity Context start this screen, and CLEAR_TOP reuses a running instance by
            // removing the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
