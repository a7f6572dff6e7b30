/*
 * Takes a plain-text credential response and reads the consumer key and secret from tokens 1 and 3
 * of the array the superclass fills. It stores both in the secure vault under fixed names, then
 * passes the container to the data store. The vault must already be open.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.utils.SecureVaultUtils;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClientCredentialSuccessParser extends PlainTextResponseHandler {

	@Override
	public void setDataToParse(InputSource in) throws IOException, SAXException, SecureVaultException {
		super.setDataToParse(in);

		ClientCredentialSuccessDC container = new ClientCredentialSuccessDC();
		// Indexes 1 and 3 are read directly, so a response that splits into fewer than four tokens
		// throws ArrayIndexOutOfBoundsException.
		container.setConsumerKey(tokenArray[1]);
		container.setConsumerSecret(tokenArray[3]);

		if (container != null) {
			if (!SecureVaultUtils.getInstance().isSecureVaultOpen()) {
				throw new SecureVaultException("Secure Vault Not Open", null);
			}
			SecureVaultUtils.getInstance().putNameValueInVault("ConsumerKey", container.getConsumerKey());
			SecureVaultUtils.getInstance().putNameValueInVault("ConsumerSecret", container.getConsumerSecret());
		}

		setParseObjToDataStore(container);
	}

}
