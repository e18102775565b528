/*
 * Makes a link that shows a pick number and, when opened, brings up the Picking module and loads
 * the pick with the stored ID.
 */
package com.peldatec.client.modules.pick.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

/**
 * Pick-number link that opens the pick with the given ID in the Picking module.
 */
public class PickLink extends FBLinkOrderNumber {

    public PickLink(String pickNum, int id, ClientModule clientModule) {
        super(pickNum, id, clientModule);
        setText(pickNum);
        setUrl("Pick Number: " + pickNum);
    }

    @Override
    public void openLink() {
        // When showModule returns false, the call ends before the module is fetched or any pick is
        // loaded.
        if (!clientModule.showModule(Module.PICK.getName()))
            return;

        PickModuleClient pickModuleClient = (PickModuleClient) clientModule.getModule(Module.PICK.getName());
        pickModuleClient.loadPick(id);
    }
}
