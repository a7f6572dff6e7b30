/*
 * Pairs a payment date and an expected delivery date, each kept both as text and as a parsed Date,
 * and orders instances by one of them. The String setters parse through DateTimeUtils.convertDate
 * and overwrite the matching Date, but the Date setters leave the text unchanged, so the two forms
 * agree only when the text setter was used last. compareTo reads the bill pay model from the
 * session's FIDataContainer on every call, so sorting needs that container already stored in
 * SessionDataHolder.
 */
package com.banking.model.datacontainer.BusinessDate;

import com.banking.model.datacontainer.FIDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.DateTimeUtils;

import java.util.Date;

import org.xml.sax.SAXException;

public class BusinessDate implements Comparable<BusinessDate> {

	/**
	 * Raw date text as given to the String setters; the Date fields below are what compareTo
	 * actually uses.
	 */
	private String mStrPaymentDate;
	private String mStrExpectedDeliveryDate;

	private Date mPaymentDate;
	private Date mExpectedDeliveryDate;

	public String getStrPaymentDate() {
		return mStrPaymentDate;
	}

	/**
	 * The text is stored before parsing, so if convertDate throws SAXException the new text is
	 * kept while mPaymentDate still holds its previous value.
	 */
	public void setStrPaymentDate(String strPaymentDate) throws SAXException {
		this.mStrPaymentDate = strPaymentDate;
		mPaymentDate = DateTimeUtils.convertDate(strPaymentDate);
	}

	public String getStrExpectedDeliveryDate() {
		return mStrExpectedDeliveryDate;
	}

	public void setStrExpectedDeliveryDate(String strExpectedDeliveryDate) throws SAXException {
		this.mStrExpectedDeliveryDate = strExpectedDeliveryDate;
		mExpectedDeliveryDate = DateTimeUtils.convertDate(strExpectedDeliveryDate);
	}

	public Date getPaymentDate() {
		return mPaymentDate;
	}

	/**
	 * Replaces only the Date; getStrPaymentDate keeps returning whatever text was set last.
	 */
	public void setPaymentDate(Date mPaymentDate) {
		this.mPaymentDate = mPaymentDate;
	}

	public Date getExpectedDeliveryDate() {
		return mExpectedDeliveryDate;
	}

	public void setExpectedDeliveryDate(Date mExpectedDeliveryDate) {
		this.mExpectedDeliveryDate = mExpectedDeliveryDate;
	}

	/**
	 * Orders by payment date or by expected delivery date, depending on the
	 * bill pay model of the financial institution.
	 */
	@Override
	public int compareTo(BusinessDate another) {
		// Looked up on each comparison, so a sort can change order if the session's bill pay model
		// changes between calls.
		SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
		FIDataContainer financialInstitutionDataContainer = (FIDataContainer) sessionDataHolder
				.getParseDataObj(FIDataContainer.class.getName());
		int compareTo = 0;
		// Model 1 compares payment dates and model 2 expected delivery dates; any other value
		// leaves compareTo at 0, so every pair counts as equal and a stable sort keeps the input
		// order.
		switch (financialInstitutionDataContainer.getBillPayModel()) {
		case 1:
			// Both payment dates must be set: a null on this side or on the argument side throws
			// NullPointerException.
			compareTo = getPaymentDate().compareTo(another.getPaymentDate());
			break;
		case 2:
			compareTo = getExpectedDeliveryDate().compareTo(another.getExpectedDeliveryDate());
			break;
		}
		return compareTo;
	}
}
