/*
 * Shows the PR list screen from one fixed layout, tags it with the PR offers app state and the PR
 * section, and brackets foreground time with TrackingHelper start in onResume and stop in onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class PRListActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_reward_activity, new int[]{R.id.fragment_PRList});
		TrackingHelper.trackCustomAppState(IfsAppState.PR_OFFERS);
        TrackingHelper.trackAppSection(IfsAppSection.PR);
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
}
