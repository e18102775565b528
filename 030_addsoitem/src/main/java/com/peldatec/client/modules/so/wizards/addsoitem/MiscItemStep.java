/*
 * Wizard step that collects a description, quantity, unit of measure and unit price for a
 * miscellaneous item. Its wording and the sign of the price depend on whether the SOItem's type is
 * MISC_CREDIT. The constructor lays out the fields and sets defaults of quantity one, price zero
 * and the EACH unit, with the UOM combo box fed by an FBFilterUOM built on the EVEManager.
 * isStepValid checks the inputs in a fixed order and stops at the first failure. onNext copies the
 * values into the shared SOItem; for credit items, both the price field's focus-lost handler and
 * onNext turn a positive price negative.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This step comprises the main section of the Add Misc SO Item.
 */
public class MiscItemStep extends WizardStep {
  private SOItem soItem = null;

  public MiscItemStep(SOItem soItem, EVEManager eveManager) {
    this.soItem = soItem;

    initComponents();

    qtyFormattedTextField.setQuantity(Quantity.quantityOne);

    priceFormattedTextField.setShowMaxDecimals(true);
    priceFormattedTextField.setMoney(Money.moneyZero);

    FBFilterUOM uomFilter = new FBFilterUOM(eveManager);
    cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
    // The filter is installed first, and then the EACH unit is picked by its ID as the default.
    cboUOM.setSelectedID(UOMConst.EACH.getId());

  }

  private void priceFormattedTextFieldFocusLost() {
    // Only credit items with a positive price change: 12.50 becomes -12.50. Zero or an already
    // negative amount stays as typed, and other item types keep any sign.
    if (soItem.getType() == SOItemTypeConst.MISC_CREDIT && priceFormattedTextField.getMoney().isPositive()) {
      priceFormattedTextField.setMoney(priceFormattedTextField.getMoney().negate());
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    jLabel7 = new JLabel();
    descriptionTextField = new JTextField();
    qtyLabel = new JLabel();
    jLabel10 = new JLabel();
    cboUOM = new FBComboBox();
    unitPriceLabel = new JLabel();
    priceFormattedTextField = new MoneyFormattedTextField();
    qtyFormattedTextField = new QuantityFormattedTextField();

    setName("this"); // NOI18N
    // Columns 0 to 3 and rows 0 to 2 hold the fields. The extra column 4 and row 3 carry the only
    // non-zero weights, so they absorb leftover space and keep the form packed at the top left.
    setLayout(new GridBagLayout());
    ((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 0 };
    ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
    ((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0001 };
    ((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0001 };

    jLabel7.setText("Description:"); // NOI18N
    jLabel7.setName("jLabel7"); // NOI18N
    add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

    descriptionTextField.setMinimumSize(new Dimension(200, 21));
    descriptionTextField.setName("SOAddSOItemMiscDescriptionTxtfld");
    // The description spans columns 1 to 3, so it lines up with the quantity field, the UOM label
    // and the UOM box below it.
    add(descriptionTextField, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0),
        0, 0));

    qtyLabel.setText("Quantity:"); // NOI18N
    qtyLabel.setName("qtyLabel"); // NOI18N
    add(qtyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    jLabel10.setText("UOM:"); // NOI18N
    jLabel10.setName("jLabel10"); // NOI18N
    add(jLabel10, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    cboUOM.setFont(new java.awt.Font("Dialog", 0, 11));
    cboUOM.setMinimumSize(new Dimension(31, 21));
    cboUOM.setName("SOAddSOItemMiscUOMComboBox"); // NOI18N
    cboUOM.setPreferredSize(new Dimension(100, 21));
    add(cboUOM, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

    unitPriceLabel.setText("Unit Price"); // NOI18N
    unitPriceLabel.setName("unitPriceLabel"); // NOI18N
    add(unitPriceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

    priceFormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
    priceFormattedTextField.setName("SOAddSOItemMiscUnitPriceTxtFiled"); // NOI18N
    priceFormattedTextField.addFocusListener(new java.awt.event.FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        priceFormattedTextFieldFocusLost();
      }
    });
    add(priceFormattedTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
        0, 5), 0, 0));

    qtyFormattedTextField.setMinimumSize(new Dimension(100, 21));
    qtyFormattedTextField.setName("SOAddSOItemMiscQuantityTxtFiled"); // NOI18N
    qtyFormattedTextField.setPreferredSize(new Dimension(150, 21));
    // Although it is added last, its constraints place it in row 1, column 1, between the Quantity
    // label and the UOM label; the order of insertion does not move it.
    add(qtyFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
  }// </editor-fold>//GEN-END:initComponents

  /* (non-Javadoc)
   * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
   */
  public String getStepContentTitle() {
    // Both titles contain a newline, so the text is split over two lines wherever it is shown.
    if (soItem.getType() == SOItemTypeConst.MISC_CREDIT) {
      return "Miscellaneous credit item \ndetails";
    } else {
      return "Miscellaneous item \ndetails";
    }
  }

  /**
   * @see com.jdc.components.wizard.WizardStep#getStepTitle()
   */
  public String getStepTitle() {
    return getStepContentTitle();
  }

  /**
   * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
   */
  public String getStepInstructions() {
    if (soItem.getType() == SOItemTypeConst.MISC_CREDIT) {
      return "Specify the information for the miscellaneous credit Sales Order item." ;
    } else {
      return "Specify the information for the miscellaneous Sales Order item." ;
    }

  }

  public boolean isStepValid() {
    // The zero-price check is on only when the system property "Confirm SO Item Cost Zero" equals
    // "true" after trimming; if the property is absent or has any other value, the check is off.
    boolean confirmZeroMoney = System.getProperty("Confirm SO Item Cost Zero") != null
        && System.getProperty("Confirm SO Item Cost Zero").trim().equals("true");
    // Because of short-circuiting, the dialog appears only when the check is on and the price is
    // zero, and it appears again on every call that meets those conditions. Only an explicit No
    // fails the step; Yes, or closing the dialog, lets validation go on to the next checks.
    if (confirmZeroMoney && priceFormattedTextField.getMoney().isZero() && JOptionPane.showConfirmDialog(this,
        "Are you sure that you want to set the price to zero?", "Price is Zero", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
      priceFormattedTextField.requestFocus();
      setInvalidStepReason("You must specify an amount greater than zero for Price.");
      return false;
    } else if (descriptionTextField.getText() == null || descriptionTextField.getText().equals("")) {
      setInvalidStepReason("A description must be entered to add the Item.");
      descriptionTextField.requestFocus();
      return false;
    } else if (cboUOM.getSelectedID() <= 0) {
      setInvalidStepReason("A UOM must be selected.");
      cboUOM.requestFocus();
      return false;
    } else if (qtyFormattedTextField.getQuantity() == null) {
      setInvalidStepReason("A Quantity must be entered.");
      qtyFormattedTextField.requestFocus();
      return false;
    } else {
      Quantity newQty = qtyFormattedTextField.getQuantity();
      // For the EACH unit the quantity must be whole: 3 passes and 2.5 fails, while other units
      // accept fractions. Unlike the earlier branches, this one moves focus to no field.
      if (cboUOM.getSelectedID() == UOMConst.EACH.getId() && !newQty.isIntegral()) {
        setInvalidStepReason("Quantity must convert correctly to each.");
        return false;
      }
    }
    return true;
  }

  @Override
  public void onShow() {
    ComponentController componentController = getComponentController();
    componentController.registerComponent(descriptionTextField, true, true);
    componentController.registerComponent(qtyFormattedTextField, true, true);
    componentController.registerComponent(priceFormattedTextField, true, true);

    // Adds the controller as a listener on every show, removing any earlier registration first so
    // it is attached only once.
    cboUOM.removeActionListener(componentController);
    cboUOM.addActionListener(componentController);

    descriptionTextField.requestFocus();
  }

  public void onNext() {
    // The values are read from the fields as they stand. The unit price is stored first and then
    // read back from the item for the sign check below.
    soItem.setDescription(descriptionTextField.getText());
    soItem.setUOMID(cboUOM.getSelectedID());
    soItem.setQuantity(qtyFormattedTextField.getQuantity());
    soItem.setUnitPrice(priceFormattedTextField.getMoney());
    soItem.setItemTaxRateBySoOrRecord(null);

    // This repeats the focus-lost rule on the stored value, so a positive credit price is negated
    // even if the field never lost focus after its last edit. An already negative price is
    // untouched, so the result is the same either way.
    if (soItem.getType() == SOItemTypeConst.MISC_CREDIT && soItem.getUnitPrice().isPositive()) {
      soItem.setUnitPrice(soItem.getUnitPrice().negate());
    }
  }

  // Variables declaration//GEN-BEGIN:variables
  private JLabel jLabel7;
  private JTextField descriptionTextField;
  private JLabel qtyLabel;
  private JLabel jLabel10;
  private FBComboBox<UOMRowData> cboUOM;
  private JLabel unitPriceLabel;
  private MoneyFormattedTextField priceFormattedTextField;
  private QuantityFormattedTextField qtyFormattedTextField;
  // End of variables declaration//GEN-END:variables

}
