package com.peldatec.client.modules.report.panels;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.reports.Report;

import java.util.Map;

/**
 * The report viewer of a dashboard gadget: runs the report as soon as it is made, without
 * showing the parameter dialog only because the system always shows it.
 */
public class FBJRGadgetViewer extends FBJRViewer {
	private Report report;

	public FBJRGadgetViewer(Report report, Map<String, Object> params, Map<String, Object> paramOverrides,
			ClientModule clientModule) {
		this.report = report;
		loadReport(report, params, paramOverrides, clientModule, null, true);
	}

	public Report getReport() {
		return report;
	}
}
