/*
 * Request bean of type 1003 holding a user id, an account id and a start and end date as strings,
 * with Loading_Transaction_Message set by the constructor.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class TransactionHistoryInfoObj extends BaseInfoObj {

    private String mStrUserId;
    private String mStrAccountId;
    /**
     * The start and end dates are independent; nothing here checks their format or that the start
     * comes before the end.
     */
    private String mStrStartDate;
    private String mStrEndDate;

    public void setStartDate(String strStartDate) {
        this.mStrStartDate = strStartDate;
    }

    public void setEndDate(String strEntDate) {
        this.mStrEndDate = strEntDate;
    }

    public TransactionHistoryInfoObj() {
        setRequestType(1003);
        setLoadingStatusMessageId(R.string.Loading_Transaction_Message);
    }

    public void setAccountId(String accountId) {
        mStrAccountId = accountId;
    }

    public void setUserId(String userId) {
        mStrUserId = userId;
    }

    public String getAccountId() {
        return mStrAccountId;
    }

    public String getUserId() {
        return mStrUserId;
    }

    public String getStartDate() {
        return mStrStartDate;
    }

    public String getEndDate() {
        return mStrEndDate;
    }
}
