/*
 * Provides the first step of the product-first RMA wizard, where the user picks a product and how
 * the sale should be verified. Each change of the product selection asks the wizard to fetch that
 * product's details, which decide whether the tracking verification option is offered. On
 * validation the step writes the product number and ID into the shared RMA item. The wizard then
 * reads the two query methods to decide which steps follow.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProductStep extends WizardStep {

  private EVEManager eveManager;
  private RMAItem rmaItem;
  /**
   * Used both to fetch product details and to read the fetched part back.
   */
  private NewRMAWizard wiz;

  public ProductStep(EVEManager eveManager, RMAItem rmaItem, NewRMAWizard wiz, Integer customerId) {
    // Runs before the fields are set, so the radio buttons exist when the default choice below is
    // applied.
    initComponents();
    this.eveManager = eveManager;
    this.rmaItem = rmaItem;
    this.wiz = wiz;
    // The system property overrides the "verify by order" default set in initComponents.
    if (SystemPropertyConst.RMA_VERIFY_SO.getBoolean())
      rbnVerifyOrder.setSelected(true);
    else
      rbnNoVerify.setSelected(true);
    // Hidden until a tracked product is chosen.
    rbnVerifyTracking.setVisible(false);
    pnlProduct.init(false, true, true);
    pnlProduct.getComboBox().addChangeListener(new ChangeListener() {
		
    	  @Override
    	    public void stateChanged(ChangeEvent e) {
    		  	cboProductItemStateChanged();
    	  	
    	    }
    	});
    pnlProduct.setCustomerId(customerId);
  }

  public String getStepContentTitle() { return "Select Product"; }

  public String getStepTitle() { return "Select Product"; }

  public String getStepInstructions() { return "Select the Product to add to the RMA."; }

  public boolean isStepValid() {
    int productID = pnlProduct.getSelectedID();
    // The selector reports an ID below 1 when no product is chosen.
    if (productID < 1 ) {
      setInvalidStepReason("Select a Product.", pnlProduct);
      return false;
    }
    // Kits are rejected even though they are selectable products.
    if (pnlProduct.getSelectedData().getProduct().isKit()) {
      setInvalidStepReason("Cannot select a kit on an RMA.");
      return false;
    }
    // Written only after both checks pass, so a failed check leaves the item's product unchanged.
    rmaItem.setProductNum(pnlProduct.getValue().toString());
    rmaItem.setProductID(productID);
    return true;
  }

  @Override
  public void onShow() {
    // Clears tracking left from an earlier pass, because coming back here lets the user pick
    // another product; Finish is disabled while this step shows.
    rmaItem.setTracking(null);
    setFinishButtonEnabled(false);
    pnlProduct.requestFocus();
  }

  /**
   * Read by the wizard when leaving this step; the three options share one button group, so at
   * most one of the two queries returns true.
   */
  public boolean isVerifyOrderRequested() {
    return rbnVerifyOrder.isSelected();
  }

  public boolean isVerifyTrackingRequested() {
    return rbnVerifyTracking.isSelected();
  }

  /**
   * Each valid selection triggers a server lookup through the wizard, which also refreshes the
   * wizard's part, product and tracking list.
   */
  private void cboProductItemStateChanged() {
    int productID = pnlProduct.getSelectedID();
    if (productID < 1)
      return;
    wiz.getProductInfo(productID, true);
    rbnVerifyTracking.setVisible(wiz.getPartFPO().isTrackingFlag());
    // A tracking choice that becomes hidden falls back to verifying by order, so no invisible
    // option stays selected.
    if (rbnVerifyTracking.isSelected() && !rbnVerifyTracking.isVisible())
      rbnVerifyOrder.setSelected(true);
  }

  private void initComponents() {
	JLabel lblProduct = new JLabel();
    pnlProduct = new PPStringProductNum();
    JLabel lblSpacer = new JLabel();
    IconTitleBorderPanel pnlVerify = new IconTitleBorderPanel();
    rbnVerifyOrder = new JRadioButton();
    rbnVerifyTracking = new JRadioButton();
    rbnNoVerify = new JRadioButton();

    this.setName("this");
    this.setLayout(new GridBagLayout());

    lblProduct.setText("Product:");
    lblProduct.setName("lblProduct");
    this.add(lblProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

    pnlProduct.setName("RMANewProductProductcbo");
    this.add(pnlProduct, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

    lblSpacer.setName("lblSpacer");
    // The spacer takes the spare width and height, keeping the other controls at the top-left.
    this.add(lblSpacer, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    pnlVerify.setBorder(new TitledBorder(null, "Verify Product Sold", TitledBorder.LEADING, TitledBorder.TOP));
    pnlVerify.setTitle("Verify Product Sold");
    pnlVerify.setType(IconTitleBorderPanel.IconConst.Items);
    pnlVerify.setName("pnlVerify");
    pnlVerify.setLayout(new GridBagLayout());

    rbnVerifyOrder.setSelected(true);
    rbnVerifyOrder.setText("Verify by order");
    rbnVerifyOrder.setMargin(new Insets(0, 0, 0, 0));
    rbnVerifyOrder.setName("RMANewProductVerifyOrderrdb");
    pnlVerify.add(rbnVerifyOrder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

    rbnVerifyTracking.setText("Verify by tracking information");
    rbnVerifyTracking.setMargin(new Insets(0, 0, 0, 0));
    rbnVerifyTracking.setName("RMANewProductVerifyTrackingrdb");
    pnlVerify.add(rbnVerifyTracking, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

    rbnNoVerify.setText("Do not verify");
    rbnNoVerify.setMargin(new Insets(0, 0, 0, 0));
    rbnNoVerify.setName("RMANewProductNoVerifyrdb");
    pnlVerify.add(rbnNoVerify, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

    this.add(pnlVerify, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 6, 0, 6), 0, 0));

    // Groups the three options so selecting one clears the others.
    ButtonGroup grpVerify = new ButtonGroup();
    grpVerify.add(rbnVerifyOrder);
    grpVerify.add(rbnVerifyTracking);
    grpVerify.add(rbnNoVerify);
  }
  private PPStringProductNum pnlProduct;
  private JRadioButton rbnNoVerify;
  private JRadioButton rbnVerifyOrder;
  private JRadioButton rbnVerifyTracking;
}
