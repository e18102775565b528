/*
 * Walks the user through uploading a compiled JasperReports file and saving it as a report record
 * on the server. The file comes from the upload step, or, for a custom report, is downloaded into
 * the temp directory. loadReportInfo then reads the compiled report to prefill the name step with
 * its internal name and its REPORTDESCRIPTION default. finishStep builds or reuses the Report,
 * asks the user about a duplicate in the same location, warns about schedules, and sends the
 * report and the file bytes in one blocking saveReport request. When an existing report is passed
 * in, the name step is skipped and that report keeps its own name, description and tree.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.Keys;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ReportNewWizard extends FBWizard {
    //region CONSTANTS
    private static final String TITLE = "Upload a new report";
    private static final Logger LOGGER = FBLogger
            .getLogger(ReportNewWizard.class);
    //endregion
    //region VARIABLE DECLARATION
    private EVEManager eveManager;
    /**
     * The custom-report constructor never creates this step. finishStep reads it only when
     * reportFile is still null, and that constructor always assigns the downloaded file first.
     */
    private ReportUploadStep stpReportUpload;
    /**
     * Null once an existing report is passed in, so finishStep leaves the name, description and
     * tree alone.
     */
    private ReportNameStep stpReportName;
    /**
     * Non-null from the start only in update mode; otherwise finishStep creates it, and it may be
     * swapped for the server's duplicate.
     */
    private Report report;
    /**
     * The compiled file whose bytes are uploaded; its file name goes into the request under the
     * report name key.
     */
    private File reportFile;
    /**
     * Sent with the save request; true only when the file was downloaded as a custom report.
     */
    private boolean isCustom;
    //endregion

    //region Constructor
    /**
     * @param eveManager
     *            EVEManager
     */
    public ReportNewWizard(EVEManager eveManager) {
        super(UtilGui.getParentFrame(), TITLE);
        this.eveManager = eveManager;
        this.isCustom = false;

        this.stpReportUpload = new ReportUploadStep();
        append(this.stpReportUpload);

        this.stpReportName = new ReportNameStep(eveManager);
        append(this.stpReportName);
    }
    //endregion

    //region Constructor
    /**
     * @param eveManager
     *            EVEManager
     */
    public ReportNewWizard(EVEManager eveManager, Report currentReport) {
        // Both steps are built first, so passing an existing report removes the name step that was
        // just appended and leaves only the file step.
        this(eveManager);

        if (currentReport != null) {
            this.report = currentReport;
            remove(this.stpReportName);
            this.stpReportName = null;
        }
    }
    //endregion

    //region Constructor
    /**
     * @param eveManager
     *            EVEManager
     */
    public ReportNewWizard(EVEManager eveManager, String reportFullPath,
            String reportPath) {
        super(UtilGui.getParentFrame(), TITLE);
        this.eveManager = eveManager;
        this.stpReportName = new ReportNameStep(eveManager);
        append(this.stpReportName);

        this.isCustom = true;
        Keys keyInfo = Keys.getInstance();
        // The URL is the custom-report base, then the registered name, then the full path, escaped
        // before use. The local copy sits at the temp directory property joined directly with
        // reportPath and is deleted when the JVM exits.
        try {// download the custom report into a temporary file
            String urlPath = URLConst.FB_CUSTOM_REPORT_PATH.getUrl();
            urlPath += keyInfo.getRegisteredName() + "/" + reportFullPath;
            URL source = new URL(Util.escapeUrl(urlPath));
            reportFile = new java.io.File(
                    System.getProperty("java.io.tmpdir") + reportPath);
            reportFile.deleteOnExit();
            FileUtils.copyURLToFile(source, reportFile);
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            // A failed download aborts construction, so no wizard is made for a report that could
            // not be fetched.
            throw new ExceptionMainFree(CodeObjectConst.REPORT,
                    CodeErrorConst.FREE_MESSAGE,
                    new Object[] { "Unable to download the report.", e });
        }
        // There is no upload step here, so the name step is filled right away instead of in
        // nextStep.
        loadReportInfo();
    }
    //endregion

    //region backStep
    @Override
    protected void backStep(FBWizardStep step1, FBWizardStep step2) {
    }
    //endregion

    //region nextStep
    @Override
    protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
        // Leaving the file step is where the chosen path becomes a File and is parsed; a file that
        // is not a compiled report throws from loadReportInfo.
        if (step1 instanceof ReportUploadStep) {
            this.reportFile = new File(this.stpReportUpload.getPath());
            loadReportInfo();
        } else if (step2 instanceof ReportNameStep) {
            // Reaching the name step by any other route just reruns its search.
            this.stpReportName.search();

        }
    }
    //endregion

    //region Private Methods
    private void loadReportInfo() {
        // In update mode there is no name step to fill, so this return also keeps the code below
        // from using the null step.
        if(this.report != null) {
            return;
        }

        JasperReport jr = null;
        try {
            // Any file the loader cannot read as a JasperReport ends up as the .jasper message.
            jr = (JasperReport) JRLoader.loadObject(this.reportFile);
        } catch (JRException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw new ExceptionMainFree(CodeObjectConst.REPORT,
                    CodeErrorConst.FREE_MESSAGE,
                    new Object[] { "A .jasper file must be selected.", e });
        }

        final List<JRParameter> parameterList = Arrays
                .asList(jr.getParameters());
        for (JRParameter parameter : parameterList) {
            // Only the first REPORTDESCRIPTION parameter counts. Its default expression is taken
            // as quoted text, so the quotes are stripped before it becomes the description. A
            // parameter with no default leaves the field as it was.
            if (parameter.getName().equals("REPORTDESCRIPTION")) {
                JRExpression defaultValueExpression = parameter
                        .getDefaultValueExpression();
                if (defaultValueExpression != null) {
                    this.stpReportName
                            .setReportDescription(Util
                                    .stripSurroundingQuotes(defaultValueExpression
                                            .getText()));
                }
                break;
            }
        }

        // The name is taken from inside the compiled file, not from the file name, so renaming the
        // .jasper file does not change it.
        this.stpReportName.setReportName(Util.addSpacesToCamelBackStr(
                jr.getName()));
        this.stpReportName.search();
    }

    @Override
    protected void finishStep() {
        // A new report starts active, not read-only and with an empty path.
        if (this.report == null) {
            this.report = new Report();
            this.report.setActiveFlag(Boolean.TRUE);
            this.report.setPath("");
            this.report.setReadOnly(Boolean.FALSE);
        }

        // Skipped in update mode, where the existing report keeps its own name, description and
        // tree.
        if (this.stpReportName != null) {
            this.report.setName(this.stpReportName.getReportName());
            this.report.setDescription(this.stpReportName.getReportDescription());
            this.report.setReportTreeId(this.stpReportName.getReportTreeID());
        }

        // The server decides what counts as a duplicate. A read-only duplicate is not offered for
        // overwrite, and the save goes on with the new report.
        Report duplicateReport = this.findDuplicateReport(this.report);
        if (duplicateReport != null && !duplicateReport.isReadOnly()) {
            if (UtilGui
                    .showConfirmDialog(
                            "This report already exists in this location. You must choose a unique name or overwrite the existing file.\n\nWould you like to overwrite the existing report in this location?",
                            "Duplicate report found",
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                // Declining the overwrite ends finish by throwing, so nothing is sent.
                throw new ExceptionMainFree(CodeObjectConst.REPORT,
                        CodeErrorConst.FREE_MESSAGE,
                        new Object[] { "Duplicate report found." });
            }
            // Overwriting saves onto the server's existing record, and only the new description is
            // carried over from the name step.
            duplicateReport.setDescription(this.report.getDescription());
            this.report = duplicateReport;
        }

        // This is only a notice; the save goes on whether or not schedules exist.
        if (findScheduledReport(this.report)) {
            UtilGui.showMessageDialog("This report has scheduled reports. You will need to update them if any parameters have been changed.",
                    "Scheduled Reports",
                    JOptionPane.INFORMATION_MESSAGE);
        }

        if (this.reportFile == null) {
            // the update wizard ends on its file step, which no next step has read
            this.reportFile = new File(this.stpReportUpload.getPath());
        }
        EVEvent request = this.eveManager.createRequest("Reports", "saveReport");
        request.addObject(KeyConst.REPORT, this.report);
        request.add(KeyConst.REPORT_NAME, this.reportFile.getName());
        request.add(KeyConst.REPORT_IS_CUSTOM, this.isCustom);
        // The file is sent as a list of chunks of up to 1024 bytes. Each chunk is cut to the
        // number of bytes read, so a 2500-byte file becomes chunks of 1024, 1024 and 452.
        try (FileInputStream fis = new FileInputStream(this.reportFile);) {
            final int byteSize = 1024;
            byte[] buf = new byte[byteSize];
            List<byte[]> fileBytes = new ArrayList<>();
            int bytesRead;
            while ((bytesRead = fis.read(buf)) > -1) {
                fileBytes.add(Arrays.copyOf(buf, bytesRead));
            }
            request.addList(KeyConst.REPORT_FILE, fileBytes);
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog("Error uploading Report",
                    "Upload Error", JOptionPane.ERROR_MESSAGE);
            // A read failure tells the user and then ends finish, so no save request goes out.
            throw new ExceptionMainFree(CodeObjectConst.REPORT,
                    CodeErrorConst.FREE_MESSAGE,
                    "Unable to upload report.", e, null, null);
        }
        // Blocks until the server replies; the reply is not checked here.
        this.eveManager.sendAndWait(request);
    }
    //endregion

    //region findDuplicateReport
    private Report findDuplicateReport(Report report) {
        Report reportToReturn = null;
        EVEvent request = this.eveManager.createRequest("Reports", "findDuplicateReport");
        request.addObject(KeyConst.REPORT, report);
        EVEvent response = this.eveManager.sendAndWait(request);
        // A duplicate is returned only when the reply is a normal response that carries a report.
        // A null reply, an exception reply or a reply with no object all mean there is no
        // duplicate.
        if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE && response.getObject(KeyConst.REPORT) != null) {
            reportToReturn = (Report) response.getObject(KeyConst.REPORT);
        }

        return reportToReturn;

    }
    //endregion

    private boolean findScheduledReport(Report report) {
        boolean hasScheduledReport = false;
        EVEvent request = this.eveManager.createRequest("Schedule", "findScheduledReport");
        request.add(KeyConst.REPORT_ID, report.getId());
        EVEvent response = this.eveManager.sendAndWait(request);
        // True only when the reply holds a schedule list with at least one entry.
        if(response.getObject(KeyConst.SCHEDULE_LIST) != null && !response.getList(KeyConst.SCHEDULE_LIST, FBSchedule.class).isEmpty()) {
            hasScheduledReport = true;
        }

        return hasScheduledReport;
    }
}
