/*
 * Runs the Xero and QBO authorization steps as blocking "Integration" requests through EVEManager.
 * The get…AuthUrl methods ask the server for a request token and return the URL string from the
 * reply. The submit…AuthCode methods send back the code the user obtained so the server can create
 * an access token. They return the whole response event, so the caller can check its type.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

public class LogicAccountingClient
{
    public static EVEvent submitXeroAuthCode(EVEManager eveManager, String authCode)
    {
        EVEvent createAccessRequest = eveManager.createRequest("Integration", "xeroCreateAccessToken");
        createAccessRequest.addObject(KeyConst.XERO_AUTH_CODE, authCode);

        return eveManager.sendAndWait(createAccessRequest);
    }

    public static String getXeroAuthUrl(EVEManager eveManager)
    {
        EVEvent createTokenRequest = eveManager.createRequest("Integration", "xeroCreateRequestToken");
        EVEvent response = eveManager.sendAndWait(createTokenRequest);

        // Reads only the request URL key; the rest of the reply is dropped.
        return response.getObject(KeyConst.XERO_REQUEST_URL, String.class);
    }

    public static EVEvent submitQboAuthCode(EVEManager eveManager, String authCode, String companyId)
    {
        EVEvent createAccessRequest = eveManager.createRequest("Integration", "qboCreateAccessToken");
        createAccessRequest.addObject(KeyConst.QBO_AUTH_CODE, authCode);
        // Unlike Xero, the QBO request also needs the company id along with the auth code.
        createAccessRequest.addObject(KeyConst.QBO_COMPANY_ID, companyId);

        return eveManager.sendAndWait(createAccessRequest);
    }

    public static String getQboAuthUrl(EVEManager eveManager)
    {
        EVEvent createTokenRequest = eveManager.createRequest("Integration", "qboCreateRequestToken");
        EVEvent response = eveManager.sendAndWait(createTokenRequest);

        return response.getObject(KeyConst.QBO_REQUEST_URL, String.class);
    }
}
