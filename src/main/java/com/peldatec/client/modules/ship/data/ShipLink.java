/*
 * A clickable shipment-number link that, when opened, shows the shipping module and loads the
 * shipment with the given id into it.
 */
package com.peldatec.client.modules.ship.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ship.ShipModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class ShipLink extends FBLinkOrderNumber {


    public ShipLink(String shipNum, int id, ClientModule clientModule) {
        super(shipNum, id, clientModule);
        setText(shipNum);
        setUrl("Ship Number: " + shipNum);
    }

    @Override
    public void openLink() {
        // If the module cannot be shown, no shipment is loaded.
        if (!clientModule.showModule(Module.SHIP.getName()))
            return;

        // The cast assumes the registered shipping module is a ShipModuleClient.
        ShipModuleClient shipModuleClient = (ShipModuleClient) clientModule.getModule(Module.SHIP.getName());
        shipModuleClient.loadShipment(id);
    }
}
