/*
 * Holds one scheduled bill payment as mostly text fields and gives payments a natural sort order
 * for display. The funding account id and the amount with its currency are kept in AccountId and
 * Money holders, and the setters write into those holders. setPaymentDate keeps the date text and
 * also parses it into a Date, which compareTo needs. Payments sort with pending and in-process
 * ones first, then by parsed date, then by the payee name shown to the user, ignoring case. Status
 * and payment date must both be set on each payment before sorting.
 */
package com.banking.model.datacontainer.schedulepayment;

import com.banking.model.datacontainer.common.AccountId;
import com.banking.model.datacontainer.common.Money;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

public class Payment implements Comparable<Payment> {

  public static final String PAYMENT_STATUS_COMPLETED = "COMPLETED";
  public static final String PAYMENT_STATUS_IN_PROCESS = "IN_PROCESS";
  public static final String PAYMENT_STATUS_PENDING = "PENDING";
  public static final String PAYMENT_STATUS_SCHEDULED = "SCHEDULED";

  /**
   * Full funding account object, kept apart from mFundingAccountId; nothing here keeps the two in
   * step.
   */
  private FundingAccount mFundingAccountObj;

  /**
   * Created at construction so the delegating getter and setter never need a null check.
   */
  private AccountId mFundingAccountId = new AccountId(); // FundingAccountId.
  private String mStrPayeeId; // PayeeId.

  private Money mMoney = new Money(); // Amount, CurrencyCode.
  /**
   * Raw text of the date; mPaymentDate below holds the parsed value, and setPaymentDate sets both.
   */
  private String mStrPaymentDate; // Payment date as text.

  // Data Holding fields.
  private String mStrPaymentId; // PaymentId.
  private String mStrPayeeName; // Payee Name.
  private String mStrPayeeNickName; // Payee nick name.
  private String mStrConfirmationNumber; // ConfirmationNumber.
  private Date mPaymentDate; // Store the actual date.
  private String mStrPayeeAccountNumber; // Payee account number.
  private String mStrAccountNickName; // AccountNickName.
  private String mStrLeadDays; // LeadDays.

  // Status
  private String mStrPaymentStatus; // PaymentStatus.
  // Estimated Date
  private String mStrExpectedDeliveryDate; // Expected delivery date.

  // Funding account no.
  public final String getFundingAccountId() {
    return mFundingAccountId.getAccountIdType();
  }

  public final void setFundingAccountId(String strFundingAccountId) {
    mFundingAccountId.setAccountIdType(strFundingAccountId);
  }

  // Payee Id.
  public final String getPayeeId() {
    return mStrPayeeId;
  }

  public final void setPayeeId(String payeeId) {
    this.mStrPayeeId = payeeId;
  }

  // Amount.
  public final String getAmount() {
    return mMoney.getAmount();
  }

  public final void setAmount(String amount) {
    this.mMoney.setAmount(amount);
  }

  // Currency code.
  public final String getCurrencyCode() {
    return mMoney.getCurrenyCode();
  }

  public final void setCurrencyCode(String currencyCode) {
    mMoney.setCurrenyCode(currencyCode);
  }

  // Payment Date.
  public final String getPaymentDate() {
    return mStrPaymentDate;
  }

  /**
   * The text is stored before parsing, so if parsing fails the text field holds the new value
   * while mPaymentDate keeps its previous one. A ParseException is turned into a SAXException with
   * no message. The parse only reads a leading "yyyy-MM-dd" date and may ignore any text after it.
   */
  public final void setPaymentDate(String paymentDate) throws SAXException {
    this.mStrPaymentDate = paymentDate;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date date;
    try {
      date = simpleDateFormat.parse(mStrPaymentDate);
    } catch (ParseException e) {
      throw new SAXException();
    }

    mPaymentDate = date;
  }

  // Payment Id.
  public final String getPaymentId() {
    return mStrPaymentId;
  }

  public final void setPaymentId(String paymentId) {
    this.mStrPaymentId = paymentId;
  }

  // Payee Name.
  public final String getPayeeName() {
    // A nickname counts only if it has a non-whitespace character; a nickname of "  " falls back
    // to the stored payee name.
    String payeeName = getPayeeNickName(); // Get payee nick name.

    if (payeeName != null && payeeName.trim().length() > 0) {
      return payeeName; // Return payee nick name, If available.
    }

    return mStrPayeeName; // Return payee name.
  }

  public final void setPayeeName(String payeeName) {
    this.mStrPayeeName = payeeName;
  }

  public final String getPayeeNickName() {
    return mStrPayeeNickName;
  }

  // To set payee nick name.
  public final void setPayeeNickName(String payeeNickName) {
    this.mStrPayeeNickName = payeeNickName;
  }

  // Confirmation number.
  public final String getConfirmationNumber() {
    return mStrConfirmationNumber;
  }

  public final void setConfirmationNumber(String confirmationNumber) {
    this.mStrConfirmationNumber = confirmationNumber;
  }

  // Payment status.
  public final String getPaymentStatus() {
    return mStrPaymentStatus;
  }

  public final void setPaymentStatus(String paymentStatus) {
    this.mStrPaymentStatus = paymentStatus;
  }

  // Payee account number.
  public final String getPayeeAccountNumber() {
    return mStrPayeeAccountNumber;
  }

  public final void setPayeeAccountNumber(String accountNumber) {
    mStrPayeeAccountNumber = accountNumber;
  }

  // Lead Days.
  public final String getLeadDays() {
    return mStrLeadDays;
  }

  public final void setLeadDays(String leadDays) {
    this.mStrLeadDays = leadDays;
  }

  // Account Nick Name.
  public String getAccountNickName() {
    return mStrAccountNickName;
  }

  public void setrAccountNickName(String mStrAccountNickName) {
    this.mStrAccountNickName = mStrAccountNickName;
  }

  // Expected Delivery Date.
  public String getExpectedDeliveryDate() {
    return mStrExpectedDeliveryDate;
  }

  public void setExpectedDeliveryDate(String mExpectedDeliveryDate) {
    this.mStrExpectedDeliveryDate = mExpectedDeliveryDate;
  }

  /**
   * Only PENDING and IN_PROCESS count, in any letter case; COMPLETED, SCHEDULED and any other
   * value count as not pending. The status must be non-null.
   */
  private boolean isPendingPayment() {
    return mStrPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_PENDING)
        || mStrPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_IN_PROCESS);
  }

  /**
   * Three-level ordering: the pending group first, then earlier payment date first, then payee
   * name ignoring case. For example, two pending payments on the same date named "bob" and "Alice"
   * sort "Alice" first. A null name is treated as "", so it sorts before any non-empty name.
   */
  @Override
  public int compareTo(Payment paymentObj) {
    // Get status info.
    int compareValue = compareByPaymentStatus(paymentObj);

    if (compareValue == 0) {
      // Get by date.
      compareValue = mPaymentDate.compareTo(paymentObj.mPaymentDate);

      if (compareValue == 0) {
        // Get by name.
        String nameA = getPayeeName();
        String nameB = paymentObj.getPayeeName();

        compareValue = (nameA == null ? "" : nameA).compareToIgnoreCase(nameB == null ? "" : nameB);
      }
    }
    return compareValue;
  }

  /**
   * Returns -1, 0 or 1 using only the pending test. Both pending, or both not pending, gives 0. A
   * pending payment compared with a scheduled one gives -1. The reverse gives 1.
   */
  public int compareByPaymentStatus(Payment paymentObj) {
    int compareValue;

    if (this.isPendingPayment() == paymentObj.isPendingPayment()) {
      compareValue = 0; // Assume equal.
    } else if (this.isPendingPayment() && !paymentObj.isPendingPayment()) {
      compareValue = -1; // "this" is pending, sorts first.
    } else {
      compareValue = 1; // "this" is not pending.
    }

    return compareValue;
  }

  public FundingAccount getFundingAccountObj() {
    return mFundingAccountObj;
  }

  public void setFundingAccountObj(FundingAccount fundingAccountObj) {
    this.mFundingAccountObj = fundingAccountObj;
  }
}
