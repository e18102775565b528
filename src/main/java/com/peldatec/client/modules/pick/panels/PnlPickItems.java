/*
 * Swing panel that lists a pick's items in a table and lets the user edit the selected item's
 * source location, tag, destination, slot number and serials, and run hold, combine, start,
 * commit, find-tags, finish and void on the selected rows. init must run after construction,
 * because it builds the table model and reads the user's rights. The public loadPick then supplies
 * the pick and three maps keyed by part number: pick locations, default locations and preferred
 * tags. Later actions read these maps and adjust tag quantities in them. Selection changes go
 * through tblPickItemsSelectionChanged into loadPickItem, which fills the edit fields and enables
 * controls by item status, item type and rights. Actions rebuild the table through loadPickItems,
 * then either let an attached PickModuleClient save or send the pick to the server here through
 * savePick, which reloads it from the reply.
 */
package com.peldatec.client.modules.pick.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.inventory.InventoryModuleClient;
import com.peldatec.client.modules.inventory.dialogs.ChooseSerialsDialog;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.pick.data.PickItemRowData;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.common.data.location.TagRowData;
import com.peldatec.common.swing.inventory.dialogs.TagSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.InventoryModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.eve.modules.logic.pick.PickLogic;
import com.peldatec.fb.pick.PickItemAssignment;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.TagTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.sdk.constants.pick.PickTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Pick Items Panel View Class
 * 
 */
public class PnlPickItems extends JPanel {

	/**
	 * Logger for failures that are caught and not shown to the user, such as a failed tag
	 * suggestion, a failed tag assignment or a bad number typed into the slot or destination tag
	 * field.
	 */
	private static final Logger LOGGER = FBLogger.getLogger(PnlPickItems.class);

	/**
	 * The pick being edited. loadPick sets it, savePick and the void reload replace it with the
	 * server's copy, and loadPickItemsLocked sets it to null, a case that isVoidable checks for.
	 */
	private Pick pick;
	private Frame parentFrame;
	private EVEManager eveManager;
	/**
	 * Per part number, the locations and tags the part can be picked from. Tag quantities in this
	 * map are changed locally as items take or release tags (tag selection, combine, hold), and
	 * getPickItems reports any tag whose quantity has dropped below zero.
	 */
	private Map<String, ArrayList<LocationInfo>> pickLocations;
	/**
	 * Per part number, a map of integer pairs that is only passed on, unchanged, to
	 * PickLogic.getSuggestedTags; savePick refreshes it from the server reply.
	 */
	private Map<String, HashMap<Integer, Integer>> defaultLocHash;
	/**
	 * Per part number, the preferred tag locations passed to PickLogic.getSuggestedTags; savePick
	 * replaces this with the server's list.
	 */
	private Map<String, ArrayList<LocationInfo>> prefTagList;
	/**
	 * Shared controller that holds the modified state; field edits, tag changes, combine and
	 * serial selection call setModified(true) on it so the owner knows there are unsaved changes.
	 */
	private ComponentController compController;
	/**
	 * Used only by the Inventory button to switch to the inventory module; when null, init hides
	 * that button and btnInventoryActionPerformed does nothing.
	 */
	private ClientModule clientModule;
	/**
	 * Model behind the item table. Each row wraps one PickItem, and the field handlers edit those
	 * item objects in place, so the table is the working copy that getPickItems and
	 * getPickItemsFromTable read back.
	 */
	private FBTableModel<PickItemRowData> tblPickItemsModel;

	/**
	 * When set, actions let this module client save and reload the pick; when null, the panel
	 * sends the pick to the server itself through savePick and reloads from the reply.
	 */
	private PickModuleClient pickModuleClient;
	/** If the user has rights to void items. */
	private boolean canVoid;
	/** If the user has rights to start items. */
	private boolean canStart;
	/** If the user has rights to commit items. */
	private boolean canCommit;
	/** If the user has rights to finish items. */
	private boolean canFinish;
	/** Loading Flag **/
	private boolean isLoading;

	/**
	 * Builds the components and key bindings only; init must be called before a pick is loaded,
	 * because the table model and the rights flags are created there.
	 */
	public PnlPickItems() {
		initComponents();
		// register keyboard accelerators for buttons
		ButtonAction.registerCtrlShiftKeyEvent(btnCombineItems, KeyEvent.VK_C);
		// The letters match the Ctrl+Shift accelerators given to the context menu items in
		// initComponents, so each toolbar action and its menu item share one shortcut; Inventory
		// (I) has no menu item.
		ButtonAction.registerCtrlShiftKeyEvent(btnHoldItem, KeyEvent.VK_H);
		ButtonAction.registerCtrlShiftKeyEvent(btnStartItem, KeyEvent.VK_S);
		ButtonAction.registerCtrlShiftKeyEvent(btnCommitItem, KeyEvent.VK_M);
		ButtonAction.registerCtrlShiftKeyEvent(btnPopulateItem, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnFinishItem, KeyEvent.VK_F);
		ButtonAction.registerCtrlShiftKeyEvent(btnVoidItem, KeyEvent.VK_V);
		ButtonAction.registerCtrlShiftKeyEvent(btnInventory, KeyEvent.VK_I);
	}

	/**
	 * Connects the panel to its frame, server manager, change controller and module host. Rights
	 * are read only here, so the buttons reflect a change of rights only after init runs again.
	 */
	public void init(Frame parentFrame, EVEManager eveManager, ComponentController compController, ClientModuleImpl clientModule) {
		this.parentFrame = parentFrame;
		this.eveManager = eveManager;
		this.compController = compController;
		this.clientModule = clientModule;

		// Check security rights
		canVoid = eveManager.getUserCredentials().hasRight("Picking-Void");
		// These four flags are ANDed into the enable decisions for void, start, commit, populate
		// (Find) and finish in setPickItemEnabled, loadPickItem and tblPickItemsSelectionChanged,
		// so a control whose right the user lacks stays disabled whatever the item's status.
		canStart = eveManager.getUserCredentials().hasRight("Picking-Start");
		canCommit = eveManager.getUserCredentials().hasRight("Picking-Commit");
		canFinish = eveManager.getUserCredentials().hasRight("Picking-Finish");

		// Setup Combo Boxes
		cboPickLoc.setEnforceItemFromCombo(true);
		cboPickTag.setEnforceItemFromCombo(true);

		// The model binds to tblPickItems with PickItemRowData's column settings and then loads
		// its stored GUI settings.
		tblPickItemsModel = new FBTableModel<PickItemRowData>(tblPickItems, PickItemRowData.getSettings());
		tblPickItemsModel.loadGUISettings();

		// The destination combo searches locations through a default LocationFilter. A change
		// applies the chosen location to every selected row through setDestLocation, so a
		// multi-row selection gets one destination in one step.
		LocationFilter destLocationFilter = new LocationFilter();
		cboDestLoc.setFilter(destLocationFilter, LocationFBRowData.getSettings());
		cboDestLoc.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				for (PickItemRowData data : tblPickItemsModel.getSelectedRowsData()) {
					setDestLocation(data);
				}
			}
		});

		// Register Components
		compController.registerComponent(btnHoldItem, true, true);
		compController.registerComponent(btnPopulateItem, true, true);
		// The Inventory button is shown only when a module host is present and the user may view
		// inventory; btnInventoryActionPerformed checks access again before it switches modules.
		btnInventory.setVisible(clientModule != null && eveManager.getUserCredentials().hasRight(InventoryModule.ACCESS_VIEW));
	}

	/**
	 * Entry point for showing a pick. It stores the three per-part maps that later actions read,
	 * shows the destination tag label, field and search button only for MOVE picks, then loads the
	 * pick into the table.
	 */
	public void loadPick(Pick pick, Map<String, ArrayList<LocationInfo>> pickLocations, Map<String, HashMap<Integer, Integer>> defaultLocHash,
			Map<String, ArrayList<LocationInfo>> prefTagList) {
		tblPickItemsModel.clearSelection();
		this.pickLocations = pickLocations;
		this.prefTagList = prefTagList;
		this.defaultLocHash = defaultLocHash;
		// Only a MOVE pick can name a destination tag; for every other pick type the three
		// destination tag controls are hidden.
		if (pick.getTypeID() == PickTypeConst.MOVE.getId()) {
			lblDestTag.setVisible(true);
			txtDestTag.setVisible(true);
			btnFindDestTag.setVisible(true);
		} else {
			lblDestTag.setVisible(false);
			txtDestTag.setVisible(false);
			btnFindDestTag.setVisible(false);
		}
		loadPick(pick);
	}

	/**
	 * Sets the current pick to this.pick and refreshes the table
	 * 
	 * @param Pick
	 *            pick
	 */
	private void loadPick(Pick pick) {
		this.pick = pick;

		// After the table is refilled no row is selected, so the edit fields are emptied and
		// disabled until tblPickItemsSelectionChanged loads an item.
		clearPickItem();
		setPickItemEnabled(false);

		// load all the pick items into the table
		loadPickItems(pick.getItemsList());
	}

	/**
	 * Shows a list of items read-only. The pick is cleared and both the edit controls and the
	 * table are disabled, so tblPickItemsSelectionChanged takes its disabled-table branch and
	 * keeps the fields empty. With pick null, isVoidable does not apply its pick-type test.
	 */
	public void loadPickItemsLocked(ArrayList<PickItem> pickItemList) {
		tblPickItemsModel.clearSelection();
		pick = null;

		loadPickItems(pickItemList);

		setPickItemEnabled(false);
		setTableEnabled(false);
	}

	/**
	 * Passes the table model for access from the Pick Module
	 * 
	 * @return
	 */
	public FBTableModel<PickItemRowData> getTableData() {
		return tblPickItemsModel;
	}

	public void setPickModuleClient(PickModuleClient pickModuleClient) {
		this.pickModuleClient = pickModuleClient;
	}

	/**
	 * Enables the pick item fields, buttons and menu items
	 * 
	 * @param enable
	 */
	public void setPickItemEnabled(boolean enable) {
		// Enabling never grants an action the user has no right for: void, start, commit, populate
		// and finish also need their flag. loadPickItem and tblPickItemsSelectionChanged call this
		// first and then narrow single controls by status and part type.
		cboPickLoc.setEnabled(enable);
		cboPickTag.setEnabled(enable);
		cboDestLoc.setEnabled(enable);
		txtDestTag.setEnabled(enable);
		txtSlotNum.setEnabled(enable);
		btnCombineItems.setEnabled(enable);
		btnHoldItem.setEnabled(enable);
		btnPopulateItem.setEnabled(enable && canCommit);
		btnTracking.setEnabled(enable);
		btnFindPickTag.setEnabled(enable);
		btnFindDestTag.setEnabled(enable);
		btnVoidItem.setEnabled(enable && canVoid);
		btnCommitItem.setEnabled(enable && canCommit);
		btnFinishItem.setEnabled(enable && canFinish);
		btnStartItem.setEnabled(enable && canStart);
		btnInventory.setEnabled(enable);

		menuItemCombineItems.setEnabled(enable);
		menuItemHold.setEnabled(enable);
		menuItemPopulate.setEnabled(enable && canCommit);
		menuItemLineVoid.setEnabled(enable && canVoid);
		menuItemLineCommit.setEnabled(enable && canCommit);
		menuItemLineStart.setEnabled(enable && canStart);
		menuItemLineFinish.setEnabled(enable && canFinish);
	}

	public void setTableEnabled(boolean enable) {
		tblPickItems.setEnabled(enable);
	}

	/**
	 * Clear the item info, leave the table alone
	 */
	public void clearPickItem() {
		// Only the displayed text and selections are cleared; the PickItem objects in the table
		// are not touched.
		cboPickLoc.setText("");
		cboPickTag.setText("");
		// -1 means no destination; setDestLocation ignores negative IDs.
		cboDestLoc.setSelectedID(-1);
		txtDestTag.setText("");
		txtSlotNum.setText("");
		txtItemTracking.setText("");
		txtItemNote.setText("");

		// Emptying the drop-down lists keeps the previous item's locations and tags out of the
		// combos until loadPickItem sets the new ones.
		cboPickTag.setRefillData(new ArrayList<ListItem>());
		cboPickLoc.setRefillData(new ArrayList<ListItem>());
	}

	/**
	 * Reset the entire panel to it's pre-loaded data state.
	 */
	public void resetPnlPickItems() {
		// Empties the table and the edit fields; the stored pick and the three per-part maps are
		// kept.
		tblPickItemsModel.clearData();
		clearPickItem();
	}

	/**
	 * Shuttles data from the part location info into the list item for the combo box and returns.
	 * 
	 * @param locList
	 *            - the ArrayList<LocationInfo> list to convert
	 * @return
	 */
	private ArrayList<LocationRowData> convertLocationInfoToListItem(ArrayList<LocationInfo> locList) {
		ArrayList<LocationRowData> dataList = new ArrayList<LocationRowData>();
		// setID keeps each row's position in the list, starting at 0; the row is known (getID) by
		// its location ID, by which it is selected.
		int id = 0;
		// A null list gives an empty result, which leaves the pick location combo with nothing to
		// choose.
		if (locList != null) {
			for (LocationInfo locInfo : locList) {
				LocationRowData data = new LocationRowData();
				data.setID(id++);
				data.setLgID(locInfo.getLocationGroupID());
				data.setLgName(locInfo.getLocationGroupName());
				data.setLocationSortOrder(locInfo.getSortOrder());
				data.setLocationName(locInfo.getLocationName());
				data.setTagID(locInfo.getTagID());
				data.setLocationID(locInfo.getLocationID());

				// Each location row carries its own tag list, which cboPickLocActionPerformed
				// loads into the tag combo when this location is chosen.
				data.setTagRowData(convertTagInfo(locInfo.getTagList()));
				dataList.add(data);
			}
		}
		return dataList;
	}

	/**
	 * Wraps each tag in the common TagRowData for the tag combo; cboPickTagActionPerformed and
	 * btnTrackingActionPerformed cast the selected combo entry back to that type to reach the Tag.
	 * The list must not be null, because the loop reads it directly.
	 */
	private ArrayList<ListItem> convertTagInfo(ArrayList<Tag> tagList) {
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (Tag tag : tagList) {
			items.add(new TagRowData(tag));
		}

		return items;
	}

	/**
	 * Returns true if the item can be voided: it is neither entered nor short, and it is not finished unless there is no pick or the pick
	 * is of the PICK type.
	 * 
	 * @param item
	 *            - the pick item to check status on
	 * @return true - if the item can be voided
	 */
	private boolean isVoidable(PickItem item) {
		// Worked cases: a FINISHED item on a pick of type PICK passes, the same item on a pick of
		// any other type fails, and a SHORT or entered item fails on any pick.
		return !item.getStatus().isEntered() && item.getStatus() != PickItemStatusConst.SHORT
				&& (pick == null || pick.getTypeID() == PickTypeConst.PICK.getId() || !item.getStatus().isFinished());
	}

	/**
	 * Load a specific pick item into Item Display Panel
	 * 
	 * @param item
	 */
	public void loadPickItem(PickItem item) {
		// Clear item display panels
		clearPickItem();

		// Set window availability
		setPickItemEnabled(!item.getStatus().isFinished());

		// Void availability
		boolean isVoidable = isVoidable(item);
		// Voidability is applied after setPickItemEnabled, so it overrides the plain rights check
		// made there: an item that is not voidable keeps Void disabled even for users with the
		// right.
		btnVoidItem.setEnabled(isVoidable && canVoid);
		menuItemLineVoid.setEnabled(isVoidable && canVoid);

		// A BTO item shows its location and tag, as fixed text with the tag search disabled, only
		// once it is COMMITTED or finished; before that its combos stay as clearPickItem left
		// them.
		if (item.getPickItemType() == PickItemTypeConst.BTO) {
			if (item.getStatus() == PickItemStatusConst.COMMITTED || item.getStatus().isFinished()) {
				loadPickItemOverrideCbo(item);
				btnFindPickTag.setEnabled(false);
			}
		} else if (item.getStatus().isFinished()) {
			// Finished items only display their location and tag
			loadPickItemOverrideCbo(item);
		} else {
			// Candidate locations come from pickLocations by part number. For items of a type
			// other than NORMAL, the list is narrowed to the locations whose IDs the item lists as
			// available. For example, locations 4, 7 and 9 with available IDs [7] leave only
			// location 7, and an item with no available list gets an empty one, so no location is
			// offered.
			ArrayList<LocationInfo> locs = pickLocations.get(item.getPart().getNum());
			if (locs != null && !locs.isEmpty() && item.getPickItemType() != PickItemTypeConst.NORMAL) {
				locs = new ArrayList<LocationInfo>();
				if (item.getAvailablePickLocationIDs() == null) {
					item.setAvailablePickLocationIDs(new ArrayList<Integer>());
				}
				for (LocationInfo loc : pickLocations.get(item.getPart().getNum())) {
					if (item.getAvailablePickLocationIDs().contains(loc.getLocationID())) {
						locs.add(loc);
					}
				}
			}
			ArrayList<LocationRowData> dataList = convertLocationInfoToListItem(locs);
			cboPickLoc.setData(dataList);

			// The selections below can fire cboPickLocActionPerformed. isLoading stops that
			// handler from repainting the row, but it still writes the source location onto the
			// item and can move an ENTERED item to STARTED.
			isLoading = true;
			// A real tag (ID above 0) selects both its location and its tag number; otherwise only
			// the stored source location is selected, if it has an ID above 0.
			if (item.getTag() != null && item.getTag().getTagID() > 0) {
				Tag tag = item.getTag();
				cboPickLoc.setSelectedID(tag.getLocationID());
				cboPickTag.setSelectedItemByText(Long.toString(tag.getNum()));
				txtItemTracking.setText(tag.getTracking().toString());
			} else if (item.getSourceLocation() != null && item.getSourceLocation().getLocationID() > 0) {
				cboPickLoc.setSelectedID(item.getSourceLocation().getLocationID());
			}

			isLoading = false;
		}

		// A destination location is shown whenever the item has a destination tag. The tag number
		// is shown only when it is positive and the tag is not of LOCATION type; otherwise the
		// field is empty, which matches setDestTag storing -1 for an empty field.
		Tag tag = item.getDestinationTag();
		if (tag != null) {
			cboDestLoc.setSelectedID(tag.getLocationID());
		}
		if (tag != null && tag.getNum() > 0 && tag.getType() != TagTypeConst.LOCATION) {
			txtDestTag.setText(tag.getNum() + "");
		} else {
			txtDestTag.setText("");
		}

		// The slot number is shown as its plain int text; setSlotNum compares the field with the
		// same string form to tell whether it was edited.
		txtSlotNum.setText(item.getSlotNum() + "");
		txtItemNote.setText(item.getNote());

		Tracking tracking = item.getTracking();
		txtItemTracking.setText(tracking.trackingToString());

		// Only enable the Pick Tracking if the item is tracking serials and is committed
		btnTracking.setEnabled(false);
		// Serial selection needs serial tracking, an item type other than BTO and the COMMITTED
		// status; any other item leaves the tracking button disabled.
		if (tracking.tracksSerials() && item.getPickItemType() != PickItemTypeConst.BTO) {
			btnTracking.setEnabled(item.getStatus() == PickItemStatusConst.COMMITTED);
		}

		// Only enable the hold button if the pick item is not committed
		btnHoldItem.setEnabled(item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId());
		// Both the button and the menu item compare status IDs, so they rely on every status
		// before COMMITTED, HOLD included, having a smaller ID; a held item must pass this test to
		// be released again.
		menuItemHold.setEnabled(item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId());

		// Only enable the Find buttons if the pick item is entered
		if (item.getStatus().isEntered()) {
			// Items in an ENTERED status get Find whenever the user may commit; for other statuses
			// the value set by setPickItemEnabled stays.
			btnPopulateItem.setEnabled(canCommit);
			menuItemPopulate.setEnabled(canCommit);
		}

		// Non-Inventory parts
		if (item.getPart().getType() != PartTypeConst.INVENTORY) {
			// For parts of any type other than INVENTORY these controls are turned off last, so
			// this rule wins over status and rights.
			cboPickLoc.setEnabled(false);
			cboPickTag.setEnabled(false);
			txtDestTag.setEnabled(false);
			btnCombineItems.setEnabled(false);
			menuItemCombineItems.setEnabled(false);
			btnFindPickTag.setEnabled(false);
			btnFindDestTag.setEnabled(false);
		}
	}

	/**
	 * Shows a fixed source as "group - location" text and disables the combo; when the item has a
	 * tag (ID above 0), its number is shown and the tag combo is disabled too. An item with
	 * neither leaves both combos as clearPickItem left them.
	 */
	private void loadPickItemOverrideCbo(PickItem item) {
		if (item.getTag() != null && item.getTag().getTagID() > 0) {
			cboPickLoc.setText(item.getSourceLocation().getLocationGroupName() + " - " + item.getSourceLocation().getName());
			cboPickLoc.setEnabled(false);
			cboPickTag.setText(item.getTag().getNum() + "");
			cboPickTag.setEnabled(false);
		} else if (item.getSourceLocation() != null && item.getSourceLocation().getLocationID() > 0) {
			cboPickLoc.setText(item.getSourceLocation().getLocationGroupName() + " - " + item.getSourceLocation().getName());
			cboPickLoc.setEnabled(false);
		}
	}

	/**
	 * Saves the entire pick to the server and reloads it together with the returned locations and preferred tags.
	 * 
	 * @param pick
	 */
	private void savePick(Pick pick) {
		// Sends the whole pick with reloadPick set and blocks until the server answers. On an
		// exception reply the message is shown and the panel keeps its current state; otherwise
		// the pick and all three per-part maps are replaced from the reply and the panel reloads,
		// which empties and disables the edit fields.
		EVEvent request = eveManager.createRequest("Picking", "savePick");
		request.addObject("Pick", pick);
		request.add("reloadPick", true);
		EVEvent response = eveManager.sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showErrorMessageDialog(response.getString("message"), "Error");
		} else {
			Pick newPick = (Pick) response.getObject("Pick");
			pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
			defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
			prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");

			loadPick(newPick);
		}
	}

	/**
	 * Using the available quantity on-hand in the pick tracking, auto populate additional tags for the given item
	 */
	private void btnPopulateItemActionPerformed() {
		// Get all the unselected items from the table
		ArrayList<PickItem> unselectedItems = new ArrayList<PickItem>();
		// Unselected rows are kept unchanged and appended after the suggested items, so the
		// rebuilt table still holds every item, with the unselected ones moved to the end.
		for (PickItemRowData rowData : tblPickItemsModel.getUnselectedRowsData()) {
			unselectedItems.add(rowData.getItem());
		}

		// Build item list to get the suggested tags for
		ArrayList<PickItem> items = new ArrayList<PickItem>();
		PickItem item;

		// Only the selected items are sent for suggestion; with no selection the method does
		// nothing, with no server call and no save.
		for (PickItemRowData rowData : tblPickItemsModel.getSelectedRowsData()) {
			item = rowData.getItem();
			items.add(item);
		}

		try {
			if (!items.isEmpty()) {
				// Get the pick preference list for the prefer tags search
				EVEvent request = eveManager.createRequest("Picking", "getPickPreferences");
				request.addObject("Pick", pick);
				EVEvent response = eveManager.sendAndWait(request);
				@SuppressWarnings("unchecked")
				HashMap<Integer, Boolean> preferenceHash = (HashMap<Integer, Boolean>) response.getObject("Preference");

				// locations and tags shortages are stored in the pickLocations hashmap
				ArrayList<PickItem> newItems = PickLogic.getSuggestedTags(items, pick.getLocationGroupID(), new HashMap<>(pickLocations), defaultLocHash,
						prefTagList, preferenceHash, eveManager);

				// Add the unselected items to the suggested list
				newItems.addAll(unselectedItems);
				loadPickItems(newItems);

				// Once the table is rebuilt the pick is saved, either through the module client or
				// by copying the table items into pick and calling savePick, which reloads the
				// pick and maps from the reply.
				if (pickModuleClient != null) {
					pickModuleClient.savePick(true);
				} else {
					pick.setItemsList(getPickItems());
					savePick(pick);
				}
			}
		} catch (FbiException e) {
			// A failed suggestion is only logged; the user sees no dialog.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Loads the given list of PickItems into the table model.
	 */
	private void loadPickItems(List<PickItem> items) {
		// load all the pick items into the grid
		List<PickItemRowData> rows = new ArrayList<PickItemRowData>();

		// A new row object is built for every item and the table's data is replaced as a whole, so
		// the old rows are dropped.
		for (PickItem item : items) {
			// if item is short, disable resetting quantity back
			// with over picking allowed, also flag items whose order item has a short pick item
			boolean overPickHasShort = item.getStatus() == PickItemStatusConst.SHORT;
			// With the over-picking right, an item is also flagged when any item in the same list
			// has the same order type and order item (see getOrderItemId) and is SHORT. For
			// example, two items on one work-order item, one SHORT and one STARTED, are both
			// flagged. The check compares every pair, so it grows with the square of the item
			// count.
			if (!overPickHasShort && eveManager.getUserCredentials().hasRight("Picking-Allow Over Picking For Work Orders")) {
				for (PickItem pickItem : items) {
					if (pickItem.getOrderTypeID() == item.getOrderTypeID() && getOrderItemId(pickItem) == getOrderItemId(item)
							&& pickItem.getStatus() == PickItemStatusConst.SHORT) {
						overPickHasShort = true;
						break;
					}
				}
			}
			PickItemRowData row = new PickItemRowData(item, compController, tblPickItemsModel, eveManager, overPickHasShort);
			rows.add(row);
		}

		tblPickItemsModel.setTableData(rows);
	}

	/**
	 * Loads all the pick items from the table into an arraylist and returns it.
	 * 
	 * @return the loaded array list
	 */
	private ArrayList<PickItem> getPickItemsFromTable() {
		// Unlike getPickItems, this runs no checks, shows no dialogs and never returns null; it is
		// used where the raw table content is needed, such as for the finish wizard and
		// updateShort.
		List<PickItem> items = new ArrayList<PickItem>();
		for (PickItemRowData row : tblPickItemsModel.getTableData()) {
			items.add(row.getItem());
		}

		return (ArrayList<PickItem>) items;
	}

	/**
	 * Returns the current pick object with its pickitems list from the current data in the table
	 * 
	 * @return
	 */
	public Pick getPick() {
		// Copies the table's items into the stored pick before returning it, so callers get the
		// current edits, including tag, tracking and status changes made in this panel.
		pick.setItemsList(getPickItems());
		return pick;
	}

	/**
	 * Returns the current pick items list from the data in the table These include any changes.
	 * 
	 * @return
	 */
	public ArrayList<PickItem> getPickItems() {
		// Walks every row once and collects three kinds of problem: tags in pickLocations whose
		// remaining quantity is below zero (errors), expiration dates before now on unfinished
		// items when the warning property is on (warnings), and serial numbers repeated within a
		// part and part tracking (errors). The item objects themselves are returned unchanged.
		Tag tagData;
		List<PickItem> items = new ArrayList<PickItem>();
		// used to test for duplicate serial number entries
		Map<String, Map<Integer, List<String>>> serials = new HashMap<String, Map<Integer, List<String>>>();
		List<SerialNum> badSerials = new ArrayList<SerialNum>();

		StringBuilder erroneousPickItems = new StringBuilder();
		StringBuilder warningPickItems = new StringBuilder();
		for (PickItemRowData row : tblPickItemsModel.getTableData()) {
			PickItem item = row.getItem();

			// check for over-selecting a tag quantity...
			if (pickLocations != null) {
				// Every item must carry a tag object, since getTag() is read for every row; hold
				// gives held items a blank tag for this reason. A negative quantity means more was
				// subtracted from the tag than it held: a tag of 10 that has had 12 taken reads -2
				// and is reported.
				tagData = PickModule.getTagFromLocationArray(item.getTag().getTagID(), pickLocations.get(item.getPart().getNum()));

				if (tagData != null) {
					if (tagData.getQuantity().lessThan(Quantity.quantityZero)) {
						erroneousPickItems.append("Part: ").append(item.getPart().getNum()).append(" is trying to pick more than available from tag ")
								.append(tagData.getNum()).append("\n");
					}
				}
			}
			// Expiry is compared with the current time at the moment of the check, so an item can
			// start to warn without any edit. The cast below expects each expiration tracking
			// value to be a Date.
			if (SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getBoolean() && !row.getItem().getStatus().isFinished()) {
				for (TrackingItem trackingItem : item.getTracking().getExpirationDateItems()) {
					Date date = (Date) trackingItem.getTracking();
					if (date.before(Calendar.getInstance().getTime())) {
						warningPickItems.append("Part ").append(item.getPart().getNum()).append(" is picking an expired ")
								.append(trackingItem.getPartTracking().getName()).append(".\n");
					}
				}
			}
			// Serials are grouped by part number and then by part tracking ID, and a serial
			// repeated under the same pair, compared without case, is collected as a duplicate.
			// For example, "ab12" on one item and "AB12" on another item of the same part land in
			// the same list, and the second one is flagged.
			if (item.getTag().tracksSerialNumbers()) {
				// check for duplicate serial numbers for the pick items - they have to be unique!
				Map<Integer, List<String>> serialMap;
				Tracking tracking = item.getTracking();

				for (SerialBox currSerial : tracking.getSerialList()) {
					if (serials.containsKey(item.getPart().getNum())) {
						serialMap = serials.get(item.getPart().getNum());
					} else {
						serialMap = new HashMap<Integer, List<String>>();
						serials.put(item.getPart().getNum(), serialMap);
					}
					for (SerialNum serialNum : currSerial.getSerialList()) {
						String snStr = serialNum.getSerialNum();

						if (serialMap.containsKey(serialNum.getPartTrackingID())) {
							List<String> snList = serialMap.get(serialNum.getPartTrackingID());
							boolean isUnique = true;
							for (String s : snList) {
								if (snStr.equalsIgnoreCase(s)) {
									isUnique = false;
									badSerials.add(serialNum);
									break;
								}
							}
							if (isUnique) {
								snList.add(serialNum.getSerialNum());
							}
						} else {
							List<String> snList = new ArrayList<String>();
							snList.add(snStr);
							serialMap.put(serialNum.getPartTrackingID(), snList);
						}
					}
				}
			}

			items.add(item);
		}

		// check for and handle any erroneous pick items
		if (badSerials.size() > 0) {
			String msg = "Duplicate serial number '" + badSerials.toString() + "' found. You can only pick a given serial number once.";
			UtilGui.showErrorMessageDialog(msg, "Duplicate Serial Number");
			return null;
		} else {
			if (erroneousPickItems.length() > 0) {
				erroneousPickItems.append(warningPickItems);
				UtilGui.showErrorMessageDialog(erroneousPickItems.toString(), "Tag Selection Error");
				return null;
			} else if (warningPickItems.length() > 0) {
				UtilGui.showMessageDialog(warningPickItems.toString(), "Tag Selection Warning", JOptionPane.WARNING_MESSAGE);
			}
		}

		return (ArrayList<PickItem>) items;
	}

	/**
	 * set the radio button automatically once the user has created or selected a tag
	 */
	private void cboExistingTagActionPerformed() {
		// Choosing an existing tag in the dialog's combo also selects its radio button, so OK
		// takes the existing-tag branch; IDs of 0 or below count as no selection.
		if (cboExistingTag.getSelectedID() > 0) {
			radExistingTag.setSelected(true);
		}
	}

	/**
	 * Hide the dialog without changing the destination tag
	 */
	private void btnDestTagCancelActionPerformed() {
		// Closing this way leaves txtDestTag and the items unchanged.
		dlgDestTag.setVisible(false);
	}

	/**
	 * Confirm the current destination tag chosen and inserts it into the text box.
	 */
	private void btnDestTagOkActionPerformed() {
		// Move Tag copies the pick tag's number into the destination field, so the tag keeps its
		// number; it requires a pick tag (ID 1 or more) to be chosen.
		if (radMoveTag.isSelected()) {
			if (cboPickTag.getSelectedID() < 1) {
				UtilGui.showMessageDialog("A Tag to pick from must be selected.", "Tag Required", JOptionPane.WARNING_MESSAGE);
				return;
			}

			txtDestTag.setText(cboPickTag.getText());
		} else if (radExistingTag.isSelected()) {
			if (cboExistingTag.getSelectedID() < 1) {
				UtilGui.showMessageDialog("An Existing Tag must be selected.", "Tag Required", JOptionPane.WARNING_MESSAGE);
				return;
			}

			txtDestTag.setText(cboExistingTag.getText());
		} else if (radNewTag.isSelected()) {
			// New Tag: leave the destination tag blank
			txtDestTag.setText("");
		} else {
			UtilGui.showMessageDialog("A Tag must be selected.", "Tag Required", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Once the field is set, the dialog closes and the value is applied to every selected row
		// by the same path as typing in the field.
		compController.setModified(true);
		dlgDestTag.setVisible(false);

		txtDestTagKeyReleased();
	}

	/**
	 * Sends the key stroke data over to the destination tag logic method for processing.
	 */
	private void txtDestTagKeyReleased() {
		// Runs on every key release, so each keystroke applies the field again to all selected
		// rows. One bad value stops the loop: rows before it are updated and rows after it are
		// not, and setDestTag has already cleared the field before the error dialog shows.
		try {
			for (PickItemRowData data : tblPickItemsModel.getSelectedRowsData()) {
				setDestTag(data);
				compController.setModified(true);
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showErrorMessageDialog("Destination Tag must be a Number.", "Destination Tag Error!");
		}
	}

	/**
	 * Display the Destination tag info in a separate Dialog, allow the user to enter from a preselected list of tags and moving the current quantity,
	 * enter in a tag number to be created, or leave the field blank to make a new tag. Make a new tag is the default action.
	 */
	private void btnFindDestTagActionPerformed() {
		// The dialog gets its fixed size and is centred on the parent frame first, even when the
		// method then returns early for lack of a pick tag.
		Dimension dim = new Dimension(250, 175);
		dlgDestTag.setSize(dim);
		dlgDestTag.setPreferredSize(dim);
		dlgDestTag.setMinimumSize(dim);
		dlgDestTag.setLocationRelativeTo(parentFrame);

		// A pick tag is required because the server's compatible-tag search is asked with the pick
		// tag ID and the chosen destination location ID.
		if (cboPickTag.getSelectedID() < 1) {
			UtilGui.showMessageDialog("A Pick Locaiton and Tag are required.", "Tag Required", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// get the tags for the part and possible locations
		EVEvent request = eveManager.createRequest("Location", "getCompatibleTags");
		request.add("tag", cboPickTag.getSelectedID());
		request.add("location", cboDestLoc.getSelectedID());
		EVEvent response = eveManager.sendAndWait(request);

		// Only a normal response refills the existing-tag list; on any other reply the list and
		// its enabled state stay as the last search left them.
		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
			@SuppressWarnings("unchecked")
			List<ListItem> tags = (ArrayList<ListItem>) response.getObject("tags");
			cboExistingTag.setRefillData(tags);

			// With no compatible tags, the Existing Tag option is disabled, leaving only Move Tag
			// and New Tag.
			if (tags.size() > 0) {
				radExistingTag.setEnabled(true);
				cboExistingTag.setEnabled(true);
			} else {
				radExistingTag.setEnabled(false);
				cboExistingTag.setEnabled(false);
			}
		}
		// New Tag is preselected each time. The dialog is modal, so this call blocks until OK or
		// Cancel hides it.
		radNewTag.setSelected(true);
		dlgDestTag.setVisible(true);
	}

	/**
	 * Displays a dialog with the list of avalilable tags for the specific part
	 */
	private void btnFindPickTagActionPerformed() {
		// get the list of all available pick locations and tags for the part selected
		PickItemRowData data = tblPickItemsModel.getSelectedRowData();
		// Uses the single selected row. The part must have an entry in pickLocations, since that
		// list is iterated without a null check; the tags of all its locations are gathered into
		// one list for the search dialog.
		ArrayList<LocationInfo> locs = pickLocations.get(data.getItem().getPart().getNum());

		// Remove the location info hierarchy and put all the tags into a separate array list
		ArrayList<Tag> masterTags = new ArrayList<Tag>();
		for (LocationInfo loc : locs) {
			masterTags.addAll(loc.getTagList());
		}
		// The item's quantity is converted to the part's UOM, the same unit that tag quantities
		// are compared in elsewhere in this class.
		UOMQuantity pickItemQuantity = new UOMQuantityImpl(data.getItem().getQty(), data.getItem().getUOM());
		boolean tagFound = TagSearchDialog.doTagSearch(cboPickLoc, cboPickTag, parentFrame, masterTags,
				pickItemQuantity.getQuantity(data.getItem().getPart().getUomID()));
		// When a tag is chosen, the selection handler runs again to refresh the fields, and the
		// pick is saved at once, through the module client or through savePick.
		if (tagFound) {
			tblPickItemsSelectionChanged();
			// With a module client, the module saves the pick. Otherwise the pick is saved here.
			if (pickModuleClient != null) {
				pickModuleClient.savePick(true);
			} else {
				pick.setItemsList(getPickItems());
				savePick(pick);
			}
		}
	}

	/**
	 * Bring up a little window with a thumbnail of the part used on ALT press if on a part item type.
	 */
	private void tblPickItemsMouseReleased(java.awt.event.MouseEvent evt) {

		// With Shift or Ctrl held, nothing happens here; a single Alt click shows the part image,
		// and a middle or right click opens the context menu at the pointer.
		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
		if ((evt.getModifiersEx() & mask) > 0) {
			// do nothing while shift or ctrl is held
		} else if (evt.getClickCount() == 1 && evt.isAltDown()) {
			// show the big image of the selected part
			try {
				PickItemRowData data = tblPickItemsModel.getSelectedRowData();

				// with the part found for the item, show the image
				EVEvent event = eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
				event.add("tableName", TableConst.PART.getName());
				Part part = data.getItem().getPart();
				event.add("part.num", part.getNum());
				EVEvent response = eveManager.sendAndWait(event);
				byte[] thumb = response.getEncodedBytes("thumbnail");

				// If thumbnails exist
				if (thumb != null) {
					// Display the thumbnail image
					int width = response.getInt("tWidth");
					int height = response.getInt("tHeight");
					ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
					UtilGui.showImageMessageDialog(image, "Part: " + part.getNum() + " - " + part.getDescription());
				}
			} catch (IOException e) {
			}
		} else if (evt.getButton() == MouseEvent.BUTTON2 || evt.getButton() == MouseEvent.BUTTON3) {
			pickItemContextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Enables and disables the other item fields as necessary based on whether a location is selected or not.
	 */
	private void cboPickLocActionPerformed() {
		// Update the pick item with the new source location / tag
		if (cboPickLoc.getSelectedID() >= 0) {
			// Runs on item state changes of the location combo. A selected location (ID 0 or
			// above) refills the tag combo with that location's tags, then writes a new source
			// location with that location's ID, name and group onto the selected item.
			LocationRowData locData = (LocationRowData) cboPickLoc.getSelectedItem();
			cboPickTag.setRefillData(locData.getTagRowData());

			PickItemRowData pickData = tblPickItemsModel.getSelectedRowData();
			PickItem item = pickData.getItem();

			// Set the source location from the selected location
			Location loc = new LocationImpl();
			// A fresh LocationImpl with default values is used, so no field of the previous source
			// location carries over.
			loc.setDefaultValues();
			item.setSourceLocation(loc);
			item.getSourceLocation().setLocationID(locData.getLocationID());
			item.getSourceLocation().setName(locData.getLocationName());
			item.getSourceLocation().setLocationGroupID(locData.getLgID());
			item.getSourceLocation().setLocationGroupName(locData.getLgName());
			// Choosing a location moves an ENTERED item of a type other than BTO to STARTED; items
			// in any other status keep it.
			if (item.getStatus().isEntered() && item.getPickItemType() != PickItemTypeConst.BTO) {
				item.setStatus(PickItemStatusConst.STARTED);
			}
			compController.setModified(true);
			// The repaint is skipped while loadPickItem is filling the fields, since those
			// selections only restore the item's stored data.
			if (!isLoading) {
				tblPickItemsModel.repaintRow(item.getPickItemID());
			}
		} else {
			// Clear the tag drop down values
			cboPickTag.setRefillData(new ArrayList<ListItem>());
			// With no location selected (negative ID), the tag list and text are cleared, but the
			// item keeps its source location.
			cboPickTag.setText("");
		}
	}

	/**
	 * Assigns the selected tag to the pick item and marks the item committed.
	 */
	private void cboPickTagActionPerformed() {
		// A negative ID means no tag is chosen, and nothing changes. Choosing the tag the item
		// already has skips the quantity check and goes straight to the status update.
		if (cboPickTag.getSelectedID() < 0) {
			return;
		}

		// Update the Pick Item information
		TagRowData selectedItem = (TagRowData) cboPickTag.getSelectedItem();
		// The selected entry is wrapped in the inventory module's TagRowData, a different class
		// from the common TagRowData held in the combo.
		com.peldatec.client.modules.inventory.data.TagRowData tagData = new com.peldatec.client.modules.inventory.data.TagRowData(selectedItem.getTag(),
				pickModuleClient);
		PickItemRowData pickData = tblPickItemsModel.getSelectedRowData();
		PickItem item = pickData.getItem();

		try {
			long tagID = item.getTag().getTagID();
			if (tagID != tagData.getTag().getTagID()) {
				// The item's quantity is converted to the part's UOM before being compared with
				// what the tag has available. For example, 2 of a UOM holding 12 part units needs
				// 24 available; with 20 available the choice is refused, and the combo goes back
				// to the item's old tag, or to no tag if it had none.
				Quantity qtyItemInPartUOM = UOMModule.convertQtyTo(item.getUOM(), item.getQty(), item.getPart().getUomID());
				if (tagData.getTag().getQuantityAvailable().lessThan(qtyItemInPartUOM)) {
					UtilGui.showErrorMessageDialog("Not enough Quantity in Tag. Please split the pick item first.", "Not Enough Quantity");
					if (item.getTag() != null && tagID > 0) {
						cboPickTag.setSelectedItemByText(Long.toString(item.getTag().getNum()));
					} else {
						cboPickTag.setSelectedID(-1);
					}

					return;
				} else {
					item.setTag(tagData.getTag());
					// The tag's tracking, limited to the item's quantity, becomes the item's
					// tracking; the second argument is an empty list here, whereas combine passes
					// the serials of the table's rows.
					item.setTracking(tagData.getTag().getTracking().limitSerialNumbers(qtyItemInPartUOM, new ArrayList<>()));
					txtItemTracking.setText(item.getTracking().trackingToString());
					btnTracking.setEnabled(true);
					pickData.setItem(item);
					// change the quantity on the pick item tag and on the pick location for future screen calculations
					tagData.getTag().setQuantity((tagData.getTag().getQuantity()).subtract(qtyItemInPartUOM));
					Tag tag = PickModule.getTagFromLocationArray(tagID, pickLocations.get(item.getPart().getNum()));
					if (tag != null) {
						tag.setQuantity(tag.getQuantity().add(qtyItemInPartUOM));
					}

					tblPickItems.repaint();
					compController.setModified(true);
				}
			}
			// Any status before COMMITTED becomes COMMITTED, including when the same tag was
			// picked again.
			if (item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId()) {
				item.setStatus(PickItemStatusConst.COMMITTED);
			}

		} catch (Exception e) {
			// Any failure, such as a failed UOM conversion, is only logged, without telling the
			// user.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Applies the chosen destination location to one row. It acts only when the item already has a
	 * destination tag, that tag's ID differs from the location's tag ID, and the item is below
	 * FINISHED. A clone of the tag gets the location's ID, name and tag ID and becomes the item's
	 * destination tag.
	 */
	private void setDestLocation(PickItemRowData pickData) {
		if (cboDestLoc.getSelectedID() >= 0) {
			LocationFBRowData data = cboDestLoc.getSelectedData();

			PickItem item = pickData.getItem();

			// Only update if the destination tag changed and the item is not finished
			Tag destTag = item.getDestinationTag();
			if (destTag != null && item.getDestinationTag().getTagID() != data.getLocationSearch().getTagID()
					&& item.getStatusID() < PickItemStatusConst.FINISHED.getId()) {
				// Store current tag info, update location data
				Tag tag = item.getDestinationTag().clone();

				Location loc = tag.getLocation();
				loc.setLocationID(data.getLocationSearch().getId());
				loc.setName(data.getLocationSearch().getName());
				tag.setLocation(loc);
				tag.setTagID(data.getLocationSearch().getTagID());

				item.setDestinationTag(tag);
				pickData.setItem(item);

				compController.setModified(true);
			}
		}
	}

	/**
	 * Sends the key stroke data over to the slot number logic method for processing.
	 */
	private void txtSlotNumKeyReleased() {
		// Applies the field to every selected row on each key release; the first row whose update
		// fails to parse stops the loop, and an error is shown after setSlotNum has cleared the
		// field.
		try {
			for (PickItemRowData data : tblPickItemsModel.getSelectedRowsData()) {
				setSlotNum(data);
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showErrorMessageDialog("Slot Number must be a Number.", "Slot Number Error!");
		}
	}

	/**
	 * Updates the slot number of the given pick item from the slot number text box.
	 * 
	 * @param PickItemRowData
	 *            pickData - the pick item row to update
	 * @throws Exception
	 */
	private void setSlotNum(PickItemRowData pickData) throws Exception {
		// An empty field is ignored, so clearing the field never clears the slot. The text is
		// parsed only when it differs from the item's slot and the item is not finished, and only
		// numbers above zero are stored: "0" leaves the slot as it was, while "3" stores 3.
		String slotNum = txtSlotNum.getText();
		if (slotNum.length() < 1) {
			return;
		}

		PickItem item = pickData.getItem();
		// only update if the slot number changed and the item is not finished
		if (!slotNum.equals(item.getSlotNum() + "") && !item.getStatus().isFinished()) {
			int num;
			try {
				num = Integer.valueOf(slotNum);
			} catch (NumberFormatException e) {
				txtSlotNum.setText("");
				throw new Exception("Slot Number must be a Number.", e);
			}

			if (num > 0) {
				item.setSlotNum(num);
				compController.setModified(true);
			}
		}
	}

	/**
	 * Updates the destination tag number of the given pick item from the destination tag text box.
	 * 
	 * @param PickItemRowData
	 *            pickData - the pick item row to update
	 * @throws Exception
	 */
	private void setDestTag(PickItemRowData pickData) throws Exception {
		// Unlike the slot number, an empty field clears the tag number by setting it to -1. A
		// non-number clears the field and throws; numbers at or below zero are ignored. The item
		// must have a destination tag, which is changed in place and set back on the item and row.
		String destTag = txtDestTag.getText();

		PickItem item = pickData.getItem();
		// only update if the tag number changed and the item is not finished
		if (!destTag.equals(item.getDestinationTag().getNum() + "") && !item.getStatus().isFinished()) {
			long num;
			if (destTag.length() < 1) {
				Tag tag = item.getDestinationTag();
				tag.setNum(-1);
				item.setDestinationTag(tag);
				pickData.setItem(item);

				compController.setModified(true);
				return;
			}

			try {
				num = Long.valueOf(destTag);
			} catch (NumberFormatException e) {
				txtDestTag.setText("");
				throw new Exception("Destination Tag must be a Number.", e);
			}

			if (num > 0) {
				Tag tag = item.getDestinationTag();
				tag.setNum(num);
				item.setDestinationTag(tag);
				pickData.setItem(item);

				compController.setModified(true);
			}
		}
	}

	/**
	 * Checks to see if the pick items are combinable.
	 * 
	 * @param items
	 *            - list of rows of items to combine
	 * @throws FbiException
	 */
	private void checkCombinable(ArrayList<PickItemRowData> items) throws FbiException {
		if (items == null || items.isEmpty()) {
			throw new FbiException(FbiMessage.GENERAL, "Unable to combine items. No items exist.");
		}
		// the first item must not be committed or finished
		PickItem mainItem;
		PickItem item;
		// The first selected row is the reference. It must not be COMMITTED or finished, and every
		// other row is compared with it on order type, order ID, order item, status and UOM. The
		// first mismatch throws, and its message becomes the combine error dialog.
		PickItemRowData mainData = items.get(0);
		PickItemRowData data;
		mainItem = mainData.getItem();
		if (mainItem.getStatus() == PickItemStatusConst.COMMITTED || mainItem.getStatus().isFinished()) {
			throw new FbiException(FbiMessage.GENERAL, "Selected Pick Items must not be Committed or Finished.");
		}

		for (int i = 1; i < items.size(); i++) {
			data = items.get(i);
			item = data.getItem();
			// the others must be on the same order and order item
			if ((mainItem.getOrderTypeID() != item.getOrderTypeID()) || (mainItem.getOrderID() != item.getOrderID())) {
				throw new FbiException(FbiMessage.GENERAL, "Selected Pick Items are not on the same Order.");
			}
			// Order item IDs come from the field that matches the order type, so a work-order item
			// compares by its WO item ID; see getOrderItemId.
			if (getOrderItemId(mainItem) != getOrderItemId(item)) {
				throw new FbiException(FbiMessage.GENERAL, "Selected Pick Items are not the same Order Item.");
			}

			// Make sure they have same status
			if (mainItem.getStatus() != item.getStatus() && (!mainItem.getStatus().isEntered())
					|| (mainItem.getStatus().isEntered() && (!item.getStatus().isEntered()))
					|| (!mainItem.getStatus().isEntered() && (item.getStatus().isEntered()))) {
				throw new FbiException(FbiMessage.GENERAL, "Selected Pick Items are not the same Status.");
			}

			// Make sure they have same unit of measure
			if ((mainItem.getUOM().getUomId()) != (item.getUOM().getUomId())) {
				throw new FbiException(FbiMessage.GENERAL, "Selected Pick Items are not the same UOM.");
			}
		}
	}

	/**
	 * Combines the currently selected Items (affected tags are freed).
	 */
	private void btnCombineItemsActionPerformed() {
		Part part;
		Quantity mainItemQty;
		ArrayList<PickItemRowData> items = tblPickItemsModel.getSelectedRowsData();

		try {
			// checkCombinable throws at the first broken rule; its message is shown and nothing
			// has been changed yet.
			checkCombinable(items);
		} catch (FbiException e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Combine Error");
			return;
		}

		// the first pick item receives the quantities of the others
		PickItem item;
		PickItemRowData data;
		PickItemRowData mainData = items.get(0);
		PickItem mainItem = mainData.getItem();
		// return the main item's quantity to its tag
		Tag mainTag = PickModule.getTagFromLocationArray(mainItem.getTag().getTagID(), pickLocations.get(mainItem.getPart().getNum()));
		// First every selected item's quantity, converted to part units, is returned to its own
		// tag in pickLocations and its row is removed; then the main item takes the combined
		// quantity from its own tag only. For example, 3 units on tag A (main) and 2 on tag B
		// become 5 taken from tag A, and tag B ends 2 higher.
		part = mainItem.getPart();
		if (mainTag != null) {
			mainItemQty = UOMModule.convertQtyTo(mainItem.getUOM(), mainItem.getQty(), part.getUomID());
			mainTag.setQuantity(mainTag.getQuantity().add(mainItemQty));
		}
		// The main item's quantity before combining is kept so it can be restored if allocating
		// the combined tracking fails.
		Quantity originalQuantity = mainItem.getQty();
		// REMOVE the first pickItem from the table
		tblPickItemsModel.deleteTableRowByID(mainData.getID());

		// return the quantities of the other items to their tags, add them to the first item and remove their rows
		for (int i = 1; i < items.size(); i++) {
			data = items.get(i);

			item = data.getItem();

			Tag tag = PickModule.getTagFromLocationArray(item.getTag().getTagID(), pickLocations.get(item.getPart().getNum()));
			if (tag != null) {
				mainItemQty = UOMModule.convertQtyTo(item.getUOM(), item.getQty(), item.getPart().getUomID());
				tag.setQuantity(tag.getQuantity().add(mainItemQty));
			}

			// Quantities are added in the items' own UOM, which checkCombinable requires to be the
			// same for every row, so no conversion is needed here.
			mainItem.setQty(mainItem.getQty().add(item.getQty()));
			// remove this table row
			tblPickItemsModel.deleteTableRowByID(data.getID());
		}

		// Allocate the combined quantity and tracking from the main tag
		if (mainTag != null) {
			// Runs only when the main item's tag was found. The combined quantity is converted to
			// part units, tracking is drawn from the main tag while passing the serials of the
			// rows still in the table (the selected ones were already removed), and the tag is
			// reduced by that amount.
			try {
				mainItemQty = UOMModule.convertQtyTo(mainItem.getUOM(), mainItem.getQty(), mainItem.getPart().getUomID());
				mainItem.setTracking(mainTag.getTracking().limitSerialNumbers(mainItemQty, PickModuleClient.getAllSerialNumbers(tblPickItemsModel.getTableData())));
				mainTag.setQuantity((mainTag.getQuantity()).subtract(mainItemQty));
			} catch (Exception e) {
				// The main item's quantity is restored, and every selected row is taken from its
				// tag again and put back into the table.
				mainItem.setQty(originalQuantity);
				for (PickItemRowData rowData : items) {
					PickItem rowItem = rowData.getItem();
					Tag rowTag = PickModule.getTagFromLocationArray(rowItem.getTag().getTagID(), pickLocations.get(rowItem.getPart().getNum()));
					if (rowTag != null) {
						rowTag.setQuantity(rowTag.getQuantity().subtract(UOMModule.convertQtyTo(rowItem.getUOM(), rowItem.getQty(), rowItem.getPart().getUomID())));
					}
					tblPickItemsModel.addRow(rowData);
				}
				UtilGui.showErrorMessageDialog(e.getMessage(), "Combine Error");
				return;
			}
		}

		// reselect the first item
		tblPickItemsModel.setSelectedID(0);

		// re-add the first pick item created
		tblPickItemsModel.addRow(new PickItemRowData(mainItem, compController, tblPickItemsModel, eveManager, mainData.isOverPickHasShort()));
		// The combined item gets a new row object but keeps the main row's over-pick flag. Combine
		// sends nothing to the server, so the change stays local until the pick is saved.
		compController.setModified(true);

		// no selection left in table
		clearPickItem();
		setPickItemEnabled(false);
	}

	/**
	 * Toggles the HOLD status of the selected items. Items put on hold have their tag quantity released and their source location, tag and
	 * tracking reset.
	 */
	private void btnHoldItemActionPerformed() {
		// Toggles each row: HOLD items go back to ENTERED_NEW, and other unfinished, uncommitted
		// items are put on HOLD, while finished and COMMITTED rows are skipped. BTO items never
		// change status either way, but when held they still lose their source location, tag and
		// tracking.
		List<PickItemRowData> items = tblPickItemsModel.getSelectedRowsData();

		for (PickItemRowData pickItem : items) {

			// skip finished and committed items
			if (pickItem.getItem().getStatus().isFinished() || (pickItem.getItem().getStatusID() == PickItemStatusConst.COMMITTED.getId())) {
				continue;
			}

			if (pickItem.getItem().getStatus() == PickItemStatusConst.HOLD) {
				PickItemStatusConst newStatus = PickItemStatusConst.ENTERED_NEW;

				// BTO items keep their status
				if (pickItem.getItem().getPickItemType() != PickItemTypeConst.BTO) {
					pickItem.getItem().setStatus(newStatus);
					PickItem item = pickItem.getItem();
					item.setStatus(newStatus);
				}
			} else {
				PickItem item = pickItem.getItem();
				// Quantity goes back to the tag only for INVENTORY parts in an ENTERED status,
				// since COMMITTED rows were skipped above.
				if ((pickItem.getItem().getStatus() == PickItemStatusConst.COMMITTED || pickItem.getItem().getStatus().isEntered())
						&& pickItem.getItem().getPart().getType() == PartTypeConst.INVENTORY) {

					Tag tag = PickModule.getTagFromLocationArray(item.getTag().getTagID(), pickLocations.get(item.getPart().getNum()));
					Quantity mainItemQty = UOMModule.convertQtyTo(item.getUOM(), item.getQty(), item.getPart().getUomID());
					if (tag != null) {
						tag.setQuantity(tag.getQuantity().add(mainItemQty));
					}

				}

				// If the pick is BTO, the status can't be set to HOLD
				if (pickItem.getItem().getPickItemType() != PickItemTypeConst.BTO) {
					pickItem.getItem().setStatus(PickItemStatusConst.HOLD);
					item.setStatus(PickItemStatusConst.HOLD);
				}
				// The item is left with no source location, a blank tag whose location has default
				// values, and empty tracking; keeping a tag object rather than null lets
				// getPickItems and later tag lookups still call item.getTag().
				item.setSourceLocation(null);
				Location location = new LocationImpl();
				location.setDefaultValues();
				Tag tag = new TagImpl();
				tag.setLocation(location);
				item.setTag(tag);
				item.setTracking(new TrackingImpl());
			}
		}

		// reload the pick with the updated items
		ArrayList<PickItem> items2 = getPickItems();
		// When getPickItems refuses the list (duplicate serials or over-pick), the pick is not
		// reloaded, but the short correction and the save below still run.
		if (items2 != null) {
			pick.setItemsList(items2);
			// Reloading through the public loadPick also applies the MOVE-type destination tag
			// visibility again.
			loadPick(pick, pickLocations, defaultLocHash, prefTagList);
		}

		// collect the IDs of all pick items
		ArrayList<Integer> allIDs = new ArrayList<Integer>();
		// Every item, selected or not, is passed to PickItemAssignment.updateShort together with
		// the current pickLocations, and its result replaces the table before the save.
		for (PickItem pickItem : getPickItemsFromTable()) {
			allIDs.add(pickItem.getPickItemID());
		}

		// Check for any shorts and correct them
		List<PickItem> newItems = PickItemAssignment.updateShort(allIDs, getPickItemsFromTable(), pickLocations);

		loadPickItems(newItems);
		if (pickModuleClient != null) {
			pickModuleClient.savePick(true);
		} else {
			pick.setItemsList(getPickItems());

			// need to save the pick
			savePick(pick);
		}
	}

	/**
	 * Display the dialog for choosing the serial numbers to pick for the selected item.
	 */
	private void btnTrackingActionPerformed() {
		// Uses the single selected row and the tag currently chosen in cboPickTag. The dialog
		// offers that tag's uncommitted serials, with the item's current serials preselected.
		PickItemRowData pickData = tblPickItemsModel.getSelectedRowData();
		PickItem pickItem = pickData.getItem();
		// The item's quantity is converted to the UOM with ID 1 and later compared with the number
		// of chosen serial boxes.
		Quantity qtyInUOM = UOMModule.convertQtyTo(pickItem.getUOM(), pickItem.getQty(), 1);

		Tracking tracking = pickItem.getTracking();
		Tag tag = ((TagRowData) cboPickTag.getSelectedItem()).getTag();
		ArrayList<SerialBox> sNums = tag.getTracking().getUncommittedSerialList();
		ArrayList<SerialBox> selectNums = tracking.getSerialList();
		sNums.sort(new Comparator<SerialBox>() {
			@Override
			public int compare(SerialBox o1, SerialBox o2) {
				// Boxes are ordered by their first serial compared as text, so "10" sorts before
				// "9".
				return o1.getSerialNum(0).getSerialNum().compareTo(o2.getSerialNum(0).getSerialNum());
			}
		});
		ChooseSerialsDialog dlgChooseSerials = new ChooseSerialsDialog(parentFrame, sNums, qtyInUOM, "Select Serials to Pick.");
		dlgChooseSerials.setSelectedSerialNumbers(selectNums);
		dlgChooseSerials.setTitle("Available Serial Numbers");
		dlgChooseSerials.setVisible(true);

		// If a number of serial numbers were chosen
		if (!dlgChooseSerials.getCanceled()) {
			// The choice is stored only if qtyInUOM.equals accepts the number of chosen boxes;
			// otherwise an error is shown and the tracking is unchanged. The serial tracking item
			// is replaced inside the item's own tracking object, so the row sees it without a
			// reload.
			ArrayList<SerialBox> selectedSerialList = dlgChooseSerials.getSelectedSerials();
			if (qtyInUOM.equals(selectedSerialList.size())) {
				TrackingItem trackingItem = tracking.getSerialTracking();
				trackingItem.setSerialList(new Quantity(selectedSerialList.size()), selectedSerialList);
				tracking.replaceTrackingItem(trackingItem);
				txtItemTracking.setText(tracking.trackingToString());
				compController.setModified(true);
			} else {
				UtilGui.showErrorMessageDialog("Wrong number of Serial Numbers Choosen.", "Serial Error");
			}
		}
	}

	/**
	 * Void the selected pick items that can be voided.
	 */
	private void btnVoidItemActionPerformed() {
		// Collects the selected items and asks for confirmation once if any of them is BTO;
		// declining cancels the whole void.
		ArrayList<PickItem> itemsSelected = new ArrayList<PickItem>();
		boolean hasBTOItem = false;
		for (PickItemRowData rowData : tblPickItemsModel.getSelectedRowsData()) {
			PickItem item = rowData.getItem();
			itemsSelected.add(item);
			if (item.getPickItemType() == PickItemTypeConst.BTO) {
				hasBTOItem = true;
			}
		}

		// If BTO warn the user before voiding
		if (hasBTOItem) {
			if (UtilGui.showConfirmDialog("Voiding this Pick will no longer force a pick of a Built To Order. Do you want to continue?",
							"Voiding Built To Order", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		// Get the actual Pick Items from the pick
		if (pickModuleClient != null) {
			// With a module client the pick comes from it; otherwise the table items are copied
			// into pick, and a null from getPickItems (failed checks) stops the void.
			pick = pickModuleClient.getPick();
		} else {
			ArrayList<PickItem> pickItems = getPickItems();
			if (pickItems == null) {
				return;
			}
			pick.setItemsList(pickItems);
		}

		// Items that are not saved yet are matched against the pick's items by order item and quantity
		ArrayList<PickItem> itemsToVoid = new ArrayList<PickItem>();
		// Saved items (ID above 0) are voided if isVoidable allows. An unsaved item is matched to
		// the first voidable pick item with the same order type, order item and quantity; for
		// example, an unsaved item of 4 on order item 12 takes the first voidable pick item of 4
		// on item 12.
		for (PickItem item : itemsSelected) {
			if (item.getPickItemID() > 0) {
				if (isVoidable(item)) {
					itemsToVoid.add(item);
				}
				continue;
			}

			for (PickItem pickItem : pick.getItemsList()) {
				if (pickItem.getOrderTypeID() == item.getOrderTypeID() && getOrderItemId(pickItem) == getOrderItemId(item)
						&& pickItem.getQty().equals(item.getQty()) && isVoidable(pickItem)) {
					itemsToVoid.add(pickItem);
					break;
				}
			}
		}
		// If no item in the list, nothing can be voided
		if (itemsToVoid.size() == 0) {
			return;
		}

		// All chosen items are voided on the server in one request, sent along with the pick.
		EVEvent request = eveManager.createRequest("Picking", "voidPickItems");
		request.addObject("Pick", pick);
		request.addObject("PickItems", itemsToVoid);
		EVEvent response = eveManager.sendAndWait(request);

		// If error, display error dialog
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Voiding Error");
		} else {
			if (pickModuleClient != null) {
				// After a void the pick is reloaded, either through the module client, which also
				// reruns its search, or by fetching it here, which refreshes pickLocations but
				// keeps defaultLocHash and prefTagList.
				pickModuleClient.loadPick(pick.getPickID());
				pickModuleClient.executeSearch();
			} else {
				// reload the pick
				EVEvent request2 = eveManager.createRequest("Picking", "getPick");
				request2.add("PickID", pick.getPickID());
				EVEvent response2 = eveManager.sendAndWait(request2);

				if (!response2.isMessageException()) {
					// This local shadows the field. loadPick stores it in the field, and the
					// FINISHED check below reads the field after that.
					Pick pick = (Pick) response2.getObject("Pick");
					pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response2.getObject("Location List");
					loadPick(pick);
				} else {
					String msg = response2.getString("message");
					UtilGui.showErrorMessageDialog(msg, "Void Error");
				}
			}

			// Selected items that are FINISHED in the current pick are reported as not voidable;
			// the contains test depends on how PickItem equality matches the selected objects to
			// those in the pick.
			ArrayList<String> shippedList = new ArrayList<String>();
			try {
				for (PickItem pickItem : pick.getItemsList()) {
					if (pickItem.getStatus() == PickItemStatusConst.FINISHED && itemsSelected.contains(pickItem)) {
						shippedList.add(pickItem.getPart().getNum());
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.ERROR, e.getMessage(), e);
			}

			if (!shippedList.isEmpty()) {
				StringBuilder msg = new StringBuilder("The following Pick Item(s) are either packed, shipped, or manufactured and cannot be voided:");
				for (String partNum : shippedList) {
					msg.append("\n").append(partNum);
				}
				UtilGui.showErrorMessageDialog(msg.toString(), "Pick Void");
			}
		}
	}

	/*
	 * Convenience Function that forwards the call to the main button combine action from the sidebar.
	 */
	private void menuItemCombineItemsActionPerformed() {
		// Same action as the toolbar button; the context menu item's enabled state is set
		// alongside the button's in setPickItemEnabled, loadPickItem and
		// tblPickItemsSelectionChanged.
		btnCombineItemsActionPerformed();
	}

	/*
	 * Convenience Function that forwards the call to the main button hold action from the sidebar.
	 */
	private void menuItemHoldActionPerformed() {
		btnHoldItemActionPerformed();
	}

	/*
	 * Convenience Function that forwards the call to the main button populate action from the sidebar.
	 */
	private void menuItemPopulateActionPerformed() {
		btnPopulateItemActionPerformed();
	}

	/*
	 * Convenience Function that forwards the call to the main button void action from the sidebar.
	 */
	private void menuItemLineVoidActionPerformed() {
		btnVoidItemActionPerformed();
	}

	/*
	 * Commits the selected items through the pick finish wizard.
	 */
	private void btnCommitItemActionPerformed() {
		// The wizard gets the row IDs of the selected rows. A backup is made by writing the pick
		// to XML and reading it back, so the wizard's changes can be dropped by restoring the
		// copy.
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (PickItemRowData rowData : tblPickItemsModel.getSelectedRowsData()) {
			items.add(rowData.getID());
		}

		pick.setItemsList(getPickItems());
		Pick backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);

		PickFinishWizard wizPick;
		try {
			// The wizard receives all table items and pickLocations; if it cannot be built, the
			// error is shown and the backup pick is reloaded.
			wizPick = new PickFinishWizard(parentFrame, items, getPickItemsFromTable(), pickLocations, pick.getLocationGroupID(), false, true);
		} catch (ExceptionMainFree e) {
			UtilGui.showExceptionDialog(e);
			pick = backupPick;
			loadPick(pick);
			return;
		}

		// On completion the wizard's item list replaces the table and the pick is saved; on cancel
		// the backup is loaded, through the module client when one is attached.
		if (wizPick.showWizard(false)) {
			ArrayList<PickItem> newItems = wizPick.getPickItems();
			loadPickItems(newItems);

			if (pickModuleClient != null) {
				pickModuleClient.savePick(true);
			} else {
				pick.setItemsList(getPickItems());
				savePick(pick);
			}
		} else {
			pick = backupPick;

			if (pickModuleClient != null) {
				pickModuleClient.loadPick(pick);
			} else {
				loadPick(pick);
			}
		}
	}

	/*
	 * Convenience Function that forwards the call to the main button commit action from the sidebar.
	 */
	private void menuItemLineCommitActionPerformed() {
		btnCommitItemActionPerformed();
	}

	/*
	 * Starts the selected items.
	 */
	private void btnStartItemActionPerformed() {
		PickItem pItem;
		ArrayList<Integer> usedList;

		usedList = new ArrayList<Integer>();

		// collect the IDs of the selected items
		for (PickItemRowData rowData : tblPickItemsModel.getSelectedRowsData()) {
			// Selected items are identified by pick item ID here, while commit and finish pass row
			// IDs.
			pItem = rowData.getItem();
			usedList.add(pItem.getPickItemID());
		}

		ArrayList<PickItem> pickItems = getPickItems();
		if (pickItems == null) {
			return;
		}
		pick.setItemsList(pickItems);
		Pick backupPick;
		try {
			// A backup copy is taken through XML before the status update, so a failure there can
			// restore the pick as it was.
			backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);
		} catch (ExceptionMainFree e) {
			DlgExceptionMain.showError(e);
			return;
		}

		ArrayList<PickItem> newItems;
		try {
			// updateItemStatus receives the selected IDs and a fresh list from getPickItems, which
			// runs its checks a second time and can show its dialogs again.
			newItems = PickItemAssignment.updateItemStatus(usedList, getPickItems(), pickLocations, pick.getLocationGroupID(), true);
		} catch (ExceptionMainFree e) {
			UtilGui.showExceptionDialog(e);
			pick = backupPick;
			loadPick(pick);
			return;
		}

		loadPickItems(newItems);
		if (pickModuleClient != null) {
			pickModuleClient.savePick(true);
		} else {
			pick.setItemsList(getPickItems());

			// need to save the pick.
			savePick(pick);
		}
	}

	/*
	 * Convenience Function that forwards the call to the main button start action from the sidebar.
	 */
	private void menuItemLineStartActionPerformed() {
		btnStartItemActionPerformed();
	}

	/**
	 * Display the detail of a specific order item when selected
	 */
	private void tblPickItemsSelectionChanged() {
		// While the table is enabled, the selection drives the edit area: one row loads that item
		// and sets the action buttons by its status, several rows clear the fields and enable only
		// the multi-row actions, and no selection clears and disables everything.
		if (tblPickItems.isEnabled()) {
			if (tblPickItemsModel.getSelectedRowsData().size() < 1) {
				PickItemRowData data = tblPickItemsModel.getSelectedRowData();
				if (data != null) {
					loadPickItem(data.getItem());
				}
			}

			if (tblPickItems.getSelectedRowCount() == 1) {
				// Enable inventory item button on one selection
				PickItemRowData data = tblPickItemsModel.getSelectedRowData();
				loadPickItem(data.getItem());

				// Inventory is offered only for INVENTORY parts. Commit and Find need STARTED or
				// an ENTERED status, Finish also allows COMMITTED, and Start needs an ENTERED
				// status, each with its right; for example, a COMMITTED item can be finished but
				// not started or committed again.
				btnInventory.setEnabled(data.getItem().getPart().getType() == PartTypeConst.INVENTORY);
				PickItemStatusConst status = data.getItem().getStatus();

				// Enable action buttons based on Status
				btnCommitItem.setEnabled((status.equals(PickItemStatusConst.STARTED) || status.isEntered()) && canCommit);
				menuItemLineCommit.setEnabled((status.equals(PickItemStatusConst.STARTED) || status.isEntered()) && canCommit);

				btnPopulateItem.setEnabled((status.equals(PickItemStatusConst.STARTED) || status.isEntered()) && canCommit);
				menuItemPopulate.setEnabled((status.equals(PickItemStatusConst.STARTED) || status.isEntered()) && canCommit);

				btnFinishItem.setEnabled((status.equals(PickItemStatusConst.COMMITTED) || status.equals(PickItemStatusConst.STARTED) || status.isEntered())
						&& canFinish);
				menuItemLineFinish.setEnabled((status.equals(PickItemStatusConst.COMMITTED) || status.equals(PickItemStatusConst.STARTED) || status
						.isEntered()) && canFinish);

				btnStartItem.setEnabled(status.isEntered() && canStart);
				menuItemLineStart.setEnabled(status.isEntered() && canStart);

				// Disable combine button on one selection
				btnCombineItems.setEnabled(false);
				// A single row cannot be combined, so combine is turned off for one selection.
				menuItemCombineItems.setEnabled(false);
			} else if (tblPickItems.getSelectedRowCount() > 1) {
				// If multiple items selected, clear the item display and enable the multi-item actions
				clearPickItem();
				setPickItemEnabled(false);

				// With several rows, void, commit, finish and start depend only on rights, not on
				// each item's status; the action methods then apply their own per-item rules, such
				// as void filtering by isVoidable and hold skipping finished and COMMITTED rows.
				boolean voidPickItem = canVoid;

				// Destination, Slot Number, Combine and Hold are available for multiple items
				cboDestLoc.setEnabled(true);
				txtSlotNum.setEnabled(true);
				btnCombineItems.setEnabled(true);
				menuItemCombineItems.setEnabled(true);
				btnHoldItem.setEnabled(true);
				menuItemHold.setEnabled(true);
				btnPopulateItem.setEnabled(canCommit);
				menuItemPopulate.setEnabled(canCommit);

				btnVoidItem.setEnabled(voidPickItem);
				btnInventory.setEnabled(false);

				menuItemLineVoid.setEnabled(voidPickItem);
				btnCommitItem.setEnabled(canCommit);
				menuItemLineCommit.setEnabled(canCommit);
				btnFinishItem.setEnabled(canFinish);
				menuItemLineFinish.setEnabled(canFinish);
				btnStartItem.setEnabled(canStart);
				menuItemLineStart.setEnabled(canStart);
			} else {
				// If selection is empty, clear the displays
				clearPickItem();
				setPickItemEnabled(false);
			}
		} else {
			// If table is disabled, clear information
			clearPickItem();
			setPickItemEnabled(false);
		}
	}

	/*
	 * Finishes the selected items through the pick finish wizard.
	 */
	private void btnFinishItemActionPerformed() {
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (PickItemRowData rowData : tblPickItemsModel.getSelectedRowsData()) {
			items.add(rowData.getID());
		}

		// Same backup and wizard flow as commit; a failed XML copy shows the error and stops
		// before the wizard opens.
		pick.setItemsList(getPickItems());
		Pick backupPick;
		try {
			backupPick = (Pick) UtilXML.getObject(pick.getXml(), PickImpl.class);
		} catch (ExceptionMainFree e) {
			DlgExceptionMain.showError(e);
			return;
		}

		PickFinishWizard wizPick;
		try {
			wizPick = new PickFinishWizard(parentFrame, items, getPickItemsFromTable(), pickLocations, pick.getLocationGroupID(), false, true);
		} catch (ExceptionMainFree e) {
			UtilGui.showExceptionDialog(e);
			pick = backupPick;
			loadPick(pick);
			return;
		}

		if (wizPick.showWizard(false)) {
			ArrayList<PickItem> newItems = wizPick.getPickItems();

			// fix-up all the new pick Items updated statuses
			for (PickItem newItem : newItems) {
				// After the wizard, finishable items are marked FINISHED when their ID is among
				// the selected ones, or when they are unsaved (ID below 1) and their part is of
				// INVENTORY type; all other items keep the status the wizard gave them.
				if (newItem.isFinishable()) {
					if (items.contains(newItem.getPickItemID()) || (newItem.getPickItemID() < 1 && newItem.getPart().getType() == PartTypeConst.INVENTORY)) {
						newItem.setStatus(PickItemStatusConst.FINISHED);
					}
				}
			}

			loadPickItems(newItems);

			if (pickModuleClient != null) {
				pickModuleClient.savePick(true);
			} else {
				pick.setItemsList(getPickItems());
				savePick(pick);
			}
		} else {
			pick = backupPick;

			if (pickModuleClient != null) {
				pickModuleClient.loadPick(pick);
			} else {
				loadPick(pick);
			}
		}
	}

	/*
	 * Convenience Function that forwards the call to the main button finish action from the sidebar.
	 */
	private void menuItemLineFinishActionPerformed() {
		btnFinishItemActionPerformed();
	}

	/**
	 * Display the detail of a specific order item when selected
	 */
	private void tblPickItemsKeyReleased(KeyEvent e) {
		// Only check the UP and DOWN ARROWS and Enter key
		int keyPressed = e.getKeyCode();
		// Arrow and Enter keys run the selection handler again; the table's selection listener
		// also calls it, so one keyboard move can run it twice.
		if (keyPressed == KeyEvent.VK_UP || keyPressed == KeyEvent.VK_DOWN || keyPressed == KeyEvent.VK_ENTER) {
			tblPickItemsSelectionChanged();
		}
	}

	/**
	 * Returns the order item id from the pick item depending on the order type.
	 * 
	 * @return
	 */
	private int getOrderItemId(PickItem item) {
		// PO, WO and TO each use their own item ID; every other order type falls back to the SO
		// item ID. For example, a work-order pick item is compared by its WO item ID in
		// loadPickItems, checkCombinable and the void matching.
		OrderTypeConst orderType = OrderTypeConst.getConstant(item.getOrderTypeID());
		switch (orderType) {
			case PO:
				return item.getPoItemId();
			case WO:
				return item.getWoItemId();
			case TO:
				return item.getXoItemId();
			default:
				return item.getSoItemId();
		}
	}

	/**
	 * Opens the inventory module for the part of the selected pick item.
	 */
	private void btnInventoryActionPerformed() {

		// Get the selected rows
		List<PickItemRowData> rowDataList = tblPickItemsModel.getSelectedRowsData();

		// Verify there is exactly one row
		if (Util.isEmpty(rowDataList) || rowDataList.size() > 1) {
			// Needs exactly one selected row; no row or several rows do nothing.
			return;
		}

		if (clientModule != null) {
			if (clientModule.hasAccess(InventoryModule.ACCESS_VIEW)) {
				// The inventory module is shown first and then asked to load the selected item's
				// part by part ID.
				clientModule.showModule("Inventory");
				InventoryModuleClient moduleClient = (InventoryModuleClient) clientModule.getModule("Inventory");

				int partId = rowDataList.get(0).getItem().getPart().getID();

				moduleClient.loadSelectedPart(partId);
			} else {
				UtilGui.showMessageDialog("You do not have rights to the inventory module. Please contact system administrator to gain additional rights.",
						"Security Rights", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Builds the item table with its side toolbar, the edit area for location, tag, destination,
	 * slot, tracking and notes, the modal destination tag dialog and the table's context menu, and
	 * attaches each control's listener to its handler method in this class.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		pnlItemMain = new JPanel();
		pnlItemInfo = new JPanel();
		lblPickLoc = new JLabel();
		cboPickLoc = new JLookupComboBox();
		lblPickTag = new JLabel();
		cboPickTag = new JLookupComboBox();
		btnFindPickTag = new FBSideToolbarButton();
		lblDestLoc = new JLabel();
		cboDestLoc = new FBComboBox();
		lblDestTag = new JLabel();
		txtDestTag = new JTextField();
		btnFindDestTag = new FBSideToolbarButton();
		lblSlotNum = new JLabel();
		txtSlotNum = new JTextField();
		lblItemTracking = new JLabel();
		scrItemTracking = new JScrollPane();
		txtItemTracking = new JTextArea();
		tbrTracking = new FBSideToolbar();
		btnTracking = new FBSideToolbarButton();
		panel1 = new IconTitleBorderPanel();
		scrItemNote = new JScrollPane();
		txtItemNote = new JTextArea();
		scrPickItems = new JScrollPane();
		tblPickItems = new FBTable();
		tbrPickItem = new FBSideToolbar();
		btnCombineItems = new FBSideToolbarButton();
		btnHoldItem = new FBSideToolbarButton();
		btnStartItem = new FBSideToolbarButton();
		btnCommitItem = new FBSideToolbarButton();
		btnPopulateItem = new FBSideToolbarButton();
		btnFinishItem = new FBSideToolbarButton();
		btnVoidItem = new FBSideToolbarButton();
		btnInventory = new FBSideToolbarButton();
		dlgDestTag = new JDialog();
		pnlDestTagMain = new JPanel();
		radMoveTag = new JRadioButton();
		radExistingTag = new JRadioButton();
		cboExistingTag = new JLookupComboBox();
		radNewTag = new JRadioButton();
		pnlDestTagSpacer = new JPanel();
		pnlDestTagButtons = new JPanel();
		btnDestTagOk = new JButton();
		btnDestTagCancel = new JButton();
		pickItemContextMenu = new JPopupMenu();
		menuItemCombineItems = new JMenuItem();
		menuItemHold = new JMenuItem();
		menuItemLineStart = new JMenuItem();
		menuItemLineCommit = new JMenuItem();
		menuItemPopulate = new JMenuItem();
		menuItemLineFinish = new JMenuItem();
		menuItemLineVoid = new JMenuItem();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

		//======== pnlItemMain ========
		{
			pnlItemMain.setName("pnlItemMain");
			pnlItemMain.setLayout(new GridBagLayout());
			((GridBagLayout)pnlItemMain.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)pnlItemMain.getLayout()).rowHeights = new int[] {0, 0, 0};
			((GridBagLayout)pnlItemMain.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlItemMain.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

			//======== pnlItemInfo ========
			{
				pnlItemInfo.setName("PickItemInfoPnl");
				pnlItemInfo.setLayout(new GridBagLayout());
				((GridBagLayout)pnlItemInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0, 0.0};

				//---- lblPickLoc ----
				lblPickLoc.setText("Pick Location:");
				lblPickLoc.setName("PickItemPickLocLbl");
				pnlItemInfo.add(lblPickLoc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- cboPickLoc ----
				cboPickLoc.setModel(new DefaultComboBoxModel<>(new String[] {
				}));
				cboPickLoc.setMinimumSize(new Dimension(150, 21));
				cboPickLoc.setName("PickItemPickLocCbo");
				cboPickLoc.setPreferredSize(new Dimension(150, 21));
				// A Swing combo box sends item events for both the deselected and the selected
				// entry, so cboPickLocActionPerformed can run more than once per change; its
				// negative-ID branch handles the no-selection case.
				cboPickLoc.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						cboPickLocActionPerformed();
					}
				});
				pnlItemInfo.add(cboPickLoc, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 0, 5), 0, 0));

				//---- lblPickTag ----
				lblPickTag.setText("Tag:");
				lblPickTag.setName("PickItemPickTagLbl");
				pnlItemInfo.add(lblPickTag, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- cboPickTag ----
				cboPickTag.setMinimumSize(new Dimension(75, 21));
				cboPickTag.setName("PickItemPickTagTxt");
				cboPickTag.setPreferredSize(new Dimension(150, 21));
				// The tag combo uses an action listener instead, so cboPickTagActionPerformed runs
				// once per action on the combo.
				cboPickTag.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cboPickTagActionPerformed();
					}
				});
				pnlItemInfo.add(cboPickTag, new GridBagConstraints(3, 0, 3, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 0, 1), 0, 0));

				//---- btnFindPickTag ----
				btnFindPickTag.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
				btnFindPickTag.setToolTipText("Search for Tag");
				btnFindPickTag.setFocusable(false);
				btnFindPickTag.setMaximumSize(new Dimension(21, 21));
				btnFindPickTag.setMinimumSize(new Dimension(21, 21));
				btnFindPickTag.setName("PickItemFindPickTagBtn");
				btnFindPickTag.setPreferredSize(new Dimension(21, 21));
				btnFindPickTag.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnFindPickTagActionPerformed();
					}
				});
				pnlItemInfo.add(btnFindPickTag, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 1), 0, 0));

				//---- lblDestLoc ----
				lblDestLoc.setText("Destination:");
				lblDestLoc.setName("PickItemDestLocLbl");
				pnlItemInfo.add(lblDestLoc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- cboDestLoc ----
				cboDestLoc.setName("fbcbDestLoc");
				cboDestLoc.setDropDownWidth(300);
				pnlItemInfo.add(cboDestLoc, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 0, 5), 0, 0));

				//---- lblDestTag ----
				lblDestTag.setText("Tag:");
				lblDestTag.setName("PickItemDestTagLbl");
				pnlItemInfo.add(lblDestTag, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- txtDestTag ----
				txtDestTag.setMinimumSize(new Dimension(75, 21));
				txtDestTag.setName("PickItemDestTagCbo");
				txtDestTag.setPreferredSize(new Dimension(150, 21));
				// The destination tag field applies its text on every key release, not on Enter or
				// loss of focus, so partial input is parsed as it is typed.
				txtDestTag.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						txtDestTagKeyReleased();
					}
				});
				pnlItemInfo.add(txtDestTag, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 4, 0, 1), 0, 0));

				//---- btnFindDestTag ----
				btnFindDestTag.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
				btnFindDestTag.setToolTipText("Search for Tag");
				btnFindDestTag.setFocusable(false);
				btnFindDestTag.setMaximumSize(new Dimension(21, 21));
				btnFindDestTag.setMinimumSize(new Dimension(21, 21));
				btnFindDestTag.setName("PickItemFindDestTagBtn");
				btnFindDestTag.setPreferredSize(new Dimension(21, 21));
				btnFindDestTag.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnFindDestTagActionPerformed();
					}
				});
				pnlItemInfo.add(btnFindDestTag, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 2, 0, 5), 0, 0));

				//---- lblSlotNum ----
				lblSlotNum.setText("Slot:");
				lblSlotNum.setName("PickItemSlotNumLbl");
				pnlItemInfo.add(lblSlotNum, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- txtSlotNum ----
				txtSlotNum.setText("#");
				txtSlotNum.setMinimumSize(new Dimension(25, 21));
				txtSlotNum.setName("PickItemSlotNumTxt");
				txtSlotNum.setPreferredSize(new Dimension(25, 21));
				// Like the destination tag field, the slot field is applied on each key release
				// through txtSlotNumKeyReleased.
				txtSlotNum.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						txtSlotNumKeyReleased();
					}
				});
				pnlItemInfo.add(txtSlotNum, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 0, 0, 0), 0, 0));

				//---- lblItemTracking ----
				lblItemTracking.setText("Tracking:");
				lblItemTracking.setName("PickItemsItemTrackingLbl");
				pnlItemInfo.add(lblItemTracking, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 0), 0, 0));

				//======== scrItemTracking ========
				{
					scrItemTracking.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					scrItemTracking.setMinimumSize(new Dimension(100, 40));
					scrItemTracking.setName("PickItemsItemTrackingScr");
					scrItemTracking.setPreferredSize(new Dimension(100, 40));

					//---- txtItemTracking ----
					txtItemTracking.setColumns(20);
					// Tracking text is display-only; serials are changed through btnTracking,
					// which writes the new text back here.
					txtItemTracking.setEditable(false);
					txtItemTracking.setLineWrap(true);
					txtItemTracking.setRows(2);
					txtItemTracking.setName("PickItemsItemTrackingTxa");
					scrItemTracking.setViewportView(txtItemTracking);
				}
				pnlItemInfo.add(scrItemTracking, new GridBagConstraints(1, 2, 6, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//======== tbrTracking ========
				{
					tbrTracking.setBorder(null);
					tbrTracking.setOrientation(SwingConstants.VERTICAL);
					tbrTracking.setRollover(true);
					tbrTracking.setName("PickItemsTrackingButtonsBar");
					tbrTracking.setOpaque(false);

					//---- btnTracking ----
					btnTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
					btnTracking.setToolTipText("Edit Tracking Information");
					btnTracking.setName("PickItemsTrackingBtn");
					btnTracking.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							btnTrackingActionPerformed();
						}
					});
					tbrTracking.add(btnTracking);
				}
				pnlItemInfo.add(tbrTracking, new GridBagConstraints(7, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 0, 0, 0), 0, 0));

				//======== panel1 ========
				{
					panel1.setTitle("Notes");
					panel1.setType(IconTitleBorderPanel.IconConst.Notes);
					panel1.setName("panel1");
					panel1.setLayout(new GridBagLayout());
					((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {1.0};
					((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {1.0};

					//======== scrItemNote ========
					{
						scrItemNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						scrItemNote.setMinimumSize(new Dimension(100, 40));
						scrItemNote.setName("PickItemsNoteScr");
						scrItemNote.setPreferredSize(new Dimension(100, 40));

						//---- txtItemNote ----
						txtItemNote.setColumns(20);
						// Notes are read-only in this panel; loadPickItem fills them from the
						// item.
						txtItemNote.setEditable(false);
						txtItemNote.setLineWrap(true);
						txtItemNote.setRows(2);
						txtItemNote.setName("PickItemsItemNoteTxa");
						scrItemNote.setViewportView(txtItemNote);
					}
					panel1.add(scrItemNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 5, 0, 0), 0, 0));
				}
				pnlItemInfo.add(panel1, new GridBagConstraints(0, 3, 8, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlItemMain.add(pnlItemInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//======== scrPickItems ========
			{
				scrPickItems.setName("PickscrPickItemsScrollPane");

				//---- tblPickItems ----
				tblPickItems.setName("tblPickItems");
				// Mouse release handles Alt-click images and the context menu, while key release
				// and selection changes both lead to tblPickItemsSelectionChanged.
				tblPickItems.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseReleased(MouseEvent e) {
						tblPickItemsMouseReleased(e);
					}
				});
				tblPickItems.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						tblPickItemsKeyReleased(e);
					}
				});
				tblPickItems.addSelectionListener(new FBTableSelectionListener() {
					@Override
					public void selectionChanged(ListSelectionEvent e) {
						tblPickItemsSelectionChanged();
					}
				});
				scrPickItems.setViewportView(tblPickItems);
			}
			pnlItemMain.add(scrPickItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//======== tbrPickItem ========
			{
				tbrPickItem.setName("tbrPickItem");

				//---- btnCombineItems ----
				btnCombineItems.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/edit/copy.png")));
				btnCombineItems.setToolTipText("Combine currently selected Items into one Pick Item.");
				btnCombineItems.setLarger(true);
				btnCombineItems.setText("Combine");
				btnCombineItems.setName("btnCombineItems");
				btnCombineItems.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnCombineItemsActionPerformed();
					}
				});
				tbrPickItem.add(btnCombineItems);

				//---- btnHoldItem ----
				btnHoldItem.setIcon(new ImageIcon(getClass().getResource("/icon24/status/pause.png")));
				btnHoldItem.setToolTipText("Toggle Hold Status");
				btnHoldItem.setLarger(true);
				btnHoldItem.setText("Hold");
				btnHoldItem.setName("btnHoldItem");
				btnHoldItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnHoldItemActionPerformed();
					}
				});
				tbrPickItem.add(btnHoldItem);

				//---- btnStartItem ----
				btnStartItem.setIcon(new ImageIcon(getClass().getResource("/icon24/status/start.png")));
				btnStartItem.setToolTipText("Start currently selected items");
				btnStartItem.setLarger(true);
				btnStartItem.setText("Start");
				btnStartItem.setName("btnStartItem");
				btnStartItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnStartItemActionPerformed();
					}
				});
				tbrPickItem.add(btnStartItem);

				//---- btnCommitItem ----
				btnCommitItem.setIcon(new ImageIcon(getClass().getResource("/icon24/status/commit.png")));
				btnCommitItem.setToolTipText("Commit currently selected items");
				btnCommitItem.setLarger(true);
				btnCommitItem.setText("Commit");
				btnCommitItem.setName("btnCommitItem");
				btnCommitItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnCommitItemActionPerformed();
					}
				});
				tbrPickItem.add(btnCommitItem);

				//---- btnPopulateItem ----
				btnPopulateItem.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/others/auto_assign.png")));
				btnPopulateItem.setToolTipText("Have Fishbowl find some tags for selected items.");
				btnPopulateItem.setLarger(true);
				btnPopulateItem.setText("Find");
				btnPopulateItem.setName("btnPopulateItem");
				btnPopulateItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnPopulateItemActionPerformed();
					}
				});
				tbrPickItem.add(btnPopulateItem);

				//---- btnFinishItem ----
				btnFinishItem.setIcon(new ImageIcon(getClass().getResource("/icon24/status/check_blue.png")));
				btnFinishItem.setToolTipText("Finish currently selected items");
				btnFinishItem.setLarger(true);
				btnFinishItem.setText("Finish");
				btnFinishItem.setName("btnFinishItem");
				btnFinishItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnFinishItemActionPerformed();
					}
				});
				tbrPickItem.add(btnFinishItem);

				//---- btnVoidItem ----
				btnVoidItem.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
				btnVoidItem.setToolTipText("Void currently selected items");
				btnVoidItem.setLarger(true);
				btnVoidItem.setText("Void");
				btnVoidItem.setName("btnVoidItem");
				btnVoidItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnVoidItemActionPerformed();
					}
				});
				tbrPickItem.add(btnVoidItem);

				//---- btnInventory ----
				btnInventory.setIcon(new ImageIcon(getClass().getResource("/module/inventory24.png")));
				btnInventory.setToolTipText("Load the inventory module for the selected pick item.");
				btnInventory.setLarger(true);
				btnInventory.setText("Inventory");
				btnInventory.setName("btnInventory");
				btnInventory.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnInventoryActionPerformed();
					}
				});
				tbrPickItem.add(btnInventory);
			}
			pnlItemMain.add(tbrPickItem, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		add(pnlItemMain, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== dlgDestTag ========
		{
			dlgDestTag.setTitle("Select Destination Tag");
			// Being modal, the dialog blocks btnFindDestTagActionPerformed at setVisible(true)
			// until OK or Cancel hides it.
			dlgDestTag.setModal(true);
			dlgDestTag.setName("dlgDestTag");
			dlgDestTag.setResizable(false);
			Container dlgDestTagContentPane = dlgDestTag.getContentPane();
			dlgDestTagContentPane.setLayout(new BorderLayout());

			//======== pnlDestTagMain ========
			{
				pnlDestTagMain.setName("pnlDestTagMain");
				pnlDestTagMain.setLayout(new GridBagLayout());
				((GridBagLayout)pnlDestTagMain.getLayout()).columnWeights = new double[] {0.0, 1.0};

				//---- radMoveTag ----
				radMoveTag.setText("Move Tag");
				radMoveTag.setToolTipText("Keep the Same Tag Number, just move it to the given location.");
				radMoveTag.setBorder(BorderFactory.createEmptyBorder());
				radMoveTag.setFocusable(false);
				radMoveTag.setMargin(new Insets(0, 0, 0, 0));
				radMoveTag.setName("PickMoveTagRdb");
				pnlDestTagMain.add(radMoveTag, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(12, 6, 0, 0), 0, 0));

				//---- radExistingTag ----
				radExistingTag.setText("Existing Tag:");
				radExistingTag.setToolTipText("Move the given quantity into this existing tag.");
				radExistingTag.setBorder(BorderFactory.createEmptyBorder());
				radExistingTag.setFocusable(false);
				radExistingTag.setMargin(new Insets(0, 0, 0, 0));
				radExistingTag.setName("PickExistingTagRdb");
				pnlDestTagMain.add(radExistingTag, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(12, 6, 0, 0), 0, 0));

				//---- cboExistingTag ----
				cboExistingTag.setName("PickExistingTagCbo");
				cboExistingTag.setPreferredSize(new Dimension(100, 20));
				cboExistingTag.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cboExistingTagActionPerformed();
					}
				});
				pnlDestTagMain.add(cboExistingTag, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(9, 3, 0, 0), 0, 0));

				//---- radNewTag ----
				radNewTag.setText("New Tag");
				radNewTag.setToolTipText("Create a new tag for the given quantity.");
				radNewTag.setBorder(BorderFactory.createEmptyBorder());
				radNewTag.setFocusable(false);
				radNewTag.setMargin(new Insets(0, 0, 0, 0));
				radNewTag.setName("PickNewTagRdb");
				pnlDestTagMain.add(radNewTag, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(12, 6, 0, 0), 0, 0));

				//======== pnlDestTagSpacer ========
				{
					pnlDestTagSpacer.setName("pnlDestTagSpacer");
					pnlDestTagSpacer.setLayout(new FlowLayout());
				}
				pnlDestTagMain.add(pnlDestTagSpacer, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			dlgDestTagContentPane.add(pnlDestTagMain, BorderLayout.CENTER);

			//======== pnlDestTagButtons ========
			{
				pnlDestTagButtons.setBorder(new EtchedBorder());
				pnlDestTagButtons.setName("pnlDestTagButtons");
				pnlDestTagButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

				//---- btnDestTagOk ----
				btnDestTagOk.setMnemonic('o');
				btnDestTagOk.setText("Ok");
				btnDestTagOk.setName("PickDestTagOkBtn");
				btnDestTagOk.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnDestTagOkActionPerformed();
					}
				});
				pnlDestTagButtons.add(btnDestTagOk);

				//---- btnDestTagCancel ----
				btnDestTagCancel.setMnemonic('c');
				btnDestTagCancel.setText("Cancel");
				btnDestTagCancel.setName("btnDestTagCancel");
				btnDestTagCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnDestTagCancelActionPerformed();
					}
				});
				pnlDestTagButtons.add(btnDestTagCancel);
			}
			dlgDestTagContentPane.add(pnlDestTagButtons, BorderLayout.SOUTH);
		}

		//======== pickItemContextMenu ========
		{
			pickItemContextMenu.setName("pickItemContextMenu");

			//---- menuItemCombineItems ----
			menuItemCombineItems.setText("Combine");
			menuItemCombineItems.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/copy.png")));
			// The menu accelerators use the same Ctrl+Shift letters that the constructor registers
			// on the toolbar buttons.
			menuItemCombineItems.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemCombineItems.setToolTipText("Combine currently selected Items into one Pick Item");
			menuItemCombineItems.setName("menuItemCombineItems");
			menuItemCombineItems.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemCombineItemsActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemCombineItems);

			//---- menuItemHold ----
			menuItemHold.setText("Hold");
			menuItemHold.setIcon(new ImageIcon(getClass().getResource("/icon16/status/pause.png")));
			menuItemHold.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemHold.setName("menuItemHold");
			menuItemHold.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemHoldActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemHold);

			//---- menuItemLineStart ----
			menuItemLineStart.setText("Start");
			menuItemLineStart.setIcon(new ImageIcon(getClass().getResource("/icon16/status/start.png")));
			menuItemLineStart.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemLineStart.setToolTipText("Start currently selected items");
			menuItemLineStart.setName("menuItemLineStart");
			menuItemLineStart.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemLineStartActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemLineStart);

			//---- menuItemLineCommit ----
			menuItemLineCommit.setText("Commit");
			menuItemLineCommit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_commit.png")));
			menuItemLineCommit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemLineCommit.setToolTipText("Commit currently selected items");
			menuItemLineCommit.setName("menuItemLineCommit");
			menuItemLineCommit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemLineCommitActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemLineCommit);

			//---- menuItemPopulate ----
			menuItemPopulate.setText("Auto Assign");
			menuItemPopulate.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/others/auto_assign.png")));
			menuItemPopulate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemPopulate.setToolTipText("Have Fishbowl find some tags for this item");
			menuItemPopulate.setName("menuItemPopulate");
			menuItemPopulate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemPopulateActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemPopulate);

			//---- menuItemLineFinish ----
			menuItemLineFinish.setText("Finish");
			menuItemLineFinish.setIcon(new ImageIcon(getClass().getResource("/icon16/status/check_blue.png")));
			menuItemLineFinish.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemLineFinish.setToolTipText("Finish currently selected items");
			menuItemLineFinish.setName("menuItemLineFinish");
			menuItemLineFinish.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemLineFinishActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemLineFinish);

			//---- menuItemLineVoid ----
			menuItemLineVoid.setText("Void");
			menuItemLineVoid.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_void.png")));
			menuItemLineVoid.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			menuItemLineVoid.setToolTipText("Void currently selected items");
			menuItemLineVoid.setName("menuItemLineVoid");
			menuItemLineVoid.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					menuItemLineVoidActionPerformed();
				}
			});
			pickItemContextMenu.add(menuItemLineVoid);
		}
		// JFormDesigner - End of component initialization //GEN-END:initComponents

		ButtonGroup grpDestTag = new ButtonGroup();
		// Grouping the three radio buttons lets only one be selected at a time, which
		// btnDestTagOkActionPerformed relies on when it tests them in order.
		grpDestTag.add(radMoveTag);
		grpDestTag.add(radExistingTag);
		grpDestTag.add(radNewTag);
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel pnlItemMain;
	private JPanel pnlItemInfo;
	private JLabel lblPickLoc;
	/**
	 * Holds LocationRowData entries built by convertLocationInfoToListItem;
	 * cboPickLocActionPerformed casts the selected entry back to that type.
	 */
	private JLookupComboBox cboPickLoc;
	private JLabel lblPickTag;
	/**
	 * Holds common TagRowData entries taken from the chosen location; cboPickTagActionPerformed
	 * and btnTrackingActionPerformed cast the selection back to that type.
	 */
	private JLookupComboBox cboPickTag;
	private FBSideToolbarButton btnFindPickTag;
	private JLabel lblDestLoc;
	/**
	 * Destination location combo, driven by a LocationFilter search; its change listener calls
	 * setDestLocation for each selected row.
	 */
	private FBComboBox<LocationFBRowData> cboDestLoc;
	private JLabel lblDestTag;
	private JTextField txtDestTag;
	private FBSideToolbarButton btnFindDestTag;
	private JLabel lblSlotNum;
	private JTextField txtSlotNum;
	private JLabel lblItemTracking;
	private JScrollPane scrItemTracking;
	private JTextArea txtItemTracking;
	private FBSideToolbar tbrTracking;
	private FBSideToolbarButton btnTracking;
	private IconTitleBorderPanel panel1;
	private JScrollPane scrItemNote;
	private JTextArea txtItemNote;
	private JScrollPane scrPickItems;
	private FBTable tblPickItems;
	private FBSideToolbar tbrPickItem;
	private FBSideToolbarButton btnCombineItems;
	private FBSideToolbarButton btnHoldItem;
	private FBSideToolbarButton btnStartItem;
	private FBSideToolbarButton btnCommitItem;
	private FBSideToolbarButton btnPopulateItem;
	private FBSideToolbarButton btnFinishItem;
	private FBSideToolbarButton btnVoidItem;
	private FBSideToolbarButton btnInventory;
	private JDialog dlgDestTag;
	private JPanel pnlDestTagMain;
	private JRadioButton radMoveTag;
	private JRadioButton radExistingTag;
	/**
	 * Filled on each destination tag search with the compatible tags returned by the server.
	 */
	private JLookupComboBox cboExistingTag;
	private JRadioButton radNewTag;
	private JPanel pnlDestTagSpacer;
	private JPanel pnlDestTagButtons;
	private JButton btnDestTagOk;
	private JButton btnDestTagCancel;
	private JPopupMenu pickItemContextMenu;
	private JMenuItem menuItemCombineItems;
	private JMenuItem menuItemHold;
	private JMenuItem menuItemLineStart;
	private JMenuItem menuItemLineCommit;
	private JMenuItem menuItemPopulate;
	private JMenuItem menuItemLineFinish;
	private JMenuItem menuItemLineVoid;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
