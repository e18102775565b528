package com.dortevia.row.biscript.data;

import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;

/**
 * A row of the BI script tree: a script under the row of its type, or a type's row (its ID is the
 * type's ID negated, its name the type's name). The name shows with the type's icon.
 */
public class BiScriptTreeRowData implements RowTreeData {

    private static final FBTableColumn COL_NAME = new FBTableColumn(0, "Name", FBImageString.class, 200);

    private final BiScriptSearch biScriptSearch;

    public BiScriptTreeRowData(BiScriptSearch biScriptSearch) {
        this.biScriptSearch = biScriptSearch;
    }

    public BiScriptSearch getBiScriptSearch() {
        return biScriptSearch;
    }

    /**
     * @return the script's type; for a type's row, the type it stands for
     */
    private BiScriptTypeConst getType() {
        if (biScriptSearch.getId() < 0) {
            for (BiScriptTypeConst type : BiScriptTypeConst.values()) {
                if (type.getId() == -biScriptSearch.getId()) {
                    return type;
                }
            }
        }
        return biScriptSearch.getType();
    }

    @Override
    public int getID() {
        return biScriptSearch.getId();
    }

    @Override
    public int getParentID() {
        // a script hangs under its type's row; a type's row is at the top
        if (biScriptSearch.getId() < 0 || biScriptSearch.getType() == null) {
            return 0;
        }
        return -biScriptSearch.getType().getId();
    }

    @Override
    public String getValue() {
        return biScriptSearch.getName();
    }

    @Override
    public Object[] getRow() {
        Object[] row = new Object[1];
        BiScriptTypeConst type = getType();
        row[COL_NAME.getColIndex()] = new FBImageString(biScriptSearch.getName(), type == null ? null : type.getIcon16());
        return row;
    }

    @Override
    public void setValueAt(int column, Object value) {
        // the cells are not editable
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(COL_NAME);
        return settings;
    }
}
