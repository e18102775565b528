/*
 * Defines an "Items to be Received" dashboard gadget with icons and a description, and builds its
 * on-screen component on request, passing along the EVEManager and ClientModule it was given at
 * construction.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class ReceiveItemGadget extends AbstractGadget {
	private EVEManager eveManager;
	private ClientModule clientModule;

	public ReceiveItemGadget(EVEManager eveManager, ClientModule clientModule) {
		super("Items to be Received", GadgetUtil.getIcon("/module/receiving48.png", 24,32), GadgetUtil.getIcon("/module/receiving48.png", 32,32));
		this.eveManager = eveManager;
		this.clientModule = clientModule;
		setDescription("Displays a list of all items waiting to be received.");
	}

	public GadgetComponent createGadgetComponent() {
		// Each call makes a new ReceiveItemGadgetComponent wrapped for resizing.
		return new ResizableGadgetComponent(new ReceiveItemGadgetComponent(this, eveManager, clientModule));
	}

	/**
	 * Nothing is released when a component is disposed.
	 */
	@Override
	public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
	}
}
