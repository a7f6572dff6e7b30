/*
 * Fetches funding accounts as a BillPayBaseRequest with method type 2. The URL takes no
 * parameters, and FundingAccountsResponseHandler handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import response.FundingAccountsResponseHandler;
import response.ResponseHandler;

public class FundingAccountsRequest extends BillPayBaseRequest {

  public FundingAccountsRequest(){
    super();
    this.setMethodType(2);
  }

  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new FundingAccountsResponseHandler();
  }

  @Override
  public String getURL() {
    // This is plain concatenation, so any separator between the base URL and the path must already
    // be in one of the two strings.
    return mStrBaseUrl + Utils.getString(R.string.funding_accounts_url);
  }
}
