package com.peldatec.common;

/**
 * A three-state flag for table cells: true, false, or unset (mixed / not known).
 */
public enum Troolean {
    TRUE,
    FALSE,
    UNSET
}
