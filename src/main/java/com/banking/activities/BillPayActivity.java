/*
 * Hosts the bill pay screen. It picks the tablet or phone layout with the same fragment container
 * and records the scheduled-payments analytics state. Analytics activity tracking starts on resume
 * and stops on pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * <h3>Class Description</h3> This class handles attaches protocol to the Bill
 * Pay Fragment. <br>
 * 
 */
public class BillPayActivity extends IFSActivityController {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDualPan()) {
			setContentView(R.layout.billpay_activity_tab,
					new int[] { R.id.fragment_billpay });
		}else{
			setContentView(R.layout.billpay_activity,
					new int[] { R.id.fragment_billpay });
		}
		TrackingHelper.trackCustomAppState(IfsAppState.BP_SCH_PAYMENTS);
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
