/*
 * Supplies the account picker for offer redemption, where each AccountOfferRedemption in the list
 * becomes one drop-down row. The closed spinner shows only the entry at the inherited
 * mIntLastSelectedPos. Both views build their offer-count label through getOfferText, and the
 * drop-down checks the radio button of the row at that same position.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.controller.IFSActivityController;
import com.banking.model.datacontainer.common.Account;
import com.banking.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.List;

public class PRSpinnerAccountAdapter extends BaseSpinnerAdapter{
	private List<AccountOfferRedemption> mAccountDetailList;
	
	public PRSpinnerAccountAdapter(Context context, List<AccountOfferRedemption> accountDetailList) {
		super(context);
		mAccountDetailList = accountDetailList;
	}
	
	@Override
	public int getCount(){
		return mAccountDetailList.size();
	}
	
	/*
	 * View for Drop down list row.
	 */
	@Override
	public View getDropDownListRow(int position, View convertView){
		// Builds the row label as optional member number plus colon, masked account number, then
		// nickname or, if that is blank, the description. For example, member "0042" and nickname
		// "Bills" give "0042:" + masked number + " Bills". Only null skips the prefix, so an empty
		// member number still adds a lone colon.
		View inflateView = convertView;
		AccountOfferRedemption praccount = mAccountDetailList.get(position);
		Account account = praccount.getAccount();
		if(inflateView == null){
			inflateView = LayoutInflater.from(mContext).inflate(R.layout.pr_spinner_dialog_row, null);
		}
		String accountStr = "";
		String accountPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
		if(accountPrimaryMemberNumber != null){
			accountStr += accountPrimaryMemberNumber + ":";
		}
		String accountNumber = account.getDisplayAccNumber();
		accountNumber = Utils.maskAccountNumber(accountNumber);
		accountStr += accountNumber + " ";
		String accountTypeText = account.getDescription();
		String nickName = account.getNickName();
		if (nickName != null && nickName.trim().length() > 0) {
			accountStr += nickName;
		}else {
			accountStr += accountTypeText;
		}
		TextView txtAccountType = (TextView) inflateView.findViewById(R.id.spinner_account);
		TextView txtAccountNumber = (TextView) inflateView.findViewById(R.id.spinner_accountNumber);
		TextView txtOfferCount = (TextView) inflateView.findViewById(R.id.spinner_offers);
		// The separate account-number field is hidden because the masked number is already part of
		// the label.
		txtAccountNumber.setVisibility(View.GONE);
		txtAccountType.setText(accountStr);
		txtOfferCount.setText(getOfferText(praccount));

		RadioButton radioButton = (RadioButton) inflateView.findViewById(R.id.listRadio);
		// The radio button is display-only; it is checked only for the row at mIntLastSelectedPos,
		// and with -1 every row stays unchecked.
		radioButton.setClickable(false);
	
		if ((mIntLastSelectedPos != -1) && (position == mIntLastSelectedPos)) {
			radioButton.setChecked(true);
		} else {
			radioButton.setChecked(false);
		}
		// Stores the row's position on the view so code reading the tag can map the row back to
		// its list entry.
		inflateView.setTag(position);
		return inflateView;
	}
	
	/*
	 * View of the item to be displayed in spinner.
	 */
	@Override
	public View getSpinnerRow(int position, View convertView){
		// Picks the tablet layout when IFSActivityController.isDualPan() is true. It ignores
		// position and always shows the entry at mIntLastSelectedPos, which must index an entry of
		// the list here.
		View inflateView = null;
		if (convertView == null) {
			LayoutInflater lf = LayoutInflater.from(mContext);
			if (IFSActivityController.isDualPan()) {// Dual Pan
				inflateView = lf.inflate(R.layout.pr_spinner_layout_tab, null);
			} else {
				inflateView = lf.inflate(R.layout.pr_spinner_layout, null);
			}
		}else{
			inflateView = convertView;
		}
		TextView accountName = (TextView) inflateView.findViewById(R.id.Txt_AccountName);
		String nickName = mAccountDetailList.get(mIntLastSelectedPos).getAccount().getNickName();
		if (nickName != null && nickName.trim().length() > 0) {
			accountName.setText(nickName);
		} else {
			String nickName1 = mAccountDetailList.get(mIntLastSelectedPos).getAccount().getDescription();
			accountName.setText(nickName1);
		}
		TextView txtofferCount = (TextView) inflateView.findViewById(R.id.txt_pr_offer_count);
		AccountOfferRedemption praccount = mAccountDetailList.get(mIntLastSelectedPos);
		txtofferCount.setText(getOfferText(praccount));
		return inflateView;
	}
	
	/**
	 * A null offer list counts as zero and uses the plural string, exactly one offer uses the
	 * singular string, and any other count, such as 3, uses no_of_offers with that number.
	 */
	private String getOfferText(AccountOfferRedemption prAccount){
		String offerCountText = null;
		if ((prAccount.getOfferList() != null)) {
			int prCount = prAccount.getOfferList().size();
			if (prCount == 1) {//offer total count = 1
				offerCountText = Utils.getStringForId(R.string.no_of_offer, prCount);
			} else {
				offerCountText = Utils.getStringForId(R.string.no_of_offers, prCount);
			}
		} else {
			offerCountText = Utils.getStringForId(R.string.no_of_offers, 0);
		}
		return offerCountText;
	}

}
