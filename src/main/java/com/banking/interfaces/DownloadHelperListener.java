/*
 * Receives download results as strings, one callback for success and one for error.
 */
package com.banking.interfaces;

public interface DownloadHelperListener {
	
	void setDataOnResponse(final String data);
	
	void setDataOnError(final String data);
	

}
