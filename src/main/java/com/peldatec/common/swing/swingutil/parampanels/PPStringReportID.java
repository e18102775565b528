/*
 * A parameter panel that holds one chosen report. It shows a label, a read-only field with the
 * report name, a search button and a hidden field with the report id. The search button opens a
 * report search dialog, and on OK the chosen report goes to setValue. setValue fills both fields
 * and notifies registered selection listeners when the id changes. getParamMap turns the hidden id
 * into a single entry keyed by "reportID" plus the parameter root, using "%" when no id is set.
 * Panels built from a Module also write the chosen id back as that module's default report in
 * getModule.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.reports.dialogs.ReportSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ActiveConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * Panel for entry of a string report id field
 */
public class PPStringReportID extends JPanel implements ParamPanel {
	private String paramName;
	private Report paramDefault;
	private boolean required;
	private String paramRoot;
	private Module module;
	private Report report;
	/**
	 * Listeners called by fireSelectionListener in the order they were added; adding the same
	 * listener twice makes it run twice per change.
	 */
	private List<FBTableSelectionListener> listenerList = new ArrayList<FBTableSelectionListener>();
	private boolean removeRequired;
	private boolean serverRunnable;
	/**
	 * Filter handed to the report search dialog: ACTIVE for the no-argument and name-based
	 * constructors, ALL when built from a Module.
	 */
	private ActiveConst activeFlag;

	/**
	 * Widgets are built first so the chained constructors can set text on them.
	 */
	public PPStringReportID() {
		initComponents();
		activeFlag = ActiveConst.ACTIVE;
	}

	public PPStringReportID(Module module, Report report, boolean required, boolean removeRequired) {
		// The module's name becomes the parameter name and serverRunnable is false; module is
		// assigned only after this() returns, which setValue does not need.
		this(module.getName(), report, required, removeRequired, false);
		this.module = module;
		this.activeFlag = ActiveConst.ALL;

		// Gives the label column of the inner panel a fixed 180 px width so module labels line up.
		GridBagLayout gbl = (GridBagLayout) pnlContent.getLayout();
		gbl.columnWidths = new int[] { 180, 0, 0, 0 };
	}

	public PPStringReportID(String name, Report report, boolean required, boolean removeRequired, boolean serverRunnable) {
		// paramName must be set before getParamRoot, which reads it. setValue runs while the
		// listener list is still empty, so the initial report notifies no one.
		this();
		this.paramName = name;
		this.required = required;
		this.removeRequired = removeRequired;
		this.serverRunnable = serverRunnable;
		this.getParamRoot(paramName);
		this.paramDefault = report;
		setValue(report);
		this.setLabelText(paramName + ":");
	}

	@Override
	public void setToolTipText(String tooltipText) {
		txtReportID.setToolTipText(tooltipText);
		txtReportInfo.setToolTipText(tooltipText);
	}

	/**
	 * An empty id becomes "%", so a panel with no report sends "%" as its parameter.
	 */
	public String getText() {
		if (Util.isEmpty(txtReportID.getText())) {
			return "%";
		} else {
			return txtReportID.getText();
		}
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Example: paramName "reportIDFrom" gives root "From" and key "reportIDFrom"; paramName
		// "Main" gives key "reportIDMain".
		paramMap.put("reportID" + paramRoot, getText());
		return paramMap;
	}

	public String getErrorMsg() {
		// Checks the raw hidden field, not getText, because getText never returns an empty string.
		if (txtReportID.getText().length() < 1 && required) {
			String niceParamName = Util.addSpacesToCamelBackStr(paramName);
			return niceParamName + " cannot be left blank.";
		}

		return "";
	}

	public String getParamName() {
		return paramName;
	}

	public Object getParamDefault() {
		return paramDefault;
	}

	public Object getValue() {
		// Returns two strings, the id text and then the report name; both are empty after the
		// panel is cleared.
		ArrayList<String> values = new ArrayList<String>();
		values.add(txtReportID.getText());
		values.add(txtReportInfo.getText());
		return values;
	}

	public void setValue(Object value) {
		if (value != null && value instanceof Report) {
			Report r = (Report) value;
			txtReportID.setText(Integer.toString(r.getId()));
			txtReportInfo.setText(r.getName());

			// Listeners fire only when the id actually changes, with oldID -1 if no report was
			// held. For example, going from report 5 to report 9 fires (9, 5). The report field is
			// updated only after firing, so listeners calling getReport still see the previous
			// report.
			if (report == null || r.getId() != report.getId()) {
				int oldID = -1;
				if (report != null)
					oldID = report.getId();
				fireSelectionListener(r.getId(), oldID);
			}
			report = r;

		} else {
			// Null or any non-Report value clears both fields and the report without notifying
			// listeners.
			txtReportID.setText("");
			txtReportInfo.setText("");
			report = null;
		}
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return lblModuleName.getText();
	}

	public String getLabelTooltipText() {
		return "Click the button to select a report.";
	}

	public boolean isRemoveRequired() {
		return removeRequired;
	}

	public ActiveConst getActiveFlag() {
		return activeFlag;
	}

	/**
	 * Returns -1 when the hidden field is empty or not a number, so callers can test for "no
	 * report".
	 */
	public int getSelectedID() {
		try {
			return Integer.parseInt(txtReportID.getText());
		} catch (NumberFormatException nex) {
			return -1;
		}
	}

	public Module getModule() {
		// Relies on the module given to the Module constructor, and stores 0 as its default report
		// when nothing is chosen.
		if (report != null)
			module.setDefaultReportId(report.getId());
		else
			module.setDefaultReportId(0);
		return module;
	}

	public void setLabelText(String label) {
		// An empty or null label hides the label; otherwise camel-case text is spaced out for
		// display.
		if (Util.isEmpty(label)) {
			lblModuleName.setVisible(false);
		} else {
			lblModuleName.setVisible(true);
			lblModuleName.setText(Util.addSpacesToCamelBackStr(label));
		}
	}

	public void addFBTableSelectionListener(FBTableSelectionListener listener) {
		listenerList.add(listener);
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		// Unlike setValue, this fires no listeners, and a null report leaves the displayed texts
		// unchanged.
		this.report = report;

		if (report != null) {
			txtReportID.setText(Integer.toString(report.getId()));
			txtReportInfo.setText(report.getName());
		}
	}

	private void getParamRoot(String paramName) {
		// Strips the 8-character "reportID" prefix so the key in getParamMap does not repeat it.
		if (paramName.startsWith("reportID")) {
			paramRoot = paramName.substring(8);
		} else {
			paramRoot = paramName;
		}
	}

	private void btnSearchActionPerformed() {
		// The dialog gets the same removeRequired, activeFlag and serverRunnable settings as this
		// panel; the value changes only when the user confirms with OK.
		ReportSearchDialog reportSearch = new ReportSearchDialog(removeRequired, activeFlag, serverRunnable);
		reportSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		reportSearch.setRequireReport(false);
		if (reportSearch.execute() == JOptionPane.OK_OPTION)
			setValue(reportSearch.getReportInfo());
	}

	/**
	 * Fires a selectionChanged event to all listeners, given the new id and
	 * the old id of the selected report.
	 */
	private void fireSelectionListener(int newID, int oldID) {
		// The old and new report ids travel in the event's first and last index fields, not row
		// indexes.
		ListSelectionEvent evt = new ListSelectionEvent(this, oldID, newID, false);
		for (FBTableSelectionListener listener : listenerList)
			listener.selectionChanged(evt);
	}

	private void initComponents() {
		// Inner layout: row 0 holds the label, the name field and the search button; row 1 holds
		// the hidden id field under the name.
		pnlContent = new JPanel();
		lblModuleName = new JLabel();
		txtReportInfo = new FBTextField();
		btnSearch = new JButton();
		txtReportID = new FBTextField();

		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 0.0001 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0001 };
		pnlContent.setName("pnlContent");
		pnlContent.setLayout(new GridBagLayout());
		((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
		((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 6, 0, 0 };
		((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0001 };
		((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0001 };
		lblModuleName.setText("text");
		lblModuleName.setName("lblModuleName");
		pnlContent.add(lblModuleName,
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		// Disabled and not editable, so a report can only be picked through the search dialog.
		txtReportInfo.setEnabled(false);
		txtReportInfo.setEditable(false);
		txtReportInfo.setName("txtReportInfo");
		pnlContent.add(txtReportInfo,
				new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		btnSearch.setPreferredSize(new Dimension(21, 21));
		btnSearch.setMinimumSize(new Dimension(21, 21));
		btnSearch.setMaximumSize(new Dimension(21, 21));
		btnSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
		btnSearch.setName("btnSearch");
		btnSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnSearchActionPerformed();
			}
		});

		pnlContent.add(btnSearch,
				new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		txtReportID.setEnabled(false);
		txtReportID.setEditable(false);
		// Hidden but still the source of the id used by getText, getErrorMsg and getSelectedID.
		txtReportID.setVisible(false);
		txtReportID.setName("txtReportID");
		pnlContent.add(txtReportID,
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		add(pnlContent, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
	}


	private JPanel pnlContent;
	private JLabel lblModuleName;
	private FBTextField txtReportInfo;
	private JButton btnSearch;
	private FBTextField txtReportID;
}
