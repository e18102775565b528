package com.peldatec.common.data.util;

import com.dortevia.fbdata.custom.CustomListFpo;
import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.fbdata.custom.CustomListItemFpo;
import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A custom list (the choices of a list or radio-group custom field) with its items, as the server
 * sends it under "customList" ("Custom Field" / "getCustomList") and takes it back on
 * "saveCustomList".
 */
public class CustomList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CustomListFpo customListFpo;
    private ArrayList<CustomListItemFPO> customListItems;

    public CustomList() {
        this(new CustomListFpo(), new ArrayList<>());
    }

    public CustomList(CustomListFpo customListFpo, List<? extends CustomListItemFPO> customListItems) {
        this.customListFpo = customListFpo;
        this.customListItems = new ArrayList<>(customListItems);
    }

    public CustomListFpo getCustomListFpo() {
        return customListFpo;
    }

    public int getID() {
        return customListFpo.getId();
    }

    public int getId() {
        return customListFpo.getId();
    }

    public String getName() {
        return customListFpo.getName();
    }

    public void setName(String name) {
        customListFpo.setName(name);
    }

    public String getDescription() {
        return customListFpo.getDescription();
    }

    public void setDescription(String description) {
        customListFpo.setDescription(description);
    }

    public List<CustomListItemFPO> getCustomListItems() {
        return customListItems;
    }

    public void setCustomListItems(List<? extends CustomListItemFPO> customListItems) {
        this.customListItems = new ArrayList<>(customListItems);
    }

    public void add(CustomListItemFPO item) {
        customListItems.add(item);
    }

    public void remove(CustomListItemFPO item) {
        customListItems.remove(item);
    }

    /**
     * The items as choices of a combo box or radio group: the item's ID and name.
     */
    public ArrayList<ListItem> getItemsAsListItems() {
        ArrayList<ListItem> listItems = new ArrayList<>(customListItems.size());
        for (CustomListItemFPO item : customListItems) {
            listItems.add(new DefaultListItem(item.getId(), item.getName()));
        }
        return listItems;
    }

    /**
     * The items as table rows laid out as ListManager.createItemTableRowData lays them out: name,
     * description, an empty slot, ID, and the item itself at index 4.
     */
    public List<TableRowData> getTableItemOfItems() {
        List<TableRowData> rows = new ArrayList<>(customListItems.size());
        for (CustomListItemFPO item : customListItems) {
            rows.add(new DefaultTableRowArray(new Object[] {item.getName(), item.getDescription(), null, item.getId(), item}, 2));
        }
        return rows;
    }

    /**
     * The items as rows of an item table. An item of the older type (CustomListItemFPO) is first
     * replaced in the list by a CustomListItemFpo of this list with its values, so that a row
     * edits the list's own item.
     */
    public List<CustomListItemRowData> getItemRowDataList() {
        List<CustomListItemRowData> rows = new ArrayList<>(customListItems.size());
        for (int i = 0; i < customListItems.size(); i++) {
            CustomListItemFPO item = customListItems.get(i);
            if (!(item instanceof CustomListItemFpo)) {
                CustomListItemFpo listItem = new CustomListItemFpo(getId(), item.getName());
                listItem.setId(item.getId());
                listItem.setDescription(item.getDescription());
                customListItems.set(i, listItem);
            }
            rows.add(new CustomListItemRowData(this, (CustomListItemFpo) customListItems.get(i)));
        }
        return rows;
    }
}
