/*
 * Shows the session's payee list so the user can pick one to pay, and fetches that list first when
 * the session store holds no payee container. onActivityCreated either sends a PayeeInfoObj
 * request or draws at once. After a request, stopWaitingForResponse sorts the stored list and
 * onPostRequest draws it through showScreen, while handleError drops the stored container and
 * shows a single "no payee" row. Tapping a payee passes its details to SchedulePaymentActivity and
 * closes this screen, and Back returns to BillPayActivity.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.adapters.MakeNewPaymentAdapter;
import com.banking.adapters.NoDataAdapter;
import com.banking.controller.BillPayBaseFragmentController;
import com.banking.model.datacontainer.PayeeDataContainer;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.model.request.beans.PayeeInfoObj;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeNewPaymentFragment  extends BillPayBaseFragmentController implements AdapterView.OnItemClickListener
{
	private List<Payee> mPayeeList;
	private ListView    mPayeeListView;
	/**
	 * Static, so the scroll state saved in onPause outlives this instance and is restored into
	 * whichever instance resumes next.
	 */
	private static Parcelable sLastSavedState;
	/**
	 * Static flag, reset only on a fresh start and set by handleError; showScreen reads it when no
	 * payee container is stored.
	 */
	private static boolean mIsError = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A fresh start checks the store first; a recreated fragment (non-null bundle) redraws
		// straight from whatever is stored.
		if(savedInstanceState == null)
		{
			PayeeDataContainer payeeDataContainer = (PayeeDataContainer)SessionDataHolder.getDataStore().getParseDataObj(PayeeDataContainer.class.getName());
			mIsError = false;
			if(payeeDataContainer == null)
			{
				// Header and logout button are set here because showScreen will not run until
				// onPostRequest.
				setLogoutButtonVisibility(View.VISIBLE);
				setHeaderTitle(getString(R.string.Make_new_screen_title));
				sendRequest(new PayeeInfoObj());
			}
			else
			{
				showScreen();
			}
		}
		else
			showScreen();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mParentView=getLayoutInflater(inflater).inflate(R.layout.make_newpay_screen_layout, null);
		
		return mParentView;
	}
	
	@Override
    public void onPause()
    {
    	super.onPause();
    	   if(mPayeeListView != null)
    	{
        sLastSavedState = mPayeeListView.onSaveInstanceState();
    	}
    }
 
    @Override
    public void onResume()
    {
    	super.onResume();
       if(sLastSavedState != null && mPayeeListView != null)
       {
            mPayeeListView.onRestoreInstanceState(sLastSavedState);
       }
    }
    
	@Override
	public void stopWaitingForResponse()
	{

		PayeeDataContainer payeeDataContainer = (PayeeDataContainer)SessionDataHolder.getDataStore().getParseDataObj(PayeeDataContainer.class.getName());
		if(payeeDataContainer != null && !payeeDataContainer.getPayeeList().isEmpty())
		{
			// Sorts the stored list in place by Payee's natural order, before the base class ends
			// waiting and showScreen reads it.
			Collections.sort(payeeDataContainer.getPayeeList());
		}
		super.stopWaitingForResponse();
	}


	@Override
	public void onPostRequest()
	{
		showScreen();
	}


	@Override
	public boolean handleError()
	{
		mIsError=true;
        // Removing the container means the next fresh start requests the payee list again instead
        // of reading stale data.
        SessionDataHolder.getDataStore().removeData(PayeeDataContainer.class.getName());
        
        ArrayList<String> list = new ArrayList<String>();
        list.add(Utils.getStringForId(R.string.NoPayee));
        mPayeeListView = (ListView)findViewById(R.id.List_PayDataList);
        mPayeeListView.setAdapter(new NoDataAdapter(this.getApplicationContext(), 0, list));
       
		return true;
	}
	private void showScreen()
	{
		mPayeeListView = (ListView)findViewById(R.id.List_PayDataList);
		mPayeeListView.setVisibility(View.VISIBLE);
		
		//Add footer to ListView only Portrait mode to show fully on some smaller devices
		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//Create a new view as a footer
			View v = new View(getActivity());
			// The footer height of 90 is in raw pixels, since AbsListView.LayoutParams takes pixel
			// sizes.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,90));

			//Add Footer to ListView
			mPayeeListView.addFooterView(v);
		}

		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.Make_new_screen_title));
		PayeeDataContainer payeeData = (PayeeDataContainer)SessionDataHolder.getDataStore().getParseDataObj(PayeeDataContainer.class.getName());
		if(payeeData !=null )
		{
			mPayeeList = payeeData.getPayeeList();
			// A null or empty list hides the ListView and shows the noPayeeRow with its two
			// message lines instead.
			if(mPayeeList!=null && mPayeeList.size()>0)
			{
				MakeNewPaymentAdapter makePaymentAdapter=new MakeNewPaymentAdapter(mAppContext, 0, mPayeeList);
				mPayeeListView.setAdapter(makePaymentAdapter);
				mPayeeListView.setOnItemClickListener(this);
			}
			else
			{
				mPayeeListView.setVisibility(View.GONE);
				View noDataRow = findViewById(R.id.noPayeeRow);
				TextView tvNoDataLine1 = (TextView)noDataRow.findViewById(R.id.no_data_line_1);
				TextView tvNoDataLine2 = (TextView)noDataRow.findViewById(R.id.no_data_line_2);
				tvNoDataLine1.setText(Utils.getStringForId(R.string.bp_no_payee_line_1));
				tvNoDataLine2.setText(Utils.getStringForId(R.string.bp_no_payee_line_2));
				noDataRow.setVisibility(View.VISIBLE);
			}

		}
		else if(mIsError)
		{
			List<String> list = new ArrayList<String>();
			list.add(Utils.getStringForId(R.string.NoPayee));
			mPayeeListView.setAdapter(new NoDataAdapter(this.getApplicationContext(), 0, list));
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{   
		// Positions at or past the payee count belong to the footer view, so taps on it are
		// ignored; with 3 payees the footer sits at position 3.
		if(position < mPayeeList.size())
		{
			Payee clickedPayee = (Payee)parent.getItemAtPosition(position);  
			Intent schedulePayActivity = new Intent(mAppContext,SchedulePaymentActivity.class);
			schedulePayActivity.putExtra("payeeAcc", clickedPayee.getPayeeAccNumber());
			schedulePayActivity.putExtra("payeeName", clickedPayee.getPayeeName());
			schedulePayActivity.putExtra("payeeId", clickedPayee.getPayeeId());
			schedulePayActivity.putExtra("payeeLastTransactionDate", clickedPayee.getLastPaymentDate());
			schedulePayActivity.putExtra("payeeLastTransactionAmount", clickedPayee.getLastPaymentAmount());
			startActivity(schedulePayActivity);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn;
		
		// Check for the BACK Key
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) // Override the BACK key
		{
			Intent billPayActivity=new Intent(mAppContext, BillPayActivity.class);
			startActivity(billPayActivity);
			finish();
			bReturn = true;  // Still we have handled this event, so return true
		}
		else
		{
			// Call the default onKeyDown implementation
			bReturn =  super.onKeyDown(keyCode, event);
		}
		
		return bReturn;
	}
}
