/*
 * Shows one row per BOM that uses a part, drawn from a PartBOMTable record, with a link to the
 * BOM, the item's details and a default checkbox. A static block loads the bom bundle and builds
 * eight columns indexed 0 to 7. getRow fills each cell by its column's index, so reordering init
 * does not break it. The only change a row accepts is toggling the default flag, which is limited
 * to active BOMs and marks the module's controller as modified.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.PartBOMTable;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataSingleCheck;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ResourceBundle;

public class PartFGBOMRowData implements RowData, RowDataSingleCheck {

	public static String TABLE_NAME = "PartFgBomTable";
	protected static int colCount;
	protected static FBTableColumn colDefault;
	protected static FBTableColumn colBOMNum;
	protected static FBTableColumn colBOMDesc;
	protected static FBTableColumn colItemDesc;
	private static ResourceBundle bundle;
	static {
		init();
	}
	private PartBOMTable bom;
	private ClientModule clientModule;


    /**
     * These four fields are declared after the static block and have no initializer, so the values
     * init assigns to them survive. Giving any of them an initializer would overwrite init's value
     * once class setup reaches that line.
     */
    private static FBTableColumn colQuantity;

	private static FBTableColumn colItemUOM;

	private static FBTableColumn colType;

	private static FBTableColumn colActive;
	
	public PartFGBOMRowData(PartBOMTable bom, ClientModule clientModule) {
		this.bom = bom ;
		this.clientModule =clientModule;		
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("bom");
		TABLE_NAME = "PartFgBomTable";
		colCount = 0;
		// colDefault must stay first, because setValueAt and getSingleCheckColumn refer to it by
		// the literal index 0.
		colDefault = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colDefault"),Boolean.class,15,"",FBTableColumnEditable.ON_CLICK,false,true);
		colBOMNum = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colBOMNum"),FBLink.class,75,"",FBTableColumnEditable.NOT_EDITABLE,false,true);
		colBOMDesc = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colBOMDesc"),String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colItemDesc = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colDesc"),String.class,200,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colQuantity = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colQuantity"),Quantity.class,35,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colItemUOM = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colUOM"),String.class,35,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
		colType = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colType"),String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
		colActive = new FBTableColumn(colCount++,bundle.getString("PartFGBOMRowData.colActive"),Boolean.class,15,"",FBTableColumnEditable.NOT_EDITABLE,false,false);

	}
	public PartBOMTable getBom() {
		return bom;
	}




	@Override
	public int getID() {
		return bom.getId();
	}

	public Object[] getRow() {
		Object [] values = new Object[colCount];
		values[colDefault.getColIndex()] = bom.isPartDefault();
		values[colBOMNum.getColIndex()] = new BOMLink(bom.getBomNum(),bom.getBomID(),clientModule);
		values[colBOMDesc.getColIndex()] = bom.getBomDesc();
		values[colItemDesc.getColIndex()] = bom.getItemDesc();
		values[colQuantity.getColIndex()] = bom.getItemQty();
		values[colItemUOM.getColIndex()] = bom.getItemUOM();
		values[colType.getColIndex()] = bom.getItemType();
		values[colActive.getColIndex()] = bom.isActiveBOM();


		return values;
	}

	@Override
	public String getValue() {
		return bom.getItemDesc();
	}

	/**
	 * Column 0 is the default checkbox, and writes to any other column do nothing. For an inactive
	 * BOM the click is dropped before the controller is touched, so nothing changes and nothing is
	 * flagged as modified.
	 */
	public void setValueAt(int columnID, Object value) {
		// only the default column is editable, and only for active BOMs
		if( columnID == 0 )
		{
			if( !bom.isActiveBOM() )
				return;
			// Flags the module as modified before the value is stored; the cast expects the
			// checkbox to supply a Boolean.
			clientModule.getController().setModified(true);
			bom.setPartDefault( (Boolean)value );
		}

	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Returns 0, the index of colDefault; isRequiredOne below returns false.
	 */
	public int getSingleCheckColumn() {
		return 0;
	}

	public boolean isRequiredOne() {
		return false;
	}
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
		settings.addColumn(colDefault);
		settings.addColumn(colBOMNum);
		settings.addColumn(colBOMDesc);
		settings.addColumn(colItemDesc);
        settings.addColumn(colQuantity);
        settings.addColumn(colItemUOM);
        settings.addColumn(colType);
		settings.addColumn(colActive);
		return settings;
	}


}
