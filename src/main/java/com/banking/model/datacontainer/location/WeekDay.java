/*
 * Pairs a day name with its timing text for one entry of a location's weekly hours. The
 * constructor sets both values, and setters can replace either one later.
 */
package com.banking.model.datacontainer.location;

public class WeekDay {
	private String mStrDayName;
	private String mStrTiming;

	public WeekDay(final String dayName, final String timing) {
		this.mStrDayName = dayName;
		this.mStrTiming = timing;
	}

	public final String getDayName() {
		return mStrDayName;
	}

	public final void setDayName(final String dayName) {
		mStrDayName = dayName;
	}

	public final void setTiming(final String timing) {
		mStrTiming = timing;
	}

	public final String getTiming() {
		return mStrTiming;
	}
}
