/*
 * Builds a list of funding accounts from XML. An Account start tag opens a new FundingAccount, the
 * child elements fill its fields, and the Account end tag appends it to the container. The
 * container is created at document start and published at document end.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.FundingAccountDataContainer;
import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FundingAccountParser extends XmlResponseHandler {
	private FundingAccount mFundingAccount;
	private FundingAccountDataContainer mFundingAccountDataContainer;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each Account element replaces the current account object, so every Account gets its own
		// instance.
		if (localName.equalsIgnoreCase("Account")) {
			mFundingAccount = new FundingAccount();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String currentValue = getCurrentValue();
		Utils.log(localName, currentValue);
		// The field elements must appear inside an Account, because mFundingAccount is only
		// created when that start tag is seen.
		if (localName.equalsIgnoreCase("id")) {
			mFundingAccount.setFundingAccId(currentValue);
		} else if (localName.equalsIgnoreCase("default")) {
			// Boolean.parseBoolean gives true only for the text "true" in any case, and false for
			// everything else, including empty text.
			mFundingAccount.setDefault(Boolean.parseBoolean(currentValue));
		} else if (localName.equalsIgnoreCase("nickName")) {
			mFundingAccount.setNickName(currentValue);
		} else if (localName.equalsIgnoreCase("routingNumber")) {
			mFundingAccount.setRoutingNumber(currentValue);
		} else if (localName.equalsIgnoreCase("accountNumber")) {
			mFundingAccount.setProviderAccountNumber(currentValue);
		} else if (localName.equalsIgnoreCase("Account")) {
			// The account is added only when its end tag arrives, after all its fields are set.
			mFundingAccountDataContainer.addFundingAccount(mFundingAccount);
		} else if (localName.equalsIgnoreCase("status")) {
			mFundingAccount.setAccountStatus(currentValue);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new container per document keeps accounts from earlier parses out of the result.
		mFundingAccountDataContainer = new FundingAccountDataContainer();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		setParseObjToDataStore(mFundingAccountDataContainer);
	}
}
