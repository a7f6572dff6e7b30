/*
 * Shows the transfer detail screen from one fixed layout, records the transfer success app state
 * at creation, and brackets foreground time with TrackingHelper start in onResume and stop in
 * onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class TransferDetailActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.transferdetail_activity, new int[]{R.id.fragment_transferdetail});
        TrackingHelper.trackCustomAppState(IfsAppState.TRANSFER_SUCCESS);
	}
	
	@Override
    protected void onResume()
	{
		super.onResume();
		TrackingHelper.startActivity(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		TrackingHelper.stopActivity();
	}
}
