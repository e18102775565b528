package com.peldatec.client.modules.report.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.report.dialogs.DlgReportParameter;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerPanel;

/**
 * Shows one report, run with the parameters of its parameter dialog, in the JasperReports Swing
 * viewer (pages, zoom, print and save tool bar). A hyperlink clicked in the report goes to the
 * client module that loaded it.
 */
public class FBJRViewer extends JPanel {
	private DlgReportParameter dlgParams;
	private JasperPrint jasperPrint;
	private ClientModule clientModule;

	public FBJRViewer() {
		setLayout(new BorderLayout());
	}

	/**
	 * Asks for the report's parameters (the dialog shows only when a required one is missing or
	 * the system always shows it), runs the report and shows it.
	 *
	 * @return false when the dialog was cancelled or the report could not be run; the viewer then
	 *         keeps what it showed before
	 */
	public boolean loadReport(Report report, Map<String, Object> params, Map<String, Object> paramOverrides,
			ClientModule clientModule, Map<String, String> printerAssignments) {
		return loadReport(report, params, paramOverrides, clientModule, printerAssignments, false);
	}

	protected boolean loadReport(Report report, Map<String, Object> params, Map<String, Object> paramOverrides,
			ClientModule clientModule, Map<String, String> printerAssignments, boolean ignoreAlwaysShow) {
		this.clientModule = clientModule;
		// The dialog merges the overrides into the map it is given, so it gets a map of its own.
		Map<String, Object> setParameters = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
		DlgReportParameter dialog = new DlgReportParameter(report, setParameters, paramOverrides,
				EVEManagerUtil.getEveManager(), ignoreAlwaysShow, printerAssignments);
		if (!dialog.isSuccess()) {
			return false;
		}
		JasperPrint print;
		try {
			print = LogicReport.runReport(EVEManagerUtil.getEveManager(), report, dialog.getParams());
		} catch (JRException e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Error running report");
			return false;
		}
		this.dlgParams = dialog;
		this.jasperPrint = print;
		removeAll();
		add(new Viewer(print), BorderLayout.CENTER);
		revalidate();
		repaint();
		return true;
	}

	/**
	 * Empties the viewer.
	 */
	public void noReport() {
		dlgParams = null;
		jasperPrint = null;
		removeAll();
		revalidate();
		repaint();
	}

	public DlgReportParameter getDlgParams() {
		return dlgParams;
	}

	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	/**
	 * Hands a clicked hyperlink to another place to the client module: its reference and its parameters.
	 */
	protected void gotoHyperlink(JRPrintHyperlink link) {
		// Links to a place in the report itself are followed by the viewer.
		HyperlinkTypeEnum type = link.getHyperlinkTypeValue();
		if (clientModule == null || type == HyperlinkTypeEnum.LOCAL_ANCHOR || type == HyperlinkTypeEnum.LOCAL_PAGE) {
			return;
		}
		List<Object> params = new ArrayList<Object>();
		if (link.getHyperlinkParameters() != null) {
			params.addAll(link.getHyperlinkParameters().getParameters());
		}
		clientModule.handleHyperLink(link.getHyperlinkReference(), params);
	}

	/**
	 * The JasperReports viewer, its page panel telling this viewer of clicked hyperlinks.
	 */
	private class Viewer extends JRViewer {
		Viewer(JasperPrint print) {
			super(print);
		}

		@Override
		protected JRViewerPanel createViewerPanel() {
			JRViewerPanel panel = super.createViewerPanel();
			panel.addHyperlinkListener(FBJRViewer.this::gotoHyperlink);
			return panel;
		}
	}
}
