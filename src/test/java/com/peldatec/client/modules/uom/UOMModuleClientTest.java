/*
 * Drives the unit-of-measure module through its Swing controls and server requests in a session
 * opened as admin. It checks that units and their conversions are saved, read back, converted in
 * both directions, refused when invalid and deleted. Three helpers hold the shared steps: newUnit
 * fills and saves a blank unit, convert adds a pair of opposite conversion rows to the unit on the
 * form and saves, and uom reads a unit straight from the server. Form work runs inside
 * session.onSwing blocks, while direct server requests are made from the test thread.
 */
package com.peldatec.client.modules.uom;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.common.swing.uom.panels.UOMSearchPanel;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import javax.swing.JCheckBox;

import org.junit.Test;

import standin.server.StandInSession;

/** The UOM module's jobs against the stand-in server: units, their conversions, delete. */
public class UOMModuleClientTest {

    /**
     * Clears the form and turns its controls on before the fields are set, so the save acts on a
     * blank unit rather than the one last loaded; every unit made here is saved as active.
     */
    private static void newUnit(UOMModuleClient module, String name, String code) {
        module.base.clear();
        module.enableControls(true);
        ((JCheckBox) field(module, "chkActive")).setSelected(true);
        ((FBTextField) field(module, "nameEdit")).setText(name);
        ((FBTextField) field(module, "codeEdit")).setText(code);
        // Nothing is returned: a refused save shows only in session.messages, which later
        // assertions read.
        click(module, "saveButton");
    }

    /** Converts this unit to the unit toId: 1 of this is multiply / factor of that. */
    private static void convert(UOMModuleClient module, int toId, double multiply, double factor) {
        // The to-row and the from-row carry the same pair with multiply and factor swapped, so
        // convert(module, 1, 12, 1) on Dozen stores Dozen to Each as 12 / 1 and Each to Dozen as 1
        // / 12; both rows go in before the single save.
        module.base.addToConversion(toId, multiply, factor, "", true);
        module.base.addFromConversion(toId, factor, multiply, "", true);
        click(module, "saveButton");
    }

    private static UOM uom(UOMModuleClient module, int id) {
        // Asks the server's UOM handler for getUom by ID and waits on sendAndWait for the reply,
        // so the unit read reflects the saves made before the call.
        EVEvent request = module.getEveManager().createRequest("UOM", "getUom");
        request.add("uomID", id);
        return (UOM) module.getEveManager().sendAndWait(request).getObject("uom");
    }

    @Test
    public void savesUnitsAndConvertsBothWays() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            // Activation runs on the Swing thread before any form work, since newUnit and convert
            // use the module's controls.
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // Each (ID 1) is one of the fixed units the server has; Dozen gets the next ID
                newUnit(module, "Dozen", "dz");
                // Dozen to Each as 12 / 1, so the conversions below work out as 3 dozen = 3 × 12 =
                // 36 each and 24 each = 24 / 12 = 2 dozen.
                convert(module, 1, 12, 1);
                // The messages are the failure text, so a refused save shows why Dozen has no
                // conversion row.
                assertEquals(session.messages.toString(), 1, module.base.getToConversions().size());
                // Loading Each after the save shows the reverse row was stored on the other unit
                // too, among Each's from-conversions.
                module.loadData(1);
                assertEquals("Each", module.base.getFPO().getName());
                assertEquals(1, module.base.getFromConversions().size());
                UOM each = uom(module, 1);
                // ID 7 is the one the test expects the server to give Dozen as the next unit after
                // the fixed ones.
                UOM dozen = uom(module, 7);
                assertEquals(new Quantity(36), new UOMQuantityImpl(new Quantity(3), dozen).getQuantity(each));
                assertEquals(new Quantity(2), new UOMQuantityImpl(new Quantity(24), each).getQuantity(dozen));
                // The static convertQty does the same 3 dozen to each conversion through the
                // server by unit IDs, from 7 to 1, and must also give 36.
                assertEquals(new Quantity(36), UOMModuleClient.convertQty(module.getEveManager(), new Quantity(3), 7, 1));
                module.loadData(7);
                // Yes is queued before the click because the delete confirmation opens while the
                // click runs.
                session.answer("Yes");
                click(module, "deleteButton");
                module.executeSearch();
                // After the delete and a fresh search the table holds as many rows as UOMConst has
                // values, that is the fixed units only.
                assertEquals(UOMConst.values().length, ((UOMSearchPanel) field(module, "pnlUOMSearch")).getSearchPanel().getTable().getRowCount());
                // Deleting Dozen also takes away the conversion row Each held toward it.
                assertTrue(uom(module, 1).getConversionList().isEmpty());
            });
        }
    }

    /** A unit a product is sold in is not deleted. */
    @Test
    public void aUnitAProductUsesIsNotDeleted() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            // Here the module is put into the session frame before activation; the Dozen unit and
            // its conversion to Each are then saved as in the first test.
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newUnit(module, "Dozen", "dz");
                convert(module, 1, 12, 1);
            });
            // The part and product are made by direct server requests from the test thread: an
            // inventory part EGG counted in Each, ID 1.
            PartFPO part = new PartFPO();
            part.setNum("EGG");
            part.setDescription("Egg");
            part.setTypeId(PartTypeConst.INVENTORY.getId());
            part.setUomId(1);
            EVEvent request = module.getEveManager().createRequest("Part", "updatePart");
            request.addObject(KeyConst.PART, part);
            // updatePart returns the saved part, whose new ID links the product to it.
            int partId = ((PartFPO) module.getEveManager().sendAndWait(request).getObject(KeyConst.PART)).getId();
            ProductFPO product = new ProductFPO();
            product.setNum("EGGS12");
            // The product is sold in Dozen, ID 7, which is what makes the later delete of Dozen
            // refused.
            product.setUomId(7);
            request = module.getEveManager().createRequest("Product", "updateProduct");
            request.addObject("Product", product);
            request.add("Part ID", partId);
            module.getEveManager().sendAndWait(request);
            session.onSwing(() -> {
                module.loadData(7);
                session.answer("Yes");
                click(module, "deleteButton");
            });
            // The refusal names the product that uses the unit, and Dozen can still be read from
            // the server by its ID.
            assertTrue(session.messages.toString(), session.messages.toString().contains("used by product EGGS12"));
            assertEquals("Dozen", uom(module, 7).getName());
        }
    }

    @Test
    public void refusesMissingNamesDuplicatesZeroAndCircularConversions() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // All saves here run on one form in order: a blank name and code, the name of the
                // fixed unit Each, the same name with another code, then a valid Dozen.
                newUnit(module, "", "");
                newUnit(module, "Each", "ea");
                newUnit(module, "Each", "ea2");
                newUnit(module, "Dozen", "dz");
                convert(module, 1, 12, 1);
                // Case is saved next, so the three convert calls all add rows to Case without
                // clearing the form.
                newUnit(module, "Case", "cs");
                // A multiply of 0 is refused as a zero factor; Case to Each as 144 is accepted.
                convert(module, 1, 0, 1);
                convert(module, 1, 144, 1);
                // Case to Dozen as 12 would close a loop, since Dozen already converts to Each and
                // Case now does too; the reply must mention circular.
                convert(module, 7, 12, 1);
                // The four refusals are checked only after every save, by searching the whole
                // collected message text.
                String messages = session.messages.toString();
                assertTrue(messages, messages.contains("You must specify a name and abbreviation for this UOM."));
                assertTrue(messages, messages.contains("Cannot create two units with the same name or code"));
                assertTrue(messages, messages.contains("A conversion needs a factor greater than zero."));
                assertTrue(messages, messages.contains("circular"));
            });
        }
    }

    /** Receiving's check of a quantity in a unit (by name) against the part's unit Each: a whole number of Each. */
    private static boolean convertsToEach(UOMModuleClient module, String name, String quantity) {
        // Asks the server's isConversionValid whether the quantity in the named unit comes to a
        // whole number of the unit with ID 1, and returns the reply's valid flag.
        EVEvent request = module.getEveManager().createRequest("UOM", "isConversionValid");
        request.add("uomID", 1);
        request.add("name", name);
        request.add("quantity", new Quantity(quantity));
        return module.getEveManager().sendAndWait(request).getBoolean("valid");
    }

    @Test
    public void aQuantityIsValidWhenItConvertsToWholeEaches() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newUnit(module, "Dozen", "dz");
                convert(module, 1, 12, 1);
            });
            // 2 dozen = 2 × 12 = 24 each, a whole number, so valid; 0.05 dozen = 0.6 each, so not.
            assertTrue(convertsToEach(module, "Dozen", "2"));
            assertFalse(convertsToEach(module, "Dozen", "0.05"));
        }
    }

    @Test
    public void newOpensTheWizardAtItsFirstStep() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            session.onSwing(module::activateModule);
            // Clicking New opens the creation wizard, whose first-step prompt reaches
            // session.messages.
            session.onSwing(() -> click(module, "newButton"));
            String messages = session.messages.toString();
            assertTrue(messages, messages.contains("The new UOM will measure:"));
        }
    }

    /** A quantity converted to its own unit stays as it is, though no conversion row joins a unit to itself. */
    @Test
    public void aUnitConvertsToItself() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UOMModuleClient module = session.module(UOMModuleClient.class);
            // Only the session's request manager is used, so the module is never activated or
            // shown; 3 converted from unit 1 to unit 1 must stay 3.
            assertEquals(new Quantity(3), UOMModuleClient.convertQty(module.getEveManager(), new Quantity(3), 1, 1));
        }
    }
}
