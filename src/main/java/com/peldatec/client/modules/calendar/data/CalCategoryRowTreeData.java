/*
 * Adapts a calendar category into a row of an editable tree table with three columns: name, a
 * show/hide checkbox and a color. The column descriptors are static and built once in init, so
 * every row shares them, and getRow sizes its array from colCount. Edits arrive through
 * setValueAt, which writes the change into the CalCategory and passes it to the
 * CalendarModuleClient to save. Toggling visibility also rebuilds the module's activity views and
 * stores the list of shown category IDs as a user property through the module's event manager.
 */
package com.peldatec.client.modules.calendar.data;

import com.peldatec.client.modules.calendar.CalendarModuleClient;
import com.peldatec.common.data.util.NameResolver;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.util.UtilResourceBundle;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public class CalCategoryRowTreeData implements RowTreeData, RowDataStyled {

	/**
	 * Number of columns created by init (3); getRow uses it as the row length, so any new column
	 * must be created there to be counted.
	 */
	protected static int colCount;
	protected static FBTableColumn colName;
	protected static FBTableColumn colDisplay;
	protected static FBTableColumn colColor;

	private CalendarModuleClient calModCli;
	private CalCategory calCategory;
	private boolean displayCategory;
	private CellStyle cellStyle;

	/**
	 * Decoded color kept alongside the category's hex string, so getRow can hand the table a Color
	 * without parsing on every repaint.
	 */
	private Color catColor;

	static {
		init();
	}

	public CalCategoryRowTreeData(CalendarModuleClient calModCli, CalCategory calCategory, boolean displayCategory, boolean defaultCategory) {
		this.calModCli = calModCli;
		this.calCategory = calCategory;
		this.displayCategory = displayCategory;
		// A missing or unparsable hex value falls back to CalCategory.DEFAULT_COLOR rather than
		// failing construction.
		this.catColor = getColorFromHex(calCategory.getColor());
		boldDefault(defaultCategory);
	}

	/**
	 * Assigns indices in creation order (name 0, display 1, color 2) and resets colCount first, so
	 * calling it again rebuilds the same layout.
	 */
	protected static void init() {
		UtilResourceBundle bundle = new UtilResourceBundle();
		colCount = 0;
		colName = new FBTableColumn(colCount++, bundle.getString("CalCategoryRowTreeData.colName"), String.class, 75, "", FBTableColumnEditable.ON_CALL, false, true);
		colDisplay = new FBTableColumn(colCount++, bundle.getString("CalCategoryRowTreeData.colDisplay"), Boolean.class, 5, "", FBTableColumnEditable.ON_CLICK, false, true);
		colColor = new FBTableColumn(colCount++, bundle.getString("CalCategoryRowTreeData.colColor"), Color.class, 10, "", FBTableColumnEditable.ON_CLICK, false, true);

	}

	public static FBTableColumn getColDisplay() {
		return colDisplay;
	}

	public static FBTableColumn getColName() {
		return colName;
	}

	/**
	 * Clears the style before deciding, so calling this with false on a bold row makes it plain
	 * again.
	 */
	public void boldDefault(boolean defaultCategory) {
		cellStyle = null;
		if (defaultCategory) {
			cellStyle = new CellStyle();
			cellStyle.setFontStyle(Font.BOLD);
		}
	}

	public CalCategory getCalCategory() {
		return calCategory;
	}

	private CalendarModuleClient getCalModCli() {
		return calModCli;
	}

	/**
	 * A category without a parent reports 0, so top-level rows share parent ID 0.
	 */
	public int getParentID() {
		if (calCategory.getParentID() == null) {
			return 0;
		} else {
			return calCategory.getParentID();
		}
	}

	public int getID() {
		return calCategory.getId();
	}

	public boolean isReadOnly() {
		return calCategory.isReadOnly();
	}

	public String getValue() {
		return calCategory.getName();
	}

	/**
	 * Each value is placed by its column's index rather than by position, so the array matches
	 * whatever order init assigned.
	 */
	public Object[] getRow() {
		Object[] values = new Object[colCount];
		values[colName.getColIndex()] = calCategory.getName();
		values[colDisplay.getColIndex()] = displayCategory;
		values[colColor.getColIndex()] = catColor;
		return values;
	}

	/**
	 * Lets callers change several rows with save false and persist once at the end, since each
	 * save sends the full list of displayed IDs.
	 */
	public void setDisplayCategory(boolean value, boolean save) {
		this.displayCategory = value;
		if (save) {
			saveDisplayingCategories();
		}
	}

	public boolean isDisplayCategory() {
		return displayCategory;
	}

	/**
	 * Name edits are ignored on read-only categories and whenever the value's type does not match
	 * the column. A type mismatch on any column does nothing.
	 */
	public void setValueAt(int columnID, Object value) {
		if (columnID == colName.getColIndex() && value instanceof String && !isReadOnly()) {
			String name = value.toString().trim();
			// Saves only when the category has no name yet, or when the trimmed text is non-empty
			// and differs. For example, renaming to "  " or to the same name is dropped.
			if (calCategory.getName() == null || (!calCategory.getName().equals(name) && !name.isEmpty())) {
				calCategory.setName(name);
				// Passes the module's categories, the parent ID and the category's own ID to
				// NameResolver, and stores its result in place of the typed name before saving.
				calCategory.setName(NameResolver.getUniqueCategoryName(calModCli.getCategories(), calCategory.getName(), calCategory.getParentID(), calCategory.getId()));
				getCalModCli().saveCategory(getCalCategory());
			}

		} else if (columnID == colDisplay.getColIndex() && value instanceof Boolean) {
			displayCategory = (Boolean) value;
			// Showing a child also shows its parent, while hiding touches only this category and
			// leaves the parent as it was.
			if (displayCategory) {
				getCalModCli().setDisplayParentCategory(getParentID());
				getCalModCli().setDisplayChildCategory(getID(), true);
			} else {
				getCalModCli().setDisplayChildCategory(getID(), false);
			}
			// Without an event manager, the module's display flags are already updated but views
			// are not rebuilt and nothing is persisted.
			if (calModCli.getEveManager() == null) {
				return;
			}
			getCalModCli().recreateActivityViews();
			saveDisplayingCategories();
			// Refreshes only when a category becomes visible; hiding is handled by rebuilding the
			// views.
			if (displayCategory) {
				getCalModCli().refresh(false);
			}
		} else if (columnID == colColor.getColIndex() && value instanceof Color) {
			catColor = (Color) value;
			calCategory.setColor(getHexFromColor(catColor));
			getCalModCli().saveCategory(getCalCategory());
		}
	}

	/**
	 * Builds the IDs of every displayed row as a comma list, such as rows 3 and 7 giving "3,7",
	 * and sends it as the user property calCategories.
	 */
	private void saveDisplayingCategories() {
		EVEvent uEvent = calModCli.getEveManager().createRequest("Property", "setUserProperties");
		Map<String, String> params = new HashMap<String, String>();
		StringBuilder categoryList = new StringBuilder();
		for (CalCategoryRowTreeData data : calModCli.getCategoriesRowTreeData()) {
			if (data.isDisplayCategory()) {
				// Adds a separator only after the first ID, so the list never starts or ends with
				// a comma.
				if (!categoryList.toString().isEmpty()) {
					categoryList.append(',');
				}
				categoryList.append(data.getID());
			}
		}
		params.put("calCategories", categoryList.toString());
		uEvent.addMap("propertyList", params);
		uEvent.add("categoryID", 4);
		getCalModCli().getEveManager().send(uEvent);
	}

	/**
	 * Every cell reports editable; real limits come from the read-only check in setValueAt and the
	 * column editability set in getSettings.
	 */
	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * The same style, bold or null, applies to every column of the row.
	 */
	public CellStyle getCellStyle(int columnIndex) {
		return cellStyle;
	}

	/**
	 * Changes the shared colColor object, so the edit right chosen here applies to every table
	 * that uses these columns until the next call.
	 */
	public static FBTableColumnSettings getSettings(boolean onlyDisplayName, boolean hasCategoryEditRights) {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		if (!onlyDisplayName) {
			settings.addColumn(colDisplay);
			settings.addColumn(colColor);
			if (!hasCategoryEditRights) {
				colColor.setEditable(FBTableColumnEditable.NOT_EDITABLE);
			} else {
				colColor.setEditable(FBTableColumnEditable.ON_CLICK);
			}
		}
		return settings;
	}

	public static String getHexFromColor(Color color) {
		if (color == null) {
			return null;
		} else {
			// For an opaque Color(255, 0, 0), getRGB is 0xFFFF0000, giving "ffff0000" and then
			// "ff0000".
			String fullString = Integer.toHexString(color.getRGB());

			// drop the alpha component
			return fullString.substring(2, fullString.length());

		}
	}

	public static Color getColorFromHex(String hex) {
		if (hex == null || hex.isEmpty()) {
			return CalCategory.DEFAULT_COLOR;
		}
		try {
			// Prefixing "0x" lets Color.decode read a bare hex string, so "ff0000" yields red.
			return Color.decode("0x" + hex);
		} catch (NumberFormatException e) {
			return CalCategory.DEFAULT_COLOR;
		}
	}
}
