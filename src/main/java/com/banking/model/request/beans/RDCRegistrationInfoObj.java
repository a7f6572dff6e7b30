/*
 * Field-less request bean typed 1014 with Please_wait as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class RDCRegistrationInfoObj extends BaseInfoObj {
    public RDCRegistrationInfoObj() {
        setRequestType(1014);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
