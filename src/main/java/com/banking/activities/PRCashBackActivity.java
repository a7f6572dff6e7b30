/*
 * Shows the PR cash back screen from one fixed layout; it overrides no menu or tracking behavior
 * of the base controller.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.mobilebanking.fiid3919.R;

public class PRCashBackActivity extends IFSActivityController {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pr_cashback_activity, new int[]{R.id.fragment_PRCashBack});
	}
}
