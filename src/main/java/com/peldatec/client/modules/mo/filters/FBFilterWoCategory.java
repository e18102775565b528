/*
 * Supplies the rows for a calendar-category filter list. getRawData sends a blocking
 * "getCalCategories" request to the "Calendar" module and wraps each returned category in a row
 * object. doesRowMatch decides which rows stay visible for the typed filter text. The constructor
 * turns off adding new entries.
 */
package com.peldatec.client.modules.mo.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;

public class FBFilterWoCategory extends FBFilter<WoCategoryRowTreeData> {
    public FBFilterWoCategory() {
        super();
        setAllowNew(false);
    }

    protected List<WoCategoryRowTreeData> getRawData() {
        EVEvent event = EVEManagerUtil.getEveManager().createRequest("Calendar", "getCalCategories");
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);

        List<WoCategoryRowTreeData> rowList = new ArrayList<WoCategoryRowTreeData>();
        List<CalCategory> categories = response.getList("calCategories", CalCategory.class);
        for (CalCategory category : categories) {
            rowList.add(new WoCategoryRowTreeData(category));
        }

        return rowList;
    }

    @Override
    protected boolean doesRowMatch(WoCategoryRowTreeData rowData, String filter) {
        // An empty filter keeps every row; otherwise the whole value must equal the filter
        // ignoring case, so "abc" matches a row valued "ABC" but "AB" does not.
        return Util.isEmpty(filter) || rowData.getValue().toUpperCase().equals(filter.toUpperCase());
    }

    public int createNew(String filterString) {
        return 0;
    }

}
