package com.peldatec.common.data.util;

import java.io.Serializable;

/**
 * A custom field of a record type with the record's value, as the server sends the active fields
 * under "customFieldDefs" ("Custom Field" / "getCustomFieldDTOs"). The value is text (info); the
 * type (CustomFieldTypeConst) says how it reads, and list and radio-group fields carry their
 * list. The sort order places the field on the panel.
 */
public class CustomFieldDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private int typeID;
    private int sortOrder;
    private boolean required;
    private String info;
    private CustomList customList;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getTypeID() {
        return typeID;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isRequired() {
        return required;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public CustomList getCustomList() {
        return customList;
    }
}
