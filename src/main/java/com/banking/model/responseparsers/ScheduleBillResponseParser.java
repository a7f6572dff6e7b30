/*
 * Builds a ScheduledBillDataContainer of Payment objects. Each opening Payment element starts a
 * new Payment, child elements fill it as they close, and the closing Payment appends it to the
 * container. The container field is protected and created in startDocument, so a subclass can swap
 * in its own container type after calling super. The latest opened amount or currencyCode element
 * decides where a closing amount value goes.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ScheduledBillDataContainer;
import com.banking.model.datacontainer.schedulepayment.Payment;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ScheduleBillResponseParser extends BillPayBaseResponseParser {

    /**
     * The current payment; it is replaced on each opening Payment element.
     */
    private Payment mPayment;
    /**
     * Name of the last opened amount or currencyCode element; it is null until either opens.
     */
    private String mStrCurrentInnerTag;
    /**
     * Protected so ScheduledPaymentResponseParser can replace it; addPayment is called on whatever
     * object the field holds when a Payment closes.
     */
    protected ScheduledBillDataContainer mScheduledBillDataContainer;


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase("Payment")) {
            mPayment = new Payment();
        } else if (localName.equalsIgnoreCase("amount")) {
            mStrCurrentInnerTag = localName;
        } else if (localName.equalsIgnoreCase("currencyCode")) {
            mStrCurrentInnerTag = localName;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String strValue = getCurrentValue();
        Utils.log(localName, strValue);

        if (localName.equalsIgnoreCase("accountId")) {
            mPayment.setFundingAccountId(strValue);
        } else if (localName.equalsIgnoreCase("accountNickname")) {
            mPayment.setrAccountNickName(strValue);
        } else if (localName.equalsIgnoreCase("payeeId")) {
            mPayment.setPayeeId(strValue);
        } else if (localName.equalsIgnoreCase("amount")) {
            // An amount that closes while the last opened tag is amount sets the amount. One that
            // closes after a currencyCode opened, such as an outer amount wrapping both, sets the
            // currency code instead.
            if (mStrCurrentInnerTag.equalsIgnoreCase("amount")) {
                mPayment.setAmount(strValue);
            } else if (mStrCurrentInnerTag.equalsIgnoreCase("currencyCode")) {
                mPayment.setCurrencyCode(strValue);
            }

        } else if (localName.equalsIgnoreCase("date")) {
            // Add to payment object

            mPayment.setPaymentDate(strValue);
        } else if (localName.equalsIgnoreCase("id")) {
            mPayment.setPaymentId(strValue);
        } else if (localName.equalsIgnoreCase("payeeName")) {
            mPayment.setPayeeName(strValue);
        }
        // This starts a second, separate if chain, so each name is tested against both chains; a
        // name added to both would run two setters.
        if (localName.equalsIgnoreCase("payeeNickName")) {
            mPayment.setPayeeNickName(strValue);
        } else if (localName.equalsIgnoreCase("confirmationNumber")) {
            mPayment.setConfirmationNumber(strValue);
        } else if (localName.equalsIgnoreCase("status")) {
            mPayment.setPaymentStatus(strValue);
        } else if (localName.equalsIgnoreCase("Payment")) {
            mScheduledBillDataContainer.addPayment(mPayment);
        } else if (localName.equalsIgnoreCase("payeeAccountNumber")) {
            mPayment.setPayeeAccountNumber(strValue);
        } else if (localName.equalsIgnoreCase("leadDays")) {
            mPayment.setLeadDays(strValue);
        } else if (localName.equalsIgnoreCase("expectedDeliveryDate")) {
            mPayment.setExpectedDeliveryDate(strValue);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Created after super.startDocument, so a subclass that calls super and then reassigns the
        // field ends up with its own container.
        mScheduledBillDataContainer = new ScheduledBillDataContainer();
    }

    @Override
    public void endDocument() throws SAXException {
        // Publishes whichever container the field holds, including a subclass's replacement.
        setParseObjToDataStore(mScheduledBillDataContainer);
    }

}
