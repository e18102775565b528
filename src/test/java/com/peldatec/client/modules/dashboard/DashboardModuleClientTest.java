package com.peldatec.client.modules.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.dashboard.dialogs.OptionsDialog;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The gadget dashboards against the stand-in server: both open; the User Dashboard's options
 * save the auto refresh and its rate, and refuse a rate of zero.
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
            ModuleParts.click(options, "okButton");
        });
        assertTrue(session.messages.toString(), session.messages.toString().contains("Refresh rate must be greater than zero"));

        session.onSwing(() -> {
            ((JTextComponent) ModuleParts.field(options, "txtRefreshTime")).setText("15");
            ModuleParts.click(options, "okButton");
        });
        String saved = null;
        for (int i = 0; i < 50 && saved == null; i++) {
            saved = session.server.getStore().getProperty(SystemPropertyConst.DASHBOARD_REFRESH_RATE.getName());
            Thread.sleep(100);
        }
        assertEquals("15", saved);
        assertEquals("true", session.server.getStore().getProperty(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getName()));
    }
}
