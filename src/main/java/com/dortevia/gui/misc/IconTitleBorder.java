/*
 * Draws a frame whose top is a filled title band holding an optional icon and then the bold title,
 * with a one-pixel line around the whole area. The band's height is the larger of the title font's
 * line height and the icon's height, plus padding above and below. The insets and the painting
 * both compute it the same way, so the content always starts below the band. Changing the icon or
 * title revalidates and repaints the owner, so the insets and the drawing follow the new size.
 */
package com.dortevia.gui.misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border with a title band across the top: an icon (optional) and the title in bold on the band's
 * background, and a thin line around the rest.
 */
public class IconTitleBorder extends AbstractBorder {

    private static final int PAD = 3;

    private Icon icon;
    private String title;
    private final Component owner;
    private final Color background;

    /**
     * @param owner      the component the border is on (repainted when the icon or title change)
     * @param background the band's colour; null for the panel's own
     */
    public IconTitleBorder(Icon icon, String title, Component owner, Color background) {
        this.icon = icon;
        this.title = title;
        this.owner = owner;
        this.background = background;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    /**
     * Revalidate is needed as well as repaint, because a taller or shorter icon changes the band
     * and therefore the top inset. Nothing happens when no owner was given.
     */
    private void changed() {
        if (owner != null) {
            owner.revalidate();
            owner.repaint();
        }
    }

    /**
     * Uses the look and feel's titled-border font, or else the component's own font, made bold.
     * Returns null only when both are missing.
     */
    private Font titleFont(Component c) {
        Font font = UIManager.getFont("TitledBorder.font");
        if (font == null) {
            font = c.getFont();
        }
        return font == null ? null : font.deriveFont(Font.BOLD);
    }

    private int bandHeight(Component c) {
        Font font = titleFont(c);
        // When there is no font, a text height of 14 is assumed. For example, text height 16 and a
        // 16-pixel icon give max(16, 16) + 2 * 3 = 22.
        int text = font == null ? 14 : c.getFontMetrics(font).getHeight();
        return Math.max(text, icon == null ? 0 : icon.getIconHeight()) + 2 * PAD;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The top inset is the band plus PAD, so a 22-pixel band puts the content at 25. The other
        // sides leave PAD plus the one-pixel line.
        insets.set(bandHeight(c) + PAD, PAD + 1, PAD + 1, PAD + 1);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int band = bandHeight(c);
        Color line = UIManager.getColor("Separator.foreground");
        g.setColor(background != null ? background : c.getBackground());
        g.fillRect(x, y, width, band);
        g.setColor(line != null ? line : Color.GRAY);
        // Subtracting 1 from the width and height keeps the right and bottom edges of the line
        // inside the painted area.
        g.drawRect(x, y, width - 1, height - 1);
        int textX = x + PAD + 2;
        if (icon != null) {
            // Centres the icon vertically in the band: a 22-pixel band with a 16-pixel icon paints
            // it at y + 3.
            icon.paintIcon(c, g, textX, y + (band - icon.getIconHeight()) / 2);
            textX += icon.getIconWidth() + PAD;
        }
        if (title != null && !title.isEmpty()) {
            Font font = titleFont(c);
            if (font != null) {
                g.setFont(font);
            }
            FontMetrics metrics = g.getFontMetrics();
            Color foreground = UIManager.getColor("TitledBorder.titleColor");
            g.setColor(foreground != null ? foreground : c.getForeground());
            // Centres the text's line height in the band and then adds the ascent to get the
            // baseline. For example, band 22, height 16 and ascent 12 give y + 3 + 12.
            g.drawString(title, textX, y + (band - metrics.getHeight()) / 2 + metrics.getAscent());
        }
    }
}
