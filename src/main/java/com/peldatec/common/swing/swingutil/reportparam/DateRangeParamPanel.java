/*
 * Lets a user choose a report date range either from named ranges computed relative to the current
 * day or by setting from and to dates, and renders the choice as quoted query text, JSON or a
 * storage string. setNow builds the static named-range list from one shared calendar snapshot.
 * Each panel copies that list into its combo. Choosing an entry first rebuilds the list if the day
 * has changed, then fills both date combos from that entry's DateRangeFilter. Editing a date
 * switches the combo to a blank entry, and stored values keep the name so a named range is
 * recomputed when restored.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.common.swing.swingutil.Range;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateRangeParamPanel extends ParamPanel {
    /**
     * Items built by setNow, one per DateRangeFilter, with IDs starting at 1 in list order; setNow
     * assigns a new list rather than mutating this one, and each panel copies it into its own
     * combo.
     */
    private static List<ListItem> NAMED_RANGES                  = new ArrayList<ListItem>();
    /**
     * Maps each range name to the same item held in NAMED_RANGES; rebuilt alongside it.
     */
    private static Map<String, ListItem> NAMED_RANGES_HASH = new HashMap<String, ListItem>();

    public static final String DR_ALL                   = "All";
    private static final String DR_TODAY                = "Today";
    private static final String DR_YESTERDAY            = "Yesterday";
    private static final String DR_THIS_WEEK            = "This Week";
    private static final String DR_THIS_WEEK_2DATE      = "This Week-to-date";
    private static final String DR_THIS_MONTH           = "This Month";
    private static final String DR_THIS_MONTH_2DATE     = "This Month-to-date";
    private static final String DR_THIS_QUARTER         = "This Quarter";
    private static final String DR_THIS_QUARTER_2DATE   = "This Quarter-to-date";
    private static final String DR_THIS_YEAR            = "This Year";
    private static final String DR_THIS_YEAR_2DATE      = "This Year-to-date";
    private static final String DR_LAST_30_DAYS         = "Last 30 Days";
    private static final String DR_LAST_365_DAYS        = "Last 365 Days";
    private static final String DR_LAST_WEEK            = "Last Week";
    private static final String DR_LAST_WEEK_2DATE      = "Last Week-to-date";
    private static final String DR_LAST_MONTH           = "Last Month";
    private static final String DR_LAST_MONTH_2DATE     = "Last Month-to-date";
    private static final String DR_LAST_QUARTER         = "Last Quarter";
    private static final String DR_LAST_QUARTER_2DATE   = "Last Quarter-to-date";
    private static final String DR_LAST_YEAR            = "Last Year";
    private static final String DR_LAST_YEAR_2DATE      = "Last Year-to-date";
    private static final String DR_NEXT_30_DAYS         = "Next 30 Days";
    private static final String DR_NEXT_365_DAYS        = "Next 365 Days";
    private static final String DR_NEXT_WEEK            = "Next Week";
    private static final String DR_NEXT_4_WEEKS         = "Next 4 Weeks";
    private static final String DR_NEXT_MONTH           = "Next Month";
    private static final String DR_NEXT_QUARTER         = "Next Quarter";
    private static final String DR_NEXT_YEAR            = "Next Year";

    /**
     * Display format of the date combos; the constructor and init convert between it and
     * Util.SQL_DATE_ONLY strings, and FastDateFormat is thread-safe, so one static instance serves
     * every panel.
     */
    private static final FastDateFormat df = FastDateFormat.getInstance("MM/dd/yyyy");

    /**
     * Blank-named entry that gets ID 1; selecting the empty text picks it to mark the dates as
     * typed in, and getDateRangeName then returns an empty string.
     */
    private static final DateRangeFilter RANGE_SENTINEL = new DateRangeFilter("", null, null);
    /**
     * Entry with ID 2 and no offsets, so both its from and to dates come out null.
     */
    private static final DateRangeFilter RANGE_ALL      = new DateRangeFilter("All", null, null);

    /**
     * Day the named ranges were computed for, shared by every panel and by the no-argument
     * DateRangeFilter.getFrom and getTo; only setNow assigns it, and the offsets in NAMED_RANGES
     * fit only this day.
     */
    private static Calendar now = null;

    static {
        // Computes the ranges for the day the class is loaded.
        setNow(GregorianCalendar.getInstance());
    }

    private FBDateComboBox calFrom;
    private FBDateComboBox           calTo;
    private JLookupComboBox          cboNamedFilter;

    private Date          startDate;
    private Date          endDate;

    /**
     * True only while dateComboActionPerformed selects the blank entry, so
     * namedFilterComboBoxActionPerformed does not clear the dates the user just edited.
     */
    private boolean editingDate;

    /**
     * Snapshot of now that this panel's combo data was built from; compared by reference in
     * updateDateRanges to tell when the shared list has been rebuilt.
     */
    private Calendar rangesNow;

    /**
     * Chooses JSON over quoted text in getData.
     */
    private boolean forJavaScript;

    public DateRangeParamPanel(String storageData, boolean forJavaScript) {
        this.forJavaScript = forJavaScript;

        if (storageData == null) {
            storageData = "";
        }

        // A null value becomes the empty string, which splits to one empty element, so it takes
        // the first branch and ends on All.
        String [] values = storageData.split(":");

        if (values.length == 1) {
            init("", "");

            String defaultValue = values[0];

            if (!Util.isEmpty(defaultValue)) {
                cboNamedFilter.setSelectedItemByText(defaultValue);
            }
        }
        else if (values.length == 3) {
            // An empty name means typed-in dates were stored: they are converted from the SQL form
            // to the combo format, and unparseable dates fall back to no dates.
            if (Util.isEmpty(values[0])) {
                try {
                    Date startDate = Util.SQL_DATE_ONLY.parse(values[1]);
                    Date endDate = Util.SQL_DATE_ONLY.parse(values[2]);

                    init(df.format(startDate), df.format(endDate));
                }
                catch (ParseException e) {
                    init("", "");
                }
            }
            else {
                // A named range is restored by name, so its dates are recomputed for the current
                // day instead of reusing the stored ones.
                init("","");

                String defaultValue = values[0];

                cboNamedFilter.setSelectedItemByText(defaultValue);
            }
        }
    }

    /**
     * Gives the chosen from day at midnight minus one second, that is 23:59:59 of the day before;
     * an empty from combo gives the first day of year 1000 instead, used as an open lower bound.
     */
    public Date getFromDate() {
        Calendar cal = GregorianCalendar.getInstance();

        if (calFrom.getDate() == null) {
            cal.set(Calendar.YEAR, 1000); //If no date set at 1000 AD
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }
        else {
            cal.setTime(calFrom.getDate());
        }

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // getStorageValue adds this second back, so the stored start is the chosen day itself; the
        // year-1000 placeholder is left at midnight.
        if (cal.get(Calendar.YEAR) != 1000) {
            cal.add(Calendar.SECOND, -1); // to filter to one day before
        }

        return cal.getTime();
    }

    /**
     * Gives the chosen to day at 23:59:59, or the first day of year 3000 at that time when the to
     * combo is empty, as an open upper bound.
     */
    public Date getToDate() {
        Calendar cal = GregorianCalendar.getInstance();

        if (calTo.getDate() == null) {
            cal.set(Calendar.YEAR, 3000); //If no date set at 3000 AD
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }
        else {
            cal.setTime(calTo.getDate());
        }

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        return cal.getTime();
    }

    /**
     * An empty string means the range is valid; validateData shows any other text as the error.
     */
    public String getErrorMsg() {
        Date fromDate = getFromDate();
        if (fromDate == null) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(Calendar.YEAR, 1000); //If no date set at 1000 AD
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }

        Date toDate = getToDate();
        if (toDate == null) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(Calendar.YEAR, 3000); //If no date set at 3000 AD
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }

        return "";
    }

    /**
     * Parses both strings before building the components, because initComponents loads startDate
     * and endDate into the date combos; a failed parse leaves the fields as they were (null on
     * first use), and a failing start also skips the end.
     */
    public void init(String startDate, String endDate) {
        try {
            this.startDate = df.parse(startDate);
            this.endDate   = df.parse(endDate);
        }
        catch (ParseException e) {
            //No dates set.
        }

        initComponents();
        cboNamedFilter.setFont(calFrom.getFont());
        // Records which snapshot the copied list belongs to, so updateDateRanges can tell later
        // whether it is stale.
        rangesNow = now;
        cboNamedFilter.setData(new ArrayList<ListItem>(NAMED_RANGES));

        // Either string empty selects the All entry.
        if (Util.isEmpty(startDate) || Util.isEmpty(endDate)) {
            cboNamedFilter.setSelectedItemByText(DR_ALL);
        }
    }

    @Override
    public void clear() {
        // ID 1 is the blank sentinel (list index 0 plus 1); namedFilterComboBoxActionPerformed
        // handles that ID, when no date is being edited, by emptying both date combos.
        cboNamedFilter.setSelectedID(1);
    }

    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {
        // On failure the dialog names the parameter and focus goes to the named-range combo.
        if (!Util.isEmpty(getErrorMsg())) {
            if (showErrors) {
                UtilGui.showErrorMessageDialog(parameter.getName() + " error: " + getErrorMsg(), "Validation Error");
                requestFocusInWindow();
            }

            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public String getData() {
        // Both forms use the adjusted bounds from getFromDate and getToDate, so each covers whole
        // days.
        if (forJavaScript) {
            return getRangeJson(getFromDate(), getToDate());
        }
        else {
            // Two single-quoted dates joined by AND, formatted with the same Util.format code as
            // the JSON form.
            return formatDate(getFromDate(), "'") + " AND " + formatDate(getToDate(), "'");
        }
    }

    @Override
    public String getStorageValue() {
        String rangeName = getDateRangeName();
        if (Util.isEmpty(rangeName)) {
            rangeName = "";
        }

        // Result is name:start:end with both dates in Util.SQL_DATE_ONLY form; the name is empty
        // for typed-in dates, which is what the constructor checks to decide whether to reuse
        // these dates or recompute the named range.
        return rangeName
                + ":" + Util.SQL_DATE_ONLY.format(DateUtil.add(getFromDate(), Calendar.SECOND, 1))
                + ":" + Util.SQL_DATE_ONLY.format(getToDate());
    }

    /**
     * Builds an object with fromDate and toDate keys by string concatenation, each value
     * double-quoted by formatDate.
     */
    private String getRangeJson(Date fromDate, Date toDate) {
        return "{\"fromDate\":" + formatDate(fromDate, "\"") + ", \"toDate\":" + formatDate(toDate, "\"") + "}";
    }

    private String formatDate(Date date, String wrapper) {
        return wrapper + Util.format(date, 4) + wrapper;
    }

    /**
     * Lays out combo, From label, from date, To label and to date left to right with no gaps;
     * startDate and endDate must already be set by init, since they seed the date combos here.
     */
    private void initComponents() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboNamedFilter = new JLookupComboBox();
        cboNamedFilter.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboNamedFilter.setMinimumSize(new java.awt.Dimension(140, 21));
        cboNamedFilter.setPreferredSize(new java.awt.Dimension(150, 21));
        cboNamedFilter.setMaximumSize(new java.awt.Dimension(150, 21));
        // Choosing an entry recomputes and fills the dates.
        cboNamedFilter.addActionListener(evt -> namedFilterComboBoxActionPerformed());
        cboNamedFilter.setName("cboNamedFilter");
        add(cboNamedFilter);

        JLabel lblFrom = new JLabel();
        lblFrom.setText(" From ");
        lblFrom.setName("lblFrom");
        add(lblFrom);

        calFrom = new FBDateComboBox();
        calFrom.setMinimumSize(new java.awt.Dimension(91, 21));
        calFrom.setPreferredSize(new java.awt.Dimension(91, 21));
        calFrom.setDate(startDate);
        // Editing either date switches the named combo to the blank entry.
        calFrom.addActionListener(evt -> dateComboActionPerformed());
        calFrom.setName("calFrom");
        add(calFrom);
        lblFrom.setLabelFor(calFrom);

        JLabel lblTo = new JLabel();
        lblTo.setText(" To ");
        lblTo.setName("lblTo");
        add(lblTo);

        calTo = new FBDateComboBox();
        calTo.setMinimumSize(new java.awt.Dimension(91, 21));
        calTo.setPreferredSize(new java.awt.Dimension(91, 21));
        calTo.setDate(endDate);
        calTo.addActionListener(evt -> dateComboActionPerformed());
        calTo.setName("calTo");
        add(calTo);
        lblTo.setLabelFor(calTo);
    }

    /**
     * Selecting the empty text picks the sentinel (ID 1); the flag stops
     * namedFilterComboBoxActionPerformed from treating that as a request to clear the dates, and
     * is reset right after.
     */
    private void dateComboActionPerformed() {
        editingDate = true;
        cboNamedFilter.setSelectedItemByText("");
        editingDate = false;
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboNamedFilter.requestFocusInWindow();
    }

    private void namedFilterComboBoxActionPerformed() {
        // IDs above 1 are real ranges: All (ID 2) yields null for both dates, while the others
        // yield dates computed against the shared snapshot.
        if (cboNamedFilter.getSelectedID() > 1) {
            // Runs first so the range's offsets and now refer to the same day before getFrom and
            // getTo read them.
            updateDateRanges();
            DateRangeFilter range = (DateRangeFilter) (cboNamedFilter.getSelectedValue());
            calFrom.setDate(range.getFrom());
            calTo.setDate(range.getTo());

            // Re-select the range by name after the date combos have been updated
            cboNamedFilter.setSelectedItemByText(range.name);
        }
        else if (cboNamedFilter.getSelectedID() == 1 && !editingDate) {
            calTo.setDate(null);
            calFrom.setDate(null);
        }
    }

    /**
     * Rebuilds the shared list when today's month or day of month differs from the snapshot, then
     * reloads this panel's combo whenever its data came from an older snapshot, including one
     * replaced by another panel.
     */
    private void updateDateRanges() {
        Calendar cal = GregorianCalendar.getInstance();
        if (cal.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                cal.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
            setNow(cal);
        }
        // Reference comparison: setNow stores a new Calendar object, so any rebuild, here or in
        // another panel, makes this true.
        if (rangesNow != now) {
            rangesNow = now;
            cboNamedFilter.setData(new ArrayList<ListItem>(NAMED_RANGES));
        }
    }

    /**
     * Text of the selected entry; empty when the dates were typed in, because the sentinel is then
     * selected.
     */
    public String getDateRangeName() {
        return cboNamedFilter.getText();
    }

    /**
     * Stores the given calendar as the shared snapshot and rebuilds both static collections from
     * offsets derived from it. weekDay counts from 1 for Sunday; quarter is zero-based, so month
     * index 7 gives quarter 2 and monthInQuarter 1. List order fixes the IDs: sentinel 1, All 2,
     * Today 3 and so on.
     */
    private static void setNow(Calendar now) {
        DateRangeParamPanel.now = now;
        int weekDay = now.get(Calendar.DAY_OF_WEEK);
        int monthDay = now.get(Calendar.DAY_OF_MONTH);
        int yearDay = now.get(Calendar.DAY_OF_YEAR);
        int quarter = now.get(Calendar.MONTH) / 3;
        int monthInQuarter = now.get(Calendar.MONTH) % 3;
        int LeapDay = 0;
        int year = now.get(Calendar.YEAR);
        //We need to adjust for leap years, since some date ranges are specified by day of year
        if (((GregorianCalendar) now).isLeapYear(year - 1)) {
            // Day of year 60 is February 29 in a leap year and March 1 otherwise, so earlier days
            // have the same count in either kind of year. Example: with a leap previous year and
            // today at day 100, the same date a year back is that year's day 101, so the count
            // back to January 1 grows by one; in a leap current year it shrinks by one.
            if (yearDay >= 60) { //No need to adjust for dates in January or Feb, only for dates later in the year
                LeapDay = 1;
            }
        }
        else {
            if (((GregorianCalendar) now).isLeapYear(year)) {
                if (yearDay >= 60) {
                    LeapDay = -1;
                }
            }
        }

        // Next Year needs its own adjustment, for the same date one year ahead
        int nextLeapDay = 0;
        // Same rule looking forward: if next year is leap, a date from day 60 on sits one day
        // later in that year, and if this year is leap it sits one day earlier.
        if (((GregorianCalendar) now).isLeapYear(year + 1)) {
            if (yearDay >= 60) {
                nextLeapDay = 1;
            }
        }
        else {
            if (((GregorianCalendar) now).isLeapYear(year)) {
                if (yearDay >= 60) {
                    nextLeapDay = -1;
                }
            }
        }

        ArrayList<DateRangeFilter> ranges = new ArrayList<>();
        ranges.add(RANGE_SENTINEL);
        ranges.add(RANGE_ALL);
        ranges.add(new DateRangeFilter(DR_TODAY, new Range(0, 0, 0, 0, 0), null));
        ranges.add(new DateRangeFilter(DR_YESTERDAY, new Range(0, 0, 0, 0, 1), new Range()));
        ranges.add(new DateRangeFilter(DR_THIS_WEEK, new Range(0, 0, 0, 0, weekDay - 1), new Range(0, 0, 1, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_WEEK_2DATE, new Range(0, 0, 0, 0, weekDay - 1), null));
        ranges.add(new DateRangeFilter(DR_THIS_MONTH, new Range(0, 0, 0, monthDay - 1, 0), new Range(0, 1, 0, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_MONTH_2DATE, new Range(0, 0, 0, monthDay - 1, 0), null));
        // Quarter ranges set months directly: for month index 7 the start is month 6 day 1 and the
        // end is month 8 with day -1, which getTo turns into that month's last day.
        ranges.add(new DateRangeFilter(DR_THIS_QUARTER, new Range(0, 0, 0, 0, 0), (quarter * 3), 1, new Range(0, 0, 0, 0, 0), (quarter * 3) + 2, -1));
        ranges.add(new DateRangeFilter(DR_THIS_QUARTER_2DATE, new Range(0, 0, 0, 0, 0), (quarter * 3), 1, null, 99, 0));
        ranges.add(new DateRangeFilter(DR_THIS_YEAR, new Range(0, 0, 0, yearDay - 1, 0), new Range(1, 0, 0, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_YEAR_2DATE, new Range(0, 0, 0, yearDay - 1, 0), null));
        ranges.add(new DateRangeFilter(DR_LAST_30_DAYS, new Range(0, 0, 0, 31, 0), null));
        ranges.add(new DateRangeFilter(DR_LAST_365_DAYS, new Range(1, 0, 0, 0, 0), null));
        ranges.add(new DateRangeFilter(DR_LAST_WEEK, new Range(0, 0, 1, 0, weekDay - 1), new Range(0, 0, 1, 0, -1)));
        ranges.add(new DateRangeFilter(DR_LAST_WEEK_2DATE, new Range(0, 0, 1, 0, weekDay - 1), new Range(0, 0, 0, weekDay, -1)));
        ranges.add(new DateRangeFilter(DR_LAST_MONTH, new Range(0, 1, 0, 0, 0), 99, 1, new Range(), 99, -1));
        ranges.add(new DateRangeFilter(DR_LAST_MONTH_2DATE, new Range(0, 1, 0, monthDay - 1, 0), new Range(0, 0, 0, monthDay, -1)));
        // For quarter 0 the months become -3 and -1, which the lenient GregorianCalendar rolls
        // into months 9 and 11 of the previous year.
        ranges.add(new DateRangeFilter(DR_LAST_QUARTER, new Range(0, 0, 0, 0, 0), (quarter -1) * 3, 1, new Range(0, 0, 0, 0, 0), ((quarter-1) * 3) + 2, -1));
        ranges.add(new DateRangeFilter(DR_LAST_QUARTER_2DATE, new Range(0, 0, 0, 0, 0), (quarter -1) * 3, 1, new Range(0, 0, 0, 0, 0), ((quarter-1) * 3) + monthInQuarter, 0));
        ranges.add(new DateRangeFilter(DR_LAST_YEAR, new Range(1, 0, 0, yearDay - 1 + LeapDay, 0), new Range(1, 0, 0, 0, -1)));
        ranges.add(new DateRangeFilter(DR_LAST_YEAR_2DATE, new Range(1, 0, 0, yearDay - 1 + LeapDay, 0), new Range(0, 0, 0, yearDay + LeapDay, -1)));
        ranges.add(new DateRangeFilter(DR_NEXT_30_DAYS, new Range(0, 0, 0, 0, 0), new Range(0, 0, 0, 30, 0)));
        ranges.add(new DateRangeFilter(DR_NEXT_365_DAYS, new Range(0, 0, 0, 0, 0), new Range(1, 0, 0, 0, 0)));
        ranges.add(new DateRangeFilter(DR_NEXT_WEEK, new Range(0, 0, -1, 0, weekDay - 1), new Range(0, 0, 1, 0, -1)));
        ranges.add(new DateRangeFilter(DR_NEXT_4_WEEKS, new Range(0, 0, -1, 0, weekDay - 1), new Range(0, 0, 4, 0, -1)));
        ranges.add(new DateRangeFilter(DR_NEXT_MONTH, new Range(0, -1, 0, 0, 0), 99, 1, new Range(), 99, -1));
        // For quarter 3 the months become 12 and 14, which roll into months 0 and 2 of the next
        // year.
        ranges.add(new DateRangeFilter(DR_NEXT_QUARTER, new Range(0, 0, 0, 0, 0), (quarter + 1) * 3, 1, new Range(0, 0, 0, 0, 0), ((quarter + 1) * 3) + 2, -1));
        ranges.add(new DateRangeFilter(DR_NEXT_YEAR, new Range(-1, 0, 0, 0, yearDay - 1 + nextLeapDay), new Range(1, 0, 0, 0, -1)));

        // New collections are assigned, so lists already copied into combos keep the old items
        // until updateDateRanges replaces them.
        NAMED_RANGES = new ArrayList<ListItem>();
        NAMED_RANGES_HASH = new HashMap<String, ListItem>();
        for (int i = 0; i < ranges.size(); i++) {
            DateRangeFilter range = ranges.get(i);
            // ID is the list index plus 1.
            DefaultListItem item = new DefaultListItem(i+1, range);
            NAMED_RANGES.add(item);
            NAMED_RANGES_HASH.put(range.name, item);
        }
    }

    /**
     * One named range: the start is now moved back by goBack, and the end is that start moved
     * forward by duration; the month and day fields then override parts of the result, where 99
     * for a month and 0 for a day leave it unchanged.
     */
    private static class DateRangeFilter {
        private String name;
        private Range goBack, duration;
        private int setFromMonth, setFromDayMonth, setToMonth, setToDayMonth;

        /**
         * Copies both offsets, leaving null for none; a null goBack gives a null start.
         */
        DateRangeFilter(String name, Range goBack, Range duration) {
            this.name = name;
            if (goBack != null) {
                this.goBack = new Range(goBack);
            }

            if (duration != null) {
                this.duration = new Range(duration);
            }

            this.setFromMonth = 99;
            this.setFromDayMonth = 0;
            this.setToMonth = 99;
            this.setToDayMonth = 0;
        }

        DateRangeFilter(String name, Range goBack, int setFromMonth, int setFromDayMonth, Range duration, int setToMonth, int setToDayMonth) {
            this(name, goBack, duration);
            this.setFromMonth = setFromMonth;
            this.setFromDayMonth = setFromDayMonth;
            this.setToMonth = setToMonth;
            this.setToDayMonth = setToDayMonth;
        }

        /**
         * Copies year, month, date and the time fields of start into a new calendar (the current
         * moment if start is null), then applies the offset in the order year, month, week, date,
         * day of week: subtracted for a go-back offset, added for a duration.
         */
        static Calendar relativeTo(Calendar start, Range offset, boolean isDuration) {
            Calendar result = GregorianCalendar.getInstance();
            if (start != null) {
                result.set(Calendar.YEAR, start.get(Calendar.YEAR));
                result.set(Calendar.MONTH, start.get(Calendar.MONTH));
                result.set(Calendar.DATE, start.get(Calendar.DATE));
                result.set(Calendar.HOUR, start.get(Calendar.HOUR));
                result.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
                result.set(Calendar.SECOND, start.get(Calendar.SECOND));
            }

            update(result, offset, Calendar.YEAR, isDuration);
            update(result, offset, Calendar.MONTH, isDuration);
            update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
            update(result, offset, Calendar.DATE, isDuration);
            update(result, offset, Calendar.DAY_OF_WEEK, isDuration);

            return result;
        }

        /**
         * Calendar.add moves DATE and DAY_OF_WEEK alike by whole days, so either offset field
         * shifts the date by days; any field other than the five listed throws.
         */
        static void update(Calendar result, Range offset, int field, boolean isDuration) {
            int amount;

            switch (field) {
                case Calendar.YEAR:         amount = offset.getYear(); break;
                case Calendar.MONTH:        amount = offset.getMonth(); break;
                case Calendar.WEEK_OF_YEAR: amount = offset.getWeek(); break;
                case Calendar.DATE:         amount = offset.getDayOfMonth(); break;
                case Calendar.DAY_OF_WEEK:  amount = offset.getDayOfWeek(); break;

                default: throw new IllegalArgumentException("Invalid Calendar Field");
            }

            if (isDuration) {
                result.add(field, amount);
            }
            else {
                result.add(field, -amount);
            }
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Uses the shared snapshot, so it fits the offsets only after updateDateRanges has run for
         * the current day.
         */
        public Date getFrom() {
            return getFrom(DateRangeParamPanel.now);
        }

        Date getFrom(Calendar date) {
            if (this.goBack == null) {
                return null;
            }
            else {
                Calendar cal = relativeTo(date, this.goBack, false);
                if (setFromMonth != 99) {
                    cal.set(Calendar.MONTH, setFromMonth);
                }
                if (setFromDayMonth > 0) {
                    cal.set(Calendar.DAY_OF_MONTH, setFromDayMonth);
                }
                // Moves a month ahead and one day back from the day already in cal.
                if (setFromDayMonth == -1) {
                    cal.add(Calendar.MONTH, 1);
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                }
                return cal.getTime();
            }
        }

        public Date getTo() {
            return getTo(DateRangeParamPanel.now);
        }

        /**
         * Without a duration, the end is the snapshot time for ranges with a start and null for
         * All. With one, goBack must be non-null, since relativeTo reads every offset field.
         */
        Date getTo(Calendar date) {
            if (this.duration == null) {
                return (this.goBack == null) ? null : DateRangeParamPanel.now.getTime();
            }
            else {
                Calendar cal = relativeTo(relativeTo(date, this.goBack, false), duration, true);
                if (setToMonth != 99) {
                    if (setToDayMonth == -1) {
                        // Day 1 is set before the month so a day such as 31 cannot roll over when
                        // moved into a shorter month.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    cal.set(Calendar.MONTH, setToMonth);
                }
                if (setToDayMonth > 0) {
                    cal.set(Calendar.DAY_OF_MONTH, setToDayMonth);
                }
                if (setToDayMonth == -1) {
                    // First day of the following month minus one day gives the last day of cal's
                    // month, for example the 30th for month index 8.
                    cal.add(Calendar.MONTH, 1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                }
                return cal.getTime();
            }
        }

    }
}
