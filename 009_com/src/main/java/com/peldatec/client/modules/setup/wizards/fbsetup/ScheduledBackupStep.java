/*
 * Collects the settings for one scheduled database backup inside a wizard and turns them into a
 * schedule record. The constructor builds the widgets, prepares a default backup directory and
 * fills the hour combo box with 24 hourly rows through TimeFilter. A checkbox turns every input on
 * or off, and the Daily and Weekly radio buttons show or hide the weekday checkboxes. When the
 * step is shown, initContent selects Daily and adds the panel. validateStep reports every missing
 * value in one exception, and getData copies the widgets into an FBScheduleRecord, or returns null
 * when no backup is wanted.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.modules.schedule.ScheduleModuleClient;
import com.peldatec.common.tables.fbschedule.FBScheduleRecord;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.ScheduleTypeConst;
import com.dortevia.util.FbiException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ScheduledBackupStep extends FBWizardStep
{
    private JPanel scheduledBackupPanel;
    private JCheckBox createBackup;
    private JLabel label1;
    private JTextField nameTxt;
    private JLabel label2;
    private JTextField descriptionTxt;
    private JLabel label3;
    private JTextField directorytxt;
    private JButton browsebtn;
    private JRadioButton dailyRDB;
    /**
     * The selected ID is the hour on a 24-hour clock, 0 to 23, taken from TimeFilter, and getData
     * passes it on unchanged as the scheduled hour.
     */
    private FBComboBox<TimeRowData> runTimeFBCB;
    private JRadioButton weeklyRDB;
    /**
     * Holds the seven weekday checkboxes and is visible only while Weekly is selected;
     * createBackupActionPerformed enables or disables its children one by one.
     */
    private JPanel daySelectionPanel;
    private JCheckBox sundayChk;
    private JCheckBox thursdayChk;
    private JCheckBox mondayChk;
    private JCheckBox fridayChk;
    private JCheckBox tuesdayChk;
    private JCheckBox saturdayChk;
    private JCheckBox wednesdayChk;

    public ScheduledBackupStep()
    {
        super("Scheduled Backups", "Create a scheduled backup for the database.");

        // This must run first, because the lines below use directorytxt and runTimeFBCB, which it
        // creates; calling them earlier would throw a NullPointerException.
        initComponents();

        // The relative path resolves against the process working directory, and only the last
        // folder is created, and only when its parent already exists; otherwise the directory
        // field stays empty and validateStep will ask for one.
        File defaultLocation = new File("../../database/data/backup");
        try {
            if (defaultLocation.getParentFile().exists()) {
                Files.createDirectories(defaultLocation.toPath());
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The canonical path removes the ".." parts: from a working directory of
        // /opt/app/bin/client it shows /opt/app/database/data/backup.
        if (defaultLocation.exists())
        {
            try {
                directorytxt.setText(defaultLocation.getCanonicalPath());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        // Column 0 displays the single element that TimeRowData.getRow returns, the hour label.
        settings.addColumn(new FBTableColumn(0, "Time", String.class, 100, "", false, false, false, false));
        runTimeFBCB.setFilter(new TimeFilter(), settings);
        // Selecting ID 0 after the filter has supplied its rows makes "12:00 am" the default hour.
        runTimeFBCB.setSelectedID(0);
    }

    private void browsebtnActionPerformed()
    {
        JFileChooser fileChooser = new JFileChooser();
        // Only folders can be chosen, because the text becomes the backup directory; unlike the
        // constructor's default, this path is stored absolute but not canonical.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        // The selection is used only when the dialog is approved; otherwise the current directory
        // text is kept.
        int result = fileChooser.showOpenDialog(this);
        File selection = fileChooser.getSelectedFile();
        if (result == JFileChooser.APPROVE_OPTION && selection != null)
            directorytxt.setText(selection.getAbsolutePath());
    }

    private void dailyRDBActionPerformed()
    {
        // The ButtonGroup keeps exactly one frequency selected, so these two handlers keep the
        // panel's visibility in step; hidden day checkboxes keep their state, but getData reads
        // them only for Weekly.
        if (dailyRDB.isSelected())
            daySelectionPanel.setVisible(false);
    }

    private void weeklyRDBActionPerformed()
    {
        if (weeklyRDB.isSelected())
            daySelectionPanel.setVisible(true);
    }
    
    private void createBackupActionPerformed()
    {
        // Radio selection and panel visibility are left alone, so turning the checkbox back on
        // restores the earlier choices.
        boolean value = createBackup.isSelected();
        label1.setEnabled(value);
        label2.setEnabled(value);
        label3.setEnabled(value);
        browsebtn.setEnabled(value);
        nameTxt.setEnabled(value);
        descriptionTxt.setEnabled(value);
        directorytxt.setEnabled(value);
        dailyRDB.setEnabled(value);
        runTimeFBCB.setEnabled(value);
        weeklyRDB.setEnabled(value);
        daySelectionPanel.setEnabled(value);
        // Disabling a JPanel does not cascade to its children in Swing, so each day checkbox is
        // disabled separately.
        for (Component day : daySelectionPanel.getComponents()) day.setEnabled(value);
    }

    private void initComponents()
    {
        this.scheduledBackupPanel = new JPanel();
        this.createBackup = new JCheckBox();
        this.label1 = new JLabel();
        this.nameTxt = new JTextField();
        this.label2 = new JLabel();
        this.descriptionTxt = new JTextField();
        this.label3 = new JLabel();
        this.directorytxt = new JTextField();
        this.browsebtn = new JButton();
        this.dailyRDB = new JRadioButton();
        this.runTimeFBCB = new FBComboBox();
        this.weeklyRDB = new JRadioButton();
        this.daySelectionPanel = new JPanel();
        this.sundayChk = new JCheckBox();
        this.thursdayChk = new JCheckBox();
        this.mondayChk = new JCheckBox();
        this.fridayChk = new JCheckBox();
        this.tuesdayChk = new JCheckBox();
        this.saturdayChk = new JCheckBox();
        this.wednesdayChk = new JCheckBox();

        this.scheduledBackupPanel.setName("scheduledBackupPanel");
        // Only column 2 has a real weight, so it absorbs any extra width; each final 1.0E-4 entry
        // is a filler column or row that takes leftover space.
        this.scheduledBackupPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)this.scheduledBackupPanel.getLayout()).columnWidths = new int[]{0, 82, 0, 0, 0};
        ((GridBagLayout)this.scheduledBackupPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)this.scheduledBackupPanel.getLayout()).columnWeights = new double[]{0.0D, 0.0D, 1.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout)this.scheduledBackupPanel.getLayout()).rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D};

        this.createBackup.setText("Create a Scheduled Backup");
        // It starts checked, which matches every input starting enabled; no handler runs to sync
        // them at startup.
        this.createBackup.setSelected(true);
        this.createBackup.setName("createBackup");
        this.createBackup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ScheduledBackupStep.this.createBackupActionPerformed();
			}
		});
        // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH; the checkbox spans columns 0
        // and 1 of row 0.
        this.scheduledBackupPanel.add(this.createBackup, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.label1.setText("Name: ");
        this.label1.setName("label1");
        this.scheduledBackupPanel.add(this.label1, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));
        
        this.nameTxt.setText("Regular Database Backup");
        this.nameTxt.setName("nameTxt");
        // Name and description span columns 1 to 3, while the directory field below spans only 1
        // to 2, leaving column 3 for the Browse button.
        this.scheduledBackupPanel.add(this.nameTxt, new GridBagConstraints(1, 1, 3, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));

        this.label2.setText("Description:");
        this.label2.setName("label2");
        this.scheduledBackupPanel.add(this.label2, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));
        
        this.descriptionTxt.setText("Backs up the database regularly at the selected interval");
        this.descriptionTxt.setName("descriptionTxt");
        this.scheduledBackupPanel.add(this.descriptionTxt, new GridBagConstraints(1, 2, 3, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));

        this.label3.setText("Directory:");
        this.label3.setName("label3");
        this.scheduledBackupPanel.add(this.label3, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));
        
        this.directorytxt.setName("directorytxt");
        this.scheduledBackupPanel.add(this.directorytxt, new GridBagConstraints(1, 3, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.browsebtn.setText("Browse");
        this.browsebtn.setName("browsebtn");
        this.browsebtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ScheduledBackupStep.this.browsebtnActionPerformed();
			}
		});
        this.scheduledBackupPanel.add(this.browsebtn, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));

        this.dailyRDB.setText("Daily");
        this.dailyRDB.setName("dailyRDB");
        this.dailyRDB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ScheduledBackupStep.this.dailyRDBActionPerformed();
			}
		});
        this.scheduledBackupPanel.add(this.dailyRDB, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        // 24 equals the number of hourly rows TimeFilter supplies.
        this.runTimeFBCB.setDropDownListSize(24);
        this.runTimeFBCB.setSelectedID(0);
        this.runTimeFBCB.setName("runTimeFBCB");
        this.scheduledBackupPanel.add(this.runTimeFBCB, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.weeklyRDB.setText("Weekly");
        this.weeklyRDB.setName("weeklyRDB");
        this.weeklyRDB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ScheduledBackupStep.this.weeklyRDBActionPerformed();
			}
		});
        // Anchor 11 is NORTH and fill 2 is HORIZONTAL, which keeps the Weekly button level with
        // the top of the taller day panel beside it in row 5.
        this.scheduledBackupPanel.add(this.weeklyRDB, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(5, 5, 0, 0), 0, 0));

        // It starts hidden because initContent selects Daily, and that selection fires no action
        // event that could hide it.
        this.daySelectionPanel.setVisible(false);
        this.daySelectionPanel.setName("daySelectionPanel");
        // Two columns by four rows, filled column-wise: Sunday to Wednesday on the left, Thursday
        // to Saturday on the right.
        this.daySelectionPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)this.daySelectionPanel.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout)this.daySelectionPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout)this.daySelectionPanel.getLayout()).columnWeights = new double[]{0.0D, 0.0D, 1.0E-4D};
        ((GridBagLayout)this.daySelectionPanel.getLayout()).rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D};

        this.sundayChk.setText("Sunday");
        this.sundayChk.setName("sundayChk");
        this.daySelectionPanel.add(this.sundayChk, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.thursdayChk.setText("Thursday");
        this.thursdayChk.setName("thursdayChk");
        this.daySelectionPanel.add(this.thursdayChk, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.mondayChk.setText("Monday");
        this.mondayChk.setName("mondayChk");
        this.daySelectionPanel.add(this.mondayChk, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.fridayChk.setText("Friday");
        this.fridayChk.setName("fridayChk");
        this.daySelectionPanel.add(this.fridayChk, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.tuesdayChk.setText("Tuesday");
        this.tuesdayChk.setName("tuesdayChk");
        this.daySelectionPanel.add(this.tuesdayChk, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.saturdayChk.setText("Saturday");
        this.saturdayChk.setName("saturdayChk");
        this.daySelectionPanel.add(this.saturdayChk, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.wednesdayChk.setText("Wednesday");
        this.wednesdayChk.setName("wednesdayChk");
        this.daySelectionPanel.add(this.wednesdayChk, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 5, 0, 0), 0, 0));

        this.scheduledBackupPanel.add(this.daySelectionPanel, new GridBagConstraints(1, 5, 3, 1, 0.0D, 0.0D, 11, 2, new Insets(0, 0, 0, 0), 0, 0));
        
        // Adding the buttons stores the group in their models, so a local variable is enough to
        // keep the two buttons mutually exclusive.
        ButtonGroup frequencyGroup = new ButtonGroup();
        frequencyGroup.add(dailyRDB);
        frequencyGroup.add(weeklyRDB);
    }

    @Override
    public void validateStep() throws FbiException
    {
        // Nothing is checked when no backup is wanted, so an unchecked step always passes.
        if (this.createBackup.isSelected())
        {
            // Problems are collected rather than thrown one at a time, so the user sees all of
            // them at once; for example, an empty name together with Weekly and no day checked
            // produces two lines.
            String message = "";
            if (this.nameTxt.getText() == null || this.nameTxt.getText().equals(""))
                message += "A name must be supplied for this backup\n";
            // Only emptiness is checked; the directory is not tested for existence here.
            if (this.directorytxt.getText() == null || this.directorytxt.getText().equalsIgnoreCase(""))
                message += "A directory must be chosen\n";
            if (this.runTimeFBCB.getSelectedData() == null)
                message += "A time to run the backup must be selected\n";
            if (this.weeklyRDB.isSelected() && !this.sundayChk.isSelected() && !this.mondayChk.isSelected() && !this.tuesdayChk.isSelected() && !this.wednesdayChk.isSelected() && !this.thursdayChk.isSelected() && !this.fridayChk.isSelected() && !this.saturdayChk.isSelected())
                message += "A day to run the backup must be selected";
            if (!message.equals(""))
                throw new FbiException(34,message);
        }

    }

    @Override
    protected void initContent()
    {
        // setSelected fires no ActionListener, so visibility rests on the day panel having been
        // hidden in initComponents.
        this.dailyRDB.setSelected(true);
        addComponent(scheduledBackupPanel);
    }

    public FBScheduleRecord getData()
    {
        // Returning null lets the caller skip creating a schedule; the values below are copied
        // without checks, so they have been checked only if validateStep ran first.
        if (!this.createBackup.isSelected())
            return null;
        FBScheduleRecord dataBackup = new FBScheduleRecord();
        dataBackup.setName(this.nameTxt.getText());
        dataBackup.setDescription(this.descriptionTxt.getText());
        dataBackup.setActiveFlag(true);
        dataBackup.setActionTypeID(50);
        dataBackup.setDirectory(this.directorytxt.getText());
        // The hours are passed as an array holding one element; choosing "2:00 pm" gives ID 14 and
        // so {14}.
        ScheduleModuleClient.setHours(dataBackup, new int[]{this.runTimeFBCB.getSelectedID()});
        dataBackup.setInterval(1);
        // The weekday flags are set only for Weekly; for Daily they keep whatever FBScheduleRecord
        // starts with.
        if (this.dailyRDB.isSelected())
            dataBackup.setScheduleTypeID(ScheduleTypeConst.DAY.getID());
        else if (this.weeklyRDB.isSelected())
        {
            dataBackup.setScheduleTypeID(ScheduleTypeConst.WEEK.getID());
            dataBackup.setSunday(sundayChk.isSelected());
            dataBackup.setMonday(mondayChk.isSelected());
            dataBackup.setTuesday(tuesdayChk.isSelected());
            dataBackup.setWednesday(wednesdayChk.isSelected());
            dataBackup.setThursday(thursdayChk.isSelected());
            dataBackup.setFriday(fridayChk.isSelected());
            dataBackup.setSaturday(saturdayChk.isSelected());
        }
        else
            dataBackup.setScheduleTypeID(ScheduleTypeConst.DAY.getID());
        return dataBackup;
    }

    /**
     * Supplies the hour rows for runTimeFBCB. The list is built once per filter and getRawData
     * returns that same list each time, so IDs 0 to 23 always map to the same labels.
     */
    private class TimeFilter extends FBFilter<TimeRowData>
    {
        ArrayList<TimeRowData> times = new ArrayList<TimeRowData>();
        public TimeFilter()
        {
            times.add(new TimeRowData(0, "12:00 am"));
            times.add(new TimeRowData(1, "1:00 am"));
            times.add(new TimeRowData(2, "2:00 am"));
            times.add(new TimeRowData(3, "3:00 am"));
            times.add(new TimeRowData(4, "4:00 am"));
            times.add(new TimeRowData(5, "5:00 am"));
            times.add(new TimeRowData(6, "6:00 am"));
            times.add(new TimeRowData(7, "7:00 am"));
            times.add(new TimeRowData(8, "8:00 am"));
            times.add(new TimeRowData(9, "9:00 am"));
            times.add(new TimeRowData(10, "10:00 am"));
            times.add(new TimeRowData(11, "11:00 am"));
            times.add(new TimeRowData(12, "12:00 pm"));
            times.add(new TimeRowData(13, "1:00 pm"));
            times.add(new TimeRowData(14, "2:00 pm"));
            times.add(new TimeRowData(15, "3:00 pm"));
            times.add(new TimeRowData(16, "4:00 pm"));
            times.add(new TimeRowData(17, "5:00 pm"));
            times.add(new TimeRowData(18, "6:00 pm"));
            times.add(new TimeRowData(19, "7:00 pm"));
            times.add(new TimeRowData(20, "8:00 pm"));
            times.add(new TimeRowData(21, "9:00 pm"));
            times.add(new TimeRowData(22, "10:00 pm"));
            times.add(new TimeRowData(23, "11:00 pm"));
        }

        @Override
        protected ArrayList<TimeRowData> getRawData()
        {
            return times;
        }

        @Override
        protected boolean doesRowMatch(TimeRowData timeRowData, String filter)
        {
            // The match is a case-sensitive substring test on the label: "pm" matches 12 rows, and
            // "1:" matches "1:00 am", "11:00 am", "1:00 pm" and "11:00 pm" but not "12:00 am".
            return timeRowData.contains(filter);
        }

        @Override
        public int createNew(String filter)
        {
            // This returns -1 for every filter text and adds no row, so only the 24 fixed hours
            // exist.
            return -1;
        }


    }

	/**
	 * A read-only hour row: its ID is the 24-hour value and its single column is the 12-hour label
	 * shown in the combo box.
	 */
	private class TimeRowData implements RowData
    {
        int id;
        String time;

        public TimeRowData(int id,String time)
        {
            this.id = id;
            this.time = time;
        }

        @Override
        public int getID()
        {
            return id;
        }

        public String getValue()
        {
            return time;
        }

        public Object[] getRow()
        {
            // One element, matching the single column set up in the constructor.
            return new Object[]{time};
        }

        /**
         * Does nothing, and isColumnEditable always returns false, so the rows cannot be edited
         * through the table.
         */
        public void setValueAt(int columnID, Object value) {}

	    public boolean isColumnEditable(int columnID) {

            return false;
        }

	    public boolean contains(String filter)
        {
            // This is what TimeFilter.doesRowMatch calls; with an empty filter, String.contains is
            // true, so every row matches.
            return time.contains(filter);
        }
    }


}
