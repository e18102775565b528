/*
 * Lets the user pick how many units of one variable BOM item to add to a manufacturing order, and
 * keeps a total price adjustment in step with that quantity. The constructor fills the fields from
 * the BOM item and derives a per-unit price, `unitPrice`, from the item's price adjustment and
 * quantity. After that, editing the quantity recalculates the total from `unitPrice`, and editing
 * the total recalculates `unitPrice` from the current quantity. `validateStep` checks the entered
 * quantity against the item's minimum, its maximum and its unit of measure. `getItems` and
 * `setItems` carry the caller's chosen MOItems for this step.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.common.AccessRights;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStepParent;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A wizard step for choosing the quantity of a variable BOM item.
 *
 */
@SuppressWarnings({"serial", "UnusedDeclaration"})
public class MOConfigVariableStep extends FBWizardStepParent {

    // These three strings are joined with the BOM item's description and its part's number and
    // description in the constructor to form the step title and prompt.
    public static final String title = "Choose Quantity for ";
    public static final String description1 = "How many ";
    public static final String description2 = " would you like to add to the order?";

    // Created lazily by getItems, so callers never receive null unless setItems stores null.
    private ArrayList<MOItem> items;
    private BOMItem bomItem;
    private MOItem parent;
    // Per-unit price adjustment; the displayed total is always this times the current quantity,
    // and it is re-derived whenever the user edits the total.
    private Money unitPrice;

    private JPanel pnlContent;

    private JLabel lblQty;
    private FBTextFieldQuantity txtQty;

    private JLabel lblQtyMin;
    private FBTextFieldQuantity txtQtyMin;

    private JLabel lblUOM;
    private JTextField txtUOM;

    private JLabel lblQtyMax;
    private FBTextFieldQuantity txtQtyMax;

    private JLabel lblTotalPriceAdjustments;
    private FBTextFieldLocalizedMoney txtTotalPriceAdjustments;

    /**
     * Constructor
     * @param bomItem The BOMItem
     * @param parent The Parent MOItem
     * @param bom BOM
     */
    public MOConfigVariableStep(BOMItem bomItem, MOItem parent, BOM bom) {
        super(title + bomItem.getDescription(), "Configuring " + bom.getNum() + " - " + bom.getDescription() + "\n\n"
                + description1 + bomItem.getPartSearch().getNumber() + " - "
                + bomItem.getPartSearch().getDescription() + description2);
        this.bomItem = bomItem;
        this.parent = parent;
        setChoiceStep(true);
        // Builds every field before anything below touches them; each later call here would hit a
        // null component without it.
        initComponents();
        // Runs after initComponents so the access-right check overrides the setEditable(false)
        // applied there to the total price field.
        setTotalPriceAdjustmentsEditable();
        // For example, a BOM adjustment of 10.00 over a quantity of 4 gives a unit price of 2.50;
        // a zero quantity skips the division and keeps the whole adjustment as the unit price.
        if (!bomItem.getQty().isZero()) {
            unitPrice = bomItem.getPriceAdjustment().divide(bomItem.getQty());
        } else {
            unitPrice = bomItem.getPriceAdjustment();
        }
        // The quantity must be set before the total is filled in below, because getPriceAdjustment
        // reads it back from this field.
        txtQty.setQuantity(bomItem.getQty());
        txtUOM.setText(bomItem.getUOM().getName());
        txtQtyMin.setQuantity(bomItem.getQtyMin());
        txtQtyMax.setQuantity(bomItem.getQtyMax());
        txtTotalPriceAdjustments.setMoney(getPriceAdjustment());
        setDefaultFocusComponent(txtQty);
    }

    /**
     * Sets whether User is allowed to edit Total Price Adjustments.
     */
    protected void setTotalPriceAdjustmentsEditable() {
        // Only users holding the sales order price override right may change the total adjustment;
        // without it the field is disabled and read-only.
        boolean priceOverrideAccess = AccessRights.SO_PRICE_OVERRIDE.hasAccess();
        txtTotalPriceAdjustments.setEnabled(priceOverrideAccess);
        txtTotalPriceAdjustments.setEditable(priceOverrideAccess);
    }

    /**
     * Returns the total price adjustment for the current quantity.
     * @return the unit price adjustment multiplied by the quantity.
     */
    public Money getPriceAdjustment() {
        // With a unit price of 2.50 and a quantity of 6 this returns 15.00; an empty quantity
        // field counts as zero and gives zero.
        return unitPrice.multiply(getQty());
    }

    /**
     * Returns the parent item.
     * @return the parent item.
     */
    public MOItem getParentItem() {
        return parent;
    }

    /**
     * Returns the bomItem.
     * @return the bomItem.
     */
    public BOMItem getBomItem() {
        return bomItem;
    }

    /**
     * Retrieves the list of MOItems that have been "populated" according to the user's choices.
     * @return the list of MOItems that have been populated with the MOItem and its children corresponding to what the user selected.
     */
    public ArrayList<MOItem> getItems() {
        if (items == null) {
            items = new ArrayList<MOItem>();
        }
        return items;
    }

    /**
     * Sets the list of MOItems chosen by the user for this MOItem.
     * @param items
     */
    public void setItems(ArrayList<MOItem> items) {
        this.items = items;
    }

    /**
     * Returns the Quantity.
     * @return the Quantity.
     */
    public Quantity getQty() {
        // An empty or unparsable field yields zero rather than null, so price arithmetic and
        // validation never receive null.
        if (txtQty.getQuantity() == null) {
            return Quantity.ZERO;
        }
        return txtQty.getQuantity();
    }

    /**
     * Sets the Quantity
     * @param qty The Quantity
     */
    public void setQty(final Quantity qty) {
        // Only sets the field; the total price field is not recalculated until the quantity field
        // loses focus or fires an action.
        txtQty.setQuantity(qty);
    }

    /**
     * Initializes the Content.
     */
    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    /**
     * Validate the Step
     * @throws FbiException
     */
    @Override
    public void validateStep() throws FbiException {
        // Checks run in order: minimum, then maximum, then whole-number units; on the first
        // failure focus moves to the quantity field and the exception stops the wizard from
        // advancing.
        Quantity qty = txtQty.getQuantity();
        if (qty == null) {
            qty = Quantity.ZERO;
        }
        if (qty.lessThan(txtQtyMin.getQuantity())) {
            txtQty.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "The Quantity cannot be less than the Minimum Quantity.");
        }
        // A maximum of zero is treated as no upper limit, so the check is skipped in that case.
        if (!txtQtyMax.getQuantity().isZero() && qty.greaterThan(txtQtyMax.getQuantity())) {
            txtQty.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "The Quantity cannot be more than the Maximum Quantity.");
        }
        // A unit of measure that only allows whole numbers rejects values such as 2.5.
        if (bomItem.getUOM().isIntegral() && !qty.isIntegral()) {
            txtQty.requestFocusInWindow();
            throw new FbiException(FbiMessage.GENERAL, "The Quantity must be an Integer.");
        }
    }

    /**
     * Recalculate the Price
     */
    private void recalculatePrice() {
        // Same result as getPriceAdjustment, written into the total field so it follows the
        // quantity.
        txtTotalPriceAdjustments.setMoney(unitPrice.multiply(getQty()));
    }

    /**
     * Quantity Focus Lost
     */
    private void txtQtyFocusLost() {
        recalculatePrice();
    }

    /**
     * Quantity Action Performed
     */
    private void txtQtyActionPerformed() {
        recalculatePrice();
    }

    /**
     *  Total Price Adjustments Focus Lost
     */
    private void txtTotalPriceAdjustmentsFocusLost() {
        if (!getQty().isZero()) {
            // Reverses the constructor's derivation: a total of 12.00 typed with a quantity of 3
            // sets the unit price to 4.00, and later quantity changes scale from that; with a zero
            // quantity the typed total becomes the unit price.
            unitPrice = txtTotalPriceAdjustments.getMoney().divide(getQty());
        } else {
            unitPrice = txtTotalPriceAdjustments.getMoney();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Lays out a grid: quantity and minimum on the first row, unit of measure and maximum on
        // the second, and the total price adjustment on the third.
        pnlContent = new JPanel();
        lblQty = new JLabel();
        txtQty = new FBTextFieldQuantity();
        lblQtyMin = new JLabel();
        txtQtyMin = new FBTextFieldQuantity();
        lblUOM = new JLabel();
        txtUOM = new JTextField();
        lblQtyMax = new JLabel();
        txtQtyMax = new FBTextFieldQuantity();
        lblTotalPriceAdjustments = new JLabel();
        txtTotalPriceAdjustments = new FBTextFieldLocalizedMoney();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 71, 0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

            //---- lblQty ----
            lblQty.setText("Quantity:");
            lblQty.setName("lblQty");
            pnlContent.add(lblQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQty ----
            txtQty.setName("txtQty");
            // Leaving the quantity field recalculates the total so it matches what was typed.
            txtQty.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtQtyFocusLost();
                }
            });
            // Pressing Enter in the quantity field also recalculates the total, without waiting
            // for focus to leave.
            txtQty.addActionListener(e -> txtQtyActionPerformed());
            pnlContent.add(txtQty, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
            lblQtyMin.setText("Minimum:");
            lblQtyMin.setName("lblQtyMin");
            pnlContent.add(lblQtyMin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQtyMin ----
            txtQtyMin.setEditable(false);
            // Minimum, unit of measure and maximum are read-only; they only display values copied
            // from the BOM item.
            txtQtyMin.setName("txtQtyMin");
            pnlContent.add(txtQtyMin, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
            lblUOM.setText("UOM:");
            lblUOM.setName("lblUOM");
            pnlContent.add(lblUOM, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            //---- txtUOM ----
            txtUOM.setEditable(false);
            txtUOM.setName("txtUOM");
            pnlContent.add(txtUOM, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
            lblQtyMax.setText("Maximum:");
            lblQtyMax.setName("lblQtyMax");
            pnlContent.add(lblQtyMax, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            //---- txtQtyMax ----
            txtQtyMax.setEditable(false);
            txtQtyMax.setName("txtQtyMax");
            pnlContent.add(txtQtyMax, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            //---- lblTotalPriceAdjustments ----
            lblTotalPriceAdjustments.setText("Total Price Adjustments:");
            lblTotalPriceAdjustments.setName("lblTotalPriceAdjustments");
            pnlContent.add(lblTotalPriceAdjustments, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 5, 5), 0, 0));

            //---- txtTotalPriceAdjustments ----
            txtTotalPriceAdjustments.setEditable(false);
            txtTotalPriceAdjustments.setName("txtTotalPriceAdjustments");
            // When the user leaves the total field, the unit price is rebuilt from the new total
            // so later quantity changes keep the typed total per unit.
            txtTotalPriceAdjustments.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtTotalPriceAdjustmentsFocusLost();
                }
            });
            pnlContent.add(txtTotalPriceAdjustments, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 5, 5), 0, 0));
        }
    }

}
