/*
 * Controls a MySQL server through launcher scripts under ../../database, relative to the working
 * directory. startDatabase() runs the start script with a defaults file and port, polls the port,
 * exits the JVM if the server never answers, and registers a shutdown hook. stopDatabase() runs
 * the stop script with the decrypted password, then waits on the process that startDatabase()
 * stored, so a successful start must come first. Temporary and deleted databases are handled as
 * SQL statements on the running server rather than as separate processes.
 */
package com.peldatec.eve.database.control;

import com.peldatec.eve.ServerProperties;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.DBManagerUtil;
import com.peldatec.security.Encryptor;
import com.dortevia.util.PropertyConst;

import java.io.File;
import java.net.Socket;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.OperationNotSupportedException;

public class MySQL implements DatabaseBase
{
	private Encryptor encryptor = null;
	private static DatabaseBase mysql = null;

	public static synchronized DatabaseBase getInstance()
	{
		if (mysql == null)
		{
			mysql = new MySQL();
		}
		return mysql;
	}
	protected MySQL()
	{
		encryptor = Encryptor.getInstance(24, 11);
	}

	/**
	 * Placeholders: {0} file separator, {1} user, {2} either " -p" plus password or empty, {3}
	 * port. With user "root", no password and port "3306" on Linux this gives
	 * "../../database/bin/stop-mysql -uroot --port=3306 --socket=../../database/data/mysql.sock
	 * shutdown", which is later split on whitespace.
	 */
	public static final String DB_STOP = "..{0}..{0}database{0}bin{0}stop-mysql -u{1}{2} --port={3} --socket=..{0}..{0}database{0}data{0}mysql.sock shutdown";

	public static final String DB_START = "..{0}..{0}database{0}bin{0}start-mysql";

	public static final String DB_PORT = "--port=";

	public static final String DEFAULTS_FILE = "--defaults-file=";

	private Process startDB = null;

	/**
	 * On Linux the script runs in the JVM's working directory, so the defaults file path is
	 * prefixed with the database location. Elsewhere it runs inside that directory, so the bare
	 * "my.cnf" resolves.
	 */
	private String[] getCommandLine(String port, String databaseLocation)
	{
		String defaults;
		String osName = System.getProperty("os.name");

		if (osName.equalsIgnoreCase("Linux"))
		{
			defaults = DEFAULTS_FILE + databaseLocation + "my.cnf";
		}
		else
		{
			defaults = DEFAULTS_FILE + "my.cnf";
		}
		return new String[] { MessageFormat.format(DB_START, File.separator), defaults, DB_PORT + port };
	}

	/**
	 * Set only once the port answers; stopDatabase() does nothing while it is false.
	 */
	private boolean ready = false;

	/**
	 * On timeout this exits the JVM with status 1 instead of returning. False is returned only
	 * when launching throws.
	 */
	public boolean startDatabase(String port)
	{
		System.out.print("Starting internal database......");
		StringBuilder databaseLocation = new StringBuilder("..").append(File.separator);
		databaseLocation.append("..").append(File.separator);
		databaseLocation.append("database").append(File.separator);

		File workDir = new File(databaseLocation.toString()).getAbsoluteFile();
		String[] cmd = getCommandLine(port, databaseLocation.toString());

		try
		{
			String osName = System.getProperty("os.name");
			if (osName.startsWith("Linux"))
			{
				this.startDB = Runtime.getRuntime().exec(cmd);
			}
			else if (osName.startsWith("Windows"))
			{
				this.startDB = Runtime.getRuntime().exec(cmd, null, workDir);
			}
			else
			{
				this.startDB = Runtime.getRuntime().exec(cmd, null, workDir);
			}
			ready = false;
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
						e.printStackTrace();
					}
				}
			}

			if (!ready)
			{
				System.out.println("ERROR starting database");
				System.exit(1);
			}
			System.out.println("(OK)");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public boolean startDatabase()
	{
		String port = ServerProperties.getProperty(PropertyConst.DB_PORT);
		boolean started = startDatabase(port);
		if (started)
		{
			thread = new Thread(this, "startDatabase-3");
			Runtime.getRuntime().addShutdownHook(thread);
		}
		return started;
	}
	private Thread thread = null;

	@Override
	public void removeHook()
	{
		if (thread != null)
		{
			Runtime.getRuntime().removeShutdownHook(thread);
		}
	}

	@Override
	public void run()
	{
		stopDatabase();
	}

	@Override
	public void stopDatabase()
	{
		if (ready)
		{
			String userName = ServerProperties.getProperty(PropertyConst.DB_USER);
			String password = ServerProperties.getProperty(PropertyConst.DB_PASSWORD);
			String port = ServerProperties.getProperty(PropertyConst.DB_PORT);

			// The password from the properties is still encrypted here; the overload decrypts it.
			stopDatabase(userName, password, port);
		}
	}

	/**
	 * If the stop script exits non-zero, the server process is killed. Either way this then waits
	 * for the server to end, and it kills the process on any exception.
	 */
	public void stopDatabase(String user, String password, String port)
	{
		try
		{
			if (password != null && password.length() > 0)
			{
				password = encryptor.decrypt(password);
				password = " -p" + password;
			}
			else
			{
				password = "";
			}
			String exec = MessageFormat.format(DB_STOP, File.separator, user, password, port);
			// Turns the formatted command into argv tokens, splitting on whitespace.
			StringTokenizer tokenizer = new StringTokenizer(exec);

			String cmd[] = new String[tokenizer.countTokens()];
			{
				int i = 0;
				while (tokenizer.hasMoreTokens())
				{
					cmd[i] = tokenizer.nextToken();
					i++;
				}
			}
			Process process = Runtime.getRuntime().exec(cmd);

			if (process.waitFor() != 0)
			{
				this.startDB.destroy();
			}
			startDB.waitFor();
			Logger.getAnonymousLogger().info("MySQL ended with: " + process.exitValue());
		}
		catch (Exception e)
		{
			this.startDB.destroy();
			Logger.getAnonymousLogger().log(Level.SEVERE, "MySQL caught unexpected exception:", e);
		}
	}

	@Override
	public boolean needNewServer()
	{
		// Temporary databases are created inside the already running server.
		return false;
	}

	/**
	 * Replaces the first occurrence of dbName in the URL, e.g. ".../eve" with dbName "eve" becomes
	 * ".../tempData". If "tempData" already exists, CREATE fails and null is returned.
	 */
	@Override
	public DBManager createTempDatabase(DBManager dbm, String dbName) throws OperationNotSupportedException
	{
		try
		{
			StringBuilder url = new StringBuilder(dbm.getUrl());
			int start = url.indexOf(dbName);
			int end = start + dbName.length();
			url.replace(start, end, "tempData");
			dbm.execute("Create database tempData");

			return DBManagerUtil.getInstance(dbm.getDriver(), dbm.getManagerName(), url.toString(), dbm.getUserName(),
						dbm.getPassword());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.peldatec.eve.database.control.DatabaseBase#stopNewDatabase(com.peldatec.jdbm.DBManager) */
	@Override
	public boolean stopNewDatabase(DBManager dbm)
	{
		// nothing to do here
		return true;
	}

	@Override
	public boolean deleteDatabase(DBManager dbm, String dbName)
	{
		try
		{
			// Dropping and then recreating the database leaves it empty under the same name; the
			// statement is closed even if a step fails.
			Statement stmt = dbm.getConnection().createStatement();
			try
			{
				stmt.execute("Drop database " + dbName);
				stmt.execute("Create database " + dbName);
			}
			finally
			{
				stmt.close();
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean deleteTempDatabase(DBManager dbm)
	{
		try
		{
			// Drops the fixed tempData database on dbm's connection.
			Statement stmt = dbm.getConnection().createStatement();
			try
			{
				stmt.execute("Drop database tempData");
			}
			finally
			{
				stmt.close();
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
	 * @see com.peldatec.eve.database.control.DatabaseBase#createNewDatabase(java.lang.String) */
	@Override
	public boolean createNewDatabase(String dbName)
	{
		// The path is relative to the working directory, and mkdir's result is ignored, so this
		// reports true even if the directory was not created.
		File newDir = new File("../../database/data/"+dbName);
		newDir.mkdir();
		return true;
	}
}
