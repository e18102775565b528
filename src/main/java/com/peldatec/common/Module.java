package com.peldatec.common;

/**
 * The client modules, by the name each module reports (ClientModule.getModuleName) and that
 * its access rights start with.
 */
public enum Module
{
	ACCOUNTING("Accounting"),
	BOM("Bill of Materials"),
	CALENDAR("Calendar"),
	CUSTOMER("Customer"),
	DASHBOARD("Dashboard"),
	DISCOUNT("Discount"),
	IMPORT_EXPORT("Import / Export"),
	INVENTORY("Inventory"),
	MO("Manufacture Order"),
	MONITOR("Monitor"),
	MY_FISHBOWL("My Fishbowl"),
	PART("Part"),
	PAYMENT_VIEWER("Payment Viewer"),
	PICK("Picking"),
	PO("Purchase Order"),
	POS("POS"),
	PRICING("Pricing Rule"),
	PRODUCT("Product"),
	RECEIVING("Receiving"),
	REPORTS("Reports"),
	RMA("RMA"),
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

	public String getName()
	{
		return name;
	}
}
