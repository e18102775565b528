/*
 * Lets the user pick a tax rate for a kit item in a wizard and turns the kit item into a tax line.
 * The constructor fetches the tax rate list from the server synchronously and fills the combo.
 * isStepValid loads the full TaxRate for the chosen ID and writes it, a derived description,
 * quantity one, the TAX SO item type and an EACH UOM into the shared KitItem. onShow disables
 * Finish and reselects any tax rate the kit item already holds.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

public class TaxRateStep extends WizardStep {

	private KitItem kitItem;
	private EVEManager eveManager;
	private TaxRate taxRate;
	
	public TaxRateStep(EVEManager eveManager, KitItem kitItem) {

		super();

		this.kitItem = kitItem;
		this.eveManager = eveManager;

		initialize();

		// sendAndWait blocks, so building this step waits for the server reply.
		EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
		request.add("type", 0);
		EVEvent response = eveManager.sendAndWait(request);

		ArrayList<ListItem> taxList = (ArrayList<ListItem>)response.getObject(KeyConst.SEARCH_RESULTS);
		// A missing result becomes an empty list, leaving the combo with no choices.
		if (taxList == null)
			taxList = new ArrayList<ListItem>();
		
		// Removes any entry equal to a None item with ID 0; isStepValid would reject ID 0 anyway
		// since it requires an ID of at least 1.
		taxList.remove(new TaxRateListItem(0, "None", 0.0, false));

		cboTaxRate.setRefillData(taxList);
		
		
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
	 */
	@Override
	public String getStepContentTitle() {

		return "Tax Rate";
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#getStepTitle()
	 */
	@Override
	public String getStepTitle() {

		return "Select Kit Item Tax Rate";
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
	 */
	@Override
	public String getStepInstructions() {

		return "Select the Tax Rate to be added to the Kit.";
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#isStepValid()
	 */
	@Override
	public boolean isStepValid() {

		int selectedID = cboTaxRate.getSelectedID();

		if (selectedID < 1) {
			setInvalidStepReason("A Tax Rate must be selected.", cboTaxRate);
			return false;
		}
		
		EVEvent event = eveManager.createRequest("Tax Rate", "getTaxRate");
		event.add(KeyConst.RecordID, selectedID);

		EVEvent response = eveManager.sendAndWait(event);
		
		// On a server exception nothing is written to the kit item.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			setInvalidStepReason("Error occurred when communicating with the server.");
			return false;
		}
		
		taxRate = (TaxRate)response.getObject("taxRate");
		
		kitItem.setTaxRate(taxRate);
		// A rate named State with description Sales tax gives the description State - Sales tax.
		kitItem.setDescription(taxRate.getName() + " - " + taxRate.getDescription());
		kitItem.setQtyDefault(Quantity.quantityOne);
		kitItem.setSOItemTypeID(SOItemTypeConst.TAX.getId());
		
		// A new UOM object is filled from the EACH constant instead of being loaded from the
		// server.
		UOM uom = new UOMImpl();
		uom.setUomId(UOMConst.EACH.getId());
		uom.setCode(UOMConst.EACH.getCode());
		uom.setName(UOMConst.EACH.getName());
		
		kitItem.setUOM(uom);
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow() {

		super.onShow();

		// Finish is disabled every time this step appears.
		setFinishButtonEnabled(false);
		
		// Reselects a previously chosen rate, for example when the user comes back to this step.
		if (kitItem.getTaxRate() != null && kitItem.getTaxRate().getID() > 0)
			cboTaxRate.setSelectedID(kitItem.getTaxRate().getID());
		
		cboTaxRate.requestFocus();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {

		setName("ProductsStpProductPnl");
		setLayout(new GridBagLayout());

		lblTaxRate = new JLabel();
		lblTaxRate.setText("Tax Rate:");
		lblTaxRate.setName("");
		add(lblTaxRate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));
		
		cboTaxRate = new JLookupComboBox();
		cboTaxRate.setModel(new DefaultComboBoxModel());
		cboTaxRate.setName("");
		cboTaxRate.setPreferredSize(new Dimension(200, 22));
		add(cboTaxRate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

		lblSpacer = new JLabel();
		lblSpacer.setName("lblSpacer");
		// The spacer's weights take all extra space, pinning the label and combo to the top left.
		add(lblSpacer, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	private JLabel lblTaxRate;
	private JLookupComboBox cboTaxRate;
	private JLabel lblSpacer;


}
