/*
 * Starts the OOB step of the MFA flow with method type 1. The InitOOBwithDestInfoObj in
 * mBaseInfoObj is serialized as the body, replacing MFABaseRequest's empty string. Headers come
 * from MFABaseRequest, and InitiateOOBResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.StringFormatter;
import com.banking.bankinglibrary.utils.Utils;

import response.InitiateOOBResponseHandler;
import response.ResponseHandler;

public class InitiateOOBRequest extends MFABaseRequest {
  public InitiateOOBRequest(){
    super();
    this.setMethodType(1);
  }
  
  @Override
  public String getRequestBody() throws Exception {
    return serialize(((InitOOBwithDestInfoObj) mBaseInfoObj));
  }

  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new InitiateOOBResponseHandler();
  }

  @Override
  public String getURL() {
    StringBuilder uRL = new StringBuilder();
    uRL.append(mStrBaseUrl);
	// The fiid string resource is passed through Utils.encode before it fills
	// retrieve_init_oob_v5, which is formatted with a builder seeded with the base URL.
	return StringFormatter.format(R.string.retrieve_init_oob_v5,
			new Object[] { Utils.encode(Utils.getString(R.string.fiid))} , uRL);
  }
}
