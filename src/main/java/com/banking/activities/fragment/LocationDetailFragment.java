/*
 * Shows the detail screen for one location taken from the session data store. onActivityCreated
 * looks up the stored LocationDataContainer, picks the entry given by the "position" intent extra
 * and passes it to setupScreen. setupScreen fills the address text, stores the destination
 * coordinates and builds the services and opening-hours tables. The start coordinates come from
 * intent extras, and the directions listener joins both pairs into a maps URL when it is clicked.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.LocationActivity;
import com.banking.controller.IFSFragmentController;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.datacontainer.location.WeekDay;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class LocationDetailFragment extends IFSFragmentController {

	/**
	 * Destination coordinates, filled by setupScreen from the shown location; the start pair below
	 * is set only when the intent carries KEY_LATITUDE and stays null otherwise.
	 */
	protected String mStrDesLatitude;
	protected String mStrDesLogitude;
	private String mStrSrcLatitude;
	private String mStrSrcLogitude;
	
	protected View.OnClickListener mGetDirectionListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			 // The fields are read at click time, so values assigned after the listener is built
			 // are used; e.g. start 1.5,2.5 and destination 3.0,4.0 give
			 // saddr=1.5,2.5&daddr=3.0,4.0.
			 String url = "http://maps.google.com/maps?saddr="+mStrSrcLatitude+","+ mStrSrcLogitude +"&daddr="+mStrDesLatitude+","+mStrDesLogitude;
			 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			 startActivity(intent);
		}
	}; 
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
			
		// Inflate the layout for this fragment
		mParentView = getLayoutInflater(inflater).inflate(R.layout.location_detail_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Set to show Logout button on title bar if a user 
		// is logged in.
		if(isLoggedIn()) {
			setLogoutButtonVisibility(View.VISIBLE);
		}
			
		//get the parsed data..to display
		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		LocationDataContainer objBataContainer;
		objBataContainer=(LocationDataContainer) dataStore.getParseDataObj(LocationDataContainer.class.getName());
		
		if(objBataContainer != null) {
		    List<Locations> locationList = objBataContainer.getList();
		    // A missing "position" extra defaults to 0, the first stored location. Setting the
		    // start coordinates afterwards is fine because they are only read when the button is
		    // clicked.
		    setupScreen(locationList.get(getIntent().getIntExtra("position", 0)));
		    if(getIntent().hasExtra("KEY_LATITUDE"))
		    {
		    	mStrSrcLatitude = getIntent().getStringExtra("KEY_LATITUDE");
		    	mStrSrcLogitude = getIntent().getStringExtra("KEY_LONGITUDE");
		    }
		}		
    }
      
	public void updateLocation(Location location) {
		
	}
		
	/**
	 * Any exception while filling the views abandons the rest of the setup but still calls
	 * addButton, so the directions button is wired on both paths; the destination fields keep
	 * their old values if the failure comes before they are assigned.
	 */
	public void setupScreen(Locations location) {
		// Set the toolbar text for locations.
		try 
		{
			setHeaderTitle(getString(R.string.locations_detail_screen_title));
			TextView locationHeader = (TextView)findViewById(R.id.header_textLocation);
			locationHeader.setText(Utils.getStringForId(R.string.locationTitle)+" - "+location.getLocationType());
			TextView loactionType = (TextView)findViewById(R.id.locationName);
			TextView streetAddress = (TextView)findViewById(R.id.streetAddress);
			TextView countryCode = (TextView)findViewById(R.id.countryCode);
			loactionType.setText(location.getLocationName());
			streetAddress.setText(location.getAddressLine());
			countryCode.setText(location.getCityName()+", "+location.getStateCode()+" "+location.getPostalCode());
			mStrDesLogitude = location.getlongitude();
			mStrDesLatitude = location.getlatitude();
		    displayTimeAndServices(location);
		}catch(Exception e){
			addButton();
		}
		
				
	}

    /**
     * Changes the given list in place, so it must be modifiable. Day names are compared without
     * case but with the colon; e.g. [Mon:, Sat:] gains only a "Sun:" Closed row, and a list with
     * neither day gains Sat: then Sun:.
     */
    protected void checkForWeekendTimings(List<WeekDay> list) {
    	boolean sunday = true;
    	boolean satday = true;
    	for(int current = 0; current < list.size(); current++){
    		if(list.get(current).getDayName().equalsIgnoreCase("sun:"))
    			sunday = false;
    		if(list.get(current).getDayName().equalsIgnoreCase("sat:"))
    			satday = false;
    	}
    	if(satday)
    		list.add(new WeekDay("Sat:", "Closed"));
    	if(sunday)
    		list.add(new WeekDay("Sun:", "Closed"));
	}

	protected void displayTimeAndServices(Locations location) {
	    // With no services, the header, the table and the three image views near them are hidden
	    // rather than left empty.
	    if(location.getServices().size() == 0)
	    {
	        findViewById(R.id.serviceheader).setVisibility(View.GONE);
	        findViewById(R.id.serviceList).setVisibility(View.GONE);
	        findViewById(R.id.ImageView03).setVisibility(View.GONE);
	        findViewById(R.id.ImageView02).setVisibility(View.GONE);
	        findViewById(R.id.ImageView01).setVisibility(View.GONE);
	    }
		else
		    addServices(location.getServices());
		
	    // The weekend check runs only for a non-empty list, so a location with no hours never
	    // shows synthetic Closed rows.
	    if(location.getWeekTimings().size() == 0)
	    	findViewById(R.id.hourHeaderLayout).setVisibility(View.GONE);
	    else {
	    	List<WeekDay> list = location.getWeekTimings();
	    	checkForWeekendTimings(list);
	    	addTiming(list);
	    }
		// Normal path for wiring the button; the catch in setupScreen covers the failure path.
		addButton();
	}

	private void addButton() {
		Button getBtnDirection = (Button)findViewById(R.id.Btn_GetDirection);		
	    getBtnDirection.setOnClickListener(mGetDirectionListener);
	    // Only for logged-out users is the button container resized: its left and top padding are
	    // kept, while its right and bottom padding and its height come from dimension resources.
	    if(!isLoggedIn()) {
	    	View btnParentView = findViewById(R.id.ButtonBase);
	    	// Adjust the padding and height of the parent to accommodate the button.
	    	int left = btnParentView.getPaddingLeft();
	    	int top = btnParentView.getPaddingTop();
	    	int bottom = (int)getResources().getDimension(R.dimen.locations_default_button_parent_bottom_padding);
	    	int right = (int)getResources().getDimension(R.dimen.locations_default_button_parent_right_left_padding);
	    	btnParentView.setPadding(left, top, right, bottom);
	    	
	    	RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) btnParentView.getLayoutParams();	                             
	    	parms.height = (int)getResources().getDimension(R.dimen.locations_default_button_parent_height);
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bValue=false;
		// Back closes this screen and starts LocationActivity again with KEY_DO_NOT_HITGPS set to
		// false; returning true consumes the key. Other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		  	Intent intent = new Intent(mAppContext, LocationActivity.class);
		  	intent.putExtra("KEY_DO_NOT_HITGPS", false);
	        startActivity(intent);
	        bValue=true;
		} else {
		    bValue=super.onKeyDown(keyCode, event);
		}
		return bValue;
	}
	
        /**
         * Each service gets its own row inflated from the servicetext layout, with its text in the
         * row's rowtext view, in list order.
         */
        protected void addServices(List<String> services) {
            TableLayout tl = (TableLayout)findViewById(R.id.serviceList);
            tl.setShrinkAllColumns(true);

            TableRow tr;
            for(int current = 0; current < services.size(); current++) {
                tr = (TableRow) inflateServiceText();
                TextView serviceText = (TextView)tr.findViewById(R.id.rowtext);
                serviceText.setText(services.get(current));
                // The table background turns white only once at least one service row is added.
                tl.setBackgroundColor(Color.WHITE);
                tl.addView(tr);
            }
        }

        protected View inflateServiceText() {
            return (TableRow) LayoutInflater.from(mAppContext).inflate(R.layout.servicetext, null);
        }

        protected View inflateDayTimingView() {
        return LayoutInflater.from(mAppContext).inflate(R.layout.daytiming, null);
        }

	
	/**
	 * Each day's inflated daytiming view is wrapped in a new TableRow whose id is 200 plus its
	 * index, e.g. the third day gets id 202.
	 */
	protected void addTiming(List<WeekDay> weekTiming) {
		TableLayout tl = (TableLayout)findViewById(R.id.timingList);
		
		TableRow tr;
	    for(int current = 0; current < weekTiming.size(); current++) {
		    tr = new TableRow(getActivity());
		    tr.setId(200+current);
		    tr.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
		            ViewGroup.LayoutParams.WRAP_CONTENT));
		    
		    
		    View view =  inflateDayTimingView();
            TextView dayName = (TextView) view.findViewById(R.id.dayName);
            dayName.setGravity(Gravity.LEFT);
            TextView timing = (TextView) view.findViewById(R.id.timing);
            dayName.setText(weekTiming.get(current).getDayName());
            timing.setText(weekTiming.get(current).getTiming());
            tr.addView(view);
		    
		    // Rows fill the table width and wrap their content in height.
		    tl.addView(tr,  new TableLayout.LayoutParams(
        	        TableLayout.LayoutParams.FILL_PARENT,
        	        TableLayout.LayoutParams.WRAP_CONTENT));
	    
	   }

     }

}
