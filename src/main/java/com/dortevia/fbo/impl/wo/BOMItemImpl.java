/*
 * Holds one line of a bill of materials: its type, part, quantity and limits, unit, pick
 * locations, instruction text and image, stage settings and sort positions, all as plain fields
 * with no checks between them. qty starts at zero and the pick-location list starts empty, while
 * every other object field starts null. clone copies the location list so the copy can change it
 * on its own, while part, unit, image and the other objects stay shared.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

/**
 * The BOMItem the client works with: plain data as the server sends it and the client sends it
 * back.
 */
public class BOMItemImpl implements BOMItem, Cloneable {

    private static final long serialVersionUID = 1L;

    private boolean addToService;
    private int bomID;
    /**
     * Starts empty rather than null; setDefaultPickLocations swaps in the caller's list, and clone
     * copies whichever list is held at that time.
     */
    private List<Location> defaultPickLocations = new ArrayList<>();
    private String description;
    private boolean groupDefault;
    /**
     * BOMImpl.getGroupItems matches this exactly, so an item left at 0 is returned for group 0.
     */
    private int groupID;
    private int id;
    /**
     * The array is stored and returned as given, never copied, and a clone shares it, so writing
     * into it changes it for every holder.
     */
    private byte[] instructionImage;
    private String instructionNote;
    private String instructionURL;
    private boolean oneTimeItem;
    /**
     * The part, part search, price adjustment, unit and quantity limits are held by reference and
     * shared with clones.
     */
    private Part part;
    private PartSearchImpl partSearch;
    private Money priceAdjustment;
    // zero until set: the BOM item wizard sets none on a Note item
    private Quantity qty = Quantity.quantityZero;
    /**
     * Null until set, unlike qty, so readers of the limits must allow for a missing value.
     */
    private Quantity qtyMax;
    private Quantity qtyMin;
    /**
     * sortIDConfig and sortIDInstruct are stored separately; setting one leaves the other as it
     * was.
     */
    private int sortIDConfig;
    private int sortIDInstruct;
    /**
     * The stage flag and the stage bill fields are set separately, and nothing here clears the
     * stage bill ID, number or description when the flag is turned off.
     */
    private boolean stage;
    private String stageBOMDescription;
    private int stageBOMID;
    private String stageBOMNum;
    /**
     * Null until setType; BOMImpl compares it with ==, so an item without a type counts as neither
     * raw good, finished good nor repair.
     */
    private BOMItemTypeConst type;
    private UOM uom;
    private boolean useItemLocation;
    private boolean variableQty;

    @Override
    public void setAddToService(boolean addToService) {
        this.addToService = addToService;
    }

    @Override
    public int getBomID() {
        return bomID;
    }

    /** The bill of materials the item belongs to (the server sets it when the bill is saved). */
    public void setBomID(int bomID) {
        this.bomID = bomID;
    }

    @Override
    public List<Location> getDefaultPickLocations() {
        return defaultPickLocations;
    }

    @Override
    public void setDefaultPickLocations(List<Location> defaultPickLocations) {
        this.defaultPickLocations = defaultPickLocations;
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
    public boolean isGroupDefault() {
        return groupDefault;
    }

    @Override
    public void setGroupDefault(boolean groupDefault) {
        this.groupDefault = groupDefault;
    }

    @Override
    public int getGroupID() {
        return groupID;
    }

    @Override
    public void setGroupID(int groupID) {
        this.groupID = groupID;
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
    public byte[] getInstructionImage() {
        return instructionImage;
    }

    @Override
    public void setInstructionImage(byte[] instructionImage) {
        this.instructionImage = instructionImage;
    }

    @Override
    public String getInstructionNote() {
        return instructionNote;
    }

    @Override
    public void setInstructionNote(String instructionNote) {
        this.instructionNote = instructionNote;
    }

    @Override
    public String getInstructionURL() {
        return instructionURL;
    }

    @Override
    public void setInstructionURL(String instructionURL) {
        this.instructionURL = instructionURL;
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
    public Part getPart() {
        return part;
    }

    @Override
    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public PartSearchImpl getPartSearch() {
        return partSearch;
    }

    @Override
    public void setPartSearch(PartSearchImpl partSearch) {
        this.partSearch = partSearch;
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
    public Quantity getQty() {
        // setQty accepts null, which then replaces the zero start value.
        return qty;
    }

    @Override
    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    @Override
    public Quantity getQtyMax() {
        return qtyMax;
    }

    @Override
    public void setQtyMax(Quantity qtyMax) {
        this.qtyMax = qtyMax;
    }

    @Override
    public Quantity getQtyMin() {
        return qtyMin;
    }

    @Override
    public void setQtyMin(Quantity qtyMin) {
        this.qtyMin = qtyMin;
    }

    @Override
    public int getSortIDConfig() {
        return sortIDConfig;
    }

    @Override
    public void setSortIDConfig(int sortIDConfig) {
        this.sortIDConfig = sortIDConfig;
    }

    @Override
    public int getSortIDInstruct() {
        return sortIDInstruct;
    }

    @Override
    public void setSortIDInstruct(int sortIDInstruct) {
        this.sortIDInstruct = sortIDInstruct;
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
    public void setStageBOMDescription(String stageBOMDescription) {
        this.stageBOMDescription = stageBOMDescription;
    }

    @Override
    public int getStageBOMID() {
        return stageBOMID;
    }

    @Override
    public void setStageBOMID(int stageBOMID) {
        this.stageBOMID = stageBOMID;
    }

    @Override
    public String getStageBOMNum() {
        return stageBOMNum;
    }

    @Override
    public void setStageBOMNum(String stageBOMNum) {
        this.stageBOMNum = stageBOMNum;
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
    public UOM getUOM() {
        return uom;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public boolean isUseItemLocation() {
        return useItemLocation;
    }

    @Override
    public void setUseItemLocation(boolean useItemLocation) {
        this.useItemLocation = useItemLocation;
    }

    @Override
    public boolean isVariableQty() {
        return variableQty;
    }

    @Override
    public void setVariableQty(boolean variableQty) {
        this.variableQty = variableQty;
    }

    @Override
    public BOMItemImpl clone() {
        try {
            // super.clone copies each field as it stands, including the item, group and bill IDs,
            // so the copy starts as the same line until those are changed.
            BOMItemImpl copy = (BOMItemImpl) super.clone();
            // A new list with the same Location objects, so adding or removing locations on the
            // copy leaves this item's list unchanged.
            copy.defaultPickLocations = new ArrayList<>(defaultPickLocations);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
