/*
 * A clickable link labelled with a purchase order number; opening it brings up the purchase order
 * module and loads that order by its numeric id.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class POLink extends FBLinkOrderNumber{
	
	public POLink(String poNum, int id, ClientModule clientModule){
		super(poNum,id,clientModule);
		this.setText(poNum);
		// The url holds a readable label, not a web address.
		this.setUrl("Purchase Order: "+poNum);
	}

	@Override public void openLink() {
		// Loading happens only when showModule reports success; otherwise opening does nothing.
		if (this.clientModule.showModule(Module.PO.getName())) {
			POModuleClient poModuleClient = (POModuleClient)this.clientModule.getModule(Module.PO.getName());
			poModuleClient.loadPO(this.id);
		}
	}

}
