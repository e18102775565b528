/*
 * Collects the quantity, optional minimum and maximum, unit of measure and default sales-order
 * item type for one kit item in a wizard, and copies them into the shared KitItem only after every
 * check passes. Callers set the kit item type through setTypeID, which shows or hides the min/max
 * fields and the product panel, and the product through setProduct, which fills the product labels
 * and UOM. onShow loads stored values into the fields, letting values already on the kit item
 * override product defaults. onHide undoes the shipping entry that onShow may add to the SO item
 * type list.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;

public class QuantityStep extends WizardStep {

	private EVEManager eveManager;
	/**
	 * Read by onShow and written by isStepValid, so values entered here reappear when the step is
	 * shown again.
	 */
	private KitItem kitItem;
	/**
	 * Stays null until setProduct is called with a product; onShow then takes UOM and SO item type
	 * from the kit item's first option instead.
	 */
	private Product product;
	/**
	 * Stays STANDARD until setTypeID is called, so validation and field visibility follow the
	 * standard rules by default.
	 */
	private KitItemTypeConst typeID = KitItemTypeConst.STANDARD;
	/**
	 * Base list backing cboSOItemType; onShow may append shippingItem to it and onHide removes it
	 * again.
	 */
	private ArrayList<ListItem> soItemTypes;
	/**
	 * One instance is kept so the entry that onShow adds is the same object that onHide removes.
	 */
	private DefaultListItem shippingItem;
	private FBFilterUOM uomFilter;

	
	public QuantityStep(EVEManager eveManager, KitItem kitItem) {
		super();
		
		this.eveManager = eveManager;
		this.kitItem = kitItem;
		// Must run first because it creates every widget used below; cboUOM and the text fields
		// are null until then.
		initialize();
		
		uomFilter = new FBFilterUOM();
		
		// The filter is attached once here; setUOM later changes its conversion UOM ID rather than
		// replacing it.
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		
		// Starting value only; onShow overwrites it from the kit item each time the step appears.
		txtQuantity.setQuantity(Quantity.quantityOne);
		
		ComponentController cc = new ComponentController();
		cc.registerComponent(txtQuantity, true, true);
		cc.registerComponent(txtMinQuantity, true, true);
		cc.registerComponent(txtMaxQuantity, true, true);
		
		// Each entry is an id/name pair that Util turns into list items; SALE and CREDIT_RETURN
		// are always offered and DROP_SHIP only when the system property allows it.
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		list.add(new Object[] { SOItemTypeConst.SALE.getId(), SOItemTypeConst.SALE.getName() });
		list.add(new Object[] { SOItemTypeConst.CREDIT_RETURN.getId(), SOItemTypeConst.CREDIT_RETURN.getName() });
		
		if (SystemPropertyConst.SO_ALLOW_DROP_SHIP.getBoolean())
			list.add(new Object[] { SOItemTypeConst.DROP_SHIP.getId(), SOItemTypeConst.DROP_SHIP.getName() });
		
		soItemTypes = Util.convertToDefaultListItem(list);

		cboSOItemType.setRefillData(soItemTypes);
		
		// SHIPPING is built here but left out of the list; onShow adds it only for products whose
		// default SO item type is shipping.
		shippingItem = new DefaultListItem(SOItemTypeConst.SHIPPING.getId(), SOItemTypeConst.SHIPPING.getName());
	}

	public String getStepContentTitle() {
		return "Quantity";
	}

	public String getStepTitle() {
		return "Quantity";
	}

	public String getStepInstructions() {
		
		if (typeID == KitItemTypeConst.STANDARD || typeID == KitItemTypeConst.VARIABLE)
			return "Specify the Quantity and UOM for the specified Product.";
		
		return "Specify the Quantity for this Kit Item in the default UOM.";
	}

	public boolean isStepValid() {
		
		// An ID below 1 means no UOM is chosen, and the integral lookup below needs a real ID.
		if (cboUOM.getSelectedID() < 1) {
			setInvalidStepReason("The UOM must be selected.", cboUOM);
			return false;
		}

		// Computed once and reused for the min and max checks; with an integral UOM, a quantity of
		// 2.5 fails here.
		boolean isIntegral = UOMUtil.isIntegral(eveManager, cboUOM.getSelectedID());

		if (isIntegral && !txtQuantity.getQuantity().isIntegral()) {
			setInvalidStepReason("The selected UOM requires the quantity to be a whole number.", txtQuantity);
			return false;
		}

		// Variable types must satisfy 0 <= min <= default <= max with max > 0; for example min 2,
		// default 3, max 2 passes the min/max and min/default checks but fails at default > max.
		switch (typeID) {
			case VARIABLE:
			case VARIABLE_OPTIONAL:
				if (txtMaxQuantity.getQuantity().lessThanOrEqualTo(0)) {
					setInvalidStepReason("The maximum quantity must be greater than zero.", txtMaxQuantity);
					return false;
				}
				
				if (txtMinQuantity.getQuantity().lessThan(0)) {
					setInvalidStepReason("The minimum quantity must be a greater than or equal to zero.", txtMinQuantity);
					return false;
				}
				
				if (txtQuantity.getQuantity().lessThan(0)) {
					setInvalidStepReason("The default quantity must be a greater than or equal to zero.", txtQuantity);
					return false;
				}

				if (isIntegral && !txtMinQuantity.getQuantity().isIntegral()) {
					setInvalidStepReason("The selected UOM requires the minimum quantity to be a whole number.", txtMinQuantity);
					return false;
				}

				if (isIntegral && !txtMaxQuantity.getQuantity().isIntegral()) {
					setInvalidStepReason("The selected UOM requires the maximum quantity to be a whole number.", txtMaxQuantity);
					return false;
				}

				if (txtMinQuantity.getQuantity().greaterThan(txtMaxQuantity.getQuantity())) {
					setInvalidStepReason("The maximum quantity must be a greater than or equal to the minimum quantity.", txtMaxQuantity);
					return false;
				}
				
				if (txtMinQuantity.getQuantity().greaterThan(txtQuantity.getQuantity())) {
					setInvalidStepReason("The default quantity must be a greater than or equal to the minimum quantity.", txtQuantity);
					return false;
				}
				
				if (txtQuantity.getQuantity().greaterThan(txtMaxQuantity.getQuantity())) {
					setInvalidStepReason("The maximum quantity must be a greater than or equal to the default quantity.", txtMaxQuantity);
					return false;
				}

				break;
				
			// Other types show no min or max fields, so only the single quantity is checked and it
			// must be above zero.
			default:
				if (txtQuantity.getQuantity().lessThanOrEqualTo(0)) {
					setInvalidStepReason("The quantity must be greater than zero.", txtQuantity);
					return false;
				}

		}

		if (cboSOItemType.getSelectedID() < 1) {
			setInvalidStepReason("The default SO Item Type must be selected.", cboSOItemType);
			return false;
		}
		
		// Reached only after every check passed, so a failed check leaves the kit item untouched.
		kitItem.setQtyDefault(txtQuantity.getQuantity());
		
		switch (typeID) {
			case VARIABLE:
			case VARIABLE_OPTIONAL:
				kitItem.setQtyMin(txtMinQuantity.getQuantity());
				kitItem.setQtyMax(txtMaxQuantity.getQuantity());
				break;
			default:
				// Non-variable types store zero min and max so values from an earlier variable
				// setting do not stay on the kit item.
				kitItem.setQtyMin(Quantity.quantityZero);
				kitItem.setQtyMax(Quantity.quantityZero);
				break;
		}
		
		kitItem.setSOItemTypeID(cboSOItemType.getSelectedID());
		
		// The UOM is written only for these four types; any other type keeps whatever UOM the kit
		// item already has.
		if (typeID == KitItemTypeConst.STANDARD || typeID == KitItemTypeConst.VARIABLE || typeID == KitItemTypeConst.OPTIONAL || typeID == KitItemTypeConst.VARIABLE_OPTIONAL)
			kitItem.setUOM(UOMUtil.getUOM(cboUOM.getSelectedID()));
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow() {
		
		super.onShow();
		
		// Standard and optional items never show a zero default, so a new kit item with default 0
		// shows 1; variable types keep 0 because validation allows a zero default for them.
		if ((typeID == KitItemTypeConst.STANDARD || typeID == KitItemTypeConst.OPTIONAL) && kitItem.getQtyDefault().equals(0))
			txtQuantity.setQuantity(Quantity.quantityOne);
		else
			txtQuantity.setQuantity(kitItem.getQtyDefault());
		
		txtMinQuantity.setQuantity(kitItem.getQtyMin());
		txtMaxQuantity.setQuantity(kitItem.getQtyMax());

		// With a product set, UOM and SO item type come from it; without one, they come from the
		// first kit option's product, but only when the kit item already has a UOM.
		if (product != null) {
			cboUOM.setSelectedID(product.getUOM().getUomId());
			
			// A shipping product gets the SHIPPING entry added and the combo locked, so the user
			// cannot pick another type; onHide takes the entry back out.
			if (product.getDefaultSOItemTypeID() == SOItemTypeConst.SHIPPING.getId()) {
				soItemTypes.add(shippingItem);
				cboSOItemType.setRefillData(soItemTypes);
				cboSOItemType.setEnabled(false);
			} else {
				cboSOItemType.setEnabled(true);
			}
			
			cboSOItemType.setSelectedID(product.getDefaultSOItemTypeID());
			
		} else if (kitItem.getUOM() != null) {
			
			cboUOM.setSelectedID(kitItem.getUOM().getUomId());
			
			ArrayList<KitOption> kitOptionList = kitItem.getKitOptionList();
			
			if (kitOptionList != null && kitOptionList.size() > 0) {
				
				// Only the first option is consulted for the SO item type.
				Product optionProduct = kitOptionList.get(0).getProduct();

				if (optionProduct.getDefaultSOItemTypeID() == SOItemTypeConst.SHIPPING.getId()) {
					soItemTypes.add(shippingItem);
					cboSOItemType.setRefillData(soItemTypes);
					cboSOItemType.setEnabled(false);
				} else {
					cboSOItemType.setEnabled(true);
				}

				cboSOItemType.setSelectedID(optionProduct.getDefaultSOItemTypeID());

			}
				
		}
		
		// Runs after both branches, so a UOM already stored on the kit item overrides the
		// product's UOM; the SO item type check below does the same.
		if (kitItem.getUOM() != null && (typeID == KitItemTypeConst.STANDARD || typeID == KitItemTypeConst.VARIABLE || typeID == KitItemTypeConst.OPTIONAL || typeID == KitItemTypeConst.VARIABLE_OPTIONAL))
			cboUOM.setSelectedID(kitItem.getUOM().getUomId());
		
		if (kitItem.getSOItemTypeID() > 0)
			cboSOItemType.setSelectedID(kitItem.getSOItemTypeID());
		
		// For STANDARD and VARIABLE types this reads product.isKit(), so a product must be set
		// before the step is shown for those types.
		enableUOMSelection();
		txtQuantity.requestFocus();
		
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#onHide()
	 */
	@Override
	public void onHide() {
		// Restores the base list so the next onShow starts from SALE, CREDIT_RETURN and optional
		// DROP_SHIP only.
		soItemTypes.remove(shippingItem);
		cboSOItemType.setRefillData(soItemTypes);
	}

	/**
	 * @param typeID the typeID to set
	 */
	public void setTypeID(KitItemTypeConst typeID) {
		this.typeID = typeID;

		// Min and max fields are shown only for variable types, where the main field becomes the
		// default within that range.
		switch (this.typeID) {
			case VARIABLE:
			case VARIABLE_OPTIONAL:
				lblMinQuantity.setVisible(true);
				txtMinQuantity.setVisible(true);
				lblMaxQuantity.setVisible(true);
				txtMaxQuantity.setVisible(true);
				lblQuantity.setText("Default Quantity:");
				break;
			default:
				lblMinQuantity.setVisible(false);
				txtMinQuantity.setVisible(false);
				lblMaxQuantity.setVisible(false);
				txtMaxQuantity.setVisible(false);
				lblQuantity.setText("Quantity:");
		}
		
		// The selected product panel is visible only for STANDARD and VARIABLE types.
		boolean lockDownUOM = (this.typeID == KitItemTypeConst.STANDARD || this.typeID == KitItemTypeConst.VARIABLE); 

		pnlProduct.setVisible(lockDownUOM);
		
	}
	
	/**
	 * Enables UOM selection based on KitItemType and if the Product is a Kit.
	 */
	private void enableUOMSelection() {
		
		// For example STANDARD with a kit product gives false, OPTIONAL whose option products are
		// all non-kits gives true, and any type not named here gives false.
		boolean enableUOM = false;
		
		if ((typeID == KitItemTypeConst.STANDARD || typeID == KitItemTypeConst.VARIABLE) && !product.isKit())
				enableUOM = true;
		
		else if (typeID == KitItemTypeConst.OPTIONAL || typeID == KitItemTypeConst.VARIABLE_OPTIONAL) {
			
			enableUOM = true;
			
			// Expects a non-null option list here; one kit among the options disables UOM
			// selection for the whole item.
			for (KitOption kitOption : kitItem.getKitOptionList()) {
				
				if (kitOption.getProduct().isKit()) {
					enableUOM = false;
					break;
				}
				
			}
			
		}
		
		cboUOM.setEnabled(enableUOM);
		
	}
	
	/**
	 * @param product the product to set
	 */
	public void setProduct(Product product) {
		this.product = product;
		
		// A null product clears the field but leaves the labels, UOM and SO item type as they
		// were.
		if (product == null)
			return;
		
		lblProdNum.setText(product.getNumber());
		lblProdDesc.setText(product.getDescription());
		
		// Goes through setUOM so the filter's conversion UOM changes together with the selection.
		setUOM(product.getUOM().getUomId());
		
		cboSOItemType.setSelectedID(product.getDefaultSOItemTypeID());
	}
	
	public void setUOM(int uomID) {
		// The filter is updated before the selection, so it already holds the new conversion UOM
		// when the ID is selected.
		uomFilter.setConversionUOMID(uomID);
		cboUOM.setSelectedID(uomID);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		pnlProduct = new IconTitleBorderPanel();
		lblProdNumLabel = new JLabel();
		lblProdNum = new JLabel();
		lblProdDescLabel = new JLabel();
		lblProdDesc = new JLabel();
		lblMinQuantity = new JLabel();
		txtMinQuantity = new FBTextFieldQuantity();
		lblQuantity = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		lblMaxQuantity = new JLabel();
		txtMaxQuantity = new FBTextFieldQuantity();
		lblUOM = new JLabel();
		cboUOM = new FBComboBox<UOMRowData>();
		lblSOItemType = new JLabel();
		cboSOItemType = new JLookupComboBox();
		setName("ProductsStpQtyPnl");
		// Only column 1 and the tiny-weighted column 2 and row 6 take extra space, so the empty
		// last row absorbs vertical slack and keeps the fields at the top.
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0001 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001 };
		pnlProduct.setBorder(new javax.swing.border.TitledBorder(null, "Selected Product", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		pnlProduct.setName("ProductsStpQtyProductPnl");
		pnlProduct.setTitle("Selected Product");
		pnlProduct.setType(IconTitleBorderPanel.IconConst.Product);
		pnlProduct.setLayout(new GridBagLayout());
		lblProdNumLabel.setText("Number:");
		lblProdNumLabel.setName("ProductsStpQtyNumberLbl");
		pnlProduct.add(lblProdNumLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		lblProdNum.setMaximumSize(new java.awt.Dimension(72, 21));
		lblProdNum.setMinimumSize(new java.awt.Dimension(72, 21));
		lblProdNum.setName("ProductsStpQtyNumberLbl2");
		pnlProduct.add(lblProdNum, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
		lblProdDescLabel.setText("Description:");
		lblProdDescLabel.setName("ProductsStpQtyDescription");
		pnlProduct.add(lblProdDescLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));
		lblProdDesc.setMaximumSize(new java.awt.Dimension(92, 21));
		lblProdDesc.setMinimumSize(new java.awt.Dimension(92, 21));
		lblProdDesc.setName("ProductsStpQtyDescription2");
		pnlProduct.add(lblProdDesc, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 12, 0), 0, 0));
		// Product panel spans both columns of row 0; the rows below hold min, quantity, max, UOM
		// and SO item type.
		add(pnlProduct, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(12, 12, 6, 12), 0, 0));
		lblMinQuantity.setText("Min Quantity:");
		lblMinQuantity.setName("lblMinQuantity");
		add(lblMinQuantity, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		txtMinQuantity.setMinimumSize(new java.awt.Dimension(100, 21));
		txtMinQuantity.setName("txtMinQuantity");
		txtMinQuantity.setPreferredSize(new java.awt.Dimension(125, 21));
		add(txtMinQuantity, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		lblQuantity.setText("Quantity:");
		lblQuantity.setName("ProductsStpQtyQuantityLbl");
		add(lblQuantity, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		txtQuantity.setMinimumSize(new java.awt.Dimension(100, 21));
		txtQuantity.setName("ProductsStpQtyQuantityTxt");
		txtQuantity.setPreferredSize(new java.awt.Dimension(125, 21));
		add(txtQuantity, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		lblMaxQuantity.setText("Max Quantity:");
		lblMaxQuantity.setName("lblMaxQuantity");
		add(lblMaxQuantity, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		txtMaxQuantity.setMinimumSize(new java.awt.Dimension(100, 21));
		txtMaxQuantity.setName("txtMaxQuantity");
		txtMaxQuantity.setPreferredSize(new java.awt.Dimension(125, 21));
		add(txtMaxQuantity, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		lblUOM.setText("UOM:");
		lblUOM.setName("ProductsStpQtyUOMlbl");
		add(lblUOM, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboUOM.setMinimumSize(new java.awt.Dimension(100, 21));
		cboUOM.setName("ProductsStpQtyUOMcbo");
		cboUOM.setPreferredSize(new java.awt.Dimension(125, 21));
		add(cboUOM, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		lblSOItemType.setText("SO Item Type:");
		lblSOItemType.setToolTipText("The default SO Item Type for this Kit Item.");
		lblSOItemType.setName("lblSOItemType");
		add(lblSOItemType, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		// Empty model; the constructor fills it through setRefillData.
		cboSOItemType.setModel(new javax.swing.DefaultComboBoxModel());
		cboSOItemType.setName("cboSOItemType");
		cboSOItemType.setPreferredSize(new java.awt.Dimension(125, 21));
		add(cboSOItemType, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
	}
	private IconTitleBorderPanel pnlProduct;
	private JLabel lblProdNumLabel;
	private JLabel lblProdNum;
	private JLabel lblProdDescLabel;
	private JLabel lblProdDesc;
	private JLabel lblMinQuantity;
	private FBTextFieldQuantity txtMinQuantity;
	private JLabel lblQuantity;
	private FBTextFieldQuantity txtQuantity;
	private JLabel lblMaxQuantity;
	private FBTextFieldQuantity txtMaxQuantity;
	private JLabel lblUOM;
	private FBComboBox<UOMRowData> cboUOM;
	private JLabel lblSOItemType;
	private JLookupComboBox cboSOItemType;

}
