package com.dortevia.sdk.constants.wo;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Status of a work order, in the order it goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum WOStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    STARTED(20, "Started"),
    FULFILLED(30, "Fulfilled");

    private final int id;
    private final String name;

    WOStatusConst(int id, String name) {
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
    public static WOStatusConst getConst(int id) {
        for (WOStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constants for a combo box: every status, the search choices only when includeAll.
     */
    public static WOStatusConst[] getComboValues(boolean includeAll) {
        if (includeAll) {
            return values();
        }
        return Arrays.stream(values()).filter(value -> value != ALL && value != ALL_OPEN).toArray(WOStatusConst[]::new);
    }

    public boolean isFulfilled() {
        return this == FULFILLED;
    }

    /**
     * @return the path of this constant's 16-pixel status icon (a class-path resource).
     */
    public String getIconUrl() {
        switch (this) {
            case STARTED:
                return "/side_toolbar/status_green16.png";
            case FULFILLED:
                return "/side_toolbar/status_green16.png";
            default:
                return "/side_toolbar/status_mustard16.png";
        }
    }

    /**
     * @return this constant's 16-pixel status icon.
     */
    public Icon getIcon() {
        return new ImageIcon(WOStatusConst.class.getResource(getIconUrl()));
    }

    @Override
    public String toString() {
        return name;
    }
}
