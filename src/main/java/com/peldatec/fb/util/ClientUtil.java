package com.peldatec.fb.util;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.LicenseContractResponse;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.util.logging.FBLogger;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side helpers shared by the main window and the plugins.
 */
public final class ClientUtil {

    private ClientUtil() {
    }

    /**
     * Writes the GUI properties (layout, bookmarks, table settings) to the local file and, while
     * connected, sends them to the server, where they are loaded from at the next login.
     */
    public static void saveGuiProperties() {
        GUIProperties.saveProperties();
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        if (eveManager == null || !eveManager.isConnected()) {
            return;
        }
        EVEvent request = eveManager.createRequest(MethodConst.SAVE_GUI_PROPERTIES);
        request.addObject(KeyConst.GUI_PROPERTIES, GUIProperties.getGuiProperties());
        eveManager.send(request);
    }

    /**
     * @return the address of the support chat page
     */
    public static String getChatUrl() {
        return URLConst.FB_SUPPORT_CHAT.getUrl();
    }

    /**
     * Asks the license web check whether this license's support contract is current. Any failure
     * to get an answer (no key, no network, no or unreadable response) counts as not in contract.
     */
    public static boolean inContract() {
        Keys keys = Keys.getInstance();
        if (keys == null || Util.isEmpty(keys.getLicenseKey())) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", keys.getLicenseKey());
        try {
            String jsonResponse = Util.getResponseFromUrl(URLConst.FB_CHECK_LICENSE_KEY.getUrl(), params);
            if (Util.isEmpty(jsonResponse)) {
                return false;
            }
            LicenseContractResponse response = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                    .fromJson(jsonResponse, LicenseContractResponse.class);
            return response != null && response.inContract();
        } catch (RuntimeException e) {
            FBLogger.error("Could not check the license contract.", e);
            return false;
        }
    }
}
