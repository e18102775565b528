// Stand-in for JIDE's com.jidesoft.dashboard.Gadget, written for this project: a kind of dashboard
// gadget, known to a GadgetManager by its name, which makes the components shown on dashboards.
package com.jidesoft.dashboard;

import javax.swing.Icon;

public interface Gadget {

    /** The gadget's name, also its key in saved layouts. */
    String getName();

    Icon getIcon();

    GadgetManager getGadgetManager();

    GadgetComponent createGadgetComponent();

    /** The component has been taken off its dashboard. */
    void disposeGadgetComponent(GadgetComponent gadgetComponent);
}
