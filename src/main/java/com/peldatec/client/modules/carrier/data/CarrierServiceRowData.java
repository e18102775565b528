/*
 * Adapts one carrier service to an editable table row with name, code, active and read-only
 * columns. The four column objects are static, built once with indexes 0 to 3, and shared by
 * getRow, setValueAt, isCellEditable and both settings methods. Edits are written straight into
 * the wrapped service object, and the controller is flagged as modified.
 */
package com.peldatec.client.modules.carrier.data;

import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.jdc.util.ComponentController;

public class CarrierServiceRowData implements RowData
{
	private static int colCount;
	private static FBTableColumn colName;
	private static FBTableColumn colCode;
	private static FBTableColumn colActive;
	private static FBTableColumn colReadOnly;

	private CarrierServiceFpo carrierService;
	private ComponentController controller;

	static
	{
		init();
	}

	private static void init()
	{
		// Indexes follow creation order through post-increment, and colCount ends at 4, the row
		// length. Only Read Only is created as not editable.
		colCount = 0;
		colName = new FBTableColumn(colCount++, "Name", String.class, 250, "", FBTableColumnEditable.ON_CLICK, false, true);
		colCode = new FBTableColumn(colCount++, "Code", String.class, 50, "", FBTableColumnEditable.ON_CLICK, false, false);
		colActive = new FBTableColumn(colCount++, "Active", Boolean.class, 25, "", FBTableColumnEditable.ON_CLICK, false, false);
		colReadOnly = new FBTableColumn(colCount++, "Read Only", Boolean.class, 25, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	}

	/**
	 * No controller is stored here, so rows built this way must not receive setValueAt on the
	 * name, code or active column, which calls the controller.
	 */
	public CarrierServiceRowData(CarrierServiceFpo carrierService)
	{
		this.carrierService = carrierService;
	}

	public CarrierServiceRowData(CarrierServiceFpo carrierService, ComponentController controller)
	{
		this.carrierService = carrierService;
		this.controller = controller;
	}

	@Override
	public int getID()
	{
		return carrierService.getId();
	}

	@Override
	public String getValue()
	{
		return carrierService.getName();
	}

	public String getCode()
	{
		return carrierService.getCode();
	}

	public CarrierServiceFpo getData()
	{
		return carrierService;
	}

	public Object[] getRow()
	{
		Object[] row = new Object[colCount];
		row[colName.getColIndex()] = carrierService.getName();
		row[colCode.getColIndex()] = carrierService.getCode();
		// The flags are put in as Boolean values, matching the Boolean.class type of those
		// columns.
		row[colActive.getColIndex()] = carrierService.isActiveFlag();
		row[colReadOnly.getColIndex()] = (carrierService.isReadOnly());
		return row;
	}

	public void setValueAt(int columnID, Object value)
	{
		// Each edit casts value to its column's type and marks the controller modified; any other
		// column id, including Read Only, is ignored.
		if(columnID == colName.getColIndex())
		{
			carrierService.setName((String) value);
			controller.setModified(true);
		}
		else if(columnID == colCode.getColIndex())
		{
			carrierService.setCode((String) value);
			controller.setModified(true);
		}
		else if(columnID == colActive.getColIndex())
		{

			carrierService.setActiveFlag((Boolean) value);
			controller.setModified(true);
		}
	}

	public boolean isCellEditable(int columnID)
	{
		// A cell is editable only if it is not in the Read Only column and the service itself is
		// not read-only, so a read-only service locks its whole row.
		return colReadOnly.getColIndex() != columnID && !carrierService.isReadOnly();
	}

	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		settings.addColumn(colCode);
		settings.addColumn(colActive);
		settings.addColumn(colReadOnly);
		return settings;
	}

	/**
	 * Hides the active and read-only columns on copies of those columns, so the shared static
	 * column objects used by getSettings keep their state.
	 */
	public static FBTableColumnSettings getCboSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		FBTableColumn cboActive = colActive.cloneColumn();
		FBTableColumn cboReadOnly = colReadOnly.cloneColumn();
		cboActive.setHidden(true);
		cboReadOnly.setHidden(true);

		// Name and code stay visible and unchanged, so the originals are added directly.
		settings.addColumn(colName);
		settings.addColumn(colCode);
		settings.addColumn(cboActive);
		settings.addColumn(cboReadOnly);
		return settings;
	}

}
