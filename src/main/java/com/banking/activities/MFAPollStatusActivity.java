/*
 * Shows the MFA poll status screen, using the _tab layout when isDualPan() is true and the plain
 * layout otherwise, with the menu disabled and no tracking calls.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAPollStatusActivity extends IFSActivityController {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int mfaPollStatusFragmentLayout = R.layout.mfa_poll_status_activity;

		if (isDualPan()) {

			mfaPollStatusFragmentLayout = R.layout.mfa_poll_status_activity_tab;

		}
		setContentView(mfaPollStatusFragmentLayout, new int[]{R.id.fragment_mfaPollStatus});

	}

	@Override

	protected boolean enableMenu() {
		return false;
	}

}
