package com.peldatec.client.common;

import com.jdc.components.JLookupComboBox;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.client.repository.FBDataCache;
import com.peldatec.client.repository.ListRepository;
import com.peldatec.client.repository.ObjectRepository;
import com.peldatec.client.repository.UpdateRequestManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.security.UserCredentials;

import java.awt.Frame;
import java.util.HashMap;

import jpos.CashDrawer;
import jpos.LineDisplay;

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
	 * A request whose reply goes to the source module and handler of this client.
	 */
	EVEvent createRequest(String destModule, String destHandler, String sourceModule, String sourceHandler);

	/**
	 * A request to the server module and method the constant names.
	 */
	EVEvent createRequest(MethodConst method);

	/**
	 * A request to the server method the constant names, whose reply goes to the source module
	 * and handler of this client.
	 */
	EVEvent createRequest(MethodConst method, String sourceModule, String sourceHandler);

	/**
	 * A request whose reply goes to the registered event handler (see registerEventHandler),
	 * under sourceHandlerMethod as the reply's destination handler.
	 */
	EVEvent createRequest(String destModule, String destHandler, EVEventHandler source, String sourceHandlerMethod);

	/**
	 * This client's address with that module and handler.
	 */
	EventLocation getSourceLocation(String module, String handler);

	/**
	 * The server's address with that module and handler.
	 */
	EventLocation getDestLocation(String module, String handler);

	/**
	 * Passes an event from the server to the event handler or client module it is addressed to.
	 *
	 * @return true if one handled it
	 */
	boolean handleEvent(EVEvent event);

	/**
	 * Events whose destination module is the handler's name go to the handler from now on; the
	 * name is made unique among the registered handlers first.
	 */
	void registerEventHandler(EVEventHandler eventHandler);

	void unRegisterEventHandler(EVEventHandler eventHandler);

	boolean send(EVEvent event);

	EVEvent sendAndWait(EVEvent event);

	/**
	 * As sendAndWait(EVEvent), waiting at most waitTime milliseconds for the reply.
	 */
	EVEvent sendAndWait(EVEvent event, int waitTime);

	/**
	 * As sendAndWait(EVEvent); with showErrorDialog false an error the reply carries is not shown
	 * to the user.
	 */
	EVEvent sendAndWait(EVEvent event, boolean showErrorDialog);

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
	 * isAuthorized without telling the user.
	 */
	boolean isAuthorized(String moduleName);

	/**
	 * Same check as isAuthorized.
	 */
	boolean hasModuleAccess(String moduleName, boolean verbose);

	FBDataCache getCacheFBData();

	void resetCacheFBData();

	ObjectRepository getRepository();

	ListRepository getLists();

	/**
	 * Keeps the combo box filled with the list the source ID names (see getLists) as it changes;
	 * returns the listener to give unregisterDataChangeListener.
	 */
	DataChangeListener registerLookupCombo(int sourceID, JLookupComboBox lookupCombo);

	void unregisterDataChangeListener(int sourceID, DataChangeListener listener);

	/**
	 * The client modules by module name.
	 */
	HashMap getModules();

	void setModules(HashMap modules);

	void setBaseFrame(Frame frame);

	/**
	 * The main window set with setBaseFrame, null when there is none (e.g. a plain connection).
	 */
	Frame getbaseFrame();

	/**
	 * The POS cash drawer named in the JavaPOS settings, opened and enabled; null when there is
	 * none or it cannot be opened.
	 */
	CashDrawer getCashDrawer();

	void closeCashDrawer();

	/**
	 * The POS line display named in the JavaPOS settings, opened, claimed and cleared; null when
	 * there is none or it cannot be opened.
	 */
	LineDisplay getLineDisplay();

	void closeLineDisplay();
}
