package com.peldatec.common.data.inventory;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The inventory jobs of the client (details of a part and its tags, tag look-ups, move, cycle
 * count / add, scrap), each a request to the server's "Inventory" module (part records and tag
 * numbers through their own modules). It keeps the part and tag last loaded, the move and
 * adjustment the wizards fill, and the last reply: the send methods return the reply's message
 * type (MSG_RESPONSE answered, MSG_EXCEPTION error) and getResponse gives the reply, which callers hand to their
 * error handling.
 */
public class InvBusinessLogic {

    /**
     * The kind of adjustment the cycle wizard makes.
     */
    public enum AdjustInventoryType {
        CYCLE
    }

    private final EVEManager eveManager;
    private final MoveData moveData = new MoveData();
    private final AdjustData adjustData = new AdjustData();
    private final AdjustInventoryType wizardType = AdjustInventoryType.CYCLE;

    private EVEvent response;

    private PartFPO part;
    private ArrayList<PartTracking> partTrackingList = new ArrayList<PartTracking>();
    private Money totalCost = Money.moneyZero;
    private Money averageCost = Money.moneyZero;
    private Money fifoCost = Money.moneyZero;
    private Money lifoCost = Money.moneyZero;
    private Money standardCost = Money.moneyZero;
    private Tag tag;
    private TagRowData tagData;
    private ArrayList<Tag> locationTags = new ArrayList<Tag>();

    public InvBusinessLogic(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    /**
     * The reply to the last request sent.
     */
    public EVEvent getResponse() {
        return response;
    }

    public MoveData getMoveData() {
        return moveData;
    }

    public AdjustData getAdjustData() {
        return adjustData;
    }

    public AdjustInventoryType getWizardType() {
        return wizardType;
    }

    /**
     * Forgets the part and tag loaded.
     */
    public void clearData() {
        part = null;
        partTrackingList = new ArrayList<PartTracking>();
        totalCost = Money.moneyZero;
        averageCost = Money.moneyZero;
        fifoCost = Money.moneyZero;
        lifoCost = Money.moneyZero;
        standardCost = Money.moneyZero;
        tag = null;
        tagData = null;
        locationTags = new ArrayList<Tag>();
    }

    private int send(EVEvent request) {
        response = eveManager.sendAndWait(request);
        return response.getMessageType();
    }

    /**
     * Loads the inventory details of a part: its record, tracking and costs, and with a tag ID
     * above 0 that tag.
     */
    public int sendGetDetails(int partID, long tagID) {
        EVEvent request = eveManager.createRequest("Inventory", "getInventoryDetails");
        request.add(KeyConst.PART_ID, partID);
        request.add("TagID", tagID);
        int msgType = send(request);
        if (msgType == MesgConst.MSG_RESPONSE) {
            clearData();
            part = (PartFPO) response.getObject(KeyConst.PART);
            setPartTrackingList(response);
            totalCost = costOf("totalCost");
            averageCost = costOf("avgCost");
            fifoCost = costOf("fifoCost");
            lifoCost = costOf("lifoCost");
            standardCost = costOf("stdCost");
            setTag((Tag) response.getObject("Tag"));
        }
        return msgType;
    }

    private Money costOf(String key) {
        return response.contains(key) ? response.getMoney(key) : Money.moneyZero;
    }

    @SuppressWarnings("unchecked")
    private void setPartTrackingList(EVEvent reply) {
        ArrayList<PartTracking> list = (ArrayList<PartTracking>) reply.getObject(KeyConst.PART_TRACKING_LIST);
        partTrackingList = list == null ? new ArrayList<PartTracking>() : list;
    }

    private void setTag(Tag tag) {
        this.tag = tag;
        tagData = tag == null ? null : new TagRowData(tag);
    }

    /**
     * Loads the part record and its tracking; null when the server has no such part.
     */
    public PartFPO sendGetPartRecord(int partID) {
        EVEvent request = eveManager.createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, partID);
        if (send(request) != MesgConst.MSG_RESPONSE) {
            return null;
        }
        part = (PartFPO) response.getObject(KeyConst.PART);
        EVEvent trackingRequest = eveManager.createRequest(MethodConst.GET_PART_TRACKING);
        trackingRequest.add(KeyConst.PART_ID, partID);
        EVEvent trackingResponse = eveManager.sendAndWait(trackingRequest);
        if (trackingResponse.getMessageType() == MesgConst.MSG_RESPONSE) {
            setPartTrackingList(trackingResponse);
        } else {
            response = trackingResponse;
            partTrackingList = new ArrayList<PartTracking>();
        }
        return part;
    }

    /**
     * The part's unit cost in its own UOM; zero when the server gives none.
     */
    public Money sendGetPartUnitCost(int partID) {
        EVEvent request = eveManager.createRequest("Inventory", "getPartCost");
        request.add("Part ID", partID);
        if (send(request) == MesgConst.MSG_RESPONSE && response.contains("Part Cost Value")) {
            return response.getMoney("Part Cost Value");
        }
        return Money.moneyZero;
    }

    /**
     * The tag with that ID; null when the server gives none.
     */
    public Tag sendGetTag(long tagID) {
        EVEvent request = eveManager.createRequest("Inventory", "getLocationTagObject");
        request.add("TagID", tagID);
        if (send(request) != MesgConst.MSG_RESPONSE) {
            return null;
        }
        return (Tag) response.getObject("Tag");
    }

    /**
     * All tags of the part (the server's list by part number); null when it cannot be read.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Tag> sendGetPartTags(int partID) {
        if (part == null || part.getId() != partID) {
            if (sendGetPartRecord(partID) == null) {
                return null;
            }
        }
        EVEvent request = eveManager.createRequest("Inventory", "getPartAllTags");
        request.add("Part Num", part.getNum());
        if (send(request) != MesgConst.MSG_RESPONSE) {
            return null;
        }
        ArrayList<Tag> tags = (ArrayList<Tag>) response.getObject("TagList");
        return tags == null ? new ArrayList<Tag>() : tags;
    }

    /**
     * The part's tags in a location, read by getLocationTags.
     */
    public int sendGetTags(int partID, int locationID) {
        return sendGetTags(partID, locationID, 0L);
    }

    /**
     * The part's tags in a location other than the tag excludeTagID; when that tag is the part's,
     * only tags whose tracking is compatible with it (a move may join them). Read by
     * getLocationTags.
     */
    public int sendGetTags(int partID, int locationID, long excludeTagID) {
        ArrayList<Tag> tags = sendGetPartTags(partID);
        if (tags == null) {
            return response.getMessageType();
        }
        Tag excluded = null;
        for (Tag candidate : tags) {
            if (candidate.getTagID() == excludeTagID) {
                excluded = candidate;
            }
        }
        locationTags = new ArrayList<Tag>();
        for (Tag candidate : tags) {
            if (candidate.getLocationID() != locationID || candidate == excluded) {
                continue;
            }
            if (excluded != null && !compatible(excluded.getTracking(), candidate.getTracking())) {
                continue;
            }
            locationTags.add(candidate);
        }
        return MesgConst.MSG_RESPONSE;
    }

    private static boolean compatible(Tracking a, Tracking b) {
        if (a == null || b == null) {
            return a == b || (a == null ? !b.isTrackingSomething() : !a.isTrackingSomething());
        }
        return a.isCompatible(b);
    }

    public ArrayList<Tag> getLocationTags() {
        return locationTags;
    }

    /**
     * The part's tags as list entries (TagLocData); null when they cannot be read.
     */
    public ArrayList<TagLocData> sendGetTagsForPart(int partID) {
        ArrayList<Tag> tags = sendGetPartTags(partID);
        if (tags == null) {
            return null;
        }
        ArrayList<TagLocData> list = new ArrayList<TagLocData>();
        for (Tag each : tags) {
            list.add(new TagLocData(each));
        }
        return list;
    }

    /**
     * The locations holding tags of the part, each once, in the order of the tags; null when
     * they cannot be read.
     */
    public ArrayList<PartLocationSearchItem> sendGetLocsForPart(int partID) {
        ArrayList<Tag> tags = sendGetPartTags(partID);
        if (tags == null) {
            return null;
        }
        Map<Integer, PartLocationSearchItem> locations = new LinkedHashMap<Integer, PartLocationSearchItem>();
        for (Tag each : tags) {
            Location location = each.getLocation();
            if (location != null && !locations.containsKey(location.getLocationID())) {
                locations.put(location.getLocationID(), new PartLocationSearchItem(location));
            }
        }
        return new ArrayList<PartLocationSearchItem>(locations.values());
    }

    /**
     * Whether a new tag may take this number: MSG_RESPONSE when no tag has it yet, else
     * MSG_EXCEPTION (the reply then says why).
     */
    public int sendCheckTagNum(long tagNum) {
        EVEvent request = eveManager.createRequest(MethodConst.IS_TAG_NUM_UNIQUE);
        request.add(KeyConst.NUMBER, tagNum);
        int msgType = send(request);
        if (msgType == MesgConst.MSG_RESPONSE && !response.getBoolean(KeyConst.UNIQUE)) {
            response = EVEventUtil.exceptionEvent(request, "Tag number " + tagNum + " is already in use.");
            return MesgConst.MSG_EXCEPTION;
        }
        return msgType;
    }

    /**
     * The next free tag number; 0 when the server gives none.
     */
    public long getNextTagNum() {
        EVEvent reply = eveManager.sendAndWait(eveManager.createRequest(MethodConst.GET_NEXT_TAG_NUM));
        if (reply == null || reply.getMessageType() != MesgConst.MSG_RESPONSE || !reply.contains(KeyConst.NUMBER)) {
            return 0;
        }
        return reply.getLong(KeyConst.NUMBER);
    }

    /**
     * Moves the move data's quantity off its source tag to the destination location, onto the
     * destination tag (ID) or a new tag with the given number, with the serial numbers chosen.
     */
    public int sendMoveTag() {
        EVEvent request = eveManager.createRequest("Inventory", "moveTag");
        request.add(KeyConst.PART_ID, getPartID());
        request.add("TagID", moveData.getSrcTagID());
        request.add("destinationLocation", moveData.getDstLocID());
        request.add("DestinationTagID", moveData.getDstTagID());
        request.add("DestinationTagNum", moveData.getDstTagNum());
        request.add(KeyConst.QUANTITY, moveData.getQty());
        request.add(KeyConst.NOTE, moveData.getNote());
        request.add("Transfer", moveData.isTransfer());
        if (moveData.getSerialList() != null) {
            request.addObject("Serial List", moveData.getSerialList());
        }
        return send(request);
    }

    /**
     * Sends the adjustment data: a cycle count sets the tag's quantity to the count, otherwise
     * the quantity is added to the tag (new or existing) at the unit cost (sent as the value added).
     */
    public int sendAdjustment() {
        EVEvent request;
        if (adjustData.isCycle()) {
            request = eveManager.createRequest("Inventory", "cycleTag");
            request.addObject("Tag", adjustData.getTag());
            request.add(KeyConst.QUANTITY, adjustData.getQty());
            request.add("Cycle Date", adjustData.getDate());
            request.add(KeyConst.NOTE, adjustData.getNote());
            request.add(KeyConst.CUSTOMER_ID, adjustData.getCustomerID());
            request.add(KeyConst.QB_CLASS_ID, adjustData.getQbClassID());
        } else {
            request = eveManager.createRequest("Inventory", "addInventoryTag");
            request.addObject("Tag", adjustData.getTag());
            request.add("Quantity", adjustData.getQty());
            // the value of the quantity added, as the part module sends it
            request.add("Part Cost Value", adjustData.getUnitCost() == null ? null : adjustData.getUnitCost().multiply(adjustData.getQty()));
            request.add("ActionDate", adjustData.getDate());
            request.add("Note", adjustData.getNote());
            request.add("CustomerID", adjustData.getCustomerID());
            request.add("qbClassID", adjustData.getQbClassID());
        }
        if (adjustData.getSerialList() != null) {
            request.addObject("Serial List", adjustData.getSerialList());
        }
        return send(request);
    }

    /**
     * Scraps a quantity (with these serial numbers) of the tag loaded; a customer or class ID of
     * -1 means none.
     */
    public int sendScrapTag(Quantity qty, ArrayList<SerialBox> serials, String note, Date date, int customerID,
                            int qbClassID) {
        EVEvent request = eveManager.createRequest("Inventory", "scrapTag");
        request.add("TagID", getCurrentTagID());
        request.add(KeyConst.QUANTITY, qty);
        request.addObject("Serial List", serials);
        request.add(KeyConst.NOTE, note);
        request.add("Date", date);
        request.add(KeyConst.CUSTOMER_ID, customerID);
        request.add(KeyConst.QB_CLASS_ID, qbClassID);
        return send(request);
    }

    public Tag getTag() {
        return tag;
    }

    public TagRowData getTagData() {
        return tagData;
    }

    /**
     * The amounts of the tag with that ID, loading its details when another tag is loaded.
     */
    public TagRowData getTagData(long tagID) {
        if (tagData == null || tagData.getTagId() != tagID) {
            if (sendGetDetails(getPartID(), tagID) != MesgConst.MSG_RESPONSE) {
                return null;
            }
        }
        return tagData;
    }

    /**
     * The ID of the tag loaded; 0 when none is.
     */
    public long getCurrentTagID() {
        return tag == null ? 0L : tag.getTagID();
    }

    /**
     * The serial numbers on the tag loaded (empty when none).
     */
    public ArrayList<SerialBox> getSerialList() {
        return tag == null ? new ArrayList<SerialBox>() : tag.getSerialNumbers();
    }

    /**
     * The serial numbers on the tag loaded that no order holds.
     */
    public ArrayList<SerialBox> getSerialListUncommmitted() {
        if (tag == null || tag.getTracking() == null) {
            return new ArrayList<SerialBox>();
        }
        return tag.getTracking().getUncommittedSerialList();
    }

    /**
     * The tracking the part loaded has.
     */
    public ArrayList<PartTracking> getPartTrackingList() {
        return partTrackingList;
    }

    /**
     * The part's serial-number tracking (empty when it has none).
     */
    public ArrayList<PartTracking> getPartTrackingSNList() {
        ArrayList<PartTracking> list = new ArrayList<PartTracking>();
        for (PartTracking partTracking : partTrackingList) {
            if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                list.add(partTracking);
            }
        }
        return list;
    }

    public boolean isTracking() {
        return !partTrackingList.isEmpty();
    }

    public boolean isSerialized() {
        return part != null && part.isSerializedFlag();
    }

    public int getPartID() {
        return part == null ? 0 : part.getId();
    }

    public String getPartNumber() {
        return part == null ? "" : part.getNum();
    }

    public String getPartDescription() {
        return part == null ? "" : part.getDescription();
    }

    public int getUOMID() {
        return part == null ? 0 : part.getUomId();
    }

    /**
     * The code of the part's UOM.
     */
    public String getUOM() {
        return part == null ? "" : UOMUtil.getUOMCode(eveManager, part.getUomId());
    }

    public Money getTotalCost() {
        return totalCost;
    }

    public Money getAverageCost() {
        return averageCost;
    }

    public Money getFIFOCost() {
        return fifoCost;
    }

    public Money getLIFOCost() {
        return lifoCost;
    }

    public Money getStandardCost() {
        return standardCost;
    }
}
