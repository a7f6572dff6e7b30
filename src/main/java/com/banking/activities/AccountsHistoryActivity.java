/*
 * Shows account histories as pages of a ViewPager on dual-pane devices, one
 * AccountsHistoryFragmentTab per account; on single-pane devices it only sets a phone layout with
 * a fixed fragment. The inner adapter caches pages in mFragmentMap by position and registers each
 * one through addFragmentToMap. mCurrentPosition is shared by the arrow clicks, the page listener,
 * saved state and the handler. When paging settles, a delayed message tells the visible page to
 * load its list once and then clears that page's load flag.
 */
package com.banking.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.BaseFragment;
import com.banking.controller.IFSActivityController;
import com.banking.interfaces.ArrowClickListener;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.fragment.AccountsHistoryFragmentTab;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the
 * Account History Fragment. <br>
 */

public class AccountsHistoryActivity extends IFSActivityController implements ArrowClickListener {
    
	
	/**
	 * Scroller with a fixed scroll duration of 500 ms
	 * 
	 * 
	 */
	public static class FixedSpeedScroller extends Scroller {
		/**
		 * Every constructor sets this to 500. Both startScroll overloads pass it in place of the
		 * caller's duration, so each animated page change lasts 500 ms however far it moves.
		 */
		private final int mDuration;

		public FixedSpeedScroller(Context context) {
			super(context);
			this.mDuration = 500;
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
			this.mDuration = 500;
		}

		@TargetApi(11)
		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
			this.mDuration = 500;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, this.mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.mDuration);
		}

	}

	public static final String KEY_LOADED_ACCOUNT_INDEX = "KEY_LOADED_ACCOUNT_INDEX";
	public static final String KEY_LOADED_ACCOUNT_POSITION = "KEY_LOADED_ACCOUNT_INDEX";
	public static final String KEY_FRAGMENT_LOAD_LIST = "KEY_FRAGMENT_LOAD_LIST";
	public static final String KEY_TOTAL_NUMBER_OF_ACCOUNTS = "KEY_TOTAL_NUMBER_OF_ACCOUNTS";

	private static final int KEY_LOAD_TRANS_FRAG_DEFAULT = 1001;
	private static final int KEY_LOAD_TRANS_FRAG_RESTORE = 1002;
	/**
	 * Static, so it outlives a single activity instance. onCreate creates it only when it is null,
	 * cleanUpActivity resets it to null, and getItem adds positions only while it exists.
	 */
	private static Set<Integer> keySet;

	private HistoryFragmentPagerAdapter mAdapter;

	private int totalNumberOfAccount;

	private ViewPager mViewPager;

	/**
	 * Page cache keyed by the position as a string, for example "3". getItem and instantiateItem
	 * fill it, and destroyItem removes the entry for a position.
	 */
	private final Map<String, AccountsHistoryFragmentTab> mFragmentMap = new HashMap<String, AccountsHistoryFragmentTab>();

	/**
	 * Resets the dynamic fragment keys
	 */
	@Override
	public void cleanUpActivity() {
		keySet = null;
	}

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives a page and looks the page up by it. Returns null
	 * when that position has no attached fragment.
	 */
	public Fragment getActiveFragment(ViewPager container, int position) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		String name = makeFragmentName(container.getId(), position);
		return mFragmentManager.findFragmentByTag(name);
	}

	
	/**
	 * makes fragmentName using container view id and index
	 * @param viewId
	 * @param index
	 * 
	 */
	private static String makeFragmentName(int viewId, int index) {
		// For view id 42 and index 3 this gives "android:switcher:42:3", the default tag format
		// FragmentPagerAdapter uses when item ids equal positions.
		return (new StringBuilder()).append("android:switcher:").append(viewId)
				.append(":").append(index).toString();
	}

	@Override
	public Set<Integer> getDynamicFragmentKeys() {
		return keySet;
	}

	@Override
	protected boolean isDynamicFragment() {
		// Only the dual-pane layout builds the ViewPager, so fragments are reported as dynamic
		// only there.
		return isDualPan();
	}

	@Override
	public void arrowClicked(final boolean isLeftArrow) {

		// The move runs in handleMessage, as a message posted to the thread that created this
		// Handler, rather than directly inside the click callback.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isLeftArrow) {
					// The bounds keep the index within 0 to totalNumberOfAccount minus 1. With 5
					// accounts, a left arrow at 0 and a right arrow at 4 both do nothing.
					if (mCurrentPosition > 0) {
						--mCurrentPosition;

						mViewPager.setCurrentItem(mCurrentPosition, true);

					}
				} else {
					if (mCurrentPosition < totalNumberOfAccount - 1) {
						++mCurrentPosition;
						mViewPager.setCurrentItem(mCurrentPosition, true);

					}
				}
			}
		};

		h.sendEmptyMessage(0);

	}

	/**
	 * Builds one page per account, with the count fixed at construction, and keeps mFragmentMap
	 * and addFragmentToMap in step with the pages that are attached and destroyed.
	 */
	private class HistoryFragmentPagerAdapter extends FragmentPagerAdapter {

		private final int mNumberOfAccounts;
		private final AccountsHistoryActivity mActivity;

		public HistoryFragmentPagerAdapter(FragmentManager fm,
				int numberOfAccounts,
				AccountsHistoryActivity accountsHistoryActivity) {
			super(fm);
			this.mNumberOfAccounts = numberOfAccounts;
			this.mActivity = accountsHistoryActivity;
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses a cached page when one exists. Otherwise it creates the page with an empty
			// argument Bundle, which instantiateItem fills in later.
			AccountsHistoryFragmentTab frag = mFragmentMap.get("" + position);

			if (frag == null) {

				Bundle bundle = new Bundle();
				frag = new AccountsHistoryFragmentTab();
				frag.setArguments(bundle);

				frag.setClickListener(this.mActivity);

				addFragmentToMap(frag, position);
				mFragmentMap.put("" + position, frag);
				if (keySet != null) {
					keySet.add(position);
				}
			}
			// The index is set on every call, whether the page came from the cache or was just
			// created.
			frag.setCurrentSelectedIndex(position);
			return frag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Utils.log("HistoryLoad", "instantiateItem position " + position);
			// super returns the fragment the FragmentManager already holds under the page tag when
			// one exists, and getItem is not called for it. For that reason the listener, cache
			// entry and index are set again here.
			AccountsHistoryFragmentTab frag = (AccountsHistoryFragmentTab) super
					.instantiateItem(container, position);

			frag.setClickListener(this.mActivity);

			mFragmentMap.put("" + position, frag);

			frag.setCurrentSelectedIndex(position);

			// Sets the flag that the activity handler checks. The handler removes the flag after
			// one load, so later messages do nothing for this page.
			frag.getArguments().putInt(KEY_LOADED_ACCOUNT_INDEX, position);
			frag.getArguments().putBoolean(KEY_FRAGMENT_LOAD_LIST, true);

			addFragmentToMap(frag, position);

			return frag;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from both maps before super detaches it.
			mFragmentMap.remove("" + position);
			removeFragmentFromMap(position);
			super.destroyItem(container, position, object);

		}

		@Override
		public int getCount() {
			return mNumberOfAccounts;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same key onCreate reads from the launching intent, so a recreated activity
		// returns to the page that was last shown.
		outState.putInt("Current Account Index", mCurrentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDualPan()) {
			setContentView(R.layout.account_history_activity_tab, null);

			if (savedInstanceState == null) {
				// A first launch takes the index from the intent extras, which must be present. A
				// restored launch falls back to -1 when the key is missing.
				mCurrentPosition = getIntent().getExtras().getInt(
						"Current Account Index");
			} else {
				mCurrentPosition = savedInstanceState.getInt(
						"Current Account Index", -1);
			}
			totalNumberOfAccount = getIntent().getExtras().getInt(
					KEY_TOTAL_NUMBER_OF_ACCOUNTS);
			if (keySet == null)
				keySet = new HashSet<Integer>();
			mAdapter = new HistoryFragmentPagerAdapter(
					getSupportFragmentManager(), totalNumberOfAccount, this);
			mViewPager = (ViewPager) findViewById(R.id.viewPager);
			mViewPager.setOnPageChangeListener(mPageChangeListener);
			mViewPager.setPageMargin(1);
			// Keeps two pages alive on each side of the current one. At page 3, pages 1 to 5 stay
			// instantiated.
			mViewPager.setOffscreenPageLimit(2);
			mViewPager.setPageMarginDrawable(R.color.black);
			mViewPager.setAdapter(mAdapter);
			try {
				Field mScroller;
				// Puts a FixedSpeedScroller into ViewPager's private mScroller field through
				// reflection. If the field cannot be found or set, the pager keeps its own
				// scroller.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(
						mViewPager.getContext());
				mScroller.set(mViewPager, scroller);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// DEFAULT messages call setSelectionSpinner(true) and RESTORE messages call it with
			// false. The handler acts only on the current page and only while that page's
			// KEY_FRAGMENT_LOAD_LIST flag is set.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Fragment f = getActiveFragment(mViewPager,
							mCurrentPosition);
					if (f != null) {
						if (f.getArguments().getBoolean(
								KEY_FRAGMENT_LOAD_LIST, false)) {
							((AccountsHistoryFragmentTab) f)
									.setSelectionSpinner(msg.what == KEY_LOAD_TRANS_FRAG_DEFAULT);
							f.getArguments().remove(KEY_FRAGMENT_LOAD_LIST);
						}
					}
				}
			};

		} else {
			setContentView(R.layout.account_history_activity,
					new int[] { R.id.fragment_accounthistory });
		}
		TrackingHelper.trackCustomAppState(IfsAppState.ACCOUNT_SUMMARY);
		TrackingHelper.trackAppSection(IfsAppSection.ACCOUNTS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.startActivity(this);
		if (isDualPan()) {

			// Registers the current page's fragment, found by its tag, through addFragmentToMap.
			// Nothing happens when that page is not attached yet.
			populateFragmentsForViewPager();

			if (mViewPager != null) {

				// Moves to the page without animation.
				mViewPager.setCurrentItem(mCurrentPosition);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (isDualPan()) {
			// Clears any pending load so that only this restore message runs, 15 ms later.
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_DEFAULT);
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_RESTORE);
			mHandler.sendEmptyMessageDelayed(KEY_LOAD_TRANS_FRAG_RESTORE, 15);
		}

	}

	protected void populateFragmentsForViewPager() {
		Fragment f = getActiveFragment(mViewPager, mCurrentPosition);
		if (f != null && f instanceof BaseFragment) {
			addFragmentToMap((BaseFragment) f, mCurrentPosition);
		}
	}

	private Handler mHandler;
	private int mCurrentPosition;

	private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Every scroll state change cancels the pending load. When several pages are swiped
			// quickly, only the page where scrolling stops gets loaded.
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_DEFAULT);
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_RESTORE);

			if (state == 0) {
				// IdleState

				SessionDataHolder.getDataStore().setCurrentSelectedAccountIndex(mCurrentPosition);
				// When the pager is idle (state 0), it stores the selected account index and then
				// loads the page after 1000 ms, using mCurrentPosition as updated by
				// onPageSelected.
				mHandler.sendEmptyMessageDelayed(KEY_LOAD_TRANS_FRAG_DEFAULT,
						1000);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// This shared index is what the arrows, the idle handler and onSaveInstanceState read.
			mCurrentPosition = position;
		}
	};

	@Override
	protected void onDestroy() {
		if (isDualPan()) {
			// mHandler exists only in dual-pane mode. Removing the pending delayed loads here
			// stops them from running after destruction.
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_RESTORE);
			mHandler.removeMessages(KEY_LOAD_TRANS_FRAG_DEFAULT);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		

		TrackingHelper.stopActivity();
	}


}
