/*
 * Gathers the export options through setters, then execute sends one EXPORT_PART_INFO request with
 * the chosen type, the order, shipment and BOM ID arrays, the vendors and the include flags. It
 * writes each returned row's text as one line of the file. A failure returns false and leaves its
 * reason in getErrorMessage: either the server's error text or a write error naming the file.
 */
package com.peldatec.common.data.part;

import com.dortevia.importexport.impl.IEBaseImpl;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The part export wizard's work: asks the server for the chosen export type's rows, limited to
 * the orders, shipments, BOMs or vendors chosen, and writes them to the file one a line.
 */
public class ExportManager extends ImportExportManager {

	/**
	 * Custom fields are included unless turned off. The other flags start false, and the ID arrays
	 * and vendor list start null.
	 */
	private boolean includeCustomFields = true;
	private boolean includeAllParts;
	private boolean includeInactiveParts;
	private ArrayList vendors;
	private int[] poIds;
	private int[] soIds;
	private int[] shipIds;
	private int[] bomIds;

	public ExportManager(EVEManager eveManager) {
		super(eveManager, "Export");
	}

	/**
	 * The highest export type ID, or -1 when the list holds no types.
	 */
	public int getMaxExports() {
		return getMaxType();
	}

	public IEBaseImpl getExportImpl(String beanName) {
		return getImpl(beanName);
	}

	/** The file chosen, else the type's default file name ("" while neither is known). */
	@Override
	public String getFilename() {
		// The type's default name is used only while no file was set. A type with no matching
		// implementation class still yields the empty name.
		if (Util.isEmpty(super.getFilename())) {
			IEBaseImpl export = getExportImpl(getTypeName());
			if (export != null) {
				return export.getDefaultExportFilename();
			}
		}
		return super.getFilename();
	}

	public boolean execute() {
		// The ID arrays are added even while null, but the vendor list is added only once set.
		EVEvent request = getEveManager().createRequest(MethodConst.EXPORT_PART_INFO);
		request.add(KeyConst.EXPORT_TYPE, getType());
		request.add("po ID", poIds);
		request.add("so ID", soIds);
		request.add("ship ID", shipIds);
		request.add("bom ID", bomIds);
		if (vendors != null) {
			request.addList(KeyConst.VENDOR_LIST, vendors);
		}
		request.add("include all", includeAllParts);
		request.add(KeyConst.SHOW_INACTIVE, includeInactiveParts);
		request.add(KeyConst.CUSTOM_FIELDS, includeCustomFields);
		EVEvent response = getEveManager().sendAndWait(request);
		// A refused reply stops here before any file is opened, and isSuccess has already kept the
		// server's error text.
		if (!isSuccess(response)) {
			return false;
		}
		List<StringRowData> exportData = response.getList(KeyConst.EXPORT_DATA, StringRowData.class);
		// FileWriter replaces the file's contents rather than appending, and try-with-resources
		// closes the writer on success and on error.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(getFilename()))) {
			for (StringRowData row : exportData) {
				writer.write(row.toString());
				writer.newLine();
			}
		} catch (IOException e) {
			setErrorMessage("Unable to write " + getFilename() + ": " + e.getMessage());
			return false;
		}
		return true;
	}

	public void setIncludeCustomFields(boolean includeCustomFields) {
		this.includeCustomFields = includeCustomFields;
	}

	public void setIncludeAllParts(boolean includeAllParts) {
		this.includeAllParts = includeAllParts;
	}

	public void setIncludeInactiveParts(boolean includeInactiveParts) {
		this.includeInactiveParts = includeInactiveParts;
	}

	public void setVendors(ArrayList vendors) {
		this.vendors = vendors;
	}

	public void setPoIds(int[] poIds) {
		this.poIds = poIds;
	}

	public void setSoIds(int[] soIds) {
		this.soIds = soIds;
	}

	public void setShipIds(int[] shipIds) {
		this.shipIds = shipIds;
	}

	public void setBomIds(int[] bomIds) {
		this.bomIds = bomIds;
	}
}
