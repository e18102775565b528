// Stand-in for JIDE's com.jidesoft.grid.CellStyle, written for this project: how one table cell is
// drawn (foreground, background, font style, icon, text); unset parts are null (font style -1) and
// leave the renderer's own.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;

public class CellStyle {

    private Color foreground;
    private Color background;
    private int fontStyle = -1;
    private Icon icon;
    private String text;

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** A java.awt.Font style (Font.BOLD ...), or -1. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
