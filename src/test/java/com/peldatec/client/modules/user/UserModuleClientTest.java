/*
 * Exercises the User module as admin, mostly through its named Swing components: new users are
 * typed in and saved, found by search, opened, deleted, and checked by logging in as them through
 * OtherClient. Each test gets its own session and visible module frame from open and gives them up
 * in close. Dialogs the module opens are filled by one-shot AWT listeners registered before the
 * click that opens them, while session.answer queues the press each dialog or confirmation gets.
 * Groups, MFA flags and system properties are set or read directly through the session's request
 * manager or store.
 */
package com.peldatec.client.modules.user;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.setup.UserGroupFPO;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.OtherClient;
import com.peldatec.client.modules.user.dialogs.ChangePasswordDialog;
import com.peldatec.client.modules.user.dialogs.OptionsDialog;
import com.peldatec.client.modules.user.dialogs.SetupMfaDialog;
import com.peldatec.common.MethodConst;
import com.peldatec.client.modules.user.data.UserSearchRowData;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.client.modules.user.panels.UserSearchPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;

import dev.samstevens.totp.code.DefaultCodeGenerator;
import dev.samstevens.totp.exceptions.CodeGenerationException;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * Users against the stand-in: new, save, search, open and delete; a user saved here logs in with
 * its password and gets its groups' rights; the checks a save rests on.
 */
public class UserModuleClientTest {

    /**
     * Made anew by open before every test and closed by close after it.
     */
    private StandInSession session;
    private UserModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(UserModuleClient.class);
        session.onSwing(() -> {
            JFrame frame = new JFrame();
            frame.add(module);
            frame.pack();
            frame.setVisible(true);
            // Activation runs on the Swing thread once the module sits in a shown frame.
            module.activateModule();
        });
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /**
     * Looks for the button among the module's own components first and falls back to the toolbar,
     * so one helper clicks both kinds; if neither holds it, the method reference on null throws a
     * NullPointerException.
     */
    private void click(String name) throws Exception {
        AbstractButton button = named(module, name);
        AbstractButton onToolBar = named(module.getToolBar(), name);
        session.onSwing((button != null ? button : onToolBar)::doClick);
    }

    private void type(String name, String text) throws Exception {
        // The text is set on the Swing thread, and the cast requires the name to belong to a text
        // component.
        session.onSwing(() -> ((JTextComponent) named(module, name)).setText(text));
    }

    /** New user (active as a new one starts) with the fields given, the password set in the password dialog and every group. */
    private void add(String userName, String email, String password) throws Exception {
        // Names, initials and email are typed first, then groups and password, with the save last
        // so it sees all of them.
        click("UserToolbarNewbtn");
        type("UserGeneralUserNamebtn", userName);
        type("UserGeneralFirstNametxt", "Jane");
        type("UserGeneralLastNametxt", "Doe");
        type("UserGeneralInitialstxt", "JD");
        type("txtEmail", email);
        session.onSwing(() -> {
            MemberOfPanel groups = named(module, "ugMemberOfPanel");
            // Reinitialises the member panel with an empty first list and the panel's current
            // available items, the group setup every added user gets.
            groups.init(new ArrayList(), groups.getAvailableItems());
        });
        AWTEventListener typePassword = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                // Acts only when a ChangePasswordDialog opens and removes itself at once, so each
                // add needs its own listener and later windows are left alone.
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof ChangePasswordDialog dialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    ((JTextComponent) named(dialog.getContentPane(), "ChangePasswordNewPasswordtxt")).setText(password);
                    ((JTextComponent) named(dialog.getContentPane(), "ChangePasswordConfirmePasswordtxt")).setText(password);
                }
            }
        };
        // Registered before the click, since the dialog is filled from the window-opened event it
        // raises.
        Toolkit.getDefaultToolkit().addAWTEventListener(typePassword, AWTEvent.WINDOW_EVENT_MASK);
        // OK is queued for the password dialog that the next click opens.
        session.answer("OK");
        click("UserGeneralChangePasswordbtn");
        click("UserToolbarSavebtn");
    }

    private List<String> found() throws Exception {
        // Runs the search on the Swing thread, then reads the user names in the paged table's row
        // order, which the assertions compare as exact lists.
        session.onSwing(module::executeSearch);
        List<String> names = new ArrayList<>();
        UserSearchPanel search = named(module, "pnlUserSearch");
        for (UserSearchRowData row : search.getPagedSearchPanel().getTblModel().getTableData()) {
            names.add(row.getUser().getUserName());
        }
        return names;
    }

    private void saveGroup(String name, String right) {
        UserGroupFPO group = new UserGroupFPO();
        group.setName(name);
        // Creates the group directly on the server with an access table that grants just the one
        // named right; a message exception in the reply fails the test at once.
        EVEvent request = session.eveManager.createRequest("User Group", "updateGroup");
        request.addObject("User Group", group);
        HashMap<String, Object> access = new HashMap<>();
        access.put(right, true);
        request.addObject("Access Table", access);
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());
    }

    @Test
    public void savedUserIsFoundAndLogsInWithItsGroupsRights() throws Exception {
        saveGroup("Sales", "Customer-Edit");
        add("jdoe", "jane@example.com", "secret1");
        add("rroe", "rr@example.com", "secret2");
        // admin and clerk are the users the session starts with; the two new users follow them in
        // search order.
        assertEquals(session.messages.toString(), List.of("admin", "clerk", "jdoe", "rroe"), found());

        // jdoe belongs to Sales, so its login gets Customer-Edit but not Customer-Delete, which no
        // group here grants.
        try (OtherClient jdoe = new OtherClient(session, "jdoe", "secret1")) {
            assertTrue(jdoe.loggedIn);
            assertTrue(jdoe.manager.getUserCredentials().hasRight("Customer-Edit"));
            assertFalse(jdoe.manager.getUserCredentials().hasRight("Customer-Delete"));
        }
        // rroe's password does not log jdoe in.
        try (OtherClient wrong = new OtherClient(session, "jdoe", "secret2")) {
            assertFalse(wrong.loggedIn);
        }

        // ID 3 is the one the test expects jdoe to hold after the two starting users; the form and
        // member panel then show what was saved.
        session.onSwing(() -> module.loadData(3));
        assertEquals("jdoe", ((JTextComponent) named(module, "UserGeneralUserNamebtn")).getText());
        assertEquals("jane@example.com", ((JTextComponent) named(module, "txtEmail")).getText());
        MemberOfPanel groups = named(module, "ugMemberOfPanel");
        assertEquals("[Sales]", groups.getMemberItems().toString());

        // Yes is queued for the delete confirmation; afterwards jdoe is gone from the search and
        // can no longer log in with its old password.
        session.answer("Yes");
        click("UserToolbarDeletebtn");
        assertEquals(List.of("admin", "clerk", "rroe"), found());
        try (OtherClient deleted = new OtherClient(session, "jdoe", "secret1")) {
            assertFalse(deleted.loggedIn);
        }
    }

    @Test
    public void aUserNeedsANameAValidEmailAndAFreeName() throws Exception {
        // Three refused saves: no user name, an email that is not an address, and the name of the
        // existing user clerk.
        add("", "jane@example.com", "secret1");
        add("jdoe", "not an address", "secret1");
        add("clerk", "jane@example.com", "secret1");
        assertTrue(session.messages.toString(), session.messages.stream().anyMatch(m -> m.contains("Please enter a username.")));
        assertTrue(session.messages.toString(), session.messages.stream().anyMatch(m -> m.contains("You must enter a valid email.")));
        // The duplicate-name refusal must be the very last message, as it comes from the last add;
        // none of the three users is stored.
        assertTrue(session.messages.toString(), session.messages.get(session.messages.size() - 1).contains("already in use"));
        assertEquals(List.of("admin", "clerk"), found());
    }

    @Test
    public void requiredMfaIsSetUpWithACodeFromItsSecret() throws Exception {
        // The MFA requirement is switched on in the server's property store, after which admin is
        // reported as needing MFA setup.
        session.server.getStore().setProperty(SystemPropertyConst.USER_MFA_REQUIRED.getName(), "true");
        int adminId = session.settings.getUser("admin").id();
        assertTrue(mfaRequired(adminId));

        // Fills the SetupMfaDialog once as it opens: it reads the shown secret and types the TOTP
        // code for the current 30-second time step, the code the setup is checked against.
        AWTEventListener typeCode = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof SetupMfaDialog dialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    String secret = ((JTextComponent) named(dialog.getContentPane(), "txtSecretKey")).getText();
                    try {
                        String code = new DefaultCodeGenerator().generate(secret, System.currentTimeMillis() / 30000);
                        ((JTextComponent) named(dialog.getContentPane(), "txtValidationCode")).setText(code);
                    } catch (CodeGenerationException e) {
                        // eventDispatched cannot throw checked exceptions, so a failed code
                        // generation is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(typeCode, AWTEvent.WINDOW_EVENT_MASK);
        // Ok is queued for the setup dialog before setupMfa opens it.
        session.answer("Ok");
        session.onSwing(() -> {
            // admin is loaded before setupMfa so the setup applies to that user; afterwards the
            // server must no longer report MFA setup as required.
            module.loadData(adminId);
            module.setupMfa();
        });
        assertFalse(session.messages.toString(), mfaRequired(adminId));
    }

    /** A configured user, to whom the settings give no names, shows none in the header (not "null null"). */
    @Test
    public void aConfiguredUserHasEmptyNames() throws Exception {
        session.onSwing(() -> module.loadData(session.settings.getUser("admin").id()));
        assertEquals(" ", ((RefreshTitlePanel) ModuleParts.field(module, "pnlTitle")).getDetails());
    }

    private boolean mfaRequired(int userId) {
        // Reads the user's details from the server and returns the MFA Setup Required flag of the
        // reply.
        EVEvent request = session.eveManager.createRequest(MethodConst.USER_GET_USER_DETAILS);
        request.add("User ID", userId);
        return session.eveManager.sendAndWait(request).getBoolean("MFA Setup Required");
    }

    /** Sets the password length and MFA requirement in the next options dialog before OK is pressed. */
    private void setNextOptions(String length, boolean mfaRequired) {
        // Must be set up before showOptions: the listener fills the OptionsDialog on its first
        // opening only and removes itself, and the MFA box is found by its label among all check
        // boxes in the dialog.
        AWTEventListener setter = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof OptionsDialog dialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    ((JTextComponent) named(dialog.getContentPane(), "txtCharacterLength")).setText(length);
                    for (JCheckBox box : checkBoxes(dialog.getContentPane(), new ArrayList<>())) {
                        if (box.getText().equals("Require multi-factor authentication")) {
                            box.setSelected(mfaRequired);
                        }
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(setter, AWTEvent.WINDOW_EVENT_MASK);
        // OK is queued as the press the options dialog gets.
        session.answer("OK");
    }

    /**
     * Depth-first collection of the check boxes under the container into the given list, which is
     * also returned; a JCheckBox is not descended into, since the first branch takes it before the
     * Container test.
     */
    private static List<JCheckBox> checkBoxes(java.awt.Container container, List<JCheckBox> found) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof JCheckBox box) {
                found.add(box);
            } else if (component instanceof java.awt.Container child) {
                checkBoxes(child, found);
            }
        }
        return found;
    }

    @Test
    public void optionsSaveThePasswordAndMfaRulesWithinTheirLimits() throws Exception {
        // A length of 3 is below the minimum of 5 named in the message, so the options save is
        // refused and the MFA flag stays off even though it was ticked.
        setNextOptions("3", true);
        session.onSwing(module::showOptions);
        assertTrue(session.messages.toString(), session.messages.stream().anyMatch(m -> m.contains("must be at least 5 characters")));
        // parseBoolean also gives false when the property was never set.
        assertFalse(Boolean.parseBoolean(session.server.getStore().getProperty(SystemPropertyConst.USER_MFA_REQUIRED.getName())));

        // With a length of 8 the same dialog saves, and the MFA flag is stored as the string true.
        setNextOptions("8", true);
        session.onSwing(module::showOptions);
        assertEquals("true", session.server.getStore().getProperty(SystemPropertyConst.USER_MFA_REQUIRED.getName()));
    }
}
