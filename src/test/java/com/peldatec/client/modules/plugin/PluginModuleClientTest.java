/*
 * Drives the plugin module's request handlers through the session's event manager and checks the
 * list of installed plugins after each step. setUp points the plugin folder, through a system
 * property, at a new temporary directory. It also writes two one-byte jars into a separate
 * catalogue directory, so each test starts with nothing installed. send posts a Plugin request
 * carrying a URL or file name and returns its success flag. list asks for the plugin list and
 * treats a missing one as empty.
 */
package com.peldatec.client.modules.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldatec.client.modules.ModuleParts;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The plugin jobs against the stand-in, with the requests as the plugin page's install, update
 * and remove build them: the installed jars land in the plugin folder and make the list.
 */
public class PluginModuleClientTest {

    private StandInSession session;
    private File catalogue;
    private File installed;

    @Before
    public void setUp() throws Exception {
        catalogue = Files.createTempDirectory("catalogue").toFile();
        installed = Files.createTempDirectory("plugins").toFile();
        // The property is set before the session is created, and tearDown clears it so no later
        // test sees this folder.
        System.setProperty("standin.plugins", installed.getPath());
        // Two versions of one plugin with different one-byte contents, so the update step has a
        // newer jar to swap in.
        Files.write(new File(catalogue, "Shipping-1.0.jar").toPath(), new byte[] {1});
        Files.write(new File(catalogue, "Shipping-1.1.jar").toPath(), new byte[] {2});
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
        System.clearProperty("standin.plugins");
    }

    private boolean send(String handler, String url) {
        EVEvent request = session.eveManager.createRequest("Plugin", handler);
        request.add(KeyConst.PLUGIN_URL, url);
        return session.eveManager.sendAndWait(request).getBoolean(KeyConst.SUCCESS);
    }

    private List<String> list() {
        EVEvent reply = session.eveManager.sendAndWait(session.eveManager.createRequest("Plugin", "getPluginList"));
        List<String> plugins = reply.getList(KeyConst.PLUGIN_LIST, String.class);
        // A reply without a list counts as nothing installed, so the isEmpty checks also hold
        // before the first install.
        return plugins == null ? Collections.emptyList() : plugins;
    }

    @Test
    public void installUpdateAndRemove() throws Exception {
        assertEquals("Plugin", session.module(PluginModuleClient.class).getModuleName());
        assertTrue(list().isEmpty());
        assertTrue(send("downloadPlugin", new File(catalogue, "Shipping-1.0.jar").toURI().toString()));
        // The listed name is the jar's file name without .jar.
        assertEquals(List.of("Shipping-1.0"), list());
        // After the update only 1.1 is listed, so the update replaced 1.0 rather than adding a
        // second entry.
        assertTrue(send("updatePlugin", new File(catalogue, "Shipping-1.1.jar").toURI().toString()));
        assertEquals(List.of("Shipping-1.1"), list());
        // Uninstall takes the installed file name, not a URL.
        assertTrue(send("uninstallPlugin", "Shipping-1.1.jar"));
        assertTrue(list().isEmpty());
    }

    /** The tab closed and opened again shows only its new page, which so gets the clicks. */
    @Test
    public void aReopenedTabShowsOnlyItsNewPage() throws Exception {
        PluginModuleClient module = session.module(PluginModuleClient.class);
        session.onSwing(() -> ModuleParts.show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(module::closeModule);
        session.onSwing(module::activateModule);
        // the old page's view leaves on the Swing thread once its browser is disposed
        session.onSwing(() -> { });
        JPanel content = ModuleParts.field(module, "pnlContent");
        // Exactly one component means the reopened page is the only one in the panel.
        assertEquals(1, content.getComponentCount());
    }

    @Test
    public void aPluginThatCannotBeHadIsNotInstalled() {
        // A URL to a jar that is not in the catalogue fails and installs nothing.
        assertFalse(send("downloadPlugin", new File(catalogue, "Missing-1.0.jar").toURI().toString()));
        // A name with a parent-directory step is refused too, and the list stays empty afterwards.
        assertFalse(send("uninstallPlugin", "../Shipping-1.0.jar"));
        assertTrue(list().isEmpty());
    }
}
