package com.banking.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is the data store for an error status.
 * 
 */

public class ErrorStatusContainer implements Parcelable {

	private String mStrErrorMessage;
	private String mStrTitleMessage;
	private int mIntId;
	/**
	 * -1 marks "not set" for the button title and the icon. The title id defaults to 0.
	 */
	private int mIntDialogButtonTitle = -1;
	private int mIconId = -1;

	/**
	 * Creates an ErrorStatusContainer instance.
	 */
	public ErrorStatusContainer() {
	}

	/**
	 * Creates an ErrorStatusContainer instance.
	 * The constructor contains the Parcellable of 
	 * incoming object and unparcel all of it's data
	 * to containing instance.
	 */
	public ErrorStatusContainer(Parcel source) {
		// The read order must match writeToParcel exactly: error message, title, button title, id,
		// icon. Changing one side without the other shifts every following field.
		mStrErrorMessage = source.readString();
		mStrTitleMessage = source.readString();
		mIntDialogButtonTitle = source.readInt();
		mIntId = source.readInt();
		mIconId = source.readInt();
	}

	/**
	 * Constant required for parcelling. 
	 */

	public static final Parcelable.Creator<ErrorStatusContainer> CREATOR = new Parcelable.Creator<ErrorStatusContainer>() {

		// Required by Parcelable to rebuild instances on the receiving side.
		public ErrorStatusContainer createFromParcel(Parcel source) {
			return new ErrorStatusContainer(source);
		}

		public ErrorStatusContainer[] newArray(int count) {
			return new ErrorStatusContainer[count];
		}
	};

	/**
	 * Get the Error message.
	 * 
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return mStrErrorMessage;
	}

	/**
	 * Set the Error Message.
	 * 
	 * @param errorMessage
	 *            the errorMessage to set
	 */

	public void setErrorMessage(String errorMessage) {
		mStrErrorMessage = errorMessage;
	}

	/**
	 * Get the id.
	 * 
	 * @return the id
	 */
	public int getTitleId() {
		return mIntId;
	}

	/**
	 * Set the id.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setTitleId(int id) {
		mIntId = id;
	}

	/**
	 * Get the title of the error
	 * 
	 * @return the title of the error
	 */
	public String getTitleMessage() {
		return mStrTitleMessage;
	}

	/**
	 * Set title of error
	 * 
	 * @param titleMessage
	 *            title of error to set
	 */
	public void setTitleMessage(String titleMessage) {
		mStrTitleMessage = titleMessage;
	}

	/**
	 * Get the Dialog Box button text id.
	 * 
	 * @return the id for Dialog Button Title
	 */
	public int getDialogButtonTitleId() {
		return mIntDialogButtonTitle;
	}

	/**
	 * Set Dialog Box button text id.
	 * 
	 * @param intDialog
	 *            the id to set for dialog box button title.
	 */
	public void setDialogButtonTitle(int intDialog) {
		mIntDialogButtonTitle = intDialog;
	}

	/**
	 * Get the icon id
	 * 
	 * @return the id for Icon
	 */
	public int getIconId() {
		return mIconId;
	}

	/**
	 * Set the icon id.
	 * 
	 * @param icon
	 *            the id to set for Icon.
	 */
	public void setIconId(int icon) {
		mIconId = icon;
	}

	/**
	 * This method allows a variety of objects to be returned on a single
	 * interface.
	 * 
	 * @return the bitmask indicating the set of special object types marshalled
	 *         by the Parcelable.
	 */
	public int describeContents() {
		// No file descriptors are written, so no special content flags apply.
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in sync with the Parcel constructor.
		dest.writeString(mStrErrorMessage);
		dest.writeString(mStrTitleMessage);
		dest.writeInt(mIntDialogButtonTitle);
		dest.writeInt(mIntId);
		dest.writeInt(mIconId);
	}
}
