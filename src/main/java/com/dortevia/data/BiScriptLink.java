package com.dortevia.data;

import com.dortevia.gui.misc.FBLink;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.Module;

/**
 * Link to the BI script a BI report shows; opening it shows the BI Editor module and loads the
 * script by id.
 */
public class BiScriptLink extends FBLink {

    private final int id;
    private final ClientModule clientModule;

    public BiScriptLink(int id, ClientModule clientModule) {
        super("Script " + id, "BI Script ID: " + id);
        this.id = id;
        this.clientModule = clientModule;
    }

    /**
     * Loads only if the BI Editor module could be shown.
     */
    @Override
    public void openLink() {
        if (clientModule.showModule(Module.BI_EDITOR.getName())) {
            clientModule.getModule(Module.BI_EDITOR.getName()).loadData(id);
        }
    }
}
