/*
 * Collects and checks the settings for a scheduled report export as one wizard step: schedule
 * name, description, target directory, file type, file name, report, report email, failure email
 * and an active flag. The constructor builds the form, then enables the email fields only when
 * email sending is configured. setData loads an existing schedule into the fields and keeps it, so
 * validateStep can let that schedule keep its own name. validateStep asks through a blocking
 * eveManager request whether a name is taken, then checks the required fields in a fixed order.
 * Getters read the fields back, and buildSummaryString joins them into a phrase for the summary
 * page.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.schedulerunner.ScheduleEmailer;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.schedule.ReportsFileType;
import com.dortevia.util.FbiException;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Wizard step collecting the settings for scheduling a report export.
 */
public class ScheduleSettingsReportsStep extends FBWizardStep {

  private static final String TITLE = "Schedule Settings";
  private static final String DESCRIPTION = "Select the settings for scheduling a report export.";

  /**
   * Shared by every instance of this step and its subclasses; a JFileChooser keeps its current
   * directory between dialogs, so a later browse opens where the last one ended.
   */
  protected static JFileChooser fileChooser = new JFileChooser();

  /**
   * Sends the blocking lookups for schedule names and for reports.
   */
  private EVEManager eveManager;
  /**
   * The schedule loaded by setData, or null for a new one; validateStep uses its name to exempt an
   * unchanged name from the duplicate check.
   */
  private FBSchedule schedule;

  /**
   * Creates a new instance of this wizard step.
   */
  public ScheduleSettingsReportsStep(EVEManager eveManager) {
    // initComponents must run before initContent, which adds pnlScheduleSettings and fills
    // cboFileType, and both must run before the enable calls below touch the fields.
    super(TITLE, DESCRIPTION);
    this.eveManager = eveManager;
    initComponents();
    initContent();
    // Without configured email, the failure panel and the report-email label and field are
    // disabled and given a tooltip that explains why.
    boolean emailConfigured = ScheduleEmailer.isEmailConfigured();
    if (!emailConfigured) {
      String setupEmail = "Setup Acme company email connection to enable this feature";
      pnlFailure.setToolTipText(setupEmail);
      lblEmailReport.setToolTipText(setupEmail);
    }
    pnlFailure.setEnabled(emailConfigured);
    // The failure address label and field start disabled, whatever the email setting is.
    lblEmail.setEnabled(false);
    txtEmail.setEnabled(false);
    lblEmailReport.setEnabled(emailConfigured);
    txtEmailReport.setEnabled(emailConfigured);
    // Clears the report picker's own label, because lblReport already names this row of the grid.
    txtReportId.setLabelText("");
  }

  /**
   * Returns true when a getSchedule request for this name comes back with a schedule object, and
   * blocks until the response arrives. It runs on each validation of a name not exempted by
   * validateStep, including an empty one.
   */
  protected boolean isNameDuplicate(String name) {
    EVEvent request = eveManager.createRequest("Schedule", "getSchedule");
    request.add(KeyConst.SCHEDULE_NAME, name);
    EVEvent response = eveManager.sendAndWait(request);
    FBSchedule fbSchedule = (FBSchedule) response.getObject(KeyConst.SCHEDULE);

    return fbSchedule != null;
  }

  @Override
  public void validateStep() throws FbiException { 
    // A name passes if it equals the loaded schedule's name ignoring case, which skips the lookup,
    // or if no schedule with that name exists. Example: editing "Weekly" and typing "weekly"
    // passes without a request, while a new step (schedule null) with "Weekly" typed, when
    // "Weekly" exists, goes to the else branch.
    if ((schedule != null && schedule.getName().equalsIgnoreCase(txtName.getText()))  || !isNameDuplicate(txtName.getText())) {
      // Fields are checked in form order and only the first missing one is reported, with focus
      // moved to it so the user lands on the problem.
      if (txtName.getText().isEmpty()) {
        txtName.requestFocusInWindow();
        throw new FbiException(FbiMessage.GENERAL, "Please give the task a name.");
      }
      if (txtDirectory.getText().isEmpty()) {
        txtDirectory.requestFocusInWindow();
        throw new FbiException(FbiMessage.GENERAL, "Please specify a Directory.");
      }
      if (cboFileType.getText().isEmpty()) {
        cboFileType.requestFocusInWindow();
        throw new FbiException(FbiMessage.GENERAL, "Please specify a File Type.");
      }
      if (txtFileName.getText().isEmpty()) {
        txtFileName.requestFocusInWindow();
        throw new FbiException(FbiMessage.GENERAL, "Please specify a File Name.");
      }
      // The report is checked last and gets no focus; getReportId depends on this check having
      // passed.
      if (txtReportId.getReport() == null) {
        throw new FbiException(FbiMessage.GENERAL, "Please specify a Report.");
      }      
    } else {
      txtName.requestFocusInWindow();
      throw new FbiException(FbiMessage.GENERAL, "Schedule name must be unique.");
    }
  }

    @Override
    protected void initContent() {
        // pnlScheduleSettings holds every field of this step.
        addComponent(pnlScheduleSettings);

        // initialize file types combobox
        cboFileType.init((FBConst[]) ReportsFileType.values());
        setDefaultFocusComponent(txtName);
    }

    /**
     * Loads an existing schedule into the form and must be called after construction. The failure
     * panel is selected only for a non-empty address, so a null or empty address leaves the
     * panel's current selection and text in place. The file type text comes from the schedule's
     * file mask.
     */
    public void setData(FBSchedule schedule) {
        this.schedule = schedule;
        setActive(schedule.isActive());
        setScheduleName(schedule.getName());
        setScheduleDescription(schedule.getDescription());
        String email = schedule.getEmail();
        if (email != null && !email.isEmpty()) {
            pnlFailure.setSelected(true);
            setEmail(email);
        }
        setEmailReport(schedule.getEmailReport());
        setFileName(schedule.getFileName());
        setFileType(schedule.getFileMask());
        setDirectory(schedule.getDirectory());

        // The schedule stores only a report ID, so the Report object for the picker is fetched
        // with a blocking getReport request.
        EVEvent request = eveManager.createRequest("Reports", "getReport");
        request.add(KeyConst.RecordID, schedule.getReportId());
        EVEvent response = eveManager.sendAndWait(request);
        Report report = (Report) response.getObject(KeyConst.REPORT);

        setReportId(report);
    }

    /**
     * Lets the user pick a single directory; cancelling or closing the dialog leaves txtDirectory
     * unchanged.
     */
    protected void btnBrowseActionPerformed() {
        // Mode and selection are set on each call because the chooser is static and shared with
        // other instances.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int result = fileChooser.showDialog(this, "Select");
            if (result != JFileChooser.APPROVE_OPTION) {
                return;
        }
        // Stores the absolute path of the chosen directory.
        txtDirectory.setText(fileChooser.getSelectedFile().getAbsolutePath());
    }

    /**
     * Returns the failure address only while the panel is checked and an empty string otherwise,
     * so text left in an unchecked panel is ignored.
     */
    public String getEmail() {
        if (pnlFailure.isSelected()) {
            return txtEmail.getText();
        } else {
            return "";
        }
    }

    public void setEmail(String email) {
        txtEmail.setText(email);
    }

    public String getEmailReport() {
        return txtEmailReport.getText();
    }

    public void setEmailReport(String email) {
        txtEmailReport.setText(email);
    }

    public String getScheduleName() {
        return txtName.getText();
    }

    public void setScheduleName(String scheduleName) {
        txtName.setText(scheduleName);
    }

    public String getScheduleDescription() {
        return txtDescription.getText();
    }

    public void setScheduleDescription(String description) {
        txtDescription.setText(description);
    }

    public String getDirectory() {
        return txtDirectory.getText();
    }

    public void setDirectory(String directory) {
        txtDirectory.setText(directory);
    }

    /**
     * Returns the combo's text, which buildSummaryString uses as the file extension.
     */
    public String getFileType() {
        return cboFileType.getText();
    }

    public void setFileType(String fileType) {
        cboFileType.setText(fileType);
    }

    public String getFileName() {
        return txtFileName.getText();
    }

    public void setFileName(String fileName) {
        txtFileName.setText(fileName);
    }

    /**
     * Reads the ID from the picker's Report object, so call it only after validateStep has passed.
     */
    public int getReportId() {
        return txtReportId.getReport().getId();
    }

    public void setReportId(Report report) {
        txtReportId.setReport(report);
    }

    public Boolean getActive() {
        return chkActive.isSelected();
    }

    public void setActive(Boolean active) {
        chkActive.setSelected(active);
    }

    // For the summary page
    public String buildSummaryString() {
        // Example: name "Daily", directory "/out", file name "sales" and file type text "csv" give
        // "a report Daily to /out/sales.csv" where File.separator is "/". Empty fields still leave
        // their separator and dot in the result.
        return "a report " + getScheduleName() + " to " + getDirectory()
                + File.separator + getFileName() + "." + getFileType();
    }

    @Override
    public void setupWizardButtons() {
        // The base button setup runs first, and the event with code 3300 and "FINISH" is then
        // fired on top of it.
        super.setupWizardButtons();
        fireButtonEvent(3300, "FINISH");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // All components are created before any of them is configured or added.
        pnlScheduleSettings = new javax.swing.JPanel();
        lblName = new com.dortevia.gui.textfield.FBLabel();
        txtName = new com.dortevia.gui.textfield.FBTextField();
        lblDescription = new com.dortevia.gui.textfield.FBLabel();
        txtDescription = new com.dortevia.gui.textfield.FBTextField();
        lblDirectory = new com.dortevia.gui.textfield.FBLabel();
        txtDirectory = new com.dortevia.gui.textfield.FBTextField();
        btnBrowse = new javax.swing.JButton();
        lblFileType = new com.dortevia.gui.textfield.FBLabel();
        cboFileType = new com.dortevia.gui.combobox.FBConstComboBox<ReportsFileType>();
        lblFileName = new com.dortevia.gui.textfield.FBLabel();
        txtFileName = new com.dortevia.gui.textfield.FBTextField();
        lblReport = new com.dortevia.gui.textfield.FBLabel();
        txtReportId = new com.peldatec.common.swing.swingutil.parampanels.PPStringReportID("Report",null,false,true,true);
        lblEmailReport = new com.dortevia.gui.textfield.FBLabel();
        txtEmailReport = new com.dortevia.gui.textfield.FBTextField();
        pnlFailure = new com.dortevia.gui.borders.borders.CheckBoxBorderPanel();
        lblEmail = new com.dortevia.gui.textfield.FBLabel();
        txtEmail = new com.dortevia.gui.textfield.FBTextField();
        chkActive = new javax.swing.JCheckBox();

        pnlScheduleSettings.setName("pnlScheduleSettings"); // NOI18N
        // Three columns: labels at width 100, fields at 214 taking all the extra width (weight
        // 1.0), and the browse button at 89. The last tiny-weight column and row take up leftover
        // space, and nine rows hold the form from name to Active.
        pnlScheduleSettings.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)pnlScheduleSettings.getLayout()).columnWidths = new int[] {100, 214, 89, 0};
        ((java.awt.GridBagLayout)pnlScheduleSettings.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlScheduleSettings.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlScheduleSettings.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
        lblName.setText("Name:");
        lblName.setName("lblName"); // NOI18N
        pnlScheduleSettings.add(lblName, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The schedule name is limited to 255 characters.
        txtName.setMaxCharacters(255);
        txtName.setName("txtName"); // NOI18N
        pnlScheduleSettings.add(txtName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription"); // NOI18N
        pnlScheduleSettings.add(lblDescription, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The description allows 256 characters, one more than the other long fields.
        txtDescription.setMaxCharacters(256);
        txtDescription.setName("txtDescription"); // NOI18N
        pnlScheduleSettings.add(txtDescription, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblDirectory.setText("Directory:");
        lblDirectory.setName("lblDirectory"); // NOI18N
        pnlScheduleSettings.add(lblDirectory, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtDirectory.setMaxCharacters(255);
        txtDirectory.setName("txtDirectory"); // NOI18N
        pnlScheduleSettings.add(txtDirectory, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        btnBrowse.setText("Browse");
        btnBrowse.setName("btnBrowse"); // NOI18N
        // Browse opens the directory chooser for the txtDirectory row.
        btnBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseActionPerformed();
            }
        });
        pnlScheduleSettings.add(btnBrowse, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblFileType.setText("File Type:");
        lblFileType.setName("lblFileType"); // NOI18N
        pnlScheduleSettings.add(lblFileType, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        cboFileType.setName("cboFileType"); // NOI18N
        pnlScheduleSettings.add(cboFileType, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblFileName.setText("File Name:");
        lblFileName.setName("lblFileName"); // NOI18N
        pnlScheduleSettings.add(lblFileName, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // File names are capped at 30 characters.
        txtFileName.setMaxCharacters(30);
        txtFileName.setName("txtFileName"); // NOI18N
        pnlScheduleSettings.add(txtFileName, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        lblReport.setText("Report:");
        lblReport.setName("lblReport"); // NOI18N
        pnlScheduleSettings.add(lblReport, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtReportId.setName("txtReportId"); // NOI18N
        // The report picker spans two columns and reaches under the browse button's column.
        pnlScheduleSettings.add(txtReportId, new java.awt.GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblEmailReport.setText("Email Report To:");
        lblEmailReport.setName("lblEmailReport"); // NOI18N
        pnlScheduleSettings.add(lblEmailReport, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtEmailReport.setMaxCharacters(255);
        txtEmailReport.setName("txtEmailReport"); // NOI18N
        pnlScheduleSettings.add(txtEmailReport, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        pnlFailure.setTitle("Send notification email if task fails to run");
        pnlFailure.setName("pnlFailure"); // NOI18N
        // The inner grid puts the 89-wide address label beside the address field, which takes the
        // extra width.
        pnlFailure.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)pnlFailure.getLayout()).columnWidths = new int[] {89, 0, 0};
        ((java.awt.GridBagLayout)pnlFailure.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlFailure.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlFailure.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
        lblEmail.setText("Email Address:");
        lblEmail.setName("lblEmail"); // NOI18N
        pnlFailure.add(lblEmail, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        txtEmail.setMaxCharacters(255);
        txtEmail.setName("txtEmail"); // NOI18N
        pnlFailure.add(txtEmail, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // The failure panel spans all three columns on row 7.
        pnlScheduleSettings.add(pnlFailure, new java.awt.GridBagConstraints(0, 7, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        chkActive.setText("Active");
        // New schedules default to active; setData replaces this with the loaded schedule's flag.
        chkActive.setSelected(true);
        chkActive.setName("chkActive"); // NOI18N
        pnlScheduleSettings.add(chkActive, new java.awt.GridBagConstraints(0, 8, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

    }// </editor-fold>//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private javax.swing.JButton btnBrowse;
    private javax.swing.JCheckBox chkActive;
    private com.dortevia.gui.combobox.FBConstComboBox<ReportsFileType> cboFileType;
    private com.dortevia.gui.textfield.FBLabel lblDescription;
    private com.dortevia.gui.textfield.FBLabel lblDirectory;
    private com.dortevia.gui.textfield.FBLabel lblEmail;
    private com.dortevia.gui.textfield.FBLabel lblEmailReport;
    private com.dortevia.gui.textfield.FBLabel lblFileName;
    private com.dortevia.gui.textfield.FBLabel lblFileType;
    private com.dortevia.gui.textfield.FBLabel lblName;
    private com.dortevia.gui.textfield.FBLabel lblReport;
    private javax.swing.JPanel pnlScheduleSettings;
    /**
     * Its checkbox state decides whether getEmail returns the text of txtEmail.
     */
    private com.dortevia.gui.borders.borders.CheckBoxBorderPanel pnlFailure;
    private com.dortevia.gui.textfield.FBTextField txtDescription;
    private com.dortevia.gui.textfield.FBTextField txtDirectory;
    private com.dortevia.gui.textfield.FBTextField txtEmail;
    private com.dortevia.gui.textfield.FBTextField txtEmailReport;
    private com.dortevia.gui.textfield.FBTextField txtFileName;
    /**
     * Holds the chosen Report object rather than plain text; validateStep and getReportId read it
     * through getReport.
     */
    private com.peldatec.common.swing.swingutil.parampanels.PPStringReportID txtReportId;
    private com.dortevia.gui.textfield.FBTextField txtName;
    // End of variables declaration//GEN-END:variables
}
