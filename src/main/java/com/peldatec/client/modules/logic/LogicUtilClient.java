/*
 * Client helpers that send usage data to fixed URLConst endpoints, using the registered name or
 * license key from the Keys singleton. They also check a feature remotely, save system properties
 * both on the server and locally, and run work under a GenericBouncyDialog.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.Keys;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.util.GenericBouncyDialog;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

public class LogicUtilClient {
    public static void logFeatureUsage(String featureName) {
        Keys keyInfo = Keys.getInstance();

        HashMap<String, String> params = new HashMap<>();
        params.put("c", keyInfo.getRegisteredName());
        params.put("feature", featureName);
        Util.getResponseFromUrl(URLConst.FB_FEATURE_LOG.getUrl(), params);
    }

    public static boolean checkFeature(String sugarField) {
        Keys keyInfo = Keys.getInstance();
        // A TRIAL registered name passes every feature check without a request. Otherwise the
        // response is parsed as a boolean, so anything other than "true" (case ignored), including
        // null, means the feature is off.
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            return true;
        }

        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", sugarField);
        String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params);
        return Boolean.parseBoolean(result);
    }

    /**
     * Saves the system properties on the server (waiting until it has them) and in this client's
     * system properties, where the client reads them; null keys and values are left out here.
     */
    public static void saveSystemProperties(Map<String, String> properties) {
        // The server receives a copy of the map before any local property changes.
        ClientUtil.saveServerProperties(new HashMap<>(properties));
        for (Map.Entry<String, String> property : properties.entrySet()) {
            // System.setProperty rejects null keys and values, so those entries are skipped
            // locally even though the server copy still holds them.
            if (property.getKey() != null && property.getValue() != null) {
                System.setProperty(property.getKey(), property.getValue());
            }
        }
    }

    public static void buildBouncyDialog(Image imageIcon, String title, String message, Runnable work, boolean throwError) {
        GenericBouncyDialog bouncyDialog = new GenericBouncyDialog(title, message, imageIcon, work);
        // throwError chooses whether the dialog rethrows the work's error or displays it.
        if (throwError) {
            bouncyDialog.throwErrorException();
        } else {
            bouncyDialog.displayErrorException();
        }
    }

    public static void logQuery(String query, String username) {
        Keys keyInfo = Keys.getInstance();

        HashMap<String, String> params = new HashMap<>();
        params.put("c", keyInfo.getRegisteredName());
        params.put("username", username);
        params.put("query", query);
        // Sends the query with the user and registered name; the response is ignored.
        Util.getResponseFromUrl(URLConst.FB_QUERY_LOG.getUrl(), params);
    }
}
