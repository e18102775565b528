package com.peldatec.common;

/**
 * The server methods the client calls: each names the server module and the method (handler)
 * a request goes to.
 * <p>
 * Naming rule: where some version of the tree sends the same request as a (module, method)
 * string pair (createRequest("Property", "getProperty") in one, MethodConst.GET_PROPERTY in
 * another, or the pair the same request uses elsewhere), the constant carries that pair. Otherwise
 * the module is the one the tree's pairs already use for that area (e.g. "Server",
 * "moduleCommander"), else the name the client module reports (ClientModule.getModuleName, as
 * in Module), and the method is the constant's name in camelCase (BI_REPORT_LOAD: "biReportLoad").
 */
public enum MethodConst
{
	ACCOUNTING_CLEAR_ACCOUNTS("Accounting", "clearAccounts"),
	ACCOUNTING_CONFIG_BEFORE("Accounting", "accountingConfigBefore"),
	ADD_COUNTRY("Address Module", "addCountry"),
	ADD_STATE("Address Module", "addState"),
	BI_REPORT_ACCESS_LIST("BI Report", "biReportAccessList"),
	BI_REPORT_CLONE("BI Report", "biReportClone"),
	BI_REPORT_DELETE("BI Report", "biReportDelete"),
	BI_REPORT_LOAD("BI Report", "biReportLoad"),
	BI_REPORT_LOAD_DATA("BI Report", "biReportLoadData"),
	BI_REPORT_SAVE("BI Report", "biReportSave"),
	BI_REPORT_SAVE_DATA("BI Report", "biReportSaveData"),
	BI_REPORT_SAVE_PARAMETERS("BI Report", "biReportSaveParameters"),
	BI_REPORT_SEARCH_LIST("BI Report", "biReportSearchList"),
	CHECK_FOR_NOTIFICATIONS("Notification", "checkForNotifications"),
	CHECK_FOR_UPDATES("Server", "checkForUpdates"),
	CLONE_BI_SCRIPT("BI Editor", "cloneBiScript"),
	CUSTOMER_ADDRESSES("Customer", "getCustomerAddresses"),
	DELETE_ALL_CC_NUMBERS_PAYMENT_VIEWER("Payment Viewer", "deleteAllCCNumbers"),
	DELETE_BI_SCRIPT("BI Editor", "deleteBiScript"),
	DELETE_CARD_ON_FILE("Customer", "deleteCardOnFile"),
	DELETE_CARTON_TYPE("Shipping", "deleteCartonType"),
	DELETE_CUSTOM_FIELD_LIST("Custom Field", "deleteCustomList"),
	DELETE_FOB_POINT("Setup", "deleteFobPoint"),
	DELETE_PAYMENT_TERMS("Payment Terms", "deletePaymentTerms"),
	DELETE_PLUGIN_DATA("Plugin", "deletePluginData"),
	DELETE_PLUGIN_INFO("Plugin", "deletePluginInfo"),
	DELETE_PLUGIN_PROPERTIES("Plugin", "deletePluginProperties"),
	DELETE_REGISTER("Sales Order", "deleteRegister"),
	DELETE_SCHEDULE("Schedule", "deleteSchedule"),
	DELETE_SHIP_TERMS("Shipping Terms", "deleteShipTerms"),
	EXPORT_PART_INFO("Part", "exportPartInfo"),
	GET_ACTIVE_LOCATION_SIZE_BY_GROUP("Location", "getActiveLocationSizeByGroup"),
	GET_ALL_TRACKING_INFO("Part", "getAllTrackingInfo"),
	GET_AUTO_PO("Inventory", "getAutoPO"),
	GET_BI_SCRIPT("BI Editor", "getBiScript"),
	GET_BI_SCRIPT_EXPORT_DATA("BI Editor", "getBiScriptExportData"),
	GET_BI_SCRIPT_HISTORY("BI Editor", "getBiScriptHistory"),
	GET_BI_SCRIPT_SEARCH_LIST("BI Editor", "getBiScriptSearchList"),
	GET_BOM("Bill of Materials", "getBOM"),
	GET_CALENDAR_ACTIVITIES("Calendar", "getCalendarActivities"),
	GET_CALENDAR_CATEGORIES("Calendar", "getCalCategories"),
	GET_CARTON_TYPE_LIST("Shipping", "getCartonTypeList"),
	GET_COMPANY_DETAILS("Company", "getCompanyDetails"),
	GET_COMPANY_LIST("Company", "getCompanyList"),
	GET_COMPANY_REPORT_ADDRESS("Company", "getCompanyReportAddress"),
	GET_COMPANY_SETUP_DATA("Company", "getCompanySetupData"),
	GET_CONNECTED_USERS("moduleCommander", "getConnectedUsers"),
	GET_CORE_PRODUCTS("Product", "getCoreProducts"),
	GET_CUSTOMER_DETAILS("Customer", "getCustomerDetails"),
	GET_CUSTOMER_LIST("Customer", "getCustomerList"),
	GET_CUSTOMER_PARENT_NAME("Customer", "getCustomerParentName"),
	GET_CUSTOMFIELD_SEARCH_LIST("Custom Field", "getCustomfieldSearchList"),
	GET_CUSTOM_FIELD_LIST("Custom Field", "getCustomList"),
	GET_CUSTOM_FIELD_LISTS("Custom Field", "getCustomLists"),
	GET_DEFAULT_EMAIL("Util Module", "getEmailDefault"),
	GET_DEFAULT_LOCATION_ID("Location", "getDefaultLocationIdByPartAndLg"),
	GET_FOB_POINT_LIST("Setup", "getFobPointList"),
	GET_FULL_IMAGE("Image", "getImage"),
	GET_FULL_SHIP_TERMS_LIST("Shipping Terms", "getAllShipTermsList"),
	GET_HIGH_VALUE_REPORT("Reports", "getHighValueReport"),
	GET_IMAGE_FILE("Image", "getImageFile"),
	GET_INVENTORY_QTY_AVAILABLETOPICK("Inventory", "getQtyAvailableToPick"),
	GET_INVENTORY_QTY_AVAILABLETOSALE("Inventory", "getQtyAvailableToSale"),
	GET_KIT_ITEMS("Product", "getKitItems"),
	GET_MO("Manufacture Order", "getMO"),
	GET_MODULE_REPORTS("Reports", "getModuleReports"),
	GET_NEXT_SO_NUMBER("Sales Order", "getNextSoNumber"),
	GET_PART("Part", "getPart"),
	GET_PART_TRACKING("Part", "getPartTracking"),
	GET_PAYMENT_TERMS("Payment Terms", "getTermsDetails"),
	GET_PAYMENT_TERMS_LIST("Payment Terms", "getPaymentTermsList"),
	GET_PAYMENT_VIEWER("Payment Viewer", "loadTransaction"),
	GET_PAYMENT_VIEWER_METHOD("Payment Viewer", "getPaymentMethod"),
	GET_PICK("Picking", "getPick"),
	GET_PICK_LOCATION_LIST("Picking", "getLocationList"),
	GET_PLUGIN_DATA("Plugin", "getPluginData"),
	GET_PLUGIN_INFO("Plugin", "getPluginInfo"),
	GET_POSTTRANSACTION_DETAILS_PAYMENT_VIEWER("Payment Viewer", "getPosTransactionDetails"),
	GET_PO_DETAILS("Purchase Order", "getPODetails"),
	GET_PRICING_LIST("Pricing Rule", "getPricingList"),
	GET_PRODUCT_TREE("Product", "getProductTree"),
	GET_PROPERTY("Property", "getProperty"),
	GET_QBCLASS_TREE("Class", "getTree"),
	GET_RECEIPT_DETAILS("Receiving", "getReceiptDetails"),
	GET_REGISTER_NAME("Sales Order", "getRegisterName"),
	GET_SCHEDULE_DETAILS("Schedule", "getSchedule"),
	GET_SERVER_SETTINGS("Server", "getServerSettings"),
	GET_SHIP_DETAILS("Shipping", "getShipDetails"),
	GET_SO_DETAILS("Sales Order", "getSODetails"),
	GET_SO_DETAIL_ITEMS("Sales Order", "getSODetailItems"),
	GET_TAX_RATE_TYPE_LIST("Tax Rate", "getTaxRateTypeList"),
	GET_TO("Transfer Order", "getTO"),
	GET_USERPROPERTIES("Property", "getUserProperties"),
	GET_VENDOR_ADDRESSES("Vendor", "getVendorAddresses"),
	GET_WO("Work Order", "getWO"),
	GET_WO_DETAILS("Work Order", "getWoDetails"),
	GET_WO_ITEM_COSTS("Work Order", "getWOItemCosts"),
	IMPORT_ACCOUNTING_ITEMS("Accounting", "importAccountingItems"),
	IS_KIT_CONFIGURABLE("Product", "isKitConfigurable"),
	KICK_USER("moduleCommander", "kickUser"),
	LOAD_CARD_ON_FILE("Customer", "loadCardOnFile"),
	LOAD_GUI_PROPERTIES("Property", "loadGuiProperties"),
	REJECT_ITEM("Receiving", "rejectItem"),
	REMOVE_GATEWAY("Payment Gateway", "removeGateway"),
	REPLACE_INCLUDES_BI_SCRIPT("BI Editor", "replaceIncludesBiScript"),
	REQUEST_PROCESSOR_API_CALL("RequestProcessor", "processApiCall"),
	RESTART_SERVER("Server", "restartServer"),
	RUN_DATA_EXPORT_QUERY("Data", "runQuery"),
	RUN_FBSCHEDULE("Schedule", "runFBSchedule"),
	RUN_PICK_STATUS_HELPER("Picking", "runPickStatusHelper"),
	SAVE_ASSIGNED_USERS("Work Order", "saveAssignedUsers"),
	SAVE_BI_SCRIPT("BI Editor", "saveBiScript"),
	SAVE_CARTON_TYPE("Shipping", "saveCartonType"),
	SAVE_CUSTOM_FIELD_LIST("Custom Field", "saveCustomList"),
	SAVE_GUI_PROPERTIES("Property", "saveGuiProperties"),
	SAVE_PICK("Picking", "savePick"),
	SAVE_PLUGIN_DATA("Plugin", "savePluginData"),
	SAVE_PLUGIN_INFO("Plugin", "savePluginInfo"),
	SAVE_PLUGIN_PROPERTIES("Plugin", "savePluginProperties"),
	SAVE_RMA("RMA", "saveRMA"),
	SAVE_SCHEDULE("Schedule", "saveSchedule"),
	SAVE_SERVER_ADMINISTRATION("Server", "saveServerAdministration"),
	SAVE_WO_DETAILS("Work Order", "saveWO"),
	SEARCH_CALENDAR_EVENTS("Calendar", "searchCalendarEvents"),
	SEND_DATA_EXPORT_DATABASE("Data", "sendDataExportDatabase"),
	SEND_MESSAGE("moduleCommander", "sendMessage"),
	SERVER_ADMINISTRATION_DATA("Server", "serverAdministrationData"),
	SET_PROPERTIES("Property", "setProperties"),
	SET_PROPERTY("Property", "setProperty"),
	SET_SO_DETAILS("Sales Order", "setSODetails"),
	SET_USERPROPERTIES("Property", "setUserProperties"),
	START_WORK_ORDERS("Work Order", "startWorkOrders"),
	TIMEOUT_REFRESH("My Fishbowl", "timeoutRefresh"),
	UPDATE_FOB_POINT("Setup", "updateFobPoint"),
	UPDATE_IMPORT_GATEWAY_PAYMENT_SCHEDULE("Payment Gateway", "updateImportGatewayPaymentSchedule"),
	UPDATE_LICENSE("Server", "updateLicense"),
	UPDATE_LOCATION_ITEM("Location", "updateLocation"),
	UPDATE_PAYMENT_TERMS("Payment Terms", "updateTerms"),
	UPDATE_REGISTER("Sales Order", "updateRegister"),
	UPDATE_SHIP_TERMS("Shipping Terms", "updateShipTerms"),
	USER_GET_USER_DETAILS("User", "getUserDetails"),
	VOID_PICK("Picking", "voidPick"),
	VOID_WO("Work Order", "voidWO");

	private final String moduleName;
	private final String methodName;

	MethodConst(String moduleName, String methodName)
	{
		this.moduleName = moduleName;
		this.methodName = methodName;
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public String getMethodName()
	{
		return methodName;
	}
}
