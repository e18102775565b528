/*
 * Drives the work order screen: a search list on the left picks an order, and the right side shows
 * its header fields, instruction steps, configuration items, memos and custom fields. Loading
 * sends a GET_WO_DETAILS request, and loadWo copies the reply into woFpo, assignUserList,
 * instructionRowDataList and the two table models. Saving copies the form back into woFpo, sends
 * SAVE_WO_DETAILS and reloads from the reply. Step fulfill, undo, add, delete and move change the
 * in-memory step objects and mark the form modified, so they travel with the next save. Starting
 * and finishing rebuild a WO through getWo and hand it to the save wizard, which reloads the order
 * on success, while enableControls and enableTableControls recompute button states from woFpo's
 * status and the access rights whenever the order or its steps change.
 */
package com.peldatec.client.modules.wo;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.logic.LogicManufactureOrderClient;
import com.peldatec.client.modules.logic.LogicWorkOrderClient;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.mo.data.CalendarCategoryRowTreeData;
import com.peldatec.client.modules.mo.filters.FBFilterCalendarCategory;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.wo.data.WOSearchRowData;
import com.peldatec.client.modules.wo.dialog.AssignUsersDialog;
import com.peldatec.client.modules.wo.dialog.BatchStartDialog;
import com.peldatec.client.modules.wo.dialog.WoEditInstructionDialog;
import com.peldatec.client.modules.wo.dialog.WoInstructionStepDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.wo.panels.WOSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderItemFpo;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.User;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UserImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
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
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.wo.WoConfigurationRowData;
import com.dortevia.row.wo.WoInstructionRowData;
import com.dortevia.sdk.UOMUtil;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.PropertyUtil;
import com.google.common.primitives.Ints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class WoModuleClient extends ClientModuleImpl
{
    /**
     * Model for the Configuration tab. loadWo fills it with the order's items except those of type
     * REPAIR_FG, and getWo reads its rows back to build the WO items, so those items are not in
     * the WO that getWo builds.
     */
    private FBTableModel<WoConfigurationRowData> mdlConfiguration;
    /**
     * Model of the step table. It is handed instructionRowDataList again through setTableData
     * after each change that adds, removes or reorders rows.
     */
    private FBTableModel<WoInstructionRowData> mdlInstructions;

    /**
     * Order on screen, or null when none is loaded; clearData sets it to null, and enableControls
     * then turns every edit control off. Its fields are overwritten from the form only inside
     * saveWorkOrder, while step actions change its status and start date directly.
     */
    private WorkOrderFpo woFpo;
    /**
     * Users assigned to the loaded order as sent by the server. It is replaced when the Assigned
     * Users dialog ends with OK, and it goes back in both the save request and the WO built by
     * getWo.
     */
    private List<User> assignUserList;
    /**
     * Step rows in display order. Sort orders start at 1 and match position, so the row with sort
     * order n sits at index n - 1 and get(sortOrder) yields the row after it; the undo, fulfill
     * and delete handlers rely on this. enableTableControls keeps the first and last rows out of
     * info, edit, delete and move.
     */
    private List<WoInstructionRowData> instructionRowDataList;
    /**
     * Id for the next step added on this screen: -1 first, then -2, -3 and so on, so each locally
     * added step gets a distinct negative id. It is not reset when another order is loaded.
     */
    private long nextStepId = -1;

    private FBSplitPane splModule;
    private WOSearchPanel pnlWoSearch;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JTextField txtNumber;
    private FBDateComboBox cboDateStart;
    private JLabel lblStatus;
    /**
     * Shows the order's target quantity; initComponents disables it and nothing enables it again.
     */
    private FBTextFieldInt txtBomQuantity;
    private FBDateComboBox cboDateFinish;
    private JLabel lblClass;
    private PPStringQBClassID pnlClass;
    /**
     * Filled in initModule from the default priority list; validateWorkOrder requires a selection
     * with an id above zero.
     */
    private FBConstComboBox<PriorityConst> cboPriority;
    /**
     * Its filter is set on each activation in activateModule, not in initModule.
     */
    private FBTreeComboBox<CalendarCategoryRowTreeData> cboCalCategory;
    /**
     * Its tooltip lists the current assigned users, built as HTML in loadWo.
     */
    private JButton btnAssignedUsers;
    private FBComboBox<LocationFBRowData> cboLocation;
    private PPStringCustomerID pnlCustomer;
    private IconTitleBorderPanel pnlInstructions;
    private FBTable tblWoInstructions;
    private FBSideToolbarButton btnFulfill;
    private FBSideToolbarButton btnUndo;
    private FBSideToolbarButton btnInfo;
    private FBSideToolbarButton btnShowImage;
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnEdit;
    private FBSideToolbarButton btnDelete;
    private FBSideToolbarButton btnMoveUp;
    private FBSideToolbarButton btnMoveDown;
    /**
     * Shows the percentage worked out by calculatePercentComplete, with the text painted on the
     * bar.
     */
    private JProgressBar barProgress;
    private JButton btnFinishWo;
    private JPanel pnlConfiguration;
    private FBTable tblConfiguration;
    private MemoPanel pnlMemo;
    private PnlCustomFields pnlCustomField;
    /**
     * Built in initComponents but not added to this panel; getToolBar hands it out.
     */
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnStart;
    private FBMainToolbarButton btnReset;
    private FBMainToolbarButton btnToPick;
    private FBMainToolbarButton btnToMo;
    private FBMainToolbarButton btnQuickBuild;
    /**
     * Popup over the search table, shown by pnlWoSearchMouseClicked on a right click.
     */
    private JPopupMenu mnuSearch;
    private JMenuItem mniStart;
    private JMenuItem mniAssignUsers;


    /**
     * Places the module in the manufacturing menu group.
     */
    public WoModuleClient()
    {
        setMenuGroup(MenuGroupNameConst.MANUFACTURING);
    }

    public String getModuleIconClassPath()
    {
        return "/module/workorder48.png";
    }

    public int getMenuItemPreferredLocation()
    {
        return 1000;
    }

    @Override
    public String getModuleName()
    {
        return Module.WORK_ORDER.getName();
    }

    /**
     * The toolbar is returned to the caller instead of being placed in this panel's layout.
     */
    public JToolBar getToolBar()
    {
        return mainToolBar;
    }

    /**
     * Gives the loaded order's id, falling back to the base class value when no order is shown.
     */
    @Override
    public int getObjectId()
    {
        if (woFpo != null)
        {
            return woFpo.getId();
        }

        return super.getObjectId();
    }

    /**
     * With no order an empty map is returned. Otherwise the user is first offered a save of
     * pending changes, and the order number then goes under the key "woNum".
     */
    @Override
    public Map<String,Object> getReportInfo()
    {
        if (woFpo == null)
        {
            return new HashMap<>();
        }

        checkForSave();
        Map<String,Object> params=new HashMap<>();
        params.put("woNum",woFpo.getNum());
        return params;
    }

    /**
     * Builds the components first, because every later step uses them, then prepares the combo
     * boxes, the search panel, the memo and custom field panels and the two table models. The
     * class label and panel show only while class tracking is on. Shortcuts are bound, components
     * registered, saved settings loaded, and the screen is left empty and disabled.
     */
    @Override
    protected void initModule()
    {
        super.initModule();
        initComponents();
        defaultHelpPath = "womod";

        cboPriority.init(PriorityConst.getDefaultList());
        cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
        pnlCustomer.init();
        pnlClass.init();
        lblClass.setVisible(PropertyUtil.isQbClassTracking());
        pnlClass.setVisible(PropertyUtil.isQbClassTracking());
        pnlWoSearch.init();
        // Enter in the search panel loads the selected order, the same path as the View button and
        // a double click in the list.
        pnlWoSearch.getSearchPanel().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    loadSelectedData();
                }
            }
        });
        // Memos are kept against the work order record table and titled by module name.
        pnlMemo.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.WO.getTableName());
        pnlCustomField.init(RecordTypeConst.WO, this);

        // The table models can only be made here, after initComponents has created the tables they
        // wrap.
        mdlConfiguration = new FBTableModel<>(tblConfiguration, WoConfigurationRowData.getSettings());
        // Starts empty so enableTableControls and calculatePercentComplete can read its size
        // before any order is loaded.
        instructionRowDataList = new ArrayList<>();
        mdlInstructions = new FBTableModel<>(tblWoInstructions, WoInstructionRowData.getSettings());

        // Key Bindings
        ButtonAction.registerCtrlKeyEvent(btnStart, KeyEvent.VK_T);
        // Ctrl shortcuts drive the main toolbar; the step buttons below use Ctrl+Shift, which is
        // why Ctrl+Shift+S can show a step image while Ctrl+S saves.
        ButtonAction.registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        ButtonAction.registerCtrlKeyEvent(btnReset, KeyEvent.VK_D);
        ButtonAction.registerCtrlKeyEvent(btnToPick, KeyEvent.VK_K);
        ButtonAction.registerCtrlKeyEvent(btnToMo, KeyEvent.VK_M);
        ButtonAction.registerCtrlKeyEvent(btnQuickBuild, KeyEvent.VK_B);
        ButtonAction.registerCtrlShiftKeyEvent(btnFulfill, KeyEvent.VK_C);
        ButtonAction.registerCtrlShiftKeyEvent(btnUndo, KeyEvent.VK_U);
        ButtonAction.registerCtrlShiftKeyEvent(btnInfo, KeyEvent.VK_I);
        ButtonAction.registerCtrlShiftKeyEvent(btnShowImage, KeyEvent.VK_S);
        ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnEdit, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
        // Delete on its own also triggers step deletion; btnDeleteActionPerformed still checks the
        // selection and the step's quantity and asks for confirmation.
        ButtonAction.registerKeyEvent(btnDelete, KeyEvent.VK_DELETE);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveUp, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveDown, KeyEvent.VK_DOWN);

        ButtonAction.registerCtrlShiftKeyEvent(btnFinishWo, KeyEvent.VK_F);

        // Needs the table models created above, because both are registered with GUIProperties.
        registerComponents();

        GUIProperties.loadComponents(getModuleName());

        // With enable false, every list lookup in enableTableControls is skipped by
        // short-circuiting, so the empty step list cannot cause an index error here.
        enableControls(false);
        clearData();
    }

    /**
     * Registers both table models with GUIProperties under the module name and hooks the header
     * fields into the controller's change tracking.
     */
    private void registerComponents()
    {
        GUIProperties.registerComponent(mdlInstructions, getModuleName());
        GUIProperties.registerComponent(mdlConfiguration, getModuleName());

        addComponentListener(cboPriority);
        addComponentListener(cboLocation);
        addComponentListener(cboCalCategory);
        addComponentListener(pnlCustomer);
        addComponentListener(pnlClass);
        addComponentListener(cboDateStart);
        // Any action on a date combo sets the modified flag directly, one listener per combo.
        cboDateStart.addActionListener(e -> getController().setModified(true));
        addComponentListener(cboDateFinish);
        cboDateFinish.addActionListener(e -> getController().setModified(true));
        // The memo and custom field panels report their own changes to the controller.
        getController().registerModifiable(pnlMemo);
        getController().registerModifiable(pnlCustomField);
    }

    /**
     * Works out which header and toolbar controls are usable. enable is forced false when no order
     * is loaded, and editing further needs WO_EDIT and a status id below FULFILLED, so fulfilled
     * orders are read only. Start needs the edit case plus ENTERED status, while Reset needs only
     * an order, the reset right and STARTED status and does not depend on WO_EDIT. Example: a
     * STARTED order with all rights enables Save and Reset but not Start.
     */
    private void enableControls(boolean enable)
    {
        // woFpo is checked here so the status reads below are reached only when an order exists.
        enable = (enable && woFpo != null);

        boolean canEdit = (enable && AccessRights.WO_EDIT.hasAccess() && woFpo.getStatusId() < WOStatusConst.FULFILLED.getId());

        btnSave.setEnabled(canEdit);
        // Start's visibility depends on the right alone, whether or not an order is loaded.
        btnStart.setVisible(AccessRights.WO_START.hasAccess());
        btnStart.setEnabled(canEdit && AccessRights.WO_START.hasAccess() && woFpo.getStatusId() == WOStatusConst.ENTERED.getId());
        btnReset.setEnabled(enable && AccessRights.WO_RESET.hasAccess() && woFpo.getStatusId() == WOStatusConst.STARTED.getId());
        btnToPick.setEnabled(enable && AccessRights.PICK_VIEW.hasAccess());
        btnToMo.setEnabled(enable);
        btnQuickBuild.setEnabled(canEdit);

        cboPriority.setEnabled(canEdit);
        cboLocation.setEnabled(canEdit);
        cboDateStart.setEnabled(canEdit);
        cboDateFinish.setEnabled(canEdit);
        cboCalCategory.setEnabled(canEdit);
        pnlCustomer.setEnabled(canEdit);
        pnlClass.setEnabled(canEdit);
        btnAssignedUsers.setEnabled(canEdit && AccessRights.WO_ASSIGN_USERS.hasAccess());
        // The configuration panel follows enable, not canEdit, so it stays enabled on a fulfilled
        // order.
        pnlConfiguration.setEnabled(enable);
        pnlMemo.setEnabled(canEdit);
        pnlCustomField.setEnabled(canEdit);

        // The step buttons get canEdit, so they are off for fulfilled orders and for users without
        // WO_EDIT.
        enableTableControls(canEdit);
    }

    /**
     * Sets the step toolbar and the finish button from the selected step. lineSortOrder stays 0
     * with no selection, and isStartOrFinish marks the first and last rows. Fulfill needs ready
     * quantity, or the skip-steps right while the step is not fully fulfilled, and is off on the
     * last row. Add inserts before the last row and is off once that row holds quantity.
     */
    private void enableTableControls(boolean enable)
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        int instructionSize = instructionRowDataList.size();
        int lineSortOrder = 0;
        if (selectedRowData != null)
        {
            lineSortOrder = selectedRowData.getSortOrder();
        }

        enable = (enable && woFpo != null && woFpo.getStatusId() < WOStatusConst.FULFILLED.getId());
        boolean canEdit = (enable && selectedRowData != null && AccessRights.WO_EDIT.hasAccess());
        // Example: with five steps, sort orders 1 and 5 count as ends; with no selection
        // lineSortOrder is 0, which equals the size only for an empty list.
        boolean isStartOrFinish = (enable && (lineSortOrder == 1 || lineSortOrder == instructionSize));
        // Does not depend on enable; it feeds only Fulfill, which also requires canEdit.
        boolean canSkipSteps = (selectedRowData != null && selectedRowData.getQtyFulfilled() < woFpo.getQtyOrdered() && AccessRights.WO_SKIP_STEPS.hasAccess());

        btnInfo.setEnabled(selectedRowData != null && !isStartOrFinish);
        // The image button needs a linked bom instruction item id above zero.
        btnShowImage.setEnabled(selectedRowData != null && !isStartOrFinish && selectedRowData.getWoInstructionFpo().getBomInstructionItemId() > 0);
        btnFulfill.setEnabled(canEdit && (selectedRowData.getQtyReady() > 0 || canSkipSteps) && lineSortOrder != instructionSize);
        // Undo needs quantity fulfilled on the step and, for any step but the last, ready quantity
        // still waiting on the next one. lineSortOrder is one-based, so get(lineSortOrder) is the
        // following row; selecting step 2 checks index 2, which is step 3.
        btnUndo.setEnabled(canEdit && selectedRowData.getQtyFulfilled() > 0 && (lineSortOrder == instructionSize || instructionRowDataList.get(lineSortOrder).getQtyReady() > 0));

        boolean canEditInstructions = (canEdit && AccessRights.WO_EDIT_INSTRUCTIONS.hasAccess());
        // Reaches get(instructionSize - 1) only when enable is true, so a loaded order is expected
        // to have at least one step.
        btnAdd.setEnabled(enable && AccessRights.WO_EDIT_INSTRUCTIONS.hasAccess() && !instructionRowDataList.get(instructionSize - 1).hasQuantity());
        btnDelete.setEnabled(canEditInstructions && !isStartOrFinish && !selectedRowData.hasQuantity());
        btnEdit.setEnabled(canEditInstructions && !isStartOrFinish);
        // Move up is blocked at sort order 2 and move down at size - 1, so no step passes the
        // first or last row; both work only while the order is ENTERED.
        btnMoveUp.setEnabled(canEditInstructions && !isStartOrFinish && lineSortOrder != 2 && woFpo.getStatusId() == WOStatusConst.ENTERED.getId());
        btnMoveDown.setEnabled(canEditInstructions && !isStartOrFinish && lineSortOrder != instructionSize - 1 && woFpo.getStatusId() == WOStatusConst.ENTERED.getId());

        // Finishing becomes possible once the last row holds any quantity.
        btnFinishWo.setEnabled(enable && AccessRights.WO_EDIT.hasAccess() && instructionRowDataList.get(instructionSize -1).hasQuantity());
    }

    /**
     * Returns the form to its blank state and drops the loaded order and its steps. The modified
     * flag is not touched here; closeModule and loadWo handle it.
     */
    private void clearData()
    {
        txtNumber.setText(null);
        txtBomQuantity.setInt(1);
        cboPriority.setSelectedID(-1);
        cboLocation.setSelectedID(-1);
        cboDateStart.setDateNow();
        cboDateFinish.setDateNow();
        cboCalCategory.setSelectedID(-1);
        pnlCustomer.setSelectedID(-1);
        pnlClass.setSelectedID(-1);

        pnlInstructions.setTitle(null);

        // A null order plus a fresh empty list makes calculatePercentComplete below skip woFpo and
        // show 0%.
        woFpo = null;
        instructionRowDataList = new ArrayList<>();

        mdlInstructions.clearData();
        mdlConfiguration.clearData();

        lblStatus.setText(null);
        btnAssignedUsers.setToolTipText(null);

        pnlMemo.clearMemos();
        pnlCustomField.clearData();
        calculatePercentComplete();
    }

    /**
     * Shows a reload notice in the title and disables the controls while leaving the displayed
     * data in place.
     */
    public void showReloadMessage()
    {
        pnlTitle.showReloadMessage(true, this);

        enableControls(false);
    }

    /**
     * Treats the link text as an order number and loads by number instead of id. Pending changes
     * are offered for saving first; cancelling or a failed save keeps the current order. A server
     * error shows a message and clears the screen.
     */
    @Override
    public void handleHyperLink(String linkText)
    {
        if (!saveAnyChanges())
        {
            return;
        }

        EVEvent request = getEveManager().createRequest(MethodConst.GET_WO_DETAILS);
        request.add(KeyConst.NUMBER, linkText);

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Unable to Load WO");
            clearData();
            enableControls(false);
            return;
        }

        loadWo(response);
    }

    /**
     * A selected id of zero or less means nothing is picked in the search list. The order loads
     * only after pending changes are saved or discarded.
     */
    private void loadSelectedData()
    {
        if (pnlWoSearch.getSelectedID() <= 0)
        {
            UtilGui.showMessageDialog("Select an item to be edited.", "No Item Selected", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (saveAnyChanges())
        {
            loadData(pnlWoSearch.getSelectedID());
        }
    }

    /**
     * Loads by id without asking about pending changes; loadSelectedData asks before it calls
     * this. On error the message is shown and the screen cleared and disabled.
     */
    @Override
    public void loadData(int woId)
    {
        EVEvent request = getEveManager().createRequest(MethodConst.GET_WO_DETAILS);
        request.add(KeyConst.ID, woId);

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Unable to Load WO");
            clearData();
            enableControls(false);
            return;
        }

        loadWo(response);
    }

    /**
     * Fills every field from the details bundle (and the memos) in the server's reply. It is also
     * used after a save, so the screen shows what the server stored. A bundle without an order
     * leaves the screen empty and disabled.
     */
    private void loadWo(EVEvent response)
    {
        WoDetails woDetails = response.getObject(KeyConst.WO, WoDetails.class);
        if (woDetails.getWoFpo() == null)
        {
            clearData();
            enableControls(false);
            return;
        }

        woFpo = woDetails.getWoFpo();
        assignUserList = woDetails.getAssignedUserList();

        pnlTitle.setDetails(woFpo.getNum());
        txtNumber.setText(woFpo.getNum());
        // The quantity field shows the target quantity, while step rows and progress use the
        // ordered quantity.
        txtBomQuantity.setInt(woFpo.getQtyTarget());
        cboPriority.setSelectedID(woFpo.getPriorityId());
        cboLocation.setSelectedID(woFpo.getLocationId());
        cboDateStart.setDate(woFpo.getDateScheduledToStart());
        cboDateFinish.setDate(woFpo.getDateScheduled());
        cboCalCategory.setSelectedID(woFpo.getCalCategoryId());
        pnlCustomer.setSelectedID(woFpo.getCustomerId());
        // The status label uses the name of the constant for the status id.
        lblStatus.setText(WOStatusConst.getConst(woFpo.getStatusId()).getName());
        pnlClass.setSelectedID(woFpo.getQbClassId());
        pnlInstructions.setTitle(woDetails.getBomName());

        // A new list is built on each load, so rows of the previous order are not kept; every row
        // is given the ordered quantity.
        instructionRowDataList = new ArrayList<>();
        for (WoInstructionFpo woInstructionFpo : woDetails.getInstructionList())
        {
            instructionRowDataList.add(new WoInstructionRowData(woInstructionFpo, woFpo.getQtyOrdered()));
        }

        mdlInstructions.setTableData(instructionRowDataList);

        // Memos come from the same reply and are titled with the order number.
        pnlMemo.load(response, woFpo.getId(), "Work Order: " + woFpo.getNum());
        pnlCustomField.setCustomFields(woFpo.getCustomFieldMap());

        // The Assigned Users tooltip is HTML: a bold heading and a rule, then one paragraph per
        // user as first name, last name and user name in parentheses, or "(None)" for an empty
        // list.
        StringBuilder assignedUsersToolTip = new StringBuilder();
        assignedUsersToolTip.append("<html>");
        assignedUsersToolTip.append("<b>&nbsp;Current Assigned Users&nbsp;</b>");
        assignedUsersToolTip.append("<hr>");
        if (Util.isEmpty(assignUserList))
        {
            assignedUsersToolTip.append("<p>(None)</p>");
        }
        for (User user : assignUserList)
        {
            assignedUsersToolTip.append("<p>").append(user.getFirstName()).append(" ").append(user.getLastName()).append(" (").append(user.getUserName()).append(")</p>");
        }
        assignedUsersToolTip.append("</html>");
        btnAssignedUsers.setToolTipText(assignedUsersToolTip.toString());

        // Items of type REPAIR_FG are left out of the configuration table, and therefore out of
        // getWo's item list.
        List<WoConfigurationRowData> configurationList = new ArrayList<>();
        for (WorkOrderItemFpo workOrderItemFpo : woDetails.getWoItemFpoList())
        {
            if (workOrderItemFpo.getTypeId() == BOMItemTypeConst.REPAIR_FG.getId())
            {
                continue;
            }
            configurationList.add(new WoConfigurationRowData(workOrderItemFpo, this));
        }
        mdlConfiguration.setTableData(configurationList);

        // Progress and control states are recomputed only once the step list and woFpo are both in
        // place.
        calculatePercentComplete();
        enableControls(true);
        // the form now shows the order as loaded: filling its fields is no change
        getController().setModified(false);
    }

    /**
     * Percent done over all steps: total is the ordered quantity times the number of steps, sum
     * adds qtyFulfilled across steps, and integer division rounds down. Example: 10 ordered and
     * four steps fulfilled 10, 10, 5 and 0 give 25 of 40, so 62%. An empty list shows 0% without
     * reading woFpo.
     */
    private void calculatePercentComplete()
    {
        int percent = 0;
        if (!Util.isEmpty(instructionRowDataList))
        {
            int total = woFpo.getQtyOrdered() * instructionRowDataList.size();
            int sum = 0;
            for (WoInstructionRowData woInstructionRowData : instructionRowDataList)
            {
                sum += woInstructionRowData.getWoInstructionFpo().getQtyFulfilled();
            }

            percent = sum * 100 / total;
        }

        barProgress.setValue(percent);
        barProgress.setString(percent + "% Completed");
    }

    /**
     * Reports every event as not handled.
     */
    @Override
    public boolean handleEvent(EVEvent event)
    {
        return false;
    }

    @Override
    public void executeSearch()
    {
        pnlWoSearch.executeSearch();
    }

    /**
     * Refuses to activate while the event manager is disconnected. After base activation, and only
     * once initialized, the search list is refreshed and the calendar category filter set, on
     * every activation. The result is whether the module is initialized.
     */
    @Override
    public boolean activateModule()
    {
        if (!getEveManager().isConnected())
        {
            return false;
        }

        super.activateModule();

        if (isInitialized())
        {
            executeSearch();
            cboCalCategory.setFilter(new FBFilterCalendarCategory(), CalendarCategoryRowTreeData.getSettings());
        }
        return isInitialized();
    }

    /**
     * Saves component settings before anything else. The form is cleared only when connected and
     * initialized, and the modified flag is reset in every case before the base close runs.
     */
    @Override
    public boolean closeModule()
    {
        GUIProperties.saveComponents(getModuleName());

        if (getEveManager().isConnected() && isInitialized())
        {
            enableControls(false);
            clearData();
        }

        getController().setModified(false);
        return super.closeModule();
    }

    /**
     * With no order there is nothing to save. Yes saves and returns the save's result, Cancel
     * stops the caller, and any other answer, such as No, lets it go on without saving.
     */
    @Override
    public boolean checkForSave()
    {
        if (woFpo == null)
        {
            return true;
        }

        switch (checkForSave(woFpo.getNum()))
        {
            case JOptionPane.YES_OPTION:
                return saveWorkOrder();
            case JOptionPane.CANCEL_OPTION:
                return false;
            default:
                break;
        }

        return true;
    }

    /**
     * Asks only when the form is modified and Save is enabled; on an order whose Save is disabled
     * it returns true without asking. Yes saves and refreshes the search list, and a failed save
     * returns false so the caller stops. No continues and Cancel stops.
     */
    private boolean saveAnyChanges()
    {
        if (getController().isModified() && btnSave.isEnabled())
        {
            String msg = "This work order has been modified. Would you like to save changes?";
            int result = UtilGui.showConfirmDialog(msg, "WO Modified", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION)
            {
                if (saveWorkOrder())
                {
                    executeSearch();
                    return true;
                }
                return false;
            }
            else if (result == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the checks in order: form fields, custom field rights, custom field values. Only then
     * are the form values copied into woFpo and sent together with the assigned users, the step
     * list and the memos. On success the screen is reloaded from the reply, which also clears the
     * modified flag; on failure woFpo keeps the copied values and the form stays modified.
     */
    private boolean saveWorkOrder()
    {
        if (!validateWorkOrder())
        {
            return false;
        }

        if (!pnlCustomField.validateRequiredFieldsRights())
        {
            UtilGui.showMessageDialog("Required custom field(s) need to be completed to save. " +
                    "You do not have sufficient rights to access these custom field(s). " +
                    "Please contact your administrator.", "Empty custom field(s)", JOptionPane.ERROR_MESSAGE);
            // Switches to the Custom tab so the user sees the fields concerned.
            tabContent.setSelectedComponent(pnlCustomField);

            return false;
        }

        if (!pnlCustomField.isPanelValid())
        {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            return false;
        }

        woFpo.setCustomFieldMap(pnlCustomField.getDataMap());
        woFpo.setPriorityId(cboPriority.getSelectedID());
        // The location group comes from the selected row's location data; validateWorkOrder has
        // already required a location id above zero.
        woFpo.setLocationGroupId(cboLocation.getSelectedData().getLocationSearch().getLocationGroupId());
        woFpo.setLocationId(cboLocation.getSelectedID());
        // Dates are written only when they differ as formatted by the short combobox formatter;
        // otherwise the stored value is kept, including anything that formatter does not show.
        if (!DateUtil.isEqual(cboDateStart.getDate(), woFpo.getDateScheduledToStart(), Util.DATE_SHORT_COMBOBOX_FORMATTER))
        {
            woFpo.setDateScheduledToStart(cboDateStart.getDate());
        }
        if (!DateUtil.isEqual(cboDateFinish.getDate(), woFpo.getDateScheduled(), Util.DATE_SHORT_COMBOBOX_FORMATTER))
        {
            woFpo.setDateScheduled(cboDateFinish.getDate());
        }
        woFpo.setCalCategoryId(cboCalCategory.getSelectedID());
        woFpo.setCustomerId(pnlCustomer.getSelectedID());
        woFpo.setQbClassId(pnlClass.getSelectedID());

        WoDetails woDetails = new WoDetails();
        woDetails.setWoFpo(woFpo);
        woDetails.setAssignedUserList(assignUserList);
        // The step list carries any fulfill, undo, add, delete or move done since the load.
        woDetails.setInstructionList(getInstructionList());

        EVEvent request = getEveManager().createRequest(MethodConst.SAVE_WO_DETAILS);
        request.addObject(KeyConst.WO, woDetails);

        // The memo panel adds its entries to the same request.
        pnlMemo.store(request);

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Save Error");
            return false;
        }

        // Replaces the in-memory order, users and steps with what the server returned.
        loadWo(response);

        return true;
    }

    /**
     * Unwraps the step objects in current list order, which is the order they are sent in.
     */
    private List<WoInstructionFpo> getInstructionList()
    {
        List<WoInstructionFpo> instructionFpoList = new ArrayList<>();
        for (WoInstructionRowData rowData : instructionRowDataList)
        {
            instructionFpoList.add(rowData.getWoInstructionFpo());
        }
        return instructionFpoList;
    }

    /**
     * Does nothing when there are no changes; a successful save refreshes the search list.
     */
    private void btnSaveActionPerformed()
    {
        if (getController().isModified() && saveWorkOrder())
        {
            executeSearch();
        }
    }

    /**
     * Checks priority, location, both dates, the date order and the class, in that order; the
     * first failure focuses its field and returns false. Equal start and finish dates pass, since
     * only a start after the finish is rejected. A missing class is asked about only while class
     * tracking is on, and the user may save anyway.
     */
    private boolean validateWorkOrder()
    {
        if (cboPriority.getSelectedID() <= 0)
        {
            cboPriority.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Priority is required.", "Validation Error");
            return false;
        }

        if (cboLocation.getSelectedID() <= 0)
        {
            cboLocation.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Location is required.", "Validation Error");
            return false;
        }

        Date dateStart = cboDateStart.getDate();
        if (dateStart == null)
        {
            cboDateStart.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Scheduled start date is required.", "Validation Error");
            return false;
        }

        Date dateFinish = cboDateFinish.getDate();
        if (dateFinish == null)
        {
            cboDateFinish.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Scheduled finish date is required.", "Validation Error");
            return false;
        }

        if (dateStart.after(dateFinish))
        {
            UtilGui.showMessageDialog("The scheduled finish date must be after the scheduled start date.", "Date Scheduled Error", JOptionPane.ERROR_MESSAGE);
            cboDateFinish.requestFocusInWindow();
            return false;
        }

        if (PropertyUtil.isQbClassTracking() && pnlClass.getSelectedID() <= 0)
        {
            int result = UtilGui.showConfirmDialog("The work order has not be assigned a class. Save anyway?", "Validation Error", JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION)
            {
                pnlClass.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Asks for confirmation, then sends VOID_WO with the order id. On success the order is
     * reloaded by id, which replaces any unsaved form edits with the server's copy, and the search
     * list is refreshed.
     */
    private void btnResetActionPerformed()
    {
        if (UtilGui.showConfirmDialog("Reset work order?", "Reset", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }

        EVEvent request = getEveManager().createRequest(MethodConst.VOID_WO);
        request.add(KeyConst.ID, woFpo.getId());

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            handleException(response);
            return;
        }

        loadData(woFpo.getId());
        executeSearch();
    }

    /**
     * Needs a loaded order with an id of at least 1 and access to the MO module. Shows that module
     * and has it load by this work order's id.
     */
    private void btnToMoActionPerformed()
    {
        if (woFpo == null || woFpo.getId() < 1 || !hasModuleAccess(Module.MO.getName()))
        {
            return;
        }

        MOModuleClient moModuleClient = (MOModuleClient) getModule(Module.MO.getName());
        moModuleClient.showModule(Module.MO.getName());
        moModuleClient.loadWO(woFpo.getId(), true, false);
    }

    /**
     * Needs an order id of at least 1 and access to the Pick module. The request asks for the
     * first pick of this order, sending the order's id under "OrderNum" with the WO order type;
     * when no pick comes back an information message is shown instead of switching modules.
     */
    private void btnToPickActionPerformed()
    {
        if (woFpo == null || woFpo.getId() < 1 || !hasModuleAccess(Module.PICK.getName()))
        {
            return;
        }

        EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", woFpo.getId());
        request.add("OrderType", OrderTypeConst.WO.getId());
        request.add("getFirstPick", true);

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            handleException(response);
            return;
        }

        Pick pick = response.getObject("Pick", Pick.class);
        if (pick == null)
        {
            UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        PickModuleClient pickModuleClient = (PickModuleClient) getModule(Module.PICK.getName());
        pickModuleClient.showModule(Module.PICK.getName());
        pickModuleClient.loadPick(pick.getPickID());
    }

    /**
     * Finishes the whole ordered quantity through the one-argument finishWo.
     */
    private void btnQuickBuildActionPerformed()
    {
        finishWo(getWo());
    }

    /**
     * Uses the WO's ordered quantity as the quantity to finish.
     */
    private boolean finishWo(WO wo)
    {
        return finishWo(wo, wo.getQtyOrdered());
    }

    /**
     * Without WO_FINISH a manager override is requested, and a refusal ends here. The wizard is
     * reached only for an order that is not FULFILLED and for which
     * LogicManufactureOrderClient.needsLabor is false; otherwise false returns with no message.
     * Pending changes are saved first, and a failed save stops the finish.
     */
    private boolean finishWo(WO wo, int qtyFinish)
    {
        if (!AccessRights.WO_FINISH.hasAccess())
        {
            boolean override = SwingUtil.checkOverride("Finishing the work order requires manager approval.", AccessRights.WO_FINISH);
            if (!override)
            {
                return false;
            }
        }

        if (wo.getStatus() != WOStatusConst.FULFILLED && !LogicManufactureOrderClient.needsLabor(wo))
        {
            if (getController().isModified())
            {
                if (!saveWorkOrder())
                {
                    return false;
                }
            }
            // Only check if valid if we didnt save as part of this method.
            if (!getController().isModified() && !pnlCustomField.isPanelValid())
            {
                UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
                tabContent.setSelectedComponent(pnlCustomField);
                return false;
            }

            // getWo is called again instead of cloning the parameter, so a save just above is
            // reflected. In the copy each raw goods item is marked as used in full by setting
            // qtyUsed to its quantity to fulfill.
            WO newWo = (WO)Util.cloneObject(getWo());
            for (WOItem woItem : newWo.getItemsRawGoods())
            {
                woItem.setQtyUsed(woItem.getQtyToFulfill());
            }

            // The wizard moves the order to FULFILLED for the given quantity.
            return showWoWizard(newWo, WOStatusConst.FULFILLED, qtyFinish);
        }

        return false;
    }

    /**
     * When the wizard declines to show, nothing happens and false returns. After a completed
     * wizard the order is reloaded and the search refreshed, and only then do its reports run.
     */
    private boolean showWoWizard(WO newWo, WOStatusConst status, int qtyFinish)
    {
        WOSaveWizard wizSaveWo = new WOSaveWizard(this.reportViewer, newWo, status, getDescription(), qtyFinish);
        if (!wizSaveWo.isShowWizard())
        {
            return false;
        }

        if (wizSaveWo.showWizard())
        {
            loadData(woFpo.getId());
            executeSearch();
            wizSaveWo.doReports();

            return true;
        }

        return false;
    }

    /**
     * Uses the instruction panel title, which loadWo sets to the BOM name, as the wizard's
     * description.
     */
    private String getDescription()
    {
        return pnlInstructions.getTitle();
    }

    /**
     * Same path as Enter in the search panel and a double click in the list.
     */
    private void btnViewActionPerformed()
    {
        loadSelectedData();
    }

    /**
     * Pending changes are handled first, and orders already at STARTED or later stop here. The
     * wizard is then shown for STARTED with a finish quantity of 0.
     */
    private void btnStartActionPerformed()
    {
        if (!saveAnyChanges() || woFpo.getStatusId() >= WOStatusConst.STARTED.getId())
        {
            return;
        }

        // Custom fields are only validated here when there are no unsaved changes
        if (!getController().isModified() && !pnlCustomField.isPanelValid())
        {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            tabContent.setSelectedComponent(pnlCustomField);
            return;
        }

        showWoWizard(getWo(), WOStatusConst.STARTED, 0);
    }

    /**
     * Builds a WO from woFpo for the save wizard. Location and group names come from the location
     * cache by id, the class is set only when the cache finds it, and the user carries only its
     * id. Items come from the configuration table rows, each given the order's scheduled date,
     * which holds the scheduled finish chosen in cboDateFinish.
     */
    private WO getWo()
    {
        WO wo = new WOImpl();
        wo.setCost(woFpo.getCost());
        wo.setDateCreated(woFpo.getDateCreated());
        wo.setDateFinished(woFpo.getDateFinished());
        wo.setDateScheduled(woFpo.getDateScheduled());
        wo.setDateScheduledToStart(woFpo.getDateScheduledToStart());
        wo.setDateStarted(woFpo.getDateStarted());
        wo.setDateLastModified(woFpo.getDateLastModified());
        wo.setID(woFpo.getId());
        Location location = new LocationImpl();
        location.setLocationID(woFpo.getLocationId());
        location.setLocationGroupID(woFpo.getLocationGroupId());
        LocationSearch locationSearch = CacheListType.LOCATION.getFbData(woFpo.getLocationId());
        location.setName(locationSearch.getName());
        location.setLocationGroupName(locationSearch.getGroup());
        wo.setLocation(location);
        wo.setMoItemID(woFpo.getMoItemId());
        wo.setNote(woFpo.getNote());
        wo.setNum(woFpo.getNum());
        wo.setQtyOrdered(woFpo.getQtyOrdered());
        wo.setQtyScrapped(woFpo.getQtyScrapped());
        wo.setQtyTarget(woFpo.getQtyTarget());
        wo.setStatus(WOStatusConst.getConst(woFpo.getStatusId()));
        wo.setCustomerID(woFpo.getCustomerId());
        wo.setPriorityID(woFpo.getPriorityId());
        wo.setCalCategoryId(woFpo.getCalCategoryId());

        QBClassSearch qbClass = CacheListType.QB_CLASS.getFbData(woFpo.getQbClassId());
        if (qbClass != null)
        {
            wo.setQbClassID(qbClass.getId());
            wo.setQbClass(qbClass.getName());
        }
        User user = new UserImpl();
        user.setID(woFpo.getUserId());
        wo.setUser(user);

        wo.setAssignedUsers(assignUserList);

        List<WOItem> woItemList = new ArrayList<>();
        for (WoConfigurationRowData rowData : mdlConfiguration.getTableData())
        {
            WorkOrderItemFpo woItemFpo = rowData.getWoItemFpo();
            WOItem woItem = convertWoItem(woItemFpo);
            woItem.setDateScheduled(wo.getDateScheduled());
            woItemList.add(woItem);
        }
        wo.setItems(woItemList);

        return wo;
    }

    /**
     * Converts one item row for the wizard. The target quantity becomes both the quantity to
     * fulfill and the original quantity to fulfill. A UOM is set only for an id above zero, and
     * the part's own UOM comes from its cached UOM id.
     */
    private WOItem convertWoItem(WorkOrderItemFpo woItemFpo)
    {
        WOItem woItem = new WOItemImpl();
        woItem.setCost(woItemFpo.getCost());
        woItem.setDescription(woItemFpo.getDescription());
        woItem.setID(woItemFpo.getId());
        woItem.setMoItemID(woItemFpo.getMoItemId());
        woItem.setOneTimeItem(woItemFpo.isOneTimeItem());
        woItem.setPartId(woItemFpo.getPartId());
        // The save wizard shows and receives the item's part, so it is made from the part list.
        PartSearchImpl partSearch = CacheListType.PART.getFbData(woItemFpo.getPartId());
        // Items whose part is not found in the cache are left without a part.
        if (partSearch != null)
        {
            PartImpl part = new PartImpl();
            part.setID(partSearch.getId());
            part.setNum(partSearch.getNumber());
            part.setDescription(partSearch.getDescription());
            part.setTypeID(partSearch.getTypeID());
            part.setHasTracking(partSearch.hasTracking());
            part.setUOM(UOMUtil.getUom(partSearch.getUOMId(), true));
            woItem.setPart(part);
        }

        int uomId = woItemFpo.getUomId();
        if (uomId > 0)
        {
            UOM uom = UOMUtil.getUom(uomId, true);
            woItem.setUOM(uom);
        }

        woItem.setQtyScrapped(woItemFpo.getQtyScrapped());
        woItem.setQtyToFulfill(woItemFpo.getQtyTarget());
        woItem.setOriginalQtyToFulfill(woItemFpo.getQtyTarget());
        woItem.setQtyUsed(woItemFpo.getQtyUsed());
        woItem.setType(BOMItemTypeConst.getConst(woItemFpo.getTypeId()));
        woItem.setSortID(woItemFpo.getSortId());

        return woItem;
    }

    /**
     * Only clicks on the search table count. A left double click loads the selected order. A right
     * click first adjusts the selection, then enables Start only when no selected order is STARTED
     * or FULFILLED and Assign Users only when none is FULFILLED. Example: one ENTERED and one
     * STARTED order selected allow Assign Users but not Start.
     */
    private void pnlWoSearchMouseClicked(MouseEvent e)
    {
        if (!(e.getComponent() instanceof JTable))
        {
            return;
        }

        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
        {
            loadSelectedData();
        }

        if (e.getButton() == MouseEvent.BUTTON3)
        {
            selectClickedRow(e);

            boolean canStart = true;
            boolean canAssignUsers = true;

            List<WOSearchRowData> selectedRowList = pnlWoSearch.getSelectedRowsData();
            // With nothing selected the popup is not shown.
            if (Util.isEmpty(selectedRowList))
            {
                return;
            }

            for (WOSearchRowData woSearchRowData: selectedRowList)
            {
                WOSearch woSearch = woSearchRowData.getWO();
                if (woSearch.getStatus() == WOStatusConst.STARTED)
                {
                    canStart = false;
                }
                if (woSearch.getStatus() == WOStatusConst.FULFILLED)
                {
                    canAssignUsers = false;
                    canStart = false;
                }
            }

            mniStart.setEnabled(canStart && AccessRights.WO_EDIT.hasAccess());
            mniAssignUsers.setEnabled(canAssignUsers && AccessRights.WO_EDIT.hasAccess() && AccessRights.WO_ASSIGN_USERS.hasAccess());
            mnuSearch.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Moves the selection to the row under the pointer only when at most one row is selected, so a
     * right click keeps a multi-row selection. A click off any row gives -1 and clears the
     * selection; other view indexes are converted to model indexes because the table may be
     * sorted.
     */
    private void selectClickedRow(MouseEvent e)
    {
        JTable tblSearch = pnlWoSearch.getSearchPanel().getTblData();

        if (pnlWoSearch.getSelectedRowsData().size() <= 1)
        {
            int selectedRow = tblSearch.rowAtPoint(e.getPoint());
            pnlWoSearch.getSearchPanel().getTblModel().setSelectedRowIndex(selectedRow < 0 ? -1 : tblSearch.convertRowIndexToModel(selectedRow));
        }
    }

    /**
     * The dialog starts with the current list; OK replaces the in-memory list, which goes to the
     * server with the next save, and Cancel leaves it unchanged.
     */
    private void btnAssignedUsersActionPerformed()
    {
        AssignUsersDialog dlgAssignUsers = new AssignUsersDialog(getController());
        dlgAssignUsers.setAssignedUserList(assignUserList);
        dlgAssignUsers.setVisible(true);

        if (dlgAssignUsers.isOkPressed())
        {
            assignUserList = dlgAssignUsers.getAssignedUserList();
        }
    }

    /**
     * Inserts a new step just before the last row. Example: with rows 1 to 4, the new step gets
     * sort order 4, and the last row is removed, renumbered 5 and appended after it. The change
     * counts as unsaved.
     */
    private void btnAddActionPerformed()
    {
        WoEditInstructionDialog dlgInstructions = new WoEditInstructionDialog(new WoInstructionFpo(), false, this);
        dlgInstructions.setVisible(true);

        if (dlgInstructions.isSuccess())
        {
            WoInstructionFpo newInstruction = dlgInstructions.getWoInstructionFpo();
            // Each added step takes the next negative id.
            newInstruction.setLongId(nextStepId--);

            int instructionSize = instructionRowDataList.size();
            newInstruction.setSortOrder(instructionSize);
            // Needs at least one row; enableTableControls reads that row before enabling Add.
            WoInstructionRowData finishInstruction = instructionRowDataList.remove(instructionSize - 1);
            finishInstruction.getWoInstructionFpo().setSortOrder(instructionSize + 1);

            instructionRowDataList.add(new WoInstructionRowData(newInstruction, woFpo.getQtyOrdered()));
            instructionRowDataList.add(finishInstruction);

            mdlInstructions.setTableData(instructionRowDataList);

            calculatePercentComplete();
            getController().setModified(true);
        }

    }

    /**
     * Deletes only a step with no quantity, and only after confirmation. The row is removed at
     * index sortOrder - 1 and the rest renumbered; deleting sort order 3 of 5 removes index 2 and
     * leaves sort orders 1 to 4.
     */
    private void btnDeleteActionPerformed()
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData == null || selectedRowData.hasQuantity())
        {
            return;
        }

        int result = UtilGui.showConfirmDialog("Delete selected step?", "Delete Step", JOptionPane.YES_NO_OPTION);
        if (result != JOptionPane.YES_OPTION)
        {
            return;
        }

        instructionRowDataList.remove(selectedRowData.getSortOrder() - 1);

        updateSortOrder();

        mdlInstructions.setTableData(instructionRowDataList);

        calculatePercentComplete();
        getController().setModified(true);
    }

    /**
     * Sorts by each row's current sort order, then rewrites them as 1 to n, so index i holds sort
     * order i + 1, which the index lookups elsewhere rely on.
     */
    private void updateSortOrder()
    {
        instructionRowDataList.sort(new SortOrderAdjustments.SortableComparator());
        for (int i = 0; i < instructionRowDataList.size(); i++)
        {
            RowDataSortable rowData = instructionRowDataList.get(i);
            rowData.setSortOrder(i + 1);
        }
    }

    /**
     * Gives completed quantity back to a step. The dialog is given the next step's ready quantity,
     * so no more can return than is still waiting there; for the last row it is given the row's
     * own fulfilled quantity. The undone amount leaves fulfilled, returns to ready, and is taken
     * back from the next step's ready quantity.
     */
    private void btnUndoActionPerformed()
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData == null)
        {
            return;
        }

        WoInstructionFpo woInstructionFpo = selectedRowData.getWoInstructionFpo();

        int qtyReady = selectedRowData.getQtyFulfilled();
        WoInstructionRowData nextRowData = null;
        if (selectedRowData.getSortOrder() < instructionRowDataList.size())
        {
            // Sort orders are one-based, so this index is the following row.
            nextRowData = instructionRowDataList.get(woInstructionFpo.getSortOrder());
            qtyReady = nextRowData.getQtyReady();
        }

        // The third argument is false here and true in btnFulfillActionPerformed.
        WoInstructionStepDialog dlgInstructionFulfill = new WoInstructionStepDialog(woInstructionFpo, qtyReady, false, woFpo.getQtyOrdered());
        dlgInstructionFulfill.setVisible(true);
        if (!dlgInstructionFulfill.isSuccess())
        {
            return;
        }

        int qtyToUndo = dlgInstructionFulfill.getQuantity();

        // Example: step 2 has 6 fulfilled and step 3 has 4 ready, so the dialog is given 4;
        // undoing 3 leaves step 2 with 3 fulfilled and 3 more ready, and step 3 with 1 ready.
        woInstructionFpo.setQtyFulfilled(woInstructionFpo.getQtyFulfilled() - qtyToUndo);
        woInstructionFpo.setQtyReady(woInstructionFpo.getQtyReady() + qtyToUndo);
        // A step back at zero fulfilled loses its last-fulfilled date, and a next step left
        // without quantity loses its first-ready date.
        if (woInstructionFpo.getQtyFulfilled() == 0)
        {
            woInstructionFpo.setDateLastFulfilled(null);
        }

        if (nextRowData != null)
        {
            nextRowData.getWoInstructionFpo().setQtyReady(nextRowData.getQtyReady() - qtyToUndo);
            if (!nextRowData.hasQuantity())
            {
                nextRowData.getWoInstructionFpo().setDateFirstReady(null);
            }
        }

        calculatePercentComplete();
        // Only the step buttons are recomputed here, not the header controls.
        enableTableControls(true);
        getController().setModified(true);
    }

    /**
     * Completes a quantity on the selected step and adds it to the next step's ready quantity.
     * Entering more than is ready, which the skip-steps case allows, first fulfills every earlier
     * step with the running total in cascade mode. When the last row then holds the full ordered
     * quantity as ready, the order is finished through the wizard, and a finished order returns
     * early because the wizard path has reloaded it.
     */
    private void btnFulfillActionPerformed()
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData == null)
        {
            return;
        }

        WoInstructionFpo woInstructionFpo = selectedRowData.getWoInstructionFpo();

        WoInstructionStepDialog dlgInstructionFulfill = new WoInstructionStepDialog(woInstructionFpo, woInstructionFpo.getQtyReady(), true, woFpo.getQtyOrdered());
        dlgInstructionFulfill.setVisible(true);
        if (!dlgInstructionFulfill.isSuccess())
        {
            return;
        }

        int qtyToFulfill = dlgInstructionFulfill.getQuantity();
        // Example: step 3 has 2 ready and 0 fulfilled and 5 is entered; 5 exceeds 2, so steps 1
        // and 2 are given 5 with cascade set, step 3 gets 5, and step 4's ready grows by 5.
        int totalFulfilled = qtyToFulfill + woInstructionFpo.getQtyFulfilled();

        if (qtyToFulfill > woInstructionFpo.getQtyReady())
        {
            for (WoInstructionRowData woInstructionRowData : instructionRowDataList)
            {
                if (woInstructionRowData.getSortOrder() < selectedRowData.getSortOrder())
                {
                    fulfillStepQuantity(woInstructionRowData.getWoInstructionFpo(), totalFulfilled, true);
                }
            }
        }

        fulfillStepQuantity(woInstructionFpo, qtyToFulfill, false);

        // Marked modified before a possible finish, so finishWo saves these step changes before
        // opening the wizard.
        getController().setModified(true);

        if (woInstructionFpo.getSortOrder() < instructionRowDataList.size())
        {
            WoInstructionRowData nextRowData = instructionRowDataList.get(woInstructionFpo.getSortOrder());
            nextRowData.getWoInstructionFpo().setQtyReady(nextRowData.getQtyReady() + qtyToFulfill);
            if (nextRowData.getWoInstructionFpo().getDateFirstReady() == null)
            {
                // The first-ready date is set once, the first time quantity reaches a step.
                nextRowData.getWoInstructionFpo().setDateFirstReady(new Date());
            }

            // Example: with 10 ordered, reaching 10 ready on the last row starts the finish; 9
            // ready does not.
            if (nextRowData.getSortOrder() == instructionRowDataList.size() && nextRowData.getQtyReady() == woFpo.getQtyOrdered())
            {
                boolean finishedWo = finishWo(getWo());
                if (finishedWo)
                {
                    return;
                }
            }
        }

        // Reached when no finish was attempted or the finish did not complete.
        calculatePercentComplete();
        enableControls(true);
    }

    /**
     * Applies the quantity through LogicWorkOrderClient and stops if that reports failure.
     * Fulfilling the first row of an ENTERED order moves it to STARTED locally, with a start time
     * of now, the status label updated and Start disabled; the change is stored with the next
     * save.
     */
    private void fulfillStepQuantity(WoInstructionFpo woInstructionFpo, int qtyToFulfill, boolean cascadeStep)
    {
        if (!LogicWorkOrderClient.fulfillInstructionQuantity(woInstructionFpo, qtyToFulfill, cascadeStep))
        {
            return;
        }

        if (woFpo.getStatusId() == WOStatusConst.ENTERED.getId() && woInstructionFpo.getSortOrder() == 1)
        {
            woFpo.setStatusId(WOStatusConst.STARTED.getId());
            woFpo.setDateStarted(new Date());

            lblStatus.setText(WOStatusConst.STARTED.getName());
            btnStart.setEnabled(false);
        }
    }

    /**
     * Edits the selected step's object in place through the same dialog Add uses, so a repaint is
     * enough to show the change.
     */
    private void btnEditActionPerformed()
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData == null)
        {
            return;
        }

        WoEditInstructionDialog dlgInstructions = new WoEditInstructionDialog(selectedRowData.getWoInstructionFpo(), false, this);
        dlgInstructions.setVisible(true);

        if (dlgInstructions.isSuccess())
        {
            getController().setModified(true);
            tblWoInstructions.repaint();
        }
    }

    /**
     * Finishes only the quantity ready on the last row, which may be less than ordered; with 6
     * ready of 10 ordered, 6 goes to the wizard.
     */
    private void btnFinishWoActionPerformed()
    {
        WoInstructionRowData finishRow = instructionRowDataList.get(instructionRowDataList.size() - 1);

        finishWo(getWo(), finishRow.getQtyReady());
    }

    /**
     * Starts every selected order in the search list with one date and pick choice. On error the
     * message is shown and the list is not refreshed.
     */
    private void mniStartActionPerformed()
    {
        BatchStartDialog dlgBatchStart = new BatchStartDialog();
        dlgBatchStart.setVisible(true);

        if (dlgBatchStart.isSuccess())
        {
            // Cancelling the dialog sends nothing.
            EVEvent request = getEveManager().createRequest(MethodConst.START_WORK_ORDERS);
            request.add(KeyConst.DATE_START, dlgBatchStart.getDateStarted());
            request.add(KeyConst.START_PICK, dlgBatchStart.isStartPick());
            // Every id selected in the search list goes in this one request.
            request.addList(KeyConst.IDS, Ints.asList(pnlWoSearch.getSelectedIDs()));

            EVEvent response = getEveManager().sendAndWait(request);
            if (response.isMessageException())
            {
                handleException(response);
                return;
            }
            executeSearch();
        }
    }

    /**
     * Unlike the header button, the dialog starts with no current list here. OK sends the chosen
     * users with every selected order id in one request; only an error gives feedback, and the
     * search list is not refreshed.
     */
    private void mniAssignUsersActionPerformed()
    {
        AssignUsersDialog dlgAssignUsers = new AssignUsersDialog(getController());
        dlgAssignUsers.setVisible(true);

        if (!dlgAssignUsers.isOkPressed())
        {
            return;
        }

        List<User> assignedUserList = dlgAssignUsers.getAssignedUserList();
        List<Integer> woIdList = Ints.asList(pnlWoSearch.getSelectedIDs());

        EVEvent request = getEveManager().createRequest(MethodConst.SAVE_ASSIGNED_USERS);
        request.addList(KeyConst.USERS, assignedUserList);
        request.addList(KeyConst.IDS, woIdList);

        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException())
        {
            UtilGui.showErrorMessageDialog("Error assigning users. \n" + response.getErrorMessage(), "Error");
        }
    }

    /**
     * Alt with a single left click on a configuration row shows the row's part image.
     */
    private void tblConfigurationMouseReleased(MouseEvent e)
    {
        if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount()==1 && e.isAltDown())
        {
            WoConfigurationRowData selectedRowData = mdlConfiguration.getSelectedRowData();

            if(selectedRowData != null)
            {
                ClientUtil.showPartImage(selectedRowData.getPartId());
            }
        }
    }

    private void btnMoveUpActionPerformed()
    {
        moveRow(SortOrderAdjustments.MOVE_UP);
    }

    private void btnMoveDownActionPerformed()
    {
        moveRow(SortOrderAdjustments.MOVE_DOWN);
    }

    /**
     * Lets SortOrderAdjustments change sort orders in the model, then re-sorts the list by them,
     * reloads the table, restores the selection by id and scrolls to it. Move buttons are off for
     * the end rows and for moves into them, so the ends keep their places.
     */
    private void moveRow(SortOrderAdjustments moveDirection)
    {
        SortOrderAdjustments.moveRow(moveDirection, mdlInstructions);
        // The selected id is read after the move so it can be selected again once setTableData
        // reloads the rows.
        int selectedId = mdlInstructions.getSelectedID();

        instructionRowDataList.sort(new SortOrderAdjustments.SortableComparator());
        mdlInstructions.setTableData(instructionRowDataList);
        mdlInstructions.setSelectedID(selectedId);

        tblWoInstructions.scrollRowToVisible(tblWoInstructions.getSelectedRow());
        getController().setModified(true);
    }

    /**
     * Step buttons follow the selection. With no steps loaded, or while the order cannot be edited
     * (Save disabled, as when locked), they stay disabled.
     */
    private void tblWoInstructionsSelectionChanged()
    {
        enableTableControls(!Util.isEmpty(instructionRowDataList) && btnSave.isEnabled());
    }

    /**
     * A double click edits only when Edit is enabled; an Alt-click shows the step image and stays
     * silent when there is none.
     */
    private void tblWoInstructionsMouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2 && btnEdit.isEnabled())
        {
            btnEditActionPerformed();
        }
        else if (e.isAltDown())
        {
            showInstructionImage(false);
        }
    }

    /**
     * Opens the step dialog with the flag set to true, unlike Add and Edit; nothing is marked
     * modified.
     */
    private void btnInfoActionPerformed()
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData == null)
        {
            return;
        }

        WoEditInstructionDialog dlgInstructions = new WoEditInstructionDialog(selectedRowData.getWoInstructionFpo(), true, this);
        dlgInstructions.setVisible(true);
    }

    private void btnShowImageActionPerformed()
    {
        showInstructionImage(true);
    }

    /**
     * Labels the image "Step n" from the sort order and narrows the bom instruction item id to
     * int. The missing-image message appears only when the button asked, not on Alt-click.
     */
    private void showInstructionImage(boolean showError)
    {
        WoInstructionRowData selectedRowData = mdlInstructions.getSelectedRowData();
        if (selectedRowData != null)
        {
            String num = "Step " + selectedRowData.getSortOrder();
            int bomInstructionItemId = (int) selectedRowData.getWoInstructionFpo().getBomInstructionItemId();

            boolean success = ClientUtil.showImage(TableConst.BOM_INSTRUCTION, num, selectedRowData.getValue(), bomInstructionItemId);

            if (!success && showError)
            {
                UtilGui.showMessageDialog("No image available.", "No Image", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Builds the layout: a split pane with the search panel and View button on the left, and on
     * the right the title over the General, Configuration, Memo and Custom tabs. The main toolbar
     * and the popup menu are built here but not placed in this panel. The listeners only forward
     * to the handler methods above.
     */
    private void initComponents()
    {
        splModule = new FBSplitPane();
        JPanel pnlLeft = new JPanel();
        IconTitleBorderPanel pnlSearchBorder = new IconTitleBorderPanel();
        JPanel pnlSearch = new JPanel();
        pnlWoSearch = new WOSearchPanel();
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
        cboCalCategory = new FBTreeComboBox();
        btnAssignedUsers = new JButton();
        JLabel lblLocation = new JLabel();
        cboLocation = new FBComboBox();
        JLabel lblCustomer = new JLabel();
        pnlCustomer = new PPStringCustomerID();
        pnlInstructions = new IconTitleBorderPanel();
        JScrollPane scrInstructions = new JScrollPane();
        tblWoInstructions = new FBTable();
        FBSideToolbar tbrInstructions = new FBSideToolbar();
        btnFulfill = new FBSideToolbarButton();
        btnUndo = new FBSideToolbarButton();
        btnInfo = new FBSideToolbarButton();
        btnShowImage = new FBSideToolbarButton();
        btnAdd = new FBSideToolbarButton();
        btnEdit = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        btnMoveUp = new FBSideToolbarButton();
        btnMoveDown = new FBSideToolbarButton();
        JPanel pnlInfo = new JPanel();
        barProgress = new JProgressBar();
        btnFinishWo = new JButton();
        pnlConfiguration = new JPanel();
        JScrollPane scrConfiguration = new JScrollPane();
        tblConfiguration = new FBTable();
        pnlMemo = new MemoPanel();
        pnlCustomField = new PnlCustomFields();
        mainToolBar = new JToolBar();
        btnSave = new FBMainToolbarButton();
        btnStart = new FBMainToolbarButton();
        btnReset = new FBMainToolbarButton();
        JSeparator jSeparator1 = new JSeparator();
        btnToPick = new FBMainToolbarButton();
        btnToMo = new FBMainToolbarButton();
        btnQuickBuild = new FBMainToolbarButton();
        mnuSearch = new JPopupMenu();
        mniStart = new JMenuItem();
        mniAssignUsers = new JMenuItem();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== splModule ========
        {
            splModule.setOneTouchExpandable(true);
            splModule.setName("splModule");

            //======== pnlLeft ========
            {
                pnlLeft.setName("pnlLeft");
                pnlLeft.setLayout(new BorderLayout());

                //======== pnlSearchBorder ========
                {
                    pnlSearchBorder.setTitle("Search");
                    pnlSearchBorder.setType(IconTitleBorderPanel.IconConst.Search);
                    pnlSearchBorder.setName("pnlSearchBorder");
                    pnlSearchBorder.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlSearchBorder.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlSearchBorder.getLayout()).rowHeights = new int[] {418, 0};
                    ((GridBagLayout)pnlSearchBorder.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlSearchBorder.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                    //======== pnlSearch ========
                    {
                        pnlSearch.setName("pnlSearch");
                        pnlSearch.setLayout(new BorderLayout());

                        //---- pnlWoSearch ----
                        pnlWoSearch.setName("pnlWoSearch");
                        // The handler checks that the click came from the table itself.
                        pnlWoSearch.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked(MouseEvent e) {
                                pnlWoSearchMouseClicked(e);
                            }
                        });
                        pnlSearch.add(pnlWoSearch, BorderLayout.CENTER);

                        //======== pnlButtons ========
                        {
                            pnlButtons.setName("pnlButtons");
                            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                            //---- btnView ----
                            btnView.setMnemonic('i');
                            btnView.setText("View");
                            btnView.setToolTipText("View the selected work order");
                            btnView.setName("btnView");
                            btnView.addActionListener(e -> btnViewActionPerformed());
                            pnlButtons.add(btnView);
                        }
                        pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
                    }
                    pnlSearchBorder.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlLeft.add(pnlSearchBorder, BorderLayout.CENTER);
            }
            splModule.setLeftComponent(pnlLeft);

            //======== pnlRight ========
            {
                pnlRight.setName("pnlRight");
                pnlRight.setLayout(new BorderLayout());

                //---- pnlTitle ----
                pnlTitle.setBorder(new EtchedBorder());
                pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/workorder32.png")));
                pnlTitle.setModuleTitle("Work Order:");
                pnlTitle.setName("pnlTitle");
                pnlRight.add(pnlTitle, BorderLayout.PAGE_START);

                //======== pnlContent ========
                {
                    pnlContent.setName("pnlContent");
                    pnlContent.setLayout(new BorderLayout());

                    //======== tabContent ========
                    {
                        tabContent.setName("tabContent");

                        //======== pnlGeneral ========
                        {
                            pnlGeneral.setName("pnlGeneral");
                            pnlGeneral.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {0, 0};
                            ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                            ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

                            //======== pnlDetails ========
                            {
                                pnlDetails.setName("pnlDetails");
                                pnlDetails.setLayout(new GridBagLayout());
                                ((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0, 0};
                                ((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                                ((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 1.0, 1.0E-4};
                                ((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                                //---- lblNumber ----
                                lblNumber.setText("Number:");
                                lblNumber.setName("lblNumber");
                                pnlDetails.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- txtNumber ----
                                txtNumber.setEditable(false);
                                // The number is shown read only.
                                txtNumber.setName("txtNumber");
                                pnlDetails.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblScheduledStart ----
                                lblScheduledStart.setText("Scheduled Start:");
                                lblScheduledStart.setName("lblScheduledStart");
                                pnlDetails.add(lblScheduledStart, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 5, 5), 0, 0));

                                //---- cboDateStart ----
                                cboDateStart.setName("cboDateStart");
                                pnlDetails.add(cboDateStart, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblStatusLabel ----
                                lblStatusLabel.setText("Status:");
                                lblStatusLabel.setName("lblStatusLabel");
                                pnlDetails.add(lblStatusLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 5, 5), 0, 0));

                                //---- lblStatus ----
                                lblStatus.setFont(new Font("Open Sans", Font.BOLD, 12));
                                // Placeholder text; clearData during initModule blanks it.
                                lblStatus.setText("Finished");
                                lblStatus.setName("lblStatus");
                                pnlDetails.add(lblStatus, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblBomQuantity ----
                                lblBomQuantity.setText("Quantity:");
                                lblBomQuantity.setName("lblBomQuantity");
                                pnlDetails.add(lblBomQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- txtBomQuantity ----
                                txtBomQuantity.setAllowNegative(false);
                                // Stays disabled; the quantity is only shown.
                                txtBomQuantity.setEnabled(false);
                                txtBomQuantity.setName("txtBomQuantity");
                                pnlDetails.add(txtBomQuantity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblScheduledFinish ----
                                lblScheduledFinish.setText("Scheduled Finish:");
                                lblScheduledFinish.setName("lblScheduledFinish");
                                pnlDetails.add(lblScheduledFinish, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 5, 5), 0, 0));

                                //---- cboDateFinish ----
                                cboDateFinish.setName("cboDateFinish");
                                pnlDetails.add(cboDateFinish, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblClass ----
                                lblClass.setText("Class:");
                                lblClass.setName("lblClass");
                                pnlDetails.add(lblClass, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 5, 5), 0, 0));

                                //---- pnlClass ----
                                pnlClass.setName("pnlClass");
                                pnlDetails.add(pnlClass, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblPriority ----
                                lblPriority.setText("Priority:");
                                lblPriority.setName("lblPriority");
                                pnlDetails.add(lblPriority, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- cboPriority ----
                                cboPriority.setName("cboPriority");
                                pnlDetails.add(cboPriority, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblCategory ----
                                lblCategory.setText("Category:");
                                lblCategory.setName("lblCategory");
                                pnlDetails.add(lblCategory, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 5, 5), 0, 0));

                                //---- cboCalCategory ----
                                cboCalCategory.setEditable(true);
                                // The category filter is set later, in activateModule.
                                cboCalCategory.setIgnoreTextFilter(true);
                                cboCalCategory.setName("cboCalCategory");
                                pnlDetails.add(cboCalCategory, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- btnAssignedUsers ----
                                btnAssignedUsers.setText("Assigned Users");
                                btnAssignedUsers.setName("btnAssignedUsers");
                                btnAssignedUsers.addActionListener(e -> btnAssignedUsersActionPerformed());
                                pnlDetails.add(btnAssignedUsers, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblLocation ----
                                lblLocation.setText("Location:");
                                lblLocation.setName("lblLocation");
                                pnlDetails.add(lblLocation, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //---- cboLocation ----
                                cboLocation.setName("cboLocation");
                                pnlDetails.add(cboLocation, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //---- lblCustomer ----
                                lblCustomer.setText("Customer/Job:");
                                lblCustomer.setName("lblCustomer");
                                pnlDetails.add(lblCustomer, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 15, 0, 5), 0, 0));

                                //---- pnlCustomer ----
                                pnlCustomer.setName("pnlCustomer");
                                pnlDetails.add(pnlCustomer, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));
                            }
                            pnlGeneral.add(pnlDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5, 5, 10, 5), 0, 0));

                            //======== pnlInstructions ========
                            {
                                pnlInstructions.setType(IconTitleBorderPanel.IconConst.Notes);
                                pnlInstructions.setName("pnlInstructions");
                                pnlInstructions.setLayout(new GridBagLayout());
                                ((GridBagLayout)pnlInstructions.getLayout()).columnWidths = new int[] {0, 0, 0};
                                ((GridBagLayout)pnlInstructions.getLayout()).rowHeights = new int[] {0, 0, 0};
                                ((GridBagLayout)pnlInstructions.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                                ((GridBagLayout)pnlInstructions.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

                                //======== scrInstructions ========
                                {
                                    scrInstructions.setName("scrInstructions");

                                    //---- tblWoInstructions ----
                                    tblWoInstructions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                                    // Sorting stays off and selection single, because the handlers
                                    // map sort orders to list positions and act on one selected
                                    // step.
                                    tblWoInstructions.setSortable(false);
                                    tblWoInstructions.setName("tblWoInstructions");
                                    // Each selection change recomputes the step buttons.
                                    tblWoInstructions.addSelectionListener(e -> tblWoInstructionsSelectionChanged());
                                    tblWoInstructions.addMouseListener(new MouseAdapter() {
                                        @Override
                                        public void mouseClicked(MouseEvent e) {
                                            tblWoInstructionsMouseClicked(e);
                                        }
                                    });
                                    scrInstructions.setViewportView(tblWoInstructions);
                                }
                                pnlInstructions.add(scrInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //======== tbrInstructions ========
                                {
                                    tbrInstructions.setName("tbrInstructions");

                                    //---- btnFulfill ----
                                    btnFulfill.setIcon(new ImageIcon(getClass().getResource("/icon16/status/check_blue.png")));
                                    btnFulfill.setToolTipText("Complete quantity on step");
                                    btnFulfill.setName("btnFulfill");
                                    btnFulfill.addActionListener(e -> btnFulfillActionPerformed());
                                    tbrInstructions.add(btnFulfill);

                                    //---- btnUndo ----
                                    btnUndo.setIcon(new ImageIcon(getClass().getResource("/icon16/others/reverse.png")));
                                    btnUndo.setToolTipText("Undo completed quantity");
                                    btnUndo.setName("btnUndo");
                                    btnUndo.addActionListener(e -> btnUndoActionPerformed());
                                    tbrInstructions.add(btnUndo);
                                    tbrInstructions.addSeparator(new Dimension(1,20));

                                    //---- btnInfo ----
                                    btnInfo.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/scrolls/scroll_view.png")));
                                    btnInfo.setToolTipText("Show step details");
                                    btnInfo.setName("btnInfo");
                                    btnInfo.addActionListener(e -> btnInfoActionPerformed());
                                    tbrInstructions.add(btnInfo);

                                    //---- btnShowImage ----
                                    btnShowImage.setIcon(new ImageIcon(getClass().getResource("/icon16/others/image.png")));
                                    btnShowImage.setToolTipText("Show step image");
                                    btnShowImage.setName("btnShowImage");
                                    btnShowImage.addActionListener(e -> btnShowImageActionPerformed());
                                    tbrInstructions.add(btnShowImage);
                                    tbrInstructions.addSeparator(new Dimension(1,20));

                                    //---- btnAdd ----
                                    btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                                    btnAdd.setToolTipText("Add step");
                                    btnAdd.setName("btnAdd");
                                    btnAdd.addActionListener(e -> btnAddActionPerformed());
                                    tbrInstructions.add(btnAdd);

                                    //---- btnEdit ----
                                    btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                                    btnEdit.setToolTipText("Edit step");
                                    btnEdit.setName("btnEdit");
                                    btnEdit.addActionListener(e -> btnEditActionPerformed());
                                    tbrInstructions.add(btnEdit);

                                    //---- btnDelete ----
                                    btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                                    btnDelete.setToolTipText("Delete step");
                                    btnDelete.setName("btnDelete");
                                    btnDelete.addActionListener(e -> btnDeleteActionPerformed());
                                    tbrInstructions.add(btnDelete);

                                    //---- btnMoveUp ----
                                    btnMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
                                    btnMoveUp.setToolTipText("Move step up");
                                    btnMoveUp.setName("btnMoveUp");
                                    btnMoveUp.addActionListener(e -> btnMoveUpActionPerformed());
                                    tbrInstructions.add(btnMoveUp);

                                    //---- btnMoveDown ----
                                    btnMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
                                    btnMoveDown.setToolTipText("Move step down");
                                    btnMoveDown.setName("btnMoveDown");
                                    btnMoveDown.addActionListener(e -> btnMoveDownActionPerformed());
                                    tbrInstructions.add(btnMoveDown);
                                }
                                pnlInstructions.add(tbrInstructions, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //======== pnlInfo ========
                                {
                                    pnlInfo.setName("pnlInfo");
                                    pnlInfo.setLayout(new GridBagLayout());
                                    ((GridBagLayout)pnlInfo.getLayout()).columnWidths = new int[] {0, 0, 0};
                                    ((GridBagLayout)pnlInfo.getLayout()).rowHeights = new int[] {0, 0};
                                    ((GridBagLayout)pnlInfo.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                                    ((GridBagLayout)pnlInfo.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                                    //---- barProgress ----
                                    barProgress.setPreferredSize(new Dimension(250, 19));
                                    // The painted text is replaced by calculatePercentComplete.
                                    barProgress.setStringPainted(true);
                                    barProgress.setString("0% Completed");
                                    barProgress.setName("barProgress");
                                    pnlInfo.add(barProgress, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                    //---- btnFinishWo ----
                                    btnFinishWo.setText("Finish Work Order");
                                    btnFinishWo.setToolTipText("Fulfill the finish quantity for this Work Order");
                                    btnFinishWo.setName("btnFinishWo");
                                    btnFinishWo.addActionListener(e -> btnFinishWoActionPerformed());
                                    pnlInfo.add(btnFinishWo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
                                }
                                pnlInstructions.add(pnlInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));
                            }
                            pnlGeneral.add(pnlInstructions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        tabContent.addTab("General", null, pnlGeneral, "");

                        //======== pnlConfiguration ========
                        {
                            pnlConfiguration.setName("pnlConfiguration");
                            pnlConfiguration.setLayout(new BorderLayout());

                            //======== scrConfiguration ========
                            {
                                scrConfiguration.setName("scrConfiguration");

                                //---- tblConfiguration ----
                                tblConfiguration.setName("tblConfiguration");
                                // The Alt-click check runs on mouse release.
                                tblConfiguration.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseReleased(MouseEvent e) {
                                        tblConfigurationMouseReleased(e);
                                    }
                                });
                                scrConfiguration.setViewportView(tblConfiguration);
                            }
                            pnlConfiguration.add(scrConfiguration, BorderLayout.CENTER);
                        }
                        tabContent.addTab("Configuration", pnlConfiguration);

                        //---- pnlMemo ----
                        pnlMemo.setName("pnlMemo");
                        tabContent.addTab("Memo", pnlMemo);

                        //---- pnlCustomField ----
                        pnlCustomField.setName("pnlCustomField");
                        tabContent.addTab("Custom", pnlCustomField);
                    }
                    pnlContent.add(tabContent, BorderLayout.CENTER);
                }
                pnlRight.add(pnlContent, BorderLayout.CENTER);
            }
            splModule.setRightComponent(pnlRight);
        }
        add(splModule, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("mainToolBar");

            //---- btnSave ----
            btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
            btnSave.setText("Save");
            btnSave.setToolTipText("Save the work order");
            btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnSave.setName("btnSave");
            btnSave.addActionListener(e -> btnSaveActionPerformed());
            mainToolBar.add(btnSave);

            //---- btnStart ----
            btnStart.setIcon(new ImageIcon(getClass().getResource("/icon24/status/start.png")));
            btnStart.setToolTipText("Start Work Order");
            btnStart.setText("Start");
            btnStart.setName("btnStart");
            btnStart.addActionListener(e -> btnStartActionPerformed());
            mainToolBar.add(btnStart);

            //---- btnReset ----
            btnReset.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
            btnReset.setText("Reset");
            btnReset.setToolTipText("Reset the work order");
            btnReset.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnReset.setName("btnReset");
            btnReset.addActionListener(e -> btnResetActionPerformed());
            mainToolBar.add(btnReset);

            //---- jSeparator1 ----
            jSeparator1.setOrientation(SwingConstants.VERTICAL);
            jSeparator1.setMaximumSize(new Dimension(10, 50));
            jSeparator1.setName("jSeparator1");
            mainToolBar.add(jSeparator1);

            //---- btnToPick ----
            btnToPick.setIcon(new ImageIcon(getClass().getResource("/module/picking24.png")));
            btnToPick.setText("To Pick");
            btnToPick.setToolTipText("View this order in Picking");
            btnToPick.setName("btnToPick");
            btnToPick.addActionListener(e -> btnToPickActionPerformed());
            mainToolBar.add(btnToPick);

            //---- btnToMo ----
            btnToMo.setIcon(new ImageIcon(getClass().getResource("/module/manufactureorder24.png")));
            btnToMo.setText("To MO");
            btnToMo.setToolTipText("View the manufacture order for this work order");
            btnToMo.setName("btnToMo");
            btnToMo.addActionListener(e -> btnToMoActionPerformed());
            mainToolBar.add(btnToMo);

            //---- btnQuickBuild ----
            btnQuickBuild.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_out.png")));
            btnQuickBuild.setText("Quick Build");
            btnQuickBuild.setToolTipText("Build this work order");
            btnQuickBuild.setName("btnQuickBuild");
            btnQuickBuild.addActionListener(e -> btnQuickBuildActionPerformed());
            mainToolBar.add(btnQuickBuild);
        }

        //======== mnuSearch ========
        {
            // Popup for the search table, shown on a right click by pnlWoSearchMouseClicked.
            mnuSearch.setName("PickPopupMenu");

            //---- mniStart ----
            mniStart.setIcon(new ImageIcon(getClass().getResource("/icon16/status/start.png")));
            mniStart.setText("Start");
            mniStart.setHorizontalAlignment(SwingConstants.LEFT);
            mniStart.setMargin(new Insets(2, 0, 2, 2));
            mniStart.setName("mniStart");
            mniStart.addActionListener(e -> mniStartActionPerformed());
            mnuSearch.add(mniStart);

            //---- mniAssignUsers ----
            mniAssignUsers.setIcon(new ImageIcon(getClass().getResource("/module/user16.png")));
            mniAssignUsers.setText("Assign Users");
            mniAssignUsers.setHorizontalAlignment(SwingConstants.LEFT);
            mniAssignUsers.setMargin(new Insets(2, 0, 2, 2));
            mniAssignUsers.setName("mniAssignUsers");
            mniAssignUsers.addActionListener(e -> mniAssignUsersActionPerformed());
            mnuSearch.add(mniAssignUsers);
        }
    }

}
