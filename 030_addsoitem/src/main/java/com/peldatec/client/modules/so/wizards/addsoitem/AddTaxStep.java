/*
 * Wizard step for choosing a tax rate for the item, which must differ from the tax rate already
 * held by the so object. The constructor fetches the rate list through the EVEManager and waits
 * for the reply. It drops the entry whose ID is 0 and loads the rest into the combo box.
 * isStepValid stores the reason for a failure in errorMessage, getInvalidStepReason returns that
 * message, and onHide copies the selected ID into the SOItem.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddTaxStep extends WizardStep {
  private SOItem soItem;
  private SO so;

  /**
   * Only isStepValid sets this, to the message of its latest failing check. It is null until a
   * check has failed.
   */
  private String errorMessage;
  private static final String ERROR_NO_TAX_SELECTED = "A tax rate must be selected.";

  /**
   * Creates new form AddTaxStep
   */
  public AddTaxStep(SOItem soItem, SO so, EVEManager eveManager) {
    this.soItem = soItem;
    this.so = so;
    initComponents();

    EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
    request.add("type", 0);
    // sendAndWait makes the constructor block until the response arrives. The list is then read
    // from the SEARCH_RESULTS key, and each entry must be a TaxRateListItem or the cast below
    // fails.
    EVEvent response = eveManager.sendAndWait(request);
    ArrayList<ListItem> taxList = (ArrayList<ListItem>) response.getObject(KeyConst.SEARCH_RESULTS);
    // The index is found first and the entry is removed after the loop, because removing from the
    // list inside the for-each would break the iteration; break stops at the first ID 0. Example:
    // IDs [0, 4, 7] give taxIndex 0 and leave [4, 7]; a list with no ID 0 is left whole.
    int taxIndex = -1;
    for (ListItem listItem : taxList) {
      TaxRateListItem taxItem = (TaxRateListItem) listItem;
      if (taxItem.getID() == 0) {
        taxIndex = taxList.indexOf(taxItem);
        break;
      }
    }
    if (taxIndex > -1) {
      taxList.remove(taxIndex);
    }
    cboTaxRate.setData(taxList);
  }

  public String getStepContentTitle() {
    return "Tax Rate Line Item";
  }

  public String getStepTitle() {
    return getStepContentTitle();
  }

  public String getStepInstructions() {
    return "Select the tax rate to be applied to the previous SO line item.";
  }

  public boolean isStepValid() {
    if (cboTaxRate.getSelectedID() <= 0) {
      errorMessage = ERROR_NO_TAX_SELECTED;
      return false;
    } else if (so.getTaxRateID() == cboTaxRate.getSelectedID()) {
      errorMessage = "The selected tax rate cannot be the same as the order's tax rate.";
      return false;
    }
    return true;
  }

  @Override
  public void onShow() {
    cboTaxRate.getEditor().getEditorComponent().requestFocus();
  }

  public void onHide() {
    // This test uses >= 0, where isStepValid uses > 0. An ID of 0 is therefore written to the
    // item, while a negative ID leaves the item's tax rate unchanged.
    if (cboTaxRate.getSelectedID() >= 0) {
      soItem.setTaxRate(cboTaxRate.getSelectedID());
    }
  }

  @Override
  public String getInvalidStepReason() {
    return errorMessage;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents() {
    lblTaxRate = new JLabel();
    cboTaxRate = new JLookupComboBox();
    jPanel1 = new JPanel();

    setName("this");
    setLayout(new java.awt.GridBagLayout());

    lblTaxRate.setText("Tax Rate:");
    lblTaxRate.setName("lblTaxRate");
    add(lblTaxRate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

    cboTaxRate.setFont(new Font("Dialog", 0, 11));
    cboTaxRate.setMaximumSize(new Dimension(300, 21));
    cboTaxRate.setMinimumSize(new Dimension(150, 21));
    cboTaxRate.setName("SOAddSOItemTaxRatecmbx");
    cboTaxRate.setPreferredSize(new Dimension(250, 21));
    add(cboTaxRate, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout());

    // As in the other steps, this weighted empty panel soaks up leftover space below the first
    // row.
    add(jPanel1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }// </editor-fold>                        

  // Variables declaration                     
  private JLabel lblTaxRate;
  private JLookupComboBox cboTaxRate;
  private JPanel jPanel1;
  // End of variables declaration                   

}
