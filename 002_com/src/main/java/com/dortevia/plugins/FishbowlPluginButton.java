/*
 * Gives client-side plugin buttons one base class for talking to the server, reading the current
 * record and checking licences. Most methods build a request event through the client module's EVE
 * manager, add keys, block on sendAndWait and read the reply event. The plugin name, module name,
 * client module and licence field are set from outside and shared by every call; the client module
 * must be set before any method that reaches the server or the open record. The plugin name scopes
 * access rights, JVM system properties and stored plugin data to this plugin.
 */
package com.dortevia.plugins;

import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicPlugins;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.plugins.PluginDataFpo;
import com.dortevia.fbdata.plugins.PluginInfoFpo;
import com.dortevia.fbdata.setup.FbScheduleFpo;
import com.dortevia.fbdata.setup.FbScheduleHistoryFpo;
import com.dortevia.fbo.impl.ApiCallType;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.fbo.impl.message.response.MasterResponseImpl;
import com.dortevia.fbo.message.request.RequestBase;
import com.dortevia.fbo.message.response.ResponseBase;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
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

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public abstract class FishbowlPluginButton extends FBButton implements FBPlugin {

    /**
     * Source of the open record's id and of the EVE manager used for every request; until set,
     * methods that call getClientModule() fail on a null reference.
     */
    private ClientModuleImpl clientModule;
    /**
     * Feature name sent with the licence check; when Util.isEmpty reports it empty,
     * validateLicense skips the check and returns true.
     */
    private String licenseVerificationField;
    private String moduleName;
    /**
     * Prefix for access right names and system property names, and the owner name attached to
     * plugin data, plugin info and the requests that read or delete them.
     */
    private String pluginName;


    public final void setClientModule(final ClientModuleImpl clientModuleImpl) {
        clientModule = clientModuleImpl;
    }

    private ClientModuleImpl getClientModule() {
        return clientModule;
    }

    public final void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public final String getPluginName() {
        return pluginName;
    }

    @Override
    public final List<String> getAccessRights() {
        return new ArrayList<>();
    }

    @Override
    public final void addAccessRight(String accessRight) {
        //NO OP
    }

    public final void registerCtrlKeyEvent(AbstractButton button, int event) {
        ButtonAction.registerCtrlKeyEvent(button, event);
    }

    public final void registerKeyEvent(AbstractButton button, int event) {
        ButtonAction.registerKeyEvent(button, event);
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Returns -1 as a sentinel after showing an error dialog when the client module reports the
     * record cannot be saved yet, so callers must test for -1 before using the id.
     */
    public final int getObjectId() {
        if (!getClientModule().checkForSave()) {
            UtilGui.showMessageDialog("You must save before running this function.",
                    "Save Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        else {
            return getClientModule().getObjectId();
        }
    }


    /**
     * Reloads the open record into the client module; a -1 from getObjectId means the user already
     * saw the save error, so nothing is loaded.
     */
    public final void reloadObject() {
        int objectId = getObjectId();
        if (objectId == -1) {
            return;
        }
        getClientModule().loadData(objectId);
    }

    public final void setLicenseVerificationField(String licenseVerificationField) {
        this.licenseVerificationField= licenseVerificationField;
    }

    /**
     * Names are scoped per plugin: with plugin name "Ship" and "Edit" the check uses "Ship-Edit",
     * while "Ship-Edit" is passed through unchanged. The test is only a prefix match, so
     * "ShipAdmin" also stays as given.
     */
    public final boolean hasAccess(String accessRightName) {
        if (!accessRightName.startsWith(getPluginName())) {
            accessRightName = getPluginName() + "-" + accessRightName;
        }
        return AccessRights.hasAccess(accessRightName);
    }

    public final String  getUsername() {
        return getClientModule().getEveManager().getUserCredentials().getUsername();
    }

    public final int getUserId() {
        return getClientModule().getEveManager().getUserCredentials().getUserID();
    }

    /**
     * Both cache helpers ignore this plugin's state and only forward to the CacheListType, with T
     * inferred from the caller's assignment.
     */
    public final <T extends FBData> List<T> getCacheList(CacheListType typeList) {
        return typeList.getList();
    }

    public final <T extends FBData> T getCacheItem(CacheListType listType, int itemId) {
        return listType.getFbData(itemId);
    }

    /**
     * Reads the copy kept in JVM system properties under "pluginName-key", which
     * savePluginProperties writes after a save, so no server round trip is made.
     */
    public final String getPluginProperty(String key) {
        return System.getProperty (getPluginName() + "-" + key);
    }

    /**
     * Saves the map on the server first, then mirrors each entry into system properties so
     * getPluginProperty sees the new values at once.
     */
    public final void savePluginProperties(Map<String, String> propertyMap) {

        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_PROPERTIES);
        event.add(KeyConst.NAME, getPluginName());
        event.addMap(KeyConst.PROPERTY_MAP, propertyMap);
        getClientModule().getEveManager().sendAndWait(event);

        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            String propertyName = getPluginName() + "-" + property.getKey();
            String value = property.getValue();
            // An empty value removes the local property rather than storing it, so
            // getPluginProperty then returns null for that key.
            if (Util.isEmpty(value)) {
                System.clearProperty(propertyName);
            }
            else {
                System.setProperty (propertyName, value);
            }
        }
    }

    /**
     * Wraps one info record, tagged with the table name and this plugin's name, in a one-element
     * list and sends it with the same request used by the list overload.
     */
    public final void savePluginInfo(int groupId, String channelId, int recordId, RecordTypeConst table, JsonNode info) {
        List<PluginInfoFpo> infoList = Collections.singletonList(new PluginInfoFpo(table.getTableName(), recordId, groupId, channelId, info, getPluginName()));
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
        event.addList(KeyConst.PLUGIN_DATA, infoList);
        getClientModule().getEveManager().sendAndWait(event);
    }

    /**
     * Sends the caller's list as given; unlike the other overload, the plugin name is not added
     * here, so each PluginInfoFpo must already carry it.
     */
    public final void savePluginInfo(List<PluginInfoFpo> dataList) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_INFO);
        event.addList(KeyConst.PLUGIN_DATA, dataList);
        getClientModule().getEveManager().sendAndWait(event);
    }

    /**
     * Returns only the first matching record, or null when the reply list is empty.
     */
    public final PluginInfoFpo getPluginInfo(int groupId, String channelId, int recordId, RecordTypeConst table) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupId);
        event.add(KeyConst.CHANNEL_ID, channelId);
        event.add(KeyConst.RecordID, recordId);
        event.addObject(KeyConst.TableName, table);
        event = getClientModule().getEveManager().sendAndWait(event);
        List<PluginInfoFpo> dataList = event.getList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
        if (dataList.isEmpty()) {
            return null;
        }
        else {
            return dataList.get(0);
        }
    }

    /**
     * Same request as getPluginInfo but returns the whole reply list; the boxed Integer parameters
     * allow null to be put on the request.
     */
    public final List<PluginInfoFpo> getPluginInfoAll(Integer groupId, String channelId, Integer recordId, RecordTypeConst table) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_PLUGIN_INFO);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupId);
        event.add(KeyConst.CHANNEL_ID, channelId);
        event.add(KeyConst.RecordID, recordId);
        event.addObject(KeyConst.TableName, table);
        event = getClientModule().getEveManager().sendAndWait(event);
        return event.getList(KeyConst.PLUGIN_DATA, PluginInfoFpo.class);
    }


    public final void deletePluginInfo(Integer groupId, String channelId, Integer recordId, RecordTypeConst table) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.DELETE_PLUGIN_INFO);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupId);
        event.add(KeyConst.CHANNEL_ID, channelId);
        event.add(KeyConst.RecordID, recordId);
        event.addObject(KeyConst.TableName, table);
        getClientModule().getEveManager().sendAndWait(event);
    }

    /**
     * Every entry is stored under an empty group name with this plugin's name, all in a single
     * request.
     */
    public final void savePluginData(Map<String, String> dataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();
        for (Map.Entry<String, String> data : dataMap.entrySet()) {
            dataList.add(new PluginDataFpo(getPluginName(), "", data.getKey(), data.getValue()));
        }
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        event.addList(KeyConst.PLUGIN_DATA, dataList);
        getClientModule().getEveManager().sendAndWait(event);
    }

    /**
     * Flattens group name to key to value into one list: {"a":{"x":"1","y":"2"},"b":null} gives
     * two rows in group "a", and group "b" is skipped because its map is null.
     */
    public final void savePluginDataByGroup(Map<String, Map<String, String>> dataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();
        Map<String, String> groupMap;

        for (Map.Entry<String, Map<String, String>> groupEntry : dataMap.entrySet()) {
            groupMap = groupEntry.getValue();
            if (groupMap == null) {
                continue;
            }

            for (Map.Entry<String, String> data : groupMap.entrySet()) {
                dataList.add(new PluginDataFpo(getPluginName(), groupEntry.getKey(), data.getKey(), data.getValue()));
            }
        }

        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        event.addList(KeyConst.PLUGIN_DATA, dataList);
        getClientModule().getEveManager().sendAndWait(event);
    }

    public final void savePluginDataByGroup(String groupName, Map<String, String> groupDataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();
        for (Map.Entry<String, String> data : groupDataMap.entrySet()) {
            dataList.add(new PluginDataFpo(getPluginName(), groupName, data.getKey(), data.getValue()));
        }

        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_PLUGIN_DATA);
        event.addList(KeyConst.PLUGIN_DATA, dataList);
        getClientModule().getEveManager().sendAndWait(event);
    }

    /**
     * The delete overloads all funnel into the two-argument form, passing null for any group or
     * key set not given.
     */
    public final void deletePluginData() {
        deletePluginData(null, null);
    }

    public final void deletePluginData(String groupName) {
        deletePluginData(groupName, null);
    }

    public final void deletePluginData(Set<String> keyList) {
        deletePluginData(null, keyList);
    }

    public final void deletePluginData(String groupName, Set<String> keyList) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.DELETE_PLUGIN_DATA);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupName);
        // The key set is only added when present and is copied into an ArrayList because addList
        // takes a List; with no keys, the request carries just the name and group.
        if (keyList != null) {
            event.addList(KeyConst.PLUGIN_DATA, new ArrayList<>(keyList));
        }
        getClientModule().getEveManager().sendAndWait(event);
    }

    public final String getPluginData(String key) {
        return getPluginData(null, key);
    }
    /**
     * Returns the info of the first row in the reply, or null when nothing matched; the
     * one-argument overload passes a null group.
     */
    public final String getPluginData(String groupName, String key) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupName);
        event.add(KeyConst.KEY, key);
        event = getClientModule().getEveManager().sendAndWait(event);

        List<PluginDataFpo> dataList = event.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        if (dataList.isEmpty()) {
            return null;
        }
        else {
            return dataList.get(0).getInfo();
        }
    }

    /**
     * LogicPlugins.getData turns the rows into a map of maps; only the first inner map is
     * returned, or a new empty HashMap when there are no rows.
     */
    public final Map<String, String> getPluginDataAll(String groupName) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        event.add(KeyConst.NAME, getPluginName());
        event.add(KeyConst.GROUP, groupName);
        event = getClientModule().getEveManager().sendAndWait(event);

        List<PluginDataFpo> dataList = event.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);

        Map<String, Map<String, String>> dataMap = LogicPlugins.getData(dataList);
        if (dataMap.isEmpty()) {
            return new HashMap<>();
        }
        else {
            return dataMap.values().iterator().next();
        }
    }
    /**
     * Returns every row of this plugin's data, shaped by LogicPlugins.getData into a map of maps.
     */
    public final Map<String, Map<String, String>> getPluginDataAll() {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_PLUGIN_DATA);
        event.add(KeyConst.NAME, getPluginName());
        event = getClientModule().getEveManager().sendAndWait(event);
        List<PluginDataFpo> dataList = event.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);

        return LogicPlugins.getData(dataList);
    }

    /**
     * Sends the query text as is and returns the rows from the reply's result list.
     */
    public final List<QueryRow> runQuery(String query) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
        event.add(KeyConst.DATA_EXPORT_QUERY, query);
        event = getClientModule().getEveManager().sendAndWait(event);
        return event.getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
    }

    /**
     * Serialises the request object to XML and delegates to the String overload; a serialisation
     * failure is rethrown as FBException with the cause kept.
     */
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, RequestBase apiRequest) throws FBException {
        try {
            String xml = UtilXML.getXML(apiRequest);
            return runApiRequest(requestType, xml);
        }
        catch (ExceptionMainFree exceptionMainFree) {
            throw new FBException("XML is not properly configured.", exceptionMainFree);
        }
    }
    /**
     * Sends the call type and raw request text to the server's API processor and blocks for the
     * reply.
     */
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, String apiRequest) throws FBException {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.REQUEST_PROCESSOR_API_CALL);
        event.addObject(KeyConst.API_CALL_NAME, requestType);
        event.add(KeyConst.API_REQUEST, apiRequest);
        event = getClientModule().getEveManager().sendAndWait(event);

        // An error reply is turned into FBException carrying the reply's "errorMessage" text
        // instead of a response.
        if (event.isMessageException()) {
            throw new FBException(event.getString("errorMessage"));
        }

        // Only the first response in the master response is returned, cast to whatever T the
        // caller assigns it to.
        MasterResponseImpl masterResponse = event.getObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);
        return (T) masterResponse.getResponseList().get(0);
    }

    /**
     * Sends the schedule to be saved and returns the schedule object from the reply rather than
     * the one passed in.
     */
    public final FbScheduleFpo updateScheduledTask(FbScheduleFpo schedule) throws FBException {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.SAVE_SCHEDULE);
        event.addObject(KeyConst.SCHEDULE, schedule);

        // An id of zero or less is treated as a new schedule, so a first history row marked as
        // initial setup is sent with it.
        if (schedule.getId() <= 0) {
            FbScheduleHistoryFpo firstHistory = new FbScheduleHistoryFpo(
                    schedule.getId(),
                    new Date(),
                    "Success - Initial Setup");
            event.addObject(KeyConst.SCHEDULE_HISTORY, firstHistory);
        }

        event = getClientModule().getEveManager().sendAndWait(event);

        if (event.isMessageException()) {
            throw new FBException(event.getString("errorMessage"));
        }
        return event.getObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
    }


    /**
     * Looks a schedule up by name; an error reply becomes an FBException.
     */
    public final FbScheduleFpo getScheduledTask(String scheduleName) throws FBException {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.GET_SCHEDULE_DETAILS);
        event.add(KeyConst.SCHEDULE_NAME, scheduleName);
        event = getClientModule().getEveManager().sendAndWait(event);
        if (event.isMessageException()) {
            throw new FBException(event.getString("errorMessage"));
        }

        return event.getObject(KeyConst.SCHEDULE, FbScheduleFpo.class);
    }

    /**
     * Reports failure as false instead of throwing, unlike the other schedule calls.
     */
    public final boolean deleteScheduledTask(String scheduleName) {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.DELETE_SCHEDULE);
        event.add(KeyConst.SCHEDULE_NAME, scheduleName);
        event = getClientModule().getEveManager().sendAndWait(event);
        return !event.isMessageException();
    }

    /**
     * Asks the server to run the named schedule; nothing comes back except an FBException on an
     * error reply.
     */
    public final void runScheduledTask(String scheduleName) throws FBException {
        EVEvent event = getClientModule().getEveManager().createRequest(MethodConst.RUN_FBSCHEDULE);
        event.add(KeyConst.SCHEDULE_NAME, scheduleName);
        event = getClientModule().getEveManager().sendAndWait(event);
        if (event.isMessageException()) {
            throw new FBException(event.getString("errorMessage"));
        }
    }

    /**
     * Builds a schedule in memory only and sends nothing; pass the result to updateScheduledTask
     * to store it. It runs the given class by its fully qualified name, starts active, and gets
     * its next run date from the cron string.
     */
    public final FbScheduleFpo createSchedule(String name, String description, Class javaClass, String email, String cronString) {
        FbScheduleFpo schedule = new FbScheduleFpo();
        schedule.setJavaClass(javaClass.getName());
        schedule.setName(name);
        schedule.setDescription(description);
        // A null email is stored as an empty string.
        if (email == null) {
            email = "";
        }
        schedule.setEmail(email);
        schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
        schedule.setCronString(cronString);
        schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
        schedule.setActive(Boolean.TRUE);

        return schedule;
    }

    /**
     * Returns true without contacting the server when no licence field is set or the registered
     * name is "TRIAL".
     */
    public final boolean validateLicense() {
        if (Util.isEmpty(licenseVerificationField)) {
            return true;
        }

        Keys keyInfo = Keys.getInstance();
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            return true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", licenseVerificationField);
        // Sends the licence key as "l" and the feature as "f" to the feature check URL.
        String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params);

        // Boolean.parseBoolean is true only for "true" in any letter case, so any other reply,
        // including null, yields false.
        return Boolean.parseBoolean(result);
    }

    /**
     * Returns null for an empty field, "1" for a "TRIAL" registration, and otherwise the raw text
     * the feature data URL returns for the licence key and field.
     */
    public final String checkFeature(String sugarField) {
        if (Util.isEmpty(sugarField)) {
            return null;
        }

        Keys keyInfo = Keys.getInstance();
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            return "1";
        }
        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", sugarField);
        return Util.getResponseFromUrl(URLConst.FB_FEATURE_DATA.getUrl(), params);
    }

    /**
     * Delegates entirely to LicenseUtil.inContract().
     */
    public final boolean inContract() {
        return LicenseUtil.inContract();
    }
}
