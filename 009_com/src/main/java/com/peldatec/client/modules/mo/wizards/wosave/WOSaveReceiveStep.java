/*
 * Shows a work order's finished goods in an editable table and collects each row's quantity,
 * destination location, tracking and cost before the order is finished. The constructor asks the
 * server through EVEManager.sendAndWait for item costs, each part's default location and the
 * tracking definitions of tracked parts, then fills the table model. The model rows, the raw-goods
 * total set from outside through setRawGoodsTotalCost and the itemsLeft flag are shared state
 * behind the cost labels and the split-order checkbox. Cell edits, the side buttons and the
 * distribution methods change rows and refresh these labels. validateStep enforces location,
 * tracking, serial, unit-of-measure, cost balance and date rules before the wizard may continue.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.data.ReceiveRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.TrackingUtil;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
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
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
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
 * A wizard step that is not a choice step. Callers feed it the raw-goods cost and the items-left
 * flag, then read the rows, dates and split choice back through the public getters.
 */
public class WOSaveReceiveStep extends FBWizardStep {
    public static final String title = "Add Finished Goods";
    public static final String description = "Specify the location, tracking information (if any) and cost for finished goods.";
    private FBTableModel<ReceiveRowData> mdlFgReceive;
    /**
     * The total that the finished-good costs must match exactly in validateStep. It stays zero
     * until setRawGoodsTotalCost is called.
     */
    private Money totalCostRawGoods = Money.moneyZero;
    private EVEManager eveManager;
    /**
     * Set only through setItemsLeft. It is the extra condition that lets setCheckBox enable the
     * split checkbox, and setBOMQty also copies it into the checkbox's selection.
     */
    private boolean itemsLeft;
    private WO wo;
    /**
     * Temporary ids for duplicated rows. They count down from -1, so the copies get -1, -2 and so
     * on and cannot collide with the positive ids of stored items.
     */
    private int nextId = -1;

    /**
     * Builds the table from the order's finished goods, with one to three blocking server round
     * trips per item. The UI therefore waits until every row has been loaded.
     */
    public WOSaveReceiveStep(WO wo, EVEManager vie, String header) {
        super(title, header + "\n" + description);
        List<WOItem> finishedGoods = wo.getItemsFinishedGoods();
        setChoiceStep(false);
        // Must run before the date combos and the table are touched below, because it is what
        // creates them.
        initComponents();

        this.wo = wo;
        // An order that has no stored dates defaults both combos to now, so validateStep's null
        // check only fails if the user clears a date.
        if (wo.getDateFinished() != null)
            cboDateFinished.setDate(wo.getDateFinished());
        else
            cboDateFinished.setDateNow();
        if (wo.getDateStarted() != null)
            cboDateStarted.setDate(wo.getDateStarted());
        else
            cboDateStarted.setDateNow();

        this.eveManager = vie;
        // The model wraps tblWOFGReceive and restores column settings under the name set below.
        // validateStep saves those settings back under the same name.
        mdlFgReceive = new FBTableModel<ReceiveRowData>(tblWOFGReceive, ReceiveRowData.getSettings());
        mdlFgReceive.setName("tblWOSaveReceive");
        mdlFgReceive.loadGUISettings();

        // editingStopping repaints the edited row. editingStopped recomputes the checkbox and
        // every cost label, so totals follow each cell edit.
        tblWOFGReceive.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public boolean editingStopping(ChangeEvent e) {
                tblWOFGReceiveEditingStopping();
                // Returning true lets every edit finish; no cell value is rejected here.
                return true;
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                setCheckBox();
                updateCosts();
            }
        });

        // All finished goods go in one request. The response list holds Object[] pairs: index 0 is
        // the WOItem and index 1 is its current total cost as Money.
        EVEvent request = vie.createRequest("Work Order", "getWOItemCosts");
        request.addList("WOItems", finishedGoods);
        int locationGroupId = wo.getLocationGroup().getLocationGroupID();
        EVEvent response = vie.sendAndWait(request);
        ArrayList<Object[]> fgCostList = (ArrayList<Object[]>)response.getObject("WOItems");
        for (Object[] fgCostData : fgCostList) {
            WOItem woItem = (WOItem)fgCostData[0];

            // Each row starts at its full quantity to fulfill. setBOMQty may later scale this
            // value.
            woItem.setQtyUsed(woItem.getQtyToFulfill());

            // Asks for the part's default location within the order's location group, one request
            // per item.
            EVEvent defLocationRequest = vie.createRequest("Location", "getDefaultLocationIdByPartAndLg");
            defLocationRequest.add(KeyConst.PART_ID, woItem.getPart().getID());
            defLocationRequest.add(KeyConst.LOCATION_GROUP_ID, locationGroupId);
            EVEvent defLocationResponse = vie.sendAndWait(defLocationRequest);
            Location destinationLocation = new LocationImpl();
            destinationLocation.setDefaultValues();
            int defLocId = defLocationResponse.getInt(KeyConst.DEFAULT_LOCATION_ID);
            LocationSearch locationSearch = (LocationSearch)vie.getCacheFBData().getData(CacheListTypeConst.LOCATION, defLocId);
            // If the cache holds no location for the returned id, the item keeps whatever
            // destination it already had. An inventory part with no destination is then rejected
            // by checkForLocation during validation.
            if (locationSearch != null) {
                destinationLocation.setLocationID(defLocId);
                destinationLocation.setName(locationSearch.getName());
                destinationLocation.setLocationGroupName(locationSearch.getGroup());
                woItem.setDestLocation(destinationLocation);
            }

            // Tracking definitions are loaded only for tracked parts. validateStep walks this list
            // to decide which tracking values each row must have.
            if (woItem.getPart().hasTracking()) {
                EVEvent partTrackingRequest = vie.createRequest("Part", "getPartTracking");
                partTrackingRequest.add(KeyConst.PART_ID, woItem.getPart().getID());
                EVEvent partTrackingResponse = vie.sendAndWait(partTrackingRequest);
                woItem.getPart().setPartTrackingList(partTrackingResponse.getList(KeyConst.PART_TRACKING_LIST, PartTracking.class));
            }

            ReceiveRowData rowData = new ReceiveRowData(woItem);
            rowData.setCurrentTotalCost((Money)fgCostData[1]);
            mdlFgReceive.addRow(rowData);
        }

        // Fills the cost labels once every row is in the model. With totalCostRawGoods still zero,
        // the difference label shows the negative of the finished-goods total.
        updateCosts();

        updateRowCount();
    }

    private void updateRowCount() {
        lblRowCount.setText("Row Count: " + mdlFgReceive.getRowCount());
    }

    /**
     * Rescales every row's quantity used by bomQty / ordered quantity. For example, ordered 10,
     * bomQty 4 and qty to fulfill 5 gives 5 × 0.4 = 2.
     */
    public void setBOMQty(int bomQty) {
        int orgBOMQty = wo.getQtyOrdered();
        // When the quantity matches the ordered quantity, each row goes back to its quantity to
        // fulfill, which also avoids the scaling step entirely.
        if (bomQty != orgBOMQty) {
            for (ReceiveRowData rowData : mdlFgReceive.getTableData()) {
                WOItem fgItem = rowData.getWoItem();
                Quantity orgQty = fgItem.getQtyToFulfill();
                Quantity newQty = orgQty.multiply((double)bomQty / (double)orgBOMQty);
                try {
                    // If the scaled quantity is not allowed by the row's unit of measure,
                    // FbiException is thrown and the quantity is rounded up with roundUp. For
                    // example, ordered 4, bomQty 1 and qty 2 gives 0.5, which a whole-unit measure
                    // rejects.
                    UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(newQty, fgItem.getUOM()));
                } catch (FbiException e) {
                    newQty = newQty.roundUp();
                }
                fgItem.setQtyUsed(newQty);
            }
            // The checkbox is first selected from itemsLeft. setCheckBox then disables and clears
            // it unless the quantities now fall short of the quantities to fulfill.
            chkFulfillWO.setSelected(itemsLeft);
            setCheckBox();
        } else {
            for (ReceiveRowData rowData : mdlFgReceive.getTableData())
                rowData.getWoItem().setQtyUsed(rowData.getWoItem().getQtyToFulfill());
            setCheckBox();
        }
    }

    /**
     * Replaces the target total and refreshes all three cost labels at once.
     */
    public void setRawGoodsTotalCost(Money totalCostRawGoods) {
        this.totalCostRawGoods = totalCostRawGoods;
        updateCosts();
    }

    private void updateCosts() {
        updateFinishedGoodsCost();
        lblTotalCost.setText(totalCostRawGoods.toFullString());
    }

    private void updateFinishedGoodsCost() {
        Money totalCost = getTotalCost();
        lblTotalCostFinishedGoods.setText(totalCost.toFullString());
        // Difference shown is raw total minus finished total. For example, raw 100 and finished 80
        // shows 20, the amount still to be assigned.
        lblDiffenceCost.setText(totalCostRawGoods.subtract(totalCost).toFullString());
    }

    /**
     * Sums the cost of rows whose quantity used is above zero. A zero-quantity row's cost is left
     * out here, just as validateStep skips such rows.
     */
    private Money getTotalCost() {
        Money totalCost = Money.moneyZero;
        for (ReceiveRowData data : mdlFgReceive.getTableData()) {
            if (data.getWoItem().getQtyUsed().greaterThan(Quantity.quantityZero))
                totalCost = totalCost.add(data.getWoItem().getCost());
        }
        return totalCost;
    }

    /**
     * Places the panel into the wizard page, then brings the checkbox and the finished-goods
     * labels up to date with the current rows.
     */
    @Override
    protected void initContent() {
        addComponent(pnlContent);

        setCheckBox();

        updateFinishedGoodsCost();
    }

    /**
     * Any FbiException thrown here blocks the step, and its message names the failing rule. Column
     * settings are saved first, so they persist even when validation fails.
     */
    @Override
    public void validateStep() throws FbiException {
        mdlFgReceive.saveGUISettings();
        Money totalCost = Money.moneyZero;
        for (ReceiveRowData data : mdlFgReceive.getTableData()) {
            WOItem woItem = data.getWoItem();
            // Rows with zero or negative quantity are skipped entirely. They need no location or
            // tracking and add nothing to the cost total.
            if (woItem.getQtyUsed().lessThanOrEqualTo(Quantity.quantityZero))
                continue;
            if (woItem.getQtyUsed().greaterThan(Quantity.quantityZero))
                checkForLocation(woItem);

            if (woItem.getCost().lessThan(0))
                throw new FbiException(FbiMessage.GENERAL, " Cost cannot be negative.  Part Number: " + woItem.getPart().getNum());
            Part part = woItem.getPart();
            if (part.hasTracking() && woItem.getQtyUsed().greaterThan(Quantity.quantityZero)) {

                // Each tracking definition of the part is checked. A serial-number definition
                // needs as many serial list entries as the quantity used, so quantity 3 needs 3
                // entries. Any other type needs a value keyed by that definition's id.
                for (PartTracking partTracking : part.getPartTrackingList()) {
                    //IF Serialized and Qty >1, need to make sure every item gets a Serial Num.  Otherwise ensure that the tracking
                    //entry is not null for the respective selected item
                    if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                        if (!(new Quantity(woItem.getTracking().getSerialList().size()).equals(woItem.getQtyUsed())))
                            throw new FbiException(FbiMessage.GENERAL, "Invalid number of Serial Numbers for Work Order Item: " + woItem.getDescription());
                    } else if (woItem.getTracking().getTrackingItem(partTracking.getID()) == null) {
                        throw new FbiException(FbiMessage.GENERAL, part.getNum() + " requires a tracking value for " + partTracking.getName() + ".");
                    }
                }
                // For serialized parts, serial numbers that this order consumes for the same part
                // are removed first. The remaining serials are then checked against those already
                // known for the part.
                if (part.isSerialized()) {
                    Tracking tracking = woItem.getTracking();
                    for (ConsumeItem consumeItem : wo.getConsumeItems()) {
                        if (consumeItem.getPart().getID() == part.getID())
                            tracking = TrackingUtil.subtractSerialNumbers(tracking, consumeItem.getTracking());
                    }
                    WOSaveReceiveOneStep.checkTrackingForDuplicateSerials(eveManager, part.getID(), tracking);
                }
            }
            // Throws FbiException if the quantity used is not valid for the row's unit of measure.
            // A rounded-up quantity from setBOMQty passes this check.
            UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(data.getWoItem().getQtyUsed(), data.getWoItem().getUOM()));
            totalCost = totalCost.add(woItem.getCost());
        }

        // Runs over every row, including zero-quantity rows, so the same serial typed on two lines
        // of one part fails here.
        checkForDuplicateTrackingInLines(mdlFgReceive.getTableData());

        // Exact equality is required. Running distributeCost gives the last row the remainder,
        // which makes the sum match. Manual edits must balance on their own, as the difference
        // label shows.
        if (!totalCost.equals(totalCostRawGoods))
            throw new FbiException(FbiMessage.GENERAL, "The costs distributed across the finished goods do not equal the total cost of raw materials.");
        
        // The sum includes rows at zero, so this fails only when no row has a positive quantity.
        QuantitySummary quantitySummary = new QuantitySummary().invoke();
        Quantity totalQuantity = quantitySummary.getTotalQuantity();
        if (!totalQuantity.greaterThan(Quantity.quantityZero))
            throw new FbiException(FbiMessage.GENERAL, "Must finish at least 1 finished good.");
        if (cboDateStarted.getDate() == null || cboDateFinished.getDate() == null)
            throw new FbiException(FbiMessage.GENERAL, "The date finished and date started must be specified.");
        if (cboDateStarted.getDate().after(cboDateFinished.getDate()))
            throw new FbiException(FbiMessage.GENERAL, "The date finished must be after the date started.");
    }

    /**
     * Only parts of inventory type need a destination location; other part types pass with none.
     */
    public static void checkForLocation(WOItem woItem) throws FbiException {
        if (woItem.getDestLocation() == null && woItem.getPart().getType() == PartTypeConst.INVENTORY)
            throw new FbiException(FbiMessage.GENERAL, "The destination location is required for part: " + woItem.getPart().getNum());
    }

    /**
     * Keeps one set of seen serial strings per part id, so the same serial is allowed on different
     * parts. The first row of a part creates its empty set; later rows of that part reuse it.
     */
    public static void checkForDuplicateTrackingInLines(List<ReceiveRowData> tableData) throws FbiException {
        HashMap<Integer, HashSet<String>> serialHash = new HashMap<Integer, HashSet<String>>();
        for (ReceiveRowData data : tableData) {
            if (serialHash.containsKey(data.getWoItem().getPart().getID()))
            {
                checkSerialForPartID(serialHash, data);
                continue;
            }
            serialHash.put(data.getWoItem().getPart().getID(), new HashSet<String>());
            checkSerialForPartID(serialHash, data);
        }
    }

    /**
     * HashSet.add returns false for a string already present. For example, two rows of one part
     * both holding "A1" throw on the second row.
     */
    private static void checkSerialForPartID(HashMap<Integer, HashSet<String>> serialHash, ReceiveRowData data) throws FbiException {
        for (SerialBox serialBox : data.getWoItem().getTracking().getSerialList())
        {
            for (SerialNum num : serialBox.getSerialList()) {
                if (!serialHash.get(data.getWoItem().getPart().getID()).add(num.getSerialNum()))
                    throw new FbiException(FbiMessage.GENERAL, "Duplicate Serial Number: " + num.getSerialNum());
            }
        }
    }

    /**
     * The "Evenly" rule splits by quantity. Any other property value splits by each row's current
     * cost.
     */
    public void distributeCost() {
        String distributeRule = SystemPropertyConst.MO_DISTRIBUTE_RULE.getString();
        if (distributeRule.equals("Evenly"))
            distributeCostEvenly();
        else
            distributeCostWeighted();
    }
    
    /**
     * Shares the raw total in proportion to each row's current cost. For example, costs 30 and 10
     * with raw 100 gives the first row rate 0.75, so 75. The last row takes the 25 that is left,
     * which absorbs rounding.
     */
    public void distributeCostWeighted(){
        Money totalCost = Money.moneyZero;

        List<ReceiveRowData> fgList = mdlFgReceive.getTableData();

        for (ReceiveRowData fgRowData : fgList) {
            totalCost = totalCost.add(fgRowData.getWoItem().getCost());
        }

        // A separate running balance that shrinks by each non-last row's share.
        Money totalCostRemaining = new Money(totalCostRawGoods.doubleValue());

        for (int i = 0; i < fgList.size(); i++) {
            ReceiveRowData fgRowData = fgList.get(i);

            double rate = 0;
            // When every current cost is zero, each rate stays 0. The non-last rows get 0, and the
            // last row gets the whole raw total if that total is positive.
            if (!totalCost.isZero())
                rate = fgRowData.getWoItem().getCost().divide(totalCost);

            Money adjustment = totalCostRawGoods.multiply(rate);
            // When the raw total is zero or negative, the last row gets its computed share instead
            // of the remainder.
            if (i == fgList.size() - 1 && totalCostRawGoods.greaterThan(0)) {
                fgRowData.setValueAt(ReceiveRowData.colTotalCost.getColIndex(), totalCostRemaining);
            } else {
                totalCostRemaining = totalCostRemaining.subtract(adjustment);
                fgRowData.setValueAt(ReceiveRowData.colTotalCost.getColIndex(), adjustment);
            }
        }
        mdlFgReceive.refresh();
    }
    /**
     * Shares the raw total in proportion to each row's quantity used. For example, quantities 2
     * and 3 with raw 50 gives 2/5 × 50 = 20 to the first row, and the last row takes the remaining
     * 30.
     */
    public void distributeCostEvenly() {
        List<ReceiveRowData> partList = mdlFgReceive.getTableData();
        Money actualCost = totalCostRawGoods;
        Quantity totalQuantity = Quantity.quantityZero;
        for (ReceiveRowData item : partList) {
            totalQuantity = totalQuantity.add(item.getWoItem().getQtyUsed());
        }

        Money remainingCost = actualCost;
        for (int i = 0; i < partList.size(); i++) {
            ReceiveRowData item = partList.get(i);

            Quantity partQty = item.getWoItem().getQtyUsed();

            Quantity rate = Quantity.quantityZero;
            // A zero total quantity leaves every rate at 0. The last row then receives the whole
            // raw cost, provided that cost is positive.
            if (!totalQuantity.isZero())
                rate = partQty.divide(totalQuantity.doubleValue());

            Money adjustment = actualCost.multiply(rate);
            if (i == partList.size() - 1 && actualCost.greaterThan(0)) {
                item.setValueAt(ReceiveRowData.colTotalCost.getColIndex(), remainingCost);
            } else {
                remainingCost = remainingCost.subtract(adjustment);
                item.setValueAt(ReceiveRowData.colTotalCost.getColIndex(), adjustment);
            }
        }
        mdlFgReceive.refresh();
    }

    /**
     * Repaints only the row whose id is currently selected in the model.
     */
    private void tblWOFGReceiveEditingStopping() {
        mdlFgReceive.repaintRow(mdlFgReceive.getSelectedID());
    }

    /**
     * Enabled only when the total quantity used is above zero and below the total to fulfill, and
     * itemsLeft is true. For example, 6 of 10 qualifies. Otherwise the box is disabled and also
     * unselected, so isSplitWO reports false.
     */
    private void setCheckBox() {
        QuantitySummary quantitySummary = new QuantitySummary().invoke();
        Quantity totalQuantity = quantitySummary.getTotalQuantity();
        Quantity totalQuantityFulfilled = quantitySummary.getTotalQuantityFulfilled();

        if (totalQuantity.lessThan(totalQuantityFulfilled) && !totalQuantity.isZero()) {
            chkFulfillWO.setEnabled(itemsLeft);
        } else {
            chkFulfillWO.setEnabled(false);
            chkFulfillWO.setSelected(false);
        }
    }

    /**
     * Redistributes the raw total under the configured rule, then refreshes the finished-goods and
     * difference labels.
     */
    private void btnResetCostsActionPerformed() {
        distributeCost();
        updateFinishedGoodsCost();
    }

    /**
     * Splits the unassigned remainder equally across the selected rows. For example, raw 100 and
     * finished 90 with two rows selected adds 5 to each.
     */
    private void btnDistributeRemainingCostActionPerformed() {
        List<ReceiveRowData> selectedData = mdlFgReceive.getSelectedRowsData();
        if (selectedData.size() < 1) {
            UtilGui.showMessageDialog("You must have a least one row selected to add the difference to.", "Cost Distribution Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // getTotalCost leaves out rows with zero quantity, so their costs do not reduce the
        // remainder.
        Money totalFGCost = getTotalCost();
        Money difference = totalCostRawGoods.subtract(totalFGCost);
        // Over-assigned costs are refused rather than subtracted from the selected rows.
        if (difference.isNegative()) {
            UtilGui.showMessageDialog("Cannot distribute a negative cost.", "Distribute Cost Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Money costToAdd = difference.divide(selectedData.size());
        for (ReceiveRowData data : selectedData) {
            data.setValueAt(ReceiveRowData.colTotalCost.getColIndex(), data.getWoItem().getCost().add(costToAdd));
        }
        mdlFgReceive.refresh();
        updateFinishedGoodsCost();
    }

    /**
     * Every change to the flag reruns setCheckBox, so the checkbox state always matches it.
     */
    public void setItemsLeft(boolean left) {
        itemsLeft = left;
        setCheckBox();
    }

    /**
     * Reports the checkbox selection, which setCheckBox clears whenever the box is disabled.
     */
    public boolean isSplitWO() {
        return chkFulfillWO.isSelected();
    }

    /**
     * Returns every row's item in table order, including rows with zero quantity and duplicated
     * rows.
     */
    public ArrayList<WOItem> getFGList() {
        ArrayList<WOItem> fgList = new ArrayList<WOItem>();
        for (ReceiveRowData fgData : mdlFgReceive.getTableData()) {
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

    
    /**
     * Adds a new row built from the selected item's XML, so it starts with whatever the XML
     * carries, such as cost, quantity and tracking. Copied serial numbers will fail the
     * duplicate-serial check until they are changed.
     */
    private void btnDuplicateActionPerformed() {
        ReceiveRowData selectedRowData = mdlFgReceive.getSelectedRowData();
        if(selectedRowData == null){
            UtilGui.showMessageDialog("Select a row to duplicate.", "Duplicate Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        WOItem copiedItem = (WOItem)UtilXML.getObject(selectedRowData.getWoItem().getXml(), WOItemImpl.class);
        // Uses the next negative id, so the new row never shares an id with the row it came from.
        copiedItem.setID(nextId--);
        mdlFgReceive.addRow(new ReceiveRowData(copiedItem));
        updateRowCount();
    }

    /**
     * Removes every selected row and updates the count. Cost labels are left as they were until
     * the next edit or reset.
     */
    private void btnDeleteActionPerformed() {
        if(Util.isEmpty(mdlFgReceive.getSelectedRowsData())){
            UtilGui.showMessageDialog("Select a row to delete.", "Delete Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        mdlFgReceive.deleteSelectedRows();
        updateRowCount();
    }

    /**
     * Totals of quantity used and quantity to fulfill over all rows. Call invoke before either
     * getter, because both fields are null until it runs.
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

        /**
         * Recomputes both sums from scratch on each call and returns itself, so it can be chained
         * into the getters.
         */
        public QuantitySummary invoke() {
            totalQuantity = Quantity.quantityZero;
            totalQuantityFulfilled = Quantity.quantityZero;
            for (ReceiveRowData data : mdlFgReceive.getTableData()) {
                totalQuantity = totalQuantity.add(data.getWoItem().getQtyUsed());
                totalQuantityFulfilled = totalQuantityFulfilled.add(data.getWoItem().getQtyToFulfill());
            }
            return this;
        }
    }

    /**
     * Lays out the table across columns 0 to 3 with the side buttons in column 4, and puts the row
     * count, checkbox, dates and cost labels in the rows below. Row 0 has weight 1.0, so the table
     * takes any extra height.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        scrReceive = new JScrollPane();
        tblWOFGReceive = new FBTable();
        panel2 = new JPanel();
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
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 121, 112, 0, 0 };
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4 };
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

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
                panel2.setLayout(new GridBagLayout());
                ((GridBagLayout) panel2.getLayout()).columnWidths = new int[] { 0, 0 };
                ((GridBagLayout) panel2.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
                ((GridBagLayout) panel2.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
                ((GridBagLayout) panel2.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

                //---- btnDuplicate ----
                btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/documents_new.png")));
                btnDuplicate.setToolTipText("Duplicate the selected row");
                btnDuplicate.setName("btnDuplicate");
                btnDuplicate.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnDuplicateActionPerformed();
                    }
                });
                panel2.add(btnDuplicate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- btnDelete ----
                btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                btnDelete.setToolTipText("Delete the selected row");
                btnDelete.setName("btnDelete");
                btnDelete.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnDeleteActionPerformed();
                    }
                });
                panel2.add(btnDelete, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- btnResetCosts ----
                btnResetCosts.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/navigation/refresh.png")));
                btnResetCosts.setToolTipText("Recalculate all the finished good total costs");
                btnResetCosts.setName("btnResetCosts");
                btnResetCosts.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnResetCostsActionPerformed();
                    }
                });
                panel2.add(btnResetCosts, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- btnDistributeRemainingCost ----
                btnDistributeRemainingCost.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_left_blue.png")));
                btnDistributeRemainingCost.setToolTipText("Apply remaining costs evenly among selected items");
                btnDistributeRemainingCost.setName("btnDistributeRemainingCost");
                btnDistributeRemainingCost.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnDistributeRemainingCostActionPerformed();
                    }
                });
                panel2.add(btnDistributeRemainingCost, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlContent.add(panel2, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 2), 0, 0));

            //---- lblRowCount ----
            lblRowCount.setText("Row Count:");
            // The row count label uses a font two points smaller than the default.
            lblRowCount.setFont(lblRowCount.getFont().deriveFont(lblRowCount.getFont().getSize() - 2f));
            lblRowCount.setName("lblRowCount");
            pnlContent.add(lblRowCount, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- chkFulfillWO ----
            chkFulfillWO.setText("Create new work order with remaining materials");
            // Starts disabled; setCheckBox enables it only when a split is possible.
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
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JScrollPane scrReceive;
    private FBTable tblWOFGReceive;
    private JPanel panel2;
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
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
