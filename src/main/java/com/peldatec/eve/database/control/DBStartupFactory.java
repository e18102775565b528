package com.peldatec.eve.database.control;

import com.peldatec.eve.ServerProperties;
import com.dortevia.util.PropertyConst;

/**
 * The Class DBStartupFactory.
 */
public class DBStartupFactory {

    /** The my sql. */
    public static final String MYSQL = "mysql";
    
    /** The hsqldb 2. */
    public static final String HSQLDB_2 = "hsqldb";
    
    /** The firebird. */
    public static final String FIREBIRD = "firebird";
    
    /**
     * Instantiates a new DB startup factory.
     */
    private DBStartupFactory() {
    	
    }

    /**
     * Gets the db startup.
     *
     * @return the db startup
     */
    public static DatabaseBase getDBStartup() {
        // Matches engine names ignoring case; an unknown engine returns null, and a null setting
        // throws.
        String theDB = ServerProperties.getProperty(PropertyConst.DB_ENGINE);
        if (theDB.compareToIgnoreCase(MYSQL) == 0) {
            return MySQL.getInstance();
        } else
        if (theDB.compareToIgnoreCase(HSQLDB_2) == 0) {
            return HSQLDB.getInstance();
        } else
        if (theDB.compareToIgnoreCase(FIREBIRD) == 0) {
            return Firebird.getInstance();
        } else return null;
    }
        
    /**
     * Gets the db startup.
     *
     * @param dbType the DB type
     * @return the db startup
     */
    public static DatabaseBase getDBStartup(String dbType) {
        // Same mapping as the no-argument form, for an explicit type; dbType must not be null.
        if (dbType.compareToIgnoreCase(MYSQL) == 0)
            return MySQL.getInstance();
        else
        if (dbType.compareToIgnoreCase(HSQLDB_2) == 0)
            return HSQLDB.getInstance();
        else
        if (dbType.compareToIgnoreCase(FIREBIRD) == 0)
            return Firebird.getInstance();
        else
        	return null;
    }
}
