package com.dortevia.gui.misc;

import javax.swing.Icon;

/**
 * An icon in a table cell that acts when clicked (see FbIconLinkCell and FBTable). Subclasses
 * implement {@link #openLink()}.
 */
public abstract class FbIconLink {

    private Icon icon;

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * The click action.
     */
    public abstract void openLink();
}
