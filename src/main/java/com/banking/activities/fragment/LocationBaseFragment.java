/*
 * A base fragment for map screens: once the activity is created it finds the map container view
 * and the map fragment, keeps the map fragment's instance across recreation and takes its map.
 * Subclasses read these protected fields, and view lookups fall back to searching the map
 * container when the normal search returns null.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.banking.controller.IFSFragmentController;
import com.banking.tab.components.CustomSupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.ifs.mobilebanking.fiid3919.R;

public class LocationBaseFragment extends IFSFragmentController {
    protected View mMapParent = null;
    protected CustomSupportMapFragment mMapFragment = null;
    protected GoogleMap mGoogleMap = null;
    protected boolean mRedrawMap = false;

    public LocationBaseFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e("LocationBaseFragment", "on view created");

        mMapParent = findViewById(R.id.mapViewContainer);
        mMapFragment =
                (CustomSupportMapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);

        if (null != mMapFragment) {
            // Retaining the instance keeps the map fragment across configuration changes.
            mMapFragment.setRetainInstance(true);
            mGoogleMap = mMapFragment.getMap();
        }
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        Log.e("map view found", "" + v);

        // Fall back to the map container when the view is not found
        if (null == v) {
            // Searches the map container when the normal lookup finds nothing.
            v = mMapParent.findViewById(id);
        }

        return v;
    }

}
