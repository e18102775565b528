/*
 * Modal dialog for entering a country's abbreviation and name into the Country object supplied by
 * setData. OK requires both fields to be non-empty, writes their trimmed text into that same
 * object and closes. Cancel or closing the window clears the reference, so getData returns null
 * when the user backs out. setData must be called with a non-null Country before OK is pressed,
 * because OK writes into it without creating one.
 */
package com.peldatec.common.swing.address.dialogs;

import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AddCountryDialog extends JDialog 
{
	private Country country;

	public AddCountryDialog() 
	{
		super(UtilGui.getParentFrame());
		initComponents();
		// Lets Enter in either text field trigger OK and its validation.
		getRootPane().setDefaultButton(btnOk);
	}

	/**
	 * Sets the data.
	 *
	 * @param country the new data
	 */
	public void setData(Country country){
		this.country = country;
		txtAbbr.setText(country.getCode());
		txtName.setText(country.getName());
	}
	
	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public Country getData(){
		// Returns the object given to setData, edited in place after OK, or null after Cancel.
		return country;
	}
	
	private void btnCancelActionPerformed() {
		// Clearing the reference is how callers tell Cancel from OK.
		country = null;
		closeDialog();
	}

	private void btnOkActionPerformed()
	{
		// On failure the dialog stays open with focus on the field that failed.
		if(validateData() == false)
			return;
		// Text is trimmed before it is stored, so "  US " becomes "US".
		country.setCode(txtAbbr.getText().trim());
		country.setName(txtName.getText().trim());	
		closeDialog();
	}

	private boolean validateData()
	{
		// The abbreviation is checked first, and only one error is shown per press.
		if(Util.isEmpty(txtAbbr.getText()) == true)
		{
			UtilGui.showErrorMessageDialog("Abbreviation is required.", "Validation Error");
			txtAbbr.requestFocusInWindow();
			return false;
		}
		if(Util.isEmpty(txtName.getText()) == true)
		{
			UtilGui.showErrorMessageDialog("Name is required.", "Validation Error");
			txtName.requestFocusInWindow();
			return false;
		}
		return true;
	}

	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	private void initComponents() {
		JPanel jPanel5 = new JPanel();
		btnOk = new JButton();
		JButton btnCancel = new JButton();
		JPanel jPanel1 = new JPanel();
		JLabel jLabel1 = new JLabel();
		txtAbbr = new FBTextField();
		JLabel jLabel2 = new JLabel();
		txtName = new FBTextField();

		setTitle("Country Info");
		setModal(true);
		setMinimumSize(new Dimension(300, 175));
		setName("this"); 
		// The window close box goes through Cancel, so getData reports null.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				btnCancelActionPerformed();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		jPanel5.setPreferredSize(new Dimension(91, 37));
		jPanel5.setName("jPanel5"); 
		jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnOk.setText("OK");
		btnOk.setName("AddNewCountryOKbtn"); 
		btnOk.setMnemonic('O');
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOkActionPerformed();
			}
		});

		jPanel5.add(btnOk);

		btnCancel.setText("Cancel");
		btnCancel.setName("AddNewCountryCancelbtn"); 
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed();
			}
		});

		jPanel5.add(btnCancel);

		contentPane.add(jPanel5, BorderLayout.SOUTH);

		jPanel1.setBorder(new EtchedBorder());
		jPanel1.setName("jPanel1"); 
		jPanel1.setLayout(new GridBagLayout());
		((GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] {0, 141};
		((GridBagLayout)jPanel1.getLayout()).rowHeights = new int[] {0, 19};

		jLabel1.setText("Abbreviation:");
		jLabel1.setName("jLabel1"); 
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 5, 5), 0, 0));

		// The abbreviation is limited to 10 characters and the name below to 64.
		txtAbbr.setMaxCharacters(10);
		txtAbbr.setMinimumSize(new Dimension(100, 20));
		txtAbbr.setName("AddNewCountryAbbrevtxt"); 
		txtAbbr.setPreferredSize(new Dimension(100, 20));
		jPanel1.add(txtAbbr, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 5, 0), 0, 0));

		jLabel2.setText("Name:");
		jLabel2.setName("jLabel2"); 
		jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 5), 0, 0));

		txtName.setMaxCharacters(64);
		txtName.setMinimumSize(new Dimension(100, 20));
		txtName.setName("AddNewCountryNametxt"); 
		txtName.setPreferredSize(new Dimension(150, 20));
		jPanel1.add(txtName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 0), 0, 0));

		contentPane.add(jPanel1, BorderLayout.CENTER);

		setSize(300, 175);
		setLocationRelativeTo(getOwner());
	}
	/**
	 * Only these three components are fields because they are used outside initComponents; the
	 * other widgets stay local.
	 */
	private JButton btnOk;
	private FBTextField txtAbbr;
	private FBTextField txtName;
}
