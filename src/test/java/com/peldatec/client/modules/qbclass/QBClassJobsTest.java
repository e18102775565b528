package com.peldatec.client.modules.qbclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounting.QBClassFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.qbclass.dialogs.OptionsDialog;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.eve.event.EVEvent;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The class jobs as the class dialog and module send them: a new class under a parent chosen from
 * the class list (the dialog's parent box lists only the cached classes), and the delete guard;
 * the class options under the names the location group options and the sales order read.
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

    /**
     * Class tracking turned on in Location Group's options is the Class module's and shows the
     * location group's QB Class row; the Class options' sales order prompt is the one the sales
     * order reads.
     */
    @Test
    public void classTrackingIsOneSettingForLocationGroupClassAndSalesOrder() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // OK in Location Group's options, Yes to its class tracking question
            session.answer("OK");
            session.answer("Yes");
            com.peldatec.client.modules.locationgroup.dialogs.OptionsDialog groupOptions =
                    new com.peldatec.client.modules.locationgroup.dialogs.OptionsDialog(session.frame, false, session.eveManager);
            session.onSwing(() -> groupOptions.setVisible(true));
            for (int i = 0; i < 50 && !SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean(); i++) {
                Thread.sleep(100);
            }

            OptionsDialog classOptions = new OptionsDialog(session.frame, false, session.eveManager);
            session.onSwing(() -> {
                classOptions.setVisible(true);
                assertTrue(((JCheckBox) ModuleParts.field(classOptions, "useClassTrackingCheckBox")).isSelected());
                ((JCheckBox) ModuleParts.field(classOptions, "alwaysAskSOCheckBox")).setSelected(true);
                classOptions.saveData();
            });
            // as SOModuleClient.saveSO asks
            assertTrue(Boolean.getBoolean("Acct Always prompt SO"));

            LocationGroupModuleClient groups = session.module(LocationGroupModuleClient.class);
            session.onSwing(groups::activateModule);
            assertTrue(((Component) ModuleParts.field(groups, "cboQBClass")).isVisible());
        } finally {
            for (SystemPropertyConst option : new SystemPropertyConst[] {SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES,
                    SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES, SystemPropertyConst.CLASS_PROMPT_ALWAYS_SO,
                    SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO}) {
                System.clearProperty(option.getName());
            }
        }
    }
}
