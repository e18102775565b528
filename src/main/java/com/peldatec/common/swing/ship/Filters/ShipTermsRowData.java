/*
 * Adapts one ship term record to the row interface used by tables and filters. The row's ID and
 * display value are the record's id and name, and getRow exposes the name and the active flag.
 * Edits are ignored and every cell reports itself not editable. getSettings builds a one-column
 * settings object from the shared static column definition.
 */
package com.peldatec.common.swing.ship.Filters;

import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.rowdata.RowData;

public class ShipTermsRowData implements RowData
{
    /** the column models that can be expressed for this panel */
    protected static final com.dortevia.gui.table.FBTableColumn colShipName = new com.dortevia.gui.table.FBTableColumn(0,
    	    "Name", String.class, 50, "",
    	    com.dortevia.gui.table.FBTableColumnEditable.NOT_EDITABLE, false, false);

    private ShipTermFPO shipTermFPO;

    public ShipTermsRowData(ShipTermFPO shipTermFPO)
    {
        this.shipTermFPO = shipTermFPO;
    }

    @Override
    public int getID()
    {
        return shipTermFPO.getId();
    }

    @Override
    public String getValue()
    {
        return shipTermFPO.getName();
    }

    /**
     * Returns two values, the name and then the active flag, although getSettings declares only
     * the name column.
     */
    public Object[] getRow()
    {
        return new Object[]
        {
            shipTermFPO.getName(),
            shipTermFPO.isActiveFlag()
        };
    }

    /**
     * Edits are dropped, which matches isCellEditable always returning false.
     */
    public void setValueAt(int columnID, Object value)
    {
        // do nothing
    }

    public boolean isCellEditable(int columnID)
    {
        return false;
    }

    public boolean getActiveFlag()
    {
        return shipTermFPO.isActiveFlag();
    }

    /**
     * Gives callers the wrapped record itself, for example to read the chosen term after a match.
     */
    public ShipTermFPO getRecord()
    {
        return shipTermFPO;
    }

    /**
     * Table settings holding the name column.
     *
     * @return com.dortevia.gui.table.FBTableSettings
     */
    public static com.dortevia.gui.table.FBTableSettings getSettings()
    {
        // Each call makes a new settings object, but all of them hold the same static column
        // instance.
        com.dortevia.gui.table.FBTableColumnSettings settings = new com.dortevia.gui.table.FBTableColumnSettings(false,true);
        settings.addColumn(colShipName);
        return settings;
    }
}
