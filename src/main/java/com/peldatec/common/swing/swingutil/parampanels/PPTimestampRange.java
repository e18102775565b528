/*
 * A Swing panel for picking a from/to date range, either typed into two date combos or chosen from
 * a lookup combo of named presets such as Today or Last Month. The presets are DateRange objects
 * built once in the static block. Each stores a backward offset and a forward duration, which are
 * applied to the current time through Calendar. The constructors strip the parameter name to a
 * root, parse optional start and end strings, then build the components. Editing either date
 * switches the preset to the blank entry. getParamMap and getErrorMsg read the dates back as
 * padded Timestamps.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Component;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.time.FastDateFormat;

@SuppressWarnings("serial")
public class PPTimestampRange extends JPanel implements ParamPanel
{
	private String paramName;
	/**
	 * Parameter name with any leading "dateRange1" removed; it builds both output keys and the
	 * label text.
	 */
	private String paramRoot;
	/**
	 * Dates parsed by init from the constructor strings; they only seed the date combos and stay
	 * null when a string is empty or fails to parse.
	 */
	private Date startDate;
	private Date endDate;
	
    /**
     * Preset names; each is the name of one DateRange in the list and is the text passed to
     * setSelectedItemByText.
     */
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
     * Blank-named entry with no dates, assigned in the static block; it is list ID 1 and stands
     * for dates entered by hand.
     */
    private static final DateRange RANGE_SENTINEL;
    /**
     * Initialized at its declaration, which runs before the static block because static
     * initializers execute in textual order, so the block can add it to the list.
     */
    private static final DateRange RANGE_ALL = new DateRange( DR_ALL, null, null );
    
    
    /**
     * Pattern for the text inside "new Date(...)" in the strings read by init.
     */
    private static final FastDateFormat df = FastDateFormat.getInstance( "MM/dd/yyyy" ); 
    

    private FBDateComboBox calFrom;
    private JLabel lblFrom;
    private JLabel lblTo;
    private JLabel lblDates;
    private JLookupComboBox cboNamedFilter;
    private FBDateComboBox calTo;
	
	/**
	 * Per-field Calendar amounts: year, month, week of year, day of month (daym) and day of week
	 * (dayw), each read by DateRange.update for its matching field; the no-argument form leaves
	 * all five at zero.
	 */
	private static class Range
    {
        int year;
        int month;
        int week;
        int daym;
        int dayw;
        
        Range( )
        {
        }
        
        Range( int y, int m, int w, int dm, int dw )
        {
            year = y;
            month = m;
            week = w;
            daym = dm;
            dayw = dw;
        }
        
        /**
         * DateRange copies the ranges it receives, so its stored offsets do not share objects with
         * the caller.
         */
        Range( Range r ) // copy ctor
        {
            year = r.year;
            month = r.month;
            week = r.week;
            daym = r.daym;
            dayw = r.dayw;
        }
    }
    
    /**
     * A named preset: goBack moves the current time to the range start, and duration moves that
     * start forward to the range end; a null goBack means the preset has no bounds.
     */
    private static class DateRange
    {
        private String name;
        private Range goBack;
        private Range duration;
        
        
        DateRange( String name,
                   Range goBack, Range duration )
        {
            this.name = name;
            if (goBack != null)
                this.goBack= new Range(goBack);
            if (duration != null)
                this.duration = new Range(duration);
        }
        
        /**
         * Mutates and returns start, or the current time when start is null, applying fields from
         * the largest unit to the smallest; a reset of a small field, such as day of month to 1,
         * must follow the month change it belongs to.
         */
        static Calendar relativeTo( Calendar start, Range offset, boolean isDuration )
        {
            Calendar result = start == null ? Calendar.getInstance() : start;
            update(result, offset, Calendar.YEAR, isDuration);
            update(result, offset, Calendar.MONTH, isDuration);
            update(result, offset, Calendar.WEEK_OF_YEAR, isDuration);
            update(result, offset, Calendar.DAY_OF_MONTH, isDuration);
            update(result, offset, Calendar.DAY_OF_WEEK, isDuration);
            
            return result;
        }
        
        /**
         * Picks the Range amount for the given Calendar field; any field other than the five used
         * by relativeTo throws.
         */
        static void update( Calendar result, Range offset, int field, 
                            boolean isDuration ) 
        {
            int amount;
            switch ( field )
            {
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
                throw new IllegalArgumentException( "Invalid Calendar Field" );
            }
            // a duration moves forward; otherwise a negative amount resets the field to its minimum
            // (the first day of the week for day of week) and a positive amount moves back
            if (isDuration)
                result.add( field, amount );
            else if (amount < 0)
                result.set( field, field == Calendar.DAY_OF_WEEK ? result.getFirstDayOfWeek() : result.getMinimum(field) );
            else
                result.add( field, -amount );

        }
        
        @Override
        public String toString()
        {
            return name;
        }
        
        /**
         * Start of the preset counted back from now, keeping the current time of day, which
         * getFromDate later moves to midnight; for This Month, daym -1 sets day of month to its
         * minimum, 1.
         */
        public Date getFrom()
        {
            if (goBack == null)
                return null;
            
            return relativeTo( null, goBack, false).getTime();
        }
        
        /**
         * With no duration the range ends now, so This Week runs from the first day of the week to
         * today. Otherwise the end is the start moved forward: for Last Month in month M, the
         * start is the first of M-1, adding one month gives the first of M, and dayw -1 steps back
         * to the last day of M-1.
         */
        public Date getTo()
        {
            if (duration == null)
                return goBack == null ? null : new Date(); // today
            return relativeTo( relativeTo( null, goBack, false),
                               duration, true ).getTime();
        }
    }
    
	/**
	 * Item IDs are list position plus one, so the sentinel is ID 1 and All is ID 2;
	 * namedFilterComboBoxActionPerformed relies on the sentinel being first.
	 */
	private static final ArrayList<ListItem> NAMED_RANGES;
	static
	{
        ArrayList<DateRange> ranges = new ArrayList<DateRange>();
        ranges.add(RANGE_SENTINEL =
                   new DateRange( "", null, null ) );
        ranges.add(RANGE_ALL 
                   );
        // A zero goBack keeps now and a null duration ends now, so Today covers one day once the
        // getters pad it to midnight and 23:59:59.
        ranges.add(new DateRange(DR_TODAY,
                                 new Range(0, 0, 0, 0, 0),
                                 null));
        // Yesterday needs an all-zero duration rather than null, because a null duration would end
        // the range now instead of on the start day.
        ranges.add(new DateRange(DR_YESTERDAY,
                                 new Range(0, 0, 0, 0, 1),
                                 new Range()));
        ranges.add(new DateRange(DR_THIS_WEEK,
                                 new Range(0, 0, 0, 0, -1),
                                 null));
        ranges.add(new DateRange(DR_THIS_MONTH,
                                 new Range(0, 0, 0, -1, 0),
                                 null));
        ranges.add(new DateRange(DR_THIS_YEAR,
                                 new Range(0, -1, 0, -1, 0),
                                 null));
        // Steps back one week and resets to the first day of the week; the duration adds one week
        // and goes back one day, ending on the last day of that week.
        ranges.add(new DateRange(DR_LAST_WEEK,
                                 new Range(0, 0, 1, 0, -1),
                                 new Range(0, 0, 1, 0, -1)));
        ranges.add(new DateRange(DR_LAST_MONTH,
                                 new Range(0, 1, 0, -1, 0),
                                 new Range(0, 1, 0, 0, -1)));
        // Back one year, then January and day 1; the duration adds a year and goes back one day,
        // ending on the last day of that year.
        ranges.add(new DateRange(DR_LAST_YEAR,
                            new Range(1, -1, 0, -1, 0),
                            new Range(1, 0, 0, 0, -1)));
        // The Previous presets are rolling: they start the given span before now and, having no
        // duration, end now.
        ranges.add(new DateRange(DR_PREVIOUS_WEEK,
                                 new Range(0, 0, 1, 0, 0),
                                 null));
        ranges.add(new DateRange(DR_PREVIOUS_MONTH,
                                 new Range(0, 1, 0, 0, 0),
                                 null));
        ranges.add(new DateRange(DR_PREVIOUS_3_MONTHS,
                                 new Range(0, 3, 0, 0, 0),
                                 null));
        ranges.add(new DateRange(DR_PREVIOUS_YEAR,
                                 new Range(1, 0, 0, 0, 0),
                                 null));
        // The Next presets start now and end the given span ahead.
        ranges.add(new DateRange(DR_NEXT_WEEK,
                                 new Range(0, 0, 0, 0, 0),
                                 new Range(0, 0, 1, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_MONTH,
                                 new Range(0, 0, 0, 0, 0),
                                 new Range(0, 1, 0, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_3_MONTHS,
                                 new Range(0, 0, 0, 0, 0),
                                 new Range(0, 3, 0, 0, 0)));
        ranges.add(new DateRange(DR_NEXT_YEAR,
                                 new Range(0, 0, 0, 0, 0),
                                 new Range(1, 0, 0, 0, 0)));
        
        NAMED_RANGES = new ArrayList<ListItem>();
        int size = ranges.size();
        for(int i = 0; i < size; i++)
        {
            DateRange range = ranges.get( i );
            DefaultListItem item = new DefaultListItem(i+1, range);
            NAMED_RANGES.add( item );
        }
	}
	
	public PPTimestampRange(String paramName)
	{
		this.paramName = paramName;		
		// paramRoot must be set before init, because initComponents reads it for the label.
		getParamRoot( paramName );
		init( "", "" );
	}
	

	public PPTimestampRange(String paramName, String startDate, String endDate)
	{
		this.paramName = paramName;
		getParamRoot( paramName );
		init( startDate, endDate );
	}
	
	/**
	 * Sets the tooltip only on the two date combos, not on the panel itself, so it needs init to
	 * have built them.
	 */
	public void setToolTipText( String tooltipText )
	{
		calFrom.setToolTipText( tooltipText );
		calTo.setToolTipText( tooltipText );
	}
	
	/**
	 * An empty field falls back to com.dortevia.util.DateRange.getFirstDate(). A picked date is moved
	 * to midnight so the whole first day is included.
	 */
	public Timestamp getFromDate()
	{
		if ( calFrom.getDate() == null )
		{
			Date firstDate = com.dortevia.util.DateRange.getFirstDate();
			return new Timestamp( firstDate.getTime() );
		}
		else
		{
			Timestamp fromTime = new Timestamp(calFrom.getDate().getTime());
			fromTime.setHours( 0 );
			fromTime.setMinutes( 0 );
			fromTime.setSeconds( 0 );
			fromTime.setNanos( 0 );
			return fromTime;
		}
	}
	
	/**
	 * An empty field falls back to com.dortevia.util.DateRange.getLastDate(); a picked date is
	 * moved to 23:59:59 so the whole last day is included.
	 */
	public Timestamp getToDate()
	{
		if ( calTo.getDate() == null )
		{
			Date lastDate = com.dortevia.util.DateRange.getLastDate();
			return new Timestamp( lastDate.getTime() );
		}
		else
		{
			Timestamp toTime = new Timestamp(calTo.getDate().getTime());
			toTime.setHours( 23 );
			toTime.setMinutes( 59 );
			toTime.setSeconds( 59 );
			return toTime;
		}
	}
	
	/**
	 * Removes the 10-character "dateRange1" prefix: "dateRange1OrderDate" gives "OrderDate", while
	 * a name without the prefix is kept whole.
	 */
	private void getParamRoot( String param )
	{
		if ( param.startsWith("dateRange1"))
		{
			paramRoot = param.substring( 10 );
		}
		else
		{
			paramRoot = param;
		}	
	}

	/**
	 * With root OrderDate, the keys are dateRange1OrderDate for the start Timestamp and
	 * dateRange2OrderDate for the end.
	 */
	public HashMap<String, Object> getParamMap()
	{
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		Timestamp fromDate = getFromDate();
		Timestamp toDate = getToDate();
		paramMap.put( "dateRange1" + paramRoot, fromDate );
		paramMap.put( "dateRange2" + paramRoot, toDate );
		return paramMap;
	}
	
	public String getErrorMsg()
	{
		Date fromDate = getFromDate();
		if ( fromDate == null )
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, 1000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
			fromDate = cal.getTime();
		}
		Date toDate = getToDate();
		if ( toDate == null )
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, 3000);
			cal.set(Calendar.DAY_OF_YEAR, 1);
			toDate = cal.getTime();
		}
		// Compares the padded timestamps, so a single day passes (00:00:00 to 23:59:59); only an
		// end before the start produces the message, and the result is otherwise empty.
		if ( toDate.before( fromDate))
		{
			return getDisplayText() + " can not have the TO date before the FROM date.\n";
		}
		return "";
	}

	public String getParamName()
	{
		return null;
	}
	
	public String getParamDefault()
	{
		return null;
	}

	public Object getValue()
	{
		return null;
	}

	public void setValue(Object value)
	{
			
	}

	public Component getComponent()
	{
		return null;
	}

	public String getLabelText()
	{
		return getDisplayText() + ":";
	}
	
	public String getDisplayText()
	{
		// An empty root comes from a name that is empty or exactly "dateRange1", and it falls back
		// to the generic label.
		if ( paramRoot.equals("") )
			return "Date Range";
		else
			return Util.addSpacesToCamelBackStr( paramRoot );
	}

	public String getLabelTooltipText()
	{
		return "Please enter a date range.";
	}
	
	/**
	 * Each recognized date form is parsed before initComponents runs, so the combos show the
	 * parsed dates.
	 */
	public void init(String startDateStr, String endDateStr)
	{
		// Both strings must be non-null, and they share one try block, so an error in the start
		// string also leaves endDate unparsed; a caught error leaves the failing date null.
		try
		{
			if(startDateStr.startsWith("new Timestamp(") )
			{
	    		int index = startDateStr.indexOf("new Date(");
	    		// The text from "new Date(" up to the next ')' is parsed as MM/dd/yyyy.
	    		if (index > 0 )
	    		{
	        		String tempStr = startDateStr.substring( index + 9, startDateStr.indexOf( ')', index ) );
	        		this.startDate = df.parse(tempStr);
	    		}
	    		else
	    		{
	    			// 14 is the length of "new Timestamp("; the slice drops that prefix and the
	    			// last character, so "new Timestamp(1000)" gives 1000 milliseconds.
	    			Long longDate = Long.valueOf(startDateStr.substring( 14, startDateStr.length() - 1 ));
	    			this.startDate = new Date(longDate.longValue());
	    		}
			}
			// This branch reads a start date given in valueOf form. 18 is the length of
			// "Timestamp.valueOf(".
			if(startDateStr.startsWith("Timestamp.valueOf("))
			{
				this.startDate = java.sql.Timestamp.valueOf(startDateStr.substring(18, startDateStr.length() - 1));
			}
			// The end string is read with the same rules as the start string.
			if(endDateStr.startsWith("new Timestamp(") )
			{
	    		int index = endDateStr.indexOf("new Date(");
	    		if ( index > 0 )
	    		{
	        		String tempStr = endDateStr.substring( index + 9, endDateStr.indexOf( ')', index ) );
	        		this.endDate = df.parse(tempStr);
	    		}
	    		else
	    		{
	    			Long longDate = new Long(endDateStr.substring( 14, endDateStr.length() - 1 ));
	    			this.endDate = new Date(longDate.longValue());
	    		}
			}
			if(endDateStr.startsWith("Timestamp.valueOf("))
			{
				this.endDate = java.sql.Timestamp.valueOf(endDateStr.substring(18, endDateStr.length() - 1));
			}
			
		}
		catch ( ParseException ex )
		{
			
		}
		catch ( IllegalArgumentException ex )
		{
			
		}
		
		// The components are built only after parsing, so calFrom and calTo receive the parsed
		// startDate and endDate.
		initComponents();
		cboNamedFilter.setFont(calFrom.getFont());
		// The preset list is loaded only after initComponents has created the combo.
		cboNamedFilter.setData(NAMED_RANGES);
		// Two given strings mean a custom range, shown by the blank sentinel; otherwise the All
		// preset is selected.
		if ( !startDateStr.isEmpty() && !endDateStr.isEmpty() )
			this.cboNamedFilter.setSelectedItemByText("");
		else
			this.cboNamedFilter.setSelectedItemByText(PPTimestampRange.DR_ALL);
	}

	    /**
	     * Lays out the label, preset combo, "From", start date, "to" and end date left to right
	     * with no gaps.
	     */
	    private void initComponents()
	    {
	        setPreferredSize(new java.awt.Dimension(500, 25));
	        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

	        lblFrom = new javax.swing.JLabel();
	        lblTo = new javax.swing.JLabel();
	        cboNamedFilter = new com.jdc.components.JLookupComboBox();
	        calTo = new FBDateComboBox();
	        calFrom = new FBDateComboBox();
	        lblDates = new javax.swing.JLabel();
	        if ( paramRoot.equals("") )
	        	lblDates.setText("Date Range");
	        else
	        	lblDates.setText( Util.addSpacesToCamelBackStr(paramRoot) + ":" );
	        lblDates.setToolTipText("Please Enter a Date Range");
	        lblDates.setName( "lblDates" + getParamName() );
	        add(lblDates);

	        cboNamedFilter.setDefaultItem(null);
	        cboNamedFilter.setMinimumSize(new java.awt.Dimension(121, 21));
	        cboNamedFilter.setPreferredSize(new java.awt.Dimension(121, 21));
	        cboNamedFilter.addActionListener(new java.awt.event.ActionListener()
	        {
	            public void actionPerformed(java.awt.event.ActionEvent evt)
	            {
	                namedFilterComboBoxActionPerformed();
	            }
	        });

	        cboNamedFilter.setName( "cboNamedFilter" + getParamName() );
	        add(cboNamedFilter);

	        lblFrom.setText("From");
	        add(lblFrom);

	        calFrom.setMinimumSize(new java.awt.Dimension(91, 21));
	        calFrom.setPreferredSize(new java.awt.Dimension(91, 21));
	        calFrom.setDate( startDate );
	        calFrom.addActionListener(new java.awt.event.ActionListener()
	        {
	            public void actionPerformed(java.awt.event.ActionEvent evt)
	            {
	                fromDateComboActionPerformed();
	            }
	        });

	        calFrom.setName( "calFrom" + getParamName() );
	        add(calFrom);

	        lblTo.setText("to");
	        lblTo.setName( "lblTo" + getParamName() );
	        add(lblTo);

	        calTo.setMinimumSize(new java.awt.Dimension(91, 21));
	        calTo.setPreferredSize(new java.awt.Dimension(91, 21));
	        calTo.setDate( endDate );
	        calTo.addActionListener(new java.awt.event.ActionListener()
	        {
	            public void actionPerformed(java.awt.event.ActionEvent evt)
	            {
	                toDateComboActionPerformed();
	            }
	        });

	        calTo.setName( "calTo" + getParamName() );
	        add(calTo);
	    }

	    /**
	     * Any change to either date switches the preset combo to the blank entry.
	     */
	    private void toDateComboActionPerformed()
	    {
	        cboNamedFilter.setSelectedItemByText("");
	    }

	    private void fromDateComboActionPerformed()
	    {
	        cboNamedFilter.setSelectedItemByText("");
	    }

	    private void namedFilterComboBoxActionPerformed()
	    {
	        // ID 1 is the blank sentinel entry, which leaves the dates as they are
	        if(cboNamedFilter.getSelectedID() > 1)
	        {
	            DateRange range = (DateRange) cboNamedFilter.getSelectedValue();
	            // For All, getFrom and getTo are null, so both combos are cleared and the getters
	            // use their fallback dates.
	            calFrom.setDate(range.getFrom());
	            calTo.setDate(range.getTo());
	            // Reselects the preset by name after the dates are set, because the date combos'
	            // listeners select the blank entry whenever they fire.
	            cboNamedFilter.setSelectedItemByText(range.name);
	        }
	    }
	    
    @Override
	public void setEnabled(boolean value)
	{
		// Checks for null because JPanel's constructor can call setEnabled before init has built
		// the components.
		if (calTo != null)
		{
			calFrom.setEnabled(value);
			calTo.setEnabled(value);
			cboNamedFilter.setEnabled(value);
		}
	}

}
