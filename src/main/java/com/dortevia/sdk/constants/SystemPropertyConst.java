package com.dortevia.sdk.constants;

/**
 * Names of the server's system properties the client reads. After login the server sends its
 * property list and the client stores each one as a JVM system property under its name, which is
 * where {@link #getString()} and {@link #getBoolean()} read it from. Client-side overrides are
 * stored under the same names (see {@link #getName()}).
 */
public enum SystemPropertyConst {
    PROPERTY_COMPANY_NAME("Company Name"),
    ACCOUNTING_QB_VERSION("QBVersion"),
    EMAIL_SMTP_SERVER("smtpServer"),
    EMAIL_SMTP_PORT("smtpPort"),
    EMAIL_SMTP_USER("smtpUser"),
    EMAIL_SMTP_PW("smtpPW"),
    EMAIL_SECURE("SecureEmail"),
    EMAIL_FROM_EMAIL("FromEmail"),
    EMAIL_FROM_NAME("FromName"),
    EMAIL_PO_EMAIL("PurchaseOrderEmail"),
    EMAIL_SO_EMAIL("SalesOrderEmail"),
    EMAIL_GENERIC_EMAIL("GenericEmail"),
    EMAIL_SHIP_EMAIL("ShipEmail"),
    EMAIL_BCC_SENT("BccSent"),
    EMAIL_BCC_ADDRESS("BccAddress"),
    EMAIL_ATTACH_CSV("AttachSOtoPOEmail"),
    EMAIL_ADD_FOOTER("AddEmailFooter"),
    GOOGLE_ACCESS_TOKEN("GoogleAccessToken"),
    GOOGLE_REFRESH_TOKEN("GoogleRefreshToken"),
    GOOGLE_AUTH_USER_NAME("GoogleAuthUserName"),
    MICROSOFT_ACCESS_TOKEN("MicrosoftAccessToken"),
    MICROSOFT_REFRESH_TOKEN("MicrosoftRefreshToken"),
    MICROSOFT_AUTH_USER_NAME("MicrosoftAuthUserName");

    private final String name;

    SystemPropertyConst(String name) {
        this.name = name;
    }

    /**
     * @return the property's name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the property's value as the server sent it; an empty string when it is not set.
     */
    public String getString() {
        return System.getProperty(name, "");
    }

    /**
     * @return true only when the property is set to "true" (ignoring case).
     */
    public boolean getBoolean() {
        return Boolean.parseBoolean(getString());
    }

    @Override
    public String toString() {
        return name;
    }
}
