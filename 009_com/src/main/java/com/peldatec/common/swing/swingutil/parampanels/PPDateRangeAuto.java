/*
 * Builds a one-row Swing panel for choosing a date range on one of several SQL fields, and turns
 * the choice into a BETWEEN condition string. A static table of named ranges fills the filter
 * combo. Each range is a go-back offset from now plus an optional duration. Picking a range
 * computes the from and to dates, and editing either date switches the filter to the blank custom
 * entry. getParamMap pads the dates to whole days and pairs them with the chosen field's SQL
 * expression from paramPass. getValue and setValue save and restore four strings: field, filter,
 * from and to.
 */
package com.peldatec.common.swing.swingutil.parampanels;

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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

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

	private static final Logger LOGGER = FBLogger.getLogger(PPDateRangeAuto.class);

	/**
	 * Formats the SQL literals and parses init's arguments; H, m and s are not zero-padded, so
	 * midnight formats as 0:0:0.
	 */
	private static final FastDateFormat df = FastDateFormat.getInstance("yyyy-MM-dd H:m:s");
	/**
	 * Holds user-typed dates as strings in getValue and parses them back in setValue.
	 */
	private static final FastDateFormat sdf = FastDateFormat.getInstance("MM/dd/yyyy");

	/**
	 * Blank entry, given ID 1, which marks dates chosen by hand; with both Ranges null, getFrom
	 * and getTo return null.
	 */
	private static final DateRange RANGE_SENTINEL = new DateRange("", null, null);
	/**
	 * Given ID 2; with no offsets, selecting it sets both date combos to null.
	 */
	private static final DateRange RANGE_ALL = new DateRange(DR_ALL, null, null);
	private static final List<ListItem> NAMED_RANGES = new ArrayList<ListItem>();
	static {
		ArrayList<DateRange> ranges = new ArrayList<DateRange>();
		ranges.add(RANGE_SENTINEL);
		ranges.add(RANGE_ALL);
		ranges.add(new DateRange(DR_TODAY, new Range(0, 0, 0, 0, 0), null));
		// Going back one DAY_OF_WEEK gives yesterday, and the all-zero duration leaves the end on
		// that same day.
		ranges.add(new DateRange(DR_YESTERDAY, new Range(0, 0, 0, 0, 1), new Range()));
		// A negative amount sets DAY_OF_WEEK to its minimum, Calendar.SUNDAY, and with no duration
		// the range ends now.
		ranges.add(new DateRange(DR_THIS_WEEK, new Range(0, 0, 0, 0, -1), null));
		ranges.add(new DateRange(DR_THIS_MONTH, new Range(0, 0, 0, -1, 0), null));
		ranges.add(new DateRange(DR_THIS_YEAR, new Range(0, -1, 0, -1, 0), null));
		// Goes back one week and sets Sunday; the duration adds a week and steps back one day to
		// the following Saturday.
		ranges.add(new DateRange(DR_LAST_WEEK, new Range(0, 0, 1, 0, -1), new Range(0, 0, 1, 0, -1)));
		// On 15 March, going back a month gives 15 February and setting day 1 gives 1 February;
		// the duration adds a month to 1 March, then goes back a day to 28 or 29 February.
		ranges.add(new DateRange(DR_LAST_MONTH, new Range(0, 1, 0, -1, 0), new Range(0,1,0,0,-1)));
		// Back a year, then MONTH set to January and day 1; the duration adds a year and goes back
		// a day, ending on 31 December of last year.
		ranges.add(new DateRange(DR_LAST_YEAR, new Range(1, -1, 0, -1, 0), new Range(1, 0, 0, 0, -1)));
		ranges.add(new DateRange(DR_PREVIOUS_WEEK, new Range(0, 0, 1, 0, 0), null));
		ranges.add(new DateRange(DR_PREVIOUS_MONTH, new Range(0, 1, 0, 0, 0), null));
		ranges.add(new DateRange(DR_PREVIOUS_3_MONTHS, new Range(0, 3, 0, 0, 0), null));
		ranges.add(new DateRange(DR_PREVIOUS_YEAR, new Range(1, 0, 0, 0, 0), null));
		// The zero offset starts the range now, and the duration moves the end forward.
		ranges.add(new DateRange(DR_NEXT_WEEK, new Range(0, 0, 0, 0, 0), new Range(0, 0, 1, 0, 0)));
		ranges.add(new DateRange(DR_NEXT_MONTH, new Range(0, 0, 0, 0, 0), new Range(0, 1, 0, 0, 0)));
		ranges.add(new DateRange(DR_NEXT_3_MONTHS, new Range(0, 0, 0, 0, 0), new Range(0, 3, 0, 0, 0)));
		ranges.add(new DateRange(DR_NEXT_YEAR, new Range(0, 0, 0, 0, 0), new Range(1, 0, 0, 0, 0)));
		
		// IDs start at 1, so the blank entry is 1 and All is 2; the filter handlers treat an ID
		// above 1 as a named range and ID 1 as custom.
		for (int i = 0; i < ranges.size(); i++) {
			DateRange range = ranges.get(i);
			DefaultListItem item = new DefaultListItem(i+1, range);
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
	private String paramName;
	/**
	 * Four strings in getValue order: default field, default filter, then empty from and to dates.
	 */
	private ArrayList<String> paramDefault;
	/**
	 * Parsed from init's arguments with df; null when those are empty or do not parse.
	 */
	private Date startDate, endDate;
	private String paramRoot;
	/**
	 * SQL field expressions, index-aligned with the cboFieldName items; entry 0 pairs with <NONE>.
	 */
	private ArrayList<String> paramPass;

	public PPDateRangeAuto(String paramName, String paramDesc, String paramDefaultField, String paramDefaultFilter) {
		// paramName must be set before init, because initComponents builds component names from
		// it.
		this.paramName = paramName;
		paramRoot = paramName;
		// The empty strings fail to parse, so no dates are set and All is selected. getParamLists
		// must follow init, since it fills cboFieldName and reads calFrom's font.
		init("", "");
		getParamLists(paramDesc);

		if (!Util.isEmpty(paramDefaultField)) cboFieldName.setSelectedItemByText(paramDefaultField);
		if (!Util.isEmpty(paramDefaultFilter)) cboNamedFilter.setSelectedItemByText(paramDefaultFilter);

		paramDefault = new ArrayList<String>();
		if (!Util.isEmpty(paramDefaultField)) {
			cboNamedFilter.setSelectedItemByText(paramDefaultField);
			paramDefault.add(paramDefaultField);
		}
		else {
			paramDefault.add("");
		}

		if (!Util.isEmpty(paramDefaultFilter)) {
			cboNamedFilter.setSelectedItemByText(paramDefaultFilter);
			paramDefault.add(paramDefaultFilter);
		}
		else {
			paramDefault.add("");
		}

		paramDefault.add("");
		paramDefault.add("");
	}


	/**
	 * @return the start of the from date minus one second, or year 1000 if no date is set
	 */
	public Date getFromDate() {

		Calendar cal = Calendar.getInstance();
		if (calFrom.getDate() == null) {
			cal.set(Calendar.YEAR, 1000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
		}
		else {
			cal.setTime(calFrom.getDate());
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// A from date of 5 March yields 4 March 23:59:59. With no date, 1 January 1000 at 0:0:0
		// stands for an open start, and the one-second step is skipped.
		if (cal.get(Calendar.YEAR) != 1000) {
			cal.add(Calendar.SECOND, -1);
		}

		return cal.getTime();

	}

	/**
	 *
	 * @return the end of the to date, or year 3000 if no date is set
	 */
	public Date getToDate() {

		Calendar cal = Calendar.getInstance();
		if (calTo.getDate() == null) {
			cal.set(Calendar.YEAR, 3000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
		}
		else {
			cal.setTime(calTo.getDate());
		}
		// A to date of 10 March yields 10 March 23:59:59; with no date, 1 January 3000 23:59:59
		// stands for an open end.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		return cal.getTime();

	}

	/**
	 * Returns a map of <param name, param value> pair
	 * @return the map holding the SQL date range condition
	 */
	public HashMap<String,Object> getParamMap() {
		HashMap<String,Object> paramMap = new HashMap<String,Object>();
		String returnStr;
		Date fromDate = getFromDate();
		Date toDate = getToDate();

		// Field index 0 is <NONE>, and filter index 1 is All in NAMED_RANGES order; both return
		// paramPass entry 0 in place of a condition.
		if (cboFieldName.getSelectedIndex() <= 0) {
			returnStr = paramPass.get(0);
		}
		else if (cboNamedFilter.getSelectedIndex() == 1) {
			returnStr = paramPass.get(0);
		}
		else {
			// With field expression o.created and dates 5 to 10 March, this gives " (o.created
			// BETWEEN '…-03-04 23:59:59' AND '…-03-10 23:59:59') ".
			returnStr = " ("
			+ paramPass.get(cboFieldName.getSelectedIndex())
			+ " BETWEEN '"
			+ df.format(fromDate)
			+ "' AND '"
			+ df.format(toDate)
			+ "') ";
		}

		paramMap.put(paramRoot, returnStr);

		return paramMap;
	}

	/** Validates the input and returns an error message, or an empty string if the input is valid. */
	public String getErrorMsg() {
		Date fromDate = getFromDate();
		Date toDate = getToDate();
		// Because from moves back a second and to moves forward to 23:59:59, equal dates pass this
		// check; unset bounds fall in the years 1000 and 3000.
		if (toDate.before(fromDate)) {
			return (lblDates.getText()+" can not have the TO date before the FROM date.\n");
		}
		return "";
	}

	/** @return the parameter name. */
	public String getParamName() {
		return paramName;
	}

	/** @return the parameter default value. */
	public ArrayList<String> getParamDefault() {
		return (paramDefault);
	}

	public void setToolTipText(String tooltipText) {
		lblFrom.setToolTipText(tooltipText);
		lblTo.setToolTipText(tooltipText);
		cboNamedFilter.setToolTipText(tooltipText);
		cboFieldName.setToolTipText(tooltipText);
		calTo.setToolTipText(tooltipText);
		calFrom.setToolTipText(tooltipText);
		lblDates.setToolTipText(tooltipText);
	}

	/**
	 * Yields field name, filter name, from date and to date, the order setValue reads.
	 */
	public Object getValue() {
		ArrayList<String> values = new ArrayList<String>();
		// Field and filter are stored by display text, and a DateRange prints its name; dates are
		// stored as MM/dd/yyyy, or empty when unset.
		values.add(cboFieldName.getSelectedValue().toString());
		values.add(cboNamedFilter.getSelectedValue().toString());
		Date fromDate = calFrom.getDate();
		Date toDate = calTo.getDate();

		if (fromDate == null) {
			values.add("");
		}
		else {
			values.add(sdf.format(fromDate));
		}
		if (toDate == null) {
			values.add("");
		}
		else {
			values.add(sdf.format(toDate));
		}

		return values;
	}

	@SuppressWarnings("unchecked")
	public void setValue(Object value) {
		// Expects getValue's order, with entries 2 and 3 read only when the custom entry ends up
		// selected.
		List<String> values = (ArrayList<String>)value;

		boolean nameSet = false;
		for (int i = 0; i < cboFieldName.getItemCount(); i++) {
			DefaultListItem tempItem = (DefaultListItem) cboFieldName.getItemAt(i);
			// The <NONE> item also matches an empty stored field, which is what paramDefault holds
			// when no default field was given.
			if (tempItem.getValue().toString().equals("<NONE>")) {
				if (values.get(0).equals("<NONE>") ||
						values.get(0).equals("")) {
					cboFieldName.setSelectedID(tempItem.getID());
					nameSet = true;
					break;
				}
			}
			else if (tempItem.getValue().toString().equals(values.get(0))) {
				cboFieldName.setSelectedID(tempItem.getID());
				nameSet = true;
				break;
			}
		}
		// Falls back to the combo's own value lookup when no display text matched.
		if (!nameSet) cboFieldName.setSelectedValue(values.get(0));


		boolean set = false;
		for (int i = 0; i < cboNamedFilter.getItemCount(); i++) {
			DefaultListItem tempItem = (DefaultListItem) cboNamedFilter.getItemAt(i);
			if (tempItem.getValue().toString().equals(values.get(1))) {
				cboNamedFilter.setSelectedID(tempItem.getID());
				set = true;
				break;
			}
		}
		if (!set) cboNamedFilter.setSelectedValue(values.get(1));


		//Named range selected: populate dates from the range
		if (cboNamedFilter.getSelectedID() > 1) {
			DateRange range = (DateRange) cboNamedFilter.getSelectedValue();
			calFrom.setDate(range.getFrom());
			calTo.setDate(range.getTo());
			// The date combos' listeners select the blank entry, so the range name is selected
			// again in case setDate triggered them.
			cboNamedFilter.setSelectedItemByText(range.name);
		}

		//user defined: populate dates from the stored values
		if (cboNamedFilter.getSelectedID() == 1) {
			try {
				String fromDate = values.get(2);
				String toDate = values.get(3);

				if ((fromDate==null) || fromDate.isEmpty()) {
					calFrom.setDate(null);
				} else {
					calFrom.setDate(sdf.parse(fromDate));
				}

				if ((toDate==null) || toDate.isEmpty()) {
					calTo.setDate(null);
				} else {
					calTo.setDate(sdf.parse(toDate));
				}

			} catch (ParseException e) {
				LOGGER.log(Level.ERROR, e.getMessage(), e);
			}
		}
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return "Date Range";
	}

	public String getLabelTooltipText() {
		return "Please enter a date range.";
	}

	/** Parses the start and end dates and builds the components. */
	public void init(String startDate, String endDate) {

		try {
			// df.parse throws on empty strings, so the constructor's call leaves both dates null.
			this.startDate = df.parse(startDate);
			this.endDate = df.parse(endDate);
		} catch (ParseException e) {
			//leave as null
		}
		// Must run before the combo setup below, since it creates cboNamedFilter and calFrom.
		this.initComponents();

		cboNamedFilter.setFont(calFrom.getFont());
		cboNamedFilter.setData(NAMED_RANGES);
		// No dates means All, while any given date selects the blank custom entry.
		if (startDate.equals("") && endDate.equals("")) {
			cboNamedFilter.setSelectedItemByText(DR_ALL);
		}
		else {
			cboNamedFilter.setSelectedItemByText("");
		}
	}

	/** @param paramDesc comma separated pairs of SQL field expression and display name. */
	private void getParamLists(String paramDesc) {
		// Example: "o.created,Created,o.shipped,Shipped" gives paramPass NONE, o.created,
		// o.shipped and items 0 <NONE>, 1 Created, 2 Shipped, so combo index equals paramPass
		// index. Expects an even number of entries.
		StringRowData data = new StringRowData(paramDesc, ',');

		paramPass = new ArrayList<String>();
		paramPass.add("NONE");

		ArrayList<ListItem> paramShow = new ArrayList<ListItem>();
		DefaultListItem tempItem = new DefaultListItem(0, "<NONE>");
		paramShow.add(tempItem);

		int itemId = 1;
		for (int i = 0; i < data.size(); i+=2) {
			paramPass.add(data.get(i));
			tempItem = new DefaultListItem(itemId, data.get(i+1));
			paramShow.add(tempItem);
			itemId++;
		}

		cboFieldName.setFont(calFrom.getFont());
		cboFieldName.setData(paramShow);
		// Starts on <NONE>, so getParamMap returns the placeholder until a field is chosen.
		cboFieldName.setSelectedID(0);
	}


	private void initComponents() {
		// Lays out one row, left to right: title label, field combo, filter combo, From label,
		// from date, to label, to date; only the two combos take extra width.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		lblFrom = new JLabel();
		lblTo = new JLabel();
		cboNamedFilter = new JLookupComboBox();
		cboFieldName = new JLookupComboBox();
		calTo = new FBDateComboBox();
		calFrom = new FBDateComboBox();
		lblDates = new JLabel();

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		lblDates.setText("Date Range");
		lblDates.setToolTipText("Please Enter a Date Range");
		lblDates.setPreferredSize(new Dimension(95, 21));
		lblDates.setName("lblDates"+getParamName());
		lblDates.setLabelFor(cboFieldName);
		add(lblDates, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		cboFieldName.setFont(new Font("Dialog", 0, 11));
		cboFieldName.setMinimumSize(new Dimension(100, 21));
		cboFieldName.setPreferredSize(new Dimension(100, 21));
		cboFieldName.setName("cboFieldName"+getParamName());
		add(cboFieldName, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);

		cboNamedFilter.setFont(new Font("Dialog", 0, 11));
		cboNamedFilter.setMinimumSize(new Dimension(100, 21));
		cboNamedFilter.setPreferredSize(new Dimension(100, 21));
		cboNamedFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				namedFilterComboBoxActionPerformed();
			}
		});
		cboNamedFilter.setName("cboNamedFilter"+getParamName());
		add(cboNamedFilter, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		lblFrom.setText("From");
		lblFrom.setName("lblFrom"+getParamName());
		lblFrom.setLabelFor(calFrom);
		add(lblFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);

		calFrom.setMinimumSize(new Dimension(91, 21));
		calFrom.setPreferredSize(new Dimension(91, 21));
		calFrom.setDate(startDate);
		// Editing a date selects the blank filter entry, marking the range as custom.
		calFrom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fromDateComboActionPerformed();
			}
		});
		calFrom.setName("calFrom"+getParamName());
		add(calFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);

		lblTo.setText("to");
		lblTo.setName("lblTo"+getParamName());
		lblTo.setLabelFor(calTo);
		add(lblTo, gridBagConstraints);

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
		calTo.setName("calTo"+getParamName());
		add(calTo, gridBagConstraints);
	}

	private void toDateComboActionPerformed() {
		cboNamedFilter.setSelectedItemByText("");
	}

	private void fromDateComboActionPerformed() {
		cboNamedFilter.setSelectedItemByText("");
	}

	private void namedFilterComboBoxActionPerformed() {
		//Named range selected: populate dates from the range
		if (cboNamedFilter.getSelectedID() > 1) {
			DateRange range = (DateRange) cboNamedFilter.getSelectedValue();
			calFrom.setDate(range.getFrom());
			calTo.setDate(range.getTo());
			cboNamedFilter.setSelectedItemByText(range.name);
		}
	}

	/**
	 * Holds amounts per calendar field; daym goes with DAY_OF_MONTH and dayw with DAY_OF_WEEK.
	 */
	private static class Range {

		int year;
		int month;
		int week;
		int daym;
		int dayw;

		Range() {
		}

		Range(int y, int m, int w, int dm, int dw) {
			this.year = y;
			this.month = m;
			this.week = w;
			this.daym = dm;
			this.dayw = dw;
		}

		Range(Range r) {
			this.year = r.year;
			this.month = r.month;
			this.week = r.week;
			this.daym = r.daym;
			this.dayw = r.dayw;
		}
	}

	/**
	 * goBack is applied to now to get the start; duration, when present, is added to that start to
	 * get the end.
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

		static Calendar relativeTo(Calendar start, Range offset, boolean isDuration) {

			// A non-null start is modified in place and returned.
			Calendar result = start == null ? Calendar.getInstance() : start;

			// The order matters: Last Month moves back a month before setting day 1, so the day
			// lands in the earlier month.
			for (int field : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH, Calendar.DAY_OF_WEEK}) {
				update(result, offset, field, isDuration);
			}

			return result;
		}

		// Durations are added; offsets go back by the amount, or to the field's minimum when negative.
		static void update(Calendar result, Range offset, int field, boolean isDuration) {

			int amount;

			switch (field) {
				case Calendar.YEAR:
					amount = offset.year;
					break;
				case Calendar.MONTH:
					amount = offset.month;
					break;
				case Calendar.WEEK_OF_YEAR:
					amount = offset.week;
					break;
				case Calendar.DAY_OF_MONTH:
					amount = offset.daym;
					break;
				case Calendar.DAY_OF_WEEK:
					amount = offset.dayw;
					break;
				default:
					throw new IllegalArgumentException("Invalid Calendar Field");
			}

			if (isDuration) {
				result.add(field, amount);
			}
			else if (amount < 0) {
				// For example, MONTH becomes January and DAY_OF_MONTH becomes 1.
				result.set(field, result.getMinimum(field));
			}
			else {
				result.add(field, -amount);
			}
		}

		public String toString() {
			return this.name;
		}

		public Date getFrom() {
			if (goBack == null) {
				return null;
			}
			else {
				return relativeTo(null, goBack, false).getTime();
			}
		}

		public Date getTo() {
			if (duration == null) {
				// Without a duration the range runs to now, unless goBack is also null, as for the
				// blank and All entries, which gives null.
				return goBack == null ? null : new Date();
			}
			else {
				// The duration is applied to a freshly computed start, not to the Date that
				// getFrom returned.
				return relativeTo(relativeTo(null, goBack, false), duration, true).getTime();
			}
		}
	}
	/**
	 * Enable or disable this parameter panel.
	 *
	 * @param value the enabled flag.
	 */
	public void setEnabled(boolean value) {
		// calFrom is null until initComponents has run, and this check guards the other children
		// too.
		if (calFrom != null) {
			calFrom.setEnabled(value);
			cboNamedFilter.setEnabled(value);
			cboFieldName.setEnabled(value);
			calTo.setEnabled(value);
		}
	}
}
