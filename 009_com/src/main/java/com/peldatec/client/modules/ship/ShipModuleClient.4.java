package com.peldatec.client.modules.ship;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.report.ReportViewerImpl;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.client.modules.ship.dialogs.CartonAdd;
import com.peldatec.client.modules.ship.wizards.shipitems.SendShipments;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.integration.ShipUPSCartonDetails;
import com.dortevia.fbo.impl.shipping.CartonImpl;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShipModuleClient extends ClientModuleImpl {


	private final boolean isInternational = AccountingModule.isInternational();
    private static final Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);
    private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;

    private Shipment shipment;
    private CartonAdd dlgCartonAdd = null;
    private Carton selectedCarton = null;
    /**
     * -1 means no carton is selected. It is kept in step with selectedCarton.
     */
    private int selectedCartonIndex = -1;
    private int cartonNumber = 0;
    private boolean cartonWeightAutoCalculated = false;
    private String invalidUomConversionMessage = null;
    private String shipmentUOM;
    private Comparator<ShippingItem> shipItemOrderItemComparator;
    private UtilResourceBundle resourceBundle;
	private String container;
	private LogicAvalara logicAvalara;
	private RefreshTitlePanel pnlTitle;
	private FBLinkLabel lnkOrder;
	protected FBComboBox<CarrierRowData> cboCarrier;
	private FBSideToolbarButton btnNewCarton;
	private FBSideToolbarButton btnDeleteCarton;
	private CartonDetailsPanel pnlCartonDetails;
	private JLabel lblCartonCount;
	private JLabel lblTotalWeight;
	private JLabel lblTotalSize;
	private JLabel lblPcf;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnPack;
	private FBMainToolbarButton btnShipOrder;
	private FBMainToolbarButton cancelButton;
	private FBMainToolbarButton shipButton;
	protected FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnUPSQuote;
	private FBMainToolbarButton btnUPSAccept;
	private FBMainToolbarButton btnUPSReturn;

	public void showSendShipmentsWizard() {
		checkSave();
		SendShipments wizSendShipments = new SendShipments(getEveManager(), (ReportViewerImpl) reportViewer);
		WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizSendShipments);
		wizardDialog.setLocationRelativeTo(baseFrame);
		// The current shipment is reloaded only if the wizard finished with 1 and shipped that
		// shipment. Cleanup runs in every case.
		if (wizardDialog.showWizard() == 1) {
			if (shipment != null && wizSendShipments.isOrderShipped(shipment.getID())) {
				loadData(shipment.getID());
			}
		}
		WizardDialog.cleanupWizard(wizardDialog);
	}

	public void loadShipment(int shipID) {
		// Loading stops if checkSave declines, so unsaved edits are not lost.
		if (!checkSave())
			return;
		loadData(shipID);
	}

	private void shipButtonActionPerformed() {
		showSendShipmentsWizard();
		executeSearch();
	}

	private void cancelButtonActionPerformed() {
		// Sales order shipments whose tax rate is the Avalara tax order can't be voided from here.
		if (this.isAvalaraConnected() && OrderTypeConst.SO.getName().equals(shipment.getOrderType())) {
			var request = getEveManager().createRequest("Sales Order", "getSODetails");
	    	request.add("soID", this.shipment.getSoId());
	    	var response = getEveManager().sendAndWait(request);
	    	var so = (SO) response.getObject(KeyConst.SO_NEW);
			if (so.getSoFpo().getTaxRateId() == this.logicAvalara.getTaxOrderId()) {
				UtilGui.showMessageDialog("You cannot void a shipment using AvaTax.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		if (UtilGui.showConfirmDialog(resourceBundle.getString("are.you.sure.you.want.to.void.this.shipment"), resourceBundle.getString("cancelButton.toolTipText"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			EVEvent event = getEveManager().createRequest("Shipping", "voidShipment");
			event.getSource().setModule(getModuleName());
			event.getSource().setHandler("Edit");
			event.add("shipID", shipment.getID());
			event = getEveManager().sendAndWait(event);
			// A 201 reply goes to handleException. Any other reply is loaded as the voided
			// shipment, and the modified flag is cleared.
			if (event.getMessageType() == 201) {
				handleException(event);
			} else {
				loadData(event);
				getController().setModified(false);
				executeSearch();
			}
		}
	}

	private void printButtonActionPerformed() {
		if (loadModuleReport()) {
			reportViewer.print();
		}
	}

	protected void saveCarton() throws FbiException {

		// Nothing is written unless both the carton and its row index are set. Fields are copied
		// only after validateData returns.
		if (selectedCarton != null && selectedCartonIndex != -1) {
			pnlCartonDetails.validateData();
			// When the weight was just auto-calculated, the panel value is ignored once, so it
			// cannot overwrite the calculated weight.
			if (!cartonWeightAutoCalculated) {
				selectedCarton.setFreightWeight(pnlCartonDetails.getWeight());
			} else {
				//will set it back to false after it has been used to update
				cartonWeightAutoCalculated = false;
			}
			selectedCarton.setFreightAmount(pnlCartonDetails.getCost());
			selectedCarton.setTrackingNum(pnlCartonDetails.getTrackingNum());
			selectedCarton.setFreightWeightUOM(pnlCartonDetails.getWeightUOM());
			selectedCarton.setLen(pnlCartonDetails.getSizeLength());
			selectedCarton.setWidth(pnlCartonDetails.getSizeWidth());
			selectedCarton.setHeight(pnlCartonDetails.getSizeHeight());
			ShipUPSCartonDetails cartonDetails = selectedCarton.getShipUPSCartonDetails();

			cartonDetails.setVerbalConfirmation(pnlCartonDetails.hasVerbalConf());
			cartonDetails.setVerbalConfirmationName(pnlCartonDetails.getVerbalConfName());
			cartonDetails.setVerbalConfirmationPhone(pnlCartonDetails.getVerbalConfPhone());

			// without dry ice, reset all dry ice details
			if (pnlCartonDetails.hasDryIce()) {
				cartonDetails.setDryIce(pnlCartonDetails.hasDryIce());
				cartonDetails.setIceWeight(pnlCartonDetails.getDryIceWeight());
				cartonDetails.setMedical(pnlCartonDetails.isMedicalUse());
				cartonDetails.setRegulationSet(pnlCartonDetails.getDryIceRegulation());
			} else {
				cartonDetails.setDryIce(Boolean.FALSE);
				cartonDetails.setIceWeight(Quantity.quantityZero);
				cartonDetails.setMedical(Boolean.FALSE);
				cartonDetails.setRegulationSet("");
			}

			cartonDetails.setCOD(pnlCartonDetails.isCOD());
			// Unlike dry ice, turning COD off changes only the flag. The earlier amount and funds
			// values stay on the carton.
			if (pnlCartonDetails.isCOD()) {
				cartonDetails.setCODAmount(pnlCartonDetails.getCODFunds());
				cartonDetails.setCODFunds(pnlCartonDetails.getCODType());
			}

			selectedCarton.setShipUPSCartonDetails(cartonDetails);

			selectedCarton.setSizeUOM(pnlCartonDetails.getSizeUOM());
			selectedCarton.setInsuredValue(pnlCartonDetails.getInsuredValue());
			selectedCarton.setAdditionalHandling(pnlCartonDetails.hasAdditionalHandling());
			selectedCarton.setShipperRelease(pnlCartonDetails.isShipperRelease());
			selectedCarton.setPackageTypeID(pnlCartonDetails.getPackageTypeID());
			selectedCarton.setDeliveryConfirmationID(pnlCartonDetails.getDeliveryConfirmationID());
			ShipItemRowTreeData cartonData = new ShipItemRowTreeData(selectedCarton);

			// The row is replaced with a fresh wrapper at the remembered index, so that index must
			// still point at this carton's row.
			tblShipItemModel.getTableData().set(selectedCartonIndex, cartonData);
			tblShipItemModel.fireTableRowsUpdated(selectedCartonIndex, selectedCartonIndex);

			refreshTotalWeight();
			refreshTotalCubicSize();
		}
	}

	private void btnEditCartonActionPerformed() {
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null)
			return;
		try {
			// The previously selected carton is saved before the selection changes. If the save
			// fails, the old carton stays selected.
			saveCarton();
		} catch (FbiException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("0.error", container), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (rowData.getType() == ShipItemRowTreeData.Type.CARTON) {
			Carton carton = (Carton) rowData.getObject();
			selectedCarton = carton;
			selectedCartonIndex = tblShipItemModel.getSelectedRowIndex();

			boolean editable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId()
					&& Util.isEmpty(shipment.getShipmentIdentificationNumber());

			// Cartons with no confirmation ID (zero or less) show the same default that new
			// cartons get.
			int confirmationID = 4;
			if (carton.getDeliveryConfirmationID() > 0) {
				confirmationID = carton.getDeliveryConfirmationID();
			}

			// The modified state is captured before init and restored afterwards, so loading the
			// panel leaves the module's dirty flag unchanged.
			boolean isModified = getController().isModified();
			pnlCartonDetails.init(getController(),
					carton.getCartonNumber(),
					carton.getFreightWeight(),
					carton.getFreightWeightUOM(),
					carton.getWidth(),
					carton.getLen(),
					carton.getHeight(),
					carton.getSizeUOM(),
					carton.getFreightAmount(),
					carton.getSSCC(),
					carton.getTrackingNum(),
					carton.getInsuredValue(),
					carton.isAdditionalHandling(),
					carton.getPackageTypeID(),
					confirmationID,
					carton.isShipperRelease(),
					checkIntegratedUPS(),
					carton.getShipUPSCartonDetails(),
					true);

			pnlCartonDetails.setEnabled(editable);
			// Once shipped or given a shipment identification number, the carton is read-only.
			// Tracking numbers stay editable for users with the override right.
			pnlCartonDetails.enableCartonTracking(editable || hasAccess("Shipping-Always Edit Carton Tracking Number"));
			pnlCartonDetails.getController().setModified(isModified);
			tblShipItemModel.fireTableRowsUpdated(selectedCartonIndex, selectedCartonIndex);
		}
	}

	@Override
	public int getObjectId() {
		// 0 stands for no loaded shipment.
		if (shipment == null) {
			return 0;
		} else {
			return shipment.getID();
		}
	}

	public void showReloadMessage() {
		// Every action button stays disabled until the shipment is reloaded.
		pnlTitle.showReloadMessage(true, this);
		btnSave.setEnabled(false);
		btnPack.setEnabled(false);
		btnShipOrder.setEnabled(false);
		cancelButton.setEnabled(false);
		shipButton.setEnabled(false);
		btnUPSQuote.setEnabled(false);
		btnUPSAccept.setEnabled(false);
		btnUPSReturn.setEnabled(false);
		btnReceive.setEnabled(false);
	}

	/**
	 * True only with UPS credentials and a UPS carrier selected.
	 */
	private Boolean checkIntegratedUPS() {
		if (hasUPSCredentials(true)) {
			CarrierRowData rowData = cboCarrier.getSelectedData();
			return rowData != null && ShipModule.isCarrierUps(rowData.getValue());
		}
		return false;
	}

	private void combineItems() {

		for (Carton carton : shipment.getCartons()) {
			Map<String, ShippingItem> shipItemMap = new HashMap<>();
			for (ShippingItem shipItem : carton.getShippingItems()) {
				// Items match only on the same SO, PO and XO item IDs and the same tag number,
				// within one carton. For example, quantities 2 and 3 merge into one line of 5.
				String key = shipItem.getSoItemId() +
						"-" + shipItem.getPoItemId() +
						"-" + shipItem.getXoItemId() +
						"-" + shipItem.getTagNum();

				if (shipItemMap.containsKey(key)) {
					ShippingItem firstShipItem = shipItemMap.get(key);
					Quantity qtyShipped = firstShipItem.getQuantityShipped().add(shipItem.getQuantityShipped());
					firstShipItem.setQuantityShipped(qtyShipped);

					TrackingItem serialNumbers = firstShipItem.getTracking().getSerialTracking();
					TrackingItem shipItemSerials = shipItem.getTracking().getSerialTracking();
					// Serials are merged only when both items track them. The quantity is merged
					// regardless, and the serial count is reset to the combined list size.
					if ((serialNumbers != null) && (shipItemSerials != null)) {
						ArrayList<SerialBox> serialBoxList = serialNumbers.getSerialList();
						serialBoxList.addAll(shipItemSerials.getSerialList());
						serialNumbers.setSerialList(new Quantity(serialBoxList.size()), serialBoxList);
					}
				} else {
					shipItemMap.put(key, shipItem);
				}
			}
			// Only the first item of each key survives. HashMap order is arbitrary, so the
			// comparator restores a stable item order.
			ArrayList<ShippingItem> items = new ArrayList<>(shipItemMap.values());
			items.sort(shipItemOrderItemComparator);
			carton.setShippingItems(items);
		}
	}

	private void btnDeleteCartonActionPerformed() {
		if (!btnDeleteCarton.isEnabled())
			return;
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null)
			return;
		// The selection is cleared before the type check, so even an item row loses the carton
		// selection.
		selectedCarton = null;
		selectedCartonIndex = -1;

		if (rowData.getType() == ShipItemRowTreeData.Type.ITEM)
			return;

		else if (rowData.getType() == ShipItemRowTreeData.Type.CARTON) {

			// A shipment always keeps at least one carton.
			if (shipment.getCartonCount() == 1) {
				UtilGui.showErrorMessageDialog(resourceBundle.getString("cant.delete.0", container),
						resourceBundle.getString("deletion.error"));
				return;
			}

			Carton activeCarton = (Carton) rowData.getObject();
			List<ShippingItem> shipItemList = activeCarton.getShippingItems();
			if (Util.isEmpty(shipItemList)) {
				shipment.removeCarton(activeCarton);
			} else {
				int result = UtilGui.showConfirmDialog(resourceBundle.getString("if.you.delete.this.0.all.items.will.be.placed.in.another.0.Do.you.really", container),
						resourceBundle.getString("0.deletion", container), JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.NO_OPTION)
					return;

				int selectedIndex = tblShipItemModel.getSelectedRowIndex();
				RowDataWrapper<ShipItemRowTreeData> selectedDataWrapper = (RowDataWrapper<ShipItemRowTreeData>) tblShipItemModel.getRowAt(selectedIndex);
				// Items move to the carton above the deleted one, or to the one below if it was
				// first. The receiving carton is then reweighed.
				RowDataWrapper sibling = (RowDataWrapper) selectedDataWrapper.getPreviousSibling();
				if (sibling == null)
					sibling = (RowDataWrapper) selectedDataWrapper.getNextSibling();

				ShipItemRowTreeData targetRow = (ShipItemRowTreeData) sibling.getData();
				Carton targetCarton = (Carton) targetRow.getObject();
				for (ShippingItem shipItem : activeCarton.getShippingItems()) {
					shipItem.setCartonID(targetRow.getID());
					targetCarton.addShippingItem(shipItem);
				}
				calcCartonWeight(targetCarton);
				shipment.removeCarton(activeCarton);
			}
		}
		// Runs once per deleted carton, whether or not it held items.
		cartonNumber--;
		resetShipItemTree(null);
		enableItemMove(false);
		enableTrackCarton();
		getController().setModified(true);
	}

	/**
	 * Returns one past the highest carton number, with a minimum of 1. Gaps are not reused:
	 * cartons 1, 2 and 5 give 6.
	 */
	private int getNextCartonNumber() {
		int maxNum = 1;
		for (Carton carton : shipment.getCartons()) {
			if (maxNum <= carton.getCartonNumber()) {
				maxNum = carton.getCartonNumber() + 1;
			}
		}
		return maxNum;
	}

	private void btnNewCartonActionPerformed() {
		if (!btnNewCarton.isEnabled())
			return;

		// The dialog is created once and cleared before each use.
		if (dlgCartonAdd == null) {
			dlgCartonAdd = new CartonAdd(false);
		}
		dlgCartonAdd.clearData();
		dlgCartonAdd.setLocationRelativeTo(this);
		dlgCartonAdd.setVisible(true);

		if (!dlgCartonAdd.isOkPressed()) {
			return;
		}

		// Temporary IDs start above every row ID in the table, item rows included, so new cartons
		// don't collide with existing rows.
		int maxCartonId = 0;
		for (ShipItemRowTreeData tree : tblShipItemModel.getTableData()) {
			if (tree.getID() >= maxCartonId) {
				maxCartonId = tree.getID();
			}
		}

		Carton lastCarton = null;
		int cartonCount = dlgCartonAdd.getCartonCount();
		for (int i = 0; i < cartonCount; i++) {
			// Each carton is added before the next number is computed. From a highest number of 4,
			// adding three cartons gives 5, 6 and 7.
			int nextCartonNumber = getNextCartonNumber();
			Carton shipCarton = new CartonImpl();
			getController().setModified(true);
			shipCarton.setDateCreated(new Date());
			shipCarton.setCartonNumber(nextCartonNumber);
			shipCarton.setFreightAmount(Money.moneyZero);
			maxCartonId++;
			shipCarton.setID(maxCartonId);
			shipCarton.setPackageTypeID(2);
			shipCarton.setDeliveryConfirmationID(4);
			shipCarton.setFreightWeight(Quantity.quantityZero);
			shipCarton.setHeight(dlgCartonAdd.getSizeHeight());
			shipCarton.setWidth(dlgCartonAdd.getSizeWidth());
			shipCarton.setLen(dlgCartonAdd.getSizeLength());
			shipCarton.setFreightWeightUOM(shipmentUOM);
			shipCarton.setSizeUOM(dlgCartonAdd.getSizeUOM());

			shipCarton.setNew(true);
			lblCartonCount.setText(Integer.toString(nextCartonNumber));
			shipment.addCarton(shipCarton);
			lastCarton = shipCarton;
		}

		List<ShipItemRowTreeData> selectedRowList = tblShipItemModel.getSelectedRowsData();
		// Selected item rows move into the last new carton. Source cartons are looked up once per
		// parent ID, and every carton touched, the new one included, is reweighed.
		if (!Util.isEmpty(selectedRowList)) {
			if (lastCarton != null) {
				Set<Carton> modifiedCartons = new HashSet<>();
				modifiedCartons.add(lastCarton);
				HashMap<Integer, Carton> changedCartons = new HashMap<>();
				for(ShipItemRowTreeData selectedRow : selectedRowList) {
					if (selectedRow.getType() == ShipItemRowTreeData.Type.ITEM) {
						ShippingItem shipItem = (ShippingItem) selectedRow.getObject();
						Carton carton;
						if (changedCartons.containsKey(selectedRow.getParentID())) {
							carton = changedCartons.get(selectedRow.getParentID());
						}
						else {
							ShipItemRowTreeData parent = tblShipItemModel.getRowData(selectedRow.getParentID());
							carton = (Carton) parent.getObject();
							changedCartons.put(parent.getID(), carton);
						}
						carton.removeShippingItem(shipItem);
						modifiedCartons.add(carton);
						lastCarton.addShippingItem(shipItem);
						shipItem.setCartonID(lastCarton.getID());
					}
				}
				for (Carton carton : modifiedCartons) {
					calcCartonWeight(carton);
				}
				getController().setModified(true);
			}
		}
		resetShipItemTree(null);
		refreshTotalWeight();
		refreshTotalCubicSize();
	}

	protected void refreshTotalWeight() {
		Quantity totalWeight = Quantity.quantityZero;
		boolean conversionProblem = false;
		for (Carton shipCarton : shipment.getCartons()) {
			// The last carton's unit wins, and weights are added without conversion. New cartons
			// take this unit as their weight unit. With no cartons, the total is zero and the
			// previous unit is kept.
			shipmentUOM = shipCarton.getFreightWeightUOM();
			if (shipCarton.getFreightWeight() != null) {
				totalWeight = totalWeight.add(shipCarton.getFreightWeight());
			} else {
				conversionProblem = true;
			}
		}
		// A null weight can only come from a carton in the loop, so get(0) always has a carton to
		// read.
		if (conversionProblem) {
			invalidUomConversionMessage = resourceBundle.getString("1.weights.could.not.be.converted.to.the.new.default.weight.unit.of.measure.0.n",
					shipment.getCartons().get(0).getFreightWeightUOM(), container);
		}

		lblTotalWeight.setText(totalWeight.toString() + " " + shipmentUOM);
	}

	protected void refreshTotalCubicSize() {
		Quantity cubicSize = Quantity.quantityZero;
		String shipmentSizeUom;
		Quantity baseCubicSize;
		UOMConst dimensionalUom;

		for (Carton shipCarton : shipment.getCartons()) {
			cubicSize = cubicSize.add(shipCarton.getCubicSize(isInternational));
		}

		// The summed size is labelled as cubic metres or cubic feet. It is then scaled to cubic
		// centimetres (1E06 per cubic metre) or cubic inches (1728 per cubic foot, 12 x 12 x 12)
		// before the dimensional factor is applied.
		if (isInternational) {
			shipmentSizeUom = "cubic meters";
			baseCubicSize = cubicSize.multiply(1E06);
			dimensionalUom = UOMConst.KILOGRAM;
		} else {
			shipmentSizeUom = "cubic feet";
			dimensionalUom = UOMConst.POUND;
			baseCubicSize = cubicSize.multiply(1728.0);
		}

		lblTotalSize.setText(cubicSize.toString() + " " + shipmentSizeUom);
		// dimensional weight: scaled cubic size divided by the configured dimensional factor
		int dimensionalFactor = SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getInt();
		// Dimensional weight is the scaled volume divided by the factor and rounded. For example,
		// 2 cubic feet becomes 3456 cubic inches, and with a factor of 139 that gives 24.86, shown
		// as "25 lb".
		lblPcf.setText(baseCubicSize.divide(dimensionalFactor).round().toString() + " " + dimensionalUom.getCode().toLowerCase());
	}

	private boolean saveButtonActionPerformed() {
		return saveShipment(false);
	}

	private boolean saveShipment(boolean ship) {
		// short-circuit and pack the shipment on save
		if (shipment.getStatus() == ShipStatusConst.ENTERED.getId()) {
			shipment.setStatus(ShipStatusConst.PACKED.getId());
		}
		// make sure that the system realizes that everything has been changed
		getController().setModified(true);
		return saveData(ship);
	}

	@Override
	public boolean closeModule() {
		GUIProperties.saveComponents(this.getModuleName());
		if (getEveManager().isConnected() && isInitialized()) {
			clearData();
			enableControls(false);
		}
		getController().setModified(false);
		return super.closeModule();
	}

	@Override
	public boolean checkForSave() {
		// Nothing is loaded, so there is nothing to save.
		if (shipment == null)
			return true;
		// Yes saves, and Cancel keeps the module open. Any other answer discards the changes.
		switch (checkForSave(resourceBundle.getString("shipment.for.0.1", shipment.getOrderType(), lnkOrder.getText()))) {
			case JOptionPane.YES_OPTION:
				return saveData(false);
			case JOptionPane.CANCEL_OPTION:
				return false;
		}
		return true;
	}
}
