/*
 * Shows one editable address block as a wizard step, used for either the bill-to or the ship-to
 * address according to the flag given to the constructor, which alone picks the titles and
 * instructions. The caller loads an address with setAddress, and onShow reloads the panel from
 * that same field each time the step appears. isStepValid asks the panel to build the address and
 * passes any error on to the wizard. onHide reads the built address back into the field, which
 * getAddress then returns, and stores its country and state ids as client defaults.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class SelectAddress extends WizardStep {

	private Address address;

	private EVEManager eveManager;
	
	private ComponentController cc;

	private boolean isBillTo = false;
	
	protected static final String BILL_TO_TITLE = "Bill To Address";
	
	protected static final String SHIP_TO_TITLE = "Ship To Address";
	
	protected static final String BILL_TO_INSTRUCTIONS = "Enter the bill to address.";
	
	protected static final String SHIP_TO_INSTRUCTIONS = "Enter the ship to address.";
	
	protected static final String SHIP_TO_STP_TITLE = "Ship To Address";
	
	protected static final String BILL_TO_STP_TITLE = "Bill To Address";

	private PnlAddressBlock pnlAddressBlock;
	
	/**
	 * The flag is unboxed on assignment, so passing null throws a NullPointerException. The panel
	 * is built first, and eveManager and cc are only used later, when the panel is initialised.
	 */
	public SelectAddress(EVEManager eve, Boolean isBillTo) {
		initComponents();
		
		this.eveManager = eve;
		this.cc = new ComponentController();
		this.isBillTo = isBillTo;
	}
	
	public void setAddress(Address add) {
		this.address = add;
		
		setupAddressPanel();
	}
	
	/**
	 * Re-initialises the panel from the address field, which is null until setAddress or a first
	 * onHide fills it.
	 */
	private void setupAddressPanel() {
		pnlAddressBlock.init(address, eveManager, cc, PnlAddressBlock.BlockType.Bare, false, false, false);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		pnlAddressBlock = new PnlAddressBlock();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		//---- pnlAddressBlock ----
		pnlAddressBlock.setName("pnlAddressBlock");
		add(pnlAddressBlock, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	
	@Override
	public String getStepContentTitle() {
		if(isBillTo)
			return BILL_TO_TITLE;
		else
			return SHIP_TO_TITLE;
	}

	@Override
	public String getStepInstructions() {
		if(isBillTo)
			return BILL_TO_INSTRUCTIONS;
		else
			return SHIP_TO_INSTRUCTIONS;
	}

	@Override
	public String getStepTitle() {
		if(isBillTo)
			return BILL_TO_STP_TITLE;
		else
			return SHIP_TO_STP_TITLE;
	}

	@Override
	public boolean isStepValid() {
		try {
			// this should throw if not valid address
			pnlAddressBlock.getAddress(true);
		} catch (ExceptionMainFree e) {
			// The panel's error text becomes the reason the wizard gives for not moving on.
			setInvalidStepReason(e.getMsgErr());
			return false;
		}
		return true;
	}

	@Override
	public void onHide() {
		// Each default is written only when present, so a missing country or state leaves the
		// earlier default in place, and the single save below persists both together.
		address = pnlAddressBlock.getAddress(true);
		if(address.getCountry() != null) {
			ClientProperties.setProperty("defaultCountry", Integer.toString(address.getCountry().getId()));
		}
		if(address.getState() != null) {
			ClientProperties.setProperty("defaultState", Integer.toString(address.getState().getId()));
		}
		ClientProperties.saveProperties();
	}

	public Address getAddress() {
		return address;
	}

	@Override
	public void onShow() {
		setupAddressPanel();
	}
}
