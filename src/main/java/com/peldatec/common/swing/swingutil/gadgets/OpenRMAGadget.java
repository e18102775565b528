/*
 * Gadget descriptor for open RMA orders; it builds an OpenRMAGadgetComponent inside a resizable
 * wrapper when the dashboard asks for a component.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class OpenRMAGadget extends AbstractGadget {
      private EVEManager eveManager;
      private ClientModule clientModule;

      public OpenRMAGadget(EVEManager eveManager, ClientModule clientModule) {
            // A starting size of 32 turns the path into /module/rma32.png, which is scaled to 24
            // pixels for the small icon and 32 for the large one.
            super(FBGadgetManager.OPEN_RMA, GadgetUtil.getIcon("/module/rma48.png", GadgetUtil.MEDIUM_SIZE, GadgetUtil.LARGE_SIZE),
                    GadgetUtil.getIcon("/module/rma48.png", GadgetUtil.LARGE_SIZE, GadgetUtil.LARGE_SIZE));

            this.eveManager = eveManager;
            this.clientModule = clientModule;
            setDescription("Displays a list of all open RMA orders.");
      }

      public GadgetComponent createGadgetComponent() {
            return new ResizableGadgetComponent(new OpenRMAGadgetComponent(this, eveManager, clientModule));
      }

      public void disposeGadgetComponent(GadgetComponent gadgetComponent) { }
}
