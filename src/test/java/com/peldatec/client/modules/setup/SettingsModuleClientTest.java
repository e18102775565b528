/*
 * Exercises the Settings module's tabs against a test server session: FOB points are loaded, and a
 * country is added through a dialog. It also checks that the default FOB points and empty
 * selections are refused, that email settings are saved only once complete, and that an integrated
 * app's Allowed flag is saved after a column move. Setup activates the module and then waits, up
 * to about five seconds, for the Add FOB Point button to enable, the sign that the tabs have their
 * data. Dialogs the module opens are answered ahead of time: session.answer picks the button, and
 * fillNextDialog types into the text fields through a one-shot AWT window listener registered
 * before the click. Results are read back from the server's store after each action.
 */
package com.peldatec.client.modules.setup;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Country;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JTable2;
import com.peldatec.client.modules.setup.panel.IntegratedApplicationsPanel;
import com.peldatec.common.CacheListType;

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
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The Settings module against the stand-in: its tabs load from the server, a country added
 * through its dialog is kept (under the ID after the server's own US, CA and AU), and the default
 * FOB points and an empty selection are refused.
 */
public class SettingsModuleClientTest {

    private StandInSession session;
    private SettingsModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(SettingsModuleClient.class);
        session.onSwing(module::activateModule);
        // the company reply that enables the tabs comes back on its own
        for (int i = 0; i < 50 && !((AbstractButton) named(module, "btnAddFobPoint")).isEnabled(); i++) {
            // Each pass sleeps and then runs an empty Swing task, so the enabled check sees the
            // state after any queued reply has been handled.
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
        // The module's own component wins; the toolbar is searched only when the module has no
        // component of that name.
        session.onSwing((button != null ? button : (AbstractButton) named(module.getToolBar(), name))::doClick);
    }

    /** Types the texts into the next dialog's text fields, in order, before its button is pressed. */
    private void fillNextDialog(String... texts) {
        // Acts on the first JDialog that opens and unregisters itself at once, so only that dialog
        // is filled; other windows opening leave the listener armed.
        AWTEventListener filler = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog dialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    List<FBTextField> fields = new ArrayList<>();
                    fields(dialog.getContentPane(), fields);
                    // The ith text goes to the ith field found, so the dialog needs at least as
                    // many FBTextFields as texts, or the lookup throws on the event thread.
                    for (int i = 0; i < texts.length; i++) {
                        fields.get(i).setText(texts[i]);
                    }
                }
            }
        };
        // Registered before the click that opens the dialog, so the listener is already in place
        // when the dialog's WINDOW_OPENED event is dispatched.
        Toolkit.getDefaultToolkit().addAWTEventListener(filler, AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Depth-first walk in component order that collects FBTextFields and descends into every other
     * container, which fixes the field order fillNextDialog fills.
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
    public void tabsLoadAndAnAddedCountryIsKept() throws Exception {
        FBTable fobPoints = named(module, "tblFobPoint");
        // The table shows exactly the FOB points the session settings define.
        assertEquals(session.settings.getFobPoints().size(), fobPoints.getRowCount());

        // The dialog's first field takes the code ZZ and its second the name; the OK answer is
        // queued for the dialog's button.
        fillNextDialog("ZZ", "Zedland");
        session.answer("OK");
        click("btnAddCountry");
        boolean kept = false;
        for (Object country : session.server.getStore().list(CacheListType.COUNTRY.name())) {
            // A country counts only with both values and the ID one past AU's; the |= across the
            // whole list lets any single row match.
            kept |= "Zedland".equals(((Country) country).getName()) && "ZZ".equals(((Country) country).getCode())
                && ((Country) country).getId() == CountryConst.AU.getId() + 1;
        }
        assertTrue(kept);
    }

    @Test
    public void defaultFobPointsAndEmptySelectionsAreRefused() throws Exception {
        // With no ship term selected Edit is refused, and that refusal is the first message
        // recorded.
        click("btnEditShipTerm");
        assertTrue(session.messages.toString(), session.messages.get(0).contains("You must Select a Shipping Term to edit."));

        FBTable fobPoints = named(module, "tblFobPoint");
        // Row 0 is a default FOB point, so Delete is refused and the store keeps the settings'
        // count.
        session.onSwing(() -> fobPoints.setRowSelectionInterval(0, 0));
        click("btnDeleteFobPoint");
        assertTrue(session.messages.toString(), session.messages.get(1).contains("You cannot delete the default FOB points."));
        assertEquals(session.settings.getFobPoints().size(), session.server.getStore().list("FOB_POINT").size());
    }

    private void type(String name, String text) throws Exception {
        session.onSwing(() -> ((JTextComponent) named(module, name)).setText(text));
    }

    @Test
    public void emailSettingsAreSavedOnceComplete() throws Exception {
        // Server name and port are typed but the return address is left empty, so Save is refused
        // and no SMTP server property reaches the store.
        type("EmailServerNametxt", "smtp.example.com");
        type("EmailSMTPPorttxt", "25");
        type("EmailFromAddresstxt", "");
        click("saveButton");
        assertTrue(session.messages.toString(), session.messages.get(0).contains("A return email address is required"));
        assertEquals(null, session.server.getStore().getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName()));

        type("EmailFromAddresstxt", "office@example.com");
        type("EmailsmtpUserNametxt", "office");
        type("EmailSMTPPassword", "secret");
        click("saveButton");
        // The complete save reaches the store asynchronously; poll up to about five seconds before
        // checking it.
        for (int i = 0; i < 50 && session.server.getStore().getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName()) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(session.messages.toString(), "smtp.example.com", session.server.getStore().getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName()));
    }

    @Test
    public void anAppAllowedWithItsColumnMovedIsSaved() throws Exception {
        // Seeds an app row of name, description, Allowed false and ID under key 7, with the
        // Allowed flag at list index 2.
        session.server.getStore().put("INTEGRATED_APP", 7, new ArrayList<Object>(List.of("Scanner", "Barcode app", false, 7)));
        IntegratedApplicationsPanel panel = named(module, "pnlIntegratedApplications");
        JTable2 apps = named(panel, "tblIntegratedApps");
        session.onSwing(() -> {
            panel.populateTable();
            // the user drags the Allowed column to the front, then ticks it
            apps.moveColumn(2, 0);
            apps.setValueAt(Boolean.TRUE, 0, 0);
        });
        // After the move, view column 0 is model column 2, so the tick must land at index 2 of the
        // stored list, not index 0.
        assertEquals(Boolean.TRUE, ((List<?>) session.server.getStore().get("INTEGRATED_APP", 7)).get(2));
    }
}
