package com.dortevia.util.exception;

/**
 * The kind of object an ExceptionMain is about; its name is used in the error text and title
 * (BLANK: none, for a message that stands alone).
 */
public enum CodeObjectConst {
    UNKNOWN("Unknown"),
    ACCOUNTING("Accounting"),
    ADDRESS("Address"),
    BLANK(""),
    CAL_EVENT("Calendar Event"),
    CURRENCY_RATE("Currency Rate"),
    DATABASE("Database"),
    INTEGRATED_APP("Integrated App"),
    LOCATION("Location"),
    LOCATION_GROUP("Location Group"),
    MANUFACTURE_ORDER("Manufacture Order"),
    PAYMENT_GATEWAY("Payment Gateway"),
    PICK("Pick"),
    PRICING_RULE("Pricing Rule"),
    PURCHASE_ORDER("Purchase Order"),
    RECEIPT("Receipt"),
    REPORT("Report"),
    SALES_ORDER("Sales Order"),
    SERVER("Server"),
    SHIPMENT("Shipment"),
    TRANSFER_ORDER("Transfer Order"),
    UOM("UOM"),
    USER_ACCESS("User Access"),
    USER_GROUP("User Group"),
    USER_GROUP_RELATION("User Group Relation"),
    WORK_ORDER("Work Order");

    private final String name;

    CodeObjectConst(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
