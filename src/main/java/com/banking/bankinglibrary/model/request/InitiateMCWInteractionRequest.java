/*
 * Starts an MCW interaction from a transaction without the gateway signing path, since it extends
 * BaseRequestCreator directly. The body is a text/xml document serialized from the MCWTransaction
 * held by the InitiateMCWInteractionInfoObj. The headers are a fresh map carrying a Bearer token
 * from that same transaction, so mBaseInfoObj must be set before either the body or the headers
 * are built. The URL comes from two string resources and does not use mStrBaseUrl.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWInitiateInteractionDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import datacontainer.DataContainerManager;
import response.InitiateMCWInteractionResponseHandler;
import response.ResponseHandler;

/**
 * Initiate MCW interaction request
 */
public class InitiateMCWInteractionRequest extends BaseRequestCreator {
  
  private static final String CONTENT_TYPE = "text/xml";

  @Override
  public int getNetworkTimeout() {
    // Returns 30000 in place of the inherited network timeout.
    return 30000;
  }

  @Override
  public String getContentType() {
    return CONTENT_TYPE;
  }

  @Override
  public int getMethodType() {
    // Method type code 1, returned directly instead of being set through setMethodType in a
    // constructor.
    return 1;
  }

  @Override
  public String getRequestBody() throws Exception {
    MCWTransaction transaction = ((InitiateMCWInteractionInfoObj) mBaseInfoObj).getTransaction();
    // The transaction is wrapped in a data container, and that container's static serializer
    // produces the XML body.
    final MCWInitiateInteractionDataContainer payload = new MCWInitiateInteractionDataContainer(transaction);
    String body;
    body = MCWInitiateInteractionDataContainer.serializeInitiateInteraction(payload);
    return body;
  }

  @Override
  public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
    final MCWTransaction transaction = ((InitiateMCWInteractionInfoObj) mBaseInfoObj).getTransaction();
    // The map starts empty rather than from getCommonHeaders, so exactly the five headers below
    // are returned.
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("di_fiid", Utils.getString(R.string.fiid));
    headers.put("di_ficustomer", DataContainerManager.getInstance().ficustomerId);
    // A new tid is generated on each header build; getTidHeaderName names the di_tid string
    // resource as the tid header.
    headers.put("di_tid", Utils.generateTid());
    headers.put("AtmId", transaction.getAtmId());
    // If the transaction's token is null, Java string concatenation produces the value "Bearer
    // null".
    headers.put("Authorization", "Bearer " + transaction.getOAuth2Token());
    return headers;
  }

  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new InitiateMCWInteractionResponseHandler();
  }

  @Override
  public String getTidHeaderName() {
    return Utils.getString(R.string.di_tid);
  }

  @Override
  public String getURL() {
    // Uses the apigee_base_url resource instead of mStrBaseUrl.
    return Utils.getString(R.string.apigee_base_url) + Utils.getString(R.string.mcw_interaction_url);
  }
}
