/*
 * Shows bank ATM and branch locations on a Google map and in a list, and one header button
 * switches between the two. A search or a current-location request starts LocationService, with a
 * search bundle or without one. Results come back through the LocationServiceListener callbacks
 * and through LocationDataContainer or LocationStatusDataContainer objects cached in
 * SessionDataHolder. Each finished request ends in disableHeader(false), which unlocks the header
 * and calls createMapView to redraw the camera, markers and list from the cache. Static fields
 * keep the map mode, zoom, coordinates and header text across instances. The fragment registers as
 * the session's location listener on create and resume, and unregisters on pause and cleanup.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.banking.activities.LocationDetailActivity;
import com.banking.adapters.LocationListAdapter;
import com.banking.adapters.NoDataAdapter;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.interfaces.LocationServiceListener;
import com.banking.interfaces.TapListener;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.services.LocationService;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MyLocationOverlay;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends LocationBaseFragment implements AdapterView.OnItemClickListener,
        TapListener, LocationServiceListener {
    /**
     * Key under which fireSearch's bundle is attached to the LocationService intent. KEY_SEARCH
     * holds the search text inside that bundle, and KEY_POSITION carries the tapped list index to
     * LocationDetailActivity.
     */
    public static final String KEY_BUNDLE_VAL = "bundle";
    public static final String KEY_SEARCH = "search";
    public static final String KEY_POSITION = "position";
    /**
     * Coordinates are kept as strings, in the form the cache and the service callback supply them,
     * and are parsed with Float.parseFloat whenever the camera or the current-position marker is
     * placed. Being static, they survive recreation of the fragment.
     */
    protected static String mStrLatitude;
    protected static String mStrLongitude;
    /**
     * Text copied into the map header when a request ends; on failure it is set back to
     * mStrCurrentLocation.
     */
    protected static String mStrSearchLine;
    /**
     * Static map-or-list mode. Only the back key resets it to true, so returning by any other
     * route keeps the last mode.
     */
    private static boolean mIsShowingMap = true;
    /**
     * Camera target saved in onPause; initCameraPosition falls back to it when no tapped-location
     * point is pending.
     */
    private static LatLng mMapCenter = new LatLng(0, 0);
    private static String mStrAddressLine = "";
    /**
     * Header text that was showing before the latest search, kept so an error can put it back.
     */
    private static String mStrCurrentLocation = "";
    /**
     * A negative value means no zoom has been chosen yet. createMapView then picks 14 when
     * coordinates are known, or 1 otherwise, and cleanUpActivity sets it back to -1.
     */
    protected static float mZoomLevel = -1f;
    private MyLocationOverlay mLocationOverlay = null;
    /**
     * Guards startLocationService so only one service request runs at a time. It is set when the
     * service starts and cleared only by disableHeader(false).
     */
    protected static boolean mIsRetrievingLocation = false;
    /**
     * Camera target saved just before a location's detail screen opens, so initCameraPosition can
     * come back to it. reloadData and the String showError clear it.
     */
    protected static LatLng mPreviousGeoPoints = null;
    protected List<Locations> mLocationList;
    protected ListView mLocationListView;
    protected ProgressBar mProgressBar;
    protected EditText mEdtSearch;
    /**
     * Owns the single pending camera move from moveAnimateCameraTo; onPause drops its queued
     * message.
     */
    private Handler mCamHandler;
    private Handler mHandler;
    private TextView mTxtMapHeaderAddLine;
    private ZoomControls mZoomControls;
    public static float DEFAULT_ZOOM_LEVEL = 14f;
    /**
     * Kept so onAppResumeFromBackground makes the same checkStatus choice as the first start.
     */
    private Bundle mSavedInstanceState = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoggedIn())
        {
            setLogoutButtonVisibility(View.VISIBLE);
        }
        SessionDataHolder.getDataStore();
        // Registered before initScreen, so a LocationService started by checkStatus has this
        // fragment to report back to.
        SessionDataHolder.getDataStore().setLocationListenerService(this);
        initScreen(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // Used by onItemClick to delay the tap handling.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.map_common_layout, null);
        return mParentView;
    }

    /**
     * Order matters here. setUpScreen binds the views that createMapView and disableHeader use,
     * and the map exists before checkStatus can redraw it. A fresh start with the
     * KEY_DO_NOT_HITGPS extra skips the lookup. A restored state always passes its bundle to
     * checkStatus, which then reads the cached status instead of starting a new lookup.
     */
    @SuppressWarnings("deprecation")
	private void initScreen(Bundle savedInstanceState)
    {
        setUpScreen();
        createMapView();
        if (!mIsShowingMap)
        {
            hideMapView();
        }
        if (savedInstanceState == null) {
            if (!getIntent().hasExtra("KEY_DO_NOT_HITGPS")) {
                checkStatus(null);
            }
        } else {
            checkStatus(savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Passing null treats the new intent as a fresh start, so the GPS lookup can run again.
        initScreen(null);
    }

    /**
     * If saveState is null and no request is in flight, this starts a lookup. Otherwise a cached
     * status container decides the outcome. Code 1001 shows the not-available dialog and 1002
     * shows the container's own message; both put the previous header text back. Code 1003 calls
     * reloadData. The container is then removed, so each status is handled only once. With no
     * container but a request still running, the header stays locked until a callback arrives.
     */
    protected void checkStatus(Bundle saveState) {
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        LocationStatusDataContainer container = (LocationStatusDataContainer) dataStore.getParseDataObj(LocationStatusDataContainer.class
                .getName());

        if (saveState == null && !mIsRetrievingLocation)
        {
            getGpsLocation();
        } else if (container != null) {
            // Concatenating with "" turns the container's values into the strings that
            // createMapView later parses.
            mStrLatitude = "" + container.getLatitude();
            mStrLongitude = "" + container.getLogitude();
            switch (container.getLocationRetrivalStatus()) {
                case 1001:
                    showDialogWithMessage(R.string.Alertmessage_Locator_LocationNotAvailable,
                            R.string.AlertTitle_Warning);
                    mStrSearchLine = mStrCurrentLocation;
                    break;

                case 1002:
                    showDialogWithMessage(container.getLocationErrorMessage(),
                            R.string.AlertTitle_Warning);
                    mStrSearchLine = mStrCurrentLocation;
                    break;

                case 1003:
                    reloadData();
                    break;

                default:
                    break;
            }
            // Unlocks the header and rebuilds the map in every container branch. For code 1003
            // this repeats what reloadData has just done.
            disableHeader(false);
            dataStore.removeData(LocationStatusDataContainer.class.getName());
        } else if (mIsRetrievingLocation) {
            disableHeader(true);
        }
    }

    protected void setUpScreen()
    {
        mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
        // The search button is optional in the layout. The list and current-location buttons are
        // looked up without a null check.
        if (findViewById(R.id.Btn_SearchLocation) != null)
        {
            findViewById(R.id.Btn_SearchLocation).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    fireSearch();
                }
            });
        }
        mEdtSearch = (EditText) findViewById(R.id.SearchEditTxt);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // When the keyboard's action button is used, event can be null; getKeyCode then
                // throws, and the catch runs the same search and keyboard hiding. A hardware Enter
                // takes the try branch. Returning false reports the action as not consumed.
                try
                {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    {
                        fireSearch();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } catch (Exception e)
                {
                    fireSearch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });
        findViewById(R.id.Btn_ListLocation).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showLocationView();
            }
        });
        if (isZoomControlSupported())
            mZoomControls = (ZoomControls) findViewById(R.id.zoomcontrols);
    }

    /**
     * Flips between map and list mode according to the static flag.
     */
    protected void showLocationView()
    {
        if (!mIsShowingMap)
            showMapView();
        else
            hideMapView();

    }

    /**
     * The spinner is shown only when the layout has the progressBarLayout container and that
     * container is currently gone; otherwise nothing changes.
     */
    protected void setProgressBarVisible() {
        View view = findViewById(R.id.progressBarLayout);
        if (view != null && view.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (mCamHandler != null) {
            // Drops a queued camera move so it cannot run after the screen has paused.
            mCamHandler.removeMessages(0);
        }
        super.onPause();
        // Paired with the registration in onResume, so service callbacks reach this fragment only
        // while it is in the foreground.
        SessionDataHolder.getDataStore().setLocationListenerService(null);
        if (mGoogleMap != null) {
            // Remembered for initCameraPosition on the next resume.
            mMapCenter = mGoogleMap.getCameraPosition().target;
        }
    }

    @Override
    protected void onAppResumeFromBackground() {
        super.onAppResumeFromBackground();
        // Posting through a fresh Handler runs checkStatus after the resume callback has returned.
        // An exception it throws is only logged.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (mSavedInstanceState == null) {
                        if (!getIntent().hasExtra("KEY_DO_NOT_HITGPS")) {
                            checkStatus(null);
                        }
                    } else {
                        checkStatus(mSavedInstanceState);
                    }
                } catch (Exception e) {
                    Log.i("on resume", e + ":" + e.getMessage());
                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores which menu icon is current under currentSelectedMenuId: the tab icon in dual-pane
        // layout, the phone icon otherwise.
        if (IFSActivityController.isDualPan()) {
            SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
                    R.drawable.icons_con_72_tab);
        } else {
            SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",
                    R.drawable.icon_location);
        }
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        dataStore.setLocationListenerService(this);
        initCameraPosition();
    }

    protected void initCameraPosition() {
        // Single-pane only. It prefers the point saved before a detail screen was opened, and
        // otherwise uses the center saved in onPause, which starts at 0,0. Both use the static
        // zoom.
        if (!IFSActivityController.isDualPan() && mGoogleMap != null) {
            if (mPreviousGeoPoints != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPreviousGeoPoints, mZoomLevel));
            } else if (mMapCenter != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMapCenter, mZoomLevel));
            }
        }
    }

    /**
     * Switches to list mode. It hides the hint and the map container and the custom zoom widget,
     * and gives the toggle button the map icon, since the button now leads back to the map. The
     * light or dark variant follows app.colContainer.assetIsLight().
     */
    private void hideMapView()
    {
        View view = findViewById(R.id.hintLayout);
        view.setVisibility(View.GONE);
        setZoomControlVisibilty(false);
        mIsShowingMap = false;
        mMapParent.setVisibility(View.GONE);

        IFSApplication app = ((IFSApplication) getApplicationContext());
        ImageButton mapList = (ImageButton) findViewById(R.id.Btn_ListLocation);
        if (mapList != null)
        {
            if (app.colContainer.assetIsLight())
            {
                mapList.setImageResource(R.drawable.icon_map);
            } else {
                mapList.setImageResource(R.drawable.icon_map_dark);
            }
        }

    }

    /**
     * Shows or hides the current-location button depending on the flag.
     */
    protected void handleCurrentLocations(boolean isEnabled)
    {
        if (!isEnabled)
        {
            findViewById(R.id.Btn_CurrentLocation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.Btn_CurrentLocation).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of hideMapView with the list icon. It ends with reloadData, so the map is redrawn
     * from cached results, and a no-results dialog appears when nothing is cached.
     */
    private void showMapView() {
        View view = findViewById(R.id.hintLayout);
        view.setVisibility(View.VISIBLE);
        setZoomControlVisibilty(true);
        mIsShowingMap = true;
        mMapParent.setVisibility(View.VISIBLE);

        IFSApplication app = ((IFSApplication) getApplicationContext());
        ImageButton mapList = (ImageButton) findViewById(R.id.Btn_ListLocation);
        if (mapList != null)
        {
            if (app.colContainer.assetIsLight())
            {
                mapList.setImageResource(R.drawable.icon_list);
            } else {
                mapList.setImageResource(R.drawable.icon_list_dark);
            }
        }
        reloadData();
    }

    /**
     * Both branches turn the map's built-in zoom buttons off; only the layout's ZoomControls
     * widget is shown or hidden.
     */
    private void setZoomControlVisibilty(boolean isVisible)
    {
        if (isZoomControlSupported())
        {
            if (isVisible) {
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                mZoomControls.setVisibility(View.VISIBLE);
            } else {
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                mZoomControls.setVisibility(View.GONE);
            }
        }
    }

    protected void enableHeaderButtons(boolean enable)
    {
        if (findViewById(R.id.Btn_SearchLocation) != null)
        {
            findViewById(R.id.Btn_SearchLocation).setEnabled(enable);
        }
        findViewById(R.id.Btn_ListLocation).setEnabled(enable);
        findViewById(R.id.Btn_CurrentLocation).setEnabled(enable);
    }

    /**
     * The argument says whether to lock. disableHeader(false) is the completion path: it unlocks
     * the field and buttons, hides the spinner, copies mStrSearchLine into the header and
     * mStrAddressLine, clears mIsRetrievingLocation and rebuilds the map. disableHeader(true)
     * locks the controls and shows the loading message while a request runs.
     */
    protected void disableHeader(boolean disableHeader) {
        boolean enable = !disableHeader;
        enableSearchField(enable);
        enableHeaderButtons(enable);

        if (enable) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mTxtMapHeaderAddLine != null) {
                // A null search line blanks the header rather than leaving stale text.
                if (mStrSearchLine != null) {
                    mStrAddressLine = mStrSearchLine;
                    mTxtMapHeaderAddLine.setText(mStrSearchLine);
                } else {
                    mTxtMapHeaderAddLine.setText("");
                }
            }
            mIsRetrievingLocation = false;
            createMapView();
        } else {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            if (mTxtMapHeaderAddLine != null) {
                mTxtMapHeaderAddLine.setText(Utils.getStringForId(R.string.Loading_Ret_Location_Message));
            }
        }
    }

    protected void enableSearchField(boolean enableHeader) {
        if (mEdtSearch != null) {
            // Focusability is cleared together with enabled, so the locked field cannot take focus
            // by touch or keyboard.
            mEdtSearch.setFocusable(enableHeader);
            mEdtSearch.setEnabled(enableHeader);
            mEdtSearch.setFocusableInTouchMode(enableHeader);
        }
    }

    /**
     * Starts a current-position lookup only when no location result is cached; if a
     * LocationDataContainer exists, it does nothing. That is why the current-location button
     * removes the cache first. While waiting, the header strings show the current-location label
     * and the old list is dropped.
     */
    protected void getGpsLocation()
    {
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        LocationDataContainer container = (LocationDataContainer) dataStore.getParseDataObj(LocationDataContainer.class
                .getName());
        if (container == null) {
            setProgressBarVisible();
            startLocationService(null);
            mStrAddressLine = Utils.getStringForId(R.string.current_location);
            mStrSearchLine = Utils.getStringForId(R.string.current_location);
            mStrCurrentLocation = Utils.getStringForId(R.string.current_location);
            mLocationList = null;
        }
    }

    /**
     * Re-registers as the listener on every call, then starts LocationService unless a request is
     * already running. A search passes its bundle; a GPS lookup passes none. The header is locked
     * either way, so a second search during a running one only relocks the header and waits for
     * the first to finish.
     */
    private void startLocationService(Bundle bundel) {
        SessionDataHolder.getDataStore();
        SessionDataHolder.getDataStore().setLocationListenerService(this);
        if (!mIsRetrievingLocation) {
            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            if (bundel != null) {
                intent.putExtra(KEY_BUNDLE_VAL, bundel);
            }
            mIsRetrievingLocation = true;
            startService(intent);
        }
        disableHeader(true);
    }

    /**
     * Rebuilds the map from scratch. It clears all markers, settles the zoom and wires the
     * current-location button. It then reads the cached results into the static coordinates and
     * mLocationList, adds the current-position marker, and hands off to addAtmMarkers for the
     * location markers and the list.
     */
    private void createMapView() {
        mTxtMapHeaderAddLine = (TextView) findViewById(R.id.Txt_Header_Address);
        if (mStrAddressLine != null && mStrAddressLine.length() > 0) {
            mTxtMapHeaderAddLine.setText(mStrAddressLine);
        }
        // Keeps mZoomLevel in step with every camera change, so the zoom survives the next
        // rebuild.
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position)
            {
                mZoomLevel = position.zoom;
            }
        });

        mGoogleMap.clear();
        System.gc();
        // The zoom is chosen only while it is unset. For example, a first open with coordinates
        // "40.7" and "-74.0" centers there at zoom 14, while no coordinates gives zoom 1 at 0,0.
        // Later rebuilds just reapply the stored zoom.
        if (mZoomLevel < 0) {
            if (mStrLatitude != null && mStrLongitude != null) {
                mZoomLevel = DEFAULT_ZOOM_LEVEL;
                float lat = Float.parseFloat(mStrLatitude);
                float lng = Float.parseFloat(mStrLongitude);
                LatLng geo1 = new LatLng(lat, lng);
                CameraUpdate cUpdate = CameraUpdateFactory.newLatLngZoom(geo1, mZoomLevel);
                mGoogleMap.moveCamera(cUpdate);
            } else {
                mZoomLevel = 1f;
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), mZoomLevel));
            }
        } else {
            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomLevel));
        }
        handleZoomControl();

        findViewById(R.id.Btn_CurrentLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the zoom non-negative means the rebuild after this lookup reapplies it
                // instead of recentering at the default.
                if (mZoomLevel < 0) {
                    mZoomLevel = 1f;
                }
                setProgressBarVisible();
                if (mEdtSearch != null) {
                    mEdtSearch.setText("");
                }

                SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
                // Removing the cached results forces getGpsLocation to start a fresh lookup
                // instead of returning early.
                dataHolder.removeData(LocationDataContainer.class.getName());
                mStrSearchLine = Utils.getStringForId(R.string.current_location);
                mStrAddressLine = mStrSearchLine;
                getGpsLocation();
            }
        });
        Drawable objMarkerDrawable = getResources().getDrawable(
                Utils.getBuildResourceId(R.drawable.currentloc));

        objMarkerDrawable
                .setBounds(0, 0, objMarkerDrawable.getIntrinsicWidth(), objMarkerDrawable.getIntrinsicHeight());
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        LocationDataContainer objDataContainer = (LocationDataContainer) dataStore
                .getParseDataObj(LocationDataContainer.class.getName());

        // The cache overrides the stored coordinates only when it carries them, but the list is
        // replaced whenever a cache exists.
        if (objDataContainer != null) {
            if (objDataContainer.getStartLatitude() != null) {
                mStrLatitude = objDataContainer.getStartLatitude();
            }
            if (objDataContainer.getStartLogitude() != null) {
                mStrLongitude = objDataContainer.getStartLogitude();
            }
            mLocationList = objDataContainer.getList();
        }
        boolean isGeoPointSet = false;
        LatLng geo1;
        CameraUpdate cUpdate;
        try {
            // The current-position marker is titled CURRENT_LOC, so the marker click listener
            // ignores it. Coordinates that fail to parse are logged, and the camera then takes the
            // default below.
            if (mStrLatitude != null && mStrLongitude != null) {
                float lat = Float.parseFloat(mStrLatitude);
                float lng = Float.parseFloat(mStrLongitude);
                geo1 = new LatLng(lat, lng);
                cUpdate = CameraUpdateFactory.newLatLng(geo1);
                moveAnimateCameraTo(cUpdate, 500, null);
                MarkerOptions currLocMarker = new MarkerOptions()
                        .position(geo1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(Utils.getBuildResourceId(R.drawable.currentloc)))
                        .anchor(.5f, 1f)
                        .draggable(false)
                        .title("CURRENT_LOC")
                        .snippet("0");
                mGoogleMap.addMarker(currLocMarker);
                isGeoPointSet = true;
            }
        } catch (Exception e) {
            Utils.log("createMapView", "setLocationFailed:" + e.toString());
        }

        // Without usable coordinates the camera goes to 0,0 at the default zoom.
        if (!isGeoPointSet) {
            float lat = 0; // Latitude of Default Loc.
            float lng = 0; // Longitude of Default Loc.
            geo1 = new LatLng(lat, lng);
            mZoomLevel = DEFAULT_ZOOM_LEVEL;
            cUpdate = CameraUpdateFactory.newLatLngZoom(geo1, mZoomLevel);
            moveAnimateCameraTo(cUpdate, 200, null);
        }

        /** CLICK LISTENER FOR MAP MARKERS **/
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only location markers react to a click. Their snippet is the index into
                // mLocationList set by displayMarker, so snippet "2" opens the third location.
                // Returning true consumes the click, which stops the map's default info window and
                // camera move.
                if (marker.getTitle().equalsIgnoreCase("ATM") || marker.getTitle().equalsIgnoreCase("Branch") ||
                        marker.getTitle().equalsIgnoreCase("ATM & Branch")) {
                    int pos = -1;
                    try {
                        pos = Integer.parseInt(marker.getSnippet());
                    } catch (Exception e) {
                    }
                    if (pos >= 0) {
                        onTapPerformed(pos);
                    }
                }
                return true;
            }
        });
        addAtmMarkers();
    }

    /**
     * Reads the cache again, then draws markers in three passes by type and rebuilds the list from
     * the same mLocationList, so marker snippets and list positions share one index.
     */
    private void addAtmMarkers() {

        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        LocationDataContainer objDataContainer = (LocationDataContainer) dataStore.getParseDataObj(LocationDataContainer.class.getName());

        if (objDataContainer != null) {
            if (objDataContainer.getStartLatitude() != null) {
                mStrLatitude = objDataContainer.getStartLatitude();
            }
            if (objDataContainer.getStartLogitude() != null) {
                mStrLongitude = objDataContainer.getStartLogitude();
            }
            mLocationList = objDataContainer.getList();
        }
        displayMarker("ATM");
        displayMarker("Branch");
        displayMarker("ATM & Branch");
        createListView();
    }

    /**
     * Removes any queued move and posts this one, so when calls come quickly only the latest
     * unprocessed update is applied. The move runs through moveCamera and is skipped if cleanup
     * has already dropped the map.
     */
    protected void moveAnimateCameraTo(final CameraUpdate update, int durationMs,
                                       final GoogleMap.CancelableCallback callback) {

        if (mCamHandler != null) {
            mCamHandler.removeMessages(0);
        }
        mCamHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mGoogleMap != null) {
                    mGoogleMap.moveCamera(update);
                }
            }
        };
        mCamHandler.sendEmptyMessage(0);
    }

    /**
     * Adds a marker for each cached location whose type matches, ignoring case. The snippet is the
     * index in the whole list, not within the type: for Branch, ATM, ATM, the ATM pass adds
     * snippets "1" and "2". Dual-pane layout uses the tab drawables. A location whose coordinates
     * fail to parse is skipped without notice.
     */
    private void displayMarker(String type) {
        if (mLocationList == null || type == null) {
            return;
        }
        Locations xloc;
        for (int i = 0; i < mLocationList.size(); i++) {
            xloc = mLocationList.get(i);
            if (xloc.getLocationType().equalsIgnoreCase(type)) {
                try {
                    float lat = Float.parseFloat(xloc.getlatitude());
                    float lng = Float.parseFloat(xloc.getlongitude());
                    LatLng geo = new LatLng(lat, lng);
                    String locType = xloc.getLocationType();
                    String title = "ATM";
                    int dw_rid = R.drawable.atm_tab;
                    if (locType.equalsIgnoreCase("ATM & Branch")) {
                        title = locType;
                        if (IFSActivityController.isDualPan()) {
                            dw_rid = R.drawable.bank_tab;
                        } else {
                            dw_rid = R.drawable.bank;
                        }
                    } else if (locType.equalsIgnoreCase("ATM")) {
                        title = locType;
                        if (IFSActivityController.isDualPan()) {
                            dw_rid = R.drawable.atm_tab;
                        } else {
                            dw_rid = R.drawable.atm;
                        }
                    } else if (locType.equalsIgnoreCase("Branch")) {
                        title = locType;
                        if (IFSActivityController.isDualPan()) {
                            dw_rid = R.drawable.bank_tab;
                        } else {
                            dw_rid = R.drawable.bank;
                        }
                    }
                    String snippet = "" + i;
                    MarkerOptions mOptions = new MarkerOptions().position(geo)
                            .icon(BitmapDescriptorFactory.fromResource(dw_rid))
                            .anchor(.4f, 1.0f).draggable(false).title(title)
                            .visible(true).snippet(snippet);
                    mGoogleMap.addMarker(mOptions).setVisible(true);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Protected hook that returns true here, so the ZoomControls widget is always looked up and
     * used.
     */
    protected boolean isZoomControlSupported() {
        return true;
    }

    /**
     * Built-in zoom buttons are enabled first, but setZoomControlVisibilty then turns them off
     * again. Pinch gestures and the custom widget remain.
     */
    private void handleZoomControl() {
        if (mGoogleMap != null && isZoomControlSupported()) {
            mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
            setZoomControlVisibilty(mIsShowingMap);

            mZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraUpdate cUpdate = CameraUpdateFactory.zoomIn();
                    mGoogleMap.animateCamera(cUpdate);
                    // Read as soon as the animation starts; the camera-change listener from
                    // createMapView sets it again as the camera moves.
                    mZoomLevel = mGoogleMap.getCameraPosition().zoom;

                }
            });
            mZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraUpdate cUpdate = CameraUpdateFactory.zoomOut();
                    mGoogleMap.animateCamera(cUpdate);
                    mZoomLevel = mGoogleMap.getCameraPosition().zoom;
                }
            });
        }
    }

    /**
     * The footer is added only once, because the footer count is checked before every rebuild. A
     * null list gets a one-row NoDataAdapter with the not-found text instead.
     */
    protected void setListAdapter() {
        if (mLocationList != null) {
            if (mLocationListView.getFooterViewsCount() == 0) {
                // From XML Layout
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View footerView = inflater.inflate(R.layout.empty_footer,
                        null);
                // Adding a Footer to the List.
                mLocationListView.addFooterView(footerView);
            }
            mLocationListView.setAdapter(new LocationListAdapter(getApplicationContext(), 0, mLocationList));
        } else {
            List<String> objList = new ArrayList<String>();
            objList.add(Utils.getStringForId(R.string.Location_not_found));
            mLocationListView.setAdapter(new NoDataAdapter(getApplicationContext(), 0, objList));
        }
    }

    private void createListView() {
        mLocationListView = (ListView) findViewById(R.id.listAccountList);
        // Rows are clickable only when real locations exist, so the not-found row does nothing
        // when tapped.
        if (mLocationList != null) {
            mLocationListView.setOnItemClickListener(this);
        } else {
            mLocationListView.setOnItemClickListener(null);
        }
        setListAdapter();
    }

    /**
     * Blank or whitespace-only input shows the error dialog and starts nothing.
     */
    protected void fireSearch() {
        String srchTxt = mEdtSearch.getText().toString();
        if (srchTxt != null && srchTxt.trim().length() > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            Bundle bundle = new Bundle();
            mStrAddressLine = srchTxt;
            mStrSearchLine = srchTxt;
            // Saves the header as it was before this search, so showError can restore it.
            mStrCurrentLocation = mTxtMapHeaderAddLine.getText().toString();
            // Commas and hyphens become spaces before sending. For example, "Oak Road, North-East"
            // is sent as "Oak Road  North East", while the header shows the text as typed.
            srchTxt = srchTxt.replace(",", " ").replace("-", " ");
            bundle.putString(KEY_SEARCH, srchTxt);
            mTxtMapHeaderAddLine.setText(mStrAddressLine);
            Log.d("Fire Search on location screen", "Search key==" + srchTxt);
            startLocationService(bundle);
        } else {
            showDialogWithMessage(R.string.AlertMessage_Shouldbealphanumeric,
                    R.string.AlertTitle_Error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Cancels any touch in progress on the map, then handles the row 50 ms later on mHandler.
        // The position can include the footer row, which onTapPerformed rejects.
        mMapParent.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
        final int tmpPos = position;

        mHandler.postDelayed(new Runnable() {
            public void run() {
                onTapPerformed(tmpPos);
            }
        }, 50L);
    }

    @Override
    public void cleanUpActivity() {
        // Drops the map and view references and unregisters the listener. Setting the zoom back to
        // -1 makes the next createMapView recenter at the default zoom.
        mMapFragment = null;
        mMapParent = null;
        mGoogleMap = null;

        if (mLocationOverlay != null) {
            mLocationOverlay.disableCompass();
            mLocationOverlay = null;
        }
        mZoomLevel = -1f;
        mTxtMapHeaderAddLine = null;
        mEdtSearch = null;
        mLocationList = null;
        mLocationListView = null;

        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        dataStore.setLocationListenerService(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The S and Z keys are swallowed. Back resets the screen to map mode and releases its
        // references before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_S || keyCode == KeyEvent.KEYCODE_Z) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIsShowingMap = true;
            cleanUpActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onTapPerformed(int position) {
        // Cancels any map touch, then acts only on positions inside the list. With three locations
        // plus the footer, a footer tap gives position 3, which is skipped. A valid tap shows the
        // address, saves the current camera target for the return, centers on the location and
        // opens its details. A null list or bad coordinates are only logged.
        mMapParent.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

        try {
            if (position < mLocationList.size()) {
                Toast.makeText(getActivity(),mLocationList.get(position).getAddressLine(),Toast.LENGTH_SHORT).show();
                mPreviousGeoPoints = mGoogleMap.getCameraPosition().target;
                Locations loc = mLocationList.get(position);
                float lat = Float.parseFloat(loc.getlatitude());
                float lng = Float.parseFloat(loc.getlongitude());
                LatLng geo1 = new LatLng(lat, lng);
                CameraUpdate cUpdate = CameraUpdateFactory.newLatLng(geo1);
                final int myPos = position;
                mGoogleMap.moveCamera(cUpdate);
                startLocationDetailActivity(myPos);
            }
        } catch (final Exception e) {
            Log.d("Exception in LocationFragment", "onTapPerformed::::" + position);
        }
        return true;
    }

    @Override
    public void reloadData() {
        // Called for status 1003, from showMapView, and as a service callback. It shows the
        // no-results dialog when there is no cache or the cache has no list. It then forgets the
        // saved tapped point and ends the request through disableHeader(false), which redraws from
        // whatever is cached.
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        LocationDataContainer baseDataContainer = (LocationDataContainer) dataStore.getParseDataObj(LocationDataContainer.class
                .getName());
        if (baseDataContainer != null) {
            if (baseDataContainer.getList() == null) {
                showDialogWithMessage(
                        R.string.Alertmessage_Locator_NoResultsFound,
                        R.string.AlertTitle_Warning);
            }
        } else {
            showDialogWithMessage(
                    R.string.Alertmessage_Locator_NoResultsFound,
                    R.string.AlertTitle_Warning);
        }
        mPreviousGeoPoints = null;
        disableHeader(false);
    }

    @Override
    public void showError(int messageId) {
        // Restores the header text from before the request, unlocks the header and redraws, then
        // shows the message. Unlike the String variant, it keeps mPreviousGeoPoints.
        mStrSearchLine = mStrCurrentLocation;
        disableHeader(false);
        showDialogWithMessage(messageId, R.string.AlertTitle_Warning);
    }

    @Override
    public void showError(String message) {
        mStrSearchLine = mStrCurrentLocation;
        // Also forgets the saved tapped point, so the next resume uses the onPause center.
        mPreviousGeoPoints = null;
        disableHeader(false);
        showDialogWithMessage(message, R.string.AlertTitle_Warning);
    }

    /**
     * Starts the {@link LocationDetailActivity}
     */
    protected void startLocationDetailActivity(int position) {
        Intent intent = new Intent(getApplicationContext(), LocationDetailActivity.class);
        // The position indexes mLocationList, and the current coordinates go along as strings.
        // finish() is called straight after starting the detail activity.
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra("KEY_LATITUDE", mStrLatitude);
        intent.putExtra("KEY_LONGITUDE", mStrLongitude);
        startActivity(intent);
        finish();
    }

    @Override
    public void setCurrentLatLong(String latitude, String longitude)
    {
        // Only stores the position. Its one caller, LocationService.handleNetworkError, shows the
        // error next, and showError rebuilds the map, markers and list from the cached results.
        mStrLatitude = latitude;
        mStrLongitude = longitude;
    }
}
