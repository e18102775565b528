/*
 * Adapts a class search record to a one-column table row: a static block builds the single shared
 * name column once per class load, and each instance reads its ID, name, full name and active flag
 * from the record it wraps.
 */
package com.peldatec.client.modules.qbclass.data;

import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class QBClassRowData implements RowData
{
    protected static FBTableColumn colName;

    private static ResourceBundle bundle;
    private static int colCount;

    private QBClassSearch qbClass;


    static
    {
        init();
    }

    public QBClassRowData(QBClassSearch qbClass)
    {
        this.qbClass = qbClass;
    }

    protected static void init()
    {
        // Runs once from the static block; colCount starts at 0, so the post-increment gives the
        // name column index 0 and leaves colCount at 1, which sizes every row array. A missing
        // "qbclass" bundle or key fails class initialization.
        bundle = ResourceBundle.getBundle("qbclass");

        colName = new FBTableColumn(colCount++, bundle.getString("QBClassRowData.colName"), String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    }

    public int getID()
    {
        return qbClass.getId();
    }

    public String getValue()
    {
        return qbClass.getFullName();
    }

    public Object[] getRow()
    {
        Object[] row = new Object[colCount];

        row[colName.getColIndex()] = qbClass.getFullName();
        return row;
    }

    public void setValueAt(final int columnID, Object value)
    {
    }

    public boolean isCellEditable(final int columnID)
    {
        return true;
    }

    public String getName()
    {
        return qbClass.getName();
    }

    public boolean isActive()
    {
        return qbClass.isActiveFlag();
    }

    public static FBTableColumnSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);

        settings.addColumn(colName);

        return settings;
    }
}
