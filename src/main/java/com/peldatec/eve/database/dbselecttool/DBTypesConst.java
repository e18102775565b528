/*
 * Maps five database-type codes to display names; getString returns null for a code that is not
 * registered, such as 60.
 */
package com.peldatec.eve.database.dbselecttool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBTypesConst {

    public static final int HSQLDB = 10;
    public static final int MYSQL = 20;
    public static final int ORACLE = 30;
    public static final int POSTGRESQL = 40;
    public static final int FIREBIRD = 50;

    public static final String HSQLDB_STR = "HSQLDB";
    public static final String MYSQL_STR = "MySQL";
    public static final String ORACLE_STR = "Oracle";
    public static final String POSTGRESQL_STR = "PostgreSQL";
    public static final String FIREBIRD_STR = "Firebird";


    /**
     * A HashMap's iteration order is unspecified, but no method here iterates it; both list
     * methods fetch entries by key.
     */
    private static Map<Integer, String> constants = new HashMap<Integer, String>();


    static {
        constants.put(FIREBIRD, FIREBIRD_STR);
        constants.put(HSQLDB, HSQLDB_STR);
        constants.put(MYSQL, MYSQL_STR);
        constants.put(ORACLE, ORACLE_STR);
        constants.put(POSTGRESQL, POSTGRESQL_STR);
    }

    public static String getString(int id) {
        return constants.get(id);
    }

    /**
     * getInteralList and getExternalList each build a new list holding the single row {50,
     * "Firebird"}, in the same two-element form as DBLaunchTypeConst.getList.
     */
    public static ArrayList<Object[]> getInteralList() {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        list.add(new Object[]{FIREBIRD, constants.get(FIREBIRD)});
        return list;
    }

    public static ArrayList<Object[]> getExternalList() {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        list.add(new Object[]{FIREBIRD, constants.get(FIREBIRD)});
        return list;
    }

}
