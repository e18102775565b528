/*
 * Swing screen for viewing and editing one work order at a time: a search panel on the left picks
 * an order, and its details fill a tabbed editor on the right. Loading sends a GET_WO_DETAILS
 * request through the event manager and waits for the reply, then loadWo copies the returned order
 * into the form and into the woFpo field. Enabling the controls, saving, the save prompts and the
 * jump to picking all depend on woFpo. Edits mark the shared controller as modified, and saving
 * validates the form, copies it back into woFpo, sends SAVE_WO_DETAILS and reloads from the reply.
 * initModule builds every component and table model the other methods use, so it has to run before
 * them.
 */
package com.peldatec.client.modules.wo;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.mo.data.CalendarCategoryRowTreeData;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.filters.FBFilterCalendarCategory;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.wo.panels.WOSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacturing.WorkOrderFpo;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.wo.InstructionRowData;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.PropertyUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

/**
 * Client module for work orders, placed in the manufacturing menu group; most of its state is the
 * Swing controls created in initComponents plus the one loaded order held in woFpo.
 */
public class WoModuleClient extends ClientModuleImpl {

    /**
     * Tree table model for the Configuration tab, created in initModule after its table exists;
     * its settings are built with a flag saying whether the user holds the MO_WO_EDIT right.
     */
    private FBTreeTableModel<WOItemRowTreeData> mdlConfiguration;
    /**
     * Table model for the instruction list on the General tab; initModule turns sorting off on its
     * table before wrapping it.
     */
    private FBTableModel<InstructionRowData> mdlInstructions;
    /**
     * Order currently shown in the editor; null until the first successful load. clearData and
     * closeModule leave it unchanged, so after a failed load the form is blank but this still
     * holds the previous order.
     */
    private WorkOrderFpo woFpo;

    /**
     * Sets only menu placement and the private flag; components are built later in initModule, not
     * here.
     */
    public WoModuleClient() {
        this.setMenuGroup(MenuGroupNameConst.MANUFACTURING);
        this.setPrivate(true);
    }

    /**
     * Classpath resource path for the 48-pixel module icon; the 32-pixel icon for the title panel
     * is loaded separately in initComponents.
     */
    public String getModuleIconClassPath() {
        return "/module/manufactureorder48.png";
    }

    public int getMenuItemPreferredLocation() {
        return 1000;
    }

    @Override
    public String getModuleName() {
        return Module.WORK_ORDER.getName();
    }

    /**
     * Returns the toolbar that initComponents creates, so this is null if called before initModule
     * has run.
     */
    public JToolBar getToolBar() {
        return this.mainToolBar;
    }

    private FBSplitPane splModule;
    private WOSearchPanel pnlWoSearch;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JTextField txtNumber;
    private FBDateComboBox cboDateStart;
    private JLabel lblStatus;
    private FBTextFieldInt txtBomQuantity;
    private FBDateComboBox cboDateFinish;
    private JLabel lblClass;
    private PPStringQBClassID pnlClass;
    private FBConstComboBox<PriorityConst> cboPriority;
    private FBTreeComboBox<CalendarCategoryRowTreeData> cboCalCategory;
    private JButton btnAssignedUsers;
    private FBComboBox<LocationFBRowData> cboLocation;
    private PPStringCustomerID pnlCustomer;
    private IconTitleBorderPanel pnlInstructions;
    private FBTable tblInstructions;
    private FBSideToolbarButton btnMoveUp;
    private FBSideToolbarButton btnMoveDown;
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnEdit;
    private FBSideToolbarButton btnRemove;
    private JProgressBar barProgress;
    private JButton btnFinish;
    private JPanel pnlConfiguration;
    private FBTreeTable tblConfiguration;
    private MemoPanel pnlMemo;
    private PnlCustomFields pnlCustomField;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnStart;
    private FBMainToolbarButton btnReset;
    private FBMainToolbarButton btnToPick;
    private FBMainToolbarButton btnManufacture;

    /**
     * Uses the loaded order's id once woFpo is set and falls back to the superclass value
     * otherwise, so before any load the superclass decides what id is reported.
     */
    @Override
    public int getObjectId() {
        if (this.woFpo != null) {
            return this.woFpo.getId();
        } else {
            return super.getObjectId();
        }
    }

    /**
     * Order matters here: the superclass setup comes first, then initComponents creates every
     * field, and only then are the combos, panels and models configured, because each later line
     * dereferences a component that initComponents assigns.
     */
    @Override
    protected void initModule() {
        super.initModule();
        this.initComponents();
        this.defaultHelpPath = "womod";
        this.cboPriority.init(PriorityConst.getDefaultList());
        cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
        pnlCustomer.init();
        pnlClass.init();
        // Label and class picker are both hidden when class tracking is off; validateWorkOrder
        // checks the same property, so the class confirmation never appears while the picker is
        // hidden.
        lblClass.setVisible(PropertyUtil.isQbClassTracking());
        pnlClass.setVisible(PropertyUtil.isQbClassTracking());
        pnlWoSearch.init();
        // Pressing Enter in the search panel acts like the View button and goes through
        // loadSelectedData, so the unsaved-changes prompt still applies.
        pnlWoSearch.getSearchPanel().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedData();
                }
            }
        });
        this.pnlMemo.init(RecordTypeConst.WO, this.reportViewer);
        pnlCustomField.init(RecordTypeConst.WO, this);
        this.pnlDropbox.init(this.getEveManager(), getModuleName(),
                AccessRights.WO_DROPBOX_EDIT.hasAccess());
        // The Dropbox tab survives only when all three hold: the integration reports as
        // integrated, the work order module is associated with it, and the user has the view
        // right. Otherwise the tab is removed, but pnlDropbox stays initialized and keeps
        // receiving enable and clear calls.
        if (!DropboxModule.checkIntegrated()
                || !LogicDropboxClient
                .isModuleAssociated(this.getEveManager(), Module.WORK_ORDER.getName())
                || !AccessRights.WO_DROPBOX_VIEW.hasAccess()) {
            this.tabContent.remove(this.pnlDropbox);
        }
        // Both models wrap tables that initComponents already created, and registerComponents
        // below registers these models, so they have to exist before that call.
        this.mdlConfiguration = new FBTreeTableModel<>(tblConfiguration,
                WOItemRowTreeData.getSettings(AccessRights.MO_WO_EDIT.hasAccess()));
        this.tblInstructions.setSortable(false);
        this.mdlInstructions = new FBTableModel<>(this.tblInstructions, InstructionRowData.getSettings());
        // Ctrl shortcuts for the main toolbar: T for Start, S for Save, D for Reset, K for To Pick
        // and M for Quick Build.
        ButtonAction.registerCtrlKeyEvent(this.btnStart, KeyEvent.VK_T);
        ButtonAction.registerCtrlKeyEvent(this.btnSave, KeyEvent.VK_S);
        ButtonAction.registerCtrlKeyEvent(this.btnReset, KeyEvent.VK_D);
        ButtonAction.registerCtrlKeyEvent(this.btnToPick, KeyEvent.VK_K);
        ButtonAction.registerCtrlKeyEvent(this.btnManufacture, KeyEvent.VK_M);

        // Listeners are attached only after every control is built and configured; the final
        // enableControls(false) leaves the editor locked until an order is loaded, whatever state
        // the components started in.
        this.registerComponents();
        this.enableControls(false);
    }

    /**
     * Hooks the editable controls into change tracking. The table models are registered under the
     * module name so GUIProperties.saveComponents in closeModule can store their layout under the
     * same name.
     */
    private void registerComponents() {
        GUIProperties.registerComponent(mdlInstructions, this.getModuleName());
        GUIProperties.registerComponent(this.mdlConfiguration, this.getModuleName());
        this.addComponentListener(this.txtBomQuantity);
        this.addComponentListener(this.cboPriority);
        this.addComponentListener(this.cboLocation);
        this.addComponentListener(this.cboCalCategory);
        this.addComponentListener(this.pnlCustomer);
        this.addComponentListener(this.pnlClass);
        this.addComponentListener(this.cboDateStart);
        // Both date combos also set the controller's modified flag directly on every action event,
        // in addition to being passed to addComponentListener.
        this.cboDateStart.addActionListener((ActionEvent e) -> {
            getController().setModified(true);
        });
        this.addComponentListener(this.cboDateFinish);
        this.cboDateFinish.addActionListener((ActionEvent e) -> {
            getController().setModified(true);
        });
        // Memo and custom field panels report their own changes through the controller as
        // modifiables, not through component listeners.
        this.getController().registerModifiable(this.pnlMemo);
        this.getController().registerModifiable(this.pnlCustomField);
    }

    /**
     * With no order loaded the requested state is forced to false, so calling this with true
     * before any load still disables everything it covers. The instruction buttons, Assigned
     * Users, Finish and the read-only number field are not touched here.
     */
    private void enableControls(boolean enable) {
        enable = enable && this.woFpo != null;
        btnSave.setEnabled(enable);
        btnStart.setEnabled(enable);
        btnReset.setEnabled(enable);
        btnToPick.setEnabled(enable);
        btnManufacture.setEnabled(enable);

        // Quantity is editable only when the order status is ENTERED. Example:
        // enableControls(true) on an order in any other status enables priority, location and
        // dates but leaves the quantity field disabled.
        boolean qtyEnabled = false;
        if (this.woFpo != null) {
            WOStatusConst statusConst = WOStatusConst.getConst(this.woFpo.getStatusId());
            qtyEnabled = statusConst == WOStatusConst.ENTERED;
        }
        this.txtBomQuantity.setEnabled(enable && qtyEnabled);
        cboPriority.setEnabled(enable);
        this.cboLocation.setEnabled(enable);
        this.cboDateStart.setEnabled(enable);
        this.cboDateFinish.setEnabled(enable);
        this.cboCalCategory.setEnabled(enable);
        this.pnlCustomer.setEnabled(enable);
        this.pnlClass.setEnabled(enable);
        this.pnlConfiguration.setEnabled(enable);
        this.pnlMemo.setEnabled(enable);
        this.pnlCustomField.setEnabled(enable);
        this.pnlDropbox.setEnabled(enable);
    }

    /**
     * Resets the form to its empty look: quantity 1, dates set to now, and -1 for every picker,
     * which validateWorkOrder treats as nothing chosen because it rejects ids of zero or less. The
     * title, the instruction panel title and woFpo keep their last values.
     */
    private void clearData() {
        this.txtNumber.setText(null);
        this.txtBomQuantity.setInt(1);
        this.cboPriority.setSelectedID(-1);
        this.cboLocation.setSelectedID(-1);
        this.cboDateStart.setDateNow();
        this.cboDateFinish.setDateNow();
        this.cboCalCategory.setSelectedID(-1);
        this.pnlCustomer.setSelectedID(-1);
        this.pnlClass.setSelectedID(-1);
        this.lblStatus.setText(null);
        this.pnlMemo.clearMemos();
        this.pnlDropbox.clearData();
        this.pnlCustomField.clearData();
    }

    /**
     * Entry point for View, Enter and double-click. A selected id of zero or less shows an error
     * and stops. Otherwise pending edits are offered for saving first, and the new order loads
     * only if saveAnyChanges returns true, so Cancel or a failed save keeps the current order on
     * screen.
     */
    private void loadSelectedData() {
        if (this.pnlWoSearch.getSelectedID() <= 0) {
            UtilGui.showMessageDialog("Select an item to be edited.", "No Item Selected",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (this.saveAnyChanges()) {
            this.loadData(this.pnlWoSearch.getSelectedID());
        }
    }

    /**
     * Blocks on sendAndWait until the server answers. On an error reply the message is shown and
     * the form is cleared and locked, but woFpo is left as it was.
     */
    @Override
    public void loadData(int woId) {
        EVEvent request = this.getEveManager().createRequest(MethodConst.GET_WO_DETAILS);
        request.add(KeyConst.ID, woId);
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Unable to Load WO");
            this.clearData();
            this.enableControls(false);
            return;
        }
        // The details object is read from the reply under the WO key and handed to loadWo, which
        // assumes it is present.
        WoDetails woDetails = response.getObject(KeyConst.WO, WoDetails.class);
        this.loadWo(woDetails);
    }

    /**
     * woFpo is assigned first because the later steps read from it and enableControls checks it
     * for null and reads its status.
     */
    private void loadWo(WoDetails woDetails) {
        this.woFpo = woDetails.getWoFpo();
        this.pnlTitle.setDetails(woFpo.getNum());
        this.txtNumber.setText(this.woFpo.getNum());
        this.txtBomQuantity.setInt(this.woFpo.getQtyTarget());
        this.cboPriority.setSelectedID(this.woFpo.getPriorityId());
        this.cboLocation.setSelectedID(this.woFpo.getLocationId());
        this.cboDateStart.setDate(this.woFpo.getDateScheduledToStart());
        this.cboDateFinish.setDate(this.woFpo.getDateScheduled());
        this.cboCalCategory.setSelectedID(this.woFpo.getCalCategoryId());
        this.pnlCustomer.setSelectedID(this.woFpo.getCustomerId());
        // Status text comes from the name of the WOStatusConst that matches the stored status id,
        // the same lookup enableControls uses to decide whether quantity is editable.
        this.lblStatus.setText(WOStatusConst.getConst(this.woFpo.getStatusId()).getName());
        this.pnlClass.setSelectedID(this.woFpo.getQbClassId());
        // The instruction panel's border title shows the name from the work order details,
        // replacing it on every load.
        this.pnlInstructions.setTitle(woDetails.getBomName());
        this.pnlMemo.load(woDetails.getMemoFpoList(), woFpo.getId(), "Work Order: " + woFpo.getNum());
        this.pnlCustomField.setCustomFields(woDetails.getCustomFieldList());
        // Dropbox data is fetched now only if its tab is the one showing; otherwise
        // tabContentStateChanged fetches it when the user switches to that tab. If the tab was
        // removed in initModule, indexOfComponent gives -1, which never equals the selected index
        // while other tabs exist.
        if (this.tabContent.indexOfComponent(this.pnlDropbox) == this.tabContent.getSelectedIndex()) {
            this.pnlDropbox.loadData(this.woFpo.getNum());
        }
        // Enabling comes last so the quantity rule sees the status of the order just loaded, not
        // the previous one.
        this.enableControls(true);
    }

    /**
     * Delegates to the search panel, which refreshes its own result list; the editor on the right
     * is not affected.
     */
    @Override
    public void executeSearch() {
        pnlWoSearch.executeSearch();
    }

    /**
     * Returns false at once when the event manager is disconnected, without calling the
     * superclass. Otherwise, once initialized, it reruns the search and installs a new calendar
     * category filter on every activation, so both the search results and the category list
     * reflect current data each time.
     */
    @Override
    public boolean activateModule() {
        if (!this.getEveManager().isConnected()) {
            return false;
        }
        super.activateModule();
        if (this.isInitialized()) {
            executeSearch();
            cboCalCategory.setFilter(new FBFilterCalendarCategory(), CalendarCategoryRowTreeData.getSettings());
        }
        return this.isInitialized();
    }

    /**
     * Saves component layout before anything else. The form is cleared and locked only when
     * connected and initialized, but the modified flag is cleared in every case before the
     * superclass closes.
     */
    @Override
    public boolean closeModule() {
        GUIProperties.saveComponents(this.getModuleName());
        if (this.getEveManager().isConnected() && this.isInitialized()) {
            this.enableControls(false);
            this.clearData();
        }
        this.getController().setModified(false);
        return super.closeModule();
    }

    /**
     * With no order loaded there is nothing to save, so this returns true. Otherwise the
     * superclass prompt named after the order number decides: YES returns the result of
     * saveWorkOrder, CANCEL returns false, and any other answer returns true without saving.
     */
    @Override
    public boolean checkForSave() {
        if (this.woFpo == null) {
            return true;
        }
        switch (this.checkForSave(this.woFpo.getNum())) {
            case JOptionPane.YES_OPTION:
                return this.saveWorkOrder();
            case JOptionPane.CANCEL_OPTION:
                return false;
            default:
                return true;
        }
    }

    /**
     * Asks only when there are unsaved edits and Save is enabled, which requires a loaded order.
     * YES saves and, on success, refreshes the search before returning true; a failed save returns
     * false. CANCEL returns false, and any other answer falls through to true, discarding the
     * edits.
     */
    private boolean saveAnyChanges() {
        if (this.getController().isModified() && btnSave.isEnabled()) {
            String msg = "This work order has been modified. Would you like to save changes?";
            int result = UtilGui.showConfirmDialog(msg, "WO Modified", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                if (this.saveWorkOrder()) {
                    this.executeSearch();
                    return true;
                } else {
                    return false;
                }
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validation runs first; a rejected form returns false before anything is sent.
     */
    private boolean saveWorkOrder() {
        if (!this.validateWorkOrder()) {
            return false;
        }
        // Form values are written into the live woFpo object, not a copy, so if the server rejects
        // the save woFpo still holds the unsaved form values until the next load.
        WoDetails woDetails = new WoDetails();
        this.woFpo.setQtyTarget(this.txtBomQuantity.getInt());
        this.woFpo.setPriorityId(this.cboPriority.getSelectedID());
        this.woFpo.setLocationId(this.cboLocation.getSelectedID());
        this.woFpo.setDateScheduledToStart(this.cboDateStart.getDate());
        this.woFpo.setDateScheduled(this.cboDateFinish.getDate());
        this.woFpo.setCalCategoryId(this.cboCalCategory.getSelectedID());
        this.woFpo.setCustomerId(this.pnlCustomer.getSelectedID());
        this.woFpo.setQbClassId(this.pnlClass.getSelectedID());
        // The outgoing details carry only the order and its custom fields; memos travel separately
        // because pnlMemo.store adds them to the request itself.
        woDetails.setWoFpo(this.woFpo);
        woDetails.setCustomFieldList(this.pnlCustomField.getCustomFields());
        EVEvent request = this.getEveManager().createRequest(MethodConst.SAVE_WO_DETAILS);
        request.addObject(KeyConst.WO, woDetails);
        this.pnlMemo.store(request);
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Save Error");
            return false;
        }
        // Reloading from the server's reply refreshes every field, the status and the control
        // enabling from what was actually stored.
        this.loadWo(response.getObject(KeyConst.WO, WoDetails.class)); //reload
        return true;
    }

    /**
     * Clicking Save does nothing unless the controller reports changes; after a successful save
     * the search list is refreshed so it shows the stored values.
     */
    private void btnSaveActionPerformed() {
        if (this.getController().isModified()) {
            if (this.saveWorkOrder()) {
                this.executeSearch();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, moving focus to the offending
     * control. The field already refuses negative input, so testing for exactly zero is enough to
     * catch a quantity below one.
     */
    private boolean validateWorkOrder() {
        if (this.txtBomQuantity.getInt() == 0) {
            this.txtBomQuantity.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Quantity must be greater than zero.", "Validation Error");
            return false;
        }
        // The new quantity is checked against the ordered quantity on woFpo, which this screen
        // never changes. Example: with 10 ordered, entering 12 is rejected, and after saving 8
        // the quantity can still be raised back up to 10.
        if (this.txtBomQuantity.getInt() > this.woFpo.getQtyOrdered()) {
            this.txtBomQuantity.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Quantity cannot be more than ordered quantity. " + this.woFpo.getQtyOrdered(), "Validation Error");
            return false;
        }
        // Priority and location use the same rule: a selected id of zero or less, including the -1
        // set by clearData, counts as missing.
        if (this.cboPriority.getSelectedID() <= 0) {
            this.cboPriority.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Priority is required.", "Validation Error");
            return false;
        }
        if (this.cboLocation.getSelectedID() <= 0) {
            this.cboLocation.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Location is required.", "Validation Error");
            return false;
        }
        // Both dates are required before they are compared, so the comparison below never receives
        // null.
        java.util.Date dateStart = this.cboDateStart.getDate();
        if (dateStart == null) {
            this.cboDateStart.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Scheduled start date is required.", "Validation Error");
            return false;
        }
        java.util.Date dateFinish = this.cboDateFinish.getDate();
        if (dateFinish == null) {
            this.cboDateFinish.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Scheduled finish date is required.", "Validation Error");
            return false;
        }
        // Date.after is strict, so equal dates pass. Example: start and finish both set to the
        // same moment is accepted, while a start one day later than the finish is rejected and
        // focus moves to the finish date.
        if (dateStart.after(dateFinish)) {
            UtilGui.showMessageDialog("The scheduled finish date must be after the scheduled start date.",
                    "Date Scheduled Error", JOptionPane.ERROR_MESSAGE);
            this.cboDateFinish.requestFocusInWindow();
            return false;
        }
        // A missing class is only a warning: the user may choose to save anyway, and any answer
        // other than YES returns focus to the class picker and stops the save.
        if (PropertyUtil.isQbClassTracking() && this.pnlClass.getSelectedID() <= 0) {
            int result = UtilGui.showConfirmDialog("The work order has not be assigned a class. Save anyway?",
                    "Validation Error", JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION) {
                this.pnlClass.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    private void btnResetActionPerformed() {
    }

    /**
     * Needs a loaded order with an id of at least 1 and access to the picking module, and returns
     * silently if either is missing.
     */
    private void btnToPickActionPerformed() {
        if (woFpo == null || woFpo.getId() < 1) {
            return;
        }
        if (!hasModuleAccess(Module.PICK.getName())) {
            return;
        }
        // Asks the server for the first pick of this order, sending the order's id under the
        // OrderNum key together with the work order order type.
        EVEvent request = this.getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", woFpo.getId());
        request.add("OrderType", OrderTypeConst.WO.getId());
        request.add("getFirstPick", true);
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.isMessageException()) {
            this.handleException(response);
            return;
        }
        // A null pick means the order has none, which is reported as information rather than as an
        // error.
        Pick pick = response.getObject("Pick", Pick.class);
        if (pick == null) {
            UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Switches to the picking module and opens the pick found, leaving this module's form as
        // it is.
        PickModuleClient pickModuleClient = (PickModuleClient) this.getModule(Module.PICK.getName());
        pickModuleClient.showModule(Module.PICK.getName());
        pickModuleClient.loadPick(pick.getPickID());
    }

    private void btnManufactureActionPerformed() {
    }

    /**
     * Same path as Enter and double-click in the search panel.
     */
    private void btnViewActionPerformed() {
        this.loadSelectedData();
    }

    /**
     * Lazy Dropbox loading: runs on every tab change, but fetches only when an order is loaded and
     * the Dropbox tab became the selected one, so switching back to it fetches again.
     */
    private void tabContentStateChanged() {
        if (this.woFpo != null && this.tabContent.indexOfComponent(this.pnlDropbox) == this.tabContent.getSelectedIndex()) {
            this.pnlDropbox.loadData(this.woFpo.getNum());
        }
    }

    private void btnStartActionPerformed() {
    }

    /**
     * Only a double-click loads; single clicks are left to the search panel's own selection
     * handling.
     */
    private void pnlWoSearchMouseClicked(java.awt.event.MouseEvent e) {
        if (e.getClickCount() == 2) {
            this.loadSelectedData();
        }
    }

    private void btnAssignedUsersActionPerformed() {
    }

    private void btnAddActionPerformed() {
    }

    private void btnRemoveActionPerformed() {
    }

    private void btnMoveUpActionPerformed() {
    }

    private void btnMoveDownActionPerformed() {
    }

    private void btnEditActionPerformed() {
    }

    private void btnFinishActionPerformed() {
    }

    /**
     * Builds and lays out every control and assigns the component fields; it sets no data, models
     * or filters, which initModule adds afterwards. The left side of the split pane holds the
     * search panel and View button, and the right side holds the title panel above the tab pane.
     */
    private void initComponents() {
        this.splModule = new FBSplitPane();
        JPanel pnlLeft = new JPanel();
        IconTitleBorderPanel pnlSearchBorder = new IconTitleBorderPanel();
        JPanel pnlSearch = new JPanel();
        this.pnlWoSearch = new WOSearchPanel();
        JPanel pnlButtons = new JPanel();
        JButton btnView = new JButton();
        JPanel pnlRight = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        JPanel pnlContent = new JPanel();
        tabContent = new FBTabbedPane();
        pnlGeneral = new JPanel();
        JPanel pnlDetails = new JPanel();
        JLabel lblNumber = new JLabel();
        txtNumber = new JTextField();
        JLabel lblScheduledStart = new JLabel();
        cboDateStart = new FBDateComboBox();
        JLabel lblStatusLabel = new JLabel();
        lblStatus = new JLabel();
        JLabel lblBomQuantity = new JLabel();
        txtBomQuantity = new FBTextFieldInt();
        JLabel lblScheduledFinish = new JLabel();
        cboDateFinish = new FBDateComboBox();
        lblClass = new JLabel();
        pnlClass = new PPStringQBClassID();
        JLabel lblPriority = new JLabel();
        cboPriority = new FBConstComboBox();
        JLabel lblCategory = new JLabel();
        cboCalCategory = new FBTreeComboBox<>();
        btnAssignedUsers = new JButton();
        JLabel lblLocation = new JLabel();
        cboLocation = new FBComboBox();
        JLabel lblCustomer = new JLabel();
        pnlCustomer = new PPStringCustomerID();
        pnlInstructions = new IconTitleBorderPanel();
        JScrollPane scrInstructions = new JScrollPane();
        tblInstructions = new FBTable();
        FBSideToolbar tbrInstructions = new FBSideToolbar();
        btnMoveUp = new FBSideToolbarButton();
        btnMoveDown = new FBSideToolbarButton();
        btnAdd = new FBSideToolbarButton();
        btnEdit = new FBSideToolbarButton();
        btnRemove = new FBSideToolbarButton();
        JPanel pnlInfo = new JPanel();
        barProgress = new JProgressBar();
        btnFinish = new JButton();
        pnlConfiguration = new JPanel();
        JScrollPane scrConfiguration = new JScrollPane();
        tblConfiguration = new FBTreeTable();
        pnlMemo = new MemoPanel();
        pnlCustomField = new PnlCustomFields();
        pnlDropbox = new DropboxPanel();
        mainToolBar = new JToolBar();
        btnSave = new FBMainToolbarButton();
        btnStart = new FBMainToolbarButton();
        btnReset = new FBMainToolbarButton();
        JSeparator jSeparator1 = new JSeparator();
        btnToPick = new FBMainToolbarButton();
        btnManufacture = new FBMainToolbarButton();
        // Component names are set throughout so saved GUI properties and lookups by name can find
        // each control.
        this.setName("this"); 
        this.setLayout(new BorderLayout());
        this.splModule.setOneTouchExpandable(true);
        this.splModule.setName("splModule"); 
        pnlLeft.setName("pnlLeft"); 
        pnlLeft.setLayout(new BorderLayout());
        pnlSearchBorder.setTitle("Search");
        pnlSearchBorder.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchBorder.setName("pnlSearchBorder"); 
        // In each GridBagLayout here the arrays have one entry more than the real columns or rows;
        // the last entry has a tiny weight of 1.0E-4, and the real cells with weight 1.0 take the
        // spare space.
        pnlSearchBorder.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSearchBorder.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlSearchBorder.getLayout()).rowHeights = new int[]{418, 0};
        ((GridBagLayout) pnlSearchBorder.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlSearchBorder.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        pnlSearch.setName("pnlSearch"); 
        pnlSearch.setLayout(new BorderLayout());
        this.pnlWoSearch.setName("pnlWoSearch"); 
        // The mouse listener sits on the search panel itself and forwards to
        // pnlWoSearchMouseClicked, which reacts only to double-clicks.
        this.pnlWoSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlWoSearchMouseClicked(e);
            }
        });
        pnlSearch.add(this.pnlWoSearch, "Center");
        pnlButtons.setName("pnlButtons"); 
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        btnView.setMnemonic('i');
        btnView.setText("View");
        btnView.setToolTipText("View the selected work order");
        btnView.setName("btnView"); 
        btnView.addActionListener((ActionEvent e) -> {
            btnViewActionPerformed();
        });
        pnlButtons.add(btnView);
        pnlSearch.add(pnlButtons, "South");
        pnlSearchBorder.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlLeft.add(pnlSearchBorder, "Center");
        this.splModule.setLeftComponent(pnlLeft);
        pnlRight.setName("pnlRight"); 
        pnlRight.setLayout(new BorderLayout());
        pnlTitle.setBorder(new EtchedBorder());
        // Each icon is loaded from the classpath by absolute path; if a resource is missing,
        // getResource returns null and building the ImageIcon fails, so the whole layout fails
        // with it.
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/manufactureorder32.png"))); // NOI18N
        pnlTitle.setModuleTitle("Work Order:");
        pnlTitle.setName("pnlTitle"); 
        pnlRight.add(pnlTitle, "First");
        pnlContent.setName("pnlContent"); 
        pnlContent.setLayout(new BorderLayout());
        tabContent.setName("tabContent"); 
        // Tab changes drive the lazy Dropbox load in tabContentStateChanged.
        tabContent.addChangeListener((ChangeEvent e) -> {
            tabContentStateChanged();
        });
        pnlGeneral.setName("pnlGeneral"); 
        pnlGeneral.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[]{0.0, 1.0, 1.0E-4};
        pnlDetails.setName("pnlDetails"); 
        // Details grid of four rows and three label and field pairs per row; only the field
        // columns 1, 3 and 5 have weight, so extra width goes to the inputs and the labels keep
        // their natural size.
        pnlDetails.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlDetails.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};
        lblNumber.setText("Number:");
        lblNumber.setName("lblNumber"); 
        pnlDetails.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        // Number is display only; loadWo fills it and no save path reads it back.
        txtNumber.setEditable(false);
        txtNumber.setName("txtNumber"); 
        pnlDetails.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        lblScheduledStart.setText("Scheduled Start:");
        lblScheduledStart.setName("lblScheduledStart"); 
        pnlDetails.add(lblScheduledStart, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));
        cboDateStart.setName("cboDateStart"); 
        pnlDetails.add(cboDateStart, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        lblStatusLabel.setText("Status:");
        lblStatusLabel.setName("lblStatusLabel"); 
        pnlDetails.add(lblStatusLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));
        lblStatus.setFont(new Font("Open Sans", 1, 12)); // NOI18N
        // Initial label text only; loadWo replaces it with the order's status name and clearData
        // blanks it.
        lblStatus.setText("Finished");
        lblStatus.setName("lblStatus"); 
        pnlDetails.add(lblStatus, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        lblBomQuantity.setText("Quantity:");
        lblBomQuantity.setName("lblBomQuantity"); 
        pnlDetails.add(lblBomQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        // Blocking negative input here is why validateWorkOrder only needs to reject zero.
        txtBomQuantity.setAllowNegative(false);
        txtBomQuantity.setName("txtBomQuantity"); 
        pnlDetails.add(txtBomQuantity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        lblScheduledFinish.setText("Scheduled Finish:");
        lblScheduledFinish.setName("lblScheduledFinish"); 
        pnlDetails.add(lblScheduledFinish, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));
        cboDateFinish.setName("cboDateFinish"); 
        pnlDetails.add(cboDateFinish, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        lblClass.setText("Class:");
        lblClass.setName("lblClass"); 
        pnlDetails.add(lblClass, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));
        pnlClass.setName("pnlClass"); 
        pnlDetails.add(pnlClass, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        lblPriority.setText("Priority:");
        lblPriority.setName("lblPriority"); 
        pnlDetails.add(lblPriority, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        cboPriority.setName("cboPriority"); 
        pnlDetails.add(cboPriority, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        lblCategory.setText("Category:");
        lblCategory.setName("lblCategory"); 
        pnlDetails.add(lblCategory, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 0, 0));
        // The category combo is editable but set to ignore its typed text as a filter; its item
        // filter is installed in activateModule, not here.
        cboCalCategory.setEditable(true);
        cboCalCategory.setIgnoreTextFilter(true);
        cboCalCategory.setName("cboCalCategory"); 
        pnlDetails.add(cboCalCategory, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        btnAssignedUsers.setText("Assigned Users");
        btnAssignedUsers.setName("btnAssignedUsers"); 
        btnAssignedUsers.addActionListener((ActionEvent e) -> {
            btnAssignedUsersActionPerformed();
        });
        // Assigned Users sits in column 5 of row 2, leaving column 4 of that row empty.
        pnlDetails.add(btnAssignedUsers, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        lblLocation.setText("Location:");
        lblLocation.setName("lblLocation"); 
        pnlDetails.add(lblLocation, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        cboLocation.setName("cboLocation"); 
        pnlDetails.add(cboLocation, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        lblCustomer.setText("Customer/Job:");
        lblCustomer.setName("lblCustomer"); 
        pnlDetails.add(lblCustomer, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 5), 0, 0));
        pnlCustomer.setName("pnlCustomer"); 
        pnlDetails.add(pnlCustomer, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        pnlGeneral.add(pnlDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));
        pnlInstructions.setType(IconTitleBorderPanel.IconConst.Notes);
        pnlInstructions.setName("pnlInstructions"); 
        // Instruction area: the table fills cell (0,0) with all the weight, the side toolbar takes
        // the narrow column beside it, and the progress and Finish row sits beneath the table.
        pnlInstructions.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlInstructions.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlInstructions.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) pnlInstructions.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlInstructions.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0E-4};
        scrInstructions.setName("scrInstructions"); 
        tblInstructions.setName("tblInstructions"); 
        scrInstructions.setViewportView(tblInstructions);
        pnlInstructions.add(scrInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        tbrInstructions.setName("tbrInstructions"); 
        btnMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
        btnMoveUp.setToolTipText("Move up in sort order");
        btnMoveUp.setName("btnMoveUp"); 
        btnMoveUp.addActionListener((ActionEvent e) -> {
            btnMoveUpActionPerformed();
        });
        tbrInstructions.add(btnMoveUp);
        btnMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
        btnMoveDown.setToolTipText("Move down in sort order");
        btnMoveDown.setName("btnMoveDown"); 
        btnMoveDown.addActionListener((ActionEvent e) -> {
            btnMoveDownActionPerformed();
        });
        tbrInstructions.add(btnMoveDown);
        // Separator between the two ordering buttons and the add, edit and remove group.
        tbrInstructions.addSeparator(new Dimension(1, 20));
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAdd.setToolTipText("Add instruction");
        btnAdd.setName("btnAdd"); 
        btnAdd.addActionListener((ActionEvent e) -> {
            btnAddActionPerformed();
        });
        tbrInstructions.add(btnAdd);
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEdit.setToolTipText("Edit instruction");
        btnEdit.setName("btnEdit"); 
        btnEdit.addActionListener((ActionEvent e) -> {
            btnEditActionPerformed();
        });
        tbrInstructions.add(btnEdit);
        btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
        btnRemove.setToolTipText("Delete instruction");
        btnRemove.setName("btnRemove"); 
        btnRemove.addActionListener((ActionEvent e) -> {
            btnRemoveActionPerformed();
        });
        tbrInstructions.add(btnRemove);
        pnlInstructions.add(tbrInstructions, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        pnlInfo.setName("pnlInfo"); 
        pnlInfo.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlInfo.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlInfo.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlInfo.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlInfo.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};
        barProgress.setPreferredSize(new Dimension(250, 19));
        barProgress.setStringPainted(true);
        barProgress.setValue(40);
        barProgress.setString("0% Completed");
        barProgress.setName("barProgress"); 
        pnlInfo.add(barProgress, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        btnFinish.setText("Finish Work Order");
        btnFinish.setName("btnFinish"); 
        btnFinish.addActionListener((ActionEvent e) -> {
            btnFinishActionPerformed();
        });
        // Finish is anchored to the east and fills only vertically, so it keeps its natural width
        // at the right of the row.
        pnlInfo.add(btnFinish, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlInstructions.add(pnlInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        pnlGeneral.add(pnlInstructions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Tab order is General, Configuration, Memo, Custom, Dropbox; initModule may later remove
        // Dropbox, the last tab.
        tabContent.addTab("General", null, pnlGeneral, "");
        pnlConfiguration.setName("pnlConfiguration"); 
        pnlConfiguration.setLayout(new BorderLayout());
        scrConfiguration.setName("scrConfiguration"); 
        tblConfiguration.setName("tblConfiguration"); 
        scrConfiguration.setViewportView(tblConfiguration);
        pnlConfiguration.add(scrConfiguration, "Center");
        tabContent.addTab("Configuration", pnlConfiguration);
        pnlMemo.setName("pnlMemo"); 
        tabContent.addTab("Memo", pnlMemo);
        pnlCustomField.setName("pnlCustomField"); 
        tabContent.addTab("Custom", pnlCustomField);
        pnlDropbox.setName("pnlDropbox"); 
        tabContent.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox); // NOI18N
        pnlContent.add(tabContent, "Center");
        pnlRight.add(pnlContent, "Center");
        this.splModule.setRightComponent(pnlRight);
        this.add(this.splModule, "Center");
        // The main toolbar is fixed in place; getToolBar hands it to the host window, which is
        // presumably where it is shown, since it is not added to this panel's layout.
        this.mainToolBar.setFloatable(false);
        this.mainToolBar.setRollover(true);
        this.mainToolBar.setName("mainToolBar"); 
        btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        btnSave.setText("Save");
        btnSave.setToolTipText("Save the work order");
        btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSave.setName("btnSave"); 
        btnSave.addActionListener((ActionEvent e) -> {
            btnSaveActionPerformed();
        });
        this.mainToolBar.add(btnSave);
        btnStart.setIcon(new ImageIcon(getClass().getResource("/icon24/status/start.png"))); // NOI18N
        btnStart.setToolTipText("Start Work Order");
        btnStart.setText("Start");
        btnStart.setName("btnStart"); 
        btnStart.addActionListener((ActionEvent e) -> {
            btnStartActionPerformed();
        });
        this.mainToolBar.add(btnStart);
        btnReset.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        btnReset.setText("Reset");
        btnReset.setToolTipText("Reset the work order");
        btnReset.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnReset.setName("btnReset"); 
        btnReset.addActionListener((ActionEvent e) -> {
            btnResetActionPerformed();
        });
        this.mainToolBar.add(btnReset);
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1"); 
        // A vertical separator splits the editing actions from the buttons that act on the order
        // elsewhere, To Pick and Quick Build.
        this.mainToolBar.add(jSeparator1);
        // To Pick opens this order's first pick through btnToPickActionPerformed and works only
        // once an order with a real id is loaded.
        btnToPick.setIcon(new ImageIcon(getClass().getResource("/module/picking24.png"))); // NOI18N
        btnToPick.setText("To Pick");
        btnToPick.setToolTipText("View this order in Picking");
        btnToPick.setName("btnToPick"); 
        btnToPick.addActionListener((ActionEvent e) -> {
            btnToPickActionPerformed();
        });
        this.mainToolBar.add(btnToPick);
        btnManufacture.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_out.png"))); // NOI18N
        btnManufacture.setText("Quick Build");
        btnManufacture.setToolTipText("Build this work order");
        btnManufacture.setName("btnManufacture"); 
        btnManufacture.addActionListener((ActionEvent e) -> {
            btnManufactureActionPerformed();
        });
        this.mainToolBar.add(btnManufacture);
    }

}
