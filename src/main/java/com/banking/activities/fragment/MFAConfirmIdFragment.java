/*
 * Builds the identity-confirmation screen from the MFADataContainer held in SessionDataHolder,
 * adding one row per display number, each with a text button and a call button that is either
 * wired to this fragment or disabled. Tapping an enabled button records the chosen ContactInfo and
 * channel in static fields and sends an InitOOBwithDestInfoObj through sendRequest. onPostRequest
 * then reads those fields to start MFAPollStatusActivity with the number, the channel flag and the
 * ID type. The can't-access button opens MFAUpdateChannelActivity for first-time users and
 * MFASecurityInfoActivity for everyone else. cleanUpActivity clears the static selection, so a
 * later onPostRequest starts nothing.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.MFAPollStatusActivity;
import com.banking.activities.MFASecurityInfoActivity;
import com.banking.activities.MFAUpdateChannelActivity;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MFAConfirmIdFragment extends MFABaseFragment 
{
    /**
     * Static, so the selection is shared by all instances and lasts until cleanUpActivity;
     * initiateOOBRequest writes it and onPostRequest reads it.
     */
    private static ContactInfo mSelectedContactInfo;
    /**
     * True for the SMS channel and false for voice; it reaches the poll screen as
     * "keyProtocalStatus".
     */
    private static boolean mIsSmsProtocol;
    
    /**
     * Set on channel buttons whose number has no ContactInfo for that channel, so a tap shows an
     * explanation dialog instead of reaching onClick.
     */
    private OnClickListener mDisableBtnClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick( View v )
        {
            showDialogWithMessage(R.string.mfa_alert_msg_want_option, R.string.mfa_alert_title_want_option);
        }
    };

    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        mParentView = getLayoutInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout, null);
        return mParentView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);
        setupScreen();
        setHeaderVisible();
    }

    /**
     * Every lookup goes through findViewById, so this must run after the layout is inflated.
     */
    protected void setupScreen()
    {
        setIsAllowBackNavigation(false);
        Button btnCantAccessNumber = (Button)findViewById(R.id.btn_cant_access);
        // With one number the singular label is used and the padding view is hidden; a list of two
        // numbers gives the plural label and leaves the padding visible.
        if(isMultipleRow())
        {
            btnCantAccessNumber.setText(R.string.mfa_cant_access_numbers);
        } else
        {
            btnCantAccessNumber.setText(R.string.mfa_cant_access_number);
            View v = findViewById(R.id.layout_padding);
            if(v != null)
            {
                v.setVisibility(View.INVISIBLE);
            }
        }
       btnCantAccessNumber.setOnClickListener(this);
       TextView txtTitile = (TextView)findViewById(R.id.txt_header_info);
       txtTitile.setText(R.string.mfa_need_identity);
       // A "keyTryAgain" extra swaps in the HTML retry header and shows the header icon; only the
       // extra's presence is checked, not its value.
       if(getIntent().hasExtra("keyTryAgain"))
       {
           txtTitile.setText(Html.fromHtml(Utils.getStringForId(R.string.mfa_didnt_get_respose))); 
           ImageView headerImageIcon = (ImageView)findViewById(R.id.header_image_icon);
           if(headerImageIcon != null)
           {
               headerImageIcon.setVisibility(View.VISIBLE);
           }
       }
       setupChannelListing();
    }
    
    private void setupChannelListing()
    {
        MFADataContainer dataContainer = getMFADataContainer();
        Map<String,ContactInfo> hCallDataMap = dataContainer.getCallMap();
        Map<String,ContactInfo> hTextDataMap = dataContainer.getSmsMap();
        List<String> displayData = dataContainer.getDisplayNumberList();
        LinearLayout rowLayout = (LinearLayout) findViewById(R.id.number_row_layout);
        // A null or empty list adds no rows, and the two maps are then not read.
        if(displayData != null && displayData.size() >0)
        {
            for (Iterator<String> iterator =  displayData.iterator(); iterator.hasNext();)
            {
                String number = iterator.next();
                
                // Both maps are keyed by the same unformatted number string as the display list;
                // formatting is applied only to the text shown in the row.
                ContactInfo textObj = hTextDataMap.get(number);
                ContactInfo callObj = hCallDataMap.get(number);
                View row = inflateMfaNumberRow();
                Button btnTextMe = (Button)row.findViewById(R.id.btn_txtme);
                // The ContactInfo stored as the tag is what onClick later casts back and sends.
                if(textObj != null )
                {
                    btnTextMe.setOnClickListener(this);
                    btnTextMe.setTag(textObj);
                }else
                {
                    RelativeLayout layout = (RelativeLayout)row.findViewById(R.id.back_text);
                    setButtonDisable(layout, btnTextMe);
                }
                Button btnCallMe = (Button)row.findViewById(R.id.btn_callme);
                if(callObj != null )
                {
                    btnCallMe.setOnClickListener(this);
                    btnCallMe.setTag(callObj);
                }else
                {
                    RelativeLayout layout = (RelativeLayout)row.findViewById(R.id.back_call);
                    setButtonDisable(layout, btnCallMe);
                }
                TextView txtNumber = (TextView)row.findViewById(R.id.txt_phone_num);
                txtNumber.setText(Utils.formatPhoneNumber(number));
                rowLayout.addView(row);
            }
        }
    }
    
    protected View inflateMfaNumberRow()
    {
        return getLayoutInflater().inflate(R.layout.mfa_number_row, null);
    }

    /**
     * Restyles the button as disabled and swaps its listener; the button stays enabled so a tap
     * can still show the dialog.
     */
    protected void setButtonDisable(View layout, Button btn)
    {
        int padl = btn.getPaddingLeft();
        int padr = btn.getPaddingRight();
        // Setting a background can replace a view's padding with the drawable's, so the left and
        // right padding read beforehand are reapplied, with top and bottom set to 0.
        btn.setBackgroundResource(R.drawable.btnselection_disabled);
        btn.setPadding(padl, 0, padr, 0);
        btn.setTextColor(getResources().getColor(R.color.disabled_btn_text));
        btn.setOnClickListener(mDisableBtnClickListener);
    } 
    private boolean isMultipleRow()
    {
        MFADataContainer dataContainer = getMFADataContainer();
        List<String> displayData = dataContainer.getDisplayNumberList();
        if(displayData != null && displayData.size() > 1)
        {
            return true;
        }
        return false;
    }
    
    /**
     * The channel flag is set before initiateOOBRequest because onPostRequest reads it later;
     * every click, including ids not listed here, then goes on to super.onClick.
     */
    @Override
    public void onClick( View v )
    {
        
        MFADataContainer dataContainer = getMFADataContainer();
        switch (v.getId())
        {
            case R.id.btn_callme:
                {
                    mIsSmsProtocol = false;
                    initiateOOBRequest("VOICE" ,(ContactInfo)v.getTag());
                }    
                break;
            case R.id.btn_txtme:
                {
                    mIsSmsProtocol = true;
                    initiateOOBRequest("SMS",(ContactInfo)v.getTag());
                }
                
              break;
            case R.id.btn_cant_access:
                {  
                    if(dataContainer.isFirstTimeOOBUser())
                    {
                        Intent intent = new Intent(mAppContext, MFAUpdateChannelActivity.class);
                        // showAddRow is true only when more than one number is listed.
                        intent.putExtra("showAddRow",isMultipleRow());
                        startChildActivity(intent);
                    }else
                    {
                        startChildActivity(new Intent(mAppContext, MFASecurityInfoActivity.class));
                       
                    }
                }
                break;
        }
        super.onClick(v);
    }
    
    /**
     * Read again from the session store on every call, keyed by the container's class name, rather
     * than cached in the fragment.
     */
    private MFADataContainer getMFADataContainer()
    {
        return (MFADataContainer) SessionDataHolder.getDataStore().getParseDataObj(MFADataContainer.class.getName());
    }
    
    private void initiateOOBRequest(String protocalOOB,ContactInfo contObj)
    {
       InitOOBwithDestInfoObj obj = new InitOOBwithDestInfoObj(); 
       // Stored before sendRequest so the value is already in place when onPostRequest runs.
       mSelectedContactInfo = contObj;
       obj.setChannelType(protocalOOB);
       obj.setIdType(mSelectedContactInfo.getIDType());
       obj.setContactInfo(mSelectedContactInfo.getContactInfo());
       sendRequest(obj);
    }
    
    @Override
    public void cleanUpActivity()
    {
        mSelectedContactInfo = null;
        mIsSmsProtocol = false;
        super.cleanUpActivity();
    }
    
    @Override
    public void onPostRequest()
    {
        // Null after cleanUpActivity or when no channel was chosen, in which case no poll screen
        // starts.
        if(mSelectedContactInfo != null)
        {
            Intent intent = new Intent(mAppContext, MFAPollStatusActivity.class);
            intent.putExtra("phoneNumber", mSelectedContactInfo.getContactInfo());
            intent.putExtra("keyProtocalStatus", mIsSmsProtocol);
            intent.putExtra("keyIdType", mSelectedContactInfo.getIDType());
            intent.putExtra("START_POLL_SERVICE", true);
            startChildActivity(intent);
        }
    }
}
