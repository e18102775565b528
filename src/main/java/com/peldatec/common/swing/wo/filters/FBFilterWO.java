/*
 * Filters a work order list for the combo box, matching each row's WO number against the typed
 * text as a case-insensitive prefix.
 */
package com.peldatec.common.swing.wo.filters;

import com.peldatec.client.modules.wo.data.WOSearchRowData;
import com.dortevia.gui.combobox.FBFilter;

import java.util.List;
import java.util.Locale;

public class FBFilterWO extends FBFilter<WOSearchRowData> {

    private List<WOSearchRowData> woList;

    public FBFilterWO(List<WOSearchRowData> woList) {
        this.woList = woList;
    }

    protected List<WOSearchRowData> getRawData() {
        return woList;
    }

    @Override
    protected boolean doesRowMatch(WOSearchRowData woSearchRowData, String filter) {
        // Both sides are upper-cased with Locale.US so that the match does not vary with the
        // default locale. For example, filter "wo12" matches "WO123" but not "AWO12", and an empty
        // filter matches every row.
        if (!woSearchRowData.getWO().getWONum().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US))) {
            return false;
        }
        return true;
    }

    /**
     * Creating a new item from the filter is not supported.
     *
     * @return  Always -1, so no selection is made.
     */
    public int createNew(String filter) {
        return -1;
    }
}
