/*
 * Hosts the account details screen. On creation it picks the tablet or phone layout from
 * isDualPan, with the same fragment container in both, and records the accounts analytics state
 * and section. Analytics activity tracking starts in onResume and stops in onPause, so each
 * visible period is recorded as a pair.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the
 * Account Details Fragment. <br>
 * 
 */
public class AccountDetailActivity extends IFSActivityController {
	/**
	 * Request code and result extra key for an account update. REQ_ACC_HISTORY is a separate code,
	 * and none of the three is read inside this class.
	 */
	public static final int REQ_UPDATE_ACC = 1001;
	public static final String KEY_ACC_UPDATE = "updateAcc";
	public static final int REQ_ACC_HISTORY = 1002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDualPan()) {
			setContentView(R.layout.account_details_activity_tab,
					new int[] { R.id.fragment_accountdetail });
		} else {
			setContentView(R.layout.account_details_activity,
					new int[] { R.id.fragment_accountdetail });
		}
		TrackingHelper.trackCustomAppState(IfsAppState.ACCOUNT_TNX);
		TrackingHelper.trackAppSection(IfsAppSection.ACCOUNTS);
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
