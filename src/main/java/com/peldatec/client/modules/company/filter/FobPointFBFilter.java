/*
 * Supplies the rows and the matching rule for a filtering combo box of FOB points. getRawData
 * wraps every FOB point from the client's shared cache list in a FOBPointRowData. doesRowMatch
 * then keeps only active points whose name starts with the typed text, ignoring case.
 */
package com.peldatec.client.modules.company.filter;

import com.peldatec.client.common.EVEManagerUtil;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FobPointFBFilter extends FBFilter<FOBPointRowData>
{

    protected List<FOBPointRowData> getRawData()
    {
        List<FOBPointRowData> rowDataList = new ArrayList<FOBPointRowData>();
        List<FOBPointFPO> parentList = getParentList();
        // Order follows the cache list, and inactive points are still wrapped here; only
        // doesRowMatch drops them.
        for (FOBPointFPO fobPoint : parentList)
        {
            rowDataList.add(new FOBPointRowData(fobPoint));
        }
        return rowDataList;
    }

    @Override
    protected boolean doesRowMatch(FOBPointRowData rowData, String filter)
    {

        FOBPointFPO fobPoint = rowData.getData();
        if (!fobPoint.isActiveFlag())
        {
            return false;
        }
        // Both sides are upper-cased with the default locale, so "po" matches "Port". An empty
        // filter matches every active point, since every string starts with "".
        String prefix = filter.toUpperCase(Locale.getDefault());
        return fobPoint.getName().toUpperCase(Locale.getDefault()).startsWith(prefix);
    }

    public int createNew(String filter)
    {
        return -1;
    }

    protected List<FOBPointFPO> getParentList()
    {
        return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.FOB_POINT);
    }

}
