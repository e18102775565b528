/*
 * A modal Swing dialog that edits the manufacture order module settings and keeps them in step
 * with both the server and JVM system properties. Each call to setVisible runs three steps in
 * order. First it asks the server for the next auto number. Then loadData copies system properties
 * into the shared properties map, and setData pushes the values into the controls. OK runs getData
 * to validate the controls and write them into that same map, sends the map to the server, copies
 * each pair into system properties, and closes; Cancel and the window close button only close.
 */
package com.peldatec.client.modules.mo.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class MOOptionsDialog extends JDialog {

	/** Stores properties to send to the server. **/
	private HashMap<String, String> properties = null;
	/**
	 * Carries every server exchange: the blocking getProperty lookup on show and the setProperties
	 * request on save.
	 */
	private EVEManager eveManager;

	/**
	 * Constructor.
	 *
	 * @param owner
	 */
	public MOOptionsDialog(Frame owner, EVEManager eveManager) {
		// DOCUMENT_MODAL blocks input to the owner and the other windows of its document while the
		// dialog is open.
		super(owner, ModalityType.DOCUMENT_MODAL);
		this.eveManager = eveManager;
		init();
	}

	/**
	 * Constructor.
	 *
	 * @param owner
	 */
	public MOOptionsDialog(Dialog owner, EVEManager eveManager) {
		super(owner, ModalityType.DOCUMENT_MODAL);
		this.eveManager = eveManager;
		init();
	}

	/**
	 * Initialize.
	 */
	private void init() {
		initComponents();
		final Dimension size = new Dimension(450, 450);
		setPreferredSize(size);
		setMinimumSize(size);

		// The window icon is set only when the running Java version string begins with "1.6".
		if (System.getProperty("java.version").startsWith("1.6")) {
			setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
		}

		// The items are added after initComponents has built the combo box; setData selects by
		// equal string, so a stored distributeRule that matches neither item leaves the selection
		// unchanged.
		cboDistributeCost.addItem("Weighted");
		cboDistributeCost.addItem("Evenly");
	}

	/**
	 * Save data.
	 */
	public boolean saveData() {
		try {
			// On a validation failure getData has already shown an error message, so false keeps
			// the dialog open for correction.
			if (!getData()) {
				return false;
			}

			// The whole map is sent, including AutoMONumber as loaded when the checkbox is clear,
			// so the server always receives all four keys.
			EVEvent event = eveManager.createRequest("Property", "setProperties");
			event.addObject("propertyList", properties);
			eveManager.send(event);

			for (Map.Entry<String, String> entry : properties.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// getSelectedItem can return null, and System.setProperty throws on a null value,
				// so such pairs are skipped locally while still going to the server.
				if (key != null && value != null) {
					System.setProperty(key, value);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Loads the current settings from the system properties into the local map.
	 */
	private void loadData() {
		// A new map is built on every show, dropping whatever an earlier getData wrote;
		// IssueMOOnSOIssue is not loaded here, so setData reads it straight from system
		// properties.
		properties = new HashMap<String, String>(1);
		properties.put("AutoMONumber", System.getProperty("AutoMONumber", "1"));
		properties.put("distributeRule", System.getProperty("distributeRule", "Weighted"));
		properties.put("AutoStartPickWithWO", System.getProperty("AutoStartPickWithWO", "false"));
	}

	/**
	 * Get data for saving.
	 */
	private boolean getData() throws Exception {
		// When auto-numbering is off, the AutoMONumber value from loadData passes through
		// unchanged.
		if (chkAutoNum.isSelected()) {
			String moNum = txtAutoNum.getText().trim();
			if (moNum.length() == 0) {
				JOptionPane.showMessageDialog(this, "No starting number entered.", "Illegal Starting Number",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (!Util.hasDigitGroup(moNum)) {
				JOptionPane.showMessageDialog(this, "Starting number must contain at least one digit.",
						"Illegal Starting Number", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try {
				final int num = Integer.parseInt(moNum);
				// For example, "0" or "-5" is rejected, while "42" is stored as typed.
				if (num <= 0) {
					JOptionPane.showMessageDialog(this, "Starting Number must be greater than zero",
							"Illegal Starting Number", JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					properties.put("AutoMONumber", moNum);
				}
			} catch (NumberFormatException e) {
				// Text that got past the digit check but that parseInt rejects, such as letters
				// around digits or a value beyond int range, is stored as typed without the
				// greater-than-zero check.
				properties.put("AutoMONumber", moNum);

			}
		}
		properties.put("distributeRule", (String) cboDistributeCost.getSelectedItem());
		// Booleans become "true" or "false", which Boolean.getBoolean in setData reads back once
		// saveData has copied them into system properties.
		properties.put("AutoStartPickWithWO", chkStartPickWithWO.isSelected() + "");
		properties.put("IssueMOOnSOIssue", chkIssueMOWithSO.isSelected() + "");
		return true;
	}

	/**
	 * Set data for entering.
	 */
	private void setData() {
		final String moNum = properties.get("AutoMONumber");

		txtAutoNum.setText(moNum);
		// loadData defaults the value to "1", so this branch is skipped only when the property is
		// set to an empty string.
		if (moNum != null && !moNum.equals("")) {
			chkAutoNum.setSelected(true);
			// Once a number exists the checkbox is locked on, so auto-numbering cannot be switched
			// off here, and the label reads "Next Number:" rather than "Starting Number:".
			chkAutoNum.setEnabled(false);
			lblAutoNum.setText("Next Number:");
		} else {
			chkAutoNum.setSelected(false);
			txtAutoNum.setEnabled(false);
			lblAutoNum.setText("Starting Number:");
		}
		cboDistributeCost.setSelectedItem(properties.get("distributeRule"));
		// These two boxes read system properties rather than the map, and Boolean.getBoolean is
		// true only for a property equal to "true" with any letter case.
		chkStartPickWithWO.setSelected(Boolean.getBoolean("AutoStartPickWithWO"));
		chkIssueMOWithSO.setSelected(Boolean.getBoolean("IssueMOOnSOIssue"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visible) {
		// Order matters: the server's number must reach system properties before loadData reads
		// it, and the map must be loaded before setData uses it. This also runs when the dialog is
		// being hidden.
		updateAutoNumber();
		loadData();
		setData();
		super.setVisible(visible);
	}

	/**
	 * Updates the next automatic MO number from the server.
	 */
	private void updateAutoNumber() {
		// Get the next MO Number to be used
		EVEvent request = eveManager.createRequest("Property", "getProperty");
		request.add("key", "AutoMONumber");
		// sendAndWait blocks the calling thread until the server replies; if the reply has no
		// value, the existing system property is kept.
		EVEvent response = eveManager.sendAndWait(request);
		final String nextNum = response.getString("value");
		if (nextNum != null) {
			System.setProperty("AutoMONumber", nextNum);
		}
	}

	/**
	 * Cleans up the current dialog.
	 */
	private void thisWindowClosing() {
		// Because setVisible is overridden, hiding also repeats the server lookup and the reload
		// before dispose releases the window.
		setVisible(false);
		dispose();
	}

	/**
	 * Applies changes and closes the dialog.
	 */
	private void btnOKActionPerformed() {
		// A failed save returns early so the user can correct the input in the still-open dialog.
		if (!saveData()) {
			return;
		}
		thisWindowClosing();
	}

	/**
	 * Closes the dialog.
	 */
	private void btnCancelActionPerformed() {
		thisWindowClosing();
	}

	/**
	 * Updates the auto number text field to be enabled, and puts the focus in it if the auto number checkbox has been
	 * selected.
	 */
	private void chkAutoNumActionPerformed() {
		// Unchecking disables the field but leaves its text, and getData then ignores that text.
		boolean showData = false;
		if (chkAutoNum.isSelected()) {
			showData = true;
		}
		txtAutoNum.setEnabled(showData);
		if (showData) {
			txtAutoNum.requestFocus();
		}
	}

	/**
	 * Initialize the components.
	 */
	private void initComponents() {
		pnlDialog = new JPanel();
		pnlContent = new JPanel();
		tabContent = new JTabbedPane();
		pnlGeneral = new JPanel();
		chkAutoNum = new JCheckBox();
		lblAutoNum = new JLabel();
		txtAutoNum = new JTextField();
		lblDistributeCosts = new JLabel();
		cboDistributeCost = new JComboBox<>();
		chkIssueMOWithSO = new JCheckBox();
		chkStartPickWithWO = new JCheckBox();
		pnlButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		// ======== this ========
		setTitle("Manufacture Order Module Options");
		setName("this");
		// The close button routes through the same hide-and-dispose path as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== pnlDialog ========
		{
			pnlDialog.setBorder(null);
			pnlDialog.setName("pnlDialog");
			pnlDialog.setLayout(new BorderLayout());

			// ======== pnlContent ========
			{
				pnlContent.setName("pnlContent");
				pnlContent.setLayout(new BorderLayout());

				// ======== tabContent ========
				{
					tabContent.setName("tabContent");

					// ======== pnlGeneral ========
					{
						pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
						pnlGeneral.setName("pnlGeneral");
						// Column 0 is a fixed 35-pixel indent so the label in column 1 sits under
						// the checkbox, and column 2 gives the text field and combo box 150
						// pixels; the tiny trailing weights take up any extra space.
						pnlGeneral.setLayout(new GridBagLayout());
						((GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[] { 35, 0, 150, 0 };
						((GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
						((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
						((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
								1.0E-4 };

						// ---- chkAutoNum ----
						chkAutoNum.setText("Auto-Assign Manufacture Numbers");
						chkAutoNum.setName("chkAutoNum");
						chkAutoNum.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								chkAutoNumActionPerformed();
							}
						});
						// gridwidth 3 lets the checkbox span the indent, label and field columns.
						pnlGeneral.add(chkAutoNum, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- lblAutoNum ----
						lblAutoNum.setText("Next Number:");
						lblAutoNum.setName("lblAutoNum");
						pnlGeneral.add(lblAutoNum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

						// ---- txtAutoNum ----
						txtAutoNum.setName("txtAutoNum");
						pnlGeneral.add(txtAutoNum, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- lblDistributeCosts ----
						lblDistributeCosts.setText("Distribute Finished Good costs: ");
						lblDistributeCosts.setName("lblDistributeCost");
						pnlGeneral.add(lblDistributeCosts,
								new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

						// ---- cboDistributeCost ----
						cboDistributeCost.setName("cboDistributeCost");
						pnlGeneral.add(cboDistributeCost,
								new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- chkIssueMOWithSO ----
						chkIssueMOWithSO.setText("Issue the Manufacture Order when Sales Order is issued");
						chkIssueMOWithSO.setName("chkIssueMOWithSO");
						pnlGeneral.add(chkIssueMOWithSO,
								new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- chkStartPickWithWO ----
						chkStartPickWithWO.setText("Start the pick when starting a Work Order");
						chkStartPickWithWO.setName("chkStartPickWithWO");
						pnlGeneral.add(chkStartPickWithWO,
								new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					}
					tabContent.addTab("General", pnlGeneral);

				}
				pnlContent.add(tabContent, BorderLayout.CENTER);

			}
			pnlDialog.add(pnlContent, BorderLayout.CENTER);

			// ======== pnlButtons ========
			{
				pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
				pnlButtons.setName("pnlButtons");
				// Column 0 has weight 1.0, so it absorbs the spare width and pushes OK and Cancel
				// to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] { 0, 85, 80 };
				((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] { 1.0, 0.0, 0.0 };

				// ---- btnOK ----
				btnOK.setText("OK");
				btnOK.setName("btnOK");
				btnOK.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnOKActionPerformed();
					}
				});
				pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				// ---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnCancelActionPerformed();
					}
				});
				pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlDialog.add(pnlButtons, BorderLayout.SOUTH);
		}
		contentPane.add(pnlDialog, BorderLayout.CENTER);
		// pack sizes the window from its contents before it is centred on the owner; init then
		// raises the size to the 450 by 450 minimum.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel pnlDialog;
	private JPanel pnlContent;
	private JTabbedPane tabContent;
	private JPanel pnlGeneral;
	private JCheckBox chkAutoNum;
	private JLabel lblAutoNum;
	private JTextField txtAutoNum;
	private JLabel lblDistributeCosts;
	/**
	 * The combo box is a raw type holding Strings, which getData casts back when reading the
	 * selection.
	 */
	private JComboBox cboDistributeCost;
	private JCheckBox chkIssueMOWithSO;
	private JCheckBox chkStartPickWithWO;
	private JPanel pnlButtons;
	private JButton btnOK;
	private JButton btnCancel;
}
