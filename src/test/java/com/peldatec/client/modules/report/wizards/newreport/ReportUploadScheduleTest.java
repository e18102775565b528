/*
 * Drives ReportNewWizard on Swing against a fresh admin session, then checks what reached the
 * server store and the session's message log. The private upload() runs the wizard's update form
 * for an existing report on a newly compiled file from compiled(), answering "Yes" to its
 * question. Tests read the REPORT, REPORT_TREE and REPORT_FILE store entries or scan
 * session.messages. The scheduled-task test depends on its order of steps: an upload with no task,
 * then a saved report task, then a second upload.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.jidesoft.dialog.ButtonNames;
import com.peldatec.client.modules.Components;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The upload wizard: a first upload is placed in a company folder of the report tree; updating a
 * report tells of the scheduled tasks that run it, and only of those.
 */
public class ReportUploadScheduleTest {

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
    public void uploadTellsOfTheTasksRunningTheReport() throws Exception {
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Data");
        upload(report);
        // No task runs the report yet, so the first upload must not mention scheduled reports.
        assertFalse(session.messages.toString(), session.messages.toString().contains("has scheduled reports"));

        // A task of the REPORT action type pointing at this report's ID, saved through the
        // Schedule request before the second upload.
        FBSchedule task = new FBSchedule();
        task.setName("Nightly data list");
        task.setActionTypeId(ScheduleActionTypeConst.REPORT.getId());
        task.setReportId(report.getId());
        EVEvent request = session.eveManager.createRequest("Schedule", "saveSchedule");
        request.addObject(KeyConst.SCHEDULE, task);
        session.eveManager.sendAndWait(request);
        upload(report);
        assertTrue(session.messages.toString(), session.messages.toString().contains("This report has scheduled reports."));
    }

    /** The server gets the picked file as it is, with no bytes past its end. */
    @Test
    public void anUploadSendsTheFileAsItIs() throws Exception {
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Data");
        File file = upload(report);
        // Compares the stored bytes with the file read from disk. Any padding past the file's end
        // would make the arrays differ in length.
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()),
                (byte[]) session.server.getStore().get("REPORT_FILE", report.getId()));
    }

    /** A new report: its file, then its name and tree position, which the server's company folder is. */
    @Test
    public void aFirstUploadGoesIntoACompanyFolder() throws Exception {
        File file = compiled();
        session.onSwing(() -> {
            ReportNewWizard wizard = new ReportNewWizard(session.eveManager);
            // Page 0 is the file step and page 1 the name step. The test calls the steps directly
            // instead of clicking through them.
            ReportUploadStep fileStep = (ReportUploadStep) wizard.getPageList().getPage(0);
            ReportNameStep nameStep = (ReportNameStep) wizard.getPageList().getPage(1);
            fileStep.initContent();
            ((FBTextField) Components.named(fileStep, "txtPath")).setText(file.getPath());
            wizard.nextStep(fileStep, nameStep);
            nameStep.initContent();
            try {
                // A validation failure becomes a test failure carrying the validation message.
                nameStep.validateStep();
            } catch (com.dortevia.util.FbiException e) {
                throw new AssertionError(e.getMessage());
            }
            wizard.finishStep();
            wizard.dispose();
        });
        // The first REPORT_TREE entry is the folder the upload created. A null user ID makes it a
        // company folder, not a user's own.
        com.dortevia.fbdata.reports.ReportTree folder = (com.dortevia.fbdata.reports.ReportTree) session.server.getStore()
                .list("REPORT_TREE").get(0);
        assertTrue(folder.getUserId() == null);
        // The new report must be editable and must sit in that folder.
        assertTrue(session.server.getStore().list("REPORT").stream()
                .anyMatch(r -> ((Report) r).getName().equals("Data Export List") && !((Report) r).isReadOnly()
                        && ((Report) r).getReportTreeId() == folder.getId()));
    }

    /** Next on a report design (not compiled) shows the wizard's message and stays on the file step. */
    @Test
    public void nextOnADesignShowsWhyItIsRefused() throws Exception {
        File design = File.createTempFile("upload", ".jrxml");
        design.deleteOnExit();
        // A design text, not a compiled report, saved under a .jrxml name.
        java.nio.file.Files.writeString(design.toPath(), "<jasperReport/>");
        session.onSwing(() -> {
            ReportNewWizard wizard = new ReportNewWizard(session.eveManager);
            // Non-modal, so showing the wizard does not block the rest of this block.
            wizard.setModal(false);
            wizard.showWizard();
            ReportUploadStep fileStep = (ReportUploadStep) wizard.getCurrentPage();
            ((FBTextField) Components.named(fileStep, "txtPath")).setText(design.getPath());
            ((AbstractButton) Components.named(wizard.getContentPane(), ButtonNames.NEXT)).doClick();
            // After Next the file step is still the current page, so the wizard did not move on.
            assertSame(fileStep, wizard.getCurrentPage());
            wizard.dispose();
        });
        assertTrue(session.messages.toString(), session.messages.toString().contains("A .jasper file must be selected."));
    }

    private static File compiled() throws Exception {
        File file = File.createTempFile("upload", ".jasper");
        file.deleteOnExit();
        // An empty design with only a page size, yet it compiles into a loadable .jasper file.
        String design = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"DataExportList\""
            + " pageWidth=\"300\" pageHeight=\"200\" columnWidth=\"300\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\"/>";
        try (FileOutputStream out = new FileOutputStream(file)) {
            JRSaver.saveObject(JasperCompileManager.compileReport(new java.io.ByteArrayInputStream(design.getBytes())), out);
        }
        return file;
    }

    /** Picks a compiled report file in the update wizard (its one step) and finishes, as the user does. */
    private File upload(Report report) throws Exception {
        File file = compiled();
        // The answer is set before the wizard runs, because the question comes up while the upload
        // is finishing.
        session.answer("Yes");
        session.onSwing(() -> {
            // Given an existing report, the wizard updates that report, and its first page is the
            // file step.
            ReportNewWizard wizard = new ReportNewWizard(session.eveManager, report);
            ReportUploadStep step = (ReportUploadStep) wizard.getPageList().getPage(0);
            step.initContent();
            ((FBTextField) Components.named(step, "txtPath")).setText(file.getPath());
            wizard.finishStep();
            wizard.dispose();
        });
        return file;
    }
}
