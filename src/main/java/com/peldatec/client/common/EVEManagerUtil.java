package com.peldatec.client.common;

import com.peldatec.eve.security.UserCredentials;

/**
 * Holds the client's current EVEManager, for code that has no reference to it.
 */
public final class EVEManagerUtil
{
	private static EVEManager eveManager = null;

	private EVEManagerUtil()
	{
	}

	/**
	 * Creates a manager working for the given client; it becomes the current one.
	 */
	public static synchronized EVEManager createEVEManager(EVEManagerClient client)
	{
		eveManager = new EVEManagerImpl(client);
		return eveManager;
	}

	public static synchronized EVEManager getEveManager()
	{
		return eveManager;
	}

	public static synchronized void setEveManager(EVEManager manager)
	{
		eveManager = manager;
	}

	/**
	 * The logged-in user's credentials; null without a current manager.
	 */
	public static synchronized UserCredentials getUserCredentials()
	{
		return eveManager == null ? null : eveManager.getUserCredentials();
	}
}
