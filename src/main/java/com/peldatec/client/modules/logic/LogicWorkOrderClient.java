/*
 * Static work-order helpers: one copies an MOItem's fields into a new WOItem under a given ID; the
 * other records fulfilment on an instruction by lowering its ready quantity, raising its fulfilled
 * quantity and stamping dates.
 */
package com.peldatec.client.modules.logic;

import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.fbo.impl.wo.MOItem;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.wo.WOItem;

import java.util.Date;

public class LogicWorkOrderClient
{
    private LogicWorkOrderClient() {}

    /** Method to Create WOItem from MOItem. */
	public static WOItem createWoItem(MOItem moItem, int newId)
	{
		WOItem item = new WOItemImpl();

		item.setID(newId);
		item.setMoItemID(moItem.getID());
		item.setDescription(moItem.getDescription());
		item.setPartId(moItem.getPartId());
		item.setQtyToFulfill(moItem.getQtyToFulfill());
		item.setOriginalQtyToFulfill(moItem.getQtyToFulfill());
		item.setType(moItem.getType());
		item.setUOM(moItem.getUOM());

		return item;
	}

    public static boolean fulfillInstructionQuantity(WoInstructionFpo woInstructionFpo, int qtyToFulfill, boolean cascadeStep)
    {
        // In cascade mode the quantity is a target total, so an instruction already at or past it
        // is left unchanged and false is returned.
        if (woInstructionFpo.getQtyFulfilled() >= qtyToFulfill && cascadeStep)
        {
            return false;
        }

        // Quantity still left to fulfill
        int remaining = qtyToFulfill - woInstructionFpo.getQtyFulfilled();

        // Evaluate available quantity
        if (woInstructionFpo.getQtyReady() > qtyToFulfill)
        {
            if (cascadeStep)
            {
                // Cascade mode consumes only the shortfall: ready 10, fulfilled 3, target 8 leaves
                // ready 5, while non-cascade takes the full 8, leaving 2.
                woInstructionFpo.setQtyReady(woInstructionFpo.getQtyReady() - remaining);
            }
            else
            {
                woInstructionFpo.setQtyReady(woInstructionFpo.getQtyReady() - qtyToFulfill);
            }
        }
        else if (cascadeStep && woInstructionFpo.getQtyFulfilled() < qtyToFulfill && remaining < woInstructionFpo.getQtyReady())
        {
            woInstructionFpo.setQtyReady(woInstructionFpo.getQtyReady() - remaining);
        }
        else
        {
            // In every other case, whatever is ready is used up entirely.
            woInstructionFpo.setQtyReady(0);
        }

        // Evaluate fulfilled quantity
        if (cascadeStep)
        {
            // Cascade mode sets the fulfilled total outright, while non-cascade adds the quantity
            // to it.
            woInstructionFpo.setQtyFulfilled(qtyToFulfill);
        }
        else
        {
            woInstructionFpo.setQtyFulfilled(qtyToFulfill + woInstructionFpo.getQtyFulfilled());
        }

        // The first-ready date is set once and then kept, while the last-fulfilled date is updated
        // on every call that returns true.
        if (woInstructionFpo.getDateFirstReady() == null)
        {
            woInstructionFpo.setDateFirstReady(new Date());
        }
        woInstructionFpo.setDateLastFulfilled(new Date());

        return true;
    }
}
