package com.peldatec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Encodes an object as its Java serialization, written as Base64 text (ASCII only, no line
 * breaks), and decodes such text back into the object.
 */
public class EncoderDecoder implements EncoderDecoderBase {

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
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Unknown class in encoded object: " + e.getMessage(), e);
        }
    }
}
