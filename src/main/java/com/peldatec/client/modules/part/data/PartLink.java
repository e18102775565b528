package com.peldatec.client.modules.part.data;

import com.dortevia.gui.misc.FBLink;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.Module;

/**
 * Link cell for a part; opening it shows the Part module and loads the part by id.
 */
public class PartLink extends FBLink {

    private final int id;
    private final ClientModule clientModule;

    public PartLink(String partNum, int id, ClientModule clientModule) {
        super(partNum, "Part Number: " + partNum);
        this.id = id;
        this.clientModule = clientModule;
    }

    /**
     * Loads only if the Part module could be shown.
     */
    @Override
    public void openLink() {
        if (clientModule.showModule(Module.PART.getName())) {
            ClientModule moduleClient = clientModule.getModule(Module.PART.getName());
            moduleClient.loadData(id);
        }
    }
}
