/*
 * Paints a JToggleButton itself as a switch. The constructor turns off the look and feel's border,
 * fill, focus mark and opacity, so only the track and knob drawn in paintComponent show.
 */
package com.dortevia.gui.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JToggleButton;

/**
 * An on/off switch: a rounded track with a knob, green and to the right when on.
 */
public class FBToggleButton extends JToggleButton {

    private static final Color ON = new Color(0x2E, 0x9E, 0x4F);
    private static final Color OFF = new Color(0xB0, 0xB0, 0xB0);

    public FBToggleButton() {
        super();
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(40, 22);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The track is capped at 40 by 22 and centred vertically. In a 60 by 30 button it is drawn
        // 40 by 22 at y 4 and aligned to the left.
        int height = Math.min(getHeight(), 22);
        int width = Math.min(getWidth(), 40);
        int y = (getHeight() - height) / 2;
        g.setColor(isSelected() ? ON : OFF);
        if (!isEnabled()) {
            g.setColor(g.getColor().brighter());
        }
        g.fillRoundRect(0, y, width, height, height, height);
        g.setColor(Color.WHITE);
        // The knob leaves a 2-pixel margin on each side. At height 22 an 18-pixel knob sits at x
        // 20 when on (40-18-2), and at x 2 when off.
        int knob = height - 4;
        g.fillOval(isSelected() ? width - knob - 2 : 2, y + 2, knob, knob);
        g.dispose();
    }
}
