package com.peldatec.client.common;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A refused request: the client reads the server's text under KeyConst.MESSAGE (the work order
 * finish wizard, the fulfil and quick ship wizards), so the refusal's text is there.
 */
public class RefusalTextTest {

    @Test
    public void aRefusedWorkOrderFinishCarriesItsTextWhereTheWizardReadsIt() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // as WOSaveWizard finishes an order, here one the server does not hold
            WOImpl wo = new WOImpl();
            wo.setID(99);
            wo.setStatus(WOStatusConst.FULFILLED);
            EVEvent request = session.eveManager.createRequest("Work Order", "saveWO");
            request.addObject("WO", wo);
            EVEvent response = session.eveManager.sendAndWait(request, false);

            assertEquals(201, response.getMessageType());
            assertEquals("The Work Order could not be found.", response.getString(KeyConst.MESSAGE));
        }
    }
}
