package com.dortevia.sdk.constants;

/**
 * The rights an access right name ends with ("<module>-<right>", e.g. "Part-View").
 */
public enum AccessRightsConst {
    VIEW("View");

    private final String right;

    AccessRightsConst(String right) {
        this.right = right;
    }

    /**
     * @return the right as access right names end with it, e.g. "View".
     */
    public String getRight() {
        return right;
    }
}
