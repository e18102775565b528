/*
 * Builds and runs the first page of a new-part wizard: a form for a part plus an optional product
 * to sell it as. initComponents lays out both panels, then the constructors load the allowed part
 * types, install the UOM and tax-code filters and gate the for-sale box on the user's product edit
 * right. When the user leaves the part number, description or UPC field, its text is copied into
 * the matching product field, and choosing a part type resets the UOM default and turns the
 * product section on or off. isStepValid checks the product fields and then the part fields, asks
 * the server whether both numbers are unique, and writes the values into the shared NewPartHelper.
 * getSummary later renders the same inputs as text.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the initial step of the wizard. It is used to define the part as well
 * as an optional associated sellable product.
 * 
 */
public class DefineStep extends WizardStep implements Summarizable {
	/**
	 * Stays null until setManager runs. validatePart and validateProduct use it for the uniqueness
	 * requests, so only a step built with the three-argument constructor, or given a manager
	 * later, can be validated.
	 */
	private EVEManager manager = null;
	/**
	 * Shared with the rest of the wizard. validatePart and validateProduct copy the form values
	 * into its part and product, and a change of part type calls its reset.
	 */
	private NewPartHelper helper = null;
	private ComponentController componentController = null;
	private FBFilterUOM fbFilterUOM;
	private FBFilterTaxRate fbFilterTaxRate;
	/**
	 * Rebuilt on every isStepValid call. Each failed check inserts its message at position 0, so a
	 * message added later ends up in front of one added earlier.
	 */
	private StringBuilder errorMessage;
	private UtilResourceBundle resourceBundle = new UtilResourceBundle();
	private boolean testing;
	/**
	 * These hold the last text copied from each part field to its product field. They start as
	 * null, and equals(null) is false, so the first focus-lost always copies. After that, a copy
	 * happens only when the part text has changed since the last copy. Example: the part number
	 * "A100" is copied and the user edits the product number to "P-A100". Leaving the unchanged
	 * part field again then leaves "P-A100" alone.
	 */
	private String partNumPreviousValue;
	private String partDescPreviousValue;
	private String partUpcPreviousValue;

	/**
	 * Builds only the components. Part types, manager, filters and rights come from the
	 * three-argument constructor.
	 */
	public DefineStep(NewPartHelper helper) {
		this.helper = helper;
		initComponents();
		errorMessage = new StringBuilder();
	}

	/**
	 * Order matters here. The part types are loaded before setManager exists, so any type-change
	 * handling that runs during setPartTypes skips the UOM defaults because fbFilterUOM is still
	 * null. setManager then installs the filter and applies those defaults for the preselected
	 * type.
	 */
	public DefineStep(EVEManager manager, NewPartHelper helper, PartTypeConst[] availableTypes) {
		this(helper);
		setPartTypes(availableTypes);
		setManager(manager);

		componentController = new ComponentController();
		componentController.registerComponent(txtProductPrice, false, true);

        // setManager has already stored a part tax filter in fbFilterTaxRate. In international
        // mode this line replaces it with a separate filter for the product combo, so the field
        // ends up holding the product filter.
        if (AccountingModule.isInternational()) {
            fbFilterTaxRate = new FBFilterTaxRate(true, false);
			cboProductTaxCode.setFilter(fbFilterTaxRate, TaxRateSearchRowData.getSettings());
			setDefaultTaxCode();
        } else {
            // if not using international accounting then hide all tax stuff
            cboPartTaxCode.setVisible(false);
            lblPartTaxCode.setVisible(false);

            cboProductTaxCode.setVisible(false);
            lblProductTaxCode.setVisible(false);
        }

		txtProductPrice.setShowMaxDecimals(true);

		// A user without the product edit right gets the for-sale box unchecked and disabled. A
		// later part-type change goes through productInfoAvailable, which sets the box again.
		boolean canEditProduct = manager.getUserCredentials().hasRight(ProductModule.ACCESS_EDIT);
		chkForSale.setEnabled(canEditProduct);
		chkForSale.setSelected(canEditProduct);
	}

	/**
	 * These accessors return the live components rather than their values, so a caller can read or
	 * change what the user sees.
	 */
	public FBTextField getTxtProductNumber() {
		return txtProductNumber;
	}

	public FBTextField getTxtProductDescription() {
		return txtProductDescription;
	}

	public FBTextField getTxtProductUpc() {
		return txtProductUpc;
	}

	public FBComboBox getCboProductTaxCode() {
		return cboProductTaxCode;
	}

	public JCheckBox getChkForSale() {
		return chkForSale;
	}

	public FBTextField getTxtPartNumber() {
		return txtPartNumber;
	}

	public FBTextField getTxtPartDescription() {
		return txtPartDescription;
	}

	public FBTextField getTxtPartUPC() {
		return txtPartUPC;
	}

	public FBConstComboBox<PartTypeConst> getCboPartType() {
		return cboPartType;
	}

	public FBComboBox getCboPartTaxCode() {
		return cboPartTaxCode;
	}

	public FBComboBox getCboPartUOM() {
		return cboPartUOM;
	}

	public FBLabel getLblProductNumber() {
		return lblProductNumber;
	}

	public FBLabel getLblProductDescription() {
		return lblProductDescription;
	}

	public FBLabel getLblProductUpc() {
		return lblProductUpc;
	}

	public FBLabel getLblProductPrice() {
		return lblProductPrice;
	}

	public FBLabel getLblProductTaxCode() {
		return lblProductTaxCode;
	}

	/**
	 * The combo is filled with the given types, and INVENTORY is preselected by its id.
	 */
	private void setPartTypes(PartTypeConst[] availableTypes) {
		cboPartType.init(availableTypes);
		cboPartType.setSelectedID(PartTypeConst.INVENTORY.getId());
	}

	@Override
	public String getSummary() {
		// Each line is a localized label, a space, the value and a newline. The part's UPC, the
		// product's UPC and SKU, and both tax codes appear only when they are set. Tax codes also
		// need international mode and a selected id above 0. The part and UOM lines use the
		// trimmed part getters. The product lines read the raw field text.
		StringBuilder s = new StringBuilder();

		s.append(resourceBundle.getString("part.n"));
		s.append(resourceBundle.getString("number")).append( " ").append(getPartNum()).append("\n");
		s.append(resourceBundle.getString("description")).append(" ").append( getPartDesc()).append("\n");
		if (!getPartUPC().isEmpty()) {
			s.append(resourceBundle.getString("upc")).append(" ").append( getPartUPC()).append("\n");
		}
		s.append(resourceBundle.getString("type")).append(" ").append( PartTypeConst.getConstant(getTypeID()).getName()).append("\n");
        if( AccountingModule.isInternational() ) {
            if (cboPartTaxCode.getSelectedID() > 0) {
                // The selected data is cast to TaxRateSearchRowData, which matches the row
                // settings passed to setFilter for this combo.
                s.append(resourceBundle.getString("tax.code")).append(" ").append( ((TaxRateSearchRowData) cboPartTaxCode.getSelectedData()).getData().getTaxCode()).append("\n");
            }
        }
		// The cast to UOMRowData matches the settings given to cboPartUOM.setFilter in setManager.
		s.append(resourceBundle.getString("uom")).append(" ").append(((UOMRowData) cboPartUOM.getSelectedData()).getUom().getName()).append("\n");

		if (!isForSale()) {
			s.append(resourceBundle.getString("nno.product.created.n"));
		} else {
			s.append(resourceBundle.getString("nproduct.n"));
			s.append(resourceBundle.getString("number")).append(" " ).append( txtProductNumber.getText()).append("\n");
			s.append(resourceBundle.getString("description")).append(" ").append( txtProductDescription.getText()).append("\n");
			if (!txtProductUpc.getText().isEmpty()) {
				s.append(resourceBundle.getString("upc")).append(" " ).append(txtProductUpc.getText()).append("\n");
			}
			if (!txtProductSku.getText().isEmpty()) {
				s.append("SKU: ").append(txtProductSku.getText()).append("\n");
			}
			s.append(resourceBundle.getString("price")).append(" ").append(txtProductPrice.getMoney()).append("\n");
			if( AccountingModule.isInternational() ) {
                if (cboProductTaxCode.getSelectedID() > 0) {
                    s.append(resourceBundle.getString("tax.code")).append(" ").append( ((TaxRateSearchRowData) cboProductTaxCode.getSelectedData()).getData().getTaxCode()).append("\n");
                }
            }
		}

		return s.toString();
	}

	public String getErrorMessage() {
		return errorMessage.toString();
	}

	/**
	 * The part number is trimmed, so "  A100 " is checked, summarized and stored as "A100".
	 */
	public String getPartNum() {
		return txtPartNumber.getText().trim();
	}

	/**
	 * Only the text is set here. partNumPreviousValue is not updated, so the product number
	 * follows on the next focus-lost of the part field or the next isStepValid.
	 */
	public void setPartNum(String partNum) {
		txtPartNumber.setText(partNum);
	}

	private String getPartDesc() {
		return txtPartDescription.getText().trim();
	}

	private int getTypeID() {
		return cboPartType.getSelectedID();
	}

	private int getUOMID() {
		return cboPartUOM.getSelectedID();
	}

	private int getPartTaxID() {
		return cboPartTaxCode.getSelectedID();
	}

	private int getProductTaxID() {
		return cboProductTaxCode.getSelectedID();
	}

	private String getPartUPC() {
		return txtPartUPC.getText().trim();
	}

	public boolean isForSale() {
		return chkForSale.isSelected();
	}

	/**
	 * Product getters return untrimmed text, unlike the part getters.
	 */
	public String getProductNum() {
		return txtProductNumber.getText();
	}

	public String getProductDesc() {
		return txtProductDescription.getText();
	}

	public String getProductUPC() {
		return txtProductUpc.getText();
	}

	public String getProductSku() {
		return txtProductSku.getText();
	}

	public Money getPrice() {
		return txtProductPrice.getMoney();
	}

	public String getStepContentTitle() {
		return resourceBundle.getString("enter.information");
	}

	public String getStepInstructions() {
		return resourceBundle.getString("enter.information.that....");
	}

	@Override
	public String getStepTitle() {
		return resourceBundle.getString("part.and.product.information");
	}

	public boolean isStepValid() {
		// The buffer is replaced rather than cleared, so messages from an earlier attempt never
		// carry over.
		errorMessage = new StringBuilder();

		// Clicking Next can happen while a part field still holds focus, before its focus-lost
		// copy has run. Calling the handler here makes sure the product number or description has
		// caught up before it is validated.
		if (txtPartNumber.hasFocus()) {
			txtPartNumberFocusLost(null);
		} else if (txtPartDescription.hasFocus()) {
			txtPartDescriptionFocusLost(null);
		}

		// The product is checked first and the part second, and every message is prepended.
		// Example: the part number is empty, no UOM is chosen and the product description is
		// empty. The text then reads part number, then UOM, then product description. The part
		// number field also gets focus, because its request comes last.
		validateProduct();
		validatePart();

		// Both validate methods always run to the end and copy values into the helper. Only this
		// non-empty message decides whether the step fails, and setInvalidStepReason shows the
		// text.
		if (!Util.isEmpty(errorMessage.toString())) {
			setInvalidStepReason(errorMessage.toString());
			return false;
		}

		// A zero price is allowed but must be confirmed. Any answer but Yes keeps the
		// user on this step, and the null reason means no error text is shown.
		if (isForSale() && getPrice().isZero()) {
			// This runs only after validation found no errors, so a null price has already been
			// caught and getPrice is non-null here.
			int result = DlgConfirm.showConfirmDialog("Confirm Price", "Are you sure that you want to set the price to zero?");
			if (result != DlgConfirm.OPTION_YES) {
				setInvalidStepReason(null);
				return false;
			}
		}

		return true;
	}

	/**
	 * The checks run from the bottom field up (UOM, type, description, number) and each prepends
	 * its message, so the messages read top-down. The number field's focus request comes last and
	 * wins. The method returns true even when checks fail. Callers look at errorMessage instead.
	 */
	private boolean validatePart() {
		if (this.getUOMID() < 0) {
			this.cboPartUOM.requestFocus();
			errorMessage.insert(0, resourceBundle.getString("please.choose.a.unit.of.measure.for.this.part"));
		}
		if (this.getTypeID() < 0) {
			this.cboPartType.getComboBox().requestFocus();
			errorMessage.insert(0, resourceBundle.getString("please.choose.a.type.for.this.part"));
		}
		if (Util.isEmpty(this.getPartDesc())) {
			this.txtPartDescription.requestFocus();
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.part.description"));
		}
		if (Util.isEmpty(this.getPartNum())) {
			this.txtPartNumber.requestFocus();
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.part.number"));
		}
		// The server is asked only for a non-empty number. A null reply counts as not unique, so a
		// failed request also blocks the step.
		if (!Util.isEmpty(this.getPartNum())) {
			EVEvent event = manager.createRequest("Part", "partExists");
			event.add(KeyConst.PART_NUM, this.getPartNum());
			event = manager.sendAndWait(event);
			if ( event == null || !event.getBoolean(KeyConst.UNIQUE)) {
				this.txtPartNumber.requestFocus();
				errorMessage.insert(0, resourceBundle.getString("please.use.a.unique.part.number"));
			}
		}

		// The values are written into the helper's part even when checks above failed, so the
		// helper always reflects the current form. The tax id is written only in international
		// mode, where the part tax combo is shown.
		this.helper.getPart().setNum(this.getPartNum());
		this.helper.getPart().setDescription(this.getPartDesc());
		this.helper.getPart().setUpc(this.getPartUPC());
		this.helper.getPart().setUomId(this.getUOMID());
		this.helper.getPart().setTypeId(this.getTypeID());
		if( AccountingModule.isInternational() ) {
			this.helper.getPart().setTaxId(this.getPartTaxID());
		}
		// Marks whether the chosen UOM is the EACH constant, for use elsewhere in the wizard.
		this.helper.setUomEach(this.getUOMID() == UOMConst.EACH.getId());

		return true;
	}

	private boolean validateProduct() {
		// The flag is recorded before the early return, so an unchecked box is stored in the
		// helper too.
		this.helper.setForSale(this.isForSale());

		if (!this.isForSale()) { // nothing to do here
			return true;
		}

		// commitEdit pushes the typed text into the money field's value. If it throws, the method
		// reports an invalid price and returns at once. Number and description checks are then
		// skipped for this pass, and the helper's product is left as it was.
		try {
			txtProductPrice.commitEdit();
		} catch (Exception e) {
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.valid.price"));
			txtProductPrice.requestFocus();
			return false;
		}

		if (this.getPrice() == null) {
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.valid.price"));
			txtProductPrice.requestFocus();
		}
		if (this.txtProductDescription.getText().isEmpty()) {
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.product.description"));
			this.txtProductDescription.requestFocus();
		}
		// These checks use the raw text, so a number or description made only of spaces is not
		// reported here.
		if (this.txtProductNumber.getText().isEmpty()) {
			errorMessage.insert(0, resourceBundle.getString("please.enter.a.product.number"));
			this.txtProductNumber.requestFocus();
		}

		// Like the part check, the server is asked only for a non-empty number, and a null reply
		// is treated as not unique.
		if (!Util.isEmpty(this.txtProductNumber.getText())) {
			EVEvent event = manager.createRequest("Product", "productExists");
			event.add("Product Number", this.getProductNum());
			event = manager.sendAndWait(event);
			if (event == null || !event.getBoolean("unique")) {
				this.txtProductNumber.requestFocus();
				errorMessage.insert(0, resourceBundle.getString("please.use.a.unique.product.number"));
			}
		}

		this.helper.getProduct().setPrice(this.getPrice());
		this.helper.getProduct().setNum(this.getProductNum());
		this.helper.getProduct().setDescription(this.getProductDesc());
		this.helper.getProduct().setUpc(this.getProductUPC());
		this.helper.getProduct().setSku(this.getProductSku());
		// The product gets the part's UOM. No UOM is chosen for the product itself.
		this.helper.getProduct().setUomId(this.getUOMID());
		if( AccountingModule.isInternational() ) {
			this.helper.getProduct().setTaxId(this.getProductTaxID());
		}

		return true;
	}

	public void onHide() {
	}

	public void forTesting() {
		testing = true;
	}

	/**
	 * The for-sale check box itself is left alone, and productInfoAvailable handles it. The tax
	 * combo is also made uneditable when disabled.
	 */
	protected void enableProductControls(boolean enable) {
		txtProductNumber.setEnabled(enable);
		lblProductNumber.setEnabled(enable);
		txtProductDescription.setEnabled(enable);
		lblProductDescription.setEnabled(enable);
		txtProductPrice.setEnabled(enable);
		lblProductPrice.setEnabled(enable);
		txtProductUpc.setEnabled(enable);
		lblProductUpc.setEnabled(enable);
		txtProductSku.setEnabled(enable);
		lblProductSku.setEnabled(enable);
		cboProductTaxCode.setEnabled(enable);
		lblProductTaxCode.setEnabled(enable);
		cboProductTaxCode.setEditable(enable);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	private void chkForSaleActionPerformed() {
		enableProductControls(chkForSale.isSelected());
	}

	@Override
	public void onShow() {
		// The product section's enabled state is brought in line with the check box, which
		// setPartType may have changed since the last showing. A UOM id of 0 or below means none
		// is chosen, and id 1 is then selected as a default.
		enableProductControls(isForSale());

		if (getUOMID() <= 0) {
			cboPartUOM.setSelectedID(1);
		}
		txtPartNumber.requestFocus();
	}

	/**
	 * Copies the part number into the product number only when the part text differs from the last
	 * copy. Example: with a previous value of "A100", typing "A101" and tabbing out sets the
	 * product number to "A101". The event argument is not used, so isStepValid can pass null.
	 */
	private void txtPartNumberFocusLost(FocusEvent e) {
		if (!txtPartNumber.getText().equals(partNumPreviousValue)) {
			txtProductNumber.setText(txtPartNumber.getText());
			partNumPreviousValue = txtPartNumber.getText();
		}
	}

	public FBTextFieldMoney getTxtProductPrice() {
		return txtProductPrice;
	}

    // only to be called if international
	private void setDefaultTaxCode() {
		// The product tax combo is created in initComponents, so this guard only matters if the
		// method runs before that.
		if (cboProductTaxCode == null) {
			return;
		}

		cboProductTaxCode.setSelectedID(0);
	}

	private void cboPartTypeStateChanged() {
		// The helper is reset before any defaults change, so a change of type always starts from
		// the helper's reset state.
		this.helper.reset();

		// The UOM default is applied only for a real selection (id above 0). setPartType does its
		// own check for -1.
		if (cboPartType.getSelectedID() > 0) {
			setDefaultUOMType();
		}

		setPartType();
	}

	protected void setPartType() {
		// An id of -1 means no type is selected, and the product section is then left as it is.
		if (cboPartType == null || cboPartType.getSelectedID() == -1) {
			return;
		}

		// OVERHEAD, LABOR, INTERNAL_USE and CAPITAL parts cannot be offered for sale. Every other
		// type turns the for-sale box back on and checks it, even if the user had unchecked it.
		switch (PartTypeConst.getConstant(cboPartType.getSelectedID())) {
			case OVERHEAD:
			case LABOR:
			case INTERNAL_USE:
			case CAPITAL:
				productInfoAvailable(false);
				break;
			default:
				productInfoAvailable(true);
		}
	}

	private void productInfoAvailable(boolean available) {
		// The check box follows the availability flag in both state and enabled-ness. A tooltip
		// explains a disabled box, and it is cleared when the box is available.
		chkForSale.setSelected(available);
		chkForSale.setEnabled(available);

		if (available) {
			chkForSale.setToolTipText(null);
		} else {
			chkForSale.setToolTipText(resourceBundle.getString("this.part.type.cannot.be.sold"));
		}

		enableProductControls(available);
	}

	private void setDefaultUOMType() {
		// This returns early until setManager has created the UOM filter. That is how the
		// constructor skips it while the part types are first loaded.
		if (fbFilterUOM == null) {
			return;
		}

		// The combo is re-enabled first, so switching away from SHIPPING restores it.
		cboPartUOM.setEnabled(true);

		// LABOR and SERVICE preselect UOM id 4, and only LABOR limits the list to TIME units.
		// SHIPPING has no break: it disables the combo and then falls into default, which selects
		// id 1 and clears the limit. Every other type gets that default as well.
		switch (PartTypeConst.getConstant(cboPartType.getSelectedID())) {
			case LABOR:
				cboPartUOM.setSelectedID(4);
				fbFilterUOM.setLimitToType(UOMTypeConst.TIME);
				break;
			case SERVICE:
				cboPartUOM.setSelectedID(4);
				fbFilterUOM.setLimitToType(null);
				break;
            case SHIPPING:
                cboPartUOM.setEnabled(false);
            default:
                cboPartUOM.setSelectedID(1);
                fbFilterUOM.setLimitToType(null);
                break;
		}
	}

	private void setDefaultTaxRate() {
		// This runs only in international mode, after setManager has created the part tax filter.
		// Id 0 leaves no tax code chosen, so getSummary omits the part tax line.
		if (fbFilterTaxRate == null) {
			return;
		}

		cboPartTaxCode.setEnabled(true);
		cboPartTaxCode.setSelectedID(0);
	}

	/**
	 * Same copy-on-change rule as the part number, applied to the descriptions.
	 */
	private void txtPartDescriptionFocusLost(FocusEvent e) {
		if (!txtPartDescription.getText().equals(partDescPreviousValue)) {
			txtProductDescription.setText(txtPartDescription.getText());
			partDescPreviousValue = txtPartDescription.getText();
		}
	}

	/**
	 * Same copy-on-change rule for UPC. Unlike the number and description, isStepValid does not
	 * call this, so the UPC is copied only on a real focus loss.
	 */
	private void txtPartUPCFocusLost() {
		if (!txtPartUPC.getText().equals(partUpcPreviousValue)) {
			txtProductUpc.setText(txtPartUPC.getText());
			partUpcPreviousValue = txtPartUPC.getText();
		}
	}

	public FBTextField getTxtProductSku() {
		return txtProductSku;
	}

	/**
	 * This installs a new UOM filter on the part UOM combo and applies the type-based UOM default.
	 * In international mode it also installs a part tax filter and clears the part tax choice.
	 */
	public void setManager(EVEManager manager) {
		this.manager = manager;

		fbFilterUOM = new FBFilterUOM();
		cboPartUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());
		setDefaultUOMType();

        if( AccountingModule.isInternational() ) {
            // The first filter argument follows AccountingModule.isAu() here, while the product
            // filter in the constructor passes true.
            fbFilterTaxRate = new FBFilterTaxRate( AccountingModule.isAu(), true);
			cboPartTaxCode.setFilter(fbFilterTaxRate, TaxRateSearchRowData.getSettings());
			setDefaultTaxRate();
        }
	}

	private void initComponents() {
		// The labels and tooltips come from the "part" bundle, while the step and summary texts
		// come from UtilResourceBundle.
		ResourceBundle bundle = ResourceBundle.getBundle("part");
		itbPart = new IconTitleBorderPanel();
		scrollPane2 = new JScrollPane();
		contentPanel2 = new JPanel();
		lblPartNumber = new FBLabel();
		txtPartNumber = new FBTextField();
		// The character limits match in pairs: 70 for the part and product numbers, 252 for the
		// descriptions and 31 for UPC and SKU. Text copied from a part field therefore always fits
		// in its product field.
		txtPartNumber.setMaxCharacters(70);
		lblPartDescription = new FBLabel();
		txtPartDescription = new FBTextField();
		txtPartDescription.setMaxCharacters(252);
		lblPartUpc = new FBLabel();
		txtPartUPC = new FBTextField();
		txtPartUPC.setMaxCharacters(31);
		lblPartType = new JLabel();
		cboPartType = new FBConstComboBox<PartTypeConst>();
		lblPartTaxCode = new FBLabel();
		cboPartTaxCode = new FBComboBox();
		lblPartUom = new FBLabel();
		cboPartUOM = new FBComboBox();
		itbProduct = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		contentPanel = new JPanel();
		chkForSale = new JCheckBox();
		lblProductNumber = new FBLabel();
		txtProductNumber = new FBTextField();
		txtProductNumber.setMaxCharacters(70);
		lblProductDescription = new FBLabel();
		txtProductDescription = new FBTextField();
		txtProductDescription.setMaxCharacters(252);
		lblProductUpc = new FBLabel();
		txtProductUpc = new FBTextField();
		txtProductUpc.setMaxCharacters(31);
		lblProductSku = new FBLabel();
		txtProductSku = new FBTextField();
		txtProductSku.setMaxCharacters(31);
		lblProductPrice = new FBLabel();
		txtProductPrice = new FBTextFieldMoney();
		lblProductTaxCode = new FBLabel();
		cboProductTaxCode = new FBComboBox();

		//======== this ========
		setPreferredSize(new Dimension(251, 400));
		setName("this");
		// The part panel sits in row 0 and the product panel in row 2, with a 2-pixel row 1
		// between them. Only row 3, which is empty, has weight, so any extra height collects below
		// both panels.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 2, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};

		//======== itbPart ========
		{
            itbPart.setType(IconTitleBorderPanel.IconConst.Accounting);
			itbPart.setTitle(bundle.getString("itbPart.title"));
			itbPart.setIcon(new ImageIcon(getClass().getResource("/module/part24.png")));
			itbPart.setMinimumSize(new Dimension(31, 140));
			itbPart.setName("itbPart");
			itbPart.setLayout(new GridBagLayout());
			((GridBagLayout)itbPart.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)itbPart.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)itbPart.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)itbPart.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== scrollPane2 ========
			{
				scrollPane2.setBorder(null);
				scrollPane2.setName("scrollPane2");

				//======== contentPanel2 ========
				{
					contentPanel2.setName("contentPanel2");
					contentPanel2.setLayout(new GridBagLayout());
					((GridBagLayout)contentPanel2.getLayout()).columnWidths = new int[] {90, 172, 21, 0};
					((GridBagLayout)contentPanel2.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
					((GridBagLayout)contentPanel2.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
					((GridBagLayout)contentPanel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- lblPartNumber ----
					lblPartNumber.setText("Number:");
					lblPartNumber.setName("lblPartNumber");
					contentPanel2.add(lblPartNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtPartNumber ----
					txtPartNumber.setToolTipText(bundle.getString("txtPartNum.toolTipText"));
					txtPartNumber.setName("txtPartNumber");
					// Each part text field runs its copy-to-product handler when it loses focus.
					// isStepValid calls the number and description handlers directly as well.
					txtPartNumber.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							txtPartNumberFocusLost(e);
						}
					});
					contentPanel2.add(txtPartNumber, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblPartDescription ----
					lblPartDescription.setText("Description:");
					lblPartDescription.setName("lblPartDescription");
					contentPanel2.add(lblPartDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtPartDescription ----
					txtPartDescription.setToolTipText(bundle.getString("txtPartDesc.toolTipText"));
					txtPartDescription.setName("txtPartDescription");
					txtPartDescription.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							txtPartDescriptionFocusLost(e);
						}
					});
					contentPanel2.add(txtPartDescription, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblPartUpc ----
					lblPartUpc.setText("UPC:");
					lblPartUpc.setName("lblPartUpc");
					contentPanel2.add(lblPartUpc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtPartUPC ----
					txtPartUPC.setToolTipText(bundle.getString("txtPartUPC.toolTipText"));
					txtPartUPC.setName("txtPartUPC");
					txtPartUPC.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							txtPartUPCFocusLost();
						}
					});
					contentPanel2.add(txtPartUPC, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblPartType ----
					lblPartType.setText(bundle.getString("lblPartType.text"));
					lblPartType.setMinimumSize(new Dimension(20, 14));
					lblPartType.setMaximumSize(new Dimension(20, 14));
					lblPartType.setName("lblPartType");
					contentPanel2.add(lblPartType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- cboPartType ----
					cboPartType.setName("PartNewDefineTypecbo");
					cboPartType.setPreferredSize(new Dimension(150, 22));
					cboPartType.setToolTipText(bundle.getString("cboPartType.toolTipText"));
					cboPartType.setMinimumSize(new Dimension(150, 21));
					// Every change of part type runs cboPartTypeStateChanged, which resets the
					// helper, sets the UOM default and turns the product section on or off.
					cboPartType.addChangeListener(new ChangeListener() {
						@Override
						public void stateChanged(ChangeEvent e) {
							cboPartTypeStateChanged();
						}
					});
					contentPanel2.add(cboPartType, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblPartTaxCode ----
					lblPartTaxCode.setText("Tax Code:");
					lblPartTaxCode.setName("lblPartTaxCode");
					contentPanel2.add(lblPartTaxCode, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- cboPartTaxCode ----
					cboPartTaxCode.setToolTipText(bundle.getString("cboPartTaxCode.toolTipText"));
					cboPartTaxCode.setName("cboPartTaxCode");
					contentPanel2.add(cboPartTaxCode, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblPartUom ----
					lblPartUom.setText("UOM:");
					lblPartUom.setName("lblPartUom");
					contentPanel2.add(lblPartUom, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- cboPartUOM ----
					cboPartUOM.setToolTipText(bundle.getString("uom.part.toolTipText"));
					cboPartUOM.setName("cboPartUOM");
					contentPanel2.add(cboPartUOM, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));
				}
				scrollPane2.setViewportView(contentPanel2);
			}
			itbPart.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 6, 0, 0), 0, 0));
		}
		add(itbPart, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== itbProduct ========
		{
            itbProduct.setType(IconTitleBorderPanel.IconConst.Accounting);
			itbProduct.setTitle(bundle.getString("itbProduct.title"));
			itbProduct.setIcon(new ImageIcon(getClass().getResource("/module/product24.png")));
			itbProduct.setMinimumSize(new Dimension(31, 140));
			itbProduct.setName("itbProduct");
			itbProduct.setLayout(new GridBagLayout());
			((GridBagLayout)itbProduct.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)itbProduct.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)itbProduct.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)itbProduct.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== scrollPane1 ========
			{
				scrollPane1.setBorder(null);
				scrollPane1.setName("scrollPane1");

				//======== contentPanel ========
				{
					contentPanel.setName("contentPanel");
					contentPanel.setLayout(new GridBagLayout());
					((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {90, 172, 0, 0};
					((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
					((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
					((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- chkForSale ----
					chkForSale.setText(bundle.getString("chkForSale.text"));
					// The box starts checked. The constructor then sets it from the user's product
					// edit right.
					chkForSale.setSelected(true);
					chkForSale.setName("chkForSale");
					// This fires only on user clicks, and it enables or disables the product
					// fields to match the box.
					chkForSale.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							chkForSaleActionPerformed();
						}
					});
					contentPanel.add(chkForSale, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblProductNumber ----
					lblProductNumber.setText(bundle.getString("lblProductNumber.text"));
					lblProductNumber.setMinimumSize(new Dimension(40, 20));
					lblProductNumber.setPreferredSize(new Dimension(40, 20));
					lblProductNumber.setName("lblProductNumber");
					contentPanel.add(lblProductNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtProductNumber ----
					txtProductNumber.setToolTipText(bundle.getString("txtProductNum.toolTipText"));
					txtProductNumber.setName("txtProductNumber");
					contentPanel.add(txtProductNumber, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblProductDescription ----
					lblProductDescription.setText(bundle.getString("lblProductDescription.text"));
					lblProductDescription.setMinimumSize(new Dimension(40, 20));
					lblProductDescription.setPreferredSize(new Dimension(40, 20));
					lblProductDescription.setName("lblProductDescription");
					contentPanel.add(lblProductDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtProductDescription ----
					txtProductDescription.setName("txtProductDescription");
					contentPanel.add(txtProductDescription, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblProductUpc ----
					lblProductUpc.setText(bundle.getString("lblProductUpc.text"));
					lblProductUpc.setMinimumSize(new Dimension(40, 20));
					lblProductUpc.setPreferredSize(new Dimension(40, 20));
					lblProductUpc.setName("lblProductUpc");
					contentPanel.add(lblProductUpc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtProductUpc ----
					txtProductUpc.setName("txtProductUpc");
					contentPanel.add(txtProductUpc, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblProductSku ----
					lblProductSku.setText("SKU:");
					lblProductSku.setMinimumSize(new Dimension(40, 20));
					lblProductSku.setPreferredSize(new Dimension(40, 20));
					lblProductSku.setName("lblProductSku");
					contentPanel.add(lblProductSku, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtProductSku ----
					txtProductSku.setName("txtProductSku");
					contentPanel.add(txtProductSku, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblProductPrice ----
					lblProductPrice.setText(bundle.getString("lblProductPrice.text"));
					lblProductPrice.setMinimumSize(new Dimension(40, 20));
					lblProductPrice.setPreferredSize(new Dimension(40, 20));
					lblProductPrice.setName("lblProductPrice");
					contentPanel.add(lblProductPrice, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- txtProductPrice ----
					txtProductPrice.setPreferredSize(new Dimension(150, 22));
					txtProductPrice.setName("txtProductPrice");
					// The price field is anchored WEST with only VERTICAL fill, so it keeps its
					// 150-pixel preferred width instead of stretching like the other fields.
					contentPanel.add(txtProductPrice, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(2, 10, 0, 10), 0, 0));

					//---- lblProductTaxCode ----
					lblProductTaxCode.setText(bundle.getString("lblProductTaxCode.text"));
					lblProductTaxCode.setMinimumSize(new Dimension(40, 20));
					lblProductTaxCode.setPreferredSize(new Dimension(40, 20));
					lblProductTaxCode.setName("lblProductTaxCode");
					contentPanel.add(lblProductTaxCode, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 0), 0, 0));

					//---- cboProductTaxCode ----
					cboProductTaxCode.setName("cboProductTaxCode");
					contentPanel.add(cboProductTaxCode, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(2, 10, 0, 10), 0, 0));
				}
				scrollPane1.setViewportView(contentPanel);
			}
			itbProduct.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 6, 0, 0), 0, 0));
		}
		// The product panel goes in row 2 of the step, below the part panel in row 0.
		add(itbProduct, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * All of these components are created in initComponents, which the one-argument constructor
	 * calls first. Other methods reach them only after construction.
	 */
	private IconTitleBorderPanel itbPart;
	private JScrollPane scrollPane2;
	private JPanel contentPanel2;
	private FBLabel lblPartNumber;
	private FBTextField txtPartNumber;
	private FBLabel lblPartDescription;
	private FBTextField txtPartDescription;
	private FBLabel lblPartUpc;
	private FBTextField txtPartUPC;
	private JLabel lblPartType;
	private FBConstComboBox<PartTypeConst> cboPartType;
	private FBLabel lblPartTaxCode;
	private FBComboBox cboPartTaxCode;
	private FBLabel lblPartUom;
	private FBComboBox cboPartUOM;
	private IconTitleBorderPanel itbProduct;
	private JScrollPane scrollPane1;
	private JPanel contentPanel;
	private JCheckBox chkForSale;
	private FBLabel lblProductNumber;
	private FBTextField txtProductNumber;
	private FBLabel lblProductDescription;
	private FBTextField txtProductDescription;
	private FBLabel lblProductUpc;
	private FBTextField txtProductUpc;
	private FBLabel lblProductSku;
	private FBTextField txtProductSku;
	private FBLabel lblProductPrice;
	private FBTextFieldMoney txtProductPrice;
	private FBLabel lblProductTaxCode;
	private FBComboBox cboProductTaxCode;
}
