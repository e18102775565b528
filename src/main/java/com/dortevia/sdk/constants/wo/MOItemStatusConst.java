package com.dortevia.sdk.constants.wo;

import com.dortevia.sdk.constants.FBConst;

/**
 * Status of a manufacture order item.
 */
public enum MOItemStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    ISSUED(20, "Issued"),
    PARTIAL(30, "Partial"),
    FULFILLED(40, "Fulfilled"),
    CLOSED_SHORT(50, "Closed Short"),
    VOID(60, "Void");

    private final int id;
    private final String name;

    MOItemStatusConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the status as text, e.g. for a status icon's description.
     */
    public String status() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
