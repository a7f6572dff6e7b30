/*
 * Adapts the out-of-band status screen to the _tab response layout. setSuccessScreen rebuilds the
 * success state with its own texts, sizes and spacing, and hides the phone-number views.
 * setLogoutButtonVisibility lets the parent apply the requested visibility, then keeps the logout
 * bar image invisible.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.fragment.MFAOOBStatusFragment;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAOOBStatusFragmentTab extends MFAOOBStatusFragment {
	
	@Override
	protected void setSuccessScreen(){
		Button btnCommon = (Button)findViewById(R.id.btn_common);
		TextView textInfo = (TextView)findViewById(R.id.txt_info);
		ImageView successImg = (ImageView)findViewById(R.id.img_success);
		successImg.setVisibility(View.VISIBLE);
		// On success the shared button leads to the account through mGoToAccountClickListener,
		// replacing any earlier handler on it.
		btnCommon.setOnClickListener(mGoToAccountClickListener);
		btnCommon.setText(R.string.mfa_go_to_account);
		textInfo.setText(R.string.mfa_success);
		// getDimensionPixelOffset already returns whole pixels, so the size is passed as
		// COMPLEX_UNIT_PX to keep it from being scaled a second time as sp.
		textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelOffset(R.dimen.Mfa_success_text_height));
		
		TextView remberTextView = ((TextView)findViewById(R.id.txt_successMessage));
    	remberTextView.setText(R.string.mfa_success_remember_device_message);
    	remberTextView.setVisibility(View.VISIBLE);
    	
    	LinearLayout layout = ((LinearLayout) findViewById(R.id.layout));
    	// The cast requires the layout's parent to be a RelativeLayout; setMargins edits the
    	// existing params object in place, setting only the top margin.
    	RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) layout.getLayoutParams());
    	layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.Mfa_success_status_margin_top), 0, 0);
	    
	    LinearLayout helpUslayout = ((LinearLayout) findViewById(R.id.layout_number));
		// The help layout may be absent, so it is null-checked; txt_update_num, txt_phnum and
		// txt_header_text below are dereferenced directly and must exist in the layout.
		if(helpUslayout != null) {
			helpUslayout.setVisibility(View.GONE);
		}
	    findViewById(R.id.txt_update_num).setVisibility(View.GONE);
	    findViewById(R.id.txt_phnum).setVisibility(View.GONE);
	    
	    ((TextView)findViewById(R.id.txt_header_text)).setText(R.string.identity_confirmed);
	}

	@Override
	protected void setLogoutButtonVisibility(int visibility){
		super.setLogoutButtonVisibility(visibility);
		ImageView hLogoutBar = (ImageView)findViewById(R.id.hbar2);
		if(hLogoutBar != null){
			// Whatever visibility is requested, the bar ends up INVISIBLE, which keeps its space
			// in the layout instead of collapsing as GONE would.
			hLogoutBar.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_response_layout_tab, null);
		return mParentView;
	}
	
}
