/*
 * Gadget descriptor for open purchase orders. It carries the key, icons and description, and
 * builds an OpenPOGadgetComponent inside a resizable wrapper whenever the dashboard needs a
 * component.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class OpenPOGadget extends AbstractGadget {
      private EVEManager eveManager;
      private ClientModule clientModule;

      public OpenPOGadget(EVEManager eveManager, ClientModule clientModule) {
            // A starting size of 48 leaves the path unchanged, so the 48-pixel image is scaled to
            // 24 and 32 pixels for the two icons.
            super(FBGadgetManager.OPEN_PO, GadgetUtil.getIcon("/module/purchaseorder48.png", GadgetUtil.MEDIUM_SIZE, GadgetUtil.EXTRA_LARGE_SIZE),
                    GadgetUtil.getIcon("/module/purchaseorder48.png", GadgetUtil.LARGE_SIZE, GadgetUtil.EXTRA_LARGE_SIZE));

            this.eveManager = eveManager;
            this.clientModule = clientModule;
            setDescription("Displays a list of all open purchase orders.");
      }

      public GadgetComponent createGadgetComponent() {
            return new ResizableGadgetComponent(new OpenPOGadgetComponent(this, eveManager, clientModule));
      }

      public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
      }

}
