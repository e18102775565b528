package com.peldatec.common;

/**
 * The client modules, by the name each module reports (ClientModule.getModuleName) and that
 * its access rights start with.
 */
public enum Module
{
	HOME("Home"),
	BOM("Bill of Materials"),
	CUSTOMER("Customer"),
	DISCOUNT("Discount"),
	IMPORT_EXPORT("Import / Export"),
	INVENTORY("Inventory"),
	MO("Manufacture Order"),
	MONITOR("Monitor"),
	MY_FISHBOWL("My Fishbowl"),
	PART("Part"),
	PAYMENT_VIEWER("Payment Viewer"),
	PO("Purchase Order"),
	POS("POS"),
	PRICING("Pricing Rule"),
	PRODUCT("Product"),
	RECEIVING("Receiving"),
	REPORTS("Reports"),
	RMA("RMA"),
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
