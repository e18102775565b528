/*
 * Offers a combo box of pricing rules as the first wizard step and gates the NEXT button on there
 * being a selection. setPricingRules fills the combo box from a supplied list, and
 * setPricingRuleID can then preselect one by id. Both setupWizardButtons and the combo box change
 * handler apply the same rule: event code 3301 for NEXT when a rule is selected, 3302 when none
 * is. validateStep repeats that check and throws when nothing is chosen.
 */
package com.peldatec.client.modules.pricingrule.wizards.updateProductPrices;

import com.peldatec.client.modules.pricingrule.data.PricingRuleFilter;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectPricingRuleStep extends FBWizardStep
{
	/**
	 * Title and description are passed to the base step constructor.
	 */
	private static final String title = "Select Pricing Rule";
	private static final String description = "Select a pricing rule to update the associated Product(s) list prices.";

	public SelectPricingRuleStep()
	{
		super(title, description);
		initComponents();
	}
	
	/**
	 * Re-initialises the combo box on every call before installing a filter built from the given
	 * list, so the list should be set before preselecting an id.
	 */
	public void setPricingRules(List<PricingRuleRowData> pricingRuleRowDataList)
	{
		PricingRuleRowData.initComboBox(pricingRuleFBComboBox);
		pricingRuleFBComboBox.setFilter(new PricingRuleFilter(pricingRuleRowDataList), PricingRuleRowData.getSettings(false));
	}

	/**
	 * Calls the change handler directly after selecting, so NEXT follows the new selection whether
	 * or not setSelectedID fires the listener.
	 */
	public void setPricingRuleID(int pricingRuleID)
	{
		pricingRuleFBComboBox.setSelectedID(pricingRuleID);
		pricingRuleFBComboBoxStateChanged();
	}

	public PricingRuleRowData getSelectedPricingRule()
	{
		return (PricingRuleRowData)pricingRuleFBComboBox.getSelectedData();
	}

  /**
   * After the base setup, FINISH always gets code 3302; NEXT gets 3302 or 3301 depending on the
   * selection, exactly as in the change handler.
   */
  public void setupWizardButtons()
  {
    super.setupWizardButtons();
    fireButtonEvent(3302, "FINISH");

    // Next is only offered once a pricing rule is selected
    if (pricingRuleFBComboBox.getSelectedData() == null)
    {
      fireButtonEvent(3302, "NEXT");
    }
    else
    {
      fireButtonEvent(3301, "NEXT");
    }
  }

	/**
	 * Must stay in step with the NEXT branch of setupWizardButtons; both read the selection at the
	 * moment of the call.
	 */
	private void pricingRuleFBComboBoxStateChanged()
  {
    if (pricingRuleFBComboBox.getSelectedData() != null)
    {
      fireButtonEvent(3301, "NEXT");
    }
    else
    {
      fireButtonEvent(3302, "NEXT");
    }
  }

  /**
   * Second guard besides the button state: with no selection this throws a general FbiException
   * carrying the message below.
   */
  public void validateStep() throws FbiException
  {
    if (pricingRuleFBComboBox.getSelectedData() == null)
    {
      throw new FbiException(FbiMessage.GENERAL, "A Pricing Rule must be selected before continuing");
    }
  }

  /**
   * Hands the outer panel built in initComponents to the base step's content area.
   */
  protected void initContent()
  {
    addComponent(pnlContent);
  }


  private void initComponents()
  {
    ResourceBundle bundle = ResourceBundle.getBundle("swing");
    pnlContent = new JPanel();
    contentPanel = new JPanel();
    label1 = new JLabel();
    pricingRuleFBComboBox = new FBComboBox();
    // Empty panel with a null layout, placed in row 1 as a vertical spacer.
    vSpacer1 = new JPanel(null);

    //======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      pnlContent.setLayout(new BorderLayout());

      //======== contentPanel ========
      {
        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- label1 ----
        label1.setText(bundle.getString("SelectPricingRuleStep.label1.text"));
        label1.setName("label1");
        contentPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- pricingRuleFBComboBox ----
        pricingRuleFBComboBox.setPreferredSize(new Dimension(300, 21));
        pricingRuleFBComboBox.setName("pricingRuleFBComboBox");
        pricingRuleFBComboBox.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            pricingRuleFBComboBoxStateChanged();
          }
        });
        contentPanel.add(pricingRuleFBComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
          new Insets(0, 0, 5, 0), 0, 0));

        //---- vSpacer1 ----
        vSpacer1.setName("vSpacer1");
        contentPanel.add(vSpacer1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));
      }
      // Placed at NORTH so the form stays at the top of the step instead of spreading over its
      // height.
      pnlContent.add(contentPanel, BorderLayout.NORTH);
    }
  }

  private JPanel pnlContent;
  private JPanel contentPanel;
  private JLabel label1;
  private FBComboBox pricingRuleFBComboBox;
  private JPanel vSpacer1;
}
