package com.peldatec.common;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.security.UserCredentials;

/**
 * Access rights, named "<module name>-<right>" as the server grants them at login.
 */
public enum AccessRights
{
	DASHBOARD_SEND_MESSAGE("Dashboard-Send Message"),
	IMPORT_EXPORT_VIEW(Module.IMPORT_EXPORT.getName() + "-View"),
	SETUP_SEND_DB("Setup-Send Database");

	private final String rightName;

	AccessRights(String rightName)
	{
		this.rightName = rightName;
	}

	/**
	 * Whether the logged-in user has the right.
	 */
	public boolean hasAccess()
	{
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		UserCredentials credentials = eveManager == null ? null : eveManager.getUserCredentials();
		return credentials != null && credentials.hasRight(rightName);
	}
}
