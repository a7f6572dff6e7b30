/*
 * Shows the acknowledgment for a submitted check deposit, built from a string array whose index 0,
 * 2 and 3 feed the message, amount and confirmation number. On first creation the array comes from
 * the intent and an app-rating event is recorded; on recreation it comes from the saved state, so
 * the event is not recorded again. Buttons start another deposit session or open an email chooser
 * with the details. When the enableAppRatings config is "true", the rater is given this fragment
 * as listener, and its dialog requests come back through passDialogToActivity and onCreateDialog.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.components.AppRater;
import com.banking.controller.RDCBaseFragmentController;
import com.banking.interfaces.AppRaterDialogListener;
import com.banking.tab.components.FontUtils;
import com.banking.utils.AppConfig;
import com.banking.utils.CurrencyUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

/**
 * This class represents the Capture Check acknowledgment screen and also shows
 * App-rater popup <br>
 */

public class CheckDepositConfirmationFragment extends RDCBaseFragmentController implements AppRaterDialogListener {
	/**
	 * Array of Confirmation Data; index 2 holds the amount and index 3 the
	 * confirmation number.
	 */
	private String[] mConfirmationData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = getLayoutInflater(inflater).inflate(R.layout.check_deposit_confirmation_layout, null);
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpScreen(savedInstanceState);

	}

	/**
	 * Set up the screen with the all the details received from the previous
	 * screen
	 * 
	 */
	private void setUpScreen(Bundle savedInstanceState) {
		setLogoutButtonVisibility(View.VISIBLE);
		setHeaderTitle(getString(R.string.terminal_success_screen_title));

		Typeface roboto = FontUtils.getFontForID(13);
		Typeface robotoBold = FontUtils.getFontForID(2);
		TextView success = (TextView) findViewById(R.id.successText);
		TextView rdcMsg = (TextView) findViewById(R.id.rdc_msg);
		TextView confNumber = (TextView) findViewById(R.id.Txt_confNumber);

		success.setTypeface(robotoBold);
		rdcMsg.setTypeface(roboto);
		confNumber.setTypeface(roboto);

		// A null bundle means first creation; only then is the rating event recorded.
		if (savedInstanceState == null) {
			mConfirmationData = getIntent().getStringArrayExtra("KEY_CONFIRMATION_DATA");
			showAppRatingDialog();
		} else {
			mConfirmationData = savedInstanceState.getStringArray("KEY_CONFIRMATION_DATA");
		}

		// Re-attaches the listener and current activity on every setup, including recreation, so
		// dialog requests reach the live screen.
		String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");

		if (configStr != null && configStr.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
			AppRater.getInstance(mAppContext).setContext(getActivity());

		}

		// Fills the message with the formatted amount from index 2 and the value at index 0; index
		// 3 is shown as the confirmation number.
		String msg = String.format(getString(R.string.ts_rdc_msg), CurrencyUtils.formatCurrency(mConfirmationData[2]),
				mConfirmationData[0]);
		rdcMsg.setText(msg);
		confNumber.setText(mConfirmationData[3]);

		Button btnDepositAnother = (Button) findViewById(R.id.Btn_depositOther);
		btnDepositAnother.setOnClickListener(onDepositAnotherClick());

		Button btnEmailConf = (Button) findViewById(R.id.Btn_mailConf);
		btnEmailConf.setOnClickListener(onEmailConfClick());

		TextView txtWhatToDo = (TextView) findViewById(R.id.txt_rdcdetail);

		String details = String.format(getString(R.string.Txt_hold_check),
				Utils.getStringForId(R.string.rdc_additional_info));
		// An empty formatted text hides the view but keeps its space.
		if (details != null && details.length() != 0) {
			txtWhatToDo.setText(Html.fromHtml(details));
		} else {
			txtWhatToDo.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * When user clicks on Email Confirmation button, method onClick gets
	 * invoked.
	 * 
	 * @return the click listener that composes the confirmation email
	 */
	private View.OnClickListener onEmailConfClick() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plain-text send with an empty recipient list, so the user picks the addressee in
				// the mail app.
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						Utils.getStringForId(R.string.RDC_conf_mail_subject, Utils.getStringForId(R.string.check_deposit_header)));
				StringBuilder stringBuilder = new StringBuilder();

				/**
				 * Writing the Email Body
				 * 
				 **/
				stringBuilder.append(Utils.getStringForId(R.string.RDC_mail_body_1,
						Utils.convertFormatOfMoney(mConfirmationData[2])));// #1 the amount
				stringBuilder.append("\n" + Utils.getStringForId(R.string.RDC_mail_body_2, mConfirmationData[3]));// #2 the Confirmation Number
				String mailBody3 = Utils.getStringForId(R.string.RDC_mail_body_3);
				// The third paragraph and the additional info are appended only when they have
				// text, each after a blank line.
				if (mailBody3 != null && mailBody3.trim().length() > 0) {
					stringBuilder.append("\n\n" + Utils.getStringForId(R.string.RDC_mail_body_3));
				}
				String additionalInfo = Utils.getStringForId(R.string.rdc_additional_info);
				if (additionalInfo != null && additionalInfo.length() > 0) {
					stringBuilder.append("\n\n" +additionalInfo);
				}
				

				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringBuilder.toString());
				// Always shows a chooser, so the user picks the mail app.
				startActivity(Intent.createChooser(emailIntent, Utils.getStringForId(R.string.sendmail)));

			}
		};
	}

	/**
	 * When user clicks on Deposit Another button, method onClick gets invoked
	 * and Starts a new RDC(Remote Deposit Capture) session.
	 * 
	 * @return the click listener that starts a new RDC session
	 */
	private View.OnClickListener onDepositAnotherClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startRdcSession();

			}
		};

	}

	/**
	 * Does nothing unless the config value equals "true" ignoring case; otherwise it attaches the
	 * rater to this screen and registers and records the EVENT_RDC event.
	 */
	public void showAppRatingDialog() {

		String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");

		if (configStr != null && configStr.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).setAppRaterDialogListener(this);
			AppRater.getInstance(mAppContext).setContext(getActivity());
			AppRater.getInstance(mAppContext).registerNewEvent("EVENT_RDC");
			AppRater.getInstance(mAppContext).recordRatingEvent("EVENT_RDC");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the array lets setUpScreen restore it without re-reading the intent or recording
		// the rating event again.
		outState.putStringArray("KEY_CONFIRMATION_DATA", mConfirmationData);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 1 is the rater's own dialog; other ids go to the base class.
		case 1:
			dialog = AppRater.getInstance(mAppContext).getAppRaterDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void passDialogToActivity(int dialogID) {
		// Lets the rater show its dialog through this screen's dialog management.
		showDialog(dialogID);
	}

	@Override
	public void onDestroy() {
		String configStr = AppConfig.getConfig(R.bool.enable_apprater, "enableAppRatings");
		// The rater handler is cleaned only when ratings are enabled, matching the setup
		// condition.
		if (configStr != null && configStr.equalsIgnoreCase("true")) {
			AppRater.getInstance(mAppContext).cleanHandler();
		}
		super.onDestroy();
	}

}
