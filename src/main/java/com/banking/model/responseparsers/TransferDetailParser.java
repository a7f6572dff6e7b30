/*
 * Parses a transfer result into a TransferDetailDataContainer, reducing transferStatus to a
 * success flag and keeping the regE text as the message. The container is created for each
 * document and published after the base endDocument.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.TransferDetailDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class TransferDetailParser extends XmlResponseHandler {
    private TransferDetailDataContainer mTransferDetailDC;


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String strValue = getCurrentValue();
        Utils.log(localName, strValue);

        if (localName.equalsIgnoreCase("transferStatus")) {
            // Both SUCCESS and SUCCESS_WITHOUT_BALANCE count as success, in any case. Anything
            // else, including an empty value, sets the status to false.
            if (strValue.equalsIgnoreCase("SUCCESS") || strValue.equalsIgnoreCase("SUCCESS_WITHOUT_BALANCE")) {
                mTransferDetailDC.setStatus(true);
            } else {
                mTransferDetailDC.setStatus(false);
            }

        } else if (localName.equalsIgnoreCase("regE")) {
            // The regE text becomes the container's message; a repeated element overwrites it.
            mTransferDetailDC.setMessage(strValue);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mTransferDetailDC = new TransferDetailDataContainer();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        setParseObjToDataStore(mTransferDetailDC);
    }

}
