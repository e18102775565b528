/*
 * Shows a work order's finished goods in an editable table so the user can set each item's
 * destination, tracking values, quantity and share of cost before the order is saved. The
 * constructor makes blocking server requests for each finished good's cost, default location and
 * tracking definitions, then fills the table. Other wizard code supplies the raw-material total
 * through setRawGoodsTotalCost, and the labels show the finished-goods total, that raw total and
 * their difference. distributeCost spreads the raw total over the rows either evenly by quantity
 * or weighted by cost, and toolbar buttons add, copy, delete or top up rows. validateStep enforces
 * quantity, location, tracking, serial-number, cost-balance and date rules. The weighted branch of
 * btnNewActionPerformed reads originalFgTotalCost, which only distributeCostWeighted assigns, so a
 * weighted distribution has to run first.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.data.WoReceiveRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.fb.util.TrackingUtil;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * Wizard step holding the finished-goods table; the caller reads the results back through
 * getFGList, isSplitWO and the two date getters.
 */
public class WOSaveReceiveStep extends FBWizardStep {

	public static final String TITLE = "Add Finished Goods";
	public static final String DESCRIPTION = "Specify the location, tracking information (if any) and cost for finished goods.";

	// ---------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------
	private FBTableModel<WoReceiveRowData> mdlFgReceive;
	/**
	 * Raw-material cost that the finished-goods costs must add up to. validateStep requires an
	 * exact match, and both distribution methods spread this amount.
	 */
	private Money totalCostRawGoods = Money.ZERO;
	private EVEManager eveManager;
	/**
	 * Set only through setItemsLeft; when false, setCheckBox never enables the new-work-order
	 * checkbox.
	 */
	private boolean itemsLeft;
	private WO wo;
	/**
	 * IDs for rows added in this step count down from -1 (-1, -2, ...), so each added or copied
	 * row gets its own negative ID.
	 */
	private int nextId = -1;
	/**
	 * Sort IDs for added rows continue after the existing items. With 5 items, new rows get 6, 7
	 * and so on.
	 */
	private int nextOrderId;
	/**
	 * Sum of every row's original cost, recomputed by distributeCostWeighted and used by
	 * btnNewActionPerformed to scale a new item's cost.
	 */
	private Money originalFgTotalCost;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	public WOSaveReceiveStep(WO wo, EVEManager em, String header) {
		
		// The wizard header and the fixed description are shown as two lines.
		super(TITLE,header+"\n"+DESCRIPTION);
		setChoiceStep(false);

		// Builds the Swing components, so it must run before the date combos and the table are
		// used below.
		initComponents();
		
		this.wo = wo;
		// nextOrderId starts one past the current item count so added rows sort after the existing
		// ones.
		this.nextOrderId = wo.getItemsSize()+1;

		// Dates the work order does not have yet default to the current time.
		if (wo.getDateFinished() != null) {
			cboDateFinished.setDate(wo.getDateFinished());
		} else {
			cboDateFinished.setDateNow();
		}
		if (wo.getDateStarted() != null) {
			cboDateStarted.setDate(wo.getDateStarted());
		} else {
			cboDateStarted.setDateNow();
		}

		this.eveManager = em;

		// The model is bound to the table. loadGUISettings restores column settings stored under
		// the name set here, and validateStep saves them back under that name.
		mdlFgReceive = new FBTableModel<>(tblWOFGReceive, WoReceiveRowData.getSettings());
		mdlFgReceive.setName("tblWOSaveReceive");
		mdlFgReceive.loadGUISettings();

		// editingStopping repaints the selected row and returns true so the edit is always allowed
		// to finish. After each edit, editingStopped recomputes the checkbox state and the cost
		// labels from the edited rows.
		tblWOFGReceive.addCellEditorListener(new JideCellEditorAdapter() {

			public boolean editingStopping(ChangeEvent e) {
				tblWOFGReceiveEditingStopping();
				return true;
			}

			public void editingStopped(ChangeEvent e) {
				setCheckBox();
				updateCosts();
			}
		});


		// Load the costs of the finished goods for this WO
		EVEvent request = em.createRequest(MethodConst.GET_WO_ITEM_COSTS);
		// The server answers with one Object[] per finished good: index 0 is the WOItem and index
		// 1 is its Money total cost.
		request.addList("WOItems", wo.getItemsFinishedGoods());

		int locationGroupId = wo.getLocationGroup().getLocationGroupID();

		// sendAndWait blocks until the response arrives, so the step is not built until every
		// request in this constructor returns.
		EVEvent response = em.sendAndWait(request);
		List<Object[]> fgCostList = response.getList("WOItems", Object[].class);

		for(Object[] fgCostData: fgCostList) {
			WOItem woItem = (WOItem)fgCostData[0];
			// Each finished good starts by producing its full quantity to fulfill.
			woItem.setQtyUsed(woItem.getQtyToFulfill());

			// The default location should be loaded for this part...
			EVEvent defLocationRequest = em.createRequest(MethodConst.GET_DEFAULT_LOCATION_ID);
			defLocationRequest.add(KeyConst.PART_ID, woItem.getPart().getID());
			defLocationRequest.add(KeyConst.LOCATION_GROUP_ID, locationGroupId);
			EVEvent defLocationResponse = em.sendAndWait(defLocationRequest);
			// A location is attached only when the server's default location ID is found in the
			// location cache. Otherwise the item's destination is left unchanged, and for
			// inventory parts checkForLocation will then demand one.
			Location destinationLocation = new LocationImpl();
			destinationLocation.setDefaultValues();

			int defLocId = defLocationResponse.getInt(KeyConst.DEFAULT_LOCATION_ID);
			LocationSearch locationSearch = CacheListType.LOCATION.getFbData(defLocId);
			if (locationSearch != null) {
				destinationLocation.setLocationID(defLocId);
				destinationLocation.setName(locationSearch.getName());
				destinationLocation.setLocationGroupName(locationSearch.getGroup());
				woItem.setDestLocation(destinationLocation);
			}

			// If part has tracking, get the part tracking from the server.
			if (woItem.getPart().hasTracking()) {
				List<PartTracking> partTrackingList = this.getPartTrackingList(woItem.getPart().getID());
				woItem.getPart().setPartTrackingList(partTrackingList);
			}

			// The server cost becomes both the item's original cost (the base for weighted shares)
			// and the row's current total cost.
			Money totalCost = (Money)fgCostData[1];
			woItem.setOriginalCost(totalCost);

			WoReceiveRowData rowData = new WoReceiveRowData(woItem);
			rowData.setCurrentTotalCost(totalCost);

			mdlFgReceive.addRow(rowData);
		}

		// Fills the cost and row-count labels once all rows are in place.
		this.updateCosts();
		this.updateRowCount();
	}

	/**
	 * Blocking request that returns the tracking definitions configured for one part.
	 */
	private List<PartTracking>getPartTrackingList(int partId){
		EVEvent partTrackingRequest = eveManager.createRequest(MethodConst.GET_PART_TRACKING);
		partTrackingRequest.add(KeyConst.PART_ID, partId);
		EVEvent partTrackingResponse = eveManager.sendAndWait(partTrackingRequest);
		return partTrackingResponse.getList(KeyConst.PART_TRACKING_LIST, PartTracking.class);
	}

	private void updateRowCount() {
		lblRowCount.setText("Row Count: " + mdlFgReceive.getRowCount());
	}

	/**
	 * Rescales each finished good from its quantity to fulfill by the ratio of the new BOM
	 * quantity to the ordered quantity. Example: 4 to fulfill with 10 ordered and 15 requested
	 * gives 6; back at the ordered quantity each takes its quantity to fulfill again. The ordered
	 * quantity must not be zero.
	 */
	public void setBOMQty(int bomQty) {
		// Adjust all quantities in table

		int orgBOMQty = wo.getQtyOrdered();
		if(bomQty != orgBOMQty) {  //If the qty changed

		    for(WoReceiveRowData rowData: mdlFgReceive.getTableData()) {
		        WOItem fgItem = rowData.getWoItem();
		        Quantity orgQty = fgItem.getQtyToFulfill();
		        // Dividing as a double keeps the fraction. In integer arithmetic 15/10 would be 1,
		        // leaving quantities unchanged.
		        Quantity newQty = orgQty.multiply(bomQty/(double)orgBOMQty);

		        try {
		            // If the scaled quantity is not acceptable for the item's UOM, the check
		            // throws and the quantity is rounded up, for example 4.5 becomes 5.
		            UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(newQty, fgItem.getUOM()));
		        } catch (FbiException ignore) {
		            //There are issues with rounding (multiplying) the quantity correctly
		            //So if there is an issue just round up to the higher number.
		            newQty = newQty.roundUp();
		        }

		        fgItem.setQtyUsed(newQty);

		    }

		    // After rescaling, the checkbox is preselected according to itemsLeft. setCheckBox
		    // then disables and clears it if used quantities no longer fall short of quantities to
		    // fulfill.
		    chkFulfillWO.setSelected(itemsLeft);
		    setCheckBox();
		} else {
		    for(WoReceiveRowData rowData: mdlFgReceive.getTableData()) {
		        rowData.getWoItem().setQtyUsed(rowData.getWoItem().getQtyToFulfill());
		    }
		    setCheckBox();
		}

	}

	/**
	 * Each new raw total immediately refreshes all three cost labels.
	 */
	public void setRawGoodsTotalCost(Money totalCostRawGoods) {
		this.totalCostRawGoods = totalCostRawGoods;
		this.updateCosts();
	}

	/**
	 * Refreshes the finished-goods and difference labels, then the raw total label.
	 */
	private void updateCosts() {
		this.updateFinishedGoodsCost();
		lblTotalCost.setText(this.totalCostRawGoods.toFullString());
	}

	/**
	 * The difference is raw total minus finished-goods total. Raw 100 and finished 80 show 20.
	 * validateStep accepts only zero.
	 */
	private void updateFinishedGoodsCost() {
		Money totalCost = this.getTotalCost();
		lblTotalCostFinishedGoods.setText(totalCost.toFullString());
		lblDiffenceCost.setText( this.totalCostRawGoods.subtract( totalCost ).toFullString() );
	}

	/**
	 * Only rows with a positive quantity used count, the same rows whose costs validateStep adds
	 * up.
	 */
	private Money getTotalCost() {
		Money totalCost =  Money.ZERO;
		for(WoReceiveRowData data: mdlFgReceive.getTableData()) {
			if(data.getWoItem().getQtyUsed().greaterThan(Quantity.ZERO))
			{
				totalCost = totalCost.add(data.getWoItem().getCost());
			}
		}
		return totalCost;
	}

	/**
	 * Framework hook that places the built panel in the step, then syncs the checkbox and
	 * finished-goods cost labels with the rows.
	 */
	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
		this.setCheckBox();
		this.updateFinishedGoodsCost();
	}


	/**
	 * Throws FbiException on the first rule a row breaks. Table column settings are saved first,
	 * so they persist even when validation fails.
	 */
	public void validateStep() throws FbiException {
		mdlFgReceive.saveGUISettings();

		Money totalCost = Money.ZERO;
		for(WoReceiveRowData data: mdlFgReceive.getTableData()) {
			WOItem woItem = data.getWoItem();


			// Rows producing nothing are skipped whole: no location, cost, tracking or UOM check,
			// and their cost is not added to the total.
			if(woItem.getQtyUsed().lessThanOrEqualTo(Quantity.ZERO)) {
				continue;
			}

			// Make sure there is a location.
			if(woItem.getQtyUsed().greaterThan(Quantity.ZERO))
			{
				// Only inventory parts need a destination location.
				checkForLocation(woItem);
			}

			// Cost cannot be negative
			if(woItem.getCost().lessThan(0)) {
				throw new FbiException(FbiMessage.GENERAL, " Cost cannot be negative.  Part Number: " + woItem.getPart().getNum());
			}

			Part part = woItem.getPart();
			// Each tracking definition is checked in turn. Serial-number tracking needs as many
			// entries in the item's serial list as its quantity used, so 3 used needs 3 entries.
			// Any other type needs a tracking item stored under that definition's ID.
			if (part.hasTracking() && woItem.getQtyUsed().greaterThan(Quantity.ZERO))
			{
				for(PartTracking partTracking: part.getPartTrackingList()) {
					// For serialized parts, check to make sure the # of SNs is the same as qty used.
					if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
						if (new Quantity(woItem.getTracking().getSerialList().size()).equals(woItem.getQtyUsed()) == false) {
							throw new FbiException(FbiMessage.GENERAL, "Invalid number of Serial Numbers for Work Order Item: " + woItem.getDescription());
						}
					} else {
						// Make sure tracking has all its required values.
						if (woItem.getTracking().getTrackingItem(partTracking.getID()) == null) {
							throw new FbiException(FbiMessage.GENERAL, part.getNum() + " requires a tracking value for " + partTracking.getName() + ".");
						}
					}
				}

				// If part is serial, check to make sure SN does not exist multiple times.
				if (part.isSerialized()) {

					// The serials consumed from the same part by this work order are subtracted,
					// and checkTrackingForDuplicateSerials in WOSaveReceiveOneStep then checks
					// only the remaining serials for this part.
					Tracking tracking = woItem.getTracking();

					// Serial numbers consumed from the same part are removed before checking for duplicates
					List<ConsumeItem> consumeItems = wo.getConsumeItems();
					for (ConsumeItem consumeItem: consumeItems){
						if (consumeItem.getPart().getID() == part.getID()){
							tracking = TrackingUtil.subtractSerialNumbers(tracking, consumeItem.getTracking());
						}
					}

					WOSaveReceiveOneStep.checkTrackingForDuplicateSerials(eveManager, part.getID(), tracking);
				}
			}


			// The quantity used must be valid for the item's UOM, or this throws.
			UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(data.getWoItem().getQtyUsed(), data.getWoItem().getUOM()));


			totalCost = totalCost.add(woItem.getCost());
		}

		// With multiple items of the same part, need to check for duplicate serial numbers
		checkForDuplicateTrackingInLines(mdlFgReceive.getTableData());

		// Make sure the costs of the FG's equal the total cost of raw goods
		if (totalCost.equals(this.totalCostRawGoods) == false) {
			throw new FbiException(FbiMessage.GENERAL, "The costs distributed across the finished goods do not equal the total cost of raw materials.");
		}


		// Check to make sure they are finishing at least 1 FG.
		QuantitySummary quantitySummary = new QuantitySummary().invoke();
		Quantity totalQuantity = quantitySummary.getTotalQuantity();
		if ( totalQuantity.greaterThan(Quantity.ZERO) == false )  {
			throw new FbiException(FbiMessage.GENERAL, "Must finish at least 1 finished good.");
		}

		// Validate the date fields.
		if (cboDateStarted.getDate() == null || cboDateFinished.getDate() == null) {
			throw new FbiException(FbiMessage.GENERAL, "The date finished and date started must be specified.");
		}

		// Make sure the date started is before the date finished.
		if (cboDateStarted.getDate().after(cboDateFinished.getDate())) {
			throw new FbiException(FbiMessage.GENERAL, "The date finished must be after the date started.");
		}
	}


	/**
	 * Static so other wizard steps can apply the same location rule. Non-inventory parts pass even
	 * without a destination.
	 */
	public static void checkForLocation(WOItem woItem) throws FbiException {
		if(woItem.getDestLocation() == null && woItem.getPart().getType() == PartTypeConst.INVENTORY) {
			throw new FbiException(FbiMessage.GENERAL, "The destination location is required for part: " + woItem.getPart().getNum());
		}
	}

	/**
	 * Maps each part ID to the serial strings seen so far across all rows. A repeat within one
	 * part fails, while the same serial string under two different parts is allowed. Example: two
	 * rows of part 7 both carrying A1 make the second add return false and throw.
	 */
	public static void checkForDuplicateTrackingInLines(List<WoReceiveRowData> tableData) throws FbiException {
		HashMap<Integer, HashSet<String>> serialHash = new HashMap<>();

		for(WoReceiveRowData data: tableData) {
			if(serialHash.containsKey(data.getWoItem().getPart().getID())) {
				checkSerialForPartID(serialHash, data);
			} else {
				serialHash.put(data.getWoItem().getPart().getID(), new HashSet<>());
				checkSerialForPartID(serialHash, data);
			}
		}

	}

	/**
	 * Throws on the first serial number already recorded for this row's part. Serials added before
	 * the throw stay in the map.
	 */
	private static void checkSerialForPartID(HashMap<Integer, HashSet<String>> serialHash, WoReceiveRowData data) throws FbiException {
		for(SerialBox serialBox: data.getWoItem().getTracking().getSerialList()) {
			for(SerialNum num: serialBox.getSerialList()) {
				if(serialHash.get(data.getWoItem().getPart().getID()).add(num.getSerialNum())==false) {
					throw new FbiException(FbiMessage.GENERAL, "Duplicate Serial Number: " + num.getSerialNum());
				}
			}
		}
	}

	/**
	 * The rule value "Evenly" selects quantity-based shares. Any other value, including
	 * "Weighted", selects cost-based shares.
	 */
	public void distributeCost() {
		String distributeRule = SystemPropertyConst.MO_DISTRIBUTE_RULE.getString();
		if(distributeRule.equals("Evenly")) {
			distributeCostEvenly();
		}
		else {

			distributeCostWeighted();
		}

	}
	/**
	 * Every row takes part whatever its quantity used. originalFgTotalCost is refreshed here for
	 * later use by btnNewActionPerformed, but the shares come from each row's current cost.
	 */
	public void distributeCostWeighted() {

		// total original cost.
		originalFgTotalCost = Money.ZERO;
		for(WOItem fgItem: this.getFGList()) {
			originalFgTotalCost = originalFgTotalCost.add(fgItem.getOriginalCost());
		}

		Money totalCost =  Money.ZERO;
		List<WoReceiveRowData> fgList =  mdlFgReceive.getTableData();
		for(WoReceiveRowData fgRowData: fgList) {
			totalCost = totalCost.add(fgRowData.getWoItem().getCost());
		}

		// Example: raw 100 and current costs 30 and 10 give a total of 40 and rates 0.75 and 0.25.
		// The first row gets 75 and the last gets the remaining 25.
		Money actualCost = this.totalCostRawGoods;
		Money remainingCost = new Money(this.totalCostRawGoods.doubleValue());

		for (int i = 0; i < fgList.size(); i++) {
			WoReceiveRowData fgRowData = fgList.get(i);
			double rate = 0;
			if (!totalCost.isZero()) {
				rate = fgRowData.getWoItem().getCost().divide(totalCost);
			}
			Money adjustment = actualCost.multiply(rate);

			// When the raw total is positive, the last row takes whatever is left, so the rows add
			// up to the raw total exactly despite rounding. If every current cost is zero, all
			// rates are 0 and the last row receives the whole raw total.
			if (i == fgList.size() - 1 && actualCost.greaterThan(0)) {
				fgRowData.setValueAt(WoReceiveRowData.colTotalCost.getColIndex(), remainingCost);
				continue;
			}

			remainingCost = remainingCost.subtract(adjustment);
			fgRowData.setValueAt(WoReceiveRowData.colTotalCost.getColIndex(), adjustment);
		}

		mdlFgReceive.refresh();
	}
	/**
	 * Shares follow each row's quantity used. Example: raw 90 with quantities 1 and 2 gives the
	 * first row 30 and the last row the remaining 60. If every quantity is zero, all rates are
	 * zero and the last row gets the whole amount when it is positive.
	 */
	public void distributeCostEvenly() {

		List<WoReceiveRowData> partList = mdlFgReceive.getTableData();

		Money actualCost = totalCostRawGoods;
		Quantity totalQuantity = Quantity.ZERO;
		for (WoReceiveRowData item : partList) {
			totalQuantity = totalQuantity.add(item.getWoItem().getQtyUsed());
		}

		Money remainingCost = actualCost;

		for (int i = 0; i < partList.size(); i++) {
			WoReceiveRowData item = partList.get(i);
			Quantity partQty = item.getWoItem().getQtyUsed();
			Quantity rate = Quantity.ZERO;
			if (!totalQuantity.isZero()) {
				rate = partQty.divide(totalQuantity.doubleValue());
			}
			Money adjustment = actualCost.multiply(rate);
			if (i == partList.size() - 1 && actualCost.greaterThan(0)) {
				item.setValueAt(WoReceiveRowData.colTotalCost.getColIndex(), remainingCost);
				continue;
			}
			remainingCost = remainingCost.subtract(adjustment);
			item.setValueAt(WoReceiveRowData.colTotalCost.getColIndex(), adjustment);
		}

		mdlFgReceive.refresh();
	}

	/**
	 * Repaints the selected row before the editor closes.
	 */
	private void tblWOFGReceiveEditingStopping() {
		mdlFgReceive.repaintRow(mdlFgReceive.getSelectedID());
	}


	/**
	 * The checkbox is enabled only when some quantity is used, the total used is below the total
	 * to fulfill, and itemsLeft is true. Example: 6 used of 10 qualifies. Otherwise the box is
	 * disabled and also cleared.
	 */
	private void setCheckBox(){
		QuantitySummary quantitySummary = new QuantitySummary().invoke();
		Quantity totalQuantity = quantitySummary.getTotalQuantity();
		Quantity totalQuantityFulfilled = quantitySummary.getTotalQuantityFulfilled();

		// If the qty used is less than qty to fulfill
		if( totalQuantity.lessThan(totalQuantityFulfilled) && !totalQuantity.isZero()) {
			chkFulfillWO.setEnabled(itemsLeft);
		} else {
			chkFulfillWO.setEnabled(false);
			chkFulfillWO.setSelected(false);
		}

	}

	/**
	 * invoke must be called before either getter; until then both totals are null. Each call sums
	 * afresh over the current rows.
	 */
	private class QuantitySummary {
		private Quantity totalQuantity;
		private Quantity totalQuantityFulfilled;

		public Quantity getTotalQuantity() {
			return totalQuantity;
		}

		public Quantity getTotalQuantityFulfilled() {
			return totalQuantityFulfilled;
		}

		public QuantitySummary invoke() {
			totalQuantity = Quantity.ZERO;
			totalQuantityFulfilled = Quantity.ZERO;
			for (WoReceiveRowData data : mdlFgReceive.getTableData()) {
				totalQuantity = totalQuantity.add(data.getWoItem().getQtyUsed());
				totalQuantityFulfilled = totalQuantityFulfilled.add(
						data.getWoItem().getQtyToFulfill());
			}
			return this;
		}
	}

	/**
	 * Redistributes the raw total by the configured rule and refreshes the finished-goods and
	 * difference labels. The raw total label needs no update.
	 */
	private void btnResetCostsActionPerformed() {
		this.distributeCost();
		this.updateFinishedGoodsCost();
	}

	private void btnDistributeRemainingCostActionPerformed() {
		List<WoReceiveRowData> selectedData = mdlFgReceive.getSelectedRowsData();
		if(Util.isEmpty(selectedData)) {
			UtilGui.showMessageDialog("You must have a least one row selected to add the difference to.", "Cost Distribution Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Get the diff cost.
		Money totalFGCost = this.getTotalCost();
		// Uses getTotalCost, so rows with no quantity used do not count toward the difference.
		Money difference = totalCostRawGoods.subtract(totalFGCost);

		// A negative difference means the finished goods already cost more than the raw materials.
		// A zero difference passes and adds nothing.
		if (difference.isNegative()) {
			UtilGui.showMessageDialog("Cannot distribute a negative cost.", "Distribute Cost Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Every selected row gets the same slice. A difference of 30 over 3 selected rows adds 10
		// to each.
		Money costToAdd = difference.divide(selectedData.size());

		for(WoReceiveRowData data: selectedData) {
			data.setValueAt(WoReceiveRowData.colTotalCost.getColIndex(), data.getWoItem().getCost().add(costToAdd));
		}


		mdlFgReceive.refresh();
		this.updateFinishedGoodsCost();

	}

	/**
	 * Re-evaluates the checkbox immediately, because itemsLeft gates whether it can be enabled.
	 */
	public void setItemsLeft(boolean left){
		itemsLeft = left;
		setCheckBox();
	}

	/**
	 * True when the user ticked the box to create a new work order with the remaining materials.
	 */
	public boolean isSplitWO(){
		return chkFulfillWO.isSelected();
	}

	/**
	 * Builds a new list of the rows' work order items in table order.
	 */
	public List<WOItem> getFGList() {
		ArrayList<WOItem> fgList = new ArrayList<>();
		for (WoReceiveRowData fgData : mdlFgReceive.getTableData()) {
			fgList.add(fgData.getWoItem());
		}
		return fgList;
	}

	public Date getDateFinished() {
		return cboDateFinished.getDate();
	}

	public Date getDateStarted() {
		return cboDateStarted.getDate();
	}


	private void btnDuplicateActionPerformed() {
		WoReceiveRowData selectedRowData = mdlFgReceive.getSelectedRowData();
		if(selectedRowData == null) {
			UtilGui.showMessageDialog("Select a row to duplicate.", "Duplicate Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The copy keeps the source item's values, including cost, so the finished-goods total
		// changes until costs are redistributed. It gets the next sort ID and a fresh negative ID.
		WOItem copiedItem = (WOItem)Util.cloneObject(selectedRowData.getWoItem());
		copiedItem.setSortID(nextOrderId++);
		copiedItem.setID(nextId--);

		mdlFgReceive.addRow(new WoReceiveRowData(copiedItem));
		this.updateCosts();
		this.updateRowCount();
	}

	private void btnDeleteActionPerformed() {
		// Requires at least one selected row. Labels are refreshed because deleted rows no longer
		// count toward the totals.
		if(Util.isEmpty(mdlFgReceive.getSelectedRowsData())) {
			UtilGui.showMessageDialog("Select a row to delete.", "Delete Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		mdlFgReceive.deleteSelectedRows();
		this.updateCosts();
		this.updateRowCount();
	}

	private void btnNewActionPerformed() {
		SelectPartDialog dlgSelectPart = new SelectPartDialog();
		dlgSelectPart.setVisible(true);

		// A part ID of zero or less means the dialog closed without a choice.
		int selectPartId = dlgSelectPart.getSelectPartId();
		if(selectPartId <= 0) {
			return;
		}
		PartSearchImpl partSearch = CacheListType.PART.getFbData(selectPartId);

		// Create the part object and load the data from the search object.
		PartImpl part = new PartImpl();
		part.setID(selectPartId);
		part.setNum(partSearch.getNumber());
		part.setDescription(partSearch.getDescription());
		part.setTypeID(partSearch.getTypeID());
		part.setHasTracking(partSearch.hasTracking());

		if(partSearch.hasTracking())
		{
			part.setPartTrackingList(this.getPartTrackingList(selectPartId));
		}

		// Load part uom.
		UOM uom = UOMModule.getUom(partSearch.getUOMId());
		part.setUOM(uom);

		// A new finished good starts at quantity 1 to fulfill and used, with empty tracking
		// values.
		WOItem woItem = new WOItemImpl();
		woItem.setType(BOMItemTypeConst.FINISHED_GOOD);
		woItem.setQtyToFulfill(Quantity.ONE);
		woItem.setQtyUsed(Quantity.ONE);
		woItem.setDescription(partSearch.getNumber() + " - " + partSearch.getDescription());
		woItem.setPart(part);
		woItem.setUOM(uom);
		woItem.setTracking(new TrackingImpl());
		woItem.setSortID(nextOrderId++);
		woItem.setID(nextId--);


		String distributeRule = SystemPropertyConst.MO_DISTRIBUTE_RULE.getString();
		// Only the exact rule value "Weighted" prices the new item here. Its cost is the raw total
		// scaled by its original cost over originalFgTotalCost. Example: raw 100, original total
		// 50 and a new original cost of 10 give a ratio of 0.2 and a cost of 20.
		if(distributeRule.equals("Weighted")) {
			// Load the cost of the new finished good
			EVEvent request = eveManager.createRequest(MethodConst.GET_WO_ITEM_COSTS);
			request.addList("WOItems", Collections.singletonList(woItem));

			EVEvent response = eveManager.sendAndWait(request);
			List<Object[]> fgCostList = response.getList("WOItems", Object[].class);

			// If the server returns no cost, the item keeps the cost it was created with.
			if(!Util.isEmpty(fgCostList)) {
				Money cost = (Money)fgCostList.get(0)[1];
				woItem.setOriginalCost(cost);

				double ratio = 0;
				if(!originalFgTotalCost.isZero()) {
					ratio = cost.divide(originalFgTotalCost);
				}
				woItem.setCost(totalCostRawGoods.multiply(ratio));
			}
		}

		// Add row.
		mdlFgReceive.addRow(new WoReceiveRowData(woItem));
		this.updateCosts();
		this.updateRowCount();
	}


	/**
	 * Lays out the table in columns 0-3 of the top row, the toolbar in column 4, and the checkbox,
	 * cost labels and date pickers in the rows below.
	 */
	private void initComponents() {
		pnlContent = new JPanel();
		scrReceive = new JScrollPane();
		tblWOFGReceive = new FBTable();
		panel2 = new JPanel();
		btnNew = new FBSideToolbarButton();
		btnDuplicate = new FBSideToolbarButton();
		btnDelete = new FBSideToolbarButton();
		btnResetCosts = new FBSideToolbarButton();
		btnDistributeRemainingCost = new FBSideToolbarButton();
		lblRowCount = new JLabel();
		chkFulfillWO = new JCheckBox();
		lblTotalItemCost = new JLabel();
		lblTotalCostFinishedGoods = new JLabel();
		lblDateStarted = new JLabel();
		cboDateStarted = new FBDateComboBox();
		label4 = new JLabel();
		lblDiffenceCost = new JLabel();
		label5 = new JLabel();
		cboDateFinished = new FBDateComboBox();
		JLabel label1 = new JLabel();
		lblTotalCost = new JLabel();

		//======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			// Row 0 and column 3 have weight 1, so the table's row takes spare height and the cost
			// value column takes spare width.
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 121, 112, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

			//======== scrReceive ========
			{
				scrReceive.setName("scrReceive");

				//---- tblWOFGReceive ----
				tblWOFGReceive.setName("tblWOFGReceive");
				scrReceive.setViewportView(tblWOFGReceive);
			}
			pnlContent.add(scrReceive, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//======== panel2 ========
			{
				panel2.setName("panel2");
				// A single column of five buttons. The near-zero weight on the last row keeps the
				// buttons packed at the top.
				panel2.setLayout(new GridBagLayout());
				((GridBagLayout)panel2.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)panel2.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
				((GridBagLayout)panel2.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
				((GridBagLayout)panel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

				//---- btnNew ----
				btnNew.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
				btnNew.setToolTipText("Add new finished good");
				btnNew.setName("btnNew");
				btnNew.addActionListener(e -> btnNewActionPerformed());
				panel2.add(btnNew, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnDuplicate ----
				btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/documents_new.png")));
				btnDuplicate.setToolTipText("Duplicate the selected row");
				btnDuplicate.setName("btnDuplicate");
				btnDuplicate.addActionListener(e -> btnDuplicateActionPerformed());
				panel2.add(btnDuplicate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnDelete ----
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
				btnDelete.setToolTipText("Delete the selected row");
				btnDelete.setName("btnDelete");
				btnDelete.addActionListener(e -> btnDeleteActionPerformed());
				panel2.add(btnDelete, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnResetCosts ----
				btnResetCosts.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/navigation/refresh.png")));
				btnResetCosts.setToolTipText("Recalculate all the finished good total costs");
				btnResetCosts.setName("btnResetCosts");
				btnResetCosts.addActionListener(e -> btnResetCostsActionPerformed());
				panel2.add(btnResetCosts, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//---- btnDistributeRemainingCost ----
				btnDistributeRemainingCost.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_left_blue.png")));
				btnDistributeRemainingCost.setToolTipText("Apply remaining costs evenly among selected items");
				btnDistributeRemainingCost.setName("btnDistributeRemainingCost");
				btnDistributeRemainingCost.addActionListener(e -> btnDistributeRemainingCostActionPerformed());
				panel2.add(btnDistributeRemainingCost, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlContent.add(panel2, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 2), 0, 0));

			//---- lblRowCount ----
			lblRowCount.setText("Row Count:");
			// The row count is shown two points smaller than the default label font.
			lblRowCount.setFont(lblRowCount.getFont().deriveFont(lblRowCount.getFont().getSize() - 2f));
			lblRowCount.setName("lblRowCount");
			pnlContent.add(lblRowCount, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- chkFulfillWO ----
			chkFulfillWO.setText("Create new work order with remaining materials");
			// Starts disabled. setCheckBox enables it once the quantities and itemsLeft allow.
			chkFulfillWO.setEnabled(false);
			chkFulfillWO.setName("chkFulfillWO");
			pnlContent.add(chkFulfillWO, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- lblTotalItemCost ----
			lblTotalItemCost.setText("Current Item Cost:");
			lblTotalItemCost.setName("lblTotalItemCost");
			pnlContent.add(lblTotalItemCost, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- lblTotalCostFinishedGoods ----
			lblTotalCostFinishedGoods.setPreferredSize(new Dimension(130, 8));
			// The cost value labels get a fixed preferred and minimum width so changing amounts do
			// not shift the layout.
			lblTotalCostFinishedGoods.setMinimumSize(new Dimension(130, 8));
			lblTotalCostFinishedGoods.setName("lblTotalCostFinishedGoods");
			pnlContent.add(lblTotalCostFinishedGoods, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- lblDateStarted ----
			lblDateStarted.setText("Date Started:");
			lblDateStarted.setName("lblDateStarted");
			pnlContent.add(lblDateStarted, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- cboDateStarted ----
			cboDateStarted.setTimeDisplayed(true);
			cboDateStarted.setName("cboDateStarted");
			pnlContent.add(cboDateStarted, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- label4 ----
			label4.setText("Difference:");
			label4.setName("label4");
			pnlContent.add(label4, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- lblDiffenceCost ----
			lblDiffenceCost.setPreferredSize(new Dimension(130, 8));
			lblDiffenceCost.setMinimumSize(new Dimension(130, 8));
			lblDiffenceCost.setName("lblDiffenceCost");
			pnlContent.add(lblDiffenceCost, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- label5 ----
			label5.setText("Date Finished:");
			label5.setName("label5");
			pnlContent.add(label5, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

			//---- cboDateFinished ----
			cboDateFinished.setTimeDisplayed(true);
			cboDateFinished.setName("cboDateFinished");
			pnlContent.add(cboDateFinished, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

			//---- label1 ----
			label1.setText("Total Cost:");
			label1.setName("label1");
			pnlContent.add(label1, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 5), 0, 0));

			//---- lblTotalCost ----
			lblTotalCost.setText("Total Cost");
			lblTotalCost.setName("lblTotalCost");
			pnlContent.add(lblTotalCost, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		}
	}

	/**
	 * The component fields are assigned only in initComponents, which the constructor calls before
	 * using any of them.
	 */
	private JPanel pnlContent;
	private JScrollPane scrReceive;
	private FBTable tblWOFGReceive;
	private JPanel panel2;
	private FBSideToolbarButton btnNew;
	private FBSideToolbarButton btnDuplicate;
	private FBSideToolbarButton btnDelete;
	private FBSideToolbarButton btnResetCosts;
	private FBSideToolbarButton btnDistributeRemainingCost;
	private JLabel lblRowCount;
	private JCheckBox chkFulfillWO;
	private JLabel lblTotalItemCost;
	private JLabel lblTotalCostFinishedGoods;
	private JLabel lblDateStarted;
	private FBDateComboBox cboDateStarted;
	private JLabel label4;
	private JLabel lblDiffenceCost;
	private JLabel label5;
	private FBDateComboBox cboDateFinished;
	private JLabel lblTotalCost;
}
