/*
 * Drives the two dashboard modules through an admin StandInSession opened for each test. One test
 * opens both dashboards and fills the User Dashboard's options dialog twice. The first pass uses a
 * rate of zero, which must be refused with a message; the second uses 15, and the test polls the
 * server's store until that rate is written. The other test creates a customer and a sales order
 * through the data managers, runs the refresh the timer would run, and checks the Open SO gadget's
 * table. It then collapses that gadget, saves the layout into GUIProperties, and reloads the
 * dashboards to see the collapsed state return.
 */
package com.peldatec.client.modules.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.dashboard.GadgetComponent;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.dashboard.dialogs.OptionsDialog;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.swingutil.gadgets.CollapsiblePaneGadget;
import com.peldatec.common.swing.swingutil.gadgets.FBGadgetManager;

import com.jidesoft.dashboard.DashboardTabbedPane;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The gadget dashboards against the stand-in server: both open; the User Dashboard's options
 * save the auto refresh and its rate, and refuse a rate of zero; the refresh the timer runs and
 * the layout's save reach the gadgets the dashboard holds.
 */
public class DashboardModuleClientTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void dashboardsOpenAndTheUserDashboardsRefreshRateIsSaved() throws Exception {
        DashboardModuleClient dashboard = session.module(DashboardModuleClient.class);
        session.onSwing(() -> {
            // Shown in the frame before activation, as the client shows a module.
            ModuleParts.show(session.frame, dashboard);
            assertTrue(dashboard.activateModule());
        });
        UserDashboardModuleClient userDashboard = session.module(UserDashboardModuleClient.class);
        session.onSwing(() -> assertTrue(userDashboard.activateModule()));

        OptionsDialog options = new OptionsDialog(session.frame, false, userDashboard);
        session.onSwing(() -> {
            options.setVisible(true);
            ((JCheckBox) ModuleParts.field(options, "chkAutoRefresh")).setSelected(true);
            ((JTextComponent) ModuleParts.field(options, "txtRefreshTime")).setText("0");
            // OK is pressed with auto refresh on and a rate of 0. The refusal text reaches
            // session.messages, which is checked next.
            ModuleParts.click(options, "okButton");
        });
        assertTrue(session.messages.toString(), session.messages.toString().contains("Refresh rate must be greater than zero"));

        session.onSwing(() -> {
            ((JTextComponent) ModuleParts.field(options, "txtRefreshTime")).setText("15");
            ModuleParts.click(options, "okButton");
        });
        // The rate may reach the store only after the click returns. The loop polls up to 50
        // times, 100 ms apart (about five seconds), and stops at the first non-null value.
        String saved = null;
        for (int i = 0; i < 50 && saved == null; i++) {
            saved = session.server.getStore().getProperty(SystemPropertyConst.DASHBOARD_REFRESH_RATE.getName());
            Thread.sleep(100);
        }
        assertEquals("15", saved);
        // Read once, without polling, after the rate has been seen.
        assertEquals("true", session.server.getStore().getProperty(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getName()));
    }

    /** The gadget of that name on the dashboard's first tab, as the layout holds it (in its resizable holder). */
    private static CollapsiblePaneGadget gadget(DashboardModuleClient dashboard, String name) {
        // Walks the Home Page dashboard's gadget components and unwraps the one with a matching
        // name through its gadgetComponent field. It returns null when no gadget has that name.
        DashboardTabbedPane tabs = ModuleParts.field(dashboard, "dbTabbedPane");
        for (GadgetComponent component : tabs.getGadgetManager().getDashboard("Home Page").getGadgetComponents()) {
            if (name.equals(component.getGadget().getName())) {
                return ModuleParts.field(component, "gadgetComponent");
            }
        }
        return null;
    }

    @Test
    public void theAutoRefreshAndTheLayoutsSaveReachTheGadgets() throws Exception {
        DashboardModuleClient dashboard = session.module(DashboardModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, dashboard);
            assertTrue(dashboard.activateModule());
        });
        CollapsiblePaneGadget openOrders = gadget(dashboard, FBGadgetManager.OPEN_SO);
        PnlPagedSearch<?, ?> list = ModuleParts.field(openOrders, "pnlPagedSearch");
        // The list starts empty because no order has been saved yet in this session.
        assertEquals(0, list.getTblModel().getRowCount());

        // an order saved from another client's screen
        NewCustomerManager acme = new NewCustomerManager(session.eveManager);
        // The order is saved against this customer's id, so the customer must be created first.
        acme.getCustomer().setName("Acme");
        acme.getDefaultAddress().setStreet("1 Acme Way");
        acme.onFinishInCustomer();
        SO order = new SO(session.eveManager, true);
        order.getSoFpo().setCustomerId(acme.getID());
        // The order is saved through SO, not through the dashboard, so the gadget only shows it
        // after a refresh.
        assertTrue(order.save(false, null, false).getSoFpo().getId() > 0);

        // what the auto refresh timer runs
        dashboard.refreshDashboards();
        // An empty task on the Swing thread waits until the work the refresh queued there has run,
        // and only then is the table read.
        session.onSwing(() -> { });
        assertEquals(1, list.getTblModel().getRowCount());

        session.onSwing(() -> {
            // Collapsing the gadget and then calling checkForSave writes the layout into the
            // "Dashboard" GUI property, where the collapsed flag appears as XML.
            openOrders.collapse(true);
            dashboard.checkForSave();
        });
        assertTrue(GUIProperties.getProperty("Dashboard").contains("<collapsed>true</collapsed>"));
        // After the reload the gadget is looked up again, and it must come back collapsed from the
        // saved layout.
        session.onSwing(dashboard::loadDashboards);
        assertTrue(gadget(dashboard, FBGadgetManager.OPEN_SO).isCollapsed());
    }
}
