/*
 * Callback interface: an implementer receives a calendar type code, the changed Calendar and an
 * int ID.
 */
package com.banking.tab.components.calendarcontrol.interfaces;

import java.util.Calendar;

public interface OnDateChangedNotification {
	void OnDateChange(int calendarType, Calendar calendar, int ID);
}
