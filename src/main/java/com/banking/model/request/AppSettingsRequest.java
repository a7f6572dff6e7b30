/*
 * Describes a GET for app settings that ignores the info object and takes the customer id from the
 * session data store, joining it with the fiid into the regdd_text_url path; AppSettingsParser
 * reads the reply.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.AppSettingsParser;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class AppSettingsRequest extends GatwayServiceRequest {
	public AppSettingsRequest() {
		super.setMethodType(BaseRequestCreator.REQUEST_METHOD_GET);
	}

	@Override
	public String getURL() {
		final String appCongfig = Utils.getStringForId(R.string.regdd_text_url,
		                          Utils.getStringForId(R.string.fiid), SessionDataHolder.getDataStore().getFiCustomerId());
		return mStrBaseUrl + appCongfig;
	}

	@Override
	public ResponseHandler getResponseHandler(final String contentType) {
		return new AppSettingsParser();
	}
}
