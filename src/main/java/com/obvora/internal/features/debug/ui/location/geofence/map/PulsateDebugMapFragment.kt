/*
 * Shows geofences and recent device locations on a Google map for debugging, with a sliding list
 * and an info card for inspecting them. onCreateView binds the layout and sets up the list and
 * bottom tabs. onResume attaches a map fragment, asks for the map and subscribes to list-row
 * clicks and the activity's FAB. When the map is ready, onMapReady wires shape-click listeners and
 * observes the map view model, so each fence or history emission redraws the shapes and refreshes
 * the adapters. Shape tags carry the source objects so clicks can fill the card, while
 * mIsListVisible tracks whether the list panel is slid up.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityCardBinding
import com.obvora.databinding.DebugGeofenceActivityCardPolygonBinding
import com.obvora.databinding.DebugGeofenceActivityFragmentBinding
import com.obvora.databinding.DebugGeofenceActivityListBinding
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import com.obvora.internal.features.location.geofence.jobs.PulsateSendGeofence
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Random
import androidx.fragment.app.Fragment

/**
 * Acts as its own map callback: getMapAsync in onResume delivers the GoogleMap to onMapReady, and
 * every map-drawing method depends on mGoogleMap having been set there.
 */
internal class PulsateDebugMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Scoped to the host activity, so it is shared with it; supplies the FAB click stream and
     * receives the map-visibility flag.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    /**
     * Scoped to this fragment; owns the fence list, list filter, last known location and location
     * history streams.
     */
    private val mMapViewModel: PulsateDebugMapViewModel by viewModels()
    /**
     * Holds the subscriptions made in onResume; onPause clears it, so each resume subscribes once
     * more without stacking.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Created eagerly and recreated in onCreateView when onDestroyView has set it to null.
     */
    private var mAdapter: PulsateDebugMapListAdapter? = PulsateDebugMapListAdapter()
    private var mBinding: DebugGeofenceActivityFragmentBinding? = null
    private var mFragment: SupportMapFragment? = null
    private var mGoogleMap: GoogleMap? = null
    private var mLocationAdapter: PulsateDebugMapLocationListAdapter? = PulsateDebugMapLocationListAdapter()
    /**
     * Supplied by the map when it activates the custom LocationSource and nulled on deactivate;
     * location updates arriving while it is null are dropped.
     */
    private var mMapLocationListener: OnLocationChangedListener? = null

    /**
     * True while the list panel is slid up; toggleGeofenceList flips it, and showing a circle or
     * location card resets it to false.
     */
    private var mIsListVisible = false

    /**
     * The three lateinit bindings are assigned in onCreateView before setupUI and the other setup
     * calls read them.
     */
    private lateinit var mGeofenceBinding: DebugGeofenceActivityCardBinding
    private lateinit var mListBinding: DebugGeofenceActivityListBinding
    private lateinit var mPolygonBinding: DebugGeofenceActivityCardPolygonBinding

    companion object {
        fun newInstance(): PulsateDebugMapFragment = PulsateDebugMapFragment()
    }

    /**
     * Sorts by descending radius in place, reordering the caller's list, so larger circles are
     * added before smaller ones; radii 50, 200, 100 are drawn as 200, 100, 50.
     */
    private fun drawGeofences(pulsateFences: MutableList<PulsateGeofence>) {
        pulsateFences.sortWith { fence1, fence2 -> fence2.radius.compareTo(fence1.radius) }

        pulsateFences.forEach { pulsateFence ->
            val lat = pulsateFence.lat
            val lng = pulsateFence.lng
            val radius = pulsateFence.radius.toFloat()

            // A fresh Random per fence gives each circle its own random RGB tint, with alpha 100
            // of 255 so overlaps and the map stay visible.
            val rnd = Random()

            val circleOptions = CircleOptions()
                .center(LatLng(lat, lng))
                .radius(radius.toDouble())
                .fillColor(
                    Color.argb(
                        100,
                        rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)
                    )
                )
                .strokeColor(Color.TRANSPARENT)
                .clickable(true)

            // The tag lets the circle click listener recognise a geofence and pass it to
            // showCircleData.
            mGoogleMap!!.addCircle(circleOptions).tag = pulsateFence
        }
    }

    /**
     * Splits a mixed fence list by subtype; any other PulsateFence subtype is ignored. Returns at
     * once until the map is ready.
     */
    private fun drawGeofencesAndPolygons(pulsateFences: List<PulsateFence>) {
        if (mGoogleMap == null) return

        val geofences: MutableList<PulsateGeofence> = ArrayList()
        val polygons: MutableList<PulsatePolygonalGeofence> = ArrayList()

        pulsateFences.forEach { pulsateFence ->
            if (pulsateFence is PulsateGeofence) geofences.add(pulsateFence)
            else if (pulsateFence is PulsatePolygonalGeofence) polygons.add(pulsateFence)
        }

        // clear removes every shape, including the history circles from drawLocationHistory, so
        // history has to be drawn again; the map view model is asked for it after the fences are
        // drawn.
        mGoogleMap!!.clear()
        drawGeofences(geofences)
        drawPolygons(polygons)
        mMapViewModel.getPulsateLocationHistory()
    }

    /**
     * Draws one circle per history entry, sized by its accuracy in metres. Accuracy up to 100
     * gives an opaque black dot, for example 30 gives a solid 30 m circle, while a larger value
     * such as 250 gives a faint circle with alpha 50. The tag routes clicks to showLocationData.
     */
    private fun drawLocationHistory(histories: List<PulsateLocationHistoryDBO>) {
        histories.forEach { history ->
            val lat = history.latitude
            val lng = history.longitude
            val radius = history.accuracy

            if (radius <= 100f) {
                val circleOptions = CircleOptions()
                    .center(LatLng(lat, lng))
                    .radius(radius.toDouble())
                    .fillColor(Color.BLACK)
                    .strokeColor(Color.TRANSPARENT)
                    .clickable(true)

                val circle = mGoogleMap!!.addCircle(circleOptions)
                circle.tag = history
            } else {
                val circleOptions = CircleOptions()
                    .center(LatLng(lat, lng))
                    .radius(radius.toDouble())
                    .fillColor(Color.argb(50, 0, 0, 0))
                    .strokeColor(Color.TRANSPARENT)
                    .clickable(true)

                val circle = mGoogleMap!!.addCircle(circleOptions)
                circle.tag = history
            }
        }
    }

    /**
     * Vertices are added in path order, so the polygon's outline follows the stored path sequence;
     * each polygon gets its own random translucent fill, as circles do.
     */
    private fun drawPolygons(pulsatePolygonalGeofences: List<PulsatePolygonalGeofence>) {
        pulsatePolygonalGeofences.forEach { polygonalGeofence ->
            val rnd = Random()

            val polygonOptions = PolygonOptions()
                .fillColor(
                    Color.argb(
                        100,
                        rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)
                    )
                )
                .strokeColor(Color.TRANSPARENT)
                .clickable(true)

            polygonalGeofence.path.forEach { location -> //Note: 0 index is lng, 1 index is lat.
                polygonOptions.add(LatLng(location[1], location[0]))
            }

            // The tag is cast back to PulsatePolygonalGeofence by showPolygonData when the polygon
            // is clicked.
            mGoogleMap!!.addPolygon(polygonOptions).tag = polygonalGeofence
        }
    }

    /**
     * Copies the fence's toString text to the clipboard under a fixed label; a null fence after
     * the nullable cast copies nothing and shows no toast.
     */
    private fun onCopyFenceClick(pulsateFence: PulsateFence) {
        val pulsateGeofence = pulsateFence as PulsateGeofence?

        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (pulsateGeofence != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("PulsateGeofence Data", pulsateGeofence.toString()))
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Centres the camera at zoom 15 on the fence. Only circular fences also open the info card;
     * polygons are centred on getPolygonCenter with no card.
     */
    private fun onShowFenceClick(pulsateFence: PulsateFence) {
        if (pulsateFence is PulsateGeofence) {
            val latLng = LatLng(pulsateFence.lat, pulsateFence.lng)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            showCircleData(pulsateFence)
        } else if (pulsateFence is PulsatePolygonalGeofence) {
            val latLng = LatLng(pulsateFence.getPolygonCenter().getLatitude(), pulsateFence.getPolygonCenter().getLongitude())
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }
    }

    /**
     * A null entry is ignored; otherwise the camera moves to the location at zoom 15 and the card
     * shows its data.
     */
    private fun onShowLocationClick(locationHistory: PulsateLocationHistoryDBO?) {
        locationHistory?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            showLocationData(it)
        }
    }
    /**
     * ENTER sends event type 1 and EXIT sends type 2, each built with the current time, the fence
     * centre and the FORCE send method, then runs tryAgain on it. CANCEL and tapping outside
     * dismiss the dialog without sending.
     */
    private fun onTriggerFenceClick(pulsateFence: PulsateFence) {
        val pulsateGeofence = pulsateFence as PulsateGeofence

        AlertDialog.Builder(requireContext())
            .setTitle("Debug Geofence")
            .setMessage("What kind of Trigger Event do you want to send?")
            .setPositiveButton("ENTER") { _, _ ->
                PulsateSendGeofence(
                    requireContext(),
                    "",
                    pulsateGeofence.guid,
                    pulsateGeofence.name,
                    1,
                    System.currentTimeMillis(),
                    pulsateGeofence.lat,
                    pulsateGeofence.lng,
                    PulsateConstants.SendDataMethod.FORCE
                ).tryAgain()
            }
            .setNegativeButton("CANCEL") { _, _ -> }
            .setNeutralButton("EXIT") { _, _ ->
                PulsateSendGeofence(
                    requireContext(),
                    "",
                    pulsateGeofence.guid,
                    pulsateGeofence.name,
                    2,
                    System.currentTimeMillis(),
                    pulsateGeofence.lat,
                    pulsateGeofence.lng,
                    PulsateConstants.SendDataMethod.FORCE
                ).tryAgain()
            }
            .setCancelable(true)
            .show()
    }

    /**
     * Only adjusts padding: each listed tab's item view gets 25 px of bottom padding. The loop
     * stops at the first id not found in the view, so later ids are skipped too.
     */
    private fun removeTextLabel(bottomNavigationView: BottomNavigationView?) {
        val menuItemIds: MutableList<Int> = ArrayList()
        menuItemIds.add(R.id.bn_all)
        menuItemIds.add(R.id.bn_geofence)
        menuItemIds.add(R.id.bn_history)

        for (itemId in menuItemIds) {
            val itemView = bottomNavigationView!!.findViewById<View>(itemId) ?: break

            if (itemView is MenuView.ItemView) itemView.setPadding(0, 0, 0, 25)
        }
    }

    /**
     * The all and geofence tabs share the fence adapter and set list filter 0 or 1; the history
     * tab swaps in the location adapter and leaves the filter as it was.
     */
    private fun setupBottomNavigationView() {
        mListBinding!!.adglBottomNavigation.setOnNavigationItemSelectedListener { item ->
            val id = item.itemId

            if (id == R.id.bn_all) {
                mListBinding!!.adglRecyclerView.adapter = mAdapter
                mMapViewModel.setListFilter(0)
            } else if (id == R.id.bn_geofence) {
                mListBinding!!.adglRecyclerView.adapter = mAdapter
                mMapViewModel.setListFilter(1)
            } else if (id == R.id.bn_history) {
                mListBinding!!.adglRecyclerView.adapter = mLocationAdapter
            }
            true
        }

        // Set after the listener is installed, so the initial selection runs through it and
        // applies filter 0.
        mListBinding!!.adglBottomNavigation.selectedItemId = R.id.bn_all
        removeTextLabel(mListBinding!!.adglBottomNavigation)
    }

    /**
     * Circle clicks route by tag: a PulsateGeofence opens the fence card, and any other tag is
     * cast to a history entry, which matches the two kinds of circles drawn here.
     */
    private fun setupGoogleMap(googleMap: GoogleMap) {
        mGoogleMap = googleMap

        mGoogleMap!!.setOnPolygonClickListener { polygon: Polygon -> showPolygonData(polygon) }
        mGoogleMap!!.setOnCircleClickListener { circle: Circle ->
            when (val tag = circle.tag) {
                is PulsateGeofence -> showCircleData(tag)
                else -> showLocationData(tag as PulsateLocationHistoryDBO)
            }
        }

        // The my-location layer needs fine location permission, and enabling it without permission
        // raises a SecurityException, so both steps are skipped when it is denied.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Replaces the map's own location provider; positions come from
            // lastKnownLocationUpdates through mMapLocationListener in onMapReady.
            mGoogleMap!!.setLocationSource(object : LocationSource {
                override fun activate(listener: OnLocationChangedListener) {
                    mMapLocationListener = listener
                }

                override fun deactivate() {
                    mMapLocationListener = null
                }
            })

            mGoogleMap!!.isMyLocationEnabled = true
        }
    }

    /**
     * Starts on the fence adapter, matching the initial all tab.
     */
    private fun setupRecyclerView() {
        mListBinding.adglRecyclerView.layoutManager = LinearLayoutManager(activity)
        mListBinding.adglRecyclerView.adapter = mAdapter
    }

    /**
     * The card close buttons only hide their cards and keep their contents.
     */
    private fun setupUI() {
        mGeofenceBinding.geofenceCardClose.setOnClickListener { view: View? -> mGeofenceBinding.geofenceCardView.visibility = View.INVISIBLE }
        mPolygonBinding.polygonCardClose.setOnClickListener { view: View? -> mPolygonBinding.polygonCardView.visibility = View.INVISIBLE }

        // The panel stays invisible until it has been moved down by its own height, so it never
        // flashes at its laid-out position; toggleGeofenceList later animates translationY back to
        // 0 to reveal it.
        mListBinding.adglConstraint.visibility = View.INVISIBLE
        mListBinding.adglConstraint.post { //Give time to calculate ConstraintLayout size
            mListBinding.adglConstraint.translationY = mListBinding.adglConstraint.height.toFloat()
            mListBinding.adglConstraint.visibility = View.VISIBLE
        }
    }

    /**
     * Slides the list away first when it is open so the card is not covered, then fills the shared
     * card and hides the polygon card. Click listeners are rebound on each call, so the card, copy
     * and trigger actions always act on the fence shown last.
     */
    private fun showCircleData(pulsateGeofence: PulsateGeofence) {
        if (mIsListVisible) {
            mIsListVisible = false
            mListBinding.adglConstraint.animate()
                .translationY(mListBinding.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }

        mGeofenceBinding.geofenceCardName.text = "Name: %s".format(pulsateGeofence.name)
        mGeofenceBinding.geofenceCardGuid.text = "Guid: %s".format(pulsateGeofence.guid)
        mGeofenceBinding.geofenceCardLat.text = "Lat: %s".format(pulsateGeofence.lat)
        mGeofenceBinding.geofenceCardLng.text = "Lng: %s".format(pulsateGeofence.lng)
        mGeofenceBinding.geofenceCardRadius.text = "Radius: %s".format(pulsateGeofence.radius)
        mGeofenceBinding.geofenceCardDistance.text = "Distance: %s".format(pulsateGeofence.distance)

        mGeofenceBinding.geofenceCardView.visibility = View.VISIBLE
        mPolygonBinding.polygonCardView.visibility = View.INVISIBLE

        mGeofenceBinding.geofenceCardView.setOnClickListener { view: View? ->
            val latLng = LatLng(pulsateGeofence.lat, pulsateGeofence.lng)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }

        mGeofenceBinding.geofenceCardCopyBtn.setOnClickListener { view: View? -> onCopyFenceClick(pulsateGeofence) }
        mGeofenceBinding.geofenceCardTriggerBtn.setOnClickListener { view: View? -> onTriggerFenceClick(pulsateGeofence) }
    }

    /**
     * Reuses the geofence card's fields with location labels: time, uid, coordinates and accuracy,
     * with the distance line blanked. A null entry shows null values, and tapping the card then
     * does nothing.
     */
    private fun showLocationData(locationHistory: PulsateLocationHistoryDBO?) {
        if (mIsListVisible) {
            mIsListVisible = false
            mListBinding.adglConstraint.animate()
                .translationY(mListBinding.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }

        mGeofenceBinding.geofenceCardName.text = "Location Time: %s".format(PulsateDebugUtils.getReadableTime(locationHistory?.timeMillis))
        mGeofenceBinding.geofenceCardGuid.text = "UUID: %s".format(locationHistory?.uid)
        mGeofenceBinding.geofenceCardLat.text = "Lat: %s".format(locationHistory?.latitude)
        mGeofenceBinding.geofenceCardLng.text = "Lng: %s".format(locationHistory?.longitude)
        mGeofenceBinding.geofenceCardRadius.text = "Accuracy: %s".format(locationHistory?.accuracy)
        mGeofenceBinding.geofenceCardDistance.text = ""

        mGeofenceBinding.geofenceCardView.visibility = View.VISIBLE
        mPolygonBinding.polygonCardView.visibility = View.INVISIBLE

        mGeofenceBinding.geofenceCardView.setOnClickListener { view: View? ->
            if (locationHistory != null) {
                val latLng = LatLng(locationHistory.latitude, locationHistory.longitude)
                mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            }
        }
    }

    /**
     * Fills the separate polygon card only; it neither closes the list nor hides the circle card.
     */
    private fun showPolygonData(polygon: Polygon) {
        val pulsatePolygonalGeofence = polygon.tag as PulsatePolygonalGeofence

        mPolygonBinding.polygonCardName.text = "Name: %s".format(pulsatePolygonalGeofence.name)
        mPolygonBinding.polygonCardGuid.text = "Guid: %s".format(pulsatePolygonalGeofence.guid)
        mPolygonBinding.polygonCardLocation.text = pulsatePolygonalGeofence.locationToString()
        mPolygonBinding.polygonCardPath.text = pulsatePolygonalGeofence.pathToString()
        mPolygonBinding.polygonCardView.visibility = View.VISIBLE
    }

    /**
     * Refreshes the data on every toggle in either direction, then slides the panel over 500 ms.
     * Opening it hides the polygon card, and closing moves it down by its current height. Does
     * nothing before the map is ready.
     */
    private fun toggleGeofenceList() {
        if (mGoogleMap == null) return

        mMapViewModel.refreshAllData()

        if (!mIsListVisible) {
            mIsListVisible = true

            mListBinding.adglConstraint.animate()
                .translationY(0f)
                .setDuration(500)
                .start()

            mPolygonBinding.polygonCardView.visibility = View.INVISIBLE
        } else {
            mIsListVisible = false

            mListBinding.adglConstraint.animate()
                .translationY(mListBinding.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }
    }

    /**
     * The adapters are recreated here if onDestroyView nulled them. The sub-bindings must be
     * assigned before the setup calls, which read the lateinit fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DebugGeofenceActivityFragmentBinding.inflate(inflater, container, false)
        mAdapter = mAdapter ?: PulsateDebugMapListAdapter()
        mLocationAdapter = mLocationAdapter ?: PulsateDebugMapLocationListAdapter()

        mListBinding = mBinding!!.debugGeofenceActivityList
        mGeofenceBinding = mBinding!!.debugGeofenceActivityCard
        mPolygonBinding = mBinding!!.debugGeofenceActivityCardPolygon

        setupUI()
        setupRecyclerView()
        setupBottomNavigationView()

        return mBinding!!.root
    }

    /**
     * Drops the map, adapters and binding with the view; a null mGoogleMap makes the next onResume
     * request the map again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mGoogleMap = null
        mAdapter = null
        mLocationAdapter = null
        mBinding = null
    }

    /**
     * Observers are tied to the view lifecycle, so they stop with the view.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        setupGoogleMap(googleMap)

        // Each fence emission updates the list and fully redraws the shapes.
        mMapViewModel.pulsateFencesLiveData.observe(viewLifecycleOwner) { pulsateFences: List<PulsateFence> ->
            mAdapter!!.setPulsateFences(pulsateFences)
            drawGeofencesAndPolygons(pulsateFences)
        }

        // Forwards positions to the map's location layer only while it is active, since the
        // listener is null otherwise.
        mMapViewModel.lastKnownLocationUpdates.observe(viewLifecycleOwner) { location: Location -> mMapLocationListener?.onLocationChanged(location) }

        // The adapter receives the full history, but only the first 20 entries are drawn on the
        // map.
        mMapViewModel.getLocationHistory().observe(viewLifecycleOwner) { locations: List<PulsateLocationHistoryDBO> ->
            mLocationAdapter!!.setPulsateLocationHistory(locations)
            drawLocationHistory(locations.take(20))
        }
    }

    /**
     * clear disposes the subscriptions but keeps the container usable for the next onResume.
     */
    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    /**
     * Runs on every resume, so the map is requested and the click streams are subscribed again
     * each time.
     */
    override fun onResume() {
        super.onResume()

        val childFragmentManager = childFragmentManager
        val containerId = R.id.map_container
        // A map fragment kept across recreation is reused. getMapAsync is registered whenever the
        // map has not been set up yet.
        mFragment = childFragmentManager.findFragmentById(containerId) as SupportMapFragment?
        if (mFragment == null) {
            mFragment = SupportMapFragment.newInstance()

            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.add(containerId, mFragment!!, null)
            fragmentTransaction.commit()
        }
        // onMapReady receives the map when it is ready and sets mGoogleMap.
        if (mGoogleMap == null) mFragment!!.getMapAsync(this)

        // Each list-row click stream is routed to the same handler used by the card and the map.
        mCompositeDisposable.add(mAdapter!!.getOnCopyFenceClickSubject().subscribe { pulsateFence: PulsateFence -> onCopyFenceClick(pulsateFence) })
        mCompositeDisposable.add(mAdapter!!.getOnShowFenceClickSubject().subscribe { pulsateFence: PulsateFence -> onShowFenceClick(pulsateFence) })
        mCompositeDisposable.add(mLocationAdapter!!.onShowLocationClickSubject.subscribe { locationHistory: PulsateLocationHistoryDBO -> onShowLocationClick(locationHistory) })
        mCompositeDisposable.add(mAdapter!!.getOnTriggerFenceClickSubject().subscribe { pulsateFence: PulsateFence -> onTriggerFenceClick(pulsateFence) })
        // The activity's FAB toggles the list panel.
        mCompositeDisposable.add(mViewModel.onFabClickSubject.subscribe { _ -> toggleGeofenceList() })

        // Tells the shared activity view model that the map is showing.
        mViewModel.setMapVisibility(true)
    }
}
