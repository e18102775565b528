// Stand-in for JIDE's com.jidesoft.dashboard.GadgetManager, written for this project: the gadgets on
// offer (by name) and the dashboards (by key); DashboardTabbedPanes show the dashboards added here.
package com.jidesoft.dashboard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class GadgetManager {

    private final Map<String, AbstractGadget> gadgets = new LinkedHashMap<>();
    private final Map<String, Dashboard> dashboards = new LinkedHashMap<>();
    private final List<Consumer<Dashboard>> dashboardListeners = new ArrayList<>();
    private boolean columnResizable;

    public void addGadget(AbstractGadget gadget) {
        gadget.setGadgetManager(this);
        gadgets.put(gadget.getName(), gadget);
    }

    /** The gadget offered under the name, or null. */
    AbstractGadget getGadget(String name) {
        return gadgets.get(name);
    }

    List<AbstractGadget> getGadgets() {
        return new ArrayList<>(gadgets.values());
    }

    public void addDashboard(Dashboard dashboard) {
        dashboard.setColumnResizable(columnResizable);
        dashboards.put(dashboard.getKey(), dashboard);
        for (Consumer<Dashboard> listener : dashboardListeners) {
            listener.accept(dashboard);
        }
    }

    /** Told of each dashboard added from now on. */
    void addDashboardListener(Consumer<Dashboard> listener) {
        dashboardListeners.add(listener);
    }

    public Dashboard getDashboard(String key) {
        return dashboards.get(key);
    }

    /** The dashboards' keys, in the order they were added. */
    public String[] getDashboards() {
        return dashboards.keySet().toArray(new String[0]);
    }

    /** Whether the columns of the dashboards can be made wider or narrower with the mouse. */
    public void setColumnResizable(boolean columnResizable) {
        this.columnResizable = columnResizable;
        for (Dashboard dashboard : dashboards.values()) {
            dashboard.setColumnResizable(columnResizable);
        }
    }

    /** Makes a new component of the gadget and puts it at the end of the dashboard's shortest column. */
    GadgetComponent showGadget(Gadget gadget, Dashboard dashboard) {
        GadgetComponent component = gadget.createGadgetComponent();
        dashboard.addGadgetComponent(component, dashboard.getShortestColumn(), -1);
        return component;
    }

    /** Takes the component off its dashboard and lets its gadget dispose of it. */
    public void hideGadgetComponent(GadgetComponent component) {
        Dashboard dashboard = (Dashboard) SwingUtilities.getAncestorOfClass(Dashboard.class, (Component) component);
        if (dashboard != null) {
            dashboard.removeGadgetComponent(component);
        }
        component.getGadget().disposeGadgetComponent(component);
    }
}
