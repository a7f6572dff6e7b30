/*
 * Builds and drives a month-view date picker for scheduling a payment. initCells turns the
 * MonthDisplayHelper's month into 42 CalendarDateHolder cells, each typed as weekend/unavailable,
 * normal, adjacent-month or part of the scheduled range, and flagged as today where it matches.
 * CalendarGridViewAdapter renders that shared list and sends cell taps back to onClick. A tap
 * inside the business-date range, or a call to setSelectedDate, sets the send (start) date and
 * looks up its expected delivery (end) date in the business-date map; in post-date mode the chosen
 * date becomes the end date only. Every month change or selection rebuilds the cells and then
 * notifies the adapter.
 */
package com.banking.tab.components.calendarcontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.tab.components.calendarcontrol.interfaces.OnDateChangedNotification;
import com.banking.tab.components.calendarcontrol.interfaces.OnErrorNotification;
import com.banking.utils.BillPayDateUtils;
import com.banking.utils.DateTimeUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

public class CalendarControl extends LinearLayout implements View.OnClickListener {
    /**
     * Six week rows of seven digits from MonthDisplayHelper give the 42 grid cells.
     */
    private static final int ROW = 6;
    private View mContainerView;
    /**
     * Event kinds passed first to OnDateChange: day events carry the chosen Calendar, header
     * events carry null and -1.
     */
    public static final int KEY_EVENT_DAY = 0;
    public static final int KEY_EVENT_HEADER = 1;
    /**
     * Captured once in initCalendarView and returned by getTodayDate; goToday and initCells do not
     * refresh it.
     */
    private Calendar mRightNow = null;
    private ImageView mImgPreviousMonth;
    private ImageView mImgNextMonth;
    private MonthDisplayHelper mHelper;
    private TextView mHeaderTextView;
    private GridView mCalendarGrid;
    /**
     * The adapter holds this same list, so initCells clears and refills it in place rather than
     * replacing it.
     */
    private List<CalendarDateHolder> mCellsCollection = new ArrayList<CalendarDateHolder>();
    private CalendarGridViewAdapter mCalenderGridViewAdapter;
    /**
     * Selected send date; null until a date is selected.
     */
    private CalendarDateHolder mStartOfSchedule;
    private Context mContext;
    private OnErrorNotification mOnErrorNotification;
    private OnDateChangedNotification mOnDateChangedNotification;
    private TextView txt_sendDate;
    private TextView txt_deliverDate;
    /**
     * Keyed by the payment date in epoch milliseconds, so the first and last entries are the
     * earliest and latest business dates.
     */
    private TreeMap<Long, BusinessDate> mMapBusinessDates;
    /**
     * When true, a selection only sets mEndOfSchedule, and the start and in-between highlights are
     * skipped in initCells.
     */
    private boolean mIsPostDateModule;
    private CalendarDateHolder mEndOfSchedule;

    public CalendarControl(Context context) {
        super(context);
        mContext = context;
        init();

    }

    public CalendarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public void setOnErrorNotificationListner(OnErrorNotification notificationListner) {
        this.mOnErrorNotification = notificationListner;
    }

    protected OnErrorNotification getNotificationListner() {
        return mOnErrorNotification;
    }

    public void setOnDateChangedNotification(
            OnDateChangedNotification notificationListner) {
        this.mOnDateChangedNotification = notificationListner;
    }

    protected OnDateChangedNotification getDateChangeNotificationListner() {
        return mOnDateChangedNotification;
    }

    public boolean isPostDateModel() {
        return mIsPostDateModule;
    }

    public void setPostDateModel(boolean isPostDateModel) {
        this.mIsPostDateModule = isPostDateModel;
    }

    /**
     * Sets the default values for the components
     */
    private void setDefaultValue() {
        mIsPostDateModule = false;
    }

    /**
     * The order of steps matters: the header TextView must exist before initCells sets its text,
     * and mHelper must exist before initCells reads it. initCells runs before mMapBusinessDates is
     * loaded, so the first setBackButtonState sees a null map and shows the next arrow as
     * disabled.
     */
    protected void init() {
        Utils.setApplicationContext(mContext);
        mContainerView = LayoutInflater.from(mContext).inflate(
                R.layout.calendarcontrol, null);
        this.addView(mContainerView);
        mImgNextMonth = (ImageView) mContainerView.findViewById(R.id.next_month);
        mImgPreviousMonth = (ImageView) mContainerView.findViewById(R.id.prev_month);

        mImgNextMonth.setOnClickListener(this);
        mImgPreviousMonth.setOnClickListener(this);

        mHeaderTextView = (TextView) mContainerView.findViewById(R.id.txt_header_string);

        initCalendarView();
        setDefaultValue();
        initCells();

        // This field first holds the weekday-name header grid and is then reassigned to the day
        // grid, which is the one kept.
        mCalendarGrid = (GridView) mContainerView
                .findViewById(R.id.grd_calender_day_header);
        mCalendarGrid.setAdapter(new CalendarHeaderAdapter(mContext,
                getResources().getStringArray(R.array.week_day_header_array)));

        mCalendarGrid = (GridView) mContainerView.findViewById(R.id.grd_calender);
        mCalenderGridViewAdapter = new CalendarGridViewAdapter(mContext, mCellsCollection);
        mCalendarGrid.setAdapter(mCalenderGridViewAdapter);
        // Every cell view gets this control as its click listener, so taps on days reach the else
        // branch of onClick.
        mCalenderGridViewAdapter.setItemClickListener(this);

        mMapBusinessDates = BillPayDateUtils.getBusinessDatesMap();
    }

    /**
     * Formates data string according to the specific locale
     */
    private String formateDataString(final Date date) {
        // SimpleDateFormat with no locale argument uses the default locale, giving the full month
        // name followed by the four-digit year.
        SimpleDateFormat monthYearFormatter = new SimpleDateFormat("MMMM yyyy");
        String dateString = monthYearFormatter.format(date);
        return dateString;
    }

    private void initCalendarView() {
        mRightNow = new GregorianCalendar();
        int m = mRightNow.get(Calendar.MONTH);
        int y = mRightNow.get(Calendar.YEAR);
        // MonthDisplayHelper takes a 0-based month, the same as Calendar.MONTH, and starts weeks
        // on Sunday.
        mHelper = new MonthDisplayHelper(y, m);
        mHelper.getMonth();

        txt_sendDate = (TextView) mContainerView.findViewById(R.id.txt_sendDate);
        txt_deliverDate = (TextView) mContainerView.findViewById(R.id.txt_deliverDate);
    }

    /**
     * Check whether particular date is a business date or not.
     *
     * @return boolean
     */
    public boolean isHoliday(int day, int month, int year) {
        // Builds the date at local midnight with a 0-based month; any date that
        // BillPayDateUtils.validDate rejects counts as a holiday here.
        Calendar calendar = new GregorianCalendar(year, month, day);
        return !BillPayDateUtils.validDate(calendar.getTime());
    }

    public void setHeaderText(String txt) {
        mHeaderTextView.setText(txt);
    }

    /**
     * Method responsible for the back button enabling and disabling.
     */
    private boolean isPreviousAllow() {
        // Back navigation is refused only when the shown month is the current month, so the
        // current month acts as the earliest one reachable by the arrow.
        boolean canBack = true;
        Calendar currentCalender = new GregorianCalendar();

        if (currentCalender.get(Calendar.MONTH) == mHelper.getMonth()
                && currentCalender.get(Calendar.YEAR) == mHelper.getYear()) {
            canBack = false;
        }
        return canBack;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean isNextAllow() {
        // Next is allowed whenever the shown month differs from the month of the latest business
        // date, and is refused when the map is null.
        boolean canGoNext = false;
        if (mMapBusinessDates != null) {
            BusinessDate lastBusinessDate = mMapBusinessDates.lastEntry().getValue();
            if (lastBusinessDate != null) {
                Date lastBusinessDateValue = lastBusinessDate.getPaymentDate();
                // Date.getYear counts years from 1900, so the helper's year is shifted by 1900
                // before the two are compared.
                if (lastBusinessDateValue.getYear() != (mHelper.getYear() - 1900) || (lastBusinessDateValue.getMonth() != mHelper.getMonth())) {
                    canGoNext = true;
                }
            }
        }
        return canGoNext;
    }

    /**
     * checks if seleted date is inbetween the business date range
     */
    @SuppressLint({"NewApi", "NewApi"})
    private boolean isInBusinessDateRange(CalendarDateHolder cellObject) {
        // Compares cell and boundary dates as epoch milliseconds, with both ends included; cell
        // dates are at local midnight.
        boolean response = false;
        if (mMapBusinessDates != null) {
            BusinessDate lastBusinessDate = mMapBusinessDates.lastEntry().getValue();
            BusinessDate firstBusinessDate = mMapBusinessDates.firstEntry().getValue();
            if (firstBusinessDate != null && lastBusinessDate != null) {
                if ((cellObject.getDate().getTime() >= firstBusinessDate.getPaymentDate()
                        .getTime() && cellObject.getDate().getTime() <= lastBusinessDate
                        .getPaymentDate().getTime())) {
                    response = true;
                }
            }
        }
        return response;
    }

    /**
     * Each arrow is enabled or disabled and its drawable is swapped to match, so the look and the
     * clickability stay in step.
     */
    public void setBackButtonState() {
        boolean isPreviousAllowed = isPreviousAllow();
        mImgPreviousMonth.setEnabled(isPreviousAllowed);
        mImgPreviousMonth
                .setImageResource(isPreviousAllowed ? R.drawable.arrow_left_enabled
                        : R.drawable.arrow_left_disabled);

        boolean isNextAllowed = isNextAllow();
        mImgNextMonth.setEnabled(isNextAllowed);
        mImgNextMonth
                .setImageResource(isNextAllowed ? R.drawable.arrow_right_enabled
                        : R.drawable.arrow_right_disabled);
    }

    /**
     * Rebuilds the 42 cells for the helper's current month and refreshes the arrows and the
     * header; callers must then notify the adapter.
     */
    private void initCells() {
        mCellsCollection.clear();
        setBackButtonState();
        int nYear = mHelper.getYear();
        int nMonth = mHelper.getMonth();
        int nYearP = nYear;
        int nYearN = nYear;
        // Wraps the neighbouring months: shown month 0 gives previous month 11 of the year before,
        // and shown month 11 gives next month 0 of the year after.
        int nMonthP = (nMonth - 1);
        if (nMonthP < 0) {
            nMonthP = 11;
        }
        int nMonthN = (nMonth + 1);
        if (nMonthN >= 12) {
            nMonthN = 0;
        }
        nYearP = nMonth == 0 ? nYear - 1 : nYear;
        nYearN = nMonth == 11 ? nYear + 1 : nYear;

        Calendar todaysDate = new GregorianCalendar();
        // dateOfToday stays 0 unless the current month is on screen, and 0 makes every day count
        // as not yet past.
        int dateOfToday = 0;
        int dateOfMonth = todaysDate.get(Calendar.MONTH);
        int dateOfYear = todaysDate.get(Calendar.YEAR);

        if (mHelper.getYear() == dateOfYear
                && mHelper.getMonth() == dateOfMonth) {
            dateOfToday = todaysDate.get(Calendar.DAY_OF_MONTH);
        }

        // Reuses the calendar as the first day of the shown month, only to format the header text.
        todaysDate.set(Calendar.DAY_OF_MONTH, 1);
        todaysDate.set(Calendar.MONTH, mHelper.getMonth());
        todaysDate.set(Calendar.YEAR, mHelper.getYear());
        String stringDate = formateDataString(todaysDate.getTime());
        setHeaderText(stringDate);
        for (int week = 0; week < ROW; week++) {
            int[] rows = mHelper.getDigitsForRow(week);
            for (int day = 0; day < rows.length; day++) {
                int nday = rows[day];
                int tmpYear = nYear;
                int tmpMonth = nMonth;
                CalendarDateHolder cellObjct = null;
                if (isInCurrentMonth(nday, week, day)) {
                    // With weeks starting on Sunday, columns 0 and 6 are Sunday and Saturday;
                    // these days and invalid dates get the dimmed WEEKEND type.
                    if (day == 0 || day == 6
                            || isHoliday(nday, nMonth, nYear)) {
                        if (dateOfToday == 0
                                || (dateOfToday != 0 && nday >= dateOfToday)) {
                            cellObjct = new CalendarDateHolder(nday, nMonth, nYear,
                                    CalendarDateHolder.WEEKEND);
                        } else {
                            cellObjct = new CalendarDateHolder(nday, nMonth, nYear,
                                    CalendarDateHolder.WEEKEND);
                        }
                    } else {
                        // Weekdays earlier than today in the current month are also typed WEEKEND,
                        // so past days render dimmed.
                        if (dateOfToday == 0
                                || (dateOfToday != 0 && nday >= dateOfToday)) {
                            cellObjct = new CalendarDateHolder(nday, nMonth, nYear,
                                    CalendarDateHolder.DEFAULT);
                        } else {
                            cellObjct = new CalendarDateHolder(nday, nMonth, nYear,
                                    CalendarDateHolder.WEEKEND);
                        }
                    }
                } else {
                    // Out-of-month digits are assigned by size: a 30 in row 0 belongs to the
                    // previous month, and a 3 in row 5 belongs to the next month.
                    if (week == 0 || week == 1) {
                        if (nday > 15) {
                            tmpMonth = nMonthP;
                            tmpYear = nYearP; // previous
                        }
                    } else if (week == 4 || week == 5 || week == 6) {
                        if (nday < 15) {
                            tmpMonth = nMonthN;
                            tmpYear = nYearN; // next
                        }
                    }

                    cellObjct = new CalendarDateHolder(nday, tmpMonth, tmpYear,
                            CalendarDateHolder.NEXT_OR_PREVIOUS);
                }

                // Schedule types replace the base type, with in-between checked first, then start,
                // then end; they use tmpMonth and tmpYear, so adjacent-month cells can be
                // highlighted too.
                if (isInBetweenSend_Recive(nday, tmpMonth, tmpYear) && !mIsPostDateModule) {
                    cellObjct = new CalendarDateHolder(nday, tmpMonth, tmpYear,
                            CalendarDateHolder.BETWEEM_SCHEDULED_DATE);
                } else if (isStartDate(nday, tmpMonth, tmpYear) && !mIsPostDateModule) {
                    cellObjct = new CalendarDateHolder(nday, tmpMonth, tmpYear,
                            CalendarDateHolder.START_SCHEDULED_DATE);
                } else if (isEndDate(nday, tmpMonth, tmpYear)) {
                    cellObjct = new CalendarDateHolder(nday, tmpMonth, tmpYear,
                            CalendarDateHolder.END_SCHEDULED_DATE);
                }

                // Checking month and year as well keeps an adjacent-month cell whose digit equals
                // today's day from being flagged as today.
                if (nday == dateOfToday && tmpMonth == dateOfMonth
                        && tmpYear == dateOfYear) {
                    cellObjct.setToday(true);
                }
                mCellsCollection.add(cellObjct);
            }
        }
    }

    /**
     * Check whether day is fall between current month day.
     */
    public boolean isInCurrentMonth(int nday, int row, int col) {
        boolean check = ((row <= 1 && nday > 15) || (row >= 4 && nday < 15)) ? false
                : true;
        return check;
    }

    /**
     * Check whether day is fall between Start day and and day.
     */
    public boolean isInBetweenSend_Recive(int nday, int nMonth, int nYear) {
        // Returns false until both ends are set; otherwise it passes end, start and a
        // default-typed candidate, in that order, to BillPayDateUtils.isInBetween.
        if (mStartOfSchedule == null || mEndOfSchedule == null)
            return false;
        else
            return BillPayDateUtils.isInBetween(mEndOfSchedule, mStartOfSchedule,
                    new CalendarDateHolder(nday, nMonth, nYear));
    }

    /**
     * Method used for checking whether the date selected if the start date of the schedule.
     */
    public boolean isStartDate(int nday, int nMonth, int nYear) {
        // Compares the day, month and year fields rather than Calendar instants, so a start date
        // built from a Date with a time of day still matches its cell.
        return (mStartOfSchedule == null) ? false
                : (mStartOfSchedule.getDayOfMonth() == nday
                && mStartOfSchedule.getMonth() == nMonth && mStartOfSchedule
                .getYear() == nYear);
    }

    /**
     * Method used for checking whether the day is the last date of the schedule.
     */
    private boolean isEndDate(int nday, int nMonth, int nYear) {
        return (mEndOfSchedule == null) ? false : (mEndOfSchedule.getDayOfMonth() == nday
                && mEndOfSchedule.getMonth() == nMonth && mEndOfSchedule.getYear() == nYear);
    }

    /**
     * Method used for get the selected year.
     */
    public int getYear() {
        // Month and year come from the helper; the month is 0-based.
        return mHelper.getYear();
    }

    /**
     * Method used for get the selected month.
     */
    public int getMonth() {
        return mHelper.getMonth();
    }

    /**
     * Method used for next month
     */
    public synchronized void nextMonth() {
        // Does nothing when the last business month is already shown; otherwise it moves the
        // helper, refills the shared list and redraws the grid.
        if (isNextAllow()) {
            mHelper.nextMonth();
            initCells();
            mCalenderGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method used for previous month
     */
    public synchronized void previousMonth() {
        // Does nothing when the current month is shown, which keeps navigation from going into
        // earlier months.
        if (isPreviousAllow()) {
            mHelper.previousMonth();
            initCells();
            mCalenderGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method returns, is it first day of the month.
     */
    public boolean firstDay(int day) {
        return (day == 1);
    }

    /**
     * Method returns, is it last day of the month.
     */
    public boolean lastDay(int day) {
        // Uses the length of the displayed month, so it applies only to current-month digits.
        return mHelper.getNumberOfDaysInMonth() == day;
    }

    /**
     * Method used for current date
     */
    public void goToday() {

        // Jumps to the current month by building a new helper, without checking the navigation
        // bounds.
        Calendar cal = new GregorianCalendar();
        int nYear = cal.get(Calendar.YEAR);
        int nMonth = cal.get(Calendar.MONTH);

        mHelper = new MonthDisplayHelper(nYear, nMonth);
        initCells();
        mCalenderGridViewAdapter.notifyDataSetChanged();
    }

    public Calendar getTodayDate() {
        return this.mRightNow;
    }

    /**
     * Method use to get start date of the schedule payment.
     */
    public Calendar getScheduleStartDate() {
        // Returns the holder's own Calendar instance, or null when no start date is set.
        return (mStartOfSchedule != null) ? mStartOfSchedule.getCalender() : null;
    }

    /**
     * Method use to get end date of the schedule payment.
     */
    public Calendar getScheduleEndDate() {
        return (mEndOfSchedule != null) ? mEndOfSchedule.getCalender() : null;
    }

    @Override
    public void onClick(View view) {
        // The date listener is called without a null check, so it must be set before the arrows
        // can be tapped; it is told before the month changes.
        if (view.getId() == R.id.next_month) {
            mOnDateChangedNotification.OnDateChange(KEY_EVENT_HEADER, null, -1);
            nextMonth();
        } else if (view.getId() == R.id.prev_month) {
            mOnDateChangedNotification.OnDateChange(KEY_EVENT_HEADER, null, -1);
            previousMonth();
        } else {
            // Any other view is a grid cell whose tag is its CalendarDateHolder; taps outside the
            // business-date range are ignored.
            CalendarDateHolder cellObject = (CalendarDateHolder) view.getTag();
            if (isInBusinessDateRange(cellObject)) {
                updateCalendarForSelDate(cellObject);
            }
        }
    }

    public void setSelectedDate(Date dateobj) {
        // Sets the date directly, with no range or validity check, then updates the footer text
        // and moves the grid to the date's month.
        initPaymentDates(new CalendarDateHolder(dateobj));
        updateCalendarView();
    }

    private void initPaymentDates(CalendarDateHolder calendarObject) {
        // The delivery date is found only if a map key equals the start Calendar's exact instant;
        // if none matches, mEndOfSchedule keeps its earlier value.
        if (mIsPostDateModule == false) {
            mStartOfSchedule = calendarObject;
            Calendar calendar = calendarObject.getCalender();
            if (mMapBusinessDates != null) {
                BusinessDate businessDateDM = mMapBusinessDates
                        .get(calendar.getTime().getTime());

                if (businessDateDM != null) {
                    final Date date = businessDateDM.getExpectedDeliveryDate();
                    mEndOfSchedule = new CalendarDateHolder(date);
                }
            }
        } else {
            mEndOfSchedule = calendarObject;
        }
    }

    public void updateCalendarForSelDate(CalendarDateHolder cellObject) {
        // The old start and end are saved so that a rejected selection can be rolled back.
        CalendarDateHolder mLastBeforeDate = mStartOfSchedule;
        CalendarDateHolder mLastAfterDate = mEndOfSchedule;
        initPaymentDates(cellObject);

        int messageID = -1;

        // -1 means no error; a message id is looked up only for dates that validDate rejects.
        if (!BillPayDateUtils.validDate(cellObject.getDate())) {
            messageID = BillPayDateUtils.checkDateForError(cellObject.getDate());
        }

        if (messageID == -1) {
            // On success the view is refreshed and the listener receives the date that matters for
            // the mode: the start date normally, the end date in post-date mode.
            updateCalendarView();
            if (mIsPostDateModule == false) {
                if (mStartOfSchedule != null) {
                    mOnDateChangedNotification.OnDateChange(KEY_EVENT_DAY, mStartOfSchedule.getCalender(),
                            messageID);
                }
            } else {
                if (mEndOfSchedule != null) {
                    mOnDateChangedNotification.OnDateChange(KEY_EVENT_DAY, mEndOfSchedule.getCalender(),
                            messageID);
                }
            }
        } else {
            // Restores the earlier range, so the highlights stay as they were before the rejected
            // tap.
            mEndOfSchedule = mLastAfterDate;
            mStartOfSchedule = mLastBeforeDate;
            if (mOnErrorNotification != null) {
                mOnErrorNotification.OnValidationFail(messageID);
            }
        }
    }

    public void updateCalendarView() {
        // The footer follows the BillPayDateUtils post-date flag, while the cell highlights follow
        // mIsPostDateModule; these are two separate flags. In post-date mode the delivery row is
        // hidden and the send label is reused for the deliver-by text.
        if (BillPayDateUtils.isPostDateModel()) {
            TextView txtSendDateText = (TextView) findViewById(R.id.txt_sendON);
            TextView txtDeliverDateText = (TextView) findViewById(R.id.txt_deliverBY);
            View sepratorImg = findViewById(R.id.img_footer_seperator);
            sepratorImg.setVisibility(GONE);
            txtDeliverDateText.setVisibility(GONE);
            txt_deliverDate.setVisibility(GONE);
            txtSendDateText.setText(Utils.getStringForId(R.string.calender_deliver_by));
            if (mEndOfSchedule != null) {
                txt_sendDate.setText(DateTimeUtils.dateDisplayFormat(mEndOfSchedule.getCalender()
                        .getTime()));
            }
        } else {
            // Outside post-date mode the start date must already be set.
            txt_sendDate.setText(DateTimeUtils.dateDisplayFormat(mStartOfSchedule.getCalender()
                    .getTime()));
            if (mEndOfSchedule != null) {
                txt_deliverDate.setText(DateTimeUtils.dateDisplayFormat(mEndOfSchedule.getCalender()
                        .getTime()));
            }
        }
        CalendarDateHolder data;
        if (mIsPostDateModule) {
            data = mEndOfSchedule;
        } else {
            data = mStartOfSchedule;
        }

        // A selection in the next or previous month of the same year goes through nextMonth or
        // previousMonth, so the bounds apply. Other cases, including the same month or a step
        // across a year (month 11 to month 0), rebuild the helper directly.
        if (mHelper.getMonth() + 1 == data.getMonth()
                && mHelper.getYear() == data.getYear()) {
            nextMonth();
        } else if (mHelper.getMonth() - 1 == data.getMonth()
                && mHelper.getYear() == data.getYear()) {
            previousMonth();
        } else {
            mHelper = new MonthDisplayHelper(data.getYear(), data.getMonth());
            initCells();
            mCalenderGridViewAdapter.notifyDataSetChanged();
        }
    }

    public void setBusinessDates(TreeMap<Long, BusinessDate> mapBusinessDates) {
        // Replaces the map without rebuilding the cells, so the arrow states catch up at the next
        // initCells.
        mMapBusinessDates = mapBusinessDates;
    }
}
