/*
 * Shows the feed as a paged, pull-to-refresh list, with a toolbar, a button that starts a new
 * thread, a banner for new cards and a snackbar for lost connectivity. onCreateView inflates the
 * binding and wires up views, listeners, colors and the adapter, in that order. onResume then
 * observes the activity-scoped view models, the network state and the adapter's click and
 * impression streams; onPause stops the network job and saves the list's scroll position. State
 * from PulsateFeedViewModel passes through handleIsRefreshingState and handleInboxState into the
 * adapter and the empty view. User actions go back out as calls on PulsateFeedViewModel or as
 * navigation requests on PulsateInboxViewModel.
 */
package com.obvora.internal.features.feed.feed.ui

import logging.ErrorLogger

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.i0
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.obvora.R
import com.obvora.databinding.ActivityInboxFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.model.PulsateFeedClickEvent
import com.obvora.internal.pulsate.PulsateManager
import com.obvora.internal.view.PulsateOnSingleClickListener

import df.h_2

import ef.a_2

import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registered as the swipe layout's refresh listener in setupViews, so a pull gesture ends up in
 * onRefresh.
 */
class PulsateFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Kept in the companion, so one Bundle is shared by every instance of this fragment and
         * outlives both the view and the fragment. A scroll position saved by hideRecyclerView in
         * one instance can therefore be restored by showRecyclerView in a newly created one.
         */
        private var mBundleRecyclerViewState: Bundle? = null
    }

    private var mAdapter: PulsateFeedRecyclerAdapter? = null
    /**
     * Guards showRecyclerView and hideRecyclerView so repeated calls in the same direction do not
     * restart the fade or overwrite the saved scroll state.
     */
    private var mIsRecyclerViewVisible: Boolean = false
    /**
     * Holds the layout manager state most recently saved or read back from
     * mBundleRecyclerViewState.
     */
    private var mListState: Parcelable? = null
    /**
     * Assigned in onCreate and dereferenced with !! when impressions arrive, so it must be set
     * before onResume subscribes.
     */
    private var mPulsateInboxManager: PulsateInboxManager? = null
    /**
     * Also assigned in onCreate; setupViews and setupViewListeners dereference it with !!, which
     * relies on onCreate running before onCreateView.
     */
    private var mPulsateManager: PulsateManager? = null
    /**
     * Both view models are scoped to the activity, so other fragments of the same activity see the
     * same selection and navigation state.
     */
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()
    private val KEY_RECYCLER_STATE = "recycler_state"

    /**
     * Null outside the span from onCreateView to onDestroyView; delayed runnables and callbacks
     * check it before touching views.
     */
    private var _mBinding: ActivityInboxFragmentBinding? = null
    private var mInternetSnackbar: Snackbar? = null
    /**
     * Decides whether scrolling may hide or show the create-thread button. It is set from
     * PulsateInboxManager and then from the settings LiveData.
     */
    private var mIsThreadButtonEnabled: Boolean = true
    /**
     * Receives every subscription handle from the Rx observers here through c. Both onPause and
     * onDestroyView call its g.
     */
    private val mCompositeDisposable = a_2()
    private var mNetworkStateJob: Job? = null

    /**
     * A null state dismisses any snackbar directly; anything else goes to
     * onPulsateConnectionErrorStateEvent, which makes its own decision to show or hide.
     */
    private fun handleConnectionErrorState(pulsateNetworkState: PulsateNetworkState?) {
        if (pulsateNetworkState == null) {
            if (mInternetSnackbar != null) {
                mInternetSnackbar?.dismiss()
                mInternetSnackbar = null
            }
        } else {
            onPulsateConnectionErrorStateEvent(pulsateNetworkState)
        }
    }

    /**
     * A non-empty list always replaces the adapter data and hides the empty view. An empty or null
     * list clears the adapter and shows the empty view only when currentPage is 1. For example, an
     * empty result for page 3 changes nothing, so the items already loaded stay on screen.
     */
    private fun handleInboxState(currentPage: Int, items: List<PulsateFeedItem>?) {
        val binding = _mBinding ?: return
        binding.activityInboxContent?.let {
            if (!items.isNullOrEmpty()) {
                // mAdapter is created in setupRecyclerView, and this is only reached while the
                // binding exists.
                mAdapter!!.setFeedData(items)
                it.activityInboxEmpty.aieLayout.visibility = View.INVISIBLE
            } else if (currentPage == 1) {
                mAdapter!!.setFeedData(mutableListOf())
                it.activityInboxEmpty.aieLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When refreshing stops, this restores the button, stops both spinners and fades the list in.
     * While a refresh is running, it fades the list out instead.
     */
    private fun handleIsRefreshingState(isRefreshing: Boolean) {
        if (_mBinding != null && !isRefreshing) {
            _mBinding?.createThreadButton?.visibility = View.VISIBLE
            // Slides the create-thread button back to its resting position in case scrolling or
            // another animation had moved it.
            _mBinding?.createThreadButton?.animate()?.setDuration(0x29a)?.translationY(0.0f)

            if (_mBinding?.activityInboxContent != null) {
                _mBinding?.activityInboxContent?.let {
                    it.aicSwipeRefreshLayout.isRefreshing = false
                    it.aicProgressBar.visibility = View.GONE
                    it.aicRecyclerView.visibility = View.VISIBLE
                }
            }
            // Does nothing if the list is already marked visible.
            showRecyclerView()
        } else hideRecyclerView()
    }

    // Slides the new-cards banner out of view after the given number of seconds
    internal fun hideNewCardsMessage(duration: Int) {
        // The observer below receives the subscription through onSubscribe and hands it to
        // mCompositeDisposable. onError, onNext and onComplete all ignore the case where no view
        // exists any more.
        h_2.g(
            duration.toLong(),
            TimeUnit.SECONDS,
            cf.b_2.a()
        ).a(object : df.l_2<Long> {
            override fun onComplete() {
                // The view may have been destroyed before the callback fires, so the binding is
                // checked again here.
                if (_mBinding == null) return
                if (_mBinding?.activityInboxContent == null) return

                _mBinding?.activityInboxContent?.let {
                    // Moves the banner up by its height plus its top offset, which places it fully
                    // above its own starting edge. The same offset is used when the banner is
                    // first laid out.
                    it.aicNewCardView.animate().
                    translationY(-(it.aicNewCardView.height + it.aicNewCardView.top).toFloat()).
                    setDuration(0x15e)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(tick: Long) {}

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.c(d)
            }
        })
    }

    private fun hideRecyclerView() {
        if (mIsRecyclerViewVisible) {
            // The flag is cleared before the binding check, so a call made without a view still
            // marks the list as hidden.
            mIsRecyclerViewVisible = false

            val binding = _mBinding ?: return
            binding.activityInboxContent ?: return

            binding.activityInboxContent?.let {
                // The save and the fade run 50 ms later on the view's queue, and the binding is
                // checked again at that point.
                it.aicRecyclerView.postDelayed({
                    if (_mBinding != null) {
                        // Save the scroll position before fading the list out
                        mBundleRecyclerViewState = Bundle()

                        if (it.aicRecyclerView.layoutManager != null) {
                            mListState = it.aicRecyclerView.layoutManager?.onSaveInstanceState()
                        }

                        mBundleRecyclerViewState?.putParcelable(KEY_RECYCLER_STATE, mListState)

                        val animation = AlphaAnimation(1.0f, 0.0f)
                        animation.duration = 0x12c
                        // fillAfter keeps the list at zero alpha after the animation ends, until
                        // showRecyclerView runs the reverse animation.
                        animation.fillAfter = true
                        it.aicRecyclerView.startAnimation(animation)
                    }
                }, 50)
            }
        }
    }

    /**
     * Safe to call repeatedly, because both the dismiss and the reset tolerate an absent snackbar.
     */
    private fun hideSnackbar() {
        mInternetSnackbar?.dismiss()
        mInternetSnackbar = null
    }

    /**
     * The snackbar is hidden when there is no state, when the connection is up, when message
     * equals 0 or when no view exists. In every other case a new snackbar that stays until
     * dismissed is built and shown.
     */
    internal fun onPulsateConnectionErrorStateEvent(
        pulsateNetworkState: PulsateNetworkState?
    ) {
        if (pulsateNetworkState == null) {
            hideSnackbar()
            return
        }

        if (pulsateNetworkState.connected) {
            hideSnackbar()
            return
        }

        if (pulsateNetworkState.message == 0) {
            hideSnackbar()
            return
        }

        if (_mBinding == null) {
            hideSnackbar()
            return
        }

        // The message value is passed straight to Snackbar.make as the text argument.
        mInternetSnackbar = Snackbar.make(
            _mBinding!!.coordinatorLayout,
            pulsateNetworkState.message!!,
            Snackbar.LENGTH_INDEFINITE
        )

        val internetView = mInternetSnackbar?.view
        // Tapping the snackbar dismisses it; the mInternetSnackbar reference is left as it is.
        internetView?.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View?, redirectOpenType: String?) {
                mInternetSnackbar?.dismiss()
            }
        })

        // Colors and centered text are applied only while the fragment is attached to a context,
        // because requireContext would throw otherwise.
        if (context != null) {
            internetView?.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.pulsate_no_internet_background_color)
            )
            val textView = internetView?.findViewById<TextView>(R.id.snackbar_text)
            textView?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.pulsate_no_internet_text_color)
            )
            textView?.gravity = Gravity.CENTER
        }

        mInternetSnackbar?.show()
    }

    /**
     * Tints the back and pencil icons with SRC_ATOP, which recolors the drawn pixels and keeps
     * their shape. It returns early without a binding or an activity.
     */
    private fun setColors() {
        if (_mBinding == null || activity == null) return

        _mBinding?.let {
            val backButtonDrawable =
                ContextCompat.getColor(
                    requireActivity(), R.color.pulsate_back_button_color
                )
            val backButton = it.toolbarBackButton.drawable
            // setColorFilter acts on the drawable taken from the view, and the same drawable is
            // then set back.
            backButton.setColorFilter(backButtonDrawable, PorterDuff.Mode.SRC_ATOP)
            it.toolbarBackButton.setImageDrawable(backButton)

            val createThreadDrawable =
                ContextCompat.getColor(
                    requireActivity(), R.color.pulsate_feed_pencil_color
                )

            val pencil = it.createThreadButton.drawable
            pencil.setColorFilter(createThreadDrawable, PorterDuff.Mode.SRC_ATOP)
            it.createThreadButton.setImageDrawable(pencil)
        }
    }

    /**
     * Builds the list: its layout manager, a new adapter from PulsateProvider's dependencies,
     * swipe handling through PulsateFeedTouchHelperCallback, and one scroll listener. It creates
     * mAdapter, which the other methods later dereference with !!.
     */
    private fun setupRecyclerView() {
        if (_mBinding == null || activity == null) return

        _mBinding?.let {
            it.activityInboxContent ?: return

            it.activityInboxContent?.let {
                it.aicRecyclerView.setHasFixedSize(false)
                // The list starts out invisible and is revealed through handleIsRefreshingState
                // and showRecyclerView.
                it.aicRecyclerView.visibility = View.INVISIBLE
                it.aicRecyclerView.layoutManager = LinearLayoutManager(activity).apply {
                    initialPrefetchItemCount = 4
                }

                mAdapter = PulsateFeedRecyclerAdapter(
                    PulsateProvider.getDI().application(),
                    requireActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE
                    ) as LayoutInflater,
                    PulsateProvider.getDI().dataManager()
                )

                it.aicRecyclerView.adapter = mAdapter

                ItemTouchHelper(PulsateFeedTouchHelperCallback()).attachToRecyclerView(it.aicRecyclerView)
                // Removes any earlier scroll listeners so only the one added below is active.
                it.aicRecyclerView.clearOnScrollListeners()

                it.aicRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // An empty adapter never asks for more pages.
                        if (mAdapter!!.itemCount == 0) return

                        val lm = recyclerView.layoutManager as LinearLayoutManager?

                        if (lm != null) {
                            val lastVisiblePosition = lm.R0()

                            // Load the next page once the last item is reached
                            if (lastVisiblePosition == mAdapter!!.itemCount - 1) {
                                if (mAdapter?.getFeedObjects() == null) return

                                val itemCount = mAdapter?.getFeedObjects()?.size ?: 0
                                // More items are requested only once at least 5 feed objects are
                                // loaded. With 4 items, reaching the end does nothing.
                                if (itemCount >= 5) {
                                    mFeedViewModel.getMoreFeedItems()
                                }
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // Scrolling down (dy > 0) hides the button and scrolling up shows it; a dy
                        // of 0 changes nothing.
                        if (mIsThreadButtonEnabled) {
                            _mBinding?.let {
                                if (dy > 0) {
                                    it.createThreadButton.hide()
                                } else if (dy < 0) {
                                    it.createThreadButton.show()
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun setupViewListeners() {
        _mBinding?.let {
            it.createThreadButton.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View?, redirectOpenType: String?) {
                    // A new empty talk item with the guid "-1" is selected before navigating, so
                    // the thread screen gets an item that has no existing guid.
                    val pulsateTalk = PulsateFeedItemTalk.createEmptySelf()
                    pulsateTalk.setGuid("-1")
                    mInboxViewModel.setSelectedInboxItem(pulsateTalk)
                    mInboxViewModel.setNavigationDestination(
                        R.id.action_pulsateFeedFragment_to_pulsateThreadFragment
                    )
                }
            })

            it.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View?, redirectOpenType: String?) {
                    activity?.onBackPressed()
                }
            })

            it.toolbarRightButton.setOnClickListener(
                mPulsateManager!!.pulsateFeedManager.mOnRightButtonClickListener
            )

            _mBinding?.activityInboxContent?.let {
                // Posted so the banner's height and top are known after layout; it is then parked
                // above its own top edge, out of view.
                it.aicNewCardView.post {
                    it.aicNewCardView.visibility = View.VISIBLE
                    it.aicNewCardView.translationY = -(it.aicNewCardView.height + it.aicNewCardView.top).toFloat()
                }

                it.aicNewCardView.setOnClickListener(object : PulsateOnSingleClickListener() {
                    override fun onSingleClick(v: View?, redirectOpenType: String?) {
                        // Tapping the banner requests a refresh, schedules the banner to slide
                        // away after one second and posts f0(0) on the list.
                        onRefresh()
                        hideNewCardsMessage(1)

                        it.aicRecyclerView.post {
                            it.aicRecyclerView.f0(0)
                        }
                    }
                })
            }
        }
    }

    private fun setupViews() {
        _mBinding?.let {
            // Installs ToolbarBackButtonInsetsListener on the toolbar back button.
            i0.o(it.toolbarBackButton, ToolbarBackButtonInsetsListener(it))

            it.createThreadButton.visibility = View.VISIBLE

            // The right toolbar button is hidden when no click listener has been configured for it
            // on pulsateFeedManager.
            if (mPulsateManager!!.pulsateFeedManager.mOnRightButtonClickListener == null) {
                it.toolbarRightButton.visibility = View.GONE
            }

            // The static PulsateInboxManager flag gives the initial value; the settings LiveData
            // below overrides it whenever it emits a non-null value.
            mIsThreadButtonEnabled = PulsateInboxManager.mIsNewThreadButtonEnabled
            setNewThreadButtonEnabled(mIsThreadButtonEnabled)

            mInboxViewModel.pulsateSettingsLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    mIsThreadButtonEnabled = it.isNewThreadBtnEnabled()
                    setNewThreadButtonEnabled(mIsThreadButtonEnabled)
                }
            }

            _mBinding?.activityInboxContent?.let {
                it.aicSwipeRefreshLayout.setOnRefreshListener(this@PulsateFeedFragment)
                it.aicSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.black, android.R.color.darker_gray,
                    android.R.color.white,
                    android.R.color.black
                )
                it.aicNewCardView.visibility = View.INVISIBLE
                it.activityInboxEmpty.aieLayout.visibility = View.GONE
                // The initial state shows only the progress bar. The banner and the empty view
                // stay hidden until data or refresh state arrive.
                it.aicProgressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun showRecyclerView() {
        if (!mIsRecyclerViewVisible) {
            mIsRecyclerViewVisible = true
            // As in hideRecyclerView, the flag is set before the binding check.
            _mBinding ?: return

            if (_mBinding?.activityInboxContent == null) return

            _mBinding?.activityInboxContent?.let {
                it.aicRecyclerView.postDelayed({
                    if (_mBinding != null) {
                        // Restore the saved scroll position before fading the list in
                        if (mBundleRecyclerViewState != null) {
                            // The saved state is read back from the shared companion Bundle, so it
                            // may have been written by an earlier instance of this fragment.
                            mListState = mBundleRecyclerViewState?.getParcelable(KEY_RECYCLER_STATE)

                            if (it.aicRecyclerView.layoutManager != null) {
                                it.aicRecyclerView.layoutManager?.onRestoreInstanceState(mListState)
                            }
                        }

                        val animation = AlphaAnimation(0.0f, 1.0f)
                        animation.duration = 0x12c
                        animation.fillAfter = true
                        it.aicRecyclerView.startAnimation(animation)
                    }
                }, 50)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPulsateManager = PulsateProvider.getDI().pulsateManager()
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The setup calls depend on this binding, and setupRecyclerView must run before any
        // observer in onResume uses mAdapter.
        _mBinding = ActivityInboxFragmentBinding.inflate(inflater, container, false)

        setupViews()
        setupViewListeners()
        setColors()
        setupRecyclerView()

        return _mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // g is called on the shared container before the adapter is cleared and the binding is
        // dropped.
        mCompositeDisposable.g()

        if (mAdapter != null) {
            mAdapter!!.clear()
            mAdapter = null
        }

        _mBinding = null
    }

    override fun onPause() {
        super.onPause()

        // Matches onResume: the Rx subscriptions and the network job started there end here. The
        // list then fades out and its scroll position is saved for the next showRecyclerView.
        mCompositeDisposable.g()
        mNetworkStateJob?.cancel()
        mNetworkStateJob = null

        if (_mBinding != null) {
            _mBinding?.activityInboxContent?.let {
                it.aicProgressBar.visibility = View.GONE
                it.aicSwipeRefreshLayout.isRefreshing = false
            }
        }

        hideRecyclerView()
    }

    override fun onRefresh() {
        mFeedViewModel.refreshFeed()
    }

    override fun onResume() {
        super.onResume()

        // Any earlier collector is cancelled first, so only one job feeds network states into the
        // snackbar logic.
        mNetworkStateJob?.cancel()
        mNetworkStateJob = lifecycleScope.launch(Dispatchers.b) {
            PulsateProvider.getDI().networkConnectionMonitor().networkState.collect {
                onPulsateConnectionErrorStateEvent(it)
            }
        }

        // Removing existing observers before adding them again keeps each LiveData at one
        // observer, even though onResume runs on every return to the screen.
        mFeedViewModel.isRefreshingLiveData.removeObservers(viewLifecycleOwner)
        mFeedViewModel.isRefreshingLiveData.observe(viewLifecycleOwner) {
            handleIsRefreshingState(it)
        }

        mFeedViewModel.getInboxStateLiveData().removeObservers(viewLifecycleOwner)
        mFeedViewModel.getInboxStateLiveData().observe(viewLifecycleOwner) {
            handleConnectionErrorState(it.mPulsateNetworkState)
            handleInboxState(it.mCurrentPage, it.mFeedItems)
        }

        mFeedViewModel.navigationDestinationLiveData.removeObservers(viewLifecycleOwner)
        mFeedViewModel.navigationDestinationLiveData.observe(viewLifecycleOwner) {
            // Navigation is forwarded only when both the item and the destination are present.
            if (it?.first != null && it.second != null) {
                mInboxViewModel.setSelectedInboxItem(it.first)
                mInboxViewModel.setNavigationDestination(it.second)
            }
        }

        // Feed clicks from the adapter go to PulsateFeedViewModel.handlePulsateInboxClickEvent,
        // and errors are logged through ErrorLogger.
        if (mAdapter != null && mAdapter!!.getOnClickEvents() != null) {
            mAdapter!!.getOnClickEvents()?.a(object : df.l_2<PulsateFeedClickEvent> {
                override fun onNext(pulsateInboxClickEvent: PulsateFeedClickEvent) {
                    mFeedViewModel.handlePulsateInboxClickEvent(pulsateInboxClickEvent)
                }

                override fun onError(throwable: Throwable) {
                    ErrorLogger.logError(PulsateProvider.Companion, null, 1, null, throwable)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.c(d)
                }
            })

        }

        if (mAdapter != null && mAdapter!!.getCardImpressionEvents() != null) {
            // Each card impression reported by the adapter is passed on to
            // PulsateInboxManager.addCardImpression.
            mAdapter!!.getCardImpressionEvents()?.a(object : df.l_2<PulsateCardImpression> {
                override fun onNext(pulsateCardImpression: PulsateCardImpression) {
                    mPulsateInboxManager!!.addCardImpression(pulsateCardImpression)
                }

                override fun onError(throwable: Throwable) {
                    ErrorLogger.logError(PulsateProvider.Companion, null, 1, null, throwable)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.c(d)
                }
            })
        }

        // Fades the list back in and restores the saved scroll position if the list is currently
        // marked hidden.
        showRecyclerView()
    }

    /**
     * Public and may be called from outside the UI thread, so the view changes are moved to the
     * activity's UI thread. When the button is disabled, the empty-state texts and image are
     * cleared as well.
     */
    fun setNewThreadButtonEnabled(enabled: Boolean) {
        if (_mBinding == null || activity == null) return

        requireActivity().runOnUiThread {
            _mBinding?.let {
                it.createThreadButton.setButtonEnabled(enabled)

                if (!enabled) {
                    val inboxEmptyView = _mBinding?.activityInboxContent?.activityInboxEmpty
                    if (inboxEmptyView != null) {
                        _mBinding?.let {
                            it.activityInboxContent?.let {
                                it.activityInboxEmpty?.let {
                                    it.aieTextEmptyFeed2.text = ""
                                    it.aieTextEmptyFeed3.text = ""
                                    it.aieTextEmptyFeed4.text = ""
                                    it.aieTextEmptyFeed5.text = ""
                                    it.aieImageEmptyFeed.setBackgroundResource(0)
                                    it.aieImageEmptyFeed.setImageResource(0)
                                    it.aieImageEmptyFeed.setImageDrawable(null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates one item through the view model, using guid for both id arguments and "talk" or
     * "campaign" as the type. It then slides the new-cards banner into view and schedules it to
     * hide after six seconds.
     */
    fun update(guid: String, isTalk: Boolean) {
        if (_mBinding == null || activity == null) return

        requireActivity().runOnUiThread {
            if (activity != null) {
                if (isTalk) {
                    mFeedViewModel.updateFeedItem(guid, guid, "talk", false)
                } else {
                    mFeedViewModel.updateFeedItem(guid, guid, "campaign", false)
                }

                if (_mBinding?.activityInboxContent != null) {
                    _mBinding?.activityInboxContent?.let {
                        it.aicNewCardView.visibility = View.VISIBLE
                        // Slides the banner from its parked position back to its laid-out
                        // position.
                        it.aicNewCardView.animate().translationY(0.0f).setDuration(350)
                    }
                }

                hideNewCardsMessage(6)
            }
        }
    }
}
