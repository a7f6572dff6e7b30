/*
 * Shows the MFA information screen, switching to the _tab layout when isDualPan() is true, and
 * keeps the menu disabled; unlike several sibling MFA screens it records no tracking state.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAInformationActivity extends IFSActivityController {

	@Override

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int mfaInformationActivityLayout = R.layout.mfa_information_activity;

		if (isDualPan())
		{
			mfaInformationActivityLayout = R.layout.mfa_information_activity_tab;
		}

		setContentView(mfaInformationActivityLayout, new int[]{R.id.fragment_mfainformation});



	}

	@Override

	protected boolean enableMenu() {

		return false;

	}
}
