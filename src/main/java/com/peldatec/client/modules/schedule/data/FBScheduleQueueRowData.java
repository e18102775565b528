/*
 * Adapts a schedule to a two-column queue row holding the action type's display name and the
 * schedule's name. getRow and getSettings share the same column objects, which keeps the table
 * layout and the row values aligned. getSchedule returns the wrapped schedule object itself to
 * callers working on a selected row.
 */
package com.peldatec.client.modules.schedule.data;

import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;

public class FBScheduleQueueRowData implements RowData {

    public static final String TABLE_NAME = "Schedule Queue Table";

    //Column members
    protected static FBTableColumn colActionType =
                new FBTableColumn(FBScheduleQueueRowData.colCount++, "Action", String.class, 20, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    /**
     * colCount is declared further down with no initializer, so it starts at its default 0 and is
     * not reset after these initializers run: action gets index 0, name gets index 1, and colCount
     * ends at 2.
     */
    protected static FBTableColumn colName =
                new FBTableColumn(FBScheduleQueueRowData.colCount++, "Name", String.class, 700, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    //Schedule members
    private FBSchedule schedule;

    //Column members
    private static int colCount;

    public FBScheduleQueueRowData(FBSchedule schedule) {
        this.schedule = schedule;
    }

    public int getID() {
        return schedule.getId();
    }

    public String getValue() {
        return schedule.getName();
    }
    
    public int getScheduleID() {
        return schedule.getId();
    }
    
    public FBSchedule getSchedule() {
        return schedule;
    }

    public Object[] getRow() {
        // The array size is the column count reached during class initialization, so every
        // declared column has a slot.
        Object[] values = new Object[FBScheduleQueueRowData.colCount];
        values[FBScheduleQueueRowData.colName.getColIndex()] = schedule.getName();
        // Looks the action type id up in ScheduleActionTypeConst and shows that constant's name
        // instead of the raw id.
        values[FBScheduleQueueRowData.colActionType.getColIndex()] = ScheduleActionTypeConst.getConstant(schedule.getActionTypeId()).getName();
        return values;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }
    
    public static FBTableColumnSettings getSettings() {
        //Let's build our default table settings
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        //Add all our columns
        settings.addColumn(colActionType);
        settings.addColumn(colName);

        return settings;
    }
    
}
