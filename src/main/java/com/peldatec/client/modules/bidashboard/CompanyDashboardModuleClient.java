/*
 * Sets up a dashboard module that is filed under the general menu group, takes its name from the
 * company dashboard module entry and supplies its own icon path; loading data passes two report
 * ids read from system properties to the inherited loadDashboard.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * Module client for the company dashboard
 */
public class CompanyDashboardModuleClient extends BiDashboardModuleClient {

    private final static String MODULE_ICON_PATH = "/module/dashboard48.png";

    public CompanyDashboardModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.GENERAL);
    }

    @Override
    public String getModuleName() {
        return Module.DASHBOARD_COMPANY.getName();
    }

    @Override
    public void loadData(int objectId) {
        // The objectId argument is not used here; both report ids are read from system properties
        // again on every call.
        loadDashboard(
                SystemPropertyConst.DASHBOARD_COMPANY_BIREPORT_ID.getInt(),
                SystemPropertyConst.DASHBOARD_COMPANY_DEFAULT_BIREPORT_ID.getInt()
        );
    }

    @Override
    public int getMenuItemPreferredLocation() {
        return 35;
    }

    @Override
    public String getModuleIconClassPath() {
        return MODULE_ICON_PATH;
    }
}
