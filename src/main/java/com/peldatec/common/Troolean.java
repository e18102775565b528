package com.peldatec.common;

/**
 * A three-state flag for table cells: true, false, or unset (mixed / not known).
 */
public enum Troolean {
    TRUE,
    FALSE,
    UNSET;

    /** TRUE or FALSE; a null flag is UNSET. */
    public static Troolean getTroolean(Boolean value) {
        return value == null ? UNSET : getTroolean(value.booleanValue());
    }

    public static Troolean getTroolean(boolean value) {
        return value ? TRUE : FALSE;
    }

    /** The flag; null when UNSET. */
    public Boolean getBoolean() {
        return this == UNSET ? null : this == TRUE;
    }

    public boolean isUnset() {
        return this == UNSET;
    }
}
