package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the
 * Disclaimer and Attribution Fragment. <br>
 * 
 */
public class DispAttributionActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablet builds use the two-pane layout. Both layouts must host
		// R.id.fragment_dispattribution.
		if (isDualPan()) {
			setContentView(R.layout.disp_attribution_activity_tab,
					new int[] { R.id.fragment_dispattribution });
		} else {
			setContentView(R.layout.disp_attribution_activity,
					new int[] { R.id.fragment_dispattribution });
		}
	}

	@Override
	protected boolean enableMenu() {
		// The options menu is never shown on this screen.
		return false;
	}
}
