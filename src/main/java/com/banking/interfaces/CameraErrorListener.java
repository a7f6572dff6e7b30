/*
 * Callbacks for taking a picture and reporting a camera error by code.
 */
package com.banking.interfaces;

public interface CameraErrorListener{

	public void takePicture();
		
	public void handleError(final String errorCode);
	
}
