/*
 * Field-less request bean typed 1018 with Please_wait as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class RegDDTextInfoObj extends BaseInfoObj {

    public RegDDTextInfoObj() {
        setRequestType(1018);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
