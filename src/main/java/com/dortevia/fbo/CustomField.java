package com.dortevia.fbo;

import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.peldatec.common.data.util.CustomList;

import java.io.Serializable;

/**
 * A custom field of a record: its definition (name, type, list, sort order) and the value (info).
 */
public interface CustomField extends Serializable {

    String getName();

    String getDescription();

    boolean getRequired();

    int getSortOrder();

    boolean isAccessRight();

    String getInfo();

    void setInfo(String info);

    CustomFieldTypeConst getType();

    /** The ID of the field's type (getType()). */
    int getTypeID();

    /** The list a list or radio-group field offers. */
    CustomList getCustomList();
}
