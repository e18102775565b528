package com.peldatec.common.data.part;

import com.dortevia.fbdata.part.PartFPO;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

/**
 * The client's copy of a part record, filled from the server's "Part" / "getPartDetails" reply
 * (the record under KeyConst.PART). A new ClientPart holds an empty record.
 */
public class ClientPart {

    private PartFPO partFpo = new PartFPO();

    /**
     * Loads the part with the given ID from the server.
     */
    public void load(int partId) {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, partId);
        load(EVEManagerUtil.getEveManager().sendAndWait(request));
    }

    /**
     * Takes the part record of a getPartDetails reply. An exception reply (type 201) carries no
     * record, so it is raised with the server's message.
     */
    public void load(EVEvent response) {
        if (response.isMessageException()) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        partFpo = (PartFPO) response.getObject(KeyConst.PART);
    }

    /**
     * Drops the loaded record for an empty one.
     */
    public void clearData() {
        partFpo = new PartFPO();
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
