package com.dortevia.gui.table.cell;

import javax.swing.Icon;

/**
 * A text shown with an image in a table cell (see FBImageStringCell).
 */
public class FBImageString implements Comparable<FBImageString> {

    private final String text;
    private final Icon image;

    public FBImageString(String text, Icon image) {
        this.text = text;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public Icon getImage() {
        return image;
    }

    @Override
    public int compareTo(FBImageString o) {
        return toString().compareToIgnoreCase(o.toString());
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
