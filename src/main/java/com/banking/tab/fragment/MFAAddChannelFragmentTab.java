/*
 * Runs the tablet add-channel step of MFA over MFAAddChannelFragment: it inflates a tablet layout,
 * and after the base initCommon it wires the info icon to open MFAInformationActivity. Phone
 * numbers are read from a PhoneControl, and both its original and displayed text are passed to the
 * base validation.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.MFAInformationActivity;
import com.banking.activities.fragment.MFAAddChannelFragment;
import com.banking.tab.components.PhoneControl;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAAddChannelFragmentTab extends MFAAddChannelFragment {
	
	private PhoneControl mPhoneControl;

	private void initTab() {
		mPhoneControl = (PhoneControl) findViewById(R.id.phoneControl);
		findViewById(R.id.mfa_info_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startChildActivity(new Intent(mAppContext, MFAInformationActivity.class));				
			}
		});
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_no_number_layout_tab, null);
        return mParentView;
    }
	
	@Override
	protected void initScreen() {
		initCommon();
		initTab();
	}
	
	@Override
	protected void sendRequestToAddNumber(String protocol) {
		// Uses mPhoneControl from initTab, so initScreen must have run; the display text, original
		// text and protocol go to performValidationOnPhoneNumber.
		String originalNumber = mPhoneControl.getOrginalText();
		String displayNum = mPhoneControl.getText().toString();
        performValidationOnPhoneNumber(displayNum, originalNumber, protocol);
	}
	
	@Override
	protected void setOrginalPhoneNumber() {
		// Looks the control up again rather than using mPhoneControl, so it does not depend on
		// initTab having run.
		PhoneControl phoneControl = (PhoneControl) findViewById(R.id.phoneControl);
		mStrOriginalPhoneNumber = phoneControl.getOrginalText();
	}
}
