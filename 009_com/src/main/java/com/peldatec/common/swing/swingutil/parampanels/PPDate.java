/*
 * Wraps one date combo box as a named report parameter panel. Each constructor stores the name and
 * default, builds the combo in initComponents and then loads the default into it. getDate reads
 * the combo and, when timeOfDay is "start" or "end", moves the value to a day boundary;
 * getParamMap hands that result out under paramName. Once a ComponentController is registered, the
 * combo's action listener marks the form modified whenever the chosen date differs from the stored
 * default.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPDate extends JPanel implements ParamPanel {
	private FBDateComboBox calDate;
	private String paramName = null;
	private Date paramDefault = null;
	/**
	 * Never null, because every constructor that takes it maps null to an empty string, so getDate
	 * can call equals on it directly. Any value other than the two constants makes getDate return
	 * the combo date unchanged.
	 */
	private String timeOfDay = "";
	public static final String TIME_OF_DAY_START = "start";
	public static final String TIME_OF_DAY_END = "end";
	private ComponentController componentController = null;

	/**
	 * Creates new form PPDate
	 */
	public PPDate(String paramName, Date paramDefault) {
		this(paramName, paramDefault, "");
	}

	public PPDate(String paramName, Date paramDefault, String timeOfDay) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.timeOfDay = (timeOfDay == null ? "" : timeOfDay);
		// initComponents must run before setDate because it creates calDate. It must also run
		// after paramName is assigned, because it names the combo from it.
		initComponents();
		calDate.setDate(paramDefault);
	}

	/**
	 * Creates new form PPDate
	 */
	public PPDate(String paramName, String paramDefault) {
		this(paramName, paramDefault, "");
	}

	public PPDate(String paramName, String paramDefault, String timeOfDay) {
		this.paramName = paramName;
		this.timeOfDay = (timeOfDay == null ? "" : timeOfDay);
		initComponents();
		// Falls back to the current moment when the text is empty or fails to parse; the parse
		// error is swallowed.
		Date defaultDate = new Date();
		if (!Util.isEmpty(paramDefault)) {
			try {
				defaultDate = Util.parse(paramDefault, 2);
			} catch (ParseException pe) {
			}
		}
		calDate.setDate(defaultDate);
		// The default is read back from the combo rather than taken from defaultDate, so the
		// listener's modified check compares against exactly what the combo holds.
		this.paramDefault = calDate.getDate();
	}

	@Override
	public void setToolTipText(String tooltipText) {
		calDate.setToolTipText(tooltipText);
	}

	public Date getDate() {
		// Start of day yields the last instant of the previous day. For example, a chosen 5 March
		// becomes 5 March 00:00:00.000, and subtracting one second gives 4 March 23:59:59.000.
		if (timeOfDay.equals(TIME_OF_DAY_START)) {
			Calendar cal = Calendar.getInstance();
			if (calDate.getDate() == null) {
				// With no date chosen, midnight on day 1 of year 1000 serves as an open lower
				// bound.
				cal.set(Calendar.YEAR, 1000);
				cal.set(Calendar.DAY_OF_YEAR, 1);
			} else {
				cal.setTime(calDate.getDate());
			}
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// Skips the one-second step for the year-1000 bound, so that bound stays at midnight.
			if (cal.get(Calendar.YEAR) != 1000)
				cal.add(Calendar.SECOND, -1);
			return cal.getTime();
		} else if (timeOfDay.equals(TIME_OF_DAY_END)) {
			Calendar cal = Calendar.getInstance();
			// With no date chosen, day 1 of year 3000 serves as an open upper bound. A chosen date
			// keeps its day, and either way the time becomes 23:59:59.999.
			if (calDate.getDate() == null) {
				cal.set(Calendar.YEAR, 3000);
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

	public void setDate(Date date) {
		calDate.setDate(date);
	}

	public void setDate(String dateString) {
		// Both null and unparsable text clear the combo rather than keep the previous date.
		if (dateString == null) {
			calDate.setDate(null);
			return;
		}
		try {
			Date date = Util.parse(dateString, 2);
			calDate.setDate(date);
		} catch (ParseException e) {
			calDate.setDate(null);
		}
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamMap() */
	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(paramName, getDate());
		return paramMap;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getErrorMsg() */
	@Override
	public String getErrorMsg() {
		// An empty combo is the case reported here as an invalid date.
		if (calDate.getDate() != null && !calDate.getDate().toString().equals(""))
			return "";
		else {
			String niceParamName = Util.addSpacesToCamelBackStr(paramName);
			return niceParamName + " has an invalid date.\n";
		}
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamName() */
	@Override
	public String getParamName() {
		return paramName;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamDefault() */
	@Override
	public Date getParamDefault() {
		return paramDefault;
	}

	@Override
	public Object getValue() {
		// Returns formatted text, not a Date; setValue accepts a Date or such text; other values are
		// ignored.
		return Util.format(calDate.getDate(), 2);
	}

	@Override
	public void setValue(Object value) {
		if (value instanceof Date) {
			calDate.setDate((Date) value);
		} else if (value instanceof String) {
			setDate((String) value);
		}
	}

	@Override
	public java.awt.Component getComponent() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelText() */
	@Override
	public String getLabelText() {
		if (paramName != null && !paramName.isEmpty())
			return Util.addSpacesToCamelBackStr(paramName) + ':';
		else
			return paramName;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelTooltipText() */
	@Override
	public String getLabelTooltipText() {
		return "Please enter a date.";
	}

	@Override
	public void setEnabled(boolean value) {
		// The null check covers calls made before initComponents has created calDate.
		if (calDate != null)
			calDate.setEnabled(value);
	}

	@Override
	public boolean requestFocusInWindow() {
		return calDate.requestFocusInWindow();
	}

	public void registerAsModifiable(ComponentController componentController) {
		this.componentController = componentController;
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		this.setPreferredSize(new java.awt.Dimension(500, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		calDate = new FBDateComboBox();
		calDate.setMinimumSize(new java.awt.Dimension(200, 21));
		calDate.setPreferredSize(new java.awt.Dimension(200, 21));
		calDate.setFormat(Util.DATE_SHORT_COMBOBOX_FORMATTER);
		calDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Compares by value, so choosing a date equal to the default does not mark the
				// form modified.
				Date current = calDate.getDate();
				if ((componentController != null)
						&& !(paramDefault == null ? current == null : paramDefault.equals(current)))
					componentController.setModified(true);
			}
		});
		// Relies on paramName already being set; a null name produces "datenull".
		calDate.setName("date" + this.getParamName());
		this.add(calDate);
	}

	public void makeBigger() {
		// The panel takes the combo's new 200 by 32 size, so it narrows from its initial width of
		// 500.
		Dimension bigSize = new Dimension(200, 32);
		calDate.setPreferredSize(bigSize);
		calDate.setFont(new Font("Tahoma", Font.PLAIN, 16));
		this.setPreferredSize(bigSize);
		calDate.makeButtonBigger();
	}

}
