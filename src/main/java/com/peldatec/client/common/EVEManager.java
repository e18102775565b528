package com.peldatec.client.common;

import com.peldatec.client.repository.FBDataCache;
import com.peldatec.client.repository.ObjectRepository;
import com.peldatec.client.repository.UpdateRequestManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.security.UserCredentials;

import java.awt.Frame;
import java.util.HashMap;

/**
 * The client's connection to the server: logs in, builds requests, sends them and hands back
 * the replies, and keeps the client-side caches of server data. It runs as the reader of the
 * server's events once logged in.
 */
public interface EVEManager extends UpdateRequestManager, Runnable
{
	/**
	 * Connects and logs in with the stored settings; with no user set yet the client is asked
	 * to show its login.
	 *
	 * @return true if logged in afterwards
	 */
	boolean connect(boolean autoLogin);

	boolean connect(String serverName, String address, int port, UserCredentials userCredentials);

	boolean isConnected();

	boolean isRegistered();

	/**
	 * 1 connected, 2 connecting, 3 disconnected, 4 sending.
	 */
	int getConnectionState();

	void requestDisconnect();

	/**
	 * Logs in through the web API instead of the server socket; the requests then go over it.
	 */
	void setApiConnection(FbApi connection, FbApi.LoginResponseRest login, UserCredentials userCredentials);

	EVEvent createRequest(String module, String handler);

	/**
	 * A request to the server module and method the constant names.
	 */
	EVEvent createRequest(MethodConst method);

	boolean send(EVEvent event);

	EVEvent sendAndWait(EVEvent event);

	UserCredentials getUserCredentials();

	void setUserCredentials(UserCredentials userCredentials);

	void setSourceName(String sourceName);

	void setSourceLocation(String address);

	void setDestLocation(String address);

	void setClientType(String type);

	boolean isInitialSetup();

	void setInitialSetup(boolean initialSetup);

	/**
	 * The user's access to a module (or a "Module-Right"); with verbose the user is told why
	 * access is refused.
	 */
	boolean isAuthorized(String moduleName, boolean verbose);

	/**
	 * Same check as isAuthorized.
	 */
	boolean hasModuleAccess(String moduleName, boolean verbose);

	FBDataCache getCacheFBData();

	void resetCacheFBData();

	ObjectRepository getRepository();

	void setModules(HashMap modules);

	void setBaseFrame(Frame frame);
}
