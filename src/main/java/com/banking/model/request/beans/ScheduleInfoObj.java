/*
 * Request bean extending BillPayBaseInfoObj with no own fields, typed 1009 with Please_wait.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class ScheduleInfoObj extends BillPayBaseInfoObj {
    public ScheduleInfoObj() {
        setRequestType(1009);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
