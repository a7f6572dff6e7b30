/*
 * Builds the transfer confirmation screen from three intent extras and the
 * TransferDetailDataContainer held in SessionDataHolder. Its two buttons start another transfer or
 * go to account details, and each finishes this screen. When the enableAppRatings config reads
 * "true", it records an EVENT_TRANSFER with AppRater and registers itself as AppRater's dialog
 * listener. AppRater can then call passDialogToActivity, which goes through showDialog to
 * onCreateDialog. onDestroy lets AppRater clean up its handler under the same config check.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.TransferActivity;
import com.banking.components.AppRater;
import com.banking.controller.IFSFragmentController;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.model.datacontainer.TransferDetailDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.FontUtils;
import com.banking.utils.AppConfig;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class TransferDetailFragment extends IFSFragmentController implements
		AppRaterDialogListener {

	public TransferDetailFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpScreen();

		// A saved state means the screen is being recreated, so the rating event is recorded only
		// on first creation and not again after, for example, a rotation.
		if (savedInstanceState == null) {
			showAppRatingDialog();
		}

		String appRater = AppConfig.getConfig(R.bool.enable_apprater,
				"enableAppRatings");
		// The listener and context are set on every creation, so AppRater always refers to the
		// current activity.
		if (appRater != null && appRater.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
			AppRater.getInstance(mAppContext).setContext(getActivity());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(
				R.layout.transfer_detail_layout, null);

		return mParentView;
	}

	// This function invokes the app rating library.
	private void showAppRatingDialog() {
		String appRater = AppConfig.getConfig(R.bool.enable_apprater,
				"enableAppRatings");
		// Null or any value other than a case-insensitive "true" skips the rating library
		// entirely.
		if (appRater != null && appRater.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).registerNewEvent(
					"EVENT_TRANSFER");
			AppRater.getInstance(mAppContext).recordRatingEvent(
					"EVENT_TRANSFER");
		}
	}

	public void setUpScreen() {

		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.terminal_success_screen_title));

		Typeface typefaceRobotoBold = FontUtils.getFontForID(2);
		Typeface typefaceRobotoRegular = FontUtils.getFontForID(13);

		// The extras bundle and all three keys must be present, the amount being under "Transfer
		// Account". The amount goes through Utils.convertFormatOfMoney and fills the format string
		// in the order amount, from, to.
		String strFromAccount = getIntent().getExtras().getString(
				"from Account");
		String strToAccount = getIntent().getExtras().getString("to Account");
		String strTransferAmount = getIntent().getExtras().getString(
				"Transfer Account");
		String strMessage = String.format(
				getString(R.string.Tranfer_conf_message),
				Utils.convertFormatOfMoney(strTransferAmount), strFromAccount,
				strToAccount);

		Button btnMakeTransfer = (Button) findViewById(R.id.Btn_MakeTransfer);
		btnMakeTransfer.setOnClickListener(onClickMakeTransfer());
		Button btnGoToSummary = (Button) findViewById(R.id.Btn_GotoSummary);
		btnGoToSummary.setOnClickListener(onClickSummary());

		SessionDataHolder dataStore = SessionDataHolder.getDataStore();
		// The container must already be stored under its class name; its message is shown with a
		// period added.
		TransferDetailDataContainer objDataContainer = (TransferDetailDataContainer) dataStore
				.getParseDataObj(TransferDetailDataContainer.class.getName());
		TextView txtConf = (TextView) findViewById(R.id.transfer_conf);
		TextView txtDetails = (TextView) findViewById(R.id.transfer_details);
		TextView txtSuccess = (TextView) findViewById(R.id.successText);
		TextView txtMsg = (TextView) findViewById(R.id.transfer_msg);

		txtConf.setText(objDataContainer.getMessage() + ".");
		txtDetails.setText(strMessage);
		txtDetails.setTypeface(typefaceRobotoRegular);
		txtConf.setTypeface(typefaceRobotoRegular);
		txtMsg.setTypeface(typefaceRobotoRegular);
		txtSuccess.setTypeface(typefaceRobotoBold);

	}

	/**
	 * This fuction call when Make Transfer Button click on confirmation screen
	 */
	private View.OnClickListener onClickMakeTransfer() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mAppContext, TransferActivity.class));
				// finish removes the confirmation screen, so Back from the new screen does not
				// return to it.
				finish();
			}
		};
	}

	/**
	 * This function call when go to Summary screen (AccountDetail Screen)
	 */
	private View.OnClickListener onClickSummary() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mAppContext,
						AccountDetailActivity.class));
				finish();
			}
		};
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 maps to AppRater's dialog; any other id falls through to the base class.
		if (id == 1) {
			return AppRater.getInstance(mAppContext).getAppRaterDialog();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void passDialogToActivity(int dialogID) {
		showDialog(dialogID);

	}

	@Override
	public void onDestroy() {
		// Uses the same config check as on creation, so the handler is cleaned only when AppRater
		// was set up.
		String appRater = AppConfig.getConfig(R.bool.enable_apprater,
				"enableAppRatings");
		if (appRater != null && appRater.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).cleanHandler();
		}
		super.onDestroy();
	}
}
