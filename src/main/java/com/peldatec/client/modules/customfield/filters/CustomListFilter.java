/*
 * Supplies a searchable list of every custom list in the shared cache, matched by name or
 * description. When allowed, it lets the user create a new list from the typed text through a
 * dialog.
 */
package com.peldatec.client.modules.customfield.filters;

import com.peldatec.client.modules.customfield.data.CustomListRowData;
import com.peldatec.client.modules.customfield.dialogs.NewCustomListDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.dortevia.gui.combobox.FBFilter;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CustomListFilter extends FBFilter<CustomListRowData> {

    /**
     * Creating new lists is offered only when the caller asks for it and the current user has
     * custom field edit rights.
     */
    public CustomListFilter(boolean allowNew) {
        setAllowNew(allowNew && AccessRights.CUSTOM_FIELD_EDIT.hasAccess());
    }

    protected List<CustomListRowData> getRawData() {
        return CacheListType.CUSTOM_FIELD_LIST.getList().stream()
                .map(CustomListRowData::new).collect(Collectors.toList());
    }

    @Override
    protected boolean doesRowMatch(CustomListRowData data, String filter) {
        String name = data.getCustomList().getName().toUpperCase(Locale.US);
        String description = data.getCustomList().getDescription().toUpperCase(Locale.US);
        // Uppercasing all three strings with Locale.US makes the contains check case-insensitive.
        filter = filter.toUpperCase(Locale.US);
        return name.contains(filter) || description.contains(filter);
    }

    public int createNew(String filter) {
        NewCustomListDialog dialog = new NewCustomListDialog();
        dialog.setListName(filter);
        // The typed filter text pre-fills the list name. The call returns -1 if the dialog is not
        // confirmed, otherwise the new list's id.
        return dialog.execute() ? dialog.getListId() : -1;
    }
}
