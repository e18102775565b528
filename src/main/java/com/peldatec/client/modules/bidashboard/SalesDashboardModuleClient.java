/*
 * Builds the sales dashboard module. The constructor sets its menu group and help link, and
 * loading data hands a fixed sales dashboard page to the inherited loader.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.util.URLConst;
import com.peldatec.client.modules.MenuGroupNameConst;

public class SalesDashboardModuleClient extends BiDashboardModuleClient {

	//region OVERRIDDEN METHODS
	public SalesDashboardModuleClient() {
		setMenuGroup(MenuGroupNameConst.SALES);
		// The default help path is the URL resolved from the sales dashboard constant.
		setDefaultHelpPath(URLConst.FB_WIKI_SALES_DASHBOARD.getUrl());
	}

	@Override
	public String getModuleName() {
		return Module.DASHBOARD_SALES.getName();
	}

	@Override
	public void loadData(final int objectId) {
		loadDashboard("/bidashboard/dashboard_sales.html");
	}
	//endregion

}
