/*
 * Lets the user choose the quantity of one variable kit component for a sales order. The
 * constructor fills the min, default and max labels and the per-unit price adjustment from the
 * KitItem, and hides the adjustment and note panels when they don't apply. onShow, Enter in the
 * quantity field and losing focus all recompute the displayed adjustment total through
 * updatePrice. isStepValid checks the entered quantity and, only when every check passes, writes
 * UOM, scaled quantity, adjustment, type and a one-time converted unit price into the shared
 * SOItem. The caller then reads the result through getSOItem, addItem and the children list.
 */
package com.peldatec.common.swing.product.wizards.kitconfig;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class StpVariableItem extends WizardStep implements WithChildrenStep {
    private EVEManager eveManager;
    private KitItem kitItem;
    private SOItem soItem;
    /**
     * Multiplier applied to the selected quantity in isStepValid; for example, a selection of 3
     * with qty 2 stores 6 on the SOItem.
     */
    private Quantity qty;
    private String kitName;
    /**
     * Effective flag computed in the constructor; it is true only when the caller allows
     * adjustment and the item's per-unit adjustment is above zero.
     */
    private boolean allowAdjustment;
    /**
     * Stays false until a successful validation with a quantity above zero; addItem reports it.
     */
    boolean addedSOItem=false;
    /**
     * Guards the UOM price conversion so a second successful validation does not convert an
     * already converted unit price again.
     */
    private boolean unitPriceConverted=false;
    /**
     * Exposed through getChildren and setChildren; isStepValid empties it whenever a zero quantity
     * is accepted.
     */
    ArrayList<Object> children = new ArrayList<Object>();

    public StpVariableItem(EVEManager eveManager,
            KitItem kitItem,
            SOItem soItem,
            Quantity qty,
            String kitName,
            boolean allowAdjustment) {
        this.eveManager = eveManager;
        this.kitItem = kitItem;
        this.soItem = soItem;
        this.qty = qty;
        this.kitName = kitName;
        // Both conditions are required: with a zero or negative per-unit adjustment the adjustment
        // widgets stay hidden and isStepValid stores a zero adjustment.
        this.allowAdjustment = allowAdjustment && kitItem.getQtyPriceAdjustment().greaterThan(0);

        // Must run before the following lines, because they dereference labels and fields that
        // initComponents creates; calling them earlier would throw a NullPointerException.
        initComponents();

        lblMinQtyValue.setText(kitItem.getQtyMin().toString());
        lblDefaultQtyValue.setText(kitItem.getQtyDefault().toString());
        lblMaxQtyValue.setText(kitItem.getQtyMax().toString());
        lblPriceAdjustmentValue.setText(kitItem.getQtyPriceAdjustment().toFullString());
        // Starting at the default quantity makes the first adjustment computed by updatePrice
        // zero.
        txtQuantity.setQuantity(kitItem.getQtyDefault());

        pnlAdjustments.setVisible(this.allowAdjustment);
        lblPriceAdjustment.setVisible(this.allowAdjustment);
        lblPriceAdjustmentValue.setVisible(this.allowAdjustment);

        // A note made only of whitespace counts as empty, so the note panel is hidden and the note
        // text is cleared.
        if (kitItem.getNote()!=null && !kitItem.getNote().trim().isEmpty()) {
            pnlNote.setVisible(true);
            txtNote.setText(kitItem.getNote());
        }
        else {
            pnlNote.setVisible(false);
            txtNote.setText("");
        }
    }

    public String getStepContentTitle() {
        return kitItem.getDescription();
    }

    public String getStepTitle() {
        return kitName + " - Select " + kitItem.getDescription() + " Quantity";
    }

    public String getStepInstructions() {
        return "Specify the " + kitItem.getDescription() + " quantity for this item.";
    }

    /**
     * The checks run in a fixed order: negative, whole number for an integral UOM, below minimum,
     * above maximum. The first failure sets the reason on the quantity field and returns false
     * without touching the SOItem. Only after all four pass is the SOItem written, so a successful
     * validation is what commits this step's result.
     */
    public boolean isStepValid() {
        Quantity selectedQty = txtQuantity.getQuantity();
        if (selectedQty.lessThan(0)) {
            setInvalidStepReason("The quantity cannot be a negative number.", txtQuantity);
            return false;
        }
        // For example, 2.5 entered for an integral UOM fails here even when 2.5 lies between the
        // minimum and maximum.
        if (kitItem.getUOM().isIntegral() && !selectedQty.isIntegral()) {
            setInvalidStepReason("The UOM requires the quantity to be a whole number.", txtQuantity);
            return false;
        }

        if (selectedQty.lessThan(kitItem.getQtyMin())) {
            setInvalidStepReason("The quantity cannot be less than the minimum quantity.", txtQuantity);
            return false;
        }
        if (selectedQty.greaterThan(kitItem.getQtyMax())) {
            setInvalidStepReason("The quantity cannot be greater than the maximum quantity.", txtQuantity);
            return false;
        }
        // populate the soitem
        soItem.setUOMID(kitItem.getUOM().getUOMID());
        // The stored quantity is the per-kit selection times the kit quantity; a selection of 4
        // with qty 3 stores 12.
        soItem.setQuantity(selectedQty.multiply(qty));

        if (allowAdjustment) {
            // Takes the total last computed by updatePrice rather than recomputing it from
            // selectedQty.
            soItem.setAdjustAmount(txtTotalAdjustments.getMoney());
        }
        else {
            soItem.setAdjustAmount(Money.moneyZero);
        }

        // A product that is itself a kit always gets the KIT type, whatever type ID the kit item
        // carries.
        if (kitItem.getProduct().isKit()) {
            soItem.setTypeID(SOItemTypeConst.KIT.getId());
        }
        else {
            soItem.setTypeID(kitItem.getSOItemTypeID());
        }
        // Converts the current unit price from the product's own UOM into the UOM just set on the
        // SOItem. The conversion runs only on the first successful validation.
        if (!unitPriceConverted) {
            // The conversion goes from the product's own UOM to the UOM set on the SOItem a few
            // lines above, so it must stay after setUOMID. It converts whatever unit price the
            // SOItem already holds.
            soItem.setUnitPrice(UOMUtil.convertMoney(eveManager,soItem.getUnitPrice(),kitItem.getProduct().getUOM().getUOMID(),soItem.getUOMID()));
            unitPriceConverted = true;
        }
        // A zero quantity still passes when the minimum allows it, but it marks the item as not
        // added and drops any children.
        addedSOItem = selectedQty.greaterThan(0);
        if (!addedSOItem) children.clear();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Recomputes the total on each show so it matches the quantity currently in the field.
        updatePrice();
        txtQuantity.requestFocus();
    }

    /**
     * Update the adjustment price
     */
    private void updatePrice() {
        // The adjustment scales with the distance from the default quantity. With default 2 and a
        // per-unit adjustment of 1.50, entering 5 gives a difference of 3 and a total of 4.50.
        // Entering 1 gives a difference of -1 and a total of -1.50.
        Quantity difference = txtQuantity.getQuantity().subtract(kitItem.getQtyDefault());
        Money adjPrice = kitItem.getQtyPriceAdjustment().multiply(difference);
        txtTotalAdjustments.setMoney(adjPrice);
    }

    @Override
    public SOItem getSOItem() {
        // Returns the same instance passed to the constructor, which isStepValid fills in place.
        return soItem;
    }

    @Override
    public boolean addItem() {
        // Reflects only the most recent successful validation and is false before any validation
        // has succeeded.
        return addedSOItem;
    }

    private IconTitleBorderPanel pnlNote;
    private FBLabelMultiRow txtNote;
    private IconTitleBorderPanel pnlQuantity;
    private JLabel lblMinQty;
    private JLabel lblMinQtyValue;
    private JLabel lblDefaultQty;
    private JLabel lblDefaultQtyValue;
    private JLabel lblMaxQty;
    private JLabel lblMaxQtyValue;
    private JLabel lblPriceAdjustment;
    private JLabel lblPriceAdjustmentValue;
    private JLabel lblQuantity;
    private QuantityFormattedTextField txtQuantity;
    private JPanel pnlAdjustments;
    private JLabel lblAdjustment;
    private MoneyFormattedTextField txtTotalAdjustments;

    /**
     * Builds a single-column layout of three rows: the note panel at the top, the quantity panel
     * in the middle, and the adjustments panel at the bottom. Only the middle row has a vertical
     * weight, so it takes any extra height.
     */
    private void initComponents() 
    {
        pnlNote = new IconTitleBorderPanel();
        txtNote = new FBLabelMultiRow();
        pnlQuantity = new IconTitleBorderPanel();
        lblMinQty = new JLabel();
        lblMinQtyValue = new JLabel();
        lblDefaultQty = new JLabel();
        lblDefaultQtyValue = new JLabel();
        lblMaxQty = new JLabel();
        lblMaxQtyValue = new JLabel();
        lblPriceAdjustment = new JLabel();
        lblPriceAdjustmentValue = new JLabel();
        lblQuantity = new JLabel();
        txtQuantity = new QuantityFormattedTextField();
        pnlAdjustments = new JPanel();
        lblAdjustment = new JLabel();
        txtTotalAdjustments = new MoneyFormattedTextField();

        //======== this ========
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0};

        //======== pnlNote ========
        {
            pnlNote.setTitle("Item Note");
            pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
            pnlNote.setName("pnlNote");
            pnlNote.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {50};
            ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0};
            ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0};

            //---- txtNote ----
            txtNote.setBorder(null);
            txtNote.setName("txtNote");
            pnlNote.add(txtNote, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        add(pnlNote, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //======== pnlQuantity ========
        {
            pnlQuantity.setTitle("Select Quantity");
            pnlQuantity.setType(IconTitleBorderPanel.IconConst.Quantity);
            pnlQuantity.setName("pnlQuantity");
            pnlQuantity.setLayout(new GridBagLayout());

            //---- lblMinQty ----
            lblMinQty.setText("Min Qty:");
            lblMinQty.setName("lblMinQty");
            pnlQuantity.add(lblMinQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblMinQtyValue ----
            lblMinQtyValue.setText("0");
            lblMinQtyValue.setName("lblMinQtyValue");
            pnlQuantity.add(lblMinQtyValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblDefaultQty ----
            lblDefaultQty.setText("Default Qty:");
            lblDefaultQty.setName("lblDefaultQty");
            pnlQuantity.add(lblDefaultQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblDefaultQtyValue ----
            lblDefaultQtyValue.setText("0");
            lblDefaultQtyValue.setName("lblDefaultQtyValue");
            pnlQuantity.add(lblDefaultQtyValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblMaxQty ----
            lblMaxQty.setText("Max Qty:");
            lblMaxQty.setName("lblMaxQty");
            pnlQuantity.add(lblMaxQty, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblMaxQtyValue ----
            lblMaxQtyValue.setText("0");
            lblMaxQtyValue.setName("lblMaxQtyValue");
            pnlQuantity.add(lblMaxQtyValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblPriceAdjustment ----
            lblPriceAdjustment.setText("Price Adjustment:");
            lblPriceAdjustment.setName("lblPriceAdjustment");
            pnlQuantity.add(lblPriceAdjustment, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblPriceAdjustmentValue ----
            lblPriceAdjustmentValue.setText("0");
            lblPriceAdjustmentValue.setName("lblPriceAdjustmentValue");
            pnlQuantity.add(lblPriceAdjustmentValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 0, 0), 0, 0));

            //---- lblQuantity ----
            lblQuantity.setText("Qty:");
            lblQuantity.setName("lblQuantity");
            pnlQuantity.add(lblQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 12, 0), 0, 0));

            //---- txtQuantity ----
            txtQuantity.setMinimumSize(new Dimension(100, 19));
            txtQuantity.setName("txtQuantity");
            txtQuantity.setPreferredSize(new Dimension(100, 19));
            // Both Enter and focus loss route to updatePrice, so the read-only total follows edits
            // to the quantity field.
            txtQuantity.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    txtQuantityActionPerformed(e);
                }
            });
            txtQuantity.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtQuantityFocusLost(e);
                }
            });
            // Only this cell carries weight in the quantity panel, so it absorbs the spare space.
            // With NONE fill and a NORTHWEST anchor, the field keeps its preferred size and the
            // rows stay packed at the top left.
            pnlQuantity.add(txtQuantity, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 12, 12, 0), 0, 0));
        }
        add(pnlQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //======== pnlAdjustments ========
        {
            pnlAdjustments.setName("pnlAdjustments");
            pnlAdjustments.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlAdjustments.getLayout()).columnWeights = new double[] {0.0, 1.0};

            //---- lblAdjustment ----
            lblAdjustment.setText("Total Item Price Adjustments:");
            lblAdjustment.setName("lblAdjustment");
            pnlAdjustments.add(lblAdjustment, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- txtTotalAdjustments ----
            txtTotalAdjustments.setEditable(false);
            txtTotalAdjustments.setName("txtTotalAdjustments");
            pnlAdjustments.add(txtTotalAdjustments, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        add(pnlAdjustments, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private void txtQuantityFocusLost(FocusEvent evt) {
       updatePrice();
    }

    private void txtQuantityActionPerformed(ActionEvent evt) {
        updatePrice();
    }

    @Override
    public ArrayList<Object> getChildren() {
        return children;
    }

    @Override
    public void setChildren(ArrayList<Object> children) {
        // Stores the given list itself rather than a copy, so a later clear in isStepValid also
        // empties the caller's list.
        this.children=children;
    }

}
