/*
 * Callback interface: an implementer is told of a failed validation and given one int argument.
 */
package com.banking.tab.components.calendarcontrol.interfaces;

public interface OnErrorNotification {
	void OnValidationFail(int resoruceID);
}
