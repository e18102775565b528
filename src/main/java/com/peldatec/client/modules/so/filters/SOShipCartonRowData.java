/*
 * Adapts a UPS Package to a two-column table row holding its description and weight, for a
 * filterable table. The static column definitions take indexes 0 and 1 from colCount during class
 * initialisation. getRow sizes its array by colCount, and getSettings registers the same two
 * columns.
 */
package com.peldatec.client.modules.so.filters;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.integration.ups.Package;

import java.util.Locale;

public class SOShipCartonRowData implements RowData {

    /**
     * Each column initializer below post-increments this counter in declaration order, so it ends
     * at 2 and must be declared before them.
     */
    protected static int colCount = 0;
    protected static final FBTableColumn colNumber = new FBTableColumn(colCount++, "Number", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colWeight = new FBTableColumn(colCount++, "Weight", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    private Package data;

    public SOShipCartonRowData(Package data) {
        this.data = data;
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getDescription();
    }

    public Package getData() {
        return this.data;
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];

        row[colNumber.getColIndex()] = data.getDescription();
        // The weight cell holds the value from the package's weight object, not the weight object
        // itself.
        row[colWeight.getColIndex()] = data.getPackageWeight().getWeight();

        return row;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public boolean doesRowMatch(String value) {
        // Case-insensitive substring match using US-locale uppercasing. For example, the filter
        // "box" matches the description "Small BOX 1".
        return data.getDescription().toUpperCase(Locale.US).contains(value.toUpperCase(Locale.US));
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(colNumber);
        settings.addColumn(colWeight);
        return settings;
    }
}
