package com.peldatec.eve.modules.logic.manufacturing;

import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.wo.ConsumeItemImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Work order rules shared by client and server.
 */
public interface LogicWorkOrder {

    /**
     * What the raw goods of the work order consume: for each pick item of a raw-good item, its
     * part and quantity (in the pick item's UOM) with its tracking, from the tag it was picked to
     * (the tag it was picked from when it has none), no tag while that one has no location (not yet
     * picked); a raw good of a part that is not picked (not an inventory part: labor, a service...)
     * consumes its own quantity and UOM, from no tag.
     */
    public static List<ConsumeItem> getConsumeItems(WO wo, List<PickItem> pickItems) {
        List<ConsumeItem> consumeItems = new ArrayList<>();
        for (WOItem woItem : wo.getItemsRawGoods()) {
            if (woItem.getPart() != null && !woItem.getPart().isPickable()) {
                consumeItems.add(new ConsumeItemImpl(0, woItem.getID(), woItem.getPart(), null,
                        new UOMQuantityImpl(woItem.getQtyToFulfill(), woItem.getUOM() != null ? woItem.getUOM() : woItem.getPart().getUOM()), null));
                continue;
            }
            for (PickItem pickItem : pickItems) {
                if (pickItem.getWoItemId() != woItem.getID()) {
                    continue;
                }
                Tag tag = pickItem.getDestinationTag() != null ? pickItem.getDestinationTag() : pickItem.getTag();
                consumeItems.add(new ConsumeItemImpl(pickItem.getPickItemID(), woItem.getID(), pickItem.getPart(),
                        tag != null && tag.getLocation() != null ? tag : null,
                        new UOMQuantityImpl(pickItem.getQty(), pickItem.getUOM()), pickItem.getTracking()));
            }
        }
        return consumeItems;
    }
}
