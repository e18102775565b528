/*
 * Wizard step that turns a kit item into a discount line by choosing a Discount. The combo box is
 * fed by a lookup registration made in the constructor, and onDestroy removes that listener.
 * isStepValid fetches the chosen Discount from the server. It then fills the kit item's discount,
 * description, default quantity of one, line type and UOM from it.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DiscountModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Discount;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

public class StpDiscount extends WizardStep {
    private KitItem kitItem;
    private EVEManager eveManager;
    private Discount discount;
    private JLabel lblDiscount;
    private JLookupComboBox cboDiscount;
    private JLabel lblSpacer;

    /**
     * Listener returned by registerLookupCombo, kept so that onDestroy can unregister the same
     * one.
     */
    private DataChangeListener discountComboListener = null;

    public StpDiscount(EVEManager eveManager, KitItem kitItem) {
        this.kitItem = kitItem;
        this.eveManager = eveManager;
        
        initComponents();
        // Needs cboDiscount, so it must follow initComponents.
        discountComboListener = eveManager.registerLookupCombo(DiscountModule.SOURCE_ITEM_LIST, cboDiscount);
    }

    public String getStepContentTitle() {
        return "Discount";
    }

    public String getStepTitle() {
        return "Select Kit Item Discount";
    }

    public String getStepInstructions() {
        return "Select the Discount to be added to the Kit.";
    }

    public boolean isStepValid() {
        int selectedID = cboDiscount.getSelectedID();
        // An ID below 1 means no discount is chosen.
        if (selectedID < 1) {
            setInvalidStepReason("A Discount must be selected.", cboDiscount);
            return false;
        }

        EVEvent event = eveManager.createRequest("Discount", "getDiscountObject");
        event.add("keyDiscountID", selectedID);
        EVEvent response = eveManager.sendAndWait(event);
        // A MesgConst.MSG_EXCEPTION reply leaves the kit item unchanged and the step invalid.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            setInvalidStepReason("Error occurred when communicating with the server.");
            return false;
        }
        discount = (Discount) response.getObject("keyDiscount");
        kitItem.setDiscount(discount);
        // Example: a discount named "Loyalty" with the description "5% off" gives the kit item
        // description "Loyalty - 5% off".
        kitItem.setDescription(discount.getName() + " - " + discount.getDescription());
        // A discount line always defaults to a quantity of one.
        kitItem.setQtyDefault(Quantity.quantityOne);
        // Discount type AMOUNT maps to item type DISCOUNT_PERCENTAGE; every other discount type
        // maps to DISCOUNT_AMOUNT.
        if (discount.getTypeID() == ItemAdjustTypeConst.AMOUNT.getId()) {
            kitItem.setSOItemTypeID(SOItemTypeConst.DISCOUNT_PERCENTAGE.getId());
        } else {
            kitItem.setSOItemTypeID(SOItemTypeConst.DISCOUNT_AMOUNT.getId());
        }
        // Discount lines always get UOM EACH, code "ea", regardless of the discount.
        UOM uom = FBObjectFactory.createUOM();
        uom.setUOMID(UOMConst.EACH.getId());
        uom.setCode("ea");
        uom.setName("Each");
        kitItem.setUOM(uom);
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();

        // Finish is disabled while this step is shown.
        setFinishButtonEnabled(false);

        // Reselects a discount that is already on the kit item, as when the user returns to this
        // step.
        if (kitItem.getDiscount() != null && kitItem.getDiscount().getID() > 0) {
            cboDiscount.setSelectedID(kitItem.getDiscount().getID());
        }

        cboDiscount.requestFocus();
    }

    public void onDestroy() {
        // Removes the listener registered in the constructor from the same source list.
        eveManager.unregisterDataChangeListener(DiscountModule.SOURCE_ITEM_LIST, discountComboListener);
    }

    public Discount getDiscount() {
        return discount;
    }

    private void initComponents() {
        lblDiscount = new JLabel();
        cboDiscount = new JLookupComboBox();
        lblSpacer = new JLabel();

        setName("ProductsStpProductPnl");
        setLayout(new GridBagLayout());

        lblDiscount.setText("Discount:");
        lblDiscount.setName("");
        // Anchor 17 is WEST, and fill 0 keeps the label and combo at their preferred sizes.
        add(lblDiscount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(2, 10, 0, 0), 0, 0));

        cboDiscount.setModel(new DefaultComboBoxModel<>(new String[] { }));
        cboDiscount.setName("");
        cboDiscount.setPreferredSize(new Dimension(200, 22));
        add(cboDiscount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(2, 10, 0, 0), 0, 0));

        lblSpacer.setName("lblSpacer");
        // The empty spacer at column 2, row 1 takes all extra width and height through its 1.0
        // weights, which pushes the label and combo to the top left.
        add(lblSpacer, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
    }

}
