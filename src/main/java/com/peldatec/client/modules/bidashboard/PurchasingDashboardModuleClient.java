/*
 * Builds the purchasing dashboard module. The constructor sets its menu group and help link, and
 * loading data hands a fixed purchasing dashboard page to the inherited loader.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.util.URLConst;
import com.peldatec.client.modules.MenuGroupNameConst;

public class PurchasingDashboardModuleClient extends BiDashboardModuleClient {

	//region OVERRIDDEN METHODS
	public PurchasingDashboardModuleClient() {
		setMenuGroup(MenuGroupNameConst.PURCHASING);
		setDefaultHelpPath(URLConst.FB_WIKI_PURCHASING_DASHBOARD.getUrl());
	}

	@Override
	public String getModuleName() {
		// The module name is read from the Module constant rather than written as a string here.
		return Module.DASHBOARD_PURCHASING.getName();
	}

	@Override
	public void loadData(final int objectId) {
		loadDashboard("/bidashboard/dashboard_purchasing.html");
	}
	//endregion

}
