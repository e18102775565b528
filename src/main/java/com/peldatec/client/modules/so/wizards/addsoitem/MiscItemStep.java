/*
 * Collects the description, quantity, UOM and unit price for a miscellaneous or misc-credit sales
 * order item and writes them into a shared SOItem. The constructor fills in defaults of quantity
 * one, price zero and UOM each, so only the description must be typed. isStepValid checks the
 * fields in a fixed order. onNext copies them into the SOItem and blanks its part and product. For
 * credit items a positive price is negated in two places: when the price field loses focus, and
 * again in onNext. Titles and instructions also depend on whether the item type is a misc credit.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MiscItemStep extends WizardStep{

    /**
     * Shared with the wizard. Its type picks the credit wording and sign handling, and onNext
     * writes the entered values into it.
     */
    private SOItem soItem = null;

    /**
     * Constructor.
     * @param soItem the SOItem to be filled from this step.
     */
    public MiscItemStep(SOItem soItem){
        this.soItem = soItem;
        initComponents();

        // The quantity starts at one, so with the default UOM of each it already passes the
        // whole-number check.
        qtyFormattedTextField.setQuantity(Quantity.quantityOne);

        priceFormattedTextField.setShowMaxDecimals(true);
        priceFormattedTextField.setMoney(Money.moneyZero);

        //populate the UOM selection combo box
        FBFilterUOM uomFilter = new FBFilterUOM();
        // The combo is filled through the UOM filter and then set to each.
        cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
        cboUOM.setSelectedID(UOMConst.EACH.getId());
    }

    /**
     * Negates a positive unit price when the item is a misc credit.
     */
    private void priceFormattedTextFieldFocusLost() {
       //If the unit price field loses focus that means user has completed
       //entering their unit price. At this point IF the SOItem is
       //a MISC_CREDIT we will negate the price if the price is a positive
       //amount. This allows the user to only enter +X.XX rather then needing to enter -X.XX (negative)
       //amounts.
        if((soItem.getType() == SOItemTypeConst.MISC_CREDIT) )
        {
            //is the entered unit price positive if so then negate it.
            if(priceFormattedTextField.getMoney().isPositive()){
                // For a credit, typing 12.50 becomes -12.50 when the field loses focus; zero and
                // negative amounts are left as entered.
                priceFormattedTextField.setMoney(priceFormattedTextField.getMoney().negate());
            }
            
        }
    }

    public String getStepContentTitle() {
        if(soItem.getType() == SOItemTypeConst.MISC_CREDIT){
           return "Miscellaneous credit item \ndetails";
        }else{
            return "Miscellaneous item \ndetails";
        }
        
    }

    public String getStepTitle() {
        // The step title and content title share the same type-dependent text, including its
        // embedded line break.
        return getStepContentTitle();
    }

    public String getStepInstructions() {
        
        if(soItem.getType() == SOItemTypeConst.MISC_CREDIT){
            return "Specify the information for the miscellaneous credit Sales Order item.";
        }else{
            return "Specify the information for the miscellaneous Sales Order item.";
        }
    }

    public boolean isStepValid() {


        //get confirmation zero money
        if(SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()){
            if( priceFormattedTextField.getMoney().isZero()){
                int selection = UtilGui.showConfirmDialog("Are you sure that you want to set the price to zero?",
                                         "Price is Zero",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE);
                if(selection == JOptionPane.NO_OPTION){
                    priceFormattedTextField.requestFocus();
                    setInvalidStepReason("You must specify an amount greater than zero for Price.");
                    return false;                    
                }
            }
        }

        // The checks stop at the first failure and move focus to that field, in the order
        // description, UOM, quantity, then the whole-number rule.
        if(Util.isEmpty(descriptionTextField.getText())){
            setInvalidStepReason("A description must be entered to add the Item.");
            descriptionTextField.requestFocus();
            return false;
        }
        else if(cboUOM.getSelectedID() <= 0){
            setInvalidStepReason("A UOM must be selected.");
            cboUOM.requestFocus();
            return false;
        }
        else if(qtyFormattedTextField.getQuantity() == null){
            setInvalidStepReason("A Quantity must be entered.");
            qtyFormattedTextField.requestFocus();
            return false;
        }
        else
        {
            Quantity newQty = qtyFormattedTextField.getQuantity();
            // With UOM each, a quantity of 2.5 is rejected and 3 is accepted; other UOMs accept
            // fractional quantities.
            if(cboUOM.getSelectedID() == UOMConst.EACH.getId() &&
                !newQty.isIntegral())
            {
                setInvalidStepReason("Quantity must convert correctly to each.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onShow() {

        // Each time the step is shown, the three text fields and the UOM combo are handed to the
        // wizard's component controller.
        ComponentController componentController = getComponentController();
        componentController.registerComponent(descriptionTextField, true, true);
        componentController.registerComponent(qtyFormattedTextField, true, true);
        componentController.registerComponent(priceFormattedTextField, true, true);
        // Any earlier registration is removed first, so the controller listens only once.
        cboUOM.removeActionListener(componentController);
        cboUOM.addActionListener(componentController);

        descriptionTextField.requestFocus();

    }

    public void onNext() {
        // The fields are copied in order: description, UOM, quantity, then unit price.
        soItem.getSalesOrderItemFPO().setDescription(descriptionTextField.getText());
        soItem.setUomId(cboUOM.getSelectedID());
        soItem.setQuantity(qtyFormattedTextField.getQuantity());
        soItem.setUnitPrice(priceFormattedTextField.getMoney());
        // The tax rate is set by passing null, so that call decides the rate; no value from this
        // step is used.
        soItem.setItemTaxRateBySoOrRecord(null);

        // explicitly set Part and Prod to blank to clear out existing values
        soItem.setPartFPO(new PartFPO());
        soItem.setProductFPO(new ProductFPO());

        // if we are creating a Misc Credit Item then its sales order item fpo
        // price needs to be set to a negative number
        if(soItem.getType() == SOItemTypeConst.MISC_CREDIT && soItem.getSalesOrderItemFPO().getUnitPrice().isPositive()) {
            // set to negative
            soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().negate());
        }
    }
    
    /**
     * Builds a four-column grid. Row 0 holds the description, spanning columns 1 to 3. Row 1 holds
     * the quantity, plus the UOM label and combo in columns 2 and 3. Row 2 holds the unit price.
     */
    private void initComponents() {
        jLabel7 = new JLabel();
        descriptionTextField = new JTextField();
        qtyLabel = new JLabel();
        jLabel10 = new JLabel();
        cboUOM = new FBComboBox();
        unitPriceLabel = new JLabel();
        priceFormattedTextField = new FBTextFieldMoney();
        qtyFormattedTextField = new FBTextFieldQuantity();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        //---- jLabel7 ----
        jLabel7.setText("Description:");
        jLabel7.setName("jLabel7");
        add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 10, 5, 5), 0, 0));

        //---- descriptionTextField ----
        descriptionTextField.setMinimumSize(new Dimension(200, 21));
        descriptionTextField.setName("SOAddSOItemMiscDescriptionTxtfld");
        add(descriptionTextField, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));

        //---- qtyLabel ----
        qtyLabel.setText("Quantity:");
        qtyLabel.setName("qtyLabel");
        add(qtyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

        //---- jLabel10 ----
        jLabel10.setText("UOM:");
        jLabel10.setName("jLabel10");
        add(jLabel10, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- cboUOM ----
        cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboUOM.setMinimumSize(new Dimension(31, 21));
        cboUOM.setName("SOAddSOItemMiscUOMComboBox");
        cboUOM.setPreferredSize(new Dimension(100, 21));
        add(cboUOM, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- unitPriceLabel ----
        unitPriceLabel.setText("Unit Price");
        unitPriceLabel.setName("unitPriceLabel");
        add(unitPriceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 5), 0, 0));

        //---- priceFormattedTextField ----
        priceFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        priceFormattedTextField.setName("SOAddSOItemMiscUnitPriceTxtFiled");
        // Leaving the price field applies the credit negation, so the user sees the sign before
        // pressing Next.
        priceFormattedTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                priceFormattedTextFieldFocusLost();
            }
        });
        add(priceFormattedTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- qtyFormattedTextField ----
        qtyFormattedTextField.setMinimumSize(new Dimension(100, 21));
        qtyFormattedTextField.setName("SOAddSOItemMiscQuantityTxtFiled");
        qtyFormattedTextField.setPreferredSize(new Dimension(150, 21));
        add(qtyFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
    }

    private JLabel jLabel7;
    private JTextField descriptionTextField;
    private JLabel qtyLabel;
    private JLabel jLabel10;
    /**
     * Typed to UOMRowData to match the UOM filter; its selected ID is the UOM ID read by
     * validation and onNext.
     */
    private FBComboBox<UOMRowData> cboUOM;
    private JLabel unitPriceLabel;
    /**
     * The credit sign logic in the focus handler and in onNext both work on this field's Money
     * value.
     */
    private FBTextFieldMoney priceFormattedTextField;
    private FBTextFieldQuantity qtyFormattedTextField;

}
