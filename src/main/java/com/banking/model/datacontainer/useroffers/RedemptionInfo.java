/*
 * Holds the details of one redemption of an offer as plain text: paid date, redeemed date,
 * redeemed amount and thank-you message, each with a simple getter and setter.
 */
package com.banking.model.datacontainer.useroffers;

public class RedemptionInfo {

  private String mStrPaidDate;
  private String mStrRedeemedDate;
  /**
   * Kept as text; nothing here parses or checks it as a number.
   */
  private String mStrRedeemedAmount;
  private String mStrThankYouMessage;

  public String getThankYouMessage() {
    return mStrThankYouMessage;
  }

  public void setThankYouMessage(String thankYouMessage) {
    this.mStrThankYouMessage = thankYouMessage;
  }

  public String getRedeemedDate() {
    return mStrRedeemedDate;
  }

  public void setRedeemedDate(String redeemedDate) {
    this.mStrRedeemedDate = redeemedDate;
  }

  public String getRedeemedAmount() {
    return mStrRedeemedAmount;
  }

  public void setRedeemedAmount(String redeemedAmount) {
    this.mStrRedeemedAmount = redeemedAmount;
  }

  public String getPaidDate() {
    return mStrPaidDate;
  }

  public void setPaidDate(String paidDate) {
    this.mStrPaidDate = paidDate;
  }
}
