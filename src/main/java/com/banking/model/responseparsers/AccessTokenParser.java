/*
 * Stores a parsed access token in the secure vault. It runs the inherited plain-text parse first,
 * then reads tokenArray at positions 1, 3 and 5 for the token, secret and expiry, and splits
 * position 7 into two ids.
 */
package com.banking.model.responseparsers;

import com.banking.utils.SecureVaultUtils;
import com.intuit.security.SecureVaultException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AccessTokenParser extends PlainTextResponseHandler{
	
	@Override
	public void setDataToParse(InputSource in) throws IOException, SAXException, SecureVaultException 
	{
		super.setDataToParse(in);
		
		//short pause before the vault is accessed
		try
        {
            Thread.sleep(500);
        }catch(Exception e)
        {
            
        }
		SecureVaultUtils secureVaultUtils = SecureVaultUtils.getInstance();
		// The check runs before any write, so a closed vault stores nothing and throws instead.
		if(!secureVaultUtils.isSecureVaultOpen())
		{
			throw new SecureVaultException("Secure Vault Not Open", null);
		}
		
		secureVaultUtils.putNameValueInVault("AccessToken", tokenArray[1]);
		secureVaultUtils.putNameValueInVault("TokenSecret", tokenArray[3]);
		secureVaultUtils.putNameValueInVault("TokenExpiry", tokenArray[5]);
		
		// Splitting on single quotes puts the quoted values at odd indices: x'A'y'B' gives [x, A,
		// y, B], so AuthId is A and FiCustomerId is B.
		String[] authSubject = tokenArray[7].split("'");
		
		secureVaultUtils.putNameValueInVault("FiCustomerId", authSubject[3]);
		secureVaultUtils.putNameValueInVault("AuthId", authSubject[1]);
	}
}
