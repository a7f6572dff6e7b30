/*
 * Runs the parent's poll-status setup, then fills a footer with a "been a while" message and a
 * resend button. The text or call wording is chosen from mIsSmsProtocal, and the fragment itself
 * receives the button's clicks.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.MFAPollStatusFragment;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAPollStatusFragmentTab extends MFAPollStatusFragment {
		
	@Override
	protected void setupScreen() {
		// The footer is set up after super, so its texts are the last ones applied to those views.
		super.setupScreen();
		setUpFooterButton();
	}
	
	@Override
	protected void setButtonTextForInvalidResponse(Button sendButton){
		TextView textInfo = ((TextView) findViewById(R.id.txt_awhileText));
		// For an invalid response, both the message and the button use the text-again wording,
		// independent of mIsSmsProtocal.
		textInfo.setText(Utils.getStringForId(R.string.mfa_no_longer_have));
		sendButton.setText(Utils.getStringForId(R.string.mfa_text_again));
	}
	
	@Override
	protected void setAttentionIconVisibility(int visibility) {
		// No-op on tab layouts.
	}
	
	protected void setUpFooterButton() {
		TextView textOrCall = (TextView)findViewById(R.id.txt_awhileText);		
		Button sendButton = (Button) findViewById(R.id.btn_sendAgain);
		// The fragment itself is registered as the resend button's click listener.
		sendButton.setOnClickListener(this);
		
		Spanned spanded;
    	
    	// The strings are parsed with Html.fromHtml, so markup in them renders as styled text; the
    	// button label follows the same flag.
    	if (mIsSmsProtocal) {
    		spanded = Html.fromHtml(Utils.getStringForId(R.string.mfa_been_awhile_text));
    	} else {
    		spanded = Html.fromHtml(Utils.getStringForId(R.string.mfa_been_awhile_call));
    	}
    	
    	textOrCall.setText(spanded);
    	sendButton.setText(mIsSmsProtocal ? Utils.getStringForId(R.string.mfa_text_again): Utils.getStringForId(R.string.mfa_call_again));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_poll_status_layout_tab, null);
		return mParentView;
	}

}
