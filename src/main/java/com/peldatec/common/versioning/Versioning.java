package com.peldatec.common.versioning;

import com.dortevia.util.UpdateInfo;
import com.peldatec.client.common.Keys;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installed client version and the check for a newer one.
 */
public class Versioning {

    private static final String PRODUCT_TITLE = "Fishbowl Inventory";
    private static final Pattern RELEASE_DATE_FIELD = Pattern.compile("(?<!\\d)(\\d{8})(?!\\d)");
    private static final String POM_PROPERTIES = "/META-INF/maven/com.peldatec/client/pom.properties";

    /**
     * The version of the running client: the Implementation-Version of its jar, else the version
     * Maven recorded in the jar, else "Unknown".
     */
    public String getInstalledVersion() {
        Package pkg = Versioning.class.getPackage();
        if (pkg != null && pkg.getImplementationVersion() != null) {
            return pkg.getImplementationVersion();
        }
        try (InputStream in = Versioning.class.getResourceAsStream(POM_PROPERTIES)) {
            if (in != null) {
                Properties properties = new Properties();
                properties.load(in);
                String version = properties.getProperty("version");
                if (version != null && !version.trim().isEmpty()) {
                    return version.trim();
                }
            }
        } catch (IOException e) {
            // no recorded version
        }
        return "Unknown";
    }

    /**
     * The release date (yyyyMMdd) a version names: its field of eight digits, as in
     * "2025.4.20250412"; "" when it names none (like "1.0-SNAPSHOT").
     */
    public static String getReleaseDate(String version) {
        Matcher matcher = RELEASE_DATE_FIELD.matcher(version);
        return matcher.find() ? matcher.group(1) : "";
    }

    public String getVersionTitle() {
        return PRODUCT_TITLE + " " + getInstalledVersion();
    }

    /**
     * Asks the update web service (URLConst.FB_UPDATE_CHECK) for the latest version and compares
     * it with the installed one.
     */
    public UpdateInfo checkUpdates(Keys keys) {
        String installed = getInstalledVersion();
        Map<String, String> params = new HashMap<>();
        params.put("v", installed);
        if (keys != null && keys.getLicenseKey() != null) {
            params.put("l", keys.getLicenseKey());
        }
        String latest = Util.getResponseFromUrl(URLConst.FB_UPDATE_CHECK.getUrl(), params);
        if (Util.isEmpty(latest)) {
            return new UpdateInfo(false, false, installed, null);
        }
        boolean newer = VersionInfo.parse(latest).compareTo(VersionInfo.parse(installed)) > 0;
        return new UpdateInfo(true, newer, installed, latest.trim());
    }
}
