/*
 * Shows a BI script rendered as HTML in a resizable window whose only control is an OK button. The
 * constructor builds the layout, initializes the browser panel, then loads the HTML that
 * BiReportModuleClient.replaceIncludes returns for the script. The browser panel is kept in a
 * field because both loading and closing use it. Both OK and the window's close action go through
 * closeDialog, so the panel is disposed before the window in either case.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.bireport.BiReportModuleClient;
import com.peldatec.client.modules.bireport.panels.BiBrowserPanel;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class BiPreviewDialog extends JFrame {

	public BiPreviewDialog(ClientModule clientModule, BiScriptFpo biScriptFpo, boolean showDebug) {
		super(biScriptFpo.getName());
		setIconImage(UtilGui.getParentFrame().getIconImage());
		initComponents();
		// Overrides the packed size set in initComponents, so the window is centered again
		// afterwards. A frame built with only a title has no owner, so getOwner() is null and the
		// window is centered on the screen.
		setSize(800, 950);
		setLocationRelativeTo(getOwner());

		// Must follow initComponents, which creates pnlBrowser; the field is null before that
		// call.
		pnlBrowser.init(clientModule, showDebug);
		
		String originalHtml = BiReportModuleClient.replaceIncludes(biScriptFpo);
		
		// Clears the panel before the include-expanded HTML is loaded under the script's name.
		pnlBrowser.clear();
		pnlBrowser.loadHTML(originalHtml, -1, biScriptFpo.getName(), false, new HashSet<>());
	}
	
	
	private void btnOkActionPerformed() {
		closeDialog();
	}



	private void thisWindowClosing() {
		closeDialog();
	}

	/**
	 * Hides the window first, then releases the browser panel, then disposes the frame, so the
	 * panel goes before the frame that contains it.
	 */
	private void closeDialog() {
		setVisible(false);
		pnlBrowser.dispose();
		dispose();
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		JPanel pnlContent = new JPanel();
		pnlBrowser = new BiBrowserPanel();
		JPanel pnlButtons = new JPanel();
		JButton btnOk = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setName("this");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			// ======== pnlContent ========
			{
				pnlContent.setName("pnlContent");
				pnlContent.setLayout(new BorderLayout(5, 5));

				// ---- pnlBrowser ----
				pnlBrowser.setName("pnlBrowser");
				pnlContent.add(pnlBrowser, BorderLayout.CENTER);
			}
			dialogPane.add(pnlContent, BorderLayout.CENTER);

			// ======== pnlButtons ========
			{
				pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
				pnlButtons.setName("pnlButtons");
				pnlButtons.setLayout(new BorderLayout());

				// ---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				pnlButtons.add(btnOk, BorderLayout.EAST);
			}
			dialogPane.add(pnlButtons, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Assigned in initComponents and used again by closeDialog, so it must outlive the
	 * constructor.
	 */
	private BiBrowserPanel pnlBrowser;
}
