package com.dortevia.plugins;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicPlugins;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.plugins.PluginDataFpo;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.fbo.impl.ApiCallType;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.fbo.impl.message.response.MasterResponseImpl;
import com.dortevia.fbo.message.request.RequestBase;
import com.dortevia.fbo.message.response.ResponseBase;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Abstract class that extends {@link com.peldatec.client.modules.ClientModuleImpl} to become a Fishbowl Plugin with some helper methods.
 *
 */
public abstract class FishbowlPlugin extends ClientModuleImpl implements FBPlugin {

    /**
     * Defaults used until the subclass calls the matching setters, normally while it is being set
     * up.
     */
    private int menuListLocation = 1000;
    private String iconClassPath = "/module/plugin48.png";
    private List<String> accessRightList = new ArrayList<>();
    private String moduleName = "My Plugin";
    private JToolBar mainToolBar;
    private boolean hasModuleOptions;
    private String licenseVerificationField;



    /**
     * Get the access rights for this plugin.
     *
     * @return {@link List} - String - of access rights that belong to this plugin.
     */
    public final List<String> getAccessRights() {
        // The "<name>-View" right is always kept at index 0, added lazily on the first call. If
        // the module name changes afterwards, the old right stays in the list and a new one is
        // added.
        if (! this.accessRightList.contains(this.getModuleName() + "-View")) {
            this.accessRightList.add(0, this.getModuleName() + "-View");
        }
        // Returns a copy so callers cannot change the plugin's own list.
        return new ArrayList<>(this.accessRightList);
    }

    @Override
    public final boolean hasAccess(String accessRightName) {
        // Names that do not already start with the module name get "<name>-" prepended. For a
        // plugin "Ship", "Edit" becomes "Ship-Edit", while "Ship-Edit" is left as is. This is a
        // plain prefix test, so "Shipping" also counts as already prefixed.
        if (! accessRightName.startsWith(this.getModuleName())) {
            accessRightName = this.getModuleName() + "-" + accessRightName;
        }
        return super.hasAccess(accessRightName);
    }

    /**
     * Add a new access right to this plugin.
     *
     * @param accessRightName The name of the access right to add to the list.
     */
    public final void addAccessRight(String accessRightName) {
        // Uses the same prefixing rule as hasAccess, so a right added here is found by hasAccess
        // under the same short name. Duplicates are not filtered out.
        if (! accessRightName.startsWith(this.getModuleName())) {
            accessRightName = this.getModuleName() + "-" + accessRightName;
        }

        this.accessRightList.add(accessRightName);
    }

    @Override
    public final JToolBar getToolBar() {
        return this.mainToolBar;
    }

    /**
     * The {@link JToolBar} to return.
     *
     * @param mainToolBar The main toolbar of this plugin.
     */
    public final void setMainToolBar(JToolBar mainToolBar) {
        this.mainToolBar = mainToolBar;
    }

    @Override
    public final String getModuleIconClassPath() {
        return this.iconClassPath;
    }

    public final void setIconClassPath(String iconClassPath) {
        this.iconClassPath = iconClassPath;
    }

    @Override
    public final boolean handleEvent(EVEvent event) {
        // Final and always false, so plugins never claim events through this path.
        return false;
    }

    /**
     * Get the name of this Plugin. <b>Note</b>: This is the same as calling {@link #getModuleName()}.
     *
     * @return The name of this plugin.
     */
    public final String getPluginName() {
        return this.getModuleName();
    }

    @Override
    public final String getModuleName() {
        return this.moduleName;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    @Override
    public final int getMenuItemPreferredLocation() {
        return this.menuListLocation;
    }

    public final void setMenuListLocation(int menuListLocation) {
        this.menuListLocation = menuListLocation;
    }

    @Override
    public final EVEManager getEveManager() {
        // Always returns null to subclasses. The helpers in this class reach the manager through
        // super.getEveManager() instead.
        return null;
    }

    @Override
    public final void setEveManager(EVEManager eveManager) {
        // Final override that only delegates to the base class, so subclasses cannot intercept the
        // manager assignment.
        super.setEveManager(eveManager);
    }

    @Override
    public final boolean hasOptions() {
        return this.hasModuleOptions;
    }

    public final void setHasModuleOptions(boolean hasModuleOptions) {
        this.hasModuleOptions = hasModuleOptions;
    }

    /**
     * Sets a name of type of functionality to validate against the license.
     * If a field is set, it is checked by {@link #validateLicense()}.
     * @param licenseVerificationField
     */
    public final void setLicenseVerificationField(String licenseVerificationField) {
        this.licenseVerificationField = licenseVerificationField;
    }

    /**
     * Returns a {@link List} - {@link FBData} - of cached data based on the {@link CacheListTypeConst} passed in.
     * <p>
     * This is a shortcut method for the user so that they don't have to know the EVEManager object.
     * <p>
     * <b>Warning</b>: Data returned is a serialized copy of the original data in the cache.
     * Any changes done on this data will not take effect on the data stored in cache.
     * <p>
     * <b>Note</b>: It is not guaranteed that any list passed in will be found in the cache.
     * It is up to the developer to check for null (that the list exists) or that the list is empty.
     *
     * @param typeList The list to check for in Cache
     * @param <T> Type checked to be a {@link FBData}
     * @return A {@link List} - {@link FBData} - or an Empty List found in the Cache; null if not found.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends FBData> List<T> getCacheList(CacheListTypeConst typeList) {
        // Returns a deep copy by serialization, so edits never reach the cache. This assumes the
        // cached list is an ArrayList; any other List type fails the cast. A null list clones to
        // null.
        return (List<T>) SerializationUtils.clone((ArrayList<T>) super.getEveManager().getCacheFBData().getList(typeList));
    }

    /**
     * Returns a {@link FBData} of cached data based on the {@link CacheListTypeConst} and itemId passed in.
     * <p>
     * This is a shortcut method for the user so that they don't have to know the EVEManager object.
     * <p>
     * <b>Warning</b>: Data returned is a serialized copy of the original data in the cache.
     * Any changes done on this data will not take effect on the data stored in cache.
     * <p>
     * <b>Note</b>: It is not guaranteed that the item passed in will be found in the cache.
     * It is up to the developer to check for null/not null.
     *
     * @param listType The list where to lookup the item in Cache
     * @param itemId The id of the item found in the cached list.
     * @param <T> Type checked to be a {@link FBData}
     * @return A {@link FBData} found in the cached list; null if not found.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends FBData> T getCacheItem(CacheListTypeConst listType, int itemId) {
        // Deep copy of a single cached item. An item that is not found stays null.
        return (T) SerializationUtils.clone(super.getEveManager().getCacheFBData().getData(listType, itemId));
    }

    /**
     * Returns the Username of the person logged in to the Fishbowl Client.
     *
     * @return The Username of the person logged in to the Fishbowl Client.
     */
    public final String getUsername() {
        return super.getEveManager().getUserCredentials().getUsername();
    }
    
    /**
     * Returns the User Id of the person logged in to the Fishbowl Client.
     *
     * @return The User Id of the person logged in to the Fishbowl Client.
     */
    public final int getUserId() {
        return super.getEveManager().getUserCredentials().getUserID();
    }

    /**
     * Return the property value of a plugin specific property.
     * <p>
     * Will return null if no property can be found.
     *
     * @param key The key of the property to find.
     * @return The property value of the given key.
     */
    public final String getPluginProperty(String key) {
        // Properties are namespaced as "<moduleName>-<key>", the same form that
        // savePluginProperties writes.
        return System.getProperty(this.getModuleName() + "-" + key);
    }

    /**
     * Saves a list of plugin specific properties and adds them in the system properties.
     * Properties with an empty value are removed from the system properties.
     *
     * @param propertyMap The {@link Map} of properties to be added into the system properties.
     */
    public final void savePluginProperties(Map<String, String> propertyMap) {
        EVEvent request = super.getEveManager().createRequest("Plugin", "savePluginProperties");
        request.add(KeyConst.NAME, this.getModuleName());
        request.addMap(KeyConst.PROPERTY_MAP, propertyMap);

        // The server is updated first and the JVM properties only afterwards, so local values
        // change only once the blocking call returns.
        super.getEveManager().sendAndWait(request);

        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            String propertyName = this.getModuleName() + "-" + property.getKey();
            String value = property.getValue();

            // An empty or null value deletes the property instead of storing an empty string. This
            // mirrors the removal rule in the method description.
            if (Util.isEmpty(value)) {
                System.clearProperty(propertyName);
            }
            else {
                System.setProperty(propertyName, value);
            }
        }
    }

    /**
     * Deletes a list of plugin specific properties and removes them from the system properties.
     *
     * @param propertyMap The {@link Map} of properties to be removed in the system properties.
     */
    public final void deletePluginProperties(Map<String, String> propertyMap) {
        EVEvent request = super.getEveManager().createRequest("Plugin", "deletePluginProperties");
        request.add(KeyConst.NAME, this.getModuleName());
        request.addMap(KeyConst.PROPERTY_MAP, propertyMap);

        super.getEveManager().sendAndWait(request);

        // Only the map keys are used here. The values are ignored.
        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            String propertyName = this.getModuleName() + "-" + property.getKey();
            System.clearProperty(propertyName);
        }
    }

    /**
     * Saves a list of plugin specific data.
     *
     * @param dataMap The data to be stored.
     */
    public final void savePluginData(Map<String, String> dataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();

        for (Map.Entry<String, String> data : dataMap.entrySet()) {
            // An empty-string group is used for ungrouped data. The overloads taking a group name
            // write the same kind of record with that name instead.
            dataList.add(new PluginDataFpo(this.getModuleName(), "", data.getKey(), data.getValue()));
        }

        EVEvent request = super.getEveManager().createRequest("Plugin", "savePluginData");
        request.addList(KeyConst.PLUGIN_DATA, dataList);

        super.getEveManager().sendAndWait(request);
    }

    /**
     * Saves a list of plugin specific data by a group name.
     *
     * @param dataMap The data to store.
     * <br/>First string is the group name; Second string is a {@link Map} - String - of the data to be stored.
     */
    public final void savePluginDataByGroup(Map<String, Map<String, String>> dataMap) {
        List<PluginDataFpo> dataList = new ArrayList<>();

        for (Map.Entry<String, Map<String, String>> groupEntry : dataMap.entrySet()) {
            Map<String, String> groupMap = groupEntry.getValue();

            // Groups with a null map are skipped, but groups with an empty map add nothing anyway.
            if (groupMap == null) {
                continue;
            }

            for (Map.Entry<String, String> data : groupMap.entrySet()) {
                dataList.add(new PluginDataFpo(this.getModuleName(), groupEntry.getKey(), data.getKey(),
                        data.getValue()));
            }
        }

        // All groups are sent in one request.
        EVEvent request = super.getEveManager().createRequest("Plugin", "savePluginData");
        request.addList(KeyConst.PLUGIN_DATA, dataList);

        super.getEveManager().sendAndWait(request);
    }

    /**
     * Saves a list of plugin specific data by a group name.
     *
     * @param groupName The group name for all the data in this entry.
     * @param groupDataMap The data to store that belongs to this group.
     * <br/>First string is the data's name; Second is the data's value.
     */
    public final void savePluginDataByGroup(String groupName, Map<String, String> groupDataMap) {

        List<PluginDataFpo> dataList = new ArrayList<>();

        for (Map.Entry<String, String> data : groupDataMap.entrySet()) {
            dataList.add(new PluginDataFpo(this.getModuleName(), groupName, data.getKey(), data.getValue()));
        }

        EVEvent request = super.getEveManager().createRequest("Plugin", "savePluginData");
        request.addList(KeyConst.PLUGIN_DATA, dataList);

        super.getEveManager().sendAndWait(request);
    }

    /**
     * Deletes all the data for this plugin.
     */
    public final void deletePluginData() {
        // Null group and null keys together ask the server to delete every record for this plugin.
        this.deletePluginData(null, null);
    }

    /**
     * Deletes the data associated with the group for this plugin.
     *
     * @param groupName The group name.
     */
    public final void deletePluginData(String groupName) {
        this.deletePluginData(groupName, null);
    }

    /**
     * Deletes the data associated with the keys for this plugin.
     *
     * @param keyList The keys to delete
     */
    public final void deletePluginData(Set<String> keyList) {
        this.deletePluginData(null, keyList);
    }

    /**
     * Deletes the data associated with the group and/or keys for this plugin.
     *
     * @param groupName The name of the group to delete.
     * @param keyList The keys to delete
     */
    public final void deletePluginData(String groupName, Set<String> keyList) {
        EVEvent request = super.getEveManager().createRequest("Plugin", "deletePluginData");
        request.add(KeyConst.NAME, this.getModuleName());
        // A null group is sent as-is. The key list is attached only when it is given, so without
        // it the whole group, or everything, is targeted.
        request.add(KeyConst.GROUP, groupName);

        if (keyList != null) {
            request.addList(KeyConst.PLUGIN_DATA, new ArrayList<>(keyList));
        }

        super.getEveManager().sendAndWait(request);
    }

    /**
     * Gets a specific piece of plugin specific data for this plugin based on its key.
     *
     * @param key The key name.
     * @return The value found.
     */
    public final String getPluginData(String key) {
        // The group is null here, not the empty string that savePluginData writes.
        return this.getPluginData(null, key);
    }

    /**
     * Gets a specific piece of plugin specific data for this plugin based on its group and key.
     *
     * @param groupName The group name to lookup.
     * @param key The key to lookup.
     * @return The value found; null if nothing was found.
     */
    public final String getPluginData(String groupName, String key) {
        EVEvent request = super.getEveManager().createRequest("Plugin", "getPluginData");
        request.add(KeyConst.NAME, this.getModuleName());
        request.add(KeyConst.GROUP, groupName);
        request.add(KeyConst.KEY, key);

        EVEvent response = super.getEveManager().sendAndWait(request);

        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);

        // If several records match, only the first one's value is returned.
        if (dataList.isEmpty()) {
            return null;
        }

        return dataList.get(0).getInfo();
    }

    /**
     * Gets all the plugin specific data for this plugin based on a given group name.
     *
     * @param groupName The name of the group.
     * @return {@link Map} - Of data information in case there are multiple data for a group.
     *        <br/>First piece is the key; Second is the value
     *        <br/>Or returns an empty map.
     */
    public final Map<String, String> getPluginDataAll(String groupName) {
        EVEvent request = super.getEveManager().createRequest("Plugin",
                "getPluginData");
        request.add(KeyConst.NAME, this.getModuleName());
        request.add(KeyConst.GROUP, groupName);

        EVEvent response = super.getEveManager().sendAndWait(request);

        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        // The records are grouped by group name. Only the first group's map is returned, so this
        // assumes the server filtered to the one group requested.
        Map<String, Map<String, String>> dataMap = LogicPlugins.getData(dataList);

        if (dataMap.isEmpty()) {
            return new HashMap<>();
        }
        // An empty result gives a new mutable map rather than null.
        return dataMap.values().iterator().next();
    }

    /**
     * Gets all the plugin specific data for this plugin.
     *
     * @return {@link Map} - Of data group names; and Again a {@link Map} - Of data information.
     *          <br/>First string is the groupName to lookup in the map of second function
     *          <br/>Second string is the key for the info
     *          <br/>Third string is the info
     */
    public final Map<String, Map<String, String>> getPluginDataAll() {
        EVEvent request = super.getEveManager().createRequest("Plugin",
                "getPluginData");
        request.add(KeyConst.NAME, this.getModuleName());

        EVEvent response = super.getEveManager().sendAndWait(request);

        List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
        return LogicPlugins.getData(dataList);
    }

    /**
     * Run a query.
     *
     * @param query The query that needs to be ran.
     * @return A {@link List} of {@link QueryRow} results
     */
    public final List<QueryRow> runQuery(String query) {

        EVEvent request = super.getEveManager().createRequest("Data", "runQuery");
        request.add(KeyConst.DATA_EXPORT_QUERY, query);

        EVEvent response = super.getEveManager().sendAndWait(request);

        // Sends the query text unchanged to the server and returns its result rows.
        return response.getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
    }

    /**
     * Runs a request through the API.
     *
     * @param requestType The {@link ApiCallType} of request to run.
     * @param apiRequest The {@link RequestBase} that needs to be ran.
     * @return The correct implementation of {@link ResponseBase} as the response, if no errors.
     * @throws FBException Will throw this if the request cannot be converted to XML or the call fails. A message will exist in this exception.
     */
    @SuppressWarnings("unchecked")
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, RequestBase apiRequest)
            throws FBException {

        try {
            // The request object is serialized to XML and passed to the string overload. Failures
            // from that overload propagate unchanged.
            return (T) this.runApiRequest(requestType, UtilXML.getXML(apiRequest));
        }
        catch (ExceptionMainFree e) {
            throw new FBException("XML is not properly configured.", e);
        }
    }

    /**
     * Runs a request through the api.
     *
     * @param requestType The {@link ApiCallType} of request to run.
     * @param apiRequest The request that needs to be ran in XML format.
     * @return The correct implementation of {@link ResponseBase} as the response, if no errors.
     * @throws FBException Will throw this if the response is an exception. A message will exist in this exception.
     */
    @SuppressWarnings("unchecked")
    public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, String apiRequest)
            throws FBException {

        EVEvent request = super.getEveManager().createRequest("RequestProcessor",
                "processApiCall");
        request.addObject(KeyConst.API_CALL_NAME, requestType);
        request.add(KeyConst.API_REQUEST, apiRequest);

        EVEvent response = super.getEveManager().sendAndWait(request);

        // A server-side failure becomes an FBException carrying the server's message.
        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }

        MasterResponseImpl masterResponse =
                response.getObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);

        // Only the first response in the master response is returned. The cast to T is unchecked,
        // so a wrong type shows up at the caller.
        return (T) masterResponse.getResponseList().get(0);
    }

    /**
     * Takes a {@link FBSchedule} and saves it with all the fields passed in.
     * <p>
     * If an id is not set or is <= 0, an initial history entry is sent along with the schedule.
     *
     * @param fbSchedule The fbSchedule to update/create
     * @return The newly updated/create FBSchedule
     * @throws FBException Will throw this if there is a problem saving the data
     */
    public final FBSchedule updateScheduledTask(FBSchedule fbSchedule) throws FBException {
        EVEvent request = super.getEveManager().createRequest("Schedule",
                "saveSchedule");
        request.addObject(KeyConst.SCHEDULE, fbSchedule);

        // If new schedule, add initial history
        if (fbSchedule.getId() <= 0) {
            FBScheduleHistory firstHistory = new FBScheduleHistory(fbSchedule.getId(),
                    new Date(), "Success - Initial Setup");

            request.addObject(KeyConst.SCHEDULE_HISTORY, firstHistory);
        }

        EVEvent response = super.getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }

        // Returns the schedule as stored by the server, which may differ from the one passed in,
        // for example with a newly assigned id.
        return response.getObject(KeyConst.SCHEDULE, FBSchedule.class);
    }

    /**
     * Gets a {@link FBSchedule} based on a name.
     *
     * @param scheduleName The name of the schedule to be found.
     * @return The FBSchedule found.
     * @throws FBException If there was an error retrieving the schedule
     */
    public final FBSchedule getScheduledTask(String scheduleName) throws FBException {

        EVEvent request = super.getEveManager().createRequest("Schedule",
                "getSchedule");
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);

        EVEvent response = super.getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }

        // Returns whatever the server put in the response, so a name that is not found may give
        // null rather than an exception.
        return response.getObject(KeyConst.SCHEDULE, FBSchedule.class);
    }

    /**
     * Deletes an {@link FBSchedule} based on a name.
     *
     * @param scheduleName The name of the schedule to delete
     * @return True if successfully deleted; False if an error occurred while deleting.
     */
    public final boolean deleteScheduledTask(String scheduleName) {
        EVEvent request = super.getEveManager().createRequest("Schedule",
                "deleteSchedule");
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);

        EVEvent response = super.getEveManager().sendAndWait(request);

        // Failure is reported as false rather than thrown, unlike the other schedule helpers.
        return !response.isMessageException();
    }

    /**
     * Manually runs a scheduled task based on a name.
     *
     * @param scheduleName The name of the schedule to run
     * @throws FBException If running the schedule failed.
     */
    public final void runScheduledTask(String scheduleName) throws FBException {
        EVEvent request = super.getEveManager().createRequest("Schedule",
                "runFBSchedule");
        request.add(KeyConst.SCHEDULE_NAME, scheduleName);

        EVEvent response = super.getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            throw new FBException(response.getString("errorMessage"));
        }
    }

    /**
     * Creates a {@link FBSchedule} to be utilized for the {@link #updateScheduledTask(FBSchedule)} method.
     *
     * @param name The name of the schedule. This name should be unique and identifiable by your plugin.
     * @param description A description of the schedule
     * @param javaClass The class to be run from the Plugin.
     * @param email An email to be sent out after running the method from the java class.
     *              Pass in null, or an empty string if no email is to be sent.
     * @param cronString The cron string to use to create the
     *                   {@link FBSchedule#setDateNextScheduled(java.util.Date)} when saving.
     * @return The {@link FBSchedule} that can be utilized for the {@link #updateScheduledTask(FBSchedule)} method.
     */
    public final FBSchedule createSchedule(String name, String description, @SuppressWarnings("rawtypes") Class javaClass,
            String email, String cronString) {

        FBSchedule schedule = new FBSchedule();
        // Only the class name is stored. The class must be loadable by that name when the schedule
        // runs.
        schedule.setJavaClass(javaClass.getName());
        schedule.setName(name);
        schedule.setDescription(description);

        // Null is normalized to an empty string, the value meaning no email.
        if (email == null) {
            email = "";
        }

        schedule.setEmail(email);

        // The next run date is computed from the cron string when the object is built, so a later
        // setCronString does not move it.
        schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
        schedule.setCronString(cronString);
        schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
        schedule.setActive(Boolean.TRUE);

        return schedule;
    }

    /**
     * Validate the current license to ensure this plugin is enabled for the user.
     * <p>
     * Always true if no license verification field is set or the license is a trial.
     *
     * @return true if the plugin is enabled for this license.
     */
    public final boolean validateLicense() {
        // An empty field means no license check applies, so the method returns true without any
        // network call.
        if (Util.isEmpty(licenseVerificationField)) {
            return true;
        }

        Keys keyInfo = Keys.getInstance();

        // A "TRIAL" registered name always passes without a remote check.
        if ("TRIAL".equals(keyInfo.getRegisteredName())) {
            return true;
        }

        Map<String, String> params = new HashMap<>();
        params.put("l", keyInfo.getLicenseKey());
        params.put("f", licenseVerificationField);
        String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params);

        // Any response other than "true", ignoring case, including null, counts as not licensed.
        return Boolean.parseBoolean(result);
    }

    /**
     * Check a feature in the client's license.
     *
     * @param sugarField name of the feature.
     * @return null if no feature is given, "1" for a trial license, otherwise the response of the feature lookup.
     */
    public final String checkFeature(String sugarField) {
        // Same early exits as validateLicense, but the results are null and "1" instead of
        // booleans.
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
        String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_DATA.getUrl(), params);

        // The raw response text from the remote lookup is returned without parsing.
        return result;
    }
    
    /**
     * Check if server is currently inside valid contract.
     */
    public final boolean inContract() {
        // Delegates to a static check, so the result does not depend on this plugin instance.
        return ClientUtil.inContract();
    }

    /**
     * Gets called when a plugin is uninstalled. Subclass may execute code from this if needed.
     */
    public void uninstall() {
        // do nothing by default
    }
}
