package com.peldatec.client.modules.mo;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMTypes;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.client.modules.mo.dialogs.OptionsDialog;
import com.peldatec.client.modules.mo.filters.FBFilterWoCategory;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.mo.dialogs.MOSearchDialog;
import com.peldatec.common.swing.mo.panels.MOSearchPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Util;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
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
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.AutoResizingTextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.apache.log4j.Logger;

/**
 * Client screen for manufacture orders. The field mo holds the loaded order and is null when none
 * is loaded. Most toolbar and tab state is derived from it.
 */
public class MOModuleClient extends ClientModuleImpl {
    public static String moduleIconName = "/module/manufactureorder48.png";
    public int menuItemPreferredLocation = 200;
    protected FBTableModel<WORowData> tblWorkOrdersModel;
    protected WO selectedWO;
    protected MOItem selectedMOItem;
    private static final Logger LOGGER = FBLogger.getLogger(MOModuleClient.class);
    private static final int TAB_CUSTOM = 5;
    protected MO mo;
    private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;
    protected boolean loading;
    private boolean loadFromEnter = false;
    private boolean unissue;
    private boolean editing = false;
    private UtilResourceBundle resourceBundle = new UtilResourceBundle();
    private FBSplitPane splMOSearch;
    private MOSearchPanel pnlMOSearch;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private FBTextField txtNumber;
    private FBComboBox<BOMTypeRowData> cboMOType;
    private FBLabel txtStatus;
    private FBDateComboBox cboDateScheduled;
    private FBTextFieldPercent txtComplete;
    private JButton btnCost;
    private PPStringLocationGroupID cboLocationGroup;
    private JLabel lblClass;
    private PPStringQBClassID pnlClass;
    private IconTitleBorderPanel pnlSO;
    private FBLinkLabel txtSONumber;
    private FBLabel txtSOCustomer;
    private FBLabel txtSODateScheduled;
    private FBLabel txtSOStatus;
    private AutoResizingTextArea txtSONote;
    private FBSideToolbarButton btnUnlinkSO;
    private FBTextFieldInt txtQAQty;
    private PPStringBOMNum cboQABOM;
    private FBSideToolbarButton btnWOAdd;
    protected FBTable tblWorkOrders;
    private FBSideToolbarButton btnWOStart;
    private FBSideToolbarButton btnPick;
    private FBSideToolbarButton btnWOFinish;
    private FBSideToolbarButton btnWODelete;
    private FBSideToolbarButton btnWOVoid;
    private JTextField txtWONumber;
    private JLabel lblCategory;
    private FBTreeComboBox<WoCategoryRowTreeData> cboCalCategory;
    protected FBTextFieldInt txtWOQty;
    private PPStringCustomerID pnlCustomer;
    protected FBDateComboBox cboWODateScheduled;
    private FBComboBox<LocationFBRowData> cboWOLocation;
    protected FBConstComboBox<PriorityConst> cboPriority;
    private JLabel lblWOClass;
    protected PPStringQBClassID pnlWOClass;
    private AssignedUsersPanel pnlAssignedUsers;
    protected FBTextArea txtWONotes;
    private FBLabelDate txtDateCreated;
    private FBLabel txtRevision;
    private FBLabelDate txtDateIssued;
    private FBLabel txtLastUser;
    private FBLabelDate txtDateFulfilled;
    private FBLabelDate txtDateLastModified;
    private FBEditableUrlLink urlLink;
    private FBTextArea txtNote;
    private PnlMOItems pnlMOItems;
    private JPanel pnlWODetails;
    private FBTreeTable tblWODetails;
    private FBSideToolbarButton btnItemAdd;
    private FBSideToolbarButton btnItemRemove;
    private FBSideToolbarButton btnItemUp;
    private FBSideToolbarButton btnItemDown;
    private FBSideToolbarButton btnCreateBom;
    private FBSideToolbarButton btnWoDetailsFinish;
    private MemoPanel pnlMemo;
    private PnlCustomFields pnlCustomFields;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnUnissue;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnCloseShort;
    private FBMainToolbarButton btnMoToPo;
    private FBMainToolbarButton btnQuickFulfill;
    private FBMainToolbarButton btnAutoMO;
    private FBMainToolbarButton btnDuplicate;
    private JPopupMenu moItemContextMenu;
    private JMenuItem menuItemWOAdd;
    private JMenuItem menuItemWOStart;
    private JMenuItem menuItemPick;
    private JMenuItem menuItemWOFinish;
    private JMenuItem menuItemWODelete;
    private JMenuItem menuItemWOVoid;
    private JPopupMenu popSearch;
    private JMenuItem mniIssue;
    private JMenuItem mniUnissue;

    public MOModuleClient() {
        super();
        this.setMenuGroup(MenuGroupNameConst.MANUFACTURING);
    }

    /**
     * Set the MO search panel
     */
    public void setPnlMOSearch(MOSearchPanel pnlMOSearch) {
        this.pnlMOSearch = pnlMOSearch;
    }

    public void registerSources() {
        // Drops the cached MO search results.
        MOSearchDialog.clearCache();
    }

    @Override
    protected void initModule() {
        super.initModule();
        initComponents();
        defaultHelpPath = "momod";

        pnlAssignedUsers.hideBorderPanel();

        //Label setup
        lblCategory.setText(SystemPropertyConst.MO_CATEGORY_LABEL.getString() + ":");

        // Picking a scheduled date marks the module modified directly from the combo's action
        // event.
        cboDateScheduled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        cboWODateScheduled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        cboLocationGroup.init();

        cboLocationGroup.getCombo().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // A new location group may affect the existing work orders, so they are checked on
                // every change.
                checkUpdateOfWOs();
            }
        });

        cboPriority.init(PriorityConst.getDefaultList());

        pnlClass.init();
        pnlWOClass.init();

        // One system property decides whether both class pickers and their labels are shown.
        boolean tracksClasses = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClass.setVisible(tracksClasses);
        pnlWOClass.setVisible(tracksClasses);
        lblClass.setVisible(tracksClasses);
        lblWOClass.setVisible(tracksClasses);
        pnlClass.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboClassItemStateChanged();
            }
        });

        refreshButtons();

        // Edits made in the WO details tree mark the module modified when cell editing stops.
        tblWODetails.addCellEditorListener(new com.jidesoft.grid.JideCellEditorAdapter() {
            public void editingStopped(javax.swing.event.ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                getController().setModified(true);
            }
        });

        tblWorkOrdersModel = new FBTableModel<WORowData>(tblWorkOrders, WORowData.getSettings());
        tblWorkOrdersModel.setName("MOWorkOrderTable");

        // Whether WO detail cells are editable is fixed here from the "Manufacture Order-WO Edit"
        // access, once per init.
        tblWODetailsModel = new FBTreeTableModel<WOItemRowTreeData>(tblWODetails, WOItemRowTreeData.getSettings(hasAccess("Manufacture Order-WO Edit")));
        tblWODetailsModel.setName("MOWorkOrderDetailsTable");

        cboWOLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());

        pnlAssignedUsers.init(getEveManager(), baseFrame, getController());

        pnlMOItems.init(baseFrame, getEveManager(), getController(), this);

        pnlMOSearch.init(getEveManager());
        pnlMOSearch.loadDefault();
        pnlMOSearch.getSearchPanel().addKeyListener(new KeyAdapter() { // listener for pressing 'Enter' to load specified MO
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // loadFromEnter is true only while loadSelectedMO() runs from the Enter key.
                    // This lets that load tell a keyboard request apart from any other load. It is
                    // reset right after the call.
                    loadFromEnter = true;
                    loadSelectedMO();
                    loadFromEnter = false;
                }
            }
        });

        //SO panel starts hidden.
        pnlSO.setVisible(false);

        pnlMemo.init(getEveManager(), getModuleName(), this.reportViewer, RecordTypeConst.MO.getTableName());

        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
        // The Dropbox tab needs three things: the integration is on, the module is associated, and
        // the user has View access. If any is missing, the tab is removed after the panel has
        // already been initialised. Edit access only decides what the panel allows once it is
        // shown.
        if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Manufacture Order") || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
            tabContent.remove(pnlDropbox);
        }

        FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
        cboMOType.setFilter(new FBFilterBOMTypes(), typeSettings);
        cboMOType.setDropDownWidth(150);
        cboMOType.setDropDownMaxHeight(200);

        cboQABOM.init("", "", false);
        // Choosing a BOM in the quick-add picker triggers the add straight away.
        cboQABOM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                btnQABOMAddActionPerformed();
            }
        });

        registerComponents();

        GUIProperties.registerComponent(splMOSearch, getModuleName());
        GUIProperties.registerComponent(tblWODetailsModel, getModuleName());
        GUIProperties.registerComponent(tblWorkOrdersModel, getModuleName());
        GUIProperties.registerComponent(pnlMOItems.getTableModel(), getModuleName());
        //This is loaded at the end of the init.

        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnIssue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnUnissue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnCloseShort, KeyEvent.VK_T);
        registerCtrlKeyEvent(btnQuickFulfill, KeyEvent.VK_F);
        registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnMoToPo, KeyEvent.VK_O);
        registerCtrlKeyEvent(btnAutoMO, KeyEvent.VK_M);
        ButtonAction.registerCtrlShiftKeyEvent(btnWOAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnWOStart, KeyEvent.VK_S);
        ButtonAction.registerCtrlShiftKeyEvent(btnWOFinish, KeyEvent.VK_F);
        ButtonAction.registerCtrlShiftKeyEvent(btnPick, KeyEvent.VK_K);
        ButtonAction.registerCtrlShiftKeyEvent(btnWODelete, KeyEvent.VK_X);
        registerKeyEvent(btnWODelete, KeyEvent.VK_DELETE);
        ButtonAction.registerCtrlShiftKeyEvent(btnWOVoid, KeyEvent.VK_V);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemRemove, KeyEvent.VK_X);
        registerKeyEvent(btnItemRemove, KeyEvent.VK_DELETE);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemUp, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnItemDown, KeyEvent.VK_DOWN);

        pnlCustomer.init();
        
        // load the saved component settings
        GUIProperties.loadComponents(getModuleName());
        
        // The module opens with nothing loaded, so every control starts cleared and disabled until
        // an MO is loaded.
        clearControls();
        enableAllControls(false);
        refreshMainToolbar();
    }

    private void registerComponents() {
        RecordTypeConst recordType = RecordTypeConst.MO;
        addComponentListener(this.pnlClass.getComboBox());
        addComponentListener(this.pnlWOClass);
        addComponentListener(this.txtNumber);
        addComponentListener(this.urlLink);
        addComponentListener(this.cboMOType);
        addComponentListener(this.txtNote);
        addComponentListener(this.cboLocationGroup);
        addComponentListener(this.cboCalCategory);

        //Workorder
        addComponentListener(this.cboWOLocation);
        addComponentListener(this.txtWOQty);
        addComponentListener(this.cboPriority.getComboBox());
        addComponentListener(this.txtWONotes);

        //Manufactured Items
        addComponentListener(this.txtQAQty);
        addComponentListener(this.pnlCustomer.getComboBox());
        addComponentListener(this.pnlWOClass.getComboBox());
        addComponentListener(this.cboWODateScheduled);
        addComponentListener(this.cboWOLocation);
        addComponentListener(this.txtWOQty);

        getController().registerModifiable(this.pnlMemo);
        getController().registerModifiable(this.pnlCustomFields);
        // Custom fields are initialised after being registered as modifiable with the controller.
        pnlCustomFields.init(getController(), recordType, getEveManager(), this);

        // Leaves the module unmodified once the listeners and custom fields are set up.
        getController().setModified(false);
    }

    protected void setResourceBundle(UtilResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Set custom fields panel to this module
     */
    protected void setPnlCustomFields(PnlCustomFields pnlCustomFields) {
        this.pnlCustomFields = pnlCustomFields;
    }

    @Override
    public boolean activateModule() {
        // When disconnected, activation fails without calling super or searching. When connected,
        // the search and the category filter are rebuilt on every activation.
        if (getEveManager().isConnected()) {
            boolean success = super.activateModule();
            executeSearch();

            cboCalCategory.setFilter(new FBFilterWoCategory(), WoCategoryRowTreeData.getSettings());

            refreshMainToolbar();

            // Shows any load exception recorded earlier, such as the not-found case from
            // handleException.
            showLoadException();
            return success;
        } else {
            return false;
        }
    }

    @Override
    public boolean closeModule() {
        // Column and split settings are saved on every close, even when disconnected or when no MO
        // is loaded.
        GUIProperties.saveComponents(getModuleName());
        if (getEveManager().isConnected() && isInitialized()) {
            // With no MO loaded, close succeeds at once. Controls are not cleared, the modified
            // flag is not reset, and super.closeModule() is not called.
            if (mo == null) {
                return true;
            }
            //Has been initialized so need to clear etc.
            clearControls();
            enableAllControls(false);
        }
        getController().setModified(false);
        return super.closeModule();
    }

    public boolean handleEvent(EVEvent event) {
        return handleException(event);
    }

    /**
     * @return Parameters for report
     */
    @Override
    public HashMap getReportInfo() {
        // An order with an ID below 1 has never been saved and cannot be printed. The user sees a
        // message, and the IllegalStateException stops the caller from building the report.
        if ((mo != null) && (mo.getID() < 1)) {
            UtilGui.showMessageDialog(
                    resourceBundle.getString("manufacture.order.must.be.saved.before.printing"),
                    resourceBundle.getString("save.manufacture.order"),
                    JOptionPane.ERROR_MESSAGE);
            throw new IllegalStateException();
        }
        // Pending edits go through saveAnyChanges before the numbers are read. Only saved records
        // (ID above 0) add a parameter. With no MO or WO the map stays empty.
        saveAnyChanges(1, true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mo != null && mo.getID() > 0) {
            params.put("moNum", mo.getNum());
        }
        if (selectedWO != null && selectedWO.getID() > 0) {
            params.put("woNum", selectedWO.getNum());
        }
        return params;
    }

    @Override
    public String getModuleName() {
        return "Manufacture Order";
    }

    public String getModuleTitle() {
        return resourceBundle.getString("module.title");
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
        if (hasAccess(MOModule.ACCESS_OPTIONS)) {
            optionsDialog.setLocationRelativeTo(this);
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showMessageDialog("You need access rights to set these options.", "Insufficient Rights", JOptionPane.ERROR_MESSAGE);
        }
        // Button visibility and the category label are re-read from system properties after the
        // options dialog.
        refreshButtons();
        boolean hasAccessRights = hasAccess(MOModule.ACCESS_EDIT);
        // MO to PO is enabled only for issued orders that are not yet fulfilled, and only with
        // edit access. This relies on MOStatusConst ids rising with the order's progress, ISSUED
        // <= status < FULFILLED. mo.getStatus() must be non-null whenever mo is set.
        btnMoToPo.setEnabled(mo != null && mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getStatus().getId() < MOStatusConst.FULFILLED.getId() && hasAccessRights);
        lblCategory.setText(SystemPropertyConst.MO_CATEGORY_LABEL.getString() + ":");
    }

    private void refreshButtons() {
        btnMoToPo.setVisible(SystemPropertyConst.MO_MO_TO_PO.getBoolean());
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public boolean handleException(EVEvent event) {
        // 201 is the exception event type
        if (event.getMessageType() != 201) {
            return false;
        }
        int errorCode = event.getInt("errorCode");
        String message = event.getString("message");

        // Non-throwable errors with code 1000 or above are handled here. An empty message becomes
        // the generic unknown-error text.
        if ((!event.getBoolean("isThrowable")) && (errorCode >= 1000)) {
            if (message.length() < 1) {
                message = resourceBundle.getString("unknown.error");
            }
            // A missing MO is recorded as a load exception marked client out of date / not found,
            // and shown through showLoadException(). No plain error dialog is used for it.
            if (message.equals(FbiMessage.MO_NOT_FOUND.getMessage())) {
                setLoadException(new ExceptionMainFree(
                        CodeObjectConst.MANUFACTURE_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE,
                        CodeObjectConst.MANUFACTURE_ORDER, CodeErrorConst.NOT_FOUND));
                showLoadException();
            } else {
                UtilGui.showMessageDialog(
                        message,
                        resourceBundle.getString("manufacture.order.error"),
                        JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }
        // Any other non-empty message gets a dialog. Throwables and codes below 1000 with no
        // message fall through to the base handler.
        if (!Util.isEmpty(message)) {
            UtilGui.showMessageDialog(
                    message,
                    resourceBundle.getString("manufacture.order.error"),
                    JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return super.handleException(event);
    }

    @Override
    public boolean checkForSave() {
        return saveAnyChanges(1);
    }

    @Override
    public void handleHyperLink(String linkText) {
        // Pending changes must be resolved first. If saveAnyChanges returns false, the link is
        // ignored.
        if (!saveAnyChanges(1)) {
            return;
        }
        // This local mo shadows the field. A link that matches no MO does nothing.
        MO mo = LookupClient.getMO(getEveManager(), linkText);
        if (mo != null) {
            loadMO(mo);
        }
    }

    /**
     * WO controls are disabled here even when enable is true.
     */
    public void enableAllControls(boolean enable) {
        enableControls(enable);
        enableWODetails(enable);
        disableWOControls();
    }
}
