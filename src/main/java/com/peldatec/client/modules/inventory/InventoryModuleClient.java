/*
 * Runs the inventory screen: a split pane with a part search on the left and, on the right, the
 * chosen part's description, costs, quantity panel and a table of its per-location inventory rows.
 * A part is chosen through the View button, Enter or a double click in the search results, or
 * loadData; each of these calls loadSelectedPart, which fills invLogic, fetches the location
 * quantities into invQtyList, and lets setData rebuild the labels and table model from both. Row
 * actions (move, tracking, cycle, scrap) read the selected row, open a dialog or wizard, send a
 * request through the event manager and then reload the part. Rights are read into boolean flags
 * in initModule and re-read in activateModule, and those flags gate buttons and cost display.
 * initModule must run first, because it creates the widgets and invLogic that every other method
 * dereferences.
 */
package com.peldatec.client.modules.inventory;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.inventory.data.InvQtyRowData;
import com.peldatec.client.modules.inventory.dialogs.AdjustDialog;
import com.peldatec.client.modules.inventory.dialogs.CogsDialog;
import com.peldatec.client.modules.inventory.dialogs.CostDetailDialog;
import com.peldatec.client.modules.inventory.dialogs.MoveDialog;
import com.peldatec.client.modules.inventory.dialogs.OptionsDialog;
import com.peldatec.client.modules.inventory.dialogs.ScrapDialog;
import com.peldatec.client.modules.inventory.wizards.cyclecount.CycleCountWizard;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.swing.inventory.panels.InventorySearchPanel;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.InventoryModule;
import com.peldatec.fb.inventory.CostManager;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.InventoryModuleClientConsts;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The inventory grouping module displays Qty in Stock for a selected part,
 * and allows several actions to be taken.  Displays Tracking, Cost, and Qty
 * detail, Prints part reports, transfers Qtys between Locations, Adjusts qtys.
 */
public class InventoryModuleClient extends ClientModuleImpl implements
		InventoryModuleClientConsts {
	private static final String moduleIconName = "/module/inventory48.png";
	/**
	 * 600 * 1000 = 600000; passed as the wait limit only to the move, tracking and scrap requests,
	 * while the other requests use the one-argument sendAndWait.
	 */
	private static final int WAIT_LIMIT = 600 * 1000;

	/**
	 * Returned unchanged by getMenuItemPreferredLocation.
	 */
	public int menuItemPreferredLocation = 300;
	/**
	 * All five rights flags start false until initModule reads them; activateModule reads them
	 * again on each activation. enableInventoryButtons, enableControls and editTracking consult
	 * them each time they run.
	 */
	private boolean hasCycleRights = false;
	private boolean hasScrapRights = false;
	private boolean hasCostRights = false;
	private boolean hasEditRights = false;
	private boolean hasMoveRights = false;

	/**
	 * Holds the loaded part's details and is created in initModule. setCostingLabel is first
	 * called before that creation, which is why it and getReportInfo test for null.
	 */
	private InvBusinessLogic invLogic;

	/**
	 * Per-location quantity records for the loaded part. loadSelectedPart replaces the list,
	 * clearData resets it to empty, setData turns each entry into a table row, and enableControls
	 * uses its emptiness to gate the COGS button.
	 */
	private ArrayList<InvQty> invQtyList = new ArrayList<InvQty>();

	/**
	 * Rebuilt on every setData under a name derived from the first row's tracking; the first
	 * model, built in initModule, uses a blank TrackingImpl.
	 */
	private FBTableModel<InvQtyRowData> mdlInventoryData;

	/**
	 * Given the loaded part's UOM id in setData before the display combo is reset to that UOM.
	 */
	private FBFilterUOM filterDisplayUOM;

	/**
	 * Only the menu group is set here; widgets, rights and invLogic are created later in
	 * initModule.
	 */
	public InventoryModuleClient() {
		super();
		setMenuGroup(MenuGroupNameConst.MATERIALS);

	}

	/**
	 * Returns an empty map before initModule has created invLogic; otherwise it holds the loaded
	 * part number under "partNum".
	 */
	public HashMap<String, Object> getReportInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (invLogic != null) {
			params.put("partNum", invLogic.getPartNumber());
		}
		return params;
	}

	public int getObjectId() {
		return invLogic.getPartID();
	}

	/**
	 * Routes external navigation through the same path as the View button, so the details, table
	 * and buttons are set up the same way.
	 */
	public void loadData(int objectId) {
		loadSelectedPart(objectId);
	}

	public boolean hasOptions() {
		return true;
	}

	/**
	 * The dialog is built and positioned before the rights check, but it is shown only with the
	 * options right; without it the user sees an error instead.
	 */
	public void showOptions() {
		OptionsDialog optionsDialog = new OptionsDialog(getEveManager());

		optionsDialog.setLocationRelativeTo(this);
		if (hasAccess(InventoryModule.ACCESS_OPTIONS)) {
			optionsDialog.show();
		} else {
			UtilGui.showErrorMessageDialog(
					"You need access rights to set these options.",
					"Insufficient Rights");
		}
	}

	protected void initModule() {
		// The superclass setup runs first, then initComponents creates every widget that the lines
		// below touch.
		super.initModule();
		initComponents();

		defaultHelpPath = "invmod";

		// Rights are read before the widgets are adjusted, because each block below hides or
		// disables controls based on these flags.
		hasCostRights = hasAccess("Inventory-ShowPartCost");
		hasCycleRights = hasAccess("Inventory-Cycle");
		hasScrapRights = hasAccess("Inventory-Scrap");
		hasEditRights = hasAccess(InventoryModule.ACCESS_EDIT);
		hasMoveRights = hasAccess("Inventory-Move");

		// Without cost rights, both cost labels and both cost buttons are hidden. With cost
		// rights, setCostingLabel picks the label text, and invLogic is still null at this point.
		if (hasCostRights) {
			setCostingLabel();
		} else {
			totCostFieldLabel.setVisible(false);
			totCostLabel.setVisible(false);
			avgCostFieldLabel.setVisible(false);
			avgCostLabel.setVisible(false);
			costDetailsButton.setEnabled(false);
			costDetailsButton.setVisible(false);

			btnEditCogs.setVisible(false);
			btnEditCogs.setEnabled(false);
		}

		// Only the tooltip changes here. The COGS button's enabled state is decided later by
		// enableControls, which also requires edit rights.
		if (!hasEditRights) {
			btnEditCogs.setToolTipText("Insufficient rights to access this ");
		}

		// Cycle rights gate the side Cycle button and both main toolbar wizards.
		// enableInventoryButtons can turn btnCycle back on only if hasCycleRights is true.
		if (!hasCycleRights) {
			btnCycle.setToolTipText("Insufficient rights to access this ");
			btnCycle.setEnabled(false);
			btnCycleCount.setToolTipText("Insufficient rights to access this ");
			btnCycleCount.setEnabled(false);
			btnAddInventory.setToolTipText("Insufficient rights to access this ");
			btnAddInventory.setEnabled(false);

		}

		if (!hasMoveRights) {
			btnMove.setToolTipText("Insufficient rights to access this ");
			btnMove.setEnabled(false);
		}

		// The search panel receives only the tracking types in use, as filtered by
		// getPartTrackingList.
		ArrayList<PartTracking> partTrackingList = getPartTrackingList();

		pnlInventorySearch.init(getEveManager(), getModuleName(),
				"getInventoryPartList", partTrackingList);
		qtyPanel.setEveManager(getEveManager());

		// invLogic must exist before clearData below, which calls invLogic.clearData.
		invLogic = new InvBusinessLogic(getEveManager());
		// The first model is built with a blank tracking, and its name matches the one setData
		// uses for untracked parts, so both share saved column settings.
		mdlInventoryData = new FBTableModel<InvQtyRowData>(tblInventoryData,
				InvQtyRowData.getSettings(new TrackingImpl()));
		tblInventoryData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mdlInventoryData.setName("InventoryDataTableNoTracking");

		// Registered components are restored by loadComponents at the end of this method and saved
		// by closeModule.
		GUIProperties.registerComponent(splInventorySearch, getModuleName());
		GUIProperties.registerComponent(mdlInventoryData, getModuleName());

		clearData();
		// Enter, or a double left click in the search results, loads the selected part the same
		// way the View button does.
		pnlInventorySearch.getPagedSearchPanel().addKeyListener(
				new KeyAdapter() {
					public void keyPressed(KeyEvent evt) {
						if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
							partViewButtonActionPerformed();
						}
					}
				});
		pnlInventorySearch.getPagedSearchPanel().addMouseListener(
				new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						if (e.getButton() == MouseEvent.BUTTON1
								&& e.getClickCount() == 2) {
							partViewButtonActionPerformed();
						}
					}
				});

		filterDisplayUOM = new FBFilterUOM();
		cboDisplayUOM.setFilter(filterDisplayUOM, UOMRowData.getSettings());

		registerCtrlKeyEvent(btnCycleCount, KeyEvent.VK_Y);
		registerCtrlKeyEvent(btnAddInventory, KeyEvent.VK_I);
		registerCtrlKeyEvent(btnAddInventory, KeyEvent.VK_B);

		ButtonAction.registerCtrlShiftKeyEvent(btnTracking, KeyEvent.VK_T);
		ButtonAction.registerCtrlShiftKeyEvent(btnMove, KeyEvent.VK_M);
		ButtonAction.registerCtrlShiftKeyEvent(btnScrap, KeyEvent.VK_X);
		ButtonAction.registerCtrlShiftKeyEvent(btnCycle, KeyEvent.VK_E);

		// Runs after every registerComponent call so that stored settings apply to all registered
		// parts.
		GUIProperties.loadComponents(getModuleName());		
	}

	/*
	 * Get the part tracking and show only the Types that are used
	 */
	private ArrayList<PartTracking> getPartTrackingList() {
		// Sends Part/getPartTracking, waits for the reply and keeps only the types whose usage
		// count is above zero. For example, counts 3, 0 and 1 keep two types. The reply is read
		// without checking for an exception message.
		EVEvent request = getEveManager().createRequest("Part",
				"getPartTracking");

		// Send the message and wait for the response
		EVEvent reply = getEveManager().sendAndWait(request);

		// Obtain the response data
		ArrayList<PartTracking> fullPartTrackingList = (ArrayList) reply
				.getObject(KeyConst.PART_TRACKING_LIST);
		ArrayList<PartTracking> partTrackingList = new ArrayList<PartTracking>();

		for (PartTracking partTracking : fullPartTrackingList) {
			if(partTracking.getUsageCount() > 0) {
				partTrackingList.add(partTracking);
			}
		}

		return partTrackingList;
	}

	/**
	 * Picks the cost label text by costing method. Only the average method can show the edit COGS
	 * button, and only with cost rights. The second argument passed to setVisible is whether
	 * invLogic exists and holds a non-empty part number.
	 */
	private void setCostingLabel() {
		String costLabelText;
		boolean showChangeAvgCostButton = false;

		switch (CostManager.getCostingMethod()) {
		case CM_STANDARD:
			costLabelText = "Standard Cost:";
			break;
		case CM_FIFO:
			costLabelText = "Next FIFO Cost:";
			break;
		case CM_LIFO:
			costLabelText = "Next LIFO Cost:";
			break;
		default: // CM_AVERAGE
			costLabelText = "Average Cost:";
			showChangeAvgCostButton = hasCostRights;
			break;
		}
		avgCostLabel.setText(costLabelText);
		btnEditCogs.setVisible(showChangeAvgCostButton, invLogic != null
				&& !Util.isEmpty(invLogic.getPartNumber()));
	}

	/**
	 * Saves GUI settings first. If connected and initialized, it then clears and re-runs setData,
	 * so the panel and table show an empty part before the superclass closes the module.
	 */
	public boolean closeModule() {
		GUIProperties.saveComponents(getModuleName());

		if (getEveManager().isConnected() && isInitialized()) {
			clearData();
			setData();
		}

		return super.closeModule();
	}

	/**
	 * Activates the module when the main window is connected and the module is
	 * open.
	 */
	public boolean activateModule() {
		if (getEveManager().isConnected()) {

			// Rights are re-read before super.activateModule, so changes made while the module was
			// inactive take effect on this activation.
			hasCycleRights = hasAccess("Inventory-Cycle");
			hasScrapRights = hasAccess("Inventory-Scrap");
			hasCostRights = hasAccess("Inventory-ShowPartCost");
			hasEditRights = hasAccess(InventoryModule.ACCESS_EDIT);
			hasMoveRights = hasAccess("Inventory-Move");

			super.activateModule();

			// Reruns the part search and refreshes the cost label. The loaded part's details are
			// not reloaded here.
			if (isInitialized()) {
				executeSearch();
				if (hasCostRights) {
					setCostingLabel();
				}
			}

			// Reports true only once initModule has run; a disconnected manager returns false
			// without touching anything.
			return isInitialized();
		} else {
			return false;
		}
	}

	/**
	 * Clears the fields in the details panel on the right side of the screen.
	 * 
	 */
	private void clearData() {
		// The row buttons are disabled directly rather than through enableInventoryButtons,
		// because the table model still holds the previous part's rows at this point.
		invLogic.clearData();
		enableControls(false);

		btnCycle.setEnabled(false);
		btnScrap.setEnabled(false);
		btnMove.setEnabled(false);
		btnTracking.setEnabled(false);

		qtyPanel.clearData();

		// enableControls(false) above already disabled the COGS button, so emptying the list here
		// does not need another enable pass.
		invQtyList = new ArrayList<InvQty>();
		cboDisplayUOM.setEnabled(false);
	}

	/**
	 * Populates the fields in the details panel on the right side of the
	 * screen.
	 * 
	 */
	private void setData() {
		// Expects invLogic to already hold the part details; loadSelectedPart and closeModule call
		// this only after filling or clearing it.
		pnlTitle.setDetails(invLogic.getPartNumber());

		lnkGenPartNum.setLink(new PartLink(invLogic.getPartNumber(), invLogic
				.getPartID(), this));
		genPartDescFieldLabel.setText(invLogic.getPartDescription());
		totCostFieldLabel.setText(invLogic.getTotalCost().toString());

		// Uses the same costing-method switch as setCostingLabel, so the value shown matches the
		// label text.
		Money costToShow;
		switch (CostManager.getCostingMethod()) {
		case CM_STANDARD:
			costToShow = invLogic.getStandardCost();
			break;
		case CM_FIFO:
			costToShow = invLogic.getFIFOCost();
			break;
		case CM_LIFO:
			costToShow = invLogic.getLIFOCost();
			break;
		default: // CM_AVERAGE
			costToShow = invLogic.getAverageCost();
			break;
		}

		avgCostFieldLabel.setText(costToShow.toFullString());

		// The HTML tooltip lists all four costs side by side, but it is attached to the cost
		// labels only when the user has cost rights.
		StringBuilder toolTip = new StringBuilder();

		toolTip.append("<html>");
		toolTip.append("<b>&nbsp;Part Cost&nbsp;</b>");
		toolTip.append("<hr>");

		toolTip.append("<table border=\"0\">");
		toolTip.append("<tr><td>Average Cost:</td><td>").append(
				invLogic.getAverageCost().toFullString()).append("</td></tr>");
		toolTip.append("<tr><td>Oldest (FIFO) Cost:</td><td>").append(
				invLogic.getFIFOCost().toFullString()).append("</td></tr>");
		toolTip.append("<tr><td>Most Recent (LIFO) Cost:</td><td>").append(
				invLogic.getLIFOCost().toFullString()).append("</td></tr>");
		toolTip.append("<tr><td>Standard Cost:</td><td>").append(
				invLogic.getStandardCost().toFullString()).append("</td></tr>");
		toolTip.append("</table>");
		toolTip.append("</html>");

		if (hasCostRights) {
			avgCostFieldLabel.setToolTipText(toolTip.toString());
			avgCostLabel.setToolTipText(toolTip.toString());
		}

		genUOMFieldLabel.setText(invLogic.getUOM());

		// Saves the outgoing model's column layout before it is replaced, so the next model with
		// the same name can restore it.
		if (mdlInventoryData != null) {
			mdlInventoryData.saveGUISettings();
		}

		ArrayList<InvQtyRowData> invQtyDataList = new ArrayList<InvQtyRowData>();
		for (InvQty invQty : invQtyList) {
			invQtyDataList.add(new InvQtyRowData(invQty, this));
		}

		// The columns are chosen from the first row's tracking only. With no rows, tracking stays
		// null and the untracked table name is used.
		Tracking tracking = null;

		if (invQtyList.size() > 0) {
			tracking = invQtyList.get(0).getTracking();
		}
		String name;

		// Tracked parts get a layout name per part number; for example, part "A100" gives
		// "InventoryDataTableA100". All untracked parts share one saved layout.
		if (tracking != null && tracking.isTrackingSomething()) {
			name = "InventoryDataTable" + invLogic.getPartNumber();
		} else {
			name = "InventoryDataTableNoTracking";
		}

		// The new model loads the saved settings for its name after the rows are set.
		mdlInventoryData = new FBTableModel<InvQtyRowData>(name,
				tblInventoryData, InvQtyRowData.getSettings(tracking));
		mdlInventoryData.setTableData(invQtyDataList);
		mdlInventoryData.loadGUISettings();

		// The first row is selected before enableInventoryButtons runs, because that method
		// enables buttons from the current selection.
		if (invQtyDataList.size() > 0) {
			mdlInventoryData.setSelectedFirstRow();
		}

		enableInventoryButtons();

		lblLineCount.setText(Integer.toString(tblInventoryData.getRowCount()));

		qtyPanel.refresh(invLogic.getPartID());

		// Resets the display UOM to the part's own UOM; the combo is enabled only for a positive
		// UOM id.
		filterDisplayUOM.setConversionUOMID(invLogic.getUOMID());
		cboDisplayUOM.setSelectedID(invLogic.getUOMID());
		cboDisplayUOM.setEnabled(invLogic.getUOMID() > 0);
	}

	/**
	 * Returns a reference to the toolbar.
	 * 
	 * @return reference to the toolbar for the mdiframe.
	 */
	public JToolBar getToolBar() {
		// The toolbar is not added to this panel's layout; it is handed to the host frame through
		// this getter.
		return mainToolBar;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// MoveInventory
	/**
	 * Opens the Move dialog for the selected inventory item and sends the move
	 * request.
	 */
	private void performMove() {
		// Does nothing without a selected row. The dialog's results are read as soon as setVisible
		// returns.
		InvQtyRowData rowData = mdlInventoryData.getSelectedRowData();
		if (rowData == null) {
			return;
		}

		InvQty invQty = rowData.getInvQty();

		MoveDialog dlgMove = new MoveDialog(baseFrame, getEveManager(), invQty);
		dlgMove.setVisible(true);

		if (!dlgMove.isCancelled()) {
			// The WOID, source location, part and tag creation date identify the selected
			// inventory record. The destination, quantity, note and tracking come from the dialog.
			EVEvent request = getEveManager().createRequest("Inventory",
					"moveInventory");

			request.add("WOID", invQty.getWoId());
			request.addObject("sourceLocation", invQty.getLocation());
			request.addObject("Part", invQty.getPart());
			request.addObject("TagDateCreated", invQty.getDateCreated());
			request.add("destinationLocation", dlgMove
					.getDestinationLocationID());
			request.add("Quantity", dlgMove.getQuantity());
			request.add("Note", dlgMove.getNote());
			request.addObject("tracking", dlgMove.getTracking());

			// An exception reply is shown to the user, but the part is reloaded either way, so the
			// table reflects the server's current state.
			EVEvent reply = getEveManager().sendAndWait(request, WAIT_LIMIT);

			if (reply.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(reply);
			}

			loadSelectedPart(invLogic.getPartID());
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////
	// EditTracking
	/**
	 * Displays the tracking dialog for adjusting the selected tracking.
	 */
	private void editTracking() {
		// Returns early unless the loaded part is tracked and a row is selected.
		if (!invLogic.isTracking()
				|| mdlInventoryData.getSelectedRowData() == null) {
			return;
		}
		InvQtyRowData rowData = mdlInventoryData.getSelectedRowData();
		InvQty invQty = rowData.getInvQty();

		Tracking oldTracking = invQty.getTracking();

		// enableNonSN is true only when the row has available quantity above zero and the user has
		// edit rights. For example, a row with 0 available gives false even with rights.
		boolean enableNonSN = invQty.getQtyAvailable().greaterThan(0)
				&& hasEditRights;
		// The dialog edits a clone, so oldTracking keeps its original values for the compatibility
		// check and for the request.
		AdjustDialog dlgAdjust = new AdjustDialog(baseFrame, oldTracking
				.clone(), enableNonSN, hasEditRights, invQty.getQtyOnHand());

		dlgAdjust.setVisible(true);

		// Without edit rights the dialog is view-only, and nothing is sent even if it was not
		// cancelled.
		if (!dlgAdjust.getCanceled() && hasEditRights) {
			// When some quantity is committed and the new tracking is not compatible with the old,
			// the user must confirm. Answering No returns without sending the request.
			if(invQty.getQtyCommitted().greaterThan(0) && !oldTracking.isCompatible(dlgAdjust.getTracking())) {
				int result = UtilGui.showConfirmDialog("This change will only be applied to non-committed inventory.\n\nContinue?", "Tracking Change", JOptionPane.YES_NO_OPTION);
				if(result == JOptionPane.NO_OPTION) {
					return;
				}
			}
			
			// The request carries both the old and the new tracking, together with the part,
			// location and WOID of the row.
			EVEvent request = getEveManager().createRequest("Inventory",
					"modifyTracking");

			request.add("Part ID", invQty.getPart().getID());
			request.add("LocationID", invQty.getLocation().getLocationID());
			request.addObject("oldTracking", oldTracking);
			request.addObject("tracking", dlgAdjust.getTracking());
			request.add("WOID", invQty.getWoId());

			EVEvent reply = getEveManager().sendAndWait(request, WAIT_LIMIT);

			if (reply.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(reply);
			}

			loadSelectedPart(invLogic.getPartID()); // also selects 1st tag
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////
	// PerformCycle
	/**
	 * Runs the cycle count wizard for the selected inventory item.
	 */
	private void performCycle() {
		// The wizard starts on the selected row's record. Only a true result refreshes the search
		// list and reloads the part.
		InvQtyRowData rowData = mdlInventoryData.getSelectedRowData();
		if (rowData == null) {
			return;
		}

		InvQty invQty = rowData.getInvQty();

		CycleCountWizard wizCycleCount = new CycleCountWizard(baseFrame,
				getEveManager(), invQty);

		if (wizCycleCount.showWizard(false)) {
			pnlInventorySearch.executeSearch();
			loadSelectedPart(invLogic.getPartID());
		}
	}

	/**
	 * Follows the same flow as performMove: it needs a selected row and sends a request only if
	 * the dialog was not cancelled. It then refreshes the search list as well as the part, whether
	 * or not an exception came back.
	 */
	private void performScrap() {
		InvQtyRowData rowData = mdlInventoryData.getSelectedRowData();
		if (rowData == null) {
			return;
		}

		InvQty invQty = rowData.getInvQty();
		ScrapDialog dlgScrap = new ScrapDialog(baseFrame, getEveManager(),
				invQty);

		dlgScrap.setVisible(true);

		if (!dlgScrap.isCancelled()) {
			EVEvent request = getEveManager().createRequest("Inventory",
					"scrapInventory");

			// The location, part and tracking identify what is scrapped. The quantity, note, date,
			// customer and class id come from the dialog.
			request.addObject("Location", invQty.getLocation());
			request.addObject("Part", invQty.getPart());
			request.add("Quantity", dlgScrap.getQuantity());
			request.addObject("tracking", dlgScrap.getTracking());
			request.add("Note", dlgScrap.getNote());
			request.add("Date", dlgScrap.getDate());
			request.add("CustomerID", dlgScrap.getCustomerID());
			request.add("qbClassID", dlgScrap.getQBClassID());

			EVEvent reply = getEveManager().sendAndWait(request, WAIT_LIMIT);

			if (reply.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(reply);
			}

			pnlInventorySearch.executeSearch();
			loadSelectedPart(invLogic.getPartID());
		}
	}

	/**
	 * 
	 * @param partID -
	 *            PartNumberID
	 */
	public void loadSelectedPart(int partID) {
		// Asks invLogic for the part's details. Only on a normal response does it fetch the
		// per-location quantities into invQtyList, run setData, and then enableControls(true),
		// which needs the new list. On failure it shows the error and leaves the current display
		// in place. It reruns the search only when the reply is non-throwable with error code 1,
		// the code getErrorMessage words as the part no longer being there.
		int msgType;

		msgType = invLogic.sendGetDetails(partID, 0L);

		if (msgType == MesgConst.MSG_RESPONSE) {
			EVEvent request = getEveManager().createRequest("Inventory",
					"getQtyInfoByLocation");
			request.add("Part ID", partID);
			EVEvent reply = getEveManager().sendAndWait(request);
			invQtyList = (ArrayList<InvQty>) reply
					.getObject("InventoryQtys");
			setData();
			enableControls(true);
		} else {
			EVEvent reply = invLogic.getResponse();
			handleException(reply);
			if (!reply.getBoolean("isThrowable")
					&& reply.getInt("errorCode") == 1) {
				executeSearch();
			}
		}

	}

	/**
	 * Runs the part search.
	 */
	public void executeSearch() {
		pnlInventorySearch.executeSearch();
	}

	/**
	 * Enables the cost buttons in the details panel.
	 * 
	 */
	public void enableControls(boolean value) {
		// The COGS button needs value true, edit and cost rights, and a non-empty invQtyList. For
		// example, a loaded part with no inventory rows keeps it disabled even with full rights.
		costDetailsButton.setEnabled(value);
		btnEditCogs
				.setEnabled(value && hasEditRights && hasCostRights
						&& !Util.isEmpty(invQtyList));
	}

	/**
	 * @return String - path to the module's icon file
	 */
	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	/**
	 * @return int - location for the menu entry
	 */
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * the name of the module.
	 */
	public String getModuleName() {
		return "Inventory";
	}

	/**
	 * Chooses the message from the reply's error code and handler. Code 1 is worded per handler
	 * (Load, TagsMoved, TagsScrapped), and any other code falls back to the superclass. The other
	 * specific code returns a template whose {0} and {1} placeholders are not filled here.
	 */
	protected String getErrorMessage(EVEvent reply) {
		String handler = reply.getDestination().getHandler();
		String msg;
		switch (reply.getInt("errorCode")) {
		case -16631485:
			msg = "Tag number {0} was found at location {1}.";
			break;
		case 1:
			if ("Load".equals(handler)) {
				msg = "That location no longer contains that part.";
			} else if ("TagsMoved".equals(handler)) {
				msg = "The move operation has failed because some of the inventory no longer exists in the specified location.";
			} else if ("TagsScrapped".equals(handler)) {
				msg = "The scrap operation failed because some inventory no longer exists at the specified location.";
			} else {
				msg = super.getErrorMessage(reply);
			}
			break;
		default:
			msg = super.getErrorMessage(reply);
		}
		return msg;
	}

	/**
	 * Handles events sent to this module; none are processed here.
	 */
	public boolean handleEvent(EVEvent event) {
		return false;
	}

	/**
	 * Created once on first use and reused; setData refreshes it with the current part before each
	 * display.
	 */
	private CostDetailDialog costDetailDialog = null;

	private FBSplitPane splInventorySearch;

	private JPanel leftPanel;

	private IconTitleBorderPanel pnlSearchTitle;

	private JPanel partSearchPanel;

	private InventorySearchPanel pnlInventorySearch;

	private JPanel search;

	private JButton partViewButton;

	private JPanel rightPanel;

	private RefreshTitlePanel pnlTitle;

	private JPanel contentPanel;

	private JPanel itemDetailsPanel;

	private FBTabbedPane invTabbedPane;

	private JPanel generalPanel;

	private JPanel generalContentPanel;

	private JLabel genPartDescLabel;

	private JLabel genPartNumLabel;

	private FBLabel genPartDescFieldLabel;

	private JLabel genUOMLabel;

	private FBLabel genUOMFieldLabel;

	private IconTitleBorderPanel pnlInfo;

	private JLabel lblLineCountTitle;

	private JLabel lblLineCount;

	private FBComboBox<UOMRowData> cboDisplayUOM;

	private JScrollPane jScrollPane1;

	private FBTable tblInventoryData;

	private FBSideToolbar tbrInventory;

	private FBSideToolbarButton btnTracking;

	private FBSideToolbarButton btnMove;

	private FBSideToolbarButton btnCycle;

	private FBSideToolbarButton btnScrap;

	private JLabel avgCostLabel;

	private FBLabel avgCostFieldLabel;

	private JLabel totCostLabel;

	private FBLabel totCostFieldLabel;

	private FBButton btnEditCogs;

	private FBLinkLabel lnkGenPartNum;

	private FBButton costDetailsButton;

	private QtyPanel qtyPanel;
	
	/**
	 * Holds the two wizard buttons, which act on the loaded part rather than on a table row.
	 */
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnCycleCount;
	private FBMainToolbarButton btnAddInventory;

	/**
	 * Only the first call creates the dialog; each call passes the current part id before showing
	 * it.
	 */
	private void costDetailsButtonActionPerformed() {

		if (costDetailDialog == null) {
			costDetailDialog = new CostDetailDialog(baseFrame, true);
		}

		costDetailDialog.setData(invLogic.getPartID(), getEveManager());
		costDetailDialog.setVisible(true);
	}

	/**
	 * 0 is YES_OPTION, so only a Yes answer opens the COGS dialog. The part is reloaded after that
	 * dialog closes, whatever the user did in it.
	 */
	private void editCogsButtonActionPerformed() {
		String message = "Warning: Modifying your Average Cost of Goods Sold can have "
				+ "significant impact on your profit calculations and taxes your business "
				+ "is required to pay.  We recommend that you consult with your accountant "
				+ "before making any changes to the Average Cost of Goods Sold.  If you choose "
				+ "to proceed, Fishbowl Inventory can not recover your original Cost of Goods "
				+ "Sold information.  This will also affect any outstanding receipts if you "
				+ "reconcile for a price other than what the Purchase Order states.  Do you "
				+ "wish to continue?";

		if (0 == UtilGui.showConfirmDialog(message, "COGS Adjustment",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
			CogsDialog cd = new CogsDialog(baseFrame, getEveManager(),
					invLogic.getPartID());

			cd.setLocationRelativeTo(this);
			cd.setVisible(true);
			loadSelectedPart(invLogic.getPartID());
		}
	}

	/**
	 * The wizard is not tied to a row and is preset with the loaded part when the id is positive.
	 * After success the search always refreshes, but the part is reloaded only if the wizard ended
	 * on that same part. For example, if part 42 is loaded and the wizard counted part 57, only
	 * the search refreshes.
	 */
	private void btnCycleCountActionPerformed() {
		CycleCountWizard wizCycleCount = new CycleCountWizard(baseFrame,
				getEveManager());
		if (invLogic.getPartID() > 0) {
			wizCycleCount.setPartID(invLogic.getPartID());
		}

		if (wizCycleCount.showWizard(false)) {
			pnlInventorySearch.executeSearch();

			int partID = invLogic.getPartID();
			// if we are running the cycle count on the same part
			if (partID == wizCycleCount.getPartID()) {
				loadSelectedPart(partID);
			}
		}
	}

	// Cycle or Perform Cycle in the selected screen
	private void btnCyclePerformed() {
		performCycle();
	}

	/**
	 * With at most one selected row, the selection moves to the clicked cell. Button states are
	 * then recalculated, and a double click on a tracked part opens the tracking dialog.
	 */
	private void tblInventoryDataMouseClicked(MouseEvent evt) {
		if (mdlInventoryData.getSelectedRowsData().size() <= 1) {
			int row = tblInventoryData.rowAtPoint(evt.getPoint());
			int columnIndex = tblInventoryData.columnAtPoint(evt.getPoint());
			tblInventoryData.changeSelection(row, columnIndex, false, false);
		}

		enableInventoryButtons();

		if (evt.getClickCount() == 2 && invLogic.isTracking()) {
			editTracking();
		}
	}

	/**
	 * Every row button is turned off first and then re-enabled from the selection. Move and scrap
	 * need available quantity above zero plus their right, cycle needs only its right, and
	 * tracking needs the part to be tracked.
	 */
	private void enableInventoryButtons() {
		btnCycle.setEnabled(false);
		btnMove.setEnabled(false);
		btnScrap.setEnabled(false);
		btnTracking.setEnabled(false);

		if (mdlInventoryData.getSelectedRowsData().size() > 0) {
			btnTracking.setEnabled(invLogic.isTracking());

			InvQty selectedRow = mdlInventoryData.getSelectedRowData()
					.getInvQty();
			btnMove.setEnabled(selectedRow.getQtyAvailable().greaterThan(0)
					&& hasMoveRights);
			btnScrap.setEnabled(selectedRow.getQtyAvailable().greaterThan(0)
					&& hasScrapRights);
			btnCycle.setEnabled(hasCycleRights);

		}
	}

	private void btnScrapActionPerformed() {
		performScrap();
	}

	private void btnMoveActionPerformed() {
		performMove();
	}

	private void btnTrackingActionPerformed() {
		editTracking();
	}

	/**
	 * A selected id of zero or less means no part is selected, so an error is shown and nothing
	 * loads.
	 */
	private void partViewButtonActionPerformed() {
		if (pnlInventorySearch.getSelectedID() <= 0) {
			UtilGui.showErrorMessageDialog("Select a part to be viewed.",
					"No Part Selected");
			return;
		}

		int partID = pnlInventorySearch.getSelectedID();
		loadSelectedPart(partID);
	}

	/**
	 * Works like btnCycleCountActionPerformed, but the wizard is built with true as its third
	 * argument; reload happens only when the wizard's part matches the loaded one.
	 */
	private void btnAddInventoryActionPerformed() {
		CycleCountWizard wizCycleCount = new CycleCountWizard(baseFrame,
				getEveManager(), true);
		if (invLogic.getPartID() > 0) {
			wizCycleCount.setPartID(invLogic.getPartID());
		}

		if (wizCycleCount.showWizard(false)) {
			pnlInventorySearch.executeSearch();

			int partID = invLogic.getPartID();

			// if we are running the cycle count on the same part
			if (partID == wizCycleCount.getPartID()) {
				loadSelectedPart(partID);
			}
		}
	}

	/**
	 * Keyboard selection changes update the row buttons, just as mouse clicks do.
	 */
	private void tblInventoryDataKeyReleased() {
		enableInventoryButtons();
	}

	/**
	 * Ignores a null selection. Otherwise it sets the chosen UOM on every table row and repaints,
	 * since the rows change without a model event.
	 */
	private void cboDisplayUOMStateChanged() {
		UOMRowData rowData = cboDisplayUOM.getSelectedData();
		if (rowData == null) {
			return;
		}

		UOMFPO displayUOM = rowData.getUom();
		for (RowDataWrapper<InvQtyRowData> rowDataWrapper : mdlInventoryData
				.getRows()) {
			InvQtyRowData invQtyRowData = rowDataWrapper.getData();
			invQtyRowData.setDisplayUOM(displayUOM);
		}

		tblInventoryData.repaint();
	}

	/**
	 * Builds the widget tree: the split pane holds the search panel on the left and, on the right,
	 * the title bar above a single General tab. The names set here are the keys used when
	 * GUIProperties saves and restores settings.
	 */
	private void initComponents()
	{
		splInventorySearch = new FBSplitPane();
		leftPanel = new JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		partSearchPanel = new JPanel();
		pnlInventorySearch = new InventorySearchPanel();
		search = new JPanel();
		partViewButton = new JButton();
		rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new JPanel();
		itemDetailsPanel = new JPanel();
		invTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		generalContentPanel = new JPanel();
		genPartDescLabel = new JLabel();
		genPartNumLabel = new JLabel();
		genPartDescFieldLabel = new FBLabel();
		genUOMLabel = new JLabel();
		genUOMFieldLabel = new FBLabel();
		pnlInfo = new IconTitleBorderPanel();
		lblLineCountTitle = new JLabel();
		lblLineCount = new JLabel();
		JLabel lblDisplayUOM = new JLabel();
		cboDisplayUOM = new FBComboBox<UOMRowData>();
		jScrollPane1 = new JScrollPane();
		tblInventoryData = new FBTable();
		tbrInventory = new FBSideToolbar();
		btnTracking = new FBSideToolbarButton();
		btnMove = new FBSideToolbarButton();
		btnCycle = new FBSideToolbarButton();
		btnScrap = new FBSideToolbarButton();
		avgCostLabel = new JLabel();
		avgCostFieldLabel = new FBLabel();
		totCostLabel = new JLabel();
		totCostFieldLabel = new FBLabel();
		btnEditCogs = new FBButton();
		lnkGenPartNum = new FBLinkLabel();
		costDetailsButton = new FBButton();
		qtyPanel = new QtyPanel();
		mainToolBar = new JToolBar();
		btnCycleCount = new FBMainToolbarButton();
		btnAddInventory = new FBMainToolbarButton();

		setName("this");
		setLayout(new BorderLayout());

		// The split starts with a 220-pixel search pane, and one-touch expansion lets the user
		// collapse either side.
		splInventorySearch.setDividerLocation(220);
		splInventorySearch.setOneTouchExpandable(true);
		splInventorySearch.setFocusable(false);
		splInventorySearch.setName("splInventorySearch");
		leftPanel.setMinimumSize(new Dimension(1, 1));
		leftPanel.setPreferredSize(new Dimension(150, 139));
		leftPanel.setName("leftPanel");
		leftPanel.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle");
		pnlSearchTitle.setLayout(new GridBagLayout());

		((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] { 1.0,
				1.0E-4 };
		partSearchPanel.setName("partSearchPanel");
		partSearchPanel.setLayout(new BorderLayout());

		pnlInventorySearch.setName("pnlInventorySearch");
		partSearchPanel.add(pnlInventorySearch, java.awt.BorderLayout.CENTER);

		search.setBorder(null);
		search.setName("search");
		search.setLayout(new FlowLayout(FlowLayout.RIGHT));

		partViewButton.setMnemonic('i');
		partViewButton.setText("View");
		partViewButton.setToolTipText("View the inventory of the selected part");
		partViewButton.setName("InvSearchViewButton");
		partViewButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				partViewButtonActionPerformed();
			}
		});

		search.add(partViewButton);

		partSearchPanel.add(search, BorderLayout.SOUTH);

		pnlSearchTitle.add(partSearchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

		splInventorySearch.setLeftComponent(leftPanel);

		rightPanel.setMinimumSize(new Dimension(1, 1));
		rightPanel.setPreferredSize(new Dimension(160, 371));
		rightPanel.setName("rightPanel");
		rightPanel.setLayout(new BorderLayout());

		pnlTitle.setBorder(new EtchedBorder());
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource(
				"/module/inventory32.png")));
		pnlTitle.setModuleTitle("Inventory Details:");
		pnlTitle.setName("pnlTitle");
		rightPanel.add(pnlTitle, BorderLayout.NORTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new BorderLayout());

		itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
		itemDetailsPanel.setName("itemDetailsPanel");
		itemDetailsPanel.setLayout(new BorderLayout());

		invTabbedPane.setName("invTabbedPanel");

		generalPanel.setName("generalPanel");
		generalPanel.setLayout(new BorderLayout());

		generalContentPanel.setName("generalContentPanel");
		generalContentPanel.setLayout(new GridBagLayout());

		((GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };

		genPartDescLabel.setText("Part Description:");
		genPartDescLabel.setName("genPartDescLabel");
		// The grid rows hold: 0 the description, which spans six columns; 1 the part number and
		// total cost; 2 the UOM, shown cost, COGS and details buttons; 3 the quantity panel; 4 the
		// tag table area, which alone takes the extra height.
		generalContentPanel.add(genPartDescLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

		genPartNumLabel.setText("Part Number:");
		genPartNumLabel.setName("genPartNumLabel");
		generalContentPanel.add(genPartNumLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

		genPartDescFieldLabel.setText(" ");
		genPartDescFieldLabel.setMaximumSize(new Dimension(400, 15));
		genPartDescFieldLabel.setMinimumSize(new Dimension(180, 15));
		genPartDescFieldLabel.setName("InvGenPartDescFieldLabel");
		genPartDescFieldLabel.setPreferredSize(new Dimension(150, 15));
		generalContentPanel.add(genPartDescFieldLabel, new GridBagConstraints(1, 0, 6,
				1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 12), 0, 0));

		genUOMLabel.setText("UOM:");
		genUOMLabel.setName("genUOMLabel");
		generalContentPanel.add(genUOMLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 12, 0, 0), 0, 0));

		genUOMFieldLabel.setText("   ");
		genUOMFieldLabel.setMaximumSize(new Dimension(400, 15));
		genUOMFieldLabel.setMinimumSize(new Dimension(180, 15));
		genUOMFieldLabel.setName("InvGenUOMFieldLabel");
		genUOMFieldLabel.setPreferredSize(new Dimension(150, 15));
		generalContentPanel.add(genUOMFieldLabel, new GridBagConstraints(1, 2, 1, 1,
				0.5, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

		pnlInfo.setBorder(new TitledBorder(null, "Tag Information",
				TitledBorder.LEADING, TitledBorder.TOP));
		pnlInfo.setTitle("Information");
		pnlInfo.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Tag);
		pnlInfo.setName("pnlInfo");
		pnlInfo.setLayout(new GridBagLayout());

		((GridBagLayout) pnlInfo.getLayout()).columnWidths = new int[] { 0, 91, 42, 0,
				0 };
		((GridBagLayout) pnlInfo.getLayout()).columnWeights = new double[] { 0.0, 1.0,
				0.0, 0.0, 0.0 };
		((GridBagLayout) pnlInfo.getLayout()).rowWeights = new double[] { 0.0, 1.0 };
		lblLineCountTitle.setText("Line Count:");
		lblLineCountTitle.setName("lblLineCountTitle");
		pnlInfo.add(lblLineCountTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		lblLineCount.setText("0");
		lblLineCount.setName("lblLineCount");
		pnlInfo.add(lblLineCount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		lblDisplayUOM.setText("Display UOM:");
		lblDisplayUOM.setName("lblDisplayUOM");
		pnlInfo.add(lblDisplayUOM, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		cboDisplayUOM.setPreferredSize(new Dimension(200, 20));
		cboDisplayUOM.setMinimumSize(new Dimension(200, 20));
		cboDisplayUOM.setName("cboDisplayUOM");
		cboDisplayUOM.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cboDisplayUOMStateChanged();
			}
		});

		pnlInfo.add(cboDisplayUOM, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		jScrollPane1.setName("jScrollPane1");

		tblInventoryData.setName("InvGenTagtble");
		tblInventoryData.setSelectInsertedRows(false);
		// Single selection keeps getSelectedRowsData at one row or fewer, which the click handler
		// and enableInventoryButtons rely on.
		tblInventoryData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblInventoryData.setShowHorizontalLines(false);
		tblInventoryData
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						tblInventoryDataMouseClicked(evt);
					}
				});
		tblInventoryData.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				tblInventoryDataKeyReleased();
			}
		});

		jScrollPane1.setViewportView(tblInventoryData);

		pnlInfo.add(jScrollPane1, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

		tbrInventory.setName("tbrInventory");

		btnTracking.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/banners/tracking.png")));
		btnTracking.setToolTipText("Tracking details");
		btnTracking.setText("Tracking");
		btnTracking.setButtonSize(new java.awt.Dimension(60, 50));
		btnTracking.setName("btnTracking");
		btnTracking.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTrackingActionPerformed();
			}
		});

		tbrInventory.add(btnTracking);

		btnMove.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/move.png")));
		btnMove.setToolTipText("Move inventory to a new location");
		btnMove.setLarger(true);
		btnMove.setText("Move");
		btnMove.setButtonSize(new java.awt.Dimension(60, 50));
		btnMove.setName("btnMove");
		btnMove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnMoveActionPerformed();
			}
		});

		tbrInventory.add(btnMove);

		btnCycle.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/cycle.png")));
		btnCycle.setToolTipText("Increase or decrease quantity");
		btnCycle.setLarger(true);
		btnCycle.setText("Cycle");
		btnCycle.setButtonSize(new java.awt.Dimension(60, 50));
		btnCycle.setName("btnCycle");
		btnCycle.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCyclePerformed();
			}
		});

		tbrInventory.add(btnCycle);

		btnScrap.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/scrap.png")));
		btnScrap.setToolTipText("Scrap inventory");
		btnScrap.setLarger(true);
		btnScrap.setText("Scrap");
		btnScrap.setButtonSize(new java.awt.Dimension(60, 50));
		btnScrap.setName("btnScrap");
		btnScrap.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnScrapActionPerformed();
			}
		});

		tbrInventory.add(btnScrap);

		// The side toolbar sits beside the table in the tag area, so its buttons act on the
		// selected row.
		pnlInfo.add(tbrInventory, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(pnlInfo, new GridBagConstraints(0, 4, 7, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 3, 3), 0, 0));

		avgCostLabel.setText("Average Cost:");
		avgCostLabel.setName("avgCostLabel");
		generalContentPanel.add(avgCostLabel, new GridBagConstraints(2, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 12, 0, 0), 0, 0));

		avgCostFieldLabel.setName("InvGenavgCostFieldLabel");
		avgCostFieldLabel.setMinimumSize(new Dimension(150, 16));
		avgCostFieldLabel.setPreferredSize(new Dimension(150, 16));
		generalContentPanel.add(avgCostFieldLabel, new GridBagConstraints(3, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

		totCostLabel.setText("Total Cost:");
		totCostLabel.setName("totCostLabel");
		generalContentPanel.add(totCostLabel, new GridBagConstraints(2, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 12, 0, 0), 0, 0));

		totCostFieldLabel.setName("InvGentotCostFieldLabel");
		totCostFieldLabel.setMinimumSize(new Dimension(150, 16));
		totCostFieldLabel.setPreferredSize(new Dimension(150, 16));
		generalContentPanel.add(totCostFieldLabel, new GridBagConstraints(3, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

		btnEditCogs.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_edit.png")));
		btnEditCogs.setToolTipText("Edit Average Cost Amount");
		btnEditCogs.setMargin(new Insets(2, 2, 2, 2));
		btnEditCogs.setName("InvGeneditCogsButton");
		btnEditCogs.setMaximumSize(new Dimension(22, 22));
		btnEditCogs.setMinimumSize(new Dimension(22, 22));
		btnEditCogs.setPreferredSize(new Dimension(22, 22));
		btnEditCogs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editCogsButtonActionPerformed();
			}
		});

		generalContentPanel.add(btnEditCogs, new GridBagConstraints(4, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 6, 0, 0), 0, 0));

		lnkGenPartNum.setName("InvGenPartNumHyperLinkLabel");
		generalContentPanel.add(lnkGenPartNum, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 12, 0, 0), 0, 0));

		costDetailsButton.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/helpandsupport/about.png")));
		costDetailsButton.setToolTipText("Costing Details");
		costDetailsButton.setMargin(new Insets(2, 2, 2, 2));
		costDetailsButton.setName("InvGenCostDetailsbtn");
		costDetailsButton.setMaximumSize(new Dimension(22, 22));
		costDetailsButton.setMinimumSize(new Dimension(22, 22));
		costDetailsButton.setPreferredSize(new Dimension(22, 22));
		costDetailsButton.setButtonSize(new Dimension(30, 22));
		costDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				costDetailsButtonActionPerformed();
			}
		});

		generalContentPanel.add(costDetailsButton, new GridBagConstraints(6, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 6, 0, 12), 0, 0));

		qtyPanel.setName("qtyPanel");
		qtyPanel.setBorder(null);
		generalContentPanel.add(qtyPanel, new GridBagConstraints(0, 3, 7, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 3, 3), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		invTabbedPane.addTab("General", null, generalPanel, "");

		itemDetailsPanel.add(invTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splInventorySearch.setRightComponent(rightPanel);

		add(splInventorySearch, java.awt.BorderLayout.CENTER);

		// These main toolbar buttons start wizards for the loaded part and are enabled only with
		// cycle rights.
		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar");

		btnCycleCount.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/cycle.png")));
		btnCycleCount.setText("Cycle");
		btnCycleCount.setToolTipText("Adjust inventory quantities.");
		btnCycleCount.setName("btnCycleCount");
		btnCycleCount.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCycleCountActionPerformed();
			}
		});

		mainToolBar.add(btnCycleCount);

		btnAddInventory.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/add.png")));
		btnAddInventory.setText("Add");
		btnAddInventory.setToolTipText("Add inventory quantities.");
		btnAddInventory.setName("btnAddInventory");
		btnAddInventory.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddInventoryActionPerformed();
			}
		});

		mainToolBar.add(btnAddInventory);
	}

}
