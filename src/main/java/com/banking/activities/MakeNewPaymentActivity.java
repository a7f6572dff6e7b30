/*
 * Shows the make-new-payment screen from one fixed layout and tags it with the bill-pay payees app
 * state and the bill pay section. Menu behavior is inherited from the base controller, and
 * tracking runs from onResume to onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class MakeNewPaymentActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makenewpayment_activity, new int[]{R.id.fragment_makenewpayment});
		TrackingHelper.trackCustomAppState(IfsAppState.BP_PAYEES);
        TrackingHelper.trackAppSection(IfsAppSection.BILL_PAY);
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
