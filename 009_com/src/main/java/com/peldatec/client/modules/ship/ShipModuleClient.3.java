package com.peldatec.client.modules.ship;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.client.modules.ship.data.ShipSearchRowData;
import com.peldatec.client.modules.ship.dialogs.DlgUPSReturnShipment;
import com.peldatec.client.modules.ship.dialogs.ShipConfirmDialog;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicUPS;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;
import com.dortevia.util.UtilResourceBundle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

@SuppressWarnings("serial")
public class ShipModuleClient extends ClientModuleImpl {

	private static final String CUSTOMER_STATUS = ResourceBundle.getBundle("shipping").getString("customer.status");
	private static final String CUSTOMER_HOLD = ResourceBundle.getBundle("shipping").getString("customer.has.a.hold.status");
	private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;
	private Shipment shipment;
	private int cartonNumber = 0;
	private boolean cartonWeightAutoCalculated = false;
	private UtilResourceBundle resourceBundle;

	// Action Panel Components
	private ShipSearchPanel pnlShipSearch;

	// Detail Panel Components
	private FBTabbedPane tabMain;
	private AddressPanel pnlAddress;
	private FBSideToolbarButton btnDeleteCarton;
	private FBSideToolbarButton btnTrackCarton;
	protected FBSideToolbarButton btnMoveUpItem;
	protected FBSideToolbarButton btnMoveDownItem;
	private CartonDetailsPanel pnlCartonDetails;

	// UPS Components
	protected FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;
	protected JLabel lblPaymentAccount;
	protected FBTextField txtPaymentAccount;
	protected JLabel lblPaymentZip;
	protected FBTextField txtPaymentZip;
	protected JLabel lblStreet;
	protected FBScrollPane scrStreet;
	protected FBTextArea txtStreet;
	protected JLabel lblCityStZip;
	protected FBTextField txtCity;
	protected FBComboBox<StateRowData> cboState;
	protected FBTextField txtZip;
	private DropboxPanel pnlDropbox;
	private JMenuItem mniDeleteItem;
	private JPopupMenu mnuSearch;
	private JMenuItem mniPack;
	private JMenuItem mniShip;

	private String txtGirthCheck() {
		if (checkIntegratedUPS() && shipment != null) {
			for (Carton carton : shipment.getCartons()) {
				// The size is girth plus the length from LogicUPS, in the carton's unit.
				// Centimeters are converted so the 165 limit is always compared in inches.
				Quantity size = carton.getGirth().add(LogicUPS.getLength(carton.getLen(), carton.getHeight(), carton.getWidth()));
				if (pnlCartonDetails.getSizeUOM().equals(UOMConst.CENTIMETER.getCode())) {
					size = UOMUtil.convertQty(getEveManager(), size, UOMConst.CENTIMETER.getId(), UOMConst.INCH.getId());
				}
				if (size.greaterThan(165)) {
					return resourceBundle.getString("girth.cannot.exceed.0.inches", new Object[] { 165 });
				}
			}
		}
		// An empty string means no carton is over the limit. It is also returned when UPS is not
		// integrated or no shipment is loaded.
		return "";
	}

	private boolean checkSizeForWarning() {
		if (checkIntegratedUPS() && shipment != null) {
			for (Carton carton : shipment.getCartons()) {
				Quantity girth = carton.getGirth(), length = LogicUPS.getLength(carton.getHeight(), carton.getWidth(), carton.getLen()), size;
				size = girth.add(length);
				if (pnlCartonDetails.getSizeUOM().equals(UOMConst.CENTIMETER.getCode())) {
					size = UOMUtil.convertQty(getEveManager(), size, UOMConst.CENTIMETER.getId(), UOMConst.INCH.getId());
				}
				// This uses the same size and inch conversion, against 130 instead of 165. It
				// returns on the first carton over.
				if (size.greaterThan(130)) {
					return true;
				}
			}
		}
		return false;
	}

	private void tblShipItemsKeyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER) {
			loadSelectedRowData();
		}
	}

	private void loadSelectedRowData() {
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null) {
			btnDeleteCarton.setEnabled(false);
			enableItemMove(false);
			return;
		}
		// get the count of cartons for this shipment
		cartonNumber = 0;
		for (ShipItemRowTreeData row : tblShipItemModel.getTableData()) {
			if (row.getType() == ShipItemRowTreeData.Type.CARTON) {
				cartonNumber++;
			}
		}
		// Editing stays enabled only while the status id is below SHIPPED.
		boolean shouldEnable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId();
		switch (rowData.getType()) {
		case CARTON:
			btnDeleteCarton.setEnabled(shouldEnable && cartonNumber > 1);
			mniDeleteItem.setEnabled(shouldEnable && cartonNumber > 1);
			pnlCartonDetails.setEnabled(shouldEnable);
			enableTrackCarton();
			enableItemMove(false);
			btnEditCartonActionPerformed();
			break;
		case ITEM:
			shouldEnable = shouldEnable && cartonNumber > 1;
			pnlCartonDetails.setEnabled(false);
			enableItemMove(shouldEnable);
			btnDeleteCarton.setEnabled(false);
			mniDeleteItem.setEnabled(false);
			btnTrackCarton.setEnabled(false);
			break;
		default:
			break;
		}
	}

	protected void cboPaymentTypeStateChanged() {
		// Hide all fields
		lblPaymentAccount.setVisible(false);
		txtPaymentAccount.setVisible(false);
		lblPaymentZip.setVisible(false);
		txtPaymentZip.setVisible(false);
		lblCityStZip.setVisible(false);
		lblStreet.setVisible(false);
		scrStreet.setVisible(false);
		txtStreet.setVisible(false);
		txtCity.setVisible(false);
		cboState.setVisible(false);
		txtZip.setVisible(false);

		if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId()) {
			lblPaymentAccount.setVisible(true);
			txtPaymentAccount.setVisible(true);
			lblPaymentZip.setVisible(true);
			txtPaymentZip.setVisible(true);

			lblCityStZip.setVisible(false);
			lblStreet.setVisible(false);
			scrStreet.setVisible(false);
			txtStreet.setVisible(false);
			txtCity.setVisible(false);
			cboState.setVisible(false);
			txtZip.setVisible(false);

		} else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.THIRD_PARTY.getId()) {
			lblPaymentAccount.setVisible(true);
			txtPaymentAccount.setVisible(true);
			lblPaymentZip.setVisible(false);
			txtPaymentZip.setVisible(false);

			lblCityStZip.setVisible(true);
			lblStreet.setVisible(true);
			scrStreet.setVisible(true);
			txtStreet.setVisible(true);
			txtCity.setVisible(true);
			cboState.setVisible(true);
			txtZip.setVisible(true);
		}
	}

	private void btnReturnActionPerformed() {
		DlgUPSReturnShipment returnShipment = new DlgUPSReturnShipment(getEveManager(), pnlAddress.getAddress(), getFromShippingAddress(), shipment);
		returnShipment.setVisible(true);
		printUPSLabel(true);
	}

	private void btnReceiveActionPerformed() {
		if (getEveManager().isAuthorized("Receiving")) {
			ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) getModule("Receiving");
			receivingModuleClient.showModule("Receiving");
			// The PO and XO ids are checked separately. A nonzero id means the shipment is linked
			// to that order.
			if (shipment != null && shipment.getPoId() != 0) {
				receivingModuleClient.loadReceiptForPO(shipment.getPoId());
			}
			if (shipment != null && shipment.getXoId() != 0) {
				receivingModuleClient.loadReceiptForXO(shipment.getXoId());
			}
		}
	}

	private boolean isReceivable() {
		// This expects a loaded shipment. A PO shipment is receivable only once shipped and
		// holding an item from an outsourced PO line. An XO shipment only needs to be shipped.
		if (shipment.getPoId() != 0) {
			PO po = PO.loadPO(shipment.getPoId(), getEveManager());
			if (po.getPoItems() != null && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
				for (POItem poItem : po.getPoItems()) {
					if (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.OUT_SOURCED.getId()) {
						for (ShippingItem shipItem : shipment.getShipItemList()) {
							if (poItem.getPoItemFPO().getId() == shipItem.getPoItemId()) {
								return true;
							}
						}
					}
				}
			}
		}
		if (shipment.getXoId() != 0) {
			return shipment.getStatus() == ShipStatusConst.SHIPPED.getId();
		}
		return false;
	}

	private void tabMainStateChanged() {
		if (shipment != null) {
			// Dropbox data loads only when its tab is the selected one.
			if (tabMain.indexOfComponent(pnlDropbox) == tabMain.getSelectedIndex()) {
				pnlDropbox.loadData(shipment.getShipNumber());
			}
		}
	}

	private void btnShipOrderActionPerformed() {
		if (shipment == null) {
			return;
		}
		// The ship date defaults to now and is replaced by the dialog's date when confirmation is
		// on.
		Date shipDate = new Date();
		if (SystemPropertyConst.SHIP_CONFIRMATION.getBoolean()) {
			ShipConfirmDialog cd = new ShipConfirmDialog();
			cd.setVisible(true);
			if (!cd.isConfirm()) {
				return;
			}
			shipDate = cd.getShipDate();
		}
		// The shipment is saved before the hold check, so cancelling at the hold prompts keeps the
		// saved changes but does not ship.
		if (!saveShipment(true)) {
			// Return if didn't save correctly.
			return;
		}
		boolean overrideHoldStatus = false;

		if (shipment.getOrderType().equals(OrderTypeConst.SO.getName())) {
			// Customer on Hold
			EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
			event.add("soID", shipment.getSoId());
			EVEvent response = getEveManager().sendAndWait(event);
			SO so = (SO) response.getObject(KeyConst.SO_NEW);
			so.setEveManager(getEveManager());
			// customer status ids 50 and 40 are the hold statuses
			if (so.getCustomerFPO() != null && (so.getCustomerFPO().getStatusId() == 50 || so.getCustomerFPO().getStatusId() == 40)) {
				// Users without the override right stop here. Others must confirm, and that
				// confirmation is passed to shipItems as overrideHoldStatus.
				if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold")) {
					UtilGui.showMessageDialog(CUSTOMER_HOLD, CUSTOMER_STATUS, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				int confirmDialog = UtilGui.showConfirmDialog(resourceBundle.getString("0.ship.anyway", new Object[] { CUSTOMER_HOLD }), CUSTOMER_STATUS, JOptionPane.YES_NO_OPTION);
				if (confirmDialog != JOptionPane.YES_OPTION) {
					return;
				}
				overrideHoldStatus = true;
			}
		}
		int shipID = shipment.getID();
		// Only a shipment with a positive id is sent to shipItems.
		if (shipID > 0) {
			List<Integer> shipIDs = new ArrayList<Integer>();
			shipIDs.add(shipID);
			shipItems(shipIDs, overrideHoldStatus, shipDate);
		}
	}

	@SuppressWarnings("boxing")
	private void mniShipActionPerformed() {
		// pack the entered shipments, then ship the entered and packed ones
		if (pnlShipSearch.getSelectedIDList().isEmpty()) {
			return;
		}
		Map<Integer, List<String>> packList;
		try {
			packList = multiPack();
		} catch (FBException e) {
			return;
		}
		if (packList == null) {
			return;
		}
		if (packList.size() > 0) {
			printPackTickets(packList);
		}
		ArrayList<Integer> selectedIDs = new ArrayList<Integer>();
		for (ShipSearchRowData rowData : pnlShipSearch.getSelectedRowsData()) {
			String status = rowData.getShip().getStatus();
			// Rows read as ENTERED were just packed by multiPack, so they ship together with rows
			// already PACKED.
			if (ShipStatusConst.ENTERED.getName().equals(status) || ShipStatusConst.PACKED.getName().equals(status)) {
				selectedIDs.add(rowData.getID());
				if (shipment != null && rowData.getID() == shipment.getID()) {
					// Only the shipment open in the detail view is saved, and only when it has
					// edits, so the server ships its current state.
					if (getController().isModified()) {
						if (!saveData(true)) {
							// Return if didn't save correctly.
							return;
						}
					}
				}
			}
		}
		// Bulk shipping uses the current date and no hold override. The confirmation dialog is not
		// shown.
		shipItems(selectedIDs, false, new Date());
	}

	private void mniPackActionPerformed() {
		if (pnlShipSearch.getSelectedIDList().isEmpty()) {
			return;
		}
		Map<Integer, List<String>> packList;
		try {
			packList = multiPack();
		} catch (FBException e) {
			return;
		}
		// An empty map prints nothing.
		printPackTickets(packList);
		if (shipment != null) {
			if (shipment.getID() > 0) {
				// The open shipment is reloaded so its status shows the packing.
				loadData(shipment.getID());
			}
		}
		executeSearch();
	}

	private void printPackTickets(Map<Integer, List<String>> packList) {
		// The property defaults to Prompt. Any value other than Never, Always or Prompt falls to 2
		// and prints nothing.
		String printOption = ClientProperties.getProperty(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt");
		if (printOption.equals("Never")) {
			return;
		}
		int selectedID;
		switch (printOption) {
		case "Always":
			selectedID = 0; // preview = false / print = true
			break;
		case "Prompt":
			selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Print Packing List for this Shipment?", "Print Packing List"); // preview
			break;
		default:
			selectedID = 2; // do nothing = 2
			break;
		}

		// 0 = print
		// 1 = view
		// 2 = cancel
		if (selectedID == 2) {
			return;
		}

		// The print or view choice is made once and applied to every shipment in the map.
		for (Map.Entry<Integer, List<String>> entry : packList.entrySet()) {
			List<String> orderValues = entry.getValue();
			// Each report parameter is "shipID;orderType:orderNum", so ship 12 for SO 1001 gives
			// "12;SO:1001". multiPack always stores exactly two values per entry, order type then
			// number.
			Map<String, Object> params = Collections.<String, Object> singletonMap("shipID", entry.getKey().toString() + ";" + orderValues.get(0) + ":" + orderValues.get(1));
			reportViewer.loadReport(getModuleName(), params, null);
			if (selectedID == 0) {
				reportViewer.print();
			} else if (selectedID == 1) {
				reportViewer.viewDialog();
			}
		}

	}

	private Map<Integer, List<String>> multiPack() throws FBException {
		// Pack the selected entered shipments and return their order type and number by ship ID
		List<Integer> selectedIDs = new ArrayList<Integer>();
		// Insertion order follows the selection, so pack tickets print in that order.
		Map<Integer, List<String>> selectedValues = new LinkedHashMap<Integer, List<String>>();

		for (ShipSearchRowData rowData : pnlShipSearch.getSelectedRowsData()) {
			if (rowData.getShip().getStatus().equals(ShipStatusConst.ENTERED.getName())) {
				List<String> orderInfo = new ArrayList<String>();
				selectedIDs.add(rowData.getID());
				orderInfo.add(rowData.getShip().getOrderType());
				orderInfo.add(rowData.getShip().getOrderNum());
				selectedValues.put(rowData.getID(), orderInfo);

				if (shipment != null && rowData.getID() == shipment.getID()) {
					if (getController().isModified()) {
						if (!saveData(false)) {
							// Return if didn't save correctly.
							return new LinkedHashMap<>();
						}
					}
				}
			}
		}
		EVEvent event = getEveManager().createRequest("Shipping", "saveShipments");
		// All entered ids go in one request.
		event.addList("shipID", selectedIDs);
		event = getEveManager().sendAndWait(event);
		// 201 is the error message type
		if (event.getMessageType() == 201) {
			// The error is handled here before the throw, and both callers catch FBException and
			// return without further messages.
			handleException(event);
			throw new FBException(getErrorMessage(event));
		}
		return selectedValues;
	}

	private void pnlShipSearchMouseClicked(MouseEvent evt) {

		if ((evt.getComponent() instanceof JTable) == false) {
			return;
		}

		switch (evt.getButton()) {
		case MouseEvent.BUTTON1:
			if (evt.getClickCount() == 2) {
				loadSelectedShipment();
			}
			break;
		case MouseEvent.BUTTON2:
		case MouseEvent.BUTTON3:
			boolean pack = false;
			boolean ship = false;
			// With zero or one row selected, a right click selects the row under the pointer. With
			// several selected, the multi-selection is kept so the menu acts on all of them.
			if (pnlShipSearch.getSelectedRowsData().size() <= 1) {
				int selectedRow = pnlShipSearch.getPagedSearchPanel().getTblData().rowAtPoint(evt.getPoint());
				pnlShipSearch.getPagedSearchPanel().getTblModel().setSelectedRowIndex(selectedRow);
			}
			for (ShipSearchRowData row : pnlShipSearch.getSelectedRowsData()) {
				String status = row.getShip().getStatus();
				if (!pack) {
					if (status.equals(ShipStatusConst.ENTERED.getName())) {
						pack = hasAccess("Shipping-Pack");
					}
				}
				// The ship item is enabled when a selected row's status allows shipping and the
				// user has the Shipping-Ship right.
				if (!ship && status.equals(ShipStatusConst.PACKED.getName()) || status.equals(ShipStatusConst.ENTERED.getName())) {
					ship = hasAccess("Shipping-Ship");
				}
			}
			mniPack.setEnabled(pack);
			mniShip.setEnabled(ship);
			mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());
			break;
		}
	}

	private void viewButtonActionPerformed() {
		loadSelectedShipment();
	}

	private void btnTrackCartonActionPerformed() {
		// Menu and button paths both honour the button's enabled state.
		if (!btnTrackCarton.isEnabled()) {
			return;
		}
		openTrackPage();
	}

	private void btnMoveDownItemActionPerformed() {
		mniMoveDownActionPerformed();
	}

	private void btnMoveUpItemActionPerformed() {
		mniMoveUpActionPerformed();
	}

	private void mniAddItemActionPerformed() {
		btnNewCartonActionPerformed();
	}

	private void mniTrackItemActionPerformed() {
		btnTrackCartonActionPerformed();
	}

	private void mniMoveUpActionPerformed() {
		if (!btnMoveUpItem.isEnabled()) {
			return;
		}
		moveNodes(true);
	}

	private void mniMoveDownActionPerformed() {
		if (!btnMoveDownItem.isEnabled()) {
			return;
		}
		moveNodes(false);
	}

	private void moveNodes(boolean moveUp) {
		int selectedIndex = tblShipItemModel.getSelectedRowIndex();
		if (selectedIndex < 0) {
			return;
		}
		int selectedId = tblShipItemModel.getSelectedID();
		RowDataWrapper<ShipItemRowTreeData> selectedDataWrapper, parentDataWrapper, sibling;
		// The target is the carton before or after the one holding the selected row. The move
		// stops when there is no such carton. Every selected item row moves into that one carton,
		// even rows from different cartons. Selected carton rows are skipped.
		selectedDataWrapper = (RowDataWrapper<ShipItemRowTreeData>) tblShipItemModel.getRowAt(selectedIndex);
		parentDataWrapper = (RowDataWrapper<ShipItemRowTreeData>) selectedDataWrapper.getParent();
		if (moveUp) {
			sibling = (RowDataWrapper<ShipItemRowTreeData>) parentDataWrapper.getPreviousSibling();
		} else {
			sibling = (RowDataWrapper<ShipItemRowTreeData>) parentDataWrapper.getNextSibling();
		}
		if (sibling == null) {
			return;
		}
		ShipItemRowTreeData target = sibling.getData();
		Carton targetCarton = (Carton) target.getObject();
		Set<Carton> modifiedCartons = new HashSet<Carton>();
		modifiedCartons.add(targetCarton);
		// This maps each source carton by parent row id so each carton object is looked up once.
		// The target is added first, so an item already in it is removed and re-added to the same
		// carton.
		HashMap<Integer, Carton> changedCartons = new HashMap<Integer, Carton>();
		changedCartons.put(target.getID(), targetCarton);
		for (ShipItemRowTreeData selectedRow : tblShipItemModel.getSelectedRowsData()) {
			if (selectedRow.getType() == ShipItemRowTreeData.Type.ITEM) {
				ShippingItem shipItem = (ShippingItem) selectedRow.getObject();
				Carton carton;
				if (changedCartons.containsKey(selectedRow.getParentID())) {
					carton = changedCartons.get(selectedRow.getParentID());
				} else {
					ShipItemRowTreeData parent = tblShipItemModel.getRowData(selectedRow.getParentID());
					carton = (Carton) parent.getObject();
					changedCartons.put(parent.getID(), carton);
				}
				carton.removeShippingItem(shipItem);
				modifiedCartons.add(carton);
				targetCarton.addShippingItem(shipItem);
				shipItem.setCartonID(targetCarton.getID());
			}
		}
		getController().setModified(true);
		// Weights are recomputed for the target and every source carton before the tree is rebuilt
		// around the previously selected id.
		for (Carton carton : modifiedCartons) {
			calcCartonWeight(carton);
		}
		combineItems();
		resetShipItemTree(selectedId);
		enableTrackCarton();
	}

	protected void calcCartonWeight(Carton carton) {
		Quantity totalWeight = Quantity.quantityZero;
		for (ShippingItem item : carton.getShippingItems()) {
			Quantity itemWeight = item.getWeight();
			// For a weight UOM the shipped quantity already is the weight. Otherwise unit weight
			// is multiplied by quantity: 3 units at 2 lb give 6 lb. A failed conversion counts as
			// zero weight.
			if (item.getUOM().getType() == UOMTypeConst.WEIGHT) {
				itemWeight = item.getQuantityShipped();
				// Convert to uom of weight displayed if different
				if (!item.getUOM().getCode().equalsIgnoreCase(carton.getFreightWeightUOM())) {
					itemWeight = UOMUtil.convertQty(getEveManager(), itemWeight, item.getUOM().getUomId(), item.getDisplayWeightUOM().getUomId(), true);
					if (itemWeight == null) {
						itemWeight = Quantity.quantityZero;
					}
				}
			} else {
				// Weight
				// Convert unit weight to carton weight uom
				if (!item.getWeightUOM().getCode().equalsIgnoreCase(carton.getFreightWeightUOM())) {
					itemWeight = UOMUtil.convertQty(getEveManager(), itemWeight, item.getWeightUOM().getUomId(), item.getDisplayWeightUOM().getUomId(), true);
					if (itemWeight == null) {
						itemWeight = Quantity.quantityZero;
					}
				}
				itemWeight = itemWeight.multiply(item.getQuantityShipped());
			}
			totalWeight = totalWeight.add(itemWeight);
		}
		cartonWeightAutoCalculated = true;
		carton.setFreightWeight(totalWeight);
	}

}
