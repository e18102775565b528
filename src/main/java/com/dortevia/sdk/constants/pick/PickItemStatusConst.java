package com.dortevia.sdk.constants.pick;

import com.dortevia.sdk.constants.FBConst;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Status of a pick item, in the order an item goes through them (IDs ascend with it). ALL is the
 * choice for every status.
 */
public enum PickItemStatusConst implements FBConst {
    ALL(-1, "All"),
    ENTERED_NEW(5, "Entered"),
    ENTERED(10, "Entered"),
    STARTED(20, "Started"),
    COMMITTED(30, "Committed"),
    SHORT(40, "Short"),
    HOLD(45, "Hold"),
    FINISHED(50, "Finished");

    private final int id;
    private final String name;

    PickItemStatusConst(int id, String name) {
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
    public static PickItemStatusConst getConst(int id) {
        for (PickItemStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return true for an item not yet started (entered, or newly entered).
     */
    public boolean isEntered() {
        return this == ENTERED || this == ENTERED_NEW;
    }

    /**
     * @return true for an item that cannot be picked as it stands (on hold or short).
     */
    public boolean isHoldOrShort() {
        return this == HOLD || this == SHORT;
    }

    public boolean isFinished() {
        return this == FINISHED;
    }

    /**
     * @return the path of this constant's 16-pixel status icon (a class-path resource).
     */
    public String getIconURL() {
        switch (this) {
            case SHORT:
                return "/side_toolbar/status_red16.png";
            case HOLD:
                return "/side_toolbar/status_red16.png";
            case FINISHED:
                return "/side_toolbar/status_green16.png";
            default:
                return "/side_toolbar/status_mustard16.png";
        }
    }

    /**
     * @return this constant's 16-pixel status icon.
     */
    public Icon getIcon() {
        return new ImageIcon(PickItemStatusConst.class.getResource(getIconURL()));
    }

    @Override
    public String toString() {
        return name;
    }
}
