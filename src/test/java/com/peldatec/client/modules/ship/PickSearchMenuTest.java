package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;

import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.common.swing.pick.panels.PickSearchPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/** The pick list's right-click menu, against the stand-in server. */
public class PickSearchMenuTest {

    private StandInSession session;
    private PickShipData data;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
        session.eveManager.getCacheFBData().registerList();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** With the list sorted, a right click selects the pick shown under the pointer, which the menu acts on. */
    @Test
    public void aRightClickInTheSortedListSelectsThePickUnderThePointer() throws Exception {
        data.stock(10);
        data.issuedOrder(1);
        data.issuedOrder(1);
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.executeSearch();
            PickSearchPanel search = field(module, "pnlPickSearch");
            JTable table = search.getPagedSearchPanel().getTable();
            // by pick number (model column 1), the other way from the order the server sent
            table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(1, SortOrder.DESCENDING)));
            assertEquals(1, table.convertRowIndexToModel(0));

            Rectangle cell = table.getCellRect(0, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            assertEquals(table.getValueAt(0, table.convertColumnIndexToView(1)).toString(),
                    search.getSelectedRowsData().get(0).getPick().getPickNum());
        });
    }
}
