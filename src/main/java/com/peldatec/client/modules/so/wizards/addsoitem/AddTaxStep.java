/*
 * Wizard step that picks an extra tax rate to apply to the preceding sales order line. The
 * constructor loads the tax rate list from the server with a blocking request, drops the entry
 * whose ID is 0, and fills the lookup combo box. isStepValid rejects two cases: no selection, and
 * the same rate already set on the order's FPO. onHide writes the selected rate ID into the shared
 * SOItem.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddTaxStep extends WizardStep {
	private static final String ERROR_NO_TAX_SELECTED = "A tax rate must be selected.";
	private SOItem soItem;
	/**
	 * Used only to compare the chosen rate with the order's own tax rate.
	 */
	private SO so;
	// controls
	private JLabel lblTaxRate;
	private JLookupComboBox cboTaxRate;
	private JPanel jPanel1;

	public AddTaxStep(SOItem soItem, SO so, EVEManager eveManager) {
		super();
		this.soItem = soItem;
		this.so = so;
		// The controls must exist before the combo box is filled further down in the constructor.
		this.initComponents();
		// populate taxRate cbo box
		EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
		request.add("type", 0);
		// sendAndWait blocks until the server replies, so building this step waits on that round
		// trip.
		EVEvent response = eveManager.sendAndWait(request);
		// The results arrive as a raw list and are cast, and every entry is then treated as a
		// TaxRateListItem.
		ArrayList<ListItem> taxList = (ArrayList) response.getObject(KeyConst.SEARCH_RESULTS);
		// remove Misc / NonTaxable entry, no matter where it is
		int i = -1;
		for (ListItem listItem : taxList) {
			TaxRateListItem taxItem = (TaxRateListItem) listItem;
			// Only the first entry with ID 0 is found, because the loop stops there. Its index is
			// then applied after the loop.
			if (taxItem.getID() == 0) {
				i = taxList.indexOf(taxItem);
				break;
			}//end if
		}//end for each
		// i stays -1 when no entry matched, which leaves the list untouched.
		if (i > -1) taxList.remove(i);
		// set the data to show in the control
		cboTaxRate.setData(taxList);
	}

	public String getStepContentTitle() {
		return "Tax Rate Line Item";
	}

	public String getStepTitle() {
		return getStepContentTitle();
	}

	public String getStepInstructions() {
		return "Select the tax rate to be applied to the previous SO line item.";
	}

	public boolean isStepValid() {
		// An ID of 0 or below counts as no selection. Since the ID 0 entry was removed, a usable
		// choice has a positive ID.
		if (cboTaxRate.getSelectedID() <= 0) {
			cboTaxRate.requestFocusInWindow();
			setInvalidStepReason(ERROR_NO_TAX_SELECTED);
			return false;
		} else if (so.getSoFpo().getTaxRateId() == cboTaxRate.getSelectedID()) {
			cboTaxRate.requestFocusInWindow();
			setInvalidStepReason("The selected tax rate cannot be the same as the order's tax rate.");
			return false;
		}
		return true;
	}

	public void onShow() {
		// set focus in the first available control
		cboTaxRate.getEditor().getEditorComponent().requestFocus();
	}

	public void onHide() {
		// Stores the selected ID only when it is not negative; otherwise the item's tax rate is
		// left as it was.
		if (cboTaxRate.getSelectedID() >= 0) {
			soItem.setTaxRate(cboTaxRate.getSelectedID());
		}
	}

	private void initComponents() {
		lblTaxRate = new JLabel();
		cboTaxRate = new JLookupComboBox();
		jPanel1 = new JPanel();

		setName("this");
		setLayout(new GridBagLayout());

		lblTaxRate.setText("Tax Rate:");
		lblTaxRate.setName("lblTaxRate");
		add(lblTaxRate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

		cboTaxRate.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboTaxRate.setMaximumSize(new Dimension(300, 21));
		cboTaxRate.setMinimumSize(new Dimension(150, 21));
		cboTaxRate.setName("SOAddSOItemTaxRatecmbx");
		cboTaxRate.setPreferredSize(new Dimension(250, 21));
		// A weight of 2.0 gives this column the extra width, but with fill NONE the combo box
		// keeps its preferred size, anchored west.
		add(cboTaxRate, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new FlowLayout());
		add(jPanel1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
}
