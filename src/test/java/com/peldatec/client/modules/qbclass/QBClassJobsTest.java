package com.peldatec.client.modules.qbclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortevia.fbdata.accounting.QBClassFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.eve.event.EVEvent;

import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The class jobs as the class dialog and module send them: a new class under a parent chosen from
 * the class list (the dialog's parent box lists only the cached classes), and the delete guard.
 */
public class QBClassJobsTest {

    private static EVEvent save(StandInSession session, String name, int parentId) {
        QBClassFPO qbClass = new QBClassFPO();
        qbClass.setName(name);
        qbClass.setParentId(parentId);
        qbClass.setActiveFlag(true);
        EVEvent request = session.eveManager.createRequest("Class", "saveQBClass");
        request.addObject("qbclassRecord", qbClass);
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void aFirstClassGoesUnderOneOfTheListAndAParentIsNotDeleted() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.QB_CLASS, "Class", "getListQbClass");
            // what the dialog's parent box offers before any class was made
            List<QBClassRowData> parents = new FBFilterQBClass().getList("", 100);
            assertFalse(parents.isEmpty());

            EVEvent retail = save(session, "Retail", parents.get(0).getID());
            assertEquals(102, retail.getMessageType());
            int retailId = retail.getObject("qbclassRecord", QBClassFPO.class).getId();
            assertEquals(102, save(session, "Online", retailId).getMessageType());

            EVEvent delete = session.eveManager.createRequest("Class", "deleteQBClass");
            delete.add("qbclassRecordID", retailId);
            assertEquals(201, session.eveManager.sendAndWait(delete).getMessageType());
        }
    }
}
