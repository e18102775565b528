/*
 * Maps each scheduled-task action to a fixed integer ID and a display name. getConstant turns an
 * ID back into its constant by a linear scan over values(), and toString returns the display name
 * so a list or combo box can show the constant directly.
 */
package com.dortevia.sdk.constants;

/**
 * What a scheduled task does when it runs.
 */
public enum ScheduleActionTypeConst implements FBConst {
    /**
     * IDs rise by 10 from 10 to 110, and getConstant matches on them, so each must stay unique.
     */
    JAVA_CLASS(10, "Java Class"),
    ACCOUNTING_EXPORT(20, "Accounting Export"),
    DB_BACKUP(30, "Backup"),
    EXPORT(40, "Export"),
    IMPORT(50, "Import"),
    REPORT(60, "Report"),
    CURRENCY(70, "Currency Update"),
    DATA(80, "Data"),
    PART_COST(90, "Part Cost"),
    EXPIRE_SO(100, "Expire Sales Orders"),
    IMPORT_GATEWAY_PAYMENTS(110, "Import Gateway Payments");

    private final int id;
    private final String name;

    ScheduleActionTypeConst(int id, String name) {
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
     * @return the action with this ID; null when no action has it.
     */
    public static ScheduleActionTypeConst getConstant(int id) {
        for (ScheduleActionTypeConst value : values()) {
            if (value.id == id) {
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
