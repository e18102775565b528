/*
 * Covers rules of the shared parameter panels and dialogs. These include named date ranges
 * computed from a settable now, the date filter panel's week start, midnight truncation, required
 * dates and change events, and timestamp and automatic date range defaults parsed from text. Other
 * tests cover combo selection from a saved value, blank required text, and the discount list's New
 * button under access rights. Tests that change a shared setting, PPDateRange's now or the default
 * locale, restore it in a finally block so later tests see normal values.
 */
package com.peldatec.common.swing.swingutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.NameRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRangeAuto;
import com.peldatec.common.swing.swingutil.parampanels.PPTimestamp;
import com.peldatec.common.swing.swingutil.parampanels.PPTimestampRange;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.peldatec.eve.security.UserCredentialsImpl;

import java.awt.Component;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * Rules of the common toolkit that report parameters, date filters and input dialogs rest on.
 */
public class ToolkitRulesTest {

    @Test
    public void namedDateRangesCoverWholePeriodsAroundToday() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // With now set in month 8, the third quarter's middle month: last month is month 7 from
        // the 1st to the 31st, this quarter runs from the 1st of month 7 to the end of month 9,
        // and last year is the whole previous calendar year.
        PPDateRange._setNow(new GregorianCalendar(2026, Calendar.AUGUST, 19, 10, 0));
        try {
            assertEquals("2026-07-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_LAST_MONTH)));
            assertEquals("2026-07-31", day.format(PPDateRange.getToDate(PPDateRange.DR_LAST_MONTH)));
            assertEquals("2026-07-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_THIS_QUARTER)));
            assertEquals("2026-09-30", day.format(PPDateRange.getToDate(PPDateRange.DR_THIS_QUARTER)));
            assertEquals("2025-01-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_LAST_YEAR)));
            assertEquals("2025-12-31", day.format(PPDateRange.getToDate(PPDateRange.DR_LAST_YEAR)));
        } finally {
            // Puts the shared now back to the real time even when an assertion fails, so other
            // tests do not inherit the fixed day.
            PPDateRange._setNow(Calendar.getInstance());
        }
    }

    @Test
    public void namedDateRangesOnTheLastDayOfALongMonth() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Now is set on the 31st, and the previous month has only 30 days, so last month must end
        // on the 30th; this quarter still spans months 4 to 6.
        PPDateRange._setNow(new GregorianCalendar(2026, Calendar.MAY, 31, 10, 0));
        try {
            assertEquals("2026-04-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_LAST_MONTH)));
            assertEquals("2026-04-30", day.format(PPDateRange.getToDate(PPDateRange.DR_LAST_MONTH)));
            assertEquals("2026-04-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_THIS_QUARTER)));
            assertEquals("2026-06-30", day.format(PPDateRange.getToDate(PPDateRange.DR_THIS_QUARTER)));
        } finally {
            PPDateRange._setNow(Calendar.getInstance());
        }
    }

    @Test
    public void nextYearAfterALeapYear() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The expected range is the full following calendar year, from January 1 to December 31.
        PPDateRange._setNow(new GregorianCalendar(2025, Calendar.MARCH, 15, 10, 0));
        try {
            assertEquals("2026-01-01", day.format(PPDateRange.getFromDate(PPDateRange.DR_NEXT_YEAR)));
            assertEquals("2026-12-31", day.format(PPDateRange.getToDate(PPDateRange.DR_NEXT_YEAR)));
        } finally {
            PPDateRange._setNow(Calendar.getInstance());
        }
    }

    @Test
    public void dateRangePanelsOpenAcrossMidnightAgree() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        try {
            PPDateRange first = new PPDateRange("dateRange1Ship");
            PPDateRange second = new PPDateRange("dateRange1Ship");
            // Both panels get the same fixed day through the instance setNow, so this month is
            // computed from that day rather than from the clock.
            first.setNow(yesterday);
            second.setNow(yesterday);
            first.getCboNamedFilter().setSelectedItemByText(PPDateRange.DR_THIS_MONTH);
            second.getCboNamedFilter().setSelectedItemByText(PPDateRange.DR_THIS_MONTH);
            // The panels must show the same first day, because both computed it from the same now.
            assertEquals(day.format(first.getDisplayedFromDate()), day.format(second.getDisplayedFromDate()));
        } finally {
            PPDateRange._setNow(Calendar.getInstance());
        }
    }

    @Test
    public void dateFilterWeekStartsOnTheLocalesFirstDay() {
        Locale locale = Locale.getDefault();
        // Switches to a locale whose weeks begin on Monday, so this week's first day must be a
        // Monday.
        Locale.setDefault(Locale.GERMANY);
        try {
            DateFilterPanel panel = new DateFilterPanel();
            panel.setNamedFilter(DateFilterPanel.DR_THIS_WEEK);
            Calendar from = Calendar.getInstance();
            from.setTime(panel.getFromDate());
            assertEquals(Calendar.MONDAY, from.get(Calendar.DAY_OF_WEEK));
            assertTrue(panel.isDatesValid());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void dateFilterStartsAtMidnight() {
        DateFilterPanel panel = new DateFilterPanel();
        // A time seven seconds past midnight is cut back to midnight of the same day.
        panel.setFromDate(new GregorianCalendar(2026, Calendar.MARCH, 10, 0, 0, 7).getTime());
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 10).getTime(), panel.getFromDate());
    }

    @Test
    public void requiredDateFilterRefusesEmptyDates() {
        DateFilterPanel panel = new DateFilterPanel();
        panel.setRequired(true);
        // With required set and both dates null, validateDates returns the message about the
        // starting date.
        panel.setDates(null, null);
        assertEquals("Please select a starting date", panel.validateDates());
    }

    @Test
    public void dateFilterTellsListenersOfAChosenRange() {
        DateFilterPanel panel = new DateFilterPanel();
        int[] events = {0};
        panel.addPropertyChangeListener(e -> events[0]++);
        // Choosing a named range fires exactly one property change, counted through the array the
        // listener closes over.
        panel.setNamedFilter(DateFilterPanel.DR_LAST_WEEK);
        assertEquals(1, events[0]);
    }

    @Test
    public void unreadableTimestampDefaultLeavesTheDateEmpty() {
        // When the text inside valueOf is not a timestamp, the default stays null and the error
        // names the parameter as "Ship Date".
        PPTimestamp panel = new PPTimestamp("ShipDate", "Timestamp.valueOf(tomorrow)");
        assertNull(panel.getParamDefault());
        assertEquals("Ship Date has an invalid date.\n", panel.getErrorMsg());
    }

    @Test
    public void timestampRangeReadsBothDefaults() {
        // Both defaults are read from their text: the 10:00 from time becomes 00:00:00 on its day,
        // and the 10:00 to time becomes 23:59:59, under names ending 1 and 2.
        PPTimestampRange panel = new PPTimestampRange("dateRange1Ship", "Timestamp.valueOf(2026-03-01 10:00:00)", "Timestamp.valueOf(2026-03-31 10:00:00)");
        assertEquals(Timestamp.valueOf("2026-03-01 00:00:00"), panel.getParamMap().get("dateRange1Ship"));
        assertEquals(Timestamp.valueOf("2026-03-31 23:59:59"), panel.getParamMap().get("dateRange2Ship"));
    }

    @Test
    public void autoDateRangeDefaultFieldKeepsTheRangeChoice() {
        // The field list pairs each column with its label; a default that names a label selects
        // that field, while the range stays DR_ALL with empty from and to values.
        PPDateRangeAuto panel = new PPDateRangeAuto("dateRange1Ship", "so.dateIssued,Date Issued,so.dateFirstShip,Date Shipped", "Date Shipped", null);
        assertEquals(Arrays.asList("Date Shipped", PPDateRangeAuto.DR_ALL, "", ""), panel.getValue());
    }

    @Test
    public void savedParameterValueSelectsByIdOrByText() {
        FBComboBox<NameRowData> comboBox = new FBComboBox<>();
        comboBox.addItem(new NameRowData(4, "Main Warehouse"));
        comboBox.addItem(new NameRowData(7, "Store"));

        // An "id:" prefix selects by ID, so 7 picks the second item; plain text matches the name
        // regardless of case, and null leaves the selection on 4.
        ParameterUtil.setSelectedValue(comboBox, "id:7");
        assertEquals(7, comboBox.getSelectedID());
        ParameterUtil.setSelectedValue(comboBox, "main warehouse");
        assertEquals(4, comboBox.getSelectedID());
        ParameterUtil.setSelectedValue(comboBox, null);
        assertEquals(4, comboBox.getSelectedID());
    }

    @Test
    public void requiredTextMustNotBeBlank() {
        boolean[] required = {true, false};
        // Name is required but holds only spaces, so it counts as blank; Description is optional.
        GenericStringPanel blankName = new GenericStringPanel(new String[] {"Name", "Description"}, new String[] {"  ", "x"}, required);
        assertFalse(blankName.isPanelValid());
        assertEquals("Name is required.", blankName.getErrorMessage());

        GenericStringPanel filled = new GenericStringPanel(new String[] {"Name", "Description"}, new String[] {" Colors ", ""}, required);
        assertTrue(filled.isPanelValid());
        // The value comes back with its surrounding spaces trimmed.
        assertEquals("Colors", filled.getValues()[0]);
    }

    /** The discount list's New button is for users who may edit discounts, not for those who may only view them. */
    @Test
    public void discountListOffersNewOnlyWithEditRights() throws Exception {
        try (StandInSession session = StandInSession.as("clerk")) {
            UserCredentialsImpl rights = (UserCredentialsImpl) session.eveManager.getUserCredentials();
            // View is granted first and Edit after it, so each dialog below is built under one
            // more right than the last.
            rights.addAccessRight("Discount-View");
            boolean[] shown = new boolean[2];
            session.onSwing(() -> shown[0] = newButtonShown(session));
            rights.addAccessRight("Discount-Edit");
            session.onSwing(() -> shown[1] = newButtonShown(session));
            assertFalse(shown[0]);
            assertTrue(shown[1]);
        }
    }

    private static boolean newButtonShown(StandInSession session) {
        // The dialog is disposed at once; its content pane is still searched by component name to
        // read the New button's visibility.
        DlgListSelection dialog = new DlgListSelection(session.frame, session.frame, "Select Discount", session.eveManager, DlgListSelection.DISCOUNT_LIST);
        dialog.dispose();
        for (Component c : dialog.getContentPane().getComponents()) {
            if ("ListSelectionNewBtn".equals(c.getName())) {
                return c.isVisible();
            }
        }
        // Reached only when no component carries that name, so a renamed button fails the test
        // instead of passing.
        throw new IllegalStateException("no New button");
    }
}
