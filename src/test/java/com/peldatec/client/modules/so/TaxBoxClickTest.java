/*
 * Opens a new order in the sales order module with one taxable misc line, then sends a full press,
 * release and click to the centre of that line's Tax cell. It checks that the box is unticked in
 * both the line's data and the table, and that the selected row and the lead column stay on that
 * cell. All of this runs in one onSwing block, so the events and the checks see the same table.
 */
package com.peldatec.client.modules.so;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.table.FBTable;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jidesoft.grid.CellEditorManager;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Quantity;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The Tax box of a line of an estimate: the module reloads its lines on the press of a click in the
 * Tax column, so the click ticks the box at the press, and the Tax cell stays the one Space edits.
 */
public class TaxBoxClickTest {

    @Test
    public void aClickOnAnEstimateLinesTaxBoxUnticksItAndLeavesSpaceOnIt() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // This registers the library's default cell editors, which the table's editing relies
            // on.
            CellEditorManager.initDefaultEditor(); // as the client at its start
            SOModuleClient module = session.module(SOModuleClient.class);
            // The cache is registered before the module starts using it.
            session.eveManager.getCacheFBData().registerList();
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                click(module, "btnNew");
                SO so = field(module, "so");
                SOItem line = so.createSOItem();
                line.setType(SOItemTypeConst.MISC_SALE);
                line.getSalesOrderItemFPO().setDescription("Widget");
                line.getSalesOrderItemFPO().setUomId(UOMConst.EACH.getId());
                line.setQuantity(new Quantity(1));
                // The line starts taxable, so a single toggle must leave it false.
                line.setTaxableFlag(true);
                try {
                    so.addItem(line);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // The table is rebuilt from the order so that the new line is row 0.
                module.populateItemsTable();
                FBTable table = field(module, "soItemsTable");
                // The tax column's model index is mapped to its view index because getCellRect and
                // getValueAt take view indices.
                int tax = table.convertColumnIndexToView(SOItemRowData.getTaxIndex());
                Rectangle cell = table.getCellRect(0, tax, false);
                // The events are sent in the order a real click produces them, with the
                // button-down mask only on the press, since no button is down after the release.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                            cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
                }
                assertFalse(line.getSalesOrderItemFPO().isTaxableFlag());
                // The table's value for the cell must match the line's data after the toggle.
                assertEquals(Boolean.FALSE, table.getValueAt(0, tax));
                // The lead column of the selection is the Tax column, so a Space press would act
                // on that cell.
                assertEquals(tax, table.getColumnModel().getSelectionModel().getLeadSelectionIndex());
                assertTrue(table.isRowSelected(0));
            });
        }
    }
}
