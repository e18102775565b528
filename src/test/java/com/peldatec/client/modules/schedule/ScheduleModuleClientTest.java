package com.peldatec.client.modules.schedule;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.peldatec.client.modules.schedule.wizards.ScheduleReportParametersStep;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The schedule's jobs against the stand-in server: a task saved (as the wizard's Finish saves it)
 * shows in the task list, runs when asked with the run in its history, and is deleted; tasks queued
 * behind a running one show in the order they run; a second task of the same name is refused; a
 * report task's edit wizard shows the parameter values the task was saved with.
 */
public class ScheduleModuleClientTest {

    private static FBSchedule task(String name) {
        FBSchedule schedule = new FBSchedule();
        schedule.setName(name);
        schedule.setDescription("nightly");
        schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
        schedule.setJavaClass("com.example.Nightly");
        schedule.setCronString("0 0 1 * * ?");
        schedule.setDateNextScheduled(new Date());
        schedule.setActive(true);
        return schedule;
    }

    /** What the New and Edit wizards' Finish does with the wizard's task. */
    private static void save(ScheduleModuleClient module, FBSchedule schedule) throws Exception {
        save(module, schedule, null);
    }

    private static void save(ScheduleModuleClient module, FBSchedule schedule, List<ReportParameter> parameters) throws Exception {
        Method save = ScheduleModuleClient.class.getDeclaredMethod("saveFBSchedule", FBSchedule.class, List.class);
        save.setAccessible(true);
        save.invoke(module, schedule, parameters);
    }

    @Test
    public void savesRunsShowsHistoryAndDeletesTasks() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            ScheduleModuleClient module = session.module(ScheduleModuleClient.class);
            session.onSwing(module::activateModule);
            FBTableModel<?> tasks = field(module, "mdlScheduledTasks");
            session.onSwing(() -> {
                try {
                    save(module, task("Nightly export"));
                    save(module, task("Weekly backup"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                assertEquals(2, tasks.getRowCount());
                tasks.setSelectedRowIndex(0);
                click(module, "btnRunTask");
            });
            // while it runs the module shows it as running; when it ends the task's row shows the result
            JLabel runningName = field(module, "lblTaskName");
            for (int i = 0; i < 100 && runningName.getText().isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals("Nightly export", runningName.getText());
            for (int i = 0; i < 150 && runningName.getText().length() > 0; i++) {
                Thread.sleep(50);
            }
            session.onSwing(() -> {
                assertTrue(String.valueOf(tasks.getValueAt(0, 5)), String.valueOf(tasks.getValueAt(0, 5)).startsWith("Success"));
                List<FBScheduleHistory> history = module.loadSelectedSchedule(1);
                assertEquals(1, history.size());
                assertTrue(history.get(0).getError(), history.get(0).getError().startsWith("Success"));
                assertEquals(0, module.loadSelectedSchedule(2).size());
                session.answer("Yes");
                tasks.setSelectedRowIndex(0);
                click(module, "btnDeleteTask");
                assertEquals(1, tasks.getRowCount());
            });
            assertEquals(null, session.server.getStore().get("Schedule", 1));
        }
    }

    /** Tasks run while another runs wait in the queue in the order they run, moved up there too. */
    @Test
    public void queuedTasksShowInTheOrderTheyRun() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            ScheduleModuleClient module = session.module(ScheduleModuleClient.class);
            session.onSwing(module::activateModule);
            FBTableModel<?> tasks = field(module, "mdlScheduledTasks");
            FBTable queue = field(module, "tblQueue");
            session.onSwing(() -> {
                try {
                    save(module, task("A first"));
                    save(module, task("C third"));
                    save(module, task("B second"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                for (int id = 1; id <= 3; id++) {
                    tasks.setSelectedID(id);
                    click(module, "btnRunTask");
                }
            });
            // the server tells the module of its queue
            for (int i = 0; i < 100 && queue.getRowCount() < 2; i++) {
                Thread.sleep(10);
            }
            session.onSwing(() -> {
                // "A first" runs; the others wait in the order they were run, not by name
                assertEquals("C third", queue.getValueAt(0, 1));
                assertEquals("B second", queue.getValueAt(1, 1));
                queue.setRowSelectionInterval(1, 1);
                click(module, "btnMoveItemUp");
                assertEquals("B second", queue.getValueAt(0, 1));
                assertEquals("C third", queue.getValueAt(1, 1));
                assertEquals(0, queue.getSelectedRow());
            });
        }
    }

    @Test
    public void refusesASecondTaskOfTheSameName() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            ScheduleModuleClient module = session.module(ScheduleModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    save(module, task("Nightly export"));
                    save(module, task("nightly EXPORT"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertTrue(session.messages.toString(), session.messages.toString().contains("Schedule name must be unique."));
            assertEquals(1, session.server.getStore().list("Schedule").size());
        }
    }

    /** Two report tasks of the Data Export List, each edited with the filter it was saved with. */
    @Test
    public void aReportTaskIsEditedWithItsSavedParameterValues() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            ScheduleModuleClient module = session.module(ScheduleModuleClient.class);
            session.onSwing(module::activateModule);
            int reportId = 0;
            for (Object report : session.server.getStore().list("REPORT")) {
                reportId = "Data Export List".equals(((Report) report).getName()) ? ((Report) report).getId() : reportId;
            }
            int report = reportId;
            session.onSwing(() -> {
                try {
                    for (String filter : new String[] {"Weekly", "Daily"}) {
                        // the new task wizard's parameters step, its filter typed
                        ScheduleReportParametersStep step = new ScheduleReportParametersStep(session.eveManager);
                        step.populateParameters(report, null);
                        List<ReportParameter> parameters = step.getParameterList();
                        parameters.get(0).setValue(filter);
                        FBSchedule task = task("Export " + filter);
                        task.setActionTypeId(ScheduleActionTypeConst.REPORT.getId());
                        task.setReportId(report);
                        save(module, task, parameters);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                for (int id = 1; id <= 2; id++) {
                    ScheduleReportParametersStep edit = new ScheduleReportParametersStep(session.eveManager);
                    edit.populateParameters(report, id);
                    assertEquals(id == 1 ? "Weekly" : "Daily", edit.getParameterList().get(0).getValue());
                }
            });
            assertTrue(session.messages.toString(), session.messages.isEmpty());
        }
    }
}
