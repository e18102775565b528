package com.peldatec.eve;

import com.peldatec.security.Encryptor;
import com.dortevia.util.PropertyConst;

import java.util.HashMap;

/**
 * The Class PersistenceSettings.
 */
public class PersistenceSettings {

    /**  The Constant PERSISTENCE_NAME. */
    static public final String PERSISTENCE_NAME = "fishbowl";

    /**  The Constant DIALECT_SETTING. */
    static public final String DIALECT_SETTING = "hibernate.dialect";

    /**  The Constant FIREBIRD_DIALECT. */
    static public final String FIREBIRD_DIALECT = "org.hibernate.dialect.FirebirdDialect";

    /**  The encryptor. */
    static private Encryptor encryptor;

    /**  The driver. */
    static private String driver;

    /**  The user. */
    static private String user;

    /**  The password. */
    static private String password;

    /**  The url. */
    static private String url;

    /**
     * Gets the settings.
     *
     * @return the settings
     */
    static public HashMap<String, String> getSettings() {
        // Firebird is the only dialect returned here.
        return getFirebirdSettings();
    }

    /**
     * Gets the firebird settings.
     *
     * @return the firebird settings
     */
    static private HashMap<String, String> getFirebirdSettings() {
        // The encryptor must exist before getEveSettings runs, because decrypting the password
        // uses it.
        encryptor = Encryptor.getInstance(24, 11);

        HashMap<String, String> settings = getEveSettings();
        // Added after the JDBC settings so the dialect entry sits alongside them in the same map.
        settings.put(DIALECT_SETTING, FIREBIRD_DIALECT);
        return settings;
    }

    /**
     * Gets the eve settings.
     *
     * @return the eve settings
     */
    static private HashMap<String, String> getEveSettings() {

        HashMap<String, String> settings = new HashMap<String, String>();

        driver = ServerProperties.getProperty(PropertyConst.DB_DRIVER);
        user = ServerProperties.getProperty(PropertyConst.DB_USER);
        password = ServerProperties.getProperty(PropertyConst.DB_PASSWORD);
        // The stored password is decrypted only for the internal database and only when non-empty;
        // otherwise it is passed as stored.
        if (ServerProperties.getPropertyBoolean(PropertyConst.DB_INTERNAL) && (password != null) && (password.length() > 0)) {
            password = encryptor.decrypt(password);
        }
        url = ServerProperties.getProperty(PropertyConst.DB_URL);

        // The values are also kept in static fields, which each call overwrites.
        settings.put("javax.persistence.jdbc.driver", driver);
        settings.put("javax.persistence.jdbc.user", user);
        settings.put("javax.persistence.jdbc.password", password);
        settings.put("javax.persistence.jdbc.url", url);
        
        return settings;
    }

}
