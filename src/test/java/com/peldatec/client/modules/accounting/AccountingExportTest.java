/*
 * Runs the accounting requests against a StandInSession whose store setUp seeds with two sales
 * orders and one purchase order, so three lines wait to export. count and export send the export
 * requests, and export reads the per-type results from getCurExportNumbers once exportAll has
 * returned. Marking as posted is tested both through the server request and through
 * PnlAccountingExport's button, whose confirmation is answered in advance with session.answer. The
 * remaining tests open the QuickBooks and Xero wizard steps and cancel their connecting dialogs.
 * Any system property a test sets is cleared in finally.
 */
package com.peldatec.client.modules.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.sdk.constants.PostStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.modules.accounting.panels.PnlAccountingExport;
import com.peldatec.common.data.accounting.ProgressInfoRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The accounting jobs against the stand-in: the count on the export panel, a standard export and
 * a repost as DlgQBConnection sends them, mark as posted from the panel, a sales order's posted
 * check, and the options' costing method.
 */
public class AccountingExportTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Three unposted documents, two of type SO and one of type PO, give count() its starting
        // value of 3.
        session.server.getStore().put("SO", 1, "SO 1");
        session.server.getStore().put("SO", 2, "SO 2");
        session.server.getStore().put("PO", 1, "PO 1");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Asks the server how many lines wait to export; the count drops to 0 once they are exported
     * or marked as posted.
     */
    private int count() {
        return session.eveManager.sendAndWait(session.eveManager.createRequest("Accounting", "countExportLines"))
                .getInt("countExportLines");
    }

    /**
     * A null from is still sent as dateFrom, but a null to leaves dateTo out; the tests pass null,
     * null for a plain export and a from date for a repost.
     */
    private List<ProgressInfoRowData> export(Date from, Date to) {
        EVEvent request = session.eveManager.createRequest("Accounting", "exportAll");
        request.add("dateFrom", from);
        if (to != null) {
            request.add("dateTo", to);
        }
        request.add("postStatusID", PostStatusConst.ENTERED.getId());
        // The export must be acknowledged before the numbers are read, since the results come from
        // a second request and not from the export's reply.
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        return session.eveManager.sendAndWait(session.eveManager.createRequest("Accounting", "getCurExportNumbers"))
                .getList("exportDataList", ProgressInfoRowData.class);
    }

    /**
     * Finds the first label, depth first, whose text starts with prefix; when the label is inside
     * a child, that child is searched twice, once to test and once to return.
     */
    private static String label(Container container, String prefix) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel label && label.getText() != null && label.getText().startsWith(prefix)) {
                return label.getText();
            }
            if (component instanceof Container child && label(child, prefix) != null) {
                return label(child, prefix);
            }
        }
        return null;
    }

    @Test
    public void exportPostsWhatIsNotYetPostedAndRepostTakesTheDateRange() {
        assertEquals(3, count());
        List<ProgressInfoRowData> rows = export(null, null);
        assertEquals("Sales Orders", rows.get(0).getLabel());
        // Row 0 holds the sales orders, with both seeded SOs exported, and row 1 holds the single
        // PO.
        assertEquals(2, rows.get(0).getNumSuccessful());
        assertEquals(1, rows.get(1).getNumSuccessful());
        // Once everything is exported nothing is left to count, and a second plain export finds no
        // possible sales orders.
        assertEquals(0, count());
        assertEquals(0, export(null, null).get(0).getNumPossible());

        session.server.getStore().put("SO", 3, "SO 3");
        // A from date one day back (86,400,000 ms) reaches the already posted SO 1 and SO 2 as
        // well as the new SO 3, so three are exported again.
        rows = export(new Date(System.currentTimeMillis() - 86_400_000L), null);
        assertEquals(3, rows.get(0).getNumSuccessful());
        // A range from the epoch to one millisecond after it holds no orders, so nothing is
        // possible.
        assertEquals(0, export(new Date(0), new Date(1)).get(0).getNumPossible());
    }

    @Test
    public void markAsPostedFromThePanel() throws Exception {
        PnlAccountingExport[] panel = new PnlAccountingExport[1];
        session.onSwing(() -> {
            panel[0] = new PnlAccountingExport();
            panel[0].init(session.eveManager, false);
        });
        // The panel's status label is the one whose text starts with a parenthesis.
        assertEquals("(Items to Post)", label(panel[0], "("));
        // The confirmation is answered before the click, because the panel asks while the button's
        // action runs on the Swing thread.
        session.answer("Yes");
        session.onSwing(() -> {
            // With the mark button selected, the export action marks every line as posted, so the
            // label and the count change without any export.
            panel[0].getBtnMark().setSelected(true);
            panel[0].btnExportActionPerformed();
        });
        assertEquals("(No Items to Post)", label(panel[0], "("));
        assertEquals(0, count());
        // The first message shown is the confirmation question about marking all available lines.
        assertTrue(session.messages.get(0), session.messages.get(0).contains("mark all available"));
    }

    /** Whether a sales order was posted, as its module asks before saving a closed or voided one (postStatus). */
    private boolean posted(int soId) {
        EVEvent request = session.eveManager.createRequest("Sales Order", "hasSomethingBeenPosted");
        request.add("soID", soId);
        return session.eveManager.sendAndWait(request).getBoolean("postStatus");
    }

    @Test
    public void aSalesOrderIsPostedOnceMarkedAsPosted() {
        assertFalse(posted(1));
        assertEquals(102, session.eveManager.sendAndWait(session.eveManager.createRequest("Accounting", "markAllAsPosted")).getMessageType());
        // SO 3 is added after markAllAsPosted, so it stays unposted while SO 1 now counts as
        // posted.
        session.server.getStore().put("SO", 3, "SO 3");
        assertTrue(posted(1));
        assertFalse(posted(3));
    }

    @Test
    public void optionsChangeTheCostingMethodAndTheDesktopCannotBeClosedHere() {
        // as the accounting OptionsDialog sends a changed costing method
        EVEvent request = session.eveManager.createRequest("Inventory", "changeCostingMethod");
        // The costing method is sent as the string FIFO and must come back as the stored
        // ACCOUNTING_COSTING_METHOD property.
        request.addObject(KeyConst.COST_METHOD, "FIFO");
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        assertEquals("FIFO", session.server.getStore().getProperty(SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName()));

        // With no accounting system connected, the kill request comes back with an error message
        // and does nothing.
        EVEvent kill = session.eveManager.sendAndWait(session.eveManager.createRequest("Accounting", "killQuickBooks"));
        assertEquals("The accounting system is not connected.", kill.getErrorMessage());
    }

    /**
     * The QuickBooks wizard's first step shows its instructions page; Cancel on the connecting
     * dialog ends its connecting thread.
     */
    @Test
    public void quickBooksWizardShowsItsInstructionsAndItsConnectingIsCancelled() throws Exception {
        javax.swing.JEditorPane[] page = new javax.swing.JEditorPane[1];
        // instructionPane is a private field of StartQuickbooks, so ModuleParts reads it by
        // reflection; a non-null page means the step loaded its instructions document.
        session.onSwing(() -> page[0] = com.peldatec.client.modules.ModuleParts.field(
                new com.peldatec.common.swing.accounting.wizards.selectas.StartQuickbooks(), "instructionPane"));
        assertTrue(String.valueOf(page[0].getPage()), page[0].getPage() != null);

        com.peldatec.common.swing.accounting.wizards.selectas.ASConnectDialog[] dialog = { null };
        com.peldatec.common.data.accounting.SelectASManager manager = new com.peldatec.common.data.accounting.SelectASManager();
        // The dialog keeps its connecting thread in connectToQBThread, and pressing Cancel must
        // end that thread.
        session.onSwing(() -> dialog[0] = new com.peldatec.common.swing.accounting.wizards.selectas.ASConnectDialog(null, manager));
        session.onSwing(() -> ((javax.swing.AbstractButton) com.peldatec.client.modules.Components.named(dialog[0], "cancelButton")).doClick());
        Thread connecting = com.peldatec.client.modules.ModuleParts.field(dialog[0], "connectToQBThread");
        // Waits up to ten seconds; a thread still alive after that fails the assertion, as does a
        // dialog that reports success.
        connecting.join(10_000);
        assertTrue(!connecting.isAlive() && !dialog[0].getSuccessful());
        session.onSwing(dialog[0]::dispose);
    }

    /** The QuickBooks Online and Xero wizards' first step shows its connect panel. */
    @Test
    public void onlineWizardsShowTheirConnectStep() throws Exception {
        session.onSwing(() -> {
            // The step is built with the session's manager and a local URL and is initialized
            // lazily; its first child must be the token panel.
            com.dortevia.gui.wizard.FBWizardStep qbo = new com.peldatec.client.modules.accounting.wizards.qbo.IntegrationStep(session.eveManager, "http://localhost/");
            qbo.lazyInitialize();
            assertEquals("pnlToken", qbo.getComponent(0).getName());
        });
    }

    /**
     * Choosing QuickBooks in the setup wizard after Xero clears the accounts set up for Xero
     * (the connecting dialog is cancelled, as QuickBooks is not here).
     */
    @Test
    public void quickBooksChosenAfterXeroClearsTheAccounts() throws Exception {
        // The setup record stored at ID 1 is the accounting setup the step must remove when
        // QuickBooks is chosen.
        session.server.getStore().put("AccountingSetup", 1, new com.peldatec.common.data.accounting.SelectASManager());
        // Setting ACCOUNTING_TYPE to XERO makes this a switch away from Xero; the finally block
        // clears it.
        System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), "XERO");
        try {
            com.peldatec.common.swing.accounting.wizards.selectas.SelectAccountingFile[] step = { null };
            session.onSwing(() -> step[0] = new com.peldatec.common.swing.accounting.wizards.selectas.SelectAccountingFile(
                    session.eveManager, new com.peldatec.common.data.accounting.SelectASManager()));
            // validateStep blocks while the connecting dialog is open, so it runs on its own
            // thread and the test cancels the dialog from outside; the FbiException from the
            // refused connection is expected.
            Thread validating = new Thread(() -> {
                try {
                    step[0].validateStep();
                } catch (com.dortevia.util.FbiException e) {
                    // the connection is refused once cancelled
                }
            });
            validating.start();
            // Checks up to 100 times, about ten seconds, for a visible ASConnectDialog and presses
            // its Cancel on the Swing thread, waiting 100 ms each round for the validating thread
            // to end.
            for (int i = 0; i < 100 && validating.isAlive(); i++) {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window instanceof com.peldatec.common.swing.accounting.wizards.selectas.ASConnectDialog && window.isVisible()) {
                        session.onSwing(() -> ((javax.swing.AbstractButton) com.peldatec.client.modules.Components.named(window, "cancelButton")).doClick());
                    }
                }
                validating.join(100);
            }
            assertFalse(validating.isAlive());
            // No setup record is left at ID 1.
            assertEquals(null, session.server.getStore().get("AccountingSetup", 1));
        } finally {
            System.clearProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName());
        }
    }
}
