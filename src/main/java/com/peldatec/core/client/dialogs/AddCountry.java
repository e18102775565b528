/*
 * Modal dialog that edits the code and name of a Country object handed in by the caller. The
 * caller calls setData, shows the dialog, and then reads getData once the dialog closes. OK writes
 * the abbreviation and name fields into that same Country object. Cancel sets the stored reference
 * to null, so a null result from getData means the user cancelled. The layout has a gray heading
 * bar at the top, a grid of labels and fields in the centre, and right-aligned buttons at the
 * bottom.
 */
package com.peldatec.core.client.dialogs;

import com.dortevia.fbdata.accounts.Country;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class AddCountry extends JDialog {
	/**
	 * Holds the object passed to setData. OK changes it in place, and Cancel replaces it with
	 * null.
	 */
	Country country;

	public AddCountry(Frame owner) {
		super(owner);
		initComponents();
		// Sets keyboard mnemonics so OK and Cancel can be triggered with the O and C keys.
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		// Center the dialog relative to the owner frame

		setLocationRelativeTo(owner);
	}

	/**
	 * Must be called before OK is pressed, because okButtonActionPerformed dereferences country.
	 * The abbreviation field starts empty rather than showing the country's current code.
	 */
	public void setData(Country c) {
		country = c;
		abbr.setText("");
		name.setText(country.getName());
	}

	/**
	 * Returns the edited object after OK, null after Cancel, and the unchanged object if the
	 * window was closed from its frame.
	 */
	public Country getData() {
		return country;
	}

	private void cancelButtonActionPerformed() {
		country = null;
		closeDialog();
	}

	private void okButtonActionPerformed() {

		// Writes the field text straight into the caller's Country object, with no validation, so
		// an empty abbreviation is stored as an empty string.
		country.setCode(abbr.getText());
		country.setName(name.getText());

		closeDialog();
	}

	/** Closes the dialog */
	private void closeDialog() {
		// Because the dialog is modal, hiding it returns control to the code that showed it.
		setVisible(false);
		dispose();
	}

	private void initComponents() {

		jPanel5 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		jPanel7 = new JPanel();
		jLabel10 = new JLabel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		abbr = new JTextField();
		jLabel2 = new JLabel();
		name = new JTextField();

		// ======== this ========
		setTitle("Country Info");
		// Modal, so showing the dialog blocks the caller until closeDialog hides it.
		setModal(true);
		setMinimumSize(new Dimension(300, 175));
		setName("this");
		// Closing from the window frame goes straight to closeDialog and skips the Cancel path, so
		// country is not nulled.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== jPanel5 ========
		{
			jPanel5.setPreferredSize(new Dimension(91, 37));
			jPanel5.setName("jPanel5");
			jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

			// ---- okButton ----
			okButton.setText("OK");
			okButton.setName("AddNewCountryOKbtn");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			jPanel5.add(okButton);

			// ---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("AddNewCountryCancelbtn");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed();
				}
			});
			jPanel5.add(cancelButton);
		}
		contentPane.add(jPanel5, BorderLayout.SOUTH);

		// ======== jPanel7 ========
		{
			jPanel7.setBackground(Color.gray);
			jPanel7.setBorder(new EtchedBorder());
			jPanel7.setName("jPanel7");
			jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

			// ---- jLabel10 ----
			jLabel10.setFont(new Font("Dialog", Font.PLAIN, 18));
			jLabel10.setForeground(Color.white);
			jLabel10.setText("Add New Country:");
			jLabel10.setName("jLabel10");
			jPanel7.add(jLabel10);
		}
		contentPane.add(jPanel7, BorderLayout.NORTH);

		// ======== jPanel1 ========
		{
			jPanel1.setBorder(new EtchedBorder());
			jPanel1.setName("jPanel1");
			jPanel1.setLayout(new GridBagLayout());

			// ---- jLabel1 ----
			jLabel1.setText("Abbreviation:");
			jLabel1.setName("jLabel1");
			jPanel1.add(jLabel1,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(10, 10, 0, 0), 0, 0));

			// ---- abbr ----
			abbr.setMinimumSize(new Dimension(100, 20));
			abbr.setName("AddNewCountryAbbrevtxt");
			abbr.setPreferredSize(new Dimension(100, 20));
			jPanel1.add(abbr,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(10, 10, 0, 0), 0, 0));

			// ---- jLabel2 ----
			jLabel2.setText("Name:");
			jLabel2.setName("jLabel2");
			jPanel1.add(jLabel2,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(2, 10, 0, 0), 0, 0));

			// ---- name ----
			name.setMinimumSize(new Dimension(100, 20));
			name.setName("AddNewCountryNametxt");
			name.setPreferredSize(new Dimension(150, 20));
			// The weighty of 1.0 on this last row absorbs the extra vertical space. Together with
			// the NORTHWEST anchors, this keeps both rows pinned to the top of the panel.
			jPanel1.add(name,
					new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(2, 10, 0, 0), 0, 0));
		}
		contentPane.add(jPanel1, BorderLayout.CENTER);
		// Matches the minimum size set above, so the dialog opens at its smallest allowed size.
		setSize(300, 175);
		setLocationRelativeTo(getOwner());
	}

	private JPanel jPanel5;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel jPanel7;
	private JLabel jLabel10;
	private JPanel jPanel1;
	private JLabel jLabel1;
	private JTextField abbr;
	private JLabel jLabel2;
	private JTextField name;
}
