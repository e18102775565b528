/*
 * Lists the access rights the client checks, pairing each with the module it belongs to and the
 * exact name the server grants it under. hasAccess asks the logged-in user's credentials, reached
 * through the EVEManager, whether that name was granted. It reports false when there is no manager
 * or no credentials yet. getAccessRightsList gathers the names of one module's rights in
 * declaration order.
 */
package com.peldatec.common;

import java.util.ArrayList;
import java.util.List;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.security.UserCredentials;

/**
 * Access rights, named "<module name>-<right>" as the server grants them at login (the POS rights
 * under the POS's older name, "SalesPoint"), each with the module it belongs to.
 */
public enum AccessRights
{
	/**
	 * Each name is passed unchanged to UserCredentials.hasRight, so it must be written as the
	 * server grants it, irregular ones such as "Purchase Order-AccessOthers" and "Sales
	 * Order-PriceOverride" included.
	 */
	BI_REPORT_DELETE(Module.BI_REPORT, "BI Report-Delete"),
	BI_REPORT_EDIT(Module.BI_REPORT, "BI Report-Edit"),
	BI_SCRIPT_DELETE(Module.BI_EDITOR, "BI Editor-Delete"),
	BI_SCRIPT_EDIT(Module.BI_EDITOR, "BI Editor-Edit"),
	BOM_EDIT(Module.BOM, "Bill of Materials-Edit"),
	CUSTOMER_EDIT(Module.CUSTOMER, "Customer-Edit"),
	CUSTOMER_OVERRIDE_HOLD(Module.CUSTOMER, "Customer-Override Hold"),
	CUSTOM_FIELD_DELETE(Module.CUSTOM_FIELD, "Custom Field-Delete"),
	CUSTOM_FIELD_EDIT(Module.CUSTOM_FIELD, "Custom Field-Edit"),
	DASHBOARD_BI_REPORT(Module.DASHBOARD, "Dashboard-BI Report"),
	DASHBOARD_ITEMS_PICKED(Module.DASHBOARD, "Dashboard-Items to be Picked"),
	DASHBOARD_ITEMS_RECEIVED(Module.DASHBOARD, "Dashboard-Items to be Received"),
	DASHBOARD_ITEMS_SHIPPED(Module.DASHBOARD, "Dashboard-Items to be Shipped"),
	DASHBOARD_OPEN_PO(Module.DASHBOARD, "Dashboard-Open Purchase Orders"),
	DASHBOARD_OPEN_RMA(Module.DASHBOARD, "Dashboard-Open RMA Orders"),
	DASHBOARD_OPEN_SO(Module.DASHBOARD, "Dashboard-Open Sales Orders"),
	DASHBOARD_OPEN_TO(Module.DASHBOARD, "Dashboard-Open Transfer Orders"),
	DASHBOARD_OPEN_WO(Module.DASHBOARD, "Dashboard-Open Work Orders"),
	DASHBOARD_QUICK_LINKS(Module.DASHBOARD, "Dashboard-Quick Links"),
	DASHBOARD_REPORTS(Module.DASHBOARD, "Dashboard-Reports"),
	DASHBOARD_SEND_MESSAGE(Module.DASHBOARD, "Dashboard-Send Message"),
	DASHBOARD_WEBSITE(Module.DASHBOARD, "Dashboard-Website"),
	DISCOUNT_DELETE(Module.DISCOUNT, "Discount-Delete"),
	DISCOUNT_EDIT(Module.DISCOUNT, "Discount-Edit"),
	IMPORT_EXPORT_VIEW(Module.IMPORT_EXPORT, "Import / Export-View"),
	MO_WO_EDIT(Module.MO, "Manufacture Order-WO Edit"),
	PAYMENT_GATEWAY_EDIT(Module.PAYMENT_GATEWAY, "Payment Gateway-Edit"),
	PAYMENT_TERMS_DELETE(Module.PAYMENT_TERMS, "Payment Terms-Delete"),
	PAYMENT_TERMS_EDIT(Module.PAYMENT_TERMS, "Payment Terms-Edit"),
	PICK_VIEW(Module.PICK, "Picking-View"),
	POS_CREDIT_RETURN(Module.POS, "SalesPoint-Credit Return"),
	POS_DISCOUNT(Module.POS, "SalesPoint-Discount"),
	POS_DROP_SHIP(Module.POS, "SalesPoint-Drop Ship"),
	POS_EDIT_CUSTOM_FIELDS(Module.POS, "SalesPoint-Edit Custom Fields"),
	POS_EDIT_UNIT_PRICE(Module.POS, "SalesPoint-Edit Unit and Total Price"),
	POS_MISC_ITEMS(Module.POS, "SalesPoint-Miscellaneous Item"),
	POS_OPTIONS(Module.POS, "SalesPoint-Options"),
	POS_VOID(Module.POS, "SalesPoint-Void"),
	PO_OTHERS_PO(Module.PO, "Purchase Order-AccessOthers"),
	SERVER_ADMINISTRATION_RESTART_SERVER(Module.SERVER_ADMINISTRATION, "Server Administration-Restart Server"),
	SETUP_EDIT_EMAIL(Module.SETUP, "Setup-Edit Email"),
	SETUP_EDIT_FOB_POINT(Module.SETUP, "Setup-Edit FOB Point"),
	SETUP_EDIT_INTEGRATED_APPS(Module.SETUP, "Setup-Edit Integrated Apps"),
	SETUP_EDIT_PAYMENT_METHOD(Module.SETUP, "Setup-Edit Payment Methods"),
	SETUP_EDIT_SHIPPING_TERMS(Module.SETUP, "Setup-Edit Shipping Terms"),
	SETUP_SEND_DB(Module.SETUP, "Setup-Send Database"),
	SHIP_CREATE_CARTON_TYPE(Module.SHIP, "Shipping-Create Carton Type"),
	SO_OTHERS_SO(Module.SO, "Sales Order-AccessOthers"),
	SO_PRICE_OVERRIDE(Module.SO, "Sales Order-PriceOverride"),
	TO_EDIT(Module.TRANSFER_ORDER, "Transfer Order-Edit"),
	TO_ISSUE(Module.TRANSFER_ORDER, "Transfer Order-Issue"),
	USER_EDIT(Module.USER, "User-Edit"),
	USER_VIEW(Module.USER, "User-View"),
	WO_ASSIGN_USERS(Module.WORK_ORDER, "Work Order-Assign Users"),
	WO_DROPBOX_EDIT(Module.WORK_ORDER, "Work Order-Dropbox Edit"),
	WO_DROPBOX_VIEW(Module.WORK_ORDER, "Work Order-Dropbox View"),
	WO_EDIT(Module.WORK_ORDER, "Work Order-Edit"),
	WO_EDIT_INSTRUCTIONS(Module.WORK_ORDER, "Work Order-Edit Instructions"),
	WO_FINISH(Module.WORK_ORDER, "Work Order-Finish"),
	WO_RESET(Module.WORK_ORDER, "Work Order-Reset"),
	WO_SKIP_STEPS(Module.WORK_ORDER, "Work Order-Skip Steps"),
	WO_START(Module.WORK_ORDER, "Work Order-Start");

	/**
	 * Read only by getAccessRightsList, to group rights by module.
	 */
	private final Module module;
	private final String rightName;

	AccessRights(Module module, String rightName)
	{
		this.module = module;
		this.rightName = rightName;
	}

	/** The right's name as the server grants it ("<module name>-<right>"). */
	public String getRightName()
	{
		return rightName;
	}

	/**
	 * Whether the logged-in user has the right.
	 */
	public boolean hasAccess()
	{
		// Delegates to the static check with this constant's name.
		return hasAccess(rightName);
	}

	/**
	 * Whether the logged-in user has the right of that name.
	 */
	public static boolean hasAccess(String rightName)
	{
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		// Either may be missing, for example before login; both cases end in false rather than an
		// exception.
		UserCredentials credentials = eveManager == null ? null : eveManager.getUserCredentials();
		return credentials != null && credentials.hasRight(rightName);
	}

	/** The names of all rights of the module. */
	public static String[] getAccessRightsList(Module module)
	{
		List<String> names = new ArrayList<>();
		// Scans every constant in declaration order; a module with no rights yields an empty
		// array, never null. For Module.USER the result is {"User-Edit", "User-View"}.
		for (AccessRights right : values())
		{
			// Modules are compared by identity.
			if (right.module == module)
				names.add(right.rightName);
		}
		// toArray with an empty array allocates a String array of exactly the right size.
		return names.toArray(new String[0]);
	}
}
