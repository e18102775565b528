/*
 * Collects a new on-hand quantity for one part at one location, together with a unit of measure,
 * an optional unit cost, a note, a customer/job, a class, a date and tracking data. Callers build
 * the step and then call one of the init overloads, which load the part, remember its original
 * quantity and UOM, write the description and select the part's UOM. Listeners on the quantity
 * field, the UOM combo and the cost field then keep the current-quantity label, the tracking
 * panel's needed quantity and the stored part-UOM cost in step with the user's edits. validateStep
 * checks the entries, and getQuantity and getCost return values expressed in the part's own UOM.
 */
package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.inventory.CostManager;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CostingMethodConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QuantityStep extends FBWizardStep {
    public static final String TITLE = "Quantity";
    public static final String DESCRIPTION = "Please enter a new quantity and any other necessary information.";
    public static final String ZERO_COST_WARNING = "This part has a zero cost. Use the Add Inventory wizard to specify costs.";
    /**
     * Filter on the UOM combo; each init sets its conversion UOM to the part's UOM.
     */
    private FBFilterUOM fbFilterUOM;

    /**
     * On-hand quantity in the part's UOM as given to init. It feeds the current-quantity label, is
     * converted on each UOM change and becomes the tracking panel's needed quantity.
     */
    private Quantity qtyOriginal;
    /**
     * UOM of qtyOriginal, always the part's UOM once init has run; cboUOMStateChanged converts
     * from it.
     */
    private int uomOriginalID;
    private PartSearchImpl partSearch;
    private EVEManager eveManager;
    /**
     * Unit cost kept in the part's UOM, while txtCost shows it in the selected UOM. It stays null
     * unless the cost branch of init runs or the cost field reports a value change.
     */
    private Money costInPartUOM;

    public QuantityStep(EVEManager eveManager) {
        this(eveManager, false);
    }

    /**
     * addInventory decides whether the unit-cost row is shown; the one-argument constructor passes
     * false, so only this overload can show it.
     */
    public QuantityStep(EVEManager eveManager, boolean addInventory) {
        super(TITLE, DESCRIPTION);
        initComponents();
        this.eveManager = eveManager;
        cboCustomer.init();
        cboQBClass.init();

        // Test if we should show the QBClass panel
        boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        lblQBClass.setVisible(trackingClass);
        cboQBClass.setVisible(trackingClass);
        cboQBClass.setEnabled(trackingClass);
        // -1 leaves the class combo with no selection, which getQBClassID then returns as is.
        cboQBClass.setSelectedID(-1);

        fbFilterUOM = new FBFilterUOM();
        cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());

        // The cycle date defaults to the moment the step is built, not to when it is shown.
        cboDate.setDateNow();
        pnlTracking.setLimitSNList(false);
        setDefaultFocusComponent(txtQuantity);

        // Show the cost field in case when this page is displayed from the Add
        // Inventory wizard
        lblCost.setVisible(addInventory);
        txtCost.setVisible(addInventory);

        // If the costing method is standard, disable the cost field by default.
        if (CostManager.getCostingMethod() == CostingMethodConst.CM_STANDARD)
            txtCost.setEnabled(false);
    }

    /**
     * Initializes the Quantity Step Wizard for Cycle Counts.
     * 
     * @param invQty the inventory quantity to count
     */
    public void init(InvQty invQty) {
        // Hidden first so that any value change fired by setQuantity below skips the tracking
        // update in txtQuantityPropertyChange; setTracking shows it again only for tracked
        // inventory.
        pnlIconTracking.setVisible(false);

        // The part is read from the client cache by ID and cast to PartSearchImpl. qtyOriginal is
        // taken as being in this part's UOM, which is why uomOriginalID is set from the part.
        partSearch = (PartSearchImpl) eveManager.getCacheFBData().getData(CacheListTypeConst.PART, invQty.getPart().getID());
        qtyOriginal = invQty.getQtyOnHand();
        uomOriginalID = partSearch.getUOMId();
        txtQuantity.setQuantity(qtyOriginal);
        // The label shows the quantity followed by the part's UOM code; cboUOMStateChanged
        // rewrites it when another UOM is chosen.
        txtQtyCurrent.setText(qtyOriginal.toString() + " " + partSearch.getUOMCode());

        // set Description
        setDescription(new StringBuilder().append("Part: ").append(partSearch.getNumber()).append(" - ").append(partSearch.getDescription()).append("\n").append("Location: ").append(invQty.getLocation().getDisplayName()).append("\n\n")
                .append(DESCRIPTION).toString());

        // partSearch and qtyOriginal are already assigned here because cboUOMStateChanged reads
        // both when the UOM selection changes.
        fbFilterUOM.setConversionUOMID(partSearch.getUOMId());
        cboUOM.setSelectedID(partSearch.getUOMId());

        // Existing tracking items are loaded only when the inventory record tracks something.
        // setTracking makes the tracking container visible, and getTracking, validateStep and the
        // quantity listener all check that visibility.
        if (invQty.getTracking().isTrackingSomething()) {
            setTracking(invQty.getTracking());
        }
        pnlTracking.init(eveManager, partSearch.getId(), false);
    }

    /**
     * Initializes the Quantity Step Wizard. The 'createNew' boolean determines whether the current quantity information is shown.
     */
    public void init(PartSearchImpl partSearch, Quantity qtyOriginal, LocationSearch locationSearch, boolean createNew) {
        // createNew hides the current-quantity row, because there is no existing quantity to show.
        pnlIconTracking.setVisible(false);
        lblQtyCurrent.setVisible(!createNew);
        txtQtyCurrent.setVisible(!createNew);
        this.partSearch = partSearch;
        this.qtyOriginal = qtyOriginal;
        uomOriginalID = partSearch.getUOMId();
        txtQuantity.setQuantity(qtyOriginal);
        txtQtyCurrent.setText(qtyOriginal.toString() + " " + partSearch.getUOMCode());

        // Getting the cost in part UOM
        if (txtCost.isVisible()) {
            txtCost.setMoney(getPartUnitCost(partSearch.getId()));
            costInPartUOM = txtCost.getMoney();
        }

        // set Description
        String description = new StringBuilder().append("Part: ").append(partSearch.getNumber()).append(" - ").append(partSearch.getDescription()).append("\n").append("Location: ").append(locationSearch.getDisplayName()).append("\n\n")
                .append(DESCRIPTION).toString();
        // Displaying the zero cost warning
        if (!txtCost.isVisible() && CostManager.getCostingMethod() != CostingMethodConst.CM_STANDARD && getPartUnitCost(partSearch.getId()).isZero()) {
            // The warning is added only when the cost row is hidden, the costing method is not
            // standard and the part cost is zero. A failed cost request also yields zero, so it
            // shows this warning too. Because the condition stops at the visible cost row, each
            // init call sends at most one cost request.
            description += "\n\n" + ZERO_COST_WARNING;
        }
        setDescription(description);

        fbFilterUOM.setConversionUOMID(partSearch.getUOMId());
        cboUOM.setSelectedID(partSearch.getUOMId());

        pnlTracking.init(eveManager, partSearch.getId(), false);
    }

    /**
     * Returns the cost in part UOM by the provided part ID.
     */
    private Money getPartUnitCost(int partID) {
        // Sends a synchronous request for the part's cost and blocks until a response or null
        // comes back.
        EVEvent request = eveManager.createRequest("Inventory", "getPartCost");
        request.add("Part ID", partID);
        EVEvent response = eveManager.sendAndWait(request);
        Money unitCost;
        // A null response, a non-response message type or a missing cost value all fall back to
        // zero money, so callers never get null.
        if(response != null && response.getMessageType() == MesgConst.MSG_RESPONSE &&  response.contains("Part Cost Value")){
            unitCost = response.getMoney("Part Cost Value");
        } else {
            unitCost = new Money(0L);
        }
        return unitCost;
    }

    /**
     * Loads existing tracking items with non-serial entry turned off and sets the needed quantity
     * to qtyOriginal, so it must run after init has assigned that field.
     */
    public void setTracking(Tracking tracking) {
        // Turn on all the tracking panels
        pnlIconTracking.setVisible(true);
        pnlTracking.setEnableNonSN(false);
        pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList());
        pnlTracking.setQtyNeeded(qtyOriginal);
    }

    /**
     * Loads the part's tracking types with non-serial entry turned on. It also reads qtyOriginal,
     * so callers must call it after init.
     */
    public void setPartTracking(ArrayList<PartTracking> partTrackingList) {
        // Turn on all the tracking panels
        pnlIconTracking.setVisible(true);
        pnlTracking.setEnableNonSN(true);
        pnlTracking.initType(new ComponentController(), partTrackingList);
        pnlTracking.setQtyNeeded(qtyOriginal);
    }

    /**
     * Returns null when tracking is hidden. Otherwise it wraps the panel's current items in a new
     * tracking object.
     */
    public Tracking getTracking() {
        // no tracking when the tracking container is not visible
        if (!pnlIconTracking.isVisible()) {
            return null;
        }
        ArrayList<TrackingItem> trackingItemList = pnlTracking.getTrackingList(false);

        Tracking tracking = new TrackingImpl();
        tracking.setTrackingItemList(trackingItemList);
        return tracking;
    }

    public Date getCycleDate() {
        return cboDate.getDate();
    }

    public int getQBClassID() {
        return cboQBClass.getSelectedID();
    }

    public int getCustomerID() {
        return cboCustomer.getSelectedCustomerID();
    }

    public String getNote() {
        return txtNote.getText();
    }

    public Quantity getQuantity() {
        // Converts the entered quantity from the selected UOM to the part's UOM. For example, if
        // the selected UOM holds 12 part units, an entry of 2 is returned as 24.
        return UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), partSearch.getUOMId());
    }

    /**
     * Returns the given Cost of the part in Part UOM.
     */
    public Money getCost() {
        // This can be null when the cost row was hidden, so callers of the Add Inventory path
        // should not assume a value otherwise.
        return costInPartUOM;
    }

    @Override
    public void validateStep() throws FbiException {
        // Zero is accepted and only negative quantities are rejected; each failed check moves
        // focus to the faulty field before throwing.
        if (txtQuantity.getQuantity().lessThan(0)) {
            txtQuantity.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "Quantity cannot be less than zero.");
        }

        // If the cost is set, it should not be negative
        if (txtCost.getMoney() != null && txtCost.getMoney().isNegative()) {
            txtCost.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "The cost per unit cannot be negative.");
        }

        // An ID of zero or less means that no UOM is selected.
        if (cboUOM.getSelectedID() <= 0) {
            cboUOM.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "Select a UOM.");
        }

        // make sure this part can be in this UOM
        Quantity newQty = txtQuantity.getQuantity();
        // Pairs the entered quantity with the selected UOM so that UOMUtil can reject quantities
        // that UOM does not allow. The same exception is rethrown after focus moves to the
        // quantity field.
        UOM uom = UOMUtil.getUOM(cboUOM.getSelectedID());
        UOMQuantity qty = new UOMQuantityImpl(newQty, uom);
        try {
            UOMUtil.testQuantityWithUOM(qty);
        } catch (FbiException e) {
            txtQuantity.requestFocusInWindow();
            throw e;
        }

        // The text "%" passes without a selected customer; any other text needs a positive
        // customer ID.
        if (!cboCustomer.getText().equals("%") && cboCustomer.getSelectedCustomerID() <= 0) {
            cboCustomer.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "Invalid customer/job.");
        }

        try {
            // The tracking list is built only for its checks and the result is discarded. Its
            // IllegalStateException or NumberFormatException is turned into an FbiException
            // carrying the same message.
            if (pnlIconTracking.isVisible()) {
                pnlTracking.getTrackingList(false, true);
            }
        } catch (IllegalStateException | NumberFormatException ex) {
            pnlTracking.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, ex.getMessage(), ex);
        }
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent, false);
    }

    private void txtQuantityPropertyChange(PropertyChangeEvent e) {
        // The field fires several property changes; only "value" carries a new quantity.
        if (!"value".equals(e.getPropertyName())) {
            return;
        }

        // Update the qty needed in the tracking container if the qty text box changed.
        if (pnlIconTracking.isVisible()) {
            // Only update if this is a different value (quantity was changed) a call
            // will be made every time the focus lost, forcing tracking to be redrawn
            // every time
            if (e.getOldValue() == null || !e.getOldValue().equals(e.getNewValue())) {
                Quantity qty = txtQuantity.getQuantity();
                // For serialized parts the quantity is converted from the selected UOM to UOM ID 1
                // before the serial count is updated. Other parts pass the entered number
                // unconverted.
                if (partSearch.isSerialized()) {
                    qty = UOMUtil.convertQty(eveManager, qty, cboUOM.getSelectedID(), 1);
                }
                pnlTracking.setQtyNeededUpdateSN(qty);
            }
        }
    }

    private void cboUOMStateChanged() {
        // Same serial-count update as the quantity listener, applied to a positive quantity after
        // a UOM switch. Because the quantity is tested first, partSearch is read only for positive
        // quantities.
        if (txtQuantity.getQuantity().greaterThan(0) && partSearch.isSerialized()) {
            Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), 1);
            pnlTracking.setQtyNeededUpdateSN(qty);
        }

        // Displays the original Quantity into the Current Quantity based on the newly
        // selected Quantity UOM
        if (cboUOM.getSelectedID() != -1) {
            // The original quantity is shown again in the chosen UOM. For example, 24 in the
            // part's UOM shows as 2 when the chosen UOM holds 12 part units.
            Quantity qty = UOMUtil.convertQty(eveManager, qtyOriginal, uomOriginalID, cboUOM.getSelectedID());
            txtQtyCurrent.setText(qty + " " + cboUOM.getSelectedData().getUom().getCode());

            if (txtCost.isVisible()) {
                // The shown cost is derived again from the stored part-UOM cost each time, not
                // from the field's previous value, so switching back and forth does not stack
                // conversions.
                txtCost.setMoney(UOMUtil.convertMoney(eveManager, costInPartUOM, partSearch.getUOMId(), cboUOM.getSelectedID()));
            }
        }
    }

    private void txtCostPropertyChange(PropertyChangeEvent e) {
        if (!"value".equals(e.getPropertyName())) {
            return;
        }

        // Updating the cost in part UOM
        if (e.getOldValue() != null && !e.getOldValue().equals(e.getNewValue())) {
            costInPartUOM = UOMUtil.convertMoney(eveManager, txtCost.getMoney(), cboUOM.getSelectedID(), partSearch.getUOMId());
        }
    }

    /**
     * Builds the controls and lays them out in grid rows: current quantity, new quantity beside
     * the UOM combo, cost, note (limited to 100 characters), customer, class, date and finally
     * tracking. Only the tracking row has a vertical weight, so it takes any extra height.
     */
    private void initComponents() {
        // //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        lblQtyCurrent = new JLabel();
        txtQtyCurrent = new JLabel();
        lblQuantity = new JLabel();
        txtQuantity = new FBTextFieldQuantity();
        cboUOM = new FBComboBox<>();
        lblCost = new JLabel();
        txtCost = new FBTextFieldMoney(true);
        lblNote = new JLabel();
        txtNote = new FBTextField();
        lblCustomer = new JLabel();
        cboCustomer = new PPStringCustomerID();
        lblQBClass = new JLabel();
        cboQBClass = new PPStringQBClassID();
        lblDate = new JLabel();
        cboDate = new FBDateComboBox();
        pnlIconTracking = new IconTitleBorderPanel();
        pnlTracking = new TrackingPanel(true);

        // ======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 140, 104, 25, 0 };
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 56, 0 };
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 1.0E-4 };
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };

            // ---- lblQtyCurrent ----
            lblQtyCurrent.setText("Current quantity:");
            lblQtyCurrent.setName("lblQtyCurrent");
            pnlContent.add(lblQtyCurrent, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- txtQtyCurrent ----
            txtQtyCurrent.setText("0");
            txtQtyCurrent.setName("txtQtyCurrent");
            pnlContent.add(txtQtyCurrent, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 5, 5), 0, 0));

            // ---- lblQuantity ----
            lblQuantity.setText("New quantity:");
            lblQuantity.setName("lblQuantity");
            pnlContent.add(lblQuantity, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- txtQuantity ----
            txtQuantity.setName("txtQuantity");
            // Every property change on the quantity field is routed here;
            // txtQuantityPropertyChange then ignores all but "value".
            txtQuantity.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    txtQuantityPropertyChange(e);
                }
            });
            pnlContent.add(txtQuantity, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- cboUOM ----
            cboUOM.setName("cboUOM");
            // Each change in the UOM selection re-expresses the current quantity and the cost and
            // updates the serial count.
            cboUOM.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    cboUOMStateChanged();
                }
            });
            pnlContent.add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- lblCost ----
            lblCost.setText("Unit Cost:");
            lblCost.setName("lblCost");
            pnlContent.add(lblCost, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- txtCost ----
            txtCost.setName("txtCost");
            // Value changes on the cost field keep costInPartUOM in the part's UOM.
            txtCost.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    txtCostPropertyChange(e);
                }
            });
            // The cost field spans the quantity and UOM columns; note, customer, class and date
            // span them too.
            pnlContent.add(txtCost, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- lblNote ----
            lblNote.setText("Note:");
            lblNote.setName("lblNote");
            pnlContent.add(lblNote, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- txtNote ----
            txtNote.setMaxCharacters(100);
            txtNote.setName("txtNote");
            pnlContent.add(txtNote, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- lblCustomer ----
            lblCustomer.setText("Customer/Job:");
            lblCustomer.setName("lblCustomer");
            pnlContent.add(lblCustomer, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- cboCustomer ----
            cboCustomer.setName("cboCustomer");
            pnlContent.add(cboCustomer, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- lblQBClass ----
            lblQBClass.setText("QB Class:");
            lblQBClass.setName("lblQBClass");
            pnlContent.add(lblQBClass, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- cboQBClass ----
            cboQBClass.setName("cboQBClass");
            pnlContent.add(cboQBClass, new GridBagConstraints(1, 5, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- lblDate ----
            lblDate.setText("Date:");
            lblDate.setName("lblDate");
            pnlContent.add(lblDate, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ---- cboDate ----
            cboDate.setTimeDisplayed(true);
            // Time is shown along with the date, and getCycleDate returns that full date and time.
            cboDate.setName("cboDate");
            pnlContent.add(cboDate, new GridBagConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // ======== pnlIconTracking ========
            {
                pnlIconTracking.setType(IconTitleBorderPanel.IconConst.Tracking);
                pnlIconTracking.setTitle("Tracking");
                pnlIconTracking.setName("pnlIconTracking");
                pnlIconTracking.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlIconTracking.getLayout()).columnWidths = new int[] { 0, 0 };
                ((GridBagLayout) pnlIconTracking.getLayout()).rowHeights = new int[] { 0, 0 };
                ((GridBagLayout) pnlIconTracking.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
                ((GridBagLayout) pnlIconTracking.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

                // ---- pnlTracking ----
                pnlTracking.setName("pnlTracking");
                pnlIconTracking.add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
            // The tracking container spans all four columns in the last weighted row.
            pnlContent.add(pnlIconTracking, new GridBagConstraints(0, 7, 4, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }// //GEN-END:initComponents

    // //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JLabel lblQtyCurrent;
    /**
     * A label despite its prefix; it shows the original quantity in the selected UOM.
     */
    private JLabel txtQtyCurrent;
    private JLabel lblQuantity;
    private FBTextFieldQuantity txtQuantity;
    /**
     * Its selected item's UOM code is appended to the current-quantity label.
     */
    private FBComboBox<UOMRowData> cboUOM;
    private JLabel lblCost;
    private FBTextFieldMoney txtCost;
    private JLabel lblNote;
    private FBTextField txtNote;
    private JLabel lblCustomer;
    private PPStringCustomerID cboCustomer;
    private JLabel lblQBClass;
    private PPStringQBClassID cboQBClass;
    private JLabel lblDate;
    private FBDateComboBox cboDate;
    /**
     * Its visibility is the single flag that says whether tracking is in use for this step.
     */
    private IconTitleBorderPanel pnlIconTracking;
    private TrackingPanel pnlTracking;
    // //GEN-END:variables
}
