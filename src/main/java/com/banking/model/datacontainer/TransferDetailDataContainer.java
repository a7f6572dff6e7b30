/*
 * Holds the result of a transfer as a success flag and a message string.
 */
package com.banking.model.datacontainer;

public class TransferDetailDataContainer extends BaseDataContainer {

	private boolean mTransferStatus;
	private String mStrMessage;

	public final boolean getStatus() {
		return mTransferStatus;
	}

	public final String getMessage() {
		return mStrMessage;
	}

	public final void setStatus(boolean status) {
		this.mTransferStatus = status;
	}

	public final void setMessage(String message) {
		this.mStrMessage = message;
	}

}
