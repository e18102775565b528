/*
 * Link that shows an RMA number as its text and, when opened, brings up the RMA module and loads
 * that RMA by its numeric id.
 */
package com.peldatec.client.modules.rma.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.rma.RMAModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class RMALink extends FBLinkOrderNumber {

    public RMALink(String rmaNum, int id, ClientModule clientModule) {
        super(rmaNum, id, clientModule);
        setText(rmaNum);
        setUrl("RMA Number: " + rmaNum);
    }

    public void openLink() {
        // The RMA loads only when showModule reports the module was shown; otherwise opening does
        // nothing.
        if (clientModule.showModule(Module.RMA.getName())) {
            RMAModuleClient rmaModuleClient = (RMAModuleClient) clientModule.getModule(Module.RMA.getName());
            rmaModuleClient.loadRMA(this.id);
        }
    }
}
