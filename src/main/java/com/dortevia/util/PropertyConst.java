package com.dortevia.util;

/**
 * The keys of the client properties (client.properties) and of the server's settings (the server
 * properties the client is sent), with the value used when a key is not set.
 */
public enum PropertyConst {
    /** Character set of the event XML sent to and read from the server. */
    EVENT_ENCODE("EVENT_ENCODE", "UTF-8"),
    /** Demo mode: no silent "admin" login attempt. */
    DEMO("Demo", "false"),
    /** Password of the silent login attempt at start (demo mode makes none). */
    AUTO_LOGIN_PASSWORD("AutoLoginPassword", "admin"),
    /** Port of the server for the socket connection. */
    PORT("Port", "28192"),
    /** Port of the server for the web connection. */
    WEB_PORT("WebPort", "2456"),
    /** Client theme (ID of a ThemeConst); the key is prefixed for the POS. */
    THEME("ClientTheme", null),
    /** Folder last used in a file chooser. */
    LAST_FILE_PATH("LastFilePath", System.getProperty("user.home")),
    /** The accounting company file the accounting integration opens. */
    ACCOUNTING_FILENAME("AccountingFileName", ""),
    /** Card terminal (Bolt) settings of this client: terminal serial number and the prompts it shows. */
    BOLT_HSN("BoltHSN", null),
    BOLT_BEEP("BoltBeep", "false"),
    BOLT_CVV("BoltCVV", "false"),
    BOLT_SIGNATURE("BoltSignature", "false"),
    BOLT_ZIP("BoltZip", "false"),
    /** The server's operating system, its architecture and its number of worker threads. */
    OS("os.name", null),
    ARCH("os.arch", null),
    THREADS("Threads", null),
    /** The server's database: engine, driver, address, name, credentials, whether it is the bundled one. */
    DB_ENGINE("DbEngine", null),
    DB_DRIVER("DbDriver", null),
    DB_URL("DbUrl", null),
    DB_NAME("DbName", null),
    DB_PORT("DbPort", null),
    DB_SERVICE("DbService", null),
    DB_USER("DbUser", null),
    DB_PASSWORD("DbPassword", null),
    DB_INTERNAL("DbInternal", "false"),
    /** Port of the server's update service. */
    UPDATE_PORT("UpdatePort", null);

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
