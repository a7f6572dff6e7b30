/*
 * Shows the MFA OOB status screen, using the _tab layout when isDualPan() is true, and disables
 * the menu; no tracking calls are made here.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAOOBStatusActivity extends IFSActivityController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int mfaOOBStatusFragmentLayout = R.layout.mfa_oob_status_activity;

		if (isDualPan()) {

			mfaOOBStatusFragmentLayout = R.layout.mfa_oob_status_activity_tab;

		}

		// Same fragment container for both layouts.
		setContentView(mfaOOBStatusFragmentLayout, new int[]{R.id.fragment_mfaOOBStatus});

	}

	@Override

	protected boolean enableMenu() {
		return false;
	}
}
