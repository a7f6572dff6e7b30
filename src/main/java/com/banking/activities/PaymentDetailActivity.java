/*
 * Shows the payment detail screen, using the _tab layout when isDualPan() is true; it records no
 * app state but still starts tracking in onResume and stops it in onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class PaymentDetailActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int paymentdetailLayout = R.layout.paymentdetail_activity;
		if(isDualPan()){
			paymentdetailLayout = R.layout.paymentdetail_activity_tab;
		}
		// Same container id for either layout.
		setContentView(paymentdetailLayout, new int[]{R.id.fragment_paymentdetail});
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
