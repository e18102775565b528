/*
 * Builds the manufacturing dashboard module. The constructor sets its menu group and help link,
 * and loading data hands a fixed manufacturing dashboard page to the inherited loader.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.util.URLConst;
import com.peldatec.client.modules.MenuGroupNameConst;

public class ManufacturingDashboardModuleClient extends BiDashboardModuleClient {

	//region OVERRIDDEN METHODS
	public ManufacturingDashboardModuleClient() {
		setMenuGroup(MenuGroupNameConst.MANUFACTURING);
		setDefaultHelpPath(URLConst.FB_WIKI_MANUFACTURING_DASHBOARD.getUrl());
	}

	@Override
	public String getModuleName() {
		return Module.DASHBOARD_MANUFACTURING.getName();
	}

	@Override
	public void loadData(final int objectId) {
		// The same page path is passed on every call, so each load shows the same dashboard.
		loadDashboard("/bidashboard/dashboard_manufacturing.html");
	}
	//endregion

}
