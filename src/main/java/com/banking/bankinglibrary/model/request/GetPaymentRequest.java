/*
 * Fetches one bill-pay payment with method type 2. The payment id from the GetPaymentInfoObj in
 * mBaseInfoObj fills get_payment_url. GetPaymentResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.utils.StringFormatter;

import response.GetPaymentResponseHandler;
import response.ResponseHandler;

public class GetPaymentRequest extends BillPayBaseRequest {
  public GetPaymentRequest() {
    super();
    this.setMethodType(2);
  }

  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new GetPaymentResponseHandler();
  }

  @Override
  public String getURL() {
    GetPaymentInfoObj paymentInfo = (GetPaymentInfoObj) mBaseInfoObj;
    StringBuilder uRL = new StringBuilder();
    // The builder is seeded with the base URL and handed to StringFormatter together with the
    // template and the payment id.
    uRL.append(mStrBaseUrl);
    return StringFormatter.format(R.string.get_payment_url, new Object[]{paymentInfo.getPaymentId()}, uRL);
  }
}
