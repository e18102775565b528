package com.dortevia.sdk.constants;

/**
 * Database columns the client names in requests (sort columns).
 */
public enum ColumnConst {
    NAME("name");

    private final String name;

    ColumnConst(String name) {
        this.name = name;
    }

    /**
     * @return the column's name in the database.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the column qualified by its table: "table.column".
     */
    public static String getFull(TableConst table, ColumnConst column) {
        return table.getName() + "." + column.getName();
    }
}
