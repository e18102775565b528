/*
 * Holds one selected report with its parameter maps and then previews, prints or exports it. A
 * caller first runs init to supply the manager, client module and parent frame. It then calls one
 * of the loadReport overloads, which resolve the report and store it in the fields that
 * viewDialog, print and both save methods read. Each output method builds a fresh FBJRViewer, has
 * it load the stored report, and works from that viewer's filled print. Failures that reach the
 * catch blocks are shown in error dialogs rather than rethrown.
 */
package com.peldatec.client.modules.report;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.client.modules.report.panels.FBJRViewer;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.print.PrinterAbortException;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.export.JRCsvExporter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ReportViewerImpl implements ReportViewer {

    private static final Logger LOGGER = FBLogger.getLogger(ReportViewerImpl.class);
    private EVEManager eveManager;
    private ClientModule clientModule;

    /**
     * Window the preview is centred on and the owner of the save chooser.
     */
    private Frame parent;
    /**
     * Set only by loadReportGeneral. It stays null after a failed lookup, which viewDialog reports
     * as an error.
     */
    private Report report;
    private Map<String, Object> parameters;
    /**
     * Passed to FBJRViewer alongside parameters. It is null when the report was loaded by object
     * or by ID.
     */
    private Map<String, Object> parameterOverrides;
    private Map<String, String> printerAssignments;

    /**
     * Must run before any loadReport overload that looks up a report through eveManager. The cast
     * throws ClassCastException if clientModule is not a ClientModule.
     */
    public void init(EVEManager eveManager, Object clientModule, Frame parent) {
        this.eveManager = eveManager;
        this.clientModule = (ClientModule) clientModule;
        this.parent = parent;
    }

    @Override
    public boolean loadReport(Report report, Map<String, Object> params, Map<String, String> printerAssignments) {
        return loadReportGeneral(report, params, null, printerAssignments);
    }

    /**
     * Looks the report up by ID, so the stored state has no overrides and no printer assignments.
     */
    public boolean loadReport(int reportID, Map<String, Object> params) {
        Report report = LookupClient.getReportByID(eveManager, reportID);
        return loadReportGeneral(report, params, null, null);
    }

    @Override
    public boolean loadReport(String moduleName, Map<String, Object> params, Map<String, Object> paramOverride) {
        // Looks the report up by module name and keeps the overrides, but stores no printer
        // assignments.
        Report report = LookupClient.getReportByModuleName(eveManager, moduleName);
        return loadReportGeneral(report, params, paramOverride, null);
    }

    private boolean loadReportGeneral(
        Report report,
        Map<String, Object> setParameters,
        Map<String, Object> overRides,
        Map<String, String> printerAssignments
    ) {
        // All four fields are cleared first, so a failed load never leaves the previous report's
        // state behind for later view, print or save calls.
        this.report = null;
        this.parameters = null;
        this.parameterOverrides = null;
        this.printerAssignments = null;

        // Returns false when the lookup found nothing, and all fields stay null.
        if (report == null) {
            return false;
        }
        // A user without the right to this report gets the no-rights report instead, still with
        // the caller's parameters. The method then still returns true.
        if (!eveManager.getUserCredentials().hasRight(report)) {
            report = LookupClient.getNoRightsReport(eveManager);
        }
        this.report = report;
        this.printerAssignments = printerAssignments;
        this.parameters = setParameters;
        this.parameterOverrides = overRides;

        return true;
    }

    @Override
    public void viewDialog() {
        try {
            // Throwing JRException sends the missing report to the same error dialog as viewer
            // failures.
            if (report == null) {
                throw new JRException("Unable to find report");
            }
            FBJRViewer jrv = new FBJRViewer();
            // If FBJRViewer cannot load the report, no window is opened.
            if (!jrv.loadReport(report, this.parameters, this.parameterOverrides, clientModule, printerAssignments)) {
                return;
            }

            JFrame viewerDialog = new JFrame();
            viewerDialog.setTitle("Report Preview - " + report.getName());
            viewerDialog.setIconImage(UtilGui.getParentFrame().getIconImage());
            viewerDialog.getContentPane().add(jrv);

            // Closing the preview disposes only this frame, not the application.
            viewerDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            viewerDialog.pack();
            // The packed height is adjusted to the screen: a height above the screen height
            // becomes 90% of it, and one below half becomes 60%. On a 1080-pixel screen, 1200
            // becomes 972 and 400 becomes 648. A width below half the screen is widened to 60% of
            // the screen width.
            int curHeight = viewerDialog.getSize().height;
            int scrHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
            int scrWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            if (curHeight > scrHeight) {
                viewerDialog.setSize(viewerDialog.getSize().width, (int) (scrHeight * 0.9));
            }
            else if (curHeight < (scrHeight / 2)) {
                viewerDialog.setSize(viewerDialog.getSize().width, (int) (scrHeight * 0.6));
            }
            if (viewerDialog.getSize().width < (scrWidth / 2)) {
                viewerDialog.setSize(((int) (scrWidth * 0.6)), viewerDialog.getSize().height);
            }
            viewerDialog.setLocationRelativeTo(parent);
            viewerDialog.setVisible(true);
        } catch (JRException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error Viewing report");
        }
    }

    @Override
    public void print() {
        // Boolean.valueOf yields true only for the text "true" in any case, so a missing or other
        // value of HidePrinterOptions gives false.
        Boolean hidePrintOptions = Boolean.valueOf(
            ClientProperties.getProperty("HidePrinterOptions", Boolean.toString(false))
        );
        print(hidePrintOptions);
    }

    @Override
    public void print(boolean hidePrintOptions) {
        // UseSystemPrinting is read on every print call, with the same rule that only "true" in
        // any case gives true.
        Boolean useSystemPrinting = Boolean.valueOf(
            ClientProperties.getProperty("UseSystemPrinting", Boolean.toString(false))
        );

        FBJRViewer jrv = new FBJRViewer();
        // Printer assignments are passed as null here, unlike in viewDialog. The printer name
        // comes from the viewer's dialog parameters after it has loaded.
        if (jrv.loadReport(report, parameters, parameterOverrides, clientModule, null)) {
            String printerName = jrv.getDlgParams().getPrinter();
            try {
                LogicReport.printReport(jrv.getJasperPrint(), printerName, useSystemPrinting, hidePrintOptions, true);
            }
            catch (PrinterAbortException e) {
                // printing was aborted; nothing to report
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                UtilGui.showErrorMessageDialog(e.getMessage(), "Error printing report");
            }
        }
    }

    /**
     * Exports without a dialog. fileType must be exactly lowercase "pdf", "html" or "csv", and any
     * other value is shown as an unsupported type. A null fileType throws NullPointerException in
     * the switch, which the same catch shows. fileName is used as given, and no success message
     * appears.
     */
    public void save(String fileName, String fileType) {
        FBJRViewer jrv = new FBJRViewer();
        if (!jrv.loadReport(this.report, this.parameters, this.parameterOverrides, this.clientModule, null)) {
            return;
        }

        try {
            switch (fileType) {
                case "pdf" -> {
                    JasperExportManager.exportReportToPdfFile(jrv.getJasperPrint(), fileName);
                }
                case "html" -> {
                    JasperExportManager.exportReportToHtmlFile(jrv.getJasperPrint(), fileName);
                }
                case "csv" -> {
                    // CSV goes through a configured JRCsvExporter, since the export manager calls
                    // are used only for PDF and HTML.
                    JRCsvExporter exporter = new JRCsvExporter();
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jrv.getJasperPrint());
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
                    exporter.exportReport();
                }
                default -> {
                    throw new Exception("Unsupported File Type: " + fileType);
                }
            }
        }
        catch (Exception e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error Saving report");
        }

    }

    public void save() {
        String lastSavedLocation = ClientProperties.getProperty("lastSavedLocation", "");

        JFileChooser chooser = new JFileChooser(lastSavedLocation);
        chooser.addChoosableFileFilter(GenericFileFilter.PDF_FILE_FILTER);
        chooser.addChoosableFileFilter(GenericFileFilter.HTML_FILE_FILTER);
        chooser.addChoosableFileFilter(GenericFileFilter.CSV_FILE_FILTER);
        chooser.setFileFilter(GenericFileFilter.PDF_FILE_FILTER);
        // With the all-files filter removed, the selected filter is always one of the added
        // GenericFileFilters, which keeps the cast below valid.
        chooser.setAcceptAllFileFilterUsed(false);

        chooser.setDialogTitle("Save report as");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = chooser.showSaveDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        GenericFileFilter filter = (GenericFileFilter) (chooser.getFileFilter());
        // The output path is built from the selected file by the chosen filter's
        // appendDefaultExtension.
        String fileName = filter.appendDefaultExtension(chooser.getSelectedFile()).getAbsolutePath();

        FBJRViewer jrv = new FBJRViewer();
        if (!jrv.loadReport(this.report, this.parameters, this.parameterOverrides, this.clientModule, null)) {
            return;
        }

        // The chosen file is recorded only after the report has loaded, because a failed load
        // returns before this point.
        ClientUtil.saveLastFilePath(chooser.getSelectedFile());

        try {
            // Filters are compared by identity against the same constants that were added to the
            // chooser.
            if (filter == GenericFileFilter.PDF_FILE_FILTER) {
                JasperExportManager.exportReportToPdfFile(jrv.getJasperPrint(), fileName);
            }
            else if (filter == GenericFileFilter.HTML_FILE_FILTER) {
                JasperExportManager.exportReportToHtmlFile(jrv.getJasperPrint(), fileName);
            }
            else if (filter == GenericFileFilter.CSV_FILE_FILTER) {
                JRCsvExporter exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jrv.getJasperPrint());
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
                exporter.exportReport();
            }
            else {
                throw new Exception("Unsupported File Type: " + filter.getDescription());
            }

            // The success message appears only when the export did not throw.
            UtilGui.showMessageDialog("Report successfully saved as " + fileName, "Report saved", JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error Saving report");
        }
    }

}
