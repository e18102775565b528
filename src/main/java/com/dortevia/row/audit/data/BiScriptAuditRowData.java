package com.dortevia.row.audit.data;

import com.dortevia.fbdata.AuditRecord;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

/**
 * A saved version of a BI script in the script's history: when and by whom it was saved. The
 * row's value is the script's code at that time.
 */
public class BiScriptAuditRowData implements RowData {

    private static final FBTableColumn COL_DATE = new FBTableColumn(0, "Date", Date.class, 130);
    private static final FBTableColumn COL_USER = new FBTableColumn(1, "User", String.class, 100);

    private final AuditRecord auditRecord;

    public BiScriptAuditRowData(AuditRecord auditRecord) {
        this.auditRecord = auditRecord;
    }

    public AuditRecord getAuditRecord() {
        return auditRecord;
    }

    @Override
    public int getID() {
        return auditRecord.getId();
    }

    @Override
    public String getValue() {
        return auditRecord.getData();
    }

    @Override
    public Object[] getRow() {
        Object[] row = new Object[2];
        row[COL_DATE.getColIndex()] = auditRecord.getTimestamp();
        row[COL_USER.getColIndex()] = auditRecord.getUserName();
        return row;
    }

    @Override
    public void setValueAt(int column, Object value) {
        // the cells are not editable
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(COL_DATE);
        settings.addColumn(COL_USER);
        return settings;
    }
}
