package com.peldatec.eve.modules;

import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;

/**
 * Constants of the Receiving module shared by client and server.
 */
public interface ReceivingModule {
    /** Access right to view receipts. */
    public String ACCESS_VIEW = "Receiving-View";
    /** Access right to change the options of receipts. */
    public String ACCESS_OPTIONS = "Receiving-Options";

    /**
     * A transfer order line that cannot be received yet: it has no ship item, refers to a real part
     * and line, and the part is inventory or non-inventory.
     */
    static boolean isTOItemLocked(ReceiveItem item) {
        return item.getOrderTypeId() == OrderTypeConst.TO.getId() && item.getShipItemId() < 1
                && item.getPart() != null && item.getPart().getID() > 0 && item.getLineNum() > 0
                && isStocked(item.getPartType());
    }

    /**
     * An outsourced purchase order line that cannot be received yet: it has no ship item and refers
     * to a real inventory or non-inventory part.
     */
    static boolean isOutSourcedLocked(ReceiveItem item) {
        return item.getOrderTypeId() == OrderTypeConst.PO.getId()
                && item.getOrderItemType() == POItemTypeConst.OUT_SOURCED.getId() && item.getShipItemId() < 1
                && item.getPart() != null && item.getPart().getID() > 0 && isStocked(item.getPartType());
    }

    private static boolean isStocked(PartTypeConst partType) {
        return partType == PartTypeConst.INVENTORY || partType == PartTypeConst.NON_INVENTORY;
    }
}
