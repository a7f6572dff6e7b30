/*
 * Swaps in the _tab layouts for the confirm-identity screen and its number rows, and restyles the
 * buttons the parent disables, while the inherited MFAConfirmIdFragment runs the screen logic.
 * setupScreen adjusts the header before handing over to the parent setup.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.MFAConfirmIdFragment;
import com.banking.utils.AppConstants;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAConfirmIdFragmentTab extends MFAConfirmIdFragment {

	@Override
	protected void setupScreen() {
		TextView heaerOneTime = (TextView) findViewById(R.id.txt_header);
		// The header is hidden whenever the launching intent carries the KEY_TRY_AGAIN extra,
		// whatever its value, and shown otherwise. Visibility is settled before
		// super.setupScreen() runs.
		if(getIntent().hasExtra(AppConstants.KEY_TRY_AGAIN)){
			heaerOneTime.setVisibility(View.GONE);
		} else {
			heaerOneTime.setVisibility(View.VISIBLE);
		}
		super.setupScreen();
	}
	
	@Override
	protected void setButtonDisable(View layoutBtn, Button button){
		// Every button gets the disabled background. Only the call-me and text-me ids also get
		// their own horizontal padding and the disabled text colour; any other id keeps its
		// padding and colour. Top and bottom padding are forced to 0 for those two.
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.mfa_disable_button_selector));
		switch (button.getId()) {
		case R.id.btn_callme:
			button.setPadding(getResources().getDimensionPixelOffset(R.dimen.Mfa_callMe_button_padding_left), 0, getResources().getDimensionPixelOffset(R.dimen.Mfa_callMe_button_padding_right), 0);
			button.setTextColor(getResources().getColor(R.color.mfa_disabled_text_color));
			break;
		case R.id.btn_txtme:
			button.setPadding(getResources().getDimensionPixelOffset(R.dimen.Mfa_textMe_button_padding_left), 0, getResources().getDimensionPixelOffset(R.dimen.Mfa_textMe_button_padding_right), 0);
			button.setTextColor(getResources().getColor(R.color.mfa_disabled_text_color));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected View inflateMfaNumberRow() {
		// Inflated with a null parent, so the row's root layout params only take effect once the
		// caller adds it to a container.
		return getLayoutInflater().inflate(R.layout.mfa_number_row_tab, null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container argument is ignored; the view is inflated without a parent and stored in
		// mParentView before being returned.
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout_tab, null);
		return mParentView;
	}

}
