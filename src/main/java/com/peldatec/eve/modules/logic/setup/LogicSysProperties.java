package com.peldatec.eve.modules.logic.setup;

import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * The system properties as the setProperties request carries them.
 */
public final class LogicSysProperties {

    private LogicSysProperties() {
    }

    /**
     * The name of the system property a property list entry's key stands for: a SystemPropertyConst
     * key by its name, any other key as its text.
     */
    public static String entryKeyToString(Object key) {
        if (key instanceof SystemPropertyConst) {
            return ((SystemPropertyConst) key).getName();
        }
        return String.valueOf(key);
    }
}
