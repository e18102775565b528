/*
 * Drives the carrier module through its Swing fields and buttons, which the shared click and field
 * helpers look up by field name. The tests then check the search table's row count and the
 * session's recorded messages. One test saves two carriers, narrows the search by name, reopens
 * one carrier, removes a service and deletes the carrier. The others check that deleting a service
 * marks the carrier modified, that empty or colon-containing names are refused, and that a carrier
 * a stored sales order uses cannot be deleted. Each test activates the module and then runs its UI
 * steps inside session.onSwing.
 */
package com.peldatec.client.modules.carrier;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.panels.CarrierSearchPanel;
import com.peldatec.common.data.so.SO;

import org.junit.Test;

import standin.server.StandInSession;

/** The carrier module's jobs against the stand-in server. */
public class CarrierModuleClientTest {

    /**
     * Fills in a new carrier the way a user would: New, then the name, then one service row per
     * given name, then Save. With no service names, the carrier is saved without service rows. It
     * is called inside session.onSwing, where the components are touched.
     */
    private static void newCarrier(CarrierModuleClient module, String name, String... services) {
        click(module, "newButton");
        ((FBTextField) field(module, "nameTextField")).setText(name);
        FBTableModel<CarrierServiceRowData> model = field(module, "mdlService");
        for (String service : services) {
            CarrierServiceFpo fpo = new CarrierServiceFpo();
            fpo.setName(service);
            model.addRow(new CarrierServiceRowData(fpo, module.getController()));
        }
        click(module, "saveButton");
    }

    /**
     * Counts the rows the carrier search panel's table shows at the moment, which are the results
     * of the last search.
     */
    private static int rows(CarrierModuleClient module) {
        CarrierSearchPanel search = field(module, "carrierSearchPanel1");
        return search.getPagedSearchPanel().getTable().getRowCount();
    }

    @Test
    public void savesWithServicesSearchesOpensAndDeletes() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CarrierModuleClient module = session.module(CarrierModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newCarrier(module, "Fast Freight", "Ground", "Overnight");
                newCarrier(module, "Slow Boat");
                // The message list is the failure text, so any refusal shown during the two saves
                // appears in the assertion output.
                assertEquals(session.messages.toString(), 2, rows(module));
                CarrierSearchPanel search = field(module, "carrierSearchPanel1");
                ((FBTextField) field(search, "nameSearchTextField")).setText("fast");
                module.executeSearch();
                assertEquals(1, rows(module));
                // Opens carrier ID 1, the one with two services, as the next check confirms.
                module.loadData(1);
                FBTableModel<CarrierServiceRowData> services = field(module, "mdlService");
                assertEquals(2, services.getTableData().size());
                // Removes the first service row by its ID. After the save and reload, the
                // remaining service is Overnight, so Ground was the row removed.
                services.deleteTableRowByID(services.getTableData().get(0).getID());
                click(module, "saveButton");
                module.loadData(1);
                assertEquals("Overnight", services.getTableData().get(0).getValue());
                // The answer is queued before the click so that the delete confirmation receives
                // Yes.
                session.answer("Yes");
                click(module, "deleteButton");
                module.executeSearch();
                assertEquals(0, rows(module));
            });
        }
    }

    /** A service deleted from the table marks the carrier changed, so the save prompt keeps the deletion. */
    @Test
    public void aDeletedServiceMarksTheCarrierChanged() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CarrierModuleClient module = session.module(CarrierModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newCarrier(module, "Fast Freight", "Ground", "Overnight");
                module.loadData(1);
                // Right after loading, the controller reports no change, so the later true can
                // only come from the service deletion.
                assertFalse(module.getController().isModified());
                FBTableModel<CarrierServiceRowData> services = field(module, "mdlService");
                // The delete-service button acts on the selected row, so the row is selected
                // before the button is clicked.
                services.setSelectedRowIndex(0);
                session.answer("Yes");
                click(module, "btnDeleteService");
                assertEquals(1, services.getTableData().size());
                assertTrue(module.getController().isModified());
            });
        }
    }

    @Test
    public void refusesAnEmptyOrColonName() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CarrierModuleClient module = session.module(CarrierModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // Both saves are refused, so both messages are expected and the search table stays
                // empty.
                newCarrier(module, "");
                newCarrier(module, "A:B");
                assertTrue(session.messages.toString(), session.messages.toString().contains("You must provide a name for the carrier."));
                assertTrue(session.messages.toString().contains("Carrier names can not contain a :"));
                assertEquals(0, rows(module));
            });
        }
    }

    @Test
    public void refusesDeletingACarrierASalesOrderUses() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CarrierModuleClient module = session.module(CarrierModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            // A sales order numbered 1001 that points at carrier ID 1 is put directly into the
            // server store under SO_DETAILS. This makes the carrier saved below, which is expected
            // to get ID 1, a carrier in use.
            SO order = new SO(session.eveManager);
            order.getSoFpo().setCarrierId(1);
            order.getSoFpo().setNum("1001");
            session.server.getStore().put("SO_DETAILS", 1, order);
            session.onSwing(() -> {
                newCarrier(module, "Fast Freight");
                session.answer("Yes");
                click(module, "deleteButton");
                assertTrue(session.messages.toString(), session.messages.toString().contains("This carrier is used by sales order 1001 and cannot be deleted."));
                // The refused delete leaves the carrier in the search results.
                assertEquals(1, rows(module));
            });
        }
    }
}
