/*
 * Builds a PayeeDataContainer from a SAX stream of payee XML. startDocument creates the container.
 * Each opening Payee element starts a fresh Payee, and endElement copies each recognised child
 * element's value into it. The closing Payee element appends that Payee to the container, and
 * endDocument hands the finished container to setParseObjToDataStore. Element names are matched
 * without regard to case, and unrecognised elements are ignored.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.PayeeDataContainer;
import com.banking.model.datacontainer.payee.Payee;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PayeeResponseParser extends BillPayBaseResponseParser {
    /**
     * The Payee being filled between an opening and a closing Payee element; each new opening
     * replaces it rather than clearing it.
     */
    private Payee mPayee;


    /**
     * Holds every completed Payee; a new one is created for each document in startDocument.
     */
    private PayeeDataContainer mPayeeDataContainer;


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Only Payee openings matter here; child element values are read when those elements
        // close.
        if (localName.equalsIgnoreCase("Payee")) {
            mPayee = new Payee();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = getCurrentValue();
        Utils.log(localName, value);

        if (localName.equalsIgnoreCase("id")) {
            mPayee.setPayeeId(value);
        } else if (localName.equalsIgnoreCase("name")) {
            mPayee.setPayeeName(value);
        } else if (localName.equalsIgnoreCase("nickName")) {
            mPayee.setPayeeNickName(value);
        } else if (localName.equalsIgnoreCase("accountNumber")) {
            mPayee.setPayeeAccNumber(value);
        } else if (localName.equalsIgnoreCase("status")) {
            mPayee.setPayeeStatus(value);
        } else if (localName.equalsIgnoreCase("consumerPayeeType")) {
            mPayee.setConsumerPayeeType(value);
        } else if (localName.equalsIgnoreCase("fundingAccountId")) {
            mPayee.setBPFundingAcc(value);
        } else if (localName.equalsIgnoreCase("leadDays")) {
            mPayee.setLeadDays(value);
        } else if (localName.equalsIgnoreCase("cutOffTime")) {
            mPayee.setCutOffTime(value);
        } else if (localName.equalsIgnoreCase("PayeeStatusType")) {
            mPayee.setPayeeStatus(value);
        } else if (localName.equalsIgnoreCase("amount")) {
            mPayee.setLastPaymentAmount(value);
        } else if (localName.equalsIgnoreCase("lastPaidDate")) {
            mPayee.setLastPaymentDate(value);
        } else if (localName.equalsIgnoreCase("Payee")) {
            mPayeeDataContainer.addPayee(mPayee);
        } else if (localName.equalsIgnoreCase("hidden")) {
            // Boolean.parseBoolean yields true only for "true" in any case; any other text,
            // including an empty value, gives false.
            mPayee.setIsHidden(Boolean.parseBoolean(value));
        } else if (localName.equalsIgnoreCase("payeeType")) {
            mPayee.setPayeeType(value);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new container for each document keeps payees from an earlier parse out of this result;
        // super runs first so the base setup comes before it.
        mPayeeDataContainer = new PayeeDataContainer();
    }

    @Override
    public void endDocument() throws SAXException {
        // Publishes the container only after the whole document has been read.
        setParseObjToDataStore(mPayeeDataContainer);
    }

}
