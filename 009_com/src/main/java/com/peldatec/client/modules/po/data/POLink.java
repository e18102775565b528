package com.peldatec.client.modules.po.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.common.Module;
import com.dortevia.gui.misc.FBLink;

/**
 * Order number link that opens the purchase order in the PO module.
 */
public class POLink extends FBLink {

    // FBLinkOrderNumber takes the other ClientModule type, which no module implements.
    private final int id;
    private final ClientModule clientModule;

	
	public POLink(String poNum, int id, ClientModule clientModule){
		super(poNum, "");
        this.id = id;
        this.clientModule = clientModule;
		this.setText(poNum);
		this.setUrl("Purchase Order: "+poNum);
	}

	@Override public void openLink() {
		// The PO is loaded only if the module could be shown.
		if (this.clientModule.showModule(Module.PO.getName())) {
			POModuleClient poModuleClient = (POModuleClient)this.clientModule.getModule(Module.PO.getName());
			poModuleClient.loadPO(this.id);
		}
	}

}
