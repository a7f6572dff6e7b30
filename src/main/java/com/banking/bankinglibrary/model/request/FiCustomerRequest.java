/*
 * Reads one customer record. Method type is 2, and getURL fills get_ficustomer_url with the FIID
 * and customer id from the FiCustomerInfoObj, joined to the base URL. The null body and signed
 * headers are inherited from GatewayServiceRequest, and FiCustomerResponseHandler handles the
 * reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import response.FiCustomerResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class FiCustomerRequest extends GatewayServiceRequest {
  public FiCustomerRequest(){
    super();
    this.setMethodType(2);
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new FiCustomerResponseHandler();
  }

  @Override
  public String getURL() {
    // The cast fails unless mBaseInfoObj holds a FiCustomerInfoObj.
    FiCustomerInfoObj fiCustomerInfo = (FiCustomerInfoObj) mBaseInfoObj;
    String uRL = Utils.getFormattedString(R.string.get_ficustomer_url, fiCustomerInfo.getFIID(),
      fiCustomerInfo.getFICustomerId());
    return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
