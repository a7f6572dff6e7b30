/*
 * Field-less request bean typed 1022 with Loading_Ret_AccInfo_Message as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class SecureConfigObj extends BaseInfoObj {
    public SecureConfigObj() {
        setRequestType(1022);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }
}
