package com.peldatec.fb.util;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.peldatec.common.data.LicenseContractResponse;
import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.fbdata.shipping.UPSAccount;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.TableConst;
import com.peldatec.util.ImageUtil;
import com.dortevia.util.PropertyConst;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.eve.event.MesgConst;
import com.dortevia.util.logging.FBLogger;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Client-side helpers shared by the main window and the plugins.
 */
public final class ClientUtil {

    private ClientUtil() {
    }

    /**
     * Writes the GUI properties (layout, bookmarks, table settings) to the local file and, while
     * connected, sends them to the server, where they are loaded from at the next login.
     */
    public static void saveGuiProperties() {
        GUIProperties.saveProperties();
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        if (eveManager == null || !eveManager.isConnected()) {
            return;
        }
        EVEvent request = eveManager.createRequest(MethodConst.SAVE_GUI_PROPERTIES);
        request.addObject(KeyConst.GUI_PROPERTIES, GUIProperties.getGuiProperties());
        eveManager.send(request);
    }

    /**
     * @return the address of the support chat page
     */
    public static String getChatUrl() {
        return URLConst.FB_SUPPORT_CHAT.getUrl();
    }

    /**
     * Asks the license web check whether this license's support contract is current. Any failure
     * to get an answer (no key, no network, no or unreadable response) counts as not in contract.
     */
    public static boolean inContract() {
        Keys keys = Keys.getInstance();
        if (keys == null || Util.isEmpty(keys.getLicenseKey())) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", keys.getLicenseKey());
        try {
            String jsonResponse = Util.getResponseFromUrl(URLConst.FB_CHECK_LICENSE_KEY.getUrl(), params);
            if (Util.isEmpty(jsonResponse)) {
                return false;
            }
            LicenseContractResponse response = new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                    .fromJson(jsonResponse, LicenseContractResponse.class);
            return response != null && response.inContract();
        } catch (RuntimeException e) {
            FBLogger.error("Could not check the license contract.", e);
            return false;
        }
    }

    /**
     * Sends the server-wide settings (system properties) to the server and waits until it has
     * them; this client then reads them as saved (its copy from the login is updated).
     */
    public static void saveServerProperties(HashMap<String, String> properties) {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent request = eveManager.createRequest(MethodConst.SET_PROPERTIES);
        request.addObject("propertyList", properties);
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return;
        }
        for (Map.Entry<String, String> property : properties.entrySet()) {
            if (property.getKey() != null && property.getValue() != null) {
                System.setProperty(property.getKey(), property.getValue());
            }
        }
    }

    /**
     * Remembers the folder of the file (or the folder itself) for the next file chooser.
     */
    public static void saveLastFilePath(File file) {
        if (file == null) {
            return;
        }
        File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            ClientProperties.setProperty(PropertyConst.LAST_FILE_PATH, folder.getAbsolutePath());
        }
    }

    /**
     * The next free location (tag) number the server gives; 0 when it gives none.
     */
    public static long getNextTagNum() {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest(MethodConst.GET_NEXT_TAG_NUM));
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE || !response.contains(KeyConst.NUMBER)) {
            return 0;
        }
        return response.getLong(KeyConst.NUMBER);
    }

    /**
     * Whether no location (tag) has that number yet; false when the server cannot tell.
     */
    public static boolean isTagNumUnique(long tagNum) {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent request = eveManager.createRequest(MethodConst.IS_TAG_NUM_UNIQUE);
        request.add(KeyConst.NUMBER, tagNum);
        EVEvent response = eveManager.sendAndWait(request);
        return response != null && response.getMessageType() == MesgConst.MSG_RESPONSE && response.getBoolean(KeyConst.UNIQUE);
    }

    /**
     * The ID of the payment terms new customers and orders get; 0 when none is set.
     */
    public static int getDefaultPaymentTermsID() {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest(MethodConst.GET_DEFAULT_PAYMENT_TERMS_ID));
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE || !response.contains(KeyConst.ID)) {
            return 0;
        }
        return response.getInt(KeyConst.ID);
    }

    /**
     * An order number from its auto-number setting (a system property holding the next number to
     * use): with current set that number, else the one after it (the setting counted up, see
     * Util.incrementStr). When the setting holds no number: null with current set, else "" (it
     * still holds none).
     */
    public static String getNextOrderNumber(String propertyName, boolean current) {
        String number = System.getProperty(propertyName);
        if (Util.isEmpty(number)) {
            return current ? null : "";
        }
        return current ? number.trim() : Util.incrementStr(number.trim());
    }

    /**
     * The number the auto-number setting holds (getNextOrderNumber with current set); "" when it
     * holds none.
     */
    public static String getNextOrderNumberNotNull(String propertyName) {
        String number = getNextOrderNumber(propertyName, true);
        return number == null ? "" : number;
    }

    /**
     * A number from the server for an auto-number setting (the system property named): the server
     * hands out the number the setting holds and counts the setting up, so no two clients get
     * the same one. Null when the setting holds no number or the server gives none.
     */
    public static String getNextNumber(String propertyName, String moduleName, String methodName) {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent request = eveManager.createRequest(moduleName, methodName);
        request.add(KeyConst.KEY, propertyName);
        EVEvent response = eveManager.sendAndWait(request);
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return null;
        }
        String number = response.getString(KeyConst.NUMBER);
        return Util.isEmpty(number) ? null : number;
    }

    /**
     * getNextNumber(String, String, String) with the request's module and method.
     */
    public static String getNextNumber(String propertyName, MethodConst method) {
        return getNextNumber(propertyName, method.getModuleName(), method.getMethodName());
    }

    /**
     * Whether UPS shipping is set up: the server has a UPS account registered. Never in an
     * international setup.
     */
    public static boolean upsSetup() {
        if (AccountingModule.isInternational()) {
            return false;
        }
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest("Integration", "getUPSAccounts"));
        if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return false;
        }
        List<UPSAccount> accounts = response.getList(KeyConst.UPS_ACCOUNTS, UPSAccount.class);
        return accounts != null && !accounts.isEmpty();
    }

    /**
     * Asks the server for the thumbnail of a record, by its id when given, else by its number, and
     * shows it in a dialog titled with the number and description.
     *
     * @return False when the record has no image (nothing is shown).
     */
    public static boolean showImage(TableConst table, String num, String description, Integer recordId) {
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent event = eveManager.createRequest("Image", "getImage", "ImageSearch", "GetImageFromServer");
        event.add("tableName", table.getName());
        if (recordId != null) {
            event.add("recordID", recordId.intValue());
        } else {
            event.add(table.getName() + ".num", num);
        }
        EVEvent response = eveManager.sendAndWait(event);
        if (response == null) {
            return false;
        }
        byte[] thumb = response.getEncodedBytes("thumbnail");
        if (thumb == null) {
            return false;
        }
        try {
            ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb),
                    response.getInt("tWidth"), response.getInt("tHeight"), false));
            UtilGui.showImageMessageDialog(image, num + " - " + description);
            return true;
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Shows the image of the part with the given ID, if it has one.
     */
    public static void showPartImage(int partId) {
        PartSearchImpl part = CacheListType.PART.getFbData(partId);
        if (part != null) {
            showImage(TableConst.PART, part.getNumber(), part.getDescription(), partId);
        }
    }
}
