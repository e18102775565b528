/*
 * Drives CalendarModuleClient and a WoCalendar against an admin StandInSession, mostly on the
 * Swing thread, and checks the server store afterwards. at builds every expected and saved date
 * the same way, a day offset from today at a whole hour, so they compare equal; event builds a
 * company-category event. Drags and clicks are mouse events dispatched straight to a month grid's
 * DefaultDateArea. waitFor polls for store changes that land after the Swing call returns. The
 * tests cover view navigation, event save, edit, search, delete and drag, work orders shown and
 * moved, categories, and the refusals of bad events.
 */
package com.peldatec.client.modules.calendar;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.peldatec.client.modules.calendar.panels.FBCalendarMonth;
import com.peldatec.common.swing.calendar.panels.CalendarSearchPanel;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The calendar's jobs against the stand-in server: the views and their navigation, new, edit,
 * search and delete of events, an event dragged to another day saved with its new dates; the
 * event checks.
 */
public class CalendarModuleClientTest {

    /**
     * Example: at(1, 9) is tomorrow at 09:00:00.000 local time. Clearing minute, second and
     * millisecond makes two calls with the same arguments equal.
     */
    private static Date at(int daysFromToday, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static CalEvent event(String name, Date start, Date end) {
        CalEvent event = new CalEvent();
        event.setName(name);
        event.setCategoryID(CalCategoryConst.COMPANY.getId());
        event.setDateStart(start);
        event.setDateEnd(end);
        return event;
    }

    /**
     * Up to 100 checks 50 ms apart, about five seconds. The empty onSwing lets queued Swing work
     * finish between checks; on timeout it returns quietly and the next assertion reports.
     */
    private static void waitFor(StandInSession session, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            session.onSwing(() -> { });
        }
    }

    /**
     * Press and drag carry the left button's down mask and the release carries none. Each event
     * has click count 1 and is not a popup trigger.
     */
    private static MouseEvent mouse(DefaultDateArea area, int id, int x, int y) {
        return new MouseEvent(area, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void browsesSavesMovesSearchesAndDeletesEvents() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            // The module is activated before it is shown in the frame.
            session.onSwing(() -> show(session.frame, module));
            JTextField title = field(module, "txtDateRange");
            session.onSwing(() -> {
                // The range title records each view change: Next then Back restores the month,
                // Next in the day view changes it, and Today returns it. The week title holds a "
                // - " range, and Month restores the first title.
                String month = title.getText();
                click(module, "btnNext");
                click(module, "btnBack");
                assertEquals(month, title.getText());
                click(module, "btnDay");
                String day = title.getText();
                click(module, "btnNext");
                assertTrue(!day.equals(title.getText()));
                click(module, "btnToday");
                assertEquals(day, title.getText());
                click(module, "btnWorkWeek");
                click(module, "btnWeek");
                assertTrue(title.getText(), title.getText().contains(" - "));
                click(module, "btnMonth");
                assertEquals(month, title.getText());

                // the job after the event dialog's OK
                assertNotNull(module.saveCalEvent(event("Stocktake", at(0, 9), at(0, 11))));
                assertNotNull(module.saveCalEvent(event("Board meeting", at(1, 14), at(1, 15))));
                // A refresh loads the saved events into the month view, so the drag below can find
                // them.
                module.refresh(false);
            });
            assertEquals(2, session.server.getStore().list("CalEvent").size());
            CalEvent stocktake = (CalEvent) session.server.getStore().get("CalEvent", 1);
            assertEquals("Stocktake", stocktake.getName());

            // drag the first event one day on in the month grid: saved with its new dates
            FBCalendarMonth calMonth = field(module, "calMonth");
            // Sizing the area to 700 by 500 gives known coordinates. The scan steps 10 px across
            // and 5 px down, looking for the view whose activity ID is "CE" plus event id 1.
            DefaultDateArea area = calMonth.getDateAreaBean().getDateArea();
            session.onSwing(() -> {
                area.setSize(700, 500);
                ActivityView view = null;
                for (int y = 0; y < 500 && view == null; y += 5) {
                    for (int x = 0; x < 700 && view == null; x += 10) {
                        ActivityView v = area.getActivityViewAt(x, y);
                        if (v != null && "CE1".equals(v.getModel().getID())) {
                            view = v;
                        }
                    }
                }
                assertNotNull("the event shows in the month", view);
                Rectangle r = view.getBounds();
                int x = r.x + 5, y = r.y + 5;
                // The width of one day column; with 7 columns it is 100 px.
                int step = 700 / area.getColumnCount();
                // If one step right stays inside 700 px, the drag goes to the next column.
                // Otherwise it goes six columns left and 80 px down, toward the next row's first
                // cell. Example: x=650, step=100 gives toX=50, toY=y+80.
                int toX = x + step < 700 ? x + step : x - 6 * step;
                int toY = x + step < 700 ? y : y + 80;
                area.dispatchEvent(mouse(area, MouseEvent.MOUSE_PRESSED, x, y));
                area.dispatchEvent(mouse(area, MouseEvent.MOUSE_DRAGGED, toX, toY));
                area.dispatchEvent(mouse(area, MouseEvent.MOUSE_RELEASED, toX, toY));
            });
            // The saved start moves a whole day with the hour kept, from at(0, 9) to at(1, 9), and
            // the end from at(0, 11) to at(1, 11).
            waitFor(session, () -> ((CalEvent) session.server.getStore().get("CalEvent", 1)).getDateStart().equals(at(1, 9)));
            assertEquals(at(1, 9), ((CalEvent) session.server.getStore().get("CalEvent", 1)).getDateStart());
            assertEquals(at(1, 11), ((CalEvent) session.server.getStore().get("CalEvent", 1)).getDateEnd());

            session.onSwing(() -> {
                // edit: the event read back, renamed and saved
                CalEvent read = module.getCalEvent(2);
                read.setName("Board meeting (moved)");
                module.saveCalEvent(read);
            });
            waitFor(session, () -> "Board meeting (moved)".equals(((CalEvent) session.server.getStore().get("CalEvent", 2)).getName()));
            assertEquals("Board meeting (moved)", ((CalEvent) session.server.getStore().get("CalEvent", 2)).getName());
            // The edited event's activity, "CE2", is still in the depository after the save.
            assertNotNull(ActivityDepository.getInstance().getActivity("CE2"));

            session.onSwing(() -> {
                CalendarSearchPanel search = field(module, "pnlCalendarSearch");
                ((JTextField) field(search, "txtEvent")).setText("board");
                search.executeSearch();
                // The lower-case "board" matches "Board meeting (moved)", the one row.
                assertEquals(1, ((JTable) search.getTable()).getRowCount());
                assertTrue(module.deleteCalEvent(2));
            });
            // deleteCalEvent answered true, and the store no longer has key 2.
            assertNull(session.server.getStore().get("CalEvent", 2));
        }
    }

    @Test
    public void showsIssuedWorkOrdersAndSavesAMovedOnesDates() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            com.dortevia.fbo.wo.WO wo = new com.dortevia.fbo.impl.wo.WOImpl();
            // The work order runs from tomorrow 08:00 to 12:00 inside an issued manufacture order
            // saved through the "saveMO" request.
            wo.setDateScheduledToStart(at(1, 8));
            wo.setDateScheduled(at(1, 12));
            com.dortevia.fbo.wo.MO mo = new com.dortevia.fbo.impl.wo.MOImpl();
            mo.setNum("MO1");
            mo.setStatus(com.dortevia.sdk.constants.wo.MOStatusConst.ISSUED);
            mo.setWorkOrders(java.util.List.of(wo));
            com.peldatec.eve.event.EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
            save.addObject("mo", mo);
            // The work order's id is taken from the server's reply, since the calendar names its
            // activity "WO" plus that id.
            int woId = ((com.dortevia.fbo.wo.MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0).getID();

            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> module.refresh(false));
            assertNotNull(ActivityDepository.getInstance().getActivity("WO" + woId));
            // shown from its start to its fulfilment
            assertEquals(at(1, 8).getTime(), ActivityDepository.getInstance().getActivity("WO" + woId).getBaseDateRange().getStartMillis());

            // what a drag of the work order to the next day saves on release
            session.onSwing(() -> module.saveWODates(woId, at(2, 8), at(2, 12)));
            // "MO" holds only the order saved above, so its first work order is the one moved.
            waitFor(session, () -> at(2, 8).equals(((com.dortevia.fbo.wo.MO) session.server.getStore().list("MO").get(0))
                    .getWorkOrders().get(0).getDateScheduledToStart()));
            com.dortevia.fbo.wo.WO moved = ((com.dortevia.fbo.wo.MO) session.server.getStore().list("MO").get(0)).getWorkOrders().get(0);
            assertEquals(at(2, 8), moved.getDateScheduledToStart());
            assertEquals(at(2, 12), moved.getDateScheduled());
        }
    }

    @Test
    public void aWorkOrderStartedAfterItsScheduledEndShowsForItsBillsDuration() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            com.dortevia.fbo.impl.wo.BOMImpl bom = new com.dortevia.fbo.impl.wo.BOMImpl();
            bom.setNum("B1");
            // Estimated duration of 90, read by the assertion below as minutes.
            bom.setEstimatedDuration(90);
            com.peldatec.eve.event.EVEvent saveBom = session.eveManager.createRequest("Bill of Materials", "saveBOM");
            saveBom.addObject("BOM", bom);
            com.dortevia.fbo.wo.BOM saved = (com.dortevia.fbo.wo.BOM) session.eveManager.sendAndWait(saveBom).getObject("BOM");
            com.dortevia.fbo.wo.MOItem stage = new com.dortevia.fbo.impl.wo.MOItemImpl();
            // The stage's id -1 matches wo.setMoItemID(-1), linking the work order to this bill
            // item before the order is saved.
            stage.setID(-1);
            stage.setType(com.dortevia.sdk.constants.wo.BOMItemTypeConst.BOM);
            stage.setBom(saved);
            stage.setQtyToFulfill(new com.peldatec.util.Quantity(1));
            com.dortevia.fbo.wo.WO wo = new com.dortevia.fbo.impl.wo.WOImpl();
            wo.setMoItemID(-1);
            wo.setStatus(com.dortevia.sdk.constants.wo.WOStatusConst.STARTED);
            // The start, 14:00, is after the scheduled end, 12:00, on the same day.
            wo.setDateScheduledToStart(at(1, 14));
            wo.setDateScheduled(at(1, 12));
            com.dortevia.fbo.wo.MO mo = new com.dortevia.fbo.impl.wo.MOImpl();
            mo.setNum("MO2");
            mo.setStatus(com.dortevia.sdk.constants.wo.MOStatusConst.ISSUED);
            mo.setItems(new java.util.ArrayList<>(java.util.List.of(stage)));
            mo.setWorkOrders(java.util.List.of(wo));
            com.peldatec.eve.event.EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
            save.addObject("mo", mo);
            int woId = ((com.dortevia.fbo.wo.MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0).getID();

            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> module.refresh(false));
            // The inverted dates raise no message during the refresh.
            assertTrue(session.messages.toString(), session.messages.isEmpty());
            // from its start for the bill's estimated duration (in minutes)
            assertEquals(at(1, 14).getTime() + 90 * 60000L,
                    ActivityDepository.getInstance().getActivity("WO" + woId).getBaseDateRange().getEndMillis());
        }
    }

    @Test
    public void workOrderCalendarPassesOnTheDayClicked() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // A one-element array, so the listener lambda can store the date it receives.
            Calendar[] clicked = new Calendar[1];
            session.onSwing(() -> {
                com.peldatec.client.modules.calendar.panels.WoCalendar calendar = new com.peldatec.client.modules.calendar.panels.WoCalendar();
                calendar.init();
                calendar.setDateClickedListener(date -> clicked[0] = date);
                FBCalendarMonth month = field(calendar, "calMonth");
                DefaultDateArea area = month.getDateAreaBean().getDateArea();
                area.setSize(700, 500);
                // a click in today's cell
                Rectangle today = area.getDayRects(new com.miginfocom.util.dates.ImmutableDateRange(at(0, 0), at(0, 0), false, null, null)).get(0);
                int x = today.x + 5, y = today.y + 5;
                area.dispatchEvent(mouse(area, MouseEvent.MOUSE_PRESSED, x, y));
                area.dispatchEvent(mouse(area, MouseEvent.MOUSE_RELEASED, x, y));
            });
            assertNotNull(clicked[0]);
            // The listener receives today at midnight, the start of the clicked day.
            assertEquals(at(0, 0), clicked[0].getTime());
        }
    }

    @Test
    public void newCategoriesGetUniqueNamesAndADeletedOnesEventsMoveToItsParent() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // COMPANY is selected again before the second click, so both new categories are
                // created under it.
                module.tblCalCategoryModel.setSelectedID(CalCategoryConst.COMPANY.getId());
                click(module, "mniNewCategory");
                module.tblCalCategoryModel.setSelectedID(CalCategoryConst.COMPANY.getId());
                click(module, "mniNewCategory");
            });
            // The test expects the two new categories at keys 9 and 10.
            com.dortevia.fbdata.misc.CalCategory first = (com.dortevia.fbdata.misc.CalCategory) session.server.getStore().get("CalCategory", 9);
            com.dortevia.fbdata.misc.CalCategory second = (com.dortevia.fbdata.misc.CalCategory) session.server.getStore().get("CalCategory", 10);
            assertEquals("New Category", first.getName());
            // The second new category gets the " (2)" suffix because "New Category" is already
            // taken.
            assertEquals("New Category (2)", second.getName());
            assertEquals(Integer.valueOf(CalCategoryConst.COMPANY.getId()), second.getParentID());

            session.onSwing(() -> {
                CalEvent inSecond = event("Picnic", at(2, 12), at(2, 15));
                // The picnic goes into the second new category, id 10, the one deleted next.
                inSecond.setCategoryID(10);
                module.saveCalEvent(inSecond);
                // what the category menu's Delete does once confirmed
                assertTrue(module.deleteCalCategory(10, CalCategoryConst.COMPANY.getId()));
            });
            assertNull(session.server.getStore().get("CalCategory", 10));
            // The picnic, event 1 in this session, now belongs to COMPANY.
            assertEquals(CalCategoryConst.COMPANY.getId(), ((CalEvent) session.server.getStore().get("CalEvent", 1)).getCategoryID());
        }
    }

    @Test
    public void aServerCategoryTakesANewColourAndKeepsItsName() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            // what picking a colour in the Categories tab's colour column (the third) does
            session.onSwing(() -> module.getCategoriesRowTreeData().stream().filter(row -> row.getID() == CalCategoryConst.COMPANY.getId())
                .findFirst().get().setValueAt(2, java.awt.Color.ORANGE));
            com.dortevia.fbdata.misc.CalCategory company = (com.dortevia.fbdata.misc.CalCategory) session.server.getStore().get("CalCategory", CalCategoryConst.COMPANY.getId());
            // Color.ORANGE is red 255, green 200, blue 0, i.e. FFC800. The stored text is
            // upper-cased, so its letter case does not matter.
            assertEquals("FFC800", company.getColor().toUpperCase());
            // Changing the colour leaves the category's name unchanged.
            assertEquals(CalCategoryConst.COMPANY.getName(), company.getName());
        }
    }

    @Test
    public void refusesEventsWithoutNameOrDatesAndViewWithoutSelection() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // An empty name, a null start, and start equal to end: each save answers null.
                assertNull(module.saveCalEvent(event("", at(0, 9), at(0, 10))));
                assertNull(module.saveCalEvent(event("Audit", null, at(0, 10))));
                assertNull(module.saveCalEvent(event("Audit", at(0, 9), at(0, 9))));
                // View is pressed with no event selected, which must raise a message.
                click(module, "btnViewEvent");
            });
            String messages = session.messages.toString();
            assertTrue(messages, messages.contains("Calendar event requires an Event."));
            assertTrue(messages, messages.contains("Calendar event requires a Start Date and End Date."));
            assertTrue(messages, messages.contains("at least one minute apart"));
            assertTrue(messages, messages.contains("Please select a calendar event to view."));
            // None of the refused events reached the store.
            assertTrue(session.server.getStore().list("CalEvent").isEmpty());
        }
    }

    /**
     * An event of one day: the same day picked in both date boxes gives it the time of each pick,
     * seconds apart; it is saved (only equal dates are refused, with the dialog's message).
     */
    @Test
    public void anEventOfOneDayIsSaved() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CalendarModuleClient module = session.module(CalendarModuleClient.class);
            session.onSwing(module::activateModule);
            // Example: the start is tomorrow at 09:00:05 and the end at 09:00:13, eight seconds
            // later.
            Date start = new Date(at(1, 9).getTime() + 5000);
            session.onSwing(() -> assertNotNull(module.saveCalEvent(event("Count day", start, new Date(start.getTime() + 8000)))));
            assertTrue(session.messages.toString(), session.messages.isEmpty());
            assertEquals(1, session.server.getStore().list("CalEvent").size());
        }
    }
}
