package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * ParamPanel Date component.
 *
 */
@SuppressWarnings({"SerializableHasSerializationMethods", "serial"})
public class PPDate extends JPanel implements ParamPanel {

    /** name of the displayed parameter */
    private String paramName;
    /** original default value of this parameter */
    private Date paramDefault;
    /** time of day, either: "", "start", or "end" */
    private String timeOfDay = "";
    public static final String TIME_OF_DAY_START = "start";
    public static final String TIME_OF_DAY_END = "end";
    /** If we comes from PanelFactory, then we want to register ourselves so we get flagged as "modified". */
    private ComponentController componentController = null;

    // Variables declaration - do not modify
    private DateTimeFormatter dateFormat;
    private FBDateComboBox calDate;
    // End of variables declaration

    /** 
     * Constructor for toplevel, no time presumed. 
     * @param paramName
     * @param paramDefault 
     */
    public PPDate(String paramName, Date paramDefault) {
        this(paramName, paramDefault, "");
    }

    /**
     * Constructor for toplevel. Time may need to be adjusted.
     * 
     * @param paramName
     * @param paramDefault
     * @param timeOfDay "", "start", or "end"
     */
    public PPDate(String paramName, Date paramDefault, String timeOfDay) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        // A null timeOfDay is normalized to "" so the equals checks in getDate cannot throw.
        this.timeOfDay = timeOfDay == null ? "" : timeOfDay;
        this.dateFormat = Util.DATE_SHORT_FORMATTER;

        // calDate exists only after initComponents, so it must run before setDate.
        initComponents();
        calDate.setDate(paramDefault);
    }

    /**
     * <pre>
     * Intended to be the EXTernal constructor.
     * </pre>
     * @param paramName
     * @param paramDefault not null
     */
    public PPDate(String paramName, String paramDefault) {
        this(paramName, paramDefault, "");
    }
    /**
     * <pre>
     * Intended to be the EXTernal constructor.
     * </pre>
     * @param paramName
     * @param paramDefault not null
     * @param timeOfDay "", "start", or "end"
     */
    public PPDate(String paramName, String paramDefault, String timeOfDay) {
        this(paramName, paramDefault, timeOfDay, Util.DATE_SHORT_FORMATTER);
    }

    /**
     * <pre>
     * Intended to be the INTernal constructor.
     * </pre>
     * @param paramName
     * @param paramDefault not null
     * @param timeOfDay "", "start", or "end"
     * @param dateFormat the format used to parse and format the date
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    protected PPDate(String paramName, String paramDefault, String timeOfDay, DateTimeFormatter dateFormat) {
        // These fields must be set before initComponents. It reads paramName for the widget name,
        // and the listener reads paramDefault and componentController.
        this.dateFormat = dateFormat;
        this.paramName = paramName;
        this.timeOfDay = timeOfDay == null ? "" : timeOfDay;
        initComponents();
        // falls back to the current date if the default cannot be parsed
        Date defaultDate = DateUtil.tryParseDate(dateFormat, paramDefault).orElseGet(Date::new);
        calDate.setDate(defaultDate);
        // The default is read back from the widget, so it holds what the widget accepted rather
        // than the parsed value.
        this.paramDefault = calDate.getDate();
    }

    @Override
    public void setToolTipText(String tooltipText) {
        calDate.setToolTipText(tooltipText);
    }
    
    /**
     * Return the currently selected date in FBDateComboBox.
     * if timeOfDay.equals("start") then returns one second before 00:00:00 of the date, or if null, then 00:00:00 in the year 1000.
     * if timeOfDay.equals("end") then returns the date at 23:59:59, or if null, then in the year 3000.
     * @return the current date of the calendar widget.
     */
    public Date getDate() {
        // In start and end modes a non-null Calendar time is always returned, even with no date
        // chosen. Only the plain mode can return null.
        if (this.timeOfDay.equals(TIME_OF_DAY_START)) {
            Calendar cal = Calendar.getInstance();
            if (calDate.getDate() == null) {
                cal.set(Calendar.YEAR, 1_000);
                cal.set(Calendar.DAY_OF_YEAR, 1);
            } else {
                cal.setTime(calDate.getDate());
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The year-1000 fallback keeps 00:00:00 rather than stepping back a second. A date the
            // user picks in year 1000 also keeps 00:00:00.
            if (cal.get(Calendar.YEAR) != 1000) {
                // Start mode yields the last second of the previous day, so a picked 5th gives
                // 23:59:59 on the 4th.
                cal.add(Calendar.SECOND, -1);
            }
            return cal.getTime();
        } else if (this.timeOfDay.equals(TIME_OF_DAY_END)) {
            Calendar cal = Calendar.getInstance();
            if (calDate.getDate() == null) {
                // With no date, end mode gives 23:59:59 on the first day of year 3000.
                cal.set(Calendar.YEAR, 3_000);
                cal.set(Calendar.DAY_OF_YEAR, 1);
            } else {
                cal.setTime(calDate.getDate());
            }
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            return cal.getTime();
        } else {
            return calDate.getDate();
        }
    }

    /**
     * set the date to the widget.
     * @param date 
     */
    public void setDate(Date date) {
        calDate.setDate(date);
    }

    /**
     * set date string 
     * @param dateString 
     */
    public void setDate(String dateString) {
        if (dateString == null) {
            calDate.setDate(null);
            return;
        }

        try {
            calDate.setDate(DateUtil.parseDate(dateFormat, dateString));
        } catch (Exception ignore) {
            Date date = UtilXML.parseDate(dateString);
            if (date == null) {
                try {
                    date = Util.parse(dateString, 4);
                } catch (ParseException ignore2) {
                }
            }
            calDate.setDate(date);
        }
    }

    /**
     * Returns the HashMap of the ParamName and Date. 
     */
    @Override
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put(paramName, getDate());
        return paramMap;
    }

    /**
     * If there are no errors returns "". Otherwise, return
     * a String with the error messages pertaining to this parameter.
     */
    @Override
    public String getErrorMsg() {
        // getDate is never null in start and end modes, so this error appears only when timeOfDay
        // is neither "start" nor "end" and the widget is empty.
        if (getDate() != null)
            return "";
        String niceParamName = Util.addSpacesToCamelBackStr(paramName);
        return niceParamName + " has an invalid date.\n";
    }

    @Override
    public String getParamName() {
        return paramName;
    }

    @Override
    public Date getParamDefault() {
        return paramDefault;
    }

    /**
     * return the current value of this.
     */
    @Override
    public Object getValue() {
        // The raw widget date is formatted here, without the start or end time adjustment that
        // getDate applies.
        return DateUtil.formatDate(dateFormat, calDate.getDate());
    }

    /**
     * set the initial value to the specified object
     */
    @Override
    public void setValue(Object value) {
        // A Date, or text in the form getValue gives; other values are ignored and leave the
        // widget unchanged.
        if (value instanceof Date) {
            calDate.setDate((Date) value);
        } else if (value instanceof String) {
            setDate((String) value);
        }
    }

    /**
     * Returns <code>null</code>.
     * Unnecessary since it <u>is</u> a JPanel.
     */
    @Override
    public Component getComponent() {
        // Callers use this panel itself as the component.
        return null;
    }

    /**
     * Returns the paramName with spaces added to camel back strings followed by a colon.
     * This is not intended for display unless an explicit label is added to the appropiate
     * ParamPanelGUI.  We provide this data accessor as pseudo-convenience.
     *
     * @return A text representation of the parameter name, formatted for UI display;
     *		explicitly designed to be the text of a JLabel object adjacent to the
     *		component returned by this object.
     */
    @Override
    public String getLabelText() {
        // A null or empty name is returned unchanged, with no colon added.
        if ((paramName == null) || (paramName.isEmpty()) ) {
            return paramName;
        } else {
            return Util.addSpacesToCamelBackStr(paramName) +":";
        }
    } // getLabelText()

    /**
     * Returns a suggestion as to what the intended ToolTip text for this parameter
     * may be; specifically:
     * <p>
     * <pre>
     * 		... "Please enter a date."
     * </pre>
     * <p>
     * This is not intended for display unless an explicit label is added to the appropiate
     * ParamPanelGUI.  We provide this data accessor as pseudo-convenience.
     *
     * @return A text representation of the recommended ToolTip text for this parameter.
     *		This could potentially be a single or very long string of text.
     *
     * @see <CODE>getLabelText</CODE>
     */
    @Override
    public String getLabelTooltipText() {
        return "Please enter a date.";
    } // getLabelTooltipText()

    /**
     * Enable or disable the widget
     * @param value 
     */
    @Override
    public void setEnabled(boolean value) {
        // calDate is null until initComponents has run.
        if (calDate != null) {
            calDate.setEnabled(value);
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        return calDate.requestFocusInWindow();
    }

    /**
     * registerAsModifiable
     * @param componentController 
     */
    public void registerAsModifiable(ComponentController componentController) {
        this.componentController = componentController;
        calDate.setComponentController(componentController);
    }

    /**
     * initComponents
     */
    private void initComponents() {
        setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        calDate = new FBDateComboBox();
        calDate.setMinimumSize(new Dimension(200, 21));
        calDate.setPreferredSize(new Dimension(200, 21));
        calDate.setFormat(Util.DATE_SHORT_COMBOBOX_FORMATTER);
        calDate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Compares by value, so a date equal to the stored default is no change.
                Date current = calDate.getDate();
                if (componentController != null && !(paramDefault == null ? current == null : paramDefault.equals(current))) {
                    componentController.setModified(true);
                }
            }
        });
        calDate.setName("date" + getParamName());
        calDate.setShowToleranceWarning(false);
        add(calDate);
    }

    /**
     * make date bigger
     */
    public void makeBigger() {
        Dimension bigSize = new Dimension(200, 32);
        this.calDate.setPreferredSize(bigSize);
        this.calDate.setFont(new Font("Tahoma", Font.PLAIN, 16));
        this.setPreferredSize(bigSize);
        this.calDate.makeButtonBigger();
    }
} // class PPDate
//EOF
