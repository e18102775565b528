package com.dortevia.gui.button;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A button showing an arrow (SwingConstants.NORTH, SOUTH, EAST or WEST) in the given colours.
 */
public class FBArrowButton extends BasicArrowButton {

    private final Color arrowColor;
    private final Color disabledArrowColor;

    /**
     * @param direction  the arrow's direction
     * @param background the button's background
     * @param shadow     the bevel's shadow colour
     * @param darkShadow the bevel's dark shadow colour
     * @param highlight  the bevel's highlight colour
     * @param arrow      the arrow's colour
     * @param disabled   the arrow's colour when the button is disabled
     */
    public FBArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight,
            Color arrow, Color disabled) {
        super(direction, background, shadow, darkShadow, highlight);
        this.arrowColor = arrow;
        this.disabledArrowColor = disabled;
    }

    @Override
    public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
        Color old = g.getColor();
        int mid = size / 2;
        g.translate(x, y);
        g.setColor(isEnabled ? (arrowColor != null ? arrowColor : Color.BLACK)
                : (disabledArrowColor != null ? disabledArrowColor : Color.GRAY));
        int[] xs;
        int[] ys;
        switch (direction) {
            case NORTH:
                xs = new int[] {0, mid, size};
                ys = new int[] {mid + size / 4, size / 4 - 1, mid + size / 4};
                break;
            case SOUTH:
                xs = new int[] {0, mid, size};
                ys = new int[] {size / 4, mid + size / 4 + 1, size / 4};
                break;
            case WEST:
                xs = new int[] {mid + size / 4, size / 4 - 1, mid + size / 4};
                ys = new int[] {0, mid, size};
                break;
            default:
                xs = new int[] {size / 4, mid + size / 4 + 1, size / 4};
                ys = new int[] {0, mid, size};
                break;
        }
        g.fillPolygon(xs, ys, 3);
        g.translate(-x, -y);
        g.setColor(old);
    }
}
