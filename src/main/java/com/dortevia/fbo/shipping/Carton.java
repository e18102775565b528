package com.dortevia.fbo.shipping;

import com.dortevia.fbdata.integration.ShipUPSCartonDetails;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A carton of a shipment: its number within the shipment, its freight weight and the carrier's
 * tracking number (null or empty until one is known), and the items packed in it; its size
 * (length, width, height in the size unit), freight amount, insured value, UPS package type,
 * delivery confirmation and options.
 */
public class Carton implements Serializable {
    private static final long serialVersionUID = 5598302212708826571L;

    private int id;
    private int cartonNumber;
    private Quantity freightWeight;
    private String freightWeightUOM;
    private String trackingNum;
    private List<ShippingItem> shippingItems = new ArrayList<>();
    private Quantity len = Quantity.ZERO;
    private Quantity width = Quantity.ZERO;
    private Quantity height = Quantity.ZERO;
    private String sizeUOM = UOMConst.INCH.getCode();
    private Money freightAmount;
    private Money insuredValue;
    private int packageTypeID;
    private int deliveryConfirmationID;
    private String sscc;
    private boolean additionalHandling;
    private Boolean shipperRelease = false;
    private ShipUPSCartonDetails shipUPSCartonDetails = new ShipUPSCartonDetails();
    private Date dateCreated;
    private boolean isNew;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    /** True for a carton made on the client and not saved yet. */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getCartonNumber() {
        return cartonNumber;
    }

    public void setCartonNumber(int cartonNumber) {
        this.cartonNumber = cartonNumber;
    }

    public Quantity getFreightWeight() {
        return freightWeight;
    }

    public void setFreightWeight(Quantity freightWeight) {
        this.freightWeight = freightWeight;
    }

    /**
     * The code of the unit the freight weight is in.
     */
    public String getFreightWeightUOM() {
        return freightWeightUOM;
    }

    public void setFreightWeightUOM(String freightWeightUOM) {
        this.freightWeightUOM = freightWeightUOM;
    }

    public Money getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(Money freightAmount) {
        this.freightAmount = freightAmount;
    }

    public Money getInsuredValue() {
        return insuredValue;
    }

    public void setInsuredValue(Money insuredValue) {
        this.insuredValue = insuredValue;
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

    /** The code of the unit of the length, width and height. */
    public String getSizeUOM() {
        return sizeUOM;
    }

    public void setSizeUOM(String sizeUOM) {
        this.sizeUOM = sizeUOM;
    }

    /**
     * The girth as the carriers measure it: twice the sum of the two shorter sides, in the size
     * unit.
     */
    public Quantity getGirth() {
        Quantity[] sides = { len, width, height };
        Arrays.sort(sides, Quantity::compareTo);
        return sides[0].add(sides[1]).multiply(2);
    }

    /**
     * The volume: in cubic meters when international, else in cubic feet (the size converted
     * from centimeters or inches).
     */
    public Quantity getCubicSize(boolean international) {
        Quantity volume = len.multiply(width).multiply(height);
        boolean centimeters = UOMConst.CENTIMETER.getCode().equals(sizeUOM);
        // cubic inches per cubic foot 1728, cubic centimeters per cubic meter 1E06, and one
        // cubic foot is 0.0283168 cubic meters
        if (international) {
            return centimeters ? volume.divide(1E06) : volume.divide(1728).multiply(0.0283168);
        }
        return centimeters ? volume.divide(1E06).divide(0.0283168) : volume.divide(1728);
    }

    public int getPackageTypeID() {
        return packageTypeID;
    }

    public void setPackageTypeID(int packageTypeID) {
        this.packageTypeID = packageTypeID;
    }

    public int getDeliveryConfirmationID() {
        return deliveryConfirmationID;
    }

    public void setDeliveryConfirmationID(int deliveryConfirmationID) {
        this.deliveryConfirmationID = deliveryConfirmationID;
    }

    /** The carton's serial shipping container code, when one is given. */
    public String getSSCC() {
        return sscc;
    }

    public boolean isAdditionalHandling() {
        return additionalHandling;
    }

    public void setAdditionalHandling(boolean additionalHandling) {
        this.additionalHandling = additionalHandling;
    }

    public Boolean isShipperRelease() {
        return shipperRelease;
    }

    public void setShipperRelease(Boolean shipperRelease) {
        this.shipperRelease = shipperRelease;
    }

    public ShipUPSCartonDetails getShipUPSCartonDetails() {
        return shipUPSCartonDetails;
    }

    public void setShipUPSCartonDetails(ShipUPSCartonDetails shipUPSCartonDetails) {
        this.shipUPSCartonDetails = shipUPSCartonDetails;
    }

    public String getTrackingNum() {
        return trackingNum;
    }

    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }

    public List<ShippingItem> getShippingItems() {
        return shippingItems;
    }

    public void setShippingItems(List<ShippingItem> shippingItems) {
        this.shippingItems = shippingItems;
    }

    public void addShippingItem(ShippingItem shippingItem) {
        shippingItems.add(shippingItem);
    }

    public void removeShippingItem(ShippingItem shippingItem) {
        shippingItems.remove(shippingItem);
    }
}
