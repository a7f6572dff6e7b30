/*
 * Lists intra-FI recipients with method type 2. The intra_fi_recipients_url template takes only
 * the FIID and customer id, so any recipient id set on the IntraFIRecipientInfoObj is not used.
 * IntraFIRecipientsResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import response.IntraFIRecipientsResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class IntraFIRecipientsRequest extends GatewayServiceRequest {
  public IntraFIRecipientsRequest(){
    super();
    this.setMethodType(2);
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new IntraFIRecipientsResponseHandler();
  }
  
  @Override
  public String getURL() {
	IntraFIRecipientInfoObj recipient = (IntraFIRecipientInfoObj) this.mBaseInfoObj;
	String uRL = Utils.getFormattedString(R.string.intra_fi_recipients_url, recipient.getFIID(),
			recipient.getFICustomerId());
	return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
