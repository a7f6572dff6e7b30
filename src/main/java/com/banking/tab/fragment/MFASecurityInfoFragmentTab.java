/*
 * Shows the security-info screen from the _tab static layout. Once the activity is created, it
 * makes the back button visible and routes its clicks to the inherited performBackEvent.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.activities.fragment.MFASecurityInfoFragment;
import com.ifs.mobilebanking.fiid3919.R;

public class MFASecurityInfoFragmentTab extends MFASecurityInfoFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This line dereferences Btn_Back directly, so the inflated layout must contain it before
		// setBackButton attaches the listener.
		findViewById(R.id.Btn_Back).setVisibility(View.VISIBLE);
		setBackButton();
	}
	
	private void setBackButton(){
		View view = findViewById(R.id.Btn_Back);
		if ( view != null ){
			Button backButton = (Button) view;
			// Each click simply delegates to performBackEvent.
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					performBackEvent();
				}
			});
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_static_info_layout_tab, null);
		return mParentView;
	}

}
