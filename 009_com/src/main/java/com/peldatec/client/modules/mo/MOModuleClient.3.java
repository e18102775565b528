package com.peldatec.client.modules.mo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.mo.data.MOItemRowTreeData;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.uom.UOMModuleClient;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.mo.panels.MOSearchPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldPercent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.AutoResizingTextArea;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MOModuleClient extends ClientModuleImpl {

	private static final Logger LOGGER = FBLogger.getLogger(MOModuleClient.class);

	protected MO mo;
	private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;
	protected boolean loading;
	private boolean loadFromEnter = false;
	private boolean unissue;
	private UtilResourceBundle resourceBundle = new UtilResourceBundle();

	private MOSearchPanel pnlMOSearch;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane tabContent;

	/* General Tab components */
	private JPanel pnlGeneral;
	private FBTextField txtNumber;
	private FBComboBox<BOMTypeRowData> cboMOType;
	private FBLabel txtStatus;
	private FBDateComboBox cboDateScheduled;
	private FBTextFieldPercent txtComplete;
	
	private PPStringLocationGroupID cboLocationGroup;
	private PPStringQBClassID pnlClass;

	// Associated Sales Order (sub panel in GENERAL)
	private IconTitleBorderPanel pnlSO;
	private FBLinkLabel txtSONumber;
	private FBLabel txtSOCustomer;
	private FBLabel txtSODateScheduled;
	private FBLabel txtSOStatus;
	private AutoResizingTextArea txtSONote;

	private FBTextFieldInt txtQAQty;
	private FBLabelDate txtDateCreated;
	private FBLabel txtRevision;
	private FBLabelDate txtDateIssued;
	private FBLabel txtLastUser;
	private FBLabelDate txtDateFulfilled;
	private FBLabelDate txtDateLastModified;
	private FBEditableUrlLink urlLink;
	private FBTextArea txtNote;

	/* MO Items Tab components */
	private PnlMOItems pnlMOItems;

	/* WO Details/Items Tab components */
	private JPanel pnlWODetails;

	// MemoPanel
	private MemoPanel pnlMemo;

	// custom fields panel
	private PnlCustomFields pnlCustomFields;
	
	private DropboxPanel pnlDropbox;

	private FBMainToolbarButton btnSave;

	/** Orders work orders by descending stage level, then by number. */
	private static class WOComparator implements Comparator<WO> {

		MO mo;

		public WOComparator(MO newMO) {
			mo = newMO;
		}

		@Override
		public int compare(WO o1, WO o2) {

			MOItem item1 = mo.getItem(o1.getMoItemID());
			MOItem item2 = mo.getItem(o2.getMoItemID());

			// Higher stage levels sort first, and ties fall back to WO number.
			if (item1.getStageLevel() < item2.getStageLevel()){
				return 1;
			}else if (item1.getStageLevel() > item2.getStageLevel()) {
				return -1;
			}

			return o1.getNum().compareTo(o2.getNum());
		}

	}

	/** The table model for WOs. */
	protected FBTableModel<WORowData> tblWorkOrdersModel;

	public ArrayList<MOItem> getMOItemsFromPanel() {

		ArrayList<MOItem> items = new ArrayList<>();
		// The items panel hides REPAIR_FG items. Each repair row gets its first REPAIR_FG child
		// from the MO, added just before the repair item.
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

		ArrayList<WO> wos = new ArrayList<>();
		// Rows without a WOItem are WO header rows. Each header rebuilds its WO's item list from
		// every row that belongs to that WO.
		for (WOItemRowTreeData woItemRowData : tblWODetailsModel.getTableData()) {
			if (woItemRowData.getWOItem() == null) {
				WO wo = woItemRowData.getWO();
				ArrayList<WOItem> items = new ArrayList<>();
				for (WOItemRowTreeData woItemData : tblWODetailsModel.getTableData()) {
					WOItem woItem = woItemData.getWOItem();
					if (woItem == null) {
						continue;
					}
					// REPAIR_FG items never appear in the tree, because loadMO skips them. They
					// are taken back from the stored WO, matched by parent MO item when linked,
					// else by the same part and quantity.
					if (woItem.getType() == BOMItemTypeConst.REPAIR) {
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
		return saveAnyChanges(optionType, false);
	}
	
	private boolean saveAnyChanges(int optionType, boolean reload) {
		// Returns true with nothing saved when there are no changes, when saving is disabled, or
		// when the user answers No. Only Cancel or a failed save returns false.
		if (getController().isModified()) {
			if(btnSave.isEnabled()){
				int result = UtilGui.showConfirmDialog(resourceBundle.getString("this.manufacture.order.has.been.modified.would.you.like.to.save.changes"),
						resourceBundle.getString("manufacture.order.modified"), optionType);

				if (result == JOptionPane.YES_OPTION) {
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
	
		
	private boolean saveMO(MO mo, boolean reload)  {

		if (mo == null) {
			return false;
		}

		// The unissue flag skips MO validation for one save only and is cleared straight after.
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
		// A WO that fails its own validation blocks the whole save.
		for (WO wo : woList) {
			if (!wo.isConfigurationValid()) {
				UtilGui.showMessageDialog(resourceBundle.getString("html.work.order.0.must.have.at.least.one.raw.good...",wo.getNum()),
						resourceBundle.getString("work.order.error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		EVEvent request = getEveManager().createRequest("Manufacture Order", "saveMO");
		request.addObject("mo", mo);
		request.add("reloadMO", reload);

		EVEvent response = getEveManager().sendAndWait(request);

		// Message type 201 is handled as an error response.
		if (response.getMessageType() == 201) {
			handleException(response);
		} else {

			if (response.contains("mo")) {
				mo = (MO) response.getObject("mo");
				
				loadMO(mo);
			} else {
				// no MO returned: clear everything and disable controls
				clearControls();
				enableControls(false);
			}
			// Cleared only after a non-error response has been loaded or the controls cleared.
			getController().setModified(false);
		}
		return true;

	}

	/**
	 * Load the selected MO from the table.
	 * 
	 */
	private void loadSelectedMO() {

		if (pnlMOSearch.getSelectedIDs().length < 1) {
			UtilGui.showMessageDialog(resourceBundle.getString("a.manufacture.order.must.be.selected.first"),
					resourceBundle.getString("view.error"), JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			loadMO(pnlMOSearch.getSelectedID());
		}
	}

	@Override
	public void loadData(int ID) {
		// Loads without offering to save, unlike loadMO(int), which prompts first.
		loadMO(ID, false);
	}
	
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
		if (checkSave) {
			//make sure to save before changing
			if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
				return;
			}
		}


		EVEvent request = getEveManager().createRequest("Manufacture Order", "getMO");
		request.add("moID", moID);

		EVEvent response = getEveManager().sendAndWait(request);

		// Message type 102 is the success response that carries the MO.
		if (response.getMessageType() == 102) {
			MO mo = (MO) response.getObject("mo", MO.class);
			loadMO(mo);
		} else {
			clearControls();
			enableAllControls(false);
			refreshMainToolbar();
			handleException(response);
		}
	}

	public void loadWO(String woNum) {

		EVEvent request = getEveManager().createRequest("Work Order", "getWO");
		request.add("WONum", woNum);

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == 102) {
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
		if (checkSave){
			//make sure to save before changing
			if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
				return;
			}
		}

		// When the WO already belongs to the loaded MO and details are wanted, it is only
		// selected. Otherwise its MO is fetched by WO id.
		if (this.mo != null && this.mo.getWorkOrder(woID) != null && loadDetails) {
			selectWORows(new int[] { woID }, loadDetails);
		} else {
			EVEvent request = getEveManager().createRequest("Manufacture Order", "getMO");
			request.add("WOID", woID);

			EVEvent response = getEveManager().sendAndWait(request);

			if (response.getMessageType() == 102) {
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

		// WO rows in the details tree are selected by negated WO ids, so id 7 is selected there as
		// -7. The work orders table takes the ids unchanged.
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
					// Copies the saved ID back onto the caller's MO so it no longer looks unsaved.
					mo.setID(newMO.getID());
				}
			}

			List<WO> workOrders = newMO.getWorkOrders();
			// Work orders are sent through the fulfil wizard from the highest stage level down.
			workOrders.sort(new WOComparator(newMO));
			// open all WOsaveWizards
			WOSaveWizard wiz;
			for (WO wo : workOrders) {
				if (wo.getStatus() != WOStatusConst.FULFILLED) {
					
					// Declining to fulfil without labor, or cancelling a wizard, stops at this WO.
					// It still returns true, so later WOs stay unfulfilled while earlier ones stay
					// fulfilled.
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
	 * True only when the labor prompt property is on, no raw good is a labor part, and the user
	 * answers No.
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

		// The loading flag stays set while the controls are filled.
		loading = true;

		clearControls();

		this.mo = mo;

		cboLocationGroup.setSelectedID(mo.getLocGroup().getLocationGroupID());
		// When the combo could not select the MO's location group, loading is refused with an
		// access-denied error naming that group, and the screen is left cleared and disabled.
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
		// A type ID below 1 falls back to the first type in the combo.
		if(mo.getTypeID() < 1) {
			cboMOType.setSelectedFirstItem();
		}else {
			cboMOType.setSelectedID(mo.getTypeID());
		}
		txtStatus.setText(mo.getStatus().toString());
		cboDateScheduled.setDate(mo.getDateScheduled());
		txtComplete.setPercent(mo.getPercentComplete());
		
		pnlClass.setSelectedID(mo.getQbClassID());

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

		pnlMOItems.setTableData(mo.getItems(), mo.getDateScheduled(), mo.getStatus().isIssued());

		ArrayList<WOItemRowTreeData> woTreeData = new ArrayList<WOItemRowTreeData>();

		for (WO wo : mo.getWorkOrders()) {

			MOItem moItemWO = mo.getItem(wo.getMoItemID());
			WOItemRowTreeData rowWO = new WOItemRowTreeData(null, wo, moItemWO, this);
			rowWO.setNeededOnWOList(mo.getParentBOMWO(wo));
			rowWO.setWaitingForWOList(mo.getChildBOMWO(wo));
			woTreeData.add(rowWO);

			for (WOItem woItem : wo.getItems()) {
				MOItem moItem = mo.getItem(woItem.getMoItemID());
				// REPAIR_FG items are left out of the tree; getWOsFromPanel restores them when
				// saving.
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

		ArrayList<WORowData> woList = new ArrayList<WORowData>();
		// One row is created per BOM item. A BOM item with several WOs keeps the first on its own
		// row, and each further WO gets an added row.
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
		tblWorkOrdersModel.expandAll();

		/* load custom fields */
		if (mo.getID() > 0) {
			pnlCustomFields.setCustomFields(mo.getCustomFieldList());
		}

		// load MEMOs
		pnlMemo.setMemos(mo);
		
		// The Dropbox panel is loaded only while its tab is the one selected.
		if(tabContent.indexOfComponent(pnlDropbox) == tabContent.getSelectedIndex()) {
			pnlDropbox.loadData(mo.getNum());
		}

		// A fulfilled MO is shown read-only.
		enableControls(!mo.getStatus().isFulfilled());
		refreshMainToolbar();

		// The modified flag is reset after all controls are filled, so a freshly loaded MO does
		// not count as changed.
		getController().setModified(false);

		repaint();
		if (!loadFromEnter) {
			txtQAQty.requestFocus();
		}

		// The check uses the details tree size but selects the first row of the work orders table.
		if (woTreeData.size() > 0) {
			tblWorkOrdersModel.setSelectedFirstRow();
			tblWorkOrdersSelectionChanged();
		}

		loading = false;
	}

	/**
	 * Computes how many whole units the BOM can build: for each needed part, the floor of
	 * available over needed, then the minimum across parts. Returns null when no part has a
	 * nonzero need, and zero when any needed part has no or nonpositive availability.
	 */
	public static Quantity getAvailableToBuild(EVEManager eveManager, List<BOMItem> bomItems, List<InventoryQuantities> invQuants) {
		HashMap<Integer, Quantity> available = new HashMap<Integer, Quantity>();
		// Only the first quantity seen for a part is kept; later entries for the same part ID are
		// ignored, not summed.
		for (InventoryQuantities i : invQuants) {
			if (!available.containsKey(i.getPartID())) {
				available.put(i.getPartID(), i.getQtyAvailable());
			}
		}

		HashMap<Integer, Quantity> needed = new HashMap<Integer, Quantity>();
		for (BOMItem item : bomItems) {
			// Only group-default raw goods and repair items count. A non-inventory part needs
			// zero, and the need is converted to the part's own UOM before it is summed per part.
			if (item.isGroupDefault()
					&& (item.getType() == BOMItemTypeConst.RAW_GOOD || item.getType() == BOMItemTypeConst.REPAIR)) {
				Quantity qtyNeeded = item.getQty();
				if (item.getPart().getType() != PartTypeConst.INVENTORY) {
					qtyNeeded = Quantity.quantityZero;
				}
				if (item.getUOM().getUomId() != item.getPart().getUOM().getUomId()) {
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

			// Example: have 10, need 3 gives 3.33, which rounds up to 4 and minus 1 gives 3. Have
			// 9, need 3 gives exactly 3 and is kept as is.
			Quantity able = have.divide(need.doubleValue());
			if (!able.isIntegral()) {
				able = able.roundUp();
				able = able.subtract(1); // all integers are rounded up, instead
											// of down, so subtract 1
			}

			if (qty == null || able.lessThan(qty)) {
				qty = able;
			}
		}

		return qty;
	}

}
