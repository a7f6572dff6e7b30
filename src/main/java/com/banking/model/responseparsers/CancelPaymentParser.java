/*
 * Returns success for a cancel-payment response without parsing its body. Error responses go
 * through the inherited bill-pay handling.
 */
package com.banking.model.responseparsers;

import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.SAXException;

public class CancelPaymentParser extends BillPayBaseResponseParser {
	
	@Override
	public int handleResponse(HttpResponseMessage container, boolean isError) throws IOException, SAXException, SecureVaultException {
	
		if(!isError)
		{
			// On success the body is not read at all; 2002 is returned directly.
			return 2002;
		}
		else
		{
			return super.handleResponse(container, isError);
		}
	}
}
