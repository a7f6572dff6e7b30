/*
 * Request bean extending BillPayBaseInfoObj with no own fields, typed 1007 and showing
 * Loading_Ret_AccInfo_Message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class FundingAccountsInfoObj extends BillPayBaseInfoObj {

    public FundingAccountsInfoObj() {
        setRequestType(1007);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }
}
