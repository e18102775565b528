/*
 * Maps the two launch-type codes, 10 and 20, to display labels. The TreeMap keeps codes ascending,
 * so getList yields the rows {10, "Internal"} then {20, "External"}, and getString returns null
 * for any other code.
 */
package com.peldatec.eve.database.dbselecttool;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DBLaunchTypeConst {
    public static final int INTERNAL = 10;
    public static final int EXTERNAL = 20;

    private static Map<Integer, String> constants = new TreeMap<Integer, String>();

    static {
        constants.put(INTERNAL, "Internal");
        constants.put(EXTERNAL, "External");
    }

    public static String getString(int id) {
        return constants.get(id);
    }

    public static ArrayList<Object[]> getList() {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        for (Map.Entry<Integer, String> integerStringEntry : constants.entrySet()) {
            list.add(new Object[]{integerStringEntry.getKey(), integerStringEntry.getValue()});
        }
        return list;
    }


}
