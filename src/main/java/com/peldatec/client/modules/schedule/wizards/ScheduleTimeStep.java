/*
 * Wizard step that lets the user pick how often a scheduled task runs and converts that choice to
 * and from a six-field CRON string (seconds, minute, hour, day-of-month, month, day-of-week). The
 * frequency combo drives the form: each change goes through cboFrequencyStateChanged, which clears
 * the inputs, disables them all and re-enables only those the chosen frequency uses. validateStep
 * checks the enabled inputs. getCronString then builds the schedule from them, and setCronString
 * loads an existing schedule back into the same controls. The other combos use their row IDs as
 * CRON values, so rows are numbered by setUpComboBox in the order of each constant enum.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.util.FbiMessage;
import com.dortevia.gui.combobox.DefaultFBFilter;
import com.dortevia.gui.combobox.DefaultRowData;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.ScheduleDayOfWeekConst;
import com.dortevia.sdk.constants.ScheduleFrequencyConst;
import com.dortevia.sdk.constants.ScheduleMonthOfYearConst;
import com.dortevia.sdk.constants.ScheduleTimeOfDayConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleTimeStep extends FBWizardStep {
	private static final String TITLE = "Schedule Time";
	/**
	 * Exclusive upper bound for the minute interval: with the default 61, validateStep rejects 61
	 * and above, so 60 is the largest accepted interval.
	 */
	protected int maxMinuteInterval = 61;
	/**
	 * Becomes true only in setCronString and is never set back to false here, so it marks a step
	 * that was filled from an existing schedule.
	 */
	private boolean isEditing = false;
	private JPanel pnlScheduleTime;
	private JLabel label1;
	public FBComboBox<DefaultRowData<String>> cboFrequency;
	private IconTitleBorderPanel pnlItems;
	private JLabel lblMinute;
	protected FBTextFieldInt txtMinute;
	protected JLabel lblTimeOfDay;
	protected FBComboBox<DefaultRowData<String>> cboTimeOfDay;
	protected JLabel lblDayOfWeek;
	protected FBComboBox<DefaultRowData<String>> cboDayOfWeek;
	protected JLabel lblDayOfMonth;
	protected FBTextFieldInt txtDayOfMonth;
	protected JLabel lblMonth;
	protected FBComboBox<DefaultRowData<String>> cboMonth;
	
	/**
	 * initComponents must run first because it creates every control that initContent fills. Row
	 * IDs are assigned in enum order, so selecting ID 1 selects the second ScheduleFrequencyConst
	 * value and, through the change listener, enables that frequency's fields.
	 */
	public ScheduleTimeStep() {
		super(TITLE);
		initComponents();
		initContent();
		cboFrequency.setSelectedIDFireChange(1);
	}
	
	/**
     * Validates all of the controls on this wizard step.
     *
     * @throws FbiException if a control holds an invalid value
     */
    public void validateStep() throws FbiException {
    	// The step fails here only when there is no selected ID and no selected row data at the
    	// same time.
    	if (cboFrequency.getSelectedID() < 0 && cboFrequency.getSelectedData() == null) {
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a valid scheduled frequency");
    	}

    	// Validate each item in the frequency
    	String selectedFrequency = cboFrequency.getSelectedData().getValue();
    	// Frequencies are compared by their display names, because the combo rows hold the
    	// getName() strings of ScheduleFrequencyConst.
    	boolean isMonthly = selectedFrequency.equals(ScheduleFrequencyConst.MONTHLY.getName());
    	boolean isAnnually = selectedFrequency.equals(ScheduleFrequencyConst.ANNUALLY.getName());

    	if((isMonthly || isAnnually) && txtDayOfMonth.getText().isEmpty()) {
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a day of month.");
    	}

		// The day is read for every frequency but checked only for monthly and annual schedules;
		// other frequencies leave the field empty after resetValues.
		int dayOfMonth = txtDayOfMonth.getInt();

    	// A monthly day only has to fall in 1..31, because the month is not fixed; for example, 31
    	// passes here even though some months are shorter.
    	if(isMonthly && (dayOfMonth > 31 || dayOfMonth < 1)) {
    		txtDayOfMonth.setText("");
    		txtDayOfMonth.requestFocusInWindow();
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a valid day of month.");
    	}

    	// An annual day is checked against the length of the chosen month. The field is cleared
    	// and focused so the user re-enters the day before the exception reaches the wizard.
    	if(isAnnually && !validDateForMonth()) {
    		txtDayOfMonth.setText("");
    		txtDayOfMonth.requestFocusInWindow();
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a valid day of month.");
    	}

    	// Disabled combos are skipped, so only the inputs enabled for the current frequency can
    	// fail here.
    	if (cboDayOfWeek.getSelectedID() < 0 && cboDayOfWeek.isEnabled()) {
    		throw new FbiException(FbiMessage.GENERAL, "Please select a valid day of week.");
    	}

    	if (cboTimeOfDay.getSelectedID() < 0 && cboTimeOfDay.isEnabled()) {
    		throw new FbiException(FbiMessage.GENERAL, "Please select a valid time of day.");
    	}

    	if (cboMonth.getSelectedID() < 0 && cboMonth.isEnabled()) {
    		throw new FbiException(FbiMessage.GENERAL, "Please select a valid month.");
    	}

    	if (selectedFrequency.equals(ScheduleFrequencyConst.MINUTE.getName()) && txtMinute.getText().isEmpty()) {
    		txtMinute.requestFocusInWindow();
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a minute interval.");
    	}

    	// The empty check above must come first, so that getInt is reached only when the minute
    	// field holds text.
    	if (selectedFrequency.equals(ScheduleFrequencyConst.MINUTE.getName()) && txtMinute.getInt() < 1) {
    		txtMinute.requestFocusInWindow();
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a minute interval greater than zero.");
    	}

    	// This bound is applied whatever frequency is chosen; it only matters when the field holds
    	// a value, which resetValues clears on each frequency change.
    	if(txtMinute.getInt() >= maxMinuteInterval) {
    		txtMinute.requestFocusInWindow();
    		throw new FbiException(FbiMessage.GENERAL, "Please specify a minute interval less than "+maxMinuteInterval);
    	}
    }

    /**
     * Returns true when no month is chosen, leaving that case to the month check in validateStep;
     * otherwise the day must be between 1 and the month's length.
     */
    protected boolean validDateForMonth() {
    	int month = cboMonth.getSelectedID();

    	if(month == -1) {
    		// User hasn't selected a month!
    		return true;
    	}

    	int day = txtDayOfMonth.getInt();

    	GregorianCalendar c = new GregorianCalendar();
    	// The month ID is a 0-based row index and is passed straight to Calendar, whose months are
    	// also 0-based, so ID 1 is checked against February. A leap year is used, so February
    	// 29 passes for a yearly schedule.
    	int year = c.get(Calendar.YEAR);
    	while(!c.isLeapYear(year)) year++;
    	// Using day 1 keeps the date valid for every month, so getActualMaximum gives the month's
    	// true length; for example, ID 3 (April) gives 30, so a day of 31 fails.
    	c.set(year, month, 1);
    	int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);

    	return maxDays >= day && day >= 1;
    }

	/**
	 * Adds the designer-built panel to the step, then fills each combo with the names of its
	 * constant enum in values() order.
	 */
	protected void initContent() {
		addComponent(pnlScheduleTime);

		List<String> cboDataItems = new ArrayList<>();

		// Load ScheduleFrequencies combo
		for(ScheduleFrequencyConst value :  ScheduleFrequencyConst.values()) {
			cboDataItems.add(value.getName());
		}

		List<String> cboMonthItems = new ArrayList<>();

		for(ScheduleMonthOfYearConst value :  ScheduleMonthOfYearConst.values()) {
			cboMonthItems.add(value.getName());
		}

		List<String> cboDayOfWeekItems = new ArrayList<>();

		for(ScheduleDayOfWeekConst value :  ScheduleDayOfWeekConst.values()) {
			cboDayOfWeekItems.add(value.getName());
		}

		List<String> cboTimeOfDayItems = new ArrayList<>();

		for(ScheduleTimeOfDayConst value :  ScheduleTimeOfDayConst.values()) {
			cboTimeOfDayItems.add(value.getName());
		}

		// Each combo's row IDs are 0-based positions in these lists, which getCronString and
		// setCronString rely on when turning rows into CRON numbers.
		setUpComboBox(cboFrequency, cboDataItems);
		setUpComboBox(cboMonth, cboMonthItems);
		setUpComboBox(cboDayOfWeek, cboDayOfWeekItems);
		setUpComboBox(cboTimeOfDay, cboTimeOfDayItems);
	}

	/**
	 * Builds a CRON string from the form fields.
	 * @return A CRON String of this scheduled task divided by spaces per field
	 * in the following form: seconds minute hour day-of-month month day-of-week
	 * Defaults: seconds = 0, minute = 0, hour = selected time of day,
	 * day-of-month = *, month = *, day-of-week = *
	 */
	public String getCronString() {
		String minute = "0";
		// The time-of-day row ID is written directly as the hour, and setCronString reads it back
		// the same way, so row n means hour n in the string.
		String hour = String.valueOf(cboTimeOfDay.getSelectedID());
		String dayOfMonth = "*";
		String month = "*";
		String dayOfWeek = "*";
		String cronString = "";

		switch(ScheduleFrequencyConst.getConstant(cboFrequency.getSelectedData().getValue())) {
		case MINUTE:
			minute = "*/" + txtMinute.getText();
			hour = "*";
			break;
		case DAILY: // DAILY is the same as the default
			// whatever was already set for the defaults are what happens
			break;
		case WEEKLY:
			// The day-of-week row ID goes straight into the last field; for example, row 2 at time
			// row 9 gives "0 0 9 * * 2".
			dayOfWeek = String.valueOf(cboDayOfWeek.getSelectedID());
			break;
		case MONTHLY:
			dayOfMonth = txtDayOfMonth.getText();
			break;
		case ANNUALLY:
			dayOfMonth = txtDayOfMonth.getText();
			// Adds 1 to the 0-based month row to get the 1-based CRON month; for example, row 1,
			// day 29 and time row 6 give "0 0 6 29 2 *".
			month = String.valueOf(cboMonth.getSelectedID()+1);
			break;
		default: break;
		}

		// Seconds are always 0, so every schedule fires at the start of its minute.
		cronString = "0 " + minute + " " + hour + " " + dayOfMonth
	                 + " " + month + " " + dayOfWeek;

		return cronString;
	}

	/**
	 * Fills the form fields from a space delimited CRON string
	 * (seconds minute hour day-of-month month day-of-week). Used when editing tasks.
	 * @param cronString The CRON string this task is scheduled with
	 */
	public void setCronString(String cronString) {
		// Marks the step as editing before the controls are changed, so isEditing already reports
		// true while the frequency change is being handled.
		isEditing = true;
		String[] values = cronString.split(" ");
		String minute = values[1];
		String hour = values[2];
		String dayOfMonth = values[3];
		String month = values[4];
		String dayOfWeek = values[5];

		if(!"*".equals(dayOfWeek))
			cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.WEEKLY.getId());
		else if(!"*".equals(dayOfMonth) && "*".equals(month))
			cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.MONTHLY.getId());
		else if(!"*".equals(dayOfMonth) && !"*".equals(month))
			cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.ANNUALLY.getId());
		else if(!"0".equals(minute))
			cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.MINUTE.getId());
		else
			cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.DAILY.getId());

		// The fields are filled only after the frequency is selected. The frequency change runs
		// resetValues, which would otherwise clear these values.
		if(!"*".equals(hour)) cboTimeOfDay.setSelectedID(Integer.valueOf(hour));
		if(!"*".equals(dayOfMonth)) txtDayOfMonth.setText(dayOfMonth);
		// Reverses the +1 from getCronString, turning CRON month 2 back into row ID 1.
		if(!"*".equals(month)) cboMonth.setSelectedID(Integer.valueOf(month)-1);
		if(!"*".equals(dayOfWeek)) cboDayOfWeek.setSelectedID(Integer.valueOf(dayOfWeek));
		if(!"0".equals(minute)) txtMinute.setText(minute.substring(2, minute.length()));

	}

	/**
	 * Rows get IDs 0, 1, 2 ... in list order. The combo shows them through a filter with a single
	 * "Name" column.
	 */
	private void setUpComboBox(FBComboBox<DefaultRowData<String>> comboBox, List<String> cboDataItems) {
		// load items
		ArrayList<DefaultRowData<String>> frequencyList = new ArrayList<>();
		int index = 0;

		for (String cboDataItem : cboDataItems) {
			frequencyList.add(new DefaultRowData<>(index++, cboDataItem));
		}

		// set up the table's filter and column settings
		DefaultFBFilter<String> filter = new DefaultFBFilter<>(frequencyList);
		FBTableColumnSettings settings = new FBTableColumnSettings(false,true);
		settings.addColumn(new FBTableColumn(0, "Name", String.class, 50));
		comboBox.setFilter(filter,settings);
	}

	/**
	 * Each of these set...Selection methods only enables controls; it relies on disableAllFields
	 * having already disabled the rest.
	 */
	protected void setDailySelection() {
		lblTimeOfDay.setEnabled(true);
		cboTimeOfDay.setEnabled(true);
	}

	protected void setWeeklySelection() {
		// Enable the time of day element
		lblTimeOfDay.setEnabled(true);
		cboTimeOfDay.setEnabled(true);

		// Enable the day of week element
		lblDayOfWeek.setEnabled(true);
		cboDayOfWeek.setEnabled(true);
	}

	protected void setMonthlySelection() {
		// Enable the time of day element
		lblTimeOfDay.setEnabled(true);
		cboTimeOfDay.setEnabled(true);

		// Enable the day of month element
		lblDayOfMonth.setEnabled(true);
		txtDayOfMonth.setEnabled(true);
	}

	protected void setAnnuallySelection() {
		// Enable the time of day element
		lblTimeOfDay.setEnabled(true);
		cboTimeOfDay.setEnabled(true);

		// Enable the month element
		lblMonth.setEnabled(true);
		cboMonth.setEnabled(true);

		// Enable the day of month element
		lblDayOfMonth.setEnabled(true);
		txtDayOfMonth.setEnabled(true);
	}

	protected void setMinuteSelection() {
		// Enable the minute interval
		lblMinute.setEnabled(true);
		txtMinute.setEnabled(true);
		// Moves focus to the interval field, since it is the only input a minute schedule uses.
		txtMinute.requestFocusInWindow();
	}

	protected void disableAllFields() {
		lblMinute.setEnabled(false);
		txtMinute.setEnabled(false);

		lblTimeOfDay.setEnabled(false);
		cboTimeOfDay.setEnabled(false);

		lblDayOfWeek.setEnabled(false);
		cboDayOfWeek.setEnabled(false);

		lblMonth.setEnabled(false);
		cboMonth.setEnabled(false);

		lblDayOfMonth.setEnabled(false);
		txtDayOfMonth.setEnabled(false);
	}

	/**
	 * Clearing and disabling come before enabling, so controls enabled for the previous frequency
	 * do not stay enabled. If no row is selected, every input stays disabled.
	 */
	protected void cboFrequencyStateChanged() {
		resetValues();
		disableAllFields();

		if(cboFrequency.getSelectedData() == null) {
			return;
		}

		switch(ScheduleFrequencyConst.getConstant(cboFrequency.getSelectedData().getValue())) {
		case MINUTE:
			setMinuteSelection();
			break;
		case DAILY:
			setDailySelection();
			break;
		case WEEKLY:
			setWeeklySelection();
			break;
		case MONTHLY:
			setMonthlySelection();
			break;
		case ANNUALLY:
			setAnnuallySelection();
			break;
		default: break;
		}
	}

    /**
     * These getters return the display name of the selected row or the raw text. The combo getters
     * need a selected row, since they read getSelectedData() without a null check.
     */
    public String getMinute() {
    	return txtMinute.getText();
    }

    protected String getTime() {
    	return cboTimeOfDay.getSelectedData().getValue();
    }

    protected String getDayOfWeek() {
    	return cboDayOfWeek.getSelectedData().getValue();
    }

    protected String getDayOfMonth() {
    	return txtDayOfMonth.getText();
    }

    protected String getMonth() {
    	return cboMonth.getSelectedData().getValue();
    }

    /**
     * Builds the English ordinal suffix: 11, 12 and 13 always take "th", and other values follow
     * their last digit, so 22 gives "nd", 3 gives "rd" and 12 gives "th".
     */
    protected String getDOMSuffix() {
    	String dayOfMonth = txtDayOfMonth.getText();
		int dayOfMonthInt = txtDayOfMonth.getInt();
    	String lastCharOfInt;

    	switch (dayOfMonthInt) {
    		case 11:
    		case 12:
    		case 13:
    			return "th";

    		default:
    			// The last digit is taken from the field text, not from the parsed number, so the
    			// text must end in a digit.
    			lastCharOfInt = dayOfMonth.substring(dayOfMonth.length() - 1, dayOfMonth.length());

    			switch(Integer.valueOf(lastCharOfInt)) {
    				case 1: return "st";
    				case 2: return "nd";
    				case 3: return "rd";
    				default: return "th";
    			}
    	}
    }

    /**
     * Builds a readable phrase from display names rather than IDs; for example, a monthly schedule
     * on day 3 gives "month on the 3rd at " followed by the time-of-day name.
     */
    public String buildTimeString() {
    	ScheduleFrequencyConst selection = ScheduleFrequencyConst.getConstant(cboFrequency.getSelectedData().getValue());

    	switch(selection) {
    		case MINUTE: return getMinute() + " minutes";
    		case DAILY: return "day at " + getTime();
    		case WEEKLY: return getDayOfWeek() + " at " + getTime();
    		case MONTHLY: return "month on the " + getDayOfMonth() + getDOMSuffix() + " at " + getTime();
    		case ANNUALLY: return "year on " + getMonth() + " " + getDayOfMonth() + getDOMSuffix() + " at " + getTime();
    		default: return "day at " + getTime();
    	}
    }

    public boolean isEditing() {
		return isEditing;
	}

	/**
	 * Sets each combo back to row 0 and clears both text fields. This runs on every frequency
	 * change, so values typed for the previous frequency are lost.
	 */
	protected void resetValues() {
		cboDayOfWeek.setSelectedID(0);
    	cboMonth.setSelectedID(0);
    	cboTimeOfDay.setSelectedID(0);
    	txtDayOfMonth.setText("");
    	txtMinute.setText("");
	}

	/**
     * Sets up the control buttons based on which step is being displayed.
     */
	@Override
	public void setupWizardButtons() {
		// Runs the base button setup first, then fires this step's own button event, so that event
		// is the last one sent.
		super.setupWizardButtons();
		fireButtonEvent(3300, "FINISH");
	}
    
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlScheduleTime = new JPanel();
        label1 = new JLabel();
        cboFrequency = new FBComboBox();
        pnlItems = new IconTitleBorderPanel();
        lblMinute = new JLabel();
        txtMinute = new FBTextFieldInt();
        lblTimeOfDay = new JLabel();
        cboTimeOfDay = new FBComboBox();
        lblDayOfWeek = new JLabel();
        cboDayOfWeek = new FBComboBox();
        lblDayOfMonth = new JLabel();
        txtDayOfMonth = new FBTextFieldInt();
        lblMonth = new JLabel();
        cboMonth = new FBComboBox();

        //======== pnlScheduleTime ========
        {
            pnlScheduleTime.setName("pnlScheduleTime");
            pnlScheduleTime.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlScheduleTime.getLayout()).columnWidths = new int[] {77, 0, 172, 21, 0};
            ((GridBagLayout)pnlScheduleTime.getLayout()).rowHeights = new int[] {0, 177, 0};
            ((GridBagLayout)pnlScheduleTime.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlScheduleTime.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

            //---- label1 ----
            label1.setText("Frequency:");
            label1.setName("label1");
            pnlScheduleTime.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboFrequency ----
            cboFrequency.setName("cboFrequency");
            // This listener links the frequency combo to cboFrequencyStateChanged, which enables
            // and disables the other inputs.
            cboFrequency.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    cboFrequencyStateChanged();
                }
            });
            pnlScheduleTime.add(cboFrequency, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //======== pnlItems ========
            {
                // The inner panel stacks one row per input: minute interval, time of day, day of
                // week, day of month and month, with labels in column 1 and controls in column 2.
                pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
                pnlItems.setIcon(new ImageIcon(getClass().getResource("/module/schedule24.png")));
                pnlItems.setName("pnlItems");
                pnlItems.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlItems.getLayout()).columnWidths = new int[] {24, 86, 136, 0, 0};
                ((GridBagLayout)pnlItems.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlItems.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlItems.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblMinute ----
                lblMinute.setText("Minute interval:");
                lblMinute.setName("lblMinute");
                pnlItems.add(lblMinute, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtMinute ----
                txtMinute.setName("txtMinute");
                pnlItems.add(txtMinute, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblTimeOfDay ----
                lblTimeOfDay.setText("Time of day:");
                lblTimeOfDay.setName("lblTimeOfDay");
                pnlItems.add(lblTimeOfDay, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboTimeOfDay ----
                cboTimeOfDay.setName("cboTimeOfDay");
                pnlItems.add(cboTimeOfDay, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblDayOfWeek ----
                lblDayOfWeek.setText("Day of week:");
                lblDayOfWeek.setName("lblDayOfWeek");
                pnlItems.add(lblDayOfWeek, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboDayOfWeek ----
                cboDayOfWeek.setName("cboDayOfWeek");
                pnlItems.add(cboDayOfWeek, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblDayOfMonth ----
                lblDayOfMonth.setText("Day of month:");
                lblDayOfMonth.setName("lblDayOfMonth");
                pnlItems.add(lblDayOfMonth, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtDayOfMonth ----
                txtDayOfMonth.setName("txtDayOfMonth");
                pnlItems.add(txtDayOfMonth, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblMonth ----
                lblMonth.setText("Month:");
                lblMonth.setName("lblMonth");
                pnlItems.add(lblMonth, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- cboMonth ----
                cboMonth.setName("cboMonth");
                pnlItems.add(cboMonth, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));
            }
            pnlScheduleTime.add(pnlItems, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
