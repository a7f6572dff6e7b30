/*
 * Gives the update-channel screen the _tab layouts for the whole screen and for its edit-number
 * and add-number rows. It also hides the can't-access button, the footer line and the header.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.banking.activities.fragment.MFAUpdateChannelFragment;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAUpdateChannelFragmentTab extends MFAUpdateChannelFragment {
	
	@Override
	protected void handleHeaderFooterVisibility(){
		Button cantAccessNumber = (Button)findViewById(R.id.btn_cant_access);
    	// btn_cant_access and line_footerId are used without null checks and must exist; only
    	// txt_header is treated as optional.
    	cantAccessNumber.setVisibility(View.GONE);
    	
    	ImageView hbarImg = (ImageView) findViewById(R.id.line_footerId);
    	hbarImg.setVisibility(View.GONE);
    	
    	View header = findViewById(R.id.txt_header);
    	if(header != null) {
    		header.setVisibility(View.GONE);
    	}
	}
	
	@Override
	protected View inflateMFAEditNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_edit_num_row_tab, null);
	}
	
	@Override
	protected View inflateMFAAddNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_row_add_num_tab, null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same layout as the confirm-id _tab screen, inflated without a parent and kept
		// in mParentView.
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout_tab, null);
		return mParentView;
	}
	
}
