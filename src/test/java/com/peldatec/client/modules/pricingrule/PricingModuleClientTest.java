/*
 * Drives the pricing rule module through its Swing UI and checks results against the server's
 * PRICING_RULE store and the session's recorded messages. setUp logs in as admin, registers the
 * list cache and product tree source, then mounts the module in the session frame and activates
 * it, all on the Swing thread. Tests press toolbar buttons by name through click, fill form fields
 * through field, and queue dialog answers with session.answer before the action that asks.
 * tearDown closes the session after each test, so every test starts from a fresh one.
 */
package com.peldatec.client.modules.pricingrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.peldatec.client.modules.Components;
import com.peldatec.common.swing.pricing.panels.PricingSearchPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.Money;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The pricing rule module's jobs against the stand-in server: two new rules saved, one
 * duplicated and deleted; then a rule without a name.
 */
public class PricingModuleClientTest {

    private StandInSession session;
    private PricingModuleClient module;

    @Before
    public void setUp() throws Exception {
        // The admin session comes first; everything below uses its frame, eveManager and server.
        session = StandInSession.admin();
        // the client's list cache and product tree, as the client registers them after login
        session.onSwing(() -> {
            session.eveManager.getCacheFBData().registerList();
            session.eveManager.getRepository().registerSource(ProductModule.SOURCE_TREE_LIST, ProductModule.SOURCE_TREE_TRIGGER, MethodConst.GET_PRODUCT_TREE);
        });
        // The module is built outside the Swing block; only its mounting and activation run on the
        // Swing thread.
        module = session.module(PricingModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            // setSize after pack replaces the packed size with a fixed 1200 by 800 window.
            session.frame.setSize(1200, 800);
            session.frame.setVisible(true);
            // activateModule runs last, once the module sits in a visible frame.
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void savesDuplicatesAndDeletesRules() throws Exception {
        newRule("Spring sale", "all products for everyone");
        newRule("Clearance", "old stock");
        // Two saves must give two stored rules; the messages text is the failure text, so any
        // error shown during a save appears in the report.
        assertEquals(session.messages.toString(), 2, rules().size());

        // The answer is queued before the click because the duplicate confirmation is asked during
        // doClick on the Swing thread.
        session.answer("Yes");
        click("btnDuplicate");
        assertTrue(session.messages.toString(), session.messages.toString().contains("The following Pricing Rule was created"));
        // Duplicating adds a third stored rule.
        assertEquals(3, rules().size());

        session.answer("Yes");
        // Delete, confirmed with Yes, removes one rule: three go back to two.
        click("btnDelete");
        assertEquals(session.messages.toString(), 2, rules().size());
    }

    /** Delete answered No leaves the loaded rule, with its unsaved edit, on the form. */
    @Test
    public void deleteAnsweredNoKeepsTheRuleOnTheForm() throws Exception {
        newRule("Spring sale", "all products for everyone");
        // This edit comes after the save and is never saved.
        session.onSwing(() -> field("textFieldDescription").setText("spring stock only"));
        session.answer("No");
        click("btnDelete");
        // The store still holds the one rule, and the field keeps the unsaved text instead of
        // being cleared or reloaded.
        assertEquals(1, rules().size());
        assertEquals("spring stock only", field("textFieldDescription").getText());
    }

    @Test
    public void refusesARuleWithoutName() throws Exception {
        // A name of one space counts as no name: the save shows the error and stores nothing.
        newRule(" ", "no name");
        assertTrue(session.messages.toString(), session.messages.toString().contains("A Name must be specified."));
        assertTrue(rules().isEmpty());
    }

    @Test
    public void optionsOpenWithTheServersSettings() throws Exception {
        // the dialog reads the amount type as a number from the server's settings; it opens (and
        // the session closes it)
        session.onSwing(module::showOptions);
        // Exactly one recorded message is expected; the message list is the failure text.
        assertEquals(session.messages.toString(), 1, session.messages.size());
    }

    /** With the list sorted by name, a right click selects the rule shown under the pointer, which the menu's View and Delete act on. */
    @Test
    public void aRightClickInTheSortedListSelectsTheRuleUnderThePointer() throws Exception {
        newRule("Spring sale", "all products for everyone");
        newRule("Clearance", "old stock");
        session.onSwing(() -> {
            PricingSearchPanel search = Components.named(module, "pnlPricingSearch");
            search.executeSearch();
            JTable table = search.getDBSearchPanel().getTblData();
            // Sorting column 0 ascending puts Clearance, model row 1, at view row 0, which the
            // next line checks.
            table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
            assertEquals(1, table.convertRowIndexToModel(0));

            // The click point is 5 pixels inside view row 0's first cell.
            Rectangle cell = table.getCellRect(0, 0, true);
            // A MOUSE_CLICKED with BUTTON3 and popupTrigger true, sent straight to the table, acts
            // as the right click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            // The selected ID must be model row 1's, so the view row is converted to the model
            // row; reading model row 0 would give Spring sale.
            assertEquals(((FBTableModel<?>) table.getModel()).getTableData().get(1).getID(), search.getSelectedID());
        });
    }

    /** After the product tree changes, the advanced search opens on the name typed in the quick search. */
    @Test
    public void advancedSearchAfterATreeChangeTakesTheQuickName() throws Exception {
        // A one-element array lets the queued runnable hand the dialog's name back to the test.
        String[] shown = new String[1];
        session.onSwing(() -> {
            PricingSearchPanel search = Components.named(module, "pnlPricingSearch");
            // Replacing the tree with a lone Products root is the tree change.
            search.updateTreeModel(new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode("Products")));
            ((JTextComponent) Components.named(search, "nameTextField")).setText("Spring");
            // Queued before the click, this runnable runs later from the event queue and disposes
            // every showing dialog after reading its txtName.
            javax.swing.SwingUtilities.invokeLater(() -> {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window.isShowing() && window instanceof javax.swing.JDialog dialog) {
                        shown[0] = ((JTextComponent) Components.named(dialog, "txtName")).getText();
                        dialog.dispose();
                    }
                }
            });
            ((AbstractButton) Components.named(search, "btnAdvanced")).doClick();
        });
        // Checked after onSwing returns, once the runnable has filled the array.
        assertEquals("Spring", shown[0]);
    }

    /** A new rule with Apply Price Adjustment ticked and a negative amount is refused, not saved. */
    @Test
    public void refusesANegativeAdjustmentAmount() throws Exception {
        // A new form first, so only the fields set below carry values.
        click("btnNew");
        session.onSwing(() -> {
            field("textFieldName").setText("Markdown");
            ((CheckBoxBorderPanel) Components.named(module, "panelPriceAdjustment")).getCheckBox().doClick();
            ((AbstractButton) Components.named(module, "radioButtonAdjustPriceAmount")).doClick();
            ((FBTextFieldMoney) Components.named(module, "moneyFormattedTextFieldAmountAmount")).setMoney(new Money("-5.00"));
        });
        // Saving with the ticked adjustment and an amount of -5.00 must show the error and store
        // nothing.
        click("btnSave");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Enter a positive amount."));
        assertTrue(rules().isEmpty());
    }

    /**
     * Presses New, fills name and description on the Swing thread, then presses Save; click drops
     * any save error, so callers check messages and the store.
     */
    private void newRule(String name, String description) throws Exception {
        click("btnNew");
        session.onSwing(() -> {
            field("textFieldName").setText(name);
            field("textFieldDescription").setText(description);
        });
        click("btnSave");
    }

    private List<Serializable> rules() {
        // Reads rules straight from the server store, so assertions see what was saved, not the
        // client's list.
        return session.server.getStore().list("PRICING_RULE");
    }

    private JTextComponent field(String name) {
        // Fields are looked up inside PricingRuleMainPanel, so names resolve within the form and
        // not the search panel.
        return Components.named(Components.named(module, "PricingRuleMainPanel"), name);
    }

    private void click(String name) throws Exception {
        // Only toolbar buttons are searched; an InvocationTargetException from onSwing is dropped
        // so the test can go on to its assertions.
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
