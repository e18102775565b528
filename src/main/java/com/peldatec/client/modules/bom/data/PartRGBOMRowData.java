/*
 * Shows one read-only row per BOM that uses a part, drawn from a PartBOMTable record: a BOM link,
 * descriptions, item group, quantity, UOM, type and active flag. A static block loads the bom
 * bundle and builds eight columns indexed 0 to 7, and getSettings registers them in that same
 * order. Unlike PartFGBOMRowData, getRow fills its array by position, and setValueAt discards
 * every write.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.PartBOMTable;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ResourceBundle;

public class PartRGBOMRowData implements RowData {

	public static String TABLE_NAME;
	protected static int colCount;
	protected static FBTableColumn colBomNum;
	protected static FBTableColumn colBomDesc;
	protected static FBTableColumn colDesc;
	protected static FBTableColumn colOption;
	protected static FBTableColumn colQuantity;
	protected static FBTableColumn colUOM;
	protected static FBTableColumn colBomType;
	protected static FBTableColumn colActive;
	private static ResourceBundle bundle;
	static {
		init();
	}
	private PartBOMTable bom;
	private ClientModule clientModule;

	public PartRGBOMRowData(PartBOMTable bom, ClientModule clientModule) {
		this.bom = bom ;
		this.clientModule= clientModule;
	}

	/**
	 * TABLE_NAME has no initializer and is set only here, so it gets its value when the static
	 * block runs at class load.
	 */
	protected static void init() {
		TABLE_NAME = "PartRgBomTable";
		bundle = ResourceBundle.getBundle("bom");
		colCount = 0;
		colBomNum = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colBOMNum"),FBLink.class,75,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colBomDesc = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colBOMDesc"),String.class,200,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colDesc = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colDesc"),String.class,200,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		// This column is filled from the record's getItemGroup value.
		colOption = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colOption"),String.class,35,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colQuantity = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colQuantity"),Quantity.class,35,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colUOM = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colUOM"),String.class,35,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colBomType = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colType"),String.class,35,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colActive = new FBTableColumn(colCount++,bundle.getString("PartRGBOMRowData.colActive"),Boolean.class,15,"",FBTableColumnEditable.NOT_EDITABLE,false,false);

	}





	@Override
	public int getID() {
		return bom.getId();
	}

	/**
	 * Values are listed in the order init created the columns, from the BOM link at 0 to the
	 * active flag at 7. Moving a column in init means moving its value here too, since no
	 * getColIndex lookup is used.
	 */
	public Object[] getRow() {
		return new Object [] { new BOMLink(bom.getBomNum(),bom.getBomID(),clientModule),bom.getBomDesc(),bom.getItemDesc(),bom.getItemGroup(),bom.getItemQty(),bom.getItemUOM(),bom.getItemType(),bom.isActiveBOM()};
	}

	@Override
	public String getValue() {
		return bom.getItemDesc();
	}

	/**
	 * Discards every write; all eight columns are NOT_EDITABLE.
	 */
	public void setValueAt(int columnID, Object value) {


	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Registers the columns in index order, matching the slots in getRow.
	 */
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
		settings.addColumn(colBomNum);
		settings.addColumn(colBomDesc);
		settings.addColumn(colDesc);
		settings.addColumn(colOption);
        settings.addColumn(colQuantity);
        settings.addColumn(colUOM);
        settings.addColumn(colBomType);
		settings.addColumn(colActive);
		return settings;
	}


}
