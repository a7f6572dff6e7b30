/*
 * Shows one conversation thread as a message list with a reply bar, or a compose screen for a new
 * thread when the selected item's guid is "-1". The activity-scoped inbox view model supplies the
 * selected feed item. The fragment stores it in its own thread view model, which loads messages
 * and publishes refresh, sending, send-result, create-result and thread-state LiveData that the
 * fragment turns into view changes. User input (send button, category spinner, "other" field,
 * swipe refresh) calls back into that view model. Callbacks share a nullable binding, valid only
 * between onCreateView and onDestroyView and checked before views are touched, and a
 * CompositeDisposable of Rx timers and loads cleared in onPause and onDestroyView.
 */
package com.obvora.internal.features.feed.thread

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.obvora.R
import com.obvora.databinding.ActivityThreadBottomBarBinding
import com.obvora.databinding.ActivityThreadContentBinding
import com.obvora.databinding.ActivityThreadFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOTalk
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.ui.PulsateFeedRecyclerAdapter
import com.obvora.internal.features.feed.feed.ui.PulsateFeedViewModel
import com.obvora.internal.features.feed.thread.model.PulsateThreadViewModel
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle

/**
 * Implements the spinner and swipe-refresh callbacks itself; setupUI and setupViews register
 * `this` for them.
 */
class PulsateThreadFragment : Fragment(), AdapterView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener {


    /**
     * Both activityViewModels instances are shared with the host activity, so selection and feed
     * updates outlive this fragment; mThreadViewModel is scoped to this fragment only.
     */
    private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    private val mThreadViewModel: PulsateThreadViewModel by viewModels()
    /**
     * Kept so that a later offline event can dismiss the previous snackbar before making a new
     * one, and an online event can dismiss it.
     */
    private var mInternetSnackbar: Snackbar? = null
    /**
     * Holds the network-state collection so onPause can cancel exactly the job that onResume
     * started.
     */
    private var mNetworkJob: Job? = null
    /**
     * Remembers which view lifecycle the LiveData observers were attached to; onStart compares it
     * with the current viewLifecycleOwner.
     */
    private var mObservedOwner: LifecycleOwner? = null

    /**
     * Set in onCreate and dereferenced with !! in the selection observer; onCreate always runs
     * before onStart, so it is present there.
     */
    private var mPulsateInboxManager: PulsateInboxManager? = null

    /**
     * Replaced by setupRecyclerView and setupEmptyThread, and cleared and set to null in
     * onDestroyView.
     */
    var mAdapter: PulsateFeedRecyclerAdapter? = null
    private var mPulsateDataManager: PulsateDataManager? = null

    //Binding
    var _mBinding: ActivityThreadFragmentBinding? = null
    /**
     * Throws if read outside onCreateView..onDestroyView; every method that uses it first checks
     * _mBinding for null.
     */
    private val mBinding: ActivityThreadFragmentBinding
        get() = _mBinding!!
    /**
     * Bottom reply bar, nested inside the thread content binding.
     */
    val mBindingBottomBar: ActivityThreadBottomBarBinding
        get() = _mBinding!!.activityThreadContent.activityThreadBottomBar
    /**
     * Content area holding the list, progress bar, swipe layout and the middle hint text.
     */
    val mBindingThread: ActivityThreadContentBinding
        get() = _mBinding!!.activityThreadContent

    //Composite disposable
    val mCompositeDisposable = CompositeDisposable()

    //Category fields
    private var selectedCategory = 0
    /**
     * Category values and labels, filled in setupUI only for a new thread from two resource
     * arrays. The same index maps a spinner position to both. The last index is the "other"
     * choice, whose label comes from otherTxt.
     */
    private var mCategoryValues: List<String> = ArrayList()
    private var mCategoryStrings: List<String> = ArrayList()

    //Thread
    private var newTread = true
    /**
     * Empty until a feed item is set. setupUI treats "-1" as a new thread, and onDestroy skips the
     * feed update when the guid is empty.
     */
    val threadGuid: String
        get() = if (mThreadViewModel.mFeedItem == null) {
            ""
        } else mThreadViewModel.mFeedItem!!.guid

    /*
	 *         ***   LIFE CYCLE METHODS    ***
	 * */

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _mBinding = ActivityThreadFragmentBinding.inflate(inflater, parent, false)
        // setupViews installs the layout manager before setupRecyclerView attaches the adapter;
        // all setup runs before any observer can deliver data in onStart.
        setupViews()
        setupViewListeners()

        // Only the content subtree gets keyboard-hiding touch listeners; the toolbar views are not
        // walked.
        val mParentLayout: ConstraintLayout = mBindingThread.parentLayout
        setupUIListeners(mParentLayout)
        setColors()
        // Starts an asynchronous load whose subscription goes into mCompositeDisposable, so
        // onPause or onDestroyView can cancel it.
        setupUserAvatar()
        setupRecyclerView()

        return mBinding.root
    }

    /**
     * Runs before onCreateView, so the DI lookups below are ready for the view setup and the
     * observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
        mPulsateDataManager = PulsateProvider.getDI().dataManager()
        // On recreation, the string saved under "mInboxItemTalk" (or "{}" when absent) is passed
        // with the talk DTO class to the Gson helper. Its domain model is pushed back into the
        // inbox view model so the selection observer sees the item again. A null result is passed
        // on as a null selection, which the observer ignores.
        if (null != activity && null != savedInstanceState) {
            val talkWrapper: PulsateFeedItemDTOTalk? =
                PulsateUtils.getGson().b(
                    PulsateFeedItemDTOTalk::class.java,
                    savedInstanceState.getString("mInboxItemTalk", "{}")
                )
            mInboxViewModel.setSelectedInboxItem(talkWrapper?.asDomainModel())
        }
    }

    override fun onStart() {
        super.onStart()
        // Observers are added once per view, so a restart does not apply the item again.
        if (mObservedOwner === viewLifecycleOwner) {
            return
        }
        mObservedOwner = viewLifecycleOwner
        // Each non-null selected item restarts the screen for that thread. It hides the thread's
        // notification, loads its messages and reapplies the UI mode.
        mInboxViewModel.selectedFeedItemLiveData.observe(viewLifecycleOwner) { feedItem ->
            if (feedItem == null) {
                return@observe
            }
            // Must be assigned before threadGuid is read on the next lines, because threadGuid is
            // derived from it.
            mThreadViewModel.mFeedItem = feedItem
            mPulsateInboxManager!!.hideNotification(threadGuid)
            mThreadViewModel.getMessages(threadGuid, true)
            setupUI()
        }
        // Refresh, sending and send-result states are forwarded to handlers that check the binding
        // themselves.
        mThreadViewModel.isRefreshingLiveData.observe(viewLifecycleOwner) { isRefreshing ->
            handleIsRefreshingState(
                isRefreshing
            )
        }
        mThreadViewModel.isSendingLiveData.observe(viewLifecycleOwner) { isSending ->
            handleIsSendingState(
                isSending
            )
        }
        mThreadViewModel.wasSendSuccessLiveData.observe(viewLifecycleOwner) { success ->
            handleWasSendSuccessState(
                success
            )
        }
        // A successful create requests a refresh first, then shows the "sent" status. A failure
        // shows the failed status and clears the input after a second.
        mThreadViewModel.wasCreateThreadSuccessLiveData.observe(viewLifecycleOwner) { success ->
            if (success!!) {
                mThreadViewModel.refreshMessages(threadGuid, true)
                sendNewThreadSuccess()
            } else {
                sendNewThreadFailure()
            }
        }
        // Thread state is ignored until there is a binding and a message payload. An empty message
        // list swaps in a fresh adapter; otherwise the messages fill the list, and the subject
        // becomes the toolbar title and is announced.
        mThreadViewModel.threadStateLiveData.observe(viewLifecycleOwner) { state ->
            if (_mBinding == null) {
                return@observe
            }
            if (state == null) {
                return@observe
            }
            if (state.mGetMessage == null) {
                return@observe
            }
            if (state.mGetMessage!!.messages.isEmpty()) {
                setupEmptyThread()
            } else {
                mAdapter!!.setMessageData(state.mGetMessage!!.messages)
                mBinding.toolbarTitle.text = state.mGetMessage!!.subject
                // Announced explicitly because the title text changes without the title view
                // gaining focus.
                sendAccessibilityMessage(activity, state.mGetMessage!!.subject)
                mBinding.toolbarTitle.visibility = View.VISIBLE
                mBindingThread.textViewMidMessage.visibility = View.GONE
                setupUI()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Launched on lifecycleScope, and cancelled in onPause.
        mNetworkJob = lifecycleScope.launch(Dispatchers.b) {
            // A new job starts on every resume, and the previous one is always cancelled in
            // onPause before the next resume, so at most one collection runs at a time.
            PulsateProvider.getDI().networkConnectionMonitor().networkState.collect(
                networkStateCollector(this@PulsateThreadFragment)
            )
        }
    }

    /**
     * Stops network collection and cancels pending timers and loads. clear() rather than dispose()
     * keeps the composite usable for subscriptions added after the next resume. Also resets both
     * spinners and hides the keyboard.
     */
    override fun onPause() {
        super.onPause()
        mNetworkJob?.cancel()
        mNetworkJob = null
        mCompositeDisposable.clear()

        if (null != _mBinding) {
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.swipeRefreshLayout.isRefreshing = false
        }
        if (activity != null) {
            hideSoftKeyboard(activity)
        }
    }

    /**
     * Saves the current item through the Gson helper under the same key that onCreate reads; a
     * null item is passed on as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(
            "mInboxItemTalk",
            PulsateUtils.getGson().j(mThreadViewModel.mFeedItem?.asDTOModel())
        )
    }

    /**
     * Disposables and the adapter are released before the binding is dropped. After this, every
     * binding guard in the callbacks returns early.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
        if (mAdapter != null) {
            mAdapter!!.clear()
            mAdapter = null
        }
        _mBinding = null
    }

    /**
     * When the thread has a guid and the view model flagged it, the shared feed view model updates
     * this item as a "talk" entry. The guid is passed as both the first and the second argument.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (threadGuid.isNotEmpty() && mThreadViewModel.mShouldUpdateFeedItem) {
            mFeedViewModel.updateFeedItem(threadGuid, threadGuid, "talk", true)
        }
    }

/*
 *    ***   LIFE CYCLE METHODS    ***
 * */

/*
 *         ***   VIEW METHODS    ***
 * */

    private fun handleIsRefreshingState(isRefreshing: Boolean) {
        // A true value changes nothing here. False stops the swipe spinner, hides the progress bar
        // and reveals the list, which setupRecyclerView left INVISIBLE.
        if (null == _mBinding) {
            return
        }
        if (!isRefreshing) {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Ending a send restores the list the same way a finished refresh does. Starting one clears
     * the input at once and shows the "sending" label.
     */
    private fun handleIsSendingState(isSending: Boolean) {
        if (null == _mBinding) {
            return
        }
        if (!isSending) {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.recyclerView.visibility = View.VISIBLE
        } else {
            // The input is cleared as soon as sending starts. Only sendMessageFailure puts the
            // text back, using the text carried in the result pair.
            mBindingBottomBar.messageText.setText("")
            mBindingBottomBar.sendingTextview.text = getString(R.string.pulsate_sending_message)
            mBindingBottomBar.sendingTextview.visibility = View.VISIBLE
        }
    }

    /**
     * The pair's first value is the success flag and its second is the message text. If any part
     * is null, the result is ignored. For example, Pair(false, "hi") shows the failed status, and
     * after one second the input holds "hi" again.
     */
    private fun handleWasSendSuccessState(result: Pair<Boolean, String>?) {
        if (result != null && result.first != null && result.second != null) {
            if (!result.first!!) {
                sendMessageFailure(result.second!!)
            } else {
                sendMessageSuccess()
            }
        }
    }

    /**
     * Offline replaces any earlier snackbar with an indefinite one that a tap dismisses. It is
     * styled and shown only while attached to a context; otherwise it is created but never shown.
     * Going online dismisses and forgets it.
     */
    fun onPulsateInternetStateEvent(state: PulsateNetworkState) {
        if (null == _mBinding) {
            return
        }
        if (!state.connected) {
            mInternetSnackbar?.dismiss()
            mInternetSnackbar = Snackbar.make(
                mBinding.coordinatorLayout,
                R.string.pulsate_no_internet_error,
                Snackbar.LENGTH_INDEFINITE
            )
            val snackbarView = mInternetSnackbar!!.view
            snackbarView.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View, id: String) {
                    mInternetSnackbar!!.dismiss()
                }
            })
            if (context != null) {
                snackbarView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_background_color
                    )
                )
                val snackbarText = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                snackbarText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_text_color
                    )
                )
                snackbarText.gravity = Gravity.CENTER
                mInternetSnackbar!!.show()
            }
        } else {
            if (mInternetSnackbar != null) {
                mInternetSnackbar!!.dismiss()
                mInternetSnackbar = null
            }
        }
    }

    /**
     * Replaces the adapter data, then after one second scrolls to the last item.
     */
    fun refreshThread(message: PulsateGetMessage) {
        if (null == _mBinding) {
            return
        }
        mBindingThread.swipeRefreshLayout.isRefreshing = false
        mAdapter!!.setMessageData(message.messages)
        mAdapter!!.notifyDataSetChanged()
        // The timer emits once and completes; the scroll runs in onComplete. Its disposable joins
        // the composite, so onPause or onDestroyView cancels a pending scroll.
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    if (null == _mBinding) {
                        return
                    }
                    val layoutManager =
                        mBindingThread.recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        // Near the bottom the list scrolls smoothly, otherwise it jumps
                        if (layoutManager.R0() + 3 > mAdapter!!.itemCount - 1) {
                            mBindingThread.recyclerView.i0(mAdapter!!.itemCount - 1)
                        } else {
                            mBindingThread.recyclerView.f0(mAdapter!!.itemCount - 1)
                        }
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onNext(param1Long: Long) {}

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * Chooses between compose mode for guid "-1" and reply mode for any other guid. Reply mode
     * sets newTread to false, and nothing here sets it back to true.
     */
    private fun setupUI() {
        if (null == _mBinding) {
            return
        }
        if (threadGuid == "-1") {
            mBindingThread.progressBar.visibility = View.GONE
            mBinding.toolbarTitle.text = getString(R.string.pulsate_new_message_title_label)
            sendAccessibilityMessage(
                activity,
                getString(R.string.pulsate_new_message_title_label)
            )
            mBinding.toolbarTitle.visibility = View.VISIBLE
            // The resource arrays are spread into lists so the spinner position, the value and the
            // label share one index.
            mCategoryValues = listOf(*resources.getStringArray(R.array.categories_values))
            mCategoryStrings = listOf(*resources.getStringArray(R.array.categories_strings))
            val spinnerArrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
                requireActivity(),
                R.layout.spinner_item_light
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dark)
            spinnerArrayAdapter.addAll(mCategoryStrings)
            mBinding.categorySpinner.adapter = spinnerArrayAdapter
            mBinding.categorySpinner.onItemSelectedListener = this
            mBinding.thirdToolbarConstraint.visibility = View.GONE
            // The reply bar stays hidden until onItemSelected or the otherTxt watcher shows it for
            // a usable category.
            setBottomGone()
        } else {
            newTread = false
            mBinding.secondToolbarConstraint.visibility = View.GONE
            mBinding.thirdToolbarConstraint.visibility = View.GONE
            mBindingThread.textViewMidMessage.visibility = View.GONE
            setBottomVisible()
        }
    }

    /**
     * Installs a fresh adapter with no data observer, so an empty thread shows an empty list. The
     * list ends INVISIBLE and the progress bar gone.
     */
    private fun setupEmptyThread() {
        if (null == _mBinding) {
            return
        }
        if (null == activity) {
            return
        }
        val application = PulsateProvider.getDI().application()
        val layoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val manager: PulsateDataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, layoutInflater, manager)
        mBindingThread.recyclerView.adapter = mAdapter
        mBindingThread.recyclerView.visibility = View.VISIBLE
        mBindingThread.progressBar.visibility = View.GONE
        mBindingThread.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Creates the first adapter. Only here is the adapter data observer built from this fragment
     * registered, unlike in setupEmptyThread.
     */
    private fun setupRecyclerView() {
        if (null == _mBinding) {
            return
        }
        if (null == activity) {
            return
        }
        val application = PulsateProvider.getDI().application()
        val layoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val manager: PulsateDataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, layoutInflater, manager)
        mAdapter!!.registerAdapterDataObserver(recyclerViewObserver(this))
        mBindingThread.recyclerView.adapter = mAdapter
        mBindingThread.recyclerView.visibility = View.VISIBLE
        mBindingThread.progressBar.visibility = View.GONE
        // The list stays INVISIBLE until a refresh or send handler makes it VISIBLE.
        mBindingThread.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * The back button's accessibility node gets the title view passed via j before the default
     * initialization. The avatar and title start hidden until the user data and the thread state
     * arrive.
     */
    private fun setupViews() {
        if (null == _mBinding) {
            return
        }
        ViewCompat.setAccessibilityDelegate(
            mBinding.toolbarBackButton, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    info.j(mBinding.toolbarTitle)
                    super.onInitializeAccessibilityNodeInfo(host, info)
                }
            })
        mBindingThread.swipeRefreshLayout.setOnRefreshListener(this)
        // The swipe spinner cycles through these four colors while refreshing.
        mBindingThread.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.black,
            android.R.color.darker_gray,
            android.R.color.white,
            android.R.color.black
        )
        val llm = LinearLayoutManager(activity)
        llm.C = 10
        mBindingThread.recyclerView.layoutManager = llm
        // Hidden until setupUserAvatar decides between a loaded image, a tinted icon or initials.
        mBindingBottomBar.userAvatar.visibility = View.INVISIBLE
        mBinding.toolbarTitle.text = ""
        mBinding.toolbarTitle.visibility = View.INVISIBLE
    }

    private fun setupViewListeners() {
        if (null == _mBinding) {
            return
        }
        // The send click first hides the keyboard; if no view has focus, it returns before sending
        // anything.
        mBindingBottomBar.sendBtn.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, id: String) {
                // Hide keyboard
                if (null == activity) {
                    return
                }
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager

                if (null == activity!!.currentFocus) {
                    return
                }
                imm.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 2)
                val message: String = mBindingBottomBar.messageText.text.toString()
                // Reply mode sends into the existing thread; compose mode creates a thread from
                // the selected category.
                if (!newTread) {
                    mThreadViewModel.sendMessage(threadGuid, message, true)
                } else {
                    // Example with four categories: selectedCategory 1 gives mCategoryStrings[1]
                    // as the label, while index 3 (the last) takes the label from otherTxt.
                    // categoryId always comes from mCategoryValues.
                    val categoryId = mCategoryValues[selectedCategory]
                    val category = when (selectedCategory) {
                        mCategoryValues.size - 1 -> {
                            mBinding.otherTxt.text.toString()
                        }
                        else -> mCategoryStrings[selectedCategory]
                    }
                    mThreadViewModel.createThread(message, category, categoryId)
                }
            }
        })
        mBinding.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, id: String) {
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        })
        // The send button is shown only when the text has a character above a space after
        // trimming. For example, "  " hides it and " a " shows it.
        mBindingBottomBar.messageText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(converstaionID: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                if (arg0.isNotEmpty()) {
                    if (arg0.toString().trim { it <= ' ' }.isNotEmpty()) {
                        mBindingBottomBar.sendBtn.visibility = View.VISIBLE
                        return
                    }
                }
                mBindingBottomBar.sendBtn.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(arg0: Editable) {}
        })
        // With the "other" category, a non-blank label hides the middle hint and shows the reply
        // bar; a blank label brings the hint back and hides the bar.
        mBinding.otherTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                if (arg0.isNotEmpty()) {
                    if (arg0.toString().trim { it <= ' ' }.isNotEmpty()) {
                        mBindingThread.textViewMidMessage.visibility = View.GONE
                        setBottomVisible()
                        return
                    }
                }
                mBindingThread.textViewMidMessage.visibility = View.VISIBLE
                setBottomGone()
            }

            override fun afterTextChanged(p0: Editable) {}

        })
    }

    private fun setupUserAvatar() {
        // Both the user data (a suspend call wrapped by rxSingle) and the settings must succeed
        // before the avatar is decided. Any error is only logged, which leaves the avatar hidden.
        Single.zip(
            rxSingle { PulsateProvider.getDI().dataManager().getUserData() },
            mPulsateDataManager!!.pulsateSettings,
            BiFunction<PulsateUserDataDBO, PulsateSettingsDBO, List<Any>> { userData, settings ->
                listOf(userData, settings)
            }
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Any>> {
                override fun onSubscribe(param1Disposable: Disposable) {
                    mCompositeDisposable.add(param1Disposable)
                }

                override fun onSuccess(listHolder: List<Any>) {
                    if (null == _mBinding) {
                        return
                    }

                    // Destructuring is positional: the second and third components are read as the
                    // names and the sixth as the attribution URL. Reordering the constructor
                    // properties of PulsateUserDataDBO changes what is read.
                    val (
                        _,
                        firstName,
                        lastName,
                        _,
                        _,
                        attributionURL
                    ) = listHolder[0] as PulsateUserDataDBO

                    // The tenth component of PulsateSettingsDBO is read as showPublicInitials;
                    // this also depends on property order.
                    val (_, _, _, _, _, _, _, _, _,
                        showPublicInitials) = listHolder[1] as PulsateSettingsDBO
                    // The prefix check is case-sensitive. A URL not starting with "anony" is
                    // loaded by Glide into the avatar view, and the anonymous branch handles the
                    // rest.
                    if (!attributionURL.startsWith("anony", false)) {
                        Glide
                            .with(PulsateProvider.getDI().application())
                            .load(attributionURL)
                            .w(t8.f_2.w())
                            .C(userAvatarTarget(this@PulsateThreadFragment))
                            .into(mBindingBottomBar.userAvatar)
                    } else {
                        // For example, firstName "Unknown User", " " or "" gives the tinted person
                        // icon, as does disabled initials. With firstName "Ann", lastName "Lee"
                        // and initials enabled, the text avatar gets getInitials("Ann Lee").
                        if (!showPublicInitials || firstName == "" ||
                            firstName == " " ||
                            firstName == "Unknown User"
                        ) {
                            if (null == activity) {
                                return
                            }
                            mBindingBottomBar.userAvatar.setImageResource(
                                R.drawable.ic_person_white_24dp
                            )
                            val color = ContextCompat.getColor(
                                requireActivity(),
                                R.color.pulsate_anonymous_talk_icon_color
                            )
                            // SRC_ATOP tints the icon's opaque pixels with the anonymous color and
                            // keeps its shape.
                            mBindingBottomBar.userAvatar.drawable.setColorFilter(
                                color,
                                PorterDuff.Mode.SRC_ATOP
                            )
                            mBindingBottomBar.userAvatar.visibility = View.VISIBLE
                        } else {
                            // The image view is hidden so the text avatar under it is what shows.
                            mBindingBottomBar.userAvatar.visibility = View.INVISIBLE
                            mBindingBottomBar.textAvatar.text =
                                (PulsateUtils.getInitials("$firstName $lastName"))
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    PulsateProvider.loge(throwable = throwable)
                }
            })
    }

    override fun onRefresh() {
        refreshMessagesFromServer()
    }

    /**
     * An existing thread asks the view model for a fresh copy. Compose mode has nothing to load,
     * so the spinner is stopped at once.
     */
    private fun refreshMessagesFromServer() {
        if (null == _mBinding) {
            return
        }
        if (!newTread) {
            mThreadViewModel.refreshMessages(threadGuid, true)

            if (activity != null) {
                requireActivity().setProgressBarIndeterminateVisibility(true)
            }
        } else {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
        }
    }

    /*
	 *           ***   VIEW METHODS    ***
	 * */

    /*
	 *         ***   UTILITY METHODS    ***
     */

    private fun sendNewThreadFailure() {
        // Shows "failed" for one second, then hides both labels and clears the input. Unlike
        // sendMessageFailure, the typed text is not restored.
        if (null == _mBinding) {
            return
        }
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_failed)
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {}
                override fun onError(param1Throwable: Throwable) {}
                override fun onNext(param1Long: Long) {
                    if (null == _mBinding) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                    mBindingBottomBar.messageText.setText("")
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * The category toolbars are hidden for good because the thread now exists; the "sent" label
     * disappears after one second.
     */
    private fun sendNewThreadSuccess() {
        if (null == _mBinding) {
            return
        }
        mBinding.secondToolbarConstraint.visibility = View.GONE
        mBinding.thirdToolbarConstraint.visibility = View.GONE
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_sent)
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {}
                override fun onError(param1Throwable: Throwable) {}
                override fun onNext(param1Long: Long) {
                    if (null == _mBinding) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * handleIsSendingState cleared the input when sending began, so the failed text from the
     * result pair is put back after the status has shown for one second.
     */
    private fun sendMessageFailure(message: String) {
        if (null == _mBinding) {
            return
        }
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_failed)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {}
                override fun onError(throwable: Throwable) {
                    PulsateProvider.loge(throwable = throwable)
                }

                override fun onNext(param1Long: Long) {
                    if (null == _mBinding) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                    mBindingBottomBar.messageText.setText(message)
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * Clears the input again and shows "sent" for one second.
     */
    private fun sendMessageSuccess() {
        if (null == _mBinding) {
            return
        }
        mBindingBottomBar.messageText.setText("")
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_sent)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {}
                override fun onError(param1Throwable: Throwable) {
                    PulsateProvider.loge(throwable = param1Throwable)
                }

                override fun onNext(param1Long: Long) {
                    if (null == _mBinding) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * Tints the back and send icons with their configured colors; SRC_ATOP keeps each icon's
     * shape.
     */
    private fun setColors() {
        if (null == _mBinding) {
            return
        }
        if (null == activity) {
            return
        }
        val mMode = PorterDuff.Mode.SRC_ATOP
        var mColor = ContextCompat.getColor(requireActivity(), R.color.pulsate_back_button_color)
        var mDraw = mBinding.toolbarBackButton.drawable
        mDraw.setColorFilter(mColor, mMode)
        mBinding.toolbarBackButton.setImageDrawable(mDraw)
        mColor =
            ContextCompat.getColor(requireActivity(), R.color.pulsate_thread_send_button_color)
        mDraw = mBindingBottomBar.sendBtn.drawable
        mDraw.setColorFilter(mColor, mMode)
        mBindingBottomBar.sendBtn.setImageDrawable(mDraw)
    }

    private fun setBottomGone() {
        if (null == _mBinding) {
            return
        }
        mBindingBottomBar.bottomMessageBar.visibility = View.GONE
    }

    /**
     * Any non-empty text, even only spaces, makes the send button visible here. Hiding it is left
     * to the message text watcher.
     */
    private fun setBottomVisible() {
        if (null == _mBinding) {
            return
        }
        mBindingBottomBar.bottomMessageBar.visibility = View.VISIBLE
        val mMessage = mBindingBottomBar.messageText.text
        if (mMessage.isNotEmpty()) {
            mBindingBottomBar.sendBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Walks the whole view tree recursively. Every non-EditText view, including container views,
     * gets a touch listener that hides the keyboard. Returning false lets the view still handle
     * the touch, and setting the listener replaces any touch listener the view already had.
     */
    private fun setupUIListeners(view: View) {
        //Set up touch listener for non-text box views to hide keyboard
        if (view !is EditText) {
            view.setOnTouchListener { v: View, _: MotionEvent? ->
                if (activity != null) {
                    hideSoftKeyboard(activity)
                }
                v.performClick()
                false
            }
        }
        //If a layout container, iterate over children
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUIListeners(innerView)
            }
        }
    }

    /**
     * A position of -1 hides the "other" row. The last position shows that row, focuses otherTxt
     * with the keyboard and hides the reply bar until a label is typed. Any other position focuses
     * the message field and shows the bar.
     */
    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (null == _mBinding) {
            return
        }
        // For example, with five categories, position 4 is "other" and positions 0 to 3 go to the
        // last branch.
        if (position == -1) {
            mBinding.thirdToolbarConstraint.visibility = View.GONE
        } else if (position == mCategoryValues.size - 1) {
            mBinding.thirdToolbarConstraint.visibility = View.VISIBLE
            mBinding.otherTxt.requestFocus()
            if (activity != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mBinding.otherTxt, InputMethodManager.SHOW_IMPLICIT)
            }
            setBottomGone()
        } else {
            mBindingThread.textViewMidMessage.visibility = View.GONE
            mBinding.thirdToolbarConstraint.visibility = View.GONE
            mBindingBottomBar.messageText.requestFocus()
            if (activity != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mBindingBottomBar.messageText, InputMethodManager.SHOW_IMPLICIT)
            }
            setBottomVisible()
        }
        // Stored in every case and read later by the send button's click handler as the index into
        // both category lists.
        selectedCategory = position
        // Clears the background of the reported item view to fully transparent.
        view?.setBackgroundColor(Color.parseColor("#00000000"))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Loads the inbox item for this guid as a "talk" entry. Each emitted item triggers a download
     * of all messages with a callback built from this fragment. The item itself is unused, and
     * errors are ignored.
     */
    fun update() {
        PulsateProvider.getDI().dataManager()
            .getInboxItem(threadGuid, "talk")
            .subscribe(object : Observer<PulsateFeedItem> {
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onNext(pulsateFeedItem: PulsateFeedItem) {
                    PulsateThreadUtils.downloadAllMessage(
                        threadGuid,
                        downloadedMessagesCallback(this@PulsateThreadFragment)
                    )
                }

                override fun onSubscribe(param1Disposable: Disposable) {
                    mCompositeDisposable.add(param1Disposable)
                }
            })
    }

    /*
	 *          ***   UTILITY METHODS    ***
	 * */
    companion object {

        /**
         * The activity must be non-null because it is dereferenced with !!; every caller checks
         * first. It returns quietly when nothing is focused or the focused view has no window
         * token.
         */
        private fun hideSoftKeyboard(activity: Activity?) {
            val inputMethodManager =
                activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (null == activity.currentFocus) {
                return
            }
            if (null == activity.currentFocus!!.windowToken) {
                return
            }
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                0
            )
        }

        /**
         * Utility method for accessibility
         */
        private fun sendAccessibilityMessage(activity: Activity?, message: String) {
            // A null activity does nothing; otherwise the message is sent as an announcement event
            // so screen readers speak it.
            if (null != activity) {
                val am = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // Fire the event only if accessibility is enabled
                if (am.isEnabled) {
                    val event = AccessibilityEvent.obtain()
                    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    event.text.add(message)
                    am.sendAccessibilityEvent(event)
                }
            }
        }
    }
}
