/*
 * Swing client module for searching, viewing, editing, issuing, fulfilling and deleting
 * manufacture orders and their work orders. initModule builds the screen through initComponents,
 * creates the table models and wires the listeners. Loading an order sends a request through the
 * EVE manager and hands the returned MO to loadMO, which fills the form fields, the MO items
 * panel, the work order table and the work order details tree. Saving runs the other way: getMO
 * copies the form back into the same `mo` object and saveMO sends it to the server, then reloads
 * whatever comes back. `selectedWO` or `selectedMOItem` tracks the single selected work order row.
 * validateWO and saveWO must flush that row's detail fields before the selection changes or the MO
 * is read. The `loading`, `editing` and `unissue` flags let listeners and saveMO tell an internal
 * update from a user action.
 */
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
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.util.DateUtil;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import java.util.Date;
import java.util.List;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.data.MOItemRowTreeData;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.uom.UOMModuleClient;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import org.apache.log4j.Level;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.mo.data.MOSearchRowData;
import com.peldatec.client.modules.mo.wizards.automo.AutoMOWizard;
import com.peldatec.common.data.location.LocationUtil;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;
import com.dortevia.util.UtilXML;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.mo.wizards.additem.MOItemAddWizard;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.modules.WOModule;
import com.peldatec.util.Money;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import java.awt.Cursor;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import com.peldatec.client.modules.mo.dialogs.MOToPOOptionDialog;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.common.ErrorHandler;
import com.peldatec.util.ImageUtil;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.TableConst;
import java.io.IOException;
import javax.swing.ImageIcon;
import com.dortevia.gui.button.FBSideToolbar;
import com.peldatec.eve.event.MesgConst;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.util.ResourceBundle;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MOModuleClient extends ClientModuleImpl {
    /**
     * Class-path icon resource returned by getModuleIconClassPath; it is public and not final, so
     * other code can replace it.
     */
    public static String moduleIconName = "/module/manufactureorder48.png";
    /**
     * Returned unchanged by getMenuItemPreferredLocation; public and mutable like the icon path.
     */
    public int menuItemPreferredLocation = 200;
    /**
     * Model for the work order table, created in initModule after initComponents has built the
     * table. loadMO gives it one row per BOM-type MO item and adds a further row for each extra
     * work order of the same item.
     */
    protected FBTableModel<WORowData> tblWorkOrdersModel;
    /**
     * Set by tblWorkOrdersSelectionChanged only when exactly one work order table row with a WO is
     * selected. saveWO writes the detail fields into it, and it is null whenever selectedMOItem is
     * in use.
     */
    protected WO selectedWO;
    /**
     * Set when the single selected work order table row has no WO yet, so the detail fields edit
     * the MO item instead of a work order.
     */
    protected MOItem selectedMOItem;
    private static final Logger LOGGER = FBLogger.getLogger(MOModuleClient.class);
    /**
     * Index of the custom fields tab in tabContent. initComponents adds tabs in the order General
     * 0, Details 1, Items 2, WO details 3, Memo 4, Custom fields 5 and Dropbox 6, so removing the
     * last tab in initModule does not shift this index.
     */
    private static final int TAB_CUSTOM = 5;
    /**
     * The order shown on screen; null when nothing is loaded. getMO writes form values into this
     * same object, so edits reach it before any save succeeds.
     */
    protected MO mo;
    /**
     * Tree model for the work order details tab. Header rows carry a WO and no WOItem, child rows
     * carry one WOItem. selectWORows and btnItemAddActionPerformed address a header by the negated
     * WO id.
     */
    private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;
    /**
     * True while loadMO or checkUpdateOfWOs set controls programmatically. The class, date and
     * selection listeners check it so they skip their prompts, validation and write-back during
     * that time.
     */
    protected boolean loading;
    /**
     * Raised only around the Enter-key load from the search panel, so that loadMO leaves keyboard
     * focus where it is instead of moving it to txtQAQty.
     */
    private boolean loadFromEnter = false;
    /**
     * One-shot flag set just before an unissue save. saveMO skips the MO configuration check when
     * it is true and resets it to false on every call that gets past the null check.
     */
    private boolean unissue;
    /**
     * True while tblWorkOrdersSelectionChanged fills the detail fields, so
     * cboWODateScheduledActionPerformed does not write the date it is filling back into the row's
     * item or WO.
     */
    private boolean editing = false;
    /**
     * Source of the localized dialog texts; setResourceBundle can swap it.
     */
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

    /**
     * The screen itself is built later, in initModule; the constructor only places the module in
     * the manufacturing menu group.
     */
    public MOModuleClient() {
        super();
        this.setMenuGroup(MenuGroupNameConst.MANUFACTURING);
    }

    /**
     * Set the MO search panel
     */
    public void setPnlMOSearch(MOSearchPanel pnlMOSearch) {
        // initComponents assigns a new MOSearchPanel to this field, so a panel set here before
        // initModule runs is replaced.
        this.pnlMOSearch = pnlMOSearch;
    }

    /**
     * Only clears the static cache of MOSearchDialog.
     */
    public void registerSources() {
        MOSearchDialog.clearCache();
    }

    /**
     * initComponents must run first because every control used below is created there. The two
     * table models are created only after it, and saved layout settings are applied near the end,
     * after every component is registered with GUIProperties. The method ends with an empty form,
     * all controls disabled and a refreshed toolbar.
     */
    @Override
    protected void initModule() {
        super.initModule();
        initComponents();
        defaultHelpPath = "momod";

        // The assigned users panel sits inside a tab of tabWOEdit, which already gives it a title.
        pnlAssignedUsers.hideBorderPanel();

        //Label setup
        lblCategory.setText(SystemPropertyConst.MO_CATEGORY_LABEL.getString() + ":");

        // initComponents already attached cboDateScheduledActionPerformed to this combo, so a date
        // change both runs that prompt logic and marks the form modified.
        cboDateScheduled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        // initComponents also attached cboWODateScheduledActionPerformed to this combo, which
        // writes the new date into the selected row; this listener only marks the form modified.
        cboWODateScheduled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getController().setModified(true);
            }
        });

        cboLocationGroup.init();

        // A change of location group can prompt to update classes and work order locations, and
        // updateWOLG saves the order, so this fires server work and not just a field change.
        cboLocationGroup.getCombo().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                checkUpdateOfWOs();
            }
        });

        // The priority list is filled here, so cboPriority has no entries until initModule runs.
        cboPriority.init(PriorityConst.getDefaultList());

        pnlClass.init();
        pnlWOClass.init();

        // The same system property also decides pnlClass visibility in enableControls and whether
        // getMO copies the class into the MO.
        boolean tracksClasses = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClass.setVisible(tracksClasses);
        pnlWOClass.setVisible(tracksClasses);
        lblClass.setVisible(tracksClasses);
        lblWOClass.setVisible(tracksClasses);
        // Class changes are passed to cboClassItemStateChanged, which ignores them while `loading`
        // is true and otherwise offers to copy the class onto every work order row after a short
        // delay.
        pnlClass.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboClassItemStateChanged();
            }
        });

        refreshButtons();

        // A finished cell edit in the details tree changes item data in place, so the form is
        // marked modified here instead of through a field listener.
        tblWODetails.addCellEditorListener(new com.jidesoft.grid.JideCellEditorAdapter() {
            public void editingStopped(javax.swing.event.ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                getController().setModified(true);
            }
        });

        // The details model's column settings depend on the WO Edit right. Which columns can be
        // edited is therefore fixed once, when the module initializes.
        tblWorkOrdersModel = new FBTableModel<WORowData>(tblWorkOrders, WORowData.getSettings());
        tblWorkOrdersModel.setName("MOWorkOrderTable");

        tblWODetailsModel = new FBTreeTableModel<WOItemRowTreeData>(tblWODetails, WOItemRowTreeData.getSettings(hasAccess("Manufacture Order-WO Edit")));
        tblWODetailsModel.setName("MOWorkOrderDetailsTable");

        // Restricts the work order location combo to locations returned by LocationFilter.
        cboWOLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());

        // These panels get the shared EVE manager and controller so their own edits go through the
        // same modified flag as the rest of the form.
        pnlAssignedUsers.init(getEveManager(), baseFrame, getController());

        pnlMOItems.init(baseFrame, getEveManager(), getController(), this);

        pnlMOSearch.init(getEveManager());
        pnlMOSearch.loadDefault();
        // loadFromEnter is raised only for the duration of loadSelectedMO, so the loadMO it
        // triggers skips the focus move to the quick-add quantity field.
        pnlMOSearch.getSearchPanel().addKeyListener(new KeyAdapter() { // listener for pressing 'Enter' to load specified MO
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadFromEnter = true;
                    loadSelectedMO();
                    loadFromEnter = false;
                }
            }
        });

        //SO panel starts hidden.
        pnlSO.setVisible(false);

        // The memo panel is bound to the MO record type's table name.
        pnlMemo.init(getEveManager(), getModuleName(), this.reportViewer, RecordTypeConst.MO.getTableName());

        // The Dropbox panel is always initialized because clearControls, enableControls and loadMO
        // still call it after its tab may be removed below. The tab stays only when the
        // integration is on, the module is associated and the user has view rights.
        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
        if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Manufacture Order") || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
            tabContent.remove(pnlDropbox);
        }

        // The type combo shows BOM types through FBFilterBOMTypes, with a fixed drop-down width
        // and height.
        FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
        cboMOType.setFilter(new FBFilterBOMTypes(), typeSettings);
        cboMOType.setDropDownWidth(150);
        cboMOType.setDropDownMaxHeight(200);

        // Choosing a BOM in the quick-add combo runs btnQABOMAddActionPerformed at once, which
        // opens the add wizard with the quantity in txtQAQty.
        cboQABOM.init("", "", false);
        cboQABOM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                btnQABOMAddActionPerformed();
            }
        });

        // registerComponents also initializes pnlCustomFields and ends by clearing the modified
        // flag.
        registerComponents();

        // Registered components have their settings saved by closeModule and loaded by
        // loadComponents further down.
        GUIProperties.registerComponent(splMOSearch, getModuleName());
        GUIProperties.registerComponent(tblWODetailsModel, getModuleName());
        GUIProperties.registerComponent(tblWorkOrdersModel, getModuleName());
        GUIProperties.registerComponent(pnlMOItems.getTableModel(), getModuleName());
        //This is loaded at the end of the init.

        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        // Issue and Unissue are both bound to Ctrl+I. refreshMainToolbar hides Unissue for ENTERED
        // orders and hides Issue for ISSUED ones.
        registerCtrlKeyEvent(btnIssue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnUnissue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnCloseShort, KeyEvent.VK_T);
        registerCtrlKeyEvent(btnQuickFulfill, KeyEvent.VK_F);
        registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnMoToPo, KeyEvent.VK_O);
        registerCtrlKeyEvent(btnAutoMO, KeyEvent.VK_M);
        // Work order actions use Ctrl+Shift shortcuts. The item toolbar on the WO details tab
        // reuses A and X, and Delete is bound to both btnWODelete and btnItemRemove.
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
        
        // The module opens with no order: fields cleared, every control disabled and the toolbar
        // reduced to New.
        clearControls();
        enableAllControls(false);
        refreshMainToolbar();
    }

    /**
     * Passes the MO and WO edit controls to the inherited addComponentListener and registers the
     * memo and custom field panels with the controller. cboWOLocation and txtWOQty are passed
     * twice.
     */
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
        // pnlCustomFields is initialized here, not in initModule, with the MO record type and this
        // module as owner.
        pnlCustomFields.init(getController(), recordType, getEveManager(), this);

        // Setting up the panels above can fire change events, so the flag is cleared to leave the
        // empty form unmodified.
        getController().setModified(false);
    }

    protected void setResourceBundle(UtilResourceBundle resourceBundle) {
        // Replaces the bundle used for every resourceBundle message in this class.
        this.resourceBundle = resourceBundle;
    }

    /**
     * Set custom fields panel to this module
     */
    protected void setPnlCustomFields(PnlCustomFields pnlCustomFields) {
        // initComponents assigns a new PnlCustomFields to this field, so only a panel set after
        // initComponents has run stays in place.
        this.pnlCustomFields = pnlCustomFields;
    }

    /**
     * Does nothing and returns false when the EVE manager is not connected. Otherwise it reruns
     * the search and resets the category combo's filter on every activation, then shows any load
     * exception recorded earlier, for example by loadMO when the user lacks the order's location
     * group.
     */
    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            boolean success = super.activateModule();
            executeSearch();

            cboCalCategory.setFilter(new FBFilterWoCategory(), WoCategoryRowTreeData.getSettings());

            refreshMainToolbar();

            showLoadException();
            return success;
        } else {
            return false;
        }
    }

    /**
     * Layout settings are saved first on every close. When connected and initialized with no order
     * loaded, the method returns true straight away without calling super.closeModule. With an
     * order loaded, the form is cleared, the modified flag is reset and the superclass decides.
     */
    @Override
    public boolean closeModule() {
        GUIProperties.saveComponents(getModuleName());
        if (getEveManager().isConnected() && isInitialized()) {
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

    /**
     * Every event goes to handleException, so only exception messages are reported as handled.
     */
    public boolean handleEvent(EVEvent event) {
        return handleException(event);
    }

    /**
     * @return Parameters for report
     */
    @Override
    public HashMap getReportInfo() {
        // A loaded but never-saved order (id below 1) shows an error and throws
        // IllegalStateException, which stops the caller's report. After that the user may save
        // pending changes, with reload. Numbers go in only for saved records, so an order with a
        // selected saved WO yields moNum and woNum, and with no order loaded the map is empty
        // unless a saved WO is still selected.
        if ((mo != null) && (mo.getID() < 1)) {
            UtilGui.showMessageDialog(
                    resourceBundle.getString("manufacture.order.must.be.saved.before.printing"),
                    resourceBundle.getString("save.manufacture.order"),
                    JOptionPane.ERROR_MESSAGE);
            throw new IllegalStateException();
        }
        saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION, true);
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

    /**
     * Tells the host that showOptions has something to show.
     */
    public boolean hasOptions() {
        return true;
    }

    /**
     * The dialog is built before the rights check and shown only with the options right. The
     * toolbar refresh below runs either way, because the options may change the MO-to-PO property
     * and the category label text.
     */
    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
        if (hasAccess(MOModule.ACCESS_OPTIONS)) {
            optionsDialog.setLocationRelativeTo(this);
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showMessageDialog("You need access rights to set these options.", "Insufficient Rights", JOptionPane.ERROR_MESSAGE);
        }
        refreshButtons();
        boolean hasAccessRights = hasAccess(MOModule.ACCESS_EDIT);
        // Enabled only for a loaded order whose status id lies from ISSUED up to but not including
        // FULFILLED, and only with edit rights.
        btnMoToPo.setEnabled(mo != null && mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getStatus().getId() < MOStatusConst.FULFILLED.getId() && hasAccessRights);
        lblCategory.setText(SystemPropertyConst.MO_CATEGORY_LABEL.getString() + ":");
    }

    private void refreshButtons() {
        // Visibility follows the MO-to-PO system property; refreshMainToolbar and showOptions
        // decide whether it is enabled.
        btnMoToPo.setVisible(SystemPropertyConst.MO_MO_TO_PO.getBoolean());
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Returns false for anything that is not an exception message, so handleEvent reports only
     * exceptions as handled.
     */
    @Override
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
            return false;
        }
        int errorCode = event.getInt("errorCode");
        String message = event.getString("message");

        // Non-throwable errors with code 1000 or above are handled here. An empty or missing
        // message becomes the generic unknown-error text.
        if ((!event.getBoolean("isThrowable")) && (errorCode >= 1000)) {
            if (message == null || message.length() < 1) {
                message = resourceBundle.getString("unknown.error");
            }
            // The MO-not-found message is turned into a stored load exception of the
            // client-out-of-date kind and shown that way, not as a plain error dialog.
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
        // Returns false only when the user cancels the prompt or the save attempt fails.
        return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Pending changes are offered for saving first, and a cancel leaves the current order on
     * screen. An unknown link text gives a null lookup and the form stays as it was.
     */
    @Override
    public void handleHyperLink(String linkText) {
        if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
            return;
        }
        MO mo = LookupClient.getMO(getEveManager(), linkText);
        if (mo != null) {
            loadMO(mo);
        }
    }

    /**
     * The order matters: enableWODetails resets the WO location, category, priority and date
     * selections, and disableWOControls runs last, so the WO status buttons end disabled even when
     * enable is true.
     */
    public void enableAllControls(boolean enable) {
        enableControls(enable);
        enableWODetails(enable);
        disableWOControls();
    }


	// *******************************************************************
	// IMPLEMENTATION SPECIFIC VARIABLES
	//
	// WorkOrders
	/**
	 * List of MO's WO's (displayed in user interface)
	 */

	/**
	 * MO's WO currently selected in UI
	 */

	//MO Data
	/** data for current MO */

	/** details of current work order */

	//Components



















	/** data portion of work order panel */










	//MO Attributes Tab
	//infoData







	//MO Items panel


	//Custom Fields Panel







	/*###########################################################################
	 * # Utility methods 
	 * ###########################################################################*/

	public void enableControls(boolean enabled) {
		// `&&` binds tighter than `||` in the mixed expressions below, so `enabledRights || access
		// && mo != null` reads as "editing allowed, or an order is loaded and the user has that
		// right". For example, a fulfilled order loads with enabled false, yet urlLink stays
		// enabled for a user with edit rights.
		boolean enabledRights = enabled && hasAccess(MOModule.ACCESS_EDIT);
		//overall edit rights

		//mo details main panel (north area)
		this.txtNumber.setEnabled(enabledRights);
		this.urlLink.setEnabled(enabledRights || hasAccess(MOModule.ACCESS_EDIT)  && this.mo != null);
		this.cboMOType.setEnabled(enabledRights);
		this.cboDateScheduled.setEnabled(enabledRights);
		this.txtComplete.setEnabled(enabledRights);
		this.cboLocationGroup.setEnabled(enabledRights);
		// Ignores `enabled` and depends only on the edit right.
		this.btnUnlinkSO.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
		this.pnlClass.setVisible(SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean());
		this.pnlClass.setEnabled(enabledRights);
		// Same precedence: the cost button is enabled either when editing is allowed and the user
		// may view cost, or whenever an order is loaded and the user may view cost.
		this.btnCost.setEnabled(enabledRights && hasAccess("Manufacture Order-Cost View") || hasAccess("Manufacture Order-Cost View") && this.mo != null);

		this.txtQAQty.setEnabled(enabledRights);
		// The quick-add quantity and BOM combo follow the plain edit right, so a fulfilled order
		// cannot take new builds through them.
		this.cboQABOM.setEnabled(enabledRights);

		//work order's panel
		this.btnWOAdd.setEnabled(enabledRights);
		this.menuItemWOAdd.setEnabled(enabledRights);

		//items table
		pnlMOItems.setEnabled(enabledRights);

		//details panel
		this.txtNote.setEnabled(enabledRights || hasAccess("Manufacture Order-Can Always Change Notes") && this.mo != null);
		// Notes and memos can stay editable on a closed order for users with the matching "can
		// always change" right. Dropbox needs only a loaded order.
		this.pnlMemo.setEnabled(enabledRights || hasAccess("Manufacture Order-Can Always Change Memos") && this.mo != null);
		this.pnlDropbox.setEnabled(this.mo != null);
		// Custom fields always need the Edit Custom Fields right in addition to either editing or
		// the "can always change" right.
		this.pnlCustomFields.setEnabled((enabledRights || hasAccess("Manufacture Order-Can Always Change Custom Fields") && this.mo != null) && hasAccess("Manufacture Order-Edit Custom Fields"));

		//work order detail's fields
		enableControlsWODetails(enabled);
	}

	/**
	 * The add, remove and move buttons need WO Edit rights and every relevant row editable, as
	 * checked by isSelectionEditable. Create-BOM and finish are shown by BOM edit rights and
	 * enabled only by what is selected; they ignore `enabled`.
	 */
	private void enableControlsWODetails(boolean enabled) {
		boolean enabledRights = enabled && hasAccess("Manufacture Order-WO Edit");

		boolean enabled2 = enabledRights && isSelectionEditable();
		btnItemAdd.setEnabled(enabled2);
		btnItemRemove.setEnabled(enabled2);
		btnItemDown.setEnabled(enabled2);
		btnItemUp.setEnabled(enabled2);

		btnCreateBom.setVisible(hasAccess(BOMModule.ACCESS_EDIT));
		btnCreateBom.setEnabled(isWoDetailsRowHeader());
		btnWoDetailsFinish.setVisible(hasAccess(BOMModule.ACCESS_EDIT));
		btnWoDetailsFinish.setEnabled(isFinishableWoDetailsRowHeader());
	}

	/**
	 * Whether exactly one work order header row (a row without a WO item) is selected in the details table.
	 */
	private boolean isWoDetailsRowHeader() {
		// A header row is one with no WOItem. Selecting two rows, or one item row, gives false.
		List<WOItemRowTreeData> selectedWoRowData = this.tblWODetailsModel.getSelectedRowsData();
		if (selectedWoRowData.size() == 1 && selectedWoRowData.get(0) != null) {
			return selectedWoRowData.get(0).getWOItem() == null;
		}
		return false;
	}

	private boolean isFinishableWoDetailsRowHeader() {
		// Also rules out headers whose WO is already FULFILLED, so the details-tab finish button
		// stays off for them.
		List<WOItemRowTreeData> selectedWoRowData = this.tblWODetailsModel.getSelectedRowsData();
		if (selectedWoRowData.size() == 1 && selectedWoRowData.get(0) != null) {
			WOItemRowTreeData rowData = selectedWoRowData.get(0);
			return rowData.getWOItem() == null && rowData.getWO().getStatus() != WOStatusConst.FULFILLED;
		}
		return false;
	}

	private boolean isSelectionEditable() {
		// With nothing selected, every row in the tree is checked; an empty tree passes because
		// the loop never runs. A null row, or a row whose first column is not editable, makes the
		// whole answer false.
		List<WOItemRowTreeData> rowdata;
		if (tblWODetailsModel.getSelectedRowsData().size()==0) {
			rowdata = this.tblWODetailsModel.getTableData();	
		} else {
			rowdata = this.tblWODetailsModel.getSelectedRowsData();
		}
		for (WOItemRowTreeData data : rowdata) {
			if (data == null || !data.isCellEditable(0)) {
				return false;
			}
		}
		return true;
	}

	private void enableWODetails(boolean b) {
		// Besides enabling, this clears the location, category, priority and date selections, so
		// callers must fill the fields again afterwards. The quantity field is always disabled
		// here and only tblWorkOrdersSelectionChangedCheckClosedShort turns it back on.
		boolean enabled = b && hasAccess("Manufacture Order-WO Edit");
		this.txtWONumber.setEnabled(enabled); //wo number
		this.cboWOLocation.setEnabled(enabled); //wo location
		this.cboWOLocation.setSelectedID(-1); //wo order's location
		this.cboCalCategory.setEnabled(enabled); //wo category
		this.cboCalCategory.setSelectedID(-1); //wo order's category
		this.cboPriority.setEnabled(enabled); //wo priority
		this.cboPriority.setSelectedID(-1); //wo order's priority
		txtWOQty.setEnabled(false);
		//wo order's qty left to build
		pnlAssignedUsers.setEnabled(enabled && hasAccess("Manufacture Order-WO Assign Users")); //wo order's assigned to
		this.cboWODateScheduled.setEnabled(enabled);
		this.cboWODateScheduled.setSelectedItem(null);
		this.pnlWOClass.setEnabled(enabled);
		// Work order notes stay editable on a closed row for users with the "can always change WO
		// notes" right.
		this.txtWONotes.setEnabled(enabled || hasAccess("Manufacture Order-Can Always Change WO Notes"));
		this.pnlCustomer.setEnabled(enabled);
	}


	/** Disable the WO status Buttons*/
	private void disableWOControls() {
		// Buttons and matching context menu items are turned off together so both entry points
		// stay in step.
		btnWOStart.setEnabled(false);
		btnWOFinish.setEnabled(false);
		btnPick.setEnabled(false);
		btnWODelete.setEnabled(false);
		btnWOVoid.setEnabled(false);

		menuItemWOStart.setEnabled(false);
		menuItemWOFinish.setEnabled(false);
		menuItemPick.setEnabled(false);
		menuItemWODelete.setEnabled(false);
		menuItemWOVoid.setEnabled(false);
	}


	/**
	 * Enable/Disable the Status buttons based on WO statuses
	 * @param selectedRows rows selected in the work orders table.
	 */
	private void enableWOControls(List<WORowData> selectedRows) {
		// Each flag starts true and any selected row can only turn it off. Example: with an
		// ENTERED WO and a STARTED WO selected, start is off because STARTED reaches the STARTED
		// id. Finish stays true but needs a single row. Void is off because the ENTERED row is at
		// or below ENTERED, and delete is off because STARTED is above ENTERED.
		if (selectedRows.isEmpty()) {
			disableWOControls();
			return;
		}

		boolean enableStart = true;
		boolean enableFinish = true;
		boolean enableDelete = true;
		boolean enableVoid = true;

		for ( WORowData rowData : selectedRows ) {
			// Rows of an MO item linked to a sales order can never be deleted here.
			if (rowData.getMOItem().hasSO()) {
				enableDelete = false;
			}
			// A row without a WO, an MO item not yet built into a work order, blocks start, finish
			// and void. Delete can still be allowed for it.
			if (rowData.getWO() == null) {
				enableStart = false;
				enableFinish = false;
				enableVoid = false;
				continue;
			}
			WOStatusConst woStatus = rowData.getWO().getStatus();
			if (woStatus.getId() >= WOStatusConst.STARTED.getId()) {
				enableStart = false;
			}
			if (woStatus == WOStatusConst.FULFILLED) {
				enableFinish = false;
			}
			if (woStatus == WOStatusConst.FULFILLED || woStatus.getId() <= WOStatusConst.ENTERED.getId()) {
				enableVoid = false;
			}
			if (woStatus.getId() > (WOStatusConst.ENTERED.getId())) {
				enableDelete = false;
			}
		}

		btnWOStart.setEnabled(enableStart && (selectedRows.size() == 1) && hasAccess("Manufacture Order-WO Start"));
		btnWOFinish.setEnabled(enableFinish && (selectedRows.size() == 1) && hasAccess("Manufacture Order-WO Finish"));

		//Pick - If finish is enabled, enable pick
		btnPick.setEnabled(enableFinish && (selectedRows.size() == 1) && hasAccess(PickModule.ACCESS_VIEW));
		btnWODelete.setEnabled(enableDelete && hasAccess("Manufacture Order-WO Void"));
		btnWOVoid.setEnabled(enableVoid && hasAccess("Manufacture Order-WO Void"));

		// The context menu items copy the final button states so both entry points agree.
		menuItemWOStart.setEnabled(btnWOStart.isEnabled());
		menuItemWOFinish.setEnabled(btnWOFinish.isEnabled());
		menuItemPick.setEnabled(btnPick.isEnabled());
		menuItemWODelete.setEnabled(btnWODelete.isEnabled());
		menuItemWOVoid.setEnabled(btnWOVoid.isEnabled());
	}

	/**
	 * Refreshes the state of the module toolbar.
	 */
	public void refreshMainToolbar() {
		// The two-argument setVisible gets the display request first and the access result (or
		// false) second. The null-order branch turns everything off and returns, so the status
		// switch below always has an order to read.
		boolean hasAccess = hasAccess(MOModule.ACCESS_EDIT);

		btnNew.setVisible(true, hasAccess);
		btnIssue.setVisible(true, hasAccess("Manufacture Order-Issue"));
		btnUnissue.setVisible(true, hasAccess("Manufacture Order-Issue"));
		btnSave.setVisible(true, hasAccess || hasAccess("Manufacture Order-WO Edit"));
		btnDelete.setVisible(true, hasAccess(MOModule.ACCESS_DELETE));
		showCloseShort(true, hasAccess(MOModule.ACCESS_DELETE));
		btnQuickFulfill.setVisible(true, hasAccess("Manufacture Order-Quick Fulfill"));
		btnAutoMO.setVisible(true, hasAccess("Manufacture Order-Auto MO"));
		btnDuplicate.setVisible(true, hasAccess);
		// Always given false as second argument here. Only the ISSUED and PARTIAL cases below, or
		// showOptions, enable it.
		btnMoToPo.setVisible(SystemPropertyConst.MO_MO_TO_PO.getBoolean() , false);
		//allow enter even if no current MO

		if (mo == null) {
			//not viewing an MO - disable all
			btnIssue.setEnabled(false);
			btnUnissue.setVisible(false);
			btnSave.setEnabled(false);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnQuickFulfill.setEnabled(false);
			btnDuplicate.setEnabled(false);
			return;
		}

		// We cannot delete a mo if it has a related so //
		if ( mo.getSO() != null ) {
			btnDelete.setEnabled(false);
		}

		switch (mo.getStatus()) {
		case ENTERED:
			btnUnissue.setVisible(false, false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			// An ENTERED order whose sales order status id has reached FULFILLED cannot be deleted
			// but can be closed short, which btnCloseShortActionPerformed also accepts.
			if ( (mo.getSO() != null) && (mo.getSO().getStatus() >= SOStatusConst.FULFILLED.getId()) ) {
				btnDelete.setVisible(false, false);
				showCloseShort(true, hasAccess(MOModule.ACCESS_DELETE));
			}
			break;
		case ISSUED:
			btnIssue.setVisible(false, false);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnMoToPo.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
			break;
		case PARTIAL:
			btnIssue.setVisible(false, false);
			btnUnissue.setEnabled(false);
			btnDelete.setVisible(false, false);
			btnMoToPo.setEnabled(hasAccess(MOModule.ACCESS_EDIT));
			break;
		case FULFILLED:
		case CLOSED_SHORT:
		case VOID:
			btnIssue.setVisible(false, false);
			btnUnissue.setEnabled(false);
			// Finished, closed-short and void orders can still be saved by users with edit rights,
			// which lets notes, memos and custom fields be changed.
			btnSave.setEnabled(hasAccess);
			btnDelete.setEnabled(false);
			showCloseShort(false, hasAccess(MOModule.ACCESS_DELETE));
			btnQuickFulfill.setEnabled(false);
			break;
		default:			
		}
	}

	/**
	 * show close short button if requested, or if the MO is fulfilled while
	 * some of its work orders are not
	 * 
	 * @param showButton
	 * @param hasAccess
	 */
	private void showCloseShort(boolean showButton, boolean hasAccess) {
		// The caller's request can be overridden: a FULFILLED order with any work order not
		// FULFILLED always asks for the button. Example: a FULFILLED order with one ENTERED work
		// order shows Close Short even when called with false, provided the user has the right.
		boolean visible = false;

		if(mo!=null && mo.getStatus().equals(MOStatusConst.FULFILLED)){
			for(WO wo : mo.getWorkOrders()){
				//if any work order in the mo is unfulfilled
				if(!wo.getStatus().equals(WOStatusConst.FULFILLED)){
					showButton = true;
				}
			}
		}

		if(showButton){
			visible = hasAccess;
		}
		// Without the delete right the button is never visible, whatever showButton says.
		btnCloseShort.setVisible(visible, hasAccess);
	}

	public void clearControls() {
		// Drops the current order and selected WO, then empties every field and table. The
		// quick-add quantity goes back to 1 so the next quick add starts from one unit.
		this.mo = null;
		this.selectedWO = null;
		this.pnlTitle.clearReloadMessage();
		this.txtNumber.setText("");
		this.pnlTitle.setDetails("");
		this.cboMOType.setSelectedID(-1);
		this.txtStatus.setText("");
		this.cboDateScheduled.setSelectedItem(null);
		this.txtComplete.setPercent(0d);
		this.cboLocationGroup.setSelectedID(-1);
		this.cboLocationGroup.setSelectedID(-1);
		this.pnlClass.setSelectedID(-1);

		//WO Details panel
		pnlWOClass.getComboBox().setSelectedID(-1);
		txtWONotes.setText("");
		//clear the SO fields		
		txtSOCustomer.setText("");
		txtSODateScheduled.setText("");
		txtSONote.setText("");
		txtSONumber.setText("");
		txtSOStatus.setText("");
		pnlMOItems.getTableModel().clearData();
		pnlDropbox.clearData();

		//mo's data
		this.txtDateCreated.setDate(null);
		this.txtDateFulfilled.setDate(null);
		this.txtDateIssued.setDate(null);
		this.txtDateLastModified.setDate(null);
		this.txtRevision.setText("");
		this.txtLastUser.setText("");

		//notes
		this.txtNote.setText("");

		//work orders tab - main panel
		tblWorkOrdersModel.clearData();
		//work order details
		tblWODetailsModel.clearData();

		// clearWODetails resets the detail fields separately because tblWorkOrdersSelectionChanged
		// also needs that reset without clearing the whole order.
		clearWODetails();
		//quick fulfill fields
		txtQAQty.setInt(1);;
		cboQABOM.setSelectedID(-1);

		//clear memos panel
		pnlMemo.clearMemos();
		pnlCustomFields.clearData();
	}

	/**
	 * Only empties the fields; enabled states are left to enableWODetails and the selection
	 * handler.
	 */
	private void clearWODetails() {
		//WO Details panel
		txtWONumber.setText(""); //wo number
		txtWOQty.setInt(1);;//wo qty
		cboWOLocation.setSelectedID(-1); //wo order's location
		cboCalCategory.setSelectedID(-1); //wo order's category
		cboPriority.setSelectedID(-1); //wo order's priority		
		pnlCustomer.setSelectedCustomerID(-1);
		pnlAssignedUsers.clearData(); //wo order's assigned to
		cboWODateScheduled.setSelectedItem(null);
		pnlWOClass.setSelectedID(-1);
		txtWONotes.setText("");
	}



	// ****************************************************************
	// GETTERS AND SETTERS

	/**
	 * Builds the current MO from the form, showing errors.
	 * @return Returns the MO, or null if it is invalid
	 */
	protected MO getMO(){
		// Shorthand used by most callers: errors are shown and the stricter issue checks for
		// custom fields are off.
		return getMO(true, false);
	}

	/**
	 * Sets the MO
	 * 
	 * @param mo The mo to set
	 */
	protected void setMO(MO mo) {
		// Only swaps the reference; nothing on screen changes until loadMO.
		this.mo = mo;
	}

	/*
	 * Copies the form values into the current MO; returns null when validation fails.
	 */
	private MO getMO(boolean showErrors, boolean issue) {
		// The pending WO row is validated and flushed first, even when no order is loaded. Field
		// errors then collect in one buffer and appear together in a single dialog. The current
		// `mo` is changed in place as values are read, so a null result still leaves earlier
		// fields copied into it.
		if ( !validateWO() ) {
			return null;
		}
		saveWO();
		StringBuilder errors = new StringBuilder();
		MO mo = this.mo;
		if (mo == null) {
			return null;
		}
		String num = txtNumber.getText();
		if (num != null && num.length() > 0) {
			mo.setNum(num);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.number.is.invalid")).append('\n');
		}
		mo.setUrl(urlLink.getUrl());
		Date dateScheduled = cboDateScheduled.getDate();
		if (dateScheduled != null) {
			// A midnight value is treated as a day-only pick and merged through
			// DateUtil.updateDateOnly with the stored scheduled date before it is set.
			if (DateUtil.isMidnight(dateScheduled)) {
				dateScheduled = DateUtil.updateDateOnly(mo.getDateScheduled(), dateScheduled);
			}
			mo.setDateScheduled(dateScheduled);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.requires.a.date.scheduled")).append('\n');
		}
		int typeId = cboMOType.getSelectedID();
		if (typeId > 0) {
			mo.setTypeID(typeId);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.type.is.invalid")).append('\n');
		}
		int lgID = cboLocationGroup.getSelectedID();
		if (lgID > 0) {
			LocationGroupImpl lg = new LocationGroupImpl();
			lg.setLocationGroupID(lgID);
			mo.setLocGroup(lg);
		} else {
			errors.append(resourceBundle.getString("manufacture.order.location.group.is.invalid")).append('\n');
		}		

		// The class is copied only when class tracking is on; otherwise the MO keeps whatever
		// class it had.
		if ( SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean() ) {
			mo.setQbClassID(pnlClass.getSelectedID());
			mo.setQbClass(pnlClass.getComboBox().getSelectedText());
		}

		mo.setNote(txtNote.getText());

		// An order with no item rows gets an error, and its item list is not replaced.
		if ( pnlMOItems.getTableModel().getRowCount() < 1 ) {
			errors.append(resourceBundle.getString("manufacture.orders.must.have.at.least.one.item.before.they.can.be.saved")).append('\n');
		} else {	
			mo.setItems(getMOItemsFromPanel());
		}

		// Work orders are rebuilt from the details tree, so tree edits such as added, removed or
		// reordered items reach the save.
		mo.setWorkOrders(getWOsFromPanel());

		// validate mandatory custom fields
		if(issue && !pnlCustomFields.validateRequiredFieldsRights()){
			UtilGui.showMessageDialog("Required custom field(s) need to be completed to issue this order. " +
					"You do not have sufficient rights to access these custom field(s). " +
					"The order may be saved, but you must contact your administrator to issue the order.",
					"Empty custom field(s)", JOptionPane.ERROR_MESSAGE);
			tabContent.setSelectedIndex(TAB_CUSTOM);		
			return null;
		}	
		try{
			// The argument is the opposite of `issue`, so saving and issuing ask the panel for its
			// values under different rules. Any exception it throws is shown as invalid data and
			// also switches to TAB_CUSTOM.
			mo.setCustomFieldList(pnlCustomFields.getCustomFields(!issue));
		}catch(Exception e){
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("invalid.data"), JOptionPane.ERROR_MESSAGE);
			tabContent.setSelectedIndex(TAB_CUSTOM);		
			return null;
		}	

		mo.setMemoList(pnlMemo.getMemos());
		// With showErrors false the filled order is returned even when errors were found; the WO
		// delete and void handlers rely on that.
		if (errors.length() > 0 && showErrors) {
			UtilGui.showMessageDialog(resourceBundle.getString("the.following.errors.occurred.n.0",errors.toString()), resourceBundle.getString("invalid.data"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return mo;
	}





	/* General Tab components */
	

	// Associated Sales Order (sub panel in GENERAL)


	/* MO Items Tab components */

	/* WO Details/Items Tab components */

	// MemoPanel

	// custom fields panel
	


	/** Orders work orders by descending stage level, then by number. */
	private static class WOComparator implements Comparator<WO> {

		MO mo;

		public WOComparator(MO newMO) {
			mo = newMO;
		}

		/**
		 * Higher stage level sorts first, then work order numbers compare as strings. Example: a
		 * stage-2 WO comes before a stage-1 WO, and among equal stages "WO10" sorts before "WO9".
		 * Both WOs' MO items must be found in the order passed to the constructor.
		 */
		@Override
		public int compare(WO o1, WO o2) {

			MOItem item1 = mo.getItem(o1.getMoItemID());
			MOItem item2 = mo.getItem(o2.getMoItemID());

			if (item1.getStageLevel() < item2.getStageLevel()){
				return 1;
			}else if (item1.getStageLevel() > item2.getStageLevel()) {
				return -1;
			}

			return o1.getNum().compareTo(o2.getNum());
		}

	}

	/** The table model for WOs. */

	public ArrayList<MOItem> getMOItemsFromPanel() {

		// Rebuilds the item list in table order. For each REPAIR row, the first REPAIR_FG item in
		// `mo` whose parent id equals that row's id is placed just before it. Example: rows [A,
		// R(repair id 5)] with a REPAIR_FG child of 5 give [A, FG, R]. Requires `mo` to be loaded.
		ArrayList<MOItem> items = new ArrayList<>();
		for (MOItemRowTreeData moItemData : pnlMOItems.getTableModel().getTableData()) {
			if (moItemData.getMOItem().getType() == BOMItemTypeConst.REPAIR) {
				for (MOItem item : mo.getItems()) {
					if (item.getType() == BOMItemTypeConst.REPAIR_FG && item.getParentItemID() == moItemData.getID()) {
						items.add(item);
						break;
					}
				}
			}
			items.add(moItemData.getMOItem());
		}

		return items;
	}

	public ArrayList<WO> getWOsFromPanel() {

		// Each header row's WO object is reused and its item list replaced by that WO's rows, in
		// tree order. The tree is scanned once per header. For a REPAIR row, a REPAIR_FG partner
		// from the stored WO is added just before it.
		ArrayList<WO> wos = new ArrayList<>();
		for (WOItemRowTreeData woItemRowData : tblWODetailsModel.getTableData()) {
			if (woItemRowData.getWOItem() == null) {
				WO wo = woItemRowData.getWO();
				ArrayList<WOItem> items = new ArrayList<>();
				for (WOItemRowTreeData woItemData : tblWODetailsModel.getTableData()) {
					WOItem woItem = woItemData.getWOItem();
					if (woItem == null) {
						continue;
					}
					if (woItem.getType() == BOMItemTypeConst.REPAIR && woItemData.getWO().getID() == wo.getID()) {
						// The partner is matched through its MO item's parent when it has one.
						// Otherwise it must have the same part and an equal quantity to fulfill.
						for (WOItem oldItem : mo.getWorkOrder(wo.getID()).getItems()) {
							if (oldItem.getType() == BOMItemTypeConst.REPAIR_FG) {
								if (oldItem.getMoItemID() > 0) {
									MOItem moItem = mo.getItem(oldItem.getMoItemID());
									if (moItem.getParentItemID() == woItem.getMoItemID()) {
										items.add(oldItem);
										break;
									}
								} else {
									if (oldItem.getPart().getID() == woItem.getPart().getID()
											&& oldItem.getQtyToFulfill().equals(woItem.getQtyToFulfill())) {
										items.add(oldItem);
										break;
									}
								}
							}
						}
					}
					if (woItemData.getWO().getID() == wo.getID()) {
						items.add(woItem);
					}
				}
				wo.setItems(items);
				wos.add(wo);
			}
		}

		return wos;
	}

	/**
	 * Asks whether a modified MO should be saved and saves it if so.
	 * 
	 * @return false, if the user cancelled or the save failed
	 */
	private boolean saveAnyChanges(int optionType) {
		// Same prompt without asking the server to return the saved order.
		return saveAnyChanges(optionType, false);
	}
	
	/**
	 * Returns true when the form is unmodified, when Save is disabled so nothing is asked, when
	 * the user answers No, or after a save. It returns false on Cancel or when the save does not
	 * go through. After a No the edits are still in the form, and the caller's next load replaces
	 * them.
	 */
	private boolean saveAnyChanges(int optionType, boolean reload) {
		if (getController().isModified()) {
			if(btnSave.isEnabled()){
				int result = UtilGui.showConfirmDialog(resourceBundle.getString("this.manufacture.order.has.been.modified.would.you.like.to.save.changes"),
						resourceBundle.getString("manufacture.order.modified"), optionType);

				if (result == JOptionPane.YES_OPTION) {
					// A failed getMO returns null, which saveMO turns into false, so validation
					// errors keep the user on the order.
					if(saveMO(getMO(), reload)){
						pnlMOSearch.executeSearch();
						return true;
					}else{
						return false;
					}
				} else if (result == JOptionPane.CANCEL_OPTION) {
					return false;
				}
			}
		}
		return true;

	}
	
		
	/**
	 * A null order, meaning getMO failed, returns false. The local checks are the only other way
	 * to return false. Once the request is sent the method returns true even if the response is an
	 * exception, which goes to handleException.
	 */
	private boolean saveMO(MO mo, boolean reload)  {

		if (mo == null) {
			return false;
		}

		// Unissue saves skip the order-level configuration check; the flag is reset at once so the
		// next save checks again.
		if (!unissue) {
			try {
				mo.isConfigurationValid();
			} catch (ExceptionMainFree e) {
				DlgExceptionMain.showError(e);
				return false;
			}
		}
		unissue = false;

		// check to make sure there are no empty work orders before saving
		List<WO> woList = mo.getWorkOrders();
		// Each work order must pass its own configuration check. The message names the first one
		// that fails and nothing is sent.
		for (WO wo : woList) {
			if (!wo.isConfigurationValid()) {
				UtilGui.showMessageDialog(resourceBundle.getString("html.work.order.0.must.have.at.least.one.raw.good...",wo.getNum()),
						resourceBundle.getString("work.order.error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		EVEvent request = getEveManager().createRequest("Manufacture Order", "saveMO");
		request.addObject("mo", mo);
		// The reload flag asks the server to return the saved order, which is then loaded into the
		// form.
		request.add("reloadMO", reload);

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(response);
		} else {

			// A response without an order leaves nothing to show, so the form is cleared and
			// disabled instead.
			if (response.contains("mo")) {
				mo = (MO) response.getObject("mo");
				
				loadMO(mo);
			} else {
				// no MO returned: clear everything and disable controls
				clearControls();
				enableControls(false);
			}
			// Cleared after a reply, including after the clear branch, so no prompt follows a
			// completed save.
			getController().setModified(false);
		}
		return true;

	}

	/**
	 * Load the selected MO from the table.
	 * 
	 */
	private void loadSelectedMO() {

		// Reached by the View button, a double click and the Enter key in the search panel; with
		// no selection it only shows an error.
		if (pnlMOSearch.getSelectedIDs().length < 1) {
			UtilGui.showMessageDialog(resourceBundle.getString("a.manufacture.order.must.be.selected.first"),
					resourceBundle.getString("view.error"), JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			loadMO(pnlMOSearch.getSelectedID());
		}
	}

	/**
	 * Entry point used by the host: no save prompt, unlike loadMO(int).
	 */
	@Override
	public void loadData(int ID) {
		loadMO(ID, false);
	}
	
	/**
	 * Offers to save pending changes before replacing the order.
	 */
	public void loadMO(int ID){
		loadMO(ID, true);
	}

	/**
	 * Loads the MO.
	 * 
	 * @param moID
	 *            the MO id
	 * @param checkSave
	 *            whether to offer saving pending changes first
	 */
	protected void loadMO(int moID,boolean checkSave) {
		// A cancelled save prompt leaves the current order untouched. A failed fetch clears and
		// disables the form before the error is reported, so stale data is not left on screen.
		if (checkSave) {
			//make sure to save before changing
			if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
				return;
			}
		}


		EVEvent request = getEveManager().createRequest("Manufacture Order", "getMO");
		request.add("moID", moID);

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			MO mo = response.getObject("mo", MO.class);
			loadMO(mo);
		} else {
			clearControls();
			enableAllControls(false);
			refreshMainToolbar();
			handleException(response);
		}
	}

	/**
	 * Looks up the work order by number, then loads it by id with a save prompt and the details
	 * tab shown. Failure clears the form like loadMO.
	 */
	public void loadWO(String woNum) {

		EVEvent request = getEveManager().createRequest("Work Order", "getWO");
		request.add("WONum", woNum);

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			WO wo = (WO) response.getObject("WO");
			loadWO(wo.getID(), true, true);
		} else {
			clearControls();
			enableAllControls(false);
			refreshMainToolbar();
			handleException(response);
		}
	}

	/**
	 * Loads the WO.
	 * 
	 * @param woID
	 *            the WO id
	 * @param checkSave
	 *            whether to offer saving pending changes first
	 * @param loadDetails
	 *            whether to show the WO details tab
	 */
	public void loadWO(int woID, boolean checkSave, boolean loadDetails) {
		// When the WO already belongs to the loaded order and the details tab is wanted, only the
		// selection changes and no request is sent. Otherwise the server is asked for the order
		// that contains that WO, and then the row is selected.
		if (checkSave){
			//make sure to save before changing
			if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
				return;
			}
		}

		if (this.mo != null && this.mo.getWorkOrder(woID) != null && loadDetails) {
			selectWORows(new int[] { woID }, loadDetails);
		} else {
			EVEvent request = getEveManager().createRequest("Manufacture Order", "getMO");
			request.add("WOID", woID);

			EVEvent response = getEveManager().sendAndWait(request);

			if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
				MO mo = (MO) response.getObject("mo");
				loadMO(mo);
				selectWORows(new int[] { woID }, loadDetails);
			} else {
				clearControls();
				enableAllControls(false);
				refreshMainToolbar();
				handleException(response);
			}
		}
	}

	/**
	 * @param woIDs
	 *            the WO ids
	 * @param loadDetails
	 *            whether to show the WO details tab
	 */
	public void selectWORows(int[] woIDs, boolean loadDetails) {

		// Details tree headers use the negated WO id while the work order table takes the ids as
		// given. Example: WO 12 selects row -12 in the tree and row 12 in the table.
		int[] flippedIDs = new int[woIDs.length];
		for (int i = 0; i < woIDs.length; i++) {
			flippedIDs[i] = woIDs[i] * -1;
		}
		tblWODetailsModel.setSelectedIDs(flippedIDs);
		tblWorkOrdersModel.setSelectedIDs(woIDs);

		if (loadDetails) {
			tabContent.setSelectedComponent(pnlWODetails);
		} else {
			tabContent.setSelectedComponent(pnlGeneral);
		}
	}

	/**
	 * When needsSaved is true the order is first saved with reload and the new id is copied back
	 * into the caller's object, so a new order has a real id afterwards. Work orders are then
	 * fulfilled one by one in WOComparator order, so higher stage levels come first.
	 */
	public boolean saveAndFinishMO(MO mo, boolean needsSaved) {

		MO newMO = mo;
		try {
			if (needsSaved) {
				EVEvent saveRequest = getEveManager().createRequest("Manufacture Order", "saveMO");
				saveRequest.addObject("mo", newMO);
				saveRequest.add("reloadMO", true);

				EVEvent saveResponse = getEveManager().sendAndWait(saveRequest);

				if (saveResponse.isMessageException()) {
					handleException(saveResponse);
					return false;
				} else {
					newMO = ((MO) saveResponse.getObject("mo"));
					mo.setID(newMO.getID());
				}
			}

			List<WO> workOrders = newMO.getWorkOrders();
			workOrders.sort(new WOComparator(newMO));
			// open all WOsaveWizards
			WOSaveWizard wiz;
			// Stops at the first unfulfilled WO that lacks labor or whose wizard is cancelled, and
			// still returns true, so the caller reloads. Example: with WOs at stages 2 and 1,
			// cancelling the stage-2 wizard leaves both unfinished.
			for (WO wo : workOrders) {
				if (wo.getStatus() != WOStatusConst.FULFILLED) {
					
					if(needsLabor(wo)){
						return true;
					}else{
					
						wiz = new WOSaveWizard(baseFrame, getEveManager(), reportViewer, wo, WOStatusConst.FULFILLED, newMO);
	
						if (wiz.showWizard(true)) {
							wiz.doReports();
						} else {
							// didn't save, so leave MO as is
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("mo.save.error"),
					JOptionPane.ERROR_MESSAGE);
			return false;

		}
		return true;

	}

	/**
	 * Returns true, meaning "stop", only when the labor prompt property is on, the WO has no raw
	 * good of labor part type and the user answers No. Closing the dialog counts as not No, so the
	 * process continues.
	 */
	private boolean needsLabor(WO wo) {
		if(SystemPropertyConst.MO_PROMPT_LABOR.getBoolean()){
			//check if the labor item is there
			boolean needsLabor = true;
			for (WOItem item: wo.getItemsRawGoods()) {
				if(item.getPart() != null && item.getPart().getType() == PartTypeConst.LABOR) {
					needsLabor = false;
					break;
				}
			}
			if(needsLabor){
				int result = UtilGui.showConfirmDialog(
						"The work order " + wo.getNum() + " does not have a labor raw good.\nFulfill anyway?", "No Raw Good", JOptionPane.YES_NO_OPTION);
				if(result == JOptionPane.NO_OPTION){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method fills out the panel with mo data
	 * 
	 * @param mo
	 */
	@SuppressWarnings("deprecation")
	public void loadMO(MO mo) {

		// `loading` is raised first so listeners triggered by the setters below skip their
		// prompts. clearControls drops the old order before the new one is assigned.
		loading = true;

		clearControls();

		this.mo = mo;

		// If the combo cannot take the order's location group, here taken to mean the user has no
		// access to it, a load exception naming that group is stored and shown and the form is
		// left cleared. When the group is not even in the client cache the method returns at once,
		// with the form cleared.
		cboLocationGroup.setSelectedID(mo.getLocGroup().getLocationGroupID());
		if (cboLocationGroup.getSelectedID() != mo.getLocGroup().getLocationGroupID()) {
			LocationGroupImpl locGroup = (LocationGroupImpl) getEveManager().getCacheFBData().getData(CacheListTypeConst.LOCATION_GROUP_ALL,
					mo.getLocGroup().getLocationGroupID());
			if (locGroup == null) {
				return;
			}
			setLoadException(new ExceptionMainFree(CodeObjectConst.MANUFACTURE_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE,
					CodeObjectConst.MANUFACTURE_ORDER, CodeErrorConst.ACCESS_DENIED, locGroup.getLocationGroupName(),
					"location group"));

			LOGGER.log(Level.INFO, getLoadException().getMessage());

			clearControls();
			refreshMainToolbar();
			enableAllControls(false);
			getController().setModified(false);
			executeSearch();
			showLoadException();
			return;

		}

		pnlTitle.setDetails(mo.getNum());

		txtNumber.setText(mo.getNum());
		urlLink.init(mo.getUrl(), getController());
		// A type id below 1, as on a new order, falls back to the first type in the combo.
		if(mo.getTypeID() < 1) {
			cboMOType.setSelectedFirstItem();
		}else {
			cboMOType.setSelectedID(mo.getTypeID());
		}
		txtStatus.setText(mo.getStatus().toString());
		cboDateScheduled.setDate(mo.getDateScheduled());
		txtComplete.setPercent(mo.getPercentComplete());
		
		pnlClass.setSelectedID(mo.getQbClassID());

		// The sales order panel is filled and shown only for linked orders; unlinked orders hide
		// it again.
		if (mo.getSO() != null) {
			pnlSO.setVisible(true);

			SalesOrder so = mo.getSO();

			txtSONumber.setLink(new SOLink(so.getNumber(), so.getID(), this));
			txtSONote.setText(so.getNote());
			txtSOStatus.setText(SOStatusConst.getConstant(so.getStatus()).getName());
			txtSOCustomer.setText(so.getCustomerName());

			txtSODateScheduled.setText(Util.format(so.getDateFirstShip(), 7));

		} else {
			pnlSO.setVisible(false);
		}

		// The items panel needs the scheduled date and whether the order is issued, which it
		// passes to each row.
		pnlMOItems.setTableData(mo.getItems(), mo.getDateScheduled(), mo.getStatus().isIssued());

		ArrayList<WOItemRowTreeData> woTreeData = new ArrayList<WOItemRowTreeData>();

		// Each WO becomes a header row that carries the WOs it feeds and the WOs it waits for,
		// followed by one row per item. REPAIR_FG items are left out of the tree; getWOsFromPanel
		// puts them back on save.
		for (WO wo : mo.getWorkOrders()) {

			MOItem moItemWO = mo.getItem(wo.getMoItemID());
			WOItemRowTreeData rowWO = new WOItemRowTreeData(null, wo, moItemWO, this);
			rowWO.setNeededOnWOList(mo.getParentBOMWO(wo));
			rowWO.setWaitingForWOList(mo.getChildBOMWO(wo));
			woTreeData.add(rowWO);

			for (WOItem woItem : wo.getItems()) {
				MOItem moItem = mo.getItem(woItem.getMoItemID());
				if (woItem.getType() != BOMItemTypeConst.REPAIR_FG) {
					WOItemRowTreeData row = new WOItemRowTreeData(woItem, wo, moItem, this);
					woTreeData.add(row);
				}
			}

		}

		tblWODetailsModel.setTableData(woTreeData);
		tblWODetailsModel.setSelectedFirstRow();

		txtDateCreated.setDate(mo.getDateCreated());
		txtDateIssued.setDate(mo.getDateIssued());
		txtDateFulfilled.setDate(mo.getDateCompleted());
		txtRevision.setText(mo.getRevision() + "");
		txtLastUser.setText(mo.getUserName());
		txtDateLastModified.setDate(mo.getDateLastModified());
		txtNote.setText(mo.getNote());

		// load work order tables
		tblWorkOrdersModel.clearData();

		// The table starts with one row per BOM-type MO item. Each WO is attached to the first row
		// of its MO item. When that row already holds a WO, a new row for the same item is added
		// at the end, so an item with three WOs gives three rows. WOs whose item has no BOM row
		// are not listed.
		ArrayList<WORowData> woList = new ArrayList<WORowData>();
		for (MOItem moItem : mo.getItems()) {
			if (moItem.getType() == BOMItemTypeConst.BOM) {
				WORowData row = new WORowData(moItem, this);
				woList.add(row);
			}
		}

		for (WO wo : mo.getWorkOrders()) {
			WORowData foundRow = null;
			boolean shouldSplit = false;
			for (WORowData row : woList) {
				if (row.getMOItem().getID() == wo.getMoItemID()) {
					foundRow = row;
					shouldSplit = row.getWO() != null;
					break;
				}
			}
			if (foundRow != null) {
				if (shouldSplit) {
					WORowData row = new WORowData(foundRow.getMOItem(), this);
					row.setWo(wo);
					woList.add(row);
				} else {
					foundRow.setWo(wo);
				}
			}
		}

		tblWorkOrdersModel.setTableData(woList);
		tblWODetailsModel.expandAll();

		/* load custom fields */
		if (mo.getID() > 0) {
			pnlCustomFields.setCustomFields(mo.getCustomFieldList());
		}

		// load MEMOs
		pnlMemo.setMemos(mo);
		
		// Dropbox data is fetched only while its tab is showing; tabContentStateChanged loads it
		// when the tab is opened later.
		if(tabContent.indexOfComponent(pnlDropbox) == tabContent.getSelectedIndex()) {
			pnlDropbox.loadData(mo.getNum());
		}

		// A fulfilled order is shown read-only apart from the "can always change" exceptions in
		// enableControls.
		enableControls(!mo.getStatus().isFulfilled());
		refreshMainToolbar();

		// Setting field values may fire modified listeners, so the flag is cleared after
		// everything is filled.
		getController().setModified(false);

		repaint();
		if (!loadFromEnter) {
			txtQAQty.requestFocus();
		}

		// Selecting the first row fills the WO detail fields. `loading` is still true here, so the
		// selection handler skips validating and flushing the previous selection, which belonged
		// to the old order.
		if (woTreeData.size() > 0) {
			tblWorkOrdersModel.setSelectedFirstRow();
			tblWorkOrdersSelectionChanged();
		}

		loading = false;
	}

	/**
	 * The result is the number of complete builds the stock allows. Only the first inventory entry
	 * per part is used. Needs come from group-default raw good and repair items, summed per part
	 * after unit conversion; non-inventory parts count as zero. Parts with zero need are skipped
	 * and any needed part with no stock gives zero. An empty need map returns null.
	 */
	public static Quantity getAvailableToBuild(EVEManager eveManager, List<BOMItem> bomItems, List<InventoryQuantities> invQuants) {
		HashMap<Integer, Quantity> available = new HashMap<Integer, Quantity>();
		for (InventoryQuantities i : invQuants) {
			if (!available.containsKey(i.getPartID())) {
				available.put(i.getPartID(), i.getQtyAvailable());
			}
		}

		HashMap<Integer, Quantity> needed = new HashMap<Integer, Quantity>();
		for (BOMItem item : bomItems) {
			if (item.isGroupDefault()
					&& (item.getType() == BOMItemTypeConst.RAW_GOOD || item.getType() == BOMItemTypeConst.REPAIR)) {
				Quantity qtyNeeded = item.getQty();
				if (item.getPart().getType() != PartTypeConst.INVENTORY) {
					qtyNeeded = Quantity.quantityZero;
				}
				if (item.getUOM().getUomId() != item.getPart().getUOM().getUomId()) {
					// Converted into the part's own unit so it can be divided by the stock figure.
					// For example, a need stated in dozens becomes a count in the part's base unit
					// when that is the part's unit.
					qtyNeeded = UOMModuleClient.convertQty(eveManager, qtyNeeded, item.getUOM().getUomId(),
							item.getPart().getUOM().getUomId());
				}

				if (needed.containsKey(item.getPart().getID())) {
					Quantity qtyOld = needed.get(item.getPart().getID());
					needed.put(item.getPart().getID(), qtyOld.add(qtyNeeded));
				}else {
					needed.put(item.getPart().getID(), qtyNeeded);
				}

			}
		}

		Quantity qty = null;
		for (Map.Entry<Integer, Quantity> entry : needed.entrySet()) {

			Quantity need = entry.getValue();
			Quantity have = available.get(entry.getKey());

			if (need.equals(0)) {
				continue;
			} else if (have == null || have.lessThanOrEqualTo(0)) {
				return Quantity.quantityZero;
			}

			// Example: 10 available and 3 needed gives 3.33, which rounds up to 4 and then drops
			// to 3 full builds. 9 and 3 give an integral 3 that is kept as it is.
			Quantity able = have.divide(need.doubleValue());
			if (!able.isIntegral()) {
				able = able.roundUp();
				able = able.subtract(1); // all integers are rounded up, instead
											// of down, so subtract 1
			}

			// The smallest count over all parts wins, because the scarcest part limits the builds.
			if (qty == null || able.lessThan(qty)) {
				qty = able;
			}
		}

		return qty;
	}



    @Override
    public void executeSearch() {
        // Delegates to the search panel, which keeps its own criteria.
        this.pnlMOSearch.executeSearch();
    }

    /**
     * The module is shown first. Action constant 10 either loads an order passed as XML under "mo"
     * or starts a new one marked modified. Constant 20 fetches the order named by "Number" and
     * then, if an "mo" parameter is also present, loads that one over it. Both start with a save
     * prompt and return false when it is cancelled.
     */
    public boolean showModule(String moduleName, String action, Map<String, String> params) {
        this.showModule("Manufacture Order");
        int act = OpenModuleActionTypeConst.getConstant(action);
        switch (act) {
            case 10: {
                if (!this.saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
                    return false;
                }
                if (params.containsKey("mo")) {
                    MO mo = (MO)UtilXML.getObject(params.get("mo"), MOImpl.class);
                    this.loadMO(mo);
                    break;
                }
                // This path uses MOModule.createNewMO directly, not this class's createNewMO, so
                // no default location group or class is applied.
                this.mo = MOModule.createNewMO(this.getEveManager());
                this.loadMO(this.mo);
                this.getController().setModified(true);
                break;
            }
            case 20: {
                String moNum;
                if (!this.saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
                    return false;
                }
                moNum = params.get("Number");
                try {
                    EVEvent request = this.getEveManager().createRequest("Manufacture Order", "getMO");
                    request.addObject("moNum", moNum);
                    EVEvent response = this.getEveManager().sendAndWait(request);
                    if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                        this.handleException(response);
                    } else {
                        this.mo = (MO)response.getObject("mo");
                        this.loadMO(this.mo);
                        this.getController().setModified(false);
                    }
                }
                catch (ExceptionMainFree e) {
                    return false;
                }
                if (params.containsKey("mo")) {
                    MO mo = (MO)UtilXML.getObject(params.get("mo"), MOImpl.class);
                    this.loadMO(mo);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * The row id used to put the selection back is the WO id for work order rows or the negated MO
     * item id for item rows. Item rows need a quantity of at least 1, a priority and a date; WO
     * rows need a location and a priority. Example: a quantity of 0 shows a dialog, reselects the
     * row, focuses the field and returns false.
     */
    protected boolean validateWO() {
        int rowId = 0;

        if (selectedWO != null) {
            rowId = selectedWO.getID();
        } else if (selectedMOItem != null) {
            rowId = selectedMOItem.getID() * -1;
        }

        if (selectedMOItem != null) {
            if (txtWOQty.getInt() < 1) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("a.quantity.greater.than.zero.is.required", new Object[0]), this.resourceBundle.getString("quantity.required", new Object[0]), JOptionPane.ERROR_MESSAGE);
                // The selection is put back on the invalid row through
                // setSelectedIDIgnoreSelectionListener, so the user stays on the row to fix.
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                txtWOQty.requestFocusInWindow();
                return false;
            }
            if (this.cboPriority.getSelectedID() < 0) {
                UtilGui.showMessageDialog("The priority is required.", "Priority Required", JOptionPane.ERROR_MESSAGE);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboPriority.requestFocusInWindow();
                return false;
            }
            Date dateScheduled = this.cboWODateScheduled.getDate();
            if (dateScheduled == null) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("the.scheduled.date.is.required", new Object[0]), this.resourceBundle.getString("date.scheduled.required", new Object[0]), JOptionPane.ERROR_MESSAGE);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboWODateScheduled.requestFocusInWindow();
                return false;
            }
        }

        if (selectedWO != null) {
            LocationFBRowData locationData = this.cboWOLocation.getSelectedData();
            if (locationData == null) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("the.location.is.required", new Object[0]), this.resourceBundle.getString("location.required", new Object[0]), JOptionPane.ERROR_MESSAGE);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboWOLocation.requestFocusInWindow();
                return false;
            }
            if (this.cboPriority.getSelectedID() < 0) {
                UtilGui.showMessageDialog("The priority is required.", "Priority Required", JOptionPane.ERROR_MESSAGE);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboPriority.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * For an item row without a WO the fields go onto the MO item. A changed quantity is first
     * passed to MOModule.updateMOItemQtys with the old and new values and only then stored,
     * because the item still holds the old value during that call. Example: 2 to 5 passes old 2,
     * new 5. WO rows rely on validateWO having confirmed a location.
     */
    protected void saveWO() {
        if (this.selectedWO == null) {
            if (this.selectedMOItem != null) {
                this.selectedMOItem.setQbClassID(this.pnlWOClass.getSelectedID());
                this.selectedMOItem.setPriorityID(this.cboPriority.getSelectedID());
                this.selectedMOItem.setDateScheduled(this.cboWODateScheduled.getDate());
                this.selectedMOItem.setDateScheduledToStartFromDateScheduled();
                this.selectedMOItem.setInstructionNote(this.txtWONotes.getText());
                Quantity newQty = new Quantity(this.txtWOQty.getInt());
                // Compared as Quantity objects, so re-entering the same whole number leaves the
                // related items untouched.
                if (!this.selectedMOItem.getQtyToFulfill().equals(newQty)) {
                    ArrayList<MOItem> moItems = this.getMOItemsFromPanel();
                    MOModule.updateMOItemQtys(this.selectedMOItem.getID(), moItems, this.selectedMOItem.getQtyToFulfill(), newQty);
                    this.selectedMOItem.setQtyToFulfill(newQty);
                }
                this.tblWorkOrders.repaint();
            }
            return;
        }
        this.selectedWO.setNum(this.txtWONumber.getText().trim());
        LocationFBRowData locationData = this.cboWOLocation.getSelectedData();
        this.selectedWO.setLocation(LocationUtil.getLocationFromLocationSearch(locationData.getLocationSearch()));
        this.selectedWO.setPriorityID(this.cboPriority.getSelectedID());
        this.selectedWO.setAssignedUsers(this.pnlAssignedUsers.getUserList());
        this.selectedWO.setDateScheduled(this.cboWODateScheduled.getDate());
        this.selectedWO.setQbClass(this.pnlWOClass.getComboBox().getSelectedText());
        this.selectedWO.setQbClassID(this.pnlWOClass.getSelectedID());
        this.selectedWO.setNote(this.txtWONotes.getText());
        this.selectedWO.setCustomerID(this.pnlCustomer.getSelectedCustomerID());
        this.selectedWO.setCalCategoryId(this.cboCalCategory.getSelectedID());
        // Repaint shows the new values in the work order table straight away.
        this.tblWorkOrders.repaint();
    }



    private void btnSearchViewActionPerformed() {
        // Same action as a double click on a search row.
        this.loadSelectedMO();
    }

    /**
     * After a cancelled save prompt nothing changes. The new order is marked modified so that
     * leaving it asks to save. Delete stays off because the order has no id yet.
     */
    private void btnNewActionPerformed() {
        if (!this.saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
            return;
        }
        this.mo = MOModuleClient.createNewMO(this.getEveManager());
        this.loadMO(this.mo);
        this.btnDelete.setEnabled(false);
        this.tabContent.setSelectedComponent(this.pnlGeneral);
        this.txtQAQty.requestFocus();
        this.getController().setModified(true);
    }


    /**
     * Starts from MOModule.createNewMO and attaches a fresh LocationGroupImpl copied from the
     * default location group. The order's class is that group's default class.
     */
    public static MO createNewMO(EVEManager eveManager) {
        MO newMO = MOModule.createNewMO(eveManager);

        LocationGroupImpl lg = new LocationGroupImpl();
        LocationGroupImpl lgItem = LocationGroupModuleClient.getDefaultLocationGroup(eveManager);
        lg.setLocationGroupID(lgItem.getId());
        lg.setDefaultQBClassID(lgItem.getDefaultQBClassID());
        lg.setLocationGroupName(lgItem.getLocationGroupName());
        newMO.setLocGroup(lg);

        newMO.setQbClassID(lgItem.getDefaultQBClassID());
        return newMO;
    }

    /**
     * getMO is called in issue mode, so required custom fields are checked. Only ENTERED or ISSUED
     * orders are set to ISSUED and saved with reload; other statuses do nothing.
     */
    private void btnIssueActionPerformed() {
        MO mo = this.getMO(true, true);
        if (mo != null && (mo.getStatus() == MOStatusConst.ENTERED || mo.getStatus() == MOStatusConst.ISSUED)) {
            mo.setStatus(MOStatusConst.ISSUED);
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            }
        }
    }

    /**
     * Unsaved edits block unissue. The flag lets saveMO skip the order configuration check. If the
     * save fails before being sent, the status is set back to ISSUED on the form's order.
     */
    private void btnUnissueActionPerformed() {
        if (this.getController().isModified()) {
            UtilGui.showMessageDialog(this.resourceBundle.getString("the.manufacture.order.has.been.modified.and.must.be.saved.before.it.can.be.unissued", new Object[0]), this.resourceBundle.getString("save.manufacture.order", new Object[0]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        MO mo = this.getMO();
        if (mo != null && mo.getStatus() == MOStatusConst.ISSUED) {
            mo.setStatus(MOStatusConst.ENTERED);
            this.unissue = true;
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            } else {
                mo.setStatus(MOStatusConst.ISSUED);
            }
        }
    }

    private void btnSaveActionPerformed() {
        // Nothing is sent when the form is unmodified, even if Save is pressed.
        if (this.getController().isModified() && this.saveMO(this.getMO(), true)) {
            this.pnlMOSearch.executeSearch();
        }
    }

    private void btnDeleteActionPerformed() {
        // The confirmation comes before the unsaved check, so a new order first asks and then
        // explains it cannot be deleted. A successful delete clears the form and refreshes the
        // search.
        if (UtilGui.showConfirmDialog(this.resourceBundle.getString("are.you.sure.you.want.to.delete", new Object[0]), this.resourceBundle.getString("delete.mo", new Object[0]), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        if (this.mo.getID() < 1) {
            UtilGui.showMessageDialog(this.resourceBundle.getString("unable.to.delete.manufacture.order.the.manufacture.order.must.be.saved.first", new Object[0]), this.resourceBundle.getString("unable.to.delete", new Object[0]), JOptionPane.WARNING_MESSAGE);
            return;
        }
        EVEvent request = this.getEveManager().createRequest("Manufacture Order", "deleteMO");
        request.add("moID", this.mo.getID());
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            this.handleException(response);
        } else {
            this.clearControls();
            this.refreshMainToolbar();
            this.enableAllControls(false);
            this.getController().setModified(false);
            this.executeSearch();
        }
    }

    private void btnCloseShortActionPerformed() {
        if (UtilGui.showConfirmDialog(this.resourceBundle.getString("are.you.sure.you.want.to.close.short", new Object[0]), this.resourceBundle.getString("close.short.mo", new Object[0]), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        MO mo = this.getMO();
        // `&&` binds tighter than `||`: PARTIAL, FULFILLED, or an ENTERED order whose sales order
        // status id has reached FULFILLED. On a local save failure the status is set to PARTIAL.
        if (mo != null && (mo.getStatus() == MOStatusConst.PARTIAL || mo.getStatus() == MOStatusConst.FULFILLED || mo.getStatus().isEntered() && mo.getSO() != null && mo.getSO().getStatus() >= SOStatusConst.FULFILLED.getId())) {
            mo.setStatus(MOStatusConst.CLOSED_SHORT);
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            } else {
                mo.setStatus(MOStatusConst.PARTIAL);
            }
        }
    }

    private void pnlMOSearchMouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JTable) {
            // A double click with the left button loads the row. Right and middle clicks share the
            // popup branch because the BUTTON3 case has no break.
            switch (e.getButton()) {
                case MouseEvent.BUTTON1: {
                    if (e.getClickCount() != 2) break;
                    this.loadSelectedMO();
                    break;
                }
                case MouseEvent.BUTTON3:
                case MouseEvent.BUTTON2: {
                    this.setSearchPopupMenuControls();
                    this.popSearch.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    private void setSearchPopupMenuControls() {
        // A mixed selection of ENTERED and ISSUED rows enables both items. Statuses other than
        // these two enable neither.
        boolean issue = false;
        boolean unissue = false;
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MOStatusConst moStatus = MOStatusConst.getConst(rowData.getMO().getStatusID());
            switch (moStatus) {
                case ENTERED: {
                    issue = true;
                    break;
                }
                case ISSUED: {
                    unissue = true;
                }
            }
        }
        this.mniIssue.setEnabled(issue && this.hasAccess("Manufacture Order-Issue"));
        this.mniUnissue.setEnabled(unissue && this.hasAccess("Manufacture Order-Issue"));
    }

    private void mniIssueActionPerformed() {
        // Each selected order is fetched from the server and saved directly, bypassing the form,
        // so none of getMO's field or custom field checks run. A failed save does not stop the
        // loop, and the search is refreshed once at the end.
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MO mo = this.getManufactureOrder(rowData);
            if (mo == null || mo.getStatus() != MOStatusConst.ENTERED && mo.getStatus() != MOStatusConst.ISSUED) continue;
            mo.setStatus(MOStatusConst.ISSUED);
            this.saveMO(mo, false);
        }
        this.pnlMOSearch.executeSearch();
    }

    private void mniUnissueActionPerformed() {
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MO mo = this.getManufactureOrder(rowData);
            if (mo == null || mo.getStatus() != MOStatusConst.ISSUED) continue;
            mo.setStatus(MOStatusConst.ENTERED);
            // saveMO resets the flag on each call, so it is raised again for every order in the
            // loop.
            this.unissue = true;
            this.saveMO(mo, false);
        }
        this.pnlMOSearch.executeSearch();
    }

    private MO getManufactureOrder(MOSearchRowData rowData) {
        // The response is not checked for an exception; a missing order comes back as null, which
        // both callers skip.
        EVEvent request = this.getEveManager().createRequest("Manufacture Order", "getMO");
        request.add("moID", rowData.getID());
        EVEvent response = this.getEveManager().sendAndWait(request);
        return response.getObject("mo", MO.class);
    }

    private void btnWOStartActionPerformed() {
        try {
            // The selected row is flushed first so its edits are part of the save that may follow.
            this.saveWO();
            ArrayList<WORowData> data = this.tblWorkOrdersModel.getSelectedRowsData();
            if (data.size() != 1) {
                return;
            }
            // Saving may reload the order and rebuild the table, so the selection is read again
            // afterwards.
            if (!this.saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION, true)) {
                return;
            }
            data = this.tblWorkOrdersModel.getSelectedRowsData();
            int selectedIndex = this.tblWorkOrdersModel.getSelectedRowIndex();
            for (WORowData woRowTreeData : data) {
                WO wo = woRowTreeData.getWO();
                if (wo.getStatus().getId() >= WOStatusConst.STARTED.getId()) continue;
                // The wizard gets a copy built from the WO's XML, so the row's object is left
                // alone unless the wizard completes. Then the order is reloaded from the server
                // without a prompt and the reports run.
                WO newWO = (WO)UtilXML.getObject(wo.getXml(), WOImpl.class);
                WOSaveWizard wiz = new WOSaveWizard(this.baseFrame, this.getEveManager(), this.reportViewer, newWO, WOStatusConst.STARTED, this.mo);
                if (!wiz.showWizard(false)) continue;
                this.loadMO(this.mo.getID(), false);
                wiz.doReports();
            }
            this.tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
            this.tblWorkOrdersSelectionChanged();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    protected void btnWOFinishActionPerformed() {
        this.saveWO();
        List<WORowData> data = this.tblWorkOrdersModel.getSelectedRowsData();
        if (data.size() != 1) {
            return;
        }
        if (!this.saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION, true)) {
            return;
        }
        // The save may have reloaded the table, so the row is found again by its id before the WO
        // is read.
        this.tblWorkOrdersModel.setSelectedID(data.get(0).getID());// reselect the row, the save may have reloaded the table
        data = this.tblWorkOrdersModel.getSelectedRowsData();
        int selectedIndex = this.tblWorkOrdersModel.getSelectedRowIndex();
        WO wo = data.get(0).getWO();

        this.finishWo(wo);
        this.tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
        this.tblWorkOrdersSelectionChanged();
    }

    private void btnAutoMOActionPerformed() {
        // A completed wizard may have created orders, so the search is refreshed.
        AutoMOWizard wizAutoMO = new AutoMOWizard(this.getEveManager(), this.baseFrame, this);
        if (wizAutoMO.showWizard(false)) {
            this.executeSearch();
        }
    }

    /**
     * The modified flag is remembered and restored at the end, because filling fields fires
     * modified listeners. Outside loading, the previous row is validated and flushed; on failure
     * the method returns with the selection already put back by validateWO.
     */
    protected void tblWorkOrdersSelectionChanged() {
        boolean isModified = this.getController().isModified();
        if (!this.loading) {
            if (!this.validateWO()) {
                return;
            }
            this.saveWO();
        }
        this.editing = true;
        this.selectedWO = null;
        this.selectedMOItem = null;
        List<WORowData> list = this.tblWorkOrdersModel.getSelectedRowsData();
        // enableWOControls sets the status buttons first; the single-WO branch below may then
        // change finish.
        this.enableWOControls(list);
        this.clearWODetails();
        if (list.size() < 1) {
            this.enableWODetails(false);
            this.disableWOControls();
        } else if (list.size() > 1) {
            this.enableWODetails(false);
        } else if (list.get(0).getWO() != null) {
            this.selectedWO = list.get(0).getWO();
            if (this.selectedWO.getStatus().getId() < WOStatusConst.FULFILLED.getId()) {
                this.enableWODetails(true);
                boolean canFinish = this.hasAccess("Manufacture Order-WO Finish");
                // A user with the finish right but not the start right can finish only a WO that
                // is already started. Example: an ENTERED WO then has Finish disabled.
                if (canFinish && !this.hasAccess("Manufacture Order-WO Start") && this.selectedWO.getStatus().getId() < WOStatusConst.STARTED.getId()) {
                    canFinish = false;
                }
                this.btnWOFinish.setEnabled(canFinish);
                this.menuItemWOFinish.setEnabled(canFinish);
            } else {
                this.enableWODetails(false);
            }
            // Quick fulfill is re-enabled by the right alone whenever a WO row is selected.
            this.btnQuickFulfill.setEnabled(this.hasAccess("Manufacture Order-Quick Fulfill"));
            this.txtWONumber.setText(this.selectedWO.getNum());
            this.txtWOQty.setInt(this.selectedWO.getQtyOrdered());
            this.txtWOQty.setEnabled(false);
            this.cboWOLocation.setSelectedID(this.selectedWO.getLocationID());
            this.cboPriority.setSelectedID(this.selectedWO.getPriorityID());
            this.pnlAssignedUsers.setUserList(this.selectedWO.getAssignedUsers());
            this.cboWODateScheduled.setDate(this.selectedWO.getDateScheduled());
            this.pnlWOClass.setSelectedID(this.selectedWO.getQbClassID());
            this.txtWONotes.setText(this.selectedWO.getNote());
            this.pnlCustomer.setSelectedCustomerID(this.selectedWO.getCustomerID());
            this.cboCalCategory.setSelectedID(this.selectedWO.getCalCategoryId());
        } else {
            // A row with no WO edits the MO item through the closed-short check below.
            this.selectedMOItem = list.get(0).getMOItem();
            this.tblWorkOrdersSelectionChangedCheckClosedShort(this.selectedMOItem, list);
        }
        this.editing = false;
        this.getController().setModified(isModified);
    }

    protected void tblWorkOrdersSelectionChangedCheckClosedShort(MOItem selectedMOItem, List<WORowData> list) {
        this.enableWODetails(false);
        // The item quantity is cast to int, so a fractional quantity such as 2.5 shows as 2.
        this.txtWOQty.setInt((int)selectedMOItem.getQtyToFulfill().doubleValue());
        this.cboWODateScheduled.setDate(selectedMOItem.getDateScheduled());
        this.pnlWOClass.setSelectedID(selectedMOItem.getQbClassID());
        this.cboPriority.setSelectedID(selectedMOItem.getPriorityID());
        this.txtWONotes.setText(selectedMOItem.getInstructionNote());
        // Closed-short items stay read-only. Other items get the status buttons and the four
        // editable fields back under the WO Edit right.
        if (selectedMOItem.getStatus() != MOItemStatusConst.CLOSED_SHORT) {
            this.enableWOControls(list);
            this.txtWOQty.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.cboWODateScheduled.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.pnlWOClass.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.cboPriority.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
        }
    }

    @Override
    public int getObjectId() {
        // Returns 0 when no order is loaded, so callers get a number either way.
        if (this.mo == null) {
            return 0;
        }
        return this.mo.getID();
    }



    
    
    
    
    
    
    
    
    /**
     * Shows the reload message and disables the toolbar buttons.
     */
    public void showReloadMessage() {
        // Only the toolbar actions are switched off; New and Auto MO stay usable.
        pnlTitle.showReloadMessage(true, this);
        btnIssue.setEnabled(false);
        btnUnissue.setEnabled(false);
        btnSave.setEnabled(false);
        btnDelete.setEnabled(false);
        btnCloseShort.setEnabled(false);
        btnMoToPo.setEnabled(false);
        btnQuickFulfill.setEnabled(false);
        btnDuplicate.setEnabled(false);
    } // showReloadMessage
    
    
    //=========================================================================//
    //==================== Listener Methods ===================================//
    //=========================================================================//
    
    
    private void btnDuplicateActionPerformed() {
        // An unsaved order is saved with reload first, and the id is then read again from the
        // reloaded order. If the user answers No, or the save fails, the id stays below 1 and
        // nothing is duplicated. On success the copy is loaded and the search refreshed.
        if (mo == null) {
            return;
        }
        int moID = mo.getID();
        if (DlgConfirm.showConfirmDialog(resourceBundle.getString("duplicate.manufacture.order"), resourceBundle.getString("are.you.sure.you.want.to.duplicate.this.manufacture.order")) != DlgConfirm.OPTION_YES) {
            return;
        }
        if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION, moID < 1)) {
            return;
        }
        if (moID < 1) {
            // The MO was just saved, reset the moID
            if (mo == null || mo.getID() < 1) {
                return;
            }
            moID = mo.getID(); // Use the saved MO's ID rather than the temporary one
        }
        EVEvent request = getEveManager().createRequest("Manufacture Order", "duplicateMO");
        request.add("moID", moID);
        EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {
            MO mo = (MO) response.getObject("mo");
            loadMO(mo);
        }
        executeSearch();
    } // btnDuplicateActionPerformed

    
    private void btnCostActionPerformed() {
        // An unsaved order has no number, so no projected cost report can run.
        if (mo.getID() < 1) {
            UtilGui.showMessageDialog(resourceBundle.getString("the.manufacture.order.must.be.saved.before.calculating.cost"), resourceBundle.getString("mo.requires.save"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean success;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("moNum", mo.getNum());
            success = reportViewer.loadReport("Manufacture Order Projected Cost", params, null);
        } finally {
            // The wait cursor is restored in finally even when loading the report throws.
            setCursor(Cursor.getDefaultCursor());
        }
        if (success) {
            reportViewer.viewDialog();
        }
    } // btnCostActionPerformed

    
    /**
     * Gets the parts from the selected BOM
     */
    private void btnQABOMAddActionPerformed() {
        // Needs a positive quantity and a chosen BOM. The wizard's new items go into both tables.
        // The quantity reset, the focus move and the modified flag run on every path past the null
        // check, including a cancelled wizard or a zero quantity.
        Quantity qty = new Quantity(txtQAQty.getInt());
        if (qty.greaterThan(0)) {
            if (cboQABOM.getSelectedRowData() == null) {
                return;
            }
            BOMCache bom = cboQABOM.getSelectedRowData().getBOM();
            // Add the BOM through the wizard
            MOAddBOMWizard wizMONew = new MOAddBOMWizard(bom, qty, mo.getDateScheduled(), this);
            if (wizMONew.showWizard(false)) {
                ArrayList<MOItem> moItems = wizMONew.getNewMoItems(); // And set in tblWorkOrders
                addMOItemsToWOTable(moItems);
                cboQABOM.setSelectedID(-1);
            }
        }
        txtQAQty.setInt(1);
        txtQAQty.requestFocus();
        cboQABOM.setDropDownVisible(false);
        getController().setModified(true);
    } // btnQABOMAddActionPerformed
    
    
    private void addMOItemsToWOTable(ArrayList<MOItem> moItems) {
        // The first item is taken as the new build's parent. Its sort id is one more than the
        // highest sort order among BOM rows, and at least 1. Example: BOM rows at 1 and 3 give 4.
        // An empty list is not expected here.
        MOItem parentItem = moItems.get(0);
        int largestParentSortID = 1;
        for (MOItemRowTreeData row : pnlMOItems.getTableModel().getTableData()) {
            if (row.getMOItem().getType() == BOMItemTypeConst.BOM && row.getSortOrder() >= largestParentSortID) {
                largestParentSortID = row.getSortOrder() + 1;
            }
        }
        parentItem.setSortID(largestParentSortID);
        // A parent without a class takes the order's class from pnlClass.
        if (parentItem.getQbClassID() <= 0) {
            parentItem.setQbClassID(pnlClass.getSelectedID());
        }
        for (MOItem moItem : moItems) {
            MOItemRowTreeData row = new MOItemRowTreeData(moItem, this, pnlMOItems.getTableModel(), mo.getStatus().isIssued());
            pnlMOItems.getTableModel().addRow(row);
        }
        // Sort orders are renumbered after adding so the new rows fit the existing sequence.
        SortOrderAdjustments.reindexRowTreeDataSort(pnlMOItems.getTableModel().getTableData());
        // Now add the WOs
        for (MOItem moItem : moItems) {
            // Each BOM item gets a work order row and is selected. The selection handler first
            // validates and flushes the previous row.
            if (moItem.getType() == BOMItemTypeConst.BOM) {
                WORowData row = new WORowData(moItem, this);
                tblWorkOrdersModel.addRow(row);
                tblWorkOrdersModel.setSelectedID(row.getID());
                tblWorkOrdersSelectionChanged();
            }
        }
    } // addMOItemsToWOTable


    private void btnWOAddActionPerformed() {
        // The wizard without a BOM argument lets the user pick what to build; modified is set only
        // when it completes.
        MOAddBOMWizard wiz = new MOAddBOMWizard(this);
        if (wiz.showWizard(false)) {
            ArrayList<MOItem> moItems = wiz.getNewMoItems();
            addMOItemsToWOTable(moItems);
            getController().setModified(true);
        }
    } // btnWOAddActionPerformed

    
    /**
     * Works on getMO without error dialogs, and the result is loaded locally, not from the server.
     * For a WO row, its MO item is removed only when no other remaining WO uses it; children are
     * unlinked, the item table is refreshed and WOs left without an item are dropped. For a row
     * without a WO, only the item row is deleted.
     */
    private void btnWODeleteActionPerformed() {
        if (UtilGui.showConfirmDialog(resourceBundle.getString("delete.selected.work.order.s"), resourceBundle.getString("verify.Delete.Selected.items"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        MO mo = getMO(false, false);
        if (mo == null) {
            UtilGui.showMessageDialog("Unable to load MO data.", resourceBundle.getString("invalid.data"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        int selectedIndex = tblWorkOrdersModel.getSelectedRowIndex();
        for (WORowData woRowData : tblWorkOrdersModel.getSelectedRowsData()) {
            WO wo = woRowData.getWO();
            if (wo != null) {
                mo.getWorkOrders().remove(wo);
                boolean deleteMe = true;
                // We only want to delete the related MOItem if no other remaining WO still has it.
                for (WO woTest : mo.getWorkOrders()) {
                    if (woTest.getMoItemID() == wo.getMoItemID()) {
                        deleteMe = false;
                        break;
                    }
                }
                if (deleteMe) {
                    MOItem parentMOItem = woRowData.getMOItem();
                    if (parentMOItem != null) {
                        // First clear the parents of any children in the WO
                        clearWOParent(mo, parentMOItem.getID());
                        // Then delete from the items table
                        pnlMOItems.getTableModel().deleteTableRowByID(parentMOItem.getID());
                    }
                    // Refresh the MO items from the builds panel
                    try {
                        mo.setItems(getMOItemsFromPanel());
                    } catch (Exception e) {
                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                    }
                    // Then remove any WOs whose moItem can no longer be found.
                    ArrayList<Integer> woToRemove = new ArrayList<Integer>();
                    for (WO childWO : mo.getWorkOrders()) {
                        MOItem moItem = mo.getItem(childWO.getMoItemID());
                        if (moItem == null) {
                            woToRemove.add(childWO.getID());
                        }
                    }
                    for (Integer woID : woToRemove) {
                        WO childWO = mo.getWorkOrder(woID);
                        mo.getWorkOrders().remove(childWO);
                    }
                }
            } else { // We have a Part
                // First delete the part in the Builds table
                pnlMOItems.getTableModel().deleteTableRowByID(woRowData.getMOItem().getID());
                // Then get all items now in the Builds table for the whole MO
                mo.setItems(getMOItemsFromPanel());
            }
        }
        loadMO(mo);
        // Now reset selectionIndex
        if (selectedIndex >= tblWorkOrdersModel.getRowCount()) {
            // The selection index is clamped after the rows shrink. Example: index 4 with 3 rows
            // left selects row 2.
            selectedIndex = tblWorkOrdersModel.getRowCount() - 1;
        }
        tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
        getController().setModified(true);
    } // btnWODeleteActionPerformed


    /**
     * Only STARTED and FULFILLED work orders are looked at. An item whose parent is the removed
     * item, or whose parent's parent is, loses its parent link. Example: with parent 10, item A
     * under 10 and item B under A, both are unlinked. The items panel is then refilled.
     */
    private void clearWOParent(MO mo, int parentID) {
        for (WO workOrder : mo.getWorkOrders()) {
            if (workOrder.getStatus() != WOStatusConst.FULFILLED && workOrder.getStatus() != WOStatusConst.STARTED) {
                continue; // Only FULFILLED or STARTED WOs are processed
            }
            MOItem woMOItem = mo.getItem(workOrder.getMoItemID());
            if (woMOItem.getParentItemID() == parentID) {
                woMOItem.setParentItemID(0); // This is the first Level-down child of the parent, so clear it.
            } else if (woMOItem.getParentItemID() != 0) {
                MOItem woMOItem2 = mo.getItem(woMOItem.getParentItemID());
                if (woMOItem2.getParentItemID() == parentID) {
                    woMOItem.setParentItemID(0); // Then it's a second Level with the MO-Header-Part as it's parent, so clear at that level
                }
            }
        }
        pnlMOItems.setTableData(mo.getItems(), mo.getDateScheduled(), mo.getStatus().isIssued());
    } // clearWOParent


    private void btnWOVoidActionPerformed() {
        // Void is done by the server for all selected WOs. The returned WOs plus the WOs of
        // unselected rows become the order's list, and the form is reloaded locally.
        if (UtilGui.showConfirmDialog(resourceBundle.getString("void.selected.work.order.s"), resourceBundle.getString("void.item.s"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        int selectedIndex = tblWorkOrdersModel.getSelectedRowIndex();
        ArrayList<WO> woList = new ArrayList<WO>();
        for (WORowData woRowData : tblWorkOrdersModel.getSelectedRowsData()){
            woList.add(woRowData.getWO());
        }
        EVEvent request = getEveManager().createRequest("Work Order", "voidWO");
        request.addObject("WOList", woList);
        EVEvent response = getEveManager().sendAndWait(request);
        if ( response.getMessageType() == MesgConst.MSG_EXCEPTION ) {
            handleException( response );
        } else {
            MO mo = getMO(false, false);
            ArrayList<WO> updatedWOList = (ArrayList<WO>) response.getObject("WOList");
            for (WORowData woRowData : tblWorkOrdersModel.getUnselectedRowsData()){
                updatedWOList.add(woRowData.getWO());
            }
            mo.setWorkOrders(updatedWOList);
            // loadMO clears the modified flag, so the earlier state is put back after the reload.
            boolean modified = getController().isModified(); // Keep the modified state across the reload
            loadMO(mo);
            tblWorkOrdersModel.setSelectedRowIndex(selectedIndex); 
            getController().setModified(modified);
        }        
    } // btnWOVoidActionPerformed

    
    protected void cboWODateScheduledActionPerformed() {
        // Skipped while the selection handler fills the field. The MO item takes the date and its
        // start is recomputed. The WO keeps the same minutes between scheduled and start dates: if
        // DateUtil.elapsed gives 480, the new start is 480 minutes before the new scheduled date.
        if (!editing) {
            WORowData row = tblWorkOrdersModel.getSelectedRowData();
            if (row == null)
                return;
            MOItem moItem = row.getMOItem();
            if (moItem != null) {
                moItem.setDateScheduled(cboWODateScheduled.getDate());
                moItem.setDateScheduledToStartFromDateScheduled();
            }
            WO wo = row.getWO();
            if (wo != null) {
                int minuteDiff =  DateUtil.elapsed(wo.getDateScheduled(), wo.getDateScheduledToStart(), Calendar.MINUTE);
                wo.setDateScheduled(cboWODateScheduled.getDate());
                Calendar newDateScheduledToStart = Calendar.getInstance();
                newDateScheduledToStart.setTime(wo.getDateScheduled());
                newDateScheduledToStart.add(Calendar.MINUTE, -1 * minuteDiff); // We want to maintain the difference (if any)
                wo.setDateScheduledToStart(newDateScheduledToStart.getTime());
            }
        }
    } // cboWODateScheduledActionPerformed


    /**
     * Moves the focus to the BOM combo box when the enter key is pressed.
     */
    private void txtQAQtyKeyPressed(KeyEvent e) {
        // Enter moves focus to the BOM combo, whose change listener then runs the quick add.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cboQABOM.requestFocusInWindow();
        }
    }
    
    
    /**
     * Brings up an Add item dialog window.
     */
    private void btnItemAddActionPerformed() {
        
        // Without a selection, the only BOM work order is used: 0 means none found yet, and null
        // marks a second match, which asks the user to select. The wizard repeats while it reports
        // another item to add. Each new item gets the header's child count plus one as sort id, so
        // a header with 3 items gives 4, then 5.
        WOItemRowTreeData selectedRow = tblWODetailsModel.getSelectedRowData();
        WO wo;
        if (selectedRow == null) {
            // Without a selection, use the only work order if there is exactly one
            Integer rowID = 0;
            for (RowDataWrapper<WOItemRowTreeData> wrapper : tblWODetailsModel.getRows()) {
                MOItem moItem = wrapper.getData().getMOItem();
                if (moItem == null || moItem.getType() != BOMItemTypeConst.BOM) {
                    continue;
                }
                if (rowID != 0) {
                    rowID = null;
                    break;
                }
                rowID = wrapper.getData().getID();
            }
            if (rowID == null) {
                UtilGui.showMessageDialog(resourceBundle.getString("please.select.a.work.order.first"), resourceBundle.getString("select.work.order"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            wo = tblWODetailsModel.getRowData(rowID).getWO();
        } else {
            wo = selectedRow.getWO();
        }
        MOItemAddWizard wiz;
        do {
            wiz = new MOItemAddWizard(getEveManager(), null, null, true);
            wiz.setVisible(true);
            for (MOItem newItem : wiz.getMoItemList()) {
                WOItem woItem = WOModule.getWOItem(newItem, Util.generateNewID());
                woItem.setSortID(tblWODetailsModel.getChildCount(wo.getID() * -1) + 1);
                WOItemRowTreeData treeRow = new WOItemRowTreeData(woItem, wo, null, this);
                tblWODetailsModel.addRow(treeRow);
                getController().setModified(true);
            }
        } while (wiz.isAddNewWOItem());
        
    }
    
    
    /** 
     * Removes the currently selected row in the tblWODetails model from the model
     * and sets the need save flag to true.
     */
    private void btnItemRemoveActionPerformed() {
        // The shared helper removes the selected rows; modified is set so the removal is saved.
        SortOrderAdjustments.deleteSelectedRows(tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Moves the currently selected row in the tbl WODetails model up one in the model
     * and sets the need save flag to true.
     */
    private void btnItemUpActionPerformed() {
        // SortOrderAdjustments moves the selected row up one place in the tree model.
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Moves the currently selected row in the tbl WODetails model down one in the model
     * and sets the need save flag to true.
     */
    private void btnItemDownActionPerformed() {
        // SortOrderAdjustments moves the selected row down one place in the tree model.
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Creates a BOM from the selected work Order.
     */
    private void btnCreateBomActionPerformed() {
        // Retrieve selected WO from tblWODetailsModel
        int woHeaderId = tblWODetailsModel.getSelectedRowsData().get(0).getID();
        
        // The button is enabled only when one header row is selected, so the first selected row is
        // that header. Its direct children are collected for createBom.
        List<WOItemRowTreeData> bomCreateList = new ArrayList<>();
        
        for(WOItemRowTreeData woItem: tblWODetailsModel.getTableData()) {
            if(woItem.getParentID() == woHeaderId) {
                bomCreateList.add(woItem);
            }
        }
        createBom(bomCreateList);
    } // btnCreateBomActionPerformed
    

    /**
     * Method for creating BOM using WO data.
     * @param bomCreateList
     */
    private void createBom(List<WOItemRowTreeData> bomCreateList) {
        // Items get temporary ids counting down from -501 and sort ids from 1. Zero-quantity items
        // are skipped before the counters advance, so the numbering has no gaps. The first
        // finished good names the BOM: part A100 gives number "A100" and description "Create a
        // A100 - " plus its description. The BOM opens modified and unsaved.
        BOM bom = BOMModule.createNewBOM();
        ArrayList<BOMItem> items = new ArrayList<BOMItem>();
        
        int sortId = 1;
        int itemId = -501;
        String bomNum = "";
        String bomDescription = "";
        for (WOItemRowTreeData bomItem : bomCreateList) {
            BOMItem item = new BOMItemImpl();
            BOMItemTypeConst bomItemType = bomItem.getWOItem().getType();
            Part itemPart = bomItem.getWOItem().getPart();
            // Check for a single main part
            if (bomItemType == BOMItemTypeConst.FINISHED_GOOD && Util.isEmpty(bomNum)) {
                bomNum = itemPart.getNum();
                bomDescription = "Create a " + itemPart.getNum() + " - " + itemPart.getDescription();
            }
            item.setID(itemId);
            item.setDescription(bomItem.getWOItem().getDescription());
            item.setSortIDConfig(sortId);
            item.setSortIDInstruct(sortId);
            item.setPart(itemPart);
            item.setQty(bomItem.getWOItem().getQtyToFulfill());
            item.setUOM(bomItem.getWOItem().getUOM());
            item.setPriceAdjustment(new Money(0L));
            item.setInstructionNote(bomItem.getWOItem().getInstructionNote());
            item.setType(bomItemType); 
            if (item.getQty().equals(Quantity.quantityZero)) {
                continue;
            }
            items.add(item);
            sortId++;
            itemId--;
        }
        bom.setItems(items);
        bom.setNum(bomNum);
        bom.setDescription(bomDescription);
        // The auto-create type comes from the BOM default system property.
        bom.setAutoCreateType(BOMAutoCreateTypeConst.getConst(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt()));
        // The BOM is loaded only when the Bill of Materials module could be shown.
        if (showModule("Bill of Materials")) {
            BOMModuleClient bomModuleClient = (BOMModuleClient)getModule("Bill of Materials");
            bomModuleClient.loadBOM(bom);
            bomModuleClient.getController().setModified(true);
        }
    } // createBom(List<WOItemRowTreeData> bomCreateList)


    private void cboClassItemStateChanged() {
        // The update runs on the Swing event thread after a 200 ms pause on a helper thread. Class
        // changes made while loading, or a cleared class (-1), are ignored. updateItemClasses
        // checks `loading` again when it runs.
        if (!loading && pnlClass.getSelectedID() != -1) {
            // The item classes are updated on the event thread after a 200 ms pause on a separate
            // thread. If the wait is interrupted, the error is logged and the update is skipped.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimeUnit.MILLISECONDS.sleep(200); // Short delay before updating the item classes
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                updateItemClasses();
                            }
                        });
                    } catch (InterruptedException ex) {
                        LOGGER.log(Level.ERROR, ex.getMessage(), ex);
                    }
                }
            }, "MOModule-ClassItemChanged");
            t.start();
        }
    } // cboClassItemStateChanged
    
    
    private void checkUpdateOfWOs() {
        // The class is set to the new group's default with `loading` raised, so the class listener
        // does not prompt. With work order rows present, updateItemClasses is then called
        // directly, followed by the location update.
        LocationGroupImpl lg = cboLocationGroup.getSelectedLG();
        if (lg != null && SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
            loading = true;
            pnlClass.setSelectedID(lg.getDefaultQBClassID());
            loading = false;
        }
        if (tblWorkOrders.getModel().getRowCount() > 0) {
            if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean() && lg != null) {
                updateItemClasses();
            }
            updateWOLG();
        }
    } // checkUpdateOfWOs


    /**
     * Changes the location group, and a default location if one exists, of all WOs
     */
    private void updateWOLG() {
        // The order is saved with reload before the WO list is read. Each WO takes the new group
        // and the first BOM default pick location inside it; otherwise it takes the server's
        // default manufacturing location when positive. The WOs are saved with picks updated and
        // the order is reloaded without a prompt.
        if (UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.the.work.order.locations.to.be.updated.to.the.new.location.group"), resourceBundle.getString("update.work.orders"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            int newLG = cboLocationGroup.getSelectedID();
            saveMO(getMO(), true);
            int newLoc = -1;
            // A failed request leaves newLoc at -1, which keeps the WOs' existing locations unless
            // a BOM default applies.
            EVEvent request2 = getEveManager().createRequest("Manufacture Order", "getDefaultManufacturingLocationID");
            request2.add("moLocGroup", newLG);
            EVEvent response2 = getEveManager().sendAndWait(request2);
            if (response2.getMessageType() != MesgConst.MSG_EXCEPTION) {
                newLoc = response2.getInt("moLoc");
            }
            ArrayList<WO> wos = getWOsFromPanel();
            for (WO wo : wos) {
                wo.getLocationGroup().setLocationGroupID(newLG);
                BOM bom = mo.getItem(wo.getMoItemID()).getBom();
                boolean hasDefLoc = false;
                if (bom != null && bom.getID() > 0) {
                    for (Location loc : bom.getDefaultPickLocations()) {
                        if (loc.getLocationGroupID() == newLG) {
                            wo.setLocation(loc);
                            hasDefLoc = true;
                            break;
                        }
                    }
                }
                if (!hasDefLoc && newLoc > 0) {
                    wo.getLocation().setLocationGroupID(newLG);
                    wo.getLocation().setLocationID(newLoc);
                }
            }
            EVEvent request = getEveManager().createRequest("Work Order", "saveWO");
            request.addObject("WOList", wos);
            request.add("UpdatePickLG", true);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = response.getString("message");
                UtilGui.showMessageDialog(error, resourceBundle.getString("work.order.error"), JOptionPane.ERROR_MESSAGE);
            }
            loadMO(mo.getID(), false);
        }
    } // updateWOLG


	/**
	 * Asks only when rows exist and nothing is loading. The selection is cleared and the handler
	 * run first, so the current row's edits are flushed and the old class cannot later be written
	 * back over the new one. Then every row's WO or MO item gets the class id and name, and the
	 * selection is restored.
	 */
	private void updateItemClasses() {
		if (tblWorkOrdersModel.getTableData().size() > 0 && !loading) {
			if (UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.the.work.orders.to.be.updated.to.the.new.class"),resourceBundle.getString("update.work.orders"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
				int[] selectedRowIDs = tblWorkOrdersModel.getSelectedIDs();
				tblWorkOrdersModel.clearSelection();
				tblWorkOrdersSelectionChanged();
				int classID=pnlClass.getSelectedID();
				// The class name is read from the combo filter's data for the chosen id.
				String className=pnlClass.getComboBox().getFilter().getData(classID).toString();
				for(WORowData rowData : tblWorkOrdersModel.getTableData()){
					if (rowData.getWO() != null) {
						WO wo = rowData.getWO();
						wo.setQbClassID(classID);
						wo.setQbClass(className);
					}
					else {
						MOItem moItem = rowData.getMOItem();
						moItem.setQbClassID(classID);
						moItem.setQbClass(className);
					}
				}
				tblWorkOrdersModel.setSelectedIDs(selectedRowIDs);
				tblWorkOrdersSelectionChanged();
			}
		}
	}

	private void btnPickActionPerformed() {
		// Needs a single row with a saved WO and the Picking authorization. The first pick for
		// that work order is opened in the Picking module, or an info message appears when there
		// is none.
		ArrayList<WORowData> data = tblWorkOrdersModel.getSelectedRowsData();
		if (data.size() != 1) return;
		WO wo = data.get(0).getWO();
		if (wo != null && wo.getID() >= 1) {
			if (getEveManager().isAuthorized("Picking")) {
				EVEvent request=getEveManager().createRequest("Picking","getPick");
				request.add("OrderNum",wo.getID());
				request.add("OrderType",OrderTypeConst.WO.getId());
				request.add("getFirstPick",true);
				EVEvent e=getEveManager().sendAndWait(request);
				if (e.getMessageType()==MesgConst.MSG_RESPONSE){
					Pick pick=(Pick)e.getObject("Pick");
					if (pick==null){
						UtilGui.showMessageDialog(resourceBundle.getString("there.are.no.picks.for.this.order"),resourceBundle.getString("pick.info"),JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					PickModuleClient pickModuleClient = (PickModuleClient)getModule("Picking");
					pickModuleClient.showModule("Picking");
					pickModuleClient.loadPick(pick.getPickID());
				}
				else handleException(e);
			}
		}
	}

	/**
	 * The mask is SHIFT_DOWN_MASK plus CTRL_DOWN_MASK of getModifiersEx, so either key
	 * alone is enough to skip the rest.
	 */
	private void tblWorkOrdersMouseReleased(MouseEvent e) {
		// Ignore clicks made with shift or control held down.
		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
		// With nothing selected, the row under the pointer is selected and the handler run before
		// the menu shows, so the menu's enabled items match that row.
		if ((e.getModifiersEx() & mask) > 0 ) return;
		
		if ( tblWorkOrdersModel.getSelectedRowsData().size() < 1 ) {
			// nothing is selected, so select the row under the cursor.
			int row = tblWorkOrders.rowAtPoint(e.getPoint());
			int columnIndex = tblWorkOrders.columnAtPoint(e.getPoint());
			tblWorkOrders.changeSelection( row, columnIndex, false, false );
			tblWorkOrdersSelectionChanged();
		}
		
		if(e.getButton()==MouseEvent.BUTTON2||e.getButton()==MouseEvent.BUTTON3)
			moItemContextMenu.show(e.getComponent(),e.getX(),e.getY());
	}

	private void menuItemWOAddActionPerformed() {
		// The context menu items call the same handlers as the toolbar buttons.
		btnWOAddActionPerformed();
	}

	private void menuItemWOStartActionPerformed() {
		btnWOStartActionPerformed();
	}

	private void menuItemPickActionPerformed() {
		btnPickActionPerformed();
	}

	private void menuItemWOFinishActionPerformed() {
		btnWOFinishActionPerformed();
	}

	private void menuItemWODeleteActionPerformed() {
		btnWODeleteActionPerformed();
	}

	private void menuItemWOVoidActionPerformed() {
		btnWOVoidActionPerformed();
	}

	// Issues an entered MO, saves it when it is new or modified, then finishes it.
	protected void btnQuickFulfillActionPerformed() {
		// An ENTERED order is set to ISSUED and marked modified so the save below includes it.
		// Saving happens when modified or new. After a finished run the order is reloaded without
		// a prompt, and the search is refreshed whether or not anything was done.
		MO curMO = getMO();
		if(curMO != null) {
			if (curMO.getStatus().isEntered()) {
				curMO.setStatus(MOStatusConst.ISSUED);
				getController().setModified(true);
			}
			boolean save = getController().isModified() || curMO.getID() < 1;
			if (saveAndFinishMO(curMO, save)){
				loadMO(curMO.getID(), false);
			}
		}
		
		executeSearch();
	}

	/**
	 * Returns early when the new location is in the WO's current group. That is the case when the
	 * selection handler loads the WO's own location, so that path does not prompt. For a new group
	 * the WO is updated and flushed, and on Yes it is saved with its picks moved and the order
	 * reloaded.
	 */
	private void cboWOLocationStateChanged() {
		WO wo=tblWorkOrdersModel.getSelectedRowData().getWO();
		LocationFBRowData newLoc=cboWOLocation.getSelectedData();
		// A location erased from the box is no location to take.
		if (newLoc == null)
			return;
		if ( wo.getLocation().getLocationGroupID() == newLoc.getLocationSearch().getGroupID() )
			return; // no changes.
		wo.getLocationGroup().setLocationGroupID(newLoc.getLocationSearch().getGroupID());
		wo.getLocationGroup().setLocationGroupName(newLoc.getLocationSearch().getGroup());
		saveWO();
		// saveWO has just written the detail fields into the row's WO, so reading it again gives
		// the object with all values.
		wo=tblWorkOrdersModel.getSelectedRowData().getWO(); // get the wo with all the values loaded.
		if(UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.to.update.all.the.picks.to.the.new.location.group.and.save"),resourceBundle.getString("update.picks"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
			EVEvent request = getEveManager().createRequest("Work Order","saveWO");
			request.addObject("WO",wo);
			request.add("UpdatePickLG",true);
			EVEvent e=getEveManager().sendAndWait(request);
			if (e.getMessageType() == MesgConst.MSG_EXCEPTION) {
				String error = e.getString("message");
				UtilGui.showMessageDialog(error,resourceBundle.getString("work.order.error"),JOptionPane.ERROR_MESSAGE);
			}
			loadMO(mo.getID(),false);
		}
	}

	private void tblWODetailsMouseReleased(MouseEvent evt) {
		// Needs a single click with Alt held. A BOM item image is preferred over the part image,
		// and nothing is requested when neither has a positive id. The thumbnail is scaled to the
		// width and height the server returns.
		if (evt.getClickCount() !=1) return;
		if (!evt.isAltDown()) return;
		try{
			WOItemRowTreeData data = tblWODetailsModel.getSelectedRowData();

			EVEvent event = getEveManager().createRequest("Image","getImage","ImageSearch","GetImageFromServer");
			int id = 0;
			String msg = "";
			if ( data.getMOItem().getBomItem() != null && data.getMOItem().getBomItem().getID() > 0 ) {
				id = data.getMOItem().getBomItem().getID();
				msg = resourceBundle.getString("bom.item.0",data.getMOItem().getBomItem().getDescription());
				event.add("tableName",TableConst.BOM_ITEM.getName());
			} else if ( data.getMOItem().getPart() != null && data.getMOItem().getPart().getID() > 0){
				id = data.getMOItem().getPart().getID();
				msg = resourceBundle.getString("part.0.1",data.getMOItem().getPart().getNum(),data.getMOItem().getPart().getDescription());
				event.add("tableName",TableConst.PART.getName());
			}
			if (id < 1) return;
			event.add("recordID",id);
			EVEvent e = getEveManager().sendAndWait(event);
			byte[] thumb = e.getEncodedBytes("thumbnail");
			if (thumb != null){
				int w = e.getInt("tWidth");
				int h = e.getInt("tHeight");

				ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb),w,h,false));

				UtilGui.showImageMessageDialog(image,msg);
			}
		}catch(IOException e){}
	}

	private void tblWODetailsSelectionChanged() {
		// Recomputes the details toolbar buttons for the new selection.
		enableControlsWODetails(true);
	}

	/**
	 * Needs a loaded order and a Yes. checkForSave may save or be cancelled. After the server
	 * unlinks, the order is reloaded through loadMO(int), which offers to save again, and the
	 * search refreshed.
	 */
	private void btnUnlinkSOActionPerformed() {
		if (mo == null) return;
		if (UtilGui.showConfirmDialog(resourceBundle.getString("are.you.sure.you.want.to.unlink.the.sales.order"), resourceBundle.getString("unlink.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		if (!checkForSave()) return;

		int moID = mo.getID();
		EVEvent request = getEveManager().createRequest("Manufacture Order", "unlinkSO");
		request.add("moID", moID);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			handleException(response);
		} else {
			loadMO(moID);
		    executeSearch();
		}
	}

	private void cboPriorityStateChanged() {
		// The priority is written into the row's BOM-type MO item and WO at once instead of
		// waiting for saveWO.
		final WORowData row = tblWorkOrdersModel.getSelectedRowData();
		if(row==null)
			return;

		final MOItem moItem = row.getMOItem();
		if (moItem != null && moItem.getType() == BOMItemTypeConst.BOM) {
			moItem.setPriorityID(cboPriority.getSelectedID());
		}
		
		final WO wo = row.getWO();
		if(wo != null)
			wo.setPriorityID(cboPriority.getSelectedID());
	}

	/**
	 * Ignored while loading. With work order rows present, an ENTERED order asks whether to move
	 * the work order dates. OK_OPTION and YES_OPTION are both 0 in JOptionPane, so Yes counts.
	 * Other statuses only get a notice that the work order dates are unchanged.
	 */
	protected void cboDateScheduledActionPerformed() {
		if (!loading) {
			int optionSelected;
			if (!tblWorkOrdersModel.getTableData().isEmpty()){
				if (mo != null && mo.getStatus().isEntered()) {
					optionSelected = UtilGui.showConfirmDialog(resourceBundle.getString("the.date.scheduled.of.this.order.has.changed"), resourceBundle.getString("date.scheduled.has.changed"), JOptionPane.YES_NO_CANCEL_OPTION);
					if (optionSelected == JOptionPane.OK_OPTION){
						// The selection is cleared first so a later flush of the selected row
						// cannot overwrite the new item dates.
						tblWorkOrdersModel.setSelectedID(-1);
						updateMOItemDateScheduled(cboDateScheduled.getDate());
					}
				} else if(cboDateScheduled.getSelectedItem() != null) {
					UtilGui.showMessageDialog(resourceBundle.getString("scheduled.dates.of.the.work.orders.have.not.been.changed"), resourceBundle.getString("date.scheduled.has.changed"), JOptionPane.INFORMATION_MESSAGE);

				}
			}
		}
	}

	protected void updateMOItemDateScheduled(Date dateScheduled) {
		// MOModule.updateMOItemDateScheduledWithTime updates the items, then the table refresh
		// shows the new dates.
		MOModule.updateMOItemDateScheduledWithTime(pnlMOItems.getMOItems(), dateScheduled);
		tblWorkOrdersModel.refresh();

	}

	/**
	 * Gives other classes direct access to the MO scheduled-date combo.
	 */
	public FBDateComboBox getCboDateScheduled() {
		return cboDateScheduled;
	}

	protected void setPnlMOItems(PnlMOItems pnlMOItems) {
		this.pnlMOItems = pnlMOItems;
	}
	
	/**
	 * Saves first and needs either checkContents or valid custom fields, and PO auto numbering
	 * must be on. An option value of 2 ends without a request. For error code 14 the first error
	 * parameter is shown in a confirmation, and on Yes the same request is sent again with
	 * createAnywayFlag set to true.
	 */
	protected void btnMoToPoActionPerformed() {
		if (!checkForSave()) return;
		if (!(checkContents() || pnlCustomFields.isPanelValid(true))) {
			UtilGui.showMessageDialog(resourceBundle.getString("the.manufacture.order.must.be.saved.before.a.purchase.order.can.be.created.from.it"), resourceBundle.getString("save.manufacture.order"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		String poNum = SystemPropertyConst.PO_AUTO_NUMBER.getString();
		if (poNum == null) {
			UtilGui.showMessageDialog(resourceBundle.getString("purchase.order.auto.number.must.be.turned.on.for.mo.to.po.to.work"), resourceBundle.getString("po.auto.numbering.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int moToPOOption = showMoToPoOptionDialog();
		if (moToPOOption == 2) return;
		
		EVEvent request = getEveManager().createRequest("Manufacture Order", "moToPo");
		EVEvent response;
		request.add("moID", mo.getID());
		request.add("createAnywayFlag", Boolean.FALSE);
		request.add("MO TO PO Option", moToPOOption);
		response = getEveManager().sendAndWait(request); 
		
		if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION && response.getInt("errorCode") ==  14) {
			String[] params = (String[]) response.get("errorParams"); 
			String partsWithNoVendor = params[0];
			if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(resourceBundle.getString("the.following.parts.do.not.have.active.vendors.associated", partsWithNoVendor), resourceBundle.getString("parts.without.known.vendors"), JOptionPane.YES_NO_OPTION)) {
				return;
			} else {
				request.add("createAnywayFlag", Boolean.TRUE);
				response = getEveManager().sendAndWait(request);
			}
		}
		
		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
			String pos = response.getString("num");
			
			    // A response without a number shows a message and skips the reload; otherwise the
			    // created numbers are listed and the order reloaded.
			    if(pos == null) {
					  UtilGui.showMessageDialog(resourceBundle.getString("copyButtonAction.showMessageDialog.poNumNull.message"), resourceBundle.getString("purchase.order.s.created"), JOptionPane.INFORMATION_MESSAGE);
					} else {
				
	  			UtilGui.showMessageDialog(resourceBundle.getString("the.following.purchase.order.s.were.created.0",pos), resourceBundle.getString("purchase.order.s.created"), JOptionPane.INFORMATION_MESSAGE);
	  			loadMO(mo.getID());
			}
		} else {
			UtilGui.showMessageDialog(ErrorHandler.getJustTheErrorMessage(response), resourceBundle.getString("no.purchase.orders.created"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected int showMoToPoOptionDialog() {
		// The chosen value is read right after setVisible returns and passed on as the MO-to-PO
		// option.
		MOToPOOptionDialog moToPOOptionDialog = new MOToPOOptionDialog();
		moToPOOptionDialog.setVisible(true);
		return moToPOOptionDialog.getOption();		
	}

	private void tabContentStateChanged() {
		// Dropbox data loads only when its tab is selected with an order loaded.
		if (mo != null) {
			if(tabContent.indexOfComponent(pnlDropbox)== tabContent.getSelectedIndex()){
				pnlDropbox.loadData(mo.getNum());
			}
		}
	}

	private void btnWoDetailsFinishActionPerformed() {
		// The row is flushed and must exist. After the save prompt, which may reload, the row is
		// found again by its id and its WO is finished. The tree selection index is then restored.
		saveWO();
		WOItemRowTreeData data=tblWODetailsModel.getSelectedRowData();
		if(data==null) return;

		if(!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION, true)) return;
		tblWODetailsModel.setSelectedID(data.getID());
		data = tblWODetailsModel.getSelectedRowData();
		int selectedIndex = tblWODetailsModel.getSelectedRowIndex();
		
		WO wo=data.getWO();
		finishWo(wo); 
		tblWODetailsModel.setSelectedRowIndex(selectedIndex);
	}

	private void finishWo(WO wo) {
		// Fulfilled WOs are skipped. The wizard gets a copy rebuilt from XML in which every raw
		// good uses its full quantity to fulfill.
		if (wo.getStatus() == WOStatusConst.FULFILLED) return;
		// reload the WO from the xml string
		WO newWO = (WO)UtilXML.getObject(wo.getXml(),WOImpl.class);
		for(WOItem woItem:newWO.getItemsRawGoods()){
			woItem.setQtyUsed(woItem.getQtyToFulfill());
		}
		// copy the default locations of the finished goods from the original WO
		for(int index=0;index<newWO.getItemsFinishedGoods().size();index++){
			// Finished goods' default locations are copied from the original WO by index, so both
			// lists must be in the same order.
			newWO.getItemsFinishedGoods().get(index).getPart().setDefaultLocations(
					wo.getItemsFinishedGoods().get(index).getPart().getDefaultLocations());
		}
		// The labor prompt can stop the finish before the wizard is built.
		if (needsLabor(wo)) return;
		WOSaveWizard wiz = new WOSaveWizard(baseFrame,getEveManager(),reportViewer,newWO,WOStatusConst.FULFILLED,mo);
		// When the wizard reports it need not be shown, this method returns without reloading or
		// running reports.
		if (wiz.isDontShowWizard())return;
		if(wiz.showWizard(true)){
			loadMO(mo.getID(),false);
			executeSearch();
			wiz.doReports();
		}
	}





















































	// -- Work Order tab --









	

	// -- Main Toolbar --






















	protected void initComponents() {
		// Builds the whole screen: every component is created first, then configured and placed.
		// Text comes from the "mo" bundle here, not from the resourceBundle field. The tab order
		// set here is what TAB_CUSTOM relies on, and each listener forwards to a handler method of
		// this class.
		final java.util.ResourceBundle bundle = ResourceBundle
				.getBundle("mo");

		this.splMOSearch = new FBSplitPane();
		final JPanel pnlLeft = new JPanel();
		final IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		final JPanel pnlSearch = new JPanel();
		final JPanel pnlSearchButtons = new JPanel();
		final JButton btnSearchView = new JButton();
		this.pnlMOSearch = new MOSearchPanel();
		final JPanel pnlRight = new JPanel();
		this.pnlTitle = new RefreshTitlePanel();
		final JPanel pnlContent = new JPanel();
		this.tabContent = new FBTabbedPane();
		this.pnlGeneral = new JPanel();
		final JLabel lblNumber = new JLabel();
		this.txtNumber = new FBTextField();
		final JLabel lblType = new JLabel();
		this.cboMOType = new FBComboBox<BOMTypeRowData>();
		final JLabel lblStatus = new JLabel();
		this.txtStatus = new FBLabel();
		final JLabel lblDateScheduled = new JLabel();
		this.cboDateScheduled = new FBDateComboBox();
		final JLabel lblComplete = new JLabel();
		this.txtComplete = new FBTextFieldPercent();
		this.btnCost = new JButton();
		final JLabel lblLocationGroup = new JLabel();
		this.cboLocationGroup = new PPStringLocationGroupID();
		this.lblClass = new JLabel();
		this.pnlClass = new PPStringQBClassID();
		this.pnlSO = new IconTitleBorderPanel();
		final JLabel lblSONumber = new JLabel();
		this.txtSONumber = new FBLinkLabel();
		final JLabel lblSOCustomer = new JLabel();
		this.txtSOCustomer = new FBLabel();
		final JLabel lblSODateScheduled = new JLabel();
		this.txtSODateScheduled = new FBLabel();
		final JLabel lblSOStatus = new JLabel();
		this.txtSOStatus = new FBLabel();
		final JLabel lblSONote = new JLabel();
		final JScrollPane scrSONote = new JScrollPane();
		this.txtSONote = new AutoResizingTextArea();
		this.btnUnlinkSO = new FBSideToolbarButton();
		final IconTitleBorderPanel pnlWorkOrders = new IconTitleBorderPanel();
		final JPanel pnlWorkOrderTable = new JPanel();
		final JPanel pnlQuickAdd = new JPanel();
		final JLabel lblQAQty = new JLabel();
		this.txtQAQty = new FBTextFieldInt();
		final JLabel lblQABOM = new JLabel();
		this.cboQABOM = new PPStringBOMNum();
		this.btnWOAdd = new FBSideToolbarButton();
		final JScrollPane scrWorkOrders = new JScrollPane();
		this.tblWorkOrders = new FBTable();
		final FBSideToolbar tbrWorkOrders = new FBSideToolbar();
		this.btnWOStart = new FBSideToolbarButton();
		this.btnPick = new FBSideToolbarButton();
		this.btnWOFinish = new FBSideToolbarButton();
		this.btnWODelete = new FBSideToolbarButton();
		this.btnWOVoid = new FBSideToolbarButton();
		final FBTabbedPane tabWOEdit = new FBTabbedPane();
		final JPanel pnlWOEditDetails = new JPanel();
		final JLabel lblWONumber = new JLabel();
		this.txtWONumber = new JTextField();
		this.lblCategory = new JLabel();
		this.cboCalCategory = new FBTreeComboBox<WoCategoryRowTreeData>();
		final JLabel lblWOQty = new JLabel();
		this.txtWOQty = new FBTextFieldInt();
		final JLabel lblWOCustomer = new JLabel();
		this.pnlCustomer = new PPStringCustomerID();
		final JLabel lblWODateScheduled = new JLabel();
		this.cboWODateScheduled = new FBDateComboBox();
		final JLabel lblWOLocation = new JLabel();
		this.cboWOLocation = new FBComboBox<LocationFBRowData>();
		final JLabel lblPriority = new JLabel();
		this.cboPriority = new FBConstComboBox<>();
		this.lblWOClass = new JLabel();
		this.pnlWOClass = new PPStringQBClassID();
		this.pnlAssignedUsers = new AssignedUsersPanel();
		final JPanel pnlWONotes = new JPanel();
		final JScrollPane scrollPane1 = new JScrollPane();
		this.txtWONotes = new FBTextArea();
		final JPanel pnlDetails = new JPanel();
		final IconTitleBorderPanel iconTitleBorderPanel1 = new IconTitleBorderPanel();
		final JPanel panel1 = new JPanel();
		final JLabel lblDateCreated = new JLabel();
		this.txtDateCreated = new FBLabelDate();
		final JLabel lblRevision = new JLabel();
		this.txtRevision = new FBLabel();
		final JLabel lblDateIssued = new JLabel();
		this.txtDateIssued = new FBLabelDate();
		final JLabel lblLastUser = new JLabel();
		this.txtLastUser = new FBLabel();
		final JLabel lblDateFulfilled = new JLabel();
		this.txtDateFulfilled = new FBLabelDate();
		final JLabel lblDateLastModified = new JLabel();
		this.txtDateLastModified = new FBLabelDate();
		this.urlLink = new FBEditableUrlLink();
		final IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
		final JScrollPane scrNote = new JScrollPane();
		this.txtNote = new FBTextArea();
		this.pnlMOItems = new PnlMOItems();
		this.pnlWODetails = new JPanel();
		final JScrollPane scrWODetails = new JScrollPane();
		this.tblWODetails = new FBTreeTable();
		final FBSideToolbar tbrItemConfig = new FBSideToolbar();
		this.btnItemAdd = new FBSideToolbarButton();
		this.btnItemRemove = new FBSideToolbarButton();
		this.btnItemUp = new FBSideToolbarButton();
		this.btnItemDown = new FBSideToolbarButton();
		this.btnCreateBom = new FBSideToolbarButton();
		this.btnWoDetailsFinish = new FBSideToolbarButton();
		final JPanel pnlTabMemo = new JPanel();
		this.pnlMemo = new MemoPanel();
		final JPanel pnlTabCustomFields = new JPanel();
		this.pnlCustomFields = new PnlCustomFields(this);
		this.pnlDropbox = new DropboxPanel();
		this.mainToolBar = new JToolBar();
		this.btnNew = new FBMainToolbarButton();
		this.btnIssue = new FBMainToolbarButton();
		this.btnUnissue = new FBMainToolbarButton();
		this.btnSave = new FBMainToolbarButton();
		this.btnDelete = new FBMainToolbarButton();
		this.btnCloseShort = new FBMainToolbarButton();
		final JSeparator jSeparator1 = new JSeparator();
		this.btnMoToPo = new FBMainToolbarButton();
		this.btnQuickFulfill = new FBMainToolbarButton();
		this.btnAutoMO = new FBMainToolbarButton();
		this.btnDuplicate = new FBMainToolbarButton();
		this.moItemContextMenu = new JPopupMenu();
		this.menuItemWOAdd = new JMenuItem();
		this.menuItemWOStart = new JMenuItem();
		this.menuItemPick = new JMenuItem();
		this.menuItemWOFinish = new JMenuItem();
		this.menuItemWODelete = new JMenuItem();
		this.menuItemWOVoid = new JMenuItem();
		this.popSearch = new JPopupMenu();
		this.mniIssue = new JMenuItem();
		this.mniUnissue = new JMenuItem();

		// The module fills its area with one split pane: search on the left and the order on the
		// right.
		this.setName("MOModuleClient"); // NOI18N
		this.setLayout(new BorderLayout());

		this.splMOSearch.setBorder(null);
		// The search side starts 220 pixels wide and can be collapsed with one click.
		this.splMOSearch.setDividerLocation(220);
		this.splMOSearch.setOneTouchExpandable(true);
		this.splMOSearch.setFocusable(false);
		this.splMOSearch.setName("splMOSearch"); // NOI18N

		pnlLeft.setMinimumSize(new java.awt.Dimension(1, 1));
		pnlLeft.setName("TOSearchPanel"); // NOI18N
		pnlLeft.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle(bundle
				.getString("MOModuleClient.pnlSearchTitle.title")); // NOI18N
		pnlSearchTitle
				.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		// In these layouts the trailing 1.0E-4 weights belong to an extra empty column and row
		// that take almost no space.
		pnlSearchTitle.setLayout(new GridBagLayout());
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0,
				0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };

		pnlSearch.setName("TOSearchPanel"); // NOI18N
		pnlSearch.setLayout(new BorderLayout());

		pnlSearchButtons.setBorder(null);
		pnlSearchButtons.setName("TOSearchButtonsPanel"); // NOI18N
		pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnSearchView.setMnemonic(bundle.getString(
				"MOModuleClient.btnSearchView.mnemonic").charAt(0)); // NOI18N
		btnSearchView.setText(bundle
				.getString("MOModuleClient.btnSearchView.text")); // NOI18N
		btnSearchView
				.setToolTipText(bundle
						.getString("MOModuleClient.btnSearchView.toolTipText")); // NOI18N
		btnSearchView.setName("btnSearchView"); // NOI18N
		btnSearchView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnSearchViewActionPerformed();
			}
		});
		pnlSearchButtons.add(btnSearchView);

		pnlSearch.add(pnlSearchButtons, java.awt.BorderLayout.SOUTH);

		this.pnlMOSearch.setName("pnlTOSearch"); // NOI18N
		this.pnlMOSearch.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.pnlMOSearchMouseClicked(evt);
			}
		});
		pnlSearch.add(this.pnlMOSearch, java.awt.BorderLayout.CENTER);

		// Positional GridBagConstraints: anchor 10 is CENTER and fill 1 is BOTH in
		// java.awt.GridBagConstraints.
		pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0,// gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlLeft.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		this.splMOSearch.setLeftComponent(pnlLeft);

		pnlRight.setMinimumSize(new java.awt.Dimension(1, 1));
		pnlRight.setName("TOMainPanel"); // NOI18N
		pnlRight.setLayout(new BorderLayout());

		this.pnlTitle.setBorder(new EtchedBorder());
		this.pnlTitle.setName("TOTitlePanel"); // NOI18N
		// The title panel shows the 32-pixel module icon; getModuleIconClassPath returns the
		// 48-pixel one.
		this.pnlTitle.setModuleIcon(new ImageIcon(this.getClass()
				.getResource("/module/manufactureorder32.png"))); // NOI18N
		this.pnlTitle.setModuleTitle(bundle
				.getString("MoModuleTitle")); // NOI18N
		pnlRight.add(this.pnlTitle, java.awt.BorderLayout.NORTH);

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		this.tabContent.setName("TOTabs"); // NOI18N
		this.tabContent.setPreferredSize(new java.awt.Dimension(609, 600));
		// Switching tabs lets tabContentStateChanged load Dropbox data on demand.
		this.tabContent.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.tabContentStateChanged();
			}
		});

		this.pnlGeneral.setName("TOGeneralTab"); // NOI18N
		this.pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.pnlGeneral.setOpaque(false);
		this.pnlGeneral
				.setPreferredSize(new java.awt.Dimension(605, 300));
		// Six columns hold label and field pairs. Only row 4, the work orders panel, has weight,
		// so it takes any extra height.
		this.pnlGeneral.setLayout(new GridBagLayout());
		((GridBagLayout) this.pnlGeneral.getLayout()).columnWidths = new int[] {
				0, 0, 0, 105, 0, 0 };
		((GridBagLayout) this.pnlGeneral.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 0.0, 0.19999999999999998, 0.0, 0.0 };
		((GridBagLayout) this.pnlGeneral.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0 };

		lblNumber.setText(bundle.getString("MOModuleClient.lblNumber.text")); // NOI18N
		lblNumber.setFont(lblNumber.getFont().deriveFont(
				lblNumber.getFont().getStyle() & ~java.awt.Font.BOLD));
		lblNumber.setName("lblNumber"); // NOI18N
		this.pnlGeneral.add(lblNumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// Order numbers longer than 25 characters cannot be typed.
		this.txtNumber.setMaxCharacters(25);
		this.txtNumber.setName("txtNumber"); // NOI18N
		this.pnlGeneral.add(this.txtNumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblType.setText(bundle.getString("MOModuleClient.lblType.text")); // NOI18N
		lblType.setName("lblType"); // NOI18N
		this.pnlGeneral.add(lblType, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboMOType.setName("cboMOType"); // NOI18N
		this.pnlGeneral.add(this.cboMOType, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblStatus.setText(bundle.getString("MOModuleClient.lblStatus.text")); // NOI18N
		lblStatus.setName("lblStatus"); // NOI18N
		this.pnlGeneral.add(lblStatus, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// Font style 1 is Font.BOLD, so the status shows in bold.
		this.txtStatus.setFont(new java.awt.Font("Open Sans", 1, 12)); // NOI18N
		this.txtStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtStatus
				.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtStatus.setEditable(false);
		this.txtStatus.setName("txtStatus"); // NOI18N
		this.pnlGeneral.add(this.txtStatus, new GridBagConstraints(5, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateScheduled.setText(bundle
				.getString("MOModuleClient.lblDateScheduled.text")); // NOI18N
		lblDateScheduled.setName("lblDateScheduled"); // NOI18N
		this.pnlGeneral.add(lblDateScheduled, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboDateScheduled.setName("cboDateScheduled"); // NOI18N
		// A second action listener on this combo: initModule adds one that only marks the form
		// modified.
		this.cboDateScheduled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.cboDateScheduledActionPerformed();
			}
		});
		this.pnlGeneral.add(this.cboDateScheduled, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblComplete.setText(bundle
				.getString("MOModuleClient.lblComplete.text")); // NOI18N
		lblComplete
				.setToolTipText(bundle
						.getString("MOModuleClient.lblComplete.toolTipText")); // NOI18N
		lblComplete.setName("lblComplete"); // NOI18N
		this.pnlGeneral.add(lblComplete, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtComplete.setEditable(false);
		this.txtComplete.setFocusable(false);
		this.txtComplete.setName("txtComplete"); // NOI18N
		this.pnlGeneral.add(this.txtComplete, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.btnCost.setText(bundle.getString("MOModuleClient.btnCost.text")); // NOI18N
		this.btnCost.setName("btnCost"); // NOI18N
		this.btnCost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCostActionPerformed();
			}
		});
		// Anchor 17 is WEST and fill 3 is VERTICAL; the button spans the two status columns.
		this.pnlGeneral.add(this.btnCost, new GridBagConstraints(4, // gridx
				1, // gridy;
				2, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				17, // anchor
				3, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblLocationGroup.setText(bundle
				.getString("MOModuleClient.lblLocationGroup.text")); // NOI18N
		lblLocationGroup.setName("lblLocationGroup"); // NOI18N
		this.pnlGeneral.add(lblLocationGroup, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.cboLocationGroup.setName("PickGeneralLocGroupCbo"); // NOI18N
		this.cboLocationGroup.setPreferredSize(new java.awt.Dimension(125,
				21));
		// The location group picker's change listener is added in initModule after init.
		this.pnlGeneral.add(this.cboLocationGroup, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), 0, 0));

		this.lblClass.setText(bundle
				.getString("MOModuleClient.lblClass.text")); // NOI18N
		this.lblClass.setName("lblClass"); // NOI18N
		this.pnlGeneral.add(this.lblClass, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.pnlClass.setName("PickGeneralLocGroupCbo"); // NOI18N
		this.pnlClass.setPreferredSize(new java.awt.Dimension(125, 21));
		this.pnlGeneral.add(this.pnlClass, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		// Built here but hidden in initModule until loadMO finds a sales order.
		this.pnlSO.setBorder(new TitledBorder(null, bundle
				.getString("MOModuleClient.pnlSO.border"), // NOI18N
				TitledBorder.LEADING, TitledBorder.TOP));
		this.pnlSO.setTitle(bundle.getString("MOModuleClient.pnlSO.title")); // NOI18N
		this.pnlSO
				.setType(IconTitleBorderPanel.IconConst.SalesOrders);
		this.pnlSO.setName("pnlSO"); // NOI18N
		this.pnlSO.setLayout(new GridBagLayout());
		((GridBagLayout) this.pnlSO.getLayout()).columnWidths = new int[] { 0,
				0, 0, 157, 0, 0, 0, 0, 0 };
		((GridBagLayout) this.pnlSO.getLayout()).rowHeights = new int[] { 0, 0,
				0 };
		((GridBagLayout) this.pnlSO.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) this.pnlSO.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 1.0E-4 };

		lblSONumber.setText(bundle.getString("MOModuleClient.lblSONumber.text")); // NOI18N
		lblSONumber.setName("lblSONumber"); // NOI18N
		this.pnlSO.add(lblSONumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSONumber.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSONumber.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSONumber.setName("txtSONumber"); // NOI18N
		this.pnlSO.add(this.txtSONumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				17, // anchor
				3, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSOCustomer.setText(bundle
				.getString("MOModuleClient.lblSOCustomer.text")); // NOI18N
		lblSOCustomer.setName("lblSOCustomer"); // NOI18N
		this.pnlSO.add(lblSOCustomer, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSOCustomer.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSOCustomer.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSOCustomer.setEditable(false);
		this.txtSOCustomer.setName("txtSOCustomer"); // NOI18N
		this.pnlSO.add(this.txtSOCustomer, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSODateScheduled.setText(bundle
				.getString("MOModuleClient.lblSODateScheduled.text")); // NOI18N
		lblSODateScheduled.setName("lblSODateScheduled"); // NOI18N
		this.pnlSO.add(lblSODateScheduled, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSODateScheduled.setPreferredSize(new java.awt.Dimension(100,
				20));
		this.txtSODateScheduled.setMinimumSize(new java.awt.Dimension(100,
				20));
		this.txtSODateScheduled.setEditable(false);
		this.txtSODateScheduled.setName("txtSODateScheduled"); // NOI18N
		this.pnlSO.add(this.txtSODateScheduled, new GridBagConstraints(5, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblSOStatus.setText(bundle
				.getString("MOModuleClient.lblSOStatus.text")); // NOI18N
		lblSOStatus.setName("lblSOStatus"); // NOI18N
		this.pnlSO.add(lblSOStatus, new GridBagConstraints(6, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtSOStatus.setPreferredSize(new java.awt.Dimension(100, 20));
		this.txtSOStatus.setMinimumSize(new java.awt.Dimension(100, 20));
		this.txtSOStatus.setEditable(false);
		this.txtSOStatus.setName("txtSOStatus"); // NOI18N
		this.pnlSO.add(this.txtSOStatus, new GridBagConstraints(7, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblSONote.setText(bundle.getString("MOModuleClient.lblSONote.text")); // NOI18N
		lblSONote.setName("lblSONote"); // NOI18N
		this.pnlSO.add(lblSONote, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		scrSONote.setName("scrSONote"); // NOI18N
		this.txtSONote.setWrapStyleWord(true);
		this.txtSONote.setLineWrap(true);
		this.txtSONote.setEditable(false);
		this.txtSONote.setOpaque(false);
		this.txtSONote.setName("txtSONote"); // NOI18N
		scrSONote.setViewportView(this.txtSONote);

		// The sales order note spans six columns next to its label.
		this.pnlSO.add(scrSONote, new GridBagConstraints(1, // gridx
				1, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		// The unlink button sits at the right of the note row; anchor 13 is EAST.
		this.btnUnlinkSO.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
		this.btnUnlinkSO.setToolTipText(bundle
				.getString("MOModuleClient.btnUnlinkSO.toolTipText")); // NOI18N
		this.btnUnlinkSO.setName("btnUnlinkSO"); // NOI18N
		this.btnUnlinkSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnUnlinkSOActionPerformed();
			}
		});
		this.pnlSO.add(this.btnUnlinkSO, new GridBagConstraints(7, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				13, // anchor
				3, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// The sales order panel spans all six columns of row 3.
		this.pnlGeneral.add(this.pnlSO, new GridBagConstraints(0, // gridx
				3, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		pnlWorkOrders.setTitle(bundle
				.getString("MOModuleClient.pnlWorkOrders.title")); // NOI18N
		pnlWorkOrders
				.setType(IconTitleBorderPanel.IconConst.WorkOrders);
		pnlWorkOrders.setName("pnlWorkOrders"); // NOI18N
		// The work order table row starts at 286 pixels and takes any extra height; the edit tabs
		// below it do not grow.
		pnlWorkOrders.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWorkOrders.getLayout()).columnWidths = new int[] {
				0, 163, 0, 0 };
		((GridBagLayout) pnlWorkOrders.getLayout()).rowHeights = new int[] {
				286, 0, 0 };
		((GridBagLayout) pnlWorkOrders.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 1.0, 1.0E-4 };
		((GridBagLayout) pnlWorkOrders.getLayout()).rowWeights = new double[] {
				1.0, 0.0, 1.0E-4 };

		pnlWorkOrderTable.setName("pnlWorkOrderTable"); // NOI18N
		pnlWorkOrderTable.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWorkOrderTable.getLayout()).columnWidths = new int[] {
				0, 0, 0 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).rowHeights = new int[] {
				0, 0, 0 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).columnWeights = new double[] {
				1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlWorkOrderTable.getLayout()).rowWeights = new double[] {
				0.0, 1.0, 1.0E-4 };

		pnlQuickAdd.setName("pnlQuickAdd"); // NOI18N
		pnlQuickAdd.setLayout(new GridBagLayout());
		((GridBagLayout) pnlQuickAdd.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0 };

		lblQAQty.setText(bundle.getString("MOModuleClient.lblQAQty.text")); // NOI18N
		lblQAQty.setFocusable(false);
		lblQAQty.setName("lblQAQty"); // NOI18N
		pnlQuickAdd.add(lblQAQty, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// The quick-add quantity is right-aligned and starts with the bundle's default text;
		// clearControls sets it to 1.
		this.txtQAQty.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		this.txtQAQty.setText(bundle.getString("MOModuleClient.txtQAQty.text")); // NOI18N
		this.txtQAQty.setMinimumSize(new java.awt.Dimension(80, 20));
		this.txtQAQty.setName("TOQAQuantityTextField"); // NOI18N
		this.txtQAQty.setPreferredSize(new java.awt.Dimension(80, 20));
		this.txtQAQty.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(final java.awt.event.KeyEvent evt) {
				MOModuleClient.this.txtQAQtyKeyPressed(evt);
			}
		});
		pnlQuickAdd.add(this.txtQAQty, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		lblQABOM.setText(bundle.getString("MOModuleClient.lblQABOM.text")); // NOI18N
		lblQABOM.setFocusable(false);
		lblQABOM.setName("lblQABOM"); // NOI18N
		pnlQuickAdd.add(lblQABOM, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 10, 0, 0), // insets
				0, 0));

		// Disables tab-triggered change events on the quick-add BOM combo, whose change listener
		// starts the add wizard.
		this.cboQABOM.setTabFireChangeListeners(false);
		this.cboQABOM.setName("cboQABOM"); // NOI18N
		pnlQuickAdd.add(this.cboQABOM, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		this.btnWOAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		this.btnWOAdd.setToolTipText(bundle
				.getString("MOModuleClient.btnWOAdd.toolTipText")); // NOI18N
		this.btnWOAdd.setName("btnWOAdd"); // NOI18N
		this.btnWOAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOAddActionPerformed();
			}
		});
		pnlQuickAdd.add(this.btnWOAdd, new GridBagConstraints(4, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlWorkOrderTable.add(pnlQuickAdd, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		scrWorkOrders.setName("scrWorkOrders"); // NOI18N

		this.tblWorkOrders.setName("tblWorkOrders"); // NOI18N
		// Mouse release may select a row and shows the work order context menu.
		this.tblWorkOrders.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.tblWorkOrdersMouseReleased(evt);
			}
		});
		// Every selection change validates and flushes the previous row before the new one is
		// shown.
		this.tblWorkOrders.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener() {
			public void selectionChanged(final javax.swing.event.ListSelectionEvent evt) {
				MOModuleClient.this.tblWorkOrdersSelectionChanged();
			}
		});
		scrWorkOrders.setViewportView(this.tblWorkOrders);

		pnlWorkOrderTable.add(scrWorkOrders, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// The work order status buttons sit in a vertical toolbar to the right of the table.
		tbrWorkOrders.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrWorkOrders.setName("tbrWorkOrders"); // NOI18N

		this.btnWOStart.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/status/start.png"))); // NOI18N
		this.btnWOStart.setToolTipText(bundle
				.getString("MOModuleClient.btnWOStart.toolTipText")); // NOI18N
		this.btnWOStart.setLarger(true);
		this.btnWOStart.setText("Start");
		this.btnWOStart.setName("btnWOStart"); // NOI18N
		this.btnWOStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOStartActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOStart);

		this.btnPick.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/picking24.png"))); // NOI18N
		this.btnPick.setToolTipText(bundle
				.getString("MOModuleClient.btnPick.toolTipText")); // NOI18N
		this.btnPick.setLarger(true);
		this.btnPick.setText("To Pick");
		this.btnPick.setName("btnPick"); // NOI18N
		this.btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnPickActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnPick);

		this.btnWOFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/status/check_blue.png"))); // NOI18N
		this.btnWOFinish
				.setToolTipText(bundle
						.getString("MOModuleClient.btnWOFinish.toolTipText")); // NOI18N
		this.btnWOFinish.setLarger(true);
		this.btnWOFinish.setText("Finish");
		this.btnWOFinish.setName("btnWOFinish"); // NOI18N
		this.btnWOFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOFinishActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOFinish);

		this.btnWODelete.setToolTipText(bundle
				.getString("MOModuleClient.btnWODelete.toolTipText")); // NOI18N
		this.btnWODelete.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		this.btnWODelete.setLarger(true);
		this.btnWODelete.setText("Delete");
		this.btnWODelete.setName("btnWODelete"); // NOI18N
		this.btnWODelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWODeleteActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWODelete);

		this.btnWOVoid.setToolTipText(bundle
				.getString("MOModuleClient.btnWOVoid.toolTipText")); // NOI18N
		this.btnWOVoid
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_void.png"))); // NOI18N
		this.btnWOVoid.setLarger(true);
		this.btnWOVoid.setText("Void");
		this.btnWOVoid.setName("btnWOVoid"); // NOI18N
		this.btnWOVoid.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWOVoidActionPerformed();
			}
		});
		tbrWorkOrders.add(this.btnWOVoid);

		// The toolbar spans both rows of the table panel, quick add and table.
		pnlWorkOrderTable.add(tbrWorkOrders, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				2, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlWorkOrders.add(pnlWorkOrderTable, new GridBagConstraints(0, // gridx
				0, // gridy;
				3, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		tabWOEdit.setName("tabWOEdit"); // NOI18N

		pnlWOEditDetails.setName("pnlWOEditDetails"); // NOI18N
		// The WO details sub-tab uses a four-row grid of label and field pairs.
		pnlWOEditDetails.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWOEditDetails.getLayout()).columnWidths = new int[] {
				0, 144, 0, 239, 0, 0 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).rowHeights = new int[] {
				0, 0, 0, 0, 0 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlWOEditDetails.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		lblWONumber.setText(bundle.getString("MOModuleClient.lblWONumber.text")); // NOI18N
		lblWONumber.setName("lblWONumber"); // NOI18N
		pnlWOEditDetails.add(lblWONumber, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 3, 5, 5), // insets
				0, 0));

		// The WO number can be changed only in code; saveWO still reads it back.
		this.txtWONumber.setEditable(false);
		this.txtWONumber.setName("txtWONumber"); // NOI18N
		pnlWOEditDetails.add(this.txtWONumber, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0.5, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 0, 5, 5), // insets
				0, 0));

		this.lblCategory.setText("Category:");
		this.lblCategory.setName("lblCategory"); // NOI18N
		pnlWOEditDetails.add(this.lblCategory, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		// The calendar category combo is editable and set to ignore its text filter.
		this.cboCalCategory.setIgnoreTextFilter(true);
		this.cboCalCategory.setEditable(true);
		this.cboCalCategory.setName("cboCalCategory"); // NOI18N
		pnlWOEditDetails.add(this.cboCalCategory, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(3, 0, 5, 5), // insets
				0, 0));

		lblWOQty.setText(bundle.getString("MOModuleClient.lblWOQty.text")); // NOI18N
		lblWOQty.setName("lblWOQty"); // NOI18N
		pnlWOEditDetails.add(lblWOQty, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.txtWOQty.setToolTipText(bundle.getString("MOModuleClient.txtWOQty.toolTipText")); // NOI18N
		this.txtWOQty.setName("txtWOQty"); // NOI18N
		pnlWOEditDetails.add(this.txtWOQty, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWOCustomer.setText(bundle.getString("MOModuleClient.lblWOCustomer.text")); // NOI18N
		lblWOCustomer.setName("lblWOCustomer"); // NOI18N
		pnlWOEditDetails.add(lblWOCustomer, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.pnlCustomer.setName("pnlCustomer"); // NOI18N
		pnlWOEditDetails.add(this.pnlCustomer, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWODateScheduled.setText(bundle.getString("MOModuleClient.lblWODateScheduled.text")); // NOI18N
		lblWODateScheduled.setPreferredSize(new java.awt.Dimension(6, 20));
		lblWODateScheduled.setName("lblWODateScheduled"); // NOI18N
		pnlWOEditDetails.add(lblWODateScheduled, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.cboWODateScheduled.setPreferredSize(new java.awt.Dimension(6,
				20));
		// Work order dates show a time as well, unlike the order's date combo.
		this.cboWODateScheduled.setTimeDisplayed(true);
		this.cboWODateScheduled.setName("cboWODateScheduled"); // NOI18N
		this.cboWODateScheduled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.cboWODateScheduledActionPerformed();
			}
		});
		pnlWOEditDetails.add(this.cboWODateScheduled, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblWOLocation.setText(bundle.getString("MOModuleClient.lblWOLocation.text")); // NOI18N
		lblWOLocation.setName("lblWOLocation"); // NOI18N
		pnlWOEditDetails.add(lblWOLocation, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 5, 5), // insets
				0, 0));

		this.cboWOLocation.setDropDownWidth(300);
		this.cboWOLocation.setName("cboWOLocation"); // NOI18N
		// Location changes may ask to move picks and save the WO at once.
		this.cboWOLocation.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.cboWOLocationStateChanged();
			}
		});
		pnlWOEditDetails.add(this.cboWOLocation, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblPriority.setText(bundle.getString("MOModuleClient.lblPriority.text")); // NOI18N
		lblPriority.setPreferredSize(new java.awt.Dimension(65, 21));
		lblPriority.setToolTipText(bundle.getString("MOModuleClient.lblPriority.toolTipText")); // NOI18N
		lblPriority.setName("lblPriority"); // NOI18N
		pnlWOEditDetails.add(lblPriority, new GridBagConstraints(0, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 0, 5), // insets
				0, 0));

		this.cboPriority.setMinimumSize(new java.awt.Dimension(150, 21));
		this.cboPriority.setName("cboPriority"); // NOI18N
		this.cboPriority.setPreferredSize(new java.awt.Dimension(150, 21));
		// Priority changes are written into the selected row immediately.
		this.cboPriority.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(final javax.swing.event.ChangeEvent evt) {
				MOModuleClient.this.cboPriorityStateChanged();
			}
		});
		// Anchor 11 is NORTH and fill 2 is HORIZONTAL, so the priority combo keeps its height.
		pnlWOEditDetails.add(this.cboPriority, new GridBagConstraints(1, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				11, // anchor
				2, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		this.lblWOClass.setText(bundle.getString("MOModuleClient.lblWOClass.text")); // NOI18N
		this.lblWOClass.setName("lblWOClass"); // NOI18N
		pnlWOEditDetails.add(this.lblWOClass, new GridBagConstraints(2, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 3, 3, 5), // insets
				0, 0));

		this.pnlWOClass.setPreferredSize(new java.awt.Dimension(125, 21));
		this.pnlWOClass.setName("pnlWOClass"); // NOI18N
		pnlWOEditDetails.add(this.pnlWOClass, new GridBagConstraints(3, // gridx
				3, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 3, 5), // insets
				0, 0));

		// The edit area below the table has three sub-tabs: details, assigned users and notes.
		tabWOEdit.addTab(bundle.getString("MOModuleClient.pnlWOEditDetails.tab.title"), pnlWOEditDetails); // NOI18N

		this.pnlAssignedUsers.setMinimumSize(new java.awt.Dimension(250, 84));
		this.pnlAssignedUsers.setPreferredSize(new java.awt.Dimension(250,
				84));
		this.pnlAssignedUsers.setName("pnlAssignedUsers"); // NOI18N
		// The assigned users tab title is a fixed text, not from the bundle.
		tabWOEdit.addTab("Assigned Users", this.pnlAssignedUsers);

		pnlWONotes.setName("pnlWONotes"); // NOI18N
		pnlWONotes.setLayout(new GridBagLayout());
		((GridBagLayout) pnlWONotes.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlWONotes.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) pnlWONotes.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlWONotes.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };

		scrollPane1.setName("scrollPane1"); // NOI18N
		this.txtWONotes.setName("txtWONotes"); // NOI18N
		scrollPane1.setViewportView(this.txtWONotes);

		pnlWONotes.add(scrollPane1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		tabWOEdit.addTab(bundle.getString("MOModuleClient.pnlWONotes.tab.title"), pnlWONotes); // NOI18N

		pnlWorkOrders.add(tabWOEdit, new GridBagConstraints(0, // gridx
				1, // gridy;
				3, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// The work orders panel fills row 4 of the General tab across all six columns.
		this.pnlGeneral.add(pnlWorkOrders, new GridBagConstraints(0, // gridx
				4, // gridy;
				6, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// General is tab 0.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlGeneral.tab.title"), this.pnlGeneral); // NOI18N

		pnlDetails.setName("TODetailsTab"); // NOI18N
		pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlDetails.setLayout(new GridBagLayout());
		((GridBagLayout) pnlDetails.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlDetails.getLayout()).rowHeights = new int[] { 0, 0,
				0 };
		((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 1.0E-4 };

		iconTitleBorderPanel1
				.setType(IconTitleBorderPanel.IconConst.Details);
		iconTitleBorderPanel1.setTitle(bundle
				.getString("MOModuleClient.iconTitleBorderPanel1.title")); // NOI18N
		iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
		iconTitleBorderPanel1.setLayout(new GridBagLayout());
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {
				0, 0 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {
				0, 0 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {
				0.0, 1.0E-4 };

		panel1.setName("panel1"); // NOI18N
		panel1.setLayout(new GridBagLayout());
		((GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0,
				0, 0, 0 };
		((GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0,
				0, 0 };
		((GridBagLayout) panel1.getLayout()).columnWeights = new double[] {
				0.0, 1.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0,
				0.0, 0.0, 0.0, 1.0E-4 };

		lblDateCreated.setText(bundle
				.getString("MOModuleClient.lblDateCreated.text")); // NOI18N
		lblDateCreated.setName("lblDateCreated"); // NOI18N
		panel1.add(lblDateCreated, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateCreated.setName("txtDateCreated"); // NOI18N
		panel1.add(this.txtDateCreated, new GridBagConstraints(1, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblRevision.setText(bundle
				.getString("MOModuleClient.lblRevision.text")); // NOI18N
		lblRevision.setName("lblRevision"); // NOI18N
		panel1.add(lblRevision, new GridBagConstraints(2, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtRevision.setName("txtRevision"); // NOI18N
		panel1.add(this.txtRevision, new GridBagConstraints(3, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateIssued.setText(bundle
				.getString("MOModuleClient.lblDateIssued.text")); // NOI18N
		lblDateIssued.setName("lblDateIssued"); // NOI18N
		panel1.add(lblDateIssued, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateIssued.setName("txtDateIssued"); // NOI18N
		panel1.add(this.txtDateIssued, new GridBagConstraints(1, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblLastUser.setText(bundle
				.getString("MOModuleClient.lblLastUser.text")); // NOI18N
		lblLastUser.setName("lblLastUser"); // NOI18N
		panel1.add(lblLastUser, new GridBagConstraints(2, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtLastUser.setEditable(false);
		this.txtLastUser.setName("txtLastUser"); // NOI18N
		panel1.add(this.txtLastUser, new GridBagConstraints(3, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		lblDateFulfilled.setText(bundle
				.getString("MOModuleClient.lblDateFulfilled.text")); // NOI18N
		lblDateFulfilled.setName("lblDateFulfilled"); // NOI18N
		panel1.add(lblDateFulfilled, new GridBagConstraints(0, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateFulfilled.setName("txtDateFulfilled"); // NOI18N
		panel1.add(this.txtDateFulfilled, new GridBagConstraints(1, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		lblDateLastModified.setText(bundle
				.getString("MOModuleClient.lblDateLastModified.text")); // NOI18N
		lblDateLastModified.setName("lblDateLastModified"); // NOI18N
		panel1.add(lblDateLastModified, new GridBagConstraints(2, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 5), // insets
				0, 0));

		this.txtDateLastModified.setName("txtDateLastModified"); // NOI18N
		panel1.add(this.txtDateLastModified, new GridBagConstraints(3, // gridx
				2, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		this.urlLink.setName("urlLink"); // NOI18N
		panel1.add(this.urlLink, new GridBagConstraints(0, // gridx
				3, // gridy;
				2, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 5), // insets
				0, 0));

		iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlDetails.add(iconTitleBorderPanel1, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 5, 0), // insets
				0, 0));

		pnlNote.setTitle(bundle
				.getString("MOModuleClient.pnlNote.title")); // NOI18N
		pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlNote.setName("pnlNote"); // NOI18N
		pnlNote.setLayout(new GridBagLayout());
		((GridBagLayout) pnlNote.getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) pnlNote.getLayout()).rowHeights = new int[] { 200, 0 };
		((GridBagLayout) pnlNote.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlNote.getLayout()).rowWeights = new double[] { 1.0,
				1.0E-4 };

		scrNote.setName("scrNote"); // NOI18N
		this.txtNote.setName("txtNote"); // NOI18N
		scrNote.setViewportView(this.txtNote);

		pnlNote.add(scrNote, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		pnlDetails.add(pnlNote, new GridBagConstraints(0, // gridx
				1, // gridy;
				1, // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), // insets
				0, 0));

		// Details is tab 1 and the MO items panel is tab 2.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlDetails.tab.title"), pnlDetails); // NOI18N
		this.pnlMOItems.setName("pnlMOItems"); // NOI18N
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlMOItems.tab.title"), this.pnlMOItems); // NOI18N

		// -- Work Order tab --
		this.pnlWODetails.setName("pnlWODetails"); // NOI18N
		this.pnlWODetails.setLayout(new BorderLayout());

		scrWODetails.setName("scrWODetails"); // NOI18N

		this.tblWODetails.setName("tblWODetails"); // NOI18N
		this.tblWODetails.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(final java.awt.event.MouseEvent evt) {
				MOModuleClient.this.tblWODetailsMouseReleased(evt);
			}
		});
		this.tblWODetails.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener() {
			public void selectionChanged(final javax.swing.event.ListSelectionEvent evt) {
				MOModuleClient.this.tblWODetailsSelectionChanged();
			}
		});
		scrWODetails.setViewportView(this.tblWODetails);

		this.pnlWODetails.add(scrWODetails, java.awt.BorderLayout.CENTER);

		tbrItemConfig.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrItemConfig.setName("tbrItemConfig"); // NOI18N

		this.btnItemAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		this.btnItemAdd.setToolTipText(bundle
				.getString("MOModuleClient.btnItemAdd.toolTipText")); // NOI18N
		this.btnItemAdd.setName("btnItemAdd"); // NOI18N
		this.btnItemAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemAddActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemAdd);

		this.btnItemRemove.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		this.btnItemRemove.setToolTipText(bundle
				.getString("MOModuleClient.btnItemRemove.toolTipText")); // NOI18N
		this.btnItemRemove.setName("btnItemRemove"); // NOI18N
		this.btnItemRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemRemoveActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemRemove);

		this.btnItemUp.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
		this.btnItemUp.setToolTipText(bundle
				.getString("MOModuleClient.btnItemUp.toolTipText")); // NOI18N
		this.btnItemUp.setName("btnItemUp"); // NOI18N
		this.btnItemUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemUpActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemUp);

		this.btnItemDown.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
		this.btnItemDown.setToolTipText(bundle
				.getString("MOModuleClient.btnItemDown.toolTipText")); // NOI18N
		this.btnItemDown.setName("btnItemDown"); // NOI18N
		this.btnItemDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnItemDownActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnItemDown);

		this.btnCreateBom.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/billofmaterials16.png"))); // NOI18N
		this.btnCreateBom.setToolTipText(bundle
				.getString("MOModuleClient.btnCreateBom.toolTipText")); // NOI18N
		this.btnCreateBom.setName("btnCreateBom"); // NOI18N
		this.btnCreateBom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCreateBomActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnCreateBom);

		this.btnWoDetailsFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/check_blue.png"))); // NOI18N
		this.btnWoDetailsFinish.setToolTipText(bundle
				.getString("MOModuleClient.btnWoDetailsFinish.toolTipText")); // NOI18N
		this.btnWoDetailsFinish.setName("btnWoDetailsFinish"); // NOI18N
		this.btnWoDetailsFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnWoDetailsFinishActionPerformed();
			}
		});
		tbrItemConfig.add(this.btnWoDetailsFinish);

		this.pnlWODetails.add(tbrItemConfig, java.awt.BorderLayout.EAST);

		// The work order details tree is tab 3; selectWORows switches to it.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlWODetails.tab.title"), this.pnlWODetails); // NOI18N

		pnlTabMemo.setName("TOMemoTab"); // NOI18N
		pnlTabMemo.setLayout(new GridBagLayout());

		this.pnlMemo.setName("TOMemoPanel"); // NOI18N
		// The memo panel fills the memo tab with equal weights.
		this.pnlMemo.setPreferredSize(new java.awt.Dimension(490, 583));
		pnlTabMemo.add(this.pnlMemo, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), 0, 0));

		// Memo is tab 4.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlTabMemo.tab.title"), pnlTabMemo); // NOI18N

		pnlTabCustomFields.setName("TOCustomFieldsTab"); // NOI18N
		pnlTabCustomFields.setLayout(new GridBagLayout());

		this.pnlCustomFields.setName("TOCustomFieldsPanel"); // NOI18N
		pnlTabCustomFields.add(this.pnlCustomFields, new GridBagConstraints(0, // gridx
				0, // gridy;
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				10, // anchor
				1, // fill
				new Insets(0, 0, 0, 0), 0, 0));

		// Custom fields is tab 5, the index stored in TAB_CUSTOM.
		this.tabContent.addTab(bundle.getString("MOModuleClient.pnlTabCustomFields.tab.title"), pnlTabCustomFields); // NOI18N
		
		// Dropbox
		this.pnlDropbox.setName("pnlDropbox");
		// Dropbox is added last, so removing it in initModule leaves the other indexes unchanged.
		this.tabContent.addTab("Dropbox", new ImageIcon(this.getClass().getResource("/other/dropbox-module-logo16.png")), this.pnlDropbox);
		
		pnlContent.add(this.tabContent, java.awt.BorderLayout.CENTER);

		pnlRight.add(pnlContent, java.awt.BorderLayout.CENTER);

		// The right side holds the title panel above the tabbed content.
		this.splMOSearch.setRightComponent(pnlRight);

		this.add(this.splMOSearch, java.awt.BorderLayout.CENTER);

		this.mainToolBar.setName("mainToolBar"); // NOI18N

		this.btnNew.setText(bundle.getString("MOModuleClient.btnNew.text")); // NOI18N
		this.btnNew.setToolTipText(bundle
				.getString("MOModuleClient.btnNew.toolTipText")); // NOI18N
		this.btnNew.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
		this.btnNew.setName("btnNew"); // NOI18N
		this.btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnNewActionPerformed();
			}
		});
		// The main toolbar is returned by getToolBar; refreshMainToolbar sets which buttons show.
		this.mainToolBar.add(this.btnNew);

		this.btnIssue.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/textanddocuments/documents/document_out.png"))); // NOI18N
		this.btnIssue.setText(bundle.getString("MOModuleClient.btnIssue.text")); // NOI18N
		this.btnIssue.setToolTipText(bundle
				.getString("MOModuleClient.btnIssue.toolTipText")); // NOI18N
		this.btnIssue.setName("btnIssue"); // NOI18N
		this.btnIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnIssueActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnIssue);

		this.btnUnissue
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_unissue.png"))); // NOI18N
		this.btnUnissue.setText(bundle.getString("MOModuleClient.btnUnissue.text")); // NOI18N
		this.btnUnissue
				.setToolTipText(bundle
						.getString("MOModuleClient.btnUnissue.toolTipText")); // NOI18N
		this.btnUnissue.setName("btnUnissue"); // NOI18N
		this.btnUnissue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnUnissueActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnUnissue);

		this.btnSave.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
		this.btnSave.setText(bundle.getString("MOModuleClient.btnSave.text")); // NOI18N
		this.btnSave.setToolTipText(bundle
				.getString("MOModuleClient.btnSave.toolTipText")); // NOI18N
		this.btnSave.setName("btnSave"); // NOI18N
		this.btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnSaveActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnSave);

		this.btnDelete.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		this.btnDelete
				.setText(bundle.getString("MOModuleClient.btnDelete.text")); // NOI18N
		this.btnDelete.setToolTipText(bundle
				.getString("MOModuleClient.btnDelete.toolTipText")); // NOI18N
		this.btnDelete.setName("btnDelete"); // NOI18N
		this.btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnDeleteActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnDelete);

		this.btnCloseShort
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/document_close_short.png"))); // NOI18N
		this.btnCloseShort.setText(bundle
				.getString("MOModuleClient.btnCloseShort.text")); // NOI18N
		this.btnCloseShort.setToolTipText(bundle
				.getString("MOModuleClient.btnCloseShort.toolTipText")); // NOI18N
		this.btnCloseShort.setName("btnCloseShort"); // NOI18N
		this.btnCloseShort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnCloseShortActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnCloseShort);

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		this.mainToolBar.add(jSeparator1);

		this.btnMoToPo.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/purchaseorder24.png"))); // NOI18N
		this.btnMoToPo.setText(bundle.getString("MOModuleClient.btnMoToPo.text")); // NOI18N
		this.btnMoToPo
				.setToolTipText(bundle
						.getString("MOModuleClient.btnMoToPo.toolTipText")); // NOI18N
		this.btnMoToPo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		this.btnMoToPo.setIconTextGap(0);
		this.btnMoToPo.setMargin(new java.awt.Insets(0, 2, 0, 2));
		this.btnMoToPo.setName("MOToolbarMOtoPOButton"); // NOI18N
		// The MO-to-PO button shows its text below the icon with a narrow margin.
		this.btnMoToPo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		this.btnMoToPo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnMoToPoActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnMoToPo);

		this.btnQuickFulfill.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/gears/gear_out.png"))); // NOI18N
		this.btnQuickFulfill.setText(bundle
				.getString("MOModuleClient.btnQuickFulfill.text")); // NOI18N
		this.btnQuickFulfill.setToolTipText(bundle
				.getString("MOModuleClient.btnQuickFulfill.toolTipText")); // NOI18N
		this.btnQuickFulfill.setName("btnQuickFulfill"); // NOI18N
		this.btnQuickFulfill.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnQuickFulfillActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnQuickFulfill);

		this.btnAutoMO.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon24/toolbar/others/add_multiple.png"))); // NOI18N
		this.btnAutoMO
				.setText(bundle.getString("MOModuleClient.btnAutoMO.text")); // NOI18N
		this.btnAutoMO.setToolTipText(bundle
				.getString("MOModuleClient.btnAutoMO.toolTipText")); // NOI18N
		this.btnAutoMO.setName("btnAutoMO"); // NOI18N
		this.btnAutoMO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnAutoMOActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnAutoMO);

		this.btnDuplicate
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon24/textanddocuments/documents/documents_new.png"))); // NOI18N
		this.btnDuplicate.setText(bundle.getString("MOModuleClient.btnDuplicate.text")); // NOI18N
		this.btnDuplicate
				.setToolTipText(bundle.getString("MOModuleClient.btnDuplicate.toolTipText")); // NOI18N
		this.btnDuplicate.setName("btnDuplicate"); // NOI18N
		this.btnDuplicate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.btnDuplicateActionPerformed();
			}
		});
		this.mainToolBar.add(this.btnDuplicate);

		this.moItemContextMenu.setName("moItemContextMenu"); // NOI18N

		this.menuItemWOAdd.setText(bundle.getString("MOModuleClient.menuItemWOAdd.text")); // NOI18N
		this.menuItemWOAdd.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		// Context menu accelerators use Ctrl+Shift with the same letters as initModule, except
		// Pick, which uses P here and K on the button.
		this.menuItemWOAdd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOAdd.setName("menuItemWOAdd"); // NOI18N
		this.menuItemWOAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOAddActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOAdd);

		this.menuItemWOStart.setText(bundle
				.getString("MOModuleClient.menuItemWOStart.text")); // NOI18N
		this.menuItemWOStart.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/start.png"))); // NOI18N
		this.menuItemWOStart
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOStart.setName("menuItemWOStart"); // NOI18N
		this.menuItemWOStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOStartActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOStart);

		this.menuItemPick.setText(bundle
				.getString("MOModuleClient.menuItemPick.text")); // NOI18N
		this.menuItemPick.setIcon(new ImageIcon(this.getClass()
				.getResource("/module/picking16.png"))); // NOI18N
		this.menuItemPick
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemPick.setName("menuItemPick"); // NOI18N
		this.menuItemPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemPickActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemPick);

		this.menuItemWOFinish.setText(bundle
				.getString("MOModuleClient.menuItemWOFinish.text")); // NOI18N
		this.menuItemWOFinish.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/status/check_blue.png"))); // NOI18N
		this.menuItemWOFinish
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
						InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOFinish.setName("menuItemWOFinish"); // NOI18N
		this.menuItemWOFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOFinishActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOFinish);

		this.menuItemWODelete.setText(bundle
				.getString("MOModuleClient.menuItemWODelete.text")); // NOI18N
		this.menuItemWODelete
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		this.menuItemWODelete.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWODelete.setName("menuItemWODelete"); // NOI18N
		this.menuItemWODelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWODeleteActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWODelete);

		this.menuItemWOVoid.setText(bundle
				.getString("MOModuleClient.menuItemWOVoid.text")); // NOI18N
		this.menuItemWOVoid
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_void.png"))); // NOI18N
		this.menuItemWOVoid.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.menuItemWOVoid.setName("menuItemWOVoid"); // NOI18N
		this.menuItemWOVoid.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.menuItemWOVoidActionPerformed();
			}
		});
		this.moItemContextMenu.add(this.menuItemWOVoid);

		// This popup is shown by right or middle clicks on the search table.
		this.popSearch.setName("popSearch"); // NOI18N

		// The issue and unissue texts are fixed here; setSearchPopupMenuControls enables them by
		// row status.
		this.mniIssue.setText("Issue Order"); // NOI18N
		this.mniIssue.setIcon(new ImageIcon(this.getClass()
				.getResource("/icon16/textanddocuments/documents/document_out.png"))); // NOI18N
		this.mniIssue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		this.mniIssue.setName("mniIssue"); // NOI18N
		this.mniIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.mniIssueActionPerformed();
			}
		});
		this.popSearch.add(this.mniIssue);

		this.mniUnissue.setText("Unissue Order"); // NOI18N
		this.mniUnissue
				.setToolTipText("Unissue the selected Manufacture Order(s) that are Issued"); // NOI18N
		this.mniUnissue
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource("/icon16/textanddocuments/documents/document_unissue.png"))); // NOI18N
		this.mniUnissue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		this.mniUnissue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		this.mniUnissue.setName("mniUnissue"); // NOI18N
		this.mniUnissue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				MOModuleClient.this.mniUnissueActionPerformed();
			}
		});
		this.popSearch.add(this.mniUnissue);

	}
}
