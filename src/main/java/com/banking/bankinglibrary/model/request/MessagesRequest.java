/*
 * Fetches promotional messages, or opts out of one, as chosen by the MessageRequestTypeEnum given
 * to the constructor. The constructor sets method type 4 for MESSAGE_OPTOUT and 2 for every other
 * value. getURL switches on the enum's ordinal to build one of three URLs from the MessagesInfoObj
 * in mBaseInfoObj. MessagesResponseHandler handles every reply, and the network timeout is fixed.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import response.MessagesResponseHandler;
import response.ResponseHandler;
import url.UrlBuilder;

public class MessagesRequest extends GatewayServiceRequest {
  /**
   * getNetworkTimeout returns this in place of the inherited timeout.
   */
  private static final int NETWORK_TIMEOUT_MESSAGES = 1000;
  private MessageRequestTypeEnum requestTypeEnum;
  public MessagesRequest(MessageRequestTypeEnum requestTypeEnum) {
    super();
    // A null requestTypeEnum throws NullPointerException here.
    if(requestTypeEnum.equals(MessageRequestTypeEnum.MESSAGE_OPTOUT)) {
      this.setMethodType(4);
    }else {
      this.setMethodType(2);
    }
    this.requestTypeEnum = requestTypeEnum;
  }
  
  @Override
  public int getNetworkTimeout() {
    return NETWORK_TIMEOUT_MESSAGES;
  }
  
  @Override
  public ResponseHandler getResponseHandler(String rsp) {
    return new MessagesResponseHandler();
  }
  
  @Override
  public String getURL() {
    MessagesInfoObj messages = (MessagesInfoObj) this.mBaseInfoObj;
    // Dispatch on the declaration order of MessageRequestTypeEnum
    switch (requestTypeEnum.ordinal()) {
      case 0:
        // Six template arguments: FIID, customer id, and four fixed slot names.
        String accountPromotionUri = Utils.getFormattedString(R.string.messages_detail_get_account_promotions_url,
          messages.getFIID(), messages.getFICustomerId(), "MOBILE_ACCOUNT_TOP_1", "MOBILE_ACCOUNT_TOP_2",
          "MOBILE_ACCOUNT_TOP_3", "MOBILE_ACCOUNT_CARD");
        return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, accountPromotionUri);
      case 1:
        // Fills promotion_optout_url with FIID, customer id and the message id from the info
        // object.
        String messageRemoveUri = Utils.getFormattedString(R.string.promotion_optout_url,
          messages.getFIID(),messages.getFICustomerId(), messages.getMessageId());
        return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, messageRemoveUri);
      case 2:
        // Fills the logout template with FIID, customer id and the single fixed slot name
        // MOBILE_LOGOUT.
        String logoutMessageUri = Utils.getFormattedString(R.string.messages_detail_get_logout_promotions_url,
            messages.getFIID(), messages.getFICustomerId(), "MOBILE_LOGOUT");
        return UrlBuilder.buildUrl(new StringBuilder(), mStrBaseUrl, logoutMessageUri);
      default:
        // Any ordinal above 2 yields an empty URL rather than an exception.
        return "";
    }
  }
}
