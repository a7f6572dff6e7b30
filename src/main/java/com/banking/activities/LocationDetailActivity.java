/*
 * Shows the location detail screen, choosing its layout by login state and enabling the menu only
 * when the session is logged in; both checks read the same session data store.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.sessiondataholder.SessionDataHolder;
import com.ifs.mobilebanking.fiid3919.R;

public class LocationDetailActivity extends IFSActivityController {
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	int locationDetailActivityLayout = R.layout.location_detail_activity;
		// Logged-in sessions get the login variant of the layout, but the fragment container id
		// passed below is the same for both.
		if(SessionDataHolder.getDataStore().isLoggedIn()){
			locationDetailActivityLayout = R.layout.location_detail_login_activity;
		}
        setContentView(locationDetailActivityLayout, new int[]{R.id.fragment_locationdetail});
    }
	
	@Override
	protected boolean enableMenu() {
		return SessionDataHolder.getDataStore().isLoggedIn();
	}
}
