package com.peldatec.eve.database.control;

import com.peldatec.jdbm.DBManager;

import java.io.File;

import javax.naming.OperationNotSupportedException;

/**
 * The Interface DatabaseBase.
 */
public interface DatabaseBase extends Runnable {
    
    /**
	 * Used when there is a shutdown hook set up
	 */
	public abstract void removeHook();

	/**
	 * Checks if is new server need to be updated.
	 *
	 * @return true, if so
	 */
	public abstract boolean needNewServer();

	/** The DATABAS e_ folde r_ name. */
	public static final String DATABASE_FOLDER_NAME = "database";
    
    /** The DAT a_ folde r_ name. */
    public static final String DATA_FOLDER_NAME = "data";
    
    /** The DAT a_ locatio n_ fro m_ instal l_ dir. */
    public static final String DATA_LOCATION_FROM_INSTALL_DIR = DATABASE_FOLDER_NAME + File.separator + DATA_FOLDER_NAME + File.separator;
    
    /** The DATABAS e_ root. */
    public static final String DATABASE_ROOT = ".." + File.separator + ".." + File.separator + DATABASE_FOLDER_NAME + File.separator;  
    
    /** The DAT a_ location. */
    public static final String DATA_LOCATION = DATABASE_ROOT + DATA_FOLDER_NAME + File.separator;
    
    /** The TEM p_ d b_ dir. */
    // Name of the temp dir for databases
    public static final String TEMP_DB_DIR = "old" + File.separator;
    
    /** The TEM p_ d b_ name. */
    public static final String TEMP_DB_NAME = "tempData";
	
 	/**
 	 * Start database.
 	 *
 	 * @return true, Start the database if it was not started else return false
 	 */
 	public abstract boolean startDatabase();
 	
 	/**
 	 * Stop database.
 	 */
 	public abstract void stopDatabase();
 	
 	/**
 	 * Run.
 	 */
 	public abstract void run();
	
 	/**
 	 * Create and start a new database in the <b>TEMP</b> folder
 	 * 
 	 * Must <b>stopNewDatabase</b> after all interactions are complete
 	 * 
 	 * @return the manager for the temporary database
 	 * @throws OperationNotSupportedException the operation not supported exception
 	 */
 	public abstract DBManager createTempDatabase(DBManager mgr, String dbName) throws OperationNotSupportedException;
 	
 	
    /**
	 * Stop the tempDatabase and restarts the current
	 * @return true, if the databases are stopped/started
	 */
	public abstract boolean stopNewDatabase(DBManager manager);
	
	/**
	 * Create new database in the default folder
	 * @param dbName name of the database
	 * @return true, if the database was created
	 */
	public abstract boolean createNewDatabase(String dbName);
	
	/**
	 * Delete the database and recreate the database
	 * @param manager the manager of the database
	 * @param dbName name of the database
	 * @return true, if the database was deleted
	 */
	public abstract boolean deleteDatabase(DBManager manager, String dbName);
	
	/**
	 * Delete the temporary database
	 * @param manager that created database
	 * @return true if the database was deleted
	 */
	public abstract boolean deleteTempDatabase(DBManager manager);
}
