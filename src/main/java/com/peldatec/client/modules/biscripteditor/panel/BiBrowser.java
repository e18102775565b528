/*
 * Embeds a Chromium browser for BI report pages and exposes Java helpers to their scripts as
 * functions on the JavaScript window object. The constructor registers one script-context listener
 * per function. Each time the browser creates a script context, every listener attaches its
 * callback to window again, so pages loaded later also see the functions. Most callbacks cast the
 * JS arguments (numbers arrive as Double, booleans as Boolean), build an EVEvent request, block on
 * sendAndWait through the shared EVE manager, and return a string, often JSON, or "", "[]" or null
 * on error. The only state the callbacks share is biReportId, which loadHTML(html, id) sets before
 * the page loads and which the report data save and load functions read.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ReportHelperModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.GsonParser;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbo.impl.ApiCallType;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.fbo.impl.inventory.AutoPoData;
import com.dortevia.fbo.impl.message.response.ErrorResponse;
import com.dortevia.fbo.impl.message.response.MasterResponseImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.jxbrowser.FBScriptContextAdapter;
import com.dortevia.util.logging.FBLogger;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class BiBrowser extends FishbowlBrowser {

	/**
	 * Expression evaluated in each new script context to get the global object that every callback
	 * is attached to.
	 */
	private static final String WINDOW = "window";
	/**
	 * Used by openModule to show other client modules and look them up by name.
	 */
	private ClientModule clientModule;

	/**
	 * Id of the report whose HTML is shown. It stays 0 until loadHTML(html, id) sets it, and any
	 * value below 1 makes saveReportData and loadReportData refuse with an error dialog.
	 */
	private int biReportId;

	/**
	 * Builds a browser without the debug view and without a parent component.
	 */
	public BiBrowser(ClientModule clientModule) {
		this(clientModule, false, null);
	}

	/**
	 * Each add call only registers a listener and nothing touches a page yet. The functions appear
	 * on window when the browser creates a script context, so the order of these calls does not
	 * affect what scripts see.
	 */
	public BiBrowser(ClientModule clientModule, boolean showDebug, Component parent) {
		super(showDebug, parent);
		this.clientModule = clientModule;
		addRunQueryJavaScript();
		addOpenModuleJavaScript();
		addRunApiRequestJavaScript();
		addGetUserJavaScript();
		addUserHasAccessJavaScript();
		addGetImageFileJavaScript();
		addPropertyJavaScript();
		addGetIconJavaScript();
		addRoundMoneyJavaScript();
		addGetCompanyAddressJavaScript();
		addGetHighValueReportJavaScript();
		addGetParentNameJavaScript();
		addGetAllTrackingJavaScript();
		addGetAutoPoJavaScript();
		addRunPickStatusHelperJavaScript();
		addFormatCurrencyJavaScript();

		addSaveReportDataCall();
		addLoadReportDataCall();
	}

	/**
	 * Stores the id before loading so the new page's scripts read this report's id once they run.
	 * A plain loadHTML(html) call leaves the previous id in place.
	 */
	public synchronized void loadHTML(String html, int biReportId) {
		this.biReportId = biReportId;
		loadHTML(html);
	}

	/**
	 * Defines loadReportData(), which takes no arguments and returns the data string stored on the
	 * server for biReportId. With no report id set it shows a dialog and returns "".
	 */
	private void addLoadReportDataCall() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				// The window object differs per script context, so it is fetched again inside each
				// processCreated call rather than cached.
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("loadReportData", (JSFunctionCallback) args -> {
					
					// Report ids start at 1, so 0 (the initial value) means the HTML was not
					// loaded as a saved report.
					if (biReportId < 1) {
						UtilGui.showErrorMessageDialog(
								"Loading data is only available on reports.",
								"Save Report Error");
						return "";
					}
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(
							MethodConst.BI_REPORT_LOAD_DATA);
					request.add(KeyConst.ID, biReportId);
					EVEvent response = EVEManagerUtil.getEveManager()
							.sendAndWait(request);
					return response.getStringForce(KeyConst.BI_REPORT_DATA);
				});
			}
		});
	}

	
	
	/**
	 * Defines saveReportData(data), which stores args[0] against biReportId. It returns the text
	 * "true" or "false" rather than a JS boolean, so scripts must compare strings.
	 */
	private void addSaveReportDataCall() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("saveReportData", (JSFunctionCallback) args -> {
					
					if (biReportId < 1) {
						UtilGui.showErrorMessageDialog(
								"Saving data is only available on reports.",
								"Save Report Error");
						return Boolean.FALSE.toString();
					}
					// The first argument must be a JS string, otherwise the cast throws inside the
					// callback.
					String data = (String) args[0];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(
							MethodConst.BI_REPORT_SAVE_DATA);
					request.add(KeyConst.ID, biReportId);
					request.add(KeyConst.BI_REPORT_DATA, data);
					EVEvent response = EVEManagerUtil.getEveManager()
							.sendAndWait(request);
					// Any server-side exception reported in the response is turned into "false",
					// and nothing is shown to the user.
					if (response.isMessageException()) {
						return Boolean.FALSE.toString();
					}
					return Boolean.TRUE.toString();
				});
			}
		});
	}
	
	/**
	 * Defines formatCurrency(currencyId, amount, format). JS numbers arrive as Double, so the id
	 * is truncated with intValue, for example 3.0 becomes 3, and the formatting is done locally
	 * without a server call.
	 */
	private void addFormatCurrencyJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("formatCurrency", (JSFunctionCallback) args -> {
					Double currencyId = (Double) args[0];
					Double amount = (Double) args[1];
					String decimalFormat = (String) args[2];
					return CurrencySymbolConst.getFormattedCurrency(currencyId.intValue(), amount, decimalFormat);
				});
			}
		});
	}

	/**
	 * Defines runPickStatusHelper(pickId). It blocks until the server has handled the request,
	 * ignores the response, and always returns "".
	 */
	private void addRunPickStatusHelperJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("runPickStatusHelper", (JSFunctionCallback) args -> {
					Double pickId = (Double) args[0];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.RUN_PICK_STATUS_HELPER);
					request.add(KeyConst.ID, pickId.intValue());
					EVEManagerUtil.getEveManager().sendAndWait(request);
					return "";
				});
			}
		});
	}

	/**
	 * Defines getAutoPo with eight positional arguments: vendor, location group and class ids,
	 * three flags, and start and end date strings. The result is a JSON array of objects.
	 */
	private void addGetAutoPoJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getAutoPo", (JSFunctionCallback) args -> {
					Double vendorId = (Double) args[0];
					Double locationGroupId = (Double) args[1];
					Double qbClassId = (Double) args[2];
					Boolean showVendorPartNumber = (Boolean) args[3];
					Boolean includeNoRopOul = (Boolean) args[4];
					Boolean alwaysManufacture = (Boolean) args[5];
					Date startDate = null;
					// A date string that Util.parse cannot read leaves the date null, so the
					// request is sent without that bound instead of failing.
					try {
						startDate = Util.parse ((String) args[6], 4);
					}
					catch (ParseException e) {
						// No date
					}
					Date endDate = null;
					try {
						endDate = Util.parse ((String) args[7], 4);
					}
					catch (ParseException e) {
						// No date
					}
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_AUTO_PO);
					// The three ids are optional, and a null argument leaves its key out of the
					// request. The flags and both dates are always added, even when null.
					if (vendorId != null) {
						request.add(KeyConst.VENDOR_ID, vendorId.intValue());
					}
					if (locationGroupId != null) {
						request.add(KeyConst.LOCATION_GROUP_ID, locationGroupId.intValue());
					}
					if (qbClassId != null) {
						request.add(KeyConst.QB_CLASS_ID, qbClassId.intValue());
					}
					request.add(KeyConst.INCLUDE_NO_ROP_OUL, includeNoRopOul);
					request.add(KeyConst.SHOW_VENDOR_PART_NUM, showVendorPartNumber);
					request.add(KeyConst.ALWAYS_MANUFACTURE, alwaysManufacture);
					request.add(KeyConst.DATE_START, startDate);
					request.add(KeyConst.DATE_END, endDate);
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					// On a server error an empty JSON array is returned, so scripts can still loop
					// over the result.
					if (response.isMessageException()) {
						return "[]";
					}
					// Each AutoPoData is serialized with Gson and parsed back into a JSONObject,
					// so two rows yield "[{...},{...}]" with the fields Gson writes.
					JSONArray rowList = new JSONArray();
					List<AutoPoData> dataList = response.getList(KeyConst.AUTO_PO_DATA, AutoPoData.class);
					for (AutoPoData autoPoData : dataList) {
						rowList.put(new JSONObject(GsonParser.GSON.toJson(autoPoData)));
					}
					return rowList.toString();
				});
			}
		});
	}

	/**
	 * Defines getAllTrackingInfo(tableName, ids). The ids go out as one string under the ID key,
	 * while the other callbacks send an int there.
	 */
	private void addGetAllTrackingJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getAllTrackingInfo", (JSFunctionCallback) args -> {
					String tableName = (String) args[0];
					String ids = (String) args[1];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_ALL_TRACKING_INFO);
					request.add(KeyConst.TableName, tableName);
					request.add(KeyConst.ID, ids);
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return "";
					}
					return response.getStringForce(KeyConst.TRACKING_DATA);
				});
			}
		});
	}
	/**
	 * Defines getParentName(parentId). It returns the parent name from the server, or "" on error.
	 * A missing id argument fails at intValue.
	 */
	private void addGetParentNameJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getParentName", (JSFunctionCallback) args -> {
					Double parentId = (Double) args[0];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CUSTOMER_PARENT_NAME);
					request.add(KeyConst.ID, parentId.intValue());
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return "";
					}
					return response.getStringForce(KeyConst.NAME);
				});
			}
		});
	}
	/**
	 * Defines getHighValueReport(tableName, id), which returns the report string from the
	 * response, or "" when the server reports an exception.
	 */
	private void addGetHighValueReportJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getHighValueReport", (JSFunctionCallback) args -> {
					String tableName = (String) args[0];
					Double id = (Double) args[1];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_HIGH_VALUE_REPORT);
					request.add(KeyConst.TableName, tableName);
					request.add(KeyConst.ID, id.intValue());
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return "";
					}
					return response.getString(KeyConst.REPORT);
				});
			}
		});
	}
	
	/**
	 * Defines getCompanyAddress(locationGroupId[, showCountry]). When only one argument is passed,
	 * showCountry stays false.
	 */
	private void addGetCompanyAddressJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getCompanyAddress", (JSFunctionCallback) args -> {
					Double locationGroupId = (Double) args[0];
					Boolean showCountry = false;
					if (args.length > 1) {
						showCountry = (Boolean) args[1];
					}
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_COMPANY_REPORT_ADDRESS);
					request.add(KeyConst.LOCATION_GROUP_ID, locationGroupId.intValue());
					request.add(KeyConst.SHOW_COUNTRY, showCountry);
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return "";
					}
					return response.getStringForce(KeyConst.ADDRESS);
				});
			}
		});
	}

	/**
	 * Defines roundMoney(value[, isTotal]), which is computed locally by ReportHelperModule with
	 * no server round trip. isTotal defaults to false when omitted.
	 */
	private void addRoundMoneyJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("roundMoney", (JSFunctionCallback) args -> {
					Double value = (Double) args[0];
					Boolean isTotal = false;
					if (args.length > 1) {
						isTotal = (Boolean) args[1];
					}
					return ReportHelperModule.getRoundedMoneyValue(value, isTotal);

				});
			}
		});
	}

	/**
	 * Defines getIcon(orderType, statusId). It compares PICK, WO or BOM case-insensitively, looks
	 * up the status constant for the id, and returns that constant's icon resource as a string
	 * built from Util.encodeBytes. An unknown type, unknown status, missing resource or read
	 * failure all give null.
	 */
	private void addGetIconJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getIcon", (JSFunctionCallback) args -> {
					String orderType = (String) args[0];
					Double statusId = (Double) args[1];
					URL iconUrl = null;
					if ("PICK".equalsIgnoreCase(orderType)) {
						PickItemStatusConst statusConst = PickItemStatusConst.getConst(statusId.intValue());
						if (statusConst == null) {
							return null;
						}
						// Inside this lambda getClass() is the anonymous adapter class, so a
						// resource path without a leading slash resolves against this package.
						iconUrl = getClass().getResource(statusConst.getIconURL());
					} else if ("WO".equalsIgnoreCase(orderType)) {
						WOStatusConst statusConst = WOStatusConst.getConst(statusId.intValue());
						if (statusConst == null) {
							return null;
						}
						iconUrl = getClass().getResource(statusConst.getIconUrl());
					} else if ("BOM".equalsIgnoreCase(orderType)) {
						BOMItemTypeConst statusConst = BOMItemTypeConst.getConst(statusId.intValue());
						if (statusConst == null) {
							return null;
						}
						iconUrl = getClass().getResource(statusConst.getIconUrl());
					}
					if (iconUrl == null) {
						return null;
					}
					// Try-with-resources closes the resource stream even when reading fails.
					try (InputStream iconStream = iconUrl.openStream()) {
						byte[] imageBytes = ByteStreams.toByteArray(iconStream);
						return new String(Util.encodeBytes(imageBytes), Util.CHARSET_UTF8);
					}
					catch (IOException e) {
						FBLogger.error(e.getMessage(), e);
						return null;
					}
				});
			}
		});
	}

	/**
	 * Defines getProperty(name[, default]), which reads a JVM system property of this client
	 * process. The default is null when no second argument is given.
	 */
	private void addPropertyJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getProperty", (JSFunctionCallback) args -> {
					String name = (String) args[0];
					String defaultValue = null;
					if (args.length > 1) {
						defaultValue = (String) args[1];
					}
					return System.getProperty(name, defaultValue);

				});
			}
		});
	}

	/**
	 * Defines runApiRequest(name, json[, showErrors]). The JSON request is converted to XML, sent
	 * together with the ApiCallType resolved from the name, and the first response's XML is
	 * converted back into a JSON string. Errors are shown by default, and the optional third
	 * argument is parsed with parseBoolean, so anything but "true" in any case turns them off.
	 */
	private void addRunApiRequestJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("runApiRequest", (JSFunctionCallback) args -> {
					String requestName = (String) args[0];
					String apiRequestJson = (String) args[1];
					boolean showErrors = true;
					if (args.length > 2) {
						showErrors = Boolean.parseBoolean((String) args[2]);
					}
					JSONObject apiRequest = null;
					try {
						apiRequest = new JSONObject(apiRequestJson);
					}
					catch (JSONException e) {
						// Invalid request JSON
						FBLogger.error(e.getMessage(), e);
						return getApiError("Unable to parse API request.", showErrors);
					}
					// Request names that ApiCallType does not recognize are rejected here, before
					// anything reaches the server.
					ApiCallType requestType = ApiCallType.getRequestType(requestName);
					if (requestType == null) {
						return getApiError("Unknown API call: " + requestName, showErrors);
					}
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.REQUEST_PROCESSOR_API_CALL);
					request.addObject(KeyConst.API_CALL_NAME, requestType);
					request.add(KeyConst.API_REQUEST, XML.toString(apiRequest));
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return getApiError("Error processing API call: " + requestName, showErrors);
					}
					MasterResponseImpl masterResponse = response.getObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);
					// Only the first entry of the response list is converted, so a reply holding
					// several responses loses all but one.
					return XML.toJSONObject(masterResponse.getResponseList().get(0).getXml()).toString();
				});
			}
		});
	}

	/**
	 * Shared error path for runApiRequest. It returns null when errors are suppressed. Otherwise
	 * it builds an ErrorResponse with the UNKNOWN status and the given message and converts its
	 * XML to JSON, so callers get the same shape as a real API response.
	 */
	private String getApiError(String error, boolean showErrors) {
		if (!showErrors) {
			// Do not show errors, simply return null
			return null;
		}
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setStatusCode(FbiMessage.UNKNOWN.getId());
		errorResponse.setStatusMessage(error);
		return XML.toJSONObject(errorResponse.getXml()).toString();
	}

	/**
	 * Defines openModule(name[, item]). A work order name opens the MO module and loads the work
	 * order named by item. Any other name opens that module and passes item as a hyperlink. When
	 * showModule returns false nothing more happens, and the function always returns null.
	 */
	private void addOpenModuleJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("openModule", (JSFunctionCallback) args -> {
					String moduleName = (String) args[0];
					String item = "";
					if (args.length > 1) {
						item = (String) args[1];
					}
					try {
						if (moduleName.equals(Module.WORK_ORDER.getName())) {
							if (clientModule.showModule(Module.MO.getName())) {
								// The cast relies on the module registered under the MO name being
								// an MOModuleClient.
								MOModuleClient moModuleClient = (MOModuleClient) clientModule.getModule(Module.MO.getName());
								moModuleClient.loadWO(item);
							}
						} else if (clientModule.showModule(moduleName)) {
							ClientModule module = clientModule.getModule(moduleName);
							module.handleHyperLink(item);
						}
					}
					catch (IllegalArgumentException e) {
						FBLogger.error(e.getMessage(), e);
						UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Module");
					}
					return null;
				});
			}
		});
	}

	/**
	 * Defines runQuery(sql[, showErrors]). The SQL is checked locally with DataExport.validateSQL
	 * before any request is sent, and the result is a JSON array with one element per row. Unlike
	 * runApiRequest, errors are hidden by default, so a failing query returns null unless the
	 * second argument is "true".
	 */
	private void addRunQueryJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("runQuery", (JSFunctionCallback) args -> {
					String query = (String) args[0];
					boolean showErrors = false;
					if (args.length > 1) {
						showErrors = Boolean.parseBoolean((String) args[1]);
					}
					try {
						DataExport.validateSQL(query, true);
					}
					catch (ExceptionMainFree e) {
						FBLogger.error(e.getMessage(), e);
						return getSqlError(e.getMessage(), showErrors);
					}
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
					request.add(KeyConst.DATA_EXPORT_QUERY, query);
					request.add(KeyConst.SUPPORT_LOGGED_IN, false);
					EVEvent response;
					try {
						// Both a reported server exception and a thrown ExceptionMainFree go
						// through getSqlError, so the script sees one error format for either
						// case.
						response = EVEManagerUtil.getEveManager().sendAndWait(request, false);
						if (response.isMessageException()) {
							return getSqlError(response.getString("errorMessage"), showErrors);
						}
					}
					catch (ExceptionMainFree e) {
						FBLogger.error(e.getMessage(), e);
						return getSqlError(e.getMessage(), showErrors);
					}
					JSONArray rowList = new JSONArray();
					// Each QueryRow supplies its own JSON object, and the rows keep the order the
					// server returned.
					List<QueryRow> queryRowList = response.getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
					for (QueryRow queryRow : queryRowList) {
						rowList.put(queryRow.getJsonObject());
					}
					return rowList.toString();
				});
			}
		});
	}

	/**
	 * Formats a query error like a result set: a row holding "Error" followed by a row holding the
	 * message, so a page that renders query rows shows the error as a one-column table. When
	 * errors are suppressed it returns null.
	 */
	private String getSqlError(String error, boolean showErrors) {
		if (!showErrors) {
			// Do not show errors, simply return null
			return null;
		}
		JsonArray rowList = new JsonArray();
		rowList.add(new StringRowData(new String[]{"Error"}).toJson());
		rowList.add(new StringRowData(new String[]{error}).toJson());
		return rowList.toString();
	}

	/**
	 * Defines getUser(), which looks up the logged-in user's id in the cached user list and
	 * returns that user as Gson JSON.
	 */
	private void addGetUserJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getUser", (JSFunctionCallback) args -> {
					EVEManager eveManager = EVEManagerUtil.getEveManager();
					SysUserFpo sysUser = CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserID());
					// Drop the group relations and the password before serializing
					sysUser.setUserGroupRelationList(null);
					sysUser.setUserPwd(null);
					return GsonParser.GSON.toJson(sysUser);
				});
			}
		});
	}

	/**
	 * Defines hasUserAccess(right), which returns the Java boolean from AccessRights.hasAccess for
	 * the given access right name.
	 */
	private void addUserHasAccessJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("hasUserAccess", (JSFunctionCallback) args -> {
					String accessRight = (String) args[0];
					return AccessRights.hasAccess(accessRight);
				});
			}
		});
	}

	/**
	 * Defines getImageFile(path), which asks the server for the file at path and returns its bytes
	 * decoded as UTF-8 text. It returns "" when the server reports an exception or the bytes
	 * cannot be read.
	 */
	private void addGetImageFileJavaScript() {
		addScriptContextListener(new FBScriptContextAdapter() {
			@Override
			public void processCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue(WINDOW);
				window.asObject().setProperty("getImageFile", (JSFunctionCallback) args -> {
					String filePath = (String) args[0];
					EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_IMAGE_FILE);
					request.add(KeyConst.FILE_PATH, filePath);
					EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
					if (response.isMessageException()) {
						return "";
					}
					try {
						byte[] imageBytes = response.getBytes(KeyConst.IMAGE);
						// The bytes are turned into a string directly, so the image data must
						// already be text for the page to use it.
						return new String(imageBytes, Util.CHARSET_UTF8);
					}
					catch (IOException e) {
						FBLogger.error(e.getMessage(), e);
						return "";
					}
				});
			}
		});
	}

}
