/*
 * Shows the messages of one selected inbox thread, lets the user send a reply, reports sending
 * status, and shows a banner while the device is offline. The selected item arrives through the
 * activity-scoped inbox view model, which other screens share. Its observer stores the item in the
 * fragment's own thread view model, and that view model loads messages and sends replies. Its
 * LiveData values then drive the handlers that update the views. The binding, the adapter and
 * mCompositeDisposable are shared by all the methods. Every asynchronous callback checks _mBinding
 * first, because onDestroyView nulls it. onCreate must run before onCreateView, since
 * setupUserAvatar reads mPulsateDataManager. onCreateView must create mAdapter before the onStart
 * observers use it.
 */
package com.obvora.internal.features.feed.thread

import logging.PulsateErrorLogger

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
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
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.t_2
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.i0
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.snackbar.Snackbar
import com.obvora.R
import com.obvora.databinding.ActivityCampaignResponseFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.ui.PulsateFeedRecyclerAdapter
import com.obvora.internal.features.feed.feed.ui.PulsateFeedViewModel
import com.obvora.internal.features.feed.thread.model.PulsateThreadViewModel
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener

import df.h_2
import df.l_2
import df.n_2
import df.p_2

import ef.a_2

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import n0.c_2

internal class PulsateCardThreadFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scoped to the host activity, so the item chosen in the inbox screen is visible here through
     * the same instance.
     */
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    /**
     * Also activity-scoped; onDestroy uses it to tell the feed that this thread's item changed.
     */
    private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it holds mFeedItem and exposes the refreshing, sending, send-result
     * and thread-state LiveData observed in onStart.
     */
    private val mThreadViewModel: PulsateThreadViewModel by viewModels()
    /**
     * Each subscription made in this class is handed to this object with c(d), and onPause and
     * onDestroyView call g() on it.
     */
    val mCompositeDisposable = a_2()
    /**
     * Non-null only from onCreateView until onDestroyView; callbacks that may fire later compare
     * it to null before touching any view.
     */
    var _mBinding: ActivityCampaignResponseFragmentBinding? = null
    /**
     * Kept so that a later connected state can dismiss the banner shown for the disconnected
     * state.
     */
    private var mInternetSnackbar: Snackbar? = null
    var mAdapter: PulsateFeedRecyclerAdapter? = null
    private var mPulsateDataManager: PulsateDataManager? = null
    private var mPulsateInboxManager: PulsateInboxManager? = null
    /**
     * The coroutine collecting network state; onResume starts it and onPause cancels it, so at
     * most one collector runs while the fragment is resumed.
     */
    private var mNetworkJob: kotlinx.coroutines.Job? = null
    /**
     * Shows the failed-status text over the bottom bar, and the callback below puts the unsent
     * text back into messageText. handleIsSendingState had already cleared that field when sending
     * started.
     */
    private fun sendMessageFailure(message: String) {
        if (_mBinding == null) {
            return
        }
        if (activity == null) {
            return
        }
        val binding = _mBinding ?: return
        val bindingContent = binding.activityCampaignResponseContent ?: return
        val mBindingBottomBar = bindingContent.activityThreadBottomBar ?: return
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_failed)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        // The callback's onNext hides both status labels and restores the message; it returns
        // first if the view was destroyed in the meantime.
        h_2.g(1, TimeUnit.SECONDS, cf.b_2.a()).a(object : l_2<Any> {
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                    mCompositeDisposable.c(d)
                }

                override fun onNext(t: Any) {
                    // Unchecked cast: the observer is typed with Any, and the overload below
                    // expects the emitted value to be a Long.
                    onNext(t as Long)
                }

                fun onNext(l: Long) {
                    if (_mBinding == null) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                    mBindingBottomBar.messageText.setText(message)
                }

                override fun onError(e: Throwable) {
                    PulsateErrorLogger.logError(PulsateProvider, null, 1, null, e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Clears the input and shows the sent-status text; the callback's onNext then hides both
     * status labels again, unless the binding is already gone.
     */
    private fun sendMessageSuccess() {
        if (_mBinding == null) {
            return
        }
        if (activity == null) {
            return
        }
        val binding = _mBinding ?: return
        val bindingContent = binding.activityCampaignResponseContent ?: return
        val mBindingBottomBar = bindingContent.activityThreadBottomBar ?: return
        mBindingBottomBar.messageText.setText("")
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_sent)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        h_2.g(1, TimeUnit.SECONDS, cf.b_2.a()).a(object : l_2<Any> {
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                    mCompositeDisposable.c(d)
                }

                override fun onNext(t: Any) {
                    onNext(t as Long)
                }

                fun onNext(l: Long) {
                    if (_mBinding == null) {
                        return
                    }
                    mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                    mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                }

                override fun onError(e: Throwable) {
                    PulsateErrorLogger.logError(PulsateProvider, null, 1, null, e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Configures the pull-to-refresh colours and listener and the recycler's layout manager.
     * onCreateView calls it before the other setup methods.
     */
    private fun setupViews() {
        val binding = _mBinding ?: return
        i0.o(binding.toolbarBackButton, object : AccessibilityDelegateCompat() {
        })
        val binding1 = _mBinding
        if (binding1 != null) {
            val bindingContent = binding1.activityCampaignResponseContent
            if (bindingContent != null) {
                // This fragment implements OnRefreshListener, so a pull runs onRefresh, which asks
                // the view model to refresh the thread.
                bindingContent.swipeRefreshLayout.setOnRefreshListener(this)
                bindingContent.swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.black,
                    android.R.color.darker_gray,
                    android.R.color.white,
                    android.R.color.black
                )
                activity
                val layoutManager = LinearLayoutManager(1)
                layoutManager.C = 10
                bindingContent.recyclerView.layoutManager = layoutManager
            }
        }
    }

    /**
     * Wires the send button, the message field and the toolbar back button.
     */
    private fun setupViewListeners() {
        val binding = _mBinding ?: return
        val bindingContent = binding.activityCampaignResponseContent
        if (bindingContent != null) {
            val mBindingBottomBar = bindingContent.activityThreadBottomBar
            if (mBindingBottomBar != null) {
                mBindingBottomBar.sendBtn.setOnClickListener(object : PulsateOnSingleClickListener() {
                    override fun onSingleClick(v: View?, name: String?) {
                        if (activity != null) {
                            val manager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            if (activity!!.currentFocus == null) {
                                return
                            }
                            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                            manager.hideSoftInputFromWindow(
                                activity!!.currentFocus!!.windowToken, 2
                            )
                        }
                        val message = mBindingBottomBar.messageText.text.toString()
                        // Sends to threadGuid, the campaign guid of the current card. The outcome
                        // comes back through the isSending and wasSendSuccess observers registered
                        // in onStart, not through a return value.
                        mThreadViewModel.sendMessage(threadGuid, message, false)
                    }
                })
                mBindingBottomBar.messageText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                    }
                })
            }
        }
        val binding1 = _mBinding
        if (binding1 != null) {
            binding1.toolbarTitle.visibility = View.VISIBLE
            binding1.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View?, name: String?) {
                    if (activity != null) {
                        // Routes the toolbar back button through the activity's own back handling.
                        activity!!.onBackPressed()
                    }
                }
            })
        }
    }

    /**
     * Combines the stored user data with the settings to decide what the bottom bar shows as the
     * sender's avatar. Uses mPulsateDataManager with !!, so it depends on onCreate having run.
     */
    private fun setupUserAvatar() {
        t_2.h0 {
            PulsateProvider.getDI().userUseCases().getUserData.invoke()
        }
        .let { uData ->
            mPulsateDataManager!!.getPulsateSettings().let { settings ->
                n_2.h(uData, settings) { x: PulsateUserDataDBO, y: PulsateSettingsDBO ->
                    val list = ArrayList<Any>()
                    // The user record goes in at index 0 and the settings at index 1. onSuccess
                    // reads them back by those positions, so the two orders must stay in step.
                    list.add(x)
                    list.add(y)
                    list
                }.let { source ->
                    source
                        .g(cf.b_2.a())
                        .e(cf.b_2.a())
                        .a(object : p_2<List<Any>> {
                            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                                mCompositeDisposable.c(d)
                            }

                            override fun onSuccess(t: List<Any>) {
                                if (_mBinding == null) {
                                    return
                                }
                                val binding = _mBinding ?: return
                                val bindingContent = binding.activityCampaignResponseContent ?: return
                                val bindingBottom = bindingContent.activityThreadBottomBar ?: return
                                val fragment = this@PulsateCardThreadFragment
                                // Destructuring is positional: avatarUrl is taken as the sixth
                                // component of PulsateUserDataDBO. Reordering that class's
                                // constructor would silently pick a different field.
                                val (_, firstName, lastName, _, _, avatarUrl) = t[0] as PulsateUserDataDBO
                                // anonymousMessageEnabled is taken as the tenth component of
                                // PulsateSettingsDBO, with the same positional risk.
                                val (_, _, _, _, _, _, _, _, _, anonymousMessageEnabled) = t[1] as PulsateSettingsDBO
                                // A case-sensitive "anony" prefix marks an anonymous user, who has
                                // no image to load.
                                if (avatarUrl.startsWith("anony", ignoreCase = false)) {
                                    // Example: anonymous messages enabled with firstName "Ann" and
                                    // lastName "Lee" shows the initials of "Ann Lee" as text. An
                                    // empty, blank or "Unknown User" first name falls to the
                                    // tinted person icon instead.
                                    if (anonymousMessageEnabled && firstName != "" && firstName != " " && firstName != "Unknown User") {
                                        bindingBottom.userAvatar.visibility = View.INVISIBLE
                                        bindingBottom.textAvatar.text = PulsateUtils.getInitials("$firstName $lastName")
                                    } else {
                                        bindingBottom.userAvatar.setImageResource(R.drawable.ic_person_white_24dp)
                                        if (fragment.activity != null) {
                                            bindingBottom.userAvatar.drawable.setColorFilter(
                                                ContextCompat.getColor(
                                                    fragment.activity!!,
                                                    R.color.pulsate_anonymous_talk_icon_color
                                                ), PorterDuff.Mode.SRC_ATOP
                                            )
                                        }
                                        bindingBottom.userAvatar.visibility = View.VISIBLE
                                    }
                                } else {
                                    // Any other avatarUrl is loaded with Glide into userAvatar,
                                    // using the application context rather than the activity.
                                    com.bumptech.glide.b_2.e(PulsateProvider.getDI().application()).k(avatarUrl).w(t8.f_2.w())
                                        .C(object : t8.e_2<Drawable> {
                                            override fun onResourceReady(
                                                resource: Drawable?, model: Any, target: u8.h_2<Drawable>, dataSource: DataSource, isFirstResource: Boolean
                                            ): Boolean {
                                                if (_mBinding == null) {
                                                    return false
                                                }
                                                bindingBottom.userAvatar.visibility = View.VISIBLE
                                                // Returning false from a Glide listener lets Glide
                                                // go on to set the result on the target itself; this
                                                // callback only makes the image view visible.
                                                return false
                                            }

                                            override fun onLoadFailed(
                                                e: GlideException?,
                                                model: Any,
                                                target: u8.h_2<Drawable>,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                // Also false, so Glide's normal failure handling for
                                                // the target still runs.
                                                return false
                                            }
                                        }).A(bindingBottom.userAvatar)
                                }
                            }

                            override fun onError(e: Throwable) {
                                PulsateErrorLogger.logError(PulsateProvider, null, 1, null, e)
                            }
                        })
                }
            }
        }
    }

    /**
     * Builds the message adapter and attaches it to the recycler. onCreateView calls this before
     * onStart registers the observers that use mAdapter with !!.
     */
    private fun setupRecyclerView() {
        if (_mBinding == null) {
            return
        }
        if (activity != null) {
            mAdapter = PulsateFeedRecyclerAdapter(
                PulsateProvider.getDI().application(),
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                PulsateProvider.getDI().dataManager()
            )
            val binding = _mBinding ?: return
            val bindingContent = binding.activityCampaignResponseContent ?: return
            mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // The itemCount check keeps the index passed below at zero or more; with 12
                    // items f0 receives 11.
                    if (mAdapter!!.itemCount != 0) {
                        val binder = bindingContent
                        // post defers the call until the recycler has processed the insert, so the
                        // new last position exists.
                        binder.recyclerView.post {
                            binder.recyclerView.f0(mAdapter!!.itemCount - 1)
                        }
                    }
                }
            })
            bindingContent.recyclerView.adapter = mAdapter
            bindingContent.recyclerView.visibility = View.VISIBLE
            bindingContent.progressBar.visibility = View.GONE
            bindingContent.recyclerView.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs when the loaded thread has no messages. It attaches a new, empty adapter in place of
     * the existing one, without the insertion observer set up in setupRecyclerView.
     */
    private fun setupEmptyThread() {
        val binding = _mBinding ?: return
        if (activity != null) {
            val bindingContent = binding.activityCampaignResponseContent ?: return
            mAdapter = PulsateFeedRecyclerAdapter(
                PulsateProvider.getDI().application(),
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                PulsateProvider.getDI().dataManager()
            )
            bindingContent.recyclerView.adapter = mAdapter
            bindingContent.recyclerView.visibility = View.VISIBLE
            bindingContent.progressBar.visibility = View.GONE
            bindingContent.recyclerView.visibility = View.INVISIBLE
        }
    }

    // hides the keyboard when any view outside an EditText is touched
    private fun setupUI(view: View) {
        // EditText views are skipped so that touching the input field keeps the keyboard.
        if (view !is EditText) {
            view.setOnTouchListener { v: View, _: MotionEvent? ->
                if (activity != null) {
                    hideSoftKeyboard(activity!!)
                }
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still runs; performClick keeps accessibility click events firing.
                v.performClick()
                false
            }
        }
        // Recurses through every descendant, so views nested at any depth get the listener.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView: View = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    /**
     * When true, clears the field and shows the sending label. When false, it does the same as a
     * finished refresh: it stops the spinner and shows the list.
     */
    private fun handleIsSendingState(value: Boolean) {
        if (_mBinding == null) {
            return
        }
        val binding = _mBinding ?: return
        val bindingContent = binding.activityCampaignResponseContent ?: return
        if (!value) {
            bindingContent.swipeRefreshLayout.isRefreshing = false
            bindingContent.progressBar.visibility = View.GONE
            bindingContent.recyclerView.visibility = View.VISIBLE
        } else {
            bindingContent.activityThreadBottomBar?.let { mBindingBottomBar ->
                mBindingBottomBar.messageText.setText("")
                mBindingBottomBar.sendingTextview.text = getString(R.string.pulsate_sending_message)
                mBindingBottomBar.sendingTextview.visibility = View.VISIBLE
            }
        }
    }

    /**
     * value.a is read as the success flag and value.b as the sent text. Nothing happens unless
     * both are non-null.
     */
    private fun handleWasSendSuccessState(value: c_2<Boolean?, String?>?) {
        val isSuccess = value?.a
        val message = value?.b
        if (isSuccess != null && message != null) {
            if (!isSuccess) {
                sendMessageFailure(message)
            } else {
                sendMessageSuccess()
            }
        }
    }

    /**
     * Applies the configured colours to the back and send button drawables with SRC_ATOP, which
     * keeps each icon's shape and replaces its colour.
     */
    private fun setColors() {
        val binding = _mBinding ?: return
        if (activity != null) {
            val bindingContent = binding.activityCampaignResponseContent ?: return
            val bindingBottom = bindingContent.activityThreadBottomBar ?: return
            run {
                val color = ContextCompat.getColor(
                    requireActivity(), R.color.pulsate_back_button_color
                )
                val mode = PorterDuff.Mode.SRC_ATOP
                val drawable: Drawable = binding.toolbarBackButton.drawable
                drawable.setColorFilter(color, mode)
                binding.toolbarBackButton.setImageDrawable(drawable)
            }
            run {
                val color = ContextCompat.getColor(
                    requireActivity(), R.color.pulsate_thread_send_button_color
                )
                val mode = PorterDuff.Mode.SRC_ATOP
                val drawable: Drawable = bindingBottom.sendBtn.drawable
                drawable.setColorFilter(color, mode)
                bindingBottom.sendBtn.setImageDrawable(drawable)
            }
        }
    }

    /**
     * The selected item's guid, or "" before an item has been selected; onDestroy passes it to the
     * feed view model.
     */
    val guid: String
        get() {
            return if (mThreadViewModel.mFeedItem == null) {
                ""
            } else {
                mThreadViewModel.mFeedItem!!.guid
            }
        }

    /**
     * Only a PulsateFeedItemCard yields a value, its campaignGuid. No item, or any other item
     * type, gives "", which is then used for sending, refreshing and hiding notifications.
     */
    val threadGuid: String
        get() = if (mThreadViewModel.mFeedItem == null) {
            ""
        } else {
            if (mThreadViewModel.mFeedItem is PulsateFeedItemCard) {
                (mThreadViewModel.mFeedItem as PulsateFeedItemCard).campaignGuid
            } else {
                ""
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
        mPulsateDataManager = PulsateProvider.getDI().dataManager()
        // After recreation, the item saved in onSaveInstanceState under mInboxItemCard is parsed
        // back and set as the selected inbox item. The "{}" default applies when the key is
        // absent.
        if (activity != null && savedInstanceState != null) {
            mInboxViewModel.setSelectedInboxItem(
                PulsateUtils.gson.b(
                    PulsateFeedItemDTOCard::class.java,
                    savedInstanceState.getString("mInboxItemCard", "{}")
                )?.asDomainModel()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container; Fragment attaches the returned root itself.
        _mBinding = ActivityCampaignResponseFragmentBinding.inflate(inflater, container, false)
        setupViews()
        setupViewListeners()
        // setupUI is applied only from parentLayout down, so views above it do not get the
        // keyboard-hiding listener.
        setupUI(_mBinding!!.activityCampaignResponseContent.parentLayout)
        setColors()
        setupUserAvatar()
        setupRecyclerView()
        return _mBinding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _mBinding ?: return
        // Announces the toolbar title once the view exists, so screen-reader users hear which
        // screen opened.
        sendAccessibilityMessage(activity, binding.toolbarTitle.text.toString())
    }

    override fun onStart() {
        super.onStart()
        // All observers use viewLifecycleOwner, so they stop delivering when the view is destroyed
        // even though the fragment lives on.
        mInboxViewModel.getSelectedFeedItemLiveData().observe(viewLifecycleOwner) { vm ->
            if (vm == null) return@observe
            // mFeedItem must be set before threadGuid is read on the next lines, because
            // threadGuid is derived from it.
            mThreadViewModel.mFeedItem = vm
            mPulsateInboxManager!!.hideNotification(threadGuid)
            mThreadViewModel.getMessages(threadGuid, false)
        }

        mThreadViewModel.isRefreshingLiveData.observe(viewLifecycleOwner) { handleIsRefreshingState(it) }

        mThreadViewModel.isSendingLiveData.observe(viewLifecycleOwner) { handleIsSendingState(it) }

        mThreadViewModel.wasSendSuccessLiveData.observe(viewLifecycleOwner) { handleWasSendSuccessState(it) }

        // A state without a mGetMessage is ignored. An empty message list switches to the
        // empty-thread adapter; otherwise the messages go to the existing adapter.
        mThreadViewModel.threadStateLiveData.observe(viewLifecycleOwner) { threadState ->
            if (threadState == null) return@observe

            if (threadState.mGetMessage == null) return@observe

            if (threadState.mGetMessage!!.messages.isEmpty()) {
                setupEmptyThread()
            } else {
                mAdapter!!.setMessageData(threadState.mGetMessage!!.messages)
            }
        }
    }

    /**
     * Only the false value matters here: it ends the pull-to-refresh spinner and reveals the list.
     */
    private fun handleIsRefreshingState(value: Boolean) {
        if (_mBinding == null) {
            return
        }
        val binding = _mBinding ?: return
        binding.activityCampaignResponseContent?.let { bindingContent ->
            if (!value) {
                bindingContent.swipeRefreshLayout.isRefreshing = false
                bindingContent.progressBar.visibility = View.GONE
                bindingContent.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The current item is stored under mInboxItemCard as the string from PulsateUtils.gson.j of
     * its DTO form, which onCreate reads back.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putString(
            "mInboxItemCard",
            PulsateUtils.gson.j(mThreadViewModel.mFeedItem?.asDTOModel())
        )
    }

    /**
     * Stops the network collector and every tracked subscription, resets the loading indicators
     * and closes the keyboard while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        mNetworkJob?.cancel()
        mNetworkJob = null
        mCompositeDisposable.g()
        if (_mBinding != null) {
            val binding = _mBinding ?: return
            binding.activityCampaignResponseContent?.let { bindingContent ->
                bindingContent.progressBar.visibility = View.GONE
                bindingContent.swipeRefreshLayout.isRefreshing = false
            }
        }
        if (activity != null) {
            hideSoftKeyboard(activity!!)
        }
    }

    /**
     * Runs only when the thread view model has set mShouldUpdateFeedItem. The item is sent to the
     * feed view model by guid, threadGuid and type "campaign".
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mThreadViewModel.mShouldUpdateFeedItem) {
            mFeedViewModel.updateFeedItem(
                guid, threadGuid, "campaign", true
            )
        }
    }

    /**
     * Subscriptions are handled before the binding is released. The adapter is cleared and dropped
     * so that it holds no views past this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.g()
        mAdapter?.run {
            clear()
            mAdapter = null
        }
        _mBinding = null
    }

    override fun onResume() {
        super.onResume()
        mNetworkJob?.cancel()
        // Any earlier job is cancelled first, so resuming twice never leaves two collectors
        // running. Each emitted PulsateNetworkState is passed to onPulsateInternetStateEvent.
        mNetworkJob = lifecycleScope.launch(kotlinx.coroutines.i0.b) {
            PulsateProvider.getDI().networkConnectionMonitor().getNetworkState().collect {
                onPulsateInternetStateEvent(it)
            }
        }
    }

    /**
     * Disconnected shows an indefinite banner over the coordinator layout; connected dismisses the
     * current banner and forgets it. Returns early once the view is gone.
     */
    fun onPulsateInternetStateEvent(state: PulsateNetworkState) {
        val binding = _mBinding ?: return
        if (!state.connected) {
            mInternetSnackbar = Snackbar.make(
                binding.coordinatorLayout,
                R.string.pulsate_no_internet_error,
                Snackbar.LENGTH_INDEFINITE
            )

            // handle tap on the snackbar
            mInternetSnackbar?.let {
                it.view.setOnClickListener(object : PulsateOnSingleClickListener() {
                    override fun onSingleClick(v: View?, name: String?) {
                        mInternetSnackbar!!.dismiss()
                    }
                })

                // set styling
                if (context != null) {
                    val colorBackground = ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_background_color
                    )
                    it.view.setBackgroundColor(colorBackground)
                    val textView: TextView = it.view.findViewById(R.id.snackbar_text)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.pulsate_no_internet_text_color
                        )
                    )
                    textView.gravity = Gravity.CENTER
                }

                // show
                it.show()
            }
        } else {
            if (mInternetSnackbar != null) {
                mInternetSnackbar!!.dismiss()
                mInternetSnackbar = null
            }
        }
    }

    /**
     * Pull-to-refresh reloads the current thread by threadGuid. handleIsRefreshingState later
     * stops the spinner when the view model reports false.
     */
    override fun onRefresh() {
        mThreadViewModel.refreshMessages(threadGuid, false)
    }

    /**
     * Looks up the "campaign" inbox item for threadGuid, and for each item emitted downloads the
     * thread's messages and passes each result to refreshThread. Errors from both stages are
     * dropped without logging.
     */
    fun update() {
        PulsateProvider.getDI().dataManager().getInboxItem(threadGuid, "campaign").let { s ->
            s.a(object : l_2<PulsateFeedItem> {
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                    mCompositeDisposable.c(d)
                }

                override fun onNext(feedItem: PulsateFeedItem) {
                    PulsateThreadUtils.downloadAllMessageCard(
                        threadGuid,
                        object : l_2<PulsateGetMessage> {
                            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                                mCompositeDisposable.c(d)
                            }

                            override fun onNext(t: PulsateGetMessage) {
                                refreshThread(t)
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {}
                        }
                    )
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
        }
    }

    /**
     * Replaces the adapter's messages and stops the refresh spinner. mAdapter is used with !!, so
     * this must only run while the view and its adapter exist.
     */
    fun refreshThread(messages: PulsateGetMessage) {
        val binding = _mBinding ?: return
        val bindingContent = binding.activityCampaignResponseContent ?: return
        bindingContent.swipeRefreshLayout.isRefreshing = false
        mAdapter!!.setMessageData(messages.messages)
        h_2.g(1, TimeUnit.SECONDS, cf.b_2.a()).a(object : l_2<Any> {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.a_2) {
                mCompositeDisposable.c(d)
            }

            override fun onNext(value: Any) {
                onNext(value as Long)
            }

            fun onNext(value: Long) {}

            override fun onError(e: Throwable) {}

            override fun onComplete() {
                if (_mBinding == null) {
                    return
                }
                // Worked example with 20 items: if R0() returns 17, then 17 + 3 = 20 > 19 and
                // i0(19) is called; if it returns 10, then 13 <= 19 and f0(19) is called. The
                // choice depends on whether the last index is within three positions of
                // currentLastItem.
                bindingContent.recyclerView.layoutManager
                    ?.let { layoutManager ->
                        val currentLastItem = (layoutManager as LinearLayoutManager).R0()
                        val willBeLastItemPosition = currentLastItem + 1 + 2
                        // scroll to the last item
                        if (willBeLastItemPosition > (mAdapter!!.itemCount - 1)) {
                            bindingContent.recyclerView.i0(mAdapter!!.itemCount - 1)
                        } else {
                            bindingContent.recyclerView.f0(mAdapter!!.itemCount - 1)
                        }
                    }
            }
        })
    }

    companion object {
        /**
         * Only hides the keyboard when the activity has a focused view attached to a window, since
         * the token comes from that view; flag 0 means no extra hide flags.
         */
        private fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus == null) {
                return
            }
            if (activity.currentFocus!!.windowToken == null) {
                return
            }
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }

        /**
         * Does nothing when the activity is null or accessibility is disabled. Otherwise it sends
         * a TYPE_ANNOUNCEMENT event carrying the message, which a screen reader speaks aloud.
         */
        private fun sendAccessibilityMessage(activity: Activity?, message: String) {
            activity?.let {
                val accessibilityManager: AccessibilityManager =
                    it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManager.isEnabled) {
                    val e = AccessibilityEvent.obtain()
                    e.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    e.text.add(message)
                    accessibilityManager.sendAccessibilityEvent(e)
                }
            }
        }
    }
}
