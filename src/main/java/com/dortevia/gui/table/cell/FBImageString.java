package com.dortevia.gui.table.cell;

import javax.swing.Icon;

/**
 * A text shown with an image in a table cell (see FBImageStringCell).
 */
public class FBImageString implements Comparable<FBImageString> {

    private final String text;
    private final Icon image;
    private final int sortPriority;
    private final boolean bold;

    public FBImageString(String text, Icon image) {
        this(text, image, 0, false);
    }

    /**
     * @param sortPriority rows sort by this number first, then by text
     */
    public FBImageString(String text, Icon image, Integer sortPriority) {
        this(text, image, sortPriority == null ? 0 : sortPriority, false);
    }

    /**
     * @param bold whether the text is drawn bold (e.g. group headers)
     */
    public FBImageString(String text, Icon image, boolean bold) {
        this(text, image, 0, bold);
    }

    private FBImageString(String text, Icon image, int sortPriority, boolean bold) {
        this.text = text;
        this.image = image;
        this.sortPriority = sortPriority;
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public String getText() {
        return text;
    }

    public Icon getImage() {
        return image;
    }

    @Override
    public int compareTo(FBImageString o) {
        if (sortPriority != o.sortPriority) {
            return Integer.compare(sortPriority, o.sortPriority);
        }
        return toString().compareToIgnoreCase(o.toString());
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
