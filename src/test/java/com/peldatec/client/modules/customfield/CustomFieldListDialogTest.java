/*
 * Tests the custom list dialog against a fresh admin session. Setup saves a "Sizes" list holding
 * one "Small" item through ListManager, opens the dialog and selects the Sizes row so its items
 * fill the item table. Each test calls fillNextItem before pressing the button whose tooltip is
 * "New list item". The listener it installs fills the item dialog's fields when that dialog opens,
 * and the registered OK answer confirms it. Results are read back from the server through
 * savedItems and from the item table.
 */
package com.peldatec.client.modules.customfield;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.gui.table.FBTable;
import com.peldatec.client.modules.customfield.dialogs.CustomFieldListDialog;
import com.peldatec.client.modules.customfield.dialogs.UpdateCustomListDialog;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.wizards.listWizard.ListManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The custom list dialog against the stand-in: a list's items are shown, an item added there is
 * saved with the list, and an item name the list already has is refused.
 */
public class CustomFieldListDialogTest {

    private StandInSession session;
    private ListManager lists;
    private CustomFieldListDialog dialog;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        lists = new ListManager(session.eveManager);
        CustomList sizes = new CustomList();
        sizes.setName("Sizes");
        CustomListItemFPO small = new CustomListItemFPO();
        small.setName("Small");
        sizes.add(small);
        lists.save(sizes);
        // The dialog is created inside onSwing and stored in a field so that the lambda can assign
        // it.
        session.onSwing(() -> dialog = new CustomFieldListDialog());
        // the stand-in also keeps the RMA module's lists: select this test's own
        FBTable all = named(dialog.getContentPane(), "tblList");
        // Every row named "Sizes" gets selected in turn; with only one such list, that row ends up
        // selected.
        for (int row = 0; row < all.getRowCount(); row++) {
            if ("Sizes".equals(all.getValueAt(row, 0))) {
                int sizesRow = row;
                // sizesRow copies row because the lambda needs an effectively final value.
                session.onSwing(() -> all.setRowSelectionInterval(sizesRow, sizesRow));
            }
        }
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /** Types name and description into the next item dialog before its OK is pressed. */
    private void fillNextItem(String name, String description) {
        // The listener removes itself at the first item dialog that opens, so one call fills
        // exactly one dialog and later windows are left alone.
        AWTEventListener filler = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof UpdateCustomListDialog item) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    ((JTextComponent) named(item.getContentPane(), "txtName")).setText(name);
                    ((JTextComponent) named(item.getContentPane(), "txtDescription")).setText(description);
                }
            }
        };
        // Only window events are delivered, and those are all the listener looks at.
        Toolkit.getDefaultToolkit().addAWTEventListener(filler, AWTEvent.WINDOW_EVENT_MASK);
        // The OK answer is registered together with the filler so the item dialog opened by the
        // next click is confirmed.
        session.answer("OK");
    }

    /**
     * Depth-first search for the first button with exactly this tooltip, descending into nested
     * containers. It returns null when nothing matches, which makes a bound ::doClick reference on
     * the result throw NullPointerException where it is written.
     */
    private static AbstractButton withTip(Container container, String tip) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && tip.equals(button.getToolTipText())) {
                return button;
            }
            if (component instanceof Container child) {
                AbstractButton found = withTip(child, tip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads Sizes back through ListManager so the names checked are the stored ones, in the list's
     * order.
     */
    private List<String> savedItems() {
        List<String> names = new ArrayList<>();
        for (CustomListItemFPO item : lists.getList("Sizes").getCustomListItems()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void anItemAddedIsSavedWithItsList() throws Exception {
        FBTable items = named(dialog.getContentPane(), "tblListItems");
        // Only "Small", saved in setup, is listed before the add.
        assertEquals(1, items.getRowCount());

        fillNextItem("Medium", "M");
        session.onSwing(withTip(dialog.getContentPane(), "New list item")::doClick);
        // "Medium" must follow "Small" both in the saved list and among the table's two rows.
        assertEquals(List.of("Small", "Medium"), savedItems());
        assertEquals(2, items.getRowCount());
    }

    @Test
    public void anItemNameTheListHasIsRefused() throws Exception {
        // "small" differs from the existing "Small" only in case, yet it is refused, and the saved
        // list keeps its single item.
        fillNextItem("small", "");
        session.onSwing(withTip(dialog.getContentPane(), "New list item")::doClick);
        assertTrue(session.messages.toString(), session.messages.stream().anyMatch(m -> m.contains("Duplicate list item already exists.")));
        assertEquals(List.of("Small"), savedItems());
    }
}
