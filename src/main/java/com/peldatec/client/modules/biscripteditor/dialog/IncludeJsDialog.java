/*
 * Lets the user pick one of the JsFunctionConst values and returns a ready-to-insert example call
 * of it. The constructor fills the list and adds a selection listener that rewrites the example
 * text area from the static getExample switch. It then selects the first entry, so the text area
 * is already filled when the dialog opens. OK, or a double-click on the list, copies the text
 * area, including any edits the user typed, into example and hides the dialog; Cancel sets example
 * to null. A caller shows the modal dialog, which blocks until it is hidden, and then reads
 * getExample.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.bi.JsFunctionConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Modal picker of the JavaScript functions the BI browser gives pages (see BiBrowser); it shows
 * an example call of the chosen function, which getExample returns for the editor to insert. A
 * null example means the user cancelled.
 */
public class IncludeJsDialog extends JDialog {

	public IncludeJsDialog() {
		super(UtilGui.getParentFrame());
		initComponents();
		// The data is set before the listener exists, and setSelectedIndex(0) comes after it, so
		// that selection fires the listener and fills in the first function's example.
		lstFunctions.setListData(JsFunctionConst.values());
		lstFunctions.addListSelectionListener(e -> {
			JsFunctionConst function = lstFunctions.getSelectedValue();
			// A null selection, such as after the list is cleared, blanks the text instead of
			// calling getExample. A switch on a null enum would throw a NullPointerException.
			txtExample.setText(function == null ? "" : getExample(function));
		});
		lstFunctions.setSelectedIndex(0);
	}

	/**
	 * This is valid after the modal dialog returns; null when the user cancelled.
	 */
	public String getExample() {
		return example;
	}

	/**
	 * @return an example call of the function, with the arguments BiBrowser reads.
	 */
	private static String getExample(JsFunctionConst function) {
		// Each constant without its own case falls to default, which gives its bare name with
		// empty parentheses; a constant named foo would give "foo()". The cases wrapped in
		// JSON.parse are the ones whose example treats the returned value as a JSON string.
		switch (function) {
			case formatCurrency:
				return "formatCurrency(currencyId, amount, '#,##0.00')";
			case getAllTrackingInfo:
				return "JSON.parse(getAllTrackingInfo('tableName', 'id1,id2'))";
			case getAutoPo:
				return "JSON.parse(getAutoPo(vendorId, locationGroupId, classId, showVendorPartNum, includeNoReorder, alwaysManufacture, 'startDate', 'endDate'))";
			case getCompanyAddress:
				return "getCompanyAddress(locationGroupId, showCountry)";
			case getIcon:
				return "getIcon('orderType', statusId)";
			case getImageFile:
				return "getImageFile('filePath')";
			case getParentName:
				return "getParentName(parentId)";
			case getProperty:
				return "getProperty('name', 'defaultValue')";
			case getUser:
				return "JSON.parse(getUser())";
			case hasUserAccess:
				return "hasUserAccess('Module-Right')";
			case loadReportData:
				return "JSON.parse(loadReportData())";
			case openModule:
				return "openModule('moduleName', 'item')";
			case roundMoney:
				return "roundMoney(value, isTotal)";
			case runApiRequest:
				return "JSON.parse(runApiRequest('requestName', JSON.stringify(request), 'true'))";
			case runQuery:
				return "JSON.parse(runQuery('SELECT * FROM part', 'true'))";
			case saveReportData:
				return "saveReportData(JSON.stringify(data))";
			default:
				return function.name() + "()";
		}
	}

	/**
	 * This guards OK when nothing is selected; example is then left as it was. The copied text is
	 * the text area's current contents, so hand edits to the example are kept.
	 */
	private void btnOkActionPerformed() {
		if (lstFunctions.getSelectedValue() == null) {
			UtilGui.showErrorMessageDialog("Select a function to include.", "Selection Error");
			return;
		}
		example = txtExample.getText();
		// The dialog is hidden, not disposed, so the blocked setVisible(true) call returns and the
		// caller can still read example.
		setVisible(false);
	}

	private void btnCancelActionPerformed() {
		// Null is set explicitly, so a dialog reused after an earlier OK does not return the old
		// example.
		example = null;
		setVisible(false);
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		JLabel lblInstructions = new JLabel();
		JScrollPane scrFunctions = new JScrollPane();
		lstFunctions = new JList<>();
		txtExample = new JTextArea();
		JPanel pnlButtons = new JPanel();
		JButton btnOk = new JButton();
		JButton btnCancel = new JButton();

		// APPLICATION_MODAL makes setVisible(true) block the caller. The close box uses JDialog's
		// default hide-on-close and leaves example untouched, which is null on a fresh dialog.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle("Include Built In JavaScript");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
		dialogPane.setName("dialogPane");
		dialogPane.setLayout(new BorderLayout());

		contentPanel.setName("contentPanel");
		// Only the list row, with weight 1.0, takes extra height when the dialog grows. The single
		// column's weight of 1.0 makes every row fill the width.
		contentPanel.setLayout(new GridBagLayout());
		((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{1.0};
		((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0};

		lblInstructions.setText("Select the function to include.");
		lblInstructions.setName("lblInstructions");
		contentPanel.add(lblInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		lstFunctions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstFunctions.setName("lstFunctions");
		// A double-click is handled exactly like the OK button, including its check for an empty
		// selection.
		lstFunctions.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					btnOkActionPerformed();
				}
			}
		});
		// This preferred size is what pack uses to size the list area when the dialog first opens.
		scrFunctions.setPreferredSize(new Dimension(420, 220));
		scrFunctions.setViewportView(lstFunctions);
		contentPanel.add(scrFunctions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		txtExample.setLineWrap(true);
		txtExample.setRows(3);
		txtExample.setName("txtExample");
		contentPanel.add(new JScrollPane(txtExample), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(contentPanel, BorderLayout.CENTER);

		pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
		pnlButtons.setName("pnlButtons");
		// The empty first column has weight 1.0 and absorbs all the spare width, which pushes OK
		// (85 wide) and Cancel (80 wide) to the right edge.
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
		// pack must come before centering, so setLocationRelativeTo works with the final size; the
		// owner is the frame from UtilGui.getParentFrame.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private String example;
	private JList<JsFunctionConst> lstFunctions;
	private JTextArea txtExample;
}
