package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Util;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.border.TitledBorder;

/**
 * Date Filter Panel.  An easy and natural way to filter your dates which
 * contains a drop down list of common date ranges such as "This Month".
 */

public class DateFilterPanel extends javax.swing.JPanel {

  public static final String DR_ALL = "All";
  public static final String DR_TODAY = "Today";
  public static final String DR_YESTERDAY = "Yesterday";
  public static final String DR_THIS_WEEK = "This Week";
  public static final String DR_THIS_MONTH = "This Month";
  public static final String DR_THIS_YEAR = "This Year";
  public static final String DR_LAST_WEEK = "Last Week";
  public static final String DR_LAST_MONTH = "Last Month";
  public static final String DR_LAST_YEAR = "Last Year";
  public static final String DR_PREVIOUS_WEEK = "Previous Week";
  public static final String DR_PREVIOUS_MONTH = "Previous Month";
  public static final String DR_PREVIOUS_3_MONTHS = "Previous 3 Months";
  public static final String DR_PREVIOUS_YEAR = "Previous Year";
  public static final String DR_NEXT_WEEK = "Next Week";
  public static final String DR_NEXT_MONTH = "Next Month";
  public static final String DR_NEXT_3_MONTHS = "Next 3 Months";
  public static final String DR_NEXT_YEAR = "Next Year";

  protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /** The Value which will be returned with the From Date is requested */
  public static final String KEY_FROM = "key_from";
  /** The Value which will be returned with the To Date is requested */
  public static final String KEY_TO = "key_to";

  /** The main list of ranges - used by default */
  private static final java.util.List<ListItem> NAMED_RANGES;
  /** The List of ranges for when a range is required - not including All */
  private static final java.util.List<ListItem> REQUIRED_RANGES;
  /** The range which should be indicated when the from and to dates have been changed */
  private static final DateRange RANGE_SENTINEL = new DateRange("", null, null);
  /** The range which indicates from and to should be left empty */
  private static final DateRange RANGE_ALL = new DateRange("All", null, null);


  static {
    java.util.ArrayList<DateRange> ranges = new java.util.ArrayList<DateRange>();

    // DateRange(String name, Range goBack, Range duration)

    ranges.add(RANGE_SENTINEL); // 0
    ranges.add(RANGE_ALL); // 1
    ranges.add(new DateRange(DR_TODAY, new Range(0,0,0,0,0), null)); // 2
    ranges.add(new DateRange(DR_YESTERDAY, new Range(0,0,0,0,1), new Range())); // 3
    // A dayw of -1 sets DAY_OF_WEEK to the calendar's first day of the current week. The end is
    // now, because there is no duration.
    ranges.add(new DateRange(DR_THIS_WEEK, new Range(0,0,0,0,-1), null)); // 4
    ranges.add(new DateRange(DR_THIS_MONTH, new Range(0,0,0,-1,0), null)); // 5
    // Month and day of month are both reset to their minimum, giving the first day of the year.
    ranges.add(new DateRange(DR_THIS_YEAR, new Range(0,-1,0,-1,0), null)); // 6
    ranges.add(new DateRange(DR_LAST_WEEK, new Range(0,0,1,0,-1), new Range(0,0,1,0,-1))); // 7
    ranges.add(new DateRange(DR_LAST_MONTH, new Range(0,1,0,-1,0), new Range(0,1,0,0,-1))); // 8
    ranges.add(new DateRange(DR_LAST_YEAR, new Range(1,-1,0,-1,0), new Range(1,0,0,0,-1))); // 9
    ranges.add(new DateRange(DR_PREVIOUS_WEEK, new Range(0,0,1,0,0), null)); // 10
    ranges.add(new DateRange(DR_PREVIOUS_MONTH, new Range(0,1,0,0,0), null)); // 11
    ranges.add(new DateRange(DR_PREVIOUS_3_MONTHS, new Range(0,3,0,0,0), null)); // 12
    ranges.add(new DateRange(DR_PREVIOUS_YEAR, new Range(1,0,0,0,0), null)); // 13
    ranges.add(new DateRange(DR_NEXT_WEEK, new Range(0,0,0,0,0), new Range(0,0,1,0,0))); // 14
    ranges.add(new DateRange(DR_NEXT_MONTH, new Range(0,0,0,0,0), new Range(0,1,0,0,0))); // 15
    ranges.add(new DateRange(DR_NEXT_3_MONTHS, new Range(0,0,0,0,0), new Range(0,3,0,0,0))); // 16
    ranges.add(new DateRange(DR_NEXT_YEAR, new Range(0,0,0,0,0), new Range(1,0,0,0,0))); // 17


    int size = ranges.size();

    REQUIRED_RANGES = new java.util.ArrayList<ListItem>();
    NAMED_RANGES = new java.util.ArrayList<ListItem>();

    for(int i = 0; i < size; i ++) {
      DateRange range = ranges.get(i);
      // Item ids are the list position plus one, so the sentinel is 1 and All is 2. Both lists
      // share the same item objects, and the ids do not change when All is left out.
      ListItem item = new DefaultListItem(i + 1, range);
      if (range != RANGE_ALL) {
        REQUIRED_RANGES.add(item);
      }
      NAMED_RANGES.add(item);
    }
  }

  private TitledBorder border;
  private boolean required;
  private boolean changing;
  private boolean toOrFromChanged;
  private String fromKey;
  private String toKey;
  private String errorMessage = "";

  // Variables declaration
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private com.jdc.components.JLookupComboBox namedFilterComboBox;
  private com.dortevia.gui.combobox.FBDateComboBox toDateCombo;
  private com.dortevia.gui.combobox.FBDateComboBox fromDateCombo;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel topSpacer;
  private javax.swing.JPanel bottomSpacer;
  // End of variables declaration

  /**
   * Creates new form DateFilterPanel
   */
  public DateFilterPanel() {
    initComponents();
    // The border must exist before setTitle, which may install it and whose getTitle reads it.
    border = new TitledBorder("");
    // A null title removes the border and shows the top spacer instead of the bottom one.
    setTitle(null);

    namedFilterComboBox.setFont(fromDateCombo.getFont());
    namedFilterComboBox.setData(NAMED_RANGES);
    // "All" is the initial choice, so both dates start empty.
    namedFilterComboBox.setSelectedItemByText(DR_ALL);
    init(KEY_FROM, KEY_TO);
  }

  /** Sets whether the filter is required to have a date range selected - in
   * this situation, the All range option is left out of the list.
   * @param required boolean indicating whether the filter is required.
   */
  public void setRequired(boolean required) {
    this.required = required;
    // The selection may be changed by replacing the data; "All" is missing when required is set.
    namedFilterComboBox.setData(required ? REQUIRED_RANGES : NAMED_RANGES);
  }

  /** Initializes the Key names for the date values
   * @param fromDateKey String from key
   * @param toDateKey String to key
   */
  public void init(String fromDateKey, String toDateKey) {
    fromKey = fromDateKey;
    toKey = toDateKey;
  }


  /** Add a property change listener.
   * @param l PropertyChangeListener to add.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }


  /** Remove a property change listener.
   * @param l PropertyChangeListener to remove.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }


  public void setNamedFilter(String namedFilter) {
    namedFilterComboBox.setSelectedItemByText(namedFilter);
  }

/**
 * Overridden so as to enable/disable all the sub components rather than just
 * cosmetically changing their look.
 */
  public void setEnabled(boolean enabled) {
    // The child combos are disabled themselves, so they stop taking input, not just look disabled.
    namedFilterComboBox.setEnabled(enabled);
    fromDateCombo.setEnabled(enabled);
    toDateCombo.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  /** Gets a flag indicating whether a DateRange has been selected.
   * @return <code>true</code> is a DateRange has been selected.
   */
  public boolean hasDateRange() {
    DateRange range = (DateRange)namedFilterComboBox.getSelectedValue();
    return range != null && range != RANGE_ALL;
  }

  /** Sets the dates for this panel
   * @param fromDate Date from
   * @param toDate Date to
   */
  public void setDates(Date fromDate, Date toDate) {
    fromDateCombo.setDate(fromDate);
    toDateCombo.setDate(toDate);
  }

  /** Sets the From Date for this panel
   * @param fromDate Date from
   */
  public void setFromDate(Date fromDate) {
    fromDateCombo.setDate(fromDate);
  }

  /** Gets the From Date for this panel
   * @return Date fromDate
   */
  public Date getFromDate() {
    Date from = fromDateCombo.getDate();
    if(from == null) return from;

    Calendar c = Calendar.getInstance();
    c.setTime(from);
    // The time of day is reset to midnight, including seconds and milliseconds.
    c.set(c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH), 0, 0, 0);
    c.set(c.MILLISECOND, 0);
    from = c.getTime();
    return from;
  }

  /** Sets the To Date for this panel
   * @param toDate Date to
   */
  public void setToDate(Date toDate) {
    toDateCombo.setDate(toDate);
  }

  /** Gets the To Date for this panel
   * @return Date toDate
   */
  public Date getToDate() {
    Date end = toDateCombo.getDate();
    if(end == null) return end;

    Calendar c = Calendar.getInstance();
    c.setTime(end);
    // The end is pushed to 23:59:59 of its day, so that the whole last day falls inside the range.
    // Milliseconds are left as they were.
    c.set(c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH), 23, 59, 59);
    end = c.getTime();
    return end;
  }

  public void setTitle(String title) {
    boolean noTitle = Util.isEmpty(title);
    if (noTitle) {
      setBorder(null);
    } else {
      border.setTitle(title);
      // An existing border is reused; only its title text changes.
      if (getBorder() == null) {
        setBorder(border);
      }
    }

    // Exactly one spacer is shown, so the panel's height stays the same whether or not it has a
    // title.
    topSpacer.setVisible(noTitle);
    bottomSpacer.setVisible(!noTitle);
  }

  public String getTitle() {
    if (border == null) {
      return null;
    } else {
      return border.getTitle();
    }
  }
  /** Sets the From and To Dates into the passed in Map under
   * the keys init()ed earlier
   *
   * @param filters Map of String keys to filter values.
   */
  public void setFilters(Map<String, Date> filters) {
    // Both keys are always written, with null when a date is empty.
    filters.put(fromKey, getFromDate());
    filters.put(toKey, getToDate());
  }

  public boolean isDatesValid() {
    // The sentinel counts as a range here, so hand-entered dates are checked. Only "All" or no
    // selection skips the checks.
    if(!hasDateRange()) return true;

    Date from = getFromDate();
    Date to = getToDate();

    // Test for nulls
    if(from == null || to == null) {
      // The message is kept for getErrorMessage. A later successful check does not clear it.
      errorMessage = "Both dates must be entered.";
      return false;
    }
    // Test for order
    if (from.after(to)) {
      errorMessage = "The first date must come before the second date";
      return false;
    }

    return true;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public static String validateDates(Date from, Date to) {
    return validateDates(from, to, false);
  }

  public static String validateDates(Date from, Date to, boolean required) {
    // When dates are not required, one or both may be null. Only a from date after the to date
    // fails.
    if (from == null && required) {
      return "Please select a starting date";
    }
    if (to == null && required) {
      return "Please select an ending date";
    }
    if (from != null && to != null) {
      if (from.after(to)) {
        return "The first date must come before the second date";
      }
    }
    return null;
  }

  public String validateDates() {
    return validateDates(getFromDate(), getToDate(), isRequired());
  }

  public String validateFilters(Map filters) {
    Date from = null;
    Date to = null;

    try {
      // A value of another type fails the cast and is reported as a message rather than thrown.
      from = (Date)filters.get(fromKey);
    } catch(Exception e) {
      return "Non-date value stored in key " + fromKey;
    }

    try {
      to = (Date)filters.get(toKey);
    } catch(Exception e) {
      return "Non-date value stored in key " + toKey;
    }

    // On failure the From popup is opened so the user can correct it straight away.
    String message = validateDates(from, to, isRequired());
    if (message != null) {
      // Open the From date popup
      fromDateCombo.showPopup();
    }
    return message;
  }

  private void fireDatesChangedEvent(String typeStr) {
      propertyChangeSupport.firePropertyChange(typeStr, null, namedFilterComboBox.getSelectedText());
  }

  private void toDateComboActionPerformed() {
    if(!changing) {
      // This flag is set only while the sentinel is selected below, so that
      // namedFilterComboBoxActionPerformed does not also fire "DatesChanged".
      toOrFromChanged = true;
      namedFilterComboBox.setSelectedItemByText(RANGE_SENTINEL.toString());
      fireDatesChangedEvent("ToDateChanged");
      toOrFromChanged = false;
    }
  }

  private void fromDateComboActionPerformed() {
    if(!changing) {
      toOrFromChanged = true;
      namedFilterComboBox.setSelectedItemByText(RANGE_SENTINEL.toString());
      fireDatesChangedEvent("FromDateChanged");
      toOrFromChanged = false;
    }
  }

  private void namedFilterComboBoxActionPerformed() {
    DateRange range = (DateRange)namedFilterComboBox.getSelectedValue();

    // The sentinel leaves the dates as the user typed them; "All" clears both, because its dates
    // are null.
    if(range != null && range != RANGE_SENTINEL) {
      // changing stops the date combos' handlers while they are filled from the range. Without it,
      // each setDate would switch the selection back to the sentinel and fire further events.
      changing = true;
      fromDateCombo.setDate(range.getFrom());
      toDateCombo.setDate(range.getTo());
      changing = false;
    }
    // When the selection change came from editing a date, that handler fires its own event, so
    // this one is skipped to avoid two events for one edit.
    if(!toOrFromChanged)
      fireDatesChangedEvent("DatesChanged");
  }

  public boolean isRequired() {
    return required;
  }

  /**
   * Offsets in constructor order: year, month, week, day of month, day of week. The no-argument
   * form has all zeros.
   */
  private static class Range {
    Range() {}

    Range(int y, int m, int w, int dm, int dw) {
      year = y;
      month = m;
      week = w;
      daym = dm;
      dayw = dw;
    }

    Range(Range r) {
      year = r.year;
      month = r.month;
      week = r.week;
      daym = r.daym;
      dayw = r.dayw;
    }

    int year, month, week, daym, dayw;
  };

  /**
   * A named range. goBack moves the calendar back from now to reach the start, and duration moves
   * it forward from there to reach the end. Dates are computed on each call, so the same range
   * gives different dates on different days.
   */
  private static class DateRange {

    /** Constructor
     * @param name The Name of this Range
     * @param goBack Offsets to go back from now; a negative field resets
     * that calendar field to its minimum
     * @param duration Offsets added forward from the start date.
     */
    DateRange(String name, Range goBack, Range duration) {
      this.name = name;
      // The Range arguments are copied, so later changes to them do not alter this range.
      if(goBack != null) this.goBack = new Range(goBack);
      if(duration != null) this.duration = new Range(duration);
    }

    static Calendar relativeTo(Calendar start, Range offset, boolean isDuration) {
      // When start is given it is changed in place and returned, so callers that need the original
      // must pass a copy.
      Calendar result = (start == null ? Calendar.getInstance() : start);

      // Fields are applied in a fixed order (year, month, week, day of month, day of week), so a
      // reset of a larger field happens before the smaller ones are moved. Reordering these calls
      // changes every named range.
      update(result, offset, Calendar.YEAR, isDuration);
      update(result, offset, Calendar.MONTH, isDuration);
      update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
      update(result, offset, Calendar.DAY_OF_MONTH, isDuration);
      update(result, offset, Calendar.DAY_OF_WEEK, isDuration);

      return result;
    }

    static void update(Calendar result, Range offset, int field, boolean isDuration) {
      int amount;
      switch(field) {
        case Calendar.YEAR: amount = offset.year; break;
        case Calendar.MONTH: amount = offset.month; break;
        case Calendar.WEEK_OF_YEAR: amount = offset.week; break;
        case Calendar.DAY_OF_MONTH: amount = offset.daym; break;
        case Calendar.DAY_OF_WEEK: amount = offset.dayw; break;
        default: throw new IllegalArgumentException("Invalid Calendar Field");
      }

      // Order matters: with isDuration the amount is added, a negative goBack amount resets the
      // field to its calendar minimum (the first day of the week for day of week), and any other
      // goBack amount is subtracted. For example,
      // goBack (0,1,0,-1,0) on 15 March first subtracts one month, then sets the day of month to
      // 1, giving 1 February.
      if(isDuration) result.add(field, amount);
      else if(amount < 0) result.set(field, field == Calendar.DAY_OF_WEEK ? result.getFirstDayOfWeek() : result.getMinimum(field));
      else result.add(field, -amount);
    }

    public String toString() {
      return name;
    }

    /** Returns a date or null for all */
    public java.util.Date getFrom() {
      // getFrom keeps the current time of day; getFromDate resets the time of day when the panel
      // is read.
      if(goBack == null) return null;

      return relativeTo(null, goBack, false).getTime();
    }

    /** Returns a date or null for all */
    public java.util.Date getTo() {
      // With no duration, a dated range ends now. With neither a duration nor goBack ("All" or the
      // sentinel), the result is null.
      if(duration == null) {
        if(goBack == null) return null;
        return new Date();
      } else {
        // The end is the start computed from goBack, moved forward by duration. For "Last Month"
        // on 15 March: the start is 1 February, then +1 month and -1 day gives the last day of
        // February. For "Yesterday" the empty duration leaves the end equal to the start, and
        // getToDate then stretches it to 23:59:59.
        return relativeTo(relativeTo(null, goBack, false), duration, true).getTime();
      }
    }

    private String name;
    private Range goBack;
    private Range duration;
  }


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    namedFilterComboBox = new com.jdc.components.JLookupComboBox();
    toDateCombo = new com.dortevia.gui.combobox.FBDateComboBox();
    fromDateCombo = new com.dortevia.gui.combobox.FBDateComboBox();
    jLabel3 = new javax.swing.JLabel();
    topSpacer = new javax.swing.JPanel();
    bottomSpacer = new javax.swing.JPanel();

    setName("this"); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    jLabel1.setText("From");
    jLabel1.setName("jLabel1"); // NOI18N
    add(jLabel1, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 12, 0, 0), 0, 5));

    jLabel2.setText("to");
    jLabel2.setName("jLabel2"); // NOI18N
    add(jLabel2, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 6, 0, 0), 0, 5));

    namedFilterComboBox.setMinimumSize(new java.awt.Dimension(121, 21));
    namedFilterComboBox.setPreferredSize(new java.awt.Dimension(121, 21));
    namedFilterComboBox.setName("namedFilterComboBox"); // NOI18N
    namedFilterComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        namedFilterComboBoxActionPerformed();
      }
    });

    add(namedFilterComboBox, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 6, 0, 0), 0, 0));

    toDateCombo.setMinimumSize(new java.awt.Dimension(91, 21));
    toDateCombo.setPreferredSize(new java.awt.Dimension(91, 21));
    toDateCombo.setName("toDateCombo"); // NOI18N
    toDateCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        toDateComboActionPerformed();
      }
    });

    add(toDateCombo, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 6, 0, 6), 0, 0));

    fromDateCombo.setMinimumSize(new java.awt.Dimension(91, 21));
    fromDateCombo.setPreferredSize(new java.awt.Dimension(91, 21));
    fromDateCombo.setName("fromDateCombo"); // NOI18N
    fromDateCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fromDateComboActionPerformed();
      }
    });

    add(fromDateCombo, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 6, 0, 0), 0, 0));

    jLabel3.setText("Dates:");
    jLabel3.setName("jLabel3"); // NOI18N
    add(jLabel3, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 6, 0, 0), 0, 5));

    topSpacer.setMinimumSize(new java.awt.Dimension(6, 6));
    topSpacer.setPreferredSize(new java.awt.Dimension(6, 6));
    topSpacer.setName("topSpacer"); // NOI18N
    topSpacer.setLayout(new java.awt.FlowLayout());
    add(topSpacer, new java.awt.GridBagConstraints(0, 0, 6, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    bottomSpacer.setMinimumSize(new java.awt.Dimension(6, 6));
    bottomSpacer.setPreferredSize(new java.awt.Dimension(6, 6));
    bottomSpacer.setName("bottomSpacer"); // NOI18N
    bottomSpacer.setLayout(new java.awt.FlowLayout());
    add(bottomSpacer, new java.awt.GridBagConstraints(0, 2, 6, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
  }

}
