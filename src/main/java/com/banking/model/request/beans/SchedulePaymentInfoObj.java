/*
 * Request bean extending BillPayBaseInfoObj, of type 1019, carrying a funding account identifier,
 * payee identifier, amount and payment date, all strings stored as given, with
 * Loading_Scheduling_Bill_Payment as the loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class SchedulePaymentInfoObj extends BillPayBaseInfoObj {

    private String mStrFundingAcctIdentifier;
    private String mStrPayeeIdentifier;
    /**
     * The amount and date are unvalidated strings: no setter parses, trims or checks them, and any
     * field left unset stays null.
     */
    private String mStrAmount;
    private String mStrPaymentDate;


    public SchedulePaymentInfoObj() {
        setRequestType(1019);
        setLoadingStatusMessageId(R.string.Loading_Scheduling_Bill_Payment);
    }

    public void setFundingAcctIdentifier(String fundingAcctIdentifier) {
        mStrFundingAcctIdentifier = fundingAcctIdentifier;
    }

    public void setPayeeIdentifier(String payeeIdentifier) {
        mStrPayeeIdentifier = payeeIdentifier;
    }

    public void setAmount(String amount) {
        mStrAmount = amount;
    }

    public void setPaymentDate(String paymentDate) {
        mStrPaymentDate = paymentDate;
    }

    public String getFundingAcctIdentifier() {
        return mStrFundingAcctIdentifier;
    }

    public String getPayeeIdentifier() {
        return mStrPayeeIdentifier;
    }

    public String getAmount() {
        return mStrAmount;
    }

    public String getPaymentDate() {
        return mStrPaymentDate;
    }
}
