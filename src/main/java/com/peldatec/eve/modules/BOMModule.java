package com.peldatec.eve.modules;

import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants and helpers of the Bill of Materials module shared by client and server.
 */
public interface BOMModule {
    /** Access right to view bills of materials. */
    public String ACCESS_VIEW = "Bill of Materials-View";
    /** Access right to edit bills of materials. */
    public String ACCESS_EDIT = "Bill of Materials-Edit";
    /** Access right to delete bills of materials. */
    public String ACCESS_DELETE = "Bill of Materials-Delete";
    /** Access right to change the options of bills of materials. */
    public String ACCESS_OPTIONS = "Bill of Materials-Options";

    /**
     * A new, unsaved, active BOM with the default BOM type and auto-create type of the system
     * properties (Never when none is set).
     */
    public static BOM createNewBOM() {
        BOM bom = new BOMImpl();
        bom.setActive(true);
        bom.setRevision("");
        bom.setTypeID(SystemPropertyConst.BOM_DEFAULT_TYPE.getInt());
        BOMAutoCreateTypeConst autoCreateType = BOMAutoCreateTypeConst.getConst(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt());
        bom.setAutoCreateType(autoCreateType == null || autoCreateType == BOMAutoCreateTypeConst.ALL ? BOMAutoCreateTypeConst.NEVER : autoCreateType);
        return bom;
    }

    /**
     * The description a new item of a part gets: the part's number and description; a note item
     * has the description only.
     */
    public static String getBOMItemDefaultDescription(String partNum, String partDescription, BOMItemTypeConst type) {
        if (type == BOMItemTypeConst.NOTE || partNum == null || partNum.isEmpty()) {
            return partDescription == null ? "" : partDescription;
        }
        if (partDescription == null || partDescription.isEmpty()) {
            return partNum;
        }
        return partNum + " - " + partDescription;
    }

    /**
     * The IDs of the parts of the raw-good items, each once, in item order.
     */
    public static ArrayList<Integer> getRawGoodPartIDs(List<BOMItem> items) {
        ArrayList<Integer> partIDs = new ArrayList<>();
        for (BOMItem item : items) {
            if (item.getType() == BOMItemTypeConst.RAW_GOOD && item.getPart() != null && !partIDs.contains(item.getPart().getID())) {
                partIDs.add(item.getPart().getID());
            }
        }
        return partIDs;
    }

    /**
     * Checks the quantities of a variable-quantity item: none negative, the minimum not above the
     * quantity, and, unless the maximum is 0 (no maximum), the quantity not above the maximum.
     */
    public static void validateBOMItemQtys(Quantity qty, Quantity qtyMin, Quantity qtyMax) throws FbiException {
        if (qty == null || qtyMin == null || qtyMax == null) {
            throw new FbiException(FbiMessage.GENERAL, "The quantity, minimum and maximum must be entered.\n");
        }
        if (qty.isNegative() || qtyMin.isNegative() || qtyMax.isNegative()) {
            throw new FbiException(FbiMessage.GENERAL, "The quantities cannot be negative.\n");
        }
        if (qtyMin.greaterThan(qty)) {
            throw new FbiException(FbiMessage.GENERAL, "The minimum quantity cannot be greater than the quantity.\n");
        }
        if (!qtyMax.isZero() && qty.greaterThan(qtyMax)) {
            throw new FbiException(FbiMessage.GENERAL, "The quantity cannot be greater than the maximum quantity.\n");
        }
    }
}
