package com.peldatec.eve.modules;

import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WOItem;

/**
 * Helpers of the Work Order module shared by client and server.
 */
public interface WOModule {

    /**
     * The work order item of an MO item: part, type, UOM, description, one-time flag, schedule and the quantity
     * to fulfil (also the original quantity), linked to the MO item.
     */
    public static WOItem getWOItem(MOItem moItem, int woItemID) {
        WOItemImpl woItem = new WOItemImpl();
        woItem.setID(woItemID);
        woItem.setMoItemID(moItem.getID());
        woItem.setPart(moItem.getPart());
        woItem.setPartId(moItem.getPartId());
        woItem.setDescription(moItem.getDescription());
        woItem.setInstructionNote(moItem.getInstructionNote());
        woItem.setType(moItem.getType());
        woItem.setUOM(moItem.getUOM());
        woItem.setQtyToFulfill(moItem.getQtyToFulfill());
        woItem.setOriginalQtyToFulfill(moItem.getQtyToFulfill());
        woItem.setOneTimeItem(moItem.isOneTimeItem());
        woItem.setDateScheduled(moItem.getDateScheduled());
        return woItem;
    }
}
