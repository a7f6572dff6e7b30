/*
 * Request bean extending BillPayBaseInfoObj with no own fields, typed 1009 with
 * Loading_Ret_AccInfo_Message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class PaymentInfoObj extends BillPayBaseInfoObj {
    public PaymentInfoObj() {
        setRequestType(1009);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }
}
