/*
 * Wraps FOB point records as read-only table rows and builds the column settings for the tables or
 * combo boxes that list them. The two static columns get indexes 0 and 1 in declaration order, and
 * getRow returns values in that same order: name, then the active flag. Both settings methods
 * reuse the same static name column. The combo box variant gives the active column a hidden copy.
 */
package com.peldatec.client.modules.company.filter;

import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

public class FOBPointRowData implements RowData
{
    /**
     * Shared counter that gives each static column its index as the class initialises. Adding a
     * column before these would shift every later index, and getRow would have to change to match.
     */
    private static int count = 0;

    private static final FBTableColumn colName = new FBTableColumn(count++, "Name", String.class, 200,
        "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    private static final FBTableColumn colActive = new FBTableColumn(count++, "Active", Boolean.class, 20,
        "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    private FOBPointFPO fobPointFpo;

    public FOBPointRowData(FOBPointFPO fobPointFpo)
    {
        this.fobPointFpo = fobPointFpo;
    }

    public FOBPointFPO getData()
    {
        return fobPointFpo;
    }

    public int getID()
    {
        return fobPointFpo.getId();
    }

    public String getValue()
    {
        return fobPointFpo.getName();
    }

    public Object[] getRow()
    {
        // Array positions must match the column indexes: 0 holds the name (colName) and 1 holds
        // the active flag (colActive).
        return new Object[]{fobPointFpo.getName(), fobPointFpo.isActiveFlag()};
    }

    public void setValueAt(int columnID, Object value)
    {
    }

    public boolean isCellEditable(int columnID)
    {
        return false;
    }

    public FOBPointFPO getRecord()
    {
        return fobPointFpo;
    }

    public static FBTableSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colActive);
        return settings;
    }

    /**
     * Hides its own copy of the Active column, so the shared static colActive used by getSettings
     * stays visible.
     */
    public static FBTableSettings getComboBoxSettings()
    {
        FBTableColumn comboColActive = colActive.cloneColumn();
        comboColActive.setHidden(true);
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(comboColActive);
        return settings;
    }

}
