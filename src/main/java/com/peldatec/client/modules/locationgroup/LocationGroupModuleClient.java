/*
 * Runs a Swing screen for managing location groups: a paged search list on the left and, on the
 * right, a form with the group name, an active flag, a QB class, two user lists for membership and
 * a table of default part locations. Double-clicking a search row, pressing Enter in the list or
 * clicking View all lead to loadSelectedLocationGroup, which offers to save the current group and
 * then calls loadData. loadData fetches the group from the server synchronously, stores it in the
 * shared field lgo and pushes it into the form through setData. getData copies the form back into
 * lgo, and saveGroup sends lgo to the server, retrying after a user prompt when one error code
 * comes back. Many form methods use lgo without a null check, so loadData, clearData or an Edit
 * response must set it first. Two static helpers choose a default location group from cached
 * lists.
 */
package com.peldatec.client.modules.locationgroup;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.locationgroup.dialogs.OptionsDialog;
import com.peldatec.client.modules.locationgroup.panels.LocationGroupSearchPanel;
import com.peldatec.client.modules.qbclass.QBClassModuleClient;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.locationgroup.LGListItem;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.data.user.MemberListModel;
import com.peldatec.common.swing.swingutil.HyperLinks;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.LocationGroupModule;
import com.peldatec.eve.modules.QBClassModule;
import com.peldatec.eve.modules.UserModule;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Server round trips here go through getEveManager().sendAndWait and block the calling thread
 * until the reply arrives or the wait gives up, in which case they return null.
 */
public class LocationGroupModuleClient extends ClientModuleImpl {
  /**
   * These handler names are set on outgoing requests and matched in handleEvent when a reply comes
   * back to this module.
   */
  public static final String HANDLER_EDIT = "Edit";
  public static final String HANDLER_DELETE = "Delete";
  public static final String HANDLER_LIST = "List";

  private static final Logger LOGGER = FBLogger.getLogger(LocationGroupModuleClient.class);
  /**
   * Name of the icon to be used for this module
   */
  private static final String moduleIconName = "/module/locationgroup48.png";

  /**
   * Flag to determine if the current user has access to edit the fields in this module.
   */
  private boolean hasEditRights = false;

  /**
   * Backing models for the Available and Members lists; updateLists refills both from lgo, and the
   * list widgets are built on them in initComponents.
   */
  private MemberListModel availableModel = new MemberListModel();
  private MemberListModel memberModel = new MemberListModel();

  /**
   * Raw rows returned by the server for the default location table, kept after being converted
   * into table rows.
   */
  private ArrayList<Object[]> partLocationsList;
  /**
   * Sent unchanged with every updateGroup request under the key changedDefaultLocation.
   */
  private HashMap changedLocations = new HashMap();
  /**
   * The group currently being edited, null until a group is loaded or a new one is started;
   * clearData replaces it with an empty object and saveGroup replaces it with the server's copy.
   */
  private LocationGroupObject lgo = null;


  public LocationGroupModuleClient() {
    setMenuGroup(MenuGroupNameConst.SETUP);
  }

  /**
   * Reports the loaded group's id so inherited behaviour acts on that record, and falls back to
   * the superclass value while nothing is loaded.
   */
  public int getObjectId() {
    if (lgo != null)
      return lgo.getId();

    return super.getObjectId();
  }

  /**
   * Builds the components first, because every later step configures or registers widgets that
   * initComponents creates.
   */
  protected void initModule() {
    super.initModule();
    initComponents();

    defaultHelpPath = "locgrps";
    nameTextField.setMaxCharacters(30);
    locationTable.setColumnNames(new String[]{"Part", "Description", "Location"});

    // Without edit rights the editing controls only get an explanatory tooltip here;
    // enableControls is what actually disables them. Ctrl+N, Ctrl+S and Ctrl+E are bound only when
    // the user may edit.
    if (!hasEditRights) {
      editButton.setToolTipText("Insufficient rights to access this ");
      addAllButton.setToolTipText("Insufficient rights to access this ");
      addButton.setToolTipText("Insufficient rights to access this ");
      removeAllButton.setToolTipText("Insufficient rights to access this ");
      removeButton.setToolTipText("Insufficient rights to access this ");
      saveButton.setToolTipText("Insufficient rights to access this ");
      btnNewQBClass.setToolTipText("Insufficient rights to access this ");
    } else {
      registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
      registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
      registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
    }

    // The New QB Class button depends on edit rights in the separate class module, so it is
    // switched off here even for users who may edit location groups.
    if (!hasAccess(QBClassModule.ACCESS_EDIT)) {
      btnNewQBClass.setToolTipText("Insufficient rights to access this ");
      btnNewQBClass.setEnabled(false);
    }

    // lgo is still null at this point; enableControls(false) is safe only because it checks
    // lgo.isActive() after value, and value is false.
    enableControls(false);


    GUIProperties.registerComponent(splLocGrpSearch, getModuleName());
    locationGroupSearchResults.init(getEveManager(), "Location Group", "getLocationGroupSearchList");

    locationGroupSearchResults.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        locationGroupSearchResultsMouseClicked(e);
      }
    });

    locationGroupSearchResults.getPagedSearchPanel().addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent evt) {

      }

      /**
       * If the user hits enter we will allow this as well.
       *
       * @param evt
       */
      public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
          loadSelectedLocationGroup();
      }

      public void keyReleased(KeyEvent evt) {

      }
    });

    // Only the first column (Part) accepts edits; column 2 is declared Integer so the Location
    // values are typed as numbers.
    int[] cols = {0};
    locationTable.setEditableColumns(cols);
    locationTable.setRowHeight(21);
    locationTable.setColumnTypes(new Class[]{String.class, String.class, Integer.class});


    // Registering these components presumably lets edits to them mark the module as modified,
    // which is why the flag is reset once setup is finished.
    addComponentListener(nameTextField);
    addComponentListener(activeCheckBox);
    addComponentListener(memberList);
    addComponentListener(availableList);

    // The QB class row, its label and its add button appear only when class tracking is enabled,
    // and only then is the combo filtered and registered for change tracking.
    if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
      cboQBClass.setVisible(true);
      qbClassLabel.setVisible(true);
      btnNewQBClass.setVisible(true);

      cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
      addComponentListener(cboQBClass);
    } else {
      cboQBClass.setVisible(false);
      qbClassLabel.setVisible(false);
      btnNewQBClass.setVisible(false);
    }

    getController().setModified(false);
    GUIProperties.loadComponents(getModuleName());
  }

  /**
   * Asks the user to save pending changes before a report runs, then passes the loaded group's id.
   * When no group is loaded the map is returned empty.
   */
  public HashMap getReportInfo() {
    checkForSave();
    HashMap<String, Integer> params = new HashMap<>();
    if (lgo != null)
      params.put("locationGroupID", lgo.getId());
    return params;
  }

  /**
   * This method is called to activate this module. It refreshes the search results
   * once the module is initialized.
   *
   * @return A boolean value that indicates the success of this action.
   */
  public boolean activateModule() {
    // Edit rights are refreshed on every activation, before the superclass activation runs, so
    // anything that reads them afterwards sees the current user's access. The search runs only
    // once the module has finished initializing.
    if (getEveManager().isConnected()) {
      hasEditRights = hasAccess(LocationGroupModule.ACCESS_EDIT);
      super.activateModule();

      if (isInitialized())
        executeSearch();

      return isInitialized();
    }

    return false;
  }

  /**
   * Get the toolbar that should show up as the main toolbar. Each module will have its own toolbar.
   *
   * @return The toolbar to be displayed as the main toolbar.
   */
  public JToolBar getToolBar() {
    return mainToolBar;
  }

  /**
   * This method gets the HTML appropriate title of the module. This should be identical to the header
   * on the home page module button.
   *
   * @return String The HTML appropriate title of the module.
   */
  public String getModuleTitle() {
    return "<html><center>Location<br>Group</center></html>";
  }

  /**
   * Unchecking Active is refused while the Members list holds anyone: the box is checked again
   * before the error is shown. The member controls are then enabled or disabled to follow the box.
   */
  private void activeCheckBoxActionPerformed() {

    if (!activeCheckBox.isSelected() && memberList.getModel().getSize() != 0) {
      activeCheckBox.setSelected(true);
      UtilGui.showErrorMessageDialog("Cannot deactivate a location group with members.", "Invalid Action");
    }


    enableMemberOfControls(activeCheckBox.isSelected());
  }

  public void registerSources() {
    // LOCATION_GROUP is the list read by getDefaultLocationGroup; each entry names the server
    // module and the method the cache calls to fill it.
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.QB_CLASS, "Class", "getListQbClass");
  }

  /**
   * The default location table is reloaded only while no search row is selected;
   * loadDefaultLocationTab itself returns early when no group is loaded.
   */
  private void formFocusGained() {
    if (locationGroupSearchResults.getPagedSearchPanel().getSelectedRowCount() == 0)
      loadDefaultLocationTab();
  }

  /**
   * Commits or ends any cell edit in progress when focus leaves the table.
   */
  private void locationTableFocusLost() {
    locationTable.stopEditing();
  }

  /**
   * A double-click only moves a user when the list is enabled, which follows edit rights and the
   * group's active flag.
   */
  private void memberListMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2 && memberList.isEnabled())
      moveToAvailable(false);
  }

  private void availableListMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2 && availableList.isEnabled())
      moveToMemberOf(false);
  }

  private void newQBClassButtonActionPerformed() {
    // Borrows the class module to create a class. A positive id means a class was created, and it
    // is selected straight away in this group's combo.
    QBClassModuleClient qbClassModuleClient = (QBClassModuleClient) getModule("Class");
    int newID = qbClassModuleClient.createNewQBClass();
    if (newID > 0)
      cboQBClass.setSelectedID(newID);
  }

  private void removeAllButtonActionPerformed() {
    moveToAvailable(true);
  }

  private void addAllButtonActionPerformed() {
    moveToMemberOf(true);
  }

  private void removeButtonActionPerformed() {
    moveToAvailable(false);
  }

  private void addButtonActionPerformed() {
    moveToMemberOf(false);
  }

  private void locationGroupSearchResultsMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      loadSelectedLocationGroup();
    }
  }

  private void editButtonActionPerformed() {
    loadSelectedLocationGroup();
  }

  /**
   * Removes the selected member, or every member when all is true, from lgo. If lgo reports that a
   * user is not in the group, the user is asked whether to reset that user's group, and on Yes the
   * removal is repeated with the second argument set to true. Failures of that retry are only
   * logged.
   */
  private void moveToAvailable(boolean all) {
    if (memberList.getSelectedIndex() == -1 && !all) {
      UtilGui.showErrorMessageDialog("You must select a user to move.", "No Selection");

      return;
    }

    // The single-user path casts the selected list value to UserLocal; the list models hold these
    // objects because updateLists fills them from lgo.
    if (!all) {
      LocationGroupObject.UserLocal ul = (LocationGroupObject.UserLocal) memberList.getSelectedValue();
      try {
        lgo.removeUserFromGroup(ul, false);
      } catch (LocationGroupObject.UserNotInGroupException e) {
        try {
          String message = e.getMessage() + " Do you wish to reset " + ul.toString() + "'s group?";
          if (UtilGui.showConfirmDialog(message, "Error", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            lgo.removeUserFromGroup((LocationGroupObject.UserLocal) memberList.getSelectedValue(), true);
          }
        } catch (LocationGroupObject.UserNotInGroupException impossible) {
          LOGGER.log(Level.ERROR, impossible.getMessage(), impossible);
        }
      }
    } else {
      // The list models are refilled from lgo only by updateLists, which runs once after the loop,
      // so the loop walks the members as they were when the button was pressed.
      for (Object o : memberModel.getMemberList()) {
        getController().setModified(true);
        LocationGroupObject.UserLocal ul = (LocationGroupObject.UserLocal) o;

        try {
          lgo.removeUserFromGroup(ul, false);
        } catch (LocationGroupObject.UserNotInGroupException e) {
          try {
            String msg = e.getMessage() + " Do you wish to reset " + ul.toString() + "'s group?";
            if (UtilGui.showConfirmDialog(msg, "Error", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
              lgo.removeUserFromGroup(ul, true);
            }
          } catch (Exception impossible) {
            LOGGER.log(Level.ERROR, impossible.getMessage(), impossible);
          }
        }
      }
    }
    updateLists();
  }

  /**
   * Adds the selected available user, or all of them, to this group by putting lgo's id into each
   * user's group set. For a new, unsaved group that id is whatever the empty object carries. The
   * lists then move the users across in updateLists.
   */
  private void moveToMemberOf(boolean all) {
    if (availableList.getSelectedIndex() == -1 && !all) {
      UtilGui.showErrorMessageDialog("You must select a user to move.", "No Selection");
      return;
    }

    if (!all) {
      ((LocationGroupObject.UserLocal) availableList.getSelectedValue()).addLocGroup(lgo.getId());
    } else {
      getController().setModified(true);
      for (Object o : availableModel.getMemberList()) {
        LocationGroupObject.UserLocal ul = (LocationGroupObject.UserLocal) o;
        ul.addLocGroup(lgo.getId());
      }
    }
    updateLists();
  }


  /**
   * The layout is saved first. If the module is connected and initialized but no group is loaded,
   * this returns true at once, so the modified flag is not reset and the superclass close is not
   * called on that path.
   */
  public boolean closeModule() {
    GUIProperties.saveComponents(getModuleName());

    if (getEveManager().isConnected() && isInitialized()) {
      if (lgo == null)
        return true;

      clearData();
      enableControls(false);
    }

    getController().setModified(false);
    return super.closeModule();
  }

  /**
   * Returns true when there is nothing to save, when the user answers No, or after a successful
   * save on Yes. It returns false on Cancel or when the save fails, so callers stop what they were
   * doing.
   */
  public boolean checkForSave() {
    if (lgo == null)
      return true;

    switch (checkForSave(lgo.getName())) {
      case JOptionPane.YES_OPTION:
        return saveLocationGroup();

      case JOptionPane.CANCEL_OPTION:
        return false;

    }

    return true;
  }

  private void loadSelectedLocationGroup() {
    if (locationGroupSearchResults.getPagedSearchPanel().getSelectedRowCount() == 0) {
      UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
      return;
    }

    // The id is read before the save prompt, because saving reruns the search and can change which
    // row is selected.
    int selectedID = locationGroupSearchResults.getPagedSearchPanel().getSelectedID();

    // Yes saves and aborts the switch if the save fails; Cancel aborts; No falls out of the switch
    // and the edits are discarded when the new group loads.
    if (lgo != null) {
      switch (checkForSave(lgo.getName())) {
        case JOptionPane.YES_OPTION:
          if (!saveLocationGroup())
            return;
          break;
        case JOptionPane.CANCEL_OPTION:
          return;
      }
    }
    loadData(selectedID);

  }

  private void saveButtonActionPerformed() {
    if (!checkContents())
      return;

    saveLocationGroup();
  }

  /**
   * The title and the search results are refreshed even when saveData fails, but the caller still
   * receives the real outcome.
   */
  private boolean saveLocationGroup() {
    boolean retValue = saveData();
    pnlTitle.setDetails(lgo.getName());

    executeSearch();

    return retValue;
  }

  /**
   * The user's default location group, else the first of the user's groups by name; ID 0 when the
   * user has none.
   */
  public static LGListItem getDefaultLocationGroupListItem(EVEManager eveManager) {
    // The loop stops at the first group flagged as the user's default. Until then it keeps the
    // smallest group by compareTo. For example, with groups B, A and C, where only C is the
    // default, chosen goes B, then A, then C, and the loop breaks there. With no cached list or an
    // empty one the result has id 0.
    List<LocationGroup> groups = eveManager.getCacheFBData().getList(UserModule.LOCATION_GROUP_LIST);
    LocationGroup chosen = null;
    if (groups != null) {
      for (LocationGroup group : groups) {
        if (group.isUserDefaultLG()) {
          chosen = group;
          break;
        }
        if (chosen == null || group.compareTo(chosen) < 0) {
          chosen = group;
        }
      }
    }
    if (chosen == null) {
      return new LGListItem(0, "", 0);
    }
    return new LGListItem(chosen.getId(), chosen.getName(), chosen.getDefaultQBClassID());
  }

  /**
   * A missing reply shows the timeout message and counts as being over the limit, so a new group
   * cannot be started without a server answer.
   */
  public boolean overLGLimit() {
    EVEvent event = getEveManager().createRequest("Location Group", "getOverLGLimit");
    event = getEveManager().sendAndWait(event);
    if (event == null) {
      showTimeoutMsg();
      return true;
    }

    return event.getBoolean("lgLimit");
  }

  private void newButtonActionPerformed() {

    // The limit is checked before the save prompt, so users who are over the limit keep their
    // current edits untouched.
    if (overLGLimit()) {
      UtilGui.showErrorMessageDialog("You have reached your location group limit.", "Location Group Limit");
      return;
    }
    if (lgo != null) {
      // On Yes the break is reached only if the contents check and the save both succeed;
      // otherwise control falls through into the Cancel case and returns. A No answer leaves the
      // switch and the current edits are dropped.
      switch (checkForSave(lgo.getName())) {
        case JOptionPane.YES_OPTION:
          if (checkContents())
            if (saveLocationGroup()) break;
        case JOptionPane.CANCEL_OPTION:
          return;
      }
    }
    // clearData installs an empty LocationGroupObject, populateUsers fills its user data from the
    // server, and updateLists then shows every user on the Available or Members side.
    clearData();
    lgo.populateUsers(getEveManager());
    updateLists();
    enableControls(true);
    nameTextField.requestFocus();
  }

  /**
   * Builds the whole widget tree. The left side holds the search panel with a View button, and the
   * right side holds the title panel above a tabbed pane with General and Default Location tabs.
   * The toolbar is only built here; getToolBar hands it to the host.
   */
  private void initComponents() {
    splLocGrpSearch = new FBSplitPane();
    leftPanel = new JPanel();
    pnlSearchTitle = new IconTitleBorderPanel();
    searchPanel = new JPanel();
    locationGroupSearchResults = new LocationGroupSearchPanel();
    search = new JPanel();
    editButton = new JButton();
    rightPanel = new JPanel();
    pnlTitle = new RefreshTitlePanel();
    contentPanel = new JPanel();
    itemDetailsPanel = new JPanel();
    itemDetailsTabbedPane = new FBTabbedPane();
    generalPanel = new JPanel();
    generalContentPanel = new JPanel();
    qbClassLabel = new JLabel();
    nameTextField = new FBTextField();
    activeCheckBox = new JCheckBox();
    jPanel1 = new IconTitleBorderPanel();
    jScrollPane2 = new JScrollPane();
    availableList = new JList(availableModel);
    addButton = new JButton();
    removeButton = new JButton();
    jScrollPane3 = new JScrollPane();
    memberList = new JList(memberModel);
    availableLabel = new JLabel();
    memberLabel = new JLabel();
    addAllButton = new JButton();
    removeAllButton = new JButton();
    cboQBClass = new FBComboBox<>();
    jLabel15 = new JLabel();
    btnNewQBClass = new FBButton();
    defaultLocationPanel = new JPanel();
    jScrollPane5 = new JScrollPane();
    locationTable = new JTable2();
    mainToolBar = new JToolBar();
    newButton = new FBMainToolbarButton();
    saveButton = new FBMainToolbarButton();

    setName("this");
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        formFocusGained();
      }
    });
    setLayout(new BorderLayout());

    splLocGrpSearch.setOneTouchExpandable(true);
    splLocGrpSearch.setFocusable(false);
    splLocGrpSearch.setName("splLocGrpSearch");

    leftPanel.setMinimumSize(new Dimension(215, 157));
    leftPanel.setPreferredSize(new Dimension(215, 67));
    leftPanel.setName("leftPanel");
    leftPanel.setLayout(new BorderLayout());

    pnlSearchTitle.setTitle("Search");
    pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
    pnlSearchTitle.setName("pnlSearchTitle");
    // A single cell with weight 1.0 in both directions, so the search panel fills the titled
    // border.
    pnlSearchTitle.setLayout(new GridBagLayout());
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0};
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

    searchPanel.setName("searchPanel");
    searchPanel.setLayout(new BorderLayout());

    locationGroupSearchResults.setName("locationGroupSearchResults");
    searchPanel.add(locationGroupSearchResults, BorderLayout.CENTER);

    search.setBorder(null);
    search.setPreferredSize(new Dimension(10, 35));
    search.setName("search");
    search.setLayout(new FlowLayout(FlowLayout.RIGHT));

    editButton.setMnemonic('i');
    editButton.setText("View");
    editButton.setToolTipText("View the selected location group");
    editButton.setName("LocGroupSearchEditbtn");
    editButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editButtonActionPerformed();
      }
    });
    search.add(editButton);

    searchPanel.add(search, BorderLayout.SOUTH);

    pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

    splLocGrpSearch.setLeftComponent(leftPanel);

    rightPanel.setName("rightPanel");
    rightPanel.setLayout(new BorderLayout());

    pnlTitle.setBorder(new EtchedBorder());
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/locationgroup32.png")));
    pnlTitle.setModuleTitle("Location Group Details:");
    pnlTitle.setName("pnlTitle");
    rightPanel.add(pnlTitle, BorderLayout.NORTH);

    contentPanel.setName("contentPanel");
    contentPanel.setLayout(new BorderLayout());

    itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
    itemDetailsPanel.setName("itemDetailsPanel");
    itemDetailsPanel.setLayout(new BorderLayout());

    itemDetailsTabbedPane.setName("itemDetailsTabbedPane");

    generalPanel.setName("generalPanel");
    generalPanel.setLayout(new BorderLayout());

    generalContentPanel.setName("generalContentPanel");
    // General tab grid: Name in row 0, QB class with its add button in row 1, Active in row 2, and
    // the users panel in row 3 spanning three columns.
    generalContentPanel.setLayout(new GridBagLayout());

    qbClassLabel.setText("QB Class:");
    qbClassLabel.setName("qbClassLabel");
    generalContentPanel.add(qbClassLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    nameTextField.setToolTipText("Enter the name of this location.");
    nameTextField.setMinimumSize(new Dimension(180, 21));
    nameTextField.setName("LocGroupGeneralNametxt");
    nameTextField.setPreferredSize(new Dimension(300, 21));
    generalContentPanel.add(nameTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

    activeCheckBox.setText("Active");
    activeCheckBox.setName("LocGroupGeneralActivechk");
    activeCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        activeCheckBoxActionPerformed();
      }
    });
    generalContentPanel.add(activeCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    jPanel1.setBorder(new TitledBorder(null, "Users", TitledBorder.LEADING, TitledBorder.TOP));
    jPanel1.setTitle("Users");
    jPanel1.setType(IconTitleBorderPanel.IconConst.User);
    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new GridBagLayout());

    jScrollPane2.setMinimumSize(new Dimension(50, 50));
    jScrollPane2.setPreferredSize(new Dimension(150, 100));
    jScrollPane2.setName("jScrollPane2");

    availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    availableList.setToolTipText("All the groups in the system.");
    availableList.setMaximumSize(new Dimension(32767, 32767));
    availableList.setMinimumSize(new Dimension(50, 50));
    availableList.setName("LocGroupGeneralAvailablelst");
    availableList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        availableListMouseClicked(e);
      }
    });
    jScrollPane2.setViewportView(availableList);

    // Inside the users panel, Available sits in column 0 and Members in columns 2 and 3, each
    // spanning rows 1 to 4 with equal horizontal weight. The four move buttons stack in column 1.
    jPanel1.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 4, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 10, 10), 0, 0));

    addButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right.png")));
    addButton.setToolTipText("Add the selected User to this Group.");
    addButton.setName("LocGroupGeneralMoveRightbtn");
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        addButtonActionPerformed();
      }
    });
    jPanel1.add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

    removeButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left.png")));
    removeButton.setToolTipText("Remove the selected User from this Group.");
    removeButton.setName("LocGroupGeneralMoveLeftbtn");
    removeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        removeButtonActionPerformed();
      }
    });
    jPanel1.add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    jScrollPane3.setMinimumSize(new Dimension(50, 50));
    jScrollPane3.setPreferredSize(new Dimension(150, 100));
    jScrollPane3.setName("jScrollPane3");

    memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    memberList.setToolTipText("Groups to which the current user belongs.");
    memberList.setMaximumSize(new Dimension(32767, 32767));
    memberList.setMinimumSize(new Dimension(50, 50));
    memberList.setName("LocGroupGeneralMemberlst");
    memberList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        memberListMouseClicked(e);
      }
    });
    jScrollPane3.setViewportView(memberList);

    jPanel1.add(jScrollPane3, new GridBagConstraints(2, 1, 2, 4, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 10, 10), 0, 0));

    availableLabel.setText("Available:");
    availableLabel.setName("availableLabel");
    jPanel1.add(availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

    memberLabel.setText("Members:");
    memberLabel.setName("memberLabel");
    jPanel1.add(memberLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

    addAllButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right2.png")));
    addAllButton.setToolTipText("Add all available Users to this Group.");
    addAllButton.setName("LocGroupGeneralMoveAllRightbtn");
    addAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        addAllButtonActionPerformed();
      }
    });
    jPanel1.add(addAllButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

    removeAllButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left2.png")));
    removeAllButton.setToolTipText("Remove all Users from this Group.");
    removeAllButton.setName("LocGroupGeneralMoveAllLeftbtn");
    removeAllButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        removeAllButtonActionPerformed();
      }
    });
    jPanel1.add(removeAllButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    generalContentPanel.add(jPanel1, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));

    cboQBClass.setMinimumSize(new Dimension(180, 21));
    cboQBClass.setName("LocGroupGeneralQBClasscbo");
    cboQBClass.setPreferredSize(new Dimension(300, 21));
    generalContentPanel.add(cboQBClass, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    jLabel15.setText("Name:");
    jLabel15.setName("jLabel15");
    generalContentPanel.add(jLabel15, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

    btnNewQBClass.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
    btnNewQBClass.setToolTipText("New QB Class");
    btnNewQBClass.setMargin(new Insets(2, 2, 2, 2));
    btnNewQBClass.setMaximumSize(new Dimension(22, 22));
    btnNewQBClass.setMinimumSize(new Dimension(22, 22));
    btnNewQBClass.setName("LocGroupGeneralNEwQBClassbtn");
    btnNewQBClass.setPreferredSize(new Dimension(22, 22));
    btnNewQBClass.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newQBClassButtonActionPerformed();
      }
    });
    generalContentPanel.add(btnNewQBClass, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 6, 0, 0), 0, 0));

    generalPanel.add(generalContentPanel, BorderLayout.CENTER);

    itemDetailsTabbedPane.addTab("General", null, generalPanel, "");

    defaultLocationPanel.setName("defaultLocationPanel");
    defaultLocationPanel.setLayout(new BorderLayout());

    jScrollPane5.setName("jScrollPane5");

    locationTable.setName("LocGroupDefaultLocationtbl");
    locationTable.setShowHorizontalLines(false);
    // Losing focus stops editing so a half-typed cell is not left open when the user moves
    // elsewhere.
    locationTable.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        locationTableFocusLost();
      }
    });
    jScrollPane5.setViewportView(locationTable);

    defaultLocationPanel.add(jScrollPane5, BorderLayout.CENTER);

    itemDetailsTabbedPane.addTab("Default Location", defaultLocationPanel);

    itemDetailsPanel.add(itemDetailsTabbedPane, BorderLayout.CENTER);

    contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);

    rightPanel.add(contentPanel, BorderLayout.CENTER);

    splLocGrpSearch.setRightComponent(rightPanel);

    add(splLocGrpSearch, BorderLayout.CENTER);

    // The toolbar is not added to this panel; the host shows it through getToolBar.
    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);
    mainToolBar.setName("mainToolBar");

    newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
    newButton.setText("New");
    newButton.setToolTipText("Create a new location.");
    newButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newButton.setIconTextGap(0);
    newButton.setMargin(new Insets(0, 2, 0, 2));
    newButton.setName("LocGroupToolbarNewbtn");
    newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    newButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newButtonActionPerformed();
      }
    });
    mainToolBar.add(newButton);

    saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
    saveButton.setText("Save");
    saveButton.setToolTipText("Save any changes to the current location.");
    saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
    saveButton.setIconTextGap(0);
    saveButton.setMargin(new Insets(0, 2, 0, 2));
    saveButton.setName("LocGroupToolbarSavebtn");
    saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    saveButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        saveButtonActionPerformed();
      }
    });
    mainToolBar.add(saveButton);
  }

  /**
   * Populate the form fields from the current location group.
   *
   * @see LocationGroupObject
   */
  private void setData() {
    // Requires lgo to be set; every field is overwritten from it, so unsaved form edits are lost.
    pnlTitle.setDetails(lgo.getName());
    nameTextField.setText(lgo.getName());
    activeCheckBox.setSelected(lgo.isActive());

    // When the stored class id does not select an entry, the combo falls back to id 1. For
    // example, a new group whose class id is 0 leaves the selection at or below 0, so 1 is
    // selected instead.
    cboQBClass.setSelectedID(lgo.getQBClassID());
    if (cboQBClass.getSelectedID() <= 0) {
      cboQBClass.setSelectedID(1);
    }

    updateLists();
  }

  private void updateLists() {
    // lgo recomputes its available and member lists before both models are refilled, so moves made
    // through lgo or on UserLocal objects show up only after this call.
    lgo.updateLists();
    availableModel.setItems(lgo.getAvailableList());
    memberModel.setItems(lgo.getMemeberList());
  }

  /**
   * Retrieve the data from the form fields.
   * This method will validate the user entry
   * in the required fields.
   *
   * @return boolean True if the retrieve was successful, False otherwise.
   */
  private boolean getData() {
    // A null name skips both checks and is stored as is. An empty name or one containing a dash is
    // rejected before anything is written to lgo.
    String name = nameTextField.getText();
    if (name != null) {
      if (name.length() == 0) {
        UtilGui.showErrorMessageDialog("Location Group name cannot be blank.", "Illegal LG Name");
        return false;
      }
      if (name.contains("-")) {
        UtilGui.showErrorMessageDialog("Dash (-) is a reserved character.",
                "Location Group Name Error.");
        return false;
      }
    }

    // name check ok
    lgo.setName(name);
    // The name and active flag are already in lgo before the QB class is checked, so a rejected
    // class still leaves those two values changed on the object.
    lgo.setActive(activeCheckBox.isSelected());
    // With class tracking on, a real class must be chosen; with it off, every group is saved with
    // class id 1.
    if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
      if (cboQBClass.getSelectedID() <= 0) {
        UtilGui.showErrorMessageDialog("Please select a valid QB class.", "Invalid QB Class");
        return false;
      }
      lgo.setQBClassID(cboQBClass.getSelectedID());
    } else {
      lgo.setQBClassID(1); //This should also be made a constant somewhere.
    }
    return true;
  }

  /**
   * Fetches a group synchronously by id. A null response is treated as a timeout. A reply of
   * message type 201 is passed to handleException. On success, the default location table
   * is loaded before setData, and the modified flag is cleared after the controls are enabled.
   */
  public void loadData(int id) {
    // The source module and handler are set so that the request is tagged for this module's Edit
    // handler.
    EVEvent event = getEveManager().createRequest("Location Group", "getLocationGroup");
    event.getSource().setModule(getModuleName());
    event.getSource().setHandler(LocationGroupModuleClient.HANDLER_EDIT);
    event.add("groupID", id);
    EVEvent response = getEveManager().sendAndWait(event);

    if (response != null) {
      if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        handleException(response);
      else {
        // lgo must be replaced before loadDefaultLocationTab, which queries by lgo's id, and
        // before setData, which fills the form from it.
        lgo = response.getObject("group", LocationGroupObject.class);
        loadDefaultLocationTab();
        setData();
        enableControls(true);
        getController().setModified(false);
        handleException(response);
      }
    } else {
      showTimeoutMsg();
    }
  }

  /**
   * Loads the default location table.
   */
  private void loadDefaultLocationTab() {
    // Any cell edit is ended before the table data is replaced underneath it. The early return
    // leaves the table as it was when no group is loaded.
    locationTable.stopEditing();
    if (lgo == null)
      return;

    EVEvent lgRequest = getEveManager().createRequest("Location", "getDefaultLocations");
    lgRequest.add("locationGroup", lgo.getId());
    EVEvent lgResponse = getEveManager().sendAndWait(lgRequest);
    if (lgResponse == null) {
      showTimeoutMsg();
      return;
    }
    // Each server row is turned into a three-column table row to match Part, Description and
    // Location, then sorted on Part, and the Part cells become hyperlinks handled on behalf of
    // this module.
    partLocationsList = (ArrayList) lgResponse.getObject("locationList");
    ArrayList<DefaultTableRowArray> tableData =
            Util.convertToTableRowData(partLocationsList, 3);
    locationTable.setTableData(tableData);

    locationTable.sortOnColumn(0);
    locationTable.setHyperLinkColumn(0, HyperLinks.getLGDefaultTableHyperLinkHandler(this));
  }

  /**
   * Ends table editing, validates and copies the form into lgo, then saves with cascade 1. On
   * success the form is refreshed from the saved group and the modified flag is cleared; a
   * validation failure returns false before any request is sent.
   */
  private boolean saveData() {
    locationTable.stopEditing();
    if (!getData())
      return false;

    if (saveGroup(1)) {
      setData();
      getController().setModified(false);
      return true;
    }
    return false;
  }

  /**
   * Sends lgo to the server and reacts to the reply. cascade is sent as cascadeActivationChange:
   * the first save passes 1, and after the prompt for error code 13 the save is repeated with 1 on
   * Yes or -1 on No. Any exception thrown while building or handling the request is logged,
   * reported to the user and yields false.
   */
  private boolean saveGroup(int cascade) {
    boolean newLocationGroup = false;
    EVEvent event = getEveManager().createRequest("Location Group", "updateGroup");
    try {
      // A group counts as new only if it has no id yet and is active; only then is the creation
      // flag sent and the logout notice shown after a successful save.
      if ((lgo.getId() <= 0) && lgo.isActive()) {
        newLocationGroup = true;
        event.add("loc create", newLocationGroup);
      }

      event.add("cascadeActivationChange", cascade);
      event.addObject("group", lgo);
      event.addObject("changedDefaultLocation", changedLocations);

      event = getEveManager().sendAndWait(event);

      if (event == null) {
        UtilGui.showErrorMessageDialog("Timed out waiting for a response", "Server error");
        return false;
      } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
        int code = event.getInt("errorCode");

        // Code 13 asks whether the group's locations should follow its activation change, using
        // activate or deactivate according to lgo's active flag, and saves again with the answer.
        // Code 12 means the group still has members and cannot be deactivated. Code 0 and any
        // other code use different ErrorHandler calls to get the message text.
        if (code == 13) {
          String pre = lgo.isActive() ? "activate" : "deactivate";
          code = UtilGui.showConfirmDialog("Would you like to " + pre + " any locations in this group as well?",
                  "Group " + pre + "d", JOptionPane.YES_NO_OPTION);

          if (code == JOptionPane.YES_OPTION)
            return saveGroup(1);

          return saveGroup(-1);
        } else if (code == 12) {
          UtilGui.showErrorMessageDialog("Cannot deactivate a location group with members.", "Group Deactivation");
          return false;
        } else if (code == 0) {
          String error = ErrorHandler.getErrorMessage(event);
          UtilGui.showErrorMessageDialog(error, "Error saving group");
          return false;
        } else {
          String error = ErrorHandler.getExceptionMsg(event);
          UtilGui.showErrorMessageDialog(error, "Error saving group");
          return false;
        }
      } else {
        // The server's copy replaces lgo, and loadData then fetches the group again, which
        // refreshes the form, the default location table and the modified flag.
        lgo = event.getObject("group", LocationGroupObject.class);
        loadData(lgo.getId());
        if (newLocationGroup) {
          UtilGui.showMessageDialog("New location groups will not be available in the client until you logout and login again.", "Success", JOptionPane.INFORMATION_MESSAGE);
        }
        return true;
      }
    } catch (Exception e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
      UtilGui.showErrorMessageDialog("Unable to save the location group.", "Error saving group");
    }

    return false;
  }

  /**
   * Empties both user lists and the default location table, then installs a blank group and shows
   * it, which also resets the name, active flag and QB class fields.
   */
  private void clearData() {
    availableModel.clear();
    memberModel.clear();

    locationTable.clearData();
    locationTable.clearData();
    locationTable.clearData();

    lgo = new LocationGroupObject();
    setData();
  }

  public void executeSearch() {
    locationGroupSearchResults.executeSearch();
  }

  private void showTimeoutMsg() {
    UtilGui.showErrorMessageDialog("Unable to communicate with the server. Please try again or contact system admin.", "Server Timeout");
  }

  /**
   * The New QB Class button depends on the caller's value and class edit rights, while the other
   * controls also need edit rights for location groups. When value is true lgo must not be null,
   * because its active flag decides whether the user lists can be edited.
   */
  public void enableControls(boolean value) {
    btnNewQBClass.setEnabled(value && hasAccess(QBClassModule.ACCESS_EDIT));
    value = value && hasEditRights;
    nameTextField.setEnabled(value);
    activeCheckBox.setEnabled(value);

    enableMemberOfControls(value && lgo.isActive());

    saveButton.setEnabled(value);
    cboQBClass.setEnabled(value);

  }

  /**
   * This method enables the controls on the members tab.
   */
  private void enableMemberOfControls(boolean value) {
    addAllButton.setEnabled(value);
    addButton.setEnabled(value);
    removeAllButton.setEnabled(value);
    removeButton.setEnabled(value);
    availableList.setEnabled(value);
    memberList.setEnabled(value);
  }

  public String getModuleName() {
    return "Location Group";
  }

  public String getModuleIconClassPath() {
    return moduleIconName;
  }

  public int getMenuItemPreferredLocation() {
    return 60;
  }

  /**
   * Any messages that were intended for this module will come through here.
   * The destination handler of the event indicates the purpose of this message.
   * <br> <br>
   * Process the replies from the server. The reply messages are checked for
   * the handler string to determine the purpose of the message. Process the
   * message according to the handler.
   *
   * @param event Event from the server.
   * @return true if the event was handled successfully. false otherwise.
   */
  public boolean handleEvent(EVEvent event) {
    // Handles replies and server exceptions pushed to this module. A response is treated as
    // handled only for the Edit, List and Delete handlers; any other handler or message type
    // returns false.
    boolean success = false;
    switch (event.getMessageType()) {
      case MesgConst.MSG_RESPONSE: {
        String handler = event.getDestination().getHandler();

        switch (handler) {
          case HANDLER_EDIT:
            try {
              // If the group cannot be read, the error is logged and setData runs with the
              // previous lgo, which must not be null at that point.
              lgo = event.getObject("group", LocationGroupObject.class);
            } catch (Exception e) {
              LOGGER.log(Level.ERROR, e.getMessage(), e);
            }

            setData();
            enableControls(true);
            getController().setModified(false);
            success = true;

            break;

          case HANDLER_LIST:
            success = true;

            break;

          // After a delete the form is reset to a blank group and the search reruns so the deleted
          // row disappears.
          case HANDLER_DELETE:
            clearData();
            executeSearch();

            getController().setModified(false);
            success = true;

            break;
        }
        break;
      }

      case MesgConst.MSG_EXCEPTION: {
        handleException(event);
        success = true;
        break;
      }
    }
    return success;
  }

  /**
   * Check to see if this module has options.
   * If it does, please override this method
   * to return true.
   *
   * @return boolean - whether or not this module
   * has any tabular options.
   */
  public boolean hasOptions() {
    return true;
  }

  @Override
  public void showOptions() {

    // The options dialog opens only for users with the options right; it is modal and centred over
    // this module.
    if (hasAccess(LocationGroupModule.ACCESS_OPTIONS)) {
      OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager());

      optionsDialog.setLocationRelativeTo(this);
      optionsDialog.setVisible(true);
    } else {
      UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
    }
  }

  /**
   * Uses id 0, which selects the user's default group from the cached LOCATION_GROUP list.
   */
  public static LocationGroupImpl getDefaultLocationGroup(EVEManager eveManager) {
    return getDefaultLocationGroup(eveManager, 0);
  }

  /**
   * With an id of 0 or less, the first cached group flagged as the user's default is returned;
   * with a positive id, only an exact id match is returned. In both cases the result is null when
   * nothing matches.
   */
  public static LocationGroupImpl getDefaultLocationGroup(EVEManager eveManager, int locationGroupID) {
    if (eveManager == null) {
      throw new IllegalArgumentException("eveManager cannot be null");
    }

    // This reads the LOCATION_GROUP list that registerSources sets up, not the user-module list
    // read by getDefaultLocationGroupListItem.
    List<LocationGroupImpl> items = eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
    for (LocationGroupImpl group : items) {
      if (locationGroupID <= 0 && group.isUserDefaultLG()) {
        return group;
      }

      if (locationGroupID == group.getId()) {
        return group;
      }
    }

    return null;
  }


  private IconTitleBorderPanel pnlSearchTitle;
  private IconTitleBorderPanel jPanel1;
  private JButton addAllButton;
  private JButton addButton;
  private JCheckBox activeCheckBox;
  private FBButton btnNewQBClass;
  private JLabel jLabel15;
  private JLabel qbClassLabel;
  private JLabel memberLabel;
  private JLabel availableLabel;
  private JButton removeAllButton;
  private JButton removeButton;
  private JButton editButton;
  private FBComboBox<QBClassRowData> cboQBClass;
  private JList availableList;
  private JList memberList;
  private JPanel contentPanel;
  private JPanel defaultLocationPanel;
  private JPanel generalContentPanel;
  private JPanel generalPanel;
  private FBMainToolbarButton newButton;
  private FBMainToolbarButton saveButton;

  private FBTextField nameTextField;

  private JPanel itemDetailsPanel;
  private JPanel leftPanel;
  private JPanel rightPanel;
  private JPanel search;
  private JPanel searchPanel;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane5;
  private FBSplitPane splLocGrpSearch;
  private LocationGroupSearchPanel locationGroupSearchResults;
  private JTable2 locationTable;
  private JToolBar mainToolBar;

  private FBTabbedPane itemDetailsTabbedPane;

  private RefreshTitlePanel pnlTitle;
}
