/*
 * Collects the payment model of a financial institution response. A fresh container is made at
 * document start, the paymentModel element fills it, and it is handed to the data store at
 * document end.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.FIDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

/**
 * Parser for the Financial Institution Response
 * 
 */
public class FinancialInstitutionResponseParser extends BillPayBaseResponseParser 
{
    private FIDataContainer fiDataContainer;
    
    public FinancialInstitutionResponseParser(){
        super();    
    }
    
    @Override
    public void startDocument() throws SAXException {
        // Made before the superclass setup, so each parse starts with an empty container.
        fiDataContainer = new FIDataContainer();
        super.startDocument();
    }
    
    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        String currentValue = getCurrentValue();
        Utils.log(localName, currentValue);
        
        if(localName.equalsIgnoreCase("paymentModel")){
            fiDataContainer.setBillPayModel(currentValue);
        }
    }
    
    @Override
    public void endDocument() throws SAXException {
        // Unlike some sibling parsers, this does not call super.endDocument.
        setParseObjToDataStore(fiDataContainer);
    }
}
