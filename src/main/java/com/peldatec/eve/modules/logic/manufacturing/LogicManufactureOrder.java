package com.peldatec.eve.modules.logic.manufacturing;

import com.dortevia.fbo.impl.wo.MOItem;

import java.util.List;

/**
 * Manufacture order rules shared by client and server.
 */
public interface LogicManufactureOrder {

    /**
     * Schedules the items under parentItem (its children, theirs, and so on): each is due when its
     * parent is scheduled to start, and starts its own BOM's duration before that. moItem is the
     * top-level item the walk began from; it is left for the caller.
     */
    public static void updateMOItemDateScheduledForChildren(List<MOItem> moItemList, MOItem moItem, MOItem parentItem) {
        for (MOItem child : moItemList) {
            if (child.getParentItemID() != parentItem.getID() || child == parentItem || child == moItem) {
                continue;
            }
            child.setDateScheduled(parentItem.getDateScheduledToStart());
            child.setDateScheduledToStartFromDateScheduled();
            updateMOItemDateScheduledForChildren(moItemList, moItem, child);
        }
    }
}
