/*
 * Shows the transfer scheduling screen with a layout chosen by isDualPan(), turns on hardware
 * acceleration for its window, and tags it with the transfer schedule state and transfers section.
 * Tracking starts in onResume and stops in onPause.
 */
package com.banking.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.banking.analytics.IfsAppSection;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class TransferActivity extends IFSActivityController {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window window = getWindow();      
        // Value and mask are the same flag, so only the hardware acceleration bit is set and other
        // window flags are left as they are; this runs before the content view is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
        		            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        
        int transferScreenLayout = R.layout.transfer_activity;
        if(isDualPan())
        {
            transferScreenLayout = R.layout.transfer_activity_tab;
        }

        setContentView(transferScreenLayout, new int[]{R.id.fragment_transfer});
        TrackingHelper.trackCustomAppState(IfsAppState.TRANSFER_SCHEDULE);
        TrackingHelper.trackAppSection(IfsAppSection.TRANSFERS);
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
