/*
 * Sends a bill-pay GET to the fixed financial_institution_url path, using nothing from the info
 * object; BillPayBaseRequest supplies the headers and FinancialInstitutionResponseParser reads the
 * reply.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.FinancialInstitutionResponseParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class FinancialInstitutionRequest extends BillPayBaseRequest {
	public FinancialInstitutionRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_GET);
	}

	@Override
	public String getURL() {
		final String accountDetailsUrl = Utils.getStringForId(R.string.financial_institution_url);
		return mStrBaseUrl + accountDetailsUrl;
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new FinancialInstitutionResponseParser();
	}
}
