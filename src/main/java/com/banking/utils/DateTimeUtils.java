package com.banking.utils;

import com.ifs.mobilebanking.fiid3919.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class that provides different utility methods related to date time.
 */
public final class DateTimeUtils {

	private DateTimeUtils() {

	}

	public static final String UTC_DATE_FORMAT_WITH_TIME = "yyyy-MM-dd'T'HH:mm:ssz";
	public static final String UTC_DATE_FORMAT_WITHOUT_TIME = "yyyy-MM-ddz";
	public static final String UTC_DATE_FORMAT_MONTH_MMM = "MMM";
	public static final String UTC_DATE_FORMAT_MONTH_MMMM = "MMMM";
	public static final String UTC_DATE_FORMAT_EEE_MMM_YY = "EEE, MMM dd";

	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_MM_DD_YY = "MM/dd/yy";
	public static final String DATE_FORMAT_MMM_d_E = "MMM d - E";
	public static final String DATE_FORMAT_MM_DD_YYYY = "MM-dd-yyyy";
	public static final String DATE_FORMAT_MMMM_DD = "MMM d";
	public static final String DATE_FORMAT_MM_DD = "MM/dd";

	/**
	 * Returns the converted date time format.
	 *
	 * @param date
	 *            The date time to be converted
	 * @return the converted date time
	 */
	public static String dateDisplayFormat(final Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_MM_DD_YY);
		return dateFormat.format(date);
	}

	/**
	 * Returns the converted date time format.
	 *
	 * @param utcDate
	 *            The date time to be converted
	 * @return the converted date time
	 */
	public static String dateDisplayFormat(final String utcDate) {

		return dateDisplayFormat(utcDate, DATE_FORMAT_MM_DD_YY);
	}

	/**
	 * Returns the converted date time format.
	 *
	 * @param utcDate
	 *            The utc date time to be converted
	 * @param targetFormat
	 *            The target format
	 * @return the converted date time
	 */
	public static String dateDisplayFormat(final String utcDate,
			final String targetFormat) {

		String outputDate = "";
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = dateFormat.parse(utcDate);
			outputDate = getFormattedDate(date, targetFormat);

		} catch (ParseException pe) {

		}
		return outputDate;
	}

	/**
	 * Returns the date parsed from the yyyy-MM-dd format.
	 *
	 * @param utcDate
	 *            The utc date time to be converted
	 *
	 * @return the parsed date, or null if it cannot be parsed
	 */
	public static Date convertDate(final String utcDate) {
		Date date = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = dateFormat.parse(utcDate);
		} catch (ParseException pe) {

		} catch (Exception e) {

		}
		return date;
	}

	/**
	 * Returns the converted date time format.
	 *
	 * @param date
	 *            The date time to be converted
	 * @return the converted date time
	 */
	public static String dateDisplayFormatYYYY(final Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		return dateFormat.format(date);
	}

	/**
	 * Returns the date in the MMM dd display format.
	 *
	 * @param utcDate
	 *            The date to be converted
	 * @return the converted display date, or an empty string
	 */
	public static String datePRDisplayFormat(final String utcDate) {
		Date date = DateTimeUtils.convertDate(utcDate);
		SimpleDateFormat disaplayDateFormat = new SimpleDateFormat("MMM dd");
		return date == null ? "" : disaplayDateFormat.format(date);
	}

	/**
	 * Returns the converted date time format.
	 *
	 * @param date
	 *            The date time to be converted
	 * @return the converted date time
	 */
	@SuppressWarnings("deprecation")
	public static String dateDisplayFormatYYYY(final String date) {
		String displayDate = dateDisplayFormat(date);
		if (displayDate.length() == 0) {
			return "";
		}
		Date newDate = new Date(displayDate);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		return dateFormat.format(newDate);
	}

	/**
	 * Returns the date in the yyyy-MM-dd server format.
	 *
	 * @param date
	 *            The date time to be converted
	 * @return the converted date time
	 */
	public static String dateServerFormat(final Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	/**
	 * Returns the current date time.
	 *
	 * @return the current date time
	 */
	public static String getCurrentDate(String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat dfDate = new SimpleDateFormat(dateFormat);
		return dfDate.format(date).replace("-", "/");
	}

	public static Calendar convertUTCToCalenderDate(String datetobeconverted) {
		String splitbase = "z";
		if (datetobeconverted.contains("-")) {
			splitbase = "-";
		} else if (datetobeconverted.contains("+")) {
			splitbase = "\\+";
		} else if (datetobeconverted.contains("Z")) {
			splitbase = "Z";
		}

		String[] parsedgmttime = datetobeconverted.split(splitbase);

		Calendar calendargmttime = Calendar.getInstance(TimeZone
				.getTimeZone("GMT"));

		String[] timevalue = parsedgmttime[0].split(":");
		calendargmttime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timevalue[0]));
		calendargmttime.set(Calendar.MINUTE, Integer.parseInt(timevalue[1]));
		if (timevalue[2].contains(".")) {
			String[] secval = timevalue[2].split("\\.");
			calendargmttime.set(Calendar.SECOND, Integer.parseInt(secval[0]));
			calendargmttime.set(Calendar.MILLISECOND,
					Integer.parseInt(secval.length > 1 ? secval[1] : "0"));
		} else {
			calendargmttime.set(Calendar.SECOND, Integer.parseInt(timevalue[2]));
		}
		Date d = calendargmttime.getTime();

		if (!splitbase.equalsIgnoreCase("z")) {
			String timezone = parsedgmttime[1];
			String[] offsetvalues = timezone.split(":");

			int offsethh = Integer.parseInt(offsetvalues[0]);
			int offsetmm = Integer.parseInt(offsetvalues[1]);

			if (splitbase.equalsIgnoreCase("-")) {
				d.setTime(calendargmttime.getTime().getTime()
						+ (((offsethh * 60) + offsetmm) * 60 * 1000));
			} else {
				d.setTime(calendargmttime.getTime().getTime()
						- (((offsethh * 60) + offsetmm) * 60 * 1000));
			}
		}

		calendargmttime.setTime(d);

		Calendar mycal = Calendar.getInstance();
		mycal.setTime(d);

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, mycal.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, mycal.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, mycal.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, mycal.get(Calendar.MILLISECOND));

		return cal;
	}

	public static Date parseISO8601(String date, String format)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(format);

		// append a GMT timezone string to the date string to
		// ensure all time zones are interpreted correctly
		if (date.endsWith("Z")) {
			date = date.substring(0, date.length() - 1) + "GMT-00:00";
		} else {
			int inset = 6;
			String s0 = date.substring(0, date.length() - inset);
			String s1 = date.substring(date.length() - inset, date.length());
			date = s0 + "GMT" + s1;
		}

		return df.parse(date);
	}

	public static String getFormattedDate(Date dateFromDateObj, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(dateFromDateObj);
	}

	public static String getCalendarMonth(int mnth, String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, mnth);
		return getFormattedDate(cal.getTime(), format);
	}

	public static int monthsBetween(Date a, Date b) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(a);
		int aMonth = cal.get(Calendar.MONTH);
		int aYear = cal.get(Calendar.YEAR);
		cal.setTime(b);
		int bMonth = cal.get(Calendar.MONTH);
		int bYear = cal.get(Calendar.YEAR);
		int months = (aYear - bYear) * 12 + (aMonth - bMonth);
		return months;
	}

	public static String getExpiryDate(String utcDate, int days) {
		String expDate = Utils.getStringForId(R.string.exp,
				datePRDisplayFormat(utcDate));
		if (days < 8 && days > 1) {
			expDate = Utils.getStringForId(R.string.exp_days, days);
		} else if (days == 1) {
			expDate = Utils.getStringForId(R.string.exp_day, days);
		} else if (days == 0) {
			expDate = Utils.getStringForId(R.string.exp_today);
		}
		return expDate;
	}

	public static int daysElapsed(Date start_date, Date end_date) {
		Long DAY_IN_MILLIS = 60 * 60 * 24 * 1000L;
		int days_elapsed;
		days_elapsed = (int) (Math.abs(start_date.getTime() - end_date.getTime()) / DAY_IN_MILLIS);
		return days_elapsed;
	}

	public static String checkImageDateFormat(Date date) {

		SimpleDateFormat disaplayDateFormat = new SimpleDateFormat("MMM dd, yyyy");

		return disaplayDateFormat.format(date);
	}

	@SuppressWarnings("deprecation")
	public static String getDateObject(String str_date){
		String strDate;
		try {
			Date date = parseISO8601(str_date, "yyyy-MM-ddz");
			strDate = DateTimeUtils.getDateMMM_DD(date);
			return strDate;
		} catch (ParseException pe) {
			try {
				Date date = new Date(str_date.replace("-","/"));
				strDate = DateTimeUtils.getDateMMM_DD(date);
				return strDate;
			} catch (Exception e) {
				strDate = str_date;
				strDate=strDate.substring(0, 10);
				return strDate;
			}
		}
	}

	public static String getDateMMM_DD(Date date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
		String strDate = formatter.format(date);
		return strDate;
	}

	public static String getDateMMM_D(Date date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
		String strDate = formatter.format(date);
		return strDate;
	}
}
