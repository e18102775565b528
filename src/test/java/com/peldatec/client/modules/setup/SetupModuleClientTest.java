/*
 * Checks the Setup module's FOB point table against a test server session. The table must load the
 * settings' default FOB points, and a point added through the Add dialog must reach both the table
 * and the server store. Deleting a default must be refused without touching the store. Setup
 * activates the module and waits, up to about five seconds, for the Add FOB Point button to enable
 * before any test runs. The dialog's text is typed by a one-shot AWT listener armed before the
 * click, and its OK press is queued through session.answer.
 */
package com.peldatec.client.modules.setup;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The Setup module against the stand-in: its FOB point table loads from the server, a FOB point
 * added through its dialog is kept, and the default FOB points cannot be deleted.
 */
public class SetupModuleClientTest {

    private StandInSession session;
    private SetupModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(SetupModuleClient.class);
        session.onSwing(module::activateModule);
        // the company reply that enables the tabs comes back on its own
        for (int i = 0; i < 50 && !((AbstractButton) named(module, "btnAddFobPoint")).isEnabled(); i++) {
            // Sleeping and then running an empty Swing task lets any queued reply finish being
            // handled before the button is checked again.
            Thread.sleep(100);
            session.onSwing(() -> { });
        }
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    private void click(String name) throws Exception {
        AbstractButton button = named(module, name);
        // Falls back to the toolbar only when the module itself has no component of that name.
        session.onSwing((button != null ? button : (AbstractButton) named(module.getToolBar(), name))::doClick);
    }

    /** Types the texts into the next dialog's text fields, in order, before its button is pressed. */
    private void fillNextDialog(String... texts) {
        // Fires for the first JDialog that opens and unregisters itself before filling, so no
        // later dialog is touched. The texts go into that dialog's FBTextFields in layout order.
        AWTEventListener filler = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog dialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    List<FBTextField> fields = new ArrayList<>();
                    fields(dialog.getContentPane(), fields);
                    for (int i = 0; i < texts.length; i++) {
                        fields.get(i).setText(texts[i]);
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(filler, AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Depth-first search that collects FBTextFields and descends into every other container.
     */
    private static void fields(Container container, List<FBTextField> found) {
        for (Component component : container.getComponents()) {
            if (component instanceof FBTextField field) {
                found.add(field);
            } else if (component instanceof Container child) {
                fields(child, found);
            }
        }
    }

    @Test
    public void anAddedFobPointIsKeptAndTheDefaultsCannotBeDeleted() throws Exception {
        FBTable fobPoints = named(module, "tblFobPoint");
        // The defaults count is the baseline: one more after the add, and still one more after the
        // refused delete.
        int defaults = session.settings.getFobPoints().size();
        assertEquals(defaults, fobPoints.getRowCount());

        fillNextDialog("Warehouse");
        session.answer("OK");
        click("btnAddFobPoint");
        assertEquals(defaults + 1, fobPoints.getRowCount());
        assertEquals(defaults + 1, session.server.getStore().list("FOB_POINT").size());

        // Row 0 holds a default FOB point, and the refusal is the last message recorded.
        session.onSwing(() -> fobPoints.setRowSelectionInterval(0, 0));
        click("btnDeleteFobPoint");
        assertTrue(session.messages.toString(), session.messages.get(session.messages.size() - 1).contains("You cannot delete the default FOB points."));
        assertEquals(defaults + 1, session.server.getStore().list("FOB_POINT").size());
    }
}
