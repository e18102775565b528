/*
 * Two-step wizard that uploads a compiled Jasper report file. The first step picks the file and
 * the second picks its name, description and tree position. Leaving the first step loads the file
 * with JRLoader to confirm it is a report and to prefill the name. Finishing builds a bare Report
 * and asks the server for a duplicate. If one is found, the user is asked whether to overwrite it.
 * The file is then read into byte chunks and sent with a saveReport request through the shared
 * EVEManager, which blocks until the server answers.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.factory.FactoryReports;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class WizReportNew extends FBWizard {

	public static final String title = "Upload a new report";

	private EVEManager eveManager;
	private ReportUploadStep stpReportUpload = null;
	private StpReportName stpReportName = null;

	public WizReportNew(EVEManager eveManager) {
		super(UtilGui.getParentFrame(), title);
		this.eveManager = eveManager;
		stpReportUpload = new ReportUploadStep();
		// The order of the append calls sets the step order: the upload step comes first, then the
		// naming step.
		append(stpReportUpload);
		stpReportName = new StpReportName(eveManager);
		append(stpReportName);
	}

	protected void backStep(FBWizardStep curStep, FBWizardStep prevStep) {

	}

	protected void nextStep(FBWizardStep curStep, FBWizardStep nextStep) {

		// This runs on every Next from the upload step, so choosing the file again replaces any
		// name typed into the next step.
		if ( curStep instanceof ReportUploadStep ) {

			// once a file has been selected, set the report name from it and search for the containing folder
			File report = new File(stpReportUpload.getPath());
			JasperReport jr;
			try {
				jr = (JasperReport) JRLoader.loadObject(report);
			} catch ( JRException e ) {
				e.printStackTrace();
				// A file that JRLoader cannot read ends the step with this error, and the name is
				// not prefilled.
				throw new ExceptionMainFree(CodeObjectConst.REPORT, CodeErrorConst.UNKNOWN, "A .jasper file must be selected.", e, null, null);
			}
			stpReportName.setReportName(Util.addSpacesToCamelBackStr(jr.getName()));
			stpReportName.search();

		} else if ( nextStep instanceof StpReportName ) {

			// refresh the search for the report location
			stpReportName.search();

		}
	}

	protected void finishStep() {

		// Create a new bare report and try to save it
		Report report = FactoryReports.createReport();
		report.setActiveFlag(true);
		report.setDescription(stpReportName.getReportDescription());
		report.setName(stpReportName.getReportName());
		// The new report carries an empty path, is active and is not read-only; its tree position
		// comes from the naming step.
		report.setPath("");
		report.setReportTreeID(stpReportName.getReportTreeID());
		report.setReadOnly(false);

		EVEvent request = eveManager.createRequest("Reports", "saveReport");
		request.addObject(KeyConst.REPORT, report);

		// This is a separate server round trip made before the upload. A duplicate that is
		// read-only is not offered for overwriting, so the save goes ahead with the new report.
		Report duplicateReport = findDuplicateReport(report);
		if ( (duplicateReport != null) && !duplicateReport.isReadOnly() ) {
			if ( JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(WizReportNew.this,
					"This report already exists in this location. You must choose a unique name or overwrite the existing file.\n\nWould you like to overwrite the existing report in this location?",
					"Duplicate report found", JOptionPane.YES_NO_OPTION) ) {
				// Declining the overwrite aborts the finish before the file is read or sent.
				throw new ExceptionMainFree(CodeObjectConst.REPORT, CodeErrorConst.UNKNOWN, new Object[] { "Duplicate report found." });
			}
			// send the existing report so it gets overwritten
			request.addObject(KeyConst.REPORT, duplicateReport);
		}

		try {
			File reportFile = new File(stpReportUpload.getPath());
			FileInputStream fis = new FileInputStream(reportFile);
			int byteSize = 1024;
			byte buf[] = new byte[byteSize];
			ArrayList<byte[]> fileBytes = new ArrayList<byte[]>();
			// The file is sent as a list of chunks of up to 1024 bytes. Each chunk is copied because buf is
			// reused on every read.
			int bytesRead;
			// read returns -1 at end of file. For example, a 2500-byte file becomes chunks of
			// 1024, 1024 and 452 bytes.
			while ( (bytesRead = fis.read(buf)) > -1 ) {
				fileBytes.add(Arrays.copyOf(buf, bytesRead));
			}
			fis.close();
			// Only the file name is sent, not the local directory path.
			request.add(KeyConst.REPORT_NAME, reportFile.getName());
			request.addObject(KeyConst.REPORT_FILE, fileBytes);
			eveManager.sendAndWait(request);
		} catch ( IOException e ) {
			e.printStackTrace();
			// The user sees the dialog first; the exception is then thrown so that the finish does
			// not complete.
			JOptionPane.showMessageDialog(WizReportNew.this.getParent(), "Error uploading Report", "Upload Error", JOptionPane.ERROR_MESSAGE);
			throw new ExceptionMainFree(CodeObjectConst.REPORT, CodeErrorConst.UNKNOWN, "Unable to upload report.", e, null, null);
		}

	}

	/**
	 * Asks the server for an existing report that duplicates the new report.
	 * @param report - the report being tested for duplicates
	 * @return Report or null
	 */
	private Report findDuplicateReport(Report report) {
		Report reportToReturn = null;

		EVEvent request = eveManager.createRequest("Reports", "findDuplicateReport");
		request.addObject(KeyConst.REPORT, report);
		EVEvent response = eveManager.sendAndWait(request);

		// Null is returned unless the server answers with a response message that carries a REPORT
		// object.
		if ( (response != null) && (response.getMessageType() == MesgConst.MSG_RESPONSE) && (response.getObject(KeyConst.REPORT) != null) ) {
			reportToReturn = (Report) response.getObject(KeyConst.REPORT);
		}
		return reportToReturn;
	}
}
