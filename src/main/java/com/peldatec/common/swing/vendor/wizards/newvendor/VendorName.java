package com.peldatec.common.swing.vendor.wizards.newvendor;

import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Insets;
import java.util.ResourceBundle;

/**
 * VendorName - the first step in the new wizard - takes the vendor's name
 */
public class VendorName extends WizardStep {

	private NewVendorManager manager;
	
	private ResourceBundle bundle;

	/**
	 * Creates the vendor name step
	 */
    public VendorName(NewVendorManager manager) {
		initComponents();
		bundle = ResourceBundle.getBundle("vendor");
		this.manager = manager;
		// Vendor names are capped at 41 characters.
		vendorName.setMaxCharacters(41);
	}

	public void clear() {
		vendorName.setText("");
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents()
	{java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("vendor"); // NOI18N
		jLabel1 = new javax.swing.JLabel();
		vendorName = new FBTextField();
		jLabel2 = new javax.swing.JLabel();

		setName("this"); // NOI18N
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(bundle.getString("VendorName.jLabel1.text")); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N
		add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0)); // jLabel1
		vendorName.setName("VendorNewVendorNametxt"); // NOI18N
		vendorName.setPreferredSize(new java.awt.Dimension(200, 19));
		add(vendorName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0)); // vendorName
		jLabel2.setName("jLabel2"); // NOI18N
		add(jLabel2, new java.awt.GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0)); // jLabel2
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;
	private FBTextField vendorName;
	private javax.swing.JLabel jLabel2;

	// End of variables declaration//GEN-END:variables

	/**
	 * Get the step content title.
	 * 
	 */
	@Override
	public String getStepContentTitle() {
		return bundle.getString("VendorName.getStepContentTitle");
	}

	/**
	 * Get the step instructions.
	 * 
	 */
	@Override
	public String getStepInstructions() {
		return bundle.getString("VendorName.getStepInstructions");
	}

	/**
	 * Get the step title.
	 * 
	 */
	@Override
	public String getStepTitle() {
		return bundle.getString("VendorName.getStepTitle");
	}

	private String getVendorName() {

		// A name made only of whitespace counts as empty and gives null; otherwise the untrimmed
		// text is returned, so surrounding spaces are kept.
		if (vendorName.getText().trim().length() == 0
				|| vendorName.getText().trim().equals(""))
			return null;

		return vendorName.getText();
	}

	/**
	 * Checks to see if the step is valid.
	 * 
	 */
	@Override
	public boolean isStepValid() {

		String vendorTempName = getVendorName();

		if (vendorTempName == null) {
			setInvalidStepReason(bundle.getString("VendorName.isStepValid"));
			return false;
		}

		// This makes a blocking server call on every validation, and a failed check is reported as
		// a duplicate name.
		if (!manager.isNameUnique(vendorTempName)) {
			// The message depends on whether vendor and customer names may be shared; both cases
			// still reject the name.
			if(!SystemPropertyConst.VENDOR_VENDOR_AND_CUSTOMER_NOT_UNIQUE.getBoolean())
				setInvalidStepReason(bundle.getString("VendorName.isStepValid.ifUnique"));
			else
				setInvalidStepReason(bundle.getString("VendorName.isUniqueElse"));
			return false;
		}

		return true;
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#onHide()
	 */
	@Override
	public void onHide() {
		// Stores null when the field is blank, though isStepValid rejects that before the wizard
		// moves on.
		manager.getVendor().setName(getVendorName());
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow() {
		// An unnamed vendor gives a null name, which clears the field.
		if (manager.getVendor() != null)
			vendorName.setText(manager.getVendor().getName());

		vendorName.requestFocus();
		// Selecting all the text lets typing replace a name that was shown again after going back.
		vendorName.selectAll();
	}
}
