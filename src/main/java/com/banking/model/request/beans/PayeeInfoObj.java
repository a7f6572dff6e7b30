/*
 * Request bean extending BillPayBaseInfoObj with no own fields, typed 1008 with Please_wait.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class PayeeInfoObj extends BillPayBaseInfoObj {

    public PayeeInfoObj() {
        setRequestType(1008);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
