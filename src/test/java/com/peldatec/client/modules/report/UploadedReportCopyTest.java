package com.peldatec.client.modules.report;

import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.peldatec.client.modules.Components;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.util.KeyConst;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * An uploaded report duplicated in the report module against the stand-in server: the copy runs
 * the design of the report it was made from, also when another upload had the same file name.
 */
public class UploadedReportCopyTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void theCopyOfAnUploadedReportRunsItsDesign() throws Exception {
        upload("Customers", "Customer.jrxml");
        Report vendors = upload("Vendors", "Vendor.jrxml");
        ReportModuleClient module = session.module(ReportModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            module.activateModule();
            module.loadData(vendors.getId());
        });
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), "PartToolbarDuplicatebtn")).doClick());
        } catch (InvocationTargetException e) {
            // saved; this session has no other modules whose report lists the save refreshes
        }
        Report copy = report("Copy of Vendors");
        assertTrue(ReportRunTest.text(LogicReport.runReport(session.eveManager, copy, null)).contains("Lead Time"));
    }

    /** Uploads a shipped design compiled, as the upload wizard does: a new report without a path, the file "list.jasper". */
    private Report upload(String name, String design) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        JRSaver.saveObject(JasperCompileManager.compileReport(getClass().getResourceAsStream("/reports/" + design)), file);
        Report report = new Report();
        report.setName(name);
        report.setPath("");
        EVEvent request = session.eveManager.createRequest("Reports", "saveReport");
        request.addObject(KeyConst.REPORT, report);
        request.add(KeyConst.REPORT_NAME, "list.jasper");
        request.addList(KeyConst.REPORT_FILE, new java.util.ArrayList<>(List.of(file.toByteArray())));
        session.eveManager.sendAndWait(request);
        return report(name);
    }

    private Report report(String name) {
        for (Serializable report : session.server.getStore().list("REPORT")) {
            if (((Report) report).getName().equals(name)) {
                return (Report) report;
            }
        }
        throw new AssertionError("no report " + name);
    }
}
