/*
 * Tablet check-image screen: inflates its tablet layout and, after the base setup, wires the back
 * button so that it runs cleanFiles and then closes the screen.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.fragment.CheckImageDisplayFragment;
import com.ifs.mobilebanking.fiid3919.R;

public class CheckImageDisplayFragmentTab extends CheckImageDisplayFragment {

	@Override
	public void setUpScreen(){
		super.setUpScreen();
		
		addBackButton();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.check_display_layout_tab, null);
		return mParentView;
	}
	
	
	private void addBackButton(){
		
		findViewById(R.id.Btn_Back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// cleanFiles runs before finish, while the screen is still open.
				cleanFiles();
				finish();
			}
		});
		
	}
}
