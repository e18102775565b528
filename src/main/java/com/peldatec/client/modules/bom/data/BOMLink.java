/*
 * Links to a bill of materials by number; opening it shows the BOM module and loads the record
 * with the stored id.
 */
package com.peldatec.client.modules.bom.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class BOMLink extends FBLinkOrderNumber {

    public BOMLink(String bomNum, int id, ClientModule clientModule) {
        super(bomNum, id, clientModule);
	    this.setText(bomNum);
	    this.setUrl("Bill of Materials: "+bomNum);
    }

	public void openLink() {
		// Loading is skipped when showModule returns false.
		if(clientModule.showModule(Module.BOM.getName())) {
			ClientModule bomModuleClient = clientModule.getModule(Module.BOM.getName());
			bomModuleClient.loadData(id);
		}
	}
}
