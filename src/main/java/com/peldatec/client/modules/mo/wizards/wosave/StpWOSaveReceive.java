/*
 * Wizard step for receiving a work order's finished goods. A table lists each finished item with
 * its quantity, destination location, tracking and cost, and validateStep checks those rows. The
 * constructor asks the server, through the EVE manager, for each item's current total cost and
 * loads the table. The wizard then supplies the raw-goods total, the BOM quantity and whether
 * items remain, through setRawGoodsTotalCost, setBOMQty and setItemsLeft. The raw-goods total is
 * the target that distributeCost and the remaining-cost button spread over the rows, and
 * validateStep requires the row costs to add up to it exactly. Callers read the outcome through
 * getFGList, isSplitWO and getDateFinished.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.data.ReceiveRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.TrackingUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.PartDefaultLocation;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.button.FBButtonSideToolbar;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.FbiException;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTable;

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

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * Allows receipt of finished goods.
 *
 */
public class StpWOSaveReceive extends FBWizardStep {

    /**
     * Title.
     */
    public static final String title = "Receive Finished Goods";

    /**
     * Description.
     */
    public static final String description = "Specify the location, tracking information (if any) "
            + "and cost for finished goods.";

    /**
     * Table model.
     */
    private FBTableModel<ReceiveRowData> tblReceiveModel;

    /**
     * The total cost of the raw goods for the work order.
     */
    private Money totalCostRawGoods = Money.moneyZero;

    /**
     * EVEManager.
     */
    private EVEManager eveManager;

    /**
     * Items left on the work order.
     */
    private boolean itemsLeft;

    /**
     * The work order.
     */
    private WO wo;

    /**
     * Builds the UI, binds the table model and loads one row per finished good with its
     * server-computed cost. At this point itemsLeft is still false and totalCostRawGoods is still
     * zero, so the check box and the raw-total label show those defaults until setItemsLeft and
     * setRawGoodsTotalCost are called.
     */
    public StpWOSaveReceive(WO wo, EVEManager eveManager, String header) {
        super(title, header + "\n" + description);

        // Read from the work order passed in; these are the items whose costs are requested below.
        ArrayList<WOItem> finishedGoods = wo.getItemsFinishedGoods();

        setChoiceStep(false);

        // Creates cboDateFinished and tblWOFGReceive, so it must run before the date and
        // table-model lines below use them.
        initComponents();

        this.wo = wo;

        // Keeps the work order's existing finish date when it has one; otherwise the field
        // defaults to the current time.
        if (wo.getDateFinished() != null) {
            cboDateFinished.setDate(wo.getDateFinished());
        } else {
            cboDateFinished.setDateNow();
        }

        this.eveManager = eveManager;

        // The model's name keys the saved column layout: loadGUISettings restores it here and
        // validateStep saves it back.
        tblReceiveModel = new FBTableModel<ReceiveRowData>(tblWOFGReceive, ReceiveRowData.getSettings());
        tblReceiveModel.setName("tblWOSaveReceive");
        tblReceiveModel.loadGUISettings();

        // Refresh the row, check box and costs when cell editing stops
        tblWOFGReceive.addCellEditorListener(new JideCellEditorAdapter() {

            // Repaints the edited row and returns true, so the editor is always allowed to finish.
            @Override
            public boolean editingStopping(ChangeEvent e) {
                tblWOFGReceiveEditingStopping();
                return true;
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                // A finished edit may change quantities or costs, so the split check box and cost
                // labels are recomputed from the table.
                setCheckBox();
                updateCosts();
            }

        });

        ArrayList<Object[]> fgCostList = new ArrayList<Object[]>();

        // Get the total costs based on the current WO
        EVEvent request = eveManager.createRequest("Work Order", "getWOItemCosts");
        request.addObject("WOItems", finishedGoods);
        // Blocking round trip. Each element of the response list holds the item at index 0 and its
        // current total cost as Money at index 1.
        EVEvent response = eveManager.sendAndWait(request);

        fgCostList = (ArrayList<Object[]>) response.getObject("WOItems");

        // Add initial data to table
        for (Object[] fgCostData : fgCostList) {
            // Each row starts at the full quantity still to fulfill; setBOMQty may scale it later.
            WOItem woItem = (WOItem) fgCostData[0];
            // get fulfilled qty
            woItem.setQtyUsed(woItem.getQtyToFulfill());
            // Default destination location from the part's default location in the work order's location group
            for(PartDefaultLocation defLocation : woItem.getPart().getDefaultLocations()) {
                // Takes the first of the part's default locations that lies in the work order's
                // location group. If none matches, the destination stays as the item already had
                // it, and validateStep rejects an empty one for inventory parts that have
                // quantity.
                if(defLocation.getLocation().getLocationGroupID() == wo.getLocationGroup().getLocationGroupID()) {
                    woItem.setDestLocation(defLocation.getLocation());
                    break;
                }
            }

            ReceiveRowData rowData = new ReceiveRowData(woItem);
            // Stored on the row as the weight that distributeCostWeighted uses.
            rowData.setCurrentTotalCost((Money) fgCostData[1]);
            tblReceiveModel.addRow(rowData);
        }

        // Fills the cost labels. Because totalCostRawGoods is still zero, the difference label
        // shows the negative of the finished-goods sum until the raw total is set.
        updateCosts();
    }

    /**
     * Updates the quantities in each line according to the BOM quantity specified in the Save Options step.
     *
     * @param bomQty the BOM quantity
     */
    public void setBOMQty(int bomQty) {
        // The ordered quantity is the baseline that the new BOM quantity is compared against.
        int orgBOMQty = wo.getQtyOrdered();

        if (bomQty != orgBOMQty) {
            for (ReceiveRowData rowData: tblReceiveModel.getTableData()) {
                WOItem fgItem = rowData.getWoItem();
                Quantity orgQty = fgItem.getQtyToFulfill();
                // Each row is scaled by bomQty over the ordered quantity, computed as a double.
                // Example: 10 to fulfill, 4 ordered and bomQty 2 gives 10 × 0.5 = 5. With 3 to
                // fulfill, 2 ordered and bomQty 1, the result is 1.5.
                Quantity newQty = orgQty.multiply((double) bomQty / orgBOMQty);
                try {
                    // If testQuantityWithUOM throws for the scaled value, the quantity is rounded
                    // up instead, so the 1.5 above would become 2.
                    UOMUtil.testQuantityWithUOM(FBObjectFactory.createUOMQuantity(newQty, fgItem.getUOM()));
                } catch (FbiException e) {
                    newQty = newQty.roundUp();
                }
                fgItem.setQtyUsed(newQty);
            }

            // Preselects the split option when items remain. setCheckBox then clears and disables
            // it again unless the finished total is now nonzero and below the total to fulfill.
            chkFulfillWO.setSelected(itemsLeft);
            setCheckBox();
        } else {
            // When the BOM quantity equals the ordered quantity, every row returns to its full
            // quantity to fulfill, undoing any earlier scaling.
            for (ReceiveRowData rowData: tblReceiveModel.getTableData()) {
                WOItem fgItem = rowData.getWoItem();
                fgItem.setQtyUsed(fgItem.getQtyToFulfill());
            }

            setCheckBox();
        }
    }

    /**
     * Sets the total raw goods cost.
     *
     * @param totalCostRawGoods the total cost of raw goods for this work order
     */
    public void setRawGoodsTotalCost(Money totalCostRawGoods) {
        // Becomes both the target for cost distribution and the exact total that validateStep
        // requires; setting it does not change any row cost.
        this.totalCostRawGoods = totalCostRawGoods;

        updateCosts();
    }

    /**
     * Updates the total Money fields.
     */
    private void updateCosts() {
        // Refreshes the finished-goods sum and difference first, then the raw-total label.
        updateFinishedGoodsCost();

        lblTotalCost.setText(totalCostRawGoods.toFullString());
    }

    /**
     * Finished Goods Total cost has been changed, update the panel.
     */
    private void updateFinishedGoodsCost() {
        Money totalCost = getTotalCost();

        lblTotalCostFinishedGoods.setText(totalCost.toFullString());
        // The difference is the raw total minus the finished-goods sum. Raw 100 with rows
        // totalling 90 shows 10; a negative value means the rows carry more than the raw cost.
        lblDiffenceCost.setText(totalCostRawGoods.subtract(totalCost).toFullString());
    }

    /**
     * Sums every row's item cost, giving zero for an empty table. The labels and the
     * remaining-cost button use it; validateStep keeps its own sum.
     */
    private Money getTotalCost() {
        // Re-calc the total cost, and the total difference
        Money totalCost = Money.moneyZero;

        for (ReceiveRowData data : tblReceiveModel.getTableData()) {
            totalCost = totalCost.add(data.getWoItem().getCost());
        }
        return totalCost;
    }

    /**
     * Adds the designer-built panel to the step, then brings the check box and finished-goods
     * labels up to date with the values set so far.
     */
    @Override
    protected void initContent() {
        // Add the panel to the dialog
        addComponent(pnlContent);

        setCheckBox();

        updateFinishedGoodsCost();
    }

    @Override
    public void validateStep() throws FbiException {
        // Saved first, so the column layout is kept even when a check below throws.
        tblReceiveModel.saveGUISettings();

        Money totalCost = Money.moneyZero;
        for (ReceiveRowData data : tblReceiveModel.getTableData()) {
            WOItem woItem = data.getWoItem();

            // Only rows with quantity to receive need a location; a row at zero may have none.
            if (woItem.getQtyUsed().greaterThan(Quantity.quantityZero)) {
                checkForLocation(woItem);
            }

            // Negative costs are rejected on every row, including rows with zero quantity.
            if (woItem.getCost().lessThan(0)) {
                throw new FbiException(11,
                        " Cost cannot be negative.  Part Number: "
                                + woItem.getPart().getNum());
            }
            Part part = woItem.getPart();
            // Tracking is checked only for tracked parts with quantity to receive, and then for
            // each tracking type configured on the part.
            if(part.hasTracking() && woItem.getQtyUsed().greaterThan(Quantity.quantityZero)) {
                for (PartTracking partTracking : part.getPartTrackingList()) {
                    if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                        // For serial tracking, the number of SerialBox entries in the item's
                        // serial list must equal the quantity used. Receiving 3 needs 3 entries; 2
                        // or 4 fails.
                        if(!new Quantity (woItem.getTracking().getSerialList().size()).equals(woItem.getQtyUsed())) {
                            throw new FbiException(11,
                                    "Invalid number of Serial Numbers for Work Order Item: " + woItem.getDescription());
                        }
                    } else if (woItem.getTracking().getTrackingItem(partTracking.getID()) == null) {
                        // Any other tracking type needs a value stored under that tracking's ID.
                        throw new FbiException(11,
                                part.getNum() + " requires a tracking value for " + partTracking.getName() + ".");
                    }
                }

                // Check for duplicate serial numbers
                if (part.isSerialized()) {
                    // Serials of this part that the work order also consumes are subtracted first,
                    // and only the rest go to the duplicate check in WOSaveReceiveOneStep.
                    Tracking tracking = woItem.getTracking();
                    for (ConsumeItem consumeItem : wo.getConsumeItems()) {
                        if (consumeItem.getPart().getID() == part.getID()) {
                            tracking = TrackingUtil.subtractSerialNumbers(tracking, consumeItem.getTracking());
                        }
                    }
                    WOSaveReceiveOneStep.checkTrackingForDuplicateSerials(
                            eveManager, part.getID(), tracking);
                }
            }
            // Every row's quantity must fit its UOM. Unlike in setBOMQty, a failure here is not
            // rounded; the exception propagates and stops validation.
            UOMUtil.testQuantityWithUOM(FBObjectFactory.createUOMQuantity(data.getWoItem().getQtyUsed(),
                    data.getWoItem().getUOM()));

            // Same per-row cost that getTotalCost sums, so the labels and this check agree.
            totalCost = totalCost.add(woItem.getCost());
        }

        // Check for duplicate serials on different lines
        checkForDuplicateTrackingInLines(tblReceiveModel.getTableData());

        // Check the costs
        if (!totalCost.equals(totalCostRawGoods)) {
            // Money equality is exact, so raw 100 against rows of 60 and 39.99 fails. Reset Costs
            // or the remaining-cost button can close such a gap.
            throw new FbiException(11, "The costs distributed across the "
                    + "finished goods do not equal the total cost of raw materials.");
        }

        // Check the finished quantity.
        QuantitySummary quantitySummary = new QuantitySummary().invoke();
        // The quantity received across all rows must be positive. Individual rows may be zero as
        // long as at least one row has quantity.
        Quantity totalQuantity = quantitySummary.getTotalQuantity();

        if (!totalQuantity.greaterThan(Quantity.quantityZero)) {
            throw new FbiException(11,
                    "Must finish at least 1 finished good.");
        }

        // Checked before the comparison below, which needs a non-null date.
        if (cboDateFinished.getDate() == null) {
            throw new FbiException(11,
                    "The date finished must be specified.");
        }

        if (cboDateFinished.getDate().before(wo.getDateStarted())) {
            // before() is false for an equal instant, so a finish time exactly equal to the start
            // time passes.
            throw new FbiException(11,
                    "The date finished must be after the date started.");
        }
    }

    /**
     * If the location is null, throws an exception.
     * @param woItem the work order item
     * @throws FbiException the FBI Exception.  This will be thrown if the location is null
     */
    public static void checkForLocation(WOItem woItem) throws FbiException {
        // Only inventory-type parts need a destination location; for other part types a missing
        // one is accepted.
        if(woItem.getDestLocation() == null && woItem.getPart().getType() == PartTypeConst.INVENTORY) {
            throw new FbiException(11,
                    "The destination location is required for part: " + woItem.getPart().getNum());
        }
    }

    /**
     * Checks the rows for duplicate tracking between rows.
     * @param tableData the table data
     * @throws FbiException the FBI Exception.  This will be thrown if it finds a duplicate serial
     */
    public static void checkForDuplicateTrackingInLines(ArrayList<ReceiveRowData> tableData) throws FbiException {

        // Keeps one set of serial strings per part ID. The same serial on two different parts is
        // allowed, but a repeat within one part, whether across rows or within a row, throws.
        HashMap<Integer, HashSet<String>> serialHash = new HashMap<Integer, HashSet<String>>();

        for (ReceiveRowData data : tableData) {
            // Both branches end in the same call; the else branch only creates the part's empty
            // set first.
            if (serialHash.containsKey(data.getWoItem().getPart().getID())) {
                checkSerialForPartID(serialHash, data);
            } else {
                serialHash.put(data.getWoItem().getPart().getID(), new HashSet<String>());
                checkSerialForPartID(serialHash, data);
            }
        }
    }

    /**
     * Checks for duplicate serial numbers in a hashmap.
     * @param serialHash the hashmap
     * @param data  the receive row data
     * @throws FbiException the FBI Exception.  This will be thrown if a duplicate is found
     */
    private static void checkSerialForPartID(HashMap<Integer, HashSet<String>> serialHash,
            ReceiveRowData data) throws FbiException {
        // Walks every serial number in every box of the row. HashSet.add returns false for a
        // string already seen for this part, which raises the error. Example: rows A and B of the
        // same part both holding S1 fail on row B.
        for (SerialBox serialBox : data.getWoItem().getTracking().getSerialList()) {
            for (SerialNum num : serialBox.getSerialList()) {
                if (!serialHash.get(data.getWoItem().getPart().getID()).add(num.getSerialNum())) {
                    throw new FbiException(11,
                            "Duplicate Serial Number: " + num.getSerialNum());
                }
            }
        }
    }

    /**
     * Evenly or weighted distributes cost to finished goods.
     */
    public void distributeCost() {
        // Read from the JVM system properties on each call. Exactly Evenly selects the
        // per-quantity split; any other value, or no value, selects the weighted split.
        String distributeRule = System.getProperty("distributeRule", "Weighted");

        if (distributeRule.equals("Evenly")) {
            distributeCostEvenly();
        } else {
            distributeCostWeighted();
        }
    }

    /**
     * Weighted distributes cost to finished goods.
     */
    public void distributeCostWeighted() {
        // figure out total cost of finished goods
        Money totalCost = Money.moneyZero;

        // The weights are the server costs stored on each row by the constructor, not the current
        // item costs.
        ArrayList<ReceiveRowData> fgList = tblReceiveModel.getTableData();

        for (ReceiveRowData fgRowData : fgList) {
            totalCost = totalCost.add(fgRowData.getCurrentTotalCost());
        }

        // The running remainder starts at the raw total, and each row except the last subtracts
        // its share from it.
        Money remainingCost = new Money(totalCostRawGoods.doubleValue());

        for (int i = 0; i < fgList.size(); i++) {
            ReceiveRowData fgRowData = fgList.get(i);

            double rate = 0;

            // If all weights sum to zero, the rate stays 0. Every row but the last then gets zero,
            // and the last takes the whole raw total.
            if(!totalCost.isZero()) {
               rate = fgRowData.getCurrentTotalCost().divide(totalCost);
            }
            Money adjustment = totalCostRawGoods.multiply(rate);

            // if this is last line, then use all remaining costs
            if (i == fgList.size() - 1 && totalCostRawGoods.greaterThan(0)) {
                fgRowData.setValueAt(7, remainingCost);
            } else {
                remainingCost = remainingCost.subtract(adjustment);
                fgRowData.setValueAt(7, adjustment);
            }
        }

        // Redraws the table with the new costs; the labels are updated by the caller, as
        // btnResetCostsActionPerformed does.
        tblReceiveModel.refresh();
    }

    /**
     * Evenly distributes cost to finished goods.
     */
    public void distributeCostEvenly() {
        ArrayList<ReceiveRowData> partList = tblReceiveModel.getTableData();
        Money actualCost = totalCostRawGoods;

        // figure out total qty of item
        Quantity totalQuantity = Quantity.quantityZero;
        for (ReceiveRowData item : partList) {
            // Shares follow each row's quantity used, so the split is even per unit rather than
            // per row.
            totalQuantity = totalQuantity.add(item.getWoItem().getQtyUsed());
        }

        Money remainingCost = actualCost;

        for (int i = 0; i < partList.size(); i++) {
            ReceiveRowData item = partList.get(i);

            Quantity partQty = item.getWoItem().getQtyUsed();

            Quantity rate = Quantity.quantityZero;

            if(!totalQuantity.isZero()) {
                // The rate is the row's quantity over the total quantity. Quantities 2 and 6 with
                // raw 80 give the first row 80 × 0.25 = 20 and the last row the remaining 60. If
                // every quantity is zero, every rate stays 0 and the whole raw total lands on the
                // last row, provided it is positive.
                rate = partQty.divide(totalQuantity.doubleValue());
            }
            Money adjustment = actualCost.multiply(rate);

            // if this is last part, then use all remaining costs
            if(i == partList.size() - 1 && actualCost.greaterThan(0)) {
                item.setValueAt(7, remainingCost);
            } else {
                remainingCost = remainingCost.subtract(adjustment);
                item.setValueAt(7, adjustment);
            }
        }

        tblReceiveModel.refresh();
    }

    /**
     * Editing stopping in the table.
     */
    private void tblWOFGReceiveEditingStopping() {
        // Repaints only the selected row while the edit finishes; the full recalculation runs in
        // editingStopped.
        tblReceiveModel.repaintRow(tblReceiveModel.getSelectedID());
    }

    /**
     * Set the check box that determines if a new work order's material should be created.
     * Based on the saved state, quantity finished, and quantity fulfilled.
     */
    private void setCheckBox() {
        // Totals are recomputed from the table on each call.
        QuantitySummary quantitySummary = new QuantitySummary().invoke();
        Quantity totalQuantity = quantitySummary.getTotalQuantity();

        Quantity totalQuantityFulfilled = quantitySummary.getTotalQuantityFulfilled();

        // Check for finished qty down before enabling.
        if (totalQuantity.lessThan(totalQuantityFulfilled) && !totalQuantity.isZero()) {

            // Enabled only when some, but not all, of the quantity to fulfill is being finished
            // and items remain; the current selection is kept. Example: 10 to fulfill with 6
            // finished enables the box when itemsLeft is true, while 0 or 10 finished disables it.
            chkFulfillWO.setEnabled(itemsLeft);
        } else {
            // Also cleared here, so isSplitWO returns false whenever this method disables the box.
            chkFulfillWO.setEnabled(false);
            chkFulfillWO.setSelected(false);
        }
    }

    /**
     * Resets the costs for all receive items according to the distribution rule.
     */
    private void btnResetCostsActionPerformed() {
        // Overwrites every row's cost with a fresh distribution, discarding manual edits, then
        // refreshes the labels.
        distributeCost();
        updateFinishedGoodsCost();
    }

    /**
     * Sets the remaining cost across the selected items.
     */
    private void btnDistributeRemainingCostActionPerformed() {
        ArrayList<ReceiveRowData> selectedData = tblReceiveModel.getSelectedRowsData();

        // With no row selected, a message is shown and nothing changes.
        if (selectedData.size() < 1) {
            JOptionPane.showMessageDialog(this, "You must have a least one row selected to add the difference to.",
                    "Cost Distribution Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        Money totalFGCost = getTotalCost();

        Money difference = totalCostRawGoods.subtract(totalFGCost);

        // The gap between the raw total and the finished-goods sum is split equally across the
        // selected rows and added to their current costs. Example: raw 100 with rows totalling 90
        // gives each of two selected rows 5 more. A negative gap lowers costs, and validateStep
        // rejects any cost that falls below zero.
        Money costToAdd = difference.divide(0.0 + selectedData.size());

        for (ReceiveRowData data : selectedData) {
            data.setValueAt(7, data.getWoItem().getCost().add(costToAdd));
        }

        tblReceiveModel.refresh();

        updateFinishedGoodsCost();
    }

    /**
     * Initializes the components for the GUI.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        // Each widget is created before the layout block below places it.
        JLabel label1 = new JLabel();
        lblTotalCost = new JLabel();
        scrReceive = new JScrollPane();
        tblWOFGReceive = new SortableTable();
        panel2 = new JPanel();
        btnResetCosts = new FBButtonSideToolbar();
        btnDistributeRemainingCost = new FBButtonSideToolbar();
        chkFulfillWO = new JCheckBox();
        lblTotalItemCost = new JLabel();
        lblTotalCostFinishedGoods = new JLabel();
        label5 = new JLabel();
        cboDateFinished = new FBDateComboBox();
        label4 = new JLabel();
        lblDiffenceCost = new JLabel();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Six-column grid whose row 1, the only row with vertical weight, holds the table.
            // Column 3 is the only column with horizontal weight and takes the extra width.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 116, 107, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 0.0, 1.0E-4};

            //---- label1 ----
            label1.setText("Total Cost:  ");
            label1.setName("label1");
            pnlContent.add(label1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblTotalCost ----
            lblTotalCost.setText("Total Cost");
            lblTotalCost.setName("lblTotalCost");
            pnlContent.add(lblTotalCost, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //======== scrReceive ========
            {
                scrReceive.setName("scrReceive");

                //---- tblWOFGReceive ----
                tblWOFGReceive.setName("tblWOFGReceive");
                scrReceive.setViewportView(tblWOFGReceive);
            }
            // The table's scroll pane spans columns 0 to 3 in the stretching row, so it grows with
            // the dialog.
            pnlContent.add(scrReceive, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //======== panel2 ========
            {
                panel2.setName("panel2");
                panel2.setLayout(new GridBagLayout());
                ((GridBagLayout)panel2.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)panel2.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)panel2.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
                ((GridBagLayout)panel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                //---- btnResetCosts ----
                btnResetCosts.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/recycle.png")));
                btnResetCosts.setToolTipText("Reset the Finished Good Total Costs");
                btnResetCosts.setName("btnResetCosts");
                // Resets every row's cost using the rule chosen by distributeCost.
                btnResetCosts.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnResetCostsActionPerformed();
                    }
                });
                panel2.add(btnResetCosts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- btnDistributeRemainingCost ----
                btnDistributeRemainingCost.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_left_blue.png")));
                btnDistributeRemainingCost.setToolTipText("Apply remaining Costs Evenly among selected items");
                btnDistributeRemainingCost.setName("btnDistributeRemainingCost");
                // Spreads the remaining difference over the selected rows only.
                btnDistributeRemainingCost.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnDistributeRemainingCostActionPerformed();
                    }
                });
                panel2.add(btnDistributeRemainingCost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            // The button column sits to the right of the table in the same stretching row.
            pnlContent.add(panel2, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 2), 0, 0));

            //---- chkFulfillWO ----
            chkFulfillWO.setText("Create new work order with remaining materials");
            // Starts disabled; setCheckBox is the only place that enables it.
            chkFulfillWO.setEnabled(false);
            chkFulfillWO.setName("chkFulfillWO");
            pnlContent.add(chkFulfillWO, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblTotalItemCost ----
            lblTotalItemCost.setText("Total Item Cost:");
            lblTotalItemCost.setName("lblTotalItemCost");
            pnlContent.add(lblTotalItemCost, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblTotalCostFinishedGoods ----
            lblTotalCostFinishedGoods.setPreferredSize(new Dimension(130, 8));
            lblTotalCostFinishedGoods.setMinimumSize(new Dimension(130, 8));
            lblTotalCostFinishedGoods.setName("lblTotalCostFinishedGoods");
            pnlContent.add(lblTotalCostFinishedGoods, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 5, 0, 0), 0, 0));

            //---- label5 ----
            label5.setText("Date Finished:");
            label5.setName("label5");
            pnlContent.add(label5, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- cboDateFinished ----
            cboDateFinished.setTimeDisplayed(true);
            cboDateFinished.setName("cboDateFinished");
            pnlContent.add(cboDateFinished, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- label4 ----
            label4.setText("Difference:");
            label4.setName("label4");
            pnlContent.add(label4, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblDiffenceCost ----
            lblDiffenceCost.setPreferredSize(new Dimension(130, 8));
            lblDiffenceCost.setMinimumSize(new Dimension(130, 8));
            lblDiffenceCost.setName("lblDiffenceCost");
            pnlContent.add(lblDiffenceCost, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 5, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     * Turns on or off the show items left check box.
     *
     * @param left true if there are items left on the work order, false otherwise
     */
    public void setItemsLeft(boolean left) {
        // Stored and applied at once through setCheckBox; while this is false, the box stays
        // disabled.
        this.itemsLeft = left;

        setCheckBox();
    }

    /**
     * Determines whether or not to create a new work order with the
     * remaining material.
     *
     * @return true if the new work order should be created
     */
    public boolean isSplitWO() {
        // Because setCheckBox clears the box whenever it disables it, a disabled box reports
        // false.
        return chkFulfillWO.isSelected();
    }

    /**
     * Creates a new collection of work order items from the table data.
     *
     * @return a new collection of work order items
     */
    public ArrayList<WOItem> getFGList() {
        // The list is new, but it holds the same WOItem objects that the table edits, so table
        // edits are already on them.
        ArrayList<WOItem> fgList = new ArrayList<WOItem>();

        for (ReceiveRowData fgData : tblReceiveModel.getTableData()) {
            fgList.add(fgData.getWoItem());
        }

        return fgList;
    }

    /**
     * Returns the date finished.
     * @return  the date finished
     */
    public Date getDateFinished() {
        // May be null if the field is empty; validateStep rejects that case.
        return cboDateFinished.getDate();
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JLabel lblTotalCost;
    private JScrollPane scrReceive;
    /**
     * Displays the rows of tblReceiveModel; its cell-editor listener, added in the constructor,
     * drives the row repaint and cost refresh.
     */
    private SortableTable tblWOFGReceive;
    private JPanel panel2;
    private FBButtonSideToolbar btnResetCosts;
    private FBButtonSideToolbar btnDistributeRemainingCost;
    /**
     * Its selection is what isSplitWO returns; setCheckBox alone controls whether it is enabled.
     */
    private JCheckBox chkFulfillWO;
    private JLabel lblTotalItemCost;
    private JLabel lblTotalCostFinishedGoods;
    private JLabel label5;
    private FBDateComboBox cboDateFinished;
    private JLabel label4;
    private JLabel lblDiffenceCost;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

    /////////////////
    // Inner Class //
    /////////////////

    /**
     * Private class to consolidate the quantity summary.
     */
    private class QuantitySummary {
        /**
         * Both totals are null until invoke runs, so callers create the summary with new
         * QuantitySummary().invoke() before calling either getter.
         */
        private Quantity totalQuantity;
        private Quantity totalQuantityFulfilled;

        public Quantity getTotalQuantity() {
            return totalQuantity;
        }

        public Quantity getTotalQuantityFulfilled() {
            return totalQuantityFulfilled;
        }

        /**
         * Resets and re-sums on each call over all rows. The finished total comes from the
         * quantity used and the target from the quantity to fulfill.
         */
        public QuantitySummary invoke() {
            totalQuantity = Quantity.quantityZero;
            totalQuantityFulfilled = Quantity.quantityZero;
            for (ReceiveRowData data : tblReceiveModel.getTableData()) {
                totalQuantity = totalQuantity.add(data.getWoItem().getQtyUsed());
                totalQuantityFulfilled = totalQuantityFulfilled.add(data.getWoItem().getQtyToFulfill());
            }
            return this;
        }
    }
}
