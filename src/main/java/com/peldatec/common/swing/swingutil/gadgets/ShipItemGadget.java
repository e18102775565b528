/*
 * Registers the "Items to be Shipped" dashboard gadget with a description and two sizes of the
 * same shipping icon. Each createGadgetComponent call wraps a new ShipItemGadgetComponent in a
 * ResizableGadgetComponent and passes on the manager and module given to the constructor.
 * disposeGadgetComponent does nothing, so no cleanup happens here when a component is removed.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class ShipItemGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public ShipItemGadget(EVEManager eveManager, ClientModule clientModule) {
         super("Items to be Shipped", GadgetUtil.getIcon("/module/shipping48.png", 24,32) , GadgetUtil.getIcon("/module/shipping48.png", 32,32));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a list of all items waiting to be shipped.");
    }

    public GadgetComponent createGadgetComponent() {
        return new ResizableGadgetComponent(new ShipItemGadgetComponent(this, eveManager, clientModule));
    }

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }
}
