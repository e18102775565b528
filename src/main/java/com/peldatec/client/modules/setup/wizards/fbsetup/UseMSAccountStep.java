/*
 * Wizard step that asks, with two mutually exclusive radio buttons, whether to set up a merchant
 * services account now or later, and shows two provider logos beneath the choice. The constructor
 * builds the controls and marks the step as a choice step. initContent adds the panel, and callers
 * read the answer through doMSSetup. Nothing is validated or saved by this step.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UseMSAccountStep extends FBWizardStep {

  public UseMSAccountStep() {
    super("Merchant Services",
        "Fishbowl directly links to merchant services providers for efficient credit card processing. You can setup merchant services now or you can set them up later in the Accounting Module");
    initComponents();
    // Runs after initComponents, so the radio buttons already exist when the step is flagged as a
    // choice step.
    setChoiceStep(true);
  }

  /**
   * Returns true only when setupMSrdb is selected. It starts as false because doNothingrdb is
   * preselected and the button group keeps only one of the two selected.
   */
  public boolean doMSSetup() {
    return setupMSrdb.isSelected();
  }

  // <editor-fold defaultstate="collapsed" desc="generated code">
  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
    useMSPanel = new JPanel();
    doNothingrdb = new JRadioButton();
    setupMSrdb = new JRadioButton();
    lblQBMSSetup = new JLabel();
    lblANMSsetupLabel = new JLabel();

    //======== useMSPanel ========
    {
      useMSPanel.setPreferredSize(new Dimension(549, 302));
      useMSPanel.setName("useMSPanel");
      // Row 2 has weight 1.0, so the logo row takes any extra height; the NORTH anchor keeps the
      // logos right under the text.
      useMSPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)useMSPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
      ((GridBagLayout)useMSPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
      ((GridBagLayout)useMSPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
      ((GridBagLayout)useMSPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0E-4};

      //---- doNothingrdb ----
      doNothingrdb.setText("Do this configuration Later");
      doNothingrdb.setSelected(true);
      doNothingrdb.setName("doNothingrdb");
      useMSPanel.add(doNothingrdb, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

      //---- setupMSrdb ----
      setupMSrdb.setText("<html>Connect a merchant services account with Fishbowl Inventory.  We currently offer integration with Intuit Merchant Services and Authorize.net Merchant Services.</html>");
      setupMSrdb.setName("setupMSrdb");
      // Spans three columns, and the HTML text lets the label wrap across the full panel width.
      useMSPanel.add(setupMSrdb, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

      //---- lblQBMSSetup ----
      lblQBMSSetup.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/modules/setup/images/qb_merchant_logo.png")));
      // The leading slash makes getResource look the image up from the classpath root, not
      // relative to this class's package.
      lblQBMSSetup.setName("lblQBMSSetup");
      useMSPanel.add(lblQBMSSetup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
          new Insets(20, 10, 0, 0), 0, 0));

      //---- lblANMSsetupLabel ----
      lblANMSsetupLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/modules/setup/images/authorizenet_logo.jpg")));
      lblANMSsetupLabel.setName("lblANMSsetupLabel");
      useMSPanel.add(lblANMSsetupLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
          new Insets(20, 10, 0, 0), 0, 0));

      //---- buttonGroup1 ----
      ButtonGroup buttonGroup1 = new ButtonGroup();
      // Putting both radio buttons in one group makes them mutually exclusive, which doMSSetup
      // relies on.
      buttonGroup1.add(doNothingrdb);
      buttonGroup1.add(setupMSrdb);
    }
    // JFormDesigner - End of component initialization //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
  private JPanel useMSPanel;
  private JRadioButton doNothingrdb;
  private JRadioButton setupMSrdb;
  private JLabel lblQBMSSetup;
  private JLabel lblANMSsetupLabel;
  // JFormDesigner - End of variables declaration //GEN-END:variables

  // </editor-fold>

  @Override
  public void validateStep() throws FbiException {
  }

  @Override
  protected void initContent() {
    addComponent(useMSPanel);
  }

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    // Same as the base setup, followed by a button event with code 3300 and label "FINISH".
    fireButtonEvent(3300, "FINISH");
  }

}
