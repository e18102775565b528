/*
 * Wizard step that lets the user pick an inventory part and stores that part's full record in the
 * shared adjustment data. At construction the part panel is limited to inventory-type parts.
 * Validation rejects an empty selection or a selected row of another type. On Next the record is
 * fetched through the business logic and placed in AdjustData, where the later steps read it.
 */
package com.peldatec.client.modules.inventory.wizards.cycle;

import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.data.inventory.AdjustData;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Step for part selection
 * 
 */
public class PartStep extends WizardStep {
  /**
   * Shared business logic; its AdjustData carries the chosen part on to the following steps.
   */
  private InvBusinessLogic invLogic;
  private PartSearchDialog dlgPartSearch;
  private PPStringPartNum pnlPart;

  public PartStep(InvBusinessLogic logic) {
    invLogic = logic;
    initComponents();
    dlgPartSearch = new PartSearchDialog(null);
    dlgPartSearch.filterType(PartTypeConst.INVENTORY.getId());
    List<PartTypeConst> typeList = new ArrayList<PartTypeConst>();
    typeList.add(PartTypeConst.INVENTORY);
    // Passing only INVENTORY limits which part types the panel offers; isStepValid still re-checks
    // the type of the selected row.
    pnlPart.init(false,false,typeList);
  }

  public String getStepContentTitle() {
    return "Part";
  }

  public String getStepTitle() {
    return "Select the part.";
  }

  public String getStepInstructions() {
    return "Select the part whose quantity is being adjusted.";
  }

  /**
   * Fails when the selected ID is zero or below, or when a selected row exists and its type is not
   * inventory; a missing row alone does not fail the step if the ID is positive.
   */
  public boolean isStepValid() {
    boolean valid = true;
    int partID = pnlPart.getSelectedID();
    PartSearchRowData selectedData = null;
    if (pnlPart.getSelectedData() != null) {
      selectedData = pnlPart.getSelectedData();
    }
    if (partID <= 0 || (selectedData != null && selectedData.getPartSearch().getTypeID() != PartTypeConst.INVENTORY.getId())) {
      setInvalidStepReason("You must select a part from the list.");
      valid = false;
    }
    return valid;
  }

  public void onNext() {
    setPart(pnlPart.getSelectedID());
  }

  /**
   * Fetches the full part record for the ID, stores it in the shared AdjustData for later steps
   * and mirrors the ID back into the panel, so calling it from outside also presets the selection.
   */
  public void setPart(int partID) {
    AdjustData adjustData = invLogic.getAdjustData();
    PartFPO partFpo = invLogic.sendGetPartRecord(partID);
    adjustData.setPart(partFpo);
    pnlPart.setSelectedID(partID);
  }

  @Override
  public void onShow() {
    pnlPart.requestFocus();
  }

  /**
   * Two-column grid: the label sits in column 0 and the part panel in the 176-pixel column 1, with
   * the tiny trailing weight taking any leftover width.
   */
  private void initComponents() // GEN-BEGIN:initComponents
  {
    JLabel lblPart = new JLabel();
    pnlPart = new PPStringPartNum();
    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWidths = new int[] { 0, 176, 0 };
    ((GridBagLayout)getLayout()).rowHeights = new int[] { 0, 0 };
    ((GridBagLayout)getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
    ((GridBagLayout)getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };
    lblPart.setText("Part:");
    lblPart.setName("lblPart");
    add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 5), 0, 0));
    pnlPart.setName("pnlPart");
    add(pnlPart, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 0, 0, 0), 0, 0));
  } // GEN-END:initComponents

}
