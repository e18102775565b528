package com.peldatec.common;

import com.peldatec.client.common.EVEManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Creates the client objects whose implementation lives in a module (the report viewer of the
 * report module), so the common code does not depend on the module. The implementation class is
 * looked up once; reset drops it, for a new set of modules. Without the report module the
 * viewer finds no reports.
 */
public final class EveFactory
{
	private static final String REPORT_VIEWER_CLASS = "com.peldatec.client.modules.report.ReportViewerImpl";

	private static final Logger log = Logger.getLogger(EveFactory.class.getName());

	private static Class<? extends ReportViewer> reportViewerClass = null;

	private EveFactory()
	{
	}

	/**
	 * A new report viewer of the report module, or one that finds no report when that module is
	 * not installed.
	 */
	public static synchronized ReportViewer createReportViewer()
	{
		try
		{
			if (reportViewerClass == null)
				reportViewerClass = Class.forName(REPORT_VIEWER_CLASS).asSubclass(ReportViewer.class);
			return reportViewerClass.getDeclaredConstructor().newInstance();
		}
		catch (ClassNotFoundException e)
		{
			log.warning("The report module (" + REPORT_VIEWER_CLASS + ") is not installed: no reports");
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			log.log(Level.SEVERE, "Could not create the report viewer", cause);
		}
		return new NoReportViewer();
	}

	public static synchronized void reset()
	{
		reportViewerClass = null;
	}

	/**
	 * The viewer while the report module is missing: no report loads, and asking to show, print
	 * or save one tells the user so.
	 */
	private static final class NoReportViewer implements ReportViewer
	{
		private static final String NO_REPORTS = "Reports are not available: the report module is not installed.";

		private Frame parent;

		public void init(EVEManager eveManager, Object clientModule, Frame parent)
		{
			this.parent = parent;
		}

		public boolean loadReport(int reportID, Map<String, Object> params)
		{
			log.info(NO_REPORTS);
			return false;
		}

		public boolean loadReport(String moduleName, Map<String, Object> params, Map<String, Object> paramOverride)
		{
			log.info(NO_REPORTS);
			return false;
		}

		public boolean loadReport(com.dortevia.fbdata.reports.Report report, Map<String, Object> params, Map<String, String> printerAssignments)
		{
			log.info(NO_REPORTS);
			return false;
		}

		public void viewDialog()
		{
			tellUser();
		}

		public void print()
		{
			tellUser();
		}

		public void print(boolean hidePrintOptions)
		{
			tellUser();
		}

		public void save()
		{
			tellUser();
		}

		public void save(String fileName, String fileType)
		{
			tellUser();
		}

		private void tellUser()
		{
			JOptionPane.showMessageDialog(parent, NO_REPORTS, "Reports", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
