/*
 * Wizard step where the user picks a kit and a quantity of it; the wizard then reads getKitId,
 * getUomId and getQuantity. The kit combo is filtered to kit products, and choosing a kit points
 * the shared UOM filter at that product's UOM. The UOM row is built but hidden, and its combo is
 * preset to ID 1, so getUomId returns that preset unless other code changes it. validateStep
 * rejects a missing kit or UOM, a quantity of zero or less, and a fractional quantity when the kit
 * product's UOM is integral.
 */
package com.peldatec.client.modules.part.wizards.additem;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.product.filters.FBFilterProduct;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbo.UOM;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddItemKitStep extends FBWizardStep {
	private static final String TITLE = "Add new item";
	private static final String DESCRIPTION = "Select a part to add to the order.";

	/**
	 * Shared with cboUom's filter; the kit listener updates its conversion UOM so the UOM list
	 * follows the selected kit.
	 */
	private FBFilterUOM filterUOM = new FBFilterUOM();

	// <editor-fold desc="Swing Controls">
	private javax.swing.JPanel pnlContent;
	private FBComboBox<ProductSearchRowData> cboKit;
	private javax.swing.JLabel lblUom;
	private FBComboBox<UOMRowData> cboUom;
	private FBTextFieldQuantity txtQuantity;
    // </editor-fold>

	public AddItemKitStep() {
		super(TITLE, DESCRIPTION);
		initComponents();

		FBFilterProduct kitFilter = new FBFilterProduct(false);
		// Limits the kit combo's search to products flagged as kits.
		kitFilter.setOnlyKits(true);
		cboKit.setFilter(kitFilter, ProductSearchRowData.getSettings());
		cboKit.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Runs on every selection change and reads the selected kit's product UOM; unlike
				// the part step, it does not reselect the UOM combo.
				ProductSearchImpl productSearch = cboKit.getSelectedData().getProduct();
				filterUOM.setConversionUOMID(productSearch.getProductUOMID());
			}
		});

		cboUom.setFilter(filterUOM, UOMRowData.getSettings());
		// Preselects UOM ID 1 so the UOM check in validateStep passes even though the user never
		// sees this combo.
		cboUom.setSelectedID(1);
		// Both the label and the combo are hidden, so the user cannot change the UOM on this step.
		lblUom.setVisible(false);
		cboUom.setVisible(false);
	}

	public int getKitId() {
		return cboKit.getSelectedID();
	}

	public int getUomId() {
		return cboUom.getSelectedID();
	}

	public Quantity getQuantity() {
		return txtQuantity.getQuantity();
	}

	@Override
	public void validateStep() throws FbiException {
		// IDs below 1 mean nothing is selected; the kit check runs first because the integral
		// check below reads the selected kit's data.
		int kitId = cboKit.getSelectedID();
		if(kitId < 1) {
			throw new FbiException("You must select a kit.");
		}
		if(getUomId() < 1) {
			throw new FbiException("You must select a UOM.");
		}
		// lessThanOrEqualTo against zero rejects 0 and any negative value; the field is also set
		// to positive-only in initComponents.
		if(txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.quantityZero)) {
			throw new FbiException("You must enter a quantity of at least one.");
		}
		ProductSearchImpl productSearch = cboKit.getSelectedData().getProduct();
		// The integral rule uses the kit product's own UOM, not the hidden combo's: with an
		// integral UOM, 2 passes and 2.5 fails, and a UOM that cannot be found fails with the same
		// message.
		UOM uom = UOMUtil.getUOM(productSearch.getProductUOMID());
		if((uom == null) || (uom.isIntegral() && !txtQuantity.getQuantity().isIntegral() )) {
			// Like the checks above, this is an FbiException, so it passes through the method's
			// declared throws.
			throw new FbiException("Quantity value must be integral when the selected product has a unit of measure of type 'Each'.");
		}
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
	}

// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlContent = new javax.swing.JPanel();
        javax.swing.JLabel lblKit = new javax.swing.JLabel();
        cboKit = new com.dortevia.gui.combobox.FBComboBox();
        lblUom = new javax.swing.JLabel();
        cboUom = new com.dortevia.gui.combobox.FBComboBox();
        javax.swing.JLabel lblQty = new javax.swing.JLabel();
        txtQuantity = new com.dortevia.gui.textfield.FBTextFieldQuantity();

        pnlContent.setName("pnlContent"); // NOI18N
        pnlContent.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 318, 0};
        ((java.awt.GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        lblKit.setText("Kit:");
        lblKit.setName("lblKit"); // NOI18N
        pnlContent.add(lblKit, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        cboKit.setName("cboKit"); // NOI18N
        pnlContent.add(cboKit, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblUom.setText("UOM:");
        lblUom.setName("lblUom"); // NOI18N
        pnlContent.add(lblUom, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        cboUom.setName("cboUom"); // NOI18N
        pnlContent.add(cboUom, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblQty.setText("Quantity:");
        lblQty.setName("lblQty"); // NOI18N
        pnlContent.add(lblQty, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        // Starts at 1 so a user who only picks a kit passes the quantity check.
        txtQuantity.setText("1");
        txtQuantity.setAllowPositiveOnly(true);
        txtQuantity.setName("txtQuantity"); // NOI18N
        pnlContent.add(txtQuantity, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }// </editor-fold>//GEN-END:initComponents
}
