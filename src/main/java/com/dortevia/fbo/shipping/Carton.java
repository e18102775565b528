package com.dortevia.fbo.shipping;

import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A carton of a shipment: its number within the shipment, its freight weight and the carrier's
 * tracking number (null or empty until one is known), and the items packed in it.
 */
public class Carton implements Serializable {
    private static final long serialVersionUID = 5598302212708826571L;

    private int id;
    private int cartonNumber;
    private Quantity freightWeight;
    private String freightWeightUOM;
    private String trackingNum;
    private List<ShippingItem> shippingItems = new ArrayList<>();

    public int getID() {
        return id;
    }

    public int getCartonNumber() {
        return cartonNumber;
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

    public String getTrackingNum() {
        return trackingNum;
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
