/*
 * Shows the RDC get-started screen from one fixed layout, records the RDC main app state at
 * creation, and pairs TrackingHelper.startActivity in onResume with stopActivity in onPause; menu
 * behavior is left to the base controller.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class RDCGetStartedActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rdc_getstarted_activity, new int[]{R.id.fragment_rdcgetstarted});
        TrackingHelper.trackCustomAppState(IfsAppState.RDC_MAIN);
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
