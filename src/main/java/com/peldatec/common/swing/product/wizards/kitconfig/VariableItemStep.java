/*
 * Shows one wizard step where the user picks a quantity for a single kit component, and writes
 * that choice into a sales-order item. The constructor fills the read-only limits, note and
 * adjustment panel from the kit item. Each edit of the quantity field recomputes a displayed price
 * adjustment and shows or hides a zero-quantity warning. When the wizard validates the step,
 * isStepValid checks sign, UOM and min/max bounds, and only then writes to the shared SOItem: UOM,
 * scaled quantity, item type, kit adjustment amount and, once, a converted unit price. The addItem
 * flag and the children list let the caller decide whether to keep the item.
 */
package com.peldatec.common.swing.product.wizards.kitconfig;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * As a WithChildrenStep, the step exposes its SOItem, whether it should be added, and a list of
 * child entries the wizard may attach.
 */
public class VariableItemStep
    extends WizardStep
    implements WithChildrenStep
{

    private EVEManager eveManager;
    private KitItem kitItem;
    private SOItem soItem;
    /**
     * Multiplier applied to the chosen per-kit quantity when it is written to the item, so the
     * item quantity is the per-kit quantity times this value.
     */
    private Quantity qty;
    private String kitName;
    /**
     * True only if the caller allowed it and the kit item has a positive per-unit price
     * adjustment; it decides both panel visibility and whether an adjustment amount is written.
     */
    private boolean allowAdjustment;
    /**
     * When true and the product is not a kit, validation flips the kit item's type between sale
     * and credit return instead of copying it.
     */
    private boolean changeType;
    /**
     * Result of the last successful validation: true when the chosen quantity is above zero; read
     * through addItem.
     */
    private boolean addedSOItem;
    /**
     * Guards the one-time unit price conversion in isStepValid; it is set but never cleared in
     * this class.
     */
    private boolean unitPriceConverted = false;
    /**
     * Exposed through getChildren and setChildren; emptied when validation ends with a zero
     * quantity.
     */
    private ArrayList<Object> children = new ArrayList<Object>();

    public VariableItemStep( EVEManager eveManager, KitItem kitItem, SOItem soItem, Quantity qty, String kitName,
        boolean allowAdjustment, boolean changeType )
    {
        super();
        this.eveManager = eveManager;
        this.kitItem = kitItem;
        this.soItem = soItem;
        this.qty = qty;
        this.kitName = kitName;
        // Example: a true allowAdjustment with a price adjustment of 0 yields false, which hides
        // the adjustment controls and forces a zero kit adjustment.
        this.allowAdjustment = allowAdjustment && kitItem.getQtyPriceAdjustment().greaterThan( 0 );
        this.changeType = changeType;
        initComponents();
        // The labels are filled only after initComponents, which creates them with placeholder
        // text "0".
        lblMinQtyValue.setText( kitItem.getQtyMin().toString() );
        lblDefaultQtyValue.setText( kitItem.getQtyDefault().toString() );
        lblMaxQtyValue.setText( kitItem.getQtyMax().toString() );
        lblWarningMsg.setVisible( false );

        lblPriceAdjustmentValue.setText( kitItem.getQtyPriceAdjustment().toFullString() );
        // Starting at the default quantity makes the first computed adjustment zero, because
        // updatePrice works from the difference to the default.
        txtQuantity.setQuantity( kitItem.getQtyDefault() );
        txtUOM.setText( kitItem.getUOM().getCode() );

        // The right is read from the globally held manager, not the one passed in. Without it the
        // total field stays disabled and read-only, so the shown total is always the computed one.
        boolean priceOverrideAccess = EVEManagerUtil.getEveManager().getUserCredentials()
            .hasRight( "Sales Order-PriceOverride" );
        txtTotalAdjustments.setEnabled( priceOverrideAccess );
        txtTotalAdjustments.setEditable( priceOverrideAccess );

        // Visibility follows the field, as setPriceAdjustment does.
        pnlAdjustments.setVisible( this.allowAdjustment );
        lblPriceAdjustment.setVisible( this.allowAdjustment );
        lblPriceAdjustmentValue.setVisible( this.allowAdjustment );
        // An empty note hides the whole note panel and clears its text.
        if (!Util.isEmpty( kitItem.getNote() ))
        {
            pnlNote.setVisible( true );
            txtNote.setText( kitItem.getNote() );
        }
        else
        {
            pnlNote.setVisible( false );
            txtNote.setText( "" );
        }
    }

    public String getStepContentTitle()
    {
        return kitItem.getDescription();
    }

    public String getStepTitle()
    {
        return kitName + " - Select " + kitItem.getDescription() + " Quantity";
    }

    public String getStepInstructions()
    {
        return "Specify the " + kitItem.getDescription() + " quantity for this item.";
    }

    /**
     * Checks run in order and stop at the first failure, setting the reason and pointing at the
     * quantity field; a failing call leaves the SOItem untouched. Only a passing call writes to
     * it, so the wizard can call this again after each edit.
     */
    public boolean isStepValid()
    {
        Quantity selectedQty = txtQuantity.getQuantity();

        if (selectedQty.lessThan( 0 ))
        {
            setInvalidStepReason( "The quantity cannot be a negative number.", txtQuantity );
            return false;
        }

        // Example: a UOM flagged integral rejects 2.5 but accepts 2.
        if (kitItem.getUOM().isIntegral() && !selectedQty.isIntegral())
        {
            setInvalidStepReason( "The UOM requires the quantity to be a whole number.", txtQuantity );
            return false;
        }

        if (selectedQty.lessThan( kitItem.getQtyMin() ))
        {
            setInvalidStepReason( "The quantity cannot be less than the minimum quantity.", txtQuantity );
            return false;
        }
        if (selectedQty.greaterThan( kitItem.getQtyMax() ))
        {
            setInvalidStepReason( "The quantity cannot be greater than the maximum quantity.", txtQuantity );
            return false;
        }

        soItem.setUomId( kitItem.getUOM().getUomId() );
        // Example: a per-kit quantity of 3 with qty 2 stores 6 on the item.
        soItem.setQuantity( selectedQty.multiply( qty ) );

        // Kit products always become KIT items, whatever changeType says.
        if (kitItem.getProduct().isKit())
        {
            soItem.setTypeID( SOItemTypeConst.KIT.getId() );
        }
        else if (changeType)
        {
            // Any type other than credit return, including sale, becomes credit return.
            if (kitItem.getSOItemTypeID() == SOItemTypeConst.CREDIT_RETURN.getId())
            {
                soItem.setTypeID( SOItemTypeConst.SALE.getId() );
            }
            else
            {
                soItem.setTypeID( SOItemTypeConst.CREDIT_RETURN.getId() );
            }
        }
        else
        {
            soItem.setTypeID( kitItem.getSOItemTypeID() );
        }

        // Runs after the type ID is assigned above, because setPriceAdjustment reads the item's
        // type to decide whether to negate.
        setPriceAdjustment();

        // Converts the unit price from the product's UOM to the item's UOM, which was set just
        // above to the kit item's UOM. The conversion runs only on the first successful validation.
        if (!unitPriceConverted)
        {
            soItem.setUnitPrice( UOMUtil.convertMoney( eveManager, soItem.getSalesOrderItemFPO().getUnitPrice(),
                kitItem.getProduct().getUOM().getUomId(), soItem.getSalesOrderItemFPO().getUomId() ) );
            // Later validations, such as after the user comes back to this step, keep the price
            // already stored.
            unitPriceConverted = true;
        }
        // Negative values were rejected above, so this is false only for exactly zero; the
        // children are then dropped along with the item.
        addedSOItem = selectedQty.greaterThan( 0 );
        if (!addedSOItem)
        {
            children.clear();
        }
        return true;
    }

    /**
     * Applies the total adjustment to the item, negated for credit returns.
     */
    protected void setPriceAdjustment()
    {
        // The amount is whatever the total field holds, which a user with the override right may
        // have typed over. When adjustment is not allowed, any earlier amount is reset to zero so
        // a repeat validation keeps no old value.
        if (allowAdjustment)
        {
            Money totalAdjustment = txtTotalAdjustments.getMoney();
            // Example: a field value of 4.50 on a credit-return item is stored as -4.50.
            if (soItem.getType() == SOItemTypeConst.CREDIT_RETURN)
            {
                totalAdjustment = totalAdjustment.negate();
            }
            soItem.setKitAdjustAmount( totalAdjustment );
        }
        else
        {
            soItem.setKitAdjustAmount( Money.moneyZero );
        }
    }

    @Override
    public void onShow()
    {
        // Recomputing on every show keeps the total in step with the quantity field when the
        // wizard returns to this step.
        super.onShow();
        updatePrice();
        txtQuantity.requestFocus();
    }

    /**
     * The total is the per-unit adjustment times the distance from the default quantity. Example:
     * default 2 and adjustment 1.50 with 5 typed gives 3 × 1.50 = 4.50; with 1 typed it gives
     * -1.50.
     */
    private void updatePrice()
    {
        Quantity difference = txtQuantity.getQuantity().subtract( kitItem.getQtyDefault() );
        Money adjPrice = kitItem.getQtyPriceAdjustment().multiply( difference );
        // Only the literal text "0", or an empty field while the default is above zero, forces
        // zero; other spellings of zero such as "0.00" take the computed branch, giving 1.50 × (0
        // − 2) = -3.00 in the example above.
        if ("0".equals( txtQuantity.getText() ) || (txtQuantity.getText().isEmpty() && kitItem.getQtyDefault().greaterThan( 0 )))
        {
            txtTotalAdjustments.setMoney( Money.moneyZero );
        }
        else
        {
            // This replaces any amount typed into the total field whenever the quantity changes or
            // the step is shown.
            txtTotalAdjustments.setMoney( adjPrice );
        }
    }

    public SOItem getSOItem()
    {
        return soItem;
    }

    /**
     * Reflects only the last successful isStepValid call and stays false until the step first
     * validates.
     */
    public boolean addItem()
    {
        return addedSOItem;
    }

    @Override
    public ArrayList<Object> getChildren()
    {
        return children;
    }

    @Override
    public void setChildren( ArrayList<Object> list )
    {
        // The given list is stored as is, so a later clear in isStepValid empties the caller's own
        // list.
        children = list;
    }

    /**
     * The key-release, focus-loss and action handlers share one logic: recompute the total, then
     * show the warning only when the text is exactly "0" and the default quantity is above zero.
     */
    private void txtQuantityKeyReleased( )
    {
        updatePrice();
        if ("0".equals( txtQuantity.getText() ) && kitItem.getQtyDefault().greaterThan( 0 ))
        {
            showWarningMsg();
        }
        else
        {
            hideWarning();
        }
    }

    private void hideWarning( )
    {
        lblWarningMsg.setVisible( false );
    }

    private void showWarningMsg( )
    {
        lblWarningMsg.setVisible( true );
    }

    private void txtQuantityFocusLost( )
    {
        updatePrice();
        if ("0".equals( txtQuantity.getText() ) && kitItem.getQtyDefault().greaterThan( 0 ))
        {
            showWarningMsg();
        }
        else
        {
            hideWarning();
        }
    }

    private void txtQuantityActionPerformed( )
    {
        updatePrice();
        if ("0".equals( txtQuantity.getText() ) && kitItem.getQtyDefault().greaterThan( 0 ))
        {
            showWarningMsg();
        }
        else
        {
            hideWarning();
        }
    }

    // GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents( )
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
        txtQuantity = new FBTextFieldQuantity();
        txtUOM = new FBLabel();
        lblWarningMsg = new JLabel();
        pnlAdjustments = new JPanel();
        lblAdjustment = new JLabel();
        txtTotalAdjustments = new FBTextFieldMoney();

        // The outer grid has one column and three rows (note, quantity, adjustments); only the
        // middle row has vertical weight, so it takes any extra height.
        setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
        setName( "this" ); // NOI18N
        setLayout( new GridBagLayout() );
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0};

        pnlNote.setTitle( "Item Note" );
        pnlNote.setType( IconTitleBorderPanel.IconConst.Notes );
        pnlNote.setName( "pnlNote" ); // NOI18N
        pnlNote.setLayout( new GridBagLayout() );
        ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {50};
        ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0};

        txtNote.setBorder( null );
        txtNote.setName( "txtNote" ); // NOI18N
        pnlNote.add( txtNote, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        add( pnlNote, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

        pnlQuantity.setTitle( "Select Quantity" );
        pnlQuantity.setType( IconTitleBorderPanel.IconConst.Quantity );
        pnlQuantity.setName( "pnlQuantity" ); // NOI18N
        pnlQuantity.setLayout( new GridBagLayout() );
        ((GridBagLayout)pnlQuantity.getLayout()).columnWidths = new int[] {0, 80, 0};
        ((GridBagLayout)pnlQuantity.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
        ((GridBagLayout)pnlQuantity.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 0.0};

        lblMinQty.setText( "Min Qty:" );
        lblMinQty.setName( "lblMinQty" ); // NOI18N
        pnlQuantity.add( lblMinQty, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblMinQtyValue.setText( "0" );
        lblMinQtyValue.setName( "lblMinQtyValue" ); // NOI18N
        pnlQuantity.add( lblMinQtyValue, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblDefaultQty.setText( "Default Qty:" );
        lblDefaultQty.setName( "lblDefaultQty" ); // NOI18N
        pnlQuantity.add( lblDefaultQty, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblDefaultQtyValue.setText( "0" );
        lblDefaultQtyValue.setName( "lblDefaultQtyValue" ); // NOI18N
        pnlQuantity.add( lblDefaultQtyValue, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblMaxQty.setText( "Max Qty:" );
        lblMaxQty.setName( "lblMaxQty" ); // NOI18N
        pnlQuantity.add( lblMaxQty, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblMaxQtyValue.setText( "0" );
        lblMaxQtyValue.setName( "lblMaxQtyValue" ); // NOI18N
        pnlQuantity.add( lblMaxQtyValue, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblPriceAdjustment.setText( "Price Adjustment:" );
        lblPriceAdjustment.setName( "lblPriceAdjustment" ); // NOI18N
        pnlQuantity.add( lblPriceAdjustment, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblPriceAdjustmentValue.setText( "0" );
        lblPriceAdjustmentValue.setName( "lblPriceAdjustmentValue" ); // NOI18N
        pnlQuantity.add( lblPriceAdjustmentValue, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        lblQuantity.setText( "Qty:" );
        lblQuantity.setName( "lblQuantity" ); // NOI18N
        pnlQuantity.add( lblQuantity, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        // The minimum size keeps the field usable when the layout shrinks.
        txtQuantity.setMinimumSize( new Dimension( 100, 19 ) );
        txtQuantity.setName( "txtQuantity" ); // NOI18N
        // All three listeners lead to handlers that recompute the adjustment, so the total updates
        // on each key release as well as on Enter and on focus loss.
        txtQuantity.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                txtQuantityActionPerformed();
            }
        } );
        txtQuantity.addFocusListener( new FocusAdapter()
        {
            public void focusLost( FocusEvent e )
            {
                txtQuantityFocusLost();
            }
        } );
        txtQuantity.addKeyListener( new KeyAdapter()
        {
            public void keyReleased( KeyEvent e )
            {
                txtQuantityKeyReleased();
            }
        } );
        pnlQuantity.add( txtQuantity, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

        txtUOM.setName( "txtUOM" ); // NOI18N
        pnlQuantity.add( txtUOM, new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

        // Hidden at construction; the three quantity handlers decide its visibility.
        lblWarningMsg.setText( "If Qty is set to zero no price adjustment will be made." );
        lblWarningMsg.setForeground( Color.red );
        lblWarningMsg.setFocusable( false );
        lblWarningMsg.setName( "lblWarningMsg" ); // NOI18N
        // Spans all three columns of row 5, below the quantity entry.
        pnlQuantity.add( lblWarningMsg, new GridBagConstraints( 0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        add( pnlQuantity, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

        pnlAdjustments.setName( "pnlAdjustments" ); // NOI18N
        pnlAdjustments.setLayout( new GridBagLayout() );
        ((GridBagLayout)pnlAdjustments.getLayout()).columnWeights = new double[] {0.0, 1.0};

        lblAdjustment.setText( "Total Item Price Adjustments per Kit:" );
        lblAdjustment.setName( "lblAdjustment" ); // NOI18N
        pnlAdjustments.add( lblAdjustment, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

        // Starts read-only; the constructor then sets editability from the price override right.
        txtTotalAdjustments.setEditable( false );
        txtTotalAdjustments.setName( "txtTotalAdjustments" ); // NOI18N
        pnlAdjustments.add( txtTotalAdjustments, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        add( pnlAdjustments, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    }
    // </editor-fold>
    // GEN-END:initComponents

    // GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JLabel lblAdjustment;
    private JLabel lblDefaultQty;
    private JLabel lblDefaultQtyValue;
    private JLabel lblMinQty;
    private JLabel lblMinQtyValue;
    private JLabel lblMaxQty;
    private JLabel lblMaxQtyValue;
    private JLabel lblWarningMsg;
    /**
     * Hidden when allowAdjustment is false.
     */
    private JPanel pnlAdjustments;
    private IconTitleBorderPanel pnlNote;
    private IconTitleBorderPanel pnlQuantity;
    private FBTextFieldMoney txtTotalAdjustments;
    private FBLabel txtUOM;
    private FBTextFieldQuantity txtQuantity;
    private FBLabelMultiRow txtNote;
    private JLabel lblPriceAdjustment;
    private JLabel lblPriceAdjustmentValue;
    private JLabel lblQuantity;
    // End of variables declaration//GEN-END:variables
}
