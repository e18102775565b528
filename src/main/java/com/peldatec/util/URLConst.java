package com.peldatec.util;

import com.peldatec.client.common.ClientProperties;

/**
 * The web addresses the client calls or opens. Every address is the web service base address
 * followed by its path. The base comes from the System property "WebServiceBaseUrl", else the
 * client property of that name, else http://localhost:8080, so runs and tests point at this machine.
 */
public enum URLConst {
    FB_US("/"),
    FB_AU("/au/"),
    FB_DEMO("/demo"),
    FB_PRODUCTS("/products"),
    FB_PRODUCTS_AU("/au/products"),
    FB_SUPPORT("/support"),
    FB_SUPPORT_AU("/au/support"),
    FB_TRAINING("/training"),
    FB_TRAINING_AU("/au/training"),
    FB_TRAINING_VIDEOS("/training/videos"),
    FB_TRAINING_VIDEOS_AU("/au/training/videos"),
    FB_REMOTE_ASSIST_AU("/au/remote-assist"),
    FB_WIKI_BASE("/wiki/"),
    FB_ACCOUNT_MANAGER("/license/account-manager"),
    FB_CHECK_LICENSE_KEY("/license/check"),
    FB_FEATURE_CHECK("/license/feature-check"),
    FB_FEATURE_DATA("/license/feature-data"),
    FB_UPDATE_CHECK("/update/latest-version"),
    FB_MICROSOFT_AUTHENTICATION("/microsoft/oauth2/v2.0/"),
    FB_MICROSOFT_CONNECTION("/microsoft/graph/v1.0/"),
    FB_REMOTE_ASSIST("/remote-assist"),
    FB_SUPPORT_CHAT("/support/chat"),
    FB_GOOGLE_AUTHENTICATION("/google/oauth2/auth"),
    FB_GOOGLE_CONNECTION("/google/oauth2/");

    private static final String BASE_URL_PROPERTY = "WebServiceBaseUrl";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080";

    private final String path;

    URLConst(String path) {
        this.path = path;
    }

    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY,
                ClientProperties.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)).trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    public String getUrl() {
        return getBaseUrl() + path;
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
