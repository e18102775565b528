package com.peldatec.client.modules;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * Enum class for creating constants which represent name of group under
 * which this module will fall upon access from a main Menu File.
 *
 */
public enum MenuGroupNameConst {
   
    /**
     * The id is both a stable identifier and the group's ordering weight. The gaps leave room for
     * new groups between existing ones.
     */
    GENERAL(50, "General"),
    MATERIALS(100,"Materials"),
    SALES(300,"Sales"),
    PURCHASING(400,"Purchasing"),
    MANUFACTURING(500,"Manufacturing"),
    REPORTING(600,"Reporting"),
    ACCOUNTING(700,"Accounting"),
    SETUP(1000,"Setup"),
    INTEGRATIONS(1100, "Integrations");

   
    private int id;
    private String name;
    
    MenuGroupNameConst(int id, String name){
        this.id = id;
        this.name = name;
    }

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    /**
     * @return all groups in menu order (by ID).
     */
    public static List<MenuGroupNameConst> getGroupList() {
        return Arrays.asList(values());
    }

    /**
     * @return the group with the name, or null when there is none.
     */
    public static MenuGroupNameConst findByName(String name) {
        for (MenuGroupNameConst group : values()) {
            if (group.name.equals(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * @return the group's icon for an unselected navigation tab (grey).
     */
    public Icon getGreyIcon() {
        return new GroupIcon(name, Color.GRAY);
    }

    /**
     * @return the group's icon for a selected or highlighted navigation tab (white).
     */
    public Icon getWhiteIcon() {
        return new GroupIcon(name, Color.WHITE);
    }

    /**
     * A round badge with the group's initial, drawn in one colour.
     */
    private static final class GroupIcon implements Icon {
        private static final int SIZE = 24;
        private final String letter;
        private final Color color;

        private GroupIcon(String name, Color color) {
            this.letter = name.substring(0, 1);
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                g2.drawOval(x + 1, y + 1, SIZE - 3, SIZE - 3);
                g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
                FontMetrics metrics = g2.getFontMetrics();
                int textX = x + (SIZE - metrics.stringWidth(letter)) / 2;
                int textY = y + (SIZE - metrics.getHeight()) / 2 + metrics.getAscent();
                g2.drawString(letter, textX, textY);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }
}
