/*
 * Shows the MFA security info screen with a layout chosen by isDualPan(), records the security app
 * state on each creation, and disables the menu. onResume starts and onPause stops TrackingHelper
 * activity tracking, so each resume is paired with a stop on the next pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFASecurityInfoActivity extends IFSActivityController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int mfaSecurityInfoActivityLayout = R.layout.mfa_security_info_activity;

		if (isDualPan())

		{

			mfaSecurityInfoActivityLayout = R.layout.mfa_security_info_activity_tab;

		}

		setContentView(mfaSecurityInfoActivityLayout, new int[]{R.id.fragment_mfaSecurityInfo});
		TrackingHelper.trackCustomAppState(IfsAppState.MFA_SECURITY);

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
