/*
 * Runs the user group setup screen: a paged search of groups on the left, and on the right the
 * group's name and members, a tree of access rights, a tree of report rights and memos. Requests
 * to the server are built with getEveManager().createRequest, tagged with one of the HANDLER_*
 * names, and sent with sendAndWait. Most responses then go through handleEvent, which uses the
 * handler name to load, clear or reset the form. The group being edited lives in userGroupFPO,
 * which save, delete, duplicate and getObjectId all read. initModule must run first, because it
 * builds the components and both tree models that every other method uses.
 */
package com.peldatec.client.modules.usergroup;

import com.peldatec.client.common.ModuleLister;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.report.data.ReportAllRightsRowData;
import com.peldatec.client.modules.report.data.ReportInfoRightsRowData;
import com.peldatec.client.modules.report.data.ReportRightsRowData;
import com.peldatec.client.modules.report.data.ReportTreeRightsRowData;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.client.modules.usergroup.data.AccessRightsRowData;
import com.peldatec.client.modules.usergroup.data.UserGroupSearchRowData;
import com.peldatec.client.modules.usergroup.panels.UserGroupSearchPanel;
import com.peldatec.common.Troolean;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.UserGroupModule;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.fbdata.setup.UserGroupFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.RowTreeDataImpl;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.PropertyTableProperty;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccessRightsConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class UserGroupModuleClient extends ClientModuleImpl {

  /**
   * Used only by saveGroup, which logs any exception raised while it builds or sends the update
   * request.
   */
  private static final Logger LOGGER = FBLogger.getLogger(UserGroupModuleClient.class);

  /**
   * Classpath of the large module icon that getModuleIconClassPath returns; the title bar loads a
   * separate 32px icon in initComponents.
   */
  private static final String moduleIconName = "/module/usergroup48.png";

  /**
   * Tree model behind the Report Rights tab. initModule creates it, so it is null before that.
   * loadData, setupTableModels and duplicate replace its rows wholesale with setTableData.
   */
  private FBTreeTableModel<ReportInfoRightsRowData> tblReportRightsModel;

  /**
   * Tree model behind the Rights tab. Its rows form a flat list whose id and parentId values,
   * assigned by loadRights, give the tree shape that getChildren and expandToChild rely on.
   */
  private FBTreeTableModel<AccessRightsRowData> tblRightsModel;

  private FBSplitPane splUserGroupSearch;

  private JPanel leftPanel;
  private IconTitleBorderPanel pnlSearchTitle;
  private JPanel searchPanel;
  private UserGroupSearchPanel userGroupSearchPanel;
  private JPanel jPanel3;
  private JButton editButton;
  private JPanel rightPanel;
  private RefreshTitlePanel pnlTitle;
  private JPanel contentPanel;
  private FBTabbedPane rightsTabbedPane;
  private JPanel generalPanel;
  private JPanel jPanel2;
  private JLabel jLabel4;
  private FBTextField groupNameTextField;
  private MemberOfPanel userMemberOfPanel;
  private JPanel pnlRights;
  private JButton btnExpandAll;
  private JButton btnCollapseAll;
  private JScrollPane scrRights;
  private FBTreeTable tblRights;
  private JPanel pnlReportRights;
  private JButton btnExpandAllReports;
  private JButton btnCollapseAllReports;
  private JScrollPane scrReportRights;
  private FBTreeTable tblReportRights;
  private JPanel memo1Panel;
  private MemoPanel memoPanel;
  private JToolBar mainToolBar;
  private FBMainToolbarButton newButton;
  private FBMainToolbarButton saveButton;
  private FBMainToolbarButton deleteButton;
  private JSeparator jSeparator1;
  private FBMainToolbarButton duplicateButton;
  /**
   * The group currently shown. loadData(EVEvent) replaces it with the server's copy and clearData
   * replaces it with a fresh instance. deleteButtonActionPerformed treats an id of 0 as "nothing
   * selected", and enableControls enables Delete only for an id above 0.
   */
  private UserGroupFPO userGroupFPO = new UserGroupFPO();

  /**
   * Handler names sent with each request and read back from the response destination; handleEvent
   * switches on them. GROUP_LIST is sent by setupTableModels, but that response is read in place
   * and never passed to handleEvent.
   */
  public static final String HANDLER_GROUP_LIST = "Group List";
  public static final String HANDLER_GROUP_EDIT = "Group Edit";
  public static final String HANDLER_GROUP_SAVED = "Group Saved";
  public static final String HANDLER_GROUP_DELETED = "Group Delete";
  public static final String HANDLER_USER_LIST = "User List";

  /**
   * handleEvent clears this at the start of every call and sets it when the response is an
   * exception. saveGroup checks it right after its sendAndWait to tell whether the update failed.
   */
  private boolean hadErrors = false;

  /**
   * Places the module under the setup menu group; the components are built later, in initModule.
   */
  public UserGroupModuleClient() {
    super();
    setMenuGroup(MenuGroupNameConst.SETUP);
  }

  public FBTreeTableModel<ReportInfoRightsRowData> getTblReportRightsModel() {
    return tblReportRightsModel;
  }

  public JToolBar getToolBar() {
    return mainToolBar;
  }

  /**
   * Module names sent with the getGroupDetails and updateGroup requests. findModuleNames fills
   * this during initModule, so it is null before that.
   */
  private ArrayList moduleNames = null;

  /**
   * Gets the module names from baseFrame, which must implement ModuleLister, and removes "User"
   * and "User Group" from the list it gets back. Removing through the iterator, not the list,
   * avoids a ConcurrentModificationException during the loop.
   */
  private void findModuleNames() {
    moduleNames = ((ModuleLister) baseFrame).getModuleNames();
    Iterator modItr = moduleNames.iterator();
    while (modItr.hasNext()) {
      String moduleName = (String) modItr.next();
      if ("User".equals(moduleName) || "User Group".equals(moduleName)) {
        modItr.remove();
      }
    }
  }

  /**
   * Fills both trees with the full default rights for a new group. It runs only from the
   * HANDLER_USER_LIST branch of handleEvent. It reads the "Rights List" and "Report Rights List"
   * objects straight from the synchronous response rather than routing it through handleEvent.
   */
  private void setupTableModels() {
    EVEvent event = getEveManager().createRequest("User Group", "getAllGroupRights", getModuleName(),
        HANDLER_GROUP_LIST);
    EVEvent response = getEveManager().sendAndWait(event);
    List<PropertyTableProperty> rightsList = (List<PropertyTableProperty>) response.getObject("Rights List");
    List<AccessRightsRowData> rightsRowDataList = loadRights(rightsList);
    tblRightsModel.setTableData(rightsRowDataList);

    Map<FBData, Troolean> reportRightsMap = (HashMap<FBData, Troolean>) response.getObject("Report Rights List");
    List<ReportInfoRightsRowData> reportRightsList = loadReportRights(reportRightsMap, tblReportRightsModel);
    tblReportRightsModel.setTableData(reportRightsList);
  }

  /**
   * Turns the server's flat property list into tree rows. The first property of each category adds
   * a header row ahead of it, and every property gets the next id and its header's id as parent.
   * Example: properties A and B in category X, then C in Y, give header X=1, A=2 (parent 1), B=3
   * (parent 1), header Y=4, C=5 (parent 4). Categories appear in first-seen order, and the passed
   * properties have their id and parentId overwritten.
   */
  private List<AccessRightsRowData> loadRights(List<PropertyTableProperty> rightsList) {
    int id = 1;
    Map<String, Integer> categoryIdMap = new HashMap<String, Integer>();
    List<AccessRightsRowData> rowDatas = new ArrayList<AccessRightsRowData>();

    for (PropertyTableProperty propertyTableProperty : rightsList) {
      // categoryIdMap remembers each header's id, so later properties of the same category attach
      // to it, even if they are not adjacent in the list.
      if (!categoryIdMap.containsKey(propertyTableProperty.getCategory())) {
        PropertyTableProperty category = new PropertyTableProperty(propertyTableProperty.getCategory());
        categoryIdMap.put(propertyTableProperty.getCategory(), id);
        category.setId(id++);
        AccessRightsRowData rowData = new AccessRightsRowData(category);
        // Header rows start with an UNSET selection, since they hold no right of their own.
        rowData.setSelected(Troolean.UNSET);
        rowDatas.add(rowData);
      }
      propertyTableProperty.setId(id++);
      propertyTableProperty.setParentId(categoryIdMap.get(propertyTableProperty.getCategory()));
      rowDatas.add(new AccessRightsRowData(propertyTableProperty));
    }
    return rowDatas;
  }

  /**
   * Returns the id of the group being edited. The super fallback is reached only if userGroupFPO
   * is null, which clearData and the field initializer do not produce.
   */
  @Override
  public int getObjectId() {
    if (userGroupFPO != null) {
      return userGroupFPO.getId();
    }
    return super.getObjectId();
  }

  /**
   * Asks the server for one group's details. The response carries HANDLER_GROUP_EDIT, so
   * handleEvent passes it to loadData(EVEvent), which fills every tab.
   */
  @Override
  public void loadData(int objectId) {
    EVEvent event = getEveManager().createRequest("User Group", "getGroupDetails", getModuleName(),
        HANDLER_GROUP_EDIT);
    event.add("Group ID", objectId);
    event.addObject("Module Names", moduleNames);
    handleEvent(getEveManager().sendAndWait(event));
  }

  /**
   * The order matters here. The components must exist before enableControls, memoPanel.init and
   * the two tree models, which wrap tblRights and tblReportRights. Registering with GUIProperties
   * comes before loadComponents, so the saved split position and table settings are applied to
   * those components.
   */
  @Override
  protected void initModule() {
    super.initModule();

    findModuleNames();
    initComponents();
    defaultHelpPath = "usergrpsmod";
    enableControls(false);
    deleteButton.setEnabled(false);
    // Without edit access the New button stays disabled for the life of the module. enableControls
    // never re-enables it.
    if (!hasAccess(UserGroupModule.ACCESS_EDIT)) {
      newButton.setEnabled(false);
      newButton.setToolTipText("Insufficient rights to access this ");
    }
    memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.USER_GROUP.getTableName());
    tblReportRightsModel = new FBTreeTableModel<ReportInfoRightsRowData>(tblReportRights, ReportInfoRightsRowData.getSettings());
    tblRightsModel = new FBTreeTableModel<AccessRightsRowData>(tblRights, AccessRightsRowData.getSettings());

    // Sets the search to call getGroupList on the "User Group" server module, with "name" passed
    // as its first setting.
    userGroupSearchPanel.init(getEveManager(), "name", "User Group", "getGroupList", getModuleName(), "");
    // A double click in the results grid loads the selected group; see
    // srchDBSearchPanelMouseClicked.
    userGroupSearchPanel.getPnlPagedSearch().addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        srchDBSearchPanelMouseClicked(e);
      }
    });
    // Enter in the results grid loads the selected group, the same as the View button.
    userGroupSearchPanel.getPnlPagedSearch().addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(KeyEvent evt) {
      }

      @Override
      public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
          loadSelectedGroup();
        }
      }

      @Override
      public void keyReleased(KeyEvent evt) {
      }
    });
    // Report rights changes are not seen by the rights click handler, so any finished cell edit in
    // that tree marks the form modified. Returning true lets the edit finish.
    tblReportRights.addCellEditorListener(new JideCellEditorAdapter() {
      @Override
      public boolean editingStopping(ChangeEvent e) {
        getController().setModified(true);
        return true;
      }
    });

    // closeModule calls saveComponents for the same module name, so these layouts persist between
    // sessions.
    GUIProperties.registerComponent(splUserGroupSearch, getModuleName());
    GUIProperties.registerComponent(tblReportRightsModel, getModuleName());
    GUIProperties.registerComponent(tblRightsModel, getModuleName());
    // Wires change tracking before the Ctrl shortcuts: Ctrl+N new, Ctrl+E view, Ctrl+S save,
    // Ctrl+D delete, Ctrl+U duplicate.
    registerController();
    registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
    registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
    registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
    registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
    registerCtrlKeyEvent(duplicateButton, KeyEvent.VK_U);
    GUIProperties.loadComponents(getModuleName());
  }

  /**
   * Activates only while the server connection is up, and runs a fresh search once initialization
   * has succeeded. It returns false when disconnected, otherwise whether the module is
   * initialized.
   */
  @Override
  public boolean activateModule() {
    if (getEveManager().isConnected()) {
      super.activateModule();
      if (isInitialized()) {
        executeSearch();
      }
      return isInitialized();
    }
    return false;
  }

  /**
   * The name field and the member panel are added as component listeners, and the memo panel is
   * registered as modifiable with the controller. The modified flag is then cleared, so the form
   * starts out unmodified.
   */
  private void registerController() {
    addComponentListener(groupNameTextField);
    addComponentListener(userMemberOfPanel);
    getController().registerModifiable(memoPanel);
    getController().setModified(false);
  }

  /**
   * Shows the selected search row's value in the title bar. A row must be selected;
   * loadSelectedGroup calls this only after checking the selection count.
   */
  private void setTitle() {
    UserGroupSearchRowData rowData = userGroupSearchPanel.getPnlPagedSearch().getSelectedRowData();
    String moduleName = rowData.getValue();
    pnlTitle.setDetails(moduleName);
  }

  @Override
  public void executeSearch() {
    userGroupSearchPanel.executeSearch();
  }

  /**
   * Fills the form from a getGroupDetails or updateGroup response and always returns true.
   * userGroupFPO is assigned first, because enableControls reads its id to decide on Delete and
   * memoPanel.load needs it. setData runs last, so its setModified(false) also covers the table
   * rebuilds above.
   */
  private boolean loadData(EVEvent event) {
    userGroupFPO = (UserGroupFPO) event.getObject("User Group");
    enableControls(true);

    ArrayList availableUsers = (ArrayList) event.getObject("Available Users");
    ArrayList memberUsers = (ArrayList) event.getObject("Member Users");
    userMemberOfPanel.init(availableUsers, memberUsers);

    memoPanel.load(event, userGroupFPO.getId(), "User Group: " + userGroupFPO.getName());
    List<PropertyTableProperty> list = (List<PropertyTableProperty>) event.getObject("Access Table");
    List<AccessRightsRowData> rightsRowDatas = loadRights(list);
    // The rights tree is rebuilt through loadRights and fully collapsed. The HANDLER_GROUP_SAVED
    // branch of handleEvent reopens the rows that were expanded before the save.
    tblRightsModel.setTableData(rightsRowDatas);
    tblRights.collapseAll();

    Map<FBData, Troolean> reportRightsMap = (HashMap<FBData, Troolean>) event.getObject("Report Rights List");
    List<ReportInfoRightsRowData> reportRightsList = loadReportRights(reportRightsMap, tblReportRightsModel);
    tblReportRightsModel.setTableData(reportRightsList);
    // Collapsing and then expanding one level leaves the top report folders visible but their
    // contents closed, the same state the Collapse All button gives.
    tblReportRights.collapseAll();
    tblReportRights.expandFirstLevel();

    setData();
    return true;
  }

  /**
   * Builds report rights rows from the server's map. The first row is always the all-reports row
   * bound to the given model; the passed model shadows the field of the same name. After it comes
   * one row per Report or ReportTree key, keeping its Troolean value. Keys of any other type are
   * skipped, and the order of the rest follows the map's iteration order.
   */
  protected ArrayList<ReportInfoRightsRowData> loadReportRights(Map<FBData, Troolean> reportRightsMap,
      FBTreeTableModel<ReportInfoRightsRowData> tblReportRightsModel) {
    ArrayList<ReportInfoRightsRowData> reportRightsList = new ArrayList<ReportInfoRightsRowData>();
    reportRightsList.add(new ReportAllRightsRowData(tblReportRightsModel));
    for (Map.Entry<FBData, Troolean> entry : reportRightsMap.entrySet()) {
      if (entry.getKey() instanceof Report) {
        reportRightsList.add(new ReportRightsRowData((Report) entry.getKey(), entry.getValue()));
      } else if (entry.getKey() instanceof ReportTree) {
        reportRightsList.add(new ReportTreeRightsRowData((ReportTree) entry.getKey(), entry.getValue()));
      }
    }

    return reportRightsList;
  }

  /**
   * Rebuilds report rights rows from the plain Report-to-Boolean map that getReportRights
   * produces; duplicate uses it to carry rights into the copy. Each Boolean becomes TRUE or FALSE,
   * never UNSET. Values must not be null, since they are unboxed in the if test.
   */
  protected List<ReportInfoRightsRowData> loadReportRights(Map<Report, Boolean> reportRightsMap) {
    List<ReportInfoRightsRowData> reportRightsList = new ArrayList<ReportInfoRightsRowData>();
    reportRightsList.add(new ReportAllRightsRowData(getTblReportRightsModel()));
    for (Map.Entry<Report, Boolean> entry : reportRightsMap.entrySet()) {
      Troolean value = Troolean.FALSE;
      if (entry.getValue()) {
        value = Troolean.TRUE;
      }
      reportRightsList.add(new ReportRightsRowData(entry.getKey(), value));
    }
    return reportRightsList;
  }

  /**
   * Resets the form to an empty, unsaved group: a fresh userGroupFPO, no members, no memos, blank
   * title and name, and all editing disabled. The two rights trees keep their current rows until
   * something reloads them.
   */
  private void clearData() {
    userGroupFPO = new UserGroupFPO();
    userMemberOfPanel.clear();
    memoPanel.clearMemos();
    setData();
    enableControls(false);
  }

  /**
   * Copies the group name to the title and the name field, then clears the modified flag. Every
   * load and clear goes through here, so filling the form never counts as a user edit.
   */
  private void setData() {
    pnlTitle.setDetails(userGroupFPO.getName());
    groupNameTextField.setText(userGroupFPO.getName());
    getController().setModified(false);
  }

  /**
   * Only a YES in the confirmation sends deleteGroup. Its HANDLER_GROUP_DELETED response makes
   * handleEvent call clearData, and the search list is then refreshed.
   */
  private void deleteData() {
    if (UtilGui.showConfirmDialog("Are you sure that you want to delete this user group?", "Delete User Group",
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      EVEvent event = getEveManager().createRequest("User Group", "deleteGroup", getModuleName(),
          HANDLER_GROUP_DELETED);
      event.add("Group ID", userGroupFPO.getId());
      handleEvent(getEveManager().sendAndWait(event));
      executeSearch();
    }
  }

  /**
   * Delete needs the value, the delete right and a saved group (id above 0). Every other control
   * needs the value and the edit right. Example: a user with delete but no edit right, viewing
   * saved group 7, gets Delete enabled while Save, Duplicate and the editors stay disabled.
   */
  public void enableControls(boolean value) {
    deleteButton.setEnabled(value && hasAccess(UserGroupModule.ACCESS_DELETE) && userGroupFPO != null && userGroupFPO.getId() > 0);
    value = value && hasAccess(UserGroupModule.ACCESS_EDIT);
    duplicateButton.setEnabled(value);
    saveButton.setEnabled(value);
    tblRights.setEnabled(value);
    groupNameTextField.setEditable(value);
    userMemberOfPanel.enableControls(value);
    memoPanel.setEnabled(value);
    btnExpandAll.setEnabled(value);
    btnCollapseAll.setEnabled(value);
    btnExpandAllReports.setEnabled(value);
    btnCollapseAllReports.setEnabled(value);
  }

  /**
   * Passed as the module name in every request and used as the GUIProperties key for saved
   * layouts.
   */
  @Override
  public String getModuleName() {
    return "User Group";
  }

  public String getModuleIconClassPath() {
    return moduleIconName;
  }

  public int getMenuItemPreferredLocation() {
    return 120;
  }

  /**
   * Dispatches only MSG_RESPONSE events, by handler name. An MSG_EXCEPTION event sets hadErrors
   * and goes to handleException. Any other message type, or an unknown handler, leaves success
   * false.
   */
  public boolean handleEvent(EVEvent event) {
    boolean success = false;
    hadErrors = false;
    if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
      String handler = event.getDestination().getHandler();
      switch (handler) {
      case HANDLER_GROUP_EDIT:
        success = loadData(event);
        break;
      case HANDLER_GROUP_DELETED:
        clearData();
        success = true;
        break;
      case HANDLER_GROUP_SAVED:
        // reloading collapses the rights tree, so re-expand the rows that were open before
        Map<Object, Boolean> expandedRows = tblRightsModel.getExpansionState();
        success = loadData(event);
        // Each key is a TreePath whose last component wraps a row, and its data ID names the row
        // to reopen. loadRights numbers rows by position, so an id matches the same right only
        // when the server returns the rights in the same order.
        for (Object treePath : expandedRows.keySet()) {
          tblRightsModel.expandToChild(((RowTreeDataImpl) ((TreePath) treePath).getLastPathComponent()).getData()
              .getID());
        }
        break;
      // The new-group path: every user is available and none is a member. setupTableModels then
      // loads the full rights for a blank group. The General tab is shown with focus in the name
      // field, ready for typing.
      case HANDLER_USER_LIST:
        ArrayList availableUsers = (ArrayList) event.getObject("Available Users");
        userMemberOfPanel.init(availableUsers, new ArrayList());
        setupTableModels();
        enableControls(true);
        rightsTabbedPane.setSelectedComponent(generalPanel);
        groupNameTextField.requestFocus();
        success = true;
        break;
      default:
        break;
      }
    } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
      hadErrors = true;
      handleException(event);
    }
    return success;
  }

  /**
   * Shows an error if no row is selected. Otherwise it updates the title, and checkForSave may
   * save or keep pending edits first; the chosen group is loaded only if that returns true.
   */
  private void loadSelectedGroup() {
    if (userGroupSearchPanel.getPnlPagedSearch().getSelectedRowCount() == 0) {
      UtilGui.showErrorMessageDialog("Select a group to be edited.", "No Group Selected");
    } else {
      setTitle();
      int groupId = userGroupSearchPanel.getPnlPagedSearch().getSelectedID();
      if (checkForSave()) {
        loadData(groupId);
      }
    }
  }

  /**
   * The GUI layout is saved on every close. When connected and initialized, an answer of 0 from
   * the save prompt runs saveGroup, and a failed save keeps the module open by returning false.
   * Any other answer closes the module after clearing the form. When disconnected or not
   * initialized, closing is left to the superclass.
   */
  @Override
  public boolean closeModule() {
    GUIProperties.saveComponents(getModuleName());
    if (getEveManager().isConnected() && isInitialized()) {
      int checkForSave = checkForSave(userGroupFPO.getName(), 0);
      if (checkForSave == 0) {
        if (!saveGroup()) {
          return false;
        }
      }
      clearData();
      enableControls(false);
      getController().setModified(false);
      return true;
    } else {
      return super.closeModule();
    }
  }

  /**
   * Maps the superclass prompt result: 0 saves the group and goes on only if the save succeeds, 2
   * stops the caller's action, and any other result lets it go on.
   */
  @Override
  public boolean checkForSave() {
    switch (checkForSave(userGroupFPO.getName())) {
    case 0:
      return saveGroup();
    case 2:
      return false;
    }
    return true;
  }

  /**
   * After any pending changes are settled, the form is cleared and getUserList is requested. The
   * response's HANDLER_USER_LIST branch fills the blank group's members and rights.
   */
  private void newButtonActionPerformed() {
    if (checkForSave()) {
      clearData();
      EVEvent event = getEveManager().createRequest("User Group", "getUserList", getModuleName(), HANDLER_USER_LIST);
      handleEvent(getEveManager().sendAndWait(event));
    }
  }

  /**
   * Runs after each mouse release on the rights tree, while it is enabled and a row is selected.
   * It reads the selected row's property value and pushes it to dependent rows. It then recomputes
   * the View Only, category Full Rights and All Rights rows, and marks the form modified even if
   * nothing changed.
   */
  private void tblRightsMouseReleased() {
    if (tblRights.isEnabled() && tblRightsModel.getSelectedRowData() != null) {
      AccessRightsRowData selectedRow = tblRightsModel.getSelectedRowData();
      PropertyTableProperty prop = selectedRow.getProperty();
      // "All Rights", matched by description, copies its value to every row in the table, except
      // the row named "View Only", which it always clears.
      if ("All Rights".equals(prop.getDescription())) {
        for (AccessRightsRowData row : tblRightsModel.getTableData()) {
          PropertyTableProperty p = row.getProperty();
          if (!"View Only".equals(p.getName())) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), prop.getValue());
          } else {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), false);
          }
        }
      }
      // A category's "Full Rights" row, matched by description, copies its value to every row
      // under the same parent, including itself.
      if ("Full Rights".equals(prop.getDescription())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          row.setValueAt(AccessRightsRowData.colRights.getColIndex(), prop.getValue());
        }
      }

      // Turning View Only on sets every right whose name ends with the VIEW right, plus View Only
      // itself, to true, and every other row to false. Turning it off copies false to every row.
      if ("View Only".equals(prop.getDescription())) {
        for (AccessRightsRowData row : tblRightsModel.getTableData()) {
          PropertyTableProperty p = row.getProperty();
          if (Boolean.parseBoolean(prop.getValue().toString())) {
            if (p.getName().endsWith(AccessRightsConst.VIEW.getRight()) || p.getName().equals(prop.getName())) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), true);
            } else {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), false);
            }
          } else {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), prop.getValue());
          }
        }
        if (!Boolean.parseBoolean(prop.getValue().toString())) {
          for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), prop.getValue());
          }
        }
      }

      // Right names are "Category-Right", split on the hyphen. Example: "X-Can Always Change Cost"
      // gives isCanAlwaysChange and propertyName "Cost". "X-Edit Cost" gives needsEditRights and
      // propertyName "Cost". Plain "X-Edit" gives needsEditRights with an empty propertyName. A
      // name with a second hyphen splits into three parts, so needsEditRights is false for it.
      String propertyName = "";
      String[] splitName = prop.getName().split("-");
      boolean isCanAlwaysChange = prop.getName().contains("Can Always Change");
      boolean needsEditRights = (splitName.length == 2 && prop.getName().contains("Edit"));
      boolean needsEditCustomFields = false;
      if (splitName.length > 1) {
        needsEditCustomFields = "Edit Custom Field".equals(splitName[1]);
      }
      if (isCanAlwaysChange) {
        propertyName = splitName[1].replace("Can Always Change", "").trim();
      } else if (needsEditRights) {
        propertyName = splitName[1].replace("Edit", "").trim();
      }
      // Unchecking a category's "View" right clears every right in that category. Checking it
      // changes no other rows here.
      if (splitName.length > 1 && "View".equals(splitName[1])) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          if (!(Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
          }
        }
      } else if (splitName.length > 1 && "Edit".equals(splitName[1]) && !(Boolean) prop.getValue()) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if (p.getName().contains("Can Always Change") || p.getName().contains("Edit")) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
          }
        }
      } else if (prop.getValue() != null) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          String[] split = p.getName().split("-");
          if ((Boolean) prop.getValue()) {
            if (split.length > 1 && "View".equals(split[1])) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            }

            if ((isCanAlwaysChange || needsEditRights) && split.length > 1 && "Edit".equals(split[1])) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            }
            if (isCanAlwaysChange && split.length > 1 && split[1].contains("Edit " + propertyName)) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            }

            if (needsEditCustomFields && split.length > 1 && "Edit Custom Fields".equals(split[1])) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            }
          } else {
            if (needsEditRights && !propertyName.isEmpty()
              && split.length > 1 && split[1].contains("Can Always Change " + propertyName)) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
            } else if (splitName.length > 1 && "Edit Custom Fields".equals(splitName[1])
                && split.length > 1 && "Edit Custom Field".equals(split[1])) {
              row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);              
            }
          }
        }
      }

      // Fixed pairs where one right needs another. Checking Reject checks Receive, and clearing
      // Receive clears Reject. The same two-way rule links Reconcile to ViewCost and PriceOverride
      // to the sales order edit right. Each loop stops at the first match.
      if ("Receiving-Reject".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Receiving-Receive".equals(p.getName()) && prop.getValue() != null && (Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            break;
          }
        }
      }
      if ("Receiving-Receive".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Receiving-Reject".equals(p.getName()) && prop.getValue() != null && !(Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
            break;
          }
        }
      }
      if ("Receiving-Reconcile".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Receiving-ViewCost".equals(p.getName()) && prop.getValue() != null && (Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            break;
          }
        }
      }
      if ("Receiving-ViewCost".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Receiving-Reconcile".equals(p.getName()) && prop.getValue() != null && !(Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
            break;
          }
        }
      }
      if ("Sales Order-PriceOverride".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if (SOModule.ACCESS_EDIT.equals(p.getName()) && prop.getValue() != null && (Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            break;
          }
        }
      }
      if (SOModule.ACCESS_EDIT.equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Sales Order-PriceOverride".equals(p.getName()) && prop.getValue() != null && !(Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
            break;
          }
        }
      }
      // Checking Repost checks Export, and clearing Export clears Repost.
      if ("Accounting-Repost".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Accounting-Export".equals(p.getName()) && prop.getValue() != null && (Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            break;
          }
        }
      }
      if ("Accounting-Export".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Accounting-Repost".equals(p.getName()) && prop.getValue() != null && !(Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.FALSE);
            break;
          }
        }
      }
      // Checking WO Assign Users also checks WO Edit in the same category.
      if ("Manufacture Order-WO Assign Users".equals(prop.getName())) {
        for (AccessRightsRowData row : tblRightsModel.getChildren(selectedRow.getParentID())) {
          PropertyTableProperty p = row.getProperty();
          if ("Manufacture Order-WO Edit".equals(p.getName()) && prop.getValue() != null && (Boolean) prop.getValue()) {
            row.setValueAt(AccessRightsRowData.colRights.getColIndex(), Boolean.TRUE);
            break;
          }
        }
      }
      // The View Only row is recomputed after every click except a click on View Only itself,
      // whose own branch has already set the table.
      if (!"View Only".equals(prop.getDescription())) {
        setViewOnly();
      }

      // setFullRights always runs, so the category's Full Rights row is updated, and
      // areAllRightsSelected runs only when that category is complete. The result goes to row
      // index 1. With loadRights order, that is the first property after the first category
      // header, where the All Rights row is expected.
      if (!"All Rights".equals(prop.getDescription())) {
        boolean setAllRights = setFullRights(selectedRow) && areAllRightsSelected();
        AccessRightsRowData row = tblRightsModel.getTableData().get(1);
        row.setValueAt(AccessRightsRowData.colRights.getColIndex(), setAllRights);
      }
      getController().setModified(true);
    }
  }

  /**
   * Scans every row in the table. It returns false as soon as any right other than "All Rights" or
   * "View Only" holds a false value, and true when the table is empty or no such right is false.
   */
  boolean areAllRightsSelected() {
    // Rows whose value is null never count as false, so they cannot block the result.
    for (AccessRightsRowData accessRightsRowData : tblRightsModel.getTableData()) {
      PropertyTableProperty property = accessRightsRowData.getProperty();
      if (property.getValue() != null && !(Boolean) property.getValue()
          && !"All Rights".equals(property.getDescription()) && !"View Only".equals(property.getName())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Looks at every row under the given row's parent, skipping rows whose value is null. Any false
   * right other than "Full Rights" makes the result false. The result is written to the category's
   * "Full Rights" row, matched by name, if one exists, and is returned either way. Example: View
   * true, Edit false gives false, and Full Rights is unchecked.
   */
  boolean setFullRights(AccessRightsRowData rowData) {
    boolean setFullRights = true;
    AccessRightsRowData fullRightsRow = null;
    String fullRights = "Full Rights";
    for (AccessRightsRowData row : tblRightsModel.getChildren(rowData.getParentID())) {
      PropertyTableProperty property = row.getProperty();
      if (property.getValue() == null) {
        continue;
      }
      if (!(Boolean) property.getValue() && !fullRights.equals(property.getName())) {
        setFullRights = false;
      }
      if ("Full Rights".equals(property.getName())) {
        fullRightsRow = row;
      }
    }
    if (fullRightsRow != null) {
      fullRightsRow.setValueAt(AccessRightsRowData.colRights.getColIndex(), setFullRights);
    }
    return setFullRights;
  }

  /**
   * View Only ends up true only when every right ending with the VIEW right is true and every
   * other right except View Only is false. && binds tighter than ||, so the test reads (false and
   * a view right) or (true and not a view right and not View Only). Example: all view rights on
   * plus "X-Edit" on gives false.
   */
  void setViewOnly() {
    boolean setViewOnly = true;
    // Despite its name, this holds the row named "View Only", which receives the computed flag.
    AccessRightsRowData fullRightsRow = null;
    String view = AccessRightsConst.VIEW.getRight();
    for (AccessRightsRowData row : tblRightsModel.getTableData()) {
      PropertyTableProperty property = row.getProperty();
      if (property.getValue() == null) {
        continue;
      }
      if (!(Boolean) property.getValue() && property.getName().endsWith(view) || (Boolean) property.getValue()
          && !property.getName().endsWith(view) && !"View Only".equals(property.getName())) {
        setViewOnly = false;
      }
      if ("View Only".equals(property.getName())) {
        fullRightsRow = row;
      }
    }

    if (fullRightsRow != null) {
      fullRightsRow.setValueAt(AccessRightsRowData.colRights.getColIndex(), setViewOnly);
    }
  }

  /**
   * The name must be non-empty, otherwise an error dialog is shown and false is returned; a
   * whitespace-only name passes. The request carries the group, both member lists, a name-to-value
   * map of rights, report rights, module names and memos. Its HANDLER_GROUP_SAVED response reloads
   * the form. Returns false when the server answers with an exception or when building or sending
   * throws, which is only logged.
   */
  private boolean saveGroup() {
    String name = groupNameTextField.getText();
    if (name != null && !name.isEmpty()) {
      userGroupFPO.setName(name);
      try {
        EVEvent event = getEveManager().createRequest("User Group", "updateGroup", getModuleName(),
            HANDLER_GROUP_SAVED);
        event.addObject("User Group", userGroupFPO);
        event.addObject("Available Users", userMemberOfPanel.getAvailableItems());
        event.addObject("Member Users", userMemberOfPanel.getMemberItems());
        HashMap<String, Object> access = new HashMap<String, Object>();
        List<PropertyTableProperty> properties = new ArrayList<PropertyTableProperty>();
        for (AccessRightsRowData rowData : tblRightsModel.getTableData()) {
          PropertyTableProperty property = rowData.getProperty();
          // Only rows with a parent id are sent. loadRights gives a parent id only to real rights,
          // so the category header rows are left out.
          if (property.getParentId() != 0) {
            properties.add(property);
          }
        }
        // The map is keyed by right name, so a name that occurs twice keeps the later row's value.
        for (PropertyTableProperty property : properties) {
          access.put(property.getName(), property.getValue());
        }
        event.addObject("Access Table", access);

        HashMap<Report, Boolean> reportRights = getReportRights(tblReportRightsModel.getTableData());
        event.addObject("Report Rights List", reportRights);
        event.addObject("Module Names", moduleNames);

        // The memo panel writes its pending memo changes into the same update event, so they are
        // saved together with the group.
        memoPanel.store(event);

        handleEvent(getEveManager().sendAndWait(event));
        // The response has already been handled, and hadErrors tells whether it was an exception.
        // It is reset here, and on success the search list is refreshed to show the saved name.
        if (hadErrors) {
          hadErrors = false;
          return false;
        }
        executeSearch();
        return true;
      } catch (Exception e) {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
        return false;
      }
    }
    UtilGui.showErrorMessageDialog("Enter your new group name.", "Group Name Error");
    return false;
  }

  /**
   * The expand and collapse buttons use mouse listeners, so each handler checks that the button is
   * enabled before acting, leaving it inert while editing is disabled.
   */
  private void btnExpandAllMouseClicked() {
    if (tblRights != null && btnExpandAll.isEnabled()) {
      tblRights.expandAll();
    }
  }

  private void btnCollapseAllMouseClicked() {
    if (tblRights != null && btnCollapseAll.isEnabled()) {
      tblRights.collapseAll();
    }
  }

  private void btnExpandAllReportsMouseClicked() {
    if (tblReportRights != null && btnExpandAllReports.isEnabled()) {
      tblReportRights.expandAll();
    }
  }

  /**
   * After collapsing, the first level is reopened so the top report folders stay visible.
   */
  private void btnCollapseAllReportsMouseClicked() {
    if (tblReportRights != null && btnCollapseAllReports.isEnabled()) {
      tblReportRights.collapseAll();
      tblReportRights.expandFirstLevel();
    }
  }

  /**
   * Keeps only report rows, skipping the all-reports row and folder rows, and only reports whose
   * report tree id is not 0. Example: a report row at tree 3 with TRUE access is stored as true,
   * while the same row at tree 0 is left out. Static so the same conversion serves both saveGroup
   * and duplicate.
   */
  protected static HashMap<Report, Boolean> getReportRights(List<ReportInfoRightsRowData> tableData) {
    HashMap<Report, Boolean> reportRights = new HashMap<Report, Boolean>();
    for (ReportInfoRightsRowData rowData : tableData) {
      if (rowData instanceof ReportRightsRowData) {
        ReportRightsRowData reportRowData = (ReportRightsRowData) rowData;
        Report report = reportRowData.getReport();
        if (report.getReportTreeId() != 0) {
          reportRights.put(report, reportRowData.hasAccess().getBoolean());
        }
      }
    }
    return reportRights;
  }

  /**
   * Only a double click loads a group; a single click just selects the row.
   */
  private void srchDBSearchPanelMouseClicked(java.awt.event.MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      loadSelectedGroup();
    }
  }

  private void editButtonActionPerformed() {
    loadSelectedGroup();
  }

  /**
   * An id of 0 means no saved group is loaded, so an error is shown instead of asking to delete.
   */
  private void deleteButtonActionPerformed() {
    if (userGroupFPO.getId() == 0) {
      UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
    } else {
      deleteData();
    }
  }

  /**
   * The save result is ignored here. saveGroup has already shown any name error, and exceptions go
   * to handleException.
   */
  private void saveButtonActionPerformed() {
    saveGroup();
  }

  /**
   * Copies the current group. The name, rights rows and report rights are captured before
   * clearData. getUserList then fills a blank new group, the captured rights replace the defaults,
   * and the copy, named "Copy of " plus the old name, is saved at once. Because clearData gave
   * userGroupFPO a fresh instance, the save creates a new group rather than updating the original.
   */
  private void duplicateButtonActionPerformed() {
    if (checkForSave()) {
      int option = DlgConfirm.showConfirmDialog("Duplicate User Group.", "Are you sure you want to duplicate this User Group?");
      if (option == DlgConfirm.OPTION_YES) {
        String groupName = groupNameTextField.getText();
        List<AccessRightsRowData> rightsData = tblRightsModel.getTableData();
        Map<Report, Boolean> reportRights = getReportRights(tblReportRightsModel.getTableData());
        clearData();
        EVEvent event = getEveManager().createRequest("User Group", "getUserList", getModuleName(),
            HANDLER_USER_LIST);
        handleEvent(getEveManager().sendAndWait(event));
        groupNameTextField.setText("Copy of " + groupName);
        // This reuses the rights row list captured before the user list request, replacing the
        // defaults that setupTableModels just loaded.
        tblRightsModel.setTableData(rightsData);

        groupNameTextField.selectAll();

        List<ReportInfoRightsRowData> reportRightsList = loadReportRights(reportRights);
        tblReportRightsModel.setTableData(reportRightsList);
        tblReportRights.collapseAll();

        saveButtonActionPerformed();
        UtilGui.showMessageDialog(
          "The following User Group was created: \"" + groupNameTextField.getText() + "\"",
          "New User Group Created.", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Builds the component tree: a split pane with the search panel and View button on the left, and
   * on the right the title bar over tabs for General, Rights, Report Rights and Memo. The toolbar
   * is built here but not added to this panel; getToolBar returns it to the caller.
   */
  private void initComponents() {

    splUserGroupSearch = new FBSplitPane();
    leftPanel = new JPanel();
    pnlSearchTitle = new IconTitleBorderPanel();
    searchPanel = new JPanel();
    userGroupSearchPanel = new UserGroupSearchPanel();
    jPanel3 = new JPanel();
    editButton = new JButton();
    rightPanel = new JPanel();
    pnlTitle = new RefreshTitlePanel();
    contentPanel = new JPanel();
    rightsTabbedPane = new FBTabbedPane();
    generalPanel = new JPanel();
    jPanel2 = new JPanel();
    jLabel4 = new JLabel();
    groupNameTextField = new FBTextField();
    // Built here rather than at field declaration because it needs getController(), the same
    // controller that registerController later wires the panel into.
    userMemberOfPanel = new MemberOfPanel(getController(), null, "Available Users:", "Members of Group:");
    pnlRights = new JPanel();
    btnExpandAll = new JButton();
    btnCollapseAll = new JButton();
    scrRights = new JScrollPane();
    tblRights = new FBTreeTable();
    pnlReportRights = new JPanel();
    btnExpandAllReports = new JButton();
    btnCollapseAllReports = new JButton();
    scrReportRights = new JScrollPane();
    tblReportRights = new FBTreeTable();
    memo1Panel = new JPanel();
    memoPanel = new MemoPanel();
    mainToolBar = new JToolBar();
    newButton = new FBMainToolbarButton();
    saveButton = new FBMainToolbarButton();
    deleteButton = new FBMainToolbarButton();
    jSeparator1 = new JSeparator();
    duplicateButton = new FBMainToolbarButton();

    setName("this");
    setLayout(new BorderLayout());

    splUserGroupSearch.setOneTouchExpandable(true);
    splUserGroupSearch.setFocusable(false);
    splUserGroupSearch.setName("splUserGroupSearch");

    leftPanel.setMinimumSize(new Dimension(215, 157));
    leftPanel.setPreferredSize(new Dimension(215, 67));
    leftPanel.setName("leftPanel");
    leftPanel.setLayout(new BorderLayout());

    pnlSearchTitle.setTitle("Search");
    pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
    pnlSearchTitle.setName("pnlSearchTitle");
    pnlSearchTitle.setLayout(new GridBagLayout());
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

    searchPanel.setName("searchPanel");
    searchPanel.setLayout(new GridBagLayout());
    ((GridBagLayout) searchPanel.getLayout()).columnWeights = new double[]{1.0};
    ((GridBagLayout) searchPanel.getLayout()).rowWeights = new double[]{1.0, 0.0};

    userGroupSearchPanel.setName("userGroupSearchPanel");
    searchPanel.add(userGroupSearchPanel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    jPanel3.setBorder(null);
    jPanel3.setName("jPanel3");
    jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // The mnemonic 'i' falls inside the button's "View" label.
    editButton.setMnemonic('i');
    editButton.setText("View");
    editButton.setToolTipText("View the selected user group");
    editButton.setName("UserGroupSearchEditbtn");
    editButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        editButtonActionPerformed();
      }
    });
    jPanel3.add(editButton);
    searchPanel.add(jPanel3,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    pnlSearchTitle.add(searchPanel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

    splUserGroupSearch.setLeftComponent(leftPanel);

    rightPanel.setName("rightPanel");
    rightPanel.setLayout(new BorderLayout());

    pnlTitle.setBorder(new EtchedBorder());
    pnlTitle.setModuleTitle("User Group:");
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/usergroup32.png")));
    pnlTitle.setName("pnlTitle");
    rightPanel.add(pnlTitle, BorderLayout.NORTH);

    contentPanel.setName("contentPanel");
    contentPanel.setLayout(new BorderLayout());
    // contentPanel is added to the south of the right panel but receives no children here.
    rightPanel.add(contentPanel, BorderLayout.SOUTH);

    rightsTabbedPane.setName("rightsTabbedPane");

    generalPanel.setName("generalPanel");
    generalPanel.setLayout(new BorderLayout());

    jPanel2.setName("jPanel2");
    jPanel2.setLayout(new GridBagLayout());

    jLabel4.setText("Group Name:");
    jLabel4.setName("jLabel4");
    jPanel2.add(jLabel4,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

    groupNameTextField.setToolTipText("Enter or change the name of this Group.");
    groupNameTextField.setMinimumSize(new Dimension(200, 21));
    groupNameTextField.setName("UserGroupGroupNametxt");
    groupNameTextField.setPreferredSize(new Dimension(200, 21));
    // The group name field accepts at most 30 characters.
    groupNameTextField.setMaxCharacters(30);
    jPanel2.add(groupNameTextField,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

    userMemberOfPanel.setName("UserGroupMemberpanel");
    jPanel2.add(userMemberOfPanel,
        new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 12, 12), 0, 0));

    generalPanel.add(jPanel2, BorderLayout.CENTER);

    rightsTabbedPane.addTab("General", null, generalPanel, "");

    pnlRights.setName("pnlRights");
    pnlRights.setLayout(new GridBagLayout());
    ((GridBagLayout) pnlRights.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
    ((GridBagLayout) pnlRights.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
    ((GridBagLayout) pnlRights.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
    ((GridBagLayout) pnlRights.getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};

    btnExpandAll.setText("Expand All");
    btnExpandAll.setName("btnExpandAll");
    btnExpandAll.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        btnExpandAllMouseClicked();
      }
    });
    pnlRights.add(btnExpandAll,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

    btnCollapseAll.setText("Collapse All");
    btnCollapseAll.setName("btnCollapseAll");
    btnCollapseAll.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        btnCollapseAllMouseClicked();
      }
    });
    pnlRights.add(btnCollapseAll,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));

    scrRights.setName("scrRights");

    tblRights.setName("tblRights");
    // The rights click handler runs on mouse release only, so its dependent-rights rules follow
    // mouse clicks and not other ways of changing a cell.
    tblRights.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseReleased(java.awt.event.MouseEvent e) {
        tblRightsMouseReleased();
      }
    });
    scrRights.setViewportView(tblRights);

    pnlRights.add(scrRights,
        new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    // The rights tab holds the Expand All and Collapse All buttons above the scrolling rights
    // tree.
    rightsTabbedPane.addTab("Rights", pnlRights);

    pnlReportRights.setName("pnlReportRights");
    pnlReportRights.setLayout(new GridBagLayout());
    ((GridBagLayout) pnlReportRights.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
    ((GridBagLayout) pnlReportRights.getLayout()).rowHeights = new int[]{0, 0, 0};
    ((GridBagLayout) pnlReportRights.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
    ((GridBagLayout) pnlReportRights.getLayout()).rowWeights = new double[]{0.0, 1.0, 1.0E-4};

    btnExpandAllReports.setText("Expand All");
    btnExpandAllReports.setName("btnExpandAllReports");
    btnExpandAllReports.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        btnExpandAllReportsMouseClicked();
      }
    });
    pnlReportRights.add(btnExpandAllReports,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

    btnCollapseAllReports.setText("Collapse All");
    btnCollapseAllReports.setName("btnCollapseAllReports");
    btnCollapseAllReports.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        btnCollapseAllReportsMouseClicked();
      }
    });
    pnlReportRights.add(btnCollapseAllReports,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));

    scrReportRights.setPreferredSize(new Dimension(453, 403));
    scrReportRights.setName("scrReportRights");

    tblReportRights.setName("tblReportRights");
    scrReportRights.setViewportView(tblReportRights);

    pnlReportRights.add(scrReportRights,
        new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    rightsTabbedPane.addTab("Report Rights", pnlReportRights);

    memo1Panel.setName("memo1Panel");
    memo1Panel.setLayout(new GridBagLayout());

    memoPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
    memoPanel.setPreferredSize(new Dimension(490, 583));
    memoPanel.setName("memoPanel");
    memo1Panel.add(memoPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    rightsTabbedPane.addTab("Memo", memo1Panel);

    rightPanel.add(rightsTabbedPane, BorderLayout.CENTER);

    splUserGroupSearch.setRightComponent(rightPanel);

    add(splUserGroupSearch, BorderLayout.CENTER);

    // The toolbar cannot be dragged out of its host, and its buttons highlight on hover.
    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);
    mainToolBar.setName("mainToolBar");

    newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
    newButton.setText("New");
    newButton.setToolTipText("New User Group");
    newButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newButton.setIconTextGap(0);
    newButton.setMargin(new Insets(0, 2, 0, 2));
    newButton.setName("UserGroupNewbtn");
    newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    newButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        newButtonActionPerformed();
      }
    });
    mainToolBar.add(newButton);

    saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
    saveButton.setText("Save");
    saveButton.setToolTipText("Save");
    saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
    saveButton.setIconTextGap(0);
    saveButton.setMargin(new Insets(0, 2, 0, 2));
    saveButton.setName("UserGroupSavebtn");
    saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    saveButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        saveButtonActionPerformed();
      }
    });
    mainToolBar.add(saveButton);

    deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
    deleteButton.setText("Delete");
    deleteButton.setToolTipText("Delete");
    deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    deleteButton.setIconTextGap(0);
    deleteButton.setMargin(new Insets(0, 2, 0, 2));
    deleteButton.setName("UserGroupDeletebtn");
    deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    deleteButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        deleteButtonActionPerformed();
      }
    });
    mainToolBar.add(deleteButton);

    jSeparator1.setOrientation(SwingConstants.VERTICAL);
    jSeparator1.setMaximumSize(new Dimension(10, 50));
    jSeparator1.setName("jSeparator1");
    mainToolBar.add(jSeparator1);

    duplicateButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
    duplicateButton.setText("Duplicate");
    duplicateButton.setToolTipText("Duplicate the selected User Group");
    duplicateButton.setHorizontalTextPosition(SwingConstants.CENTER);
    duplicateButton.setIconTextGap(0);
    duplicateButton.setMargin(new Insets(0, 2, 0, 2));
    duplicateButton.setName("UserGroupNewbtn");
    duplicateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    // The Duplicate action first settles pending changes through checkForSave, then confirms
    // before copying.
    duplicateButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        duplicateButtonActionPerformed();
      }
    });
    mainToolBar.add(duplicateButton);
  }
}
