/*
 * Request bean extending BillPayBaseInfoObj, of type 1011, that carries one payment string and
 * uses the Loading_Canceling_payment resource as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class CancelPaymentInfoObj extends BillPayBaseInfoObj {

    private String mStrPayment;

    public void setPayment(String strPayment) {
        this.mStrPayment = strPayment;
    }

    public CancelPaymentInfoObj() {
        setRequestType(1011);
        setLoadingStatusMessageId(R.string.Loading_Canceling_payment);
    }

    public String getPayment() {
        return mStrPayment;
    }
}
