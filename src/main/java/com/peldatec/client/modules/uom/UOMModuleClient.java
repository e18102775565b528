/*
 * Client screen for maintaining units of measure. It has a search list on the left, an editing
 * area on the right with General and Conversions tabs, and a toolbar for new, save and delete. The
 * record being edited lives in the shared base object: setData copies it into the form, getData
 * copies the form back, and both conversion panels get the same base. Load, save and delete each
 * build a request through the manager and wait for the reply, then pass it to handleEvent, which
 * refills the form on Edit replies and clears it on Delete replies. initModule must run before any
 * method that touches the components, because initComponents creates them. A static helper
 * converts quantities with the cached conversion list that registerSources registers.
 */
package com.peldatec.client.modules.uom;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.uom.wizards.addunit.AddUOMController;
import com.peldatec.common.data.UOMBase;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.uom.panels.UOMSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.components.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class UOMModuleClient extends ClientModuleImpl implements MesgConst {

    /**
     * Handler tag set on load and save requests; handleEvent matches the reply's destination
     * handler against it to reload the form.
     */
    public static final String HANDLER_EDIT = "Edit";
    /**
     * Handler tag set on delete requests; a reply carrying it makes handleEvent disable and clear
     * the form.
     */
    public static final String HANDLER_DELETE = "Delete";
    private static final String moduleIconName = "/module/unitsofmeasure48.png";
    /**
     * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds at that
     * moment.
     */
    public int menuItemPreferredLocation = 100;
    /**
     * Ids of every UOMConst value, filled in the constructor; enableControls keeps the read-only
     * checkbox disabled for these records.
     */
    protected List<Integer> lockedDownUomIds = new ArrayList<Integer>();
    /**
     * Holds the record on screen; the conversion panels get this same instance in initModule, so
     * replacing it would leave them pointing at a stale object.
     */
    protected UOMBase base = new UOMBase();
    /**
     * Type of the loaded record, set only in setData; getData writes it back unchanged because the
     * form shows the type as a plain label.
     */
    private UOMTypeConst type = UOMTypeConst.NONE;
    /**
     * Filled from the delete access right in activateModule; until then the delete button stays
     * disabled.
     */
    private boolean hasDeleteRights = false;
    private FBSplitPane splUOMSearch;
    private JPanel pnlRight;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane detailsTabbedPane;
    private JPanel generalPanel;
    private JPanel jPanel3;
    private JLabel lblReadOnly;
    private JLabel jLabelAbbrev;
    private FBTextField codeEdit;
    private JLabel jLabel6;
    private FBTextField nameEdit;
    private JLabel jLabel7;
    private JScrollPane jScrollPaneDetails;
    private FBTextArea detailsEdit;
    private JLabel jLabel5;
    private JLabel jTextFieldType;
    private JCheckBox chkActive;
    private JCheckBox chkReadOnly;
    private JPanel conversionPanel;
    private ConversionPanel toConversionPanel;
    private ConversionPanel fromConversionPanel;
    private JPanel pnlLeft;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel searchPanel;
    private UOMSearchPanel pnlUOMSearch;
    private JPanel editButtonPanel;
    private JButton editButton;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;

    /**
     * Each UOMConst id is added once, so the list has exactly as many entries as the enum has
     * values.
     */
    public UOMModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
        UOMModule.class.getName();

        for (UOMConst uomConst : UOMConst.values()) {
            lockedDownUomIds.add(uomConst.getId());
        }
    }

    /**
     * Registers the UOM and UOM_CONVERSION lists with the data cache so later getList calls, such
     * as the one in convertQty, can be served from it.
     */
    public void registerSources() {
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.UOM, "UOM", "getListUOM");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.UOM_CONVERSION, "UOM", "getListUOMConv");
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    public String getModuleTitle() {
        return "<html><center>Unit of<br>Measure</center></html>";
    }

    public JCheckBox getChkReadOnly() {
        return chkReadOnly;
    }

    /**
     * Clears the record and then pushes the empty values into the form, so the fields and the
     * record stay in step.
     */
    private void clearData() {
        base.clear();
        setData();
    }

    /**
     * Converts a quantity between two units using the cached UOM conversion list. A unit
     * converted to itself keeps the quantity; between two units without a matching row an
     * ArithmeticException is thrown.
     */
    public static Quantity convertQty(EVEManager eveManager, Quantity qty, int fromUOM, int toUOM) {
        // Same unit on both sides returns the very same Quantity object, without reading the
        // cache.
        if (fromUOM == toUOM) {
            return qty;
        }
        // Only rows whose from and to ids both match are used. Going the other way needs its own
        // row: a kg-to-g row does not serve a g-to-kg request.
        List<UOMConversionFPO> conversionList = eveManager.getCacheFBData().getList(CacheListTypeConst.UOM_CONVERSION);
        for (UOMConversionFPO conversion : conversionList) {
            if (conversion.getFromUomId() == fromUOM && conversion.getToUomId() == toUOM) {
                // Multiply first, then divide by the factor. For example a row with multiply 1000
                // and factor 1 turns a quantity of 2 into 2 * 1000 / 1 = 2000, and the first
                // matching row wins.
                return qty.multiply(conversion.getMultiply()).divide(conversion.getFactor());
            }
        }
        // No conversion found
        throw new ArithmeticException("Unable to find conversion.");
    }

    @Override
    public void executeSearch() {
        pnlUOMSearch.executeSearch();
    }

    @Override
    public boolean closeModule() {
        // Stores this module's component layout under its module name; initModule restores it with
        // GUIProperties.loadComponents.
        GUIProperties.saveComponents (getModuleName());
        // The form is cleared and disabled only when connected and after initialization, since
        // before initModule the components do not exist yet.
        if (getEveManager().isConnected() && isInitialized()) {
            clearData();
            enableControls(false);
        }
        // The modified flag is reset before the superclass closes the module, so the cleared form
        // does not count as an unsaved change.
        getController().setModified(false);
        return (super.closeModule());
    }

    @Override
    public boolean checkForSave() {
        // Determine if there are unsaved changes
        switch (checkForSave(base.getFPO().getName())) {
            // YES saves, and the result of the save decides whether the caller may go on; CANCEL
            // stops it; any other answer, such as NO, returns true and drops the edits.
            case JOptionPane.YES_OPTION:
                return saveData();
            case JOptionPane.CANCEL_OPTION:
                return false;
        }
        return true;
    }

    /**
     * Asks about unsaved edits first; a failed save or a cancel stops the process before the
     * wizard opens.
     */
    private void loadNewRecord() {
        // Determine if there are unsaved changes
        switch (checkForSave(base.getFPO().getName())) {
            case JOptionPane.YES_OPTION:
                if (saveData() == false) {
                    return;
                }
                break;
            case JOptionPane.CANCEL_OPTION:
                return;
        }

        // The wizard dialog is modal, so show blocks until the user finishes or cancels, and only
        // then is isCancelled read.
        AddUOMController wiz = new AddUOMController(getEveManager());
        WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
        wd.setLocationRelativeTo(baseFrame);
        wd.show();
        if (wiz.isCancelled()) {
            WizardDialog.cleanupWizard(wd);
            return;
        }

        // Order matters here: the form is cleared, the wizard writes into the record, and setData
        // copies the record into the form. saveData starts with getData, which reads the form
        // back, so without setData the wizard's values would be replaced by empty fields.
        enableControls(true);
        clearData();
        wiz.getUomResult(base.getFPO());
        setData();
        // The save result is not checked; the search is refreshed and the General tab is shown
        // either way.
        saveData();
        executeSearch();
        detailsTabbedPane.setSelectedComponent(generalPanel);
        WizardDialog.cleanupWizard(wd);
    }

    /**
     * Works on the record already loaded in base, not on the row selected in the search list.
     */
    private void deleteRecord() {
        EVEvent event;
        UOMFPO uom = base.getFPO();

        // Read-only records are refused before any confirmation, and the modified flag is cleared
        // so the refusal leaves no pending change.
        if (uom.isReadOnly()) {
            UtilGui.showErrorMessageDialog("This UOM is read-only and cannot be deleted", "Read-only UOM");
            getController().setModified(false);
            return;
        }

        if (UtilGui.showConfirmDialog("Are you sure that you want to delete " + uom.getCode() + "?", "Delete record", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            event = getEveManager().createRequest("UOM", "deleteUOM");
            event.getSource().setModule(getModuleName());
            event.getSource().setHandler(HANDLER_DELETE);
            // The request is sent only when base.delete fills it and returns true; the Delete
            // reply then clears the form through handleEvent.
            if (base.delete(event)) {
                handleEvent(getEveManager().sendAndWait(event));
                executeSearch();
            }
        }
    }

    private void loadSelectedRecord() {
        // Counts the selected rows; with none selected an error is shown and nothing else happens,
        // not even the unsaved-changes prompt.
        int row = pnlUOMSearch.getSelectedIDs().length;
        if (row <= 0) {
            UtilGui.showErrorMessageDialog("There is no record selected to display", "Unable to load");
            return;
        }
        // The id is read before the save prompt, because saving re-runs the search, and this keeps
        // the record the user picked.
        int selectedID = pnlUOMSearch.getSelectedID();

        // Determine if there are unsaved changes
        switch (checkForSave(base.getFPO().getName())) {
            case JOptionPane.YES_OPTION:
                if (saveData() == false) {
                    return;
                }
                break;
            case JOptionPane.CANCEL_OPTION:
                return;
        }


        // An id of 0 loads nothing and leaves the form as it was.
        if (selectedID != 0) {
            loadData(selectedID);
            enableControls(true, base.getFPO().isReadOnly());
            codeEdit.requestFocus();
        }
    }

    /**
     * Shorthand used when no record's read-only state applies, for example after a delete or on
     * close.
     */
    protected void enableControls(boolean enabled) {
        enableControls(enabled, false);
    }

    /**
     * Sets which controls can be used. The flags combine differently for each control.
     */
    private void enableControls(boolean enabled, boolean readOnly) {
        // Computed before edit access is folded in, so delete depends on the delete right alone
        // and is off for read-only records.
        deleteButton.setEnabled(enabled && !readOnly && hasDeleteRights);
        // From here on the enabled flag also requires the edit right. With enabled true, readOnly
        // true and edit rights, the code, name and details fields turn off while save, active and
        // the conversion panels stay on, as lblReadOnly's text says.
        enabled = enabled && hasAccess(UOMModule.ACCESS_EDIT);
        codeEdit.setEnabled(enabled && !readOnly);
        nameEdit.setEnabled(enabled && !readOnly);
        detailsEdit.setEnabled(enabled && !readOnly);
        saveButton.setEnabled(enabled);
        // A missing record counts as id 0.
        int baseId = 0;
        if (base != null && base.getFPO() != null) {
            baseId = base.getFPO().getId();
        }
        // The read-only checkbox ignores the enabled flag. It is usable only for a saved record
        // (id not 0) whose id is not among the fixed UOMConst ids.
        boolean isLockedDown = lockedDownUomIds.contains(baseId);
        chkReadOnly.setEnabled((baseId != 0 && !isLockedDown));

        chkActive.setEnabled(enabled);
        toConversionPanel.setEnabled(enabled);
        fromConversionPanel.setEnabled(enabled);

    }

    /**
     * Copies the form into the record; the type is taken from the cached field, not from a
     * control.
     */
    private void getData() {
        UOMFPO uom = base.getFPO();

        uom.setCode(codeEdit.getText());
        uom.setName(nameEdit.getText());
        uom.setDescription(detailsEdit.getText());
        uom.setUomType(type.getId());
        // The read-only flag is copied from the checkbox even when that checkbox is hidden for the
        // current user.
        uom.setReadOnly(chkReadOnly.isSelected());
        uom.setActiveFlag(chkActive.isSelected());
    }

    /**
     * Copies the record into the form and hands the current name, id and type to the conversion
     * panels, which reload their lists here.
     */
    private void setData() {
        UOMFPO uom = base.getFPO();

        pnlTitle.setDetails(uom.getNameAndCode());
        codeEdit.setText(uom.getCode());
        nameEdit.setText(uom.getName());
        detailsEdit.setText(uom.getDescription());
        // Turns the stored type id into a UOMTypeConst; getData later writes this value back.
        type = UOMTypeConst.getUOMType(uom.getUomType());
        jTextFieldType.setText(type.getName());
        chkReadOnly.setSelected(uom.isReadOnly());
        chkActive.setSelected(uom.isActiveFlag());
        // Both conversion panels reload before they receive the new name, id and type.
        toConversionPanel.reload();
        fromConversionPanel.reload();
        toConversionPanel.setUomName(uom.getName());
        // Each panel caches the record's id for its add wizard.
        toConversionPanel.setUomId(uom.getId());
        toConversionPanel.setUomType(type);
        toConversionPanel.setThisUOM(uom);
        fromConversionPanel.setUomName(uom.getName());
        fromConversionPanel.setUomId(uom.getId());
        fromConversionPanel.setUomType(type);

    }

    /**
     * Reads the form into the record, checks it, and sends an updateUOM request. The Edit reply is
     * handled by handleEvent, which reloads base and the form with what the server returned.
     */
    private boolean saveData() {
        getData();
        UOMFPO uom = base.getFPO();
        // A five-character code such as "BOXES" asks for confirmation, while four characters or
        // fewer save without asking.
        if (uom.getCode().length() > 4) {
            int option = UtilGui.showConfirmDialog("Abbreviations exceeding 4 characters may be truncated in reports. Save anyway?",
                    "Abbreviation exceeds 4 characters", JOptionPane.OK_CANCEL_OPTION);
            // The dialog offers OK and Cancel; JOptionPane.OK_OPTION and YES_OPTION share the
            // value 0, so choosing OK passes this check.
            if (option != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        // Runs after the length prompt, so an empty code is caught here and not by the length
        // check above.
        if (Util.isEmpty(uom.getCode()) || Util.isEmpty(uom.getName())) {
            UtilGui.showMessageDialog("You must specify a name and abbreviation for this UOM.", "Missing name or abbreviation", JOptionPane.PLAIN_MESSAGE);
            return false;
        }
        EVEvent event = getEveManager().createRequest("UOM", "updateUOM");
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler(HANDLER_EDIT);
        // The record is written into the request before sending; the request is tagged Edit so the
        // reply refills the form.
        base.store(event);
        handleEvent(getEveManager().sendAndWait(event));
        executeSearch();
        // The value returned by handleEvent is not used, so true means the request was sent.
        return true;
    }

    /**
     * Requests a record's details by id and tags the request Edit, so the reply goes through the
     * same path in handleEvent as a save reply and refills the form.
     */
    @Override
    public void loadData(int fpoId) {
        EVEvent event = getEveManager().createRequest("UOM", "getUOMDetails");
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler(HANDLER_EDIT);
        event.add("uomID", fpoId);
        handleEvent(getEveManager().sendAndWait(event));
    }

    /**
     * Fails fast when disconnected, without calling the superclass. Otherwise it reads the delete
     * right, which enableControls uses later, and fills the search list.
     */
    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected() == false) {
            return false;
        }

        boolean result = super.activateModule();
        hasDeleteRights = hasAccess(UOMModule.ACCESS_DELETE);
        executeSearch();

        return result;
    }

    /**
     * Returns the loaded record's id, or 0 for a cleared or new record; the superclass value is
     * used only when there is no record object.
     */
    @Override
    public int getObjectId() {
        if (base != null && base.getFPO() != null) {
            return (base.getFPO().getId());
        }
        return (super.getObjectId());
    }

    /**
     * Builds the components, applies access rights, and wires the conversion panels, listeners,
     * shortcuts and search panel.
     */
    @Override
    protected void initModule() {
        super.initModule();
        // Must come before any use of the component fields below, since initComponents creates
        // them.
        initComponents();
        defaultHelpPath = "uommod";
        // Without the edit right New is disabled. Save only gets a tooltip here, because
        // enableControls turns it off itself.
        if (hasAccess(UOMModule.ACCESS_EDIT) == false) {
            newButton.setEnabled(false);
            newButton.setToolTipText("Insufficient rights to access this ");
            saveButton.setToolTipText("Insufficient rights to access this ");
        }

        // The read-only checkbox is shown only to the user whose id is 1; for everyone else it
        // stays hidden, though getData still reads it.
        chkReadOnly.setVisible(getEveManager().getUserCredentials().getUserID() == 1);

        // Each panel gets the shared base and the other panel as its partner; the boolean says
        // whether it is the to side (true) or the from side (false).
        toConversionPanel.init(baseFrame, base, this, fromConversionPanel, true);
        fromConversionPanel.init(baseFrame, base, this, toConversionPanel, false);
        // Everything starts disabled until a record is loaded or created.
        enableControls(false);
        GUIProperties.registerComponent(splUOMSearch, getModuleName ());

        // Registers these editors with the module so that edits to them can be tracked as changes.
        addComponentListener(codeEdit);
        addComponentListener(nameEdit);
        addComponentListener(detailsEdit);
        addComponentListener(chkReadOnly);

        // The conversion panels also report changes to the controller; the flag is reset
        // afterwards so setup does not count as an edit.
        getController().registerModifiable(toConversionPanel);
        getController().registerModifiable(fromConversionPanel);
        getController().setModified(false);

        // Only the to-conversion panel is shown
        fromConversionPanel.setVisible(false);
        // Replaces the "To Conversions" title set in initComponents.
        toConversionPanel.setTitle("Conversions");

        // Ctrl+N, Ctrl+D and Ctrl+S trigger the New, Delete and Save buttons.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
        // The search panel needs the manager before loadDefault can fill it.
        pnlUOMSearch.init(getEveManager());

        pnlUOMSearch.loadDefault();

        // Enter in the search panel opens the selected record, the same as a double-click or the
        // View button.
        pnlUOMSearch.getSearchPanel().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                // Load the record
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedRecord();
                }
            }
        });
        // Restores the layout saved by closeModule for this module name.
        GUIProperties.loadComponents (getModuleName());
    }

    @Override
    public String getModuleName() {
        return "UOM";
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    /**
     * Handles replies to this module's requests. Replies of type MSG_RESPONSE are split by the
     * destination handler; exceptions go to handleException. Any other message type returns false.
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        switch (event.getMessageType()) {
            case MesgConst.MSG_RESPONSE: {
                String handler = event.getDestination().getHandler();
                // Both load and save replies arrive here: base takes the reply's record, the form
                // is refilled, and the read-only banner and the controls follow its read-only
                // flag.
                if (handler.equals(HANDLER_EDIT)) {
                    base.load(event);
                    setData();
                    if (base.getFPO().isReadOnly() == true) {
                        lblReadOnly.setVisible(true);
                    } else {
                        lblReadOnly.setVisible(false);
                    }
                    enableControls(true, base.getFPO().isReadOnly());
                    getController().setModified(false);
                    success = true;
                }
                // A delete reply disables the controls before clearing the form, so no field stays
                // editable with an empty record.
                if (handler.equals(HANDLER_DELETE)) {
                    enableControls(false);
                    clearData();
                    success = true;
                    getController().setModified(false);
                }
                break;
            }
            // Exceptions count as handled once handleException has run, so this case also returns
            // true.
            case MesgConst.MSG_EXCEPTION:
            {
                handleException(event);
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * Only a double-click with the left button on the results table loads a record; clicks on
     * other parts of the panel are ignored.
     */
    private void pnlUOMSearchMouseClicked(MouseEvent e) {
        Component c = e.getComponent();
        if (c instanceof JTable) {
            switch (e.getButton()) {
                case MouseEvent.BUTTON1:
                    if (e.getClickCount() == 2) {
                        loadSelectedRecord();
                    }
                    break;
            }
        }
    }

    /**
     * Error code 11 gets a message about a duplicate name or code; any other code falls back to
     * the superclass message.
     */
    @Override
    protected String getErrorMessage(EVEvent event) {
        String message = null;
        switch (event.getInt("errorCode")) {
            case 11:
                message = "Cannot create two units with the same name or code";
                break;
        }
        if (message == null) {
            message = super.getErrorMessage(event);
        }
        return (message);
    }

    private void deleteButtonActionPerformed() {
        deleteRecord();
    }

    /**
     * For a read-only record the modified flag is cleared before saving. The title and controls
     * are then refreshed from whatever the record holds after the save.
     */
    private void saveButtonActionPerformed() {

        // On read-only records only the active flag and conversions take effect, as the banner
        // text says.
        if (base.getFPO().isReadOnly()) {
            getController().setModified(false);
        }
        saveData();
        pnlTitle.setDetails(base.getFPO().getNameAndCode());
        enableControls(true, base.getFPO().isReadOnly());

    }

    private void newButtonActionPerformed() {
        loadNewRecord();
    }

    /**
     * The View button does the same as a double-click or Enter in the search list.
     */
    private void editButtonActionPerformed() {
        loadSelectedRecord();
    }

    /**
     * Creates and lays out all components: a one-touch split pane with the search panel on the
     * left and the details tabs on the right, plus the New, Save and Delete toolbar returned by
     * getToolBar.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        splUOMSearch = new FBSplitPane();
        pnlRight = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        detailsTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        jPanel3 = new JPanel();
        lblReadOnly = new JLabel();
        jLabelAbbrev = new JLabel();
        codeEdit = new FBTextField();
        jLabel6 = new JLabel();
        nameEdit = new FBTextField();
        jLabel7 = new JLabel();
        jScrollPaneDetails = new JScrollPane();
        detailsEdit = new FBTextArea();
        jLabel5 = new JLabel();
        jTextFieldType = new JLabel();
        chkActive = new JCheckBox();
        chkReadOnly = new JCheckBox();
        conversionPanel = new JPanel();
        toConversionPanel = new ConversionPanel();
        fromConversionPanel = new ConversionPanel();
        pnlLeft = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        searchPanel = new JPanel();
        pnlUOMSearch = new UOMSearchPanel();
        editButtonPanel = new JPanel();
        editButton = new JButton();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        setName("UOMPanel"); // NOI18N
        setLayout(new BorderLayout());

        // One-touch buttons let the user collapse either side of the split.
        splUOMSearch.setOneTouchExpandable(true);
        splUOMSearch.setFocusable(false);
        splUOMSearch.setName("splUOMSearch"); // NOI18N

        pnlRight.setName("UOMEditPanel"); // NOI18N
        pnlRight.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setName("UOMTitlePanel"); // NOI18N
        pnlTitle.setModuleTitle("Unit Of Measure Details:");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/unitsofmeasure32.png"))); // NOI18N
        pnlRight.add(pnlTitle, BorderLayout.NORTH);

        detailsTabbedPane.setName("UOMContentPanel"); // NOI18N

        generalPanel.setName("UOMGeneralPanel"); // NOI18N

        generalPanel.setLayout(new BorderLayout());

        jPanel3.setName("UOMGeneralContentPanel"); // NOI18N

        // Two columns and eight rows: row 0 holds the read-only banner across both columns, rows 1
        // to 6 hold the fields, and the tiny last weight takes up spare space.
        jPanel3.setLayout(new GridBagLayout());
        ((GridBagLayout)jPanel3.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)jPanel3.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)jPanel3.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)jPanel3.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
        lblReadOnly.setText("This UOM is read-only.  Only changes to the active flag and to conversion factors will be saved");
        lblReadOnly.setHorizontalTextPosition(SwingConstants.LEADING);
        lblReadOnly.setHorizontalAlignment(SwingConstants.CENTER);
        lblReadOnly.setFont(new Font("Tahoma", Font.PLAIN, 13));
        lblReadOnly.setForeground(Color.red);
        lblReadOnly.setVisible(false);
        lblReadOnly.setName("lblReadOnly"); // NOI18N

        // The banner spans both columns in row 0 and starts hidden; handleEvent shows it for
        // read-only records.
        jPanel3.add(lblReadOnly, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        jLabelAbbrev.setText("Abbrev:");
        jLabelAbbrev.setName("UOMGeneralAbbrevLabel"); // NOI18N

        jPanel3.add(jLabelAbbrev, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 12, 0, 0), 0, 0));

        codeEdit.setMinimumSize(new Dimension(75, 21));
        codeEdit.setName("UOMGeneralAbbrevTextField"); // NOI18N
        codeEdit.setPreferredSize(new Dimension(75, 21));
        // The field accepts up to 10 characters, but saveData asks for confirmation above 4.
        codeEdit.setMaxCharacters(10);
        jPanel3.add(codeEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 12, 0, 0), 0, 0));

        jLabel6.setText("Name:");
        jLabel6.setName("UOMGeneralNameLabel"); // NOI18N

        jPanel3.add(jLabel6, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        nameEdit.setMinimumSize(new Dimension(200, 21));
        nameEdit.setName("UOMGeneralNameTextField"); // NOI18N
        nameEdit.setPreferredSize(new Dimension(200, 21));
        // Names are capped at 30 characters in the field.
        nameEdit.setMaxCharacters(30);
        jPanel3.add(nameEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        jLabel7.setText("Description:");
        jLabel7.setName("UOMGeneralDetailsLabel"); // NOI18N

        jPanel3.add(jLabel7, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        jScrollPaneDetails.setMinimumSize(new Dimension(300, 21));
        jScrollPaneDetails.setName("UOMGeneralDetailScrollPane"); // NOI18N
        jScrollPaneDetails.setPreferredSize(new Dimension(300, 51));

        detailsEdit.setName("UOMGeneralDetailsTextArea"); // NOI18N
        // Descriptions are capped at 256 characters.
        detailsEdit.setMaxCharacters(256);
        jScrollPaneDetails.setViewportView(detailsEdit);

        jPanel3.add(jScrollPaneDetails, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        jLabel5.setText("Type:");
        jLabel5.setName("UOMGeneralTypeLabel"); // NOI18N

        jPanel3.add(jLabel5, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        // Placeholder text; setData replaces it with the record type's name.
        jTextFieldType.setText("type");
        jTextFieldType.setName("UOMGeneralTypeText"); // NOI18N

        jPanel3.add(jTextFieldType, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        chkActive.setText("Active");
        chkActive.setName("chkActive"); // NOI18N

        jPanel3.add(chkActive, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 10, 0, 0), 0, 0));

        chkReadOnly.setText("Read Only");
        // Hidden here; initModule shows it only for the user with id 1.
        chkReadOnly.setVisible(false);
        chkReadOnly.setName("chkReadOnly"); // NOI18N

        jPanel3.add(chkReadOnly, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 10, 0, 0), 0, 0));

        generalPanel.add(jPanel3, BorderLayout.CENTER);

        detailsTabbedPane.addTab("General", null, generalPanel, "");

        conversionPanel.setName("UOMConversionsPanel"); // NOI18N

        conversionPanel.setLayout(new GridBagLayout());

        toConversionPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        toConversionPanel.setName("UOMConversionsToConversionPanel"); // NOI18N
        // initModule later renames this panel and hides the from panel.
        toConversionPanel.setTitle("To Conversions");

        // The to and from panels stack vertically and split the extra height evenly, each with
        // weight 0.5.
        conversionPanel.add(toConversionPanel, new GridBagConstraints(0, 0, 1, 1,
            1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 2, 10), 0, 0));

        fromConversionPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        fromConversionPanel.setName("UOMConversionsFromConversionPanel"); // NOI18N
        fromConversionPanel.setTitle("From Conversions");

        conversionPanel.add(fromConversionPanel, new GridBagConstraints(0, 1, 1, 1,
            1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(2, 10, 10, 10), 0, 0));

        detailsTabbedPane.addTab("Conversions", conversionPanel);

        pnlRight.add(detailsTabbedPane, BorderLayout.CENTER);

        // The details side sits on the right of the split and the search side on the left.
        splUOMSearch.setRightComponent(pnlRight);

        pnlLeft.setName("UOMSearchPanel"); // NOI18N
        pnlLeft.setPreferredSize(new Dimension(300, 278));
        pnlLeft.setLayout(new BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
        pnlSearchTitle.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        searchPanel.setName("UOMSearchContentPanel"); // NOI18N
        searchPanel.setPreferredSize(new Dimension(150, 250));
        searchPanel.setLayout(new BorderLayout());

        pnlUOMSearch.setName("pnlUOMSearch"); // NOI18N
        // Mouse clicks on the search panel are passed on; the handler reacts only to double-clicks
        // on its table.
        pnlUOMSearch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                pnlUOMSearchMouseClicked(e);
            }
        });

        searchPanel.add(pnlUOMSearch, BorderLayout.CENTER);

        editButtonPanel.setName("UOMSearchEditPanel"); // NOI18N
        editButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected unit of measure");
        editButton.setName("UOMSearchEditButton"); // NOI18N
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editButtonActionPerformed();
            }
        });

        editButtonPanel.add(editButton);

        searchPanel.add(editButtonPanel, BorderLayout.SOUTH);

        pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        pnlLeft.add(pnlSearchTitle, BorderLayout.CENTER);

        splUOMSearch.setLeftComponent(pnlLeft);

        // The split pane fills the module; the toolbar is not added here but handed out through
        // getToolBar.
        add(splUOMSearch, BorderLayout.CENTER);

        // A fixed toolbar with rollover buttons whose text sits below the icons.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("UOMToolbar"); // NOI18N

        newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        newButton.setText("New");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new Insets(0, 2, 0, 2));
        newButton.setName("UOMToolbarNewButton"); // NOI18N
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.setToolTipText("New Unit of Measure");
        // New goes through loadNewRecord, which prompts to save pending edits before it opens the
        // wizard.
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newButtonActionPerformed();
            }
        });

        mainToolBar.add(newButton);

        saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        saveButton.setText("Save");
        saveButton.setToolTipText("Save");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new Insets(0, 2, 0, 2));
        saveButton.setName("UOMToolbarSaveButton"); // NOI18N
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveButtonActionPerformed();
            }
        });

        mainToolBar.add(saveButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new Insets(0, 2, 0, 2));
        deleteButton.setName("UOMToolbarDeleteButton"); // NOI18N
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButtonActionPerformed();
            }
        });

        mainToolBar.add(deleteButton);

    }//GEN-END:initComponents

}
