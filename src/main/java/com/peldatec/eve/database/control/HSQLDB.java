/*
 * Runs HSQLDB as a separate Java server process and manages its life cycle. startDatabase() reads
 * the connection settings into fields, launches the server, waits for its port to answer, sets the
 * admin password and a reporting user, and registers this object as a JVM shutdown hook whose
 * run() sends a shutdown. stopDatabase() and run() reuse those fields, so startDatabase() must run
 * first, and createTempDatabase() also needs the port it stored. A temporary database runs as a
 * second server on port + 1 under TEMP_DB_DIR. Deleting a database stops the server, removes its
 * files by name and suffix, and starts it again.
 */
package com.peldatec.eve.database.control;

import com.peldatec.eve.ServerProperties;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.DBManagerUtil;
import com.peldatec.security.Encryptor;
import com.dortevia.util.PropertyConst;
import com.jdc.db.Database;

import java.io.File;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.OperationNotSupportedException;

public class HSQLDB implements DatabaseBase
{
	protected HSQLDB()
	{
		// Used by startDatabase() to decrypt the configured password before it is applied to the
		// server.
		encryptor = Encryptor.getInstance(24, 11);
	}

	/**
	 * Creates the single instance on first call; synchronized so concurrent first callers all get
	 * the same object.
	 */
	public static synchronized DatabaseBase getInstance()
	{
		if (hsqldb == null)
		{
			hsqldb = new HSQLDB();
		}
		return hsqldb;
	}

	/**
	 * Builds the argv that runs org.hsqldb.Server with the current JVM's java binary. The jar path
	 * is relative to the working directory, and a missing jar only prints a warning, so the launch
	 * is still attempted.
	 */
	private String[] getCommandLine(String dbName, String port)
	{
		StringBuilder javaPath = new StringBuilder(System.getProperty("java.home"));
		javaPath.append(File.separatorChar).append("bin");
		javaPath.append(File.separatorChar).append("java");

		StringBuilder path = new StringBuilder("..").append(File.separatorChar);
		path.append("lib");
		path.append(File.separatorChar).append("hsqldb-1.7.1.jar");
		// The database name is appended to DATA_LOCATION, so a relative name such as TEMP_DB_DIR +
		// "tempData" ends up under that directory.
		StringBuilder databaseLocation = new StringBuilder(DATA_LOCATION).append(dbName);

		try
		{
			File jarFile = new File(path.toString());
			
			if (!jarFile.exists())
			{
				System.out.println("WARNING!: Could not find HSQLDB file ["+path.toString()+"].");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return new String[] { javaPath.toString(), "-cp", path.toString(), "org.hsqldb.Server", "-port", port, "-database", databaseLocation.toString(), "-silent", "true", "-trace", "false", "-no_system_exit", "true" };
	}

	/**
	 * Returns the running process, or null if the port never answered within about 20 seconds, if
	 * setting the password failed both ways, or if the launch threw.
	 */
	public Process startDatabase(String url, String port, String password, String user, String driver, String dbName)
	{

		try
		{
			Process proc = Runtime.getRuntime().exec(getCommandLine(dbName, port));

			System.out.print("Starting internal database......");
			boolean ready = false;

			// A refused connection throws, and the catch sleeps one second before the next
			// attempt, so up to 20 attempts are made.
			for (int i = 0; i < 20; i++)
			{
				try
				{
					Socket s = new Socket("localhost", Integer.parseInt(port));

					if (s.isConnected())
					{
						s.close();
						ready = true;
						break;
					}
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception r)
					{
						r.printStackTrace();
					}
				}
			}

			if (!ready)
			{
				System.out.println("ERROR starting database!");
				return null;
			}
			System.out.println("(OK)");
			// Connects first with an empty password, which matches the state stopADatabase leaves
			// behind.
			Database db = new Database(driver, url, user, "");

			if (password != null && password.length() > 0)
			{
				try
				{
					db.execute("SET PASSWORD \"" + password + "\"");
				}
				catch (Exception e)
				{
					try
					{
						// the configured password may already be in place after an unclean shutdown
						new Database(driver, url, user, password).execute("SET PASSWORD \"" + password + "\"");
					}
					catch (Exception e2)
					{
						e2.printStackTrace();
						// The server cannot be secured with the configured password, so the
						// process is killed rather than handed back.
						proc.destroy();
						return null;
					}
				}
			}
			try
			{
			// This fails if the user already exists, such as on a database that was started
			// before; the catch below swallows that.
			db.execute("CREATE USER reporting PASSWORD \"\"");
			}
			catch (Exception e)
			{
				// failures while setting up users are ignored
			}
			return proc;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * On success any hook from an earlier start is removed before a new one is added, so a restart
	 * from deleteDatabase leaves one hook, not two.
	 */
	@Override
	public boolean startDatabase()
	{
		port = ServerProperties.getProperty(PropertyConst.DB_PORT);
		url = ServerProperties.getProperty(PropertyConst.DB_URL);
		user = ServerProperties.getProperty(PropertyConst.DB_USER);
		password = ServerProperties.getProperty(PropertyConst.DB_PASSWORD);
		driver = ServerProperties.getProperty(PropertyConst.DB_DRIVER);
		String dbName = ServerProperties.getProperty(PropertyConst.DB_NAME);

		if (password != null && password.length() > 0)
		{
			password = encryptor.decrypt(password);
		}
		dbProcess = startDatabase(url, port, password, user, driver, dbName);
		if (dbProcess != null)
		{
			removeHook();
			thread = new Thread(this, "startDatabase-2");
			Runtime.getRuntime().addShutdownHook(thread);
			return true;
		}
		return false;
	}

	@Override
	public void stopDatabase()
	{
		// A null driver means startDatabase() never ran, so there is no server to stop.
		if (driver != null)
		{
			stopDatabase(driver, url, user, password);
		}
	}

	/**
	 * Clears the password before shutdown so the next start can connect with an empty password. It
	 * then blocks until the process exits, and logs any failure.
	 */
	private void stopADatabase(String driver, String url, String user, String password, Process database)
	{
		Database db = new Database(driver, url, user, password);
		try
		{
			db.execute("SET PASSWORD \"\"");
			db.execute("shutdown");
			database.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.getAnonymousLogger().log(Level.SEVERE, "Caught an exception while shutting down:", e);
		}
	}

	public void stopDatabase(String driver, String url, String user, String password)
	{
		stopADatabase(driver, url, user, password, dbProcess);
		Logger.getAnonymousLogger().info("Hypersonic Shutdown...");
	}

	@Override
	public void removeHook()
	{
		if (thread != null)
		{
			Runtime.getRuntime().removeShutdownHook(thread);
		}
	}

	/**
	 * Shutdown hook body, which relies on the fields filled in by startDatabase().
	 */
	@Override
	public void run()
	{
		stopDatabase(driver, url, user, password);
	}
	private Process dbProcess = null;
	private Thread thread = null;
	private String driver = null;
	private String user = null;
	private String password = null;
	private String url = null;
	private String port = null;
	private Encryptor encryptor = null;
	private static DatabaseBase hsqldb = null;
	/**
	 * Files that make up one database; removeDBFiles deletes only files named exactly dbName plus
	 * one of these suffixes, ignoring case.
	 */
	String fileExtensions[] = { ".backup", ".data", ".properties", ".script" };

	@Override
	public boolean needNewServer()
	{
		// HSQLDB needs a separate server process for a temporary database.
		return true;
	}

	/**
	 * Only one temporary server is tracked; a second createTempDatabase overwrites these
	 * references.
	 */
	Process tempDBProcess = null;
	DBManager tempDBManager = null;

	@Override
	public DBManager createTempDatabase(DBManager dbm, String dbName) throws OperationNotSupportedException
	{
		try
		{
			File tempDir = new File(DATA_LOCATION + TEMP_DB_DIR);
			// mkdirs makes the directory when it is missing; a false result means it could not be
			// created.
			if (!tempDir.isDirectory() && !tempDir.mkdirs())
			{
				System.out.println("Could not create directory");
			}
			String tempDBName = TEMP_DB_DIR + "tempData";

			// the temporary server listens on the next port
			String tempPort = String.valueOf(Integer.parseInt(port) + 1);

			StringBuilder url = new StringBuilder(dbm.getUrl());
			int start = url.indexOf(port);
			int end = port.length() + start;
			url.replace(start, end, tempPort);

			// Uses dbm's credentials as they are; the password is not decrypted here.
			tempDBProcess = startDatabase(url.toString(), tempPort, dbm.getPassword(), dbm.getUserName(),
						dbm.getDriver(), tempDBName);
			if (tempDBProcess == null)
			{
				return null;
			}
			tempDBManager = DBManagerUtil.getInstance(dbm.getDriver(), dbm.getManagerName(), url.toString(),
						dbm.getUserName(), dbm.getPassword());

			return tempDBManager;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.peldatec.eve.database.control.DatabaseBase#stopNewDatabase(com.peldatec.jdbm.DBManager) */
	@Override
	public boolean stopNewDatabase(DBManager dbm)
	{
		try
		{

			// Reports true even when no temporary server was started or stopping it failed.
			if (tempDBProcess != null)
			{
				stopADatabase(dbm.getDriver(), dbm.getUrl(), dbm.getUserName(), dbm.getPassword(), tempDBProcess);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * If the directory is missing, listFiles returns null, the loop throws, and false is returned.
	 * Failed deletes are not checked. Example: with "tempData", "tempData.script" is deleted but
	 * "tempData2.script" is kept.
	 */
	private boolean removeDBFiles(String dbLocation, String dbName)
	{
		try
		{
			File dir = new File(dbLocation);
			File list[] = dir.listFiles();

			for (File file : list)
			{
				boolean found = false;
				String fileName = file.getName();
				if (fileName.startsWith(dbName))
				{
					for (int j = 0; j < fileExtensions.length && !found; j++)
					{
						if (fileName.equalsIgnoreCase(dbName + fileExtensions[j]))
						{
							file.delete();
							found = true;
						}
					}
				}
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.peldatec.eve.database.control.DatabaseBase#deleteTempDatabase(com.peldatec.jdbm.DBManager) */
	@Override
	public boolean deleteTempDatabase(DBManager dbm)
	{
		// stopNewDatabase always returns true, so the files are always removed, and only after the
		// server has been stopped.
		return stopNewDatabase(dbm) && removeDBFiles(DATA_LOCATION + TEMP_DB_DIR, "tempData");
	}

	/* (non-Javadoc)
	 * @see com.peldatec.eve.database.control.DatabaseBase#deleteDatabase(com.peldatec.jdbm.DBManager, java.lang.String) */
	@Override
	public boolean deleteDatabase(DBManager dbm, String dbName)
	{
		try
		{
			// Stops the main server process with dbm's credentials. The later restart re-reads the
			// properties, and its result is ignored.
			stopDatabase(dbm.getDriver(), dbm.getUrl(), dbm.getUserName(), dbm.getPassword());

			if (!removeDBFiles(DATA_LOCATION, dbName))
			{
				return false;
			}
			startDatabase();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.peldatec.eve.database.control.DatabaseBase#createNewDatabase(java.lang.String) */
	@Override
	public boolean createNewDatabase(String dbName)
	{
		// Does nothing and reports success.
		return true;
	}
}
