/*
 * Shows the MFA update-channel screen with a layout chosen by isDualPan(), records the edit-number
 * app state, and disables the menu. TrackingHelper start and stop calls in onResume and onPause
 * bracket each stretch in which the screen is in the foreground.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAUpdateChannelActivity extends IFSActivityController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		int mfaUpdateChannelActivityLayout = R.layout.mfa_update_channel_activity;
		if (isDualPan())
		{
			mfaUpdateChannelActivityLayout = R.layout.mfa_update_channel_activity_tab;

		}
		setContentView(mfaUpdateChannelActivityLayout, new int[]{R.id.fragment_mfaUpdateChannel});
		// Recorded after the content is set, on every creation including recreation.
		TrackingHelper.trackCustomAppState(IfsAppState.MFA_EDIT_NUMBER);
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

}
