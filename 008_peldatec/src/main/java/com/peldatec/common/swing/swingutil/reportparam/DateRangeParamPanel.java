/*
 * Swing report-parameter panel that lets the user pick a date range, either from a combo of named
 * ranges such as Today or Last Quarter, or by typing From and To dates into two pickers. A static
 * list of DateRangeFilter items, rebuilt by setNow from a shared calendar, turns each name into
 * concrete dates. Choosing a name writes its dates into the pickers, and editing a picker switches
 * the combo to its blank entry. The pickers are read back as a span whose open ends map to years
 * 1000 and 3000, and are emitted either as a JSON object or as two quoted dates joined by AND. The
 * storage value name:from:to round-trips through the constructor, where a saved name wins over the
 * saved dates.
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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.ParseException;
import java.time.ZoneId;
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
    * Display-ordered combo items, replaced wholesale by setNow; each item's ID is its index plus
    * one, so the blank sentinel is ID 1, which clear() and the combo handler rely on.
    */
   private static List<ListItem> NAMED_RANGES = new ArrayList<ListItem>();
   /**
    * Same items keyed by range name, rebuilt alongside the list in setNow.
    */
   private static Map<String, ListItem> NAMED_RANGES_HASH = new HashMap<String, ListItem>();
   public static final String DR_ALL = "All";
   private static final String DR_TODAY = "Today";
   private static final String DR_YESTERDAY = "Yesterday";
   private static final String DR_THIS_WEEK = "This Week";
   /**
    * A -to-date variant shares its base range's start but ends earlier: today for the This ones,
    * and a shorter duration or a month override for the Last ones.
    */
   private static final String DR_THIS_WEEK_2DATE = DR_THIS_WEEK + "-to-date";
   private static final String DR_THIS_MONTH = "This Month";
   private static final String DR_THIS_MONTH_2DATE = DR_THIS_MONTH + "-to-date";
   private static final String DR_THIS_QUARTER = "This Quarter";
   private static final String DR_THIS_QUARTER_2DATE = DR_THIS_QUARTER + "-to-date";
   private static final String DR_THIS_YEAR = "This Year";
   private static final String DR_THIS_YEAR_2DATE = DR_THIS_YEAR + "-to-date";
   private static final String DR_LAST_30_DAYS = "Last 30 Days";
   private static final String DR_LAST_365_DAYS = "Last 365 Days";
   private static final String DR_LAST_WEEK = "Last Week";
   private static final String DR_LAST_WEEK_2DATE = DR_LAST_WEEK + "-to-date";
   private static final String DR_LAST_MONTH = "Last Month";
   private static final String DR_LAST_MONTH_2DATE = DR_LAST_MONTH + "-to-date";
   private static final String DR_LAST_QUARTER = "Last Quarter";
   private static final String DR_LAST_QUARTER_2DATE = DR_LAST_QUARTER + "-to-date";
   private static final String DR_LAST_YEAR = "Last Year";
   private static final String DR_LAST_YEAR_2DATE = DR_LAST_YEAR + "-to-date";
   private static final String DR_NEXT_30_DAYS = "Next 30 Days";
   private static final String DR_NEXT_365_DAYS = "Next 365 Days";
   private static final String DR_NEXT_WEEK = "Next Week";
   private static final String DR_NEXT_4_WEEKS = "Next 4 Weeks";
   private static final String DR_NEXT_MONTH = "Next Month";
   private static final String DR_NEXT_QUARTER = "Next Quarter";
   private static final String DR_NEXT_YEAR = "Next Year";

   /**
    * Format of the strings handed to init, e.g. 03/15/2024; FastDateFormat is thread-safe, so one
    * static instance serves every panel.
    */
   private static final FastDateFormat df = FastDateFormat.getInstance("MM/dd/yyyy");
   /**
    * Blank entry with no start and no duration, so both its dates are null; it sits at index 0,
    * hence ID 1, and is what the combo shows after a manual date edit.
    */
   private static final DateRangeFilter RANGE_SENTINEL = new DateRangeFilter("", null, null);
   /**
    * All also yields null for both dates, so the pickers are emptied and the year 1000 and 3000
    * bounds apply.
    */
   private static final DateRangeFilter RANGE_ALL = new DateRangeFilter(DR_ALL, null, null);
   /**
    * Reference day for every named range, shared by all panels; set in the static block and moved
    * by updateDateRanges when the day changes.
    */
   private static Calendar now = null;

   // Controls...
   private FBDateComboBox calFrom;
   private FBDateComboBox calTo;
   private JLookupComboBox cboNamedFilter;
   private Date startDate;
   private Date endDate;
   private boolean editingDate; // If the dateCombo is changing text but want to be "sticky" to chosen value (for no filter)
   private boolean forJavaScript;

   static {
      // Builds the named ranges at class load, so NAMED_RANGES is filled before any constructor
      // copies it into a combo.
      setNow(GregorianCalendar.getInstance());
   }

   public DateRangeParamPanel(String storageData, boolean forJavaScript) {
      this.forJavaScript = forJavaScript;
      if (storageData == null) {
         storageData = "";
      }

      // Storage is either a bare range name or name:from:to as written by getStorageValue, where a
      // blank name is followed by the two typed dates.
      String[] values = storageData.split(":");
      if (values.length == 1) // Just the data
      {
         // Empty strings make init select All, and a non-empty saved name then replaces that
         // selection.
         init("", "");
         String defaultValue = values[0];
         if (!Util.isEmpty(defaultValue)) {
            cboNamedFilter.setSelectedItemByText(defaultValue);
         }
      } else if (values.length == 3) // Stored user selection
      {
         // A blank name means the user typed explicit dates, so the saved dates are converted into
         // MM/dd/yyyy for init; any failure falls back to an empty panel with All selected.
         if (Util.isEmpty(values[0])) {
            try {
               Date startDate = DateUtil.parseDate(Util.SQL_DATE_ONLY, values[1]);
               Date endDate = DateUtil.parseDate(Util.SQL_DATE_ONLY, values[2]);
               init(df.format(startDate), df.format(endDate));
            } catch (Exception e) {
               init("", "");
            }
         } else {
            // The stored dates are ignored here: the pickers start empty and the dates come from
            // selecting the saved name.
            init("", "");
            String defaultValue = values[0];
            cboNamedFilter.setSelectedItemByText(defaultValue);
         }
      }
   }

   /**
    * Returns the instant just before the chosen day, e.g. 03/15/2024 gives 03/14/2024 23:59:59; an
    * empty picker gives January 1 of year 1000 at midnight.
    */
   public Date getFromDate() {
      Calendar cal = GregorianCalendar.getInstance();
      if (calFrom.getDate() == null) {
         cal.set(Calendar.YEAR, 1000);
         cal.set(Calendar.DAY_OF_YEAR, 1);
      } else {
         cal.setTime(calFrom.getDate());
      }

      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);

      // Year 1000 marks an open start, so only a real picked date is moved back one second;
      // getStorageValue adds that second back.
      if (cal.get(Calendar.YEAR) != 1000) {
         cal.add(Calendar.SECOND, -1);
      }

      return cal.getTime();
   }

   /**
    * The picked day at 23:59:59, or January 1 of year 3000 at 23:59:59 when the picker is empty.
    */
   public Date getToDate() {
      Calendar cal = GregorianCalendar.getInstance();
      if (calTo.getDate() == null) {
         cal.set(Calendar.YEAR, 3000);
         cal.set(Calendar.DAY_OF_YEAR, 1);
      } else {
         cal.setTime(calTo.getDate());
      }
      cal.set(Calendar.HOUR_OF_DAY, 23);
      cal.set(Calendar.MINUTE, 59);
      cal.set(Calendar.SECOND, 59);
      return cal.getTime();
   }

   public String getErrorMsg() {
      Date fromDate = getFromDate();
      if (fromDate == null) {
         Calendar cal = GregorianCalendar.getInstance();
         cal.set(Calendar.YEAR, 1000);
         cal.set(Calendar.DAY_OF_YEAR, 1);
      }

      Date toDate = getToDate();
      if (toDate == null) {
         Calendar cal = GregorianCalendar.getInstance();
         cal.set(Calendar.YEAR, 3000);
         cal.set(Calendar.DAY_OF_YEAR, 1);
      }

      // If no errors...
      return "";
   }

   /**
    * Must run before the combo or pickers are touched, since it creates them; the strings are
    * parsed first so initComponents can seed the pickers from startDate and endDate.
    */
   public void init(String startDate, String endDate) {
      // If date format, set the dates, otherwise start from scratch
      try {
         // An empty or non-MM/dd/yyyy string throws ParseException, which is swallowed and leaves
         // the field as it was, null on the first call; if only the end fails, the parsed start is
         // kept.
         this.startDate = df.parse(startDate);
         this.endDate = df.parse(endDate);
      } catch (ParseException pe) {}

      initComponents();
      cboNamedFilter.setFont(calFrom.getFont());
      // Each panel gets its own copy of the list, so a later setNow swap leaves this combo's items
      // alone until it reloads.
      cboNamedFilter.setData(new ArrayList<ListItem>(NAMED_RANGES));

      // With either date missing, the panel starts on All rather than a half-open range.
      if (Util.isEmpty(startDate) || Util.isEmpty(endDate)) {
         cboNamedFilter.setSelectedItemByText(DR_ALL);
      }
   }

   @Override
   public void clear() {
      // ID 1 is the blank sentinel; the combo handler treats it as no range and empties both
      // pickers unless a date edit is in progress.
      cboNamedFilter.setSelectedID(1);
   }

   @Override
   public boolean validateData(QueryParameter parameter, boolean showErrors) {
      // Any non-empty message from getErrorMsg fails validation; the dialog and refocus happen
      // only when showErrors is set.
      if (!Util.isEmpty(getErrorMsg())) {
         if (showErrors) {
            UtilGui.showErrorMessageDialog(parameter.getName() + " error: " +
                  getErrorMsg(), "Validation Error");
            requestFocusInWindow();
         }
         return false;
      }
      return true;
   }

   @Override
   public String getData() {
      // JavaScript consumers get an object with fromDate and toDate string members; otherwise the
      // result is two single-quoted dates joined by AND.
      if (forJavaScript) {
         return getRangeJson(getFromDate(), getToDate());
      } else {
         return formatDate(getFromDate(), "'") + " AND " + formatDate(getToDate(), "'");
      }
   }

   @Override
   public String getStorageValue() {
      // The combo text, which is blank after a manual date edit, so the stored form then starts
      // with a colon.
      String rangeName = getDateRangeName();
      if (Util.isEmpty(rangeName)) {
         rangeName = "";
      }
      // Adds back the second that getFromDate removed, so the stored start is the picked day
      // itself, e.g. 03/14 23:59:59 becomes 03/15; both ends become local dates in the system
      // zone.
      return rangeName + ":" +
            Util.SQL_DATE_ONLY.format(getFromDate().toInstant().plusSeconds(1).atZone(ZoneId.systemDefault()).toLocalDate()) +
            ":" + Util.SQL_DATE_ONLY.format(getToDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
   }

   private String getRangeJson(Date fromDate, Date toDate) {
      return "{\"fromDate\":" + formatDate(fromDate, "\"") +
            ", \"toDate\":" + formatDate(toDate, "\"") + "}";
   }

   /**
    * The date text comes from Util.format; wrapper supplies the quote character placed on both
    * sides, a single quote for SQL and a double quote for JSON.
    */
   private String formatDate(Date date, String wrapper) {
      return wrapper + Util.format(date, 4) + wrapper;
   }

   // Some UI code
   private void initComponents() {
      // Controls are laid out left to right with no gaps: the named-range combo, then the From
      // label and picker, then the To label and picker.
      setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      cboNamedFilter = new com.jdc.components.JLookupComboBox();
      cboNamedFilter.setFont(new java.awt.Font("Dialog", 0, 11));
      cboNamedFilter.setMinimumSize(new Dimension(140, 21));
      cboNamedFilter.setPreferredSize(new Dimension(150, 21));
      cboNamedFilter.setMaximumSize(new java.awt.Dimension(150, 21));
      // Picking a named entry fills both pickers through namedFilterComboBoxActionPerformed.
      cboNamedFilter.addActionListener(evt -> namedFilterComboBoxActionPerformed());
      cboNamedFilter.setName("cboNamedFilter");
      add(cboNamedFilter);

      JLabel lblFrom = new JLabel();
      lblFrom.setText(" From ");
      lblFrom.setName("lblFrom");
      // Each label is linked to its picker once that picker has been created.
      add(lblFrom);

      calFrom = new com.dortevia.gui.combobox.FBDateComboBox();
      calFrom.setMinimumSize(new Dimension(91, 21));
      calFrom.setPreferredSize(new Dimension(91, 21));
      // startDate was parsed by init before this runs; null leaves the picker empty.
      calFrom.setDate(startDate);
      // An edit to either picker detaches the combo from its named range.
      calFrom.addActionListener(evt -> dateComboActionPerformed());
      calFrom.setName("calFrom");
      add(calFrom);
      lblFrom.setLabelFor(calFrom);

      JLabel lblTo = new JLabel();
      lblTo.setText(" To ");
      lblTo.setName("lblTo");
      add(lblTo);

      calTo = new com.dortevia.gui.combobox.FBDateComboBox();
      calTo.setMinimumSize(new Dimension(91, 21));
      calTo.setPreferredSize(new Dimension(91, 21));
      calTo.setDate(endDate);
      calTo.addActionListener(evt -> dateComboActionPerformed());
      calTo.setName("calTo");
      add(calTo);
      lblTo.setLabelFor(calTo);
   }

   /**
    * Switches the combo to the blank entry without clearing the dates. editingDate tells the combo
    * handler to skip its reset, and it is cleared right after so that an explicit later choice of
    * the blank entry still clears them.
    */
   private void dateComboActionPerformed() {
      editingDate = true;
      cboNamedFilter.setSelectedItemByText("");
      editingDate = false;
   }

   @Override
   public boolean requestFocusInWindow() {
      // Focus goes to the combo, which is where validateData sends the user after an error.
      return cboNamedFilter.requestFocusInWindow();
   }

   private void namedFilterComboBoxActionPerformed() {
      // IDs above 1 are real entries, All included; All has neither start nor duration, so
      // choosing it empties both pickers. The ranges are refreshed first in case the day has moved
      // on.
      if (cboNamedFilter.getSelectedID() > 1) {
         updateDateRanges();
         DateRangeFilter range = (DateRangeFilter) cboNamedFilter.getSelectedValue();
         calFrom.setDate(range.getFrom());
         calTo.setDate(range.getTo());
         // Re-selecting by name restores the chosen entry if the pickers' action events switched
         // the combo to the blank one.
         cboNamedFilter.setSelectedItemByText(range.name);
      } else if (cboNamedFilter.getSelectedID() == 1 && !editingDate) {
         calTo.setDate(null);
         calFrom.setDate(null);
      }
   }

   /**
    * Compares month and day of month only; on a change it rebuilds the static ranges and reloads
    * this combo with a fresh copy.
    */
   private void updateDateRanges() {
      Calendar cal = GregorianCalendar.getInstance();
      if (cal.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
            cal.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
         setNow(cal);
         cboNamedFilter.setData(new ArrayList<ListItem>(NAMED_RANGES));
      }
   }

   public String getDateRangeName() {
      // Returns the shown text, not the selected item, so after a manual date edit this is the
      // sentinel's empty name.
      return cboNamedFilter.getText();
   }

   // Recomputes the named date ranges relative to the given date
   private static void setNow(Calendar now) {
      // now is stored first, because every DateRangeFilter reads it when getFrom() or getTo() is
      // called.
      DateRangeParamPanel.now = now;
      int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
      int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
      int dayOfYear = now.get(Calendar.DAY_OF_YEAR);
      // Quarters come from Calendar's zero-based MONTH: May (4) gives quarter 1 with
      // monthsIntoQuarter 1.
      int currentQuarter = now.get(Calendar.MONTH) / 3;
      int monthsIntoQuarter = now.get(Calendar.MONTH) % 3;
      // Correction added to the day counts of the Last Year, Last Year-to-date and Next Year
      // ranges: +1 when the previous year was a leap year and today is day 60 or later, -1 when
      // only this year is a leap year and today is day 60 or later, else 0. For example,
      // 2025-03-01 is day 60 and 2024 was a leap year, so the offset is 1.
      int leapYearOffset = 0;

      // Find out if "last year" is a leap year.
      int year = now.get(Calendar.YEAR);
      if (((GregorianCalendar) now).isLeapYear(year - 1)) {
         // If on or after Feb 29, there is a dayOfYear offset
         if (dayOfYear >= 60) { // Feb 29, date =60
            leapYearOffset = 1;
         }
      } else //  this year is leap year
      if (((GregorianCalendar) now).isLeapYear(year)) {
         // If after Feb 29th
         if (dayOfYear >= 60) { // Feb 29, date =60
            leapYearOffset = -1;
         }
      }

      // List order is display order; the sentinel must stay first, because ID 1 is treated as the
      // blank entry.
      ArrayList<DateRangeFilter> ranges = new ArrayList<DateRangeFilter>();
      ranges.add(RANGE_SENTINEL);
      ranges.add(RANGE_ALL);

      // These are the defaults, if not here then not an option
      ranges.add(new DateRangeFilter(DR_TODAY, new Range(0, 0, 0, 0, 0), null));
      ranges.add(new DateRangeFilter(DR_YESTERDAY, new Range(0, 0, 0, 0, 1), new Range()));
      ranges.add(new DateRangeFilter(DR_THIS_WEEK, new Range(0, 0, 0, 0, dayOfWeek - 1), new Range(0, 0, 1, 0, -1)));
      ranges.add(new DateRangeFilter(DR_THIS_WEEK_2DATE, new Range(0, 0, 0, 0, dayOfWeek - 1), null));
      ranges.add(new DateRangeFilter(DR_THIS_MONTH, new Range(0, 0, 0, dayOfMonth - 1, 0), new Range(0, 1, 0, 0, -1)));
      ranges.add(new DateRangeFilter(DR_THIS_MONTH_2DATE, new Range(0, 0, 0, dayOfMonth - 1, 0), null));
      // With zero offsets the quarter bounds come from the overrides: for May, the start becomes
      // month 3, day 1 (April 1), and the end month 5 with day -1 becomes June 30.
      ranges.add(new DateRangeFilter(DR_THIS_QUARTER, new Range(0, 0, 0, 0, 0), currentQuarter * 3, 1, new Range(0, 0, 0, 0, 0), currentQuarter * 3 + 2, -1));
      // 99 leaves the end month alone and 0 the day; a null duration makes the range end today.
      ranges.add(new DateRangeFilter(DR_THIS_QUARTER_2DATE, new Range(0, 0, 0, 0, 0), currentQuarter * 3, 1, null, 99, 0));
      ranges.add(new DateRangeFilter(DR_THIS_YEAR, new Range(0, 0, 0, dayOfYear - 1, 0), new Range(1, 0, 0, 0, -1)));
      ranges.add(new DateRangeFilter(DR_THIS_YEAR_2DATE, new Range(0, 0, 0, dayOfYear - 1, 0), null));
      ranges.add(new DateRangeFilter(DR_LAST_30_DAYS, new Range(0, 0, 0, 31, 0), null));
      ranges.add(new DateRangeFilter(DR_LAST_365_DAYS, new Range(1, 0, 0, 0, 0), null));

      ranges.add(new DateRangeFilter(DR_LAST_WEEK, new Range(0, 0, 1, 0, dayOfWeek - 1), new Range(0, 0, 1, 0, -1)));
      ranges.add(new DateRangeFilter(DR_LAST_WEEK_2DATE, new Range(0, 0, 1, 0, dayOfWeek - 1), new Range(0, 0, 0, dayOfWeek, -1)));
      // Only the start's day is pinned to 1; the end's -1 moves to the last day of whatever month
      // the computed end falls in.
      ranges.add(new DateRangeFilter(DR_LAST_MONTH, new Range(0, 1, 0, 0, 0), 99, 1, new Range(), 99, -1));
      ranges.add(new DateRangeFilter(DR_LAST_MONTH_2DATE, new Range(0, 1, 0, dayOfMonth - 1, 0), new Range(0, 0, 0, dayOfMonth, -1)));
      // In the first quarter the months here are -3 and -1, and in the fourth Next Quarter uses 12
      // and 14; lenient Calendar.set rolls these into last year's October and December, or next
      // year's January and March.
      ranges.add(new DateRangeFilter(DR_LAST_QUARTER, new Range(0, 0, 0, 0, 0), (currentQuarter - 1) * 3, 1, new Range(0, 0, 0, 0, 0), (currentQuarter - 1) * 3 + 2, -1));
      // Ends on today's day of month in the matching month of last quarter, e.g. May 20 gives
      // January 1 to February 20.
      ranges.add(new DateRangeFilter(DR_LAST_QUARTER_2DATE, new Range(0, 0, 0, 0, 0), (currentQuarter - 1) * 3, 1, new Range(0, 0, 0, 0, 0), (currentQuarter - 1) * 3 + monthsIntoQuarter, 0));
      ranges.add(new DateRangeFilter(DR_LAST_YEAR, new Range(1, 0, 0, dayOfYear - 1 + leapYearOffset, 0), new Range(1, 0, 0, 0, -1)));
      ranges.add(new DateRangeFilter(DR_LAST_YEAR_2DATE, new Range(1, 0, 0, dayOfYear - 1 + leapYearOffset, 0), new Range(0, 0, 0, dayOfYear + leapYearOffset, -1)));
      ranges.add(new DateRangeFilter(DR_NEXT_30_DAYS, new Range(0, 0, 0, 0, 0), new Range(0, 0, 0, 30, 0)));
      ranges.add(new DateRangeFilter(DR_NEXT_365_DAYS, new Range(0, 0, 0, 0, 0), new Range(1, 0, 0, 0, 0)));
      ranges.add(new DateRangeFilter(DR_NEXT_WEEK, new Range(0, 0, -1, 0, dayOfWeek - 1), new Range(0, 0, 1, 0, -1)));
      ranges.add(new DateRangeFilter(DR_NEXT_4_WEEKS, new Range(0, 0, -1, 0, dayOfWeek - 1), new Range(0, 0, 4, 0, -1)));
      ranges.add(new DateRangeFilter(DR_NEXT_MONTH, new Range(0, -1, 0, 0, 0), 99, 1, new Range(), 99, -1));
      ranges.add(new DateRangeFilter(DR_NEXT_QUARTER, new Range(0, 0, 0, 0, 0), (currentQuarter + 1) * 3, 1, new Range(0, 0, 0, 0, 0), (currentQuarter + 1) * 3 + 2, -1));
      ranges.add(new DateRangeFilter(DR_NEXT_YEAR, new Range(-1, 0, 0, 0, dayOfYear - 1 + leapYearOffset), new Range(1, 0, 0, 0, -1)));

      NAMED_RANGES = new ArrayList<>();
      NAMED_RANGES_HASH = new HashMap<>();
      // IDs start at 1 and follow list order; the hash maps each name to the same item as the
      // list.
      for (int i = 0; i < ranges.size(); i++) {
         DateRangeFilter range = ranges.get(i);
         DefaultListItem item = new DefaultListItem(i + 1, range);
         NAMED_RANGES.add(item);
         NAMED_RANGES_HASH.put(range.name, item);
      }
   }

   /**
    * Dates are not stored: getFrom and getTo compute them from the shared now on each call,
    * applying goBack, then duration, then the month and day overrides.
    */
   private static class DateRangeFilter {
      private String name; // User selected name
      private Range goBack; // How long to go backwards until start of period
      private Range duration; // If null, that means "today", else +1*duration based on start
      // The following, if not 99 and or > 0, will reset that field on the date calculated
      private int setFromMonth;
      private int setFromDayMonth;
      /**
       * A day of -1 means month end for the To side; on the From side it moves to the day before
       * the same date next month.
       */
      private int setToMonth;
      private int setToDayMonth;

      // Simplified intializations, for the basic range
      DateRangeFilter(String name, Range goBack, Range duration) {
         this.name = name;
         if (goBack != null) {
            this.goBack = new Range(goBack);
         }
         if (duration != null) {
            this.duration = new Range(duration);
         }
         setFromMonth = 99;
         setFromDayMonth = 0;
         setToMonth = 99;
         setToDayMonth = 0;
      }

      // Used to initialize names that need date scrubbing
      DateRangeFilter(String name, Range goBack, int setFromMonth, int setFromDayMonth, Range duration, int setToMonth, int setToDayMonth) {
         this(name, goBack, duration);
         this.setFromMonth = setFromMonth;
         this.setFromDayMonth = setFromDayMonth;
         this.setToMonth = setToMonth;
         this.setToDayMonth = setToDayMonth;
      }

      // Start with a date and do the offsets given
      static Calendar relativeTo(Calendar start, Range offset, boolean isDuration) {
         Calendar result = GregorianCalendar.getInstance();
         if (start != null) {
            result.set(Calendar.YEAR, start.get(Calendar.YEAR));
            result.set(Calendar.MONTH, start.get(Calendar.MONTH));
            result.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH));
            result.set(Calendar.HOUR, start.get(Calendar.HOUR));
            result.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
            result.set(Calendar.SECOND, start.get(Calendar.SECOND));
         }

         // Go ahead and update everything, it can do no harm
         update(result, offset, Calendar.YEAR, isDuration);
         update(result, offset, Calendar.MONTH, isDuration);
         update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
         update(result, offset, Calendar.DAY_OF_MONTH, isDuration);
         update(result, offset, Calendar.DAY_OF_WEEK, isDuration);

         return result;
      }

      /**
       * Under GregorianCalendar.add both day fields shift by whole days and a week by seven, so
       * the two day amounts simply sum.
       */
      static void update(Calendar result, Range offset, int field, boolean isDuration) {
         int amount;
         switch (field) {
            case Calendar.YEAR:
               amount = offset.getYear();
               break;
            case Calendar.MONTH:
               amount = offset.getMonth();
               break;
            case Calendar.WEEK_OF_YEAR:
               amount = offset.getWeek();
               break;
            case Calendar.DAY_OF_MONTH:
               amount = offset.getDayOfMonth();
               break;
            case Calendar.DAY_OF_WEEK:
               amount = offset.getDayOfWeek();
               break;
            // Only the five fields passed by relativeTo are expected.
            default:
               throw new java.lang.IllegalArgumentException("Invalid Calendar Field");
         }
         if (isDuration) {
            result.add(field, amount);  // Because added to start date
         } else {
            result.add(field, -amount); // Since going backwards
         }

      }

      @Override
      public String toString() {
         return name;
      }

      public Date getFrom() {
         // Uses the shared now, so results move once updateDateRanges advances it to a new day.
         return getFrom(now);
      }

      /**
       * A null goBack, as for All and the blank entry, means no start. Overrides run after the
       * offsets: the month unless it is 99, then the day if it is positive.
       */
      Date getFrom(Calendar date) {
         if (goBack == null) {
            return null;
         }
         Calendar cal = relativeTo(date, goBack, false);

         if (setFromMonth != 99) {
            cal.set(Calendar.MONTH, setFromMonth);
         }
         if (setFromDayMonth > 0) {
            cal.set(Calendar.DAY_OF_MONTH, setFromDayMonth);
         }
         if (setFromDayMonth == -1) {
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DAY_OF_YEAR, -1);
         }

         return cal.getTime();
      }

      public Date getTo() {
         return getTo(now);
      }

      // Goes back from passed date, and travels forward one duration
      Date getTo(Calendar date) {
         if (duration == null) {
            // Without a duration the range ends today for the to-date names, or has no end when it
            // has no start either.
            return (goBack == null) ? null : now.getTime();
         }

         // The end is measured from the start before its overrides: step back by goBack, then
         // forward by duration.
         Calendar cal = relativeTo(relativeTo(date, goBack, false), duration, true);

         if (setToMonth != 99) {
            // Moving to day 1 before changing the month keeps, say, May 31 from becoming June 31,
            // which a lenient Calendar would roll to July 1.
            if (setToDayMonth == -1) {
               cal.set(Calendar.DAY_OF_MONTH, 1);
            }
            cal.set(Calendar.MONTH, setToMonth);
         }
         if (setToDayMonth > 0) {
            cal.set(Calendar.DAY_OF_MONTH, setToDayMonth);
         }
         // Last day of the month is the next month's first day minus one, e.g. June 20 becomes
         // July 1, then June 30.
         if (setToDayMonth == -1) {
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.DAY_OF_YEAR, -1);
         }

         return cal.getTime();
      }
   }
}
