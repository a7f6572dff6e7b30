/*
 * Gathers an error response into one ErrorDataContainer as SAX end-element events arrive. When the
 * document ends, it files that container in the session data store, keyed by the request type
 * given to the constructor.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class ErrorXmlParser extends XmlResponseHandler
{
    /**
     * Created once per parser instance and never replaced, so a reused parser keeps values from
     * earlier parses unless they are overwritten.
     */
    protected ErrorDataContainer mErrorDataContainer = new ErrorDataContainer();

    public ErrorXmlParser(int requestType)
    {
        super();
        // Stored so that endDocument files the error under the request that failed.
        mRequestType = requestType;
    }

    /**
     * Not part of the XML, so callers set it on the container separately.
     */
    public void setHttpStatusCode(int httpStatusCode) {
        mErrorDataContainer.setHttpStatusCode(httpStatusCode);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        String currentValue = getCurrentValue();
        Utils.log(localName, currentValue);

        // Tag names are matched case-insensitively, and any other element is ignored.
        if (localName.equalsIgnoreCase("errorMessage")) {
            mErrorDataContainer.setErrorMessage(currentValue);
        } else if (localName.equalsIgnoreCase("errorType")) {
            mErrorDataContainer.setErrorType(currentValue);
        } else if (localName.equalsIgnoreCase("errorCode")) {
            mErrorDataContainer.setErrorCode(currentValue);
        } else if (localName.equalsIgnoreCase("statusMessage")) {
            mErrorDataContainer.setStatusMessage(currentValue);
        }
    }

    @Override
    public void endDocument()
        throws SAXException
    {
        SessionDataHolder dataHolder = SessionDataHolder.getDataStore();
        dataHolder.setErrorData(mRequestType, mErrorDataContainer);
    }

    @Override
    public BaseDataContainer getParsedData()
    {
        return mErrorDataContainer;
    }
}
