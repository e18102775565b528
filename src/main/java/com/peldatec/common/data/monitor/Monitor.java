package com.peldatec.common.data.monitor;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The watches of the server's "Monitor" module: their table rows (state, part number,
 * description, location group, on hand, available for sale, committed, allocated, not available,
 * on order, then the watch ID), and loading, deleting and auto-creating watches.
 */
public class Monitor {

    private final EVEManager eveManager;

    public Monitor(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    /**
     * The rows of the watch table; the state (0 fine, 1 below the alert level, 2 below the
     * critical level) is the first value, the watch ID the one after the ten shown.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> getJTable2Data() {
        EVEvent reply = eveManager.sendAndWait(eveManager.createRequest("Monitor", "getWatchRows"));
        ArrayList<Object[]> rows = reply.getMessageType() == MesgConst.MSG_RESPONSE
                ? (ArrayList<Object[]>) reply.getObject("WatchRows") : null;
        return rows == null ? new ArrayList<Object[]>() : rows;
    }

    /** The watch with that ID; null when the server has none. */
    public Watch getWatch(int id) {
        EVEvent request = eveManager.createRequest("Monitor", "getWatch");
        request.add("WatchID", id);
        EVEvent reply = eveManager.sendAndWait(request);
        if (reply.getMessageType() != MesgConst.MSG_RESPONSE) {
            return null;
        }
        Watch watch = (Watch) reply.getObject("Watch");
        if (watch != null) {
            watch.setEveManager(eveManager);
        }
        return watch;
    }

    public void deleteWatch(int id) {
        EVEvent request = eveManager.createRequest("Monitor", "deleteWatch");
        request.add("WatchID", id);
        eveManager.sendAndWait(request);
    }

    public void deleteAllWatches() {
        eveManager.sendAndWait(eveManager.createRequest("Monitor", "deleteAllWatches"));
    }

    /**
     * Creates watches for the parts below their alert level (type 0), below their critical level
     * (1) or all parts (2) in the location group, first deleting the existing watches when asked.
     * Returns how many were created.
     */
    public int autoCreateWatches(int type, boolean deleteExisting, int locationGroupID) {
        EVEvent request = eveManager.createRequest("Monitor", "autoCreateWatches");
        request.add("Type", type);
        request.add("DeleteExisting", deleteExisting);
        request.add("LocationGroupID", locationGroupID);
        EVEvent reply = eveManager.sendAndWait(request);
        return reply.getMessageType() == MesgConst.MSG_RESPONSE ? reply.getInt("NumCreated") : 0;
    }
}
