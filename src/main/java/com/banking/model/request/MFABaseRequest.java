package com.banking.model.request;

import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Parent class for all MFA related Request. This put the common header for all
 * MFA related request.
 */
public abstract class MFABaseRequest extends BaseRequestCreator {

	/**
	 * Return common header required for this request
	 */
	@Override
	public Map<String, String> getHeader() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headerMap = getCommonHeaders();
		// getHeaderMap() must not return null; it is read below without a check.
		HashMap<String, String> objHashMapCookie = SessionDataHolder.getDataStore().getHeaderMap();
		// A bare "OAuth" value with no signature, unlike gateway requests.
		headerMap.put(Utils.getStringForId(R.string.authorization), "OAuth");
		
		String strStateToken = objHashMapCookie.get(Utils.getStringForId(R.string.intuit_ifs_statehandle));
		// The state handle is forwarded only if the session already holds one.
		if(strStateToken != null) {
			headerMap.put(Utils.getStringForId(R.string.intuit_ifs_statehandle), strStateToken);
		}
		return headerMap;
	}

	@Override
	public String getPostXmlData() throws IOException {
		return "";
	}

}
