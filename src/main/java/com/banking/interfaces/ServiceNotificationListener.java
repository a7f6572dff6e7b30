package com.banking.interfaces;

import android.os.Message;

/**
 * Service notifications arrive as strings, and errors arrive as Message objects.
 */
public interface ServiceNotificationListener  {
	/**
	 * The request type should be any of {@link ServiceConstants}.
	 * 
	 * @param request
	 *            Service call request
	 */
	public void setCurrentRequestType(final int request);

	public void handleNotification(final String notificationMsg);

	public void onErrorResponse(final Message msg);

}
