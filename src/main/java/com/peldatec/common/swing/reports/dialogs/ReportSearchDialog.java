/*
 * Modal dialog that wraps a ReportSearchPanel with Ok and Cancel buttons. A caller builds it, may
 * call setRequireReport, and then calls execute, which runs a search and blocks until the dialog
 * closes. Afterwards getSelectedID or getReportInfo read the panel's selection. The Ok button, a
 * double-click and the Enter key all go through one check that rejects an empty selection or a
 * folder row when a report is required. Cancel and the window's close button both set the return
 * code to 2. Every close saves the dialog size before disposing.
 */
package com.peldatec.common.swing.reports.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.report.ReportModuleClient;
import com.peldatec.client.modules.report.data.ReportSearchRowData;
import com.peldatec.client.modules.report.data.ReportTreeSearchRowData;
import com.peldatec.common.swing.reports.panels.ReportSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ActiveConst;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A simple dialog to perform report searches.
 */
public class ReportSearchDialog extends SearchDialogBase {

	private boolean removeRequired;

	private boolean serverRunnable;

	private int dialogReturn = 0;

	private ReportSearchPanel reportSearchPanel;

	/**
	 * If this dialog will be used to select a report (i.e. determine from the users selection that a report was chosen) or to just show the values of reports in a list, this boolean should
	 * be set to true.
	 */
	private boolean requireReport = true;

	private ActiveConst activeFlag;
	/** Creates new form ReportSearchDialog */
	public ReportSearchDialog(boolean removeRequired, ActiveConst activeFlag, boolean serverRunnable) {
		super(UtilGui.getParentFrame());
		// Both flags must be assigned before initComponents, because it passes them to the
		// ReportSearchPanel constructor.
		this.removeRequired = removeRequired;
		this.serverRunnable = serverRunnable;
		initComponents();
		// Searches from this dialog drop report tree nodes that carry a user id.
		reportSearchPanel.setOnlyShowCompanyOwned(true);
		// The size key must be set before setDialogSize restores the stored size, and closeDialog
		// saves under the same key.
		key = "reportSearchSize";
		setDialogSize();
		// Assigning this after initComponents is enough, because only execute reads it.
		this.activeFlag = activeFlag;
	}

	public void setRequireReport(boolean requireReport) {
		this.requireReport = requireReport;
	}

	/**
	 * Searches with the stored active flag, then blocks in the modal dialog until it closes.
	 * Returns 0 after Ok and 2 after Cancel or closing the window.
	 */
	public int execute() {
		// The search must run before setVisible, because showing a modal dialog blocks until it
		// closes. Passing false loads report rows as well as folder rows.
		reportSearchPanel.executeSearch(false, this.activeFlag);
		setVisible(true);
		return dialogReturn;
	}

	/**
	 * Get selected report id.
	 * 
	 * @return reportId
	 */
	public int getSelectedID() {
		return reportSearchPanel.getSelectedID();
	}

	/**
	 * Get selected report.
	 * 
	 * @return selected report.
	 */
	public Report getReportInfo() {
		// This assumes a report row is selected; okButtonActionPerformed ensures that only while
		// requireReport is true.
		ReportSearchRowData rowData = (ReportSearchRowData) reportSearchPanel.getSelectedRowData();
		if (rowData != null) {
			return rowData.getReport();
		}
		return null;
	}

	private void initComponents() {
		TitlePanel pnlTitle = new TitlePanel();
		JPanel jPanel2 = new JPanel();
		JButton okButton = new JButton();
		JButton cancelButton = new JButton();
		reportSearchPanel = new ReportSearchPanel(removeRequired, serverRunnable);

		setTitle("Report Search");
		setModal(true);
		// Closing the window counts as Cancel, so the return code becomes 2 and the size is still
		// saved.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent evt) {
				cancelButtonActionPerformed();
			}
		});

		pnlTitle.setModuleTitle("Report Search");
		pnlTitle.setModuleIcon(null);
		getContentPane().add(pnlTitle, BorderLayout.NORTH);

		// The buttons sit at the right edge.
		jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setMnemonic('o');
		okButton.setText("Ok");
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed();
			}
		});

		jPanel2.add(okButton);

		cancelButton.setMnemonic('c');
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed();
			}
		});

		jPanel2.add(cancelButton);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// init must run before any search, because executeSearch sends its request through the
		// manager supplied here.
		reportSearchPanel.init(EVEManagerUtil.getEveManager(), new ReportModuleClient());
		reportSearchPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// Only report rows accept on double-click, so double-clicking a folder row leaves
				// the dialog open.
				if (evt.getClickCount() == 2 && reportSearchPanel.getSelectedRowData() instanceof ReportSearchRowData) {
					okButtonActionPerformed();
				}
			}

		});
		reportSearchPanel.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent evt) {
			}

			public void keyPressed(KeyEvent evt) {
				// Enter follows the same rule as double-click: it accepts only when a report row
				// is selected.
				if (evt.getKeyCode() == KeyEvent.VK_ENTER && reportSearchPanel.getSelectedRowData() instanceof ReportSearchRowData) {
					okButtonActionPerformed();
				}
			}

			public void keyReleased(KeyEvent evt) {
			}
		});

		getContentPane().add(reportSearchPanel, BorderLayout.CENTER);
		pack();
	}

	private void closeDialog() {
		saveDialogSize();
		setVisible(false);
		dispose();
	}

	private void okButtonActionPerformed() {
		// When requireReport is false, Ok closes with any selection, including none.
		if (requireReport && (reportSearchPanel.getSelectedRowData() == null || reportSearchPanel.getSelectedRowData() instanceof ReportTreeSearchRowData)) {
			UtilGui.showErrorMessageDialog("Please select a Report.", "No Report Selected");
			return;
		}
		dialogReturn = 0;
		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		dialogReturn = 2;
		closeDialog();
	}

}
