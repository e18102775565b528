/*
 * Lets the user pick one or more JSON files of BI scripts and uploads them to the server. The
 * embedded file chooser has its own buttons hidden, so OK drives the import. OK remembers the
 * folder and, when Publish is ticked, collects access rights through a BiAccessRightsPanel. It
 * then parses each file with the shared ObjectMapper and sends one blocking save request per file,
 * carrying the support-login flag set by clicking the label.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.biscripteditor.panel.BiAccessRightsPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.dialogs.SupportLoginDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UploadScriptDialog extends JDialog {
	public UploadScriptDialog(ObjectMapper jsonMapper) {
		super(UtilGui.getParentFrame());
		// initComponents must run first because it creates importFileChooser, lblSupportLogin and
		// chkPublish, which the lines below and the handlers use.
		initComponents();

		this.jsonMapper = jsonMapper;

		// Opens the chooser in the folder remembered from the last import, which
		// btnOkActionPerformed updates.
		importFileChooser.setCurrentDirectory(new File(ClientProperties.getProperty(PropertyConst.LAST_FILE_PATH)));
		importFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		importFileChooser.setMultiSelectionEnabled(true);

		FileNameExtensionFilter jsonFilter = new FileNameExtensionFilter("JSON", "json");
		importFileChooser.addChoosableFileFilter(jsonFilter);
		// Makes the JSON filter the active one at first; the chooser's default all-files filter
		// stays selectable.
		importFileChooser.setFileFilter(jsonFilter);
	}

	private ObjectMapper jsonMapper;

	/**
	 * Result of the last support login, false until one succeeds; every save request sends it.
	 */
	private boolean loggedIn;

	/**
	 * The label starts disabled and is enabled only by a successful login, so its state gates this
	 * handler. Clicks before login open the login dialog, and clicks after a successful login do
	 * nothing. A failed login leaves the label disabled, so the user can try again.
	 */
	private void lblSupportLoginMouseClicked() {
		if (lblSupportLogin.isEnabled()) {
			return;
		}

		SupportLoginDialog dlgSupportLogin = new SupportLoginDialog();
		dlgSupportLogin.setVisible(true);

		loggedIn = dlgSupportLogin.isLoggedIn();
		lblSupportLogin.setEnabled(loggedIn);
	}

	private void btnCancelActionPerformed() {
		// Only hides the dialog; nothing is uploaded and no state is reset.
		setVisible(false);
	}

	private void btnOkActionPerformed() {
		File[] selectedFiles = importFileChooser.getSelectedFiles();
		if (selectedFiles == null || selectedFiles.length == 0) {
			UtilGui.showErrorMessageDialog("Select a file to import.", "Select File");
			return;
		}

		// The folder of the first selected file is stored before any parsing, so the next import
		// starts there even if a later file fails.
		File lastPath = selectedFiles[0].getParentFile();
		ClientProperties.setProperty(PropertyConst.LAST_FILE_PATH, lastPath.getAbsolutePath());
		ClientProperties.saveProperties();

		// Get the access rights
		List<BiReportAccessFpo> accessList = new ArrayList<>();

		// Without Publish an empty access list is sent. With it, rights are edited once and the
		// same list goes with every file, whichever way the access dialog was closed.
		if (chkPublish.isSelected()) {
			accessList = showAccessRightsDialog();
		}

		// One save request per file, in selection order; each file must hold a JSON array of
		// scripts. If file 2 of 3 cannot be read, file 1 is already saved, file 3 is never sent,
		// and the dialog stays open after the error.
		for (File file : selectedFiles) {
			List<BiScriptFpo> scriptList;
			try {
				scriptList = jsonMapper.readValue(file,
						jsonMapper.getTypeFactory().constructCollectionType(List.class, BiScriptFpo.class));
			} catch (IOException e) {
				FBLogger.error(e.getMessage(), e);
				UtilGui.showErrorMessageDialog("Unable to read the selected file.", "File Error");
				return;
			}

			EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SAVE_BI_SCRIPT);
			request.addList(KeyConst.BI_SCRIPT_LIST, scriptList);
			request.add(KeyConst.SUPPORT_LOGGED_IN, loggedIn);
			request.add(KeyConst.PUBLISH, chkPublish.isSelected());
			request.addList(KeyConst.BI_REPORT_ACCESS, accessList);

			// Blocks until the server answers; the response is not inspected, so this dialog
			// reports no save errors itself.
			EVEManagerUtil.getEveManager().sendAndWait(request);
		}

		setVisible(false);
	}

	/**
	 * Loads the access groups from the server into a fresh panel and shows it in a plain message
	 * dialog. Returns one access record per table row as it stands after the dialog closes.
	 */
	private List<BiReportAccessFpo> showAccessRightsDialog() {
		BiAccessRightsPanel biAccessRightsPanel = new BiAccessRightsPanel();
		biAccessRightsPanel.init();

		UtilGui.showMessageDialog(biAccessRightsPanel, "Set Access Rights", JOptionPane.PLAIN_MESSAGE);
		return biAccessRightsPanel.getAccessList();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JPanel dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		importFileChooser = new JFileChooser();
		JLabel lblInstructions = new JLabel();
		JPanel buttonBar = new JPanel();
		lblSupportLogin = new JLabel();
		chkPublish = new JCheckBox();
		JButton btnOk = new JButton();
		JButton btnCancel = new JButton();

		//======== this ========
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Application-modal, so setVisible(true) blocks the caller until OK or Cancel hides the
		// dialog.
		setTitle("Import BI Script");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			//======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				contentPanel.setLayout(new BorderLayout());

				//---- importFileChooser ----
				importFileChooser.setControlButtonsAreShown(false);
				// With the chooser's own approve and cancel buttons hidden, OK and Cancel below
				// act on its current selection instead.
				importFileChooser.setName("importFileChooser");
				contentPanel.add(importFileChooser, BorderLayout.CENTER);

				//---- lblInstructions ----
				lblInstructions.setText("Select the file to import.");
				lblInstructions.setName("lblInstructions");
				contentPanel.add(lblInstructions, BorderLayout.NORTH);
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar");
				// Column 1, Publish, has the only non-zero weight, so it takes any spare width and
				// pushes OK and Cancel to the right edge. Columns 2 and 3 keep at least 85 and 80
				// pixels.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 0, 85, 80};
				((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0};

				//---- lblSupportLogin ----
				lblSupportLogin.setIcon(new ImageIcon(getClass().getResource("/logos/fb16.png")));
				lblSupportLogin.setEnabled(false);
				lblSupportLogin.setToolTipText("Support Login");
				lblSupportLogin.setName("lblSupportLogin");
				lblSupportLogin.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						lblSupportLoginMouseClicked();
					}
				});
				buttonBar.add(lblSupportLogin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- chkPublish ----
				chkPublish.setText("Publish");
				chkPublish.setName("chkPublish");
				buttonBar.add(chkPublish, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				buttonBar.add(btnOk, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(e -> btnCancelActionPerformed());
				buttonBar.add(btnCancel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JFileChooser importFileChooser;
	private JLabel lblSupportLogin;
	private JCheckBox chkPublish;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
