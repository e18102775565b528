/*
 * Builds one wizard step that shows a single receiving row's accepted and rejected quantities
 * beside a tracking panel, checks them, and on Next replaces the row's receipts with the entered
 * values. The constructor loads part data (cached on the row) and, for purchase orders, the order
 * details. It then copies the existing receipts into the fields through setup, which runs a silent
 * isStepValid to decide isStepNeeded. It finally marks the step needed when any existing receipt
 * lacks a non-serial tracking item. Every isStepValid call rebuilds instructions and isStepNeeded
 * from scratch, and onNext turns nonzero accept and reject amounts into receipts of type 10 and
 * 20.
 */
package com.peldatec.common.swing.receiving.wizards.VerifyReceivingData;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.swing.receiving.panels.ReceiveTrackingPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.UtilXML;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class VerifyDataStep extends WizardStep {

    private EVEManager eveManager;
    private ReceiveItemRowData row;
    /**
     * True when this row needs the user's attention; the wizard reads it right after construction
     * to decide whether to add the step, and every isStepValid call resets it.
     */
    private boolean isStepNeeded;
    /**
     * Messages gathered by the last isStepValid call; it is recreated on each call, and setup
     * makes the first call during construction, so it is set before any getter reads it.
     */
    private StringBuilder instructions;
    /**
     * Null when the receiving item has no part (ID zero or below); that makes the quantity
     * handlers skip unit conversion and turns off the Each conversion check.
     */
    protected PartFPO partFpo;
    /**
     * Only loaded for purchase-order items and null otherwise; isStepValid reads its type only
     * after confirming the row is a purchase order.
     */
    private PurchaseOrderFPO poFpo;
    /**
     * Location of the first existing receipt with a nonzero location, or 0 if none has one; every
     * receipt built in onNext uses it.
     */
    private int locationId;

    public VerifyDataStep(EVEManager eveManager, ReceiveItemRowData row) {
        this.eveManager = eveManager;
        this.row = row;

        // The components must exist before the tracking panel is initialized and before the reject
        // controls are shown or hidden below.
        initComponents();
        ReceiveItem receiveItem = row.getReceivingItem();
        // Part info is fetched from the server only when the item has a real part and the row has
        // not cached it yet; the result is stored on the row so another step for the same row
        // reuses it.
        if (receiveItem.getPart().getID() > 0 && row.getPartFpo() == null) {
            EVEvent request = eveManager.createRequest("Part", "getPartInfo");
            request.add(KeyConst.PART_ID, receiveItem.getPart().getID());
            EVEvent response = eveManager.sendAndWait(request);
            partFpo = (PartFPO) response.getObject(KeyConst.PART);
            row.setPartFpo(partFpo);
        } else {
            if (receiveItem.getPart().getID() <= 0) {
                partFpo = null;
            } else {
                partFpo = row.getPartFpo();
            }
        }

        // The tracking panel must be initialized before setup, because setup's validation queries
        // it for tracking and serial data.
        pnlReceiveTracking.init(row, true, new ComponentController(), eveManager);


        // Rejecting is offered only when the row is not a transfer order and is not a
        // purchase-order line with a ship item ID above 0; the same two cases also turn off the
        // expiration check in isStepValid.
        boolean enableReject = row.getOrderTypeID() != OrderTypeConst.TO.getId() && !(receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId() && row.getShipItemID() > 0);
        enableReject(enableReject);

        poFpo = null;
        if (receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            EVEvent request = eveManager.createRequest("Purchase Order", "getPODetails");
            request.add("num", receiveItem.getOrderNum());
            EVEvent response = eveManager.sendAndWait(request);
            poFpo = (PurchaseOrderFPO) response.getObject("po");
            // Drop-ship purchase orders also hide the reject controls, even if the check above
            // allowed them.
            if (poFpo.getTypeId() == POTypeConst.DROP_SHIP.getId()) {
                enableReject(false);
            }
        }

        // Fills the fields from the existing receipts and runs the silent validation that gives
        // isStepNeeded its first value.
        setup();

        // Even when the quantities pass, the step is still needed if some existing receipt's
        // tracking lacks an entry for one of the part's non-serial tracking types. For example, a
        // part with lot and serial tracking whose receipt carries only the serial item triggers
        // the step. The check at the top of the outer loop stops scanning once one gap is found.
        if (!isStepNeeded) {
            if (!row.getPartTrackingList().isEmpty()) {
                for (ReceivedReceipt receipt : row.getReceivingReceipts()) {
                    if (isStepNeeded) {
                        break;
                    }
                    Tracking tracking = receipt.getTracking();

                    for (PartTracking partTracking : row.getPartTrackingList()) {
                        //serial numbers are dealt with seperately.
                        if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                            continue;
                        }
                        if (tracking.getTrackingItem(partTracking.getID()) == null) {
                            isStepNeeded = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    public PartFPO getPartFpo() {
        return partFpo;
    }

    public void setPartFpo(PartFPO partFpo) {
        this.partFpo = partFpo;
    }

    /**
     * Only visibility changes here. Values already loaded into the reject fields stay in place and
     * onNext still reads them.
     */
    private void enableReject(boolean enable) {
        lblReject.setVisible(enable);
        txtReject.setVisible(enable);
        lblRejectResponsible.setVisible(enable);
        cboRejectResponsible.setVisible(enable);
        lblRejectReason.setVisible(enable);
        txtRejectReason.setVisible(enable);
    }

    public boolean isStepNeeded() {
        return isStepNeeded;
    }

    /**
     * Receipt item types 1 and 10 go to the accept field and 20 to the reject field; other types
     * are ignored. When several receipts share a type, the last one's quantity wins. The total is
     * calculated before validation because isStepValid parses the total label's text.
     */
    private void setup() {
        for (ReceivedReceipt receipt : row.getReceivingReceipts()) {
            if (locationId == 0 && receipt.getLocationID() != 0) {
                locationId = receipt.getLocationID();
            }
            Quantity qty = receipt.getQuantity();
            switch (receipt.getItemType()) {
                case 1:
                case 10: {
                    txtAccept.setQuantity(qty);
                    break;
                }
                case 20: {
                    txtReject.setQuantity(qty);
                    txtRejectReason.setText(receipt.getReason());
                    DefaultListItem.selectListItem(cboRejectResponsible, receipt.getResponsibleID());
                    break;
                }
            }
        }
        calculateTotal();
        isStepValid(false);
    }

    /**
     * Adds accepted and rejected amounts and shows the sum in the row's unit. It turns red when
     * the sum is above the row quantity, for example 4 accepted plus 2 rejected against 5 ordered
     * shows 6 in red.
     */
    public void calculateTotal() {
        Quantity qtyTotal = txtAccept.getQuantity().add(txtReject.getQuantity());
        lblTotalRecieved.setText(qtyTotal.toString());
        if (qtyTotal.greaterThan(row.getQty())) {
            lblTotalRecieved.setForeground(Color.RED);
        } else {
            lblTotalRecieved.setForeground(Color.BLACK);
        }
        labelUOM.setText(row.getUOMName());
    }

    @Override
    public String getStepContentTitle() {
        return row.getReceivingItem().getItemNum() + " - " + row.getReceivingItem().getPart().getDescription();
    }

    /**
     * Returns the messages from the most recent isStepValid call.
     */
    public String getStepInstructions() {
        return instructions.toString();
    }

    public String getStepTitle() {
        ReceiveItem receiveItem = row.getReceivingItem();
        return OrderTypeConst.getConstant(receiveItem.getOrderTypeId()).getName() + " " + receiveItem.getOrderNum() + " : " + receiveItem.getItemNum() + " - " + receiveItem.getPart().getDescription();
    }

    @Override
    public void onShow() {
        setSelectedComponent();
    }

    private void setSelectedComponent() {
        pnlReceiveTracking.focusFirstComponent();
    }

    /**
     * Reads the tracking without the expiration check. Each nonzero amount becomes its own receipt
     * at locationId, and each receipt gets a separate copy of the common tracking made by an XML
     * round trip, plus its own serial list. The row's previous receipt list is replaced entirely,
     * so loaded type-1 receipts come back as type 10.
     */
    public void onNext() {
        ArrayList<ReceivedReceipt> receiptList = new ArrayList<ReceivedReceipt>();
        Tracking tracking = new TrackingImpl();

        tracking.setTrackingItemList(pnlReceiveTracking.getCommonTracking(false));

        Quantity qtyAccept = (Quantity) txtAccept.getValue();
        if (!qtyAccept.equals(0)) {
            ReceivedReceipt receipt = new ReceivedReceiptImpl();
            receipt.setItemType(10);
            receipt.setQuantity(qtyAccept);
            receipt.setLocationID(locationId);
            // The round trip gives the stock receipt its own Tracking object, so adding the stock
            // serials does not also add them to the reject copy built below.
            Tracking stockTracking = (Tracking) UtilXML.getObject(tracking.getXml(), TrackingImpl.class);
            stockTracking.addTrackingItem(pnlReceiveTracking.getSerialList(10));
            receipt.setTracking(stockTracking);
            receiptList.add(receipt);
        }

        Quantity qtyReject = (Quantity) txtReject.getValue();
        if (!qtyReject.equals(0)) {
            ReceivedReceipt receipt = new ReceivedReceiptImpl();
            receipt.setItemType(20);
            receipt.setQuantity(qtyReject);
            receipt.setLocationID(locationId);
            receipt.setReason(txtRejectReason.getText());
            receipt.setResponsible(ResponsibilityConst.getConstant(((ListItem) cboRejectResponsible.getSelectedItem()).getID()));
            Tracking rejectTracking = (Tracking) UtilXML.getObject(tracking.getXml(), TrackingImpl.class);
            rejectTracking.addTrackingItem(pnlReceiveTracking.getSerialList(20));
            receipt.setTracking(rejectTracking);
            receiptList.add(receipt);
        }
        //total costs
        ReceiveItem receiveItem = row.getReceivingItem();
        // Total costs use only the accepted quantity, so rejected units add nothing. For example,
        // a billed unit cost of 2.50 with 4 accepted gives a billed total of 10.00.
        receiveItem.setBilledTotalCost(receiveItem.getBilledUnitCost().multiply(qtyAccept));
        receiveItem.setLandedTotalCostOnly(receiveItem.getLandedUnitCost().multiply(qtyAccept));

        row.setReceivingReceipts(receiptList);
    }

    /**
     * Type 10 focuses the accept field and 20 the reject field; any other type leaves focus
     * unchanged.
     */
    private void refocusQuantity(int receiptItemType) {
        switch (receiptItemType) {
            case 10: {
                txtAccept.requestFocus();
                break;
            }
            case 20: {
                txtReject.requestFocus();
                break;
            }
        }
    }

    /**
     * Runs three checks in order: not negative, a whole number when the receiving unit is
     * integral, and convertible to Each. The first failure appends its message, marks the step
     * needed, refocuses the matching field and returns false. The server conversion check runs
     * only when the part is stocked in Each, the receiving unit name is not Each (ignoring case)
     * and the amount is positive.
     */
    private boolean isQuantityValid(Quantity qty, int typeID) {
        ReceiveItem receiveItem = row.getReceivingItem();
        if (qty.lessThan(0)) {
            String msg = "You cannot enter a negative amount to receive.\n";
            instructions.append(msg);
            isStepNeeded = true;
            refocusQuantity(typeID);
            return false;
        }
        if (receiveItem.isUOMIntegral() && !qty.isIntegral()) {
            String msg = "The quantity to receive must be a whole number.\n";
            instructions.append(msg);
            isStepNeeded = true;
            refocusQuantity(typeID);
            return false;
        }
        //verify that the quantity can be converted to ours.
        if (partFpo != null
                && partFpo.getUomId() == UOMConst.EACH.getId()
                && !UOMConst.EACH.getName().equalsIgnoreCase(receiveItem.getUOMName()) &&
                qty.greaterThan(0)) {
            String uomName = receiveItem.getUOMName();
            EVEvent request = eveManager.createRequest("UOM", "isConversionValid");
            request.add("uomID", partFpo.getUomId());
            request.add("name", uomName);
            request.add("quantity", qty);
            EVEvent response = eveManager.sendAndWait(request);
            // A failed exchange shows an error dialog even during the silent run from setup, and
            // it adds no instruction text and does not move focus.
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                UtilGui.showErrorMessageDialog("Unable to communicate with the server.", "Server Error");
                isStepNeeded = true;
                return false;
            }
            if (!response.getBoolean("valid")) {
                String msg = "The quantity cannot be converted to an Each.\n";
                instructions.append(msg);
                isStepNeeded = true;
                refocusQuantity(typeID);
                return false;
            }
        }
        return true;

    }

    /* Check to see what needs to be entered + set content notes */
    /* True if there is NOT something that needs entered still.  False
     * if there is still fields needing to be set.
     */
    public boolean isStepValid(boolean showMessages) {
        // Checks run in this order, and the first failure returns: each quantity, a nonzero total,
        // the over-receipt rules, reading the tracking, tracking panel validity, then the serial
        // panels. An over-receipt only clears valid and lets the later checks run, so the tracking
        // checks still report their own errors. With showMessages false no confirm dialog appears
        // and an over-receipt always counts as invalid.
        boolean valid = true;
        // Expiration is not checked for transfer orders or for purchase-order lines with a ship
        // item ID, the same rows that cannot reject.
        boolean checkExpiration = !(row.getOrderTypeID() == OrderTypeConst.TO.getId()
                || row.getOrderTypeID() == OrderTypeConst.PO.getId() && row.getShipItemID() > 0);
        instructions = new StringBuilder();
        isStepNeeded = false;
        if (!isQuantityValid(txtAccept.getQuantity(), 10)) {
            return false;
        }

        if (!isQuantityValid(txtReject.getQuantity(), 20)) {
            return false;
        }

        Quantity totalQty = txtAccept.getQuantity().add(txtReject.getQuantity());

        // A total of zero is refused even when both fields are individually valid, since there
        // would be nothing to receive.
        if (totalQty.equals(0)) {
            String msg = "You must enter an amount to receive.\n";
            instructions.append(msg);
            txtAccept.requestFocus();
            isStepNeeded = true;
            refocusQuantity(10);
            return false;
        }

        // The comparison parses the label set by calculateTotal rather than the fields, so the
        // label must be current; setup and both property-change handlers recalculate it.
        if (new Quantity(lblTotalRecieved.getText()).greaterThan(row.getQty())) {
            // Transfer orders, outsourced purchase-order lines, drop-ship orders and reconciled
            // rows cannot go over the row quantity at all. Only the remaining orders may, after
            // confirmation.
            if (row.getOrderTypeID() == OrderTypeConst.TO.getId()) {
                instructions.append("You cannot receive more than was ordered on a Transfer Order. Ordered : ").append(row.getQty()).append("\n");
                isStepNeeded = true;
                valid = false;
            } else if (row.getOrderTypeID() == OrderTypeConst.PO.getId() && row.getShipItemID() > 0) {
                instructions.append("You cannot receive more than was Out Sourced on a Purchase Order. Out Sourced : ").append(row.getQty()).append("\n");
                isStepNeeded = true;
                valid = false;
            } else if (row.getOrderTypeID() == OrderTypeConst.PO.getId() && poFpo.getTypeId() == POTypeConst.DROP_SHIP.getId()) {
                instructions.append("You cannot receive more than was ordered on a drop ship Purchase Order. Drop Shipped : ").append(row.getQty()).append("\n");
                isStepNeeded = true;
                valid = false;
            } else if (row.getItemStatus() == ReceiptItemStatusConst.RECONCILED.getId()) {
                instructions.append("You cannot receive more than was reconciled on the order. Reconciled : ").append(row.getQty()).append("\n");
                isStepNeeded = true;
                valid = false;
            } else {
//                For now all other orders - just confirm
                String msg = "You are trying to receive more than was ordered. Ordered : " + row.getQty()
                        + "\n";
                // Interactively the user may accept the excess, and valid then stays true.
                // Declining, or running silently, makes the step invalid.
                if (showMessages) {
                    int response = UtilGui.showConfirmDialog(msg + "Are you sure?", "Receiving Quantity",
                            JOptionPane.YES_NO_OPTION);
                    if (response != JOptionPane.YES_OPTION) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
                // At this point isStepNeeded is still false, so the message is added only in the
                // silent run; interactively the dialog has already shown it.
                if (!showMessages || isStepNeeded) {
                    instructions.append(msg);
                }
                // Set even when the user confirms, so a row over its quantity always shows up as a
                // step in the wizard.
                isStepNeeded = true;
            }
        }

        try {
            // The tracking is read only to see whether it can be built; the message of any
            // exception becomes an instruction line, and focus moves back to the tracking panel.
            pnlReceiveTracking.getCommonTracking(checkExpiration);
        } catch (Exception e) {
            isStepNeeded = true;
            instructions.append(e.getMessage()).append("\n");
            setSelectedComponent();
            return false;
        }

        if (!pnlReceiveTracking.isPanelValid(false)) {
            isStepNeeded = true;
            instructions.append(pnlReceiveTracking.getErrorMessage()).append("\n");
            setSelectedComponent();
            return false;
        }

//       Validate the serial number panels.
        if (!pnlReceiveTracking.validateSerialPanels(showMessages)) {
            isStepNeeded = true;
            return false;
        }

        setSelectedComponent();
        // Can be false even though every tracking check passed, when an over-receipt was refused
        // above.
        return valid;
    }

    /**
     * Keeps the total label and the tracking panel's stock quantity in step with the accept field.
     * The amount is converted to the part's unit when a part is known, and passed as entered
     * otherwise.
     */
    protected void txtAcceptPropertyChange() {
        calculateTotal();
        if (partFpo != null) {
            pnlReceiveTracking.setQtyStock(convertQty(txtAccept.getQuantity()));
        } else {
            pnlReceiveTracking.setQtyStock(txtAccept.getQuantity());
        }
    }

    /**
     * Converts from the row's unit to the part's stocking unit with a server-backed utility; it
     * needs partFpo to be set, which both callers check first.
     */
    protected Quantity convertQty(Quantity quantity) {
        return UOMUtil.convertQty(eveManager, quantity, row.getUOMID(), partFpo.getUomId());
    }


    /**
     * Mirrors txtAcceptPropertyChange for the reject quantity handed to the tracking panel.
     */
    protected void txtRejectPropertyChange() {
        calculateTotal();
        if (partFpo != null) {
            pnlReceiveTracking.setQtyReject(convertQty(txtReject.getQuantity()));
        } else {
            pnlReceiveTracking.setQtyReject(txtReject.getQuantity());
        }
    }

    /**
     * The interactive entry the wizard uses: dialogs may appear, and on failure the collected
     * messages become the step's invalid reason.
     */
    @Override
    public boolean isStepValid() {
        if (!isStepValid(true)) {
            setInvalidStepReason(instructions.toString());
            return false;
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        JPanel pnlQuantity = new JPanel();
        JLabel lblAccept = new JLabel();
        txtAccept = new FBTextFieldQuantity();
        lblReject = new JLabel();
        txtReject = new FBTextFieldQuantity();
        lblRejectResponsible = new JLabel();
        // Filled from the responsibility constants; onNext casts the selected entry to ListItem
        // and maps its ID back to a responsibility.
        cboRejectResponsible = new JComboBox<>(ResponsibilityConst.getMenuItems(true));
        lblRejectReason = new JLabel();
        txtRejectReason = new JTextField();
        JLabel lblTotalReceivedTitle = new JLabel();
        lblTotalRecieved = new JLabel();
        labelUOM = new JLabel();
        JLabel lblSpacer = new JLabel();
        IconTitleBorderPanel pnlTracking = new IconTitleBorderPanel();
        pnlReceiveTracking = new ReceiveTrackingPanel();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) this.getLayout()).columnWeights = new double[]{1.0};
        ((java.awt.GridBagLayout) this.getLayout()).rowWeights = new double[]{0.0, 1.0};

        pnlQuantity.setName("pnlQuantity"); // NOI18N
        pnlQuantity.setLayout(new java.awt.GridBagLayout());

        lblAccept.setText("Accept:");
        lblAccept.setName("lblAccept"); // NOI18N
        pnlQuantity.add(lblAccept, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        txtAccept.setHorizontalAlignment(JTextField.RIGHT);
        txtAccept.setMinimumSize(new Dimension(120, 21));
        txtAccept.setName("RecievingVerifyAccepttxt"); // NOI18N
        txtAccept.setPreferredSize(new Dimension(120, 21));
        // Fires on each committed value change, keeping the total label and the tracking panel's
        // quantities current.
        txtAccept.addPropertyChangeListener("value", new PropertyChangeListener() { // NOI18N
            public void propertyChange(PropertyChangeEvent e) {
                VerifyDataStep.this.txtAcceptPropertyChange();
            }
        });
        pnlQuantity.add(txtAccept, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblReject.setText("Reject:");
        lblReject.setName("lblReject"); // NOI18N
        pnlQuantity.add(lblReject, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        txtReject.setHorizontalAlignment(JTextField.RIGHT);
        txtReject.setMinimumSize(new Dimension(120, 21));
        txtReject.setName("RecievingVerifyRejecttxt"); // NOI18N
        txtReject.setPreferredSize(new Dimension(120, 21));
        txtReject.addPropertyChangeListener("value", new PropertyChangeListener() { // NOI18N
            public void propertyChange(PropertyChangeEvent e) {
                VerifyDataStep.this.txtRejectPropertyChange();
            }
        });
        pnlQuantity.add(txtReject, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblRejectResponsible.setText("Responsible:");
        lblRejectResponsible.setName("lblRejectResponsible"); // NOI18N
        pnlQuantity.add(lblRejectResponsible, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        cboRejectResponsible.setToolTipText("Who is responsible for items being rejected."); // NOI18N
        cboRejectResponsible.setMinimumSize(new Dimension(32, 21));
        cboRejectResponsible.setName("RecievingVerifyRejectResponsiblecbo"); // NOI18N
        cboRejectResponsible.setPreferredSize(new Dimension(100, 21));
        pnlQuantity.add(cboRejectResponsible, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblRejectReason.setText("Reason:");
        lblRejectReason.setName("lblRejectReason"); // NOI18N
        pnlQuantity.add(lblRejectReason, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        txtRejectReason.setToolTipText("What is the reason the items are being rejected."); // NOI18N
        txtRejectReason.setName("RecievingVerifyRejectReasontxt"); // NOI18N
        txtRejectReason.setPreferredSize(new Dimension(100, 21));
        txtRejectReason.setMinimumSize(new Dimension(6, 21));
        pnlQuantity.add(txtRejectReason, new java.awt.GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 2, 0, 4), 0, 0));

        lblTotalReceivedTitle.setText("Total:");
        lblTotalReceivedTitle.setName("lblTotalReceivedTitle"); // NOI18N
        pnlQuantity.add(lblTotalReceivedTitle, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        // Placeholder only; calculateTotal overwrites it during setup.
        lblTotalRecieved.setText("   0");
        lblTotalRecieved.setToolTipText("Total amount received in this shipment."); // NOI18N
        lblTotalRecieved.setMaximumSize(new Dimension(38, 21));
        lblTotalRecieved.setMinimumSize(new Dimension(38, 21));
        lblTotalRecieved.setName("RecievingVerifyTotallbl"); // NOI18N
        lblTotalRecieved.setPreferredSize(new Dimension(38, 21));
        lblTotalRecieved.setHorizontalAlignment(JLabel.RIGHT);
        pnlQuantity.add(lblTotalRecieved, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), -2, 0));

        labelUOM.setText("ea");
        labelUOM.setPreferredSize(new Dimension(70, 21));
        labelUOM.setMinimumSize(new Dimension(40, 21));
        labelUOM.setMaximumSize(new Dimension(100, 14));
        labelUOM.setName("labelUOM"); // NOI18N
        pnlQuantity.add(labelUOM, new java.awt.GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 0), 0, 0));

        lblSpacer.setName("lblSpacer"); // NOI18N
        pnlQuantity.add(lblSpacer, new java.awt.GridBagConstraints(5, 3, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        add(pnlQuantity, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlTracking.setBorder(new TitledBorder(null, "Tracking", TitledBorder.LEADING, TitledBorder.TOP)); // NOI18N
        pnlTracking.setTitle("Tracking");
        pnlTracking.setType(IconTitleBorderPanel.IconConst.Tracking);
        pnlTracking.setName("pnlTracking"); // NOI18N
        pnlTracking.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).columnWidths = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).rowHeights = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).columnWeights = new double[]{1.0, 0.0001};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).rowWeights = new double[]{1.0, 0.0001};

        pnlReceiveTracking.setName("pnlReceiveTracking"); // NOI18N
        pnlTracking.add(pnlReceiveTracking, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        add(pnlTracking, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 0, 0, 0), 0, 0));
    }// </editor-fold>//GEN-END:initComponents

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cboRejectResponsible;
    private javax.swing.JLabel labelUOM;
    private javax.swing.JLabel lblReject;
    private javax.swing.JLabel lblRejectReason;
    private javax.swing.JLabel lblRejectResponsible;
    /**
     * Besides showing the sum, its text is the value isStepValid parses for the over-receipt
     * check.
     */
    private javax.swing.JLabel lblTotalRecieved;
    /**
     * Initialized by the constructor with the row and the EVE manager; it supplies the tracking
     * items and serial lists used by validation and onNext.
     */
    protected ReceiveTrackingPanel pnlReceiveTracking;
    protected FBTextFieldQuantity txtAccept;
    protected FBTextFieldQuantity txtReject;
    private javax.swing.JTextField txtRejectReason;
    // End of variables declaration//GEN-END:variables

}
