package com.peldatec.eve.parser;

/**
 * The element and attribute names of the XML form of an EVEvent:
 * <pre>
 * &lt;event&gt;&lt;head type priority&gt;&lt;src/&gt;&lt;dest/&gt;&lt;/head&gt;[&lt;user/&gt;]
 * &lt;data&gt; &lt;value name type/&gt; &lt;array name [type]&gt;&lt;element [type]/&gt;&lt;/array&gt;
 * &lt;table name&gt;&lt;cols&gt;&lt;type name/&gt;&lt;/cols&gt;&lt;row&gt;&lt;entry/&gt;&lt;/row&gt;&lt;/table&gt;
 * &lt;map name&gt;&lt;value name type/&gt;&lt;/map&gt; &lt;bin name/&gt; &lt;/data&gt;&lt;/event&gt;
 * </pre>
 * and the value type names used in the type attributes.
 */
public interface XMLConst {

    String EVENT = "event";
    String HEAD = "head";
    String SRC = "src";
    String DEST = "dest";
    String USER = "user";
    String DATA = "data";
    String VALUE = "value";
    String ARRAY = "array";
    String ELEMENT = "element";
    String TABLE = "table";
    String COLS = "cols";
    String TYPE = "type";
    String ROW = "row";
    String ENTRY = "entry";
    String MAP = "map";
    String BIN = "bin";

    String ATTR_TYPE = "type";
    String ATTR_PRIORITY = "priority";
    String ATTR_NAME = "name";

    String TYPE_STRING = "string";
    String TYPE_INT = "int";
    String TYPE_LONG = "long";
    String TYPE_FLOAT = "float";
    String TYPE_DOUBLE = "double";
    String TYPE_DATE = "date";
    String TYPE_MONEY = "money";
    String TYPE_QUANTITY = "quantity";
    String TYPE_BOOLEAN = "boolean";
}
