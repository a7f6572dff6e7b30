/*
 * Base for handlers whose responses are not parsed element by element. The whole body is read into
 * a string and split on double-quote characters into tokenArray for subclasses to read. The
 * resulting container is stored in the session's SessionDataHolder.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class PlainTextResponseHandler extends ResponseHandler{
    protected String[] tokenArray;

    @Override
    public void setDataToParse(InputSource dataInputSource)
            throws IOException, SAXException, SecureVaultException {
        String str = Utils.convertStreamToString(dataInputSource.getByteStream());
        // Splitting on quotes puts quoted text at odd indexes; for example, a"b"c gives [a, b, c]
        // with b at index 1.
        tokenArray = str.split("\"");

    }

    @Override
    public void setParseObjToDataStore(BaseDataContainer parserObject) {
        SessionDataHolder dataStore = SessionDataHolder.getDataStore();
        dataStore.setParserDataObj(parserObject);
    }
}
