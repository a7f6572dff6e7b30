/*
 * Shows the screen for when check deposit cannot be used: a header naming the feature, plus call
 * and email buttons drawn from the app configuration. onActivityCreated fills the header, then
 * initPhoneEmailDisplay decides which contact buttons appear and registers this fragment as their
 * click listener. onClick then dials or opens an email chooser.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.controller.IFSFragmentController;
import com.banking.utils.AppConfig;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class RDCNoCameraFragment extends IFSFragmentController{
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.rdc_nocamera_layout, null);
        return mParentView; 
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Each time the screen returns to the foreground, stores the check drawer icon id under
    	// currentSelectedMenuId as the current menu selection.
    	SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId",R.drawable.icon_drawer_check);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    
        TextView headerTextView = (TextView) findViewById(R.id.header_text1);
        headerTextView.setText(Utils.getStringForId(R.string.Title_CheckDepositUnavailable,Utils.getStringForId(R.string.check_deposit_header)));
        setLogoutButtonVisibility(View.VISIBLE);
        
        initPhoneEmailDisplay();
    }
    
    protected void initPhoneEmailDisplay() {
    	
        Button makecall = (Button) findViewById(R.id.call);
        String titles = AppConfig.getConfig("fiDisplayPhoneNumber");
        
        String number = AppConfig.getConfig("fiPhoneNumber");
        // The call button needs both a non-blank number and a non-blank display title. If either
        // is missing, the button and its shadow are hidden.
        if (null != number && number.trim().length() > 0 && null != titles && titles.trim().length() > 0 ) { 

            // On a device without telephony the button is removed and the number is written into
            // txt_number, so the user can still read it.
            if (!PlatformUtils.checkForTelephony()) {
            	makecall.setVisibility(View.GONE);
            	findViewById(R.id.shadow2_callus).setVisibility(View.GONE);
            	TextView textView = (TextView) findViewById(R.id.txt_number);
            	textView.setText(number);
            } else {
		           makecall.setText(titles);
		           makecall.setOnClickListener(this);
            }
       } else {
    	    makecall.setVisibility(View.GONE);
    	    findViewById(R.id.shadow2_callus).setVisibility(View.GONE);
       }
       
       String email = AppConfig.getConfig("fiEmail");
       String displayTitle = AppConfig.getConfig("fiDisplayEmail");
       // Email follows the same rule: the address and display title must both be non-blank, or the
       // email button and its shadow are hidden.
       if (null != email && email.trim().length() > 0 && null != displayTitle && displayTitle.trim().length() > 0) { 
           Button sendmail = (Button) findViewById(R.id.email);
           sendmail.setText(displayTitle);
           sendmail.setOnClickListener(this);
       } else {
    	   findViewById(R.id.email).setVisibility(View.GONE);
    	   findViewById(R.id.shadow3_email).setVisibility(View.GONE);
       }

    }
    
   
    
    @Override
    public void onClick(View v) {
    	// Only call, email and logout clicks are handled here; any other id falls to the default branch
    	// and does nothing.
    	int id = v.getId();
		switch (id) {
			
			case R.id.call:
		           // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
		           // call to the user. The value is trimmed here because it was only checked as
		           // non-blank after trimming.
		           startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConfig.getConfig("fiPhoneNumber").trim())));
		           break;
			
			case R.id.email:
		           sendMail();
		           break;
		     
			case R.id.Btn_Logout:
				  super.onClick(v);
				  break;
		          
		     default:
		           break;
        	}
    }
    
    /*
     * Opens a chooser to send an email to the configured address
     */
    public void sendMail(){
        
        String email = AppConfig.getConfig("fiEmail");
        Utils.log("ContactUs", email);
        // EXTRA_EMAIL takes an array of addresses, here just the configured one. The subject and
        // body come from string resources.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.emailsub));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }
}
