/*
 * Declares one line of a bill of materials as a Serializable interface. A line holds the part it
 * refers to, its BOMItemTypeConst type, a quantity with a minimum, a maximum and a UOM, a price
 * adjustment, and settings for configuration, staging and work instructions. A stage line names
 * another bill of materials through getStageBOMID and getStageBOMNum, which is how one BOM can be
 * built as a stage of another. Group settings tie the line to a BOMItemGroup by its ID.
 */
package com.dortevia.fbo.wo;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a bill of materials: a part and quantity it makes or uses, with its configuration,
 * stage and instruction settings.
 */
public interface BOMItem extends Serializable {

    void setAddToService(boolean addToService);

    int getBomID();

    List<Location> getDefaultPickLocations();

    void setDefaultPickLocations(List<Location> defaultPickLocations);

    String getDescription();

    void setDescription(String description);

    boolean isGroupDefault();

    void setGroupDefault(boolean groupDefault);

    int getGroupID();

    void setGroupID(int groupID);

    int getID();

    void setID(int id);

    /**
     * Raw image bytes. An array is mutable, so editing a returned array may change the line's
     * image unless the implementation copies it.
     */
    byte[] getInstructionImage();

    void setInstructionImage(byte[] instructionImage);

    String getInstructionNote();

    void setInstructionNote(String instructionNote);

    String getInstructionURL();

    void setInstructionURL(String instructionURL);

    boolean isOneTimeItem();

    void setOneTimeItem(boolean oneTimeItem);

    Part getPart();

    void setPart(Part part);

    PartSearchImpl getPartSearch();

    void setPartSearch(PartSearchImpl partSearch);

    Money getPriceAdjustment();

    void setPriceAdjustment(Money priceAdjustment);

    Quantity getQty();

    void setQty(Quantity qty);

    Quantity getQtyMax();

    void setQtyMax(Quantity qtyMax);

    Quantity getQtyMin();

    void setQtyMin(Quantity qtyMin);

    /**
     * The line keeps two separate sort positions, one for configuration (this one) and one for
     * instructions (getSortIDInstruct). Each has its own setter, so reordering one leaves the
     * other unchanged.
     */
    int getSortIDConfig();

    void setSortIDConfig(int sortIDConfig);

    int getSortIDInstruct();

    void setSortIDInstruct(int sortIDInstruct);

    boolean isStage();

    void setStage(boolean stage);

    void setStageBOMDescription(String stageBOMDescription);

    int getStageBOMID();

    void setStageBOMID(int stageBOMID);

    String getStageBOMNum();

    void setStageBOMNum(String stageBOMNum);

    BOMItemTypeConst getType();

    void setType(BOMItemTypeConst type);

    UOM getUOM();

    void setUOM(UOM uom);

    boolean isUseItemLocation();

    void setUseItemLocation(boolean useItemLocation);

    boolean isVariableQty();

    void setVariableQty(boolean variableQty);

    /**
     * A copy of the item with its own list of default pick locations.
     */
    BOMItem clone();
}
