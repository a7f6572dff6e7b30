/*
 * Deletes one intra-FI recipient with method type 3. It builds the same intra_fi_recipient_url
 * from FIID, customer id and recipient id as IntraFIRecipientRequest, sends the inherited null
 * body, and uses IntraFIRecipientResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import response.IntraFIRecipientResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class IntraFIRecipientDeleteRequest extends GatewayServiceRequest {
  public IntraFIRecipientDeleteRequest(){
    super();
    this.setMethodType(3);
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new IntraFIRecipientResponseHandler();
  }
  
  @Override
  public String getURL() {
	// The cast requires an IntraFIRecipientInfoObj in mBaseInfoObj.
	IntraFIRecipientInfoObj recipient = (IntraFIRecipientInfoObj) this.mBaseInfoObj;
	String uRL = Utils.getFormattedString(R.string.intra_fi_recipient_url, recipient.getFIID(),
			recipient.getFICustomerId(), recipient.getRecipientId());
	return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
