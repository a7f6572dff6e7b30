/*
 * Request bean extending BillPayBaseInfoObj without fields of its own, typed 1030 with
 * Please_wait.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class FinancialInstitutionInfoObj extends BillPayBaseInfoObj {

    public FinancialInstitutionInfoObj() {
        setRequestType(1030);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
