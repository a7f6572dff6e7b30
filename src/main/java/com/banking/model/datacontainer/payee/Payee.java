/*
 * Represents one bill-pay payee, holding status, address, category, funding, timing and
 * last-payment data, mostly as strings. The status and the address lines are delegated to
 * PayeeStatus and Address holders that each payee creates for itself. Phone numbers are kept as a
 * list of the inner PhoneNumber class, and that list starts out empty. getPayeeName and
 * getPayeeDisplayName both return the nickname when it contains non-whitespace text, and the
 * stored name otherwise. compareTo sorts payees case-insensitively by that display name.
 */
package com.banking.model.datacontainer.payee;

import com.banking.model.datacontainer.common.Address;

import java.util.ArrayList;
import java.util.List;

public class Payee implements Comparable<Payee> {
	/**
	 * These status and type values are available for callers to compare against. This class itself
	 * does not read them.
	 */
	public static final String ACC_STATUS_ACTIVE = "ACTIVE";
	public static final String ACC_STATUS_INACTIVE = "INACTIVE";
	public static final String ACC_STATUS_PENDING = "PENDING";
	public static final String ACC_STATUS_DELETED = "DELETED";
	public static final String TYPE_CONVENIENCE_FEE = "CONVENIENCE_FEE";
	public static final String ACC_STATUS_MBILL_INACTIVE = "MBILL_INACTIVE";

	/**
	 * This is a non-static inner class, so creating one needs an enclosing Payee, for example
	 * payee.new PhoneNumber().
	 */
	public class PhoneNumber {
		private String type;
		private String number;

		public final String getType() {
			return type;
		}

		public final void setType(final String type) {
			this.type = type;
		}

		public final String getNumber() {
			return number;
		}

		public final void setNumber(final String number) {
			this.number = number;
		}
	}

	private String mStrPayeeId;
	// The name of the payee
	private String mStrPayeeName;
	// A nick name for the payee provided by user
	private String mStrPayeeNickName;
	private String mStrPayeeAccNumber;
	/**
	 * Created along with the object, so getPayeeStatus and setPayeeStatus always have a holder to
	 * call.
	 */
	private PayeeStatus mPayeeStatus = new PayeeStatus();
	private Address mAddress = new Address();
	private String mStrConsumerPayeeType;
	private String mStrCategorytName;
	private String mStrBPFundingAcc;
	private String mStrLeadDays;
	private String mstrCutOffTime;
	/**
	 * Starts as an empty list, so getPhoneNumberList returns null only if setPhoneNumberList was
	 * given null.
	 */
	private List<PhoneNumber> mPhoneNumberList = new ArrayList<PhoneNumber>();
	private String mStrLastPaymentAmount;
	private String mStrLastPaymentDate;
	private boolean mIsHidden;
	private String mPayeeType;
	private boolean mSchedulePayment;

	public final String getPayeeId() {
		return mStrPayeeId;
	}

	public final void setPayeeId(final String payeeId) {
		mStrPayeeId = payeeId;
	}

	/**
	 * This does not return the raw stored name. With the name "City Water" and the nickname
	 * "Water", it returns "Water". With the nickname "  ", trim leaves an empty string, so it
	 * returns "City Water".
	 */
	public final String getPayeeName() {
		final String payeeNickName = getPayeeNickName();
		// Return payee nick name if available else return payee name.
		String payeeDisplayName = mStrPayeeName;
		// Checking for null first keeps trim from being called on a missing nickname.
		if (payeeNickName != null && payeeNickName.trim().length() > 0) {
			payeeDisplayName = payeeNickName;
		}
		return payeeDisplayName;
	}

	public final void setPayeeName(final String payeeName) {
		mStrPayeeName = payeeName;
	}

	public final String getPayeeNickName() {
		return mStrPayeeNickName;
	}

	public final void setPayeeNickName(final String payeeNickName) {
		mStrPayeeNickName = payeeNickName;
	}

	public final String getPayeeAccNumber() {
		return mStrPayeeAccNumber;
	}

	public final void setPayeeAccNumber(final String payeeAccNumber) {
		mStrPayeeAccNumber = payeeAccNumber;
	}

	public final String getPayeeStatus() {
		return mPayeeStatus.getMStrPayeeStatusType();
	}

	public final void setPayeeStatus(final String mpayeeStatus) {
		mPayeeStatus.setMStrPayeeStatusType(mpayeeStatus);
	}

	/**
	 * Only the first address line of the Address holder is read and written through these methods.
	 */
	public final String getAddress() {
		return mAddress.getAddress1();
	}

	public final void setAddress(final String address) {
		mAddress.setAddress1(address);
	}

	public final String getCity() {
		return mAddress.getCity();
	}

	public final void setCity(final String city) {
		mAddress.setCity(city);
	}

	public final String getState() {
		return mAddress.getState();
	}

	public final void setState(final String state) {
		mAddress.setState(state);
	}

	/**
	 * The zip value is stored as the Address postal code.
	 */
	public final String getZip() {
		return mAddress.getPostalCode();
	}

	public final void setZip(final String zip) {
		mAddress.setPostalCode(zip);
	}

	public final String getConsumerPayeeType() {
		return mStrConsumerPayeeType;
	}

	public final void setConsumerPayeeType(final String consumerPayeeType) {
		mStrConsumerPayeeType = consumerPayeeType;
	}

	public final String getCategorytName() {
		return mStrCategorytName;
	}

	public final void setCategorytName(final String categorytName) {
		mStrCategorytName = categorytName;
	}

	public final String getBPFundingAcc() {
		return mStrBPFundingAcc;
	}

	public final void setBPFundingAcc(final String fundingAcc) {
		mStrBPFundingAcc = fundingAcc;
	}

	public final String getLeadDays() {
		return mStrLeadDays;
	}

	public final void setLeadDays(final String leadDays) {
		mStrLeadDays = leadDays;
	}

	public final String getCutOffTime() {
		return mstrCutOffTime;
	}

	public final void setCutOffTime(final String cutOffTime) {
		mstrCutOffTime = cutOffTime;
	}

	public final List<PhoneNumber> getPhoneNumberList() {
		return mPhoneNumberList;
	}

	public final void setPhoneNumberList(final List<PhoneNumber> phoneNumberList) {
		mPhoneNumberList = phoneNumberList;
	}

	public final String getLastPaymentAmount() {
		return mStrLastPaymentAmount;
	}

	public final void setLastPaymentAmount(final String lastPaymentAmount) {
		mStrLastPaymentAmount = lastPaymentAmount;
	}

	public final String getLastPaymentDate() {
		return mStrLastPaymentDate;
	}

	public final void setLastPaymentDate(final String lastPaymentDate) {
		mStrLastPaymentDate = lastPaymentDate;
	}

	/**
	 * Follows the same nickname-first rule as getPayeeName, but reads the fields directly.
	 */
	public final String getPayeeDisplayName() {
		// Returns payee nick name if available, otherwise returns payee name.
		if (mStrPayeeNickName != null && mStrPayeeNickName.trim().length() > 0) {
			return mStrPayeeNickName;
		}
		return mStrPayeeName;
	}

	/**
	 * Payees are ordered by display name, ignoring case, so "apple" sorts before "Banana". If
	 * either display name is null, the result is 0 and the two payees count as equal.
	 */
	@Override
	public int compareTo(final Payee another) {
		int result = 0;
		if (getPayeeDisplayName() != null && another.getPayeeDisplayName() != null) {
			// Because case is ignored, "bank" and "Bank" compare as 0.
			result = getPayeeDisplayName().compareToIgnoreCase(another.getPayeeDisplayName());
		}
		return result;
	}

	public boolean isHidden() {
		return mIsHidden;
	}

	public void setIsHidden(boolean mIsHidden) {
		this.mIsHidden = mIsHidden;
	}

	public String getPayeeType() {
		return mPayeeType;
	}

	/**
	 * The payee type is a separate field from mStrConsumerPayeeType and is set independently of
	 * it.
	 */
	public void setPayeeType(final String mPayeeType) {
		this.mPayeeType = mPayeeType;
	}

	public boolean isSchedulePayment() {
		return mSchedulePayment;
	}

	public void setSchedulePayment(boolean schedulePayment) {
		this.mSchedulePayment = schedulePayment;
	}
}
