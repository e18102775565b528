/*
 * Saves an issued manufacture order that has one BOM-type stage item and one work order, then
 * activates the calendar module and checks that the activity depository holds an activity for that
 * work order. The work order's scheduled date is 8:00 today and its start is 9:00 today. The work
 * order's ID is only known from the save reply, so the save has to finish before the calendar is
 * activated and queried. The activation runs on the Swing thread through the session.
 */
package com.peldatec.client.modules.calendar;

import static org.junit.Assert.assertNotNull;

import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/** The calendar with the work order of a custom work order (no bill of materials) against the stand-in. */
public class CustomWorkOrderCalendarTest {

    /**
     * Returns today's date at the given hour with the smaller fields zeroed, so today(9) is
     * exactly one hour after today(8).
     */
    private static Date today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Test
    public void aCustomWorkOrderStartedAfterItsScheduledFinishShows() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            MOItem stage = new MOItemImpl();
            // The work order below points at this item through setMoItemID(-1), so the two IDs
            // have to match.
            stage.setID(-1);
            stage.setType(BOMItemTypeConst.BOM);
            stage.setDescription("FG1 - Table");
            stage.setQtyToFulfill(new Quantity(1));
            WO wo = new WOImpl();
            wo.setMoItemID(-1);
            wo.setQtyOrdered(1);
            wo.setDateScheduled(today(8));
            wo.setDateScheduledToStart(today(9));
            MO mo = new MOImpl();
            mo.setNum("MO7");
            mo.setStatus(MOStatusConst.ISSUED);
            mo.setDateScheduled(today(8));
            mo.setItems(new ArrayList<>(List.of(stage)));
            mo.setWorkOrders(List.of(wo));
            EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
            save.addObject("mo", mo);
            // The ID is read from the MO in the reply, not from the request's objects, because the
            // activity key below is built from the saved work order's ID.
            int woId = ((MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0).getID();

            // the calendar asks for the work order's bill (ID 0) to reckon its finish from its start
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            // The key is "WO" followed by the ID, so a work order saved with ID 3 would be looked
            // up as "WO3".
            assertNotNull(ActivityDepository.getInstance().getActivity("WO" + woId));
        }
    }
}
