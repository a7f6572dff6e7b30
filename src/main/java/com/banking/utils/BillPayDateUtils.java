package com.banking.utils;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.model.datacontainer.BusinessDateDataContainer;
import com.banking.model.datacontainer.FIDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.tab.components.calendarcontrol.CalendarDateHolder;
import com.ifs.mobilebanking.fiid3919.R;

import java.util.Date;
import java.util.TreeMap;

public class BillPayDateUtils {

    /*
     * Returns true if current calendar date is in between newly formed calendar
	 * dates else false
	 */
    public static boolean isInBetween(CalendarDateHolder date1, CalendarDateHolder date2, CalendarDateHolder date3) {

		/* current Calendar date day, month and year for a reference */
        int currentCalendarYear = date3.getYear();
        int currentCalendarMonth = date3.getMonth();
        int currentCalendarDay = date3.getDayOfMonth();

		/* Date2(second date value in calendar date format) day, month and year */
        int date2DayOfMonth = date2.getDayOfMonth();
        int date2Month = date2.getMonth();
        int date2Year = date2.getYear();

		/* Date1(First date value in calendar date format) day, month and year */
        int date1DayOfMonth = date1.getDayOfMonth();
        int date1Month = date1.getMonth();
        int date1Year = date1.getYear();

        // date1_due means date1 is strictly after date3; date2_today means date3 is strictly after
        // date2. Only year, month and day are compared.
        boolean date1_due = false;
        boolean date2_today = false;

		/* First check if date1 is later than current date */
        if (date1Year > currentCalendarYear) {
            date1_due = true;
        } else if (date1Year == currentCalendarYear) {
            if (date1Month > currentCalendarMonth) {
                date1_due = true;
            } else if (date1Month == currentCalendarMonth) {
                if (date1DayOfMonth > currentCalendarDay) {
                    date1_due = true;
                }
            }
        }

		/* Next check if current date is later than date2 value */
        if (currentCalendarYear > date2Year) {
            date2_today = true;
        } else if (currentCalendarYear == date2Year) {
            if (currentCalendarMonth > date2Month) {
                date2_today = true;
            } else if (currentCalendarMonth == date2Month) {
                if (currentCalendarDay > date2DayOfMonth) {
                    date2_today = true;
                }
            }
        }

        // True only when date2 < date3 < date1, and any equality returns false. Example: days 1, 5
        // and 10 of one month as date2, date3 and date1 give true. Using day 5 as date2 gives
        // false.
        if (date2_today && date1_due) {
            // In between
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether a user entered date is a valid businessdate or not by comparing it with entire
     * list of businessdates present in businessdate Map. If invalid ,returns the error string id.
     *
     * @param inputDate the date to be checked
     * @return Returns the specific error String id on invalid conditions.
     */
    public static int checkDateForError(Date inputDate) {

        // Keys are compared on exact milliseconds, so inputDate must carry the same time of day as
        // the stored keys. A null inputDate throws once a map is loaded.
        TreeMap<Long, BusinessDate> businessDatesList = getBusinessDatesMap();
        int stringId = R.string.Date_Error;

        // Date_Error comes back in three cases: no business dates are loaded, the date is listed,
        // or it is missing but within the listed range. Only dates beyond either end get a
        // specific string.
        if (businessDatesList != null) {
            if (!businessDatesList.containsKey(inputDate.getTime())) {

                //first and last dates present
                long endDate = businessDatesList.lastKey();
                // firstKey and lastKey cannot throw here, because getBusinessDatesMap returns null
                // rather than an empty map.
                long startDate = businessDatesList.firstKey();

                long selectedDate = inputDate.getTime();

                if (selectedDate > endDate) {
                    //handling incase entered date exceeds upper limit
                    stringId = R.string.exceed_date_error;
                } else if (selectedDate < startDate) {
                    //handling incase entered date is before starting limit
                    stringId = R.string.privious_date_error;
                }
            }
        }
        return stringId;
    }

    /**
     * verifies the entered date value with the list of businessdates
     *
     * @param inputDate the date to be verified with businessdates map
     * @return true if present in map and vice versa.
     */
    public static boolean validDate(final Date inputDate) {

        // A null inputDate throws here, before the map is read.
        long dateEntered = inputDate.getTime();
        TreeMap<Long, BusinessDate> businessDatesList = getBusinessDatesMap();

        return businessDatesList != null && businessDatesList.containsKey(dateEntered);

    }

    public static TreeMap<Long, BusinessDate> getBusinessDatesMap() {
        TreeMap<Long, BusinessDate> businessDateMap = null;
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();

        BusinessDateDataContainer businessDateDataContainer =
                (BusinessDateDataContainer) sessionDataHolder.getParseDataObj(BusinessDateDataContainer.class.getName());

        // Returns null, never an empty map, when the container is absent or its list is empty. The
        // stored list must be a TreeMap, or the cast throws ClassCastException.
        if (businessDateDataContainer != null && !businessDateDataContainer.getBusinessDateList().isEmpty()) {
            businessDateMap = (TreeMap<Long, BusinessDate>) businessDateDataContainer.getBusinessDateList();
        }
        return businessDateMap;
    }
    /**
     * Helper method to check if BillPayModel is set to PostDate
     *
     * @return boolean
     */
    public static boolean isPostDateModel() {
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
        FIDataContainer financialInstitutionDataContainer = (FIDataContainer) sessionDataHolder.getParseDataObj(FIDataContainer.class.getName());
        if((null != financialInstitutionDataContainer)) {
           // Bill pay model 2 means post-date; a missing FIDataContainer counts as not post-date.
           return  financialInstitutionDataContainer.getBillPayModel() == 2;
        } else {
            return false;
        }
    }

    /**
     * Helper method to get a BillPayModel from the latest FIDC
     * @return int representing the bill pay model, 1 if none is available
     */
    public static int getBillPayModel(){
        SessionDataHolder sessionDataHolder = SessionDataHolder.getDataStore();
        FIDataContainer financialInstitutionDataContainer = (FIDataContainer) sessionDataHolder.getParseDataObj(FIDataContainer.class.getName());
        // Falls back to model 1 when no FIDataContainer is loaded.
        return (null != financialInstitutionDataContainer) ? financialInstitutionDataContainer.getBillPayModel() : 1;
    }
}
