/*
 * Logs the session out with method type 3, the inherited null body and signed gateway headers.
 * LogoutResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.StringFormatter;
import com.banking.bankinglibrary.utils.Utils;

import response.LogoutResponseHandler;
import response.ResponseHandler;

public class LogoutRequest extends GatewayServiceRequest {
  public LogoutRequest(){
    super();
    this.setMethodType(3);
  }
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new LogoutResponseHandler();
  }
  @Override
  public String getURL() {
    StringBuilder uRL = new StringBuilder();
    uRL.append(mStrBaseUrl);
	// The fiid string resource goes through Utils.encode before filling retrieve_access_token,
	// which is formatted with a builder seeded with the base URL.
	return StringFormatter.format(R.string.retrieve_access_token,
			new Object[] { Utils.encode(Utils.getString(R.string.fiid)) } , uRL);
  }
}
