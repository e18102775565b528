package com.peldatec.client.modules.wo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.dortevia.data.FBLinkOrderNumber;

/**
 * FBLink to open a Work Order.
 * 
 * @see FBLinkOrderNumber
 */
public class WOLink extends FBLinkOrderNumber {

	/**
	 * Constructor
	 * 
	 * @param woNum The WO num to display.
	 * @param id The WO id
	 * @param clientModule The ClientModule of the parent Module.
	 */
	public WOLink(String woNum, int id, ClientModule clientModule) {
		// Passes the order number, id and module up to the link base; the text and url are set
		// from the same WO number.
		super(woNum, id, clientModule);
		setText(woNum);
		setUrl("Work Order: " + woNum);
	}

	/**
	 * Open the Work Order in the Manufacture Order module.
	 */
	public void openLink() {
		// Without a module the link does nothing, and nothing is loaded if the Manufacture Order
		// module cannot be shown.
		if(clientModule != null) {
			if (clientModule.showModule("Manufacture Order")) {
				MOModuleClient moModuleClient = (MOModuleClient) clientModule.getModule("Manufacture Order");
				moModuleClient.loadWO(id, true, false);
			}
		}
	}
}
