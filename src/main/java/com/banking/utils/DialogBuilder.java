/*
 * Builds the app's Android alert dialogs through one lazily created shared instance and sends
 * their button clicks to a single registered DialogListener. createDialogWithParams picks a dialog
 * factory by type and remembers the result as the current dialog, which changeDialogMessage later
 * updates in place. Set the listener before a dialog is shown, because every button handler checks
 * it at click time and does nothing when it is null. DIALOG_MESSAGE and DIALOG_SUCCESS have no
 * factory here, so asking for them yields null.
 */
package com.banking.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.interfaces.DialogListener;
import com.ifs.mobilebanking.fiid3919.R;

public class DialogBuilder {

	public static final int DIALOG_QUIT = 101;
	public static final int DIALOG_LOADING = 102;
	public static final int DIALOG_ERROR = 103;
	public static final int DIALOG_MESSAGE = 104;
	public static final int DIALOG_SUCCESS = 105;
	public static final int DIALOG_CALL = 106;

	private static DialogBuilder mDialogBuilder;
	/**
	 * Last value returned by createDialogWithParams, even a null one, so a failed or unhandled
	 * request clears the previous dialog.
	 */
	private Dialog mCurrentDialog;
	/**
	 * One listener serves every dialog this instance builds; a later setDialogListener call
	 * replaces it for dialogs already shown too.
	 */
	private DialogListener mDialogListener;

	private DialogBuilder() {

	}

	public static DialogBuilder getDialogBuilder() {

		if (mDialogBuilder == null) {
			mDialogBuilder = new DialogBuilder();
		}

		return mDialogBuilder;
	}

	public void setDialogListener(final DialogListener dialogListener) {
		mDialogListener = dialogListener;
	}

	/**
	 * The message is a string resource id, not text; nothing changes unless the current dialog
	 * contains a txt_message view, which the loading layout provides.
	 */
	public void changeDialogMessage(final int message) {

		if (mCurrentDialog != null) {
			TextView progressMessage = (TextView) mCurrentDialog
					.findViewById(R.id.txt_message);

			if (progressMessage != null) {

				// The text is only updated when a listener exists, and the listener is then told
				// the same resource id.
				if (mDialogListener != null) {
					progressMessage.setText(message);
					mDialogListener.onChangeLoadingDialogMessage(message);
				}
			}
		}
	}

	public Dialog createDialogWithParams(final int dialogType,
			final String titleMessage, final String errorMessage,
			final int statusMessageId, final int buttonTitle,
			final int iconId, final Context context) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		switch (dialogType) {
		case DIALOG_CALL:// call dialog
			dialog = createMakeCallDialog(builder, context);
			break;
		case DIALOG_QUIT:// exit dialog
			dialog = createExitDialog(builder);
			break;

		case DIALOG_LOADING:// Loading dialog
			// A status id of zero or below counts as absent and falls back to the Please_wait
			// text.
			if (statusMessageId > 0) {
				dialog = createLoadingDialog(builder,
						Utils.getStringForId(statusMessageId), context);
			} else {
				dialog = createLoadingDialog(builder,
						Utils.getStringForId(R.string.Please_wait), context);
			}
			break;

		case DIALOG_ERROR:// Error dialog

			dialog = createErrorDialog(builder, errorMessage, titleMessage,
					buttonTitle, iconId);
			break;

		default:
			break;
		}
		mCurrentDialog = dialog;
		return dialog;
	}

	/**
	 * A null message becomes Please_wait; the builder is made non-cancelable so the loading dialog
	 * cannot be dismissed by the user.
	 */
	public Dialog createLoadingDialog(AlertDialog.Builder builder, String statusMessage,
			Context context) {
		if (statusMessage == null) {
			statusMessage = Utils.getStringForId(R.string.Please_wait);
		}

		builder.setCancelable(false);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.progress_layout, null);
		builder.setView(view);

		TextView progressMessage = (TextView) view
				.findViewById(R.id.txt_message);

		if (progressMessage != null) {
			progressMessage.setText(statusMessage);
		}
		return builder.create();
	}

	private Dialog createErrorDialog(AlertDialog.Builder builder, String errorMessage,
			String titleMessage, int buttonTitle, int iconId) {
		AlertDialog alertDialog = null;
		// A null or empty message returns null, which the caller then stores as the current
		// dialog.
		if (errorMessage != null && errorMessage.length() != 0) {
			// -1 stands for no label given and selects the default OK text; the icon check below
			// uses -1 the same way.
			if (buttonTitle == -1) {
				buttonTitle = R.string.AlertButton_OK;
			}

			builder.setMessage(errorMessage)
					.setTitle(titleMessage)
					.setCancelable(false)
					.setPositiveButton(buttonTitle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {

									// The positive click is reported before the listener is asked
									// to remove the dialog.
									if (mDialogListener != null) {
										mDialogListener
												.onPositiveDialogButtonClick(DIALOG_ERROR);
										mDialogListener.removeDialogFromScreen();
									}
								}
							});

			if (iconId != -1) {
				builder.setIcon(Utils.getDrawableForId(iconId));
			}

			alertDialog = builder.create();
		}
		return alertDialog;
	}

	private Dialog createExitDialog(AlertDialog.Builder builder) {
		// Yes reports DIALOG_QUIT and then removes the dialog; No only removes it.
		builder.setMessage(
				Utils.getStringForId(R.string.Exit_confirmation,
						Utils.getStringForId(R.string.logout_keyword)))
				.setTitle(
						Utils.getStringForId(R.string.AlertTitle_Confirmation))
				.setPositiveButton(R.string.AlertButton_Yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int id) {

								if (mDialogListener != null) {
									mDialogListener
											.onPositiveDialogButtonClick(DIALOG_QUIT);
									mDialogListener.removeDialogFromScreen();
								}
							}
						})
				.setNegativeButton(R.string.AlertButton_No,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int id) {
								if (mDialogListener != null) {
									mDialogListener.removeDialogFromScreen();
								}
							}
						});

		return builder.create();
	}

	private Dialog createMakeCallDialog(AlertDialog.Builder builder, Context context) {

		// The number is read from the app config under fiPhoneNumber on each creation and shown
		// centred.
		TextView phoneNumber = new TextView(context);
		phoneNumber.setGravity(Gravity.CENTER_HORIZONTAL);
		phoneNumber.setText(AppConfig.getConfig("fiPhoneNumber"));
		phoneNumber.setTextSize(18);
		phoneNumber.setMinimumWidth(220);
		builder.setView(phoneNumber);
		// Here the positive button is Cancel and only removes the dialog, while the negative
		// button is Call, which removes first and then reports DIALOG_CALL.
		builder.setPositiveButton(
				Utils.getStringForId(R.string.ActionSheetButton_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						if (mDialogListener != null) {
							mDialogListener.removeDialogFromScreen();
						}
					}
				}).setNegativeButton(
				Utils.getStringForId(R.string.ActionSheetButton_Call),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						if (mDialogListener != null) {
							mDialogListener.removeDialogFromScreen();
							mDialogListener
									.onPositiveDialogButtonClick(DIALOG_CALL);
						}
					}
				});

		return builder.create();
	}
}
