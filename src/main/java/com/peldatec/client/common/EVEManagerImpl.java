/*
 * Manages one client's session with an event server. It opens a TCP socket, or takes over a web
 * API session, then logs in, checks module versions and exchanges length-prefixed encoded events.
 * After login a reader thread running run() reads each incoming event. A reply addressed to
 * waitLocation goes through the shared waitEvent slot and the lock monitor to a caller blocked in
 * sendAndWait. Every other event is offered in turn to the data cache, the object repository, the
 * moduleCommander handlers in handleEvent, the registered EVEventHandlers and finally the
 * EVEManagerClient. The source and destination locations set during connect must exist before any
 * event is built, and disconnect clears the socket, credentials and address settings again. It
 * also looks up the JavaPOS cash drawer and line display named in the JavaPOS registry and opens
 * them on request.
 */
package com.peldatec.client.common;

import com.dortevia.sdk.constants.bi.AccessLevelConst;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.client.repository.FBDataCache;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.client.repository.ListRepository;
import com.peldatec.client.repository.ListRepositoryImpl;
import com.peldatec.client.repository.LookupComboListener;
import com.peldatec.client.repository.ObjectRepository;
import com.peldatec.client.repository.ObjectSource;
import com.peldatec.common.MethodConst;
import com.peldatec.common.versioning.ClientUpdate;
import com.peldatec.common.versioning.DepJarInfo;
import com.peldatec.common.versioning.JarInfo;
import com.peldatec.common.versioning.LoadedJarInfo;
import com.peldatec.common.versioning.VersionInfo;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.eve.parser.InvalidEventException;
import com.peldatec.eve.parser.InvalidXMLException;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StatusMessage;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.JLookupComboBox;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jpos.CashDrawer;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

/**
 * The instance is passed to new Thread as its Runnable after a successful login, so run() below is
 * the body of the reader thread.
 */
public class EVEManagerImpl implements EVEManager
{
	private static final transient Logger log = Logger.getLogger(EVEManagerImpl.class.getName());

	private EVEManagerClient emc = null;
	private StatusMessage statusMessage = null;
	/**
	 * Keyed by the unique name that registerEventHandler assigns; handlerHandleEvent looks a
	 * handler up by the destination module of an incoming event.
	 */
	private Map<String, EVEventHandler> eventHandlers = new HashMap<String, EVEventHandler>();
	/**
	 * True while disconnect tears the session down and after requestDisconnect; it makes
	 * isConnected false, makes waitForReply return null quietly on I/O errors, and stops a second
	 * "unregister" from being handled twice.
	 */
	private boolean disconnecting = false;
	private String sourceName = null;
	private String sourceType = "Unknown";
	private String destName = null;
	private EventLocation sourceLocation = null;
	private EventLocation destLocation = null;
	/**
	 * The value 20 makes connect send attemptWebRegistration; any other value sends
	 * attemptRegistration.
	 */
	private int mode = 10;
	/**
	 * Set from the verifyRegistration reply; while false, handleEvent skips the cache and
	 * repository and run() delivers nothing to the client.
	 */
	private boolean registered = false;
	/**
	 * Source address stamped on every sendAndWait event; a reply whose destination address, module
	 * and handler all match it is taken as the answer to that call. Assigned after login in
	 * connect(boolean) and in setApiConnection.
	 */
	private EventLocation waitLocation = null;
	/**
	 * Monitor that sendAndWait waits on and that run() notifies once it has stored a reply in
	 * waitEvent.
	 */
	private final Object lock = new Object();
	/**
	 * Single reply slot shared by the reader thread, or sendOverApi, and the caller in
	 * sendAndWait; it is cleared before each send and again after the reply is returned.
	 */
	private EVEvent waitEvent = null;
	private String message;
	private ObjectRepository repository = new ObjectRepository(this);
	private FBDataCache cacheFBData = null;
	private ListRepository lists = new ListRepositoryImpl(repository);
	/**
	 * Static, so one value in milliseconds is shared by every instance; it is used as the socket
	 * read timeout and as the default sendAndWait wait, and each init resets it.
	 */
	public static int DEFAULT_WAIT_REPLY = 3600000;
	private static final String defaultAddress = "localhost";
	private static final int defaultPort = 2002;
	/**
	 * socketConnect tries this many times, but only a SocketException leads to another attempt.
	 */
	private static final int MAX_CONNECT_ATTEMPTS = 3;
	/**
	 * Values are cast to CModule by the Reload and OpenModule handlers; this stays null until
	 * setModules is called.
	 */
	private HashMap modules;
	private CashDrawer cashDrawer = null;
	/**
	 * An empty name means no cash drawer was found in the JavaPOS registry, and getCashDrawer then
	 * returns null.
	 */
	private String cashDrawerName = "";
	private LineDisplay lineDisplay = null;
	private String lineDisplayName = "";
	// networking
	private Socket engineSocket = null;
	/**
	 * Created from the socket on each connect; messages on the stream are a 4-byte big-endian
	 * length followed by that many encoded bytes.
	 */
	private DataInputStream in = null;
	private DataOutputStream out = null;
	/**
	 * The parser turns received bytes into events and the encoder turns events into text. The
	 * encoder's encoding type also serves as the charset for the byte conversion in send and
	 * sendOverApi.
	 */
	private EventParser parser = new EventParser();
	private EventEncoder encode = new EventEncoder();
	private String serverName;
	private String serverAddress;
	private int serverPort;
	private boolean initialSetup;
	private UserCredentials userCredentials;
	/**
	 * Every change goes through setConnectionStatus, which also reports the value to the client;
	 * run() ends the session only when this equals 3 after a failed read.
	 */
	private int connectionState = 3;

	/**
	 * When false, no reader thread is started after login, so incoming events are read only by
	 * explicit waitForReply calls.
	 */
	private boolean useMessageHandling = true;
	private Thread readerThread = null;
	private Frame frame;
	/**
	 * Non-null after setApiConnection; send then posts events over the API instead of the socket,
	 * and isConnected counts this as a live connection.
	 */
	private FbApi apiConnection = null;
	/**
	 * Sent under CLIENT_TYPE in the registration, company-name and update-list requests.
	 */
	private String clientType = "Fishbowl Client";
	
	/**
	 * Must be called before connect or getCompanyName for the new value to reach the server.
	 */
	public void setClientType(String type) {
		clientType = type;
	}
	
	/**
	 * The constructors differ only in which optional collaborators they set before init. Without
	 * an EVEManagerClient no dialogs are shown, and without a StatusMessage messages are only kept
	 * in the message field.
	 */
	public EVEManagerImpl()
	{
		this.init();
	}
	
	public EVEManagerImpl(StatusMessage statusMessage)
	{
		this.statusMessage = statusMessage;
		init();
	}
	
	public EVEManagerImpl(EVEManagerClient emc)
	{
		this.emc = emc;
		this.init();
	}

	/**
	 * Passing false for useMessageHandling keeps connect from starting the reader thread.
	 */
	public EVEManagerImpl(EVEManagerClient emc, boolean useMessageHandling)
	{
		this.emc = emc;
		this.useMessageHandling = useMessageHandling;
		this.init();
	}

	/**
	 * Builds the data cache, sets the encoding type from the client properties and loads the reply
	 * timeout.
	 */
	private void init()
	{
		this.initialSetup = false;
		this.cacheFBData = new FBDataCacheImpl(this);
		this.encode.setEncodingType(ClientProperties.getProperty(PropertyConst.EVENT_ENCODE));
		
		// Because the field is static, each new manager first restores 3600000 ms (one hour) and
		// then applies the "timeout" property, so the most recently built manager sets the timeout
		// for all of them.
		EVEManagerImpl.DEFAULT_WAIT_REPLY = 3600000;
		try
		{
			// A value that is not a number raises NumberFormatException, which the catch below
			// logs, and the one-hour default stays in place.
			String str = ClientProperties.getProperty("timeout");
			if (str != null)
				EVEManagerImpl.DEFAULT_WAIT_REPLY = Integer.parseInt(str);
		}
		catch (Exception e)
		{
			log.warning("Invalid timeout setting in the properties file.  Defaulting to a timeout value of " + EVEManagerImpl.DEFAULT_WAIT_REPLY);
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#resetCacheFBData()
	 */
	public void resetCacheFBData()
	{
		// Only init assigns a new cache, while handleEvent asks cacheFBData first whenever the
		// session is registered.
		this.cacheFBData = null;
	}

	/**
	 * Reader loop: the inner loop reads events until engineSocket becomes null and then returns.
	 * Any Exception is logged and the outer loop starts reading again, while any other Throwable
	 * ends the JVM with status 1.
	 */
	public void run()
	{
		while (true)
		{
			try
			{
				while (this.engineSocket != null)
				{
					// A null result comes from a read timeout, a lost connection or an unparseable
					// message.
					EVEvent incoming = this.waitForReply();
					if (incoming == null)
					{
						// Only a real I/O failure, or a disconnect, leaves the state at 3; a plain
						// read timeout leaves it unchanged, so the loop simply reads again.
						if (this.connectionState==3)
						{
							log.info("The connection with the server has been lost.  Please log in again");
							this.setRegistered(false);
							this.disconnect();
						}
						continue;
					}
					
					/*
					 * Replies addressed to the sendAndWait location are handed
					 * to the waiting thread
					 */
					
					EventLocation dest = incoming.getDestination();					
					// waitLocation is compared on primary address, module and handler, because
					// sendAndWait replaced the event's source with it and the server addresses the
					// reply back to that source.
					if (this.waitLocation.getPrimaryAddress().equals(dest.getPrimaryAddress()) && 
						this.waitLocation.getModule().equals(dest.getModule()) && 
						this.waitLocation.getHandler().equals(dest.getHandler()) )
					{						
						// The reply is stored before the lock is taken. sendAndWait holds the lock
						// from its send until wait releases it, so this notifyAll cannot fire
						// before the waiting thread is waiting.
						this.waitEvent = incoming;
						synchronized (this.lock)
						{
							this.lock.notifyAll();
						}
					}
					else if (!this.handleEvent(incoming) && !this.handlerHandleEvent(incoming) && this.emc != null)
					{
						if (this.isRegistered() && incoming.getDestination().containsAddress(this.sourceLocation.getPrimaryAddress()))				
							this.emc.handleEvent(incoming);
					}
				}
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.severe(e.getMessage());
			}
			catch (Throwable t)
			{
				log.severe(t.getMessage());
				System.exit(1);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#registerLookupCombo(int,
	 * com.jdc.components.JLookupComboBox)
	 */
	public DataChangeListener registerLookupCombo(int sourceID, JLookupComboBox lookupCombo)
	{
		// The listener is stored under sourceID in the list repository and also returned, so the
		// caller can later pass it to unregisterDataChangeListener.
		LookupComboListener listener = new LookupComboListener(lookupCombo, this.getLists(), sourceID);
		this.getLists().addChangeListener(sourceID, listener);
		return listener;
	}


	/**
	 * Decides whether the server's version allows the client to update itself. An unknown (null)
	 * version is treated as updatable. For example 10.2 and 9.5 give false, while 10.3 and 11.0
	 * give true.
	 */
	protected static boolean canServerUpdate(VersionInfo serverVersion)
	{
		if (serverVersion == null)
		{
			return true;
		}
		if (serverVersion.getMajor() == 10
				&& serverVersion.getMinor() >= 3)
		{
			return true;
		}
		if (serverVersion.getMajor() > 10)
		{
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#handleEvent(com.peldatec.eve.event.EVEvent)
	 */
	public boolean handleEvent(EVEvent event)
	{
		boolean success = false;
		if (this.isRegistered() && this.cacheFBData.handleEvent(event) )
		{			
			return true;
		}
		else if (this.isRegistered() && this.repository.handleEvent(event))
		{			
			return true;
		}

		String destMod = event.getDestination().getModule();
		if (destMod == null)
		{
			return false;
		}
		if (!destMod.equals("moduleCommander"))
		{
			return false;
		}
		String handler = event.getDestination().getHandler();
		// Before registration the only handler accepted is verifyRegistration; any other handler
		// leaves success false.
		if (!this.isRegistered())
		{
			if (handler.equals("verifyRegistration"))
			{
				log.fine("Validating successful login...");
				this.setRegistered(event.getBoolean(KeyConst.REGISTER_SUCCESSFUL));
				if (this.isRegistered())
				{

					// The list is empty whenever there is no client, so without one a login is
					// never checked for version conflicts.
					ArrayList<Object[]> conflicts = checkForConflicts(event);
					// An environment variable set to the text "true" forces the update path even
					// when no conflicts were found.
					boolean forceUpdate = "true".equals(System.getenv("FishbowlAlwaysUpdate"));
					if (conflicts.size() == 0 && !forceUpdate)
					{
						// LOG IN SUCCESSFUL!
						this.userCredentials.setUserID(event.getInt("userid"));
						this.userCredentials.setConnectionID(event.getString("connectionID"));
						log.fine("Logged in with UserID: " + this.userCredentials.getUserID());
						
						// Defaults are used when the reply lacks these keys; both values are then
						// published as JVM system properties.
						String intDB = event.contains(KeyConst.DB_INTERNAL) ? event.getString(KeyConst.DB_INTERNAL) : "false";
						String dbName = event.contains(KeyConst.DB_NAME) ? event.getString(KeyConst.DB_NAME) : "UnknownEM";
						
						if(event.contains(KeyConst.MODULE_ACCESS)) {
							// The access list comes in as an Object array whose elements are cast
							// one by one to String module names.
							Object[] access = (Object[])event.getOddObject(KeyConst.MODULE_ACCESS);
							ArrayList<String> moduleAccess = new ArrayList<String>();
							for(Object obj : access)
								moduleAccess.add((String)obj);
							userCredentials.setAccessRights(moduleAccess);
						}
						if(event.contains(KeyConst.BI_REPORT_ACCESS)) {
							// report ID -> access level ID
							HashMap<Integer, AccessLevelConst> reportAccess = new HashMap<Integer, AccessLevelConst>();
							// Keys and values are turned into text and parsed as integers; entries
							// whose level number has no AccessLevelConst are dropped. For example,
							// a key "12" with value "3" stores report 12 with getConstant(3),
							// provided that is not null.
							for(Object entry : event.getMap(KeyConst.BI_REPORT_ACCESS).entrySet()) {
								Map.Entry<?, ?> access = (Map.Entry<?, ?>) entry;
								AccessLevelConst level = AccessLevelConst.getConstant(Integer.parseInt(String.valueOf(access.getValue())));
								if(level != null)
									reportAccess.put(Integer.valueOf(String.valueOf(access.getKey())), level);
							}
							userCredentials.setBiReportAccess(reportAccess);
						}
						System.setProperty(KeyConst.DB_INTERNAL.toString(), intDB);
						System.setProperty(KeyConst.DB_NAME.toString(), dbName);
						
						// The status is set and this manager is made the current one before
						// onConnect, so the system-properties request goes out on a session
						// already marked as logged in.
						this.setConnectionStatus(1);						
						// the manager that logged in is the client's current one
						EVEManagerUtil.setEveManager(this);
						this.setSourceLocation(event.getString(KeyConst.CONNECTION_NAME));
						// The reader thread starts only after onConnect has read its reply with
						// waitForReply; a reader thread running earlier would compete for the same
						// input stream.
						if (onConnect())
						{	
							if (this.useMessageHandling)
							{					
								this.readerThread = new Thread(this,"EVEManagerImpl-readerThread");
								this.readerThread.start();
							}
						}
						else
						{
							log.fine("showing an error message (hopefully)");
							this.setMessage("Error getting system properties");
							if ( this.emc != null)
								emc.showMessage(this.getMessage(), "Login failure",JOptionPane.ERROR_MESSAGE );
						}
					}
					else if (this.emc != null)
					{
						// Version conflict with the server, or an update was
						// forced: offer the auto update or explain why it
						// cannot be done
						final String serverPath = ".." + File.separator
								+ ".." + File.separator + "server";
						final File serverFile = new File(serverPath);
						VersionInfo serverVersion = null;
						if (!conflicts.isEmpty())
						{
							try
							{
								// Element 1 of a conflict holds the server's version, or the text
								// "Missing..." when the server lacks the module. Any other content
								// raises an exception that is caught, so serverVersion stays null.
								serverVersion = (VersionInfo) conflicts.get(0)[1];
							}
							catch (IndexOutOfBoundsException | ClassCastException e)
							{
								// Ugly workaround
							}
						}
						final boolean serverCanUpdate = canServerUpdate(serverVersion);
						// A forced update always prompts; otherwise the prompt appears only when
						// there is no local server directory and canServerUpdate allows it.
						if (forceUpdate || (!serverFile.exists() && serverCanUpdate))
						{
							// client only install, prompt to update
							StringBuilder updateMessage;
							if (serverVersion != null)
							{
								updateMessage = new StringBuilder(
										"The Fishbowl Server is running version ");
								updateMessage.append(serverVersion.toString());
							}
							else
							{
								updateMessage = new StringBuilder(
										"The Fishbowl Server is a different version");
							}
							updateMessage.append(". Would you like to update?");
							int choice = JOptionPane.showConfirmDialog(emc.getRootFrame(),
									updateMessage,
									"Update",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE);
							if (choice == JOptionPane.YES_OPTION)
							{
								// No reader thread is running on this path, so the request is sent
								// directly and its reply is read synchronously by
								// waitForReply(String).
								EVEvent updateList = new EVEventImpl(
									getSourceLocation(
											"moduleCommander",
											"requestUpdateList"),
									getDestLocation("moduleCommander",
											"requestUpdateList"),
									MesgConst.MSG_COMMAND, MesgConst.NORMAL);
								updateList.add(KeyConst.CLIENT_TYPE, clientType);
								// send the request
								this.send(updateList);
								// Wait for the reply.
								updateList = this.waitForReply("requestUpdateList");

								// A null reply means the read timed out or the connection was lost
								// while waiting.
								if (updateList == null)
								{
									JOptionPane
											.showMessageDialog(
													emc.getRootFrame(),
													"No reply was received from the server.",
													"Update Fail",
													JOptionPane.ERROR_MESSAGE);
								}
								else if (updateList.isMessageException())
								{
									JOptionPane
											.showMessageDialog(
													emc.getRootFrame(),
													updateList.getString("errorMessage"),
													"Update Fail",
													JOptionPane.ERROR_MESSAGE);
								}
								else
								{
									// The reply's list of update entries, together with the client
									// type, is handed to ClientUpdate.
									@SuppressWarnings("unchecked")
									ArrayList<String> updates = (ArrayList<String>) updateList.getObject("requestUpdateList");
									ClientUpdate update = new ClientUpdate(
											emc.getRootFrame(), this, updates, clientType);
									update.update();
								}
							}
						}
						else
						{
							// Shown when a local server directory exists and the server version
							// allows updates; the message below replaces it when the server is too
							// old.
							String message = "<html>This is not a client only install.<br>Auto update only works with client only install. Please try updating manually.</htm>";
							String version;
							// A forced update shows "Forced Update!" in place of a version number,
							// as does the case where the version is unknown.
							if (serverVersion != null && !forceUpdate)
							{
								version = serverVersion.toString();
							}
							else
							{
								version = "Forced Update!";
							}
							if (!serverCanUpdate)
							{
								message = "<html>In order to connect to the requested server, you need to manually update your client to version "
										+ version
										+ ". <br /> To enable auto updating of the client from the server, you must update the Server to 2010.3 or later"
										+ " and be running the client from a client only install of version 2010.3 or later in a separate directory.</htm>";
							}

							// The update has to be done manually
							final JLabel lblMessage = new JLabel(message);
							JOptionPane.showMessageDialog(emc.getRootFrame(),
									lblMessage,
									"Update Needed",
									JOptionPane.ERROR_MESSAGE);
						}
						// Logout current session, its not valid, and just
						// exit
						requestDisconnect();
						// requestDisconnect has closed the socket and left disconnecting true. The
						// read therefore fails and returns null quietly instead of reporting a
						// lost connection, and the disconnect that follows resets the flag.
						this.waitForReply();
						// Close Login Window
						disconnect();						
					}
				}
				else
				{
					// The server's MESSAGE text is shown if present; otherwise a generic failure
					// text is used.
					log.warning("Login failure.");
					String message = event.getString(KeyConst.MESSAGE);
					if (message == null)
						message = "Unable to log in due to an unknown error";

					this.setMessage(message);
					if (this.emc != null)
						this.emc.showMessage(message, "Login Failure",	JOptionPane.ERROR_MESSAGE);

					
					// Disconnect from the server, since we logged in
					// incorrectly.
					requestDisconnect();
					// wait for a reply
					this.waitForReply();
					// Close the current connection
					this.setRegistered(false);
					disconnect();
				}
				// A verifyRegistration reply counts as handled whether the login succeeded or not,
				// so connect goes on to check isRegistered.
				success = true;
			}
		}
		else if (handler.equals("getSystemProperties"))
		{
			// Update current properties
			Map sysProps = event.getMap("propertyList");
			if (sysProps == null)
			{
				log.finer("The System Properties map was null.");
				return true;
			}
			
			// Existing properties whose keys appear in propertyNameList are removed before the new
			// values are applied. A named property that is absent from propertyList therefore ends
			// up unset.
			Map sysPropNames = event.getMap("propertyNameList");
			if (sysPropNames != null)
			{
				// remove the existing System Properties named by the server
				Properties properties = System.getProperties();
				// The keys are read from the live Properties object and cast to String.
				for (Enumeration e = properties.keys(); e.hasMoreElements();)
				{
					String key = (String) e.nextElement();
					if (sysPropNames.containsKey(key))
					{
						System.getProperties().remove(key);
					}
				}
			}
						
			for (Iterator iter = sysProps.entrySet().iterator(); iter.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();
				
				// Entries with a null key or value are skipped, because System.setProperty does
				// not accept null.
				if (key != null && val != null)
					System.setProperty(key, val);
			}
			success = true;
		}
		else if( handler.equals( "groupRights" ) )
		{
			success = true;
		}
		else if( handler.equals( "message" ) )
		{			
			// Shows the server's text; without one, the message says the server has logged the
			// user out.
			String message = event.getString(KeyConst.MESSAGE);

			if (message == null)
				message = "The server has logged you out";
			else
				message = "The server has sent you the following message: \n"	+ message;
			this.setMessage(message);
			if (this.emc != null)
				this.emc.showMessage(message, "Message",JOptionPane.INFORMATION_MESSAGE);
			success = true;	
		}
		else if( handler.equals( "unregister" ) )
		{
			// disconnecting keeps a repeated "unregister" from showing the dialog or logging out
			// twice.
			if (!this.disconnecting)
			{
				String message = event.getString(KeyConst.MESSAGE);

				if (message == null)
					message = "The server has logged you out";
				else
					message = "The server has logged you out with the following message: \n" + message;
				this.setMessage(message);
				if (this.emc != null)
				{
					// The flag is set before the dialog blocks, so an "unregister" that arrives
					// meanwhile is ignored. The client's logout then runs on its own thread rather
					// than on the thread that delivered the event.
					this.disconnecting = true;			
					this.emc.showMessage(message, "Logout",JOptionPane.INFORMATION_MESSAGE);
					Thread t = new Thread(new Runnable() {
						public void run() {
							EVEManagerImpl.this.emc.logout();
						}}, "Auto-Logout Thread");
					t.start();
				}
				else
				{
					this.setRegistered(false);
					this.disconnect();
				}
			}
			success = true;			
		}
		else if(handler.equals("Reload"))
		{		
			// Only the first module whose name matches reloads its records, on a new thread.
			// success stays false, so handleEvent returns false and run() still offers the event
			// to the registered handlers.
			final String moduleName = event.getString(KeyConst.MODULE_NAME);
			
			// The record ids come from the event without any type check on the list's contents.
			final ArrayList<Integer> ids = (ArrayList<Integer>) event.getObject(KeyConst.RECORD_ID_LIST);
			
			for(Object obj : getModules().values())
			{
				final CModule module = (CModule) obj;
				
				if(module.getModuleName().equals(moduleName))
				{
					Thread gotowork = new Thread("EVEManagerImpl-gotowork-1")
					{
						public void run()
						{
							module.reloadRecord(ids);
						}
					};
					gotowork.start();					
					break;
				}
			}
			
		}
		else if(handler.equals("OpenModule"))
		{
			// As with Reload, only the first matching module is opened, and the event stays
			// unconsumed. The action and parameters are passed on unchanged to showModule.
			final String moduleName = event.getString(KeyConst.MODULE_NAME);
			final String action = (String) event.get("action");
			final HashMap params = (HashMap) event.getObject("parameters");
			
			for(Object obj : getModules().values())
			{
				final CModule module = (CModule) obj;
				
				if(module.getModuleName().equals(moduleName))
				{
					Thread gotowork = new Thread("EVEManagerImpl-gotowork-2")
					{
						public void run()
						{
							module.showModule(module.getModuleName(), action, params);
						}
					};
					gotowork.start();					
					break;
				}
			}
		}
		else
		{			
			if( event.getMessageType() != MesgConst.MSG_COMMAND)
				return false;			
		}
		return success;
	}

	
	/**
	 * Compares the client's loaded module dependencies against the server's "Version Map",
	 * skipping client-only ones. Each conflict is {name, server version or "Missing...", client
	 * version}. If a dependency matches on both sides but its module's own version text differs
	 * from it, for example a dependency at 1.2 inside a module at 1.3, the module is recorded as
	 * {module name, 1.2, 1.3}.
	 */
	private ArrayList<Object[]> checkForConflicts(EVEvent event)
	{
		
		if( this.emc == null ) {
			return new ArrayList<Object[]>();
		}
		Map serverModules = (Map) event.getObject("Version Map");
		// A reply without a version map is treated as empty, so every dependency that is not
		// client-only is reported as missing.
		if(serverModules == null) {
			serverModules = Collections.EMPTY_MAP;
		}
		ArrayList<Object[]> conflicts = new ArrayList<Object[]>();
		Map jarInfo = this.emc.getModuleVersionInfo();
		for(Iterator i = jarInfo.values().iterator(); i.hasNext(); ) {
			LoadedJarInfo info = (LoadedJarInfo)i.next();
			for(Iterator j = info.getDependencies().iterator(); j.hasNext(); ) {
				DepJarInfo dep = (DepJarInfo)j.next();
				if(dep.isClientOnly()) {
					continue;
				} else {
					JarInfo found = (JarInfo)serverModules.get(dep.getName());
					if(found == null) {
						conflicts.add( new Object[]{ dep.getName(), "Missing...", dep.getVersion() } );
					} else if( found.getVersion().compareTo(dep.getVersion()) != 0) {
						conflicts.add( new Object[]{ dep.getName(), found.getVersion(), dep.getVersion() } );
					} else if (info.getVersion().toString().compareTo(found.getVersion().toString()) != 0) {
						conflicts.add( new Object[]{ info.getName(), found.getVersion(), info.getVersion() } );						
					}					
				}
			}
		}
	
		return conflicts;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#connect(java.lang.String,
	 * java.lang.String, int, com.peldatec.eve.security.UserCredentials)
	 */
	public boolean connect(String serverName, String address, int port, UserCredentials userCredentials)
	{
		this.setServerName(serverName);
		this.setServerAddress(address);
		this.setServerPort(port);
		this.setUserCredentials(userCredentials);
		return this.connect(true);
	}
	
	/**
	 * Opens a separate short session only to ask for the company name. It returns the reply's
	 * MESSAGE text, or "" when the socket cannot be opened or no usable reply arrives. The closing
	 * disconnect also clears the server address and port set at the start.
	 */
	public String getCompanyName(String serverName,String address, int port){
		this.setServerName(serverName);
		this.setServerAddress(address);
		this.setServerPort(port);
		this.setConnectionStatus(2);	
		this.engineSocket = this.socketConnect(this.getServerAddress(), this.getServerPort());
		if (this.engineSocket == null)
		{			
			this.disconnect();
			return "";
		}
		else
		{
			try
			{
				// This read timeout applies to later reads; waitForReply(String) lowers it to 30
				// seconds while it waits.
				this.engineSocket.setSoTimeout(DEFAULT_WAIT_REPLY);
				in = new DataInputStream(this.engineSocket.getInputStream());
				out = new DataOutputStream(this.engineSocket.getOutputStream());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.log(Level.SEVERE, "connect caught an exception" + e, e);
				in = null;
				out = null;
				this.disconnect();
				return "";
			}

			// Both base locations are set here because every source and destination below is
			// cloned from them.
			this.setDestLocation(this.getServerName());
			this.setSourceLocation(this.getSourceName());

			EVEvent event = new EVEventImpl(
					this.getSourceLocation("moduleCommander", "requestCompanyName"),
					this.getDestLocation("moduleCommander", "requestCompanyName"),
					MesgConst.MSG_COMMAND, 1
				);

			try
			{
				event.add(KeyConst.CLIENT_TYPE, clientType);				
				Map versions = new HashMap();
				if( this.emc != null ) {
					versions = this.emc.getModuleVersionInfo();
				}
				// The cast fails with ClassCastException if the client's map is not Serializable;
				// the catch then logs it and the request is sent without the version map.
				event.addObject("Version Map", (Serializable)versions);
			}
			catch (Exception e)
			{
				log.log(Level.SEVERE, "Unable to add Version info." + e, e);
			}
			
			this.send(event);
			EVEvent reply = this.waitForReply("requestCompanyName");
			String companyName = "";
			if(reply != null && reply.contains(KeyConst.MESSAGE)){
				companyName = reply.getString(KeyConst.MESSAGE);
			}
			this.disconnect();
			return companyName;
		}
}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#connect(java.lang.String,
	 * java.lang.String, int)
	 */
	public boolean connect(String serverName, String address, int port)
	{
		this.setServerName(serverName);
		this.setServerAddress(address);
		this.setServerPort(port);
		return this.connect(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#isConnected()
	 */
	public boolean isConnected()
	{ 
		// True when there is a socket or an API session and no teardown is in progress; during
		// disconnect this returns false even though the socket is still open.
		return !((this.engineSocket == null && this.apiConnection == null) || this.disconnecting);
	}

	/**
	 * Returns at once when already connected. When a client exists but no source name is set, the
	 * client's login screen decides the result. Otherwise this opens the socket, sends the
	 * registration request and processes the reply through handleEvent.
	 */
	public boolean connect(boolean autoLogin)
	{
		if (this.isConnected())
			return true;

		// Closes any open devices and reloads the device names from the JavaPOS registry before
		// each new connection.
		this.initJPOS();

		if (this.emc != null && (this.getSourceName() == null || this.getSourceName().equals("")) )
		{
			return this.emc.showLogin(this, autoLogin);
		}
		
		this.setConnectionStatus(2);		
		
		this.engineSocket = this.socketConnect(this.getServerAddress(), this.getServerPort());

		if (this.engineSocket == null)
		{
			this.disconnect();
			this.setMessage("The Fishbowl Client was unable to successfully connect to your database.\n\n"
							+ " Make sure that the Server is running and that the Server Address (IP address)"
							+ " is correct. Use \"localhost\" or \"127.0.0.1\" if the Fishbowl Server is on your "
							+ "own computer.\nAdditionally, this can be caused by a firewall or anti-virus software"
							+ " blocking the necessary connection path (port 28192). "
							+ "Please check to see that port 28192 is open on the computer "
							+ "that is running your Fishbowl database.\n\n" 
							+ "If you need additional assistance, please see"
							+ " your system administrator or call Fishbowl Inventory at 1-800-555-0199 for assistance.\n");
			if (this.emc != null)
			{
				this.emc.showMessage(this.getMessage(), "Error connecting to Server",JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		else
		{
			try
			{
				this.engineSocket.setSoTimeout(DEFAULT_WAIT_REPLY);
				in = new DataInputStream(this.engineSocket.getInputStream());
				out = new DataOutputStream(this.engineSocket.getOutputStream());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.log(Level.SEVERE, "connect caught an exception" + e, e);
				in = null;
				out = null;
				this.disconnect();
				return false;
			}
			
			log.fine("Sockets Created");
			// Reset here so that isConnected, and therefore send, accept the registration request.
			this.disconnecting = false;

			this.setDestLocation(this.getServerName());
			this.setSourceLocation(this.getSourceName());

			EVEvent event;
			switch (this.mode)
			{
				case 20:
					event = new EVEventImpl(
											this.getSourceLocation("moduleCommander", "attemptWebRegistration"),
											this.getDestLocation("moduleCommander",	"attemptWebRegistration"), 
											MesgConst.MSG_COMMAND, MesgConst.NORMAL);
					break;
				default:
					event = new EVEventImpl(
									this.getSourceLocation("moduleCommander", "attemptRegistration"),
									this.getDestLocation("moduleCommander", "attemptRegistration"), 
									MesgConst.MSG_COMMAND, MesgConst.NORMAL);
			}

			if (this.userCredentials != null)
			{	
				// Without credentials the registration request carries only the client type and
				// the version map.
				this.userCredentials.addCredentialsToEvent(event);
			}
			
			try
			{
				event.add(KeyConst.CLIENT_TYPE, clientType);
				Map versions = new HashMap();
				if( this.emc != null ) {
					versions = this.emc.getModuleVersionInfo();
				}
				event.addObject("Version Map", (Serializable)versions);
			}
			catch (Exception e)
			{
				log.log(Level.SEVERE, "Unable to add Version info." + e, e);
			}			
			this.send(event);

			// Messages whose source handler is not verifyRegistration are read and thrown away
			// while waiting.
			EVEvent reply = this.waitForReply("verifyRegistration");
			if (reply == null)
			{
				this.setConnectionStatus(3);
				this.setMessage("Could not connect to the server.  Try again later, or contact your administrator if you continue to see this error.");
				if (this.emc != null)
					this.emc.showMessage(this.getMessage(),"Error connecting to server",JOptionPane.ERROR_MESSAGE );
				return false;
			}
			else
			{
				// handleEvent performs the whole login: it sets registered, may show the update
				// dialogs and may start the reader thread. A reply it does not consume ends the
				// session.
				if(!this.handleEvent(reply))
				{
					this.requestDisconnect();
					return false;					
				}
			}
			// The reply location for sendAndWait is this class name with handler "sendAndWait",
			// placed at this session's source address.
			this.waitLocation = this.getSourceLocation(this.getClass().getName(), "sendAndWait");
			// Cached objects are cleared after each successful login so none from an earlier
			// session remain.
			if (this.isRegistered())
				this.repository.purgeAll();

			return this.isRegistered();
		}
	}

	/**
	 * The request's source handler is getSystemProperties, so the reply is addressed to that
	 * branch of handleEvent. The reply is read by matching its source handler,
	 * getAllSysProperties. A missing or unconsumed reply ends the session and returns false.
	 */
	private boolean onConnect()
	{
		EventLocation src = this.getSourceLocation("moduleCommander", "getSystemProperties");
		EventLocation dest = this.getDestLocation("Property", "getAllSysProperties");
		EVEvent event = new EVEventImpl(src, dest, MesgConst.MSG_REQUEST, MesgConst.NORMAL);
		this.send(event);
		EVEvent reply = this.waitForReply("getAllSysProperties");
		if (reply == null)
		{
			this.requestDisconnect();
			return false;
		}
		else if(!this.handleEvent(reply))
		{
			this.requestDisconnect();
			return false;							
		}
		return true;		
	}

	/**
	 * Each attempt allows 10 seconds to connect. Only a SocketException, such as a refused
	 * connection, leads to another of the three tries. A connect timeout or an unknown host is not
	 * a SocketException, so it falls to the outer catch and null is returned at once.
	 */
	private Socket socketConnect(String ipAddress, int port)
	{
		try
		{
			Socket socket = null;
			for (int i = 0; i < EVEManagerImpl.MAX_CONNECT_ATTEMPTS; i++)
			{
				try
				{
					SocketAddress sockaddr = new InetSocketAddress(ipAddress, port);
		            	            
		            // Create an unbound socket
		            socket = new Socket();
		            socket.connect(sockaddr, 10000);
		            return socket;
				}
				catch (SocketException se)
				{
					log.log(Level.SEVERE, "socketConnect caught an exception" + se, se);
				}
			}
		}
		catch (IOException e)
		{
			log.log(Level.SEVERE, "socketConnect caught an exception" + e, e);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#requestDisconnect()
	 */
	public void requestDisconnect()
	{
		this.disconnect();
		this.disconnecting = true;
		this.setConnectionStatus(3);		
	}

	// Closes the connection and resets the connection settings.
	public void disconnect()
	{			
		this.closeJPOS();

		this.disconnecting = true;
		if (this.emc != null) 
		{
			this.emc.disconnect();
		}
		this.setRegistered(false);
		this.setConnectionStatus(3);
		this.disconnecting = false;
		try
		{
			if(this.engineSocket != null)
				this.engineSocket.close();
		}
		catch (Exception e)
		{
			log.log(Level.SEVERE, "Error closing connection:"+e, e);
		}
		this.engineSocket = null;
		this.apiConnection = null;
		this.setUserCredentials(null);
		this.setSourceName(null);
		this.setServerAddress(null);
		this.setServerPort(0);
		this.setSourceType("Unknown");
	}

	/**
	 * A failure to close is printed, and the reference is dropped anyway.
	 */
	private void closeJPOS()
	{
		if (this.cashDrawer != null)
		{
			try
			{
				this.cashDrawer.close();
			}
			catch (JposException e)
			{
				e.printStackTrace();
			}
			this.cashDrawer = null;
		}

		if (this.lineDisplay != null)
		{
			try
			{
				this.lineDisplay.clearText();
				this.lineDisplay.close();
			}
			catch (JposException e)
			{
				e.printStackTrace();
			}
			this.lineDisplay = null;
		}

	}

	/**
	 * Only the logical names are read here; a missing entry or an empty name keeps the earlier
	 * value, and the devices themselves are opened later by the getters.
	 */
	private void initJPOS()
	{
		this.closeJPOS();

		JposEntryRegistry registry = JposServiceLoader.getManager().getEntryRegistry();
		JposEntry jeCD = registry.getJposEntry("CashDrawer");
		if (jeCD != null)
		{
			String cd = jeCD.getLogicalName();
			if (cd != null && cd.length() > 0)
			{
				this.cashDrawerName = cd;
			}
		}
		JposEntry jeLD = registry.getJposEntry("LineDisplay");
		if (jeLD != null)
		{
			String ld = jeLD.getLogicalName();
			if (ld != null && ld.length() > 0)
			{
				this.lineDisplayName = ld;
			}
		}

	}

	/**
	 * Each call opens and enables a new CashDrawer under the configured logical name. It returns
	 * null when no name is configured or when opening fails, and closeCashDrawer or disconnect
	 * releases it.
	 */
	public CashDrawer getCashDrawer()
	{
		if (this.cashDrawerName.length() > 0)
		{
			try
			{
				this.cashDrawer = new CashDrawer();
				this.cashDrawer.open(this.cashDrawerName);
				this.cashDrawer.setDeviceEnabled(true);
			}
			catch (JposException e)
			{
				e.printStackTrace();
				this.cashDrawer = null;
				return null;
			}
			return this.cashDrawer;
		}
		else
		{
			this.cashDrawer = null;
			return null;
		}
	}

	public void closeCashDrawer()
	{
		if (this.cashDrawer != null)
		{
			try
			{
				this.cashDrawer.close();
			}
			catch (JposException e)
			{
				e.printStackTrace();
			}
			this.cashDrawer = null;
		}
	}

	/**
	 * Opens the display, claims it with a 1000 ms timeout, enables it and clears its text; any
	 * JposException gives null.
	 */
	public LineDisplay getLineDisplay()
	{
		if (this.lineDisplayName.length() > 0)
		{
			try
			{
				this.lineDisplay = new LineDisplay();
				this.lineDisplay.open(this.lineDisplayName);
				this.lineDisplay.claim(1000);
				this.lineDisplay.setDeviceEnabled(true);
				this.lineDisplay.clearText();
			}
			catch (JposException e)
			{
				e.printStackTrace();
				this.lineDisplay = null;
				return null;
			}
			return this.lineDisplay;
		}
		else
		{
			this.lineDisplay = null;
			return null;
		}
	}

	/**
	 * Unlike closeJPOS, this closes the display without clearing its text first.
	 */
	public void closeLineDisplay()
	{
		if (this.lineDisplay != null)
		{
			try
			{
				this.lineDisplay.close();
			}
			catch (JposException e)
			{
				e.printStackTrace();
			}
			this.lineDisplay = null;
		}
	}

	/***********************************************************************
	 * Encodes the event and writes it to the socket, prefixed by its
	 * length in bytes.
	 **********************************************************************/
	public boolean send(EVEvent event)
	{		
		// Returns true only after the whole framed message has been flushed, or, on the API path,
		// according to sendOverApi.
		boolean success = false;

		// When not connected nothing is written; the status becomes 3 and the client is shown an
		// error.
		if (!this.isConnected())
		{
			this.setMessage("Could not connect to the server.  Try again later, or contact your administrator if you continue to see this error.");
			if (this.emc != null)
				this.emc.showMessage(this.getMessage(),	"Error connecting to server", JOptionPane.ERROR_MESSAGE);
			this.setConnectionStatus(3);
			return false;
		}

		int oldStatus = this.getConnectionState();

		// Status 4 is shown for the duration of the write, and the status held before is restored
		// afterwards on every path.
		this.setConnectionStatus(4);

		try
		{
			String xml = this.encode.encodeEvent( event );
			log.fine(xml);
			// With an API session the encoded text is posted instead, and its reply is routed
			// before this method returns.
			if (this.apiConnection != null)
			{
				this.setConnectionStatus(oldStatus);
				return this.sendOverApi(xml);
			}
			// The length prefix counts bytes in the encoding's charset, not characters; in UTF-8,
			// for example, "é" adds 2 to size.
			byte bytes[] = xml.getBytes(this.encode.getEncodingType());
			int size = bytes.length;
			out.writeInt(size);
			out.write(bytes);
			out.flush();
			success = true;
		}
		catch (IOException ioe)
		{
			log.log(Level.SEVERE, "send caught an IOException" + ioe, ioe);
		}
		catch (InvalidEventException iee)
		{
			log.log(Level.SEVERE, "send caught an InvalidEventException" + iee, iee);
		}
		this.setConnectionStatus(oldStatus);

		return success;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#isInitialSetup()
	 */
	public boolean isInitialSetup()
	{
		return this.initialSetup;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setInitialSetup(boolean)
	 */
	public void setInitialSetup(boolean initialSetup)
	{
		this.initialSetup = initialSetup;
	}

	/**
	 * Uses the shared default timeout and shows an error dialog for a server exception.
	 */
	public EVEvent sendAndWait(EVEvent event)
	{
		return this.sendAndWait(event, EVEManagerImpl.DEFAULT_WAIT_REPLY);
	}

	/**
	 * Synchronized like the three-argument form, so calls on one manager are handled one at a
	 * time.
	 */
	public synchronized EVEvent sendAndWait(EVEvent event, int waitTime)
	{
		return this.sendAndWait(event, waitTime, true);
	}

	public EVEvent sendAndWait(EVEvent event, boolean showErrorDialog)
	{
		return this.sendAndWait(event, EVEManagerImpl.DEFAULT_WAIT_REPLY, showErrorDialog);
	}
	
	/**
	 * The wait cursor and the visible glass pane block input on the root frame until unbusy runs.
	 */
	private void busy(){
		if (this.emc == null)
			return;
		this.emc.getRootFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.emc.getRootFrame().getGlassPane().setVisible(true);			
	}
	
	private void unbusy(){
		if (this.emc == null)
			return;
		this.emc.getRootFrame().setCursor(Cursor.getDefaultCursor());
		this.emc.getRootFrame().getGlassPane().setVisible(false);		
	}

	/**
	 * Blocks until the reply comes back or waitTime milliseconds pass. The reply's destination is
	 * restored to the caller's original source. A server-side ExceptionMainFree in the reply is
	 * optionally shown and then thrown.
	 */
	public synchronized EVEvent sendAndWait(EVEvent event, int waitTime, boolean showErrorDialog )
	{
		this.busy();
		// Only the reader thread can deliver the reply, so waiting on that thread would block it
		// forever; the threads are compared by name.
		if (this.readerThread != null && Thread.currentThread().getName().equals(this.readerThread.getName()))
		{
			log.finer("Tried to call send and wait from within the reader thread:" + event.getSource().getModule() + "-"
							+ event.getSource().getHandler());
			this.unbusy();
			throw new IllegalStateException("Cannot call 'sendAndWait' from inside the HandleEvent thread");
		}
		
		EventLocation originalSource = event.getSource();
		
		// The reply will be addressed to waitLocation, which is how run() or sendOverApi
		// recognises it; the original source is put back onto the reply below.
		event.setSource(this.waitLocation);
		// Cleared so that a reply left over from an earlier call is not returned.
		this.waitEvent = null;

		try
		{
			synchronized (this.lock)
			{
				// The lock is held across send. On the API path the reply is already in waitEvent
				// when send returns, so the wait is skipped.
				if (this.send(event) && this.waitEvent == null)
				{	
					// Object.wait takes milliseconds, and a waitTime of 0 waits with no time
					// limit.
					this.lock.wait(waitTime);
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE, "Interrupted while waiting for the return event" + e, e);
		}
		
		this.unbusy();
		
		// With a client present, a missing reply is reported as a RuntimeException.
		if (this.waitEvent == null && this.emc != null)
		{
			throw new RuntimeException("Attempt to send message to server failed.");
		}
		
		if(this.waitEvent != null)
			this.waitEvent.setDestination(originalSource);
		
		if(this.waitEvent.contains("ExceptionMain")  )
		{
			Object o = this.waitEvent.getObject("ExceptionMain");
			
			if( o instanceof ExceptionMainFree)
			{
				ExceptionMainFree e = (ExceptionMainFree)o;					
				if( showErrorDialog )
					DlgExceptionMain.showError(e);
				// Thrown without a throws clause, so ExceptionMainFree must be an unchecked
				// exception.
				throw e;
			}
		}
			
		try
		{
			// The return value is read before finally clears the slot for the next call.
			return this.waitEvent;
		}
		finally
		{
			this.waitEvent = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#setWaitState()
	 */
	public void setWaitState()
	{
		// Needed for the reader thread model
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#waitForReply()
	 */
	public EVEvent waitForReply()
	{
		byte[] bytes = null;
		try
		{
			int size = in.readInt();
			bytes = this.readMessage(size);
		}
		catch (java.io.InterruptedIOException ioe)
		{
			// the socket timeout elapsed without a message
			bytes = null;
		}
		catch (IOException ioe)
		{			
			if(this.disconnecting)
				return null;
			
			this.setConnectionStatus(3);
			log.fine("WaitForMessage catches IO Exception... lost connection");
			this.setMessage("The connection to the server has been lost.");
			if ((ioe instanceof EOFException) && this.emc != null)
				this.emc.showMessage(this.getMessage(), "Logout", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		if (bytes == null) 
            return null;
        
        EVEvent event = null; 
		try
		{
            log.fine(new String(bytes));
            event = parser.parseMessage(new ByteArrayInputStream(bytes));
            log.fine("Received a message at " + System.currentTimeMillis() + "ms");            			
		}
		catch (InvalidXMLException ixe)
		{
			log.log(Level.SEVERE, "Bad XML message:" + ixe, ixe);
		}
		
		return event;
	}
	
	/**
	 * Reads exactly size bytes in chunks of at most 8192 bytes. For example, 20000 bytes take at
	 * least three reads: 8192, 8192 and 3616. The buffer's starting capacity is capped at 8192, so
	 * a large claimed length does not reserve memory up front. A negative length or an early end
	 * of stream raises an IOException.
	 */
	private byte[] readMessage(int size) throws IOException
	{
		if (size < 0)
			throw new IOException("Invalid message length: " + size);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0)
		{
			int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (read < 0)
				throw new EOFException();
			buffer.write(chunk, 0, read);
			remaining -= read;
		}
		return buffer.toByteArray();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#waitForReply
	 * (java.lang.String)
	 */	
	public EVEvent waitForReply(String handler)
	{		
		// Read with a socket timeout, giving up after about 30 seconds
		EVEvent reply;
		do
		{
			Socket socket = this.engineSocket;
			// Used as the value to restore when there is no socket.
			int oldTimeout = DEFAULT_WAIT_REPLY;
			try
			{
				if (socket != null)
				{
					oldTimeout = socket.getSoTimeout();
					socket.setSoTimeout(30000);
				}
			}
			catch (SocketException e) {
				e.printStackTrace();
			}
			reply = waitForReply();
			try
			{
				if (socket != null && !socket.isClosed())
					socket.setSoTimeout(oldTimeout);
			}
			catch (SocketException e) {
				e.printStackTrace();
			}
		}while (reply!=null && !reply.isMessageException() && !reply.getSource().getHandler().equals(handler));
		return reply;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#createRequest
	 * (java.lang.String, java.lang.String)
	 */
	public EVEvent createRequest(String module, String handler)
	{
		// connect returns at once when already connected; otherwise it may try to log in first.
		// The source location has no module or handler set.
		this.connect(true); // just to make sure the module base info is set
		return new EVEventImpl(this.getSourceLocation(), this.getDestLocation(module, handler), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#createRequest
	 * (java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public EVEvent createRequest(String destModule, String destHandler, String sourceModule, String sourceHandler)
	{
		// Changes only the cloned source location of the new event, not the shared base location.
		EVEvent event = this.createRequest(destModule, destHandler);
		event.getSource().setModule(sourceModule);
		event.getSource().setHandler(sourceHandler);
		return event;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#createRequest
	 * (java.lang.String, java.lang.String,
	 * com.peldatec.client.common.EVEventHandler,
	 * java.lang.String)
	 */
	public EVEvent createRequest(String destModule, String destHandler, EVEventHandler source, String sourceHandlerMethod)
	{
		// Using the handler's registered unique name lets the reply reach it through
		// handlerHandleEvent.
		return this.createRequest(destModule, destHandler, source.getHandlerName(), sourceHandlerMethod);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getServerAddress()
	 */
	public String getServerAddress()
	{
		// A null address falls back to localhost, which is what disconnect leaves behind.
		if (this.serverAddress == null)
		{
			return EVEManagerImpl.defaultAddress;
		}
		return this.serverAddress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setServerAddress(java.lang.String)
	 */
	public void setServerAddress(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getServerPort()
	 */
	public int getServerPort()
	{
		// A port of 0, the value disconnect leaves, falls back to 2002.
		if (this.serverPort == 0)
		{
			return EVEManagerImpl.defaultPort;
		}
		return this.serverPort;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#setServerPort(int)
	 */
	public void setServerPort(int serverPort)
	{
		this.serverPort = serverPort;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getUserCredentials()
	 */
	public UserCredentials getUserCredentials()
	{
		return this.userCredentials;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setUserCredentials
	 * (com.peldatec.eve.security.UserCredentials)
	 */
	public void setUserCredentials(UserCredentials userCredentials)
	{
		this.userCredentials = userCredentials;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getSourceName()
	 */
	public String getSourceName()
	{
		return this.sourceName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setSourceName(java.lang
	 * .String)
	 */
	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	/**
	 * Stores the state and reports it to the client, if one is set.
	 */
	final public void setConnectionStatus(int status)
	{
		this.connectionState = status;
		if (emc != null)
			this.emc.setConnectionStatus(status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getConnectionState()
	 */
	public int getConnectionState()
	{
		return this.connectionState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getDestName()
	 */
	public String getDestName()
	{
		return this.destName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#setDestName(java.lang
	 * .String)
	 */
	public void setDestName(String destName)
	{
		this.destName = destName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getServerName()
	 */
	public String getServerName()
	{
		return this.serverName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setServerName(java.lang
	 * .String)
	 */
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getLists()
	 */
	public ListRepository getLists()
	{
		return this.lists;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getRepository()
	 */
	public ObjectRepository getRepository()
	{
		return this.repository;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getCacheFBData()
	 */
	public FBDataCache getCacheFBData()
	{
		return this.cacheFBData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setRepository
	 * (com.peldatec.client.repository.ObjectRepository)
	 */
	public void setRepository(ObjectRepository repository)
	{
		this.repository = repository;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#unregisterDataChangeListener
	 * (int,
	 * com.peldatec.client.repository.DataChangeListener)
	 */
	public void unregisterDataChangeListener(int sourceID, DataChangeListener listener)
	{
		this.getLists().removeChangeListener(sourceID, listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getModules()
	 */
	public HashMap getModules()
	{
		return this.modules;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#setModules(java.util.HashMap)
	 */
	public void setModules(HashMap modules)
	{
		this.modules = modules;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#sendRequest(com.peldatec
	 * .client.repository.ObjectSource)
	 */
	public void sendRequest(ObjectSource source)
	{

		// Fire and forget: the reply arrives later through the normal event routing. The request
		// time is recorded even when send fails.
		if (this.isRegistered())
		{
			EVEvent request = this.createRequest(source.getModule(), source.getHandler(), "objectRepository", "loadObject");
			request.add("objectID", source.getObjectID());
			this.send(request);
			source.setTimeOfLastRequest(System.currentTimeMillis());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#isRegistered()
	 */
	public boolean isRegistered()
	{
		return this.registered;
	}

	private void setRegistered(boolean registered)
	{
		this.registered = registered;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getSourceLocation()
	 */
	public EventLocation getSourceLocation()
	{
		// Returns a clone, so callers can set a module and handler without changing the shared
		// base; setSourceLocation must have been called first. The result is null if cloning is
		// not supported.
		try
		{
			return (EventLocation) this.sourceLocation.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getSourceLocation(java.lang.String,
	 * java.lang.String)
	 */
	public EventLocation getSourceLocation(String module, String handler)
	{
		EventLocation el = this.getSourceLocation();
		el.setModule(module);
		el.setHandler(handler);
		return el;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setSourceLocation
	 * (java.lang.String)
	 */
	public void setSourceLocation(String address)
	{
		// The base location has a null module and handler; the two-argument getters fill them in
		// on copies.
		this.sourceLocation = new EventLocation(address, null, null);
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getDestLocation()
	 */
	public EventLocation getDestLocation()
	{
		try
		{
			// Returns a clone, so callers can set a module and handler freely; setDestLocation
			// must have been called first.
			return (EventLocation) this.destLocation.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public EventLocation getDestLocation(String module, String handler)
	{
		EventLocation el = this.getDestLocation();
		el.setModule(module);
		el.setHandler(handler);
		return el;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#setDestLocation(java.lang
	 * .String)
	 */
	public void setDestLocation(String address)
	{
		this.destLocation = new EventLocation(address, null, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#registerEventHandler
	 * (com.peldatec.client.common.EVEventHandler)
	 */
	public void registerEventHandler(EVEventHandler eventHandler)
	{
		// Appends a counter until the name is unused and renames the handler to match. For
		// example, three handlers named "Part" are registered as "Part", "Part0" and "Part1".
		String uniqueKey = eventHandler.getHandlerName();
		int i = 0;
		while (this.eventHandlers.containsKey(uniqueKey))
		{
			uniqueKey = eventHandler.getHandlerName() + i++;
		}
		eventHandler.setHandlerName(uniqueKey);
		this.eventHandlers.put(eventHandler.getHandlerName(), eventHandler);
	}

	public void unRegisterEventHandler(EVEventHandler eventHandler)
	{
		// The two-argument remove deletes the entry only while that name still maps to this same
		// handler.
		this.eventHandlers.remove(eventHandler.getHandlerName(), eventHandler);
	}

	private boolean handlerHandleEvent(EVEvent event)
	{

		/*
		 * The destination module of the event is the unique handler name
		 * under which the event handler was registered, so the look up in
		 * the event handler map is straight-forward.
		 */

		String moduleHandler = event.getDestination().getModule();

		EVEventHandler eventHandler = this.eventHandlers.get(moduleHandler);

		// False when no handler is registered under the destination module or when the handler
		// declines the event.
		return eventHandler != null && eventHandler.handleEvent(event);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#getMode()
	 */
	public int getMode()
	{
		return this.mode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.client.common.EVEManager#setMode(int)
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#printRepositoryStats
	 * (java.io.PrintStream)
	 */
	public void printRepositoryStats(PrintStream ps)
	{
		this.repository.printStats(ps);
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setMessage(String message)
	{
		// Also shown through the StatusMessage, if one is set.
		this.message = message;
		if (this.statusMessage != null)
			this.statusMessage.setMessage(message);
	}

	public boolean isAuthorized(String moduleName)
	{
		return this.authorize(moduleName, true);
	}

	public boolean isAuthorized(String moduleName, boolean verbose)
	{
		return this.authorize(moduleName, verbose);
	}

	/**
	 * Connects first if needed; an unregistered session is never authorized. "User" and
	 * "Dashboard" are always allowed, then the module access list is checked, then "SalesPoint"
	 * for the user "admin". Otherwise this optionally shows a message and returns false.
	 */
	private boolean authorize(String moduleName, boolean verbose)
	{
		this.connect(true);
		if (!this.isRegistered())
		{
			return false;
		}
		if ("User".equals(moduleName)
				|| moduleName.equals("Dashboard"))
		{
			return true;
		}

		if (this.userCredentials.hasModuleAccess(moduleName))
		{
			return true;
		}

		// admin always has access to SalesPoint
		if (moduleName.equals("SalesPoint") && this.userCredentials.getUsername().equals("admin"))
		{
			return true;
		}

		String displayName = moduleName;
		// The display name is the text before the first '-', so "Part-Tracking" shows as "Part"; a
		// '-' at index 0 keeps the whole name.
		final int index = moduleName.indexOf('-');
		if (index > 0)
		{
			displayName = moduleName.substring(0, index);
		}

		if (verbose && (this.emc != null))
		{
			if (this.userCredentials.getUsername().equals("admin")
					&& (displayName.equalsIgnoreCase("Manufacture Order")
					|| displayName.equalsIgnoreCase("Bill of Materials")))
			{
				this.emc.showMessage(
						"This Feature is only available in the Manufacturing Edition",
						"Need Edition Upgrade", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				this.emc.showMessage("You are not authorized to use the '"
						+ displayName + "' module.", "Authorization Fail",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldatec.client.common.EVEManager#sendAndWaitRequest(com
	 * .evnt.client.repository.ObjectSource)
	 */
	public void sendAndWaitRequest(ObjectSource source)
	{

		// Synchronous form of sendRequest: the reply is passed to handleEvent on the caller's
		// thread. Any exception from sendAndWait reaches the caller, and the request time is then
		// not recorded.
		if (this.isRegistered())
		{
			EVEvent request = this.createRequest(source.getModule(),
					source.getHandler(), "objectRepository",
					"loadObject");
			request.add("objectID", source.getObjectID());
			this.handleEvent(this.sendAndWait(request));
			source.setTimeOfLastRequest(System.currentTimeMillis());
		}
	}

	public EVEvent createRequest(MethodConst method)
	{
		// Uses the module and method names carried by the MethodConst as the destination module
		// and handler.
		return this.createRequest(method.getModuleName(), method.getMethodName());
	}

	public EVEvent createRequest(MethodConst method, String sourceModule, String sourceHandler)
	{
		return createRequest(method.getModuleName(), method.getMethodName(), sourceModule, sourceHandler);
	}

	public boolean hasModuleAccess(String moduleName, boolean verbose)
	{
		return this.authorize(moduleName, verbose);
	}

	/*
	 * Logged in through the web API: from now on the events go over it
	 * instead of the socket.
	 */
	public void setApiConnection(FbApi connection, FbApi.LoginResponseRest login, UserCredentials userCredentials)
	{
		// Puts the manager into the same state as a successful socket login (credentials,
		// waitLocation, registered, status 1) without opening a socket or starting a reader
		// thread. The source location must already be set, because waitLocation is cloned from it.
		this.setUserCredentials(userCredentials);
		this.userCredentials.setConnectionID(login.getSessionId());
		this.apiConnection = connection;
		this.disconnecting = false;
		this.waitLocation = this.getSourceLocation(this.getClass().getName(), "sendAndWait");
		this.setRegistered(true);
		this.setConnectionStatus(1);
	}

	/*
	 * Posts the event to the web API; the reply it answers with is routed
	 * like an event read from the socket.
	 */
	private boolean sendOverApi(String xml)
	{
		// Routes the reply much like run() does, but synchronously and without checking
		// registration or address before passing it to the client. An empty reply counts as
		// success and leaves waitEvent unset.
		String reply;
		try
		{
			reply = this.apiConnection.postEvent(xml, this.encode.getEncodingType());
		}
		catch (IOException ioe)
		{
			log.log(Level.SEVERE, "send over the web API failed" + ioe, ioe);
			return false;
		}
		if (reply == null || reply.isEmpty())
			return true;
		EVEvent incoming;
		try
		{
			incoming = this.parser.parseMessage(new ByteArrayInputStream(reply.getBytes(this.encode.getEncodingType())));
		}
		catch (InvalidXMLException | IOException ixe)
		{
			log.log(Level.SEVERE, "Bad XML message:" + ixe, ixe);
			return false;
		}
		EventLocation dest = incoming.getDestination();
		if (this.waitLocation.getPrimaryAddress().equals(dest.getPrimaryAddress())
				&& this.waitLocation.getModule().equals(dest.getModule())
				&& this.waitLocation.getHandler().equals(dest.getHandler()))
			this.waitEvent = incoming;
		else if (!this.handleEvent(incoming) && !this.handlerHandleEvent(incoming) && this.emc != null)
			this.emc.handleEvent(incoming);
		return true;
	}

	public void setBaseFrame(Frame frame)
	{
		// Only stored here and returned by getbaseFrame.
		this.frame = frame;

	}

	public Frame getbaseFrame()
	{
		return frame;
	}

}
