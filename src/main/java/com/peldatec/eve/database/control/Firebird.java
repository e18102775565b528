package com.peldatec.eve.database.control;

import com.peldatec.eve.ServerProperties;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.FirebirdDBManager;
import com.peldatec.security.Encryptor;
import com.dortevia.util.PropertyConst;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

import javax.naming.OperationNotSupportedException;

import org.firebirdsql.management.FBManager;

/**
 * The Class Firebird.
 */
public class Firebird implements DatabaseBase {
	
	/** The Constant FIREBIRD_SERVICE_NAME. */
	public static final String FIREBIRD_SERVICE_NAME = "FirebirdServerDefaultInstance";
	
	/** The Constant OLD_FIREBIRD_SERVICE_NAMES. */
	public static final String[] OLD_FIREBIRD_SERVICE_NAMES = {"FirebirdServer", FIREBIRD_SERVICE_NAME };

	/** The Constant DB_TYPE. */
	public static final String DB_TYPE = "firebird";

	/** The command used to start the database. **/
	public static final String DB_START = "..{0}..{0}database{0}bin{0}fbguard.exe";
	
	/** The Constant DB_DRIVER. */
	public static final String DB_DRIVER = "org.firebirdsql.jdbc.FBDriver";
	
	/** The Constant DB_MANAGER. */
	public static final String DB_MANAGER = "com.peldatec.jdbm.FirebirdDBManager";
	
	/** The Constant DB_URL_PREFIX. */
	public static final String DB_URL_PREFIX = "jdbc:firebirdsql://";
	
	/** The Constant DB_URL_START. */
	public static final String DB_URL_START = DB_URL_PREFIX + "localhost:";

	/** The Constant DB_PORT. */
	public static final String DB_PORT = "3050";

	/** The Constant GSEC_EXE_PATH. */
	public static final String GSEC_EXE_PATH = "..{0}..{0}database{0}bin{0}gsec.exe";
	
	/** The Constant DB_ADMIN. */
	@SuppressWarnings("unused")
	public static final String DB_ADMIN = "sysdba";

	/** The Constant DB_OLD_ADMIN_PASSWORDS. */
	public static final String[] DB_OLD_ADMIN_PASSWORDS = {"masterkey"};
	
	/** The Constant DB_ADMIN_PASSWORD. */
	@SuppressWarnings("unused")
	public static final String DB_ADMIN_PASSWORD = "<db-admin-password>";
	
	/** The Constant DB_ADMIN_PASSWORD_ENCRYPTED. */
	@SuppressWarnings("unused")
	public static final String DB_ADMIN_PASSWORD_ENCRYPTED = "AASJWJsKHHr8R2AQ1zKSbddVKJ8=";

	@SuppressWarnings("unused")
	public static final String[] DB_OLD_ADMIN_PASSWORDS_ENCRYPTED = {"AALEQVyOdsVuUc3glSXZIwv3p5u="};

	/** The Constant GRANT_USER_SELECT_REFERENCES_PROCEDURE_NAME. */
	public static final String GRANT_USER_SELECT_REFERENCES_PROCEDURE_NAME = "grant_user_select_references";
	
	/** The Constant GRANT_USER_SELECT_REFERENCES_PROCEDURE. */
	public static final String GRANT_USER_SELECT_REFERENCES_PROCEDURE = 
		"CREATE PROCEDURE "+GRANT_USER_SELECT_REFERENCES_PROCEDURE_NAME+" (M_USER CHAR(31)) AS " +
		"DECLARE VARIABLE m_table CHAR(31); BEGIN " +
		"FOR SELECT RDB$RELATION_NAME FROM RDB$RELATIONS " +
		"WHERE SUBSTRING(RDB$RELATION_NAME FROM 1 FOR 4) <> 'RDB$' INTO :m_table DO BEGIN " +
		"EXECUTE STATEMENT 'GRANT SELECT, REFERENCES ON ' || :m_table || ' TO ' || :m_user || ';'; " +
		"END " +
		"FOR SELECT DISTINCT RDB$VIEW_NAME FROM RDB$VIEW_RELATIONS INTO :m_table DO BEGIN " +
		"EXECUTE STATEMENT 'GRANT SELECT, REFERENCES ON ' || :m_table || ' TO ' || :m_user || ';'; " +
		"END " +
		"FOR SELECT DISTINCT RDB$PROCEDURE_NAME FROM RDB$PROCEDURES WHERE SUBSTRING(RDB$PROCEDURE_NAME FROM 1 FOR 5) <> 'GRANT' " +
		"INTO :m_table DO BEGIN " +
		"EXECUTE STATEMENT 'GRANT EXECUTE ON PROCEDURE ' || :m_table || ' TO ' || :m_user || ';'; " +
		"END " +
		"END";
	
	/** The dbms. */
	Process dbms = null;
	
	/** The Encryptor. */
	private Encryptor encryptor = null;

	/** The fb manager. */
	private FBManager fbManager = null;
	
	/** The running as service. */
	private boolean service = false;

	/** The firebird port. */
	private String firebirdPort = DB_PORT;
	
	/** The Constant firebird. */
	private static DatabaseBase firebird = null;
	
	/**
	 * Instantiates a new firebird.
	 */
	protected Firebird() {
		// Uses the same encryptor parameters as PersistenceSettings so passwords decrypt alike.
		encryptor = Encryptor.getInstance(24, 11);
		// is running as a service?
		String osName = System.getProperty("os.name");
		// Windows names containing 9 or M are treated as not running the database as a service.
		if(osName.startsWith("Windows")) {
			if( osName.indexOf('9') == -1 && osName.indexOf('M') == -1 )
				service = true;
		} else {
			if( osName.toUpperCase(Locale.US).indexOf("LINUX") != -1 ) {
				service = true;
			}
		}
		fbManager = new FBManager();
		// get the firebird port
		firebirdPort = ServerProperties.getProperty(PropertyConst.DB_PORT);
		try {
			int fbPort = Integer.parseInt(firebirdPort);
			fbManager.setPort(fbPort);
		} catch(Exception e) {
			e.printStackTrace();
		}
        // Starts the Firebird manager even if setting the port failed.
        try {
        	fbManager.setServer("localhost");
        	fbManager.start();
        } catch(Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Gets the db url start.
	 *
	 * @return the DB url start
	 */
	private String getDBUrlStart() {
		return DB_URL_PREFIX + "localhost:" + firebirdPort + "/";
	}
	
	/**
	 * Gets the single instance of Firebird.
	 *
	 * @return single instance of Firebird
	 */
	public static synchronized DatabaseBase getInstance() {
		if(firebird == null)
			firebird = new Firebird();
		return firebird;
	}
	
	/**
	 * Always uses the fixed tempData file, so dbName is not used and only one temporary database
	 * exists at a time.
	 */
	@Override
	public DBManager createTempDatabase(DBManager mgr, String dbName) throws OperationNotSupportedException {
		DBManager dbManager = null;
		try {
			File f = new File(DATA_LOCATION + "tempData" );
			// Reuses the credentials of the given manager for both creation and the new manager.
			fbManager.createDatabase(f.getAbsolutePath(), mgr.getUserName(), mgr.getPassword() );
			String url = getDBUrlStart() + f.getAbsolutePath(); 
			dbManager = new FirebirdDBManager();
			dbManager.init(mgr.getManagerName(), mgr.getDriver(), url, mgr.getUserName(), mgr.getPassword() );
		} catch(Exception e) {
			e.printStackTrace();
			dbManager = null;
		}
		return dbManager;
	}

	
	/**
	 * Creates the database with the configured user and returns a manager for it.
	 *
	 * @param dbName name of the database
	 * @return the manager, or null on failure
	 */
	public DBManager createDatabase(String dbName) throws OperationNotSupportedException {
		DBManager manager = null;
		try {
			// Credentials come from server properties; the password is decrypted only for the
			// internal database.
			String adminName = ServerProperties.getProperty(PropertyConst.DB_USER);
			String password = ServerProperties.getProperty(PropertyConst.DB_PASSWORD);
			boolean internalDB = ServerProperties.getPropertyBoolean(PropertyConst.DB_INTERNAL);
			if ( (password != null) && (password.length() > 0) && internalDB ) {
				password = encryptor.decrypt(password);
			}
			File f = new File(DATA_LOCATION + dbName );
			fbManager.createDatabase(f.getAbsolutePath(), adminName, password );
			String url = getDBUrlStart() + f.getAbsolutePath(); 
			manager = new FirebirdDBManager();
			manager.init(DB_MANAGER, DB_DRIVER, url, adminName, password);
		} catch(Exception e) {
			e.printStackTrace();
			manager = null;
		}
		return manager;
	}

	/**
	 * Drops and recreates the file with the manager's credentials; returns false when either
	 * step fails.
	 */
	@Override
	public boolean deleteDatabase(DBManager dbm, String dbName) {
		try {
			File f = new File(DATA_LOCATION + dbName );
			fbManager.dropDatabase(f.getAbsolutePath(), dbm.getUserName(), dbm.getPassword() );
			fbManager.createDatabase(f.getAbsolutePath(), dbm.getUserName(), dbm.getPassword() );
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns false if the drop fails.
	 */
	@Override
	public boolean deleteTempDatabase(DBManager dbm) {
		try {
			File f = new File(DATA_LOCATION + "tempData" );
			fbManager.dropDatabase(f.getAbsolutePath(), dbm.getUserName(), dbm.getPassword() );
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean needNewServer() {
		return false;
	}
	
	/**
	 * Runs as the shutdown hook, stopping a database this process launched.
	 */
	@Override
	public void run() {
		stopDatabase();
	}

	/** The shutdown hook thread. */
	Thread thread = null;
	
	@Override
	public boolean startDatabase() {
		// As a service, the database is started through NET START and reported started whatever
		// the result.
		if( service ) {
			String serviceName = getServiceName();
			// With no service name configured, nothing is started but true is still returned.
			if( serviceName == null || serviceName.isEmpty() ) {
				return true;
			}
			try {
				Runtime.getRuntime().exec(new String[] { "NET", "START", serviceName }).waitFor();					
			} catch( Exception e ) {
				// ignored
			}
			return true;
		} else {
			try {
				// otherwise attempt to start the server
				String command = MessageFormat.format(DB_START, File.separator);
				// Outside service mode the server process is launched directly and a shutdown hook
				// is registered to stop it.
				dbms = Runtime.getRuntime().exec(new String[] { command, "-a" });
				// now add the hook
				thread = new Thread(this, "startDatabase-1");
				Runtime.getRuntime().addShutdownHook(thread);
				return true;
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * Only a process launched by startDatabase is stopped; a service is left running.
	 */
	@Override
	public void stopDatabase() {
		try {
			if( !service ) {
				// Throws, and is logged, if startDatabase was not run first, since dbms is then
				// null.
				dbms.destroy();
				removeHook();
			}
		} catch(Exception e) {
			e.printStackTrace();		
		}
	}
	
	@Override
	public boolean stopNewDatabase(DBManager manager) {
		return true;
	}
	
	/**
	 * Starts the database, creates the file under DATA_LOCATION, then stops it again.
	 */
	@Override
	public boolean createNewDatabase(String dbName) {
		try {
			// start the database
			startDatabase();
			String userName = ServerProperties.getProperty(PropertyConst.DB_USER);
			String password = ServerProperties.getProperty(PropertyConst.DB_PASSWORD);
			boolean internalDB = ServerProperties.getPropertyBoolean(PropertyConst.DB_INTERNAL);
			if ( (password != null) && (password.length() > 0) && internalDB ) {
				password = encryptor.decrypt(password);
			}
	        // create file path to the data and record location
			File d = new File(DATA_LOCATION);
			// Failure to create the directory is only printed; createDatabase then reports the
			// error.
			if( !d.exists() ) {
				if( !d.mkdirs() ) {
					System.out.println("Could not make directory!");
				}
			}
			File f = new File(DATA_LOCATION + dbName);
			fbManager.createDatabase(f.getAbsolutePath(), userName, password);
			stopDatabase();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void removeHook() {
		// Removing a hook from within the hook itself throws, which stopDatabase catches.
		if( thread != null ) { 
			Runtime.getRuntime().removeShutdownHook(thread);
		}
	}
	
	/**
	 * Gets the Firebird service name
	 * @return the name of the service for Firebird
	 */
	public static String getServiceName() {
		return ServerProperties.getProperty(PropertyConst.DB_SERVICE);
	}				

}
