package com.dortevia.plugins;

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
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.SerializationUtils;

/**
 * This is a base class for all buttons that are to be part of a custom plugin.
 */
public abstract class FishbowlPluginButton extends FBButton {

  private ClientModuleImpl clientModule;
  private String licenseVerificationField;
  private String moduleName;
  private String pluginName;

  public final void setClientModule(ClientModuleImpl clientModule) {
    this.clientModule = clientModule;
  }

  /**
   * For internal use only.
   *
   * @return ClientModuleImpl
   */
  private ClientModuleImpl getClientModule() {
    return clientModule;
  }

  public final void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }

  private String getPluginName() {
    return pluginName;
  }

  public final void registerCtrlKeyEvent(AbstractButton ab, int keyEvent) {
    getClientModule().registerCtrlKeyEvent(ab, keyEvent);
  }

  public final void registerKeyEvent(AbstractButton ab, int keyEvent) {
    getClientModule().registerKeyEvent(ab, keyEvent);
  }

  /**
   * Returns the module name.
   * <p>
   * Example: Sales Orders, Parts, Shipping, etc.
   *
   * @return String
   */
  public final String getModuleName() {
    return moduleName;
  }

  public final void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  /**
   * Retrieves the current module object Id. If the module has not been saved then this method will return -1.
   *
   * @return int
   */
  public final int getObjectId() {
    // checkForSave decides whether the module has a saved object; when it does not, the user sees
    // an error dialog and -1 comes back instead of an id.
    if (!getClientModule().checkForSave()) {
      UtilGui.showMessageDialog("You must save before running this function.", "Save Error",
          JOptionPane.ERROR_MESSAGE);
      return -1;
    }
    return getClientModule().getObjectId();
  }

  /**
   * Refresh the current object.
   */
  public final void reloadObject() {
    // Goes through getObjectId, so an unsaved module shows the save dialog and nothing is loaded.
    int objectId = getObjectId();
    if (objectId == -1) {
      return;
    }
    getClientModule().loadData(objectId);
  }

  /**
   * Optional - Used on the validateLicense() method to retrieve license information related to this plugin.
   *
   * @param licenseVerificationField String
   */
  public final void setLicenseVerificationField(String licenseVerificationField) {
    this.licenseVerificationField = licenseVerificationField;
  }

  /**
   * Calls into the Fishbowl client to check plugin-specific user access rights.
   * <p>
   * It is not necessary to add the plugin name to the access string.
   *
   * @param accessString String
   * @return boolean
   */
  public final boolean hasAccess(String accessString) {
    // Only prefixes the plugin name when it is not already there, so "Acme-Edit" and "Edit" both
    // check "Acme-Edit" for a plugin named "Acme"; a string that merely begins with the plugin
    // name, such as "AcmeEdit", is left unprefixed.
    if (!accessString.startsWith(getPluginName())) {
      accessString = getPluginName() + "-" + accessString;
    }
    return getClientModule().hasAccess(accessString);
  }

  /**
   * Returns the username of the user that is currently logged into the Fishbowl application.
   *
   * @return String
   */
  public final String getUsername() {
    return getClientModule().getEveManager().getUserCredentials().getUsername();
  }

  /**
   * Returns the user identifier related to the user that is currently logged into the Fishbowl application.
   *
   * @return int
   */
  public final int getUserId() {
    return getClientModule().getEveManager().getUserCredentials().getUserID();
  }

  /**
   * Used to retrieve a cached list of objects from the cache.
   * Any modifications made to these objects DO NOT take affect on the objects in memory.
   * This method should ONLY be used to query what currently exists in the cache.
   * <p>
   * Available cache lists are indicated by a CacheListTypeConst.
   *
   * @param typeList CacheListTypeConst
   * @return List
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T extends FBData> List<T> getCacheList(CacheListTypeConst typeList) {
    // The whole list is deep-copied through Java serialization, so callers can edit or reorder the
    // result without touching the shared cache; every element must therefore be Serializable, and
    // the cast assumes the cache hands back an ArrayList.
    return (List) SerializationUtils.clone((ArrayList) getClientModule().getEveManager().getCacheFBData().getList(typeList));
  }

  /**
   * Used to retrieve a specific item from a cache list.
   * Any modifications made to the returned object DO NOT take affect on the object in memory.
   * This method should ONLY be used to query the existing object in the cache.
   * <p>
   * Available cache lists are indicated by a CacheListTypeConst.
   *
   * @param typeList CacheListTypeConst
   * @param objectId int
   * @return T
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T extends FBData> T getCacheItem(CacheListTypeConst typeList, int objectId) {
    // The single cached item is deep-copied the same way, so changes to the returned object stay
    // local and the item must be Serializable.
    return (T) SerializationUtils.clone(getClientModule().getEveManager().getCacheFBData().getData(typeList, objectId));
  }

  /**
   * Retrieve a property value set in the System properties related to the plugin.
   * <p>
   * The plugin name property key pattern correlates to:
   * Plugin Name + '-' + Property
   * For example SugarCRM-productKey
   * <p>
   * It is not necessary to add the plugin name to the property.
   *
   * @param property String
   * @return String
   */
  public final String getPluginProperty(String property) {
    return System.getProperty(getPluginName() + "-" + property);
  }

  /**
   * Stores persistent properties related to this plugin.
   * The plugin name property key pattern correlates to:
   * Plugin Name + '-' + Property
   * <p>
   * It is not necessary to add the plugin name to the property.
   *
   * @param propertyMap Map<String, String>
   */
  public final void savePluginProperties(Map<String, String> propertyMap) {
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "savePluginProperties");
    request.add(KeyConst.NAME, getPluginName());
    request.addMap(KeyConst.PROPERTY_MAP, propertyMap);
    getClientModule().getEveManager().sendAndWait(request);

    // Save key-value pairs as system properties to ensure that they are immediately available
    for (Entry<String, String> property : propertyMap.entrySet()) {
      // Keys use the same "<plugin name>-<property>" pattern as getPluginProperty, e.g. plugin
      // "Acme" and key "token" become "Acme-token".
      String key = getPluginName() + "-" + property.getKey();
      String value = property.getValue();
      // An empty or null value removes the key rather than storing an empty string, so
      // getPluginProperty then returns null for it.
      if (Util.isEmpty(value)) {
        System.clearProperty(key);
      } else {
        System.setProperty(key, value);
      }
    }
  }

  /**
   * Stores persistent data related to this plugin.
   *
   * @param dataMap Map<String, String>
   */
  public final void savePluginData(Map<String, String> dataMap) {
    List<PluginDataFpo> dataList = new ArrayList<>();
    for (Entry<String, String> data : dataMap.entrySet()) {
      // Entries saved this way use an empty group name, which keeps them apart from entries saved
      // under a named group.
      dataList.add(new PluginDataFpo(getPluginName(), "", data.getKey(), data.getValue()));
    }
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "savePluginData");
    request.addList(KeyConst.PLUGIN_DATA, dataList);
    getClientModule().getEveManager().sendAndWait(request);
  }

  /**
   * Stores persistent data related to this plugin within their respective groups.
   *
   * @param dataMap Map<String, Map < String, String>>
   */
  public final void savePluginDataByGroup(Map<String, Map<String, String>> dataMap) {
    List<PluginDataFpo> dataList = new ArrayList<>();
    for (Entry<String, Map<String, String>> groupEntry : dataMap.entrySet()) {
      Map<String, String> groupMap = groupEntry.getValue();
      // Groups mapped to null are skipped rather than failing; an empty map likewise adds nothing,
      // and the request is still sent even if no entries result.
      if (groupMap == null) continue;

      for (Entry<String, String> data : groupMap.entrySet()) {
        dataList.add(new PluginDataFpo(getPluginName(), groupEntry.getKey(), data.getKey(), data.getValue()));
      }
    }
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "savePluginData");
    request.addList(KeyConst.PLUGIN_DATA, dataList);
    getClientModule().getEveManager().sendAndWait(request);
  }

  public final void savePluginDataByGroup(String groupName, Map<String, String> groupDataMap) {
    List<PluginDataFpo> dataList = new ArrayList<>();
    for (Entry<String, String> data : groupDataMap.entrySet()) {
      dataList.add(new PluginDataFpo(getPluginName(), groupName, data.getKey(), data.getValue()));
    }
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "savePluginData");
    request.addList(KeyConst.PLUGIN_DATA, dataList);
    getClientModule().getEveManager().sendAndWait(request);
  }

  /**
   * Removes all persisted data related to this plugin.
   */
  public final void deletePluginData() {
    deletePluginData(null, null);
  }

  /**
   * Clears all persisted data related to this plugin for the specified group.
   *
   * @param groupName String
   */
  public final void deletePluginData(String groupName) {
    deletePluginData(groupName, null);
  }

  /**
   * Removes all persisted data for the specified key values related to this plugin.
   *
   * @param keyList Set<String>
   */
  public final void deletePluginData(Set<String> keyList) {
    deletePluginData(null, keyList);
  }

  /**
   * Clears persisted data related to this plugin for the specified group, limited to the given keys if any.
   *
   * @param groupName String
   * @param keyList   Set<String>
   */
  public final void deletePluginData(String groupName, Set<String> keyList) {
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "deletePluginData");
    request.add(KeyConst.NAME, getPluginName());
    // A null group is sent as is; the overloads that pass null rely on the server reading it as
    // "no group filter".
    request.add(KeyConst.GROUP, groupName);
    // With no key list, the whole group (or all plugin data when the group is also null) is
    // removed; a key list limits removal to those keys.
    if (keyList != null) {
      request.addList(KeyConst.PLUGIN_DATA, new ArrayList<>(keyList));
    }
    getClientModule().getEveManager().sendAndWait(request);
  }

  /**
   * Retrieves the value of the key for the plugin's persisted data.
   *
   * @param key String
   * @return String
   */
  public final String getPluginData(String key) {
    return getPluginData(null, key);
  }

  /**
   * Retrieves the value of the key for the plugin's persisted data related to the specified group.
   *
   * @param groupName String
   * @param key       String
   * @return String
   */
  public final String getPluginData(String groupName, String key) {
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "getPluginData");
    request.add(KeyConst.NAME, getPluginName());
    request.add(KeyConst.GROUP, groupName);
    request.add(KeyConst.KEY, key);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
    // No stored entry yields null, not an empty string; when several entries match, only the first
    // returned one is used.
    if (dataList.isEmpty()) {
      return null;
    }

    return dataList.get(0).getInfo();
  }

  /**
   * Retrieves a key-value mapping of all the persisted plugin data for the specified group.
   *
   * @param groupName String
   * @return Map<String, String>
   */
  public final Map<String, String> getPluginDataAll(String groupName) {
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "getPluginData");
    request.add(KeyConst.NAME, getPluginName());
    request.add(KeyConst.GROUP, groupName);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
    Map<String, Map<String, String>> dataMap = LogicPlugins.getData(dataList);
    // An unknown or empty group gives a fresh empty mutable map rather than null.
    if (dataMap.isEmpty()) {
      return new HashMap<>();
    }

    // Takes the first group from the grouped result, which assumes the server only returned rows
    // for the requested group.
    return dataMap.values().iterator().next();
  }

  /**
   * Retrieves all the persisted plugin data as key-value mappings per group.
   *
   * @return Map<String, Map<String, String>>
   */
  public final Map<String, Map<String, String>> getPluginDataAll() {
    EVEvent request = getClientModule().getEveManager().createRequest("Plugin", "getPluginData");
    request.add(KeyConst.NAME, getPluginName());
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    List<PluginDataFpo> dataList = response.getList(KeyConst.PLUGIN_DATA, PluginDataFpo.class);
    return LogicPlugins.getData(dataList);
  }

  /**
   * Runs a query and returns the resulting rows.
   *
   * @param query String
   * @return List<QueryRow>
   */
  public final List<QueryRow> runQuery(String query) {
    EVEvent request = getClientModule().getEveManager().createRequest("Data", "runQuery");
    request.add(KeyConst.DATA_EXPORT_QUERY, query);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);
    return response.getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
  }

  /**
   * Runs a Fishbowl API call via the client.
   * <p>
   * If the request cannot be converted to XML or the call fails, an FBException is thrown.
   *
   * @param requestType ApiCallType
   * @param apiRequest  RequestBase
   * @param <T>         ResponseBase extends ResponseBase
   * @return ResponseBase
   */
  public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, RequestBase apiRequest) throws FBException {
    try {
      // The request object is turned into XML and sent through the String overload; an XML
      // conversion failure is rethrown as FBException with the original cause kept.
      return runApiRequest(requestType, UtilXML.getXML(apiRequest));
    } catch (ExceptionMainFree e) {
      throw new FBException("XML is not properly configured.", e);
    }
  }

  /**
   * Runs a Fishbowl API call via the client.
   * <p>
   * If the call fails, an FBException is thrown.
   *
   * @param requestType ApiCallType
   * @param apiRequest  String
   * @param <T>         ResponseBase extends ResponseBase
   * @return ResponseBase
   */
  public final <T extends ResponseBase> T runApiRequest(ApiCallType requestType, String apiRequest) throws FBException {
    EVEvent request = getClientModule().getEveManager().createRequest("RequestProcessor", "processApiCall");
    request.addObject(KeyConst.API_CALL_NAME, requestType);
    request.add(KeyConst.API_REQUEST, apiRequest);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    // Server-side errors surface as an FBException carrying the server's error message instead of
    // a response object.
    if (response.isMessageException()) {
      throw new FBException(response.getString("errorMessage"));
    }

    MasterResponseImpl masterResponse = response.getObject(KeyConst.API_RESPONSE, MasterResponseImpl.class);
    // Only the first response in the master response is returned, and the cast to T is unchecked,
    // so a mismatched type fails where the caller uses the result.
    return (T) masterResponse.getResponseList().get(0);
  }

  /**
   * Updates the Fishbowl application's scheduled task list.
   *
   * @param fbSchedule FBSchedule
   * @return FBSchedule Returns the updated schedule with identifiers which should be retained for future reference.
   * @throws FBException If the client returns an exception.
   */
  public final FBSchedule updateScheduledTask(FBSchedule fbSchedule) throws FBException {
    EVEvent request = getClientModule().getEveManager().createRequest("Schedule", "saveSchedule");
    request.addObject(KeyConst.SCHEDULE, fbSchedule);
    // A schedule with an id of zero or less is treated as new and gets a starting "Initial Setup"
    // history entry sent with it; existing schedules are saved without one.
    if (fbSchedule.getId() <= 0) {
      FBScheduleHistory firstHistory = new FBScheduleHistory(fbSchedule.getId(), new Date(), "Success - Initial Setup");
      request.addObject(KeyConst.SCHEDULE_HISTORY, firstHistory);
    }
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    if (response.isMessageException()) {
      throw new FBException(response.getString("errorMessage"));
    }

    // The returned schedule carries the ids the server assigned, so callers should keep it rather
    // than the object they passed in.
    return response.getObject(KeyConst.SCHEDULE, FBSchedule.class);
  }

  /**
   * Retrieves the scheduled task.
   *
   * @param scheduleName String
   * @return FBSchedule
   * @throws FBException - If the client returns an exception.
   */
  public final FBSchedule getScheduledTask(String scheduleName) throws FBException {
    EVEvent request = getClientModule().getEveManager().createRequest("Schedule", "getSchedule");
    request.add(KeyConst.SCHEDULE_NAME, scheduleName);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    if (response.isMessageException()) {
      throw new FBException(response.getString("errorMessage"));
    }

    return response.getObject(KeyConst.SCHEDULE, FBSchedule.class);
  }

  /**
   * Removes the scheduled task from the list of tasks to run in the Fishbowl application.
   *
   * @param scheduleName String
   * @return boolean Returns true if the schedule has been removed; otherwise false.
   */
  public final boolean deleteScheduledTask(String scheduleName) {
    EVEvent request = getClientModule().getEveManager().createRequest("Schedule", "deleteSchedule");
    request.add(KeyConst.SCHEDULE_NAME, scheduleName);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    // Any server-side error, including an unknown name, is reported as false rather than thrown.
    return !response.isMessageException();
  }

  /**
   * Runs the scheduled task.
   * If there are any issues with the schedule, it throws the FBException.
   *
   * @param scheduleName String
   */
  public final void runScheduledTask(String scheduleName) throws FBException {
    EVEvent request = getClientModule().getEveManager().createRequest("Schedule", "runFBSchedule");
    request.add(KeyConst.SCHEDULE_NAME, scheduleName);
    EVEvent response = getClientModule().getEveManager().sendAndWait(request);

    if (response.isMessageException()) {
      throw new FBException(response.getString("errorMessage"));
    }
  }

  /**
   * Returns a new schedule for setting up a scheduled task.
   *
   * @param name        String
   * @param description String
   * @param fbJavaClass Class
   * @param email       String
   * @param cronString  String
   * @return FBSchedule
   */
  public final FBSchedule createSchedule(String name, String description, Class fbJavaClass, String email, String cronString) {
    FBSchedule schedule = new FBSchedule();
    // Only the class name is stored, so the schedule refers to the class by its fully qualified
    // name; a null class throws NullPointerException here.
    schedule.setJavaClass(fbJavaClass.getName());
    schedule.setName(name);
    schedule.setDescription(description);
    // A null email is stored as an empty string.
    if (email == null) email = "";
    schedule.setEmail(email);
    // The next run date is worked out from the cron string before the cron string itself is
    // stored, and the new schedule is marked active and set to run a Java class.
    schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
    schedule.setCronString(cronString);
    schedule.setActionTypeId(ScheduleActionTypeConst.JAVA_CLASS.getId());
    schedule.setActive(Boolean.TRUE);
    return schedule;
  }

  /**
   * Checks plugin license.
   *
   * @return boolean
   */
  public final boolean validateLicense() {
    // Return true if there is no license verification field specified
    if (Util.isEmpty(licenseVerificationField)) return true;

    Keys keyInfo = Keys.getInstance();
    // Trial installs always pass the license check without a network call.
    if ("TRIAL".equals(keyInfo.getRegisteredName())) {
      return true;
    }

    Map<String, String> params = new HashMap<>();
    // The license key and the field name go to the feature-check service as the "l" and "f"
    // parameters.
    params.put("l", keyInfo.getLicenseKey());
    params.put("f", licenseVerificationField);
    String result = Util.getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params);
    // Only a response of "true", ignoring case, counts as licensed; any other reply, including
    // null, gives false.
    return Boolean.parseBoolean(result);
  }

  /**
   * Receive feature data related to this instance.
   * <p>
   * A response of 1 will be all for trial installs.
   *
   * @param sugarField -> Key for return value
   * @return String
   */
  public final String checkFeature(String sugarField) {
    // Return null response if there is no sugar field to search for.
    if (Util.isEmpty(sugarField)) return null;

    Keys keyInfo = Keys.getInstance();
    // Trial installs always get "1" without a network call.
    if ("TRIAL".equals(keyInfo.getRegisteredName())) {
      return "1";
    }

    Map<String, String> params = new HashMap<>();
    params.put("l", keyInfo.getLicenseKey());
    params.put("f", sugarField);
    // The raw response text is returned unparsed.
    return Util.getResponseFromUrl(URLConst.FB_FEATURE_DATA.getUrl(), params);
  }

  /**
   * Checks whether the Fishbowl application is in contract.
   */
  public final boolean inContract() {
    return ClientUtil.inContract();
  }
}
