/*
 * Request bean extending BillPayBaseInfoObj, of type 1031, carrying a start date, end date and
 * payee id as plain strings, plus the Please_wait loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class BusinessDateInfoObj extends BillPayBaseInfoObj {

    /**
     * Dates are stored exactly as passed in; no parsing or range check ties the start to the end.
     */
    private String mStrStartDate;
    private String mStrEndDate;
    private String mStrPayeeId;

    public String getStartDate() {
        return mStrStartDate;
    }

    public void setStartDate(String mStrStartDate) {
        this.mStrStartDate = mStrStartDate;
    }

    public String getEndDate() {
        return mStrEndDate;
    }

    public void setEndDate(String mStrEndDate) {
        this.mStrEndDate = mStrEndDate;
    }

    public String getPayeeId() {
        return mStrPayeeId;
    }

    public void setPayeeId(String mStrPayeeId) {
        this.mStrPayeeId = mStrPayeeId;
    }

    public BusinessDateInfoObj() {
        setRequestType(1031);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
