package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.filters.FBFilterDiscount;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Discount;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * WizardStep to select a Discount.
 */
public class DiscountStep extends WizardStep
{
	private KitItem kitItem;
    private EVEManager eveManager;
	private Discount discount;

	private JLabel lblDiscount;
	private FBComboBox<DiscountRowData> cboDiscount;
	private JLabel lblSpacer;

	/**
	 * Constructor method.
	 */
	public DiscountStep(EVEManager eveManager, KitItem kitItem)
	{
        super();
		this.kitItem = kitItem;
        this.eveManager = eveManager;

		initComponents();

        cboDiscount.setFilter(new FBFilterDiscount(), DiscountRowData.getSettings());
	}

	/*
		 * Get the title of the step content.
		 */
	public String getStepContentTitle()
	{
		return "Discount";
	}

	/*
		 * Get the title of the step.
		 */
	public String getStepTitle()
	{
		return "Select Kit Item Discount";
	}

	/*
		 * Get the instructions for the step.
		 */
	public String getStepInstructions()
	{

		return "Select the Discount to be added to the Kit.";
	}

	/*
		 * Is the step in a valid state?
		 * If not, use the setInvalidStepReason() method to tell the user the reason.
		 */
	public boolean isStepValid()
	{
		// Check for a selected discount.
		int selectedID = cboDiscount.getSelectedID();
		if (selectedID < 1)
		{
			setInvalidStepReason("A Discount must be selected.", cboDiscount);
			return false;
		}

		// Get the selected discount object.
        EVEvent event = eveManager.createRequest("Discount", "getDiscountObject");
        event.add("keyDiscountID", selectedID);
        EVEvent response = eveManager.sendAndWait(event);

		// Message type 201 is treated as a failed request; the kit item is left unchanged.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			setInvalidStepReason("Error occurred when communicating with the server.");
			return false;
		}

        discount = (Discount)response.getObject("keyDiscount");
		kitItem.setDiscount(discount);
		// The description is built from the name and description, for example "Spring - 10% off".
		kitItem.setDescription(discount.getName() + " - " + discount.getDescription());
		// A discount line always has a default quantity of one.
		kitItem.setQtyDefault(Quantity.quantityOne);

		// Percentage discounts map to the percentage sales order item type; every other discount
		// type maps to the amount type.
		if (discount.getTypeID() == ItemAdjustTypeConst.PERCENTAGE.getId())
		{
			kitItem.setSOItemTypeID(SOItemTypeConst.DISCOUNT_PERCENTAGE.getId());
		}
		else
		{
			kitItem.setSOItemTypeID(SOItemTypeConst.DISCOUNT_AMOUNT.getId());
		}

		// Create an 'each' UOM and add it to the KitItem.
		UOM uom = new UOMImpl();
		uom.setUomId(UOMConst.EACH.getId());
		uom.setCode("ea");
		uom.setName("Each");
		kitItem.setUOM(uom);

		return true;
	}

	/*
		 * This method is called just before the step is displayed.
		 */
	@Override
	public void onShow()
	{
		super.onShow();

		// Finish stays disabled here because the note step still follows this one.
		setFinishButtonEnabled(false);

		// Set selected discount id.
		if (kitItem.getDiscount() != null && kitItem.getDiscount().getID() > 0)
		{
			cboDiscount.setSelectedID(kitItem.getDiscount().getID());
		}
		cboDiscount.requestFocus();
	}

	public Discount getDiscount()
	{
		return discount;
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		lblDiscount = new JLabel();
		cboDiscount = new FBComboBox();
		lblSpacer = new JLabel();

		//======== this ========
		setName("ProductsStpProductPnl");
		setLayout(new GridBagLayout());

		//---- lblDiscount ----
		lblDiscount.setText("Discount:");
		lblDiscount.setName("");
		add(lblDiscount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 10, 0, 0), 0, 0));

		//---- cboDiscount ----
		cboDiscount.setName("");
		cboDiscount.setPreferredSize(new Dimension(200, 22));
		add(cboDiscount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 10, 0, 0), 0, 0));

		//---- lblSpacer ----
		lblSpacer.setName("lblSpacer");
		add(lblSpacer, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
