/*
 * Single callback invoked when the user session expires.
 */
package com.banking.interfaces;

public interface TimeoutListener {
	void sessionExpire();
}
