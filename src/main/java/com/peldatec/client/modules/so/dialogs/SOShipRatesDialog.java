/*
 * Builds a modal dialog that splits a sales order into UPS cartons, lets the user edit each
 * carton, fetches rates for the whole shipment and reports the chosen service and price. The
 * constructor reads the order's total weight and turns each inventory line item into one or more
 * Package objects of at most 150 lbs, held in one UpsShipment. The carton table is rebuilt from
 * that shipment by resetTable. Clicking a row runs saveCarton for the carton being left and then
 * selectCarton, which loads the new carton into the details panel. Getting rates and closing both
 * save the open carton and the shipment options before using the shipment. The caller then reads
 * the result through isAddToSO, getSelectedServiceID, getSelectedPrice and getShipment.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.so.filters.SOShipCartonRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.shipping.PackageType;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.Address;
import com.dortevia.integration.ups.CurrencyMonetary;
import com.dortevia.integration.ups.DeliveryConfirmation;
import com.dortevia.integration.ups.Dimensions;
import com.dortevia.integration.ups.PSOCOD;
import com.dortevia.integration.ups.Package;
import com.dortevia.integration.ups.PackageInsuredValue;
import com.dortevia.integration.ups.PackageServiceOptions;
import com.dortevia.integration.ups.PackageWeight;
import com.dortevia.integration.ups.RatedShipment;
import com.dortevia.integration.ups.ShipTo;
import com.dortevia.integration.ups.ShipmentServiceOptions;
import com.dortevia.integration.ups.UnitOfMeasurement;
import com.dortevia.integration.ups.UpsShipment;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.integration.UPSCODConst;
import com.dortevia.util.UtilResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SOShipRatesDialog extends BaseDialog {

	/**
	 * Order being rated; set by createShipment and read again when building the rating request and
	 * the COD amount.
	 */
	private SO so;

	/**
	 * Holds every carton as a Package; the table, the weight totals and the rating request are all
	 * built from this one object.
	 */
	private UpsShipment shipment;

	private EVEManager eveManager;

	/**
	 * Next carton ID and description number; createPackage reads it and then increments it, and
	 * nothing lowers it, so IDs stay distinct within one dialog even after removals.
	 */
	private int cartonNumber = 1;

	/**
	 * Row for the carton currently shown in the details panel; saveCarton writes the panel back
	 * into it only while it is non-null, and removal resets it to null.
	 */
	private SOShipCartonRowData selectedCarton;

	/**
	 * Table row index of the selected carton, or -1 after a removal; saveCarton uses it to replace
	 * that row in the model.
	 */
	private int selectedCartonIndex;

	/**
	 * Set only by btnCloseActionPerformed, and only when a rate button is selected at close time.
	 */
	private boolean addToSO = false;

	private Frame baseFrame;

	private FBTableModel<SOShipCartonRowData> tableModel;

	/**
	 * Sum of all carton weights, recomputed from the shipment by recalculateWeight.
	 */
	private Quantity actualWeight;

	/**
	 * Order weight shown at the top; remaining weight is this minus actualWeight.
	 */
	private Quantity totalWeight;

	/**
	 * Once saveCarton sees COD or saveServices sees Saturday delivery this turns true, and the
	 * shown code never sets it back to false.
	 */
	private Boolean hasServiceOption = false;

	private UtilResourceBundle resourceBundle = new UtilResourceBundle();

	/**
	 * Text of the default shipping container property, used in titles, tooltips, validation
	 * messages and carton descriptions.
	 */
	private String container;

	/**
	 * Only calls the parent constructor; no components are created and no shipment is built.
	 */
	public SOShipRatesDialog() {

		super(null, true);

	}

	/**
	 * Builds the full dialog for one sales order; the steps after initComponents run in an order
	 * that each later step depends on.
	 */
	public SOShipRatesDialog(Frame owner, SO so, EVEManager eveManager) {

		super(owner, true);

		// Creates every widget, so it must come before any line below that touches pnlDetails, the
		// buttons or the labels.
		initComponents();

		pnlDetails.init();
		// Titles and tooltips set in initComponents come from the bundle without the container
		// text; they are replaced here with versions formatted with the container name.
		container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
		pnlCartons.setTitle(resourceBundle.getString("SOShipRatesDialog.pnlCartons.title", container));
		btnRemoveCarton.setToolTipText(resourceBundle.getString("SOShipRatesDialog.btnRemoveCarton.toolTipText", container));
		btnAddCarton.setToolTipText(resourceBundle.getString("SOShipRatesDialog.btnAddCarton.toolTipText", container));
		pnlDetails.setPnlTitle(container);

		addRegisteredTrademark();

		baseFrame = owner;
		pnlDetails.setDetailsTitle(resourceBundle.getString("estimated.details"));
		// Blank the details panel: zero weight and sizes, zero money, empty strings and -1 for the
		// two ID arguments.
		pnlDetails.init(null, 0, Quantity.quantityZero, null, Quantity.quantityZero, Quantity.quantityZero,
		        Quantity.quantityZero, null, Money.moneyZero, "", "", Money.moneyZero, false, -1, -1, false, true, null,
		        true);
		// Keeps COD and shipper release exclusive across the shipment: if any package is marked
		// shipper release, the COD panel is cleared and disabled with an explanatory tooltip.
		pnlDetails.getChkShipperRelease().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes the checkbox change into the selected package first, because
				// checkShipperRelease reads the packages, not the panel.
				saveCarton();
				if (checkShipperRelease()) {
					pnlCOD.setSelected(false);
					pnlCOD.setEnabled(false);
					pnlCOD.setToolTipText(resourceBundle.getString("a.package.is.marked.as.shipper.release.and.can.not.be.used.for.cod"));
				}
				else {
					pnlCOD.setEnabled(true);
					pnlCOD.setToolTipText("");
				}
				pnlCOD.repaint();
			}
		});
		hideCartonDetails();

		// The order weight must be known before createShipment, since recalculateWeight subtracts
		// the carton weights from it.
		try {
			totalWeight = so.getTotalWeight();
			totalWeight.setUOMID(1);
		}
		catch (FBException fbe) {
			// On failure totalWeight holds the shared Quantity.quantityZero object;
			// recalculateWeight checks for that exact object to decide whether to use the carton
			// sum as the total.
			totalWeight = Quantity.quantityZero;
		}
		txtOrderTotalWeight.setText(totalWeight.toString());
		// getPackageList sends product lookups through the manager, so it has to be set before
		// createShipment runs.
		setEveManager(eveManager);
		createShipment(so);

		// Fills the COD combo with all UPSCODConst values; the funds field shows the order's total
		// price, the same figure saveCarton puts into the COD amount.
		cboCOD.init(UPSCODConst.values());
		txtCODFunds.setText(so.getTotalPrice().toString());

		// Builds the first table model; it needs the shipment created above, since it iterates its
		// package list.
		resetTable();

	}

	public EVEManager getEveManager() {

		return eveManager;
	}

	public void setEveManager(EVEManager eveManager) {

		this.eveManager = eveManager;
	}

	public UpsShipment getShipment() {

		return shipment;
	}

	public void setShipment(UpsShipment shipment) {

		this.shipment = shipment;
	}

	public boolean isAddToSO() {

		return addToSO;
	}

	public void setAddToSO(boolean addToSO) {

		this.addToSO = addToSO;
	}

	public void setResidential(boolean isResidential) {

		chkResidential.setSelected(isResidential);
	}

	public boolean isResidential() {

		return chkResidential.isSelected();
	}

	/**
	 * Maps the selected rate button to an internal service ID from 1 to 8, or 0 when none is
	 * selected; these IDs are not the same numbers as the service codes read in setRates (for
	 * example Saver is 8 here but code 65 there).
	 */
	public int getSelectedServiceID() {

		int serviceID = 0;

		if (rdoGround.isSelected()) {
			serviceID = 3;
		}
		else if (rdoNextDayAir.isSelected()) {
			serviceID = 1;
		}
		else if (rdoNextDayAirEarlyAMSM.isSelected()) {
			serviceID = 6;
		}
		else if (rdoSaver.isSelected()) {
			serviceID = 8;
		}
		else if (rdoThreeDaySelect.isSelected()) {
			serviceID = 4;
		}
		else if (rdoSecondDayAir.isSelected()) {
			serviceID = 2;
		}
		else if (rdoSecondDayAirAM.isSelected()) {
			serviceID = 7;
		}
		else if (rdoNextDayAirSaver.isSelected()) {
			serviceID = 5;
		}

		return serviceID;

	}

	/**
	 * Reads the price back from the selected rate label rather than from the rating response, so
	 * it only works after setRates has filled the labels.
	 */
	public Money getSelectedPrice() {

		String notAvailable = resourceBundle.getString("not.available");
		Money cost = Money.moneyZero;

		// substring(1) drops the "$" that setRates puts in front of each price; for example
		// "$12.34" becomes 12.34. A label still showing the not-available text is skipped, and the
		// cost stays zero.
		if (rdoGround.isSelected() && !txtGround.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtGround.getText().substring(1)));
		}
		else if (rdoNextDayAir.isSelected() && !txtNextDayAir.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtNextDayAir.getText().substring(1)));
		}
		else if (rdoNextDayAirEarlyAMSM.isSelected() && !txtNextDayAirEarlyAMSM.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtNextDayAirEarlyAMSM.getText().substring(1)));
		}
		else if (rdoSaver.isSelected() && !txtSaver.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtSaver.getText().substring(1)));
		}
		else if (rdoThreeDaySelect.isSelected() && !txtThreeDaySelect.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtThreeDaySelect.getText().substring(1)));
		}
		else if (rdoSecondDayAir.isSelected() && !txtSecondDayAir.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtSecondDayAir.getText().substring(1)));
		}
		else if (rdoSecondDayAirAM.isSelected() && !txtSecondDayAirAM.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtSecondDayAirAM.getText().substring(1)));
		}
		else if (rdoNextDayAirSaver.isSelected() && !txtNextDayAirSaver.getText().equals(notAvailable)) {
			cost = new Money(Double.valueOf(txtNextDayAirSaver.getText().substring(1)));
		}

		return cost;

	}

	/**
	 * Scans every package and returns true as soon as one has a shipper release indicator equal to
	 * the string "true"; packages without service options are passed over.
	 */
	protected Boolean checkShipperRelease() {

		for (Package pack : shipment.getPackageList()) {
			PackageServiceOptions serviceOptions = pack.getPackageServiceOptions();
			if (serviceOptions != null) {
				if (serviceOptions.getShipperReleaseIndicator() != null) {
					if (serviceOptions.getShipperReleaseIndicator().equals(Boolean.TRUE.toString())) { return true; }
				}
			}

		}
		return false;
	}

	/**
	 * Removes every selected carton from the shipment by ID and then clears the selection state.
	 */
	private void btnRemoveCartonActionPerformed() {

		List<SOShipCartonRowData> selectedRows = tableModel.getSelectedRowsData();

		for (SOShipCartonRowData selectedRow : selectedRows) {
			shipment.removePackage(selectedRow.getID());
		}
		// The details panel is blanked and disabled, and selectedCarton and the index are cleared,
		// so a later saveCarton cannot write a removed carton back into the table.
		pnlDetails.init(null, 0, Quantity.quantityZero, null, Quantity.quantityZero, Quantity.quantityZero,
		        Quantity.quantityZero, null, Money.moneyZero, "", "", Money.moneyZero, false, -1, -1, false, true, null,
		        true);
		pnlDetails.setEnabled(false);
		selectedCarton = null;
		selectedCartonIndex = -1;
		// Weight first, then a new table model built from the shipment that is now smaller.
		recalculateWeight();
		resetTable();

		btnRemoveCarton.setEnabled(false);

	}

	/**
	 * Adds an empty carton with zero weight in LBS, zero dimensions in IN and empty service
	 * options, then selects it.
	 */
	private void btnAddCartonActionPerformed() {

		// Saves the carton being left before the table model is replaced by resetTable.
		saveCarton();

		Package pack = createPackage();
		pack.setPackageWeight(createPackageWeight());
		pack.setDimensions(createPackageDimensions());
		pack.setPackageServiceOptions(new PackageServiceOptions());

		shipment.addPackage(pack);
		recalculateWeight();
		resetTable();

		// createPackage has already incremented cartonNumber, so cartonNumber - 1 is the new
		// package's ID; for example, with three cartons built by the constructor, the new one gets
		// ID 4 and cartonNumber becomes 5. selectCarton treats the value as a row index and falls
		// back to the model's selected row when that index isn't a selected row.
		tableModel.setSelectedID(cartonNumber - 1);
		selectCarton(cartonNumber - 1);

	}

	/**
	 * Rating flow: save the open carton, check weights, apply shipment options, send a blocking
	 * request, then show the prices and reveal the rate buttons.
	 */
	private void btnGetRatesActionPerformed() {

		String weightErrorMessage;
		EVEvent event;
		EVEvent response;
		List<RatedShipment> ratedShipmentList;

		saveCarton();

		// Stops at the first carton outside the weight range and shows its message; no request is
		// sent in that case.
		weightErrorMessage = validateCartonWeights();
		if (!weightErrorMessage.isEmpty()) {

			UtilGui.showMessageDialog(weightErrorMessage, resourceBundle.getString("package.weight"),
			        JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Shipment options and the residential flag must be on the shipment before it is put into
		// the request.
		saveServices();

		event = eveManager.createRequest("Integration", "getUPSRatingsRequest");
		event.addObject(KeyConst.SO, so);
		event.addObject(KeyConst.SHIPMENT, shipment);
		// sendAndWait blocks until the response arrives; the UPS_RESPONSE key carries a list of
		// RatedShipment, one per service offered.
		response = eveManager.sendAndWait(event);

		ratedShipmentList = response.getList(KeyConst.UPS_RESPONSE, RatedShipment.class);
		setRates(ratedShipmentList);

		// Rate buttons stay hidden and disabled until the first successful fetch, so no service
		// can be chosen before prices are shown.
		setRdoGroupVisibility(true);

	}

	/**
	 * Returns the message for the first package whose weight number is below 0.1 or above 150, or
	 * an empty string when all pass; 0.1 and 150 themselves are accepted. The raw weight number is
	 * compared whatever unit the package carries.
	 */
	protected String validateCartonWeights() {

		Quantity packageWeight;

		if (shipment != null) {
			for (Package upsPackage : shipment.getPackageList()) {
				packageWeight = new Quantity(upsPackage.getPackageWeight().getWeight());

				// A 0 lbs carton, such as one made for a product with no weight, fails here, so
				// the user must enter a weight before rates can be fetched.
				if (packageWeight.lessThan(new Quantity(0.1))) {
					return (resourceBundle.getString("all.cartons.must.have.a.weight.of.at.least.0.1.lbs", container));
				}
				else if (packageWeight.greaterThan(150)) {
					return (resourceBundle.getString("cartons.cannot.exceed.0.lbs", 150, container));
				}
			}
		}

		return "";
	}

	/**
	 * Shows and enables, or hides and disables, all eight rate buttons together.
	 */
	private void setRdoGroupVisibility(boolean visibility) {

		rdoGround.setVisible(visibility);
		rdoNextDayAir.setVisible(visibility);
		rdoNextDayAirEarlyAMSM.setVisible(visibility);
		rdoNextDayAirSaver.setVisible(visibility);
		rdoSaver.setVisible(visibility);
		rdoSecondDayAir.setVisible(visibility);
		rdoThreeDaySelect.setVisible(visibility);
		rdoSecondDayAirAM.setVisible(visibility);

		rdoGround.setEnabled(visibility);
		rdoNextDayAir.setEnabled(visibility);
		rdoNextDayAirEarlyAMSM.setEnabled(visibility);
		rdoNextDayAirSaver.setEnabled(visibility);
		rdoSaver.setEnabled(visibility);
		rdoSecondDayAir.setEnabled(visibility);
		rdoThreeDaySelect.setEnabled(visibility);
		rdoSecondDayAirAM.setEnabled(visibility);

	}

	/**
	 * Fills the price labels from the rating response, keyed by each shipment's service code.
	 */
	private void setRates(List<RatedShipment> ratedShipmentList) {

		String notAvailable = resourceBundle.getString("not.available");
		String monetaryValue;
		// Every label is reset first, so a service missing from this response shows the
		// not-available text instead of a price from an earlier fetch.
		txtNextDayAir.setText(notAvailable);
		txtGround.setText(notAvailable);
		txtNextDayAirEarlyAMSM.setText(notAvailable);
		txtNextDayAirSaver.setText(notAvailable);
		txtSaver.setText(notAvailable);
		txtSecondDayAir.setText(notAvailable);
		txtThreeDaySelect.setText(notAvailable);
		txtSecondDayAirAM.setText(notAvailable);

		for (RatedShipment ratedShipment : ratedShipmentList) {
			monetaryValue = ratedShipment.getTotalChargesMonetaryValue();

			// A non-empty negotiated grand total replaces the published total charges.
			if (ratedShipment.getNegotiatedRates() != null
			        && !Util.isEmpty(ratedShipment.getNegotiatedRates().getGrandTotalMonetaryValue())) {
				monetaryValue = ratedShipment.getNegotiatedRates().getGrandTotalMonetaryValue();
			}

			// The service code string is parsed as an integer; codes not listed below are ignored,
			// and the label used is the one set in each case.
			switch (Integer.valueOf(ratedShipment.getServiceCode())) {
				case 1:
					txtNextDayAir.setText("$" + monetaryValue);
					break;
				case 2:
					txtSecondDayAir.setText("$" + monetaryValue);
					break;
				case 3:
					txtGround.setText("$" + monetaryValue);
					break;
				case 12:
					txtThreeDaySelect.setText("$" + monetaryValue);
					break;
				case 13:
					txtNextDayAirSaver.setText("$" + monetaryValue);
					break;
				case 14:
					txtNextDayAirEarlyAMSM.setText("$" + monetaryValue);
					break;
				case 59:
					txtSecondDayAirAM.setText("$" + monetaryValue);
					break;
				case 65:
					txtSaver.setText("$" + monetaryValue);
					break;
			}
		}
	}

	/*
	 * Hides the cost, tracking number and SSCC fields of the details panel.
	 */
	private void hideCartonDetails() {

		UtilGui.setVisibleField(pnlDetails, "Cost", false);
		UtilGui.setVisibleField(pnlDetails, "TrackingNum", false);
		UtilGui.setVisibleField(pnlDetails, "SSCC", false);
	}

	/**
	 * Replaces the table model with a new one built from the shipment's packages, in list order;
	 * any previous row selection is lost, so callers either clear or reselect the carton.
	 */
	private void resetTable() {

		tableModel = new FBTableModel<SOShipCartonRowData>(tblCartons, SOShipCartonRowData.getSettings());
		SOShipCartonRowData rowData;

		for (Package pack : shipment.getPackageList()) {
			rowData = new SOShipCartonRowData(pack);
			tableModel.addRow(rowData);
		}

		tblCartons.setModel(tableModel);

	}

	/**
	 * Stores the order and builds the shipment from its items; the carton total is then computed
	 * against the order weight read earlier.
	 */
	private void createShipment(SO so) {

		this.so = so;

		UpsShipment upsShipment = new UpsShipment();
		upsShipment.setPackageList(getPackageList(so));
		this.shipment = upsShipment;

		recalculateWeight();
	}

	/**
	 * Returns packages in item order; an item is skipped when its product ID is 0 or less, or when
	 * its product has a part that is not an inventory part. A product with no part is kept.
	 */
	private List<Package> getPackageList(SO salesOrder) {

		// Create packages for each product, splitting the quantity to account for weight limits. Exclude
		// non-inventory products
		List<Package> packages = new ArrayList<Package>();
		EVEvent request, response;
		com.dortevia.fbo.product.Product product;

		for (SOItem soItem : salesOrder.getSoItems()) {

			// Items without a product are skipped before any lookup is sent.
			if (soItem.getSalesOrderItemFPO().getProductId() <= 0) {
				continue;
			}
			else {
				// Skip products whose part is not an inventory part
				request = getEveManager().createRequest("Product", "getProduct");
				request.add("ID", soItem.getSalesOrderItemFPO().getProductId());
				response = eveManager.sendAndWait(request);
				product = (Product) response.getObject("Product");
				
				// The product fetched here is also used below for the per-unit weight.
				if(product.getPart()!=null) {
					if (product.getPart().getType() != PartTypeConst.INVENTORY) {
						continue;
					}
				}
				
			}
			
			
			// The item's UOM comes from the cached UOM list; its type decides whether the quantity
			// itself is the weight.
			UOMFPO soItemUOM = (UOMFPO) getEveManager().getCacheFBData().getData(CacheListTypeConst.UOM,
			        soItem.getSalesOrderItemFPO().getUomId());

			// All packages made for one item share this single Dimensions object and this single
			// options object; saveCarton gives a carton its own new objects when that carton is
			// saved.
			Dimensions dimensions = createPackageDimensions();
			PackageServiceOptions packageServiceOptions = new PackageServiceOptions();

			// For a weight UOM, the quantity is split into 150 lb pieces with the remainder last;
			// for example a quantity of 320 gives 150, 150 and 20.
			if (soItemUOM.getUomType() == UOMTypeConst.WEIGHT.getId()) {
				// For weight-based UOMs, the weight is equal to the quantity
				double totalWeight = soItem.getQuantity().doubleValue();
				while (totalWeight > 0) {

					Package pack = createPackage();
					PackageWeight packageWeight = createPackageWeight();
					if (totalWeight > 150) {
						packageWeight.setWeight("150");
						totalWeight -= 150;
					}
					else {
						// Weights are formatted with the US number format, so the decimal
						// separator is always a period whatever the user's locale is.
						packageWeight.setWeight(DecimalFormat.getNumberInstance(Locale.US).format(totalWeight));
						totalWeight = 0;
					}
					pack.setPackageWeight(packageWeight);
					pack.setDimensions(dimensions);
					pack.setPackageServiceOptions(packageServiceOptions);
					packages.add(pack);

				}
			}
			else {
				// For other UOMs, product weight * quantity
				if (product.getWeight().greaterThan(0)) {
					// Total is product weight times quantity. When more than 150 is left, each
					// package takes as many whole items as fit in 150; for example weight 40 and
					// quantity 10 gives a total of 400, 3 items per package, and packages of 120,
					// 120, 120 and 40.
					double totalWeight = product.getWeight().multiply(soItem.getQuantity()).doubleValue();
					while (totalWeight > 0) {
						Package pack = createPackage();
						PackageWeight packageWeight = createPackageWeight();
						if (totalWeight > 150) {
							int itemsInPackage = 1;
							// A product weighing 150 or more keeps itemsInPackage at 1, so each
							// package holds one item at the product's full weight.
							if (product.getWeight().doubleValue() < 150) {
								itemsInPackage = (int) (150 / product.getWeight().doubleValue());
							}
							double weight = itemsInPackage * product.getWeight().doubleValue();
							packageWeight.setWeight(DecimalFormat.getNumberInstance(Locale.US).format(weight));
							totalWeight -= weight;
						}
						else {
							packageWeight.setWeight(DecimalFormat.getNumberInstance(Locale.US).format(totalWeight));
							totalWeight = 0;
						}
						pack.setPackageWeight(packageWeight);
						pack.setDimensions(dimensions);
						pack.setPackageServiceOptions(packageServiceOptions);
						packages.add(pack);
					}
				}
				else {
					// A product with zero weight adds one 0 lb package, but only if no package
					// exists yet; otherwise it adds nothing.
					if (packages.isEmpty()) {
						Package pack = createPackage();
						PackageWeight packageWeight = createPackageWeight();
						packageWeight.setWeight("0");
						pack.setPackageWeight(packageWeight);
						pack.setDimensions(dimensions);
						pack.setPackageServiceOptions(packageServiceOptions);
						packages.add(pack);
					}
				}
			}
		}

		return packages;

	}

	/**
	 * Makes a package whose ID is the current carton number and whose description is the container
	 * name plus that number, then increments the counter.
	 */
	private Package createPackage() {

		Package pack = new Package();
		pack.setId(cartonNumber);
		String container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
		String cartNum = container + " " + cartonNumber++;
		pack.setDescription(cartNum);

		return pack;

	}

	/**
	 * Returns a new weight of "0" in LBS; callers overwrite the weight text as needed.
	 */
	private PackageWeight createPackageWeight() {

		UnitOfMeasurement uom = new UnitOfMeasurement("LBS");
		PackageWeight packageWeight = new PackageWeight("0");
		packageWeight.setUnitOfMeasurement(uom);

		return packageWeight;

	}

	/**
	 * Returns new dimensions of zero height, width and length in IN.
	 */
	private Dimensions createPackageDimensions() {

		UnitOfMeasurement unitOfMeasurement = new UnitOfMeasurement("IN");
		Dimensions dimensions = new Dimensions();
		dimensions.setUnitOfMeasurement(unitOfMeasurement);
		dimensions.setHeight("0");
		dimensions.setWidth("0");
		dimensions.setLength("0");

		return dimensions;

	}

	/**
	 * Records whether a rate was chosen, saves the open carton and the shipment options, sets
	 * modalResult to 1 and hides the dialog.
	 */
	private void btnCloseActionPerformed() {

		boolean optionSelected;

		optionSelected = rdoGround.isSelected() || rdoNextDayAir.isSelected() || rdoNextDayAirEarlyAMSM.isSelected()
		        || rdoNextDayAirSaver.isSelected() || rdoSaver.isSelected() || rdoSecondDayAir.isSelected()
		        || rdoSecondDayAirAM.isSelected() || rdoThreeDaySelect.isSelected();

		// addToSO is only ever set to true here, so closing without a selected rate leaves it
		// false.
		if (optionSelected) {
			addToSO = true;
		}

		// Saving the carton and then the services leaves the shipment returned by getShipment
		// matching the panel as closed.
		saveCarton();
		saveServices();
		modalResult = 1;
		setVisible(false);

	}

	/**
	 * Shipment-level options are attached only while hasServiceOption is true; otherwise any
	 * earlier options are removed by setting null.
	 */
	private void saveServices() {

		ShipmentServiceOptions serviceOptions = new ShipmentServiceOptions();

		// Saturday delivery is the only option set on the new ShipmentServiceOptions object.
		if (chkSaturdayDelivery.isSelected()) {
			hasServiceOption = true;
			serviceOptions.setSaturdayDeliveryIndicator("true");
		}
		if (hasServiceOption) {
			shipment.setShipmentServiceOptions(serviceOptions);
		}
		else {
			shipment.setShipmentServiceOptions(null);
		}

		// The residential flag is written on every call, whether or not any options are attached.
		saveShipmentAddressResidentialInfo(shipment, chkResidential.isSelected());

	}

	/**
	 * Does nothing for a null shipment; otherwise creates ShipTo and Address when missing and
	 * writes the flag as the string "true" or "false".
	 */
	public void saveShipmentAddressResidentialInfo(UpsShipment shipment, boolean isResidential) {

		if (shipment == null) {
			return;
		}

		if (shipment.getShipTo() == null) {
			shipment.setShipTo(new ShipTo());
		}

		if (shipment.getShipTo().getAddress() == null) {
			shipment.getShipTo().setAddress(new Address());
		}

		shipment.getShipTo().getAddress().setResidentialAddressIndicator(String.valueOf(isResidential));

	}

	/**
	 * Copies the details panel into the selected package: weight, dimensions, package type,
	 * service options and additional handling. It then puts a new row object into the table and
	 * recomputes weights.
	 */
	private void saveCarton() {

		// Before any carton is chosen selectedCarton is null, and after a removal the index is -1;
		// either case makes this a no-op.
		if (selectedCarton != null && selectedCartonIndex != -1) {
			Package value = selectedCarton.getData();

			// Weight and dimensions are rebuilt as new objects with the panel's units, so a carton
			// no longer shares the objects that getPackageList gave to its sibling cartons.
			PackageWeight weight = createPackageWeight();
			weight.setWeight(pnlDetails.getWeight().toString());
			weight.setUnitOfMeasurement(new UnitOfMeasurement(pnlDetails.getWeightUOM()));
			value.setPackageWeight(weight);

			Dimensions dimensions = new Dimensions();
			dimensions.setLength(pnlDetails.getSizeLength().toString());
			dimensions.setWidth(pnlDetails.getSizeWidth().toString());
			dimensions.setHeight(pnlDetails.getSizeHeight().toString());
			dimensions.setUnitOfMeasurement(new UnitOfMeasurement(pnlDetails.getSizeUOM()));
			value.setDimensions(dimensions);

			value.setPackageType(pnlDetails.getPackageTypeCode());

			// A new options object is always built, so options left on the package from before are
			// dropped unless the panel still sets them.
			PackageServiceOptions packageServiceOptions = new PackageServiceOptions();

			// Insured value is attached only when greater than zero, formatted with no symbol,
			// grouping or decimal part.
			if (pnlDetails.getInsuredValue().greaterThan(Money.moneyZero)) {
				PackageInsuredValue insuredValue = new PackageInsuredValue();
				insuredValue.setMonetaryValue(pnlDetails.getInsuredValue().toFullStringNoSymbolNoGroupingNoDecimal());
				packageServiceOptions.setInsuredValue(insuredValue);
			}

			// Only delivery confirmation IDs 1 to 3 create a DeliveryConfirmation; other IDs leave
			// it out.
			if (pnlDetails.getDeliveryConfirmationID() > 0 && pnlDetails.getDeliveryConfirmationID() < 4) {
				DeliveryConfirmation deliveryConfirmation = new DeliveryConfirmation();
				deliveryConfirmation.setDCISType(pnlDetails.getDeliveryConfirmationCode());
				packageServiceOptions.setDeliveryConfirmation(deliveryConfirmation);
			}

			// COD is attached to each saved carton while the COD panel is checked, always for the
			// whole order total rather than for that carton's share.
			if (pnlCOD.isSelected()) {
				hasServiceOption = true;
				PSOCOD cod = new PSOCOD();
				cod.setCODCode(String.valueOf(cboCOD.getSelectedID()));
				cod.setCODFundsCode("9");
				cod.setCODAmount(new CurrencyMonetary(so.getTotalPrice().toStringNoSymbolNoGrouping()));

				packageServiceOptions.setCOD(cod);
			}

			// Shipper release is always written as "true" or "false"; checkShipperRelease compares
			// against that string.
			packageServiceOptions.setShipperReleaseIndicator(pnlDetails.isShipperRelease().toString());

			value.setPackageServiceOptions(packageServiceOptions);

			// Additional handling is marked by an empty string and cleared with null; selectCarton
			// treats any non-null value as checked.
			if (pnlDetails.hasAdditionalHandling()) {
				value.setAdditionalHandling("");
			}
			else {
				value.setAdditionalHandling(null);
			}

			// The shipment is updated first; then the row at the stored index is replaced and
			// refreshed so the table shows the new values.
			shipment.updatePackage(value);
			SOShipCartonRowData cartonData = new SOShipCartonRowData(value);
			tableModel.getTableData().set(selectedCartonIndex, cartonData);
			tableModel.fireTableRowsUpdated(selectedCartonIndex, selectedCartonIndex);
			recalculateWeight();
		}

	}

	/**
	 * Sums all package weight numbers into actualWeight and shows total minus actual as the
	 * remaining weight.
	 */
	private void recalculateWeight() {

		actualWeight = Quantity.quantityZero;
		for (Package pack : shipment.getPackageList()) {
			actualWeight = actualWeight.add(new Quantity(pack.getPackageWeight().getWeight()));
		}

		// Remaining weight can go negative when the cartons weigh more than the order total.
		Quantity remainingWeight = totalWeight.subtract(actualWeight);
		txtRemainingWeight.setText(remainingWeight.toString());

		// Without an order total weight, use the combined carton weight as the total.
		if (totalWeight == Quantity.quantityZero && actualWeight.greaterThan(Quantity.quantityZero)) {
			// Only when totalWeight is still the quantityZero object from a failed order weight
			// read: for example cartons of 10 and 5 make the total 15. The recursive call then
			// shows a remaining weight of 0 and stops, because totalWeight is no longer that
			// object.
			totalWeight = actualWeight;
			txtOrderTotalWeight.setText(totalWeight.toString());
			recalculateWeight();
		}

	}

	/**
	 * Saves the carton being left before loading the clicked one; reversing these calls would drop
	 * unsaved panel edits.
	 */
	private void tblCartonsMouseReleased(MouseEvent e) {

		saveCarton();
		selectCarton(tblCartons.rowAtPoint(e.getPoint()));
	}

	/**
	 * Resolves the row to show, enables the remove button only when a row was found, and loads
	 * that carton into the details panel.
	 */
	private void selectCarton(int index) {

		SOShipCartonRowData rowData = null;

		// Uses the row at the given index when that index is selected, otherwise the model's
		// current selected row; with neither, remove is disabled and nothing is loaded.
		if (tableModel.isRowIndexSelected(index)) {
			RowDataWrapper<SOShipCartonRowData> rowWrapper = tableModel.getRowAt(index);
			if (rowWrapper != null) {
				rowData = rowWrapper.getData();
			}
		}
		else {
			rowData = tableModel.getSelectedRowData();
		}

		if (rowData == null) {
			btnRemoveCarton.setEnabled(false);
			return;
		}
		else {
			btnRemoveCarton.setEnabled(true);
		}

		Package pack = rowData.getData();

		// Insured value defaults to zero when the package has no insured value entry.
		PackageInsuredValue packValue = pack.getPackageServiceOptions().getInsuredValue();
		Money insuredValue = Money.moneyZero;
		if (packValue != null) {
			insuredValue = new Money(packValue.getMonetaryValue());
		}

		// Loads weight, dimensions, insured value, additional handling and shipper release from
		// the package; cost and tracking fields are passed as blanks.
		pnlDetails.init(null, pack.getId(), new Quantity(pack.getPackageWeight().getWeight()), pack
		        .getPackageWeight().getUnitOfMeasurement().getCode(), new Quantity(pack.getDimensions().getWidth()),
		        new Quantity(pack.getDimensions().getLength()), new Quantity(pack.getDimensions().getHeight()),
		        pack.getDimensions().getUnitOfMeasurement().getCode(), Money.moneyZero, "", "", insuredValue,
		        pack.getAdditionalHandling() != null, -1, -1,
		        Boolean.valueOf(pack.getPackageServiceOptions().getShipperReleaseIndicator()), false, null, true);

		// A stored package type code is looked up through a blocking Shipping request to get the
		// type's ID for the panel; with no code the panel's default type is used.
		if (pack.getPackageType() != null) {

			EVEvent event = eveManager.createRequest("Shipping", "getSelectedPackageType");
			event.add(KeyConst.PACKAGE_TYPE_CODE, pack.getPackageType());
			EVEvent response = eveManager.sendAndWait(event);

			PackageType packageType = (PackageType) response.getObject(KeyConst.PACKAGE_TYPE_FULL);
			pnlDetails.setPackageType(packageType.getId());
		}
		else {
			pnlDetails.setDefaultPackageType();
		}

		// The stored DCIS type string is parsed back into an integer ID; the panel default is used
		// when none is stored.
		if (pack.getPackageServiceOptions().getDeliveryConfirmation() != null) {
			pnlDetails.setDeliveryConfirmationID(Integer.valueOf(pack.getPackageServiceOptions()
			        .getDeliveryConfirmation().getDCISType()));
		}
		else {
			pnlDetails.setDefaultDeliveryConfirmation();
		}
		pnlDetails.setEnabled(true);
		pnlDetails.getTxtWeight().requestFocus();

		// The stored index comes from the model's selected row, not from the index argument;
		// saveCarton later writes to this row.
		selectedCarton = rowData;
		selectedCartonIndex = tableModel.getSelectedRowIndex();
	}

	/**
	 * Relabels the close button once any rate button is selected; nothing here changes the label
	 * back.
	 */
	private void rdoStateChanged() {

		boolean optionSelected;

		optionSelected = rdoGround.isSelected() || rdoNextDayAir.isSelected() || rdoNextDayAirEarlyAMSM.isSelected()
		        || rdoNextDayAirSaver.isSelected() || rdoSaver.isSelected() || rdoSecondDayAir.isSelected()
		        || rdoSecondDayAirAM.isSelected() || rdoThreeDaySelect.isSelected();

		if (optionSelected) {
			btnClose.setText("Add To SO");
		}

	}

	private void addRegisteredTrademark() {
		lblGround.setText("Ground:");
		lblNextDayAir.setText("Next Day Air\u00AE:");
		lblSaver.setText("Saver\u00AE:");
		lblNextDayAirSaver.setText("Next Day Air Saver\u00AE:");
		lblNextDayAirEarlyAMSM.setText("Next Day Air\u00AE Early AM\u00AE:");
		lblSecondDayAir.setText("2nd Day Air\u00AE:");
		lblSecondDayAirAM.setText("2nd Day Air AM\u00AE:");
		lblThreeDaySelect.setText("3 Day Select\u00AE:");
	}

	/**
	 * Creates and lays out every widget and wires the button, table and radio listeners to the
	 * handler methods above.
	 */
	private void initComponents() {

		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents

		ResourceBundle bundle = ResourceBundle.getBundle("so");

		dialogPane = new JPanel();
		contentPanel = new JPanel();
		iconTitleBorderPanel1 = new IconTitleBorderPanel();
		pnlCOD = new CheckBoxBorderPanel();
		lblCODAmount = new JLabel();
		cboCOD = new FBConstComboBox();
		lblCODFunds = new JLabel();
		txtCODFunds = new FBTextFieldMoney();
		chkSaturdayDelivery = new JCheckBox();
		chkResidential = new JCheckBox();
		pnlCartons = new IconTitleBorderPanel();
		lblOrderTotalWeight = new JLabel();
		txtOrderTotalWeight = new JLabel();
		lblRemainingWeight = new JLabel();
		txtRemainingWeight = new JLabel();
		btnAddCarton = new JButton();
		scrollPane1 = new JScrollPane();
		tblCartons = new FBTable();
		btnRemoveCarton = new JButton();
		pnlRates = new IconTitleBorderPanel();
		JButton btnGetRates = new JButton();
		rdoNextDayAir = new JRadioButton();
		lblNextDayAir = new JLabel();
		txtNextDayAir = new JLabel();
		rdoSecondDayAir = new JRadioButton();
		lblSecondDayAir = new JLabel();
		txtSecondDayAir = new JLabel();
		rdoGround = new JRadioButton();
		lblGround = new JLabel();
		txtGround = new JLabel();
		rdoThreeDaySelect = new JRadioButton();
		lblThreeDaySelect = new JLabel();
		txtThreeDaySelect = new JLabel();
		rdoNextDayAirSaver = new JRadioButton();
		lblNextDayAirSaver = new JLabel();
		txtNextDayAirSaver = new JLabel();
		rdoNextDayAirEarlyAMSM = new JRadioButton();
		lblNextDayAirEarlyAMSM = new JLabel();
		txtNextDayAirEarlyAMSM = new JLabel();
		rdoSecondDayAirAM = new JRadioButton();
		lblSecondDayAirAM = new JLabel();
		txtSecondDayAirAM = new JLabel();
		rdoSaver = new JRadioButton();
		lblSaver = new JLabel();
		txtSaver = new JLabel();
		pnlDetails = new CartonDetailsPanel();
		buttonBar = new JPanel();
		lblDisclaimer = new JLabel();
		btnClose = new JButton();

		// ======== this ========
		setTitle(bundle.getString("SOShipRatesDialog.this.title")); //$NON-NLS-1$
		setName("this"); //$NON-NLS-1$
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setPreferredSize(new Dimension(1000, 700));
			dialogPane.setName("dialogPane"); //$NON-NLS-1$
			dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				contentPanel.setName("contentPanel"); //$NON-NLS-1$
				contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
				((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
				((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] { 1.0, 1.0, 1.0E-4 };
				((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };

				// ======== iconTitleBorderPanel1 ========
				{
					iconTitleBorderPanel1
					        .setTitle(bundle.getString("SOShipRatesDialog.iconTitleBorderPanel1.title")); //$NON-NLS-1$
					// The same icon is used for the options panel and the Get Rates button.
					iconTitleBorderPanel1.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png"))); //$NON-NLS-1$
					iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); //$NON-NLS-1$
					iconTitleBorderPanel1.setLayout(new GridBagLayout());
					((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWidths = new int[] { 0, 0, 0 };
					((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
					((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
					((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0,
					        1.0E-4 };

					// ======== pnlCOD ========
					{
						pnlCOD.setTitle(bundle.getString("SOShipRatesDialog.pnlCOD.title")); //$NON-NLS-1$
						pnlCOD.setName("pnlCOD"); //$NON-NLS-1$
						pnlCOD.setLayout(new GridBagLayout());
						((GridBagLayout) pnlCOD.getLayout()).columnWidths = new int[] { 0, 144, 0 };
						((GridBagLayout) pnlCOD.getLayout()).rowHeights = new int[] { 0, 0, 0 };
						((GridBagLayout) pnlCOD.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
						((GridBagLayout) pnlCOD.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

						// ---- lblCODAmount ----
						lblCODAmount.setText(bundle.getString("SOShipRatesDialog.lblCODAmount.text")); //$NON-NLS-1$
						lblCODAmount.setName("lblCODAmount"); //$NON-NLS-1$
						pnlCOD.add(lblCODAmount,
						        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						                GridBagConstraints.BOTH, new Insets(0, 20, 5, 5), 0, 0));

						// ---- cboCOD ----
						cboCOD.setEnabled(false);
						cboCOD.setName("cboCOD"); //$NON-NLS-1$
						pnlCOD.add(cboCOD,
						        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- lblCODFunds ----
						lblCODFunds.setText(bundle.getString("SOShipRatesDialog.lblCODFunds.text")); //$NON-NLS-1$
						lblCODFunds.setName("lblCODFunds"); //$NON-NLS-1$
						pnlCOD.add(lblCODFunds,
						        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						                GridBagConstraints.BOTH, new Insets(0, 20, 0, 5), 0, 0));

						// ---- txtCODFunds ----
						txtCODFunds.setEnabled(false);
						txtCODFunds.setName("txtCODFunds"); //$NON-NLS-1$
						pnlCOD.add(txtCODFunds,
						        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					}
					iconTitleBorderPanel1.add(pnlCOD,
					        new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

					// ---- chkSaturdayDelivery ----
					chkSaturdayDelivery.setText(bundle.getString("SOShipRatesDialog.chkSaturdayDelivery.text")); //$NON-NLS-1$
					chkSaturdayDelivery.setName("chkSaturdayDelivery"); //$NON-NLS-1$
					iconTitleBorderPanel1.add(chkSaturdayDelivery,
					        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- chkResidential ----
					chkResidential.setText(bundle.getString("SOShipRatesDialog.chkResidential.text")); //$NON-NLS-1$
					chkResidential.setName("chkResidential"); //$NON-NLS-1$
					iconTitleBorderPanel1.add(chkResidential,
					        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
				}
				contentPanel.add(iconTitleBorderPanel1,
				        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ======== pnlCartons ========
				{
					pnlCartons.setTitle(bundle.getString("SOShipRatesDialog.pnlCartons.title")); //$NON-NLS-1$
					pnlCartons
					        .setIcon(new ImageIcon(
					                getClass()
					                        .getResource("/icon24/textanddocuments/documents/documents.png"))); //$NON-NLS-1$
					pnlCartons.setPreferredSize(new Dimension(288, 260));
					pnlCartons.setName("pnlCartons"); //$NON-NLS-1$
					pnlCartons.setLayout(new GridBagLayout());
					((GridBagLayout) pnlCartons.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
					((GridBagLayout) pnlCartons.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
					((GridBagLayout) pnlCartons.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0,
					        1.0E-4 };
					((GridBagLayout) pnlCartons.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0E-4 };

					// ---- lblOrderTotalWeight ----
					lblOrderTotalWeight.setText(bundle.getString("SOShipRatesDialog.lblOrderTotalWeight.text")); //$NON-NLS-1$
					lblOrderTotalWeight.setName("lblOrderTotalWeight"); //$NON-NLS-1$
					pnlCartons.add(lblOrderTotalWeight,
					        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- txtOrderTotalWeight ----
					txtOrderTotalWeight.setText(bundle.getString("SOShipRatesDialog.txtOrderTotalWeight.text")); //$NON-NLS-1$
					txtOrderTotalWeight.setName("txtOrderTotalWeight"); //$NON-NLS-1$
					pnlCartons.add(txtOrderTotalWeight,
					        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

					// ---- lblRemainingWeight ----
					lblRemainingWeight.setText(bundle.getString("SOShipRatesDialog.lblRemainingWeight.text")); //$NON-NLS-1$
					lblRemainingWeight.setName("lblRemainingWeight"); //$NON-NLS-1$
					pnlCartons.add(lblRemainingWeight,
					        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

					// ---- txtRemainingWeight ----
					txtRemainingWeight.setText(bundle.getString("SOShipRatesDialog.txtRemainingWeight.text")); //$NON-NLS-1$
					txtRemainingWeight.setName("txtRemainingWeight"); //$NON-NLS-1$
					pnlCartons.add(txtRemainingWeight,
					        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

					// ---- btnAddCarton ----
					btnAddCarton.setToolTipText(bundle.getString("SOShipRatesDialog.btnAddCarton.toolTipText")); //$NON-NLS-1$
					btnAddCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); //$NON-NLS-1$
					btnAddCarton.setMargin(new Insets(0, 0, 0, 0));
					btnAddCarton.setName("btnAddCarton"); //$NON-NLS-1$
					btnAddCarton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {

							btnAddCartonActionPerformed();
						}
					});
					pnlCartons.add(btnAddCarton,
					        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ======== scrollPane1 ========
					{
						scrollPane1.setName("scrollPane1"); //$NON-NLS-1$

						// ---- tblCartons ----
						tblCartons.setPreferredScrollableViewportSize(new Dimension(250, 400));
						tblCartons.setName("tblCartons"); //$NON-NLS-1$
						tblCartons.addMouseListener(new MouseAdapter() {

							@Override
							public void mouseReleased(MouseEvent e) {

								tblCartonsMouseReleased(e);
							}
						});
						scrollPane1.setViewportView(tblCartons);
					}
					pnlCartons.add(scrollPane1,
					        new GridBagConstraints(1, 1, 4, 3, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

					// ---- btnRemoveCarton ----

					btnRemoveCarton.setToolTipText(bundle
					        .getString("SOShipRatesDialog.btnRemoveCarton.toolTipText")); //$NON-NLS-1$
					btnRemoveCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); //$NON-NLS-1$
					btnRemoveCarton.setMargin(new Insets(0, 0, 0, 0));
					btnRemoveCarton.setEnabled(false);
					btnRemoveCarton.setName("btnRemoveCarton"); //$NON-NLS-1$
					btnRemoveCarton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {

							btnRemoveCartonActionPerformed();
						}
					});
					pnlCartons.add(btnRemoveCarton,
					        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
				}
				contentPanel.add(pnlCartons,
				        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				// ======== pnlRates ========
				{
					pnlRates.setIcon(new ImageIcon(getClass().getResource("/module/accounting24.png"))); //$NON-NLS-1$
					pnlRates.setTitle(bundle.getString("SOShipRatesDialog.pnlRates.title")); //$NON-NLS-1$
					pnlRates.setMinimumSize(new Dimension(275, 275));
					pnlRates.setPreferredSize(new Dimension(275, 260));
					pnlRates.setName("pnlRates"); //$NON-NLS-1$
					pnlRates.setLayout(new GridBagLayout());
					((GridBagLayout) pnlRates.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
					((GridBagLayout) pnlRates.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
					((GridBagLayout) pnlRates.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };
					((GridBagLayout) pnlRates.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					        0.0, 0.0, 0.0, 1.0E-4 };

					// ---- btnGetRates ----
					btnGetRates.setText(bundle.getString("SOShipRatesDialog.btnGetRates.text")); //$NON-NLS-1$
					btnGetRates.setToolTipText(bundle.getString("SOShipRatesDialog.btnGetRates.toolTipText")); //$NON-NLS-1$
					btnGetRates.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png"))); //$NON-NLS-1$
					btnGetRates.setName("btnGetRates"); //$NON-NLS-1$
					btnGetRates.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {

							btnGetRatesActionPerformed();
						}
					});
					pnlRates.add(btnGetRates,
					        new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- rdoNextDayAir ----
					rdoNextDayAir.setVisible(false);
					// Each rate button starts hidden and disabled; setRdoGroupVisibility reveals
					// them after rates arrive, and every one calls rdoStateChanged on change.
					rdoNextDayAir.setEnabled(false);
					rdoNextDayAir.setName("rdoNextDayAir"); //$NON-NLS-1$
					rdoNextDayAir.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoNextDayAir,
					        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblNextDayAir ----
					lblNextDayAir.setText(bundle.getString("SOShipRatesDialog.lblNextDayAir.text")); //$NON-NLS-1$
					lblNextDayAir.setName("lblNextDayAir"); //$NON-NLS-1$
					pnlRates.add(lblNextDayAir,
					        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtNextDayAir ----
					txtNextDayAir.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtNextDayAir.setText(bundle.getString("SOShipRatesDialog.txtNextDayAir.text")); //$NON-NLS-1$
					pnlRates.add(txtNextDayAir,
					        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoSecondDayAir ----
					rdoSecondDayAir.setVisible(false);
					rdoSecondDayAir.setEnabled(false);
					rdoSecondDayAir.setName("rdoSecondDayAir"); //$NON-NLS-1$
					rdoSecondDayAir.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoSecondDayAir,
					        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblSecondDayAir ----
					lblSecondDayAir.setText(bundle.getString("SOShipRatesDialog.lblSecondDayAir.text")); //$NON-NLS-1$
					lblSecondDayAir.setName("lblSecondDayAir"); //$NON-NLS-1$
					pnlRates.add(lblSecondDayAir,
					        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtSecondDayAir ----
					txtSecondDayAir.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtSecondDayAir.setText(bundle.getString("SOShipRatesDialog.txtSecondDayAir.text")); //$NON-NLS-1$
					pnlRates.add(txtSecondDayAir,
					        new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoGround ----
					rdoGround.setVisible(false);
					rdoGround.setEnabled(false);
					rdoGround.setName("rdoGround"); //$NON-NLS-1$
					rdoGround.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoGround,
					        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblGround ----
					lblGround.setText(bundle.getString("SOShipRatesDialog.lblGround.text")); //$NON-NLS-1$
					lblGround.setName("lblGround"); //$NON-NLS-1$
					pnlRates.add(lblGround,
					        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtGround ----
					txtGround.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtGround.setText(bundle.getString("SOShipRatesDialog.txtGround.text")); //$NON-NLS-1$
					pnlRates.add(txtGround,
					        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoThreeDaySelect ----
					rdoThreeDaySelect.setVisible(false);
					rdoThreeDaySelect.setEnabled(false);
					rdoThreeDaySelect.setName("rdoThreeDaySelect"); //$NON-NLS-1$
					rdoThreeDaySelect.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoThreeDaySelect,
					        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblThreeDaySelect ----
					lblThreeDaySelect.setText(bundle.getString("SOShipRatesDialog.lblThreeDaySelect.text")); //$NON-NLS-1$
					lblThreeDaySelect.setName("lblThreeDaySelect"); //$NON-NLS-1$
					pnlRates.add(lblThreeDaySelect,
					        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtThreeDaySelect ----
					txtThreeDaySelect.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtThreeDaySelect.setText(bundle.getString("SOShipRatesDialog.txtThreeDaySelect.text")); //$NON-NLS-1$
					pnlRates.add(txtThreeDaySelect,
					        new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoNextDayAirSaver ----
					rdoNextDayAirSaver.setVisible(false);
					rdoNextDayAirSaver.setEnabled(false);
					rdoNextDayAirSaver.setName("rdoNextDayAirSaver"); //$NON-NLS-1$
					rdoNextDayAirSaver.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoNextDayAirSaver,
					        new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblNextDayAirSaver ----
					lblNextDayAirSaver.setText(bundle.getString("SOShipRatesDialog.lblNextDayAirSaver.text")); //$NON-NLS-1$
					lblNextDayAirSaver.setName("lblNextDayAirSaver"); //$NON-NLS-1$
					pnlRates.add(lblNextDayAirSaver,
					        new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtNextDayAirSaver ----
					txtNextDayAirSaver.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtNextDayAirSaver.setText(bundle.getString("SOShipRatesDialog.txtNextDayAirSaver.text")); //$NON-NLS-1$
					pnlRates.add(txtNextDayAirSaver,
					        new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoNextDayAirEarlyAMSM ----
					rdoNextDayAirEarlyAMSM.setVisible(false);
					rdoNextDayAirEarlyAMSM.setEnabled(false);
					rdoNextDayAirEarlyAMSM.setName("rdoNextDayAirEarlyAMSM"); //$NON-NLS-1$
					rdoNextDayAirEarlyAMSM.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoNextDayAirEarlyAMSM,
					        new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblNextDayAirEarlyAMSM ----
					lblNextDayAirEarlyAMSM.setText(bundle.getString("SOShipRatesDialog.lblNextDayAirEarlyAMSM.text")); //$NON-NLS-1$
					lblNextDayAirEarlyAMSM.setName("lblNextDayAirEarlyAMSM"); //$NON-NLS-1$
					pnlRates.add(lblNextDayAirEarlyAMSM,
					        new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtNextDayAirEarlyAMSM ----
					txtNextDayAirEarlyAMSM.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtNextDayAirEarlyAMSM.setText(bundle.getString("SOShipRatesDialog.txtNextDayAirEarlyAMSM.text")); //$NON-NLS-1$
					pnlRates.add(txtNextDayAirEarlyAMSM,
					        new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoSecondDayAirAM ----
					rdoSecondDayAirAM.setVisible(false);
					rdoSecondDayAirAM.setEnabled(false);
					rdoSecondDayAirAM.setName("rdoSecondDayAirAM"); //$NON-NLS-1$
					rdoSecondDayAirAM.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoSecondDayAirAM,
					        new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

					// ---- lblSecondDayAirAM ----
					lblSecondDayAirAM.setText(bundle.getString("SOShipRatesDialog.lblSecondDayAirAM.text")); //$NON-NLS-1$
					lblSecondDayAirAM.setName("lblSecondDayAirAM"); //$NON-NLS-1$
					pnlRates.add(lblSecondDayAirAM,
					        new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 5), 0, 0));

					// ---- txtSecondDayAirAM ----
					txtSecondDayAirAM.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtSecondDayAirAM.setText(bundle.getString("SOShipRatesDialog.txtSecondDayAirAM.text")); //$NON-NLS-1$
					pnlRates.add(txtSecondDayAirAM,
					        new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 5, 0), 0, 0));

					// ---- rdoSaver ----
					rdoSaver.setVisible(false);
					rdoSaver.setEnabled(false);
					rdoSaver.setName("rdoSaver"); //$NON-NLS-1$
					rdoSaver.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent e) {

							rdoStateChanged();
						}
					});
					pnlRates.add(rdoSaver,
					        new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

					// ---- lblSaver ----
					lblSaver.setText(bundle.getString("SOShipRatesDialog.lblSaver.text")); //$NON-NLS-1$
					lblSaver.setName("lblSaver"); //$NON-NLS-1$
					pnlRates.add(lblSaver,
					        new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 0, 5), 0, 0));

					// ---- txtSaver ----
					txtSaver.setName("SODetailsRevisionValue"); //$NON-NLS-1$
					txtSaver.setText(bundle.getString("SOShipRatesDialog.txtSaver.text")); //$NON-NLS-1$
					pnlRates.add(txtSaver,
					        new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					                GridBagConstraints.BOTH, new Insets(2, 12, 0, 0), 0, 0));
				}
				contentPanel.add(pnlRates,
				        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ======== pnlDetails ========
				{
					pnlDetails.setName("pnlDetails"); //$NON-NLS-1$
				}
				contentPanel.add(pnlDetails,
				        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			// ======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar"); //$NON-NLS-1$
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[] { 0, 80 };
				((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[] { 1.0, 0.0 };

				// ---- lblDisclaimer ----
				lblDisclaimer.setText(bundle.getString("SOShipRatesDialog.lblDisclaimer.text")); //$NON-NLS-1$
				lblDisclaimer.setForeground(Color.gray);
				lblDisclaimer.setHorizontalAlignment(SwingConstants.LEFT);
				lblDisclaimer.setFont(new Font("Tahoma", Font.PLAIN, 6)); //$NON-NLS-1$
				lblDisclaimer.setToolTipText(bundle.getString("SOShipRatesDialog.lblDisclaimer.toolTipText")); //$NON-NLS-1$
				lblDisclaimer.setName("lblDisclaimer"); //$NON-NLS-1$
				buttonBar.add(lblDisclaimer,
				        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				// ---- btnClose ----
				btnClose.setText(bundle.getString("SOShipRatesDialog.btnClose.text")); //$NON-NLS-1$
				btnClose.setName("btnClose"); //$NON-NLS-1$
				btnClose.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {

						btnCloseActionPerformed();
					}
				});
				buttonBar.add(btnClose,
				        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());

		// JFormDesigner - End of component initialization //GEN-END:initComponents
		ButtonGroup rdoRatesGroup = new ButtonGroup();
		// The group makes the eight rate buttons mutually exclusive, so at most one service ID and
		// one price can be selected.
		rdoRatesGroup.add(rdoNextDayAir);
		rdoRatesGroup.add(rdoSecondDayAir);
		rdoRatesGroup.add(rdoGround);
		rdoRatesGroup.add(rdoThreeDaySelect);
		rdoRatesGroup.add(rdoNextDayAirSaver);
		rdoRatesGroup.add(rdoNextDayAirEarlyAMSM);
		rdoRatesGroup.add(rdoSecondDayAirAM);
		rdoRatesGroup.add(rdoSaver);
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel dialogPane;
	private JPanel contentPanel;
	private IconTitleBorderPanel iconTitleBorderPanel1;
	private CheckBoxBorderPanel pnlCOD;
	private JLabel lblCODAmount;
	/**
	 * COD choices come from UPSCODConst; saveCarton sends the selected ID as the COD code.
	 */
	private FBConstComboBox<UPSCODConst> cboCOD;
	private JLabel lblCODFunds;
	private FBTextFieldMoney txtCODFunds;
	private JCheckBox chkSaturdayDelivery;
	private JCheckBox chkResidential;
	private IconTitleBorderPanel pnlCartons;
	private JLabel lblOrderTotalWeight;
	/**
	 * Shows the order total weight; recalculateWeight may replace it with the carton sum.
	 */
	private JLabel txtOrderTotalWeight;
	private JLabel lblRemainingWeight;
	private JLabel txtRemainingWeight;
	private JButton btnAddCarton;
	private JScrollPane scrollPane1;
	/**
	 * Rows are rebuilt from the shipment by resetTable; a mouse release on the table triggers save
	 * and select.
	 */
	private FBTable tblCartons;
	private JButton btnRemoveCarton;
	private IconTitleBorderPanel pnlRates;
	private JRadioButton rdoNextDayAir;
	private JLabel lblNextDayAir;
	private JLabel txtNextDayAir;
	private JRadioButton rdoSecondDayAir;
	private JLabel lblSecondDayAir;
	private JLabel txtSecondDayAir;
	private JRadioButton rdoGround;
	private JLabel lblGround;
	private JLabel txtGround;
	private JRadioButton rdoThreeDaySelect;
	private JLabel lblThreeDaySelect;
	private JLabel txtThreeDaySelect;
	private JRadioButton rdoNextDayAirSaver;
	private JLabel lblNextDayAirSaver;
	private JLabel txtNextDayAirSaver;
	private JRadioButton rdoNextDayAirEarlyAMSM;
	private JLabel lblNextDayAirEarlyAMSM;
	private JLabel txtNextDayAirEarlyAMSM;
	private JRadioButton rdoSecondDayAirAM;
	private JLabel lblSecondDayAirAM;
	private JLabel txtSecondDayAirAM;
	private JRadioButton rdoSaver;
	private JLabel lblSaver;
	private JLabel txtSaver;
	/**
	 * Shared editor for the selected carton; saveCarton reads it and selectCarton fills it.
	 */
	private CartonDetailsPanel pnlDetails;
	private JPanel buttonBar;
	private JLabel lblDisclaimer;
	private JButton btnClose;
	// JFormDesigner - End of variables declaration //GEN-END:variables

}
