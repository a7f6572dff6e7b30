/*
 * Routes the user into remote check deposit according to a registration status fetched from the
 * server. On first creation or a new intent it either trusts a KEY_USER_REGISTERED extra and goes
 * straight to DepositCheckActivity, or sends a registration request whose reply arrives in
 * onPostRequest. setScreen then maps the returned status to a layout code, and setScreenView shows
 * the matching panel. The layout code, request type and flags are static, so they outlive a
 * rebuilt fragment and are read again on restore; cleanUpActivity resets them. Accepting the
 * agreement sends a second request whose reply comes back through the same path.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.DepositCheckActivity;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.model.datacontainer.RDCAcceptRegistrationDataContainer;
import com.banking.model.datacontainer.RDCRegistrationDataContainer;
import com.banking.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.model.request.beans.RDCRegistrationInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.banking.utils.VertifyHardErrors;
import com.ifs.mobilebanking.fiid3919.R;

/**RDCGetStartedFragment decides, based upon the user's RDC registration status, whether to start
 *  check deposit, show the registration agreement or show the pending/rejected page.
 * */
public class RDCGetStartedFragment extends RDCBaseFragmentController{
	
	public static final String OK = "OK";
	public static final String NOT_REGISTERED = "NOT_REGISTERED";
	public static final String PENDING = "PENDING";
	public static final String DISABLED = "DISABLED";
	public static final int DIALOG_CALL = 115;
	
	/**
	 * Holds whichever container answered last. RDCRegistrationDataContainer is also assigned here,
	 * so it is a subtype of this field's type. Both web views read their XHTML from it.
	 */
	private RDCAcceptRegistrationDataContainer mRegistrationDataContainer; 
	/**
	 * Static, like the fields below, so the value survives when the fragment is rebuilt and is
	 * read in the restore branch of onActivityCreated.
	 */
	private static boolean sIsUserRegistered = false;
	/**
	 * Once handleError sets this, every later pass through onActivityCreated forces the error
	 * layout until cleanUpActivity clears it.
	 */
	private static boolean sIsErrorResponseRecieved = false;
	
	//Layout defines
	private View mErrorLayout = null;
	private View mNotRegisteredLayout = null;
	private View mWebViewLayout = null;
	
	/**
	 * Selects the panel in setScreenView. The value -1, set by cleanUpActivity, matches no case
	 * and shows nothing.
	 */
	private static int sCurrentLayout;
	private static final int LAYOUT_EMPTY = 0;
	private static final int LAYOUT_ERROR = 1;
	private static final int LAYOUT_OK = 2;
	private static final int LAYOUT_NOTREGISTERED = 3;
	private static final int LAYOUT_WEBVIEW = 4;
	
	private static final int REQ_TYPE_REGISTERUSER = 1001;
	private static final int REQ_TYPE_RDCACCEPTANCE = 1002;
	
	/**
	 * Tells setScreen which container the incoming reply filled; -1 means no request is
	 * outstanding.
	 */
	private static int sRequestType = -1; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.rdc_getstarted_empty_layout, null);
		return mParentView; 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VertifyHardErrors.initializeUserReadableNames(getApplicationContext());
		//All common initialization 
		setUpScreen();
		
		// On a fresh start the registration state comes from the intent or the server. On restore
		// it comes from the static fields kept from before.
		if(savedInstanceState == null)
		{
			if( getIntent().getBooleanExtra("KEY_USER_REGISTERED", false))
			{
				sIsUserRegistered = getIntent().getBooleanExtra("KEY_USER_REGISTERED", false);
				// 2 is LAYOUT_OK, so a caller that passes KEY_USER_REGISTERED as true
				// skips the server request and goes straight to check deposit.
				sCurrentLayout = 2;
			}
			else //check if user has been registered or rejected
			{
				//Send Request to Mobile Server to decide either user registration has 
				//been done or registration was rejected so he can login again
				sRequestType = REQ_TYPE_REGISTERUSER;
				
			    RDCRegistrationInfoObj registrationInfoObject = new RDCRegistrationInfoObj();
			    // sCurrentLayout is not changed here, so setScreenView below shows whatever the
			    // static holds until the reply reaches onPostRequest.
			    sendRequest(registrationInfoObject);
			}
		}
		else
		{
		    if(sIsUserRegistered)
		    	sCurrentLayout = 2;
		    else
		    {
		    	// Reloads the container that the earlier reply left in the session store, so the
		    	// pending or agreement web view can be drawn again. The layout code itself is
		    	// reused from the static.
		    	mRegistrationDataContainer = (RDCRegistrationDataContainer)
		    	        SessionDataHolder.getDataStore().getParseDataObj(RDCRegistrationDataContainer.class.getName());
		    }
		}
		
		//Force setting of screen that message was not available as error
		if ( sIsErrorResponseRecieved)
			sCurrentLayout = LAYOUT_ERROR;
		
		setScreenView();	
	}

	/**
	 * Must run before setScreenView, which uses the three layout views looked up here.
	 */
	private void setUpScreen() {
		
		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.Title_deposit_check));
		mNotRegisteredLayout = findViewById(R.id.notregisteredlayout);
		mWebViewLayout = findViewById(R.id.webviewlayout);
		mErrorLayout = findViewById(R.id.error_layout);

		//By default others are in GONE stage which is just bein explicit about it
		mErrorLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.GONE);
		mNotRegisteredLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		
		setUpScreen();
		sIsUserRegistered  = intent.getBooleanExtra("KEY_USER_REGISTERED", false);
		// Cleared first so that a code left from an earlier visit is not acted on while the new
		// request is outstanding.
		sCurrentLayout = LAYOUT_EMPTY;
		
		if(!sIsUserRegistered)
		{
			//Send Request to Mobile Server to decide either user registration has 
			//been done or registration was rejected so he can login again
			sRequestType = REQ_TYPE_REGISTERUSER;
			
		    RDCRegistrationInfoObj registrationInfoObject = new RDCRegistrationInfoObj();
		    sendRequest(registrationInfoObject);
		}
		else
		{
			sCurrentLayout = LAYOUT_OK;
			setScreenView();
		}
		super.onNewIntent(intent);
	}

	/**
	 * Hides every panel before showing one, so switching from the agreement to the pending page
	 * never leaves both visible.
	 */
	private void setScreenView() {
		mErrorLayout.setVisibility(View.GONE);
		mWebViewLayout.setVisibility(View.GONE);
		mNotRegisteredLayout.setVisibility(View.GONE);
		
		switch (sCurrentLayout) {
		case LAYOUT_OK:
			//Start Vertify Landing Activity Here
			Intent deposit = new Intent(getApplicationContext(),DepositCheckActivity.class);
			startActivity(deposit);
			// Resets the statics right after launching deposit. Coming back here then starts over
			// rather than relaunching deposit from an old LAYOUT_OK.
			cleanUpActivity();
			break;

		case LAYOUT_ERROR:
			showUnavailableScreen();
			break;
		case LAYOUT_NOTREGISTERED:
			showNonRegisteredScreen();
			break;
		case LAYOUT_WEBVIEW:
			showPendingOrRejectedScreen();
			break;
		default:
			
			break;
		}
	}

	@Override
	public boolean handleError() {
		
        // Clears the pending request and records the error, so a later restore also lands on the
        // error panel. Returning true reports the error as handled.
        sRequestType = -1;
        sIsErrorResponseRecieved = true;
	    // set visibility of the error layout
		sCurrentLayout = 1;
	    //show error layout
		setScreenView();
		
		return true;
	}
	
    protected void onErrorResponse(Message msg) {
        // Only code 2008 is turned into the error panel here. Every code, 2008 included, is still
        // passed on to the superclass.
        switch (msg.arg1) {
        	case 2008:
        		handleError();
        		removeDialogFromScreen();
        	    break;
        	default:
        		break;
        }
        super.onErrorResponse(msg);
    } 
	
	@Override
	public void onPostRequest() {
	    SharedPreferencesUtils.putBoolForKey("updateAcc",false);
	    // setScreen reads sRequestType to pick the container, so the reset to -1 must come after
	    // this call.
	    setScreen();
	    sRequestType = -1;
	}

	private void setScreen() {
		//Get the information received from Mobile Server either its the registration possible
		//information to be displayed or onscreen rejection
		boolean mToogleMenu = false;
		
		if (sRequestType == REQ_TYPE_REGISTERUSER)
		{
		    mRegistrationDataContainer = (RDCRegistrationDataContainer)SessionDataHolder.getDataStore().
		    		getParseDataObj(RDCRegistrationDataContainer.class.getName());
		    
	        // A library of MANUAL, in any case, turns the Vertify flow off, and any other
	        // non-empty value turns it on. A null or empty value leaves the flag as it was.
	        String imageProcess = mRegistrationDataContainer == null ? null
	                : ((RDCRegistrationDataContainer)mRegistrationDataContainer).getLibrary();
	        if ( imageProcess != null && imageProcess.length() > 0)
				setIsVertifyFlow(!imageProcess.equalsIgnoreCase("MANUAL"));
		}
		else
		{
			mRegistrationDataContainer = (RDCAcceptRegistrationDataContainer)SessionDataHolder.getDataStore()
                      .getParseDataObj(RDCAcceptRegistrationDataContainer.class.getName());
		}
		
		// Status matching ignores case. OK launches deposit and NOT_REGISTERED shows the
		// agreement. PENDING, DISABLED and ERROR all show the XHTML page, and the last two also
		// open the menu. Any other status leaves sCurrentLayout at its previous value.
		if(mRegistrationDataContainer != null)
		{
			if(mRegistrationDataContainer.getRegistrationStatus().equalsIgnoreCase(OK)) //Just start landingActivity).
			{
				sCurrentLayout = 2;
			}
			else if(mRegistrationDataContainer.getRegistrationStatus().equalsIgnoreCase(NOT_REGISTERED)) //Eula Screen.
			{
				sCurrentLayout = 3;
			}
			else if(mRegistrationDataContainer.getRegistrationStatus().equalsIgnoreCase(PENDING))  //Just show web view
			{
				sCurrentLayout = 4;
			}
			else if(mRegistrationDataContainer.getRegistrationStatus().equalsIgnoreCase(DISABLED)) //Just show web view
			{
			    //Also Toggle the menu
				sCurrentLayout = 4;
				mToogleMenu = true;
			}
			else if(mRegistrationDataContainer.getRegistrationStatus().equalsIgnoreCase("ERROR"))
			{
			    //Also Toggle the menu
				sCurrentLayout = 4;
				mToogleMenu = true;
			}
		}
		else
		{
			
			// With no container at all, the Vertify flow is assumed and layout 0 falls to the
			// default case, so no panel is shown.
			setIsVertifyFlow(true);
			sCurrentLayout = 0;
		}

		setScreenView();
		// Acts only when the error flag is set and the layout is LAYOUT_ERROR, so after a normal
		// reply it does nothing.
		showUnavailableScreen();
		
		if ( mToogleMenu )
			openMenu();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
	    switch (id) {
	        case 104:
	            AlertDialog.Builder rdcAltBuilder = new AlertDialog.Builder(getActivity());
	            String phoneNumber = AppConfig.getConfig("fiPhoneNumber");
	        			
	            rdcAltBuilder.setMessage(Utils.getStringForId(R.string.RDC_warning_text,Utils.getStringForId(R.string.check_deposit_header)))
	                   .setCancelable(false)
	                   .setTitle(R.string.AlertTitle_Warning)
	                   .setNegativeButton(R.string.AlertButton_OK,
	                       new DialogInterface.OnClickListener() {
	                           public void onClick(DialogInterface dialog, int id) {              
	                    	       removeDialogFromScreen();
	                           }
	                       }) ;
	            
	            
	            // The call-us button is added only when a phone number is configured; otherwise
	            // the warning offers just OK.
	            if (phoneNumber!= null && phoneNumber.length() > 0 )
	            	rdcAltBuilder.setPositiveButton(R.string.call_us, new DialogInterface.OnClickListener() {
         	       public void onClick(DialogInterface dialog, int id) {
         	    	   removeDialogFromScreen();
         	    	   showDialog(DIALOG_CALL);
         	       }
         	       });
	            
	            
	            dialog = rdcAltBuilder.create();
	            break;
	        case DIALOG_CALL:
	       	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        TextView txtPhoneNumber = new TextView(getApplicationContext());
		            txtPhoneNumber.setGravity(Gravity.CENTER_HORIZONTAL);
		            txtPhoneNumber.setText(AppConfig.getConfig("fiPhoneNumber"));
		            txtPhoneNumber.setTextSize(18);
		            txtPhoneNumber.setMinimumWidth(220);
		        builder.setView(txtPhoneNumber);
	            builder.setCancelable(false)
	            .setPositiveButton(Utils.getStringForId(R.string.ActionSheetButton_Cancel), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	removeDialogFromScreen();
	            }
	            });
	            builder.setNegativeButton(Utils.getStringForId(R.string.ActionSheetButton_Call), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	removeDialogFromScreen();
	                	makeCall();
	                }
	            });
	            dialog = builder.create();
	        	 break;
	        default:
	        	dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}
	
    /**
     * ACTION_CALL places the call to the configured number directly, without stopping at the
     * dialer screen.
     */
    private void makeCall() {
    	String url = AppConfig.getConfig("fiPhoneNumber"); 
    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
    	startActivity(intent);
    }
    
    @Override
    public void logoutApplication() {
    	// Statics are reset before the superclass logs out, so the next session does not inherit
    	// this one's layout or flags.
    	cleanUpActivity();
    	super.logoutApplication();
    }
    
    @Override
    public void cleanUpActivity()
    {
    	super.cleanUpActivity();
    	
    	sCurrentLayout   = -1;
    	sIsUserRegistered = false;
    	sIsErrorResponseRecieved = false;
    }
    
    private void showPendingOrRejectedScreen() {
    	
    	mWebViewLayout.setVisibility(View.VISIBLE);
    	WebView webView = (WebView)findViewById(R.id.ifs_webview);
   	 	// The XHTML is passed with base64 as its encoding, so loadData decodes it before
   	 	// rendering.
   	 	webView.loadData(mRegistrationDataContainer.getXHTML(), "text/html","base64");
    }

	private void showNonRegisteredScreen() {

		mNotRegisteredLayout.setVisibility(View.VISIBLE);
		
		WebView webView = (WebView) findViewById(R.id.ifs_webview1);
		webView.loadData(mRegistrationDataContainer.getXHTML(), "text/html",
				"base64");

		Button btnDecline = (Button) findViewById(R.id.Btn_decline);
		btnDecline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(104);
			}
		});

		Button btnAccept = (Button) findViewById(R.id.Btn_accept);
		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before sending so that onPostRequest reads the reply from
				// RDCAcceptRegistrationDataContainer instead of the registration container.
				sRequestType = REQ_TYPE_RDCACCEPTANCE;
				
			    RDCAcceptRegistrationInfoObj rdcAcceptRegistrationInfoObj = new RDCAcceptRegistrationInfoObj();
				rdcAcceptRegistrationInfoObj
						.setRDCSessionId( SessionDataHolder.getDataStore().getRDCSessionId());
				sendRequest(rdcAcceptRegistrationInfoObj);
			}

		});

	}
	
	private void showUnavailableScreen()
    {
        // Both conditions are needed because setScreen calls this after every reply, and the error
        // text must appear only for a recorded error.
        if ( sIsErrorResponseRecieved && sCurrentLayout  == LAYOUT_ERROR)
    	{
            mErrorLayout.setVisibility(View.VISIBLE);              
        	
        	TextView primary = (TextView)findViewById(R.id.no_data_line_1);
            primary.setText(Utils.getStringForId(R.string.no_data_try_again_title));
        	
        	TextView secondary = (TextView)findViewById(R.id.no_data_line_2);
            secondary.setText(Utils.getStringForId(R.string.no_data_network_error));
    	}
    }

}
