/*
 * Shows the PR offer detail screen from one fixed layout, records the offer-details app state
 * within the PR section at creation, and starts and stops TrackingHelper tracking in onResume and
 * onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class PROfferDetailActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_detail_activity, new int[]{R.id.fragment_PROfferDetail});
		// State and section are both set on every creation, including recreation after a
		// configuration change.
		TrackingHelper.trackCustomAppState(IfsAppState.PR_OFFER_DETAILS);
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
