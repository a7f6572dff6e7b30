/*
 * Request bean holding a customer id and an FIID string, typed as request 1002, with the
 * Loading_Ret_AccInfo_Message resource set in its constructor after the base class has assigned
 * its request id.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class AccountDetailsInfoObj extends BaseInfoObj{
    private String mStrFICustomerId;
    private String mStrFIID;

    public AccountDetailsInfoObj() {
        setRequestType(1002);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }

    public void setFIID(String fiid) {
        mStrFIID = fiid;
    }

    public void setFICustomerId(String userId) {
        mStrFICustomerId = userId;
    }

    public String getFIID() {
        return mStrFIID;
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }

}
