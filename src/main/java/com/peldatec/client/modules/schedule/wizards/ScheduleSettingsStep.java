/*
 * Presents one wizard step for entering a schedule's settings: a name, a description, fields
 * specific to the action type, an optional e-mail address and an active flag. The constructor
 * builds the Swing panel, fills the import and export combo boxes from sorted type lists, and
 * adjusts what is shown in the setup-wizard case. setType or setData then decides which
 * type-specific fields are visible, and validateStep checks only those visible fields, asking the
 * server through the EVE manager whether the name is already taken. The getters read values back
 * from the widgets, mapping combo IDs to entries of the sorted import and export lists by
 * position, and buildSummaryString turns the current type and values into a sentence.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringDataID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.schedulerunner.ScheduleEmailer;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.combobox.DefaultFBFilter;
import com.dortevia.gui.combobox.DefaultRowData;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

/**
 * The step where the user may create the actual schedule.
 */
public class ScheduleSettingsStep extends FBWizardStep {

    /**
     * Resolved once, when the class is initialized; if the schedule bundle or this key is missing,
     * ResourceBundle throws MissingResourceException and the class fails to load.
     */
    private static final String TITLE = ResourceBundle.getBundle("schedule").getString("StepScheduleSettings.settings.title");
    /**
     * The selected action type.
     */
    private ScheduleActionTypeConst scheduleType;
    /**
     * True if the step exists within a setup wizard.
     */
    private boolean isSetupWizard;
    /**
     * EVEManager for messaging between client and server.
     */
    private EVEManager evm;
    /**
     * The schedule last passed to setData, or null while a new one is being created; validateStep
     * uses it so that an edited schedule may keep its own name.
     */
    private FBSchedule schedule;
    /**
     * Localized text for messages, tooltips and summaries; it is assigned in the constructor only
     * after initComponents has run, so that method reads its labels from a local bundle instead.
     */
    private UtilResourceBundle bundle;

    /**
     * Creates a new settings step.
     *
     * @param isSetupWizard True if the step should be part of a setup wizard
     *                      (case changes visibilities in steps).
     * @param evm           Used for communication with EVE server.
     * @param description   The description of the step.
     */
    public ScheduleSettingsStep(boolean isSetupWizard, EVEManager evm,
            String description) {
        super(TITLE, description);
        this.evm = evm;
        // The widgets must exist before initContent runs, because that method adds the panel and
        // fills the import and export combo boxes.
        initComponents();
        initContent();

        // Created after the panel is built; neither initComponents nor initContent reads this
        // field, but every later message does.
        bundle = new UtilResourceBundle();

        // The flag is stored before any setType call because setTypeDBBackup reads it to decide
        // whether the backup checkbox appears.
        this.isSetupWizard = isSetupWizard;
        setChoiceStep(isSetupWizard);

        // ID 0 is the first entry in each sorted list, because setUpComboBox numbers rows from
        // zero in list order.
        cboExportType.setSelectedID(0);
        cboImportType.setSelectedID(0);
        // E-mail entry starts disabled and is enabled only through chkEmailActionPerformed when
        // the checkbox is ticked.
        lblEmail.setEnabled(false);
        txtEmail.setEnabled(false);

        // When e-mail sending is not configured, the checkbox is disabled and its tooltip carries
        // the explanation; the label and field stay disabled as set above.
        boolean emailConfigured = ScheduleEmailer.isEmailConfigured();
        if (!emailConfigured) {
            chkEmail.setToolTipText(bundle.getString("StepScheduleSettings.chkEmail.toolTipText"));
        }
        chkEmail.setEnabled(emailConfigured);

        // In the setup wizard the active flag and all e-mail controls are hidden, so chkActive
        // keeps its default of selected and getEmail returns an empty string unless the checkbox
        // was set in code.
        if (isSetupWizard) {
            chkActive.setVisible(false);
            chkEmail.setVisible(false);
            lblEmail.setVisible(false);
            txtEmail.setVisible(false);
        }
    }

    /**
     * Asks the server for a schedule with this name and reports whether one came back. sendAndWait
     * blocks the calling thread until the reply arrives, so validation waits on that round trip.
     */
    protected boolean isNameDuplicate(String name) {
        EVEvent event = evm.createRequest("Schedule", "getSchedule");
        event.add(KeyConst.SCHEDULE_NAME, name);
        event = evm.sendAndWait(event);
        FBSchedule schedule = (FBSchedule) event.getObject(KeyConst.SCHEDULE);

        // Any non-null schedule counts as a duplicate, including the one being edited;
        // validateStep handles that case before it relies on this result.
        return schedule != null;
    }

    /**
     * Throws FbiException with a localized message for the first problem found, and returns
     * normally when the settings are acceptable. The checks run in a fixed order: name uniqueness,
     * then empty name, Java class, directory, mask, import type, export type, file name and data
     * query, each only when its field is visible for the current type. Most failures also move
     * focus to the offending text field.
     */
    public void validateStep() throws FbiException {
        // In the setup wizard nothing is checked unless the backup checkbox is ticked, because the
        // fields stay disabled until then; outside the setup wizard validation always runs.
        if (chkScheduleBackup.isSelected() || !isSetupWizard) {
            // && binds tighter than ||, so the name passes if it matches the edited schedule's
            // name ignoring case, or if the server has no schedule with that name.
            // Short-circuiting skips the server call in the first case: editing "Nightly" and
            // typing "nightly" sends no request. An empty name still goes to the server before the
            // empty-name check below.
            if (schedule != null && schedule.getName().equalsIgnoreCase(txtName.getText())
                    || !isNameDuplicate(txtName.getText())) {
                if (txtName.getText().isEmpty()) {
                    txtName.requestFocusInWindow();
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.giveTaskAName"));
                } else if (txtJavaClass.isVisible() && txtJavaClass.getText().isEmpty()) {
                    txtJavaClass.requestFocusInWindow();
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyJavaClass"));
                } else if (txtDirectory.isVisible() && txtDirectory.getText().isEmpty()) {
                    txtDirectory.requestFocusInWindow();
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyDirectory"));
                } else if (txtMask.isVisible() && txtMask.getText().isEmpty()) {
                    txtMask.requestFocusInWindow();
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyMask"));
                } else if (cboImportType.isVisible() && cboImportType.getSelectedID() < 0) {
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyImportType"));
                } else if (cboExportType.isVisible() && cboExportType.getSelectedID() < 0) {
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyExportType"));
                } else if (txtFileName.isVisible() && txtFileName.getText().isEmpty()) {
                    txtFileName.requestFocusInWindow();
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyFileName"));
                } else if (txtDataId.isVisible() && txtDataId.getSelectedID() == -1) {
                    throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.specifyDataExport"));
                } else {
                    // Every visible field passed, so the step is accepted.
                    return;
                }
            } else {
                // Reached when the server already holds another schedule with this name.
                txtName.requestFocusInWindow();
                throw new FbiException(FbiMessage.GENERAL, bundle.getString("StepScheduleSettings.validateStep.uniqueName"));
            }
        }
    }
    /**
     * Static, so one chooser is shared by every instance of this step and keeps the folder it last
     * showed between dialogs.
     */
    protected static JFileChooser fileChooser = new JFileChooser();
    /**
     * Sorted list of export types; a combo ID is the position of its entry in this list, which
     * getExportType and setExportType rely on.
     */
    protected List<DefaultListItem> exportMap;
    /**
     * The same position-as-ID rule holds for the import types and cboImportType.
     */
    protected List<DefaultListItem> importMap;

    /**
     * Adds the settings panel and loads the import and export types.
     */
    protected void initContent() {
        addComponent(pnlScheduleSettings);
        // The lists are fetched only while still null, then sorted by their natural ordering
        // through sort(null), so the combo rows and these lists share one order.
        if (exportMap == null) {
            exportMap = IEUtil.getIEList("Export");
            exportMap.sort(null);
        }
        // The combo shows readable names, while the lists keep the raw values that the getters
        // return.
        setUpComboBox(cboExportType, getHumanReadableIEList(exportMap, "Export"));
        if (importMap == null) {
            importMap = IEUtil.getIEList("Import");
            importMap.sort(null);
        }
        setUpComboBox(cboImportType, getHumanReadableIEList(importMap, "Import"));

        setDefaultFocusComponent(txtName);
    }

    /**
     * The list requested is for an import or export. It returns a nicer list for the client.
     *
     * @param ieList The original list.
     * @param prefix How the list is prefixed.
     * @return The list with readable names.
     */
    private List<ListItem> getHumanReadableIEList(List ieList, String prefix) {
        // Builds a parallel list with the same order and IDs, changing only the displayed text.
        List<ListItem> beanNameList = new ArrayList<>();

        for (Object o : ieList) {
            // Each element must be a DefaultListItem, or the cast throws ClassCastException.
            DefaultListItem item = (DefaultListItem) o;
            String name = item.getValue().toString();
            // Drops as many leading characters as the prefix has, without checking that they
            // match: with prefix "Export" (6 characters), a value "ExportSalesOrder" becomes
            // "SalesOrder" before the utility adds spaces. A value shorter than the prefix throws
            // StringIndexOutOfBoundsException.
            name = name.substring(prefix.length());
            name = Util.addSpacesToCamelBackStr(name);
            // The original ID is kept here, although setUpComboBox later numbers the rows by
            // position instead.
            DefaultListItem newItem = new DefaultListItem(item.getID(), name);
            ((List) beanNameList).add(newItem);
        }

        return beanNameList;
    }

    /**
     * Loads the content of a list into a combo-box.
     *
     * @param comboBox     The combo-box.
     * @param cboDataItems The items to show.
     */
    private void setUpComboBox(FBComboBox<DefaultRowData<String>> comboBox, List<ListItem> cboDataItems) {
        ArrayList<DefaultRowData<String>> frequencyList = new ArrayList<>();
        int index = 0;
        for (ListItem cboDataItem : cboDataItems) {
            // Row IDs are list positions starting at 0, not the items' own IDs; a list of three
            // names gets the IDs 0, 1 and 2.
            frequencyList.add(new DefaultRowData<>(index++, cboDataItem.getValue().toString()));
        }

        // The filter holds all rows, and a single Name column of width 50 displays each value.
        DefaultFBFilter<String> filter = new DefaultFBFilter<>(frequencyList);
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 50));
        comboBox.setFilter(filter, settings);
    }

    /**
     * Sets the data for this step.
     *
     * @param schedule The schedule to set the data for in this step.
     */
    public void setData(FBSchedule schedule) {
        // The schedule is stored first for validateStep, and setType runs before the fields are
        // filled so that the visible fields match the type being loaded.
        this.schedule = schedule;
        // getConstant maps the stored action type ID; if it yields null, the switch in setType
        // throws NullPointerException.
        ScheduleActionTypeConst scheduleType = ScheduleActionTypeConst.getConstant(schedule.getActionTypeId());
        setType(scheduleType);
        setActive(schedule.isActive());
        setScheduleName(schedule.getName());
        setScheduleDescription(schedule.getDescription());
        // A null or empty stored e-mail leaves the checkbox and the field as they are.
        String email = schedule.getEmail();
        if (email != null && !email.isEmpty()) {
            chkEmail.setSelected(true);
            // setSelected does not fire an ActionEvent, so the handler is called directly to
            // enable the label and field.
            this.chkEmailActionPerformed();
            setEmail(email);
        }

        // Each type reads only the properties it uses: the file mask property holds the file name
        // for EXPORT and DATA and the mask for IMPORT, and the action subtype holds the export
        // type, the import type or the data query reference.
        switch (scheduleType) {
            case DB_BACKUP:
                setDirectory(schedule.getDirectory());
                break;
            case JAVA_CLASS:
                setParameters(schedule.getParameters());
                setJavaClass(schedule.getJavaClass());
                break;
            case EXPORT:
                setFileName(schedule.getFileMask());
                setExportType(schedule.getActionSubType());
                setDirectory(schedule.getDirectory());
                break;
            case IMPORT:
                setDirectory(schedule.getDirectory());
                setImportType(schedule.getActionSubType());
                setMask(schedule.getFileMask());
                break;
            case DATA:
                setFileName(schedule.getFileMask());
                setDirectory(schedule.getDirectory());
                // The subtype must have the id:name form that setDataExport parses.
                setDataExport(schedule.getActionSubType());
                break;
            default:
                break;
        }

    }

    /**
     * Sets up the pane for the given type.
     *
     * @param scheduleType The type that we are modelling.
     */
    public void setType(ScheduleActionTypeConst scheduleType) {
        // Hiding everything first keeps the fields of a previously chosen type from staying
        // visible when the type changes.
        hideAllFields();
        this.scheduleType = scheduleType;
        switch (scheduleType) {
            case DB_BACKUP:
                setTypeDBBackup();
                break;
            case JAVA_CLASS:
                setTypeJavaClass();
                break;
            case EXPORT:
                setTypeExport();
                break;
            case IMPORT:
                setTypeImport();
                break;
            case DATA:
                setTypeData();
                break;
            // Types without a case, such as ACCOUNTING_EXPORT and CURRENCY, show only the controls
            // that hideAllFields leaves alone.
            default:
                break;
        }
    }

    /**
     * Builds a summary of the configured schedule.
     *
     * @return The summary text, empty for types without one.
     */
    public String buildSummaryString() {
        // Stays an empty string for any type without a case below.
        String message = "";
        // scheduleType must be set by setType or setData first; a null value makes the switch
        // throw NullPointerException.
        switch (scheduleType) {

            case DB_BACKUP:
                message = bundle.getString("StepScheduleSettings.buildSummaryString.a") + " " + scheduleType.getName() + bundle.getString("StepScheduleSettings.buildSummaryString.to") + " " + getDirectory();
                break;

            case JAVA_CLASS:
                message = bundle.getString("StepScheduleSettings.buildSummaryString.a") + " " + scheduleType.getName() + bundle.getString("StepScheduleSettings.buildSummaryString.called") + " " + getJavaClass() + bundle.getString("StepScheduleSettings.buildSummaryString.withTheFollowingParameter") + " " + getParameters() + ",";
                break;

            case EXPORT:
                // Shows the export type's readable combo name rather than the raw value from
                // getExportType, and appends ".csv": with directory "out", file name "orders" and
                // a "/" separator, the path part reads "out/orders.csv".
                message = bundle.getString("StepScheduleSettings.buildSummaryString.an") + " " + cboExportType.getSelectedData().getValue() + " " + scheduleType.getName() + bundle.getString("StepScheduleSettings.buildSummaryString.to") + " " + getDirectory() + File.separator + getFileName() + ".csv";
                break;

            case IMPORT:
                // Like export, it shows the readable import name, followed by the directory and
                // the file mask.
                message = bundle.getString("StepScheduleSettings.buildSummaryString.an") + " " + cboImportType.getSelectedData().getValue() + " " + scheduleType.getName() + bundle.getString("StepScheduleSettings.buildSummaryString.from") + " " + getDirectory() + bundle.getString("StepScheduleSettings.buildSummaryString.withFollowingMask") + " " + getMask() + ",";
                break;

            // The bundle fills the accounting display name into its message pattern.
            case ACCOUNTING_EXPORT:
                message = bundle.getString("StepScheduleSettings.buildSummaryString.accountExport", new Object[]{AccountingModule.getAccountingDisplayName()});
                break;

            case CURRENCY:
                message = bundle.getString("StepScheduleSettings.buildSummaryString.aCurrencyImport");
                break;

            case DATA:
                // Only the type name is used; the chosen query, directory and file name are left
                // out.
                message = bundle.getString("StepScheduleSettings.buildSummaryString.a") + " " + scheduleType.getName();
                break;
        }

        return message;
    }

    /**
     * Hides all relevant fields. This is done by hiding all the labels and text areas.
     */
    public void hideAllFields() {
        // Only type-specific controls are hidden; name, description, e-mail and active are not
        // touched here, and chkScheduleBackup stays hidden until setTypeDBBackup shows it in the
        // setup wizard.
        txtJavaClass.setVisible(false);
        lblJavaClass.setVisible(false);
        lblJavaClass.setVisible(false);
        txtJavaClass.setVisible(false);
        lblParameters.setVisible(false);
        txtParameters.setVisible(false);
        lblExportType.setVisible(false);
        cboExportType.setVisible(false);
        lblFileName.setVisible(false);
        txtFileName.setVisible(false);
        lblImportType.setVisible(false);
        cboImportType.setVisible(false);
        lblMask.setVisible(false);
        txtMask.setVisible(false);
        lblDirectory.setVisible(false);
        btnBrowse.setVisible(false);
        txtDirectory.setVisible(false);
        chkScheduleBackup.setVisible(false);
        lblData.setVisible(false);
        txtDataId.setVisible(false);
    }

    /**
     * Clears all the fields in the panel.
     */
    public void clearAllFields() {
        // Resets values but not visibility, the backup checkbox, the e-mail controls or the active
        // flag.
        txtName.setText("");
        txtDescription.setText("");
        txtJavaClass.setText("");
        txtJavaClass.setText("");
        txtParameters.setText("");
        // Selects the first entry, the same ID 0 that the constructor chooses.
        cboExportType.setSelectedFirstItem();
        txtFileName.setText("");
        cboImportType.setSelectedFirstItem();
        txtMask.setText("");
        txtDirectory.setText("");
        // A null value clears the data-query picker.
        txtDataId.setValue(null);
    }

    /**
     * Sets the outlook for the panel if we are making a database backup schedule.
     */
    public void setTypeDBBackup() {
        // Outside the setup wizard only the directory row is added.
        txtDirectory.setVisible(true);
        btnBrowse.setVisible(true);
        lblDirectory.setVisible(true);
        // In the setup wizard the directory, name and description start disabled and the checkbox
        // is shown; ticking it calls chkScheduleBackupActionPerformed, which enables them.
        if (isSetupWizard) {
            setBackupEnabled(false);
            chkScheduleBackup.setVisible(true);
        }
    }

    /**
     * Sets up the panel if we are running a Java class.
     */
    public void setTypeJavaClass() {
        lblParameters.setVisible(true);
        txtParameters.setVisible(true);
        lblJavaClass.setVisible(true);
        txtJavaClass.setVisible(true);
    }

    /**
     * Sets up the panel if we are an export schedule.
     */
    public void setTypeExport() {
        lblFileName.setVisible(true);
        txtFileName.setVisible(true);
        lblExportType.setVisible(true);
        cboExportType.setVisible(true);
        txtDirectory.setVisible(true);
        lblDirectory.setVisible(true);
        btnBrowse.setVisible(true);
    }

    /**
     * Sets up the panel if we are making an import schedule.
     */
    public void setTypeImport() {
        txtDirectory.setVisible(true);
        lblDirectory.setVisible(true);
        btnBrowse.setVisible(true);
        lblImportType.setVisible(true);
        cboImportType.setVisible(true);
        lblMask.setVisible(true);
        txtMask.setVisible(true);
    }

    /**
     * Sets up a panel for a data export type schedule.
     */
    public void setTypeData() {
        lblData.setVisible(true);
        txtDataId.setVisible(true);
        lblDirectory.setVisible(true);
        txtDirectory.setVisible(true);
        lblFileName.setVisible(true);
        txtFileName.setVisible(true);
        btnBrowse.setVisible(true);
    }

    /**
     * Lets the user pick a single folder with the shared chooser and writes its absolute path into
     * the directory field.
     */
    protected void btnBrowseActionPerformed() {
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);

        // Cancel, close or an error leaves the field unchanged.
        if (fileChooser.showDialog(this, bundle.getString("StepScheduleSettings.btnBrowseActionPerformed.select")) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        txtDirectory.setText(fileChooser.getSelectedFile().getAbsolutePath());
    }

    /**
     * @return True if the backup checkbox is selected.
     */
    public boolean getCreateBackup() {
        return chkScheduleBackup.isSelected();
    }

    /**
     * @param selected True if the backup checkbox is selected.
     */
    public void setCreateBackup(boolean selected) {
        this.chkScheduleBackup.setSelected(selected);
    }

    /**
     * Emailing functionality.
     *
     * @return The email that the report should be sent to, or an empty string if emailing is off.
     */
    public String getEmail() {
        // The text is returned only while the checkbox is ticked, so any typed address is ignored
        // once the box is cleared.
        if (chkEmail.isSelected()) {
            return txtEmail.getText();
        } else {
            return "";
        }
    }

    public void setEmail(String email) {
        txtEmail.setText(email);
    }

    /**
     * @return The name of the task.
     */
    public String getScheduleName() {
        return txtName.getText();
    }

    /**
     * @param scheduleName Change the name.
     */
    public void setScheduleName(String scheduleName) {
        this.txtName.setText(scheduleName);
    }

    /**
     * @return The description of the schedule.
     */
    public String getScheduleDescription() {
        return txtDescription.getText();
    }

    /**
     * @param description Sets the new description of the schedule.
     */
    public void setScheduleDescription(String description) {
        this.txtDescription.setText(description);
    }

    /**
     * @return The directory of the task.
     */
    public String getDirectory() {
        return txtDirectory.getText();
    }

    /**
     * @param directory Changes the directory for the task.
     */
    public void setDirectory(String directory) {
        this.txtDirectory.setText(directory);
    }

    /**
     * Reads the picker's value as a list and joins its first two elements with a colon, the
     * id:name form that setDataExport accepts; a list with fewer than two elements throws
     * IndexOutOfBoundsException.
     */
    public String getDataExport() {
        ArrayList<String> value = (ArrayList) txtDataId.getValue();
        return value.get(0) + ":" + value.get(1);
    }

    /**
     * Parses an id:name string into a DataExport and hands it to the picker.
     */
    public void setDataExport(String value) {
        DataExport dataExport = new DataExport();
        // The limit of 2 splits only at the first colon, so "12:Sales:Q1" gives ID 12 and name
        // "Sales:Q1". A string without a colon yields one element, and reading values[1] throws
        // ArrayIndexOutOfBoundsException.
        String values[] = value.split(":", 2);
        // A non-numeric ID throws NumberFormatException.
        dataExport.setId(Integer.parseInt(values[0]));
        dataExport.setName(values[1]);

        txtDataId.setValue(dataExport);
    }

    /**
     * @return The file mask of the schedule.
     */
    public String getMask() {
        return txtMask.getText();
    }

    /**
     * @param mask The new mask for the task.
     */
    public void setMask(String mask) {
        this.txtMask.setText(mask);
    }

    /**
     * @return The selected import type.
     */
    public String getImportType() {
        // The selected ID is a position in importMap; a negative ID makes get throw
        // IndexOutOfBoundsException, and validateStep rejects negative IDs while the combo is
        // visible.
        int selectedID = cboImportType.getSelectedID();

        return importMap.get(selectedID).getValue().toString();
    }

    /**
     * @param importType The new import type of the task.
     */
    public void setImportType(String importType) {
        // Compares raw values and selects the matching position; if several entries match the last
        // one wins, and if none matches the current selection stays.
        for (int i = 0; i < importMap.size(); i++) {
            if (importMap.get(i).getValue().toString().equals(importType)) {
                cboImportType.setSelectedID(i);
            }
        }
    }

    /**
     * @return The file name of the schedule.
     */
    public String getFileName() {
        return txtFileName.getText();
    }

    /**
     * @param fileName Changes the file name for the schedule.
     */
    public void setFileName(String fileName) {
        this.txtFileName.setText(fileName);
    }

    /**
     * @return The export type of the schedule.
     */
    public String getExportType() {
        int selectedID = cboExportType.getSelectedID();

        return exportMap.get(selectedID).getValue().toString();
    }

    /**
     * @param exportType Changes the exporttype for the schedule.
     */
    public void setExportType(String exportType) {
        // Same lookup as setImportType, over the export list.
        for (int i = 0; i < exportMap.size(); i++) {
            if (exportMap.get(i).getValue().toString().equals(exportType)) {
                cboExportType.setSelectedID(i);
            }
        }
    }

    /**
     * @return The Java class of the schedule.
     */
    public String getJavaClass() {
        return txtJavaClass.getText();
    }

    /**
     * @param javaClass Changes the Java class of the schedule.
     */
    public void setJavaClass(String javaClass) {
        this.txtJavaClass.setText(javaClass);
    }

    /**
     * @return The parameters of the Java class of the schedule.
     */
    public String getParameters() {
        return txtParameters.getText();
    }

    /**
     * @param parameters The new parameters of the Java class task.
     */
    public void setParameters(String parameters) {
        this.txtParameters.setText(parameters);
    }

    /**
     * @return The type of schedule that this step provides a front end for.
     */
    public ScheduleActionTypeConst getScheduleType() {
        return scheduleType;
    }

    /**
     * Do we want to create a backup schedule?
     */
    protected void chkScheduleBackupActionPerformed() {
        // Ticking the backup option enables the fields that setTypeDBBackup disabled; unticking
        // disables them again.
        boolean isChecked = chkScheduleBackup.isSelected();
        setBackupEnabled(isChecked);
    }

    /**
     * Sets whether the fields for creating a database backup should be enabled
     * or not.
     *
     * @param checked True if enabled, false otherwise.
     */
    private void setBackupEnabled(boolean checked) {
        // Applied to the name and description as well as the directory, so in the setup wizard no
        // schedule details can be typed until backup is chosen.
        txtDirectory.setEnabled(checked);
        btnBrowse.setEnabled(checked);
        lblDirectory.setEnabled(checked);
        txtName.setEnabled(checked);
        txtDescription.setEnabled(checked);
        lblName.setEnabled(checked);
        lblDescription.setEnabled(checked);
    }

    /**
     * Runs the base button setup first, then fires one more button event with the FINISH command,
     * so this step's button state is applied after the defaults.
     */
    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        fireButtonEvent(3300, "FINISH");
    }

    /**
     * Keeps the e-mail label and field enabled exactly while the checkbox is ticked; called by the
     * checkbox listener and by setData.
     */
    protected void chkEmailActionPerformed() {
        lblEmail.setEnabled(chkEmail.isSelected());
        txtEmail.setEnabled(chkEmail.isSelected());
    }

    private void initComponents() {
        // A local java.util.ResourceBundle is used because the bundle field is still null when the
        // constructor calls this method.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("schedule");
        pnlScheduleSettings = new javax.swing.JPanel();
        chkScheduleBackup = new javax.swing.JCheckBox();
        lblName = new com.dortevia.gui.textfield.FBLabel();
        txtName = new com.dortevia.gui.textfield.FBTextField();
        lblDescription = new com.dortevia.gui.textfield.FBLabel();
        txtDescription = new com.dortevia.gui.textfield.FBTextField();
        lblDirectory = new com.dortevia.gui.textfield.FBLabel();
        txtDirectory = new com.dortevia.gui.textfield.FBTextField();
        btnBrowse = new javax.swing.JButton();
        lblMask = new com.dortevia.gui.textfield.FBLabel();
        txtMask = new com.dortevia.gui.textfield.FBTextField();
        lblImportType = new com.dortevia.gui.textfield.FBLabel();
        cboImportType = new com.dortevia.gui.combobox.FBComboBox();
        lblFileName = new com.dortevia.gui.textfield.FBLabel();
        txtFileName = new com.dortevia.gui.textfield.FBTextField();
        lblExportType = new com.dortevia.gui.textfield.FBLabel();
        cboExportType = new com.dortevia.gui.combobox.FBComboBox();
        lblData = new com.dortevia.gui.textfield.FBLabel();
        txtDataId = new PPStringDataID("Data",null,false);
        lblJavaClass = new com.dortevia.gui.textfield.FBLabel();
        txtJavaClass = new com.dortevia.gui.textfield.FBTextField();
        lblParameters = new com.dortevia.gui.textfield.FBLabel();
        txtParameters = new com.dortevia.gui.textfield.FBTextField();
        chkEmail = new javax.swing.JCheckBox();
        lblEmail = new com.dortevia.gui.textfield.FBLabel();
        txtEmail = new com.dortevia.gui.textfield.FBTextField();
        chkActive = new javax.swing.JCheckBox();

        //======== pnlScheduleSettings ========
        {
            pnlScheduleSettings.setMinimumSize(new java.awt.Dimension(295, 202));
            pnlScheduleSettings.setName("pnlScheduleSettings");
            // The grid has three content columns, 90, 214 and 89 pixels wide, plus a zero-width
            // filler; column 1 takes any extra width, and rows 0 to 13 keep their preferred height
            // while a last filler row absorbs extra height.
            pnlScheduleSettings.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlScheduleSettings.getLayout()).columnWidths = new int[] {90, 214, 89, 0};
            ((GridBagLayout)pnlScheduleSettings.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout)pnlScheduleSettings.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlScheduleSettings.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- chkScheduleBackup ----
            chkScheduleBackup.setText(bundle.getString("StepScheduleSettings.chkScheduleBackup.text"));
            chkScheduleBackup.setName("chkScheduleBackup");
            chkScheduleBackup.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    chkScheduleBackupActionPerformed();
                }
            });
            // Row 0 spans the label and field columns. Each row below holds a label in column 0
            // and its input in column 1, and only the browse button and the data-query picker
            // reach into column 2.
            pnlScheduleSettings.add(chkScheduleBackup, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblName ----
            lblName.setText(bundle.getString("StepScheduleSettings.lblName.text"));
            lblName.setName("lblName");
            pnlScheduleSettings.add(lblName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtName ----
            txtName.setMaxCharacters(255);
            // The name text is limited to 255 characters; below, the description allows 256 and
            // the mask and file name 30 each.
            txtName.setName("txtName");
            pnlScheduleSettings.add(txtName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblDescription ----
            lblDescription.setText(bundle.getString("StepScheduleSettings.lblDescription.text"));
            lblDescription.setName("lblDescription");
            pnlScheduleSettings.add(lblDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtDescription ----
            txtDescription.setMaxCharacters(256);
            txtDescription.setName("txtDescription");
            pnlScheduleSettings.add(txtDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblDirectory ----
            lblDirectory.setText(bundle.getString("StepScheduleSettings.lblDirectory.text"));
            lblDirectory.setName("lblDirectory");
            pnlScheduleSettings.add(lblDirectory, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtDirectory ----
            txtDirectory.setMaxCharacters(255);
            txtDirectory.setName("txtDirectory");
            pnlScheduleSettings.add(txtDirectory, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- btnBrowse ----
            btnBrowse.setText(bundle.getString("StepScheduleSettings.btnBrowse.text"));
            btnBrowse.setName("btnBrowse");
            btnBrowse.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnBrowseActionPerformed();
                }
            });
            pnlScheduleSettings.add(btnBrowse, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblMask ----
            lblMask.setText(bundle.getString("StepScheduleSettings.lblMask.text"));
            lblMask.setName("lblMask");
            pnlScheduleSettings.add(lblMask, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtMask ----
            txtMask.setMaxCharacters(30);
            txtMask.setName("txtMask");
            pnlScheduleSettings.add(txtMask, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblImportType ----
            lblImportType.setText(bundle.getString("StepScheduleSettings.lblImportType.text"));
            lblImportType.setName("lblImportType");
            pnlScheduleSettings.add(lblImportType, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboImportType ----
            cboImportType.setName("cboImportType");
            pnlScheduleSettings.add(cboImportType, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblFileName ----
            lblFileName.setText(bundle.getString("StepScheduleSettings.lblFileName.text"));
            lblFileName.setName("lblFileName");
            pnlScheduleSettings.add(lblFileName, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtFileName ----
            txtFileName.setMaxCharacters(30);
            txtFileName.setName("txtFileName");
            pnlScheduleSettings.add(txtFileName, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblExportType ----
            lblExportType.setText(bundle.getString("StepScheduleSettings.lblExportType.text"));
            lblExportType.setName("lblExportType");
            pnlScheduleSettings.add(lblExportType, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- cboExportType ----
            cboExportType.setName("cboExportType");
            pnlScheduleSettings.add(cboExportType, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblData ----
            lblData.setText("Data Query:");
            lblData.setName("lblData");
            pnlScheduleSettings.add(lblData, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtDataId ----
            txtDataId.setLabelText(" ");
            txtDataId.setName("txtDataId");
            // The picker spans columns 1 and 2, taking the place that the browse button has in the
            // directory row.
            pnlScheduleSettings.add(txtDataId, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblJavaClass ----
            lblJavaClass.setText(bundle.getString("StepScheduleSettings.lblJavaClass.text"));
            lblJavaClass.setName("lblJavaClass");
            pnlScheduleSettings.add(lblJavaClass, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtJavaClass ----
            txtJavaClass.setMaxCharacters(255);
            txtJavaClass.setName("txtJavaClass");
            pnlScheduleSettings.add(txtJavaClass, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblParameters ----
            lblParameters.setText(bundle.getString("StepScheduleSettings.lblParameters.text"));
            lblParameters.setName("lblParameters");
            pnlScheduleSettings.add(lblParameters, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtParameters ----
            txtParameters.setMaxCharacters(255);
            txtParameters.setName("txtParameters");
            pnlScheduleSettings.add(txtParameters, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- chkEmail ----
            chkEmail.setText(bundle.getString("StepScheduleSettings.chkEmail.text"));
            chkEmail.setName("chkEmail");
            chkEmail.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    chkEmailActionPerformed();
                }
            });
            pnlScheduleSettings.add(chkEmail, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- lblEmail ----
            lblEmail.setText(bundle.getString("StepScheduleSettings.lblEmail.text"));
            lblEmail.setName("lblEmail");
            pnlScheduleSettings.add(lblEmail, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtEmail ----
            txtEmail.setMaxCharacters(255);
            txtEmail.setName("txtEmail");
            pnlScheduleSettings.add(txtEmail, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- chkActive ----
            chkActive.setText(bundle.getString("StepScheduleSettings.chkActive.text"));
            // New schedules default to active; in the setup wizard the checkbox is hidden, so this
            // default is what getActive returns.
            chkActive.setSelected(true);
            chkActive.setName("chkActive");
            pnlScheduleSettings.add(chkActive, new GridBagConstraints(0, 13, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
        }
    }
    /**
     * Widgets built by initComponents; the constructor calls it first, so they are non-null in
     * every other method.
     */
    private javax.swing.JPanel pnlScheduleSettings;
    private javax.swing.JCheckBox chkScheduleBackup;
    protected com.dortevia.gui.textfield.FBLabel lblName;
    protected com.dortevia.gui.textfield.FBTextField txtName;
    protected com.dortevia.gui.textfield.FBLabel lblDescription;
    protected com.dortevia.gui.textfield.FBTextField txtDescription;
    protected com.dortevia.gui.textfield.FBLabel lblDirectory;
    protected com.dortevia.gui.textfield.FBTextField txtDirectory;
    protected javax.swing.JButton btnBrowse;
    protected com.dortevia.gui.textfield.FBLabel lblMask;
    protected com.dortevia.gui.textfield.FBTextField txtMask;
    protected com.dortevia.gui.textfield.FBLabel lblImportType;
    protected com.dortevia.gui.combobox.FBComboBox cboImportType;
    protected com.dortevia.gui.textfield.FBLabel lblFileName;
    protected com.dortevia.gui.textfield.FBTextField txtFileName;
    protected com.dortevia.gui.textfield.FBLabel lblExportType;
    protected com.dortevia.gui.combobox.FBComboBox cboExportType;
    private com.dortevia.gui.textfield.FBLabel lblData;
    /**
     * Holds the data-query choice that getDataExport reads and setDataExport writes.
     */
    private PPStringDataID txtDataId;
    protected com.dortevia.gui.textfield.FBLabel lblJavaClass;
    protected com.dortevia.gui.textfield.FBTextField txtJavaClass;
    protected com.dortevia.gui.textfield.FBLabel lblParameters;
    protected com.dortevia.gui.textfield.FBTextField txtParameters;
    protected javax.swing.JCheckBox chkEmail;
    protected com.dortevia.gui.textfield.FBLabel lblEmail;
    protected com.dortevia.gui.textfield.FBTextField txtEmail;
    private javax.swing.JCheckBox chkActive;

    /**
     * @return True if the task is active, false otherwise.
     */
    public Boolean getActive() {
        // The primitive result is boxed, so this never returns null.
        return chkActive.isSelected();
    }

    public void setActive(Boolean active) {
        // A null argument throws NullPointerException when it is unboxed for setSelected.
        chkActive.setSelected(active);
    }
}
