// Stand-in for JIDE's com.jidesoft.combobox.ColorComboBox, written for this project:
// a combo box of colors, each shown as a swatch with (optionally) its "r, g, b" value.
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class ColorComboBox extends ExComboBox {

    /**
     * The pop-up lists these thirteen fixed colors rather than showing JIDE's color grid. Any
     * other color appears only after setSelectedColor adds it to the list.
     */
    private static final Color[] PALETTE = {
            Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE,
            Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.PINK
    };

    private boolean colorValueVisible = true;

    public ColorComboBox() {
        super(PALETTE);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof Color color) {
                    setIcon(new Swatch(color));
                    setText(colorValueVisible ? color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() : "");
                } else {
                    setIcon(null);
                }
                return this;
            }
        });
    }

    public void setColorValueVisible(boolean colorValueVisible) {
        this.colorValueVisible = colorValueVisible;
        repaint();
    }

    public Color getSelectedColor() {
        Object item = getSelectedItem();
        return item instanceof Color ? (Color) item : null;
    }

    /** Selects the color, adding it to the list first if it is not one of the listed colors. */
    public void setSelectedColor(Color color) {
        if (color != null && ((javax.swing.DefaultComboBoxModel<Object>) getModel()).getIndexOf(color) < 0) {
            addItem(color);
        }
        setSelectedItem(color);
    }

    private static class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.DARK_GRAY);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        @Override
        public int getIconWidth() {
            return 24;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }
    }
}
