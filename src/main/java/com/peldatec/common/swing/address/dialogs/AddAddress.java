/*
 * Modal dialog that edits one Address inside a PnlAddressBlock and returns the result to its
 * caller. Callers set options with setUseLocationGroup and setAddresses, call setData to
 * initialise the block, and then show the dialog. Because it is modal, setVisible(true) returns
 * only after OK, Cancel or a window close; isOK and getAddress then give the outcome. The Validate
 * button sends the entered address through LogicAddressClient and can copy a corrected street,
 * city, state and zip back into the block. A successful OK also stores the chosen country and
 * state ids as client defaults.
 */
package com.peldatec.common.swing.address.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicAddressClient;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.common.swing.swingutil.dialogs.ValidateAddressDialog;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class AddAddress extends JDialog 
{
	private EVEManager eveManager;
	private Address currentAddress;
	/**
	 * Change tracker passed to the address block in setData; it is marked modified when a
	 * validated address is accepted.
	 */
	private ComponentController cc = new ComponentController();
	private LogicAvalara logicAvalara;
	private boolean showResidential;
	/**
	 * Set by setUseLocationGroup and read only in setData, so it must be set before setData to get
	 * the LocationGroup block type.
	 */
	private boolean isEditLocGroup;
	/**
	 * True only after OK passes Address.validate. It is reset to false each time the dialog is
	 * shown, and Cancel or closing the window leaves it false.
	 */
	private boolean isOK;
	//GUI Fields
	private TitlePanel pnlTitle;
	private JPanel pnlAddress;
	private PnlAddressBlock pnlAddressBlock;
	private JPanel hSpacer1;
	private JideButton btnValidateAddress;
	private JPanel hSpacer2;
	private JPanel jPanel5;
	private JButton okButton;
	private JButton cancelButton;

	/** Creates new form AddAddress */
	public AddAddress(EVEManager manager, boolean showResidential) 
	{
		// The true argument makes the dialog modal over the application frame.
		super(UtilGui.getParentFrame(), true);
		this.eveManager = manager;
		this.showResidential = showResidential;
		initComponents();
		this.setLocationRelativeTo(UtilGui.getParentFrame());
		// Created after initComponents and before any setData call, because setData asks it
		// whether Avalara is connected.
		logicAvalara = new LogicAvalara(eveManager);
	}

	private void btnValidateAddressActionPerformed() 
	{   
		// validate using LogicAddressClient
		if(Util.isEmpty(pnlAddressBlock.getTxtAddressName().getText()))return;
		Address address = pnlAddressBlock.getAddress(false);
		Address validatedAddress = LogicAddressClient.validateAddress(this.eveManager, address, this.logicAvalara);
		// A null result means the address could not be validated, and the block keeps what was
		// typed.
		if (validatedAddress== null)return;	// not validated
		
		// Compares only the address part of the two addresses, so identical text means there is
		// nothing to change.
		if(address.toStringAddressOnly().equals(validatedAddress.toStringAddressOnly()))
		{
			UtilGui.showMessageDialog("Address is valid.", "Address Validation", JOptionPane.INFORMATION_MESSAGE);
		}
		else 
		{
			//Display Validate Address Dialog
			ValidateAddressDialog addressDialog = new ValidateAddressDialog(address, validatedAddress);
			addressDialog.setVisible(true);
			// Unless the user keeps the original, only street, city, state and zip are copied from
			// the validated address. The name and the other fields keep the values that were
			// entered.
			if(!addressDialog.isUseOriginal())
			{
				//if the validated address was chosen, update address block
				address.setStreet(validatedAddress.getStreet());
				address.setCity(validatedAddress.getCity());
				address.setState(validatedAddress.getState());
				address.setZip(validatedAddress.getZip());
				pnlAddressBlock.updateAddress(address);
				// Marks the shared controller modified so the change is tracked like a manual
				// edit.
				cc.setModified(true);
			}		
		}
    }
	
	public void setAddresses(ArrayList<Address> addresses) 
	{
		pnlAddressBlock.setAddressList(addresses);
	}	

	private void okButtonActionPerformed() 
	{
		try
		{
			// currentAddress is replaced before validate runs. If validate throws, the field holds
			// the rejected panel address while isOK stays false.
			currentAddress = pnlAddressBlock.getAddress(Boolean.TRUE);
			currentAddress.validate();
		}
		catch (ExceptionMainFree e)
		{
			DlgExceptionMain.showError(e);
			return;
		}
		// Stores the country id as the default country, or "0" when none is set. The state follows
		// the same rule, and saveProperties persists both.
		if(currentAddress.getCountry() != null)
			ClientProperties.setProperty("defaultCountry", Integer.toString(currentAddress.getCountry().getId()));
		else
			ClientProperties.setProperty("defaultCountry", Integer.toString(0));
		if(currentAddress.getState() != null)
			ClientProperties.setProperty("defaultState", Integer.toString(currentAddress.getState().getId()));
		else
			ClientProperties.setProperty("defaultState", Integer.toString(0));
		ClientProperties.saveProperties();
		// Set only after validation and saving succeed, so a caller reading isOK after the modal
		// call sees true only for an accepted address.
		isOK = true;
		closeDialog();
	}
	
	public boolean isOK() 
	{
		return this.isOK;
	}

	private void cancelButtonActionPerformed() 
	{
		closeDialog();
	}

	private void closeDialog() 
	{
		// Passes through the overridden setVisible with false, which skips the pack and the isOK
		// reset.
		setVisible(false);
		dispose();
	}
	
	public void setData(Address data)
	{
		currentAddress=data;
		
		// The location-group flag takes priority over showResidential; when neither is set, the
		// Normal block type is used.
		if (isEditLocGroup)
			pnlAddressBlock.init(currentAddress,eveManager, cc, PnlAddressBlock.BlockType.LocationGroup, false);
		else if (showResidential)
			pnlAddressBlock.init(currentAddress,eveManager, cc, PnlAddressBlock.BlockType.Residential, false);
		else
			pnlAddressBlock.init(currentAddress,eveManager, cc, PnlAddressBlock.BlockType.Normal, false);
		pnlTitle.setDetails(currentAddress.getName());
		
		pnlAddressBlock.setDefaultAndTypeVisible(true);
		
		// Example: with a USPS account set and Avalara disconnected, a domestic install shows the
		// button. An international install hides it whatever the connections.
		boolean uspsIntegrated = !Util.isEmpty(SystemPropertyConst.COMPANY_USPS_ACCOUNT.getString());
		btnValidateAddress.setVisible((uspsIntegrated || logicAvalara.isConnected()) && ! AccountingModule.isInternational());
	}
	
	public void setVisible(boolean value)
	{
		if(value)
		{
			// Packing on each show applies the fixed preferred size, and clearing isOK keeps an
			// earlier OK from carrying over into a reopened dialog.
			pack();	
			isOK = false;
		}
		super.setVisible(value);
	}
	
	public Dimension getPreferredSize()
	{
		// pack uses this fixed size, so the dialog always opens at 510 by 375 whatever the block
		// contains.
		return new Dimension(510, 375);
	}
	
	public Address getAddress()
	{
		return currentAddress;
	}
	
	public void setUseLocationGroup(boolean value)
	{
		isEditLocGroup=value;
	}
	
	private void initComponents() 
	{
		pnlTitle = new TitlePanel();
		pnlAddress = new JPanel();
		pnlAddressBlock = new PnlAddressBlock();
		hSpacer1 = new JPanel(null);
		btnValidateAddress = new JideButton();
		hSpacer2 = new JPanel(null);
		jPanel5 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		this.setTitle("Address");
		setModal(true);
		setName("Address Details");
		setResizable(false);
		// Closing through the window frame behaves like Cancel, so isOK stays false.
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) 
			{
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleTitle("Address Details:");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		pnlAddress.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
		pnlAddress.setMinimumSize(new Dimension(446, 220));
		pnlAddress.setPreferredSize(new Dimension(446, 220));
		pnlAddress.setName("pnlAddress"); 

		// Row 0 holds the address block across all three columns and takes all extra height. Row 1
		// holds a spacer in a 105-pixel first column, then the Validate button, then a second
		// spacer.
		pnlAddress.setLayout(new GridBagLayout());
		((GridBagLayout) pnlAddress.getLayout()).columnWidths = new int[] { 105, 0, 0}; 
		((GridBagLayout) pnlAddress.getLayout()).rowWeights = new double[] { 1.0, 0.0}; 

		pnlAddressBlock.setName("pnlAddressBlock"); 
		pnlAddress.add(pnlAddressBlock, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0)); 

		hSpacer1.setName("hSpacer1"); 
		pnlAddress.add(hSpacer1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0)); 

		btnValidateAddress.setText("Validate"); 
		btnValidateAddress.setIcon(new ImageIcon(getClass().getResource("/icon16/status_receiving/5done.png"))); 
		btnValidateAddress.setName("btnValidateAddress"); 
		btnValidateAddress.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt){btnValidateAddressActionPerformed();}
		});
		pnlAddress.add(btnValidateAddress, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0)); 

		hSpacer2.setName("hSpacer2"); 
		pnlAddress.add(hSpacer2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)); 

		contentPane.add(pnlAddress, BorderLayout.CENTER);

		jPanel5.setPreferredSize(new Dimension(91, 37));
		jPanel5.setName("jPanel5"); 
		jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("AddressDetailsOKbtn"); 
		okButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt){okButtonActionPerformed();}
		});

		jPanel5.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setName("AddressDetailsCancelbtn"); 
		cancelButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt){cancelButtonActionPerformed();}
		});
		jPanel5.add(cancelButton);
		contentPane.add(jPanel5, BorderLayout.SOUTH);

		pack();
		setLocationRelativeTo(getOwner());
	}
}
