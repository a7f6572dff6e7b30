/*
 * Request bean extending BillPayBaseInfoObj with no fields of its own, typed 1029 with
 * Please_wait.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class BillPayUserIdInfoObj extends BillPayBaseInfoObj {
    public BillPayUserIdInfoObj() {
        setRequestType(1029);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
