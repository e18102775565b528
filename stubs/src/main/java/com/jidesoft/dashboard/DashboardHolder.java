// Stand-in for JIDE's com.jidesoft.dashboard.DashboardHolder, written for this project: what shows a
// GadgetManager's dashboards (DashboardTabbedPane); a saved layout is loaded into it.
package com.jidesoft.dashboard;

public interface DashboardHolder {

    GadgetManager getGadgetManager();

    /** A new, empty dashboard under the key (not yet added to the gadget manager). */
    Dashboard createDashboard(String key);

    Dashboard getActiveDashboard();

    void setActiveDashboard(String key);
}
