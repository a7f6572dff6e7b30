/*
 * Request bean of type 1015 that carries only a session id string, set through setRDCSessionId,
 * and uses Please_wait as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {

    private String mRDCSessionId;

    public RDCAcceptRegistrationInfoObj() {
        setRequestType(1015);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getRDCSessionId() {
        return mRDCSessionId;
    }

    public void setRDCSessionId(String RDCSessionId) {
        this.mRDCSessionId = RDCSessionId;
    }
}
