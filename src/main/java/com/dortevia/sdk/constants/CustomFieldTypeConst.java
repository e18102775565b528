package com.dortevia.sdk.constants;

/**
 * Kinds of custom fields (how the field is entered and shown).
 */
public enum CustomFieldTypeConst implements FBConst {
    CFT_TEXT(10, "Text"),
    CFT_LONG_TEXT(20, "Long Text"),
    CFT_COUNT(30, "Count"),
    CFT_QUANTITY(40, "Quantity"),
    CFT_MONEY(50, "Money"),
    CFT_DATE(60, "Date"),
    CFT_CHECKBOX(70, "Checkbox"),
    CFT_LIST(80, "List"),
    CFT_RADIO_GROUP(90, "Radio Group");

    private final int id;
    private final String name;

    CustomFieldTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the constant with this ID; null when no constant has it.
     */
    public static CustomFieldTypeConst getConstant(int id) {
        for (CustomFieldTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constant with this name; null when no constant has it.
     */
    public static CustomFieldTypeConst getConstant(String name) {
        for (CustomFieldTypeConst value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
