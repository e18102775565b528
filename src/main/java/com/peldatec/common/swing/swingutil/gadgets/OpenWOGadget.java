/*
 * Registers the open work orders gadget using the manufacturing module's icon at two sizes and a
 * fixed description. Each createGadgetComponent call wraps a new OpenWOGadgetComponent, built with
 * this gadget and the shared managers, in a ResizableGadgetComponent.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class OpenWOGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;
    
    public OpenWOGadget(EVEManager eveManager, ClientModule clientModule) {
        super("Open Work Orders",
                GadgetUtil.getIcon(MOModuleClient.moduleIconName, 24, 48),
                GadgetUtil.getIcon(MOModuleClient.moduleIconName, 32, 48));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a list of all open work orders.");
    }

    public GadgetComponent createGadgetComponent() {
        // Passing this gadget lets the component copy its name and link back to it as parent.
        return new ResizableGadgetComponent(new OpenWOGadgetComponent(this, eveManager, clientModule));
    }

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }

}
