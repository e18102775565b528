/*
 * Wizard step that collects a new vendor's defaults: shipping terms, carrier, payment terms,
 * status, a note and, when multi-currency is on, a currency. The constructor builds the form and
 * fills the status list. It loads shipping terms from the server before attaching filters to the
 * combos. onShow pre-selects values for empty combos and isStepValid requires three of them.
 * onHide copies every selection into the vendor held by the shared NewVendorManager, which
 * saveVendor later sends. clear empties the fields so the next showing starts from the defaults
 * again.
 */
package com.peldatec.common.swing.vendor.wizards.newvendor;

import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.client.modules.currency.filters.FBFilterCurrency;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.common.data.vendor.VendorStatus;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * VendorDetails - a panel for entering the vendor details
 */
public class VendorDetails extends WizardStep {

	/**
	 * Shared with the other steps; onHide writes into the vendor it holds.
	 */
	private NewVendorManager manager = null;
	/**
	 * Read once at construction; it decides whether the currency widgets are visible and which
	 * combo gets focus in onShow.
	 */
	private boolean currencyTurnedOn;
	private ResourceBundle bundle;

	/**
	 * Creates the vendor details step
	 */
	public VendorDetails(NewVendorManager manager) {

		this.manager = manager;

		// Must come before the combo setup below, because initComponents creates the combos that
		// the later calls use.
		initComponents();
		
		// The field is set separately from the local bundle that initComponents loads for its
		// labels.
		bundle = ResourceBundle.getBundle("vendor");

		ArrayList<ListItem> list = Util.convertToDefaultListItem(VendorStatus.getList());
		jStatusCombo.setRefillData(list);

		// Shipping terms are fetched with sendAndWait, so building this step makes a server round
		// trip. The ship terms filter is built from that list, while the other filters below take
		// no arguments.
		EVEvent request = manager.getEveManager().createRequest("Shipping Terms", "getShipTermsList");
		EVEvent response = manager.getEveManager().sendAndWait(request);
		@SuppressWarnings("unchecked")
		List<ShipTermFPO> shipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
		ShipTermsFilter filter = new ShipTermsFilter(shipTerms);
		shipTermsFBComboBox.setFilter(filter,
				ShipTermsFilter.getFBTableSettings());

		jTermsCombo.setFilter(new TermsFilter(),
				TermsRowData.getSettings());
		cboCarrier.setFilter(new FBFilterCarrier(),
				CarrierRowData.getSettings());
		cboCurrency.setFilter(new FBFilterCurrency(),
				CurrencyRowData.getSettings());
		// When multi-currency is off, only the combo and its label are hidden. The combo still
		// exists, and onHide still reads it but skips it while its selected id is not positive.
		currencyTurnedOn = SystemPropertyConst.MULTI_CURRENCY.getBoolean();
		cboCurrency.setVisible(currencyTurnedOn);
		getLblCurrency().setVisible(currencyTurnedOn);
	}

	public NewVendorManager getManager() {
		return manager;
	}
	
	public JLookupComboBox getJStatusCombo() {
		return jStatusCombo;
	}
	
	public FBComboBox getShipTermsFBComboBox() {
		return shipTermsFBComboBox;
	}
	
	public FBComboBox<CarrierRowData> getCboCarrier() {
		return cboCarrier;
	}

	public FBComboBox<CurrencyRowData> getCboCurrency() {
		return cboCurrency;
	}

	public FBTextArea getTxtNote() {
		return txtNote;
	}

	public JLabel getLblCurrency() {
		return lblCurrency;
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		ResourceBundle bundle = ResourceBundle.getBundle("vendor");
		lblCurrency = new JLabel();
		cboCurrency = new FBComboBox();
		jTermsCombo = new FBComboBox();
		jLabel15 = new JLabel();
		jLabel3 = new JLabel();
		shipTermsFBComboBox = new FBComboBox();
		jLabel1 = new JLabel();
		cboCarrier = new FBComboBox();
		jLabel2 = new JLabel();
		jStatusCombo = new JLookupComboBox();
		jLabel4 = new JLabel();
		scrNote = new JScrollPane();
		txtNote = new FBTextArea();

		setName("this"); // NOI18N
		// The grid has labels in column 0 and fields in column 1. Row 0 is currency, 1 ship terms
		// (jLabel3), 2 carrier (jLabel1), 3 payment terms (jLabel15), 4 status (jLabel2) and 5 the
		// note (jLabel4).
		setLayout(new GridBagLayout());

		lblCurrency.setText(bundle.getString("VendorDetailsStep.lblCurrency.text")); // NOI18N
		lblCurrency.setName("lblCurrency"); // NOI18N
		add(lblCurrency,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(10, 10, 0, 0), 0, 0));

		cboCurrency.setMinimumSize(new Dimension(130, 21));
		cboCurrency.setPreferredSize(new Dimension(200, 21));
		cboCurrency.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCurrency.setName("cboCurrency"); // NOI18N
		add(cboCurrency,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(10, 10, 0, 0), 0, 0));

		jTermsCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Width 32767 is Short.MAX_VALUE, so the maximum width does not limit this combo, while
		// the height stays at 21.
		jTermsCombo.setMaximumSize(new Dimension(32767, 21));
		jTermsCombo.setMinimumSize(new Dimension(126, 21));
		jTermsCombo.setName("VendorNewVendorDefaultTermscbo"); // NOI18N
		jTermsCombo.setPreferredSize(new Dimension(200, 21));
		add(jTermsCombo,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 0, 10), 0, 0)); // jTermsCombo

		jLabel15.setText(bundle.getString("VendorDetailsStep.jLabel15.text")); // NOI18N
		jLabel15.setName("jLabel15"); // NOI18N
		add(jLabel15,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(2, 10, 0, 0), 0, 0)); // jLabel15

		jLabel3.setText(bundle.getString("VendorDetailsStep.jLabel3.text")); // NOI18N
		jLabel3.setName("jLabel3"); // NOI18N
		add(jLabel3,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(2, 10, 0, 10), 0, 0));

		shipTermsFBComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		shipTermsFBComboBox.setMinimumSize(new Dimension(130, 21));

		shipTermsFBComboBox.setName("VendorNewVendorShippingTermscbo"); // NOI18N
		shipTermsFBComboBox.setPreferredSize(new Dimension(200, 21));
		add(shipTermsFBComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 10, 0, 10), 0, 0)); // shipTermsFBComboBox

		jLabel1.setText(bundle.getString("VendorDetailsStep.jLabel1.text")); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N
		add(jLabel1,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 0, 0), 0, 0)); // jLabel1

		cboCarrier.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCarrier.setMaximumSize(new Dimension(32767, 21));
		cboCarrier.setMinimumSize(new Dimension(126, 21));
		cboCarrier.setName("VendorNewVendorDefaultCarriercbo"); // NOI18N
		cboCarrier.setPreferredSize(new Dimension(200, 21));
		add(cboCarrier,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 0, 10), 0, 0));

		jLabel2.setText(bundle.getString("VendorDetailsStep.jLabel2.text")); // NOI18N
		jLabel2.setName("jLabel2"); // NOI18N
		add(jLabel2, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 0, 0), 0, 0)); // jLabel2

		jStatusCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
		jStatusCombo.setMaximumSize(new Dimension(32767, 21));
		jStatusCombo.setMinimumSize(new Dimension(126, 21));
		jStatusCombo.setName("VendorNewVendorStatuscbo"); // NOI18N
		jStatusCombo.setPreferredSize(new Dimension(200, 21));
		add(jStatusCombo,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 0, 10), 0, 0));

		jLabel4.setText(bundle.getString("VendorDetailsStep.jLabel4.text")); // NOI18N
		jLabel4.setToolTipText(bundle.getString("VendorDetailsStep.jLabel4.toolTipText")); // NOI18N
		jLabel4.setName("jLabel4"); // NOI18N
		add(jLabel4,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 0, 0), 0, 0)); // jLabel4

		scrNote.setPreferredSize(new Dimension(268, 50));
		scrNote.setMinimumSize(new Dimension(23, 50));
		scrNote.setName("scrNote"); // NOI18N

		txtNote.setName("txtNote"); // NOI18N
		// The note field accepts at most 90 characters.
		txtNote.setMaxCharacters(90);
		scrNote.setViewportView(txtNote);

		// The only component with weights of 1.0, so the panel's spare space goes to this cell.
		// With fill NONE the scroll pane keeps its preferred 268x50 size, anchored top-left within
		// that cell.
		add(scrNote,
				new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(2, 10, 10, 10), 0, 0)); // scrNote
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration//GEN-BEGIN:variables
	private JLabel lblCurrency;
	private FBComboBox<CurrencyRowData> cboCurrency;
	private FBComboBox<TermsRowData> jTermsCombo;
	private JLabel jLabel15;
	private JLabel jLabel3;
	private FBComboBox shipTermsFBComboBox;
	private JLabel jLabel1;
	private FBComboBox<CarrierRowData> cboCarrier;
	private JLabel jLabel2;
	private JLookupComboBox jStatusCombo;
	private JLabel jLabel4;
	private JScrollPane scrNote;
	private FBTextArea txtNote;

	// End of variables declaration//GEN-END:variables
	/**
	 *
	 * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
	 */
	@Override
	public String getStepContentTitle() {
		return bundle.getString("VendorDetailsStep.getStepContentTitle");
	}

	/**
	 *
	 * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
	 */
	@Override
	public String getStepInstructions() {
		return bundle.getString("VendorDetailsStep.getStepInstructions");
	}

	/**
	 *
	 * @see com.jdc.components.wizard.WizardStep#getStepTitle()
	 */
	@Override
	public String getStepTitle() {
		return bundle.getString("VendorDetailsStep.getStepTitle");
	}

	/**
	 *
	 * @see com.jdc.components.wizard.WizardStep#isStepValid()
	 */
	@Override
	public boolean isStepValid() {

		// A selected id of 0 or less means nothing is chosen. Checks run in the order terms,
		// carrier, ship terms, and the first failure sets its reason and returns. For example,
		// with terms and carrier both empty, only the terms message appears. Status and currency
		// are not checked.
		if (jTermsCombo.getSelectedID() <= 0) {
			setInvalidStepReason(bundle.getString("VendorDetailsStep.isStepValid.ifJTermsCombo"));
			return false;
		}

		if (cboCarrier.getSelectedID() <= 0) {
			setInvalidStepReason(bundle.getString("VendorDetailsStep.isStepValid.ifCboCarrier"));
			return false;
		}

		if (shipTermsFBComboBox.getSelectedID() <= 0) {
			setInvalidStepReason(bundle.getString("VendorDetailsStep.isStepValid.ifShipTermsFBComboBox"));
			return false;
		}

		return true;
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#onHide()
	 */
	@Override
	public void onHide() {
		// Copies the selected ids and the note into the manager's vendor each time the step is
		// hidden, so going back and changing them overwrites the earlier values.
		this.manager.getVendor().setDefaultShipTermsId(shipTermsFBComboBox.getSelectedID());
		this.manager.getVendor().setDefaultPaymentTermsId(jTermsCombo.getSelectedID());
		this.manager.getVendor().setDefaultCarrierId(cboCarrier.getSelectedID());
		this.manager.getVendor().setStatusId(jStatusCombo.getSelectedID());
		this.manager.getVendor().setNote(txtNote.getText());
		// Sets a currency only when a positive id is selected; otherwise the vendor's currency is
		// left as it was.
		if(cboCurrency.getSelectedID() > 0) this.manager.getVendor().setCurrencyId(cboCurrency.getSelectedID());
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow() {
		// Defaults fill only empty combos, so a choice made on an earlier visit survives moving
		// back and forth. Ship terms defaults to the PREPAID_BILLED id, carrier and payment terms
		// to id 1, and status to id 10.
		if (shipTermsFBComboBox.getSelectedID() <= 0) {
			shipTermsFBComboBox.setSelectedID(ShippingTermsConst.PREPAID_BILLED.getId());
		}
		if (cboCarrier.getSelectedID() <= 0) {
			cboCarrier.setSelectedID(1);
		}
		if (jTermsCombo.getSelectedID() <= 0) {
			jTermsCombo.setSelectedID(1);
		}

		if (jStatusCombo.getSelectedID() <= 0) {
			jStatusCombo.setSelectedID(10);
		}
		
		// Focus goes to the top visible field: the currency combo in row 0 when it is shown,
		// otherwise ship terms in row 1.
		if (currencyTurnedOn)
			cboCurrency.requestFocus();
		else
			shipTermsFBComboBox.requestFocus();
	}

	/**
	 * Resets each combo to -1, which the <=0 checks in onShow treat as empty, so the next showing
	 * applies the defaults again.
	 */
	public void clear() {
		jTermsCombo.setSelectedID(-1);
		shipTermsFBComboBox.setSelectedID(-1);
		cboCarrier.setSelectedID(-1);
		jStatusCombo.setSelectedID(-1);
		txtNote.setText("");
	}
}
