/*
 * A dashboard gadget that renders a chosen BI report as HTML in an embedded Chromium browser. Its
 * options map stores the report id under "BiReport" and the report's query parameters, as JSON,
 * under "BiReport_param_data". refresh calls populateOptions to read both values back. loadData
 * then either shows the chooser panel, when no report is selected or loading fails, or fetches the
 * report and script from the server, expands includes, substitutes parameter placeholders and
 * loads the result into a new browser. saveParamList is shared state: populateOptions,
 * loadQueryParams, replaceParameters and cboBiReportStateChanged all overwrite it, and saveOptions
 * persists whatever it last held.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.bireport.BiReportModuleClient;
import com.peldatec.client.modules.biscripteditor.panel.BiBrowser;
import com.peldatec.client.modules.dataexport.panels.QueryParamPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.json.FishbowlJsonMapper;
import com.dortevia.row.biscript.data.BiReportRowData;
import com.dortevia.row.biscript.filter.BiReportFilter;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BiReportGadgetComponent extends CollapsiblePaneGadget {
	private static final String BI_REPORT = "BiReport";
	private static final String PARAM_DATA = "BiReport_param_data";

	private ClientModule clientModule;
	/**
	 * -1 means no report; loadData and cboBiReportStateChanged treat any id below 1 as nothing
	 * selected.
	 */
	private int defaultBiReportId = -1;
	private BiReportFpo biReport;
	private BiScriptFpo biScript;
	/**
	 * The parameter set for the current report, which saveOptions writes out as JSON.
	 */
	private Set<QueryParameter> saveParamList;
	private ObjectMapper jsonMapper;
	/**
	 * Replaced on each successful load, with the old instance disposed first.
	 */
	private BiBrowser browser;

	public BiReportGadgetComponent(Gadget gadget, ClientModule clientModule) {
		super(gadget);
		this.clientModule = clientModule;
		setName(gadget.getName());

		jsonMapper = new FishbowlJsonMapper();
		// The map is created and seeded before refresh, because populateOptions reads it;
		// initComboBoxes also runs before refresh so that setSelectedID has list entries to match.
		options = new HashMap<>();
		setOption(BI_REPORT, defaultBiReportId);

		initComponents();
		pnlParams.setVisible(false);
		initComboBoxes();
		initGadgetComponent();
		refresh();
	}

	private void initComboBoxes() {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.BI_REPORT_SEARCH_LIST);
		request.add(KeyConst.GADGET, true);
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		// If the server returns an exception, the combo box gets no filter and offers no reports.
		if (response.isMessageException()) {
			return;
		}

		List<BiReportRowData> reportList = new ArrayList<>();
		for (BiReportFpo biReportFpo : response.getList(KeyConst.SEARCH_RESULTS, BiReportFpo.class)) {
			reportList.add(new BiReportRowData(biReportFpo));
		}

		cboBiReport.setFilter(new BiReportFilter(reportList), BiReportRowData.getSettings());
	}

	@Override
	public void setDefaultOptions() {
		setOption(BI_REPORT, defaultBiReportId);
	}

	@Override
	public void populateOptions() {
		int selectedId = -1;
		if (options.containsKey(BI_REPORT)) {
			// The stored id is always written as a decimal string by setOption(String, int).
			selectedId = Integer.parseInt(options.get(BI_REPORT));
		}
		cboBiReport.setSelectedID(selectedId);
		if (options.containsKey(PARAM_DATA)) {
			try {
				// The JSON array is read back as a Set of QueryParameter. A parse failure is only
				// logged, and saveParamList keeps its previous value.
				saveParamList = jsonMapper.readValue(options.get(PARAM_DATA),
					jsonMapper.getTypeFactory().constructCollectionType(Set.class, QueryParameter.class));
			} catch (IOException e) {
				FBLogger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void saveOptions() {
		setOption(BI_REPORT, cboBiReport.getSelectedID());
		try {
			// Persists saveParamList exactly as the last load or selection change left it.
			setOption(PARAM_DATA, jsonMapper.writeValueAsString(saveParamList));
		} catch (JsonProcessingException e) {
			FBLogger.error(e.getMessage(), e);
		}
	}

	public GadgetComponent initGadgetComponent() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(pnlContent);
		return this;
	}

	@Override
	public void refresh() {
		populateOptions();
		loadData(cboBiReport.getSelectedID());
	}

	private void setOption(String key, int value) {
		setOption(key, Integer.toString(value));
	}

	private void setOption(String key, String value) {
		// A null value is stored as an empty string, so the map never holds null values.
		options.put(key, value != null ? value : "");
	}

	public Object getOption(String key){
		return options.get(key);
	}

	@Override
	public void handleOptions() {
		populateOptions();
		loadData(cboBiReport.getSelectedID());
		repaint();
	}

	@Override
	public Map<String, String> getSettings() {
		return options;
	}

	@Override
	public void setSettings(Map<String, String> stringStringMap) {
		// Replaces the map reference outright; later setOption calls write into the caller's map.
		options = stringStringMap;
	}

	private void btnOkActionPerformed() {
		// A report with unsaved required parameters cannot be chosen here; the user is sent to the
		// BI Report module instead.
		if (pnlParams.hasRequired()) {
			UtilGui.showErrorMessageDialog("This report has missing required settings." +
					" Please save them in the BI Report module.", "Missing Settings");
			return;
		}
		// saveOptions must run first so that handleOptions reloads from the newly stored id.
		saveOptions();
		handleOptions();
	}

	private void loadData(int biReportId) {
		// For example, id 0 or -1 shows the chooser. Id 5 whose load fails also ends on the
		// chooser through the null check below.
		if (biReportId < 1) {
			//no report selected, show the default selection panel
			disposeBrowser();
			pnlContent.removeAll();
			pnlContent.add(pnlDefault);

		} else {

			//Load BiReport data when the BiReport is selected
			loadBiReport(biReportId);
			if (biScript == null || biReport == null) {
				disposeBrowser();
				pnlContent.removeAll();
				pnlContent.add(pnlDefault);
				return;
			}

			setTitle(biScript.getName());

			// The previous browser is disposed before the field is reassigned, since
			// disposeBrowser can only reach the instance the field still holds.
			disposeBrowser();
			browser = new BiBrowser(clientModule);
			BrowserView browserView = new BrowserView(browser);
			browser.setContentParent(browserView);
			pnlContent.removeAll();
			pnlContent.add(browserView, BorderLayout.CENTER);
			browser.setDialogHandler(new DefaultDialogHandler(browserView));

			// Includes are expanded before the placeholder scan, so placeholders inside included
			// scripts are substituted too.
			String originalHtml = BiReportModuleClient.replaceIncludes(biScript);
			// Rebuilds saveParamList from the report's stored values so that replaceParameters can
			// pass them to the panel as saved data.
			loadQueryParams(biReport.getParams().getMap());

			String html = replaceParameters(originalHtml);

			// With empty HTML nothing is loaded and the new browser stays blank.
			if(!Util.isEmpty(html)) {
				browser.loadHTML(html);
			}
		}
	}

	private void loadBiReport(int reportId) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.BI_REPORT_LOAD);
		request.add(KeyConst.ID, reportId);
		EVEvent response;
		try {
			response = EVEManagerUtil.getEveManager().sendAndWait(request);
		} catch (ExceptionMainFree e) {
			// the server's error (such as a report deleted since) has been shown
			response = null;
		}
		if (response == null || response.isMessageException()) {
			biReport = null;
			biScript = null;
			return;
		}
		biReport = response.getObject(KeyConst.BI_REPORT, BiReportFpo.class);
		biScript = response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class);
	}

	private String replaceParameters(String html) {
		// Each distinct placeholder found in the HTML becomes a QueryParameter, which the panel
		// then pairs with its saved value.
		Set<QueryParameter> paramList = getQueryParameters(html); // provide list of parameters to pass to the panel

		if (!Util.isEmpty(paramList)) {
			pnlParams.init(paramList, saveParamList, true);

			// With required values missing, a fixed message page replaces the report, and
			// saveParamList keeps the stored values from loadQueryParams.
			if (pnlParams.hasRequired()) {
				return "<html><body>This report has missing required settings." +
						"<br>Please save them in the BI Report module.</body></html>";
			} else {
				// validateData runs before getData is read, so substitution uses the panel's
				// checked values.
				pnlParams.validateData();

				//replace every parameter placeholder in the html with its value
				saveParamList = paramList;
				for (QueryParameter p : saveParamList) {
					// String.replace replaces every occurrence, so a placeholder used three times
					// in the template is filled three times.
					html = html.replace(p.getParam(), p.getData());
				}
			}
		}
		return html;
	}

	private Set<QueryParameter> getQueryParameters(String html) {
		// LinkedHashSet keeps first-found order, and repeated matches collapse into a single
		// parameter according to QueryParameter equality.
		Set<QueryParameter> paramList = new LinkedHashSet<>();
		Pattern queryParamPattern = Pattern.compile(QueryParamTypeConst.getRegex());
		Matcher paramMatcher = queryParamPattern.matcher(html);
		while (paramMatcher.find()) {
			paramList.add(new QueryParameter(paramMatcher.group()));
		}
		return paramList;
	}

	private void cboBiReportStateChanged() {
		//Nothing to load when no report is selected
		if (cboBiReport.getSelectedID() < 1) return;

		loadBiReport(cboBiReport.getSelectedID());
		if (biScript == null || biReport == null) return;

		String html = BiReportModuleClient.replaceIncludes(biScript);

		loadQueryParams(biReport.getParams().getMap());

		Set<QueryParameter> paramList = getQueryParameters(html);
		pnlParams.init(paramList, saveParamList, true);
		// saveParamList becomes the placeholders found in the HTML, which btnOkActionPerformed
		// later persists through saveOptions.
		saveParamList = paramList;
	}

	private void loadQueryParams(Map<String, String> params) {
		//rebuild the parameters
		saveParamList = new HashSet<>();
		if (params != null) {
			params.forEach((param, data) -> {
				QueryParameter queryParameter = new QueryParameter(param);
				queryParameter.setStorageValue(data);
				saveParamList.add(queryParameter);
			});
		}
	}

	public void disposeBrowser() {
		// The guard skips an absent or already disposed browser. The field is not cleared, so
		// repeated calls are harmless.
		if (browser != null && !browser.isDisposed()) {
			browser.dispose();
		}
	}

	private void initComponents() {
		pnlContent = new JPanel();
		pnlDefault = new JPanel();
		JLabel lblBiScript = new JLabel();
		cboBiReport = new FBComboBox();
		JButton btnOk = new JButton();
		pnlParams = new QueryParamPanel();

		//======== pnlContent ========
		{
			pnlContent.setPreferredSize(new Dimension(454, 235));
			pnlContent.setMinimumSize(new Dimension(0, 0));
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new BorderLayout());

			//======== pnlDefault ========
			{
				pnlDefault.setName("pnlDefault");
				// Column 1 (weight 1) stretches the combo box, and the last column's tiny weight
				// takes any rounding remainder.
				pnlDefault.setLayout(new GridBagLayout());
				((GridBagLayout)pnlDefault.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlDefault.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlDefault.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlDefault.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

				//---- lblBiScript ----
				lblBiScript.setText("BI Script:");
				lblBiScript.setName("lblBiScript");
				pnlDefault.add(lblBiScript, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));

				//---- cboBiReport ----
				cboBiReport.setName("cboBiReport");
				cboBiReport.addChangeListener(e -> cboBiReportStateChanged());
				// The combo spans columns 1–2, so the OK button at column 2, row 1 sits under its
				// right end.
				pnlDefault.add(cboBiReport, new GridBagConstraints(1, 0, 2, 1, 2.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 0, 5, 5), 0, 0));

				//---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				pnlDefault.add(btnOk, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}

			//---- pnlParams ----
			pnlParams.setName("pnlParams");
		}
	}

	private JPanel pnlContent;
	private JPanel pnlDefault;
	private FBComboBox<BiReportRowData> cboBiReport;
	private QueryParamPanel pnlParams;

}
