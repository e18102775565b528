/*
 * Wizard step panel where the user sets how much of one receiving row to accept and reject, and
 * enters tracking for it. The constructor loads the part and, for purchase orders, the PO from the
 * server through the event manager. It then hides the reject controls for some order kinds, fills
 * the fields from the row's existing receipts, and runs a silent validation to decide whether the
 * user must visit this step. Field handlers keep the total label and the tracking panel's stock
 * and reject quantities in step with the two quantity fields. isStepValid checks the quantities
 * against unit rules and the ordered amount, then checks the tracking panel, collecting messages
 * in a shared builder; onNext turns the fields back into receipts on the row.
 */
package com.peldatec.common.swing.receiving.wizards.VerifyReceivingData;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.receiving.data.ReceivingRowData;
import com.peldatec.common.swing.receiving.panels.ReceiveTrackingPanel;
import com.peldatec.common.tables.part.PartRecord;
import com.peldatec.common.tables.po.PORecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * A step in the Verify receiving wizard. Allows user to enter the
 * qty to accept and reject.
 */
public class StpVerifyData extends WizardStep {

    /**
     * Sends the part, PO and UOM requests, and is also handed to the tracking panel and to unit
     * conversion.
     */
    private EVEManager eveManager;
    /**
     * The internal data for the row.
     */
    private ReceivingRowData row;
    /**
     * Indicates if the step is needed.
     */
    private boolean isStepNeeded = false;
    /**
     * isStepValid error and/or help messges to display to the user.
     */
    private StringBuilder instructions;
    /**
     * The part record for this ROW item.
     */
    private PartRecord partRecord;
    /**
     * The PO record for this ROW item, if this is a PO..
     */
    private PORecord poRecord;
    /**
     * The stock location for the received items. PreSet if possible.
     */
    private int locationID = 0;
    
    // Controls
    private com.peldatec.ui.QuantityFormattedTextField txtAccept;
    /**
     * This label and txtReject, lblRejectResponsible, cboRejectResponsible, lblRejectReason and
     * txtRejectReason are shown or hidden as one group by enableReject.
     */
    private javax.swing.JLabel lblReject;
    private com.peldatec.ui.QuantityFormattedTextField txtReject;
    /**
     * Shows the summed accept and reject amount; isStepValid parses this text back, so it is only
     * current after calculateTotal has run.
     */
    private javax.swing.JLabel lblTotalRecieved;
    private javax.swing.JLabel lblRejectResponsible;
    private javax.swing.JComboBox cboRejectResponsible;
    private javax.swing.JTextField txtRejectReason;
    private javax.swing.JLabel lblRejectReason;
    
    /**
     * Starts as "ea" and is replaced by the row's UOM name on each calculateTotal.
     */
    private javax.swing.JLabel labelUOM;

    /**
     * Receives the accept and reject quantities from the field handlers, and supplies the common
     * tracking and serial lists that onNext puts into receipts.
     */
    private ReceiveTrackingPanel pnlReceiveTracking;

    public StpVerifyData(EVEManager inEVEManager, ReceivingRowData inRow) {
        this.eveManager = inEVEManager;
        this.row = inRow;
        // initComponents must run first, because it creates every control, including
        // pnlReceiveTracking used below and the fields that setup fills.
        initComponents();
        ReceiveItem row2 = inRow.getReceivingItem();
        // The part record is fetched once and cached on the row, so it is reused later; a part ID
        // of zero or less leaves partRecord null, and the field handlers then pass quantities to
        // the tracking panel unconverted.
        if (row2.getPart().getID() > 0 && inRow.getPartRecord() == null) {
            EVEvent event = inEVEManager.createRequest("Part", "getPartInfo");
            event.add("part ID", row2.getPart().getID());
            event = inEVEManager.sendAndWait(event);
            partRecord = new PartRecord((RecordCore) event.getObject("part"));
            inRow.setPartRecord(partRecord);
        } else if (row2.getPart().getID() <= 0) {
            partRecord = null;
        } else {
            partRecord = inRow.getPartRecord();
        }//end if

        // Runs after the part record has been cached on the row.
        pnlReceiveTracking.init(inRow, true, new ComponentController(), inEVEManager);

        boolean rejectEnabled = true;
        // Reject stays available unless the row's order type is 40, or the item's order type is 10
        // with a ship item ID above zero; these match the cases where isStepValid refuses any
        // over-receipt outright.
        if (inRow.getOrderTypeID() == 40 || (row2.getOrderType() == 10 && inRow.getShipItemID() > 0)) {
            rejectEnabled = false;
        }

        // Transfer orders and outsourced purchase order items cannot be rejected.
        enableReject(rejectEnabled);

        // Find out if this order is a PO and if so if a drop ship. Dont allow
        // reject on drop ship pos.
        poRecord = null;
        // For order type 10 the PO is loaded so its type can be checked here and again by the
        // over-quantity check in isStepValid; a PO type of 20, which the messages call drop ship,
        // also hides reject.
        if (row2.getOrderType() == 10) {
            EVEvent event = inEVEManager.createRequest("Purchase Order", "getPODetails");
            event.add("num", row2.getOrderNum());
            event = inEVEManager.sendAndWait(event);
            poRecord = (PORecord) event.getObject("po");
            if (poRecord.getTypeID() == 20) {
                enableReject(false);
            }//end if
        }//end if

        // setup must come after poRecord is set, because it calls isStepValid, which reads
        // poRecord's type for order type 10 rows that exceed the ordered quantity.
        setup();
        // When validation has already flagged the step, or the part has no tracking types, the
        // tracking scan below is skipped.
        if (isStepNeeded || row.getPartTrackingList().isEmpty()) {
            return;
        }//end if

        // Otherwise each existing receipt must carry a tracking item for every non-serial tracking
        // type of the part; the first gap marks the step as needed and stops both loops. Serial
        // types are skipped here; onNext adds them per receipt from the panel's serial lists.
        for (ReceivedReceipt result : row.getReceivingReceipts()) {
            if (isStepNeeded) {
                break;
            }//end if

            Tracking tracking = result.getTracking();
            // Confirm each type of tracking is present for items of this item type.
            for (PartTracking partTracking : row.getPartTrackingList()) {
                if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                    continue;
                }//end if

                if (tracking.getTrackingItem(partTracking.getID()) == null) {
                    isStepNeeded = true;
                    break;
                }//end if
            }//end for
        }//end for
    }

    /**
     * Shows / Hides the Reject widgets.
     *
     * @param inVisible
     */
    private void enableReject(boolean inVisible) {
        // This changes visibility only; a value already in the reject fields is kept and is still
        // read by isStepValid and onNext.
        lblReject.setVisible(inVisible);
        txtReject.setVisible(inVisible);
        lblRejectResponsible.setVisible(inVisible);
        cboRejectResponsible.setVisible(inVisible);
        lblRejectReason.setVisible(inVisible);
        txtRejectReason.setVisible(inVisible);
    }

    /**
     * Indicates if the last isStepValid call indicates if this step is needed.
     * This is valud on the construction and then after a isStepValid call.
     *
     * @return True if the step is needed.
     */
    public boolean isStepNeeded() {
        // Set by the constructor's validation and tracking scan, then reset and recomputed by
        // every isStepValid call.
        return this.isStepNeeded;
    }

    /**
     * Sets up the values from the row object.
     */
    private void setup() {
        
        // Set accepted, rejected and reason.
        for (ReceivedReceipt result : row.getReceivingReceipts()) {
            // The first receipt with a non-zero location supplies locationID; onNext stamps that
            // location on both new receipts.
            if (this.locationID == 0 && result.getLocationID() != 0) {
                this.locationID = result.getLocationID();
            }//end if

            Quantity qty = result.getQuantity();
            // Item types 1 and 10 fill the accept field, and 20 fills the reject field, its reason
            // and its responsible choice; other types are ignored. Each receipt overwrites the
            // field, so with several receipts of one type the last one wins.
            switch (result.getItemType()) {
                case 1:
                case 10:
                    // Set the existing QTYs.
                    txtAccept.setQuantity( qty );
                    break;
                case 20:
                    txtReject.setQuantity( qty );
                    txtRejectReason.setText(result.getReason());
                    DefaultListItem.selectListItem(cboRejectResponsible, result.getResponsibleID());
                    break;
                default:
                    break;
            }//end switch

        }//end for

        // The total is computed before validating because isStepValid reads the total label.
        // Passing false keeps validation from opening a confirm dialog during construction, so an
        // over-receipt just flags the step and records its message.
        calculateTotal();
        isStepValid(false);
    }

    /**
     * Recalculates the Total amount to be received.
     */
    public void calculateTotal() {
        // Set the total.
        Quantity qtyTotal = txtAccept.getQuantity().add(txtReject.getQuantity());

        // For example, accept 8 and reject 3 on a row of 10 shows "11" in red; a total of exactly
        // 10 stays black, since only greater-than turns it red.
        lblTotalRecieved.setText(qtyTotal.toString());
        // Over ride if total is greater than available.
        if (qtyTotal.greaterThan(row.getQty())) {
            lblTotalRecieved.setForeground(Color.RED);
        } else { // clear the over ride.
            lblTotalRecieved.setForeground(Color.BLACK);
        }//end if

        // This is also where labelUOM first gets the row's UOM name.
        labelUOM.setText(row.getUOMName());
    }

    /*
     * Returns the headline of the right panel.
     */
    public String getStepContentTitle() {
        // headline right panel
        return row.getReceivingItem().getItemNum();
    }

    /**
     * Instructions on the right side of the panel.
     *
     */
    public String getStepInstructions() {
        // instructions is first built by the isStepValid call that setup makes in the constructor,
        // so it is never null here; it holds only the messages of the last call.
        return instructions.toString();
    }

    /*
     * Returns the string for the left panel.
     */
    public String getStepTitle() {
        ReceiveItem row2 = row.getReceivingItem();
        // Joins the order type's constant name, the order number and the item number as "<type
        // name> <order number> : <item number>".
        return OrderTypeConst.getConstant(row2.getOrderType()) + " " + row2.getOrderNum()
                + " : " + row2.getItemNum();
    }

    /**
     * Returns the messages collected by the last isStepValid call.
     *
     */
    @Override
    public String getInvalidStepReason() {
        // Same text as getStepInstructions, so the last validation messages serve as both the
        // instructions and the failure reason.
        return instructions.toString();
    }

    @Override
    public void onShow() {
        // Focus goes to the tracking panel, not to the quantity fields.
        setSelectedComponent();
    }

    private void setSelectedComponent() {
        this.pnlReceiveTracking.focusFirstComponent();
    }

    /**
     * Called when the user has clicked on the next button.
     */
    public void onNext() {

        // Get the accept and reject quantities.
        ArrayList<ReceivedReceipt> receipts = new ArrayList<ReceivedReceipt>();
        // Holds the common tracking only as a template: each receipt below gets its own Tracking
        // rebuilt from this page's XML plus its own serial list, so accept and reject serials stay
        // apart.
        Tracking trackingPage = FBObjectFactory.createTracking();
        
        // Get the common tracking list.
        trackingPage.setTrackingItemList(pnlReceiveTracking.getCommonTracking(false));

        // Create a result object for each non-zero quantity.
        ReceivedReceipt result;
        // A zero quantity produces no receipt, so the row ends with zero, one or two receipts;
        // isStepValid rejects a zero total.
        Quantity qty = (Quantity) txtAccept.getValue();
        if (!qty.equals(0)) {
            result = FBObjectFactory.createReceiveReceipt();

            // Accepted quantities are written as item type 10, even when setup loaded them from a
            // type 1 receipt.
            result.setItemType(10);
            result.setQuantity(qty);
            result.setLocationID(this.locationID);

            Tracking stockTracking = FBObjectFactory.createTracking(trackingPage.getXml());
            // Serial list 10 belongs to the accept side; the reject receipt below takes list 20.
            stockTracking.addTrackingItem(this.pnlReceiveTracking.getSerialList(10));

            result.setTracking(stockTracking);

            receipts.add(result);
        }//end if

        qty = (Quantity) txtReject.getValue();
        if (!qty.equals(0)) {
            result = FBObjectFactory.createReceiveReceipt();
            result.setItemType(20);
            result.setQuantity(qty);
            result.setLocationID(this.locationID);

            result.setReason(txtRejectReason.getText());
            // The responsible constant is looked up from the ID of the selected combo item; the
            // reason is taken as typed, even when empty.
            result.setResponsible(ResponsibilityConst.getConstant(((ListItem) cboRejectResponsible.getSelectedItem()).getID()));

            Tracking rejectTracking = FBObjectFactory.createTracking(trackingPage.getXml());
            rejectTracking.addTrackingItem(this.pnlReceiveTracking.getSerialList(20));

            result.setTracking(rejectTracking);

            receipts.add(result);
        }//end if

        // Replaces all of the row's receipts, so receipts of types that setup ignored are not
        // carried over.
        row.setReceivingReceipts(receipts);
    }

    /**
     * Sets the focus to the correct quantity field for corrections.
     * @param inItemType The type of receipt to correct.
     */
    private void refocusQuantity(int inItemType) {
        // Only 10 and 20, the codes isQuantityValid is called with, move focus; any other value
        // leaves focus where it is.
        switch (inItemType) {
            case 10:
                txtAccept.requestFocus();
                break;
            case 20:
                txtReject.requestFocus();
                break;
            default:
                break;
        }//end switch
    }

    /**
     * Validates if a given quantity is valid for conversion to and from
     * each or integral amounts.
     *
     * @param inqty The quantity to validate.
     * @param inItemType The receipt item type (10 accepted, 20 rejected).
     * @return true if the quantity is valid.
     */
    private boolean isQuantityValid(Quantity inqty, int inItemType) {
        EVEvent event;
        ReceiveItem row2 = row.getReceivingItem();

        // Checks run in order and stop at the first failure; each failure appends one line to
        // instructions and sets isStepNeeded.
        if (inqty.lessThan(0)) {
            String msg = "You cannot enter a negative amount to receive.\n";
            instructions.append(msg);
            this.isStepNeeded = true;
            refocusQuantity(inItemType);
            return false;
        }//end if
        // Validate the QTY against any Integral/non-eaCod requirementes.
        if (row2.isUOMIntegral() && !inqty.isIntegral()) {
            // An integral unit rejects any fraction, so 2.5 fails while 3 passes; the server
            // conversion check below runs only when this test does not fail.
            String msg = "The quantity to receive must be a whole number.\n";
            instructions.append(msg);
            this.isStepNeeded = true;
            refocusQuantity(inItemType);
            return false;
        } else if (partRecord != null
                && partRecord.getUomID() == 1
                && !row2.getUOMName().equals("Each") && inqty.greaterThan(0)) {
            // Reached only when the part's UOM ID is 1, the row's UOM name differs from "Each" and
            // the amount is positive, so a zero amount never triggers a request; the server
            // decides whether the amount converts.
            String uomName = row2.getUOMName();

            // check if the number of each Xx was specified.
            event = eveManager.createRequest("UOM", "isConversionValid");
            event.add("uomID", partRecord.getUomID());
            event.add("name", uomName);
            event.add("quantity", inqty);
            event = eveManager.sendAndWait(event);

            // Any reply type other than 102 counts as a communication failure: the user gets a
            // dialog instead of an instructions line, and focus is not moved.
            if (event.getMessageType() != 102) {
                JOptionPane.showMessageDialog(this, "Unable to communicate with the server.", "Server Error", JOptionPane.ERROR_MESSAGE);
                this.isStepNeeded = true;
                return false;
            }//end if

            if (!event.getBoolean("valid")) {
                String msg = "The quantity cannot be converted to an Each.\n";
                instructions.append(msg);
                this.isStepNeeded = true;
                refocusQuantity(inItemType);
                return false;
            }//end if

        }//end if

        // Also true for zero, which isStepValid handles separately as a missing amount.
        return true;
    }

    /**
     * Validates the quantities and tracking entered on this step.
     *
     * @param displayMessages true to ask the user to confirm receiving more than was ordered.
     * @return true if the step is valid.
     */
    public boolean isStepValid(boolean displayMessages) {
        // isValid only turns false in the over-quantity block; every other failure returns false
        // at once.
        boolean isValid = true;
        // The tracking panel gets false for order type 40 and for order type 10 with a ship item
        // ID above zero, and true otherwise.
        boolean isTrackingExpired = true;

        if ((row.getOrderTypeID() == 40) ||
                (row.getOrderTypeID() == 10 && row.getShipItemID() > 0)) {
            isTrackingExpired = false;
        }

        Quantity qtyTotal;

        // Messages and the needed flag are reset on each call, so getStepInstructions reflects
        // only this run.
        instructions = new StringBuilder();
        isStepNeeded = false;

        // Validate the Accept
        if (!isQuantityValid(txtAccept.getQuantity(), 10)) {
            return false;
        }

        // Validate the reject.
        if (!isQuantityValid(txtReject.getQuantity(), 20)) {
            return false;
        }


        // Need to enter an amount.
        qtyTotal = txtAccept.getQuantity().add(txtReject.getQuantity());
        // The fields, not the label, are summed here; accept 0 and reject 0 stops with a request
        // for an amount and puts focus on accept.
        if (qtyTotal.equals(0)) {
            String msg = "You must enter an amount to receive.\n";
            instructions.append(msg);
            txtAccept.requestFocus();
            isStepNeeded = true;
            refocusQuantity(10);
            return false;
        }

        // Allow more than was ordered by the warn message.
        if (new Quantity(lblTotalRecieved.getText()).greaterThan(row.getQty())) {

            // The over-quantity test reads the total label set by calculateTotal, not the fields.
            // Order type 40, outsourced type 10 items, drop ship POs and items with status 20
            // refuse any excess outright but do not return, so tracking messages can be added
            // after theirs.
            if (row.getOrderTypeID() == 40) {
                instructions.append("You cannot receive more than was ordered on a Transfer Order. Ordered : ").
                        append(row.getQty()).append("\n");
                this.isStepNeeded = true;
                isValid = false;
            } else if (row.getOrderTypeID() == 10 &&
                    row.getShipItemID() > 0) {
                instructions.append("You cannot receive more than was Out Sourced on a Purchase Order. Out Sourced : ").
                        append(row.getQty()).append("\n");
                this.isStepNeeded = true;
                isValid = false;
            } else if (row.getOrderTypeID() == 10 &&
                    poRecord.getTypeID() == 20) {
                instructions.append("You cannot receive more than was ordered on a drop ship Purchase Order. Drop Shipped : ").
                        append(row.getQty()).append("\n");
                this.isStepNeeded = true;
                isValid = false;
            } else if (row.getItemStatus() == 20) {
                instructions.append("You cannot receive more than was reconciled on the order. Reconciled : ").
                        append(row.getQty()).append("\n");
                this.isStepNeeded = true;
                isValid = false;
            } else {
                // Any other row may exceed the ordered amount only with confirmation. isValid is
                // still true here, so with displayMessages the user is asked and any answer but
                // Yes fails; without displayMessages the check fails without a dialog.
                String msg = "You are trying to receive more than was ordered. Ordered : " + row.getQty() + "\n";
                if (displayMessages && isValid) {
                    int response = JOptionPane.showConfirmDialog(this, msg + "Are you sure?", "Receiving Quantity", JOptionPane.YES_NO_OPTION);
                    if (response != JOptionPane.YES_OPTION) {
                        isValid = false;
                    }//end if
                } else {
                    isValid = false;
                }//end if

                // isStepNeeded is always false on reaching this point, so the message is recorded
                // only when no dialog was shown.
                if (!displayMessages || isStepNeeded) {
                    instructions.append(msg);
                }//end if

                // The step is marked needed even after the user confirms, though the method can
                // still return true.
                this.isStepNeeded = true;
            }//end if
        }//end if

        // Need to verify serial numbers.
        try {
            // Called only for its check: a thrown exception's message becomes the instruction and
            // the tracking panel takes focus.
            this.pnlReceiveTracking.getCommonTracking(isTrackingExpired);
        } catch (Exception e) {
            this.isStepNeeded = true;
            instructions.append(e.getMessage()).append("\n");
            setSelectedComponent();
            return false;
        }

        if (!this.pnlReceiveTracking.isPanelValid(false)) {
            this.isStepNeeded = true;
            instructions.append(this.pnlReceiveTracking.getErrorMessage()).append("\n");
            setSelectedComponent();
            return false;
        }

        // Check Serial:QTY dialog
        if (!this.pnlReceiveTracking.validateSerialPanels(true)) {
            // This failure adds no instruction text and leaves isStepNeeded as it was.
            return false;
        }

        setSelectedComponent();

        // Focus ends on the tracking panel on this path too; the result can still be false from a
        // refused or unconfirmed over-receipt.
        return isValid;
    }

    public boolean isStepValid() {
        // The no-argument form turns confirmation dialogs on.
        return isStepValid(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Builds a two-row layout: the quantity panel on top keeps its natural height (row weight
        // 0), and the tracking panel below takes all spare space (row weight 1). Labels and the
        // two outer panels are locals; only controls used later are fields.
        javax.swing.JPanel pnlQuantity = new javax.swing.JPanel();
        javax.swing.JLabel lblAccept = new javax.swing.JLabel();
        txtAccept = new com.peldatec.ui.QuantityFormattedTextField();
        lblReject = new javax.swing.JLabel();
        txtReject = new com.peldatec.ui.QuantityFormattedTextField();
        javax.swing.JLabel lblTotalReceivedTitle = new javax.swing.JLabel();
        lblTotalRecieved = new javax.swing.JLabel();
        lblRejectResponsible = new javax.swing.JLabel();
        // The combo lists the responsibility menu items; setup selects an entry by ID and onNext
        // reads the selected entry's ID back.
        cboRejectResponsible = new javax.swing.JComboBox(ResponsibilityConst.getMenuItems(true));
        txtRejectReason = new javax.swing.JTextField();
        lblRejectReason = new javax.swing.JLabel();
        labelUOM = new javax.swing.JLabel();
        javax.swing.JLabel lblSpacer = new javax.swing.JLabel();
        com.dortevia.gui.misc.IconTitleBorderPanel pnlTracking = new com.dortevia.gui.misc.IconTitleBorderPanel();
        pnlReceiveTracking = new com.peldatec.common.swing.receiving.panels.ReceiveTrackingPanel();

        this.setName("this"); // NOI18N
        this.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) this.getLayout()).columnWeights = new double[]{1.0};
        ((java.awt.GridBagLayout) this.getLayout()).rowWeights = new double[]{0.0, 1.0};

        pnlQuantity.setName("pnlQuantity"); // NOI18N
        pnlQuantity.setLayout(new java.awt.GridBagLayout());

        lblAccept.setText("Accept:");
        lblAccept.setName("lblAccept"); // NOI18N
        pnlQuantity.add(lblAccept, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        txtAccept.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtAccept.setMinimumSize(new java.awt.Dimension(40, 21));
        txtAccept.setName("RecievingVerifyAccepttxt"); // NOI18N
        txtAccept.setPreferredSize(new java.awt.Dimension(40, 21));
        // Pressing Enter in the field and leaving it both run the same update, so the total and
        // the panel's stock quantity follow either way.
        txtAccept.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtAcceptActionPerformed();
            }
        });

        txtAccept.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAcceptFocusLost();
            }
        });

        pnlQuantity.add(txtAccept, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblReject.setText("Reject:");
        lblReject.setName("lblReject"); // NOI18N
        // Reject controls sit on grid row 1, with Responsible and Reason in columns 2 to 5 beside
        // the quantity.
        pnlQuantity.add(lblReject, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        txtReject.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtReject.setMinimumSize(new java.awt.Dimension(40, 21));
        txtReject.setName("RecievingVerifyRejecttxt"); // NOI18N
        txtReject.setPreferredSize(new java.awt.Dimension(40, 21));

        txtReject.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRejectActionPerformed();
            }
        });

        txtReject.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRejectFocusLost();
            }
        });

        pnlQuantity.add(txtReject, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblTotalReceivedTitle.setText("Total:");
        lblTotalReceivedTitle.setName("lblTotalReceivedTitle"); // NOI18N
        pnlQuantity.add(lblTotalReceivedTitle, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 4, 0, 0), 0, 0));

        // Placeholder until calculateTotal, which setup calls, replaces it.
        lblTotalRecieved.setText("   0");
        lblTotalRecieved.setToolTipText("Total amount received in this shipment.");
        lblTotalRecieved.setMaximumSize(new java.awt.Dimension(38, 21));
        lblTotalRecieved.setMinimumSize(new java.awt.Dimension(38, 21));
        lblTotalRecieved.setName("RecievingVerifyTotallbl"); // NOI18N
        lblTotalRecieved.setPreferredSize(new java.awt.Dimension(38, 21));
        lblTotalRecieved.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pnlQuantity.add(lblTotalRecieved, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), -2, 0));

        lblRejectResponsible.setText("Responsible:");
        lblRejectResponsible.setName("lblRejectResponsible"); // NOI18N
        pnlQuantity.add(lblRejectResponsible, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        cboRejectResponsible.setToolTipText("Who is responsible for items being rejected.");
        cboRejectResponsible.setMinimumSize(new java.awt.Dimension(32, 21));
        cboRejectResponsible.setName("RecievingVerifyRejectResponsiblecbo"); // NOI18N
        cboRejectResponsible.setPreferredSize(new java.awt.Dimension(100, 21));
        pnlQuantity.add(cboRejectResponsible, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        txtRejectReason.setToolTipText("What is the reason the items are being rejected.");
        txtRejectReason.setName("RecievingVerifyRejectReasontxt"); // NOI18N
        txtRejectReason.setPreferredSize(new java.awt.Dimension(100, 21));
        txtRejectReason.setMinimumSize(new java.awt.Dimension(6, 21));
        pnlQuantity.add(txtRejectReason, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 2, 0, 4), 0, 0));

        lblRejectReason.setText("Reason:");
        lblRejectReason.setName("lblRejectReason"); // NOI18N
        pnlQuantity.add(lblRejectReason, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        labelUOM.setText("ea");
        labelUOM.setPreferredSize(new java.awt.Dimension(70, 21));
        labelUOM.setMinimumSize(new java.awt.Dimension(40, 21));
        labelUOM.setMaximumSize(new java.awt.Dimension(100, 14));
        labelUOM.setName("labelUOM"); // NOI18N
        // The UOM label shares the total's row, to its right in column 2.
        pnlQuantity.add(labelUOM, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 0), 0, 0));

        lblSpacer.setName("lblSpacer"); // NOI18N
        // The spacer at column 5, row 3 takes all extra weight, which holds the other controls to
        // the top-left.
        pnlQuantity.add(lblSpacer, new java.awt.GridBagConstraints(5, 3, 1, 1, 1.0, 1.0,
        java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        this.add(pnlQuantity, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlTracking.setBorder(new javax.swing.border.TitledBorder(null, "Tracking", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        pnlTracking.setTitle("Tracking");
        pnlTracking.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Tracking);
        pnlTracking.setName("pnlTracking"); // NOI18N
        pnlTracking.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) pnlTracking.getLayout()).columnWidths = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).rowHeights = new int[]{0, 0};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((java.awt.GridBagLayout) pnlTracking.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        // The tracking layout's near-zero second weights give column and row 0, which hold the
        // panel, nearly all spare space.
        pnlReceiveTracking.setName("pnlReceiveTracking"); // NOI18N
        pnlTracking.add(pnlReceiveTracking, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        this.add(pnlTracking, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 0, 0, 0), 0, 0));

    }//GEN-END:initComponents

    private void txtRejectFocusLost() {//GEN-FIRST:event_txtRejectFocusLost
        // Recomputes the total, then gives the tracking panel the reject amount converted from the
        // row's UOM to the part's UOM, or unconverted when there is no part record.
        calculateTotal();

        if (partRecord != null) {
            pnlReceiveTracking.setQtyReject(UOMUtil.convertQty(eveManager, txtReject.getQuantity(), row.getUOMID(), partRecord.getUomID()));
        } else {
            pnlReceiveTracking.setQtyReject(txtReject.getQuantity());
        }//end if

    }//GEN-LAST:event_txtRejectFocusLost

    private void txtRejectActionPerformed() {//GEN-FIRST:event_txtRejectActionPerformed
        // Same as the reject focus-lost handler, run when Enter is pressed.
        calculateTotal();

        if (partRecord != null) {
            pnlReceiveTracking.setQtyReject(UOMUtil.convertQty(eveManager, txtReject.getQuantity(), row.getUOMID(), partRecord.getUomID()));
        } else {
            pnlReceiveTracking.setQtyReject(txtReject.getQuantity());
        }//end if

    }//GEN-LAST:event_txtRejectActionPerformed

    private void txtAcceptFocusLost() {//GEN-FIRST:event_txtAcceptFocusLost
        // Accept-side counterpart of the reject handlers: the accepted amount becomes the panel's
        // stock quantity, converted to the part's UOM when a part record exists.
        calculateTotal();

        if (partRecord != null) {
            pnlReceiveTracking.setQtyStock(UOMUtil.convertQty(eveManager, txtAccept.getQuantity(), row.getUOMID(), partRecord.getUomID()));
        } else {
            pnlReceiveTracking.setQtyStock(txtAccept.getQuantity());
        }//end if

    }//GEN-LAST:event_txtAcceptFocusLost

    private void txtAcceptActionPerformed() {//GEN-FIRST:event_txtAcceptActionPerformed
        // Same as the accept focus-lost handler, run when Enter is pressed.
        calculateTotal();

        if (partRecord != null) {
            pnlReceiveTracking.setQtyStock(UOMUtil.convertQty(eveManager, txtAccept.getQuantity(), row.getUOMID(), partRecord.getUomID()));
        } else {
            pnlReceiveTracking.setQtyStock(txtAccept.getQuantity());
        }//end if

    }//GEN-LAST:event_txtAcceptActionPerformed

}
