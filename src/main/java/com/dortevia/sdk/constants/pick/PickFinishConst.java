package com.dortevia.sdk.constants.pick;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * How far the inventory covers a pick (the pick search's fulfillable column): every item, some
 * items, or none.
 */
public enum PickFinishConst {
    FULFILLABLE("/side_toolbar/status_green16.png", "The inventory covers every item of the pick."),
    PARTIAL("/side_toolbar/status_mustard16.png", "The inventory covers some items of the pick."),
    NOT_FULFILLABLE("/side_toolbar/status_red16.png", "The inventory covers no item of the pick.");

    private final String iconURL;
    private final String tooltip;

    PickFinishConst(String iconURL, String tooltip) {
        this.iconURL = iconURL;
        this.tooltip = tooltip;
    }

    public Icon getIcon() {
        return new ImageIcon(PickFinishConst.class.getResource(iconURL));
    }

    public String getTooltip() {
        return tooltip;
    }
}
