package com.peldatec.eve.event;

import com.peldatec.eve.security.UserCredentials;
import com.peldatec.jdbm.BaseManager;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.jdc.components.SerialTableRowData;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A keyed message payload that carries sender credentials, priority, type, and source and
 * destination locations; events are Serializable and are ordered by compareTo.
 */
public interface EVEvent extends Serializable, Comparable<EVEvent> {

    /**
     * The argument is a hash key, and the result is an EVEvent separate from this one.
     */
    public EVEvent getCopy(String hashkey);

    // data access methods

    public HashMap getData();

    public Iterator getDataKeys();

    public boolean contains(Object key);

    public UserCredentials getUser();

    public void setUser(UserCredentials credentials);

    public int getPriority();

    public void setPriority(int priority);

    public int getMessageType();

    public void setMessageType(int messageType);


    /**
     * Gets the interval in milliseconds since last access time by the volatile proxy.
     *
     * @return interval in ms
     */
    public long getLastAccessInterval();

    /**
     * Returns the value that was held under key.
     */
    public Object remove(Object key);

    /**
     * Gets the decoded value stored under the key, or the given default.<br>
     * <br>
     */
    public <T> T getDecodedInfo(Object key, T defaultObj);

    // end of data access methods

    /**
     * Returns whether or not this message is an exception<br>
     * message for remote notification.<br>
     * <br>
     *
     * @return a boolean indicating if this is an
     *         exception message.<br>
     */
    public boolean isMessageException();


    /**
     * Gets the origin of the message<br>
     * <br>
     *
     * @return an instance of EventLocation.<br>
     */
    public EventLocation getSource();


    /**
     * Sets the origin of the message<br>
     * <br>
     *
     * @param source - an instance of EventLocation.<br>
     */
    public void setSource(EventLocation source);


    /**
     * Gets the destination for the message<br>
     * <br>
     *
     * @return an instance of EventLocation.<br>
     */
    public EventLocation getDestination();


    /**
     * Sets the destination for the message<br>
     * <br>
     *
     * @param destination - an instance of EventLocation.<br>
     */
    public void setDestination(EventLocation destination);

    /**
     * The add overloads store one value under a key; the matching typed getters below read it back
     * by the same key.
     */
    public void add(Object key, int val);

    public void add(Object key, long val);

    public void add(Object key, float val);

    public void add(Object key, double val);

    public void add(Object key, boolean val);

    public void add(Object key, String val);

    public void add(Object key, Integer val);

    public void add(Object key, Long val);

    public void add(Object key, Float val);

    public void add(Object key, Double val);

    public void add(Object key, Boolean val);

    public void add(Object key, Date val);

    public void add(Object key, Timestamp val);

    public void add(Object key, Money money);

    public void add(Object key, Quantity qty);

    public void add(Object key, String[] vals);

    public void add(Object key, int[] vals);

    public void add(Object key, long[] vals);

    public void add(Object key, float[] vals);

    public void add(Object key, double[] vals);

    public void add(Object key, boolean[] vals);

    public void add(Object key, Date[] vals);

    public void add(Object key, Money[] val);

    public void add(Object key, Quantity[] val);

    /**
     * Object arrays and maps may hold unsupported element types, in which case
     * InvalidTypeException is thrown.
     */
    public void add(Object key, Object[] vals) throws InvalidTypeException;

    public void add(Object key, Map vals) throws InvalidTypeException;

    /**
     * Adds a map to the EVEvent with encoding capabilities on the keys.<br>
     * Note: Be certain that the map contains only Strings as keys!!<br>
     *
     * @param setName
     * @param map
     */
    public void addMap(Object setName, Map<? extends Serializable, ? extends Serializable> map);


    /**
     * @deprecated use addMap()
     *
     * @param key
     * @param vals
     * @throws InvalidTypeException
     */
    @Deprecated
    public void add(Object key, Collection vals) throws InvalidTypeException;


    /**
     * This performs an addMap instead of the addCollection.
     *
     * @param key
     * @param vals
     */
    public void addList(Object key, List vals);


    /**
     * @deprecated use addList()
     *
     * @param key
     * @param vals
     */
    @Deprecated
    public void addTable(Object key, ArrayList vals);


    /**
     * @deprecated use (type)addZip()
     *
     * @param key
     * @param vals
     */
    @Deprecated
    public void addRowData(Object key, ArrayList vals);


    /**
     * @deprecated use addList()
     *
     * @param key
     * @param vals
     */
    @Deprecated
    public void addRecordList(Object key, Collection vals);

    /**
     * Stores one Serializable value in zipped form and may throw IOException while compressing;
     * read it back with getZip.
     */
    public void addZip(Object key, Serializable object) throws IOException;

    /**
     * This is recommended for large tables that are Lists<br>
     * of Serializable objects only! It comes with a slight<br>
     * overhead of zipping it.<br>
     *
     * @param setName
     * @param list
     */
    public void addZip(Object setName, List list);

    /**
     * Fetches the zipped Map or collection from the addZip() method.<br>
     * (Can also be a single value!)
     *
     * @param setName
     * @return
     */
    public Serializable getZip(Object setName);

    /**
     * @param key
     * @param val
     */
    public void addObject(Object key, Serializable val);

    /**
     * <b>WARNING:</b> This method requires everything in this EVEvent to be allowed by<br>
     * Serialization AND to be imported on both ends.<br>
     * Still this would be better to be used than addEncodedBytes() as it is obviously more<br>
     * specialized sort of serialization.
     *
     * @param key
     * @param val
     */
    public void addOddObject(Object key, Object val) throws IOException;

    /**
     * Unlike addEncodedBytes, this variant may throw IOException, and the bytes are read back with
     * getBytes.
     */
    public void addBytes(Object key, byte[] val) throws IOException;

    /**
     * Read the stored bytes back with getEncodedBytes under the same key.
     */
    public void addEncodedBytes(Object key, byte[] val);

    /**
     * @deprecated use .add() which will use addObject() with type Serializable and if not
     *that, then addEncodedBytes()
     *
     * @param key
     * @param val
     * @throws InvalidTypeException
     */
    @Deprecated
    public void add(Object key, Object val) throws InvalidTypeException;

    /**
     * Adds via encodedBytes(), a ScriptRunner, MessageOpBean, or ScripterBean object.<br>
     * The key of any of these types is further encoded with the object's class.<br>
     * <p/>
     * For example, a key of "myMessage" with a value of a ScriptRunner object, the key<br>
     * will actually be <code>"myMessage!!sc!!com.company.ScriptRunner"</code>
     *
     * @param hashKey
     * @param object
     */
    public void addKeyObject(Object hashKey, Object object);

    /**
     * This will return a <code>List<SerialTableRowData></code>, converting<br>
     * an addRecordList() previously created via <code>fromRow()</code> method.
     *
     * @param idx
     * @param clazz
     * @return
     */
    public List<SerialTableRowData> getRowData(Object idx, Class clazz);

    /**
     * Gets a basic object (String, Boolean, etc).<br>
     *
     * @param key
     * @return
     */
    public Object get(Object key);

    /**
     * Gets a primitive boolean by its key.<br>
     * <br>
     *
     * @param key as an Object.<br>
     * @return a boolean indicating status (as found<br>
     *         by key).<br>
     */
    public boolean getBoolean(Object key);

    /**
     * Gets a Boolean object by its key.<br>
     * This is useful for a @Column, which sometimes<br>
     * may fail for unboxing a null value.
     *
     * @param key
     * @return
     */
    public Boolean getBooleanValue(Object key);

    /**
     * The primitive getters return plain values, while the *Value variants return boxed objects
     * that can be null.
     */
    public int getInt(Object key);

    public Integer getIntValue(Object key);

    public long getLong(Object key);

    public Long getLongValue(Object key);

    public float getFloat(Object key);

    public Float getFloatValue(Object key);

    public double getDouble(Object key);

    public Double getDoubleValue(Object key);

    public Date getDate(Object key);

    public Money getMoney(Object key);

    public Quantity getQuantity(Object key);

    public String getString(Object key);

    /**
     * Unlike getString, this is meant to return a String even when the stored value has another
     * type.
     */
    public String getStringForce(Object key);

    /**
     * @deprecated use java.util.List
     *
     * @param setName
     * @return ArrayList
     */
    @Deprecated
    public ArrayList getTable(Object setName);

    /**
     * @deprecated
     *
     * @param setName
     * @return ArrayList
     */
    @Deprecated
    public ArrayList getList(Object setName);

    /**
     * @param setName
     * @return
     */
    public Map getMap(Object setName);

    /**
     * Gets a Map with Specific Classes for the Map's Key and Values<br>
     * from a Map sent over describe in @param clazzKey and @param clazzValue<br>
     * (Useful if the Map was initialized with addMap())
     *
     * @param setname
     * @param clazzKey
     * @param clazzValue
     * @return
     */
    public <T, S> Map<T, S> getMap(Object setname, Class<T> clazzKey, Class<S> clazzValue);

    /**
     * Counterpart of addBytes and, like it, may throw IOException.
     */
    public byte[] getBytes(Object key) throws IOException;

    public byte[] getEncodedBytes(Object key);

    /**
     * Returns values stored with addObject.
     */
    public Serializable getObject(Object key);

    /**
     * Returns the value stored with addObject if it is of the given type, else null.
     */
    public <T> T getObject(Object key, Class<T> type);

    /**
     * If possible, this will return a Collection as a generified List<T><br>
     * @param key
     * @param clazz Class of the Generic Type
     * @return
     */
    public <T> List<T> getList(Object key, Class<T> clazz);

    /**
     * Returns the passed object. This is only valid for EVEvents created using
     * addOddObject()
     *
     * @param key
     * @return
     */
    public Object getOddObject(Object key);

    /**
     * @deprecated
     *
     * @param key
     * @return
     */
    @Deprecated
    public Object getArray(Object key);

    /**
     * This will return an arraylist of beans converted<br>
     * from an addRecordList() previously created with either<br>
     * a database ID or JDC ID (UIDs)
     *
     * @param setName
     * @return
     */
    public ArrayList getRecordList(Object setName, Class clazz);

    /**
     * This is the preferred version over the other one, which<br>
     * required a class to be passed in.
     *
     * @param setName
     * @param rec
     * @return
     */
    public ArrayList getRecordList(Object setName, BaseManager rec);

    /**
     * The "raw" values are the Java-serialized form addObject stores (getObject reads it back),
     * named apart from the values an event carries as XML (add, addMap, addTable).
     */
    public default void addRawObject(Object key, Serializable value) {
        addObject(key, value);
    }

    public default Serializable getRawObject(Object key) {
        return getObject(key);
    }

    public default <T> T getRawObject(Object key, Class<T> type) {
        return getObject(key, type);
    }

    public default void addRawList(Object key, List<?> values) {
        addList(key, values);
    }

    /** The list stored with addRawList; an empty list when there is none. */
    public default <T> List<T> getRawList(Object key, Class<T> type) {
        return getList(key, type);
    }

    public default void addRawMap(Object key, Map<?, ?> map) {
        addObject(key, map instanceof Serializable ? (Serializable) map : new HashMap<>(map));
    }

    /**
     * The error text of an error event (type 201, see EVEventUtil.exceptionEvent); "" when it
     * carries none.
     */
    public default String getErrorMessage() {
        return contains("errorMessage") ? getString("errorMessage") : "";
    }
}
