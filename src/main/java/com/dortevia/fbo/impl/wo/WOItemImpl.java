/*
 * Carries one work order line: its part, its quantities to fulfil, used and scrapped, the original
 * quantity and cost, the destination location, tracking data and what it consumes. It starts with
 * a zero cost, a new empty tracking object and empty tracking and consume lists, so those getters
 * return non-null values before any setter runs. getPartSearch prefers a stored search row and
 * otherwise looks the part ID up in the client's part cache. getXml hands the whole object to
 * UtilXML.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.UtilXML;
import com.peldatec.common.CacheListType;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The WOItem the client works with: plain data as the server sends it and the client sends it
 * back. Every property has a setter, so that the XML of getXml reads back as a full copy.
 */
public class WOItemImpl implements WOItem {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at Money.ZERO, so it is non-null until setCost is given null; originalCost, by
     * contrast, starts as null.
     */
    private Money cost = Money.ZERO;
    private String description;
    private String instructionNote;
    private Location destLocation;
    private int id;
    private int moItemID;
    private boolean oneTimeItem;
    private Money originalCost;
    private Part part;
    /**
     * Kept apart from part; getPartSearch looks up this ID, not part.
     */
    private int partId;
    private List<PartTracking> partTrackingList = new ArrayList<>();
    /**
     * Unlike cost, the quantity fields start as null until set.
     */
    private Quantity qtyToFulfill;
    private Quantity qtyUsed;
    private Quantity qtyScrapped;
    private int sortID;
    /**
     * Each new item gets its own empty TrackingImpl, so tracking data can be filled in without a
     * null check.
     */
    private Tracking tracking = new TrackingImpl();
    private UOM uom;
    private Date dateScheduled;
    /**
     * Kept beside qtyToFulfill so the starting amount stays on record when qtyToFulfill is
     * changed; neither setter touches the other field.
     */
    private Quantity originalQtyToFulfill;
    private BOMItemTypeConst type;
    /**
     * No setter in this class writes it; while it is null, getPartSearch reads the cache instead.
     */
    private PartSearchImpl partSearch;
    /**
     * Separate from the owning order's consume list in WOImpl; nothing here keeps the two lists in
     * step.
     */
    private List<ConsumeItem> consumeItems = new ArrayList<>();

    @Override
    public Money getCost() {
        return cost;
    }

    @Override
    public void setCost(Money cost) {
        this.cost = cost;
    }

    @Override
    public String getInstructionNote() {
        return instructionNote;
    }

    public void setInstructionNote(String instructionNote) {
        this.instructionNote = instructionNote;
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
    public Location getDestLocation() {
        return destLocation;
    }

    @Override
    public void setDestLocation(Location destLocation) {
        this.destLocation = destLocation;
    }

    @Override
    public boolean isFinishedGood() {
        // True only for FINISHED_GOOD, just as isRawGood is true only for RAW_GOOD. Other types,
        // such as NOTE or REPAIR, give false for both.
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
    public int getMoItemID() {
        return moItemID;
    }

    @Override
    public void setMoItemID(int moItemID) {
        this.moItemID = moItemID;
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
    public Money getOriginalCost() {
        return originalCost;
    }

    @Override
    public void setOriginalCost(Money originalCost) {
        this.originalCost = originalCost;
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
    public List<PartTracking> getPartTrackingList() {
        return partTrackingList;
    }

    public void setPartTrackingList(List<PartTracking> partTrackingList) {
        this.partTrackingList = partTrackingList;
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
    public Quantity getQtyUsed() {
        return qtyUsed;
    }

    @Override
    public void setQtyUsed(Quantity qtyUsed) {
        this.qtyUsed = qtyUsed;
    }

    @Override
    public Quantity getQtyScrapped() {
        return qtyScrapped;
    }

    @Override
    public void setQtyScrapped(Quantity qtyScrapped) {
        this.qtyScrapped = qtyScrapped;
    }

    @Override
    public boolean isRawGood() {
        return type == BOMItemTypeConst.RAW_GOOD;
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
    public Tracking getTracking() {
        return tracking;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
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
    public String getXml() {
        return UtilXML.getXML(this);
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    @Override
    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public Quantity getOriginalQtyToFulfill() {
        return originalQtyToFulfill;
    }

    @Override
    public void setOriginalQtyToFulfill(Quantity originalQtyToFulfill) {
        this.originalQtyToFulfill = originalQtyToFulfill;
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
    public List<ConsumeItem> getConsumeItems() {
        return consumeItems;
    }

    /**
     * Returns the stored row when present. Otherwise it asks the cache on each call without
     * keeping the answer, so repeated calls see any change in the cache.
     */
    @Override
    public PartSearchImpl getPartSearch() {
        // the part's search row as the client's part cache holds it (the field is no XML property)
        return partSearch != null ? partSearch : CacheListType.PART.getFbData(partId);
    }

    @Override
    public void setConsumeItems(List<ConsumeItem> consumeItems) {
        this.consumeItems = consumeItems;
    }
}
