/*
 * Takes one money value, the part's standard cost per unit, and stores it on the shared
 * NewPartHelper's part only when isStepValid accepts it; onShow readies the field for typing and
 * getSummary echoes the entered amount.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.util.Money;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

public class CostStep extends WizardStep implements Summarizable
{
	private NewPartHelper helper;

	private javax.swing.JLabel jLabel1;
	private com.dortevia.gui.textfield.FBTextFieldMoney costEdit;

	/**
	 * The label text given in initComponents is replaced here by "Cost:".
	 */
	public CostStep(NewPartHelper helper)
	{
        this.helper = helper;
		initComponents();

		jLabel1.setText("Cost:");

		ComponentController cc = new ComponentController();
		cc.registerComponent(costEdit, true, true, true);
	}

  @Override
  public String getSummary()
  {
    StringBuilder s = new StringBuilder();

    s.append("Cost: ").append(costEdit.getMoney()).append("\n");

    return s.toString();
  }

  @Override
  public String getStepContentTitle()
  {
    return "Set the cost per unit";
  }

  @Override
  public String getStepInstructions()
  {
    return "Select the cost of this part per unit.  It will be used to determine the cost this part adds to a bill of materials";
  }

  @Override
  public String getStepTitle()
  {
    return "Set Cost";
  }


  /**
   * Accepts zero and any positive amount. An empty or negative field shows an error dialog,
   * reselects the field for retyping and leaves the part's cost unchanged.
   */
  @Override
  public boolean isStepValid()
  {
    Money cost = getCost();

    if(cost!= null && !cost.isNegative()){
      helper.getPart().setStdCost(cost);
      return true;
    }

    UtilGui.showErrorMessageDialog("Please enter a positive value", "Invalid cost");
    costEdit.requestFocus();
    costEdit.selectAll();
    return false;
  }

  @Override
  public void onShow()
  {
    // Focusing and selecting the whole value lets typing overwrite the current cost at once.
    costEdit.requestFocus();
    costEdit.selectAll();
    costEdit.setShowMaxDecimals(true);
  }

	/**
	 * Returns whatever the field holds, which may be null when it is empty, as the check in
	 * isStepValid allows for.
	 */
	public Money getCost()
	{
    return costEdit.getMoney();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
    jLabel1 = new javax.swing.JLabel();
    costEdit = new com.dortevia.gui.textfield.FBTextFieldMoney();

    setName("this"); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    jLabel1.setText("Average Unit Cost:");
    jLabel1.setName("jLabel1"); // NOI18N
    add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

    costEdit.setMinimumSize(new java.awt.Dimension(121, 21));
    costEdit.setName("PartNewCostAverageUnitCosttxt");
    costEdit.setPreferredSize(new java.awt.Dimension(121, 21));
    add(costEdit, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

  }//GEN-END:initComponents

}
