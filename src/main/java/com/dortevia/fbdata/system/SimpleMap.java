package com.dortevia.fbdata.system;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of text keys to text values that travels with a record (a BI report's saved parameter
 * values, say), in the order the keys were put.
 */
public class SimpleMap implements Serializable {
    private static final long serialVersionUID = -2310986645103395787L;

    private final Map<String, String> map = new LinkedHashMap<>();

    /**
     * @return the entries; changes to it change this map.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
