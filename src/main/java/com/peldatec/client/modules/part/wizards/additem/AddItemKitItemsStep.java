/*
 * Shows, as a wizard step, the component parts of a chosen kit in a table so they can be reviewed
 * before being added to an order. The table starts empty; init fetches the kit's items, turns each
 * standard item into a row scaled by the kit quantity, and loads the rows into the table model,
 * which getRowDataList then hands back to the wizard.
 */
package com.peldatec.client.modules.part.wizards.additem;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.data.PartAddRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.util.FbiException;

import java.util.ArrayList;
import java.util.List;

public class AddItemKitItemsStep extends FBWizardStep {
	private static final String TITLE = "Select Kit Items";
	private static final String DESCRIPTION = "Select the quantities of the kit items to add to the order.";

	/**
	 * Table model bound to tblParts; it owns the rows that init fills and getRowDataList returns.
	 */
	private FBTableModel<PartAddRowData> mdlParts;

	// <editor-fold desc="Swing Controls">
	private javax.swing.JPanel pnlContent;
	private com.dortevia.gui.table.FBTable tblParts;
    // </editor-fold>

	public AddItemKitItemsStep() {
		super(TITLE, DESCRIPTION);
		initComponents();

		// Must follow initComponents, since the model binds to tblParts, which is null until then.
		mdlParts = new FBTableModel<PartAddRowData>(tblParts, PartAddRowData.getSettings());
	}

	public void init(int kitId, Quantity qty, UOM uom) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Product", "getKitItems");
		request.add("ID", kitId);
		// sendAndWait blocks until the reply arrives, so the kit items are fetched synchronously
		// on the caller's thread.
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		List<PartAddRowData> rowDataList = new ArrayList();
		List<KitItem> kitItemList = response.getList("kitItemList", KitItem.class);
		PartSearchImpl partSearch;
		for(KitItem kitItem : kitItemList) {
			// Only standard items whose product has a part ID above zero become rows; other item
			// types and entries without a product are dropped, so the table can hold fewer rows
			// than the kit has items.
			if(kitItem.getKitItemType() == KitItemTypeConst.STANDARD && kitItem.getProduct() != null && kitItem.getProduct().getPartID() > 0) {
				partSearch = (PartSearchImpl)EVEManagerUtil.getEveManager().getCacheFBData().getData(CacheListTypeConst.PART, kitItem.getProduct().getPartID());
				// Row quantity is the item's default quantity times the kit quantity, in the kit
				// item's own UOM: a default of 2 with qty 3 gives 6.
				rowDataList.add(new PartAddRowData(partSearch, kitItem.getUOM(), kitItem.getQtyDefault().multiply(qty)));
			}
		}

		mdlParts.setTableData(rowDataList);
	}

	public List<PartAddRowData> getRowDataList() {
		return mdlParts.getTableData();
	}

	@Override
	public void validateStep() throws FbiException {
		// no validation
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		pnlContent = new javax.swing.JPanel();
		javax.swing.JScrollPane scrPane = new javax.swing.JScrollPane();
		tblParts = new com.dortevia.gui.table.FBTable();

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		scrPane.setName("scrPane"); // NOI18N

		tblParts.setName("tblParts"); // NOI18N
		scrPane.setViewportView(tblParts);

		pnlContent.add(scrPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}// </editor-fold>//GEN-END:initComponents
}
