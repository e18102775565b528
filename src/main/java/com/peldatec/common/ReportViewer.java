package com.peldatec.common;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.reports.Report;

import java.awt.Frame;
import java.util.Map;

/**
 * Loads one report with its parameters and shows, prints or saves it.
 */
public interface ReportViewer
{
	/**
	 * @param clientModule the module whose reports are shown
	 */
	void init(EVEManager eveManager, Object clientModule, Frame parent);

	boolean loadReport(int reportID, Map<String, Object> params);

	/**
	 * Loads this report; printerAssignments are the printers chosen per location group.
	 */
	boolean loadReport(Report report, Map<String, Object> params, Map<String, String> printerAssignments);

	/**
	 * Loads the default report of the module.
	 */
	boolean loadReport(String moduleName, Map<String, Object> params, Map<String, Object> paramOverride);

	void viewDialog();

	/**
	 * Prints with or without the print options as the client's settings say.
	 */
	void print();

	void print(boolean hidePrintOptions);

	/**
	 * Asks the user for the file.
	 */
	void save();

	void save(String fileName, String fileType);
}
