package com.dortevia.sdk.constants.bi;

/**
 * Kinds of parameter placeholders in BI reports and data export queries. A placeholder is
 * written <code>{{Type:Name:Tab:required}}</code> (see QueryParameter); the type is the
 * constant's name, e.g. <code>{{Date:Start}}</code>.
 */
public enum QueryParamTypeConst {
    BOM("BOM"),
    CARRIER("Carrier"),
    CHECK_BOX("CheckBox"),
    COLOR("Color"),
    CUSTOMER("Customer"),
    CUSTOMER_GROUP("CustomerGroup"),
    DATE("Date"),
    DATE_RANGE("DateRange"),
    LIST("List"),
    LOCATION("Location"),
    LOCATION_GROUP("LocationGroup"),
    MANUFACTURE_ORDER("MO"),
    MONEY("Money"),
    NUMBER("Number"),
    PART("Part"),
    PICK("Pick"),
    PRINTING("Printing"),
    PRODUCT("Product"),
    PURCHASE_ORDER("PO"),
    QB_CLASS("Class"),
    QUANTITY("Quantity"),
    RECEIPT("Receipt"),
    SALES_ORDER("SO"),
    SHIPMENT("Shipment"),
    STRING("String"),
    TRANSFER_ORDER("TO"),
    USER("User"),
    VENDOR("Vendor"),
    WORK_ORDER("WO");

    private static final String REGEX = "\\{\\{[^{}]+\\}\\}";

    private final String name;

    QueryParamTypeConst(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return a JavaScript value that can stand in for a placeholder of this type when a script
     * is checked (it is valid both as an expression and inside a string literal).
     */
    public String getLintValue() {
        return this == CHECK_BOX ? "true" : "0";
    }

    /**
     * @return the type with this name (case ignored); null when no type has it.
     */
    public static QueryParamTypeConst getConstant(String name) {
        for (QueryParamTypeConst value : values()) {
            if (value.name.equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the regular expression matching a whole placeholder, delimiters included.
     */
    public static String getRegex() {
        return REGEX;
    }
}
