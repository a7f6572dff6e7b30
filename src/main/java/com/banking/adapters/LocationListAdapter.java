/*
 * Fills list cells for locations with the distance and its unit, the location type and the trimmed
 * address. A view passed back by the list is reused rather than inflated again.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.location.Locations;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class LocationListAdapter extends ArrayAdapter<Locations> {
    protected Context mContext;

    /**
     * This is the same list given to ArrayAdapter; getView indexes it directly by position.
     */
    protected List<Locations> mLocationDataList = null;

    public LocationListAdapter(Context context, int layoutId,
            List<Locations> objs) {
        super(context, layoutId, objs);
        mContext = context;
        mLocationDataList = objs;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Locations locations = mLocationDataList.get(position);

        if (v == null) {
            v = inflateLocationListCellLayout();
        }

        TextView objTxtDitance = (TextView) v.findViewById(R.id.Txt_distance);
        objTxtDitance
                .setText((locations.getDistance() + " " + locations.getDistanceUnit()));

        TextView objTxtType = (TextView) v.findViewById(R.id.Txt_type);
        // The comparison ignores case, so "BRANCH" or "branch" is shown as "Branch"; any other
        // type is shown as received.
        if (locations.getLocationType().equalsIgnoreCase("Branch")) {
            objTxtType.setText("Branch");
        } else {
            objTxtType.setText(locations.getLocationType());
        }

        TextView objTxtAddress = (TextView) v.findViewById(R.id.Txt_address);
        objTxtAddress.setText(locations.getAddressLine().trim());

        // The cell's id is set to its position, so click handlers can read the position from the
        // view.
        v.setId(position);

        return v;
    }

    protected View inflateLocationListCellLayout() {
        LayoutInflater vi;
        View v;
        vi = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.locationlist_cell_layout, null);
        return v;
    }
}
