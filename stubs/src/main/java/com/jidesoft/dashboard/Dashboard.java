// Stand-in for JIDE's com.jidesoft.dashboard.Dashboard, written for this project: a panel of gadget
// components in columns (3 unless set), each column a vertical stack. The columns share the width
// equally, or sit in split panes when the gadget manager makes them resizable. Gadgets are added
// from the palette of DashboardTabbedPane or from a saved layout; they are not dragged.
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class Dashboard extends JPanel {

    /** The space between gadgets and between columns. */
    static final int GAP = 6;

    private final String key;
    private final List<List<GadgetComponent>> columns = new ArrayList<>();
    private boolean columnResizable;

    public Dashboard(String key) {
        super(new BorderLayout());
        this.key = key;
        setColumnCount(3);
    }

    public String getKey() {
        return key;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** Sets the number of columns; the gadgets of columns taken away move to the last one kept. */
    public void setColumnCount(int count) {
        while (columns.size() < count) {
            columns.add(new ArrayList<>());
        }
        while (columns.size() > Math.max(1, count)) {
            List<GadgetComponent> removed = columns.remove(columns.size() - 1);
            columns.get(columns.size() - 1).addAll(removed);
        }
        layoutColumns();
    }

    /** Every gadget component on the dashboard, column by column, top to bottom. */
    public GadgetComponent[] getGadgetComponents() {
        List<GadgetComponent> all = new ArrayList<>();
        for (List<GadgetComponent> column : columns) {
            all.addAll(column);
        }
        return all.toArray(new GadgetComponent[0]);
    }

    /** No gadget is ever maximized here: the columns are laid out again as they are. */
    public void restoreGadgetComponent() {
        layoutColumns();
    }

    void setColumnResizable(boolean columnResizable) {
        this.columnResizable = columnResizable;
        layoutColumns();
    }

    boolean isColumnResizable() {
        return columnResizable;
    }

    List<GadgetComponent> getColumn(int index) {
        return columns.get(index);
    }

    /** The column whose gadgets are the lowest in height together. */
    int getShortestColumn() {
        int shortest = 0;
        int lowest = Integer.MAX_VALUE;
        for (int i = 0; i < columns.size(); i++) {
            int height = 0;
            for (GadgetComponent component : columns.get(i)) {
                height += ((Component) component).getPreferredSize().height;
            }
            if (height < lowest) {
                lowest = height;
                shortest = i;
            }
        }
        return shortest;
    }

    /** Adds the component at the end of the column; a height above 0 is its preferred height. */
    void addGadgetComponent(GadgetComponent component, int column, int height) {
        if (height > 0) {
            Component shown = (Component) component;
            shown.setPreferredSize(new Dimension(shown.getPreferredSize().width, height));
        }
        columns.get(Math.min(column, columns.size() - 1)).add(component);
        layoutColumns();
    }

    void removeGadgetComponent(GadgetComponent component) {
        for (List<GadgetComponent> column : columns) {
            column.remove(component);
        }
        ((Component) component).setVisible(false);
        layoutColumns();
    }

    private void layoutColumns() {
        removeAll();
        List<JComponent> panels = new ArrayList<>();
        for (List<GadgetComponent> column : columns) {
            // no width of its own: the columns share the dashboard's width equally
            JPanel panel = new JPanel() {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(0, super.getPreferredSize().height);
                }

                @Override
                public Dimension getMinimumSize() {
                    return new Dimension(0, super.getMinimumSize().height);
                }
            };
            panel.setOpaque(false);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            for (GadgetComponent component : column) {
                Component shown = (Component) component;
                shown.setVisible(true);
                // each gadget keeps its preferred height; the space left stays below the last
                JPanel cell = new JPanel(new BorderLayout()) {
                    @Override
                    public Dimension getMaximumSize() {
                        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
                    }
                };
                cell.setOpaque(false);
                cell.setAlignmentX(Component.LEFT_ALIGNMENT);
                cell.add(shown, BorderLayout.CENTER);
                panel.add(cell);
                panel.add(Box.createVerticalStrut(GAP));
            }
            panel.add(Box.createVerticalGlue());
            panels.add(panel);
        }
        add(columnResizable ? split(panels, 0) : grid(panels), BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private static JComponent grid(List<JComponent> panels) {
        JPanel grid = new JPanel(new GridLayout(1, panels.size(), GAP, 0));
        grid.setOpaque(false);
        panels.forEach(grid::add);
        return grid;
    }

    /** The columns from {@code from} on, each split off from the rest in equal shares. */
    private static JComponent split(List<JComponent> panels, int from) {
        if (from == panels.size() - 1) {
            return panels.get(from);
        }
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, panels.get(from), split(panels, from + 1));
        pane.setResizeWeight(1.0 / (panels.size() - from));
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setDividerSize(GAP);
        pane.setOpaque(false);
        return pane;
    }
}
