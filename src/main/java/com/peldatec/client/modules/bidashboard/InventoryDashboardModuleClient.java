/*
 * Builds the inventory dashboard module. The constructor sets its menu group and help link, and
 * loading data hands a fixed inventory dashboard page to the inherited loader.
 */
package com.peldatec.client.modules.bidashboard;

import com.peldatec.common.Module;
import com.peldatec.util.URLConst;
import com.peldatec.client.modules.MenuGroupNameConst;

public class InventoryDashboardModuleClient extends BiDashboardModuleClient {

	//region OVERRIDDEN METHODS
	public InventoryDashboardModuleClient() {
		// Inventory is filed under the materials group, not a group named after inventory.
		setMenuGroup(MenuGroupNameConst.MATERIALS);
		setDefaultHelpPath(URLConst.FB_WIKI_INVENTORY_DASHBOARD.getUrl());
	}

	@Override
	public String getModuleName() {
		return Module.DASHBOARD_INVENTORY.getName();
	}

	@Override
	public void loadData(final int objectId) {
		loadDashboard("/bidashboard/dashboard_inventory.html");
	}
	//endregion

}
