package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This Class handles attaches the Fragment Protocol to the RDCDepositCheckFragment.<br>
 * 
 *
 */
public class DepositCheckActivity extends IFSActivityController {
	
	/** called once on activity creation */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One layout serves every screen size. It must contain R.id.fragment_rdcdepositcheck, the
		// fragment container id.
		setContentView(R.layout.rdc_depositcheck_activity,new int[]{R.id.fragment_rdcdepositcheck});
	}

}
