/*
 * Opens the User module as admin in its own visible frame, activates it, presses the toolbar's New
 * button on the Swing thread, and then checks the title panel's details. With a new user's empty
 * first and last names, the details must be a single space and no text such as null.
 */
package com.peldatec.client.modules.user;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;

import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

import standin.server.StandInSession;

/** A new user has no names yet: the User module's header names nobody (not "null null"). */
public class NewUserHeaderTest {

    @Test
    public void newUserHeaderNamesNobody() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            UserModuleClient module = session.module(UserModuleClient.class);
            session.onSwing(() -> {
                JFrame frame = new JFrame();
                frame.add(module);
                frame.pack();
                frame.setVisible(true);
                module.activateModule();
            });
            session.onSwing(((AbstractButton) named(module.getToolBar(), "UserToolbarNewbtn"))::doClick);
            assertEquals(" ", ((RefreshTitlePanel) ModuleParts.field(module, "pnlTitle")).getDetails());
        }
    }
}
