/*
 * Wizard step that lists the associated price types in a lookup combo box and records the chosen
 * type ID on the shared SOItem. The constructor builds the components before filling the list,
 * since getPriceTypes writes into the combo box that initComponents creates. onShow resets the
 * selection to the first entry, isStepValid accepts only a positive selected ID, and onHide copies
 * that ID into the item.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.fbo.product.AssociatedPrice;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This step is responsible for selecting an associated price type.
 */
public class AddAssocPriceStep extends WizardStep {
  private SOItem soItem = null;
  private EVEManager eveManager;
  private JLabel assocPriceTypeLabel;
  private JLookupComboBox assocPriceTypesLookupComboBox;
  private JPanel jPanel1;

  public AddAssocPriceStep(SOItem soItem, EVEManager eveManager) {
    this.eveManager = eveManager;
    this.soItem = soItem;
    initComponents();
    getPriceTypes();
  }

  private void getPriceTypes() {
    // The returned list is cast to a typed ArrayList. Each AssociatedPrice becomes a
    // DefaultListItem that pairs its type ID with its display name, and that ID is what
    // getSelectedID later returns.
    ArrayList<AssociatedPrice> assocPriceTypes = (ArrayList<AssociatedPrice>) ProductModuleClient.getAssocPriceTypeListOld(eveManager);
    ArrayList assocPriceTypesLI = new ArrayList();
    for (AssociatedPrice type : assocPriceTypes) {
      DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
      assocPriceTypesLI.add(dli);
    }
    assocPriceTypesLookupComboBox.setData(assocPriceTypesLI);

  }

  private void initComponents() {
    assocPriceTypeLabel = new JLabel();
    assocPriceTypesLookupComboBox = new JLookupComboBox();
    jPanel1 = new JPanel();
    setName("this");
    setLayout(new GridBagLayout());

    assocPriceTypeLabel.setText("Associated Price Type:");
    assocPriceTypeLabel.setName("assocPriceTypeLabel");
    add(assocPriceTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0,
        0));

    assocPriceTypesLookupComboBox.setFont(new java.awt.Font("Dialog", 0, 11));
    assocPriceTypesLookupComboBox.setMaximumSize(new java.awt.Dimension(300, 21));
    assocPriceTypesLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
    assocPriceTypesLookupComboBox.setName("SOAddSOItemAssociatPriceTypeCmbx");
    assocPriceTypesLookupComboBox.setPreferredSize(new java.awt.Dimension(250, 21));
    add(assocPriceTypesLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(2, 10, 0, 0), 0, 0));

    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout());

    // The empty panel spans both columns with weight 1.0 in each direction, so it takes all spare
    // space and keeps the label and combo box pinned to the top row.
    add(jPanel1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

  }

  public String getStepContentTitle() {
    return "Associated Price";
  }

  public String getStepTitle() {
    return getStepContentTitle();
  }

  public String getStepInstructions() {
    return "Select the associated price type to be used.";
  }

  public boolean isStepValid() {
    // Zero and negative IDs both count as no selection, so a type must carry a positive ID to
    // pass.
    return assocPriceTypesLookupComboBox.getSelectedID() > 0;
  }

  public void showHelp() {
  }

  @Override
  public void onShow() {
    // This runs on every show, so any earlier choice is replaced by the first entry before focus
    // moves to the editor.
    assocPriceTypesLookupComboBox.setSelectedToFirstItem();
    assocPriceTypesLookupComboBox.getEditor().getEditorComponent().requestFocus();
  }

  public void onHide() {
    // The selected ID is written as it stands; this method does no check of its own, and within
    // this class only isStepValid tests the value.
    soItem.setAssocPriceType(assocPriceTypesLookupComboBox.getSelectedID());
  }

  @Override
  public String getInvalidStepReason() {
    return "An associated price type must first be selected.";
  }

}
