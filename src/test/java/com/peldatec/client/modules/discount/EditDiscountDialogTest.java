/*
 * Opens an EditDiscountDialog on an admin StandInSession, presses its OK button found by component
 * name, and checks the one message the session recorded. That message being the name check shows
 * the hidden quantity check already passed.
 */
package com.peldatec.client.modules.discount;

import static org.junit.Assert.assertEquals;

import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;

import javax.swing.AbstractButton;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The new discount dialog's checks on OK: its hidden quantity starts at 1, so a new discount is
 * next asked for its name, not for a quantity the user cannot see.
 */
public class EditDiscountDialogTest {

    @Test
    public void aNewDiscountPassesTheQuantityCheck() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.onSwing(() -> {
                // The dialog is built with 0, as the new-discount dialog this class checks;
                // nothing is typed before OK is pressed.
                EditDiscountDialog dialog = new EditDiscountDialog(session.eveManager, 0, new AccountFilter(), new AccountFilter());
                find(dialog.getContentPane(), "DiscountEditDiscountOkBtn").doClick();
                dialog.dispose();
            });
            // Exactly one message is allowed, so a quantity refusal shown before the name check
            // would fail the size check.
            assertEquals(1, session.messages.size());
            assertEquals("Discount Name Required The Discount Name is required.", session.messages.get(0));
        }
    }

    /**
     * Searches the component tree depth first and returns the first AbstractButton with exactly
     * that name, or null when none matches, which makes the caller's doClick throw a
     * NullPointerException.
     */
    private static AbstractButton find(java.awt.Container root, String name) {
        for (java.awt.Component c : root.getComponents()) {
            // A matching button is returned before its own children are searched; a button that
            // does not match is still a Container and is descended into.
            if (c instanceof AbstractButton && name.equals(c.getName())) {
                return (AbstractButton) c;
            }
            if (c instanceof java.awt.Container) {
                AbstractButton found = find((java.awt.Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
