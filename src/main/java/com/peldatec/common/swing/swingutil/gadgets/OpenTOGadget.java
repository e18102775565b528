/*
 * Registers the open transfer orders gadget with its title, description and icons built from a
 * single image resource. Each createGadgetComponent call builds a new OpenTOGadgetComponent,
 * passing this gadget and the shared managers, inside a resizable wrapper.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class OpenTOGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public OpenTOGadget(EVEManager eveManager, ClientModule clientModule) {
        super("Open Transfer Orders",
                GadgetUtil.getIcon("/module/transferorder48.png", 24, 48),
                GadgetUtil.getIcon("/module/transferorder48.png", 32, 48));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a list of all open transfer orders.");
    }

    public GadgetComponent createGadgetComponent() {
        // The gadget passes itself as parent, so the component takes the gadget's name.
        return new ResizableGadgetComponent(new OpenTOGadgetComponent(this, eveManager, clientModule));
    }

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }

}
