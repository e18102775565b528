/*
 * Holds one pick line as a bean: the order and order item it comes from, the part, quantity and
 * unit, where it is picked from and the tag it goes to, and its status. Most members store and
 * return a field. The status is kept twice, as a number and as a PickItemStatusConst, and each
 * status setter updates the other so the two stay in step. isFinishable derives its answer from
 * the stored flag, the tag and that status, and getXml hands the whole object to UtilXML.
 */
package com.dortevia.fbo.impl.picking;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.util.UtilXML;
import com.peldatec.util.Quantity;

import java.util.ArrayList;

/**
 * The PickItem the client works with: plain data as the server sends it and the client sends it
 * back. Every property has a setter, so that the XML of getXml reads back as a full copy.
 */
public class PickItemImpl implements PickItem {

    /**
     * Version number for Java serialization; changing it makes copies serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String altNumber;
    /**
     * Starts empty rather than null, so a new item reports no pick locations; the getter hands out
     * this same list, so a caller's changes land in the item.
     */
    private ArrayList<Integer> availablePickLocationIDs = new ArrayList<>();
    private Tag destinationTag;
    /**
     * Only one way to be finishable; isFinishable can also answer true from the tag and status
     * while this flag is false.
     */
    private boolean finishable;
    private String note;
    private int orderID;
    private String orderNum;
    private int orderTypeID;
    private boolean overPicked;
    private Part part;
    private int pickItemID;
    private int poItemId;
    private Quantity qty;
    private int slotNum;
    private int soItemId;
    private Location sourceLocation;
    private int statusID;
    private Tag tag;
    /** An item picks nothing tracked until told otherwise: its callers read the tracking text. */
    private Tracking tracking = new TrackingImpl();
    private UOM uom;
    private int woItemId;
    private int xoItemId;
    /**
     * Mirrors statusID: setStatusID fills it through PickItemStatusConst.getConst and setStatus
     * writes both, so change the status only through those setters.
     */
    private PickItemStatusConst status;
    private PickItemTypeConst pickItemType;
    private String orderType;

    @Override
    public String getAltNumber() {
        return altNumber;
    }

    public void setAltNumber(String altNumber) {
        this.altNumber = altNumber;
    }

    @Override
    public ArrayList<Integer> getAvailablePickLocationIDs() {
        return availablePickLocationIDs;
    }

    @Override
    public void setAvailablePickLocationIDs(ArrayList<Integer> availablePickLocationIDs) {
        // Stores the list passed in, not a copy; passing null makes the getter return null.
        this.availablePickLocationIDs = availablePickLocationIDs;
    }

    @Override
    public Tag getDestinationTag() {
        return destinationTag;
    }

    @Override
    public void setDestinationTag(Tag destinationTag) {
        this.destinationTag = destinationTag;
    }

    /**
     * For example, tag ID 7 with status STARTED gives true even when the flag is false; a null tag
     * or a tag ID of 0 leaves the answer to the flag alone, whatever the status.
     */
    @Override
    public boolean isFinishable() {
        // an item the pick has put on a tag (started with its tag chosen, or committed) can be finished
        return finishable || (tag != null && tag.getTagID() > 0
                && (status == PickItemStatusConst.STARTED || status == PickItemStatusConst.COMMITTED));
    }

    public void setFinishable(boolean finishable) {
        this.finishable = finishable;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    @Override
    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public int getOrderTypeID() {
        return orderTypeID;
    }

    public void setOrderTypeID(int orderTypeID) {
        this.orderTypeID = orderTypeID;
    }

    @Override
    public void setOverPicked(boolean overPicked) {
        this.overPicked = overPicked;
    }

    @Override
    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public int getPickItemID() {
        return pickItemID;
    }

    @Override
    public void setPickItemID(int pickItemID) {
        this.pickItemID = pickItemID;
    }

    @Override
    public int getPoItemId() {
        return poItemId;
    }

    public void setPoItemId(int poItemId) {
        this.poItemId = poItemId;
    }

    @Override
    public Quantity getQty() {
        return qty;
    }

    @Override
    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    @Override
    public int getSlotNum() {
        return slotNum;
    }

    @Override
    public void setSlotNum(int slotNum) {
        this.slotNum = slotNum;
    }

    @Override
    public int getSoItemId() {
        return soItemId;
    }

    public void setSoItemId(int soItemId) {
        this.soItemId = soItemId;
    }

    @Override
    public Location getSourceLocation() {
        return sourceLocation;
    }

    @Override
    public void setSourceLocation(Location sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    @Override
    public int getStatusID() {
        return statusID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
        // Keeps the enum in step with the number, and isFinishable reads the enum, so setting only
        // the ID still changes what isFinishable sees.
        this.status = PickItemStatusConst.getConst(statusID);
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public void setTag(Tag tag) {
        this.tag = tag;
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
    public int getWoItemId() {
        return woItemId;
    }

    public void setWoItemId(int woItemId) {
        this.woItemId = woItemId;
    }

    @Override
    public int getXoItemId() {
        return xoItemId;
    }

    public void setXoItemId(int xoItemId) {
        this.xoItemId = xoItemId;
    }

    @Override
    public String getXml() {
        // Builds the XML anew on each call by passing this object to UtilXML; nothing is cached
        // here.
        return UtilXML.getXML(this);
    }

    @Override
    public PickItemStatusConst getStatus() {
        return status;
    }

    @Override
    public void setStatus(PickItemStatusConst status) {
        this.status = status;
        // A null status stores ID 0, so statusID never keeps a value from an earlier status.
        this.statusID = status == null ? 0 : status.getId();
    }

    @Override
    public PickItemTypeConst getPickItemType() {
        return pickItemType;
    }

    public void setPickItemType(PickItemTypeConst pickItemType) {
        this.pickItemType = pickItemType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }
}
