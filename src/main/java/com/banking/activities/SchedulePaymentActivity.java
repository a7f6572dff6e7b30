/*
 * Shows the schedule payment screen, choosing the _tab layout when isDualPan() is true, and tags
 * it with the bill-pay schedule state and bill pay section. TrackingHelper start in onResume and
 * stop in onPause bracket each foreground period.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class SchedulePaymentActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        int schedulePaymentActivityLayout = R.layout.schedulepayment_activity;
        if(isDualPan())
        {
            schedulePaymentActivityLayout = R.layout.schedulepayment_activity_tab;
        }

        // The fragment container id is the same for both layouts, so only the layout resource
        // varies.
        setContentView(schedulePaymentActivityLayout, new int[]{R.id.fragment_schedulepayment});
        TrackingHelper.trackCustomAppState(IfsAppState.BP_SCHEDULE);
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
