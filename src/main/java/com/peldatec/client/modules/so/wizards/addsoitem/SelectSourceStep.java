/*
 * Asks whether a sales-order item should be filled by a new work order or from existing inventory,
 * and shows how much inventory is available. The three-argument constructor builds the controls,
 * loads the part's default BOM from the client cache, and fills in the available quantity. Callers
 * then read the decision and the data through createWorkOrder, getSOItem, getBOM and getPart. The
 * one-argument constructor stores only the item and builds no controls.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class SelectSourceStep extends WizardStep
{
	private SOItem soItem;
	private ClientPart part;
	/**
	 * Looked up once in the constructor by the part's default BOM id and handed on through getBOM.
	 */
	private BOMCache bom;

	private JRadioButton newRadio;
	private JRadioButton existingRadio;
	private JLabel lblQtyAvailable;
	private JLabel txtQtyAvailable;


	public SelectSourceStep(final SOItem soItem) {
		this.soItem = soItem;
	}

	/** Create initial data, set initial values, etc. */
	public SelectSourceStep(final SOItem soItem, final ClientPart part, final EVEManager eveManager)
	{
		this.soItem = soItem;
		this.part = part;

		// The controls must exist before the quantity label is filled in below.
		this.initComponents();

		// get the bom
		final PartFPO partFPO = soItem.getPartFPO();
		this.bom = (BOMCache) eveManager.getCacheFBData().getData(CacheListTypeConst.BOM, partFPO.getDefaultBomId());

		// Only a saved part (id above zero) of inventory type is queried; new or non-inventory
		// parts show zero.
		if (partFPO.getId() > 0 && partFPO.getTypeId() == PartTypeConst.INVENTORY.getId())
		{
			// Asks the Inventory module for the quantity available to sell, in the item's unit of
			// measure, and reads the QuantityAvailable value from the reply.
			final EVEvent request = eveManager.createRequest("Inventory", "getQtyAvailableToSale");
			request.add("Part ID", partFPO.getId());
			request.add("UOMID", soItem.getSalesOrderItemFPO().getUomId());
			final EVEvent response = eveManager.sendAndWait(request);

			final Quantity qtyAvail = response.getQuantity("QuantityAvailable");

			// A non-positive reply, such as -3, displays 0; a reply of 7 displays 7.
			if (qtyAvail.greaterThan(0))
			{
				this.txtQtyAvailable.setText(qtyAvail.toString());
			}
			else
			{
				this.txtQtyAvailable.setText("0");
			}
		}
		else
		{
			this.txtQtyAvailable.setText(Quantity.quantityZero.toString());
		}
	}

	@Override
	public String getStepContentTitle()
	{
		return "Work Order";
	}

	@Override
	public String getStepInstructions()
	{
		return "You can create a Work Order to fulfill the demand created for this order, or you can use existing inventory.";
	}

	@Override
	public String getStepTitle()
	{
		// Builds a title such as "Select a Work Order (P100 - Widget)" from the item's product
		// number and description.
		return "Select a Work Order (" + this.soItem.getSalesOrderItemFPO().getProductNum() + " - " + this.soItem.getSalesOrderItemFPO().getDescription() + ")";
	}

	public boolean createWorkOrder()
	{
		// True unless the user picked existing inventory, since newRadio starts selected and
		// shares a group with existingRadio.
		return this.newRadio.isSelected();
	}

	public SOItem getSOItem()
	{
		return this.soItem;
	}

	public BOMCache getBOM()
	{
		return this.bom;
	}

	public ClientPart getPart()
	{
		return this.part;
	}

	@Override
	public boolean isStepValid()
	{
		return true;
	}

	private void initComponents()
	{
		this.newRadio = new JRadioButton();
		this.existingRadio = new JRadioButton();
		this.lblQtyAvailable = new JLabel();
		this.txtQtyAvailable = new JLabel();

		// ======== this ========
		this.setName("this");
		// The last column and row get a tiny weight, so GridBagLayout gives them all spare space
		// and the controls stay pinned to the top left.
		this.setLayout(new GridBagLayout());
		((GridBagLayout) this.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) this.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
		((GridBagLayout) this.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
		((GridBagLayout) this.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

		// ---- newRadio ----
		this.newRadio.setMnemonic('c');
		this.newRadio.setText("Create (and configure) a new Work Order.");
		this.newRadio.setSelected(true);
		this.newRadio.setName("newRadio");
		this.add(this.newRadio, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

		// ---- existingRadio ----
		this.existingRadio.setMnemonic('u');
		this.existingRadio.setText("Pick from existing inventory.  (Will not create a Work Order.)");
		this.existingRadio.setName("existingRadio");
		this.add(this.existingRadio, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		// ---- lblQtyAvailable ----
		this.lblQtyAvailable.setText("Quantity Available:");
		this.lblQtyAvailable.setName("lblQtyAvailable");
		// The left inset of 35 indents the quantity under the radio buttons.
		this.add(this.lblQtyAvailable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 35, 0, 5), 0, 0));

		// ---- txtQtyAvailable ----
		this.txtQtyAvailable.setName("txtQtyAvailable");
		this.add(this.txtQtyAvailable, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The group makes the two choices mutually exclusive; only the buttons keep a reference to
		// it, not a field.
		final ButtonGroup group = new ButtonGroup();
		group.add(this.newRadio);
		group.add(this.existingRadio);
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}
}
