package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.banking.activities.PRListActivity;
import com.banking.model.datacontainer.PRUserOffersDataContainer;
import com.banking.model.datacontainer.useroffers.OfferRedemption;
import com.banking.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Shows cash-back redemptions for the selected account, split into previous, current and next
 * month, plus a grand total.
 */
public class PRCashBackFragment extends PRBaseFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mParentView=getLayoutInflater(inflater).inflate(R.layout.pr_cashback_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Set Logout button visible
		setLogoutButtonVisibility(View.VISIBLE);
		
		// Get the saved data Object
		PRUserOffersDataContainer prUserOffersDC = (PRUserOffersDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(
						PRUserOffersDataContainer.class.getName());
		
		// The index read from the vault decides which account's offers are shown.
		int selectedIndex = checkForSelectedIndex(prUserOffersDC.getList());
		setUpScreenLayout(getRedeemedOfferList(selectedIndex), selectedIndex);

	}
	/*
	 * This Method sets initial UI 
	 */
	public void setUpScreenLayout(List<OfferRedemption> list , int index) 
	{
		final RelativeLayout relativeLayoutReturnUse = (RelativeLayout) findViewById(R.id.relativeLayoutReturnUse);
		final RelativeLayout relativeLayoutFirstUse = (RelativeLayout) findViewById(R.id.relativeLayoutFirstUse);
		setHeaderTitle(getString(R.string.cash_back_offer));
		// The table layout is shown only when there are redeemed offers and the account's total
		// redemption amount is above zero. Otherwise the first-use layout shows a zero total.
		if( list != null && list.size()>0 && getTotalRedemptionAmount(index)>0L)			
		{
			relativeLayoutFirstUse.setVisibility(View.GONE);
			relativeLayoutReturnUse.setVisibility(View.VISIBLE);
			prepareCashBackData(list);
		}
		else
		{
			final TextView totalCashBackAmt = (TextView) findViewById(R.id.tvTotalCashBack);
			totalCashBackAmt.setText(Utils.convertFormatOfMoney("0.00"));
			
			// Month offsets are relative to today: -1 previous, 0 current, 1 next. Full names
			// ("MMMM") are used here, while the table headers use short names ("MMM").
			final String mStrCurrentMonth =DateTimeUtils.getCalendarMonth(0, "MMMM");
			final String mStrNextMonth = DateTimeUtils.getCalendarMonth(1, "MMMM");
			final String mStrPreviousMonth = DateTimeUtils.getCalendarMonth(-1, "MMMM");
			
			final TextView textViewWhenWillCashBack = (TextView) findViewById(R.id.whenWillTVText);
			// The text takes four month arguments in this order: previous, current, current, next.
			textViewWhenWillCashBack.setText(Utils.
											    getStringForId(
												R.string.Shop_in_december,mStrPreviousMonth, mStrCurrentMonth,
												mStrCurrentMonth, mStrNextMonth
												));
			
			relativeLayoutReturnUse.setVisibility(View.GONE);
			relativeLayoutFirstUse.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 
	 *  This method displays the cashback redemption table
	 *  with the month names for which cash back is applicable
	 */
	private void prepareCashBackData(List<OfferRedemption> list) {
		if( list != null )
		{
			final String mStrCurrentMonth = DateTimeUtils.getCalendarMonth(0, "MMM");
			final String mStrNextMonth = DateTimeUtils.getCalendarMonth(1, "MMM");
			final String mStrPreviousMonth = DateTimeUtils.getCalendarMonth(-1, "MMM");
			final Date currentDate = new Date(); 
			float mIntTotalCashBack = 0L; // Total Cashback of all months 
			float mFloatTotalCurrentMonth = 0L;  // Current month cashback
			float mFloatTotalNextMonth = 0L;    // Next month cashback
			float mFloatTotalPreviuosMonth = 0L; // Previuous month cashback
			
			TextView textViewMonth1 = (TextView)findViewById(R.id.textViewMonth1);
			// Month1 is next month, Month2 current and Month3 previous, matching the table and
			// total ids used below.
			textViewMonth1.setText(Utils.getStringForId(R.string.to_be_deposited, mStrNextMonth));

			TextView textViewMonth2 = (TextView)findViewById(R.id.textViewMonth2);
			textViewMonth2.setText(Utils.getStringForId(R.string.to_be_deposited, mStrCurrentMonth));					

			TextView textViewMonth3 = (TextView)findViewById(R.id.textViewMonth3);
			textViewMonth3.setText(Utils.getStringForId(R.string.deposited_end_of, mStrPreviousMonth));
			
			TableLayout tableLayoutCurrentMonth = (TableLayout)findViewById(R.id.tableLayoutMonth2);
			tableLayoutCurrentMonth.setShrinkAllColumns(true);
			
			TableLayout tableLayoutNextMonth = (TableLayout)findViewById(R.id.tableLayoutMonth1);
			tableLayoutNextMonth.setShrinkAllColumns(true);
			
			TableLayout tableLayoutPreviousMonth = (TableLayout)findViewById(R.id.tableLayoutMonth3);
			tableLayoutPreviousMonth.setShrinkAllColumns(true);
			
			LayoutInflater lf =  LayoutInflater.from(mAppContext);
			
			for(OfferRedemption offerRedemption : list)
			{
				List<RedemptionInfo> redemptionList = offerRedemption.getRedemptionInfo();
				if( redemptionList != null )
				{
					for(RedemptionInfo redemptionInfoObj : redemptionList)
					{
						// This parse is outside the try, so an amount that is not a number throws
						// NumberFormatException, which the ParseException handler below does not
						// catch.
						float redeemedAmt =  Float.parseFloat(redemptionInfoObj.getRedeemedAmount().trim());

						try
						{
							// The paid date is a plain date followed by a zone
							Date paidDate = DateTimeUtils.parseISO8601(redemptionInfoObj.getPaidDate(),"yyyy-MM-ddz");
							// Only redemptions paid within one month either way are counted. A
							// difference of 1 goes to the next-month table and -1 to the
							// previous-month table.
							int monthDiff = DateTimeUtils.monthsBetween(paidDate, currentDate);
							if( Math.abs(monthDiff) < 2 )
							{
								// The grand total sums all three months.
								mIntTotalCashBack = mIntTotalCashBack + redeemedAmt;
								RelativeLayout rL = (RelativeLayout)lf.inflate(R.layout.pr_cashback_table_row, null);
								TextView offerName = (TextView)rL.findViewById(R.id.textViewColumn1);
								TextView offerPairAmount = (TextView)rL.findViewById(R.id.textViewColumn2);
								offerName.setText(offerRedemption.getMerchantName());
								offerPairAmount.setText(Utils.convertFormatOfMoney(redemptionInfoObj.getRedeemedAmount()));
								
								if( monthDiff == 0)
								{
									// A row is added only when its own amount is non-zero. For
									// amounts 0 then 5 the first row is skipped and the second
									// added. For 5 then 0 only the first row is added.
									mFloatTotalCurrentMonth = mFloatTotalCurrentMonth + redeemedAmt;
									// To restrict adding row to the layout
									// when amount is equal to zero
									if(redeemedAmt!=0)
										tableLayoutCurrentMonth.addView(rL);
								}
								else if( monthDiff == 1 )
								{
									mFloatTotalNextMonth = mFloatTotalNextMonth + redeemedAmt;
									// To restrict adding row to the layout
									// when amount is equal to zero
									if(redeemedAmt!=0)
										tableLayoutNextMonth.addView(rL);
								}
								else if (monthDiff == -1)
								{
									mFloatTotalPreviuosMonth = mFloatTotalPreviuosMonth + redeemedAmt;
									// To restrict adding row to the layout
									// when amount is equal to zero
									if(redeemedAmt!=0)
										tableLayoutPreviousMonth.addView(rL);
								}
							}
						}
						catch (ParseException e)
						{
							// If error, just log the exception
							Utils.log("PRCashBackActivity", "error in prepare cashback data");
						}
					} // end of for loop
				} // end of if
			} // end of for loop
			// A month whose total ends at zero gets a "no redemptions" row. This also happens when
			// amounts cancel out, for example 5 and -5.
			if(mFloatTotalCurrentMonth == 0)
				// if there are no redemptions, add a dummy row to the table
				tableLayoutCurrentMonth.addView(inflateNoRedemptionsLayout(lf));
			if(mFloatTotalNextMonth == 0)
				// if there are no redemptions, add a dummy row to the table
				tableLayoutNextMonth.addView(inflateNoRedemptionsLayout(lf));
			if(mFloatTotalPreviuosMonth == 0)
				// if there are no redemptions, add a dummy row to the table
				tableLayoutPreviousMonth.addView(inflateNoRedemptionsLayout(lf));

			Utils.log("Casback Data", "Totalcash == "+Utils.convertFormatOfMoney(""+mIntTotalCashBack));
			Utils.log("Casback Data", "TotalcashCurrent == "+Utils.convertFormatOfMoney(""+mFloatTotalCurrentMonth));
			Utils.log("Casback Data", "TotalcashNext == "+Utils.convertFormatOfMoney(""+mFloatTotalNextMonth));


			// Show the totals
			TextView totalCashBackAmt = (TextView) findViewById(R.id.tvTotalCashBack);
			// Float totals go through string concatenation before formatting, for example 12.5f
			// becomes "12.5".
			totalCashBackAmt.setText(Utils.convertFormatOfMoney(""+mIntTotalCashBack));

			TextView totalCurrentMonthAmt = (TextView) findViewById(R.id.tvTotalMonth2);
			totalCurrentMonthAmt.setText(Utils.convertFormatOfMoney(""+mFloatTotalCurrentMonth));

			TextView totalNextMonthAmt = (TextView) findViewById(R.id.tvTotalMonth1);
			totalNextMonthAmt.setText(Utils.convertFormatOfMoney(""+mFloatTotalNextMonth));

			TextView totalPreviousMonthAmt = (TextView) findViewById(R.id.tvTotalMonth3);
			totalPreviousMonthAmt.setText(Utils.convertFormatOfMoney(""+mFloatTotalPreviuosMonth));
		}
	}

	public RelativeLayout inflateNoRedemptionsLayout(LayoutInflater lf)
	{
		// Reuses the table row layout with only the first column filled.
		RelativeLayout rowLayout = (RelativeLayout)lf.inflate(R.layout.pr_cashback_table_row, null);
		TextView offerName = (TextView)rowLayout.findViewById(R.id.textViewColumn1);
		offerName.setText(Utils.getStringForId(R.string.no_redemptions));
		return rowLayout;
	}
	/*
	 * This method gets the redeemedOfferslist from
	 * the datastore and returns the same.
	 */
	private List<OfferRedemption> getRedeemedOfferList(int index) {
		PRUserOffersDataContainer prUserOffersDC = (PRUserOffersDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(
						PRUserOffersDataContainer.class.getName());
		
		// Returns null when the store or its list is missing. The index must be within the list.
		return (prUserOffersDC!=null && prUserOffersDC.getList()!=null)
				?prUserOffersDC.getList().get(index).getRedeemedOffersList():null;
	}
	
	private float getTotalRedemptionAmount(int index) 
	{
		PRUserOffersDataContainer prUserOffersDC = (PRUserOffersDataContainer) SessionDataHolder
				.getDataStore().getParseDataObj(
						PRUserOffersDataContainer.class.getName());
		// Feeds the "> 0" check that chooses between the table layout and the first-use layout.
		return prUserOffersDC.getList().get(index).getTotalRedemptionAmount();
	}
	/* Handling the Back Key event */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn;

		// Check for the BACK Key
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		// Override the BACK key
		{
			// Back closes this screen and starts PRListActivity, returning to the list of PR
			// accounts.
			finish();
			startActivity(new Intent(mAppContext,PRListActivity.class));
			bReturn = true; // Still we have handled this event, so return
							// true
		}

		else
		{
			// Call the default onKeyDown implementation
			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;
	}
}
