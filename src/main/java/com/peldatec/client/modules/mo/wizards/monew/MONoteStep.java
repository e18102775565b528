/*
 * Final work order wizard step, collecting the scheduled date and a free-text note and showing the
 * lead time. A tabbed pane holds a summary tab and a calendar tab. Clicking a date in the calendar
 * switches back to the summary tab and copies that date into the scheduled-date box. The calendar
 * is initialised each time its tab is selected, and `validateStep` refuses to continue without a
 * scheduled date.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.modules.calendar.panels.WoCalendar;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings({"serial", "UnusedDeclaration"})
public class MONoteStep extends FBWizardStep {

    public static final String title = "Summary";
    public static final String description = "Set the date scheduled for the Work Order and add any notes.";

    // Index of the calendar tab; it matches the order of the addTab calls in initComponents, so
    // reordering those tabs means changing this value.
    private static final int TAB_CALENDAR = 1;

    private JPanel pnlContent;

    private FBTabbedPane mainTabbedPane;
    private JPanel pnlSummary;
    private JLabel label1;
    private JLabel lblLeadTime;
    private FBLabel txtLeadTime;
    private JLabel lblDateScheduled;
    private FBDateComboBox cboDateScheduled;
    private IconTitleBorderPanel pnlNote;
    private JScrollPane scrNote;
    private FBTextArea txtNote;
    private WoCalendar calWorkOrder;

    public MONoteStep(Date date) {
        // No description is passed here; the summary tab shows its own explanatory label instead.
        super(title, null);
        setChoiceStep(false);
        // Components must exist before the date is set and the calendar listener is attached
        // below.
        initComponents();
        setDateScheduled(date);
        // A clicked calendar date returns the user to the summary tab and replaces the scheduled
        // date with the clicked one.
        calWorkOrder.setDateClickedListener(
                dateClicked -> {
                    mainTabbedPane.setSelectedTab(pnlSummary);
                    cboDateScheduled.setDate(dateClicked.getTime());
                }
        );
    }

    // Init Content
    protected void initContent() {
        addComponent(pnlContent);
    }

    // Set the Lead Time
    public void setLeadTime(final int leadTime) {
        // Shown as whole days, so a lead time of 3 displays as "3 days".
        txtLeadTime.setText(leadTime + " days");
    }

    // Get the Date Scheduled
    public Date getDateScheduled() {
        return cboDateScheduled.getDate();
    }

    // Set the Date Scheduled
    public void setDateScheduled(final Date date) {
        // A null date defaults the box to the current date and time, so the step never opens
        // empty.
        if (date == null) {
            cboDateScheduled.setDateNow();
        } else {
            cboDateScheduled.setDate(date);
        }
    }

    // Get the Note
    public String getNote() {
        return txtNote.getText();
    }

    // Set the Note
    public void setNote(String note) {
        txtNote.setText(note);
    }

    // Validate the Step
    @Override
    public void validateStep() throws FbiException {
        // The box can report null when its content is not a valid date, and that blocks moving
        // past this step.
        Date date = cboDateScheduled.getDate();
        if (date == null) {
            throw new FbiException(FbiMessage.GENERAL, "The Date Scheduled must be a valid date.");
        }
    }

    private void mainTabbedPaneStateChanged() {
        // Runs on every change that lands on the calendar tab, so the calendar is initialised
        // again each time it is opened.
        if (mainTabbedPane.getSelectedIndex() == TAB_CALENDAR) {
            calWorkOrder.init();
        }
    }

    private void initComponents() {
        pnlContent = new JPanel();
        mainTabbedPane = new FBTabbedPane();
        pnlSummary = new JPanel();
        label1 = new JLabel();
        lblLeadTime = new JLabel();
        txtLeadTime = new FBLabel();
        lblDateScheduled = new JLabel();
        cboDateScheduled = new FBDateComboBox();
        pnlNote = new IconTitleBorderPanel();
        scrNote = new JScrollPane();
        txtNote = new FBTextArea();
        calWorkOrder = new WoCalendar();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new BorderLayout());

            //======== mainTabbedPane ========
            {
                mainTabbedPane.setName("mainTabbedPane");
                // Tab switches go through mainTabbedPaneStateChanged, which initialises the
                // calendar when its tab is selected.
                mainTabbedPane.addChangeListener(e -> mainTabbedPaneStateChanged());

                //======== pnlSummary ========
                {
                    pnlSummary.setName("pnlSummary");
                    pnlSummary.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlSummary.getLayout()).columnWidths = new int[] {0, 253, 0};
                    ((GridBagLayout)pnlSummary.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                    ((GridBagLayout)pnlSummary.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)pnlSummary.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                    //---- label1 ----
                    label1.setText("Set the date scheduled for the Work Order and add any notes.");
                    label1.setName("label1");
                    pnlSummary.add(label1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 15, 10), 0, 0));

                    //---- lblLeadTime ----
                    lblLeadTime.setText("Lead Time:");
                    lblLeadTime.setName("lblLeadTime");
                    pnlSummary.add(lblLeadTime, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

                    //---- txtLeadTime ----
                    txtLeadTime.setName("txtLeadTime");
                    pnlSummary.add(txtLeadTime, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblDateScheduled ----
                    lblDateScheduled.setText("Date Scheduled:");
                    lblDateScheduled.setName("lblDateScheduled");
                    pnlSummary.add(lblDateScheduled, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

                    //---- cboDateScheduled ----
                    cboDateScheduled.setTimeDisplayed(true);
                    // The date box shows a time of day as well as the date.
                    cboDateScheduled.setName("cboDateScheduled");
                    pnlSummary.add(cboDateScheduled, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

                    //======== pnlNote ========
                    {
                        pnlNote.setTitle("Notes");
                        pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
                        pnlNote.setName("pnlNote");
                        pnlNote.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlNote.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {200, 0};
                        ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                        //======== scrNote ========
                        {
                            scrNote.setName("scrNote");

                            //---- txtNote ----
                            txtNote.setName("txtNote");
                            scrNote.setViewportView(txtNote);
                        }
                        pnlNote.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlSummary.add(pnlNote, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
                }
                // The step title doubles as the summary tab's label; this tab is added first and
                // so sits at index 0.
                mainTabbedPane.addTab(title, pnlSummary);

                //---- calWorkOrder ----
                calWorkOrder.setName("calWorkOrder");
                // Added second, giving index 1 to match TAB_CALENDAR.
                mainTabbedPane.addTab("Calendar", calWorkOrder);
            }
            pnlContent.add(mainTabbedPane, BorderLayout.CENTER);
        }
    }

}
