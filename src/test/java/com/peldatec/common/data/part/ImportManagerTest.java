/*
 * Checks ImportManager's count of data lines in a CSV file, and that every import and export type
 * has an instruction page among the class path resources.
 */
package com.peldatec.common.data.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ImportManagerTest {

	@Test
	public void entriesAreTheNonEmptyLinesAfterTheHeader() throws Exception {
		ImportManager manager = new ImportManager(null);
		File file = File.createTempFile("import", ".csv");
		file.deleteOnExit();
		// A header, one line whose quoted cost holds a comma, a blank line and one more line: the
		// count is 2, so neither the header nor the blank line is an entry.
		Files.write(file.toPath(), Arrays.asList("PartNumber,Cost", "A1,\"1,50\"", "", "B2,3"));
		assertTrue(manager.setDataFile(file));
		assertEquals(2, manager.getNumOfEntries());

		Files.write(file.toPath(), Arrays.asList("", " "));
		// A file of blank lines only is refused, and the count of 2 from the earlier file stays.
		assertFalse(manager.setDataFile(file));
		assertEquals(2, manager.getNumOfEntries());
	}

	/** Each import and export type the File menu offers has its instruction page. */
	@Test
	public void eachTypeHasItsInstructionPage() {
		for (ImportExportManager manager : new ImportExportManager[] {new ImportManager(null), new ExportManager(null)}) {
			for (Object type : manager.getTypes().toArray()) {
				manager.setType((String) type);
				// The page name is resolved through this class's getResource, and the type's name
				// is the failure message.
				assertNotNull(type.toString(), getClass().getResource(manager.getInstructionFilename()));
			}
		}
	}
}
