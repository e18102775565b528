/*
 * Lets a user choose a date range in a Swing panel, either by picking a named range such as this
 * month or last quarter, or by editing a from and a to date combo. Named ranges live in static
 * tables that _setNow builds from a shared reference calendar, at class load and again through
 * setNow, which updateDateRanges calls once the day has changed. Picking a name copies that
 * range's dates into both combos, while editing a date switches the name combo to its blank entry.
 * Values leave through getParamMap, with keys suffixed by a root taken from the parameter name,
 * and round-trip through getValue and setValue as three strings.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.util.DateRange;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PPDateRange extends javax.swing.JPanel implements ParamPanel {
   
    /**
     * Optional; when set, every user change in the name or date combos marks it modified.
     */
    public ComponentController cc = null;

    /**
     * Items carry IDs from 1 upward in build order, the blank entry first and All second. _setNow
     * assigns a new list rather than clearing this one, so each panel keeps the copy it was given
     * until setData is called again.
     */
    public static ArrayList<ListItem> NAMED_RANGES = new ArrayList<ListItem>();
    /**
     * Same items keyed by range name, used by the static getFromDate and getToDate lookups.
     */
    public static HashMap<String,ListItem> NAMED_RANGES_HASH = new HashMap<String,ListItem>();

    public static final String DATE_RANGE = "Date Range";
    public static final String LABEL_TOOL_TIP_TEXT = "Please enter a date range.";
    public static final String DATE_RANGE_VALUE = "dateRangeValue"; //named range text, or All when a date is missing
    public static final String DATE_RANGE_1 = "dateRange1"; //FROM date value
    public static final String DATE_RANGE_2 = "dateRange2"; //TO value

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

    private static final Logger LOGGER = FBLogger.getLogger(PPDateRange.class);

    /**
     * Pattern for the date strings in getValue, setValue and the constructor arguments, for
     * example 05/15/2024.
     */
    private static final FastDateFormat df = FastDateFormat.getInstance("MM/dd/yyyy");
    /**
     * Becomes ID 1 in the list; it has no offsets, so it yields null dates and marks dates entered
     * by hand.
     */
    private static final DateRangeFilter RANGE_SENTINEL = new DateRangeFilter("",null,null);
    /**
     * Becomes ID 2; it has no offsets either, so choosing it empties both date combos.
     */
    private static final DateRangeFilter RANGE_ALL = new DateRangeFilter("All",null,null);

    protected com.dortevia.gui.combobox.FBDateComboBox calFrom;
    protected com.dortevia.gui.combobox.FBDateComboBox calTo;
    private javax.swing.JLabel lblFrom;
    private javax.swing.JLabel lblTo;
    private javax.swing.JLabel lblDates;
    private com.jdc.components.JLookupComboBox cboNamedFilter;
    private String paramName;
    private ArrayList<String> paramDefault;
    private Date startDate;
    private Date endDate;
    /**
     * Suffix appended to the param map keys and shown as the label text; it stays empty for the
     * no-argument constructor.
     */
    private String         paramRoot = "";
    /**
     * Reference calendar shared by all panels; every named range is measured from it.
     */
    private static Calendar now = null;
    /**
     * True while a date edit is resetting the name combo, so the blank-entry branch of the name
     * handler leaves the dates alone.
     */
    private boolean editingDate = false;

    static {
        // Builds the named ranges once, at class load, from the current time.
        Calendar cal = GregorianCalendar.getInstance();
        _setNow(cal);
    }

    /**
     * Returns null for a name not in the table, and also for the blank entry and All, which have
     * no start offset; other dates use the offsets fixed by the last _setNow.
     */
    public static Date getFromDate(String drName) {
        ListItem listItem = NAMED_RANGES_HASH.get(drName);

        if(listItem == null){
          return null;
        }

        return ((DateRangeFilter)listItem.getValue()).getFrom();
    }

    /**
     * Returns null for unknown names; for a range that runs up to now, such as Today, the result
     * is the shared reference time.
     */
    public static Date getToDate(String drName) {
         ListItem listItem = NAMED_RANGES_HASH.get(drName);
         if(listItem == null){
             return null;
         }
         return ((DateRangeFilter)listItem.getValue()).getTo();
    }

    /**
     * Leaves paramName null and paramRoot empty, so the component names end in null and the param
     * map keys carry no suffix.
     */
    public PPDateRange() {
        init("","");
        // The default list has the same three slots as getValue: name, from date, to date.
        paramDefault = new ArrayList<String>();
        paramDefault.add("");
        paramDefault.add("");
        paramDefault.add("");                
    }

    public PPDateRange(String paramName) {
        this.paramName = paramName;
        // Must run before init, so the label text can be taken from the root.
        getParamRoot(paramName);
        init("","");
        paramDefault = new ArrayList<String>();
        paramDefault.add("");
        paramDefault.add("");
        paramDefault.add("");
    }

            public PPDateRange(String paramName, String startDate ,String endDate) {
                this.paramName = paramName;
                getParamRoot(paramName);
                init(startDate,endDate);
                paramDefault = new ArrayList<String>();
                paramDefault.add("");
                paramDefault.add(startDate);
                paramDefault.add(endDate);                
            }

    /**
     * Runs the three-argument constructor first so the combos exist before the default name is
     * selected; paramDefault is then rebuilt with that name in slot 0.
     */
    public PPDateRange(String paramName, String startDate ,String endDate, String defaultValue) {
        this(paramName,startDate,endDate);
        this.paramName = paramName;
        paramDefault = new ArrayList<String>();
        if(!Util.isEmpty(defaultValue)){
            cboNamedFilter.setSelectedItemByText(defaultValue);
            paramDefault.add(defaultValue);
        }
        else{
            paramDefault.add("");
        }
        paramDefault.add(startDate);
        paramDefault.add(endDate);                
    }

    public DateRange getDateRange(){
        // Both ends are filled in, with far-off sentinel years standing in for an empty combo.
        return new DateRange(getFromDate(), getToDate());
    }

    public Date getFromDate() {
        return getFromDate(true);
    }

    /**
     * Unlike getFromDate, gives plain midnight of the chosen day without the one-second shift.
     */
    public Date getDisplayedFromDate() {
        return getFromDate(false);
    }

    /**
     * An empty combo becomes January 1 of year 1000. Otherwise the chosen day is taken to
     * midnight, and when forBetween is set one second is removed, so 05/15/2024 yields 05/14/2024
     * 23:59:59 and midnight of the first day is strictly after the bound.
     */
    private Date getFromDate(boolean forBetween) {
        Calendar cal = GregorianCalendar.getInstance();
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
        // The year-1000 sentinel is not shifted, so an empty combo always gives the same bound.
        if (cal.get(Calendar.YEAR) != 1000 && forBetween){
            cal.add(Calendar.SECOND, -1);
        }
        return cal.getTime();
    }

    public void setFromDate(Date fromDate){
        calFrom.setDate(fromDate);
    }

    /**
     * Forwards to both date combos; the panel's own tooltip is not set.
     */
    @Override
    public void setToolTipText(String tooltipText) {
        calTo.setToolTipText(tooltipText);
        calFrom.setToolTipText(tooltipText);
    }

    /**
     * Null only when the combo is empty; otherwise the shifted bound from getFromDate.
     */
    public Date getFromDateNullable(){
        if(calFrom.getDate() == null){
            return null;
        }else{
            return getFromDate();
        }
    }

    public Date getToDate() {
        Calendar cal = GregorianCalendar.getInstance();
        return getToDate(cal);
    }

    /**
     * Writes into the caller's calendar and returns its time. An empty combo becomes January 1 of
     * year 3000; otherwise the result is the chosen day at 23:59:59, so 05/31/2024 yields
     * 05/31/2024 23:59:59.
     */
    public Date getToDate(Calendar cal) {
        if (calTo.getDate() == null) {
            cal.set(Calendar.YEAR, 3000);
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

    public void setToDate(Date toDate){
        calTo.setDate(toDate);
    }

    /**
     * Null only for an empty combo; otherwise the end-of-day bound from getToDate.
     */
    public Date getToDateNullable(){
        if(calTo.getDate() == null){
            return null;
        }else{
            return getToDate();
        }
    }

    public com.dortevia.gui.combobox.FBDateComboBox getFromComponent() { return calFrom; }
    public com.dortevia.gui.combobox.FBDateComboBox getToComponent()   { return calTo;   }
        public void setLabelSize(Dimension dim){
        lblDates.setPreferredSize(dim);
    }

        /**
         * Strips a leading dateRange1 from the name, so dateRange1Ship gives the root Ship and the
         * keys dateRangeValueShip, dateRange1Ship and dateRange2Ship; any other name is used
         * whole.
         */
        private void getParamRoot(String paramName){
            if( paramName.startsWith(DATE_RANGE_1) ){
                paramRoot = paramName.substring(DATE_RANGE_1.length());
            }else{
                paramRoot = paramName;
            }
        }

    public HashMap<String,Object> getParamMap(){
        HashMap<String,Object> paramMap = new HashMap<String,Object>();

        // If either end is empty, the name entry is All whatever the combo shows; the date entries
        // then hold the 1000 or 3000 sentinels.
        if(calFrom.getDate() == null || calTo.getDate() == null){
            paramMap.put(DATE_RANGE_VALUE + paramRoot, DR_ALL);
        } else{
            paramMap.put(DATE_RANGE_VALUE + paramRoot, getCboNamedFilter().getText());
        }
        // From is the one-second-shifted bound and to is the end-of-day bound.
        paramMap.put(DATE_RANGE_1 + paramRoot, getFromDate());
        paramMap.put(DATE_RANGE_2 + paramRoot, getToDate());

        return paramMap;
    }

    /**
     * Empty combos turn into the 1000 and 3000 sentinels, so an open end never fails. Only a to
     * day earlier than the from day returns the message, prefixed by the label text. Equal days
     * pass, because to ends at 23:59:59 and from starts just before midnight.
     */
    public String getErrorMsg(){

            Date fromDate = getFromDate();
            if(fromDate == null){
                    Calendar cal = GregorianCalendar.getInstance();
                    cal.set(Calendar.YEAR, 1000);
                    cal.set(Calendar.DAY_OF_YEAR, 1);
                    fromDate = cal.getTime();
            }
            Date toDate = getToDate();
            if(toDate == null){
                    Calendar cal = GregorianCalendar.getInstance();
                    cal.set(Calendar.YEAR, 3000);
                    cal.set(Calendar.DAY_OF_YEAR, 1);
                    toDate = cal.getTime();
            }
            if(toDate.before(fromDate)){
                    return lblDates.getText() + " can not have the TO date before the FROM date.\n";
            }else{
                    return "";
            }
    }

    public String getParamName() {
        return this.paramName ;
    }

    public ArrayList getParamDefault() {
        return this.paramDefault ;
    }
    
    /**
     * Slot 0 is the selected item's text through DateRangeFilter.toString. Slots 1 and 2 are the
     * raw combo dates as MM/dd/yyyy, or empty strings, with no time shift.
     */
    public Object getValue(){

            ArrayList<String> values = new ArrayList<String>();
            values.add(cboNamedFilter.getSelectedValue().toString());
            
            
            Date fromDate = calFrom.getDate();
            Date toDate = calTo.getDate();
            
            if(fromDate == null){
                values.add("");
            }else{
                values.add(df.format(fromDate));
            }
            
            if(toDate == null){
                values.add("");
            }else{
                values.add(df.format(toDate));
            }

            return values;
    }

    /**
     * Expects the three-slot list from getValue. The name is matched against each item's range
     * name and selected by ID; a name not found is passed to setSelectedValue. A named range or
     * All then overwrites both combos with its computed dates, while the blank entry restores the
     * saved strings.
     */
    public void setValue(Object value) {
        ArrayList<String> values = (ArrayList<String>)value;

        /*Check to see if the name filter being set is in the predefined list.
        If so, then set the combo. Otherwise, set by name.*/
        boolean set = false;
        for(int i = 0; i < this.cboNamedFilter.getItemCount(); i++){

            DefaultListItem tempItem = (DefaultListItem)(this.cboNamedFilter.getItemAt(i));

            if(tempItem.getValue().toString().equals(values.get(0))){
                cboNamedFilter.setSelectedID(tempItem.getID());
                set = true;
                break;
            }
        }
        if(!set){
            cboNamedFilter.setSelectedValue(values.get(0));
        }

        // IDs above 1 include All, whose null dates empty both combos.
        if(cboNamedFilter.getSelectedID() > 1){//a named range was chosen
            DateRangeFilter range = (DateRangeFilter)cboNamedFilter.getSelectedValue();

            calFrom.setDate(range.getFrom());
            calTo.setDate(range.getTo());

            // If setting the dates fires the date combos' listeners, those listeners switch the
            // name combo to the blank entry; this line puts the named entry back.
            cboNamedFilter.setSelectedItemByText(range.name);
        }

        if(cboNamedFilter.getSelectedID() == 1){ //blank entry: use the saved dates
            // A parse failure is logged. The from combo is set before the to string is parsed, so
            // a bad to string leaves the from date applied and the to combo unchanged.
            try{

                    String fromDate  = values.get(1);
                    String toDate = values.get(2);

                    if(fromDate!= null && !fromDate.isEmpty()){
                            calFrom.setDate(df.parse(fromDate));
                    }else{
                            calFrom.setDate(null);
                    }

                    if(toDate != null && !toDate.isEmpty()){
                            calTo.setDate(df.parse(toDate));
                    }else{
                            calTo.setDate(null);
                    }

            }catch(ParseException e){
                    LOGGER.log(Level.ERROR, e.getMessage(),e );
            }
        }
    }

    public java.awt.Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return DATE_RANGE;
    }

    public String getLabelTooltipText() {
        return LABEL_TOOL_TIP_TEXT;
    }

    /**
     * Parses both strings before building the components, because initComponents seeds the combos
     * from startDate and endDate. An empty or unparsable string throws ParseException, which is
     * swallowed, so that field stays unset; when the start fails, the end is not parsed at all.
     */
    public void init(String startDate, String endDate){
        try{
            this.startDate =  df.parse(startDate);
            this.endDate = df.parse(endDate);
        }catch(ParseException e){
        }
        
        this.initComponents();

        // paramRoot must already be set, which is why the constructors call getParamRoot first.
        if(!Util.isEmpty(paramRoot))
                lblDates.setText(Util.addSpacesToCamelBackStr(paramRoot));

        cboNamedFilter.setFont(calFrom.getFont());
        // Gives this combo its own copy of the shared list.
        cboNamedFilter.setData( new ArrayList<ListItem>(NAMED_RANGES) );
        
        // With either string empty, the name combo shows All.
        if (startDate.equals("") || endDate.equals("")){
            cboNamedFilter.setSelectedItemByText(DR_ALL);
        }
        
        calTo.setName("toDate");
        calFrom.setName("fromDate");
        
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents() {
        // Builds one GridBag row: the label in column 0, the name combo in column 1 taking all
        // extra width, then the From label, from combo, to label and to combo in columns 2 to 5.
        java.awt.GridBagConstraints gridBagConstraints;

        setLayout(new java.awt.GridBagLayout());

        lblFrom = new javax.swing.JLabel();
        lblTo = new javax.swing.JLabel();
        cboNamedFilter = new com.jdc.components.JLookupComboBox();
        calTo = new com.dortevia.gui.combobox.FBDateComboBox();
        calFrom = new com.dortevia.gui.combobox.FBDateComboBox();
        lblDates = new javax.swing.JLabel();

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
      
        lblDates.setText(DATE_RANGE);
        lblDates.setToolTipText("Please Enter a Date Range");
        lblDates.setPreferredSize(new java.awt.Dimension(95, 21));
        // getParamName is null for the no-argument constructor, so these names end in null.
        lblDates.setName("lblDates" + getParamName());
        lblDates.setLabelFor( cboNamedFilter);
        
        add(lblDates, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        cboNamedFilter.setFont(new java.awt.Font("Dialog", 0, 11));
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
        
        calFrom.setMinimumSize(new java.awt.Dimension(91, 21));
        calFrom.setPreferredSize(new java.awt.Dimension(91, 21));
        // Seeds the combo with the date parsed in init, or with null.
        calFrom.setDate(this.startDate);
        calFrom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fromDateComboActionPerformed();
            }
        });
        calFrom.setName("calFrom" + getParamName());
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
      
        calTo.setMinimumSize(new java.awt.Dimension(91, 21));
        calTo.setPreferredSize(new java.awt.Dimension(91, 21));
        calTo.setDate(this.endDate);
        calTo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toDateComboActionPerformed();
            }
        });
        calTo.setName("calTo" + getParamName());
        add(calTo, gridBagConstraints);

    }

    /**
     * Any date edit switches the name combo to the blank entry, so it no longer shows a range
     * whose dates may differ. editingDate stops namedFilterComboBoxActionPerformed from clearing
     * the date just picked if that selection fires its listener.
     */
    private void toDateComboActionPerformed() {
        editingDate = true;
        cboNamedFilter.setSelectedItemByText("");
        editingDate = false;

        if(cc != null){
            cc.setModified(true);
        }
    }

    /**
     * Same steps as the to-date handler.
     */
    private void fromDateComboActionPerformed() {
        editingDate = true;
        cboNamedFilter.setSelectedItemByText("");
        editingDate = false;

        if(cc != null){
            cc.setModified(true);
        }
    }


    /**
     * An empty name becomes All. Both the selection and the editable text are set, so
     * getNameFilter returns the same name.
     */
    public void setNameFilter(String name) {
        if (Util.isEmpty(name)) name = "All";

        cboNamedFilter.setSelectedItemByText(name);
        cboNamedFilter.setText(name);

    }
    
    /*
     * Displays a formatted version of the param name, or hides the label when empty.
     */
    public void setLabelName(String name) {
        if (Util.isEmpty(name)) {
            lblDates.setVisible(false);
        } else {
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

    /**
     * Never returns null; a null combo text becomes an empty string.
     */
    public String getNameFilter() {
        String filter = cboNamedFilter.getText();
        if (filter == null) filter = "";
        return filter;
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboNamedFilter.requestFocusInWindow();
    }

    /**
     * Choosing a named range or All first refreshes the table if the day has changed, then copies
     * the range's dates into both combos. Choosing the blank entry by hand empties both combos,
     * but not while a date edit is the thing selecting it.
     */
    protected void namedFilterComboBoxActionPerformed() {

        if (cboNamedFilter.getSelectedID() > 1) {//a named range was chosen
            updateDateRanges();
            DateRangeFilter range = (DateRangeFilter) cboNamedFilter.getSelectedValue();

            calFrom.setDate(range.getFrom());
            calTo.setDate(range.getTo());

            // Restores the named entry in case the date combos' listeners switched the name combo
            // to blank while the dates were set.
            cboNamedFilter.setSelectedItemByText(range.name);

        } else if ( cboNamedFilter.getSelectedID() == 1 && !editingDate) { //blank entry chosen from the list
            calTo.setDate(null);
            calFrom.setDate(null);
        }

        if(cc != null){
            cc.setModified(true);
        }
    }

    /**
     * Rebuilds the table only when the month or day of month differs from the stored now. For
     * example, a stored 05/15 and today's 05/16 triggers setNow, which also reloads this combo's
     * items.
     */
    protected void updateDateRanges() {
        Calendar cal = GregorianCalendar.getInstance();
        Calendar now = getNow();
        if ((cal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) || (cal.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH))) {
            setNow(cal);
        }
    }

    public JLookupComboBox getCboNamedFilter(){
        return cboNamedFilter;
    }    

    /**
     * calFrom is null until initComponents runs, so early calls change nothing; after that, all
     * three combos follow the flag.
     */
    public void setEnabled(boolean value) {
        
        if(calFrom != null) {
            calFrom.setEnabled(value);
            cboNamedFilter.setEnabled(value);
            calTo.setEnabled(value);
        }
    }

    /**
     * Reports the from combo's state once it exists, and the panel's own state before that.
     */
    public boolean isEnabled(){
        if(calFrom != null) {
            return calFrom.isEnabled();
        }
        return super.isEnabled();
    }

    /**
     * From is shifted one second back and to ends at 23:59:59, so a single day is valid. Two empty
     * combos give year 1000 before year 3000, which is also valid.
     */
    public boolean isDateRangeValid(){
        return getFromDate().before(getToDate());
    }
 

    public static Calendar getNow() {
        return now;
    }

    /**
     * Only this panel's combo is reloaded; other panels keep the items they copied earlier.
     */
    public void setNow(Calendar now) {
        _setNow(now);
        cboNamedFilter.setData( new ArrayList<ListItem>(NAMED_RANGES) );
    }

    /**
     * Stores the reference calendar and rebuilds both static tables, with offsets fixed from this
     * date. dayOfWeek runs from 1 for Sunday to 7, currentQuarter from 0 to 3 from the 0-based
     * month, and monthsIntoQuarter from 0 to 2. For Wednesday 05/15/2024 these are dayOfWeek 4,
     * dayOfMonth 15, dayOfYear 136, currentQuarter 1 and monthsIntoQuarter 1.
     */
    public static void _setNow(Calendar now) {
        PPDateRange.now = now;

        Integer dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        Integer dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        Integer dayOfYear = now.get(Calendar.DAY_OF_YEAR);
        Integer currentQuarter = now.get(Calendar.MONTH) / 3;
        Integer monthsIntoQuarter = now.get(Calendar.MONTH) % 3;

        // Adjusts the day counts used by the last-year and next-year ranges. For 05/15/2024, 2023
        // is not a leap year and 2024 is, and day 136 is at least 60, so the offset is -1; going
        // 136 - 1 - 1 = 134 days back from 05/15/2023 then lands on 01/01/2023.
        int leapYearOffset = 0;
        int year = now.get(Calendar.YEAR);
        if (((GregorianCalendar) now).isLeapYear(year - 1)) {
            if (dayOfYear >= 60) leapYearOffset = 1;
        } else {
            if (((GregorianCalendar) now).isLeapYear(year)) {
                if (dayOfYear >= 60) leapYearOffset = -1;
            }
        }

        // List order fixes the IDs: blank is 1, All is 2, Today is 3 and so on. The ID checks in
        // setValue and namedFilterComboBoxActionPerformed rely on this order.
        ArrayList<DateRangeFilter> ranges = new ArrayList<DateRangeFilter>();
        ranges.add(RANGE_SENTINEL);
        ranges.add(RANGE_ALL);
        ranges.add(new DateRangeFilter(DR_TODAY,
                new Range (0, 0, 0, 0, 0),
                null));
        // A zero duration ends the range on its start day: 05/14 to 05/14 for the example date.
        ranges.add(new DateRangeFilter(DR_YESTERDAY,
                new Range (0, 0, 0, 0, 1),
                new Range ()));
        // Goes back dayOfWeek - 1 days to Sunday, then forward a week less one day: 05/12 to
        // 05/18.
        ranges.add(new DateRangeFilter(DR_THIS_WEEK,
                new Range (0, 0, 0, 0, dayOfWeek - 1),
                new Range (0, 0, 1, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_WEEK_2DATE,
                new Range (0, 0, 0, 0, dayOfWeek - 1),
                null));
        // 05/01 to 05/31: back to day 1, then forward a month and back a day.
        ranges.add(new DateRangeFilter(DR_THIS_MONTH,
                new Range (0, 0, 0, dayOfMonth - 1, 0),
                new Range (0, 1, 0, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_MONTH_2DATE,
                new Range (0, 0, 0, dayOfMonth - 1, 0),
                null));
        // The month is forced to 3 * currentQuarter and the day to 1, giving 04/01. The to side
        // forces the quarter's last month and day -1, giving 06/30.
        ranges.add(new DateRangeFilter(DR_THIS_QUARTER,
                new Range (0, 0, 0, 0, 0), 3 * currentQuarter, 1,
                new Range (0, 0, 0, 0, 0), 3 * currentQuarter + 2, -1));
        // The to side has no duration, so it ends at the stored now; the 99 and 0 here have no
        // effect.
        ranges.add(new DateRangeFilter(DR_THIS_QUARTER_2DATE,
                new Range (0, 0, 0, 0, 0), 3 * currentQuarter, 1,
                null,
                99, 0));
        // Back dayOfYear - 1 days to 01/01/2024, then forward a year less a day to 12/31/2024.
        ranges.add(new DateRangeFilter(DR_THIS_YEAR,
                new Range (0, 0, 0, dayOfYear - 1, 0),
                new Range (1, 0, 0, 0, -1)));
        ranges.add(new DateRangeFilter(DR_THIS_YEAR_2DATE,
                new Range (0, 0, 0, dayOfYear - 1, 0),
                null));
        // Goes back 31 days, to 04/14 for the example date, and ends at now.
        ranges.add(new DateRangeFilter(DR_LAST_30_DAYS,
                new Range (0, 0, 0, 31, 0),
                null));
        ranges.add(new DateRangeFilter(DR_LAST_365_DAYS,
                new Range (1, 0, 0, 0, 0),
                null));
        // A week plus dayOfWeek - 1 days back gives Sunday 05/05; a week on, less a day, gives
        // Saturday 05/11.
        ranges.add(new DateRangeFilter(DR_LAST_WEEK,
                new Range (0, 0, 1, 0, dayOfWeek - 1),
                new Range (0, 0, 1, 0, -1)));
        // Ends on the same weekday one week earlier: 05/05 plus 4 days, less one, gives 05/08.
        ranges.add(new DateRangeFilter(DR_LAST_WEEK_2DATE,
                new Range (0, 0, 1, 0, dayOfWeek - 1),
                new Range (0, 0, 0, dayOfWeek, -1)));
        // Back one month with the day forced to 1 gives 04/01. The to side keeps April, and day -1
        // gives its last day, 04/30.
        ranges.add(new DateRangeFilter(DR_LAST_MONTH,
                new Range (0, 1, 0, 0, 0), 99, 1,
                new Range (), 99, -1));
        // 04/01 to 04/15, the same day of the previous month.
        ranges.add(new DateRangeFilter(DR_LAST_MONTH_2DATE,
                new Range (0, 1, 0, dayOfMonth - 1, 0),
                new Range (0, 0, 0, dayOfMonth, -1)));
        // In the first quarter, 3 * (0 - 1) is -3, and Calendar's default lenient handling rolls
        // month -3 into October of the previous year. For the example date the range is 01/01 to
        // 03/31.
        ranges.add(new DateRangeFilter(DR_LAST_QUARTER,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter - 1), 1,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter - 1) + 2, -1));
        // The to side keeps the day and moves the month monthsIntoQuarter months into last
        // quarter: 02/15 for the example date.
        ranges.add(new DateRangeFilter(DR_LAST_QUARTER_2DATE,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter - 1), 1,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter - 1) + monthsIntoQuarter, 0));
        // 01/01/2023 to 12/31/2023 for the example date, using leapYearOffset.
        ranges.add(new DateRangeFilter(DR_LAST_YEAR,
                new Range (1, 0, 0, dayOfYear - 1 + leapYearOffset, 0),
                new Range (1, 0, 0, 0, -1)));
        // Ends on 05/15/2023: 01/01/2023 forward 135 days, less one.
        ranges.add(new DateRangeFilter(DR_LAST_YEAR_2DATE,
                new Range (1, 0, 0, dayOfYear - 1 + leapYearOffset, 0),
                new Range (0, 0, 0, dayOfYear + leapYearOffset, -1)));
        // From now to 30 days later; the next entry runs to one year later.
        ranges.add(new DateRangeFilter(DR_NEXT_30_DAYS,
                new Range (0, 0, 0, 0, 0),
                new Range (0, 0, 0, 30, 0)));
        ranges.add(new DateRangeFilter(DR_NEXT_365_DAYS,
                new Range (0, 0, 0, 0, 0),
                new Range (1, 0, 0, 0, 0)));
        // A negative week moves forward: Sunday 05/19 to Saturday 05/25.
        ranges.add(new DateRangeFilter(DR_NEXT_WEEK,
                new Range (0, 0, -1, 0, dayOfWeek - 1),
                new Range (0, 0, 1, 0, -1)));
        // 05/19 to 06/15.
        ranges.add(new DateRangeFilter(DR_NEXT_4_WEEKS,
                new Range (0, 0, -1, 0, dayOfWeek - 1),
                new Range (0, 0, 4, 0, -1)));
        // 06/01 to 06/30.
        ranges.add(new DateRangeFilter(DR_NEXT_MONTH,
                new Range (0, -1, 0, 0, 0), 99, 1,
                new Range (), 99, -1));
        // Month 3 * (1 + 1) = 6 gives 07/01 to 09/30. In the last quarter, month 12 rolls into
        // January of the next year.
        ranges.add(new DateRangeFilter(DR_NEXT_QUARTER,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter + 1), 1,
                new Range (0, 0, 0, 0, 0), 3 * (currentQuarter + 1) + 2, -1));
        // A year forward, then back dayOfYear - 1 + leapYearOffset days: 01/01/2025 to 12/31/2025
        // for the example date.
        ranges.add(new DateRangeFilter(DR_NEXT_YEAR,
                new Range (-1, 0, 0, 0, dayOfYear - 1 + leapYearOffset),
                new Range (1, 0, 0, 0, -1)));

        int size = ranges.size();
        // New objects are assigned, so lists already copied into combos keep their old items.
        NAMED_RANGES = new ArrayList<ListItem>();
        NAMED_RANGES_HASH = new HashMap<String,ListItem>();

        for (int i = 0; i < size; i++) {
            DateRangeFilter range = ranges.get(i);
            // IDs start at 1. A repeated name would replace the earlier hash entry but leave both
            // items in the list.
            DefaultListItem item = new DefaultListItem(i + 1, range);
            NAMED_RANGES.add(item);
            NAMED_RANGES_HASH.put(range.name, item);
        }
    }

    /**
     * Holds five offsets, applied in the order year, month, week, day of month, day of week.
     * relativeTo subtracts them for a go-back and adds them for a duration, so a negative value
     * reverses the direction.
     */
    protected static class Range {

        Range() {
        }

        Range(int y, int m, int w, int dm, int dw) {
            year = y;
            month = m;
            week = w;
            daym = dm;
            dayw = dw;
        }

        /**
         * Used by DateRangeFilter so that later changes to a Range passed in do not alter the
         * filter.
         */
        Range(Range r) {
            this.year = r.year;
            this.month = r.month;
            this.week = r.week;
            this.daym = r.daym;
            this.dayw = r.dayw;
        }
        int year, month, week, daym, dayw;
    }

    /**
     * A named range held as a go-back from the reference date, an optional duration from that
     * start, and forced month and day values. A month of 99 or a day of 0 means not forced; a day
     * of -1 means the last day of the month.
     */
    protected static class DateRangeFilter {

        private String name;
        private Range goBack;
        private Range duration;
        private int setFromMonth,  setFromDayMonth,  setToMonth,  setToDayMonth;

        DateRangeFilter(String name, Range goBack, Range duration) {
            this.name = name;
            if (goBack != null) this.goBack = new Range(goBack);
            if (duration != null) this.duration = new Range(duration);

            setFromMonth = 99;
            setFromDayMonth = 0;
            setToMonth = 99;
            setToDayMonth = 0;
        }

        DateRangeFilter(String name, Range goBack, int setFromMonth, int setFromDayMonth,
                Range duration, int setToMonth, int setToDayMonth) {
            this(name, goBack, duration);

            this.setFromMonth = setFromMonth;
            this.setFromDayMonth = setFromDayMonth;
            this.setToMonth = setToMonth;
            this.setToDayMonth = setToDayMonth;
        }

        /**
         * Copies date and time from start into a new calendar, or keeps the current time when
         * start is null, then applies each offset through update. Adding to DAY_OF_WEEK and to
         * DAY_OF_MONTH both move by plain days.
         */
        static Calendar relativeTo(Calendar start, Range offset, boolean isDuration) {
            Calendar result = GregorianCalendar.getInstance();

            if (start != null) {
                result.set(Calendar.YEAR, start.get(Calendar.YEAR));
                result.set(Calendar.MONTH, start.get(Calendar.MONTH));
                result.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DATE));
                result.set(Calendar.HOUR, start.get(Calendar.HOUR)); //leaves in 12-hour format
                result.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
                result.set(Calendar.SECOND, start.get(Calendar.SECOND));
            }

            update(result, offset, Calendar.YEAR, isDuration);
            update(result, offset, Calendar.MONTH, isDuration);
            update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
            update(result, offset, Calendar.DAY_OF_MONTH, isDuration);
            update(result, offset, Calendar.DAY_OF_WEEK, isDuration);

            return result;
        }

        /**
         * Picks the offset for the field and adds it, negated unless it is a duration. Only the
         * five fields that relativeTo passes are accepted; any other field throws.
         */
        static void update(Calendar result, Range offset, int field, boolean isDuration) {
            int amount = 0;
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
            } else {
                result.add(field, -amount);
            }
        }

        /**
         * The range name, which the combo displays and getValue saves.
         */
        @Override
        public String toString() {
            return name;
        }

        public Date getFrom() {
          return getFrom(getNow());
        }

        /**
         * Null when there is no go-back, as for the blank entry and All. The forced month is set
         * before the forced day.
         */
        public Date getFrom(Calendar date) {
            if (goBack == null) return null;

            Calendar cal = relativeTo(date, goBack, false);

            if (setFromMonth != 99) cal.set(Calendar.MONTH, setFromMonth);
            if (setFromDayMonth > 0) cal.set(Calendar.DATE, setFromDayMonth);
            if (setFromDayMonth == -1) { //forward one month, then back one day
                    cal.add(Calendar.MONTH, 1);
                    cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            return cal.getTime();
        }

        public Date getTo() {
            return getTo(getNow());
        }


        /**
         * Without a duration, the range ends at the stored now rather than at the date argument,
         * or is null when there is also no go-back. Otherwise it goes back from date, then applies
         * the duration from that start.
         */
        public Date getTo(Calendar date) {

            if (duration == null) {
                return goBack == null ? null : getNow().getTime();
            }

            Calendar cal = relativeTo(date, goBack, false);
            cal = relativeTo(cal, duration, true);

            // Moving to day 1 before forcing the month stops a late day from spilling into the
            // next month. For example, 05/31 forced to June would otherwise become 07/01.
            if (setToDayMonth != 0) cal.set(Calendar.DATE, 1);
            if (setToMonth != 99) cal.set(Calendar.MONTH, setToMonth);
            if (setToDayMonth > 0) cal.set(Calendar.DATE, setToDayMonth);
            if (setToDayMonth == -1) { //go to beginning of next month, then back one day (last day of the month)
                    cal.add(Calendar.MONTH, 1);
                    cal.set(Calendar.DATE, 1);
                    cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            return cal.getTime();
        }
    }
    
    /**
     * Called by the owner so that this panel can report modifications to it.
     */
    public void setComponentController(ComponentController cc) {
        this.cc = cc;        
    }

}
