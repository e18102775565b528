package com.dortevia.gui.misc;

import javax.swing.Icon;

/**
 * An icon in a table cell that acts when clicked (see FbIconLinkCell and FBTable). Subclasses
 * implement {@link #openLink()}.
 */
public abstract class FbIconLink {

    private Icon icon;
    private boolean removeAfterClick;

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

    /**
     * @return whether the table drops the link's row once the link was opened
     */
    public boolean isRemoveAfterClick() {
        return removeAfterClick;
    }

    public void setRemoveAfterClick(boolean removeAfterClick) {
        this.removeAfterClick = removeAfterClick;
    }
}
