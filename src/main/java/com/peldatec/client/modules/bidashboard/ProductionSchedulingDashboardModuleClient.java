/*
 * Sets up a dashboard module that is filed under the manufacturing menu group and uses a
 * manufacturing help page as its default help path; loading data passes two report ids read from
 * the production scheduling system properties to the inherited loadDashboard.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.util.URLConst;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * Module client for the production scheduling dashboard
 */
public class ProductionSchedulingDashboardModuleClient extends BiDashboardModuleClient {

    public ProductionSchedulingDashboardModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.MANUFACTURING);
        setDefaultHelpPath(URLConst.FB_WIKI_MANUFACTURING_DASHBOARD.getUrl());
    }

    @Override
    public String getModuleName() {
        return Module.DASHBOARD_PRODUCTION_SCHEDULING.getName();
    }

    @Override
    public void loadData(int objectId) {
        // As with the company dashboard, objectId plays no part here; both property values are
        // read again on each call.
        loadDashboard(
                SystemPropertyConst.DASHBOARD_PRODUCTION_SCHEDULING_BIREPORT_ID.getInt(),
                SystemPropertyConst.DASHBOARD_PRODUCTION_SCHEDULING_DEFAULT_BIREPORT_ID.getInt()
        );
    }

    @Override
    public int getMenuItemPreferredLocation() {
        return 1100;
    }
}
