/*
 * Reads one intra-FI recipient with method type 2. intra_fi_recipient_url is filled with the FIID,
 * customer id and recipient id from the IntraFIRecipientInfoObj and joined to the base URL by
 * UrlBuilder. IntraFIRecipientResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import response.IntraFIRecipientResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class IntraFIRecipientRequest extends GatewayServiceRequest{
  public IntraFIRecipientRequest(){
    super();
    this.setMethodType(2);
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new IntraFIRecipientResponseHandler();
  }
  
  @Override
  public String getURL() {
	IntraFIRecipientInfoObj recipient = (IntraFIRecipientInfoObj) this.mBaseInfoObj;
	// This is the same URL IntraFIRecipientDeleteRequest builds; only the method type code, 2 here
	// and 3 there, tells the two apart.
	String uRL = Utils.getFormattedString(R.string.intra_fi_recipient_url, recipient.getFIID(),
			recipient.getFICustomerId(), recipient.getRecipientId());
	return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
