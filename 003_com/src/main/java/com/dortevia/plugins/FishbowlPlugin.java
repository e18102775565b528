package com.dortevia.plugins;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicPlugins;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.fb.util.LicenseUtil;
import com.peldatec.security.Encryptor;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.dortevia.fbdata.plugins.PluginDataFpo;
import com.dortevia.fbdata.plugins.PluginInfoFpo;
import com.dortevia.fbdata.setup.FbScheduleFpo;
import com.dortevia.fbdata.setup.FbScheduleHistoryFpo;
import com.dortevia.fbo.impl.ApiCallType;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.fbo.impl.message.response.MasterResponseImpl;
import com.dortevia.fbo.message.request.RequestBase;
import com.dortevia.fbo.message.response.ResponseBase;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;

/**
 * The base class that is used when developing plugins.
 * 
 * @see     com.dortevia.plugins.FBPlugin
 */
public abstract class FishbowlPlugin extends ClientModuleImpl implements FBPlugin {
	private static final String EXTERNAL_ACCESS_TOKEN = "EXTERNAL_ACCESS_TOKEN";
	private int menuListLocation = 1000;
	private String iconClassPath = "/module/plugin48.png";
	private List<String> accessRightList = new ArrayList<>();
	private String moduleName = "My Plugin";
	private JToolBar mainToolBar;
	private boolean hasModuleOptions;
	private String licenseVerificationField;

	// ========================================================================
	// Interface method implementations
	// ========================================================================
	/**
	 * Returns the list of access rights set thru this class.
	 * 
	 * @return access rights
	 */
	public final List<String> getAccessRights() {
		// The View access right is always included, at the front of the list
		if (!accessRightList.contains(getModuleName() + "-View")) {
			// The View right is inserted once at index 0, so repeated calls do not add duplicates.
			// If the module name changes later, a second View entry for the new name is added in
			// front of the old one.
			accessRightList.addFirst(getModuleName() + "-View");
		}
		// A copy is returned, so callers cannot change the internal list. Changes go only through
		// addAccessRight.
		return new ArrayList<>(accessRightList);
	}

	@Override
	public final boolean hasAccess(String accessRightName) {
		// A name that already starts with the module name is left as is. Otherwise "Orders" under
		// module "My Plugin" becomes "My Plugin-Orders". The check is a plain prefix test, with no
		// dash required.
		if (!accessRightName.startsWith(getModuleName())) {
			accessRightName = getModuleName() + "-" + accessRightName;
		}
		return AccessRights.hasAccess(accessRightName);
	}

	/**
	 * Add a user access right. These are named {PLUGIN_NAME}-{ACCESS_RIGHT_NAME}.
	 * 
	 * @param accessRightName accessRightName
	 */
	public final void addAccessRight(String accessRightName) {
		// This uses the same prefix rule as hasAccess, so a right added here and a right checked
		// there resolve to the same full name. Duplicates are not filtered.
		if (!accessRightName.startsWith(getModuleName())) {
			accessRightName = getModuleName() + "-" + accessRightName;
		}
		accessRightList.add(accessRightName); 
	}

	/**
	 * Returns the main tool bar.
	 * 
	 * @return main tool bar
	 */
	@Override
	public final JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * <p>  This sets the main tool bar.
	 * @param mainToolBar main tool bar
	 */
	public final void setMainToolBar(JToolBar mainToolBar) {
		this.mainToolBar = mainToolBar;
	}

	/**
	 * Returns the class path of the module icon.
	 * 
	 * @return icon resource path
	 */
	@Override
	public final String getModuleIconClassPath() {
		return iconClassPath;
	}

	public final void setIconClassPath(String iconClassPath) {
		this.iconClassPath = iconClassPath;
	}

	/**
	 * Events are not handled by this class.
	 * 
	 * @param event event
	 * @return always false
	 */
	@Override
	public final boolean handleEvent(EVEvent event) {
		// Plugins built on this class never consume events, because the method is final.
		return false;
	}

	// ========================================================================
	// Implementation method
	// ========================================================================
	/**
	 * The name of this plugin.
	 * 
	 * @return plugin name
	 */
	public final String getPluginName() {
		return getModuleName();
	}

	/**
	 * Returns the name of this plugin.
	 * 
	 * @return this plugin's name
	 */
	@Override
	public final String getModuleName() {
		return moduleName;
	}

	/**
	 * Set the name of this plugin.
	 * 
	 * @param moduleName name of this plugin
	 */
	public final void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Returns the preferred menu location of this plugin.
	 * 
	 * @return menu location
	 */
	@Override
	public final int getMenuItemPreferredLocation() {
		return menuListLocation;
	}

	/**
	 * Sets the preferred menu location of this plugin.
	 *
	 * @param menuListLocation menu location
	 */
	public final void setMenuListLocation(final int menuListLocation) {
		this.menuListLocation = menuListLocation;
	}

	@Override
	public final EVEManager getEveManager() {
		//---   Always null; the manager is only reached through super.getEveManager()
		return null;
	}

	@Override
	public final void setEveManager(EVEManager eveManager) {
		// The manager is stored in the superclass, and every server call here reads it back
		// through super.getEveManager().
		super.setEveManager(eveManager);
	}

	@Override
	public final boolean hasOptions() {
		return hasModuleOptions;
	}

	public final void setHasModuleOptions(final boolean hasModuleOptions) {
		this.hasModuleOptions = hasModuleOptions;
	}
	
	public final void setLicenseVerificationField(final String licenseVerificationField) {
		this.licenseVerificationField = licenseVerificationField;
	}

	// ========================================================================
	// Convenience methods
	// ========================================================================
	/**
	 * Returns the username of the logged in user.
	 * 
	 * @return username logged in username
	 */
	public final String getUsername() {
		// This goes through super.getEveManager() because this class's own getEveManager()
		// override always returns null.
		return super.getEveManager().getUserCredentials().getUsername();
	}

	/**
	 * Returns the current running user id.
	 * 
	 * @return user id logged in user id
	 */
	public final int getUserId() {
		return super.getEveManager().getUserCredentials().getUserId();
	}

	// ========================================================================
	// Plugin properties
	// These are namespaced with the plugin name: {nameOfPlugin}-{key}
	// ========================================================================
	/**
	 * For getting plugin properties. These properties are meant to be set using
	 * {@code #savePluginProperties} and they are namespaced with the name of this plugin.
	 * 
	 * @param key to get value
	 * @return value
	 * 
	 */
	public final String getPluginProperty(String key) {
		// This reads the value mirrored into system properties under "{moduleName}-{key}", for
		// example "My Plugin-url". It returns null if the key was never saved in this JVM or was
		// cleared.
		return System.getProperty(getModuleName() + "-" + key);
	}

	/**
	 * Save properties related to this plugin.
	 * 
	 * @param propertyMap map of keys and values
	 */
	public final void savePluginProperties(final Map<String, String> propertyMap) {
		// The server call comes first, and the local system properties are updated only after
		// sendAndWait returns.
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_PROPERTIES);
		request.add(KeyConst.NAME, getModuleName());
		request.addRawMap(KeyConst.PROPERTY_MAP, propertyMap);
		super.getEveManager().sendAndWait(request);

		// Add the namespaced properties onto the system properties; empty values are cleared
		for (final Map.Entry<String, String> property : propertyMap.entrySet()) {
			final String propertyName = getModuleName() + "-" + property.getKey();
			final String value = property.getValue();
			// An empty or null value removes the local property instead of setting an empty
			// string, so getPluginProperty then returns null. The empty value is still sent to the
			// server as given.
			if (Util.isEmpty(value)) {
				System.clearProperty(propertyName);
			} else {
				System.setProperty(propertyName, value);
			}
		}
	}

	/**
	 * Delete properties related to this plugin.
	 * 
	 * @param propertyMap to delete
	 */
	public final void deletePluginProperties(final Map<String, String> propertyMap) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_PROPERTIES);
		request.add(KeyConst.NAME, getModuleName());
		request.addRawMap(KeyConst.PROPERTY_MAP, propertyMap);
		super.getEveManager().sendAndWait(request);

		// Remove the namespaced properties from the system properties
		for (final Map.Entry<String, String> property : propertyMap.entrySet()) {
			final String propertyName = getModuleName() + "-" + property.getKey();
			System.clearProperty(propertyName);
		}
	}

	// ========================================================================
	// Plugin info 
	// These will help to tie data to added records like So #1, Po #2, etc
	// ========================================================================
	/**
	 * Save plugin info associated with a record.
	 * 
	 * @param groupId group id
	 * @param channelId channel id
	 * @param recordId recordId
	 * @param table table
	 * @param info info to save
	 */
	public final void savePluginInfo(int groupId, String channelId, int recordId, RecordTypeConst table, JsonNode info) {
		// The record's table name and this plugin's name are stored with the info, so lookups by
		// record are scoped to this plugin.
		List<PluginInfoFpo> infoList = Collections.singletonList(new PluginInfoFpo(table.getTableName(), recordId, groupId, channelId, info, this.getModuleName()));

		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
		request.addRawList(KeyConst.PLUGIN_DATA, infoList);
		
		super.getEveManager().sendAndWait(request);
	}
	
	public final void savePluginInfo(List<PluginInfoFpo> dataList) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
		request.addRawList(KeyConst.PLUGIN_DATA, dataList);
		
		super.getEveManager().sendAndWait(request);
	}

	/**
	 * Get plugin info associated with a record and plugin name (namespaced).
	 * 
	 * <p><b>NOTE:</b> If there are multiple records, then only the first record is returned.</p>
	 * 
	 * @param groupId group id
	 * @param channelId channel id
	 * @param recordId record to get
	 * @param table a record type like RecordTypeConst.SO
	 * @return PluginInfoFpo result; if null, assume that nothing was found
	 */
	public final PluginInfoFpo getPluginInfo(final int groupId, final String channelId, final int recordId, final RecordTypeConst table) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupId);
		request.add(KeyConst.CHANNEL_ID, channelId);
		request.add(KeyConst.RecordID, recordId);
		request.addRawObject(KeyConst.TableName, table);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		final List<PluginInfoFpo> dataList = response.getRawList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
		// An empty result gives null. When several rows match, only the first is returned.
		if (dataList.isEmpty())
			return null;
		return dataList.getFirst();
	}

	/**
	 * Get all plugin info by associated recordId, plugin name (namespaced), and table (optional).
	 * 
	 * <p><b>NOTE:</b> All parameters are optional.</p>
	 * 
	 * @param groupId group id
	 * @param channelId channel id
	 * @param recordId record to get
	 * @param table optional, a record type like RecordTypeConst.SO
	 * @return a list of PluginInfoFpo objects
	 */
	public final List<PluginInfoFpo> getPluginInfoAll(final Integer groupId, final String channelId, final Integer recordId, final RecordTypeConst table) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupId);
		request.add(KeyConst.CHANNEL_ID, channelId);
		request.add(KeyConst.RecordID, recordId);
		request.addRawObject(KeyConst.TableName, table);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		return response.getRawList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
	}

	/**
	 * Deletes all plugin info associated to this plugin.
	 */
	public final void deletePluginInfo()  {
		// All filters are null, so the request is scoped only by this plugin's name and covers
		// every info row it owns.
		deletePluginInfo(null, null, null, null);
	}

	/**
	 * Deletes all plugin info associated to a record and table name (optional) for the plugin.
	 * 
	 * @param groupId group id
	 * @param channelId channel id
	 * @param recordId record id
	 * @param table optional, a record type like RecordTypeConst.SO
	 */
	public final void deletePluginInfo(final Integer groupId, final String channelId, final Integer recordId, final RecordTypeConst table) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_INFO);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupId);
		request.add(KeyConst.CHANNEL_ID, channelId);
		request.add(KeyConst.RecordID, recordId);
		request.addRawObject(KeyConst.TableName, table);
		
		super.getEveManager().sendAndWait(request);
	}

	// ========================================================================
	// Plugin data
	// This table is for any global properties in a system like the current run sequence number, etc, etc
	// ========================================================================
	/**
	 * Saves plugin data by plugin and key, with an empty group name.
	 * 
	 * @param dataMap a map of a key and value
	 */
	public final void savePluginData(Map<String, String> dataMap) {
		List<PluginDataFpo> dataList = new ArrayList<>();
		for (final Map.Entry<String, String> data : dataMap.entrySet()) {
			// Entries saved here use "" as the group name, not null.
			dataList.add(new PluginDataFpo(this.getModuleName(), "", data.getKey(), data.getValue()));
		}
		
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
		request.addRawList(KeyConst.PLUGIN_DATA, dataList);
		
		super.getEveManager().sendAndWait(request);
	}

	/**
	 * Saves plugin data by plugin, group name, and key. Groups with a null map are skipped.
	 * 
	 * @param dataMap a map of a group name to a map of a key and value
	 */
	public final void savePluginDataByGroup(final Map<String, Map<String, String>> dataMap) {
		List<PluginDataFpo> dataList = new ArrayList<>();
		for (final Map.Entry<String, Map<String, String>> groupEntry : dataMap.entrySet()) {
			final Map<String, String> groupMap = groupEntry.getValue();

			// A group whose inner map is null is skipped and sends no rows. Other groups are still
			// saved.
			if (groupMap == null)
				continue;

			for (final Map.Entry<String, String> data : groupMap.entrySet()) {
				dataList.add(new PluginDataFpo(this.getModuleName(), groupEntry.getKey(), data.getKey(), data.getValue()));
			}
		}
		
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
		request.addRawList(KeyConst.PLUGIN_DATA, dataList);
		
		super.getEveManager().sendAndWait(request);
	}

	/**
	 * Saves plugin data by plugin, group name, and key.
	 * 
	 * @param groupName group name
	 * @param groupDataMap a map of a key and value
	 */
	public final void savePluginDataByGroup(final String groupName, final Map<String, String> groupDataMap) {
		List<PluginDataFpo> dataList = new ArrayList<>();
		for (final Map.Entry<String, String> data : groupDataMap.entrySet()) {
			dataList.add(new PluginDataFpo(this.getModuleName(), groupName, data.getKey(), data.getValue()));
		}
		
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
		request.addRawList(KeyConst.PLUGIN_DATA, dataList);
		
		super.getEveManager().sendAndWait(request);
	}

	/**
	 * Deletes all plugin data by plugin name.
	 */
	public final void deletePluginData() {
		deletePluginData(null, null);
	}

	/**
	 * Deletes plugin data by plugin name and group name.
	 * 
	 * @param groupName a group name
	 */
	public final void deletePluginData(final String groupName) {
		deletePluginData(groupName, null);
	}

	/**
	 * Deletes plugin data by plugin name and keys.
	 * 
	 * @param keyList a set of keys
	 */
	public final void deletePluginData(final Set<String> keyList) {
		deletePluginData(null, keyList);
	}

	/**
	 * Deletes plugin data by plugin name and optional group name and keys.
	 * 
	 * @param groupName optional, a group name
	 * @param keyList optional, a set of keys
	 */
	public final void deletePluginData(final String groupName, final Set<String> keyList) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_DATA);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupName);
		// A null key set leaves the key list out of the request. The request is then scoped only
		// by plugin name and, if given, group name.
		if (keyList != null)
			request.addRawList(KeyConst.PLUGIN_DATA, new ArrayList<>(keyList));
		
		super.getEveManager().sendAndWait(request);
	}

	public final String getPluginData(String key) {
		// A null group is passed here, which differs from the "" group that savePluginData(Map)
		// writes under.
		return getPluginData(null, key);
	}

	public final String getPluginData(final String groupName, final String key) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupName);
		request.add(KeyConst.KEY, key);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		final List<PluginDataFpo> dataList = response.getRawList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
		// Returns null when nothing matches, otherwise the info of the first returned row.
		if (dataList.isEmpty())
			return null;
		return dataList.getFirst().getInfo();
	}

	/**
	 * Gets all plugin data by plugin name and group name and returns a map of all the values by key.
	 * 
	 * @param groupName optional, a group name
	 * @return map a map of a key and value
	 */
	public final Map<String, String> getPluginDataAll(final String groupName) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
		request.add(KeyConst.NAME, getModuleName());
		request.add(KeyConst.GROUP, groupName);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		final List<PluginDataFpo> dataList = response.getRawList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
		final Map<String, Map<String, String>> dataMap = LogicPlugins.getData(dataList);
		// With a group name, the grouped result is expected to hold one group, and only its inner
		// map is returned. With several groups, which one comes first depends on the map returned
		// by LogicPlugins.getData.
		if (dataMap.isEmpty())
			return new HashMap<>();
		return dataMap.values().iterator().next();
	}

	/**
	 * Gets all plugin data by plugin name and returns a map of all the values, grouped by group name and key.
	 * 
	 * @return map a map of a group name, key, and value
	 */
	public final Map<String, Map<String, String>> getPluginDataAll() {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
		request.add(KeyConst.NAME, getModuleName());
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		final List<PluginDataFpo> dataList = response.getRawList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
		return LogicPlugins.getData(dataList);
	}

	// ========================================================================
	// Query related methods ...
	// ========================================================================
	/**
	 * Run and return a Fishbowl Data Export query without parameters.
	 * 
	 * @param query the query that will be run
	 * @return list of rows from the query
	 */
	public final List<QueryRow> runQuery(String query) {
		// A query with no parameters is sent with an empty parameter list, not null.
		return runQuery(query, new ArrayList<Object>());
	}

	/**
	 * Run and return a Fishbowl Data Export query.
	 * 
	 * @param query the query that will be run
	 * @param parameters list of parameters to be applied
	 * @return list of rows from the query
	 */
	public final List<QueryRow> runQuery(String query, List<Object> parameters) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
		request.add(KeyConst.DATA_EXPORT_QUERY, query);
		request.addRawList(KeyConst.DATA_EXPORT_PARAMETERS_LIST, parameters);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		return response.getRawList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
	}

	/**
	 * Run and return a Fishbowl Data Export query.
	 * 
	 * @param query the query that will be run
	 * @param parameters map of parameters to be applied
	 * @return list of rows from the query
	 */
	public final List<QueryRow> runQuery(final String query, final Map<String, Serializable> parameters) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
		request.add(KeyConst.DATA_EXPORT_QUERY, query);
		request.addRawMap(KeyConst.DATA_EXPORT_PARAMETERS_MAP, parameters);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		return response.getRawList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
	}

	// ========================================================================
	// XML request methods ...
	// ========================================================================
	/**
	 * Run an API request, converting the request object to XML.
	 * 
	 * @param requestType request type
	 * @param apiRequest request object
	 * @return response
	 * @param <T> response type
	 * @throws FBException if the XML cannot be built or the request fails
	 */
	@SuppressWarnings("unchecked")
	public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, RequestBase apiRequest) throws FBException {
		try {
			// XML building errors (ExceptionMainFree) are wrapped in FBException. The string
			// overload then does the actual call.
			return (T) runApiRequest(requestType, UtilXML.getXML(apiRequest));
		} catch (ExceptionMainFree e) {
			throw new FBException("XML is not properly configured.", e);
		}
	}

	/**
	 * Run an API XML request.
	 * 
	 * @param requestType request type
	 * @param apiRequest XML string
	 * @return response
	 * @param <T> response type
	 * @throws FBException if the request fails
	 */
	@SuppressWarnings("unchecked")
	public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, String apiRequest) throws FBException {
		EVEvent request = super.getEveManager().createRequest(MethodConst.REQUEST_PROCESSOR_API_CALL);
		request.addRawObject(KeyConst.API_CALL_NAME, requestType);
		request.add(KeyConst.API_REQUEST, apiRequest);
		
		EVEvent response = super.getEveManager().sendAndWait(request);
		// Server-side failures are turned into an FBException that carries the response's
		// "errorMessage" text.
		if (response.isMessageException()) {
			throw new FBException(response.getString("errorMessage"));
		} else {
			MasterResponseImpl masterResponse = response.getRawObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);
			// Only the first response in the master response is returned. The cast to T is
			// unchecked, so a wrong T fails at the caller's assignment, not here.
			return (T) masterResponse.getResponseList().getFirst();
		}
	}

	// ========================================================================
	// Scheduled task methods
	// ========================================================================
	public final FbScheduleFpo updateScheduledTask(FbScheduleFpo fbSchedule) throws FBException {
		EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_SCHEDULE);
		request.addRawObject(KeyConst.SCHEDULE, fbSchedule);
		// An id of zero or less marks a schedule not yet saved. Only then is an initial "Success -
		// Initial Setup" history entry attached, using that unsaved id.
		if (fbSchedule.getId() <= 0) {
			FbScheduleHistoryFpo firstHistory = new FbScheduleHistoryFpo(fbSchedule.getId(), new Date(), "Success - Initial Setup");
			request.addRawObject(KeyConst.SCHEDULE_HISTORY, firstHistory);
		}

		EVEvent response = super.getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			throw new FBException(response.getString("errorMessage"));
		}

		// The schedule is returned as the server gives it back, so callers should use this object
		// (with its assigned id) rather than the one they passed in.
		return response.getRawObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
	}

	public final FbScheduleFpo getScheduledTask(String scheduleName) throws FBException {
		EVEvent request = super.getEveManager().createRequest(MethodConst.GET_SCHEDULE_DETAILS);
		request.add(KeyConst.SCHEDULE_NAME, scheduleName);

		EVEvent response = super.getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			throw new FBException(response.getString("errorMessage"));
		}

		return response.getRawObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
	}

	public final boolean deleteScheduledTask(String scheduleName) {
		EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_SCHEDULE);
		request.add(KeyConst.SCHEDULE_NAME, scheduleName);

		EVEvent response = super.getEveManager().sendAndWait(request);
		// Failure is reported as false rather than thrown, unlike the other schedule methods.
		return !response.isMessageException();
	}
	
	public final void runScheduledTask(String scheduleName) throws FBException {
		EVEvent request = super.getEveManager().createRequest(MethodConst.RUN_FBSCHEDULE);
		request.add(KeyConst.SCHEDULE_NAME, scheduleName);

		EVEvent response = super.getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			throw new FBException(response.getString("errorMessage"));
		}
	}

	/**
	 * This only builds the object; nothing is sent. Pass it to updateScheduledTask to save it.
	 */
	public final FbScheduleFpo createSchedule(String name, String description, Class javaClass, String email, String cronString) {
		FbScheduleFpo schedule = new FbScheduleFpo();
		
		schedule.setJavaClass(javaClass.getName());
		schedule.setName(name);
		schedule.setDescription(description);
		
		// A null email is stored as "" so the schedule never carries a null email.
		if (email == null) {
			email = "";
		}
		schedule.setEmail(email);
		// The next run date is worked out from the cron string when the schedule is built, so a
		// later change to the cron string alone will not move this date.
		schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
		schedule.setCronString(cronString);
		schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
		schedule.setActive(Boolean.TRUE);
		
		return schedule;
	}
	
	// ========================================================================
	// Other methods ...
	// ========================================================================
	/**
	 * Validates the features from the current feature field that was set. If no field is set,
	 * then this always returns true. Otherwise, this returns true/false based on the results of
	 * the feature field check.
	 * 
	 * @return true if valid
	 */
	public final boolean validateLicense() {
		// With no verification field set, every license is accepted.
		if (Util.isEmpty(licenseVerificationField)) {
			return true;
		}

		return LicenseUtil.featureCheck(licenseVerificationField);
	}

	/**
	 * Check a license feature related to this plugin.
	 * 
	 * @param sugarField the feature/field name
	 * @return null if the field is empty, "1" for a trial license, otherwise the response
	 *         from the feature data service
	 */
	public final String checkFeature(String sugarField) {
		if (Util.isEmpty(sugarField)) {
			return null;
		}

		Keys keyInfo = Keys.getInstance();
		// A trial registration skips the remote lookup and always reports "1".
		if ("TRIAL".equals(keyInfo.getRegisteredName())) {
			return "1";
		}

		final Map<String, String> params = new HashMap<>();
		// The license key and field go out as request parameters "l" and "f" to the feature data
		// service URL.
		params.put("l", keyInfo.getLicenseKey());
		params.put("f", sugarField);
		return Util.getResponseFromUrl(URLConst.FB_FEATURE_DATA.getUrl(), params);
	}

	public final PluginLicenseData getPluginLicenseData(String pluginName) {
		if (Util.isEmpty(pluginName)) {
			return null;
		}
		
		Keys keyInfo = Keys.getInstance();
		// A trial registration gets a local result of quantity 1 with custom data "{}", and no
		// network call is made.
		if ("TRIAL".equals(keyInfo.getRegisteredName())) {
			PluginLicenseData pluginLicenseData = new PluginLicenseData();
			pluginLicenseData.setQuantity(1);
			pluginLicenseData.setPluginName(pluginName);
			pluginLicenseData.setCustomData("{}");
			return pluginLicenseData;
		}
		
		final Map<String, String> params = new HashMap<>();
		params.put("licenseKey", keyInfo.getLicenseKey());
		params.put("pluginName", pluginName);
		String json = Util.getResponseFromUrl(URLConst.FB_PLUGIN_DATA.getUrl(), params);
		
		try {
			// Parse failures are logged with the raw response and return null, so callers must
			// handle null both here and for an empty plugin name.
			return new Gson().fromJson(json, PluginLicenseData.class);
		} catch (Exception e) {
			FBLogger.error("Could not parse plugin license data: " + json, e);
			return null;
		}
	}

	/**
	 * Validates and returns whether the Fishbowl account is in contract.
	 * 
	 * @return if true then the Fishbowl account is in contract
	 */
	public final boolean inContract() {
		// This asks the license server on every call. No result is cached in this class.
		return LicenseUtil.getLicenseContractResponseFromServer().inContract();
	}

	// Empty by default; subclasses may override
	public void uninstall() {
	}
	
	public void setExternalAccessToken(String accessToken) {
		// The token goes through Encryptor before savePluginProperties, so both the server copy
		// and the namespaced system property hold the encrypted form, never the raw token.
		this.savePluginProperties(Collections.singletonMap(EXTERNAL_ACCESS_TOKEN, Encryptor.getInstance().encrypt(accessToken)));
	}
	
	public void deleteExternalAccessToken() {
		// Only the keys of this map matter to deletePluginProperties; the empty value is a
		// placeholder, and the system property is cleared locally after the server call.
		this.deletePluginProperties(Collections.singletonMap(EXTERNAL_ACCESS_TOKEN, ""));
	}
}
