package com.peldatec.eve.modules;

import com.dortevia.fbo.CustomField;

import java.util.List;

/**
 * Constants and helpers of the Custom Field module shared by client and server.
 */
public interface CustomFieldModule {
    /** Access right to edit custom fields. */
    public String ACCESS_EDIT = "Custom Field-Edit";
    /** Access right to delete custom fields. */
    public String ACCESS_DELETE = "Custom Field-Delete";
    /** Access right to change the options of custom fields. */
    public String ACCESS_OPTIONS = "Custom Field-Options";

    /**
     * Copies values from one record's custom fields into another's: each target field takes the
     * value of the source field of the same name (case ignored), when that one has a value.
     * Target fields without such a source keep theirs.
     */
    public static void mapCustomFields(List<CustomField> source, List<CustomField> target) {
        for (CustomField targetField : target) {
            for (CustomField sourceField : source) {
                if (sourceField.getName().equalsIgnoreCase(targetField.getName())
                        && sourceField.getInfo() != null && !sourceField.getInfo().isEmpty()) {
                    targetField.setInfo(sourceField.getInfo());
                }
            }
        }
    }
}
