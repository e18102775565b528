package com.peldatec.common.data.part;

import com.dortevia.importexport.impl.IEBaseImpl;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The part import wizard's work: reads the chosen CSV file (a header line, then one entry a
 * line) and sends its rows to the server as the chosen import type.
 */
public class ImportManager extends ImportExportManager {

	private List<StringRowData> rows = new ArrayList<StringRowData>();
	private boolean deleteImportedFile;
	private int locationId;

	public ImportManager(EVEManager eveManager) {
		super(eveManager, "Import");
	}

	public EVEManager getEVEManager() {
		return getEveManager();
	}

	public int getMaxImports() {
		return getMaxType();
	}

	public IEBaseImpl getImportImpl(String beanName) {
		return getImpl(beanName);
	}

	/**
	 * Reads the file's non-empty lines as comma-separated rows; false, with the reason kept, when
	 * it cannot be read or holds no line.
	 */
	public boolean setDataFile(File dataFile) {
		List<StringRowData> read = new ArrayList<StringRowData>();
		try {
			for (String line : Files.readAllLines(dataFile.toPath())) {
				if (!line.trim().isEmpty()) {
					read.add(new StringRowData(line, ','));
				}
			}
		} catch (IOException e) {
			setErrorMessage("Unable to read " + dataFile.getPath() + ": " + e.getMessage());
			return false;
		}
		if (read.isEmpty()) {
			setErrorMessage("The file " + dataFile.getPath() + " is empty.");
			return false;
		}
		rows = read;
		return true;
	}

	/** The entries read: the rows after the header line. */
	public int getNumOfEntries() {
		return Math.max(rows.size() - 1, 0);
	}

	/**
	 * Sends the rows to the server; on success the file is deleted when the user asked for it.
	 * The request name is this project's (no MethodConst pair fits).
	 */
	public boolean execute() {
		EVEvent request = getEveManager().createRequest("Part", "importPartInfo");
		request.add(KeyConst.IMPORT_TYPE, getType());
		request.addList(KeyConst.EXPORT_DATA, rows);
		if (locationId > 0) {
			request.add(KeyConst.DEFAULT_LOCATION_ID, locationId);
		}
		if (!isSuccess(getEveManager().sendAndWait(request))) {
			return false;
		}
		if (deleteImportedFile && !new File(getFilename()).delete()) {
			setErrorMessage("The import was done, but the file " + getFilename() + " could not be deleted.");
			return false;
		}
		return true;
	}

	public void setDeleteImportedFile(boolean deleteImportedFile) {
		this.deleteImportedFile = deleteImportedFile;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
}
