package com.dortevia.sdk.constants.wo;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Kinds of bill of materials items. ALL is the search choice for every kind.
 */
public enum BOMItemTypeConst implements FBConst {
    ALL(-1, "All"),
    FINISHED_GOOD(10, "Finished Good"),
    RAW_GOOD(20, "Raw Good"),
    REPAIR(30, "Repair Raw Good"),
    REPAIR_FG(31, "Repair Finished Good"),
    NOTE(40, "Note"),
    BOM(50, "Bill of Materials"),
    BATCH(60, "Batch");

    private final int id;
    private final String name;

    BOMItemTypeConst(int id, String name) {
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
    public static BOMItemTypeConst getConst(int id) {
        for (BOMItemTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constants for a combo box: every kind, ALL only when includeAll.
     */
    public static BOMItemTypeConst[] getComboValues(boolean includeAll) {
        if (includeAll) {
            return values();
        }
        return Arrays.stream(values()).filter(value -> value != ALL).toArray(BOMItemTypeConst[]::new);
    }

    /**
     * @return the path of this constant's 16-pixel status icon (a class-path resource).
     */
    public String getIconUrl() {
        switch (this) {
            case FINISHED_GOOD:
                return "/side_toolbar/status_green16.png";
            case REPAIR_FG:
                return "/side_toolbar/status_green16.png";
            case RAW_GOOD:
                return "/side_toolbar/status_mustard16.png";
            case REPAIR:
                return "/side_toolbar/status_mustard16.png";
            default:
                return "/side_toolbar/status_red16.png";
        }
    }

    /**
     * @return this constant's 16-pixel status icon.
     */
    public Icon getIcon() {
        return new ImageIcon(BOMItemTypeConst.class.getResource(getIconUrl()));
    }

    @Override
    public String toString() {
        return name;
    }
}
