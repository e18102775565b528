/*
 * Runs the Picking screen: a pick search list beside an editor for one pick, with a toolbar and a
 * right-click menu on the list. Each server call is a request event sent with sendAndWait.
 * loadPick fetches a pick with its location maps, and toolbar actions copy the screen into the
 * pick via getPick, change it, then pass it to savePick, which reloads what the server returns.
 * The loaded pick and three location maps are shared state that load, save and void refresh and
 * that the item panel and wizards read. setPickEnabled sets the toolbar from the pick's status and
 * from the rights that activateModule caches.
 */
package com.peldatec.client.modules.pick;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.OkCancelDialog;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.bom.data.BOMLink;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.pick.data.PickItemRowData;
import com.peldatec.client.modules.pick.data.PickSearchRowData;
import com.peldatec.client.modules.pick.dialogs.OptionsDialog;
import com.peldatec.client.modules.pick.panels.PnlPickGroup;
import com.peldatec.client.modules.pick.panels.PnlPickItems;
import com.peldatec.client.modules.pick.panels.PnlPickUngroup;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.po.data.POLink;
import com.peldatec.client.modules.ship.ShipModuleClient;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.to.data.TOLink;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.client.modules.vendor.data.VendorLink;
import com.peldatec.client.modules.wo.data.WOLink;
import com.peldatec.common.swing.pick.dialogs.PickSearchDialog;
import com.peldatec.common.swing.pick.panels.PickSearchPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.fb.pick.PickItemAssignment;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.DateUtil;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PickModuleClientConsts;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.pick.PickTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds at most one loaded pick at a time in the pick field. A null pick means nothing is loaded,
 * and clearPick then turns the editing controls off through setPickEnabled(false).
 */
public class PickModuleClient extends ClientModuleImpl implements PickModuleClientConsts {

    /**
     * Header of the dialog shown after a void when items are still FINISHED. checkForUnvoidable
     * appends their part numbers one per line.
     */
    public static final String UNVOIDABLE_MESSAGE = "The following Pick Item(s) are either packed, " +
            "shipped, or manufactured and cannot be voided:";
    /**
     * Used instead of any list when more than 20 finished items remain, so the dialog never grows
     * past a fixed size.
     */
    public static final String UNVOIDABLE_MESSAGE_TOO_MANY = "Some of the pick items were unable to be voided because they are either packed, " +
            "shipped, or manufactured.";
    /**
     * Header that replaces UNVOIDABLE_MESSAGE when the pick type is not PICK. It is still replaced
     * by the too-many message when more than 20 items remain.
     */
    public static final String UNVOIDABLE_MESSAGE_NON_PICK = "Finished Pick Item(s) from a Transfer Order can not be voided:";
    /**
     * Classpath of the large module icon, returned by getModuleIconClassPath. The title panel
     * loads a separate 32-pixel icon in initComponents.
     */
    public static final String moduleIconName = "/module/picking48.png";

    /**
     * Public and mutable, and returned as is by getMenuItemPreferredLocation.
     */
    public int menuItemPreferredLocation = 200;

    private static final Logger LOGGER = FBLogger.getLogger(PickModuleClient.class);
    /**
     * Location lists keyed by string, taken from the server's "Location List" on load, void and
     * save. They are handed to pnlPickItems, PickItemAssignment and PickFinishWizard.
     * setPickableLocations turns a null map into an empty one.
     */
    private HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<String, ArrayList<LocationInfo>>();
    /**
     * Map received under "Default Location HashMap". This class only stores it and passes it to
     * pnlPickItems.loadPick.
     */
    private HashMap<String, HashMap<Integer, Integer>> defaultLocHash = new HashMap<String, HashMap<Integer, Integer>>();
    /**
     * Value of "ListPreferredTags" from the last getPick, voidPick or savePick response. It starts
     * null and is passed on untouched.
     */
    private HashMap<String, ArrayList<LocationInfo>> prefTagList = null;

    /**
     * Pick currently shown in the editor. getPick writes screen values into this same object, so
     * reading it through getPick changes it.
     */
    private Pick pick;

    /**
     * The five rights flags stay false until activateModule runs while connected. setPickEnabled
     * and the search popup menu both read them, so rights are only reflected after the first
     * activation.
     */
    private boolean hasStartRights = false;
    private boolean hasCommitRights = false;
    private boolean hasVoidRights = false;
    private boolean hasFinishRights = false;
    private boolean hasEditRights = false;

    /**
     * Places the module under the SALES menu group.
     */
    public PickModuleClient() {
        setMenuGroup(MenuGroupNameConst.SALES);
    }

  /**
   * Printing an unsaved pick (id 0) in MODE_EDIT shows an error and throws, aborting the
   * report.
   */
  @Override
  public HashMap<String, Object> getReportInfo() {
    // In MODE_EDIT the pick is read before the null test below, so this branch expects a loaded
    // pick. A saved pick has a nonzero id.
    if (getEditMode() == MODE_EDIT) {
      if (pick.getPickID() == 0) {
        UtilGui.showErrorMessageDialog("Pick must be saved before printing", "Pick Error");
        throw new IllegalStateException();
      }
    }
    // The report gets the pick number under "pickNum". With no pick loaded the map is empty, and
    // printPickTicket reaches this through loadModuleReport.
    HashMap<String, Object> params = new HashMap<String, Object>();
    if (pick != null) {
      params.put("pickNum", pick.getPickNum());
    }
    return params;
  }

  /**
   * Drops the cached data of the pick search dialog so that it is fetched again.
   */
  public void registerSources() {
        PickSearchDialog.clearCache();
    }

    @Override
    protected void initModule() {
        // Order matters here: initComponents must build every widget before the panels are
        // initialised, and clearPick and setPickEnabled below call methods on those widgets.
        super.initModule();
        initComponents();

        defaultHelpPath = "pickmod";
        pnlPickSearch.init(getEveManager(), getModuleName());
        // The items panel receives this module twice, through init and setPickModuleClient, and
        // later gets the pick and location maps in loadPick.
        pnlPickItems.init(baseFrame, getEveManager(), getController(), this);
        pnlPickItems.setPickModuleClient(this);

        // The priority list is filled before clearPick blanks the text, and before getPick may
        // fall back to the first entry when nothing is selected.
        cboPriority.init((FBConst[]) PriorityConst.getDefaultList());

        // setPickEnabled later recomputes btnUngroup from hasEditRights but never touches
        // btnGroup, so this is the only place where Group is disabled for users without edit
        // access.
        if (!hasAccess(PickModule.ACCESS_EDIT)) {
            btnGroup.setEnabled(false);
            btnGroup.setToolTipText("Insufficient rights to access this ");
            btnUngroup.setEnabled(false);
            btnUngroup.setToolTipText("Insufficient rights to access this ");
        }

        // Starts with no pick loaded. Because pick is null at this point, setPickEnabled(false)
        // disables the toolbar, the header fields and the memo panel.
        clearPick();

        // With no pick loaded the order panel uses the singular "Order" title.
        loadOrders(true);

        // Each combo box gets a filter object together with the matching row settings, for
        // location groups and for users.
        cboLocationGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        cboUserName.setFilter(new FBFilterUser(), UserFPORowData.getSettings());

        addComponentListener(cboPriority);
        addComponentListener(calDateScheduled);
        addComponentListener(cboUserName);
        addComponentListener(cboLocationGroup);
        getController().registerModifiable(memoPanel);

        registerCtrlKeyEvent(btnStart, KeyEvent.VK_T);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnFinish, KeyEvent.VK_F);
        registerCtrlKeyEvent(btnVoid, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnCommit, KeyEvent.VK_M);
        registerCtrlKeyEvent(btnGroup, KeyEvent.VK_G);
        registerCtrlKeyEvent(btnUngroup, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnShip, KeyEvent.VK_I);

        // Registers the split pane and the item table so that closeModule can save their layout
        // and loadComponents at the end of this method can restore it.
        GUIProperties.registerComponent(splPickSearch, getModuleName());
        GUIProperties.registerComponent(pnlPickItems.getTableData(), getModuleName());

        pnlPickSearch.loadDefault(false);

        // Pressing Enter in the search list loads the selected pick. This is the same path as a
        // double-click or the Edit button, so the save-changes prompt runs first.
        pnlPickSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedPick();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
            }
        });

        // An emptied date field is refilled on focus loss with the pick's scheduled date. Only a
        // date that really differs from the pick marks the screen modified. The pick is read
        // without a null check, so this listener expects the field to be disabled while no pick is
        // loaded.
        calDateScheduled.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent fe) {
            }

            @Override
            public void focusLost(FocusEvent fe) {
                if (calDateScheduled.getDate() == null) {
                    calDateScheduled.setDate(pick.getDateScheduled());
                } else {
                    if (!DateUtil.isEqual(pick.getDateScheduled(), calDateScheduled.getDate())) {
                        getController().setModified(true);
                    }
                }
            }
        });

        // Memos are tied to the pick table name and share reportViewer with the module.
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.PICK.getTableName());

        // Any action on the date combo marks the screen modified. A second listener, added in
        // initComponents, fills an empty value through calDateScheduledActionPerformed.
        calDateScheduled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                getController().setModified(true);
            }
        });

        // Runs last so that saved sizes apply to every component registered above.
        GUIProperties.loadComponents(getModuleName());

    }

    /**
     * When the module is activated check for existing picks
     */
    @Override
    public boolean activateModule() {
        // Rights are read again on each activation, but only while connected. Without a connection
        // the module reports that it did not activate.
        if (getEveManager().isConnected()) {
            hasStartRights = hasAccess("Picking-Start");
            hasCommitRights = hasAccess("Picking-Commit");
            hasVoidRights = hasAccess("Picking-Void");
            hasFinishRights = hasAccess("Picking-Finish");
            hasEditRights = hasAccess(PickModule.ACCESS_EDIT);

            // After the base activation, an initialised module refreshes its advanced search and
            // runs a search, so the list is current each time the screen is shown.
            super.activateModule();
            if (isInitialized()) {
                pnlPickSearch.updateAdvSearch();
                pnlPickSearch.executeSearch(20);
            }
            // Shows any load error stored earlier, for example by loadPick when the pick's
            // location group cannot be selected.
            showLoadException();
            return isInitialized();
        }
        return false;
    }

    @Override
    public void executeSearch() {
        pnlPickSearch.executeSearch();
    }

    @Override
    public boolean closeModule() {
        // Layout is saved even when disconnected. The pick is cleared only when connected and
        // initialised.
        GUIProperties.saveComponents(getModuleName());
        if (getEveManager().isConnected()) {
            if (isInitialized()) {
                clearPick();
            }
        }
        // Clears the modified flag without asking. The prompt to save lives in checkForSave and
        // saveAnyChanges, not in this method.
        getController().setModified(false);
        return super.closeModule();
    }

    public RefreshTitlePanel getPnlTitle() {
        return pnlTitle;
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    /**
     * Serves as the key for saved layout and memo setup, and as the report name in
     * printPickTickets. Server requests use the literal "Picking" instead.
     */
    public String getModuleName() {
        return "Picking";
    }

    /**
     * Check the error and see if we can handle it.  If we cannot handle the
     * error, send the event to the base class.
     */
    public boolean handleException(EVEvent event) {
        // Only MSG_EXCEPTION events are handled here. Any other message type returns false without
        // a dialog.
        boolean handled = false;
        int msgType = event.getMessageType();
        if (msgType != MesgConst.MSG_EXCEPTION) {
            return handled;
        }
        int errorCode = event.getInt("errorCode");
        String message = event.getString("message");
        // Throwable events skip the code-specific handling and go straight to the fallback below.
        if (!event.getBoolean("isThrowable")) {
            // Codes of 1000 and above become the module's load exception. A missing or empty
            // message becomes "Unknown Error.", and the PICK_NOT_FOUND text maps to an
            // out-of-date/not-found exception instead of a free-text one.
            if (errorCode >= 1000) {
                if (message == null || message.length() < 1) {
                    message = "Unknown Error.";
                }
                if (message.equals(FbiMessage.PICK_NOT_FOUND.getMessage())) {
                    setLoadException(new ExceptionMainFree(CodeObjectConst.PICK, CodeErrorConst.CLIENT_OUT_OF_DATE,
                            CodeObjectConst.PICK, CodeErrorConst.NOT_FOUND));
                } else {
                    setLoadException(new ExceptionMainFree(CodeObjectConst.BLANK,
                            CodeErrorConst.FREE_MESSAGE, new Object[]{message}));
                }
                showLoadException();
                handled = true;
            } else {
                // Below 1000 only code 101 has its own dialog. Every other code falls through to
                // the generic handling below.
                switch (errorCode) {
                    case 101:
                        UtilGui.showMessageDialog(message, "Pick Grouping Error", JOptionPane.ERROR_MESSAGE);
                        handled = true;
                        break;
                }
            }
        }
        // Fallback: any non-empty message is shown as "Pick Error", and only events without a
        // message reach the base class. For example, code 50 with message "X" shows X under "Pick
        // Error".
        if (!handled) {
            if (message != null && message.length() > 0) {
                UtilGui.showMessageDialog(message, "Pick Error", JOptionPane.ERROR_MESSAGE);
                handled = true;
            } else {
                handled = super.handleException(event);
            }
        }
        return handled;
    }

    /*
     * Overridden Methods
     */
    public boolean hasOptions() {
        // Always offers options. showOptions checks access when they are opened.
        return true;
    }

    public void showOptions() {
        // The options dialog needs ACCESS_OPTIONS. It is modal and centred on this module.
        if (hasAccess(PickModule.ACCESS_OPTIONS)) {
            OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager());
            optionsDialog.setLocationRelativeTo(PickModuleClient.this);
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }

    public int getObjectId() {
        // Returns 0 when no pick is loaded, the same value an unsaved pick carries.
        if (pick == null) {
            return 0;
        }
        return pick.getPickID();
    }

    public void showReloadMessage() {
        // Disables every toolbar action until setPickEnabled runs again, for example when loadPick
        // reloads the pick. btnGroup is the one button that setPickEnabled does not turn back on.
        pnlTitle.showReloadMessage(true, this);
        btnStart.setEnabled(false);
        btnSave.setEnabled(false);
        btnFinish.setEnabled(false);
        btnVoid.setEnabled(false);
        btnCommit.setEnabled(false);
        btnGroup.setEnabled(false);
        btnUngroup.setEnabled(false);
        btnShip.setEnabled(false);
    }

    /**
     * Returns false when the user cancels or the save fails, and true otherwise.
     */
    public boolean checkForSave() {
        return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Checks if the pick has changed and gives the option to save the pick.
     *
     * @return was the pick saved?
     */
    private boolean saveAnyChanges(int optionType) {
        // The prompt appears only when the screen is modified and Save is enabled, so users
        // without edit rights are never asked. YES saves with reload and refreshes the search, NO
        // returns true without saving, and CANCEL returns false.
        if (getController().isModified() && btnSave.isEnabled()) {
            String msg = "This pick has been modified. Would you like to save changes?";
            int result = UtilGui.showConfirmDialog(msg, "Pick Modified", optionType, JOptionPane.QUESTION_MESSAGE);
            switch (result) {
                case JOptionPane.YES_OPTION:
                    if (savePick(getPick(), true)) {
                        pnlPickSearch.executeSearch();
                        return true;
                    } else {
                        return false;//cancels the closing of the module.
                    }
                case JOptionPane.NO_OPTION:
                    //continue on. Do nothing.
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return false;//cancels the closing of the module.
            }
        }
        return true;
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        String message = null;
        // Messages are chosen by the pair of error code and the handler name of the event's
        // destination. Any pair without a case here falls back to the base class text.
        String handler = event.getDestination().getHandler();
        switch (event.getInt("errorCode")) {
            // With code 1, only the "Load SO", "Load PO" and "Pick Committed" handlers get their
            // own text. Other handlers keep message null and use the base text.
            case 1:
                switch (handler) {
                    case "Load SO":
                        message = "The specified SO no longer exists. It may have been deleted.";
                        break;
                    case "Load PO":
                        message = "The specified PO no longer exists. It may have been deleted.";
                        break;
                    case "Pick Committed":
                        message = "It appears that this pick has already been committed or voided "
                                + "(probably by another user). Therefore, you cannot commit it.";
                        break;
                }
                break;

            // With code 13, only the SO and PO load handlers get the "not in a state to be picked"
            // text.
            case 13:
                if ("Load SO".equals(handler))
                    message = "The selected SO is not in a state to be picked. "
                            + "Someone else must have picked it already.";
                else if ("Load PO".equals(handler))
                    message = "The selected PO is not in a state to be picked. "
                            + "Someone else must have picked it already.";
                break;
            // This code gets its message whatever the handler is.
            case 2487362:
                message = "You attempted to pick more than the requested amount. Please adjust your amounts.";
        }
        if (message == null) {
            message = super.getErrorMessage(event);
        }
        return message;
    }

    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        int msgType = event.getMessageType();
        // The switch has only a default branch, so every event is reported as not handled.
        switch (msgType) {

            default:
                break;
        }
        return success;
    }

    public void setPickEnabled(boolean enable) {
        // Set only while enabling with a pick loaded. It stays false on the disable path, which
        // keeps the work order button hidden there.
        boolean isWOonPick = false;
        if (enable) {
            if (pick != null) {
                // Rules by status. ENTERED enables Void only if canVoid finds an item past
                // ENTERED. COMMITTED enables Commit only if canCommit finds an item below
                // COMMITTED, and Start is off. STARTED turns Start and Ungroup off. Other buttons
                // follow the cached rights.
                switch (PickStatusConst.getConstant(pick.getStatusID())) {
                    case ENTERED:
                        btnStart.setEnabled(hasStartRights);
                        btnSave.setEnabled(hasEditRights);
                        btnFinish.setEnabled(hasFinishRights);
                        btnVoid.setEnabled(hasVoidRights && canVoid());
                        btnCommit.setEnabled(hasCommitRights);
                        btnUngroup.setEnabled(hasEditRights);
                        break;
                    case COMMITTED:
                        btnStart.setEnabled(false);
                        btnSave.setEnabled(hasEditRights);
                        btnFinish.setEnabled(hasFinishRights);
                        btnVoid.setEnabled(hasVoidRights);
                        btnCommit.setEnabled(hasCommitRights && canCommit());
                        btnUngroup.setEnabled(hasEditRights);
                        break;
                    case STARTED:
                        btnStart.setEnabled(false);
                        btnSave.setEnabled(hasEditRights);
                        btnFinish.setEnabled(hasFinishRights);
                        btnVoid.setEnabled(hasVoidRights);
                        btnCommit.setEnabled(hasCommitRights);
                        btnUngroup.setEnabled(false);
                        break;
                    // FINISHED first disables everything through the nested call, then reopens
                    // Void for any type except MOVE. The code after the switch still sees enable
                    // as true, so the header fields and table are re-enabled when the user has
                    // edit rights.
                    case FINISHED:
                        setPickEnabled(false);
                        btnVoid.setEnabled(pick.getTypeID() != PickTypeConst.MOVE.getId() && hasVoidRights);
                        btnFinish.setEnabled(false);
                        pnlPickItems.setTableEnabled(true);
                        break;
                    default:
                        setPickEnabled(false);
                }

                // Column 0 of each order row holds the order type id. The scan stops at the first
                // work order, because one WO on the pick is enough to change the Ship/Work Order
                // buttons.
                if (pick.getOrdersList() != null) {
                    Iterator it = pick.getOrdersList().iterator();
                    while (it.hasNext()) {
                        Object row = it.next();
                        Object[] orderRow = (Object[]) row;
                        int orderTypeId = (Integer) orderRow[0];
                        isWOonPick = (orderTypeId == OrderTypeConst.WO.getId());
                        if (isWOonPick) {
                            break;
                        }
                    }
                }

                // The Ship button is enabled below only when some item is FINISHED, the pick type
                // is PICK, the pick has at most one order, and the user can view Shipping, or
                // Manufacture Order when a WO is on the pick.
                btnShip.setVisible(true, false);

                Iterator it = pick.getItemsList().iterator();
                PickItem pi;
                while (it.hasNext()) {
                    pi = (PickItem) it.next();
                    if (pi.getStatus() == PickItemStatusConst.FINISHED) {
                        String key = isWOonPick ? MOModule.ACCESS_VIEW : ShipModule.ACCESS_VIEW;
                        boolean hasMultipleOrders = pick.getOrdersList().size() > 1;
                        btnShip.setEnabled(hasAccess(key) && pick.getTypeID()
                                == PickTypeConst.PICK.getId() && !hasMultipleOrders);
                        break;
                    }
                }

            } else {
                setPickEnabled(false);
            }
        } else {
            // Disable path: every action and the item panel are switched off. Finish and Void also
            // check rights, but the result is false either way.
            pnlPickItems.setPickItemEnabled(enable);
            btnStart.setEnabled(enable);
            btnSave.setEnabled(enable);
            btnFinish.setEnabled(hasFinishRights && enable);
            btnVoid.setEnabled(hasVoidRights && enable);
            btnCommit.setEnabled(enable);
            btnUngroup.setEnabled(enable);
            btnShip.setEnabled(enable);
            btnWorkOrder.setVisible(enable, enable);
        }
        //Show the work order button here:
        if (isWOonPick) {
            // When a WO is on the pick, the Work Order button replaces Ship. It is active only
            // with Manufacture Order view access and a PICK-type pick, and the Ship button is
            // hidden.
            btnWorkOrder.setVisible(true, hasAccess(MOModule.ACCESS_VIEW)
                    && pick.getTypeID() == PickTypeConst.PICK.getId());
            btnShip.setVisible(false, false);
        } else {
            btnWorkOrder.setVisible(false, false);
        }

        // && binds tighter than ||, so memos are editable when enabling, or when a pick is loaded
        // and the user holds "Picking-Can Always Change Memos". That second case keeps memos open
        // on finished picks.
        memoPanel.setEnabled(enable || hasAccess("Picking-Can Always Change Memos") && pick != null);
        // The header fields and the table need both the enable request and edit rights. The status
        // and type labels follow the same rule.
        enable = enable && hasEditRights;
        txtPickStatus.setEnabled(enable);
        cboPriority.setEnabled(enable);
        cboLocationGroup.setEnabled(enable);
        cboUserName.setEnabled(enable);
        txtPickType.setEnabled(enable);
        calDateScheduled.setEnabled(enable);
        pnlPickItems.setTableEnabled(enable);
    }

    public void clearPick() {
        // Pick is cleared before setPickEnabled(false), so the memo check sees no pick and the
        // memo panel is disabled too.
        pick = null;
        pnlTitle.setDetails("");
        txtPickStatus.setText("");
        cboPriority.setText("");
        cboLocationGroup.setText("");
        cboUserName.setText("");
        txtPickType.setText("");
        calDateScheduled.setDate(null);
        pnlOrderData.removeAll();
        txtTotalTime.setText("");
        txtDateCreated.setText("");
        setPickEnabled(false);
        // Hides the reload notice that showReloadMessage may have shown for the previous pick.
        pnlTitle.getLblReloadMessage().setVisible(false);
        memoPanel.clearMemos();
        pnlPickItems.resetPnlPickItems();
    }

    /**
     * Collects the serial lists from each row's item tracking into one list, in row order. An
     * empty input gives an empty list.
     */
    public static ArrayList<SerialBox> getAllSerialNumbers(List<PickItemRowData> list) throws FbiException {
        ArrayList<SerialBox> serialNumbers = new ArrayList<SerialBox>();
        for (PickItemRowData data : list) {
            PickItem item = data.getItem();
            serialNumbers.addAll(item.getTracking().getSerialList());
        }
        return serialNumbers;
    }

    //---------------------------------------
    //Methods that get data from Eve Server:

    /**
     * Send the request to the server to load the pick whose id is taken from
     * pnlPickSearch.getSelectedID().
     */
    private void loadSelectedPick() {
        int selectedPickID = pnlPickSearch.getSelectedID();
        // Ids below 1 mean no row is selected, so nothing is requested.
        if (selectedPickID < 1) {
            UtilGui.showErrorMessageDialog("Select a Pick to edit.", "No Pick Selected");
            return;
        }

        // The save prompt runs first. Cancel, or a failed save, keeps the current pick on screen.
        if (saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
            loadPick(selectedPickID);
        }
    }

    @Override
    public void loadData(int objectId) {
        // Opening a pick from another module goes straight to the server load, without the save
        // prompt.
        loadPick(objectId);
    }

    /**
     * Send the request to the server to load the pick whose id is passed.
     */
    public void loadPick(int pickID) {
        // Asks the Picking service's getPick for the id and blocks until the response arrives.
        EVEvent request = getEveManager().createRequest("Picking", "getPick");
        request.add("PickID", pickID);
        EVEvent response = getEveManager().sendAndWait(request);
        // The location maps are stored before loadPick(Pick) runs, because that method hands them
        // to the item panel.
        if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
            Pick pick = (Pick) response.getObject("Pick");
            setPickableLocations((HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List"));
            defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
            prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
            loadPick(pick);
        } else {
            // On failure the editor is emptied before the error is reported, so the screen never
            // shows a stale pick next to the error.
            clearPick();
            setPickEnabled(false);
            handleException(response);
        }
    }

    public void setPickableLocations(HashMap<String, ArrayList<LocationInfo>> locs) {
        // Normalises null to an empty map so later lookups get a map object.
        if (locs == null) {
            locs = new HashMap<String, ArrayList<LocationInfo>>();
        }
        pickLocations = locs;
    }

    /**
     * Derives the pick status from its items, starting at ALL. An item whose status id exceeds the
     * current one either sets the finished flag or, when unfinished, becomes the new current
     * status.
     */
    public static void updateStatus(Pick pick) {
        PickItemStatusConst status = PickItemStatusConst.ALL;
        PickItem pickItem;
        boolean finished = false;
        for (Object obj : pick.getItemsList()) {
            pickItem = (PickItem) obj;
            if (pickItem.getStatusID() > status.getId()) {
                if (pickItem.getStatus().isFinished()) {
                    finished = true;
                } else {
                    status = pickItem.getStatus();
                }
            }
        }

        // FINISHED requires a finished item and no unfinished item that raised the status above
        // ALL. Otherwise STARTED or COMMITTED wins when reached, and anything else gives ENTERED.
        // For example, items STARTED and FINISHED give a STARTED pick, provided STARTED's id
        // exceeds ALL's.
        if (finished && status == PickItemStatusConst.ALL) {
            pick.setStatusID(PickStatusConst.FINISHED.getId());
        } else if (status == PickItemStatusConst.STARTED) {
            pick.setStatusID(PickStatusConst.STARTED.getId());
        } else if (status == PickItemStatusConst.COMMITTED) {
            pick.setStatusID(PickStatusConst.COMMITTED.getId());
        } else {
            pick.setStatusID(PickStatusConst.ENTERED.getId());
        }
    }

    public void loadPick(Pick pick) {
        // Clears first, so an early return below leaves an empty editor with pick null rather than
        // a mix of old and new values.
        clearPick();

        //if the location group can't be selected, it is inactive or not available to this user
        cboLocationGroup.setSelectedID(pick.getLocationGroupID());
        // When the combo keeps a different id after being set, the pick's group was refused. The
        // group is looked up in the cache of all groups; if it is not found, the method returns
        // silently with the editor cleared.
        if (cboLocationGroup.getSelectedID() != pick.getLocationGroupID()) {
            LocationGroupImpl locationGroup = (LocationGroupImpl) getEveManager()
                    .getCacheFBData()
                    .getData(CacheListTypeConst.LOCATION_GROUP_ALL, pick.getLocationGroupID());
            if (locationGroup == null) {
                return;
            }

            // An active group the user may not select produces an access-denied load exception
            // naming the group, and an inactive group produces an inactive exception. Both are
            // logged at INFO and shown, and the pick is not loaded.
            if (locationGroup.isActive()) {
                setLoadException(new ExceptionMainFree(
                        CodeObjectConst.PICK, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.PICK, CodeErrorConst.ACCESS_DENIED,
                        new Object[]{locationGroup.getLocationGroupName(), "location group"}
                ));
                LOGGER.log(Level.INFO, getLoadException().getMessage());
            } else {
                setLoadException(new ExceptionMainFree(
                        CodeObjectConst.LOCATION_GROUP, CodeErrorConst.INACTIVE
                ));
                LOGGER.log(Level.INFO, getLoadException().getMessage());
            }
            showLoadException();
            return;
        }

        // From here on the pick is accepted and copied into the header fields.
        this.pick = pick;
        pnlTitle.setDetails(pick.getPickNum());
        txtPickStatus.setText(pick.getStatusName());
        cboPriority.setSelectedID(pick.getPriorityID());
        cboPriority.setText(pick.getPriorityName());
        cboLocationGroup.setSelectedID(pick.getLocationGroupID());
        txtPickType.setText(pick.getTypeName());
        calDateScheduled.setDate(pick.getDateScheduled());
        cboUserName.setSelectedID(pick.getUserId());
        txtTotalTime.setText(DateUtil.dateDifference(pick.getDateFinished(), pick.getDateStarted()));
        // The creation date is required, because toString is called on it directly.
        txtDateCreated.setText(pick.getDateCreated().toString());

        // Memo loading is best effort. A failure is logged and the rest of the pick still loads.
        try {
            EVEvent event = getEveManager().createRequest("Picking", "getMemoList");
            event.add("PickID", pick.getPickID());
            EVEvent response = getEveManager().sendAndWait(event);
            memoPanel.load(response, pick.getPickID(), "Pick: " + pick.getPickNum());
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        //Loading the order panels
        ArrayList orders = pick.getOrdersList();
        // Title is "Order" for zero or one order and "Orders" for two or more.
        loadOrders(orders.size() < 2);
        Object[] row;

        // Column layout of an order row: 0 type id, 1 type name, 2 order number, 3 note, 4 order
        // value, 5 order id, 6 order value id. Each OrderPanel adds itself to pnlOrderData at grid
        // row i, and the object itself is not kept.
        for (int i = 0; i < orders.size(); i++) {
            row = (Object[]) orders.get(i);
            new OrderPanel(pnlOrderData, i, (Integer) row[0], (String) row[1], (Integer) row[5],
                    (String) row[2], (String) row[4], (Integer) row[6], (String) row[3]);
        }

        // The taller 113-pixel order area is used for zero or several orders, or for one order
        // whose note has 150 or more characters or a line break. For example, one order with a
        // 200-character note gets 113, and a short single-line note gets 55.
        int noteLength = 0;
        int bigNoteLength = 150;
        boolean hasMultipleLines = false;
        if (orders.size() == 1) {
            row = (Object[]) orders.get(0);
            if (row[3] != null) {
                noteLength = ((String) row[3]).length();
                hasMultipleLines = ((String) row[3]).contains("\n");
            }
        }
        if (orders.size() != 1 || noteLength >= bigNoteLength || hasMultipleLines) {
            pnlOrders.setMinimumSize(new Dimension(27, 113));
            pnlOrders.setPreferredSize(new Dimension(27, 113));
        } else {
            pnlOrders.setMinimumSize(new Dimension(27, 55));
            pnlOrders.setPreferredSize(new Dimension(27, 55));
        }

        // The spacer sits in the row after the last order with weighty 1.0 and takes the spare
        // height, which keeps the order rows at the top.
        JPanel pnlSpacer = new JPanel();
        pnlOrderData.add(pnlSpacer, new GridBagConstraints(0, orders.size(), 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // One zero weight per component (orders plus spacer) replaces the layout's starting row
        // weights. The spacer's own weighty still claims the extra space.
        double[] rowWeights = new double[pnlOrderData.getComponentCount()];
        for (int i = 0; i < pnlOrderData.getComponentCount(); i++) {
            rowWeights[i] = 0.0;
        }
        ((GridBagLayout) pnlOrderData.getLayout()).rowWeights = rowWeights;

        // The item panel loads last, after the maps were refreshed by the caller.
        pnlPickItems.loadPick(pick, pickLocations, defaultLocHash, prefTagList);
        setPickEnabled(true);
        // The modified flag is cleared after all fields are filled, so any change events fired
        // while filling them are discarded.
        getController().setModified(false);
        repaint();
    }

    private void loadOrders(boolean oneOrder) {
        // Changes only the title of the orders panel.
        if (oneOrder) {
            pnlOrders.setTitle("Order");
        } else {
            pnlOrders.setTitle("Orders");
        }
    }

    private boolean doesPickHaveBTO() {
        // Reads the items shown in the table rather than the stored pick and checks every one of
        // them. An empty table means no BTO.
        ArrayList<PickItem> items = pnlPickItems.getPickItems();
        boolean hasBTOItem = false;
        for (PickItem item : items) {
            if (item.getPickItemType() == PickItemTypeConst.BTO) {
                hasBTOItem = true;
            }
        }

        return hasBTOItem;
    }

    /**
     * Sends a request to void the pick given by the passed pick id.
     */
    public Pick voidPick(int pickID) {
        // Voiding a pick that holds a Built To Order item needs confirmation. Any answer other
        // than Yes returns null, which btnVoidActionPerformed treats as no void.
        if (doesPickHaveBTO()) {
                int ans = UtilGui.showConfirmDialog("Voiding this Pick will no longer force a pick of a Built To Order."
                        + " Do you want to continue?", "Voiding Built To Order", JOptionPane.YES_NO_OPTION);
                if (ans != JOptionPane.YES_OPTION) return null;

        }

        Pick voidedPick = null;
        EVEvent request = getEveManager().createRequest("Picking", "voidPick");
        request.add("PickID", pickID);
        EVEvent response = getEveManager().sendAndWait(request);

        // On a server exception the error is shown and null is returned.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {

            ArrayList<Tag> newTags = (ArrayList<Tag>) response.getObject("New Tags Created");
            // The server lists tags it created for items that could not go back to their original
            // location. Each one is shown as part number, location group-location and tag number.
            if (newTags != null && newTags.size() > 0) {
                StringBuilder msg = new StringBuilder("Some items on this pick could not be returned to their "
                        + "original location,\nthey have been put into the following locations: \n\n");
                for (Tag tag : newTags) {
                    msg.append(tag.getPartNumber()).append(" in ").append(tag.getLocation().getLocationGroupName())
                            .append("-").append(tag.getLocation().getName()).append(" (TagNum:")
                            .append(tag.getNum())
                            .append(")\n");
                }
                UtilGui.showMessageDialog(msg.toString(), "Pick Void", JOptionPane.INFORMATION_MESSAGE);
            }

            // The caller receives the voided pick and loads it. The location maps are refreshed
            // here first so that load uses them.
            voidedPick = (Pick) response.getObject("Pick");
            setPickableLocations((HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List"));
            defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
            prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
        }
        return voidedPick;
    }

    public void savePick(boolean refreshPick) {
        // Saves the current screen state, refreshing the search list only when the save succeeds.
        if (savePick(getPick(), refreshPick)) {
            pnlPickSearch.executeSearch();
        }
    }

    public boolean savePick(Pick pick, boolean reload) {
        // A location group must be selected; ids of -1 or below mean none. This check runs before
        // the null check on the pick.
        if (cboLocationGroup.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a Location Group.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        boolean success = false;
        // A null pick, for example when getPick could not read items, returns false without
        // contacting the server.
        if (pick != null) {
            EVEvent request = getEveManager().createRequest("Picking", "savePick");
            request.addObject("Pick", pick);
            request.add("reloadPick", reload);
            // Memo changes travel in the same request as the pick.
            memoPanel.store(request);

            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            } else {
                // A returned pick is reloaded together with fresh location maps. A response
                // without one clears the editor. Both outcomes count as success.
                if (response.contains("Pick")) {
                    pick = (Pick) response.getObject("Pick");
                    pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
                    defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
                    prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
                    loadPick(pick);
                } else {
                    clearPick();
                }
                success = true;
            }
        }

        return success;
    }

    private void showRightsError() {
        UtilGui.showErrorMessageDialog("You do not have rights to view this order.  Please contact system administrator to gain additional rights.", "Security Rights");
    }

    /*
     * Action functions
     */

    private void btnShipActionPerformed() {
        if (pick == null) {
            return;
        }
        int numOfOrders = pick.getOrdersList().size();
        if (numOfOrders != 1) return;
        Object[] row = pick.getOrdersList().get(0);
        int orderTypeId = (Integer) row[0];
        int orderId = (Integer) row[5];

        OrderTypeConst orderType = OrderTypeConst.getConstant(orderTypeId);
        switch (orderType) {
            case SO:
            case PO:
            case TO:
                if (hasAccess(ShipModule.ACCESS_VIEW)) {
                    showModule("Shipping");
                    ShipModuleClient moduleClient = (ShipModuleClient) getModule("Shipping");
                    moduleClient.loadShipmentForOrder(orderId, orderTypeId);
                } else {
                    showRightsError();
                }
                break;
            case WO:
                if (hasAccess(MOModule.ACCESS_VIEW)) {
                    showModule("Manufacture Order");
                    MOModuleClient moModuleClient = (MOModuleClient) getModule("Manufacture Order");
                    moModuleClient.loadWO(orderId, true, false);
                } else {
                    showRightsError();
                }
                break;
        }

    }

    private void btnWorkOrderActionPerformed() {
        // The Work Order button uses the same routing, which opens Manufacture Order when the
        // single order is a WO.
        btnShipActionPerformed();
    }

    public void setPick(Pick pick) {
        // Replaces the stored pick without updating any field on screen.
        this.pick = pick;
    }

    public Pick getPick() {
        // Copies the screen into the stored pick in place and returns that same object. It returns
        // null with no pick, or when the item panel gives no item list, which makes savePick skip
        // saving.
        if (pick == null) {
            return null;
        }

        ArrayList<PickItem> items;

        pick.setDateScheduled(calDateScheduled.getDate());
        // An empty priority selection is replaced on screen by the first priority, so a pick
        // always goes out with one.
        if (cboPriority.getSelectedID() < 0) {
            cboPriority.setSelectedFirstItem();
        }
        pick.setPriorityID(cboPriority.getSelectedID());

        pick.setLocationGroupID(cboLocationGroup.getSelectedID());
        pick.setUserId(cboUserName.getSelectedID());

        items = pnlPickItems.getPickItems();
        if (items == null) {
            return null;
        }
        pick.setItemsList(items);
        return pick;
    }

    private void calDateScheduledActionPerformed() {
        // An emptied date becomes the pick's scheduled date, or today when there is no pick or it
        // has no scheduled date.
        if (calDateScheduled.getDate() == null) {
            if (pick == null || pick.getDateScheduled() == null) {
                calDateScheduled.setDateNow();
            } else {
                calDateScheduled.setDate(pick.getDateScheduled());
            }
        }
    }

    private void checkForUnvoidable(ArrayList<PickItem> items, int pickType) {
        //need to check for items that are packed, shipped, or manufactured
        ArrayList<String> shippedList = new ArrayList<>();

        // Collects part numbers of items still FINISHED. If reading an item fails, the error is
        // logged and the parts already gathered are still reported.
        try {
            for (PickItem pickItem : items) {
                if (pickItem.getStatus() == PickItemStatusConst.FINISHED) {
                    shippedList.add(pickItem.getPart().getNum());
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        // No dialog appears when nothing is FINISHED. Otherwise more than 20 parts give only the
        // too-many text, whatever the pick type. For example, three finished items on a non-PICK
        // pick give the NON_PICK header followed by three part lines.
        if (!shippedList.isEmpty()) {
            StringBuilder msg = new StringBuilder(UNVOIDABLE_MESSAGE);

            if (pickType != PickTypeConst.PICK.getId()) msg = new StringBuilder(UNVOIDABLE_MESSAGE_NON_PICK);

            if (shippedList.size() > 20) {
                msg = new StringBuilder(UNVOIDABLE_MESSAGE_TOO_MANY);
            } else {
                for (String partNum : shippedList) {
                    msg.append("\n").append(partNum);
                }
            }

            UtilGui.showMessageDialog(msg.toString(), "Pick Void", JOptionPane.INFORMATION_MESSAGE);

        }

    }

    protected FBLink getOrderLink(int orderTypeId, String orderNum, int orderId) {
        // Builds the link for the order number, picked by order type. Types other than SO, PO, TO
        // and WO give null.
        OrderTypeConst orderType = OrderTypeConst.getConstant(orderTypeId);
        switch (orderType) {
            case SO:
                return new SOLink(orderNum, orderId, PickModuleClient.this);
            case PO:
                return new POLink(orderNum, orderId, PickModuleClient.this);
            case TO:
                return new TOLink(orderNum, orderId, PickModuleClient.this);
            case WO:
                return new WOLink(orderNum, orderId, PickModuleClient.this);
            default:
                return null;
        }
    }

    private void cboLocationGroupFocusLost() {
        // Leaving the combo with nothing selected puts back the pick's own group.
        if (cboLocationGroup.getSelectedID() < 0 && pick != null) {
            cboLocationGroup.setSelectedID(pick.getLocationGroupID());
        }
    }

    protected FBLink getOrderInfoLink(int orderTypeId, String orderValue, int orderValueId) {
        // SO links to the customer and PO to the vendor. WO links to the BOM only for ids of 1 or
        // more. TO and other types give null, so no link is set.
        OrderTypeConst orderType = OrderTypeConst.getConstant(orderTypeId);
        switch (orderType) {
            case SO:
                return new CustomerLink(orderValue, orderValueId, PickModuleClient.this);
            case PO:
                return new VendorLink(orderValue, orderValueId, PickModuleClient.this);
            case WO:
                return orderValueId < 1 ? null : new BOMLink(orderValue, orderValueId, PickModuleClient.this);
            default:
                return null;
        }
    }

    /**
     * The location group change is handled on the event thread after a 200 ms pause on a separate
     * thread, not inside the change listener itself.
     */
    private void cboLocationGroupStateChanged() {
        // Each state change starts its own thread, so quick successive changes lead to several
        // calls. Each call compares the combo with the pick again and does nothing once they
        // match.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //short delay before handling the location group change
                    TimeUnit.MILLISECONDS.sleep(200);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            changeOfLocationGroup();
                        }
                    });
                } catch (InterruptedException ex) {
                    // An interrupted wait is logged, and that change is then not applied.
                    LOGGER.log(Level.ERROR, ex.getMessage(), ex);
                }
            }
        }, "PickModule-cboLocationGroupStateChanged");
        t.start();
    }

    protected void changeOfLocationGroup() {
        // Runs only for a loaded, unfinished pick with at least one item below COMMITTED, and only
        // when a valid group is selected that differs from the pick's group.
        if (this.pick != null && this.pick.getStatusID() != PickStatusConst.FINISHED.getId() && hasChangeableItems()) {
            if ((cboLocationGroup.getSelectedID() != pick.getLocationGroupID()) && cboLocationGroup.getSelectedID() >= 0) {
                if (UtilGui.showConfirmDialog("Would you like to update all the pick items to "
                        + "the new Location Group and save the pick?",
                        "Update Pick Items", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // getPick copies the whole screen, including the new group, into the stored
                    // pick before the items are changed.
                    Pick pick = getPick();
                    ArrayList<PickItem> pickItems = new ArrayList<PickItem>();
                    for (PickItem pickItem : pick.getItemsList()) {
                        Tag destTag = null;
                        // Items below COMMITTED get a destination tag with id 0, built on a
                        // default location when they had none, so they no longer point at a tag
                        // from the old group. Items at COMMITTED or later keep their tag.
                        if (pickItem.getStatusID() < PickItemStatusConst.COMMITTED.getId()) {
                            destTag = pickItem.getDestinationTag();
                            if (destTag == null) {
                                Location location = new LocationImpl();
                                location.setDefaultValues();
                                destTag = new TagImpl();
                                destTag.setLocation(location);
                            }
                            destTag.setTagID(0);
                            pickItem.setDestinationTag(destTag);
                        }
                        pickItems.add(pickItem);
                    }
                    pick.setItemsList(pickItems);

                    // Saving with reload returns the pick to the screen. If the user declines, the
                    // combo goes back to the pick's group.
                    savePick(pick, true);
                } else {
                    cboLocationGroup.setSelectedID(pick.getLocationGroupID());
                }
            }
        }
    }

    protected boolean hasChangeableItems() {
        // True as soon as one item is below COMMITTED. An empty list gives false. A loaded pick is
        // required.
        for (PickItem pickItem : pick.getItemsList()) {
            if (pickItem.getStatusID() < PickItemStatusConst.COMMITTED.getId()) {
                return true;
            }
        }
        return false;
    }

        private void pnlPickSearchMouseClicked(java.awt.event.MouseEvent evt) {
            // Only clicks that land on the table count. Left double-click loads the row; middle or
            // right click opens the popup.
            if (evt.getComponent() instanceof JTable) {
                switch (evt.getButton()) {
                    case MouseEvent.BUTTON1:
                        if (evt.getClickCount() == 2) {
                            loadSelectedPick();
                        }
                        break;
                    case MouseEvent.BUTTON2:
                    case MouseEvent.BUTTON3:
                        boolean commit = false;
                        boolean start = false;
                        boolean finish = false;
                        boolean group = false;
                        boolean ungroup = false;
                        boolean allowUngroup = true;

                        // With at most one row selected, the row under the pointer becomes the
                        // selection, or -1 outside any row, so a right-click acts on the clicked
                        // row. Larger selections are kept.
                        if (pnlPickSearch.getSelectedRowsData().size() <= 1) {
                            JTable tblData = pnlPickSearch.getPagedSearchPanel().getTblData();
                            int row = tblData.rowAtPoint(evt.getPoint());
                            pnlPickSearch.getPagedSearchPanel().getTblModel().setSelectedRowIndex(row < 0 ? -1 : tblData.convertRowIndexToModel(row));
                        }

                        ArrayList<PickSearchRowData> selectedRows = pnlPickSearch.getSelectedRowsData();

                        // An action is offered if any selected row allows it. ENTERED allows
                        // Start, Commit and Finish; STARTED allows Commit and Finish; COMMITTED
                        // allows Finish. For example, one ENTERED row and one FINISHED row enable
                        // Start, Commit and Finish.
                        for(PickSearchRowData pickSearchRowData : selectedRows) {
                            PickSearch pick = pickSearchRowData.getPick();

                            if (!finish && PickStatusConst.STARTED.getName().equals(pick.getPickStatus())) {
                                finish = true;
                            }
                            if (!commit && PickStatusConst.STARTED.getName().equals(pick.getPickStatus())) {
                                commit = true;
                                finish = true;
                            }
                            if (!finish && PickStatusConst.COMMITTED.getName().equals(pick.getPickStatus())) {
                                finish = true;
                            }
                            if (!commit && PickStatusConst.ENTERED.getName().equals(pick.getPickStatus())) {
                                commit = true;
                                start = true;
                                finish = true;
                            }
                            // check for more than one order number in the order number column of search panel
                            if (!pick.getOrderNum().contains(",")){
                                // Ungroup is refused for the whole selection when any selected row
                                // lists a single order (no comma) and PICK_PICK_CREATION equals 1.
                                int pickCreation = SystemPropertyConst.PICK_PICK_CREATION.getInteger();
                                if (pickCreation == 1){
                                    allowUngroup = false;
                                }
                            }
                        }
                        
                        // Ungroup needs at least one row and Group needs two or more. The cached
                        // rights then gate each menu item.
                        if(!selectedRows.isEmpty() && allowUngroup){
                            ungroup = true;
                        }
                        if (selectedRows.size() >= 2) {
                            group = true;
                        }

                        mniCommit.setEnabled(commit && hasCommitRights);
                        mniStart.setEnabled(start && hasStartRights);
                        mniFinish.setEnabled(finish && hasFinishRights);
                        mniGroup.setEnabled(group && hasEditRights);
                        mniUngroup.setEnabled(ungroup && hasEditRights);
                        // Shown at the pointer position over the component that was clicked.
                        mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());

                        break;
                }
            }

        }

        private void btnSearchEditActionPerformed() {
            // Same path as Enter or a double-click in the list.
            loadSelectedPick();
        }

        private void btnStartActionPerformed() {
            // Marks the pick STARTED and asks PickItemAssignment to update every item on it,
            // passing all item ids as the ones to use.
            Pick pick = getPick();
            if (pick != null) {
                pick.setStatusID(PickStatusConst.STARTED.getId());
                ArrayList<Integer> usedList = new ArrayList<Integer>();
                for(PickItem item : pick.getItemsList()) {
                    usedList.add(item.getPickItemID());
                }
                //Needed here, cuz the data is changed before the savePick call.
                Pick backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);
                // If assignment fails, the XML copy taken before the change is reloaded, which
                // brings the screen back to its state before Start.
                try {
                    pick.setItemsList(PickItemAssignment.updateItemStatus(usedList,
                             pick.getItemsList(), pickLocations, pick.getLocationGroupID(), true));
                } catch (ExceptionMainFree ex) {
                    UtilGui.showExceptionDialog(ex);
                    pick = backupPick;
                    loadPick(pick);
                    return;
                }
                // The pick ticket is offered only after a successful save, since printing goes
                // through the loaded pick's number.
                if (savePick(pick, true)) {
                    printPickTicket(pick.getPickNum());
                    pnlPickSearch.executeSearch();
                }
            }
        }

        private void printPickTicket(String pickNum) {
            // "Always" prints, "Prompt" asks, and any other value, such as "Never", does nothing.
            // Yes prints and No previews. The report takes its number from getReportInfo, and
            // pickNum only titles the prompt.
            String printOption = ClientProperties.getProperty("PrintPickTicket", "Prompt");
            int selectedID;
            switch (printOption) {
                case "Always":
                    selectedID = JOptionPane.YES_OPTION;
                    break;
                case "Prompt":
                    selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Would you like to print a pick list now?", "Print Pick List - " + pickNum);
                    break;
                default :
                    selectedID = JOptionPane.CANCEL_OPTION;
                    break;
            }
            switch (selectedID) {
                case JOptionPane.YES_OPTION:
                    loadModuleReport();
                    reportViewer.print();
                    break;
                case JOptionPane.NO_OPTION:
                    loadModuleReport();
                    reportViewer.viewDialog();
                    break;
            }
        }

        private void printPickTickets(ArrayList<String> pickList) {
            // "Never" returns before any prompt. The choice is made once for the whole list, then
            // one report per pick number is loaded and printed or previewed. An empty list leads
            // to no report.
            String printOption = ClientProperties.getProperty("PrintPickTicket", "Prompt");
            if (printOption.equals("Never")) {
                return;
            }
            int selectedID;
            switch (printOption) {
                case "Always":
                    selectedID = JOptionPane.YES_OPTION;
                    break;
                case "Prompt":
                    selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Would you like to print a pick list now?", "Print Pick Tickets");
                    break;
                default :
                    selectedID = JOptionPane.CANCEL_OPTION;
                    break;
            }
            for (String pickNum : pickList) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("pickNum", pickNum);
                switch (selectedID) {
                    case JOptionPane.YES_OPTION:
                        //TODO: make this one print at a time...
                        reportViewer.loadReport(getModuleName(), params, null);
                        reportViewer.print();
                        break;
                    case JOptionPane.NO_OPTION:
                        reportViewer.loadReport(getModuleName(), params, null);
                        reportViewer.viewDialog();
                        break;
                }
            }
        }

        private void mniStartActionPerformed() {
            // Sends every selected id in one "saveMassPicks" request with the STARTED status. The
            // server returns the pick numbers that should be printed.
            EVEvent request = getEveManager().createRequest("Picking", "saveMassPicks");
            int[] ids = pnlPickSearch.getSelectedIDs();
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            for (int id : ids) {
                listIDs.add(id);
            }
            request.addObject("ListPickIDs", listIDs);
            request.add("PickStatus", PickStatusConst.STARTED.getId());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                ArrayList<String> printablePicks = (ArrayList<String>)response.getObject("ListPickNums");
                printPickTickets(printablePicks);
                pnlPickSearch.executeSearch();
            }
        }

        private void btnSaveActionPerformed() {
            // Nothing is sent when the screen is unmodified.
            if (getController().isModified()) {
                savePick(true);
            }
        }

        private void btnFinishActionPerformed() {
            Pick pick = getPick();
            if (pick != null) {
                //Needed here, cuz the data is changed before the savePick call.
                Pick backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);
                // The wizard receives the items, locations and group. A construction error
                // restores the copy taken before it, as Start does.
                PickFinishWizard wizPick;
                try {
                    wizPick = new PickFinishWizard(baseFrame, pick.getItemsList(),
                            pickLocations, pick.getLocationGroupID());
                } catch (ExceptionMainFree ex) {
                    UtilGui.showExceptionDialog(ex);
                    pick = backupPick;
                    loadPick(pick);
                    return;
                }
                // On OK, every item the wizard reports as finishable becomes FINISHED. With
                // PICK_ASSIGN_USER_ON_FINISH on, the current user becomes the pick's user before
                // saving.
                if (wizPick.showWizard(false)) {
                    ArrayList<PickItem> newItems = wizPick.getPickItems();
                    for(PickItem newItem: newItems)
                        if (newItem.isFinishable())
                            newItem.setStatus(PickItemStatusConst.FINISHED);
                    pick.setItemsList(newItems);
                    if(SystemPropertyConst.PICK_ASSIGN_USER_ON_FINISH.getBoolean()) {
                        pick.setUserId(getEveManager().getUserCredentials().getUserID());
                    }
                    if (savePick(pick, true)) {
                        pnlPickSearch.executeSearch();
                    }
                } else {
                    // discard the changes made in the wizard
                    pick = backupPick;
                    loadPick(pick);
                }
            }
        }

        private void mniFinishActionPerformed() {
            // Finishes all selected picks in one request. The editor is reloaded from the server
            // when the open pick is among the ids.
            EVEvent request = getEveManager().createRequest("Picking", "saveMassPicks");
            int[] ids = pnlPickSearch.getSelectedIDs();
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            for (int id : ids) {
                listIDs.add(id);
            }
            request.addObject("ListPickIDs", listIDs);
            request.add("PickStatus", PickStatusConst.FINISHED.getId());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                pnlPickSearch.executeSearch();
                //Add update of any loaded order items
                if (pick != null && listIDs.contains(Integer.valueOf(pick.getPickID()))) {
                    loadPick(pick.getPickID());
                }
            }
        }

        private void btnVoidActionPerformed() {
            // Expects a loaded pick; the button is only enabled with one. A null result means the
            // void was declined or failed.
            Pick voidedPick = voidPick(pick.getPickID());
            if (voidedPick != null) {
                pnlPickSearch.executeSearch();
                // loadPick replaces the stored pick with the voided one, so checkForUnvoidable
                // reports the items that are still FINISHED after the void.
                loadPick(voidedPick);
                checkForUnvoidable(pick.getItemsList(), pick.getTypeID());
            }
        }

        protected boolean canVoid() {
            // True if any item has moved past ENTERED. An empty list gives false. Only ENTERED
            // picks consult this in setPickEnabled.
            for (PickItem item : pick.getItemsList()) {
                if (item.getStatusID() != PickItemStatusConst.ENTERED.getId()) {
                    return true;
                }
            }
            return false;
        }
        private void btnCommitActionPerformed() {
            // Like Finish, but the wizard gets an extra true argument, and updateStatus derives
            // the pick status from the items before saving. Cancelling reloads the copy taken
            // before the wizard.
            Pick pick = getPick();
            if (pick != null) {
                //Needed here, cuz the data is changed before the savePick call.
                Pick backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);
                PickFinishWizard wizPick;
                try {
                    wizPick = new PickFinishWizard(baseFrame, pick.getItemsList(),
                            pickLocations, pick.getLocationGroupID(), true);
                } catch (ExceptionMainFree ex) {
                    UtilGui.showExceptionDialog(ex);
                    pick = backupPick;
                    loadPick(pick);
                    return;
                }
                if (wizPick.showWizard(false)) {
                    ArrayList<PickItem> newItems = wizPick.getPickItems();
                    pick.setItemsList(newItems);
                    updateStatus(pick);
                    if (savePick(pick, true)) {
                        pnlPickSearch.executeSearch();
                    }
                } else {
                    pick = backupPick;
                    loadPick(pick);
                }
            }

        }

        protected boolean canCommit() {
            // True while any item is below COMMITTED. It keeps Commit available on COMMITTED picks
            // that still have uncommitted items.
            for (PickItem item : pick.getItemsList()) {
                if (item.getStatusID() < PickItemStatusConst.COMMITTED.getId()) {
                    return true;
                }
            }
            return false;
        }
        private void mniCommitActionPerformed() {
            // Commits all selected picks in one request and reloads the editor when the open pick
            // is one of them.
            EVEvent request = getEveManager().createRequest("Picking", "saveMassPicks");
            int[] ids = pnlPickSearch.getSelectedIDs();
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            for (int id : ids) {
                listIDs.add(id);
            }
            request.addObject("ListPickIDs", listIDs);
            request.add("PickStatus", PickStatusConst.COMMITTED.getId());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                // Refreshes the list first, then reloads the open pick from the server rather than
                // reusing the stored object.
                pnlPickSearch.executeSearch();
                //Add update of any loaded order items
                if (pick != null && listIDs.contains(Integer.valueOf(pick.getPickID()))) {
                    loadPick(pick.getPickID());
                }
            }
        }

        private void btnGroupActionPerformed() {
            PnlPickGroup pnlPickGroup = new PnlPickGroup();
            //Default date range for grouping picks is this week:
            pnlPickGroup.setDefaultDateRange("This Week");
            // The default orders-per-pick must be a decimal integer, since Integer.parseInt throws
            // NumberFormatException otherwise.
            String numStr = SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getString();
            int numInt = Integer.parseInt(numStr);
            pnlPickGroup.setNumberOfOrders(numInt);
            Date fromDate = null;
            Date toDate = null;
            int groupStyle = 0;
            int numGroup = 0;
            boolean noGood = true;
            // The dialog repeats until OK is pressed with group style 0 or 1 and a positive order
            // count. Cancel leaves without sending anything.
            while (noGood) {
                int result = OkCancelDialog.show(getTopLevelAncestor(), pnlPickGroup,
                        "Group Picks", new String[]{"OK", "Cancel"});
                if (result != OkCancelDialog.CHOICE_OK) {
                    return;
                }
                fromDate = pnlPickGroup.getFromDate();
                toDate = pnlPickGroup.getToDate();
                groupStyle = pnlPickGroup.getGroupStyle();
                numGroup = pnlPickGroup.getNumberOfOrders();
                if ((groupStyle == 0 || groupStyle == 1) && numGroup >0)
                    noGood = false;
            }
            // Sends the date range, the style and the orders-per-pick under the property's own
            // name.
            EVEvent request = getEveManager().createRequest("Picking", "groupPicks");
            request.add("DateScheduled1", fromDate);
            request.add("DateScheduled2", toDate);
            request.add("Group Picks By", groupStyle);
            request.add(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName(), numGroup);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                pnlPickSearch.executeSearch();
                int pickID = response.getInt("PickID");
                // A PickID below 1 means nothing was grouped, so the user is told and the editor
                // is cleared. Otherwise the new grouped pick is loaded.
                if (pickID < 1) {
                    UtilGui.showMessageDialog("No picks were grouped, check the grouping criteria.",
                            "Pick Grouping", JOptionPane.INFORMATION_MESSAGE);
                    clearPick();
                } else {
                    loadPick(pickID);
                }
            }
        }

        private void mniGroupActionPerformed() {
            EVEvent request = getEveManager().createRequest("Picking", "groupPicks");
            ArrayList<String> orderNum = new ArrayList<String>();
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            // Collects the distinct order numbers across the selected rows. The order column holds
            // ", "-separated numbers, so the two characters after each comma are skipped. For
            // example, "SO100, SO101" yields SO100, then SO101.
            for (PickSearchRowData pickSearchRowData : pnlPickSearch.getSelectedRowsData()) {
                String root = pickSearchRowData.getPick().getOrderNum();
                listIDs.add(pickSearchRowData.getID());
                int index = 1;
                while (index > 0) {
                    index = root.indexOf(',');
                    if (index < 0) {
                        if (!orderNum.contains(root)) {
                            orderNum.add(root);
                        }
                    } else {
                        String first = root.substring(0, index);
                        if (!orderNum.contains(first)) {
                            orderNum.add(first);
                        }
                        root = root.substring(index + 2);
                    }
                }
            }
            // If the distinct orders exceed the default per pick, the user is asked for a count.
            // For example, a default of 5 with 7 orders asks. Blank input aborts, and non-numbers
            // or values below 1 show an error and abort.
            int groupOrders = SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getInteger();
            if (orderNum.size() > groupOrders) {
                String result = UtilGui.showInputDialog("You have selected more Picks than the Default Orders per Pick."
                        + "\nHow many orders per Pick do you want?",
                        "Group Orders",
                        JOptionPane.QUESTION_MESSAGE,
                        groupOrders);
                if (Util.isEmpty(result)) {
                    return;
                }
                try {
                    groupOrders = Integer.parseInt(result.trim());
                } catch (NumberFormatException ex) {
                    groupOrders = 0;
                }
                if (groupOrders < 1) {
                    UtilGui.showErrorMessageDialog("Value Entered was not a number.", "Number Error");
                    return;
                }
            }
            // The server receives the pick ids and the orders-per-pick, and the returned PickID is
            // loaded.
            request.addObject("ListPickIDs", listIDs);
            request.add(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName(), groupOrders);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                pnlPickSearch.executeSearch();
                int pickID = response.getInt("PickID");
                loadPick(pickID);
            }
        }

        private void btnUngroupActionPerformed() {
            // Unsaved changes are settled first, and a cancel stops the ungroup.
            if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
                return;
            }

            PnlPickUngroup pnlPickUngroup = new PnlPickUngroup();
            // The dialog is told whether the pick is past ENTERED.
            pnlPickUngroup.setCommitted(pick.getStatusID() > PickStatusConst.ENTERED.getId());
            int result = OkCancelDialog.show(getTopLevelAncestor(), pnlPickUngroup,
                    "Ungroup Picks", new String[]{"OK", "Cancel"});
            if (result != OkCancelDialog.CHOICE_OK) {
                return;
            }

            boolean order = false;
            boolean item = pnlPickUngroup.getChkOrderItem();
            boolean scheduledDate = false;
            boolean locGroup = false;
            boolean locType = false;
            boolean itemStatus = false;
            // Choosing "by item" turns the other five criteria off; otherwise each checkbox is
            // sent as chosen.
            if (!item) {
                order = pnlPickUngroup.getChkOrder();
                scheduledDate = pnlPickUngroup.getChkScheduledDate();
                locGroup = pnlPickUngroup.getChkLocationGroup();
                locType = pnlPickUngroup.getChkLocationType();
                itemStatus = pnlPickUngroup.getChkItemStatus();
            }
            EVEvent request = getEveManager().createRequest("Picking", "ungroupPicks");
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            // Only the open pick is ungrouped. On success the list is refreshed and the editor
            // cleared rather than reloaded.
            listIDs.add(pick.getPickID());
            request.addObject("ListPickIDs", listIDs);
            request.add("By Order", order);
            request.add("By Item Fulfillment Date", scheduledDate);
            request.add("By Location Group", locGroup);
            request.add("By Location Type", locType);
            request.add("By Item", item);
            request.add("By Item Status", itemStatus);

            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                pnlPickSearch.executeSearch();
                clearPick();
            }
        }

        private void mniUngroupActionPerformed() {
            // Ungroups every selected pick with no criteria dialog, sending the PICK_PICK_CREATION
            // value under its own name instead.
            EVEvent request = getEveManager().createRequest("Picking", "ungroupPicks");
            int[] ids = pnlPickSearch.getSelectedIDs();
            ArrayList<Integer> listIDs = new ArrayList<Integer>();
            for (int id : ids) {
                listIDs.add(id);
            }
            request.addObject("ListPickIDs", listIDs);
            int pickCreation = SystemPropertyConst.PICK_PICK_CREATION.getInteger();
            request.add(SystemPropertyConst.PICK_PICK_CREATION.getName(), pickCreation);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                handleException(response);
            } else {
                pnlPickSearch.executeSearch();
                clearPick();
            }
        }

        private void initComponents() {
            // Texts come from the "picking" resource bundle; a missing key throws
            // MissingResourceException. The toolbar and popup are built here but only added by the
            // module framework, through getToolBar and the mouse handler.
            ResourceBundle bundle = ResourceBundle.getBundle("picking");
            splPickSearch = new FBSplitPane();
            leftPanel = new JPanel();
            pnlSearchTitle = new IconTitleBorderPanel();
            pnlSearch = new JPanel();
            pnlPickSearch = new PickSearchPanel();
            pnlSearchButtons = new JPanel();
            btnSearchEdit = new JButton();
            rightPanel = new JPanel();
            pnlTitle = new RefreshTitlePanel();
            contentPanel = new JPanel();
            pnlMain = new JPanel();
            tabMain = new FBTabbedPane();
            pnlGeneral = new JPanel();
            pnlOrders = new IconTitleBorderPanel();
            scrOrder = new JScrollPane();
            pnlOrderData = new JPanel();
            pnlPickItems = new PnlPickItems();
            pnlPickInfo = new JPanel();
            lblPriority = new JLabel();
            cboPriority = new FBConstComboBox<>();
            lblPickStatus = new JLabel();
            txtPickStatus = new FBLabel();
            lblDateScheduled = new JLabel();
            calDateScheduled = new FBDateComboBox();
            lblPickType = new JLabel();
            txtPickType = new FBLabel();
            lblLocationGroup = new JLabel();
            cboLocationGroup = new FBComboBox<>();
            pnlDetails = new JPanel();
            lblUserName = new JLabel();
            cboUserName = new FBComboBox<>();
            lblTotalTime = new JLabel();
            txtTotalTime = new JTextField();
            lblDateCreated = new JLabel();
            txtDateCreated = new JTextField();
            pnlSpacer3 = new JPanel();
            pnlMemo = new JPanel();
            memoPanel = new MemoPanel();
            mainToolBar = new JToolBar();
            btnStart = new FBMainToolbarButton();
            btnSave = new FBMainToolbarButton();
            btnFinish = new FBMainToolbarButton();
            btnVoid = new FBMainToolbarButton();
            jSeparator1 = new JSeparator();
            btnCommit = new FBMainToolbarButton();
            btnGroup = new FBMainToolbarButton();
            btnUngroup = new FBMainToolbarButton();
            btnShip = new FBMainToolbarButton();
            btnWorkOrder = new FBMainToolbarButton();
            mnuSearch = new JPopupMenu();
            mniStart = new JMenuItem();
            mniFinish = new JMenuItem();
            sepMnuSearch = new JSeparator();
            mniCommit = new JMenuItem();
            mniGroup = new JMenuItem();
            mniUngroup = new JMenuItem();

            setName("this");
            setLayout(new BorderLayout());

            // The search list starts 220 pixels wide and can be collapsed with one click.
            splPickSearch.setDividerLocation(220);
            splPickSearch.setOneTouchExpandable(true);
            splPickSearch.setFocusable(false);
            splPickSearch.setName("splPickSearch");

            leftPanel.setMinimumSize(new Dimension(1, 1));
            leftPanel.setPreferredSize(new Dimension(215, 67));
            leftPanel.setName("leftPanel");
            leftPanel.setLayout(new BorderLayout());

            pnlSearchTitle.setTitle(bundle.getString("PickModuleClient.pnlSearchTitle.title"));
            pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
            pnlSearchTitle.setName("pnlSearchTitle");
            pnlSearchTitle.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
            ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
            ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

            pnlSearch.setName("");
            pnlSearch.setLayout(new BorderLayout());

            pnlPickSearch.setName("PickSearchPanel");
            // Clicks on the search panel go to pnlPickSearchMouseClicked, which ignores any that
            // did not land on a JTable.
            pnlPickSearch.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    pnlPickSearchMouseClicked(e);
                }
            });
            pnlSearch.add(pnlPickSearch, BorderLayout.CENTER);

            pnlSearchButtons.setBorder(null);
            pnlSearchButtons.setName("PickSearchButtonsPnl");
            pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            btnSearchEdit.setMnemonic('i');
            btnSearchEdit.setText(bundle.getString("PickModuleClient.btnSearchEdit.text"));
            btnSearchEdit.setToolTipText(bundle.getString("PickModuleClient.btnSearchEdit.toolTipText"));
            btnSearchEdit.setName("PickSearchEditBtn");
            btnSearchEdit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnSearchEditActionPerformed();
                }
            });
            pnlSearchButtons.add(btnSearchEdit);
            pnlSearch.add(pnlSearchButtons, BorderLayout.SOUTH);

            pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
            splPickSearch.setLeftComponent(leftPanel);

            rightPanel.setName("rightPanel");
            rightPanel.setLayout(new BorderLayout());

            pnlTitle.setBorder(new EtchedBorder());
            pnlTitle.setName("PickTitlePnl");
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/picking32.png")));
            pnlTitle.setModuleTitle(bundle.getString("pickModuleTitle"));
            rightPanel.add(pnlTitle, BorderLayout.NORTH);

            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new BorderLayout());

            pnlMain.setPreferredSize(new Dimension(10, 325));
            pnlMain.setName("pnlMain");
            pnlMain.setLayout(new BorderLayout());

            tabMain.setName("PickPanelMainTabPnl");

            pnlGeneral.setName("PickGeneralTab");
            // General tab rows: header info, orders, then items. Only the items row gets extra
            // height.
            pnlGeneral.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[]{1.0};
            ((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0};

            pnlOrders.setBorder(new TitledBorder(null, bundle.getString("PickModuleClient.pnlOrders.border"),
                    TitledBorder.LEADING, TitledBorder.TOP));
            pnlOrders.setName("POGeneralOrdersPnl");
            pnlOrders.setTitle(bundle.getString("PickModuleClient.pnlOrders.title"));
            pnlOrders.setType(IconTitleBorderPanel.IconConst.Order_Type);
            pnlOrders.setMinimumSize(new Dimension(27, 55));
            pnlOrders.setPreferredSize(new Dimension(28, 55));
            pnlOrders.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlOrders.getLayout()).columnWeights = new double[]{1.0};
            ((GridBagLayout) pnlOrders.getLayout()).rowWeights = new double[]{1.0};

            scrOrder.setBorder(null);
            scrOrder.setName("scrOrder");

            pnlOrderData.setBorder(null);
            pnlOrderData.setName("pnlOrderData");
            pnlOrderData.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlOrderData.getLayout()).columnWidths = new int[]{0, 0};
            ((GridBagLayout) pnlOrderData.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlOrderData.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
            ((GridBagLayout) pnlOrderData.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
            scrOrder.setViewportView(pnlOrderData);

            pnlOrders.add(scrOrder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            pnlGeneral.add(pnlOrders, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            pnlPickItems.setName("POGeneralItemPnl");
            pnlGeneral.add(pnlPickItems, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            pnlPickInfo.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlPickInfo.setName("pnlPickInfo");
            // Six columns: labels, a 205-pixel editor column, a stretching gap, then the status
            // and type labels and their 100-pixel values.
            pnlPickInfo.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlPickInfo.getLayout()).columnWidths = new int[]{0, 205, 0, 0, 100, 0};
            ((GridBagLayout) pnlPickInfo.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
            ((GridBagLayout) pnlPickInfo.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout) pnlPickInfo.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

            lblPriority.setText(bundle.getString("PickModuleClient.lblPriority.text"));
            lblPriority.setName("lblPriority");
            pnlPickInfo.add(lblPriority, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            cboPriority.setName("cboPriority");
            pnlPickInfo.add(cboPriority, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            lblPickStatus.setText(bundle.getString("PickModuleClient.lblPickStatus.text"));
            lblPickStatus.setName("lblPickStatus");
            pnlPickInfo.add(lblPickStatus, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            txtPickStatus.setEditable(false);
            txtPickStatus.setText(bundle.getString("PickModuleClient.txtPickStatus.text"));
            txtPickStatus.setBorder(null);
            txtPickStatus.setName("txtPickStatus");
            pnlPickInfo.add(txtPickStatus, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            lblDateScheduled.setText(bundle.getString("PickModuleClient.lblDateScheduled.text"));
            lblDateScheduled.setName("lblDateScheduled");
            pnlPickInfo.add(lblDateScheduled, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            calDateScheduled.setName("calDateScheduled");
            // Fills an empty date through calDateScheduledActionPerformed. The listener added in
            // initModule marks the screen modified.
            calDateScheduled.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    calDateScheduledActionPerformed();
                }
            });
            pnlPickInfo.add(calDateScheduled, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            lblPickType.setText(bundle.getString("PickModuleClient.lblPickType.text"));
            lblPickType.setName("lblPickType");
            pnlPickInfo.add(lblPickType, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            txtPickType.setEditable(false);
            txtPickType.setText(bundle.getString("PickModuleClient.txtPickType.text"));
            txtPickType.setBorder(null);
            txtPickType.setName("txtPickType");
            pnlPickInfo.add(txtPickType, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            lblLocationGroup.setText(bundle.getString("PickModuleClient.lblLocationGroup.text"));
            lblLocationGroup.setName("lblLocationGroup");
            pnlPickInfo.add(lblLocationGroup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

            cboLocationGroup.setName("cboLocationGroup");
            // Losing focus with no group restores the pick's group. Every state change schedules
            // changeOfLocationGroup after a short delay.
            cboLocationGroup.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    cboLocationGroupFocusLost();
                }
            });
            cboLocationGroup.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    cboLocationGroupStateChanged();
                }
            });
            pnlPickInfo.add(cboLocationGroup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

            pnlGeneral.add(pnlPickInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            tabMain.addTab(bundle.getString("PickModuleClient.pnlGeneral.tab.title"), null, pnlGeneral,
                    bundle.getString("PickModuleClient.pnlGeneral.tab.toolTipText"));

            pnlDetails.setName("PickDetailsTab");
            pnlDetails.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlDetails.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};
            ((GridBagLayout) pnlDetails.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};

            lblUserName.setText(bundle.getString("PickModuleClient.lblUserName.text"));
            lblUserName.setName("PickDetailsUserNameLabelLbl");
            pnlDetails.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

            cboUserName.setName("cboUserName");
            pnlDetails.add(cboUserName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(6, 5, 0, 0), 0, 0));

            lblTotalTime.setText(bundle.getString("PickModuleClient.lblTotalTime.text"));
            lblTotalTime.setName("PickDetailsTotalTimeLabelLbl");
            pnlDetails.add(lblTotalTime, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

            txtTotalTime.setEditable(false);
            txtTotalTime.setText(bundle.getString("PickModuleClient.txtTotalTime.text"));
            txtTotalTime.setBorder(null);
            txtTotalTime.setName("PickDetailsTotalTimeLbl");
            txtTotalTime.setPreferredSize(new Dimension(150, 15));
            pnlDetails.add(txtTotalTime, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

            lblDateCreated.setText(bundle.getString("PickModuleClient.lblDateCreated.text"));
            lblDateCreated.setName("PickDetailsTotalTimeLabelLbl");
            pnlDetails.add(lblDateCreated, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

            txtDateCreated.setEditable(false);
            txtDateCreated.setText(bundle.getString("PickModuleClient.txtDateCreated.text"));
            txtDateCreated.setBorder(null);
            txtDateCreated.setName("PickDetailsTotalTimeLbl");
            txtDateCreated.setPreferredSize(new Dimension(150, 15));
            pnlDetails.add(txtDateCreated, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

            pnlSpacer3.setName("PickDetailsSpacerPnl");
            pnlSpacer3.setLayout(new FlowLayout());
            // The spacer takes all spare space on the Details tab, keeping the fields at the top
            // left.
            pnlDetails.add(pnlSpacer3, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            tabMain.addTab(bundle.getString("PickModuleClient.pnlDetails.tab.title"), pnlDetails);

            pnlMemo.setName(bundle.getString("PickModuleClient.pnlMemo.name"));
            pnlMemo.setLayout(new GridBagLayout());

            memoPanel.setName(bundle.getString("PickModuleClient.memoPanel.name"));
            memoPanel.setPreferredSize(new Dimension(490, 583));
            pnlMemo.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            tabMain.addTab("Memo", pnlMemo);

            pnlMain.add(tabMain, BorderLayout.CENTER);
            contentPanel.add(pnlMain, BorderLayout.CENTER);
            rightPanel.add(contentPanel, BorderLayout.CENTER);
            splPickSearch.setRightComponent(rightPanel);
            add(splPickSearch, BorderLayout.CENTER);

            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("PickModuleToolbar");

            btnStart.setIcon(new ImageIcon(getClass().getResource("/icon24/status/start.png")));
            btnStart.setText(bundle.getString("PickModuleClient.btnStart.text"));
            btnStart.setToolTipText(bundle.getString("PickModuleClient.btnStart.toolTipText"));
            btnStart.setName("btnStart");
            btnStart.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnStartActionPerformed();
                }
            });
            mainToolBar.add(btnStart);

            btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
            btnSave.setText(bundle.getString("PickModuleClient.btnSave.text"));
            btnSave.setToolTipText(bundle.getString("PickModuleClient.btnSave.toolTipText"));
            btnSave.setName("btnSave");
            btnSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnSaveActionPerformed();
                }
            });
            mainToolBar.add(btnSave);

            btnFinish.setIcon(new ImageIcon(getClass().getResource("/icon24/status/check_blue.png")));
            btnFinish.setText(bundle.getString("PickModuleClient.btnFinish.text"));
            btnFinish.setToolTipText(bundle.getString("PickModuleClient.btnFinish.toolTipText"));
            // Finish and Void start disabled. setPickEnabled turns them on once a pick is loaded.
            btnFinish.setEnabled(false);
            btnFinish.setName("btnFinish");
            btnFinish.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnFinishActionPerformed();
                }
            });
            mainToolBar.add(btnFinish);

            btnVoid.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
            btnVoid.setText(bundle.getString("PickModuleClient.btnVoid.text"));
            btnVoid.setToolTipText(bundle.getString("PickModuleClient.btnVoid.toolTipText"));
            btnVoid.setEnabled(false);
            btnVoid.setName("btnVoid");
            btnVoid.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnVoidActionPerformed();
                }
            });
            mainToolBar.add(btnVoid);

            jSeparator1.setOrientation(SwingConstants.VERTICAL);
            jSeparator1.setMaximumSize(new Dimension(10, 50));
            jSeparator1.setName("jSeparator1");
            mainToolBar.add(jSeparator1);

            btnCommit.setIcon(new ImageIcon(getClass().getResource("/icon24/status/commit.png")));
            btnCommit.setText(bundle.getString("PickModuleClient.btnCommit.text"));
            btnCommit.setToolTipText(bundle.getString("PickModuleClient.btnCommit.toolTipText"));
            btnCommit.setName("btnCommit");
            btnCommit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnCommitActionPerformed();
                }
            });
            mainToolBar.add(btnCommit);

            btnGroup.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/group.png")));
            btnGroup.setText(bundle.getString("PickModuleClient.btnGroup.text"));
            btnGroup.setToolTipText(bundle.getString("PickModuleClient.btnGroup.toolTipText"));
            btnGroup.setName("btnGroup");
            btnGroup.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnGroupActionPerformed();
                }
            });
            mainToolBar.add(btnGroup);

            btnUngroup.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/ungroup.png")));
            btnUngroup.setText(bundle.getString("PickModuleClient.btnUngroup.text"));
            btnUngroup.setToolTipText(bundle.getString("PickModuleClient.btnUngroup.toolTipText"));
            btnUngroup.setName("btnUngroup");
            btnUngroup.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnUngroupActionPerformed();
                }
            });
            mainToolBar.add(btnUngroup);

            btnShip.setIcon(new ImageIcon(getClass().getResource("/module/shipping24.png")));
            btnShip.setText(bundle.getString("PickModuleClient.btnShip.text"));
            btnShip.setToolTipText(bundle.getString("PickModuleClient.btnShip.toolTipText"));
            btnShip.setName("btnShip");
            btnShip.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnShipActionPerformed();
                }
            });
            mainToolBar.add(btnShip);

            btnWorkOrder.setIcon(new ImageIcon(getClass().getResource("/module/manufactureorder24.png")));
            btnWorkOrder.setText(bundle.getString("PickModuleClient.btnWorkOrder.text"));
            btnWorkOrder.setToolTipText(bundle.getString("PickModuleClient.btnWorkOrder.toolTipText"));
            btnWorkOrder.setName("btnWorkOrder");
            btnWorkOrder.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnWorkOrderActionPerformed();
                }
            });
            mainToolBar.add(btnWorkOrder);

            // Popup order: Start, Finish, a separator, then Commit, Group and Ungroup.
            // pnlPickSearchMouseClicked enables each one before showing the menu.
            mnuSearch.setName("PickPopupMenu");

            mniStart.setIcon(new ImageIcon(getClass().getResource("/icon16/status/start.png")));
            mniStart.setText(bundle.getString("PickModuleClient.mniStart.text"));
            mniStart.setHorizontalAlignment(SwingConstants.LEFT);
            mniStart.setMargin(new Insets(2, 0, 2, 2));
            mniStart.setName("PickPopupStartMni");
            mniStart.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mniStartActionPerformed();
                }
            });
            mnuSearch.add(mniStart);

            mniFinish.setIcon(new ImageIcon(getClass().getResource("/icon16/status/check_blue.png")));
            mniFinish.setText(bundle.getString("PickModuleClient.mniFinish.text"));
            mniFinish.setHorizontalAlignment(SwingConstants.LEFT);
            mniFinish.setMargin(new Insets(2, 0, 2, 2));
            mniFinish.setName("PickPopupFinishMni");
            mniFinish.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mniFinishActionPerformed();
                }
            });
            mnuSearch.add(mniFinish);

            sepMnuSearch.setName("PickPopupSearchSepMnu");
            mnuSearch.add(sepMnuSearch);

            mniCommit.setIcon(new ImageIcon(getClass().getResource("/icon16/status/commit.png")));
            mniCommit.setText(bundle.getString("PickModuleClient.mniCommit.text"));
            mniCommit.setHorizontalAlignment(SwingConstants.LEFT);
            mniCommit.setMargin(new Insets(2, 0, 2, 2));
            mniCommit.setName("PickPopupCommitMni");
            mniCommit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mniCommitActionPerformed();
                }
            });
            mnuSearch.add(mniCommit);

            mniGroup.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/group.png")));
            mniGroup.setText(bundle.getString("PickModuleClient.mniGroup.text"));
            mniGroup.setHorizontalAlignment(SwingConstants.LEFT);
            mniGroup.setMargin(new Insets(2, 0, 2, 2));
            mniGroup.setName("PickPopupGroupMni");
            mniGroup.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mniGroupActionPerformed();
                }
            });
            mnuSearch.add(mniGroup);

            mniUngroup.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/ungroup.png")));
            mniUngroup.setText(bundle.getString("PickModuleClient.mniUngroup.text"));
            mniUngroup.setHorizontalAlignment(SwingConstants.LEFT);
            mniUngroup.setMargin(new Insets(2, 0, 2, 2));
            mniUngroup.setName("PickPopupUngroupMni");
            mniUngroup.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    mniUngroupActionPerformed();
                }
            });
            mnuSearch.add(mniUngroup);
        }

        /**
         * Widgets built in initComponents. The protected ones are the header and detail fields and
         * the location group combo that changeOfLocationGroup reads.
         */
        private FBSplitPane splPickSearch;
        private JPanel leftPanel;
        private IconTitleBorderPanel pnlSearchTitle;
        private JPanel pnlSearch;
        private PickSearchPanel pnlPickSearch;
        private JPanel pnlSearchButtons;
        private JButton btnSearchEdit;
        private JPanel rightPanel;
        private RefreshTitlePanel pnlTitle;
        private JPanel contentPanel;
        private JPanel pnlMain;
        private FBTabbedPane tabMain;
        private JPanel pnlGeneral;
        private IconTitleBorderPanel pnlOrders;
        private JScrollPane scrOrder;
        private JPanel pnlOrderData;
        private PnlPickItems pnlPickItems;
        private JPanel pnlPickInfo;
        private JLabel lblPriority;
        private FBConstComboBox<PriorityConst> cboPriority;
        private JLabel lblPickStatus;
        protected FBLabel txtPickStatus;
        private JLabel lblDateScheduled;
        protected FBDateComboBox calDateScheduled;
        private JLabel lblPickType;
        protected FBLabel txtPickType;
        private JLabel lblLocationGroup;
        protected FBComboBox<LocationGroupRowData> cboLocationGroup;
        private JPanel pnlDetails;
        private JLabel lblUserName;
        private FBComboBox<UserFPORowData> cboUserName;
        private JLabel lblTotalTime;
        protected JTextField txtTotalTime;
        private JLabel lblDateCreated;
        protected JTextField txtDateCreated;
        private JPanel pnlSpacer3;
        private JPanel pnlMemo;
        private MemoPanel memoPanel;
        private JToolBar mainToolBar;
        private FBMainToolbarButton btnStart;
        private FBMainToolbarButton btnSave;
        private FBMainToolbarButton btnFinish;
        private FBMainToolbarButton btnVoid;
        private JSeparator jSeparator1;
        private FBMainToolbarButton btnCommit;
        private FBMainToolbarButton btnGroup;
        private FBMainToolbarButton btnUngroup;
        private FBMainToolbarButton btnShip;
        private FBMainToolbarButton btnWorkOrder;
        private JPopupMenu mnuSearch;
        private JMenuItem mniStart;
        private JMenuItem mniFinish;
        private JSeparator sepMnuSearch;
        private JMenuItem mniCommit;
        private JMenuItem mniGroup;
        private JMenuItem mniUngroup;

    /**
     * Groups of components . each group holds values of one order.   The
     * rowNumber is used to simplify adding groups of components such that the
     * rowNumber distinguishes one group from another.
     */
    private class OrderPanel {

        private JPanel addTo;	/* Panel that has been created to hold an add of components */
        /**
         * Grid row in addTo where this order's row panel is placed.
         */
        private int rowNumber;
        private int orderTypeID;
        private String orderType;
        private int orderID;
        private String orderNum;
        private String orderValue;
        private int orderValueId;
        private String orderNote;
        private JLabel lblOrderType;
        private FBLinkLabel lnkOrder;
        private JLabel lblOrderSpacer;
        private FBLinkLabel txtOrderTo;
        private JLabel lblOrderTo;
        private JTextArea txtOrderNote;

        /**
         * @param addTo the panel to add this orderPanel to
         * @param rowNumber which row in the addTo Panel to add to
         * @param orderType The string that describes the order Type
         * @param orderID (used for link to OrderTypeConst)
         * @param orderValue what the order goes to, label if linking not
         *     possible, or as text
         * @param orderValueId determines whether to display as link or label
         */
        public OrderPanel(JPanel addTo, int rowNumber, int orderTypeID, String orderType, int orderID, String orderNum,
                String orderValue, int orderValueId, String orderNote) {
            this.addTo = addTo;
            /* Which of the rows to add this Panel to */
            this.rowNumber = rowNumber;
            this.orderTypeID = orderTypeID;
            this.orderType = orderType;
            this.orderID = orderID;
            this.orderNum = orderNum;
            this.orderValue = orderValue;
            this.orderValueId = orderValueId;
            this.orderNote = orderNote;
            // Builds the row at once. The OrderPanel object is not kept, and only the panel it
            // adds to addTo remains.
            initComponents();
        }

        private void initComponents() {
            // One row panel: type label, order link, then " : " with the order value when there is
            // one, and the note, which takes the remaining width.
            JPanel panel = new JPanel(new GridBagLayout());
            lblOrderType = new JLabel();
            lnkOrder = new FBLinkLabel();
            lblOrderSpacer = new JLabel();
            txtOrderTo = new FBLinkLabel();
            lblOrderTo = new JLabel();
            txtOrderNote = new JTextArea();
            GridBagConstraints gdc = new GridBagConstraints();
            gdc.gridx = 0;
            gdc.gridy = 0;
            gdc.anchor = GridBagConstraints.NORTHWEST;
            /* Order Type */
            lblOrderType.setText(orderType);
            panel.add(lblOrderType, gdc);
            gdc = new GridBagConstraints();
            gdc.gridx = 1;
            gdc.gridy = 0;
            gdc.anchor = GridBagConstraints.NORTHWEST;
            // The link can be null for order types without one.
            lnkOrder.setLink(getOrderLink(orderTypeID, orderNum, orderID));
            panel.add(lnkOrder, gdc);
            // Only fill these in if there is an Order to
            if (!Util.isEmpty(orderValue)) {
                gdc = new GridBagConstraints();
                gdc.gridx = 2;
                gdc.gridy = 0;
                gdc.anchor = GridBagConstraints.NORTHWEST;
                gdc.fill = GridBagConstraints.HORIZONTAL;
                lblOrderSpacer.setText(" : ");
                panel.add(lblOrderSpacer, gdc);
                gdc = new GridBagConstraints();
                gdc.gridx = 3;
                gdc.gridy = 0;
                gdc.anchor = GridBagConstraints.NORTHWEST;
                gdc.fill = GridBagConstraints.HORIZONTAL;
                // A positive value id shows a link for the customer, vendor or BOM. Otherwise the
                // value appears as plain text. For example, an SO with value id 0 shows the name
                // unlinked.
                if (orderValueId > 0) {
                    txtOrderTo.setLink(getOrderInfoLink(orderTypeID, orderValue, orderValueId));
                    panel.add(txtOrderTo, gdc);
                } else {
                    lblOrderTo.setText(orderValue);
                    panel.add(lblOrderTo, gdc);
                }
            }
            // A null or empty note is shown as empty text.
            if (!Util.isEmpty(orderNote)) {
                txtOrderNote.setText(orderNote);
            } else {
                txtOrderNote.setText("");
            }
            // Read-only, transparent and borderless, so the note reads like a label. It wraps on
            // words, and the caret at 0 keeps its start in view.
            txtOrderNote.setEditable(false);
            txtOrderNote.setOpaque(false);
            txtOrderNote.setBorder(null);
            txtOrderNote.setCaretPosition(0);
            txtOrderNote.setLineWrap(true);
            txtOrderNote.setWrapStyleWord(true);
            gdc = new GridBagConstraints();
            gdc.gridx = 4;
            gdc.gridy = 0;
            gdc.weightx = 1;
            gdc.insets = new Insets(0, 6, 0, 0);
            gdc.fill = GridBagConstraints.BOTH;
            gdc.anchor = GridBagConstraints.NORTHWEST;
            panel.add(txtOrderNote, gdc);
            gdc = new GridBagConstraints();
            // The row panel goes in column 0 at this order's row index and fills its cell.
            gdc.gridx = 0;
            gdc.gridy = rowNumber;
            gdc.fill = GridBagConstraints.BOTH;
            gdc.anchor = GridBagConstraints.NORTHWEST;
            addTo.add(panel, gdc);
        }
    }
}
