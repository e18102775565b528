/*
 * A wizard step that collects a new on-hand quantity for one part at one location. Along with it
 * come a unit of measure, an optional unit cost, a note, a customer/job, a class, a date and
 * optional tracking entries. One of the two init overloads seeds the step with the part, its
 * current quantity and the part's own UOM. The UOM combo, the quantity field and the cost field
 * then keep each other in step through listeners that convert between the selected UOM and the
 * part's UOM with UOMUtil. The getters hand values back in the part's UOM, and validateStep checks
 * every input before the wizard moves on.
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
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CostingMethodConst;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StpQuantity extends FBWizardStep {

    public static final String TITLE = "Quantity";
    public static final String DESCRIPTION = "Please enter a new quantity and any other necessary information.";
    /**
     * Filter behind the UOM combo. Both init overloads point it at the part's UOM with
     * setConversionUOMID before selecting that UOM.
     */
    private FBFilterUOM fbFilterUOM;
    /**
     * Quantity on hand captured by init, with the UOM it is expressed in on the next line.
     * cboUOMStateChanged converts from this pair to redisplay the current quantity in whichever
     * UOM is chosen, and the tracking setters use it as the quantity needed.
     */
    private Quantity qtyOriginal;
    private int uomOriginalID;
    private PartSearchImpl partSearch;
    private EVEManager eveManager;
    /**
     * Unit cost kept in the part's UOM, while the cost field shows it in the selected UOM. It
     * stays null unless the second init overload runs with the cost field visible or a cost edit
     * is converted back here, so getCost can return null.
     */
    private Money costInPartUOM;

    /**
     * Passes addInventory as false, so the unit cost row stays hidden.
     */
    public StpQuantity(JFrame baseFrame, EVEManager eveManager) {
        this(baseFrame, eveManager, false);
    }

    public StpQuantity(JFrame baseFrame, EVEManager eveManager, boolean addInventory) {
        super(TITLE, DESCRIPTION);
        initComponents();

        this.eveManager = eveManager;

        cboCustomer.init("", "", false, false);

        // Ability to turn on and off the inclusion of Tracking Class
        cboQBClass.init();
        // Boolean.getBoolean reads a JVM system property of this name and is true only when it is
        // set to "true", ignoring case. In every other case the class label and combo are hidden
        // and disabled.
        boolean trackingClass = Boolean.getBoolean("Acct TrackingClasses");
        lblQBClass.setVisible(trackingClass);
        cboQBClass.setVisible(trackingClass);
        cboQBClass.setEnabled(trackingClass);
        cboQBClass.setSelectedID(-1);

        fbFilterUOM = new FBFilterUOM();
        cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());

        cboDate.setDateNow();

        pnlTracking.setLimitSNList(false);

        setDefaultFocusComponent(txtQuantity);

        // right now only Add Inventory will show the cost
        lblCost.setVisible(addInventory);
        txtCost.setVisible(addInventory);

        if (CostManager.getCostingMethod() == CostingMethodConst.CM_STANDARD) {
            txtCost.setEnabled(false);
        }
    }

    /**
     * Seeds the step from an existing inventory record. The tracking box is hidden first and only
     * reappears if the record tracks something, so getTracking returns null otherwise. This
     * overload leaves the cost untouched.
     */
    public void init(InvQty invQty) {
        pnlIconTracking.setVisible(false);

        Part part = invQty.getPart();
        // Copies the Part into a PartSearchImpl so the rest of the class can work from partSearch
        // whichever overload ran.
        partSearch = new PartSearchImpl(part.getID(), part.getNum(), part.getDescription(), part.getTypeID(), part.getUOM().getCode(), part.getUomID(), part.isActive(), part.isConfigurable(), part.getUPC(), part.hasBOM(), part.hasTracking(), part.isSerialized());
        qtyOriginal = invQty.getQtyOnHand();
        uomOriginalID = part.getUomID();
        txtQuantity.setQuantity(qtyOriginal);
        txtQtyCurrent.setText(qtyOriginal.toString() + ' ' + partSearch.getUOMCode());

        setDescription(partSearch.getNumber() + " - " + partSearch.getDescription() + "\n" + invQty.getLocation().getDisplayName() + "\n\n" + DESCRIPTION);

        fbFilterUOM.setConversionUOMID(partSearch.getUOMId());
        // qtyOriginal and uomOriginalID are assigned above this selection because
        // cboUOMStateChanged reads them whenever the UOM changes.
        cboUOM.setSelectedID(partSearch.getUOMId());

        if (invQty.getTracking().isTrackingSomething()) {
            setTracking(invQty.getTracking());
        }
    }

    /**
     * Seeds the step from a part search result, used when adding or re-counting stock. When
     * createNew is true the current-quantity row is hidden, since there is no prior quantity to
     * show.
     */
    public void init(PartSearchImpl partSearch, Quantity qtyOriginal, LocationSearch locationSearch, boolean createNew) {
        pnlIconTracking.setVisible(false);

        lblQtyCurrent.setVisible(!createNew);
        txtQtyCurrent.setVisible(!createNew);

        this.partSearch = partSearch;
        this.qtyOriginal = qtyOriginal;
        this.uomOriginalID = partSearch.getUOMId();
        txtQuantity.setQuantity(qtyOriginal);
        txtQtyCurrent.setText(qtyOriginal.toString() + ' ' + partSearch.getUOMCode());

        if (txtCost.isVisible()) {
            // The cost is fetched and copied into costInPartUOM before the UOM is selected below.
            // cboUOMStateChanged converts costInPartUOM into the selected UOM, and
            // txtCostPropertyChange ignores the first set from a null value, so this explicit copy
            // is what fills the field.
            txtCost.setMoney(getPartUnitCost(partSearch.getId()));
            costInPartUOM = txtCost.getMoney();
        }

        setDescription(partSearch.getNumber() + " - " + partSearch.getDescription() + "\n" + locationSearch.getDisplayName() + "\n\n" + DESCRIPTION);

        fbFilterUOM.setConversionUOMID(partSearch.getUOMId());
        cboUOM.setSelectedID(partSearch.getUOMId());
    }

    /**
     * Asks for the part's cost with a blocking request. It returns zero when there is no reply,
     * the reply is not a response, or the value is missing, so a failed lookup shows a cost of
     * zero rather than an error.
     */
    private Money getPartUnitCost(int partID) {
        EVEvent event = eveManager.createRequest("Inventory", "getPartCost");
        event.add("Part ID", partID);
        event = eveManager.sendAndWait(event);
        Money money;
        if (event != null && event.getMessageType() == MesgConst.MSG_RESPONSE && event.contains("Part Cost Value")) {
            money = event.getMoney("Part Cost Value");
        }
        else {
            money = new Money(0l);
        }
        return money;
    }

    /**
     * Shows existing tracking items with the non-serial entries locked. The tracking box being
     * visible is what makes getTracking, validateStep and the quantity listener take tracking into
     * account.
     */
    public void setTracking(Tracking tracking) {
        pnlIconTracking.setVisible(true);
        pnlTracking.setEnableNonSN(false);
        pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList());
        pnlTracking.setQtyNeeded(qtyOriginal);
    }

    /**
     * Like setTracking, but starts from the part's tracking types with non-serial entries
     * editable. The quantity needed starts at qtyOriginal.
     */
    public void setPartTracking(ArrayList<PartTracking> partTrackingList) {
        pnlIconTracking.setVisible(true);
        pnlTracking.setEnableNonSN(true);
        pnlTracking.initType(new ComponentController(), partTrackingList);
        pnlTracking.setQtyNeeded(qtyOriginal);
    }

    /**
     * Returns null whenever the tracking box is hidden. Otherwise it wraps the panel's current
     * items in a new Tracking object.
     */
    public Tracking getTracking() {
        if (!pnlIconTracking.isVisible()) {
            return null;
        }

        ArrayList<TrackingItem> trackingItemList = pnlTracking.getTrackingList(false);
        Tracking tracking = FBObjectFactory.createTracking();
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

    /**
     * Converts the typed quantity from the selected UOM back to the part's UOM. For example, if
     * the selected UOM equals 12 of the part's UOM, typing 2 returns 24.
     */
    public Quantity getQuantity() {
        return UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), partSearch.getUOMId());
    }

    /**
     * Returns the stored part-UOM cost, not the value shown in the field, which may be in another
     * UOM.
     */
    public Money getCost() {
        return costInPartUOM;
    }

    /**
     * Runs the checks in order and throws on the first failure with code 11, moving focus to the
     * offending control. The quantity must be zero or more and any cost must not be negative. A
     * UOM id above zero must be selected, and the quantity must pass the UOM's own test.
     */
    public void validateStep() throws FbiException {
        if (txtQuantity.getQuantity().lessThan(0)) {
            txtQuantity.requestFocusInWindow();
            throw new FbiException(11, "Quantity cannot be less than zero.");
        }

        if ((txtCost.getMoney() != null) && (txtCost.getMoney().isNegative())) {
            txtCost.requestFocusInWindow();
            throw new FbiException(11, "The cost per unit cannot be negative.");
        }

        if (cboUOM.getSelectedID() <= 0) {
            cboUOM.requestFocusInWindow();
            throw new FbiException(11, "Select a UOM.");
        }

        Quantity newQty = txtQuantity.getQuantity();
        UOM uom = UOMUtil.getUOM(cboUOM.getSelectedID(), eveManager);
        UOMQuantity qty = FBObjectFactory.createUOMQuantity(newQty, uom);
        try {
            UOMUtil.testQuantityWithUOM(qty);
        } catch (FbiException e) {
            txtQuantity.requestFocusInWindow();
            throw e;
        }

        // A customer text of exactly "%" is accepted without a selection. Any other text must
        // resolve to a customer id above zero.
        if (!cboCustomer.getText().equals("%") && (cboCustomer.getSelectedCustomerID() <= 0)) {
            cboCustomer.requestFocusInWindow();
            throw new FbiException(11, "Invalid customer/job.");
        }

        // The tracking list is built here only to trigger the panel's own checks, and the result
        // is discarded. Both parsing and state errors are rethrown as FbiException with the
        // panel's message, so the wizard reports them like the other checks.
        try {
            if (pnlIconTracking.isVisible()) {
                pnlTracking.getTrackingList(false, true);
            }
        } catch (IllegalStateException e) {
            pnlTracking.requestFocusInWindow();
            throw new FbiException(11, e.getMessage(), e);
        } catch (NumberFormatException e) {
            pnlTracking.requestFocusInWindow();
            throw new FbiException(11, e.getMessage(), e);
        }
    }

    protected void initContent() {
        addComponent(pnlContent, false);
    }

    /**
     * Reacts only to "value" changes. It updates tracking only when the box is visible and the
     * value really changed, where a null old value counts as a change.
     */
    private void txtQuantityPropertyChange(PropertyChangeEvent e) {
        if (!e.getPropertyName().equals("value")) {
            return;
        }

        if (pnlIconTracking.isVisible() && (e.getOldValue() == null || !e.getOldValue().equals(e.getNewValue()))) {
            Quantity qty = txtQuantity.getQuantity();
            if (partSearch.isSerialized()) {
                // serial numbers are counted in UOM 1
                qty = UOMUtil.convertQty(eveManager, qty, cboUOM.getSelectedID(), 1);
            }
            // Tells the tracking panel the new quantity needed so it can adjust its serial number
            // entries.
            pnlTracking.setQtyNeededUpdateSN(qty);
        }
    }

    /**
     * Runs on every UOM change. For a serialized part with a positive quantity, it first re-sends
     * the serial count converted to UOM 1; unlike the quantity listener, this does not check
     * whether the tracking box is visible.
     */
    private void cboUOMStateChanged() {
        if (txtQuantity.getQuantity().greaterThan(0) && partSearch.isSerialized()) {
            Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), 1);
            pnlTracking.setQtyNeededUpdateSN(qty);
        }

        // An id of -1 means nothing is selected, so no conversion is attempted. Otherwise the
        // original quantity is converted from its own UOM and shown with the new UOM's code.
        if (cboUOM.getSelectedID() != -1) {
            Quantity qty = UOMUtil.convertQty(eveManager, qtyOriginal, uomOriginalID, cboUOM.getSelectedID());
            txtQtyCurrent.setText(qty + " " + cboUOM.getSelectedData().getUom().getCode());

            if (txtCost.isVisible()) {
                // Shows the part-UOM cost converted into the selected UOM. This setMoney fires
                // txtCostPropertyChange, which converts the shown value back into costInPartUOM.
                txtCost.setMoney(UOMUtil.convertMoney(eveManager, costInPartUOM, partSearch.getUOMId(), cboUOM.getSelectedID()));
            }
        }
    }

    /**
     * Keeps costInPartUOM in the part's UOM whenever the field changes. A change whose old value
     * was null is ignored, which covers the field's first fill.
     */
    private void txtCostPropertyChange(PropertyChangeEvent e) {
        if (!e.getPropertyName().equals("value")) {
            return;
        }
        if (e.getOldValue() != null && !e.getOldValue().equals(e.getNewValue())) {
            // Converts from the selected UOM to the part's UOM, the reverse of the conversion in
            // cboUOMStateChanged.
            costInPartUOM = UOMUtil.convertMoney(eveManager, txtCost.getMoney(), cboUOM.getSelectedID(), partSearch.getUOMId());
        }
    }

    /**
     * Builds the form on a GridBag layout. Rows 0 to 6 hold a label in column 0 and a field in
     * column 1, with most fields spanning into column 2 and the UOM combo sitting alone there. Row
     * 7 holds the tracking box across four columns and takes the spare height, while column 3
     * takes the spare width.
     */
    private void initComponents() {
        pnlContent = new JPanel();
        lblQtyCurrent = new JLabel();
        txtQtyCurrent = new JLabel();
        lblQuantity = new JLabel();
        txtQuantity = new FBTextFieldQuantity();
        cboUOM = new FBComboBox<UOMRowData>();
        lblCost = new JLabel();
        txtCost = new MoneyFormattedTextField(true);
        lblNote = new JLabel();
        txtNote = new FBTextField();
        lblCustomer = new JLabel();
        cboCustomer = new PPStringCustomerID();
        lblQBClass = new JLabel();
        cboQBClass = new PPStringQBClassID();
        lblDate = new JLabel();
        cboDate = new FBDateComboBox();
        pnlIconTracking = new IconTitleBorderPanel();
        pnlTracking = new TrackingPanel();

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] {0, 140, 104, 25, 0};
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 56, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

        lblQtyCurrent.setText("Current quantity:");
        lblQtyCurrent.setName("lblQtyCurrent");
        pnlContent.add(lblQtyCurrent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtQtyCurrent.setText("0");
        txtQtyCurrent.setName("txtQtyCurrent");
        pnlContent.add(txtQtyCurrent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 5, 5), 0, 0));

        lblQuantity.setText("New quantity:");
        lblQuantity.setName("lblQuantity");
        pnlContent.add(lblQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtQuantity.setName("txtQuantity");
        txtQuantity.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                txtQuantityPropertyChange(e);
            }
        });
        pnlContent.add(txtQuantity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboUOM.setName("cboUOM");
        cboUOM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                cboUOMStateChanged();
            }
        });
        pnlContent.add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblCost.setText("Unit Cost:");
        lblCost.setName("lblCost");
        pnlContent.add(lblCost, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtCost.setName("txtCost");
        txtCost.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                txtCostPropertyChange(e);
            }
        });
        pnlContent.add(txtCost, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblNote.setText("Note:");
        lblNote.setName("lblNote");
        pnlContent.add(lblNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The note is capped at 100 characters.
        txtNote.setMaxCharacters(100);
        txtNote.setName("txtNote");
        pnlContent.add(txtNote, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblCustomer.setText("Customer/Job:");
        lblCustomer.setName("lblCustomer");
        pnlContent.add(lblCustomer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboCustomer.setName("cboCustomer");
        pnlContent.add(cboCustomer, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblQBClass.setText("QB Class:");
        lblQBClass.setName("lblQBClass");
        pnlContent.add(lblQBClass, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboQBClass.setName("cboQBClass");
        pnlContent.add(cboQBClass, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblDate.setText("Date:");
        lblDate.setName("lblDate");
        pnlContent.add(lblDate, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The date combo also shows the time, and getCycleDate returns whatever date and time it
        // holds.
        cboDate.setTimeDisplayed(true);
        cboDate.setName("cboDate");
        pnlContent.add(cboDate, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        pnlIconTracking.setType(IconTitleBorderPanel.IconConst.Tracking);
        pnlIconTracking.setTitle("Tracking");
        pnlIconTracking.setName("pnlIconTracking");
        pnlIconTracking.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlIconTracking.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) pnlIconTracking.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlIconTracking.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout) pnlIconTracking.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        pnlTracking.setName("pnlTracking");
        pnlIconTracking.add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The tracking box spans every column and stretches horizontally, so the tracking panel
        // fills the width of the step.
        pnlContent.add(pnlIconTracking, new GridBagConstraints(0, 7, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * The components are declared here but created in initComponents. The constructor calls it
     * first, so they exist before any other code uses them.
     */
    private JPanel pnlContent;
    private JLabel lblQtyCurrent;
    private JLabel txtQtyCurrent;
    private JLabel lblQuantity;
    private FBTextFieldQuantity txtQuantity;
    private FBComboBox<UOMRowData> cboUOM;
    private JLabel lblCost;
    private MoneyFormattedTextField txtCost;
    private JLabel lblNote;
    private FBTextField txtNote;
    private JLabel lblCustomer;
    private PPStringCustomerID cboCustomer;
    private JLabel lblQBClass;
    private PPStringQBClassID cboQBClass;
    private JLabel lblDate;
    private FBDateComboBox cboDate;
    private IconTitleBorderPanel pnlIconTracking;
    private TrackingPanel pnlTracking;
}
