// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Schedule" module's requests.
package standin.server;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.peldatec.common.data.RunningScheduledTask;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled tasks ("Schedule"), the history of their runs ("ScheduleHistory") and the report
 * parameters of report tasks ("ScheduleReportParameters", by task ID; a task's report, as the
 * report module gives it, comes with them to its edit wizard). A task needs a name no
 * other task has (any case). Asked to run, a task joins the queue; the queue's first task runs
 * when none is running, for standin.schedule.runMillis (system property, default 2 s; the stand-in
 * does not carry out exports, backups or reports, the run is what it records): then its last run
 * time and result are set and the run is added to its history. Queued tasks can be moved and
 * taken out, the running one cancelled (its history says so). The lists, the queue and the running
 * task go to the client that asked for a run when it is queued and when a run starts or ends.
 * Errors carry their text under "message" too, where the module reads it.
 */
public final class ScheduleRequests {

    static final String KIND = "Schedule";
    static final String HISTORY_KIND = "ScheduleHistory";
    static final String REPORT_PARAMETERS_KIND = "ScheduleReportParameters";

    private final Store store;
    private final Records<FBSchedule> schedules;
    private final Records<FBScheduleHistory> history;
    private static final long RUN_MILLIS = Long.getLong("standin.schedule.runMillis", 2000);
    private final List<Integer> queued = new ArrayList<>();
    private final Map<Integer, String> askedBy = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(job -> {
        Thread thread = new Thread(job, "stand-in schedule runs");
        thread.setDaemon(true);
        return thread;
    });
    private RunningScheduledTask running;
    private int runningId;
    private ScheduledFuture<?> run;
    private ClientConnection watcher;

    public ScheduleRequests(Store store) {
        this.store = store;
        this.schedules = new Records<>(store, KIND, FBSchedule::getId, FBSchedule::setId);
        this.history = new Records<>(store, HISTORY_KIND, FBScheduleHistory::getId, FBScheduleHistory::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Schedule", "getScheduledTaskList", this::getScheduledTaskList);
        dispatcher.register("Schedule", "getQueueList", this::queue);
        dispatcher.register("Schedule", "moveQueueItem", this::moveQueueItem);
        dispatcher.register("Schedule", "deleteQueueItem", this::deleteQueueItem);
        dispatcher.register("Schedule", "cancelRunningTask", this::cancelRunningTask);
        dispatcher.register("Schedule", "getSchedule", this::getSchedule);
        dispatcher.register("Schedule", "saveSchedule", this::saveSchedule);
        dispatcher.register("Schedule", "deleteSchedule", this::deleteSchedule);
        dispatcher.register("Schedule", "runFBSchedule", this::runSchedule);
        dispatcher.register("Schedule", "findScheduledReport", this::findScheduledReport);
        dispatcher.register("Reports", "getScheduledReport", this::getScheduledReport);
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

    /** The queue and the running task (none: no key). */
    private synchronized EVEvent queue(EVEvent request, ClientConnection connection) {
        return withQueue(EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE));
    }

    private EVEvent withQueue(EVEvent event) {
        ArrayList<FBSchedule> waiting = new ArrayList<>();
        for (int id : queued) {
            waiting.add(schedules.load(id));
        }
        event.addList(KeyConst.SCHEDULE_QUEUE, waiting);
        if (running != null) {
            event.addObject(KeyConst.SCHEDULE_RUNNING_TASK, running);
        }
        return event;
    }

    /** The tasks, the queue and the running task, to the client that last asked for a run. */
    private void tell() {
        if (watcher == null) {
            return;
        }
        EVEvent event = new EVEventImpl(new EventLocation("Schedule", "Schedule", "refreshSchedules"),
                new EventLocation(watcher.getConnectionName(), "Schedule", "refreshSchedules"), MesgConst.MSG_RESPONSE, MesgConst.NORMAL);
        event.addList(KeyConst.SCHEDULE_LIST, new ArrayList<>(schedules.list()));
        try {
            watcher.send(withQueue(event));
        } catch (IOException e) {
            watcher = null;
        }
    }

    private synchronized EVEvent moveQueueItem(EVEvent request, ClientConnection connection) {
        int at = queued.indexOf(request.getInt(KeyConst.SCHEDULE_ID));
        int to = at + (request.getBoolean(KeyConst.SCHEDULE_QUEUE_IS_MOVE_UP) ? -1 : 1);
        if (at >= 0 && to >= 0 && to < queued.size()) {
            queued.add(to, queued.remove(at));
        }
        return queue(request, connection);
    }

    private synchronized EVEvent deleteQueueItem(EVEvent request, ClientConnection connection) {
        queued.remove(Integer.valueOf(request.getInt(KeyConst.SCHEDULE_ID)));
        return queue(request, connection);
    }

    /** Ends the running task; its history tells it was cancelled; the next queued task starts. */
    private synchronized EVEvent cancelRunningTask(EVEvent request, ClientConnection connection) {
        if (running != null) {
            run.cancel(false);
            finish(runningId, "Cancelled at the user's request (" + connection.getUser().name() + ")");
        }
        return queue(request, connection);
    }

    /** Starts the first queued task when none runs. */
    private void startNext() {
        while (running == null && !queued.isEmpty()) {
            int id = queued.remove(0);
            FBSchedule schedule = schedules.load(id);
            if (schedule != null) {
                running = new RunningScheduledTask(schedule.getName(), new Date());
                runningId = id;
                run = timer.schedule(() -> ended(id), RUN_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private synchronized void ended(int id) {
        if (running != null && runningId == id) {
            FBSchedule schedule = schedules.load(id);
            finish(id, schedule == null ? null : "Success - " + ScheduleActionTypeConst.getConstant(schedule.getActionTypeId()).getName()
                    + " task ran at the user's request (" + askedBy.get(id) + ")");
        }
    }

    /** Records the running task's run with its result, then starts the next and tells the client. */
    private void finish(int id, String result) {
        FBSchedule schedule = schedules.load(id);
        if (schedule != null && result != null) {
            Date now = new Date();
            schedule.setLastRunTime(now);
            schedule.setLastRunResult(result);
            schedules.save(schedule);
            history.save(new FBScheduleHistory(schedule.getId(), now, result));
        }
        running = null;
        startNext();
        tell();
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

    private synchronized EVEvent deleteSchedule(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.SCHEDULE_ID);
        queued.remove(Integer.valueOf(id));
        if (!schedules.delete(id)) {
            return error(request, "The scheduled task no longer exists.");
        }
        for (FBScheduleHistory run : historyOf(id)) {
            history.delete(run.getId());
        }
        store.delete(REPORT_PARAMETERS_KIND, id);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Queues the task (once) and starts it when none runs. */
    private synchronized EVEvent runSchedule(EVEvent request, ClientConnection connection) {
        FBSchedule schedule = schedules.load(request.getInt(KeyConst.SCHEDULE_ID));
        if (schedule == null) {
            return error(request, "The scheduled task no longer exists.");
        }
        watcher = connection;
        askedBy.put(schedule.getId(), connection.getUser().name());
        if (!queued.contains(schedule.getId()) && !(running != null && runningId == schedule.getId())) {
            queued.add(schedule.getId());
        }
        startNext();
        tell();
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * The report RecordID (as Reports getReport gives it) with the values of its parameters that
     * the task SCHEDULE_ID was saved with.
     */
    @SuppressWarnings("unchecked")
    private EVEvent getScheduledReport(EVEvent request, ClientConnection connection) {
        Report saved = (Report) store.get(ReportRequests.KIND, request.getInt(KeyConst.RecordID));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (saved == null) {
            return reply;
        }
        Report report = saved.clone();
        List<ReportParameter> values = (List<ReportParameter>) store.get(REPORT_PARAMETERS_KIND, request.getInt(KeyConst.SCHEDULE_ID));
        for (ReportParameter value : values == null ? List.<ReportParameter>of() : values) {
            if (report.getParameterMap().containsKey(value.getName())) {
                report.addParameter(value);
            }
        }
        reply.addObject(KeyConst.REPORT, report);
        return reply;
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
