package com.peldatec.client.modules.to.data;

import com.dortevia.gui.misc.FBLink;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.Module;

/**
 * Link cell for a transfer order; opening it shows the Transfer Order module and loads the transfer order by id.
 */
public class TOLink extends FBLink {

    private final int id;
    private final ClientModule clientModule;

    public TOLink(String toNum, int id, ClientModule clientModule) {
        super(toNum, "Transfer Order: " + toNum);
        this.id = id;
        this.clientModule = clientModule;
    }

    /**
     * Loads only if the Transfer Order module could be shown.
     */
    @Override
    public void openLink() {
        if (clientModule.showModule(Module.TRANSFER_ORDER.getName())) {
            ClientModule moduleClient = clientModule.getModule(Module.TRANSFER_ORDER.getName());
            moduleClient.loadData(id);
        }
    }
}
