/*
 * Wizard step where the user picks a part, a UOM and a quantity for a new line on either a
 * purchase order or a transfer order. Which constructor ran decides the mode: each sets only its
 * own order field, and that choice controls the part types cboPart offers and which order-specific
 * check validateStep runs. Picking a part points the UOM filter at the part's UOM and selects that
 * UOM. validateStep checks the selections and the quantity first, then the quantity against the
 * UOM, then the PO or TO rules.
 */
package com.peldatec.client.modules.part.wizards.additem;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.po.dialogs.DlgVendorCostRule;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddItemPartStep extends FBWizardStep {
	private static final String TITLE = "Add new item";
	private static final String DESCRIPTION = "Select a part to add to the order.";

	private ClientModule clientModule;
	/**
	 * Set only by the PO constructor; when null, validatePoItem returns at once.
	 */
	private PO po;
	/**
	 * Set only by the transfer-order constructor; when null, validateToItem returns at once.
	 */
	private TransferOrder transferOrder;
	private FBFilterUOM filterUOM = new FBFilterUOM();

	// <editor-fold desc="Swing Controls">
	private javax.swing.JPanel pnlContent;
	private PPStringPartNum cboPart;
	private FBComboBox<UOMRowData> cboUom;
	private FBTextFieldQuantity txtQuantity;
    // </editor-fold>

	public AddItemPartStep(ClientModule clientModule, PO po) {
		super(TITLE, DESCRIPTION);
		this.clientModule = clientModule;
		this.po = po;
		init();
	}

	public AddItemPartStep(ClientModule clientModule, TransferOrder transferOrder) {
		super(TITLE, DESCRIPTION);
		this.clientModule = clientModule;
		this.transferOrder = transferOrder;
		init();
	}

	private void init() {
		// Controls must exist before cboPart is initialised and listeners are attached, so
		// initComponents runs first.
		initComponents();

		// Both constructors assign their order field before calling init, so a transfer-order step
		// reaches the else branch and gets the TO part types.
		if(po != null) {
			cboPart.init(false, true, PPStringPartNum.getPOTypes());
		} else {
			cboPart.init(false, true, PPStringPartNum.getTOTypes());
		}
		cboPart.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				PartSearchImpl partSearch = cboPart.getSelectedData().getPartSearch();
				// Narrows the UOM list to those the filter accepts for conversion from the part's
				// UOM and selects the part's own UOM, so a new part choice replaces the previous
				// part's UOM.
				filterUOM.setConversionUOMID(partSearch.getUOMId());
				cboUom.setSelectedID(partSearch.getUOMId());
			}
		});

		cboUom.setFilter(filterUOM, UOMRowData.getSettings());
	}

	public int getPartId() {
		return cboPart.getSelectedID();
	}

	public int getUomId() {
		return cboUom.getSelectedID();
	}

	public Quantity getQuantity() {
		return txtQuantity.getQuantity();
	}

	@Override
	public void validateStep() throws FbiException {
		// Each check throws on the first failure, so later checks can rely on a part and a UOM
		// being selected.
		if(cboPart.getSelectedID() < 1) {
			throw new FbiException("You must select a part.");
		}
		if(getUomId() < 1) {
			throw new FbiException("You must select a UOM.");
		}
		if(txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.quantityZero)) {
			throw new FbiException("You must enter a quantity of at least one.");
		}

		// Checks the entered quantity against the chosen UOM, looked up by ID, before any
		// order-specific rule.
		UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(txtQuantity.getQuantity(), UOMUtil.getUOM(getUomId())));

		// At most one of these two does work, since each returns early when its order field is
		// null.
		this.validatePoItem();
		this.validateToItem();
	}

	private void validateToItem() throws FbiException {
		if(transferOrder == null) {
			return;
		}

		PartSearchImpl part = cboPart.getSelectedData().getPartSearch();
		PartTypeConst partTypeID = PartTypeConst.getConstant(part.getTypeID());

		// Only inventory, non-inventory and shipping types pass; any other type, including an ID
		// that maps to none of these constants, is rejected.
		if(partTypeID != PartTypeConst.INVENTORY && partTypeID != PartTypeConst.NON_INVENTORY &&
			partTypeID != PartTypeConst.SHIPPING) {

			throw new FbiException("Only Active Inventory, Non-Inventory, and Shipping Parts "+
				"can be added to a Transfer Order.");
		}
	}

	private void validatePoItem() throws FbiException {
		if(po == null) {
			return;
		}
		PartSearchImpl part = cboPart.getSelectedData().getPartSearch();

		// Compares raw type IDs; only labor and overhead are refused here, and every other type
		// goes on to the item check.
		if(part.getTypeID() == PartTypeConst.LABOR.getId() || part.getTypeID() == PartTypeConst.OVERHEAD.getId()) {
			throw new FbiException("Labor parts and overhead parts cannot be added to a purchase order.");
		}

		// Builds a local PO item only to run its setters against the chosen part, UOM and
		// quantity.
		POItem poItem = new POItem(EVEManagerUtil.getEveManager(), new PO(EVEManagerUtil.getEveManager()));
		poItem.setPartId(cboPart.getSelectedID());
		poItem.setUomId(getUomId());
		try {
			poItem.setQuantity(txtQuantity.getQuantity());
		}catch(IllegalArgumentException e){
			throw new FbiException(e.getMessage());
		}

		if(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE.getBoolean()) {
			DlgVendorCostRule dlgCostRule = new DlgVendorCostRule(UtilGui.getParentFrame());
			dlgCostRule.setData(poItem, po.getVendorCostRules(), clientModule, false);
		}
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		pnlContent = new javax.swing.JPanel();
		javax.swing.JLabel lblPart = new javax.swing.JLabel();
		cboPart = new PPStringPartNum();
		javax.swing.JLabel lblUom = new javax.swing.JLabel();
		cboUom = new FBComboBox();
		javax.swing.JLabel lblQty = new javax.swing.JLabel();
		txtQuantity = new FBTextFieldQuantity();

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 318, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

		lblPart.setText("Part:");
		lblPart.setName("lblPart"); // NOI18N
		pnlContent.add(lblPart, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboPart.setName("cboPart"); // NOI18N
		pnlContent.add(cboPart, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblUom.setText("UOM:");
		lblUom.setName("lblUom"); // NOI18N
		pnlContent.add(lblUom, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboUom.setName("cboUom"); // NOI18N
		pnlContent.add(cboUom, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblQty.setText("Quantity:");
		lblQty.setName("lblQty"); // NOI18N
		pnlContent.add(lblQty, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		// Defaults to 1 and accepts only positive input, matching the zero-or-less check in
		// validateStep.
		txtQuantity.setText("1");
		txtQuantity.setAllowPositiveOnly(true);
		txtQuantity.setName("txtQuantity"); // NOI18N
		pnlContent.add(txtQuantity, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}// </editor-fold>//GEN-END:initComponents


}
