package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.filters.FBFilterDiscount;
import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard step in which the user picks the discount to apply to the preceding SO line item.
 */
public class AddDiscountStep extends WizardStep {
  private SOItem            soItem = null;

  private JLabel            discountLabel;
  private JPanel            jPanel1;
  private FBComboBox<DiscountRowData> discountLookupComboBox;

  /**
   * Creates a new AddDiscountStep
   */
  public AddDiscountStep(SOItem soItem) {
    this.soItem = soItem;
    initComponents();
    // Must run after initComponents, which creates the combo box that the filter and column
    // settings are attached to.
    discountLookupComboBox.setFilter(new FBFilterDiscount(), DiscountRowData.getSettings());
  }

  /**
   * Retrieve the content title for the step.
   */
  public String getStepContentTitle() {
    return "Discount";
  }

  /**
   * Retrieve the name of the step as it appears in the header panel.
   */
  public String getStepTitle() {
    return getStepContentTitle();
  }

  /**
   * Retrieve short instructions to display at the top of the step.
   */
  public String getStepInstructions() {
    return "Select the discount to be applied to the previous SO line item.";
  }

  /**
   * Determines if the information in this step is valid.
   *
   * @return Returns true if the user data is valid or false if the
   *         data is invalid.
   */
  public boolean isStepValid() {
    // An id of 0 or less means nothing is selected. Validation only checks the selection; the
    // discount is stored on hide.
    if (discountLookupComboBox.getSelectedID() <= 0) {
      discountLookupComboBox.requestFocusInWindow();
      setInvalidStepReason("A discount must first be selected.");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Show the help dialog.
   */
  public void showHelp() {
  }

  @Override
  public void onShow() {
    discountLookupComboBox.requestFocus();
  }

  public void onHide() {
    // Writes the selected id on every hide, even when the step failed validation, so an id of 0 or
    // less can reach the SO item.
    soItem.setDiscount(discountLookupComboBox.getSelectedID(), null);
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    discountLabel = new JLabel();
    discountLookupComboBox = new FBComboBox<>();
    jPanel1 = new JPanel();

    setName("this");
    setLayout(new GridBagLayout());

    discountLabel.setText("Discount:");
    discountLabel.setName("discountLabel");
    add(discountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(0, 2, 0, 0), 0, 0));

    discountLookupComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    discountLookupComboBox.setMaximumSize(new Dimension(300, 21));
    discountLookupComboBox.setMinimumSize(new Dimension(150, 21));
    discountLookupComboBox.setName("SOAddSOItemDiscountComboBox");
    discountLookupComboBox.setPreferredSize(new Dimension(250, 21));
    // A weight of 2.0 with fill NONE gives this column the extra width without stretching the box.
    add(discountLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(2, 10, 0, 0), 0, 0));

    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout());
    // Filler panel that takes the remaining space so the controls stay at the top.
    add(jPanel1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
  }

}
