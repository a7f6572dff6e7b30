/*
 * Posts a global log entry with method type 1. The GlobalLogInfoObj in mBaseInfoObj is serialized
 * as the body. The URL is filled from the fiid string resource and the session's ficustomerId, and
 * GlobalLogResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.StringFormatter;
import com.banking.bankinglibrary.utils.Utils;

import datacontainer.DataContainerManager;
import response.GlobalLogResponseHandler;
import response.ResponseHandler;

public class GlobalLogRequest extends GatewayServiceRequest {
  public GlobalLogRequest() {
    super();
    this.setMethodType(1);
  }
  
  @Override
  public String getRequestBody() throws Exception {
    return serialize(((GlobalLogInfoObj) mBaseInfoObj));
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new GlobalLogResponseHandler();
  }

  @Override
  public String getURL() {
    StringBuilder uRL = new StringBuilder();
    uRL.append(mStrBaseUrl);
    DataContainerManager dcManager = DataContainerManager.getInstance();
    // The customer id comes from shared DataContainerManager state, not from mBaseInfoObj, so it
    // must already be set when the URL is built.
    return StringFormatter.format(R.string.global_logging_url, new Object[]{Utils.getString(R.string.fiid),
      dcManager.ficustomerId}, uRL);
  }
}
