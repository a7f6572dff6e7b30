/*
 * Declares a single no-argument dispose() operation that implementing types provide.
 */
package com.banking.components.checkimageview;

public interface IDisposable {
	public void dispose();
}
