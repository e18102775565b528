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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;

/**
 * Simple plugin module that abstracts the api to be more useful for third party develoers.
 * Plugins should extend this module rather than the base ModuleImpl module.
 */
@SuppressWarnings("unused")
public abstract class FishbowlPlugin extends ClientModuleImpl implements FBPlugin {

    /**
     * Variable used to determine the location of the plugin in the menu.
     */
    private int menuListLocation = 1000;

    /**
     * Variable containing the filepath of the icon to show in the menu.
     */
    private String iconClassPath = "/module/plugin48.png";

    /**
     * The list of accessrights the plugin can check.
     */
    private List<String> accessRightList = new ArrayList<>();

    /**
     * Variable to track the name of the module.
     */
    private String  moduleName = "My Plugin";

    /**
     * The toolbar to display when shown.
     */
    private JToolBar mainToolBar;

    /**
     * Flag on whether or not the plugin has options.
     */
    private boolean hasModuleOptions;

    /**
     * Field to use to check if license is valid.
     */
    private String licenseVerificationField;


    /**
     * Returns the access rights of the plugin, always starting with the plugin's View right.
     * @return
     *      A copy of the access right list.
     */
    public final List<String> getAccessRights() {
        // The View right is inserted lazily at index 0 on the first call, so it always comes
        // first. The list keeps it afterwards. If the module name changes later, a second View
        // right under the new name is added and the old one stays.
        if (!accessRightList.contains(getModuleName() + "-View")) {
            accessRightList.add(0, getModuleName() + "-View");
        }
        // A copy is returned, so callers cannot add or remove rights behind addAccessRight.
        return new ArrayList<>(accessRightList);
    }

    /**
     * Checks an access right, prefixing it with the plugin name if needed.
     * @param accessRightName
     *      The access right to check.
     * @return
     *      True if the current user has the access right.
     */
    @Override
    public final boolean hasAccess(String accessRightName) {
        // Only names that do not already start with the module name are prefixed. For example,
        // "Edit" becomes "My Plugin-Edit", while "My Plugin-Edit" and "My PluginX" are left as
        // they are. A null name throws NullPointerException.
        if (!accessRightName.startsWith(getModuleName())) {
            accessRightName = getModuleName() + "-" + accessRightName;
        }
        return AccessRights.hasAccess(accessRightName);
    }


    public final void addAccessRight(String accessRightName) {
        // The same prefix rule as hasAccess, so a right registered here matches the name that
        // hasAccess checks. Duplicates are not filtered out.
        if (!accessRightName.startsWith(getModuleName())) {
            accessRightName = getModuleName() + "-" + accessRightName;
        }
        accessRightList.add(accessRightName);
    }

    @Override
    public final JToolBar getToolBar() {
        // Null until setMainToolBar is called.
        return mainToolBar;
    }

    public final void setMainToolBar(JToolBar mainToolBar) {
        this.mainToolBar = mainToolBar;
    }

    @Override
    public final String getModuleIconClassPath() {
        // Defaults to "/module/plugin48.png", resolved as a classpath resource path.
        return iconClassPath;
    }

    public final void setIconClassPath(String iconClassPath) {
        this.iconClassPath = iconClassPath;
    }

    /**
     * Plugins do not handle events here.
     * @param event
     *      The event sent to the plugin module.
     * @return boolean
     *      Always false.
     */
    @Override
    public final boolean handleEvent(EVEvent event) {
        // Final and always false, so plugin subclasses cannot take part in event dispatch through
        // this method.
        return false;
    }

    /**
     * Returns the name of the plugin.
     * @return String
     *      The name of the plugin.
     */
    public final String getPluginName() {
        // Alias of getModuleName. Both read the same field.
        return getModuleName();
    }

    /**
     * Returns the name of the plugin. Used for parent class convience.
     * Plugin name is the same as module name, they should not be treated differently.
     * @return
     *      The name of the plugin.
     */
    @Override
    public final String getModuleName() {
        return moduleName;
    }

    /**
     * Sets the name of the plugin module.
     */
    public final void setModuleName(String moduleName) {
        // The module name is the prefix or owner for access rights, system properties, plugin data
        // and plugin info. Renaming after anything has been stored makes the earlier entries
        // unreachable through these helpers.
        this.moduleName = moduleName;
    }


    /**
     * Gets the location in the menu where the plugin will show up.
     * @return int
     */
    @Override
    public final int getMenuItemPreferredLocation() {
        // Defaults to 1000. Lower numbers appear higher in the menu.
        return menuListLocation;
    }

    /**
     * Used to set the preferred location of the menu item.
     * @param menuListLocation
     *      An integer (lower number is higher in menu).
     */
    public final void setMenuListLocation(int menuListLocation) {
        this.menuListLocation = menuListLocation;
    }

    /**
     * This returns the EVE manager. Restrict for plugins.
     *
     * @return null. Do not want to return EVEManager.
     */
    @Override
    public final EVEManager getEveManager() {
        // This override hides the manager from plugin subclasses. Every helper in this class must
        // call super.getEveManager(). Calling getEveManager() here would yield null.
        return null;
    }

    /**
     * Sets the evemanager. This pattern is used by the client api.
     * @param eveManager
     */
    @Override
    public final void setEveManager(EVEManager eveManager) {
        // Final, so subclasses cannot intercept the manager as it is handed in. It is stored by
        // the parent class.
        super.setEveManager(eveManager);
    }

    /**
     * This method returns the flag value to denote if the plugin has options.
     * @return boolean
     */
    @Override
    public final boolean hasOptions() {
        // False unless setHasModuleOptions(true) was called.
        return hasModuleOptions;
    }

    /**
     * This methods needs to be called in order to set the flag if the plugin has options.
     * @param hasModuleOptions
     */
    public final void setHasModuleOptions(boolean hasModuleOptions) {
        this.hasModuleOptions = hasModuleOptions;
    }

    /**
     * Sets the license field used to verify the plugin.
     * @param licenseVerificationField
     *      The field to use to verify if a plugin is available. If empty, the license is always treated as valid.
     */
    public final void setLicenseVerificationField(String licenseVerificationField) {
        this.licenseVerificationField = licenseVerificationField;
    }

    /**
     * Get the username of the current user.
     * Helper method.
     * @return
     *      The username.
     */
    public final String getUsername() {
        // Goes through super because this class's own getEveManager() returns null.
        return super.getEveManager().getUserCredentials().getUsername();
    }

    public final int getUserId() {
        return super.getEveManager().getUserCredentials().getUserID();
    }

    /**
     * Easy method to get plugin property from sytem properties.
     * @param key
     *      The key to get.
     * @return
     *      The system property value.
     */
    public final String getPluginProperty(String key) {
        // Reads the JVM-wide property "<moduleName>-<key>", for example "My Plugin-apiUrl".
        // Returns null when the property is unset.
        return System.getProperty(getModuleName() + "-" + key);
    }
    
    /**
     * Save plugin properties.
     * @param propertyMap
     *      The properties to persist.
     */
    public final void savePluginProperties(Map<String, String> propertyMap) {
        // The server request is sent first. The local system properties below are only updated
        // after sendAndWait returns.
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_PROPERTIES);
        request.add(KeyConst.NAME, getModuleName());
        request.addMap(KeyConst.PROPERTY_MAP, propertyMap);
        super.getEveManager().sendAndWait(request);
        
        // update system properties
        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            String propertyName = getModuleName() + "-" + property.getKey();
            String value = property.getValue();
            // An empty or null value clears the property instead of storing an empty string, so
            // getPluginProperty returns null for it.
            if (Util.isEmpty(value)) {
                System.clearProperty(propertyName);
            } else {
                System.setProperty(propertyName, value);
            }
        }
    }
    
    /**
     * Delete plugin properties.
     * @param propertyMap
     *      The properties to delete.
     */
    public final void deletePluginProperties(Map<String, String> propertyMap) {
        // The whole map is sent to the server. The local clearing below uses only the keys and
        // ignores the values.
        EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_PROPERTIES);
        request.add(KeyConst.NAME, getModuleName());
        request.addMap(KeyConst.PROPERTY_MAP, propertyMap);
        super.getEveManager().sendAndWait(request);
        
        // update system properties
        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            String propertyName = getModuleName() + "-" + property.getKey();
            System.clearProperty(propertyName);
        }
    }
    
    /**
     * Save plugin info.
     * @param groupId
     *      The group identifier.
     * @param channelId
     *      The identifier of the channel to associate with the data.
     * @param recordId
     *      The identifier of the recordType to associate with the data.
     * @param table
     *      The type of record to associate with the data.
     * @param info
     *      The json to store that is associated with the record.
     */
    public final void savePluginInfo(int groupId, String channelId, int recordId, RecordTypeConst table, JsonNode info) {
        // The single record is wrapped in an immutable one-element list and tagged with this
        // plugin's name as owner. The table is stored by its table name.
        List<PluginInfoFpo> infoList = Collections.singletonList(new PluginInfoFpo(table.getTableName(), recordId, groupId, channelId, info, getModuleName()));
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
        request.addList(KeyConst.PLUGIN_DATA, infoList);
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Save plugin info.
     * @param dataList
     *      The plugin info to store.
     */
    public final void savePluginInfo(List<PluginInfoFpo> dataList) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
        request.addList(KeyConst.PLUGIN_DATA, dataList);
        super.getEveManager().sendAndWait(request);
    }

    /**
     * Get Plugin Info for a specific group, channel, and record type.
     * @param groupId
     *      The group identifier.
     * @param channelId
     *      The identifier of the channel to associate with the data.
     * @param recordId
     *      The identifier of the recordType to associate with the data.
     * @param table
     *      The type of record to associate with the data.
     * @return
     *      The plugin info corresponding to the plugin and properties, or null if none was found.
     */
    public final PluginInfoFpo getPluginInfo(int groupId, String channelId, int recordId, RecordTypeConst table) {
        // Uses primitive ids, so a group and record id are always sent. getPluginInfoAll takes
        // boxed types so callers can pass null.
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupId);
        request.add(KeyConst.CHANNEL_ID, channelId);
        request.add(KeyConst.RecordID, recordId);
        request.addObject(KeyConst.TableName, table);
        EVEvent response = super.getEveManager().sendAndWait(request);
        List<PluginInfoFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
        // Only the first match is returned. Any further matches are ignored.
        if (dataList.isEmpty()) {
            return null;
        }
        return dataList.get(0);
    }
    
    /**
     * Returns plugin info for all groups, channels, or record types.
     * @param groupId
     *      The group identifier.
     * @param channelId
     *      The identifier of the channel to associate with the data.
     * @param recordId
     *      The identifier of the recordType to associate with the data.
     * @param table
     *      The type of record to associate with the data.
     * @return
     *      A list of all plugin info for the plugin that matches the given properties.
     */
    public final List<PluginInfoFpo> getPluginInfoAll(Integer groupId, String channelId, Integer recordId, RecordTypeConst table) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupId);
        request.add(KeyConst.CHANNEL_ID, channelId);
        request.add(KeyConst.RecordID, recordId);
        request.addObject(KeyConst.TableName, table);
        EVEvent response = super.getEveManager().sendAndWait(request);
        return response.getList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
    }
    
    /**
     * Delete plugin info for a specific group, channel, and recordType.
     * @param groupId
     *      The group identifier.
     * @param channelId
     *      The identifier of the channel to associate with the data.
     * @param recordId
     *      The identifier of the recordType to associate with the data.
     * @param table
     *      The type of record to associate with the data.
     */
    public final void deletePluginInfo(Integer groupId, String channelId, Integer recordId, RecordTypeConst table) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_INFO);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupId);
        request.add(KeyConst.CHANNEL_ID, channelId);
        request.add(KeyConst.RecordID, recordId);
        request.addObject(KeyConst.TableName, table);
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Save plugin data.
     * @param dataMap
     *      The data to persist.
     */
    public final void savePluginData(Map<String, String> dataMap) {
        // Ungrouped data is saved under the group "". Note that getPluginData(key) queries with a
        // null group, not "".
        List<PluginDataFpo> dataList = new ArrayList<>();
        for (Map.Entry<String, String> data : dataMap.entrySet()) {
            dataList.add(new PluginDataFpo(getModuleName(), "", data.getKey(), data.getValue()));
        }
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        request.addList(KeyConst.PLUGIN_DATA, dataList);
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Save plugin data.
     * @param dataMap
     *      The data to persist, organized by group.
     */
    public final void savePluginDataByGroup(Map<String, Map<String, String>> dataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> groupEntry : dataMap.entrySet()) {
            Map<String, String> groupMap = groupEntry.getValue();
            // Groups mapped to null are skipped. An empty outer map still sends a save request
            // with an empty list.
            if (groupMap == null) {
                continue;
            }
            for (Map.Entry<String, String> data : groupMap.entrySet()) {
                dataList.add(new PluginDataFpo(getModuleName(), groupEntry.getKey(), data.getKey(), data.getValue()));
            }
        }
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        request.addList(KeyConst.PLUGIN_DATA, dataList);
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Save plugin data.
     * @param groupName
     *      The name of the group to save the data to.
     * @param groupDataMap
     *      The data to persist for the specificed group.
     */
    public final void savePluginDataByGroup(String groupName, Map<String, String> groupDataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();
        for (Map.Entry<String, String> data : groupDataMap.entrySet()) {
            dataList.add(new PluginDataFpo(getModuleName(), groupName, data.getKey(), data.getValue()));
        }
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        request.addList(KeyConst.PLUGIN_DATA, dataList);
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Delete plugin data. Removes all associated with the plugin.
     */
    public final void deletePluginData() {
        // Passes null for both group and keys, so neither narrows the delete.
        deletePluginData(null, null);
    }
    
    /**
     * Delete plugin data.
     * @param groupName
     *      The group of data to delete.
     */
    public final void deletePluginData(String groupName) {
        deletePluginData(groupName, null);
    }
    
    /**
     * Delete plugin data.
     * @param keyList
     *      List of keys to delete.
     */
    public final void deletePluginData(Set<String> keyList) {
        deletePluginData(null, keyList);
    }
    
    /**
     * Delete plugin data.
     * @param groupName
     *      The group of data to delete.
     * @param keyList
     *      List of keys to delete.
     */
    public final void deletePluginData(String groupName, Set<String> keyList) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_PLUGIN_DATA);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupName);
        // A null key set adds no key list to the request. An empty set sends an empty list, which
        // is not the same request.
        if (keyList != null) {
            // Copied into a list because addList takes a List, not a Set.
            request.addList(KeyConst.PLUGIN_DATA, new ArrayList<>(keyList));
        }
        super.getEveManager().sendAndWait(request);
    }
    
    /**
     * Gets plugin data for the specified key, with no group given.
     * @param key
     *      The key to get the data for.
     * @return
     *      The first data found for the specified key, or null if none was found.
     */
    public final String getPluginData(String key) {
        return getPluginData(null, key);
    }
    
    /**
     * Gets plugin data for specified group and key.
     * @param groupName
     *      The name of the group to get the data for.
     * @param key
     *      The key to get the data for.
     * @return
     *      The data for the specified key in the specified group, or null if none was found.
     */
    public final String getPluginData(String groupName, String key) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupName);
        request.add(KeyConst.KEY, key);
        EVEvent response =  super.getEveManager().sendAndWait(request);
        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        if (dataList.isEmpty()) {
            return null;
        }
        // Returns the info of the first entry only, even if several match.
        return dataList.get(0).getInfo();
    }
    
    /**
     * Get plugin data for a specified group.
     * @param groupName
     *      The name of the group to get the data for.
     * @return
     *      All data for the specified group as a map of key, value pairs.
     */
    public final Map<String, String> getPluginDataAll(String groupName) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        request.add(KeyConst.NAME, getModuleName());
        request.add(KeyConst.GROUP, groupName);
        EVEvent response =  super.getEveManager().sendAndWait(request);
        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        // The response rows are grouped by group name. Only the first group's map is returned. An
        // empty result yields a new, mutable HashMap rather than null.
        Map<String, Map<String, String>> dataMap = LogicPlugins.getData(dataList);
        if (dataMap.isEmpty()) {
            return new HashMap<>();
        }
        return dataMap.values().iterator().next();
    }
    
    /**
     * Get plugin data for all groups.
     * @return
     *      All data for the plugin as a map of group, key, value pairs.
     */
    public final Map<String, Map<String, String>> getPluginDataAll() {
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        request.add(KeyConst.NAME, getModuleName());
        EVEvent response =  super.getEveManager().sendAndWait(request);
        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        return LogicPlugins.getData(dataList);
    }


    /**
     * Allows a plugin to run a query in the Fishbowl database and get the results.
     * @param query
     *      The query to run.
     * @return
     *      The results of the query as a List of QueryRow objects.
     */
    public final List<QueryRow> runQuery(String query) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
        request.add(KeyConst.DATA_EXPORT_QUERY, query);
        EVEvent response = super.getEveManager().sendAndWait(request);
        return response.getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
    }

    /**
     * Allows a plugin to run a request object, rather than a string.
     * @param requestType
     *      The type of Api call to make.
     * @param apiRequest
     *      The request object. This object will be converted to an XML string.
     * @return
     *      The typecasted object corresponding to the string, based off of the ApiCallType
     * @throws FBException On Exception
     */
    @SuppressWarnings("unchecked")
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, RequestBase apiRequest) throws FBException {
        try {
            // Any XML serialization failure is rethrown as FBException, so callers handle a single
            // exception type.
            return runApiRequest(requestType, UtilXML.getXML(apiRequest));
        } catch (ExceptionMainFree e) {
            throw new FBException("XML is not properly configured.", e);
        }
    }

    /**
     * Allows a plugin to run a request given as a string.
     * @param requestType
     *      The type of Api call to make.
     * @param apiRequest
     *      The request as a string.
     * @return
     *      The first response object from the request.
     * @throws FBException On exception
     */
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, String apiRequest) throws FBException {
        EVEvent request = super.getEveManager().createRequest(MethodConst.REQUEST_PROCESSOR_API_CALL);
        request.addObject(KeyConst.API_CALL_NAME, requestType);
        request.add(KeyConst.API_REQUEST, apiRequest);
        EVEvent response = super.getEveManager().sendAndWait(request);
        // The error is checked before the response object is read, so a failed call never reaches
        // the cast below.
        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }
        MasterResponseImpl masterResponse = (MasterResponseImpl) response.getObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);
        // Only the first response in the list is returned. An empty list throws
        // IndexOutOfBoundsException. The cast to T is unchecked, so a wrong T surfaces as a
        // ClassCastException where the caller assigns the result.
        return (T) masterResponse.getResponseList().get(0);
    }

    /**
     * Plugins have access to the Fishbowl scheduler.
     *  This method will create or edit the task and set the scheduler as needed.
     * @param fbSchedule
     *      Object containing requisite information to create or update schedule object.
     * @return
     *      The schedule object that was created/updated by this method call.
     * @throws FBException
     *      An exception occured on update.
     */
    public final FbScheduleFpo updateScheduledTask(FbScheduleFpo fbSchedule) throws FBException {
        EVEvent request = super.getEveManager().createRequest(MethodConst.SAVE_SCHEDULE);
        request.addObject(KeyConst.SCHEDULE, fbSchedule);
        // If it has no id, we are creating an inital entry.
        // Add in an initial scheduler task history
        if (fbSchedule.getId() <= 0) {
            // The history entry carries the schedule's current id (zero or negative), since no id
            // exists yet.
            FbScheduleHistoryFpo firstHistory = new FbScheduleHistoryFpo(fbSchedule.getId(), new Date(), "Success - Initial Setup");
            request.addObject(KeyConst.SCHEDULE_HISTORY, firstHistory);
        }
        EVEvent response = super.getEveManager().sendAndWait(request);
        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }
        // The schedule returned by the server is handed back, not the argument. Use it for any
        // later update so the assigned id is kept.
        return (FbScheduleFpo) response.getObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
    }

    /**
     * Get a scheduled task.
     * @param scheduleName
     *      The name of the task to get.
     * @return
     *      The task matching that name.
     * @throws FBException On exception.
     */
    public final FbScheduleFpo getScheduledTask(String scheduleName) throws FBException {
        EVEvent request = super.getEveManager().createRequest(MethodConst.GET_SCHEDULE_DETAILS);
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);
        EVEvent response = super.getEveManager().sendAndWait(request);
        if(response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }
        return (FbScheduleFpo) response.getObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
    }

    /**
     * Removes the scheduled task.
     * @param scheduleName
     *      Name of the task to remove.
     * @return
     *      True if deleted successfully, no exceptions were encountered.
     */
    public final boolean deleteScheduledTask(String scheduleName) {
        EVEvent request = super.getEveManager().createRequest(MethodConst.DELETE_SCHEDULE);
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);
        EVEvent response = super.getEveManager().sendAndWait(request);
        // Unlike the other schedule helpers, a failure here is reported as false instead of an
        // FBException.
        return !response.isMessageException();
    }

    /**
     * Allows the user to forcefully run a scheduleed task on demand.
     * @param scheduleName
     *      Name of the scheduled task to run.
     * @throws FBException
     *      On Exception.
     */
    public final void runScheduledTask(String scheduleName) throws FBException {
        EVEvent request = super.getEveManager().createRequest(MethodConst.RUN_FBSCHEDULE);
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);
        EVEvent response = super.getEveManager().sendAndWait(request);
        if(response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }
    }

    /**
     * Creates a standard object, used to help update the scheduler.
     * @param name
     *      The name of the schedule.
     * @param description
     *      The description of the schedule.
     * @param javaClass
     *      The java class of the schedule.
     * @param email
     *      The email to send errors to, if applicable.
     * @param cronString
     *      The cron string of the schedule.
     * @return
     *      FbScheduleFpo
     */
    public final FbScheduleFpo createSchedule(String name, String description, Class javaClass, String email, String cronString) {
        FbScheduleFpo schedule = new FbScheduleFpo();
        // Stores the binary class name (nested classes use '$'). A null javaClass throws
        // NullPointerException.
        schedule.setJavaClass(javaClass.getName());
        schedule.setName(name);
        schedule.setDescription(description);
        // A null email is stored as "" so the schedule never carries a null email.
        if (email == null) {
            email = "";
        }
        schedule.setEmail(email);
        // The next run date is computed from the cron string before the string itself is stored.
        // New schedules are always created active and of type JAVA_CLASS.
        schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
        schedule.setCronString(cronString);
        schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
        schedule.setActive(Boolean.TRUE);
        return schedule;
    }
    
    /**
     * This validates that the plugin is allowed to be used.
     * @return
     *      Boolean. True means the license is valid.
     */
    public final boolean validateLicense() {
        // No verification field means no check, so the license counts as valid.
        if (Util.isEmpty(licenseVerificationField)) {
            return true;
        }
        Keys keyInfo = Keys.getInstance();
        // A registered name of "TRIAL" skips the server check and always passes.
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            return true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", licenseVerificationField);
        String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params);
        // Any response other than "true" (case-insensitive), including null, counts as invalid.
        return Boolean.parseBoolean(result);
    }
    
    /**
     * Returns the value of the given feature.
     * @param sugarField
     *      The feature to get the value of.
     * @return
     *      Returns the value of the sugarField. Null indicates no value.
     */
    public final String checkFeature(String sugarField) {
        // An empty feature name returns null without contacting the server.
        if (Util.isEmpty(sugarField)) {
            return null;
        }
        Keys keyInfo = Keys.getInstance();
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            // Trial registrations always get "1" without a server call.
            return "1";
        }
        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", sugarField);
        // The raw server response is returned unparsed. Null means no value.
        return Util.getResponseFromUrl(URLConst.FB_FEATURE_DATA.getUrl(), params);
    }
    
    /**
     * Checks whether the current customer is active.
     * @return
     *      Boolean. True means the customer has an active contract.
     */
    public final boolean inContract() {
        return LicenseUtil.inContract();
    }

    /**
     * Left empty by default and, unlike most members, not final, so plugins can override it to
     * clean up on removal.
     */
    public void uninstall() {
    }

}
