/*
 * Base for MFA-step requests that are not signed the way GatewayServiceRequest signs its requests.
 * The body defaults to an empty string. getRequestHeaders adds a bare OAuth Authorization value,
 * the stored state handle when one exists, and the session id on top of getCommonHeaders.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import datacontainer.DataContainerManager;

public abstract class MFABaseRequest extends BaseRequestCreator {
  
  @Override
  public String getRequestBody() throws Exception {
    return "";
  }
  
  @Override
  public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
    Map<String, String> headers = getCommonHeaders();
    DataContainerManager dcManager = DataContainerManager.getInstance();
    HashMap<String, String> mfaStates = dcManager.stateHandles;
    headers.put(Utils.getString(R.string.authorization), "OAuth");
    // The state handle is looked up in the shared stateHandles map under the same resource string
    // used as the header name. When it is absent the header is left out; a null stateHandles map
    // would throw here.
    final String stateToken = mfaStates.get(Utils.getString(R.string.intuit_ifs_statehandle));
    if(stateToken != null) {
      headers.put(Utils.getString(R.string.intuit_ifs_statehandle), stateToken);
    }
    // The session id is always added here, whereas GatewayServiceRequest adds it only when the
    // secure vault is enabled.
    headers.put(Utils.getString(R.string.intuit_seesionId), dcManager.sessionId);
    return headers;
  }
}
