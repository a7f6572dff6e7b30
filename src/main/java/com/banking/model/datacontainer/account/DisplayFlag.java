/*
 * Holds four independent boolean display flags, all false until set. Account owns one instance and
 * forwards its summary, transfer-from, transfer-to and history accessors here.
 */
package com.banking.model.datacontainer.account;

public class DisplayFlag {

	private boolean mIsSummary;
	private boolean mIsTransferFrom;
	private boolean mIsTransferTo;
	private boolean mIsHistoryEnabled;

	public final boolean isSummary() {
		return mIsSummary;
	}

	public final void setSummary(boolean isSummary) {
		this.mIsSummary = isSummary;
	}

	public final boolean isTransferFrom() {
		return mIsTransferFrom;
	}

	public final void setTransferFrom(boolean isTransferFrom) {
		this.mIsTransferFrom = isTransferFrom;
	}

	public final boolean isTransferTo() {
		return mIsTransferTo;
	}

	public final void setTransferTo(boolean isTransferTo) {
		this.mIsTransferTo = isTransferTo;
	}

	public final boolean isHistoryEnabled() {
		return mIsHistoryEnabled;
	}

	/**
	 * Named setIsHistoryEnabled while the getter is isHistoryEnabled; Account.setHistoryEnabled
	 * calls this name.
	 */
	public final void setIsHistoryEnabled(boolean boolIsHistoryEnabled) {
		this.mIsHistoryEnabled = boolIsHistoryEnabled;
	}
}
