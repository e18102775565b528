/*
 * Provides a Swing parameter panel for choosing a date range, either by picking a named relative
 * range in a lookup combo box or by typing From and To dates. _setNow builds a static table of
 * named ranges relative to one shared calendar, and each panel loads its own list of those
 * entries. Picking an entry copies its computed start and end into the two date boxes, while
 * editing a date box switches the combo to the blank custom entry. The range leaves the panel as a
 * parameter map, as a three-string list (range name, From, To) through getValue and setValue, or
 * as Date bounds where an empty box becomes year 1000 or year 3000. The components exist only
 * after init has called initComponents, so constructors must set dateFormat, paramName and
 * paramRoot before init.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.swingutil.Range;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.util.DateRange;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PPDateRange extends JPanel implements ParamPanel {

	public static final String DATE_RANGE = "Date Range";
	public static final String LABEL_TOOL_TIP_TEXT = "Please enter a date range.";
	/**
	 * The parameter map's keys are these prefixes followed by paramRoot; DATE_RANGE_1 is also the
	 * prefix stripped from paramName to get that root.
	 */
	public static final String DATE_RANGE_VALUE = "dateRangeValue";
	public static final String DATE_RANGE_1 = "dateRange1";
	public static final String DATE_RANGE_2 = "dateRange2";
	/**
	 * Optional; when it is set, each change from the combo or either date box calls
	 * setModified(true) on it.
	 */
	public ComponentController cc = null;

	/**
	 * Shared by all panels and replaced with new instances by _setNow. Entry IDs are list position
	 * plus one, so the blank custom entry is ID 1, All is ID 2, and the computed ranges follow.
	 */
	public static ArrayList<ListItem> NAMED_RANGES =  new ArrayList<>();
	/**
	 * Holds the same items keyed by range name, for the static getFromDate and getToDate lookups.
	 */
	public static HashMap<String, ListItem> NAMED_RANGES_HASH =  new HashMap<>();

	public static final String DR_ALL = "All";
	public static final String DR_TODAY = "Today";

	public static final String DR_YESTERDAY = "Yesterday";

	public static final String DR_THIS_WEEK = "This Week";
	public static final String DR_THIS_WEEK_2DATE = "This Week-to-date";
	public static final String DR_THIS_MONTH = "This Month";
	public static final String DR_THIS_MONTH_2DATE = "This Month-to-date";

	public static final String DR_THIS_QUARTER = "This Quarter";
	public static final String DR_THIS_QUARTER_2DATE = "This Quarter-to-date";

	public static final String DR_THIS_YEAR = "This Year";
	public static final String DR_THIS_YEAR_2DATE = "This Year-to-date";

	public static final String DR_LAST_30_DAYS = "Last 30 Days";
	public static final String DR_LAST_365_DAYS = "Last 365 Days";

	public static final String DR_LAST_WEEK = "Last Week";
	public static final String DR_LAST_WEEK_2DATE = "Last Week-to-date";
	public static final String DR_LAST_MONTH = "Last Month";
	public static final String DR_LAST_MONTH_2DATE = "Last Month-to-date";

	public static final String DR_LAST_QUARTER = "Last Quarter";
	public static final String DR_LAST_QUARTER_2DATE = "Last Quarter-to-date";

	public static final String DR_LAST_YEAR = "Last Year";
	public static final String DR_LAST_YEAR_2DATE = "Last Year-to-date";

	public static final String DR_NEXT_30_DAYS = "Next 30 Days";
	public static final String DR_NEXT_365_DAYS = "Next 365 Days";

	public static final String DR_NEXT_WEEK = "Next Week";
	public static final String DR_NEXT_4_WEEKS = "Next 4 Weeks";
	public static final String DR_NEXT_MONTH = "Next Month";

	public static final String DR_NEXT_QUARTER = "Next Quarter";

	public static final String DR_NEXT_YEAR = "Next Year";

	/**
	 * Default format for the date strings passed to the constructors and setValue, and returned by
	 * getValue.
	 */
	private final static DateTimeFormatter df = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MM/dd/yyyy").toFormatter();

	/**
	 * Blank entry (ID 1) that stands for a hand-edited range. Selecting it directly clears both
	 * date boxes, but the date-box listeners select it with editingDate set, so the dates stay.
	 */
	private final static DateRangeFilter RANGE_SENTINEL = new DateRangeFilter("", null, null);
	/**
	 * Has no offsets, so its start and end are both null and selecting it empties both date boxes.
	 */
	private final static DateRangeFilter RANGE_ALL      = new DateRangeFilter(DR_ALL, null, null);

	protected FBDateComboBox calFrom;
	protected FBDateComboBox calTo;

	private JLabel lblFrom;
	private JLabel lblTo;
	private JLabel lblDates;

	private JLookupComboBox cboNamedFilter;

	private DateTimeFormatter dateFormat;
	private String paramName;
	private ArrayList<String> paramDefault;
	private Date startDate;
	private Date endDate;
	private String paramRoot;

	/**
	 * Shared reference time from which every named range is computed; set at class load and by
	 * _setNow.
	 */
	private static Calendar now = null;

	/**
	 * True only while a date-box listener selects the blank entry, so that
	 * namedFilterComboBoxActionPerformed keeps the dates instead of clearing them.
	 */
	private boolean editingDate = false;

	/**
	 * The shared now that this panel's combo list was loaded for; updateDateRanges compares it by
	 * reference to tell when another panel has rebuilt the tables.
	 */
	private Calendar rangesNow;

	static {
		// Builds the named ranges once at class load, relative to the current time.
		Calendar cal = GregorianCalendar.getInstance();
		_setNow(cal);
	}




	/**
	 * Looks the name up in the current static table and computes the start against the shared now;
	 * an unknown name gives null, and so does All.
	 */
	public static Date getFromDate(String drName) {
		ListItem listItem = NAMED_RANGES_HASH.get(drName);
		if(listItem == null)
			return null;
		return ((DateRangeFilter)listItem.getValue()).getFrom();
	}

	/**
	 * Ranges with a start offset but no duration, such as Today, end at the shared now itself.
	 */
	public static Date getToDate(String drName) {
		ListItem listItem = NAMED_RANGES_HASH.get(drName);
		if(listItem == null)
			return null;
		return ((DateRangeFilter)listItem.getValue()).getTo();
	}


	/**
	 * No parameter name is set here, so paramRoot stays empty and the label keeps its default
	 * text; paramDefault holds a blank filter and two blank dates.
	 */
	public PPDateRange() {
		super();

		dateFormat = df;
		paramRoot = "";

		init("", "");

		paramDefault = new ArrayList<>();
		paramDefault.add("");
		paramDefault.add("");
		paramDefault.add("");
	}

	public PPDateRange(String paramName) {
		this(paramName, "", "");
	}

	public PPDateRange(String paramName, String fromDate, String toDate) {
		this(paramName, fromDate, toDate, df);
	}

	/**
	 * getParamRoot must run before init so that init can relabel from paramRoot; paramDefault
	 * records no filter name plus the two date strings as given.
	 */
	protected PPDateRange(String paramName, String fromDate, String toDate, DateTimeFormatter df) {
		super();

		dateFormat = df;
		this.paramName = paramName;

		getParamRoot(paramName);

		init(fromDate, toDate);

		paramDefault = new ArrayList<>();
		paramDefault.add("");
		paramDefault.add(fromDate);
		paramDefault.add(toDate);
	}

	public PPDateRange(String paramName, String defaultData) {
		this(paramName, defaultData, df);
	}

	/**
	 * defaultData is either a range name alone or three colon-separated parts: a blank name
	 * followed by two dates in Util.SQL_DATE_ONLY form. String.split drops trailing empty parts,
	 * so "Today::" arrives as one part and is handled as a bare name.
	 */
	protected PPDateRange(String paramName, String defaultData, DateTimeFormatter df) {
		super();

		dateFormat = df;
		this.paramName = paramName;

		getParamRoot(paramName);

		paramDefault = new ArrayList<>();

		if(defaultData == null) defaultData = "";

		String[] values = defaultData.split(":");

		// Handles a bare name or an empty string, which split returns as a single empty part.
		// init("", "") selects All, and then the name, if there is one, replaces it.
		if(values.length == 1) {
			init("", "");
			String value = values[0];

			if(!Util.isEmpty(value)) {
				cboNamedFilter.setSelectedItemByText(value);
				paramDefault.add(value);
			} else {
				paramDefault.add("");
			}

			paramDefault.add("");
			paramDefault.add("");
		} else if (values.length == 3) {
			if (Util.isEmpty(values[0])) {
				Date sDate, eDate;
				try {
					// The SQL-form dates are reformatted with dateFormat so that init can parse
					// them back; if either one fails, the panel starts with empty dates.
					sDate = DateUtil.parseDate(Util.SQL_DATE_ONLY, values[1]);
					eDate = DateUtil.parseDate(Util.SQL_DATE_ONLY, values[2]);
					init(DateUtil.formatDate(dateFormat, sDate),
						 DateUtil.formatDate(dateFormat, eDate));
				} catch (Exception e) {
					init("", "");
				}
				paramDefault.add("");
				// These read the startDate and endDate fields that init parsed, not the raw
				// strings.
				paramDefault.add(DateUtil.formatDate(dateFormat, startDate));
				paramDefault.add(DateUtil.formatDate(dateFormat, endDate));
			} else {
				// When a name comes first in three parts, the two dates are ignored and the named
				// range is selected.
				init("", "");

				String value = values[0];
				cboNamedFilter.setSelectedItemByText(value);
				paramDefault.add(value);
				paramDefault.add("");
				paramDefault.add("");
			}
		}
	}

	public PPDateRange(String paramName, String fromDate, String toDate, String defaultFilter) {
		this(paramName, fromDate, toDate, defaultFilter, df);
	}

	/**
	 * The four-argument constructor has already run init and filled paramDefault; this one selects
	 * the default filter by its text and rebuilds paramDefault with that name first.
	 */
	public PPDateRange(String paramName, String fromDate, String toDate, String defaultFilter, DateTimeFormatter df) {
		this(paramName, fromDate, toDate, df);
		this.paramName = paramName;

		paramDefault = new ArrayList<>();

		if(!Util.isEmpty(defaultFilter)) {
			cboNamedFilter.setSelectedItemByText(defaultFilter);
			paramDefault.add(defaultFilter);
		} else {
			paramDefault.add("");
		}
		paramDefault.add(fromDate);
		paramDefault.add(toDate);

	}

	/**
	 * Uses the displayed midnight start, not the one-second-earlier form that getFromDate()
	 * returns.
	 */
	public DateRange getDateRange() {
		return new DateRange(getFromDate(false), getToDate());
	}

	public Date getFromDate() {
		return getFromDate(true);
	}

	public Date getDisplayedFromDate() {
		return getFromDate(false);
	}

	/**
	 * Cuts the time to midnight. With forBetween true, a real date is moved back one second, so a
	 * From of 5 March gives 4 March 23:59:59.
	 */
	protected Date getFromDate(boolean forBetween) {
		Calendar cal = GregorianCalendar.getInstance();
		// An empty From box becomes day 1 of year 1000.
		if(calFrom.getDate() == null ){
			cal.set(Calendar.YEAR, 1000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
		} else {
			cal.setTime(calFrom.getDate());
		}

		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);

		// Year 1000 marks the empty-box placeholder, which is never shifted.
		if(cal.get(Calendar.YEAR) != 1000 && forBetween)
			cal.add(Calendar.SECOND, -1);

		return cal.getTime();
	}

	public void setFromDate(Date fromDate) {
		calFrom.setDate(fromDate);
	}

	/**
	 * Sets the tip on each child component, not on the panel itself.
	 */
	public void setToolTipText(String theTooltip) {
		calTo.setToolTipText(theTooltip);
		calFrom.setToolTipText(theTooltip);
		lblDates.setToolTipText(theTooltip);
		lblFrom.setToolTipText(theTooltip);
		lblTo.setToolTipText(theTooltip);
		cboNamedFilter.setToolTipText(theTooltip);
	}

	/**
	 * Gives null for an empty box; otherwise the one-second-earlier value from getFromDate().
	 */
	public Date getFromDateNullable() {
		if(calFrom.getDate() == null)
			return null;
		return getFromDate();
	}

	public Date getToDate() {
		Calendar cal = GregorianCalendar.getInstance();
		return getToDate(cal);
	}

	/**
	 * Changes the calendar passed in. An empty To box becomes day 1 of year 3000, and any date is
	 * pushed to 23:59:59 so the whole last day is included.
	 */
	public Date getToDate(Calendar cal) {
		if(calTo.getDate() == null ){
			cal.set(Calendar.YEAR, 3000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
		} else {
			cal.setTime(calTo.getDate());
		}

		cal.set(Calendar.HOUR_OF_DAY,23) ;
		cal.set(Calendar.MINUTE,59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTime();
	}

	public void setToDate(Date toDate) {
		calTo.setDate(toDate);
	}

	public Date getToDateNullable() {
		if(calTo.getDate() == null)
			return null;
		return getToDate();
	}

	public FBDateComboBox getFromComponent() {
		return calFrom;
	}

	public FBDateComboBox getToComponent() {
		return calTo;
	}

	public void setLabelSize(Dimension dim) {
		lblDates.setPreferredSize(dim);
	}

	/**
	 * Strips a leading "dateRange1", so "dateRange1Ship" gives the root "Ship"; any other name is
	 * used whole.
	 */
	private void getParamRoot(String paramName) {
		int len = DATE_RANGE_1.length();
		if(paramName.startsWith(DATE_RANGE_1)) paramRoot = paramName.substring(len);
		else paramRoot = paramName;

	}

	/**
	 * The value key gets All when either box is empty, even if a named range is shown. The from
	 * entry uses the one-second-earlier form, the to entry uses 23:59:59, and empty boxes get the
	 * year 1000 and 3000 placeholders.
	 */
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> map = new HashMap<>();

		if (calFrom.getDate()==null || calTo.getDate()==null)
			map.put(DATE_RANGE_VALUE + paramRoot, DR_ALL);
		else 
			map.put(DATE_RANGE_VALUE + paramRoot, getCboNamedFilter().getText());

		map.put(DATE_RANGE_1 + paramRoot, getFromDate());
		map.put(DATE_RANGE_2 + paramRoot, getToDate());

		return map;
	}

	/**
	 * getFromDate and getToDate substitute placeholders for empty boxes, so with both boxes empty
	 * the check compares year 1000 with year 3000 and passes; the message names the panel by its
	 * label text.
	 */
	public String getErrorMsg() {
		Date from = getFromDate(), to = getToDate();

		if(from == null) {
			Calendar cal = GregorianCalendar.getInstance();
			cal.set(Calendar.YEAR, 1000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
			from = cal.getTime();
		}

		if(to == null) {
			Calendar cal = GregorianCalendar.getInstance();
			cal.set(Calendar.YEAR, 3000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
			to = cal.getTime();
		}

		if(to.before(from))
			return lblDates.getText() + " can not have the TO date before the FROM date.\n";

		return "";
	}

	public String getParamName() {
		return paramName;
	}

	public ArrayList getParamDefault() {
		return paramDefault;
	}

	/**
	 * Returns three strings: the selected entry's name (blank for a custom range), then From and
	 * To in dateFormat, each blank where its box is empty; setValue reads the same layout.
	 */
	public Object getValue() {
		ArrayList<String> values = new ArrayList<>();

		values.add(cboNamedFilter.getSelectedValue().toString());

		Date fromDate = calFrom.getDate();
		Date toDate = calTo.getDate();

		if(fromDate == null)
			values.add("");
		else
			values.add(DateUtil.formatDate(dateFormat, fromDate));

		if(toDate == null)
			values.add("");
		else
			values.add(DateUtil.formatDate(dateFormat, toDate));

		return values;
	}

	/**
	 * Expects the list that getValue makes. The first string is matched against each entry's range
	 * name; if none matches, it is passed to setSelectedValue as is.
	 */
	public void setValue(Object value) {
		ArrayList<String> values = (ArrayList<String>) value;

		boolean set = false;

		for(int i = 0; i < cboNamedFilter.getItemCount(); i++) {
			DefaultListItem tempItem = (DefaultListItem)cboNamedFilter.getItemAt(i);

			if(tempItem.getValue().toString().equals(values.getFirst())) {
				cboNamedFilter.setSelectedID(tempItem.getID());

				set = true;
				break;
			}
		}

		if(!set)
			cboNamedFilter.setSelectedValue(values.getFirst());

		// A table range, including All, takes its dates from the table. Reselecting by name
		// afterward restores the entry in case setting the dates fired the date-box listeners,
		// which select the blank entry.
		if(cboNamedFilter.getSelectedID() > 1) {
			DateRangeFilter range = (DateRangeFilter) cboNamedFilter.getSelectedValue();

			calFrom.setDate(range.getFrom());
			calTo.setDate(range.getTo());
			cboNamedFilter.setSelectedItemByText(range.name);
		}

		// The blank custom entry takes both dates from the strings instead. An empty string clears
		// its box, and a parse failure is logged, leaving any date set before it.
		if(cboNamedFilter.getSelectedID() == 1) {
			try {
				String fromDate = values.get(1);
				String toDate = values.get(2);

				if(fromDate != null && !fromDate.isEmpty())
					calFrom.setDate(DateUtil.parseDate(dateFormat, fromDate));
				else
					calFrom.setDate(null);

				if(toDate != null && !toDate.isEmpty())
					calTo.setDate(DateUtil.parseDate(dateFormat, toDate));
				else
					calTo.setDate(null);

			} catch (Exception e) {
				FBLogger.error(e.getMessage(),e);
			}
		}
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return DATE_RANGE;
	}

	public String getLabelTooltipText() {
		return LABEL_TOOL_TIP_TEXT;
	}

	/**
	 * The startDate and endDate parameters shadow the fields. The fields get the parsed dates,
	 * which initComponents puts in the boxes, and a parse failure leaves them as they were.
	 */
	public void init(String startDate, String endDate) {
		try {
			this.startDate = DateUtil.parseDate(dateFormat, startDate);
			this.endDate = DateUtil.parseDate(dateFormat, endDate);
		} catch (Exception e) {
		}
		
		initComponents();

		if(!Util.isEmpty(paramRoot))
			lblDates.setText(Util.addSpacesToCamelBackStr(paramRoot));

		// Copies the date boxes' font, replacing the one set in initComponents.
		cboNamedFilter.setFont(calFrom.getFont());

		// Records which shared now this list was built for, and gives the combo its own list, so a
		// later rebuild of the static table does not alter it.
		rangesNow = now;
		cboNamedFilter.setData(new ArrayList<>(NAMED_RANGES));

		// Reads the string parameters: if either date is missing, All is selected; otherwise no
		// entry is chosen here.
		if(startDate.isEmpty() || endDate.isEmpty()) {
			cboNamedFilter.setSelectedItemByText(DR_ALL);
		}

		calTo.setName("toDate");
		calFrom.setName("fromDate");
	}

	/**
	 * Lays out one row: label, named-range combo (the only column that stretches), From label and
	 * box, then to label and box. Component names include paramName, which must already be set.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		lblFrom = new JLabel();
		lblTo = new JLabel();
		cboNamedFilter = new JLookupComboBox();
		calTo = new FBDateComboBox();
		calFrom = new FBDateComboBox();
		lblDates = new JLabel();

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		lblDates.setText("Date Range");
		lblDates.setToolTipText("Please Enter a Date Range");
		lblDates.setPreferredSize(new Dimension(95, 21));
		lblDates.setName("lblDates" + getParamName());
		lblDates.setLabelFor(cboNamedFilter);
		add(lblDates, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
		cboNamedFilter.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cboNamedFilter.setMinimumSize(new java.awt.Dimension(140, 21));
		cboNamedFilter.setPreferredSize(new java.awt.Dimension(140, 21));
		cboNamedFilter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				namedFilterComboBoxActionPerformed();
			}
		});

		cboNamedFilter.setName("cboNamedFilter" + getParamName());
		add(cboNamedFilter, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		lblFrom.setText("From");
		lblFrom.setName("lblFrom" + getParamName());
		lblFrom.setLabelFor(calFrom);
		add(lblFrom, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		calFrom.setMinimumSize(new java.awt.Dimension(100, 21));
		calFrom.setPreferredSize(new java.awt.Dimension(100, 21));
		// startDate and endDate must already be parsed, as init does before calling this.
		calFrom.setDate(startDate);
		calFrom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fromDateComboActionPerformed();
			}
		});

		calFrom.setName("calFrom" + getParamName());
		calFrom.setShowToleranceWarning(false);
		add(calFrom, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		lblTo.setText("to");
		lblTo.setName("lblTo" + getParamName());
		lblTo.setLabelFor(calTo);
		add(lblTo, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		calTo.setMinimumSize(new java.awt.Dimension(100, 21));
		calTo.setPreferredSize(new java.awt.Dimension(100, 21));
		calTo.setDate(endDate);
		calTo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				toDateComboActionPerformed();
			}
		});

		calTo.setName("calTo" + getParamName());
		calTo.setShowToleranceWarning(false);
		add(calTo, gridBagConstraints);

	}

	/**
	 * If selecting the blank entry fires the combo's listener, editingDate stops it from clearing
	 * the date just entered.
	 */
	private void toDateComboActionPerformed() {
		editingDate = true;
		cboNamedFilter.setSelectedItemByText("");
		editingDate = false;
		if (cc!=null)
			cc.setModified(true);
	}

	/**
	 * Works like the To box: marks the range custom without losing the typed date.
	 */
	private void fromDateComboActionPerformed() {
		editingDate = true;
		cboNamedFilter.setSelectedItemByText("");
		editingDate = false;
		if (cc!=null)
			cc.setModified(true);
	}

	/**
	 * An empty name selects All; the text is also set directly so that the combo shows it.
	 */
	public void setNameFilter(String name) {
		if(Util.isEmpty(name)) name = DR_ALL;
		cboNamedFilter.setSelectedItemByText(name);
		cboNamedFilter.setText(name);
	}

	/**
	 * An empty name hides the label; otherwise camel case is split into words for display.
	 */
	public void setLabelName(String name) {
		if(Util.isEmpty(name))
			lblDates.setVisible(false);
		else {
			lblDates.setVisible(true);
			lblDates.setText(Util.addSpacesToCamelBackStr(name));
		}
	}

	public String getLabelName() {
		return lblDates.getText();
	}

	public boolean isLabelVisible() {
		return lblDates.isVisible();
	}

	public String getNameFilter() {
		String filter = cboNamedFilter.getText();
		if(filter == null) filter = "";
		return filter;
	}


	public boolean requestFocusInWindow() {
		return cboNamedFilter.requestFocusInWindow();
	}


	/**
	 * Entries above ID 1 are table ranges, including All, whose null bounds empty both boxes; the
	 * list is refreshed first so the range is computed for the current day. ID 1 clears both boxes
	 * only when it is picked directly, not when a date box selected it.
	 */
	protected void namedFilterComboBoxActionPerformed() {
		if(cboNamedFilter.getSelectedID() > 1) {

			updateDateRanges();

			DateRangeFilter range = (DateRangeFilter) cboNamedFilter.getSelectedValue();

			calFrom.setDate(range.getFrom());
			calTo.setDate(range.getTo());
			cboNamedFilter.setSelectedItemByText(range.name);
		} else
			if(cboNamedFilter.getSelectedID() == 1) {
			if (!editingDate) {
				calTo.setDate(null);
				calFrom.setDate(null);
			}
			}
		if (cc!=null)
			cc.setModified(true);		
	}


	/**
	 * The table is rebuilt and reloaded here if the current month or day differs from the shared
	 * now; otherwise, if another panel has already rebuilt it, this panel just reloads the newer
	 * list. Each range bakes in day-of-week, day-of-month and quarter numbers for the now it was
	 * built from.
	 */
	protected void updateDateRanges() {
		Calendar cal = GregorianCalendar.getInstance();
		Calendar now = getNow();

		if(cal.get(Calendar.MONTH) != now.get(Calendar.MONTH)
				|| cal.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH))
			setNow(cal);
		else if (rangesNow != now) {
			rangesNow = now;
			cboNamedFilter.setData(new ArrayList<>(NAMED_RANGES));
		}
	}

	public JLookupComboBox getCboNamedFilter() {
		return cboNamedFilter;
	}


	/**
	 * calFrom is null until initComponents runs, so calls made before then do nothing.
	 */
	public void setEnabled(boolean value) {
		if(calFrom != null) {
			calFrom.setEnabled(value);
			cboNamedFilter.setEnabled(value);
			calTo.setEnabled(value);
		}
	}


	/**
	 * Falls back to the panel's own flag before the components exist.
	 */
	public boolean isEnabled() {
		if(calFrom != null)
			return calFrom.isEnabled();
		else
			return super.isEnabled();
	}

	public void setComboPreferredSize(Dimension size) {
		cboNamedFilter.setPreferredSize(size);
	}


	/**
	 * Compares the one-second-earlier start with 23:59:59 of the end. A one-day range with From
	 * equal to To is therefore valid, as is an empty pair (year 1000 against year 3000).
	 */
	public boolean isDateRangeValid() {
		return getFromDate().before(getToDate());

	}

	public static Calendar getNow() {
		return now;
	}

	/**
	 * Rebuilds the shared table and reloads this panel at once; other panels pick up the new list
	 * the next time a table range is selected in them.
	 */
	public void setNow(Calendar now) {
		_setNow(now);
		rangesNow = now;
		cboNamedFilter.setData(new ArrayList<>(NAMED_RANGES));

	}

	/**
	 * Rebuilds every named range relative to the given calendar, stores that calendar as the
	 * shared "now", and replaces both static lookup tables with new instances. Panels keep
	 * whatever list they were handed by setData until setNow is called on them or they next
	 * pick a range.
	 */
	public static void _setNow(Calendar now) {

		PPDateRange.now =  now;


		

		// Calendar numbers DAY_OF_WEEK from 1 for Sunday, so DayOfWeek-1 counts the days since
		// Sunday. Quarter runs 0 to 3 and MonthsPastQtr 0 to 2; for a date in August (MONTH 7),
		// Quarter is 2 and MonthsPastQtr is 1.
		Integer DayOfWeek     = now.get(Calendar.DAY_OF_WEEK);
		Integer DayOfMonth    = now.get(Calendar.DAY_OF_MONTH);
		Integer DayOfYear     = now.get(Calendar.DAY_OF_YEAR);
		Integer Quarter       = now.get(Calendar.MONTH)/3;
		Integer MonthsPastQtr = now.get(Calendar.MONTH)%3;

		// Adjusts the day offsets of the "Last Year" entries by one day when a leap year lies on
		// either side of day 60 of the year.
		int offsetDays = 0;
		// Day 60 is 1 March in a common year and 29 February in a leap year.
		int thisYear = now.get(Calendar.YEAR);
		if (((GregorianCalendar)now).isLeapYear(thisYear-1)) {
			if (DayOfYear >= 60)
				offsetDays = 1;
		} else if (((GregorianCalendar)now).isLeapYear(thisYear)) {
			if (DayOfYear >= 60)
				offsetDays = -1;
		}
		// "Next Year" needs its own adjustment, for the same date one year ahead.
		int nextOffsetDays = 0;
		if (((GregorianCalendar)now).isLeapYear(thisYear+1)) {
			if (DayOfYear >= 60)
				nextOffsetDays = 1;
		} else if (((GregorianCalendar)now).isLeapYear(thisYear)) {
			if (DayOfYear >= 60)
				nextOffsetDays = -1;
		}

		// Order matters, because list position plus one becomes each ID: the blank entry must stay
		// first (ID 1) and All second (ID 2), since the panel treats ID 1 as custom and anything
		// higher as a table range.
		ArrayList<DateRangeFilter> ranges = new ArrayList<>();

		ranges.add(RANGE_SENTINEL);
		ranges.add(RANGE_ALL);

		// With no duration, getTo ends this range at the shared now.
		ranges.add(new DateRangeFilter(DR_TODAY,
				new Range(0,0,0,0,0),
				null));

		ranges.add(new DateRangeFilter(DR_YESTERDAY,
				new Range(0,0,0,0,1),
				new Range()));

		ranges.add(new DateRangeFilter(DR_THIS_WEEK,
				new Range(0,0,0,0,DayOfWeek-1),
				new Range(0,0,1,0,-1)));

		ranges.add(new DateRangeFilter(DR_THIS_WEEK_2DATE,
				new Range(0,0,0,0,DayOfWeek-1),
				null));

		ranges.add(new DateRangeFilter(DR_THIS_MONTH,
				new Range(0,0,0,DayOfMonth-1,0),
				new Range(0,1,0,0,-1)));

		ranges.add(new DateRangeFilter(DR_THIS_MONTH_2DATE,
				new Range(0,0,0,DayOfMonth-1,0),
				null));

		// The month and day are pinned: in August, This Quarter starts on day 1 of month 6 (July)
		// and ends on the last day of month 8 (September), marked by -1.
		ranges.add(new DateRangeFilter(DR_THIS_QUARTER,
				new Range(0,0,0,0,0),
				Quarter * 3, 1,
				new Range(0,0,0,0,0),
				Quarter * 3 + 2, -1));


		// A to-month of 99 with day 0 pins nothing, and with no duration the end is the shared
		// now.
		ranges.add(new DateRangeFilter(DR_THIS_QUARTER_2DATE,
				new Range(0,0,0,0,0),
				Quarter * 3, 1,
				null, 99, 0));

		ranges.add(new DateRangeFilter(DR_THIS_YEAR,
				new Range(0,0,0,DayOfYear-1,0),
				new Range(1,0,0,0,-1)));

		ranges.add(new DateRangeFilter(DR_THIS_YEAR_2DATE,
				new Range(0,0,0,DayOfYear-1,0),
				null));

		ranges.add(new DateRangeFilter(DR_LAST_30_DAYS,
				new Range(0,0,0,31,0),
				null));

		ranges.add(new DateRangeFilter(DR_LAST_365_DAYS,
				new Range(1,0,0,0,0),
				null));

		ranges.add(new DateRangeFilter(DR_LAST_WEEK,
				new Range(0,0,1,0,DayOfWeek-1),
				new Range(0,0,1,0,-1)));

		ranges.add(new DateRangeFilter(DR_LAST_WEEK_2DATE,
				new Range(0,0,1,0,DayOfWeek-1),
				new Range(0,0,0,DayOfWeek,-1)));

		// 99 leaves the month where the offsets put it, so only the days are pinned: the first day
		// for the start and the last day for the end.
		ranges.add(new DateRangeFilter(DR_LAST_MONTH,
				new Range(0,1,0,0,0), 99, 1,
				new Range(), 99, -1));

		ranges.add(new DateRangeFilter(DR_LAST_MONTH_2DATE,
				new Range(0,1,0,DayOfMonth-1,0),
				new Range(0,0,0,DayOfMonth,-1)));

		// In the first quarter, Quarter-1 is -1, so the months are -3 and -1, which the lenient
		// calendar reads as October and December of the year before.
		ranges.add(new DateRangeFilter(DR_LAST_QUARTER,
				new Range(0,0,0,0,0),
				(Quarter -1) * 3, 1,
				new Range(0,0,0,0,0),
				(Quarter -1) * 3 + 2, -1));

		// The end month lies as many months into last quarter as today lies into this one; day 0
		// keeps whatever day the offsets produced.
		ranges.add(new DateRangeFilter(DR_LAST_QUARTER_2DATE,
				new Range(0,0,0,0,0),
				(Quarter -1) * 3, 1,
				new Range(0,0,0,0,0),
				(Quarter -1) * 3 + MonthsPastQtr, 0));

		ranges.add(new DateRangeFilter(DR_LAST_YEAR,
				new Range(1,0,0,DayOfYear-1+offsetDays,0),
				new Range(1,0,0,0,-1)));

		ranges.add(new DateRangeFilter(DR_LAST_YEAR_2DATE,
				new Range(1,0,0,DayOfYear-1+offsetDays,0),
				new Range(0,0,0,DayOfYear+offsetDays,-1)));

		ranges.add(new DateRangeFilter(DR_NEXT_30_DAYS,
				new Range(0,0,0,0,0),
				new Range(0,0,0,30,0)));

		ranges.add(new DateRangeFilter(DR_NEXT_365_DAYS,
				new Range(0,0,0,0,0),
				new Range(1,0,0,0,0)));

		ranges.add(new DateRangeFilter(DR_NEXT_WEEK,
				new Range(0,0,-1,0,DayOfWeek-1),
				new Range(0,0,1,0,-1)));

		ranges.add(new DateRangeFilter(DR_NEXT_4_WEEKS,
				new Range(0,0,-1,0,DayOfWeek-1),
				new Range(0,0,4,0,-1)));

		ranges.add(new DateRangeFilter(DR_NEXT_MONTH,
				new Range(0,-1,0,0,0), 99, 1,
				new Range(), 99, -1));

		// In the fourth quarter the months are 12 and 14, read as January and March of the next
		// year.
		ranges.add(new DateRangeFilter(DR_NEXT_QUARTER,
				new Range(0,0,0,0,0),
				(Quarter +1) * 3, 1,
				new Range(0,0,0,0,0),
				(Quarter +1) * 3 + 2, -1));

		ranges.add(new DateRangeFilter(DR_NEXT_YEAR,
				new Range(-1,0,0,0,DayOfYear-1+nextOffsetDays),
				new Range(1,0,0,0,-1)));


		// New instances are assigned, so panels holding the old lists keep them until they reload.
		int size = ranges.size();
		NAMED_RANGES =  new ArrayList<>();
		NAMED_RANGES_HASH =  new HashMap<>();
		
		for(int i=0; i < size; i++) {
			DateRangeFilter range = ranges.get(i);
			// IDs come from list position, starting at 1.
			DefaultListItem item = new DefaultListItem(i+1, range);
			NAMED_RANGES.add(item);
			NAMED_RANGES_HASH.put(range.name, item);
		}

	}


	/**
	 * Describes one named range: goBack is applied backward from now to get the start, duration is
	 * applied forward from that start to get the end, and the four month and day fields then pin
	 * parts of the result. toString gives the name, which the combo shows and the hash uses as its
	 * key.
	 */
	protected static class DateRangeFilter {

		private String name;

		private Range goBack;

		private Range duration;

		/**
		 * 99 leaves the month as computed; any other value is set as the month, and out-of-range
		 * numbers roll into a neighbouring year.
		 */
		private int setFromMonth;

		/**
		 * Above 0 sets that day of month; -1 moves to the day before the same day next month; 0
		 * leaves the day as computed.
		 */
		private int setFromDayMonth;

		private int setToMonth;
		/**
		 * setToMonth 99 leaves the month as computed. setToDayMonth above 0 sets the day, -1 gives
		 * the last day of the month, and 0 leaves the day.
		 */
		private int setToDayMonth;

		/**
		 * A null goBack makes both bounds null; a null duration makes the end the shared now.
		 */
		DateRangeFilter(String name, Range goBack, Range duration) {
			this.name = name;
			if (goBack!=null)
				this.goBack = new Range(goBack);
			if (duration!=null)
				this.duration = new Range(duration);
			setFromMonth = 99;
			setFromDayMonth  = 0;
			setToMonth       = 99;
			setToDayMonth    = 0;
		}

		DateRangeFilter(String name, Range goBack, int fromMonth, int fromDay, Range duration, int toMonth, int toDay) {
			this(name, goBack, duration);
			setFromMonth = fromMonth;
			setFromDayMonth  = fromDay;
			setToMonth       = toMonth;
			setToDayMonth    = toDay;
		}



		/**
		 * Starts from the current time and copies start's date, HOUR, minute and second onto it; a
		 * null start keeps the current time. The offsets are then added, or subtracted when fwd is
		 * false, in this order: year, month, week, day of month, day of week.
		 */
		static Calendar relativeTo(Calendar start, Range offset, boolean fwd) {
			Calendar result = GregorianCalendar.getInstance();

			if (start!=null) {
				result.set(Calendar.YEAR, start.get(Calendar.YEAR));
				result.set(Calendar.MONTH, start.get(Calendar.MONTH));
				result.set(Calendar.DAY_OF_MONTH , start.get(Calendar.DAY_OF_MONTH));
				result.set(Calendar.HOUR, start.get(Calendar.HOUR));
				result.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
				result.set(Calendar.SECOND, start.get(Calendar.SECOND));
			}

			update(result, offset, Calendar.YEAR,         fwd);
			update(result, offset, Calendar.MONTH,        fwd);
			update(result, offset, Calendar.WEEK_OF_YEAR, fwd);
			update(result, offset, Calendar.DAY_OF_MONTH, fwd);
			update(result, offset, Calendar.DAY_OF_WEEK,  fwd);

			return result;
		}


		/**
		 * Calendar.add treats DAY_OF_MONTH and DAY_OF_WEEK alike as a shift of whole days, so both
		 * Range day amounts move the date by days; any other field throws.
		 */
		static void update(Calendar result, Range offset, int field, boolean fwd) {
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
			default:
				throw new IllegalArgumentException("Invalid Calendar Field");
			}

			if (fwd)
				result.add(field,amount);
			else
				result.add(field,-amount);
		}



		public String toString() {
			return name;
		}

		public Date getFrom() {
			return getFrom(getNow());
		}

		/**
		 * A null goBack, as in All, gives null. The month and day are only set here, and Calendar
		 * works them out together at getTime, so no overflow arises between the two sets.
		 */
		public Date getFrom(Calendar now) {
			if (goBack==null)
				return null;

			Calendar cal = relativeTo(now, goBack, false);

			if (setFromMonth!=99)
				cal.set(Calendar.MONTH, setFromMonth);


			if (setFromDayMonth > 0)
				cal.set(Calendar.DAY_OF_MONTH, setFromDayMonth);

			// Moves forward one month and back one day; starting from day 1, this gives the last
			// day of that month.
			if (setFromDayMonth == -1) {
				cal.add(Calendar.MONTH, 1);
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}



			return cal.getTime();
		}


		public Date getTo() {
			return getTo(getNow());
		}

		/**
		 * The end comes from walking back goBack from now and then forward by duration.
		 */
		public Date getTo(Calendar now) {
			if (duration==null)
				return goBack==null ? null : getNow().getTime();

			Calendar cal = relativeTo(relativeTo(now, goBack, false), duration, true);

			// Day 1 is set before the month so the add below cannot overflow. With a computed 31
			// July and to-month September, skipping this gives 31 September, read as 1 October,
			// and the end would be 31 October instead of 30 September.
			if (setToDayMonth != 0)
				cal.set(Calendar.DAY_OF_MONTH, 1);
			if (setToMonth != 99)
				cal.set(Calendar.MONTH, setToMonth);

			if (setToDayMonth > 0)
				cal.set(Calendar.DAY_OF_MONTH, setToDayMonth);

			if (setToDayMonth == -1) {
				cal.add(Calendar.MONTH, 1);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}

			return cal.getTime();

		}
	}


    /**
     * Until this is called, edits are reported to no controller.
     */
    public void setComponentController(ComponentController cc) {
    	this.cc = cc;
    }

}
