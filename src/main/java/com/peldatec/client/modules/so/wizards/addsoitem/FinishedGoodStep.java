/*
 * Lets the user pick a finished-good product for a sales order item, then builds a two-line
 * manufacture order structure from it. The constructor ties the product search panel to the
 * customer. onShow preselects the item's current product. isStepValid writes a newly chosen
 * product into the shared SOItem and adjusts its tax flag, type and price. getMoItemList then
 * reads that product and part back from the SOItem, so it expects a product to have been applied
 * first.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

public class FinishedGoodStep extends WizardStep {

	private SOItem soItem;

	/**
	 * Passed to both the search panel and setProductID, so lookup and pricing are done for this
	 * customer.
	 */
	private int customerId = -1;
	
	/**
	 * When true, a newly applied product ends up non-taxable.
	 */
	private boolean customerIsTaxExempt;

	private EVEManager eveManager;
	private PPStringProductNum pnlFinishedGoodSearch;
	private JLabel lblFinishedGood;

	public FinishedGoodStep(SOItem soItem, EVEManager eveManager, int customerId, boolean customerIsTaxExempt) {
		this.soItem = soItem;
		this.eveManager = eveManager;
		this.customerId = customerId;
		this.customerIsTaxExempt = customerIsTaxExempt;
		initComponents();
		// The panel is created inside initComponents, so init and setCustomerId must come after
		// that call.
		pnlFinishedGoodSearch.init(true, false, true);
		pnlFinishedGoodSearch.setCustomerId(customerId);
	}

	public String getStepContentTitle() {
		return "Finished Good";
	}

	public String getStepTitle() {
		return "Specify the finished good.";
	}

	public String getStepInstructions() {
		return "Choose the finished good for the custom work order.";
	}

	public boolean isStepValid() {
		
		// The product ID.
		int selectedId = this.pnlFinishedGoodSearch.getSelectedID();
		// Zero or a negative ID means nothing is chosen, and the step stays invalid.
		if (selectedId <= 0) {
			this.setInvalidStepReason("A finished good must be selected.");
			return false;
		}

		// Apply the selected product to the item if it changed.
		int typeId = soItem.getSalesOrderItemFPO().getTypeId();
		if (selectedId != soItem.getSalesOrderItemFPO().getProductId()) {
			
			// The flag is reset before the product is applied, and the exemption check runs
			// afterwards so it has the last word.
			soItem.setTaxableFlag(true);

			soItem.setProductID(selectedId, customerId);

			// If we are tax exempt, then clear the taxable flag
			if (this.customerIsTaxExempt)
				soItem.setTaxableFlag(false);

			// Restore the original type and reprice if setting the product changed the type (shipping parts excluded).
			if ( (soItem.getPartFPO() == null || soItem.getPartFPO().getTypeId() != PartTypeConst.SHIPPING.getId())
					&&
					(soItem.getSalesOrderItemFPO().getTypeId() != typeId)) {

				// The type captured earlier is restored and the item repriced, but only when the
				// type actually changed; shipping parts keep whatever type setProductID gave them.
				soItem.setTypeID(typeId);
				// Pricing uses the order's creation date when the item belongs to an order, and
				// the current time otherwise.
				Date date = new Date();
				if (soItem.getSO() != null) {
					date = soItem.getSO().getSoFpo().getDateCreated();
				}
				soItem.updateToBestPrice(date);
			}
		}

		// Also returns true when the same product is still selected, leaving the item untouched.
		return true;
	}

	public List<MOItem> getMoItemList() {

		List<MOItem> moItemList = new ArrayList<>();

		// get the fpo for the selected item
		ProductFPO product = soItem.getProductFPO();
		PartFPO part = soItem.getPartFPO();

		// The header gets ID -1 and parent 0, and the finished good gets ID -2 with parent -1 so
		// it sits under the header; createMoItem turns these into sort IDs 1 and 2.
		MOItem header = createMoItem(-1, product.getNum() + " - " + product.getDescription(), 0,  BOMItemTypeConst.BOM, null, 0);

		// Only the header carries priority and scheduling, set to start from the current time.
		header.setPriorityID(PriorityConst.NORMAL.getId());
		header.setDateScheduled(new Date());
		header.setDateScheduledToStartFromDateScheduled();

		moItemList.add(header);

		// The finished good's UOM comes from the product's UOM ID via the cached UOM list; the
		// header is given null.
		UOMFPO uom = (UOMFPO)eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, product.getUomId());

		MOItem finishedGood = createMoItem(-2, "Create " + part.getNum(), -1, BOMItemTypeConst.FINISHED_GOOD, uom, part.getId());

		moItemList.add(finishedGood);

		return moItemList;
	}

	/**
	 * Every item is built with one to fulfil, zero fulfilled, stage level 1 and sort ID equal to
	 * the absolute value of id. A part stub holding only its ID and UOM is attached only when
	 * partId is positive, so the header, built with partId 0, has none.
	 */
	private MOItem createMoItem(int id, String description, int parentId, BOMItemTypeConst type, UOMFPO uomFpo, int partId) {

		MOItem finishedGood = new MOItemImpl();
		finishedGood.setID(id);

		finishedGood.setAddToService(false);
		finishedGood.setDescription(description);
		finishedGood.setParentItemID(parentId);
		finishedGood.setQtyFulfilled(Quantity.quantityZero);
		finishedGood.setQtyToFulfill(Quantity.quantityOne);


		UOM uom = UOMModule.getUom(uomFpo);
		finishedGood.setUOM(uom);

		finishedGood.setStage(false);
		finishedGood.setSortID(Math.abs(id));
		finishedGood.setStageLevel(1);
		finishedGood.setType(type);
		
		if (partId > 0) {
			PartImpl part = new PartImpl();
			part.setID(partId);
			part.setUOM(uom);
			finishedGood.setPart(part);
		}

		return finishedGood;
		
	}

	@Override
	public void onShow() {
		
		// Only a positive stored product ID is preselected, so an item without a product opens
		// with an empty search.
		if (soItem.getSalesOrderItemFPO().getProductId() > 0) {
			pnlFinishedGoodSearch.setSelectedID(soItem.getSalesOrderItemFPO().getProductId());
		}
				
		pnlFinishedGoodSearch.requestFocus();
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		pnlFinishedGoodSearch = new PPStringProductNum();
		lblFinishedGood = new JLabel();

        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- pnlFinishedGoodSearch ----
        pnlFinishedGoodSearch.setMinimumSize(new Dimension(200, 20));
        pnlFinishedGoodSearch.setName("jinProductSearch");
        pnlFinishedGoodSearch.setPreferredSize(new Dimension(200, 20));
        add(pnlFinishedGoodSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- lblFinishedGood ----
        lblFinishedGood.setText("Finished Good:");
        lblFinishedGood.setName("lblFinishedGood");
        add(lblFinishedGood, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));
	}

}
