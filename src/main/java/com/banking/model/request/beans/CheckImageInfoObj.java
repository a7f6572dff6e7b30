/*
 * Request bean of type 1024 gathering account id, account id type, user id, transaction date and
 * check number as strings; each setter stores its argument unchanged, and the constructor sets the
 * Please_wait message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class CheckImageInfoObj extends BaseInfoObj{

	private String mStrAccountId;
	private String mStrUserId;
	private String mStrTransactionDate;
	private String mStrCheckNumber;
	/**
	 * The field and accessor names keep the spelling AccoutIdType, so callers must use
	 * getAccoutIdType and setAccoutIdType as written.
	 */
	private String mStrAccoutIdType;
	public String getAccountId() {
		return mStrAccountId;
	}
	public void setAccountId(String accountId) {
		this.mStrAccountId = accountId;
	}
	public String getUserId() {
		return mStrUserId;
	}
	public void setUserId(String userId) {
		this.mStrUserId = userId;
	}
	public String getTransactionDate() {
		return mStrTransactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.mStrTransactionDate = transactionDate;
	}
	public String getCheckNumber() {
		return mStrCheckNumber;
	}
	public void setCheckNumber(String checkNumber) {
		this.mStrCheckNumber = checkNumber;
	}
	public String getAccoutIdType() {
		return mStrAccoutIdType;
	}
	public void setAccoutIdType(String accoutIdType) {
		this.mStrAccoutIdType = accoutIdType;
	}
	
	public CheckImageInfoObj() {
		setRequestType(1024);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	
	
}
