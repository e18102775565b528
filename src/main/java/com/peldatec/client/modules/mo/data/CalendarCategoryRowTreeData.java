/*
 * Presents a calendar category as a read-only tree row with two columns, its name and its color.
 * The column definitions are static and built once when the class loads, then shared by every row
 * and by getSettings. Each row converts the category's hex color once, in its constructor.
 */
package com.peldatec.client.modules.mo.data;

import com.dortevia.fbdata.misc.CalCategoryFpo;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.awt.Color;

public class CalendarCategoryRowTreeData implements RowTreeData {
	
	/**
	 * Incremented as init assigns each column its index, so it ends at 2 and sizes the array built
	 * in getRow.
	 */
	protected static int colCount;
	protected static FBTableColumn colName; 
	protected static FBTableColumn colColor;
	
	
	static {
		init();
	}
	
	private CalCategoryFpo calCategory;
	private Color catColor;
	
	public CalendarCategoryRowTreeData( CalCategoryFpo calCategory ) {
		this.calCategory = calCategory;
		catColor = getColorFromHex(calCategory.getColor());
	}
	
	private static void init(){
		colCount = 0;		
		colName = new FBTableColumn( colCount++,"Category", String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, true );
		colColor = new FBTableColumn( colCount++,"Color", Color.class, 10, "", FBTableColumnEditable.NOT_EDITABLE, false, false );													
	}

	@Override
	public int getParentID() {
		// A category with no parent id reports 0.
		if (calCategory.getParentID()== null) {
			return 0;
		} else {
			return calCategory.getParentID();
		}
	}
	
	@Override
	public int getID(){
		return this.calCategory.getId();
	}
	
	public boolean isReadOnly() {
		return calCategory.isReadOnly();
	}
	
	@Override
	public String getValue(){
		return calCategory.getName();
	}
	
	public Object[] getRow(){
		// Columns are placed by their assigned index, not by the order of these statements.
		Object[] values = new Object[colCount];
		values[ colName.getColIndex() ] = calCategory.getName();
		values[ colColor.getColIndex() ] = catColor;
		
		return values;
	}

	@Override
	public void setValueAt( int columnId, Object value ){
	}

	@Override
	public boolean isCellEditable(int columnId){
		return false;
	}
	
	public static FBTableColumnSettings getSettings(){
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true );				
		
		settings.addColumn(colName);
		settings.addColumn(colColor);
		
		return settings;
	}
	
	public static Color getColorFromHex(String hex) {
		Color result = CalCategoryFpo.DEFAULT_COLOR;
		if (hex != null ) {
			if (!hex.isEmpty()){
				try {
					// For example, "FF0000" becomes "0xFF0000" and decodes to red. Null, empty or
					// non-hex input keeps the default color.
					Color c = Color.decode("0x" + hex);
					result = c; 
				} catch ( NumberFormatException e){
					// in case something is not a hex - default color will be set
				}
			}
		}
		return result;
	}
	
}
