/*
 * Shows the result screen for an MFA attempt, chosen by the case-insensitive status string in the
 * "mfaKeySuccess" intent extra. ACCEPTED shows the success layout, whose button starts the login
 * service behind a wait dialog. DENIED and EXCEEDED show attention layouts, whose button logs the
 * user out, and each recognised status is reported to TrackingHelper. The phone number from the
 * AppConfig key "fiPhoneNumber" is shown and can be tapped to dial when the device has telephony;
 * its row is hidden when the number is missing or empty.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.utils.AppConfig;
import com.banking.utils.PlatformUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class MFAOOBStatusFragment extends MFABaseFragment
{
    /**
     * Stays null when the extra is absent; the constant-first equalsIgnoreCase calls then match no
     * branch, and the layout keeps its default text.
     */
    private String mStrStatus;
    private  final OnClickListener mLoginAgainClickListener  = new OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
          logoutApplication();
        }
    };
    protected OnClickListener mGoToAccountClickListener  = new OnClickListener()
    {
      
        @Override
        public void onClick( View v )
        {
            setStatusMessageId(R.string.Please_wait);
            // The wait message is set before dialog 102 is shown.
            showDialog(102);
            startServiceForLogin();
          
        }
    };
    
  
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		 mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_response_layout,null);
		 return mParentView;
	}

	
	 
     @Override
     public void onActivityCreated( Bundle savedInstanceState )
     {
         super.onActivityCreated(savedInstanceState);
         initScreen();
         // Runs after initScreen, so the logout button is hidden on every result screen.
         setLogoutButtonVisibility(View.INVISIBLE);
         
     }

	
	private void initScreen()
	{
	   // Must be read before setupScreen, which branches on mStrStatus.
	   if( getIntent().hasExtra("mfaKeySuccess"))
	   {
	       mStrStatus =  getIntent().getStringExtra("mfaKeySuccess");
	   }
	   setupScreen();
	   setIsAllowBackNavigation(false);
	}
	
	protected void setSuccessScreen()
	{
	    Button btnCommon = (Button)findViewById(R.id.btn_common);
        TextView txtHeaderText = (TextView)findViewById(R.id.txt_header_text);
        TextView txtInfo = (TextView)findViewById(R.id.txt_info);
        ImageView imgHeader = (ImageView)findViewById(R.id.img_header);
        btnCommon.setOnClickListener(mGoToAccountClickListener);
        btnCommon.setText(R.string.mfa_go_to_account);
        txtHeaderText.setText(R.string.mfa_success);
        String information = Utils.getStringForId(R.string.mfa_important_info_1);
        txtInfo.setText(Html.fromHtml(information));
        imgHeader.setVisibility(View.VISIBLE);
        LinearLayout layoutNum = (LinearLayout)findViewById(R.id.layout_number);
        // The help-number row is hidden on success even when a number is configured.
        layoutNum.setVisibility(View.GONE);
	}
	
	private void setupScreen()
	{
	    setHeaderVisible();
	    Button btnCommon = (Button)findViewById(R.id.btn_common);
        TextView txtHeaderText = (TextView)findViewById(R.id.txt_header_text);
        TextView txtInfo = (TextView)findViewById(R.id.txt_info);
        // The same value is shown formatted and is used unformatted in the tel: URI.
        final String number = AppConfig.getConfig("fiPhoneNumber");
        TextView txtPhnum = (TextView)findViewById(R.id.txt_phnum);
        ImageView imgHeader = (ImageView)findViewById(R.id.img_header);
        if(imgHeader != null )
        {
            imgHeader.setVisibility(View.GONE);
        }
        // The number row is set up only when the layout contains it.
        if(findViewById(R.id.layout_number)!= null)
        {
            LinearLayout helpUslayout = (LinearLayout)findViewById(R.id.layout_number);
            // For example, an empty string hides the whole row rather than showing a blank number.
            if(number != null && number.length() > 0)
            {
                txtPhnum.setText(Utils.formatPhoneNumber(number));
                if(PlatformUtils.checkForTelephony())
                {
                    txtPhnum.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick( View v )
                        {
                            // ACTION_CALL places the call directly instead of opening the dialer.
                            Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
                            startActivity(callIntent);
                        }
                    });
                }else
                {
                    // Without telephony the number stays readable but gets no click listener.
                    txtPhnum.setTextColor(getResources().getColor(R.color.black));
                }
            } else
            {
                helpUslayout.setVisibility(View.GONE);
            }
        }
        // The three statuses are mutually exclusive; any other status shows only the common setup
        // above.
        if("ACCEPTED".equalsIgnoreCase(mStrStatus))
        {
            setSuccessScreen();
            TrackingHelper.trackCustomAppState(IfsAppState.MFA_SUCCESS);
        }
        else if("DENIED".equalsIgnoreCase(mStrStatus))
        {
            setUpAccessDeniedScreen(btnCommon, txtHeaderText, txtInfo);
            TrackingHelper.trackCustomAppState(IfsAppState.MFA_LOGIN_DENIED);
        }
        else if("EXCEEDED".equalsIgnoreCase(mStrStatus))
        {
            setUpStatusExceedScreen(btnCommon, txtHeaderText, txtInfo);
            TrackingHelper.trackCustomAppState(IfsAppState.MFA_TOO_MANY_INVALID);
        }
	}


    /**
     * Reuses the login-again listener from the denied screen and reveals the attention icon.
     */
    protected void setUpStatusExceedScreen(Button btnCommon, TextView txtHeaderText, TextView txtInfo)
    {
        btnCommon.setOnClickListener(mLoginAgainClickListener);
        txtHeaderText.setText(R.string.mfa_to_many_attempt);
        txtInfo.setText(R.string.mfa_login_again_info);
        ImageView imgAttention = (ImageView)findViewById(R.id.img_attention);
        imgAttention.setVisibility(View.VISIBLE);
    }


    protected void setUpAccessDeniedScreen(Button btnCommon, TextView txtHeaderText, TextView txtInfo)
    {
        btnCommon.setOnClickListener(mLoginAgainClickListener);
        btnCommon.setText(R.string.mfa_log_in_again);
        txtHeaderText.setText(R.string.mfa_login_denied);
        txtInfo.setText(R.string.mfa_denied_access);
        ImageView imgAttention = (ImageView)findViewById(R.id.img_attention);
        imgAttention.setVisibility(View.VISIBLE);
    }
	
	
	

}
