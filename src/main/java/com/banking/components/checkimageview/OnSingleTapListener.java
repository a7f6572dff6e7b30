/*
 * Callback that ImageViewTouch invokes when it detects a single tap.
 */
package com.banking.components.checkimageview;

public interface OnSingleTapListener {

	public void onSingleTap();
}
