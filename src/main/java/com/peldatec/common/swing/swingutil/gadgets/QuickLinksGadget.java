/*
 * Registers a Quick Links dashboard gadget with two icons and a description. Each
 * createGadgetComponent call builds a new links component, passes it the stored manager and
 * module, and wraps it so it can be resized.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class QuickLinksGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;


    public QuickLinksGadget(EVEManager eveManager, ClientModule clientModule) {
        super("Quick Links", GadgetUtil.getIcon("/icon24/favoritesandbookmarks/quick_links.png", 24, 32),
                GadgetUtil.getIcon("/icon24/favoritesandbookmarks/quick_links.png", 32, 32));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a list of helpful links.");
    }

    @Override
    public GadgetComponent createGadgetComponent() {
        return new ResizableGadgetComponent(new QuickLinksGadgetComponent(this, eveManager, clientModule));
    }

    /**
     * Disposal is empty, so released components get no cleanup from this gadget.
     */
    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }
}
