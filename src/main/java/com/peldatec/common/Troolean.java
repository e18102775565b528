package com.peldatec.common;

/**
 * A three-state flag for table cells: true, false, or unset (mixed / not known).
 */
public enum Troolean {
    TRUE,
    FALSE,
    UNSET;

    /**
     * @return TRUE or FALSE for the given value, UNSET for null
     */
    public static Troolean getTroolean(Boolean value) {
        if (value == null) {
            return UNSET;
        }
        return value ? TRUE : FALSE;
    }

}
