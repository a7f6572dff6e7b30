/*
 * Sends an intra-FI money transfer with method type 1. The IntraFITransferMoneyInfoObj in
 * mBaseInfoObj is serialized as the body and also supplies the user id and the target recipient id
 * for the URL. IntraFITransferMoneyResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.StringFormatter;
import com.banking.bankinglibrary.utils.Utils;

import response.IntraFITransferMoneyResponseHandler;
import response.ResponseHandler;

public class IntraFITransferMoneyRequest extends GatewayServiceRequest {
  public IntraFITransferMoneyRequest() {
    super();
    this.setMethodType(1);
  }
  
  @Override
  public String getRequestBody() throws Exception {
    return serialize(((IntraFITransferMoneyInfoObj) mBaseInfoObj));
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new IntraFITransferMoneyResponseHandler();
  }
  
  @Override
  public String getURL() {
    IntraFITransferMoneyInfoObj intraFITransfer = ((IntraFITransferMoneyInfoObj) mBaseInfoObj);
	// Unlike the recipient requests, the FIID comes from the fiid string resource rather than the
	// info object. The template order is fiid, user id, to-recipient id, formatted with a builder
	// seeded with the base URL.
	String uRL = StringFormatter.format(R.string.intra_fi_transfer_money_url, new Object[] { Utils.getString(R.string.fiid),
			intraFITransfer.getUserId(), intraFITransfer.getToRecipientId() }, new StringBuilder().append(mStrBaseUrl));
	return uRL;
  }
}
