package com.peldatec.common;

/**
 * The server methods the client calls: each names the server module and the method (handler)
 * a request goes to.
 */
public enum MethodConst
{
	GET_PROPERTY("Property", "getProperty"),
	SET_PROPERTIES("Property", "setProperties"),
	LOAD_GUI_PROPERTIES("Property", "loadGuiProperties"),
	GET_MODULE_REPORTS("Reports", "getModuleReports"),
	SAVE_GUI_PROPERTIES("Property", "saveGuiProperties"),
	GET_COMPANY_SETUP_DATA("Company", "getCompanySetupData"),
	USER_GET_USER_DETAILS("User", "getUserDetails"),
	CHECK_FOR_NOTIFICATIONS("Notification", "checkForNotifications"),
	GET_CONNECTED_USERS("moduleCommander", "getConnectedUsers"),
	SEND_MESSAGE("moduleCommander", "sendMessage"),
	SEND_DATA_EXPORT_DATABASE("Data", "sendDataExportDatabase"),
	GET_QBCLASS_TREE("Class", "getTree"),
	GET_PRODUCT_TREE("Product", "getProductTree");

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
