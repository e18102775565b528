/*
 * Builds the new-part wizard step where the user chooses whether the part will also be sold as a
 * product, and if so enters its number, description, UPC, price and, for international accounting
 * only, a tax code. The step shares a NewPartHelper with the other wizard steps. onShow fills
 * empty fields from the helper's part. isStepValid tells the helper whether a product is wanted,
 * checks the input, asks the server whether the product number is unique, and copies the values
 * into the helper's product rather than saving anything itself. getSummary renders the same
 * choices as text.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ForSaleStep extends WizardStep implements Summarizable {
	/**
	 * Set only by the two-argument constructor, and read without a null check by isStepValid and
	 * onShow, so this step must be built through that constructor.
	 */
	NewPartHelper helper = null;
	private ComponentController componentController = null;
	private EVEManager manager;
	/**
	 * Created only when accounting is international; otherwise it stays null.
	 */
	private FBFilterTaxRate fbFilterTaxRate;

	public ForSaleStep() {
	}

	public ForSaleStep(EVEManager manager) {
		// The components must exist before they are registered below and before the tax widgets
		// can be removed from jPanel1.
		initComponents();
		this.manager = manager;
		this.componentController = new ComponentController();
		this.componentController.registerComponent(this.priceEdit, false, true);
		this.componentController.registerComponent(this.numEdit, false, true);
		this.componentController.registerComponent(this.descEdit, false, true);
		this.componentController.registerComponent(this.txtProductUPC, false, true);
		priceEdit.setShowMaxDecimals(true);

		if (!AccountingModule.isInternational()) {
			// The tax label and combo are only taken out of the panel; cboTaxCode still exists, so
			// later code may read it.
			jPanel1.remove(lblTaxCode);
			jPanel1.remove(cboTaxCode);

		} else {
			fbFilterTaxRate = new FBFilterTaxRate(true, false);
			cboTaxCode.setFilter(fbFilterTaxRate, TaxRateSearchRowData.getSettings());
			setDefaultTaxCode();
		}

		// Only users allowed to edit products may choose to sell the part.
		boolean canEditProduct = manager.getUserCredentials().hasRight(ProductModule.ACCESS_EDIT);
		// initComponents already selects useProductButton. Selecting noProductButton here
		// deselects it through the ButtonGroup, and that item event runs enableControls(false), so
		// users without the edit right start with the product fields disabled.
		useProductButton.setEnabled(canEditProduct);
		if (canEditProduct) {
			useProductButton.setSelected(true);
		} else {
			noProductButton.setSelected(true);
		}
	}
	
	/**
	 * Uses the raw field text, not the trimmed values that isStepValid stores. A UPC of only
	 * spaces is therefore still listed. A tax code is shown only for a selected ID above 0, so the
	 * default ID 0 adds no line. For example, number P-100, description Widget and an empty UPC
	 * give three lines: Number, Description and Price.
	 */
	public String getSummary() {
		StringBuilder s = new StringBuilder();
		if ( ! isForSale()) {
			s.append("No product created.\n");
		} else {
			s.append("Number: ").append(numEdit.getText()).append("\n");
			s.append("Description: ").append(descEdit.getText()).append("\n");
			if ( ! txtProductUPC.getText().isEmpty()){
				s.append("UPC: ").append(txtProductUPC.getText()).append("\n");
			}				
			s.append("Price: ").append(priceEdit.getMoney()).append("\n");
			if (AccountingModule.isInternational() && cboTaxCode.getSelectedID() > 0) {
				s.append("Tax Code: ").append(cboTaxCode.getSelectedData().getData().getTaxCode()).append("\n");
			}
		}		
		return s.toString();
	}
	/**
	 * ID 0 is the starting selection, and getSummary treats it as no tax code.
	 */
	private void setDefaultTaxCode() {
		if (cboTaxCode == null) {
			return;
		}
		cboTaxCode.setSelectedID(0);
	}

	public ForSaleStep(NewPartHelper helper, EVEManager manager) {
		// The helper is assigned only after the chained constructor finishes, so nothing in that
		// constructor may use it.
		this(manager);
		this.helper = helper;
	}

	/**
	 * Reads the radio button directly. helper.isForSale only matches this after isStepValid has
	 * called helper.setForSale.
	 */
	public boolean isForSale() {
		return useProductButton.isSelected();
	}

	private String getProductNum() {
		return numEdit.getText().trim();
	}

	private String getProductDesc() {
		return descEdit.getText().trim();
	}

	private Money getPrice() {
		// May return null when the field holds no amount; isStepValid checks for this before
		// calling isZero.
		return priceEdit.getMoney();
	}
	
	private String getTxtProductUPC() {
		return txtProductUPC.getText().trim();
	}	

	private int getTaxID() {
		return cboTaxCode.getSelectedID();
	}

	@Override
	public String getStepContentTitle() {
		return "Enter product info";
	}

	@Override
	public String getStepInstructions() {
		return "If you would like to sell this part, enter its product information here.  If not, select 'This part is not for sale'.";
	}

	@Override
	public String getStepTitle() {
		return "Product Description";
	}

	@Override
	public boolean isStepValid() {
		// This must run first. When the part is for sale, helper.setForSale creates the helper's
		// product if it is missing, so getProduct is non-null in the final branch. Otherwise it
		// drops the product, and the step passes with nothing more to check.
		helper.setForSale(isForSale());
		if (!isForSale()) return true;	// we are done, nothing more to do.

		// 1st validate input fields
		String message = null;
		try {
			// Any exception while committing the typed price ends validation at once, before the
			// other fields are checked.
			priceEdit.commitEdit();
		} catch (Exception e) {
			setInvalidStepReason("Please enter a valid price");
			priceEdit.requestFocus();
			return false;
		}
		// The checks run in order and only the first failure is reported. Its field gets the
		// focus, so a missing number hides a missing description.
		if (Util.isEmpty(getProductNum())) {
			message = "Please enter a product number";
			numEdit.requestFocus();
		} else if (Util.isEmpty(getProductDesc())) {
			message = "Please enter a description";
			descEdit.requestFocus();
		} else if (getPrice() == null) {
			message = "Please enter a valid price";
			priceEdit.requestFocus();
		} else if (getPrice().isZero()) {
			// A zero price is allowed only if confirmed; any answer but Yes blocks the step
			// with a null reason, so no message is shown.
			int result = DlgConfirm.showConfirmDialog("Confirm Price", "Are you sure that you want to set the price to zero?");
			// Answering Yes lets a zero price through to the uniqueness check.
			if (result != DlgConfirm.OPTION_YES) {
				setInvalidStepReason(null);
				return false;
			}
		}
		
		// 2nd, make sure that the product number is unique
		if (message == null) {
			EVEvent event = manager.createRequest("Product", "productExists");
			event.add("Product Number", getProductNum());
			// This blocks until the reply arrives. A null reply is handled the same way as a
			// duplicate number.
			event = manager.sendAndWait(event);
			if (event == null || ! event.getBoolean("unique")) {
				numEdit.requestFocus();
				message = "That product number already exists.\nPlease choose a unique one.";
			}
		}

		// 3rd, Check for valid fields; flag invalid step if needed.
		if (message != null) {
			setInvalidStepReason(message);
			return false;

			// 4th, Looks good: store the data in the helper rather than creating the product here.
		} else {
			// All text values are stored trimmed. The tax ID is written only for international
			// accounting; otherwise the product keeps whatever tax ID it already had.
			helper.getProduct().setPrice(getPrice());
			helper.getProduct().setNum(getProductNum());
			helper.getProduct().setDescription(getProductDesc());
			helper.getProduct().setUpc(getTxtProductUPC());
			helper.getProduct().setUomId(helper.getPart().getUomId());	// default product uom from the part
			if (AccountingModule.isInternational()) {
				helper.getProduct().setTaxId(getTaxID());
			}		
			return true;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// The item listener fires only when the selection changes, so the enabled state is synced
		// here each time the step appears.
		enableControls(isForSale());
		// Number, description and UPC are filled from the part only while empty, so edits made
		// earlier in this step are kept when the step is left and shown again.
		if (numEdit.getText().isEmpty()) numEdit.setText(helper.getPart().getNum());
		if (descEdit.getText().isEmpty()) descEdit.setText(helper.getPart().getDescription());
		if (txtProductUPC.getText().isEmpty()) txtProductUPC.setText(helper.getPart().getUpc());
		// Price gets the focus because number, description and UPC have usually just been filled
		// in from the part.
		priceEdit.requestFocus();
	}

	/**
	 * cboTaxCode is not included here, so its enabled state does not follow the radio choice.
	 */
	private void enableControls(boolean enable) {
		numEdit.setEnabled(enable);
		descEdit.setEnabled(enable);
		priceEdit.setEnabled(enable);
		txtProductUPC.setEnabled(enable);
	}

	private void useProductButtonItemStateChanged() {
		// Runs on both selection and deselection events, so the field state always follows
		// useProductButton.
		enableControls(useProductButton.isSelected());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		noProductButton = new JRadioButton();
		useProductButton = new JRadioButton();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		numEdit = new JTextField();
		jLabel2 = new JLabel();
		descEdit = new JTextField();
		lblUPC = new JLabel();
		txtProductUPC = new JTextField();
		jLabel3 = new JLabel();
		priceEdit = new FBTextFieldMoney();
		lblTaxCode = new JLabel();
		cboTaxCode = new FBComboBox<>();
		radioGroup = new ButtonGroup();

		setName("this");
		setLayout(new GridBagLayout());

		noProductButton.setText("This part is not for sale");
		noProductButton.setName("PartNewProductNotForSalerdb");
		// Rows go in this order: noProductButton in row 0, the separator in row 1,
		// useProductButton in row 2 and the fields panel in row 3.
		add(noProductButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		// This default stands only for users with the product edit right; the constructor changes
		// it for everyone else.
		useProductButton.setSelected(true);
		useProductButton.setText("Sell this part as:");
		useProductButton.setName("PartNewProductSellAsrdb");
		useProductButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				useProductButtonItemStateChanged();
			}
		});

		add(useProductButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		jSeparator1.setBackground(Color.gray);
		jSeparator1.setPreferredSize(new Dimension(0, 1));
		jSeparator1.setName("jSeparator1");
		add(jSeparator1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 0), 0, 0));

		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText("Number:");
		jLabel1.setName("jLabel1");
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 0), 0, 0));

		numEdit.setName("PartNewProductNumbertxt");
		numEdit.setPreferredSize(new Dimension(150, 21));
		jPanel1.add(numEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						2, 10, 0, 10), 0, 0));

		jLabel2.setText("Description:");
		jLabel2.setName("jLabel2");
		jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 0), 0, 0));

		descEdit.setName("PartNewProductDescriptiontxt");
		descEdit.setPreferredSize(new Dimension(150, 21));
		jPanel1.add(descEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 10), 0, 0));

		lblUPC.setText("UPC:");
		lblUPC.setName("lblUPC");
		jPanel1.add(lblUPC, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 0), 0, 0));

		txtProductUPC.setName("txtProductUPC");
		txtProductUPC.setPreferredSize(new Dimension(150, 21));
		txtProductUPC.setFocusCycleRoot(true);
		jPanel1.add(txtProductUPC, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 10), 0, 0));		

		jLabel3.setText("Price:");
		jLabel3.setName("jLabel3");
		jPanel1.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 0), 0, 0));

		priceEdit.setName("PartNewProductPricetxt");
		priceEdit.setPreferredSize(new Dimension(150, 21));
		jPanel1.add(priceEdit, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 0, 0), 0, 0));

		// Tax code; removed again in the constructor unless accounting is international
		lblTaxCode.setText("Tax Code:");
		lblTaxCode.setName("lblTaxCode");
		jPanel1.add(lblTaxCode, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 0), 0, 0));

		cboTaxCode.setName("PartNewDefineUOMcbo");
		cboTaxCode.setPreferredSize(new Dimension(150, 21));
		cboTaxCode.setToolTipText("The unit of measure for this part");
		cboTaxCode.setMinimumSize(new Dimension(150, 21));
		jPanel1.add(cboTaxCode, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10,
				0, 10), 0, 0));

		// The left inset of 20, against 10 for the radio buttons, indents the field panel under
		// "Sell this part as:".
		add(jPanel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(2, 20, 0, 0), 0, 0));

		// Grouping the buttons makes them mutually exclusive. The constructor relies on this when
		// it selects noProductButton.
		radioGroup.add(noProductButton);
		radioGroup.add(useProductButton);
	}

	// Variables declaration
	private JRadioButton noProductButton;
	private JRadioButton useProductButton;
	private JSeparator jSeparator1;
	private JPanel jPanel1;
	private JLabel jLabel1;
	private JTextField numEdit;
	private JLabel jLabel2;
	private JTextField descEdit;
	private JLabel lblUPC;
	private JTextField txtProductUPC;	
	private JLabel jLabel3;
	private FBTextFieldMoney priceEdit;
	private JLabel lblTaxCode;
	/**
	 * Always created, but it stays in the panel and is read only when accounting is international.
	 */
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private ButtonGroup radioGroup;
	// End of variables declaration
}
