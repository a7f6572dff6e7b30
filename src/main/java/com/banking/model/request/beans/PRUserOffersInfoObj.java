/*
 * Field-less request bean typed 1020 with Loading_Ret_AccInfo_Message as its loading message.
 */
package com.banking.model.request.beans;

import com.ifs.mobilebanking.fiid3919.R;

public class PRUserOffersInfoObj extends BaseInfoObj{

	public PRUserOffersInfoObj(){
		setRequestType(1020);
		setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
	}
}
