/*
 * Describes one custom field: its name, description, sort order, flags for active, required and
 * access right, and the IDs of its field type, its value list and its table. Every ID is a plain
 * int that starts at 0 and is stored as given, with no check that it names an existing row.
 */
package com.dortevia.fbdata.custom;

import com.dortevia.fbdata.FBData;

/**
 * A custom field of a record type: its type, the list it takes its values from, and whether it
 * is required.
 */
public class CustomFieldFpo implements FBData {
    private static final long serialVersionUID = -4758989284910778062L;

    private int id;
    private int customFieldTypeId;
    private String description;
    /**
     * ID of the list the field takes its values from; it stays 0 for a field never given one.
     */
    private int listId;
    private String name;
    private int tableId;
    private boolean accessRight;
    /**
     * All three flags start false, so a new field is inactive and optional until they are set.
     */
    private boolean activeFlag;
    private boolean required;
    /**
     * Kept as given; this class neither orders by it nor rejects duplicates.
     */
    private int sortOrder;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getCustomFieldTypeId() {
        return customFieldTypeId;
    }

    public String getDescription() {
        return description;
    }

    public int getListId() {
        return listId;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getTableId() {
        return tableId;
    }

    public boolean isAccessRight() {
        return accessRight;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isRequired() {
        return required;
    }

    public void setAccessRight(boolean accessRight) {
        this.accessRight = accessRight;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCustomFieldTypeId(int customFieldTypeId) {
        this.customFieldTypeId = customFieldTypeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
