/*
 * Builds a report setting placeholder string from a type, a name, an optional tab and a required
 * flag. The constructor fills the type combo box with each QueryParamTypeConst's getName. OK
 * validates the name, assembles the text into code and hides the dialog, while Cancel sets code to
 * null. A caller shows the modal dialog and then reads getCode.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that builds a report setting placeholder for a BI page,
 * <code>{{Type:Name:Tab:required}}</code> (see QueryParameter). A null code from getCode means the
 * user cancelled.
 */
public class IncludeParamDialog extends JDialog {

	public IncludeParamDialog() {
		super(UtilGui.getParentFrame());
		initComponents();
		// The combo box holds display names, not the constants, so the placeholder is built from
		// getName. The first name added becomes the selected item, so getSelectedItem is never
		// null while the enum has values.
		for (QueryParamTypeConst type : QueryParamTypeConst.values()) {
			cboType.addItem(type.getName());
		}
	}

	/**
	 * This is valid after the modal dialog returns; null when the user cancelled.
	 */
	public String getCode() {
		return code;
	}

	private void btnOkActionPerformed() {
		// An empty name stops OK with an error and puts focus back on the field. The dialog stays
		// open and code keeps its earlier value.
		if (Util.isEmpty(txtName)) {
			UtilGui.showErrorMessageDialog("Name is required.", "Required Fields");
			txtName.requestFocusInWindow();
			return;
		}

		// Name and tab are trimmed, but the type is used as shown in the combo box. For a type T
		// and the name "Cust", with no tab and no required flag, the result is "{{T:Cust}}";
		// adding the tab "Main" gives "{{T:Cust:Main}}".
		StringBuilder param = new StringBuilder("{{").append(cboType.getSelectedItem()).append(":").append(txtName.getText().trim());
		// The tab segment is also written, even when empty, whenever required is set, so
		// "required" always lands in the fourth position. For example, required with no tab gives
		// "{{T:Cust::required}}".
		if (!Util.isEmpty(txtTab) || chkRequired.isSelected()) {
			param.append(":").append(txtTab.getText().trim());
		}
		if (chkRequired.isSelected()) {
			param.append(":required");
		}
		code = param.append("}}").toString();
		setVisible(false);
	}

	private void btnCancelActionPerformed() {
		// Null is set explicitly, so reusing the dialog after an earlier OK cannot return a stale
		// placeholder.
		code = null;
		setVisible(false);
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		JLabel lblType = new JLabel();
		cboType = new JComboBox<>();
		JLabel lblName = new JLabel();
		txtName = new FBTextField();
		JLabel lblTab = new JLabel();
		txtTab = new FBTextField();
		chkRequired = new JCheckBox();
		JPanel pnlButtons = new JPanel();
		JButton btnOk = new JButton();
		JButton btnCancel = new JButton();

		// The modal dialog blocks the caller's setVisible(true). Closing it with the close box
		// hides it without touching code, so code stays null on a fresh dialog.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle("Include Report Setting");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
		dialogPane.setName("dialogPane");
		dialogPane.setLayout(new BorderLayout());

		contentPanel.setName("contentPanel");
		// The label column keeps its natural width, and the field column, with weight 1.0, takes
		// all the spare width.
		contentPanel.setLayout(new GridBagLayout());
		((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{0.0, 1.0};

		lblType.setText("Type:");
		lblType.setName("lblType");
		contentPanel.add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		cboType.setName("cboType");
		contentPanel.add(cboType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		lblName.setText("Name:");
		lblName.setName("lblName");
		contentPanel.add(lblName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		txtName.setColumns(20);
		txtName.setName("txtName");
		contentPanel.add(txtName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		lblTab.setText("Tab:");
		lblTab.setName("lblTab");
		contentPanel.add(lblTab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		txtTab.setName("txtTab");
		contentPanel.add(txtTab, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		chkRequired.setText("Required");
		chkRequired.setName("chkRequired");
		// The checkbox sits in the field column under Tab, so it has no separate label.
		contentPanel.add(chkRequired, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(contentPanel, BorderLayout.CENTER);

		pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new GridBagLayout());
		((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 85, 80};
		((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

		btnOk.setText("OK");
		btnOk.setName("btnOk");
		btnOk.addActionListener(e -> btnOkActionPerformed());
		pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		btnCancel.setText("Cancel");
		btnCancel.setName("btnCancel");
		btnCancel.addActionListener(e -> btnCancelActionPerformed());
		pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(pnlButtons, BorderLayout.SOUTH);

		contentPane.add(dialogPane, BorderLayout.CENTER);
		// As the default button, OK is triggered by pressing Enter in either text field, and so is
		// the name check.
		getRootPane().setDefaultButton(btnOk);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private String code;
	private JComboBox<String> cboType;
	private FBTextField txtName;
	private FBTextField txtTab;
	private JCheckBox chkRequired;
}
