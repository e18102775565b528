/*
 * Carries one routed message: a source and a destination EventLocation, a message type, a
 * priority, the sending user and a map of named values. Each add method ends in put, which turns
 * the key into a String and drops the entry when the value is null or an empty string. Most
 * getters go through get(key, sample), which retries a KeyConst by its string and returns the
 * value only when its class fits the sample's class. Simple values and arrays are stored as given.
 * Objects, lists and record lists are first turned into bytes by the shared encoder, optionally
 * deflated, and must be read back with the matching decoding getter. Events sort by priority.
 */
package com.peldatec.eve.event;

import com.peldatec.eve.security.UserCredentials;
import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.EncoderDecoderBase;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.SerialTableRowData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class EVEventImpl implements EVEvent {
    /**
     * setData replaces this map and getData returns the same instance, so callers can change the
     * event's data directly.
     */
    private HashMap  data = new HashMap();
    private EventLocation source = null;
    private EventLocation destination = null;

    private int messageType = 0;
    private int priority = 0;

    private UserCredentials user = null;

    // The timestamp is used to measure how long it has been since
    // this event has been originated or a lastAccessInterval
    // call has been made.
    private long timestamp = System.currentTimeMillis();

    /**
     * Cached handle to add(Object, Object), compared with the overload found for a value's runtime
     * class to tell when no more specific overload exists.
     */
    private Method mainAddMethod = null;
    /**
     * Shared by all instances; addObject and addZip encode through it and getObject, getZip and
     * getDecodedInfo decode through it, so it must be set with setEncoder before any of those run.
     */
    private static EncoderDecoderBase encoder = null;


    public EVEventImpl() {
    }

    public static void setEncoder(EncoderDecoderBase encoder) {
        EVEventImpl.encoder = encoder;
    }

    public static EncoderDecoderBase getEncoder() {
        return encoder;
    }

    public EVEventImpl(EventLocation source, EventLocation destination, int type, int priority) {
        super();
        setSource(source);
        setDestination(destination);
        setMessageType(type);
        setPriority(priority);
    }

    /**
     * Returns a copy of the event that can be modified and distributed without affecting the original
     */
    public EVEvent getCopy(String newDestAddress) {
        // The copy shares the source EventLocation and the user object with the original. Only the
        // data map is cloned, and HashMap.clone is shallow, so keys can be added or removed
        // independently while stored arrays, lists and maps stay the same objects.
        EVEventImpl event = new EVEventImpl(getSource(), getDestination(), getMessageType(),
            getPriority());
        event.setUser(getUser());
        event.setData((HashMap) data.clone());

        // The new destination has newDestAddress as its only address and keeps the old module and
        // handler; with no original destination both become empty strings.
        EventLocation newDest;
        if (destination != null) {
            newDest = new EventLocation(newDestAddress, destination.getModule(), destination.getHandler());
        } else {
            newDest = new EventLocation(newDestAddress, "", "");
        }
        event.setDestination(newDest);
        return event;
    }

    protected final void setData(HashMap eventData) {
        data = eventData;
    }

    public HashMap getData() {
        return data;
    }

    public final Iterator getDataKeys() {
        return data.keySet().iterator();
    }

    /**
     * Keys written by put are Strings, so a KeyConst is tried as itself and then by getString();
     * any other key is matched only as given, so contains(Integer 5) does not find a value stored
     * with add(5, ...) under "5".
     */
    public final boolean contains(Object key) {
        if ((!data.containsKey(key)) && (key instanceof KeyConst)) {
            return data.containsKey(((KeyConst) key).getString());
        } else {
            return data.containsKey(key);
        }
    }

    public final UserCredentials getUser() {
        return user;
    }

    public final void setUser(UserCredentials user) {
        this.user = user;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getMessageType() {
        return messageType;
    }

    public final void setMessageType(int type) {
        messageType = type;
    }

    public final void add(Object key, int value) {
        put(key, new Integer(value));
    }

    public final void add(Object key, long value) {
        put(key, new Long(value));
    }

    public final void add(Object key, float value) {
        put(key, new Float(value));
    }

    public final void add(Object key, double value) {
        put(key, new Double(value));
    }

    public final void add(Object key, boolean value) {
        put(key, new Boolean(value));
    }

    /**
     * An empty or null string removes the key instead of storing it, so getString later returns
     * null, not "".
     */
    public final void add(Object key, String value) {
        put(key, value);
    }

    public final void add(Object key, Integer value) {
        put(key, value);
    }

    public final void add(Object key, Long value) {
        put(key, value);
    }

    public final void add(Object key, Float value) {
        put(key, value);
    }

    public final void add(Object key, Double value) {
        put(key, value);
    }

    public final void add(Object key, Boolean value) {
        put(key, value);
    }

    public final void add(Object key, Date value) {
        put(key, value);
    }

    public final void add(Object key, Timestamp value) {
        put(key, value);
    }

    public final void add(Object key, Money value) {
        put(key, value);
    }

    public final void add(Object key, Quantity value) {
        put(key, value);
    }

    public final void add(Object key, String[] value) {
        put(key, value);
    }

    public final void add(Object key, int[] value) {
        put(key, value);
    }

    public final void add(Object key, long[] value) {
        put(key, value);
    }

    public final void add(Object key, float[] value) {
        put(key, value);
    }

    public final void add(Object key, double[] value) {
        put(key, value);
    }

    public final void add(Object key, boolean[] value) {
        put(key, value);
    }

    public final void add(Object key, Date[] value) {
        put(key, value);
    }

    public final void add(Object key, Money[] value) {
        put(key, value);
    }

    public final void add(Object key, Quantity[] value) {
        put(key, value);
    }

    /**
     * Each element must be null or a type accepted by isStandardType; the first other element
     * throws InvalidTypeException before anything is stored, so the map is left unchanged.
     */
    public final void add(Object key, Object[] value) throws InvalidTypeException {
        for (Object aValue : value) {
            if (!isStandardType(aValue)) {
                throw new InvalidTypeException(key, aValue.getClass());
            }
        }
        put(key, value);
    }

    /**
     * Only the values are checked, not the keys; a map whose value is a String[] is rejected even
     * though a String[] is accepted on its own.
     */
    public final void add(Object key, Map value) throws InvalidTypeException {
        for (Object entry : value.values()) {
            if (!isStandardType(entry)) {
                throw new InvalidTypeException(key, entry.getClass());
            }
        }
        put(key, value);
    }

    /**
     * Adds a Serializable map object
     * @param key
     * @param map
     */
    public final void addMap(Object key, Map<? extends Serializable, ? extends Serializable> map) {
        // No type check is done here, unlike add(Object, Map); getMap returns the map only if it
        // is a HashMap or a subclass.
        put(key, map);
    }

    /**
     * @deprecated
     */
    public final void add(Object key, Collection value) throws InvalidTypeException {
        // Converts to an Object[] and goes through add(Object, Object[]), so the same element
        // checks apply and the value is stored as an array; add(Object, Object) also ends here for
        // any Collection.
        add(key, value.toArray());
    }

    public void addList(Object key, List value) {
        Serializable serializable;
        // addObject accepts only Serializable values, so other lists are copied into an ArrayList;
        // the result is stored encoded and is read back with getList(key, type) or getObject, not
        // with getList(key).
        if (value instanceof Serializable) {
            serializable = (Serializable) value;
        } else {
            serializable = new ArrayList(value);
        }
        addObject(key, serializable);
    }

    /**
     * @deprecated
     */
    public final void addTable(Object key, ArrayList value) {
        // Stored raw without encoding or element checks; getTable returns it only while it is an
        // ArrayList.
        put(key, value);
    }

    /**
     * @deprecated
     */
    public final void addRowData(Object key, ArrayList rowData) {
        addTable(key, SerialTableRowData.toObjectArray(rowData));
    }

    public final List<SerialTableRowData> getRowData(Object key, Class dataClass) {
        // getTable gives null when the key is missing or holds another type.
        return SerialTableRowData.toTableRowData(getTable(key), dataClass);
    }

    public final void addRecordList(Object key, Collection value) {
        // Each element must be a BaseRecord, or the cast throws ClassCastException. Only each
        // record's RecordCore is kept, and the ArrayList of cores is stored encoded through
        // addList.
        List<RecordCore> coreList = new ArrayList<RecordCore>();
        for (Object aValue : value) {
            coreList.add(((BaseRecord) aValue).getCore());
        }
        addList(key, coreList);
    }

    private static byte[] toBytes(Serializable object) throws IOException {
        // Standard Java serialization of the whole object graph into memory; the callers deflate
        // or encode the bytes afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return baos.toByteArray();
    }

    // Stores the serialized value deflated and run through the encoder
    public final void addZip(Object key, Serializable value) throws IOException {
        DeflaterOutputStream dos = null;
        byte[] input = toBytes(value);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            dos = new DeflaterOutputStream(out);
            dos.write(input);
            // finish() writes the remaining compressed data and the deflate trailer into out;
            // without it toByteArray would hold an incomplete stream that getZip could not
            // inflate.
            dos.finish();
            dos.flush();
            addEncodedBytes(key, encoder.encodeObject(out.toByteArray()));
        } finally {
            // close accepts null and only prints an IOException, so cleanup never replaces an
            // exception already in flight.
            close(dos);
        }
    }

    @SuppressWarnings("deprecation")
    public final void addZip(Object key, List value) {
        Serializable serializable;
        // The checked IOException of the other overload is turned into an ExceptionMainFree, so
        // callers need no throws clause.
        if (value instanceof Serializable) {
            serializable = (Serializable) value;
        } else {
            serializable = new ArrayList(value);
        }
        try {
            addZip(key, serializable);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionMainFree(CodeObjectConst.UNKNOWN, CodeErrorConst.UNKNOWN, e);
        }
    }

    // Reads a value stored with addZip
    public final Serializable getZip(Object key) {
        // Reverses addZip. The stored bytes are decoded by the shared encoder into the deflated
        // byte[], inflated, and deserialized. Any exception on the way is printed and yields null.
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        InflaterInputStream iis = null;
        ObjectInputStream ois = null;
        try {
            byte[] encodedBytes = get(key, new byte[0]);
            byte[] bytes = (byte[]) (encoder.decodeObject(encodedBytes));
            byte[] byteBuffer = null;
            out = new ByteArrayOutputStream(10 * 1024);
            in = new ByteArrayInputStream(bytes);
            iis = new InflaterInputStream(in);
            ois = new ObjectInputStream(iis);
            // Set before anything is read, so every class in the stored graph passes through
            // EncoderDecoder.FILTER during readObject.
            ois.setObjectInputFilter(EncoderDecoder.FILTER);
            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = ois.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            out.flush();
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            byte[] byteBuffer = null;
            if (out != null) {
                out.reset();
            }
            close(out);
            out = null;
            if (in != null) {
                in.reset();
            }
            close(in);
            in = null;
            close(iis);
            iis = null;
            close(ois);
            ois = null;
        }
        return null;
    }

    /**
     * Closes o if it is not null; an IOException is printed and swallowed.
     */
    private void close(Closeable o) {
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getObject and getList(key, type) decode the stored bytes. An IOException becomes an
     * unchecked ExceptionMainFree.
     */
    public final void addObject(Object key, Serializable value) {
        try {
            addEncodedBytes(key, encoder.encodeObject(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new ExceptionMainFree(CodeObjectConst.SERVER, CodeErrorConst.COMMUNICATION, e);
        }
    }

    /**
     * Stores any object as given with no type check; getOddObject returns it.
     */
    public final void addOddObject(Object key, Object value) throws IOException {
        put(key, value);
    }

    public final void addBytes(Object key, byte[] value) throws IOException {
        // getBytes reverses Util.encodeBytes with Util.decodeBytes; getEncodedBytes returns the
        // stored form unchanged.
        addEncodedBytes(key, Util.encodeBytes(value));
    }

    /**
     * Stores bytes that have already been encoded, without encoding them again.
     *
     * @param key
     * @param value
     */
    public final void addEncodedBytes(Object key, byte[] value) {
        put(key, value);
    }

    /**
     * Allows the data to be added properly if the incorrect overloaded function is
     * called.
     * @param key
     * @param value
     * @throws InvalidTypeException
     */
    public void add(Object key, Object value) throws InvalidTypeException {
        // A null value is ignored entirely, so unlike put it leaves any existing value under key
        // in place.
        if (value == null) return;

        try {
            // getMethod matches parameter types exactly instead of choosing an overload. An
            // Integer finds add(Object, Integer) and a Timestamp finds add(Object, Timestamp). An
            // ArrayList, a HashMap or an Integer[] throws NoSuchMethodException and is handled in
            // the catch.
            if (mainAddMethod == null) {
                mainAddMethod = getClass().getMethod("add", Object.class, Object.class);
            }
            Method addMethod = getClass().getMethod("add", Object.class, value.getClass());
            // A value whose class is exactly Object resolves back to this method; invoking it
            // would recurse, so it is rejected.
            if (addMethod.equals(mainAddMethod)) {
                throw new InvalidTypeException(key, value.getClass());
            } else {
                addMethod.invoke(this, key, value);
            }
        } catch (NoSuchMethodException e) {
            // Falls back by interface: maps and collections go to their checked overloads and
            // other object arrays to add(Object, Object[]). A java.sql.Date matches none of these
            // and is rejected.
            if (value instanceof Map) {
                add(key, (Map) value);
                return;
            }
            if (value instanceof Collection) {
                add(key, (Collection) value);
                return;
            }
            if (value instanceof Object[]) {
                add(key, (Object[]) value);
                return;
            }
            throw new InvalidTypeException(key, value.getClass(), e);
        } catch (SecurityException e) {
            throw new InvalidTypeException(key, value.getClass(), e);
        } catch (IllegalAccessException e) {
            throw new InvalidTypeException(key, value.getClass(), e);
        } catch (IllegalArgumentException e) {
            throw new InvalidTypeException(key, value.getClass(), e);
        } catch (InvocationTargetException e) {
            // When value's class is exactly Object[], add(Object, Object[]) is reached through
            // invoke; unwrapping lets its InvalidTypeException reach the caller unchanged.
            Throwable ex = e.getTargetException();
            if (ex instanceof InvalidTypeException) {
                throw (InvalidTypeException) ex;
            } else {
                throw new InvalidTypeException("The following exception occurred while adding: " + ex.getMessage(), e);
            }
        }
    }

    /**
     * Same as add(Object, Object), but converts InvalidTypeException into an unchecked
     * ExceptionMainFree.
     */
    public void addKeyObject(Object key, Object value) {
        try {
            add(key, value);
        } catch (InvalidTypeException e) {
            e.printStackTrace();
            throw new ExceptionMainFree(CodeObjectConst.SERVER, CodeErrorConst.COMMUNICATION, e);
        }
    }

    public final Object get(Object key) {
        return get(key, new Object());
    }

    public final boolean getBoolean(Object key) {
        Boolean value = getBooleanValue(key);
        // A missing or non-Boolean value reads as false.
        return value != null && value;
    }

    public final Boolean getBooleanValue(Object key) {
        return get(key, true);
    }

    public final int getInt(Object key) {
        // The Integer sample admits only Integer values: after add(k, 7L) the stored Long is not
        // returned and getInt gives 0.
        Number value = get(key, 3);
        return value == null ? 0 : value.intValue();
    }

    public final Integer getIntValue(Object key) {
        return get(key, 3);
    }

    public final long getLong(Object key) {
        // Only a Long is returned; a value stored with add(k, 7) is an Integer, so this gives 0.
        Number value = getLongValue(key);
        return value == null ? 0 : value.longValue();
    }

    public final Long getLongValue(Object key) {
        return get(key, 2L);
    }

    public final float getFloat(Object key) {
        Number value = getFloatValue(key);
        return value == null ? 0 : value.floatValue();
    }

    public final Float getFloatValue(Object key) {
        return get(key, 2.2F);
    }

    public final double getDouble(Object key) {
        Number value = getDoubleValue(key);
        return value == null ? 0 : value.doubleValue();
    }

    public final Double getDoubleValue(Object key) {
        return get(key, 4.0D);
    }

    public final Date getDate(Object key) {
        // Timestamp extends Date, so a value stored with the Timestamp overload is returned too.
        return get(key, new Date());
    }

    public final Money getMoney(Object key) {
        return get(key, Money.moneyZero);
    }

    public final Quantity getQuantity(Object key) {
        return get(key, Quantity.quantityOne);
    }

    public final String getString(Object key) {
        return get(key, "");
    }

    public final String getStringForce(Object key) {
        // Unlike getString, accepts any stored type and converts it with toString(), so a stored
        // Integer 7 gives "7". It returns "" when the key is absent.
        Object value = data.get(key);
        if (value == null && key instanceof KeyConst) {
            value = data.get(((KeyConst) key).getString());
        }
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * @deprecated
     */
    public final ArrayList getTable(Object key) {
        return get(key, new ArrayList());
    }

    /**
     * @deprecated
     */
    public final ArrayList getList(Object key) {
        // Array covariance lets the Object[] sample admit any reference array, so a String[] is
        // copied into the list. An int[], or the encoded bytes written by addList, gives null.
        Object[] values = get(key, new Object[0]);
        if (values == null) return null;

        ArrayList list = new ArrayList(values.length);
        list.addAll(Arrays.asList(values));
        return list;
    }


    /**
     *  Returns a map object.
     */
    public final Map getMap(Object key) {
        // Only a HashMap or a subclass is returned; a TreeMap stored with addMap gives null.
        return get(key, new HashMap());
    }

    /**
     *  Returns a map object.
     */
    public final <T,S> Map<T,S> getMap(Object key, Class<T> keyClass, Class<S> valueClass) {
        // keyClass and valueClass only fix the generic types; the entries themselves are not
        // checked.
        return get(key, new HashMap<T,S>());
    }

    public final byte[] getBytes(Object key) throws IOException {
        return Util.decodeBytes(getEncodedBytes(key));
    }

    // get a byte array that is stored already encoded
    public final byte[] getEncodedBytes(Object key) {
        // Returns the stored byte[] as is, or null when the key is absent or holds another type.
        return get(key, new byte[0]);
    }

    public final Serializable getObject(Object key) {
        try {
            // Any decoding failure is printed and turned into null, so null does not tell a
            // missing key from bytes that could not be decoded.
            return (Serializable) encoder.decodeObject(getEncodedBytes(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final <T> T getObject(Object key, Class<T> type) {
        Serializable value = getObject(key);
        // Gives null instead of throwing when the decoded value has another type.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public <T> List<T> getList(Object key, Class<T> type) {
        // Element types are not checked, so a mismatch shows only when elements are used. A null
        // result becomes an empty ArrayList.
        List<T> list = (List<T>) getObject(key);
        if (list == null) list = new ArrayList<T>();
        return list;
    }

    public final Object getOddObject(Object key) {
        return get(key);
    }

    public final Object getArray(Object key) {
        Object array = get(key);
        if (array == null) return null;

        // Accepts any array type, primitive or not, such as an int[] from add(k, int[]).
        if (array.getClass().isArray()) {
            return array;
        } else {
            return null;
        }
    }

    public final ArrayList getRecordList(Object key, Class recordClass) {
        ArrayList<BaseRecord> recordList = new ArrayList<BaseRecord>();
        try {
            // Expects the ArrayList of RecordCore written by addRecordList. recordClass needs a
            // public constructor taking a RecordCore, and any failure, including a missing
            // constructor, is wrapped in ExceptionMainFree. A missing key gives an empty list.
            ArrayList coreList = (ArrayList) getObject(key);
            if (coreList != null && coreList.size() > 0) {
                Class[] parmTypes = {RecordCore.class};
                Constructor constructor = recordClass.getConstructor(parmTypes);
                for (Object aCoreList : coreList) {
                    Object[] initArgs = {(RecordCore) aCoreList};
                    BaseRecord record = (BaseRecord) constructor.newInstance(initArgs);
                    recordList.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExceptionMainFree(CodeObjectConst.UNKNOWN, CodeErrorConst.UNKNOWN, e);
        }
        return recordList;
    }

    public final ArrayList getRecordList(Object key, BaseManager manager) {
        ArrayList<BaseRecord> recordList = new ArrayList<BaseRecord>();
        // The manager rebuilds each record from its core, with no reflection and no wrapping of
        // exceptions; a missing key gives an empty list.
        ArrayList coreList = (ArrayList) getObject(key);
        if (coreList != null) {
            for (Object aCoreList : coreList) {
                BaseRecord record = manager.getRecord((RecordCore) aCoreList, true);
                recordList.add(record);
            }
        }
        return recordList;
    }


    /**
     * Returns the time in milliseconds since either the original
     * event was created or this function was last called.
     */
    public final long getLastAccessInterval() {
        // Each call restarts the interval: two calls 50 ms apart return 50 from the second.
        long then = timestamp;
        timestamp = System.currentTimeMillis();
        return timestamp - then;
    }

    public boolean isMessageException() {
        return getMessageType() == MesgConst.MSG_EXCEPTION;
    }

    /**
     * Removes the data stored at key and returns it if possible.
     * @param key
     * @return the value;
     */
    public final Object remove(Object key) {
        return data.remove(key);
    }

    // Returns the value only if it is of the same class (or a subclass) as obj
    public final <T> T get(Object key, T obj) {
        // obj serves only as a class sample and is never returned. The value comes back only when
        // obj's class equals the stored class or is a superclass of it, so get(k, "") on a stored
        // Integer gives null. obj must not be null whenever a value is found.
        Object value = data.get(key);
        if (value == null && key instanceof KeyConst) {
            String keyStr = ((KeyConst)key).getString();
            value = data.get(keyStr);
        }
        if (value == null) return null;

        if (obj.getClass().isAssignableFrom(value.getClass())) {
            return (T) value;
        } else {
            return null;
        }
    }


    /**
     * Applies the same class test as get to the object decoded from the stored bytes; a decoding
     * error is printed and gives null.
     */
    public final <T> T getDecodedInfo(Object key, T obj) {
        try {
            Object value = encoder.decodeObject(getEncodedBytes(key));
            if (value == null) return null;

            if (obj.getClass().isAssignableFrom(value.getClass())) {
                return (T) value;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected boolean isStandardType(Object value) {
        // null counts as standard, so arrays and map values may hold null entries. The method is
        // protected and not final, so a subclass can widen the accepted set.
        return (value == null || (value instanceof String) || (value instanceof Integer) || (value instanceof Long)
               ||(value instanceof Float) || (value instanceof Double) || (value instanceof Boolean)
               ||(value instanceof Date) || (value instanceof Money) || (value instanceof Quantity));
    }

    // null values and empty strings remove the key instead of being stored
    private void put(Object key, Object value) {
        // A null key is ignored.
        if(key == null) return;
        String myKey;
        // A KeyConst is stored under getString() and any other key under toString(), so add(5,
        // ...) stores under "5".
        if (key instanceof KeyConst) {
            myKey = ((KeyConst)key).getString();
        } else {
            myKey = key.toString();
        }
        if (value == null || ((value instanceof String) && ((String)value).isEmpty())) {
            data.remove(myKey);
        } else {
            data.put(myKey, value);
        }
    }

    public EventLocation getSource() {
        return source;
    }

    public void setSource(EventLocation source) {
        this.source = source;
    }

    public EventLocation getDestination() {
        return destination;
    }

    public void setDestination(EventLocation destination) {
        this.destination = destination;
    }

    public String toString() {
        // Shows only the source and destination, never the data; the newline is always appended,
        // so an event without locations prints as a single line break.
        StringBuilder sb = new StringBuilder();

        if (source != null) {
            sb.append("  Src ").append(source.toString());
        }
        sb.append("\n");
        if (destination != null) {
            sb.append("  Dst ").append(destination.toString());
        }
        return sb.toString();
    }

    public int compareTo(EVEvent evEvent) {
        // Orders by priority ascending, so in a sorted collection the lowest number comes first;
        // equal priorities compare as equal whatever else differs.
        return Integer.valueOf(priority).compareTo(evEvent.getPriority());
    }
}
