/*
 * A callback reporting which view received a long click.
 */
package com.banking.tab.interfaces;

import android.view.View;

public interface OnViewLongClicked {
	void viewLongClicked(View longClickedview);
}
