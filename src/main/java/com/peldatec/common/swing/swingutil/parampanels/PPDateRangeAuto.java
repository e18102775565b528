/*
 * Builds a one-row Swing panel for a report parameter where the user picks a field, a named
 * relative date range and explicit From/To dates. It turns that choice into a SQL-style BETWEEN
 * clause. The field list comes from a comma-separated description, parsed into display items plus
 * a parallel list of column names to pass. The named ranges come from a shared static list of
 * DateRange entries, which compute their bounds from the current time. Choosing a named range
 * fills both date combos, and editing either date switches the filter back to the blank custom
 * entry, while getValue and setValue exchange a four-string list (field, filter, From, To) shaped
 * like the constructor's defaults.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.swingutil.Range;
import com.peldatec.util.DateUtil;
import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PPDateRangeAuto extends JPanel implements ParamPanel {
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
    /**
     * Full timestamp pattern that init uses to parse its start and end strings; sdf is the
     * MM/dd/yyyy form that getValue writes and setValue reads back.
     */
    private static final DateTimeFormatter df = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("yyyy-MM-dd H:m:s").toFormatter();
    private static final DateTimeFormatter sdf = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MM/dd/yyyy").toFormatter();
    /**
     * Blank-named entry selected whenever the dates are custom; it gets ID 1 from the loop below,
     * which is the case setValue tests with getSelectedID() == 1.
     */
    private static final DateRange RANGE_SENTINEL = new DateRange("", null, null);
    /**
     * With null bounds, choosing this entry clears both date combos, and getParamMap treats its
     * list position 1 as no filter.
     */
    private static final DateRange RANGE_ALL = new DateRange(DR_ALL, null, null);
    private static final List<ListItem> NAMED_RANGES = new ArrayList<>();

    static {
        // The order here fixes both item IDs and list positions: the sentinel is ID 1 at position
        // 0, All is ID 2 at position 1, and each real range has an ID above 2. The ID checks in
        // setValue and namedFilterComboBoxActionPerformed and the index check in getParamMap all
        // depend on this order.
        ArrayList<DateRange> ranges = new ArrayList<>();
        ranges.add(RANGE_SENTINEL);
        ranges.add(RANGE_ALL);
        // Each entry pairs a go-back Range, applied from now to find the start, with an optional
        // duration added to that start to find the end; a null duration makes the end now.
        ranges.add(new DateRange(DR_TODAY, new Range(0, 0, 0, 0, 0), null));
        ranges.add(new DateRange(DR_YESTERDAY, new Range(0, 0, 0, 0, 1), new Range()));
        ranges.add(new DateRange(DR_THIS_WEEK, new Range(0, 0, 0, 0, -1), null));
        ranges.add(new DateRange(DR_THIS_MONTH, new Range(0, 0, 0, -1, 0), null));
        ranges.add(new DateRange(DR_THIS_YEAR, new Range(0, -1, 0, -1, 0), null));
        ranges.add(new DateRange(DR_LAST_WEEK, new Range(0, 0, 1, 0, -1), new Range(0, 0, 1, 0, -1)));
        ranges.add(new DateRange(DR_LAST_MONTH, new Range(0, 1, 0, -1, 0), new Range(0, 1, 0, 0, -1)));
        ranges.add(new DateRange(DR_LAST_YEAR, new Range(1, -1, 0, -1, 0), new Range(1, 0, 0, 0, -1)));
        ranges.add(new DateRange(DR_PREVIOUS_WEEK, new Range(0, 0, 1, 0, 0), null));
        ranges.add(new DateRange(DR_PREVIOUS_MONTH, new Range(0, 1, 0, 0, 0), null));
        ranges.add(new DateRange(DR_PREVIOUS_3_MONTHS, new Range(0, 3, 0, 0, 0), null));
        ranges.add(new DateRange(DR_PREVIOUS_YEAR, new Range(1, 0, 0, 0, 0), null));
        ranges.add(new DateRange(DR_NEXT_WEEK, new Range(0, 0, 0, 0, 0), new Range(0, 0, 1, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_MONTH, new Range(0, 0, 0, 0, 0), new Range(0, 1, 0, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_3_MONTHS, new Range(0, 0, 0, 0, 0), new Range(0, 3, 0, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_YEAR, new Range(0, 0, 0, 0, 0), new Range(1, 0, 0, 0, 0)));
        for (int i = 0; i < ranges.size(); i++) {
            DateRange range = ranges.get(i);
            // IDs start at 1 rather than 0, so each item's ID is one more than its position.
            DefaultListItem item = new DefaultListItem(i + 1, range);
            NAMED_RANGES.add(item);
        }
    }

    private FBDateComboBox calFrom;
    private JLabel lblFrom;
    private JLabel lblTo;
    private JLabel lblDates;
    private JLookupComboBox cboNamedFilter;
    private JLookupComboBox cboFieldName;
    private FBDateComboBox calTo;
    private DateTimeFormatter dateFormat;
    private DateTimeFormatter shortDateFormat;
    private String paramName;
    /**
     * Four entries in the order getValue returns: field text, filter text and two empty date
     * slots.
     */
    private ArrayList<String> paramDefault;
    private Date startDate;
    private Date endDate;
    private String paramRoot;
    /**
     * Column names placed into the clause; index 0 is "NONE", and each later index lines up with
     * the position of its display item in cboFieldName.
     */
    private ArrayList<String> paramPass;

    /**
     * Creates new form PPDateRangeAuto
     */
    public PPDateRangeAuto(String paramName,
                           String paramDefault,
                           String paramDefaultField,
                           String paramDefaultFilter) {
        this(paramName, paramDefault, paramDefaultField, paramDefaultFilter, df, sdf);
    }

    /**
     * Order matters here: paramName must be set before init, because initComponents names each
     * child with getParamName. init must run before getParamLists, because it creates the
     * cboFieldName and calFrom that getParamLists uses.
     */
    protected PPDateRangeAuto(String paramName,
                              String paramDefault,
                              String paramDefaultField,
                              String paramDefaultFilter,
                              DateTimeFormatter dateFormat,
                              DateTimeFormatter shortDateFormat) {

        this.dateFormat = dateFormat;
        this.shortDateFormat = shortDateFormat;
        this.paramName = paramName;
        paramRoot = paramName;
        // Empty strings mean no preset dates, so init selects the All range.
        init("", "");
        getParamLists(paramDefault);
        if (!Util.isEmpty(paramDefaultField)) {
            cboFieldName.setSelectedItemByText(paramDefaultField);
        }
        if (!Util.isEmpty(paramDefaultFilter)) {
            cboNamedFilter.setSelectedItemByText(paramDefaultFilter);
        }

        // Built as field, filter, From, To so it has the shape setValue expects; an empty string
        // stands for an unset field, which setValue maps to <NONE>.
        this.paramDefault = new ArrayList<>();

        if (!Util.isEmpty(paramDefaultField)) {
            cboFieldName.setSelectedItemByText(paramDefaultField);
            this.paramDefault.add(paramDefaultField);
        } else {
            this.paramDefault.add("");
        }

        if (!Util.isEmpty(paramDefaultFilter)) {
            cboNamedFilter.setSelectedItemByText(paramDefaultFilter);
            this.paramDefault.add(paramDefaultFilter);
        } else {
            this.paramDefault.add("");
        }

        // Both date slots stay empty, so defaults are carried only by the field and filter text.
        this.paramDefault.add("");
        this.paramDefault.add("");

    }

    // used when parsing and cleaning from dates for param
    public Date getFromDate() {
        // Returns the instant just before the chosen From day begins: midnight of that day minus
        // one second, which is 23:59:59 of the day before, so a BETWEEN test covers the whole From
        // day. With no From date it returns the first day of year 1000 at midnight, with no second
        // removed, as an open lower bound.
        Calendar cal = Calendar.getInstance();

        if (calFrom.getDate() == null) {
            cal.set(Calendar.YEAR, 1000);
            cal.set(Calendar.DAY_OF_YEAR, 1);
        } else {
            cal.setTime(calFrom.getDate());
        }

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // Year 1000 arises here only from the empty case, so that open bound is left at midnight.
        if (cal.get(Calendar.YEAR) != 1000) {
            cal.add(Calendar.SECOND, -1);
        }

        return cal.getTime();
    }

    public Date getToDate() {
        // Returns 23:59:59 of the chosen To day so that whole day is included; with no To date it
        // uses the first day of year 3000 at 23:59:59 as an open upper bound.
        Calendar cal = Calendar.getInstance();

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

    public HashMap<String, Object> getParamMap() {
        // Returns a single entry keyed by paramRoot. A selected field position of 0 or below
        // (<NONE> or nothing) gives "NONE", and so does the All filter at position 1. Any other
        // filter, the blank custom entry included, gives " (col BETWEEN 'from' AND 'to') ", with
        // col taken from paramPass at the field position and both bounds from getFromDate and
        // getToDate.
        HashMap<String, Object> paramMap = new HashMap<>();
        Date fromDate = getFromDate();
        Date toDate = getToDate();
        String returnStr;
        if (cboFieldName.getSelectedIndex() <= 0) {
            returnStr = paramPass.getFirst();
        } else {
            // Position 1 in the named list is All, not the ID-1 sentinel, because positions start
            // at 0 while IDs start at 1.
            if (cboNamedFilter.getSelectedIndex() == 1) {
                returnStr = paramPass.getFirst();
            } else {
                returnStr = " (" + paramPass.get(cboFieldName.getSelectedIndex()) + " BETWEEN '" +
                        DateUtil.formatDate(Util.DATE_TIMESTAMP_FORMATTER, fromDate) + "' AND '" +
                        DateUtil.formatDate(Util.DATE_TIMESTAMP_FORMATTER, toDate) + "') ";
            }
        }
        paramMap.put(paramRoot, returnStr);
        return paramMap;
    }

    public String getErrorMsg() {
        // Compares the adjusted bounds, so a From and To on the same day pass: From becomes the
        // previous day's 23:59:59 and To that day's 23:59:59. An empty side uses the year 1000 or
        // 3000 bound.
        Date fromDate = getFromDate();
        Date toDate = getToDate();

        if (toDate.before(fromDate)) {
            return lblDates.getText() + " can not have the TO date before the FROM date.\n";
        } else {
            return "";
        }
    }

    public String getParamName() {
        return paramName;
    }

    public ArrayList<String> getParamDefault() {
        return paramDefault;
    }

    @Override
    public void setToolTipText(String tooltipText) {
        // The tooltip goes to each child rather than to the panel itself, so hovering any part of
        // the row shows it.
        lblFrom.setToolTipText(tooltipText);
        lblTo.setToolTipText(tooltipText);
        cboNamedFilter.setToolTipText(tooltipText);
        cboFieldName.setToolTipText(tooltipText);
        calTo.setToolTipText(tooltipText);
        calFrom.setToolTipText(tooltipText);
        lblDates.setToolTipText(tooltipText);
    }

    @Override
    public Object getValue() {
        ArrayList<String> values = new ArrayList<>();
        // The list is the field name, the filter name and the From and To dates in short format
        // (empty when unset), the order setValue reads.
        values.add(cboFieldName.getSelectedValue().toString());
        values.add(cboNamedFilter.getSelectedValue().toString());
        // Dates are read straight from the combos rather than through getFromDate, so an empty
        // combo is written as an empty string and not as a year 1000 or 3000 bound.
        Date fromDate = calFrom.getDate();
        Date toDate = calTo.getDate();
        if (fromDate == null) {
            values.add("");
        } else {
            values.add(DateUtil.formatDate(shortDateFormat, fromDate));
        }
        if (toDate == null) {
            values.add("");
        } else {
            values.add(DateUtil.formatDate(shortDateFormat, toDate));
        }
        return values;
    }

    @Override
    public void setValue(Object value) {
        // The value must be an ArrayList of strings with at least two entries, and four when the
        // filter resolves to the custom entry.
        List<String> values = (ArrayList<String>) value;
        boolean nameSet = false;
        // Matches the field by its displayed text; "<NONE>" or an empty string both pick the
        // <NONE> item, so the constructor's defaults restore correctly.
        for (int i = 0; i < cboFieldName.getItemCount(); i++) {
            DefaultListItem tempItem = (DefaultListItem) cboFieldName.getItemAt(i);
            if ("<NONE>".equals(tempItem.getValue().toString())
                    && ("<NONE>".equals(values.getFirst())
                    || values.getFirst().isEmpty())) {
                cboFieldName.setSelectedID(tempItem.getID());
                nameSet = true;
                break;
            } else if (tempItem.getValue().toString().equals(values.getFirst())) {
                cboFieldName.setSelectedID(tempItem.getID());
                nameSet = true;
                break;
            }
        }
        // Falls back to the combo's own value lookup when no item text matched.
        if (!nameSet) {
            cboFieldName.setSelectedValue(values.getFirst());
        }

        boolean set = false;
        for (int i = 0; i < cboNamedFilter.getItemCount(); i++) {
            DefaultListItem tempItem = (DefaultListItem) cboNamedFilter.getItemAt(i);
            if (tempItem.getValue().toString().equals(values.get(1))) {
                cboNamedFilter.setSelectedID(tempItem.getID());
                set = true;
                break;
            }
        }
        if (!set) {
            cboNamedFilter.setSelectedValue(values.get(1));
        }

        // A named range above the sentinel recomputes its dates from the current time, so a saved
        // "This Month" restores as the current month, not the month it was saved in. The final
        // reselect by name undoes any switch to the blank entry made by the date combo listeners.
        if (cboNamedFilter.getSelectedID() > 1) {
            DateRange range = (DateRange) cboNamedFilter.getSelectedValue();
            calFrom.setDate(range.getFrom());
            calTo.setDate(range.getTo());
            cboNamedFilter.setSelectedItemByText(range.name);
        }

        // Only the custom entry restores the saved dates, parsed with shortDateFormat; a null or
        // empty string clears that side. Any parse or index error is logged and leaves the fields
        // set so far as they are.
        if (cboNamedFilter.getSelectedID() == 1) {
            try {
                String fromDate = values.get(2);
                String toDate = values.get(3);
                if (fromDate == null || fromDate.isEmpty()) {
                    calFrom.setDate(null);
                } else {
                    calFrom.setDate(DateUtil.parseDate(shortDateFormat, fromDate));
                }
                if (toDate == null || toDate.isEmpty()) {
                    calTo.setDate(null);
                } else {
                    calTo.setDate(DateUtil.parseDate(shortDateFormat, toDate));
                }
            } catch (Exception e) {
                FBLogger.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return "Date Range";
    }

    public String getLabelTooltipText() {
        return "Please enter a date range.";
    }

    /**
     * Parses the start and end strings before initComponents, which copies startDate and endDate
     * into the date combos; a parse failure is ignored and leaves the field unchanged.
     */
    public void init(String startDate, String endDate) {
        try {
            this.startDate = DateUtil.parseDate(dateFormat, startDate);
            this.endDate = DateUtil.parseDate(dateFormat, endDate);
        } catch (Exception e) {
        }

        initComponents();
        cboNamedFilter.setFont(calFrom.getFont());
        cboNamedFilter.setData(NAMED_RANGES);
        // Both strings empty means no range was given, so All is chosen; otherwise the blank
        // custom entry marks the parsed dates as user-defined.
        if (startDate.isEmpty() && endDate.isEmpty()) {
            cboNamedFilter.setSelectedItemByText(DR_ALL);
        } else {
            cboNamedFilter.setSelectedItemByText("");
        }
    }

    private void getParamLists(String paramDesc) {
        // Reads paramDesc as alternating column name and display text. For example,
        // "created,Created On,shipped,Shipped On" yields paramPass [NONE, created, shipped] and
        // items <NONE> (ID 0), Created On (ID 1) and Shipped On (ID 2), so each ID and position
        // equals its paramPass index.
        StringRowData data = new StringRowData(paramDesc, ',');

        paramPass = new ArrayList<>();
        paramPass.add("NONE");
        ArrayList<ListItem> paramShow = new ArrayList<>();
        DefaultListItem tempItem = new DefaultListItem(0, "<NONE>");
        paramShow.add(tempItem);
        int itemId = 1;
        for (int i = 0; i < data.size(); i += 2) {
            paramPass.add(data.get(i));
            tempItem = new DefaultListItem(itemId, data.get(i + 1));
            paramShow.add(tempItem);
            itemId++;
        }

        // The font is copied from calFrom so the combo matches the date fields, replacing the font
        // set in initComponents.
        cboFieldName.setFont(calFrom.getFont());
        cboFieldName.setData(paramShow);
        cboFieldName.setSelectedID(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Lays out seven components in one GridBagLayout row: label, field combo, filter combo,
        // From label, From date, "to" label and To date; only the two combos take extra width.
        setLayout(new GridBagLayout());

        lblFrom = new JLabel();
        lblTo = new JLabel();
        cboNamedFilter = new JLookupComboBox();
        cboFieldName = new JLookupComboBox();
        calTo = new FBDateComboBox();
        calFrom = new FBDateComboBox();
        lblDates = new JLabel();

        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        lblDates.setText("Date Range");
        lblDates.setToolTipText("Please Enter a Date Range");
        lblDates.setPreferredSize(new Dimension(95, 21));
        // Each child's name carries the parameter name, so several panels on one form stay
        // distinguishable by name.
        lblDates.setName("lblDates" + getParamName());
        lblDates.setLabelFor(cboFieldName);
        this.add(lblDates, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        cboFieldName.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboFieldName.setMinimumSize(new Dimension(100, 21));
        cboFieldName.setPreferredSize(new Dimension(100, 21));
        cboFieldName.setName("cboFieldName" + getParamName());
        this.add(cboFieldName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        cboNamedFilter.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cboNamedFilter.setMinimumSize(new Dimension(100, 21));
        cboNamedFilter.setPreferredSize(new Dimension(100, 21));
        cboNamedFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                namedFilterComboBoxActionPerformed();
            }
        });
        cboNamedFilter.setName("cboNamedFilter" + getParamName());
        this.add(cboNamedFilter, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        lblFrom.setText("From");
        lblFrom.setName("lblFrom" + getParamName());
        lblFrom.setLabelFor(calFrom);
        this.add(lblFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        calFrom.setMinimumSize(new Dimension(91, 21));
        calFrom.setPreferredSize(new Dimension(91, 21));
        calFrom.setDate(startDate);
        // Any action on a date combo switches the filter to the blank custom entry, so typed dates
        // are not paired with a stale range name.
        calFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fromDateComboActionPerformed();
            }
        });
        calFrom.setName("calFrom" + getParamName());
        calFrom.setShowToleranceWarning(false);
        this.add(calFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        lblTo.setText("to");
        lblTo.setName("lblTo" + getParamName());
        lblTo.setLabelFor(calTo);
        this.add(lblTo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        calTo.setMinimumSize(new Dimension(91, 21));
        calTo.setPreferredSize(new Dimension(91, 21));
        calTo.setDate(endDate);
        calTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toDateComboActionPerformed();
            }
        });
        calTo.setName("calTo" + getParamName());
        calTo.setShowToleranceWarning(false);
        this.add(calTo, gridBagConstraints);
    }

    private void toDateComboActionPerformed() {
        // The blank entry has ID 1, so namedFilterComboBoxActionPerformed leaves the typed dates
        // alone.
        cboNamedFilter.setSelectedItemByText("");
    }

    private void fromDateComboActionPerformed() {
        cboNamedFilter.setSelectedItemByText("");
    }

    private void namedFilterComboBoxActionPerformed() {
        // Runs for every named entry above the sentinel, All included, whose null bounds clear
        // both dates. If setting the dates fires the date listeners, they select the blank entry,
        // so the range is selected again by its name afterwards.
        if (cboNamedFilter.getSelectedID() > 1) {
            DateRange range = (DateRange) cboNamedFilter.getSelectedValue();
            calFrom.setDate(range.getFrom());
            calTo.setDate(range.getTo());
            cboNamedFilter.setSelectedItemByText(range.name);
        }
    }

    @Override
    public void setEnabled(boolean value) {
        // The null check covers calls made before initComponents has created the children; the
        // three labels are left as they are.
        if (calFrom != null) {
            calFrom.setEnabled(value);
            cboNamedFilter.setEnabled(value);
            cboFieldName.setEnabled(value);
            calTo.setEnabled(value);
        }
    }

    /**
     * A named relative range: the name is shown in the combo through toString, goBack moves from
     * now to the start, and duration moves from that start to the end.
     */
    private static class DateRange {
        private String name;
        private Range goBack;
        private Range duration;

        DateRange(String name, Range goBack, Range duration) {
            this.name = name;
            if (goBack != null) {
                this.goBack = new Range(goBack);
            }
            if (duration != null) {
                this.duration = new Range(duration);
            }
        }

        /**
         * Moves the date back by offset, or forwards by it when isDuration is set.
         *
         * @param start      the calendar to move, or null for now
         * @param offset     the amounts to move by
         * @param isDuration true to move forwards, false to move back
         * @return the moved calendar
         */
        static Calendar relativeTo(final Calendar start, final Range offset, boolean isDuration) {
            // A given start calendar is changed in place and returned; null starts from the
            // current date and time, keeping the time of day. Fields run from coarse to fine, so a
            // day snapped to its minimum is applied after the year and month have moved.
            Calendar result = start == null ? Calendar.getInstance() : start;

            update(result, offset, Calendar.YEAR, isDuration);
            update(result, offset, Calendar.MONTH, isDuration);
            update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
            update(result, offset, Calendar.DATE, isDuration);
            update(result, offset, Calendar.DAY_OF_WEEK, isDuration);

            return result;
        }

        /**
         * For example, a month amount of 3 moves back three months when going back and forward
         * three when isDuration is set. When going back, a negative month amount sets MONTH to
         * January, a negative DATE amount sets it to 1, and a negative DAY_OF_WEEK amount sets the
         * calendar's first day of week.
         */
        static void update(final Calendar result, final Range offset, final int field, boolean isDuration) {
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
                case Calendar.DATE:
                    amount = offset.getDayOfMonth();
                    break;
                case Calendar.DAY_OF_WEEK:
                    amount = offset.getDayOfWeek();
                    break;
                default:
                    // Only the five fields passed by relativeTo reach this switch.
                    throw new IllegalArgumentException("Invalid Calendar Field");
            }

            if (isDuration) {
                result.add(field, amount);
            } else if (amount < 0) {  // allows for begin of this week/month/year
                result.set(field, field == Calendar.DAY_OF_WEEK ? result.getFirstDayOfWeek() : result.getMinimum(field));
            } else {
                result.add(field, -amount);
            }
        }

        public String toString() {
            return name;
        }

        public Date getFrom() {
            // A null goBack means no lower bound, as with the sentinel and All.
            if (goBack == null) {
                return null;
            } else {
                return relativeTo(null, goBack, false).getTime();
            }
        }

        public Date getTo() {
            // With no duration the range ends now, or has no upper bound when goBack is also null.
            if (duration == null) {
                return (goBack == null ? null : new Date());
            } else {
                // Builds a fresh go-back calendar and adds the duration to it, so the end does not
                // reuse getFrom's result and each call reads the clock on its own.
                return relativeTo(relativeTo(null, goBack, false), duration, true).getTime();
            }
        }

    }
}
