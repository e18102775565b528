package com.dortevia.plugins;

import java.util.List;

/**
 * What the client knows of a plugin module: its name, the access rights it defines, and the
 * hook run when it is uninstalled.
 */
public interface FBPlugin {

    /**
     * @return the plugin's name, which is also its module name.
     */
    String getPluginName();

    /**
     * @return the access rights of the plugin, each named "&lt;plugin name&gt;-&lt;right&gt;".
     */
    List<String> getAccessRights();

    /**
     * Called when the plugin is uninstalled.
     */
    void uninstall();
}
