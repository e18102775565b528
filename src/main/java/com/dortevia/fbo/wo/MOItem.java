/*
 * Declares one line of a manufacture order as a Serializable interface. A line refers both to the
 * BOM it came from (getBom) and to the BOM line it copies (getBomItem), along with its part, type,
 * quantity to fulfill, UOM, priority, schedule and status. getParentItemID and getStageLevel place
 * the line among the order's stages.
 */
package com.dortevia.fbo.wo;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;

/**
 * One item of a manufacture order, from a bill of materials.
 */
public interface MOItem extends Serializable {

    void setAddToService(boolean addToService);

    BOM getBom();

    void setBom(BOM bom);

    Date getDateScheduled();

    /**
     * The start date is derived from this value and the BOM's estimated duration by
     * setDateScheduledToStartFromDateScheduled, so call that method after both are set. For
     * example, a date scheduled of 14:00 with a 90-minute duration gives a start of 12:30.
     */
    void setDateScheduled(Date dateScheduled);

    /**
     * Sets the date scheduled to start: the date scheduled less the BOM's estimated duration
     * (minutes).
     */
    void setDateScheduledToStartFromDateScheduled();

    String getDescription();

    void setDescription(String description);

    boolean isFinishedGood();

    int getID();

    void setID(int id);

    String getInstructionNote();

    void setInstructionNote(String instructionNote);

    /**
     * Whether the item was made for a sales order item.
     */
    boolean hasSO();

    int getMOId();

    boolean isOneTimeItem();

    void setOneTimeItem(boolean oneTimeItem);

    int getParentItemID();

    void setParentItemID(int parentItemID);

    Part getPart();

    void setPart(Part part);

    /**
     * The part and its ID have separate setters here, and nothing in this interface keeps them in
     * step.
     */
    int getPartId();

    void setPartId(int partId);

    Money getPriceAdjustment();

    void setPriceAdjustment(Money priceAdjustment);

    int getPriorityID();

    int getQbClassID();

    void setQbClassID(int qbClassID);

    void setQbClass(String qbClass);

    Quantity getQtyToFulfill();

    void setQtyToFulfill(Quantity qtyToFulfill);

    boolean isRepair();

    MOItemStatusConst getStatus();

    int getSortID();

    void setSortID(int sortID);

    boolean isStage();

    void setStage(boolean stage);

    int getStageLevel();

    void setStageLevel(int stageLevel);

    UOM getUOM();

    void setUOM(UOM uom);

    void setTracking(Tracking tracking);

    void setPriorityID(int priorityID);

    BOMItemTypeConst getType();

    void setType(BOMItemTypeConst type);

    void setQtyFulfilled(Quantity qtyFulfilled);

    BOMItem getBomItem();

    void setBomItem(BOMItem bomItem);
}
