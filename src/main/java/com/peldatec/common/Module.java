/*
 * Each constant holds a fixed display name, set by the constructor and read back through getName.
 */
package com.peldatec.common;

/**
 * The client modules, by the name each module reports (ClientModule.getModuleName) and that
 * its access rights start with.
 */
public enum Module
{
	/**
	 * The constants are in alphabetical order of their identifiers, which is also their ordinal
	 * and values() order, so inserting one shifts the position of every later constant.
	 */
	ACCOUNTING("Accounting"),
	BI_EDITOR("BI Editor"),
	BI_REPORT("BI Report"),
	BOM("Bill of Materials"),
	CALENDAR("Calendar"),
	CUSTOMER("Customer"),
	CUSTOM_FIELD("Custom Field"),
	DASHBOARD("Dashboard"),
	DASHBOARD_COMPANY("Company Dashboard"),
	DASHBOARD_INVENTORY("Inventory Dashboard"),
	DASHBOARD_MANUFACTURING("Manufacturing Dashboard"),
	DASHBOARD_PRODUCTION_SCHEDULING("Production Scheduling Dashboard"),
	DASHBOARD_PURCHASING("Purchasing Dashboard"),
	DASHBOARD_SALES("Sales Dashboard"),
	DISCOUNT("Discount"),
	IMPORT_EXPORT("Import / Export"),
	INVENTORY("Inventory"),
	MO("Manufacture Order"),
	MONITOR("Monitor"),
	MY_FISHBOWL("My Fishbowl"),
	PART("Part"),
	PAYMENT_GATEWAY("Payment Gateway"),
	PAYMENT_TERMS("Payment Terms"),
	PAYMENT_VIEWER("Payment Viewer"),
	PICK("Picking"),
	PO("Purchase Order"),
	POS("Checkout"),
	PRICING("Pricing Rule"),
	PRODUCT("Product"),
	RECEIVING("Receiving"),
	REPORTS("Reports"),
	RMA("RMA"),
	SERVER_ADMINISTRATION("Server Administration"),
	SETTINGS("Settings"),
	SETUP("Setup"),
	SHIP("Shipping"),
	SO("Sales Order"),
	TRANSFER_ORDER("Transfer Order"),
	USER("User"),
	VENDOR("Vendor"),
	WORK_ORDER("Work Order");

	private final String name;

	Module(String name)
	{
		this.name = name;
	}

	/**
	 * The display name can differ from name(): SO gives "Sales Order" and POS gives "Checkout", so
	 * matching against a module's reported name needs this value.
	 */
	public String getName()
	{
		return name;
	}
}
