package com.dortevia.sdk.constants;

/**
 * Status of a receipt item, in the order an item goes through them (IDs ascend with it). A receipt
 * item is of one of three types: 10 received, 20 rejected, 30 reconciled (a reconcile-only line,
 * such as a misc. item).
 */
public enum ReceiptItemStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    RECONCILED(20, "Reconciled"),
    RECEIVED(30, "Received"),
    FULFILLED(40, "Fulfilled");

    private static final int TYPE_REJECTED = 20;
    private static final String ICON_DONE = "/side_toolbar/status_green16.png";
    private static final String ICON_OPEN = "/side_toolbar/status_mustard16.png";
    private static final String ICON_STOPPED = "/side_toolbar/status_red16.png";

    private final int id;
    private final String name;

    ReceiptItemStatusConst(int id, String name) {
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
     * @return the status with this ID; null when no status has it.
     */
    public static ReceiptItemStatusConst getConstant(int id) {
        for (ReceiptItemStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the class-path path of a receipt item's 16-pixel status icon: red for an item on
     * hold,
     * rejected or not receivable yet, green for a fulfilled one, mustard for any other.
     */
    public static String getImagePath(int statusId, int typeId, boolean onHold, boolean receivable) {
        if (onHold || typeId == TYPE_REJECTED || !receivable) {
            return ICON_STOPPED;
        }
        return statusId == FULFILLED.id ? ICON_DONE : ICON_OPEN;
    }

    /**
     * @return the text shown over a receipt item's status icon: the status's name, with
     * "(Rejected)" for a rejected item and "(On Hold)" for one on hold.
     */
    public static String getTooltip(int statusId, int typeId, boolean onHold) {
        ReceiptItemStatusConst status = getConstant(statusId);
        StringBuilder tooltip = new StringBuilder(status == null ? "" : status.name);
        if (typeId == TYPE_REJECTED) {
            tooltip.append(" (Rejected)");
        }
        if (onHold) {
            tooltip.append(" (On Hold)");
        }
        return tooltip.toString().trim();
    }

    @Override
    public String toString() {
        return name;
    }
}
