/*
 * Declares what one work-order line exposes: its IDs and sort position, the part with its UOM and
 * type, planned, original, used and scrapped quantities, current and original cost, destination,
 * schedule date, tracking and consumed items. Because it extends Serializable, an implementation
 * can be serialized only if its non-transient fields are serializable too.
 */
package com.dortevia.fbo.wo;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One item of a work order: a part and the quantity to build or use, with its cost and tracking.
 */
public interface WOItem extends Serializable {

    Money getCost();

    void setCost(Money cost);

    String getDescription();

    String getInstructionNote();

    Location getDestLocation();

    void setDestLocation(Location destLocation);

    /**
     * Like isRawGood, this is declared without a setter, so the flag can only be read through this
     * interface.
     */
    boolean isFinishedGood();

    int getID();

    void setID(int id);

    int getMoItemID();

    void setMoItemID(int moItemID);

    boolean isOneTimeItem();

    /**
     * The original cost is kept apart from getCost and has its own setter, so the two can differ,
     * and nothing here keeps them in step.
     */
    Money getOriginalCost();

    void setOriginalCost(Money originalCost);

    Part getPart();

    void setPart(Part part);

    /**
     * The part ID is declared beside getPart and has its own setter in setPartId, so this
     * interface does not tie the ID to the part object.
     */
    int getPartId();

    List<PartTracking> getPartTrackingList();

    Quantity getQtyToFulfill();

    void setQtyToFulfill(Quantity qtyToFulfill);

    Quantity getQtyUsed();

    void setQtyUsed(Quantity qtyUsed);

    Quantity getQtyScrapped();

    void setQtyScrapped(Quantity qtyScrapped);

    boolean isRawGood();

    int getSortID();

    void setSortID(int sortID);

    Tracking getTracking();

    void setTracking(Tracking tracking);

    UOM getUOM();

    void setUOM(UOM uom);

    /**
     * The object as XML (UtilXML); read back it is a copy.
     */
    String getXml();

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    Quantity getOriginalQtyToFulfill();

    void setOriginalQtyToFulfill(Quantity originalQtyToFulfill);

    void setDescription(String description);

    void setPartId(int partId);

    BOMItemTypeConst getType();

    void setType(BOMItemTypeConst type);

    void setOneTimeItem(boolean oneTimeItem);

    List<ConsumeItem> getConsumeItems();

    PartSearchImpl getPartSearch();

    void setConsumeItems(List<ConsumeItem> consumeItems);
}
