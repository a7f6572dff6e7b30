/*
 * Builds the screen that lists the user's registered phone numbers, each with an edit button, and
 * adds an add-number row when exactly one number exists. The numbers come from the display list of
 * the MFADataContainer in the session store. Each number's ContactInfo is looked up in one map
 * merged from the call and SMS maps. Edit buttons carry their ContactInfo as the view tag, which
 * onClick reads to open MFAAddChannelActivity in mode 2; the add button opens it in mode 1.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.analytics.IfsAppState;
import com.banking.analytics.TrackingHelper;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.common.ContactInfo;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.HashMap;
import java.util.List;

/**
 * This will configure screen facade for MFA to edit contact info. This screen
 * will be different for single and array of phone numbers.
 */
public class MFAUpdateChannelFragment extends MFABaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.mfa_text_me_call_me_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initScreen();
	}

	/**
	 * Init screen.
	 */
	private void initScreen() {
		setupScreen();
		// Unlike the polling screen, back navigation is allowed here.
		setIsAllowBackNavigation(true);
	}

	protected void handleHeaderFooterVisibility() {
		Button btnCantAccess = (Button) findViewById(R.id.btn_cant_access);
		// The can't-access button of the shared layout is hidden on this screen.
		btnCantAccess.setVisibility(View.GONE);
	}

	/**
	 * Setup Screen.
	 */
	private void setupScreen() {
		handleHeaderFooterVisibility();
		setHeaderVisible();

		SessionDataHolder mDataStore = SessionDataHolder.getDataStore();
		MFADataContainer objMFADataContainer = (MFADataContainer) mDataStore
				.getParseDataObj(MFADataContainer.class.getName());

		TextView txtHeaderInfo = (TextView) findViewById(R.id.txt_header_info);
		txtHeaderInfo.setText(R.string.mfa_update_number);

		LinearLayout layoutPhoneNumberRow = (LinearLayout) findViewById(R.id.number_row_layout);

		List<String> setAvailableChannels = objMFADataContainer
				.getDisplayNumberList();

		HashMap<String, ContactInfo> hashMapContactInfo = new HashMap<String, ContactInfo>();

		hashMapContactInfo.putAll(objMFADataContainer.getCallMap());
		// SMS entries are added after call entries, so the SMS ContactInfo wins when both maps
		// hold the same number.
		hashMapContactInfo.putAll(objMFADataContainer.getSmsMap());

		if (setAvailableChannels != null && setAvailableChannels.size() > 0) {

			// With two or more numbers the header switches to the plural wording.
			if (setAvailableChannels.size() > 1) {
				txtHeaderInfo.setText(R.string.mfa_update_numbers);
			}

			for (String phoneNumber : setAvailableChannels) {

				// The ContactInfo is found by the displayed number string itself.
				ContactInfo objContactInfo = hashMapContactInfo
						.get(phoneNumber);

				View viewMFAEditRow = inflateMFAEditNumberRow();

				TextView txtPhoneNumber = (TextView) viewMFAEditRow
						.findViewById(R.id.txt_phone_num);
				txtPhoneNumber.setText(Utils
						.formatPhoneNumber(objContactInfo.getContactInfo()));

				Button btnEdit = (Button) viewMFAEditRow
						.findViewById(R.id.btn_edit);
				btnEdit.setOnClickListener(this);
				// The tag is what onClick reads to fill the edit intent.
				btnEdit.setTag(objContactInfo);
				layoutPhoneNumberRow.addView(viewMFAEditRow);
			}
		}

		// The add row appears only with exactly one number; with none or with two or more it is
		// left out.
		if (setAvailableChannels != null && setAvailableChannels.size() == 1) {
			View viewMFAAddRow = inflateMFAAddNumberRow();
			Button btnAdd = (Button) viewMFAAddRow.findViewById(R.id.btn_add);
			btnAdd.setOnClickListener(this);
			layoutPhoneNumberRow.addView(viewMFAAddRow);
		}
	}

	/**
	 * Inflate Edit Number Row View.
	 */
	protected View inflateMFAEditNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_edit_num_row, null);
	}

	/**
	 * Inflate Add Number Row View.
	 */
	protected View inflateMFAAddNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_row_add_num, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_edit:
			TrackingHelper
					.trackCustomAppState(IfsAppState.MFA_EDIT_NUMBER);
			Intent intent = new Intent(mAppContext,
					MFAAddChannelActivity.class);
			// The ContactInfo attached in setupScreen supplies the number, default flag and id
			// type for the edit screen.
			ContactInfo info = (ContactInfo) v.getTag();
			intent.putExtra("activityType",
					2);
			intent.putExtra("phoneNumber",
					info.getContactInfo());
			intent.putExtra("isDefault",
					info.getDefault());
			intent.putExtra("keyIdType",
					info.getIDType());
			startChildActivity(intent);
			break;
		case R.id.btn_add:
			TrackingHelper
					.trackCustomAppState(IfsAppState.MFA_ADD_NEW_NUMBER);
			Intent intentAdd = new Intent(mAppContext,
					MFAAddChannelActivity.class);
			// The add path passes an empty addNumbers extra and mode 1, with no existing contact
			// data.
			intentAdd.putExtra("addNumbers", "");
			intentAdd.putExtra("activityType",
					1);
			startChildActivity(intentAdd);
			break;

		default:
			super.onClick(v);
			break;
		}

	}
}
