/*
 * Holds one grid cell's date as a day, a 0-based month and a year, together with a render type and
 * a today flag. The GregorianCalendar is either given, built by the constructor, or built on first
 * use. CalendarControl creates these while building the grid and compares their fields to mark the
 * schedule; CalendarGridViewAdapter reads the type, day and today flag to draw each cell.
 */
package com.banking.tab.components.calendarcontrol;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDateHolder {
    /**
     * Type values read by the adapter's switch; DEFAULT also gets the adapter's default text
     * colour.
     */
    public static final int WEEKEND = 0;
    public static final int DEFAULT = 3;
    public static final int NEXT_OR_PREVIOUS = 2;
    public static final int START_SCHEDULED_DATE = 4;
    public static final int BETWEEM_SCHEDULED_DATE = 5;
    public static final int END_SCHEDULED_DATE = 6;
    private int mDayOfMonth = 1;
    private Calendar mCalenderObject;
    private boolean mIsToday;
    private int mMonth;
    private int mYear;
    private int mCellType;

    /**
     * Leaves the calendar null; getCalender and getDate build it at local midnight on first call.
     */
    public CalendarDateHolder(int dayOfMon, int month, int year) {
        mDayOfMonth = dayOfMon;
        mCellType = DEFAULT;
        mMonth = month;
        mYear = year;
    }

    public CalendarDateHolder(int dayOfMon, int month, int year, int cellType) {
        this.mDayOfMonth = dayOfMon;
        this.mCellType = cellType;
        mMonth = month;
        mYear = year;
        mCalenderObject = new GregorianCalendar(year, month, dayOfMon);
    }

    /**
     * Keeps the given Calendar instance and leaves mCellType at 0, which is the WEEKEND value.
     */
    public CalendarDateHolder(Calendar calender) {
        this.mCalenderObject = calender;
        this.mMonth = calender.get(Calendar.MONTH);
        this.mYear = calender.get(Calendar.YEAR);
        this.mDayOfMonth = calender.get(Calendar.DATE);
    }

    /**
     * The calendar keeps the Date's time of day, while the day, month and year fields do not.
     */
    public CalendarDateHolder(Date date) {
        this.mCalenderObject = new GregorianCalendar();
        this.mCalenderObject.setTime(date);
        this.mDayOfMonth = this.mCalenderObject.get(Calendar.DAY_OF_MONTH);
        this.mCellType = CalendarDateHolder.DEFAULT;
        this.mMonth = mCalenderObject.get(Calendar.MONTH);
        this.mYear = this.mCalenderObject.get(Calendar.YEAR);
    }

    public void setToday(boolean today) {
        this.mIsToday = today;
    }

    public boolean getIsToday() {
        return this.mIsToday;
    }

    public Calendar getCalender() {
        if (mCalenderObject == null) {
            mCalenderObject = new GregorianCalendar(mYear, mMonth, mDayOfMonth);
        }
        return mCalenderObject;
    }

    public Date getDate() {
        if (mCalenderObject == null) {
            mCalenderObject = new GregorianCalendar(mYear, mMonth, mDayOfMonth);
        }
        return mCalenderObject.getTime();
    }

    public int getType() {
        return this.mCellType;
    }

    public int getDayOfMonth() {
        return this.mDayOfMonth;
    }

    public int getMonth() {
        return mMonth;
    }

    /**
     * Only the int fields change; a calendar that was already built is not updated.
     */
    public void setMonth(int month) {
        this.mMonth = month;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        this.mYear = year;
    }
}
