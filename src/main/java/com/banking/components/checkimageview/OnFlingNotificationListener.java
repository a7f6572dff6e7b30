/*
 * Callback that receives the horizontal distance of a fling from ImageViewTouch.
 */
package com.banking.components.checkimageview;

public interface OnFlingNotificationListener {

	public void onFlingPerformed( float diffX );
}
