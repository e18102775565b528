package com.peldatec.client.common;

import java.util.ArrayList;
import java.util.Map;

/**
 * What EVEManager needs of a client module: its name, and the actions the server can ask for
 * (a record of the module changed, open the module).
 */
public interface CModule
{
	String getModuleName();

	/**
	 * Tells the module that the record with the given id was changed elsewhere.
	 */
	void moduleChanged(int objectId, boolean isSameIPAddress);

	/**
	 * Tells the module that the records with the given ids were changed elsewhere.
	 */
	default void reloadRecord(ArrayList<Integer> ids)
	{
		for (Integer id : ids)
			moduleChanged(id, false);
	}

	/**
	 * @return false if the module did not act on the request
	 */
	boolean showModule(String moduleName, String action, Map<String, String> params);
}
