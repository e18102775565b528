/*
 * Modal dialog for entering a state's abbreviation, name and country. setData loads an existing
 * State; if none was set, OK creates a new one, so the dialog also works for adding a state. OK
 * checks all three inputs and asks for confirmation when the abbreviation is longer than three
 * characters. It then writes the values into the State and closes. Cancel or closing the window
 * clears the reference, so getData returns null when the user backs out.
 */
package com.peldatec.common.swing.address.dialogs;

import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.combobox.FBComboBox;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AddStateDialog extends JDialog 
{
	private State fbState;

	public AddStateDialog() 
	{
		super(UtilGui.getParentFrame());
		initComponents();
		getRootPane().setDefaultButton(btnOk);
		// Must come after initComponents, which creates cboCountry; the filter settings match the
		// CountryRowData type of the combo box.
		cboCountry.setFilter(new FBFilterCountry(), CountryRowData.getSettings());
	}
	
	/**
	 * Sets the data.
	 *
	 * @param fbState the new data
	 */
	public void setData(State fbState){
		this.fbState = fbState;
		txtAbbr.setText(fbState.getCode());
		txtName.setText(fbState.getName());
		// A country id of zero or less leaves the combo box selection unchanged.
		if(fbState.getCountryID() > 0)
			cboCountry.setSelectedID(fbState.getCountryID());
	}
	
	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public State getData(){
		return fbState;
	}
	
	private void btnCancelActionPerformed() {
		// Callers use null to detect Cancel.
		fbState = null;
		closeDialog();
	}

	private void btnOkActionPerformed()
	{
		if(validateData() == false)
			return;
		// The length counts the raw text, spaces included. "TX" passes straight through, while
		// "TEX1" or " CA " (four characters each) brings up the confirmation.
		if(txtAbbr.getText().length() > 3)
		{
			String msg = "The state code is longer then 3 characters.  Do you want to continue?";
			// Any answer other than No continues with the save; No leaves the dialog open for
			// editing.
			if(JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(msg, "Long State Code", JOptionPane.YES_NO_OPTION))
				return;
		}
		// Creating a State here lets the dialog add a new state without setData being called.
		if(fbState == null)
			fbState = new State();
		// Unlike the country dialog, the text is stored as typed, without trimming.
		fbState.setCode(txtAbbr.getText());
		fbState.setName(txtName.getText());
		// validateData has already ensured this id is at least 1.
		fbState.setCountryID(cboCountry.getSelectedID());
		closeDialog();
	}

	private boolean validateData()
	{
		// Checks run in the order abbreviation, name, country. The first failure shows its
		// message, focuses that field and stops.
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
		// An id below 1 counts as no country chosen.
		if(cboCountry.getSelectedID() < 1)
		{
			UtilGui.showErrorMessageDialog("Country is required.", "Validation Error");
			cboCountry.requestFocusInWindow();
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
		JLabel jLabel3 = new JLabel();
		cboCountry = new FBComboBox();
		
        setTitle("State Info");
        setModal(true);
        setName("this"); 
        // The window close box acts as Cancel, so getData reports null.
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
        btnOk.setName("AddStateOKbtn"); 
        btnOk.setMnemonic('O');
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed();
            }
        });
        jPanel5.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("AddStateCancelbtn"); 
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
        // Column 1 has weight 1.0 and gets nearly all extra width, so the inputs stretch. The tiny
        // weights on the empty trailing column and row take leftover space, keeping the form at
        // the top left.
        jPanel1.setLayout(new GridBagLayout());
        ((GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)jPanel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)jPanel1.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout)jPanel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0001};

        jLabel1.setText("Abbreviation:");
        jLabel1.setName("jLabel1"); 
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 5), 0, 0));

        // The abbreviation accepts up to 21 characters, well past the 3 that trigger the warning;
        // the name is limited to 30.
        txtAbbr.setMaxCharacters(21);
        txtAbbr.setMinimumSize(new Dimension(100, 20));
        txtAbbr.setName("AddStateAbbreviationtxt"); 
        txtAbbr.setPreferredSize(new Dimension(100, 20));
        jPanel1.add(txtAbbr, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 5, 10), 0, 0));

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); 
        jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));

        txtName.setMaxCharacters(30);
        txtName.setMinimumSize(new Dimension(100, 20));
        txtName.setName("AddStateNametxt"); 
        txtName.setPreferredSize(new Dimension(150, 20));
        jPanel1.add(txtName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 10), 0, 0));

        jLabel3.setText("Country:");
        jLabel3.setName("jLabel3"); 
        jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 5), 0, 0));

        cboCountry.setName("cboCountry"); 
        jPanel1.add(cboCountry, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));

        contentPane.add(jPanel1, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(getOwner());
	}
	private JButton btnOk;
	private FBTextField txtAbbr;
	private FBTextField txtName;
	/**
	 * Typed to CountryRowData to match the filter settings applied in the constructor.
	 */
	private FBComboBox<CountryRowData> cboCountry;
}
