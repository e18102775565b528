/*
 * Supplies the rows for a class filter combo box: it wraps each cached class record in a
 * QBClassRowData, can append an extra "<All>" row with ID 0, and matches typed text
 * case-insensitively against the start of active class names.
 */
package com.peldatec.client.modules.qbclass.data;

import com.peldatec.client.common.EVEManagerUtil;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterQBClass extends FBFilter<QBClassRowData>
{

    /**
     * When set, getRawData appends the "<All>" row after the cached classes; the flag is read only
     * when the list is rebuilt.
     */
    private boolean useAll = false;

    public int createNew(String filter)
    {
        return -1;
    }

    protected boolean doesRowMatch(QBClassRowData rowData, String filter)
    {
        // Filter must not be null. Both sides are uppercased in the default locale, so "ma"
        // matches "Marketing" but not "Admin Marketing"; inactive rows are rejected before the
        // name is compared.
        filter = filter.toUpperCase(Locale.getDefault());

        if(!rowData.isActive())
        {
            return false;
        }

        if(rowData.getName().toUpperCase(Locale.getDefault()).startsWith(filter))
        {
            return true;
        }

        return false;
    }

    protected List<QBClassRowData> getRawData()
    {
        List<QBClassSearch> items = getParentList();
        List<QBClassRowData> newList = new ArrayList<QBClassRowData>();


        for(QBClassSearch item : items)
        {
            QBClassRowData row = new QBClassRowData(item);
            newList.add(row);
        }

        if(useAll)
        {
            QBClassSearch qbClass = new QBClassSearch();
            qbClass.setName("<All>");
            qbClass.setId(0);
            qbClass.setActiveFlag(true);
            newList.add(new QBClassRowData(qbClass));
        }

        return newList;
    }

    protected List<QBClassSearch> getParentList()
    {
        return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.QB_CLASS);
    }

    public void setUseAll(boolean useAll)
    {
        this.useAll = useAll;
    }
}
