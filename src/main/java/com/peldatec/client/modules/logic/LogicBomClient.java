/*
 * Loads a bill of materials by id through the shared EVEManagerUtil manager; any reply that is not
 * a normal response becomes an IllegalArgumentException.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.wo.BOM;
import com.peldatec.eve.event.MesgConst;

public class LogicBomClient
{
    private LogicBomClient()
    {
    }
    
    public static BOM getBom(int bomId)
    {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Bill of Materials", "getBOM");
        request.add("BOMID", bomId);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        // Exception replies and any other non-response type all end up here.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE)
        {
            throw new IllegalArgumentException("Unknown Bill of Materials");
        }

        return response.getObject("BOM", BOM.class);
    }
}
