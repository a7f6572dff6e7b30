/*
 * Adds bill-pay headers to the gateway headers: the payment fiid and app token from string
 * resources, and the FI customer id and bill customer id from the session data store. Bill-pay
 * requests such as BusinessDateRequest extend it and supply their own URL and response handler,
 * since this class returns null for both.
 */
package com.banking.model.request;

import com.banking.model.responseparsers.ResponseHandler;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * This is the base request class for the bill pay module API requests.
 *
 */
public class BillPayBaseRequest extends GatwayServiceRequest {

    @Override
	public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
    	// Entries are added to the parent's map, so these four replace any parent header with the
    	// same name.
    	final Map<String, String> map = super.getHeader();
		map.put(Utils.getStringForId(R.string.intuit_payment_fiid), Utils.getStringForId(R.string.fiid));
		map.put(Utils.getStringForId(R.string.intuit_payment_urid), SessionDataHolder.getDataStore().getFiCustomerId());
		map.put(Utils.getStringForId(R.string.intuit_payment_cid), SessionDataHolder.getDataStore().getBillCustomerID());
		map.put(Utils.getStringForId(R.string.intuit_payment_app_token), Utils.getStringForId(R.string.bill_app_token));
		return map;
	}
    
    
    @Override
	public String getURL() {
        return null;
    }

    @Override
	public ResponseHandler getResponseHandler(final String contentType) {
        return null;
    }
}
