package com.dortevia.sdk.constants;

/**
 * Kinds of records (by their table) that memos, custom fields, links and order history refer to.
 * The ID is what the server stores as a record's table ID; the custom field name is shown where
 * custom fields are set up, and is null for records without custom fields.
 */
public enum RecordTypeConst {
    BOM(10, "BOM", "Bill of Materials"),
    BOM_INSTRUCTION_ITEM(11, "BOMInstructionItem", "BOM Instruction"),
    CARRIER(20, "Carrier", null),
    COMPANY(30, "Company", "Company"),
    CUSTOMER(40, "Customer", "Customer"),
    MO(50, "MO", "Manufacture Order"),
    PART(60, "Part", "Part"),
    PICK(70, "Pick", null),
    PO(80, "PO", "Purchase Order"),
    PRODUCT(90, "Product", "Product"),
    RECEIPT(100, "Receipt", null),
    RMA(110, "RMA", "RMA"),
    RMA_ITEM(111, "RMAItem", null),
    SHIP(120, "Ship", null),
    SO(130, "SO", "Sales Order"),
    SO_ITEM(131, "SOItem", "Sales Order Item"),
    SYS_USER(140, "SysUser", null),
    USER_GROUP(150, "UserGroup", null),
    VENDOR(160, "Vendor", "Vendor"),
    WO(170, "WO", "Work Order"),
    WO_INSTRUCTION(171, "WOInstruction", "WO Instruction"),
    XO(180, "XO", "Transfer Order");

    private final int id;
    private final String tableName;
    private final String customFieldName;

    RecordTypeConst(int id, String tableName, String customFieldName) {
        this.id = id;
        this.tableName = tableName;
        this.customFieldName = customFieldName;
    }

    public int getId() {
        return id;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    /**
     * @return the record type with this ID; null when no type has it.
     */
    public static RecordTypeConst getConst(int id) {
        for (RecordTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the record type of this table (case ignored); null when no type has it.
     */
    public static RecordTypeConst getConstIgnoreCase(String tableName) {
        for (RecordTypeConst value : values()) {
            if (value.tableName.equalsIgnoreCase(tableName)) {
                return value;
            }
        }
        return null;
    }
}
