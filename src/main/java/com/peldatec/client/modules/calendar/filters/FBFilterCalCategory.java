/*
 * Filters a caller-supplied list of calendar categories for a combo box: a row matches when its
 * category name equals the typed text, ignoring case, and every row matches when the text is null
 * or empty; adding new entries is turned off.
 */
package com.peldatec.client.modules.calendar.filters;

import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.dortevia.gui.combobox.FBFilter;

import java.util.List;

public class FBFilterCalCategory extends FBFilter<CalCategoryRowTreeData>
{
    private List<CalCategoryRowTreeData> categories;

    public FBFilterCalCategory(List<CalCategoryRowTreeData> categories)
    {
        this.categories = categories;
        setAllowNew(false);
    }

    protected List<CalCategoryRowTreeData> getRawData()
    {
        return categories;
    }

    @Override
    protected boolean doesRowMatch(CalCategoryRowTreeData rowData, String filter)
    {
        if (filter != null && !filter.isEmpty())
        {
            // This is a whole-name match, so "work" finds "Work" but not "Workshop".
            return rowData.getCalCategory().getName().toUpperCase().equals(filter.toUpperCase());
        }
        return true;
    }

    public int createNew(String filter)
    {
        return 0;
    }
}
