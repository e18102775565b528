/*
 * Mutable bean for one carton type: a no-argument instance is filled through its setters and read
 * back through its getters, with no checks or conversions between them.
 */
package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * A carton type of the shipping options: name, description, inside size (length, width, height in a size unit) and whether it is the default for new cartons.
 */
public class CartonTypeFPO implements FBData {
    private static final long serialVersionUID = 5310476221880349217L;

    private int id;
    private String name;
    private String description;
    /**
     * The three sizes start at Quantity.ZERO rather than null, so a new carton reads as zero-sized
     * until its setters run; passing null to a setter brings null back.
     */
    private Quantity len = Quantity.ZERO;
    private Quantity width = Quantity.ZERO;
    private Quantity height = Quantity.ZERO;
    /**
     * Plain text naming the unit the three sizes are in; nothing here converts the sizes or checks
     * them against it.
     */
    private String sizeUOM;
    private boolean defaultFlag;

    @Override
    public int getId() {
        return id;
    }

    /**
     * Overrides a setter that FBData declares, so code holding only an FBData can assign the ID.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Quantity getLen() {
        return len;
    }

    public void setLen(Quantity len) {
        this.len = len;
    }

    public Quantity getWidth() {
        return width;
    }

    public void setWidth(Quantity width) {
        this.width = width;
    }

    public Quantity getHeight() {
        return height;
    }

    public void setHeight(Quantity height) {
        this.height = height;
    }

    public String getSizeUOM() {
        return sizeUOM;
    }

    public void setSizeUOM(String sizeUOM) {
        this.sizeUOM = sizeUOM;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
