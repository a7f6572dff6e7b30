/*
 * Groups the offers tied to one account and sorts such groups by account label. addOfferRedemption
 * routes each OfferRedemption by its status and redemption details into one of two lists. Each
 * list is created on first use, so its getter returns null until an offer of that kind is added.
 * The total redemption amount is stored as given and is not derived from the lists.
 */
package com.banking.model.datacontainer.useroffers;

import com.banking.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountOfferRedemption implements Comparable<AccountOfferRedemption> {

  /**
   * Starts at 0.0f and changes only through setTotalRedemptionAmount.
   */
  private float mFloatTotalRedemptionAmount = 0.0f;
  private Account mAccount;

  private String mStrId;
  private String mStrPRAccountId;

  private String mStrAccountStatus;

  private List<OfferRedemption> mListOfferRedemption;
  private List<OfferRedemption> mListRedemedOffers;

  public float getTotalRedemptionAmount() {
    return mFloatTotalRedemptionAmount;
  }

  public void setTotalRedemptionAmount(float totalRedemptionAmount) {
    this.mFloatTotalRedemptionAmount = totalRedemptionAmount;
  }

  public Account getAccount() {
    return mAccount;
  }

  public void setAccount(Account account) {
    this.mAccount = account;
  }

  /**
   * Returns the value stored by setId.
   */
  public String getAccountId() {
    return mStrId;
  }

  public void setId(String strId) {
    this.mStrId = strId;
  }

  public String getPRAccountId() {
    return mStrPRAccountId;
  }

  public void setPRAccountId(String prAccountId) {
    this.mStrPRAccountId = prAccountId;
  }

  public String getAccountStatus() {
    return mStrAccountStatus;
  }

  public void setAccountStatus(String accountStatus) {
    this.mStrAccountStatus = accountStatus;
  }

  public final List<OfferRedemption> getOfferList() {
    return mListOfferRedemption;
  }

  public final List<OfferRedemption> getRedeemedOffersList() {
    return mListRedemedOffers;
  }

  /**
   * The test reads as "redeemed, or (has redemption info and that list is non-empty)". It runs
   * first, so an ON_CARD offer with one RedemptionInfo still goes to the redeemed list. Offers
   * with any other status, such as EXPIRED, and with no redemption info are not stored in either
   * list.
   */
  public final void addOfferRedemption(OfferRedemption offerRedemption) {
    // Redeemed offers, or offers with redemption info, go to the redeemed list.
    if ((offerRedemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_REDEEMED)
        || (offerRedemption.getRedemptionInfo() != null)
            && (offerRedemption.getRedemptionInfo().size() > 0)) {
      if (mListRedemedOffers == null) {
        mListRedemedOffers = new ArrayList<OfferRedemption>();
      }

      mListRedemedOffers.add(offerRedemption);
    } else if ((offerRedemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD)
        || (offerRedemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_NEW)) {
      // On card or new offers.
      if (mListOfferRedemption == null) {
        mListOfferRedemption = new ArrayList<OfferRedemption>();
      }

      mListOfferRedemption.add(offerRedemption);
    }
  }

  /**
   * Returns 0 if either account is null. Otherwise each label is the nickname when it has
   * non-whitespace text, else the description. Labels are compared case-sensitively, so the label
   * chosen for this account must be non-null.
   */
  @Override
  public int compareTo(AccountOfferRedemption another) {

    int compareValue = 0;

    Account accountThisObj_ = this.getAccount();
    Account accountAnotherObj_ = another.getAccount();

    if ((accountThisObj_ != null) && (accountAnotherObj_ != null)) {

      String nickName_ = accountThisObj_.getNickName();
      String otherNickName_ = accountAnotherObj_.getNickName();

      if ((nickName_ != null) && (nickName_.trim().length() > 0)) {
        // Do nothing.
      } else {
        nickName_ = accountThisObj_.getDescription();
      }

      if ((otherNickName_ != null) && (otherNickName_.trim().length() > 0)) {
        // Do nothing.
      } else {
        otherNickName_ = accountAnotherObj_.getDescription();
      }

      compareValue = nickName_.compareTo(otherNickName_);
    }
    return compareValue;
  }
}
