/*
 * Carries one manufacture order line: its part and BOM, the quantities to fulfil and fulfilled,
 * its place in the stage structure and its scheduling dates. Most members store values as given.
 * The derived ones are the start date, computed from the scheduled date and the BOM's estimated
 * duration; the finished-good and repair checks, read from the item type; and hasSO, read from the
 * sales order item ID. Status starts as ENTERED.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Calendar;
import java.util.Date;

/**
 * The MOItem the client works with: plain data as the server sends it and the client sends it
 * back.
 */
public class MOItemImpl implements MOItem {

    private static final long serialVersionUID = 1L;

    private boolean addToService;
    /**
     * Read by setDateScheduledToStartFromDateScheduled for its estimated duration; when it is null
     * no duration is subtracted.
     */
    private BOM bom;
    private Date dateScheduled;
    /**
     * Only setDateScheduledToStartFromDateScheduled writes it, so it does not follow later changes
     * to dateScheduled or bom until that method runs again.
     */
    private Date dateScheduledToStart;
    private String description;
    private int id;
    private String instructionNote;
    private int soItemID;
    private String qbClass;
    private int moid;
    private boolean oneTimeItem;
    /**
     * MOImpl joins work orders through this value to find parent and child orders.
     */
    private int parentItemID;
    private Part part;
    private int partId;
    private Money priceAdjustment;
    private int priorityID;
    private int qbClassID;
    private Quantity qtyToFulfill;
    private int sortID;
    private boolean stage;
    private int stageLevel;
    private UOM uom;
    private Tracking tracking;
    private BOMItemTypeConst type;
    private Quantity qtyFulfilled;
    private BOMItem bomItem;
    /**
     * A new item reports ENTERED until setStatus is called.
     */
    private MOItemStatusConst status = MOItemStatusConst.ENTERED;

    @Override
    public void setAddToService(boolean addToService) {
        this.addToService = addToService;
    }

    @Override
    public BOM getBom() {
        return bom;
    }

    @Override
    public void setBom(BOM bom) {
        this.bom = bom;
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    @Override
    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public Date getDateScheduledToStart() {
        return dateScheduledToStart;
    }

    /**
     * Works backwards from the due date: with dateScheduled at 10:00 and a BOM duration of 90, the
     * start is 08:30. Without a BOM the start equals dateScheduled, and without dateScheduled the
     * start is cleared.
     */
    @Override
    public void setDateScheduledToStartFromDateScheduled() {
        if (dateScheduled == null) {
            dateScheduledToStart = null;
            return;
        }
        // Working on a new Calendar leaves the stored dateScheduled unchanged, and getTime then
        // yields a fresh Date.
        Calendar start = Calendar.getInstance();
        start.setTime(dateScheduled);
        if (bom != null) {
            // The duration is negated to move the time earlier and is counted in minutes; a
            // negative duration would move the start later.
            start.add(Calendar.MINUTE, -bom.getEstimatedDuration());
        }
        dateScheduledToStart = start.getTime();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isFinishedGood() {
        // Only FINISHED_GOOD counts; a null type gives false.
        return type == BOMItemTypeConst.FINISHED_GOOD;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getInstructionNote() {
        return instructionNote;
    }

    @Override
    public boolean hasSO() {
        // Only positive IDs count as a sales order link, so the field's default of 0 reads as
        // none.
        return soItemID > 0;
    }

    public int getSoItemID() {
        return soItemID;
    }

    public void setSoItemID(int soItemID) {
        this.soItemID = soItemID;
    }

    @Override
    public void setInstructionNote(String instructionNote) {
        this.instructionNote = instructionNote;
    }

    @Override
    public int getMOId() {
        return moid;
    }

    @Override
    public boolean isOneTimeItem() {
        return oneTimeItem;
    }

    @Override
    public void setOneTimeItem(boolean oneTimeItem) {
        this.oneTimeItem = oneTimeItem;
    }

    @Override
    public int getParentItemID() {
        return parentItemID;
    }

    @Override
    public void setParentItemID(int parentItemID) {
        this.parentItemID = parentItemID;
    }

    @Override
    public Part getPart() {
        return part;
    }

    @Override
    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public int getPartId() {
        return partId;
    }

    @Override
    public void setPartId(int partId) {
        this.partId = partId;
    }

    @Override
    public Money getPriceAdjustment() {
        return priceAdjustment;
    }

    @Override
    public void setPriceAdjustment(Money priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    @Override
    public int getPriorityID() {
        return priorityID;
    }

    @Override
    public int getQbClassID() {
        return qbClassID;
    }

    @Override
    public void setQbClass(String qbClass) {
        this.qbClass = qbClass;
    }

    @Override
    public void setQbClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    @Override
    public Quantity getQtyToFulfill() {
        return qtyToFulfill;
    }

    @Override
    public void setQtyToFulfill(Quantity qtyToFulfill) {
        this.qtyToFulfill = qtyToFulfill;
    }

    @Override
    public boolean isRepair() {
        // Both REPAIR and REPAIR_FG count here; REPAIR_FG is still not a finished good for
        // isFinishedGood, which checks FINISHED_GOOD alone.
        return type == BOMItemTypeConst.REPAIR || type == BOMItemTypeConst.REPAIR_FG;
    }

    @Override
    public MOItemStatusConst getStatus() {
        return status;
    }

    public void setStatus(MOItemStatusConst status) {
        this.status = status;
    }

    @Override
    public int getSortID() {
        return sortID;
    }

    @Override
    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    @Override
    public boolean isStage() {
        return stage;
    }

    @Override
    public void setStage(boolean stage) {
        this.stage = stage;
    }

    @Override
    public int getStageLevel() {
        return stageLevel;
    }

    @Override
    public void setStageLevel(int stageLevel) {
        this.stageLevel = stageLevel;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void setPriorityID(int priorityID) {
        this.priorityID = priorityID;
    }

    @Override
    public BOMItemTypeConst getType() {
        return type;
    }

    @Override
    public void setType(BOMItemTypeConst type) {
        this.type = type;
    }

    @Override
    public void setQtyFulfilled(Quantity qtyFulfilled) {
        this.qtyFulfilled = qtyFulfilled;
    }

    @Override
    public BOMItem getBomItem() {
        return bomItem;
    }

    @Override
    public void setBomItem(BOMItem bomItem) {
        this.bomItem = bomItem;
    }
}
