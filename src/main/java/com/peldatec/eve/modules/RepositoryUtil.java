package com.peldatec.eve.modules;

import com.peldatec.common.data.repository.RepositoryUtilModuleConsts;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.sql.SQLException;

import javax.persistence.PersistenceException;

public class RepositoryUtil implements RepositoryUtilModuleConsts {

    //==========================================================================
    // static EVEvent changedRecordBroadcast()
    //==========================================================================
    /** Builds the event that notifies the object repository of a changed record.
     * The recordID of the changed record is added to the Event under "recordID",
     * together with a boolean[] under "recordChanges" that indicates which column
     * values of the record were changed.
     */
    public static EVEvent changedRecordBroadcast (EventLocation src, int recordID, boolean[] changes) {
        // The destination carries no server, only the repository module name and its update
        // handler.
        EventLocation dest = new EventLocation (null, "objectRepository", "repositoryUpdate");
        // The receiving repository expects a command (105) of normal priority (1).
        EVEvent event = new EVEventImpl (src, dest, MesgConst.MSG_COMMAND, MesgConst.NORMAL);
        event.add("recordID", recordID);
        // The array is added as given, so one slot per column, true where that column changed.
        event.add("recordChanges", changes);
        return event;
    }

    /**
     * Throws the failure of a JPA save as an ExceptionMain about the object (named by the
     * descriptor), with the database's own error as its cause where there is one.
     */
    public static void parseDBException(PersistenceException pe, CodeObjectConst objectConst, String descriptor) {
        Throwable cause = pe;
        for (Throwable t = pe; t != null; t = t.getCause()) {
            if (t instanceof SQLException) {
                cause = t;
                break;
            }
        }
        throw new ExceptionMainFree(objectConst, CodeErrorConst.DB_SAVE, cause, descriptor);
    }
}
