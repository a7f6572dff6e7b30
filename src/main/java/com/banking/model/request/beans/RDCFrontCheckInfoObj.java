/*
 * Request bean of type 1016 carrying an account id, amount, image data, an account value, the
 * Vertify flag and a session id; RDCDepositCheckInfoObj extends it and retypes it as 1017.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class RDCFrontCheckInfoObj extends BaseInfoObj {

    private String mStrAccountId;
    /**
     * The amount is kept as a string, so its format is whatever the caller passes.
     */
    private String mStrAmount;
    /**
     * The image data is held as a String, not as bytes.
     */
    private String mImageData;
    private String mStrRdcAccountValue;
    /**
     * This is a boxed Boolean, so it is null rather than false until setIsVertify is called;
     * callers unboxing it must handle null.
     */
    private Boolean mIsVertify;
    private String mStrRDCSessionId;

    public String getAccountId() {
        return mStrAccountId;
    }

    public void setAccountId(String accountId) {
        this.mStrAccountId = accountId;
    }

    public String getAmount() {
        return mStrAmount;
    }

    public void setAmount(String amount) {
        this.mStrAmount = amount;
    }

    public String getImageData() {
        return mImageData;
    }

    public void setImageData(String imageData) {
        this.mImageData = imageData;
    }

    public String getRDCAccountValue() {
        return mStrRdcAccountValue;
    }

    public void setRDCAccountValue(String RDCAccountValue) {
        this.mStrRdcAccountValue = RDCAccountValue;
    }

    public Boolean isVertify() {
        return mIsVertify;
    }

    public void setIsVertify(Boolean isVertify) {
        this.mIsVertify = isVertify;
    }

    public String getRDCSessionId() {
        return mStrRDCSessionId;
    }

    public void setRDCSessionId(String RDCSessionId) {
        this.mStrRDCSessionId = RDCSessionId;
    }

    public RDCFrontCheckInfoObj() {
        setRequestType(1016);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
