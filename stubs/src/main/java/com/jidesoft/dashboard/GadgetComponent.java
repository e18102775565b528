// Stand-in for JIDE's com.jidesoft.dashboard.GadgetComponent, written for this project: what a
// Gadget shows on a dashboard (a Swing component); its settings are saved with the layout.
package com.jidesoft.dashboard;

import java.util.Map;

public interface GadgetComponent {

    Gadget getGadget();

    Map<String, String> getSettings();

    void setSettings(Map<String, String> settings);
}
