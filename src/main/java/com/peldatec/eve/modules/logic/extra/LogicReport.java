package com.peldatec.eve.modules.logic.extra;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.print.JRPrinterAWT;

/**
 * Runs reports on the server and prints the filled reports it returns.
 */
public final class LogicReport {

    /** Parameters the report engine or the server fills in; the parameter panels do not show them. */
    public static final String[] EXCLUSION_LIST = {
        JRParameter.REPORT_PARAMETERS_MAP, JRParameter.REPORT_CONTEXT, JRParameter.REPORT_CONNECTION,
        JRParameter.REPORT_MAX_COUNT, JRParameter.REPORT_DATA_SOURCE, JRParameter.REPORT_SCRIPTLET,
        JRParameter.REPORT_LOCALE, JRParameter.REPORT_RESOURCE_BUNDLE, JRParameter.REPORT_TIME_ZONE,
        JRParameter.REPORT_VIRTUALIZER, JRParameter.REPORT_CLASS_LOADER, JRParameter.JASPER_REPORTS_CONTEXT,
        JRParameter.JASPER_REPORT, JRParameter.REPORT_FORMAT_FACTORY, JRParameter.IS_IGNORE_PAGINATION,
        JRParameter.MAX_PAGE_HEIGHT, JRParameter.MAX_PAGE_WIDTH, JRParameter.REPORT_TEMPLATES, JRParameter.SORT_FIELDS, JRParameter.FILTER, "REPORTDESCRIPTION"
    };

    private LogicReport() {
    }

    /**
     * Has the server fill the report with these parameter values.
     *
     * @return the filled report
     * @throws JRException when the server could not run it
     */
    public static JasperPrint runReport(EVEManager eveManager, Report report, Map<String, Object> params) throws JRException {
        EVEvent request = eveManager.createRequest("Reports", "runReport");
        request.add(KeyConst.REPORT_ID, report.getId());
        request.addObject(KeyConst.REPORT_PARAMETERS, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
        try {
            EVEvent response = eveManager.sendAndWait(request, false);
            JasperPrint print = (JasperPrint) response.getZip(KeyConst.REPORT_FILE);
            if (print == null) {
                throw new JRException("The server returned no report.");
            }
            return print;
        } catch (ExceptionMainFree e) {
            throw new JRException(e.getMessage(), e);
        }
    }

    /**
     * Prints a filled report on the named printer (the default printer when there is none by that
     * name), through the system's print dialog or Java's, or without a dialog.
     *
     * @param reportAbort when true, a print dialog the user cancels ends in a PrinterAbortException
     */
    public static void printReport(JasperPrint print, String printerName, boolean useSystemPrinting,
            boolean hidePrintOptions, boolean reportAbort) throws JRException, PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintService service = findPrintService(printerName);
        if (service != null) {
            job.setPrintService(service);
        }
        job.setJobName(print.getName());
        job.setPrintable(new JRPrinterAWT(DefaultJasperReportsContext.getInstance(), print),
            job.defaultPage());
        if (!hidePrintOptions) {
            boolean accepted = useSystemPrinting ? job.printDialog() : job.printDialog(new javax.print.attribute.HashPrintRequestAttributeSet());
            if (!accepted) {
                if (reportAbort) {
                    throw new PrinterAbortException("Printing was cancelled.");
                }
                return;
            }
        }
        job.print();
    }

    private static PrintService findPrintService(String printerName) {
        if (printerName != null) {
            for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (service.getName().equals(printerName)) {
                    return service;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }
}
