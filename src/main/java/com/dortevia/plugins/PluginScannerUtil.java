package com.dortevia.plugins;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names the packages the client scans for plugin classes (FishbowlPlugin and
 * FishbowlPluginButton subclasses). Plugins are looked for in {@link #PLUGIN_PACKAGE} and in the
 * packages listed, comma separated, in the system property {@link #PROPERTY_PLUGIN_PACKAGES}.
 */
public final class PluginScannerUtil {

    /** The package plugins are written in by default. */
    private static final String PLUGIN_PACKAGE = "com.dortevia.plugins";

    /** System property with further plugin packages, separated by commas. */
    private static final String PROPERTY_PLUGIN_PACKAGES = "PluginPackages";

    private PluginScannerUtil() {
    }

    /**
     * @return the package names to scan for plugins, the default package first.
     */
    public static Set<String> getAllPluginPackageSet() {
        Set<String> packageSet = new LinkedHashSet<>();
        packageSet.add(PLUGIN_PACKAGE);
        String extraPackages = System.getProperty(PROPERTY_PLUGIN_PACKAGES);
        if (extraPackages != null) {
            for (String packageName : extraPackages.split(",")) {
                if (!packageName.trim().isEmpty()) {
                    packageSet.add(packageName.trim());
                }
            }
        }
        return packageSet;
    }
}
