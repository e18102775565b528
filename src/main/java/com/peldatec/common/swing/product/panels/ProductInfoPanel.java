/*
 * Shows and edits one product record in a Swing form: number, description, details, picture,
 * price, tax, unit of measure, class, URL and the part the product sells. A host builds the panel,
 * then calls setEveManager, setClientModule and registerController, and only then setData. setData
 * needs the UOM filter that setEveManager creates and the controller that registerController
 * stores. Next come enableControls to switch editing on or off and getData to copy the fields back
 * into a record. The part fields are kept in step by setData and setPartID and are read by
 * setPartData to fill the form. The stored record's kit flag hides the part controls and ties
 * price and tax editing to the use-price check box.
 */
package com.peldatec.common.swing.product.panels;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.Money;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.util.ComponentController;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel holding a product record's general information.
 */
public final class ProductInfoPanel extends JPanel {

	/**
	 * Source of the user's rights (edit and "Product-Pricing") and of cached part rows; it is
	 * dereferenced in setData and enableControls, so it must be set first.
	 */
	private EVEManager eveManager;
	/**
	 * Handed to every PartLink that setPartData builds for the part link label.
	 */
	private ClientModule clientModule;
	/**
	 * Record most recently given to setData; null stands for a new product. Its kit flag drives
	 * getPartID, enableControls and enablePartControls.
	 */
	private ProductFPO productFPO;
	/**
	 * -1 until setData runs and 0 when setData gets no part record; setPartID only stores values
	 * of 1 or more.
	 */
	private int partID = -1;
	/**
	 * Cached part number, description, type and UOM id. They come from the PartFPO in setData or
	 * from the picker row in setPartID, and setPartData copies them into the form.
	 */
	private String partNum = "";
	private String partDescription = "";
	private int partType = -1;
	private int partUOMID = -1;
	/**
	 * Created in setEveManager; setData and setPartData change its conversion UOM id, so neither
	 * may run before setEveManager.
	 */
	private FBFilterUOM fbFilterUOM;
	/**
	 * Kept so setData can pass it to the URL link panel's init; null until registerController
	 * runs.
	 */
	private ComponentController controller;
	/**
	 * Resource bundle for the kit and non-kit label and tooltip texts that setData switches
	 * between.
	 */
	private ResourceBundle bundle;

	/**
	 * Builds the components, then hides the use-price box until setData loads a kit. In
	 * international accounting mode the tax code label and combo replace the taxable check box;
	 * otherwise the reverse applies.
	 */
	public ProductInfoPanel() {

		initComponents();
		// Assigned after initComponents, which therefore loads its own local copy of the bundle.
		bundle = ResourceBundle.getBundle("product");
		chkUsePrice.setVisible(false);
		
		boolean isInternational = AccountingModule.isInternational();
		chkTaxable.setVisible(!isInternational);
		lblTaxCode.setVisible(isInternational);
		cboTaxCode.setVisible(isInternational);
	}

	/**
	 * Stores the manager and wires the class, UOM and part lookups. The UOM filter is kept in a
	 * field so later calls can change its conversion UOM without setting the filter again.
	 */
	public void setEveManager(EVEManager eveManager) {

		this.eveManager = eveManager;
		cboClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
		fbFilterUOM = new FBFilterUOM();
		uomLookupComboBox.setFilter(fbFilterUOM, UOMRowData.getSettings());
		// The picker is given the product part types from PartTypeConst.
		pnlPart.init(true, false, PartTypeConst.getProductTypes());
		pnlPart.getComboBox().setTabFireChangeListeners(true);
		// A change and a focus loss on the picker combo both send the selected ID through
		// setPartID. IDs below 1 are ignored there, so emptying the picker keeps the last part.
		pnlPart.getComboBox().addChangeListener(new ChangeListener() {

			@Override
            public void stateChanged(ChangeEvent e) {

				setPartID(pnlPart.getSelectedID());
			}
		});
		pnlPart.getComboBox().addFocusListener(new FocusAdapter() {

			@Override
            public void focusLost(FocusEvent e) {

				setPartID(pnlPart.getSelectedID());
			}
		});
		// The tax code combo gets its filter only in international mode, matching the visibility
		// set in the constructor.
		if (AccountingModule.isInternational())
			cboTaxCode.setFilter(new FBFilterTaxRate(true, false),TaxRateSearchRowData.getSettings());
	}

	public void setClientModule(ClientModule clientModule) {

		this.clientModule = clientModule;
	}

	/**
	 * Registers each editable control with the controller; the image panel goes through
	 * registerModifiable instead. The UOM combo is the only component registered with false as its
	 * last flag.
	 */
	public void registerController(ComponentController controller) {

		this.controller = controller;
	
		controller.registerComponent(prodNumTextField, true, true);
		controller.registerComponent(prodDescTextField, true, true);
		controller.registerComponent(priceFormattedTextField, true, true);
		controller.registerComponent(activeCheckBox, true);
		controller.registerComponent(chkShowOnSO, true);
		controller.registerComponent(chkUsePrice, true);
		controller.registerComponent(chkTaxable, true);
		controller.registerComponent(detailsTextArea, true, true);
		controller.registerModifiable(pictureImagePanel);
		controller.registerComponent(uomLookupComboBox, true, false);
		controller.registerComponent(cboClass, true, true);
		controller.registerComponent(cboTaxCode, true, true);
		
		controller.registerComponent(chkAllowOtherUom, true, true);

	}

	/**
	 * Turns an optional part record into the plain values the second overload takes. With no part
	 * record it uses ID 0, empty number and description, inventory type and UOM -1. With a part
	 * but no product, the product number, description and details start as the part's. The
	 * overload then overwrites them whenever a product record is given.
	 */
	public void setData(ProductFPO prodFPO, PartFPO partRec) {

		// get the part information from the arguments; if there is no part
		// record, set the values to some sensible defaults
		if (partRec != null) {
			partID = partRec.getId();
			partNum = partRec.getNum();
			partDescription = partRec.getDescription();
			partType = partRec.getTypeId();
			partUOMID = partRec.getUomId();

			if (prodFPO == null) {
				setProdNum(partRec.getNum());
				setProdDesc(partRec.getDescription());
				setDetails(partRec.getDetails());
			}

		} else {
			partID = 0;
			partNum = "";
			partDescription = "";
			partType = PartTypeConst.INVENTORY.getId();
			partUOMID = -1;
		}

		// Passes the field values just set, so for a null part this is setData(prodFPO, 0, "",
		// inventory type id, -1).
		setData(prodFPO, partID, partDescription, partType, partUOMID);
	}

	/**
	 * Loads the form for a product, a kit or a new record. The kit flag picks labels, visibility
	 * and enabled states, then the record's values or new-product defaults fill the fields, and
	 * the part and UOM are set last.
	 */
	public void setData(ProductFPO prodFPO, int partID, String partDesc, int partType, int partUOMID) {

		this.partUOMID = partUOMID;
		// The conversion UOM is chosen in this order: the product's UOM, then the part's UOM when
		// above 0, then EACH. For example, a null product with partUOMID 0 falls through to EACH.
		if (prodFPO != null)
			fbFilterUOM.setConversionUOMID(prodFPO.getUomId());
		else if (partUOMID > 0)
			fbFilterUOM.setConversionUOMID(partUOMID);
		else
			fbFilterUOM.setConversionUOMID(UOMConst.EACH.getId());

		// if the kit flag is set, set the form to reflect that this is for a
		// kit
		boolean isKit = false;
		// Stored before the branches, so getPartID and the enable methods see the new record from
		// here on.
		productFPO = prodFPO;
		if (prodFPO != null) {
			isKit = prodFPO.isKitFlag();
		}

		// isKit can only be true when prodFPO is non-null, so the prodFPO calls in this branch are
		// made only when a record exists.
		if (isKit) {
			prodNumLabel.setText(bundle.getString("ProductInfoPanel.setData.prodNumLabel.kit"));
			prodDescLabel.setText(bundle.getString("ProductInfoPanel.setData.prodDescLabel.kitDesc"));
			chkAllowOtherUom.setVisible(false);
			// hide the Part fields
			partNumLabelLabel.setVisible(false);
			lnkPartNum.setVisible(false);
			pnlPart.setVisible(false);
			partDescLabelLabel.setVisible(false);
			partDescLabel.setVisible(false);
			// show the "Use Kit price" check box
			chkUsePrice.setVisible(true);
			// Don't allow editing the Price or UOM fields if the kit is used
			priceFormattedTextField.setEnabled(false);
			uomLookupComboBox.setEnabled(false);
			// The taxable flag will only be enabled if "use price" is set
			chkTaxable.setEnabled(prodFPO.isUsePriceFlag());
			cboTaxCode.setEnabled(prodFPO.isUsePriceFlag());
			// Setup tooltips to explain kit product limitations
			activeCheckBox.setToolTipText(bundle.getString("ProductInfoPanel.setData.activeCheckbox.toolTip"));
			chkTaxable.setToolTipText(bundle.getString("ProductInfoPanel.setData.chkTaxable.toolTip"));
		} else {
			// if the screen was being used for a kit before, toggle the labels
			// back to normal
			prodNumLabel.setText(bundle.getString("ProductInfoPanel.setData.prodNumLabel.txt"));
			prodDescLabel.setText(bundle.getString("ProductInfoPanel.setData.prodDescLabel.txt"));

			// show the Part fields
			partNumLabelLabel.setVisible(true);
			lnkPartNum.setVisible(true);
			pnlPart.setVisible(true);
			partDescLabelLabel.setVisible(true);
			partDescLabel.setVisible(true);
			// Clears the picker; setPartID below puts back a real part ID.
			pnlPart.setSelectedID(-1);
			chkAllowOtherUom.setVisible(true);
			// hide the "Use Kit price" check box
			chkUsePrice.setVisible(false);
			// the Price field follows the pricing right; the UOM field stays locked
			priceFormattedTextField.setEnabled(eveManager.getUserCredentials().hasRight("Product-Pricing"));
			uomLookupComboBox.setEnabled(false);
			// allow editing the taxable flag by default
			chkTaxable.setEnabled(true);
			cboTaxCode.setEnabled(true);
			// reset tooltips
			activeCheckBox.setToolTipText(bundle.getString("ProductInfoPanel.activeCheckBox.toolTipText"));
			chkTaxable.setToolTipText(bundle.getString("ProductInfoPanel.taxableCheckBox.toolTipText"));

			// Refreshes the cached part number from the part cache when a part is given; a missing
			// cache entry leaves partNum as it was.
			if (partID > 0) {
				PartSearchImpl data = (PartSearchImpl) eveManager.getCacheFBData().getData(
						CacheListTypeConst.PART, partID);
				if (data != null)
					partNum = data.getNumber();
			}
		}

		if (prodFPO != null) {
			// An ID of 0 or less means the record has not been saved yet, so the link's URL is
			// cleared.
			if (prodFPO.getId() <= 0)
				lnkPartNum.setURL(null);

			setProdNum(prodFPO.getNum());
			setProdDesc(prodFPO.getDescription());
			setDetails(prodFPO.getDetails());
			setPrice(prodFPO.getPrice());
			setTaxable(prodFPO.isTaxableFlag());
			setActive(prodFPO.isActiveFlag());
			setShowOnSO(prodFPO.isShowSoComboFlag());
			setUseKitPrice(prodFPO.isUsePriceFlag());
			cboTaxCode.setSelectedID(prodFPO.getTaxId());
			chkAllowOtherUom.setSelected(prodFPO.isSellableInOtherUoms());
		} else {
			cboTaxCode.setSelectedID(0);
			setTaxable(SystemPropertyConst.PRODUCT_TAXABLE.getBoolean());
			setActive(true);
			setShowOnSO(true);
			setPrice(new Money(0.0));
		}

		// For partID below 1, setPartID returns at once and setPartData is not reached.
		setPartID(partID);
		// Run after setPartID, so the given description and type replace whatever setPartID read
		// from the picker row.
		setPartDesc(partDesc);
		setPartType(partType);
		// The UOM is selected last, so the record's UOM replaces the part UOM that setPartData
		// selected. Without a record, a part UOM above 0 is selected instead.
		if (prodFPO != null) {
			uomLookupComboBox.setSelectedID(prodFPO.getUomId());
			cboClass.setSelectedID(prodFPO.getQbClassId());
			pnlUrlLink.init(prodFPO.getUrl(), controller);
		} else if(partUOMID > 0)
			uomLookupComboBox.setSelectedID(partUOMID);
	}

	/**
	 * value first governs the part link and URL link. It is then narrowed by the edit right, so
	 * the other fields need both. For example, value true without ACCESS_EDIT leaves the links
	 * enabled and the fields read-only. Price also needs "Product-Pricing" and, for a kit, a
	 * checked use-price box. The UOM combo is never enabled for a kit.
	 */
	public void enableControls(boolean value, boolean newProd) {

		lnkPartNum.setEnabled(value);
		pnlUrlLink.setEnabled(value);
		value = value && eveManager.getUserCredentials().hasRight(ProductModule.ACCESS_EDIT);
		boolean isKit = productFPO == null ? false : productFPO.isKitFlag();
		prodNumTextField.setEnabled(value);
		prodDescTextField.setEnabled(value);
		detailsTextArea.setEditable(value);
		if (isKit)
			priceFormattedTextField.setEnabled(value && chkUsePrice.isSelected()
					&& eveManager.getUserCredentials().hasRight("Product-Pricing"));
		else
			priceFormattedTextField.setEnabled(value && eveManager.getUserCredentials().hasRight("Product-Pricing"));
		chkTaxable.setEnabled(value);
		cboTaxCode.setEnabled(value);
		activeCheckBox.setEnabled(value);
		chkShowOnSO.setEnabled(value);
		pictureImagePanel.setEnabled(value);
		uomLookupComboBox.setEnabled(value && !isKit);
		cboClass.setEnabled(value);
		chkAllowOtherUom.setEnabled(value);
		// For a kit, tax editing also needs the use-price box checked, matching
		// chkUsePriceActionPerformed.
		if (isKit) {
			chkTaxable.setEnabled(value && chkUsePrice.isSelected());
			cboTaxCode.setEnabled(value && chkUsePrice.isSelected());
		} else {
			chkTaxable.setEnabled(value);
			cboTaxCode.setEnabled(value);
		}

		// newProd picks which part control is shown: the picker for a new product, the link
		// otherwise.
		enablePartControls(newProd);
	}
	/**
	 * The picker and the link share one grid cell, so one is shown and the other hidden. Kits skip
	 * this and keep both hidden as setData left them.
	 */
	public void enablePartControls(boolean value) {

		if (productFPO == null || !productFPO.isKitFlag()) {
			pnlPart.setVisible(value);
			lnkPartNum.setVisible(!value);
		}
	}

	/**
	 * Copies the form into the caller's record. The product ID, kit flag and part are not written
	 * here.
	 */
	public void getData(ProductFPO prodFPO) {

		prodFPO.setNum(getProdNum());
		prodFPO.setDescription(getProdDesc());
		prodFPO.setDetails(getDetails());
		prodFPO.setPrice(getPrice());
		prodFPO.setTaxableFlag(getTaxable());
		int taxId = cboTaxCode.getSelectedID();
		// A tax code combo with no selection (below 0) is stored as 0, the same value new products
		// start with.
		if (taxId < 0) taxId = 0;
		prodFPO.setTaxId(taxId);
		prodFPO.setShowSoComboFlag(getShowOnSO());
		prodFPO.setUsePriceFlag(getUseKitPrice());
		prodFPO.setActiveFlag(getActive());
		prodFPO.setUomId(getUOMID());
		// A class ID of 0 or less is stored as 0.
		if (getQBClassID() > 0)
			prodFPO.setQbClassId(getQBClassID());
		else
			prodFPO.setQbClassId(0);
		prodFPO.setUrl(pnlUrlLink.getUrl());
		prodFPO.setSellableInOtherUoms(chkAllowOtherUom.isSelected());
	}

	/**
	 * Focus goes to the product number field rather than the panel itself.
	 */
	@Override
	public void requestFocus() {

		prodNumTextField.requestFocus();
	}

	/**
	 * Copies the cached part values into the form: the part description label, any empty product
	 * number or description, the part link, and the UOM filter, selection and enabled state.
	 */
	private void setPartData() {

		if (partID == 0) {
			lnkPartNum.setLink(null);
			return;
		}

		partDescLabel.setText(partDescription);
		// set the product number and description to the part values if the user
		// hasn't specified their own
		{
			String str = getProdNum();
			if (str == null || str.length() == 0)
				setProdNum(partNum);
		}
		{
			String str = getProdDesc();
			if (str == null || str.length() == 0)
				setProdDesc(partDescription);
		}

		// The link is rebuilt for each part, so it always points at the current part number and
		// ID.
		lnkPartNum.setLink(new PartLink(partNum, partID, clientModule));

		// Use the UOM restricted to the part chosen. Lock down to this UOM if
		// Shipping
		fbFilterUOM.setConversionUOMID(partUOMID);
		uomLookupComboBox.setSelectedID(partUOMID);
		uomLookupComboBox.setEnabled(partType != PartTypeConst.SHIPPING.getId());
	}

	// getters/setters
	public boolean getTaxable() {

		return chkTaxable.isSelected();
	}

	public void setTaxable(boolean taxable) {

		chkTaxable.setSelected(taxable);
	}

	public boolean getActive() {

		return activeCheckBox.isSelected();
	}

	public void setActive(boolean active) {

		activeCheckBox.setSelected(active);
	}

	public boolean getShowOnSO() {

		return chkShowOnSO.isSelected();
	}

	public void setShowOnSO(boolean show) {

		chkShowOnSO.setSelected(show);
	}

	public boolean getUseKitPrice() {

		return chkUsePrice.isSelected();
	}

	public void setUseKitPrice(boolean specify) {

		chkUsePrice.setSelected(specify);
	}

	public Money getPrice() {

		return priceFormattedTextField.getMoney();
	}

	/**
	 * A null price is shown as zero, so the field never holds null.
	 */
	public void setPrice(Money price) {

		if (price == null)
			priceFormattedTextField.setMoney(Money.moneyZero);
		else
			priceFormattedTextField.setMoney(price);
	}

	public java.lang.String getProdNum() {

		return prodNumTextField.getText();
	}

	public void setProdNum(String prodNum) {

		prodNumTextField.setText(prodNum);
	}

	public java.lang.String getProdDesc() {

		return prodDescTextField.getText();
	}

	/**
	 * Exposes the description field itself so callers can act on the component.
	 */
	public JTextField getProdDescField() {

		return prodDescTextField;
	}

	public void setProdDesc(String prodDescription) {

		prodDescTextField.setText(prodDescription);
	}

	public java.lang.String getDetails() {

		return detailsTextArea.getText();
	}

	public void setDetails(String prodDetails) {

		detailsTextArea.setText(prodDetails);
	}

	public ImagePanel getImagePanel() {

		return pictureImagePanel;
	}

	public java.lang.String getPartDesc() {

		return partDescLabel.getText();
	}

	/**
	 * Updates the cached description as well as the label, so a later setPartData shows the same
	 * text.
	 */
	public void setPartDesc(String partDescription) {

		this.partDescription = partDescription;
		partDescLabel.setText(partDescription);
	}

	/**
	 * Kits report -1 whatever part ID is stored.
	 */
	public int getPartID() {

		if (productFPO != null && productFPO.isKitFlag())
			return -1;
		return partID;
	}

	public void setPartID(int partID) {

		// IDs of 0 or below (an empty picker or a new product) leave the current part and form
		// untouched.
		if (partID < 1)
			return;

		this.partID = partID;
		pnlPart.setSelectedID(partID);
		// The combo box may not accept the ID, for example when the part is not among the product
		// part types, so the part's UOM, type, description and number are read only when the
		// selection took.
		if (pnlPart.getSelectedID() > 0) {
			PartSearchRowData part = pnlPart.getSelectedData();
			partUOMID = part.getPartSearch().getUOMId();
			// The part type is stored through setPartType so setPartData can test it for the
			// shipping type.
			setPartType(part.getPartSearch().getTypeID());
			partDescription = part.getDescription();
			partNum = part.getNumber();
		}
		// This runs even when the selection did not take, so the panel then fills from the
		// partUOMID, partType, partDescription and partNum values already held.
		setPartData();
	}

	/**
	 * Returns the combo's selected ID as is; getData stores it without a range check.
	 */
	public int getUOMID() {

		return uomLookupComboBox.getSelectedID();
	}
	
	/**
	 * Returns the combo's selected ID as is; getData turns values of 0 or less into 0.
	 */
	public int getQBClassID(){
		return cboClass.getSelectedID();
	}

	public void setPartType(int partType) {

		this.partType = partType;
	}

	public int getPartType() {

		return partType;
	}

	public JCheckBox getChkAllowOtherUom() {
		return chkAllowOtherUom;
	}

	/**
	 * Runs on each click of the use-price box. Checking enables the taxable flag and tax code, and
	 * also the price if the user holds "Product-Pricing". Unchecking resets the price to zero and
	 * the tax code to 0, then disables all three.
	 */
	private void chkUsePriceActionPerformed() {

		priceFormattedTextField.setEnabled(chkUsePrice.isSelected()
				&& eveManager.getUserCredentials().hasRight("Product-Pricing"));
		if (!chkUsePrice.isSelected()) {
			priceFormattedTextField.setMoney(Money.moneyZero);
			cboTaxCode.setSelectedID(0);
		}
		chkTaxable.setEnabled(chkUsePrice.isSelected());
		cboTaxCode.setEnabled(chkUsePrice.isSelected());
	}

	/**
	 * Builds the five-column GridBag form. Row 0 holds number and description, row 1 the part, row
	 * 2 price and UOM, row 3 class and tax code, row 4 the flags and URL, row 5 the other-UOM box,
	 * rows 6 and 7 the details, and row 8 the picture.
	 */
	private void initComponents() {
		// Local bundle, because the constructor calls this method before it assigns the bundle
		// field.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("product"); // NOI18N
		prodNumLabel = new javax.swing.JLabel();
		prodNumTextField = new FBTextField();
		prodDescLabel = new javax.swing.JLabel();
		prodDescTextField = new FBTextField();
		partNumLabelLabel = new javax.swing.JLabel();
		pnlPart = new PPStringPartNum();
		lnkPartNum = new com.dortevia.gui.textfield.FBLinkLabel();
		chkUsePrice = new javax.swing.JCheckBox();
		partDescLabelLabel = new javax.swing.JLabel();
		partDescLabel = new javax.swing.JLabel();
		pictureLabel = new javax.swing.JLabel();
		pictureImagePanel = new ImagePanel();
		detailsLabel = new javax.swing.JLabel();
		priceLabel = new javax.swing.JLabel();
		chkTaxable = new javax.swing.JCheckBox();
		detailsScrollPane = new javax.swing.JScrollPane();
		detailsTextArea = new com.dortevia.gui.textfield.FBTextArea();
		activeCheckBox = new javax.swing.JCheckBox();
		priceFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldMoney();
		uomLabel = new javax.swing.JLabel();
		uomLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<>();
		lblClass = new javax.swing.JLabel();
		cboClass = new com.dortevia.gui.combobox.FBComboBox<>();
		lblTaxCode = new javax.swing.JLabel();
		cboTaxCode = new com.dortevia.gui.combobox.FBComboBox<>();
		chkShowOnSO = new javax.swing.JCheckBox();
		pnlUrlLink = new FBEditableUrlLink();
		chkAllowOtherUom = new javax.swing.JCheckBox();

		setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		setName("this"); // NOI18N
		setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 1.0 };
		prodNumLabel.setText(bundle.getString("ProductInfoPanel.prodNumLabel.text")); // NOI18N
		prodNumLabel.setName("prodNumLabel"); // NOI18N
		add(prodNumLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// The number field accepts at most 70 characters; the description field below is capped at
		// 252.
		prodNumTextField.setMaxCharacters(70);
		prodNumTextField.setToolTipText(bundle.getString("ProductInfoPanel.prodNumTextField.toolTipText")); // NOI18N
		prodNumTextField.setName("ProductGeneralProdNumtxt"); // NOI18N
		add(prodNumTextField, new java.awt.GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		prodDescLabel.setText(bundle.getString("ProductInfoPanel.prodDescLabel.text")); // NOI18N
		prodDescLabel.setName("prodDescLabel"); // NOI18N
		add(prodDescLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		prodDescTextField.setMaxCharacters(252);
		prodDescTextField.setToolTipText(bundle.getString("ProductInfoPanel.prodDescTextField.toolTipText")); // NOI18N
		prodDescTextField.setName("ProductGeneralProdDescriptiontxt"); // NOI18N
		add(prodDescTextField, new java.awt.GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 0), 0, 0));

		partNumLabelLabel.setText(bundle.getString("ProductInfoPanel.partNumLabelLabel.text")); // NOI18N
		partNumLabelLabel.setName("partNumLabelLabel"); // NOI18N
		add(partNumLabelLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		pnlPart.setName("pnlPart"); // NOI18N
		add(pnlPart, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lnkPartNum.setName("ProductGeneralPartNumlnk"); // NOI18N
		// Same cell as pnlPart; enablePartControls and setData keep just one of the two visible.
		add(lnkPartNum, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		chkUsePrice.setText(bundle.getString("ProductInfoPanel.chkUsePrice.text")); // NOI18N
		chkUsePrice.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkUsePrice.setName("chkUsePrice"); // NOI18N
		// Clicking the box updates the price and tax controls at once.
		chkUsePrice.addActionListener(e -> chkUsePriceActionPerformed());
		// Sits in column 1 of row 1, over part of the picker's cell; it is only visible for kits,
		// when the picker is hidden.
		add(chkUsePrice, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		partDescLabelLabel.setText(bundle.getString("ProductInfoPanel.partDescLabelLabel.text")); // NOI18N
		partDescLabelLabel.setName("partDescLabelLabel"); // NOI18N
		add(partDescLabelLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		partDescLabel.setMaximumSize(new java.awt.Dimension(11, 19));
		partDescLabel.setMinimumSize(new java.awt.Dimension(11, 19));
		partDescLabel.setName("ProductGeneralPartDescValuelbl"); // NOI18N
		partDescLabel.setPreferredSize(new java.awt.Dimension(11, 19));
		add(partDescLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 0), 0, 0));

		pictureLabel.setText(bundle.getString("ProductInfoPanel.pictureLabel.text")); // NOI18N
		pictureLabel.setName("pictureLabel"); // NOI18N
		add(pictureLabel, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pictureImagePanel.setName("ProductGeneralImagepnl"); // NOI18N
		// Spans columns 1 to 4; its weighty of 0.66 against the details' 0.34 gives the picture
		// about two thirds of the spare height.
		add(pictureImagePanel, new java.awt.GridBagConstraints(1, 8, 4, 1, 3.0,
				0.66, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		detailsLabel.setText(bundle.getString("ProductInfoPanel.detailsLabel.text")); // NOI18N
		detailsLabel.setName("detailsLabel"); // NOI18N
		add(detailsLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		priceLabel.setText(bundle.getString("ProductInfoPanel.priceLabel.text")); // NOI18N
		priceLabel.setName("priceLabel"); // NOI18N
		add(priceLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		chkTaxable.setText(bundle.getString("ProductInfoPanel.taxableCheckBox.text")); // NOI18N
		chkTaxable.setToolTipText(bundle.getString("ProductInfoPanel.taxableCheckBox.toolTipText")); // NOI18N
		chkTaxable.setName("ProductGeneralTaxablechk"); // NOI18N
		add(chkTaxable, new java.awt.GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		detailsScrollPane.setName("detailsScrollPane"); // NOI18N

		detailsTextArea.setToolTipText(bundle.getString("ProductInfoPanel.detailsTextArea.toolTipText")); // NOI18N
		detailsTextArea.setName("ProductGeneralDetailstxa"); // NOI18N
		detailsScrollPane.setViewportView(detailsTextArea);

		// The details scroll pane spans rows 6 and 7 and columns 1 to 4, taking the other third of
		// the spare height.
		add(detailsScrollPane, new java.awt.GridBagConstraints(1, 6, 4, 2, 0.0,
				0.34, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		activeCheckBox.setText(bundle.getString("ProductInfoPanel.activeCheckBox.text")); // NOI18N
		activeCheckBox.setToolTipText(bundle.getString("ProductInfoPanel.activeCheckBox.toolTipText")); // NOI18N
		activeCheckBox.setName("ProductGeneralActivechk"); // NOI18N
		add(activeCheckBox, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		priceFormattedTextField.setName("ProductGeneralPricetxt"); // NOI18N
		priceFormattedTextField.setShowMaxDecimals(true);
		add(priceFormattedTextField, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		uomLabel.setText(bundle.getString("ProductInfoPanel.uomLabel.text")); // NOI18N
		uomLabel.setMaximumSize(new java.awt.Dimension(50, 14));
		uomLabel.setMinimumSize(new java.awt.Dimension(50, 14));
		uomLabel.setPreferredSize(new java.awt.Dimension(50, 14));
		uomLabel.setName("uomLabel"); // NOI18N
		add(uomLabel, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		uomLookupComboBox.setName("ProductGeneralUOMcbo"); // NOI18N
		add(uomLookupComboBox, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblClass.setText(bundle.getString("ProductInfoPanel.lblClass.text")); // NOI18N
		lblClass.setName("lblClass"); // NOI18N
		add(lblClass, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboClass.setName("cboClass"); // NOI18N
		add(cboClass, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblTaxCode.setText(bundle.getString("ProductInfoPanel.lblTaxCode.text")); // NOI18N
		lblTaxCode.setName("lblTaxCode"); // NOI18N
		add(lblTaxCode, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboTaxCode.setName("cboTaxCode"); // NOI18N
		add(cboTaxCode, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 0), 0, 0));

		chkShowOnSO.setText(bundle.getString("ProductInfoPanel.chkShowOnSO.text")); // NOI18N
		chkShowOnSO.setToolTipText(bundle.getString("ProductInfoPanel.chkShowOnSO.toolTipText")); // NOI18N
		chkShowOnSO.setName("chkShowOnSO"); // NOI18N
		add(chkShowOnSO, new java.awt.GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		pnlUrlLink.setName("pnlUrlLink"); // NOI18N
		// Placed at the east edge of column 4 in row 4, beside the check boxes.
		add(pnlUrlLink, new java.awt.GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.VERTICAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		chkAllowOtherUom.setText(bundle.getString("ProductInfoPanel.chkAllowOtherUom.text")); // NOI18N
		chkAllowOtherUom.setToolTipText(bundle.getString("ProductInfoPanel.chkAllowOtherUom.toolTipText")); // NOI18N
		chkAllowOtherUom.setName("ProductDetailsAllowProductToBeSoldInOtherUOMSchk"); // NOI18N
		// Spans columns 1 to 3 of row 5; setData hides it for kits.
		add(chkAllowOtherUom, new java.awt.GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));
	}

	private javax.swing.JCheckBox activeCheckBox;
	private FBComboBox<QBClassRowData> cboClass;
	/**
	 * Tax code combo, shown only in international mode, where it replaces chkTaxable.
	 */
	protected FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private javax.swing.JCheckBox chkAllowOtherUom;
	private javax.swing.JCheckBox chkShowOnSO;
	protected javax.swing.JCheckBox chkTaxable;
	private javax.swing.JCheckBox chkUsePrice;
	private javax.swing.JLabel detailsLabel;
	private javax.swing.JScrollPane detailsScrollPane;
	private com.dortevia.gui.textfield.FBTextArea detailsTextArea;
	private javax.swing.JLabel lblClass;
	protected javax.swing.JLabel lblTaxCode;
	/**
	 * Part link shown for saved products; setPartData gives it a new PartLink for each part.
	 */
	private com.dortevia.gui.textfield.FBLinkLabel lnkPartNum;
	private javax.swing.JLabel partDescLabel;
	private javax.swing.JLabel partDescLabelLabel;
	private javax.swing.JLabel partNumLabelLabel;
	/**
	 * Part picker shown for new non-kit products; its selection feeds setPartID.
	 */
	private PPStringPartNum pnlPart;
	private FBEditableUrlLink pnlUrlLink;
	private ImagePanel pictureImagePanel;
	private javax.swing.JLabel pictureLabel;
	private javax.swing.JLabel priceLabel;
	/**
	 * Price field; its enabled state depends on the edit right, the "Product-Pricing" right and,
	 * for kits, the use-price box.
	 */
	private com.dortevia.gui.textfield.FBTextFieldMoney priceFormattedTextField;
	private javax.swing.JLabel prodDescLabel;
	private com.dortevia.gui.textfield.FBTextField prodDescTextField;
	private javax.swing.JLabel prodNumLabel;
	private com.dortevia.gui.textfield.FBTextField prodNumTextField;
	private javax.swing.JLabel uomLabel;
	/**
	 * UOM combo; it is enabled in setPartData unless the part is of shipping type, and
	 * enableControls never enables it for a kit.
	 */
	private com.dortevia.gui.combobox.FBComboBox<UOMRowData> uomLookupComboBox;
}
