/*
 * Tablet variant of the location detail screen. setupScreen fills the header, type badge and
 * address from a Locations object and stores its coordinates in inherited fields.
 * displayTimeAndServices then adds service and hours rows, or hides their headings when the lists
 * are empty. The two inflate overrides supply the tab row layouts.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.fragment.LocationDetailFragment;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.datacontainer.location.WeekDay;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class LocationDetailTabFragment extends LocationDetailFragment {

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.location_detail_layout_tab, null);

        return mParentView;
    }
	
	@Override
	public void setupScreen(Locations location) 
	{
		try
		{
			TextView locationHeader = (TextView)findViewById(R.id.header_textLocation);
			locationHeader.setText(location.getLocationName());
			
			Button locationType = (Button)findViewById(R.id.header_location_Type);
			
			// Any type other than ATM, compared case-insensitively, gets the branch header
			// background; ATM keeps the layout's default.
			if(!location.getLocationType().equalsIgnoreCase("ATM")	)
			{
				locationType.setText(location.getLocationType());
				locationType.setBackgroundDrawable(getResources().getDrawable(R.drawable.loc_branch_header));
			}
			else
			{
				locationType.setText(location.getLocationType());
			}
			
			TextView streetAddress = (TextView)findViewById(R.id.streetAddress);
			TextView countryCode = (TextView)findViewById(R.id.countryCode);
			streetAddress.setText(location.getAddressLine());
			
			// Builds the second address line as city, state and postal code, for example
			// "Springfield, IL 62701".
			countryCode.setText(location.getCityName() + ", " +
                                 location.getStateCode() + " " +
                                 location.getPostalCode());
    
			mStrDesLogitude	=	location.getlongitude();
            mStrDesLatitude	=	location.getlatitude();
			displayTimeAndServices(location);
		}
		catch(Exception e)
		{
			// If any step above throws, the direction button is still given its listener so it
			// stays usable.
			Button getBtnDirection = (Button)findViewById(R.id.Btn_GetDirection);
			getBtnDirection.setOnClickListener(mGetDirectionListener);
		}
		
		
		
	}
	
	@Override
	protected void displayTimeAndServices(Locations location) 
    {
        // An empty list hides only the heading; otherwise the rows are added through the inherited
        // helpers.
        if( location.getServices().size() == 0 )
        {
        	findViewById(R.id.header_textServices).setVisibility(View.GONE);
        }
        else
            addServices(location.getServices());

        if( location.getWeekTimings().size() == 0){

        	findViewById(R.id.header_textHours).setVisibility(View.GONE);
        }
        else
        {
        	List<WeekDay> list = location.getWeekTimings(); 
        	// Weekend timings are checked on the same list before its rows are added.
        	checkForWeekendTimings(list);
            addTiming(list);
        }
        
        // On the normal path the listener is attached here; the catch in setupScreen covers
        // failures before this point.
        Button getBtnDirection = (Button)findViewById(R.id.Btn_GetDirection);
		getBtnDirection.setOnClickListener(mGetDirectionListener);
    }
	
	
	
	
	@Override
	protected View inflateServiceText()
	{
		// Inflated with no parent, so the row comes back unattached; the cast requires the layout
		// root to be a TableRow.
		return (TableRow)LayoutInflater.from(mAppContext).inflate(R.layout.servicetext_tab, null);
	}
	
	@Override
	protected View inflateDayTimingView()
	{
		return (View) LayoutInflater.from(mAppContext).inflate(R.layout.daytiming_tab, null);
	}

	

	
	
}
