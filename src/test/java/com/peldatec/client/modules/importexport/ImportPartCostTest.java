/*
 * Drives ImportManager and ExportManager over one temporary CSV file against a StandInSession
 * seeded with two parts, and reads costs back through InventoryStock. The importing helper
 * rewrites the file and readies a manager of type ImportPartCost; each test then executes it and
 * checks either the saved average costs or the error message. The template helper asks the server
 * for the header rows of an import or export type. One test feeds those rows back into an import
 * and compares the import and export templates.
 */
package com.peldatec.client.modules.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.importexport.impl.IEUtil;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.data.part.ImportManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.StringRowData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * The CSV import (menu Import..., the import wizard's manager) against the stand-in: the part cost
 * import saves each line's cost, and a line naming no part is refused and nothing is saved; the part
 * cost export writes each part's cost; the templates (Prepare Data's Export Template) are the header
 * lines those imports and exports use.
 */
public class ImportPartCostTest {

    private StandInSession session;
    private File file;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Parts 1 and 2 are numbered B201 and B202; the CSV lines name them by number and
        // averageCost reads them by these IDs.
        for (int id = 1; id <= 2; id++) {
            session.server.getStore().put(CacheListType.PART.name(), id, new PartSearchImpl(id, "B20" + id, "Bolt " + id,
                    10, "ea", 1, true, false, "", false, false, false));
        }
        // One file serves every import and export of a test, and each write replaces its whole
        // contents.
        file = File.createTempFile("partcost", ".csv");
        file.deleteOnExit();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Writes the lines as the whole file, then sets type, file name and data file in that order;
     * setDataFile must answer true or the test stops before execute.
     */
    private ImportManager importing(String... lines) throws Exception {
        Files.write(file.toPath(), List.of(lines));
        ImportManager manager = new ImportManager(session.eveManager);
        manager.setType("ImportPartCost");
        manager.setFilename(file.getPath());
        assertTrue(manager.setDataFile(file));
        return manager;
    }

    @Test
    public void importSavesTheCostOfEachLine() throws Exception {
        // The lower-case b202 and the quoted "3" are still read as B202 and 3, so the part number
        // match ignores case and a quoted cost is accepted.
        ImportManager manager = importing("PartNumber,Cost", "B201,1.25", "b202,\"3\"");
        assertTrue(manager.getErrorMessage(), manager.execute());
        InventoryStock stock = new InventoryStock(session.server.getStore());
        assertEquals(new Money("1.25"), stock.averageCost(1));
        assertEquals(new Money("3"), stock.averageCost(2));
    }

    /** The export (menu Export...) of part costs writes the file the import reads back. */
    @Test
    public void exportWritesEachPartsCost() throws Exception {
        // Only B201 gets a cost, so B202 exports as 0.00; the export then overwrites the file the
        // import just read.
        importing("PartNumber,Cost", "B201,1.25").execute();
        ExportManager manager = new ExportManager(session.eveManager);
        manager.setType("ExportPartCost");
        manager.setFilename(file.getPath());
        assertTrue(manager.getErrorMessage(), manager.execute());
        assertEquals(List.of("PartNumber,Cost", "B201,1.25", "B202,0.00"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void aBadLineIsRefusedAndNothingSaved() throws Exception {
        ImportManager manager = importing("PartNumber,Cost", "B201,1.25", "X9,2");
        assertFalse(manager.execute());
        assertEquals("Line 3: there is no part with the number \"X9\".", manager.getErrorMessage());
        // B201's valid line, which comes before the bad one, was not saved either: the import
        // checks every line before it saves any.
        assertEquals(Money.moneyZero, new InventoryStock(session.server.getStore()).averageCost(1));

        manager = importing("PartNumber,Cost", "B201,cheap");
        assertFalse(manager.execute());
        // A cost that is not a number is refused the same way, naming both its line and its part.
        assertEquals("Line 2: the cost of B201 is not a number.", manager.getErrorMessage());
    }

    /** The rows the Export Template button writes for the type (of the import or the export list). */
    private List<String> template(String type, boolean isImport) {
        EVEvent request = session.eveManager.createRequest("Part", "exportHeaderInfo");
        // The type ID is looked up by bean name in either the import list or the export list, so
        // the bean name must exist in the list chosen by isImport.
        request.add(KeyConst.EXPORT_TYPE, IEUtil.getIETypeIDByBeanName(type, IEUtil.getImportExportList(isImport ? "Import" : "Export", false, false)));
        request.add(KeyConst.IS_IMPORT, isImport);
        List<String> lines = new ArrayList<>();
        for (StringRowData row : session.eveManager.sendAndWait(request).getList(KeyConst.EXPORT_DATA, StringRowData.class)) {
            lines.add(row.toString());
        }
        return lines;
    }

    @Test
    public void templatesAreTheHeaderLinesTheImportAndExportsUse() throws Exception {
        List<String> template = template("ImportPartCost", true);
        List<String> lines = new ArrayList<>(template);
        lines.add("B201,4.50");
        // A file made of the template's rows plus one data line must import, which shows the
        // template's header is what ImportPartCost reads.
        assertTrue(importing(lines.toArray(new String[0])).execute());
        assertEquals(new Money("4.50"), new InventoryStock(session.server.getStore()).averageCost(1));
        // The export template must equal the import template line for line, so an exported cost
        // file can be imported again.
        assertEquals(template, template("ExportPartCost", false));
    }
}
