/*
 * Hosts the contact screen. On creation it chooses one of four layouts from pane mode and login
 * state, each with the same fragment container, and records the analytics state. The menu is
 * enabled only while the user is logged in, and analytics tracking is paired across resume and
 * pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.banking.sessiondataholder.SessionDataHolder;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the
 * Contact Us Fragment. <br>
 * 
 */
public class ContactUsActivity extends IFSActivityController {

	/** called once on activity creation */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The four branches cover both axes. For example, a logged-in user on a dual-pane device
		// gets contactus_activity_login_tab.
		int layoutId = 0;
		if (isDualPan()) {
			if (SessionDataHolder.getDataStore().isLoggedIn()) {
				layoutId = R.layout.contactus_activity_login_tab;
			} else {
				layoutId = R.layout.contactus_activity_tab;
			}
		} else {
			if (SessionDataHolder.getDataStore().isLoggedIn()) {
				layoutId = R.layout.contactus_activity_login;
			} else {
				layoutId = R.layout.contactus_activity;
			}
		}
		setContentView(layoutId, new int[] { R.id.fragment_contactus });
		TrackingHelper.trackCustomAppState(IfsAppState.MORE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.startActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TrackingHelper.stopActivity();
	}

	@Override
	protected boolean enableMenu() {
		// Login state is read on each call, while the layout was fixed when the activity was
		// created.
		return SessionDataHolder.getDataStore().isLoggedIn();
	}

}
