/*
 * Defines a dashboard gadget for BI reports. Each time the dashboard asks for a component, it
 * builds a new BiReportGadgetComponent, handing it this gadget and the stored client module, and
 * wraps it in a ResizableGadgetComponent.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

import javax.swing.Icon;

public class BiReportGadget extends AbstractGadget {

    /**
     * Both icons come from the same image resource and are created once, shared by all instances.
     */
    private static final Icon MEDIUM_ICON = GadgetUtil.getIcon("/module/biscript48.png", 24, 32);
    private static final Icon LARGE_ICON = GadgetUtil.getIcon("/module/biscript48.png", 32, 32);

    private ClientModule clientModule;

    public BiReportGadget(ClientModule clientModule) {
        super("BI Report", MEDIUM_ICON, LARGE_ICON);
        this.clientModule = clientModule;
        setDescription("Displays a user selected BI Report.");
    }

    @Override
    public GadgetComponent createGadgetComponent() {
        // Each call returns a fresh wrapper and inner component; no instance is cached here.
        return new ResizableGadgetComponent(new BiReportGadgetComponent(this, clientModule));
    }

    /**
     * Disposal performs no cleanup.
     */
    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }
}
