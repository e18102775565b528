/*
 * Wraps a list of ship term records as row objects and decides which rows match typed filter text.
 * A row matches when its name contains the text, ignoring case, and its active flag is set. The
 * rows are built once in the constructor, and the filter refuses to create new entries.
 */
package com.peldatec.common.swing.ship.Filters;

import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShipTermsFilter extends FBFilter<ShipTermsRowData>
{

    // list of ship term rows
    private List<ShipTermsRowData> data = new ArrayList<ShipTermsRowData>();

    /**
     * Builds one row per record, keeping the list's order.
     */
    public ShipTermsFilter(List<ShipTermFPO> shipTerms)
    {
        for ( ShipTermFPO shipTerm : shipTerms)
        {
            data.add(new ShipTermsRowData(shipTerm));
        }
    }

    protected List<ShipTermsRowData> getRawData()
    {
        return data;
    }

    @Override
    protected boolean doesRowMatch(ShipTermsRowData shipTermsRowData, String filter)
    {
        // Both sides are upper-cased with Locale.US, so a match does not depend on the default
        // locale; for example, "fob" matches "FOB Origin". Inactive rows never match, even when
        // the text does. An empty filter matches every active row, because contains("") is true.
        return (  shipTermsRowData.getValue().toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US)) && shipTermsRowData.getActiveFlag() );
    }


    public int createNew(String filter)
    {
        // creating new entries is not supported
        return -1;
    }
    
    /**
     * Builds settings with a single read-only "Name" column at index 0 and width 50.
     */
    public static FBTableSettings getFBTableSettings()
    {
        com.dortevia.gui.table.FBTableColumnSettings settings = new com.dortevia.gui.table.FBTableColumnSettings(false,false);
        settings.addColumn(new com.dortevia.gui.table.FBTableColumn(0,
                                                               "Name", String.class, 50, "",
                                                               com.dortevia.gui.table.FBTableColumnEditable.NOT_EDITABLE, false, true));
        return settings;
    }

}
