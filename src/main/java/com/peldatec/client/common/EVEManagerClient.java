package com.peldatec.client.common;

import com.peldatec.eve.event.EVEvent;

import java.util.Collections;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The program an EVEManager works for: it shows the login and messages, follows the connection
 * state and gets the events that no part of the manager handled.
 */
public interface EVEManagerClient
{
	JFrame getRootFrame();

	/**
	 * Asks the user to log in with the given manager.
	 *
	 * @return true if the manager is connected afterwards
	 */
	boolean showLogin(EVEManager em, boolean autoLogin);

	void showMessage(Object message, String messageTitle, int messageType);

	void setConnectionStatus(int state);

	void disconnect();

	void logout();

	void handleEvent(EVEvent event);

	/**
	 * Version information of the module jars the client loaded, by jar name. A client that
	 * finds its modules on the class path loads no module jars, so it has none to report.
	 */
	default Map getModuleVersionInfo()
	{
		return Collections.emptyMap();
	}
}
