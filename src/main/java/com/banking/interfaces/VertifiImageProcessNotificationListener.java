/*
 * Callback that receives an Intent once image processing is done.
 */
package com.banking.interfaces;

import android.content.Intent;

public interface VertifiImageProcessNotificationListener {
	void onImageProcessed(final Intent intent);
}
