/*
 * Hosts the check image screen, choosing the tablet or phone layout and recording the check-image
 * analytics state. The menu is turned off, analytics tracking is paired across resume and pause,
 * and closing the screen uses a fade animation.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the Check
 * Image Display Fragment. <br>
 * 
 */
public class CheckImageDisplayActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDualPan()) {
			setContentView(R.layout.check_display_activity_tab,
					new int[] { R.id.fragment_checkimagedisplay });
		} else {
			setContentView(R.layout.check_display_activity,
					new int[] { R.id.fragment_checkimagedisplay });
		}
		TrackingHelper.trackCustomAppState(IfsAppState.CHECK_IMAGE);
	}

	@Override
	protected boolean enableMenu() {
		return false;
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
	public void finish() {
		super.finish();
		// Called right after finish so that the fade animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

}
