/*
 * Gadget descriptor for open sales orders; the dashboard calls createGadgetComponent to get an
 * OpenSOGadgetComponent inside a resizable wrapper.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class OpenSOGadget extends AbstractGadget {
      private EVEManager eveManager;
      private ClientModule clientModule;

      public OpenSOGadget(EVEManager eveManager, ClientModule clientModule) {
            // A starting size of 48 leaves the image path unchanged, so the 48-pixel image is
            // scaled to 24 and 32 pixels for the two icons.
            super(FBGadgetManager.OPEN_SO, GadgetUtil.getIcon("/module/salesorder48.png", GadgetUtil.MEDIUM_SIZE, GadgetUtil.EXTRA_LARGE_SIZE),
                    GadgetUtil.getIcon("/module/salesorder48.png", GadgetUtil.LARGE_SIZE, GadgetUtil.EXTRA_LARGE_SIZE));

            this.eveManager = eveManager;
            this.clientModule = clientModule;
            setDescription("Displays a list of all open sales orders.");
      }

      public GadgetComponent createGadgetComponent() {
            return new ResizableGadgetComponent(new OpenSOGadgetComponent(this, eveManager, clientModule));
      }

      public void disposeGadgetComponent(GadgetComponent gadgetComponent) { }
}
