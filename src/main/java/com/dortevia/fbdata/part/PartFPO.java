/*
 * Holds a part as many independent fields, each with a getter and a setter, and no logic between
 * them. The field defaults decide what a new part looks like before anything is set: it is active,
 * and its width, height, length and weight are zero, while stdCost and both tolerances start null.
 * clone gives a copy that a caller can change through its setters and then keep or drop, while
 * this instance stays as it was.
 */
package com.dortevia.fbdata.part;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * The part record as the part module edits it; a new one is an inventory part.
 */
public class PartFPO implements FBData, Cloneable {
    /**
     * Kept fixed so that serialized parts stay readable, because Java serialization rejects a
     * stream whose version number differs.
     */
    private static final long serialVersionUID = -4017871799636656000L;

    private int id;
    private int adjustmentAccountId;
    private int cogsAccountId;
    private int defaultBomId;
    private int defaultProductId;
    private String description;
    private String details;
    private int inventoryAccountId;
    private String num;
    private int scrapAccountId;
    /**
     * Evaluated when each new instance is constructed, so a later setTypeId replaces it; a loader
     * that never calls setTypeId leaves the part with this type.
     */
    private int typeId = PartTypeConst.INVENTORY.getId();
    private int uomId;
    private String upc;
    private int varianceAccountId;
    /**
     * alwaysManufacture, configurable, serializedFlag, trackingFlag, controlledFlag and
     * pickInUomOfPart all start false, unlike activeFlag.
     */
    private boolean alwaysManufacture;
    private boolean configurable;
    private boolean serializedFlag;
    private boolean trackingFlag;
    /**
     * Has no initializer, so getStdCost returns null until setStdCost is called, unlike the size
     * and weight quantities.
     */
    private Money stdCost;
    private int taxId;
    /**
     * sizeUomId and weightUomId are separate from uomId, so size, weight and the part itself can
     * each hold a different unit ID.
     */
    private int sizeUomId;
    private int weightUomId;
    // a part saved without a size or weight has zero (the PO's size and weight add them up)
    private Quantity width = new Quantity(0);
    /**
     * Each instance gets its own Quantity objects for its sizes and weight, so two new parts never
     * share one.
     */
    private Quantity height = new Quantity(0);
    private Quantity len = new Quantity(0);
    private Quantity weight = new Quantity(0);
    private String url;
    private String revision;
    private String alertNote;
    private String abcCode;
    /**
     * The last changer is kept as a name string, not as a user ID.
     */
    private String lastChangedUser;
    private Date dateCreated;
    private Date dateLastModified;
    /**
     * Starts true, so a new part is active unless setActiveFlag(false) is called.
     */
    private boolean activeFlag = true;
    private boolean controlledFlag;
    private boolean pickInUomOfPart;
    /**
     * A plain int; no range or unit is checked here.
     */
    private int leadTime;
    /**
     * Both tolerances start null, so their getters return null until they are set.
     */
    private Quantity receivingTol;
    private Quantity cycleCountTol;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getAdjustmentAccountId() {
        return adjustmentAccountId;
    }

    public int getCogsAccountId() {
        return cogsAccountId;
    }

    public int getDefaultBomId() {
        return defaultBomId;
    }

    public int getDefaultProductId() {
        return defaultProductId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public int getInventoryAccountId() {
        return inventoryAccountId;
    }

    public String getNum() {
        return num;
    }

    public int getScrapAccountId() {
        return scrapAccountId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUomId() {
        return uomId;
    }

    public String getUpc() {
        return upc;
    }

    public int getVarianceAccountId() {
        return varianceAccountId;
    }

    public boolean isAlwaysManufacture() {
        return alwaysManufacture;
    }

    public boolean isConfigurable() {
        return configurable;
    }

    public boolean isSerializedFlag() {
        return serializedFlag;
    }

    public boolean isTrackingFlag() {
        return trackingFlag;
    }

    public void setAdjustmentAccountId(int adjustmentAccountId) {
        this.adjustmentAccountId = adjustmentAccountId;
    }

    public void setCogsAccountId(int cogsAccountId) {
        this.cogsAccountId = cogsAccountId;
    }

    public void setDefaultProductId(int defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInventoryAccountId(int inventoryAccountId) {
        this.inventoryAccountId = inventoryAccountId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setScrapAccountId(int scrapAccountId) {
        this.scrapAccountId = scrapAccountId;
    }

    public void setSerializedFlag(boolean serializedFlag) {
        this.serializedFlag = serializedFlag;
    }

    public void setStdCost(Money stdCost) {
        this.stdCost = stdCost;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public void setTypeId(int typeId) {
        // Any int is stored; no check ties it to a PartTypeConst value.
        this.typeId = typeId;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setVarianceAccountId(int varianceAccountId) {
        this.varianceAccountId = varianceAccountId;
    }

    public Quantity getWidth() {
        return width;
    }

    public Quantity getHeight() {
        return height;
    }

    public Quantity getLen() {
        return len;
    }

    public int getSizeUomId() {
        return sizeUomId;
    }

    public Quantity getWeight() {
        return weight;
    }

    public int getWeightUomId() {
        return weightUomId;
    }

    public void setSizeUomId(int sizeUomId) {
        this.sizeUomId = sizeUomId;
    }

    public void setWeightUomId(int weightUomId) {
        this.weightUomId = weightUomId;
    }

    public void setWidth(Quantity width) {
        this.width = width;
    }

    public void setHeight(Quantity height) {
        this.height = height;
    }

    public void setLen(Quantity len) {
        this.len = len;
    }

    public void setWeight(Quantity weight) {
        this.weight = weight;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDefaultBomId(int defaultBomId) {
        this.defaultBomId = defaultBomId;
    }

    public Money getStdCost() {
        return stdCost;
    }

    public int getTaxId() {
        return taxId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getAlertNote() {
        return alertNote;
    }

    public void setAlertNote(String alertNote) {
        this.alertNote = alertNote;
    }

    /**
     * The part's ABC class: "A", "B" or "C" (empty when none).
     */
    public String getAbcCode() {
        return abcCode;
    }

    public void setAbcCode(String abcCode) {
        this.abcCode = abcCode;
    }

    public String getLastChangedUser() {
        return lastChangedUser;
    }

    public void setLastChangedUser(String lastChangedUser) {
        this.lastChangedUser = lastChangedUser;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public boolean isControlledFlag() {
        return controlledFlag;
    }

    public void setControlledFlag(boolean controlledFlag) {
        this.controlledFlag = controlledFlag;
    }

    public boolean isPickInUomOfPart() {
        return pickInUomOfPart;
    }

    public void setPickInUomOfPart(boolean pickInUomOfPart) {
        this.pickInUomOfPart = pickInUomOfPart;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public Quantity getReceivingTol() {
        return receivingTol;
    }

    public void setReceivingTol(Quantity receivingTol) {
        this.receivingTol = receivingTol;
    }

    public Quantity getCycleCountTol() {
        return cycleCountTol;
    }

    public void setCycleCountTol(Quantity cycleCountTol) {
        this.cycleCountTol = cycleCountTol;
    }

    /**
     * A copy to edit: changing it leaves this part as it is.
     */
    @Override
    public PartFPO clone() {
        try {
            // Object.clone copies each field's value, so the copy starts with the same String,
            // Date, Money and Quantity objects as this part. A setter on the copy replaces only
            // the copy's reference, while a change made inside a shared Date through either part
            // shows in both. Returning PartFPO rather than Object spares callers a cast.
            return (PartFPO) super.clone();
        } catch (CloneNotSupportedException e) {
            // PartFPO implements Cloneable, so super.clone cannot throw here. The AssertionError
            // only marks that case as unreachable, and it keeps the checked exception out of the
            // method's signature.
            throw new AssertionError(e);
        }
    }
}
