package com.peldatec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;

/**
 * Encodes an object as its Java serialization, written as Base64 text (ASCII only, no line
 * breaks), and decodes such text back into the object.
 */
public class EncoderDecoder implements EncoderDecoderBase {

    /**
     * The classes the protocol's objects are made of, and no other: the project's (and the
     * stand-in server's) own, the JDK's values and collections, tree nodes, the filled reports,
     * and proxies of the project's value interfaces (each interface is checked on its own).
     */
    private static final ObjectInputFilter CLASSES = ObjectInputFilter.Config.createFilter(
            "com.peldatec.**;com.dortevia.**;com.jdc.**;standin.**;java.lang.*;java.lang.reflect.Proxy;java.util.*;java.math.*;"
            + "java.sql.*;java.time.*;javax.swing.tree.*;javax.swing.event.EventListenerList;java.awt.Color;net.sf.jasperreports.**;!*");

    public static final ObjectInputFilter FILTER = info -> info.serialClass() != null && Proxy.isProxyClass(info.serialClass())
            ? ObjectInputFilter.Status.ALLOWED : CLASSES.checkInput(info);

    public byte[] encodeObject(Object object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(object);
        }
        return Util.encodeBytes(baos.toByteArray());
    }

    public Object decodeObject(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Util.decodeBytes skips whitespace that XML formatting may have added around the text
        byte[] raw = Util.decodeBytes(bytes);
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(raw))) {
            ois.setObjectInputFilter(FILTER);
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Unknown class in encoded object: " + e.getMessage(), e);
        }
    }
}
