/*
 * Request bean of type 1005 holding a user id, a source account, a destination account and an
 * amount, with Loading_Trnf_Message as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class TransferMoneyInfoObj extends BaseInfoObj {

    private String mStrUserId;
    private String mStrFromAccount;
    private String mStrToAccount;
    /**
     * The amount is a string stored as given; no parsing or sign check happens here, and nothing
     * in this bean compares the from and to accounts with each other.
     */
    private String mStrAmount;


    public String getUserId() {
        return mStrUserId;
    }

    public String getFromAccount() {
        return mStrFromAccount;
    }

    public String getToAccount() {
        return mStrToAccount;
    }

    public String getAmount() {
        return mStrAmount;
    }


    public TransferMoneyInfoObj() {
        setRequestType(1005);
        setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
    }

    public void setUserId(String userId) {
        mStrUserId = userId;
    }

    public void setFromAccount(String fromAccount) {
        mStrFromAccount = fromAccount;
    }

    public void setToAccount(String toAccount) {
        mStrToAccount = toAccount;
    }

    public void setAmount(String amount) {
        mStrAmount = amount;
    }
}
