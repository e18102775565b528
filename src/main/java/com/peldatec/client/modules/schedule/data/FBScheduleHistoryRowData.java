/*
 * Adapts one schedule history record to a two-column table row: the last run time formatted as
 * text, and the record's error text as the result. The static column objects fix the column
 * indexes. getRow fills an array by those indexes, and getSettings passes the same column objects
 * to the table model, so the table layout and the row values line up.
 */
package com.peldatec.client.modules.schedule.data;

import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import org.apache.commons.lang3.time.FastDateFormat;

public class FBScheduleHistoryRowData implements RowData {

    //Our history record
    private FBScheduleHistory history;

    //Column members
    private static int colCount = 0;
    /**
     * colCount++ hands out indexes in declaration order, so last run time is column 0 and result
     * is column 1, and colCount ends at 2, which sizes the array in getRow.
     */
    protected static FBTableColumn colLastRunTime =
                new FBTableColumn(colCount++, "Last Run Time", String.class, 160, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.DESC);
    protected static FBTableColumn colResult =
                new FBTableColumn(colCount++, "Result", String.class, 411, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    //Table members
    public static final String TABLE_NAME = "Schedule History Table";

    public FBScheduleHistoryRowData(FBScheduleHistory history) {
        this.history = history;
    }

    public int getID() {
        return history.getId();
    }

    public String getValue() {
        return history.getError();
    }
    
    public Object[] getRow() {
        Object[] values = new Object[FBScheduleHistoryRowData.colCount];
        // The pattern gives month/day/year, a dash, then 24-hour time with seconds, so the column
        // holds text rather than a date value.
        FastDateFormat dateFormatter = FastDateFormat.getInstance("MM/dd/yyyy - HH:mm:ss");
        values[FBScheduleHistoryRowData.colLastRunTime.getColIndex()] = dateFormatter.format(history.getLastRunTime());
        // The result column shows the record's error text; the panel reads this index back when a
        // row is selected.
        values[FBScheduleHistoryRowData.colResult.getColIndex()] = history.getError();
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
        settings.addColumn(colLastRunTime);
        settings.addColumn(colResult);

        return settings;
    }
    
}
