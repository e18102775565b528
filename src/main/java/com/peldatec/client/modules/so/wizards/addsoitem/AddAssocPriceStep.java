/*
 * Wizard step that lets the user pick an associated price type for the SO item being added. The
 * constructor builds the form, then loads the price types through ProductModuleClient into the
 * lookup combo box as id/name items. onShow resets the selection to the first item. isStepValid
 * rejects a non-positive selected id and otherwise writes that id onto the shared SOItem, so the
 * item receives a price type only when this step validates.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.fbo.product.AssociatedPrice;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddAssocPriceStep extends WizardStep {
  private SOItem          soItem           = null;
  private EVEManager      eveManager       = null;
  private JLabel          assocPriceTypeLabel;
  private JPanel          jPanel1;
  private JLookupComboBox assocPriceTypesLookupComboBox;

  /**
   * eveManager must be stored and initComponents must run before getPriceTypes. That method passes
   * eveManager to the lookup and fills the combo box that initComponents creates.
   */
  public AddAssocPriceStep(SOItem soItem,
                           EVEManager eveManager) {
    this.eveManager = eveManager;
    this.soItem = soItem;
    initComponents();
    getPriceTypes();
  }

  @SuppressWarnings("unchecked")
  private void getPriceTypes() {
    ArrayList<AssociatedPrice> assocPriceTypes =
      ProductModuleClient.getAssocPriceTypeListOld(eveManager);
    // A raw list, which is why the method suppresses unchecked warnings.
    ArrayList assocPriceTypesLI = new ArrayList();
    for (AssociatedPrice type : assocPriceTypes) {
      // Each item carries the price type id as its selection id and the type name as its display
      // text. isStepValid reads the id back through getSelectedID.
      DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
      assocPriceTypesLI.add(dli);
    }
    assocPriceTypesLookupComboBox.setData(assocPriceTypesLI);
  }

  /**
   * Retrieve the content title for the step.
   */
  public String getStepContentTitle() {
    return "Associated Price";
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
    return "Select the associated price type to be used.";
  }

  /**
   * Determines if the information in this step is valid.
   *
   * @return Returns true if the user data is valid or false if the
   * data is invalid.
   */
  public boolean isStepValid() {
    // A selected id of zero or below is treated as no choice. Focus moves to the combo box so the
    // user can correct it.
    if (assocPriceTypesLookupComboBox.getSelectedID() <= 0) {
      assocPriceTypesLookupComboBox.requestFocusInWindow();
      setInvalidStepReason("An associated price must first be selected.");
      return false;
    } else {
      // Validation has a side effect: a passing check also stores the chosen type id on the
      // SOItem.
      soItem.setAssocPriceType(assocPriceTypesLookupComboBox.getSelectedID());
      return true;
    }
  }

  /**
   * Show the help dialog.
   */
  public void showHelp() {}

  @Override
  public void onShow() {
    // The selection is reset every time the step is shown, so a choice made on an earlier visit is
    // replaced by the first item.
    assocPriceTypesLookupComboBox.setSelectedToFirstItem();
    assocPriceTypesLookupComboBox.getEditor().getEditorComponent().requestFocus();
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    assocPriceTypeLabel = new JLabel();
    assocPriceTypesLookupComboBox = new JLookupComboBox();
    jPanel1 = new JPanel();

    setName("this");
    setLayout(new GridBagLayout());

    assocPriceTypeLabel.setText("Associated Price Type:");
    assocPriceTypeLabel.setName("assocPriceTypeLabel");
    add(assocPriceTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 2, 0, 0),
                                                    0, 0));

    assocPriceTypesLookupComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    assocPriceTypesLookupComboBox.setMaximumSize(new Dimension(300, 21));
    assocPriceTypesLookupComboBox.setMinimumSize(new Dimension(150, 21));
    assocPriceTypesLookupComboBox.setName("SOAddSOItemAssociatPriceTypeCmbx");
    assocPriceTypesLookupComboBox.setPreferredSize(new Dimension(250, 21));
    add(assocPriceTypesLookupComboBox,
        new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(2, 10, 0, 0),
                               0, 0));

    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout());
    // This empty panel has weights of 1.0 and absorbs the spare space, which keeps the label and
    // combo box pinned to the top row.
    add(jPanel1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));

  }

}
