package com.peldatec.common.data.part;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client's copy of a part record, filled from the server's "Part" / "getPartDetails" reply
 * (the record under KeyConst.PART). A new ClientPart holds an empty record.
 */
public class ClientPart {

    private PartFPO partFpo = new PartFPO();
    private PartReorder partReorder;
    private ArrayList<PartTracking> trackingList;
    private HashMap<Long, ArrayList<TrackingItem>> trackingData;

    /**
     * Loads the part with the given ID from the server. An ID below 1 names no part (a kit has
     * none): the record is an empty one, in Each as a kit is sold.
     */
    public void load(int partId) {
        if (partId < 1) {
            clearData();
            partFpo.setUomId(UOMConst.EACH.getId());
            return;
        }
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, partId);
        load(EVEManagerUtil.getEveManager().sendAndWait(request));
    }

    /**
     * Takes the part record of a getPartDetails reply. An exception reply carries no
     * record, so it is raised with the server's message.
     */
    public void load(EVEvent response) {
        if (response.isMessageException()) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        partFpo = (PartFPO) response.getObject(KeyConst.PART);
        partReorder = (PartReorder) response.getObject(KeyConst.PART_REORDER);
        trackingList = (ArrayList<PartTracking>) response.getObject(KeyConst.PART_TRACKING_LIST);
    }

    /**
     * Writes the part into an updatePart request: the record, its reorder levels (deleted ones
     * flagged), the tracking it uses and, when the user gave some, the tracking of its tags.
     */
    public void save(EVEvent request) {
        request.addObject(KeyConst.PART, partFpo);
        if (partReorder != null) {
            request.addObject(KeyConst.PART_REORDER, partReorder);
        }
        if (trackingList != null) {
            request.addObject(KeyConst.PART_TRACKING_LIST, trackingList);
        }
        if (trackingData != null) {
            request.addObject(KeyConst.TRACKING_DATA, trackingData);
            trackingData = null;
        }
    }

    /**
     * Drops the loaded record for an empty one.
     */
    public void clearData() {
        partFpo = new PartFPO();
        partReorder = null;
        trackingList = null;
        trackingData = null;
    }

    /**
     * A part is saved once the server has given it an ID.
     */
    public boolean isSaved() {
        return partFpo.getId() > 0;
    }

    public PartFPO getPartFpo() {
        return partFpo;
    }

    public void setPartFpo(PartFPO partFpo) {
        this.partFpo = partFpo;
    }

    public int getId() {
        return partFpo.getId();
    }

    public void setId(int id) {
        partFpo.setId(id);
    }

    public PartReorder getPartReorder() {
        return partReorder;
    }

    public void setPartReorder(PartReorder partReorder) {
        this.partReorder = partReorder;
    }

    public void setTrackingList(ArrayList<PartTracking> trackingList) {
        this.trackingList = trackingList;
    }

    /**
     * The tracking values for the part's tags, sent with the next save only (null: none).
     */
    public void setTrackingData(HashMap<Long, ArrayList<TrackingItem>> trackingData) {
        this.trackingData = trackingData;
    }

    public String getNum() {
        return partFpo.getNum();
    }

    public String getDescription() {
        return partFpo.getDescription();
    }

    public int getTypeId() {
        return partFpo.getTypeId();
    }

    public void setTypeId(int typeId) {
        partFpo.setTypeId(typeId);
    }

    public int getUomId() {
        return partFpo.getUomId();
    }

    /**
     * The part's unit of measure as "name (code)", followed by the names of the units it converts
     * to, from the client's UOM lists.
     */
    public String getUOMNames() {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        UOMFPO partUom = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, partFpo.getUomId());
        if (partUom == null) {
            return "";
        }
        StringBuilder names = new StringBuilder(partUom.getNameAndCode());
        List<UOMConversionFPO> conversions = eveManager.getCacheFBData().getList(CacheListTypeConst.UOM_CONVERSION);
        for (UOMConversionFPO conversion : conversions) {
            if (conversion.getFromUomId() == partUom.getId()) {
                UOMFPO toUom = eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, conversion.getToUomId());
                if (toUom != null) {
                    names.append(", ").append(toUom.getName());
                }
            }
        }
        return names.toString();
    }

    public int getDefaultBomId() {
        return partFpo.getDefaultBomId();
    }

    public int getDefaultProductId() {
        return partFpo.getDefaultProductId();
    }

    public void setDefaultProductId(int defaultProductId) {
        partFpo.setDefaultProductId(defaultProductId);
    }

    public boolean isAlwaysManufacture() {
        return partFpo.isAlwaysManufacture();
    }

    public boolean isConfigurable() {
        return partFpo.isConfigurable();
    }
}
