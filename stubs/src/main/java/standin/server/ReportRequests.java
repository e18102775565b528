// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Reports" module's requests.
package standin.server;

import com.dortevia.fbdata.reports.Report;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A module's report list: the stored reports of that module (kind "Reports/" + module name) that
 * are company reports (no owner) or belong to the user asking.
 */
public final class ReportRequests {

    private final Store store;

    public ReportRequests(Store store) {
        this.store = store;
    }

    /** The store kind of the reports of a module. */
    public static String kind(String moduleName) {
        return "Reports/" + moduleName;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.GET_MODULE_REPORTS, this::getModuleReports);
    }

    private EVEvent getModuleReports(EVEvent request, ClientConnection connection) {
        int userId = connection.getUser().id();
        ArrayList<Report> reports = new ArrayList<>();
        for (Serializable record : store.list(kind(request.getString(KeyConst.NAME)))) {
            Report report = (Report) record;
            if (report.getUserID() == null || report.getUserID() == userId) {
                reports.add(report);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.REPORT_LIST, reports);
        return reply;
    }
}
