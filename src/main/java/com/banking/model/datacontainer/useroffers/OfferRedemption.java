/*
 * Carries the data for one card offer: ids, dates, messages, merchant and amount as text, with an
 * int status code and a type string. Status codes are int hash codes so callers such as
 * AccountOfferRedemption can compare them with ==. getMerchantName adjusts the stored merchant
 * name for online-only offers on read. Redemption records are gathered through addRedemptionInfo
 * into a list that stays null until the first one is added. AccountOfferRedemption reads that
 * null-or-empty state to decide where the offer goes.
 */
package com.banking.model.datacontainer.useroffers;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

public class OfferRedemption extends BaseDataContainer {

  /**
   * Type strings matched against mStrOfferType; in this class only OFFER_TYPE_ONLINE_ONLY is
   * checked, ignoring case.
   */
  public static final String OFFER_TYPE_NORMAL = "NORMAL";
  public static final String OFFER_TYPE_ONLINE = "ONLINE";
  public static final String OFFER_TYPE_ONLINE_NO_REDM = "ONLINE_NO_REDEMPTION";
  public static final String OFFER_TYPE_ONLINE_ONLY = "ONLINE_ONLY";

  /**
   * Each code is String.hashCode() of its word, and the Java language fixes that value, so it is
   * the same on every run.
   */
  public static final int OFFER_STATUS_NEW = "NEW".hashCode();
  public static final int OFFER_STATUS_ON_CARD = "ON_CARD".hashCode();
  public static final int OFFER_STATUS_REDEEMED = "REDEEMED".hashCode();
  public static final int OFFER_STATUS_EXPIRED = "EXPIRED".hashCode();

  private List<RedemptionInfo> mRedemptionInfoList;
  private String mStrPreMessageImpression;
  private String mStrPostMessageImpression;
  
  private String mStrId;
  private String mStrTransactionId;
  private String mStrSourceTransactionId;
  private String mStrOfferDetailId;
  private String mStrImageId;
  private String mStrReceivedDate;
  private String mStrExpiryDate;
  private String mStrPreMessage;
  private String mStrPostMessage;
  private String mStrImageText;
  private String mStrMerchantName;
  private String mStrActivatedDate;

  /**
   * Holds one of the OFFER_STATUS_ codes; it is 0 until setOfferStatus is called.
   */
  private int mIntOfferStatus;

  private String mStrOfferType;
  private boolean mIsRealTime;
  
  private String mStrOfferedAmount;
  private String mStrShortPreMessage;
  private String mStrShortPostMessage;
  private String mStrCategoryId;

  /**
   * Kept as given; nothing here works it out from the expiry date.
   */
  private int mIntDaysLeft;

  private boolean mIsPercentageOffer;

  public String getId() {
    return mStrId;
  }

  public void setId(String strId) {
    this.mStrId = strId;
  }

  public String getTransactionId() {
    return mStrTransactionId;
  }

  public void setTransactionId(String strTransactionId) {
    this.mStrTransactionId = strTransactionId;
  }

  public String getSourceTransactionId() {
    return mStrSourceTransactionId;
  }

  public void setSourceTransactionId(String strSourceTransactionId) {
    this.mStrSourceTransactionId = strSourceTransactionId;
  }

  public String getOfferDetailId() {
    return mStrOfferDetailId;
  }

  public void setOfferDetailId(String strOfferDetailId) {
    this.mStrOfferDetailId = strOfferDetailId;
  }

  public String getImageId() {
    return mStrImageId;
  }

  public void setImageId(String strImageId) {
    this.mStrImageId = strImageId;
  }

  public String getReceivedDate() {
    return mStrReceivedDate;
  }

  public void setReceivedDate(String strReceivedDate) {
    this.mStrReceivedDate = strReceivedDate;
  }

  public String getExpiryDate() {
    return mStrExpiryDate;
  }

  public void setExpiryDate(String strExpiryDate) {
    this.mStrExpiryDate = strExpiryDate;
  }

  public String getPreMessage() {
    return mStrPreMessage;
  }

  public void setPreMessage(String strPreMessage) {
    this.mStrPreMessage = strPreMessage;
  }

  public String getPostMessage() {
    return mStrPostMessage;
  }

  public void setPostMessage(String strPostMessage) {
    this.mStrPostMessage = strPostMessage;
  }

  public String getImageText() {
    return mStrImageText;
  }

  public void setImageText(String strImageText) {
    this.mStrImageText = strImageText;
  }

  /**
   * For an offer typed ONLINE_ONLY whose name lacks a ".com" ending, the suffix is appended to the
   * stored field, so "Shop" becomes "Shop.com". Later calls see the suffix and return it
   * unchanged. Offer type and merchant name must both be non-null before this is called.
   */
  public String getMerchantName() {
    // Appends '.com', for online only offers, If there is no '.com' at the
    // end.
    if (mStrOfferType.equalsIgnoreCase(OFFER_TYPE_ONLINE_ONLY)
        && !mStrMerchantName.endsWith(".com")) {
      mStrMerchantName += ".com";
    }

    return mStrMerchantName;
  }

  public void setMerchantName(String strMerchantName) {
    this.mStrMerchantName = strMerchantName;
  }

  public String getActivatedDate() {
    return mStrActivatedDate;
  }

  public void setActivatedDate(String strActivatedDate) {
    this.mStrActivatedDate = strActivatedDate;
  }

  public String getPreMessageImpression() {
    return mStrPreMessageImpression;
  }

  public void setPreMessageImpression(String strPreMessageImpression) {
    this.mStrPreMessageImpression = strPreMessageImpression;
  }

  public String getPostMessageImpression() {
    return mStrPostMessageImpression;
  }

  public void setPostMessageImpression(String strPostMessageImpression) {
    this.mStrPostMessageImpression = strPostMessageImpression;
  }

  public int getOfferStatus() {
    return mIntOfferStatus;
  }

  public void setOfferStatus(int offerStatus) {
    this.mIntOfferStatus = offerStatus;
  }

  public String getOfferType() {
    return mStrOfferType;
  }

  public void setOfferType(String strOfferType) {
    this.mStrOfferType = strOfferType;
  }

  public String getShortPreMessage() {
    return mStrShortPreMessage;
  }

  public void setShortPreMessage(String strShortPreMessage) {
    this.mStrShortPreMessage = strShortPreMessage;
  }

  public String getShortPostMessage() {
    return mStrShortPostMessage;
  }

  public void setShortPostMessage(String strShortPostMessage) {
    this.mStrShortPostMessage = strShortPostMessage;
  }

  public boolean isRealTime() {
    return mIsRealTime;
  }

  public void setIsRealTime(boolean isRealTime) {
    this.mIsRealTime = isRealTime;
  }

  public String getCategoryId() {
    return mStrCategoryId;
  }

  public void setCategoryId(String strCategoryId) {
    this.mStrCategoryId = strCategoryId;
  }

  public String getOfferedAmount() {
    return mStrOfferedAmount;
  }

  public void setOfferedAmount(String strOfferedAmount) {
    this.mStrOfferedAmount = strOfferedAmount;
  }

  public int getDaysLeft() {
    return mIntDaysLeft;
  }

  public void setDaysLeft(int daysLeft) {
    this.mIntDaysLeft = daysLeft;
  }

  public boolean isPercentageOffer() {
    return mIsPercentageOffer;
  }

  public void setIsPercentageOffer(boolean isPercentageOffer) {
    this.mIsPercentageOffer = isPercentageOffer;
  }

  /**
   * Returns the stored list itself, not a copy, or null when no redemption info was ever added.
   */
  public final List<RedemptionInfo> getRedemptionInfo() {
    return mRedemptionInfoList;
  }

  /**
   * Creates the list on the first add; duplicates and null entries are kept as given.
   */
  public final void addRedemptionInfo(RedemptionInfo redemptionInfoObj) {
    if (mRedemptionInfoList == null) {
      mRedemptionInfoList = new ArrayList<RedemptionInfo>();
    }

    mRedemptionInfoList.add(redemptionInfoObj);
  }
}
