package com.peldatec.util;

import com.peldatec.client.common.ClientProperties;

/**
 * The web addresses the client calls or opens. Every address is the web service base address
 * followed by its path. The base comes from the System property "WebServiceBaseUrl", else the
 * client property of that name, else http://localhost:8080, so runs and tests point at this machine.
 * The outside services the client links to (EXT_...) go through the same base.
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
    FB_GOOGLE_CONNECTION("/google/oauth2/"),
    FB_AU_MY_FISHBOWL("/au/my-account"),
    FB_ADD_USERS("/license/add-users"),
    FB_PURCHASE_USERS("/license/purchase-users"),
    FB_FEATURE_LOG("/license/feature-log"),
    FB_QUERY_LOG("/license/query-log"),
    FB_SUPPORT_LOGIN("/support/login"),
    FB_PLUGIN_AGREEMENT("/plugins/agreement"),
    FB_PLUGIN_DATA("/plugins/data"),
    FB_CUSTOM_REPORTS("/reports/custom"),
    FB_CUSTOM_REPORT_PATH("/reports/custom/files"),
    FB_REPORT_CUSTOMIZATION("/reports/customization"),
    FB_JS_LINT_CHECK("/tools/js-lint"),
    FB_WHATS_NEW_PAGES("/whats-new/"),
    FB_FISHBOWL_PAYMENTS_LOGIN("/payments/login"),
    FB_FISHBOWL_PAYMENTS_SIGNUP("/payments/signup"),
    FB_WIKI_MAIN_PAGE("/wiki/Main_Page"),
    FB_WIKI_SUPPORT("/wiki/Support"),
    FB_WIKI_GETTING_STARTED("/wiki/Getting_Started"),
    FB_WIKI_IMPLEMENTATION_GUIDE("/wiki/Implementation_Guide"),
    FB_WIKI_DASHBOARD("/wiki/Dashboard"),
    FB_WIKI_INVENTORY_DASHBOARD("/wiki/Inventory_Dashboard"),
    FB_WIKI_MANUFACTURING_DASHBOARD("/wiki/Manufacturing_Dashboard"),
    FB_WIKI_PURCHASING_DASHBOARD("/wiki/Purchasing_Dashboard"),
    FB_WIKI_SALES_DASHBOARD("/wiki/Sales_Dashboard"),
    FB_WIKI_PAYMENT_TERMS("/wiki/Payment_Terms"),
    FP_ACCOUNTS("/pipeline/accounts"),
    FP_PRODUCT_INFO("/pipeline/product-info"),
    EXT_MS_AN("/ext/microsoft/app-notice"),
    EXT_RUN_PAYMENTS_LOGIN("/ext/run-payments/login"),
    EXT_STAX_PAY_ENROLL_FISHBOWL("/ext/stax-pay/enroll"),
    EXT_STAX_PAY_LOGOUT("/ext/stax-pay/logout");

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

    /** The address with the page appended (e.g. a page name below FB_WHATS_NEW_PAGES). */
    public String getUrl(String page) {
        return getUrl() + page;
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
