// Stand-in for JIDE's com.jidesoft.pane.FloorTabbedPane, written for this project:
// a tabbed pane drawn as a stack of full-width buttons ("floors"); the selected tab's component
// fills the space below its button, the later buttons sit at the bottom. With BOTTOM placement
// all buttons sit below the component. Tabs switch at once (no animation).
package com.jidesoft.pane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

/**
 * Mirrors each tab of the JTabbedPane model with a FloorButton at the same index in the buttons
 * list. The overridden insert, remove, title and icon methods keep the two in step, and a change
 * listener copies the selection onto the buttons. FloorLayout places the buttons and the selected
 * component, while FloorUI only maps points and bounds to the buttons and paints no tabs of its
 * own.
 */
public class FloorTabbedPane extends JTabbedPane {

    private final List<FloorButton> buttons = new ArrayList<>();
    // Animation settings, kept only: tabs switch at once.
    private int initDelay;
    private int stepDelay;
    private int steps = 1;
    private Object animationFunction;

    public FloorTabbedPane() {
        setLayout(new FloorLayout());
        addChangeListener(e -> {
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setSelected(i == getSelectedIndex());
            }
        });
    }

    @Override
    public void updateUI() {
        setUI(new FloorUI());
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        int old = indexOfComponent(component);
        if (old >= 0) {
            removeTabAt(old);
            index = Math.min(index, getTabCount());
        }
        super.insertTab(title, icon, component, tip, index);
        FloorButton button = new FloorButton(title, icon);
        button.setToolTipText(tip);
        // Looks the index up at click time, since later inserts and removals shift it.
        button.addActionListener(e -> setSelectedIndex(buttons.indexOf(button)));
        buttons.add(index, button);
        addImpl(button, null, -1);
        button.setSelected(index == getSelectedIndex());
        revalidate();
    }

    @Override
    public void removeTabAt(int index) {
        FloorButton button = buttons.remove(index);
        super.removeTabAt(index);
        remove(button);
        revalidate();
        repaint();
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        buttons.get(index).setText(title);
    }

    @Override
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        buttons.get(index).setIcon(icon);
    }

    public AbstractButton[] getButtons() {
        return buttons.toArray(new AbstractButton[0]);
    }

    public void setInitDelay(int initDelay) {
        this.initDelay = initDelay;
    }

    public void setStepDelay(int stepDelay) {
        this.stepDelay = stepDelay;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setAnimationFunction(Object animationFunction) {
        this.animationFunction = animationFunction;
    }

    /** A tab button. States: 0 normal, 1 rollover, 2 selected, 3 pressed. */
    public static class FloorButton extends JButton {

        private final Map<Integer, Color> backgrounds = new HashMap<>();
        private final Map<Integer, Color> foregrounds = new HashMap<>();

        public FloorButton(String text, Icon icon) {
            super(text, icon);
            setRolloverEnabled(true);
            setContentAreaFilled(false);
            setOpaque(true);
            setFocusable(false);
        }

        private int state() {
            ButtonModel model = getModel();
            if (model.isPressed() && model.isArmed()) {
                return 3;
            }
            return model.isSelected() ? 2 : model.isRollover() ? 1 : 0;
        }

        public void setBackgroundOfState(int state, Color color) {
            backgrounds.put(state, color);
            repaint();
        }

        public void setForegroundOfState(int state, Color color) {
            foregrounds.put(state, color);
            repaint();
        }

        @Override
        public Color getBackground() {
            Color color = backgrounds == null ? null : backgrounds.get(state());
            return color != null ? color : super.getBackground();
        }

        @Override
        public Color getForeground() {
            Color color = foregrounds == null ? null : foregrounds.get(state());
            return color != null ? color : super.getForeground();
        }
    }

    private class FloorLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Dimension size = new Dimension();
            for (FloorButton button : buttons) {
                size.width = Math.max(size.width, button.getPreferredSize().width);
                size.height += button.getPreferredSize().height;
            }
            Component selected = getSelectedComponent();
            if (selected != null) {
                size.width = Math.max(size.width, selected.getPreferredSize().width);
                size.height += selected.getPreferredSize().height;
            }
            Insets in = parent.getInsets();
            size.width += in.left + in.right;
            size.height += in.top + in.bottom;
            return size;
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            Dimension size = new Dimension();
            for (FloorButton button : buttons) {
                size.width = Math.max(size.width, button.getMinimumSize().width);
                size.height += button.getPreferredSize().height;
            }
            Insets in = parent.getInsets();
            return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int buttonsHeight = 0;
            for (FloorButton button : buttons) {
                buttonsHeight += button.getPreferredSize().height;
            }
            int contentHeight = Math.max(0, parent.getHeight() - in.top - in.bottom - buttonsHeight);
            int selected = getSelectedIndex();
            int upper = getTabPlacement() == BOTTOM ? -1 : selected;
            int y = in.top;
            for (int i = 0; i <= buttons.size(); i++) {
                if (i == upper + 1) {
                    Component content = selected >= 0 ? getComponentAt(selected) : null;
                    if (content != null) {
                        content.setBounds(in.left, y, width, contentHeight);
                    }
                    y += contentHeight;
                }
                if (i < buttons.size()) {
                    int h = buttons.get(i).getPreferredSize().height;
                    buttons.get(i).setBounds(in.left, y, width, h);
                    y += h;
                }
            }
        }
    }

    private static class FloorUI extends TabbedPaneUI {

        @Override
        public int tabForCoordinate(JTabbedPane pane, int x, int y) {
            AbstractButton[] buttons = ((FloorTabbedPane) pane).getButtons();
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].getBounds().contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Rectangle getTabBounds(JTabbedPane pane, int index) {
            return ((FloorTabbedPane) pane).getButtons()[index].getBounds();
        }

        @Override
        public int getTabRunCount(JTabbedPane pane) {
            return 1;
        }

        @Override
        public void installUI(JComponent c) {
            c.setOpaque(true);
        }
    }
}
