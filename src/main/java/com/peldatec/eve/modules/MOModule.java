package com.peldatec.eve.modules;

import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Constants and helpers of the Manufacture Order module shared by client and server.
 */
public interface MOModule {
    /** Access right to view manufacture orders. */
    public String ACCESS_VIEW = "Manufacture Order-View";
    /** Access right to edit manufacture orders. */
    public String ACCESS_EDIT = "Manufacture Order-Edit";
    /** Access right to delete manufacture orders. */
    public String ACCESS_DELETE = "Manufacture Order-Delete";
    /** Access right to change the options of manufacture orders. */
    public String ACCESS_OPTIONS = "Manufacture Order-Options";

    /**
     * A new, unsaved manufacture order: entered, created and scheduled now, revision 0, numbered
     * from the auto-number setting when auto numbering is on (else the caller sets the number).
     */
    public static MO createNewMO(EVEManager eveManager) {
        MO mo = new MOImpl();
        if (SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getBoolean()) {
            mo.setNum(ClientUtil.getNextOrderNumberNotNull(SystemPropertyConst.MO_AUTO_NUMBER.getName()));
        }
        Date now = new Date();
        mo.setDateCreated(now);
        mo.setDateScheduled(now);
        mo.setRevision(0);
        mo.setStatus(MOStatusConst.ENTERED);
        return mo;
    }

    /**
     * The stage item of a BOM, the item its items hang under: a top stage (level 1, no parent)
     * building the BOM once; for a nested stage the caller sets parent, level and quantity.
     */
    public static MOItem getMOItem(BOM bom, int moItemID) {
        MOItem moItem = new MOItemImpl();
        moItem.setID(moItemID);
        moItem.setBom(bom);
        moItem.setStage(true);
        moItem.setStageLevel(1);
        moItem.setType(BOMItemTypeConst.BOM);
        moItem.setDescription(bom.getDescription());
        moItem.setQbClassID(bom.getQBClassId());
        moItem.setQtyToFulfill(new Quantity(1));
        return moItem;
    }

    /**
     * The item of a BOM item under the parent item: part, type, UOM and the BOM item's quantity
     * (per unit of the parent unless one-time; the caller multiplies it), with the parent's stage
     * level, class, priority and schedule.
     */
    public static MOItem getMOItem(BOMItem bomItem, BOM bom, int moItemID, MOItem parentItem) {
        MOItem moItem = new MOItemImpl();
        moItem.setID(moItemID);
        moItem.setBom(bom);
        moItem.setBomItem(bomItem);
        moItem.setPart(bomItem.getPart());
        if (bomItem.getPart() != null) {
            moItem.setPartId(bomItem.getPart().getID());
        }
        moItem.setDescription(bomItem.getDescription());
        moItem.setType(bomItem.getType());
        moItem.setUOM(bomItem.getUOM());
        moItem.setQtyToFulfill(bomItem.getQty());
        moItem.setOneTimeItem(bomItem.isOneTimeItem());
        moItem.setPriceAdjustment(bomItem.getPriceAdjustment());
        moItem.setInstructionNote(bomItem.getInstructionNote());
        moItem.setSortID(bomItem.getSortIDConfig());
        moItem.setParentItemID(parentItem.getID());
        moItem.setStageLevel(parentItem.getStageLevel());
        moItem.setQbClassID(parentItem.getQbClassID());
        moItem.setPriorityID(parentItem.getPriorityID());
        moItem.setDateScheduled(parentItem.getDateScheduled());
        return moItem;
    }

    /**
     * The stage item of a work order an MO is made from (a top stage, level 1, no parent) for
     * the quantity the work order was for.
     */
    public static MOItem getMOItem(WO wo, int moItemID) {
        MOItem moItem = new MOItemImpl();
        moItem.setID(moItemID);
        moItem.setStage(true);
        moItem.setStageLevel(1);
        moItem.setType(BOMItemTypeConst.BOM);
        moItem.setDescription(wo.getNum());
        moItem.setQbClassID(wo.getQbClassID());
        moItem.setPriorityID(wo.getPriorityID());
        moItem.setDateScheduled(wo.getDateScheduled());
        moItem.setQtyToFulfill(new Quantity(wo.getQtyOrdered()));
        return moItem;
    }

    /**
     * The item of a work order item under the parent item: part, type, UOM and the quantity the
     * work order used, with the parent's stage level, class and priority.
     */
    public static MOItem getMOItem(WOItem woItem, int moItemID, MOItem parentItem) {
        MOItem moItem = new MOItemImpl();
        moItem.setID(moItemID);
        moItem.setPart(woItem.getPart());
        moItem.setPartId(woItem.getPartId());
        moItem.setDescription(woItem.getDescription());
        moItem.setType(woItem.getType());
        moItem.setUOM(woItem.getUOM());
        moItem.setQtyToFulfill(woItem.getQtyUsed());
        moItem.setOneTimeItem(woItem.isOneTimeItem());
        moItem.setSortID(woItem.getSortID());
        moItem.setParentItemID(parentItem.getID());
        moItem.setStageLevel(parentItem.getStageLevel());
        moItem.setQbClassID(parentItem.getQbClassID());
        moItem.setPriorityID(parentItem.getPriorityID());
        moItem.setDateScheduled(woItem.getDateScheduled());
        return moItem;
    }

    /**
     * The stage level of an item as shown in item lists: one dot less than the level, then the
     * level ("..3" for level 3, "1" for level 1); an empty string for no item.
     */
    public static String getItemLevel(MOItem moItem) {
        if (moItem == null) {
            return "";
        }
        StringBuilder level = new StringBuilder();
        for (int i = 0; i < moItem.getStageLevel() - 1; i++) {
            level.append('.');
        }
        return level.append(moItem.getStageLevel()).toString();
    }

    /**
     * Schedules every item for the day given (at the start of that day); with none (the add-BOM
     * wizard's repair, reverse and disassembly ask none), today, as the wizard's note step proposes.
     */
    public static void updateMOItemDateScheduled(ArrayList<MOItem> moItems, Date dateScheduled) {
        Calendar day = Calendar.getInstance();
        if (dateScheduled != null) {
            day.setTime(dateScheduled);
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        updateMOItemDateScheduledWithTime(moItems, day.getTime());
    }

    /**
     * Schedules every item for the moment given, time of day included.
     */
    public static void updateMOItemDateScheduledWithTime(ArrayList<MOItem> moItems, Date dateScheduled) {
        for (MOItem moItem : moItems) {
            moItem.setDateScheduled(dateScheduled);
        }
    }

    /**
     * Scales the items under an item (its children, theirs, and so on) when the item's quantity
     * changes from oldQty to newQty: each one's quantity, unless one-time, is multiplied by newQty / oldQty. The
     * item itself is left for the caller.
     */
    public static void updateMOItemQtys(int parentItemId, ArrayList<MOItem> moItems, Quantity oldQty, Quantity newQty) {
        BigDecimal ratio = new BigDecimal(newQty.toStringStorageValue())
                .divide(new BigDecimal(oldQty.toStringStorageValue()), MathContext.DECIMAL64);
        scaleChildren(parentItemId, moItems, ratio);
    }

    private static void scaleChildren(int parentItemId, ArrayList<MOItem> moItems, BigDecimal ratio) {
        for (MOItem moItem : moItems) {
            if (moItem.getParentItemID() == parentItemId && moItem.getID() != parentItemId) {
                if (!moItem.isOneTimeItem()) {
                    BigDecimal qty = new BigDecimal(moItem.getQtyToFulfill().toStringStorageValue());
                    moItem.setQtyToFulfill(new Quantity(qty.multiply(ratio, MathContext.DECIMAL64)));
                }
                scaleChildren(moItem.getID(), moItems, ratio);
            }
        }
    }
}
