package com.peldatec.client.modules.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.report.panels.FBJRViewer;
import com.peldatec.common.swing.swingutil.LookupClient;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The report module's jobs against the stand-in server: a shipped report viewed (run on the
 * records), its description saved, the report duplicated (the copy runs the same design) and the
 * copy deleted.
 */
public class ReportModuleClientTest {

    private StandInSession session;
    private ReportModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        module = session.module(ReportModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            session.frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void viewsSavesDuplicatesAndDeletesReports() throws Exception {
        Report shipped = LookupClient.getReportByModuleName(session.eveManager, "Data");
        int count = reports().size();
        session.onSwing(() -> module.loadData(shipped.getId()));
        assertEquals(shipped.getName(), field("txtName").getText());
        FBJRViewer viewer = Components.named(module, "pnlViewer");
        assertNotNull(session.messages.toString(), viewer.getJasperPrint());

        session.onSwing(() -> field("txtDesc").setText("All saved queries"));
        click("btnSave");
        assertEquals(session.messages.toString(), "All saved queries", report(shipped.getName()).getDescription());

        click("PartToolbarDuplicatebtn");
        assertEquals(count + 1, reports().size());
        Report copy = report("Copy of " + shipped.getName());

        session.onSwing(() -> module.loadData(copy.getId()));
        assertFalse(session.messages.toString(), session.messages.toString().contains("There is no report"));
        session.answer("Yes");
        click("btnDelete");
        assertEquals(count, reports().size());
        assertTrue(session.messages.toString(), session.messages.toString().contains("Are you sure you want to delete"));
    }

    private List<Serializable> reports() {
        return session.server.getStore().list("REPORT");
    }

    private Report report(String name) {
        for (Serializable report : reports()) {
            if (((Report) report).getName().equals(name)) {
                return (Report) report;
            }
        }
        throw new AssertionError("no report " + name);
    }

    private JTextComponent field(String name) {
        return Components.named(Components.named(module, "pnlDetails"), name);
    }

    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
