package com.dortevia.gui.borders.borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A panel framed by a border whose title is a check box (drawn on the border; a click on it checks
 * or clears it; the panel's property listeners hear of it as "selected"). With auto-enable on (the
 * default), the panel's contents are enabled only while the box is checked.
 */
public class CheckBoxBorderPanel extends JPanel {

    private final JCheckBox checkBox = new JCheckBox();
    private boolean autoEnable = true;
    private final Border frame = new CheckBoxBorder();

    public CheckBoxBorderPanel() {
        super();
        checkBox.setOpaque(true);
        checkBox.setFocusPainted(false);
        super.setBorder(frame);
        checkBox.addActionListener(e -> enableContents());
        // the panel's property listeners hear of the box being checked or cleared
        checkBox.addItemListener(e -> firePropertyChange("selected", !checkBox.isSelected(), checkBox.isSelected()));
        // the check box is drawn on the border, not laid out with the contents: clicks on it are
        // passed on
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled() && checkBoxBounds().contains(e.getPoint())) {
                    checkBox.doClick();
                    repaint();
                }
            }
        });
    }

    private Rectangle checkBoxBounds() {
        Dimension size = checkBox.getPreferredSize();
        return new Rectangle(8, 0, size.width, size.height);
    }

    /**
     * The check box and its title are the panel's border: a border a form sets (a TitledBorder
     * with the title's text) does not take their place.
     */
    @Override
    public void setBorder(Border border) {
        super.setBorder(frame == null ? border : frame);
    }

    /** Shown, the contents follow the check box (with auto-enable on): unchecked, they start disabled. */
    @Override
    public void addNotify() {
        super.addNotify();
        enableContents();
    }

    public JCheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(boolean selected) {
        checkBox.setSelected(selected);
        enableContents();
    }

    public void setTitle(String title) {
        checkBox.setText(title);
        revalidate();
        repaint();
    }

    public void setBold(boolean bold) {
        checkBox.setFont(checkBox.getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
    }

    /**
     * @param autoEnable whether the contents follow the check box (enabled only while checked)
     */
    public void setAutoEnable(boolean autoEnable) {
        this.autoEnable = autoEnable;
        enableContents();
    }

    private void enableContents() {
        if (!autoEnable) {
            return;
        }
        for (Component component : getComponents()) {
            setEnabledDeep(component, checkBox.isSelected() && isEnabled());
        }
        repaint();
    }

    private static void setEnabledDeep(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledDeep(child, enabled);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        enableContents();
    }

    /** A line around the panel, starting under the check box's middle; room for the box above. */
    private class CheckBoxBorder implements Border {
        private final Border line = BorderFactory.createEtchedBorder();
        private final CellRendererPane renderer = new CellRendererPane();

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            int top = checkBox.getPreferredSize().height / 2;
            Rectangle clip = g.getClipBounds();
            line.paintBorder(c, g, x, y + top, width, height - top);
            if (clip != null) {
                g.setClip(clip);
            }
            Rectangle box = checkBoxBounds();
            checkBox.setBackground(c.getBackground());
            renderer.paintComponent(g, checkBox, (Container) c, x + box.x, y + box.y, box.width, box.height, true);
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets(checkBox.getPreferredSize().height + 2, 6, 6, 6);
        }

        @Override
        public boolean isBorderOpaque() {
            return false;
        }
    }
}
