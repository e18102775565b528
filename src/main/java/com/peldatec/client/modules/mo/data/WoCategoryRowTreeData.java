/*
 * Supplies rows for a tree of calendar categories, with two read-only columns: name and colour.
 * The column definitions are built once in a static block, with their labels taken from a resource
 * bundle. The category's hex colour is parsed once in the constructor and reused by getRow, and a
 * null parent ID is reported as 0, which makes the row a root.
 */
package com.peldatec.client.modules.mo.data;

import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.util.UtilResourceBundle;

import java.awt.Color;

public class WoCategoryRowTreeData implements RowTreeData {

	/**
	 * Set by init, which the static block runs once; colCount ends at 2 and sizes each row array.
	 */
	protected static int colCount;
	protected static FBTableColumn colName;
	protected static FBTableColumn colColor;

	private CalCategory calCategory;
	private Color catColor;

	static {
		init();
	}

	public WoCategoryRowTreeData(CalCategory calCategory) {
		this.calCategory = calCategory;
		// The colour is parsed once here, so getRow shows this cached value even if the category's
		// colour text changes later.
		this.catColor = getColorFromHex(calCategory.getColor());
	}

	private static void init() {
		UtilResourceBundle bundle = new UtilResourceBundle();

		colCount = 0;
		colName = new FBTableColumn(
				colCount++,
				bundle.getString("CalCategoryRowTreeData.colName"),
				String.class,
				75,
				"",
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				true);
		colColor = new FBTableColumn(
				colCount++,
				bundle.getString("CalCategoryRowTreeData.colColor"),
				Color.class,
				10,
				"",
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				false);

	}

	@Override
	public int getParentID() {
		// A null parent maps to 0, so a top-level category becomes a root of the tree.
		if (calCategory.getParentID() == null) {
			return 0;
		} else {
			return calCategory.getParentID();
		}
	}

	@Override
	public int getID() {
		return calCategory.getId();
	}

	public boolean isReadOnly() {
		return calCategory.isReadOnly();
	}

	@Override
	public String getValue() {
		return calCategory.getName();
	}

	public Object[] getRow() {
		Object[] values = new Object[colCount];
		values[colName.getColIndex()] = calCategory.getName();
		values[colColor.getColIndex()] = this.catColor;
		return values;
	}

	/**
	 * Edits are ignored, which matches isCellEditable always returning false.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return false;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		settings.addColumn(colColor);
		return settings;
	}

	/**
	 * @return the color given the hex value, or the default color when the
	 * value is missing or cannot be decoded
	 */
	public static Color getColorFromHex(String hex) {
		Color color;
		if (hex == null || hex.isEmpty()) {
			return CalCategory.DEFAULT_COLOR;
		} else {
			try {
				// The 0x prefix lets Color.decode read a bare hex string such as FF0000; malformed
				// text throws and falls back to the default colour.
				color = Color.decode("0x" + hex);
			} catch (NumberFormatException nfe) {
				// Issue decoding the color, return the DEFAULT
				return CalCategory.DEFAULT_COLOR;
			}
		}

		return color;
	}

}
