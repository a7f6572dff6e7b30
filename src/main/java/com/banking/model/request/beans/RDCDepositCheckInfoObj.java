/*
 * Extends the front-check bean with two boolean flags, both false until set, and replaces the
 * inherited type 1016 with 1017 after the parent constructor runs.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class RDCDepositCheckInfoObj extends RDCFrontCheckInfoObj {

	private boolean mDoUpload;

	public boolean isDoUpload() {
		return mDoUpload;
	}

	public void setDoUpload(boolean isDoUpload) {
		this.mDoUpload = isDoUpload;
	}



	private boolean mDoEvaluation;

	public boolean isDoEvaluation() {
		return mDoEvaluation;
	}

	public void setDoEvaluation(boolean isDoEvaluation) {
		this.mDoEvaluation = isDoEvaluation;
	}

	public RDCDepositCheckInfoObj() {
		setRequestType(1017);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
}
