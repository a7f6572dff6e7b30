package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class UnSecureConfigInfoObj extends BaseInfoObj {
    /**
     * Request type 1023, with no fields and the generic Please_wait message.
     */
    public UnSecureConfigInfoObj() {
        setRequestType(1023);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
