package com.peldatec.client.modules.vendor.data;

import com.dortevia.gui.misc.FBLink;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.Module;

/**
 * Link cell for a vendor; opening it shows the Vendor module and loads the vendor by id.
 */
public class VendorLink extends FBLink {

    private final int id;
    private final ClientModule clientModule;

    public VendorLink(String vendorName, int id, ClientModule clientModule) {
        super(vendorName, "Vendor Name: " + vendorName);
        this.id = id;
        this.clientModule = clientModule;
    }

    /**
     * Loads only if the Vendor module could be shown.
     */
    @Override
    public void openLink() {
        if (clientModule.showModule(Module.VENDOR.getName())) {
            ClientModule moduleClient = clientModule.getModule(Module.VENDOR.getName());
            moduleClient.loadData(id);
        }
    }
}
