/*
 * Holds a shipment's data as a Serializable bean: its identity and order links, carrier choice,
 * ship-to details, dates, and lists of items, item locations, custom fields and cartons. Each list
 * field starts as an empty ArrayList, so its getter returns a non-null list until
 * setCustomFieldList is given null. Each list getter returns the field itself, not a copy, so
 * callers that add to or remove from it change the shipment directly. addCarton, removeCarton and
 * getCartonCount all work on that same carton list, so they always agree with what getCartons
 * returns.
 */
package com.dortevia.fbo.shipping;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Location;
import com.dortevia.integration.ups.ShipmentConfirmResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A shipment as sent to the carrier: the order it ships (type and number; the sales, purchase or
 * transfer order's ID), the carrier's name and the cartons shipped; its number and status (a
 * ShipStatusConst ID), carrier and service, ship-to address and contact, the items and the
 * locations they come from, dates, note and custom fields.
 */
public class Shipment implements Serializable {
    /**
     * Fixed so that serialized shipments still match this class by version; changing it makes
     * earlier serialized shipments fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7050386618514237745L;

    private String orderType;
    private String orderNumber;
    /**
     * Kept apart from carrierID, and nothing in this class ties the two together, so each setter
     * changes only its own field.
     */
    private String carrier;
    /**
     * There is no setter for this field, so the list changes only through addCarton, removeCarton
     * or the list returned by getCartons.
     */
    private List<Carton> cartons = new ArrayList<>();
    private int id;
    private String shipNumber;
    /**
     * A primitive int, so it reads 0 until setStatus runs; nothing here checks it against known
     * status values.
     */
    private int status;
    /**
     * Each order ID is a primitive int, so an order that is not set reads as 0, not null.
     */
    private int soId;
    private int poId;
    private int xoId;
    private int carrierID;
    private String carrierService;
    /**
     * Set separately from carrierService; nothing here keeps the service name and this ID in step.
     */
    private int carrierServiceId;
    private Address shipTo;
    private String contact;
    private String phone;
    private String email;
    private String note;
    private String locGroupName;
    private String shippedBy;
    private String shipmentIdentificationNumber;
    private ShipmentConfirmResponse upsConfirmResponse;
    private Date createDate;
    private Date dateShipped;
    private List<ShippingItem> shipItemList = new ArrayList<>();
    private List<Location> itemLocations = new ArrayList<>();
    private List<CustomField> customFieldList = new ArrayList<>();

    public int getID() {
        return id;
    }

    public String getShipNumber() {
        return shipNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSoId() {
        return soId;
    }

    public int getPoId() {
        return poId;
    }

    public int getXoId() {
        return xoId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getCarrierID() {
        return carrierID;
    }

    public void setCarrierID(int carrierID) {
        this.carrierID = carrierID;
    }

    public void setCarrierService(String carrierService) {
        this.carrierService = carrierService;
    }

    public int getCarrierServiceId() {
        return carrierServiceId;
    }

    public void setCarrierServiceId(int carrierServiceId) {
        this.carrierServiceId = carrierServiceId;
    }

    public Address getShipTo() {
        return shipTo;
    }

    public void setShipTo(Address shipTo) {
        this.shipTo = shipTo;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLocGroupName() {
        return locGroupName;
    }

    public String getShippedBy() {
        return shippedBy;
    }

    /** The carrier's number for the shipment, once the carrier confirmed it (UPS). */
    public String getShipmentIdentificationNumber() {
        return shipmentIdentificationNumber;
    }

    public void setShipmentIdentificationNumber(String shipmentIdentificationNumber) {
        this.shipmentIdentificationNumber = shipmentIdentificationNumber;
    }

    /** The UPS quote of the shipment, kept until it is accepted. */
    public ShipmentConfirmResponse getUpsConfirmResponse() {
        return upsConfirmResponse;
    }

    public void setUpsConfirmResponse(ShipmentConfirmResponse upsConfirmResponse) {
        this.upsConfirmResponse = upsConfirmResponse;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getDateShipped() {
        return dateShipped;
    }

    public List<ShippingItem> getShipItemList() {
        return shipItemList;
    }

    /** The locations the shipment's items are taken from. */
    public List<Location> getItemLocations() {
        return itemLocations;
    }

    public List<CustomField> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * Stores the given reference instead of copying its entries, so later changes to the caller's
     * list show up here, and passing null makes getCustomFieldList return null.
     */
    public void setCustomFieldList(List<CustomField> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public List<Carton> getCartons() {
        return cartons;
    }

    /**
     * Counts the list's entries, so a carton added twice counts twice, because addCarton does not
     * check for duplicates.
     */
    public int getCartonCount() {
        return cartons.size();
    }

    /**
     * Appends in call order and accepts null or the same carton more than once; it does not assign
     * a carton number, so the caller must set cartonNumber.
     */
    public void addCarton(Carton carton) {
        cartons.add(carton);
    }

    /**
     * List.remove(Object) drops only the first element equal to the argument. Carton does not
     * override equals, so only the same instance matches, and a different carton with equal fields
     * stays in the list. Does nothing when the carton is absent.
     */
    public void removeCarton(Carton carton) {
        cartons.remove(carton);
    }

    // Set by the server when it makes the shipment of an order.

    public void setID(int id) {
        this.id = id;
    }

    public void setShipNumber(String shipNumber) {
        this.shipNumber = shipNumber;
    }

    public void setSoId(int soId) {
        this.soId = soId;
    }

    public void setXoId(int xoId) {
        this.xoId = xoId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setLocGroupName(String locGroupName) {
        this.locGroupName = locGroupName;
    }

    public void setShippedBy(String shippedBy) {
        this.shippedBy = shippedBy;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDateShipped(Date dateShipped) {
        this.dateShipped = dateShipped;
    }
}
