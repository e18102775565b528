// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Plugin" module's requests (installed plugins).
package standin.server;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.integration.LogicPlugins;
import com.peldatec.util.KeyConst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Plugins are jars named name-version.jar in the plugin folder (LogicPlugins.PLUGIN_DIRECTORY in
 * the working directory, or the System property standin.plugins): download copies the jar at the
 * address sent there, update does so and removes the plugin's other versions, uninstall deletes
 * the jar. The list is the installed jars' names without ".jar". Each answer says in "success"
 * whether it worked.
 */
public final class PluginRequests {

    private static final Logger LOG = Logger.getLogger(PluginRequests.class.getName());

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Plugin", "getPluginList", this::getPluginList);
        dispatcher.register("Plugin", "downloadPlugin", (request, connection) -> answer(request, download(request, false)));
        dispatcher.register("Plugin", "updatePlugin", (request, connection) -> answer(request, download(request, true)));
        dispatcher.register("Plugin", "uninstallPlugin", this::uninstallPlugin);
    }

    private static File directory() {
        return new File(System.getProperty("standin.plugins", LogicPlugins.PLUGIN_DIRECTORY));
    }

    private static EVEvent answer(EVEvent request, boolean success) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.SUCCESS, success);
        return reply;
    }

    /** The plugin a jar name names: the name before its last "-" ("Shipping-2.1.jar" gives "Shipping"). */
    private static String pluginName(String jarName) {
        int dash = jarName.lastIndexOf('-');
        return dash > 0 ? jarName.substring(0, dash) : jarName.replace(".jar", "");
    }

    private EVEvent getPluginList(EVEvent request, ClientConnection connection) {
        ArrayList<String> plugins = new ArrayList<>();
        String[] jars = directory().list((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (String jar : jars) {
                plugins.add(jar.substring(0, jar.length() - ".jar".length()));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.PLUGIN_LIST, plugins);
        return reply;
    }

    private boolean download(EVEvent request, boolean replaceOthers) {
        String address = request.getString(KeyConst.PLUGIN_URL);
        String jarName = address == null ? "" : address.substring(address.lastIndexOf('/') + 1);
        if (!jarName.endsWith(".jar")) {
            return false;
        }
        File directory = directory();
        File target = new File(directory, jarName);
        try (InputStream in = new URL(address).openStream()) {
            Files.createDirectories(directory.toPath());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | IllegalArgumentException e) {
            LOG.log(Level.INFO, "Plugin not downloaded from " + address + ": " + e);
            return false;
        }
        if (replaceOthers) {
            File[] others = directory.listFiles((dir, name) -> name.endsWith(".jar") && !name.equals(jarName)
                    && pluginName(name).equals(pluginName(jarName)));
            for (File other : others == null ? new File[0] : others) {
                other.delete();
            }
        }
        return true;
    }

    private EVEvent uninstallPlugin(EVEvent request, ClientConnection connection) {
        String jarName = request.getString(KeyConst.PLUGIN_URL);
        if (jarName == null || !new File(jarName).getName().equals(jarName)) {
            return answer(request, false);
        }
        return answer(request, new File(directory(), jarName).delete());
    }
}
