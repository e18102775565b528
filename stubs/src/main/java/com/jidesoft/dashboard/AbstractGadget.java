// Stand-in for JIDE's com.jidesoft.dashboard.AbstractGadget, written for this project: a Gadget with
// a name, a small and a large icon and a description (the palette of available gadgets shows them).
package com.jidesoft.dashboard;

import javax.swing.Icon;

public abstract class AbstractGadget implements Gadget {

    private final String name;
    private final Icon icon;
    private final Icon largeIcon;
    private String description;
    private GadgetManager gadgetManager;

    protected AbstractGadget(String name, Icon icon, Icon largeIcon) {
        this.name = name;
        this.icon = icon;
        this.largeIcon = largeIcon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    public Icon getLargeIcon() {
        return largeIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public GadgetManager getGadgetManager() {
        return gadgetManager;
    }

    void setGadgetManager(GadgetManager gadgetManager) {
        this.gadgetManager = gadgetManager;
    }
}
