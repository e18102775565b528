// Stand-in for JIDE's com.jidesoft.dashboard.DashboardTabbedPane, written for this project: shows the
// dashboards of a GadgetManager as tabs (a JideTabbedPane of the JIDE Common Layer), under a tool bar
// whose first button adds a new dashboard and whose second shows the palette of available gadgets.
// The palette lists the manager's gadgets; double-clicking one or pressing "Add" puts a new component
// of it on the active dashboard.
package com.jidesoft.dashboard;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class DashboardTabbedPane extends JPanel implements DashboardHolder {

    private final GadgetManager gadgetManager;
    private final JideTabbedPane tabs = new JideTabbedPane();
    private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    private JDialog palette;

    public DashboardTabbedPane(GadgetManager gadgetManager) {
        super(new BorderLayout());
        this.gadgetManager = gadgetManager;
        JideButton addButton = new JideButton("New Dashboard");
        addButton.addActionListener(e -> addNewDashboard());
        JideButton paletteButton = new JideButton("Show Palette");
        paletteButton.addActionListener(e -> showPalette());
        toolBar.add(addButton);
        toolBar.add(paletteButton);
        add(toolBar, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        for (String key : gadgetManager.getDashboards()) {
            showDashboard(gadgetManager.getDashboard(key));
        }
        gadgetManager.addDashboardListener(this::showDashboard);
    }

    /** A new dashboard of 3 columns; override to set it up further. */
    @Override
    public Dashboard createDashboard(String key) {
        return new Dashboard(key);
    }

    @Override
    public GadgetManager getGadgetManager() {
        return gadgetManager;
    }

    /** The dashboard of the selected tab, or null if there is none. */
    @Override
    public Dashboard getActiveDashboard() {
        return (Dashboard) tabs.getSelectedComponent();
    }

    @Override
    public void setActiveDashboard(String key) {
        Dashboard dashboard = gadgetManager.getDashboard(key);
        if (dashboard != null && tabs.indexOfComponent(dashboard) >= 0) {
            tabs.setSelectedComponent(dashboard);
        }
    }

    /** The tool bar: the "new dashboard" button first, the "show palette" button second. */
    public JComponent getToolBarComponent() {
        return toolBar;
    }

    /** Told when another dashboard is selected. */
    public void addChangeListener(ChangeListener listener) {
        tabs.addChangeListener(listener);
    }

    public void setTabShape(int tabShape) {
        tabs.setTabShape(tabShape);
    }

    public void setBoldActiveTab(boolean bold) {
        tabs.setBoldActiveTab(bold);
    }

    public void setTabInsets(Insets insets) {
        tabs.setTabInsets(insets);
    }

    public void setTabColorProvider(JideTabbedPane.ColorProvider provider) {
        tabs.setTabColorProvider(provider);
    }

    private void showDashboard(Dashboard dashboard) {
        if (tabs.indexOfComponent(dashboard) < 0) {
            // The tab is named by the dashboard's key, since dashboards in this stub have no title
            // of their own, unlike JIDE, where the title names the tab.
            tabs.addTab(dashboard.getKey(), dashboard);
        }
    }

    private void addNewDashboard() {
        int number = gadgetManager.getDashboards().length + 1;
        while (gadgetManager.getDashboard("Dashboard " + number) != null) {
            number++;
        }
        Dashboard dashboard = createDashboard("Dashboard " + number);
        gadgetManager.addDashboard(dashboard);
        tabs.setSelectedComponent(dashboard);
    }

    private void showPalette() {
        if (palette == null) {
            palette = createPalette();
        }
        palette.setLocationRelativeTo(this);
        palette.setVisible(true);
    }

    private JDialog createPalette() {
        Window owner = SwingUtilities.getWindowAncestor(this);
        JDialog dialog = new JDialog(owner, "Available Gadgets");
        JList<AbstractGadget> list = new JList<>(gadgetManager.getGadgets().toArray(new AbstractGadget[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                AbstractGadget gadget = (AbstractGadget) value;
                JLabel label = (JLabel) super.getListCellRendererComponent(list, gadget.getName(), index, selected, focused);
                label.setIcon(gadget.getLargeIcon() != null ? gadget.getLargeIcon() : gadget.getIcon());
                label.setToolTipText(gadget.getDescription());
                return label;
            }
        });
        Runnable addSelected = () -> {
            AbstractGadget gadget = list.getSelectedValue();
            Dashboard dashboard = getActiveDashboard();
            if (gadget != null && dashboard != null) {
                gadgetManager.showGadget(gadget, dashboard);
            }
        };
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    addSelected.run();
                }
            }
        });
        JButton add = new JButton("Add");
        add.addActionListener(e -> addSelected.run());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(add);
        dialog.add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setSize(280, 420);
        return dialog;
    }
}
