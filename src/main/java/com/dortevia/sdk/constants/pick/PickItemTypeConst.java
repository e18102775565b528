package com.dortevia.sdk.constants.pick;

import com.dortevia.sdk.constants.FBConst;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Kinds of pick items: a normal item, one built to order, or one picked from a given location.
 */
public enum PickItemTypeConst implements FBConst {
    NORMAL(10, "Normal"),
    BTO(20, "Build to Order"),
    PFL(30, "Pick From Location");

    private final int id;
    private final String name;

    PickItemTypeConst(int id, String name) {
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
     * @return this kind's 16-pixel icon.
     */
    public Icon getIcon() {
        return new ImageIcon(PickItemTypeConst.class.getResource(this == BTO ? "/side_toolbar/status_mustard16.png" : "/side_toolbar/status_green16.png"));
    }

    @Override
    public String toString() {
        return name;
    }
}
