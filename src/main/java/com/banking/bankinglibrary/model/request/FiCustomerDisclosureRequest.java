/*
 * Builds the request that updates a customer's disclosure setting. getURL fills a template with
 * the FIID, customer id and disclosure value from the FiCustomerDisclosureInfoObj in mBaseInfoObj.
 * The body is an XML FICustomer element that adds no fields of its own.
 * FiCustomerDisclosureResponseHandler handles the reply, and the signed headers come from
 * GatewayServiceRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import response.FiCustomerDisclosureResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class FiCustomerDisclosureRequest extends GatewayServiceRequest {
  public FiCustomerDisclosureRequest(){
    super();
    // Method type code 4. GatewayServiceRequest passes getMethodType into the Authorization header
    // build, so changing this code changes that header as well as the call.
    this.setMethodType(4);
  }

  /**
   * XML body of the fi customer disclosure request
   */
  @Root(name = "FICustomer", strict = false)
  @NamespaceList({
          // Puts a default namespace and the ns2, ns3 and ns4 prefixes on the serialized root
          // element, so even the field-less body carries them.
          @Namespace(reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2"),
          @Namespace(reference = "http://schema.intuit.com/fs/common/v2", prefix = "ns2"),
          @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns3"),
          @Namespace(reference = "http://schema.intuit.com/domain/banking/challengeQuestionInfo/v2", prefix = "ns4")
  })
  public static class FICustomer extends BaseInfoObj{
    //**Nothing to do**//
    private FICustomer() {}
  }

  @Override
  public String getRequestBody() throws Exception {
    // A new FICustomer is serialized on every call; the disclosure value travels in the URL from
    // getURL, not in this body.
    return serialize(new FICustomer());
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new FiCustomerDisclosureResponseHandler();
  }
  
  @Override
  public String getURL() {
	// The cast throws ClassCastException unless mBaseInfoObj was set to a
	// FiCustomerDisclosureInfoObj.
	FiCustomerDisclosureInfoObj disclosureInfo = (FiCustomerDisclosureInfoObj) mBaseInfoObj;
	// Template arguments go in this order: FIID, customer id, disclosure; UrlBuilder then joins
	// the result to mStrBaseUrl.
	String uRL = Utils.getFormattedString(R.string.update_ficustomer_disclosure_url, disclosureInfo.getFIID(),
			disclosureInfo.getFICustomerId(), disclosureInfo.getDisclosure());
	return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, uRL);
  }
}
