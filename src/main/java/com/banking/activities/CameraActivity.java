package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This Class handles attaches the Fragment Protocol to the
 * RDCCameraFragment.<br>
 * 
 * 
 */
public class CameraActivity extends IFSActivityController {

	/** called once on activity creation */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One layout serves every screen size. It must contain R.id.fragment_rdccamera, the
		// fragment container id.
		setContentView(R.layout.rdc_camera_activity,new int[]{R.id.fragment_rdccamera});
	}

}
