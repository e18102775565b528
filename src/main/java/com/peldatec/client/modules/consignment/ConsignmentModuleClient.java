/*
 * Swing client module for consignment locations: the search panel on the left picks a location,
 * and loadLocation asks the server for that location's details and inventory rows, which fill the
 * Items table. Users move rows into the Selected Items table, either whole or split off by
 * quantity or by serial number. The create buttons then pass those selected rows to Sales Order or
 * Transfer Order wizards, while the main-toolbar TO and PO replenish the location itself. Move,
 * cycle count and scrap each work on one Items row through a fresh InvBusinessLogic and reload the
 * location afterwards. Each row is an Object array that is longer than the ten visible columns;
 * later indexes carry the LocationFPO, Tag, UOM and Tracking objects the handlers read, and the
 * access-right flags read on activation decide which buttons a load or selection enables.
 */
package com.peldatec.client.modules.consignment;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.consignment.dialogs.GetSerials;
import com.peldatec.client.modules.consignment.dialogs.OptionsDialog;
import com.peldatec.client.modules.consignment.dialogs.SerialNumberTracker;
import com.peldatec.client.modules.consignment.dialogs.SplitQuantityDialog;
import com.peldatec.client.modules.consignment.wizards.CreateLocationWizard;
import com.peldatec.client.modules.consignment.wizards.so.CreateSOWizard;
import com.peldatec.client.modules.consignment.wizards.to.CreateTOWizard;
import com.peldatec.client.modules.inventory.dialogs.DisplayTrackingDialog;
import com.peldatec.client.modules.inventory.dialogs.ScrapTagDialog;
import com.peldatec.client.modules.inventory.wizards.cycle.CycleWizard;
import com.peldatec.client.modules.inventory.wizards.move.MoveWizard;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.common.data.inventory.TagRowData;
import com.peldatec.common.swing.consignment.panels.ConsignmentSearchPanel;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOWizard;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.peldatec.util.UtilFbiMessage;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Client side implementation of a Consignment. This module lets users search for and edit consignment locations.
 * Sales Orders or Transfer Orders can be created as well.
 *
 */

public class ConsignmentModuleClient extends ClientModuleImpl {

  /**
   * Classpath resource returned by getModuleIconClassPath.
   */
  private static final String moduleIconName = "/module/consignment48.png";
  public static final String HANDLER_EDIT = "Edit";
  /**
   * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds at the time.
   */
  public int menuItemPreferredLocation = 800;
  /**
   * Replaced by a new instance at the start of every move, scrap and cycle count, so each
   * operation loads its own tag details.
   */
  private InvBusinessLogic busLogic;
  /**
   * Location group id of the last loaded location, or -1 before any load; the auto purchase order
   * wizard is built from it.
   */
  private int locGroupID = -1;
  /**
   * Location currently shown, or null before the first load; createTO refuses to run while it is
   * null, and getObjectId and getReportInfo read its id.
   */
  private LocationFPO loc;
  /**
   * Inventory rows from the last getDetails response; loadLocation(int) stores them here before
   * the overload that puts them into Items runs.
   */
  private ArrayList items = new ArrayList();
  /**
   * Shared by every instance and limited to directory selection by the static block below.
   */
  private static JFileChooser fileChooser = new JFileChooser();
  /**
   * Holds the serial picker opened by the last serial split or serialized add; each of those
   * replaces it with a new dialog.
   */
  private GetSerials getSerialsDialog = null;
  /**
   * Access-right flags default to false and are re-read on every activateModule; loadLocation,
   * buttonEnable, setSelectedPaneButtons and the double-click handler enable controls from them.
   */
  private boolean hasInventoryRights = false;
  private boolean hasTORights = false;
  private boolean hasPORights = false;
  private boolean hasSORights = false;

  static {
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  }

  public ConsignmentModuleClient() {
    super();
    setMenuGroup(MenuGroupNameConst.MATERIALS);
  }

  /**
   * Runs checkForSave before building report parameters. When a location is loaded, its id goes
   * under the key locationGroupID; otherwise the returned map is empty.
   */
  @Override
  public HashMap getReportInfo() {
    checkForSave();
    HashMap<String, Integer> params = new HashMap<String, Integer>();

    if (loc != null) {
      params.put("locationGroupID", loc.getId());
    }
    return params;
  }

  /**
   * Reports the loaded location's id to the framework; before any load it falls back to the
   * superclass value.
   */
  @Override
  public int getObjectId() {
    if (loc != null) {
      return loc.getId();
    }
    return super.getObjectId();
  }

  /**
   * Opening a record by id from outside takes the same server round trip as a search selection.
   */
  @Override
  public void loadData(int objectId) {
    loadLocation(objectId);
  }

  /**
   * Initialize the Class
   */
  @Override
  protected void initModule() {
    super.initModule();

    // initComponents creates every widget field, so it must run before the setEnabled and table
    // calls below, which would otherwise reach null fields.
    initComponents();
    defaultHelpPath = "consignmod";

    // Everything that acts on inventory or selections starts disabled; loadLocation and
    // buttonEnable turn buttons back on from the rights flags once a location with rows is shown.
    btnScrap.setEnabled(false);
    btnMove.setEnabled(false);
    btnCycle.setEnabled(false);
    btnShowTracking.setEnabled(false);
    btnSelectItem.setEnabled(false);
    btnSelectAll.setEnabled(false);
    btnSplit.setEnabled(false);
    btnSwap.setEnabled(false);
    btnCreateSO.setEnabled(false);
    btnCreateTO.setEnabled(false);
    btnUnselect.setEnabled(false);
    btnUnselectAll.setEnabled(false);
    txtQuantity.setEnabled(false);
    pnlPart.setEnabled(false);
    btnAddPart.setEnabled(false);
    // Both tables use the same ten columns so that rows can move between them unchanged. Handlers
    // also read index 11 (LocationFPO), 12 (Tag), 14 (an Integer passed to sendGetDetails), 15
    // (UOM) and 16 (Tracking) of each row's data array.
    tblItems.setColumnNames(new String[] { "Location", "Tag", "Part Num", "Description", "On Hand", "Available For Sale",
        "UOM", "Tracking Info", "Date", "Age" });
    tblItems.setColumnTypes(new Class[] { String.class, Number.class, String.class, String.class, Number.class, Number.class, 
        String.class, String.class, Date.class, Number.class });
    tblSelectedItems.setColumnNames(new String[] { "Location", "Tag", "Part Num", "Description", "On Hand", "Available For Sale",
        "UOM", "Tracking Info", "Date", "Age" });
    tblSelectedItems.setColumnTypes(new Class[] { String.class, Number.class, String.class, String.class, Number.class, Number.class, 
        String.class, String.class, Date.class, Number.class });
    // New Location depends only on the Consignment-Location right, and it is checked once here,
    // unlike the flags that are refreshed on every activation.
    btnLocation.setEnabled(hasAccess("Consignment-Location"));
    pnlPart.init(false, false, PPStringPartNum.getTOTypes());
    pnlPart.getComboBox().setTabFireChangeListeners(false);
    // Choosing a part in the combo box adds it at once, with the quantity currently in
    // txtQuantity, through the same handler as the add button.
    pnlPart.getComboBox().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        btnAddPartActionPerformed();
      }
    });
    // Registers the split pane under the module name so that closeModule saves its state and
    // loadComponents, at the end of this method, restores it.
    GUIProperties.registerComponent(splConsignmentSearch, getModuleName());
    clearTypeDetails();
    clearTimePanel();
    pnlConsignmentSearch.init(getEveManager(), getModuleName());
    // make the banner blank until there is a selection in the search panel.
    pnlTitle.setDetails("");
    if (loc == null) {
      btnPO.setEnabled(false);// On the initial loading, 
      btnTO.setEnabled(false);// make sure to disable both of these buttons.
    }
    // Enter in the search panel loads the selected location
    pnlConsignmentSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent e) {
      }

      // Only the Enter key acts; it loads whichever location is selected in the search results.
      public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
          loadSelectedLocation();
        }
      }

      public void keyReleased(KeyEvent e) {
      }
    });

    // Clears the modified flag so that building the UI does not count as an unsaved edit.
    getController().setModified(false);

    // Plain Ctrl shortcuts belong to the main toolbar (Ctrl+T replenishment TO, Ctrl+P PO, Ctrl+L
    // new location). Ctrl+Shift shortcuts belong to the side toolbars, so Ctrl+Shift+T is the TO
    // built from selected rows.
    registerCtrlKeyEvent(btnTO, KeyEvent.VK_T);
    registerCtrlKeyEvent(btnPO, KeyEvent.VK_P);
    registerCtrlKeyEvent(btnLocation, KeyEvent.VK_L);
    ButtonAction.registerCtrlShiftKeyEvent(btnMove, KeyEvent.VK_M);
    ButtonAction.registerCtrlShiftKeyEvent(btnScrap, KeyEvent.VK_X);
    ButtonAction.registerCtrlShiftKeyEvent(btnCycle, KeyEvent.VK_E);
    ButtonAction.registerCtrlShiftKeyEvent(btnShowTracking, KeyEvent.VK_V);
    ButtonAction.registerCtrlShiftKeyEvent(btnCreateTO, KeyEvent.VK_T);
    ButtonAction.registerCtrlShiftKeyEvent(btnCreateSO, KeyEvent.VK_S);
    ButtonAction.registerCtrlShiftKeyEvent(btnUnselect, KeyEvent.VK_U);

    // Restores saved component settings after every component has been registered.
    GUIProperties.loadComponents(getModuleName());

  }

  private void clearTimePanel() {

  }

  private void clearTypeDetails() {

  }

  /**
   * Executed everytime the module is activated.
   */
  @Override
  public boolean activateModule() {
    // The module activates only while connected; otherwise it returns false and refreshes nothing.
    // The search runs before the rights flags are re-read, and every later load and selection uses
    // those flags.
    if (getEveManager().isConnected()) {
      super.activateModule();
      pnlConsignmentSearch.executeSearch(10);
      hasInventoryRights = hasAccess("Consignment-Inventory");
      hasTORights = hasAccess("Consignment-TO");
      hasPORights = hasAccess("Consignment-PO");
      hasSORights = hasAccess("Consignment-SO");
      return isInitialized();
    }
    return false;
  }


  /**
   * Clean up the objects used by the class then call super.closeModule.
   */
  @Override
  public boolean closeModule() {

    // Component settings are saved first, and this happens even when disconnected; clearing
    // components needs both a connection and initialisation.
    GUIProperties.saveComponents(getModuleName());

    if (getEveManager().isConnected() && isInitialized()) {
      clearComponents();
    }
    // The modified flag is cleared before the superclass close runs.
    getController().setModified(false);
    return super.closeModule();
  }// end closeModule


  /**
   * Returns the toolbar associated with this module
   *
   */
  public JToolBar getToolBar() {
    // The main toolbar holds Create TO, Create PO and New Location; initComponents builds it but
    // never adds it to this panel, and this getter is how it is handed out.
    return mainToolBar;
  }

  /**
   * Returns the preferred location of the menu item.
   */
  public int getMenuItemPreferredLocation() {
    return menuItemPreferredLocation;
  }

  /**
   * The image icon class path for the module.
   */
  public String getModuleIconClassPath() {
    return moduleIconName;
  }

  /*
   * Set the display name
   */
  @Override
  public String getModuleName() {
    return "Consignment";
  }

  /**
   * Only MSG_EXCEPTION events are handled here; any other event returns false at once. A
   * non-throwable error with code 1000 or more is shown with "Unknown Error." in place of a
   * missing or empty message, so code 1200 with an empty message shows that default. Otherwise a
   * non-empty message is shown as it is and counts as handled, and the superclass gets the rest.
   */
  @Override
  public boolean handleException(EVEvent event) {

    boolean handled = false;

    if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
      return handled;
    }

    int errorCode = event.getInt("errorCode");
    String message = event.getString("errorMessage");

    if (!event.getBoolean("isThrowable")) {

      // System errors
      if (errorCode >= 1000) {
        if (message == null || message.length() < 1) {
          message = "Unknown Error.";
        }
        UtilGui.showErrorMessageDialog(message, "Consignment Error");
        handled = true;
      }
    }
    if (handled) {
      return handled;
    }

    if (message.length() > 0) {

      UtilGui.showErrorMessageDialog(message, "Consignment Error");
      return true;
    }
    return super.handleException(event);
  }

  /**
   * Returning true tells the framework that this module offers an options dialog, which
   * showOptions opens.
   */
  public boolean hasOptions() {
    return true;
  }

  /**
   * Reports every event as handled without acting on it.
   */
  public boolean handleEvent(EVEvent event) {
    return true;
  }

  //Wants the selected location loaded
  private void loadSelectedLocation() {
    // Uses the id of the row selected in the search panel; the Enter key, a double left-click and
    // the View button all reach it.
    loadLocation(pnlConsignmentSearch.getSelectedID());
  }

  /**
   * Clears both tables and the selected-items buttons, then sends the Consignment getDetails
   * request with the id under lgID and blocks for the answer. A non-response answer goes to
   * handleException and leaves the tables empty.
   */
  public void loadLocation(int locID) {
    tblItems.clearData();
    tblSelectedItems.clearData();
    btnCreateSO.setEnabled(false);
    btnCreateTO.setEnabled(false);
    btnUnselect.setEnabled(false);
    btnUnselectAll.setEnabled(false);
    EVEvent request = getEveManager().createRequest("Consignment", "getDetails");
    request.add("lgID", locID);
    EVEvent response = getEveManager().sendAndWait(request);
    if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
      LocationFPO loc = response.getObject("locationRecord", LocationFPO.class);
      LocationGroupFPO lgr = response.getObject("locationGroup", LocationGroupFPO.class);
      // items must be set before the overload runs, because that overload reads the field instead
      // of taking the rows as a parameter.
      items = (ArrayList) response.getObject("inventory");
      loadLocation(loc, lgr);
    } else {
      handleException(response);
    }

  }

  /**
   * Load the location information into the module.
   */

  public void loadLocation(LocationFPO location, LocationGroupFPO locationGroup) {
    // Any rows the user had selected are discarded; both tables are emptied before the new
    // location's rows are shown.
    tblItems.clearData();
    tblSelectedItems.clearData();
    loc = location;
    btnSelectItem.setEnabled(false);
    btnSelectAll.setEnabled(false);
    btnSplit.setEnabled(false);
    btnSwap.setEnabled(false);
    // buttonEnable runs before the new rows are set, so the inventory buttons first reflect the
    // emptied table; the block below re-enables them when rows arrive.
    buttonEnable();
    // display location name in the banner
    pnlTitle.setDetails(location.getName());
    // Kept for the auto purchase order wizard started by btnPO.
    locGroupID = locationGroup.getId();

    txtLG.setText(locationGroup.getName());
    txtDesc.setText(location.getDescription());

    // Load Tag and Parts Information
    tblItems.setTableData(items);
    // When there is at least one row, the first row is selected and inventory buttons follow the
    // inventory right. Tracking also needs that row's Tracking object (index 16) to track serial
    // numbers. The selection buttons, the quantity field and the part picker need SO or TO rights.
    if (tblItems.getTableData().size() > 0) {
      tblItems.setSelectedRow(0);
      btnMove.setEnabled(hasInventoryRights);
      btnScrap.setEnabled(hasInventoryRights);
      btnCycle.setEnabled(hasInventoryRights);
      TableRowData trData = tblItems.getSelectedRowData();
      Tracking track = (Tracking) trData.getData()[16];
      btnShowTracking.setEnabled(track.isTrackingSN() && hasInventoryRights);
      btnSelectItem.setEnabled(hasSORights || hasTORights);
      btnSelectAll.setEnabled(hasSORights || hasTORights);
      btnSplit.setEnabled(hasSORights || hasTORights);
      btnSwap.setEnabled(hasSORights || hasTORights);
      txtQuantity.setEnabled(hasSORights || hasTORights);
      pnlPart.setEnabled(hasSORights || hasTORights);
      btnAddPart.setEnabled(hasSORights || hasTORights);
    }

    // btnTO and btnPO depend only on rights, so they become usable once any location has loaded,
    // even one with no inventory.
    getController().setModified(false);
    btnTO.setEnabled(hasTORights);
    btnPO.setEnabled(hasPORights);
  }

  private void clearComponents() {

  }

  private void showTracking() {
    // Does nothing without a selected row; otherwise it shows the part number (index 2) and
    // Tracking (index 16) of that row in a DisplayTrackingDialog.
    if (tblItems.getSelectedRowIndex() < 0) {
      return;
    }
    TableRowData trData = tblItems.getSelectedRowData();
    String partNum = (String) trData.getData()[2];
    Tracking track = (Tracking) trData.getData()[16];

    DisplayTrackingDialog dlg = new DisplayTrackingDialog(baseFrame, track, partNum);
    dlg.setVisible(true);

  }

  /**
   * A double left-click on Selected Items moves the selected rows back to Items, the same as the
   * Unselect button.
   */
  private void tblSelectedItemsMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
      btnUnselectActionPerformed();
    }
  }

  private void tblItemsKeyReleased() {
    buttonEnable();
  }

  private void tblItemsKeyTyped() {
    buttonEnable();
  }

  /**
   * A double left-click moves the selected rows into Selected Items, but only with SO or TO
   * rights; every other click just refreshes the inventory buttons.
   */
  private void tblItemsMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && (hasSORights || hasTORights)) {
      btnSelectItemActionPerformed();
    } else {
      buttonEnable();
    }
  }
  
  /**
   * Move, Cycle, Scrap and Tracking work on exactly one tag, so they are disabled when no row or
   * more than one row is selected. With one row they follow the inventory right, and Tracking also
   * needs serial-number tracking on that row.
   */
  private void buttonEnable() {
    if (tblItems.getSelectedRowIndex() < 0 && tblItems.getSelectedRow() < 0) {
      btnMove.setEnabled(false);
      btnCycle.setEnabled(false);
      btnScrap.setEnabled(false);
      btnShowTracking.setEnabled(false);
      return;
    }
    if (tblItems.getSelectedRowsIndexs().length > 1) {
      btnShowTracking.setEnabled(false);
      btnMove.setEnabled(false);
      btnCycle.setEnabled(false);
      btnScrap.setEnabled(false);
      return;
    }
    btnMove.setEnabled(hasInventoryRights);
    btnCycle.setEnabled(hasInventoryRights);
    btnScrap.setEnabled(hasInventoryRights);
    TableRowData trData = tblItems.getSelectedRowData();
    Tracking track = (Tracking) trData.getData()[16];
    btnShowTracking.setEnabled(track.isTrackingSN() && hasInventoryRights);
    
  }

  private void btnShowTrackingActionPerformed() {
    showTracking();
  }

  private void btnMoveActionPerformed() {
    performMove();
  }

  private void btnScrapActionPerformed() {
    performScrap();
  }

  private void btnCycleActionPerformed() {
    doCycleCount();
  }

  private void doCycleCount() {
    // A fresh InvBusinessLogic means the tag details and wizard state start empty for this count.
    busLogic = new InvBusinessLogic(getEveManager());
    if (tblItems.getSelectedRowsData().size() != 1) {
      UtilGui.showErrorMessageDialog("Please select one tag to adjust.", "Select Tag");
      return;
    }
    Object[] data = tblItems.getSelectedRowData().getData();
    Tag tag = (Tag) data[12];
    // sendGetDetails loads the tag's details into busLogic using the Integer at index 14 and the
    // row's tag id; the tag id in those details then fetches the full Tag that the CycleWizard
    // edits.
    busLogic.sendGetDetails((Integer) data[14], tag.getTagID());
    TagRowData tagData = busLogic.getTagData();

    Tag tagObject = busLogic.sendGetTag(tagData.getTagId());

    CycleWizard wiz = new CycleWizard(busLogic, this, baseFrame, true, tagObject);
    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setLocationRelativeTo(this);
    wd.showWizard();
    // The location is reloaded only when the wizard finished, so Items shows the adjusted
    // quantities; a cancelled wizard leaves the rows unchanged. The dialog is cleaned up either
    // way.
    if (wiz.getFinished()) {
      loadLocation(loc.getId());
    }
    WizardDialog.cleanupWizard(wd);
  }

  /**
   * Scraps from exactly one selected tag, after fetching its details to decide between deleting an
   * empty tag and asking for a quantity.
   */
  private void performScrap() {
    int msgType;
    busLogic = new InvBusinessLogic(getEveManager());
    if (tblItems.getSelectedRowsData().size() != 1) {
      UtilGui.showErrorMessageDialog("Please select one tag to scrap.", "Select Tag");
      return;
    }
    Object[] data = tblItems.getSelectedRowData().getData();
    Tag tag = (Tag) data[12];
    busLogic.sendGetDetails((Integer) data[14], tag.getTagID());
    TagRowData tagData = busLogic.getTagData();
    // Serialized stock with a committed amount is refused, because a pick may be under way on it.
    if (tagData.getCommitted().greaterThan(0) && busLogic.isSerialized()) {
      UtilGui.showErrorMessageDialog("It appears that there is a pick in progress for this tag. You cannot scrap serialized inventory that is being picked.",
          "Pick in Progress");
      return;
    }
    // A tag whose quantity, available and committed amounts are all zero is deleted with no
    // dialog, by scrapping zero units with an empty serial list and a fixed note.
    if (tagData.getQty().equals(0) && tagData.getAvailable().equals(0) && tagData.getCommitted().equals(0)) {
      // tag is empty Delete it
      ArrayList<SerialBox> selSerials = new ArrayList<SerialBox>();
      msgType = busLogic.sendScrapTag(Quantity.quantityZero, selSerials, "Deleting an empty tag.", new Date(), -1, -1);
      // Only MSG_RESPONSE reloads the location. MSG_EXCEPTION shows the stored response when there
      // is one, and any other message type does nothing.
      if (msgType == MesgConst.MSG_RESPONSE) {
        loadLocation(loc.getId());
      } else {
        if (msgType == MesgConst.MSG_EXCEPTION) {
          EVEvent response = busLogic.getResponse();
          if (response != null) {
            handleException(response);
          }
        }
      }
    } else {
      // Only the available amount can be scrapped; for example, 5 on hand with all 5 committed
      // leaves 0 available, and the user is told nothing can be scrapped.
      Quantity scrapable = tagData.getAvailable();
      if (scrapable.lessThanOrEqualTo(0)) {
        UtilGui.showErrorMessageDialog("All items in this location are committed. Nothing can be scrapped.", "All Committed");
        return;
      }
      ScrapTagDialog scrapTagDlg = new ScrapTagDialog(baseFrame, busLogic);
      scrapTagDlg.setVisible(true);
      // A cancelled dialog, or a quantity of zero or less, scraps nothing.
      if (!scrapTagDlg.getCanceled()) {
        Quantity qty = scrapTagDlg.getQuantity();
        if (qty.greaterThan(0)) {
          ArrayList<SerialBox> selSerials = scrapTagDlg.getSelectedSerials();
          String note = scrapTagDlg.getNote().trim();
          // More than 500 chosen serial numbers ask for confirmation first, and only a No answer
          // stops the scrap.
          if (selSerials != null && selSerials.size() > 500) {
            String msg = "You have specified more than 500 serial numbers. This operation could take several minutes to complete. Continue anyway?";
            int resp = UtilGui.showConfirmDialog(msg, "Expect Delay", JOptionPane.YES_NO_OPTION);
            if (resp == JOptionPane.NO_OPTION) {
              return;
            }
          }

          msgType = busLogic.sendScrapTag(qty, selSerials, note, scrapTagDlg.getDate(), -1, -1);
          if (msgType == MesgConst.MSG_RESPONSE) {
            loadLocation(loc.getId());
          } else {
            if (msgType == MesgConst.MSG_EXCEPTION) {
              EVEvent response = busLogic.getResponse();
              if (response != null) {
                handleException(response);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Starts the move wizard for exactly one selected tag, and applies the same committed-serial
   * check as scrap before the wizard opens.
   */
  private void performMove() {
    busLogic = new InvBusinessLogic(getEveManager());
    if (tblItems.getSelectedRowsData().size() != 1) {
      UtilGui.showErrorMessageDialog("Please select a tag to move inventory from.", "Select Tag");
      return;
    }
    Object[] data = tblItems.getSelectedRowData().getData();
    Tag tag = (Tag) data[12];
    busLogic.sendGetDetails((Integer) data[14], tag.getTagID());
    TagRowData tagData = busLogic.getTagData();
    if (tagData.getCommitted().greaterThan(0) && busLogic.isSerialized()) {
      UtilGui.showErrorMessageDialog("It appears that there is a pick in progress for this tag. You cannot move serialized inventory that is being picked.",
          "Pick in Progress");
      return;
    }
    // The move data is reset and given only the source tag, so the MoveWizard starts from that
    // tag.
    MoveData moveData = busLogic.getMoveData();
    moveData.reset();
    moveData.setSrcTagID(tag.getTagID());
    MoveWizard wiz = new MoveWizard(busLogic, this);
    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setLocationRelativeTo(this);
    wd.setVisible(true);
    // The wizard's finished flag is read after the dialog returns; only a finished move reloads
    // the location.
    if (wiz.getFinished()) {
      loadLocation(loc.getId());
    }
    WizardDialog.cleanupWizard(wd);
  }

  /**
   * Runs the location wizard, then re-initialises and re-runs the search whatever the wizard's
   * outcome, so that a new location shows up in the list.
   */
  private void btnLocationActionPerformed() {
    CreateLocationWizard wiz = new CreateLocationWizard(getEveManager());
    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setLocationRelativeTo(this);
    wd.showWizard();
    pnlConsignmentSearch.init(getEveManager(), getModuleName());
    pnlConsignmentSearch.executeSearch();
    WizardDialog.cleanupWizard(wd);
  }

  /**
   * Without a selected part an error is shown and focus returns to the part picker. Otherwise the
   * quantity text is parsed into a Quantity and passed, with the part number, to addItems.
   */
  private void btnAddPartActionPerformed() {
    if (pnlPart.getSelectedData() == null) {
      UtilGui.showErrorMessageDialog("A part must be selected before it can be added.", "Consignment Error");
      pnlPart.requestFocus();
    } else {
      addItems(new Quantity(txtQuantity.getText()), pnlPart.getSelectedData().getNumber());
    }
  }

  /**
   * Auto-numbering of POs, TOs and SOs is a precondition for the matching create buttons. These
   * read the system properties on every call, so a changed setting applies on the next click.
   */
  private boolean checkAutoPONumbering() {
    return (SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getBoolean());
  }

  private boolean checkAutoTONumbering() {
    return (SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getBoolean());
  }

  private boolean checkAutoSONumbering() {
    return (SystemPropertyConst.SO_AUTO_NUMBER_ENABLED.getBoolean());
  }

  /**
   * Selected-items buttons depend on Selected Items having rows. Create SO and Create TO each need
   * their own right, while the two Unselect buttons need either right.
   */
  private void setSelectedPaneButtons() {
    if (tblSelectedItems.getRowCount() > 0) {
      btnCreateSO.setEnabled(hasSORights);
      btnCreateTO.setEnabled(hasTORights);
      btnUnselect.setEnabled(hasSORights || hasTORights);
      btnUnselectAll.setEnabled(hasSORights || hasTORights);
    } else {
      btnCreateSO.setEnabled(false);
      btnCreateTO.setEnabled(false);
      btnUnselect.setEnabled(false);
      btnUnselectAll.setEnabled(false);
    }
  }

  /**
   * Does nothing without a selection. The selected rows are captured first; each pass then removes
   * the row at the current selection index of Selected Items, appends the captured row to Items
   * and selects it there by its last index.
   */
  private void btnUnselectActionPerformed() {
    if (tblSelectedItems.getSelectedRowIndex() < 0) {
      return;
    }
    List<TableRowData> trdList = tblSelectedItems.getSelectedRowsData();
    for (TableRowData trData : trdList) {
      tblSelectedItems.deleteRow(tblSelectedItems.getSelectedRowIndex());
      tblItems.addRow(trData);
      tblItems.setSelectedID(tblItems.getRowCount() - 1);
    }
    // The first remaining Selected Items row is reselected so that Unselect keeps a target.
    if (tblSelectedItems.getRowCount() > 0) {
      tblSelectedItems.setSelectedRow(0);
    }
    setSelectedPaneButtons();
  }

  /**
   * Builds a TO from the selected rows (origin true), but only when TO auto-numbering is on.
   */
  private void btnCreateTOActionPerformed() {
    if (checkAutoTONumbering()) {
      createTO(true);
    } else {
      UtilGui.showErrorMessageDialog("Transfer Order Auto-number must be turned on to create a Transfer Order .", "Transfer Order Error");
      return;
    }
  }

  private void btnCreateSOActionPerformed() {

    // SO creation needs auto-numbering; without it nothing is created.
    if (!checkAutoSONumbering()) {
      UtilGui.showErrorMessageDialog("Sales Order Auto-number must be turned on to create a Sales Order.", "Sales Order Error");
      return;
    }
    try {

     // Create proper so component with items

      List<TableRowData> dataList = tblSelectedItems.getTableData();

      // With no selected rows, nothing happens.
      if (dataList.size() > 0) {

        CreateSOWizard wiz = new CreateSOWizard(getEveManager(), dataList);
        WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
        wd.setLocationRelativeTo(this);
        // A showWizard result of 1 reloads the location. When the show-order property is on, the
        // SO succeeded and the user may view sales orders, the Sales Order module opens on the new
        // SO and the method returns after cleanup.
        if (wd.showWizard() == 1) {
          // reload consignment
          loadLocation(loc.getId());
          // show the new sales order
          if (SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getBoolean()) {
            if (wiz.isSuccessful() && getEveManager().isAuthorized(SOModule.ACCESS_VIEW, false)) {
              showModule("Sales Order");
              SOModuleClient soModuleClient = (SOModuleClient) getModule("Sales Order");
              soModuleClient.loadSO(wiz.getSOID());
              WizardDialog.cleanupWizard(wd);
              return;
            }
          }
        }

        // not showing the order
        if (wiz.isSuccessful()) {
          // Otherwise a successful SO is reported by number and the location is reloaded.
          UtilGui.showMessageDialog("Sales Order " + wiz.getSONumber() + " was created.", "Sales Order Created",
              JOptionPane.INFORMATION_MESSAGE);
          loadLocation(loc.getId());
        }

        WizardDialog.cleanupWizard(wd);
      }
    } catch (FbiException e) {
      UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Location");
    }
  }

  /**
   * Every Items row must have on hand no greater than available, because the swap sends all of
   * them to Selected Items; a single row with 10 on hand and 8 available stops the swap before
   * anything changes.
   */
  private void btnSwapActionPerformed() {
    List<TableRowData> itemData = new ArrayList<TableRowData>(tblItems.getTableData());
    for (Iterator<TableRowData> iter = itemData.iterator(); iter.hasNext();) {
      Object[] iData = iter.next().getData();
      Quantity onHand = (Quantity) iData[4];
      Quantity avai = (Quantity) iData[5];
      if (onHand.greaterThan(avai)) {
        UtilGui.showErrorMessageDialog("Not enough available inventory to add to order.", "Insufficient Inventory.");
        return;
      }
    }

    // No problems swap the data
    tblItems.clearData();
    // Copies of both row lists are taken before the tables are cleared; the Items rows then fill
    // Selected Items, and the previously selected rows return to Items.
    List<TableRowData> selItemData = new ArrayList<TableRowData>(tblSelectedItems.getTableData());
    tblSelectedItems.clearData();
    for (Iterator iter = itemData.iterator(); iter.hasNext();) {
      tblSelectedItems.addRow((TableRowData) iter.next());
    }
    for (Iterator iter2 = selItemData.iterator(); iter2.hasNext();) {
      tblItems.addRow((TableRowData) iter2.next());
    }

    // Row 0 is selected in both tables so that the side buttons have a target.
    tblItems.setSelectedRow(0);
    tblSelectedItems.setSelectedRow(0);
    setSelectedPaneButtons();
  }

  /**
   * Splits the selected Items row into two rows that stay in Items: by chosen serial numbers when
   * the row tracks serials, otherwise by an entered quantity.
   */
  private void btnSplitActionPerformed() {
    if (tblItems.getSelectedRowIndex() < 0) {
      return;
    }
    TableRowData trData = tblItems.getSelectedRowData();
    // Array clone is shallow, so the new row starts with the same Quantity, UOM, Tag and Tracking
    // objects until its own entries are replaced below.
    Object[] newData = trData.getData().clone();
    Quantity originalQty = (Quantity) newData[4];
    UOM uom = (UOM) newData[15];
    Tracking tracks = (Tracking) trData.getData()[16];

    if (tracks.isTrackingSN()) {
      Tag tag = (Tag) trData.getData()[12];

      List<SerialNumberTracker> snList = new ArrayList<SerialNumberTracker>();

      List<SerialBox> serialList = tracks.getSerialList();

      // Every serial on this row becomes a choice, paired with the row's tag.
      for (Iterator<SerialBox> iter = serialList.iterator(); iter.hasNext();) {
        SerialBox serialNum = iter.next();
        snList.add(new SerialNumberTracker(serialNum, tag));
      }
      getSerialsDialog = new GetSerials(baseFrame);
      getSerialsDialog.setData(snList, -1, (String) trData.getData()[3]);
      getSerialsDialog.setLocationRelativeTo(baseFrame);
      getSerialsDialog.show();
      if (getSerialsDialog.getButtonPressed()) {
        HashMap<Tag, ArrayList<SerialNumberTracker>> tagMap = new HashMap<Tag, ArrayList<SerialNumberTracker>>();

        List<SerialNumberTracker> selectedList = getSerialsDialog.getSelectedSerials();
        for (Iterator<SerialNumberTracker> iter = selectedList.iterator(); iter.hasNext();) {
          SerialNumberTracker serialNumberTracker = iter.next();
          addSNToList(tagMap, serialNumberTracker.getTag(), serialNumberTracker);

        }
        ArrayList<SerialBox> newSnList = new ArrayList<SerialBox>();
        // The new row's Tracking is built from the original's XML as a TrackingImpl, and its
        // serial list is then set to the chosen serials.
        Tracking newTracking = (Tracking) UtilXML.getObject(tracks.getXml(), TrackingImpl.class);
        List<SerialBox> oldList = tracks.getSerialList();
        // Each chosen serial that is still in the original's list is moved from that list to
        // newSnList.
        for (Iterator<SerialNumberTracker> iter = selectedList.iterator(); iter.hasNext();) {
          SerialNumberTracker serialNumberTracker = iter.next();
          if (oldList.contains(serialNumberTracker.getSerialNumber())) {
            newSnList.add(serialNumberTracker.getSerialNumber());
            oldList.remove(serialNumberTracker.getSerialNumber());
          }
        }
        // On hand drops by the number chosen. For example, a row of 5 serials with 2 chosen keeps
        // 3, and the new row shows 2, with only those serials and refreshed tracking text.
        Quantity onHand = (Quantity) trData.getData()[4];
        Quantity newQty = new Quantity(selectedList.size());
        trData.setValueAt(4, onHand.subtract(newQty));
        trData.setValueAt(7, tracks.toString());
        newData[4] = newQty;
        newTracking.setSerialList(new Quantity(newSnList.size()), newSnList);
        newData[16] = newTracking;
        newData[7] = newTracking.toString();
        DefaultTableRowArray dtra = new DefaultTableRowArray(newData);
        tblItems.addRow(dtra);

      }

    } else {
      // The dialog is given the current on-hand amount and returns the amount to split off.
      SplitQuantityDialog dlg = new SplitQuantityDialog(originalQty);
      dlg.setVisible(true);

      Quantity subtractQty = dlg.getSplitQuantity();
      // A fractional amount is refused when the part's UOM is integral.
      if (!subtractQty.isIntegral() && uom.isIntegral()) {
        UtilGui.showErrorMessageDialog("The UOM of this part does not allow fractional amounts.", "UOM Error");
        return;
      }

      // Zero, or an amount equal to or above the on-hand quantity, changes nothing.
      if (subtractQty.isZero() || (subtractQty.greaterThanOrEqualTo(originalQty))) {
        return;
      }
      // For example, 10 on hand split by 4 leaves 6 on the original row and adds a new row of 4 to
      // Items.
      Quantity splitQty = originalQty.subtract(subtractQty);
      trData.setValueAt(4, splitQty);
      newData[4] = subtractQty;
      DefaultTableRowArray dtra = new DefaultTableRowArray(newData);
      tblItems.addRow(dtra);
    }

    // Split rows stay in Items; only the selected-pane buttons are refreshed.
    setSelectedPaneButtons();
  }

  private void btnSelectAllActionPerformed() {
    // Every row is checked before any row moves, so one row with less available than on hand keeps
    // all rows in Items.
    for (Iterator iter = tblItems.getTableData().iterator(); iter.hasNext();) {
      Object[] iData = ((TableRowData) iter.next()).getData();
      Quantity onHand = (Quantity) iData[4];
      Quantity avai = (Quantity) iData[5];
      if (onHand.greaterThan(avai)) {
        UtilGui.showErrorMessageDialog("Not enough available inventory to add to order.", "Insufficient Inventory.");
        return;
      }
    }
    // Rows are taken from index 0 until Items is empty, which keeps their order in Selected Items.
    while (tblItems.getRowCount() > 0) {
      TableRowData trData = tblItems.getRowObject(0);
      tblItems.deleteRow(0);
      tblSelectedItems.addRow(trData);
      if (tblSelectedItems.getRowCount() > 0) {
        tblSelectedItems.setSelectedRow(0);
      }
    }

    setSelectedPaneButtons();
  }

  private void btnSelectItemActionPerformed() {
    if (tblItems.getSelectedRowIndex() < 0) {
      return;
    }
    // Each selected row is checked as it is moved; a row with less available than on hand shows an
    // error and ends the method.
    List<TableRowData> trdList = tblItems.getSelectedRowsData();
    for (TableRowData trData : trdList) {
      Object[] iData = trData.getData();
      Quantity onHand = (Quantity) iData[4];
      Quantity avai = (Quantity) iData[5];
      if (onHand.greaterThan(avai)) {
        UtilGui.showErrorMessageDialog("Not enough available inventory to add to order.", "Insufficient Inventory.");
        return;
      }
      // The row above the current selection is remembered and selected after the delete, while the
      // moved row becomes the selection in Selected Items.
      int newRow = tblItems.getSelectedRow() - 1;
      tblItems.deleteSelectedRows();
      tblSelectedItems.addRow(trData);
      tblSelectedItems.setSelectedID(tblSelectedItems.getRowCount() - 1);
      tblItems.setSelectedRow(newRow);
      buttonEnable();
    }

    // Finally the first remaining Items row is selected, if there is one.
    if (tblItems.getRowCount() > 0) {
      tblItems.setSelectedRow(0);
    }

    setSelectedPaneButtons();
  }

  private void createTO(boolean origin) {
    // A loaded location is required, since it is passed to the wizard and reloaded afterwards.
    if (loc == null) {
      UtilGui.showErrorMessageDialog("You need to select a location before creating the Transfer Order.", "No Location Selected");
      return;
    }
    try {
      List<TableRowData> dataList = new ArrayList<TableRowData>();

      // With origin true the selected rows go to the wizard, and the location on the first row
      // (index 11) must have a default customer id of at least 1. Otherwise an FbiException
      // carrying that location's name is thrown and shown below. With origin false the list stays
      // empty and the wizard works from the location alone.
      if (origin) {
        dataList = tblSelectedItems.getTableData();

        if (dataList.size() > 0) {
          TableRowData trItem = dataList.get(0);
          LocationFPO locationFPO = (LocationFPO) trItem.getData()[11];
          if (locationFPO.getDefaultCustomerId() < 1) {
            Object[] args = new Object[1];
            args[0] = locationFPO.getName();
            throw new FbiException(FbiMessage.LOCATION_CUST_NOT_FOUND, UtilFbiMessage.formatMessage(
                FbiMessage.LOCATION_CUST_NOT_FOUND, args));
          }
        } else {
          UtilGui.showErrorMessageDialog("You need to select items before creating the Transfer Order.", "No Items Selected");
        }
      }

      // The wizard gets the row list, the origin flag and the loaded location; its dialog is named
      // wizCreateTO.
      CreateTOWizard wiz = new CreateTOWizard(getEveManager(), dataList, origin, loc);
      WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
      wd.setName("wizCreateTO");
      wd.setLocationRelativeTo(this);
      // Result 1 reloads the location. With the show-order property on and a successful TO, the
      // Transfer Order module opens on the new TO only if the user may view TOs. With the property
      // off, a successful TO is reported by number instead.
      if (wd.showWizard() == 1) {
        loadLocation(loc.getId());
        if (SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getBoolean() && (wiz.getSuccess())) {
          if (getEveManager().isAuthorized(TOModule.ACCESS_VIEW, false)) {
            showModule("Transfer Order");
            TOModuleClient toModuleClient = (TOModuleClient) getModule("Transfer Order");
            toModuleClient.loadTO(wiz.getTOID());
          }
        } else {
          if (wiz.getSuccess()) {
            UtilGui.showMessageDialog("Transfer Order " + wiz.getTONumber() + " was created.", "Transfer Order Created",
                JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
      WizardDialog.cleanupWizard(wd);
    } catch (FbiException e) {
      UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Location");
    }
  }

  public void showOptions() {
    OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
    optionsDialog.setLocationRelativeTo(this);
    // The dialog is built before the rights check but is shown only with the Consignment-Options
    // right.
    if (hasAccess("Consignment-Options")) {
      optionsDialog.show();
    } else {
      UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
    }
  }

  /**
   * Moves the requested quantity of a part from Items to Selected Items. The part is fetched first
   * to learn whether it is serialized. Non-serialized parts are taken by quantity, splitting a row
   * where needed; serialized parts are taken by the serials the user picks. Any matching row whose
   * available amount is below the request stops the whole operation with an error.
   */
  private void addItems(Quantity qty, String partNumber) {
    List<TableRowData> itemList = tblItems.getTableData();
    HashMap<TableRowData, Integer> foundMap = new HashMap<TableRowData, Integer>();
    // balance starts as a copy of the requested quantity and serves as the running remainder in
    // both passes.
    Quantity balance = new Quantity(qty.toStringStorageValue());
    Quantity total = new Quantity(0L);
    int index = 0;
    boolean serialized = false;
    // get serial or not
    EVEvent request = getEveManager().createRequest("Part", "getPart");
    request.add(KeyConst.PART_NUM, partNumber);
    EVEvent response = getEveManager().sendAndWait(request);
    // If the part request fails, the error is handled and this empty PartImpl stays, so the part
    // is treated as not serialized.
    Part part = new PartImpl();
    if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
      part = response.getObject(KeyConst.PART, Part.class);
      serialized = part.isSerialized();
    } else {
      handleException(response);
    }

    // First pass: for each row of the part, balance becomes that row's on hand minus the previous
    // balance, the row and its table index are recorded, and its on hand is added to total.
    if (!serialized) {
      // first key off part and determine if there
      // is enough qty for the selection to add it to the order.
      for (Iterator iter = itemList.iterator(); iter.hasNext();) {
        TableRowData rowData = (TableRowData) iter.next();
        // key off part num
        String partNum = (String) rowData.getData()[2];

        if (partNum.equals(partNumber)) {
          Quantity onHand = (Quantity) rowData.getData()[4];
          Quantity avai = (Quantity) rowData.getData()[5];
          if (qty.greaterThan(avai)) {

            UtilGui.showErrorMessageDialog("Not enough available inventory to add to order.", "Insufficient Inventory.");
            return;
          }
          balance = onHand.subtract(balance);
          foundMap.put(rowData, index);
          total = total.add(onHand);

          // Example: requesting 2 from a row with 3 on hand gives a balance of 1 and a total of 3;
          // total minus balance equals 2, so the check below stops the search. Requesting 3 gives
          // a balance of 0 and a total of 3, and it stops the same way.
          if (balance.isNegative()) {
            break;
          }
        }
        // This check also runs for rows of other parts; before any match it compares 0 minus the
        // request with the request, which holds only for a request of 0.
        if (total.subtract(balance).equals(qty)) {
          break;
        }
        index++;
      }
      // Do we have enough to allocate?
      if (qty.greaterThan(total)) {
        // With no matching row, total stays 0, so any positive request ends here.
        UtilGui.showErrorMessageDialog("Not enough in stock to add that item.", "Insufficient Quantity");
        return;
      }
      // Second pass: balance is reset to the request, and each found row's on hand is subtracted
      // from it. foundMap is a HashMap, so found rows are visited in no set table order.
      balance = new Quantity(qty.toStringStorageValue());
      // Now go through the found items and split them off as needed
      for (Iterator iter2 = foundMap.keySet().iterator(); iter2.hasNext();) {
        TableRowData trowData = (TableRowData) iter2.next();
        Quantity onHand = (Quantity) trowData.getData()[4];
        balance = balance.subtract(onHand);
        // A negative result means the row holds more than the remaining need: balance is turned
        // back into that need, the row keeps its on hand minus it, and a clone carrying just that
        // amount goes to Selected Items. For example, a need of 2 from 3 on hand gives -1, so the
        // row keeps 1 and a row of 2 is added.
        if (balance.isNegative()) {
          balance = onHand.add(balance);

          trowData.setValueAt(4, onHand.subtract(balance));

          Object[] newData = trowData.getData().clone();
          newData[4] = balance;
          DefaultTableRowArray dtra = new DefaultTableRowArray(newData);
          // Items is set again from the same list so that the reduced quantity is displayed.
          tblItems.setTableData(itemList);
          tblSelectedItems.addRow(dtra);
          continue;
        }
        // A row used in full, such as 3 requested from 3 on hand, is deleted from Items at its
        // recorded index and moved whole.
        Integer currentIndex = foundMap.get((trowData));
        tblItems.deleteRow(currentIndex.intValue());
        tblSelectedItems.addRow(trowData);
      }
    } else {
      // first key off part and determine if there
      // is enough qty for the selection to add it to the order.
      // construct sn tracker list from tags for selection
      List<SerialNumberTracker> snList = new ArrayList<SerialNumberTracker>();
      // Serialized parts: every serial of every row of the part is offered, paired with its row's
      // tag.
      for (Iterator iter = itemList.iterator(); iter.hasNext();) {
        TableRowData rowData = (TableRowData) iter.next();
        // key off part num
        String partNum = (String) rowData.getData()[2];

        if (partNum.equals(partNumber)) {
          Quantity avai = (Quantity) rowData.getData()[5];
          Tag tag = (Tag) rowData.getData()[12];
          if (qty.greaterThan(avai)) {
            UtilGui.showErrorMessageDialog("Not enough available inventory to add to order.", "Insufficient Inventory.");
            return;
          }
          Tracking track = (Tracking) rowData.getData()[16];
          List<SerialBox> serialList = track.getSerialList();
          for (Iterator iter2 = serialList.iterator(); iter2.hasNext();) {
            SerialBox serialNum = (SerialBox) iter2.next();
            snList.add(new SerialNumberTracker(serialNum, tag));
          }
        }
      }

      getSerialsDialog = new GetSerials(baseFrame);

      // The requested quantity is passed as an int, along with the part description.
      getSerialsDialog.setData(snList, Integer.valueOf(qty.toStringNoGrouping()), part.getDescription());
      getSerialsDialog.setLocationRelativeTo(baseFrame);
      getSerialsDialog.show();
      if (getSerialsDialog.getButtonPressed()) {
        // The chosen serials are grouped by tag through addSNToList.
        HashMap<Tag, ArrayList<SerialNumberTracker>> tagMap = new HashMap<Tag, ArrayList<SerialNumberTracker>>();

        List<SerialNumberTracker> selectedList = getSerialsDialog.getSelectedSerials();
        for (Iterator<SerialNumberTracker> iter3 = selectedList.iterator(); iter3.hasNext();) {
          SerialNumberTracker serialNumberTracker = iter3.next();
          addSNToList(tagMap, serialNumberTracker.getTag(), serialNumberTracker);

        }

        Set<Tag> keys = tagMap.keySet();
        for (Iterator<Tag> keyIter = keys.iterator(); keyIter.hasNext();) {
          // newSnList is created once per tag, so it collects the chosen serials across all Items
          // rows that share that tag.
          List<SerialBox> newSnList = new ArrayList<SerialBox>();
          Tag key = keyIter.next();
          List<SerialNumberTracker> selList = tagMap.get(key);
          List<TableRowData> tagList = getTags(key);
          for (Object element : tagList) {
            Tracking newTrack = null;
            TableRowData tableRowData = (TableRowData) element;
            Tracking track = (Tracking) tableRowData.getData()[16];
            List<SerialBox> oldSnList = track.getSerialList();
            for (Iterator<SerialNumberTracker> iter3 = selList.iterator(); iter3.hasNext();) {
              SerialNumberTracker snTracker = iter3.next();
              // Whenever the tag has chosen serials, a copy of the row's Tracking is built from
              // its XML. Each chosen serial found on this row moves from the row's list to
              // newSnList.
              if (newTrack == null) {
                newTrack = (Tracking) UtilXML.getObject(track.getXml(), TrackingImpl.class);
              }

              if (oldSnList.contains(snTracker.getSerialNumber())) {
                newSnList.add(snTracker.getSerialNumber());
                oldSnList.remove(snTracker.getSerialNumber());
              }
            }
            if (newTrack != null) {
              newTrack.setSerialList(new Quantity(newSnList.size()), newSnList);
              tableRowData.setValueAt(7, track.toString());
              // If serials remain, the row keeps their count as its on hand, and a clone with the
              // chosen count, the new tracking and its text goes to Selected Items; for example,
              // S1, S2 and S3 with S1 chosen leaves 2 and adds a row of 1. If none remain, the row
              // object itself is added to Selected Items.
              if (!Util.isEmpty(oldSnList)) {
                tableRowData.setValueAt(4, oldSnList.size());
                Object[] newData = tableRowData.getData().clone();
                newData[4] = new Quantity(Integer.toString(newSnList.size()));
                newData[16] = newTrack;
                newData[7] = newTrack.toString();
                DefaultTableRowArray dtra = new DefaultTableRowArray(newData);
                tblItems.setTableData(itemList);
                tblSelectedItems.addRow(dtra);
              } else {
                Object[] newData = tableRowData.getData().clone();
                newData[16] = newTrack;
                newData[7] = newTrack.toString();
                tblSelectedItems.addRow(tableRowData);

              }
            }

          }
        }
      }

    }

    // Afterwards the buttons are refreshed, Items is repainted and the part picker is cleared for
    // the next entry.
    setSelectedPaneButtons();
    tblItems.repaint();
    pnlPart.setSelectedID(-1);
  }

  /**
   * Returns the Items rows whose Tag at index 12 equals the given tag, in table order; the match
   * uses Tag.equals.
   */
  private ArrayList<TableRowData> getTags(Tag tag) {
    ArrayList<TableRowData> tagList = new ArrayList<TableRowData>();
    List<TableRowData> itemList = tblItems.getTableData();

    for (TableRowData tableRowData : itemList) {
      Tag testTag = (Tag) tableRowData.getData()[12];
      if (testTag.equals(tag)) {
        tagList.add(tableRowData);
      }
    }
    return tagList;
  }

  /**
   * Appends the tracker to the tag's list, creating the list on first use; put stores the same
   * list object again when it already existed.
   */
  private void addSNToList(HashMap<Tag, ArrayList<SerialNumberTracker>> tagMap, Tag tag, SerialNumberTracker snt) {
    ArrayList<SerialNumberTracker> snList = tagMap.get(tag);
    if (snList == null) {
      snList = new ArrayList<SerialNumberTracker>();
    }
    snList.add(snt);
    tagMap.put(tag, snList);
  }

  /**
   * The main-toolbar TO is a replenishment order: createTO(false) gives the wizard an empty row
   * list.
   */
  private void btnTOActionPerformed() {
    if (!checkAutoTONumbering()) {
      UtilGui.showErrorMessageDialog("Transfer Order Auto-number must be turned on to create a Transfer Order .",
          "Transfer Order Error");
      return;
    }
    createTO(false);
  }

  /**
   * Only double left-clicks that come from a JTable load a location; middle and right clicks are
   * ignored.
   */
  private void pnlScheduleSearchMouseClicked(MouseEvent evt) {
    if (evt.getComponent() instanceof JTable) {
      switch (evt.getButton()) {
        case MouseEvent.BUTTON1:
          if (evt.getClickCount() == 2) {
            loadSelectedLocation();
          }
          break;
        case MouseEvent.BUTTON2:
          break;
        case MouseEvent.BUTTON3:
          break;
      }
    }
  }

  private void btnSearchEditActionPerformed() {
    loadSelectedLocation();
  }

  private void btnPOActionPerformed() {

    // PO creation needs auto-numbering. The AutoPOWizard works from the locGroupID of the last
    // loaded location.
    if (!checkAutoPONumbering()) {
      UtilGui.showErrorMessageDialog("Purchase Order Auto-number must be turned on to create a Purchase Order .",
          "Purchase Order Error");
      return;
    }

    AutoPOWizard autoPOWizard = new AutoPOWizard(getEveManager(), locGroupID);
    autoPOWizard.showWizard(true);
    List<String> poList = autoPOWizard.getPONumbers();
    // When POs were made and the show-order property is on, each PO number is loaded into the
    // Purchase Order module, provided the check on TOModule.ACCESS_VIEW passes. With the property
    // off, the numbers are listed; for example, 101 and 102 give "Purchase Orders 101, 102 were
    // created."
    if (poList.size() > 0) {
      // show the created purchase orders
      if (SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getBoolean()) {
        if (getEveManager().isAuthorized(TOModule.ACCESS_VIEW, false)) {
          showModule("Purchase Order");
          POModuleClient poModuleClient = (POModuleClient) getModule("Purchase Order");
          for (String poNumber : poList) {
            poModuleClient.loadPO(poNumber);
          }
        }
      } else {
        String numbers = String.join(", ", poList);
        UtilGui.showMessageDialog("Purchase Orders " + numbers + " were created.", "Purchase Order Created", JOptionPane.INFORMATION_MESSAGE);
      }

    }
  }

  /**
   * Moves every Selected Items row back to Items from the top, selecting Items row 0 after each
   * move.
   */
  private void btnUnselectAllActionPerformed() {
    while (tblSelectedItems.getRowCount() > 0) {
      TableRowData trData = tblSelectedItems.getRowObject(0);
      tblSelectedItems.deleteRow(0);
      tblItems.addRow(trData);
      if (tblItems.getRowCount() > 0) {
        tblItems.setSelectedRow(0);
      }
    }

    setSelectedPaneButtons();
  }

  /**
   * Builds the widget tree: a split pane with the search panel on the left and, on the right, the
   * title banner over a General tab. That tab holds the location fields, Items, the move toolbar
   * and Selected Items. The main toolbar is built last and is reached only through getToolBar.
   */
  private void initComponents() {
    splConsignmentSearch = new FBSplitPane();
    leftPanel = new JPanel();
    pnlSearchTitle = new IconTitleBorderPanel();
    pnlSearch = new JPanel();
    pnlConsignmentSearch = new ConsignmentSearchPanel();
    pnlSearchButtons = new JPanel();
    btnSearchEdit = new JButton();
    rightPanel = new JPanel();
    pnlTitle = new RefreshTitlePanel();
    pnlMain = new JPanel();
    tabMain = new FBTabbedPane();
    pnlGeneral = new JPanel();
    lblLG = new JLabel();
    txtLG = new JTextField();
    lblDesc = new JLabel();
    txtDesc = new JTextField();
    pnlItems = new IconTitleBorderPanel();
    scrItems = new JScrollPane();
    tblItems = new JTable2();
    tbrConsignmentItems = new FBSideToolbar();
    btnMove = new FBSideToolbarButton();
    btnCycle = new FBSideToolbarButton();
    btnScrap = new FBSideToolbarButton();
    btnShowTracking = new FBSideToolbarButton();
    pnlSelectedItems = new IconTitleBorderPanel();
    lblQuantity = new JLabel();
    txtQuantity = new FBTextFieldQuantity();
    lblPart = new JLabel();
    pnlPart = new PPStringPartNum();
    btnAddPart = new FBButton();
    scrSelectedItems = new JScrollPane();
    tblSelectedItems = new JTable2();
    tbrSelectedItems = new FBSideToolbar();
    btnCreateSO = new FBSideToolbarButton();
    btnCreateTO = new FBSideToolbarButton();
    tbrMoveItems = new FBSideToolbar();
    btnSelectItem = new FBSideToolbarButton();
    btnSelectAll = new FBSideToolbarButton();
    separator1 = new JSeparator();
    btnSplit = new FBSideToolbarButton();
    btnSwap = new FBSideToolbarButton();
    separator2 = new JSeparator();
    btnUnselect = new FBSideToolbarButton();
    btnUnselectAll = new FBSideToolbarButton();
    mainToolBar = new JToolBar();
    btnTO = new FBMainToolbarButton();
    btnPO = new FBMainToolbarButton();
    jSeparator2 = new JSeparator();
    btnLocation = new FBMainToolbarButton();

    setName("this"); // NOI18N
    setLayout(new BorderLayout());

    // The divider starts at 220 pixels; the split pane is registered for saved settings in
    // initModule, which can restore another position.
    splConsignmentSearch.setDividerLocation(220);
    splConsignmentSearch.setOneTouchExpandable(true);
    splConsignmentSearch.setFocusable(false);
    splConsignmentSearch.setName("splConsignmentSearch"); // NOI18N

    // A 1x1 minimum size lets the divider collapse the search side almost completely.
    leftPanel.setMinimumSize(new Dimension(1, 1));
    leftPanel.setPreferredSize(new Dimension(215, 67));
    leftPanel.setName("leftPanel"); // NOI18N
    leftPanel.setLayout(new BorderLayout());

    pnlSearchTitle.setTitle("Search");
    pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
    pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
    pnlSearchTitle.setLayout(new GridBagLayout());
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0, 0 };
    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] { 1.0, 0.0001 };
    ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] { 1.0, 0.0001 };

    pnlSearch.setName("pnlSearch"); // NOI18N
    pnlSearch.setLayout(new BorderLayout());

    pnlConsignmentSearch.setName("pnlConsignmentSearch"); // NOI18N
    // Mouse clicks on the search panel go to pnlScheduleSearchMouseClicked, which loads a location
    // on a double left-click from a JTable.
    pnlConsignmentSearch.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        pnlScheduleSearchMouseClicked(evt);
      }
    });
    pnlSearch.add(pnlConsignmentSearch, BorderLayout.CENTER);

    pnlSearchButtons.setBorder(null);
    pnlSearchButtons.setName("pnlSearchButtons"); // NOI18N
    pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // The View button, mnemonic i, loads the location selected in the search results.
    btnSearchEdit.setMnemonic('i');
    btnSearchEdit.setText("View");
    btnSearchEdit.setToolTipText("View the selected consignment");
    btnSearchEdit.setName("ConsginmentSearchViewbtn"); // NOI18N
    btnSearchEdit.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        btnSearchEditActionPerformed();
      }
    });
    pnlSearchButtons.add(btnSearchEdit);

    pnlSearch.add(pnlSearchButtons, BorderLayout.SOUTH);

    pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

    leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

    splConsignmentSearch.setLeftComponent(leftPanel);

    rightPanel.setName("rightPanel"); // NOI18N
    rightPanel.setLayout(new BorderLayout());

    pnlTitle.setBorder(new EtchedBorder());
    pnlTitle.setName("pnlTitle"); // NOI18N
    // The banner shows "Consignment:" and, once a location loads, its name through setDetails.
    pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/consignment32.png"))); // NOI18N
    pnlTitle.setModuleTitle("Consignment:");
    rightPanel.add(pnlTitle, BorderLayout.NORTH);

    pnlMain.setName("pnlMain"); // NOI18N
    pnlMain.setPreferredSize(new Dimension(10, 325));
    pnlMain.setLayout(new BorderLayout());

    tabMain.setName("tabMain"); // NOI18N

    pnlGeneral.setName("pnlGeneral"); // NOI18N
    // The General grid stacks five rows: location group, description, Items (row height 251), the
    // move toolbar and Selected Items.
    pnlGeneral.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[] { 0, 0, 251, 0, 0 };

    lblLG.setText("Location Group:");
    lblLG.setName("lblLG"); // NOI18N

    pnlGeneral.add(lblLG, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
        new java.awt.Insets(10, 10, 0, 0), 0, 0));

    // The location group and description fields are display-only; loadLocation fills them.
    txtLG.setEditable(false);
    txtLG.setBorder(null);
    txtLG.setName("ConsginmentLocGrouptxt"); // NOI18N
    pnlGeneral.add(txtLG, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH,
        java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 5, 0, 0), 0, 0));

    lblDesc.setText("Description:");
    lblDesc.setName("lblDesc"); // NOI18N
    pnlGeneral.add(lblDesc, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 0), 0, 0));

    txtDesc.setEditable(false);
    txtDesc.setBorder(null);
    txtDesc.setName("ConsginmentDesctxt"); // NOI18N
    pnlGeneral.add(txtDesc, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new java.awt.Insets(5, 5, 0, 10), 0, 0));

    pnlItems.setBorder(new TitledBorder(null, "Items", TitledBorder.LEADING, TitledBorder.TOP));
    pnlItems.setName("pnlItems"); // NOI18N
    pnlItems.setTitle("Items");
    pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
    // Items grid: the table sits in column 0 and the vertical inventory toolbar in a 24-pixel
    // column 1.
    pnlItems.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlItems.getLayout()).columnWidths = new int[] { 0, 24, 0 };
    ((GridBagLayout) pnlItems.getLayout()).rowHeights = new int[] { 0, 0 };
    ((GridBagLayout) pnlItems.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
    ((GridBagLayout) pnlItems.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

    scrItems.setName("scrItems"); // NOI18N

    tblItems.setName("ConsginmentitemTable"); // NOI18N
    tblItems.setShowHorizontalLines(false);
    // Key and mouse events on Items refresh the inventory buttons; a double left-click moves rows
    // instead, when rights allow.
    tblItems.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(java.awt.event.KeyEvent evt) {
        tblItemsKeyReleased();
      }

      @Override
      public void keyTyped(java.awt.event.KeyEvent evt) {
        tblItemsKeyTyped();
      }
    });
    tblItems.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblItemsMouseClicked(evt);
      }
    });
    scrItems.setViewportView(tblItems);

    pnlItems.add(scrItems, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
        new java.awt.Insets(0, 0, 0, 0), 0, 0));

    tbrConsignmentItems.setOrientation(SwingConstants.VERTICAL);
    tbrConsignmentItems.setName("tbrConsignmentItems"); // NOI18N

    // Each side button calls its own private handler, and that handler checks the selection again
    // before acting.
    btnMove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/move.png"))); // NOI18N
    btnMove.setToolTipText("Move inventory to a new location.");
    btnMove.setLarger(true);
    btnMove.setText("Move");
    btnMove.setButtonSize(new java.awt.Dimension(60, 46));
    btnMove.setName("btnMove"); // NOI18N
    btnMove.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnMoveActionPerformed();
      }
    });
    tbrConsignmentItems.add(btnMove);

    btnCycle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/cycle.png"))); // NOI18N
    btnCycle.setToolTipText("Increase or decrease quantity.");
    btnCycle.setLarger(true);
    btnCycle.setText("Cycle");
    btnCycle.setButtonSize(new java.awt.Dimension(60, 46));
    btnCycle.setName("btnCycle"); // NOI18N
    btnCycle.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCycleActionPerformed();
      }
    });
    tbrConsignmentItems.add(btnCycle);

    btnScrap.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/scrap.png"))); // NOI18N
    btnScrap.setToolTipText("Scrap inventory.");
    btnScrap.setLarger(true);
    btnScrap.setText("Scrap");
    btnScrap.setButtonSize(new java.awt.Dimension(60, 46));
    btnScrap.setName("btnScrap"); // NOI18N
    btnScrap.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnScrapActionPerformed();
      }
    });
    tbrConsignmentItems.add(btnScrap);

    btnShowTracking.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/banners/tracking.png"))); // NOI18N
    btnShowTracking.setToolTipText("Display tracking for tag.");
    btnShowTracking.setLarger(true);
    btnShowTracking.setText("Tracking");
    btnShowTracking.setButtonSize(new java.awt.Dimension(60, 46));
    btnShowTracking.setName("btnShowTracking"); // NOI18N
    btnShowTracking.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnShowTrackingActionPerformed();
      }
    });
    tbrConsignmentItems.add(btnShowTracking);

    pnlItems.add(tbrConsignmentItems, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
        java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    pnlGeneral.add(pnlItems, new java.awt.GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
        new java.awt.Insets(10, 5, 0, 5), 0, 0));

    pnlSelectedItems.setBorder(new TitledBorder(null, "Selected Items", TitledBorder.LEADING, TitledBorder.TOP));
    pnlSelectedItems.setName("pnlSelectedItems"); // NOI18N
    pnlSelectedItems.setTitle("Selected Items");
    pnlSelectedItems.setType(IconTitleBorderPanel.IconConst.Selected);
    // Selected Items grid: row 0 holds the quantity field, part picker and add button; row 1 holds
    // the table across five columns; the order toolbar spans both rows in column 5.
    pnlSelectedItems.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlSelectedItems.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 };
    ((GridBagLayout) pnlSelectedItems.getLayout()).rowHeights = new int[] { 0, 0, 0 };
    ((GridBagLayout) pnlSelectedItems.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
    ((GridBagLayout) pnlSelectedItems.getLayout()).rowWeights = new double[] { 0.0, 1.0, 1.0E-4 };

    lblQuantity.setText("Quantity:");
    lblQuantity.setName("lblQAQuantity"); // NOI18N
    pnlSelectedItems.add(lblQuantity, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new java.awt.Insets(6, 12, 5, 0), 0, 0));

    // Quantity defaults to 1; addItems reads the text each time a part is added.
    txtQuantity.setText("1");
    txtQuantity.setMinimumSize(new java.awt.Dimension(80, 21));
    txtQuantity.setName("ConsginmentQAQuantitytxt"); // NOI18N
    txtQuantity.setPreferredSize(new java.awt.Dimension(80, 21));
    pnlSelectedItems.add(txtQuantity, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new java.awt.Insets(6, 5, 5, 0), 0, 0));

    lblPart.setText("Part:");
    lblPart.setName("lblQAPart"); // NOI18N

    pnlSelectedItems.add(lblPart, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new java.awt.Insets(6, 12, 5, 0), 0, 0));

    pnlPart.setName("jinQAPart"); // NOI18N
    pnlSelectedItems.add(pnlPart, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new java.awt.Insets(6, 5, 5, 0), 0, 0));

    btnAddPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
    btnAddPart.setToolTipText("Add Part");
    btnAddPart.setMaximumSize(new java.awt.Dimension(21, 21));
    btnAddPart.setMinimumSize(new java.awt.Dimension(21, 21));
    btnAddPart.setName("ConsginmentQAAddPartbtn"); // NOI18N
    btnAddPart.setPreferredSize(new java.awt.Dimension(21, 21));
    btnAddPart.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAddPartActionPerformed();
      }
    });
    pnlSelectedItems.add(btnAddPart, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
        java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 5, 25), 0, 0));

    scrSelectedItems.setName("scrSelectedItems"); // NOI18N

    tblSelectedItems.setName("ConsginmentSelectedItemstbl"); // NOI18N
    tblSelectedItems.setShowHorizontalLines(false);
    // Double-clicking in Selected Items moves the selected rows back to Items.
    tblSelectedItems.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblSelectedItemsMouseClicked(evt);
      }
    });
    scrSelectedItems.setViewportView(tblSelectedItems);

    pnlSelectedItems.add(scrSelectedItems, new java.awt.GridBagConstraints(0, 1, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    tbrSelectedItems.setOrientation(SwingConstants.VERTICAL);
    tbrSelectedItems.setName("tbrSelectedItems"); // NOI18N

    btnCreateSO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/salesorder24.png"))); // NOI18N
    btnCreateSO.setToolTipText("Create Sales Order with these items on it.");
    btnCreateSO.setLarger(true);
    btnCreateSO.setText("Create SO");
    btnCreateSO.setButtonSize(new java.awt.Dimension(60, 46));
    btnCreateSO.setName("btnCreateSO"); // NOI18N
    btnCreateSO.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCreateSOActionPerformed();
      }
    });
    tbrSelectedItems.add(btnCreateSO);

    btnCreateTO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/transferorder24.png"))); // NOI18N
    btnCreateTO.setToolTipText("Create a Transfer Order with these items on it.");
    btnCreateTO.setLarger(true);
    btnCreateTO.setText("Create TO");
    btnCreateTO.setButtonSize(new java.awt.Dimension(60, 46));
    btnCreateTO.setName("btnCreateTO"); // NOI18N
    btnCreateTO.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCreateTOActionPerformed();
      }
    });
    tbrSelectedItems.add(btnCreateTO);

    pnlSelectedItems.add(tbrSelectedItems, new java.awt.GridBagConstraints(5, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
        java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    pnlGeneral.add(pnlSelectedItems, new java.awt.GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER,
        java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 0, 5), 0, 0));

    // The horizontal toolbar between the two tables carries the select, split, swap and unselect
    // buttons, and sits in General row 3.
    tbrMoveItems.setOrientation(SwingConstants.HORIZONTAL);
    tbrMoveItems.setName("tbrMoveItems"); // NOI18N

    btnSelectItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation2/navigate_down.png"))); // NOI18N
    btnSelectItem.setToolTipText("Add to Selected Parts.");
    btnSelectItem.setText("Select");
    btnSelectItem.setLarger(true);
    btnSelectItem.setName("btnSelectItem"); // NOI18N
    btnSelectItem.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSelectItemActionPerformed();
      }
    });
    tbrMoveItems.add(btnSelectItem);

    btnSelectAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation2/navigate_down2.png"))); // NOI18N
    btnSelectAll.setToolTipText("Add all to Selected Items.");
    btnSelectAll.setText("Select All");
    btnSelectAll.setLarger(true);
    btnSelectAll.setButtonSize(new java.awt.Dimension(70, 50));
    btnSelectAll.setName("btnSelectAll"); // NOI18N
    btnSelectAll.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSelectAllActionPerformed();
      }
    });
    tbrMoveItems.add(btnSelectAll);

    separator1.setOrientation(SwingConstants.VERTICAL);
    separator1.setMaximumSize(new Dimension(1, 32767));
    separator1.setPreferredSize(new Dimension(1, 1));
    separator1.setName("separator1"); // NOI18N
    tbrMoveItems.add(separator1);

    btnSplit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/split.png"))); // NOI18N
    btnSplit.setToolTipText("Split selected part.");
    btnSplit.setText("Split");
    btnSplit.setLarger(true);
    btnSplit.setName("btnSplit"); // NOI18N
    btnSplit.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSplitActionPerformed();
      }
    });
    tbrMoveItems.add(btnSplit);

    btnSwap.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/swap.png"))); // NOI18N
    btnSwap.setToolTipText("Swap parts.");
    btnSwap.setText("Swap");
    btnSwap.setLarger(true);
    btnSwap.setName("btnSwap"); // NOI18N
    btnSwap.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSwapActionPerformed();
      }
    });
    tbrMoveItems.add(btnSwap);

    separator2.setOrientation(SwingConstants.VERTICAL);
    separator2.setMaximumSize(new Dimension(1, 32767));
    separator2.setName("separator2"); // NOI18N
    tbrMoveItems.add(separator2);

    btnUnselect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation2/navigate_up.png"))); // NOI18N
    btnUnselect.setToolTipText("Remove from Selected Items.");
    btnUnselect.setText("Unselect");
    btnUnselect.setLarger(true);
    btnUnselect.setButtonSize(new java.awt.Dimension(60, 50));
    btnUnselect.setName("btnUnselect"); // NOI18N
    btnUnselect.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnUnselectActionPerformed();
      }
    });
    tbrMoveItems.add(btnUnselect);

    btnUnselectAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation2/navigate_up2.png"))); // NOI18N
    btnUnselectAll.setToolTipText("Remove all items from Selected Items.");
    btnUnselectAll.setText("Unselect All");
    btnUnselectAll.setLarger(true);
    btnUnselectAll.setButtonSize(new java.awt.Dimension(80, 50));
    btnUnselectAll.setName("btnUnselectAll"); // NOI18N
    btnUnselectAll.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnUnselectAllActionPerformed();
      }
    });
    tbrMoveItems.add(btnUnselectAll);

    pnlGeneral.add(tbrMoveItems, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
        0, 0));

    tabMain.addTab("General", pnlGeneral);

    pnlMain.add(tabMain, BorderLayout.CENTER);

    rightPanel.add(pnlMain, BorderLayout.CENTER);

    splConsignmentSearch.setRightComponent(rightPanel);

    add(splConsignmentSearch, BorderLayout.CENTER);

    mainToolBar.setName("mainToolBar"); // NOI18N

    // This Create TO makes a replenishment TO from the location, unlike the side toolbar's Create
    // TO, which uses the selected rows.
    btnTO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/transferorder24.png"))); // NOI18N
    btnTO.setText("Create TO");
    btnTO.setToolTipText("Create a Transfer Order to replenish inventory.");
    btnTO.setName("btnTO"); // NOI18N
    btnTO.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnTOActionPerformed();
      }
    });
    mainToolBar.add(btnTO);

    // Create PO runs the auto purchase order wizard for the loaded location group.
    btnPO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/purchaseorder24.png"))); // NOI18N
    btnPO.setText("Create PO");
    btnPO.setToolTipText("Create a Purchase Order to replenish inventory.");
    btnPO.setName("btnPO"); // NOI18N
    btnPO.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPOActionPerformed();
      }
    });
    mainToolBar.add(btnPO);

    jSeparator2.setOrientation(SwingConstants.VERTICAL);
    jSeparator2.setMaximumSize(new java.awt.Dimension(10, 50));
    jSeparator2.setName("jSep"); // NOI18N
    mainToolBar.add(jSeparator2);

    // New Location is enabled only with the Consignment-Location right, as set in initModule.
    btnLocation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/location24.png"))); // NOI18N
    btnLocation.setText("New Location");
    btnLocation.setToolTipText("Create a new consignment location");
    btnLocation.setName("btnLocation"); // NOI18N
    btnLocation.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnLocationActionPerformed();
      }
    });
    mainToolBar.add(btnLocation);

  }

  
  // Variables declaration
  private FBButton btnAddPart;
  private FBSideToolbarButton btnCreateSO;
  private FBSideToolbarButton btnCreateTO;
  private FBSideToolbarButton btnCycle;
  private FBMainToolbarButton btnLocation;
  private FBSideToolbarButton btnMove;
  private FBMainToolbarButton btnPO;
  private FBSideToolbarButton btnScrap;
  private JButton btnSearchEdit;
  private FBSideToolbarButton btnSelectAll;
  private FBSideToolbarButton btnSelectItem;
  private FBSideToolbarButton btnShowTracking;
  private FBMainToolbarButton btnTO;
  private FBSideToolbarButton btnSplit;
  private FBSideToolbarButton btnSwap;
  private FBSideToolbarButton btnUnselect;
  private FBSideToolbarButton btnUnselectAll;
  private JSeparator jSeparator2;
  private JLabel lblDesc;
  private JLabel lblLG;
  private JLabel lblPart;
  private JLabel lblQuantity;
  private JSeparator separator1;
  private JSeparator separator2;
  private JPanel leftPanel;
  private JToolBar mainToolBar;
  private JPanel pnlSearch;
  private JPanel pnlSearchButtons;
  private IconTitleBorderPanel pnlSearchTitle;
  private ConsignmentSearchPanel pnlConsignmentSearch;
  private JPanel pnlGeneral;
  private IconTitleBorderPanel pnlItems;
  private JPanel pnlMain;
  private PPStringPartNum pnlPart;
  private IconTitleBorderPanel pnlSelectedItems;
  private RefreshTitlePanel pnlTitle;
  private JPanel rightPanel;
  private JScrollPane scrItems;
  private JScrollPane scrSelectedItems;
  private FBSplitPane splConsignmentSearch;
  private FBTabbedPane tabMain;
  private FBSideToolbar tbrConsignmentItems;
  private FBSideToolbar tbrMoveItems;
  private FBSideToolbar tbrSelectedItems;
  /**
   * Holds the loaded location's inventory rows; rows moved out go to tblSelectedItems and can be
   * moved back.
   */
  private JTable2 tblItems;
  /**
   * Rows chosen for a new order; Create SO and the side toolbar's Create TO send exactly these
   * rows.
   */
  private JTable2 tblSelectedItems;
  private JTextField txtDesc;
  private JTextField txtLG;
  private FBTextFieldQuantity txtQuantity;
  // End of variables declaration

}
