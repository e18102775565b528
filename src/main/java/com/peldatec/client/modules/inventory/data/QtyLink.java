/*
 * Shows a part quantity as a clickable link; opening it switches to the inventory module and loads
 * the part for the stored ID.
 */
package com.peldatec.client.modules.inventory.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.inventory.InventoryModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class QtyLink extends FBLinkOrderNumber {

    public QtyLink(String qty, int partID, ClientModule module, String partNum) {
        super(qty, partID, module);
        setText(qty);
        // The URL is a label built from the part number, not a web address.
        setUrl("Inventory Details: " + partNum);
    }

    public void openLink() {
        // The part is loaded only when showModule returns true; otherwise the click does nothing.
        if (clientModule.showModule(Module.INVENTORY.getName())) {
            InventoryModuleClient inventoryClient = (InventoryModuleClient) clientModule.getModule(Module.INVENTORY.getName());
            inventoryClient.loadSelectedPart(id);
        }
    }
}
