/*
 * Registers the items-to-be-picked gadget with a title, a description and two icons from the
 * picking image. Each createGadgetComponent call builds a new PickItemGadgetComponent with this
 * gadget and the shared managers, inside a resizable wrapper.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class PickItemGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public PickItemGadget(EVEManager eveManager, ClientModule clientModule) {
        super("Items to be Picked",
                GadgetUtil.getIcon("/module/picking48.png", 24, 32),
                GadgetUtil.getIcon("/module/picking48.png", 32, 32));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a list of all items waiting to be picked.");
    }

    public GadgetComponent createGadgetComponent() {
        // A new wrapped component is created on each call, with no caching.
        return new ResizableGadgetComponent(new PickItemGadgetComponent(this, eveManager, clientModule));
    }

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }

}
