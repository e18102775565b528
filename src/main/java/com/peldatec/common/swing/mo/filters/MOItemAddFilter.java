/*
 * A combo box filter over rows held in a list that grows with every addMOItem, duplicates
 * included. It matches by case-insensitive substring and never creates new entries.
 */
package com.peldatec.common.swing.mo.filters;

import com.peldatec.client.modules.mo.data.MOItemAddRowData;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MOItemAddFilter extends FBFilter<MOItemAddRowData> {

    private List<MOItemAddRowData> rowDataList = new ArrayList<>();

    protected List<MOItemAddRowData> getRawData() {
        return rowDataList;
    }

    public void addMOItem(MOItemAddRowData moData) {
        rowDataList.add(moData);
    }

    @Override
    protected boolean doesRowMatch(MOItemAddRowData rowData, String filter) {
        // Both sides are upper-cased with Locale.US, so the filter "ab" matches the value "xAby",
        // and an empty filter matches every row.
        return rowData.getValue().toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US));
    }

    public int createNew(String filter) {
        // creating new entries is not supported
        return -1;
    }
}
