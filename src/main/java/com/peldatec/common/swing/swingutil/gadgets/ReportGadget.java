/*
 * Registers the "Report" dashboard gadget with a description and two sizes of the same report
 * icon. Each createGadgetComponent call wraps a new ReportGadgetComponent in a
 * ResizableGadgetComponent and passes on the manager and module given to the constructor.
 * disposeGadgetComponent does nothing, so no cleanup happens here when a component is removed.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;

public class ReportGadget extends AbstractGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    public ReportGadget(EVEManager eveManager, ClientModule clientModule) {
        super("Report", GadgetUtil.getIcon("/module/reports48.png", 24,32) , GadgetUtil.getIcon("/module/reports48.png", 32,32));
        this.eveManager = eveManager;
        this.clientModule = clientModule;
        setDescription("Displays a user selected report.");
    }
    public GadgetComponent createGadgetComponent() {

        return new ResizableGadgetComponent(new ReportGadgetComponent(this, eveManager, clientModule));
    }

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    }

}
