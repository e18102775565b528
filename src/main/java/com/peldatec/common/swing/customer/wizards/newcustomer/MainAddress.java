/*
 * Wizard step for the main address, shared by the new-customer and new-vendor wizards; whichever
 * manager is non-null decides where the address is read and stored. onShow takes the manager's
 * address, fills placeholder name, attention and street values when they are blank, and loads it
 * into the address panel. isStepValid reads the address back from the panel, stores it on the
 * manager, and saves its country and state IDs as client defaults. A Validate button, shown only
 * when a USPS account is configured, sends a US address to the server. It can then replace street,
 * city, state and zip with the corrected values.
 */
package com.peldatec.common.swing.customer.wizards.newcustomer;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.common.swing.swingutil.dialogs.ValidateAddressDialog;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainAddress extends WizardStep {

    /**
     * Passed to the address panel in onShow, and marked modified when a validated address is
     * applied.
     */
    private ComponentController cc = new ComponentController();
    private NewCustomerManager customerManager = null;
    private NewVendorManager vendorManager = null;
    private EVEManager eveManager = null;

    /**
     * At least one manager must be non-null; if both are given the customer one wins, and with
     * both null the vendor branch throws a NullPointerException.
     */
    public MainAddress(NewCustomerManager customerManager, NewVendorManager vendorManager) {
        initComponents();

        this.customerManager = customerManager;
        this.vendorManager = vendorManager;

        if(customerManager != null) {
            this.eveManager = customerManager.getEveManager();
        } else {
            this.eveManager = vendorManager.getEveManager();
        }

        // The button is shown only when the company USPS account property is non-empty.
        btnValidateAddress.setVisible(!Util.isEmpty(SystemPropertyConst.COMPANY_USPS_ACCOUNT.getString()));
    }

    /**
     * Swaps the panel reference used by every method here; this setter does not add the panel to
     * the layout.
     */
    public void setPnlAddressBlock(PnlAddressBlock pnlAddressBlock) {
        this.pnlAddressBlock = pnlAddressBlock;
    }

    public String getStepContentTitle() {
        return "Main Address";
    }

    public String getStepInstructions() {
        if(customerManager != null) {
            return "Enter the main address for this Customer.";
        } else {
            return "Enter the main address for this Vendor.";
        }
    }

    public String getStepTitle() {
        return "Main Address";
    }

    public boolean isStepValid() {
		try {
            // If getAddress throws ExceptionMainFree, its message becomes the reason, nothing is
            // stored or saved, and the step stays invalid.
            Address address = pnlAddressBlock.getAddress(true);
			if(customerManager != null) {
                customerManager.setDefaultAddress(address);
            } else {
                vendorManager.setAddress(address);
            }
			
			// Remembers the chosen country and state as client-wide defaults, using "-1" when none
			// is set; both are written before saveProperties persists them.
			if(address.getCountry() == null) {
				ClientProperties.setProperty("defaultCountry", "-1");
			} else {
				ClientProperties.setProperty("defaultCountry", Integer.toString(address.getCountry().getId()));
			}
			
			if(address.getState() == null) {
				ClientProperties.setProperty("defaultState", "-1");
			} else {
				ClientProperties.setProperty("defaultState", Integer.toString(address.getState().getId()));
			}
			
			ClientProperties.saveProperties();
			
            // move onto the next page
			return true;
		} catch (ExceptionMainFree e) {
			setInvalidStepReason(e.getMsgErr());
		}
		return false;
	}

	@Override
	public void onShow() {
		Address address;
		if(customerManager != null) {
			// When the address has no name, the attention line takes the customer's name, and the
			// check below then names it "Main Address". Example: a blank address for customer
			// "Acme" shows attention "Acme", name "Main Address" and street "None".
			address = customerManager.getDefaultAddress();
			if (address.getName() == null || address.getName().isEmpty())
				address.setAttn(customerManager.getCustomer().getName());
		} else {
			address = vendorManager.getAddress();
			if (address.getName() == null || address.getName().isEmpty())
				address.setAttn(vendorManager.getVendor().getName());
		}

        // Runs for both managers, after the attention default above has already used the
        // blank-name test.
        if (address.getName() == null || address.getName().isEmpty())
            address.setName("Main Address");
        if(address.getStreet() == null || address.getStreet().length() == 0)
			address.setStreet("None");

		// Loads the prepared address as a residential block, sharing cc so later edits can mark it
		// modified.
		pnlAddressBlock.init(address, eveManager, cc, PnlAddressBlock.BlockType.Residential, false);
        pnlAddressBlock.requestStreetFocus();
	}

    /**
     * Does nothing when the address-name field is empty.
     */
    private void btnValidateAddressActionPerformed() {
        if (Util.isEmpty(pnlAddressBlock.getTxtAddressName().getText())) {
            return;
        }

        // Reads the panel's current address with the false flag; unlike isStepValid, no
        // ExceptionMainFree is caught here.
        Address address = pnlAddressBlock.getAddress(false);

        // Only US addresses are sent; any other country gets an error dialog and no request.
        if (address.getCountryId() != CountryConst.US.getId()) {
            UtilGui.showMessageDialog("USPS address validation only works for US addresses.", "Validation Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        EVEvent request = eveManager.createRequest("Integration", "validateUspsAddress");
        request.addObject(KeyConst.ADDRESS, address);

        // Blocks until the server answers with its validated address.
        EVEvent response = eveManager.sendAndWait(request);
        Address validatedAddress = response.getObject(KeyConst.ADDRESS, Address.class);

        // Addresses are compared by their address-only string form; equal strings end with a
        // success message and no change.
        if(address.toStringAddressOnly().equals(validatedAddress.toStringAddressOnly())) {
            UtilGui.showMessageDialog("Address is valid.", "Address Validation", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        ValidateAddressDialog addressDialog = new ValidateAddressDialog(address, validatedAddress);
        addressDialog.setVisible(true);

        // Unless the user keeps the original, only street, city, state and zip are copied from the
        // validated address; name and other fields stay as entered.
        if(!addressDialog.isUseOriginal()) {
            address.setStreet(validatedAddress.getStreet());
            address.setCity(validatedAddress.getCity());
            address.setState(validatedAddress.getState());
            address.setZip(validatedAddress.getZip());

            // Pushes the merged address back into the panel and flags the shared controller as
            // modified.
            pnlAddressBlock.updateAddress(address);
            if(cc != null) {
                cc.setModified(true);
            }
        }
    }

    public void clear() {
        pnlAddressBlock.clearData();
    }

	private void initComponents() {
	pnlAddressBlock = new PnlAddressBlock();
	hSpacer1 = new JPanel(null);
	btnValidateAddress = new JideButton();
	hSpacer2 = new JPanel(null);

	//======== this ========
	setName("this");
	// Column 0 is 100 pixels wide, so the Validate button in column 1 sits after that gap, while
	// column 2 and row 0 take the spare space.
	setLayout(new GridBagLayout());
	((GridBagLayout)getLayout()).columnWidths = new int[] {100, 0, 0};
	((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
	((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0};

	//---- pnlAddressBlock ----
	pnlAddressBlock.setName("pnlAddressBlock");
	add(pnlAddressBlock, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));

	//---- hSpacer1 ----
	hSpacer1.setName("hSpacer1");
	add(hSpacer1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));

	//---- btnValidateAddress ----
	btnValidateAddress.setText("Validate");
	btnValidateAddress.setIcon(new ImageIcon(getClass().getResource("/icon16/status_receiving/5done.png")));
	btnValidateAddress.setName("btnValidateAddress");
	btnValidateAddress.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			btnValidateAddressActionPerformed();
		}
	});
	add(btnValidateAddress, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));

	//---- hSpacer2 ----
	hSpacer2.setName("hSpacer2");
	add(hSpacer2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
	}

	private PnlAddressBlock pnlAddressBlock;
	private JPanel hSpacer1;
	private JideButton btnValidateAddress;
	private JPanel hSpacer2;
}
