package com.dortevia.util;

/**
 * The keys of the client properties (client.properties), with the value used when a key is not set.
 */
public enum PropertyConst {
    /** Character set of the event XML sent to and read from the server. */
    EVENT_ENCODE("EVENT_ENCODE", "UTF-8"),
    /** Demo mode: no silent "admin" login attempt. */
    DEMO("Demo", "false"),
    /** Port of the server for the socket connection. */
    PORT("Port", "28192"),
    /** Port of the server for the web connection. */
    WEB_PORT("WebPort", "2456"),
    /** Client theme (ID of a ThemeConst); the key is prefixed for the POS. */
    THEME("ClientTheme", null);

    private final String name;
    private final String defaultValue;

    PropertyConst(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
