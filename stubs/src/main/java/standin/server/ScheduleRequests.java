// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Schedule" module's requests.
package standin.server;

import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.Date;

/**
 * Scheduled tasks ("Schedule"), the history of their runs ("ScheduleHistory") and the report
 * parameters of report tasks ("ScheduleReportParameters", by task ID). A task needs a name no
 * other task has (any case). Asked to run, a task runs at once (the stand-in does not carry out
 * exports, backups or reports; the run is what it records): its last run time and result are set
 * and the run is added to its history. So the queue of tasks waiting to run is always empty and
 * no task is running. Errors carry their text under "message" too, where the module reads it.
 */
public final class ScheduleRequests {

    static final String KIND = "Schedule";
    static final String HISTORY_KIND = "ScheduleHistory";
    static final String REPORT_PARAMETERS_KIND = "ScheduleReportParameters";

    private final Store store;
    private final Records<FBSchedule> schedules;
    private final Records<FBScheduleHistory> history;

    public ScheduleRequests(Store store) {
        this.store = store;
        this.schedules = new Records<>(store, KIND, FBSchedule::getId, FBSchedule::setId);
        this.history = new Records<>(store, HISTORY_KIND, FBScheduleHistory::getId, FBScheduleHistory::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Schedule", "getScheduledTaskList", this::getScheduledTaskList);
        dispatcher.register("Schedule", "getQueueList", this::queue);
        dispatcher.register("Schedule", "moveQueueItem", this::queue);
        dispatcher.register("Schedule", "deleteQueueItem", this::queue);
        dispatcher.register("Schedule", "cancelRunningTask", this::queue);
        dispatcher.register("Schedule", "getSchedule", this::getSchedule);
        dispatcher.register("Schedule", "saveSchedule", this::saveSchedule);
        dispatcher.register("Schedule", "deleteSchedule", this::deleteSchedule);
        dispatcher.register("Schedule", "runFBSchedule", this::runSchedule);
        dispatcher.register("Schedule", "findScheduledReport", this::findScheduledReport);
    }

    /** An error reply; the module shows the text it finds under "message". */
    private static EVEvent error(EVEvent request, String text) {
        EVEvent error = EVEventUtil.exceptionEvent(request, text);
        error.add(KeyConst.MESSAGE, text);
        return error;
    }

    private EVEvent getScheduledTaskList(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.SCHEDULE_LIST, new ArrayList<>(schedules.list()));
        return reply;
    }

    /** The queue (always empty: tasks run when asked) and no running task. */
    private EVEvent queue(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.SCHEDULE_QUEUE, new ArrayList<FBSchedule>());
        return reply;
    }

    private FBSchedule byName(String name) {
        for (FBSchedule schedule : schedules.list()) {
            if (schedule.getName() != null && schedule.getName().equalsIgnoreCase(name)) {
                return schedule;
            }
        }
        return null;
    }

    private ArrayList<FBScheduleHistory> historyOf(int scheduleId) {
        ArrayList<FBScheduleHistory> runs = new ArrayList<>();
        for (FBScheduleHistory run : history.list()) {
            if (run.getScheduleId() == scheduleId) {
                runs.add(run);
            }
        }
        return runs;
    }

    /** By ID: the task and its history; by name: the task of that name, if any. */
    private EVEvent getSchedule(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (request.contains(KeyConst.SCHEDULE_NAME)) {
            FBSchedule found = byName(request.getString(KeyConst.SCHEDULE_NAME));
            if (found != null) {
                reply.addObject(KeyConst.SCHEDULE, found);
            }
            return reply;
        }
        FBSchedule schedule = schedules.load(request.getInt(KeyConst.SCHEDULE_ID));
        if (schedule == null) {
            return error(request, "The scheduled task no longer exists.");
        }
        reply.addObject(KeyConst.SCHEDULE, schedule);
        reply.addObject(KeyConst.SCHEDULE_HISTORY_LIST, historyOf(schedule.getId()));
        return reply;
    }

    private EVEvent saveSchedule(EVEvent request, ClientConnection connection) {
        FBSchedule schedule = request.getObject(KeyConst.SCHEDULE, FBSchedule.class);
        if (schedule == null || schedule.getName() == null || schedule.getName().isBlank()) {
            return error(request, "Please give the task a name.");
        }
        FBSchedule sameName = byName(schedule.getName());
        if (sameName != null && sameName.getId() != schedule.getId()) {
            return error(request, "Schedule name must be unique.");
        }
        if (schedule.getId() > 0 && schedules.load(schedule.getId()) == null) {
            return error(request, "The scheduled task no longer exists.");
        }
        int id = schedules.save(schedule);
        if (request.contains(KeyConst.REPORT_PARAMETERS)) {
            store.put(REPORT_PARAMETERS_KIND, id,
                    new ArrayList<>(request.getList(KeyConst.REPORT_PARAMETERS, ReportParameter.class)));
        }
        if (request.contains(KeyConst.SCHEDULE_HISTORY)) {
            FBScheduleHistory first = request.getObject(KeyConst.SCHEDULE_HISTORY, FBScheduleHistory.class);
            history.save(new FBScheduleHistory(id, first.getLastRunTime(), first.getError()));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SCHEDULE, schedule);
        return reply;
    }

    private EVEvent deleteSchedule(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.SCHEDULE_ID);
        if (!schedules.delete(id)) {
            return error(request, "The scheduled task no longer exists.");
        }
        for (FBScheduleHistory run : historyOf(id)) {
            history.delete(run.getId());
        }
        store.delete(REPORT_PARAMETERS_KIND, id);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Runs the task: records the run in its history and as its last run. */
    private EVEvent runSchedule(EVEvent request, ClientConnection connection) {
        FBSchedule schedule = schedules.load(request.getInt(KeyConst.SCHEDULE_ID));
        if (schedule == null) {
            return error(request, "The scheduled task no longer exists.");
        }
        Date now = new Date();
        String result = "Success - " + ScheduleActionTypeConst.getConstant(schedule.getActionTypeId()).getName()
                + " task ran at the user's request (" + connection.getUser().name() + ")";
        schedule.setLastRunTime(now);
        schedule.setLastRunResult(result);
        schedules.save(schedule);
        history.save(new FBScheduleHistory(schedule.getId(), now, result));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The tasks that run report REPORT_ID (none for a report not saved yet, ID 0). */
    private EVEvent findScheduledReport(EVEvent request, ClientConnection connection) {
        int reportId = request.getInt(KeyConst.REPORT_ID);
        ArrayList<FBSchedule> found = new ArrayList<>();
        for (FBSchedule schedule : schedules.list()) {
            if (reportId > 0 && schedule.getReportId() == reportId) {
                found.add(schedule);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.SCHEDULE_LIST, found);
        return reply;
    }
}
