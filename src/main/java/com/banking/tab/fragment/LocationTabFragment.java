package com.banking.tab.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.fragment.LocationFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.banking.controller.IFSActivityController;
import com.banking.interfaces.LocationServiceListener;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.adapters.LocationListTabAdapter;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

/**
 * Fragment class to display location details in Tablet.
 */
public class LocationTabFragment extends LocationFragment implements
		View.OnTouchListener {

	/**
	 * Scale animation to scale the searchText field.
	 */
	private ScaleAnimation anim;

	/**
	 * pivot x value for Search anim.
	 */
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	/**
	 * pivot y value for Search anim.
	 */
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	/**
	 * from x scale for Search anim.
	 */
	private static final float ANIM_FROM_X = 0.0f;
	/**
	 * to x scale for Search anim.
	 */
	private static final float ANIM_TO_X = 1.0f;
	/**
	 * from y scale for Search anim.
	 */
	private static final float ANIM_FROM_Y = 1.0f;
	/**
	 * to y scale for Search anim.
	 */
	private static final float ANIM_TO_Y = 1.0f;
	/**
	 * Time period for Text Animation.
	 */
	private static final int TEXT_FIELD_ANIM_TIME_PERIOD = 700;

	/**
	 * Additional vertical offset applied to the detail popover position.
	 */
	public static int ADDITIONAL_OFFSET = 10;

	/**
	 * list adapter.
	 */
	private LocationListTabAdapter mLocationListAdapter;

	/**
	 * List layout container.
	 */
	private LinearLayout mListLocationLayout;
	/**
	 * for Handling the touch listener in the popover list when the map image is
	 * clicked.
	 */
	private Handler mHandler;

	/**
	 * Key to store or retrieve position of details been selected from Bundle.
	 */
	private final String KEY_LIST_LOC_POS = Utils
			.getStringForId(R.string.key_list_loc_pos);

	/**
	 * Key to store or retrieve list visibility status from Bundle.
	 */
	private final String KEY_LIST_VISIBILITY = Utils
			.getStringForId(R.string.key_list_visibility);

	/**
	 * Key to store or retrieve detail list visibility status from Bundle.
	 */
	private final String KEY_LIST_DETAIL_VISIBILITY = Utils
			.getStringForId(R.string.key_list_detail_visibility);

	/**
	 * Key to store or retrieve search text field visibility status from Bundle..
	 */
	private final String KEY_SEARCH_FIELD_VISIBILITY = Utils
			.getStringForId(R.string.key_search_field_visibility);
	/**
	 * Current visibility of the list view.
	 */
	protected static boolean isListVisible = false;

	/**
	 * popover list button.
	 */
	private ImageButton viewListBtn;

	/**
	 * Minimum free width in pixels required to show the header text.
	 */
	private static final int MIN_PIXEL_COLLISION = 2;

	/**
	 * Handler to defer any thread operations.
	 */
	private Handler mViewHandler;

	/**
	 * Minimum number of lines that the header can be displayed.
	 */
	private static final int MIN_LINE_COUNT = 2;

	/**
	 * Stores whether waiting for window focus or not.
	 */
	private boolean waitForWindowFocus;

	/**
	 * header text view.
	 */
	private TextView mHeaderText;

	/**
	 * List Locations index which is clicked.
	 */
	private int currentListPos;

	/**
	 * Call back listener for error handling. Error as parameter.
	 */
	private LocationServiceListener callBackListener;

	/**
	 * Detail Location Fragment reference.
	 */
	private LocationDetailTabFragment mDetailFragment;

	/**
	 * Detail popover reference.
	 */
	private FrameLayout popOverDetail;

	/**
	 * Delay in milliseconds before refreshing the header and list state.
	 */
	private static final int MAP_REFRESH_DELAY = 200;

	/**
	 * Returns the detail view X offset value.
	 */
	public int getLayoutOffsetX() {
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.bank);
		// This is one third of the bank marker width plus 2. For example, a 60 px wide bitmap
		// gives 20 + 2 = 22.
		return (bd.getBitmap().getWidth() / 3) + 2;
	}

	/**
	 * Returns the detail view Y offset value.
	 */
	public int getLayoutOffsetY() {
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.bank);
		// This is the marker height less height/3.8, truncated. For example, 76 px gives 76 - 20 =
		// 56.
		return bd.getBitmap().getHeight()
				- (int) (bd.getBitmap().getHeight() / 3.8f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.map_common_layout_tab, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mIsRetrievingLocation) {
			setProgressBarVisible();
		}

		// Message what 0 carries a list position in arg1 and is posted by onItemClick with a 50 ms
		// delay. hideDetailsPopOver removes any pending what 0 messages, so a queued tap cannot
		// reopen a closed popover.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					onTapPerformed(msg.arg1);
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Adds the location sub-components to the right header container.
	 */
	private void addHeaderSubComponenets() {
		LayoutInflater mInflater = LayoutInflater
				.from(getApplicationContext());
		addViewHeaderRightContainer(mInflater.inflate(
				R.layout.location_subheader_container, null));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(241);

		super.onCreate(savedInstanceState);

	}

	/**
	 * Method to setup the header text action button setting the text and
	 * visibility.
	 */
	private void setHeaderButtonText() {
		Bundle extraBundle = getActivity().getIntent().getExtras();
		// Missing extras or a missing "MoreActivity" flag select the login label. dispatchKeyEvent
		// uses the same flag to choose where BACK leads.
		if (extraBundle != null && extraBundle.getBoolean("MoreActivity")) {
			setSoftBackNavigationText(R.string.NavBarTitle_ContactUs);
		} else {
			setSoftBackNavigationText(R.string.back_Login_label);
		}
		// Logout button should be visible only in Login mode and should be gone
		// on other mode. so it needs to be hided in this activity.
		if (!isLoggedIn()) {
			findViewById(R.id.layout_header_logout_btn).setVisibility(
					View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Change for the touch event interceptor after the map initialization.
		// by proxy method so that it will intercept the touch events when the
		// markers
		// are tapped and also it will call the onItemClick at first instead of
		// the OnMarkerTapped.
		if (mMapFragment != null) {
			// The map fragment can still be null here; the listener is attached again in
			// startLocationDetailActivity and onWindowFocusChanged.
			mMapFragment.setTouchListener(LocationTabFragment.this);
		}
		SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
				R.drawable.icons_con_72_tab);
	}

	@Override
	protected boolean isZoomControlSupported() {
		return false;
	}

	@Override
	protected void setUpScreen() {
		// Add sub-components to the header menu
		addHeaderSubComponenets();
		super.setUpScreen();

		mHeaderText = (TextView) findViewById(R.id.headertext);
		hideHeaderText();

		// Setup activity navigation from the header button
		findViewById(R.id.back_navigation_button).setOnTouchListener(this);
		setHeaderButtonText();

		mListLocationLayout = (LinearLayout) findViewById(R.id.listContainerID);

		// setUpScreen may run more than once; the handler and animation are created only once and
		// reused.
		if (mViewHandler == null) {
			mViewHandler = new Handler();
		}

		if (anim == null) {
			// X scales from 0 to 1 about a pivot at 1.2 times the field's own width, beyond its
			// right edge, so the field grows leftwards. Y stays at full scale.
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
		}

		anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);

		viewListBtn = (ImageButton) findViewById(R.id.Btn_ListLocation);
		viewListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Change header button state based on list visibility.
				if (mListLocationLayout.getVisibility() == View.VISIBLE) {
					// Visibility is read before the toggle below, so the colour and isListVisible
					// describe the new state.
					v.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					isListVisible = false;
				} else {
					v.setBackgroundColor(getResources().getColor(
							R.color.header_pressed_color));
					isListVisible = true;
				}
				// mListLocationLayout can be only visible or invisible, so
				// setting to invisible when it is visible.
				mListLocationLayout
						.setVisibility(mListLocationLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE
								: View.VISIBLE);

				// Check for presence of popup details and set the index for
				// selection.
				if (popOverDetail != null
						&& popOverDetail.getVisibility() == View.VISIBLE) {
					mLocationListAdapter.setSelectedIndex(currentListPos);
				} else if (mLocationListAdapter != null) {
					// Remove the previous selection.
					removeFocusFromLocationList();
				}
			}
		});

		// Search clear image text button.
		final ImageView clearSearchTextID = (ImageView) findViewById(R.id.clearSearchTextID);
		if (mEdtSearch == null) {
			mEdtSearch = (EditText) findViewById(R.id.SearchEditTxt);
		}
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks if length of the text is zero or not. set image visilbe
				// when string contains length greater than zero and it is not
				// showing. When length is zero hide the image.
				if (s.length() != 0
						&& clearSearchTextID.getVisibility() != View.VISIBLE) {
					clearSearchTextID.setVisibility(View.VISIBLE);
				} else if (s.length() == 0) {
					clearSearchTextID.setVisibility(View.GONE);
				}
			}
		});
		clearSearchTextID.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the text goes through afterTextChanged, which hides this icon. The
				// touch is consumed so the field does not take focus.
				mEdtSearch.setText("");
				return true;
			}
		});

		setListViewVisibilityAtStart();

		// The delay is required in trackpad case where immediate call for
		// hiding header will show search text after hiding.
		mViewHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				hideHeaderText();
			}
		}, MAP_REFRESH_DELAY);
	}

	@Override
	protected void startLocationDetailActivity(int position) {

		if (getActivity() != null && mMapParent != null
				&& mLocationList != null) {

			// Change for the touch event interceptor after the map
			// initialization.
			// by proxy method so that it will intercept the touch events when
			// the markers
			// are tapped and also it will call the onItemClick at first instead
			// of the OnMarkerTapped.
			mMapParent.setOnTouchListener(this);

			// Kept so the same location can be reselected in the list and restored after rotation.
			this.currentListPos = position;

			popOverDetail = (FrameLayout) getActivity().findViewById(
					R.id.location_details);

			// The position and coordinates are written to the hosting activity's intent before the
			// new detail fragment is added.
			getIntent().putExtra("position", position);
			getIntent()
					.putExtra("KEY_LATITUDE", this.mStrLatitude);
			getIntent().putExtra("KEY_LONGITUDE",
					this.mStrLongitude);

			// This method is used to set the Layout Position in the Map.
			setLayoutPos(popOverDetail, position);

			// Any detail fragment already shown is popped and removed first, so only one detail
			// fragment is ever in location_details.
			if (popOverDetail.getVisibility() == View.VISIBLE) {
				getActivity().getSupportFragmentManager()
						.popBackStackImmediate();
				((IFSActivityController) getActivity()).removeFragment(
						mDetailFragment, R.id.location_details);
			}

			mDetailFragment = new LocationDetailTabFragment();
			((IFSActivityController) getActivity()).addNewFragment(
					mDetailFragment, R.id.location_details);

			popOverDetail.setVisibility(View.VISIBLE);
			// Add Focus to Location List when detail pop over is opened.
			setFocusOnLocationList(position);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag is set by checkStatus when a detail popover was open at save time. Placement
		// needs the map projection, so while mGoogleMap is null the flag stays set and the next
		// focus change tries again.
		if (waitForWindowFocus) {
			if (getActivity() != null && mGoogleMap != null) {
				popOverDetail = (FrameLayout) getActivity().findViewById(
						R.id.location_details);
				// popOverDetail can be null in rotate mode.
				if (popOverDetail == null) {
					return;
				}
				setLayoutPos(popOverDetail, currentListPos);

				findViewById(R.id.location_details).setVisibility(View.VISIBLE);
				waitForWindowFocus = false;
			}

			// Change for the touch event interceptor after the map
			// initialization.
			// by proxy method so that it will intercept the touch events when
			// the markers
			// are tapped and also it will call the onItemClick at first instead
			// of the OnMarkerTapped.
			if (mMapParent != null) {
				mMapParent.setOnTouchListener(this);
			}
			// Set the selected list item in the list.
			if (mLocationListAdapter != null) {
				setFocusOnLocationList(currentListPos);
			}
		}

	}

	/**
	 * Set the position for the details of locations. The popover detail is
	 * showing in the specified points of location on the map.
	 * 
	 * @param fragmentLayout
	 *            Layout to position.
	 * @param position
	 *            Selected position.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setLayoutPos(FrameLayout fragmentLayout, int position) {

		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		final LocationDataContainer objBataContainer = (LocationDataContainer) dataStore
				.getParseDataObj(LocationDataContainer.class.getName());
		if (objBataContainer != null) {
			final List<Locations> list = objBataContainer.getList();

			// position must index into the container list; there is no range check here.
			// parseDouble throws on a null or non-numeric coordinate.
			Locations locations = list.get(position);

			Point point = new Point();
			LatLng lat = new LatLng(Double.parseDouble(locations
					.getlatitude()), Double.parseDouble(locations
					.getlongitude()));
			Point screenPts = mGoogleMap.getProjection().toScreenLocation(
					mGoogleMap.getCameraPosition().target);
			mPreviousGeoPoints = mGoogleMap.getCameraPosition().target;

			// The popover's right edge sits getLayoutOffsetX() pixels left of the map centre. For
			// example, centre x 640, popover width 300 and offset 22 give 640 - 300 - 22 = 318.
			int scrPtX = screenPts.x - (popOverDetail.getWidth())
					- this.getLayoutOffsetX();

			int scrPty = screenPts.y - getLayoutOffsetY();
			// When logged in, the card moves up by half the menu height plus 10 pixels, or plus 20
			// on xlarge screens. For example, a menu height of 80 adds 40 + 20 = 60 on xlarge.
			if (isLoggedIn()) {
				if (PlatformUtils
						.checkXlarge(getApplicationContext())) {
					scrPty = scrPty
							- (int) getResources().getDimension(
									R.dimen.Menu_height_portrait) / 2
							- ADDITIONAL_OFFSET * 2;
				} else {
					scrPty = scrPty
							- (int) getResources().getDimension(
									R.dimen.Menu_height_portrait) / 2
							- ADDITIONAL_OFFSET;
				}

			}

			// The position is taken from the camera target before the camera moves, so once it
			// moves to the location the card lines up with the marker at the old centre point.
			fragmentLayout.setX(scrPtX);
			fragmentLayout.setY(scrPty);
			CameraUpdate update = CameraUpdateFactory.newLatLng(lat);

			mGoogleMap.moveCamera(update);
		}

	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// While the popover is open, every BACK event closes it and is consumed, so the activity
		// is not left.
		if (popOverDetail != null
				&& popOverDetail.getVisibility() == View.VISIBLE
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideDetailsPopOver();
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && 
					(event.getAction() == KeyEvent.ACTION_DOWN ||
							event.getAction() == KeyEvent.ACTION_DOWN)) {

				Bundle bundle = getActivity().getIntent().getExtras();
				// With no extras, neither branch applies and the event falls through to
				// super.dispatchKeyEvent.
				if (bundle != null && bundle.getBoolean("MoreActivity")) {
					Intent intent = new Intent(mAppContext,
							ContactUsActivity.class);
					startActivity(intent);
					cleanUpActivity();
					finish();
					return true;
				} else if (bundle != null && !bundle
						.getBoolean("MoreActivity")) {
					startActivity(MFABaseFragment.getPreviousIntent());
					cleanUpActivity();
					finish();
					return true;
				}

			}
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	private void hideDetailsPopOver() {
		if (popOverDetail != null
				&& popOverDetail.getVisibility() == View.VISIBLE) {
			if (mHandler != null) {
				// Dropping queued taps first keeps a deferred onTapPerformed from showing the
				// popover again right after it is hidden.
				mHandler.removeMessages(0);
			}
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			popOverDetail.setVisibility(View.INVISIBLE);
			removeFocusFromLocationList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getActivity().findViewById(R.id.location_details)
						.getVisibility() == View.VISIBLE) {

			hideDetailsPopOver();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);

		}
		return consumed;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(KEY_LIST_LOC_POS, currentListPos);
		// The detail flag is written only when popOverDetail exists. A missing key reads as false
		// in checkStatus, so the detail is not reopened.
		if (popOverDetail != null) {
			savedInstanceState.putBoolean(KEY_LIST_DETAIL_VISIBILITY,
					popOverDetail.getVisibility() == View.VISIBLE);

		}
		savedInstanceState.putBoolean(KEY_LIST_VISIBILITY, findViewById(
				R.id.listContainerID).getVisibility() == View.VISIBLE);

		savedInstanceState.putBoolean(KEY_SEARCH_FIELD_VISIBILITY, mEdtSearch
				.getVisibility() == View.VISIBLE);
	}

	/**
	 * Custom list adapter. Set to list view.
	 */
	@Override
	protected void setListAdapter() {

		ViewGroup.LayoutParams parms = mLocationListView.getLayoutParams();

		if (mLocationList != null) {
			mLocationListAdapter = new LocationListTabAdapter(
					getApplicationContext(), 0, mLocationList);
			mLocationListView.setAdapter(mLocationListAdapter);
		} else {

			super.setListAdapter();
			parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

	}

	@Override
	protected void checkStatus(Bundle saveState) {
		super.checkStatus(saveState);
		if (saveState != null) {
			findViewById(R.id.listContainerID).setVisibility(
					saveState.getBoolean(KEY_LIST_VISIBILITY) ? View.VISIBLE
							: View.INVISIBLE);
			if (saveState.getBoolean(KEY_LIST_VISIBILITY)) {
				findViewById(R.id.Btn_ListLocation).setBackgroundColor(
						getResources().getColor(R.color.header_pressed_color));
			}
			// Placing the popover needs its measured width and the map projection, which is why
			// this step is left to onWindowFocusChanged.
			if (saveState.getBoolean(KEY_LIST_DETAIL_VISIBILITY)) {
				currentListPos = saveState.getInt(KEY_LIST_LOC_POS);
				// Open the detail happens in onWindow focus change.
				waitForWindowFocus = true;
			}
			mEdtSearch
					.setVisibility(saveState
							.getBoolean(KEY_SEARCH_FIELD_VISIBILITY) ? View.VISIBLE
							: View.GONE);
		}

	}

	/**
	 * Adds the {@link LocationServiceListener} object notified on data reload
	 * and errors.
	 * 
	 * @param callBackListener
	 *            LocationServiceListener object.
	 */
	public void addLocationServiceListener(
			LocationServiceListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Disables/Enables the header.
	 * <p>
	 * Hides the progress bar when the location is not being retrieved, or when
	 * the flag is false.
	 * <p>
	 * Notifies the {@link LocationServiceListener} to reload the data when the
	 * flag is false.
	 * 
	 * @param isEnableHeader
	 *            header state passed to the base implementation.
	 * */
	@Override
	public void disableHeader(boolean isEnableHeader) {
		// Since & binds tighter than ||, this reads as (not retrieving and progress bar present)
		// or header disabled. Either case hides the progress layout.
		if (!mIsRetrievingLocation & mProgressBar != null
				|| !isEnableHeader) {
			findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
		}
		super.disableHeader(isEnableHeader);

		if (callBackListener != null && !isEnableHeader) {
			// Data is reloaded only when the header is being disabled.
			callBackListener.reloadData();
		}
	}

	@Override
	protected void enableSearchField(final boolean enableHeader) {
		// The Handler runs on the calling thread's looper and applies the enableHeader value
		// captured for this call after 100 ms. Each call queues its own message.
		Handler enableHanlder = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (mEdtSearch != null) {
					mEdtSearch.setFocusable(enableHeader);
					mEdtSearch.setEnabled(enableHeader);
					mEdtSearch.setFocusableInTouchMode(enableHeader);
				}
			}
		};
		// Search Text field is enabling as soon as the get Location is loading
		// so a default delay is given.
		enableHanlder.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void showError(String error) {
		super.showError(error);
		if (callBackListener != null) {
			callBackListener.showError(error);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Store the status of the listView
		if (mListLocationLayout != null) {
			// isListVisible is static, so the value outlives this instance.
			// setListViewVisibilityAtStart reads it to reopen the list after the fragment is
			// recreated.
			isListVisible = mListLocationLayout.getVisibility() == View.VISIBLE ? true
					: false;
		}
	}

	@Override
	protected void fireSearch() {
		// Search will be launched only when the ediText box is visible.
		if (mEdtSearch != null && mEdtSearch.getVisibility() == View.GONE) {
			mEdtSearch.setVisibility(View.VISIBLE);
			anim.setAnimationListener(mAnimationListener);
			mEdtSearch.startAnimation(anim);
			hideHeaderText();
		} else {
			// Hides the list values and pops the detail if they were visible.
			hideDetailsPopOver();
			hideLocationList();
			((IFSActivityController) getActivity()).removeFragment(
					mDetailFragment, R.id.location_details);

			String srchTxt = mEdtSearch.getText().toString();
			// when search text is null shouldn't show the pogress bar.
			if (srchTxt != null && srchTxt.trim().length() > 0) {
				findViewById(R.id.progressBarLayout).setVisibility(View.VISIBLE);
			}
			super.fireSearch();
		}
	}

	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			hideHeaderText();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};

	@Override
	protected void handleCurrentLocations(final boolean isEnabled) {
		findViewById(R.id.Btn_CurrentLocation).setEnabled(isEnabled);
	}

	/**
	 * Hides the location list if visible and sets the background of
	 * viewListBtn.
	 */
	private void hideLocationList() {
		mListLocationLayout.setVisibility(View.INVISIBLE);
		viewListBtn.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		isListVisible = false;
	}

	@Override
	protected void getGpsLocation() {
		hideDetailsPopOver();
		hideLocationList();

		mListLocationLayout.setVisibility(View.INVISIBLE);

		// Remove the related UI for list display.
		mEdtSearch.setVisibility(View.GONE);
		findViewById(R.id.clearSearchTextID).setVisibility(View.GONE);

		// Show the header text again.
		showHeaderText();
		findViewById(R.id.Btn_ListLocation).setBackgroundColor(
				getResources().getColor(R.color.transparent));
		super.getGpsLocation();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Hides the detail pop over when the map is touched outside of the
		// detail pop up.
		if (popOverDetail != null
				&& !checkForInterceptingPopOverCoordinates(popOverDetail, x, y)) {

			if (popOverDetail.getVisibility() == View.VISIBLE) {
				hideDetailsPopOver();

			}

		}

		// Returning false leaves the touch unconsumed, so the map still pans and zooms.
		return false;
	}

	/**
	 * Method to check the given coordinate within the popOUt of the tapped
	 * marker.
	 * 
	 * @param view
	 *            PopOut Location Details FragmentLayout.
	 * @param x
	 *            X coordinate.
	 * @param y
	 *            Y coordinate.
	 * @return True if the coordinates are within the popover.
	 */
	@SuppressLint("NewApi")
	private boolean checkForInterceptingPopOverCoordinates(View view, float x,
			float y) {
		float x1 = view.getX();
		float y1 = view.getY();
		int width = view.getWidth();
		int height = view.getMeasuredHeight();

		// The hit box is trimmed at the bottom by twice the Y offset plus 4 pixels, so a touch on
		// the marker area below the card counts as outside. For example, y1 100, height 400 and
		// offset 56 give a lower limit of 100 + 400 - 112 - 4 = 384.
		return x > x1 && y > y1 && x < (x1 + width)
				&& y < (y1 + height - (getLayoutOffsetY() * 2) - 4);
	}

	/**
	 * Sets the focus on the location list when popover list opens up. It was
	 * done, so that the user can identify the location selected on the list and
	 * map.
	 * 
	 * @param selectIndex
	 *            index to select.
	 */
	private void setFocusOnLocationList(int selectIndex) {
		if (mLocationListAdapter != null && mLocationListView != null) {
			mLocationListAdapter.setSelectedIndex(selectIndex);
			mLocationListAdapter.notifyDataSetChanged();
			mLocationListView.setSelection(selectIndex);
		}
	}

	/**
	 * Removes the Focus of the Location List when Location List hides or the
	 * detail popover closes.
	 */
	private void removeFocusFromLocationList() {
		if (mLocationListAdapter != null) {
			mLocationListAdapter.setSelectedIndex(-1);
			mLocationListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listener references are cleared so the data holder keeps no link to this fragment after
		// destroy.
		callBackListener = null;
		SessionDataHolder dataStore = SessionDataHolder
				.getDataStore();

		dataStore.setLocationListenerService(null);
	}

	/**
	 * Method to hide header text view based on the visibility of header Text
	 * container displaying width from the center screen and header text width.
	 * When either header text view line count is >1 or, in landscape, the right
	 * header container is not at least 10 pixels narrower than the space left
	 * of the centered header text, then header text view is set Gone.
	 */
	private void hideHeaderText() {
		if (isAdded()) {
			// A header wrapping past one line is hidden. In landscape it is also hidden when the
			// right container is within 10 pixels of the space left of the centred text. For
			// example, screen 1280 and header 400 give 440, so a 430 px container hides it.
			if (mHeaderText.getLineCount() > 1) {
				mHeaderText.setVisibility(View.GONE);
			}
			float screenWidth = getResources().getDisplayMetrics().widthPixels;
			// left spot from the center of screen. 
			float effectiveWidth = (screenWidth - mHeaderText.getWidth()) / 2;
			// Width of the right header container.
			float headerRightContainerWidth = findViewById(
					R.id.RightHeaderButtonContainer).getWidth();
			if (Utils.isLandcape() 
					&& headerRightContainerWidth >= (effectiveWidth - 10)) {
				mHeaderText.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Method to show header text view. It post the action after 500 millis to
	 * to avoid flicking of view. Header text view is set visible when the width
	 * of header text is less than the screen width excluding right header width
	 * and left back navigation width.
	 */
	private void showHeaderText() {
		// 500 millis delay is given to show the header to avoid flicker.
		mViewHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The delayed check shows the header only when it fits on one line. The immediate
				// check below applies only in portrait with more than 2 free pixels.
				if (mHeaderText.getLineCount() < MIN_LINE_COUNT) {
					mHeaderText.setVisibility(View.VISIBLE);
				}
			}
		}, 500);
		float rightView = findViewById(R.id.RightHeaderButtonContainer)
				.getWidth();
		float leftView = findViewById(R.id.back_navigation_button).getWidth();
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float effectiveWidth = screenWidth - (rightView + leftView);
		if (!Utils.isLandcape() && effectiveWidth > MIN_PIXEL_COLLISION) {
			mHeaderText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void moveAnimateCameraTo(CameraUpdate currentPosition,
			int durationMs, GoogleMap.CancelableCallback canCallback) {

		mGoogleMap.animateCamera(currentPosition, durationMs, canCallback);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		// Sending the cancel event other than the events from the map
		// container.
		mMapParent.dispatchTouchEvent(MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// Defer the tap handling slightly.
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 0;
		mHandler.sendMessageDelayed(msg, 50);
	}

	@Override
	public boolean onTapPerformed(final int position) {

		// Sending the cancel event other than the events from the map
		// container.
		mMapParent.dispatchTouchEvent(MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
		try {
			// A position at or past the list size is ignored. A negative position, a null list or
			// an unparsable coordinate throws, and the catch below only logs it.
			if (position < mLocationList.size()) {

				Toast.makeText(getActivity(),
						(mLocationList.get(position)).getAddressLine(),
						Toast.LENGTH_SHORT).show();

				CameraUpdate cUpdate;
				mPreviousGeoPoints = mGoogleMap.getCameraPosition().target;
				Locations loc = mLocationList.get(position);
				// These are parsed as float here but as double in setLayoutPos. For values within
				// ±180, float rounding stays below the 0.00001 tolerance used by
				// compareGeoLocation.
				float lat = Float.parseFloat(loc.getlatitude());
				float lng = Float.parseFloat(loc.getlongitude());
				LatLng geo1 = new LatLng(lat, lng);

				// If the camera is already on this location, the detail opens at once. Otherwise
				// the camera animates for 500 ms and opens the detail in onFinish; a cancelled
				// animation opens nothing.
				if (!compareGeoLocation(mPreviousGeoPoints, geo1)) {
					cUpdate = CameraUpdateFactory.newLatLng(geo1);
				} else {
					startLocationDetailActivity(position);
					return true;
				}

				final int myPos = position;
				GoogleMap.CancelableCallback canCallback = new GoogleMap.CancelableCallback() {

					@Override
					public void onFinish() {

						startLocationDetailActivity(myPos);

					}

					@Override
					public void onCancel() {

					}
				};

				mGoogleMap.animateCamera(cUpdate, 500, canCallback);

			}
		} catch (Exception e) {
			Log.d("Exception in LocationFragment", "onTapPerformed::::"
					+ position);
		}
		return true;
	}
	
	/** Compare Geo points.
	 * 
	 * @param latlng1 point 1.
	 * @param latlng2 point 2
	 * @return true if both geo points differ by less than 0.00001 in latitude
	 *         and longitude.
	 * */
	private boolean compareGeoLocation(LatLng latlng1, LatLng latlng2) {

		double latDif = Math.abs(latlng1.latitude - latlng2.latitude);
		double lngDif = Math.abs(latlng1.longitude - latlng2.longitude);

		// Both differences must be strictly under 0.00001 degrees. For example, a latitude gap of
		// 0.000005 and a longitude gap of 0.00002 compare as different.
		if (latDif < 0.00001 && lngDif < 0.00001) {

			return true;
		}

		return false;
	}

	/**
	 * Sets the visibility of the Location list view at the time of entry to the
	 * activity.
	 */
	private void setListViewVisibilityAtStart() {
		// In rotation mode selection was not updated, so a timeout is given to
		// get the selection for the list view.
		if (isListVisible) {
			mViewHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The runnable runs 200 ms later, by which time the fragment may be detached,
					// so getActivity() is checked before touching views.
					if (getActivity() != null) {
						mListLocationLayout.setVisibility(View.VISIBLE);
						viewListBtn.setBackgroundColor(getResources().getColor(
								R.color.header_pressed_color));
					}
				}
			}, MAP_REFRESH_DELAY);
		}
	}
}
