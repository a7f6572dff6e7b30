/*
 * Parses a payment confirmation into a SchPayConfirmationDataContainer. startDocument creates the
 * container, and endElement copies the account, payee, amount, date, method, id, status and
 * confirmation values into it. endDocument calls the base and then publishes the container.
 * startElement only tracks whether the latest opened element was amount or currencyCode, and that
 * decides how a closing amount element is read.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.SchPayConfirmationDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SPConfirmationParser extends BillPayBaseResponseParser {
    private SchPayConfirmationDataContainer mSchpayContainer;
    /**
     * Name of the most recently opened amount or currencyCode element, in its original case; it is
     * null until one of them opens.
     */
    private String currentInnerTag;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Other elements leave the tag untouched, so it always holds whichever of these two opened
        // last.
        if (localName.equalsIgnoreCase("amount")) {
            currentInnerTag = localName;
        } else if (localName.equalsIgnoreCase("currencyCode")) {
            currentInnerTag = localName;
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String strValue = getCurrentValue();
        Utils.log(localName, strValue);

        if (localName.equalsIgnoreCase("accountId")) {
            mSchpayContainer.setFundingAcctIdentifier(strValue);
        } else if (localName.equalsIgnoreCase("payeeId")) {
            mSchpayContainer.setPayeeIdentifier(strValue);
        } else if (localName.equalsIgnoreCase("amount")) {
            // With <amount><amount>5</amount><currencyCode>USD</currencyCode></amount>, the inner
            // amount closes while the tag is amount and sets the amount to 5. The outer amount
            // closes after currencyCode opened, so its value is written to the currency code.
            if (currentInnerTag.equalsIgnoreCase("amount")) {
                mSchpayContainer.setAmount(strValue);
            } else if (currentInnerTag.equalsIgnoreCase("currencyCode")) {
                mSchpayContainer.setCurrencyCode(strValue);
            }

        } else if (localName.equalsIgnoreCase("currencyCode")) {
            mSchpayContainer.setCurrencyCode(strValue);
        } else if (localName.equalsIgnoreCase("date")) {
            mSchpayContainer.setPaymentDate(strValue);
        } else if (localName.equalsIgnoreCase("fundingMethod")) {
            mSchpayContainer.setFundingMethod(strValue);
        } else if (localName.equalsIgnoreCase("deliveryMethod")) {
            mSchpayContainer.setDeliveryMethod(strValue);
        } else if (localName.equalsIgnoreCase("id")) {
            // Any element named id, at any depth, sets the payment identifier, and the last one to
            // close wins.
            mSchpayContainer.setPaymentIdentifier(strValue);
        } else if (localName.equalsIgnoreCase("status")) {
            mSchpayContainer.setPaymentStatus(strValue);
        } else if (localName.equalsIgnoreCase("confirmationNumber")) {
            mSchpayContainer.setConfirmationNum(strValue);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mSchpayContainer = new SchPayConfirmationDataContainer();
    }

    @Override
    public void endDocument() throws SAXException {
        // The base endDocument runs before the container is published.
        super.endDocument();

        setParseObjToDataStore(mSchpayContainer);
    }

}
