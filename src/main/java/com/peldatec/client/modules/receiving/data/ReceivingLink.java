/*
 * A link showing a receiving number; opening it loads the receipt with the stored id into the
 * receiving module, but only if that module can be shown.
 */
package com.peldatec.client.modules.receiving.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.common.Module;
import com.dortevia.data.FBLinkOrderNumber;

public class ReceivingLink extends FBLinkOrderNumber {

	public ReceivingLink(String receivingNum, int id, ClientModule clientModule) {
		super(receivingNum, id, clientModule);
		setText(receivingNum);
		setUrl("Receiving Number: " + receivingNum);
	}

	public void openLink() {
		if (clientModule.showModule(Module.RECEIVING.getName())) {
			// The cast needs the module registered under the receiving name to be a
			// ReceivingModuleClient, or it throws ClassCastException.
			ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) clientModule.getModule(Module.RECEIVING.getName());
			receivingModuleClient.loadReceipt(id);
		}

	}

}
