/*
 * Sends a check deposit along the path of RDCFrontCheckRequest, changing the method type to 4. It
 * adds two boolean headers set from isDoEvaluation and isDoUpload of the RDCDepositCheckInfoObj in
 * mBaseInfoObj.
 */
package com.banking.model.request;

import com.banking.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.oauthauxclasses.GWSecurityException;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class RDCDepositCheckRequest extends RDCFrontCheckRequest{

	public RDCDepositCheckRequest() {
		super();
		setMethodType(4);
	}
	

	@Override
	public Map<String, String> getHeader() throws UnknownHostException,
			GWSecurityException, SecureVaultException {
		// Both casts run before super.getHeader, so a wrong info type fails before any header is
		// built.
		boolean bUpload		= ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoUpload(); //  Upload the data or no
		boolean bEvaluation = ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoEvaluation(); // Does evaluation or no 

		
		Map<String, String> headerMap = super.getHeader();
		
		// String.valueOf sends each flag as the text "true" or "false".
		headerMap.put( 
					   Utils.getStringForId( R.string.rdc_do_evaluatuion ),
					   String.valueOf( bEvaluation )
 		             );
		headerMap.put( 
					   Utils.getStringForId( R.string.rdc_do_upload ),
					   String.valueOf( bUpload )
		             );

		return headerMap;
		
	}

}
