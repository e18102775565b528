/*
 * Shows each CartonTypeFPO as one read-only table row with name, description, a combined
 * dimensions string, size unit and default flag. Columns get their indices from a static counter
 * as they initialize, getSettings registers them in that order, and getRow fills an array of the
 * final count at those indices.
 */
package com.peldatec.client.modules.ship.data;

import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class CartonTypeRowData implements RowData {

    /**
     * Ends at 5 after the five column fields below initialize in order; getRow sizes its array
     * from it.
     */
    private static int colCount = 0;
    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colDescription = new FBTableColumn(colCount++, "Description", String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected static final FBTableColumn colDimensions = new FBTableColumn(colCount++, "Dimensions", String.class, 120, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colUom = new FBTableColumn(colCount++, "UOM", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colDefault = new FBTableColumn(colCount++, "Default", Boolean.class, 100, "",
            FBTableColumnEditable.ON_CLICK, true, false);

    private CartonTypeFPO cartonType;

    public CartonTypeRowData(CartonTypeFPO cartonType) {
        this.cartonType = cartonType;
    }

    public int getID() {
        return this.cartonType.getId();
    }

    public String getValue() {
        return this.cartonType.getName();
    }

    public CartonTypeFPO getCartonType() {
        return this.cartonType;
    }
    
    /**
     * Lets callers check the default flag without unwrapping the carton type.
     */
    public boolean isDefault() {
        return this.cartonType.isDefaultFlag();
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = this.cartonType.getName();
        values[colDescription.getColIndex()] = this.cartonType.getDescription();
        values[colDimensions.getColIndex()] = buildDimension();
        values[colUom.getColIndex()] = this.cartonType.getSizeUOM();
        values[colDefault.getColIndex()] = this.cartonType.isDefaultFlag();
        return values;
    }

    /**
     * Joins length, width and height with " x " between them, giving text of the form L x W x H in
     * whatever form each getter's value prints.
     */
    private String buildDimension() {
        StringBuilder dimension = new StringBuilder();
        dimension.append(this.cartonType.getLen()).append(" x ");
        dimension.append(this.cartonType.getWidth()).append(" x ");
        dimension.append(this.cartonType.getHeight());

        return dimension.toString();
    }

    /**
     * Does nothing, in line with isCellEditable returning false for every column, so no edit
     * reaches the carton type.
     */
    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Registers the columns in index order so headers match the positions getRow writes.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colDimensions);
        settings.addColumn(colUom);
        settings.addColumn(colDefault);
        return settings;
    }
}
