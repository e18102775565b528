package com.peldatec.eve.modules;

import com.dortevia.fbo.wo.MOItem;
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
     * Schedules every item for the day given (at the start of that day).
     */
    public static void updateMOItemDateScheduled(ArrayList<MOItem> moItems, Date dateScheduled) {
        Calendar day = Calendar.getInstance();
        day.setTime(dateScheduled);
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
     * changes from oldQty to newQty: each one's quantity is multiplied by newQty / oldQty. The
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
                BigDecimal qty = new BigDecimal(moItem.getQtyToFulfill().toStringStorageValue());
                moItem.setQtyToFulfill(new Quantity(qty.multiply(ratio, MathContext.DECIMAL64)));
                scaleChildren(moItem.getID(), moItems, ratio);
            }
        }
    }
}
