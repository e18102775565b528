package com.dortevia.sdk.constants;

/**
 * Database tables the client names in requests (images, sort columns).
 */
public enum TableConst {
    BOM_INSTRUCTION("bominstructionitem"),
    BOM_ITEM("bomitem"),
    CARRIER("carrier"),
    PART("part"),
    PRODUCT("product");

    private final String name;

    TableConst(String name) {
        this.name = name;
    }

    /**
     * @return the table's name in the database.
     */
    public String getName() {
        return name;
    }
}
